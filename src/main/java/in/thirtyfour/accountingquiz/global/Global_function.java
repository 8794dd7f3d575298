package in.thirtyfour.accountingquiz.global;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Patterns;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class Global_function {
    /**
     * The application context, kept from the last hasPermissions call for getToastMessage.
     */
    private static Context appContext;

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        appContext = context.getApplicationContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static boolean validationEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void getToastMessage(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
    }
}
