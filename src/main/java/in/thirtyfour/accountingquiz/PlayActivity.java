/*
 * Runs one timed quiz round over the question list passed in the starting intent. onCreate builds
 * the views and shows a random first question. Each tap on an answer row or its coin goes through
 * performTap, which scores a match, shows a hint on the first miss and skips ahead on the third
 * miss. The next question is picked by initializePlayStatistics and getStatus so that it differs
 * from the current one. displayQuestion then fills it in after the 800 ms row slide. Score and
 * indexes are static, so they outlive one screen instance, and the inner CustomTimer ends the
 * round by opening the score screen once time runs out.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.thirtyfour.accountingquiz.constants.Keys;
import in.thirtyfour.accountingquiz.constants.Question;
import in.thirtyfour.accountingquiz.helper.SoundEffects;
import in.thirtyfour.accountingquiz.helper.Timer;
import in.thirtyfour.accountingquiz.helper.TinyDB;

import java.util.ArrayList;
import java.util.Random;

public class PlayActivity extends Activity implements View.OnClickListener {

    /**
     * Running total kept across screen instances: it is static and is cleared only in onCreate
     * when the intent carries GAME_RESET as true, so a screen opened without that flag continues
     * the earlier score. CustomTimer passes it to the score screen and stores it as the best score
     * when it is higher.
     */
    private static int SCORE;
    /**
     * Misses on the current question. performActions and displayQuestion set it back to 0 each
     * time a new question is shown or scheduled.
     */
    private static int WRONG_ATTEMPT;
    /**
     * Index in playableSet of the question on screen; onClick passes it to performTap for answer
     * checking and hints.
     */
    public static int currentRandomIndex;
    /**
     * Candidate index for the next question, redrawn by getStatus until it differs from
     * currentRandomIndex.
     */
    public static int nextRandomIndex;
    /**
     * Whether hints are shown; initializeUserInterface loads it from the ENABLE_HELP setting,
     * which counts as true when unset.
     */
    private static boolean isHelpAvailable = true;
    /**
     * Replaced in onCreate by the list from the intent, so every index from generateRandomNumber
     * refers to that list.
     */
    ArrayList<Question> playableSet = new ArrayList<>();

    RelativeLayout firstRow, secondRow, thirdRow, fourthRow;
    ImageView firstCoin, secondCoin, thirdCoin, fourthCoin;
    TextView firstAnswer, secondAnswer, thirdAnswer, fourthAnswer;
    TextView tvCountdownTimer, tvScoreView, questionText;
    RelativeLayout layoutHint;
    ImageView pause;

    TranslateAnimation moveUp;
    Animation shake, appear, disappear;

    Timer countdownTimer;

    TinyDB database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_play);

        playableSet = getIntent().getParcelableArrayListExtra(Keys.DATA_HOLDER);

        //detect if the game was restarted
        if (getIntent().getBooleanExtra(Keys.GAME_RESET, false))
        {
            SCORE = 0; //reset score
        }

        // Views, listeners and animations must exist before performActions fills them and may
        // start moveUp or shake.
        initializeUserInterface();
        performActions();
    }


    /**
     * Returns an index from 0 to size - 1. For a list of 5, max is 4 and nextInt(5) yields 0 to 4.
     * An empty list gives a bound of 0, which nextInt rejects with IllegalArgumentException. A
     * null list fails on size(). Both failures show the error dialog and return 0.
     */
    private int generateRandomNumber()
    {
        int min = 0;
        int max = 0;
        int random = min; //init with min as default
        try
        {
            max = playableSet.size() - 1;
            random += new Random().nextInt(max - min + 1);
        }
        catch (IllegalArgumentException iae)
        {
            displayErrorDialog();
            return random;
        }
        catch (Exception e)
        {
            displayErrorDialog();
        }
        return random > max ? generateRandomNumber() : random;
    }

    private void displayErrorDialog()
    {
        // The dialog is not cancelable, so the only way out is Refresh. Refresh relaunches this
        // screen with its own intent, and so with the same question list extra, then closes the
        // current one.
        new AlertDialog.Builder(PlayActivity.this)
                .setTitle(getResources().getString(R.string.app_name).concat(" says,"))
                .setCancelable(false)
                .setMessage("Ooops! Something went wrong.")
                .setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        Intent intentRefresh = getIntent();
                        // Skips the transition so the relaunch looks like an in-place reload.
                        intentRefresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intentRefresh);
                        finish();
                    }
                }).show();
    }

    private void initializeUserInterface()
    {
        // Settings store, read later for the timer, sound and help flags and used to save the best
        // score.
        database = new TinyDB(this);

        isHelpAvailable = database.getBoolean(Keys.ENABLE_HELP, true);

        pause = findViewById(R.id.pause);
        tvCountdownTimer = findViewById(R.id.timer_countdown);
        tvScoreView = findViewById(R.id.scoreview);
        layoutHint = findViewById(R.id.custom_snackbar_layout);

        questionText = findViewById(R.id.question_text);

        firstCoin = findViewById(R.id.coin_a);
        secondCoin = findViewById(R.id.coin_b);
        thirdCoin = findViewById(R.id.coin_c);
        fourthCoin = findViewById(R.id.coin_d);

        firstRow = findViewById(R.id.row_a);
        secondRow = findViewById(R.id.row_b);
        thirdRow = findViewById(R.id.row_c);
        fourthRow = findViewById(R.id.row_d);

        firstAnswer = findViewById(R.id.answer_a);
        secondAnswer = findViewById(R.id.answer_b);
        thirdAnswer = findViewById(R.id.answer_c);
        fourthAnswer = findViewById(R.id.answer_d);

        // A row's coin and its answer text share one handler, so tapping either counts as choosing
        // that option.
        firstCoin.setOnClickListener(this);
        secondCoin.setOnClickListener(this);
        thirdCoin.setOnClickListener(this);
        fourthCoin.setOnClickListener(this);
        firstAnswer.setOnClickListener(this);
        secondAnswer.setOnClickListener(this);
        thirdAnswer.setOnClickListener(this);
        fourthAnswer.setOnClickListener(this);
        // Tapping the hint box dismisses it through hideHint.
        layoutHint.setOnClickListener(this);

        //set default value for hint layout
        layoutHint.setVisibility(View.INVISIBLE);

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        appear = AnimationUtils.loadAnimation(this, R.anim.appear);
        disappear = AnimationUtils.loadAnimation(this, R.anim.disappear);
        // The fade only changes how the box is drawn. Setting INVISIBLE when it ends takes the box
        // out of view and stops it catching taps.
        disappear.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutHint.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Slides a row 1000 pixels up over 800 ms. fillAfter keeps the row there until
        // resetAnimation clears it when the next question is drawn.
        moveUp = new TranslateAnimation(0, 0, 0, -1000);
        moveUp.setDuration(800);
        moveUp.setFillAfter(true);


        moveUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Options are locked while a correct row slides away, so taps during the slide are
                // ignored.
                firstCoin.setEnabled(false);
                secondCoin.setEnabled(false);
                thirdCoin.setEnabled(false);
                fourthCoin.setEnabled(false);

                firstAnswer.setEnabled(false);
                secondAnswer.setEnabled(false);
                thirdAnswer.setEnabled(false);
                fourthAnswer.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Re-enabled when the slide ends; the slide has the same length as the delay in
                // displayQuestion.
                firstCoin.setEnabled(true);
                secondCoin.setEnabled(true);
                thirdCoin.setEnabled(true);
                fourthCoin.setEnabled(true);

                firstAnswer.setEnabled(true);
                secondAnswer.setEnabled(true);
                thirdAnswer.setEnabled(true);
                fourthAnswer.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Drops the offset left by moveUp and any running shake, so rows and coins return to their
     * layout positions before they are shown again.
     */
    private void resetAnimation()
    {
        firstRow.clearAnimation();
        secondRow.clearAnimation();
        thirdRow.clearAnimation();
        fourthRow.clearAnimation();

        firstCoin.clearAnimation();
        secondCoin.clearAnimation();
        thirdCoin.clearAnimation();
        fourthCoin.clearAnimation();
    }

    /**
     * Shows the first question. Rows whose option text is empty are hidden. No row is set VISIBLE
     * here, because rows start visible from the layout. An empty list leaves only the error dialog.
     */
    private void performActions()
    {
        // The index is drawn before the empty check because generateRandomNumber is what raises
        // the error dialog for an empty list.
        currentRandomIndex = generateRandomNumber();
        if(playableSet.isEmpty())
        {
            return;
        }
        WRONG_ATTEMPT = 0;

        String question = playableSet.get(currentRandomIndex).getQuestion();
        String a = playableSet.get(currentRandomIndex).getA();
        String b = playableSet.get(currentRandomIndex).getB();
        String c = playableSet.get(currentRandomIndex).getC();
        String d = playableSet.get(currentRandomIndex).getD();

        questionText.setText(question);
        firstAnswer.setText(a);
        secondAnswer.setText(b);
        thirdAnswer.setText(c);
        fourthAnswer.setText(d);

        if(a.isEmpty())
        {
            firstRow.setVisibility(View.INVISIBLE);
        }
        if(b.isEmpty())
        {
            secondRow.setVisibility(View.INVISIBLE);
        }
        if(c.isEmpty())
        {
            thirdRow.setVisibility(View.INVISIBLE);
        }
        if(d.isEmpty())
        {
            fourthRow.setVisibility(View.INVISIBLE);
        }

        // The timer runs only when TIMER_STATUS is on, which is the default. Otherwise
        // countdownTimer stays null and the label is blanked; onResume and onDestroy check for
        // null.
        if(database.getBoolean(Keys.TIMER_STATUS, true))
        {
            // Interval 1000 and duration 60000 go to Timer as passed; onTick shows the remaining
            // whole seconds.
            countdownTimer = new CustomTimer(1000, 60000);
            countdownTimer.start();
        }
        else
        {
            tvCountdownTimer.setText("");
        }

        // Pause is wired only after a question is shown, so with an empty list tapping it does
        // nothing.
        pause.setOnClickListener(this);
    }

    /**
     * Draws again until nextRandomIndex differs from currentRandomIndex, then returns true. A list
     * of one question has no other, so that question is shown again.
     */
    private boolean getStatus()
    {
        boolean status = false;

        // Example: current 2 and next 2 in a list of 5 draws again, and a next of 4 returns true.
        // A size of 1 short-circuits, since every draw there is 0.
        if(currentRandomIndex != nextRandomIndex || playableSet.size() == 1)
        {
            status = true;
        }
        else
        {
            nextRandomIndex = generateRandomNumber();
            if(currentRandomIndex != nextRandomIndex)
            {
                status = true;
            }
            else
            {
                // Recurses until a different index comes up; with two or more questions each draw
                // has a chance to differ.
                status = getStatus();
            }
        }
        return status;
    }

    private void initializePlayStatistics(boolean hideLayout)
    {
        // Draws first; getStatus draws again if the result matches the current question.
        nextRandomIndex = generateRandomNumber();

        if(hideLayout)
        {
            // hideLayout is passed isHelpAvailable, so the hint box is touched only when hints may
            // be showing.
            layoutHint.setVisibility(View.INVISIBLE);
        }
        if(getStatus())
        {
            currentRandomIndex = nextRandomIndex;
            displayQuestion(currentRandomIndex);
        }
    }

    private boolean checkAnswer(int currentRandomIndex, String userAnswer)
    {
        // A match needs getCorrect to equal exactly one of "A" to "D", the letters onClick passes;
        // case matters.
        String correct = playableSet.get(currentRandomIndex).getCorrect();
        return correct.equals(userAnswer);
    }

    private void startMoveAnimation(int viewId)
    {
        // viewId 1 to 4 are rows a to d, as numbered in onClick; any other value starts nothing.
        switch (viewId) {
            case 1:
                firstRow.startAnimation(moveUp);
                break;
            case 2:
                secondRow.startAnimation(moveUp);
                break;

            case 3:
                thirdRow.startAnimation(moveUp);
                break;

            case 4:
                fourthRow.startAnimation(moveUp);
                break;
        }
    }

    private void performTap(int viewId, int currentRandomIndex, String userAnswer)
    {
        if(checkAnswer(currentRandomIndex, userAnswer))
        {
            SCORE++;
            if(database.getBoolean(Keys.ENABLE_SOUND, true))
            {
                SoundEffects.getInstance().playSound(2, this);
            }
            // The slide, hiding all rows and the delayed redraw together make the switch: rows go
            // INVISIBLE now, and displayQuestion shows the next question after 800 ms.
            startMoveAnimation(viewId);
            firstRow.setVisibility(View.INVISIBLE);
            secondRow.setVisibility(View.INVISIBLE);
            thirdRow.setVisibility(View.INVISIBLE);
            fourthRow.setVisibility(View.INVISIBLE);
            initializePlayStatistics(isHelpAvailable);
            // The label updates right after the next question is scheduled; the question itself
            // appears later.
            tvScoreView.setText("score ".concat(String.valueOf(SCORE)));
        }
        else
        {
            // Example with help on: the first miss shows the hint and shakes the coin, the second
            // only shakes, and the third shakes, hides the hint and moves on without a point.
            WRONG_ATTEMPT++;

            if(isHelpAvailable && WRONG_ATTEMPT == 1)
            {
                showHint(playableSet.get(currentRandomIndex).getHint(), true);
            }
            startShakeAnimation(viewId);

            // On the third miss the question is dropped, and the round goes on with a new one and
            // the same score.
            if(WRONG_ATTEMPT == 3)
            {
                if(isHelpAvailable)
                {
                    hideHint();
                }
                firstRow.setVisibility(View.INVISIBLE);
                secondRow.setVisibility(View.INVISIBLE);
                thirdRow.setVisibility(View.INVISIBLE);
                fourthRow.setVisibility(View.INVISIBLE);
                initializePlayStatistics(isHelpAvailable);
            }
        }

        // Logs the miss count at error level after every tap, hit or miss.
        Log.e("WRONG_ATTEMPT", "".concat(String.valueOf(WRONG_ATTEMPT)));
    }

    private void startShakeAnimation(int viewId)
    {
        // Sound 3 marks a miss and sound 2 a hit in performTap; both depend on ENABLE_SOUND, which
        // is on by default.
        if(database.getBoolean(Keys.ENABLE_SOUND, true))
        {
            SoundEffects.getInstance().playSound(3, this);
        }
        switch (viewId) {
            case 1:
                firstCoin.startAnimation(shake);
                break;
            case 2:
                secondCoin.startAnimation(shake);
                break;

            case 3:
                thirdCoin.startAnimation(shake);
                break;

            case 4:
                fourthCoin.startAnimation(shake);
                break;
        }
    }

    public void showHint(String hintText, boolean isWrongAttempt)
    {
        // Made VISIBLE before appear starts so the animation is drawn; the text goes into the
        // box's hint_content child.
        layoutHint.setVisibility(View.VISIBLE);
        TextView hintTextView = layoutHint.findViewById(R.id.hint_content);
        hintTextView.setText(hintText);
        layoutHint.startAnimation(appear);
    }

    public void hideHint()
    {
        // Visibility changes only when disappear ends, through its listener.
        layoutHint.startAnimation(disappear);
    }

    private void displayQuestion(final int currentRandomIndex)
    {
        // Cleared when the next question is scheduled, before the 800 ms wait.
        WRONG_ATTEMPT = 0;
        Handler handler = new Handler();
        // Waits 800 ms, the length of moveUp, before filling in the question, so the correct row
        // finishes sliding first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                String question = playableSet.get(currentRandomIndex).getQuestion();
                String a = playableSet.get(currentRandomIndex).getA();
                String b = playableSet.get(currentRandomIndex).getB();
                String c = playableSet.get(currentRandomIndex).getC();
                String d = playableSet.get(currentRandomIndex).getD();

                questionText.setText(question);
                firstAnswer.setText(a);
                secondAnswer.setText(b);
                thirdAnswer.setText(c);
                fourthAnswer.setText(d);

                resetAnimation();

                // Unlike performActions, each row is set both ways here, because performTap left
                // all four INVISIBLE.
                if(a.isEmpty())
                {
                    firstRow.setVisibility(View.INVISIBLE);
                }
                else
                {
                    firstRow.setVisibility(View.VISIBLE);
                }
                if(b.isEmpty())
                {
                    secondRow.setVisibility(View.INVISIBLE);
                }
                else
                {
                    secondRow.setVisibility(View.VISIBLE);
                }
                if(c.isEmpty())
                {
                    thirdRow.setVisibility(View.INVISIBLE);
                }
                else
                {
                    thirdRow.setVisibility(View.VISIBLE);
                }
                if(d.isEmpty())
                {
                    fourthRow.setVisibility(View.INVISIBLE);
                }
                else
                {
                    fourthRow.setVisibility(View.VISIBLE);
                }
            }
        }, 800);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // This also runs right after onCreate, so resume follows start. After PauseActivity
        // returns, it restarts the timer paused in onClick. An empty question list made no timer.
        if(countdownTimer != null && database.getBoolean(Keys.TIMER_STATUS, true))
        {
            countdownTimer.resume();
        }
    }

    /**
     * Stops the countdown, so it cannot open the score screen from a screen that is gone.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(countdownTimer != null)
        {
            countdownTimer.pause();
        }
    }

    @Override
    public void onClick(View view)
    {
        // Each answer or coin id maps to its row number and option letter for performTap, always
        // checked against the question now on screen.
        switch (view.getId())
        {
            case R.id.answer_a:
            case R.id.coin_a:
                performTap(1, currentRandomIndex, "A");
                break;

            case R.id.answer_b:
            case R.id.coin_b:
                performTap(2, currentRandomIndex, "B");
                break;

            case R.id.answer_c:
            case R.id.coin_c:
                performTap(3, currentRandomIndex, "C");
                break;

            case R.id.answer_d:
            case R.id.coin_d:
                performTap(4, currentRandomIndex, "D");
                break;

            case R.id.custom_snackbar_layout:
                hideHint();
                break;

            case R.id.pause:
                // The timer exists only with TIMER_STATUS on; onResume restarts it when
                // PauseActivity returns.
                if(database.getBoolean(Keys.TIMER_STATUS, true))
                {
                    countdownTimer.pause();
                }

                Intent loadPlayOptions = new Intent(PlayActivity.this, PauseActivity.class);
                // Hands the same question list to PauseActivity.
                loadPlayOptions.putParcelableArrayListExtra(Keys.DATA_HOLDER, playableSet);
                startActivity(loadPlayOptions);
                break;
        }
    }

    /**
     * Back is ignored, so the round cannot be left with the back key.
     */
    @Override
    public void onBackPressed()
    {

    }

    /**
     * Bridges the helper Timer to this screen: it shows the countdown and opens ScoreActivity once
     * when time runs out.
     */
    class CustomTimer extends Timer
    {

        /**
         * Set on the first redirect so that onTick and onFinish do not both open the score screen.
         */
        boolean isShown = false;
        public CustomTimer() {
            super();
        }

        public CustomTimer(long interval, long duration) {
            super(interval, duration);
        }

        @Override
        protected void onTick()
        {
            System.out.println("onTick called!");
            // runOnUiThread runs the view updates on the UI thread, whichever thread onTick is
            // called from.
            PlayActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Whole seconds, rounded down: 59999 ms shows 59, and anything under 1000 ms
                    // shows 0.
                    tvCountdownTimer.setText("time ".concat(String.valueOf(getRemainingTime()/1000)));

                    // The round ends as soon as the label reads 0, that is with under 1000 ms
                    // left.
                    if(!isShown && (getRemainingTime()/1000) == 0)
                    {
                        isShown = true;
                        Intent redirectToScoreCard = new Intent(PlayActivity.this, ScoreActivity.class);
                        redirectToScoreCard.putExtra(Keys.GAME_SCORE, SCORE);

                        // The best score is stored only when beaten; an unset value counts as 0.
                        int previousBestScore = database.getInt(Keys.BEST_SCORE, 0);
                        if(SCORE > previousBestScore)
                        {
                            database.putInt(Keys.BEST_SCORE, SCORE);
                        }
                        PlayActivity.this.startActivity(redirectToScoreCard);
                        // finish takes play off the back stack, so back from the score screen does
                        // not return here.
                        PlayActivity.this.finish();
                    }
                }
            });
        }

        @Override
        protected void onFinish() {
            System.out.println("onFinish called!");
            tvCountdownTimer.setText("finished");
            // Covers the case where no tick saw 0 seconds left.
            if(!isShown)
            {
                Intent redirectToScoreCard = new Intent(PlayActivity.this, ScoreActivity.class);
                redirectToScoreCard.putExtra(Keys.GAME_SCORE, SCORE);
                if(SCORE > database.getInt(Keys.BEST_SCORE, 0))
                {
                    database.putInt(Keys.BEST_SCORE, SCORE);
                }
                PlayActivity.this.startActivity(redirectToScoreCard);
                PlayActivity.this.finish();
            }
        }
    }
}
