/*
 * Runs the game as an engine activity: native libraries are loaded before anything else in
 * onCreate, preferring an updated library staged in private storage, and then the voice engine,
 * web view, SDK, push and crash reporting are initialised. Static entry points reach the running
 * instance through mNotificationObj, mContext and mView, which are set in onCreate and
 * onCreateView, so they have no effect or fail before those run. Local notifications are scheduled
 * through AlarmManager broadcasts to TFBroadcastReceiver. Expansion-file download state and
 * progress are passed on to Cocos2dxHelper as strings. Lifecycle callbacks are forwarded to
 * SPluginWrapper.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.sy.framework.SPluginWrapper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.zjh.gp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;

import org.cocos2dx.ObbDownlaod.ObbDownloaderService;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;

/**
 * Implements IDownloaderClient, so the downloader service reports to onServiceConnected,
 * onDownloadStateChanged and onDownloadProgress once the stub is connected.
 */
public class TerransForce extends Cocos2dxActivity implements
		IDownloaderClient {

	private static final String TAG = "[phanta]" + TerransForce.class.getSimpleName();
	/**
	 * Bundle key for the notification message in the alarm intent; whatever reads the message back
	 * must use the same key.
	 */
	public static final String SER_KEY = "org.cocos2dx.TerransForce.TerransForce.message";
	public static final int convert = 1000;
	/**
	 * Set in onCreate; pushMessage, getScreenHeight and getScreenWidth dereference it, so calling
	 * them before onCreate throws NullPointerException.
	 */
	public static TerransForce mNotificationObj;
	/**
	 * Set in onCreateView from the GL view's context; the static orientation and sleep helpers
	 * return without acting while it is null.
	 */
	protected static Activity mContext = null;
	private IDownloaderService mRemoteService = null;
	/**
	 * Created only by checkGoogleObbIsReady when a download was started; onResume and onStop
	 * connect and disconnect it only while it is non-null.
	 */
	private IStub mDownloaderClientStub = null;
	private int mState = 0;

	/**
	 * Any Exception that escapes the fallback branch inside LoadTerransforeceLib is logged here,
	 * so onCreate goes on.
	 */
	public static void LoadLibs(Context context) {
		try {
			LoadTerransforeceLib(context);
		} catch (Exception exception) {
			Log.e(TAG, exception.getMessage());
		}
	}

	/**
	 * A library staged in files/TFDebug is copied into the private libs directory and loaded from
	 * there. GCloudVoice is always loaded first. A copy left in libs by an earlier launch is
	 * loaded even when nothing is staged, because the check below tests the copy, not the staged
	 * file.
	 */
	private static void LoadTerransforeceLib(Context context){
		try
		{
			// 服务器更新路径: in the app's private files, which no other app can write (shared storage can)
			String strDestPathDir = context.getFilesDir().getPath() + "/TFDebug/";

			// 获取下载库
			String strUpgradeSoFileFullName = strDestPathDir + "libTerransForceUpdate.so";
			File newFile = new File(strUpgradeSoFileFullName);

			// getDir creates the app_libs directory if it does not exist yet.
			File dirFile = context.getDir("libs", Context.MODE_PRIVATE);

			String soName = "libTerransForceUpdate.so";
			File outFile = new File(dirFile,soName);

			FileInputStream fis = null;
			FileOutputStream fos = null;
			// The whole staged file is buffered in memory and written in one call, which replaces
			// any earlier copy.
			if(newFile.exists())
			{
				fis = new FileInputStream(newFile);
				fos = new FileOutputStream(outFile);
				Log.v(TAG,"FileOutputStream:" + fos.toString() + ",soName:" + soName);
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				byte[] buffer=new byte[1024];
				int offset;
				// read returns the number of bytes filled, or -1 at end of file.
				while((offset=fis.read(buffer))!=-1)
				{
					baos.write(buffer,0,offset);
				}
				byte[] data=baos.toByteArray();
				fos.write(data);
				baos.close();
				fos.close();
				fis.close();
			}

			if(outFile.exists()){
				//先加载GCloudVoice库
				System.loadLibrary("GCloudVoice");
				// System.load needs an absolute path, unlike loadLibrary, which takes the short
				// name.
				System.load(outFile.getAbsolutePath());
			}
			else
			{
				System.loadLibrary("GCloudVoice");
				// The short name resolves to libTerransForce.so bundled with the APK.
				System.loadLibrary("TerransForce");
			}
		}
		catch(Exception exception)
		{
			Log.e(TAG, exception.getMessage());
			// The copy failed: what it left is dropped and the bundled libraries are loaded instead
			new File(context.getDir("libs", Context.MODE_PRIVATE), "libTerransForceUpdate.so").delete();
			System.loadLibrary("GCloudVoice");
			System.loadLibrary("TerransForce");
		}

	}
	
	/**
	 * Libraries are loaded before super.onCreate so they are in place before any superclass setup
	 * runs.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		LoadLibs(this);

		super.onCreate(icicle);

		// 初始化语音SDK引擎
		GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);

		// Kept statically so disableDeviceSleep can toggle keep-screen-on later; it starts
		// cleared.
		mView = getWindow().getDecorView();
		mView.setKeepScreenOn(false);
        
        TFWebView.setActivity(this);

		mNotificationObj = this;

		HeitaoSdkManager.init(this);
		CCPushHelper.init(this);

		//初始化腾讯bugly错误上报
		 CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",false);
	}

	/**
	 * Flips src vertically, then stretches it to exactly width x height, ignoring aspect ratio.
	 * For example, a 100x50 source with a 200x100 target is flipped and drawn over the full
	 * 200x100. The returned ARGB_8888 bitmap is new.
	 */
	private Bitmap convert(Bitmap src, int width, int height)
	{
	    int w = src.getWidth();
	    int h = src.getHeight();
	    Bitmap newb = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );// 创建一个指定宽高的新位图

	    Canvas cv = new Canvas( newb );
	    Matrix m = new Matrix();
	    m.postScale(1,-1);	// 镜像垂直翻转
	    // createBitmap shifts the mirrored result back to positive coordinates; filtering smooths
	    // the scaling.
	    Bitmap flipped = Bitmap.createBitmap(src, 0, 0, w, h, m, true); 
	    
	    cv.drawBitmap( flipped, new Rect( 0, 0, flipped.getWidth(), flipped.getHeight() ), new Rect( 0, 0, width, height ), null );

		return newb;
	}
	
	/**
	 * Adds a background strip at each side when the screen is wider than the game's drawing area.
	 * The design height is 640 and the design width ranges from 960 to 1136 according to the
	 * screen ratio.
	 */
	private void correctWinSizeWidth( float width, float height ){
		float fnewwidth = getViewWidth();
		float fnewheight = getViewHeight();
		String smodle = getDeviceInfo("HUAWEI");
		if ( 	smodle.equalsIgnoreCase("HUAWEI") ) {
			
		}
		
		float fdrawwidth = 960.0f;
		// Example: 2340x1080 gives 2340*640/1080 = 1386.7, ceil 1387, so the width is capped at
		// 1136 and fappDrawWidth = 1080*1136/640 = 1917. Screens whose scaled width is below 640
		// keep 960.
		float ftheiphone5width = fnewwidth*640/fnewheight;	//图片应该拉伸的宽度
		ftheiphone5width = (float)Math.ceil( ftheiphone5width );
	    if(ftheiphone5width >= 1136.0f)	// pad
	    {
	        fdrawwidth = 1136.0f;
	    }
	    else if( ftheiphone5width >= 640)
	    {
	    	fdrawwidth = ftheiphone5width;
	    }
		float fappDrawWidth = fnewheight*fdrawwidth/640;	// 实际要适配的长度

		Log.d(TAG,  "AAAAA  2width" + fnewwidth + "  height " + fnewheight );
		Log.d(TAG,  "AAAAA  appWith" + fappDrawWidth );
		int leftwidth = (int)fnewwidth;
		// The 10-pixel tolerance skips the strips for small gaps: 1920x1080 also draws 1917 wide,
		// and 1910 > 1917 fails, so nothing is added.
		if ( leftwidth - 10 > fappDrawWidth )		// 添加左右背景
		{
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			
			options.inJustDecodeBounds = false; 
            
			// Decoding fills options.outWidth and outHeight, which the scale factors below divide
			// by.
			Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg2, options);
			
			float backWith = (fnewwidth-fappDrawWidth)*0.5f;
			float fwidth = backWith/options.outWidth;
			float fheight = fnewheight/options.outHeight;
			
			Log.d(TAG,  options.outWidth + "  AAAAA   outWidth  " + options.outHeight );
			

	        // The larger factor makes the scaled image cover both the strip width and the full
	        // screen height. Example: a 300x600 image, a 211.5 strip and height 1080 give 0.705
	        // and 1.8, so it becomes 540x1080.
	        float fratio = Math.max(fwidth, fheight);
	        
	        int nwidth = (int)Math.ceil( options.outWidth*fratio );	// 扩大比率
	        int nheight = (int)Math.ceil( options.outHeight*fratio );	// 扩大比率
	        
	        int nSelfheight =  (int)Math.ceil( fnewheight );
			
	        Bitmap newbitmap = convert(backBitmap, nwidth, nheight);
	        
			FrameLayout.LayoutParams paramleft = new FrameLayout.LayoutParams(this.getViewWidth(), nSelfheight);  
			paramleft.height = nheight;
			paramleft.width = nwidth;
			// The negative left margin pushes the image off-screen, so only its rightmost
			// (int)backWith pixels show: 540-211 = 329 pixels are hidden.
			paramleft.setMargins(-(nwidth-(int)backWith), 0, 0, 0);
			ImageView imageviewleft = new ImageView(this);
			imageviewleft.setImageBitmap( newbitmap );
			this.addContentView(imageviewleft, paramleft);  

			ImageView imageviewright = new ImageView(this);
			FrameLayout.LayoutParams paramright = new FrameLayout.LayoutParams(this.getViewWidth(), nSelfheight);  
			// The right strip starts where the drawing area ends, 211.5+1917-1 = 2127 in the
			// example, overlapping it by one pixel.
			paramright.setMargins((int)(backWith + fappDrawWidth-1), 0, 0, 0);
			paramright.height = nheight;
			paramright.width = nwidth;
			imageviewright.setImageBitmap( newbitmap );
			this.addContentView(imageviewright, paramright);  
		}
		
	}
	
	/**
	 * Adds strips above and below when the screen's height-to-width ratio exceeds 640/960.
	 */
	private void correctWinSize(){
		
		WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth(); //Screen width --width of current area
        int height = wm.getDefaultDisplay().getHeight(); //Screen height --height of current area
        
		float fWinWidth = width;
		float fWinHeight = height;

		// 宽是实际的长宽与图片预计长宽之间的差距
		float ffix = fWinHeight / fWinWidth - 640.0f / 960.0f;
		
        // Example: 1024x768 gives 0.75-0.667 > 0, drawing height 640*1024/960 = 682.7 and a strip
        // of (768-682.7)/2 = 42.7 pixels.
        if( ffix > 0) // 图片宽度适配）
		{
        	float fdrawheight =  640.0f*fWinWidth/(960.0f); // 实际要适配的长度
        	
        	BitmapFactory.Options options = new BitmapFactory.Options(); 
        	
        	options.inJustDecodeBounds = false; 
        	
        	Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg1, options);
        	
        	float backHight = (fWinHeight - fdrawheight)*0.5f;
        	float fwidth = fWinWidth/options.outWidth;
        	float fheight = backHight/options.outHeight;
        	
        	// With a 400x100 image in the example, the factors are 2.56 and 0.43, so it becomes
        	// 1024x256, and nSelfheight is ceil(42.7) = 43.
        	float fratio = Math.max(fwidth, fheight);

            int nwidth = (int)Math.ceil( options.outWidth*fratio );	// 扩大比率
            int nheight = (int)Math.ceil( options.outHeight*fratio );	// 扩大比率
	        
            int nSelfheight = (int)Math.ceil( backHight );
        	
            Bitmap newbitmap = convert(backBitmap, nwidth, nheight);
        	
        	FrameLayout.LayoutParams paramleft = new FrameLayout.LayoutParams(width, nSelfheight);  
			paramleft.height = nheight;
			paramleft.width = nwidth;
			// A top margin of 43-256 = -213 leaves only the bottom 43 pixels of the image on
			// screen.
			paramleft.setMargins(0, nSelfheight-nheight, 0, 0);
			ImageView imageviewleft = new ImageView(this);
			imageviewleft.setImageBitmap( newbitmap );
			this.addContentView(imageviewleft, paramleft);  

			ImageView imageviewright = new ImageView(this);
			FrameLayout.LayoutParams paramright = new FrameLayout.LayoutParams(width, nSelfheight);  
			// The bottom strip starts at 768-43 = 725.
			paramright.setMargins(0, height-nSelfheight, 0, 0);
			paramright.height = nheight;
			paramright.width = nwidth;
			// Unlike the top strip, this one shows the drawable as is, unflipped, scaled by the
			// ImageView.
			imageviewright.setImageResource(R.drawable.bg1);
			this.addContentView(imageviewright, paramright);  
		}

    }

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TerransForce should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
  
		// mContext becomes non-null here, which enables the static orientation and sleep helpers.
		mContext = (Activity) glSurfaceView.getContext();

		PluginWrapper.init(this);
		PluginWrapper.setGLSurfaceView(glSurfaceView);
		
		return glSurfaceView;
	}
	
	private static View mView;
	
	/**
	 * The flag is set on the UI thread because the view belongs to it; nothing happens until both
	 * mView and mContext are set. true keeps the screen on.
	 */
	public static void disableDeviceSleep(final boolean notSleep){
		if(mView == null) return;
		
		if(mContext == null) return;
		
		mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	mView.setKeepScreenOn(notSleep);
            }
        });
	}
	
	/**
	 * FULL_SENSOR lets the sensor choose any orientation; NOSENSOR ignores it. The call runs on
	 * the caller's thread.
	 */
	public static void enableScreenAutoRotate(final boolean enable)
	{
		if(mContext == null) return;
		
		if(enable)
		{
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
		else
		{
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
	}
	   
    public static void setScreenOrientation(final float fType)
    {
      	if(mContext == null) return;
		
    	// The float is truncated: 0.9 selects landscape, 1.5 selects reverse portrait, and any
    	// other integer part leaves the orientation unchanged.
    	if( (int)fType == 0)
    	{
    		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	}
    	else if((int)fType == 1)
    	{
    		mContext.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT );
    	}
    }


	//push message
	public void SerializeMethod(TFNotificationMessage obj) {
		
		//将TFNotificationMessage放入Intent中进行传递
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Schedules one message: the broadcast carries it serialized under SER_KEY and fires
		// getMark seconds from now.
		Intent intent = new Intent(TerransForce.this, TFBroadcastReceiver.class);
		
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(SER_KEY, obj);
		intent.putExtras(mBundle);
		
		/**
		 The message id is the request code: equal PendingIntents would replace each other's alarm,
		 so only messages with the same id do.
		 */
		PendingIntent pIntent = PendingIntent.getBroadcast(TerransForce.this,obj.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//期望的激活系统时间，System.currentTimeMillis()是距离1970年的毫秒数
		long firstime = System.currentTimeMillis();
		// Seconds become milliseconds in long arithmetic, so large marks do not overflow int: a
		// mark of 60 fires 60000 ms later.
		firstime += obj.getMark()*1000L;
		// A repeat count of 0 or 1 sets a one-shot alarm; anything larger sets a repeating alarm
		// whose interval equals the delay. RTC alarms do not wake a sleeping device.
		if(obj.getRepeatTimes() <=1 ){
			Log.v("MyService", "alarmManager ");
			alarmMgr.set(AlarmManager.RTC,firstime, pIntent);
		}else{
			Log.v("MyService", "alarmManager repeat");
			alarmMgr.setRepeating(AlarmManager.RTC,firstime,1000L*obj.getMark(), pIntent);
		}
	}

	/**
	 * The id is used as both the request code and the repeat count. For example, pushMessage("x",
	 * 300, 5) fires in 300 s, then every 300 s, under request code 5.
	 */
	public static void pushMessage(String name,int time,int id){
		System.out.println("TFNotification.passFromJni()" + time);
		TFNotificationMessage message = new TFNotificationMessage();
		message.setMessage(name);
		message.setMark(time);
		message.setId(id);
		message.setRepeatTimes(id);
		mNotificationObj.SerializeMethod(message);
		return;
	}
	public static void removeNotification(){
		System.out.println("TFNotification.removeNotification()");
		return;
	}

	@Override
	protected void onPause() {
		super.onPause();
		SPluginWrapper.onPause();
	}

	@Override
	protected void onResume() {
		try {
			// The stub is reconnected before super.onResume; failures are only printed.
			if ( null != mDownloaderClientStub) {
				mDownloaderClientStub.connect(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
		SPluginWrapper.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SPluginWrapper.onStart();
	}

	@Override
	protected void onStop() {
		try {
			if ( null != mDownloaderClientStub) {
				mDownloaderClientStub.disconnect(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
		SPluginWrapper.onStop();
	}

	@Override
	protected void onDestroy() {
		// The plugin is told before super.onDestroy, the reverse of the order used by the other
		// callbacks.
		SPluginWrapper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SPluginWrapper.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SPluginWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		SPluginWrapper.onConfigurationChanged(config);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SPluginWrapper.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SPluginWrapper.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SPluginWrapper.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SPluginWrapper.onBackPressed();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
        // Returning true consumes the key-down, so back is handled by the SDK exit flow instead of
        // the default.
        case KeyEvent.KEYCODE_BACK:{
    		HeitaoSdkManager.loginExit();
        	return true;
        }
        default:  
        	return super.onKeyDown(keyCode, event);
		}
    }

	//再走一遍检测谷歌OBB的流程
	private void checkGoogleObbIsReady() {
		// Returns at once if the expansion file is present. Otherwise it starts the download
		// service with a PendingIntent that reopens this activity, clearing activities above it,
		// from the download notification.
		if (isGoogleObbExists())
			return;

		Intent notifierIntent = new Intent(this, getClass());
		notifierIntent
				.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		int startResult = 0;
		try {
			startResult = DownloaderClientMarshaller
					.startDownloadServiceIfRequired(this, pendingIntent,
							ObbDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// A non-zero result means a download was needed and the service started; the stub created
		// here is connected in the next onResume.
		if (startResult != 0) {
			mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this,
					ObbDownloaderService.class);
			return;
		}
	}

	/**
	 * Looks for the main expansion file of the installed versionCode with patch version 0. A
	 * failed package lookup or an I/O error counts as absent.
	 */
	private boolean isGoogleObbExists() {

		ZipResourceFile expansionFile = null;
		try {
			ApplicationInfo ai = this.getApplicationInfo();
			PackageInfo pi = this.getPackageManager().getPackageInfo(
					ai.packageName, 0);
			int versionCode = pi.versionCode;

			expansionFile = APKExpansionSupport.getAPKExpansionZipFile(
					this, versionCode, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return null != expansionFile;
	}


	@Override
	public void onServiceConnected(Messenger messenger) {
		try {

			// The service is allowed to download over cellular, and the client messenger is
			// registered so it sends state and progress here. A null stub lands in the catch.
			mRemoteService = DownloaderServiceMarshaller.CreateProxy(messenger);
			mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
			mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDownloadStateChanged(int newState) {

		try {
			setObbDownloadState(newState);

			// Every state is logged at error level, whatever its value.
			String stateString = getString(Helpers.getDownloaderStringResourceIDFromState(newState));
			Log.e(TAG, "<Google Obb State>  " + stateString);
			switch (newState) {
				// Completion reports "0" and resets the expansion file, each failure state reports
				// "-1", and other states are only logged.
				case STATE_COMPLETED:	// 下载完成
					Cocos2dxHelper.setGooGleObbState("0");
					Cocos2dxHelper.resetGoogleObbFile();
					break;
				case STATE_FAILED_UNLICENSED:	// 下载失败
				case STATE_FAILED_FETCHING_URL:
				case STATE_FAILED_CANCELED:
				case STATE_FAILED:
					Cocos2dxHelper.setGooGleObbState("-1");
					break;
				default:

					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setObbDownloadState(int newState) {
		if ( mState != newState )
		{
			mState = newState;
		}
		return;
	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		
		try {
			// Produces "done,total,remaining,speed", for example
			// "1048576,5242880,12000,85.300000"; Locale.US keeps the decimal point a dot. Long
			// values above Integer.MAX_VALUE wrap when cast.
			Cocos2dxHelper.setGooGleObbState(String.format(Locale.US, "%d,%d,%d,%f", (int)progress.mOverallProgress, (int)progress.mOverallTotal, (int)progress.mTimeRemaining,  progress.mCurrentSpeed));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 when no navigation bar is reported or the system dimension is missing.
	 */
	public static int getNavigationBarHeight(Context context) {
		int result = 0;
		if ( hasNavBar(context) )
		{
			Resources res = context.getResources();
			int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
			if ( resourceId > 0 )
			{
				result = res.getDimensionPixelSize(resourceId);
			}
		}
		return result;
	}

	/**
	 * The system flag decides, but a property value of "1" forces no bar and "0" forces one.
	 * Without the flag, a bar is assumed when there is no permanent menu key.
	 */
	public static boolean hasNavBar(Context context)
	{
		Resources res = context.getResources();
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId != 0)
		{
			boolean hasNav = res.getBoolean(resourceId);
			// check override flag
			String sNavBarOverride = getNavBarOverride();
			if ( "1".equals(sNavBarOverride) )
			{
				hasNav = false;
			}
			else if ( "0".equals(sNavBarOverride) )
			{
				hasNav = true;
			}
			return hasNav;
		}
		else // fallback
		{
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
	}


	/**
	 * Reads qemu.hw.mainkeys through reflection on the hidden SystemProperties class, on KITKAT
	 * and later only. Any failure leaves null, which hasNavBar treats as no override.
	 */
	private static String getNavBarOverride()
	{
		String sNavBarOverride = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			try
			{                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
				Method m = systemPropertiesClass.getDeclaredMethod("get", String.class);
				m.setAccessible(true);
				sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
			}
			catch ( Throwable e ) { }
		}
		return sNavBarOverride;
	}

	/**
	 * Both static accessors read the real display size through mNotificationObj; the context
	 * argument is not read.
	 */
	public static int getScreenHeight(Context context) {
		return mNotificationObj.getViewHeight();
	}

	public static int getScreenWidth(Context context){
		return mNotificationObj.getViewWidth();
	}

	/**
	 * On JELLY_BEAN_MR1 and later, getRealMetrics includes system decoration areas such as the
	 * navigation bar; getMetrics on older versions excludes them. Both follow the current
	 * rotation.
	 */
	public int getViewWidth() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
		} else {
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		}
		return outMetrics.widthPixels;
	}

	public int getViewHeight() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
		} else {
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		}
		return outMetrics.heightPixels;
	}

	public int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen",
				"android");
		// If the dimension is not found, the id is 0 and getDimensionPixelSize throws
		// Resources.NotFoundException.
		return resources.getDimensionPixelSize(resourceId);
	}

	//返回当前手机品牌
	public static String getDeviceInfo(String brandToMatch) {
		// A match with brandToMatch wins first. Otherwise one of three fixed brand names is
		// returned, or an empty string when none matches.
		String brand = Build.BRAND;

		if ( brand.equalsIgnoreCase(brandToMatch) ) {
			return brandToMatch;
		}
		//小米
		if ( brand.equalsIgnoreCase("XIAOMI") ) {
			return "XIAOMI";
		}
		//vivo
		if ( brand.equalsIgnoreCase("VIVO") ) {
			return "VIVO";
		}

		//oppo
		if ( brand.equalsIgnoreCase("OPPO") ) {
			return "OPPO";
		}
		return "";
	}
}
