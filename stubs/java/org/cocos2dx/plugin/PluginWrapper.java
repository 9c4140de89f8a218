// Stand-in for the cocos2d-x plugin framework (not rebuilt here): keeps what it is given.
package org.cocos2dx.plugin;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class PluginWrapper {

    private static Activity sActivity;
    private static GLSurfaceView sGLSurfaceView;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void setGLSurfaceView(GLSurfaceView value) {
        sGLSurfaceView = value;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static GLSurfaceView getGLSurfaceView() {
        return sGLSurfaceView;
    }
}
