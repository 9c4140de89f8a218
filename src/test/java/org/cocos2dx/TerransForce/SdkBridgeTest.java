/*
 * Tests HeitaoSdkManager, the bridge between the native game and the SYSDK platform and share
 * singletons. Calling platform.callBack stands for an answer from the SDK, and each result reaches
 * the game as a "callBack 7 <code> " log line, read through GameScreenTest.nativeCalls. Because
 * the platform singleton keeps its login across tests, setup logs out any user left signed in and
 * clears the logs.
 */
package org.cocos2dx.TerransForce;

import static org.cocos2dx.TerransForce.GameScreenTest.nativeCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sy.framework.platform.SYSDKPlatform;
import com.sy.framework.share.SYSDKShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    private TerransForce game;
    private final SYSDKPlatform platform = SYSDKPlatform.getInstance();

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(TerransForce.class).setup().get();
        HeitaoSdkManager.init("sdk", 7);
        // Without this, a user signed in by an earlier test would change the codes that login and
        // logout report.
        if (platform.isLogined()) {
            platform.doAccountSwitch();
        }
        // Idling runs pending callbacks from setup, and clearing their logs leaves each test only
        // its own lines.
        nativeCalls();
        ShadowLog.clear();
    }

    /**
     * A login answer from the SDK, code 3, carrying the user's ids and token.
     */
    private void signIn() {
        Map<String, String> user = new HashMap<String, String>();
        user.put("userId", "u42");
        user.put("platformUserId", "p42");
        user.put("platformId", "4");
        user.put("token", "t0k3n");
        platform.callBack(3, user);
    }

    @Test
    public void loginKeepsUserAndAccountSwitchReportsResults() {
        HeitaoSdkManager.login();
        // With no user signed in, login reports 2 and logout reports 4.
        assertTrue(nativeCalls().contains("callBack 7 2 "));
        HeitaoSdkManager.loginOut();
        assertTrue(nativeCalls().contains("callBack 7 4 "));

        signIn();
        // The SDK's login answer reaches the game as code 1, and the user fields are kept for the
        // getters below.
        assertTrue(nativeCalls().contains("callBack 7 1 "));
        assertEquals("u42", HeitaoSdkManager.getuserid());
        assertEquals("p42", HeitaoSdkManager.getplatformUserId());
        assertEquals("4", HeitaoSdkManager.getplatformId());
        assertEquals("t0k3n", HeitaoSdkManager.gettoken());
        assertTrue(HeitaoSdkManager.isLogined(false));

        HeitaoSdkManager.loginOut();
        // Logging out a signed-in user reports 3 and clears the logged-in state.
        assertTrue(nativeCalls().contains("callBack 7 3 "));
        assertFalse(HeitaoSdkManager.isLogined(false));
    }

    @Test
    public void payHandsAllValuesToSdkAndReportsResults() {
        // The 17 arguments map by position to order keys; for example, "4.99" becomes productPrice
        // and the int 10 becomes coinRate "10".
        HeitaoSdkManager.pay("4.99", 10, 2, "gold", "gem_60", "s1", "ext", "100", "30", "5", "1",
                "Dragons", "60 gems", "A pile of gems", "r9", "Hero", "Zone 1");
        // Code 6 is reported as soon as the order is handed over, before any SDK answer.
        assertTrue(nativeCalls().contains("callBack 7 6 "));
        Map<String, String> order = platform.payOrder;
        assertEquals(17, order.size());
        String[] expected = {"productPrice", "4.99", "coinRate", "10", "productCount", "2", "coinName", "gold",
                "productId", "gem_60", "zoneId", "s1", "extendInfo", "ext", "balance", "100", "roleLevel", "30",
                "roleVipLevel", "5", "productType", "1", "partyName", "Dragons", "productName", "60 gems",
                "productDesc", "A pile of gems", "roleId", "r9", "roleName", "Hero", "zoneName", "Zone 1"};
        for (int i = 0; i < expected.length; i += 2) {
            // The key is used as the assertion message, so a failure names the field that went
            // wrong.
            assertEquals(expected[i], expected[i + 1], order.get(expected[i]));
        }
        // An SDK pay answer of 7 reaches the game as code 5.
        platform.callBack(7, null);
        assertTrue(nativeCalls().contains("callBack 7 5 "));
    }

    @Test
    public void roleInfoReachesSdkOnlyWhenLoggedIn() {
        platform.roleInfo = null;
        // Without a login, startGame returns false and reports 2.
        assertFalse(HeitaoSdkManager.startGame());
        assertTrue(nativeCalls().contains("callBack 7 2 "));
        HeitaoSdkManager.enterGame("s1", "Zone 1", "r9", "Hero", "30", "0", "5", "100");
        // enterGame runs through the main looper, so it is idled before checking that no role info
        // was stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(platform.roleInfo);

        signIn();
        // Drains the sign-in callback, so the empty check below sees only the role calls.
        nativeCalls();
        ShadowLog.clear();
        assertTrue(HeitaoSdkManager.startGame());
        HeitaoSdkManager.enterGame("s1", "Zone 1", "r9", "Hero", "30", "0", "5", "100");
        HeitaoSdkManager.roleNameChanged("Hero2");
        HeitaoSdkManager.GameLevelChanged(31);
        HeitaoSdkManager.ShowFunctionMenu(false);
        // Role updates send nothing to the game; they go to the SDK only.
        assertEquals("", nativeCalls());
        assertEquals("r9", platform.roleInfo.get("roleId"));
        // partyName, which enterGame is not given, is stored as "None".
        assertEquals("None", platform.roleInfo.get("partyName"));
        assertEquals("0", platform.roleInfo.get("isNewRole"));
        assertEquals("Hero2", platform.roleName);
        assertEquals(31, platform.roleLevel);
        // ShowFunctionMenu(false) hides the SDK's hover button.
        assertTrue(platform.hoverButtonHidden);
    }

    @Test
    public void exitAnswerShowsDialogWhoseConfirmReportsExit() {
        // An SDK answer of 10 opens a confirmation dialog, and only its positive button reports
        // 100 to the game.
        platform.callBack(10, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(nativeCalls().contains("callBack 7 100 "));
    }

    @Test
    public void shareResultReachesListener() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("socialId", "3");
        SYSDKShare.getInstance().callBack(0, result);
        // A share result is logged under HeitaoSdkManager's tag as key:value pairs.
        assertTrue(ShadowLog.getLogsForTag(HeitaoSdkManager.Tag).get(0).msg.contains("socialId:3"));
    }

    @Test
    public void openQQAndUrlStartViewIntents() {
        HeitaoSdkManager.openQQ("123456");
        Intent qq = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        // The number is placed as the uin parameter of a chat URI opened with ACTION_VIEW.
        assertEquals(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456"), qq.getData());
        HeitaoSdkManager.openUrl("http://localhost/news");
        assertEquals(Uri.parse("http://localhost/news"), shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    public void saveImageToGalleryWritesGlshotAndScans() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File shot = new File(game.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // With invalid data disallowed, a file that does not exist decodes to null instead of an
        // empty bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
        int sent = shadowOf(game.getApplication()).getBroadcastIntents().size();
        HeitaoSdkManager.saveImageToGallery(new File(game.getCacheDir(), "missing.png").getAbsolutePath());
        // A failed decode sends no broadcast, so the broadcast count stays the same.
        assertEquals(sent, shadowOf(game.getApplication()).getBroadcastIntents().size());

        HeitaoSdkManager.saveImageToGallery(shot.getAbsolutePath());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "glshot").listFiles();
        // One non-empty image is written to the glshot folder on external storage.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        List<Intent> broadcasts = shadowOf(game.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file://" + saved[0].getAbsolutePath()), scan.getData());
    }
}
