// Stand-in for the platform SDK (a sign-in and pay service that can't be had here).
package com.sy.framework;

import java.util.Map;

public interface SYSDKListener {

    void onCallBack(int type, Map<String, String> result);
}
