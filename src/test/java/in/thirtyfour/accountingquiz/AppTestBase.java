/*
 * Gives the Robolectric screen tests shared helpers. start builds an activity and runs it through
 * setup, idle moves the main looper's clock forward so posted work and timers run, and nextStarted
 * or assertOpens read the next intent the application recorded. It also fakes a share target and
 * reads the text of alerts and share choosers. After each test the premium product is reset to not
 * owned.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;

import in.thirtyfour.accountingquiz.constants.AppData;

import in.thirtyfour.accountingquiz.helper.TinyDB;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the app's screens the way the app starts them and reads what they open.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Writes made here are what the screens read, because both use the default preferences.
     */
    final TinyDB db = new TinyDB(app);

    @After
    public void nothingOwned() {
        // Ownership is set through a static call, so it would outlive the test unless it is reset
        // here.
        BillingProcessor.setOwned(AppData.ID_PRODUCT_PREMIUM, false);
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup runs create, start, postCreate, resume and visible, so the screen is fully shown
        // before any click.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Returns the controller so a test can drive later lifecycle steps such as pause, stop,
     * restart or destroy.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Intent nextStarted() {
        // Runs work that is already due first, so a start posted by a click is recorded before it
        // is read.
        idle(0);
        // Each call takes one recorded intent off the queue; null means nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next started activity, which must be the given screen. */
    Intent assertOpens(Class<?> screen) {
        Intent next = nextStarted();
        assertNotNull("nothing was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Installs an app that takes shared text. */
    void installShareTarget() {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "example.share";
        target.activityInfo.name = "example.share.ShareActivity";
        // Without something that resolves ACTION_SEND for text, the share buttons start nothing,
        // as LearnTest and PauseTest check.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
    }

    /** The text that a started chooser offers to share. */
    static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; the shared text is that intent's
        // EXTRA_TEXT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static String alertMessage() {
        // Only the latest dialog is read, so an older alert is not seen.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no alert", alert);
        return shadowOf(alert).getMessage().toString();
    }
}
