/*
 * Project home screen of a game editor: it looks up its views, resolves the storage read
 * permission, localizes its labels, and then wires four tiles, a speed dial and a toolbar menu to
 * the editor screens. It also starts a background scan that checks whether the project's scripts,
 * characters and scenes can be parsed. The current project comes from the "currentProject" shared
 * preference, and every path under the projects folder on external storage is rebuilt from it.
 * initialize must run before initializeLogic because it binds the views. _setLanguage must run
 * before the speed dial and menu are built because they read the label fields it fills.
 */
package syvelio.Rabico;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps no copy of the project path: each scan path, the title and the play path re-read the
 * currentProject preference when they are built, so a changed preference shows up on the next scan
 * or launch.
 */
public class ProjectmainActivity extends AppCompatActivity {
	
	/**
	 * The only task scheduled on this timer is the startup delay task; onDestroy cancels the timer
	 * so a pending task is dropped.
	 */
	private Timer _timer = new Timer();
	
	private Toolbar _toolbar;
	private SpeedDialView speedDial;
	private LinearLayout error_linear;
	private ImageView error_image;
	private TextView error_text;
	private LinearLayout manage_res_bg;
	private ImageView manage_res_imageview;
	private TextView manage_res_textview;
	private LinearLayout manage_chr_bg;
	private ImageView manage_chr_imageview;
	private TextView manage_chr_textview;
	private LinearLayout manage_sce_bg;
	private ImageView manage_sce_imageview;
	private TextView manage_sce_textview;
	private LinearLayout manage_script_bg;
	private ImageView manage_scr_imageview;
	private TextView manage_scr_textview;
	
	/**
	 * Key "currentProject" holds the project's path relative to the projects folder; the title
	 * uses its last segment and the scan and play paths append it whole.
	 */
	private SharedPreferences currentProject;
	/**
	 * Read only by _setLanguage, to pick the alternate Korean wording.
	 */
	private SharedPreferences Setting;
	/**
	 * Written just before the player starts, so the player can read the project folder and the
	 * "debug" mode from it.
	 */
	private SharedPreferences currentGame;
	
	/**
	 * Two-letter style language code from the default locale, matched with contains in
	 * _setLanguage.
	 */
	private String language =  "";
	private String tempActivityName = "";
	private String str_gamesetting;
	private String str_projectinfo;
	private String str_exportsetting;
	/**
	 * Filled per language by _setLanguage; titles 7 and 8 become the labels of the two speed dial
	 * actions.
	 */
	private String str_tutorial_1_title;
	private String str_tutorial_2_title;
	private String str_tutorial_3_title;
	private String str_tutorial_4_title;
	private String str_tutorial_5_title;
	private String str_tutorial_6_title;
	private String str_tutorial_7_title;
	private String str_tutorial_8_title;
	private String str_tutorial_1_desc;
	private String str_tutorial_2_desc;
	private String str_tutorial_3_desc;
	private String str_tutorial_4_desc;
	private String str_tutorial_5_desc;
	private String str_tutorial_6_desc;
	private String str_tutorial_7_desc;
	private String str_tutorial_8_desc;
	/**
	 * Each navigation intent is reused across clicks, and setClass is called again on every click
	 * before it is started.
	 */
	private Intent ManageResIntent = new Intent();
	private Intent ManageChrIntent = new Intent();
	private Intent ExportSettingIntent = new Intent();
	private Intent PlayIntent = new Intent();
	private Intent ManageSceneIntent = new Intent();
	private Intent ManageScriptIntent = new Intent();
	private TimerTask startUpDelayTimer;
	private TimerTask startupAnimDelay;
	private ObjectAnimator StartupAnim1 = new ObjectAnimator();
	private ObjectAnimator StartupAnim2 = new ObjectAnimator();
	private ObjectAnimator StartupAnim3 = new ObjectAnimator();
	private ObjectAnimator StartupAnim4 = new ObjectAnimator();
	private ObjectAnimator StartupAnim5 = new ObjectAnimator();
	private ObjectAnimator StartupAnim6 = new ObjectAnimator();
	private Intent ExportAPKIntent = new Intent();
	private Intent GameSettingIntent = new Intent();
	private Intent PInfoIntent = new Intent();
	
