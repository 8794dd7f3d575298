/*
 * Runs the launch screen, which asks for network permissions, waits two seconds, then routes to
 * MainActivity or RegisterActivity. checkPermissions either calls performActions at once or
 * requests the permissions. onRequestPermissionsResult then calls performActions on a grant or
 * finishes on refusal. performActions creates the TinyDB that splashscreen reads after the delay,
 * so splashscreen must not run before it; Facebook app events are activated on resume and
 * deactivated on pause.
 */
package in.thirtyfour.accountingquiz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;

import in.thirtyfour.accountingquiz.constants.Keys;
import in.thirtyfour.accountingquiz.global.Global_function;
import in.thirtyfour.accountingquiz.helper.TinyDB;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends Activity {

    private static final long SPLASH_DISPLAY_LENGTH = 1000;
    /**
     * Delay in milliseconds before routing, used by performActions.
     */
    private static int SPLASH_TIME_OUT = 2000;
    TinyDB database;
    String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.INTERNET};
    private final int PERMISSION_ALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        checkPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                return Base64.encodeToString(md.digest(), Base64.DEFAULT);
            } else
                return "SHA-help_one generation: epic failed";
        } catch (PackageManager.NameNotFoundException e) {
            return "SHA-help_one generation: the key count not be generated: NameNotFoundException thrown";
        } catch (NoSuchAlgorithmException e) {
            return "SHA-help_one generation: the key count not be generated: NoSuchAlgorithmException thrown";
        }
    }

    private void performActions(){
        database = new TinyDB(SplashActivity.this);
        // After SPLASH_TIME_OUT (2000 ms) it routes and then finishes, so the splash does not stay
        // in the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashscreen();
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Check FaceBook Token expire or not
     */
    public boolean isFacebookLoggedIn() {
        // A missing token and an expired token both count as logged out.
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    private void checkPermissions(){
        if (!Global_function.hasPermissions(SplashActivity.this,PERMISSIONS)){
            ActivityCompat.requestPermissions(SplashActivity.this,PERMISSIONS,PERMISSION_ALL);
        }
        else {
            performActions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        switch (requestCode)
        {
            case PERMISSION_ALL :
                // Success is decided by grantResults[0]; an empty result array, which Android
                // delivers when the request is interrupted, counts as refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    performActions();
                }
                else {
                    // Builds a newline-separated list of every requested permission, e.g.
                    // "\nandroid.permission.ACCESS_NETWORK_STATE\nandroid.permission.INTERNET",
                    // shown through Global_function.getToastMessage before the screen closes.
                    StringBuilder permissionList = new StringBuilder();
                    for (String permission : permissions) {
                        permissionList.append("\n").append(permission);
                    }
                    Global_function.getToastMessage(permissionList.toString());
                    finish();
                }
                break;
        }

    }

    /**
     * Back is ignored so the delayed routing always completes.
     */
    @Override
    public void onBackPressed() {
    }

    public void splashscreen() {
        // Any one of a valid Facebook token, isRegistered or isSkipped sends the user to
        // MainActivity, and only with none of them is RegisterActivity shown; a Facebook sign-in
        // stores no flag, so for those users the token alone decides.
        if (isFacebookLoggedIn() || database.getBoolean(Keys.isRegistered, false) || database.getBoolean(Keys.isSkipped, false))
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        else {
            startActivity(new Intent(SplashActivity.this, RegisterActivity.class));
        }
    }


}
