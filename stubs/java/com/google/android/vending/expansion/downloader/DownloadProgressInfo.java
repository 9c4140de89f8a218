// Stand-in for the APK expansion downloader library (not served): only what the game calls.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {

    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining; // milliseconds
    public float mCurrentSpeed; // kB/s

    public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining, float currentSpeed) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
        mTimeRemaining = timeRemaining;
        mCurrentSpeed = currentSpeed;
    }
}
