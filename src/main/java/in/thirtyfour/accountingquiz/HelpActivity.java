/*
 * Shows a two-page image pager with a circle indicator, then moves on to MainActivity once the
 * second page is selected. onCreate builds a ViewPagerAdapter from the two drawable ids, attaches
 * the pager to the indicator and registers this activity as the page listener through the
 * indicator. onPageSelected schedules the hand-off. The back press and the two scroll callbacks do
 * nothing.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import in.thirtyfour.accountingquiz.helper.ViewPagerAdapter;

public class HelpActivity extends Activity implements ViewPager.OnPageChangeListener {
    ViewPager mPager;
    ViewPagerAdapter mAdapter;
    PageIndicator mIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help);
        mPager = findViewById(R.id.pager);
        mIndicator = findViewById(R.id.indicator);
        // The pages are indexed 0 and 1 in this order, so position 1 in onPageSelected is the last
        // page.
        int[] imgResId = { R.drawable.help_onne,R.drawable.help_twwo };
        mAdapter = new ViewPagerAdapter(HelpActivity.this,imgResId);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        // The listener is set on the indicator after setViewPager, and the indicator passes page
        // changes on to onPageSelected.
        mIndicator.setOnPageChangeListener(this);
    }
    @Override
    public void onBackPressed() {
    }
    @Override
    public void onPageSelected(int position) {
        Log.e("current_position2", position + "");
        // Reaching the last page opens MainActivity after 1000 ms and closes this screen. Every
        // selection of page 1 posts another delayed task; only the first to run opens it.
        if (position == 1) {
            // The Handler is created on the UI thread, so the delayed run executes on the main
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (HelpActivity.this.isFinishing()) return;
                    Intent mainIntent = new Intent(HelpActivity.this, MainActivity.class);
                    HelpActivity.this.startActivity(mainIntent);
                    HelpActivity.this.finish();
                }
            }, 1000);
        }
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) { }
    @Override
    public void onPageScrollStateChanged(int arg0) { }
}
