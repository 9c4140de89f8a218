// Stand-in for the APK expansion downloader library (not served): only what the game calls.
// Its download rests on Play's licence server, which can't be had here: the licence check
// always refuses, so a connected client is told STATE_FAILED_UNLICENSED.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.android.vending.expansion.zipfile.APKExpansionSupport;

import java.io.IOException;

public class DownloaderClientMarshaller {

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    /**
     * Starts the download service when the app's main expansion file is not there; says whether
     * a download is required.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
                                                     Class<?> serviceClass) throws NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        try {
            if (APKExpansionSupport.getAPKExpansionZipFile(context, versionCode, 0) != null) {
                return NO_DOWNLOAD_REQUIRED;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent service = new Intent(context, serviceClass);
        service.putExtra("notificationClient", notificationClient);
        context.startService(service);
        return DOWNLOAD_REQUIRED;
    }

    public static IStub CreateStub(final IDownloaderClient client, Class<?> downloaderService) {
        return new IStub() {
            private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()));

            @Override
            public Messenger getMessenger() {
                return mMessenger;
            }

            @Override
            public void connect(Context c) {
                client.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
            }

            @Override
            public void disconnect(Context c) {
            }
        };
    }
}
