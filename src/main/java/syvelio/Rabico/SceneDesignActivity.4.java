package syvelio.Rabico;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Scene editor: loads a scene's object list, optionally from an autosave, shows the scene
 * settings, renders a scaled preview and tracks unsaved changes.
 */
public class SceneDesignActivity extends AppCompatActivity {
	
	
	private SharedPreferences currentProject;
	
	public String str_edit_selectmode;
	public String str_edit_selectmode_value;
	public String str_edit_selectmode_res;
	public String str_exit_title;
	public String str_exit_cont;
	public String str_exit_save;
	public String str_exit_exit;
	public String str_autosave_title;
	public String str_autosave_cont;
	public String str_autosave_yes;
	public String str_autosave_no;
	
	private HashMap<String, Object> MapDeleteSceneInfo = new HashMap<>();
	private ArrayList<HashMap<String, Object>> info_nosceneinfo_map;
	ArrayList<HashMap<String, Object>> info_rbsc_ListMap;
	private boolean canExitBool;
	private double canExitCount;
	private Typeface gameTypeFace;
	private double renderWidth;
	private double renderHeight;
	private Calendar getRendertimeCal;
	private Calendar getRendertimeCal1;
	Boolean changed;
	
	private AlertDialog.Builder ExitWarningDialog;
	private AlertDialog.Builder AutoSaveDetectDialog;
	private AlertDialog.Builder BgSelectDialog;
	
	SharedPreferences setting;
	private Intent filePick;
	
	TimerTask ScanTimer;
	private TimerTask renderDelayTimer;
	private FloatingActionButton _fab;
	TextView bg_value;
	private LinearLayout linearapprender;
	LinearLayout linearprevrender;
	private TextView onbackpress_value;
	private TextView onstart_value;
	private LinearLayout psmenushow_value;
	private TextView textview_rendertime;
	private TextView textview_resoultion;
	private RecyclerView widget_list;
	
	/**
	 * One Timer serves both the render delay and the background polling; its tasks run one after
	 * another on a single thread.
	 */
	private Timer _timer = new Timer();
	private double llw = 0;
	private double llh = 0;
	private double bllw = 0;
	private double bllh = 0;
	private String temp1  = "";
	private double scanGetSceneInfo = 0;
	private HashMap<String,Object> scanMapGetSceneInfo = new HashMap<>();
	private double scanGetSceneType = 0;
	private double scanDeleteSceneInfo = 0;
	private double scanAddWidget = 0;
	private HashMap<String,Object> scanMapAddWidget = new HashMap<>();
	
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// This placeholder stays until the delayed task below fills in the resolution.
		textview_resoultion.setText("Please wait...");
		renderDelayTimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						llw = util.getDisplayWidthPixels(getApplicationContext());
						llh = util.getDisplayHeightPixels(getApplicationContext());
						
