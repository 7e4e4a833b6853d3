/*
 * Signs users in to an online account server and shows their account in a dialog, using two kinds
 * of request. The fetch methods (getName, getRank, getCoin, getKou, getCustomColor,
 * removeNotification) clear a shared string field, start a thread that fills it with the page text
 * from Jsoup or with the exception text, post beforetask to the main thread, then poll every 500
 * ms until the field is non-empty and post aftertask. login, createAccount, changeName and
 * createFolder instead load a URL in the WebView given to registerWebView, so that call must come
 * first; the WebViewClient set after each load decides the outcome, often from the URL the page
 * finishes on. A successful login keeps id and password in static fields and a JSON file,
 * downloads the profile picture, and only then runs the caller's task; tryAutoLogin replays the
 * saved file. openUserDialog ties these together, showing either the account details or the login
 * and sign-up forms.
 */
package syvelio.Rabico;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class OpenServerClient implements Serializable {
    /**
     * URL templates whose numbered placeholders (%01, %02, …) are filled with String.replaceAll
     * just before each request. server() is read when the instance is built, so changing the
     * system property later does not change an existing client's addresses.
     */
    private String LOGIN_ADDRESS = OpenServerClient.server() + "/ros/api/login.php?id=%01&pw=%02";
    private String SIGNUP_ADDRESS = OpenServerClient.server() + "/ros/api/newuser.php?email=%01&id=%02&pw=%03";
    private String CHANGENAME_ADDRESS = OpenServerClient.server() + "/ros/api/changename.php?name=%01&id=%02&pw=%03";
    private String CREATEFOLDER_ADDRESS = OpenServerClient.server() + "/ros/api/createfolder.php?path=%01&id=%02&pw=%03";
    private String GETCOIN_ADDRESS = OpenServerClient.server() + "/ros/u/%01/cc";
    private String GETNAME_ADDRESS = OpenServerClient.server() + "/ros/api/getname.php?id=%01";
    private String GETRANK_ADDRESS = OpenServerClient.server() + "/ros/api/getrank.php?id=%01";
    private String GETCUSTOMCOLOR_ADDRESS = OpenServerClient.server() + "/ros/api/getcustomcolor.php?id=%01";
    private String GETKOU_ADDRESS = OpenServerClient.server() + "/ros/api/getkou.php?id=%01";
    private String REMOVENOTIFICATION_ADDRESS = OpenServerClient.server() + "/ros/api/removenoti.php?id=%01&pw=%02&noti=%03";
    /**
     * Same placeholder scheme, with extra slots for a language code, an id (gid), and free text
     * such as a title or comment content.
     */
    public String TOGGLELIKEGAME_ADDRESS = OpenServerClient.server() + "/ros/api/togglelikegame.php?id=%01&pw=%02&lang=%03&gid=%04";
    public String POSTCOMMENTGAME_ADDRESS = OpenServerClient.server() + "/ros/api/postcommentgame.php?id=%01&pw=%02&lang=%03&gid=%04&content=%05";
    public String POSTCOMMENTFORUM_ADDRESS = OpenServerClient.server() + "/ros/api/postcommentforum.php?id=%01&pw=%02&lang=%03&gid=%04&content=%05";
    public String POSTFORUM_ADDRESS = OpenServerClient.server() + "/ros/api/postforum.php?id=%01&pw=%02&lang=%03&type=%04&title=%05&content=%06";
    /**
     * Defaults only: the constructor replaces the account and profile paths with ones under the
     * context's files folder.
     */
    private String PATH_ACCOUNTINFO = "/data/data/syvelio.Rabico/files/a.a";
    private String PATH_FIREBASETOKEN = "/data/data/syvelio.Rabico/files/t.t";
    /**
     * Static, so the path set by the most recently constructed client applies to every instance
     * and to LoadProfileImage, which writes the downloaded picture here.
     */
    public static String PATH_USERPROFILE = "/data/data/syvelio.Rabico/files/b.b";
    /**
     * Set by login's page callback and cleared by resetLogonInfo; openUserDialog reads it once,
     * when it builds the dialog, to pick which layout to show.
     */
    public boolean logined = false;
    private WebView client;
    /**
     * Static and shared by all instances; pw holds the password as typed, and every request that
     * sends it hashes it four times with sha256 first. Both are empty until a login succeeds.
     */
    public static String id = "";
    public static String pw = "";
    private Document getCoinDoc;
    private Document getNameDoc;
    private Document getRankDoc;
    private Document getKouDoc;
    private Document getDeleteResultDoc;
    private Document getColorDoc;
    /**
     * Each field holds the last fetched page text and also acts as its fetch's completion flag: an
     * empty string means the result is still pending.
     */
    public String name = "", coinsize = "", kousize = "", rank = "", customcolor = "", maxsize = "", deleteresult = "";
    private Context b_context;
    /**
     * Decoded from PATH_USERPROFILE after a login; while it is null the dialog copies the caller's
     * default image instead.
     */
    public Bitmap profile_bitmap;
    /**
     * Hands the caller's task from login to LoadProfileImage, which posts it once the download
     * ends; being static, a second login replaces it for any download still running.
     */
    private static Runnable aftertask;
    public OpenServerClient(Context context) {
        b_context = context;
        // the app's private files folder: /data/data/syvelio.Rabico/files on a device, the host's own under Robolectric
        PATH_ACCOUNTINFO = context.getFilesDir() + "/a.a";
        // PATH_USERPROFILE is static, so this assignment also redirects every other instance and
        // the image download.
        PATH_USERPROFILE = context.getFilesDir() + "/b.b";
    }
    /**
     * Builds a full-screen account dialog whose layout depends on logined at the moment of the
     * call. When logged in, it starts four fetches (name, rank, coins, kou) that fill their views
     * as results arrive. When logged out, it offers login and sign-up forms, and both dismiss this
     * dialog before sending anything. defaultimageview is the caller's avatar view: it supplies
     * the fallback picture and is updated on login and logout. activityDialogOpen runs when
     * textView26 is tapped.
     */
    public void openUserDialog(Activity activity, CircleImageView defaultimageview, Runnable activityDialogOpen) {
        Dialog dialog_useraccount = new Dialog(b_context, android.R.style.Theme_DeviceDefault_NoActionBar);
        LayoutInflater layoutInflater = (LayoutInflater) b_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.userdialog, null);
        dialog_useraccount.setContentView(view);
        CircleImageView profileimage = view.findViewById(R.id.profile_img);
        ImageView changeprofile = view.findViewById(R.id.changeprofile);
        HtmlTextView username = view.findViewById(R.id.username);
        ImageView changename = view.findViewById(R.id.changename);
        HtmlTextView userid = view.findViewById(R.id.userid);
        HtmlTextView textviewrank = view.findViewById(R.id.textviewrank);
        LinearLayout linearcoin = view.findViewById(R.id.linearcoin);
        ImageView imageviewcoin = view.findViewById(R.id.imageviewcoin);
        HtmlTextView textviewcoin = view.findViewById(R.id.textviewcoin);
        LinearLayout linearkou = view.findViewById(R.id.linearkou);
        ImageView imageviewkou = view.findViewById(R.id.imageviewkou);
        HtmlTextView textviewkou = view.findViewById(R.id.textviewkou);
        ImageView imageviewlogin = view.findViewById(R.id.imageviewlogin);
        ImageView closedialogbtn = view.findViewById(R.id.closedialog);
        ImageView imageviewnewuser = view.findViewById(R.id.imageviewnewuser);
        LinearLayout useractivity = view.findViewById(R.id.useractivity);
        TextView textView26 = view.findViewById(R.id.textView26);
        closedialogbtn.setOnClickListener(_v -> {
            dialog_useraccount.cancel();
        });
        if (logined) {
            // Listeners are cleared first so that only the ones set below for this state stay
            // attached.
            profileimage.setOnClickListener(null);
            username.setOnClickListener(null);
            imageviewlogin.setOnClickListener(null);
            textviewrank.setTextColor(Color.BLACK);
            textView26.setVisibility(View.VISIBLE);
            useractivity.setVisibility(View.VISIBLE);
            imageviewlogin.setVisibility(View.VISIBLE);
            imageviewnewuser.setVisibility(View.GONE);
            if (profile_bitmap == null) {
                profileimage.setImageDrawable(defaultimageview.getDrawable());
            } else {
                profileimage.setImageBitmap(profile_bitmap);
            }
            // Opens the server's picture-change page in an external viewer; the new picture
            // reaches profile_bitmap only through the download done by login.
            profileimage.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(OpenServerClient.server() + "/ros/api/changeprofilepic.html"));
                b_context.startActivity(intent);
            });
            changeprofile.setOnClickListener(v -> {
                profileimage.callOnClick();
            });
            // Shows "Loading..." until the name arrives; if the request failed, the exception text
            // is shown as the name.
            getName(() -> {
                username.setText("Loading...");
            }, () -> {
                username.setText(name);
            });
            // Rename editor limited to 2–23 characters; the same bounds control the Submit button
            // and the text colour both on every edit and once after show().
            username.setOnClickListener(v -> {
                AlertDialog.Builder _al = new AlertDialog.Builder(b_context);
                MaterialEditText edittext = new MaterialEditText(b_context);
                edittext.setMinCharacters(2);
                edittext.setMaxCharacters(23);
                edittext.setSingleLine(true);
                edittext.setHint(name);
                int PX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, b_context.getResources().getDisplayMetrics());
                edittext.setPaddings(PX, PX, PX, PX);
                // The account dialog closes before the request, and the completion callback is
                // empty, so the new name appears only when the dialog is opened again.
                _al.setPositiveButton("Submit", (_dialog, _which) -> {
                    dialog_useraccount.dismiss();
                    changeName(edittext.getText().toString(), () -> {
                    });
                });
                _al.setNegativeButton("Cancel", (_dialog, _which) -> {
                });
                _al.setView(edittext);
                AlertDialog al_nameedit = _al.create();
                // The text is set before the watcher is attached, so the watcher does not run for
                // it; the initial button and colour state is applied after show() instead.
                edittext.setText(name);
                edittext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        String temp = edittext.getText().toString();
                        if (temp.length() >= 2 && temp.length() <= 23) {
                            al_nameedit.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        } else {
                            al_nameedit.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                        }
                        if (temp.length() >= 2 && temp.length() <= 23) {
                            edittext.setTextColor(Color.BLACK);
                        } else {
                            edittext.setTextColor(Color.RED);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                // AlertDialog.getButton returns null until the dialog has been shown, so the
                // initial enable check must come after this call.
                al_nameedit.show();
                if (name.length() >= 2 && name.length() <= 23) {
                    al_nameedit.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    al_nameedit.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
                if (name.length() >= 2 && name.length() <= 23) {
                    edittext.setTextColor(Color.BLACK);
                } else {
                    edittext.setTextColor(Color.RED);
                }
            });
            changename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    username.callOnClick();
                }
            });
            userid.setText(id);
            imageviewlogin.setImageResource(R.drawable.ic_power_settings_new_black_24dp);
            linearcoin.setVisibility(View.VISIBLE);
            // Maps the rank code to a label and a border colour. Any other text of up to 21
            // characters is shown as is; longer text, such as an exception message like
            // "java.net.UnknownHostException: …", shows "Error" with a red border.
            getRank(() -> {
                textviewrank.setText("...");
            }, () -> {
                if (rank.equals("n")) {
                    textviewrank.setText("Normal");
                    profileimage.setBorderColor(Color.parseColor("#E3E3E3"));
                } else if (rank.equals("s1")) {
                    textviewrank.setText("Supporter I");
                    profileimage.setBorderColor(Color.parseColor("#38d9d3"));
                } else if (rank.equals("s2")) {
                    textviewrank.setText("Supporter II");
                    profileimage.setBorderColor(Color.parseColor("#51e05d"));
                } else if (rank.equals("s3")) {
                    textviewrank.setText("Supporter III");
                    profileimage.setBorderColor(Color.parseColor("#ccf500"));
                } else if (rank.equals("sx")) {
                    textviewrank.setText("Supporter X");
                    profileimage.setBorderColor(Color.parseColor("#ccf500"));
                } else if (rank.equals("d")) {
                    textviewrank.setText("Developer");
                    profileimage.setBorderColor(Color.parseColor("#EE9191"));
                } else if (rank.equals("c")) {
                    textviewrank.setText("Creator");
                    profileimage.setBorderColor(Color.parseColor("#4feaff"));
                } else if (rank.length() > 21) {
                    textviewrank.setText("Error");
                    profileimage.setBorderColor(Color.parseColor("#FF0000"));
                } else {
                    textviewrank.setText(rank);
                    profileimage.setBorderColor(Color.parseColor("#bdddff"));
                }
                // Clears the shared field once it has been shown; the poll that delivered it has
                // already stopped.
                rank = "";
            });
            getCoin(() -> {
                textviewcoin.setText("...");
            }, () -> {
                textviewcoin.setText(coinsize);
            });
            getKou(() -> {
                textviewkou.setText("...");
            }, () -> {
                textviewkou.setText(kousize);
            });
            // Log out: resetLogonInfo deletes the saved credentials and picture, then the cached
            // bitmap and the caller's avatar go back to the default.
            imageviewlogin.setOnClickListener(v -> {
                resetLogonInfo();
                profile_bitmap = null;
                defaultimageview.setImageBitmap(BitmapFactory.decodeResource(b_context.getResources(), R.drawable.ic_person_black));
                dialog_useraccount.dismiss();
            });
            textView26.setOnClickListener(view1 -> {
                // The click already runs on the UI thread, where runOnUiThread runs the callback
                // at once.
                activity.runOnUiThread(() -> {
                    activityDialogOpen.run();
                });
            });
        } else {
            profileimage.setOnClickListener(null);
            username.setOnClickListener(null);
            imageviewlogin.setOnClickListener(null);
            textviewrank.setTextColor(Color.WHITE);
            textView26.setVisibility(View.GONE);
            useractivity.setVisibility(View.GONE);
            username.setText("No login");
            userid.setVisibility(View.GONE);
            userid.setText("");
            changename.setVisibility(View.GONE);
            changeprofile.setVisibility(View.GONE);
            linearcoin.setVisibility(View.GONE);
            linearkou.setVisibility(View.GONE);
            imageviewlogin.setVisibility(View.VISIBLE);
            imageviewnewuser.setVisibility(View.VISIBLE);
            // Login form; the Log in button starts disabled and is enabled only by the text
            // watcher below.
            imageviewlogin.setOnClickListener(_v -> {
                AlertDialog.Builder _al = new AlertDialog.Builder(b_context);
                View view1 = activity.getLayoutInflater().inflate(R.layout.loginform, null);
                MaterialEditText edittextusername = view1.findViewById(R.id.txtusername);
                MaterialEditText edittextuserpass = view1.findViewById(R.id.txtuserpass);
                Button blogin = view1.findViewById(R.id.blogin);
                blogin.setEnabled(false);
                blogin.setText("Log in");
                HtmlTextView forgot = view1.findViewById(R.id.forgotpw);
                forgot.setText("Forgot PW?");
                edittextusername.setHint("Enter ID");
                edittextuserpass.setHint("Enter PW");
                edittextusername.setFloatingLabelText("Enter ID");
                edittextuserpass.setFloatingLabelText("Enter PW");
                _al.setView(view1);
                AlertDialog _loginform = _al.create();
                // Log in is enabled only when the ID has 4–20 letters or digits and the password
                // has 8–64. For example, ID "abc1" with password "secret12" passes, but "abc"
                // fails because 3 is not > 3. The red and black colours use the same bounds
                // written as >= and <=.
                TextWatcher logintextwatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        String usernameTemp = edittextusername.getText().toString();
                        String userpassTemp = edittextuserpass.getText().toString();
                        if (usernameTemp.matches("[a-zA-Z0-9]+") && userpassTemp.matches("[a-zA-Z0-9]+") && usernameTemp.length() > 3 && usernameTemp.length() < 21 && userpassTemp.length() > 7 && userpassTemp.length() < 65) {
                            blogin.setEnabled(true);
                        } else {
                            blogin.setEnabled(false);
                        }
                        if (usernameTemp.length() >= 4 && usernameTemp.length() <= 20 && usernameTemp.matches("[a-zA-Z0-9]+")) {
                            edittextusername.setTextColor(Color.BLACK);
                        } else {
                            edittextusername.setTextColor(Color.RED);
                        }
                        if (userpassTemp.length() >= 8 && userpassTemp.length() <= 64 && userpassTemp.matches("[a-zA-Z0-9]+")) {
                            edittextuserpass.setTextColor(Color.BLACK);
                        } else {
                            edittextuserpass.setTextColor(Color.RED);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                // One watcher serves both fields, so an edit to either field re-checks both.
                edittextusername.addTextChangedListener(logintextwatcher);
                edittextuserpass.addTextChangedListener(logintextwatcher);

                // Both dialogs close first; the progress dialog is shown through login's
                // beforetask and cancelled in its completion task, which runs on success or
                // failure.
                blogin.setOnClickListener(v -> {
                    dialog_useraccount.dismiss();
                    _loginform.dismiss();
                    String loginname = edittextusername.getText().toString();
                    String userpass = edittextuserpass.getText().toString();
                    ProgressDialog dialog = new ProgressDialog(b_context);
                    login(loginname, userpass, () -> {
                        dialog.cancel();
                        if (logined) {
                            _createSnackBar(activity,"Successfully logined.");
                            final Timer timer3 = new Timer();
                            // Decode the profile picture, which the login has finished downloading by now
                            timer3.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs once, because the timer is cancelled on its first run;
                                    // by then login has posted its task only after
                                    // LoadProfileImage finished writing the file.
                                    profile_bitmap = BitmapFactory.decodeFile(PATH_USERPROFILE);
                                    timer3.cancel();
                                    // A file that fails to decode, or an image only one pixel
                                    // high, leaves the caller's avatar unchanged.
                                    if (profile_bitmap != null && profile_bitmap.getHeight() > 1) {
                                        activity.runOnUiThread(() -> {
                                            defaultimageview.setImageBitmap(profile_bitmap);
                                        });
                                    }
                                }
                            }, 0, 500);
                        } else {
                            _createSnackBar(activity,"Log in failed. Please recheck ");
                            defaultimageview.setImageBitmap(BitmapFactory.decodeResource(b_context.getResources(), R.drawable.ic_person_black));
                        }
                    }, false, () -> {
                        dialog.setMessage("Logging in...");
                        dialog.show();
                    });
                });
                _loginform.show();
            });
            // Sign-up form: the Create button opens a second dialog that asks the user to confirm
            // the address, and only that dialog's button sends the request.
            imageviewnewuser.setOnClickListener(_v -> {
                AlertDialog.Builder _al = new AlertDialog.Builder(b_context);
                View view1 = activity.getLayoutInflater().inflate(R.layout.signupform, null);
                MaterialEditText edittextusername = view1.findViewById(R.id.txtusername);
                MaterialEditText edittextuserpass = view1.findViewById(R.id.txtuserpass);
                MaterialEditText edittextuseremail = view1.findViewById(R.id.txtemail);
                CheckBox checkbox = view1.findViewById(R.id.crule);
                edittextusername.setHint("Enter ID");
                edittextuserpass.setHint("Enter PW");
                edittextuseremail.setHint("Enter Email adress");
                edittextusername.setFloatingLabelText("Enter ID");
                edittextuserpass.setFloatingLabelText("Enter PW");
                edittextuseremail.setFloatingLabelText("Enter Email address");
                checkbox.setText("I agree to the rules.");
                _al.setMessage("Welcome to Rabico! OpenServer. Using OpenServer, you can share your game online, and export your game into certain platform. Account creation is totally free, as well as other services are also free with any payment plan (including free plan). The rules, and Privacy policy document is not fully written, so I will let you know if anything about the policy changes. Thanks for using Rabico! OpenServer!");
                _al.setView(view1).setPositiveButton("Create", (dialog, i) -> {
                    AlertDialog.Builder _al3 = new AlertDialog.Builder(b_context);
                    _al3.setMessage("Please check your email address: \n\n\n" + edittextuseremail.getText().toString() + "\n\n\nYour email address is very important, because you will have to verify your email address that the address is currently usable. Also many people makes wrong spelling in email address, so please double-check the email address. Thank you.");
                    _al3.setPositiveButton("Checked, this is valid email.", (dialog2, i2) -> {
                        // The progress dialog is built with its message here but never shown; it
                        // is only cancelled in the callbacks.
                        ProgressDialog dialog2_ = new ProgressDialog(activity);
                        dialog2_.setMessage("Waiting for server...");
                        dialog_useraccount.dismiss();
                        String id = edittextusername.getText().toString();
                        String pw = edittextuserpass.getText().toString();
                        String email = edittextuseremail.getText().toString();
                        if (email.contains("@") | email.contains(".") | email.length() > 4) {
                            createAccount(email, id, pw, () -> {
                                dialog2_.cancel();
                                _createSnackBar(activity,"Your request is accepted. Please check your email inbox (including spam).");
                            }, () -> {
                                dialog2_.cancel();
                                _createSnackBar(activity,"Failed to send request due to unknown reason.");
                            });
                            // Closes the sign-up form once the request has been handed to the
                            // WebView.
                            dialog.dismiss();
                        } else {
                            _createSnackBar(activity,"Failed to send request due to unknown reason.");
                        }
                    });
                    _al3.show();
                }).setNegativeButton("Cancel", (dialog, i2) -> {
                    dialog.dismiss();
                });
                AlertDialog _signupform = _al.create();
                // Ticking the box does not fire the text watcher, so the click listener re-runs
                // the same enable check itself.
                checkbox.setOnClickListener(_v2 -> {
                    String usernameTemp = edittextusername.getText().toString();
                    String userpassTemp = edittextuserpass.getText().toString();
                    String useremailTemp = edittextuseremail.getText().toString();
                    if (checkbox.isChecked()) {
                        checkbox.setTextColor(Color.BLACK);
                    } else {
                        checkbox.setTextColor(Color.RED);
                    }
                    // Create is enabled only when the ID has 4–20 letters or digits, the password
                    // has 8–64, the email matches the pattern with at least 4 characters, and the
                    // box is ticked.
                    if (usernameTemp.matches("^[a-zA-Z0-9]+$") && userpassTemp.matches("^[a-zA-Z0-9]+$") && useremailTemp.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$") && usernameTemp.length() >= 4 && usernameTemp.length() <= 20 && userpassTemp.length() >= 8 && userpassTemp.length() <= 64 && useremailTemp.length() >= 4 && checkbox.isChecked()) {
                        _signupform.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    } else {
                        _signupform.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                });
                TextWatcher signuptextwatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        String usernameTemp = edittextusername.getText().toString();
                        String userpassTemp = edittextuserpass.getText().toString();
                        String useremailTemp = edittextuseremail.getText().toString();
                        if (usernameTemp.matches("^[a-zA-Z0-9]+$") && userpassTemp.matches("^[a-zA-Z0-9]+$") && useremailTemp.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$") && usernameTemp.length() >= 4 && usernameTemp.length() <= 20 && userpassTemp.length() >= 8 && userpassTemp.length() <= 64 && useremailTemp.length() >= 4 && checkbox.isChecked()) {
                            _signupform.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        } else {
                            _signupform.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                        }
                        // The email turns black only at 8 or more characters, while the Create
                        // check above needs 4, so an address of 4–7 characters can be red and
                        // still enable the button.
                        if (useremailTemp.length() >= 8 && useremailTemp.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                            edittextuseremail.setTextColor(Color.BLACK);
                        } else {
                            edittextuseremail.setTextColor(Color.RED);
                        }
                        if (usernameTemp.length() >= 4 && usernameTemp.length() <= 20 && usernameTemp.matches("^[a-zA-Z0-9]+$")) {
                            edittextusername.setTextColor(Color.BLACK);
                        } else {
                            edittextusername.setTextColor(Color.RED);
                        }
                        if (userpassTemp.length() >= 8 && userpassTemp.length() <= 64 && userpassTemp.matches("^[a-zA-Z0-9]+$")) {
                            edittextuserpass.setTextColor(Color.BLACK);
                        } else {
                            edittextuserpass.setTextColor(Color.RED);
                        }
                        if (checkbox.isChecked()) {
                            checkbox.setTextColor(Color.BLACK);
                        } else {
                            checkbox.setTextColor(Color.RED);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                };
                edittextusername.addTextChangedListener(signuptextwatcher);
                edittextuserpass.addTextChangedListener(signuptextwatcher);
                edittextuseremail.addTextChangedListener(signuptextwatcher);
                _signupform.show();
            });
        }
        dialog_useraccount.show();
    }
    /**
     * Shows the message in a plain AlertDialog with no buttons; it closes through the dialog's
     * default cancel (back or an outside tap).
     */
    private void _createSnackBar(final Activity _activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(b_context);
        builder.setMessage(message);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Must be called before login, createAccount, changeName, createFolder or cancel, all of which
     * use this WebView.
     */
    public void registerWebView(WebView wv) {
        client = wv;
    }
    public boolean accountInfoExist() {
        if (new File(PATH_ACCOUNTINFO).exists()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Once destroyed, the WebView cannot load again, so another WebView must be registered before
     * any further WebView-based call.
     */
    public void cancel() {
        client.stopLoading();
        client.destroy();
    }
    /**
     * Fetches the coin count as text into coinsize. For example, a body of "120" is stored by the
     * thread, and the next 500 ms tick posts aftertask and stops the timer. If the page body is
     * empty, the field stays "" and the poll keeps running. Starting a second fetch before the
     * first ends resets the same field, and both polls fire on the first value written.
     */
    public void getCoin(Runnable beforetask, Runnable aftertask) {
        coinsize = "";
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses the static id, which is empty before any login.
                    getCoinDoc = Jsoup.connect(GETCOIN_ADDRESS.replaceAll("%01", id)).get();
                    coinsize = getCoinDoc.body().text();
                } catch (IOException e) {
                    // Storing the exception text makes the field non-empty, so the poll ends on
                    // failure too and aftertask sees the message.
                    coinsize = e.toString();
                }
            }
        }.start();
        // Posted before the timer starts, so on the main queue it always runs ahead of aftertask.
        new Handler(Looper.getMainLooper()).post(beforetask);
        // Poll until the fetch thread has stored a result
        Timer t = new Timer();
        // The first check runs immediately, then every 500 ms on the timer's own thread; only the
        // posting of aftertask moves back to the main thread.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!coinsize.equals("")) {
                    new Handler(Looper.getMainLooper()).post(aftertask);
                    t.cancel();
                }
            }
        }, 0, 500);

    }
    /**
     * Same fetch-and-poll sequence as getCoin, with the result in kousize.
     */
    public void getKou(Runnable beforetask, Runnable aftertask) {
        kousize = "";
        new Thread() {
            @Override
            public void run() {
                try {
                    getKouDoc = Jsoup.connect(GETKOU_ADDRESS.replaceAll("%01", id)).get();
                    kousize = getKouDoc.body().text();
                } catch (IOException e) {
                    kousize = e.toString();
                }
            }
        }.start();
        new Handler(Looper.getMainLooper()).post(beforetask);
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!kousize.equals("")) {
                    new Handler(Looper.getMainLooper()).post(aftertask);
                    t.cancel();
                }
            }
        }, 0, 500);

    }
    /**
     * Asks the server to delete notification noti for the current account and stores the response
     * text, or the exception text, in deleteresult, using the same poll. noti is inserted without
     * URL encoding.
     */
    public void removeNotification(String noti, Runnable beforetask, Runnable aftertask) {
        deleteresult = "";
        new Thread() {
            @Override
            public void run() {
                try {
                    getDeleteResultDoc = Jsoup.connect(REMOVENOTIFICATION_ADDRESS.replaceAll("%01", id).replaceAll("%02", sha256(sha256(sha256(sha256(pw))))).replaceAll("%03", noti)).get();
                    deleteresult = getDeleteResultDoc.body().text();
                } catch (IOException e) {
                    deleteresult = e.toString();
                }
            }
        }.start();
        new Handler(Looper.getMainLooper()).post(beforetask);
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!deleteresult.equals("")) {
                    new Handler(Looper.getMainLooper()).post(aftertask);
                    t.cancel();
                }
            }
        }, 0, 500);

    }
    /**
     * Same fetch-and-poll sequence with the result in rank; openUserDialog maps the codes to
     * labels and resets the field afterwards.
     */
    public void getRank(Runnable beforetask, Runnable aftertask) {
        rank = "";
        new Thread() {
            @Override
            public void run() {
                try {
                    getRankDoc = Jsoup.connect(GETRANK_ADDRESS.replaceAll("%01", id)).get();
                    rank = getRankDoc.body().text();
                } catch (IOException e) {
                    rank = e.toString();
                }
            }
        }.start();
        new Handler(Looper.getMainLooper()).post(beforetask);
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!rank.equals("")) {
                    new Handler(Looper.getMainLooper()).post(aftertask);
                    t.cancel();
                }
            }
        }, 0, 500);

    }
    /**
     * Same fetch-and-poll sequence with the result in customcolor.
     */
    public void getCustomColor(Runnable beforetask, Runnable aftertask) {
        customcolor = "";
        new Thread() {
            @Override
            public void run() {
                try {
                    getColorDoc = Jsoup.connect(GETCUSTOMCOLOR_ADDRESS.replaceAll("%01", id)).get();
                    customcolor = getColorDoc.body().text();
                } catch (IOException e) {
                    customcolor = e.toString();
                }
            }
        }.start();
        new Handler(Looper.getMainLooper()).post(beforetask);
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!customcolor.equals("")) {
                    new Handler(Looper.getMainLooper()).post(aftertask);
                    t.cancel();
                }
            }
        }, 0, 500);

    }
    /**
     * Same fetch-and-poll sequence with the result in name, which also serves as the hint and
     * starting text of the rename editor.
     */
    public void getName(Runnable beforetask, Runnable aftertask) {
        name = "";
        new Thread() {
            @Override
            public void run() {
                try {
                    getNameDoc = Jsoup.connect(GETNAME_ADDRESS.replaceAll("%01", id)).get();
                    name = getNameDoc.body().text();
                } catch (IOException e) {
                    name = e.toString();
                }
            }
        }.start();
        new Handler(Looper.getMainLooper()).post(beforetask);
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!name.equals("")) {
                    new Handler(Looper.getMainLooper()).post(aftertask);
                    t.cancel();
                }
            }
        }, 0, 500);

    }
    /**
     * When a saved account file exists, logs in again with its id and password (fromAutoLogin
     * true, empty beforetask); otherwise posts task straight away. Either way, task runs, so
     * callers check logined to tell the outcomes apart.
     */
    public void tryAutoLogin(Runnable task) {
        if (accountInfoExist()) {
            String json = FileUtil.readFile(b_context, PATH_ACCOUNTINFO);
            // Gson reads the JSON written by login into a map; toString turns its string values
            // back into id and pw.
            HashMap map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            login(map.get("id").toString(), map.get("pw").toString(), task, true, () -> {
            });
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
    /**
     * Requests a new account. The email is URL-encoded, while the ID and the four-times-hashed
     * password are inserted as they are. Success means the WebView finishes on a URL containing
     * "emailsent.php"; any other finishing page posts taskfail.
     */
    public void createAccount(String email, String id, String pw, Runnable tasksuccess, Runnable taskfail) {
        try {
            // If encoding fails, the error is only printed and no page loads, but the client below
            // is still installed.
            client.loadUrl(SIGNUP_ADDRESS.replaceAll("%01", URLEncoder.encode(email, StandardCharsets.UTF_8.toString())).replaceAll("%02", id).replaceAll("%03", sha256(sha256(sha256(sha256(pw))))));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (client.getUrl().contains("emailsent.php")) {
                    new Handler(Looper.getMainLooper()).post(tasksuccess);
                } else {
                    new Handler(Looper.getMainLooper()).post(taskfail);
                }
            }
        });
    }
    /**
     * Sends a rename request; tasksuccess is posted whenever the page finishes loading, whatever
     * the server answered.
     */
    public void changeName(String newname, Runnable tasksuccess) {
        if (newname.length() > 23) {
            newname.substring(23);
        }
        try {
            client.loadUrl(CHANGENAME_ADDRESS.replaceAll("%01", URLEncoder.encode(newname, StandardCharsets.UTF_8.toString())).replaceAll("%02", id).replaceAll("%03", sha256(sha256(sha256(sha256(pw))))));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                new Handler(Looper.getMainLooper()).post(tasksuccess);
            }
        });
    }
    /**
     * Asks the server to create a folder at the URL-encoded path for the current account;
     * tasksuccess runs on any finished page load.
     */
    public void createFolder(String path, Runnable tasksuccess) {
        try {
            client.loadUrl(CREATEFOLDER_ADDRESS.replaceAll("%01", URLEncoder.encode(path, StandardCharsets.UTF_8.toString())).replaceAll("%02", id).replaceAll("%03", sha256(sha256(sha256(sha256(pw))))));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                new Handler(Looper.getMainLooper()).post(tasksuccess);
            }
        });
    }
    /**
     * Posts beforetask, then loads the login URL. loadUrl only starts the load, so the client
     * installed next receives its onPageFinished. A final URL containing "success.php" counts as
     * success: the credentials are stored, saved to the account file, and the profile picture is
     * downloaded before task is posted. Any other page sets logined to false and posts task at
     * once. fromAutoLogin is not read here.
     */
    public void login(final String id, final String pw, Runnable task, boolean fromAutoLogin, Runnable beforetask) {
        new Handler(Looper.getMainLooper()).post(beforetask);
        // The ID goes into the URL unencoded; the password goes in only as the 64-character hex
        // result of four nested sha256 calls.
        client.loadUrl(LOGIN_ADDRESS.replaceAll("%01", id).replaceAll("%02", sha256(sha256(sha256(sha256(pw))))));
        client.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (client.getUrl().contains("success.php")) {
                    logined = true;
                    OpenServerClient.id = id;
                    OpenServerClient.pw = pw;
                    HashMap _hashmap = new HashMap<>();
                    _hashmap.put("id", OpenServerClient.id);
                    _hashmap.put("pw", OpenServerClient.pw);
                    // Saves {"id":…,"pw":…} with the password as typed; tryAutoLogin reads this
                    // file back.
                    FileUtil.writeFile(b_context, PATH_ACCOUNTINFO, new Gson().toJson(_hashmap));
                    aftertask = task;
                    // onPageFinished runs on the main thread, where AsyncTask.execute has to be
                    // called.
                    new LoadProfileImage().execute();
                } else {
                    logined = false;
                    new Handler(Looper.getMainLooper()).post(task);
                }
            }
        });
    }
    /**
     * Clears the in-memory credentials and deletes the saved account and picture files, so
     * tryAutoLogin finds nothing next time; profile_bitmap is left for the caller to clear.
     */
    public void resetLogonInfo() {
        OpenServerClient.id = "";
        OpenServerClient.pw = "";
        new File(PATH_ACCOUNTINFO).delete();
        new File(PATH_USERPROFILE).delete();
        logined = false;
    }
    /**
     * Returns the SHA-256 of pw's bytes as 64 lowercase hex characters, or null if the algorithm
     * is unavailable. Each byte b becomes (b & 0xff) + 0x100, a value from 256 to 511 whose hex
     * form always has three digits; substring(1) drops the leading "1". For example, 0x0a → 266 →
     * "10a" → "0a", and -1 → 511 → "1ff" → "ff". getBytes uses the platform default charset.
     */
    public String sha256(String pw) {
        String sha256 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(pw.getBytes());
            byte[] hash = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                hexString.append(Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1));
            }
            sha256 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha256;
    }
    /**
     * Copies the user's p.png from the server into PATH_USERPROFILE in 2048-byte chunks, using the
     * static id, then posts the static aftertask. On an I/O error the trace is printed and
     * aftertask still runs, so login's caller is not left waiting.
     */
    private static class LoadProfileImage extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(final Void... unused) {
            try (InputStream input = new URL(OpenServerClient.server() + "/ros/u/".concat(id).concat("/p.png")).openStream();
                 OutputStream output = new FileOutputStream(PATH_USERPROFILE)) {
                int read = 0;
                byte[] bytes = new byte[2048];
                while ((read = input.read(bytes)) != -1) {
                    output.write(bytes, 0, read);
                }
                input.close();
                output.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            // Already on the main thread here; posting queues aftertask behind the work currently
            // running.
            new Handler(Looper.getMainLooper()).post(aftertask);
        }
    }
    /** The one online-server setting every server URL starts with: the system property "rabico.server"
     *  (e.g. -Drabico.server=http://127.0.0.1:8080), by default the code's own https://openserver.example. */
    public static String server() {
        return System.getProperty("rabico.server", "https://openserver.example");
    }
    /** The host the raw TCP uploads go to: the code's own 203.0.113.10, or the host of the server setting. */
    public static String uploadHost() {
        String s = System.getProperty("rabico.server");
        return s == null ? "203.0.113.10" : java.net.URI.create(s).getHost();
    }
}
