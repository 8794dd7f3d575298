/*
 * Home screen of the quiz. On creation it loads one of two bundled question sets, chosen by the
 * stored FC_ENABLED flag, wires the navigation buttons, rotates a promotional banner every three
 * seconds and connects to in-app billing. Pressing play narrows the loaded questions to the topics
 * switched on in TinyDB and hands them to PlayActivity. Billing callbacks set isResponseReady and
 * hasPremiumPurchased, and the purchase button and timer switch read both before starting a
 * purchase or showing an alert. A completed premium purchase also turns the stored timer setting
 * off.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import in.thirtyfour.accountingquiz.constants.AppData;
import in.thirtyfour.accountingquiz.constants.DataSource;
import in.thirtyfour.accountingquiz.constants.Keys;
import in.thirtyfour.accountingquiz.constants.Question;
import in.thirtyfour.accountingquiz.helper.SoundEffects;
import in.thirtyfour.accountingquiz.helper.TinyDB;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    /**
     * Only one of these two lists is filled at a time: traversePList clears both and fills the one
     * matching the flag it is given.
     */
    ArrayList<Question> accountingFcEnabledQuestions = new ArrayList<>();
    ArrayList<Question> accountingFcDisabledQuestions = new ArrayList<>();
    TinyDB database;
    Button playGame, listTopics, btn_no_ads;
    ImageView goHome, settings, learn, img_close, image_ads;
    ImageView img_close_know1, img_close_know2;
    RelativeLayout rl_ads, rl_courses, rl_know1, rl_know2;
    Switch timerSwitch;
    /**
     * Both start false; only onBillingInitialized and onProductPurchased set them to true.
     */
    boolean isResponseReady = false, hasPremiumPurchased = false;
    Context mContext;
    BillingProcessor bp;
    Timer bannerTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // Must run first, because it creates the database read on the next line.
        initializeUserInterface();
        traversePList(database.getBoolean(Keys.FC_ENABLED, false)); // traverse property list of the question set matching the FC setting


    }

    /**
     * Opens the asset for the chosen set, parses it as an NSDictionary root and hands its
     * "QuestionArray" entries to populateArrayList.
     */
    private void traversePList(boolean isEnabled) {
        try {
            NSDictionary rootDict = null;
            InputStream rawPlist;
            if (isEnabled) {
                rawPlist = getApplicationContext().getAssets().open(DataSource.PLIST_FC_ENABLED_SOURCE); // source file of FC enabled questions
                rootDict = (NSDictionary) PropertyListParser.parse(rawPlist);
            } else {
                rawPlist = getApplicationContext().getAssets().open(DataSource.PLIST_FC_DISABLED_SOURCE); // source file of FC disabled questions
                rootDict = (NSDictionary) PropertyListParser.parse(rawPlist);
            }
            // The whole list is already parsed into memory, so the stream can be closed before the
            // data is used.
            rawPlist.close();
            NSArray questionList = (NSArray) rootDict.objectForKey("QuestionArray");
            accountingFcEnabledQuestions.clear();
            accountingFcDisabledQuestions.clear();
            populateArrayList(questionList.getArray(), isEnabled);

        } catch (Exception e) {
            // A failure to open, parse or cast is only logged; the lists then keep their earlier
            // contents, which on first load are empty.
            e.printStackTrace();
        }
    }

    /**
     * Builds a Question from each dictionary entry and appends it to the list selected by
     * isEnabled.
     */
    private void populateArrayList(NSObject[] questionList, boolean isEnabled) {
        for (int i = 0; i < questionList.length; i++) {
            // The class check is exact, so any array entry that is not an NSDictionary is skipped
            // silently.
            if (questionList[i].getClass().equals(NSDictionary.class)) {
                NSDictionary questionFile = (NSDictionary) questionList[i];
                // Each missing key becomes an empty string rather than null, so a partly filled
                // entry still yields a Question.
                String Source = questionFile.containsKey("Source") ? questionFile.objectForKey("Source").toString() : "";
                String questionNumber = questionFile.containsKey("Question #") ? questionFile.objectForKey("Question #").toString() : "";
                String Topic = questionFile.containsKey("Topic") ? questionFile.objectForKey("Topic").toString() : "";
                String Question = questionFile.containsKey("Question") ? questionFile.objectForKey("Question").toString() : "";
                String Correct = questionFile.containsKey("Correct") ? questionFile.objectForKey("Correct").toString() : "";
                String hint = questionFile.containsKey("Hint") ? questionFile.objectForKey("Hint").toString() : "";
                String A = questionFile.containsKey("A") ? questionFile.objectForKey("A").toString() : "";
                String B = questionFile.containsKey("B") ? questionFile.objectForKey("B").toString() : "";
                String C = questionFile.containsKey("C") ? questionFile.objectForKey("C").toString() : "";
                String D = questionFile.containsKey("D") ? questionFile.objectForKey("D").toString() : "";
                // The hint is passed before Correct here, so the argument order must match
                // Question's constructor.
                Question question = new Question(Source, questionNumber, Topic, Question, hint, Correct, A, B, C, D);

                if (isEnabled)
                    accountingFcEnabledQuestions.add(question);
                else
                    accountingFcDisabledQuestions.add(question);
            }
        }
    }

    /**
     * Collects the enabled topic keys, filters the loaded questions to those topics, spends one
     * free play unless premium, and starts PlayActivity; if no topic is enabled it shows an alert
     * instead.
     */
    public void gameStarter(boolean isPremiumPurchased) {
        Intent myIntent = new Intent(mContext, PlayActivity.class);
        ArrayList<Question> topicQuestions = new ArrayList<>();
        ArrayList<String> topics = new ArrayList<>();
        // The defaults differ: BASIC_TWO, BASIC_FOUR and HARDER_THREE default to true, so with
        // nothing stored those three topics are still selected.
        if (database.getBoolean(Keys.BASIC_ONE, false))
            topics.add(Keys.BASIC_ONE);
        if (database.getBoolean(Keys.BASIC_TWO, true))
            topics.add(Keys.BASIC_TWO);
        if (database.getBoolean(Keys.BASIC_THREE, false))
            topics.add(Keys.BASIC_THREE);
        if (database.getBoolean(Keys.BASIC_FOUR, true))
            topics.add(Keys.BASIC_FOUR);
        if (database.getBoolean(Keys.BASIC_FIVE, false))
            topics.add(Keys.BASIC_FIVE);
        if (database.getBoolean(Keys.HARDER_ONE, false))
            topics.add(Keys.HARDER_ONE);
        if (database.getBoolean(Keys.HARDER_TWO, false))
            topics.add(Keys.HARDER_TWO);
        if (database.getBoolean(Keys.HARDER_THREE, true))
            topics.add(Keys.HARDER_THREE);
        if (database.getBoolean(Keys.HARDER_FOUR, false))
            topics.add(Keys.HARDER_FOUR);
        if (database.getBoolean(Keys.HARDER_FIVE, false))
            topics.add(Keys.HARDER_FIVE);
        if (database.getBoolean(Keys.PLATINUM_ONE, false))
            topics.add(Keys.PLATINUM_ONE);
        if (database.getBoolean(Keys.PLATINUM_TWO, false))
            topics.add(Keys.PLATINUM_TWO);
        if (database.getBoolean(Keys.PLATINUM_THREE, false))
            topics.add(Keys.PLATINUM_THREE);
        if (database.getBoolean(Keys.PLATINUM_FOUR, false))
            topics.add(Keys.PLATINUM_FOUR);
        if (database.getBoolean(Keys.PLATINUM_FIVE, false))
            topics.add(Keys.PLATINUM_FIVE);
        if (database.getBoolean(Keys.IS_PDF, false))
            topics.add(Keys.IS_PDF);

        // An empty topic list skips the game entirely and leads to the alert below.
        if (topics.size() > 0) {

            // Reads the same flag onCreate used, so it picks the list that traversePList filled.
            if (database.getBoolean(Keys.FC_ENABLED, false)) {
                for (int i = 0; i < accountingFcEnabledQuestions.size(); i++) {
                    // A question matches when its topic string equals one of the enabled key
                    // strings exactly.
                    if (topics.contains(accountingFcEnabledQuestions.get(i).getTopic()))
                        topicQuestions.add(accountingFcEnabledQuestions.get(i));
                }
            } else {
                for (int i = 0; i < accountingFcDisabledQuestions.size(); i++) {
                    if (topics.contains(accountingFcDisabledQuestions.get(i).getTopic()))
                        topicQuestions.add(accountingFcDisabledQuestions.get(i));
                }
            }
            if (!isPremiumPurchased) {
                // The count is only decremented while positive: 3 becomes 2, while 0 stays 0.
                int chance = database.getInt(Keys.REMAINING_PLAYS, 0);
                if (chance > 0)
                    database.putInt(Keys.REMAINING_PLAYS, (chance - 1));
            }
            // The filtered list travels as a parcelable extra, and GAME_RESET is always sent as
            // true from here.
            myIntent.putParcelableArrayListExtra(Keys.DATA_HOLDER, topicQuestions);
            myIntent.putExtra(Keys.GAME_RESET, true);
            startActivity(myIntent);
            finish();
        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getResources().getString(R.string.app_name) + " says,")
                    .setCancelable(false)
                    .setMessage("Please select at least one topic. ")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // After dismissal the user is sent to TopicsActivity so they can
                            // enable a topic.
                            Intent i = new Intent(MainActivity.this, TopicsActivity.class);
                            MainActivity.this.startActivity(i);
                            MainActivity.this.finish();

                        }
                    })
                    .show();
        }
    }

    /**
     * Creates the database, sound effects and billing processor, binds the views, starts the
     * banner rotation and registers every click and switch listener.
     */
    private void initializeUserInterface() {
        mContext = MainActivity.this;
        database = new TinyDB(MainActivity.this);

        // Initialize the sound effects used in the application.
        SoundEffects.getInstance().init(MainActivity.this);

        // Passing this activity as handler routes the billing callbacks to the IBillingHandler
        // methods below.
        bp = new BillingProcessor(mContext, AppData.KEY_LICENSE, MainActivity.this);

        playGame = findViewById(R.id.play_the_game);
        listTopics = findViewById(R.id.list_topics);

        goHome = findViewById(R.id.go_home);
        settings = findViewById(R.id.settings);
        learn = findViewById(R.id.learn);
        img_close = findViewById(R.id.img_close);
        image_ads = findViewById(R.id.image_ads);
        img_close_know1 = findViewById(R.id.img_close_know1);
        img_close_know2 = findViewById(R.id.img_close_know2);
        btn_no_ads = findViewById(R.id.btn_no_ads);
        rl_ads = findViewById(R.id.rl_ads);
        rl_courses = findViewById(R.id.rl_courses);
        rl_know1 = findViewById(R.id.rl_know1);
        rl_know2 = findViewById(R.id.rl_know2);
        rl_ads.setVisibility(View.VISIBLE);
        timerSwitch = findViewById(R.id.switch_timer);
        // Without a stored value the timer defaults to on.
        timerSwitch.setChecked(database.getBoolean(Keys.TIMER_STATUS, true));

        // The Handler is created on the main thread, so the banner changes posted to it run there
        // and not on the Timer's own thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Drawables are compared by constant state. Starting from courses with ad 1, the
                // ticks give courses with ad 2, then know1, then know2, then courses with ad 1
                // again: a four-step cycle of 12 seconds.
                if (image_ads.getDrawable().getConstantState() == (getResources().getDrawable(R.drawable.courses_ad_vertical_1).getConstantState())) {
                    image_ads.setImageResource(R.drawable.courses_ad_vertical_2);
                } else {
                    if (rl_courses.getVisibility() == View.VISIBLE) {
                        rl_courses.setVisibility(View.GONE);
                        rl_know2.setVisibility(View.GONE);
                        rl_know1.setVisibility(View.VISIBLE);
                    } else if (rl_know1.getVisibility() == View.VISIBLE) {
                        rl_know1.setVisibility(View.GONE);
                        rl_courses.setVisibility(View.GONE);
                        rl_know2.setVisibility(View.VISIBLE);
                    } else {
                        rl_courses.setVisibility(View.VISIBLE);
                        rl_know1.setVisibility(View.GONE);
                        rl_know2.setVisibility(View.GONE);
                        image_ads.setImageResource(R.drawable.courses_ad_vertical_1);

                    }

                }

            }
        };
        // The first tick comes after 3000 ms and then every 3000 ms until onDestroy cancels the
        // timer.
        bannerTimer = new Timer();
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);
        timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the timer off is treated as premium: it is saved as off, then kept or
                // reverted depending on billing state.
                if (!isChecked) {
                    timerSwitch.setChecked(false);
                    database.putBoolean(Keys.TIMER_STATUS, false);
                    if (isResponseReady && !hasPremiumPurchased) {
                        // After launching the purchase flow the flag is checked straight away; if
                        // it is not yet set, the switch goes back on, and onProductPurchased later
                        // turns it off on success.
                        bp.purchase(MainActivity.this, AppData.ID_PRODUCT_PREMIUM);
                        if (hasPremiumPurchased) {
                            timerSwitch.setChecked(false);
                            database.putBoolean(Keys.TIMER_STATUS, false);
                        } else {
                            // This re-fires the listener with isChecked true, which stores the on
                            // status again.
                            timerSwitch.setChecked(true);
                            database.putBoolean(Keys.TIMER_STATUS, true);
                        }
                    } else if (!isResponseReady) {
                        displayAlert(mContext, DataSource.BILLING_NOT_AVAILABLE);
                    } else if (hasPremiumPurchased) {
                        database.putBoolean(Keys.TIMER_STATUS, false);
                    }
                } else {
                    // Turning the timer on needs no purchase and is saved directly.
                    timerSwitch.setChecked(true);
                    database.putBoolean(Keys.TIMER_STATUS, true);
                }
            }
        });

        learn.setOnClickListener(this);
        goHome.setOnClickListener(this);
        settings.setOnClickListener(this);
        playGame.setOnClickListener(this);
        listTopics.setOnClickListener(this);
        btn_no_ads.setOnClickListener(this);
        img_close.setOnClickListener(this);
        img_close_know1.setOnClickListener(this);
        img_close_know2.setOnClickListener(this);
        rl_courses.setOnClickListener(this);
        rl_know1.setOnClickListener(this);
        rl_know2.setOnClickListener(this);
        goHome.setImageResource(R.drawable.selected_home);
        learn.setImageResource(R.drawable.released_books);
        settings.setImageResource(R.drawable.released_settings);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_the_game:
                if (database.getBoolean(Keys.ENABLE_SOUND, true)) {
                    SoundEffects.getInstance().playSound(1, MainActivity.this);
                }
                // The current premium flag decides whether a free play is spent.
                gameStarter(hasPremiumPurchased);
                break;
            case R.id.list_topics:
                Intent myIntent = new Intent(MainActivity.this, TopicsActivity.class);
                startActivity(myIntent);
                // Each screen that navigates away also finishes this activity, so it is not left
                // on the back stack.
                finish();
                break;
            case R.id.settings:
                goHome.setImageResource(R.drawable.released_home);
                learn.setImageResource(R.drawable.released_books);
                settings.setImageResource(R.drawable.selected_settings);
                Intent setting = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(setting);
                finish();
                break;
            // Every close icon hides the whole ad container, whichever banner is showing.
            case R.id.img_close:
                rl_ads.setVisibility(View.GONE);
                break;

            case R.id.img_close_know1:
                rl_ads.setVisibility(View.GONE);
                break;
            case R.id.img_close_know2:
                rl_ads.setVisibility(View.GONE);
                break;
            case R.id.rl_know1:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://courses-portal.example/kyn/"));
                startActivity(i);
                break;
            case R.id.rl_know2:
                Intent ii = new Intent(Intent.ACTION_VIEW);
                ii.setData(Uri.parse("https://courses-portal.example/kyn/"));
                startActivity(ii);
                break;
            case R.id.rl_courses:
                Intent iii = new Intent(Intent.ACTION_VIEW);
                iii.setData(Uri.parse("https://courses-portal.example/sales/"));
                startActivity(iii);
                break;
            // A premium user gets a notice, an unready billing connection gets the not-available
            // alert, and only otherwise is the purchase flow launched.
            case R.id.btn_no_ads:
                if (hasPremiumPurchased) {
                    displayAlert(mContext, "You have already unlocked all features.");
                } else if (isResponseReady) {
                    bp.purchase(MainActivity.this, AppData.ID_PRODUCT_PREMIUM);
                } else {
                    displayAlert(mContext, DataSource.BILLING_NOT_AVAILABLE);
                }
                break;
            case R.id.learn:
                goHome.setImageResource(R.drawable.released_home);
                learn.setImageResource(R.drawable.selected_books);
                settings.setImageResource(R.drawable.released_settings);
                Intent learnI = new Intent(MainActivity.this, LearnActivity.class);
                startActivity(learnI);
                finish();
                break;
        }
    }

    /**
     * Shared modal message with one Ok button; it cannot be cancelled by tapping outside or
     * pressing back.
     */
    public static void displayAlert(Context ctx, String message) {
        new AlertDialog.Builder(ctx)
                .setTitle(ctx.getResources().getString(R.string.app_name) + " says,")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further banner posts once the activity is gone, and the
        // billing processor is released before the superclass teardown.
        bannerTimer.cancel();
        bp.release();
        super.onDestroy();
    }

    //-------------------------------------IN APP PURCHASED Listener --------------------------------//
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only the premium product changes state. It sets the flag, stores IS_PREMIUM and turns
        // the timer off in both the database and the switch.
        if (details.productId.equals(AppData.ID_PRODUCT_PREMIUM)) {
            hasPremiumPurchased = true;
            database.putBoolean(Keys.IS_PREMIUM, true);
            Toast.makeText(mContext, "Basic Level has been Purchased!", Toast.LENGTH_SHORT).show();
            database.putBoolean(Keys.TIMER_STATUS, false);
            timerSwitch.setChecked(false);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Any billing error turns the timer back on in the UI and the stored setting, undoing the
        // off position set by the switch listener.
        timerSwitch.setChecked(true);
        database.putBoolean(Keys.TIMER_STATUS, true);
    }

    @Override
    public void onBillingInitialized() {
        // From here on the purchase button and timer switch may launch purchases.
        isResponseReady = true;
        if (bp.isPurchased(AppData.ID_PRODUCT_PREMIUM)) {
            hasPremiumPurchased = true;
        }
        // The stored IS_PREMIUM is overwritten with the result of this query, including false when
        // the product is not owned.
        database.putBoolean(Keys.IS_PREMIUM, hasPremiumPurchased);
    }

    /**
     * Static, so any activity can open the purchase dialog screen.
     */
    public static void openPurchaseDialogeActivity(Activity activity) {
        Intent i = new Intent(activity, PurchaseDialogeActivity.class);
        activity.startActivity(i);
    }


}
