/*
 * Replacement for the older MailChimp wrapper's MailChimpApiException, which no registry serves.
 */
package rsg.mailchimp.api;

public class MailChimpApiException extends Exception {
    public MailChimpApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
