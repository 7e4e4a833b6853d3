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

/**
 * Screen for editing one scene. It keeps views, dialog builders, editing state and display strings
 * as fields. Setup is split between initialize, which runs at once, and initializeLogic, which
 * waits for storage permission.
 */
public class SceneDesignActivity extends AppCompatActivity {
	
	/**
	 * A single Timer is created with the activity; ScanTimer and renderDelayTimer are tasks
	 * scheduled on it. A java.util.Timer runs its tasks on its own background thread, not the UI
	 * thread.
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
	private LinearLayout listLinear;
	private FloatingActionButton _fab;
	private LinearLayout linearapprender;
	LinearLayout linearprevrender;
	private String thisWidgetData;
	
	private Typeface gameTypeFace;
	
	private AlertDialog.Builder widget_delete_warn;
	private AlertDialog.Builder editValueDialog;
	private AlertDialog.Builder blankDialog;
	private AlertDialog.Builder ExitWarningDialog;
	private AlertDialog.Builder AutoSaveDetectDialog;
	private AlertDialog.Builder showLogDialog;
	private AlertDialog.Builder BgSelectDialog;
	private AlertDialog.Builder ResourcePickDialog;
	
	private SharedPreferences currentProject;
	SharedPreferences setting;
	private String language;
	
	/**
	 * Numeric state starts at 0.0, and strings at "". Code reading these before they are set gets
	 * those defaults, not a missing value.
	 */
	private double llw = 0.0;
	private double llh = 0.0;
	private double bllw = 0.0;
	private double bllh = 0.0;
	private String temp1 = "";
	private double scanGetSceneInfo = 0.0;
	private HashMap<String, Object> scanMapGetSceneInfo = new HashMap<>();
	private double scanGetSceneType = 0.0;
	private double scanDeleteSceneInfo = 0.0;
	private HashMap<String, Object> MapDeleteSceneInfo = new HashMap<>();
	private HashMap<String, Object> BuildListGetWidget = new HashMap<>();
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
	HashMap<String, Object> tempMapEditWidget = new HashMap<>();
	private String temp2 = "";
	String getEditString = "";
	private String outputEditString = "";
	boolean ableEditString = false;
	private double crw_walpha = 0.0;
	double scanEditBGScene = 0.0;
	HashMap<String, Object> scanEditBGMap = new HashMap<>();
	private double scanSaveCurrentWidg = 0.0;
	private HashMap<String, Object> scanSaveCurrentMap = new HashMap<>();
	private double scanDeleteCurrWidg = 0.0;
	private HashMap<String, Object> scanDeleteCurWidgMa0 = new HashMap<>();
	private String temp_askfor = "";
	private String temp_thiswidgetId = "";
	private HashMap<String, Object> FindWidgetMap = new HashMap<>();
	private double countFps = 0.0;
	private HashMap<String, Object> addWidgetMap = new HashMap<>();
	private String temp3 = "";
	private HashMap<String, Object> crw_padding = new HashMap<>();
	private HashMap<String, Object> crw_bgcolor = new HashMap<>();
	private HashMap<String, Object> crw_txtcolor = new HashMap<>();
	private HashMap<String, Object> temp_pickcolor = new HashMap<>();
	/**
	 * Starts false with a count of 0.0.
	 */
	private boolean canExitBool = false;
	private double canExitCount = 0.0;
	private double temp_halfdisplay = 0.0;
	private String current_log = "";
	private boolean ableEditPaddingT = false;
	private boolean ableEditPaddingB = false;
	private boolean ableEditPaddingL = false;
	private boolean ableEditPaddingR = false;
	private String outputPaddingT = "";
	private String outputPaddingB = "";
	private String outputPaddingL = "";
	private String outputPaddingR = "";
	
	private String getEditPaddingT = "";
	private String getEditPaddingB = "";
	private String getEditPaddingL = "";
	private String getEditPaddingR = "";
	private HashMap<String, Object> temp_valuePadding = new HashMap<>();
	private String temp_imgmodechosen = "";
	private double xd1 = 0.0;
	private double renderWidth = 0.0;
	private double renderHeight = 0.0;
	private HashMap<String, Object> getResolutionMap = new HashMap<>();
	/**
	 * Starts false, so a freshly opened scene counts as unchanged.
	 */
	Boolean changed = false;
	private Boolean editDialogShowed = false;
	private double crw_posz = 0.0;
	/**
	 * Lists and maps are created empty up front, so they are never null. Callers can add to them
	 * without a null check.
	 */
	ArrayList<HashMap<String, Object>> info_rbsc_ListMap = new ArrayList<>();
	private ArrayList<String> SpinnerSceneType = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> info_nosceneinfo_map = new ArrayList<>();
	private ArrayList<String> repVal_keyList = new ArrayList<>();
	private Intent filePick = new Intent();
	private Intent widgetPick = new Intent();
	/**
	 * Each Calendar captures the time the activity object was built. Later readings need a fresh
	 * Calendar.getInstance() or setTimeInMillis to reflect a new time.
	 */
	private Calendar getRendertimeCal = Calendar.getInstance();
	private Calendar getRendertimeCal1 = Calendar.getInstance();
	private Calendar log_getTime = Calendar.getInstance();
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
	TextView bg_value;
	private HorizontalScrollView hscroll1;
	
	/**
	 * Display strings start empty. Anything shown before they are filled appears as blank text.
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
	 * Static, so it holds the most recently created instance of this activity and outlives any
	 * single one.
	 */
	public static Context rcont;
	
	/**
	 * Default 1.0f leaves font sizes unchanged until another value is assigned.
	 */
	public Float fontSizeMultiplier = 1.0f;
	/**
	 * Boxed types start as null. Unboxing either one before it is assigned throws
	 * NullPointerException.
	 */
	private Integer sceneSettingHeight;
	private Boolean sceneSettingOpen;
	
	TimerTask ScanTimer;
	private TimerTask renderDelayTimer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// Assigned before super.onCreate, so anything reached from super.onCreate, setContentView
		// or initialize already sees this instance through the static field.
		rcont = this;
		
		
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.scene_design);
		// Runs before the permission check, so views bound here exist on both paths that lead to
		// initializeLogic.
		initialize(_savedInstanceState);
		
		// Both storage permissions are checked. If either one is missing, both are requested, and
		// initializeLogic is held back until the answer arrives in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1000 must match the case in onRequestPermissionsResult. Otherwise the
			// answer falls into the default branch and initializeLogic never runs.
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			// Reached only when both permissions are already granted, so no callback follows and
			// the setup runs here instead.
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Code 1000 is the request made in onCreate. Arriving here means initializeLogic was
		// skipped there, so this is where it runs for that path.
		switch (requestCode) {
			case 1000:
			initializeLogic();
			break;
			// Other request codes are ignored here.
			default:
			break;
		}
	}
	
	
}
