/*
 * Shows the finished game's score beside the best score and offers navigation plus a premium
 * purchase that unlocks the topics list. onCreate creates the BillingProcessor and views, then
 * performActions fills in the scores and schedules a sound. Purchase state arrives asynchronously
 * through the IBillingHandler callbacks: onBillingInitialized sets the in-memory flags and writes
 * IS_PREMIUM and IS_DOWNLOADABLE to TinyDB. onClick reads hasPremiumPurchased to choose between
 * opening TopicsActivity and starting a purchase, and bp is released in onDestroy.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import in.thirtyfour.accountingquiz.constants.AppData;
import in.thirtyfour.accountingquiz.constants.Keys;
import in.thirtyfour.accountingquiz.helper.SoundEffects;
import in.thirtyfour.accountingquiz.helper.TinyDB;

public class ScoreActivity extends Activity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    ImageView backButton, setting, goHome, listTopics;
    TextView bestScore, gameScore;

    Context mContext;
    TinyDB database;

    BillingProcessor bp;
    /**
     * Flags start false and only the billing callbacks set them true; isResponseReady,
     * hasPremiumPurchased and hasPDFPurchased are the only ones assigned in this class.
     */
    boolean isResponseReady = false;
    boolean hasBasicPurchased = false;
    boolean hasHarderPurchased = false;
    boolean hasPlatinumPurchased = false;
    boolean hasPremiumPurchased = false;
    boolean hasPDFPurchased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_score);
        initializeUserInterface();
        performActions();
    }

    private void initializeUserInterface() {
        mContext = this;
        // The processor talks to Play billing in the background and reports back through this
        // activity's IBillingHandler methods.
        bp = new BillingProcessor(mContext, AppData.KEY_LICENSE, this);
        SoundEffects.getInstance().init(this);
        backButton = findViewById(R.id.back_button);
        setting = findViewById(R.id.setting);
        bestScore = findViewById(R.id.bestscore);
        gameScore = findViewById(R.id.gamescore);
        goHome = findViewById(R.id.home);
        listTopics = findViewById(R.id.lock);
        database = new TinyDB(ScoreActivity.this);
    }

    private void performActions() {
        backButton.setOnClickListener(this);
        setting.setOnClickListener(this);
        goHome.setOnClickListener(this);
        listTopics.setOnClickListener(this);

        // A missing extra reads as 0.
        int freshGameScore = getIntent().getIntExtra(Keys.GAME_SCORE, 0);
        gameScore.setText("" + freshGameScore);

        // The best shown is the larger of the new and stored scores, e.g. new 12 vs stored 9 shows
        // 12, and a 9 vs 9 tie shows the stored 9; this screen reads BEST_SCORE but never writes
        // it.
        int existingBestScore = database.getInt(Keys.BEST_SCORE, 0);

        if (freshGameScore > existingBestScore)
            bestScore.setText("" + freshGameScore);
        else
            bestScore.setText("" + existingBestScore);

        // Posts to the main thread, so sound 4 from SoundEffects plays one second after the scores
        // are set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundEffects.getInstance().playSound(4, ScoreActivity.this);
            }
        }, 1000);

    }

    @Override
    public void onDestroy() {
        bp.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Back and home open MainActivity and settings opens SettingsActivity, each finishing this
        // screen so it does not stay in the stack.
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                startActivity(new Intent(ScoreActivity.this, MainActivity.class));
                break;

            case R.id.setting:
                startActivity(new Intent(ScoreActivity.this, SettingsActivity.class));
                finish();
                break;

            case R.id.home:
                finish();
                startActivity(new Intent(ScoreActivity.this, MainActivity.class));
                break;

            case R.id.lock:
                // The in-memory flag stays false until onBillingInitialized or onProductPurchased
                // sets it; while false a tap launches the purchase flow for the premium product,
                // and after a successful purchase the next tap opens TopicsActivity.
                if (hasPremiumPurchased){
                    startActivity(new Intent(ScoreActivity.this, TopicsActivity.class));
                    finish();
                }
                else {
                    bp.purchase(ScoreActivity.this, AppData.ID_PRODUCT_PREMIUM);
                }

                break;
        }
    }

    /**
     * Static, so any Context can show the same app-titled alert; it is non-cancelable and Ok is
     * the only way to close it.
     */
    public static void displayAlert(Context context, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getResources().getString(R.string.app_name) + " says,");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alertDialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * The empty override swallows back presses, leaving the on-screen buttons as the only exits.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only updates the in-memory flag. IS_PREMIUM is written only in onBillingInitialized.
        if (details.productId.equals(AppData.ID_PRODUCT_PREMIUM)) {
            Toast.makeText(mContext, "Premium Level has been Purchased!", Toast.LENGTH_SHORT).show();
            hasPremiumPurchased = true;
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Restoration and billing errors only show a short toast; no flag or stored value changes.
        Toast.makeText(mContext, "RESTORED", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(mContext, "ERROR", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onBillingInitialized() {
        // Each initialization writes both preferences, so a false result also overwrites an
        // earlier stored true; premium ownership alone decides both flags.
        isResponseReady = true;
        if (bp.isPurchased(AppData.ID_PRODUCT_PREMIUM)) {
            hasPremiumPurchased = true;
            hasPDFPurchased = true;
        }
        database.putBoolean(Keys.IS_PREMIUM, hasPremiumPurchased);
        database.putBoolean(Keys.IS_DOWNLOADABLE, hasPDFPurchased);
    }


}