						android.widget.LinearLayout.LayoutParams renderSettings = new android.widget.LinearLayout.LayoutParams((int) renderWidth, (int) renderHeight);
						linearprevrender.setLayoutParams(renderSettings);
						// Both axes use the same factor so the preview keeps its aspect ratio,
						// e.g. a 1080-pixel-wide display and renderWidth 1920 give 0.5625.
						linearprevrender.setScaleX((float) (llw / (int) renderWidth));
						linearprevrender.setScaleY((float) (llw / (int) renderWidth));
						linearprevrender.setPadding(0, 0, 0, 0);
						// This is the width from the last measure pass, not the params set just
						// above; a new measure has not run yet.
						bllw = linearprevrender.getMeasuredWidth();
						// Height follows a 16:9 frame, e.g. 1080 wide gives round(1080 / 16 * 9) =
						// 608.
						bllh = Math.round(bllw / 16 * 9);
						android.widget.LinearLayout.LayoutParams linearSettings = new android.widget.LinearLayout.LayoutParams((int) bllw, (int) bllh);
						linearapprender.setLayoutParams(linearSettings);
						textview_resoultion.setText(String.valueOf((long) (renderWidth)).concat("x".concat(String.valueOf((long) (renderHeight))).concat(" (resized to ").concat(String.valueOf((int) (bllw)).concat("x".concat(String.valueOf((int) (bllh)).concat(")"))))));
					}
				});
			}
		};
		// The 100 ms delay lets the first layout pass finish, so getMeasuredWidth below has a
		// value; the Timer thread hands the view work back through runOnUiThread.
		_timer.schedule(renderDelayTimer, 100);
	}
	
	@Override
	public void onBackPressed() {
		if (changed) {
			// The builder is a shared field, so each back press resets its title and buttons
			// before showing it.
			ExitWarningDialog.setTitle(str_exit_title);
			ExitWarningDialog.setMessage(str_exit_cont);
			ExitWarningDialog.setPositiveButton(str_exit_save, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					// performClick runs the floating button's click handler synchronously, before
					// finish() closes the screen.
					_fab.performClick();
					finish();
				}
			});
			ExitWarningDialog.setNegativeButton(str_exit_exit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					finish();
				}
			});
			ExitWarningDialog.setIcon(R.drawable.ic_error_black);
			ExitWarningDialog.create().show();
		}
		else {
			finish();
		}
	}
	
	final void _renderFrame(final View _view) {
		// A font.ttf in the project folder takes precedence; otherwise the bundled asset font is
		// used.
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/font.ttf"))))) {
			_log("Loading font...");
			gameTypeFace = Typeface.createFromFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/font.ttf"));
		}
		else {
			gameTypeFace = Typeface.createFromAsset(getResources().getAssets(), "fonts/googlesans.ttf");
		}
		_log("Start adding objects into target LinearLayout...");
		getRendertimeCal = Calendar.getInstance();
		LinearLayout targetLayout = (LinearLayout)_view;
		// The old children are cleared so that rendering again does not stack duplicate widgets.
		if (targetLayout.getChildCount() > 0) {
			targetLayout.removeAllViews();
		}
		temp1 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(bg_value.getText().toString()))));
		// With "none" no file is looked up, and the view keeps whatever background it already had.
		if (bg_value.getText().toString().equals("none")) {
			_log("○ Recommend : \"scene:bg\" is set to \"".concat(bg_value.getText().toString().concat("\". None makes background \"null\". I highly recommend to use \"none\" to a Dialogue scene.")));
		}
		else {
			if (FileUtil.isExistFile(temp1)) {
				android.graphics.Bitmap bmp = BitmapFactory.decodeFile(temp1);
				android.graphics.drawable.Drawable drawableFromBitmap = new android.graphics.drawable.BitmapDrawable(getResources(), bmp);
				_view.setBackground(drawableFromBitmap);
			}
			else {
				_log("○ Warning : \"".concat(bg_value.getText().toString().concat("\" file cannot found in \"Resources/Images\" occured by \"scene:bg\"")));
			}
		}
		scanAddWidget = 0;
		for(int _repeat18 = 0; _repeat18 < (int)(info_nosceneinfo_map.size()); _repeat18++) {
			scanMapAddWidget = info_nosceneinfo_map.get((int)scanAddWidget);
			_createWidget(scanMapAddWidget, linearprevrender);
			scanAddWidget++;
		}
		widget_list.setAdapter(new RecyclerViewAdapter(SceneDesignActivity.this, info_nosceneinfo_map));
		canExitBool = false;
		canExitCount = 0;
		getRendertimeCal1 = Calendar.getInstance();
		// The object count comes from the full scene list, so it includes the sceneInfo entry.
		textview_rendertime.setText(String.valueOf((long) (getRendertimeCal1.getTimeInMillis() - getRendertimeCal.getTimeInMillis())).concat("ms (".concat(String.valueOf((long) (info_rbsc_ListMap.size())).concat(" object(s))"))));
		textview_resoultion.setText(String.valueOf((long) (renderWidth)).concat("x".concat(String.valueOf((long) (renderHeight))).concat(" (resized to ").concat(String.valueOf((int) (bllw)).concat("x".concat(String.valueOf((int) (bllh)).concat(")"))))));
		_log("Adding objects to target LinearLayout complete. \nTotal objects: ".concat(String.valueOf((long) (info_rbsc_ListMap.size())).concat("\nTarget resolution: 1920x1080\nRender speed: ".concat(String.valueOf(getRendertimeCal1.getTimeInMillis() - getRendertimeCal.getTimeInMillis()).concat("ms")))));
	}
	
	private void _getCustomWidget() {
		//Copy the scene list without its sceneInfo entry, headed by the "Create Widget" and "Line" items
		scanAddWidget = 0;
		//Buat hashmap
		HashMap<String, Object> createWidgetData = new HashMap<>();
		HashMap<String, Object> lineData = new HashMap<>();
		createWidgetData.put("dataType", "createWidget:Create Widget");
		lineData.put("dataType", "Line:Line");
		for(int _repeat44 = 0; _repeat44 < (int)(info_rbsc_ListMap.size()); _repeat44++) {
			MapDeleteSceneInfo = info_rbsc_ListMap.get((int)scanDeleteSceneInfo);
			if (MapDeleteSceneInfo.get("dataType").toString().equals("sceneInfo")) {
				// Gson writes the list out and reads it back, giving a separate copy, so the
				// remove and the inserts below leave info_rbsc_ListMap untouched. Numbers in the
				// copy come back as Double.
				info_nosceneinfo_map = new Gson().fromJson(new Gson().toJson(info_rbsc_ListMap), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				info_nosceneinfo_map.remove((int)(scanDeleteSceneInfo));
				info_nosceneinfo_map.add(((int)(0)), lineData);
				// Both items are inserted at index 0, so the one added last ends up first: the
				// order becomes createWidget, Line, then the remaining scene entries.
				info_nosceneinfo_map.add(((int)(0)), createWidgetData);
				widget_list.setAdapter(new RecyclerViewAdapter(SceneDesignActivity.this, info_nosceneinfo_map));
				break;
			}
			else {
				scanAddWidget++;
			}
		}
	}
	
	private void _getSceneInfo() {
		info_rbsc_ListMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(),
		FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(currentProject.getString("currentProject:currentScene", "").concat("/info.rbsi")))))), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		// The key has the form "autoSave:<project>:<scene>". An empty value means there is no
		// autosave, and the scene loads straight from info.rbsi.
		if (setting.getString("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "")))), "").equals("")) {
			scanGetSceneInfo = 0;
			scanGetSceneType = 0;
			_log("This scene has ".concat(String.valueOf((long) (info_rbsc_ListMap.size())).concat(" objects, including Scene info.")));
			// Only the first sceneInfo entry is used. Without one, no panel value is set and
			// nothing is rendered.
			for(int _repeat111 = 0; _repeat111 < (int)(info_rbsc_ListMap.size()); _repeat111++) {
				scanMapGetSceneInfo = info_rbsc_ListMap.get((int)scanGetSceneInfo);
				if (scanMapGetSceneInfo.get("dataType").toString().equals("sceneInfo")) {
					onstart_value.setText(scanMapGetSceneInfo.get("onStart").toString());
					onbackpress_value.setText(scanMapGetSceneInfo.get("onBackPress").toString());
					bg_value.setText(scanMapGetSceneInfo.get("bg").toString());
					if (scanMapGetSceneInfo.get("pauseMenuShowable").toString().equals("true")) {
						psmenushow_value.setBackgroundResource(R.drawable.ic_check_black);
					}
					else {
						psmenushow_value.setBackgroundResource(R.drawable.ic_close_black);
					}
					// _getCustomWidget must run before _renderFrame, because rendering walks
					// info_nosceneinfo_map, which only _getCustomWidget builds.
					_getCustomWidget();
					_renderFrame(linearprevrender);
					break;
				}
				else {
					scanGetSceneInfo++;
				}
			}
		}
		else {
			AutoSaveDetectDialog.setTitle(str_autosave_title);
			AutoSaveDetectDialog.setMessage(str_autosave_cont.concat("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", ""))))));
			AutoSaveDetectDialog.setPositiveButton(str_autosave_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					info_rbsc_ListMap = new Gson().fromJson(setting.getString("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "")))), ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					scanGetSceneInfo = 0;
					scanGetSceneType = 0;
					_log("This scene has ".concat(String.valueOf((long) (info_rbsc_ListMap.size())).concat(" objects, including Scene info.")));
					for(int _repeat111 = 0; _repeat111 < (int)(info_rbsc_ListMap.size()); _repeat111++) {
						scanMapGetSceneInfo = info_rbsc_ListMap.get((int)scanGetSceneInfo);
						if (scanMapGetSceneInfo.get("dataType").toString().equals("sceneInfo")) {
							onstart_value.setText(scanMapGetSceneInfo.get("onStart").toString());
							onbackpress_value.setText(scanMapGetSceneInfo.get("onBackPress").toString());
							bg_value.setText(scanMapGetSceneInfo.get("bg").toString());
							if (scanMapGetSceneInfo.get("pauseMenuShowable").toString().equals("true")) {
								psmenushow_value.setBackgroundResource(R.drawable.ic_check_black);
							}
							else {
								psmenushow_value.setBackgroundResource(R.drawable.ic_close_black);
							}
							_getCustomWidget();
							_renderFrame(linearprevrender);
							// A restored scene differs from the file on disk, so leaving the
							// screen asks whether to save.
							changed = true;
							break;
						}
						else {
							scanGetSceneInfo++;
						}
					}
					// The autosave entry is dropped with a synchronous commit only after it has
					// been loaded, so a restore happens at most once per saved copy.
					setting.edit().remove("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", ""))))).commit();
					_log("autoSave data for ".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "").concat(" has been destroyed due to data recovery. autoSave will work again when change is detected.")))));
				}
			});
			// Declining keeps the file data but leaves the autosave key in place, so the same
			// prompt appears the next time this scene is opened.
			AutoSaveDetectDialog.setNegativeButton(str_autosave_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					scanGetSceneInfo = 0;
					scanGetSceneType = 0;
					_log("This scene has ".concat(String.valueOf((long) (info_rbsc_ListMap.size())).concat(" objects, including Scene info.")));
					for(int _repeat111 = 0; _repeat111 < (int)(info_rbsc_ListMap.size()); _repeat111++) {
						scanMapGetSceneInfo = info_rbsc_ListMap.get((int)scanGetSceneInfo);
						if (scanMapGetSceneInfo.get("dataType").toString().equals("sceneInfo")) {
							onstart_value.setText(scanMapGetSceneInfo.get("onStart").toString());
							onbackpress_value.setText(scanMapGetSceneInfo.get("onBackPress").toString());
							bg_value.setText(scanMapGetSceneInfo.get("bg").toString());
							if (scanMapGetSceneInfo.get("pauseMenuShowable").toString().equals("true")) {
								psmenushow_value.setBackgroundResource(R.drawable.ic_check_black);
							}
							else {
								psmenushow_value.setBackgroundResource(R.drawable.ic_close_black);
							}
							_getCustomWidget();
							_renderFrame(linearprevrender);
							break;
						}
						else {
							scanGetSceneInfo++;
						}
					}
				}
			});
			AutoSaveDetectDialog.setIcon(R.drawable.ic_error_black);
			// The dialog cannot be dismissed without a choice, because both buttons are the only
			// paths that fill the panel and render the scene.
			AutoSaveDetectDialog.setCancelable(false);
			AutoSaveDetectDialog.create().show();
		}
	}
	
	
	public void setSceneBg() {
		BgSelectDialog.setTitle(str_edit_selectmode);
		BgSelectDialog.setPositiveButton(str_edit_selectmode_res, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				filePick.putExtra("PickMode", "Image");
				filePick.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				startActivity(filePick);
				ScanTimer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (setting.getString("imageScanOK", "").equals("true")) {
									// The task is cancelled first so the ticks already posted do
									// nothing once the flag has been cleared.
									ScanTimer.cancel();
									// The flag and filename are cleared so the next pick has to
									// set them again; the filename is read just before it is
									// removed.
									setting.edit().putString("imageScanOK", "").commit();
									setting.edit().remove("imageScanOK").commit();
									bg_value.setText(setting.getString("selectedFilename", ""));
									setting.edit().putString("selectedFilename", "").commit();
									setting.edit().remove("selectedFilename").commit();
									changed = true;
								}
							}
						});
					}
				};
				// The task polls every 1 ms from the moment the picker opens, until the picker
				// sets imageScanOK to "true".
				_timer.scheduleAtFixedRate(ScanTimer, (int)(0), (int)(1));
			}
		});
		BgSelectDialog.setNegativeButton(str_edit_selectmode_value, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				_editValue("SceneBGEdit", bg_value, bg_value.getText().toString(), false);
			}
		});
		BgSelectDialog.create().show();
	}
	
	
}
