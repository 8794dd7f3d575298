/*
 * Checks the pause screen's buttons. Resume only finishes the screen and starts nothing. Each exit
 * opens its target screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this one. Share starts a
 * chooser holding just the app link, but only once some app can take shared text.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import in.thirtyfour.accountingquiz.constants.DataSource;

import org.junit.Test;

public class PauseTest extends AppTestBase {

    @Test
    public void resumeReturnsToTheGame() {
        PauseActivity pause = start(PauseActivity.class);
        pause.findViewById(R.id.resume).performClick();
        assertTrue(pause.isFinishing());
        // Nothing is started: resume goes back by finishing this screen, not by sending a new
        // intent.
        assertNull(nextStarted());
    }

    @Test
    public void exitsLeaveTheGameForMenuTopicsOrSettings() {
        int[] buttons = {R.id.exit_menu, R.id.exit_topics, R.id.setting};
        Class<?>[] screens = {MainActivity.class, TopicsActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            PauseActivity pause = start(PauseActivity.class);
            pause.findViewById(buttons[i]).performClick();
            Intent next = assertOpens(screens[i]);
            // CLEAR_TOP makes the target screen drop any activities stacked above an existing
            // instance of it.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(pause.isFinishing());
        }
    }

    @Test
    public void shareOffersTheAppLinkWhenAnAppCanShare() {
        PauseActivity pause = start(PauseActivity.class);
        pause.findViewById(R.id.share).performClick();
        assertNull(nextStarted());
        installShareTarget();
        pause.findViewById(R.id.share).performClick();
        // Here the shared text is exactly the link, whereas the learn screen's text only ends with
        // it.
        assertEquals(DataSource.LINK_URL, sharedText(nextStarted()));
    }
}
