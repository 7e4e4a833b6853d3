/*
 * Runs the OpenServer login screen and its sign-up dialog. Text watchers check the ID and password
 * on every keystroke, enable the sign-in button and colour invalid fields red. Signing in fades
 * the form out, then after 200 ms shows a progress bar and calls the OpenServerClient login. Its
 * callback either moves on and finishes, or restores the form through animateFinish. The ok flag
 * is shared by animateLogin, animateFinish and onBackPressed, and blocks leaving while a login is
 * in progress. The "finishTimer" entry in the "Setting" preferences is written as "true" on back,
 * on a successful login and in onDestroy.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class LoginActivity extends AppCompatActivity {

    private HtmlTextView findpw;
    private Button signin;
    private Button signup;
    private ProgressBar progressBar;
    private ConstraintLayout container;
    private MaterialEditText enter_id;
    private MaterialEditText enter_pw;

    /**
     * True while the form is usable. animateLogin clears it before hiding the form, animateFinish
     * sets it again, and onBackPressed does nothing while it is false.
     */
    private boolean ok = true;
    private Toolbar _toolbar;
    /**
     * Bound to the WebView in initialize. Login and account creation both go through it, and its
     * logined field is read inside the login callback to decide the outcome.
     */
    private OpenServerClient osc;
    /**
     * Holds the "finishTimer", "afterLogin" and "intro" string entries; every write uses commit(),
     * so it is stored before the next line runs.
     */
    private SharedPreferences Setting;
    /**
     * Receives the rule-acceptance flag and its timestamp after a successful login that leads to
     * the main list.
     */
    private SharedPreferences currentProject;
    /**
     * Set once when the activity is built, and set again just before it is formatted after a
     * successful login, so the stored time is the login time.
     */
    private Calendar RuleAcceptDateGrab = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_login);
        initialize(_savedInstanceState);
    }

    /**
     * Handles both the hardware back key and the toolbar arrow, since initialize routes the arrow
     * here; while a login is running the press is silently dropped.
     */
    @Override
    public void onBackPressed() {
        if (ok) {
            finish();
            // Written after finish(), which only schedules the close, so the flag is still stored
            // synchronously by commit().
            Setting.edit().putString("finishTimer", "true").commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Repeats the write so the flag is set however the activity ends, including paths that
        // never pass through onBackPressed or tryLogin.
        Setting.edit().putString("finishTimer", "true").commit();
        super.onDestroy();
    }

    /**
     * Must run after setContentView, because every view below is looked up in the activity_login
     * layout.
     */
    private void initialize(Bundle _savedInstanceState) {
        osc = new OpenServerClient(this);
        final WebView wv = (WebView) findViewById(R.id.rosclient);
        // The client gets its WebView before any click can trigger login or account creation.
        osc.registerWebView(wv);
        Setting = getSharedPreferences("Setting", MODE_PRIVATE);
        currentProject = getSharedPreferences("currentProject", MODE_PRIVATE);
        _toolbar = (Toolbar) findViewById(R.id._toolbar);
        container = (ConstraintLayout) findViewById(R.id.container);
        enter_id = findViewById(R.id.username);
        enter_pw = findViewById(R.id.password);
        findpw = findViewById(R.id.findpw);
        signin = findViewById(R.id.login);
        signup = findViewById(R.id.signup);
        progressBar = findViewById(R.id.loading);
        setSupportActionBar(_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Login to OpenServer");


        // The arrow goes through onBackPressed so it obeys the ok flag; animateLogin swaps in an
        // empty listener and animateFinish restores this one.
        _toolbar.setNavigationOnClickListener(v -> onBackPressed());

        signin.setOnClickListener(v -> animateLogin());

        // Each click inflates a fresh form and builds a new dialog, so nothing typed earlier
        // carries over and the listeners below capture only this dialog's views.
        signup.setOnClickListener(v -> {
            final AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            View SignUpForm = getLayoutInflater().inflate(R.layout.signupform, null);
            final MaterialEditText txtid = SignUpForm.findViewById(R.id.txtusername);
            final MaterialEditText txtpw = SignUpForm.findViewById(R.id.txtuserpass);
            final MaterialEditText txtemail = SignUpForm.findViewById(R.id.txtemail);
            final CheckBox rule = SignUpForm.findViewById(R.id.crule);

            txtid.setHint("Enter ID");
            txtpw.setHint("Enter PW");
            txtemail.setHint("Enter Email Address");
            txtid.setFloatingLabelText("Enter ID");
            txtpw.setFloatingLabelText("Enter PW");
            txtemail.setFloatingLabelText("Enter Email Address");
            rule.setText("I have read and agree to all the rules.");

            dlg.setMessage("Rabico! Welcome to OpenServer.\n" +
                    "The rules of use and privacy policies can be read at https://rules.example/doc/ros . (The site is not ready yet! Please wait a little bit.)");

            dlg.setView(SignUpForm)
                    .setPositiveButton("Create", (dialogInterface, i) -> {
                        String fakeid = txtid.getText().toString();
                        String fakepw = txtpw.getText().toString();
                        String fakeemail = txtemail.getText().toString();
                        // Uses the non-short-circuit | so all three tests are evaluated and any
                        // one true is enough, e.g. "abcde" passes on length alone; the stricter
                        // checks are in the listeners that enable this button.
                        if (fakeemail.contains("@") | fakeemail.contains(".") | fakeemail.length() > 4) {
                            // The first callback reports success and the second failure, both as
                            // snackbars; the dialog is dismissed right after the request is sent,
                            // without waiting for either callback.
                            osc.createAccount(fakeemail, fakeid, fakepw,
                                    () -> _createSnackBar("Your request has been accepted. Please proceed with the authentication in the automatically sent email."),
                                    () -> _createSnackBar("Invalid request. Please check whether you have properly entered the input box or connected to the internet and try again."));
                            dialogInterface.dismiss();
                        } else {
                            _createSnackBar("Invalid request. Please check whether you have properly entered the input box or connected to the internet and try again.");
                        }
                    }).setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());

            // The checkbox listener and the text watcher reach the Create button through this
            // reference; they only fire on user input, which can happen only after show() at the
            // end of this handler.
            AlertDialog myDialog = dlg.create();


            // Clicking the box recolours only the box text, then re-evaluates the whole form,
            // because checking it can be the last condition needed to enable Create.
            rule.setOnClickListener(v1 -> {
                String id = txtid.getText().toString();
                String pw = txtpw.getText().toString();
                String email = txtemail.getText().toString();

                if (rule.isChecked()) {
                    rule.setTextColor(Color.BLACK);
                } else {
                    rule.setTextColor(Color.RED);
                }

                if (id.matches("^[a-zA-Z0-9]+$") &&
                        id.length() > 3 && id.length() < 21 &&
                        pw.length() > 7 && pw.length() < 65 &&
                        id.length() >= 4 && id.length() <= 20 &&
                        id.matches("^[a-zA-Z0-9]+$") &&
                        pw.length() >= 8 && pw.length() <= 64 && pw.matches("^[a-zA-Z0-9]+$") &&
                        rule.isChecked() &&
                        email.length() >= 8 && email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                    myDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    myDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            });

            // One watcher is shared by all three fields. It reads every field instead of using its
            // charSequence argument, so the result does not depend on which field changed.
            TextWatcher signupWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String id = txtid.getText().toString();
                    String pw = txtpw.getText().toString();
                    String email = txtemail.getText().toString();
                    // Re-evaluated on every keystroke in any of the three fields, with the same
                    // limits as the colour checks below.
                    if (id.matches("^[a-zA-Z0-9]+$") &&
                            email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$") &&
                            id.length() >= 4 && id.length() <= 20 &&
                            pw.length() >= 8 && pw.length() <= 64 && pw.matches("^[a-zA-Z0-9]+$") &&
                            email.length() >= 8 &&
                            rule.isChecked()) {
                        myDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    } else {
                        myDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }

                    if (email.length() >= 8 && email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                        txtemail.setTextColor(Color.BLACK);
                    } else {
                        txtemail.setTextColor(Color.RED);
                    }

                    if (id.length() >= 4 && id.length() <= 20 && id.matches("^[a-zA-Z0-9]+$")) {
                        txtid.setTextColor(Color.BLACK);
                    } else {
                        txtid.setTextColor(Color.RED);
                    }

                    if (pw.length() >= 8 && pw.length() <= 64 && pw.matches("^[a-zA-Z0-9]+$")) {
                        txtpw.setTextColor(Color.BLACK);
                    } else {
                        txtpw.setTextColor(Color.RED);
                    }

                    // The box colour is refreshed here as well, so typing shows it red while it is
                    // still unchecked.
                    if (rule.isChecked()) {
                        rule.setTextColor(Color.BLACK);
                    } else {
                        rule.setTextColor(Color.RED);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            txtid.addTextChangedListener(signupWatcher);
            txtpw.addTextChangedListener(signupWatcher);
            txtemail.addTextChangedListener(signupWatcher);

            myDialog.show();
        });

        // Serves both login fields. It reads the two fields directly, and its patterns need no
        // anchors because String.matches must match the whole string.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String id = enter_id.getText().toString();
                String pw = enter_pw.getText().toString();
                // For example, ID "user" with password "pass1234" enables sign-in, while
                // "pass-1234" disables it because the hyphen is outside the allowed characters.
                if (id.matches("[a-zA-Z0-9]+") &&
                        id.length() > 3 && id.length() < 21 &&
                        pw.length() > 7 && pw.length() < 65 && pw.matches("[a-zA-Z0-9]+")) {
                    signin.setEnabled(true);
                } else {
                    signin.setEnabled(false);
                }

                if (id.length() >= 4 && id.length() <= 20 && id.matches("[a-zA-Z0-9]+")) {
                    enter_id.setTextColor(Color.BLACK);
                } else { // Color#FF0000
                    enter_id.setTextColor(Color.RED);
                }
                if (pw.length() >= 8 && pw.length() <= 64 && pw.matches("[a-zA-Z0-9]+")) {
                    enter_pw.setTextColor(Color.BLACK);
                } else {
                    enter_pw.setTextColor(Color.RED);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        enter_id.addTextChangedListener(watcher);
        enter_pw.addTextChangedListener(watcher);
    }

    /**
     * Called only from the timer task in animateLogin, on the UI thread, after the form is hidden
     * and the progress bar is showing. The callback passed first decides the outcome from
     * osc.logined.
     */
    private void tryLogin() {
        osc.login(enter_id.getText().toString(), enter_pw.getText().toString(),
                () -> {
                    if (osc.logined) {
                        // Only when "afterLogin" is "main" does it record rule acceptance, open
                        // ListMainActivity with CLEAR_TOP and fade transitions, and set "intro";
                        // for any other value the activity simply finishes.
                        if (Setting.getString("afterLogin", "false").equals("main")) {
                            RuleAcceptDateGrab = Calendar.getInstance();
                            currentProject.edit().putString("RuleAcceptNew", "Accepted").commit();
                            // The pattern gives a 12-hour clock with an AM/PM marker, formatted in
                            // the device's default locale.
                            currentProject.edit().putString("RuleAcceptNewDate", new SimpleDateFormat("yyyy MM dd a hh:mm:ss").format(RuleAcceptDateGrab.getTime())).commit();
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), ListMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            Setting.edit().putString("intro", "true").commit();
                        }
                        // Both successful branches end here, so the login screen never stays open
                        // once logined is true.
                        finish();
                        Setting.edit().putString("finishTimer", "true").commit();
                    } else {
                        // On failure the message is shown first, then animateFinish brings the
                        // form back and sets ok again.
                        _createSnackBar("Failed to sign in. Please check the ID & PW and try again.");
                        animateFinish();
                    }
                }, false, () -> {

                });
    }

    /**
     * Clears ok first so back is blocked during the 200 ms fade, and disables the inputs so
     * neither credential can change while the request is built. The container shrinks to 0.8 while
     * its fields fade to alpha 0.
     */
    private void animateLogin() {
        ok = false;
        enter_id.setVisibility(View.VISIBLE);
        enter_pw.setVisibility(View.VISIBLE);
        findpw.setVisibility(View.VISIBLE);
        signin.setVisibility(View.VISIBLE);
        signup.setVisibility(View.VISIBLE);

        enter_id.setEnabled(false);
        enter_pw.setEnabled(false);
        findpw.setEnabled(false);
        signin.setEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(false);
        // An empty listener replaces the one that called onBackPressed, so the arrow does nothing
        // until animateFinish restores it.
        _toolbar.setNavigationOnClickListener(v -> {

        });

        // ANIMATION OUT EVERYTHING AND ANIMATION PROGRESS IN
        enter_id.animate().alpha(0f).setDuration(200).start();
        enter_pw.animate().alpha(0f).setDuration(200).start();
        findpw.animate().alpha(0f).setDuration(200).start();
        signin.animate().alpha(0f).setDuration(200).start();
        signup.animate().alpha(0f).setDuration(200).start();
        container.animate().scaleX(0.8f).setDuration(200).start();
        container.animate().scaleY(0.8f).setDuration(200).start();

        // Timer runs this on its own background thread, so all view work is posted with
        // runOnUiThread. The 200 ms delay matches the fade, so the fields are hidden only once
        // they are invisible, and the login starts only after that.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    getSupportActionBar().setTitle("Logging in...");
                    enter_id.setVisibility(View.GONE);
                    enter_pw.setVisibility(View.GONE);
                    findpw.setVisibility(View.GONE);
                    signin.setVisibility(View.GONE);
                    signup.setVisibility(View.GONE);
                    container.setScaleX(1f);
                    container.setScaleY(1f);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setAlpha(0f);
                    progressBar.animate().alpha(1f).setDuration(200).start();

                    tryLogin();
                });
            }
        };

        Timer timer = new Timer();
        int delay = 200;
        timer.schedule(task, delay);
    }

    /**
     * Reverses animateLogin in two 200 ms stages: the progress bar fades out first, then the task
     * brings the form back.
     */
    private void animateFinish() {
        ok = true;
        getSupportActionBar().setTitle("Login to OpenServer");
        // The fields are still at alpha 0 from animateLogin, so hiding them here and fading them
        // to 1 later makes them appear to fade in.
        enter_id.setVisibility(View.GONE);
        enter_pw.setVisibility(View.GONE);
        findpw.setVisibility(View.GONE);
        signin.setVisibility(View.GONE);
        signup.setVisibility(View.GONE);
        container.setScaleX(1f);
        container.setScaleY(1f);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1f);
        progressBar.animate().alpha(0f).setDuration(200).start();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the UI thread after the delay. It re-enables every control,
                // restores the toolbar arrow, and grows the container from 0.8 back to 1.
                runOnUiThread(() -> {
                    enter_id.setVisibility(View.VISIBLE);
                    enter_pw.setVisibility(View.VISIBLE);
                    findpw.setVisibility(View.VISIBLE);
                    signin.setVisibility(View.VISIBLE);
                    signup.setVisibility(View.VISIBLE);
                    enter_id.setEnabled(true);
                    enter_pw.setEnabled(true);
                    findpw.setEnabled(true);
                    // Sign-in is enabled directly here, whatever the fields hold; the watcher
                    // re-evaluates it only on the next text change.
                    signin.setEnabled(true);
                    signup.setEnabled(true);

                    getSupportActionBar().setHomeButtonEnabled(true);
                    _toolbar.setNavigationOnClickListener(v -> onBackPressed());

                    container.setScaleX(0.8f);
                    container.setScaleY(0.8f);
                    enter_id.animate().alpha(1f).setDuration(200).start();
                    enter_pw.animate().alpha(1f).setDuration(200).start();
                    findpw.animate().alpha(1f).setDuration(200).start();
                    signin.animate().alpha(1f).setDuration(200).start();
                    signup.animate().alpha(1f).setDuration(200).start();
                    container.animate().scaleX(1f).setDuration(200).start();
                    container.animate().scaleY(1f).setDuration(200).start();
                });
            }
        };

        Timer timer = new Timer();
        int delay = 200;
        timer.schedule(task, delay);
    }

	/**
	 * Anchors the snackbar to the first child of android.R.id.content, which is the root view of
	 * activity_login. The OK action has an empty listener, so tapping it only dismisses the bar
	 * early, before the LENGTH_LONG timeout.
	 */
	private void _createSnackBar(String text) {
		View parentLayout = findViewById(android.R.id.content);
        ViewGroup contentView = (ViewGroup) ((ViewGroup) parentLayout).getChildAt(0);
        Snackbar snackbar = Snackbar.make(contentView, text, Snackbar.LENGTH_LONG)
                .setAction("OK", v -> {});
        snackbar.show();
    }
}
