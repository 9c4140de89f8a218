// Stand-in for the APK expansion downloader library (not served): only what the game calls.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** The game's calls to the download service. */
public interface IDownloaderService {

    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void setDownloadFlags(int flags);

    void onClientUpdated(Messenger clientMessenger);
}
