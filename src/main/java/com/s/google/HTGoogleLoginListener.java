/*
 * Receives the outcome of a Google login: the account on success, or an SError such as
 * LOGIN_FAILURE.
 */
package com.s.google;

import com.s.core.entity.SError;

public interface HTGoogleLoginListener {

    void onHTGoogleLoginCompleted(HTGoogleAccount account);

    void onHTGoogleLoginFailed(SError error);
}
