/*
 * Tests the topics screen: fifteen topic switches, the fc switch, the PDF switch and the lock that
 * buys premium. Switch results are read from db, and the PDF result from the files directory and
 * the next intent. Purchase outcomes are read from a toast, an alert or db after idle lets
 * BillingProcessor's posted callbacks run. setOwned works on a static set, so a product marked
 * owned stays owned for every processor created later.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Switch;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import in.thirtyfour.accountingquiz.constants.AppData;
import in.thirtyfour.accountingquiz.constants.DataSource;
import in.thirtyfour.accountingquiz.constants.Keys;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class TopicsTest extends AppTestBase {

    @Test
    public void eachTopicSwitchAndTheFcSwitchAreStored() {
        // switches and keys are matched by index, so both arrays must keep the same length and
        // order.
        int[] switches = {R.id.basic_one, R.id.basic_two, R.id.basic_three, R.id.basic_four, R.id.basic_five,
                R.id.harder_one, R.id.harder_two, R.id.harder_three, R.id.harder_four, R.id.harder_five,
                R.id.platinum_one, R.id.platinum_two, R.id.platinum_three, R.id.platinum_four, R.id.platinum_five};
        String[] keys = {Keys.BASIC_ONE, Keys.BASIC_TWO, Keys.BASIC_THREE, Keys.BASIC_FOUR, Keys.BASIC_FIVE,
                Keys.HARDER_ONE, Keys.HARDER_TWO, Keys.HARDER_THREE, Keys.HARDER_FOUR, Keys.HARDER_FIVE,
                Keys.PLATINUM_ONE, Keys.PLATINUM_TWO, Keys.PLATINUM_THREE, Keys.PLATINUM_FOUR, Keys.PLATINUM_FIVE};
        TopicsActivity topics = start(TopicsActivity.class);
        for (int i = 0; i < switches.length; i++) {
            Switch topic = topics.findViewById(switches[i]);
            // Whatever the starting state, the switch is flipped and the read uses the old state
            // as default, so a match proves the new value was written.
            boolean wasOn = topic.isChecked();
            topic.setChecked(!wasOn);
            assertEquals(keys[i], !wasOn, db.getBoolean(keys[i], wasOn));
        }
        ((Switch) topics.findViewById(R.id.fc_state)).setChecked(true);
        assertTrue(db.getBoolean(Keys.FC_ENABLED, false));
        // A new screen shows basic_one on, so the loop turned it on and the screen reads it back
        // from storage.
        assertTrue(((Switch) start(TopicsActivity.class).findViewById(R.id.basic_one)).isChecked());

        TextView link = topics.findViewById(R.id.fc_download_link);
        URLSpan[] urls = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        // The download link's text carries a URLSpan whose first target must be LINK_FC.
        assertEquals(DataSource.LINK_FC, urls[0].getURL());
    }

    @Test
    public void thePdfSwitchCopiesTheQuizBankAndOpensItOnce() throws Exception {
        TopicsActivity topics = start(TopicsActivity.class);
        Switch pdf = topics.findViewById(R.id.pdf);
        pdf.setChecked(true);
        // The PDF asset must be copied byte for byte into the app's files directory under the same
        // name.
        File copy = new File(app.getFilesDir(), DataSource.PDF_QUIZ_BANK);
        try (InputStream asset = app.getAssets().open(DataSource.PDF_QUIZ_BANK)) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is shared through a content URI of the app's provider, with read permission
        // granted to whatever opens it.
        assertEquals("content://in.thirtyfour.accountingquiz.provider/files/quiz_bank.pdf", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The switch turns itself back off and no second intent follows, so one toggle opens the
        // PDF once.
        assertFalse(pdf.isChecked());
        assertNull(nextStarted());
    }

    @Test
    public void unlockAllEndsUnpaidOrSaysItIsOwned() {
        TopicsActivity unpaid = start(TopicsActivity.class);
        unpaid.findViewById(R.id.lock).performClick();
        // idle(0) lets the posted onBillingError run. The read defaults to true, so false here can
        // only come from a value the screen wrote.
        idle(0);
        assertFalse(db.getBoolean(Keys.IS_PREMIUM, true));

        BillingProcessor.setOwned(AppData.ID_PRODUCT_PREMIUM, true);
        start(TopicsActivity.class).findViewById(R.id.lock).performClick();
        // When the product is owned before the screen starts, the lock shows an alert instead of
        // buying.
        assertEquals("You have already unlocked all features.", alertMessage());
    }

    @Test
    public void aCompletedPurchaseUnlocksAll() {
        TopicsActivity topics = start(TopicsActivity.class);
        // Unlike the test above, ownership is set after the screen starts, so the click ends in
        // the unlock toast and a stored IS_PREMIUM rather than the alert.
        BillingProcessor.setOwned(AppData.ID_PRODUCT_PREMIUM, true);
        topics.findViewById(R.id.lock).performClick();
        idle(0);
        assertEquals("All Contents has been Unlocked!", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getBoolean(Keys.IS_PREMIUM, false));
    }

    @Test
    public void unlockAllBeforeBillingIsReadyAlerts() {
        // Only create() runs here, so the lock is clicked before the screen treats billing as
        // ready.
        TopicsActivity topics = Robolectric.buildActivity(TopicsActivity.class).create().get();
        topics.findViewById(R.id.lock).performClick();
        assertEquals(DataSource.BILLING_NOT_AVAILABLE, alertMessage());
    }

    @Test
    public void displayAlertWithASwitchSetsItOnOk() {
        TopicsActivity topics = start(TopicsActivity.class);
        Switch basicOne = topics.findViewById(R.id.basic_one);
        // The false argument is the state the switch is given on OK, and checking the switch first
        // shows that OK sets it back.
        TopicsActivity.displayAlert(topics, "Unlock first", basicOne, false);
        basicOne.setChecked(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(basicOne.isChecked());
        assertEquals("Unlock first", alertMessage());
    }

    @Test
    public void backOpensMain() {
        TopicsActivity topics = start(TopicsActivity.class);
        topics.findViewById(R.id.back_button).performClick();
        assertOpens(MainActivity.class);
        assertTrue(topics.isFinishing());
    }
}
