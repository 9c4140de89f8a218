// Stand-in for the APK expansion downloader library (not served): only what the game calls.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** What the download service reports to the game. */
public interface IDownloaderClient {

    int STATE_FAILED_UNLICENSED = 15;

    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
