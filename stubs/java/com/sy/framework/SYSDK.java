// Stand-in for the platform SDK (a sign-in and pay service that can't be had here): it keeps its
// settings and answers init at once.
package com.sy.framework;

import android.app.Activity;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.Map;

public class SYSDK {

    private static final SYSDK sInstance = new SYSDK();
    public String apiURL;
    public boolean overseas;
    public boolean debug;
    public Activity activity;
    public Map<String, String> params;
    public boolean released;

    public static SYSDK getInstance() {
        return sInstance;
    }

    public void setApiURL(String url) {
        apiURL = url;
    }

    public void setOverseas(boolean value) {
        overseas = value;
    }

    public void setDebug(boolean value) {
        debug = value;
    }

    /** Keeps the game's parameters and answers 1 (init done) to the platform listener. */
    public void init(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        released = false;
        SYSDKPlatform.getInstance().callBack(1, null);
    }

    public void release() {
        released = true;
    }
}
