package syvelio.Rabico;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Editor screen for one scene of the current project, with a settings tab for scene events,
 * background and pause menu, and a widgets tab. The floating button saves the scene.
 */
public class SceneDesignActivity extends AppCompatActivity {
	
	/**
	 * Scene values are kept as strings. The pause-menu flag is compared with "true" and written
	 * back as "true" or "false", never as a Boolean.
	 */
	private HashMap<String, Object> scanMapGetSceneInfo = new HashMap<>();
	private boolean canExitBool;
	private String current_log;
	private double xd1;
	private double renderWidth;
	private double renderHeight;
	private HashMap<String, Object> getResolutionMap;
	/**
	 * Boxed Boolean, so it stays null until the first edit or save assigns it.
	 */
	Boolean changed;
	ArrayList<HashMap<String, Object>> info_rbsc_ListMap;
	public String str_saved;
	public String str_tutorial_1_title;
	public String str_tutorial_1_desc;
	public String str_tutorial_2_title;
	public String str_tutorial_2_desc;
	public String str_tutorial_3_title;
	public String str_tutorial_3_desc;
	public String str_tutorial_4_title;
	public String str_tutorial_4_desc;
	
	private FloatingActionButton _fab;
	
	private HorizontalScrollView hscroll1;
	private LinearLayout linearapprender;
	private LinearLayout linear17;
	private ImageView imageview10;
	private TextView textview_resoultion;
	private ImageView imageview11;
	private TextView textview_rendertime;
	private ImageView imageview_showlog;
	LinearLayout linearprevrender;
	private LinearLayout onstart_linear;
	private LinearLayout onbackpress_linear;
	private LinearLayout psmenushow_linear;
	private TextView onstart_title;
	private TextView onstart_value;
	private TextView onbackpress_title;
	private TextView onbackpress_value;
	private LinearLayout bg_linear;
	private TextView bg_title;
	TextView bg_value;
	private TextView psmenushow_valuetext;
	private TextView psmenushow_title;
	private LinearLayout psmenushow_value;
	private LinearLayout sceneInfoEdit;
	private LinearLayout wbt;
	private LinearLayout wt;
	private LinearLayout onstart_icon;
	private LinearLayout onbackpress_icon;
	private LinearLayout bg_icon;
	private LinearLayout switchTabBar;
	private LinearLayout widgetListLinear;
	private LinearLayout widgetsTab;
	private ImageView widgetsTabImg;
	private TextView widgetsTabText;
	private LinearLayout settingsTab;
	private ImageView settingsTabImg;
	private TextView settingsTabText;
	private LinearLayout listLinear;
	private TextView calculatetext;
	
	private SharedPreferences currentProject;
	SharedPreferences setting;
	private AlertDialog.Builder widget_delete_warn;
	private AlertDialog.Builder editValueDialog;
	private AlertDialog.Builder BgSelectDialog;
	private AlertDialog.Builder showLogDialog;
	private AlertDialog.Builder ExitWarningDialog;
	private AlertDialog.Builder AutoSaveDetectDialog;
	private AlertDialog.Builder blankDialog;
	private AlertDialog.Builder ResourcePickDialog;
	private RecyclerView widget_list;
	
