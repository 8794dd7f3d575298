/*
 * Runs the settings screen, which stores help and sound toggles in TinyDB and links to about,
 * tutorial, rating and support targets. performActions loads both toggles, defaulting to on, shows
 * them on the switches, and only then attaches the change listener. onCheckedChanged therefore
 * writes only on user changes. The two TYPE constants are sent under the "TYPE" extra to
 * AboutActivity and Images_Tutorial.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import in.thirtyfour.accountingquiz.constants.DataSource;
import in.thirtyfour.accountingquiz.constants.Keys;
import in.thirtyfour.accountingquiz.helper.TinyDB;

public class SettingsActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    ImageView backButton, about, howToPlay;
    Switch helpSwitch, soundSwitch;
    Button connectEmail, rateApp;

    TinyDB database;
    Context mContext;

    /**
     * Values sent under the "TYPE" extra; the about button sends the first, how-to-play the
     * second.
     */
    public static String TYPE_ABOUT_ONE = "ABT";
    public static String TYPE_ABOUT_TWO = "HT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        initializeUserInterface();
        performActions();
    }

    private void initializeUserInterface() {
        mContext = this;
        database = new TinyDB(SettingsActivity.this);

        backButton = findViewById(R.id.back_button);
        about = findViewById(R.id.about);
        howToPlay = findViewById(R.id.how_to_play);
        helpSwitch = findViewById(R.id.switch_help);
        soundSwitch = findViewById(R.id.switch_sound);
        connectEmail = findViewById(R.id.connect_email);
        rateApp = findViewById(R.id.rate_app);
    }

    private void performActions() {
        backButton.setOnClickListener(this);
        about.setOnClickListener(this);
        howToPlay.setOnClickListener(this);
        rateApp.setOnClickListener(this);
        connectEmail.setOnClickListener(this);


        boolean isSoundEnabled = database.getBoolean(Keys.ENABLE_SOUND, true);
        boolean isHelpEnabled = database.getBoolean(Keys.ENABLE_HELP, true);

        // Switches get their stored state before listeners are attached, so this setChecked does
        // not fire onCheckedChanged and rewrite the same values.
        helpSwitch.setChecked(isHelpEnabled);
        soundSwitch.setChecked(isSoundEnabled);

        helpSwitch.setOnCheckedChangeListener(this);
        soundSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back and about finish this screen, while how-to-play leaves it in the stack so returning
        // from the tutorial lands here; rate and email open ACTION_VIEW targets built from
        // DataSource links.
        switch (view.getId()) {
            case R.id.back_button:
                startActivity(new Intent(SettingsActivity.this, MainActivity.class));
                finish();
                break;

            case R.id.about:
                Intent i = new Intent(SettingsActivity.this, AboutActivity.class);
                i.putExtra("TYPE", TYPE_ABOUT_ONE);
                startActivity(i);
                finish();
                break;

            case R.id.how_to_play:
                Intent j = new Intent(SettingsActivity.this, Images_Tutorial.class);
                j.putExtra("TYPE", TYPE_ABOUT_TWO);
                startActivity(j);
                break;

            case R.id.rate_app:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DataSource.LINK_DC)));
                break;

            case R.id.connect_email:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DataSource.SUPPORT_EMAIL)));
                break;
        }
    }

    /**
     * Hardware back is ignored; the on-screen back button, which opens MainActivity, is the way
     * out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch writes its own key on every change, e.g. turning sound off stores
        // ENABLE_SOUND false, which performActions reads back instead of its default true next
        // time.
        switch (buttonView.getId()) {
            case R.id.switch_help:
                database.putBoolean(Keys.ENABLE_HELP, isChecked);
                break;

            case R.id.switch_sound:
                database.putBoolean(Keys.ENABLE_SOUND, isChecked);
                break;
        }
    }
}
