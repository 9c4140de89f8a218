/*
 * A started service that posts a status-bar notification carrying a text message, which opens the
 * TerransForce activity when tapped. onStart takes the message from a serialized
 * TFNotificationMessage extra and shows it at once, while PushThread polls the static mMessageList
 * queue and shows each entry whose time has come. Both paths put the text in mmessage before
 * calling showNotification, which reads it.
 */
package org.cocos2dx.TerransForce;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.zjh.gp.R;

import java.util.ArrayList;
import java.util.List;

public class TFNotifitionService extends Service{
	/**
	 * Static, so the queue is shared by every instance of the service and outlives any one of
	 * them; entries leave only from the front.
	 */
	static List<TFNotificationMessage> mMessageList = new ArrayList<TFNotificationMessage>();
	Context context = this;
	String mmessage = "";
	
	public TFNotifitionService()
	{
		System.out.println("TFNotifitionService.TFNotifitionService()");
	}

	public TFNotifitionService(Context context)
	{
	}

	public class PushThread implements Runnable{
		@Override
		public void run() {
			System.out.println("TFNotifitionService.PushThread.run()"+mMessageList.size());
			// Loops without end, sleeping one millisecond between checks of the queue head.
			while (true) {
				try
				{
					Thread.sleep(1);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				boolean bpush = checkPushStatue();
				if (bpush) 
				{
					showNotification();
				}
			}
		}
	}
	
	public void onCreate() {
		
		System.out.println("onCreate()"+mMessageList.size());
		super.onCreate();
    }
	
	public IBinder onBind(Intent intent) {
        return null;
    }
	
	public void onStart(Intent intent, int startId){
        if(intent != null)
        {
        	TFNotificationMessage mess = (TFNotificationMessage) intent.getSerializableExtra(TerransForce.SER_KEY);
        	mmessage = mess.getMessage();
        	showNotification();
        }
    }
	
	public void onDestroy() {
        super.onDestroy();
    }
	
	//判断是否推送notification
	public boolean checkPushStatue()
	{
		long now = System.currentTimeMillis();
		
		// Only the head is examined: with marks 5000 and 3000 queued in that order and now at
		// 4000, nothing is shown, because the 3000 entry waits behind the one not yet due.
		if(mMessageList.size() > 0)
		{
			if(mMessageList.size() > 0)
			{
				// The mark is compared with currentTimeMillis, so it is an epoch time in
				// milliseconds; a due entry is removed so it is shown once.
				if(mMessageList.get(0).getMark() < now)
				{
					mmessage = mMessageList.get(0).getMessage();
					mMessageList.remove(0);
					return true;
				}
				else
					return false;
			}
			else
				return false;
		}
		else
			return false;
    }
	
	public void showNotification() {
		Intent notificationIntent = new Intent(Intent.ACTION_MAIN); //点击该通知后要跳转的Activity        
		notificationIntent.setClassName(this,"org.cocos2dx.TerransForce.TerransForce");
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentItent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		Notification notification = null;
		
		// Both branches set the same fields; before JELLY_BEAN the builder has no build method, so
		// getNotification is used instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			Notification.Builder builder = new Notification.Builder(this)
			.setContentTitle("")
			.setContentText(mmessage)
			.setSmallIcon(R.drawable.icon)
			.setAutoCancel(true)//设置点击过一次消失
			.setOngoing(false)
			.setWhen(System.currentTimeMillis())
			.setContentIntent(contentItent);// 设置点击通知时启动的Intent
			
			notification = builder.getNotification();
		}else{
			Notification.Builder builder = new Notification.Builder(this)
			.setContentTitle("")
			.setContentText(mmessage)
			.setSmallIcon(R.drawable.icon)
			.setAutoCancel(true)//设置点击过一次消失
			.setOngoing(false)
			.setWhen(System.currentTimeMillis())
			.setContentIntent(contentItent);// 设置点击通知时启动的Intent
			
			notification = builder.build();
		}
		// 发送该通知
		NotificationManager mn = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is the constant R.string.app_name, so each new notification replaces the one
		// still shown.
		mn.notify(R.string.app_name, notification);

	}
	
}
