/*
 * Holds the fixed strings that the screens read: asset names for two question sets and a PDF, the
 * billing error text, web links, and HTML pages. The pages are built by concatenating constants,
 * so each one is a single compile-time constant that the compiler copies into the classes that use
 * it.
 */
package in.thirtyfour.accountingquiz.constants;

/**
 * Asset names, links, messages and the HTML pages that the screens show.
 */
public class DataSource {
    /**
     * MainTest shows that the FC_ENABLED setting switches between these two sets and that they
     * share no question text.
     */
    public static final String PLIST_FC_ENABLED_SOURCE = "questions_fc_enabled.plist";
    public static final String PLIST_FC_DISABLED_SOURCE = "questions_fc_disabled.plist";
    public static final String PDF_QUIZ_BANK = "quiz_bank.pdf";

    /**
     * MainTest expects this exact text in the alert shown when the no-ads button is tapped before
     * billing is ready.
     */
    public static final String BILLING_NOT_AVAILABLE = "Billing is not available right now. Please try again later.";

    public static final String LINK_FC = "https://courses-portal.example/flash-cards/";
    public static final String LINK_DC = "https://courses-portal.example/debits-and-credits/";
    public static final String LINK_URL = "https://quizapp.example/";
    public static final String SUPPORT_EMAIL = "mailto:support@quizapp.example";

    /**
     * This is markup, not plain text: the anchor shows as a link only where the string is rendered
     * as HTML.
     */
    public static final String FC_DOWNLOAD_LINK = "Questions from the flash cards: <a href=\"" + LINK_FC
            + "\">get the flash cards</a>";

    public static final String ABOUT_TEXT = "<html><body>"
            + "<h2>Accounting Quiz</h2>"
            + "<p>Practise accounting one question at a time: fifteen topics from the accounting "
            + "equation to financial ratios, each with a hint when you miss.</p>"
            + "<p>Questions and feedback: <a href=\"" + SUPPORT_EMAIL + "\">support@quizapp.example</a></p>"
            + "</body></html>";

    /**
     * The 60 seconds and three misses stated here match Timer's default of 60000 ms and what
     * PlayTest checks, so change them together.
     */
    public static final String HOW_TO_TEXT = "<html><body>"
            + "<h2>How to play</h2>"
            + "<ol>"
            + "<li>Choose your topics on the Topics screen.</li>"
            + "<li>Tap Play, then tap the answer you think is right.</li>"
            + "<li>A right answer scores a point and brings the next question.</li>"
            + "<li>A wrong answer shows a hint; after three misses the next question comes.</li>"
            + "<li>Score as much as you can before the 60 second timer runs out.</li>"
            + "</ol>"
            + "</body></html>";
}
