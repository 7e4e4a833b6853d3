package syvelio.Rabico;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import android.graphics.Color;
import android.os.Build;
import android.webkit.URLUtil;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import org.jsoup.Jsoup;
import android.view.Menu;
import org.jsoup.nodes.Document;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import java.net.URLDecoder;
import org.sufficientlysecure.htmltextview.HtmlTextView;
import android.widget.BaseAdapter;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Screen for the open server: notifications, game list and forum list, filtered by a language the
 * user picks and stores in Setting.
 * Lists a page of forum posts. Each entry in currentforumlist becomes one row, and rows are added
 * in list order, so a row's child index in forumlist is also its index in currentforumlist and
 * currentforumid.
 * Each row's visibility depends on the entry's "option": a navigation
 * marker, or a status URL fetched at bind time.
 */
public class OpenServerActivity extends AppCompatActivity {
	
	/**
	 * Created only in loadData, after the data warning is accepted. The upload, purchase and R-18
	 * checks read its logined flag, and getRank fills its rank string.
	 */
	OpenServerClient osc;
	
	/**
	 * Shared timer for the fade-in tasks that _changeTab schedules. onDestroy cancels it so no
	 * pending fade runs after the screen closes. The profile-picture poll in loadData uses a Timer
	 * of its own, which this cancel does not reach.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Replaced by each _getNotification call that gets a count it can parse; the recycler keeps
	 * the last adapter set.
	 */
	private MyRecyclerViewAdapter adapter;
	
	/**
	 * Built once in initialize from picassoBuilder and passed to every getOnlineImage, so row
	 * icons, notification images and profile pictures all load through this one instance.
	 */
	Picasso picasso;
	private Picasso.Builder picassoBuilder;
	Bitmap profile_bitmap;
	CircleImageView profile_image;
	
	private LinearLayout toolbarlinear;
	private ImageView rosgoback;
	private ImageView rosrabicoicon;
	private TextView textviewrostitle;
	private BottomNavigationView bnv;
	private LinearLayout linearmain_notification;
	private TextView textview_notice;
	private ImageView imageviewpurchase;
	private ImageView imageviewdiscord;
	private RecyclerView recyclerview_notification;
	private FloatingActionButton _fabgame;
	private FloatingActionButton _fabforum;
	private LinearLayout linear_mainscr;
	private LinearLayout linear_game;
	private LinearLayout linear_forum;
	private LinearLayout gamelist;
	private LinearLayout forumlist;
	private SearchView gamesearch;
	private SearchView forumsearch;
	private TextView gamepage;
	private TextView forumpage;
	private WebView download;
	private LinearLayout adview_linear;
	private AdView adview;
	private Spinner spinner_filter_language;
	private TextView textview_forum_rule;
	private TextView textview_game_rule;
	private TextView textview_general_rule;
	
	private TimerTask timerHome;
	private TimerTask timeGames;
	private TimerTask timeForum;
	
	public final int REQ_CD_IMAGEFILEPICKER = 101;
	public final int REQ_CD_SOUNDFILEPICKER = 102;
	public final int REQ_CD_VIDEOFILEPICKER = 103;
	private Intent imageFilePicker = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent soundFilePicker = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent videoFilePicker = new Intent(Intent.ACTION_GET_CONTENT);
	
	private ObjectAnimator animHome = new ObjectAnimator();
	private ObjectAnimator animGames = new ObjectAnimator();
	private ObjectAnimator animForum = new ObjectAnimator();
	
	/**
	 * Progress dialog of the DownloadGame that is running. Each onPreExecute replaces it, and
	 * onProgressUpdate and onPostExecute act on whichever dialog is current at that moment.
	 */
	public ProgressDialog pd;
	
	/**
	 * Set at the start of every _changeTab call. transitionAnimTime (100 ms) is both the length of
	 * each fade and the delay before the new tab fades in.
	 */
	private int circleAnimTime;
	private int transitionAnimTime;
	
	/**
	 * Preferences file "Setting". "language" holds the chosen channel id, and a "Kor_NyanMode"
	 * value of "true" picks the alternate Korean warning text in initialize.
	 */
	private SharedPreferences Setting;
	
	/**
	 * Screen texts. _setLanguage fills the menu, label, rule and message texts, and initialize
	 * fills the four str_warning_ texts. Each starts empty, so a text read before its method has
	 * run shows blank.
	 */
	private String str_home = "";
	private String str_game = "";
	private String str_forum = "";
	private String str_play = "";
	private String str_languagechange = "";
	private String str_nologin = "";
	private String str_logout = "";
	private String str_login = "";
	private String str_cancel = "";
	private String str_id_hint = "";
	private String str_pw_hint = "";
	private String str_forgot_pw = "";
	private String str_agreed_ros = "";
	private String str_logined = "";
	private String str_loginfail = "";
	private String str_loggingin = "";
	private String str_newuser = "";
	private String str_create = "";
	private String str_newuser_info = "";
	private String str_newuser_invalid = "";
	private String str_newuser_sentrequest = "";
	private String str_em_hint = "";
	private String str_upload_ros = "";
	private String str_nologin_upload = "";
	private String str_NewProj3 = "";
	private String str_warning_title = "";
	private String str_warning_desc = "";
	private String str_warning_ok = "";
	private String str_warning_exit = "";
	private String str_rule_info = "";
	private String str_rule_game_info = "";
	private String str_rule_forum_info = "";
	private String str_rule_title = "";
	private String str_rule_game_title = "";
	private String str_rule_forum_title = "";
	private String str_info = "";
	private String str_info_search = "";
	private String str_info_latest = "";
	private String str_info_oldest = "";
	private String str_info_popular = "";
	private String str_gonextpage = "";
	private String str_gopreviouspage = "";
	
	/**
	 * Parallel lists filled in loadData: spinner position i shows languageSupport[i] and maps to
	 * channel id languageId[i]. languageSupport has one more entry than languageId, the trailing
	 * request item, and the spinner listener handles that position separately.
	 */
	private ArrayList<String> languageSupport = new ArrayList<>();
	private ArrayList<String> languageId = new ArrayList<>();
	/**
	 * Channel id placed in every list, notification and report URL. It stays "en" until
	 * _setSpinnerLanguage or the spinner listener changes it.
	 */
	private String currentLanguage = "en";
	/**
	 * Preferences file "currentGame". DownloadGame stores the unpacked game folder under
	 * "currentGame" and "play" under "mode" here before it starts PlayV2Activity.
	 */
	private SharedPreferences currentGame;
	/**
	 * Game rows in display order: marker maps holding only "option" = "goback" or "gonext", mixed
	 * with game maps of URLs. A row view's child index in gamelist is its index here and in
	 * currentgameid.
	 */
	private ArrayList<HashMap<String, Object>> currentgamelist = new ArrayList<>();
	private ArrayList<String> currentgameid = new ArrayList<>();
	/**
	 * Forum counterparts of currentgameid and currentgamelist, built by _getForumList with the
	 * same marker layout.
	 */
	private ArrayList<String> currentforumid = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> currentforumlist = new ArrayList<>();
	
	/**
	 * Tab shown now: 0 home, 1 game, 2 forum. _changeTab does nothing when asked for this tab
	 * again.
	 */
	private int currentPage = 0;
	/**
	 * Page numbers last requested, starting at 1. The goback and gonext rows step them by one, and
	 * language changes refetch the same page.
	 */
	private int currentGamePage = 1;
	private int currentForumPage = 1;
	
