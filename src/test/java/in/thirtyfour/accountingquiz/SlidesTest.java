/*
 * Tests the slide screens: help, how-to, the image tutorial and the purchase dialog. Each test
 * reads the ViewPager adapter count and moves the pager with setCurrentItem followed by idle. It
 * then checks either the started intent or the text colours of the dot TextViews inside a
 * LinearLayout, which dotColor reads by index.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class SlidesTest extends AppTestBase {

    private static int dotColor(LinearLayout dots, int i) {
        return ((TextView) dots.getChildAt(i)).getCurrentTextColor();
    }

    @Test
    public void helpMovesOnToMainOneSecondAfterTheSecondSlide() {
        HelpActivity help = start(HelpActivity.class);
        ViewPager pager = help.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Nothing has started after the first idle(500), and Main has started after the second, so
        // the move is pinned between the two calls.
        idle(500);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(500);
        assertOpens(MainActivity.class);
        assertTrue(help.isFinishing());
    }

    @Test
    public void howToShowsNineSlidesAndBackOpensLearn() {
        HowToActivity howTo = start(HowToActivity.class);
        assertEquals(9, ((ViewPager) howTo.findViewById(R.id.pager)).getAdapter().getCount());
        howTo.findViewById(R.id.back_button).performClick();
        assertOpens(LearnActivity.class);
        assertTrue(howTo.isFinishing());
    }

    @Test
    public void tutorialDotsFollowThePagesAndTheBlankPageEndsIt() {
        Images_Tutorial tutorial = start(Images_Tutorial.class);
        ViewPager pager = tutorial.findViewById(R.id.vp_images_tutorial);
        LinearLayout dots = tutorial.findViewById(R.id.ll_images_tutorial_dots);
        assertEquals(3, pager.getAdapter().getCount());
        // There are three pages but only two dots, because the third page is the blank one that
        // ends the tutorial and has no dot.
        assertEquals(2, dots.getChildCount());
        assertEquals(Color.BLACK, dotColor(dots, 0));

        pager.setCurrentItem(1);
        idle(1000);
        // After moving to page 1, the old dot turns grey and the new one turns black.
        assertEquals(tutorial.getColor(R.color.grey), dotColor(dots, 0));
        assertEquals(Color.BLACK, dotColor(dots, 1));
        assertFalse(tutorial.isFinishing());

        pager.setCurrentItem(2);
        pager.beginFakeDrag(); // the swipe onto the blank page
        idle(1000);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void purchaseDialogShowsThreeSlidesWithDotsAndCloses() {
        Activity caller = start(Activity.class);
        MainActivity.openPurchaseDialogeActivity(caller);
        // The intent that openPurchaseDialogeActivity started from the plain caller is reused to
        // launch the purchase screen itself.
        PurchaseDialogeActivity purchase = start(PurchaseDialogeActivity.class, assertOpens(PurchaseDialogeActivity.class)).get();
        ViewPager pager = purchase.findViewById(R.id.vp_purchase_dialoge_image_slider);
        LinearLayout dots = purchase.findViewById(R.id.ll_purchase_dialogue_dots);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        pager.setCurrentItem(2);
        idle(1000);
        // The selected dot is white and the others take the btn_background colour, as dot 0 shows
        // after moving to page 2.
        assertEquals(Color.WHITE, dotColor(dots, 2));
        assertEquals(purchase.getColor(R.color.btn_background), dotColor(dots, 0));

        purchase.findViewById(R.id.iv_purchase_dialogue_close).performClick();
        assertTrue(purchase.isFinishing());
    }
}
