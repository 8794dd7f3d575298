/*
 * Stand-in for the Facebook SDK's LoginResult: never made, as nobody signs in.
 */
package com.facebook.login;

public class LoginResult {
}
