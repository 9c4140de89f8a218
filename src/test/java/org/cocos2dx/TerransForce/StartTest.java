/*
 * Starts the app the way the launcher does and follows it into the game. With permissions granted,
 * SplashActivity gets its start message from a background thread, starts TerransForce 1400 ms
 * later with the launch intent attached, and finishes. If a permission is refused, a dialog
 * appears whose confirm button closes the splash without starting the game.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.sy.framework.SYSDK;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The start as Android does it: the README's start command runs appStarts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * These three permissions are passed in this order, and the result arrays below follow it.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private static ActivityController<SplashActivity> launch() {
        // A MAIN/LAUNCHER intent gives the splash the same intent a real start would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    @Test
    public void appStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before launch, so no request dialog holds up the start.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The file downloader already has the application as its context before any activity
        // starts.
        assertSame(app, FileDownloadHelper.getAppContext());
        SplashActivity splash = launch().get();

        // The start message comes from a background thread; the game follows it 1.4 s later.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // This waits up to 500 rounds of 2 ms for the background thread to post; a zero next-task
        // time means nothing is scheduled yet.
        for (int i = 0; i < 500 && looper.getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(2);
            looper.idle();
        }
        // Nothing starts at 1399 ms, and the game starts after 1 ms more, so the delay is exactly
        // 1400 ms.
        looper.idleFor(Duration.ofMillis(1399));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TerransForce.class.getName(), next.getComponent().getClassName());
        // Robolectric does not parcel the extra, so the game receives the splash's own intent
        // object.
        assertSame(splash.getIntent(), next.getParcelableExtra("otherIntent"));
        assertTrue(splash.isFinishing());

        TerransForce game = Robolectric.buildActivity(TerransForce.class, next).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) content.getChildAt(0);
        // The content's first child is a frame that holds the GL view first.
        assertSame(Cocos2dxGLSurfaceView.getInstance(), frame.getChildAt(0));

        // Prints a summary of the start for reading; it asserts nothing.
        System.out.println("Application: " + app.getClass().getName()
                + "\nSplash: " + splash.getClass().getName() + ", finished: " + splash.isFinishing()
                + "\nGame: " + game.getClass().getName() + ", content: " + frame.getClass().getSimpleName()
                + " > " + frame.getChildAt(0).getClass().getSimpleName()
                + "\nSDK initialised with " + SYSDK.getInstance().params + ", API " + SYSDK.getInstance().apiURL);
    }

    @Test
    public void refusedPermissionShowsClosingDialog() {
        SplashActivity splash = launch().get();
        // At launch the splash requests all three permissions in one call.
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        int granted = PackageManager.PERMISSION_GRANTED;
        // The third permission is denied while its rationale is still shown, and the request code
        // is the one the splash uses.
        splash.onRequestPermissionsResult(0x2537, PERMISSIONS,
                new int[] {granted, granted, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog waits for the user, and the splash does not finish until the button is
        // pressed.
        assertFalse(splash.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The splash finishes after confirming and a 2-second idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        shadowOf(splash).getNextStartedActivity(); // the permission request
        // After the permission request, no game activity is started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Refused for good ("never ask again" leaves no rationale): the closing dialog all the same.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        // A new splash gets the same denial.
        launch().get().onRequestPermissionsResult(0x2537, PERMISSIONS,
                new int[] {granted, granted, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
