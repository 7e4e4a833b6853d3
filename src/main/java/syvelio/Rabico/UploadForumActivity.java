/*
 * Screen for writing a forum post: the user picks a post type and a language from two spinners,
 * enters a title and body, and taps upload. Creating the screen builds the views and listeners,
 * starts an OpenServerClient on an embedded WebView and tries automatic login; on success a
 * ProfileImageLoader polls for the profile picture every 500 ms. The spinner listeners keep
 * forumType and currentLanguage current, and the upload button copies the text fields into
 * forumTitle and forumContent before uploadPost sends everything as one GET request on a
 * background thread. Results are reported with toasts, and the lower half holds UI-text selection
 * by device language and general view helpers.
 */
package syvelio.Rabico;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import org.jsoup.Jsoup;

/**
 * Post state lives in plain fields that the listeners overwrite; ProfileImageLoader writes
 * profile_bitmap and reads profile_image directly from another thread.
 */
public class UploadForumActivity extends AppCompatActivity {

    /*
	// 0: Normal Post
	// 1: Question
	// 2: Warning
	// 3: Notify
    */
    private Toolbar _toolbar;
    /**
     * Post-type picker whose positions 0 to 3 are turned into the strings normal, question,
     * warning and noti by its listener.
     */
    private Spinner spinnertype;
    private TextView textviewType;
    private Spinner spinnerlang;
    private EditText title;
    private EditText content;
    private TextView project;
    private TextView infotext;
    private Button upload;

    /**
     * UI strings assigned by _setLanguage in Korean, Japanese or English.
     */
    private String str_home;
    private String str_game;
    private String str_forum;
    private String str_play;

    private String str_languagechange;

    private String str_nologin;
    private String str_logout;
    private String str_login;
    private String str_cancel;
    private String str_id_hint;
    private String str_pw_hint;
    private String str_em_hint;
    private String str_forgot_pw;
    private String str_agreed_ros;
    private String str_loggingin;
    private String str_logined;
    private String str_loginfail;
    private String str_newuser;
    private String str_newuser_info;
    private String str_newuser_invalid;
    private String str_newuser_sentrequest;
    private String str_upload_ros;
    private String str_nologin_upload;

    private String str_NewProj3;
    private String str_create;

    private String str_warning_title;
    private String str_warning_desc;
    private String str_warning_ok;
    private String str_warning_exit;

    private ArrayList<String> gameList = new ArrayList<>();
    /**
     * Defaults hold until a spinner listener or the upload button replaces them, so an untouched
     * type spinner still posts as normal and an untouched language spinner as en.
     */
    public String forumTitle = "";
    public String forumType = "normal";
    public String forumContent = "";
    public String currentLanguage = "en";
    /**
     * languageSupport and languageId are parallel lists: a spinner position indexes both, so
     * position 1 shows the second display name and selects ko.
     */
    private ArrayList<String> languageSupport = new ArrayList<>();
    private ArrayList<String> languageId = new ArrayList<>();

