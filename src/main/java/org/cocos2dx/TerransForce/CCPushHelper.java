/*
 * Posts and cancels Android notifications for the Cocos2d-x game through a static activity
 * reference stored by the one-argument init. setLocalTimer, cancelLocalTimer and
 * cancelAllLocalTimer each fetch the NotificationManager from that activity. A notification's id
 * is the hash code of its content text, so posting and cancelling pair up by content string. Each
 * of these three returns 0 on success and -1 when anything inside throws, including a call made
 * before init.
 */
package org.cocos2dx.TerransForce;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zjh.gp.R;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class CCPushHelper {

    /**
     * Holds an event id together with its parameter map; the constructor and setter store the
     * given map reference as is, without copying it.
     */
    static class AnalyticsBean {
        private String eventId;
        private HashMap<String, Object> params;

        public AnalyticsBean(String eventId, HashMap<String, Object> params) {
            this.eventId = eventId;
            this.params = params;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public HashMap<String, Object> getParams() {
            return params;
        }

        public void setParams(HashMap<String, Object> params) {
            this.params = params;
        }
    }

    protected static Context gContext = null;
    /**
     * Assigned only by init(Cocos2dxActivity); the notification methods dereference it, so calling
     * them earlier throws inside their try blocks and they return -1.
     */
    protected static Cocos2dxActivity mCocos2dxActivity = null;

    public static void init(Cocos2dxActivity cocos2dxActivity) {
        mCocos2dxActivity = cocos2dxActivity;
    }

    public static void init(final Cocos2dxActivity cocos2dxActivity, final String appKey, final String appSecret){

    }

    public static void init(final Cocos2dxActivity cocos2dxActivity, final String appKey, final String appSecret, final boolean isChina){

    }

    public static void init(final Cocos2dxActivity cocos2dxActivity, boolean debug){

    }

    public static String getSDKVersion(){
        return "";
    }

    public static void setTags(final String tags){

    }

    public static void delTags(final String tags){

    }

    public static void setAccount(final String account){

    }

    public static void delAccount(){

    }

    public static void executeAnalytics(String eventName, HashMap<String, Object> property){

    }

    public static void executeAnalytics(String eventName){

    }

    public static void setPushSwitchState(boolean b){

    }

    /**
     * Uses content as both title and text and posts the notification at once through notify. time
     * must parse as a long; it is passed to setWhen as the timestamp shown on the notification.
     * Example: posting "Raid" twice uses the id "Raid".hashCode() both times, so the second
     * notification replaces the first.
     */
    public static int setLocalTimer(String time, String content){
        int result = -1;

        try {
            NotificationManager mNotifyMgr = (NotificationManager) mCocos2dxActivity.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(mCocos2dxActivity, Cocos2dxActivity.class);
            // Tapping the notification opens Cocos2dxActivity; the PendingIntent uses request code
            // 0 and no flags.
            PendingIntent contentIntent = PendingIntent.getActivity(mCocos2dxActivity, 0, notificationIntent, 0);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mCocos2dxActivity);
            // DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel
            // removes the notification once it is tapped.
            notificationBuilder.setContentTitle(content)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.icon)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setWhen(Long.parseLong(time));
            // cancelLocalTimer recomputes this id from the same string, so it must receive exactly
            // the posted text; two different texts with equal hash codes share one slot.
            mNotifyMgr.notify(content.hashCode(), notificationBuilder.build());

            result = 0;
        }catch(Exception e){
            // A null activity, a null content or a non-numeric time all end here and leave result
            // at -1.
            Log.d("CCPush", e.getMessage());
        }
        return result;
    }

    /**
     * Cancels only the notification whose id equals content.hashCode(); returns -1 if the activity
     * is not yet set.
     */
    public static int cancelLocalTimer(String time, String content){
        int result = -1;

        try {
            NotificationManager mNotifyMgr = (NotificationManager) mCocos2dxActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(content.hashCode());

            result = 0;
        }catch(Exception e){
            Log.d("CCPush", e.getMessage());
        }
        return result;
    }

    /**
     * cancelAll removes every notification this app has posted, not only the ones created by
     * setLocalTimer.
     */
    public static int cancelAllLocalTimer(){
        int result = -1;

        try {
            NotificationManager mNotifyMgr = (NotificationManager) mCocos2dxActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.cancelAll();
            result = 0;
        }catch(Exception e){
            Log.d("CCPush", e.getMessage());
        }
        return result;
    }

    public static int setSilentTime(int startHour, int startPoint, int endHour, int endPoint){

        return -1;
    }

    public static int delSilentTime(){

        return -1;
    }

    public static int sendImMessage(String userid, String content, String buttonTitle, String cancelTitle){

        return -1;
    }

    public static JSONObject getParams(Intent intent){
        return null;
    }

    public static void setDebugMode(boolean b){

    }

    public static void setDebugModeForAnalytics(boolean b){

    }
}
