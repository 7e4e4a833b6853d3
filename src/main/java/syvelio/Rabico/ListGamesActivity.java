/*
 * Runs the start screen: a home panel, a project list panel and a tools panel switched by a bottom
 * navigation bar, plus a side drawer with links and an about dialog. onCreate binds views and
 * listeners in initialize, then calls initializeLogic directly or after the storage permission
 * request returns. initializeLogic builds the default scene templates, picks the locale strings,
 * scans the project folder, asks for rule acceptance and plays the intro. Each project is one
 * folder under the external-storage Projects directory; _loadList rescans it into ProjListMap, and
 * the create, rename and delete dialogs change folders and then call _loadList again.
 */
package syvelio.Rabico;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rabico! Project list
 * This activity used to provide loading projects by creating list view
 * and locates Rabico! controllers.
 */
public class ListGamesActivity extends AppCompatActivity {
	
	/**
	 * Position counter that _loadList uses to index listOutputString. It is reset to 0 before each
	 * scan and increased once per loop pass, so it always equals the loop variable.
	 */
	private double scanOutputListStr = 0;
	/**
	 * Raw text of the new-project field, read when the positive button is pressed. It is used
	 * unchanged as the folder name, so the text watcher's checks on the live text are what keep it
	 * valid.
	 */
	private String outputNewProj = "";
	
	/**
	 * One Timer shared by the back-press reset, the three tab fade-in tasks and the header hide
	 * task. Timer tasks run on the timer's own thread, so every task here posts its view work back
	 * through runOnUiThread.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Default game metadata, filled by _TemplateProject and written as Gson JSON to gameinfo.rb in
	 * each new project. The same map is reused for every creation, so changing it here changes all
	 * later projects.
	 */
	private java.util.HashMap<String, Object> gameinfo_temp = new HashMap<>();
	private java.util.HashMap<String, Object> mainmenu_scenetemp = new HashMap<>();
	private String str_delete1 = "";
	private String str_delete2 = "";
	private String str_NewProj1 = "";
	private String str_NewProj2 = "";
	private String str_NewProj3 = "";
	private String str_NewProj4 = "";
	private String str_toast_NewProj = "";
	private String language = "";
	private String str_delete3 = "";
	private String str_delete4 = "";
	private String str_delete5 = "";
	private String str_toast_delete = "";
	private java.util.HashMap<String, Object> pausemenu_scenetemp = new HashMap<>();
	private java.util.HashMap<String, Object> mainmenu_scenetemp0 = new HashMap<>();
	private java.util.HashMap<String, Object> mainmenu_scenetemp1 = new HashMap<>();
	private java.util.HashMap<String, Object> mainmenu_scenetemp2 = new HashMap<>();
	private java.util.HashMap<String, Object> mainmenu_scenetemp3 = new HashMap<>();
	private java.util.HashMap<String, Object> pausemenu_scenetemp0 = new HashMap<>();
	private java.util.HashMap<String, Object> pausemenu_scenetemp1 = new HashMap<>();
	private java.util.HashMap<String, Object> pausemenu_scenetemp2 = new HashMap<>();
	private java.util.HashMap<String, Object> pausemenu_scenetemp3 = new HashMap<>();
	private java.util.HashMap<String, Object> pausemenu_scenetemp4 = new HashMap<>();
	private String str_projname_hint = "";
	private java.util.HashMap<String, Object> video_scenetemp = new HashMap<>();
	private java.util.HashMap<String, Object> video_scenetemp0 = new HashMap<>();
	
	/**
	 * One map per project folder, holding only the key "dirname" (the folder's last path segment).
	 * _loadList clears and rebuilds it, the adapter receives this same list, and a list position
	 * indexes it directly.
	 */
	private ArrayList<HashMap<String, Object>> ProjListMap = new ArrayList<>();
	/**
	 * Full paths returned by FileUtil.listDir for the Projects directory. It is cleared before
	 * each scan so that entries from an earlier scan are not listed twice.
	 */
	private ArrayList<String> listOutputString = new ArrayList<>();
	/**
	 * Set by the new-project text watcher on every edit: true only when the typed name is free and
	 * has none of the rejected characters. The positive button also requires at least one
	 * non-space character, so an empty or all-space name is refused even if this flag is true.
	 */
	boolean ableCreateNewP = false;
	String getNPname_temp = "";
	/**
	 * Text of the rename field, read when the rename dialog's positive button is pressed and
	 * appended to the Projects path to form the target folder.
	 */
	private String outputRenameProj = "";
	String getRPname_temp = "";
	/**
	 * Set by the rename text watcher; true only when the new name is not taken, differs from the
	 * current folder name and avoids the rejected characters.
	 */
	boolean ableRenameP = false;
	private String str_open_btn = "";
	private String str_delete_btn = "";
	private String str_rename_btn = "";
	private String str_rename_title = "";
	private String str_about_menu = "";
	private String str_setting_menu = "";
	private String str_docs_menu = "";
	/**
	 * Default theme colors written to colorinfo.rb for each new project. The adapter later reads
	 * colorProject back from that file to tint the project's row.
	 */
	private java.util.HashMap<String, Object> templateColorMap = new HashMap<>();
	private java.util.HashMap<String, Object> temp_readcolormap = new HashMap<>();
	private String temp_oldfolderS = "";
	private String temp_newfolderS = "";
	private String str_renamebtn = "";
	/**
	 * Last color string produced by _getColor when it is asked to keep the hex value, in the form
	 * "#rrggbb".
	 */
	private String temp_hexcolor = "";
	private java.util.HashMap<String, Object> padding_template = new HashMap<>();
	private java.util.HashMap<String, Object> white_rgba_template = new HashMap<>();
	private java.util.HashMap<String, Object> black_rgba_tenplate = new HashMap<>();
	private java.util.HashMap<String, Object> transp_rgba_tenplate = new HashMap<>();
	/**
	 * Index of the visible panel: 0 home, 1 projects, 2 tools. It starts at 0 to match the initial
	 * layout in which only the home panel and home circle are shown, and _changeTab ignores a
	 * request for the page already shown.
	 */
	private double currentPage = 0;
	/**
	 * Duration in milliseconds of the tab circle scale animation; _changeTab sets it to 200 on
	 * every call.
	 */
	private double circleAnimTime = 0;
	/**
	 * Duration in milliseconds of each panel fade; _changeTab sets it to 100 and also uses it as
	 * the delay before the chosen panel fades back in.
	 */
	private double transitionAnimTime = 0;
	private double temp_illustimgvwidth = 0;
	private String str_projectlist = "";
	private String str_otheroption = "";
	private String str_youkosorabico = "";
	private String str_1stcontest = "";
	private String str_clicktopopup = "";
	private String str_home = "";
	private java.util.HashMap<String, Object> dialogue_scenetemp = new HashMap<>();
	private ArrayList<HashMap<String, Object>> mainmenu_rbsd_temp = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> pausemenu_rbsd_temp = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> video_rbsd_temp = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dialogue_rbsd_temp = new ArrayList<>();
	/**
	 * Whether the header bar linear7 is shown. _toggleActionBar checks it so a request for the
	 * current state does nothing instead of replaying the slide.
	 */
	private boolean ActionBarVisible = false;
	/**
	 * Height of linear7 in pixels, read at each toggle and used as the slide distance for showing
	 * and hiding the header.
	 */
	private double ActionBarHeight = 0;
	private String str_rule_title = "";
	private String str_rule_cont = "";
	private String str_rule_ok = "";
	private String str_rule_exit = "";
	private String str_rule_thanks = "";
	private String str_rule_iagree = "";
	private String str_rule_site = "";
	private String temp_errorLog = "";
	private java.util.HashMap<String, Object> displayres_temp = new HashMap<>();
	/**
	 * White, used for the status bar and header background on the projects and tools panels;
	 * assigned in initializeLogic before any status bar animation runs.
	 */
	private String colorNormal = "";
	/**
	 * Pink brand color used for the home status bar and as the fallback row color when a project's
	 * colorinfo.rb is unreadable; assigned in initializeLogic.
	 */
	private String colorRabico = "";
	private double searchbarHeight = 0;
	private double searchBarWidth = 0;
	private boolean searchBarOpened = false;
	private String errorStr_title = "";
	private String errorStr_body1 = "";
	private String errorStr_body2 = "";
	private String errorStr_ignore = "";
	private String errorStr_terminate = "";
	private String errorStr_reportError = "";
	/**
	 * 1 during the 2500 ms after a first back press, during which a second press leaves the
	 * screen; the timer task in onBackPressed sets it back to 0.
	 */
	private double backpress = 0;
	private String str_presstoexit = "";
	private String str_unabletoset = "";
	private ArrayList<String> temp = new ArrayList<>();
	private ArrayList<String> changelog_1 = new ArrayList<>();
	private ArrayList<String> changelog_2 = new ArrayList<>();
	/**
	 * Reused intent for opening the selected project; its class is set again before every start.
	 */
	private Intent openProjectIntent = new Intent();
	private Intent opendocs = new Intent();
	private Intent openwebsite = new Intent();
	private Intent opencredit = new Intent();
	/**
	 * Animators are created once and retargeted before each use with setTarget, setPropertyName
	 * and setFloatValues, so starting one again replaces the earlier run rather than stacking a
	 * new animator.
	 */
	private ObjectAnimator animCircleHome = new ObjectAnimator();
	private ObjectAnimator animCircleProjects = new ObjectAnimator();
	private ObjectAnimator animCircleOthers = new ObjectAnimator();
	private ObjectAnimator animCircleHomeY = new ObjectAnimator();
	private ObjectAnimator animCircleProjectsY = new ObjectAnimator();
	private ObjectAnimator animCircleOthersY = new ObjectAnimator();
	private ObjectAnimator animHome = new ObjectAnimator();
	private ObjectAnimator animProjects = new ObjectAnimator();
	private ObjectAnimator animOthers = new ObjectAnimator();
	private Intent voteIllustIntent = new Intent();
	private ObjectAnimator ActionBarAnim = new ObjectAnimator();
	private Intent RuleSiteIntent = new Intent();
	private ObjectAnimator introAni1 = new ObjectAnimator();
	private ObjectAnimator introAni2 = new ObjectAnimator();
	private ObjectAnimator introAni3 = new ObjectAnimator();
	/**
	 * Time captured when the rules are accepted; it is formatted and stored under
	 * "RuleAcceptDate".
	 */
	private Calendar RuleAcceptDateGrab = Calendar.getInstance();
	private ObjectAnimator searchiconAnim = new ObjectAnimator();
	private ObjectAnimator searchiconAnim1 = new ObjectAnimator();
	private ObjectAnimator searchtextAnim = new ObjectAnimator();
	private Intent error_reportEmail = new Intent();
	
	private Toolbar _toolbar;
	private FloatingActionButton _fab;
	private DrawerLayout _drawer;
	
	private LinearLayout linear7;
	private LinearLayout linearprojectlist;
	private LinearLayout linearmain;
	private LinearLayout lineartools;
	private LinearLayout linear1;
	private ImageView imageview5;
	private TextView textview5;
	private ListView listviewprojectlist;
	private ScrollView vscroll1;
	private LinearLayout linear11;
	private LinearLayout linear6;
	private LinearLayout linear20;
	private ImageView imageview4;
	private TextView textview4;
	private LinearLayout linearversion1;
	private LinearLayout linear21;
	private LinearLayout linear17;
	private TextView textviewupdate1;
	private TextView textview18;
	private LinearLayout linear16;
	private TextView textview7;
	private ImageView imageview7;
	private TextView textview9;
	private TextView textview16;
	private TextView textviewversion;
	private ScrollView vscroll3;
	private LinearLayout linear15;
	private LinearLayout linearruleaccept;
	private LinearLayout linear9;
	private TextView textview10;
	private TextView textview11;
	private TextView textview12;
	private ImageView imageview6;
	private TextView textview6;
	private LinearLayout linearselectionhome;
	private LinearLayout linearselectionlist;
	private LinearLayout linearselectionother;
	private LinearLayout linearsubhome;
	private LinearLayout linearcirclehome;
	private ImageView imageviewhome;
	private TextView textviewhome;
	private LinearLayout linearsubprojects;
	private LinearLayout linearcircleprojects;
	private ImageView imageviewprojects;
	private TextView textviewprojects;
	private LinearLayout linearsubothers;
	private LinearLayout linearcircleothers;
	private ImageView imageviewothers;
	private TextView textviewothers;
	private LinearLayout _drawer_linear1;
	private LinearLayout _drawer_linear2;
	private LinearLayout _drawer_linear11;
	private LinearLayout _drawer_linear10;
	private LinearLayout _drawer_linear9;
	private ImageView _drawer_imageview1;
	private TextView _drawer_textview1;
	private ImageView _drawer_setting_imageview;
	private TextView _drawer_setting_textview;
	private ImageView _drawer_docs_imageview;
	private TextView _drawer_docs_textview;
	private ImageView _drawer_about_imageview;
	private TextView _drawer_about_textview;
	
