/*
 * Edits one scene of a project stored as JSON under the project folder on external storage. The
 * scene file, or an autosaved copy kept in the Setting preferences, is parsed into
 * info_rbsc_ListMap. Its sceneInfo entry feeds the settings rows, and a Gson deep copy without
 * that entry, headed by two pseudo entries, feeds the widget list and the preview. _renderFrame
 * clears the preview and rebuilds one view per entry through _createWidget; edits made through
 * _editValue land in tempMapEditWidget, which _saveWidgetSetting puts back into the main list
 * before autosaving and re-rendering. Pickers run as separate activities and report back through
 * preference keys that timer tasks poll, and the save button writes the whole list back to the
 * scene file and drops the autosave.
 */
package syvelio.Rabico;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.core.view.ViewCompat;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.common.io.CharStreams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.whygraphics.gifview.gif.GIFView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

/**
 * Screen for editing one scene. It keeps views, dialog builders, editing state and display strings
 * as fields. Setup is split between initialize, which runs at once, and initializeLogic, which
 * waits for storage permission.
 * Editor screen for one scene of the current project, with a settings tab for scene events,
 * background and pause menu, and a widgets tab. The floating button saves the scene.
 * The str_ fields hold the user-facing texts for the current language.
 * They are public so other code can read them, and they stay empty until _setLanguage assigns them.
 * Scene editor: loads a scene's object list, optionally from an autosave, shows the scene
 * settings, renders a scaled preview and tracks unsaved changes.
 * Builds scene widgets from their stored descriptions. The crw_* fields are scratch values shared
 * by every call and overwritten for each widget, so they only hold the last widget's settings.
 * Views are created here, so calls belong on the UI thread.
 * Most edits go through _editValue, which picks a
 * dialog from a type string and writes the result back into a TextView and a settings map.
 * Each widget of the scene is a map keyed by property name, with its identity
 * stored under dataType as "type:id".
 */
public class SceneDesignActivity extends AppCompatActivity {
	
	/**
	 * One java.util.Timer runs every scheduled task of this screen on its single background
	 * thread: the delayed preview sizing and the preference polling tasks. Tasks that touch views
	 * post their work through runOnUiThread, because Android views may only be changed on the UI
	 * thread. Since the thread is shared, a slow task delays the others queued behind it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear17;
	private LinearLayout wt;
	private LinearLayout widgetListLinear;
	private RecyclerView widget_list;
	private LinearLayout switchTabBar;
	private LinearLayout widgetsTab;
	private LinearLayout wbt;
	private LinearLayout sceneInfoEdit;
	private ImageView widgetsTabImg;
	private TextView widgetsTabText;
	private LinearLayout settingsTab;
	private ImageView settingsTabImg;
	private TextView settingsTabText;
	private ImageView imageview10;
	private ImageView imageview11;
	private ImageView imageview_showlog;
	
	private TextView textview_resoultion;
	private TextView textview_rendertime;
	private TextView calculatetext;
	/**
	 * listListLinear, switchTabBar, wbt and wt form the bottom panel group. Every visibility
	 * change in this class touches all four together: they are hidden while a widget is being
	 * edited and shown again when the edit ends, so adding a fifth panel means updating each of
	 * those places.
	 */
	private LinearLayout listLinear;
	private FloatingActionButton _fab;
	private LinearLayout linearapprender;
	/**
	 * Preview layout. The sizing task lays it out at the project's render resolution in pixels and
	 * scales it down to the display width, and _renderFrame fills it with one child view per
	 * widget, each tagged with its dataType so a view can be matched back to its entry.
	 */
	LinearLayout linearprevrender;
	/**
	 * dataType of the widget whose editor was opened last, taken before any edit. The close button
	 * looks up the list entry by this value first, so it can find the original entry even while
	 * tempMapEditWidget carries changed values.
	 */
	private String thisWidgetData;
	
	/**
	 * Typeface for text widgets, reloaded on each _renderFrame: the project's font.ttf when that
	 * file exists, otherwise the bundled font asset. _createWidget reads it, so it must be
	 * assigned before any widget is built, which _renderFrame does at its start.
	 */
	private Typeface gameTypeFace;
	
	/**
	 * Builders are created once in initialize and reused for every dialog of their kind. Anything
	 * set on a builder, such as a listener, the message, the icon or the cancelable flag, stays on
	 * it and is applied to later dialogs built from it unless the next caller sets it again.
	 */
	private AlertDialog.Builder widget_delete_warn;
	private AlertDialog.Builder editValueDialog;
	private AlertDialog.Builder blankDialog;
	private AlertDialog.Builder ExitWarningDialog;
	private AlertDialog.Builder AutoSaveDetectDialog;
	private AlertDialog.Builder showLogDialog;
	private AlertDialog.Builder BgSelectDialog;
	private AlertDialog.Builder ResourcePickDialog;
	
	/**
	 * Holds the names of the open project and scene under the keys currentProject and
	 * currentProject:currentScene. Every file path and the autosave key are built from these two
	 * strings, with "" when a key is absent, so a missing name yields paths directly under the
	 * Projects folder.
	 */
	private SharedPreferences currentProject;
	/**
	 * Holds the autosave copies, the session log, the tutorial flag and the ListeningRecieve
	 * handshake with the picker activities. A picker start clears that flag to "", and the
	 * widget-creation poll acts when it becomes "true" or "false".
	 */
	SharedPreferences setting;
	private String language;
	
	/**
	 * llw and llh hold the display width and height in pixels, bllw and bllh the size of the box
	 * that frames the scaled preview. The sizing task in onPostCreate fills them; llh also sets
	 * the start offset of the widget editor's slide-in animation.
	 */
	private double llw = 0.0;
	private double llh = 0.0;
	private double bllw = 0.0;
	private double bllh = 0.0;
	/**
	 * Full path of the scene background image, built from the file name shown in bg_value and the
	 * project's Resources/Images folder.
	 */
	private String temp1 = "";
	/**
	 * Loop indices kept as doubles and cast to int whenever used as list indices; each scan resets
	 * its index to 0 before starting.
	 */
	private double scanGetSceneInfo = 0.0;
	/**
	 * Scene-level values. _editValue writes the "bg", "onStart" and "onBackPress" entries here and
	 * then re-renders the preview.
	 * Scene values are kept as strings. The pause-menu flag is compared with "true" and written
	 * back as "true" or "false", never as a Boolean.
	 */
	private HashMap<String, Object> scanMapGetSceneInfo = new HashMap<>();
	private double scanGetSceneType = 0.0;
	private double scanDeleteSceneInfo = 0.0;
	/**
	 * Scratch reference to the entry being examined while _getCustomWidget searches for the
	 * sceneInfo entry.
	 */
	private HashMap<String, Object> MapDeleteSceneInfo = new HashMap<>();
	private HashMap<String, Object> BuildListGetWidget = new HashMap<>();
	/**
	 * Index and current entry of the loop in _renderFrame that builds the preview from
	 * info_nosceneinfo_map.
	 */
	private double scanAddWidget = 0.0;
	private HashMap<String, Object> scanMapAddWidget = new HashMap<>();
	private double repVal_scanD = 0.0;
	private HashMap<String, Object> repVal_scanMap = new HashMap<>();
	private double repVal_scanKeyList = 0.0;
	private double crw_wheight = 0.0;
	private double crw_wwidth = 0.0;
	private double crw_posx = 0.0;
	private double crw_posy = 0.0;
	private double crw_padding1 = 0.0;
	private double crw_padding2 = 0.0;
	private double crw_padding3 = 0.0;
	private double crw_padding4 = 0.0;
	private double crw_scx = 0.0;
	private double crw_scy = 0.0;
	private double crw_rotate = 0.0;
	
	private String crw_txt_text = "";
	private double crw_txt_scale = 0.0;
	private boolean crw_txt_bold = false;
	private boolean crw_txt_italic = false;
	private boolean crw_txt_center = false;
	private String crw_txt_color = "";
	/**
	 * Widget whose editor is open. It is the very map object held in the list passed to onClick,
	 * not a copy, so _editValue writes land in that list at once. _saveWidgetSetting, the close
	 * button and renameWidget then place this same object into info_rbsc_ListMap, after which both
	 * lists share it.
	 */
	HashMap<String, Object> tempMapEditWidget = new HashMap<>();
	private String temp2 = "";
	/**
	 * Latest text seen by a dialog's text watcher; the Done handlers read the EditText directly
	 * instead of this field.
	 */
	String getEditString = "";
	/**
	 * Text read from the EditText when Done is pressed, then written to the TextView and, for
	 * widget keys, into tempMapEditWidget.
	 */
	private String outputEditString = "";
	/**
	 * Written by the text watchers and read by the Done handlers. It is one field shared by every
	 * single-field dialog, and most dialogs do not reset it when they open. Until the text changes,
	 * it then keeps whatever the previous dialog left.
	 */
	boolean ableEditString = false;
	private double crw_walpha = 0.0;
	double scanEditBGScene = 0.0;
	HashMap<String, Object> scanEditBGMap = new HashMap<>();
	/**
	 * Index and entry of the search that finds the edited widget in info_rbsc_ListMap by dataType;
	 * shared by _saveWidgetSetting and the close button, each of which resets the index first.
	 */
	private double scanSaveCurrentWidg = 0.0;
	private HashMap<String, Object> scanSaveCurrentMap = new HashMap<>();
	/**
	 * Index and entry of the search that removes a deleted widget from info_rbsc_ListMap.
	 */
	private double scanDeleteCurrWidg = 0.0;
	private HashMap<String, Object> scanDeleteCurWidgMa0 = new HashMap<>();
	private String temp_askfor = "";
	/**
	 * Receives the dataType of each widget view built in _createWidget as it is set as that view's
	 * tag, so after a render it holds the identity of the last widget built.
	 */
	private String temp_thiswidgetId = "";
	private HashMap<String, Object> FindWidgetMap = new HashMap<>();
	private double countFps = 0.0;
	/**
	 * Map parsed from a sample asset in _CreateWidget. The same object is added to both widget
	 * lists, so later changes to it show in both.
	 */
	private HashMap<String, Object> addWidgetMap = new HashMap<>();
	/**
	 * Path of the last resource file looked up in _createWidget; each lookup overwrites it.
	 */
	private String temp3 = "";
	/**
	 * Parsed from the JSON strings stored in a widget under padding, bgColor and textColor.
	 * Padding uses the keys l, r, t and b; the colours use a, r, g and b, each an integer from 0
	 * to 255.
	 */
	private HashMap<String, Object> crw_padding = new HashMap<>();
	private HashMap<String, Object> crw_bgcolor = new HashMap<>();
	private HashMap<String, Object> crw_txtcolor = new HashMap<>();
	/**
	 * Working colour of the ARGB picker. It is parsed from the TextView's JSON when the picker
	 * opens, rewritten by _getColor with integer strings on every SeekBar move, and serialised
	 * back to JSON when Done is pressed.
	 */
	private HashMap<String, Object> temp_pickcolor = new HashMap<>();
	/**
	 * Set true by the save button; each _renderFrame sets it back to false and the counter to 0.
	 */
	private boolean canExitBool = false;
	private double canExitCount = 0.0;
	/**
	 * Top padding of the widget editor in pixels: a third of the display height, so the editor
	 * sheet begins one third down the screen and the upper part of the preview stays visible.
	 * Example: a display 2400 px tall gives 800.
	 */
	private double temp_halfdisplay = 0.0;
	/**
	 * All log lines of this session, each on a new line with an [HH:mm:ss] stamp. The whole string
	 * is written to the Setting preferences under log on every _log call, and the log icon shows
	 * it in a dialog.
	 */
	private String current_log = "";
	/**
	 * One flag per padding side, set by that side's text watcher. editPaddingConfirmed applies the
	 * padding only when all four are true, so every side must hold a non-empty integer without
	 * sign or decimal point.
	 */
	private boolean ableEditPaddingT = false;
	private boolean ableEditPaddingB = false;
	private boolean ableEditPaddingL = false;
	private boolean ableEditPaddingR = false;
	/**
	 * Side values copied from the four EditTexts once all four flags pass, then stored in
	 * temp_valuePadding.
	 */
	private String outputPaddingT = "";
	private String outputPaddingB = "";
	private String outputPaddingL = "";
	private String outputPaddingR = "";
	
	/**
	 * Latest text of each padding field as seen by its watcher, used for that field's validation.
	 */
	private String getEditPaddingT = "";
	private String getEditPaddingB = "";
	private String getEditPaddingL = "";
	private String getEditPaddingR = "";
	/**
	 * Padding map of the open Padding dialog, parsed from the TextView's JSON with keys t, b, l
	 * and r; editPaddingConfirmed overwrites all four values and serialises the map back into the
	 * TextView.
	 */
	private HashMap<String, Object> temp_valuePadding = new HashMap<>();
	/**
	 * Mode name picked in the ImageMode dialog, written to the TextView and the widget on Done.
	 */
	private String temp_imgmodechosen = "";
	/**
	 * Position of the current image mode in the choice array, or -1 when the shown text matches
	 * none of them; -1 leaves no row preselected in the single-choice list. initializeLogic sets
	 * it to -1 before any dialog opens.
	 */
	private double imageModeIndex = 0.0;
	/**
	 * Render resolution in pixels, read from displayres.rb. Both stay 0 until initializeLogic
	 * runs, and the sizing task returns early while renderWidth is 0.
	 */
	private double renderWidth = 0.0;
	private double renderHeight = 0.0;
	/**
	 * Parsed displayres.rb with keys w and h, or the defaults that initializeLogic writes when
	 * that file is missing.
	 */
	private HashMap<String, Object> getResolutionMap = new HashMap<>();
	/**
	 * Starts false, so a freshly opened scene counts as unchanged.
	 * Set to true after a widget is deleted.
	 * if the mode has save, this value will be true.
	 */
	Boolean changed = false;
	/**
	 * True while the widget editor dialog is up. showSettingButtons restores the bottom panels
	 * only while it is false, so dialogs opened from the editor do not bring the panels back
	 * behind it.
	 */
	private Boolean editDialogShowed = false;
	private double crw_posz = 0.0;
	/**
	 * Widgets of the scene. Saving and deleting find entries here by dataType.
	 * Lists and maps are created empty up front, so they are never null. Callers can add to them
	 * without a null check.
	 */
	ArrayList<HashMap<String, Object>> info_rbsc_ListMap = new ArrayList<>();
	private ArrayList<String> SpinnerSceneType = new ArrayList<>();
	/**
	 * List behind the widget RecyclerView and the preview. _getCustomWidget fills it with a deep
	 * copy of the scene list minus sceneInfo, led by a createWidget entry and a Line entry.
	 * Neither leading entry has the type Text, Image, Video or GIF, so _createWidget builds no
	 * view for them.
	 */
	private ArrayList<HashMap<String, Object>> info_nosceneinfo_map = new ArrayList<>();
	private ArrayList<String> repVal_keyList = new ArrayList<>();
	/**
	 * This Intent launches the resource picker.
	 */
	private Intent filePick = new Intent();
	/**
	 * Launches the widget picker for a new widget; its answer comes back through the Setting
	 * preferences, not through an activity result.
	 */
	private Intent widgetPick = new Intent();
	/**
	 * Time stamps taken at the start and end of _renderFrame; their difference in milliseconds is
	 * shown as the render time.
	 */
	private Calendar getRendertimeCal = Calendar.getInstance();
	private Calendar getRendertimeCal1 = Calendar.getInstance();
	/**
	 * Time of the latest _log call, formatted into that line's stamp.
	 */
	private Calendar log_getTime = Calendar.getInstance();
	/**
	 * One animator reused for opening and closing the scene settings panel; each toggle retargets
	 * it, sets new values and restarts it.
	 */
	private ObjectAnimator openSceneSettingAni = new ObjectAnimator();
	private LinearLayout psmenushow_linear;
	private LinearLayout psmenushow_value;
	private TextView psmenushow_title;
	private LinearLayout onbackpress_linear;
	private LinearLayout onstart_linear;
	private LinearLayout onbackpress_icon;
	private LinearLayout onstart_icon;
	private LinearLayout bg_linear;
	private LinearLayout bg_icon;
	private TextView onbackpress_value;
	private TextView onbackpress_title;
	private TextView onstart_value;
	private TextView onstart_title;
	private TextView bg_title;
	private TextView psmenushow_valuetext;
	/**
	 * Shows the scene background file name. _renderFrame builds the background path from this
	 * text, not from the scene map, so the label and the map's bg value must be kept in step when
	 * either changes.
	 */
	TextView bg_value;
	private HorizontalScrollView hscroll1;
	
	/**
	 * Display strings start empty. Anything shown before they are filled appears as blank text.
	 * If the chosen branch does not assign one of these fields, the field keeps its previous
	 * value, or "" on the first call.
	 */
	public String str_newwidget = "";
	public String str_widgettype_text = "";
	public String str_widgettype_image = "";
	public String str_widgettype_video = "";
	public String str_widgettype_gif = "";
	public String str_property_widget = "";
	public String str_property_text = "";
	public String str_property_image = "";
	public String str_property_video = "";
	public String str_property_event = "";
	public String str_editwidget_info = "";
	public String str_value_width = "";
	public String str_value_height = "";
	public String str_value_scalex = "";
	public String str_value_scaley = "";
	public String str_value_padding = "";
	public String str_value_positionx = "";
	public String str_value_positiony = "";
	public String str_value_positionz = "";
	public String str_value_rotate = "";
	public String str_value_alpha = "";
	public String str_value_bgimg = "";
	public String str_value_bgcolor = "";
	public String str_value_text = "";
	public String str_value_size = "";
	public String str_value_bold = "";
	public String str_value_italic = "";
	public String str_value_center = "";
	public String str_value_textcolor = "";
	public String str_value_image = "";
	public String str_value_imagemode = "";
	public String str_value_video = "";
	public String str_value_onplay = "";
	public String str_value_onfinish = "";
	public String str_value_onclick = "";
	public String str_value_ontouchdown = "";
	public String str_value_ontouchup = "";
	public String str_edit_unable = "";
	public String str_edit_number = "";
	public String str_edit_string = "";
	public String str_edit_widgetid = "";
	public String str_edit_padding = "";
	public String str_edit_selectmode = "";
	public String str_edit_selectmode_value = "";
	public String str_edit_selectmode_res = "";
	public String str_edit_argb_red = "";
	public String str_edit_argb_blue = "";
	public String str_edit_argb_green = "";
	public String str_edit_argb_alpha = "";
	public String str_edit_done = "";
	public String str_edit_cancel = "";
	public String str_widget_delete_title = "";
	public String str_widget_delete_cont = "";
	public String str_widget_delete_yes = "";
	public String str_widget_delete = "";
	public String str_exit_title = "";
	public String str_exit_cont = "";
	public String str_exit_save = "";
	public String str_exit_exit = "";
	public String str_autosave_title = "";
	public String str_autosave_cont = "";
	public String str_autosave_yes = "";
	public String str_autosave_no = "";
	public String str_edit_padding_top = "";
	public String str_edit_padding_bottom = "";
	public String str_edit_padding_left = "";
	public String str_edit_padding_right = "";
	public String str_edit_number_noneg = "";
	public String str_edit_number_noneg_lower1 = "";
	public String str_edit_number_noneg_nodes = "";
	public String str_edit_number_nodes = "";
	public String str_edit_string_fileformat = "";
	public String str_saved = "";
	public String str_typemanually = "";
	public String str_none = "";
	public String str_tutorial_1_title = "";
	public String str_tutorial_1_desc = "";
	public String str_tutorial_2_title = "";
	public String str_tutorial_2_desc = "";
	public String str_tutorial_3_title = "";
	public String str_tutorial_3_desc = "";
	public String str_tutorial_4_title = "";
	public String str_tutorial_4_desc = "";
	
	/**
	 * Static reference to the most recently created instance; each onCreate overwrites it.
	 */
	public static Context rcont;
	
	/**
	 * Factor applied to text widget sizes in _createWidget. At 1.0 a stored textSize of 48 gives
	 * 48 px on the full-resolution preview.
	 */
	public Float fontSizeMultiplier = 1.0f;
	/**
	 * Travel distance and open state of the scene settings panel used by toggleSceneDrawer. Both
	 * are boxed objects that start null, so both must be assigned before the first toggle can
	 * unbox them.
	 */
	private Integer sceneSettingHeight;
	private Boolean sceneSettingOpen;
	
	/**
	 * Current preference-polling task. Each picker start stores a new task here, and the
	 * widget-creation poll cancels itself through this field once a result or a cancel flag
	 * arrives.
	 */
	TimerTask ScanTimer;
	/**
	 * Preview sizing task built in onPostCreate. It is scheduled 100 ms later and run again after
	 * the permission result, so at least one run sees renderWidth after initializeLogic has loaded
	 * it.
	 */
	private TimerTask renderDelayTimer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// Set before super.onCreate so the static reference exists from the start of creation.
		rcont = this;
		
		
		super.onCreate(_savedInstanceState);
		// The layout and initialize come before the permission check because initializeLogic,
		// which may run at once or from the permission callback, needs the bound views, the
		// preferences and the dialog builders.
		setContentView(R.layout.scene_design);
		initialize(_savedInstanceState);
		