	// Filled by the check thread while the error badge may read it, so each add is synchronized.
	private List<String> errorMsg = Collections.synchronizedList(new ArrayList<>());
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.projectmain);
		initialize(_savedInstanceState);
		// Startup waits on the storage permission: if it is already held, logic starts now;
		// otherwise it starts from onRequestPermissionsResult with request code 1000.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first collapses an open speed dial, so one press closes the menu and a second press
		// leaves the screen.
		if(speedDial.isOpen()) {
			speedDial.close();
		} else {
			finish();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		
		// Any result for request 1000 continues startup, whether or not the permission was
		// granted.
		switch (_requestCode) {
			case 1000:
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		// The up arrow is routed to onBackPressed at the listener below, so it also closes the
		// speed dial first.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				onBackPressed();
			}
		});
		
		speedDial = findViewById(R.id.speedDial);
		error_linear = findViewById(R.id.error_linear);
		error_image = findViewById(R.id.error_image);
		error_text = findViewById(R.id.error_text);
		manage_res_bg = findViewById(R.id.manageres_bg);
		manage_res_imageview = findViewById(R.id.manageres_img);
		manage_res_textview = findViewById(R.id.manageres_title);
		manage_chr_bg = findViewById(R.id.managechr_bg);
		manage_chr_imageview = findViewById(R.id.managechr_img);
		manage_chr_textview = findViewById(R.id.managechr_title);
		manage_sce_bg = findViewById(R.id.managescene_bg);
		manage_sce_imageview = findViewById(R.id.managescene_img);
		manage_sce_textview = findViewById(R.id.managescene_title);
		manage_script_bg = findViewById(R.id.managescript_bg);
		manage_scr_imageview = findViewById(R.id.managescript_img);
		manage_scr_textview = findViewById(R.id.managescript_title);
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		
		currentGame = getSharedPreferences("currentGame", Activity.MODE_PRIVATE);
		
		// Tapping the badge lists every scan message, each followed by a blank line, with errors
		// first because they are inserted at the front of the list.
		error_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				AlertDialog.Builder con = new AlertDialog.Builder(ProjectmainActivity.this);
				StringBuilder builder = new StringBuilder();
				
				// Iterating a synchronized list needs its lock held by hand, because the scan
				// thread may still be adding messages while the dialog is built.
				synchronized (errorMsg) {
					for (String string: errorMsg) {
						builder.append(string).append("\n\n");
					}
				}
				con.setMessage(builder.toString());
				// The button has an empty handler; the dialog simply closes when it is pressed.
				con.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				con.show();
			}
		});
		
		manage_res_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ManageResIntent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				startActivity(ManageResIntent);
			}
		});
		
		manage_chr_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ManageChrIntent.setClass(getApplicationContext(), CharacterListActivity.class);
				startActivity(ManageChrIntent);
			}
		});
		
		manage_sce_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only the scene tile guards its launch: any exception from starting the activity
				// becomes a short message asking the user to retry.
				try {
					ManageSceneIntent.setClass(getApplicationContext(), SceneListActivity.class);
					startActivity(ManageSceneIntent);
				}
				catch(Exception e) {
					util.showMessage(getApplicationContext(),"App is busy. Please press again later.");
				}
			}
		});
		
		manage_script_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ManageScriptIntent.setClass(getApplicationContext(), ScriptManagerActivity.class);
				startActivity(ManageScriptIntent);
			}
		});
	}
	
	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		// Clearing first keeps items from piling up on each prepare; Menu.FIRST is 1, so the three
		// items get ids 1, 2 and 3, which the toolbar listener's cases use.
		menu.clear();
		menu.add(Menu.NONE, Menu.FIRST + 0, Menu.NONE, str_gamesetting).setIcon(R.drawable.gamesetting_black).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, str_exportsetting).setIcon(R.drawable.exportsetting_black).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, str_projectinfo).setIcon(R.drawable.ic_info_outline_black).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onPrepareOptionsMenu(menu);
	}
	
	private void initializeLogic() {
		// Labels must exist before the speed dial and menu read them, and the scan is started
		// early so it runs while the rest of the setup finishes.
		_setLanguage();
		_checkError();
		// Takes the last path segment of the stored project path as the title, e.g. "Games/MyGame"
		// gives "MyGame".
		tempActivityName = Uri.parse(currentProject.getString("currentProject", "")).getLastPathSegment();
		// On Android 6.0 and later the status bar turns white with dark icons, to match the white
		// action bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		// On Android 5.0 and 5.1 the translucent flag is cleared and the window is allowed to draw
		// the bar background.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		// The project name is wrapped in an HTML font tag so that Html.fromHtml renders the title
		// in the accent color.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>"+tempActivityName+"</font>"));
		// The ids 1 and 2 given here are the case labels in the selection listener below.
		speedDial.addActionItem(new SpeedDialActionItem.Builder(1, R.drawable.baseline_play_arrow_white_48dp).setLabel(str_tutorial_7_title).create());
		speedDial.addActionItem(new SpeedDialActionItem.Builder(2, R.drawable.ic_adb_white).setLabel(str_tutorial_8_title).create());
		speedDial.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
			@Override
			public boolean onActionSelected(SpeedDialActionItem speedDialActionItem) {
				switch (speedDialActionItem.getId()) {
					case 1:
					
					// Builds the absolute project folder, meaning the external storage dir, then
					// the fixed projects folder, then the stored project path. commit is
					// synchronous, so both values are on disk before the player activity starts
					// and reads them.
					currentGame.edit().putString("currentGame", FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")))).commit();
					currentGame.edit().putString("mode", "debug").commit();
					PlayIntent.setClass(getApplicationContext(), PlayV2Activity.class);
					startActivity(PlayIntent);
					speedDial.close();
					return true;
					
					case 2:
					
					ExportAPKIntent.setClass(getApplicationContext(), ExportapkconfirmActivity.class);
					startActivity(ExportAPKIntent);
					speedDial.close();
					return true;
					default:
					// Any other id is still reported as handled.
					return true;
				}
			}
		});
		_toolbar.getMenu().add(str_gamesetting);
		_toolbar.getMenu().add(str_exportsetting);
		_toolbar.getMenu().add(str_projectinfo);
		_toolbar.setOnMenuItemClickListener(new
		androidx.appcompat.widget.Toolbar.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Matches the ids 1 to 3 set in onPrepareOptionsMenu; it returns false after
				// launching the chosen settings screen.
				switch(item.getItemId()) {
					case 1:
					GameSettingIntent.setClass(getApplicationContext(), GamesettingActivity.class);
					startActivity(GameSettingIntent);
					break;
					case 2:
					ExportSettingIntent.setClass(getApplicationContext(), AppSettingActivity.class);
					startActivity(ExportSettingIntent);
					break;
					case 3:
					PInfoIntent.setClass(getApplicationContext(), ProjectinfoActivity.class);
					startActivity(PInfoIntent);
					break;
				}
				return false;
			}
		});
		// Sets the light status bar and the white color again on Android 6.0 and later, after the
		// action bar and toolbar setup.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		// The task runs on the timer's own thread after the delay, so it posts its work to the UI
		// thread, where view-related work must happen.
		startUpDelayTimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int versionCode = android.os.Build.VERSION.SDK_INT;
						float density = getResources().getDisplayMetrics().density;
						final int[] manageResGradient = new int[]{0xffee9191, 0xffee9191}; final int[] manageResCRGradient = new int[]{0xffee9191, 0xffee9191};
						final int[] manageChrGradient = new int[]{0xffeea7a7, 0xffedadad}; final int[] manageChrCRGradient = new int[]{0xffeea7a7, 0xffedadad};
						final int[] manageSceGradient = new int[]{0xffeea7a7, 0xffedadad}; final int[] manageSceCRGradient = new int[]{0xffeea7a7, 0xffedadad};
						final int[] manageScriptGradient = new int[]{0xffeea7a7, 0xffedadad}; final int[] manageScriptCRGradient = new int[]{0xffeea7a7, 0xffedadad};
						final int[] manageResGradient2 = new int[]{0xffe2e2e2, 0xffe0e0e0};
						// The corner radius is 25 dp turned into pixels by the screen density,
						// e.g. 25 × 2.0 = 50 px on a density-2 screen.
						GradientDrawable manageRes = new GradientDrawable(GradientDrawable.Orientation.BR_TL, manageResGradient);	manageRes.setStroke(0,-1); manageRes.setCornerRadius(25*getResources().getDisplayMetrics().density);
						GradientDrawable manageResCR = new GradientDrawable(GradientDrawable.Orientation.BR_TL, manageResCRGradient); manageResCR.setStroke(0,-1); manageResCR.setCornerRadius(25*getResources().getDisplayMetrics().density);
						GradientDrawable manageChr = new GradientDrawable(GradientDrawable.Orientation.BR_TL, manageChrGradient);	manageChr.setStroke(0,-1); manageChr.setCornerRadius(25*getResources().getDisplayMetrics().density);
						GradientDrawable manageChrCR = new GradientDrawable(GradientDrawable.Orientation.BR_TL, manageChrCRGradient); manageChrCR.setStroke(0,-1); manageChrCR.setCornerRadius(25*getResources().getDisplayMetrics().density);
						GradientDrawable manageSce = new GradientDrawable(GradientDrawable.Orientation.BR_TL, manageSceGradient);	manageSce.setStroke(0,-1); manageSce.setCornerRadius(25*getResources().getDisplayMetrics().density);
						GradientDrawable manageSceCR = new GradientDrawable(GradientDrawable.Orientation.BR_TL, manageSceCRGradient); manageSceCR.setStroke(0,-1); manageSceCR.setCornerRadius(25*getResources().getDisplayMetrics().density);
						GradientDrawable manageScript = new GradientDrawable(GradientDrawable.Orientation.BR_TL, manageScriptGradient);	manageScript.setStroke(0,-1); manageScript.setCornerRadius(25*getResources().getDisplayMetrics().density);
						GradientDrawable manageScriptCR = new GradientDrawable(GradientDrawable.Orientation.BR_TL, manageScriptCRGradient); manageScriptCR.setStroke(0,-1); manageScriptCR.setCornerRadius(25*getResources().getDisplayMetrics().density);
						GradientDrawable hidemode = new GradientDrawable(GradientDrawable.Orientation.BR_TL, manageResGradient2);  hidemode.setStroke(0,-1); hidemode.setCornerRadius(25*getResources().getDisplayMetrics().density);
						
					}
				});
			}
		};
		// Fires the startup task once, 100 ms after scheduling.
		_timer.schedule(startUpDelayTimer, (int)(100));
		_AnimateStartup();
	}
	
	// Checks in the background that scripts, characters and scenes of the project can be loaded
	private void _checkError() {
		// Shows the running badge and a wait text before the worker starts, so the badge is never
		// blank while files are read.
		error_linear.setBackgroundResource(R.drawable.projectmain_checkerror_running);
		error_text.setText("Please wait...");

		// File reading and JSON parsing run on a worker thread so they don't block the UI; the
		// result is handed back through runOnUiThread at the end.
		Thread thread = new Thread() {
			@Override
			public void run() {
				ArrayList<File> scripts = new ArrayList<File>();
				// Collects every .rbsc file under <project>/Scripts/, at any depth. Like Characters
				// and Scenes, the folder is optional.
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Scripts/")))
				listScriptFiles(scripts, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Scripts/"));
				// Each script must parse as a JSON array of string maps. The parsed value is
				// discarded, and only whether reading or parsing throws decides PASS or ERROR.
				for(File file : scripts) {
					String targetValue = file.getAbsolutePath().replace(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))), "");
					if (targetValue.contains(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))))) {
						String indexFound = file.getAbsolutePath().substring(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).length());
					}
					try {
						Gson gson = new Gson();
						ArrayList<HashMap<String, String>> item = gson.fromJson(FileUtil.readFile(ProjectmainActivity.this, file.getAbsolutePath()), new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType());
						errorMsg.add("[PASS]" + " " + file.getAbsolutePath());
					}
					catch (Exception e) {
						// Errors go to index 0 and passes to the end, so the dialog lists failures
						// before successes.
						errorMsg.add(0, "[ERROR]" + " " + "Script " + file.getAbsolutePath() + " cannot be loaded.");
					}
				}
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Characters/"))) {
					// Every entry directly inside Characters is treated as a character folder
					// whose info.rbch must parse as a single JSON object of strings.
					for(File file : listFilesOrEmpty(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Characters/")))) {
						String targetValue = file.getAbsolutePath().replace(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Characters/"), "");
						if (targetValue.contains(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))))) {
							String indexFound = file.getAbsolutePath().substring(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Characters").length());
						}
						try {
							Gson gson = new Gson();
							HashMap<String, String> item = gson.fromJson(FileUtil.readFile(ProjectmainActivity.this, file.getAbsolutePath().concat("/info.rbch")), new TypeToken<HashMap<String, String>>(){}.getType());
							errorMsg.add("[PASS]" + " " + file.getAbsolutePath());
						}
						catch (Exception e) {
							errorMsg.add(0, "[ERROR]" + " " + "Character " + file.getAbsolutePath() + " cannot be loaded.");
						}
					}
				}
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Scenes/"))) {
					// Every entry directly inside Scenes is treated as a scene folder: its
					// info.rbsi must parse as a JSON array of string maps, and then its
					// header.rbsh must exist.
					for(File file : new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Scenes/")).listFiles()) {
						String targetValue = file.getAbsolutePath().replace(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Scenes/"), "");
						if (targetValue.contains(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))))) {
							String indexFound = file.getAbsolutePath().substring(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Scenes").length());
						}
						try {
							Gson gson = new Gson();
							ArrayList<HashMap<String, String>> item = gson.fromJson(FileUtil.readFile(ProjectmainActivity.this, file.getAbsolutePath().concat("/info.rbsi")), new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType());
							// A missing header is signalled with NumberFormatException
							if (!FileUtil.isExistFile(file.getAbsolutePath().concat("/header.rbsh"))) {
								throw new NumberFormatException();
							}
							errorMsg.add("[PASS]" + " " + file.getAbsolutePath());
						}
						catch (Exception e) {
							// Only the header check throws NumberFormatException, so any other
							// exception means info.rbsi could not be read or parsed. The header is
							// checked only after parsing succeeds, so a scene with both problems
							// gets the load message.
							if (e instanceof NumberFormatException) {
								errorMsg.add(0, "[ERROR]" + " " + "Scene " + file.getAbsolutePath() + " header cannot be found.");
							}
							else {
								errorMsg.add(0, "[ERROR]" + " " + "Scene " + file.getAbsolutePath() + " cannot be loaded.");
							}
						}
					}
				}
				// Counting and badge changes happen on the UI thread because they touch views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ArrayList<String> error_msg = new ArrayList<>();
						for (String s: errorMsg) {
							if(s.startsWith("[ERROR]")) {
								error_msg.add(s);
							}
						}
						// Shows the number of ERROR entries, e.g. 2 errors and 5 passes shows "2"
						// with the error background, while 0 errors shows "0" with the no-error
						// background.
						error_text.setText(""+(long)(error_msg.size()));
						if (error_msg.size() > 0) {
							error_linear.setBackgroundResource(R.drawable.projectmain_checkerror_error);
						} else {
							error_linear.setBackgroundResource(R.drawable.projectmain_checkerror_safe);
						}
					}
				});
			}
		};
		thread.start();
	}
	
	/**
	 * Precondition: startPath must be an existing, readable folder (the caller checks it).
	 */
	private void listScriptFiles(ArrayList<File> elements, String startPath) {
		// Delegates to the recursive walker, which appends into the caller's list in place.
		listScriptFilesSubFolder(elements, startPath);
	}
	
	/**
	 * Walks depth-first. A name ending in .rbsc is collected, any other directory is descended,
	 * and other files are skipped. For example, Scripts/a.rbsc and Scripts/ch1/b.rbsc are both
	 * collected, while Scripts/notes.txt is ignored.
	 */
	private void listScriptFilesSubFolder(ArrayList<File> elements, String startPath) {
		for(File fl : listFilesOrEmpty(new File(startPath))) {
			if (fl.getAbsolutePath().endsWith(".rbsc")) {
				elements.add(new File(fl.getAbsolutePath()));
			}
			else {
				if (fl.isDirectory()) {
					listScriptFilesSubFolder(elements, fl.getAbsolutePath());
				}
			}
		}
	}
	
	/**
	 * File.listFiles returns null when the path is not a directory or cannot be read, so this
	 * turns that case into an empty loop instead of a NullPointerException.
	 */
	private File[] listFilesOrEmpty(File dir) {
		File[] files = dir.listFiles();
		return files == null ? new File[0] : files;
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling before super drops the startup task if it has not run yet, so it never
		// touches a destroyed activity.
		_timer.cancel();
		super.onDestroy();
	}
	
	private void _AnimateStartup() {
		
	}
	
	private void _checkTutorial() {
		
	}
	
	private void _setLanguage() {
		// getLanguage returns a code such as "ko", "ja", "ar" or "ru", and each branch below sets
		// the four tile texts and every label field.
		language = Locale.getDefault().getLanguage();
		if (language.contains("ko")) {
			// The preference is stored as a string, so only the exact text "true" selects the
			// alternate Korean wording; a missing key falls back to "" and the standard wording.
			if (Setting.getString("Kor_NyanMode", "").equals("true")) {
				manage_res_textview.setText("털실 관리");
				manage_chr_textview.setText("나보다 귀여운 녀석들 관리");
				manage_sce_textview.setText("놀이터 관리");
				manage_scr_textview.setText("대본 관리");
				str_gamesetting = "게임 설정";
				str_projectinfo = "프로젝트 정보";
				str_exportsetting = "빌드 설정";
				str_tutorial_1_title = "털실 관리";
				str_tutorial_2_title = "나보다 귀여운 녀석들 관리";
				str_tutorial_3_title = "놀이터 관리";
				str_tutorial_4_title = "대본 관리";
				str_tutorial_5_title = "게임 설정";
				str_tutorial_6_title = "내보내기 옵션";
				str_tutorial_7_title = "나랑 놀아주기";
				str_tutorial_8_title = "어디서든 놀 수 있게 해주기";
				str_tutorial_1_desc = "이곳에서는 내가 가지고 노는 털실을 관리할 수 있다냥.";
				str_tutorial_2_desc = "이곳에서는 나보다 귀여운 녀석들을 관리할 수 있다냥.";
				str_tutorial_3_desc = "이곳에서는 내 전용 놀이터를 관리할 수 있다냥.";
				str_tutorial_4_desc = "이곳에서는 내가 (어쩌다 가끔씩 한번) 읽는 대본을 관리할 수 있다냥.";
				str_tutorial_5_desc = "이곳에서는 게임 이름, 게임 시작 장면과 같은 설정을 변경할 수 있다냥.";
				str_tutorial_6_desc = "이곳에서는 게임 내보내기에 필요한 설정을 변경할 수 있다냥.";
				str_tutorial_7_desc = "이곳에서는 털실, 나보다 귀여운 녀석들, 놀이터, 그리고 (거의 안 만지는) 대본을 가지고 나랑 놀아줄 수 있다냥.";
				str_tutorial_8_desc = "이곳에서는 누구나 플레이할 수 있는 게임을 만들 수 있다냥.";
			}else {
				manage_res_textview.setText("리소스 관리");
				manage_chr_textview.setText("캐릭터 관리");
				manage_sce_textview.setText("장면 관리");
				manage_scr_textview.setText("스크립트 관리");
				str_gamesetting = "게임 설정";
				str_projectinfo = "프로젝트 정보";
				str_exportsetting = "빌드 설정";
				str_tutorial_1_title = "리소스 관리";
				str_tutorial_2_title = "캐릭터 관리";
				str_tutorial_3_title = "장면 관리";
				str_tutorial_4_title = "스크립트 관리";
				str_tutorial_5_title = "게임 설정";
				str_tutorial_6_title = "내보내기 옵션";
				str_tutorial_7_title = "게임 플레이";
				str_tutorial_8_title = "게임 내보내기";
				str_tutorial_1_desc = "이곳에서는 게임에 사용되는 모든 리소스를 관리할 수 있습니다.";
				str_tutorial_2_desc = "이곳에서는 게임에 등장하는 캐릭터를 관리할 수 있습니다.";
				str_tutorial_3_desc = "이곳에서는 게임에 있는 장면을 관리할 수 있습니다.";
				str_tutorial_4_desc = "이곳에서는 게임에서 대본과 같은 역할을 하는 스크립트를 관리할 수 있습니다.";
				str_tutorial_5_desc = "이곳에서는 게임 이름, 게임 시작 장면과 같은 설정을 변경할 수 있습니다.";
				str_tutorial_6_desc = "이곳에서는 게임 내보내기에 필요한 설정을 변경할 수 있습니다.";
				str_tutorial_7_desc = "이곳에서는 게임 테스트를 위해 게임을 플레이할 수 있습니다.";
				str_tutorial_8_desc = "이곳에서는 게임을 APK, EXE, 또는 JAR 형식으로 내보낼 수 있습니다.";
			}
		}else if (language.contains("ja")) {
			manage_res_textview.setText("リソース管理");
			manage_chr_textview.setText("キャラクター管理");
			manage_sce_textview.setText("場面管理");
			manage_scr_textview.setText("スクリプト管理");
			str_gamesetting = "ゲーム設定";
			str_projectinfo = "プロジェクト情報";
			str_exportsetting = "輸出設定";
			str_tutorial_1_title = "リソース管理";
			str_tutorial_2_title = "キャラクター管理";
			str_tutorial_3_title = "場面管理";
			str_tutorial_4_title = "スクリプト管理";
			str_tutorial_5_title = "ゲーム設定";
			str_tutorial_6_title = "エクスポートオプション";
			str_tutorial_7_title = "ゲームプレー";
			str_tutorial_8_title = "ゲームエクスポート";
			str_tutorial_1_desc = "ここではゲームに使用されるすべてのリソースを管理できます。";
			str_tutorial_2_desc = "ここではゲームに登場するキャラクターを管理することができます。";
			str_tutorial_3_desc = "ここではゲームにある場面を管理できます。";
			str_tutorial_4_desc = "ここではゲームで台本のような役割を果たすスクリプトを管理することができます。";
			str_tutorial_5_desc = "こちらでは、ゲーム名、ゲーム開始シーンといった設定を変更することができます。";
			str_tutorial_6_desc = "ここでは、ゲームのエクスポートに必要な設定を変更することができます。";
			str_tutorial_7_desc = "ここではゲームテストのためにゲームをプレイできます。";
			str_tutorial_8_desc = "ここではゲームをAPK、EXE、またはJAR形式で流すことができます。";
			
		}else if (language.contains("ar")) {
			manage_res_textview.setText("إدارة الموارد");
			manage_chr_textview.setText("إدارة الشخصية");
			manage_sce_textview.setText("إدارة المشهد");
			manage_scr_textview.setText("إدارة البرنامج النصي");
			str_gamesetting = "وضع اللعبة";
			str_projectinfo = "معلومات المشروع";
			str_exportsetting = "بناء الإعداد";
			str_tutorial_1_title = "إدارة الموارد";
			str_tutorial_2_title = "إدارة الشخصية";
			str_tutorial_3_title = "إدارة المشهد";
			str_tutorial_4_title = "إدارة البرنامج النصي";
			str_tutorial_5_title = "وضع اللعبة";
			str_tutorial_6_title = "إعداد التصدير";
			str_tutorial_7_title = "العب اللعبة";
			str_tutorial_8_title = "قم بتصدير اللعبة";
			str_tutorial_1_desc = "يمكنك إدارة جميع الموارد باستخدام اللعبة.";
			str_tutorial_2_desc = "يمكنك إدارة الشخصية في اللعبة.";
			str_tutorial_3_desc = "يمكنك إدارة المشهد ، حيث تلعب الشخصيات.";
			str_tutorial_4_desc = "يمكنك إدارة البرنامج النصي ، الذي يعمل مثل السيناريو.";
			str_tutorial_5_desc = "يمكنك تعديل إعداد اللعبة الداخلية.";
			str_tutorial_6_desc = "يمكنك تحرير خيارات تصدير اللعبة.";
			str_tutorial_7_desc = "يمكنك إجراء اختبار حول لعبتك.";
			str_tutorial_8_desc = "يمكنك تصدير لعبتك إلى APK أو EXE أو JAR.";
			
		}else if (language.contains("ru")) {
			manage_res_textview.setText("Управление ресурсом");
			manage_chr_textview.setText("Управлять персонажем");
			manage_sce_textview.setText("Управление сценой");
			manage_scr_textview.setText("Управление сценарием");
			str_gamesetting = "Настройка игры";
			str_projectinfo = "Информация о проекте";
			str_exportsetting = "Настройка APK";
			str_tutorial_1_title = "Управление ресурсами";
			str_tutorial_2_title = "Управлять персонажем";
			str_tutorial_3_title = "Управление сценой";
			str_tutorial_4_title = "Управление сценарием";
			str_tutorial_5_title = "Настройка игры";
			str_tutorial_6_title = "Настройка экспорта";
			str_tutorial_7_title = "Играть в игру";
			str_tutorial_8_title = "Экспортировать игру";
			str_tutorial_1_desc = "Вы можете управлять всеми ресурсами, используя в вашей игре.";
			str_tutorial_2_desc = "Вы можете управлять персонажем в игре.";
			str_tutorial_3_desc = "Вы можете управлять сценой, где играют персонажи.";
			str_tutorial_4_desc = "Вы можете управлять сценарием, который работает как сценарий.";
			str_tutorial_5_desc = "Вы можете редактировать внутренние настройки игры.";
			str_tutorial_6_desc = "Вы можете редактировать параметры экспорта игры.";
			str_tutorial_7_desc = "Вы можете проверить свою игру.";
			str_tutorial_8_desc = "Вы можете экспортировать свою игру в APK, EXE или JAR.";
			
		}else {
			manage_res_textview.setText("Manage Resource");
			manage_chr_textview.setText("Manage Character");
			manage_sce_textview.setText("Manage Scene");
			manage_scr_textview.setText("Manage Script");
			str_gamesetting = "Game Setting";
			str_projectinfo = "Project info";
			str_exportsetting = "Build setting";
			str_tutorial_1_title = "Manage Resource";
			str_tutorial_2_title = "Manage Character";
			str_tutorial_3_title = "Manage Scene";
			str_tutorial_4_title = "Manage Script";
			str_tutorial_5_title = "Game Setting";
			str_tutorial_6_title = "Export Setting";
			str_tutorial_7_title = "Play the game";
			str_tutorial_8_title = "Export the game";
			str_tutorial_1_desc = "You can manage all the resource using in your game.";
			str_tutorial_2_desc = "You can manage the character in the game.";
			str_tutorial_3_desc = "You can manage the scene, where characters play.";
			str_tutorial_4_desc = "You can manage the script, which works like a screenplay.";
			str_tutorial_5_desc = "You can edit the internal game setting.";
			str_tutorial_6_desc = "You can edit the options for game exporting.";
			str_tutorial_7_desc = "You can have a test about your game.";
			str_tutorial_8_desc = "You can export your game into APK, EXE, or JAR.";
		}
	}
	
	/**
	 * Renders the view into a new ARGB bitmap of its current size, painting the view's background
	 * or plain white first. A view that has not been laid out has width or height 0, and
	 * Bitmap.createBitmap throws for that.
	 */
	private Bitmap getBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth() , view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable bgDrawable =view.getBackground();
		if (bgDrawable!=null) {
			bgDrawable.draw(canvas);
		}else{
			canvas.drawColor(Color.WHITE);
		}
		view.draw(canvas);
		return bitmap;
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
	private void _dummy() {
		
	}
}
