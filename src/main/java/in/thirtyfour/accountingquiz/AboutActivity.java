/*
 * Shows one of two HTML texts in a WebView, picked by the "TYPE" string extra, under a matching
 * header, with a header back button that opens SettingsActivity. onCreate hides the title bar,
 * inflates the layout, then binds and fills the views before wiring the click listener. The system
 * back press does nothing here.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import in.thirtyfour.accountingquiz.constants.DataSource;

public class AboutActivity extends Activity implements View.OnClickListener
{
    ImageView backButton;
    WebView wvAbout;
    TextView tvHeader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        initializeUserInterface();
        performActions();
    }
    private void initializeUserInterface() {
        backButton = findViewById(R.id.back_button);
        tvHeader = findViewById(R.id.tv_header);
        wvAbout = findViewById(R.id.about_html);
        // The launching intent must carry a TYPE extra: with none, getStringExtra returns null and
        // this call throws. Any value other than "ABT" or "HT" leaves the WebView empty.
        if (getIntent().getStringExtra("TYPE").equals("ABT")) {
            wvAbout.loadDataWithBaseURL(null, DataSource.ABOUT_TEXT, "text/html", "utf-8", null);
            tvHeader.setText("ABOUT");
        } else if (getIntent().getStringExtra("TYPE").equals("HT")) {
            wvAbout.loadDataWithBaseURL(null, DataSource.HOW_TO_TEXT, "text/html", "utf-8", null);
            tvHeader.setText("HOW TO PLAY");
        }
    }
    private void performActions() {
        backButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.back_button){
            // finish only marks this activity to close, so the startActivity call after it still
            // runs.
            finish();
            Intent intent = new Intent(AboutActivity.this, SettingsActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public void onBackPressed() {}
    /**
     * Draws a link like URLSpan but clears the underline flag after the parent has set the link
     * style.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
