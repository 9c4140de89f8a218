/*
 * Holds what a Google sign-in returns; the login test reads the email from accountName and the ID
 * token from idToken.
 */
package com.s.google;

public class HTGoogleAccount {

    public String id;
    public String accountName;
    public String accessToken;
    public String idToken;
}
