/*
 * Learning menu screen that sends taps on five views through one onClick switch on the view id.
 * initializeUserInterface binds the views and performActions then registers this activity as the
 * listener for each one, so binding must happen first. The back item returns to MainActivity with
 * a slide animation. The flash card and debits/credits items open links from DataSource with
 * ACTION_VIEW. The accounting equation item opens HowToActivity and closes this screen. Share
 * offers a chooser for plain text. The system back press does nothing.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.thirtyfour.accountingquiz.constants.DataSource;

public class LearnActivity extends Activity implements View.OnClickListener {
    ImageView backButton;
    LinearLayout openFlashCards, accountingEquation, openDebitsCredits, shareIt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_learn);
        initializeUserInterface();
        performActions();
    }

    private void initializeUserInterface() {
        backButton = findViewById(R.id.back_button);
        openFlashCards = findViewById(R.id.open_fc);
        accountingEquation = findViewById(R.id.accounting_equation);
        openDebitsCredits = findViewById(R.id.open_dc);
        shareIt = findViewById(R.id.share);
    }
    private void performActions() {
        backButton.setOnClickListener(this);
        openFlashCards.setOnClickListener(this);
        accountingEquation.setOnClickListener(this);
        openDebitsCredits.setOnClickListener(this);
        shareIt.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
                Intent mainIntent = new Intent(LearnActivity.this, MainActivity.class);
                LearnActivity.this.startActivity(mainIntent);
                LearnActivity.this.overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
                LearnActivity.this.finish();

                break;
            case R.id.open_fc:
                Intent openFlashCards = new Intent(Intent.ACTION_VIEW, Uri.parse(DataSource.LINK_FC));
                startActivity(openFlashCards);
                break;
            case R.id.accounting_equation:
                Intent accountingIntent = new Intent(LearnActivity.this, HowToActivity.class);
                startActivity(accountingIntent);
                // This screen is closed because HowToActivity's back button starts a new
                // LearnActivity rather than returning to this one.
                finish();
                break;
            case R.id.open_dc:
                Intent openDebitsCredits = new Intent(Intent.ACTION_VIEW, Uri.parse(DataSource.LINK_DC));
                startActivity(openDebitsCredits);
                break;
            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setAction(Intent.ACTION_SEND);
                // The message is fixed text with a line break, followed by DataSource.LINK_URL.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, checkout this android game that is\nhelping learn accounting: "+DataSource.LINK_URL);
                shareIntent.setType("text/plain");
                // The chooser wraps shareIntent under the given title. Resolution is tested on the
                // inner intent below, so the chooser is shown only when some app accepts a
                // plain-text send.
                Intent shareTitle = Intent.createChooser(shareIntent,"Share the app via");
                // Verify that the intent will resolve to an activity
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(shareTitle);
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {}
}
