/*
 * Runs real games through PlayActivity and checks scoring, sounds, hints, the three-miss rule, the
 * countdown and best score, pausing the clock, and odd question lists. startGame starts a game the
 * way the home screen does and keeps the question list and the controller. current() finds the
 * shown question through PlayActivity's static currentRandomIndex. tap() answers right or wrong by
 * the letter that getCorrect returns. The sound pool is read by reflection from the SoundEffects
 * singleton.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import in.thirtyfour.accountingquiz.constants.Keys;
import in.thirtyfour.accountingquiz.constants.Question;
import in.thirtyfour.accountingquiz.helper.SoundEffects;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PlayTest extends AppTestBase {
    /**
     * The order matches the letters A to D, so the index is the letter minus 'A'.
     */
    private static final int[] ANSWERS = {R.id.answer_a, R.id.answer_b, R.id.answer_c, R.id.answer_d};

    private ArrayList<Question> questions;
    private ActivityController<PlayActivity> controller;
    private PlayActivity play;

    /** Starts a game the way the home screen does. */
    private void startGame() {
        start(MainActivity.class).findViewById(R.id.play_the_game).performClick();
        Intent game = assertOpens(PlayActivity.class);
        questions = game.getParcelableArrayListExtra(Keys.DATA_HOLDER);
        // Robolectric only records started intents, so the intent MainActivity sent is replayed
        // into a new controller.
        controller = start(PlayActivity.class, game);
        play = controller.get();
    }

    private Question current() {
        // Reads static state, so it follows whichever PlayActivity was created most recently.
        return questions.get(PlayActivity.currentRandomIndex);
    }

    private String text(int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private void tap(boolean right) {
        // Example: a correct answer of "C" gives index 2, and a wrong tap takes (2 + 1) % 4 = 3,
        // which is answer_d. For "D" the wrong tap wraps to 0, which is answer_a.
        int correct = current().getCorrect().charAt(0) - 'A';
        play.findViewById(ANSWERS[right ? correct : (correct + 1) % 4]).performClick();
    }

    private static ShadowSoundPool sounds() throws Exception {
        // soundPool is private and is set only once init has run, so it is read after a game has
        // started.
        Field pool = SoundEffects.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(SoundEffects.getInstance()));
        // Clears earlier plays, such as the one made on starting, so that only later taps count.
        sounds.clearPlayed();
        return sounds;
    }

    @Test
    public void aRightAnswerScoresPlaysItsSoundAndMovesOn() throws Exception {
        startGame();
        ShadowSoundPool sounds = sounds();
        Question first = current();
        assertEquals(first.getQuestion(), text(R.id.question_text));
        assertEquals(first.getA(), text(R.id.answer_a));
        tap(true);
        // A right answer scores at once. The next question follows after a delay, which idling 800
        // ms covers.
        assertEquals("score 1", text(R.id.scoreview));
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_right));
        idle(800);
        // Compared by identity, since Question has no equals.
        assertNotEquals(first, current());
        assertEquals(current().getQuestion(), text(R.id.question_text));
    }

    @Test
    public void aFirstMissShowsTheHintAndTheThirdMovesOn() throws Exception {
        startGame();
        ShadowSoundPool sounds = sounds();
        Question first = current();
        View hint = play.findViewById(R.id.custom_snackbar_layout);
        tap(false);
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_wrong));
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(first.getHint(), text(R.id.hint_content));
        // A second miss still keeps the question. The third miss, once the delay has run, moves on
        // and scores nothing.
        tap(false);
        idle(800);
        assertEquals(first, current());
        tap(false);
        idle(800);
        assertNotEquals(first, current());
        assertEquals(current().getQuestion(), text(R.id.question_text));
        assertEquals("score 0", text(R.id.scoreview));
    }

    @Test
    public void withHelpAndSoundOffAMissShowsNoHintAndPlaysNothing() throws Exception {
        db.putBoolean(Keys.ENABLE_HELP, false);
        db.putBoolean(Keys.ENABLE_SOUND, false);
        startGame();
        ShadowSoundPool sounds = sounds();
        tap(false);
        // A miss and then a right tap: neither sound plays, and the hint stays INVISIBLE, hidden
        // but still laid out.
        tap(true);
        assertEquals(View.INVISIBLE, play.findViewById(R.id.custom_snackbar_layout).getVisibility());
        assertFalse(sounds.wasResourcePlayed(R.raw.sound_wrong));
        assertFalse(sounds.wasResourcePlayed(R.raw.sound_right));
    }

    @Test
    public void aNewGameForgetsTheLastGamesMisses() {
        startGame();
        tap(false);
        tap(false);
        // 60000 ms is the whole countdown, and it ends on the score screen.
        idle(60000);
        assertOpens(ScoreActivity.class);
        startGame();
        Question first = current();
        tap(false);
        assertEquals(View.VISIBLE, play.findViewById(R.id.custom_snackbar_layout).getVisibility());
        idle(800);
        assertEquals(first, current());
    }

    @Test
    public void shortQuestionListsNeitherHangNorCrash() {
        startGame();
        Intent one = new Intent(app, PlayActivity.class)
                .putParcelableArrayListExtra(Keys.DATA_HOLDER, new ArrayList<>(questions.subList(0, 1)));
        play = start(PlayActivity.class, one).get();
        tap(true);
        idle(800);
        assertEquals(questions.get(0).getQuestion(), text(R.id.question_text));
        assertEquals("score 1", text(R.id.scoreview));

        Intent none = new Intent(app, PlayActivity.class)
                .putParcelableArrayListExtra(Keys.DATA_HOLDER, new ArrayList<Question>());
        start(PlayActivity.class, none);
        assertEquals("Ooops! Something went wrong.", alertMessage());
    }

    @Test
    public void theCountdownEndsOnTheScoreScreenAndKeepsTheBest() {
        startGame();
        tap(true);
        // One second in, the display shows 59. The remaining 59000 ms end the game with a score of
        // 1, which replaces the stored best of 0.
        idle(1000);
        assertEquals("time 59", text(R.id.timer_countdown));
        idle(59000);
        Intent score = assertOpens(ScoreActivity.class);
        assertEquals(1, score.getIntExtra(Keys.GAME_SCORE, -1));
        assertEquals(1, db.getInt(Keys.BEST_SCORE, 0));
        assertTrue(play.isFinishing());
    }

    @Test
    public void aScoreBelowTheBestLeavesTheBest() {
        // The best is 5 and the game scores 1, so the best stays 5.
        db.putInt(Keys.BEST_SCORE, 5);
        startGame();
        tap(true);
        idle(60000);
        assertEquals(1, assertOpens(ScoreActivity.class).getIntExtra(Keys.GAME_SCORE, -1));
        assertEquals(5, db.getInt(Keys.BEST_SCORE, 0));
    }

    @Test
    public void aDestroyedGameOpensNoScoreScreen() {
        startGame();
        // Destroyed before the countdown ends: idling the full 60 s afterwards must start nothing.
        controller.pause().stop().destroy();
        idle(60000);
        assertNull(nextStarted());
    }

    @Test
    public void pauseStopsTheClockAndResumingRestartsIt() {
        startGame();
        // After 10 s the display shows time 50.
        idle(10000);
        assertEquals("time 50", text(R.id.timer_countdown));
        play.findViewById(R.id.pause).performClick();
        Intent pause = assertOpens(PauseActivity.class);
        // The pause screen receives as many questions as the game has.
        assertEquals(questions.size(), pause.getParcelableArrayListExtra(Keys.DATA_HOLDER).size());
        controller.pause().stop();
        // While the game is paused and stopped, 30 s pass and the display stays at 50, so the
        // clock stopped with the activity.
        idle(30000);
        assertEquals("time 50", text(R.id.timer_countdown));
        controller.restart().resume();
        idle(1000);
        // After one more second, either 49 or 48 is accepted, allowing for the part of a second
        // that was left when the game paused.
        assertTrue(text(R.id.timer_countdown).matches("time 4[89]"));
    }

    @Test
    public void withTheTimerOffThereIsNoCountdown() {
        db.putBoolean(Keys.TIMER_STATUS, false);
        startGame();
        // With the timer off, the countdown text stays empty, 61 s start nothing, and pause still
        // works.
        assertEquals("", text(R.id.timer_countdown));
        idle(61000);
        assertNull(nextStarted());
        play.findViewById(R.id.pause).performClick();
        assertOpens(PauseActivity.class);
    }
}
