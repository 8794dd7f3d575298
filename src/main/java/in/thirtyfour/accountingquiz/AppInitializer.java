/*
 * Application subclass that starts ACRA crash reporting, set up by the annotation to mail reports
 * and show a toast, and then initialises the Facebook SDK.
 */
package in.thirtyfour.accountingquiz;

import android.app.Application;

import com.facebook.FacebookSdk;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        formKey = "",
        mailTo = "crashes@quizapp.example",
        resToastText = R.string.crash_text)
public class AppInitializer extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