	private void initialize(Bundle _savedInstanceState) {
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		
		hscroll1 = (HorizontalScrollView) findViewById(R.id.hscroll1);
		linearapprender = (LinearLayout) findViewById(R.id.linearapprender);
		linear17 = (LinearLayout) findViewById(R.id.linear17);
		imageview10 = (ImageView) findViewById(R.id.imageview10);
		textview_resoultion = (TextView) findViewById(R.id.textview_resoultion);
		imageview11 = (ImageView) findViewById(R.id.imageview11);
		textview_rendertime = (TextView) findViewById(R.id.textview_rendertime);
		imageview_showlog = (ImageView) findViewById(R.id.imageview_showlog);
		linearprevrender = (LinearLayout) findViewById(R.id.linearprevrender);
		onstart_linear = (LinearLayout) findViewById(R.id.sceneStart);
		onbackpress_linear = (LinearLayout) findViewById(R.id.sceneBack);
		psmenushow_linear = (LinearLayout) findViewById(R.id.scenePause);
		onstart_title = (TextView) findViewById(R.id.sceneStart_type);
		onstart_value = (TextView) findViewById(R.id.sceneStart_value);
		onbackpress_title = (TextView) findViewById(R.id.sceneBack_type);
		onbackpress_value = (TextView) findViewById(R.id.sceneBack_value);
		bg_linear = (LinearLayout) findViewById(R.id.sceneBg);
		bg_title = (TextView) findViewById(R.id.sceneBg_type);
		bg_value = (TextView) findViewById(R.id.sceneBg_value);
		psmenushow_valuetext = (TextView) findViewById(R.id.scenePause_value);
		psmenushow_title = (TextView) findViewById(R.id.scenePause_type);
		psmenushow_value = (LinearLayout) findViewById(R.id.scenePause_bg);
		sceneInfoEdit = (LinearLayout) findViewById(R.id.sceneInfoEdit);
		wbt = (LinearLayout) findViewById(R.id.wbt);
		wt = (LinearLayout) findViewById(R.id.wt);
		onstart_icon = (LinearLayout) findViewById(R.id.sceneStart_bg);
		onbackpress_icon = (LinearLayout) findViewById(R.id.sceneBack_bg);
		bg_icon = (LinearLayout) findViewById(R.id.sceneBg_bg);
		switchTabBar = (LinearLayout) findViewById(R.id.switchTabBar);
		sceneInfoEdit = (LinearLayout) findViewById(R.id.sceneInfoEdit);
		
		widgetListLinear = (LinearLayout) findViewById(R.id.widgetListLinear);
		widgetsTab = (LinearLayout) findViewById(R.id.widgetsTab);
		widgetsTabImg = (ImageView) findViewById(R.id.widgetsTabImg);
		widgetsTabText = (TextView) findViewById(R.id.widgetsTabText);
		settingsTab = (LinearLayout) findViewById(R.id.settingsTab);
		settingsTabImg = (ImageView) findViewById(R.id.settingsTabImg);
		settingsTabText = (TextView) findViewById(R.id.settingsTabText);
		listLinear = (LinearLayout) findViewById(R.id.listLinear);
		calculatetext = (TextView) findViewById(R.id.calculatetext);
		// "currentProject" holds the open project name under "currentProject" and the open scene
		// under "currentProject:currentScene". "Setting" holds the tutorial flag and the per-scene
		// autoSave entries.
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		widget_delete_warn = new AlertDialog.Builder(this);
		editValueDialog = new AlertDialog.Builder(this);
		BgSelectDialog = new AlertDialog.Builder(this);
		showLogDialog = new AlertDialog.Builder(this);
		ExitWarningDialog = new AlertDialog.Builder(this);
		AutoSaveDetectDialog = new AlertDialog.Builder(this);
		blankDialog = new AlertDialog.Builder(this);
		ResourcePickDialog = new AlertDialog.Builder(this);
		widget_list = (RecyclerView) findViewById(R.id.widget_list);
		
		// The tab container, its icon and its label share one action, so a tap anywhere on the tab
		// switches to it.
		widgetsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				showWidgetsTab();
			}
		});
		
		widgetsTabImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				showWidgetsTab();
			}
		});
		
		widgetsTabText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				showWidgetsTab();
			}
		});
		
		settingsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				showSettingsTab();
			}
		});
		
		settingsTabImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				showSettingsTab();
			}
		});
		
		settingsTabText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				showSettingsTab();
			}
		});
		
		imageview10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			
			}
		});
		
		textview_resoultion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			
			}
		});
		
		imageview_showlog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				showLogDialog.setMessage(current_log);
				// The builder is reused on every tap. The message is set again each time, so the
				// dialog shows the log as it is at that moment.
				showLogDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
					
					}
				});
				showLogDialog.create().show();
			}
		});
		
		// The row, icon, title and value all open the same editor under the key "onStartEdit",
		// seeded with the text currently shown.
		onstart_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_editValue("onStartEdit", onstart_value, onstart_value.getText().toString(), false);
			}
		});
		
		onstart_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_editValue("onStartEdit", onstart_value, onstart_value.getText().toString(), false);
			}
		});
		
		onstart_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_editValue("onStartEdit", onstart_value, onstart_value.getText().toString(), false);
			}
		});
		
		onstart_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_editValue("onStartEdit", onstart_value, onstart_value.getText().toString(), false);
			}
		});
		
		onbackpress_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_editValue("onBackPressEdit", onbackpress_value, onbackpress_value.getText().toString(), false);
			}
		});
		
		onbackpress_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_editValue("onBackPressEdit", onbackpress_value, onbackpress_value.getText().toString(), false);
			}
		});
		
		onbackpress_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_editValue("onBackPressEdit", onbackpress_value, onbackpress_value.getText().toString(), false);
			}
		});
		
		onbackpress_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_editValue("onBackPressEdit", onbackpress_value, onbackpress_value.getText().toString(), false);
			}
		});
		
		bg_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				setSceneBg();
			}
		});
		
		bg_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				setSceneBg();
			}
		});
		
		bg_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				setSceneBg();
			}
		});
		
		bg_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				setSceneBg();
			}
		});
		
		psmenushow_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Each tap flips the stored flag and swaps the icon to match the new value.
				// Setting changed records an unsaved edit.
				if (scanMapGetSceneInfo.get("pauseMenuShowable").equals("true")) {
					scanMapGetSceneInfo.put("pauseMenuShowable", "false");
					psmenushow_value.setBackgroundResource(R.drawable.ic_close_black);
				}
				else {
					scanMapGetSceneInfo.put("pauseMenuShowable", "true");
					psmenushow_value.setBackgroundResource(R.drawable.ic_check_black);
				}
				changed = true;
			}
		});
		
		psmenushow_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (scanMapGetSceneInfo.get("pauseMenuShowable").equals("true")) {
					scanMapGetSceneInfo.put("pauseMenuShowable", "false");
					psmenushow_value.setBackgroundResource(R.drawable.ic_close_black);
				}
				else {
					scanMapGetSceneInfo.put("pauseMenuShowable", "true");
					psmenushow_value.setBackgroundResource(R.drawable.ic_check_black);
				}
				changed = true;
			}
		});
		
		psmenushow_valuetext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (scanMapGetSceneInfo.get("pauseMenuShowable").equals("true")) {
					scanMapGetSceneInfo.put("pauseMenuShowable", "false");
					psmenushow_value.setBackgroundResource(R.drawable.ic_close_black);
				}
				else {
					scanMapGetSceneInfo.put("pauseMenuShowable", "true");
					psmenushow_value.setBackgroundResource(R.drawable.ic_check_black);
				}
				changed = true;
			}
		});
		
		psmenushow_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (scanMapGetSceneInfo.get("pauseMenuShowable").equals("true")) {
					scanMapGetSceneInfo.put("pauseMenuShowable", "false");
					psmenushow_value.setBackgroundResource(R.drawable.ic_close_black);
				}
				else {
					scanMapGetSceneInfo.put("pauseMenuShowable", "true");
					psmenushow_value.setBackgroundResource(R.drawable.ic_check_black);
				}
				changed = true;
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Writes info_rbsc_ListMap as JSON to <external
				// storage>/CM7Dev/Rabico/Projects/<project>/Scenes/<scene>/info.rbsi. An unset
				// preference becomes an empty path segment.
				FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(currentProject.getString("currentProject:currentScene", "").concat("/info.rbsi"))))), new Gson().toJson(info_rbsc_ListMap));
				_createSnackBar(str_saved);
				// After a manual save, exiting needs no warning and the edit state is reset.
				canExitBool = true;
				changed = false;
				// The autosave key is "autoSave:<project>:<scene>", for example
				// "autoSave:Demo:Main". It is removed only when it holds a value, and commit()
				// writes it synchronously before the log line.
				if (!setting.getString("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "")))), "").equals("")) {
					setting.edit().remove("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", ""))))).commit();
					_log("autoSave data is deleted. Any detected changes will be automatically saved into temporary file.");
				}
			}
		});
	}
	
	private void initializeLogic() {
		_setLanguage();
		calculateFontSize();
		_log("Rabico! Scene Editor");
		_getSceneInfo();
		xd1 = -1;
		// The render resolution is stored per project in displayres.rb, next to the Scenes folder.
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb"))))) {
			getResolutionMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
			// Values go through toString before parsing, so either stored form works. Gson reads a
			// JSON number into an Object map as a Double, so 1920 becomes "1920.0" and parses back
			// to 1920.0. A string "1920" parses the same way.
			renderWidth = Double.parseDouble(getResolutionMap.get("w").toString());
			renderHeight = Double.parseDouble(getResolutionMap.get("h").toString());
		}
		else {
			// The defaults are 1920 wide by 1080 high. They are written out so the next launch
			// takes the file-reading branch.
			getResolutionMap.put("h", "1080");
			getResolutionMap.put("w", "1920");
			FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb"))), new Gson().toJson(getResolutionMap));
			renderWidth = Double.parseDouble(getResolutionMap.get("w").toString());
			renderHeight = Double.parseDouble(getResolutionMap.get("h").toString());
			_log("○ Warning : Render setting  file \"displayres.rb\" wasn't found. Created with Rabico's default setting.");
		}
		// View.setElevation exists only from API 21, so older devices skip the shadow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			listLinear.setElevation((float)16);
		}
		// The settings tab is shown before the tutorial starts. The tutorial's first steps expect
		// it.
		showSettingsTab();
		_checkTutorial();
	}
	
	/**
	 * Runs the four-step walkthrough once per install setting.
	 */
	private void _checkTutorial() {
		if (setting.getString("Tutorial_ManageSce_Editor", "").equals("")) {
			// The flag is stored before the first target appears, so the walkthrough never
			// repeats, even if the activity closes partway through.
			setting.edit().putString("Tutorial_ManageSce_Editor", "Done").commit();
			// Each step opens the next one only from onTargetClick. cancelable(false) forces a tap
			// on the target to advance. The order is preview, settings tab, widgets tab, save
			// button.
			TapTargetView.showFor(this, TapTarget.forView(linearprevrender, str_tutorial_1_title, str_tutorial_1_desc + "\n").cancelable(false).tintTarget(false), new TapTargetView.Listener() {
				@Override
				public void onTargetClick(TapTargetView view) {
					super.onTargetClick(view);
					// Switches to the settings tab before highlighting it, so the view in the
					// spotlight matches the open tab.
					settingsTab.performClick();
					TapTargetView.showFor(SceneDesignActivity.this, TapTarget.forView(settingsTab, str_tutorial_2_title, str_tutorial_2_desc).cancelable(false).tintTarget(false), new TapTargetView.Listener() {
						@Override
						public void onTargetClick(TapTargetView view) {
							super.onTargetClick(view);
							// Likewise opens the widgets tab before highlighting it.
							widgetsTab.performClick();
							TapTargetView.showFor(SceneDesignActivity.this, TapTarget.forView(widgetsTab, str_tutorial_3_title, str_tutorial_3_desc).cancelable(false).tintTarget(false), new TapTargetView.Listener() {
								@Override
								public void onTargetClick(TapTargetView view) {
									super.onTargetClick(view);
									TapTargetView.showFor(SceneDesignActivity.this, TapTarget.forView(_fab, str_tutorial_4_title, str_tutorial_4_desc).cancelable(false).tintTarget(false), new TapTargetView.Listener() {
										@Override
										public void onTargetClick(TapTargetView view) {
											super.onTargetClick(view);
										}
									});
								}
							});
						}
					});
				}
			});
		}
	}
	
	private void calculateFontSize(){
		// Sets up a fixed 100×100 px probe showing the digits in Google Sans on white, then hides
		// it. Nothing is measured here.
		calculatetext.setLayoutParams(new LinearLayout.LayoutParams(100,100));
		calculatetext.setText("1234567890");
		calculatetext.setBackgroundColor(Color.WHITE);
		calculatetext.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/googlesans.ttf"));
		calculatetext.setVisibility(View.GONE);
	}

	// Checks whether the average colour of the view's rendered pixels equals the given RGB values.
	private boolean calculatefontsize(TextView t, int r, int g, int b) {
		// The bitmap is read right after the cache is built. Caching is then switched off so later
		// draws don't keep it.
		t.buildDrawingCache();
		Bitmap b1 = t.getDrawingCache();
		t.setDrawingCacheEnabled(false);
		int sr = 0;
		int i = 0;
		int sg = 0;
		int sb = 0;
		// u walks rows and y walks columns. getPixel takes (x, y), hence (y, u).
		for (int u = 0; u < b1.getHeight(); u++) {
			for (int y = 0; y < b1.getWidth(); y++) {
				int p = b1.getPixel(y, u);
				i++;
				sr += Color.red(p);
				sg += Color.green(p);
				sb += Color.blue(p);
			}
		}
		// The averages are truncated integer means, and the test below needs an exact match. For
		// example, red values 255, 255 and 254 give 764 / 3 = 254, not 255.
		int tr = sr / i;
		int tg = sg / i;
		int tb = sb / i;
		if (tr == r && tg == g && tb == b) {
			return true;
		}
		return false;
	}
}
