// Stand-in for the platform SDK's share (a service that can't be had here): only a test's own
// callBack stands for a share result.
package com.sy.framework.share;

import com.sy.framework.SYSDKListener;

import java.util.Map;

public class SYSDKShare {

    private static final SYSDKShare sInstance = new SYSDKShare();
    private SYSDKListener mListener;

    public static SYSDKShare getInstance() {
        return sInstance;
    }

    public void setListener(SYSDKListener listener) {
        mListener = listener;
    }

    /** Hands a share result to the listener as the platform does: 0 shared, 1 failed. */
    public void callBack(int type, Map<String, String> result) {
        if (mListener != null) {
            mListener.onCallBack(type, result);
        }
    }
}
