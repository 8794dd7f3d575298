/*
 * Shows a swipeable pager of three purchase images with a row of dots marking the current page,
 * and closes when the close icon is tapped. onCreate builds the views.
 * setUpViewPagerPurchaseDialogue loads the image ids into a shared list and hands it to
 * ImageTutorialAdapter. Each page change then calls addBottomDots to redraw the indicator.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import in.thirtyfour.accountingquiz.adapter.ImageTutorialAdapter;

import java.util.ArrayList;
import java.util.List;

public class PurchaseDialogeActivity extends Activity {

    ImageView iv_purchase_dialoge_close;
    ImageView iv_restore_previous_close;
    private static TextView[] dots;
    /**
     * Static, so it outlives one screen and is shared by every instance of it.
     */
    private static List<Integer> list = new ArrayList<>();
    /**
     * Order here is page order in the pager.
     */
    private final Integer[] list_images = {R.drawable.purchasenew_one, R.drawable.purchasenew_second, R.drawable.purchasenew_three};
    int NUM_PAGES = list_images.length;
    ViewPager viewPager = null;
    TextView tv_purchase_dialogue_if_u_already;
    LinearLayout linearLayout_dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_purchase_dialoge);
        initialiseView();
    }

    private void initialiseView() {

        iv_purchase_dialoge_close = findViewById(R.id.iv_purchase_dialogue_close);
        viewPager = findViewById(R.id.vp_purchase_dialoge_image_slider);
        linearLayout_dots = findViewById(R.id.ll_purchase_dialogue_dots);
        tv_purchase_dialogue_if_u_already = findViewById(R.id.tv_purchase_dialogue_if_u_allready);

        setUpViewPagerPurchaseDialogue();

        tv_purchase_dialogue_if_u_already.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        iv_purchase_dialoge_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PurchaseDialogeActivity.this.finish();
            }
        });
    }

    public void setUpViewPagerPurchaseDialogue() {

        // Cleared first, so reopening the screen does not append the three ids again.
        if (list.size() > 0) {
            list.clear();
        }

        try {
            for (int j = 0; j < list_images.length; j++) {
                list.add(list_images[j]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageTutorialAdapter adapter_new = new ImageTutorialAdapter(PurchaseDialogeActivity.this, list);
        viewPager.setAdapter(adapter_new);
        // Each selected page rebuilds the dots with that page highlighted.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                addBottomDots(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Draws the dots for the first page, which no page change reports.
        addBottomDots(0);
    }

    /**
     * Rebuilds every dot rather than recoloring: it removes all views, adds one dot per image in
     * btn_background color, then paints the current page white. Example: page 2 of 3 gives dots 0
     * and 1 in btn_background and dot 2 white.
     */
    private void addBottomDots(int currentpage) {
        dots = new TextView[list.size()];

        linearLayout_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(PurchaseDialogeActivity.this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.btn_background));
            linearLayout_dots.addView(dots[i]);
        }
        // Guards the index when the list is empty.
        if (dots.length > 0) {
            dots[currentpage].setTextColor(getResources().getColor(R.color.white));
        }
    }
}
