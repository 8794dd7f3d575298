/*
 * Pause overlay shown during a game and stretched to fill the window, with buttons to resume,
 * share the app link, or leave for the main menu, topics or settings. Leaving calls finishAffinity
 * before starting the target screen, so this overlay and the activities under it in the task are
 * finished. Resume finishes only this overlay, which uncovers the activity beneath it.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import in.thirtyfour.accountingquiz.constants.DataSource;
import in.thirtyfour.accountingquiz.helper.TinyDB;

public class PauseActivity extends Activity implements View.OnClickListener {


    Button resume, share, exitTopics, exitMenu, settings;
    TinyDB database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pause);
        // Widens the window to the full screen after the layout is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initializeUserInterface();
        performActions();
    }

    private void initializeUserInterface() {
        resume = findViewById(R.id.resume);
        share = findViewById(R.id.share);
        exitTopics = findViewById(R.id.exit_topics);
        exitMenu = findViewById(R.id.exit_menu);
        settings = findViewById(R.id.setting);
    }

    private void performActions() {
        database = new TinyDB(PauseActivity.this);

        resume.setOnClickListener(this);
        share.setOnClickListener(this);
        exitTopics.setOnClickListener(this);
        exitMenu.setOnClickListener(this);
        settings.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_menu:
                // Finishes this task's activities first, so the new screen starts without the
                // paused game behind it.
                finishAffinity();

                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.exit_topics:
                finishAffinity();

                Intent myIntent = new Intent(getApplicationContext(), TopicsActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                break;
            case R.id.resume:
                // Only the overlay closes; the paused activity underneath is shown again.
                finish();
                break;
            case R.id.setting:
                finishAffinity();

                Intent setting = new Intent(getApplicationContext(), SettingsActivity.class);
                setting.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(setting);

                break;
            case R.id.share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, DataSource.LINK_URL);
                intent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(intent, "Share the app via");

                // The chooser is started only when some app can handle a plain-text send.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(shareIntent);
                }
                break;
        }
    }
    /**
     * Back is ignored, so the overlay can be left only through its buttons.
     */
    @Override
    public void onBackPressed() {

    }
}
