/*
 * Checks both ways of showing local notifications. TerransForce.pushMessage sets an RTC alarm;
 * when it fires, TFBroadcastReceiver starts TFNotifitionService, which posts the message under the
 * id R.string.app_name. CCPushHelper.setLocalTimer posts a notification at once, keyed by the
 * message's hashCode, and cancelLocalTimer or cancelAllLocalTimer remove these.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zjh.gp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private TerransForce game;
    private ShadowNotificationManager notifications;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(TerransForce.class).setup().get();
        // One shadow NotificationManager serves every check, so notifications posted earlier in a
        // test still count.
        notifications = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushMessageSetsAlarmThatShowsTheMessage() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        long before = System.currentTimeMillis();
        // The arguments are the text, a delay of 60 seconds and a repeat count of 1.
        TerransForce.pushMessage("Energy is full", 60, 1);
        ShadowAlarmManager.ScheduledAlarm once = alarms.getNextScheduledAlarm();
        // The alarm uses RTC, not RTC_WAKEUP, and has interval 0, so it fires only once.
        assertEquals(AlarmManager.RTC, once.type);
        assertEquals(0, once.interval);
        // A delay of 60 seconds puts the trigger 60000 ms after the call, and the bounds allow for
        // the time the call itself takes.
        assertTrue(once.triggerAtTime >= before + 60000 && once.triggerAtTime <= System.currentTimeMillis() + 60000);

        // The alarm fires: its broadcast reaches the receiver, which starts the service.
        new TFBroadcastReceiver().onReceive(game, shadowOf(once.operation).getSavedIntent());
        Intent service = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(TFNotifitionService.class.getName(), service.getComponent().getClassName());
        // Starting the service with the forwarded intent makes it post the message.
        Robolectric.buildService(TFNotifitionService.class, service).create().startCommand(0, 1);
        Notification shown = notifications.getNotification(R.string.app_name);
        assertEquals("Energy is full", shown.extras.getString(Notification.EXTRA_TEXT));

        TerransForce.pushMessage("Daily gift", 30, 2);
        // With repeat count 2, the alarm repeats, and its interval is the delay: 30 seconds gives
        // 30000 ms.
        assertEquals(30000, alarms.peekNextScheduledAlarm().interval);
        TerransForce.pushMessage("Boss arrives", 90, 3);
        // Three alarms were set, but getNextScheduledAlarm already removed the first, so two
        // remain.
        assertEquals(2, alarms.getScheduledAlarms().size()); // one alarm for each id
    }

    @Test
    public void localTimersPostAndCancelNotifications() {
        // The first argument is a time in milliseconds as text; the call returns 0 and posts the
        // notification at once.
        assertEquals(0, CCPushHelper.setLocalTimer("1700000000000", "Boss arrives"));
        assertEquals(0, CCPushHelper.setLocalTimer("1700000000000", "Shop refresh"));
        Notification boss = notifications.getNotification("Boss arrives".hashCode());
        assertEquals("Boss arrives", boss.extras.getString(Notification.EXTRA_TITLE));
        // The message becomes the title, and the parsed time becomes the notification's when.
        assertEquals(1700000000000L, boss.when);
        // Text that does not parse as a number returns -1 and posts nothing, so the count stays at
        // 2.
        assertEquals(-1, CCPushHelper.setLocalTimer("tomorrow", "Never"));
        assertEquals(2, notifications.size());

        // Cancelling finds the notification by the hashCode of its message; the empty first
        // argument does not stop it.
        assertEquals(0, CCPushHelper.cancelLocalTimer("", "Boss arrives"));
        assertEquals(1, notifications.size());
        assertEquals(0, CCPushHelper.cancelAllLocalTimer());
        assertEquals(0, notifications.size());
    }
}