		// Both storage permissions are needed to read and write the project folder. If either is
		// missing, both are requested with code 1000 and the scene is loaded from
		// onRequestPermissionsResult; otherwise it is loaded at once.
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
		
		// Request code 1000 matches the request in onCreate. The grant results are not examined,
		// so the scene is loaded whether or not the user allowed access.
		switch (requestCode) {
			case 1000:
			initializeLogic();
			// The first sizing run, 100 ms after onPostCreate, returned early while renderWidth
			// was still 0. Now that initializeLogic has read the resolution, the same task runs
			// again 100 ms later from the timer thread, and its body posts the view work to the UI
			// thread.
			if (renderDelayTimer != null) {
				_timer.schedule(new TimerTask() {
					@Override
					public void run() {
						renderDelayTimer.run();
					}
				}, 100);
			}
			break;
			default:
			break;
		}
	}

	
	/**
	 * Binds every view, opens the two preference files, creates the reusable dialog builders and
	 * attaches all click listeners. It reads no scene data, so it is safe to run before storage
	 * permission is granted.
	 */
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
		// Both preference files are private to the app; their contents stay across launches, which
		// is how autosaves and the tutorial flag survive a restart.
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
		
		// The tab container, its icon and its label each switch tabs, so a tap on any part of the
		// tab works. The settings rows below follow the same pattern with four views per row.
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
		
		// Shows the whole session log. The builder is reused, so each tap replaces its message
		// with the log as it stands now and sets a Close button that only dismisses.
		imageview_showlog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				showLogDialog.setMessage(current_log);
				showLogDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
					
					}
				});
				showLogDialog.create().show();
			}
		});
		
		onstart_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Opens the script chooser for the scene's start action. false keeps the bottom
				// panels visible; the third argument carries the current text, but the onStartEdit
				// branch reads the TextView itself.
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
				// Same chooser for the back-press action; its result is stored under onBackPress
				// in the sceneInfo entry.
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
				// Every part of the background row offers the two ways to set the scene
				// background: pick a resource or type a name.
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
				// scanMapGetSceneInfo is the sceneInfo entry inside info_rbsc_ListMap, so flipping
				// the flag here edits the list that the save button writes. The icon follows the
				// new value: check for "true", close for "false".
				if (scanMapGetSceneInfo.get("pauseMenuShowable").equals("true")) {
					scanMapGetSceneInfo.put("pauseMenuShowable", "false");
					psmenushow_value.setBackgroundResource(R.drawable.ic_close_black);
				}
				else {
					scanMapGetSceneInfo.put("pauseMenuShowable", "true");
					psmenushow_value.setBackgroundResource(R.drawable.ic_check_black);
				}
				// Marks unsaved changes so back asks before leaving. The toggle neither autosaves
				// nor re-renders; it reaches the file only through a save.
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
				// Writes the whole scene list, sceneInfo included, as JSON to
				// Scenes/<scene>/info.rbsi inside the project folder, replacing the file. Example:
				// project Demo and scene Title write Projects/Demo/Scenes/Title/info.rbsi.
				FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(currentProject.getString("currentProject:currentScene", "").concat("/info.rbsi"))))), new Gson().toJson(info_rbsc_ListMap));
				_createSnackBar(str_saved);
				canExitBool = true;
				// After a save the scene counts as unchanged, so back leaves without asking.
				changed = false;
				// The autosave key has the form autoSave:<project>:<scene>, e.g.
				// autoSave:Demo:Title. Once the file holds the data, the autosave copy is removed
				// so the next open does not offer it; the next edit creates it again.
				if (!setting.getString("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "")))), "").equals("")) {
					setting.edit().remove("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", ""))))).commit();
					_log("autoSave data is deleted. Any detected changes will be automatically saved into temporary file.");
				}
			}
		});
	}
	
	/**
	 * Loads and shows the scene once storage is readable. The texts are set first because
	 * _getSceneInfo may show the autosave dialog with them. When no autosave dialog intervenes,
	 * the scene renders before the resolution is read, so that first render labels the size 0x0
	 * until the sizing task rewrites the label.
	 */
	private void initializeLogic() {
		_setLanguage();
		calculateFontSize();
		_log("Rabico! Scene Editor");
		_getSceneInfo();
		imageModeIndex = -1;
		// Values in displayres.rb may be JSON strings or numbers: a number parsed by Gson becomes
		// a Double such as 1920.0, whose text still parses with parseDouble, so both forms give
		// the same width.
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb"))))) {
			getResolutionMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
			renderWidth = Double.parseDouble(getResolutionMap.get("w").toString());
			renderHeight = Double.parseDouble(getResolutionMap.get("h").toString());
		}
		else {
			// Missing file: the defaults w 1920 and h 1080 are written to disk, so later opens
			// read them from the file, and the log notes the new file.
			getResolutionMap.put("h", "1080");
			getResolutionMap.put("w", "1920");
			FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb"))), new Gson().toJson(getResolutionMap));
			renderWidth = Double.parseDouble(getResolutionMap.get("w").toString());
			renderHeight = Double.parseDouble(getResolutionMap.get("h").toString());
			_log("○ Warning : Render setting  file \"displayres.rb\" wasn't found. Created with Rabico's default setting.");
		}
		// Elevation exists from API 21; older devices show the panel without a shadow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			listLinear.setElevation((float)16);
		}
		// The settings tab is the tab shown first.
		showSettingsTab();
		_checkTutorial();
	}
	
	private void _checkTutorial() {
		// The tutorial flag is written before the tour starts, so the tour appears once per
		// installation even if it is left unfinished.
		if (setting.getString("Tutorial_ManageSce_Editor", "").equals("")) {
			setting.edit().putString("Tutorial_ManageSce_Editor", "Done").commit();
			// The four steps are chained: each target's click opens the next one. Steps two and
			// three click the tab they describe so the matching panel is visible while it is
			// explained, and no step can be dismissed because every target is set not cancelable.
			TapTargetView.showFor(this, TapTarget.forView(linearprevrender, str_tutorial_1_title, str_tutorial_1_desc + "\n").cancelable(false).tintTarget(false), new TapTargetView.Listener() {
				@Override
				public void onTargetClick(TapTargetView view) {
					super.onTargetClick(view);
					settingsTab.performClick();
					TapTargetView.showFor(SceneDesignActivity.this, TapTarget.forView(settingsTab, str_tutorial_2_title, str_tutorial_2_desc).cancelable(false).tintTarget(false), new TapTargetView.Listener() {
						@Override
						public void onTargetClick(TapTargetView view) {
							super.onTargetClick(view);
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
	
	/**
	 * Prepares the hidden measuring view: a 100 x 100 px box with sample digits, a white
	 * background and the bundled font, then hides it. fontSizeMultiplier is left unchanged here.
	 */
	private void calculateFontSize(){
		calculatetext.setLayoutParams(new LinearLayout.LayoutParams(100,100));
		calculatetext.setText("1234567890");
		calculatetext.setBackgroundColor(Color.WHITE);
		calculatetext.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/googlesans.ttf"));
		calculatetext.setVisibility(View.GONE);
	}

	// Checks whether the average colour of the view's rendered pixels equals the given RGB values.
	private boolean calculatefontsize(TextView t, int r, int g, int b) {
		// Builds the view's drawing cache as a bitmap, which the loops below read pixel by pixel.
		t.buildDrawingCache();
		Bitmap b1 = t.getDrawingCache();
		t.setDrawingCacheEnabled(false);
		int sr = 0;
		int i = 0;
		int sg = 0;
		int sb = 0;
		// Sums each colour channel over every pixel and counts the pixels in i.
		for (int u = 0; u < b1.getHeight(); u++) {
			for (int y = 0; y < b1.getWidth(); y++) {
				int p = b1.getPixel(y, u);
				i++;
				sr += Color.red(p);
				sg += Color.green(p);
				sb += Color.blue(p);
			}
		}
		// Integer division gives each channel's mean rounded down. Example: two pixels with red
		// 255 and 0 give sr 255, i 2, tr 127. A bitmap with no pixels leaves i at 0, and the
		// division throws ArithmeticException.
		int tr = sr / i;
		int tg = sg / i;
		int tb = sb / i;
		// True only when all three means equal the given values exactly.
		if (tr == r && tg == g && tb == b) {
			return true;
		}
		return false;
	}

	
	// Picks the display strings and labels by the device language; English is the fallback.
	private void _setLanguage() {
		// Only the language part of the default locale is tested, e.g. "ko". The checks use
		// contains, so a longer code that holds these letters also matches, and they run in the
		// order Korean, Japanese, Arabic, Russian; any other language falls through to English.
		language = Locale.getDefault().getLanguage();
		// Korean texts. Like the other branches, it also sets the labels of the settings rows and
		// tabs.
		if (language.contains("ko")) {
			str_newwidget = "새 위젯";
			str_widgettype_text = "텍스트";
			str_widgettype_image = "이미지";
			str_widgettype_video = "비디오";
			str_widgettype_gif = "움짤";
			
			str_property_widget = "위젯 속성";
			str_property_text = "텍스트 속성";
			str_property_image = "이미지 속성";
			str_property_video = "비디오 속성";
			str_property_event = "이벤트";
			
			str_editwidget_info = "뒤로가기 버튼을 눌러 속성 리스트로 돌아갈 수 있습니다. 오른쪽의 값을 클릭하여 변경하세요.\n\n+X: 오른쪽, -X: 왼쪽, +Y: 아래, -Y: 위";
			
			str_value_width = "너비";
			str_value_height = "높이";
			str_value_scalex = "가로 스케일";
			str_value_scaley = "세로 스케일";
			str_value_padding = "여백";
			str_value_positionx = "가로 위치";
			str_value_positiony = "세로 위치";
			str_value_positionz = "레이어";
			str_value_rotate = "회전";
			str_value_alpha = "투명도";
			str_value_bgimg = "배경 사진";
			str_value_bgcolor = "배경 색";
			str_value_text = "텍스트";
			str_value_size = "글씨 크기";
			str_value_bold = "굵은 글씨";
			str_value_italic = "기울인 글씨";
			str_value_center = "텍스트 가운데 정렬";
			str_value_textcolor = "글씨 색";
			str_value_image = "이미지";
			str_value_imagemode = "이미지 모드";
			str_value_video = "영상";
			str_value_onplay = "영상이 시작될때의 작업";
			str_value_onfinish = "영상이 끝날때의 작업";
			str_value_onclick = "클릭시 작업";
			str_value_ontouchdown = "눌렀을때의 작업";
			str_value_ontouchup = "뗐을때의 작업";
			
			str_edit_unable = "사용할 수 없습니다.";
			str_edit_number = "숫자 값 수정";
			str_edit_string = "문자 값 수정";
			str_edit_widgetid = "위젯 ID 수정";
			str_edit_padding = "여백 수정";
			str_edit_selectmode = "어떤 방법을 사용하시겠습니까?";
			str_edit_selectmode_value = "값 수정";
			str_edit_selectmode_res = "리소스 선택";
			str_edit_argb_red = "빨강";
			str_edit_argb_blue = "파랑";
			str_edit_argb_green = "초록";
			str_edit_argb_alpha = "투명도";
			str_edit_done = "확인";
			str_edit_cancel = "취소";
			
			str_widget_delete_title = "제거하시겠습니까?";
			str_widget_delete_cont = "이 작업은 되돌릴 수 없습니다!";
			str_widget_delete_yes = "제거";
			
			str_widget_delete = "제거되었습니다.";
			
			str_exit_title = "저장하시겠습니까?";
			str_exit_cont = "저장되지 않은 사항이 있습니다! 계속 수정하시려면 뒤로가기를 눌러 돌아가세요.";
			str_exit_save = "저장";
			str_saved = "저장되었습니다.";
			str_exit_exit = "나가기";
			
			str_autosave_title = "자동 저장 파일 감지";
			str_autosave_cont = "자동 저장된 파일이 감지되었습니다, 불러오시겠습니까? \n키:";
			str_autosave_yes = "불러오기";
			str_autosave_no = "무시하기";
			
			str_edit_padding_top = "위";
			str_edit_padding_bottom = "아래";
			str_edit_padding_left = "왼쪽";
			str_edit_padding_right = "오른쪽";
			
			str_edit_number_noneg = "0보다 작은 음수는 허용되지 않습니다.";
			str_edit_number_noneg_lower1 = "0보다 작은 음수 또는 1보다 큰 수는 허용되지 않습니다.";
			str_edit_number_noneg_nodes = "0보다 작은 음수 또는 소수는 허용되지 않습니다.";
			str_edit_number_nodes = "소수는 허용되지 않습니다.";
			
			str_edit_string_fileformat = "아무것도 없거나 파일 시스템에 어긋나는 문자(/*<>￦\"?|\\)는 허용되지 않습니다.";
			
			str_typemanually = "직접 입력";
			
			str_none = "없음";
			
			str_tutorial_1_title = "이건 장면이에요.";
			str_tutorial_1_desc = "텍스트나 이미지 같은 UI 구성품을 놓을 수도 있고, 또는 캐릭터가 활동하는 장면이 될 수도 있어요.";
			
			str_tutorial_2_title = "장면 설정";
			str_tutorial_2_desc = "여기를 누르면 아래에 장면 설정 메뉴가 나와요.";
			
			str_tutorial_3_title = "위젯 추가 및 관리";
			str_tutorial_3_desc = "여기를 누르면 아래에서 위젯을 추가하고 관리할 수 있어요.";
			
			str_tutorial_4_title = "저장";
			str_tutorial_4_desc = "저장을 자주 해주세요! 잃어버린 데이터는 되찾을 수 없습니다.";
			
			// The row and tab labels live in layout views rather than str_ fields, so each branch
			// sets them directly here.
			bg_title.setText("장면 배경 사진");
			onbackpress_title.setText("뒤로가기 누를시 작업");
			onstart_title.setText("장면 시작시 작업");
			psmenushow_title.setText("일시정지 화면 보이기");
			
			settingsTabText.setText("장면 설정");
			widgetsTabText.setText("위젯 관리");
		} else if (language.contains("ja")) {
			str_newwidget = "新ウィジェット";
			str_widgettype_text = "テキスト";
			str_widgettype_image = "イメージ";
			str_widgettype_video = "ビデオ";
			str_widgettype_gif = "GIF画像";
			
			str_property_widget = "ウィジェット属性";
			str_property_text = "テキスト属性";
			str_property_image = "イメージ属性";
			str_property_video = "ビデオ属性";
			str_property_event = "イベント";
			
			str_editwidget_info = "戻るボタンを押すと、属性リストに戻ることができます。右側の値をクリックして変更してください。\n\n+X: 右, -X: 左, +Y: 下, -Y: 上";
			
			str_value_width = "幅員";
			str_value_height = "高さ";
			str_value_scalex = "横スケール";
			str_value_scaley = "縦スケール";
			str_value_padding = "余白";
			str_value_positionx = "横位置";
			str_value_positiony = "縦位置";
			str_value_positionz = "レイヤ";
			str_value_rotate = "回転";
			str_value_alpha = "透明度";
			str_value_bgimg = "背景写真";
			str_value_bgcolor = "背景色";
			str_value_text = "テキスト";
			str_value_size = "字のサイズ";
			str_value_bold = "太字";
			str_value_italic = "傾けた字";
			str_value_center = "テキストを中央整列";
			str_value_textcolor = "字色";
			str_value_image = "イメージ";
			str_value_imagemode = "イメージモード";
			str_value_video = "ビデオ";
			str_value_onplay = "ビデオの始まり時";
			str_value_onfinish = "ビデオが終わる時";
			str_value_onclick = "クリック時";
			str_value_ontouchdown = "押したとき";
			str_value_ontouchup = "濡らした時";
			
			str_edit_unable = "使用できません。";
			str_edit_number = "数字値の修正";
			str_edit_string = "文字値の修正";
			str_edit_widgetid = "ウィジェットID修正";
			str_edit_padding = "余白修正";
			str_edit_selectmode = "どのような方法を使いますか?";
			str_edit_selectmode_value = "値修正";
			str_edit_selectmode_res = "リソース選択";
			str_edit_argb_red = "赤";
			str_edit_argb_blue = "青";
			str_edit_argb_green = "緑";
			str_edit_argb_alpha = "透明度";
			str_edit_done = "確認";
			str_edit_cancel = "キャンセル";
			
			str_widget_delete_title = "除去しますか?";
			str_widget_delete_cont = "この作業は後戻りできません!";
			str_widget_delete_yes = "除去";
			
			str_widget_delete = "除去しました。";
			
			str_exit_title = "保存しますか?";
			str_exit_cont = "保存されていない事項があります! 続けて修正するなら後ろへ進むことを押して帰ってください。";
			str_exit_save = "保存";
			str_saved = "保存しました。";
			str_exit_exit = "終了";
			
			str_autosave_title = "自動保存ファイルの検知";
			str_autosave_cont = "自動保存されたファイルが検知されました。読み込みますか? \nキー:";
			str_autosave_yes = "読み込み";
			str_autosave_no = "無視する";
			
			str_edit_padding_top = "上";
			str_edit_padding_bottom = "下";
			str_edit_padding_left = "左";
			str_edit_padding_right = "右";
			
			str_edit_number_noneg = "0より小さな負の数は許容されません。";
			str_edit_number_noneg_lower1 = "0より小さな負の数または1より大きい数字は許容されません。";
			str_edit_number_noneg_nodes = "0より小さな負の数または少数は許容されません。";
			str_edit_number_nodes = "少数は許されません。";
			str_edit_string_fileformat = "何もない、またはファイルシステムに反する文字(/*<>￦\"?|\\)は許可されません。";
			
			str_none = "なし";
			
			str_typemanually = "直接入力";
			
			str_tutorial_1_title = "これは場面です。";
			str_tutorial_1_desc = "テキストや画像のようなUI構成品を置くこともできるし、またはキャラクターが活動する場面になることもあります。";
			
			str_tutorial_2_title = "場面設定";
			str_tutorial_2_desc = "ここを押すと、下に場面設定メニューが表示されます。";
			
			str_tutorial_3_title = "ウィジェットの追加と管理";
			str_tutorial_3_desc = "ここを押すと、下からウィジェットを追加して管理することができます。";
			
			str_tutorial_4_title = "保存";
			str_tutorial_4_desc = "保存を頻繁にしてください！紛失したデータは取り戻せません。";
			
			bg_title.setText("背景写真");
			onbackpress_title.setText("戻る押す時");
			onstart_title.setText("起動時");
			psmenushow_title.setText("一時停止画面を表示");
			
			settingsTabText.setText("場面設定");
			widgetsTabText.setText("ウィジェット管理");
		} else if (language.contains("ar")) {
			str_newwidget = "القطعة الجديدة";
			str_widgettype_text = "نص";
			str_widgettype_image = "صورة";
			str_widgettype_video = "فيديو";
			str_widgettype_gif = "GIF الرسوم المتحركة";
			
			str_property_widget = "الملكية القطعة";
			str_property_text = "خاصية النص";
			str_property_image = "صورة الملكية";
			str_property_video = "فيديو الملكية";
			str_property_event = "Events";
			
			str_editwidget_info = "اضغط على زر العودة للعودة. انقر فوق القيمة لتحرير.\nأفقي إيجابي: يمين ، أفقي سلبي: يسار ، عمودي إيجابي: لأسفل ، عمودي سلبي: أعلى";
			str_value_width = "عرض";
			str_value_height = "ارتفاع";
			str_value_scalex = "مقياس أفقي";
			str_value_scaley = "مقياس عمودي";
			str_value_padding = "حشوة";
			str_value_positionx = "الموقف الأفقي";
			str_value_positiony = "الوضع الرأسي";
			str_value_positionz = "طبقة";
			str_value_rotate = "دوران";
			str_value_alpha = "ألفا";
			str_value_bgimg = "الصورة الخلفية";
			str_value_bgcolor = "لون الخلفية";
			str_value_text = "نص";
			str_value_size = "حجم الخط";
			str_value_bold = "نص جريء";
			str_value_italic = "نص مائل";
			str_value_center = "محاذاة مركز";
			str_value_textcolor = "لون الخط";
			str_value_image = "صورة";
			str_value_imagemode = "وضع الصورة";
			str_value_video = "فيديو";
			str_value_onplay = "على الفيديو يبدأ";
			str_value_onfinish = "على الفيديو ينتهي";
			str_value_onclick = "عند النقر";
			str_value_ontouchdown = "على الهبوط";
			str_value_ontouchup = "على اللمس";
			
			str_edit_unable = "لا يمكن استخدام";
			str_edit_number = "تحرير قيمة الرقم";
			str_edit_string = "تحرير قيمة السلسلة";
			str_edit_widgetid = "تحرير معرف القطعة";
			str_edit_padding = "تحرير الحشو";
			str_edit_selectmode = "حدد الوضع";
			str_edit_selectmode_value = "تحرير القيمة";
			str_edit_selectmode_res = "تحرير الموارد";
			str_edit_argb_red = "أحمر";
			str_edit_argb_blue = "أزرق";
			str_edit_argb_green = "أخضر";
			str_edit_argb_alpha = "شفافية";
			str_edit_done = "منجز";
			str_edit_cancel = "إلغاء";
			
			str_widget_delete_title = "حذف القطعة؟";
			str_widget_delete_cont = "لا يمكن التراجع عن هذا الإجراء!";
			str_widget_delete_yes = "حذف";
			
			str_widget_delete = "تم الحذف.";
			
			str_exit_title = "انقاذ المشهد؟";
			str_exit_cont = "سوف تضيع التغييرات! للحفاظ على التحرير ، يرجى الضغط على زر العودة للعودة";
			str_exit_save = "حفظ المشهد";
			str_saved = "تم الحفظ.";
			str_exit_exit = "خروج";
			
			str_autosave_title = "الكشف عن الحفظ التلقائي";
			str_autosave_cont = "هل تريد تحميل ملف الحفظ التلقائي؟ Key: ";
			str_autosave_yes = "حمل";
			str_autosave_no = "تجاهل";
			
			str_edit_padding_top = "أعلى";
			str_edit_padding_bottom = "الأسفل";
			str_edit_padding_left = "اليسار";
			str_edit_padding_right = "حق";
			
			str_edit_number_noneg = "الأرقام السالبة غير مسموح بها.";
			str_edit_number_noneg_lower1 = "القيمة الرقمية من 0 إلى 1 مسموح بها.";
			str_edit_number_noneg_nodes = "الأرقام السالبة أو العشرية غير مسموح بها.";
			str_edit_number_nodes = "الأرقام العشرية غير مسموح بها.";
			str_edit_string_fileformat = "لا يُسمح باستخدام أحرف فارغة أو غير صالحة (/*<>\"￦?|\\).";
			
			str_none = "لا شيء";
			
			str_typemanually = "الإدخال المباشر";
			
			str_tutorial_1_title = "هذا هو المشهد الخاص بك.";
			str_tutorial_1_desc = "يمكن أن يحتوي على عناصر واجهة مستخدم مثل النص والصورة ، أو يمكن أن يكون ملعبًا لشخصيتك.";
			
			str_tutorial_2_title = "إعداد المشهد";
			str_tutorial_2_desc = "انقر هنا وستحصل على خيارات هذا المشهد.";
			
			str_tutorial_3_title = "إضافة / إدارة الحاجيات";
			str_tutorial_3_desc = "انقر هنا ويمكنك إدارة جميع عناصر واجهة المستخدم في المشهد الخاص بك.";
			
			str_tutorial_4_title = "التوفير بشكل متكرر!";
			str_tutorial_4_desc = "لا يمكنك استعادة البيانات المفقودة!";
			
			bg_title.setText("خلفية المشهد");
			onbackpress_title.setText("في الصحافة الظهر");
			onstart_title.setText("في بداية المشهد");
			psmenushow_title.setText("مؤقتا تمكين القائمة");
			
			settingsTabText.setText("ضبط");
			widgetsTabText.setText("الحاجيات");
		} else if (language.contains("ru")) {
			str_newwidget = "Новый виджет";
			str_widgettype_text = "Текст";
			str_widgettype_image = "Образ";
			str_widgettype_video = "видео";
			str_widgettype_gif = "GIF";
			
			str_property_widget = "Виджет Недвижимость";
			str_property_text = "Текст Недвижимость";
			str_property_image = "Образ Недвижимость";
			str_property_video = "видео Недвижимость";
			str_property_event = "Мероприятия";
			
			str_editwidget_info = "Нажмите кнопку назад, чтобы вернуться. Нажмите на значение для редактирования.\n\n+ X: справа, -X: слева, + Y: внизу, -Y: вверх";
			
			str_value_width = "ширина";
			str_value_height = "высота";
			str_value_scalex = "Шкала Х";
			str_value_scaley = "Шкала Y";
			str_value_padding = "набивка";
			str_value_positionx = "Положение X";
			str_value_positiony = "Положение Y";
			str_value_positionz = "Слой";
			str_value_rotate = "вращение";
			str_value_alpha = "Альфа";
			str_value_bgimg = "Изображение на заднем плане";
			str_value_bgcolor = "Фоновый цвет";
			str_value_text = "Текст";
			str_value_size = "Размер текста";
			str_value_bold = "Жирный";
			str_value_italic = "курсив";
			str_value_center = "Центр выравнивания";
			str_value_textcolor = "Цвет текста";
			str_value_image = "Образ";
			str_value_imagemode = "Режим изображения";
			str_value_video = "видео";
			str_value_onplay = "На видео начинается";
			str_value_onfinish = "На видео заканчивается";
			str_value_onclick = "По щелчку";
			str_value_ontouchdown = "На ощупь";
			str_value_ontouchup = "На связи";
			
			str_edit_unable = "Нельзя использовать";
			str_edit_number = "Изменить числовое значение";
			str_edit_string = "Изменить текстовое значение";
			str_edit_widgetid = "Изменить виджета ID";
			str_edit_padding = "Редактировать отступы";
			str_edit_selectmode = "Выберите режим";
			str_edit_selectmode_value = "Значение редактировать";
			str_edit_selectmode_res = "Pесурса редактировать";
			str_edit_argb_red = "красный";
			str_edit_argb_blue = "синий";
			str_edit_argb_green = "зеленый";
			str_edit_argb_alpha = "Альфа";
			str_edit_done = "Готово";
			str_edit_cancel = "отменить";
			
			str_widget_delete_title = "Удалить виджет?";
			str_widget_delete_cont = "Это действие не может быть отменено!";
			str_widget_delete_yes = "удалять";
			str_widget_delete = "Удалено.";
			
			str_exit_title = "Сохранить прогресс?";
			str_exit_cont = "Изменения будут потеряны! Чтобы продолжить редактирование, нажмите кнопку назад.";
			str_exit_save = "Сохранить";
			str_saved = "Сохранено.";
			str_exit_exit = "Выход";
			
			str_autosave_title = "Обнаружено автосохранение";
			str_autosave_cont = "Вы хотите загрузить файл автосохранения?\nНазвание: ";
			str_autosave_yes = "нагрузка";
			str_autosave_no = "игнорировать";
			
			str_edit_padding_top = "верхний";
			str_edit_padding_bottom = "Низ";
			str_edit_padding_left = "Осталось";
			str_edit_padding_right = "Правильно";
			
			str_edit_number_noneg = "Отрицательные числа не допускаются.";
			str_edit_number_noneg_lower1 = "Числа от 0 до 1 допускаются.";
			str_edit_number_noneg_nodes = "Отрицательные или десятичные числа не допускаются.";
			str_edit_number_nodes = "Десятичные числа не допускаются.";
			str_edit_string_fileformat = "Ничего или недопустимые символы (/*<>\"￦?|\\) Не допускаются.";
			
			str_none = "Не показывать";
			
			str_typemanually = "Введите вручную";
			
			str_tutorial_1_title = "Это твоя сцена.";
			str_tutorial_1_desc = "Он может иметь элементы пользовательского интерфейса, такие как текст и изображение, или это может быть игровая площадка для вашего персонажа.";
			
			str_tutorial_2_title = "Настройка сцены";
			str_tutorial_2_desc = "Нажмите здесь, и вы получите варианты для этой сцены.";
			
			str_tutorial_3_title = "Добавить / управлять виджетами";
			str_tutorial_3_desc = "Нажмите здесь, и вы можете управлять всеми виджетами в вашей сцене.";
			
			str_tutorial_4_title = "Сохраняйте часто!";
			str_tutorial_4_desc = "Вы не можете восстановить потерянные данные!";
			
			bg_title.setText("Фон сцены");
			onbackpress_title.setText("На спине нажмите");
			onstart_title.setText("На месте начала");
			psmenushow_title.setText("Включить меню паузы");
			
			settingsTabText.setText("настройка");
			widgetsTabText.setText("Виджеты");
		} else {
			str_newwidget = "New Widget";
			str_widgettype_text = "Text";
			str_widgettype_image = "Image";
			str_widgettype_video = "Video";
			str_widgettype_gif = "GIF";
			
			str_property_widget = "Widget Property";
			str_property_text = "Text Property";
			str_property_image = "Image Property";
			str_property_video = "Video Property";
			str_property_event = "Events";
			
			// Axes as shown to the user: +X moves right and +Y moves down, the directions in which
			// Android view coordinates grow.
			str_editwidget_info = "Press back button to go back. Click the value to edit.\n\n+X: Right, -X: Left, +Y: Down, -Y: Up";
			
			str_value_width = "Width";
			str_value_height = "Height";
			str_value_scalex = "Scale X";
			str_value_scaley = "Scale Y";
			str_value_padding = "Padding";
			str_value_positionx = "Position X";
			str_value_positiony = "Position Y";
			str_value_positionz = "Layer";
			str_value_rotate = "Rotation";
			str_value_alpha = "Alpha";
			str_value_bgimg = "Background Image";
			str_value_bgcolor = "Background Color";
			str_value_text = "Text";
			str_value_size = "Text Size";
			str_value_bold = "Bold";
			str_value_italic = "Italic";
			str_value_center = "Align Center";
			str_value_textcolor = "Text color";
			str_value_image = "Image";
			str_value_imagemode = "Image Mode";
			str_value_video = "Video";
			str_value_onplay = "On video starts";
			str_value_onfinish = "On video ends";
			str_value_onclick = "On click";
			str_value_ontouchdown = "On touch down";
			str_value_ontouchup = "On touch up";
			
			str_edit_unable = "Cannot use";
			str_edit_number = "Edit number value";
			str_edit_string = "Edit string value";
			str_edit_widgetid = "Edit widget ID";
			str_edit_padding = "Edit padding";
			str_edit_selectmode = "Select Mode";
			str_edit_selectmode_value = "Value edit";
			str_edit_selectmode_res = "Resource edit";
			str_edit_argb_red = "Red";
			str_edit_argb_blue = "Blue";
			str_edit_argb_green = "Green";
			str_edit_argb_alpha = "Alpha";
			str_edit_done = "Done";
			str_edit_cancel = "Cancel";
			
			str_widget_delete_title = "Delete Widget?";
			str_widget_delete_cont = "This action cannot be undo!";
			str_widget_delete_yes = "Delete";
			str_widget_delete = "Deleted.";
			
			str_exit_title = "Save the scene?";
			str_exit_cont = "Changes will be lost! To keep editing, please press back button to go back";
			str_exit_save = "Save";
			str_saved = "Saved.";
			str_exit_exit = "Exit";
			
			str_autosave_title = "Detected Autosave";
			str_autosave_cont = "Do you want to load autosaved file? \nKey:";
			str_autosave_yes = "Load";
			str_autosave_no = "Ignore";
			
			str_edit_padding_top = "Top";
			str_edit_padding_bottom = "Bottom";
			str_edit_padding_left = "Left";
			str_edit_padding_right = "Right";
			
			str_edit_number_noneg = "Negative numbers aren't allowed.";
			str_edit_number_noneg_lower1 = "Numbers between 0 and 1 are allowed.";
			str_edit_number_noneg_nodes = "Negative or decimal numbers aren't allowed.";
			str_edit_number_nodes = "Decimal numbers aren't allowed.";
			
			str_edit_string_fileformat = "Nothing or invalid characters (/*<>\"￦?|\\)aren't allowed.";
			
			str_none = "None";
			
			str_typemanually = "Enter Manually";
			
			str_tutorial_1_title = "This is your scene.";
			str_tutorial_1_desc = "It can have an UI elements such as text and image, or it can be a playground for your character.";
			
			str_tutorial_2_title = "Scene Setting";
			str_tutorial_2_desc = "Click here and you'll get the options for this scene.";
			
			str_tutorial_3_title = "Add / Manage widgets";
			str_tutorial_3_desc = "Click here and you can manage all the widgets in your scene.";
			
			str_tutorial_4_title = "Save frequently!";
			str_tutorial_4_desc = "You cannot recover the lost data!";
			
			bg_title.setText("Scene Background");
			onbackpress_title.setText("On back press");
			onstart_title.setText("On scene start");
			psmenushow_title.setText("Pause menu enable");
			
			settingsTabText.setText("Setting");
			widgetsTabText.setText("Widgets");
		}
	}

	
	
	/**
	 * Only forwards to the superclass. The pickers started here report through the Setting
	 * preferences, so no request code is handled.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Placeholder until the sizing task writes the resolution label.
		textview_resoultion.setText("Please wait...");
		// Sizes the preview once layout has run. It is scheduled rather than run at once, and the
		// view work is posted back to the UI thread from the timer thread.
		renderDelayTimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// renderWidth is 0 until initializeLogic has read the resolution, for
						// instance while the permission dialog is open; the permission callback
						// runs this task again later.
						if (renderWidth == 0) {
							return;
						}
						llw = util.getDisplayWidthPixels(getApplicationContext());
						llh = util.getDisplayHeightPixels(getApplicationContext());
						
						// The preview is laid out at the full render resolution and then scaled on
						// screen, so widget positions and sizes stay in render pixels. Example:
						// render 1920 x 1080 on a display 1080 px wide gives scale 1080 / 1920 =
						// 0.5625 on both axes.
						android.widget.LinearLayout.LayoutParams renderSettings = new android.widget.LinearLayout.LayoutParams((int) renderWidth, (int) renderHeight);
						linearprevrender.setLayoutParams(renderSettings);
						linearprevrender.setScaleX((float) (llw / (int) renderWidth));
						linearprevrender.setScaleY((float) (llw / (int) renderWidth));
						linearprevrender.setPadding(0, 0, 0, 0);
						// bllw is the preview's measured width from the last layout pass, and bllh
						// is derived from it as a 16:9 height whatever the render resolution.
						// Example: bllw 1080 gives round(1080 / 16 * 9) = round(607.5) = 608.
						bllw = linearprevrender.getMeasuredWidth();
						bllh = Math.round(bllw / 16 * 9);
						// The outer container gets that 16:9 box, framing the scaled preview.
						android.widget.LinearLayout.LayoutParams linearSettings = new android.widget.LinearLayout.LayoutParams((int) bllw, (int) bllh);
						linearapprender.setLayoutParams(linearSettings);
						// Label format: render size, then the framed size, e.g. "1920x1080
						// (resized to 1080x608)".
						textview_resoultion.setText(String.valueOf((long) (renderWidth)).concat("x".concat(String.valueOf((long) (renderHeight))).concat(" (resized to ").concat(String.valueOf((int) (bllw)).concat("x".concat(String.valueOf((int) (bllh)).concat(")"))))));
					}
				});
			}
		};
		// Runs 100 ms later on the timer thread.
		_timer.schedule(renderDelayTimer, 100);
	}
	
	@Override
	public void onBackPressed() {
		// Unsaved changes: Save runs the save button's handler and then finishes, Exit finishes
		// without writing. After Exit the autosave copy stays in the preferences, so the next open
		// of this scene offers to restore it.
		if (changed) {
			ExitWarningDialog.setTitle(str_exit_title);
			ExitWarningDialog.setMessage(str_exit_cont);
			ExitWarningDialog.setPositiveButton(str_exit_save, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					// performClick runs the save handler synchronously, so the file is written
					// before finish.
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
	
	/**
	 * Rebuilds the preview from scratch: clears the layout, applies the background named in
	 * bg_value, builds one view per entry of info_nosceneinfo_map, resets the list adapter and
	 * updates the time and size labels. It loads the font and decodes images on the UI thread, so
	 * its cost grows with the number and size of resources.
	 */
	final void _renderFrame(final View _view) {
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/font.ttf"))))) {
			_log("Loading font...");
			gameTypeFace = Typeface.createFromFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/font.ttf"));
		}
		else {
			// Without a project font the bundled asset is used, the same one the measuring view
			// uses.
			gameTypeFace = Typeface.createFromAsset(getResources().getAssets(), "fonts/googlesans.ttf");
		}
		_log("Start adding objects into target LinearLayout...");
		getRendertimeCal = Calendar.getInstance();
		LinearLayout targetLayout = (LinearLayout)_view;
		// Old views are dropped first, since each call adds the full set of widgets again.
		if (targetLayout.getChildCount() > 0) {
			targetLayout.removeAllViews();
		}
		temp1 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(bg_value.getText().toString()))));
		// The background name "none" sets no image; the view keeps whatever background it already
		// has.
		if (bg_value.getText().toString().equals("none")) {
			_log("○ Recommend : \"scene:bg\" is set to \"".concat(bg_value.getText().toString().concat("\". None makes background \"null\". I highly recommend to use \"none\" to a Dialogue scene.")));
		}
		else {
			// A missing image file only logs a warning; the render goes on without a background
			// image.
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
		// Entries are built in list order, so later entries are added after earlier ones. Entries
		// whose type is not Text, Image, Video or GIF, such as the two leading pseudo entries,
		// produce no view.
		for(int _repeat18 = 0; _repeat18 < (int)(info_nosceneinfo_map.size()); _repeat18++) {
			scanMapAddWidget = info_nosceneinfo_map.get((int)scanAddWidget);
			_createWidget(scanMapAddWidget, linearprevrender);
			scanAddWidget++;
		}
		// A new adapter is made on every render, so the list reflects the current
		// info_nosceneinfo_map.
		widget_list.setAdapter(new RecyclerViewAdapter(SceneDesignActivity.this, info_nosceneinfo_map));
		// Each render resets the markers that the save button sets.
		canExitBool = false;
		canExitCount = 0;
		getRendertimeCal1 = Calendar.getInstance();
		// Shows elapsed milliseconds and the size of info_rbsc_ListMap, which counts sceneInfo as
		// an object. Example: 37 ms with three widgets gives "37ms (4 object(s))".
		textview_rendertime.setText(String.valueOf((long) (getRendertimeCal1.getTimeInMillis() - getRendertimeCal.getTimeInMillis())).concat("ms (".concat(String.valueOf((long) (info_rbsc_ListMap.size())).concat(" object(s))"))));
		textview_resoultion.setText(String.valueOf((long) (renderWidth)).concat("x".concat(String.valueOf((long) (renderHeight))).concat(" (resized to ").concat(String.valueOf((int) (bllw)).concat("x".concat(String.valueOf((int) (bllh)).concat(")"))))));
		_log("Adding objects to target LinearLayout complete. \nTotal objects: ".concat(String.valueOf((long) (info_rbsc_ListMap.size())).concat("\nTarget resolution: 1920x1080\nRender speed: ".concat(String.valueOf(getRendertimeCal1.getTimeInMillis() - getRendertimeCal.getTimeInMillis()).concat("ms")))));
	}
	
	/**
	 * Builds info_nosceneinfo_map from info_rbsc_ListMap and hands it to the widget list. If no
	 * entry has dataType sceneInfo, nothing changes and the previous list stays, which is empty on
	 * first load.
	 */
	private void _getCustomWidget() {
		//Copy the scene list without its sceneInfo entry, headed by the "Create Widget" and "Line" items
		scanAddWidget = 0;
		//Buat hashmap
		HashMap<String, Object> createWidgetData = new HashMap<>();
		// Pseudo entries placed at the head of the list. createWidget is the type onClick answers
		// by starting the widget picker; the Line entry sits between it and the real widgets.
		HashMap<String, Object> lineData = new HashMap<>();
		createWidgetData.put("dataType", "createWidget:Create Widget");
		lineData.put("dataType", "Line:Line");
		for(int _repeat44 = 0; _repeat44 < (int)(info_rbsc_ListMap.size()); _repeat44++) {
			MapDeleteSceneInfo = info_rbsc_ListMap.get((int)scanAddWidget);
			if (MapDeleteSceneInfo.get("dataType").toString().equals("sceneInfo")) {
				// Serialising and parsing makes a deep copy, so the maps in info_nosceneinfo_map
				// are distinct objects from those in info_rbsc_ListMap until an edit puts one
				// back.
				info_nosceneinfo_map = new Gson().fromJson(new Gson().toJson(info_rbsc_ListMap), new ResourceListTypeToken(SceneDesignActivity.this).getType());
				// Removes sceneInfo at the index where it was found, then inserts Line and
				// createWidget at 0 in that order, so createWidget ends first. Example:
				// [sceneInfo, Text:a, Image:b] becomes [createWidget, Line, Text:a, Image:b].
				info_nosceneinfo_map.remove((int)(scanAddWidget));
				info_nosceneinfo_map.add(((int)(0)), lineData);
				info_nosceneinfo_map.add(((int)(0)), createWidgetData);
				widget_list.setAdapter(new RecyclerViewAdapter(SceneDesignActivity.this, info_nosceneinfo_map));
				break;
			}
			else {
				scanAddWidget++;
			}
		}
	}
	
	/**
	 * Loads the scene list from its file and, unless an autosave exists, fills the settings rows
	 * and renders at once. With an autosave, a dialog lets the user pick the autosaved or the file
	 * version, and loading waits for that choice.
	 */
	private void _getSceneInfo() {
		// The file is parsed in both cases; the Ignore button keeps this version as it is.
		info_rbsc_ListMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(),
		FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(currentProject.getString("currentProject:currentScene", "").concat("/info.rbsi")))))), new ResourceListTypeToken(SceneDesignActivity.this).getType());
		// An empty string under autoSave:<project>:<scene> means no autosave is pending for this
		// scene.
		if (setting.getString("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "")))), "").equals("")) {
			scanGetSceneInfo = 0;
			scanGetSceneType = 0;
			_log("This scene has ".concat(String.valueOf((long) (info_rbsc_ListMap.size())).concat(" objects, including Scene info.")));
			for(int _repeat111 = 0; _repeat111 < (int)(info_rbsc_ListMap.size()); _repeat111++) {
				// Finds the sceneInfo entry; scanMapGetSceneInfo then refers to that entry inside
				// the list, which the settings listeners edit in place. If no entry matches, no
				// row is filled and nothing is rendered.
				scanMapGetSceneInfo = info_rbsc_ListMap.get((int)scanGetSceneInfo);
				if (scanMapGetSceneInfo.get("dataType").toString().equals("sceneInfo")) {
					onstart_value.setText(scanMapGetSceneInfo.get("onStart").toString());
					onbackpress_value.setText(scanMapGetSceneInfo.get("onBackPress").toString());
					bg_value.setText(scanMapGetSceneInfo.get("bg").toString());
					// The flag is compared as text, so a stored string "true" and a JSON true both
					// pass through toString as "true".
					if (scanMapGetSceneInfo.get("pauseMenuShowable").toString().equals("true")) {
						psmenushow_value.setBackgroundResource(R.drawable.ic_check_black);
					}
					else {
						psmenushow_value.setBackgroundResource(R.drawable.ic_close_black);
					}
					// The widget list is built before rendering because _renderFrame draws from
					// info_nosceneinfo_map.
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
			// The message ends with the autosave key, so the user can see which project and scene
			// the copy belongs to.
			AutoSaveDetectDialog.setTitle(str_autosave_title);
			AutoSaveDetectDialog.setMessage(str_autosave_cont.concat("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", ""))))));
			AutoSaveDetectDialog.setPositiveButton(str_autosave_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					// Load: replaces the file version with the autosaved JSON, then runs the same
					// scan and render as the other paths.
					info_rbsc_ListMap = new Gson().fromJson(setting.getString("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "")))), ""), new ResourceListTypeToken(SceneDesignActivity.this).getType());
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
							// The restored data differ from the file, so the scene counts as
							// changed and back asks before leaving.
							changed = true;
							break;
						}
						else {
							scanGetSceneInfo++;
						}
					}
					// The restored copy is deleted at once; the next edit writes a fresh autosave.
					setting.edit().remove("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", ""))))).commit();
					_log("autoSave data for ".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "").concat(" has been destroyed due to data recovery. autoSave will work again when change is detected.")))));
				}
			});
			AutoSaveDetectDialog.setNegativeButton(str_autosave_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					// Ignore keeps the file version. The autosave key is not removed, so it is
					// offered again on the next open unless a save removes it or an edit
					// overwrites it.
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
			// Not cancelable: the scene is loaded only in the two button handlers, so the user
			// must choose one.
			AutoSaveDetectDialog.setCancelable(false);
			AutoSaveDetectDialog.create().show();
		}
	}
	
	
	/**
	 * Asks how to set the scene background: pick a resource in the picker activity, or type the
	 * file name.
	 */
	public void setSceneBg() {
		BgSelectDialog.setTitle(str_edit_selectmode);
		BgSelectDialog.setPositiveButton(str_edit_selectmode_res, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				// The picker is told to list images. ListeningRecieve is cleared to "" before it
				// starts, so the poll does not act on a value left by an earlier pick.
				filePick.putExtra("PickMode", "Image");
				filePick.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				setting.edit().putString("ListeningRecieve", "").commit();
				startActivity(filePick);
				ScanTimer = new BackgroundReceiveTask(SceneDesignActivity.this);
				// Polls with BackgroundReceiveTask from the timer thread at a fixed 1 ms period,
				// starting at once.
				_timer.scheduleAtFixedRate(ScanTimer, (int)(0), (int)(1));
			}
		});
		BgSelectDialog.setNegativeButton(str_edit_selectmode_value, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				// Manual entry goes through the SceneBGEdit dialog with the current name
				// prefilled.
				_editValue("SceneBGEdit", bg_value, bg_value.getText().toString(), false);
			}
		});
		BgSelectDialog.create().show();
	}


	// Builds a Text, Image, Video or GIF widget from its scene description and adds it to the parent layout.
	private void _createWidget (final HashMap<String, Object> _objects, final View _parent) {
		// The widget type is the part of dataType before the first colon, e.g. "Text" for
		// "Text:title". A dataType without a colon makes indexOf return -1 and substring throw.
		// The four type checks are separate ifs, but a prefix can equal only one of them.
		if (_objects.get("dataType").toString().substring((int)(0), (int)(_objects.get("dataType").toString().indexOf(":"))).equals("Text")) {
			TextView _widgetText = new TextView(this);
			// Numeric properties are parsed with parseDouble on their text, so both "12" and a
			// JSON number read back as 12.0 work; a missing key makes get return null and toString
			// throw before the view is added.
			crw_padding = new Gson().fromJson(_objects.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(_objects.get("height").toString());
			crw_wwidth = Double.parseDouble(_objects.get("width").toString());
			crw_posx = Double.parseDouble(_objects.get("positionX").toString());
			crw_posy = Double.parseDouble(_objects.get("positionY").toString());
			crw_posz = Double.parseDouble(_objects.get("positionZ").toString());
			crw_scx = Double.parseDouble(_objects.get("scaleX").toString());
			crw_scy = Double.parseDouble(_objects.get("scaleY").toString());
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(_objects.get("rotate").toString());
			crw_walpha = Double.parseDouble(_objects.get("alpha").toString());
			// Background: the literal "none" uses bgColor; any other name uses that image when the
			// file exists and falls back to bgColor when it does not.
			if (_objects.get("bgImage").toString().equals("none")) {
				crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				// Channels are parsed with Integer.valueOf, so they must be integer text such as
				// "255"; a channel stored as a JSON number reads back as "255.0" and fails to
				// parse. _getColor writes channels as integer strings.
				_widgetText.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
			}
			else {
				// Background images come from the same Resources/Images folder as image widgets.
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))))) {
					Bitmap _bgBitmap = BitmapFactory.decodeFile(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))));
					// setBackground exists from API 16; older devices use the deprecated
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						_widgetText.setBackgroundDrawable(new BitmapDrawable(getResources(), _bgBitmap));
					}
					else {
						_widgetText.setBackground(new BitmapDrawable(getResources(), _bgBitmap));
					}
				}
				else {
					crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					_widgetText.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
				}
			}
			crw_txt_text = _objects.get("text").toString();
			crw_txt_scale = Double.parseDouble(_objects.get("textSize").toString());
			crw_txtcolor = new Gson().fromJson(_objects.get("textColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			// The tag carries the widget's dataType so a preview view can be matched back to its
			// entry, as _ShowRenderWidgetLoc does.
			_widgetText.setTag(temp_thiswidgetId = _objects.get("dataType").toString());
			// Maps the two flags to one typeface style: bold only, italic only, both, or neither.
			// The flags count only when their text is "true".
			if (_objects.get("textBold").toString().equals("true") && !_objects.get("textItalic").toString().equals("true")) {
				crw_txt_bold = true;
				_widgetText.setTypeface(gameTypeFace, Typeface.BOLD);
			}
			else {
				if (_objects.get("textItalic").toString().equals("true") && !_objects.get("textBold").toString().equals("true")) {
					crw_txt_italic = true;
					_widgetText.setTypeface(gameTypeFace, Typeface.ITALIC);
				}
				else {
					if (_objects.get("textBold").toString().equals("true") && _objects.get("textItalic").toString().equals("true")) {
						crw_txt_bold = true;
						crw_txt_italic = true;
						_widgetText.setTypeface(gameTypeFace, Typeface.BOLD_ITALIC);
					}
					else {
						crw_txt_bold = false;
						crw_txt_italic = false;
						_widgetText.setTypeface(gameTypeFace, Typeface.NORMAL);
					}
				}
			}
			// Widgets may lack alignCenter; get then returns null, toString throws, and the catch
			// logs a warning and leaves the default gravity.
			try {
				if (_objects.get("alignCenter").toString().equals("true")) {
					crw_txt_center = true;
					_widgetText.setGravity(Gravity.CENTER);
				}
			}
			catch (Exception e) {
				_log("○ Warning : alignCenter not found, occured by \"".concat(_objects.get("dataType").toString().concat("\"")));
			}
			// Width and height are truncated to whole pixels, e.g. 100.7 gives 100.
			LinearLayout.LayoutParams _parama = new LinearLayout.LayoutParams((int) crw_wwidth, (int) crw_wheight);
			// setPadding takes left, top, right, bottom, so the stored l, t, r and b are passed in
			// that order.
			_widgetText.setPadding((int)(crw_padding1), (int)(crw_padding3), (int)(crw_padding2), (int)(crw_padding4));
			_widgetText.setLayoutParams(_parama);
			// Rotation is in degrees and alpha a fraction; the Float0to1 dialog keeps edited alpha
			// between 0 and 1.
			_widgetText.setRotation((float) crw_rotate);
			_widgetText.setAlpha((float) crw_walpha);
			_widgetText.setX((float) crw_posx);
			_widgetText.setY((float) crw_posy);
			// The layer becomes translation Z through ViewCompat, which takes effect from API 21;
			// there a higher value draws above lower siblings.
			ViewCompat.setTranslationZ(_widgetText, (float) crw_posz);
			_widgetText.setScaleX((float) crw_scx);
			_widgetText.setScaleY((float) crw_scy);
			_widgetText.setText(crw_txt_text);
			// Text colour uses parseInt on the same a, r, g, b string keys as the background
			// colour.
			_widgetText.setTextColor(Color.argb(Integer.parseInt(crw_txtcolor.get("a").toString()), Integer.parseInt(crw_txtcolor.get("r").toString()), Integer.parseInt(crw_txtcolor.get("g").toString()), Integer.parseInt(crw_txtcolor.get("b").toString())));
			// Text size is in raw pixels of the render resolution, times fontSizeMultiplier; the
			// preview scale then shrinks it along with everything else.
			_widgetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(crw_txt_scale)*fontSizeMultiplier);
			_log("Creating Widget object ".concat(_objects.get("dataType").toString()));
			((LinearLayout) _parent).addView(_widgetText);
		}
		// Image widgets take the same box properties as text widgets, plus an image file and a
		// scale mode.
		if (_objects.get("dataType").toString().substring((int)(0), (int)(_objects.get("dataType").toString().indexOf(":"))).equals("Image")) {
			ImageView _widgetImage = new ImageView(this);
			crw_padding = new Gson().fromJson(_objects.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(_objects.get("height").toString());
			crw_wwidth = Double.parseDouble(_objects.get("width").toString());
			crw_posx = Double.parseDouble(_objects.get("positionX").toString());
			crw_posy = Double.parseDouble(_objects.get("positionY").toString());
			crw_posz = Double.parseDouble(_objects.get("positionZ").toString());
			crw_scx = Double.parseDouble(_objects.get("scaleX").toString());
			crw_scy = Double.parseDouble(_objects.get("scaleY").toString());
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(_objects.get("rotate").toString());
			crw_walpha = Double.parseDouble(_objects.get("alpha").toString());
			if (_objects.get("bgImage").toString().equals("none")) {
				crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				_widgetImage.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
			}
			else {
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))))) {
					Bitmap _bgBitmap = BitmapFactory.decodeFile(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))));
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						_widgetImage.setBackgroundDrawable(new BitmapDrawable(getResources(), _bgBitmap));
					}
					else {
						_widgetImage.setBackground(new BitmapDrawable(getResources(), _bgBitmap));
					}
				}
				else {
					crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					_widgetImage.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
				}
			}
			// Tagged like text widgets so the view can be found by dataType.
			_widgetImage.setTag(temp_thiswidgetId = _objects.get("dataType").toString());
			LinearLayout.LayoutParams _parama = new LinearLayout.LayoutParams((int) crw_wwidth, (int) crw_wheight);
			_widgetImage.setPadding((int)(crw_padding1), (int)(crw_padding3), (int)(crw_padding2), (int)(crw_padding4));
			_widgetImage.setLayoutParams(_parama);
			_widgetImage.setRotation((float) crw_rotate);
			_widgetImage.setAlpha((float) crw_walpha);
			_widgetImage.setX((float) crw_posx);
			_widgetImage.setY((float) crw_posy);
			ViewCompat.setTranslationZ(_widgetImage, (float) crw_posz);
			_widgetImage.setScaleX((float) crw_scx);
			_widgetImage.setScaleY((float) crw_scy);
			// A missing image leaves the view empty and logs a warning naming the file and the
			// widget.
			if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("image").toString())))))) {
				Bitmap _imgBitmap = BitmapFactory.decodeFile(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("image").toString())))));
				_widgetImage.setImageDrawable(new BitmapDrawable(getResources(), _imgBitmap));
			}
			else {
				_log("○ Warning : \"".concat(_objects.get("image").toString().concat("\" file cannot found in \"Resources/Images\" occured by \"".concat(_objects.get("dataType").toString().concat("\"")))));
			}
			// The stored imageType names an ImageView.ScaleType. The seven names offered by the
			// ImageMode dialog each map to their constant.
			if (_objects.get("imageType").toString().equals("FIT_XY")) {
				_widgetImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else {
				if (_objects.get("imageType").toString().equals("FIT_START")) {
					_widgetImage.setScaleType(ImageView.ScaleType.FIT_START);
				}
				else {
					if (_objects.get("imageType").toString().equals("FIT_CENTER")) {
						_widgetImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
					else {
						if (_objects.get("imageType").toString().equals("FIT_END")) {
							_widgetImage.setScaleType(ImageView.ScaleType.FIT_END);
						}
						else {
							if (_objects.get("imageType").toString().equals("CENTER")) {
								_widgetImage.setScaleType(ImageView.ScaleType.CENTER);
							}
							else {
								if (_objects.get("imageType").toString().equals("CENTER_CROP")) {
									_widgetImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
								}
								else {
									if (_objects.get("imageType").toString().equals("CENTER_INSIDE")) {
										_widgetImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
									}
									else {
										// Any other name falls back to FIT_XY, with a warning that
										// names the bad value and the widget.
										_widgetImage.setScaleType(ImageView.ScaleType.FIT_XY);
										_log("○ Warning : \"".concat(_objects.get("imageType").toString().concat("\" Image Mode invalid, occured by \"".concat(_objects.get("dataType").toString().concat("\". Recovered to default (FIT_XY)")))));
									}
								}
							}
						}
					}
				}
			}
			_log("Creating Widget object ".concat(_objects.get("dataType").toString()));
			((LinearLayout) _parent).addView(_widgetImage);
		}
		// Video widgets are a RelativeLayout holding a VideoView. The outer layout carries size,
		// padding, background and transforms, and the video fills it.
		if (_objects.get("dataType").toString().substring((int)(0), (int)(_objects.get("dataType").toString().indexOf(":"))).equals("Video")) {
			VideoView _widgetVideo = new VideoView(this);
			// The container, not the VideoView, receives the tag and all box properties.
			RelativeLayout _layoutVideo = new RelativeLayout(this);
			crw_padding = new Gson().fromJson(_objects.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(_objects.get("height").toString());
			crw_wwidth = Double.parseDouble(_objects.get("width").toString());
			crw_posx = Double.parseDouble(_objects.get("positionX").toString());
			crw_posy = Double.parseDouble(_objects.get("positionY").toString());
			crw_posz = Double.parseDouble(_objects.get("positionZ").toString());
			crw_scx = Double.parseDouble(_objects.get("scaleX").toString());
			crw_scy = Double.parseDouble(_objects.get("scaleY").toString());
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(_objects.get("rotate").toString());
			crw_walpha = Double.parseDouble(_objects.get("alpha").toString());
			if (_objects.get("bgImage").toString().equals("none")) {
				crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				_layoutVideo.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
			}
			else {
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))))) {
					Bitmap _bgBitmap = BitmapFactory.decodeFile(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))));
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						_layoutVideo.setBackgroundDrawable(new BitmapDrawable(getResources(), _bgBitmap));
					}
					else {
						_layoutVideo.setBackground(new BitmapDrawable(getResources(), _bgBitmap));
					}
				}
				else {
					crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					_layoutVideo.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
				}
			}
			_layoutVideo.setTag(temp_thiswidgetId = _objects.get("dataType").toString());
			// Unlike the other types, the size goes into RelativeLayout params; LinearLayout
			// converts them to its own params when the view is added, keeping the width and
			// height.
			RelativeLayout.LayoutParams _parama = new RelativeLayout.LayoutParams((int) crw_wwidth, (int) crw_wheight);
			_layoutVideo.setPadding((int)(crw_padding1), (int)(crw_padding3), (int)(crw_padding2), (int)(crw_padding4));
			_layoutVideo.setLayoutParams(_parama);
			_layoutVideo.setRotation((float) crw_rotate);
			_layoutVideo.setAlpha((float) crw_walpha);
			_layoutVideo.setX((float) crw_posx);
			_layoutVideo.setY((float) crw_posy);
			ViewCompat.setTranslationZ(_layoutVideo, (float) crw_posz);
			_layoutVideo.setScaleX((float) crw_scx);
			_layoutVideo.setScaleY((float) crw_scy);
			// Videos live in Resources/Videos, images in Resources/Images. A missing video only
			// logs a warning, and the view stays without a source.
			if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/".concat(_objects.get("video").toString())))))) {
				_widgetVideo.setVideoPath(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/".concat(_objects.get("video").toString())))));
			}
			else {
				_log("○ Warning : \"".concat(_objects.get("video").toString().concat("\" file cannot found in \"Resources/Videos\" occured by \"".concat(_objects.get("dataType").toString().concat("\"")))));
			}
			_layoutVideo.addView(_widgetVideo);
			// The four align-parent rules with MATCH_PARENT stretch the VideoView over the whole
			// box.
			RelativeLayout.LayoutParams _parama2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			_parama2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			_parama2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			_parama2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			_parama2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			_widgetVideo.setLayoutParams(_parama2);
			// Playback starts as soon as the widget is built, so each re-render starts every
			// preview video anew, since all views are recreated.
			_widgetVideo.start();
			_log("Creating Widget object ".concat(_objects.get("dataType").toString()));
			((LinearLayout) _parent).addView(_layoutVideo);
		}
		// GIF widgets take the box properties, but their size is given at addView instead of
		// through layout params.
		if (_objects.get("dataType").toString().substring((int)(0), (int)(_objects.get("dataType").toString().indexOf(":"))).equals("GIF")) {
			crw_padding = new Gson().fromJson(_objects.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(_objects.get("height").toString());
			crw_wwidth = Double.parseDouble(_objects.get("width").toString());
			crw_posx = Double.parseDouble(_objects.get("positionX").toString());
			crw_posy = Double.parseDouble(_objects.get("positionY").toString());
			crw_posz = Double.parseDouble(_objects.get("positionZ").toString());
			crw_scx = Double.parseDouble(_objects.get("scaleX").toString());
			crw_scy = Double.parseDouble(_objects.get("scaleY").toString());
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(_objects.get("rotate").toString());
			crw_walpha = Double.parseDouble(_objects.get("alpha").toString());
			// Created with the application context, unlike the other widget views.
			GIFView _widgetGIF = new GIFView(getApplicationContext());
			if (_objects.get("bgImage").toString().equals("none")) {
				crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				_widgetGIF.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
			}
			else {
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))))) {
					Bitmap _bgBitmap = BitmapFactory.decodeFile(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))));
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						_widgetGIF.setBackgroundDrawable(new BitmapDrawable(getResources(), _bgBitmap));
					}
					else {
						_widgetGIF.setBackground(new BitmapDrawable(getResources(), _bgBitmap));
					}
				}
				else {
					crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					_widgetGIF.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
				}
			}
			_widgetGIF.setTag(temp_thiswidgetId = _objects.get("dataType").toString());
			_widgetGIF.setPadding((int)(crw_padding1), (int)(crw_padding3), (int)(crw_padding2), (int)(crw_padding4));
			_widgetGIF.setRotation((float) crw_rotate);
			_widgetGIF.setAlpha((float) crw_walpha);
			_widgetGIF.setX((float) crw_posx);
			_widgetGIF.setY((float) crw_posy);
			ViewCompat.setTranslationZ(_widgetGIF, (float) crw_posz);
			_widgetGIF.setScaleX((float) crw_scx);
			_widgetGIF.setScaleY((float) crw_scy);
			// The GIF file is looked up in Resources/Images, like still images.
			if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("image").toString())))))) {
				temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("image").toString()))));
				// The file can still vanish between the existence check and the open; that case
				// logs the same warning.
				try {
					_widgetGIF.setGifResource(new FileInputStream(new File(temp3)));
				} catch (FileNotFoundException e) {
					_log("○ Warning : \"".concat(_objects.get("image").toString().concat("\" file cannot found in \"Resources/Images\" occured by \"".concat(_objects.get("dataType").toString().concat("\"")))));
				}
			}
			else {
				_log("○ Warning : \"".concat(_objects.get("image").toString().concat("\" file cannot found in \"Resources/Images\" occured by \"".concat(_objects.get("dataType").toString().concat("\"")))));
			}
			_log("Creating Widget object ".concat(_objects.get("dataType").toString()));
			((LinearLayout) _parent).addView(_widgetGIF, (int) crw_wwidth, (int) crw_wheight);
		}
	}

	
	/**
	 * Show Setting Buttons UI
	 */
	
	public void showSettingButtons() {
		// While the widget editor is up its own panels stay hidden; dialogs opened from it call
		// this on cancel, and the check keeps the panels from reappearing behind the editor.
		if (!editDialogShowed) {
			listLinear.setVisibility(View.VISIBLE);
			switchTabBar.setVisibility(View.VISIBLE);
			wbt.setVisibility(View.VISIBLE);
			wt.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens the editor chosen by _valueType for the value shown in _textView. On Done the new text
	 * goes into _textView and, when _valueKey is not empty, into tempMapEditWidget under that key,
	 * followed by _saveWidgetSetting, which autosaves and re-renders. The scene-level types write
	 * into the sceneInfo map instead. _isSceneEditor true means the widget editor called: the
	 * panels are hidden now and stay hidden after saving.
	 */
	private void _editValue(final String _valueType, final TextView _textView, final String _valueKey, final boolean _isSceneEditor) {
		if (_isSceneEditor) {
			listLinear.setVisibility(View.GONE);
			switchTabBar.setVisibility(View.GONE);
			wbt.setVisibility(View.GONE);
			wt.setVisibility(View.GONE);
		}
		// Any number: signed and decimal input. Done starts allowed when the prefilled text is not
		// empty; later checks come from DialogTextWatcher1.
		if (_valueType.equals("NormalNumber")) {
			editValueDialog.setTitle(str_edit_number);
			editValueDialog.setMessage("");
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			// Margins are 24 dp converted with the display density, e.g. 72 px at density 3.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			// Red notice that the text watcher shows when input is rejected; hidden at first.
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			v_unabsave.setVisibility(View.GONE);
			
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			v_unabsave.setTextColor(0xFFFF0000);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_number);
			v_editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// Done applies only when the last validation passed. The keyboard is hidden only in
			// the branch that saves a widget key.
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			// Cancel restores the bottom panels unless the widget editor is up.
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			// Prefilling before the watcher is attached keeps the prefill from triggering
			// validation.
			v_editValue.setText(_textView.getText().toString());
			ableEditString = !v_editValue.getText().toString().equals("");
			// The dialog is created before the watcher so the watcher can reach its Done button.
			// getButton returns the button only once the dialog is shown, and the watcher runs
			// only on later typing.
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new DialogTextWatcher1(SceneDesignActivity.this, v_editValue, v_unabsave, dialog));
			dialog.show();
		}
		else if (_valueType.equals("NormalString")) {
			// Plain text; checks come from DialogTextWatcher2. This branch does not set
			// ableEditString when it opens.
			editValueDialog.setTitle(str_edit_string);
			editValueDialog.setMessage("");
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			v_unabsave.setTextColor(0xFFFF0000);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_string);
			v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
				
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new DialogTextWatcher2(SceneDesignActivity.this, v_editValue, v_unabsave, dialog));
			dialog.show();
		}
		else if (_valueType.equals("NoNegativeNumber")) {
			
			// Non-negative decimal, used for scale. Text that is empty or holds '-', '+' or '±'
			// disables Done. Example: "1.5" passes, "-2" fails.
			editValueDialog.setTitle(str_edit_number);
			editValueDialog.setMessage(str_edit_number_noneg);
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setTextColor(0xFFFF0000);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			v_unabsave.setTextColor(0xFFFF0000);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint("Enter Number Value");
			// Without the signed flag the number keyboard offers no minus key; the watcher still
			// rejects signs that arrive another way, such as by pasting.
			v_editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
				
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// Runs on every change and sets the red text, the notice, the Done button and
					// the shared flag together.
					if (getEditString.equals("") || getEditString.contains("-") || getEditString.contains("+") || getEditString.contains("±")) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("NoNegativeNoDecimalNumber")) {
			
			// Non-negative integer, used for width, height and text size. A '.' fails as well.
			// Example: "12" passes, "12.5" fails.
			editValueDialog.setTitle(str_edit_number);
			editValueDialog.setMessage(str_edit_number_noneg_nodes);
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setTextColor(0xFFFF0000);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			editValueDialog.setView(v_editValueContainer);
			// This dialog cannot be dismissed by back or an outside tap; since the builder is
			// shared, the flag stays false until a later branch sets it again.
			editValueDialog.setCancelable(false);
			v_editValue.setHint(str_edit_number);
			v_editValue.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Overwritten by the prefill below, so the field shows the current value.
			v_editValue.setText("0");
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// The same rules as NoNegativeNumber, plus the decimal point.
					if (getEditString.equals("") || getEditString.contains("-") || getEditString.contains("+") || getEditString.contains("±") || getEditString.contains(".")) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("NoDecimalNumber")) {
			
			// Signed integer, used for positions and the layer. Empty text or a '.' fails.
			// Example: "-40" passes, "3.5" fails.
			editValueDialog.setTitle(str_edit_number);
			editValueDialog.setMessage(str_edit_number_nodes);
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setTextColor(0xFFFF0000);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_number);
			v_editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			v_editValue.setText("0");
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// Only emptiness and the decimal point are checked, so signs pass.
					if (getEditString.equals("") || getEditString.contains(".")) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("NoLimitString")) {
			
			// Free text for widget text and event actions. The watcher only records the text, and
			// ableEditString is set true after showing, so Done applies any text, empty included.
			editValueDialog.setTitle(str_edit_string);
			editValueDialog.setMessage("");
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			v_editValueContainer.addView(v_editValue);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_string);
			v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			dialog.show();
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			// Set after show; no button can be pressed before this line runs, since both run on
			// the UI thread.
			ableEditString = true;
		}
		else if (_valueType.equals("Float0to1")) {
			
			// Decimal between 0 and 1 inclusive, used for alpha. Signs fail and the value must
			// parse. Example: "0.5" passes, "1.2" and "." fail.
			editValueDialog.setTitle(str_edit_number);
			editValueDialog.setMessage(str_edit_number_noneg_lower1);
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setTextColor(0xFFFF0000);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_number);
			v_editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			v_editValue.setText("0");
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// Text that is not a number (e.g. a lone ".") counts as out of range
					boolean outOfRange;
					try {
						// Both bounds are inclusive, so 0 and 1 pass.
						outOfRange = Double.parseDouble(getEditString) > 1 || Double.parseDouble(getEditString) < 0;
					} catch (NumberFormatException e) {
						outOfRange = true;
					}
					if (getEditString.equals("") || getEditString.contains("-") || getEditString.contains("+") || getEditString.contains("±") || outOfRange) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("SceneBGEdit")) {
			
			// Free text for the scene background file name. Its dismiss and cancel listeners
			// restore the panels and stay on the shared builder afterwards.
			editValueDialog.setTitle(str_edit_string);
			editValueDialog.setMessage("");
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			v_editValueContainer.addView(v_editValue);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_string);
			v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			// Dismissing after Done also runs this listener, so the panels come back however the
			// dialog closes.
			editValueDialog.setOnDismissListener(dialog -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setOnCancelListener(dialog -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					// _valueKey here is the background text captured when the dialog opened; if
					// that text was empty, Done changes only the label and leaves the scene map
					// and preview alone.
					if (!_valueKey.equals("")) {
						// bg goes into the sceneInfo entry of the list itself; the render reads
						// the new name from bg_value, which was just updated.
						scanMapGetSceneInfo.put("bg", outputEditString);
						changed = true;
						_renderFrame(linearprevrender);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			dialog.show();
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			ableEditString = true;
		}
		else if (_valueType.equals("FileString")) {
			
			// Resource file name typed by hand; the message lists the rules.
			editValueDialog.setTitle(str_edit_string);
			editValueDialog.setMessage(str_edit_string_fileformat);
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setTextColor(0xFFFF0000);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_string);
			v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// Rejects empty text, text of only spaces, text of only dots, and any of | ￦ /
					// * : < > ? \. Example: "bg.png" passes; "a/b.png" and ".." fail.
					if (getEditString.equals("") || getEditString.replace(" ", "").length() == 0 || getEditString.replace(".", "").length() == 0 || getEditString.contains("|") || getEditString.contains("￦") || getEditString.contains("/") || getEditString.contains("*") || getEditString.contains(":") || getEditString.contains("<") || getEditString.contains(">") || getEditString.contains("?") || getEditString.contains("\\")) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("ARGBtoMap")) {
			// Parses the current colour JSON from the TextView into temp_pickcolor; its a, r, g
			// and b values must be integer text.
			temp_pickcolor = new Gson().fromJson(_textView.getText().toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			// A fresh dialog each time, with a transparent window and no dimming, so the preview
			// behind it stays visible.
			final AlertDialog show = new AlertDialog.Builder(SceneDesignActivity.this).create();
			LayoutInflater lv = getLayoutInflater();
			show.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			show.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			View v = lv.inflate(R.layout.colorpickerargb, null);
			show.setView(v);
			
			final SeekBar rs = (SeekBar) v.findViewById(R.id.seekbar1);
			final SeekBar gs = (SeekBar) v.findViewById(R.id.seekbar2);
			final SeekBar bs = (SeekBar) v.findViewById(R.id.seekbar3);
			final SeekBar als = (SeekBar) v.findViewById(R.id.seekbar4);
			final LinearLayout linearcolor = (LinearLayout) v.findViewById(R.id.linear8);
			final LinearLayout linear3 = (LinearLayout) v.findViewById(R.id.linear3);
			final Button button = (Button) v.findViewById(R.id.button1);
			final TextView rt = (TextView) v.findViewById(R.id.textview5);
			final TextView gt = (TextView) v.findViewById(R.id.textview6);
			final TextView bt = (TextView) v.findViewById(R.id.textview7);
			final TextView alpt = (TextView) v.findViewById(R.id.textview8);
			final TextView r = (TextView) v.findViewById(R.id.textview1);
			final TextView g = (TextView) v.findViewById(R.id.textview2);
			final TextView b = (TextView) v.findViewById(R.id.textview3);
			final TextView alp = (TextView) v.findViewById(R.id.textview4);
			
			r.setText(str_edit_argb_red);
			g.setText(str_edit_argb_green);
			b.setText(str_edit_argb_blue);
			alp.setText(str_edit_argb_alpha);
			
			button.setText(str_edit_done);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				linear3.setElevation(18);
			}
			
			// The parsed channels are packed into one colour int, which then seeds the four bars
			// and the swatch.
			int _color = Color.argb(Integer.valueOf(temp_pickcolor.get("a").toString()),
			Integer.valueOf(temp_pickcolor.get("r").toString()),
			Integer.valueOf(temp_pickcolor.get("g").toString()),
			Integer.valueOf(temp_pickcolor.get("b").toString()));
			// Each SeekBar covers one 8-bit channel, 0 to 255. Progress is set before the
			// listeners are attached, so setting it does not call _getColor.
			rs.setMax((int)255);
			gs.setMax((int)255);
			bs.setMax((int)255);
			als.setMax((int)255);
			rs.setProgress(Color.red(_color));
			gs.setProgress(Color.green(_color));
			bs.setProgress(Color.blue(_color));
			als.setProgress(Color.alpha(_color));
			linearcolor.setBackgroundColor(_color);
			
			// Every move of any bar recomputes the swatch and rewrites all four channels of
			// temp_pickcolor.
			rs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
					_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt);
				}
				@Override
				public void onStartTrackingTouch(SeekBar _param1) {
					
				}
				@Override
				public void onStopTrackingTouch(SeekBar _param1) {
					
				}
			});
			gs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
					_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt);
				}
				@Override
				public void onStartTrackingTouch(SeekBar _param1) {
					
				}
				@Override
				public void onStopTrackingTouch(SeekBar _param1) {
					
				}
			});
			bs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
					_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt);
				}
				@Override
				public void onStartTrackingTouch(SeekBar _param1) {
					
				}
				@Override
				public void onStopTrackingTouch(SeekBar _param1) {
					
				}
			});
			als.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
					_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt);
				}
				@Override
				public void onStartTrackingTouch(SeekBar _param1) {
					
				}
				@Override
				public void onStopTrackingTouch(SeekBar _param1) {
					
				}
			});
			
			// Done stores the colour as a JSON object of four strings, e.g.
			// {"a":"255","r":"0","g":"128","b":"255"}, with key order set by the HashMap.
			button.setOnClickListener(v2 -> {
				_textView.setText(new Gson().toJson(temp_pickcolor));
				if (!_valueKey.equals("")) {
					tempMapEditWidget.put(_valueKey, new Gson().toJson(temp_pickcolor));
					_saveWidgetSetting(_isSceneEditor);
				}
				show.dismiss();
			});
			show.show();
			// One call after showing fills the number labels and turns the parsed values into
			// strings.
			_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt);
		}
		else if (_valueType.equals("Padding")) {
			// Four integer fields, one per side. Each field's watcher rejects empty text, signs
			// and '.', tints the field red and clears its flag.
			editValueDialog.setTitle(str_edit_padding);
			editValueDialog.setMessage(str_edit_number_noneg_nodes);
			// Parsed from the shown JSON; keys t, b, l and r must be present, since their values
			// prefill the fields.
			temp_valuePadding = new Gson().fromJson(_textView.getText().toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			final EditText v_editValueT = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueT.setLayoutParams(VeditValue);
			v_editValueContainer.addView(v_editValueT);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValueT.setHint(str_edit_padding_top);
			v_editValueT.setInputType(InputType.TYPE_CLASS_NUMBER);
			final EditText v_editValueB = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueB.setLayoutParams(VeditValue1);
			v_editValueContainer.addView(v_editValueB);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValueB.setHint(str_edit_padding_bottom);
			v_editValueB.setInputType(InputType.TYPE_CLASS_NUMBER);
			final EditText v_editValueL = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueL.setLayoutParams(VeditValue2);
			v_editValueContainer.addView(v_editValueL);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValueL.setHint(str_edit_padding_left);
			v_editValueL.setInputType(InputType.TYPE_CLASS_NUMBER);
			final EditText v_editValueR = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueR.setLayoutParams(VeditValue3);
			v_editValueContainer.addView(v_editValueR);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValueR.setHint(str_edit_padding_right);
			v_editValueR.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			v_editValueT.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditPaddingT = _charSeq.toString();
					// Unlike the single-field dialogs, a failing side only tints its field; the
					// Done button stays enabled and editPaddingConfirmed checks the flags.
					if (getEditPaddingT.equals("") || getEditPaddingT.contains("-") || getEditPaddingT.contains("+") || getEditPaddingT.contains("±") || getEditPaddingT.contains(".")) {
						v_editValueT.setBackgroundColor(Color.parseColor("#EE9191"));
						ableEditPaddingT = false;
					}
					else {
						v_editValueT.setBackgroundColor(Color.parseColor("#E0E0E0"));
						ableEditPaddingT = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			v_editValueB.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditPaddingB = _charSeq.toString();
					if (getEditPaddingB.equals("") || getEditPaddingB.contains("-") || getEditPaddingB.contains("+") || getEditPaddingB.contains("±") || getEditPaddingB.contains(".")) {
						v_editValueB.setBackgroundColor(Color.parseColor("#EE9191"));
						ableEditPaddingB = false;
					}
					else {
						v_editValueB.setBackgroundColor(Color.parseColor("#E0E0E0"));
						ableEditPaddingB = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			v_editValueL.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditPaddingL = _charSeq.toString();
					if (getEditPaddingL.equals("") || getEditPaddingL.contains("-") || getEditPaddingL.contains("+") || getEditPaddingL.contains("±") || getEditPaddingL.contains(".")) {
						v_editValueL.setBackgroundColor(Color.parseColor("#EE9191"));
						ableEditPaddingL = false;
					}
					else {
						v_editValueL.setBackgroundColor(Color.parseColor("#E0E0E0"));
						ableEditPaddingL = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			v_editValueR.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditPaddingR = _charSeq.toString();
					if (getEditPaddingR.equals("") || getEditPaddingR.contains("-") || getEditPaddingR.contains("+") || getEditPaddingR.contains("±") || getEditPaddingR.contains(".")) {
						v_editValueR.setBackgroundColor(Color.parseColor("#EE9191"));
						ableEditPaddingR = false;
					}
					else {
						v_editValueR.setBackgroundColor(Color.parseColor("#E0E0E0"));
						ableEditPaddingR = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			// Prefilling after the watchers are attached runs each watcher once, so all four flags
			// start from the stored values. Example: "8" sets the flag true, while a side stored
			// as a JSON number reads back as "8.0" and fails on the '.'.
			v_editValueT.setText(temp_valuePadding.get("t").toString());
			v_editValueB.setText(temp_valuePadding.get("b").toString());
			v_editValueL.setText(temp_valuePadding.get("l").toString());
			v_editValueR.setText(temp_valuePadding.get("r").toString());
			// Done is handled by SceneDesignActivityEditValue54OnClickListener, which receives the
			// four fields, the TextView, the key and the panel flag.
			editValueDialog.setPositiveButton(str_edit_done, new SceneDesignActivityEditValue54OnClickListener(SceneDesignActivity.this, v_editValueT, v_editValueB, v_editValueL, v_editValueR, _textView, _valueKey, _isSceneEditor));
			// Cancel hides the keyboard for each of the four fields.
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueT);
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueB);
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueL);
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueR);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);

			editValueDialog.create().show();

		}
		else if (_valueType.equals("true")) {
			// Switch values: no dialog. The text "true" or "false" is stored under the key and
			// saved at once; _textView is null for these calls and is not touched.
			if (!_valueKey.equals("")) {
				tempMapEditWidget.put(_valueKey, "true");
				_saveWidgetSetting(_isSceneEditor);
			}
		}
		else if (_valueType.equals("false")) {
			if (!_valueKey.equals("")) {
				tempMapEditWidget.put(_valueKey, "false");
				_saveWidgetSetting(_isSceneEditor);
			}
		}
		else if (_valueType.equals("ResourceImage")) {
			// Resource or manual entry for an image. The resource path opens the picker in image
			// mode and polls with ReceiveTextTask1 at a 1 ms period; the manual path opens
			// FileString.
			ResourcePickDialog.setTitle(str_edit_selectmode);
			ResourcePickDialog.setPositiveButton(str_edit_selectmode_res, (_dialog, _which) -> {
				filePick.putExtra("PickMode", "Image");
				filePick.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				// Clearing the flag first means the poll only reacts to a value written after this
				// pick starts.
				setting.edit().putString("ListeningRecieve", "").commit();
				startActivity(filePick);
				ScanTimer = new ReceiveTextTask1(SceneDesignActivity.this, _textView, _valueKey, _isSceneEditor);
				_timer.scheduleAtFixedRate(ScanTimer, 0, 1);
			});
			// Manual entry reuses the FileString dialog; showSettingButtons keeps the panels
			// hidden while the widget editor is up.
			ResourcePickDialog.setNegativeButton(str_edit_selectmode_value, (_dialog, _which) -> {
				_editValue("FileString", _textView, _valueKey, _isSceneEditor);
				showSettingButtons();
			});
			ResourcePickDialog.create().show();
			
		}
		else if (_valueType.equals("ResourceSound")) {
			// Same choice for a sound resource, polled with ReceiveTextTask2.
			ResourcePickDialog.setTitle(str_edit_selectmode);
			ResourcePickDialog.setPositiveButton(str_edit_selectmode_res, (_dialog, _which) -> {
				filePick.putExtra("PickMode", "Sound");
				filePick.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				setting.edit().putString("ListeningRecieve", "").commit();
				startActivity(filePick);
				ScanTimer = new ReceiveTextTask2(SceneDesignActivity.this, _textView, _valueKey, _isSceneEditor);
				_timer.scheduleAtFixedRate(ScanTimer, 0, 1);
			});
			ResourcePickDialog.setNegativeButton(str_edit_selectmode_value, (_dialog, _which) -> {
				_editValue("FileString", _textView, _valueKey, _isSceneEditor);
				showSettingButtons();
			});
			ResourcePickDialog.create().show();
			
		}
		else if (_valueType.equals("ResourceVideo")) {
			// Same choice for a video resource, polled with ReceiveTextTask3.
			ResourcePickDialog.setTitle(str_edit_selectmode);
			ResourcePickDialog.setPositiveButton(str_edit_selectmode_res, (_dialog, _which) -> {
				filePick.putExtra("PickMode", "Video");
				filePick.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				setting.edit().putString("ListeningRecieve", "").commit();
				startActivity(filePick);
				ScanTimer = new ReceiveTextTask3(SceneDesignActivity.this, _textView, _valueKey, _isSceneEditor);
				_timer.scheduleAtFixedRate(ScanTimer, 0, 1);
			});
			ResourcePickDialog.setNegativeButton(str_edit_selectmode_value, (_dialog, _which) -> {
				_editValue("FileString", _textView, _valueKey, _isSceneEditor);
				showSettingButtons();
			});
			ResourcePickDialog.create().show();
			
		}
		else if (_valueType.equals("ImageMode")) {
			blankDialog.setTitle("Select mode");
			// Offered modes; each name matches an ImageView.ScaleType handled in _createWidget.
			final CharSequence[] choice = {"FIT_XY", "FIT_START", "FIT_CENTER", "FIT_END", "CENTER", "CENTER_CROP", "CENTER_INSIDE"};
			// temp_imgmodechosen starts as the current mode and changes when a row is tapped. Done
			// without a tap keeps the current mode.
			temp_imgmodechosen = _textView.getText().toString();
			imageModeIndex = java.util.Arrays.asList(choice).indexOf(temp_imgmodechosen);
			// Tapping a row only records the choice; nothing is stored until Done.
			blankDialog.setSingleChoiceItems(choice, (int)imageModeIndex, (_dialog, _which) -> temp_imgmodechosen = choice[(int)_which].toString());
			// Done stores the chosen name, or the current one if no row was tapped.
			blankDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				_textView.setText(temp_imgmodechosen);
				if (!_valueKey.equals("")) {
					tempMapEditWidget.put(_valueKey, temp_imgmodechosen);
					_saveWidgetSetting(_isSceneEditor);
				}
			});
			blankDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> showSettingButtons());
			blankDialog.create().show();
			
		}
		else if (_valueType.equals("onStartEdit")) {
			// Choice list for the start action: row 0 opens manual entry, row 1 is None with file
			// value "none", then one row per entry of the project's Scripts folder.
			ArrayList<HashMap<String, Object>> _arrayFiles = new ArrayList<>();
			// The Scripts folder must exist: File.list returns null for a missing folder, and the
			// loop below would then throw NullPointerException.
			File ScriptsDir = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").
			concat(currentProject.getString("currentProject", "")).
			concat("/Scripts/"));
			if (_arrayFiles.size() > 0) {
				_arrayFiles.clear();
			}
			HashMap<String,Object> _blankFileLangsOnstart = new HashMap<>();
			_blankFileLangsOnstart.put("name", str_typemanually);
			_arrayFiles.add(_blankFileLangsOnstart);
			HashMap<String,Object> _blankScriptOnstart = new HashMap<>();
			_blankScriptOnstart.put("name", str_none);
			_blankScriptOnstart.put("file", "none");
			_arrayFiles.add(_blankScriptOnstart);
			for (String _file : ScriptsDir.list()) {
				HashMap<String,Object> _map = new HashMap<>();
				// list returns bare names, so the last path segment is the name itself, e.g.
				// "intro.js", and it serves as both label and stored value.
				_map.put("name", Uri.parse(_file).getLastPathSegment());
				_map.put("file", Uri.parse(_file).getLastPathSegment());
				_arrayFiles.add(_map);
			}
			// A plain Dialog holding a RadioGroup; picking a row dismisses it at once.
			Dialog selectScriptDialog = new Dialog(SceneDesignActivity.this);
			selectScriptDialog.setContentView(R.layout.se_choosewidget);
			RadioGroup rdg = (RadioGroup) selectScriptDialog.findViewById(R.id.rdg);
			for (int _position = 0; _position < _arrayFiles.size(); _position++) {
				// Row 0 has no file value; it opens a text dialog that checks the name by the
				// FileString rules.
				if (_position == 0) {
					RadioButton RadioButton = new RadioButton(SceneDesignActivity.this);
					RadioButton.setText(_arrayFiles.get((int)(_position)).get("name").toString());
					RadioButton.setOnClickListener(v -> {
						selectScriptDialog.dismiss();
						editValueDialog.setTitle(str_edit_string);
						editValueDialog.setMessage(str_edit_string_fileformat);
						LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
						LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						v_editValueContainer.setLayoutParams(VeditValueContainer);
						v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
						DisplayMetrics dm = getResources().getDisplayMetrics();
						final EditText v_editValue = new EditText(SceneDesignActivity.this);
						LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
						v_editValue.setTextColor(0xFF000000);
						v_editValue.setLayoutParams(VeditValue);
						v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
						final TextView v_unabsave = new TextView(SceneDesignActivity.this);
						LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
						v_unabsave.setLayoutParams(Vunable);
						v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
						v_unabsave.setText(str_edit_unable);
						v_unabsave.setTextColor(0xFFFF0000);
						v_unabsave.setVisibility(View.GONE);
						v_editValueContainer.addView(v_editValue);
						v_editValueContainer.addView(v_unabsave);
						editValueDialog.setView(v_editValueContainer);
						editValueDialog.setCancelable(true);
						v_editValue.setHint(str_edit_string);
						v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
						editValueDialog.setOnDismissListener(_dialog -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						editValueDialog.setOnCancelListener(_dialog -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						// Done stores the typed name under onStart in the sceneInfo entry, marks
						// the scene changed and re-renders.
						editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
							outputEditString = v_editValue.getText().toString();
							if (ableEditString) {
								_textView.setText(outputEditString);
								scanMapGetSceneInfo.put("onStart", _textView.getText().toString());
								changed = true;
								_renderFrame(linearprevrender);
								showSettingButtons();
								hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
							}
						});
						editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						editValueDialog.setIcon(R.drawable.ic_create_black);
						v_editValue.setText(_textView.getText().toString());
						AlertDialog dialog = editValueDialog.create();
						v_editValue.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
								getEditString = _charSeq.toString();
								if (getEditString.equals("") || getEditString.replace(" ", "").length() == 0 || getEditString.replace(".", "").length() == 0 || getEditString.contains("|") || getEditString.contains("￦") || getEditString.contains("/") || getEditString.contains("*") || getEditString.contains(":") || getEditString.contains("<") || getEditString.contains(">") || getEditString.contains("?") || getEditString.contains("\\")) {
									v_editValue.setTextColor(0xffff0000);
									v_unabsave.setVisibility(View.VISIBLE);
									dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
									ableEditString = false;
								}
								else {
									v_editValue.setTextColor(0xff000000);
									v_unabsave.setVisibility(View.GONE);
									dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
									ableEditString = true;
								}
							}
							
							@Override
							public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
							}
							
							@Override
							public void afterTextChanged(Editable _param1) {
							}
						});
						dialog.show();
					});
					rdg.addView(RadioButton);
				}
				else {
					RadioButton RadioButton = new RadioButton(SceneDesignActivity.this);
					HashMap<String,Object> _map = _arrayFiles.get((int)(_position));
					RadioButton.setText(_map.get("name").toString());
					RadioButton.setTag(_map.get("file"));
					// A script row writes its file value, e.g. "none" for None, into the label and
					// the sceneInfo entry, then re-renders.
					RadioButton.setOnClickListener(v -> {
						selectScriptDialog.dismiss();
						_textView.setText(RadioButton.getTag().toString());
						scanMapGetSceneInfo.put("onStart", _textView.getText().toString());
						changed = true;
						_renderFrame(linearprevrender);
						showSettingButtons();
					});
					// The row whose file value equals the current label starts checked, e.g. None
					// when the label reads "none".
					if (_map.get("file").toString().equals(_textView.getText().toString())) {
						RadioButton.toggle();
					}
					rdg.addView(RadioButton);
				}
			}
			selectScriptDialog.show();
		}
		else if (_valueType.equals("onBackPressEdit")) {
			// Same chooser as onStartEdit, storing under onBackPress instead of onStart.
			ArrayList<HashMap<String, Object>> _arrayFiles = new ArrayList<>();
			File ScriptsDir = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").
					concat(currentProject.getString("currentProject", "")).
					concat("/Scripts/"));
			if (_arrayFiles.size() > 0) {
				_arrayFiles.clear();
			}
			HashMap<String,Object> _blankFileLangsOnstart = new HashMap<>();
			_blankFileLangsOnstart.put("name", str_typemanually);
			_arrayFiles.add(_blankFileLangsOnstart);
			HashMap<String,Object> _blankScriptOnstart = new HashMap<>();
			_blankScriptOnstart.put("name", str_none);
			_blankScriptOnstart.put("file", "none");
			_arrayFiles.add(_blankScriptOnstart);
			for (String _file : ScriptsDir.list()) {
				HashMap<String,Object> _map = new HashMap<>();
				_map.put("name", Uri.parse(_file).getLastPathSegment());
				_map.put("file", Uri.parse(_file).getLastPathSegment());
				_arrayFiles.add(_map);
			}
			Dialog selectScriptDialog = new Dialog(SceneDesignActivity.this);
			selectScriptDialog.setContentView(R.layout.se_choosewidget);
			RadioGroup rdg = (RadioGroup) selectScriptDialog.findViewById(R.id.rdg);
			for (int _position = 0; _position < _arrayFiles.size(); _position++) {
				if (_position == 0) {
					RadioButton RadioButton = new RadioButton(SceneDesignActivity.this);
					RadioButton.setText(_arrayFiles.get((int)(_position)).get("name").toString());
					RadioButton.setOnClickListener(v -> {
						selectScriptDialog.dismiss();
						editValueDialog.setTitle(str_edit_string);
						editValueDialog.setMessage(str_edit_string_fileformat);
						LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
						LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						v_editValueContainer.setLayoutParams(VeditValueContainer);
						v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
						DisplayMetrics dm = getResources().getDisplayMetrics();
						final EditText v_editValue = new EditText(SceneDesignActivity.this);
						LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
						v_editValue.setTextColor(0xFF000000);
						v_editValue.setLayoutParams(VeditValue);
						v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
						final TextView v_unabsave = new TextView(SceneDesignActivity.this);
						LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
						v_unabsave.setLayoutParams(Vunable);
						v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
						v_unabsave.setText(str_edit_unable);
						v_unabsave.setTextColor(0xFFFF0000);
						v_unabsave.setVisibility(View.GONE);
						v_editValueContainer.addView(v_editValue);
						v_editValueContainer.addView(v_unabsave);
						editValueDialog.setView(v_editValueContainer);
						editValueDialog.setCancelable(true);
						v_editValue.setHint(str_edit_string);
						v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
						editValueDialog.setOnDismissListener(_dialog -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						editValueDialog.setOnCancelListener(_dialog -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
							outputEditString = v_editValue.getText().toString();
							if (ableEditString) {
								_textView.setText(outputEditString);
								scanMapGetSceneInfo.put("onBackPress", _textView.getText().toString());
								changed = true;
								_renderFrame(linearprevrender);
								showSettingButtons();
								hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
							}
						});
						editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						editValueDialog.setIcon(R.drawable.ic_create_black);
						v_editValue.setText(_textView.getText().toString());
						AlertDialog dialog = editValueDialog.create();
						v_editValue.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
								getEditString = _charSeq.toString();
								if (getEditString.equals("") || getEditString.replace(" ", "").length() == 0 || getEditString.replace(".", "").length() == 0 || getEditString.contains("|") || getEditString.contains("￦") || getEditString.contains("/") || getEditString.contains("*") || getEditString.contains(":") || getEditString.contains("<") || getEditString.contains(">") || getEditString.contains("?") || getEditString.contains("\\")) {
									v_editValue.setTextColor(0xffff0000);
									v_unabsave.setVisibility(View.VISIBLE);
									dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
									ableEditString = false;
								}
								else {
									v_editValue.setTextColor(0xff000000);
									v_unabsave.setVisibility(View.GONE);
									dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
									ableEditString = true;
								}
							}

							@Override
							public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
							}

							@Override
							public void afterTextChanged(Editable _param1) {
							}
						});
						dialog.show();
					});
					rdg.addView(RadioButton);
				}
				else {
					RadioButton RadioButton = new RadioButton(SceneDesignActivity.this);
					HashMap<String,Object> _map = _arrayFiles.get((int)(_position));
					RadioButton.setText(_map.get("name").toString());
					RadioButton.setTag(_map.get("file"));
					RadioButton.setOnClickListener(v -> {
						selectScriptDialog.dismiss();
						_textView.setText(RadioButton.getTag().toString());
						scanMapGetSceneInfo.put("onBackPress", _textView.getText().toString());
						changed = true;
						_renderFrame(linearprevrender);
						showSettingButtons();
					});
					if (_map.get("file").toString().equals(_textView.getText().toString())) {
						RadioButton.toggle();
					}
					rdg.addView(RadioButton);
				}
			}
			selectScriptDialog.show();
		}
		else if (_valueType.equals("NoLimitStringWidgetID")) {
			
			// Renames the widget. The watcher accepts any text, empty included.
			editValueDialog.setTitle(str_edit_widgetid);
			editValueDialog.setMessage("");
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			v_editValueContainer.addView(v_editValue);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_string);
			v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						// _valueKey is the type label passed by the editor, so it is not empty and
						// Done renames the widget whenever the flag allows.
						renameWidget(tempMapEditWidget, outputEditString);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					ableEditString = true;
				}
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});

			dialog.show();
		}
	}


	/**
	 * 對padding進行編輯
	 * 
	 * @param padding_t
	 * @param padding_b
	 * @param padding_l
	 * @param padding_r
	 * */
	public void editPaddingConfirmed(final EditText padding_t, final EditText padding_b, final EditText padding_l, final EditText padding_r, final TextView tryadd, final String add, final boolean gone, final DialogInterface dialog, final int which) {
		
		// Applies only when all four side flags passed; otherwise Done does nothing and the old
		// padding stays.
		if (ableEditPaddingT && ableEditPaddingB && ableEditPaddingL && ableEditPaddingR) {
			// get value
			outputPaddingT = padding_t.getText().toString();
			outputPaddingB = padding_b.getText().toString();
			outputPaddingL = padding_l.getText().toString();
			outputPaddingR = padding_r.getText().toString();
			// output
			temp_valuePadding.put("t", outputPaddingT);
			// Values are kept as the typed strings, e.g. t "4", b "4", l "8", r "8".
			temp_valuePadding.put("b", outputPaddingB);
			temp_valuePadding.put("l", outputPaddingL);
			temp_valuePadding.put("r", outputPaddingR);
			// The label shows the serialised map, which is also the text the next Padding dialog
			// parses.
			tryadd.setText(new Gson().toJson(temp_valuePadding));
			// A non-empty key saves the padding into the open widget; gone is passed on to decide
			// panel visibility.
			if (!add.equals("")) {
				tempMapEditWidget.put(add, new Gson().toJson(temp_valuePadding));
				_saveWidgetSetting(gone);
				hideSoftKeyboard(this, padding_t);
				hideSoftKeyboard(this, padding_b);
				hideSoftKeyboard(this, padding_l);
				hideSoftKeyboard(this, padding_r);
			}
			
		}
		
	}
	
	private void renameWidget(HashMap<String, Object> inMap, String newName) {
		// Keeps the type prefix and replaces the name: "Text:title" renamed to "header" becomes
		// "Text:header".
		String prev = inMap.get("dataType").toString().substring(0, inMap.get("dataType").toString().indexOf(":"));
		// indexOf and remove compare maps by content, so an equal copy is found in each list. Each
		// list must hold an equal entry, since an index of -1 makes add throw
		// IndexOutOfBoundsException.
		int index = info_rbsc_ListMap.indexOf(inMap);
		int index1 = info_nosceneinfo_map.indexOf(inMap);
		info_rbsc_ListMap.remove(inMap);
		info_nosceneinfo_map.remove(inMap);
		// The same map object is then put back at each old index, so order is kept and both lists
		// now share this object.
		inMap.put("dataType", prev + ":" + newName);
		info_rbsc_ListMap.add(index, inMap);
		info_nosceneinfo_map.add(index1, inMap);
		// Refreshes the list only; the preview keeps the old tag until the next render.
		widget_list.setAdapter(new RecyclerViewAdapter(this, info_nosceneinfo_map));
	}
	
	private void _ShowRenderWidgetLoc(String data) {
		// Looks for preview children whose tag equals data, the dataType set by _createWidget, and
		// hands each match to _RequestFocus.
		for (int i = 0; i < linearprevrender.getChildCount(); i++) {
			View view = linearprevrender.getChildAt(i);
			if (data.equals(view.getTag().toString())) {
				_RequestFocus(view);
			}
		}
	}
	
	/**
	 * 增加 Rbsc Widget
	 * */
	private void _CreateWidget(String object, String name) throws IOException {
		// Creates a widget from a JSON template in the app assets, samples/<type>.txt. %1 becomes
		// the name, and for Text %2 becomes the type as well. For an unknown type nothing is
		// added, yet the autosave, refresh and re-render still run and the scene is marked
		// changed.
		AssetManager assetManager = getResources().getAssets();
		if (object.equals("Text")) {
			// try-with-resources closes the asset stream; the reader is also closed in finally.
			try (InputStream inputStream = assetManager.open("samples/text.txt")) {
				Reader buf = new InputStreamReader(inputStream);
				String str;
				try {
					str = CharStreams.toString(buf);
				} finally {
					buf.close();
				}
				// replaceAll treats its replacement as a regex replacement, so a '$' or '\' in the
				// name acts as a group reference or escape rather than a plain character.
				str = str.replaceAll("%1", name);
				str = str.replaceAll("%2", object);
				addWidgetMap = new Gson().fromJson(str, new TypeToken<HashMap<String, Object>>(){}.getType());
				// The parsed map is added to both lists as one object, so later edits to it show
				// in both.
				info_nosceneinfo_map.add(addWidgetMap);
				info_rbsc_ListMap.add(addWidgetMap);
				_log("Object ".concat(object.concat(":".concat(name.concat(" is created.")))));
			}
		}
		// 這是圖片
		if (object.equals("Image")) {
			try (InputStream inputStream = assetManager.open("samples/image.txt")) {
				Reader buf = new InputStreamReader(inputStream);
				String str;
				try {
					str = CharStreams.toString(buf);
				} finally {
					buf.close();
				}
				str = str.replaceAll("%1", name);
				addWidgetMap = new Gson().fromJson(str, new TypeToken<HashMap<String, Object>>(){}.getType());
				info_nosceneinfo_map.add(addWidgetMap);
				info_rbsc_ListMap.add(addWidgetMap);
				_log("Object ".concat(object.concat(":".concat(name.concat(" is created.")))));
			}
		}
		// 影片
		if (object.equals("Video")) {
			try (InputStream inputStream = assetManager.open("samples/video.txt")) {
				Reader buf = new InputStreamReader(inputStream);
				String str;
				try {
					str = CharStreams.toString(buf);
				} finally {
					buf.close();
				}
				str = str.replaceAll("%1", name);
				addWidgetMap = new Gson().fromJson(str, new TypeToken<HashMap<String, Object>>(){}.getType());
				info_nosceneinfo_map.add(addWidgetMap);
				info_rbsc_ListMap.add(addWidgetMap);
				_log("Object ".concat(object.concat(":".concat(name.concat(" is created.")))));
			}
		}
		// 動圖
		if (object.equals("GIF")) {
			try (InputStream inputStream = assetManager.open("samples/gif.txt")) {
				Reader buf = new InputStreamReader(inputStream);
				String str;
				try {
					str = CharStreams.toString(buf);
				} finally {
					buf.close();
				}
				str = str.replaceAll("%1", name);
				addWidgetMap = new Gson().fromJson(str, new TypeToken<HashMap<String, Object>>(){}.getType());
				info_nosceneinfo_map.add(addWidgetMap);
				info_rbsc_ListMap.add(addWidgetMap);
				_log("Object ".concat(object.concat(":".concat(name.concat(" is created.")))));
			}
		}
		// Autosaves before rendering, so the new widget is kept in the preferences before any view
		// is built.
		_autoSave();
		widget_list.setAdapter(new RecyclerViewAdapter(this, info_nosceneinfo_map));
		_renderFrame(linearprevrender);
		changed = true;
	}
	
	/**
	 * 獲得改變的顏色
	 * */
	private void _getColor(SeekBar redBar, SeekBar greenBar, SeekBar blueBar, SeekBar alphaBar, View preview, TextView r, TextView g, TextView b, TextView alpha) {
		// Colours the swatch from the four bars and mirrors each value into its label and into
		// temp_pickcolor as an integer string. Example: red 255, green 0, blue 0, alpha 128 give
		// {"a":"128","r":"255","g":"0","b":"0"}.
		preview.setBackgroundColor(Color.argb((int)alphaBar.getProgress(), (int)redBar.getProgress(), (int)greenBar.getProgress(), (int)blueBar.getProgress()));
		r.setText(String.valueOf((long)redBar.getProgress()));
		g.setText(String.valueOf((long)greenBar.getProgress()));
		b.setText(String.valueOf((long)blueBar.getProgress()));
		alpha.setText(String.valueOf((long)alphaBar.getProgress()));
		temp_pickcolor.put("a", String.valueOf((long)alphaBar.getProgress()));
		temp_pickcolor.put("r", String.valueOf((long)redBar.getProgress()));
		temp_pickcolor.put("g", String.valueOf((long)greenBar.getProgress()));
		temp_pickcolor.put("b", String.valueOf((long)blueBar.getProgress()));
	}
	
	final void _saveWidgetSetting(boolean goneWidgPanel) {
		// goneWidgPanel true keeps the bottom panels hidden while the widget editor stays open;
		// false shows them.
		if (goneWidgPanel == true) {
			listLinear.setVisibility(View.GONE);
			switchTabBar.setVisibility(View.GONE);
			wbt.setVisibility(View.GONE);
			wt.setVisibility(View.GONE);
		}
		else {
			listLinear.setVisibility(View.VISIBLE);
			switchTabBar.setVisibility(View.VISIBLE);
			wbt.setVisibility(View.VISIBLE);
			wt.setVisibility(View.VISIBLE);
		}
		
		scanSaveCurrentWidg = 0;
		// Finds the first entry in info_rbsc_ListMap with the edited widget's dataType and puts
		// tempMapEditWidget in its place. If no entry matches, the loop ends at the list size and
		// nothing is saved, autosaved or rendered.
		while (!(scanSaveCurrentWidg == info_rbsc_ListMap.size())) {
			scanSaveCurrentMap = info_rbsc_ListMap.get((int)scanSaveCurrentWidg);
			if (scanSaveCurrentMap.get("dataType").toString().equals(tempMapEditWidget.get("dataType").toString())) {
				info_rbsc_ListMap.remove((int)scanSaveCurrentWidg);
				info_rbsc_ListMap.add((int)scanSaveCurrentWidg, tempMapEditWidget);
				// Autosaving before the render keeps the change in the preferences before the
				// preview is rebuilt.
				_autoSave();
				_log("Applying changes to object ".concat(scanSaveCurrentMap.get("dataType").toString().concat("...")));
				_renderFrame(linearprevrender);
				changed = true;
				break;
			}
			else {
				scanSaveCurrentWidg++;
			}
		}
	}
	
	private void _createSnackBar(String message) {
		// A long toast centred on screen, used for save and delete notices.
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
	
	private void _log(String s) {
		// Each line gets an [HH:mm:ss] stamp of the current time; SimpleDateFormat here uses the
		// default locale.
		log_getTime = Calendar.getInstance();
		current_log = current_log.concat("\n".concat(new SimpleDateFormat("[HH:mm:ss]").format(log_getTime.getTime()).concat(" " + s)));
		// commit writes synchronously on the calling thread, so every log line costs one
		// preference write.
		setting.edit().putString("log", current_log).commit();
	}
	
	private void _autoSave() {
		// Stores the full scene list, sceneInfo included, as JSON under
		// autoSave:<project>:<scene>; _getSceneInfo offers it on the next open until the save
		// button or a restore removes it.
		setting.edit().putString("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "")))), new Gson().toJson(info_rbsc_ListMap)).commit();
		_log("autoSave performed.");
	}
	
	public void toggleSceneDrawer() {
		// The panel slides by translationY between sceneSettingHeight and 0 in 250 ms: closing
		// moves it down by that height, opening brings it back to 0.
		if (sceneSettingOpen) {
			// close
			openSceneSettingAni.setTarget(sceneInfoEdit);
			openSceneSettingAni.setPropertyName("translationY");
			openSceneSettingAni.setFloatValues(0, sceneSettingHeight);
			openSceneSettingAni.setDuration(250);
			openSceneSettingAni.start();
			sceneSettingOpen = false;
		} else {
			// open
			openSceneSettingAni.setTarget(sceneInfoEdit);
			openSceneSettingAni.setPropertyName("translationY");
			openSceneSettingAni.setFloatValues(sceneSettingHeight, 0);
			openSceneSettingAni.setDuration(250);
			openSceneSettingAni.start();
			sceneSettingOpen = true;
		}
	}


	/**
	 * Row click from the widget list. _Type is compared with the type prefixes used in dataType
	 * and _position is the row in _multiWidget: sceneInfo toggles the settings panel, createWidget
	 * starts the widget picker, and any other type opens the property editor for that row.
	 */
	public void onClick(int _position, ArrayList<HashMap<String, Object>> _multiWidget, String _Type, String _startValue) {
		if (_Type.equals("sceneInfo")) {
			toggleSceneDrawer();
		}
		else {
			if (_Type.equals("createWidget")) {
				// ListeningRecieve is cleared before the picker starts, so only a value written
				// during this pick is acted on.
				setting.edit().putString("ListeningRecieve", "").commit();
				widgetPick.setClass(getApplicationContext(), ChoosewidgetActivity.class);
				startActivity(widgetPick);
				// poll the preferences until the widget picker reports a result
				ScanTimer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// "true" means a type and name wait under RecievedResource:Type
								// and RecievedResource:Name; "false" ends the poll without a
								// widget. Both clear the flag back to "" and cancel this task, so
								// one pick creates at most one widget.
								if (setting.getString("ListeningRecieve", "").equals("true")) {
									setting.edit().putString("ListeningRecieve", "").commit();
									try {
										_CreateWidget(setting.getString("RecievedResource:Type", ""), setting.getString("RecievedResource:Name", ""));
									} catch (IOException e) {
										e.printStackTrace();
									}
									ScanTimer.cancel();
								}
								else {
									if (setting.getString("ListeningRecieve", "").equals("false")) {
										setting.edit().putString("ListeningRecieve", "").commit();
										ScanTimer.cancel();
									}
								}
							}
						});
					}
				};
				// The check runs every 1 ms on the timer thread and posts to the UI thread each
				// time.
				_timer.scheduleAtFixedRate(ScanTimer, (int)(0), (int)(1));
			}
			else {
				// The row's map itself, not a copy; edits write straight into it.
				tempMapEditWidget = _multiWidget.get((int)_position);

				//currentWidget
				thisWidgetData = tempMapEditWidget.get("dataType").toString();
				// Integer division, then parsed back to a double: a display 2400 px tall gives
				// 800.0.
				temp_halfdisplay = Double.parseDouble(String.valueOf((long)(util.getDisplayHeightPixels(getApplicationContext()) / 3)));
				AlertDialog.Builder editWidgetMaterialDialog = new AlertDialog.Builder(this);
				// The editor is a transparent, undimmed dialog. Its content holds a header, the
				// property folder and a scroll view with every value row; the folder shows first
				// and the rows stay hidden until a folder entry is picked.
				final AlertDialog editDialog = editWidgetMaterialDialog.create();
				
				LayoutInflater editInfLayout = getLayoutInflater();
				final View view = editInfLayout.inflate(R.layout.widget_list, null);
				
				editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				editDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				WindowManager.LayoutParams editparams = editDialog.getWindow().getAttributes();
				editparams.dimAmount = 0f;
				editDialog.getWindow().setAttributes(editparams);
				
				LinearLayout editBaseLinear = new LinearLayout(this);
				ScrollView editDetails_scrollview = new ScrollView(this);
				
				// The top padding pushes the sheet a third down the screen, leaving the upper
				// preview visible.
				editBaseLinear.setPadding(0,(int)temp_halfdisplay,0,0);
				editDetails_scrollview.setBackgroundColor(Color.TRANSPARENT);
				editDetails_scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				
				View widgetNameRelative = (View) getLayoutInflater().inflate(R.layout.widget_name_bg,null);
				View widgetProperty = (View) getLayoutInflater().inflate(R.layout.widgetproperty_folder,null);
				
				editDetails_scrollview.addView(view);
				editBaseLinear.addView(widgetNameRelative);
				editBaseLinear.addView(widgetProperty);
				editBaseLinear.addView(editDetails_scrollview);
				
				editBaseLinear.setOrientation(LinearLayout.VERTICAL);
				editDialog.setView((View)editBaseLinear);
				
				widgetNameRelative.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				widgetProperty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				editDetails_scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				
				widgetProperty.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
				
				final View widgetPropertyView = widgetProperty;
				final View widgetListView = view;
				
				final ImageView widgetProperty_pos = widgetProperty.findViewById(R.id.posproperty_icon);
				final TextView widgetProperty_postitle = widgetProperty.findViewById(R.id.posproperty_title);
				
				final ImageView widgetProperty_text = widgetProperty.findViewById(R.id.textproperty_icon);
				final TextView widgetProperty_texttitle = widgetProperty.findViewById(R.id.textproperty_title);
				
				final ImageView widgetProperty_image = widgetProperty.findViewById(R.id.imgproperty_icon);
				final TextView widgetProperty_imagetitle = widgetProperty.findViewById(R.id.imgproperty_title);
				
				final ImageView widgetProperty_video = widgetProperty.findViewById(R.id.vidproperty_icon);
				final TextView widgetProperty_videotitle = widgetProperty.findViewById(R.id.vidproperty_title);
				
				final ImageView widgetProperty_particle = widgetProperty.findViewById(R.id.ptproperty_icon);
				final TextView widgetProperty_particletitle = widgetProperty.findViewById(R.id.ptproperty_title);
				
				final ImageView widgetProperty_event = widgetProperty.findViewById(R.id.eventproperty_icon);
				final TextView widgetProperty_eventtitle = widgetProperty.findViewById(R.id.eventproperty_title);
				
				final LinearLayout collection_widget = (LinearLayout)view.findViewById(R.id.widget_collection);
				final LinearLayout collection_text = (LinearLayout)view.findViewById(R.id.text_collection);
				final LinearLayout collection_image = (LinearLayout)view.findViewById(R.id.image_collection);
				final LinearLayout collection_video = (LinearLayout)view.findViewById(R.id.video_collection);
				final LinearLayout collection_script = (LinearLayout)view.findViewById(R.id.script_collection);

				final ImageView widget_image = (ImageView)widgetNameRelative.findViewById(R.id.widgetinfo_icon);
				final TextView widget_type = (TextView)widgetNameRelative.findViewById(R.id.widgetinfo_type);
				final TextView widget_info = (TextView)widgetNameRelative.findViewById(R.id.widgetinfo_value);

				final ImageView widget_delete = (ImageView)widgetNameRelative.findViewById(R.id.widget_delete);
				final ImageView close_button = (ImageView)widgetNameRelative.findViewById(R.id.dialog_close);
				
				// No title and not cancelable: back is handled by the key listener, and closing
				// goes through the close button.
				editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				editDialog.setCancelable(false);
				editDialog.show();
				// Slides the sheet up from the display height to its place in 300 ms, slowing at
				// the end.
				ObjectAnimator uploadViewup = new ObjectAnimator();
				uploadViewup.setTarget(editBaseLinear);
				uploadViewup.setPropertyName("translationY");
				uploadViewup.setFloatValues((float)(llh), (float)(0));
				uploadViewup.setDuration(300);
				uploadViewup.setInterpolator(new DecelerateInterpolator());
				uploadViewup.start();
				
				final TextView width_value = view.findViewById(R.id.width_value);
				final TextView height_value = view.findViewById(R.id.height_value);
				final TextView posx_value = view.findViewById(R.id.posx_value);
				final TextView posy_value = view.findViewById(R.id.posy_value);
				final TextView posz_value = view.findViewById(R.id.posz_value);
				final TextView scalex_value = view.findViewById(R.id.scalex_value);
				final TextView scaley_value = view.findViewById(R.id.scaley_value);
				final TextView padding_value = view.findViewById(R.id.padding_value);
				final TextView rotate_value = view.findViewById(R.id.rotate_value);
				final TextView alpha_value = view.findViewById(R.id.alpha_value);
				final TextView bgcolor_value = view.findViewById(R.id.bgcolor_value);
				final TextView bgimage_value = view.findViewById(R.id.bgimage_value);
				final TextView text_value = view.findViewById(R.id.text_value);
				final TextView textsize_value = view.findViewById(R.id.textsize_value);
				final Switch bold_switch = view.findViewById(R.id.textbold_switch);
				final Switch italic_switch = view.findViewById(R.id.textitalic_switch);
				final Switch switch_center = view.findViewById(R.id.textcenter_switch);
				final TextView textcolor_value = view.findViewById(R.id.textcolor_value);
				final TextView image_value = view.findViewById(R.id.image_value);
				final TextView imagemode_value = view.findViewById(R.id.imagemode_value);
				final LinearLayout animg_settings = view.findViewById(R.id.imagemode_linear);
				final TextView video_value = view.findViewById(R.id.video_value);
				final TextView onvideoplay_value = view.findViewById(R.id.onvideoplay_value);
				final TextView onvideofinish_value = view.findViewById(R.id.onvideofinish_value);
				final TextView onclick_value = view.findViewById(R.id.onclick_value);
				final TextView ontouchup_value = view.findViewById(R.id.ontouchup_value);
				final TextView ontouchdown_value = view.findViewById(R.id.ontouchdown_value);
				
				final TextView width_title = view.findViewById(R.id.width_title);
				final TextView height_title = view.findViewById(R.id.height_title);
				final TextView posx_title = view.findViewById(R.id.posx_title);
				final TextView posy_title = view.findViewById(R.id.posy_title);
				final TextView posz_title = view.findViewById(R.id.posz_title);
				final TextView scalex_title = view.findViewById(R.id.scalex_title);
				final TextView scaley_title = view.findViewById(R.id.scaley_title);
				final TextView padding_title = view.findViewById(R.id.padding_title);
				final TextView rotate_title = view.findViewById(R.id.rotate_title);
				final TextView alpha_title = view.findViewById(R.id.alpha_title);
				final TextView bgcolor_title = view.findViewById(R.id.bgcolor_title);
				final TextView bgimage_title = view.findViewById(R.id.bgimage_title);
				final TextView text_title = view.findViewById(R.id.text_title);
				final TextView textsize_title = view.findViewById(R.id.textsize_title);
				final TextView textbold_title = view.findViewById(R.id.textbold_title);
				final TextView textitalic_title = view.findViewById(R.id.textitalic_title);
				final TextView textcenter_title = view.findViewById(R.id.textcenter_title);
				final TextView textcolor_title = view.findViewById(R.id.textcolor_title);
				final TextView image_title = view.findViewById(R.id.image_title);
				final TextView imagemode_title = view.findViewById(R.id.imagemode_title);
				final TextView video_title = view.findViewById(R.id.video_title);
				final TextView onvideoplay_title = view.findViewById(R.id.onvideoplay_title);
				final TextView onvideofinish_title = view.findViewById(R.id.onvideofinish_title);
				final TextView onclick_title = view.findViewById(R.id.onclick_title);
				final TextView ontouchup_title = view.findViewById(R.id.ontouchup_title);
				final TextView ontouchdown_title = view.findViewById(R.id.ontouchdown_title);
				final TextView goback_title = view.findViewById(R.id.goback_title);
				
				widgetProperty_pos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						// Each folder entry hides the folder and shows the value rows with one
						// group visible; the particle entry shows the rows with every group
						// hidden.
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.VISIBLE);
						collection_text.setVisibility(View.GONE);
						collection_image.setVisibility(View.GONE);
						collection_video.setVisibility(View.GONE);
						collection_script.setVisibility(View.GONE);
					}
				});
				
				widgetProperty_postitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.VISIBLE);
						collection_text.setVisibility(View.GONE);
						collection_image.setVisibility(View.GONE);
						collection_video.setVisibility(View.GONE);
						collection_script.setVisibility(View.GONE);
					}
				});
				
				widgetProperty_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.GONE);
						collection_text.setVisibility(View.VISIBLE);
						collection_image.setVisibility(View.GONE);
						collection_video.setVisibility(View.GONE);
						collection_script.setVisibility(View.GONE);
					}
				});
				
				widgetProperty_texttitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.GONE);
						collection_text.setVisibility(View.VISIBLE);
						collection_image.setVisibility(View.GONE);
						collection_video.setVisibility(View.GONE);
						collection_script.setVisibility(View.GONE);
					}
				});
				
				widgetProperty_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.GONE);
						collection_text.setVisibility(View.GONE);
						collection_image.setVisibility(View.VISIBLE);
						collection_video.setVisibility(View.GONE);
						collection_script.setVisibility(View.GONE);
					}
				});
				
				widgetProperty_imagetitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.GONE);
						collection_text.setVisibility(View.GONE);
						collection_image.setVisibility(View.VISIBLE);
						collection_video.setVisibility(View.GONE);
						collection_script.setVisibility(View.GONE);
					}
				});
				
				widgetProperty_video.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.GONE);
						collection_text.setVisibility(View.GONE);
						collection_image.setVisibility(View.GONE);
						collection_video.setVisibility(View.VISIBLE);
						collection_script.setVisibility(View.GONE);
					}
				});
				
				widgetProperty_videotitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.GONE);
						collection_text.setVisibility(View.GONE);
						collection_image.setVisibility(View.GONE);
						collection_video.setVisibility(View.VISIBLE);
						collection_script.setVisibility(View.GONE);
					}
				});
				
				widgetProperty_particle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.GONE);
						collection_text.setVisibility(View.GONE);
						collection_image.setVisibility(View.GONE);
						collection_video.setVisibility(View.GONE);
						collection_script.setVisibility(View.GONE);
					}
				});
				
				widgetProperty_particletitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.GONE);
						collection_text.setVisibility(View.GONE);
						collection_image.setVisibility(View.GONE);
						collection_video.setVisibility(View.GONE);
						collection_script.setVisibility(View.GONE);
					}
				});
				
				widgetProperty_event.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.GONE);
						collection_text.setVisibility(View.GONE);
						collection_image.setVisibility(View.GONE);
						collection_video.setVisibility(View.GONE);
						collection_script.setVisibility(View.VISIBLE);
					}
				});
				
				widgetProperty_eventtitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						widgetPropertyView.setVisibility(View.GONE);
						widgetListView.setVisibility(View.VISIBLE);
						collection_widget.setVisibility(View.GONE);
						collection_text.setVisibility(View.GONE);
						collection_image.setVisibility(View.GONE);
						collection_video.setVisibility(View.GONE);
						collection_script.setVisibility(View.VISIBLE);
					}
				});
				
				// Back returns from the value rows to the folder. The listener returns true for
				// every key, so the dialog consumes all keys, back included.
				DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
						//Back key pressed
						if(keyCode == KeyEvent.KEYCODE_BACK) {
							widgetPropertyView.setVisibility(View.VISIBLE);
							widgetListView.setVisibility(View.GONE);
						}
						return true;
					}
				};
				editDialog.setOnKeyListener(keyListener);
				
				
				//initValue
				width_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// Each value row opens the dialog for its rules and stores under the key named
					// here; true hides the bottom panels while editing.
					_editValue("NoNegativeNoDecimalNumber", width_value, "width", true);
				}});
				
				height_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoNegativeNoDecimalNumber", height_value, "height", true);
				}});
				
				posx_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// Positions and the layer accept negative integers.
					_editValue("NoDecimalNumber", posx_value, "positionX", true);
				}});
				
				posy_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoDecimalNumber", posy_value, "positionY", true);
				}});
				
				posz_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoDecimalNumber", posz_value, "positionZ", true);
				}});
				
				scalex_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// Scale accepts non-negative decimals.
					_editValue("NoNegativeNumber", scalex_value, "scaleX", true);
				}});
				
				scaley_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoNegativeNumber", scaley_value, "scaleY", true);
				}});
				
				padding_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// Padding opens the four-field dialog.
					_editValue("Padding", padding_value, "padding", true);
				}});
				
				rotate_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// Rotation accepts any number.
					_editValue("NormalNumber", rotate_value, "rotate", true);
				}});
				
				alpha_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// Alpha must lie between 0 and 1.
					_editValue("Float0to1", alpha_value, "alpha", true);
				}});
				
				bgimage_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// The background image may be picked or typed.
					_editValue("ResourceImage", bgimage_value, "bgImage", true);
				}});
				
				bgcolor_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// Colours open the ARGB picker.
					_editValue("ARGBtoMap", bgcolor_value, "bgColor", true);
				}});
				
				onclick_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// Event actions are free text.
					_editValue("NoLimitString", onclick_value, "onClick", true);
				}});
				
				ontouchdown_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoLimitString", ontouchdown_value, "onTouchDown", true);
				}});
				
				ontouchup_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoLimitString", ontouchup_value, "onTouchUp", true);
				}});
				
				text_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoLimitString", text_value, "text", true);
				}});
				
				bold_switch.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// isChecked already holds the new state when the click arrives, so the stored
					// value matches the switch.
					if (bold_switch.isChecked()) {
						_editValue("true", null, "textBold", true);
					}
					else {
						_editValue("false", null, "textBold", true);
					}
				}});
				
				italic_switch.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					if (italic_switch.isChecked()) {
						_editValue("true", null, "textItalic", true);
					}
					else {
						_editValue("false", null, "textItalic", true);
					}
				}});
				
				switch_center.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					if (switch_center.isChecked()) {
						_editValue("true", null, "alignCenter", true);
					}
					else {
						_editValue("false", null, "alignCenter", true);
					}
				}});
				
				textcolor_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("ARGBtoMap", textcolor_value, "textColor", true);
				}});
				
				textsize_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoNegativeNoDecimalNumber", textsize_value, "textSize", true);
				}});
				
				image_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("ResourceImage", image_value, "image", true);
				}});
				
				imagemode_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("ImageMode", imagemode_value, "imageType", true);
				}});
				
				video_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("ResourceVideo", video_value, "video", true);
				}});
				
				onvideoplay_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoLimitString", onvideoplay_value, "onVideoPlay", true);
				}});
				
				onvideofinish_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoLimitString", onvideofinish_value, "onVideoFinish", true);
				}});
				
				widget_delete.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// Asks first, since deletion removes the entry from both lists at once.
					widget_delete_warn.setTitle(str_widget_delete_title);
					widget_delete_warn.setMessage(str_widget_delete_cont);
					widget_delete_warn.setPositiveButton(str_widget_delete_yes, new DialogInterface.OnClickListener() {
						@Override 
						public void onClick(DialogInterface _dialog, int _which) {
							scanDeleteCurrWidg = 0;
							for(int _repeat16 = 0; _repeat16 < (int)(info_rbsc_ListMap.size()); _repeat16++) {
								scanDeleteCurWidgMa0 = info_rbsc_ListMap.get((int)scanDeleteCurrWidg);
								// Deletes the first entry with the edited widget's dataType from
								// info_rbsc_ListMap and the row at _position from
								// info_nosceneinfo_map. The preview is rebuilt, but no autosave is
								// written.
								if (scanDeleteCurWidgMa0.get("dataType").toString().equals(tempMapEditWidget.get("dataType").toString())) {
									info_rbsc_ListMap.remove((int)(scanDeleteCurrWidg));
									info_nosceneinfo_map.remove((int)(_position));
									// cancel runs the editor's cancel listener, which shows the
									// panels again.
									editDialog.cancel();
									_createSnackBar(str_widget_delete);
									showSettingButtons();
									_renderFrame(linearprevrender);
									changed = true;
									break;
								}
								else {
									scanDeleteCurrWidg = scanDeleteCurrWidg + 1;
								}
							}
						}
					});
					widget_delete_warn.setNegativeButton(str_edit_cancel, new DialogInterface.OnClickListener() {
						@Override 
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					widget_delete_warn.setIcon(R.drawable.ic_error_black);
					widget_delete_warn.create().show();
				}});
				
				close_button.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// Puts the edited map back into info_rbsc_ListMap at the entry found by the
					// dataType noted when the editor opened, closes the editor and re-renders.
					Boolean widgetSaved = false;
					scanSaveCurrentWidg = 0;
					for(int _repeat19 = 0; _repeat19 < (int)(info_rbsc_ListMap.size()); _repeat19++) {
						scanSaveCurrentMap = info_rbsc_ListMap.get((int)scanSaveCurrentWidg);
						if (scanSaveCurrentMap.get("dataType").toString().equals(thisWidgetData)) {
							info_rbsc_ListMap.remove((int)(scanSaveCurrentWidg));
							info_rbsc_ListMap.add((int)(scanSaveCurrentWidg), tempMapEditWidget);
							editDialog.cancel();
							_renderFrame(linearprevrender);
							showSettingButtons();
							widgetSaved = true;
							break;
						}
						else {
							scanSaveCurrentWidg = scanSaveCurrentWidg + 1;
						}
					}
					// the widget ID may have been renamed: look it up by the shown type and ID
					if (!widgetSaved) {
						scanSaveCurrentWidg = 0;
						for(int _repeat3 = 0; _repeat3 < (int)(info_rbsc_ListMap.size()); _repeat3++) {
							scanSaveCurrentMap = info_rbsc_ListMap.get((int)scanSaveCurrentWidg);
							// Fallback match built from the shown type label, a colon and the
							// shown name, e.g. "Text" and "title" give "Text:title".
							if (scanSaveCurrentMap.get("dataType").toString().equals(widget_type.getText().toString().concat(":".concat(widget_info.getText().toString())))) {
								info_rbsc_ListMap.remove((int)(scanSaveCurrentWidg));
								info_rbsc_ListMap.add((int)(scanSaveCurrentWidg), tempMapEditWidget);
								editDialog.cancel();
								_renderFrame(linearprevrender);
								showSettingButtons();
								widgetSaved = true;
								break;
							}
							else {
								scanSaveCurrentWidg = scanSaveCurrentWidg + 1;
							}
						}
					}
				}});
				
				//initializeinfo
				widget_info.setText((tempMapEditWidget.get("dataType").toString()).substring((int)((tempMapEditWidget.get("dataType").toString().indexOf(":")) + (double)(1)), (int)(tempMapEditWidget.get("dataType").toString().length())));
				// The header shows the name after the first colon, e.g. "title" for "Text:title".
				// Each type branch sets its icon and label, shows the folder entries for its
				// groups and fills the rows from tempMapEditWidget; a missing key throws
				// NullPointerException.
				if (_Type.equals("Text")) {
					widget_image.setImageResource(R.drawable.ic_text_format_black);
					widget_type.setText(str_widgettype_text);
					//Binding
					widgetProperty_pos.setVisibility(View.VISIBLE);
					widgetProperty_postitle.setVisibility(View.VISIBLE);
					widgetProperty_text.setVisibility(View.VISIBLE);
					widgetProperty_texttitle.setVisibility(View.VISIBLE);
					widgetProperty_image.setVisibility(View.GONE);
					widgetProperty_imagetitle.setVisibility(View.GONE);
					widgetProperty_video.setVisibility(View.GONE);
					widgetProperty_videotitle.setVisibility(View.GONE);
					widgetProperty_particle.setVisibility(View.GONE);
					widgetProperty_particletitle.setVisibility(View.GONE);
					widgetProperty_event.setVisibility(View.VISIBLE);
					widgetProperty_eventtitle.setVisibility(View.VISIBLE);
					width_value.setText(tempMapEditWidget.get("width").toString());
					height_value.setText(tempMapEditWidget.get("height").toString());
					posx_value.setText(tempMapEditWidget.get("positionX").toString());
					posy_value.setText(tempMapEditWidget.get("positionY").toString());
					posz_value.setText(tempMapEditWidget.get("positionZ").toString());
					scalex_value.setText(tempMapEditWidget.get("scaleX").toString());
					scaley_value.setText(tempMapEditWidget.get("scaleY").toString());
					padding_value.setText(tempMapEditWidget.get("padding").toString());
					rotate_value.setText(tempMapEditWidget.get("rotate").toString());
					alpha_value.setText(tempMapEditWidget.get("alpha").toString());
					bgimage_value.setText(tempMapEditWidget.get("bgImage").toString());
					bgcolor_value.setText(tempMapEditWidget.get("bgColor").toString());
					text_value.setText(tempMapEditWidget.get("text").toString());
					textcolor_value.setText(tempMapEditWidget.get("textColor").toString());
					textsize_value.setText(tempMapEditWidget.get("textSize").toString());
					// Switches follow the text flags; anything other than "true" shows off.
					if (tempMapEditWidget.get("textBold").toString().equals("true")) {
						bold_switch.setChecked(true);
					}
					else {
						bold_switch.setChecked(false);
					}
					if (tempMapEditWidget.get("textItalic").toString().equals("true")) {
						italic_switch.setChecked(true);
					}
					else {
						italic_switch.setChecked(false);
					}
					// widgets without an alignCenter value get "false" stored
					try {
						if (tempMapEditWidget.get("alignCenter").toString().equals("true")) {
							switch_center.setChecked(true);
						}
						else {
							switch_center.setChecked(false);
						}
					} catch(Exception e) {
						tempMapEditWidget.put("alignCenter", "false");
						// Saving through _editValue writes the new key into the scene list and
						// autosaves.
						_editValue("false", null, "alignCenter", true);
						switch_center.setChecked(false);
					}
					onclick_value.setText(tempMapEditWidget.get("onClick").toString());
					ontouchdown_value.setText(tempMapEditWidget.get("onTouchDown").toString());
					ontouchup_value.setText(tempMapEditWidget.get("onTouchUp").toString());
				}
				if (_Type.equals("Image")) {
					widget_image.setImageResource(R.drawable.ic_image_black);
					// Image, Video and GIF fill only the rows of their own groups.
					widget_type.setText(str_property_image);
					//Binding
					widgetProperty_pos.setVisibility(View.VISIBLE);
					widgetProperty_postitle.setVisibility(View.VISIBLE);
					widgetProperty_text.setVisibility(View.GONE);
					widgetProperty_texttitle.setVisibility(View.GONE);
					widgetProperty_image.setVisibility(View.VISIBLE);
					widgetProperty_imagetitle.setVisibility(View.VISIBLE);
					widgetProperty_video.setVisibility(View.GONE);
					widgetProperty_videotitle.setVisibility(View.GONE);
					widgetProperty_particle.setVisibility(View.GONE);
					widgetProperty_particletitle.setVisibility(View.GONE);
					widgetProperty_event.setVisibility(View.VISIBLE);
					widgetProperty_eventtitle.setVisibility(View.VISIBLE);
					width_value.setText(tempMapEditWidget.get("width").toString());
					height_value.setText(tempMapEditWidget.get("height").toString());
					posx_value.setText(tempMapEditWidget.get("positionX").toString());
					posy_value.setText(tempMapEditWidget.get("positionY").toString());
					posz_value.setText(tempMapEditWidget.get("positionZ").toString());
					scalex_value.setText(tempMapEditWidget.get("scaleX").toString());
					scaley_value.setText(tempMapEditWidget.get("scaleY").toString());
					padding_value.setText(tempMapEditWidget.get("padding").toString());
					rotate_value.setText(tempMapEditWidget.get("rotate").toString());
					alpha_value.setText(tempMapEditWidget.get("alpha").toString());
					image_value.setText(tempMapEditWidget.get("image").toString());
					imagemode_value.setText(tempMapEditWidget.get("imageType").toString());
					bgimage_value.setText(tempMapEditWidget.get("bgImage").toString());
					bgcolor_value.setText(tempMapEditWidget.get("bgColor").toString());
					onclick_value.setText(tempMapEditWidget.get("onClick").toString());
					ontouchdown_value.setText(tempMapEditWidget.get("onTouchDown").toString());
					ontouchup_value.setText(tempMapEditWidget.get("onTouchUp").toString());
				}
				if (_Type.equals("Video")) {
					widget_image.setImageResource(R.drawable.ic_videocam_black);
					widget_type.setText(str_property_video);
					//Binding
					widgetProperty_pos.setVisibility(View.VISIBLE);
					widgetProperty_postitle.setVisibility(View.VISIBLE);
					widgetProperty_text.setVisibility(View.GONE);
					widgetProperty_texttitle.setVisibility(View.GONE);
					widgetProperty_image.setVisibility(View.GONE);
					widgetProperty_imagetitle.setVisibility(View.GONE);
					widgetProperty_video.setVisibility(View.VISIBLE);
					widgetProperty_videotitle.setVisibility(View.VISIBLE);
					widgetProperty_particle.setVisibility(View.GONE);
					widgetProperty_particletitle.setVisibility(View.GONE);
					widgetProperty_event.setVisibility(View.VISIBLE);
					widgetProperty_eventtitle.setVisibility(View.VISIBLE);
					width_value.setText(tempMapEditWidget.get("width").toString());
					height_value.setText(tempMapEditWidget.get("height").toString());
					posx_value.setText(tempMapEditWidget.get("positionX").toString());
					posy_value.setText(tempMapEditWidget.get("positionY").toString());
					posz_value.setText(tempMapEditWidget.get("positionZ").toString());
					scalex_value.setText(tempMapEditWidget.get("scaleX").toString());
					scaley_value.setText(tempMapEditWidget.get("scaleY").toString());
					padding_value.setText(tempMapEditWidget.get("padding").toString());
					rotate_value.setText(tempMapEditWidget.get("rotate").toString());
					alpha_value.setText(tempMapEditWidget.get("alpha").toString());
					bgimage_value.setText(tempMapEditWidget.get("bgImage").toString());
					bgcolor_value.setText(tempMapEditWidget.get("bgColor").toString());
					video_value.setText(tempMapEditWidget.get("video").toString());
					onvideoplay_value.setText(tempMapEditWidget.get("onVideoPlay").toString());
					onvideofinish_value.setText(tempMapEditWidget.get("onVideoFinish").toString());
					onclick_value.setText(tempMapEditWidget.get("onClick").toString());
					ontouchdown_value.setText(tempMapEditWidget.get("onTouchDown").toString());
					ontouchup_value.setText(tempMapEditWidget.get("onTouchUp").toString());
				}
				if (_Type.equals("GIF")) {
					widget_image.setImageResource(R.drawable.ic_collections_black);
					widget_type.setText(str_widgettype_gif);
					//Binding
					widgetProperty_pos.setVisibility(View.VISIBLE);
					widgetProperty_postitle.setVisibility(View.VISIBLE);
					widgetProperty_text.setVisibility(View.GONE);
					widgetProperty_texttitle.setVisibility(View.GONE);
					widgetProperty_image.setVisibility(View.VISIBLE);
					widgetProperty_imagetitle.setVisibility(View.VISIBLE);
					// GIF widgets have no image mode, so that row is hidden inside the image
					// group.
					animg_settings.setVisibility(View.GONE);
					widgetProperty_video.setVisibility(View.GONE);
					widgetProperty_videotitle.setVisibility(View.GONE);
					widgetProperty_particle.setVisibility(View.GONE);
					widgetProperty_particletitle.setVisibility(View.GONE);
					widgetProperty_event.setVisibility(View.VISIBLE);
					widgetProperty_eventtitle.setVisibility(View.VISIBLE);
					width_value.setText(tempMapEditWidget.get("width").toString());
					height_value.setText(tempMapEditWidget.get("height").toString());
					posx_value.setText(tempMapEditWidget.get("positionX").toString());
					posy_value.setText(tempMapEditWidget.get("positionY").toString());
					posz_value.setText(tempMapEditWidget.get("positionZ").toString());
					scalex_value.setText(tempMapEditWidget.get("scaleX").toString());
					scaley_value.setText(tempMapEditWidget.get("scaleY").toString());
					padding_value.setText(tempMapEditWidget.get("padding").toString());
					rotate_value.setText(tempMapEditWidget.get("rotate").toString());
					alpha_value.setText(tempMapEditWidget.get("alpha").toString());
					image_value.setText(tempMapEditWidget.get("image").toString());
					bgimage_value.setText(tempMapEditWidget.get("bgImage").toString());
					bgcolor_value.setText(tempMapEditWidget.get("bgColor").toString());
					onclick_value.setText(tempMapEditWidget.get("onClick").toString());
					ontouchdown_value.setText(tempMapEditWidget.get("onTouchDown").toString());
					ontouchup_value.setText(tempMapEditWidget.get("onTouchUp").toString());
				}
				// Particle shows the position group and its own group, without events.
				if (_Type.equals("Particle")) {
					widget_image.setImageResource(R.drawable.ic_blur_on_black);
					widget_type.setText("Particle");
					//Binding
					widgetProperty_pos.setVisibility(View.VISIBLE);
					widgetProperty_postitle.setVisibility(View.VISIBLE);
					widgetProperty_text.setVisibility(View.GONE);
					widgetProperty_texttitle.setVisibility(View.GONE);
					widgetProperty_image.setVisibility(View.GONE);
					widgetProperty_imagetitle.setVisibility(View.GONE);
					widgetProperty_video.setVisibility(View.GONE);
					widgetProperty_videotitle.setVisibility(View.GONE);
					widgetProperty_particle.setVisibility(View.VISIBLE);
					widgetProperty_particletitle.setVisibility(View.VISIBLE);
					widgetProperty_event.setVisibility(View.GONE);
					widgetProperty_eventtitle.setVisibility(View.GONE);
					width_value.setText(tempMapEditWidget.get("width").toString());
					height_value.setText(tempMapEditWidget.get("height").toString());
					posx_value.setText(tempMapEditWidget.get("positionX").toString());
					posy_value.setText(tempMapEditWidget.get("positionY").toString());
					posz_value.setText(tempMapEditWidget.get("positionZ").toString());
					scalex_value.setText(tempMapEditWidget.get("scaleX").toString());
					scaley_value.setText(tempMapEditWidget.get("scaleY").toString());
					padding_value.setText(tempMapEditWidget.get("padding").toString());
					rotate_value.setText(tempMapEditWidget.get("rotate").toString());
					alpha_value.setText(tempMapEditWidget.get("alpha").toString());
					image_value.setText(tempMapEditWidget.get("image").toString());
					bgimage_value.setText(tempMapEditWidget.get("bgImage").toString());
					bgcolor_value.setText(tempMapEditWidget.get("bgColor").toString());
					onclick_value.setText(tempMapEditWidget.get("onClick").toString());
					ontouchdown_value.setText(tempMapEditWidget.get("onTouchDown").toString());
					ontouchup_value.setText(tempMapEditWidget.get("onTouchUp").toString());
				}
				
				widget_info.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					// Dismissing fires the editor's dismiss listener, which shows the panels; the
					// ID dialog then opens with the type label as its key and hides them again.
					editDialog.dismiss();
					_editValue("NoLimitStringWidgetID", widget_info, widget_type.getText().toString(), true);
				}});
				
				//dialogClosed
				editDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// The cancel, show and dismiss listeners track whether the editor is up
						// and toggle the four bottom panels together.
						editDialogShowed = false;
						listLinear.setVisibility(View.VISIBLE);
						switchTabBar.setVisibility(View.VISIBLE);
						wbt.setVisibility(View.VISIBLE);
						wt.setVisibility(View.VISIBLE);
					}
				});
				//dialogOpen
				editDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						editDialogShowed = true;
						listLinear.setVisibility(View.GONE);
						switchTabBar.setVisibility(View.GONE);
						wbt.setVisibility(View.GONE);
						wt.setVisibility(View.GONE);
					}
				});
				
				editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						editDialogShowed = false;
						listLinear.setVisibility(View.VISIBLE);
						switchTabBar.setVisibility(View.VISIBLE);
						wbt.setVisibility(View.VISIBLE);
						wt.setVisibility(View.VISIBLE);
					}
				});
				
				editDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(final DialogInterface _dialog) {
						editDialogShowed = false;
						listLinear.setVisibility(View.VISIBLE);
						switchTabBar.setVisibility(View.VISIBLE);
						wbt.setVisibility(View.VISIBLE);
						wt.setVisibility(View.VISIBLE);
					}
				});
				
				//dialogOpen, hideRealViews
				listLinear.setVisibility(View.GONE);
				// The panels are also hidden directly here, right after the editor was shown.
				switchTabBar.setVisibility(View.GONE);
				wbt.setVisibility(View.GONE);
				wt.setVisibility(View.GONE);
				
				//initialize Values
				widgetProperty_postitle.setText(str_property_widget);
				// Labels come from the language texts set by _setLanguage.
				widgetProperty_texttitle.setText(str_property_text);
				widgetProperty_imagetitle.setText(str_property_image);
				widgetProperty_videotitle.setText(str_property_video);
				widgetProperty_eventtitle.setText(str_property_event);
				width_title.setText(str_value_width);
				height_title.setText(str_value_height);
				scalex_title.setText(str_value_scalex);
				scaley_title.setText(str_value_scaley);
				padding_title.setText(str_value_padding);
				posx_title.setText(str_value_positionx);
				posy_title.setText(str_value_positiony);
				posz_title.setText(str_value_positionz);
				rotate_title.setText(str_value_rotate);
				alpha_title.setText(str_value_alpha);
				bgimage_title.setText(str_value_bgimg);
				bgcolor_title.setText(str_value_bgcolor);
				text_title.setText(str_value_text);
				textsize_title.setText(str_value_size);
				textbold_title.setText(str_value_bold);
				textitalic_title.setText(str_value_italic);
				textcenter_title.setText(str_value_center);
				textcolor_title.setText(str_value_textcolor);
				image_title.setText(str_value_image);
				imagemode_title.setText(str_value_imagemode);
				video_title.setText(str_value_video);
				onvideoplay_title.setText(str_value_onplay);
				onvideofinish_title.setText(str_value_onfinish);
				onclick_title.setText(str_value_onclick);
				ontouchdown_title.setText(str_value_ontouchdown);
				ontouchup_title.setText(str_value_ontouchup);
				goback_title.setText(str_editwidget_info);
			}
			
		}
	}
	
	public void openEditWidgetDialog(final int _position, View _view, ViewGroup _ViewGroup) {
		
	}
	
	public void showWidgetsTab() {
		// Widgets tab: shows the widget list, hides the scene settings and marks this tab darker.
		widgetListLinear.setVisibility(View.VISIBLE);
		sceneInfoEdit.setVisibility(View.GONE);
		widgetsTab.setBackgroundColor(0xFFDDDDDD);
		settingsTab.setBackgroundColor(0xFFEEEEEE);
	}
	
	public void showSettingsTab() {
		// Settings tab: the reverse, with the settings tab marked darker.
		widgetListLinear.setVisibility(View.GONE);
		sceneInfoEdit.setVisibility(View.VISIBLE);
		widgetsTab.setBackgroundColor(0xFFEEEEEE);
		settingsTab.setBackgroundColor(0xFFDDDDDD);
	}
	
	public static void hideSoftKeyboard(Activity activity, EditText editText) {
		// Any failure, such as a missing input service or a field without a window, is caught and
		// ignored.
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService (Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} catch(Exception e) {
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Short toast shown with the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Position in the window, in pixels.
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
		// Inclusive range: min 1, max 6 gives nextInt(6) + 1, a value from 1 to 6. A max below min
		// makes nextInt throw IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// Returns checked positions as doubles. getCheckedItemPositions returns null when the list
		// has no choice mode, and the loop then throws.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// dp to pixels with the display density, e.g. 16 at density 2 gives 32.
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
	
	private void _RequestFocus(View _view) {
	}
	
	private void _dummy() {
	}
	
	private void _replaceValue(HashMap<String, Object> _map, String _key, ArrayList<HashMap<String, Object>> _list) {
	}

	
	
}
