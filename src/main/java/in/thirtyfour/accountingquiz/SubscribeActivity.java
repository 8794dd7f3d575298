/*
 * Lets the user pick one of four goal images, each of which sets LIST_ID and a topic label and
 * opens a non-cancelable email dialog prefilled from the launching intent's "email" extra. On
 * submit, the address is trimmed and checked by isValidate, then handed to a new thread that sends
 * a MailChimp subscribe request with the topic in the MMERGE3 merge field. On success a
 * registration flag is written to TinyDB, MainActivity is started and this activity finishes; a
 * MailChimpException instead shows a toast from the UI thread. The intent's "email_status" flag
 * decides whether closing the dialog also finishes the activity.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ecwid.mailchimp.MailChimpClient;
import com.ecwid.mailchimp.MailChimpException;
import com.ecwid.mailchimp.MailChimpObject;
import com.ecwid.mailchimp.method.v2_0.lists.Email;
import com.ecwid.mailchimp.method.v2_0.lists.SubscribeMethod;

import in.thirtyfour.accountingquiz.constants.Keys;
import in.thirtyfour.accountingquiz.global.Global_function;
import in.thirtyfour.accountingquiz.helper.TinyDB;

import java.io.IOException;

public class SubscribeActivity extends Activity implements View.OnClickListener {

    ImageView iv_pass_my_accounting, iv_work_at_firm, iv_work_independently, iv_pass_cpa;
    Context mContext;
    String LIST_ID;
    TinyDB database;
    private String email;
    /**
     * Kept as a field because isValidate reads it; it always points at the EditText of the most
     * recently opened dialog.
     */
    EditText et_email;
    ImageView imageViewLoading;
    String fromemail;
    /**
     * When true, closing the dialog also finishes the activity; it is false if the launching
     * intent has no "email_status" extra.
     */
    boolean getemailstatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        database = new TinyDB(mContext);
        setContentView(R.layout.activity_subscribe);
        // May be null when the launching intent carries no "email" extra.
        fromemail = getIntent().getStringExtra("email");
        getemailstatus = getIntent().getBooleanExtra("email_status", false);
        initialiseView();
    }

    private void initialiseView() {
        iv_pass_my_accounting = findViewById(R.id.iv_subscribe_pass_my_accounting);
        iv_work_at_firm = findViewById(R.id.iv_subscribe_work_at_firm);
        iv_work_independently = findViewById(R.id.iv_subscribe_work_independently);
        iv_pass_cpa = findViewById(R.id.iv_subscribe_pass_the_cpa_exam);

        iv_pass_my_accounting.setOnClickListener(this);
        iv_work_at_firm.setOnClickListener(this);
        iv_work_independently.setOnClickListener(this);
        iv_pass_cpa.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four goal images fall through without doing anything.
        switch (v.getId()) {
            case R.id.iv_subscribe_pass_my_accounting: {
                LIST_ID = "YOUR_STUDENT_LIST_ID";
                dialog_box(this, LIST_ID, "Student");
                break;
            }
            case R.id.iv_subscribe_work_at_firm: {
                LIST_ID = "YOUR_CAREER_RESTART_LIST_ID";
                dialog_box(this, LIST_ID, "Career Restart");
                break;
            }
            case R.id.iv_subscribe_work_independently: {
                LIST_ID = "YOUR_ENTREPRENEUR_LIST_ID";
                dialog_box(this, LIST_ID, "Entrepreneur");
                break;
            }
            case R.id.iv_subscribe_pass_the_cpa_exam: {
                LIST_ID = "YOUR_PASS_CPA_LIST_ID";
                dialog_box(this, LIST_ID, "Pass CPA");
                break;
            }
        }
    }

    /**
     * Builds a new dialog on each call, so picking several goals in turn creates several dialogs,
     * each rebinding et_email to its own field.
     */
    public void dialog_box(Activity context, final String listid, final String topic) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so the back key and outside taps do nothing; only the close icon or a
        // valid submit dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialogue_sign_up_with_email);
        // Set after setContentView so the dialog spans the full screen width while its height
        // follows its content.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ImageView iv_close = dialog.findViewById(R.id.iv_signup_dialogue_close);
        et_email = dialog.findViewById(R.id.et_dialogue_signup_email);
        et_email.setText(fromemail);
        // Puts the cursor after any prefilled address.
        et_email.setSelection(et_email.getText().length());

        Button btn_submit = dialog.findViewById(R.id.btn_dialogue_signup_submit);

        dialog.show();


        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared after finishing, so only the first close of a dialog opened
                // with "email_status" true ends the activity.
                if (getemailstatus) {
                    dialog.dismiss();
                    SubscribeActivity.this.finish();
                    getemailstatus = false;
                } else {
                    dialog.dismiss();
                }

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = et_email.getText().toString().trim();

                // The dialog stays open on invalid input so the user can correct it; on valid
                // input it closes at once, without waiting for the network result.
                if (isValidate()) {
                    SendEmailInformation(email, listid, topic);
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * The request runs on a new thread because Android forbids network calls on the main thread.
     */
    protected void SendEmailInformation(final String email, final String listId, final String topic) {

        Runnable subscribeTask = new Runnable() {
            @Override
            public void run() {
                // Null or blank addresses are skipped without any message.
                if (email != null && email.trim().length() > 0) {
                    addToList(email, "YOUR_MAILCHIMP_LIST_ID", topic);

                }
            }


        };
        Thread mythread = new Thread(subscribeTask);
        mythread.start();

    }

    /**
     * Builds a v2.0 lists/subscribe request; double_optin false adds the address without a
     * confirmation email, and update_existing true updates a member already on the list instead of
     * failing.
     */
    protected void addToList(String email, String id, String topic) {
        MailChimpClient client = new MailChimpClient();
        SubscribeMethod method = new SubscribeMethod();
        method.apikey = "YOUR_MAILCHIMP_API_KEY";
        method.id = id;
        method.email = new Email();
        method.email.email = email;
        method.double_optin = false;
        method.update_existing = true;
        method.merge_vars = new MergeVars(topic);
        try {
            // Only after execute returns does the code store isRegistered and move to
            // MainActivity; an IOException is only logged, and a MailChimpException is logged and
            // reported by toast.
            client.execute(method);
            database.putBoolean(Keys.isRegistered, true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MailChimpException e) {
            e.printStackTrace();
            setNotSubscribedMessage();
        }
        System.out.println(email + " has been successfully subscribed to the list. Now will check it...");
    }

    /**
     * Posts the toast through runOnUiThread because addToList calls this from the worker thread.
     */
    public void setNotSubscribedMessage() {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SubscribeActivity.this, "you cannot be resubscribed to the list ,please enter new one", Toast.LENGTH_LONG).show();
            }
        });


    }

    public static class MergeVars extends MailChimpObject {
        @Field
        public String MMERGE3;

        public MergeVars() {
        }

        public MergeVars(String topic) {
            this.MMERGE3 = topic;
        }
    }


    /**
     * Checks emptiness first so a blank field gets its own message before the format check by
     * Global_function.validationEmail.
     */
    public boolean isValidate() {
        if (et_email.getText().toString().trim().length() == 0) {
            Toast.makeText(SubscribeActivity.this, "Please enter email address", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!Global_function.validationEmail(et_email.getText().toString().trim())) {
            Toast.makeText(SubscribeActivity.this, "Email format incorrect", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

}
