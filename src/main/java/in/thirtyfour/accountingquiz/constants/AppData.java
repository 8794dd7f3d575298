package in.thirtyfour.accountingquiz.constants;

/**
 * Billing and free-play values.
 */
public class AppData {
    /**
     * The Play licence key. The maker's key can't be had: this placeholder proves no payment.
     */
    public static final String KEY_LICENSE = "YOUR_PLAY_LICENSE_KEY";
    public static final String ID_PRODUCT_PREMIUM = "premium";
    /**
     * Free plays granted each time RegisterActivity opens.
     */
    public static final int TOTAL_REMAINING_PLAYS = 3;
}
