/*
 * Builds SError values for the platform's two error codes: payment errors carry the message they
 * are given, and login failures carry a fixed text.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.SError;

/**
 * 平台错误.
 */
public final class SErrorPlatform {

    public static final int LOGIN_FAILURE = 1;
    public static final int PAY_ERROR = 2;

    public static SError getPayError(String message) {
        return new SError(PAY_ERROR, message);
    }

    public static SError getLoginFailure() {
        return new SError(LOGIN_FAILURE, "login failed");
    }
}
