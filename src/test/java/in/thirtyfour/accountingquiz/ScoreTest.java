/*
 * Starts ScoreActivity with a game score in its intent and checks what the screen shows and where
 * its buttons go. score() builds that intent and text() reads a TextView by id. The lock test
 * depends on BillingProcessor, whose purchase posts onBillingError unless setOwned has marked the
 * premium product as owned.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import in.thirtyfour.accountingquiz.constants.AppData;
import in.thirtyfour.accountingquiz.constants.Keys;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScoreTest extends AppTestBase {

    private ScoreActivity score(int gameScore) {
        // Each call starts a new activity, so one test can compare several scores against the same
        // stored best.
        return start(ScoreActivity.class, new Intent(app, ScoreActivity.class).putExtra(Keys.GAME_SCORE, gameScore)).get();
    }

    private static String text(ScoreActivity score, int id) {
        return ((TextView) score.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThisGamesScoreAndTheBest() {
        db.putInt(Keys.BEST_SCORE, 5);
        // 7 beats the stored 5, so both fields read 7. The later score of 3 still shows 5 as best,
        // so showing 7 did not replace the stored best.
        ScoreActivity better = score(7);
        assertEquals("7", text(better, R.id.gamescore));
        assertEquals("7", text(better, R.id.bestscore));
        ScoreActivity worse = score(3);
        assertEquals("3", text(worse, R.id.gamescore));
        assertEquals("5", text(worse, R.id.bestscore));
    }

    @Test
    public void backAndHomeOpenMainAndSettingOpensSettings() {
        int[] buttons = {R.id.back_button, R.id.home, R.id.setting};
        Class<?>[] screens = {MainActivity.class, MainActivity.class, SettingsActivity.class};
        // The two arrays are matched by index: back and home lead to Main, and setting leads to
        // Settings. A new screen is started on each pass because the click finishes the previous
        // one.
        for (int i = 0; i < buttons.length; i++) {
            ScoreActivity score = score(1);
            score.findViewById(buttons[i]).performClick();
            assertOpens(screens[i]);
            assertTrue(score.isFinishing());
        }
    }

    @Test
    public void theLockStartsAPurchaseUnlessPremiumIsOwned() {
        ScoreActivity unpaid = score(1);
        unpaid.findViewById(R.id.lock).performClick();
        // Purchase answers through a posted runnable, so idle(0) has to come before the toast that
        // follows onBillingError is read.
        idle(0);
        assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(unpaid.isFinishing());

        // owned is a static set, so this mark holds for every processor created after it.
        BillingProcessor.setOwned(AppData.ID_PRODUCT_PREMIUM, true);
        ScoreActivity owned = score(1);
        owned.findViewById(R.id.lock).performClick();
        assertOpens(TopicsActivity.class);
        assertTrue(db.getBoolean(Keys.IS_DOWNLOADABLE, false));
    }

    @Test
    public void displayAlertShowsAnAlertThatOnlyOkCloses() {
        ScoreActivity.displayAlert(score(1), "Well played");
        assertEquals("Well played", alertMessage());
        assertEquals("Accounting Quiz says,", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }
}
