/*
 * Lets a logged-in user pick a local project folder, describe it, and upload it as a zipped
 * package to the server reached through OpenServerClient. Projects are listed from the Projects
 * directory on external storage, and picking one reads its gameinfo.rb JSON to show the title.
 * Pressing upload checks the fields and icon, asks osc for the coin balance, and at 20 or more
 * loads an interstitial ad and runs FileUploader in the background. FileUploader asks the
 * request-upload API for a port, zips the project to a temporary .rgac file, then streams a JSON
 * header and the file bytes over a raw socket to that port. The metadata fields such as gameName,
 * gameID and currentLanguage are shared state: they are written on the UI thread before the task
 * starts and read by the task.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.jsoup.Jsoup;

public class UploadGameActivity extends AppCompatActivity {
	
	private String ADVERTISEMENT ="";
	/**
	 * Localized UI strings, filled by _setLanguage from the device locale.
	 */
	private String str_home = "", str_game = "", str_forum = "", str_play = "", str_languagechange = "";
	private String str_logout = "", str_login = "", str_cancel = "", str_id_hint = "", str_pw_hint = "", str_em_hint = "";
	private String str_forgot_pw = "", str_agreed_ros = "", str_nologin = "", str_logined = "", str_loggingin = "", str_loginfail = "";
	private String str_newuser = "", str_create = "", str_newuser_info = "", str_newuser_invalid = "", str_newuser_sentrequest = "";
	private String str_upload_ros = "", str_nologin_upload = "", str_warning_title = "", str_warning_desc ="", str_warning_ok = "", str_warning_exit = "";
	private String str_NewProj3 = "";
	
	/**
	 * Absolute path of the package built by FileUploader. It is set in doInBackground, together
	 * with currentFileSize, before the socket is opened.
	 */
	public String currentFile = "";
	
	public long currentFileSize;
	/**
	 * Upload metadata. uploadGame URL-encodes all of it except gameProjectName, which stays the
	 * raw folder name because FileUploader builds file paths from it.
	 */
	public String gameName = "";
	public String gameProjectName = "";
	public String gameSDesc = "";
	public String gameDesc = "";
	/**
	 * Set to "true" or "false" only when the R18 box is clicked. Until then it keeps its initial
	 * value.
	 */
	public String gameR18 = "";
	public String gameID = "";
	public String rgacFile = "";
	/**
	 * Language code sent with the upload. It is kept in step with spinnerlang through languageId.
	 */
	public String currentLanguage = "en";
	
	OpenServerClient osc;
	CircleImageView profile_image;
	Bitmap profile_bitmap;
	
	private InterstitialAd mInterstitialAd;
	public ProgressDialog progressDialog;
	
	/**
	 * Project folder names in the same order as the spinner's adapter, so a spinner position
	 * indexes this list directly.
	 */
	private ArrayList<String> gameList = new ArrayList<>();
	
	/**
	 * Parallel to languageSupport: the label at index i is shown in spinnerlang and
	 * languageId.get(i) is its code, so position 2 gives "ja". Both lists must grow together.
	 */
	private ArrayList<String> languageSupport = new ArrayList<>();
	private ArrayList<String> languageId = new ArrayList<>();
	
	
	private Toolbar _toolbar;
	
	private Spinner spinner;
	private Spinner spinnerlang;
	private TextView title;
	private EditText shortdesc;
	private EditText desc;
	private TextView project;
	private TextView infotext;
	private Button upload;
	private CheckBox checkr18;
	
	Socket socket = null;
	String sourceFolder = "";
	/**
	 * Profile polling timer, kept so onDestroy can stop it.
	 */
	private Timer profileTimer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.upload_game);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds the views, wires every listener and starts auto-login. It looks views up by id, so it
	 * must run after setContentView.
	 */
	private void initialize(Bundle _savedInstanceState) {
		ADVERTISEMENT="ca-app-pub-0000000000000000/0000000000";
		
		spinner = (Spinner) findViewById(R.id.spinnergame);
		title = (TextView) findViewById(R.id.textViewGameName);
		spinnerlang = (Spinner) findViewById(R.id.spinnerlanguage);
		shortdesc = (EditText) findViewById(R.id.editTextSDesc);
		desc = (EditText) findViewById(R.id.editTextDesc);
		project = (TextView) findViewById(R.id.textViewproject);
		infotext = (TextView) findViewById(R.id.textViewrule);
		upload = (Button) findViewById(R.id.buttonupload);
		checkr18 = (CheckBox) findViewById(R.id.checkBoxr18);
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		languageSupport.add("English Server");
		languageSupport.add("한국 서버");
		languageSupport.add("日本サーバー");
		languageSupport.add("Servidor de España");
		languageSupport.add("Serveur France");
		languageSupport.add("Servidor de portugal");
		languageSupport.add("Server Indonesia");
		
		languageId.add("en"); // English
		languageId.add("ko"); // Korean
		languageId.add("ja"); // Japanese
		languageId.add("es"); // Spanish
		languageId.add("fr"); // French
		languageId.add("pt"); // Portuguese
		languageId.add("id"); // Indonesian
		
		checkr18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkr18.isChecked()) {
					gameR18 = "true";
				}
				else {
					gameR18 = "false";
				}
			}
		});
		
		// The interstitial shows itself one second after it loads. Loading only starts in
		// uploadGame, once the coin check passes.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded(){
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						// Cancelling the one-shot timer ends its background thread. show() is
						// posted to the UI thread because a TimerTask runs off it.
						timer.cancel();
						runOnUiThread(()-> mInterstitialAd.show());
					}
				}, 1000);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Toast.makeText(UploadGameActivity.this, "Advertisement failed with error code " + errorCode, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onAdClosed() {
				Toast.makeText(UploadGameActivity.this, "Thanks for watching advertisement. This little help keeps up the Rabico Project and OpenServer!", Toast.LENGTH_SHORT).show();
			}
		});
		mInterstitialAd.setAdUnitId(ADVERTISEMENT);
		
		upload.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// With no selection the spinner reports -1, which happens when the Projects folder
				// has no entries. Indexing gameList with -1 would throw.
				if (spinner.getSelectedItemPosition() < 0) {
					Toast.makeText(UploadGameActivity.this, "Game upload condition not met", Toast.LENGTH_SHORT).show();
					return;
				}
				// Passes the selected folder name and the current texts; uploadGame does the
				// validation.
				uploadGame(gameList.get(spinner.getSelectedItemPosition()), title.getText().toString(), shortdesc.getText().toString(), desc.getText().toString());
			}
		});
		
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Gson gs = new Gson();
				// Parses the chosen project's gameinfo.rb as a JSON map and shows its gameTitle
				// value.
				HashMap<String, Object> map = gs.fromJson(FileUtil.readFile(getApplicationContext(), Environment.getExternalStorageDirectory().getPath().concat("/CM7Dev/Rabico/Projects/").concat(gameList.get(position)).concat("/gameinfo.rb")), new TypeToken<HashMap<String, Object>>(){}.getType());
				title.setText(map.get("gameTitle").toString());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				title.setText("");
			}
		});
		
		spinnerlang.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				currentLanguage = languageId.get(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				currentLanguage = "en";
			}
		});
		
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_spinner_dropdown_item, R.id.text, languageSupport);
		spinnerlang.setAdapter(adapter);
		
		osc = new OpenServerClient(this);
		final WebView rosclient = (WebView)findViewById(R.id.rosclient);
		profile_image = (CircleImageView)findViewById(R.id.profile_image);
		osc.registerWebView(rosclient);
		// Once auto-login completes and the user is logged in, the profile picture file is decoded
		// every 500 ms. Polling stops at the first bitmap taller than one pixel, which is then
		// shown on the UI thread.
		osc.tryAutoLogin(()->{
			if(osc.logined){
				// Poll until the downloaded profile picture can be decoded
				final Timer dotimer = new Timer();
				profileTimer = dotimer;
				dotimer.schedule(new TimerTask() {
					public void run() {
						profile_bitmap = BitmapFactory.decodeFile(OpenServerClient.PATH_USERPROFILE);
						if(profile_bitmap != null && profile_bitmap.getHeight()>1){
							dotimer.cancel();
							runOnUiThread(()->profile_image.setImageBitmap(profile_bitmap));
						}
					}
				}, 0, 500);
			}
		});
		profile_image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				osc.openUserDialog(UploadGameActivity.this, profile_image, new Runnable(){
					@Override
					public void run(){
						// No need to do anything
					}
				});
			}
		});
		
		
		
	}
	
	/**
	 * Shows a long Snackbar anchored to the first child of the content view. The OK action has an
	 * empty handler, so pressing it only dismisses the bar.
	 */
	private void _createSnackBar(String _text) {
		ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		Snackbar.make(viewGroup, _text, Snackbar.LENGTH_LONG).setAction("OK", view -> {}).show();
	}
	
	/**
	 * Picks the string set from the default locale's display language, which is written in that
	 * language. A Korean locale yields a name containing 한국 and a Japanese one a name containing
	 * 日本; every other locale gets English.
	 */
	private void _setLanguage() {
		String isFullKorean;
		isFullKorean = Locale.getDefault().getDisplayLanguage();
		if (isFullKorean.contains("한국")) {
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
			str_newuser_info = "Rabico! OpenServer에 오신것을 환영합니다.\n사용 규칙과 개인정보처리방침은 https://openserver.example/rabico/doc/ros 에서 읽을 수 있습니다. (아직 준비되지 않았습니다! 조금만 기다려주세요.)";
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
		else if (isFullKorean.contains("日本")) {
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
			str_newuser_info = "Rabico! Open Serverへようこそ。\n使用規則と個人情報処理方針はhttps://openserver.example/rabico/doc/rosで読むことができます。 (サイトはまだ用意していません! もうちょっと待ってください.)";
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
			str_forgot_pw = "Forgot Password?";
			str_agreed_ros = "I have read and agree to all the rules.";
			str_logined = "Successfully logined.";
			str_loginfail = "Failed to login. Either ID or password doesn't exist.";
			str_loggingin = "Logging in...";
			str_newuser = "Create Account";
			str_create = "Create";
			str_newuser_info = "Rabico! Welcome to OpenServer.\nThe rules of use and privacy policies can be read at https://openserver.example/rabico/doc/ros . (The site is not ready yet! Please wait a little bit.)";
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
	
	private void uploadGame(String gpn, String name, String sdesc, String desc){
		// Requires a project name of at least 1 char, a title and short description of at least 2,
		// a description of at least 7, and an icon.png in the project. For example, the
		// description "Fun!" (4 chars) is rejected.
		if(gpn.length() < 1 || name.length() < 2 || sdesc.length() < 2 || desc.length() < 7 || FileUtil.isExistFile(Environment.getExternalStorageDirectory().getPath().concat("/CM7Dev/Rabico/Projects/").concat(gpn).concat("/icon.png")) == false){
			Toast.makeText(this, "Game upload condition not met", Toast.LENGTH_SHORT).show();
		}else{
			// Only the second callback acts. It passes only when osc.coinsize is all digits and at
			// least 20.
			osc.getCoin(()->{}, ()->{
				// A body that is not a number (an error) counts as no coins.
				if(!osc.coinsize.matches("[0-9]+") || Integer.parseInt(osc.coinsize) < 20){
					runOnUiThread(()-> Toast.makeText(this, "Insufficient Coin!", Toast.LENGTH_SHORT).show());
				}else{
					// Everything below touches views or the ad, so it runs on the UI thread.
					runOnUiThread(()->{
						mInterstitialAd.loadAd(new AdRequest.Builder().build());
						// Random 20-letter lowercase game id
						Random random = new Random();
						StringBuilder stringBuilder = new StringBuilder(20);
						for (int i = 0; i < 20; i++) {
							// nextFloat is in [0,1), so this yields 97 to 122, which is 'a' to
							// 'z'. For example, 0.5 gives 97+13=110, which is 'n'.
							int randomLimitedInt = 97 + (int)
									(random.nextFloat() * (122 - 97 + 1));
							stringBuilder.append((char) randomLimitedInt);
						}
						String testgameid = stringBuilder.toString();
						progressDialog = new ProgressDialog(UploadGameActivity.this);
						progressDialog.setMessage("Please wait.. Uploading File");
						progressDialog.setCancelable(false);
						progressDialog.show();
						// Line breaks become the ::BR:: marker before URL-encoding, so each value
						// is one line, and encoding turns spaces into '+'. The one-argument encode
						// uses the platform default charset.
						gameName = URLEncoder.encode(name);
						gameProjectName = gpn;
						gameDesc = URLEncoder.encode(desc.replaceAll(System.lineSeparator(), "::BR::"));
						gameSDesc = URLEncoder.encode(sdesc.replaceAll(System.lineSeparator(), "::BR::"));
						gameID = testgameid;
						// The fields above must be set before execute(), because doInBackground
						// reads them.
						new FileUploader().execute();
					});
				}
			});
		}
	}
	
	/**
	 * Styles the status and action bars, fills the project spinner (preselecting the project named
	 * by the gameName extra), loads the strings, and warns on certain version names.
	 */
	private void initializeLogic() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xffffffff);
		}
		if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) | (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>Upload Game</font>"));
		// A missing extra gives null and so no preselection. Any exception while filling the list
		// retries it with no filter.
		try {
			getGameList(getIntent().getStringExtra("gameName"));
		}
		catch (Exception e) {
			getGameList(null);
		}
		_setLanguage();
		try {
			// Version names starting with Maid or Neko get a non-cancelable warning. Exit finishes
			// the activity; the other button only closes the dialog.
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.startsWith("Maid")) {
				final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setCancelable(false);
				dialog.setTitle("You're using an unstable version");
				dialog.setMessage("This version is prohibited to use this feature. If you still want to use, please use with caution.\n\n\nCurrent Application version: ".concat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
				dialog.setPositiveButton("Exit", ((dialog1, which)->finish()));
				dialog.setNegativeButton("Use it anyway", ((dialog1, which)->{
				}));
				dialog.create().show();
			}
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.startsWith("Neko")) {
				final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setCancelable(false);
				dialog.setTitle("You're using an unstable version");
				dialog.setMessage("This version is prohibited to use this feature. If you still want to use, please use with caution.\n\n\nCurrent Application version: ".concat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
				dialog.setPositiveButton("Exit", ((dialog1, which)->finish()));
				dialog.setNegativeButton("Use it anyway", ((dialog1, which)->{
				}));
				dialog.create().show();
			}
		} catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		// Stops profile polling so the timer thread does not outlive the activity.
		if (profileTimer != null) {
			profileTimer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Rebuilds gameList from the Projects folder and sets it as the spinner's adapter. When filter
	 * equals a folder name exactly, that entry is selected and its title shown. If the folder is
	 * missing or unreadable, list() returns null and the list is empty.
	 */
	private void getGameList(Object filter){
		File path = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/"));
		String[] projectNames = path.list();
		gameList = projectNames == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(projectNames));
		spinner.setAdapter(new ArrayAdapter(this, R.layout.simple_spinner_dropdown_item, R.id.text, gameList));
		if(filter != null){
			for(int i = 0; i < gameList.size(); i++){
				if(gameList.get(i).equals(filter)){
					spinner.setSelection(i);
					Gson gs = new Gson();
					HashMap<String, Object> map = gs.fromJson(FileUtil.readFile(getApplicationContext(), Environment.getExternalStorageDirectory().getPath().concat("/CM7Dev/Rabico/Projects/").concat(gameList.get(i)).concat("/gameinfo.rb")), new TypeToken<HashMap<String, Object>>(){}.getType());
					title.setText(map.get("gameTitle").toString());
				}
			}
		}else{
			title.setText("");
		}
	}
	
	/**
	 * Packs the folder at sourcePath into a zip at toLocation with zip4j. A zip4j failure surfaces
	 * as ZipException.
	 */
	public void zipFileAtPath(String sourcePath, String toLocation) throws ZipException {
		ZipFile zip = new ZipFile(toLocation);
		if (sourcePath.endsWith("/")==false) {
			sourcePath = sourcePath + "/";
		}
		zip.addFolder(new File(sourcePath));
	}
	
	/**
	 * Recursively writes every file under folder into out, naming each entry by its path minus the
	 * first basePathLength chars. With base "/p/" (length 3), the file "/p/img/a.png" becomes the
	 * entry "img/a.png". Entries keep the file's modified time and are copied in 2048-byte chunks.
	 */
	private void zipSubFolder(ZipOutputStream out, File folder, int basePathLength) throws IOException {
		final int BUFFER = 2048;File[] fileList = folder.listFiles();BufferedInputStream origin = null;for (File file : fileList) {if (file.isDirectory()) {zipSubFolder(out, file, basePathLength); } else {String unmodifiedFilePath = file.getPath();String relativePath = unmodifiedFilePath .substring(basePathLength);
			FileInputStream fi = new FileInputStream(unmodifiedFilePath); origin = new BufferedInputStream(fi, BUFFER);ZipEntry entry = new ZipEntry(relativePath); entry.setTime(file.lastModified()); out.putNextEntry(entry);int count; byte[] data = new byte[BUFFER];while ((count = origin.read(data, 0, BUFFER)) != -1) {out.write(data, 0, count);
		}
			origin.close();}
	}}
	
	/**
	 * Returns the text after the last '/'. split drops trailing empty strings, so "a/b/" gives
	 * "b", while "/" splits to no segments and gives "".
	 */
	public String getLastPathComponent(String filePath){
		String[] segments = filePath.split("/");
		if (segments.length == 0)
			return "";
		String lastPathComponent = segments[segments.length - 1];
		return lastPathComponent;
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(this, _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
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
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Runs the whole upload off the UI thread. It returns true only if the port request, the
	 * zipping and the socket send all succeed.
	 */
	private class FileUploader extends AsyncTask<Void, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... unused) {
			String result;
			try {
				// The id and the password hashed four times with osc.sha256 fill the %01 and %02
				// placeholders. replaceAll treats '$' and '\' in a replacement specially. The
				// response body text is the port to send to.
				result = Jsoup.connect(OpenServerClient.server() + "/ros/api/requestupload.php?id=%01&pw=%02".replaceAll("%01", osc.id).replaceAll("%02", osc.sha256(osc.sha256(osc.sha256(osc.sha256(osc.pw)))))).get().body().text();
			}catch (IOException e){
				// A network failure stores the exception text, which then fails the numeric check
				// below.
				result = e.toString();
			}
			// Anything but a port number (a refusal "false", an error) fails the upload.
			if(result.equals("false") || !result.matches("[0-9]+")){
				return false;
			}
			
			// nextInt(max-min+1)+min picks from 1121131 to 9990090 inclusive. A "0" is appended,
			// so 5000000 yields the file 50000000.rgac.
			final int min = 1121131;
			final int max = 9990090;
			final int num = new Random().nextInt((max - min) + 1) + min;
			try {
				// The temp folder lies outside Projects, so the package is not inside the folder
				// being zipped.
				FileUtil.makeDir(Environment.getExternalStorageDirectory().getPath().concat("/CM7Dev/Rabico/temp/").concat(gameProjectName).concat("/"));
				rgacFile=Environment.getExternalStorageDirectory().getPath().concat("/CM7Dev/Rabico/temp/").concat(gameProjectName).concat("/").concat(String.valueOf(num)).concat("0").concat(".rgac");
				runOnUiThread(()->progressDialog.setMessage("Compressing..."));
				zipFileAtPath(Environment.getExternalStorageDirectory().getPath().concat("/CM7Dev/Rabico/Projects/").concat(gameProjectName), rgacFile);
				File file = new File(rgacFile);
				currentFile = file.getAbsolutePath();
				currentFileSize = file.length();
				// The server answers the upload request with the port to send the package to
				try (Socket socket = new Socket(OpenServerClient.uploadHost(), Integer.parseInt(result))) {
					DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
					runOnUiThread(()->progressDialog.setMessage("Uploading..."));
					try {
						// Copies the field into a local of the same name, which hides it within
						// this block.
						String currentFile = UploadGameActivity.this.currentFile;
						HashMap<String, String> usermap = new HashMap<>();
						usermap.put("id", osc.id);
						usermap.put("pw", osc.sha256(osc.sha256(osc.sha256(osc.sha256(osc.pw)))));
						usermap.put("filename", Uri.parse(currentFile).getLastPathSegment());
						usermap.put("title", gameName);
						usermap.put("sdesc", gameSDesc);
						usermap.put("desc", gameDesc);
						usermap.put("gameid", gameID);
						usermap.put("r18", gameR18);
						usermap.put("language", currentLanguage);
						Gson gs = new Gson();
						String json = gs.toJson(usermap);
						// writeUTF sends a two-byte length and then the JSON in modified UTF-8, so
						// the header must stay under 65536 encoded bytes or it throws. The raw
						// package bytes follow with no length, so the receiver can find their end
						// only when the stream closes.
						dos.writeUTF(json);
						File file1 = new File(currentFile);
						try (FileInputStream fis = new FileInputStream(file1);
							BufferedInputStream bis = new BufferedInputStream(fis)) {
						byte[] buffer = new byte[4096];
						int readbytes;
						while ((readbytes = bis.read(buffer)) != -1) {
							dos.write(buffer, 0, readbytes);
						}
						dos.flush();
						// Closing dos also closes the socket's output stream, which ends the
						// package.
						dos.close();
						bis.close();
						fis.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}catch (Exception e){
				e.printStackTrace();
				return false;
			}
			
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);
			if(result){
				progressDialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(UploadGameActivity.this);
				builder.setIcon(R.drawable.ic_check_black);
				builder.setTitle("Game uploaded");
				builder.setMessage("All the required files are submitted to OpenServer. Now server will process and make your game live. Based on your game package's size, the server process will take some time. Please wait patiently!");
				builder.setCancelable(false);
				builder.setPositiveButton("Close", (dialog, which) -> {
					UploadGameActivity.this.finish();
				});
				builder.create().show();
			}else{
				progressDialog.setMessage("Uploading Failed");
				progressDialog.setCancelable(true);
			}
		}
	}
	
	/**
	 * Thread that sends the same header and package as FileUploader over an already connected
	 * socket. currentFile and the metadata fields must be set before start().
	 */
	class FileSender extends Thread{
		Socket socket;
		DataOutputStream dos;
		FileInputStream fis;
		BufferedInputStream bis;
		public FileSender(Socket socket){
			this.socket = socket;
			try {
				// If the stream cannot be opened, the error is only printed and dos stays null.
				dos = new DataOutputStream(socket.getOutputStream());
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		@Override
		public void run(){
			try {
				String currentFile = UploadGameActivity.this.currentFile;
				HashMap<String, String> usermap = new HashMap<>();
				usermap.put("id", osc.id);
				usermap.put("pw", osc.sha256(osc.sha256(osc.sha256(osc.sha256(osc.pw)))));
				usermap.put("filename", Uri.parse(currentFile).getLastPathSegment());
				usermap.put("title", gameName);
				usermap.put("sdesc", gameSDesc);
				usermap.put("desc", gameDesc);
				usermap.put("gameid", gameID);
				usermap.put("r18", gameR18);
				usermap.put("language", currentLanguage);
				Gson gs = new Gson();
				String json = gs.toJson(usermap);
				dos.writeUTF(json);
				File file1 = new File(currentFile);
				fis = new FileInputStream(file1);
				bis = new BufferedInputStream(fis);
				byte[] buffer = new byte[4096];
				int readbytes;
				while ((readbytes = bis.read(buffer)) != -1) {
					dos.write(buffer, 0, readbytes);
				}
				dos.flush();
				dos.close();
				bis.close();
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
