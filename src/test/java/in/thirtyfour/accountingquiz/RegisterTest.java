/*
 * Drives the registration screen through its buttons and checks where each one leads. Each test
 * starts RegisterActivity, clicks a view, and then reads the result from the db preferences, the
 * latest toast or dialog, or the next started intent. Email sign-up is followed through its dialog
 * in order: no network, empty input, a malformed address, and then a valid address that is trimmed
 * and handed to SubscribeActivity. The privacy text is checked by finding its clickable span and
 * firing that span directly.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import in.thirtyfour.accountingquiz.constants.Keys;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    @Test
    public void eachVisitResetsTheFreePlaysAndSkipOpensHelp() {
        // Zero is stored first, so reading 3 afterwards shows that the screen wrote the count
        // itself and did not just fall back to the default.
        db.putInt(Keys.REMAINING_PLAYS, 0);
        RegisterActivity register = start(RegisterActivity.class);
        assertEquals(3, db.getInt(Keys.REMAINING_PLAYS, 0));
        register.findViewById(R.id.skip).performClick();
        assertOpens(HelpActivity.class);
        assertTrue(db.getBoolean(Keys.isSkipped, false));
        assertTrue(register.isFinishing());
    }

    @Test
    public void emailSignUpNeedsInternetAndAWellFormedAddress() {
        RegisterActivity register = start(RegisterActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click must stop at the toast, and the null latest dialog
        // shows the email dialog was never built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        register.findViewById(R.id.signup_email).performClick();
        assertEquals("Please connect with Internet.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A connected network is set on the same shadow, so the next click passes the connectivity
        // check and opens the dialog.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        register.findViewById(R.id.signup_email).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.et_dialogue_signup_email);
        dialog.findViewById(R.id.btn_dialogue_signup_submit).performClick();
        assertEquals("Please enter email address", ShadowToast.getTextOfLatestToast());
        // An address with nothing after the at-sign gets past the empty check but fails the format
        // check, and nothing may start.
        email.setText("learner@");
        dialog.findViewById(R.id.btn_dialogue_signup_submit).performClick();
        assertEquals("Email format incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Spaces are left around the address so that the extra checked below shows it was trimmed
        // before being passed on.
        email.setText(" learner@quizapp.example ");
        dialog.findViewById(R.id.btn_dialogue_signup_submit).performClick();
        Intent subscribe = assertOpens(SubscribeActivity.class);
        assertEquals("learner@quizapp.example", subscribe.getStringExtra("email"));
        assertTrue(subscribe.getBooleanExtra("email_status", false));

        dialog.findViewById(R.id.iv_signup_dialogue_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void facebookSignInErrorShowsAnAlert() {
        RegisterActivity register = start(RegisterActivity.class);
        register.findViewById(R.id.signup_facebook).performClick();
        assertEquals("Facebook sign-in is not available.", alertMessage());
        assertNull(nextStarted());
    }

    @Test
    public void privacyLinkOpensThePolicy() {
        RegisterActivity register = start(RegisterActivity.class);
        TextView policy = register.findViewById(R.id.textPrivacyPolicy);
        // Only the first span is used, and its start and end must enclose exactly the word terms.
        ClickableSpan[] links = ((Spannable) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        assertEquals("terms", policy.getText().subSequence(
                ((Spannable) policy.getText()).getSpanStart(links[0]), ((Spannable) policy.getText()).getSpanEnd(links[0])).toString());
        links[0].onClick(policy);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://privacy.example/privacy-policy-ios-apps/", view.getDataString());
    }
}