    /**
     * Set from the timer thread by ProfileImageLoader and only handed to profile_image through
     * runOnUiThread.
     */
    CircleImageView profile_image;
    Bitmap profile_bitmap;
    OpenServerClient osc;
    Socket socket = null;
    /**
     * Shown by uploadPost and dismissed on every outcome of the upload thread.
     */
    private ProgressDialog pd;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.upload_forum);
        initialize(_savedInstanceState);
        initializeLogic();
    }

    private void initialize(Bundle _savedInstanceState) {

        spinnertype = findViewById(R.id.spinnerType);
        textviewType = findViewById(R.id.textViewType);
        spinnerlang = findViewById(R.id.spinnerlanguage);
        title = findViewById(R.id.editTextSDesc);
        content = findViewById(R.id.editTextDesc);
        project = findViewById(R.id.textViewproject);
        infotext = findViewById(R.id.textViewrule);
        upload = findViewById(R.id.buttonupload);
        _toolbar = findViewById(R.id._toolbar);
        // The getSupportActionBar calls below and in initializeLogic depend on this toolbar being
        // installed first.
        setSupportActionBar(_toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        _toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Order must match languageId below, because the language listener maps a position
        // straight into that list.
        languageSupport.add("English");
        languageSupport.add("한국어");
        languageSupport.add("日本語");
        languageSupport.add("Español");
        languageSupport.add("Français");
        languageSupport.add("Português");
        languageSupport.add("Bahasa Indonesia");

        languageId.add("en");
        languageId.add("ko");
        languageId.add("ja");
        languageId.add("es");
        languageId.add("fr");
        languageId.add("pt");
        languageId.add("id");

        // The fields are read at tap time, so the latest edits are what gets uploaded.
        upload.setOnClickListener(v -> {
            forumTitle = title.getText().toString();
            forumContent = content.getText().toString();
            uploadPost(forumType, currentLanguage, forumTitle, forumContent);
        });

        spinnertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Positions follow the order of spinnerArray in initializeLogic; any other index
                // leaves forumType as it was.
                if(i==0) {
                    forumType = "normal";
                } else if(i==1) {
                    forumType = "question";
                } else if(i==2) {
                    forumType = "warning";
                } else if(i==3) {
                    forumType = "noti";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clears the title text box; forumType keeps its last value.
                title.setText("");
            }
          });

        spinnerlang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // For example, choosing the fourth entry sets es.
                currentLanguage = languageId.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                currentLanguage = "en";
            }
          });
        // Raw adapter that renders each name into the R.id.text view of the dropdown layout.
        ArrayAdapter lang_adapter = new ArrayAdapter(this, R.layout.simple_spinner_dropdown_item, R.id.text, languageSupport);
        spinnerlang.setAdapter(lang_adapter);

        // The client is built with this activity and bound to the WebView before auto-login is
        // attempted.
        osc = new OpenServerClient(this);
        WebView client = findViewById(R.id.rosclient);
        profile_image = findViewById(R.id.profile_image);
        osc.registerWebView(client);

        // The callback only schedules polling when login succeeded: first attempt immediately,
        // then every 500 ms until ProfileImageLoader cancels the timer after a usable decode.
        osc.tryAutoLogin(() -> {
            if(osc.logined) {
                Timer timer = new Timer();
                timer.schedule(new ProfileImageLoader(this, timer), 0, 500);
            }
        });
    }

    /**
     * The String parameters title and content shadow the EditText fields of the same names. A post
     * needs a logged-in client, a title of at least 4 characters and content of at least 6;
     * otherwise only a toast is shown and nothing is sent.
     */
    private void uploadPost(String type, String language, String title, String content) {
        if(osc.logined && title.length()>3 && content.length()>5) {
            pd = new ProgressDialog(this);
            pd.setMessage("Uploading...");
            pd.setIndeterminate(true);
            pd.show();

            // Jsoup's get blocks on the network, so it runs on its own thread and every UI change
            // is posted back through runOnUiThread.
            Thread t = new Thread() {
                public void run() {
                    String result="";
                    try {
                        // Fills placeholders %01 to %06 in osc.POSTFORUM_ADDRESS with the id, the
                        // password passed four times through osc.sha256, the language code, the
                        // type, the URL-encoded title and the URL-encoded content. Platform line
                        // separators in the content become ::BR:: first, so a\nb is sent as
                        // a::BR::b. The result is the visible text of the response body.
                        result = Jsoup.connect(osc.POSTFORUM_ADDRESS.replace("%01",OpenServerClient.id)
                                .replace("%02",osc.sha256(osc.sha256(osc.sha256(osc.sha256(OpenServerClient.pw)))))
                                .replace("%03", language)
                                .replace("%04", type)
                                .replace("%05", URLEncoder.encode(title))
                                .replace("%06", URLEncoder.encode(content.replaceAll(System.lineSeparator(), "::BR::")))).get().body().text();
                    } catch(IOException e) {
                        // The early return skips the success check below, so a network failure
                        // only dismisses the dialog and keeps the screen open.
                        runOnUiThread(() -> {
                            Toast.makeText(UploadForumActivity.this, "Upload Failed, Please check your internet connection and retry.", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        });
                        return;
                    }
                    // Success is any response text containing true; the screen then closes, while
                    // every other reply leaves it open with the typed text intact.
                    if(result.contains("true")) {
                        runOnUiThread(() -> {
                            Toast.makeText(UploadForumActivity.this, "Upload Successful!", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                            finish();
                        });
                    } else {
                        runOnUiThread(() -> {
                            Toast.makeText(UploadForumActivity.this, "Upload Failed, Please decrease the content and retry. If nothing works, please report to SampleAuthor.", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        });
                    }
                }
            };

            t.start();
        } else {
            Toast.makeText(this, "Condition not met", Toast.LENGTH_SHORT).show();
        }
    }

    private void initializeLogic() {
        // From API 23 on, the light-status-bar flag switches to dark icons so they stay visible on
        // the white status bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(0xffffffff);
        }

        // Applies only on API 21 and 22; the non-short-circuit | evaluates both comparisons, which
        // gives the same result as || here.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) | (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // White action bar with a back arrow and a title tinted through an HTML font tag.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>Upload Forum</font>"));

        // These positions are what the spinnertype listener maps to post types, so reordering them
        // changes which type is sent.
        ArrayList<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("Normal Post");
        spinnerArray.add("Question");
        spinnerArray.add("Warning or Information");
        spinnerArray.add("Notify");

        ArrayAdapter spinner_adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item, R.id.text, spinnerArray);
        spinnertype.setAdapter(spinner_adapter);

        _setLanguage();

    }

    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);

    }

    /**
     * Splits on slashes and returns the last piece: a/b/c.png gives c.png and dir/ gives dir. A
     * lone / splits into an empty array because trailing empty strings are dropped, so it returns
     * the empty string.
     */
    public String getLastPathComponent(String filePath) {
        String[] segments = filePath.split("/");
        if (segments.length == 0) return "";
        return segments[segments.length - 1];
    }

    private void _createSnackBar(String text) {
        // The bar attaches to the first child of the content root, and the empty OK handler means
        // tapping OK only dismisses it.
        Snackbar snackbar2 = Snackbar.make(((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)), text, Snackbar.LENGTH_LONG).setAction("OK", e -> {

        });
        snackbar2.show();

    }

    /**
     * The check matches the language name as written in the device's own language, so a Korean
     * locale reports a name containing 한국 and a Japanese one 日本; any other locale falls back to
     * English.
     */
    private void _setLanguage() {
        String language = Locale.getDefault().getDisplayLanguage();
        if (language.contains("한국")) {
            str_home = "메인";
            str_game = "게임";
            str_forum = "포럼";
            str_play = "플레이";

            str_languagechange = "%L으로 언어가 변경되었습니다.";
            str_nologin = "로그인되어있지 않음";
            str_logout = "로그아웃";
            str_login = "로그인";
            str_cancel = "취소";
            str_id_hint = "아이디 입력";
            str_pw_hint = "비밀번호 입력";
            str_em_hint = "이메일 주소 입력";
            str_logined = "로그인되었습니다.";
            str_forgot_pw = "비밀번호를 잊어버리셨나요?";
            str_agreed_ros = "모든 규칙을 읽었으며 이에 동의합니다.";
            str_loginfail = "로그인에 실패하였습니다. 아이디 또는 비밀번호가 존재하지 않습니다.";
            str_loggingin = "로그인중...";
            str_newuser = "계정 생성";
            str_create = "생성";
            str_newuser_info = "Rabico! OpenServer에 오신것을 환영합니다.\n사용 규칙과 개인정보처리방침은 https://sample-site.example/rabico/doc/ros 에서 읽을 수 있습니다. (아직 준비되지 않았습니다! 조금만 기다려주세요.)";
            str_newuser_invalid = "잘못된 요청입니다. 입력 칸에 알맞게 입력하였는지, 인터넷 연결이 되어있는지 확인하시고 다시 시도해주세요.";
            str_newuser_sentrequest = "요청이 수락되었습니다. 자동 발송된 이메일에서 인증을 진행해주세요.";

            str_upload_ros = "OpenServer에 업로드";
            str_nologin_upload = "로그인 후 사용할 수 있는 기능입니다.";
            str_NewProj3 = "확인";

            str_warning_title = "모바일 데이터 주의";
            str_warning_desc = "Rabico! OpenServer에서 불러오는 모든것은 원본입니다! 사진, 글 전부 원본을 불러오기에 모바일 데이터를 사용시에 과다한 데이터 사용으로 인한 부과료가 부과될 수 있습니다. (통신사/요금제마다 다름)";
            str_warning_ok = "동의";
            str_warning_exit = "종료";
        }

        else if (language.contains("日本")) {
            str_home = "メーン";
            str_game = "ゲーム";
            str_forum = "フォーラム";
            str_play = "プレイ";

            str_languagechange = "%Lに言語が変更されました。";
            str_nologin = "ログインされていない";
            str_logout = "ログアウト";
            str_login = "ログイン";
            str_cancel = "キャンセル";
            str_id_hint = "ID入力";
            str_pw_hint = "パスワード入力";
            str_em_hint = "メール入力";
            str_forgot_pw = "暗証番号を忘れましたか？";
            str_agreed_ros = "すべての規則を読み、これに同意します。";
            str_logined = "ログインされました。";
            str_loginfail = "ログインに失敗しました。 IDまたはパスワードが存在しません。";
            str_loggingin = "ログイン中。。。";
            str_newuser = "アカウント生成";
            str_create = "生成";
            str_newuser_info = "Rabico! Open Serverへようこそ。\n使用規則と個人情報処理方針はhttps://sample-site.example/rabico/doc/rosで読むことができます。 (サイトはまだ用意していません! もうちょっと待ってください.)";
            str_newuser_invalid = "間違った要請です。 入力欄に適合して入力しているか、インターネットがつながっているかを確認して再度お試しください。";
            str_newuser_sentrequest = "要請が受諾されました。 自動発送されたEメールにて認証を行ってください。";
            str_upload_ros = "OpenServerにアップロード";
            str_nologin_upload = "ログイン後使用できる機能です。";

            str_warning_title = "モバイルデータ注意";
            str_warning_desc = "Rabico! Open Serverで歌うすべてのものは原本です。 写真、書き込みなどをすべて原本に読み込むため、モバイルデータを使用時に過剰なデータ使用による賦課料が課せられます。 (通信社/料金制ごとに異なる)";
            str_warning_ok = "同意";
            str_warning_exit = "終了";

            str_NewProj3 = "完了";
        }

        else {
            str_home = "Home";
            str_game = "Game";
            str_forum = "Forum";
            str_play = "Play";

            str_languagechange = "Language has been set to %L.";
            str_nologin = "No logon";
            str_logout = "Logout";
            str_login = "Login";
            str_cancel = "Cancel";
            str_id_hint = "Enter ID";
            str_pw_hint = "Enter Password";
            str_em_hint = "Enter Email";
            str_logined = "Successfully logined.";
            str_forgot_pw = "Forgot Password?";
            str_agreed_ros = "I have read and agree to all the rules.";
            str_loginfail = "Failed to login. Either ID or password doesn't exist.";
            str_loggingin = "Logging in...";
            str_newuser = "Create Account";
            str_create = "Create";
            str_newuser_info = "Rabico! Welcome to OpenServer.\nThe rules of use and privacy policies can be read at https://sample-site.example/rabico/doc/ros . (The site is not ready yet! Please wait a little bit.)";
            str_newuser_invalid = "Invalid request. Please check whether you have properly entered the input box or connected to the internet and try again.";
            str_newuser_sentrequest = "Your request has been accepted. Please proceed with the authentication in the automatically sent email.";
            str_upload_ros = "Upload to OpenServer";
            str_nologin_upload = "This feature is available after login.";
            str_NewProj3 = "Done";

            str_warning_title = "Mobile Data Warning";
            str_warning_desc = "Everything loaded from Rabico! OpenServer is raw data! When using mobile data, you may be charged for excessive data use. (depending on carrier/charge system)";
            str_warning_ok = "Agree";
            str_warning_exit = "Exit";
        }
    }

    @Deprecated
    public void showMessage(String _s) {
        // Short toast with the given text.
        Toast.makeText(this, _s, Toast.LENGTH_SHORT).show();
    }

    @Deprecated
    public int getLocationX(View _v) {
        // getLocationInWindow fills the array with x then y, relative to the window rather than
        // the screen.
        int[] _location = new int[2];
        _v.getLocationInWindow(_location);
        return _location[0];
    }

    @Deprecated
    public int getLocationY(View _v) {
        int[] _location = new int[2];
        _v.getLocationInWindow(_location);
        return _location[1];
    }

    @Deprecated
    public int getRandom(int _min, int _max) {
        // Inclusive range: with min 2 and max 5, nextInt(4) yields 0 to 3 and adding 2 gives 2 to
        // 5. A new Random is created on every call.
        Random random = new Random();
        return random.nextInt(_max - _min + 1) + _min;
    }

    @Deprecated
    public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
        ArrayList<Double> _result = new ArrayList<>();
        // The sparse array can hold positions whose value is false, so only entries with a true
        // value are kept, as doubles; rows 0 and 3 checked give [0.0, 3.0].
        SparseBooleanArray _arr = _list.getCheckedItemPositions();
        for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
            if (_arr.valueAt(_iIdx)) {
                _result.add((double) _arr.keyAt(_iIdx));
            }
        }
        return _result;
    }

    @Deprecated
    public float getDip(int _input) {
        // Converts dp to pixels with the current display density, so 16 at density 2.0 gives 32.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
    }

    @Deprecated
    public int getDisplayWidthPixels() {
        // Width and height come from the resource display metrics in pixels.
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Deprecated
    public int getDisplayHeightPixels() {
        return getResources().getDisplayMetrics().heightPixels;
    }

}
