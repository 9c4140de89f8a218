// Stand-in for the APK expansion downloader library (not served): only what the game calls.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** What the download service reports to the game. */
public interface IDownloaderClient {

    int STATE_COMPLETED = 5;
    int STATE_FAILED_UNLICENSED = 15;
    int STATE_FAILED_FETCHING_URL = 16;
    int STATE_FAILED_CANCELED = 18;
    int STATE_FAILED = 19;

    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
