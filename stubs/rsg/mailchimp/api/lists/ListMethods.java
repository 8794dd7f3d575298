/*
 * Replacement for the older MailChimp wrapper's ListMethods, which no registry serves: it hands on
 * to the served ecwid MailChimp client.
 */
package rsg.mailchimp.api.lists;

import com.ecwid.mailchimp.MailChimpClient;
import com.ecwid.mailchimp.MailChimpException;
import com.ecwid.mailchimp.method.v2_0.lists.Email;
import com.ecwid.mailchimp.method.v2_0.lists.SubscribeMethod;

import rsg.mailchimp.api.MailChimpApiException;

import java.io.IOException;

public class ListMethods {
    private final String apiKey;

    public ListMethods(CharSequence apiKey) {
        this.apiKey = apiKey.toString();
    }

    public void listSubscribe(String listId, String emailAddress) throws MailChimpApiException {
        SubscribeMethod method = new SubscribeMethod();
        method.apikey = apiKey;
        method.id = listId;
        method.email = new Email();
        method.email.email = emailAddress;
        MailChimpClient client = new MailChimpClient();
        try {
            client.execute(method);
        } catch (IOException | MailChimpException e) {
            throw new MailChimpApiException(e.getMessage(), e);
        } finally {
            client.close();
        }
    }
}
