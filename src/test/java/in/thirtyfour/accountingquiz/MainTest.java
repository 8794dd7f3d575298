/*
 * Drives the home screen through each outcome: starting a game with the checked topics and
 * spending a free play, choosing between the two question sets, alerting when no topic is checked,
 * opening the other screens, rotating and closing banners, and the premium flow. That flow alone
 * lets the timer be turned off. play() is the shared path: it taps Play on a fresh MainActivity,
 * checks that PlayActivity was asked for a reset game, and returns the question list it was
 * handed.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.anjlab.android.iab.v3.BillingProcessor;

import in.thirtyfour.accountingquiz.constants.AppData;
import in.thirtyfour.accountingquiz.constants.DataSource;
import in.thirtyfour.accountingquiz.constants.Keys;
import in.thirtyfour.accountingquiz.constants.Question;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainTest extends AppTestBase {

    private ArrayList<Question> play() {
        // A fresh MainActivity is made on each call, so settings written to db just before take
        // effect.
        start(MainActivity.class).findViewById(R.id.play_the_game).performClick();
        Intent game = assertOpens(PlayActivity.class);
        assertTrue(game.getBooleanExtra(Keys.GAME_RESET, false));
        return game.getParcelableArrayListExtra(Keys.DATA_HOLDER);
    }

    /**
     * Compares by question text because Question has no equals. A set also drops duplicates, so
     * its size counts distinct questions.
     */
    private static Set<String> texts(List<Question> questions) {
        Set<String> texts = new HashSet<>();
        for (Question question : questions)
            texts.add(question.getQuestion());
        return texts;
    }

    @Test
    public void playStartsAGameWithTheCheckedTopicsAndSpendsAFreePlay() {
        // Starting from 3 makes the spend visible: one game leaves 2.
        db.putInt(Keys.REMAINING_PLAYS, 3);
        ArrayList<Question> questions = play();
        // A fresh install has these three topics checked, two questions each.
        List<String> checked = Arrays.asList(Keys.BASIC_TWO, Keys.BASIC_FOUR, Keys.HARDER_THREE);
        assertEquals(6, questions.size());
        for (Question question : questions)
            assertTrue(question.getTopic(), checked.contains(question.getTopic()));
        assertEquals(2, db.getInt(Keys.REMAINING_PLAYS, 0));

        // At zero a game still starts and the count stays 0. The -1 default would show if the key
        // were removed instead of kept.
        db.putInt(Keys.REMAINING_PLAYS, 0);
        play();
        assertEquals(0, db.getInt(Keys.REMAINING_PLAYS, -1));
    }

    @Test
    public void theFcSettingChoosesTheQuestionSet() {
        // Checking BASIC_ONE on top of the three default topics gives 8 questions in each set (3 ×
        // 2 + 2). retainAll then leaves what the sets share, which must be nothing.
        db.putBoolean(Keys.BASIC_ONE, true);
        Set<String> withoutFc = texts(play());
        db.putBoolean(Keys.FC_ENABLED, true);
        Set<String> withFc = texts(play());
        assertEquals(8, withoutFc.size());
        assertEquals(8, withFc.size());
        withFc.retainAll(withoutFc);
        assertTrue(withFc.isEmpty());
    }

    @Test
    public void noTopicCheckedAlertsThenOpensTopics() {
        // Unchecking the three default topics leaves none checked.
        db.putBoolean(Keys.BASIC_TWO, false);
        db.putBoolean(Keys.BASIC_FOUR, false);
        db.putBoolean(Keys.HARDER_THREE, false);
        start(MainActivity.class).findViewById(R.id.play_the_game).performClick();
        // The text must match exactly, including the trailing space.
        assertEquals("Please select at least one topic. ", alertMessage());
        assertNull(nextStarted());
        // Only the alert's positive button moves on to Topics.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpens(TopicsActivity.class);
    }

    @Test
    public void buttonsOpenTopicsSettingsAndLearn() {
        int[] buttons = {R.id.list_topics, R.id.settings, R.id.learn};
        Class<?>[] screens = {TopicsActivity.class, SettingsActivity.class, LearnActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each button needs its own MainActivity because the click finishes the one it came
            // from.
            MainActivity main = start(MainActivity.class);
            main.findViewById(buttons[i]).performClick();
            assertOpens(screens[i]);
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void bannersRotateEveryThreeSecondsCloseAndOpenTheirLinks() throws Exception {
        MainActivity main = start(MainActivity.class);
        ImageView banner = main.findViewById(R.id.image_ads);
        assertEquals(R.drawable.courses_ad_vertical_1, shadowOf(banner.getDrawable()).getCreatedFromResId());
        // Idling the looper alone would not fire the rotation. The sleep lets it fire, and the
        // idle that follows runs what it posted.
        Thread.sleep(3300); // the rotation runs on a real-time timer
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.courses_ad_vertical_2, shadowOf(banner.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.rl_courses).performClick();
        // Each banner area opens its own page through a view intent.
        assertEquals("https://courses-portal.example/sales/", nextStarted().getDataString());
        main.findViewById(R.id.rl_know1).performClick();
        assertEquals("https://courses-portal.example/kyn/", nextStarted().getDataString());
        main.findViewById(R.id.img_close).performClick();
        // Closing hides the whole banner area with GONE, so it takes no space.
        assertEquals(View.GONE, main.findViewById(R.id.rl_ads).getVisibility());
    }

    @Test
    public void noAdsAndTheTimerSwitchEndUnpaid() {
        MainActivity main = start(MainActivity.class);
        Switch timer = main.findViewById(R.id.switch_timer);
        // Without premium, turning the timer off is undone and TIMER_STATUS stays true.
        timer.setChecked(false);
        idle(0);
        assertTrue(timer.isChecked());
        assertTrue(db.getBoolean(Keys.TIMER_STATUS, false));
        main.findViewById(R.id.btn_no_ads).performClick();
        idle(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The default of true in this read means the screen must have stored false, not just left
        // the key unset.
        assertFalse(db.getBoolean(Keys.IS_PREMIUM, true));
    }

    @Test
    public void billingNotReadyAlerts() {
        // Only create runs, not the full setup, which in this test leaves billing not ready when
        // the button is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        main.findViewById(R.id.btn_no_ads).performClick();
        assertEquals(DataSource.BILLING_NOT_AVAILABLE, alertMessage());
    }

    @Test
    public void ownedPremiumLetsTheTimerOff() {
        // Ownership is set before the screen starts, so the screen already stores IS_PREMIUM as
        // true at start.
        BillingProcessor.setOwned(AppData.ID_PRODUCT_PREMIUM, true);
        MainActivity main = start(MainActivity.class);
        assertTrue(db.getBoolean(Keys.IS_PREMIUM, false));
        ((Switch) main.findViewById(R.id.switch_timer)).setChecked(false);
        idle(0);
        // The default of true means false must really be stored.
        assertFalse(db.getBoolean(Keys.TIMER_STATUS, true));
        main.findViewById(R.id.btn_no_ads).performClick();
        assertEquals("You have already unlocked all features.", alertMessage());
    }

    @Test
    public void aCompletedPurchaseUnlocksAndTurnsTheTimerOff() {
        MainActivity main = start(MainActivity.class);
        // Ownership is set only after start, so the click completes a purchase instead of finding
        // it owned. The result is a toast, IS_PREMIUM set to true, and the timer switch turned off
        // and stored as off.
        BillingProcessor.setOwned(AppData.ID_PRODUCT_PREMIUM, true);
        main.findViewById(R.id.btn_no_ads).performClick();
        idle(0);
        assertEquals("Basic Level has been Purchased!", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getBoolean(Keys.IS_PREMIUM, false));
        assertFalse(((Switch) main.findViewById(R.id.switch_timer)).isChecked());
        assertFalse(db.getBoolean(Keys.TIMER_STATUS, true));
    }
}