	/**
	 * Dialog builders are created once in initialize and reused. Each use sets the title, message,
	 * view and buttons again, and those setters overwrite whatever the previous use left in the
	 * builder.
	 */
	private AlertDialog.Builder deleteWarningDialog;
	private AlertDialog.Builder addProjDialog;
	/**
	 * Private preferences file "currentProject". It holds the key "currentProject" (the folder
	 * name of the project to open) and the rule-acceptance keys "RuleAccept" and "RuleAcceptDate".
	 */
	private SharedPreferences currentProject;
	private TimerTask backpresstimer;
	private AlertDialog.Builder renProjDialog;
	private TimerTask timerHome;
	private TimerTask timeProjects;
	private TimerTask timeOthers;
	private AlertDialog.Builder RuleAcceptDialog;
	private TimerTask startUpDelay;
	private AlertDialog.Builder ErrorDialog;
	private AlertDialog.Builder changelogDialog;
	private SharedPreferences Setting;
	private AlertDialog.Builder exceptionDialog;
	private TimerTask ActionBarTimer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.list_games);
		initialize(_savedInstanceState);
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds every view, installs the toolbar and drawer toggle, creates the reused dialog builders
	 * and preference files, and attaches all click listeners. It draws nothing and reads no files.
	 */
	private void initialize(Bundle _savedInstanceState) {
		
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar's navigation icon is routed through onBackPressed, so it closes an open
		// drawer or counts as a back press.
		_toolbar.setNavigationOnClickListener((v) -> onBackPressed());
		_fab = findViewById(R.id._fab);
		
		_drawer = findViewById(R.id._drawer);
		// The toggle links the drawer to the toolbar's navigation icon; syncState sets the icon to
		// match the drawer's current open or closed state.
		ActionBarDrawerToggle _toggle = new ActionBarDrawerToggle(this, _drawer, _toolbar, R.string.app_name, R.string.app_name);
		_drawer.addDrawerListener(_toggle);
		_toggle.syncState();
		
		LinearLayout _nav_view = findViewById(R.id._nav_view);
		linear7 = findViewById(R.id.linear7);
		linearprojectlist = findViewById(R.id.linearprojectlist);
		linearmain = findViewById(R.id.linearmain);
		lineartools = findViewById(R.id.lineartools);
		linear1 = findViewById(R.id.linear1);
		imageview5 = findViewById(R.id.imageview5);
		textview5 = findViewById(R.id.textview5);
		listviewprojectlist = findViewById(R.id.listviewprojectlist);
		vscroll1 = findViewById(R.id.vscroll1);
		linear11 = findViewById(R.id.linear11);
		linear6 = findViewById(R.id.linear6);
		linear20 = findViewById(R.id.linear20);
		imageview4 = findViewById(R.id.imageview4);
		textview4 = findViewById(R.id.textview4);
		linearversion1 = findViewById(R.id.linearversion1);
		linear21 = findViewById(R.id.linear21);
		linear17 = findViewById(R.id.linear17);
		textviewupdate1 = findViewById(R.id.textviewupdate1);
		textview18 = findViewById(R.id.textview18);
		linear16 = findViewById(R.id.linear16);
		textview7 = findViewById(R.id.textview7);
		imageview7 = findViewById(R.id.imageview7);
		textview9 = findViewById(R.id.textview9);
		textview16 = findViewById(R.id.textview16);
		textviewversion = findViewById(R.id.textviewversion);
		vscroll3 = findViewById(R.id.vscroll3);
		linear15 = findViewById(R.id.linear15);
		linearruleaccept = findViewById(R.id.linearruleaccept);
		linear9 = findViewById(R.id.linear9);
		textview10 = findViewById(R.id.textview10);
		textview11 = findViewById(R.id.textview11);
		textview12 = findViewById(R.id.textview12);
		imageview6 = findViewById(R.id.imageview6);
		textview6 = findViewById(R.id.textview6);
		linearselectionhome = findViewById(R.id.linearselectionhome);
		linearselectionlist = findViewById(R.id.linearselectionlist);
		linearselectionother = findViewById(R.id.linearselectionother);
		linearsubhome = findViewById(R.id.linearsubhome);
		linearcirclehome = findViewById(R.id.linearcirclehome);
		imageviewhome = findViewById(R.id.imageviewhome);
		textviewhome = findViewById(R.id.textviewhome);
		linearsubprojects = findViewById(R.id.linearsubprojects);
		linearcircleprojects = findViewById(R.id.linearcircleprojects);
		imageviewprojects = findViewById(R.id.imageviewprojects);
		textviewprojects = findViewById(R.id.textviewprojects);
		linearsubothers = findViewById(R.id.linearsubothers);
		linearcircleothers = findViewById(R.id.linearcircleothers);
		imageviewothers = findViewById(R.id.imageviewothers);
		textviewothers = findViewById(R.id.textviewothers);
		// The drawer's ids linear1, linear11 and linear9 also name views in the main layout, so
		// these lookups are scoped to _nav_view to get the drawer's own views.
		_drawer_linear1 = _nav_view.findViewById(R.id.linear1);
		_drawer_linear2 = _nav_view.findViewById(R.id.linear2);
		_drawer_linear11 = _nav_view.findViewById(R.id.linear11);
		_drawer_linear10 = _nav_view.findViewById(R.id.linear10);
		_drawer_linear9 = _nav_view.findViewById(R.id.linear9);
		_drawer_imageview1 = _nav_view.findViewById(R.id.imageview1);
		_drawer_textview1 = _nav_view.findViewById(R.id.textview1);
		_drawer_setting_imageview = _nav_view.findViewById(R.id.setting_imageview);
		_drawer_setting_textview = _nav_view.findViewById(R.id.setting_textview);
		_drawer_docs_imageview = _nav_view.findViewById(R.id.docs_imageview);
		_drawer_docs_textview = _nav_view.findViewById(R.id.docs_textview);
		_drawer_about_imageview = _nav_view.findViewById(R.id.about_imageview);
		_drawer_about_textview = _nav_view.findViewById(R.id.about_textview);
		deleteWarningDialog = new AlertDialog.Builder(this);
		addProjDialog = new AlertDialog.Builder(this);
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		renProjDialog = new AlertDialog.Builder(this);
		RuleAcceptDialog = new AlertDialog.Builder(this);
		ErrorDialog = new AlertDialog.Builder(this);
		changelogDialog = new AlertDialog.Builder(this);
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		exceptionDialog = new AlertDialog.Builder(this);
		
		imageview5.setOnClickListener((v) -> _drawer.openDrawer(GravityCompat.START));
		
		// Tapping a row records the folder name in the "currentProject" preference and then starts
		// ProjectmainActivity. The choice travels through the preference, not through the intent,
		// and commit() writes it synchronously before the start.
		listviewprojectlist.setOnItemClickListener((parent, view, position, id) -> {
			currentProject.edit().putString("currentProject", ProjListMap.get((int)(position)).get("dirname").toString()).commit();
			openProjectIntent.setClass(getApplicationContext(), ProjectmainActivity.class);
			startActivity(openProjectIntent);
		});
		
		imageview4.setOnClickListener((v) -> _drawer.openDrawer(GravityCompat.START));
		
		textviewupdate1.setOnClickListener((v) -> _showSimpleDialog("Buildtag 'Maid'\n\nhttps://www.site.example/rabico/doc/buildtag/maid\n\nMaid buildtag represents that the version is beta, unstable, in-develop. \n\n Link not ready!"));
		
		textview18.setOnClickListener((v) -> _showSimpleDialog("Thanks for downloading!\n다운로드 해주셔서 감사합니다!\nダウンロードしてくださってありがとうございます!\n\n\n\nPlease read those rules and keep it.\n하단 규칙을 잘 읽고 지켜주시길 바래요.\n下段の規則をよく読んで守ってください。\n\n1. Do not modify this APK's internal code or data, and upload to a personal/shared drive or share it with anyone or anywhere else.\n1. 이 APK의 내부 코드 또는 자료를 변형, 또는 수정하여 개인/공유 드라이브에 업로드하거나 다른 사람 또는 다른 곳에 공유하지 마세요.\n1. このAPKの内部コードまたは資料を変形して個人/共有ドライブにアップロードしたり、他の人または他の場所に共有しないでください。\n\n(I can never fix the problem of modifying the internal code. Leave it as original!)\n(내부 코드를 변형함으로써 발생하는 문제는 제가 절대 고칠 수 없습니다. 원본으로 놔두어 주세요!)\n(内部コードを変形することによって発生する問題は私が絶対に直すことができません。 原本にしておいてください!)\n\n2. Please report bugs/opinions A LOT! Your voice is VERY important to Rabico.\n2. 버그 리포트와 의견을 매우 많이 보내주세요! 여러분의 의견은 Rabico에게 매우 소중하답니다.\n2. バグレポートとご意見をたくさん送ってください! みなさんの 意見は Rabico にとっても たいせつです。\n(contact@mail.example)\n\n\n\n(Please promise that you will not violate these rules!)\n(이 규칙들, 지키실 수 있죠? 약속해요!)\n(これらの規則、守れるでしょう? 約束しましょう!)\n\nAll the informations of new features are written in the download page.\n새로운 기능 또는 정보는 모두 다운로드 페이지에 기록되어있습니다.\n新しい機能または情報はすべてダウンロードページに記録されています。"));
		
		// Every part of each tab button (container, circle, icon, label) gets the same listener,
		// because a child view with its own click listener consumes the tap before the parent sees
		// it.
		linearselectionhome.setOnClickListener((v) -> _changeTab(0));
		
		linearselectionlist.setOnClickListener((v) -> _changeTab(1));
		
		linearselectionother.setOnClickListener((v) -> _changeTab(2));
		
		linearsubhome.setOnClickListener((v) -> _changeTab(0));
		
		linearcirclehome.setOnClickListener((v) -> _changeTab(0));
		
		imageviewhome.setOnClickListener((v) -> _changeTab(0));
		
		textviewhome.setOnClickListener((v) -> _changeTab(0));
		
		linearsubprojects.setOnClickListener((v) -> _changeTab(1));
		
		linearcircleprojects.setOnClickListener((v) -> _changeTab(1));
		
		imageviewprojects.setOnClickListener((v) -> _changeTab(1));
		
		textviewprojects.setOnClickListener((v) -> _changeTab(1));
		
		linearsubothers.setOnClickListener((v) -> _changeTab(2));
		
		linearcircleothers.setOnClickListener((v) -> _changeTab(2));
		
		imageviewothers.setOnClickListener((v) -> _changeTab(2));
		
		textviewothers.setOnClickListener((v) -> _changeTab(2));
		
		// The new-project dialog is rebuilt on every FAB tap: a fresh EditText and a red error
		// label are put in a vertical wrapper and set as the builder's view, replacing the
		// previous tap's view.
		_fab.setOnClickListener((v) -> {
			addProjDialog.setTitle(str_NewProj1);
			addProjDialog.setMessage(str_NewProj2);
			
			LinearLayout inputBoxWrapper = new LinearLayout(ListGamesActivity.this);
			inputBoxWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			inputBoxWrapper.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			EditText inputBox = new EditText(this);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 24 dp is converted to pixels by hand: at a density of 2.0 this gives a 48 px margin
			// on each side.
			layoutParam.leftMargin = Math.round(24*dm.density);
			layoutParam.rightMargin = Math.round(24*dm.density);
			inputBox.setLayoutParams(layoutParam);
			inputBox.setBackgroundColor(Color.parseColor("#E0E0E0"));
			inputBox.setTextColor(Color.BLACK);
			TextView errorText = new TextView(this);
			errorText.setPadding(Math.round(24*dm.density), Math.round(8*dm.density), 0, 0);
			errorText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			errorText.setText(str_unabletoset);
			inputBoxWrapper.addView(inputBox);
			inputBoxWrapper.addView(errorText);
			
			errorText.setTextColor(Color.RED);
			addProjDialog.setView(inputBoxWrapper);
			addProjDialog.setCancelable(false);
			inputBox.setHint(str_projname_hint);
			// The field is cleared before the text watcher is attached, so this setText does not
			// reach onTextChanged and ableCreateNewP keeps whatever value it had.
			inputBox.setText("");
			
			// Creates the project only if the watcher accepted the name and the name has at least
			// one non-space character; "   " becomes "" after removing spaces, has length 0 and is
			// refused.
			addProjDialog.setPositiveButton(str_NewProj3, (_dialog, _which) -> {
				outputNewProj = inputBox.getText().toString();
				if (ableCreateNewP) {
					if (outputNewProj.replace(" ", "").length() >= 1) {
						temp_readcolormap.clear();
						templateColorMap.put("colorAccent", "#ff9191");
						templateColorMap.put("colorPrimary", "#ee9191");
						templateColorMap.put("colorPrimaryDark", "#ee8181");
						templateColorMap.put("colorControlHighlight", "#ffcbcb");
						templateColorMap.put("colorControlNormal", "#ffa9a9");
						templateColorMap.put("colorProject", "#ee9191");
						// The project root is created first, then its Characters, Resources,
						// Scenes and Scripts subfolders, so that the writeFile calls below target
						// folders that already exist.
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/"))));
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/Characters"))));
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/Resources/Images"))));
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/Resources/Sounds/"))));
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/Resources/Videos"))));
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/Scenes/MainMenu"))));
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/Scenes/PauseMenu"))));
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/Scenes/VideoScene"))));
						FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/Scripts"))));
						// Each file holds Gson JSON despite the .rb and .rbsi names: the color
						// map, the game info, the three scene element lists and the display size,
						// all built earlier by the template methods.
						FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/colorinfo.rb"))), new Gson().toJson(templateColorMap));
						FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/gameinfo.rb"))), new Gson().toJson(gameinfo_temp));
						FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/Scenes/MainMenu/info.rbsi"))), new Gson().toJson(mainmenu_rbsd_temp));
						FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/Scenes/PauseMenu/info.rbsi"))), new Gson().toJson(pausemenu_rbsd_temp));
						FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/Scenes/VideoScene/info.rbsi"))), new Gson().toJson(video_rbsd_temp));
						FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputNewProj.concat("/displayres.rb"))), new Gson().toJson(displayres_temp));
						// The list is rescanned so the new folder shows at once, and the snackbar
						// confirms creation in the current language.
						_loadList();
						_createSnackBar(str_toast_NewProj);
					}
				}
			});
			addProjDialog.setNegativeButton(str_NewProj4, (_dialog, _which) -> {
				
			});
			addProjDialog.setIcon(R.drawable.ic_add_black);
			// The dialog is created before the watcher is attached; the watcher keeps references
			// to this tap's inputBox and errorText, so each dialog checks its own field.
			AlertDialog dialog = addProjDialog.create();
			// Only allows names that are not taken and contain no characters the file system rejects
			inputBox.addTextChangedListener(new TextWatcher() {
				// The existence check comes first, then the character check. With a folder "Demo"
				// present, typing "Demo" sets false; "My:Game" sets false because of the colon;
				// "Quest" with no such folder sets true and hides the error label.
				@Override
				public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
					final String _charSeq = _param1.toString();
					getNPname_temp = _charSeq;
					if (FileUtil.isExistDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(getNPname_temp)))) {
						ableCreateNewP = false;
						errorText.setVisibility(View.VISIBLE);
					}
					else {
						if (getNPname_temp.contains("/") || (getNPname_temp.contains("\"") || (getNPname_temp.contains("<") || (getNPname_temp.contains(">") || (getNPname_temp.contains("*") || (getNPname_temp.contains(":") || (getNPname_temp.contains("?") || (getNPname_temp.contains("\\") || (getNPname_temp.contains("|") || (getNPname_temp.contains("￦"))))))))))) {
							ableCreateNewP = false;
							errorText.setVisibility(View.VISIBLE);
						}
						else {
							ableCreateNewP = true;
							errorText.setVisibility(View.GONE);
						}
					}
				}
				@Override
				public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
					
				}
				@Override
				public void afterTextChanged(Editable _param1) {
					
				}
			});
			dialog.show();
		});
		
		// When searchiconAnim ends, searchiconAnim1 fades from alpha 0 to 1 over 250 × 1.5 = 375
		// ms, so the two run one after the other.
		searchiconAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator _param1) {
				
			}
			@Override
			public void onAnimationEnd(Animator _param1) {
				searchiconAnim1.setPropertyName("alpha");
				searchiconAnim1.setFloatValues((float)0, (float)1);
				searchiconAnim1.setDuration((int)(250 * 1.5d));
				searchiconAnim1.start();
			}
			@Override
			public void onAnimationCancel(Animator _param1) {
				
			}
			@Override
			public void onAnimationRepeat(Animator _param1) {
				
			}
		});
		
		// Each drawer entry closes the drawer before opening its page with ACTION_VIEW, so the
		// drawer is already closed when the user comes back.
		_drawer_setting_imageview.setOnClickListener((v) -> {
			if (_drawer.isDrawerOpen(GravityCompat.START)) {
				_drawer.closeDrawer(GravityCompat.START);
			}
			openwebsite.setAction(Intent.ACTION_VIEW);
			openwebsite.setData(Uri.parse("https://www.site.example/rabico/"));
			startActivity(openwebsite);
		});
		
		_drawer_setting_textview.setOnClickListener((v) -> {
			if (_drawer.isDrawerOpen(GravityCompat.START)) {
				_drawer.closeDrawer(GravityCompat.START);
			}
			openwebsite.setAction(Intent.ACTION_VIEW);
			openwebsite.setData(Uri.parse("https://www.site.example/rabico/"));
			startActivity(openwebsite);
		});
		
		_drawer_docs_imageview.setOnClickListener((v) -> {
			if (_drawer.isDrawerOpen(GravityCompat.START)) {
				_drawer.closeDrawer(GravityCompat.START);
			}
			opendocs.setAction(Intent.ACTION_VIEW);
			opendocs.setData(Uri.parse("https://www.site.example/"));
			startActivity(opendocs);
		});
		
		_drawer_docs_textview.setOnClickListener((v) -> {
			if (_drawer.isDrawerOpen(GravityCompat.START)) {
				_drawer.closeDrawer(GravityCompat.START);
			}
			opendocs.setAction(Intent.ACTION_VIEW);
			opendocs.setData(Uri.parse("https://www.site.example/"));
			startActivity(opendocs);
		});
		
		// The about dialog gets a transparent window background so that only the rounded
		// GradientDrawables show. A 500 px corner radius is larger than half of any button height,
		// which turns the buttons into pills.
		_drawer_about_imageview.setOnClickListener((v) -> {
			if (_drawer.isDrawerOpen(GravityCompat.START)) {
				_drawer.closeDrawer(GravityCompat.START);
			}
			{
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				LayoutInflater inflater = getLayoutInflater();
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				View convertView = (View) inflater.inflate(R.layout.rabicoinfo, null);
				dialog.setView(convertView);
				Button button1 = (Button)convertView.findViewById(R.id.button1);
				Button button2 = (Button)convertView.findViewById(R.id.button2);
				LinearLayout linear1 = (LinearLayout)convertView.findViewById(R.id.linear1);
				LinearLayout linear2 = (LinearLayout)convertView.findViewById(R.id.linear2);
				
				GradientDrawable GG = new GradientDrawable();
				GG.setColor(Color.parseColor("#FF9191")); GG.setCornerRadius(500f);
				button1.setBackground(GG);
				GradientDrawable GG1 = new GradientDrawable();
				GG1.setColor(Color.parseColor("#EE9191")); GG1.setCornerRadius(500f);
				button2.setBackground(GG1);
				GradientDrawable GG2 = new GradientDrawable();
				GG2.setColor(Color.parseColor("#FFFFFF")); GG2.setCornerRadius(50f);
				linear1.setBackground(GG2);
				GradientDrawable GG3 = new GradientDrawable();
				GG3.setColor(Color.parseColor("#EE9191")); GG3.setCornerRadius(50f);
				linear2.setBackground(GG3);
				
				// Opens the credits screen and dismisses the about dialog so it is gone on return.
				button1.setOnClickListener((view) -> {
					opencredit.setClass(getApplicationContext(), SpecialthanksActivity.class);
					startActivity(opencredit);
					dialog.dismiss();
				});
				button2.setOnClickListener((view) -> {
					dialog.dismiss();
				});
				dialog.show();
			}
		});
		
		_drawer_about_textview.setOnClickListener((v) -> {
			if (_drawer.isDrawerOpen(GravityCompat.START)) {
				_drawer.closeDrawer(GravityCompat.START);
			}
			{
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				LayoutInflater inflater = getLayoutInflater();
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				View convertView = (View) inflater.inflate(R.layout.rabicoinfo, null);
				dialog.setView(convertView);
				Button button1 = (Button)convertView.findViewById(R.id.button1);
				Button button2 = (Button)convertView.findViewById(R.id.button2);
				LinearLayout linear1 = (LinearLayout)convertView.findViewById(R.id.linear1);
				LinearLayout linear2 = (LinearLayout)convertView.findViewById(R.id.linear2);
				
				GradientDrawable GG = new GradientDrawable();
				GG.setColor(Color.parseColor("#FF9191")); GG.setCornerRadius(500f);
				button1.setBackground(GG);
				GradientDrawable GG1 = new GradientDrawable();
				GG1.setColor(Color.parseColor("#EE9191")); GG1.setCornerRadius(500f);
				button2.setBackground(GG1);
				GradientDrawable GG2 = new GradientDrawable();
				GG2.setColor(Color.parseColor("#FFFFFF")); GG2.setCornerRadius(50f);
				linear1.setBackground(GG2);
				GradientDrawable GG3 = new GradientDrawable();
				GG3.setColor(Color.parseColor("#EE9191")); GG3.setCornerRadius(50f);
				linear2.setBackground(GG3);
				
				button1.setOnClickListener((view) -> {
					opencredit.setClass(getApplicationContext(), SpecialthanksActivity.class);
					startActivity(opencredit);
					dialog.dismiss();
				});
				button2.setOnClickListener((view) -> {
					dialog.dismiss();
				});
				dialog.show();
			}
		});
	}
	
	/**
	 * Runs once the storage permissions are settled. It styles the window and views, builds the
	 * templates, chooses the strings, loads the list, checks rule acceptance and plays the intro,
	 * then replaces the old tab buttons with a BottomNavigationView.
	 */
	private void initializeLogic() {
		colorNormal = "#FFFFFF";
		colorRabico = "#EE9191";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(Color.WHITE);
		}
		{
			int currentApiVersion = android.os.Build.VERSION.SDK_INT;
			// On API 21 and 22 the status bar may be translucent; clearing that flag and asking
			// the window to draw the system bar background lets setStatusBarColor below take
			// effect.
			boolean bl = (currentApiVersion == android.os.Build.VERSION_CODES.LOLLIPOP);
			boolean bl1 = (currentApiVersion == android.os.Build.VERSION_CODES.LOLLIPOP_MR1);
			if (bl | bl1) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			}
		}
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>Rabico!</font>"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getWindow().setStatusBarColor(Color.parseColor(colorRabico));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorNormal)));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorNormal)));
		_fab.setRippleColor(0xFFEE9090);
		// Both stops of each gradient are the same color, so these drawables are flat fills that
		// exist only to carry rounded corners.
		int[] rabico = {Color.parseColor("#EE9191"), Color.parseColor("#EE9191")};
		int[] white = {Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
		android.graphics.drawable.GradientDrawable linearruleacceptgrad = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BR_TL, rabico);
		linearruleacceptgrad.setStroke((int) 0, Color.WHITE);
		// A 400 dp radius exceeds half the height of the rule-acceptance bar, so its ends become
		// full semicircles.
		linearruleacceptgrad.setCornerRadius(400 * getResources().getDisplayMetrics().density);
		linearruleaccept.setBackground(linearruleacceptgrad);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			linearruleaccept.setElevation(6 * getResources().getDisplayMetrics().density);
			linear1.setElevation(8 * getResources().getDisplayMetrics().density);
			linear6.setElevation(8 * getResources().getDisplayMetrics().density);
			linear7.setElevation(8 * getResources().getDisplayMetrics().density);
			linearversion1.setElevation(8 * getResources().getDisplayMetrics().density);
		}
		android.graphics.drawable.GradientDrawable linearversiongrad = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BR_TL, white);
		linearversiongrad.setStroke((int) 0, Color.WHITE);
		linearversiongrad.setCornerRadius(25 * getResources().getDisplayMetrics().density);
		android.graphics.drawable.GradientDrawable deprecated = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BR_TL, rabico);
		deprecated.setStroke((int) 0, Color.WHITE);
		deprecated.setCornerRadius(25 * getResources().getDisplayMetrics().density);
		// With clipToOutline set, children are clipped to the rounded background instead of
		// drawing over its corners.
		linearversion1.setClipToOutline(true);
		linearversion1.setBackground(linearversiongrad);
		linear16.setClipToOutline(true);
		linear16.setBackground(deprecated);
		// The projects and tools circles start at scale 0 so that only the home circle shows,
		// matching currentPage 0; _changeTab animates from these current scales.
		linearcircleprojects.setScaleX((float)0);
		linearcircleprojects.setScaleY((float)0);
		linearcircleothers.setScaleX((float)0);
		linearcircleothers.setScaleY((float)0);
		// Only the home panel starts visible; the header linear7 stays hidden until
		// _toggleActionBar(true), which is why ActionBarVisible is false here.
		linearprojectlist.setVisibility(View.GONE);
		lineartools.setVisibility(View.GONE);
		linear7.setVisibility(View.GONE);
		ActionBarVisible = false;
		// _TemplateProject must run before any project is created, and _setLanguage must run
		// before _checkAccept and _bottomNavigation, which read the str_rule_* and tab label
		// strings it assigns.
		_TemplateProject();
		_setLanguage();
		_loadList();
		_checkAccept();
		_startIntro(linear6, linearmain, linear1);
		_setChangelog();
		textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans.ttf"), Typeface.NORMAL);
		textview5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans.ttf"), Typeface.NORMAL);
		textview7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans.ttf"), Typeface.NORMAL);
		_drawer_about_textview.setText(str_about_menu);
		_drawer_setting_textview.setText(str_setting_menu);
		_drawer_docs_textview.setText(str_docs_menu);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.rb_bunny_pink_lowres);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getSupportActionBar().setElevation(0);
		}
		// The support action bar is hidden; linear7 serves as the header instead, and the FAB
		// appears only on the projects panel through _changeTab.
		getSupportActionBar().hide();
		_fab.hide();
		// The list view is moved inside a SwipeRefreshLayout. It must be removed from
		// linearprojectlist first, because a view can have only one parent and addView throws if
		// it already has one.
		SwipeRefreshLayout swipeRefreshLayout;
		swipeRefreshLayout = new SwipeRefreshLayout(ListGamesActivity.this);
		swipeRefreshLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linearprojectlist.addView(swipeRefreshLayout);
		linearprojectlist.removeView(listviewprojectlist);
		swipeRefreshLayout.addView(listviewprojectlist);
		// _loadList runs synchronously on the UI thread, so the spinner can be stopped right after
		// it returns.
		swipeRefreshLayout.setOnRefreshListener(() -> {
			_loadList();
			swipeRefreshLayout.setRefreshing(false);
		});
		_bottomNavigation();
		// The text before the first space goes to textview16 and the rest to textviewversion.
		try {
			// The version name holds the build number and the build tag, separated by a space
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			textview16.setText(versionName.substring(0, versionName.indexOf(" ")));
			textviewversion.setText(versionName.substring(versionName.indexOf(" ") + 1));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * The project list is rescanned at each of these lifecycle points, so folders created, renamed
	 * or deleted while another screen was open show up on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		_loadList();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		_loadList();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		_loadList();
	}
	
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		_loadList();
	}
	
	@Override
	public void onBackPressed() {
		if (_drawer.isDrawerOpen(GravityCompat.START)) {
			_drawer.closeDrawer(GravityCompat.START);
		}
		else {
			if (backpress == 1) {
				super.onBackPressed();
			}
			else {
				backpress = 1;
				// The reset runs on the timer thread and is posted to the UI thread, so backpress
				// is only written on the UI thread.
				backpresstimer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								backpress = 0;
							}
						});
					}
				};
				_timer.schedule(backpresstimer, (int)(2500));
				Toast.makeText(getApplicationContext(), str_presstoexit, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Rebuilds ProjListMap from the folders found in the Projects directory and installs a new
	 * adapter over it. Any exception, such as a listing failure, is shown through _errorDialog
	 * instead of ending the screen.
	 */
	private void _loadList() {
		try {
			listOutputString.clear();
			ProjListMap.clear();
			scanOutputListStr = 0;
			FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/"), listOutputString);
			for(int _repeat48 = 0; _repeat48 < (int)(listOutputString.size()); _repeat48++) {
				HashMap<String, Object> _item = new HashMap<>();
				// Only the last path segment is kept, so a listed path ending in "/Projects/Demo"
				// becomes the row name "Demo"; every other use rebuilds the full path from this
				// name.
				_item.put("dirname", Uri.parse(listOutputString.get((int)scanOutputListStr)).getLastPathSegment());
				ProjListMap.add(_item);
				scanOutputListStr++;
			}
			// A new adapter is set on each scan; it wraps the same ProjListMap instance that was
			// just refilled.
			listviewprojectlist.setAdapter(new ListviewprojectlistAdapter(ProjListMap));
		} catch (Exception ErrorException) {
			_errorDialog("Loading Project List", temp_errorLog = ErrorException.toString());
		}
	}
	
	/**
	 * Builds the default main-menu scene. The first list entry is the sceneInfo header and the
	 * rest are elements. Nested values such as padding and colors are stored as JSON strings made
	 * by Gson from the small maps, so the .rbsi files contain JSON strings inside JSON. It ends by
	 * calling _TemplateProject0, which calls _TemplateProject1, so one call fills all three scene
	 * lists and the display size.
	 */
	private void _TemplateProject() {
		// All template numbers are stored as strings; the colors are r, g, b and a channels from
		// "0" to "255".
		padding_template.put("t", "0");
		padding_template.put("b", "0");
		padding_template.put("l", "0");
		padding_template.put("r", "0");
		white_rgba_template.put("r", "255");
		white_rgba_template.put("g", "255");
		white_rgba_template.put("b", "255");
		white_rgba_template.put("a", "255");
		black_rgba_tenplate.put("r", "0");
		black_rgba_tenplate.put("g", "0");
		black_rgba_tenplate.put("b", "0");
		black_rgba_tenplate.put("a", "255");
		transp_rgba_tenplate.put("r", "0");
		transp_rgba_tenplate.put("g", "0");
		transp_rgba_tenplate.put("b", "0");
		transp_rgba_tenplate.put("a", "0");
		gameinfo_temp.put("gameTitle", "none");
		gameinfo_temp.put("gameCreator", "none");
		gameinfo_temp.put("gameAuthor", "none");
		gameinfo_temp.put("gameCreatorAddress", "none@none.com");
		gameinfo_temp.put("gameStartupScene", "MainMenu");
		gameinfo_temp.put("gamePauseScene", "PauseMenu");
		gameinfo_temp.put("gameDialogResource", "dialog.png");
		gameinfo_temp.put("dialogNamePlacement", "40;760;600;60;false;40;#FFFFFF");
		gameinfo_temp.put("dialogMsgPlacement", "40;830;1840;220;false;36;#FFFFFF");
		mainmenu_scenetemp.put("dataType", "sceneInfo");
		mainmenu_scenetemp.put("pauseMenuShowable", "false");
		mainmenu_scenetemp.put("bg", "none.png");
		mainmenu_scenetemp.put("onStart", "none");
		mainmenu_scenetemp.put("onBackPress", "Script:showExitDialog.rbsc");
		// add stores a reference to the map, not a copy, and Gson serializes the list only when a
		// project is written, so later changes to these maps reach every project created
		// afterwards.
		mainmenu_rbsd_temp.add(mainmenu_scenetemp);
		// Each element map is cleared before it is filled so that no key from an earlier fill
		// remains.
		mainmenu_scenetemp0.clear();
		mainmenu_scenetemp0.put("dataType", "Text:NewGame");
		mainmenu_scenetemp0.put("text", "New Adventure");
		mainmenu_scenetemp0.put("textColor", new Gson().toJson(black_rgba_tenplate));
		mainmenu_scenetemp0.put("textBold", "false");
		mainmenu_scenetemp0.put("textItalic", "false");
		mainmenu_scenetemp0.put("textSize", "15");
		mainmenu_scenetemp0.put("onClick", "Scene:Chapter1");
		mainmenu_scenetemp0.put("onTouchDown", "none");
		mainmenu_scenetemp0.put("onTouchUp", "none");
		mainmenu_scenetemp0.put("height", "90");
		mainmenu_scenetemp0.put("width", "320");
		mainmenu_scenetemp0.put("positionX", "0");
		mainmenu_scenetemp0.put("positionY", "0");
		mainmenu_scenetemp0.put("positionZ", "0");
		mainmenu_scenetemp0.put("scaleX", "1");
		mainmenu_scenetemp0.put("scaleY", "1");
		mainmenu_scenetemp0.put("padding", new Gson().toJson(padding_template));
		mainmenu_scenetemp0.put("rotate", "0");
		mainmenu_scenetemp0.put("alpha", "1");
		mainmenu_scenetemp0.put("bgImage", "none");
		mainmenu_scenetemp0.put("bgColor", new Gson().toJson(white_rgba_template));
		mainmenu_rbsd_temp.add(mainmenu_scenetemp0);
		mainmenu_scenetemp1.clear();
		mainmenu_scenetemp1.put("dataType", "Text:LoadGame");
		mainmenu_scenetemp1.put("text", "Load Game");
		mainmenu_scenetemp1.put("textColor", new Gson().toJson(black_rgba_tenplate));
		mainmenu_scenetemp1.put("textBold", "false");
		mainmenu_scenetemp1.put("textItalic", "false");
		mainmenu_scenetemp1.put("textSize", "15");
		mainmenu_scenetemp1.put("onClick", "Action:Load");
		mainmenu_scenetemp1.put("onTouchDown", "none");
		mainmenu_scenetemp1.put("onTouchUp", "none");
		mainmenu_scenetemp1.put("height", "90");
		mainmenu_scenetemp1.put("width", "320");
		mainmenu_scenetemp1.put("positionX", "0");
		mainmenu_scenetemp1.put("positionY", "0");
		mainmenu_scenetemp1.put("positionZ", "0");
		mainmenu_scenetemp1.put("scaleX", "1");
		mainmenu_scenetemp1.put("scaleY", "1");
		mainmenu_scenetemp1.put("padding", new Gson().toJson(padding_template));
		mainmenu_scenetemp1.put("rotate", "0");
		mainmenu_scenetemp1.put("alpha", "1");
		mainmenu_scenetemp1.put("bgImage", "none");
		mainmenu_scenetemp1.put("bgColor", new Gson().toJson(white_rgba_template));
		mainmenu_rbsd_temp.add(mainmenu_scenetemp1);
		mainmenu_scenetemp2.clear();
		mainmenu_scenetemp2.put("dataType", "Text:Setting");
		mainmenu_scenetemp2.put("text", "Setting");
		mainmenu_scenetemp2.put("textColor", new Gson().toJson(black_rgba_tenplate));
		mainmenu_scenetemp2.put("textBold", "false");
		mainmenu_scenetemp2.put("textItalic", "false");
		mainmenu_scenetemp2.put("onClick", "Action:Setting");
		mainmenu_scenetemp2.put("onTouchDown", "none");
		mainmenu_scenetemp2.put("onTouchUp", "none");
		mainmenu_scenetemp2.put("textSize", "15");
		mainmenu_scenetemp2.put("height", "90");
		mainmenu_scenetemp2.put("width", "320");
		mainmenu_scenetemp2.put("positionX", "0");
		mainmenu_scenetemp2.put("positionY", "0");
		mainmenu_scenetemp2.put("positionZ", "0");
		mainmenu_scenetemp2.put("scaleX", "1");
		mainmenu_scenetemp2.put("scaleY", "1");
		mainmenu_scenetemp2.put("padding", new Gson().toJson(padding_template));
		mainmenu_scenetemp2.put("rotate", "0");
		mainmenu_scenetemp2.put("alpha", "1");
		mainmenu_scenetemp2.put("bgImage", "none");
		mainmenu_scenetemp2.put("bgColor", new Gson().toJson(white_rgba_template));
		mainmenu_rbsd_temp.add(mainmenu_scenetemp2);
		mainmenu_scenetemp3.clear();
		mainmenu_scenetemp3.put("dataType", "Image:Title");
		mainmenu_scenetemp3.put("image", "title.png");
		mainmenu_scenetemp3.put("imageType", "FIT_XY");
		mainmenu_scenetemp3.put("onClick", "none");
		mainmenu_scenetemp3.put("onTouchDown", "none");
		mainmenu_scenetemp3.put("onTouchUp", "none");
		mainmenu_scenetemp3.put("height", "180");
		mainmenu_scenetemp3.put("width", "320");
		mainmenu_scenetemp3.put("positionX", "0");
		mainmenu_scenetemp3.put("positionY", "0");
		mainmenu_scenetemp3.put("positionZ", "0");
		mainmenu_scenetemp3.put("scaleX", "1");
		mainmenu_scenetemp3.put("scaleY", "1");
		mainmenu_scenetemp3.put("padding", new Gson().toJson(padding_template));
		mainmenu_scenetemp3.put("rotate", "0");
		mainmenu_scenetemp3.put("alpha", "1");
		mainmenu_scenetemp3.put("bgImage", "none");
		mainmenu_scenetemp3.put("bgColor", new Gson().toJson(white_rgba_template));
		mainmenu_rbsd_temp.add(mainmenu_scenetemp3);
		_TemplateProject0();
	}
	
	/**
	 * Locale.getDisplayLanguage names the default language in that same language, so a Korean
	 * device yields a name containing "한국" and a Japanese device one containing "日本"; every other
	 * language falls back to English. The tab labels and the home greeting are applied at the end.
	 */
	private void _setLanguage() {
		language = Locale.getDefault().getDisplayLanguage(); if (language.contains("한국")){ // Korean
			
			
			str_delete5 = "주의";
			str_delete1 = "\"";
			str_delete2 = "\" 프로젝트를 제거하시겠습니까? 이 작업은 되돌릴 수 없습니다!";
			str_delete3 = "제거";
			str_delete4 = "취소";
			str_toast_delete = "제거되었습니다.";
			str_NewProj1 = "새 프로젝트";
			str_NewProj2 = "새 모험을 시작해 봅시다! 제목을 정해주세요.";
			str_NewProj3 = "확인";
			str_NewProj4 = "취소";
			str_toast_NewProj = "생성되었습니다.";
			str_projname_hint = "빈칸 또는 파일시스템에 어긋나는 문자열 (/*<>\":￦?|\\) 은 허용되지 않습니다.";
			str_open_btn = "열기";
			str_delete_btn = "제거";
			str_rename_btn = "이름 변경";
			str_rename_title = "이름 변경하기";
			str_about_menu = "Rabico! 에 대해서";
			str_setting_menu = "Rabico! 웹사이트";
			str_docs_menu = "ExampleDev의 개인 웹사이트";
			str_renamebtn = "프로젝트 색상 설정 - 앱 색상 설정은 \"내보내기 설정\" 에 있습니다.";
			str_home = "홈";
			str_projectlist = "프로젝트";
			str_otheroption = "도구";
			str_youkosorabico = "Rabico! 에 오신걸 환영합니다!";
			str_1stcontest = "제 1회 Rabico! 캐릭터 아트 컨테스트 우승작";
			str_clicktopopup = "눌러서 크게 볼 수 있습니다.";
			str_rule_title = "Rabico! 규칙";
			str_rule_cont = "Rabico!는 이 앱과 관련된 모든 서비스 (게임 엔진, 웹 서버 서비스 등) 를 말합니다.\n\n이 서비스를 사용함은 해당 서비스에 해당하는 모든 규칙에 동의함으로 간주됩니다.\n\nExampleDev는 이 서비스를 사용함으로써 발생하는 모든 문제는 책임지지 않습니다.\n\n버그 또는 에러 등은 ExampleDev에게 리포트하시기 바랍니다.\n\n아래 사이트에서 개인정보 보호정책, 기타 더 자세한 규칙을 자세히 읽어 보실 수 있습니다.\n\nhttps://www.site.example/rabico/doc/rule";
			str_rule_ok = "시작해봅시다!";
			str_rule_exit = "앱 종료";
			str_rule_thanks = "협조에 감사드립니다. 좋은 시간 되세요!";
			str_rule_iagree = "규칙에 동의합니다.";
			str_rule_site = "사이트 방문";
			str_presstoexit = "뒤로가기를 한번 더 눌러 종료합니다.";
			str_unabletoset = "사용할 수 없는 이름입니다.";
			
			
			
		}
		else {
			if (language.contains("日本")){ // Japanese
				
				
				str_delete5 = "削除";
				str_delete1 = "「";
				str_delete2 = "」プロジェクトを削除されますか？ この作業は後戻りできません。";
				str_delete3 = "削除";
				str_delete4 = "キャンセル";
				str_toast_delete = "削除されました。";
				str_NewProj1 = "新しいプロジェクト";
				str_NewProj2 = "新しい冒険を始めましょう！ 名前を決めてください。";
				str_NewProj3 = "完了";
				str_NewProj4 = "キャンセル";
				str_toast_NewProj = "生成されました。";
				str_projname_hint = "空欄またはファイルシステムにズレる文字列(/*<>\":￦?|\\)は許されません。";
				str_open_btn = "開く";
				str_delete_btn = "削除";
				str_rename_btn = "名前の変更";
				str_rename_title = "このプロジェクトの名前を変更します";
				str_about_menu = "Rabico! について";
				str_setting_menu = "Rabico! Webサイト";
				str_docs_menu = "ExampleDevの Webサイト";
				str_renamebtn = "プロジェクトカラー設定 - アプリ色設定は「送り出し設定」にあります。";
				str_home = "ホーム";
				str_projectlist = "プロジェクト";
				str_otheroption = "道具";
				str_youkosorabico = "Rabicoへようこそ!";
				str_1stcontest = "第1回Rabico!キャラクターアートコンテスト優勝作品";
				str_clicktopopup = "押して大きく見ることができます。";
				str_rule_title = "Rabico! 規則";
				str_rule_cont = "Rabico!はこのアプリに関連した全てのサービス(ゲームエンジン,ウェブサーバーサービスなど)をいいます。\n\nこのサービスを使用することは,当該サービスに該当するすべての規則に同意するものと見なされます。\n\nExampleDevはこのサービスを使用することによって発生するすべての問題は責任を負わないです。\n\nバグまたはエラーなどはExampleDevにレポートしてください。\n\n下記のサイトで個人情報保護政策,その他さらに詳しいルールを詳しくお読みいただけます。\n\nhttps://www.site.example/rabico/doc/rule";
				str_rule_ok = "始めましょう！";
				str_rule_exit = "アプリ終了";
				str_rule_thanks = "ご協力ありがとうございます。よい時間をお過ごしください！";
				str_rule_iagree = "規則に同意します。";
				str_rule_site = "サイト訪問";
				str_presstoexit = "後ろに行くボタンをもう一度押して終了します。";
				str_unabletoset = "使用できません。";
				
				
				
			}
			else { // English
				
				
				str_delete5 = "Warning";
				str_delete1 = "Are you sure want to delete \"";
				str_delete2 = "\" Project? This action cannot be undo.";
				str_delete3 = "Delete";
				str_delete4 = "Cancel";
				str_toast_delete = "Project Deleted.";
				str_NewProj1 = "New Project";
				str_NewProj2 = "Let's start your new journey! Please set the project name.";
				str_NewProj3 = "Done";
				str_NewProj4 = "Cancel";
				str_toast_NewProj = "Project created.";
				str_projname_hint = "Nothing is written or Invalid character (/*<>\":￦?|\\) is not allowed.";
				str_open_btn = "Open";
				str_delete_btn = "Delete";
				str_rename_btn = "Rename";
				str_rename_title = "Rename this project";
				str_about_menu = "Rabico! About";
				str_setting_menu = "Rabico! Web site";
				str_docs_menu = "ExampleDev's Web site";
				str_renamebtn = "Set Project Color - App color setting can be found in \"Export setting\".";
				str_home = "Home";
				str_projectlist = "Projects";
				str_otheroption = "Tools";
				str_youkosorabico = "Welcome to Rabico!";
				str_1stcontest = "The 1st Rabico! Character Art Contest Winner";
				str_clicktopopup = "Press the image to popup.";
				str_rule_title = "Rabico! Rule of usage";
				str_rule_cont = "Rabico! refers to all services associated with this app. (game engines, web server services, etc.)\n\nBy using these services, I assume that you accepted all the rules applicable to that service.\n\nExampleDev is not responsible for any problems arising from the use of this service.\n\nPlease report any bugs or errors to ExampleDev.\n\nRead more about privacy policies and other more detailed rules at the following:\n\nhttps://www.site.example/rabico/doc/rule";
				str_rule_ok = "Let's begin!";
				str_rule_exit = "Quit app";
				str_rule_thanks = "Thanks for your cooperation. Now have fun!";
				str_rule_iagree = "I agree with the rules";
				str_rule_site = "Visit site";
				str_presstoexit = "Press back button one more time to exit.";
				str_unabletoset = "Unable to use";
				
				
				
			}
		}
		textviewhome.setText(str_home);
		textviewprojects.setText(str_projectlist);
		textviewothers.setText(str_otheroption);
		textview4.setText(str_youkosorabico);
	}
	
	/**
	 * Builds the pause-menu scene list: a sceneInfo header followed by four text elements and one
	 * title image, in the same element format as the main menu. It then calls _TemplateProject1.
	 */
	private void _TemplateProject0() {
		pausemenu_scenetemp.put("dataType", "sceneInfo");
		pausemenu_scenetemp.put("pauseMenuShowable", "false");
		pausemenu_scenetemp.put("bg", "bg.png");
		pausemenu_scenetemp.put("onStart", "none");
		pausemenu_scenetemp.put("onBackPress", "exit");
		pausemenu_rbsd_temp.add(pausemenu_scenetemp);
		pausemenu_scenetemp0.clear();
		pausemenu_scenetemp0.put("dataType", "Text:Continue");
		pausemenu_scenetemp0.put("text", "Continue");
		pausemenu_scenetemp0.put("textColor", new Gson().toJson(black_rgba_tenplate));
		pausemenu_scenetemp0.put("textBold", "false");
		pausemenu_scenetemp0.put("textItalic", "false");
		pausemenu_scenetemp0.put("textSize", "15");
		pausemenu_scenetemp0.put("onClick", "Action:FinishScene");
		pausemenu_scenetemp0.put("onTouchDown", "none");
		pausemenu_scenetemp0.put("onTouchUp", "none");
		pausemenu_scenetemp0.put("height", "90");
		pausemenu_scenetemp0.put("width", "160");
		pausemenu_scenetemp0.put("positionX", "0");
		pausemenu_scenetemp0.put("positionY", "0");
		pausemenu_scenetemp0.put("positionZ", "0");
		pausemenu_scenetemp0.put("scaleX", "1");
		pausemenu_scenetemp0.put("scaleY", "1");
		pausemenu_scenetemp0.put("padding", new Gson().toJson(padding_template));
		pausemenu_scenetemp0.put("rotate", "0");
		pausemenu_scenetemp0.put("alpha", "1");
		pausemenu_scenetemp0.put("bgImage", "none");
		pausemenu_scenetemp0.put("bgColor", new Gson().toJson(white_rgba_template));
		pausemenu_rbsd_temp.add(pausemenu_scenetemp0);
		pausemenu_scenetemp1.clear();
		pausemenu_scenetemp1.put("dataType", "Text:SaveGame");
		pausemenu_scenetemp1.put("text", "Save Game");
		pausemenu_scenetemp1.put("textColor", new Gson().toJson(black_rgba_tenplate));
		pausemenu_scenetemp1.put("textBold", "false");
		pausemenu_scenetemp1.put("textItalic", "false");
		pausemenu_scenetemp1.put("textSize", "15");
		pausemenu_scenetemp1.put("onClick", "Action:Save");
		pausemenu_scenetemp1.put("onTouchDown", "none");
		pausemenu_scenetemp1.put("onTouchUp", "none");
		pausemenu_scenetemp1.put("height", "90");
		pausemenu_scenetemp1.put("width", "320");
		pausemenu_scenetemp1.put("positionX", "0");
		pausemenu_scenetemp1.put("positionY", "0");
		pausemenu_scenetemp1.put("positionZ", "0");
		pausemenu_scenetemp1.put("scaleX", "1");
		pausemenu_scenetemp1.put("scaleY", "1");
		pausemenu_scenetemp1.put("padding", new Gson().toJson(padding_template));
		pausemenu_scenetemp1.put("rotate", "0");
		pausemenu_scenetemp1.put("alpha", "1");
		pausemenu_scenetemp1.put("bgImage", "none");
		pausemenu_scenetemp1.put("bgColor", new Gson().toJson(white_rgba_template));
		pausemenu_rbsd_temp.add(pausemenu_scenetemp1);
		pausemenu_scenetemp2.clear();
		pausemenu_scenetemp2.put("dataType", "Text:LoadGame");
		pausemenu_scenetemp2.put("text", "Load Game");
		pausemenu_scenetemp2.put("textColor", new Gson().toJson(black_rgba_tenplate));
		pausemenu_scenetemp2.put("textBold", "false");
		pausemenu_scenetemp2.put("textItalic", "false");
		pausemenu_scenetemp2.put("textSize", "15");
		pausemenu_scenetemp2.put("onClick", "Action:Load");
		pausemenu_scenetemp2.put("onTouchDown", "none");
		pausemenu_scenetemp2.put("onTouchUp", "none");
		pausemenu_scenetemp2.put("height", "90");
		pausemenu_scenetemp2.put("width", "320");
		pausemenu_scenetemp2.put("positionX", "0");
		pausemenu_scenetemp2.put("positionY", "0");
		pausemenu_scenetemp2.put("positionZ", "0");
		pausemenu_scenetemp2.put("scaleX", "1");
		pausemenu_scenetemp2.put("scaleY", "1");
		pausemenu_scenetemp2.put("padding", new Gson().toJson(padding_template));
		pausemenu_scenetemp2.put("rotate", "0");
		pausemenu_scenetemp2.put("alpha", "1");
		pausemenu_scenetemp2.put("bgImage", "none");
		pausemenu_scenetemp2.put("bgColor", new Gson().toJson(white_rgba_template));
		pausemenu_rbsd_temp.add(pausemenu_scenetemp2);
		pausemenu_scenetemp3.clear();
		pausemenu_scenetemp3.put("dataType", "Text:Setting");
		pausemenu_scenetemp3.put("text", "Setting");
		pausemenu_scenetemp3.put("textColor", new Gson().toJson(black_rgba_tenplate));
		pausemenu_scenetemp3.put("textBold", "false");
		pausemenu_scenetemp3.put("textItalic", "false");
		pausemenu_scenetemp3.put("textSize", "15");
		pausemenu_scenetemp3.put("onClick", "Action:Setting");
		pausemenu_scenetemp3.put("onTouchDown", "none");
		pausemenu_scenetemp3.put("onTouchUp", "none");
		pausemenu_scenetemp3.put("height", "90");
		pausemenu_scenetemp3.put("width", "320");
		pausemenu_scenetemp3.put("positionX", "0");
		pausemenu_scenetemp3.put("positionY", "0");
		pausemenu_scenetemp3.put("positionZ", "0");
		pausemenu_scenetemp3.put("scaleX", "1");
		pausemenu_scenetemp3.put("scaleY", "1");
		pausemenu_scenetemp3.put("padding", new Gson().toJson(padding_template));
		pausemenu_scenetemp3.put("rotate", "0");
		pausemenu_scenetemp3.put("alpha", "1");
		pausemenu_scenetemp3.put("bgImage", "none");
		pausemenu_scenetemp3.put("bgColor", new Gson().toJson(white_rgba_template));
		pausemenu_rbsd_temp.add(pausemenu_scenetemp3);
		pausemenu_scenetemp4.clear();
		pausemenu_scenetemp4.put("dataType", "Image:Title");
		pausemenu_scenetemp4.put("image", "image.png");
		pausemenu_scenetemp4.put("imageType", "FIT_XY");
		pausemenu_scenetemp4.put("onClick", "none");
		pausemenu_scenetemp4.put("onTouchDown", "none");
		pausemenu_scenetemp4.put("onTouchUp", "none");
		pausemenu_scenetemp4.put("height", "180");
		pausemenu_scenetemp4.put("width", "320");
		pausemenu_scenetemp4.put("positionX", "0");
		pausemenu_scenetemp4.put("positionY", "0");
		pausemenu_scenetemp4.put("positionZ", "0");
		pausemenu_scenetemp4.put("scaleX", "1");
		pausemenu_scenetemp4.put("scaleY", "1");
		pausemenu_scenetemp4.put("padding", new Gson().toJson(padding_template));
		pausemenu_scenetemp4.put("rotate", "0");
		pausemenu_scenetemp4.put("alpha", "1");
		pausemenu_scenetemp4.put("bgImage", "none");
		pausemenu_scenetemp4.put("bgColor", new Gson().toJson(white_rgba_template));
		pausemenu_rbsd_temp.add(pausemenu_scenetemp4);
		_TemplateProject1();
	}
	
	/**
	 * Builds the video scene: a header whose start and back actions hold inline script text, and
	 * one video element sized 1920 × 1080. The same 1920 × 1080 is written to displayres.rb as the
	 * project's display size.
	 */
	private void _TemplateProject1() {
		video_scenetemp.put("dataType", "sceneInfo");
		video_scenetemp.put("pauseMenuShowable", "true");
		video_scenetemp.put("bg", "none");
		video_scenetemp.put("onStart", "DirectScript:/[{\"target\":\"Video:Video\",\"action\":\"start\",\"destiny\":\"\"}]\\;");
		video_scenetemp.put("onBackPress", "DirectScript:/[{\"target\":\"Video:Video\",\"action\":\"stop\",\"destiny\":\"\"}]\\;");
		video_rbsd_temp.add(video_scenetemp);
		video_scenetemp0.clear();
		video_scenetemp0.put("dataType", "Video:Video");
		video_scenetemp0.put("video", "video.mp4");
		video_scenetemp0.put("onVideoPlay", "none");
		video_scenetemp0.put("onVideoFinish", "Script:ScriptFile");
		video_scenetemp0.put("onClick", "none");
		video_scenetemp0.put("onTouchDown", "none");
		video_scenetemp0.put("onTouchUp", "none");
		video_scenetemp0.put("padding", new Gson().toJson(padding_template));
		video_scenetemp0.put("rotate", "0");
		video_scenetemp0.put("bgImage", "none");
		video_scenetemp0.put("bgColor", new Gson().toJson(transp_rgba_tenplate));
		video_scenetemp0.put("height", "1080");
		video_scenetemp0.put("width", "1920");
		video_scenetemp0.put("positionX", "0");
		video_scenetemp0.put("positionY", "0");
		video_scenetemp0.put("positionZ", "0");
		video_scenetemp0.put("scaleX", "1");
		video_scenetemp0.put("scaleY", "1");
		video_scenetemp0.put("alpha", "1");
		video_rbsd_temp.add(video_scenetemp0);
		displayres_temp.put("w", "1920");
		displayres_temp.put("h", "1080");
	}
	
	/**
	 * Combines three seek bar values into "#rrggbb" and paints the preview with it; red 238, green
	 * 145 and blue 145 give "#ee9191". A value above 255 would give three hex digits, which
	 * Color.parseColor rejects with an IllegalArgumentException.
	 */
	private void _getColor(final SeekBar _redBar, final SeekBar _greenBar, final SeekBar _blueBar, final View _colorPreview, final boolean _getHexColor) {
		double red = _redBar.getProgress();
		double green = _greenBar.getProgress();
		double blue = _blueBar.getProgress();
		String hex = String.format("#%02x%02x%02x", (int) red, (int) green, (int) blue);
		_colorPreview.setBackgroundColor(Color.parseColor(hex));
		if (_getHexColor) {
			temp_hexcolor = hex;
		}
	}
	
	
	/**
	 * The snackbar is anchored to the first child of the content frame. Its "OK" action has an
	 * empty handler, so pressing it only dismisses the bar.
	 */
	private void _createSnackBar(final String _message) {
		android.view.ViewGroup _snackBarView = (android.view.ViewGroup) ((android.view.ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
		Snackbar.make(_snackBarView, _message, Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		}).show();
	}
	
	
	/**
	 * Switches panels in two steps: the circles rescale over 200 ms and all three panels fade out
	 * over 100 ms, then a timer task 100 ms later swaps visibility and fades in only the chosen
	 * panel. Each page also sets the FAB, the header and the status bar color.
	 */
	private void _changeTab(final double _page) {
		circleAnimTime = 200;
		transitionAnimTime = 100;
		// Asking for the page already shown does nothing, so a repeated tap replays no animation.
		if (currentPage != _page) {
			// A pending home fade-in task is cancelled so it cannot make the home panel visible
			// after a quick switch to another page.
			if (timerHome != null) timerHome.cancel();
			if (_page == 0) {
				currentPage = _page;
				_fab.hide();
				_toggleActionBar(false);
				animCircleHome.setTarget(linearcirclehome);
				animCircleHome.setPropertyName("scaleX");
				animCircleHome.setFloatValues((float) linearcirclehome.getScaleX(), (float) 1);
				animCircleHome.setDuration((int) (circleAnimTime));
				animCircleHome.start();
				animCircleHomeY.setTarget(linearcirclehome);
				animCircleHomeY.setPropertyName("scaleY");
				animCircleHomeY.setFloatValues((float) linearcirclehome.getScaleY(), (float) 1);
				animCircleHomeY.setDuration((int) (circleAnimTime));
				animCircleHomeY.start();
				animCircleProjects.setTarget(linearcircleprojects);
				animCircleProjects.setPropertyName("scaleX");
				animCircleProjects.setFloatValues((float) linearcircleprojects.getScaleX(), (float) 0);
				animCircleProjects.setDuration((int) (circleAnimTime));
				animCircleProjects.start();
				animCircleProjectsY.setTarget(linearcircleprojects);
				animCircleProjectsY.setPropertyName("scaleY");
				animCircleProjectsY.setFloatValues((float) linearcircleprojects.getScaleY(), (float) 0);
				animCircleProjectsY.setDuration((int) (circleAnimTime));
				animCircleProjectsY.start();
				animCircleOthers.setTarget(linearcircleothers);
				animCircleOthers.setPropertyName("scaleX");
				animCircleOthers.setFloatValues((float) linearcircleothers.getScaleX(), (float) 0);
				animCircleOthers.setDuration((int) (circleAnimTime));
				animCircleOthers.start();
				animCircleOthersY.setTarget(linearcircleothers);
				animCircleOthersY.setPropertyName("scaleY");
				animCircleOthersY.setFloatValues((float) linearcircleothers.getScaleY(), (float) 0);
				animCircleOthersY.setDuration((int) (circleAnimTime));
				animCircleOthersY.start();
				// All three panels fade out, including ones already GONE, so the outgoing panel
				// fades whichever page it was.
				animHome.setTarget(linearmain);
				animHome.setPropertyName("alpha");
				animHome.setFloatValues((float) 1, (float) 0);
				animHome.setDuration((int) (transitionAnimTime));
				animHome.start();
				animProjects.setTarget(linearprojectlist);
				animProjects.setPropertyName("alpha");
				animProjects.setFloatValues((float) 1, (float) 0);
				animProjects.setDuration((int) (transitionAnimTime));
				animProjects.start();
				animOthers.setTarget(lineartools);
				animOthers.setPropertyName("alpha");
				animOthers.setFloatValues((float) 1, (float) 0);
				animOthers.setDuration((int) (transitionAnimTime));
				animOthers.start();
				timerHome = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								animHome.setTarget(linearmain);
								animHome.setPropertyName("alpha");
								animHome.setFloatValues((float) 0, (float) 1);
								animHome.setDuration((int) (transitionAnimTime));
								animHome.start();
								linearprojectlist.setVisibility(View.GONE);
								linearmain.setVisibility(View.VISIBLE);
								lineartools.setVisibility(View.GONE);
								_animStatusBar(false);
							}
						});
					}
				};
				// The fade-in waits transitionAnimTime (100 ms), the length of the fade-out, so
				// the panel swap happens just as the old panel reaches alpha 0.
				_timer.schedule(timerHome, (int)(transitionAnimTime));
			}
			// The projects page shows the FAB and turns the status bar white; the header slides in
			// later, inside the timer task.
			if (_page == 1) {
				currentPage = _page;
				_fab.show();
				_animStatusBar(true);
				animCircleHome.setTarget(linearcirclehome);
				animCircleHome.setPropertyName("scaleX");
				animCircleHome.setFloatValues((float) linearcirclehome.getScaleX(), (float) 0);
				animCircleHome.setDuration((int) (circleAnimTime));
				animCircleHome.start();
				animCircleHomeY.setTarget(linearcirclehome);
				animCircleHomeY.setPropertyName("scaleY");
				animCircleHomeY.setFloatValues((float) linearcirclehome.getScaleY(), (float) 0);
				animCircleHomeY.setDuration((int) (circleAnimTime));
				animCircleHomeY.start();
				animCircleProjects.setTarget(linearcircleprojects);
				animCircleProjects.setPropertyName("scaleX");
				animCircleProjects.setFloatValues((float) linearcircleprojects.getScaleX(), (float) 1);
				animCircleProjects.setDuration((int) (circleAnimTime));
				animCircleProjects.start();
				animCircleProjectsY.setTarget(linearcircleprojects);
				animCircleProjectsY.setPropertyName("scaleY");
				animCircleProjectsY.setFloatValues((float) linearcircleprojects.getScaleY(), (float) 1);
				animCircleProjectsY.setDuration((int) (circleAnimTime));
				animCircleProjectsY.start();
				animCircleOthers.setTarget(linearcircleothers);
				animCircleOthers.setPropertyName("scaleX");
				animCircleOthers.setFloatValues((float) linearcircleothers.getScaleX(), (float) 0);
				animCircleOthers.setDuration((int) (circleAnimTime));
				animCircleOthers.start();
				animCircleOthersY.setTarget(linearcircleothers);
				animCircleOthersY.setPropertyName("scaleY");
				animCircleOthersY.setFloatValues((float) linearcircleothers.getScaleY(), (float) 0);
				animCircleOthersY.setDuration((int) (circleAnimTime));
				animCircleOthersY.start();
				animHome.setTarget(linearmain);
				animHome.setPropertyName("alpha");
				animHome.setFloatValues((float) 1, (float) 0);
				animHome.setDuration((int) (transitionAnimTime));
				animHome.start();
				animProjects.setTarget(linearprojectlist);
				animProjects.setPropertyName("alpha");
				animProjects.setFloatValues((float) 1, (float) 0);
				animProjects.setDuration((int) (transitionAnimTime));
				animProjects.start();
				animOthers.setTarget(lineartools);
				animOthers.setPropertyName("alpha");
				animOthers.setFloatValues((float) 1, (float) 0);
				animOthers.setDuration((int) (transitionAnimTime));
				animOthers.start();
				timeProjects = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								animProjects.setTarget(linearprojectlist);
								animProjects.setPropertyName("alpha");
								animProjects.setFloatValues((float) 0, (float) 1);
								animProjects.setDuration((int) (transitionAnimTime));
								animProjects.start();
								linearprojectlist.setVisibility(View.VISIBLE);
								linearmain.setVisibility(View.GONE);
								lineartools.setVisibility(View.GONE);
								// Both the projects and tools pages show the header; only home
								// hides it.
								_toggleActionBar(true);
							}
						});
					}
				};
				_timer.schedule(timeProjects, (int)(transitionAnimTime));
			}
			if (_page == 2) {
				currentPage = _page;
				_fab.hide();
				_animStatusBar(true);
				animCircleHome.setTarget(linearcirclehome);
				animCircleHome.setPropertyName("scaleX");
				animCircleHome.setFloatValues((float) linearcirclehome.getScaleX(), (float) 0);
				animCircleHome.setDuration((int) (circleAnimTime));
				animCircleHome.start();
				animCircleHomeY.setTarget(linearcirclehome);
				animCircleHomeY.setPropertyName("scaleY");
				animCircleHomeY.setFloatValues((float) linearcirclehome.getScaleY(), (float) 0);
				animCircleHomeY.setDuration((int) (circleAnimTime));
				animCircleHomeY.start();
				animCircleProjects.setTarget(linearcircleprojects);
				animCircleProjects.setPropertyName("scaleX");
				animCircleProjects.setFloatValues((float) linearcircleprojects.getScaleX(), (float) 0);
				animCircleProjects.setDuration((int) (circleAnimTime));
				animCircleProjects.start();
				animCircleProjectsY.setTarget(linearcircleprojects);
				animCircleProjectsY.setPropertyName("scaleY");
				animCircleProjectsY.setFloatValues((float) linearcircleprojects.getScaleY(), (float) 0);
				animCircleProjectsY.setDuration((int) (circleAnimTime));
				animCircleProjectsY.start();
				animCircleOthers.setTarget(linearcircleothers);
				animCircleOthers.setPropertyName("scaleX");
				animCircleOthers.setFloatValues((float) linearcircleothers.getScaleX(), (float) 1);
				animCircleOthers.setDuration((int) (circleAnimTime));
				animCircleOthers.start();
				animCircleOthersY.setTarget(linearcircleothers);
				animCircleOthersY.setPropertyName("scaleY");
				animCircleOthersY.setFloatValues((float) linearcircleothers.getScaleY(), (float) 1);
				animCircleOthersY.setDuration((int) (circleAnimTime));
				animCircleOthersY.start();
				animHome.setTarget(linearmain);
				animHome.setPropertyName("alpha");
				animHome.setFloatValues((float) 1, (float) 0);
				animHome.setDuration((int) (transitionAnimTime));
				animHome.start();
				animProjects.setTarget(linearprojectlist);
				animProjects.setPropertyName("alpha");
				animProjects.setFloatValues((float) 1, (float) 0);
				animProjects.setDuration((int) (transitionAnimTime));
				animProjects.start();
				animOthers.setTarget(lineartools);
				animOthers.setPropertyName("alpha");
				animOthers.setFloatValues((float) 1, (float) 0);
				animOthers.setDuration((int) (transitionAnimTime));
				animOthers.start();
				timeOthers = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								animOthers.setTarget(lineartools);
								animOthers.setPropertyName("alpha");
								animOthers.setFloatValues((float) 0, (float) 1);
								animOthers.setDuration((int) (transitionAnimTime));
								animOthers.start();
								linearprojectlist.setVisibility(View.GONE);
								linearmain.setVisibility(View.GONE);
								lineartools.setVisibility(View.VISIBLE);
								_toggleActionBar(true);
							}
						});
					}
				};
				_timer.schedule(timeOthers, (int)(transitionAnimTime));
			}
		}
	}
	
	
	/**
	 * The header slides down from −height to 0 when shown. When hidden it slides back up and is
	 * set to GONE 100 ms later, matching the slide duration. linear7 is GONE until its first show,
	 * and a view that has not been laid out reports a height of 0, in which case the slide covers
	 * no distance.
	 */
	private void _toggleActionBar(final boolean _showActionBar) {
		ActionBarHeight = linear7.getHeight();
		if (_showActionBar) {
			if (!ActionBarVisible) {
				linear7.setVisibility(View.VISIBLE);
				ActionBarAnim.setTarget(linear7);
				ActionBarAnim.setPropertyName("translationY");
				ActionBarAnim.setFloatValues((float)(ActionBarHeight * (-1)), (float)0);
				ActionBarAnim.setDuration(100);
				ActionBarAnim.setInterpolator(new DecelerateInterpolator());
				ActionBarAnim.start();
				ActionBarVisible = true;
			}
		}
		else {
			if (ActionBarVisible) {
				ActionBarAnim.setTarget(linear7);
				ActionBarAnim.setPropertyName("translationY");
				ActionBarAnim.setFloatValues((float)0, (float)(ActionBarHeight * (-1)));
				ActionBarAnim.setDuration(100);
				ActionBarAnim.setInterpolator(new DecelerateInterpolator());
				ActionBarAnim.start();
				ActionBarVisible = false;
				ActionBarTimer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								linear7.setVisibility(View.GONE);
							}
						});
					}
				};
				_timer.schedule(ActionBarTimer,(int)(100));
			}
		}
	}
	
	
	/**
	 * true animates the status bar to white over 100 ms and sets the light-status-bar flag for
	 * dark icons; false animates it to the pink color and clears only that flag, leaving other
	 * system UI flags as they are. ofArgb interpolates each color channel separately.
	 */
	private void _animStatusBar(final boolean _contrast) {
		int colorFrom = getWindow().getStatusBarColor();
		if (_contrast) {
			ValueAnimator colorAnimation = ValueAnimator.ofArgb(colorFrom, Color.parseColor(colorNormal));
			colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					getWindow().setStatusBarColor((int) animator.getAnimatedValue());
				}
			});
			colorAnimation.setDuration(100);
			colorAnimation.start();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
		else {
			ValueAnimator colorAnimation = ValueAnimator.ofArgb(colorFrom, Color.parseColor(colorRabico));
			colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					getWindow().setStatusBarColor((int) animator.getAnimatedValue());
				}
			});
			colorAnimation.setDuration(100);
			colorAnimation.start();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				View decor = getWindow().getDecorView();
				int flags = decor.getSystemUiVisibility();
				flags = flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				decor.setSystemUiVisibility(flags);
			}
		}
	}
	
	
	/**
	 * Shows the rules dialog until "RuleAccept" is stored; otherwise it only shows the stored
	 * acceptance time. Acceptance saves "Accepted" and a timestamp of year, month, day, AM/PM
	 * marker and 12-hour time, formatted with the device's default locale.
	 */
	private void _checkAccept() {
		if (currentProject.getString("RuleAccept", "").equals("")) {
			RuleAcceptDialog.setTitle(str_rule_title);
			RuleAcceptDialog.setMessage(str_rule_cont);
			LinearLayout inputBoxWrapper = new LinearLayout(ListGamesActivity.this);
			inputBoxWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			inputBoxWrapper.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			CheckBox checkbox1 = new CheckBox(this);
			LinearLayout.LayoutParams lparam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lparam1.leftMargin = Math.round(24*dm.density);
			lparam1.rightMargin = Math.round(24*dm.density);
			lparam1.topMargin = Math.round(24*dm.density);
			lparam1.bottomMargin = Math.round(24*dm.density);
			checkbox1.setLayoutParams(lparam1);
			inputBoxWrapper.addView(checkbox1);
			RuleAcceptDialog.setView(inputBoxWrapper);
			RuleAcceptDialog.setCancelable(false);
			checkbox1.setText(str_rule_iagree);
			RuleAcceptDialog.setPositiveButton(str_rule_ok, (_dialog, _which) -> {
				if (checkbox1.isChecked()) {
					util.showMessage(getApplicationContext(), str_rule_thanks);
					RuleAcceptDateGrab = Calendar.getInstance();
					currentProject.edit().putString("RuleAccept", "Accepted").commit();
					currentProject.edit().putString("RuleAcceptDate", new SimpleDateFormat("yyyy MM dd a hh:mm:ss").format(RuleAcceptDateGrab.getTime())).commit();
					textview11.setText(currentProject.getString("RuleAcceptDate", ""));
				}
				else {
					// Pressing OK without the box ticked ends the process with status 1, as the
					// Exit button does.
					System.exit(1);
				}
			});
			RuleAcceptDialog.setNegativeButton(str_rule_exit, (_dialog, _which) -> {
				System.exit(1);
			});
			RuleAcceptDialog.setNeutralButton(str_rule_site, (_dialog, _which) -> {
				RuleSiteIntent.setAction(Intent.ACTION_VIEW);
				RuleSiteIntent.setData(Uri.parse("https://www.site.example/rabico/rule"));
				// The activity is finished before the browser opens, so leaving the browser does
				// not return here, and because "RuleAccept" is still unset the dialog appears
				// again on the next launch.
				finish();
				startActivity(RuleSiteIntent);
			});
			RuleAcceptDialog.setIcon(R.drawable.ic_info_outline_black);
			AlertDialog dialog = RuleAcceptDialog.create();
			dialog.show();
			// The checkbox enables or disables the OK button on every tap, so the button follows
			// the box's ticked state.
			checkbox1.setOnClickListener(
			(view) -> {
				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				if (checkbox1.isChecked()) {
					b.setEnabled(true);
				}
				else {
					b.setEnabled(false);
				}
			});
			// AlertDialog creates its buttons only when shown, so OK can only be disabled after
			// show(); it starts disabled until the box is ticked.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		}
		else {
			textview11.setText(currentProject.getString("RuleAcceptDate", ""));
		}
	}
	
	
	/**
	 * The header drops from a quarter of the screen height above, the tabs rise from a quarter
	 * below, and the main area fades in, all over 250 ms. On a 2000 px tall display the offsets
	 * are −500 and 500 px, using integer division.
	 */
	private void _startIntro(final View _wellcome, final View _linearmain, final View _tabs) {
		ValueAnimator colorAnimation = ValueAnimator.ofArgb(getWindow().getStatusBarColor(), Color.parseColor("#EE9191"));
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				getWindow().setStatusBarColor((int) animator.getAnimatedValue());
			}
		});
		colorAnimation.setDuration(250);
		colorAnimation.start();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = getWindow().getDecorView();
			int flags = decor.getSystemUiVisibility();
			flags = flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decor.setSystemUiVisibility(flags);
		}
		introAni1.setTarget(_wellcome);
		introAni1.setPropertyName("translationY");
		introAni1.setDuration(250);
		introAni1.setFloatValues((float)((util.getDisplayHeightPixels(getApplicationContext()) / 4) * (-1)), (float)0);
		introAni1.setInterpolator(new DecelerateInterpolator());
		introAni1.start();
		introAni2.setTarget(_linearmain);
		introAni2.setPropertyName("alpha");
		introAni2.setDuration(250);
		introAni2.setFloatValues((float)0, (float)1);
		introAni2.setInterpolator(new DecelerateInterpolator());
		introAni2.start();
		introAni3.setTarget(_tabs);
		introAni3.setPropertyName("translationY");
		introAni3.setDuration(250);
		introAni3.setFloatValues((float)(util.getDisplayHeightPixels(getApplicationContext()) / 4), (float)0);
		introAni3.setInterpolator(new DecelerateInterpolator());
		introAni3.start();
	}
	
	
	/**
	 * Reuses changelogDialog for any plain message; the only button is labelled with str_NewProj3,
	 * the localized confirm word, and just closes the dialog.
	 */
	private void _showSimpleDialog(final String _message) {
		changelogDialog.setMessage(_message);
		changelogDialog.setPositiveButton(str_NewProj3, (_dialog, _which) -> {
			
		});
		changelogDialog.create().show();
	}
	
	
	/**
	 * Picks localized strings with the same display-language test as _setLanguage and shows where
	 * the error happened and its text. Ignore closes the dialog, Report copies the message to the
	 * clipboard, and Exit ends the process with status 1.
	 */
	private void _errorDialog(final String _whereError, final String _stacktrace) {
		language = Locale.getDefault().getDisplayLanguage(); if (language.contains("한국")){ // Korean
			
			
			errorStr_title = "에러가 발생하였습니다.";
			errorStr_body1 = "Rabico! 앱의 내부 코드에서 문제가 발생하였습니다. 아래 로그 내용을 확인하시어 혹시 잘못된 데이터의 문제일경우 수정을 권장드립니다.\n\n무시는 에러를 무시하고 계속 진행합니다.\n종료는 프로세스를 종료합니다. (저장되지 않은 사항 잃을 수 있음)\n\n로그 -\n에러 발생 원인: ";
			errorStr_body2 = "\n자세한 정보: ";
			errorStr_ignore = "무시";
			errorStr_reportError = "에러 전송";
			errorStr_terminate = "종료";
			
			
			
		}
		else {
			if (language.contains("日本")){ // Japanese
				
				
				errorStr_title = "エラーが発生しました。";
				errorStr_body1 = "Rabico!アプリの内部コードでエラーが発生しました。下記の情報を確認し、可能であれば問題を修正してください。\n\n無視はエラーを無視してアプリを続行します。\nエラー送信はエラー情報をメールアプリで開きます。\n終了はアプリを終了します。（保存されていないデータは失われます）\n\nエラー情報 -\n発生箇所: ";
				errorStr_body2 = "\n詳細情報: ";
				errorStr_ignore = "無視";
				errorStr_reportError = "エラー送信";
				errorStr_terminate = "終了";
				
				
				
			}
			else { // English
				
				
				errorStr_title = "Error has occured.";
				errorStr_body1 = "Internal code of Rabico! application has occured an error. Please check the information below and fix the issue if possible.\n\nIgnore will bypass error and keep the application open.\nReport will open an email app with error information.\nExit will terminate the application. (Unsaved data will loss)\n\nError information-\nOccured by: ";
				errorStr_body2 = "\nMore information: ";
				errorStr_ignore = "Ignore";
				errorStr_reportError = "Report";
				errorStr_terminate = "Exit";
				
				
				
			}
		}
		
		exceptionDialog.setTitle(errorStr_title);
		// The message is built as body1 + location + body2 + exception text; the Report button
		// copies exactly this same string.
		exceptionDialog.setMessage(errorStr_body1.concat(_whereError.concat(errorStr_body2.concat(_stacktrace))));
		exceptionDialog.setPositiveButton(errorStr_ignore, (_dialog, _which) -> {
			
		});
		exceptionDialog.setNegativeButton(errorStr_reportError, (_dialog, _which) -> {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("clipboard", errorStr_body1.concat(_whereError.concat(errorStr_body2.concat(_stacktrace))));
			clipboard.setPrimaryClip(clip);
			util.showMessage(getApplicationContext(), "Error Message Copied.");
		});
		exceptionDialog.setNeutralButton(errorStr_terminate, (_dialog, _which) -> {
			System.exit(1);
		});
		exceptionDialog.create().show();
	}
	
	
	/**
	 * Replaces the three original selection buttons with a BottomNavigationView inside linear1.
	 * The menu item ids 0, 1 and 2 equal the page numbers passed to _changeTab, and the labels
	 * come from _setLanguage, which must run first.
	 */
	private void _bottomNavigation() {
		linearselectionhome.setVisibility(View.GONE);
		linearselectionlist.setVisibility(View.GONE);
		linearselectionother.setVisibility(View.GONE);
		BottomNavigationView bottomnav = new BottomNavigationView(this);
		bottomnav.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		linear1.addView(bottomnav);
		ViewCompat.setTranslationZ(linear1, (float) 10);
		linear1.setElevation(8 * getResources().getDisplayMetrics().density);
		Menu menu = bottomnav.getMenu();
		menu.add(0, 0, 0, str_home).setIcon(R.drawable.ic_home_black);
		menu.add(0, 1, 0, str_projectlist).setIcon(R.drawable.ic_format_list_bulleted_black);
		menu.add(0, 2, 0, str_otheroption).setIcon(R.drawable.ic_more_horiz_black);
		// Returning true marks the tapped item as selected in the bar.
		bottomnav.setOnNavigationItemSelectedListener(item -> {
			switch(item.getItemId()) {
				case 0:
				_changeTab(0);
				break;
				
				case 1:
				_changeTab(1);
				break;
				
				case 2:
				_changeTab(2);
				break;
				
				default:
				break;
			}
			return true;
		});
	}
	
	
	private void _setChangelog() {
		
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	
	/**
	 * Returns a value from _min to _max inclusive: with 3 and 5, nextInt(3) gives 0 to 2, shifted
	 * to 3 to 5. If _max is less than _min the bound is not positive and nextInt throws
	 * IllegalArgumentException.
	 */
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
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	
	/**
	 * Adapter over ProjListMap. Each row shows a folder name on a background in the project's own
	 * color, and its settings icon opens a menu to open, rename or delete that project.
	 */
	public class ListviewprojectlistAdapter extends BaseAdapter {
		
		final ListGamesActivity listGamesActivity = ListGamesActivity.this;
		ArrayList<HashMap<String, Object>> _data;
		
		/**
		 * Keeps the list reference without copying it; _loadList clears and refills that same
		 * list, then installs a new adapter.
		 */
		public ListviewprojectlistAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.gamelist, null);
			}
			
			final LinearLayout lineardraw = (LinearLayout) _view.findViewById(R.id.lineardrawbg);
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			if (textview1.getTag() == null) textview1.setTag(textview1.getTextColors());
			if (imageview1.getTag() == null) imageview1.setTag(imageview1.getDrawable());
			
			try{
				textview1.setText(_data.get((int)_position).get("dirname").toString());
				// The menu's buttons are looked up across ids: button2 comes from R.id.button3 and
				// is Rename, and button3 comes from R.id.button2 and is Delete.
				imageview1.setOnClickListener((_view1) -> {
					AlertDialog dialog = new AlertDialog.Builder(ListGamesActivity.this).create();
					View convertView = (View) getLayoutInflater().inflate(R.layout.resourcemenu, null);
					dialog.setView(convertView);
					ImageView menuImageview = (ImageView)convertView.findViewById(R.id.imageview1);
					TextView menuTextview = (TextView)convertView.findViewById(R.id.textview1);
					Button button1 = (Button)convertView.findViewById(R.id.button1);
					Button button2 = (Button)convertView.findViewById(R.id.button3);
					Button button3 = (Button)convertView.findViewById(R.id.button2);
					menuImageview.setImageResource(R.drawable.ic_games_black);
					menuTextview.setText(_data.get((int)_position).get("dirname").toString());
					button1.setText(str_open_btn);
					button2.setText(str_rename_btn);
					button3.setText(str_delete_btn);
					// Open does the same as a row tap: it stores the folder name under
					// "currentProject", starts ProjectmainActivity and closes the menu.
					button1.setOnClickListener((view) -> {
						currentProject.edit().putString("currentProject", ProjListMap.get((int)_position).get("dirname").toString()).commit();
						openProjectIntent.setClass(getApplicationContext(), ProjectmainActivity.class);
						startActivity(openProjectIntent);
						dialog.cancel();
					});
					// Rename closes the menu and opens a dialog with its own field, error label
					// and watcher, reusing renProjDialog. The listeners capture _position, so they
					// act on the row the menu was opened from.
					button2.setOnClickListener((view) -> {
						renProjDialog.setTitle(str_rename_title);
						renProjDialog.setMessage(" ");
						LinearLayout inputBoxWrapper = new LinearLayout(ListGamesActivity.this);
						inputBoxWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						inputBoxWrapper.setOrientation(LinearLayout.VERTICAL);
						DisplayMetrics dm = getResources().getDisplayMetrics();
						EditText editText1 = new EditText(ListGamesActivity.this);
						LinearLayout.LayoutParams lparam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lparam1.leftMargin = Math.round(24*dm.density);
						lparam1.rightMargin = Math.round(24*dm.density);
						editText1.setTextColor(Color.BLACK);
						editText1.setLayoutParams(lparam1);
						editText1.setBackgroundColor(Color.parseColor("#E0E0E0"));
						TextView errorText = new TextView(ListGamesActivity.this);
						errorText.setPadding(Math.round(24*dm.density), Math.round(8*dm.density), 0, 0);
						errorText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
						errorText.setText(str_unabletoset);
						inputBoxWrapper.addView(editText1);
						inputBoxWrapper.addView(errorText);
						
						errorText.setTextColor(Color.RED);
						renProjDialog.setView(inputBoxWrapper);
						renProjDialog.setCancelable(true);
						editText1.setHint(str_projname_hint);
						// The folder is renamed with File.renameTo. When it returns false a
						// snackbar reports the name as unusable; in both cases the list is
						// rescanned.
						renProjDialog.setPositiveButton(str_NewProj3, (_dialog, _which) -> {
							outputRenameProj = editText1.getText().toString();
							if (ableRenameP) {
								if (outputRenameProj.replace(" ", "").length() >= 1) {
									temp_oldfolderS = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(_data.get((int)_position).get("dirname").toString()));
									temp_newfolderS = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outputRenameProj));
									if (!new File(temp_oldfolderS).renameTo(new File(temp_newfolderS))) {
										_createSnackBar(str_unabletoset);
									}
									dialog.cancel();
									_loadList();
								}
							}
						});
						renProjDialog.setNegativeButton(str_NewProj4, (_dialog, _which) -> {
							
						});
						renProjDialog.setIcon(R.drawable.ic_text_format_black);
						editText1.setText("");
						// The menu dialog is dismissed before the rename dialog is created, so
						// only one dialog is visible.
						dialog.dismiss();
						AlertDialog d = renProjDialog.create();
						// Only allows a new name that is free, differs from the current one and contains no characters the file system rejects
						editText1.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
								// With a folder "Demo" present, typing "Demo" is refused as taken;
								// renaming "Quest" to "Quest" is refused as unchanged; "Quest 2"
								// is accepted if free and hides the error label.
								final String _charSeq = _param1.toString();
								getRPname_temp = _charSeq;
								if (FileUtil.isExistDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(getRPname_temp)))
								|| 
								(getRPname_temp.contains("\\") 
								|| (getRPname_temp.contains("\"")
								|| (getRPname_temp.contains("<")
								|| (getRPname_temp.contains(">")
								|| (getRPname_temp.contains("*")
								|| (getRPname_temp.contains(":")
								|| (getRPname_temp.contains("?")
								|| (getRPname_temp.contains("/")
								|| (getRPname_temp.contains("|")
								|| (getRPname_temp.contains("￦")))))))))))
								) {
									ableRenameP = false;
									errorText.setVisibility(View.VISIBLE);
								}
								else {
									if (getRPname_temp.equals(_data.get((int)_position).get("dirname").toString())) {
										ableRenameP = false;
										errorText.setVisibility(View.VISIBLE);
									}
									else {
										ableRenameP = true;
										errorText.setVisibility(View.GONE);
									}
								}
							}
							
							@Override
							public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
								
							}
							
							@Override
							public void afterTextChanged(Editable _param1) {
								
							}
						});
						d.show();
					});
					// Delete asks for confirmation with the folder name inserted between the two
					// localized message parts. Confirming deletes the folder through
					// FileUtil.deleteFile, rescans the list, shows a snackbar and closes the menu.
					button3.setOnClickListener((view) -> {
						deleteWarningDialog.setTitle(str_delete5);
						deleteWarningDialog.setMessage(str_delete1.concat(_data.get((int)_position).get("dirname").toString().concat(str_delete2)));
						deleteWarningDialog.setPositiveButton(str_delete3, (_dialog, _which) -> {
							FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(_data.get((int)_position).get("dirname").toString())));
							_loadList();
							_createSnackBar(str_toast_delete);
							dialog.cancel();
						});
						deleteWarningDialog.setNegativeButton(str_delete4, (_dialog, _which) -> {
							
						});
						deleteWarningDialog.create().show();
					});
					// requestWindowFeature must be called before show(), so the menu window is
					// created without a title area.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(true);
					dialog.show();
				});
				try{
					// temp_readcolormap is one field shared by every row, so it holds the colors
					// of whichever row was bound last. If this row's colorinfo.rb cannot be read
					// or parsed, or lacks a valid colorProject, the row is relabelled and drawn
					// in colorRabico.
					temp_readcolormap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(_data.get((int)_position).get("dirname").toString().concat("/colorinfo.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
					Color.parseColor(temp_readcolormap.get("colorProject").toString());
				}catch (Exception e){
					// A fallback map holding only colorProject set to colorRabico lets the drawing
					// code below run with the brand color for this row.
					temp_readcolormap = new HashMap<>();
					temp_readcolormap.put("colorProject", colorRabico);
					textview1.setText("This project is corrupt.");
					textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/default_font.ttf"), Typeface.ITALIC);
				}
				
				// colorProject must be a string that Color.parseColor accepts, such as the
				// "#ee9191" written by the new-project template. A missing key or any other format
				// was replaced by colorRabico above. Both gradient stops are the same color, so
				// the row gets a flat fill with rounded corners.
				int[] rahico = {Color.parseColor(temp_readcolormap.get("colorProject").toString()), Color.parseColor(temp_readcolormap.get("colorProject").toString())};
				// A 30 px corner radius and a 4 dp elevation give each row a rounded, raised card.
				android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BR_TL, rahico);
				GG.setStroke((int) 0, Color.WHITE);
				GG.setCornerRadius((float) 30);
				lineardraw.setBackground(GG);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					lineardraw.setElevation(4 * getResources().getDisplayMetrics().density);
				}
				// Dark project colors get white text and icon
				if ((Color.red(Color.parseColor(temp_readcolormap.get("colorProject").toString())) +  Color.green(Color.parseColor(temp_readcolormap.get("colorProject").toString()))) +  Color.blue(Color.parseColor(temp_readcolormap.get("colorProject").toString()))  < 383) {
					textview1.setTextColor((int) 0xFFFFFFFF);
					imageview1.setImageResource(R.drawable.ic_settings_white);
				}
				else {
					// The saved tags restore the inflated defaults, which matters when this
					// recycled view last showed a dark project.
					textview1.setTextColor((ColorStateList) textview1.getTag());
					imageview1.setImageDrawable((android.graphics.drawable.Drawable) imageview1.getTag());
				}
			}catch (Exception e){
				temp_errorLog = e.toString();
				_errorDialog("Gathering Project Information", temp_errorLog);
			}
			
			return _view;
		}
	}
}
