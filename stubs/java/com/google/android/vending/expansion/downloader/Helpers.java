// Stand-in for the APK expansion downloader library (not served): only what the game calls.
package com.google.android.vending.expansion.downloader;

public class Helpers {

    private static final int[] STATE_STRINGS = {
            R.string.state_unknown, R.string.state_idle, R.string.state_fetching_url,
            R.string.state_connecting, R.string.state_downloading, R.string.state_completed,
            R.string.state_paused_network_unavailable, R.string.state_paused_by_request,
            R.string.state_paused_wifi_disabled_need_cellular_permission,
            R.string.state_paused_need_cellular_permission, R.string.state_paused_wifi_disabled,
            R.string.state_paused_need_wifi, R.string.state_paused_roaming,
            R.string.state_paused_network_setup_failure, R.string.state_paused_sdcard_unavailable,
            R.string.state_failed_unlicensed, R.string.state_failed_fetching_url,
            R.string.state_failed_sdcard_full, R.string.state_failed_cancelled, R.string.state_failed,
    };

    /** The text resource for a downloader state (1 to 19); any other state is "unknown". */
    public static int getDownloaderStringResourceIDFromState(int state) {
        return state > 0 && state < STATE_STRINGS.length ? STATE_STRINGS[state] : STATE_STRINGS[0];
    }
}
