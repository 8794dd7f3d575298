/*
 * Stand-in for the Facebook SDK's AccessToken: nobody is ever signed in, so there is no token.
 */
package com.facebook;

public final class AccessToken {
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public boolean isExpired() {
        return true;
    }
}
