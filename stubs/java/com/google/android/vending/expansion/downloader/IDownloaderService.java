// Stand-in for the APK expansion downloader library (not served): only what the game calls.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** The game's calls to the download service. */
public interface IDownloaderService {

    void setDownloadFlags(int flags);

    void onClientUpdated(Messenger clientMessenger);
}
