/*
 * Tutorial screen that pages through nine accounting image slides with a page indicator. Its
 * header back button opens LearnActivity with a slide-from-left animation and closes this screen.
 * All setup happens in onCreate, and the system back press does nothing.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import in.thirtyfour.accountingquiz.helper.ViewPagerAdapter;

public class HowToActivity extends Activity {
    ViewPager mPager;
    ViewPagerAdapter mAdapter;
    PageIndicator mIndicator;
    ImageView backButton;
    TextView tvHeader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_how_to);
        mPager = findViewById(R.id.pager);
        backButton = findViewById(R.id.back_button);
        tvHeader = findViewById(R.id.tv_header);
        mIndicator = findViewById(R.id.indicator);
        tvHeader.setText("ACCOUNTING EQUATION");
        // GONE also removes the header from the layout, so the text set just above is never shown.
        tvHeader.setVisibility(View.GONE);
        // The array order is the page order, giving pages 0 to 8.
        final int[] imgResId = {R.drawable.ae_one,R.drawable.je_one,R.drawable.je_two,R.drawable.je_three,R.drawable.ta_one,R.drawable.ta_two,R.drawable.ta_three,R.drawable.ta_four,R.drawable.ta_five};
        mAdapter = new ViewPagerAdapter(HowToActivity.this,imgResId);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent learnIntent = new Intent(HowToActivity.this, LearnActivity.class);
                HowToActivity.this.startActivity(learnIntent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                HowToActivity.this.overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
                // Finishing here means LearnActivity is started fresh rather than stacked on top
                // of this screen.
                HowToActivity.this.finish();
            }
        });
    }
    @Override
    public void onBackPressed() {}
}
