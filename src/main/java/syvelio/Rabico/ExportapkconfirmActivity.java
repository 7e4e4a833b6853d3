/*
 * Presents the export-confirmation screen for the project named in the currentProject preferences
 * and decides whether an export may start. onCreate binds the views, and initializeLogic runs once
 * read-storage permission is settled: it loads the screen's strings, styles the bars, calls
 * _getSetting and builds a four-tab bottom bar. _getSetting waits for an OpenServerClient
 * auto-login. It then reads exportsetting.rb, checks the icon, runs _checkError over scripts,
 * characters and scenes, and starts KeyCheckThread. Each failed check clears the shared canExport
 * flag, which KeyCheckThread reads to decide whether to show the export button; currentPage tells
 * that button whether to export an APK or an AAB.
 */
package syvelio.Rabico;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Several fields are package-private or public rather than private because KeyCheckThread reads
 * and writes them directly, both from its own thread and from runnables it posts.
 */
public class ExportapkconfirmActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	
	FloatingActionButton _fab;
	TextView warning;
	private LinearLayout layout;
	private LinearLayout linear1;
	private LinearLayout linear5;
	private LinearLayout linearappicon;
	private LinearLayout linear3;
	private TextView appname;
	private TextView packagename;
	private TextView versionname;
	private TextView versioncode;
	private LinearLayout linear9;
	private LinearLayout linear11;
	private LinearLayout linear13;
	private ImageView licenceagreecheck;
	private TextView textview6;
	ImageView imageview6;
	TextView textview7;
	Button button12;
	private LinearLayout ll_android;
	private LinearLayout ll_androidaab;
	private LinearLayout ll_windows;
	private LinearLayout ll_java;
	private TextView textview4;
	private TextView textview11;
	private TextView textview12;
	private TextView textview13;
	private TextView textview14;
	
	OpenServerClient osc;
	SharedPreferences currentProject;
	private String addOutputString = "";
	private HashMap<String, Object> exportOptionMap = new HashMap<>();
	private String errorLogOut = "";
	/**
	 * Starts true and is set true again after each successful login; the licence, icon,
	 * option-file, error and keystore checks can only clear it, so any single failure keeps the
	 * export button hidden.
	 */
	boolean canExport = true;
	private String appiconpath = "";
	private String systemArchitecture = "";
	/**
	 * Reused by KeyCheckThread's button handler, which points it at ExportapkActivity before
	 * starting it.
	 */
	Intent startExportIntent = new Intent();
	private WebView rosclient;
	private String str_apk = "";
	private String str_aab = "";
	private String str_exe = "";
	private String str_jar = "";
	private String str_pleasewait = "";
	private String str_notagreed = "";
	private String str_noicon = "";
	private String str_fixgameerror = "";
	private String str_missingoption = "";
	String str_missingkeystore = "";
	String str_generatekeystore = "";
	String str_foundkeystore = "";
	private String str_nologin = "";
	private String str_view_agreed = "";
	private String str_view_keystore = "";
	private String str_view_apk_betawarning = "";
	private String str_view_apk_desc = "";
	private String str_view_apk_trademark = "";
	private String str_view_exe_desc = "";
	private String str_view_jar_desc = "";
	/**
	 * Fade duration in milliseconds for tab changes; it stays 0 until the first _changeTab call
	 * sets it to 100, which is also the delay before the new panel appears.
	 */
	public int transitionAnimTime = 0;
	/**
	 * Index of the visible tab: 0 APK, 1 AAB, 2 EXE, 3 JAR, matching the menu item ids. It starts
	 * at 0 because initializeLogic shows only ll_android.
	 */
	public int currentPage = 0;
	
	/**
	 * One animator per panel, reused for both the fade-out and the delayed fade-in by resetting
	 * target, property, values and duration before each start.
	 */
	public ObjectAnimator animAndroid = new ObjectAnimator();
	public ObjectAnimator animAndroidAAB = new ObjectAnimator();
	public ObjectAnimator animWindows = new ObjectAnimator();
	public ObjectAnimator animJava = new ObjectAnimator();
	public TimerTask timerAndroid;
	public TimerTask timerAndroidAAB;
	public TimerTask timerWindows;
	public TimerTask timerJava;
	
	/**
	 * Runs the delayed fade-in tasks of _changeTab; it is cancelled in onDestroy, after which no
	 * further task can be scheduled on it.
	 */
	public Timer _timer = new Timer();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.exportapkconfirm);
		initialize(_savedInstanceState);
		// Request code 1000 ties this request to onRequestPermissionsResult; when the permission
		// is already held, the screen logic starts right away instead.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		} else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// initializeLogic runs for this request code whatever the grant result, so the screen
		// still loads when the user denies access.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(_v -> onBackPressed());
		
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		warning = (TextView) findViewById(R.id.warning);
		layout = (LinearLayout) findViewById(R.id.layout);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linearappicon = (LinearLayout) findViewById(R.id.linearappicon);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		appname = (TextView) findViewById(R.id.appname);
		packagename = (TextView) findViewById(R.id.packagename);
		versionname = (TextView) findViewById(R.id.versionname);
		versioncode = (TextView) findViewById(R.id.versioncode);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		licenceagreecheck = (ImageView) findViewById(R.id.licenceagreecheck);
		textview6 = (TextView) findViewById(R.id.textview6);
		imageview6 = (ImageView) findViewById(R.id.imageview6);
		textview7 = (TextView) findViewById(R.id.textview7);
		button12 = (Button) findViewById(R.id.button12);
		ll_android = (LinearLayout) findViewById(R.id.ll_android);
		ll_androidaab = (LinearLayout) findViewById(R.id.ll_androidaab);
		ll_windows = (LinearLayout) findViewById(R.id.ll_windows);
		ll_java = (LinearLayout) findViewById(R.id.ll_java);
		textview4 = (TextView) findViewById(R.id.textView4);
		textview11 = (TextView) findViewById(R.id.textView11);
		textview12 = (TextView) findViewById(R.id.textView12);
		textview13 = (TextView) findViewById(R.id.textView13);
		textview14 = (TextView) findViewById(R.id.textView14);
		// Only the "currentProject" key is read here, as the project folder name under
		// /CM7Dev/Rabico/Projects/; KeyCheckThread also writes the "aab" key to this store.
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		// _setLanguage has to run first: _getSetting copies str_pleasewait and _bottomNavigation
		// uses the tab titles, and both are empty strings until it fills them.
		_setLanguage();
		// From Android 6.0 the light-status-bar flag gives the white status bar dark icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(Color.WHITE);
		}
		// Applies on API 21 and 22 exactly; the single | still gives a plain boolean OR here.
		if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
		_fab.setRippleColor(Color.parseColor("#EE9090"));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		_getSetting();
		
		// A white panel with 65-pixel rounded corners, given elevation 21 on API 21 and later.
		android.graphics.drawable.GradientDrawable llshape = new android.graphics.drawable.GradientDrawable();
		llshape.setColor(Color.parseColor("#FFFFFF"));
		llshape.setCornerRadius((float) 65);
		linear1.setBackground(llshape);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			linear1.setElevation((float) 21);
		}
		setTitle("Export");
		_bottomNavigation();
		// Matches currentPage's starting value of 0, so only the APK panel is shown at first.
		ll_android.setVisibility(View.VISIBLE);
		ll_androidaab.setVisibility(View.GONE);
		ll_windows.setVisibility(View.GONE);
		ll_java.setVisibility(View.GONE);
		// A version name beginning with either prefix gets a warning that cannot be cancelled.
		// Exit closes the screen, while the other button only dismisses the dialog and leaves
		// everything already started running.
		try {
			
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.startsWith("Maid")) {
				android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ExportapkconfirmActivity.this);
				dialog.setCancelable(false);
				dialog.setTitle("You're using an unstable version");
				String errorDetail = "This version is prohibited to use this feature. If you still want to use, please use with caution.";
				dialog.setMessage(errorDetail.concat("\n\n\nCurrent Application version: ".concat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)));
				dialog.setPositiveButton("Exit", (_dialog, _which) -> finish());
				dialog.setNegativeButton("Use it anyway", (_dialog, _which) -> {
				});
				dialog.create().show();
			}
			
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.startsWith("Neko")) {
				android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ExportapkconfirmActivity.this);
				dialog.setCancelable(false);
				dialog.setTitle("You're using an unstable version");
				String errorDetail = "This version is prohibited to use this feature. If you still want to use, please use with caution.";
				dialog.setMessage(errorDetail.concat("\n\n\nCurrent Application version: ".concat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)));
				dialog.setPositiveButton("Exit", (_dialog, _which) -> finish());
				dialog.setNegativeButton("Use it anyway", (_dialog, _which) -> {
				});
				dialog.create().show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void _setLanguage() {
		// A locale.rld file, read as a JSON object mapping string keys to string values, supplies
		// every label; without it the built-in English texts below are used.
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld"))) {
			LanguageDatabase database = new LanguageDatabase(new Gson().fromJson(FileUtil.readFile(ExportapkconfirmActivity.this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld")), new TypeToken<HashMap<String, String>>() {}.getType()));
			
			// Each label is fetched by key; what a key missing from the file yields is up to
			// LanguageDatabase.
			str_apk = database.get("exportapkconfirm_apk_title");
			str_aab = database.get("exportapkconfirm_aab_title");
			str_exe = database.get("exportapkconfirm_exe_title");
			str_jar = database.get("exportapkconfirm_jar_title");
			str_pleasewait = database.get("exportapkconfirm_pleasewait");
			str_notagreed = database.get("exportapkconfirm_acceptmissing");
			str_noicon = database.get("exportapkconfirm_iconmissing");
			str_fixgameerror = database.get("exportapkconfirm_compileerror");
			str_missingoption = database.get("exportapkconfirm_optionmissing");
			str_missingkeystore = database.get("exportapkconfirm_keystoremissing");
			str_generatekeystore = database.get("exportapkconfirm_keystoremake");
			str_foundkeystore = database.get("exportapkconfirm_keystorefound");
			str_nologin = database.get("exportapkconfirm_noaccount");
			str_view_agreed = database.get("exportapkconfirm_view_agreed");
			str_view_keystore = database.get("exportapkconfirm_view_keystore");
			str_view_apk_betawarning = database.get("exportapkconfirm_apk_desc_beta");
			str_view_apk_desc = database.get("exportapkconfirm_apk_desc");
			str_view_apk_trademark = database.get("exportapkconfirm_apk_desc_trademark");
			str_view_exe_desc = database.get("exportapkconfirm_exe_desc");
			str_view_jar_desc = database.get("exportapkconfirm_jar_desc");
		} else { // Default
			str_apk = "Android (APK)";
			str_aab = "Android (AAB)";
			str_exe = "Windows (EXE)";
			str_jar = "Java (JAR)";
			str_pleasewait = "Please Wait...";
			str_notagreed = "You must accept to the license.";
			str_noicon = "Icon not found.";
			str_fixgameerror = "All errors should be fixed!";
			str_missingoption = "Export option is missing";
			str_missingkeystore = "Keystore is missing in OpenServer Account";
			str_generatekeystore = "Generate Keystore";
			str_foundkeystore = "Keystore found in OpenServer Account";
			str_nologin = "OpenServer account credential is missing.";
			str_view_agreed = "Agreed to Rabico's export license";
			str_view_keystore = "Valid Keystore in OpenServer Account";
			str_view_apk_betawarning = "APK Export is now on beta, and requires internet (Use mobile data with caution), and OpenServer account!";
			str_view_apk_desc = "APK is the Android App Package. This file format is widely used for all Android Devices.\n\nTo install this APK, device must have a device running minimum Android Version 5.0 (Lollipop).";
			str_view_apk_trademark = "The Android robot is reproduced or modified from work created and shared by Google and used according to terms described in the Creative Commons 3.0 Attribution License.";
			str_view_exe_desc = "Windows EXE is not supported yet.\n\n\nEXE is the Windows Executable. With this EXE file, you'll be able to play this game on your PC running Windows XP or later version.";
			str_view_jar_desc = "Java JAR is not supported yet.\n\n\nJAR is the Java Executable. Java is available to many devices, so using this JAR file and Java installed on your device, your device will be able to run your game. To run this JAR file, you'll need a Java version 8 or later.";
		}
		// Both branches end here, so the static description views always receive the chosen texts.
		textview6.setText(str_view_agreed);
		textview7.setText(str_view_keystore);
		textview4.setText(str_view_apk_betawarning);
		textview11.setText(str_view_apk_desc);
		textview14.setText(str_view_apk_trademark);
		textview12.setText(str_view_exe_desc);
		textview13.setText(str_view_jar_desc);
	}
	
	/**
	 * Menu item ids 0 to 3 are the page numbers handed to _changeTab, so adding a tab also means
	 * adding a branch there.
	 */
	private void _bottomNavigation() {
		BottomNavigationView bnv = (BottomNavigationView) findViewById(R.id.bvn);
		Menu menu = bnv.getMenu();
		menu.add(0, 0, 0, str_apk).setIcon(R.drawable.androidlogo);
		menu.add(0, 1, 0, str_aab).setIcon(R.drawable.androidlogo);
		menu.add(0, 2, 0, str_exe).setIcon(R.drawable.windowslogo);
		menu.add(0, 3, 0, str_jar).setIcon(R.drawable.javalogo);
		// The export button is offered only on the APK and AAB tabs, and only while canExport
		// holds; EXE and JAR always hide it. Returning true marks the tapped item as selected.
		bnv.setOnNavigationItemSelectedListener(item -> {
			switch (item.getItemId()) {
				case 0:
					_changeTab(0);
					if (canExport){
						_fab.show();
					}
					break;
				case 1:
					_changeTab(1);
					if (canExport){
						_fab.show();
					}
					break;
				case 2:
					_changeTab(2);
					_fab.hide();
					break;
				case 3:
					_changeTab(3);
					_fab.hide();
					break;
			}
			return true;
		});
	}
	
	
	/**
	 * Switching happens in two phases. First, every panel fades from alpha 1 to 0 over
	 * transitionAnimTime ms; then, after the same delay, a timer task swaps visibility and fades
	 * the chosen panel in. Example, going from page 0 to page 2: at 0 ms all four panels start
	 * fading, and at about 100 ms ll_windows becomes VISIBLE with alpha rising from 0 to 1, while
	 * the other three become GONE.
	 */
	private void _changeTab(final int _pageNo) {
		transitionAnimTime = 100;
		// Reselecting the visible tab does nothing: no fade runs and currentPage stays as it is.
		if (currentPage != _pageNo) {
			if (_pageNo == 0) {
				// currentPage changes at once, before the new panel appears, so during the 100 ms
				// fade the export button already follows the tab that was tapped.
				currentPage = _pageNo;
				animAndroid.setTarget(ll_android);
				animAndroid.setPropertyName("alpha");
				animAndroid.setFloatValues((float)(1),(float)(0));
				animAndroid.setDuration((int)(transitionAnimTime));
				animAndroid.start();
				animAndroidAAB.setTarget(ll_androidaab);
				animAndroidAAB.setPropertyName("alpha");
				animAndroidAAB.setFloatValues((float)(1),(float)(0));
				animAndroidAAB.setDuration((int)(transitionAnimTime));
				animAndroidAAB.start();
				animWindows.setTarget(ll_windows);
				animWindows.setPropertyName("alpha");
				animWindows.setFloatValues((float)(1),(float)(0));
				animWindows.setDuration((int)(transitionAnimTime));
				animWindows.start();
				animJava.setTarget(ll_java);
				animJava.setPropertyName("alpha");
				animJava.setFloatValues((float)(1),(float)(0));
				animJava.setDuration((int)(transitionAnimTime));
				animJava.start();
				// Timer threads must not touch views, so the visibility swap and the fade-in are
				// posted to the UI thread.
				timerAndroid = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							animAndroid.setTarget(ll_android);
							animAndroid.setPropertyName("alpha");
							animAndroid.setFloatValues((float)(0),(float)(1));
							animAndroid.setDuration((int)(transitionAnimTime));
							animAndroid.start();
							ll_android.setVisibility(View.VISIBLE);
							ll_androidaab.setVisibility(View.GONE);
							ll_windows.setVisibility(View.GONE);
							ll_java.setVisibility(View.GONE);
						});
					}
				};
				_timer.schedule(timerAndroid, (int)(transitionAnimTime));
			}
			// Same two-phase fade as page 0, ending with only ll_androidaab visible.
			if (_pageNo == 1) {
				currentPage = _pageNo;
				animAndroid.setTarget(ll_android);
				animAndroid.setPropertyName("alpha");
				animAndroid.setFloatValues((float)(1),(float)(0));
				animAndroid.setDuration((int)(transitionAnimTime));
				animAndroid.start();
				animAndroidAAB.setTarget(ll_androidaab);
				animAndroidAAB.setPropertyName("alpha");
				animAndroidAAB.setFloatValues((float)(1),(float)(0));
				animAndroidAAB.setDuration((int)(transitionAnimTime));
				animAndroidAAB.start();
				animWindows.setTarget(ll_windows);
				animWindows.setPropertyName("alpha");
				animWindows.setFloatValues((float)(1),(float)(0));
				animWindows.setDuration((int)(transitionAnimTime));
				animWindows.start();
				animJava.setTarget(ll_java);
				animJava.setPropertyName("alpha");
				animJava.setFloatValues((float)(1),(float)(0));
				animJava.setDuration((int)(transitionAnimTime));
				animJava.start();
				timerAndroidAAB = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							animAndroidAAB.setTarget(ll_androidaab);
							animAndroidAAB.setPropertyName("alpha");
							animAndroidAAB.setFloatValues((float)(0),(float)(1));
							animAndroidAAB.setDuration((int)(transitionAnimTime));
							animAndroidAAB.start();
							ll_android.setVisibility(View.GONE);
							ll_androidaab.setVisibility(View.VISIBLE);
							ll_windows.setVisibility(View.GONE);
							ll_java.setVisibility(View.GONE);
						});
					}
				};
				_timer.schedule(timerAndroidAAB, (int)(transitionAnimTime));
			}
			// Same two-phase fade, ending with only ll_windows visible.
			if (_pageNo == 2) {
				currentPage = _pageNo;
				animAndroid.setTarget(ll_android);
				animAndroid.setPropertyName("alpha");
				animAndroid.setFloatValues((float)(1),(float)(0));
				animAndroid.setDuration((int)(transitionAnimTime));
				animAndroid.start();
				animAndroidAAB.setTarget(ll_androidaab);
				animAndroidAAB.setPropertyName("alpha");
				animAndroidAAB.setFloatValues((float)(1),(float)(0));
				animAndroidAAB.setDuration((int)(transitionAnimTime));
				animAndroidAAB.start();
				animWindows.setTarget(ll_windows);
				animWindows.setPropertyName("alpha");
				animWindows.setFloatValues((float)(1),(float)(0));
				animWindows.setDuration((int)(transitionAnimTime));
				animWindows.start();
				animJava.setTarget(ll_java);
				animJava.setPropertyName("alpha");
				animJava.setFloatValues((float)(1),(float)(0));
				animJava.setDuration((int)(transitionAnimTime));
				animJava.start();
				timerWindows = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							animWindows.setTarget(ll_windows);
							animWindows.setPropertyName("alpha");
							animWindows.setFloatValues((float)(0),(float)(1));
							animWindows.setDuration((int)(transitionAnimTime));
							animWindows.start();
							ll_android.setVisibility(View.GONE);
							ll_androidaab.setVisibility(View.GONE);
							ll_windows.setVisibility(View.VISIBLE);
							ll_java.setVisibility(View.GONE);
						});
					}
				};
				_timer.schedule(timerWindows, (int)(transitionAnimTime));
			}
			// Same two-phase fade, ending with only ll_java visible.
			if (_pageNo == 3) {
				currentPage = _pageNo;
				animAndroid.setTarget(ll_android);
				animAndroid.setPropertyName("alpha");
				animAndroid.setFloatValues((float)(1),(float)(0));
				animAndroid.setDuration((int)(transitionAnimTime));
				animAndroid.start();
				animAndroidAAB.setTarget(ll_androidaab);
				animAndroidAAB.setPropertyName("alpha");
				animAndroidAAB.setFloatValues((float)(1),(float)(0));
				animAndroidAAB.setDuration((int)(transitionAnimTime));
				animAndroidAAB.start();
				animWindows.setTarget(ll_windows);
				animWindows.setPropertyName("alpha");
				animWindows.setFloatValues((float)(1),(float)(0));
				animWindows.setDuration((int)(transitionAnimTime));
				animWindows.start();
				animJava.setTarget(ll_java);
				animJava.setPropertyName("alpha");
				animJava.setFloatValues((float)(1),(float)(0));
				animJava.setDuration((int)(transitionAnimTime));
				animJava.start();
				timerJava = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							animJava.setTarget(ll_java);
							animJava.setPropertyName("alpha");
							animJava.setFloatValues((float)(0),(float)(1));
							animJava.setDuration((int)(transitionAnimTime));
							animJava.start();
							ll_android.setVisibility(View.GONE);
							ll_androidaab.setVisibility(View.GONE);
							ll_windows.setVisibility(View.GONE);
							ll_java.setVisibility(View.VISIBLE);
						});
					}
				};
				_timer.schedule(timerJava, (int)(transitionAnimTime));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer discards any pending fade-in task, so none can post to this
		// activity after it is destroyed.
		_timer.cancel();
		super.onDestroy();
	}
	
	
	/**
	 * Fills errorMsg by loading every project file the export depends on. That means each .rbsc
	 * script under Scripts as a JSON list of string maps, each Characters entry by its info.rbch
	 * map, and each Scenes entry by its info.rbsi list plus a header.rbsh file. Failures are
	 * inserted at index 0 and passes are appended, so errors come first. errorOnly is then rebuilt
	 * from the lines that start with [ERROR].
	 */
	private void _checkError() {
		ArrayList<File> workedOnFiles = new ArrayList<>();
		// Scripts are searched recursively; the Characters and Scenes folders are read one level
		// deep.
		listScriptFiles(workedOnFiles, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Scripts/")));
		for(File f : workedOnFiles) {
			String realPath = f.getAbsolutePath().replace(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))), "");
			if (realPath.contains(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")))))
			{
				String thePathOnly = f.getAbsolutePath().substring(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).length());
			}
			// A script passes if it parses as JSON
			try
			{
				// Any exception thrown while reading or parsing the file counts as a load failure
				// for this script.
				ArrayList<HashMap<String, String>> script = new Gson().fromJson(FileUtil.readFile(ExportapkconfirmActivity.this, f.getAbsolutePath()), new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType());
				errorMsg.add("[PASS] " + f.getAbsolutePath());
			} catch (Exception _e) {
				errorMsg.add(0, "[ERROR] Script " + f.getAbsolutePath() + " cannot be loaded.");
			}
		}
		// Characters are checked only when the folder exists; each entry is treated as a folder
		// that must hold a readable info.rbch.
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Characters/"))) {
			File file = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Characters/"));
			for(File f : file.listFiles()) {
				String realPath = f.getAbsolutePath().replace(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Characters/")), "");
				if (realPath.contains(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))))) {
					String thePathOnly = f.getAbsolutePath().substring(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Characters").length());
				}
				try {
					HashMap<String, String> characterData = new Gson().fromJson(FileUtil.readFile(ExportapkconfirmActivity.this, f.getAbsolutePath().concat("/info.rbch")), new TypeToken<HashMap<String, String>>() {
					}.getType());
					errorMsg.add("[PASS] " + f.getAbsolutePath());
				} catch (Exception _e) {
					errorMsg.add(0, "[ERROR] Character " + f.getAbsolutePath() + " cannot be loaded.");
				}
			}
		}
		// A scene needs both a parsable info.rbsi list and an existing header.rbsh; a missing
		// header is reported apart from a load failure.
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Scenes/"))) {
			File file = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Scenes/"));
			for(File f : file.listFiles()) {
				String realPath = f.getAbsolutePath().replace(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Scenes/"), "");
				if (realPath.contains(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))))) {
					String thePathOnly = f.getAbsolutePath().substring(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Scenes").length());
				}
				try {
					ArrayList<HashMap<String, String>> objectList = new Gson().fromJson(FileUtil.readFile(ExportapkconfirmActivity.this, f.getAbsolutePath().concat("/info.rbsi")), new TypeToken<ArrayList<HashMap<String, String>>>() {
					}.getType());
					
					// NumberFormatException marks a missing scene header
					if (!FileUtil.isExistFile(f.getAbsolutePath().concat("/header.rbsh"))) {
						throw new NumberFormatException();
					}
					errorMsg.add("[PASS] " + f.getAbsolutePath());
				} catch (Exception _e) {
					// The exception type picks the message: the NumberFormatException means no
					// header, and anything else means info.rbsi could not be read or parsed.
					if (_e instanceof NumberFormatException) {
						errorMsg.add(0, "[ERROR] Scene " + f.getAbsolutePath() + " header cannot be found.");
					} else {
						errorMsg.add(0, "[ERROR] Scene " + f.getAbsolutePath() + " cannot be loaded.");
					}
				}
			}
		}
		// _getSetting calls this from a UI-thread runnable, and runOnUiThread runs its action
		// immediately when already on the UI thread, so errorOnly is filled before the caller
		// checks its size.
		runOnUiThread(() -> {
			errorOnly = new ArrayList<>();
			for(String errMsg : errorMsg)
			{
				if (errMsg.startsWith("[ERROR]"))
				{
					errorOnly.add(errMsg);
				}
			}
		});
	}
	/**
	 * errorMsg keeps every [PASS] and [ERROR] line; errorOnly holds just the [ERROR] lines and is
	 * the list _getSetting checks.
	 */
	private ArrayList<String> errorMsg = new ArrayList<>();
	private ArrayList<String> errorOnly = new ArrayList<>();
	private void listScriptFiles(ArrayList<File> foundScriptPaths, String pathToFindErrorScripts) {
		listScriptFilesSubFolder(foundScriptPaths, pathToFindErrorScripts);
	}
	/**
	 * Depth-first walk that adds each entry whose path ends in .rbsc and descends into other
	 * directories. Example: Scripts/a.rbsc and Scripts/sub/b.rbsc both end up in the list, while
	 * Scripts/notes.txt is skipped.
	 */
	private void listScriptFilesSubFolder(ArrayList<File> foundScriptPaths, String pathToFindErrorScripts) {
		File file = new File(pathToFindErrorScripts);
		// A project without a Scripts folder has no scripts to check.
		if (!file.isDirectory()) return;
		for (File f : file.listFiles()) {
			if (f.getAbsolutePath().endsWith(".rbsc")) {
				foundScriptPaths.add(new File(f.getAbsolutePath()));
			} else if (f.isDirectory()) {
				listScriptFilesSubFolder(foundScriptPaths, f.getAbsolutePath());
			}
		}
	}
	
	
	/**
	 * Resets the screen to a not-ready state and hides the button and the settings layout; an
	 * OpenServerClient auto-login then decides the rest. The callback is posted to the UI thread
	 * because it touches views, and the layout is shown again at the end of either branch.
	 */
	private void _getSetting() {
		addOutputString = str_pleasewait;
		imageview6.setImageResource(R.drawable.ic_close_black);
		licenceagreecheck.setImageResource(R.drawable.ic_close_black);
		imageview6.setImageResource(R.drawable.ic_close_black);
		appname.setText("");
		packagename.setText("");
		versioncode.setText("");
		versionname.setText("");
		osc = new OpenServerClient(this);
		rosclient = (WebView) findViewById(R.id.rosclient);
		// The client is given this screen's WebView before the auto-login attempt.
		osc.registerWebView(rosclient);
		_fab.hide();
		layout.setVisibility(View.GONE);
		osc.tryAutoLogin(() -> {
			runOnUiThread(() -> {
				if (osc.logined)
				{
					// Reset to true on each successful login, so the checks below start from a
					// passing state.
					canExport = true;
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/exportsetting.rb"))))) {
						// Values are parsed as plain Objects. Each of the six keys read below must
						// be present, because toString is called directly on what get returns.
						exportOptionMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/exportsetting.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
						appname.setText(exportOptionMap.get("appName").toString());
						packagename.setText(exportOptionMap.get("packageName").toString());
						// Gson turns JSON numbers in an Object map into doubles, so an
						// appVersionCode of 3 in the file is shown as "3.0".
						versioncode.setText(exportOptionMap.get("appVersionCode").toString());
						versionname.setText(exportOptionMap.get("appVersionName").toString());
						// A JSON true becomes a Boolean whose toString is "true", and a string
						// "true" passes the same test.
						if (exportOptionMap.get("encryptGameFile").toString().equals("true")) {
							imageview6.setImageResource(R.drawable.ic_check_black);
						} else {
							imageview6.setImageResource(R.drawable.ic_close_black);
						}
						// Warnings overwrite each other, so the last failing check's text is the
						// one shown: with the licence unaccepted and script errors present, the
						// fix-errors text replaces the licence text.
						if (exportOptionMap.get("agreeLicense").toString().equals("true")) {
							licenceagreecheck.setImageResource(R.drawable.ic_check_black);
							// The warning is cleared only here, when the licence is accepted.
							warning.setText("");
						} else {
							licenceagreecheck.setImageResource(R.drawable.ic_close_black);
							canExport = false;
							warning.setText(str_notagreed);
						}
						// The icon must be icon.png in the project folder; it is decoded to a
						// bitmap and drawn as the icon panel's background.
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/icon.png"))))) {
							appiconpath = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/icon.png")));
							Bitmap icon = BitmapFactory.decodeFile(appiconpath);
							linearappicon.setBackground(new BitmapDrawable(
								getResources(), icon));
						} else {
							warning.setText(str_noicon);
							canExport = false;
						}
					}
					else
					{
						warning.setText(str_missingoption);
						canExport = false;
						imageview6.setImageResource(R.drawable.ic_close_black);
						licenceagreecheck.setImageResource(R.drawable.ic_close_black);
						imageview6.setImageResource(R.drawable.ic_close_black);
						appname.setText("");
						packagename.setText("");
						versioncode.setText("");
						versionname.setText("");
					}
					// Error checking runs even when the option file is missing, so that case can
					// still end with the fix-errors warning.
					_checkError();
					if (errorOnly.size() > 0) {
						canExport = false;
						warning.setText(str_fixgameerror);
					}
					// The keystore lookup needs the network, so it runs on its own thread, and
					// that thread makes the final decision on showing the export button.
					KeyCheckThread kct = new KeyCheckThread(ExportapkconfirmActivity.this);
					kct.start();
				}
				else
				{
					// Without a login no checks run and no keystore lookup starts, so the button
					// stays hidden.
					warning.setText(str_nologin);
					canExport = false;
					imageview6.setImageResource(R.drawable.ic_close_black);
					licenceagreecheck.setImageResource(R.drawable.ic_close_black);
					imageview6.setImageResource(R.drawable.ic_close_black);
					appname.setText("");
					packagename.setText("");
					versioncode.setText("");
					versionname.setText("");
					_fab.hide();
				}
				layout.setVisibility(View.VISIBLE);
			});
		});
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Short toast tied to the application context rather than to this activity.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Fills the array with the view's position in window coordinates; index 0 is x.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		// Index 1 of the same array is y.
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Inclusive at both ends: for 3 and 5, nextInt(3) gives 0 to 2, so the result is 3 to 5. A
		// _max below _min makes the bound zero or less, and nextInt then throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The array can hold positions whose value is false, so only the checked ones are
		// returned, as doubles.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the display density; for example, 16 dp at a density of 2.0
		// gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Pixel sizes come from the current display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