	/**
	 * Banner ad unit id. initialize sets it before the AdView is configured with it.
	 */
	private String ADVERTISEMENT = "";
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.openserver);
		initialize(_savedInstanceState);
		if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		// Only passes the result on, so this screen does not react to a grant or a denial.
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
	}
	
	@Override
	public void onBackPressed(){
		// The toolbar back icon also calls _backPress, so both back paths behave the same.
		_backPress();
	}
	
	@Override
	protected void onDestroy() {
		// Pending fade tasks are dropped before teardown, because a TimerTask firing later would
		// post view changes for a screen that is gone.
		_timer.cancel();
		super.onDestroy();
	}
	
	private void _backPress() {
		finish();
	}
	
	private void _createSnackBar(final String _str) {
		// Anchors the Snackbar to the first child of the content view. The OK action has an empty
		// listener, so tapping it only closes the bar.
		final Snackbar snackbar = Snackbar.make((ViewGroup) ((ViewGroup) this
				.findViewById(android.R.id.content)).getChildAt(0), _str,
				Snackbar.LENGTH_LONG);
		snackbar.setAction("OK", new View.OnClickListener(){

				@Override
				public void onClick(View v){


				}
			});
		snackbar.show();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		// Must be set before adview.setAdUnitId reads it further down.
		ADVERTISEMENT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		// One Picasso for the whole screen. getOnlineImage objects receive this reference rather
		// than building their own.
		picassoBuilder = new Picasso.Builder(this);
		picasso = picassoBuilder.build();
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		// The display language name is written in the device's own language, so the checks look
		// for the Korean and Japanese names. The warning texts are chosen here because the dialog
		// builder below reads them before _setLanguage has run.
		String ngngdlang = Locale.getDefault().getDisplayLanguage();
		if (ngngdlang.contains("한국")) {
			// Kor_NyanMode only swaps the Korean wording; other languages ignore it.
			if (Setting.getString("Kor_NyanMode", "").equals("true")) {
				str_warning_title = "모바일 데이터쓰는거 조심해라냥";
				str_warning_desc = "Rabico! OpenServer에서 불러오는 모든것은 원본이다냥! 사진, 글 전부 원본이니까 모바일 데이터로 즐길때 추가 요금이 나올수도 있다냥. (통신사/요금제마다 다르다냥)";
				str_warning_ok = "괜찮다냥";
				str_warning_exit = "무리다냥";
			}
			else {
				str_warning_title = "모바일 데이터 주의";
				str_warning_desc = "Rabico! OpenServer에서 불러오는 모든것은 원본입니다! 사진, 글 전부 원본을 불러오기에 모바일 데이터를 사용시에 과다한 데이터 사용으로 인한 부과료가 부과될 수 있습니다. (통신사/요금제마다 다름)";
				str_warning_ok = "동의";
				str_warning_exit = "종료";
			}
		}
		else {
			if (ngngdlang.contains("日本")) {
				str_warning_title = "モバイルデータ注意";
				str_warning_desc = "Rabico! Open Serverで歌うすべてのものは原本です。 写真、書き込みなどをすべて原本に読み込むため、モバイルデータを使用時に過剰なデータ使用による賦課料が課せられます。 (通信社/料金制ごとに異なる)";
				str_warning_ok = "同意";
				str_warning_exit = "終了";
			}
			else {
				str_warning_title = "Mobile Data Warning";
				str_warning_desc = "Everything loaded from Rabico! OpenServer is raw data! When using mobile data, you may be charged for excessive data use. (depending on carrier/charge system)";
				str_warning_ok = "Agree";
				str_warning_exit = "Exit";
			}
		}
		
		toolbarlinear = findViewById(R.id.toolbarlinear);
		rosgoback = findViewById(R.id.rosgoback);
		rosrabicoicon = findViewById(R.id.rosrabicoicon);
		textviewrostitle = findViewById(R.id.textviewrostitle);
		bnv = findViewById(R.id.bnv);
		linearmain_notification = findViewById(R.id.linearmain_notification);
		textview_notice = findViewById(R.id.textview_notice);
		imageviewpurchase = findViewById(R.id.imageviewpurchase);
		imageviewdiscord = findViewById(R.id.imageviewdiscord);
		recyclerview_notification = findViewById(R.id.recyclerview_notification);
		_fabgame = findViewById(R.id._fabgame);
		_fabforum = findViewById(R.id._fabforum);
		linear_mainscr = findViewById(R.id.linear_mainscr);
		linear_game = findViewById(R.id.linear_game);
		linear_forum = findViewById(R.id.linear_forum);
		gamelist = findViewById(R.id.gamelist);
		forumlist = findViewById(R.id.forumlist);
		gamesearch = findViewById(R.id.gamesearch);
		forumsearch = findViewById(R.id.forumsearch);
		gamepage = findViewById(R.id.gamepage);
		forumpage = findViewById(R.id.forumpage);
		download = findViewById(R.id.download);
		adview_linear = findViewById(R.id.adview_linear);
		// The AdView is created in code rather than taken from the layout, so it needs its size
		// and unit id before it is added to adview_linear. The ad itself is requested only after
		// the warning is accepted.
		adview = new AdView(this);
		spinner_filter_language = findViewById(R.id.spinner_filter_language);
		currentGame = getSharedPreferences("currentGame", Activity.MODE_PRIVATE);
		
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(ADVERTISEMENT);
		adview_linear.addView(adview);
		
		// Submitting a query fetches page 1 of matches. Clearing the box reloads page 1
		// unfiltered, while any other edit fetches nothing. Returning false keeps the SearchView's
		// default handling.
		gamesearch.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

				@Override
				public boolean onQueryTextSubmit(String query){
					_getGameList(1, query);
					return false;
				}
				@Override
				public boolean onQueryTextChange(String newText){
					if(newText.equals("")){
						_getGameList(1, newText);
					}
					return false;
				}
		});
		// Forum search follows the same rules as the game search: submit loads page 1 of matches,
		// and an emptied box reloads page 1 without a query.
		forumsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

				@Override
				public boolean onQueryTextSubmit(String query){
					_getForumList(1, query);
					return false;
				}
				@Override
				public boolean onQueryTextChange(String newText){
					if(newText.equals("")){
						_getForumList(1, newText);
					}
					return false;
				}
		});
		
		
		// Uploading needs a login. The empty gameName extra is passed to UploadGameActivity as is.
		_fabgame.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					if(osc.logined){
						Intent intent = new Intent();
		            
						intent.setClass(OpenServerActivity.this, UploadGameActivity.class);
						intent.putExtra("gameName", "");
						startActivity(intent);
					}
					else{
						Toast.makeText(OpenServerActivity.this, str_nologin_upload, Toast.LENGTH_SHORT).show();
					}
				}
		});
		
		// Forum posting is gated on osc.logined in the same way and shows the same login message.
		_fabforum.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					if(osc.logined){
						Intent intent = new Intent();
			            
						intent.setClass(OpenServerActivity.this, UploadForumActivity.class);
						startActivity(intent);
					}
					else{
						Toast.makeText(OpenServerActivity.this, str_nologin_upload, Toast.LENGTH_SHORT).show();
					}
				}
		});
		
		// The purchase screen uses the same login gate and the same str_nologin_upload message as
		// uploads.
		imageviewpurchase.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					if(osc.logined){
						Intent intent = new Intent();
		            
						intent.setClass(OpenServerActivity.this, PurchaseActivity.class);
						startActivity(intent);
					}
					else{
						Toast.makeText(OpenServerActivity.this, str_nologin_upload, Toast.LENGTH_SHORT).show();
					}
				}
		});
		
		// Opens the community invite link in whatever app handles ACTION_VIEW for it.
		imageviewdiscord.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://discord.gg/example"));
					startActivity(intent);
				}
		});
		
		// All three tab containers stay invisible until the warning is accepted, so no server
		// content shows before consent.
		linear_game.setVisibility(View.INVISIBLE);
		linear_forum.setVisibility(View.INVISIBLE);
		linear_mainscr.setVisibility(View.INVISIBLE);
		// The dialog cannot be cancelled: agreeing reveals the tabs and loads everything, and
		// exiting finishes the activity.
		android.app.AlertDialog.Builder warning_builder = new android.app.AlertDialog.Builder(this);
		warning_builder.setTitle(str_warning_title);
		warning_builder.setMessage(str_warning_desc);
		warning_builder.setPositiveButton(str_warning_ok, new DialogInterface.OnClickListener(){								@Override
			public void onClick(DialogInterface _dialog, int _which){
			
				linear_game.setVisibility(View.VISIBLE);
				linear_forum.setVisibility(View.VISIBLE);
				linear_mainscr.setVisibility(View.VISIBLE);
				
				// loadData runs only from this button, so the OpenServerClient, every fetch and
				// the ads all start after consent. initializeLogic, at the end of loadData, then
				// makes home VISIBLE and the other two tabs GONE.
				loadData();
				
				// The completion callback is empty, so the banner request below is sent without
				// waiting for initialization to finish.
				MobileAds.initialize(OpenServerActivity.this, new OnInitializationCompleteListener() {										@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						
					}
				});
				AdRequest adRequest = new AdRequest.Builder().build();
				adview.loadAd(adRequest);
			}
		});
		warning_builder.setNegativeButton(str_warning_exit, new DialogInterface.OnClickListener(){								@Override
			public void onClick(DialogInterface _dialog, int _which){
			
				finish();
			}
		});
		warning_builder.setCancelable(false);
		warning_builder.create().show();
		// A versionName starting with "Maid" or "Neko" adds a non-cancelable dialog over the data
		// warning. "Exit" finishes the activity, and "Use it anyway" only closes the dialog. The
		// lookup is for this app's own package, and its catch only prints the stack trace.
		try {
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.startsWith("Maid")) {
				android.app.AlertDialog.Builder beta_warning_alert = new android.app.AlertDialog.Builder(OpenServerActivity.this);
				beta_warning_alert.setCancelable(false);
				beta_warning_alert.setTitle("You're using an unstable version");
				beta_warning_alert.setMessage("This version is prohibited to use this feature. If you still want to use, please use with caution.\n\n\n".concat("Current Application version: ".concat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)));
				beta_warning_alert.setPositiveButton("Exit", new DialogInterface.OnClickListener(){										@Override
					public void onClick(DialogInterface _dialog, int _which){
						finish();
					}
				});
				beta_warning_alert.setNegativeButton("Use it anyway", new DialogInterface.OnClickListener(){										@Override
					public void onClick(DialogInterface _dialog, int _which){
						/*Do Nothing*/
					}
				});
				beta_warning_alert.create().show();
			}
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.startsWith("Neko")) {
				android.app.AlertDialog.Builder beta_warning_alert = new android.app.AlertDialog.Builder(OpenServerActivity.this);
				beta_warning_alert.setCancelable(false);
				beta_warning_alert.setTitle("You're using an unstable version");
				beta_warning_alert.setMessage("This version is prohibited to use this feature. If you still want to use, please use with caution.\n\n\n".concat("Current Application version: ".concat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)));
				beta_warning_alert.setPositiveButton("Exit", new DialogInterface.OnClickListener(){										@Override
					public void onClick(DialogInterface _dialog, int _which){
						finish();
					}
				});
				beta_warning_alert.setNegativeButton("Use it anyway", new DialogInterface.OnClickListener(){										@Override
					public void onClick(DialogInterface _dialog, int _which){
						/*Do Nothing*/
					}
				});
				beta_warning_alert.create().show();
			}
			
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	private void loadData(){
		
		// The download WebView is where every game starts: any URL loaded into it that triggers a
		// download reaches downloadDialog with its URL and content length instead of being shown
		// as a page.
		download.getSettings().setJavaScriptEnabled(true);
		download.setWebViewClient(new WebViewClient());
		download.setDownloadListener(this::downloadDialog);
		// Play in the home's game dialog (ListMainActivity) names the game to download here.
		if (getIntent().hasExtra("gamedownload")) download.loadUrl(getIntent().getStringExtra("gamedownload"));
		
		// The client is created here rather than in initialize. tryAutoLogin takes a callback that
		// checks logined, and only a logged-in client starts the profile-picture poll.
		osc = new OpenServerClient(this);
		WebView wv = findViewById(R.id.rosclient);
		profile_image = findViewById(R.id.profile_image);
		osc.registerWebView(wv);
		osc.tryAutoLogin(()-> {
			if(osc.logined){
				// Polls every 500 ms for the downloaded profile picture and shows it once it decodes.
				Timer timer = new Timer();
				timer.schedule(new OpenServerActivity$4(this, timer), 0 ,500);
			}
		});
		
		// Display names and ids must keep the same order, since position i of the spinner maps to
		// languageId.get(i). The eighth display entry has no id.
		languageSupport.add("English");
		languageSupport.add("한국어");
		languageSupport.add("日本語");
		languageSupport.add("Español");
		languageSupport.add("Français");
		languageSupport.add("Português");
		languageSupport.add("Bahasa Indonesia");
		languageSupport.add("Request language...");
		
		languageId.add("en");
		languageId.add("ko");
		languageId.add("ja");
		languageId.add("es");
		languageId.add("fr");
		languageId.add("pt");
		languageId.add("id");
		
		// These views were already found in initialize, so the lookups return the same objects.
		// The three rule texts, however, are found here for the first time.
		toolbarlinear = (LinearLayout) findViewById(R.id.toolbarlinear);
		rosgoback = (ImageView) findViewById(R.id.rosgoback);
		rosrabicoicon = (ImageView) findViewById(R.id.rosrabicoicon);
		textviewrostitle = (TextView) findViewById(R.id.textviewrostitle);
		bnv = (BottomNavigationView) findViewById(R.id.bnv);
		
		linearmain_notification = (LinearLayout) findViewById(R.id.linearmain_notification);
		textview_notice = (TextView) findViewById(R.id.textview_notice);
		recyclerview_notification = (RecyclerView) findViewById(R.id.recyclerview_notification);
		
		_fabgame = (FloatingActionButton) findViewById(R.id._fabgame);
		_fabforum = (FloatingActionButton) findViewById(R.id._fabforum);
		
		linear_mainscr = (LinearLayout) findViewById(R.id.linear_mainscr);
		linear_game = (LinearLayout) findViewById(R.id.linear_game);
		linear_forum = (LinearLayout) findViewById(R.id.linear_forum);
		spinner_filter_language = (Spinner) findViewById(R.id.spinner_filter_language);
		textview_general_rule = (TextView) findViewById(R.id.textview_general_rule);
		textview_game_rule = (TextView) findViewById(R.id.textview_game_rule);
		textview_forum_rule = (TextView) findViewById(R.id.textview_forum_rule);
		// Notification banners scroll horizontally in one row.
		LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyclerview_notification.setLayoutManager(lm);
		
		
		// Each rule text opens a dialog with the matching rule filled in by _setLanguage; the
		// close button is labelled str_NewProj3 and does nothing more than close.
		textview_general_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				AlertDialog.Builder asdf = new AlertDialog.Builder(OpenServerActivity.this);
				asdf.setMessage(str_rule_info);
				asdf.setPositiveButton(str_NewProj3, (_dialog, _which) -> {
					
				});
				asdf.create().show();
			}
		});
		
		textview_game_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				AlertDialog.Builder asdf = new AlertDialog.Builder(OpenServerActivity.this);
				asdf.setMessage(str_rule_game_info);
				asdf.setPositiveButton(str_NewProj3, (_dialog, _which) -> {
					
				});
				asdf.create().show();
			}
		});
		
		textview_forum_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				AlertDialog.Builder asdf = new AlertDialog.Builder(OpenServerActivity.this);
				asdf.setMessage(str_rule_forum_info);
				asdf.setPositiveButton(str_NewProj3, (_dialog, _which) -> {
					
				});
				asdf.create().show();
			}
		});
		
		rosgoback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_backPress();
			}
		});
		
		profile_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		// The adapter has to be set before _setSpinnerLanguage, which selects a position in it.
		ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, R.id.text, languageSupport);
		spinner_filter_language.setAdapter(languageAdapter);
		
		
		_setSpinnerLanguage();
		
		// Attached after _setSpinnerLanguage has picked a position. Each selection stores the
		// channel id, then refetches notifications and both lists at their current pages and
		// search texts.
		spinner_filter_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				
				// The last entry asks for a new language and falls back to the first one
				if (_position == languageSupport.size() - 1) {
					// With eight display entries and seven ids, position 7 is the request item: it
					// opens a mail draft asking for a new language.
					Intent	intent = new Intent();
					intent.setAction("android.intent.action.VIEW");	
					intent.setData(Uri.parse("mailto:developer@mail.example?subject=Need More Language Support in OpenServer&body=Language name in English:"));startActivity(intent);
					
					// Position 7 has no id, so index 0 is used and the channel becomes "en". The
					// spinner itself still shows the request item.
					currentLanguage = languageId.get((int)(0));
					
					// commit writes the preference synchronously, so the stored channel matches
					// currentLanguage before the three fetches start.
					Setting.edit().putString("language", currentLanguage).commit();
					_getNotification();
					_getGameList(currentGamePage, gamesearch.getQuery().toString());
					_getForumList(currentForumPage, forumsearch.getQuery().toString());
					
				} else {
					
					// Positions 0 to 6 map straight to an id; for example, position 2 stores "ja".
					currentLanguage = languageId.get((int)(_position));
					
					Setting.edit().putString("language", currentLanguage).commit();
					_getNotification();
					_getGameList(currentGamePage, gamesearch.getQuery().toString());
					_getForumList(currentForumPage, forumsearch.getQuery().toString());
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		initializeLogic();
	}
	
	/**
	 * Called through the download WebView's listener. Sizes are shown by integer division:
	 * 5,242,880 bytes becomes 5120 KB and 5 MB, a file under 1 MB shows 0MB, and an unknown length
	 * of -1 shows 0KB. Start hands the URL to a new DownloadGame, and Cancel closes the dialog.
	 */
	public void downloadDialog(String url, String userAgent,
	                           String contentDisposition, String mimeType, long contentLength){
		URLUtil.guessFileName(url, contentDisposition, mimeType);
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
		builder.setTitle("Play Game");
		contentLength/=1024;
		builder.setMessage("Do you want to play this game?\n\n File size: "+contentLength/1024+"MB ("+contentLength+"KB)");
		builder.setPositiveButton("Start", (dialog, which) -> {
			new DownloadGame().execute(url);
		});
		builder.setNegativeButton("Cancel", (dialog, which) -> {
			dialog.cancel();
		});
		builder.show();
	}
	
	/**
	 * Deletes f recursively. A file or an empty directory is removed at once; otherwise each child
	 * is deleted first, and the directory is removed if it is empty afterwards. A missing path
	 * falls to the last else, where File.delete just returns false. No result is reported back.
	 */
	public static void delete(File f) {
		if (f.isDirectory())
			if(f.list().length == 0)
				f.delete();
			else {
				for (String c : f.list())
					delete(new File(f, c));
				if(f.list().length == 0)
					f.delete();
			}
		else
			f.delete();
	}

	
	/**
	 * A stored channel id (as the spinner listener stores it) is selected again. A stored value
	 * equal to the device's display language name, for example "English", is overwritten with the
	 * matching id. With no match it stores "en" and tells the user.
	 */
	private void _setSpinnerLanguage() {
		// The display language name is needed only for the second check below.
		String dispLanguage = Locale.getDefault().getDisplayLanguage();
		// Usual case: the stored value is one of the ids, so "ko" selects position 1. With nothing
		// stored this check fails and currentLanguage keeps its value.
		if (languageId.contains(Setting.getString("language", ""))) {
			currentLanguage = Setting.getString("language", "");
			spinner_filter_language.setSelection(languageId.indexOf(currentLanguage));
		}
		// Worked case: a stored "Español" matches index 3 in the loop, so "es" is stored and
		// position 3 selected.
		if (Setting.getString("language", "").equals(dispLanguage)){
			boolean supported = false;
			for (int i = 0; i < languageSupport.size(); i++){
				if (languageSupport.get(i).equals(dispLanguage)) {
					currentLanguage = languageId.get((int)i);
					Setting.edit().putString("language", currentLanguage).commit();
					spinner_filter_language.setSelection( (int) i);
					supported = true;
				}
			}
			if (!supported) {
				currentLanguage = "en";
				Setting.edit().putString("language", currentLanguage).commit();
				Toast.makeText(this, "Your language is not supported by OpenServer. Please contact to ExampleDev for language support. You're now in English (Global) Channel.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Runs at the end of loadData. _setLanguage must come before _bottomNavigation and the
	 * fetches, since the menu titles and the page labels read the texts it fills.
	 */
	private void initializeLogic() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Elevation is in dp scaled by display density; for example, 6 dp is 18 px at density
			// 3.
			linearmain_notification.setElevation((float)6 * getResources().getDisplayMetrics().density);
			toolbarlinear.setElevation((float)8 * getResources().getDisplayMetrics().density);
		}
		// Two equal white colours make the gradient a flat white card. The corner radius is 25 dp,
		// and clipToOutline crops the notification content to those corners.
		int[] colors = {
				Color.parseColor("#FFFFFF"), 
				Color.parseColor("#FFFFFF")};
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BR_TL, colors);
		gd.setStroke((int) 0, 0xFFFFFFFF);
		gd.setCornerRadius(25 * getResources().getDisplayMetrics().density);
		linearmain_notification.setClipToOutline(true);
		linearmain_notification.setBackground(gd);
		_setLanguage();
		_bottomNavigation();
		_getGameList(currentGamePage, gamesearch.getQuery().toString());
		_getForumList(currentForumPage, forumsearch.getQuery().toString());
		_getNotification();
		
		// Home is the first tab shown, matching currentPage's starting value of 0.
		linear_game.setVisibility(View.GONE);
		linear_mainscr.setVisibility(View.VISIBLE);
		linear_forum.setVisibility(View.GONE);
	}
	
	/**
	 * Stores the page before the request starts, so the goback and gonext rows step from the page
	 * just asked for even while its response is still loading. The network call runs on a new
	 * thread, and everything it produces is applied inside runOnUiThread.
	 */
	private void _getGameList(final int page, final String query) {
		currentGamePage = page;
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					// For example, page 2 with query "space war" in channel "en" requests
					// /ros/g/en/list.php?pg=2&ty=l&q=space+war. A failed request leaves the
					// exception text as the response, which then fails the ';' check below.
					result = Jsoup.connect(OpenServerClient.server() + "/ros/g/".concat(currentLanguage).concat("/list.php?pg=").concat(String.valueOf(page)).concat("&ty=l&q=").concat(URLEncoder.encode(query))).get().body().text();
				} catch (IOException e) {
					result = e.toString();
				}
				final String response = result;
				runOnUiThread(() -> {
					// The label replaces &L and %P. In English, an empty query on page 3 shows
					// "Latest - Page 3", and the query "cat" on page 1 shows "Search: cat - Page
					// 1".
					if (query.equals("")) {
						gamepage.setText(str_info.replace("&L", str_info_latest).replace("%P", String.valueOf(page)));
					} else {
						gamepage.setText(str_info_search.replace("&L", query).replace("%P", String.valueOf(page)));
					}
					// Only a reply containing ';' counts as a list. "a;b;" splits into ids a and
					// b, since split drops trailing empty strings, while a single id without a ';'
					// is reported as a load error.
					if (response.contains(";")) {
						String[] ids = response.split(";");
						// Fresh lists replace the old ones. Row listeners read the fields at click
						// time, so they always see the latest lists.
						currentgamelist.clear();
						currentgamelist = null;
						currentgamelist = new ArrayList<>();
						currentgameid.clear();
						currentgameid = null;
						currentgameid = new ArrayList<>();
						
						// Navigation entries are placed before and after the games
						HashMap<String, Object> goback = new HashMap<>();
						goback.put("option", "goback");
						// Worked order for page 2 with ids a and b: goback, gonext, a, b, goback,
						// gonext. Page 1 leaves out both goback entries. The two marker maps are
						// single objects added twice each.
						if (page != 1) {
							currentgamelist.add(goback);
							currentgameid.add("goback");
						}
						HashMap<String, Object> gonext = new HashMap<>();
						gonext.put("option", "gonext");
						currentgameid.add("gonext");
						currentgamelist.add(gonext);
						
						for (int i = 0; i < ids.length; i++) {
							String id = ids[i];
							// Each game keeps only URLs under db/<id>/ in its channel, and rows
							// fetch them when shown; for example, the title comes from
							// .../db/a/title and the icon from .../db/a/icon.png.
							String gameBase = OpenServerClient.server() + "/ros/g/".concat(currentLanguage).concat("/db/").concat(id).concat("/");
							HashMap<String, Object> game = new HashMap<>();
							game.put("lang", currentLanguage);
							game.put("id", id);
							game.put("base", gameBase);
							game.put("gametitle", gameBase.concat("title"));
							// The option URL's text decides how the row shows: "1" shows the game,
							// "2" means rank-restricted, and "0" or an empty reply hides it.
							game.put("option", gameBase.concat("option"));
							game.put("gamecreator", gameBase.concat("madeby"));
							game.put("gameshortdesc", gameBase.concat("shortdesc"));
							game.put("gamedesc", gameBase.concat("desc"));
							game.put("gamelikecount", gameBase.concat("likecount.php"));
							game.put("gamecommentcount", gameBase.concat("commentcount.php"));
							game.put("gamedownload", gameBase.concat("download.php"));
							game.put("gameicon", gameBase.concat("icon.png"));
							currentgamelist.add(game);
							currentgameid.add(id);
						}
						
						if (page != 1) {
							currentgamelist.add(goback);
							currentgameid.add("goback");
						}
						currentgamelist.add(gonext);
						currentgameid.add("gonext");
						// Rebuilds every row from the new list; this is already on the UI thread.
						refreshGameList();
					} else {
						Toast.makeText(OpenServerActivity.this, "Error occured while loading game list. Please check for internet connectivity.", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	
	// Forum list fetch
	
	private void _getForumList(final int _fpage, final String _query) {
		// Same flow as _getGameList but with /ros/f/ paths and forum fields. The page bookkeeping,
		// the ';' rule and the marker order are the same.
		currentForumPage = _fpage;
		final int page = _fpage;
		{
			new Thread() {
				public void run() {
					String resultText = "";
					try {
						final Document doc = Jsoup.connect(OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/list.php?pg=").concat(String.valueOf(page)).concat("&ty=l&q=").concat(URLEncoder.encode(_query))).get();
						resultText = doc.body().text();
					} catch (final IOException e) {
						resultText = e.toString();
					}
					final String fpage = resultText;
					
					runOnUiThread(() -> {
						if (_query.equals("")) {
							forumpage.setText(str_info.replace("&L", str_info_latest).replace("%P", String.valueOf(page)));
						}
						else {
							forumpage.setText(str_info_search.replace("&L", _query).replace("%P", String.valueOf(page)));
						}
						if (fpage.contains(";")) {
							final String[] forumid = fpage.split(";");
							currentforumlist.clear();
							currentforumlist = null;
							currentforumlist = new ArrayList<>();
							currentforumid.clear();
							currentforumid = null;
							currentforumid = new ArrayList<>();
							final HashMap<String, Object> goback_ = new HashMap<>();
							goback_.put("option", "goback");
							final HashMap<String, Object> goforward_ = new HashMap<>();
							goforward_.put("option", "gonext");
							if (!(page == 1)) {
								currentforumlist.add(goback_);
								currentforumid.add("goback");
							}
							currentforumid.add("gonext");
							currentforumlist.add(goforward_);
							for (int _repeat12 = 0; _repeat12 < forumid.length; _repeat12++) {
								final HashMap<String, Object> forumstr = new HashMap<>();
								forumstr.put("lang", currentLanguage);
								forumstr.put("id", forumid[_repeat12]);
								// Forum maps carry only base, title, option, creator, content and
								// comment count URLs; there is no like count, description or icon.
								forumstr.put("base", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/"));
								forumstr.put("forumtitle", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/title"));
								forumstr.put("option", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/option"));
								forumstr.put("forumcreator", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/madeby"));
								forumstr.put("forumcontent", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/content"));
								forumstr.put("forumcommentcount", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/commentcount.php"));
								currentforumlist.add(forumstr);
								currentforumid.add(forumid[_repeat12]);
							}
							if (!(page == 1)) {
								currentforumlist.add(goback_);
								currentforumid.add("goback");
							}
							currentforumlist.add(goforward_);
							currentforumid.add("gonext");
							refreshForumList();
						}
						else {
							Toast.makeText(OpenServerActivity.this, "Error occured while loading forum list. Please check for internet connectivity.", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}.start();
		}
	}
	
	// Notification loading
	
	private void _getNotification() {
		// The server returns a count N; items 0 to N-1 each have an image URL .../noti/<lang>/<i>
		// and a link URL .../noti/<lang>/<i>data. A count of "3" gives images 0, 1 and 2 and links
		// 0data, 1data and 2data.
		final String[] maxsize = new String[1];
		final ArrayList<String> imgset = new ArrayList<>();
		final ArrayList<String> urlset = new ArrayList<>();
		{
			new Thread() {
				public void run() {
					try {
						maxsize[0] = "";
						final Document doc = Jsoup.connect(OpenServerClient.server() + "/ros/api/noti/".concat(currentLanguage).concat("/count")).get();
						maxsize[0] = doc.body().text();
					} catch (final IOException e) {
						// A failed request stores the exception text. Integer.valueOf cannot parse
						// it, and the catch below swallows the NumberFormatException, so the
						// current adapter stays in place.
						maxsize[0] = e.toString();
					}
					runOnUiThread(() -> {
						try {
							// An empty reply skips the update.
							if (!maxsize[0].equals("")) {
								for (int _repeat3 = 0; _repeat3 < (int)(Integer.valueOf(maxsize[0])); _repeat3++) {
									imgset.add(OpenServerClient.server() + "/ros/api/noti/".concat(currentLanguage).concat("/").concat(String.valueOf(_repeat3)));
									urlset.add(OpenServerClient.server() + "/ros/api/noti/".concat(currentLanguage).concat("/").concat(String.valueOf(_repeat3).concat("data")));
								}
								// The lists are built fresh for this call, so the new adapter does
								// not share them with the one it replaces.
								adapter = new MyRecyclerViewAdapter(OpenServerActivity.this, imgset,  urlset);
								// This code is already on the UI thread, so the nested
								// runOnUiThread runs setAdapter at once.
								runOnUiThread( () -> {recyclerview_notification.setAdapter(adapter);});
							}
						} catch (final Exception e) { }
					});
				}
			}.start();
		}
	}
	
	// Bottom navigation setup
	
	private void _bottomNavigation() {
		toolbarlinear.setElevation(getResources().getDisplayMetrics().density * 8);
		final Menu menu = bnv.getMenu();
		// Menu item ids 0, 1 and 2 are the page numbers passed to _changeTab.
		menu.add(0, 0, 0, str_home).setIcon(R.drawable.ic_home_white);
		menu.add(0, 1, 0, str_game).setIcon(R.drawable.ic_games_white_24dp);
		menu.add(0, 2, 0, str_forum).setIcon(R.drawable.ic_comment_48pt);
		// Returning true marks the tapped item as selected. Only ids 0, 1 and 2 are added above,
		// so the switch covers every item.
		bnv.setOnNavigationItemSelectedListener(item -> {
			switch (item.getItemId()) {
				case 0:
					_changeTab(0);
					break;
				case 1:
					_changeTab(1);
					break;
				case 2:
					_changeTab(2);
					break;
			}
			return true;
		});
	}
	
	// Bottom navigation tab switching with fade animations
	
	private void _changeTab(final int _num) {
		// Each switch fades all three containers out over 100 ms. A task on _timer then runs 100
		// ms later and fades the chosen container back in, making it VISIBLE and the other two
		// GONE. Asking for the tab already shown does nothing.
		circleAnimTime = 200;
		transitionAnimTime = 100;
		if (!(currentPage == _num)) {
			if (_num == 0) {
				currentPage = _num;
				// The three animators are reused: setting target, property and values again before
				// start turns them into fresh alpha fades on their containers.
				animHome.setTarget(linear_mainscr);
				animHome.setPropertyName("alpha");
				animHome.setFloatValues(1, 0);
				animHome.setDuration(transitionAnimTime);
				animHome.start();
				animGames.setTarget(linear_game);
				animGames.setPropertyName("alpha");
				animGames.setFloatValues(1, 0);
				animGames.setDuration(transitionAnimTime);
				animGames.start();
				animForum.setTarget(linear_forum);
				animForum.setPropertyName("alpha");
				animForum.setFloatValues(1, 0);
				animForum.setDuration(transitionAnimTime);
				animForum.start();
				// The task runs on the timer thread, which may not touch views, so its work goes
				// through runOnUiThread.
				timerHome = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							animHome.setTarget(linear_mainscr);
							animHome.setPropertyName("alpha");
							animHome.setFloatValues(0, 1);
							animHome.setDuration(transitionAnimTime);
							animHome.start();
							linear_game.setVisibility(View.GONE);
							linear_mainscr.setVisibility(View.VISIBLE);
							linear_forum.setVisibility(View.GONE);
						});
					}
				};
				// The delay equals the fade-out length, so the new tab appears once the old ones
				// are fully transparent.
				_timer.schedule(timerHome, transitionAnimTime);
			}
			if (_num == 1) {
				currentPage = _num;
				animHome.setTarget(linear_mainscr);
				animHome.setPropertyName("alpha");
				animHome.setFloatValues(1, 0);
				animHome.setDuration(transitionAnimTime);
				animHome.start();
				animGames.setTarget(linear_game);
				animGames.setPropertyName("alpha");
				animGames.setFloatValues(1, 0);
				animGames.setDuration(transitionAnimTime);
				animGames.start();
				animForum.setTarget(linear_forum);
				animForum.setPropertyName("alpha");
				animForum.setFloatValues(1, 0);
				animForum.setDuration(transitionAnimTime);
				animForum.start();
				timeGames = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							animGames.setTarget(linear_game);
							animGames.setPropertyName("alpha");
							animGames.setFloatValues(0, 1);
							animGames.setDuration(transitionAnimTime);
							animGames.start();
							linear_game.setVisibility(View.VISIBLE);
							linear_mainscr.setVisibility(View.GONE);
							linear_forum.setVisibility(View.GONE);
						});
					}
				};
				_timer.schedule(timeGames, transitionAnimTime);
			}
			if (_num == 2) {
				currentPage = _num;
				animHome.setTarget(linear_mainscr);
				animHome.setPropertyName("alpha");
				animHome.setFloatValues(1, 0);
				animHome.setDuration(transitionAnimTime);
				animHome.start();
				animGames.setTarget(linear_game);
				animGames.setPropertyName("alpha");
				animGames.setFloatValues(1, 0);
				animGames.setDuration(transitionAnimTime);
				animGames.start();
				animForum.setTarget(linear_forum);
				animForum.setPropertyName("alpha");
				animForum.setFloatValues(1, 0);
				animForum.setDuration(transitionAnimTime);
				animForum.start();
				timeForum = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							animForum.setTarget(linear_forum);
							animForum.setPropertyName("alpha");
							animForum.setFloatValues(0, 1);
							animForum.setDuration(transitionAnimTime);
							animForum.start();
							linear_game.setVisibility(View.GONE);
							linear_mainscr.setVisibility(View.GONE);
							linear_forum.setVisibility(View.VISIBLE);
						});
					}
				};
				_timer.schedule(timeForum, transitionAnimTime);
			}
		}
	}
	
	
	/**
	 * Fetches one URL's body text and shows it in the given TextView; a row starts several of
	 * these at once for title, description and counts. onPreExecute runs on the UI thread and
	 * gives the view a grey background as a loading placeholder, which onPostExecute clears.
	 */
	class getOnlineText extends AsyncTask<String, Void, String> {
		
		TextView tv;
		
		public getOnlineText(TextView t){
			super();
			this.tv = t;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			OpenServerActivity.this.runOnUiThread( () -> tv.setBackgroundColor(Color.parseColor("#BBBBBB")));
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Error Handling
			String result;
			// Only the first URL is used. A failed fetch yields the exception's toString, and that
			// text is what the view then shows.
			String url = params[0];
			
			try {
				org.jsoup.nodes.Document doc = null;
				doc = Jsoup.connect(url).get();
				result = doc.body().text();
			} catch (IOException e) {
				result = e.toString();
				e.printStackTrace();
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// onPostExecute already runs on the UI thread, so this runOnUiThread runs its body
			// immediately.
			OpenServerActivity.this.runOnUiThread(()->{
				// "::BR::" is turned into a line separator before URL decoding. For example,
				// "a::BR::b%21" shows as "a", a line break, then "b!". URLDecoder also turns "+"
				// into a space.
				// A malformed '%' sequence makes decode throw IllegalArgumentException; the text is
				// then shown undecoded.
				String shown;
				try {
					shown = URLDecoder.decode(result.replaceAll("::BR::", System.lineSeparator()));
				} catch (IllegalArgumentException e) {
					shown = result.replaceAll("::BR::", System.lineSeparator());
				}
				tv.setText(shown);
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(Color.BLACK);
			});
		}
	}
	
	/**
	 * Thin wrapper so images load through the activity's shared Picasso instance; execute simply
	 * loads the URL into the held ImageView.
	 * Despite the name, this is not an AsyncTask; Picasso loads the image in the background and
	 * sets it on the view when done.
	 */
	class getOnlineImage {
		
		Picasso picasso;
		ImageView bmImage;
		
		public getOnlineImage(Picasso picasso, ImageView bm){
			this.bmImage = bm;
			this.picasso = picasso;
		}
		
		public void execute(String url){
			picasso.load(url).into(bmImage);
		}
	}
	/**
	 * Rebuilds the game tab from currentgamelist. Each map becomes one inflated ros_gameitem row
	 * added in list order, so at click time the row's child index finds its map. Marker rows show
	 * only their goback or gonext pill, and game rows start hidden while a thread fetches their
	 * option URL to decide what to show.
	 */
	private void refreshGameList(){
		// Remove refreshing content
		if(gamelist.getChildCount()>0){
			// Old rows are removed first so child indexes line up with the new list.
			gamelist.removeAllViews();
		}
		
		for(int _repeat2 = 0; _repeat2<(int)(currentgamelist.size()); _repeat2++) {
				// Set Layout
				View vg = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ros_gameitem, null);
				LinearLayout baselinear = (LinearLayout) vg.findViewById(R.id.baselinear);
				ImageView gameicon = (ImageView) vg.findViewById(R.id.gameicon);
				HtmlTextView gametitle = (HtmlTextView) vg.findViewById(R.id.gametitle);
				CircleImageView gamecreator_profile_image = (CircleImageView) vg.findViewById(R.id.gamecreator_profile_image);
				HtmlTextView gamecreator = (HtmlTextView) vg.findViewById(R.id.gamecreator);
				HtmlTextView gameplay = (HtmlTextView) vg.findViewById(R.id.gameplay);
				HtmlTextView gamedesc = (HtmlTextView) vg.findViewById(R.id.gamedesc);
				HtmlTextView comment_count = (HtmlTextView) vg.findViewById(R.id.comment_count);
				HtmlTextView like_count = (HtmlTextView) vg.findViewById(R.id.like_count);
				ImageView comment_icon = (ImageView) vg.findViewById(R.id.comment_icon);
				ImageView like_icon = (ImageView) vg.findViewById(R.id.like_icon);
				LinearLayout goback = (LinearLayout) vg.findViewById(R.id.goback);
				ImageView goback_icon = (ImageView) vg.findViewById(R.id.goback_icon);
				HtmlTextView goback_title = (HtmlTextView) vg.findViewById(R.id.goback_title);
				LinearLayout gonext = (LinearLayout) vg.findViewById(R.id.gonext);
				ImageView gonext_icon = (ImageView) vg.findViewById(R.id.gonext_icon);
				HtmlTextView gonext_title = (HtmlTextView) vg.findViewById(R.id.gonext_title);
				// Set design
				int[] colors = new int[] {
					Color.parseColor("#FFFFFF"),
					Color.parseColor("#FFFFFF")
				};
				GradientDrawable gd = new GradientDrawable(
					GradientDrawable.Orientation.BR_TL, colors);
				gd.setStroke(0, 0xFFFFFFFF);
				// A 100 px radius rounds the pills fully; one GradientDrawable serves both pills
				// of a row.
				gd.setCornerRadius(100f);
				goback.setClipToOutline(true);
				goback.setBackground(gd);
				gonext.setClipToOutline(true);
				gonext.setBackground(gd);
				goback.setElevation(6 * getResources().getDisplayMetrics().density);
				gonext.setElevation(6 * getResources().getDisplayMetrics().density);
				
				gonext_title.setText(str_gonextpage);
				goback_title.setText(str_gopreviouspage);
				
				// Set icons
				comment_icon.setImageResource(R.drawable.ic_comment_48pt);
				like_icon.setImageResource(R.drawable.ic_favorite_black);
				// Initiate
				final int _repeatView = _repeat2;
				final HashMap<String, Object> _repeatViewMap = currentgamelist.get(_repeatView);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) baselinear.setElevation(6*getResources().getDisplayMetrics().density);
				
				int[] colors2 = new int[] {
		            Color.parseColor("#FFFFFF"),
		            Color.parseColor("#FFFFFF")
		        };
		
		        GradientDrawable gd2 = new GradientDrawable(
		            GradientDrawable.Orientation.BR_TL, colors2);
		        gd2.setStroke(0, 0xFFFFFFFF);
		        // A 16 dp corner radius, with clipToOutline, makes the card's content follow the
		        // rounded shape.
		        gd2.setCornerRadius(16*getResources().getDisplayMetrics().density);
		
		        baselinear.setClipToOutline(true);
		        baselinear.setBackground(gd2);
				
				// Event
				gameplay.setOnClickListener(view-> download.loadUrl(_repeatViewMap.get("gamedownload").toString()));
				
				// Checking
				if(_repeatViewMap.get("option").equals("goback")) {
						baselinear.setVisibility(View.GONE);
						gonext.setVisibility(View.GONE);
						goback.setVisibility(View.VISIBLE);
				} else {
						if(_repeatViewMap.get("option").equals("gonext")){
								baselinear.setVisibility(View.GONE);
								gonext.setVisibility(View.VISIBLE);
								goback.setVisibility(View.GONE);
						} else {
								// Check having restrictions
									baselinear.setVisibility(View.GONE);
									gonext.setVisibility(View.GONE);
									goback.setVisibility(View.GONE);
									
									// One thread per game row, so a page of N games makes N option
									// requests in parallel with building the rows.
									Thread ajaxthread = new Thread(){
										public void run(){
											// Check restriction link
											Document checkdoc;
											String check;
											try {
												checkdoc = Jsoup.connect(_repeatViewMap.get("option").toString()).get();
												check = checkdoc.body().text();
											} catch (IOException check_e){
												check = "";
											}
											final String fCheck = check;
											OpenServerActivity.this.runOnUiThread(()->{
												if(fCheck.equals("")){
													// No restriction(error)
													OpenServerActivity.this.runOnUiThread(()->{
														baselinear.setVisibility(View.GONE);
														gonext.setVisibility(View.GONE);
														goback.setVisibility(View.GONE);
													});
												} else if(fCheck.equals("0")) {
													// Not free to play
													OpenServerActivity.this.runOnUiThread(()->{
														baselinear.setVisibility(View.GONE);
														gonext.setVisibility(View.GONE);
														goback.setVisibility(View.GONE);
													});
												} else if(fCheck.equals("1")) {
													// Free to play
													//Display normally
													OpenServerActivity.this.runOnUiThread(()->{
														// State "1": the card and play button show, and six
														// loaders fill the title, creator, short
														// description, like count, comment count and icon.
														gameplay.setVisibility(View.VISIBLE);
														baselinear.setVisibility(View.VISIBLE);
														gonext.setVisibility(View.GONE);
														goback.setVisibility(View.GONE);
														
														
														// Getting data
														getOnlineText gotgametitle = new getOnlineText(gametitle);
														gotgametitle.execute(_repeatViewMap.get("gametitle").toString());
														getProfile gotgamecreator = new getProfile(gamecreator,gamecreator_profile_image);
														gotgamecreator.execute(_repeatViewMap.get("gamecreator").toString());
														getOnlineText gotgameshortdesc = new getOnlineText(gamedesc);
														gotgameshortdesc.execute(_repeatViewMap.get("gameshortdesc").toString());
														getOnlineText gotlikecount = new getOnlineText(like_count);
														gotlikecount.execute(_repeatViewMap.get("gamelikecount").toString());
														getOnlineText gotgamecomment = new getOnlineText(comment_count);
														gotgamecomment.execute(_repeatViewMap.get("gamecommentcount").toString());
														getOnlineImage gotgameicon = new getOnlineImage(picasso,gameicon);
														gotgameicon.execute(_repeatViewMap.get("gameicon").toString());
													});
												} else if(fCheck.equals("2")) {
													// R-18
													//Check rank
													if(osc.logined){
														// Has login / Redisplay layout
														osc.getRank(()->{
															// Error
															OpenServerActivity.this.runOnUiThread(()->{
																// getRank takes an error callback first and a
																// completion callback second. On error, only the
																// play button and the markers are hidden, and the
																// card keeps its visibility, which is GONE for a new
																// row.
																gameplay.setVisibility(View.GONE);
																gonext.setVisibility(View.GONE);
																goback.setVisibility(View.GONE);
															});
														},()->{
															// Check complete
															if(osc.rank.contains("s")||osc.rank.equals("d")||osc.rank.equals("c")){
																// Rank is Supporter 1 or more
																OpenServerActivity.this.runOnUiThread(()->{
																	// Allowed ranks contain "s" or are exactly "d" or
																	// "c"; those rows render like state "1".
																	gameplay.setVisibility(View.VISIBLE);
																	baselinear.setVisibility(View.VISIBLE);
																	gonext.setVisibility(View.GONE);
																	goback.setVisibility(View.GONE);
																	
																	// Getting data
																	getOnlineText gotgametitle = new getOnlineText(gametitle);
																	gotgametitle.execute(_repeatViewMap.get("gametitle").toString());
																	getProfile gotgamecreator = new getProfile(gamecreator,gamecreator_profile_image);
																	gotgamecreator.execute(_repeatViewMap.get("gamecreator").toString());
																	getOnlineText gotgameshortdesc = new getOnlineText(gamedesc);
																	gotgameshortdesc.execute(_repeatViewMap.get("gameshortdesc").toString());
																	getOnlineText gotlikecount = new getOnlineText(like_count);
																	gotlikecount.execute(_repeatViewMap.get("gamelikecount").toString());
																	getOnlineText gotgamecomment = new getOnlineText(comment_count);
																	gotgamecomment.execute(_repeatViewMap.get("gamecommentcount").toString());
																	getOnlineImage gotgameicon = new getOnlineImage(picasso,gameicon);
																	gotgameicon.execute(_repeatViewMap.get("gameicon").toString());
																});
															} else {
																// R-18 Disclaimer
																OpenServerActivity.this.runOnUiThread(()->{
																	// Replace content with R-18 warning
																	gameplay.setVisibility(View.GONE);
																	// Rank too low: the card shows "R-18 Content"
																	// placeholders and a fixed icon, the creator and
																	// counts still load, and play is replaced by a
																	// toast. Without a login, the branch below shows the
																	// same card with the shorter "R-18" text.
																	baselinear.setVisibility(View.VISIBLE);
																	gonext.setVisibility(View.GONE);
																	goback.setVisibility(View.GONE);
																	
																	// Getting data
																	// Title
																	gametitle.setText("R-18 Content");
																	gametitle.setBackgroundColor(Color.TRANSPARENT);
																	// Creator
																	getProfile gotgamecreator = new getProfile(gamecreator,gamecreator_profile_image);
																	gotgamecreator.execute(_repeatViewMap.get("gamecreator").toString());
																	// Description
																	gamedesc.setText("R-18 Content");
																	gamedesc.setBackgroundColor(Color.TRANSPARENT);
																	// Like count
																	getOnlineText gotlikecount = new getOnlineText(like_count);
																	gotlikecount.execute(_repeatViewMap.get("gamelikecount").toString());
																	// Comment count
																	getOnlineText gotgamecomment = new getOnlineText(comment_count);
																	gotgamecomment.execute(_repeatViewMap.get("gamecommentcount").toString());
																	// Image
																	gameicon.setImageResource(R.drawable.ros_play_outline);
																	gameicon.setBackgroundColor(Color.TRANSPARENT);
																	
																	// Click event
																	gameplay.setOnClickListener(view-> Toast.makeText(OpenServerActivity.this, "This game contains R-18 content and require Supporter 1+ rank to play.", Toast.LENGTH_SHORT).show());
																});
															}
														});
													} else {
														// Has not login
														OpenServerActivity.this.runOnUiThread(()->{
															// Replace content with R-18 warning
															gameplay.setVisibility(View.GONE);
															baselinear.setVisibility(View.VISIBLE);
															gonext.setVisibility(View.GONE);
															goback.setVisibility(View.GONE);
															
															// Getting data
															// Title
															gametitle.setText("R-18");
															gametitle.setBackgroundColor(Color.TRANSPARENT);
															// Creator
															getProfile gotgamecreator = new getProfile(gamecreator,gamecreator_profile_image);
															gotgamecreator.execute(_repeatViewMap.get("gamecreator").toString());
															// Description
															gamedesc.setText("R-18");
															gamedesc.setBackgroundColor(Color.TRANSPARENT);
															// Like count
															getOnlineText gotlikecount = new getOnlineText(like_count);
															gotlikecount.execute(_repeatViewMap.get("gamelikecount").toString());
															// Comment count
															getOnlineText gotgamecomment = new getOnlineText(comment_count);
															gotgamecomment.execute(_repeatViewMap.get("gamecommentcount").toString());
															// Image
															gameicon.setImageResource(R.drawable.ros_play_outline);
															gameicon.setBackgroundColor(Color.TRANSPARENT);
															
															// Click event
															gameplay.setOnClickListener(view-> Toast.makeText(OpenServerActivity.this, "This game contains R-18 content and require Supporter 1+ rank to play.", Toast.LENGTH_SHORT).show());
														});
													}
												}
											});
										}
									};
									ajaxthread.start();
						}
						
				}
				
				
				// The row is added before its listeners run, so indexOfChild matches its position
				// in currentgamelist as long as the views and the list are rebuilt together.
				gamelist.addView(vg);
				final View finalVg = vg;
				vg.setOnClickListener((view) -> {
					int index = gamelist.indexOfChild(finalVg);
					final HashMap<String, Object> Map = currentgamelist.get(index);
					// Marker rows change page: the list is emptied and the tab redrawn empty while
					// the next page loads. For example, gonext on page 2 requests page 3 with the
					// current search text. goback only exists from page 2 on, so this path never
					// goes below page 1.
					if(Map.get("option").equals("goback")){
						currentgamelist.clear();
						currentgamelist = null;
						currentgamelist = new ArrayList<>();
						refreshGameList();
						_getGameList(currentGamePage-1,gamesearch.getQuery().toString());
					} else if(Map.get("option").equals("gonext")) {
						currentgamelist.clear();
						currentgamelist = null;
						currentgamelist = new ArrayList<>();
						refreshGameList();
						_getGameList(currentGamePage+1,gamesearch.getQuery().toString());
					} else {
						// Get & Set the designs
						final AlertDialog dialog = new AlertDialog.Builder(this).create();
						View vgd = (View) getLayoutInflater().inflate(R.layout.ros_gameinfo, null);
						dialog.setView(vgd);
						LinearLayout g_bg = (LinearLayout) vgd.findViewById(R.id.baselinear);
						ImageView g_icon = (ImageView) vgd.findViewById(R.id.gameicon);
						HtmlTextView g_title = (HtmlTextView) vgd.findViewById(R.id.gametitle);
						CircleImageView g_creator_profile = (CircleImageView) vgd.findViewById(R.id.gamecreator_profile_image);
						HtmlTextView g_creator = (HtmlTextView) vgd.findViewById(R.id.gamecreator);
						HtmlTextView g_playbtn = (HtmlTextView) vgd.findViewById(R.id.gameplay);
						HtmlTextView g_shortdesc = (HtmlTextView) vgd.findViewById(R.id.gameshortdesc);
						HtmlTextView g_desc = (HtmlTextView) vgd.findViewById(R.id.gamedesc);
						HtmlTextView g_commentcount = (HtmlTextView) vgd.findViewById(R.id.comment_count);
						HtmlTextView g_likecount = (HtmlTextView) vgd.findViewById(R.id.like_count);
						LinearLayout g_likebg = (LinearLayout) vgd.findViewById(R.id.like_bg);
						ImageView g_commenticon = (ImageView) vgd.findViewById(R.id.comment_icon);
						ImageView g_likeicon = (ImageView) vgd.findViewById(R.id.like_icon);
						// Comments
						HtmlTextView g_commenttitle = (HtmlTextView) vgd.findViewById(R.id.commenttitle_d);
						LinearLayout g_comments = (LinearLayout) vgd.findViewById(R.id.comments_linear);
						LinearLayout g_commentlayout = (LinearLayout) vgd.findViewById(R.id.commentlinear);
						EditText g_commentinput = (EditText) vgd.findViewById(R.id.editTextcomment);
						ImageView g_sendicon = (ImageView) vgd.findViewById(R.id.imageViewsend);
						// Event
						g_playbtn.setOnClickListener(view2-> download.loadUrl(Map.get("gamedownload").toString()));
						
						// Display Game Information
						Thread ajaxthread = new OpenServerActivity$13(OpenServerActivity.this, Map, g_bg, dialog, g_playbtn, g_title, g_creator, g_creator_profile, g_shortdesc, g_desc, g_likecount, g_commentcount, g_icon, g_commentlayout);
						ajaxthread.start();
						
						// Comments
						Thread comments = new OpenServerActivity$14(OpenServerActivity.this, Map, g_commentcount, g_comments);
						comments.start();
						
						// Like state
						Thread ld = new OpenServerActivity$15(OpenServerActivity.this, Map, g_likebg, g_likeicon);
						ld.start();
						// Like Event
						final LinearLayout final_g_likebg = g_likebg;
						final HtmlTextView final_g_likecount = g_likecount;
						// Each tap toggles the like on the server, then shows the new state and count.
						final View.OnClickListener ol_like = v -> new OpenServerActivity$16(OpenServerActivity.this, Map, final_g_likebg, final_g_likecount).start();
						
						g_likeicon.setOnClickListener(ol_like);
						final_g_likecount.setOnClickListener(ol_like);
						final_g_likebg.setOnClickListener(ol_like);
						
						// Comment Sending
						g_sendicon.setOnClickListener((ee) -> {
							// Empty input is ignored. The text is URL-encoded with the platform
							// default charset, and the send icon is hidden and handed to the
							// sending thread together with the input, comment and count views.
							if(g_commentinput.getText().length()>0){
								String pcom = URLEncoder.encode(g_commentinput.getText().toString());
								g_sendicon.setVisibility(View.GONE);
								Toast.makeText(OpenServerActivity.this, "Commenting...", Toast.LENGTH_SHORT).show();
								Thread comment = new OpenServerActivity$17(OpenServerActivity.this, Map, pcom, g_commentinput, g_comments, g_commentcount, g_sendicon);
								comment.start();
							}
						});
						
						dialog.show();
					}
					
				});
				vg.setOnLongClickListener((v)->{
						final int index = gamelist.indexOfChild(finalVg);
						
						// Report game & view game info / comments
						if(currentgameid.get(index).equals("goback") || currentgameid.get(index).equals("gonext")){
								return false;
								} else {
							
							final AlertDialog dlg = new AlertDialog.Builder(OpenServerActivity.this).create();
											View _vg = (View) getLayoutInflater().inflate(R.layout.resourcemenu, null);
											dlg.setView(_vg);
											
											ImageView imageview1 = (ImageView) _vg.findViewById(R.id.imageview1);
											HtmlTextView textview1 = (HtmlTextView) _vg.findViewById(R.id.textview1);
											Button button1 = (Button) _vg.findViewById(R.id.button1);
											Button button2 = (Button) _vg.findViewById(R.id.button2);
											Button button3 = (Button) _vg.findViewById(R.id.button3);
											
											// Set view
											button1.setEnabled(false);
											button1.setVisibility(View.GONE);
											imageview1.setImageResource(R.drawable.ic_games_black);
											textview1.setText("");
											button2.setText("More Info");
											button3.setText("Report");
											
											button2.setOnClickListener((e3)->{
												// Open Window
												vg.performClick();
												dlg.cancel();
											});
											
											// Report
											button3.setOnClickListener((ee)-> {
													
													// The report carries the game id and channel joined
													// by ';' and Base64-encoded with Base64.DEFAULT,
													// which ends the encoded text with a newline. The
													// body is plain text with [] boxes for the user to
													// mark.
													String report_device_data = "Report Game in OpenServer\n\n-----Game information-----\nGame ID: "+Base64.encodeToString((currentgameid.get(index)+";"+currentLanguage).getBytes(), Base64.DEFAULT)+"\n\n\n-----Type-----\nManual: Insert 'O' between [] if you think the game you're reporting is behaving like that. \n\nSpam: []\nFake / Not a proper game: []\nHarmful to device: []\nAdvertise: []\nBullying / Rude: []\nIllegal content (Inappropriate content without warning or notice): []\nGame title / description does not match to the game: []\nUsed copyright protected resource without credit: []\nCopyrighted resource: []\nCopied game: []\nETC (Specify in explanation): []\n\n\n\n-----Report-----\nExplanation: \n\n\n\n\n\nAdmin plz do something";
				Intent i = new Intent(Intent.ACTION_SEND);
				
				String subject = "Report Game";
				String body = report_device_data;  
				String sender = "reports@mail.example";
				
				i.setType("text/html"); 
				i.putExtra(Intent.EXTRA_EMAIL, new String[] {sender});
				i.putExtra(Intent.EXTRA_SUBJECT, subject);
				i.putExtra(Intent.EXTRA_TEXT, body);
				// The chooser lets the user pick the mail app; text/html is only the declared
				// type.
				startActivity(Intent.createChooser(i, "Send Email"));
		        	dlg.cancel();
											});
											
											// Show
											
											dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dlg.setCancelable(true);
	        dlg.show();
			}
			
												// Returning true consumes the long press, so the row's click does not run too.
												return true;
												});
			
			}
	}


    /**
     * Rebuilds the forum tab the same way refreshGameList does, one ros_forumitem row per map, so
     * a child index equals a list index. For a post, the option reply also sets the type icon:
     * "question", "warning" and "noti" each have their own, and any other shown value gets the
     * comment icon.
     */
    private void refreshForumList() {
        // Clearing first keeps the child indexes in step with the rebuilt list.
        if (forumlist.getChildCount() > 0) forumlist.removeAllViews();
        for (int total = 0; total < currentforumlist.size(); total++) {
            View inflated = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ros_forumitem, null);
            LinearLayout baselinear = (LinearLayout) inflated.findViewById(R.id.baselinear);
            HtmlTextView forumtitle = (HtmlTextView) inflated.findViewById(R.id.forumtitle);
            CircleImageView forum_profile_image = (CircleImageView) inflated.findViewById(R.id.forum_profile_image);
            HtmlTextView forum_author = (HtmlTextView) inflated.findViewById(R.id.forum_author);
            HtmlTextView forum_content = (HtmlTextView) inflated.findViewById(R.id.forum_content);
            HtmlTextView comment_count = (HtmlTextView) inflated.findViewById(R.id.comment_count);
            ImageView comment_icon = (ImageView) inflated.findViewById(R.id.comment_icon);
            ImageView forumtype = (ImageView) inflated.findViewById(R.id.forumtype);
            LinearLayout linear_goback = (LinearLayout) inflated.findViewById(R.id.goback);
            ImageView goback_icon = (ImageView) inflated.findViewById(R.id.goback_icon);
            HtmlTextView goback_title = (HtmlTextView) inflated.findViewById(R.id.goback_title);
            LinearLayout linear_gonext = (LinearLayout) inflated.findViewById(R.id.gonext);
            ImageView gonext_icon = (ImageView) inflated.findViewById(R.id.gonext_icon);
            HtmlTextView gonext_title = (HtmlTextView) inflated.findViewById(R.id.gonext_title);

            final int colors[] = {
                    Color.parseColor("#FFFFFF"),
                    Color.parseColor("#FFFFFF")
            };


            GradientDrawable gr = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);


            gr.setStroke(0, 0xffffffff);
            gr.setCornerRadius(100f);

            linear_goback.setClipToOutline(true);
            linear_goback.setBackground(gr);


            linear_gonext.setClipToOutline(true);
            linear_gonext.setBackground(gr);

            linear_goback.setElevation(getResources().getDisplayMetrics().density * 6);
            linear_gonext.setElevation(getResources().getDisplayMetrics().density * 6);
            gonext_title.setText(str_gonextpage);
            goback_title.setText(str_gopreviouspage);
            comment_icon.setImageResource(R.drawable.ic_comment_48pt);
            final HashMap<String, Object> currentMap = currentforumlist.get(total);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                baselinear.setElevation(getResources().getDisplayMetrics().density * 6);
            }


            final int colors1[] = {
                    Color.parseColor("#FFFFFF"),
                    Color.parseColor("#FFFFFF")
            };


            GradientDrawable gr1 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors1);


            gr1.setStroke(0, 0xffffffff);
            gr1.setCornerRadius(getResources().getDisplayMetrics().density * 16);

            baselinear.setClipToOutline(true);
            baselinear.setBackground(gr1);


            // Markers show only their pill; the post card stays GONE.
            if (currentMap.get("option").equals("goback")) {
                baselinear.setVisibility(View.GONE);
                linear_gonext.setVisibility(View.GONE);
                linear_goback.setVisibility(View.VISIBLE);


            } else if (currentMap.get("option").equals("gonext")) {
                baselinear.setVisibility(View.GONE);
                linear_gonext.setVisibility(View.VISIBLE);
                linear_goback.setVisibility(View.GONE);
            } else {
                baselinear.setVisibility(View.GONE);
                linear_gonext.setVisibility(View.GONE);
                linear_goback.setVisibility(View.GONE);


                // The "option" URL returns the post type; an empty answer or "0" keeps the post hidden
                new Thread() {
                    @Override
                    public void run() {
                        String recommendations = "";
                        try {

                            // A failed request leaves recommendations empty, which keeps the post
                            // hidden.
                            recommendations = Jsoup.connect(currentMap.get("option").toString()).get().body().text();

                        }
                        catch (IOException ignored) {
                        }
                        final String result = recommendations;
                        // The conditional picks one of three Runnables, and runOnUiThread runs it;
                        // each one posts again, so the view change lands one message later.
                        runOnUiThread(result.equals("") ? () -> {
                            runOnUiThread(() -> {

                                baselinear.setVisibility(View.GONE);
                                linear_gonext.setVisibility(View.GONE);
                                linear_goback.setVisibility(View.GONE);
                            });
                        } : result.equals("0") ? () -> runOnUiThread(() -> {


                            baselinear.setVisibility(View.GONE);
                            linear_gonext.setVisibility(View.GONE);
                            linear_goback.setVisibility(View.GONE);
                        }) : () -> runOnUiThread(() -> {
                            baselinear.setVisibility(View.VISIBLE);
                            linear_gonext.setVisibility(View.GONE);
                            linear_goback.setVisibility(View.GONE);
                            new getOnlineText(forumtitle).execute(currentMap.get("forumtitle").toString());
                            new getProfile(forum_author, forum_profile_image).execute(currentMap.get("forumcreator").toString());
                            new getOnlineText(forum_content).execute(currentMap.get("forumcontent").toString());
                            new getOnlineText(comment_count).execute(currentMap.get("forumcommentcount").toString());
                            // For example, a reply of "warning" shows the card with the warning
                            // icon, and a reply of "1" shows it with the comment icon.
                            if (result.equals("question")) {
                                forumtype.setImageResource(R.drawable.baseline_help_black_18dp);
                            } else if (result.equals("warning")) {
                                forumtype.setImageResource(R.drawable.ic_warning_black);
                            } else if (result.equals("noti")) {
                                forumtype.setImageResource(R.drawable.ic_open_in_new_black);
                            } else {
                                forumtype.setImageResource(R.drawable.ic_comment_48pt);
                            }
                        }));
                    }
                }.start();
            }
            forumlist.addView(inflated);
            final View _view = inflated;
            inflated.setOnClickListener(_view1 -> {
                final int _forumindex = forumlist.indexOfChild(_view);
                final HashMap<String, Object> currentMap1 = currentforumlist.get(_forumindex);
                // Same paging as the game tab: the list empties, the tab redraws empty and the
                // neighbouring forum page loads with the current search text.
                if (currentMap1.get("option").equals("goback")) {
                    currentforumlist.clear();
                    currentforumlist = null;
                    currentforumlist = new ArrayList<>();
                    refreshForumList();

                    _getForumList(currentForumPage - 1, forumsearch.getQuery().toString());
                }
                else if (currentMap1.get("option").equals("gonext")) {
                    currentforumlist.clear();
                    currentforumlist = null;
                    currentforumlist = new ArrayList<>();
                    refreshForumList();
                    _getForumList(currentForumPage + 1, forumsearch.getQuery().toString());
                }
                else {
                    // Post rows open a ros_foruminfo dialog; one thread fills the post and another
                    // the comments, while the dialog is shown right away.
                    final AlertDialog postDialog = new AlertDialog.Builder(this).create();
                    View inflated1 = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ros_foruminfo, null);
                    LinearLayout baselinear1 = (LinearLayout) inflated1.findViewById(R.id.baselinear);
                    HtmlTextView forumtitle1 = (HtmlTextView) inflated1.findViewById(R.id.forumtitle);
                    CircleImageView forum_profile_image1 = (CircleImageView) inflated1.findViewById(R.id.forum_profile_image);
                    HtmlTextView forum_author1 = (HtmlTextView) inflated1.findViewById(R.id.forum_author);
                    HtmlTextView forum_content1 = (HtmlTextView) inflated1.findViewById(R.id.forum_content);
                    HtmlTextView comment_count1 = (HtmlTextView) inflated1.findViewById(R.id.comment_count);
                    ImageView forumtype1 = (ImageView) inflated1.findViewById(R.id.forumtype);
                    ImageView comment_icon1 = (ImageView) inflated1.findViewById(R.id.comment_icon);
                    HtmlTextView commenttitle_d = (HtmlTextView) inflated1.findViewById(R.id.commenttitle_d);
                    LinearLayout comments_linear = (LinearLayout) inflated1.findViewById(R.id.comments_linear);
                    LinearLayout commentlinear = (LinearLayout) inflated1.findViewById(R.id.commentlinear);
                    EditText editTextcomment = (EditText) inflated1.findViewById(R.id.editTextcomment);
                    ImageView imageViewsend = (ImageView) inflated1.findViewById(R.id.imageViewsend);

                    postDialog.setView(inflated1);
                    new OpenServerActivity$19(OpenServerActivity.this, currentMap1, baselinear1, postDialog, forumtitle1, currentMap1, forum_author1, forum_profile_image1, forum_content1, comment_count1, forumtype1).start();


                    new OpenServerActivity$20(OpenServerActivity.this, currentMap1, comment_count1, comments_linear).start();



                    imageViewsend.setOnClickListener(v -> {
                        if(editTextcomment.getText().length() > 0){
                            // The visible comments are removed before the send starts; the sending
                            // thread receives comments_linear together with the count, input and
                            // send views.
                            if(comments_linear.getChildCount() > 0) comments_linear.removeAllViews();

                            final String str_sendcomment = URLEncoder.encode(editTextcomment.getText().toString());
                            imageViewsend.setVisibility(View.GONE);
                            Toast.makeText(OpenServerActivity.this, "Commenting...", Toast.LENGTH_SHORT).show();
                            new OpenServerActivity$21(OpenServerActivity.this, currentMap1, str_sendcomment, editTextcomment, comment_count1, imageViewsend, comments_linear).start();
                        }
                    });

                    postDialog.show();
                }
            });
            inflated.setOnLongClickListener(v -> {
                int forumindex = forumlist.indexOfChild(_view);
                // Markers get no menu, but the long press still returns true below.
                if (!currentforumid.get(forumindex).equals("goback") && !currentforumid.get(forumindex).equals("gonext")) {
                    final AlertDialog menuDialog = new AlertDialog.Builder(this).create();
                    View inflated1 = getLayoutInflater().inflate(R.layout.resourcemenu, null);
                    menuDialog.setView(inflated1);
                    ImageView imageview1 = (ImageView) inflated1.findViewById(R.id.imageview1);
                    HtmlTextView textview1 = (HtmlTextView) inflated1.findViewById(R.id.textview1);
                    Button button1 = (Button) inflated1.findViewById(R.id.button1);
                    Button button2 = (Button) inflated1.findViewById(R.id.button2);
                    Button button3 = (Button) inflated1.findViewById(R.id.button3);
                    button1.setEnabled(false);
                    button1.setVisibility(View.GONE);
                    imageview1.setImageResource(R.drawable.ic_comment_48pt);
                    textview1.setText("");
                    button2.setText("More Info");
                    button3.setText("Report");
                    button2.setOnClickListener(v1 -> {
                        _view.performClick();
                        menuDialog.cancel();
                    });
                    button3.setOnClickListener(v12 -> {
                        // The post report id is the post id and channel joined by ';',
                        // Base64-encoded as in the game report.
                        String id = currentforumid.get(forumindex) + ";" + currentLanguage;
                        String value = "Report Post in OpenServer\n\n-----Post information-----\nPost ID: " + Base64.encodeToString(id.getBytes(), Base64.DEFAULT) + "\n\n\n-----Type-----\nManual: Insert \'O\' between [] if you think the game you\'re reporting is behaving like that. \n\nSpam: []\nAdvertisement: []\nHarmful to device: []\nBullying / Rude: []\nIllegal content (Inappropriate content without warning or notice): []\nUsed copyright protected resource without credit: []\nCopyrighted resource: []\nDuplicate Question: []\nETC (Specify in explanation): []\n\n\n\n-----Report-----\nExplanation: \n\n\n\n\n\nModerator plz do something";
                        Intent email = new Intent(Intent.ACTION_SEND);

                        email.setType("text/html");

                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"moderator@openserver.example"});

                        email.putExtra(Intent.EXTRA_SUBJECT, "Report Post");

                        email.putExtra(Intent.EXTRA_TEXT, value);

                        startActivity(Intent.createChooser(email, "Send Email"));
                        menuDialog.cancel();
                    });
                    menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    menuDialog.setCancelable(true);
                    menuDialog.show();
                }
                // Returning true consumes the long press, so lifting the finger does not also run
                // the row's click listener.
                return true;
            });
        }
    }

        /**
         * Loads a creator's display name and picture. The input is either a user id or a URL whose
         * body text is the id. The name comes from /ros/u/<id>/n and is shown as "name (id)", and
         * the picture from /ros/u/<id>/p.png.
         */
        class getProfile extends AsyncTask<String, Void, String> {

            // The source form of the outer reference OpenServerActivity$getProfile$1 reads.
            final OpenServerActivity activity = OpenServerActivity.this;
            TextView tv;
            ImageView iv;

            public getProfile(TextView tv, ImageView iv) {
                this.tv = tv;
                this.iv = iv;
            }

            String id = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Grey background while loading, as in getOnlineText; onPostExecute clears it.
                runOnUiThread(() -> tv.setBackgroundColor(Color.parseColor("#BBBBBB")));
            }

            @Override
            protected String doInBackground(String... strings) {
                String src = strings[0];
                // A value without "://" is used as the id itself, for example "u7"; a URL such as
                // a game's madeby address is fetched first to read the id.
                if(!src.contains("://")){
                    this.id = src;
                }else{
                    try {
                        src = Jsoup.connect(src).get().body().text();
                        id = src;
                    } catch (IOException e) {
                        // If that fetch fails, src becomes the exception text and id stays empty,
                        // so the name request below and the picture URL are built from those
                        // values.
                        src = e.toString();
                        e.printStackTrace();
                    }
                }
                String res;
                try {
                    res = Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(src).concat("/n")).get().body().text();
                } catch (IOException e) {
                    res = e.toString();
                    e.printStackTrace();
                }
                // Example: id "u7" whose name reply is "Rabbit" shows "Rabbit (u7)". A failed name
                // fetch puts the exception text where the name would be.
                return res.concat(" (".concat(src).concat(")"));
            }

            @Override
            protected void onPostExecute(String s) {
                runOnUiThread(() -> {
                    // id was set in doInBackground, which finishes before onPostExecute, so the
                    // picture URL sees it here.
                    new getOnlineImage(picasso, iv).execute(OpenServerClient.server() + "/ros/u/".concat(id).concat("/p.png"));
                    tv.setText(s);
                    tv.setBackgroundColor(Color.TRANSPARENT);
                    String[] ids = {""};
                    Document[] documents = new Document[1];
                    // After the text is shown, another thread starts with this task and two
                    // one-slot holders.
                    new OpenServerActivity$getProfile$1(getProfile.this, ids, documents).start();
                });
            }
        }


    /**
     * ListView adapter that draws one game row per position with the same option rules as
     * refreshGameList. getCount reads _data, but getView reads currentgamelist at the same
     * position, so both must hold the same entries.
     */
    public class gameListAdapter extends BaseAdapter {
        ArrayList<HashMap<String,Object>> _data;
        public gameListAdapter(ArrayList<HashMap<String, Object>> inputdata){
            this._data=inputdata;
        }

        @Override
        public int getCount() {
            return _data.size();
        }

        @Override
        public HashMap<String,Object> getItem(int position) {
            return _data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflaterx = (LayoutInflater) OpenServerActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = view;
            // A recycled view is reused as is; each bind resets its visibility and play listener
            // before the option check.
            if(v == null){
                v = inflaterx.inflate(R.layout.ros_gameitem,null);
            }
            final LinearLayout baselinear = (LinearLayout) v.findViewById(R.id.baselinear);
            final ImageView gameicon = (ImageView) v.findViewById(R.id.gameicon);
            final HtmlTextView gametitle = (HtmlTextView) v.findViewById(R.id.gametitle);
            final CircleImageView gamecreator_profile_image = (CircleImageView) v.findViewById(R.id.gamecreator_profile_image);
            final HtmlTextView gamecreator = (HtmlTextView) v.findViewById(R.id.gamecreator);
            final HtmlTextView gameplay = (HtmlTextView) v.findViewById(R.id.gameplay);
            final HtmlTextView gamedesc = (HtmlTextView) v.findViewById(R.id.gamedesc);
            final HtmlTextView gamecomment = (HtmlTextView) v.findViewById(R.id.comment_count);
            final HtmlTextView gamelike = (HtmlTextView) v.findViewById(R.id.like_count);
            final ImageView gamecomment_icon = (ImageView) v.findViewById(R.id.comment_icon);
            final ImageView gamelike_icon = (ImageView) v.findViewById(R.id.like_icon);
            final LinearLayout goback = (LinearLayout) v.findViewById(R.id.goback);
            final ImageView goback_icon = (ImageView) v.findViewById(R.id.goback_icon);
            final TextView goback_title = (TextView) v.findViewById(R.id.goback_title);
            final LinearLayout gonext = (LinearLayout) v.findViewById(R.id.gonext);
            final ImageView gonext_icon = (ImageView) v.findViewById(R.id.gonext_icon);
            final TextView gonext_title = (TextView) v.findViewById(R.id.gonext_title);

            gamecomment_icon.setImageResource(R.drawable.ic_comment_48pt);
            gamelike_icon.setImageResource(R.drawable.ic_favorite_black);

            final HashMap<String,Object> currentMap = currentgamelist.get(position);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                baselinear.setElevation(OpenServerActivity.this.getResources().getDisplayMetrics().density*6);
            }
            final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                    new int[]{Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF")});
            gd.setStroke(0,Color.WHITE);
            gd.setCornerRadius(OpenServerActivity.this.getResources().getDisplayMetrics().density*16);
            baselinear.setClipToOutline(true);
            baselinear.setBackground(gd);
            gameplay.setOnClickListener(view1 -> download.loadUrl(currentMap.get("gamedownload").toString()));
            if (currentMap.get("option").equals("goback")) {
                baselinear.setVisibility(View.GONE);
                gonext.setVisibility(View.GONE);
                goback.setVisibility(View.VISIBLE);
            }else if (currentMap.get("option").equals("gonext")){
                baselinear.setVisibility(View.GONE);
                gonext.setVisibility(View.VISIBLE);
                goback.setVisibility(View.GONE);
            }else {
                baselinear.setVisibility(View.GONE);
                gonext.setVisibility(View.GONE);
                goback.setVisibility(View.GONE);
                // The "option" URL returns the game's state: "0" hidden, "1" public, "2" rank restricted
                final Thread mythread = new Thread(){
                    @Override
                    public void run() {
                        Document doc =null;
                        try {
                            doc = Jsoup.connect(currentMap.get("option").toString()).get();
                        } catch (IOException ignored) {

                        }
                        // A failed fetch leaves doc null and result empty, which hides the row.
                        final String result=doc!=null?doc.body().text():"";
                        OpenServerActivity.this.runOnUiThread(() -> {
                            if (result.equals("")) {
                                OpenServerActivity.this.runOnUiThread(() -> {
                                    baselinear.setVisibility(View.GONE);
                                    gonext.setVisibility(View.GONE);
                                    goback.setVisibility(View.GONE);
                                });
                            }else {
                                if (result.equals("0")) {
                                    OpenServerActivity.this.runOnUiThread(() -> {
                                        baselinear.setVisibility(View.GONE);
                                        gonext.setVisibility(View.GONE);
                                        goback.setVisibility(View.GONE);
                                    });
                                }else if (result.equals("1")) {
                                    OpenServerActivity.this.runOnUiThread(() -> {
                                        gameplay.setVisibility(View.VISIBLE);
                                        baselinear.setVisibility(View.VISIBLE);
                                        gonext.setVisibility(View.GONE);
                                        goback.setVisibility(View.GONE);
                                        getOnlineText localgetOnlineText = new getOnlineText(gametitle);
                                        localgetOnlineText.execute(currentMap.get("gametitle").toString());
                                        getProfile localgetProfile = new getProfile(gamecreator,gamecreator_profile_image);
                                        localgetProfile.execute(currentMap.get("gamecreator").toString());
                                        localgetOnlineText = new getOnlineText(gamedesc);
                                        localgetOnlineText.execute(currentMap.get("gameshortdesc").toString());
                                        localgetOnlineText = new getOnlineText(gamelike);
                                        localgetOnlineText.execute(currentMap.get("gamelikecount").toString());
                                        localgetOnlineText = new getOnlineText(gamecomment);
                                        localgetOnlineText.execute(currentMap.get("gamecommentcount").toString());
                                        getOnlineImage localgetOnlineImage = new getOnlineImage(picasso,gameicon);
                                        localgetOnlineImage.execute(currentMap.get("gameicon").toString());
                                    });
                                }else if (result.equals("2")) {
                                    // Here, a logged-in user with too low a rank sees "R-18" and a
                                    // logged-out user sees "R-18 Content", the reverse of
                                    // refreshGameList's texts.
                                    if (osc.logined){
                                        osc.getRank(()->{
                                            OpenServerActivity.this.runOnUiThread(() -> {
                                                gameplay.setVisibility(View.GONE);
                                                gonext.setVisibility(View.GONE);
                                                goback.setVisibility(View.GONE);
                                            });
                                        },()->{
                                            if (osc.rank.contains("s")||osc.rank.equals("d")||osc.rank.equals("c")){
                                                OpenServerActivity.this.runOnUiThread(() -> {
                                                    gameplay.setVisibility(View.VISIBLE);
                                                    baselinear.setVisibility(View.VISIBLE);
                                                    gonext.setVisibility(View.GONE);
                                                    goback.setVisibility(View.GONE);
                                                    getOnlineText localgetOnlineText = new getOnlineText(gametitle);
                                                    localgetOnlineText.execute(currentMap.get("gametitle").toString());
                                                    getProfile localgetProfile = new getProfile(gamecreator,gamecreator_profile_image);
                                                    localgetProfile.execute(currentMap.get("gamecreator").toString());
                                                    localgetOnlineText = new getOnlineText(gamedesc);
                                                    localgetOnlineText.execute(currentMap.get("gameshortdesc").toString());
                                                    localgetOnlineText = new getOnlineText(gamelike);
                                                    localgetOnlineText.execute(currentMap.get("gamelikecount").toString());
                                                    localgetOnlineText = new getOnlineText(gamecomment);
                                                    localgetOnlineText.execute(currentMap.get("gamecommentcount").toString());
                                                    getOnlineImage localgetOnlineImage = new getOnlineImage(picasso,gameicon);
                                                    localgetOnlineImage.execute(currentMap.get("gameicon").toString());
                                                });
                                            } else {
                                                OpenServerActivity.this.runOnUiThread(() -> {
                                                    gameplay.setVisibility(View.GONE);
                                                    baselinear.setVisibility(View.VISIBLE);
                                                    gonext.setVisibility(View.GONE);
                                                    goback.setVisibility(View.GONE);
                                                    gametitle.setText("R-18");
                                                    gametitle.setBackgroundColor(Color.TRANSPARENT);
                                                    getProfile localgetProfile = new getProfile(gamecreator,gamecreator_profile_image);
                                                    localgetProfile.execute(currentMap.get("gamecreator").toString());
                                                    gamedesc.setText("R-18");
                                                    gamedesc.setBackgroundColor(Color.TRANSPARENT);
                                                    getOnlineText localgetOnlineText = new getOnlineText(gamelike);
                                                    localgetOnlineText.execute(currentMap.get("gamelikecount").toString());
                                                    localgetOnlineText = new getOnlineText(gamecomment);
                                                    localgetOnlineText.execute(currentMap.get("gamecommentcount").toString());
                                                    gameicon.setImageResource(R.drawable.ros_play_outline);
                                                    gameicon.setBackgroundColor(Color.TRANSPARENT);
                                                    gameplay.setOnClickListener(view1 -> Toast.makeText(OpenServerActivity.this,"This game contains R-18 content and " +
                                                            "require Supporter 1+ rank to play.",Toast.LENGTH_SHORT).show());
                                                });
                                            }
                                        });
                                    }else {
                                        OpenServerActivity.this.runOnUiThread(() -> {
                                            gameplay.setVisibility(View.GONE);
                                            baselinear.setVisibility(View.VISIBLE);
                                            gonext.setVisibility(View.GONE);
                                            goback.setVisibility(View.GONE);
                                            gametitle.setText("R-18 Content");
                                            gametitle.setBackgroundColor(Color.TRANSPARENT);
                                            getProfile localgetProfile = new getProfile(gamecreator,gamecreator_profile_image);
                                            localgetProfile.execute(currentMap.get("gamecreator").toString());
                                            gamedesc.setText("R-18 Content");
                                            gamedesc.setBackgroundColor(Color.TRANSPARENT);
                                            getOnlineText localgetOnlineText = new getOnlineText(gamelike);
                                            localgetOnlineText.execute(currentMap.get("gamelikecount").toString());
                                            localgetOnlineText = new getOnlineText(gamecomment);
                                            localgetOnlineText.execute(currentMap.get("gamecommentcount").toString());
                                            gameicon.setImageResource(R.drawable.ros_play_outline);
                                            gameicon.setBackgroundColor(Color.TRANSPARENT);
                                            gameplay.setOnClickListener(view2 -> Toast.makeText(OpenServerActivity.this,"This game contains R-18 content and " +
                                                    "require Supporter 1+ rank to play.",Toast.LENGTH_SHORT).show());
                                        });
                                    }

                                }
                            }
                        });

                    }
                };
                mythread.start();
            }

            return v;
        }
    }
    /**
     * Notification strip: position i shows image mimg[i], and a tap starts a thread with link
     * mlink[i]. _getNotification builds both lists with equal length, and getItemCount uses mlink.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        // The source form of the outer reference OpenServerActivity$MyRecyclerViewAdapter$1 reads.
        final OpenServerActivity activity = OpenServerActivity.this;
        private LayoutInflater mInflater;
        private Context context;
        private ArrayList<String> mimg;
        private ArrayList<String> mlink;


        // data is passed into the constructor
        MyRecyclerViewAdapter(Context context, ArrayList<String> data,ArrayList<String> datb) {
            this.context=context;
            this.mInflater = LayoutInflater.from(context);
            this.mimg = data;
            this.mlink = datb;
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = mInflater.inflate(R.layout.ros_notification_img_item, parent, false);
            return new ViewHolder(view);
        }

        // binds the image and its click handler in each row
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String img = mimg.get(position);
            final String link = mlink.get(position);
            getOnlineImage localgetOnlineImage =new getOnlineImage(picasso,holder.myView);
            localgetOnlineImage.execute(img);
            // The click listener is replaced on every bind, so a recycled holder opens the link of
            // its current position.
            holder.myView.setOnClickListener(view -> {
                final String[] strings = new String[1];
                new OpenServerActivity$MyRecyclerViewAdapter$1(MyRecyclerViewAdapter.this, strings, link).start();
            });

        }

        @Override
        public int getItemCount() {
            return mlink.size();
        }

        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView myView;

            ViewHolder(View itemView) {
                super(itemView);
                myView = itemView.findViewById(R.id.itemimgv);
            }
        }

        // convenience method for getting data at click position
        public String getItem(int id) {
            // Returns the link for a position, not the image URL.
            return mlink.get(id);
        }

    }


    /**
     * Downloads a game archive to temp/play/download/data.zip under external storage, unpacks it
     * into unpack/ and starts PlayV2Activity with the unpacked folder. doInBackground returns
     * "failed" if the download throws and null otherwise, and onPostExecute starts the game only
     * on null.
     */
    private class DownloadGame extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(OpenServerActivity.this);
            pd.setMessage("Downloading...");
            // Cancel dismisses the dialog, cancels the task with interruption and removes the
            // download folder; errors from that removal are ignored.
            pd.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", (dialog, which) -> {
                pd.dismiss();
                // Cancelled, the task never reaches onPostExecute, so no game is started.
                cancel(true);
                try {
                    FileUtil.deleteFile(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/");
                } catch (Exception ignored) {
                }
            });
            pd.show();
        }

        @Override
        protected String doInBackground(String... url) {
            // Each run first clears whatever the previous run left in the download folder, then
            // recreates the unpack and data folders.
            delete(new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/"));
            FileUtil.makeDir(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/unpack/");
            FileUtil.makeDir(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/data/");

            try {
                URL link = new URL(url[0]);
                URLConnection connection = link.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                try (InputStream input = new BufferedInputStream(link.openStream(), 8192);
                     OutputStream output = new FileOutputStream(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/data.zip")) {

                // Reads 1 KB at a time. Progress is sent only when the length is known (positive):
                // 512 KB of a 2048 KB file gives 25. total is a long, so total * 100 stays correct
                // for files above 21,474,836 bytes, where an int product would overflow.
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                }
            } catch (Exception ignored) {
                // Any download error, such as a bad URL or a failed connection, ends the task here
                // with "failed".
                return "failed";
            }
            File directory = new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/unpack/");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            byte[] buffer = new byte[1024];
            try (FileInputStream fileIn = new FileInputStream(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/data.zip");
                 ZipInputStream zipIn = new ZipInputStream(fileIn)) {
                // Canonical paths resolve ".." parts, so an entry such as ../x lands outside
                // unpackRoot and is skipped. unpackRoot ends with a separator, so a sibling folder
                // whose name begins the same way does not match.
                String unpackRoot = directory.getCanonicalPath() + File.separator;
                ZipEntry entry = zipIn.getNextEntry();
                while (entry != null) {
                    String filePath = entry.getName();
                    File newFile = new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/unpack/" + File.separator + filePath);
                    System.out.println("Unzipping to " + newFile.getAbsolutePath());
                    // skip entries that would land outside the unpack directory, and create directory entries as folders
                    if (!newFile.getCanonicalPath().startsWith(unpackRoot) || entry.isDirectory()) {
                        if (entry.isDirectory() && newFile.getCanonicalPath().startsWith(unpackRoot)) {
                            newFile.mkdirs();
                        }
                        zipIn.closeEntry();
                        entry = zipIn.getNextEntry();
                        continue;
                    }
                    //create directories for sub directories in zip
                    new File(newFile.getParent()).mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(newFile)) {
                    int len;
                    while ((len = zipIn.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    }
                    //close this ZipEntry
                    zipIn.closeEntry();
                    entry = zipIn.getNextEntry();
                }
                //close last ZipEntry
                zipIn.closeEntry();
                zipIn.close();
                fileIn.close();
            } catch (IOException e) {
                // Unpack errors are printed only, and the task still returns null.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Values are percent strings. 100 means the whole file has arrived, so the message
            // switches to unpacking before the archive is read.
            pd.setProgress(Integer.parseInt(progress[0]));
            if (Integer.parseInt(progress[0]) == 100) {
                pd.setMessage("Unpacking...");
            } else {
                pd.setMessage("Downloading... " + Integer.parseInt(progress[0]) + "%");
            }
        }

        @Override
        protected void onPostExecute(String failure) {
            // Runs whether or not the unpack worked, since doInBackground catches its own
            // exceptions; a failed download returns early without starting a game.
            pd.dismiss();
            if (failure != null) {
                Toast.makeText(OpenServerActivity.this, "Error occured while downloading the game. Please check for internet connectivity.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The game folder is the last name FileUtil.listDir adds to dirOut; for an archive
            // with one top-level folder, that is the folder. An empty unpack folder stores an
            // empty name.
            File file = new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/unpack/");
            ArrayList<String> dirOut = new ArrayList<>();
            FileUtil.listDir(file.getAbsolutePath(), dirOut);
            String lastChild = "";
            for (int i = 0; i < dirOut.size(); i++) {
                lastChild = dirOut.get(i);
            }
            // commit writes synchronously, so both values are stored before startActivity runs.
            currentGame.edit().putString("currentGame", lastChild).commit();
            currentGame.edit().putString("mode", "play").commit();

            Intent intent = new Intent();
            intent.setClass(OpenServerActivity.this, PlayV2Activity.class);
            startActivity(intent);
        }
    }

	/**
	 * Fills the texts the screen shows: menu titles, page labels ("&L" is the label or query,
	 * "%P" the page), rule texts and messages, by the device's display language as
	 * UploadGameActivity does (Korean, Japanese, otherwise English).
	 */
	private void _setLanguage() {
		// Uses the same display-name checks as initialize's warning texts: a name containing the
		// Korean or Japanese name picks that set, and anything else picks English.
		String language = Locale.getDefault().getDisplayLanguage();
		if (language.contains("한국")) {
			str_home = "메인";
			str_game = "게임";
			str_forum = "포럼";
			str_play = "플레이";
			str_nologin_upload = "로그인 후 사용할 수 있는 기능입니다.";
			str_NewProj3 = "확인";
			str_info = "&L - %P 페이지";
			str_info_search = "검색: &L - %P 페이지";
			str_info_latest = "최신";
			str_gonextpage = "다음 페이지";
			str_gopreviouspage = "이전 페이지";
			str_rule_info = "서로 존중해주세요. 스팸, 광고, 불법 또는 유해한 내용은 금지됩니다. 규칙을 어기는 글과 게임은 신고할 수 있으며, 계정이 정지될 수 있습니다.";
			str_rule_game_info = "직접 만든 게임만 올려주세요. 사용한 리소스의 출처를 밝혀주세요. 성인 내용이 있는 게임은 R-18로 표시해야 합니다 (서포터 1 이상 등급만 플레이 가능).";
			str_rule_forum_info = "글의 종류(일반, 질문, 경고 또는 정보, 공지)를 알맞게 고르세요. 질문하기 전에 먼저 검색해주세요.";
		}
		else if (language.contains("日本")) {
			str_home = "メーン";
			str_game = "ゲーム";
			str_forum = "フォーラム";
			str_play = "プレイ";
			str_nologin_upload = "ログイン後使用できる機能です。";
			str_NewProj3 = "完了";
			str_info = "&L - %Pページ";
			str_info_search = "検索: &L - %Pページ";
			str_info_latest = "最新";
			str_gonextpage = "次のページ";
			str_gopreviouspage = "前のページ";
			str_rule_info = "お互いを尊重してください。スパム、広告、違法または有害な内容は禁止です。規則に違反する投稿やゲームは報告でき、アカウントが停止されることがあります。";
			str_rule_game_info = "自分で作ったゲームだけをアップロードしてください。使用したリソースの出典を明記してください。成人向けの内容を含むゲームはR-18にしてください (サポーター1以上のランクのみプレイ可能)。";
			str_rule_forum_info = "投稿の種類(通常、質問、警告または情報、お知らせ)を正しく選んでください。質問する前に検索してください。";
		}
		else {
			str_home = "Home";
			str_game = "Game";
			str_forum = "Forum";
			str_play = "Play";
			str_nologin_upload = "This feature is available after login.";
			str_NewProj3 = "Done";
			str_info = "&L - Page %P";
			str_info_search = "Search: &L - Page %P";
			str_info_latest = "Latest";
			str_gonextpage = "Next page";
			str_gopreviouspage = "Previous page";
			str_rule_info = "Respect each other. Spam, advertising, illegal or harmful content is not allowed. Posts and games breaking the rules can be reported, and their accounts may be suspended.";
			str_rule_game_info = "Upload only games you made. Credit the resources you use. Games with adult content must be marked R-18 (playable with Supporter 1+ rank only).";
			str_rule_forum_info = "Pick the right post type (normal, question, warning or information, notify). Search before asking a question.";
		}
	}
}
