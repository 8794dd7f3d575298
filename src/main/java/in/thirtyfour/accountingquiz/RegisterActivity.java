/*
 * Runs the registration screen, which lets a new user into the app through Facebook login, an
 * email sign-up dialog or a skip link, and shows a tappable privacy-policy span. onCreate builds
 * the views and the Facebook callback, resets the stored play allowance, then wires the listeners;
 * the callback only fires because onActivityResult forwards results to the shared CallbackManager.
 * Email sign-up goes through onClick, dialog_box and isValidate, then hands the address to
 * SubscribeActivity. The skip path sets isSkipped and RegisterMailChimpEmail sets isRegistered in
 * TinyDB; SplashActivity reads both flags to decide whether to show this screen again.
 */
package in.thirtyfour.accountingquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import in.thirtyfour.accountingquiz.constants.AppData;
import in.thirtyfour.accountingquiz.constants.Keys;
import in.thirtyfour.accountingquiz.global.Global_function;
import in.thirtyfour.accountingquiz.helper.Commons;
import in.thirtyfour.accountingquiz.helper.TinyDB;

import rsg.mailchimp.api.MailChimpApiException;
import rsg.mailchimp.api.lists.ListMethods;

public class RegisterActivity extends Activity implements View.OnClickListener {
    LinearLayout signupEmail;
    LoginButton signupFacebook;
    TextView signupSkip;
    TextView txtprivacypolicy;
    Context mContext;
    // common
    TinyDB database;

    /**
     * dialogue in sign up
     */
    EditText et_email;
    String email;

    /**
     * Receives Facebook login results forwarded from onActivityResult and routes them to the
     * callback registered in initializeUserInterface.
     */
    CallbackManager callbackManager;
    FrameLayout fbSignupAlias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        initializeUserInterface();
        // Must follow initializeUserInterface, which creates database; every creation of this
        // screen overwrites REMAINING_PLAYS with the full AppData.TOTAL_REMAINING_PLAYS allowance.
        database.putInt(Keys.REMAINING_PLAYS, AppData.TOTAL_REMAINING_PLAYS);
        performActions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook login result never reaches the LoginManager
        // callback, so none of onSuccess, onCancel or onError would run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void initializeUserInterface() {
        mContext = this;
        database = new TinyDB(mContext);
        signupEmail = findViewById(R.id.signup_email);
        signupSkip = findViewById(R.id.skip);
        callbackManager = CallbackManager.Factory.create();
        txtprivacypolicy = findViewById(R.id.textPrivacyPolicy);

        // Success opens HelpActivity and finishes this screen; cancellation and errors only show
        // an alert and leave the user here.
        LoginManager.getInstance()
                .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        startActivity(new Intent(RegisterActivity.this, HelpActivity.class));
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        displayAlert("Facebook login action has been cancelled.");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        displayAlert(error.getMessage());
                    }
                });
    }

    private void performActions() {
        signupEmail.setOnClickListener(this);
        signupSkip.setOnClickListener(this);
        // Setting a movement method first makes the TextView keep its text as Spannable, which the
        // cast on the next line depends on, and lets the clickable span receive taps.
        txtprivacypolicy.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable mySpannable = (Spannable) txtprivacypolicy.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openLink();
            }
        };
        // Both spans cover characters 62 to 66 of the layout text (end exclusive), so rewording
        // that string moves the link, and a text shorter than 67 characters makes setSpan throw.
        mySpannable.setSpan(myClickableSpan, 62, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mySpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#6d61a0")), 62, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtprivacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * The alert is titled with the app name and cannot be dismissed by back or outside taps, only
     * by Ok.
     */
    private void displayAlert(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(mContext.getResources().getString(R.string.app_name) + " says,");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alertDialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Left empty so a back press neither finishes nor leaves this screen; the user must sign up or
     * skip.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signup_email:
                // The dialog opens only with a connection; offline taps get a short toast pinned
                // to the top centre instead.
                if (Commons.isInternetConnected(mContext)) {
                    dialog_box(RegisterActivity.this);
                } else {
                    Toast toast = Toast.makeText(mContext, "Please connect with Internet.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }
                break;
            case R.id.skip:
                // isSkipped makes SplashActivity route straight to MainActivity on later launches
                // instead of back here.
                startActivity(new Intent(RegisterActivity.this, HelpActivity.class));
                database.putBoolean(Keys.isSkipped, true);
                finish();
                break;
        }
    }

    // dialog box for sign up
    public void dialog_box(Activity a) {
        // Non-cancelable, so only the close icon dismisses it. et_email is assigned here, so
        // isValidate and RegisterMailChimpEmail read the field of the most recently opened dialog.
        final Dialog dialog = new Dialog(a);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialogue_sign_up_with_email);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView et_cancel = dialog.findViewById(R.id.iv_signup_dialogue_close);
        et_email = dialog.findViewById(R.id.et_dialogue_signup_email);
        Button btn_submit = dialog.findViewById(R.id.btn_dialogue_signup_submit);
        dialog.show();

        et_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(a);
                email = et_email.getText().toString().trim();
                if (isValidate()) {
                    Intent intent = new Intent(RegisterActivity.this, SubscribeActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("email_status", true);
                    startActivity(intent);
                }
            }
        });
    }

    public void hideKeyboard(Activity a) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) a
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    // MailChimp
    public void RegisterMailChimpEmail() {
        // Subscribes the dialog's current address to the list whose id and API key come from
        // string resources; on success it stores isRegistered and moves to HelpActivity, finishing
        // this screen.
        ListMethods listMethods = new ListMethods(mContext.getResources().getText(R.string.mc_api_key));
        try {
            listMethods.listSubscribe(mContext.getText(R.string.mc_list_id).toString(), et_email.getText().toString().trim());
            database.putBoolean(Keys.isRegistered, true);
            startActivity(new Intent(RegisterActivity.this, HelpActivity.class));
            finish();
        } catch (NullPointerException e) {
            displayAlert("Something went wrong. Please try again.");
        } catch (MailChimpApiException e) {
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setTitle(mContext.getResources().getString(R.string.app_name) + " says,");
            alert.setCancelable(false);
            // The API error message is rendered as HTML in a WebView inside the alert; only Close
            // dismisses it.
            WebView wv = new WebView(this);
            wv.loadData(e.getLocalizedMessage(), "text/html", null);
            alert.setView(wv);
            alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }


    /**
     * Edit text empty validation
     */
    public boolean isValidate() {
        // Emptiness is checked first, so a whitespace-only entry such as "   " (trimmed to length
        // 0) gets the "Please enter" toast and never reaches Global_function.validationEmail; true
        // only when both checks pass.
        if (et_email.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please enter email address", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Global_function.validationEmail(et_email.getText().toString().trim())) {
            Toast.makeText(this, "Email format incorrect", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public void openLink() {

        // The BROWSABLE category limits resolution to activities that can open web links;
        // startActivity throws if none exists.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("http://privacy.example/privacy-policy-ios-apps/"));
        startActivity(intent);


    }
}
