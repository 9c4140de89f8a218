/*
 * Tests the TerransForce activity: startup with a hot-update native library, the web overlay of
 * TFWebView, the screen and device helpers, and the reporting of OBB download state to
 * Cocos2dxHelper. What reaches the native game is read back from log lines under the tag
 * "TerransForce", in the form "callBack <id> <code> ". The id is the second argument given to
 * HeitaoSdkManager.init.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /** What reached the native game, as its stand-in logs it. */
    static String nativeCalls() {
        // The main looper is idled first, so that tasks the code posted have run and logged before
        // the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder calls = new StringBuilder();
        // Each logged message becomes its own line, so tests can search for a single "callBack
        // ..." entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TerransForce")) {
            calls.append(item.msg).append('\n');
        }
        return calls.toString();
    }

    @Test
    public void gameStartsWithHotUpdateLibrary() throws Exception {
        // Storage must be mounted before a file can be written to the external directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Shared storage, which any app can write, is not where the update comes from.
        File shared = new File(Environment.getExternalStorageDirectory(), "playmore/com.zjh.gp/TFDebug/libTerransForceUpdate.so");
        shared.getParentFile().mkdirs();
        // The decoy has 7 bytes, unlike the real library, so the length check below tells which
        // file was copied.
        Files.write(shared.toPath(), "foreign".getBytes());
        File update = new File(RuntimeEnvironment.getApplication().getFilesDir(), "TFDebug/libTerransForceUpdate.so");
        update.getParentFile().mkdirs();
        // The real update is a copy of the game library, placed in the app's private files
        // directory under TFDebug.
        Files.copy(Paths.get(System.getProperty("java.library.path"), "libTerransForce.so"), update.toPath());

        ActivityController<TerransForce> controller = Robolectric.buildActivity(TerransForce.class).setup();
        TerransForce game = controller.get();
        File copied = new File(game.getDir("libs", Context.MODE_PRIVATE), "libTerransForceUpdate.so");
        // Equal lengths show that startup copied the private update, not the shared decoy, into
        // the private "libs" directory.
        assertEquals(update.length(), copied.length());
        // /proc/self/maps lists the files mapped into the process, so finding the copied path
        // there shows that the library was actually loaded.
        String maps = new String(Files.readAllBytes(Paths.get("/proc/self/maps")));
        assertTrue(maps.contains(copied.getAbsolutePath()));
        assertTrue(maps.contains("libGCloudVoice.so"));

        // Startup hands the activity, the SDK parameters and the GL view to the voice, SDK and
        // plugin singletons.
        assertSame(game, GCloudVoiceEngine.getInstance().getActivity());
        assertEquals("zjhhd", SYSDK.getInstance().params.get("shortName"));
        assertSame(Cocos2dxGLSurfaceView.getInstance(), PluginWrapper.getGLSurfaceView());
        assertSame(game, PluginWrapper.getActivity());

        // Each lifecycle step is forwarded to SPluginWrapper, which records the name of the last
        // call.
        controller.pause();
        assertEquals("onPause", SPluginWrapper.lastCall);
        controller.resume();
        assertEquals("onResume", SPluginWrapper.lastCall);
        controller.pause().stop().destroy();
        assertEquals("onDestroy", SPluginWrapper.lastCall);
    }

    @Test
    public void webOverlayShowsUpdatesHidesAndClosesOnTapOutside() {
        TerransForce game = Robolectric.buildActivity(TerransForce.class).setup().get();
        // The id 5 is the number that appears first in this overlay's callBack lines.
        HeitaoSdkManager.init("web", 5);
        // The arguments are x, y, width and height; they become the left margin, top margin, width
        // and height of the web view.
        TFWebView.displayWebView(10, 20, 300, 200);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The overlay is a LinearLayout added as the last child of the content view, with the
        // WebView as its first child.
        LinearLayout layout = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        WebView web = (WebView) layout.getChildAt(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(200, params.height);

        TFWebView.updateURL("http://localhost/notice");
        assertEquals("http://localhost/notice", shadowOf(web).getLastLoadedUrl());
        // Hiding sets INVISIBLE, not GONE, so the view keeps its place in the layout.
        TFWebView.display(false);
        assertEquals(View.INVISIBLE, web.getVisibility());
        TFWebView.display(true);
        assertEquals(View.VISIBLE, web.getVisibility());

        // A tap on the layout outside the web view removes the layout, empties it and reports code
        // 10 under id 5.
        layout.performClick();
        assertNull(layout.getParent());
        assertEquals(0, layout.getChildCount());
        assertTrue(nativeCalls().contains("callBack 5 10 "));

        TFWebView.displayWebView(0, 0, 100, 100);
        layout = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        // onDestroy destroys the web view of the overlay that is currently open.
        TFWebView.onDestroy();
        assertTrue(shadowOf((WebView) layout.getChildAt(0)).wasDestroyCalled());
    }

    @Test
    public void screenHelpers() {
        TerransForce game = Robolectric.buildActivity(TerransForce.class).setup().get();
        // Passing true keeps the screen on through the decor view's keep-screen-on flag.
        TerransForce.disableDeviceSleep(true);
        assertTrue(game.getWindow().getDecorView().getKeepScreenOn());
        TerransForce.enableScreenAutoRotate(true);
        // The values are Android orientation constants: true gives 10 (FULL_SENSOR), and false
        // gives 5 (NOSENSOR).
        assertEquals(10, game.getRequestedOrientation());
        TerransForce.enableScreenAutoRotate(false);
        assertEquals(5, game.getRequestedOrientation());
        TerransForce.setScreenOrientation(1f);
        // 1f gives 9 (REVERSE_PORTRAIT), and 0f gives 0 (LANDSCAPE).
        assertEquals(9, game.getRequestedOrientation());
        TerransForce.setScreenOrientation(0f);
        assertEquals(0, game.getRequestedOrientation());

        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bars, and the width and height helpers must match them.
        game.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        assertEquals(metrics.widthPixels, TerransForce.getScreenWidth(game));
        assertEquals(metrics.heightPixels, TerransForce.getScreenHeight(game));
        Resources res = game.getResources();
        int navBar = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        // The navigation bar height comes from the system dimen when hasNavBar is true, and is 0
        // otherwise.
        assertEquals(TerransForce.hasNavBar(game) ? navBar : 0, TerransForce.getNavigationBarHeight(game));
        assertEquals(res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android")),
                game.getStatusBarHeight(game));

        // For the brands the test sets, getDeviceInfo returns the brand in upper case, matched
        // regardless of case; any other brand gives the empty string.
        ShadowBuild.setBrand("Xiaomi");
        assertEquals("XIAOMI", TerransForce.getDeviceInfo("HUAWEI"));
        ShadowBuild.setBrand("vivo");
        assertEquals("VIVO", TerransForce.getDeviceInfo("HUAWEI"));
        ShadowBuild.setBrand("OPPO");
        assertEquals("OPPO", TerransForce.getDeviceInfo("HUAWEI"));
        ShadowBuild.setBrand("huawei");
        assertEquals("HUAWEI", TerransForce.getDeviceInfo("HUAWEI"));
        ShadowBuild.setBrand("samsung");
        assertEquals("", TerransForce.getDeviceInfo("HUAWEI"));
    }

    @Test
    public void obbDownloadStateReachesTheEngine() {
        TerransForce game = Robolectric.buildActivity(TerransForce.class).setup().get();
        // The reset count is read first, so the checks below compare against it rather than a
        // fixed number.
        int resets = Cocos2dxHelper.getObbFileResets();
        game.onDownloadStateChanged(5);
        // State 5 sets the OBB state to "0" and resets the OBB file exactly once.
        assertEquals("0", Cocos2dxHelper.getGooGleObbState());
        assertEquals(resets + 1, Cocos2dxHelper.getObbFileResets());
        for (int failed : new int[] {15, 16, 18, 19}) {
            // Cleared before each call, so the "-1" must come from that call.
            Cocos2dxHelper.setGooGleObbState("");
            game.onDownloadStateChanged(failed);
            assertEquals("-1", Cocos2dxHelper.getGooGleObbState());
        }
        // State 4 leaves the state as it was ("-1" from the loop) and adds no reset.
        game.onDownloadStateChanged(4);
        assertEquals("-1", Cocos2dxHelper.getGooGleObbState());
        assertEquals(resets + 1, Cocos2dxHelper.getObbFileResets());

        game.onDownloadProgress(new DownloadProgressInfo(1000, 250, 60000, 1.5f));
        // The second constructor value comes first: the state becomes "250,1000,60000,1.500000",
        // since %f prints six decimals.
        assertEquals(String.format("%d,%d,%d,%f", 250, 1000, 60000, 1.5f), Cocos2dxHelper.getGooGleObbState());
    }
}
