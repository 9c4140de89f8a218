// Stand-in for the platform SDK's sign-in and pay (a service that can't be had here). No account
// can sign in and nothing is paid: only a test's own callBack stands for the platform's user.
package com.sy.framework.platform;

import com.sy.framework.SYSDKListener;

import java.util.Map;

public class SYSDKPlatform {

    private static final SYSDKPlatform sInstance = new SYSDKPlatform();
    private SYSDKListener mListener;
    private boolean mLogined;
    public Map<String, String> payOrder;
    public Map<String, String> roleInfo;
    public String roleName;
    public int roleLevel;
    public boolean hoverButtonHidden;

    public static SYSDKPlatform getInstance() {
        return sInstance;
    }

    public void setListener(SYSDKListener listener) {
        mListener = listener;
    }

    public boolean isLogined() {
        return mLogined;
    }

    /** No account can sign in here: answers 4 (login failed). */
    public void doLogin() {
        callBack(4, null);
    }

    /** Signs the user out and answers 5; with nobody signed in, answers 6. */
    public void doAccountSwitch() {
        callBack(mLogined ? 5 : 6, null);
    }

    /** Keeps the order and answers 8: unpaid. */
    public void doPay(Map<String, String> payInfo) {
        payOrder = payInfo;
        callBack(8, null);
    }

    public void setRoleInfo(Map<String, String> info) {
        roleInfo = info;
    }

    public void onRoleNameUpdate(String name) {
        roleName = name;
    }

    public void onRoleLevelUpgrade(int level) {
        roleLevel = level;
    }

    public void setHoverButtonHidden(boolean hidden) {
        hoverButtonHidden = hidden;
    }

    /**
     * Hands an answer to the listener as the platform does: 3 (with userId, platformUserId,
     * platformId and token) signs that user in, 5 signs the user out.
     */
    public void callBack(int type, Map<String, String> result) {
        if (type == 3) {
            mLogined = true;
        } else if (type == 5) {
            mLogined = false;
        }
        if (mListener != null) {
            mListener.onCallBack(type, result);
        }
    }
}
