package org.cocos2dx.ObbDownlaod;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The expansion (OBB) download service that TerransForce hands to the downloader.
 */
public class ObbDownloaderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
