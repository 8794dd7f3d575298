/*
 * Settings screen where switches for basic, harder and platinum topics store their on/off state in
 * TinyDB, a separate switch stores FC_ENABLED, and a lock icon starts an in-app purchase through
 * BillingProcessor. initControls creates the billing processor, finds the views, restores switch
 * states with setSwitchData and only then attaches listeners, so the restore does not trigger
 * writes. Billing callbacks arrive later: onBillingInitialized sets isResponseReady and the
 * purchase flags, which the lock icon reads before buying. The PDF switch works as a one-shot
 * button that copies a bundled asset to internal storage, opens it through a FileProvider URI and
 * resets itself.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import in.thirtyfour.accountingquiz.constants.AppData;
import in.thirtyfour.accountingquiz.constants.DataSource;
import in.thirtyfour.accountingquiz.constants.Keys;
import in.thirtyfour.accountingquiz.helper.TinyDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TopicsActivity extends Activity implements BillingProcessor.IBillingHandler, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private final static  String AUTHORITY = "in.thirtyfour.accountingquiz";

    TextView fcDownloadLink;
    ImageView backButton, unLockAll;
    Switch basicOne, basicTwo, basicThree, basicFour, basicFive, harderOne, harderTwo, harderThree, harderFour;
    Switch harderFive, platinumOne, platinumTwo, platinumThree, platinumFour, platinumFive, getPdf;

    /**
     * isResponseReady stays false until onBillingInitialized, and the lock icon refuses to start a
     * purchase before that.
     */
    boolean isResponseReady = false, hasPremiumPurchased = false, hasPDFPurchased = false;

    BillingProcessor bp;
    Context mContext;
    Activity activity;
    TinyDB database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_topics_modified);

        // Installs a VM policy built from a fresh builder with no checks enabled, replacing the
        // process's current one, so VM-level violations such as exposed file URIs are not
        // reported.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        initControls();
    }

    private void initControls() {
        database = new TinyDB(this);
        mContext = this;
        // The constructor binds to the billing service; onBillingInitialized or onBillingError is
        // called later on this activity.
        bp = new BillingProcessor(mContext, AppData.KEY_LICENSE, this);

        fcDownloadLink = findViewById(R.id.fc_download_link);
        backButton = findViewById(R.id.back_button);
        unLockAll = findViewById(R.id.lock);
        basicOne = findViewById(R.id.basic_one);
        basicTwo = findViewById(R.id.basic_two);
        basicThree = findViewById(R.id.basic_three);
        basicFour = findViewById(R.id.basic_four);
        basicFive = findViewById(R.id.basic_five);
        harderOne = findViewById(R.id.harder_one);
        harderTwo = findViewById(R.id.harder_two);
        harderThree = findViewById(R.id.harder_three);
        harderFour = findViewById(R.id.harder_four);
        harderFive = findViewById(R.id.harder_five);
        platinumOne = findViewById(R.id.platinum_one);
        platinumTwo = findViewById(R.id.platinum_two);
        platinumThree = findViewById(R.id.platinum_three);
        platinumFour = findViewById(R.id.platinum_four);
        platinumFive = findViewById(R.id.platinum_five);
        getPdf = findViewById(R.id.pdf);

        // LinkMovementMethod is needed for anchors in the HTML text to respond to taps.
        fcDownloadLink.setText(Html.fromHtml(DataSource.FC_DOWNLOAD_LINK));
        fcDownloadLink.setMovementMethod(LinkMovementMethod.getInstance());

        Switch fcState = findViewById(R.id.fc_state);
        // This switch has its own listener, so it is not handled by onCheckedChanged and defaults
        // to off when nothing is stored.
        fcState.setChecked(database.getBoolean(Keys.FC_ENABLED, false));
        fcState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                database.putBoolean(Keys.FC_ENABLED, b);
            }
        });

        // Runs before the listeners are attached; setChecked here therefore fires no callbacks and
        // writes nothing back.
        setSwitchData();

        basicOne.setOnCheckedChangeListener(this);
        basicTwo.setOnCheckedChangeListener(this);
        basicThree.setOnCheckedChangeListener(this);
        basicFour.setOnCheckedChangeListener(this);
        basicFive.setOnCheckedChangeListener(this);
        harderOne.setOnCheckedChangeListener(this);
        harderTwo.setOnCheckedChangeListener(this);
        harderThree.setOnCheckedChangeListener(this);
        harderFour.setOnCheckedChangeListener(this);
        harderFive.setOnCheckedChangeListener(this);
        platinumOne.setOnCheckedChangeListener(this);
        platinumTwo.setOnCheckedChangeListener(this);
        platinumThree.setOnCheckedChangeListener(this);
        platinumFour.setOnCheckedChangeListener(this);
        platinumFive.setOnCheckedChangeListener(this);
        getPdf.setOnCheckedChangeListener(this);

        unLockAll.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Stored values win; when a key was never stored, BASIC_TWO, BASIC_FOUR and HARDER_THREE start
     * on and the rest off, while the PDF switch always starts off because it acts as a button.
     */
    private void setSwitchData() {
        basicOne.setChecked(database.getBoolean(Keys.BASIC_ONE, false));
        basicTwo.setChecked(database.getBoolean(Keys.BASIC_TWO, true));
        basicThree.setChecked(database.getBoolean(Keys.BASIC_THREE, false));
        basicFour.setChecked(database.getBoolean(Keys.BASIC_FOUR, true));
        basicFive.setChecked(database.getBoolean(Keys.BASIC_FIVE, false));
        harderOne.setChecked(database.getBoolean(Keys.HARDER_ONE, false));
        harderTwo.setChecked(database.getBoolean(Keys.HARDER_TWO, false));
        harderThree.setChecked(database.getBoolean(Keys.HARDER_THREE, true));
        harderFour.setChecked(database.getBoolean(Keys.HARDER_FOUR, false));
        harderFive.setChecked(database.getBoolean(Keys.HARDER_FIVE, false));
        platinumOne.setChecked(database.getBoolean(Keys.PLATINUM_ONE, false));
        platinumTwo.setChecked(database.getBoolean(Keys.PLATINUM_TWO, false));
        platinumThree.setChecked(database.getBoolean(Keys.PLATINUM_THREE, false));
        platinumFour.setChecked(database.getBoolean(Keys.PLATINUM_FOUR, false));
        platinumFive.setChecked(database.getBoolean(Keys.PLATINUM_FIVE, false));
        getPdf.setChecked(false);
    }

    @Override
    public void onDestroy() {
        // Releases the billing service connection before the activity is torn down.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BillingProcessor gets first chance at the result of its purchase flow; anything it does
        // not handle goes to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Non-cancelable alert titled with the app name plus " says,", closed only by its Ok button.
     */
    public static void displayAlert(Context context, String message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name) + " says,")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        adb.show();
    }

    /**
     * Same alert, but pressing Ok also sets the given switch to isChecked.
     */
    public static void displayAlert(Context context, String message, final CompoundButton switchUsed, final boolean isChecked) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name) + " says,")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switchUsed.setChecked(isChecked);
                        dialog.dismiss();
                    }
                });
        adb.show();
    }

    /**
     * Tints thumb and track with MULTIPLY: the holo color when checked, otherwise a white thumb
     * and a black track; on versions below Jelly Bean it does nothing.
     */
    private void switchColor(boolean isChecked, Switch switchSign) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            switchSign.getThumbDrawable().setColorFilter(isChecked ?
                            getResources().getColor(R.color.holo) : Color.WHITE,
                    PorterDuff.Mode.MULTIPLY);
            switchSign.getTrackDrawable().setColorFilter(isChecked ?
                            getResources().getColor(R.color.holo) : Color.BLACK,
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Purchase Response
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // For the premium product, shows a toast and stores IS_PREMIUM as true.
        if (details.productId.equals(AppData.ID_PRODUCT_PREMIUM)) {
            Toast.makeText(mContext, "All Contents has been Unlocked!", Toast.LENGTH_SHORT).show();
            hasPremiumPurchased = true;
            database.putBoolean(Keys.IS_PREMIUM, hasPremiumPurchased);
        } else if (details.productId.equals(AppData.ID_PRODUCT_PREMIUM)) {
            Toast.makeText(mContext, "PDF file has been Unlocked!", Toast.LENGTH_SHORT).show();
            hasPDFPurchased = true;
            database.putBoolean(Keys.IS_DOWNLOADABLE, hasPDFPurchased);
            LoadPdfFile(DataSource.PDF_QUIZ_BANK, this);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Toast.makeText(mContext, "RESTORED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Restores every switch from its stored value; with listeners attached, any switch that
        // changes state writes that same stored value back.
        setSwitchData();
    }

    @Override
    public void onBillingInitialized() {
        isResponseReady = true;
        // A single product check sets both flags, and both are then stored; the flags only move
        // from false to true here, so without a purchase the stored values are false on a fresh
        // activity.
        if (bp.isPurchased(AppData.ID_PRODUCT_PREMIUM)) {
            hasPremiumPurchased = true;
            hasPDFPurchased = true;
        }
        database.putBoolean(Keys.IS_PREMIUM, hasPremiumPurchased);
        database.putBoolean(Keys.IS_DOWNLOADABLE, hasPDFPurchased);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // Starts MainActivity before finishing; overridePendingTransition must follow
                // startActivity to replace the default transition with a slide.
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
                break;
            case R.id.lock:
                // Three outcomes: already premium shows an alert, billing ready starts the
                // purchase flow, and billing not yet initialized shows
                // DataSource.BILLING_NOT_AVAILABLE.
                if (hasPremiumPurchased) {
                    displayAlert(mContext, "You have already unlocked all features.");
                } else {
                    if (isResponseReady) {
                        bp.purchase(this, AppData.ID_PRODUCT_PREMIUM);
                    } else {
                        displayAlert(mContext, DataSource.BILLING_NOT_AVAILABLE);
                    }
                }
                break;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream, then closes both streams,
     * so the caller must not reuse the input stream.
     */
    private static void copy(InputStream in, File dst) throws IOException {
        FileOutputStream out = new FileOutputStream(dst);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * The file is copied only when it does not exist yet; a failed copy is logged and the method
     * still builds and opens the URI.
     */
    private void LoadPdfFile(String PDF_FILE, Activity activity) {
        File filesDir = getFilesDir();
        File file = new File(filesDir, PDF_FILE);

        // Copy the bundled PDF out of the assets once so the FileProvider can share it
        if (!file.exists()) {
            AssetManager assetManager = getAssets();
            try {
                copy(assetManager.open(PDF_FILE), file);
            } catch (IOException e) {
                Log.e(FileProvider.class.getSimpleName(), "Exception copying from assets", e);
            }
        }
        // The authority is the package name plus ".provider", which must match the FileProvider
        // declared for this app.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Grants the viewing app temporary read access to the content URI; startActivity throws
        // ActivityNotFoundException when no app can view it.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each topic switch writes only its own key; for example, turning harder_two on stores
        // HARDER_TWO as true, which setSwitchData reads when the screen next opens.
        switch (compoundButton.getId()) {
            case R.id.basic_one:
                database.putBoolean(Keys.BASIC_ONE, isChecked);
                break;
            case R.id.basic_two:
                database.putBoolean(Keys.BASIC_TWO, isChecked);
                break;
            case R.id.basic_three:
                database.putBoolean(Keys.BASIC_THREE, isChecked);
                break;
            case R.id.basic_four:
                database.putBoolean(Keys.BASIC_FOUR, isChecked);
                break;
            case R.id.basic_five:
                database.putBoolean(Keys.BASIC_FIVE, isChecked);
                break;
            case R.id.harder_one:
                database.putBoolean(Keys.HARDER_ONE, isChecked);
                break;
            case R.id.harder_two:
                database.putBoolean(Keys.HARDER_TWO, isChecked);
                break;
            case R.id.harder_three:
                database.putBoolean(Keys.HARDER_THREE, isChecked);
                break;
            case R.id.harder_four:
                database.putBoolean(Keys.HARDER_FOUR, isChecked);
                break;
            case R.id.harder_five:
                database.putBoolean(Keys.HARDER_FIVE, isChecked);
                break;
            case R.id.platinum_one:
                database.putBoolean(Keys.PLATINUM_ONE, isChecked);
                break;
            case R.id.platinum_two:
                database.putBoolean(Keys.PLATINUM_TWO, isChecked);
                break;
            case R.id.platinum_three:
                database.putBoolean(Keys.PLATINUM_THREE, isChecked);
                break;
            case R.id.platinum_four:
                database.putBoolean(Keys.PLATINUM_FOUR, isChecked);
                break;
            case R.id.platinum_five:
                database.putBoolean(Keys.PLATINUM_FIVE, isChecked);
                break;
            case R.id.pdf:
                // setChecked(false) calls this listener again, which must not open the PDF twice.
                if (!isChecked)
                    break;
                LoadPdfFile(DataSource.PDF_QUIZ_BANK, this);
                compoundButton.setChecked(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key is ignored; the back button in the layout leaves the screen
    }
}
