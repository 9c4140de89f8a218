/*
 * Carries an error code and its message in two public fields, which callers may change after
 * construction.
 */
package com.s.core.entity;

/**
 * SDK 错误: 错误码与错误信息.
 */
public class SError {

    public int code;
    public String message;

    public SError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
