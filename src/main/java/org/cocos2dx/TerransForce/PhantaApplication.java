/*
 * At application start, runs the platform application's setup and then configures FileDownloader
 * with the application context, a UI post interval of 20 and a sub-package size of 1. Any
 * exception there is printed, and start-up continues.
 */
package org.cocos2dx.TerransForce;

import com.liulishuo.filedownloader.FileDownloader;
import com.s.plugin.platform.SPlatformApplication;

public class PhantaApplication extends SPlatformApplication {
	@Override
	public void onCreate() {
		super.onCreate();
        try {
            FileDownloader.init(getApplicationContext());
            FileDownloader.setGlobalPost2UIInterval(20);
            FileDownloader.setGlobalHandleSubPackageSize(1);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
