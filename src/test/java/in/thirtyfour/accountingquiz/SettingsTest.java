/*
 * Checks the settings screen and the about page it leads to. Switch changes are read back from db
 * and from a second SettingsActivity, and buttons are judged by the next started intent.
 * AboutActivity is started with a TYPE extra whose value picks both the header and the HTML loaded
 * into its WebView.
 */
package in.thirtyfour.accountingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import in.thirtyfour.accountingquiz.constants.DataSource;
import in.thirtyfour.accountingquiz.constants.Keys;

import org.junit.Test;

public class SettingsTest extends AppTestBase {

    @Test
    public void helpAndSoundSwitchesAreStoredAndShownAgain() {
        SettingsActivity settings = start(SettingsActivity.class);
        Switch help = settings.findViewById(R.id.switch_help);
        Switch sound = settings.findViewById(R.id.switch_sound);
        // Both switches are on when nothing has been stored.
        assertTrue(help.isChecked() && sound.isChecked());
        help.setChecked(false);
        sound.setChecked(false);
        // The default passed here is true, so a false result can only come from a value the switch
        // wrote.
        assertFalse(db.getBoolean(Keys.ENABLE_HELP, true));
        assertFalse(db.getBoolean(Keys.ENABLE_SOUND, true));
        // A new activity reads its switch states from storage, so unchecked switches here show
        // that the values outlast the first screen.
        SettingsActivity again = start(SettingsActivity.class);
        assertFalse(((Switch) again.findViewById(R.id.switch_help)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switch_sound)).isChecked());
    }

    @Test
    public void buttonsOpenAboutHowToPlayRateContactAndBack() {
        SettingsActivity settings = start(SettingsActivity.class);
        settings.findViewById(R.id.how_to_play).performClick();
        assertOpens(Images_Tutorial.class);
        // How to play leaves settings open, while About finishes it, which is checked further
        // down.
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.rate_app).performClick();
        // Rate and contact are checked only by their data string; their actions are not asserted.
        assertEquals(DataSource.LINK_DC, nextStarted().getDataString());
        settings.findViewById(R.id.connect_email).performClick();
        assertEquals("mailto:support@quizapp.example", nextStarted().getDataString());
        settings.findViewById(R.id.about).performClick();
        assertEquals("ABT", assertOpens(AboutActivity.class).getStringExtra("TYPE"));
        assertTrue(settings.isFinishing());

        start(SettingsActivity.class).findViewById(R.id.back_button).performClick();
        assertOpens(MainActivity.class);
    }

    private AboutActivity about(String type) {
        return start(AboutActivity.class, new Intent(app, AboutActivity.class).putExtra("TYPE", type)).get();
    }

    private static String header(AboutActivity about) {
        return ((TextView) about.findViewById(R.id.tv_header)).getText().toString();
    }

    private static String page(AboutActivity about) {
        // Returns the data given to the last loadDataWithBaseURL call on the shadow WebView.
        return shadowOf((WebView) about.findViewById(R.id.about_html)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutShowsThePageThatItsTypeNames() {
        AboutActivity about = about("ABT");
        assertEquals("ABOUT", header(about));
        assertEquals(DataSource.ABOUT_TEXT, page(about));
        AboutActivity howTo = about("HT");
        assertEquals("HOW TO PLAY", header(howTo));
        assertEquals(DataSource.HOW_TO_TEXT, page(howTo));

        // A type other than ABT or HT leaves the header empty and loads nothing, so the shadow has
        // no last load to return.
        AboutActivity other = about("OTHER");
        assertEquals("", header(other));
        assertNull(shadowOf((WebView) other.findViewById(R.id.about_html)).getLastLoadDataWithBaseURL());
        other.findViewById(R.id.back_button).performClick();
        assertOpens(SettingsActivity.class);
        assertTrue(other.isFinishing());
    }
}
