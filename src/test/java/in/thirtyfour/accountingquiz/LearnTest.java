/*
 * Checks the learn screen's buttons. The two link buttons start view intents for their pages and
 * the screen stays open. The accounting-equation and back buttons each open a screen and finish
 * this one. Share starts nothing until some app can take shared text.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import in.thirtyfour.accountingquiz.constants.DataSource;

import org.junit.Test;

public class LearnTest extends AppTestBase {

    @Test
    public void linksOpenTheirPagesAndTheEquationOpensItsSlides() {
        LearnActivity learn = start(LearnActivity.class);
        learn.findViewById(R.id.open_fc).performClick();
        Intent flashCards = nextStarted();
        assertEquals(Intent.ACTION_VIEW, flashCards.getAction());
        assertEquals(DataSource.LINK_FC, flashCards.getDataString());
        learn.findViewById(R.id.open_dc).performClick();
        assertEquals(DataSource.LINK_DC, nextStarted().getDataString());
        // Opening a web page keeps the learn screen open; only the in-app moves finish it.
        assertFalse(learn.isFinishing());
        learn.findViewById(R.id.accounting_equation).performClick();
        assertOpens(HowToActivity.class);
        assertTrue(learn.isFinishing());
    }

    @Test
    public void shareOffersTheAppWhenAnAppCanShare() {
        LearnActivity learn = start(LearnActivity.class);
        learn.findViewById(R.id.share).performClick();
        // With no share target yet, the click must start nothing rather than crash.
        assertNull(nextStarted());
        installShareTarget();
        learn.findViewById(R.id.share).performClick();
        // The test checks only endsWith, so the shared text may have words before the link.
        assertTrue(sharedText(nextStarted()).endsWith(DataSource.LINK_URL));
    }

    @Test
    public void backOpensMain() {
        LearnActivity learn = start(LearnActivity.class);
        learn.findViewById(R.id.back_button).performClick();
        assertOpens(MainActivity.class);
        assertTrue(learn.isFinishing());
    }
}
