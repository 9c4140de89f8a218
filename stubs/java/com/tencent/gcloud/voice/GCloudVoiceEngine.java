// Stand-in for the GCloud voice SDK (not served): its engine is only initialised by the game.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {

    private static final GCloudVoiceEngine sInstance = new GCloudVoiceEngine();
    private Activity mActivity;

    public static GCloudVoiceEngine getInstance() {
        return sInstance;
    }

    public int init(Context context, Activity activity) {
        mActivity = activity;
        return 0;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
