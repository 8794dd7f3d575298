/*
 * Starts SubscribeActivity with the email and email_status extras that the register flow sends,
 * then taps goal images to open the sign-up dialog. The first test checks that the dialog is
 * filled from the extra and that it rejects empty and malformed input while staying open. The
 * second checks that closing the dialog also finishes the screen.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SubscribeTest extends AppTestBase {

    private SubscribeActivity startWithEmail() {
        Intent intent = new Intent(app, SubscribeActivity.class)
                .putExtra("email", "learner@quizapp.example").putExtra("email_status", true);
        return start(SubscribeActivity.class, intent).get();
    }

    @Test
    public void aGoalOpensThePrefilledDialogWhichChecksTheEmail() {
        SubscribeActivity subscribe = startWithEmail();
        subscribe.findViewById(R.id.iv_subscribe_pass_the_cpa_exam).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.et_dialogue_signup_email);
        assertEquals("learner@quizapp.example", email.getText().toString());

        email.setText("");
        dialog.findViewById(R.id.btn_dialogue_signup_submit).performClick();
        assertEquals("Please enter email address", ShadowToast.getTextOfLatestToast());
        // The text has no at-sign, so it passes the empty check and fails the format check.
        email.setText("learner.quizapp.example");
        dialog.findViewById(R.id.btn_dialogue_signup_submit).performClick();
        assertEquals("Email format incorrect", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void closingTheDialogClosesTheScreenOpenedFromRegister() {
        SubscribeActivity subscribe = startWithEmail();
        subscribe.findViewById(R.id.iv_subscribe_work_at_firm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_signup_dialogue_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Closing the dialog also finishes the screen when it was started as startWithEmail starts
        // it.
        assertTrue(subscribe.isFinishing());
    }
}
