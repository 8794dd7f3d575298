/*
 * Gives every screen the same strings for settings stored through TinyDB and for game data passed
 * between activities, so writers and readers agree on each key.
 */
package in.thirtyfour.accountingquiz.constants;

/**
 * Keys of the stored settings and of the intent extras. The fifteen topic keys double as topic
 * names: they equal the "Topic" values in the question plists.
 */
public class Keys {
    /**
     * Stored as booleans meaning whether a topic is checked. A fresh install has BASIC_TWO,
     * BASIC_FOUR and HARDER_THREE checked.
     */
    public static final String BASIC_ONE = "Accounting Equation";
    public static final String BASIC_TWO = "Debits and Credits";
    public static final String BASIC_THREE = "Journal Entries";
    public static final String BASIC_FOUR = "Chart of Accounts";
    public static final String BASIC_FIVE = "Trial Balance";
    public static final String HARDER_ONE = "Adjusting Entries";
    public static final String HARDER_TWO = "Income Statement";
    public static final String HARDER_THREE = "Balance Sheet";
    public static final String HARDER_FOUR = "Inventory";
    public static final String HARDER_FIVE = "Depreciation";
    public static final String PLATINUM_ONE = "Bank Reconciliation";
    public static final String PLATINUM_TWO = "Accounts Receivable";
    public static final String PLATINUM_THREE = "Payroll";
    public static final String PLATINUM_FOUR = "Cash Flow Statement";
    public static final String PLATINUM_FIVE = "Financial Ratios";
    public static final String IS_PDF = "is_pdf";

    /**
     * A boolean that chooses the question set.
     */
    public static final String FC_ENABLED = "fc_enabled";
    /**
     * A boolean; MainTest shows it stays true unless premium is owned.
     */
    public static final String TIMER_STATUS = "timer_status";
    /**
     * When false, PlayTest shows that no sounds play and no hint shows.
     */
    public static final String ENABLE_SOUND = "enable_sound";
    public static final String ENABLE_HELP = "enable_help";
    /**
     * Replaced only by a higher game score.
     */
    public static final String BEST_SCORE = "best_score";
    /**
     * Each Play takes one while it is above zero; it never goes below 0.
     */
    public static final String REMAINING_PLAYS = "remaining_plays";
    public static final String IS_PREMIUM = "is_premium";
    public static final String IS_DOWNLOADABLE = "is_downloadable";
    public static final String isRegistered = "is_registered";
    public static final String isSkipped = "is_skipped";

    /**
     * A parcelable ArrayList of Question, handed to PlayActivity and on to PauseActivity.
     */
    public static final String DATA_HOLDER = "data_holder";
    /**
     * A boolean extra that is true when Play on the home screen starts a new game.
     */
    public static final String GAME_RESET = "game_reset";
    /**
     * An int extra that carries the final score to ScoreActivity.
     */
    public static final String GAME_SCORE = "game_score";
}
