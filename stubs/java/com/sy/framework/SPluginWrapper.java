// Stand-in for the platform SDK's lifecycle hooks: it records the last call it was given.
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class SPluginWrapper {

    public static String lastCall;

    public static void onPause() { lastCall = "onPause"; }

    public static void onResume() { lastCall = "onResume"; }

    public static void onStart() { lastCall = "onStart"; }

    public static void onStop() { lastCall = "onStop"; }

    public static void onDestroy() { lastCall = "onDestroy"; }

    public static void onRestart() { lastCall = "onRestart"; }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) { lastCall = "onActivityResult"; }

    public static void onConfigurationChanged(Configuration config) { lastCall = "onConfigurationChanged"; }

    public static void onWindowFocusChanged(boolean hasFocus) { lastCall = "onWindowFocusChanged"; }

    public static void onNewIntent(Intent intent) { lastCall = "onNewIntent"; }

    public static void onSaveInstanceState(Bundle outState) { lastCall = "onSaveInstanceState"; }

    public static void onBackPressed() { lastCall = "onBackPressed"; }
}
