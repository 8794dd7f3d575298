/*
 * Covers the splash screen: its delayed routing, its permission handling and printHashKey. When
 * permissions are granted on the app shadow before start, the splash routes on. When they are not,
 * the tests answer its request through onRequestPermissionsResult. The isRegistered flag in db
 * decides whether it routes to Register or Main.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import in.thirtyfour.accountingquiz.constants.Keys;

import org.acra.ACRA;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;

public class StartTest extends AppTestBase {
    /**
     * The order of these two permissions is the order the toast expected for denied permissions
     * lists them in.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET};

    @Test
    public void firstRunOpensRegisterAfterTwoSeconds() {
        assertTrue(app instanceof AppInitializer);
        ACRA.getErrorReporter(); // throws unless the application initialised ACRA
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = start(SplashActivity.class);
        idle(1000);
        // Nothing starts after the first idle(1000), and Register opens only after the second.
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(1000);
        assertOpens(RegisterActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skippedOrRegisteredRunOpensMain() {
        // With isRegistered true the splash routes to Main instead of Register.
        db.putBoolean(Keys.isRegistered, true);
        shadowOf(app).grantPermissions(PERMISSIONS);
        start(SplashActivity.class);
        idle(2000);
        assertOpens(MainActivity.class);
    }

    @Test
    public void deniedPermissionsAreListedAndTheSplashCloses() {
        SplashActivity splash = start(SplashActivity.class);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Consumes the permission request intent, so later checks see only the activities the
        // splash starts.
        nextStarted(); // the system's permission request
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Each denied permission is put on its own line after a newline, so the text begins with a
        // newline.
        assertEquals("\n" + PERMISSIONS[0] + "\n" + PERMISSIONS[1], ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        idle(2000);
        // After the denial no routing happens, even after the full two-second wait.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void permissionsGrantedAtTheRequestRouteOn() {
        SplashActivity splash = start(SplashActivity.class);
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(2000);
        assertOpens(RegisterActivity.class);
    }

    @Test
    public void printHashKeyDigestsTheFirstSignature() throws Exception {
        // With an empty signature array there is no signature to digest, so the fixed failure
        // message is returned instead of a hash.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[0];
        assertEquals("SHA-help_one generation: epic failed", SplashActivity.printHashKey(app));

        Signature signature = new Signature(new byte[]{1, 2, 3});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        // The expected value is the SHA digest of the first signature's bytes, Base64 encoded with
        // the DEFAULT flags.
        byte[] sha = MessageDigest.getInstance("SHA").digest(signature.toByteArray());
        assertEquals(Base64.encodeToString(sha, Base64.DEFAULT), SplashActivity.printHashKey(app));
    }
}
