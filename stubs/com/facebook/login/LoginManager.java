/*
 * Stand-in for the Facebook SDK's LoginManager. No sign-in service is rebuilt here: every sign-in
 * ends in the registered callback's onError.
 */
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Called by LoginButton. */
    public void logIn() {
        if (callback != null)
            callback.onError(new FacebookException("Facebook sign-in is not available."));
    }
}
