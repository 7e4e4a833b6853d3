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

public class OpenServerActivity extends AppCompatActivity {
	
	OpenServerClient osc;
	
	private Timer _timer = new Timer();
	
	private MyRecyclerViewAdapter adapter;
	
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
	
	/**
	 * Request codes for the three content pickers; they are kept distinct so a result can be
	 * matched to its picker.
	 */
	public final int REQ_CD_IMAGEFILEPICKER = 101;
	public final int REQ_CD_SOUNDFILEPICKER = 102;
	public final int REQ_CD_VIDEOFILEPICKER = 103;
	private Intent imageFilePicker = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent soundFilePicker = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent videoFilePicker = new Intent(Intent.ACTION_GET_CONTENT);
	
	private ObjectAnimator animHome = new ObjectAnimator();
	private ObjectAnimator animGames = new ObjectAnimator();
	private ObjectAnimator animForum = new ObjectAnimator();
	
	public ProgressDialog pd;
	
	private int circleAnimTime;
	private int transitionAnimTime;
	
	private SharedPreferences Setting;
	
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
	
	private ArrayList<String> languageSupport = new ArrayList<>();
	private ArrayList<String> languageId = new ArrayList<>();
	private String currentLanguage = "en";
	private SharedPreferences currentGame;
	private ArrayList<HashMap<String, Object>> currentgamelist = new ArrayList<>();
	private ArrayList<String> currentgameid = new ArrayList<>();
	private ArrayList<String> currentforumid = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> currentforumlist = new ArrayList<>();
	
	/**
	 * The game and forum page counters start at 1, the same first page the search handlers
	 * request.
	 */
	private int currentPage = 0;
	private int currentGamePage = 1;
	private int currentForumPage = 1;
	
	private String ADVERTISEMENT = "";
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.openserver);
		initialize(_savedInstanceState);
		// Both storage permissions are requested together if either one is denied, using request
		// code 1000.
		if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		// The result is passed to the superclass only, so granting or denying changes nothing in
		// this activity.
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
	}
	
	@Override
	public void onBackPressed(){
		_backPress();
	}
	
	/**
	 * Back always closes this activity with no confirmation.
	 */
	private void _backPress() {
		finish();
	}
	
	private void _createSnackBar(final String _str) {
		// The snackbar is anchored to the first child of the content view.
		final Snackbar snackbar = Snackbar.make((ViewGroup) ((ViewGroup) this
				.findViewById(android.R.id.content)).getChildAt(0), _str,
				Snackbar.LENGTH_LONG);
		// The action listener is empty, so tapping OK only dismisses the snackbar.
		snackbar.setAction("OK", new View.OnClickListener(){

				@Override
				public void onClick(View v){


				}
			});
		snackbar.show();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		// The ad unit id must be set here, before setAdUnitId runs further down.
		ADVERTISEMENT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		picassoBuilder = new Picasso.Builder(this);
		picasso = picassoBuilder.build();
		// Stores preferences under the name "Setting" with private mode.
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		// The warning text is chosen by whether the device's display language name contains the
		// Korean or Japanese word, and falls back to English otherwise.
		String ngngdlang = Locale.getDefault().getDisplayLanguage();
		if (ngngdlang.contains("한국")) {
			// The alternate Korean wording applies only when the stored value is exactly the
			// string "true"; a missing key reads as "" and gives the standard text.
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
		
		// The warning strings above must already be set here, because the dialog builder reads
		// them when the dialog is built further down.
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
		// The banner is created in code rather than from the layout, so its size and unit id must
		// be set before it is added and before any load.
		adview = new AdView(this);
		spinner_filter_language = findViewById(R.id.spinner_filter_language);
		// Stores the selected game under its own preference name, kept separate from "Setting".
		currentGame = getSharedPreferences("currentGame", Activity.MODE_PRIVATE);
		
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(ADVERTISEMENT);
		adview_linear.addView(adview);
		
		// Submitting a query reloads the game list from page 1 with that query.
		gamesearch.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

				@Override
				public boolean onQueryTextSubmit(String query){
					_getGameList(1, query);
					return false;
				}
				@Override
				public boolean onQueryTextChange(String newText){
					// Clearing the text reloads the unfiltered first page; other edits wait for
					// submit. Returning false keeps the SearchView's default handling.
					if(newText.equals("")){
						_getGameList(1, newText);
					}
					return false;
				}
		});
		forumsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

				@Override
				public boolean onQueryTextSubmit(String query){
					_getForumList(1, query);
					return false;
				}
				@Override
				public boolean onQueryTextChange(String newText){
					// Same rule as the game search: reload page 1 on submit, or when the text is
					// cleared.
					if(newText.equals("")){
						_getForumList(1, newText);
					}
					return false;
				}
		});
		
		
		_fabgame.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					// Uploading needs a logged-in session; otherwise a toast reports that login is
					// required.
					if(osc.logined){
						Intent intent = new Intent();
		            
						intent.setClass(OpenServerActivity.this, UploadGameActivity.class);
						// An empty gameName is passed to the upload screen.
						intent.putExtra("gameName", "");
						startActivity(intent);
					}
					else{
						Toast.makeText(OpenServerActivity.this, str_nologin_upload, Toast.LENGTH_SHORT).show();
					}
				}
		});
		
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
		
		imageviewpurchase.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					// Purchases use the same login check and the same not-logged-in message as
					// uploads.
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
		
		imageviewdiscord.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://discord.gg/example"));
					startActivity(intent);
				}
		});
		
		// The panels are hidden until the mobile data warning is accepted, so nothing is shown or
		// loaded before consent.
		linear_game.setVisibility(View.INVISIBLE);
		linear_forum.setVisibility(View.INVISIBLE);
		linear_mainscr.setVisibility(View.INVISIBLE);
		android.app.AlertDialog.Builder warning_builder = new android.app.AlertDialog.Builder(this);
		warning_builder.setTitle(str_warning_title);
		warning_builder.setMessage(str_warning_desc);
		// Only agreeing reveals the three panels and starts data and ad loading; until then they
		// stay invisible.
		warning_builder.setPositiveButton(str_warning_ok, new DialogInterface.OnClickListener(){								@Override
			public void onClick(DialogInterface _dialog, int _which){
			
				linear_game.setVisibility(View.VISIBLE);
				linear_forum.setVisibility(View.VISIBLE);
				linear_mainscr.setVisibility(View.VISIBLE);
				
				loadData();
				
				// Ad loading starts right after initialize without waiting for its callback, which
				// is left empty.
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
		// Back and outside taps cannot dismiss the warning, so the user must either agree or leave
		// the activity.
		warning_builder.setCancelable(false);
		warning_builder.create().show();
		try {
			// Each prefix check reads the version name again; if neither prefix matches, no extra
			// dialog appears.
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.startsWith("Maid")) {
				// This dialog is shown after the data warning, so it appears over it, and it also
				// cannot be dismissed without a choice.
				android.app.AlertDialog.Builder beta_warning_alert = new android.app.AlertDialog.Builder(OpenServerActivity.this);
				beta_warning_alert.setCancelable(false);
				beta_warning_alert.setTitle("You're using an unstable version");
				beta_warning_alert.setMessage("This version is prohibited to use this feature. If you still want to use, please use with caution.\n\n\n".concat("Current Application version: ".concat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)));
				beta_warning_alert.setPositiveButton("Exit", new DialogInterface.OnClickListener(){										@Override
					public void onClick(DialogInterface _dialog, int _which){
						finish();
					}
				});
				// Choosing to continue only closes this dialog; the data warning behind it still
				// needs an answer.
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
	
}
