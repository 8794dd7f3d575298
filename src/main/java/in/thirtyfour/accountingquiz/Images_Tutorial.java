/*
 * Intro slider that shows three drawables in a ViewPager, with a row of bullet dots below it, and
 * closes itself when the third slide is reached. onCreate calls initialiseView, which copies the
 * slides into list and then calls setImagesSlider. That method builds the adapter, registers a
 * page listener and draws the dots for page 0. addBottomDots rebuilds the dot row on every page
 * selection.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import in.thirtyfour.accountingquiz.adapter.ImageTutorialAdapter;

import java.util.ArrayList;

public class Images_Tutorial extends Activity {
    //--------------views-------------
    ViewPager viewPager;
    ImageTutorialAdapter imagesTutorialAdapter;
    //-----------array list-----------
    private ArrayList<Integer> list=new ArrayList<Integer>();
    /**
     * The list order is the page order, so the blank background is page 2, the page that triggers
     * finish.
     */
    private static final Integer[] slides = {R.drawable.help_onne, R.drawable.help_twwo, R.drawable.white_background};
    //------------------dots----------------
    private TextView[] dots;
    LinearLayout linearLayout_dots;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_images__tutorial);
        initialiseView();
    }
    //-----initialise views------
    public void initialiseView(){
        viewPager=findViewById(R.id.vp_images_tutorial);
        linearLayout_dots=findViewById(R.id.ll_images_tutorial_dots);
        for(int i = 0; i< slides.length; i++)
            list.add(slides[i]);
        setImagesSlider();
    }
    public void setImagesSlider(){
        imagesTutorialAdapter=new ImageTutorialAdapter(Images_Tutorial.this,list);
        viewPager.setAdapter(imagesTutorialAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                //Checking last slide
                if(viewPager.getCurrentItem()==2){
                    finish();
                }
            }

        });
        addBottomDots(0);
    }
    private void addBottomDots(int currentPage) {
        // The array has list.size() slots, which is 3, but the loop fills only length-1 of them,
        // so the last slide gets no dot.
        dots = new TextView[list.size()];

        linearLayout_dots.removeAllViews();
        for (int i = 0; i < dots.length-1; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.grey));
            linearLayout_dots.addView(dots[i]);
        }

        try {
            // For pages 0 and 1 the matching dot is turned black. For page 2, dots[2] was never
            // created, so the call throws, the catch prints the trace, and no dot is highlighted.
            if (dots.length - 1 > 0){
                dots[currentPage].setTextColor(getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the index i pages away from the current one, for example current 1 and i 1 gives 2,
     * with no check against the slide count.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

}
