/*
 * Runs the scene editor: it reads the project's render size, game settings and the current scene
 * file from the project folder, builds one Android view per widget into two stacked layers, and
 * writes the scene back as JSON. Each rendered view carries its widget's property map as its tag,
 * so the layers' child order plus those tags form the editable model that saving, re-rendering,
 * listing and the back-press check all read. _refreshRender clears the layers, loads fonts and
 * images on a background thread, then calls renderWidget on the UI thread for every entry after
 * the first; updateView re-applies a changed map to an existing view. Editing dialogs write into a
 * map and call updateView, and some rebuild the whole scene; resource pickers answer through
 * shared preferences that a timer polls. initialize must run before initializeLogic, which sets
 * ableSave only once the layer sizes are known.
 */
package syvelio.Rabico;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.HashMap;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.core.view.ViewCompat;
import java.io.File;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.util.TypedValue;
import android.widget.VideoView;
import com.squareup.picasso.Target;
import com.whygraphics.gifview.gif.GIFView;
import java.io.FileInputStream;
import java.io.IOException;
import android.os.VibrationEffect;
import android.os.Vibrator;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import java.util.Random;
import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import java.util.Locale;

/**
 * Editor screen for one scene. Everything is read from and written to
 * /CM7Dev/Rabico/Projects/<currentProject>/ on external storage.
 * It applies a widget's stored properties to the view that shows it.
 * The str_ fields hold the display strings used for the widget editor's
 * titles, buttons and type names.
 * The str_ fields supply the dialog titles, hints and button labels and start
 * out empty. The linear fields hold the option panel and the two containers whose child widgets
 * are measured for vertical positions.
 */
public class SceneDesignV2Activity extends AppCompatActivity {
	
	/**
	 * Parsed from gameinfo.rb in initializeLogic. The only key this class reads from it is
	 * preloadMode, and only when that key is present.
	 */
	public HashMap<String, Object> currentGameMap = new HashMap<>();
	/**
	 * Holds "w" and "h" for the render size. When displayres.rb is missing, initializeLogic fills
	 * it with the strings "1920" and "1080" and writes it out. Either way both values go through
	 * toString and Integer.parseInt, so they have to be whole-number text.
	 */
	public HashMap<String, Object> getResolutionMap = new HashMap<>();
	/**
	 * The default render size is 1920 x 1080.
	 * Defaults only. initializeLogic replaces them with the values from displayres.rb.
	 */
	public int renderWidth = 1920;
	/**
	 * Used as the layout size of both layers, so widget sizes and positions are in render pixels;
	 * the preview scale only shrinks the layers afterwards.
	 */
	public int renderHeight = 1080;
	/**
	 * Decoded bitmaps keyed by file name, shared by every widget and by both background and
	 * foreground roles. Adaptive mode fills it, Pulse only reads it, and Slider and Switch read it
	 * in any mode. It may hold null for files that failed to decode.
	 * The key carries no project name, so an entry stays in use until it is removed from this map.
	 */
	public HashMap<String, Bitmap> resourceImage = new HashMap<>();
	/**
	 * Typefaces keyed by the file name of each file in Resources/Fonts. _loadResource fills the
	 * map on the loading thread; loadFontPreset looks fonts up here by a preset's fontFile value.
	 */
	public HashMap<String, Typeface> resourceFont = new HashMap<>();
	/**
	 * Font presets keyed by their presetName. Each value is the whole preset JSON as strings, and
	 * its fontFile entry has to name a key of resourceFont for loadFontPreset to find a typeface.
	 */
	public HashMap<String, HashMap<String, String>> resourceFontPreset = new HashMap<>();
	/**
	 * Rows for the widget list, rebuilt by listWidgets: priority-layer widgets first, then
	 * base-layer ones, each with its dataType split into type and name. The list's click handler
	 * indexes into it by row position, so it has to be rebuilt whenever the layers change.
	 */
	public ArrayList<HashMap<String, Object>> widgetList;
	/**
	 * The scene's own settings map, entry zero of the scene file. _refreshRender replaces it with
	 * the first entry of the list it is given; the settings panel writes straight into it, and
	 * every rebuild or save puts it first again.
	 */
	public HashMap<String, Object> currentSceneMap = new HashMap<>();
	/**
	 * dataType strings of locked widgets. A locked widget's canvas touch handler swallows every
	 * event, and the option bar hides the edit button for it. The list lives only in memory, so
	 * locks are not written with the scene.
	 */
	public ArrayList<String> lockedWidgets = new ArrayList<>();
	/**
	 * Replaced by gameinfo.rb's preloadMode when that key is present.
	 * Expected to be "AdaptivePicasso", "Adaptive", "Pulse" or "Legacy", compared
	 * case-sensitively. Any other value leaves file-backed images unset.
	 */
	public String preloadMode = "Adaptive";
	/**
	 * Stays false until initializeLogic has sized the layers; _save returns without writing while
	 * it is false, so a save click during loading does nothing.
	 */
	public Boolean ableSave = false;
	/**
	 * Typeface for text widgets without a font preset: the project's font.ttf when it exists,
	 * otherwise the font bundled in the app's assets. _loadResource sets it before any widget is
	 * built.
	 */
	public Typeface gameTypeFace;
	
	/**
	 * Every str_ field gets its English text in _setLanguage, which initializeLogic calls before
	 * anything else, so dialogs opened later show filled labels.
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
	
	public String str_widget_dragdrop_desc = "";
	
	public String str_tutorial_1_title = "";
	public String str_tutorial_1_desc = "";
	public String str_tutorial_2_title = "";
	public String str_tutorial_2_desc = "";
	public String str_tutorial_3_title = "";
	public String str_tutorial_3_desc = "";
	public String str_tutorial_4_title = "";
	public String str_tutorial_4_desc = "";
	/**
	 * Running session log. _log appends one time-stamped line per call and copies the whole text
	 * into the Setting preferences; the log icon shows it in a dialog.
	 */
	public String current_log = "";
	/**
	 * Hidden while the widget editor dialog is open, shown again when that dialog is dismissed or
	 * cancelled.
	 */
	public LinearLayout wt;
	public FloatingActionButton widget_fab;
	public FloatingActionButton setting_fab;
	public FloatingActionButton addwidget_fab;
	public FloatingActionButton copy_fab;
	public FloatingActionButton paste_fab;
	/**
	 * Save button. Its click runs _save on the current scene map and both layers; onBackPressed
	 * clicks it to save before closing.
	 */
	public FloatingActionButton _fab;
	public HorizontalScrollView hscrollstatus;
	public LinearLayout linearstatus;
	public LinearLayout switchTabBar;
	public TextView textview_resoultion;
	/**
	 * Preview frame sized to the display width and a 16:9 height; both layers live inside it and
	 * are scaled down to fit.
	 */
	public LinearLayout linearapprender;
	/**
	 * Base layer. Each child is one widget view whose tag is that widget's property map, and the
	 * child order is the order in which widgets are saved.
	 */
	public LinearLayout linearprevrender;
	/**
	 * Priority layer, raised with a large translation Z so it draws above the base layer. Widgets
	 * whose priority is "true" are built here.
	 */
	public LinearLayout linearpriority;
	public ImageView imageview_showlog;
	/**
	 * Option bar for the selected widget. It is parked off screen by a translationX equal to the
	 * display width and slides in by animating translationX to zero.
	 */
	public LinearLayout widget_item_option_linear;
	public ImageView widget_item_option_close;
	public ImageView widget_item_option_type;
	public TextView widget_item_option_name;
	public ImageView widget_item_option_lock;
	public ImageView widget_item_option_edit;
	public ImageView widget_item_option_duplicate;
	public ImageView widget_item_option_back;
	public ImageView widget_item_option_next;
	/**
	 * Add-widget panel, parked off screen like the option bar and slid in by the add button.
	 */
	public LinearLayout widget_dragdrop_linear;
	public TextView widget_dragdrop_title;
	public ImageView widget_dragdrop_close;
	public TextView widget_dragdrop_desc;
	public LinearLayout widget_dragdrop_switchlist_linear;
	public ImageView widget_dragdrop_switchlist_image;
	public LinearLayout widget_dragdrop_text_linear;
	public ImageView widget_dragdrop_text_image;
	public TextView widget_dragdrop_text_title;
	public LinearLayout widget_dragdrop_image_linear;
	public ImageView widget_dragdrop_image_image;
	public TextView widget_dragdrop_image_title;
	public LinearLayout widget_dragdrop_video_linear;
	public ImageView widget_dragdrop_video_image;
	public TextView widget_dragdrop_video_title;
	public LinearLayout widget_dragdrop_gif_linear;
	public ImageView widget_dragdrop_gif_image;
	public TextView widget_dragdrop_gif_title;
	public LinearLayout widget_dragdrop_slider_linear;
	public ImageView widget_dragdrop_slider_image;
	public TextView widget_dragdrop_slider_title;
	public LinearLayout widget_dragdrop_switch_linear;
	public ImageView widget_dragdrop_switch_image;
	public TextView widget_dragdrop_switch_title;
	/**
	 * Bottom panel holding either the widget list or the scene settings; the widget and setting
	 * buttons choose which page is visible before sliding it in.
	 */
	public LinearLayout bottom_settings_tab;
	public LinearLayout widget_list_linear;
	public LinearLayout scene_info_edit;
	public ImageView widget_list_close;
	public TextView widget_list_title;
	public ImageView scene_info_edit_close;
	public TextView scene_info_edit_title;
	public LinearLayout widget_position_linear;
	public TextView widget_position_value;
	public ImageView widget_position_image;
	/**
	 * Shows widgetList through WidgetListAdapter; a click selects the matching rendered widget.
	 */
	public ListView widget_list;
	public ImageView scene_background_image;
	public TextView scene_background_title;
	public TextView scene_background_value;
	public ImageView scene_overlay_image;
	public TextView scene_overlay_title;
	public TextView scene_overlay_value;
	public ImageView scene_start_image;
	public TextView scene_start_title;
	public EditText scene_start_value;
	public ImageView scene_backpress_image;
	public TextView scene_backpress_title;
	public EditText scene_backpress_value;
	public ImageView scene_pause_image;
	/**
	 * Pause-menu switch; its listener stores "true" or "false" as strings in the scene map.
	 */
	public Switch scene_pause_value;
	
	/**
	 * Image loader used in AdaptivePicasso mode for backgrounds and image content.
	 */
	Picasso picasso;
	/**
	 * Builder from which initialize creates the picasso field.
	 */
	private Picasso.Builder picassoBuilder;
	
	/**
	 * Preferences named currentProject: the project and scene names from which every file path is
	 * built, plus the copied widget JSON.
	 */
	SharedPreferences currentProject;
	/**
	 * Preferences named Setting: the log text, the autosave entry cleared on save, and the
	 * ListeningRecieve and RecievedResource pair through which the resource picker hands back a
	 * choice.
	 */
	SharedPreferences Setting;
	/**
	 * Tag map of the selected widget, or null when none is selected. It is the view's own tag, so
	 * copying serializes the widget's current properties.
	 */
	HashMap<String, Object> currentSelectedView;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.scene_design_v2);
		// initialize binds the views and preferences that initializeLogic then reads, so the two
		// run in this order after setContentView.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	/**
	 * Leaves at once when nothing changed since the last save; otherwise a dialog offers saving
	 * first or leaving without saving. Back is not passed to the superclass, so finish is the only
	 * way this handler closes the screen.
	 */
	@Override
	public void onBackPressed() {
		// Build the same list that _save writes and compare it with info.rbsi: the scene map
		// first, then each rendered widget's tag map in child order, base layer then priority.
		ArrayList<Object> all = new ArrayList<>();
		all.add(currentSceneMap);
		for(int i=0; i< linearprevrender.getChildCount(); i++) {
			all.add((HashMap<String, Object>)linearprevrender.getChildAt(i).getTag());
		}
		for(int i=0; i< linearpriority.getChildCount(); i++) {
			all.add((HashMap<String, Object>)linearpriority.getChildAt(i).getTag());
		}
		// Reads the saved scene file for the project and scene names held in the currentProject
		// preferences.
		String a = FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/" + currentProject.getString("currentProject", "") + "/Scenes/" + currentProject.getString("currentProject:currentScene", "") + "/info.rbsi");
		String b = new Gson().toJson(all);
		// Ask before leaving when the scene differs from the saved file (compared as JSON, so
		// the key order of a file written elsewhere does not count)
		if(!JsonParser.parseString(a).equals(JsonParser.parseString(b))) {
			
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(str_exit_title);
			alert.setMessage(str_exit_cont);
			alert.setPositiveButton(str_exit_save, (_dialog, _which) -> {
				// performClick runs the save handler synchronously, so the file is written before
				// finish; while ableSave is false the click writes nothing and the screen still
				// closes.
				_fab.performClick();
				finish();
			});
			alert.setNegativeButton(str_exit_exit, (_dialog, _which) -> {
				finish();
			});
			alert.setIcon(R.drawable.ic_error_black);
			alert.create().show();
		} else {
			finish();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		// Builds the Picasso instance once for the whole screen; the builder is kept in its own
		// field next to it.
		picasso = (picassoBuilder = new Picasso.Builder(this)).build();
		
		// Both preference files are opened here, before any listener below can read them.
		currentProject = getSharedPreferences("currentProject", MODE_PRIVATE);
		Setting = getSharedPreferences("Setting", MODE_PRIVATE);
		
		// Binds every view of the scene_design_v2 layout; the listeners set below and
		// initializeLogic depend on these fields.
		wt = findViewById(R.id.wt);
		widget_fab = findViewById(R.id.widget_fab);
		setting_fab = findViewById(R.id.setting_fab);
		addwidget_fab = findViewById(R.id.addwidget_fab);
		copy_fab = findViewById(R.id.copy_fab);
		paste_fab = findViewById(R.id.paste_fab);
		_fab = findViewById(R.id._fab);
		hscrollstatus = findViewById(R.id.hscroll1);
		linearstatus = findViewById(R.id.linear17);
		switchTabBar = findViewById(R.id.switchTabBar);
		textview_resoultion = findViewById(R.id.textview_resoultion);
		linearapprender = findViewById(R.id.linearapprender);
		linearprevrender = findViewById(R.id.linearprevrender);
		linearpriority = findViewById(R.id.linearpriority);
		imageview_showlog = findViewById(R.id.imageview_showlog);
		widget_item_option_linear = findViewById(R.id.widget_item_option_linear);
		widget_item_option_close = findViewById(R.id.widget_item_option_close);
		widget_item_option_type = findViewById(R.id.widget_item_option_type);
		widget_item_option_name = findViewById(R.id.widget_item_option_name);
		widget_item_option_lock = findViewById(R.id.widget_item_option_lock);
		widget_item_option_edit = findViewById(R.id.widget_item_option_edit);
		widget_item_option_duplicate = findViewById(R.id.widget_item_option_duplicate);
		widget_item_option_back = findViewById(R.id.widget_item_option_back);
		widget_item_option_next = findViewById(R.id.widget_item_option_next);
		widget_dragdrop_linear = findViewById(R.id.widget_dragdrop_linear);
		widget_dragdrop_title = findViewById(R.id.widget_dragdrop_title);
		widget_dragdrop_close = findViewById(R.id.widget_dragdrop_close);
		widget_dragdrop_desc = findViewById(R.id.widget_dragdrop_desc);
		widget_dragdrop_switchlist_linear = findViewById(R.id.widget_dragdrop_switchlist_linear);
		widget_dragdrop_switchlist_image = findViewById(R.id.widget_dragdrop_switchlist_image);
		widget_dragdrop_text_linear = findViewById(R.id.widget_dragdrop_text_linear);
		widget_dragdrop_text_image = findViewById(R.id.widget_dragdrop_text_image);
		widget_dragdrop_text_title = findViewById(R.id.widget_dragdrop_text_title);
		widget_dragdrop_image_linear = findViewById(R.id.widget_dragdrop_image_linear);
		widget_dragdrop_image_image = findViewById(R.id.widget_dragdrop_image_image);
		widget_dragdrop_image_title = findViewById(R.id.widget_dragdrop_image_title);
		widget_dragdrop_video_linear = findViewById(R.id.widget_dragdrop_video_linear);
		widget_dragdrop_video_image = findViewById(R.id.widget_dragdrop_video_image);
		widget_dragdrop_video_title = findViewById(R.id.widget_dragdrop_video_title);
		widget_dragdrop_gif_linear = findViewById(R.id.widget_dragdrop_gif_linear);
		widget_dragdrop_gif_image = findViewById(R.id.widget_dragdrop_gif_image);
		widget_dragdrop_gif_title = findViewById(R.id.widget_dragdrop_gif_title);
		widget_dragdrop_slider_linear = findViewById(R.id.widget_dragdrop_slider_linear);
		widget_dragdrop_slider_image = findViewById(R.id.widget_dragdrop_slider_image);
		widget_dragdrop_slider_title = findViewById(R.id.widget_dragdrop_slider_title);
		widget_dragdrop_switch_linear = findViewById(R.id.widget_dragdrop_switch_linear);
		widget_dragdrop_switch_image = findViewById(R.id.widget_dragdrop_switch_image);
		widget_dragdrop_switch_title = findViewById(R.id.widget_dragdrop_switch_title);
		bottom_settings_tab = findViewById(R.id.bottom_settings_tab);
		widget_list_linear = findViewById(R.id.widget_list_linear);
		scene_info_edit = findViewById(R.id.scene_info_edit);
		widget_list_close = findViewById(R.id.widget_list_close);
		widget_list_title = findViewById(R.id.widget_list_title);
		scene_info_edit_close = findViewById(R.id.scene_info_edit_close);
		scene_info_edit_title = findViewById(R.id.scene_info_edit_title);
		widget_position_linear = findViewById(R.id.widget_position_linear);
		widget_position_value = findViewById(R.id.widget_position_value);
		widget_position_image = findViewById(R.id.widget_position_image);
		widget_list = findViewById(R.id.widget_list);
		scene_background_image = findViewById(R.id.scene_background_image);
		scene_background_title = findViewById(R.id.scene_background_title);
		scene_background_value = findViewById(R.id.scene_background_value);
		scene_overlay_image = findViewById(R.id.scene_overlay_image);
		scene_overlay_title = findViewById(R.id.scene_overlay_title);
		scene_overlay_value = findViewById(R.id.scene_overlay_value);
		scene_start_image = findViewById(R.id.scene_start_image);
		scene_start_title = findViewById(R.id.scene_start_title);
		scene_start_value = findViewById(R.id.scene_start_value);
		scene_backpress_image = findViewById(R.id.scene_backpress_image);
		scene_backpress_title = findViewById(R.id.scene_backpress_title);
		scene_backpress_value = findViewById(R.id.scene_backpress_value);
		scene_pause_image = findViewById(R.id.scene_pause_image);
		scene_pause_value = findViewById(R.id.scene_pause_value);
		
		// Shows the whole session log text in a dialog with a single close button.
		imageview_showlog.setOnClickListener(v -> {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(current_log);
			alert.setPositiveButton("Close", (_dialog, _which) -> {});
			alert.create().show();
		});
		
		_fab.setOnClickListener(v -> {
			_save(currentSceneMap, linearprevrender, linearpriority);
		});
		
		// Select the rendered widget whose "dataType" matches the clicked list entry
		widget_list.setOnItemClickListener((_param1, _param2, _param3, _param4) -> {
			// Rebuilds the dataType from the clicked row, e.g. type "Image" and name "logo" give
			// "Image:logo". The base layer is searched first and the priority layer second; the
			// first match in each layer is selected, so a name present in both layers ends with
			// the priority one selected.
			String _target = widgetList.get(_param3).get("type").toString() + ":".concat(widgetList.get(_param3).get("name").toString());
			
			for(int i=0; i< linearprevrender.getChildCount(); i++) {
				if(((HashMap<String, Object>)linearprevrender.getChildAt(i).getTag()).get("dataType").equals(_target)) {
					setSelectedWidget(linearprevrender.getChildAt(i));
					break;
				}
			}
			for(int i=0; i< linearpriority.getChildCount(); i++) {
				if(((HashMap<String, Object>)linearpriority.getChildAt(i).getTag()).get("dataType").equals(_target)) {
					setSelectedWidget(linearpriority.getChildAt(i));
					break;
				}
			}
		});
		
		// Closing the option bar clears the selection and slides the bar back off screen. With a
		// single float value the animator starts from the current translationX, so a second close
		// leaves the bar where it is.
		widget_item_option_close.setOnClickListener(v -> {
			currentSelectedView = null;
			int endPos = util.getDisplayWidthPixels(this);
			ObjectAnimator anio = new ObjectAnimator();
			anio.setTarget(widget_item_option_linear);
			anio.setFloatValues(endPos);
			anio.setPropertyName("translationX");
			anio.setDuration(300);
			anio.start();
		});
		
		// Shows the widget list page of the bottom panel, hides the settings page and slides the
		// panel in to translationX zero.
		widget_fab.setOnClickListener(v -> {
			widget_list_linear.setVisibility(View.VISIBLE);
			scene_info_edit.setVisibility(View.GONE);
			ObjectAnimator anio = new ObjectAnimator();
			anio.setTarget(bottom_settings_tab);
			anio.setFloatValues(0f);
			anio.setPropertyName("translationX");
			anio.setDuration(300);
			anio.start();
		});
		
		// Same panel, other page: the scene settings become visible and the widget list is hidden.
		setting_fab.setOnClickListener(v -> {
			widget_list_linear.setVisibility(View.GONE);
			scene_info_edit.setVisibility(View.VISIBLE);
			ObjectAnimator anio = new ObjectAnimator();
			anio.setTarget(bottom_settings_tab);
			anio.setFloatValues(0f);
			anio.setPropertyName("translationX");
			anio.setDuration(300);
			anio.start();
		});
		
		// Slides the add-widget panel in; its entries start a widget by a hold, not a click.
		addwidget_fab.setOnClickListener(v -> {
			ObjectAnimator anio = new ObjectAnimator();
			anio.setTarget(widget_dragdrop_linear);
			anio.setFloatValues(0f);
			anio.setPropertyName("translationX");
			anio.setDuration(300);
			anio.start();
		});
		
		// Copying needs a selected widget. The tag map is stored as JSON in the currentProject
		// preferences under copiedWidget, and commit writes it before the toast shows, so the
		// paste button can read it later.
		copy_fab.setOnClickListener(v -> {
			if(currentSelectedView==null) {
				Toast _toast_unable = Toast.makeText(this, "There's no selected widget", Toast.LENGTH_SHORT);
				_toast_unable.setGravity(Gravity.TOP, 0, (int)(50));
				_toast_unable.show();
			} else {
				currentProject.edit().putString("copiedWidget", new Gson().toJson(currentSelectedView)).commit();
				Toast _toast_unable = Toast.makeText(this, "Copied!", Toast.LENGTH_SHORT);
				_toast_unable.setGravity(Gravity.TOP, 0, (int)(50));
				_toast_unable.show();
			}
		});
		
		// A 600 ms hold on paste builds the copied widget (LongPressTask) under the finger; it
		// then follows the finger until release.
		paste_fab.setOnTouchListener(new SceneDesignV2Activity$1(this));
		
		// Hides the add-widget panel by sliding it one display width to the right.
		widget_dragdrop_close.setOnClickListener(v -> {
			int endPos = util.getDisplayWidthPixels(this);
			ObjectAnimator anio = new ObjectAnimator();
			anio.setTarget(widget_dragdrop_linear);
			anio.setFloatValues(endPos);
			anio.setPropertyName("translationX");
			anio.setDuration(300);
			anio.start();
		});
		
		// Both close buttons of the bottom panel slide the same panel away, whichever page is
		// showing.
		widget_list_close.setOnClickListener(v -> {
			int endPos = util.getDisplayWidthPixels(this);
			ObjectAnimator anio = new ObjectAnimator();
			anio.setTarget(bottom_settings_tab);
			anio.setFloatValues(endPos);
			anio.setPropertyName("translationX");
			anio.setDuration(300);
			anio.start();
		});
		
		scene_info_edit_close.setOnClickListener(v -> {
			int endPos = util.getDisplayWidthPixels(this);
			ObjectAnimator anio = new ObjectAnimator();
			anio.setTarget(bottom_settings_tab);
			anio.setFloatValues(endPos);
			anio.setPropertyName("translationX");
			anio.setDuration(300);
			anio.start();
		});
		
		// The background value opens setSceneBg, which offers the resource picker or typed entry.
		scene_background_value.setOnClickListener(v -> {
			setSceneBg();
		});
		
		// The overlay value opens a list of the project's scenes.
		scene_overlay_value.setOnClickListener(v -> {
			pickSceneOverlay();
		});
		
		// Stores the pause flag as a string, which is how _refreshRender reads it back with
		// "true".equals.
		scene_pause_value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton _param1, final boolean _param2) {
				final boolean _isChecked = _param2;
				if(_isChecked) {
					currentSceneMap.put("pauseMenuShowable", "true");
				} else {
					currentSceneMap.put("pauseMenuShowable", "false");
				}
			}
		});
		
		// Every change writes the whole text into the scene map. The setText call in
		// _refreshRender also fires this, writing the loaded value back unchanged.
		scene_start_value.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence _charSeq, final int _start, final int _before, final int _count) {
				currentSceneMap.put("onStart", _charSeq.toString());
			}
			
			@Override
			public void beforeTextChanged(final CharSequence _charSeq, final int _start, final int _count, final int _after) {
				
			}
			
			@Override
			public void afterTextChanged(final Editable _charSeq) {
				
			}
		});
		
		// Same pattern for the back-press action: the field's full text is copied into onBackPress
		// on each change.
		scene_backpress_value.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence _charSeq, final int _start, final int _before, final int _count) {
				currentSceneMap.put("onBackPress", _charSeq.toString());
			}
			
			@Override
			public void beforeTextChanged(final CharSequence _charSeq, final int _start, final int _count, final int _after) {
				
			}
			
			@Override
			public void afterTextChanged(final Editable _charSeq) {
				
			}
		});
		
	}
	
    
    /**
     * Lists the project's scene folders as radio buttons, headed by a manual-entry option. Picking
     * a scene stores its name as the overlay and rebuilds the whole scene; the manual option opens
     * editValue in sceneOverlay mode.
     */
    private void pickSceneOverlay() {
        final Dialog dialog = new Dialog(this);
        ArrayList<HashMap<String, Object>> sceneList = new ArrayList<>();
        try {
            // Scene folders sit under the project's Scenes directory; each folder name is one
            // selectable scene.
            File sceneSearch = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "")).concat("/Scenes/"));
            
            if (sceneList.size() > 0) {
                sceneList.clear();
            }
            // Entry zero is the manual-entry choice and has no file key; the button loop below
            // relies on it being first.
            HashMap<String, Object> addNoScene = new HashMap<>();
            addNoScene.put("name", str_typemanually);
            sceneList.add(addNoScene);
            // File.list returns null when the directory is missing or unreadable; the for loop
            // then throws, and the catch below rebuilds the list with only the manual entry.
            for (String k : sceneSearch.list()) {
                HashMap<String, Object> addScene = new HashMap<>();
                // The entry name serves as both display name and stored file value.
                addScene.put("name", Uri.parse(k).getLastPathSegment());
                addScene.put("file", Uri.parse(k).getLastPathSegment());
                sceneList.add(addScene);
            }
            
        } catch (Exception e) {
            // Error path: a toast, then a fresh list with just the manual choice, so the dialog
            // still opens.
            Toast.makeText(this, "Cannot create scene list.", Toast.LENGTH_SHORT).show();
            if (sceneList.size() > 0) {
                sceneList.clear();
            }
            HashMap<String, Object> addNoScene = new HashMap<>();
            addNoScene.put("name", str_typemanually);
            sceneList.add(addNoScene);
        }
        // The dialog reuses the widget chooser layout; only its radio group is filled here.
        dialog.setContentView(R.layout.se_choosewidget);
        RadioGroup rg = dialog.findViewById(R.id.rdg);
        for (int _repeat15 = 0; _repeat15 < sceneList.size(); _repeat15++) {
            // The first button dismisses the dialog and hands over to the typed editor for the
            // overlay key.
            if (_repeat15 == 0) {
                RadioButton radiobutton = new RadioButton(this);
                radiobutton.setText((CharSequence) sceneList.get((int)_repeat15).get("name"));
                radiobutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View _view) {
                            dialog.dismiss();
                            editValue(null, currentSceneMap, "overlay", "sceneOverlay", scene_overlay_value);
                        }
                    });
                rg.addView(radiobutton);
            } else {
                // Each scene button captures its own map, so a click stores that scene's name.
                final HashMap<String, Object> scenemap = sceneList.get((int)_repeat15);
                RadioButton radiobutton = new RadioButton(this);
                radiobutton.setText((CharSequence) scenemap.get("name"));
                radiobutton.setTag(scenemap.get("file"));
                radiobutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View _view) {
                            dialog.dismiss();
                            scene_overlay_value.setText((CharSequence) scenemap.get("file"));
                            currentSceneMap.put("overlay", scenemap.get("file"));
                            // The rebuild list is taken from the current view tags, so unsaved
                            // widget edits survive the re-render; the scene map goes first, as
                            // _refreshRender expects.
                            ArrayList<HashMap<String, Object>> refreshList = new ArrayList<>();
                            refreshList.add(currentSceneMap);
                            for (int _repeat10 = 0; _repeat10 < linearprevrender.getChildCount(); _repeat10++) {
                                HashMap<String, Object> gettem = (HashMap<String, Object>)linearprevrender.getChildAt((int)_repeat10).getTag();
                                refreshList.add(gettem);
                            }
                            for (int _repeat10 = 0; _repeat10 < linearpriority.getChildCount(); _repeat10++) {
                                refreshList.add((HashMap<String, Object>)linearpriority.getChildAt((int)_repeat10).getTag());
                            }
                            _refreshRender(refreshList);
                        }
                    });
                rg.addView(radiobutton);
            }
        }
        dialog.show();
    }
    
    /**
     * Resolves a preset name to a typeface in two lookups: the preset map, then its fontFile in
     * resourceFont. For an unknown preset name the first lookup gives null and the second call
     * throws; renderWidget catches and logs that, and updateView swallows it.
     */
    final Typeface loadFontPreset(String _presetName) {
        HashMap<String, String> builtingPreset = resourceFontPreset.get(_presetName);
        return resourceFont.get(builtingPreset.get("fontFile"));
    }
    
    
    /**
     * Loads project settings, styles the panels, renders the saved scene and sizes the preview
     * layers. The render starts a background load, while the sizing below runs right away;
     * ableSave becomes true only at the very end.
     */
    private void initializeLogic() {
        // Runs first so the titles and str_ fields are filled before any view or dialog uses them.
        _setLanguage();
        // From Marshmallow on, a white status bar with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(0xFFFFFFFF);
        }
        // On Lollipop and Lollipop MR1 the translucent flag is cleared so the bar draws its own
        // background. The single | evaluates both comparisons and gives the same result as ||.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        final float displayDensity = getResources().getDisplayMetrics().density;
        
        // Render size from displayres.rb when present; the path is the project folder named in the
        // currentProject preferences.
        if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb"))))) {
            getResolutionMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
            renderWidth = Integer.parseInt(getResolutionMap.get("w").toString());
            renderHeight = Integer.parseInt(getResolutionMap.get("h").toString());
        } else {
            // Missing file: the default 1920 x 1080 is written as strings, used at once, and a
            // warning goes to the log dialog.
            getResolutionMap.put("h", "1080");
            getResolutionMap.put("w", "1920");
            FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb"))), new Gson().toJson(getResolutionMap));
            renderWidth = Integer.parseInt(getResolutionMap.get("w").toString());
            renderHeight = Integer.parseInt(getResolutionMap.get("h").toString());
            _log("○ Warning : Render setting  file \"displayres.rb\" wasn't found. Created with Rabico's default setting.");
        }
        // Game settings. Any exception while reading or parsing is rethrown, so a broken
        // gameinfo.rb ends the activity's creation instead of continuing with empty settings.
        try {
            currentGameMap = (HashMap<String, Object>) new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/gameinfo.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
        } catch (Exception e) {
            throw e;
        }
        // The project's own preload mode replaces the Adaptive default before any widget is built.
        if (currentGameMap.containsKey("preloadMode")) {
            preloadMode = currentGameMap.get("preloadMode").toString();
        }
        {
            // A corner radius of 1000 exceeds half the bar height, and GradientDrawable limits the
            // radius to that half, which gives fully round ends.
            GradientDrawable appbarBackground = new GradientDrawable();
            appbarBackground.setColor(0xFFFFFFFF);
            appbarBackground.setCornerRadius(1000);
            
            hscrollstatus.setBackground(appbarBackground);
            // Elevation is in pixels, so 6 dp is multiplied by the density; at density 3 it is 18
            // px.
            hscrollstatus.setElevation(6 * displayDensity);
        }
        {
            GradientDrawable cornersBackground = new GradientDrawable();
            cornersBackground.setColor(0xFFFFFFFF);
            cornersBackground.setCornerRadius(1000);
            
            switchTabBar.setBackground(cornersBackground);
            switchTabBar.setElevation(6 * displayDensity);
        }
        {
            GradientDrawable cornersBackground = new GradientDrawable();
            cornersBackground.setColor(0xFFFFFFFF);
            cornersBackground.setCornerRadius(1000);
            widget_item_option_linear.setBackground(cornersBackground);
            widget_item_option_linear.setElevation(6 * displayDensity);
        }
        {
            GradientDrawable cornersBackground = new GradientDrawable();
            cornersBackground.setColor(0xFFFFFFFF);
            // This panel and the bottom tab use a fixed 15 dp radius rather than a pill shape.
            cornersBackground.setCornerRadius(15 * displayDensity);
            widget_dragdrop_linear.setBackground(cornersBackground);
            widget_dragdrop_linear.setElevation(6 * displayDensity);
        }
        {
            GradientDrawable cornersBackground = new GradientDrawable();
            cornersBackground.setColor(0xFFFFFFFF);
            cornersBackground.setCornerRadius(15 * displayDensity);
            
            bottom_settings_tab.setBackground(cornersBackground);
            bottom_settings_tab.setElevation(6 * displayDensity);
        }
        {
            GradientDrawable cornersBackground = new GradientDrawable();
            cornersBackground.setColor(0xFFFFFFFF);
            cornersBackground.setCornerRadius(1000);
            
            widget_position_linear.setBackground(cornersBackground);
            widget_position_linear.setElevation(6 * displayDensity);
        }
        
        // The position badge stays invisible until a drag starts; alpha is used, so it keeps its
        // place in the layout.
        widget_position_linear.setAlpha((float)(0));
        // Reads the scene file as a list of maps. An empty read, which Gson turns into null, skips
        // rendering; a parse failure shows a toast and calls finish, which only schedules closing,
        // so the rest of this method still runs.
        try {
            ArrayList<HashMap<String, Object>> scene_information = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(currentProject.getString("currentProject:currentScene", "").concat("/info.rbsi")))))), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
            if (scene_information != null) {
                _refreshRender(scene_information);
            }
        } catch (Exception e) {
            Toast.makeText(this, "This scene file is corrupt.", Toast.LENGTH_SHORT).show();
            finish();
        }
        // All three sliding panels start one display width to the right, off screen.
        widget_item_option_linear.setTranslationX(util.getDisplayWidthPixels(this));
        bottom_settings_tab.setTranslationX(util.getDisplayWidthPixels(this));
        widget_dragdrop_linear.setTranslationX(util.getDisplayWidthPixels(this));
        // One rounded background shared by all scene value fields
        GradientDrawable righttextBackground = new GradientDrawable();
        righttextBackground.setColor(0xFFFFFFFF);
        righttextBackground.setCornerRadius(1000);
        scene_background_value.setBackground(righttextBackground);
        scene_background_value.setElevation(4 * displayDensity);
        scene_overlay_value.setBackground(righttextBackground);
        scene_overlay_value.setElevation(4 * displayDensity);
        scene_start_value.setBackground(righttextBackground);
        scene_start_value.setElevation(4 * displayDensity);
        scene_backpress_value.setBackground(righttextBackground);
        scene_backpress_value.setElevation(4 * displayDensity);
        // One rounded background shared by all drag-and-drop widget entries
        GradientDrawable cornersBackground = new GradientDrawable();
        cornersBackground.setColor(0xFFFFFFFF);
        cornersBackground.setCornerRadius(15 * displayDensity);
        widget_dragdrop_text_linear.setBackground(cornersBackground);
        widget_dragdrop_text_linear.setElevation(4 * displayDensity);
        widget_dragdrop_image_linear.setBackground(cornersBackground);
        widget_dragdrop_image_linear.setElevation(4 * displayDensity);
        widget_dragdrop_video_linear.setBackground(cornersBackground);
        widget_dragdrop_video_linear.setElevation(4 * displayDensity);
        widget_dragdrop_gif_linear.setBackground(cornersBackground);
        widget_dragdrop_gif_linear.setElevation(4 * displayDensity);
        widget_dragdrop_slider_linear.setBackground(cornersBackground);
        widget_dragdrop_slider_linear.setElevation(4 * displayDensity);
        widget_dragdrop_switch_linear.setBackground(cornersBackground);
        widget_dragdrop_switch_linear.setElevation(4 * displayDensity);
        // A 600 ms hold on duplicate builds a copy of the selected widget ($7$1) under the finger.
        widget_item_option_duplicate.setOnTouchListener(new SceneDesignV2Activity$7(this));
        
        // A 600 ms hold on an entry builds a widget from its default sample under the finger.
        widget_dragdrop_text_linear.setOnTouchListener(new SceneDesignV2Activity$11(this, "text"));
        
        // Returning false hands the touch back; while the title and icon are not clickable, their
        // touches fall through to the entry itself, whose hold listener builds the widget.
        widget_dragdrop_text_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_text_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_image_linear.setOnTouchListener(new SceneDesignV2Activity$11(this, "image"));
        
        widget_dragdrop_image_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_image_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        // A 600 ms hold on the video entry builds a default Video widget under the finger.
        widget_dragdrop_video_linear.setOnTouchListener(new SceneDesignV2Activity$10(this));
        
        widget_dragdrop_video_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_video_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_gif_linear.setOnTouchListener(new SceneDesignV2Activity$11(this, "gif"));
        
        widget_dragdrop_gif_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_gif_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_slider_linear.setOnTouchListener(new SceneDesignV2Activity$11(this, "slider"));
        
        widget_dragdrop_slider_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_slider_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_switch_linear.setOnTouchListener(new SceneDesignV2Activity$11(this, "switch"));
        
        widget_dragdrop_switch_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_switch_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        // The second page, slider and switch, starts hidden; the arrow entry swaps the pages.
        widget_dragdrop_slider_linear.setVisibility(View.GONE);
        widget_dragdrop_switch_linear.setVisibility(View.GONE);
        // Toggles between the first and the second page of draggable widgets
        widget_dragdrop_switchlist_linear.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View _view, MotionEvent _motionEvent) {
                    // The handler toggles on each event it receives and returns false; for a
                    // layout that is not clickable only ACTION_DOWN then arrives, so each touch
                    // toggles once. The arrow turns 180 degrees while the second page shows.
                    if (widget_dragdrop_slider_linear.getVisibility() == View.GONE) {
                        widget_dragdrop_text_linear.setVisibility(View.GONE);
                        widget_dragdrop_image_linear.setVisibility(View.GONE);
                        widget_dragdrop_video_linear.setVisibility(View.GONE);
                        widget_dragdrop_gif_linear.setVisibility(View.GONE);
                        widget_dragdrop_slider_linear.setVisibility(View.VISIBLE);
                        widget_dragdrop_switch_linear.setVisibility(View.VISIBLE);
                        widget_dragdrop_switchlist_image.setRotation((float)(180));
                    } else {
                        widget_dragdrop_text_linear.setVisibility(View.VISIBLE);
                        widget_dragdrop_image_linear.setVisibility(View.VISIBLE);
                        widget_dragdrop_video_linear.setVisibility(View.VISIBLE);
                        widget_dragdrop_gif_linear.setVisibility(View.VISIBLE);
                        widget_dragdrop_slider_linear.setVisibility(View.GONE);
                        widget_dragdrop_switch_linear.setVisibility(View.GONE);
                        widget_dragdrop_switchlist_image.setRotation((float)(0));
                    }
                    return false;
                }
            });
        
        // The arrow icon passes its touches on to the entry behind it, like the other icons.
        widget_dragdrop_switchlist_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        // Placeholder text until the resolution is shown at the end of this method.
        textview_resoultion.setText("Please wait...");
        final int rp_bh = util.getDisplayHeightPixels(this);
        final int rp_pc = util.getDisplayWidthPixels(this);
        // Re-reads the size from the resolution map and copies it into the render fields.
        final int real_height = Integer.parseInt(getResolutionMap.get("h").toString());
        final int real_width = Integer.parseInt(getResolutionMap.get("w").toString());
        renderHeight = real_height;
        renderWidth = real_width;
        // 16:9 preview area over the full display width
        final int dRPx = (int)Math.round(rp_pc / 16d * 9d);
        // Example: a display 1080 px wide gives a frame 608 px high, since 1080 / 16 * 9 = 607.5
        // rounds to 608.
        LinearLayout.LayoutParams linearApp = new LinearLayout.LayoutParams(rp_pc, dRPx);
        linearapprender.setLayoutParams(linearApp);
        
        float preshow_res;
        // Integer division: 1920 / 1080 is 1, so every size at least as wide as tall and less than
        // twice as wide takes this branch, which fits the layers to the display height first and
        // then to the width if they would be wider. Portrait sizes give 0 and very wide ones 2 or
        // more; they take the grey-frame branch.
        if (real_width / real_height == 1) {
            preshow_res = (float)rp_bh /(float) real_height;
            // Width limit: with a 1080 x 2200 display and a 1920 x 1080 render, 2200 / 1080 is
            // about 2.04 and would make the layer about 3911 px wide, so the scale drops to 1080 /
            // 1920 = 0.5625.
            if (preshow_res * real_width > (float)rp_pc) {
                preshow_res = (float)rp_pc / (float)real_width;
            }
        } else {
            linearapprender.setBackgroundColor(0xFF888888);
            // Fits the render height into the 16:9 frame, then limits by width as above; e.g. a
            // 1080 x 1920 render in a 608 px frame scales by 608 / 1920, about 0.317.
            preshow_res = (float)dRPx / (float)real_height;
            if (preshow_res * real_width > (float)rp_pc) {
                preshow_res = (float)rp_pc / (float)real_width;
            }
        }
        
        // Both layers get the full render size in pixels and are shrunk by scale, not by layout,
        // so widget sizes and positions stay in render pixels.
        LinearLayout.LayoutParams Alive = new LinearLayout.LayoutParams((int)renderWidth, (int)renderHeight);
        linearprevrender.setLayoutParams(Alive);
        linearpriority.setLayoutParams(Alive);
        // A translation Z of 25000 draws the priority layer above its sibling, the base layer,
        // whatever Z the widgets inside either layer carry.
        ViewCompat.setTranslationZ(linearpriority, 25000f);
        // setY runs before the first layout, while getTop is still zero, so these become
        // translations of plus and minus half the render height, e.g. +540 and -540 for a height
        // of 1080.
        linearprevrender.setY((float)(real_height * 0.5d));
        linearpriority.setY((float)(real_height * -0.5d));
        // Scaling uses the default centre pivot, so each layer shrinks around its own centre.
        linearprevrender.setScaleX(preshow_res);
        linearprevrender.setScaleY(preshow_res);
        linearpriority.setScaleX(preshow_res);
        linearpriority.setScaleY(preshow_res);
        // Shows the render size as width x height, e.g. "1920x1080".
        textview_resoultion.setText(String.valueOf(renderWidth).concat("x".concat(String.valueOf(renderHeight))));
        ableSave = true;
    }
    
    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
    }
    
    /**
     * Rebuilds every widget view from a list whose entry zero is the scene map. Callers build that
     * list from the current tags, so this is also how a change of layer or scene background takes
     * effect. Resource loading runs on a new thread and view creation on the UI thread afterwards,
     * with a progress dialog covering both.
     */
    final void _refreshRender(final ArrayList<HashMap<String, Object>> widgetarray) {
        // Old views are dropped first; callers that built the list from their tags keep those
        // maps, so no widget data is lost here.
        if (linearprevrender.getChildCount() > 0) {
            linearprevrender.removeAllViews();
        }
        if (linearpriority.getChildCount() > 0) {
            linearpriority.removeAllViews();
        }
        // Entry 0 is the scene map (dataType "sceneInfo"); the settings panel shows its values.
        currentSceneMap = widgetarray.get(0);
        // String.valueOf shows "null" when the scene has no bg key instead of throwing.
        scene_background_value.setText(String.valueOf(currentSceneMap.get("bg")));
        // Optional keys only overwrite their fields when present, so a scene without them leaves
        // whatever the fields showed before.
        if (currentSceneMap.containsKey("overlay")) {
            scene_overlay_value.setText(currentSceneMap.get("overlay").toString());
        }
        if (currentSceneMap.containsKey("onStart")) {
            scene_start_value.setText(currentSceneMap.get("onStart").toString());
        }
        if (currentSceneMap.containsKey("onBackPress")) {
            scene_backpress_value.setText(currentSceneMap.get("onBackPress").toString());
        }
        // A missing value, or any value other than "true", unchecks the switch.
        scene_pause_value.setChecked("true".equals(currentSceneMap.get("pauseMenuShowable")));
        // Indeterminate progress dialog, dismissed by the UI-thread part once every widget is
        // built.
        final ProgressDialog material = new ProgressDialog(this);
        material.setMessage("Preloading materials...");
        material.setIndeterminate(true);
        material.show();
        // A new plain thread for each rebuild; only resource loading runs on it.
        new Thread() {
                @Override
                public void run() {
                    // Fonts, font presets and (in Pulse mode) images are loaded off the UI thread.
                    _loadResource(preloadMode);
                    // Views are created on the UI thread, so building is posted there after
                    // loading finishes; the maps written on the loading thread are complete by
                    // then.
                    runOnUiThread(new Runnable() {
                            public void run() {
                                // The scene background image fills the base layer.
                                String bgFile = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/" + currentSceneMap.get("bg"));
                                // The background is set only for an existing regular file. An
                                // empty bg name points at the Images folder itself, which is a
                                // directory, so the layer then gets no background.
                                linearprevrender.setBackground(FileUtil.isExistFile(bgFile) && !new File(bgFile).isDirectory() ? new BitmapDrawable(getResources(), BitmapFactory.decodeFile(bgFile)) : null);
                                // Starts at one because entry zero is the scene map, not a widget.
                                for (int i = 1; i < widgetarray.size(); i++) {
                                    renderWidget(widgetarray.get(i));
                                }
                                // Refreshes the list once more after all widgets exist.
                                listWidgets();
                                material.dismiss();
                            }
                        });
                }
            }.start();
    }
	/**
	 * Builds one view from a widget map and adds it to the base or priority layer. The dataType
	 * prefix picks the view: Text, Image, GIF, Video (a VideoView in a wrapper layout), Slider or
	 * Switch; any other prefix adds nothing. Common properties are applied first, then
	 * type-specific ones, and the map itself becomes the view's tag, so later edits to the tag
	 * edit this same map.
	 */
	public void renderWidget(final HashMap<String, Object> _objData) {
		// Every widget logs a line, and _log commits the preferences each time, so a large scene
		// writes the log once per widget.
		_log("Rendering object: dataType=" + _objData.get("dataType").toString());
		// Any parse error inside the branches lands in the catch at the end. Each view is added to
		// a layer only as its last step, so a widget that fails is left out of the layers and of
		// everything later built from them.
		try {
			if (_objData.get("dataType").toString().startsWith("Text:")) {
				TextView view;
				view = new TextView(this);
				// Sizes are stored as strings and may carry decimals; "120.5" becomes 121 after
				// Math.round.
				view.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString()))));
				// Without a visibility key the view keeps its default visibility. "hidden" uses
				// INVISIBLE rather than GONE, so the widget keeps its slot and the widgets after
				// it do not move.
				if (_objData.containsKey("visibility")) {
					if (_objData.get("visibility").equals("hidden")) {
						view.setVisibility(View.INVISIBLE);
					} else {
						view.setVisibility(View.VISIBLE);
					}
				}
				// Positions are translations from the widget's layout slot, not absolute
				// coordinates in the layer.
				view.setTranslationX(Float.parseFloat(_objData.get("positionX").toString()));
				view.setTranslationY(Float.parseFloat(_objData.get("positionY").toString()));
				// positionZ orders overlapping widgets within the same layer.
				ViewCompat.setTranslationZ(view, Float.parseFloat(_objData.get("positionZ").toString()));
				view.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
				view.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
				// Padding is a JSON string inside the map with l, t, r and b values, e.g.
				// {"l":"5","t":"0","r":"5","b":"0"}, each parsed as a float and rounded.
				HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				view.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
				Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
				view.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
				view.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
				// The literal "none" selects a colour background; any other value is an image file
				// name in Resources/Images.
				if (_objData.get("bgImage").toString().equals("none")) {
					// The colour is a JSON string with a, r, g and b as whole-number strings; e.g.
					// a 255, r 0, g 128, b 255 gives 0xFF0080FF.
					HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					view.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
					(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
				} else {
					// The file has to exist before any preload mode is tried; a missing file is
					// only logged and the view keeps no background.
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
						// AdaptivePicasso loads asynchronously: the background appears when
						// onBitmapLoaded runs, and a failed load leaves the view without one.
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
									@Override
									public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
										view.setBackground(new BitmapDrawable(getResources(), bitmap));
									}
									public void onBitmapFailed(Exception e, Drawable errorDrawable) {
									}
									public void onPrepareLoad(Drawable placeHolderDrawable) {
									}
								});
						} else {
							if (preloadMode.equals("Adaptive")) {
								// Adaptive decodes a file the first time its name is seen and
								// reuses the bitmap afterwards. decodeFile gives null for an
								// undecodable file; that null is cached too, so the file is not
								// decoded again while the map holds it.
								if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
									resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
								}
								view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
							} else {
								if (preloadMode.equals("Pulse")) {
									// Pulse relies on _loadResource having decoded every image up
									// front; a name it did not load gives a null bitmap and an
									// empty drawable.
									view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
								} else {
									if (preloadMode.equals("Legacy")) {
										// Legacy decodes the file anew for each view, without
										// caching.
										view.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
									}
								}
							}
						}
					} else {
						_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
					}
				}
				// Text size is in raw pixels, so it scales with the layer rather than with the
				// system font size.
				view.setText(_objData.get("text").toString());
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(_objData.get("textSize").toString()));
				// Text colour uses the same a, r, g, b JSON format as the background colour.
				HashMap<String, Object> textColorPref = new Gson().fromJson(_objData.get("textColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				view.setTextColor(Color.argb((int)Integer.parseInt(textColorPref.get("a").toString()), (int)Integer.parseInt(textColorPref.get("r").toString()),
				(int)Integer.parseInt(textColorPref.get("g").toString()), (int)Integer.parseInt(textColorPref.get("b").toString())));
				// Typeface choice: no fontPreset key, or the value "none", uses gameTypeFace; any
				// other value goes through loadFontPreset. textBold and textItalic are compared
				// with "true", e.g. bold "true" and italic "false" give BOLD, and both "true" give
				// BOLD_ITALIC.
				if (_objData.containsKey("fontPreset")) {
					if (_objData.get("fontPreset").equals("none")) {
						if (_objData.get("textBold").equals("true") && _objData.get("textItalic").equals("true")) {
							view.setTypeface(gameTypeFace, Typeface.BOLD_ITALIC);
						} else {
							if (_objData.get("textBold").equals("true")) {
								view.setTypeface(gameTypeFace, Typeface.BOLD);
							} else {
								if (_objData.get("textItalic").equals("true")) {
									view.setTypeface(gameTypeFace, Typeface.ITALIC);
								} else {
									view.setTypeface(gameTypeFace);
								}
							}
						}
					} else {
						if (_objData.get("textBold").equals("true") && _objData.get("textItalic").equals("true")) {
							view.setTypeface(loadFontPreset(_objData.get("fontPreset").toString()), Typeface.BOLD_ITALIC);
						} else {
							if (_objData.get("textBold").equals("true")) {
								view.setTypeface(loadFontPreset(_objData.get("fontPreset").toString()), Typeface.BOLD);
							} else {
								if (_objData.get("textItalic").equals("true")) {
									view.setTypeface(loadFontPreset(_objData.get("fontPreset").toString()), Typeface.ITALIC);
								} else {
									view.setTypeface(loadFontPreset(_objData.get("fontPreset").toString()));
								}
							}
						}
					}
				} else {
					if (_objData.get("textBold").equals("true") && _objData.get("textItalic").equals("true")) {
						view.setTypeface(gameTypeFace, Typeface.BOLD_ITALIC);
					} else {
						if (_objData.get("textBold").equals("true")) {
							view.setTypeface(gameTypeFace, Typeface.BOLD);
						} else {
							if (_objData.get("textItalic").equals("true")) {
								view.setTypeface(gameTypeFace, Typeface.ITALIC);
							} else {
								view.setTypeface(gameTypeFace);
							}
						}
					}
				}
				// Older maps may lack alignCenter; get then returns null, calling equals on it
				// throws, and this catch turns that into a log line while the gravity stays at its
				// default.
				try {
					if (_objData.get("alignCenter").equals("true")) {
						view.setGravity(Gravity.CENTER);
					} else {
						view.setGravity(Gravity.TOP | Gravity.LEFT);
					}
				} catch(Exception e) {
					_log("-- KeyNotFound: Engine tried to apply alignCenter to Widget " + _objData.get("dataType").toString() + ", but not found.");
				}
				// The tag is the map from the scene list itself, not a copy.
				view.setTag(_objData);
				// Adds the hold-to-drag and tap-to-select handling.
				setOnDragListener(view);
				// Only the string "true" puts a widget on the priority layer; "false" or a missing
				// key puts it on the base layer.
				if (_objData.containsKey("priority")) {
					if (_objData.get("priority").equals("true")) {
						linearpriority.addView(view);
					} else {
						linearprevrender.addView(view);
					}
				} else {
					linearprevrender.addView(view);
				}
			} else {
				// Image widgets share the common steps above and add an image file and a scale
				// mode.
				if (_objData.get("dataType").toString().startsWith("Image:")) {
					ImageView view;
					view = new ImageView(this);
					view.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString()))));
					if (_objData.containsKey("visibility")) {
						if (_objData.get("visibility").equals("hidden")) {
							view.setVisibility(View.INVISIBLE);
						} else {
							view.setVisibility(View.VISIBLE);
						}
					}
					view.setTranslationX(Float.parseFloat(_objData.get("positionX").toString()));
					view.setTranslationY(Float.parseFloat(_objData.get("positionY").toString()));
					ViewCompat.setTranslationZ(view, Float.parseFloat(_objData.get("positionZ").toString()));
					view.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
					view.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
					HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					view.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
					Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
					view.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
					view.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
					// Background rules match the Text branch: a colour for "none", otherwise the
					// file through the preload mode.
					if (_objData.get("bgImage").toString().equals("none")) {
						HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
						view.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
						(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
					} else {
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
							if (preloadMode.equals("AdaptivePicasso")) {
								picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
										@Override
										public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
											view.setBackground(new BitmapDrawable(getResources(), bitmap));
										}
										public void onBitmapFailed(Exception e, Drawable errorDrawable) {
										}
										public void onPrepareLoad(Drawable placeHolderDrawable) {
										}
									});
							} else {
								if (preloadMode.equals("Adaptive")) {
									if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
										resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
									}
									view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
								} else {
									if (preloadMode.equals("Pulse")) {
										view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
									} else {
										if (preloadMode.equals("Legacy")) {
											view.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
										}
									}
								}
							}
						} else {
							_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
						}
					}
					// The image content follows the same mode rules as the background, but goes
					// into the ImageView's content rather than its background.
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString())))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							// Picasso loads straight into the ImageView here, so no Target
							// callback is needed.
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString())))).noFade().into(view);
						} else {
							if (preloadMode.equals("Adaptive")) {
								if (!resourceImage.containsKey(_objData.get("image").toString())) {
									resourceImage.put(_objData.get("image").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString()))));
								}
								view.setImageBitmap(resourceImage.get(_objData.get("image").toString()));
							} else {
								if (preloadMode.equals("Pulse")) {
									view.setImageBitmap(resourceImage.get(_objData.get("image").toString()));
								} else {
									if (preloadMode.equals("Legacy")) {
										view.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString()))));
									}
								}
							}
						}
					} else {
						_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("image").toString() + "\", but not found.");
					}
					// The stored imageType has to match an ImageView.ScaleType name exactly; any
					// other text is logged and the view keeps its default scale type, FIT_CENTER.
					if (_objData.get("imageType").toString().equals("FIT_XY")) {
						view.setScaleType(ImageView.ScaleType.FIT_XY);
					} else {
						if (_objData.get("imageType").toString().equals("FIT_START")) {
							view.setScaleType(ImageView.ScaleType.FIT_START);
						} else {
							if (_objData.get("imageType").toString().equals("FIT_CENTER")) {
								view.setScaleType(ImageView.ScaleType.FIT_CENTER);
							} else {
								if (_objData.get("imageType").toString().equals("FIT_END")) {
									view.setScaleType(ImageView.ScaleType.FIT_END);
								} else {
									if (_objData.get("imageType").toString().equals("CENTER")) {
										view.setScaleType(ImageView.ScaleType.CENTER);
									} else {
										if (_objData.get("imageType").toString().equals("CENTER_CROP")) {
											view.setScaleType(ImageView.ScaleType.CENTER_CROP);
										} else {
											if (_objData.get("imageType").toString().equals("CENTER_INSIDE")) {
												view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
											} else {
												if (_objData.get("imageType").toString().equals("FIT_XY")) {
													view.setScaleType(ImageView.ScaleType.FIT_XY);
												} else {
													_log("-- ImageModeInvalid: Widget " + _objData.get("dataType").toString() + " tried to set Image Mode \"" + _objData.get("imageType").toString() + "\", but invalid.");
												}
											}
										}
									}
								}
							}
						}
					}
					view.setTag(_objData);
					setOnDragListener(view);
					if (_objData.containsKey("priority")) {
						if (_objData.get("priority").equals("true")) {
							linearpriority.addView(view);
						} else {
							linearprevrender.addView(view);
						}
					} else {
						linearprevrender.addView(view);
					}
				} else {
					// GIF widgets use GIFView, which takes its animation from a file stream rather
					// than a bitmap, so the preload modes apply only to the background.
					if (_objData.get("dataType").toString().startsWith("GIF:")) {
						GIFView view;
						view = new GIFView(this);
						view.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString()))));
						if (_objData.containsKey("visibility")) {
							if (_objData.get("visibility").equals("hidden")) {
								view.setVisibility(View.INVISIBLE);
							} else {
								view.setVisibility(View.VISIBLE);
							}
						}
						view.setTranslationX(Float.parseFloat(_objData.get("positionX").toString()));
						view.setTranslationY(Float.parseFloat(_objData.get("positionY").toString()));
						ViewCompat.setTranslationZ(view, Float.parseFloat(_objData.get("positionZ").toString()));
						view.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
						view.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
						HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
						view.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
						Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
						view.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
						view.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
						// Background rules as for the other widget types.
						if (_objData.get("bgImage").toString().equals("none")) {
							HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
							view.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
							(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
						} else {
							if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
								if (preloadMode.equals("AdaptivePicasso")) {
									picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
											@Override
											public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
												view.setBackground(new BitmapDrawable(getResources(), bitmap));
											}
											public void onBitmapFailed(Exception e, Drawable errorDrawable) {
											}
											public void onPrepareLoad(Drawable placeHolderDrawable) {
											}
										});
								} else {
									if (preloadMode.equals("Adaptive")) {
										if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
											resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
										}
										view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
									} else {
										if (preloadMode.equals("Pulse")) {
											view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
										} else {
											if (preloadMode.equals("Legacy")) {
												view.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
											}
										}
									}
								}
							} else {
								_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
							}
						}
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString())))) {
							try {
								// Opens the GIF file as a stream for GIFView; an IOException is
								// logged and the view stays without animation.
								view.setGifResource(new FileInputStream(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString())))));
							} catch(IOException ioe) {
								_log("-- IOError: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("image").toString() + "\", but critical error occured.");
							}
						} else {
							_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("image").toString() + "\", but not found.");
						}
						view.setTag(_objData);
						setOnDragListener(view);
						if (_objData.containsKey("priority")) {
							if (_objData.get("priority").equals("true")) {
								linearpriority.addView(view);
							} else {
								linearprevrender.addView(view);
							}
						} else {
							linearprevrender.addView(view);
						}
					} else {
						// Video widgets are a LinearLayout wrapper holding a VideoView. The
						// wrapper takes size, position, rotation, alpha and background, so the
						// frame is laid out like the other widgets, while the video is centred
						// inside it.
						if (_objData.get("dataType").toString().startsWith("Video:")) {
							LinearLayout rlayout;
							VideoView view;
							rlayout = new LinearLayout(this);
							view = new VideoView(this);
							LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString())));
							rlayout.setGravity(Gravity.CENTER);
							rlayout.setLayoutParams(rllp);
							if (_objData.containsKey("visibility")) {
								if (_objData.get("visibility").equals("hidden")) {
									rlayout.setVisibility(View.INVISIBLE);
								} else {
									rlayout.setVisibility(View.VISIBLE);
								}
							}
							rlayout.setTranslationX(Float.parseFloat(_objData.get("positionX").toString()));
							rlayout.setTranslationY(Float.parseFloat(_objData.get("positionY").toString()));
							ViewCompat.setTranslationZ(rlayout, Float.parseFloat(_objData.get("positionZ").toString()));
							rlayout.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
							rlayout.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
							HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
							rlayout.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
							Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
							rlayout.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
							rlayout.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
							// The background goes onto the wrapper, behind the video.
							if (_objData.get("bgImage").toString().equals("none")) {
								HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
								rlayout.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
								(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
							} else {
								if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
									if (preloadMode.equals("AdaptivePicasso")) {
										picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
												@Override
												public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
													rlayout.setBackground(new BitmapDrawable(getResources(), bitmap));
												}
												public void onBitmapFailed(Exception e, Drawable errorDrawable) {
												}
												public void onPrepareLoad(Drawable placeHolderDrawable) {
												}
											});
									} else {
										if (preloadMode.equals("Adaptive")) {
											if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
												resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
											}
											rlayout.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
										} else {
											if (preloadMode.equals("Pulse")) {
												rlayout.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
											} else {
												if (preloadMode.equals("Legacy")) {
													rlayout.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
												}
											}
										}
									}
								} else {
									_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
								}
							}
							// Video files are looked up in Resources/Videos, not Images.
							if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(_objData.get("video").toString())))) {
								view.setVideoPath(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(_objData.get("video").toString())));
								// Reads the video's own size to scale the VideoView; release runs
								// in finally, so the retriever is freed even when parsing throws.
								MediaMetadataRetriever retriever = new MediaMetadataRetriever() ;
								int videoWidth;
								int videoHeight;
								try {
									retriever.setDataSource(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(_objData.get("video").toString())));
									videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
									videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
								} finally {
									retriever.release() ;
								}
								// Scales the video to fill the widget box, each axis on its own,
								// e.g. width 960 for a 1920-wide video gives scaleX 0.5.
								float scaleX = Float.parseFloat(_objData.get("width").toString()) / videoWidth;
								float scaleY = Float.parseFloat(_objData.get("height").toString()) / videoHeight;
								view.setScaleX(scaleX);
								view.setScaleY(scaleY);
							} else {
								_log("-- VideoNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("video").toString() + "\", but not found.");
							}
							// Both the wrapper and the VideoView carry the same map; the layer
							// child is the wrapper, so saving reads the wrapper's tag.
							rlayout.setTag(_objData);
							view.setTag(_objData);
							// The VideoView wraps its content inside the centred wrapper; its size
							// comes from the video and its fit from the scale set above.
							LinearLayout.LayoutParams vllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							view.setLayoutParams(vllp);
							// Playback starts right away, so videos play in the editor preview.
							view.start();
							rlayout.addView(view);
							// Dragging moves the wrapper, which carries the video with it.
							setOnDragListener(rlayout);
							if (_objData.containsKey("priority")) {
								if (_objData.get("priority").equals("true")) {
									linearpriority.addView(rlayout);
								} else {
									linearprevrender.addView(rlayout);
								}
							} else {
								linearprevrender.addView(rlayout);
							}
						} else {
							// Slider widgets are a track with one tick child; the track takes
							// width and height, the tick widthTick and heightTick.
							if (_objData.get("dataType").toString().startsWith("Slider:")) {
								RabicoSlider view;
								view = new RabicoSlider(this);
								// setBaseLayoutParams also stores the params the tick's touch
								// handler uses as bounds, so both setters run before the view can
								// be touched.
								view.setBaseLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString()))));
								view.setTickLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("widthTick").toString())), Math.round(Float.parseFloat(_objData.get("heightTick").toString()))));
								if (_objData.containsKey("visibility")) {
									if (_objData.get("visibility").equals("hidden")) {
										view.setVisibility(View.INVISIBLE);
									} else {
										view.setVisibility(View.VISIBLE);
									}
								}
								// setX and setY set translations relative to the view's current
								// left and top, which are zero before the first layout, so here
								// they act like the translations used for the other types.
								view.setX(Float.parseFloat(_objData.get("positionX").toString()));
								view.setY(Float.parseFloat(_objData.get("positionY").toString()));
								ViewCompat.setTranslationZ(view, Float.parseFloat(_objData.get("positionZ").toString()));
								view.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
								view.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
								HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
								view.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
								Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
								view.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
								view.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
								// Track background rules as above.
								if (_objData.get("bgImage").toString().equals("none")) {
									HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
									view.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
									(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
								} else {
									if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
										// A bitmap already in resourceImage is used in any mode,
										// before the mode rules below are tried.
										if (resourceImage.containsKey(_objData.get("bgImage").toString())) {
											view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
										} else {
											if (preloadMode.equals("AdaptivePicasso")) {
												// The load uses the shared picasso field, as the
												// other widget types do.
												picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
														@Override
														public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
															view.setBackground(new BitmapDrawable(getResources(), bitmap));
														}
														public void onBitmapFailed(Exception e, Drawable errorDrawable) {
														}
														public void onPrepareLoad(Drawable placeHolderDrawable) {
														}
													});
											} else {
												if (preloadMode.equals("Adaptive")) {
													if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
														resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
													}
													view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
												} else {
													if (preloadMode.equals("Pulse")) {
														view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
													} else {
														if (preloadMode.equals("Legacy")) {
															view.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
														}
													}
												}
											}
										}
									} else {
										_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
									}
								}
								// The tick follows the same colour-or-image rules through
								// bgImageTick and bgColorTick.
								if (_objData.get("bgImageTick").toString().equals("none")) {
									HashMap<String, Object> bgColorTickPref = new Gson().fromJson(_objData.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
									view.getTickView().setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorTickPref.get("a").toString()), (int)Integer.parseInt(bgColorTickPref.get("r").toString()),
									(int)Integer.parseInt(bgColorTickPref.get("g").toString()), (int)Integer.parseInt(bgColorTickPref.get("b").toString())));
								} else {
									if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))) {
										if (resourceImage.containsKey(_objData.get("bgImageTick").toString())) {
											view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
										} else {
											if (preloadMode.equals("AdaptivePicasso")) {
												picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))).noFade().into(new Target(){
														@Override
														public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
															view.getTickView().setBackground(new BitmapDrawable(getResources(), bitmap));
														}
														public void onBitmapFailed(Exception e, Drawable errorDrawable) {
														}
														public void onPrepareLoad(Drawable placeHolderDrawable) {
														}
													});
											} else {
												if (preloadMode.equals("Adaptive")) {
													if (!resourceImage.containsKey(_objData.get("bgImageTick").toString())) {
														resourceImage.put(_objData.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString()))));
													}
													view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
												} else {
													if (preloadMode.equals("Pulse")) {
														view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
													} else {
														if (preloadMode.equals("Legacy")) {
															view.getTickView().setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))));
														}
													}
												}
											}
										}
									} else {
										_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImageTick").toString() + "\", but not found.");
									}
								}
								// No drag listener is attached, so on the canvas the tick's own
								// handler gets the touches; the widget can be selected from the
								// widget list.
								view.setTag(_objData);
								if (_objData.containsKey("priority")) {
									if (_objData.get("priority").equals("true")) {
										linearpriority.addView(view);
									} else {
										linearprevrender.addView(view);
									}
								} else {
									linearprevrender.addView(view);
								}
							} else {
								// Switch widgets are built exactly like sliders, with RabicoSwitch
								// for the track and tick.
								if (_objData.get("dataType").toString().startsWith("Switch:")) {
									RabicoSwitch view;
									view = new RabicoSwitch(this);
									view.setBaseLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString()))));
									view.setTickLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("widthTick").toString())), Math.round(Float.parseFloat(_objData.get("heightTick").toString()))));
									if (_objData.containsKey("visibility")) {
										if (_objData.get("visibility").equals("hidden")) {
											view.setVisibility(View.INVISIBLE);
										} else {
											view.setVisibility(View.VISIBLE);
										}
									}
									view.setX(Float.parseFloat(_objData.get("positionX").toString()));
									view.setY(Float.parseFloat(_objData.get("positionY").toString()));
									ViewCompat.setTranslationZ(view, Float.parseFloat(_objData.get("positionZ").toString()));
									view.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
									view.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
									HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
									view.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
									Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
									view.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
									view.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
									// Track background rules as for sliders.
									if (_objData.get("bgImage").toString().equals("none")) {
										HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
										view.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
										(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
									} else {
										if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
											if (resourceImage.containsKey(_objData.get("bgImage").toString())) {
												view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
											} else {
												if (preloadMode.equals("AdaptivePicasso")) {
													picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
															@Override
															public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
																view.setBackground(new BitmapDrawable(getResources(), bitmap));
															}
															public void onBitmapFailed(Exception e, Drawable errorDrawable) {
															}
															public void onPrepareLoad(Drawable placeHolderDrawable) {
															}
														});
												} else {
													if (preloadMode.equals("Adaptive")) {
														if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
															resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
														}
														view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
													} else {
														if (preloadMode.equals("Pulse")) {
															view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
														} else {
															if (preloadMode.equals("Legacy")) {
																view.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
															}
														}
													}
												}
											}
										} else {
											_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
										}
									}
									// Tick background rules as for sliders.
									if (_objData.get("bgImageTick").toString().equals("none")) {
										HashMap<String, Object> bgColorTickPref = new Gson().fromJson(_objData.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
										view.getTickView().setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorTickPref.get("a").toString()), (int)Integer.parseInt(bgColorTickPref.get("r").toString()),
										(int)Integer.parseInt(bgColorTickPref.get("g").toString()), (int)Integer.parseInt(bgColorTickPref.get("b").toString())));
									} else {
										if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))) {
											if (resourceImage.containsKey(_objData.get("bgImageTick").toString())) {
												view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
											} else {
												if (preloadMode.equals("AdaptivePicasso")) {
													picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))).noFade().into(new Target(){
															@Override
															public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
																view.getTickView().setBackground(new BitmapDrawable(getResources(), bitmap));
															}
															public void onBitmapFailed(Exception e, Drawable errorDrawable) {
															}
															public void onPrepareLoad(Drawable placeHolderDrawable) {
															}
														});
												} else {
													if (preloadMode.equals("Adaptive")) {
														if (!resourceImage.containsKey(_objData.get("bgImageTick").toString())) {
															resourceImage.put(_objData.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString()))));
														}
														view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
													} else {
														if (preloadMode.equals("Pulse")) {
															view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
														} else {
															if (preloadMode.equals("Legacy")) {
																view.getTickView().setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))));
															}
														}
													}
												}
											}
										} else {
											_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImageTick").toString() + "\", but not found.");
										}
									}
									view.setTag(_objData);
									if (_objData.containsKey("priority")) {
										if (_objData.get("priority").equals("true")) {
											linearpriority.addView(view);
										} else {
											linearprevrender.addView(view);
										}
									} else {
										linearprevrender.addView(view);
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			// The log line names the widget and the exception; the stack trace goes to standard
			// error.
			e.printStackTrace();
			_log("!! Error: Widget " + _objData.get("dataType").toString() + " occured an error: " + e.toString());
		}
		// Each widget refreshes the list, so a widget added on its own appears in it right away.
		listWidgets();
	}
	
	/**
	 * Attaches a touch handler to one view: a tap selects the widget, and a 600 ms hold starts a
	 * drag that moves the view with the finger and stores its position. The per-view state lives
	 * in the fields of the anonymous listener.
	 */
	final void setOnDragListener(final View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			float dX, dY, oY;
			boolean press, longpress = false;
			
			@Override
			public boolean onTouch(View _v, MotionEvent e) {
				// Reads the tag on each event, so a tag replaced by updateView or the editor is
				// seen.
				final HashMap<String, Object> view = (HashMap<String, Object>) _v.getTag();
				// Locked widgets consume every event and do nothing, so on the canvas they can be
				// neither dragged nor selected.
				if(lockedWidgets.contains(view.get("dataType"))) {
					return true;
				}
				// getAction is compared unmasked, so secondary-pointer events match none of these
				// cases and fall to the default.
				switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
					press = true;
					// Offset between the view's position and the finger, so the view keeps the
					// same point under the finger while moving. The layers are scaled by the
					// preview scale, so finger distances are divided by it.
					dX = _v.getX() - e.getRawX() / linearprevrender.getScaleX();
					dY = _v.getY() - e.getRawY() / linearprevrender.getScaleY();
					oY = _v.getY();
					longpress = false;
					
					// Holding the press for 600 ms starts dragging. Each press gets its own timer,
					// which stops once its task has run.
					final Timer timer = new Timer();
					timer.schedule(
					new TimerTask() {
						@Override
						public void run() {
							// Only a press still held when the task runs becomes a long press; a
							// release before 600 ms has already set press to false. The 10 ms
							// vibration marks the start of the drag.
							if (press) {
								longpress = true;
								if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
									((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(10,VibrationEffect.DEFAULT_AMPLITUDE));
								}
								else {
									((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(10);
								}
							}
							timer.cancel();
						}
					}, 600);
					// Consuming ACTION_DOWN makes the view receive the MOVE and UP events that
					// follow.
					return true;
					
					case MotionEvent.ACTION_MOVE:
					// Movement before the long press fires is ignored. Example at scale 0.5: a
					// down at raw x 400 on a view at x 300 gives dX = 300 - 800 = -500; moving the
					// finger to raw x 500 gives 1000 - 500 = 500, so 100 screen pixels move the
					// view 200 layer pixels.
					if (longpress) {
						
						_v.animate()
						.x((e.getRawX() / linearprevrender.getScaleX()) + dX)
						.y((e.getRawY() / linearprevrender.getScaleY()) + dY)
						.setDuration(0)
						.start();
						
						// The same coordinates are stored in the tag map and shown in the position
						// badge on every move.
						_updatePosition(_v, (e.getRawX() / linearprevrender.getScaleX()) + dX,(e.getRawY() / linearprevrender.getScaleY()) + dY);
						showPositionDialog(_v);
						
					}
					return true;
					case MotionEvent.ACTION_UP:
					// A release after a drag hides the badge; a release before the hold time
					// counts as a tap and selects the widget. A hold released without moving only
					// hides the badge.
					press = false;
					if (longpress) {
						longpress = false;
						
						dismissPositionDialog();
						
					}
					else {
						setSelectedWidget(_v);
					}
					return true;
					
					// Other actions, such as a cancel, are not consumed and leave press as it was.
					default:
					return false;
				}
			}
            
		});
	}
	
	
	/**
	 * Makes a view the current selection and rebuilds the option bar around it: type icon, name,
	 * lock state, and back and next arrows that move the selection through the base layer. The
	 * listeners are bound again on each call, so they refer to this view.
	 */
	final void setSelectedWidget(final View _view) {
		currentSelectedView = (HashMap<String, Object>) _view.getTag();
		final HashMap<String, Object> tagMap = (HashMap<String, Object>) _view.getTag();
		final ObjectAnimator animatorC = new ObjectAnimator();
		animatorC.setTarget(widget_item_option_linear);
		animatorC.setFloatValues(0f);
		animatorC.setPropertyName("translationX");
		animatorC.setDuration(300);
		animatorC.start();
		// Icon by dataType prefix; an unknown prefix keeps the icon of the previous selection.
		if(tagMap.get("dataType").toString().startsWith("Text:")) {
			widget_item_option_type.setImageResource(R.drawable.ic_text_format_black);
		}
		else {
			if(tagMap.get("dataType").toString().startsWith("Image:")) {
				widget_item_option_type.setImageResource(R.drawable.ic_image_black);
			}
			else {
				if(tagMap.get("dataType").toString().startsWith("GIF:")) {
					widget_item_option_type.setImageResource(R.drawable.ic_collections_black);
				}
				else {
					if(tagMap.get("dataType").toString().startsWith("Video:")) {
						widget_item_option_type.setImageResource(R.drawable.ic_videocam_black);
					}
					else {
						if(tagMap.get("dataType").toString().startsWith("Slider:")) {
							widget_item_option_type.setImageResource(R.drawable.baseline_linear_scale_black_48dp);
						}
						else {
							if(tagMap.get("dataType").toString().startsWith("Switch:")) {
								widget_item_option_type.setImageResource(R.drawable.baseline_toggle_on_black_48dp);
							}
						}
					}
				}
			}
		}
		// A locked widget shows a closed lock and hides the edit button.
		if(lockedWidgets.contains(currentSelectedView.get("dataType"))) {
			widget_item_option_lock.setImageResource(R.drawable.ic_lock_black);
			widget_item_option_edit.setVisibility(View.GONE);
		}
		else {
			widget_item_option_lock.setImageResource(R.drawable.baseline_lock_open_black_48dp);
			widget_item_option_edit.setVisibility(View.VISIBLE);
		}
		// Shows the text after the first colon, e.g. "Text:title" shows "title" and "Text:a:b"
		// shows "a:b".
		widget_item_option_name.setText(tagMap.get("dataType").toString().substring((int)(tagMap.get("dataType").toString().indexOf(":") + 1)));
		// Toggles the dataType in lockedWidgets and sets the icon and edit button to match.
		widget_item_option_lock.setOnClickListener(v -> {
			if(lockedWidgets.contains(currentSelectedView.get("dataType"))) {
				lockedWidgets.remove(currentSelectedView.get("dataType"));
				widget_item_option_lock.setImageResource(R.drawable.baseline_lock_open_black_48dp);
				widget_item_option_edit.setVisibility(View.VISIBLE);
			}
			else {
				lockedWidgets.add(currentSelectedView.get("dataType").toString());
				widget_item_option_lock.setImageResource(R.drawable.ic_lock_black);
				widget_item_option_edit.setVisibility(View.GONE);
			}
		});
		// Edit opens the property editor for the view that was selected when this listener was
		// set.
		widget_item_option_edit.setOnClickListener(v -> editWidget(_view));
		// Both arrows start visible and are hidden at the ends of the base layer; only the base
		// layer is scanned.
		widget_item_option_back.setVisibility(View.VISIBLE);
		widget_item_option_next.setVisibility(View.VISIBLE);
		for (int _repeat124 = 0; _repeat124 < linearprevrender.getChildCount(); _repeat124++) {
			if(linearprevrender.getChildAt(_repeat124).equals(_view)) {
				if(_repeat124 == 0) {
					widget_item_option_back.setVisibility(View.INVISIBLE);
				}
				else {
					if(_repeat124 == linearprevrender.getChildCount() - 1) {
						widget_item_option_next.setVisibility(View.INVISIBLE);
					}
				}
				// With a single widget in the layer both arrows hide.
				if(linearprevrender.getChildCount() == 1) {
					widget_item_option_back.setVisibility(View.INVISIBLE);
					widget_item_option_next.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Back selects the child before the current one; setSelectedWidget then binds these
		// listeners to the new view.
		widget_item_option_back.setOnClickListener(v -> {
			for (int _repeat126 = 0; _repeat126 < linearprevrender.getChildCount(); _repeat126++) {
				if(linearprevrender.getChildAt(_repeat126).equals(_view)) {
					setSelectedWidget(linearprevrender.getChildAt((int)(_repeat126 - 1)));
				}
			}
		});
		// Next does the same with the following child.
		widget_item_option_next.setOnClickListener(v -> {
			for (int _repeat127 = 0; _repeat127 < linearprevrender.getChildCount(); _repeat127++) {
				if(linearprevrender.getChildAt(_repeat127).equals(_view)) {
					setSelectedWidget(linearprevrender.getChildAt((int)(_repeat127 + 1)));
				}
			}
		});
	}
	
	
	/**
	 * Writes a dragged view's position into its tag map as whole-number strings. positionX is
	 * stored as given; positionY is stored after subtracting the height of the widgets before it
	 * in its layer.
	 */
	final void _updatePosition(final View _view, final float _x, final float _y) {
		final HashMap<String, Object> tagMap = (HashMap<String, Object>) _view.getTag();
		// Height of all widgets above this one, so positionY is relative to the widget's own slot
		float oY = 0;
		// Sums the heights of the children above the dragged one in its own layer, so positionY is
		// relative to the widget's own slot. With heights 100 and 50 above it and a drop at y 180,
		// positionY is 30.
		final LinearLayout layer = _view.getParent() == linearpriority ? linearpriority : linearprevrender;
		for (int _repeat118 = 0; _repeat118 < layer.getChildCount(); _repeat118++) {
			if(((HashMap<String, Object>) layer.getChildAt(_repeat118).getTag()).get("dataType").equals(tagMap.get("dataType"))) {
				break;
			}
			oY += (float)layer.getChildAt(_repeat118).getHeight();
		}
		// Math.round then String.valueOf, e.g. 250.6 is stored as "251".
		tagMap.put("positionX", String.valueOf(Math.round(_x)));
		tagMap.put("positionY", String.valueOf(Math.round(_y - oY)));
		// The map already is the view's tag; setting it again keeps the same object.
		_view.setTag(tagMap);
	}
	
	
	/**
	 * Loads the project's resources for the given preload mode: Pulse decodes every image up
	 * front, while the two Adaptive modes and Legacy load images later during rendering. Fonts and
	 * font presets are loaded in every mode. It runs on the loading thread started by
	 * _refreshRender, before any widget is built.
	 */
	final void _loadResource(final String _resName) {
		if (_resName.equals("AdaptivePicasso") || _resName.equals("Adaptive")) {
		}
		else {
			if (_resName.equals("Pulse")) {
				// listFiles returns null for a missing folder; the loop condition checks for that,
				// so a project without images loads nothing here.
				File[] images =  new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "").concat("/Resources/Images/"))).listFiles();
				for (int _repeat67 = 0; images != null && _repeat67 < (int)(images.length); _repeat67++) {
					// Keys are the bare file names, e.g. "bg.png" for a file at
					// Resources/Images/bg.png, which is how widget maps name their images.
					resourceImage.put(Uri.parse(images[(int)_repeat67].getAbsolutePath()).getLastPathSegment().replace("/", ""), BitmapFactory.decodeFile(images[(int)_repeat67].getAbsolutePath()));
				}
			}
			else {
				if (_resName.equals("Legacy")) {
				}
			}
		}
		// The project's font.ttf becomes the default text typeface when it exists; otherwise the
		// font bundled in the app's assets is used.
		if(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/font.ttf"))))) {
			gameTypeFace = Typeface.createFromFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/font.ttf"))));
		}
		else {
			gameTypeFace = Typeface.createFromAsset(getResources().getAssets(), "fonts/googlesans.ttf");
		}
		// When the Fonts folder exists, every file in it becomes a typeface keyed by its file
		// name.
		if(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Fonts/"))) {
			File[] fonts =  new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Fonts/")).listFiles();
			for (int _repeat104 = 0; _repeat104 < (int)(fonts.length); _repeat104++) {
				resourceFont.put(Uri.parse(fonts[(int)_repeat104].getAbsolutePath()).getLastPathSegment().replace("/", ""), Typeface.createFromFile(fonts[(int)_repeat104].getAbsolutePath()));
			}
		}
		// Each preset file is JSON with at least presetName and fontFile; a later file with the
		// same presetName replaces an earlier one.
		if(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/FontPresets/"))) {
			File[] presets =  new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/FontPresets/")).listFiles();
			for(File x : presets) {
				HashMap<String, String> preset = new Gson().fromJson(FileUtil.readFile(SceneDesignV2Activity.this, x.getAbsolutePath()), new TypeToken<HashMap<String, String>>(){}.getType());
				resourceFontPreset.put(preset.get("presetName"), preset);
			}
		}
	}
	
	
	/**
	 * Writes the scene when ableSave is true: the full list to info.rbsi and the scene map alone
	 * to header.rbsh, then clears this scene's autosave entry. The parameters are the scene map,
	 * the base layer and the priority layer.
	 */
	private void _save(final HashMap<String, Object> sby, final LinearLayout Wau, final LinearLayout smb) {
		if (ableSave) {
			ArrayList<HashMap<String, Object>> saveData = new ArrayList<>();
			// Scene map first, then base-layer tags, then priority-layer tags: the order
			// _refreshRender and onBackPressed expect.
			saveData.add(sby);
			for (int _repeat539 = 0; _repeat539 < (int)(Wau.getChildCount()); _repeat539++) {
				saveData.add((HashMap<String, Object>) Wau.getChildAt(_repeat539).getTag());
			}
			for (int _repeat540 = 0; _repeat540 < (int)(smb.getChildCount()); _repeat540++) {
				saveData.add((HashMap<String, Object>) smb.getChildAt(_repeat540).getTag());
			}
			// Only save when the scene info entry is present
			boolean saveable = false;
			for (int _repeat542 = 0; _repeat542 < (int)(saveData.size()); _repeat542++) {
				if (saveData.get((int)_repeat542).get("dataType").equals("sceneInfo")) {
					saveable = true;
				}
			}
			// Without a map whose dataType is "sceneInfo" nothing is written and a notice is shown
			// instead.
			if (saveable) {
				// The list file is written first; both paths use the project and scene names from
				// the currentProject preferences.
				FileUtil.writeFile(getApplicationContext(),FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(currentProject.getString("currentProject:currentScene", "").concat("/info.rbsi"))))),new Gson().toJson(saveData));
				FileUtil.writeFile(getApplicationContext(),FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(currentProject.getString("currentProject:currentScene", "").concat("/header.rbsh"))))),new Gson().toJson(currentSceneMap));
				// The autosave key is "autoSave:" plus project and scene names joined by a colon,
				// e.g. "autoSave:demo:title"; a non-empty entry is removed once the scene files
				// are written.
				if (!Setting.getString("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "")))), "").equals("")) {
					Setting.edit().remove("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", ""))))).commit();
					_log("autoSave data is deleted. Any detected changes will be automatically saved into temporary file.");
				}
				// Confirms with the "Saved." toast.
				_createSnackBar(str_saved);
			}
			else {
				_createSnackBar("Current scene is corrupted; Please terminate Rabico Engine");
			}
		}
	}
	
	
	/**
	 * Appends a line "[HH:mm:ss] msg" to current_log, e.g. "[14:03:09] Rendering object:
	 * dataType=Text:title", and commits the whole log to the Setting preferences on each call.
	 */
	final void _log(final String msg) {
		Calendar calendar1 = Calendar.getInstance();
		current_log = current_log.concat("\n".concat(new SimpleDateFormat("[HH:mm:ss]").format(calendar1.getTime()).concat(" " + msg)));
		Setting.edit().putString("log", current_log).commit();
	}
	
	
	/**
	 * Shows the view's current x and y in layer pixels, rounded, and makes the badge visible; it
	 * shows the view position, not the stored positionX and positionY.
	 */
	public void showPositionDialog(View view) {
		widget_position_value.setText(String.valueOf((long)(Math.round(view.getX()))) + ", " + String.valueOf((long)(Math.round(view.getY()))));
		widget_position_linear.setAlpha((float)(1));
	}
	
	
	/**
	 * Hides the badge by alpha only, as initializeLogic does at start.
	 */
	public void dismissPositionDialog() {
		widget_position_linear.setAlpha((float)(0));
	}
	
	/**
	 * Offers two ways to set the scene background: the resource picker, whose answer is polled
	 * from preferences, or typed entry through editValue.
	 */
	public void setSceneBg() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(str_edit_selectmode);
		dialog.setPositiveButton(str_edit_selectmode_res, (_dialog, _which) -> {
			Intent Intent = new Intent();
			Intent.putExtra("PickMode",  "Image");
			Intent.setClass(getApplicationContext(),  ManageResourceV2Activity.class);
			// The flag is cleared before the picker starts, so an answer left from an earlier pick
			// is not taken for this one.
			Setting.edit().putString("ListeningRecieve", "").commit();
			startActivity(Intent);Timer timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Polls every 1 ms on the UI thread until the picker answers: "true"
							// with the image name in RecievedResource, or "false" when the user
							// backed out. The flag is cleared and the timer stopped.
							if (Setting.getString("ListeningRecieve", "").equals("true")) {
								// A picked image updates the map and the label; the layer's own
								// background is redrawn on the next _refreshRender.
								currentSceneMap.put("bg", Setting.getString("RecievedResource", ""));
								scene_background_value.setText(Setting.getString("RecievedResource", ""));
							}
							if (!Setting.getString("ListeningRecieve", "").equals("")) {
								Setting.edit().putString("ListeningRecieve", "").commit();
								
								timer.cancel();
							}
						}
					});
				}
			}, (long)0, (long)1);
			
			
		});
		// Typed entry goes through editValue in sceneBG mode, which rebuilds the scene when done.
		dialog.setNegativeButton(str_edit_selectmode_value, (_dialog, _which) -> editValue(null, currentSceneMap, "bg", "sceneBG", scene_background_value));
		dialog.create().show();
	}
	
	/**
	 * Rebuilds widgetList from both layers and gives the list view a new adapter. Each row holds
	 * the dataType split at its first colon, e.g. "Video:intro" gives type "Video" and name
	 * "intro".
	 */
	public void listWidgets() {
		widgetList = new ArrayList<>();
		// Priority-layer widgets are listed before base-layer ones.
		for (int i = 0; i < linearpriority.getChildCount() ; i++){
			final HashMap<String, Object> view1 = (HashMap<String, Object>) linearpriority.getChildAt(i).getTag();
			HashMap<String, Object> map = new HashMap<>();
			map.put("name", view1.get("dataType").toString().substring((int)(view1.get("dataType").toString().indexOf(":") + 1)));
			map.put("type", view1.get("dataType").toString().substring(0, view1.get("dataType").toString().indexOf(":")));
			widgetList.add(map);
		}
		for (int i = 0; i < linearprevrender.getChildCount() ; i++){
			final HashMap<String, Object> view1 = (HashMap<String, Object>) linearprevrender.getChildAt(i).getTag();
			HashMap<String, Object> map = new HashMap<>();
			map.put("name", view1.get("dataType").toString().substring((int)(view1.get("dataType").toString().indexOf(":") + 1)));
			map.put("type", view1.get("dataType").toString().substring(0, view1.get("dataType").toString().indexOf(":")));
			widgetList.add(map);
		}
		widget_list.setAdapter(new WidgetListAdapter(widgetList));
	}

    /**
     * Opens the property editor for one widget view. It works on a copy of the tag map: each field
     * edit writes into the copy and calls updateView, which also makes the copy the view's tag,
     * and closing the dialog sets the copy as the tag again. A folder page chooses a section, and
     * only the sections that fit the widget's type are offered.
     */
    public void editWidget(View view) {
        // Everything that builds the editor runs inside this try, so a missing key in the map
        // leads to the error dialog at the end instead of ending the activity.
        try {
            // Work on a copy of the widget's properties
            HashMap<String, Object> widgetMap = new Gson()
                    .fromJson(new Gson().toJson(view.getTag()), new TypeToken<HashMap<String, Object>>() {}.getType());
            // Density converts the dp margins, corner radius and elevations below to pixels.
            float density = getResources().getDisplayMetrics().density;
            String dataType = widgetMap.get("dataType").toString();
            String widgetType = dataType.substring(0, dataType.indexOf(":"));
            // The card starts a third of the display height down; e.g. a 2400 px high display
            // gives an 800 px spacer.
            int topPadding = Integer.parseInt(String.valueOf((long) (util.getDisplayHeightPixels(getApplicationContext())
                    / 3)));

            // Transparent window with no dimming, so the scene stays visible behind the card.
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            View propertyList = getLayoutInflater().inflate(R.layout.widget_list_v2, null);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.dimAmount = 0.0F;
            dialog.getWindow().setAttributes(attributes);

            // Layout: a root column holding a spacer and a rounded card; the card holds the
            // header, the folder page and a scroll view around the property list.
            LinearLayout card = new LinearLayout(this);
            LinearLayout root = new LinearLayout(this);
            LinearLayout spacer = new LinearLayout(this);
            spacer.setPadding(0, topPadding, 0, 0);
            root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            float margin = 8.0F * density;
            cardParams.leftMargin = Math.round(margin);
            cardParams.rightMargin = Math.round(margin);
            cardParams.topMargin = Math.round(margin);
            cardParams.bottomMargin = Math.round(margin);
            card.setLayoutParams(cardParams);
            root.addView(spacer);
            root.addView(card);
            root.setOrientation(LinearLayout.VERTICAL);

            ScrollView scroll = new ScrollView(this);
            GradientDrawable cardBackground = new GradientDrawable();
            cardBackground.setColor(Color.WHITE);
            cardBackground.setCornerRadius(density * 20.0F);
            card.setBackground(cardBackground);
            card.setElevation(6.0F * density);
            scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            View header = getLayoutInflater().inflate(R.layout.widget_name_bg, null);
            View folder = getLayoutInflater().inflate(R.layout.widgetproperty_folder, null);
            scroll.addView(propertyList);
            card.addView(header);
            card.addView(folder);
            card.addView(scroll);
            card.setOrientation(LinearLayout.VERTICAL);
            dialog.setView(root);
            header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            folder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The dialog opens on the folder page; the property list appears after a section is
            // chosen.
            folder.setVisibility(View.VISIBLE);
            propertyList.setVisibility(View.GONE);

            ImageView posIcon = (ImageView) folder.findViewById(R.id.posproperty_icon);
            TextView posTitle = (TextView) folder.findViewById(R.id.posproperty_title);
            ImageView textIcon = (ImageView) folder.findViewById(R.id.textproperty_icon);
            TextView textTitle = (TextView) folder.findViewById(R.id.textproperty_title);
            ImageView imageIcon = (ImageView) folder.findViewById(R.id.imgproperty_icon);
            TextView imageTitle = (TextView) folder.findViewById(R.id.imgproperty_title);
            ImageView videoIcon = (ImageView) folder.findViewById(R.id.vidproperty_icon);
            TextView videoTitle = (TextView) folder.findViewById(R.id.vidproperty_title);
            ImageView particleIcon = (ImageView) folder.findViewById(R.id.ptproperty_icon);
            TextView particleTitle = (TextView) folder.findViewById(R.id.ptproperty_title);
            ImageView eventIcon = (ImageView) folder.findViewById(R.id.eventproperty_icon);
            TextView eventTitle = (TextView) folder.findViewById(R.id.eventproperty_title);
            ImageView sliderIcon = (ImageView) folder.findViewById(R.id.sliderproperty_icon);
            TextView sliderTitle = (TextView) folder.findViewById(R.id.sliderproperty_title);

            LinearLayout widgetCollection = (LinearLayout) propertyList.findViewById(R.id.widget_collection);
            LinearLayout textCollection = (LinearLayout) propertyList.findViewById(R.id.text_collection);
            LinearLayout imageCollection = (LinearLayout) propertyList.findViewById(R.id.image_collection);
            LinearLayout videoCollection = (LinearLayout) propertyList.findViewById(R.id.video_collection);
            LinearLayout scriptCollection = (LinearLayout) propertyList.findViewById(R.id.script_collection);
            LinearLayout sliderCollection = (LinearLayout) propertyList.findViewById(R.id.slider_collection);

            ImageView infoIcon = (ImageView) header.findViewById(R.id.widgetinfo_icon);
            TextView infoType = (TextView) header.findViewById(R.id.widgetinfo_type);
            TextView infoValue = (TextView) header.findViewById(R.id.widgetinfo_value);
            ImageView deleteButton = (ImageView) header.findViewById(R.id.widget_delete);
            ImageView closeButton = (ImageView) header.findViewById(R.id.dialog_close);

            // The dialog is shown here, before the fields are filled; the filling below runs
            // before control returns to the UI loop, so the card first draws already filled.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.show();

            // Slide the card in from the bottom
            ObjectAnimator slideIn = new ObjectAnimator();
            slideIn.setTarget(card);
            slideIn.setPropertyName("translationY");
            slideIn.setFloatValues(util.getDisplayHeightPixels(this), 0.0F);
            slideIn.setDuration(300L);
            slideIn.setInterpolator(new DecelerateInterpolator());
            slideIn.start();

            TextView widthValue = (TextView) propertyList.findViewById(R.id.width_value);
            TextView heightValue = (TextView) propertyList.findViewById(R.id.height_value);
            Switch prioritySwitch = (Switch) propertyList.findViewById(R.id.priority_switch);
            TextView posXValue = (TextView) propertyList.findViewById(R.id.posx_value);
            TextView posYValue = (TextView) propertyList.findViewById(R.id.posy_value);
            TextView posZValue = (TextView) propertyList.findViewById(R.id.posz_value);
            TextView scaleXValue = (TextView) propertyList.findViewById(R.id.scalex_value);
            TextView scaleYValue = (TextView) propertyList.findViewById(R.id.scaley_value);
            TextView paddingValue = (TextView) propertyList.findViewById(R.id.padding_value);
            TextView rotateValue = (TextView) propertyList.findViewById(R.id.rotate_value);
            TextView alphaValue = (TextView) propertyList.findViewById(R.id.alpha_value);
            TextView bgColorValue = (TextView) propertyList.findViewById(R.id.bgcolor_value);
            TextView bgImageValue = (TextView) propertyList.findViewById(R.id.bgimage_value);
            TextView textValue = (TextView) propertyList.findViewById(R.id.text_value);
            TextView fontPresetValue = (TextView) propertyList.findViewById(R.id.fontpreset_value);
            TextView textSizeValue = (TextView) propertyList.findViewById(R.id.textsize_value);
            Switch boldSwitch = (Switch) propertyList.findViewById(R.id.textbold_switch);
            Switch italicSwitch = (Switch) propertyList.findViewById(R.id.textitalic_switch);
            Switch centerSwitch = (Switch) propertyList.findViewById(R.id.textcenter_switch);
            TextView textColorValue = (TextView) propertyList.findViewById(R.id.textcolor_value);
            TextView imageValue = (TextView) propertyList.findViewById(R.id.image_value);
            TextView imageModeValue = (TextView) propertyList.findViewById(R.id.imagemode_value);
            LinearLayout imageModeLinear = (LinearLayout) propertyList.findViewById(R.id.imagemode_linear);
            TextView videoValue = (TextView) propertyList.findViewById(R.id.video_value);
            TextView onVideoPlayValue = (TextView) propertyList.findViewById(R.id.onvideoplay_value);
            TextView onVideoFinishValue = (TextView) propertyList.findViewById(R.id.onvideofinish_value);
            TextView onClickValue = (TextView) propertyList.findViewById(R.id.onclick_value);
            TextView onTouchUpValue = (TextView) propertyList.findViewById(R.id.ontouchup_value);
            TextView onTouchDownValue = (TextView) propertyList.findViewById(R.id.ontouchdown_value);
            TextView tickWidthValue = (TextView) propertyList.findViewById(R.id.tickwidth_value);
            TextView tickHeightValue = (TextView) propertyList.findViewById(R.id.tickheight_value);
            TextView tickBgColorValue = (TextView) propertyList.findViewById(R.id.tickbgcolor_value);
            TextView tickBgImageValue = (TextView) propertyList.findViewById(R.id.tickbgimage_value);
            TextView onProgressChangeValue = (TextView) propertyList.findViewById(R.id.onprogresschange_value);

            TextView widthTitle = (TextView) propertyList.findViewById(R.id.width_title);
            TextView heightTitle = (TextView) propertyList.findViewById(R.id.height_title);
            TextView priorityTitle = (TextView) propertyList.findViewById(R.id.priority_title);
            TextView posXTitle = (TextView) propertyList.findViewById(R.id.posx_title);
            TextView posYTitle = (TextView) propertyList.findViewById(R.id.posy_title);
            TextView posZTitle = (TextView) propertyList.findViewById(R.id.posz_title);
            TextView scaleXTitle = (TextView) propertyList.findViewById(R.id.scalex_title);
            TextView scaleYTitle = (TextView) propertyList.findViewById(R.id.scaley_title);
            TextView paddingTitle = (TextView) propertyList.findViewById(R.id.padding_title);
            TextView rotateTitle = (TextView) propertyList.findViewById(R.id.rotate_title);
            TextView alphaTitle = (TextView) propertyList.findViewById(R.id.alpha_title);
            TextView bgColorTitle = (TextView) propertyList.findViewById(R.id.bgcolor_title);
            TextView bgImageTitle = (TextView) propertyList.findViewById(R.id.bgimage_title);
            TextView textTitleLabel = (TextView) propertyList.findViewById(R.id.text_title);
            TextView fontPresetTitle = (TextView) propertyList.findViewById(R.id.fontpreset_title);
            TextView textSizeTitle = (TextView) propertyList.findViewById(R.id.textsize_title);
            TextView textBoldTitle = (TextView) propertyList.findViewById(R.id.textbold_title);
            TextView textItalicTitle = (TextView) propertyList.findViewById(R.id.textitalic_title);
            TextView textCenterTitle = (TextView) propertyList.findViewById(R.id.textcenter_title);
            TextView textColorTitle = (TextView) propertyList.findViewById(R.id.textcolor_title);
            TextView imageTitleLabel = (TextView) propertyList.findViewById(R.id.image_title);
            TextView imageModeTitle = (TextView) propertyList.findViewById(R.id.imagemode_title);
            TextView videoTitleLabel = (TextView) propertyList.findViewById(R.id.video_title);
            TextView onVideoPlayTitle = (TextView) propertyList.findViewById(R.id.onvideoplay_title);
            TextView onVideoFinishTitle = (TextView) propertyList.findViewById(R.id.onvideofinish_title);
            TextView onClickTitle = (TextView) propertyList.findViewById(R.id.onclick_title);
            TextView onTouchUpTitle = (TextView) propertyList.findViewById(R.id.ontouchup_title);
            TextView onTouchDownTitle = (TextView) propertyList.findViewById(R.id.ontouchdown_title);
            TextView tickWidthTitle = (TextView) propertyList.findViewById(R.id.tickwidth_title);
            TextView tickHeightTitle = (TextView) propertyList.findViewById(R.id.tickheight_title);
            TextView tickBgColorTitle = (TextView) propertyList.findViewById(R.id.tickbgcolor_title);
            TextView tickBgImageTitle = (TextView) propertyList.findViewById(R.id.tickbgimage_title);
            TextView onProgressChangeTitle = (TextView) propertyList.findViewById(R.id.onprogresschange_title);
            ImageView onProgressChangeIcon = (ImageView) propertyList.findViewById(R.id.onprogresschange_icon);
            TextView goBackTitle = (TextView) propertyList.findViewById(R.id.goback_title);

            // Rounded pill background shared by all value fields
            GradientDrawable pillBackground = new GradientDrawable();
            pillBackground.setColor(Color.WHITE);
            pillBackground.setCornerRadius(1000.0F);
            float pillElevation = density * 4.0F;
            TextView[] valueFields = {
                    widthValue, heightValue, posXValue, posYValue, posZValue, scaleXValue, scaleYValue,
                    paddingValue, rotateValue, alphaValue, bgColorValue, bgImageValue, textValue,
                    fontPresetValue, textSizeValue, textColorValue, imageValue, imageModeValue, videoValue,
                    onVideoPlayValue, onVideoFinishValue, onClickValue, onTouchUpValue, onTouchDownValue,
                    tickWidthValue, tickHeightValue, tickBgColorValue, tickBgImageValue, onProgressChangeValue
            };
            for (TextView field : valueFields) {
                field.setBackground(pillBackground);
                field.setElevation(pillElevation);
            }

            // Folder entries open the property list with only their section shown
            View.OnClickListener showWidgetSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.VISIBLE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.GONE);
            };
            posIcon.setOnClickListener(showWidgetSection);
            posTitle.setOnClickListener(showWidgetSection);

            View.OnClickListener showTextSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.VISIBLE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.GONE);
            };
            textIcon.setOnClickListener(showTextSection);
            textTitle.setOnClickListener(showTextSection);

            View.OnClickListener showImageSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.VISIBLE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.GONE);
            };
            imageIcon.setOnClickListener(showImageSection);
            imageTitle.setOnClickListener(showImageSection);

            View.OnClickListener showVideoSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.VISIBLE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.GONE);
            };
            videoIcon.setOnClickListener(showVideoSection);
            videoTitle.setOnClickListener(showVideoSection);

            View.OnClickListener showParticleSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.GONE);
            };
            particleIcon.setOnClickListener(showParticleSection);
            particleTitle.setOnClickListener(showParticleSection);

            View.OnClickListener showEventSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.VISIBLE);
                sliderCollection.setVisibility(View.GONE);
            };
            eventIcon.setOnClickListener(showEventSection);
            eventTitle.setOnClickListener(showEventSection);

            View.OnClickListener showSliderSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.VISIBLE);
            };
            sliderIcon.setOnClickListener(showSliderSection);
            sliderTitle.setOnClickListener(showSliderSection);

            // Back returns from the property list to the folder; all keys are consumed
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    folder.setVisibility(View.VISIBLE);
                    propertyList.setVisibility(View.GONE);
                }
                return true;
            });

            // Width and height accept unsigned whole numbers from the keyboard; the value is
            // stored as the typed text.
            widthValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "width", widthValue, "text", InputType.TYPE_CLASS_NUMBER));
            heightValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "height", heightValue, "text", InputType.TYPE_CLASS_NUMBER));
            // Changing priority moves the view to the other layer, which updateView cannot do.
            // updateView first makes widgetMap the tag, so the list built from the tags carries
            // the new value, and _refreshRender then rebuilds every view.
            prioritySwitch.setOnClickListener(v -> {
                if (prioritySwitch.isChecked()) {
                    widgetMap.put("priority", "true");
                } else {
                    widgetMap.put("priority", "false");
                }
                updateView(view, widgetMap);
                ArrayList<HashMap<String, Object>> renderList = new ArrayList<>();
                renderList.add(currentSceneMap);
                for (int i = 0; i < linearprevrender.getChildCount(); i++) {
                    renderList.add((HashMap<String, Object>) linearprevrender.getChildAt(i).getTag());
                }
                for (int i = 0; i < linearpriority.getChildCount(); i++) {
                    renderList.add((HashMap<String, Object>) linearpriority.getChildAt(i).getTag());
                }
                _refreshRender(renderList);
                // The rebuild replaces this view, so the editor and the option panel are closed.
                dialog.cancel();
                widget_item_option_close.performClick();
            });
            // Position fields allow a sign; the scale and alpha fields below also allow decimals.
            posXValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "positionX", posXValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
            posYValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "positionY", posYValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
            posZValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "positionZ", posZValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
            scaleXValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "scaleX", scaleXValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL));
            scaleYValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "scaleY", scaleYValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL));
            // Padding opens the four-field editor, which reads the current JSON from the label.
            paddingValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "padding", paddingValue, "padding", 0));
            rotateValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "rotate", rotateValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
            alphaValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "alpha", alphaValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
            // Image values open the pick-mode chooser: resource picker or typed text.
            bgImageValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "bgImage", bgImageValue, "image", 0));
            // Colours open the ARGB picker on this key's JSON value.
            bgColorValue.setOnClickListener(v -> editValue(view, widgetMap, "bgColor", "color", bgColorValue));
            onClickValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onClick", onClickValue, "text", InputType.TYPE_CLASS_TEXT));
            onTouchDownValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onTouchDown", onTouchDownValue, "text", InputType.TYPE_CLASS_TEXT));
            onTouchUpValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onTouchUp", onTouchUpValue, "text", InputType.TYPE_CLASS_TEXT));
            textValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "text", textValue, "text", InputType.TYPE_CLASS_TEXT));
            fontPresetValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "fontPreset", fontPresetValue, "fontpreset", InputType.TYPE_CLASS_TEXT));
            boldSwitch.setOnClickListener(v -> {
                if (boldSwitch.isChecked()) {
                    widgetMap.put("textBold", "true");
                } else {
                    widgetMap.put("textBold", "false");
                }
                updateView(view, widgetMap);
            });
            italicSwitch.setOnClickListener(v -> {
                if (italicSwitch.isChecked()) {
                    widgetMap.put("textItalic", "true");
                } else {
                    widgetMap.put("textItalic", "false");
                }
                updateView(view, widgetMap);
            });
            centerSwitch.setOnClickListener(v -> {
                if (centerSwitch.isChecked()) {
                    widgetMap.put("alignCenter", "true");
                } else {
                    widgetMap.put("alignCenter", "false");
                }
                updateView(view, widgetMap);
            });
            textColorValue.setOnClickListener(v -> editValue(view, widgetMap, "textColor", "color", textColorValue));
            textSizeValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "textSize", textSizeValue, "text", InputType.TYPE_CLASS_NUMBER));
            imageValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "image", imageValue, "image", 0));
            imageModeValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "imageType", imageModeValue, "imageType", 0));
            videoValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "video", videoValue, "video", 0));
            onVideoPlayValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onVideoPlay", onVideoPlayValue, "text", InputType.TYPE_CLASS_TEXT));
            onVideoFinishValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onVideoFinish", onVideoFinishValue, "text", InputType.TYPE_CLASS_TEXT));
            tickWidthValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "widthTick", tickWidthValue, "text", InputType.TYPE_CLASS_NUMBER));
            tickHeightValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "heightTick", tickHeightValue, "text", InputType.TYPE_CLASS_NUMBER));
            tickBgImageValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "bgImageTick", tickBgImageValue, "image", 0));
            tickBgColorValue.setOnClickListener(v -> editValue(view, widgetMap, "bgColorTick", "color", tickBgColorValue));
            // Switches store the change script under onValueChange and sliders under
            // onProgressChange; both share the same field.
            if (widgetType.equals("Switch")) {
                onProgressChangeValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onValueChange", onProgressChangeValue, "text",
                        InputType.TYPE_CLASS_TEXT));
            }
            if (widgetType.equals("Slider")) {
                onProgressChangeValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onProgressChange", onProgressChangeValue, "text",
                        InputType.TYPE_CLASS_TEXT));
            }

            // Delete asks for confirmation first; the cancel button only closes the question.
            deleteButton.setOnClickListener(v -> {
                AlertDialog.Builder confirm = new AlertDialog.Builder(this);
                confirm.setTitle(str_widget_delete_title);
                confirm.setMessage(str_widget_delete_cont);
                confirm.setPositiveButton(str_widget_delete_yes, (dialogInterface, which) -> {
                    // Shift every widget that follows the deleted one by its height
                    boolean found = false;
                    // The deleted widget is found among its layer's children by equal
                    // dataType, so this loop has to run before removeView; after removal it would
                    // never match and nothing would shift. Children before the match keep their
                    // position, and so does the match itself. Every later child moves by the
                    // deleted widget's height, e.g. a height of "120.0" adds 120 px to its Y. If
                    // two children share a dataType, shifting starts after the first of them.
                    LinearLayout layer = (LinearLayout) view.getParent();
                    for (int i = 0; i < layer.getChildCount(); i++) {
                        View child = layer.getChildAt(i);
                        if (((HashMap<String, Object>) child.getTag()).get("dataType")
                                .equals(widgetMap.get("dataType"))) {
                            found = true;
                        } else if (found) {
                            child.setY(child.getY() + Float.parseFloat(widgetMap.get("height").toString()));
                            _updatePosition(child, child.getX(), child.getY());
                        }
                    }
                    // Removal comes after the shifting loop; then the editor closes, the list
                    // refreshes and the option bar slides away.
                    layer.removeView(view);
                    dialog.cancel();
                    listWidgets();
                    int displayWidthPixels = util.getDisplayWidthPixels(this);
                    ObjectAnimator slideOut = new ObjectAnimator();
                    slideOut.setTarget(widget_item_option_linear);
                    slideOut.setFloatValues(displayWidthPixels);
                    slideOut.setPropertyName("translationX");
                    slideOut.setDuration(300L);
                    slideOut.start();
                });
                confirm.setNegativeButton(str_edit_cancel, (dialogInterface, which) -> {});
                confirm.setIcon(R.drawable.ic_error_black);
                confirm.create().show();
            });
            // cancel fires the cancel and dismiss listeners, which also store widgetMap as the
            // tag.
            closeButton.setOnClickListener(v -> {
                dialog.cancel();
                view.setTag(widgetMap);
            });

            String widgetName = widgetMap.get("dataType").toString();
            // The header shows the name part after the first colon.
            infoValue.setText(widgetName.substring(widgetName.indexOf(":") + 1));

            // The per-type blocks show the matching folder entries and fill the values from
            // widgetMap. Position Y shows the view's rounded getY, its place in the layer, while X
            // shows the stored positionX; a typed Y is converted back by the positionY branch of
            // showEditTextDialog.
            if (widgetType.equals("Text")) {
                infoIcon.setImageResource(R.drawable.ic_text_format_black);
                infoType.setText(str_widgettype_text);
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.VISIBLE);
                textTitle.setVisibility(View.VISIBLE);
                imageIcon.setVisibility(View.GONE);
                imageTitle.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.VISIBLE);
                eventTitle.setVisibility(View.VISIBLE);
                sliderIcon.setVisibility(View.GONE);
                sliderTitle.setVisibility(View.GONE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                // Without a priority key the switch keeps the state it has in the layout.
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                textValue.setText(widgetMap.get("text").toString());
                // Shows "none" unless the map has a fontPreset.
                fontPresetValue.setText("none");
                if (widgetMap.containsKey("fontPreset")) {
                    fontPresetValue.setText(widgetMap.get("fontPreset").toString());
                }
                textColorValue.setText(widgetMap.get("textColor").toString());
                textSizeValue.setText(widgetMap.get("textSize").toString());
                if (widgetMap.get("textBold").toString().equals("true")) {
                    boldSwitch.setChecked(true);
                } else {
                    boldSwitch.setChecked(false);
                }
                if (widgetMap.get("textItalic").toString().equals("true")) {
                    italicSwitch.setChecked(true);
                } else {
                    italicSwitch.setChecked(false);
                }
                // A map without alignCenter throws on toString; the catch adds the key as "false",
                // sets top-left gravity and unchecks the switch, so the key is present from then
                // on.
                try {
                    if (widgetMap.get("alignCenter").toString().equals("true")) {
                        centerSwitch.setChecked(true);
                    } else {
                        centerSwitch.setChecked(false);
                    }
                } catch (Exception e) {
                    // Older widgets have no alignCenter entry
                    widgetMap.put("alignCenter", "false");
                    ((TextView) view).setGravity(Gravity.TOP | Gravity.LEFT);
                    centerSwitch.setChecked(false);
                }
                onClickValue.setText(widgetMap.get("onClick").toString());
                onTouchDownValue.setText(widgetMap.get("onTouchDown").toString());
                onTouchUpValue.setText(widgetMap.get("onTouchUp").toString());
            }
            // Image widgets show the image and image-mode fields in place of the text section.
            if (widgetType.equals("Image")) {
                infoIcon.setImageResource(R.drawable.ic_image_black);
                infoType.setText(str_widgettype_image);
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.VISIBLE);
                imageTitle.setVisibility(View.VISIBLE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.VISIBLE);
                eventTitle.setVisibility(View.VISIBLE);
                sliderIcon.setVisibility(View.GONE);
                sliderTitle.setVisibility(View.GONE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                imageValue.setText(widgetMap.get("image").toString());
                imageModeValue.setText(widgetMap.get("imageType").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                onClickValue.setText(widgetMap.get("onClick").toString());
                onTouchDownValue.setText(widgetMap.get("onTouchDown").toString());
                onTouchUpValue.setText(widgetMap.get("onTouchUp").toString());
            }
            // Video widgets show the video file and the play and finish scripts.
            if (widgetType.equals("Video")) {
                infoIcon.setImageResource(R.drawable.ic_videocam_black);
                infoType.setText(str_widgettype_video);
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.GONE);
                imageTitle.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
                videoTitle.setVisibility(View.VISIBLE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.VISIBLE);
                eventTitle.setVisibility(View.VISIBLE);
                sliderIcon.setVisibility(View.GONE);
                sliderTitle.setVisibility(View.GONE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                videoValue.setText(widgetMap.get("video").toString());
                onVideoPlayValue.setText(widgetMap.get("onVideoPlay").toString());
                onVideoFinishValue.setText(widgetMap.get("onVideoFinish").toString());
                onClickValue.setText(widgetMap.get("onClick").toString());
                onTouchDownValue.setText(widgetMap.get("onTouchDown").toString());
                onTouchUpValue.setText(widgetMap.get("onTouchUp").toString());
            }
            if (widgetType.equals("GIF")) {
                infoIcon.setImageResource(R.drawable.ic_collections_black);
                infoType.setText(str_widgettype_gif);
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.VISIBLE);
                imageTitle.setVisibility(View.VISIBLE);
                // GIF widgets reuse the image section but hide the image-mode row, since
                // renderWidget applies no scale mode to GIFView.
                imageModeLinear.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.VISIBLE);
                eventTitle.setVisibility(View.VISIBLE);
                sliderIcon.setVisibility(View.GONE);
                sliderTitle.setVisibility(View.GONE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                imageValue.setText(widgetMap.get("image").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                onClickValue.setText(widgetMap.get("onClick").toString());
                onTouchDownValue.setText(widgetMap.get("onTouchDown").toString());
                onTouchUpValue.setText(widgetMap.get("onTouchUp").toString());
            }
            // Particle maps get the particle folder entry and no events entry.
            if (widgetType.equals("Particle")) {
                infoIcon.setImageResource(R.drawable.ic_blur_on_black);
                infoType.setText("Particle");
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.GONE);
                imageTitle.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.VISIBLE);
                particleTitle.setVisibility(View.VISIBLE);
                eventIcon.setVisibility(View.GONE);
                eventTitle.setVisibility(View.GONE);
                sliderIcon.setVisibility(View.GONE);
                sliderTitle.setVisibility(View.GONE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                imageValue.setText(widgetMap.get("image").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                onClickValue.setText(widgetMap.get("onClick").toString());
                onTouchDownValue.setText(widgetMap.get("onTouchDown").toString());
                onTouchUpValue.setText(widgetMap.get("onTouchUp").toString());
            }
            // Sliders use one section for tick size, tick background and the change script,
            // retitled here.
            if (widgetType.equals("Slider")) {
                infoIcon.setImageResource(R.drawable.baseline_linear_scale_black_48dp);
                infoType.setText("Slider");
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.GONE);
                imageTitle.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.GONE);
                eventTitle.setVisibility(View.GONE);
                sliderIcon.setVisibility(View.VISIBLE);
                sliderTitle.setVisibility(View.VISIBLE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                tickWidthValue.setText(widgetMap.get("widthTick").toString());
                tickHeightValue.setText(widgetMap.get("heightTick").toString());
                tickBgColorValue.setText(widgetMap.get("bgColorTick").toString());
                tickBgImageValue.setText(widgetMap.get("bgImageTick").toString());
                onProgressChangeValue.setText(widgetMap.get("onProgressChange").toString());
                sliderIcon.setImageResource(R.drawable.baseline_linear_scale_black_48dp);
                sliderTitle.setText("Slider Property");
            }
            // Switches use the same section with their own icon and title and the onValueChange
            // script.
            if (widgetType.equals("Switch")) {
                infoIcon.setImageResource(R.drawable.baseline_toggle_on_black_48dp);
                infoType.setText("Switch");
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.GONE);
                imageTitle.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.GONE);
                eventTitle.setVisibility(View.GONE);
                sliderIcon.setVisibility(View.VISIBLE);
                sliderTitle.setVisibility(View.VISIBLE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                tickWidthValue.setText(widgetMap.get("widthTick").toString());
                tickHeightValue.setText(widgetMap.get("heightTick").toString());
                tickBgColorValue.setText(widgetMap.get("bgColorTick").toString());
                tickBgImageValue.setText(widgetMap.get("bgImageTick").toString());
                onProgressChangeValue.setText(widgetMap.get("onValueChange").toString());
                sliderIcon.setImageResource(R.drawable.baseline_toggle_on_black_48dp);
                sliderTitle.setText("Switch Property");
            }

            // Only the name is edited here; the rename keeps the "Type:" prefix of the old dataType.
            infoValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "dataType", infoValue, "text", InputType.TYPE_CLASS_TEXT));
            // The main screen content hides while the editor shows and returns on dismiss or
            // cancel; both also store widgetMap as the view's tag.
            dialog.setOnShowListener(dialogInterface -> wt.setVisibility(View.GONE));
            dialog.setOnDismissListener(dialogInterface -> {
                wt.setVisibility(View.VISIBLE);
                view.setTag(widgetMap);
            });
            dialog.setOnCancelListener(dialogInterface -> {
                wt.setVisibility(View.VISIBLE);
                view.setTag(widgetMap);
            });
            wt.setVisibility(View.GONE);

            // Section and field titles come from the str_ fields set by _setLanguage.
            posTitle.setText(str_property_widget);
            textTitle.setText(str_property_text);
            imageTitle.setText(str_property_image);
            videoTitle.setText(str_property_video);
            eventTitle.setText(str_property_event);
            widthTitle.setText(str_value_width);
            heightTitle.setText(str_value_height);
            scaleXTitle.setText(str_value_scalex);
            scaleYTitle.setText(str_value_scaley);
            paddingTitle.setText(str_value_padding);
            posXTitle.setText(str_value_positionx);
            posYTitle.setText(str_value_positiony);
            posZTitle.setText(str_value_positionz);
            rotateTitle.setText(str_value_rotate);
            alphaTitle.setText(str_value_alpha);
            bgImageTitle.setText(str_value_bgimg);
            bgColorTitle.setText(str_value_bgcolor);
            textTitleLabel.setText(str_value_text);
            textSizeTitle.setText(str_value_size);
            textBoldTitle.setText(str_value_bold);
            textItalicTitle.setText(str_value_italic);
            textCenterTitle.setText(str_value_center);
            textColorTitle.setText(str_value_textcolor);
            imageTitleLabel.setText(str_value_image);
            imageModeTitle.setText(str_value_imagemode);
            videoTitleLabel.setText(str_value_video);
            onVideoPlayTitle.setText(str_value_onplay);
            onVideoFinishTitle.setText(str_value_onfinish);
            onClickTitle.setText(str_value_onclick);
            onTouchDownTitle.setText(str_value_ontouchdown);
            onTouchUpTitle.setText(str_value_ontouchup);
            goBackTitle.setText(str_editwidget_info);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            // Any exception while building the editor, such as a missing key, shows its text in a
            // dialog.
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Failed to load widget property");
            builder.setMessage("There was an error while loading widget property. Error Log: " + e.toString());
            builder.setPositiveButton("Delete widget", (dialogInterface, which) -> {});
            builder.setNeutralButton("Ignore", (dialogInterface, which) -> {});
            builder.create().show();
        }
    }

	
	/**
	 * Edits one key of a widget map through a dialog chosen by mode: "text" for typed values;
	 * "fontpreset", "image", "sound" and "video" for a choice between the resource picker and
	 * typed text; "padding" for four edge values; "imageType" for a scale mode. Each path writes
	 * the key, updates the label and calls updateView; any other mode shows nothing.
	 */
	private void showEditTextDialog(final View target, final HashMap<String, Object> properties, final String key, final TextView valueView, String mode, int inputType) {
		if (mode.equals("text")) {
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			LinearLayout root = new LinearLayout(SceneDesignV2Activity.this);
			LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			root.setLayoutParams(rootParam);
			root.setOrientation(LinearLayout.VERTICAL);
			
			final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			
			// Grey field with 24 dp margins, filled below from the label's current text.
			final EditText edittext = new EditText(SceneDesignV2Activity.this);
			final LinearLayout.LayoutParams edittextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			edittextParam.topMargin = Math.round(24*displayMetrics.density);
			edittextParam.leftMargin = Math.round(24*displayMetrics.density);
			edittextParam.rightMargin = Math.round(24*displayMetrics.density);
			edittext.setTextColor(Color.BLACK);
			edittext.setLayoutParams(edittextParam);
			edittext.setBackgroundColor(Color.parseColor("#E0E0E0"));
			root.addView(edittext);
			
			builder.setView(root);
			builder.setCancelable(true);
			// The caller's input type picks the keyboard, e.g. signed numbers for positions.
			edittext.setInputType(inputType);
			builder.setPositiveButton(str_edit_done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Renaming changes what the option bar and list show, so the list is
						// rebuilt, the selection cleared and the option bar slid away.
						if (key.equals("dataType")) {
							// The kind is kept from the old dataType ("Text:old" renamed to new
							// gives "Text:new"), as the view class cannot tell GIF from Image or
							// name a Video's wrapper.
							String dataType = properties.get(key).toString().substring(0, properties.get(key).toString().indexOf(":"));
							properties.put(key, dataType + ":" + edittext.getText().toString());
							
							updateView(target, properties);
							valueView.setText(edittext.getText());
							hideSoftKeyboard(SceneDesignV2Activity.this, edittext);
							listWidgets();
							
							currentSelectedView = null;
							int displayMetrics = util.getDisplayWidthPixels(SceneDesignV2Activity.this);
							ObjectAnimator animation = new ObjectAnimator();
							animation.setTarget((Object)widget_item_option_linear);
							animation.setFloatValues(displayMetrics);
							animation.setPropertyName("translationX");
							animation.setDuration(300);
							animation.start();
							
							
					}else if(key.equals("positionY")){
						// The stored value is relative to the widgets laid out above this one
						float value = 0;
						// The target's tag, read before updateView replaces it.
						HashMap current = (HashMap)target.getTag();
						// Adds up the heights of the children of the target's own layer that come
						// before it, as _updatePosition does. Heights are zero before layout.
						LinearLayout layer = target.getParent() == linearpriority ? linearpriority : linearprevrender;
						for(int i=0;i<layer.getChildCount();){
							if(((HashMap)layer.getChildAt(i).getTag()).get("dataType").equals(current.get("dataType"))){break;}
							value += layer.getChildAt(i).getHeight();
							i++;
						}
						
						// The typed value is the place in the layer, the stored one is relative to
						// the slot, e.g. 300 typed with heights 100 and 50 above stores 150.
						// String.valueOf of the float gives "150.0", which the float parsing in
						// updateView reads back.
						properties.put(key, String.valueOf(Integer.parseInt(edittext.getText().toString()) - value));
						updateView(target, properties);
						valueView.setText(edittext.getText());
						hideSoftKeyboard(SceneDesignV2Activity.this, edittext);
					}else{
						// Other keys store the text exactly as typed; updateView parses it when it
						// applies the map.
						properties.put(key, edittext.getText().toString());
						updateView(target, properties);
						valueView.setText(edittext.getText());
						hideSoftKeyboard(SceneDesignV2Activity.this, edittext);
					}
				}
			});
			builder.setNegativeButton(str_edit_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						hideSoftKeyboard(SceneDesignV2Activity.this, edittext);
					}
				});
			builder.setIcon(R.drawable.ic_create_black);
			// Filled from the label's text once the buttons are set up.
			edittext.setText(valueView.getText());
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
		}else if (mode.equals("fontpreset")){
			
			
			// Font presets: pick one in the resource screen or type a name.
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			builder.setTitle(str_edit_selectmode);
			builder.setPositiveButton(str_edit_selectmode_res, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("PickMode", "FontPreset");
						intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
						// Clears the answer flag before opening the picker.
						Setting.edit().putString("ListeningRecieve", "").commit();
						startActivity(intent);
						final Timer timer = new Timer();
						// Poll until the resource picker hands back its selection
						timer.scheduleAtFixedRate(new TimerTask(){
								@Override
								public void run() {
									// The picker answers through Setting:
									// ListeningRecieve "true" with the name in
									// RecievedResource, or "false" when the user backed out.
									if(!Setting.getString("ListeningRecieve", "").equals("")){
										final String picked = Setting.getString("ListeningRecieve", "").equals("true") ? Setting.getString("RecievedResource", "") : null;
										// Clears the flag before cancelling, so each
										// selection is consumed exactly once.
										Setting.edit().putString("ListeningRecieve", "").commit();
										timer.cancel();
										runOnUiThread(new Runnable(){
												@Override
												public void run() {
													// A back-out from the picker leaves the label and
													// map unchanged.
													if (picked == null) return;
													String location = picked;
													valueView.setText(location);
													properties.put(key, location);
													updateView(target, properties);
												}
											});
									}
								}}, 0,1);
								
						
					}
				});
			builder.setNegativeButton(str_edit_selectmode_value, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Input type 1 is InputType.TYPE_CLASS_TEXT, a plain text keyboard for the
						// name.
						showEditTextDialog(target, properties, key, valueView, "text", 1);
					}

					
				});
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
		}else if (mode.equals("image")){
			// Images use the same picker protocol with PickMode "Image".
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			builder.setTitle(str_edit_selectmode);
			builder.setPositiveButton(str_edit_selectmode_res, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("PickMode", "Image");
						intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
						Setting.edit().putString("ListeningRecieve", "").commit();
						startActivity(intent);
						final Timer timer = new Timer();
						// Poll until the resource picker hands back its selection
						timer.scheduleAtFixedRate(new TimerTask(){
								@Override
								public void run() {
									// The picker answers through Setting:
									// ListeningRecieve "true" with the name in
									// RecievedResource, or "false" when the user backed out.
									if(!Setting.getString("ListeningRecieve", "").equals("")){
										final String picked = Setting.getString("ListeningRecieve", "").equals("true") ? Setting.getString("RecievedResource", "") : null;
										Setting.edit().putString("ListeningRecieve", "").commit();
										timer.cancel();
										runOnUiThread(new Runnable(){
												@Override
												public void run() {
													if (picked == null) return;
													String location = picked;
													valueView.setText(location);
													properties.put(key, location);
													updateView(target, properties);
												}
											});
									}
								}}, 0,1);
								
					}
				});
			builder.setNegativeButton(str_edit_selectmode_value, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showEditTextDialog(target, properties, key, valueView, "text", 1);
					}

					
				});
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
		}else if (mode.equals("sound")){
			
			// Sounds use the same protocol with PickMode "Sound".
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			builder.setTitle(str_edit_selectmode);
			builder.setPositiveButton(str_edit_selectmode_res, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("PickMode", "Sound");
						intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
						Setting.edit().putString("ListeningRecieve", "").commit();
						startActivity(intent);
						final Timer timer = new Timer();
						// Poll until the resource picker hands back its selection
						timer.scheduleAtFixedRate(new TimerTask(){
								@Override
								public void run() {
									// The picker answers through Setting:
									// ListeningRecieve "true" with the name in
									// RecievedResource, or "false" when the user backed out.
									if(!Setting.getString("ListeningRecieve", "").equals("")){
										final String picked = Setting.getString("ListeningRecieve", "").equals("true") ? Setting.getString("RecievedResource", "") : null;
										Setting.edit().putString("ListeningRecieve", "").commit();
										timer.cancel();
										runOnUiThread(new Runnable(){
												@Override
												public void run() {
													if (picked == null) return;
													String location = picked;
													valueView.setText(location);
													properties.put(key, location);
													updateView(target, properties);
												}
											});
									}
								}}, 0,1);
								
					}
				});
			builder.setNegativeButton(str_edit_selectmode_value, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showEditTextDialog(target, properties, key, valueView, "text", 1);
					}

					
				});
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
		}else if (mode.equals("video")){
			// Videos use the same protocol with PickMode "Video".
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			builder.setTitle(str_edit_selectmode);
			builder.setPositiveButton(str_edit_selectmode_res, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("PickMode", "Video");
						intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
						Setting.edit().putString("ListeningRecieve", "").commit();
						startActivity(intent);
						final Timer timer = new Timer();
						// Poll until the resource picker hands back its selection
						timer.scheduleAtFixedRate(new TimerTask(){
								@Override
								public void run() {
									// The picker answers through Setting:
									// ListeningRecieve "true" with the name in
									// RecievedResource, or "false" when the user backed out.
									if(!Setting.getString("ListeningRecieve", "").equals("")){
										final String picked = Setting.getString("ListeningRecieve", "").equals("true") ? Setting.getString("RecievedResource", "") : null;
										Setting.edit().putString("ListeningRecieve", "").commit();
										timer.cancel();
										runOnUiThread(new Runnable(){
												@Override
												public void run() {
													if (picked == null) return;
													String location = picked;
													valueView.setText(location);
													properties.put(key, location);
													updateView(target, properties);
												}
											});
									}
								}}, 0,1);
								
					}
				});
			builder.setNegativeButton(str_edit_selectmode_value, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showEditTextDialog(target, properties, key, valueView, "text", 1);
					}

					
				});
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
		}else if (mode.equals("padding")){
			// Padding: four number fields, one per edge, checked for emptiness as they change.
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			builder.setTitle(str_edit_padding);
			builder.setMessage(str_edit_number_noneg_nodes);
			// The current padding is read back from the label, which holds the JSON text, e.g.
			// {"t":"0","b":"0","l":"5","r":"5"}.
			final HashMap<String, Object> arg = new Gson().fromJson(valueView.getText().toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			LinearLayout root = new LinearLayout(SceneDesignV2Activity.this);
			LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			root.setLayoutParams(rootParam);
			root.setOrientation(LinearLayout.VERTICAL);
			
			
			final EditText et1t = new EditText(SceneDesignV2Activity.this);
			final LinearLayout.LayoutParams edittextParam1t = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			et1t.setLayoutParams(edittextParam1t);
			root.addView(et1t);
			
			builder.setView(root);
			builder.setCancelable(true);
			et1t.setHint(str_edit_padding_top);
			et1t.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			
			final EditText et1b = new EditText(SceneDesignV2Activity.this);
			final LinearLayout.LayoutParams edittextParam1b = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			et1b.setLayoutParams(edittextParam1b);
			root.addView(et1b);
			
			builder.setView(root);
			builder.setCancelable(true);
			et1b.setHint(str_edit_padding_bottom);
			et1b.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			
			EditText et1l = new EditText(SceneDesignV2Activity.this);
			final EditText et1l_final = et1l;
			final LinearLayout.LayoutParams edittextParam1l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			et1l.setLayoutParams(edittextParam1l);
			root.addView(et1l);
			
			builder.setView(root);
			builder.setCancelable(true);
			et1l.setHint(str_edit_padding_left);
			et1l.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			
			EditText et1r = new EditText(SceneDesignV2Activity.this);
			final EditText et1r_final = et1r;
			final LinearLayout.LayoutParams edittextParam1r = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			et1r.setLayoutParams(edittextParam1r);
			root.addView(et1r);
			
			builder.setView(root);
			builder.setCancelable(true);
			et1r.setHint(str_edit_padding_right);
			et1r.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			// One-element arrays let the watchers change flags that the Done handler reads, since
			// inner classes capture only final variables.
			final boolean[] ableEditPaddingT = new boolean[]{false};
			final boolean[] ableEditPaddingB = new boolean[]{false};
			final boolean[] ableEditPaddingL = new boolean[]{false};
			final boolean[] ableEditPaddingR = new boolean[]{false};
			
			
			et1t.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
						
					}

					@Override
					public void onTextChanged(CharSequence sequence, int start, int before, int count) {
						// An empty field turns red and blocks Done; any text turns it grey again.
						if(sequence.toString().equals("")){
						et1t.setBackgroundColor(Color.parseColor("#EE9191"));
						ableEditPaddingT[0] = false;}
						else{
						et1t.setBackgroundColor(Color.parseColor("#E0E0E0"));
							ableEditPaddingT[0] = true;
						}
					}

					@Override
					public void afterTextChanged(Editable editable) {
						
					}
				});
			et1b.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
						
					}

					@Override
					public void onTextChanged(CharSequence sequence, int start, int before, int count) {
						if(sequence.toString().equals("")){
							et1b.setBackgroundColor(Color.parseColor("#EE9191"));
							ableEditPaddingB[0] = false;}
						else{
							et1b.setBackgroundColor(Color.parseColor("#E0E0E0"));
							ableEditPaddingB[0] = true;
						}
					}

					@Override
					public void afterTextChanged(Editable editable) {
						
					}
				});
			et1l.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
						
					}

					@Override
					public void onTextChanged(CharSequence sequence, int start, int before, int count) {
						if(sequence.toString().equals("")){
							et1l_final.setBackgroundColor(Color.parseColor("#EE9191"));
							ableEditPaddingL[0] = false;}
						else{
							et1l_final.setBackgroundColor(Color.parseColor("#E0E0E0"));
							ableEditPaddingL[0] = true;
						}
					}

					@Override
					public void afterTextChanged(Editable editable) {
						
					}
				});
			et1r.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
						
					}

					@Override
					public void onTextChanged(CharSequence sequence, int start, int before, int count) {
						if(sequence.toString().equals("")){
							et1r_final.setBackgroundColor(Color.parseColor("#EE9191"));
							ableEditPaddingR[0] = false;}
						else{
							et1r_final.setBackgroundColor(Color.parseColor("#E0E0E0"));
							ableEditPaddingR[0] = true;
						}
					}

					@Override
					public void afterTextChanged(Editable editable) {
						
					}
				});
			
			// The watchers are attached before these setText calls, so loading non-empty values
			// sets all four flags.
			et1t.setText(arg.get("t").toString());
			et1b.setText(arg.get("b").toString());
			et1l.setText(arg.get("l").toString());
			et1r.setText(arg.get("r").toString());
			
			
			builder.setPositiveButton(str_edit_done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// With any field empty, Done closes the dialog and changes nothing.
						if(ableEditPaddingT[0]&& ableEditPaddingB[0]&& ableEditPaddingL[0]&& ableEditPaddingR[0]){
							String t = et1t.getText().toString();
							String b = et1b.getText().toString();
							String l = et1l_final.getText().toString();
							String r = et1r_final.getText().toString();
							// Edges are stored as strings, and the whole padding goes into the map
							// as one JSON string, which renderWidget and updateView parse again.
							arg.put("t", t);
							arg.put("b", b);
							arg.put("l", l);
							arg.put("r", r);
							valueView.setText(new Gson().toJson(arg));
							
							properties.put(key, new Gson().toJson(arg));
							updateView(target, properties);
							hideSoftKeyboard(SceneDesignV2Activity.this, et1t);
							hideSoftKeyboard(SceneDesignV2Activity.this, et1b);
							hideSoftKeyboard(SceneDesignV2Activity.this, et1l_final);
							hideSoftKeyboard(SceneDesignV2Activity.this, et1r_final);
							
						}
					}
				});
			builder.setNegativeButton(str_edit_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						hideSoftKeyboard(SceneDesignV2Activity.this, et1t);
						hideSoftKeyboard(SceneDesignV2Activity.this, et1b);
						hideSoftKeyboard(SceneDesignV2Activity.this, et1l_final);
						hideSoftKeyboard(SceneDesignV2Activity.this, et1r_final);
					}
				});
			builder.setIcon(R.drawable.ic_create_black);
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
			
		}else if (mode.equals("imageType")){
			// FIT_XY is the result when Done is pressed without a choice, as the list starts with
			// nothing checked.
			final String[] mSelectedImageType = {"FIT_XY"};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final CharSequence[] item = {"FIT_XY","FIT_START","FIT_CENTER","FIT_END","CENTER","CENTER_CROP","CENTER_INSIDE"};
			builder.setSingleChoiceItems(item, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSelectedImageType[0] = item[which].toString();
					}
				});
			builder.setPositiveButton(str_edit_done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						valueView.setText(mSelectedImageType[0]);
						properties.put(key, mSelectedImageType[0]);
						updateView(target, properties);
					}
				});
			builder.setNegativeButton(str_edit_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	/**
	 * Re-applies a whole widget map to an existing view with the same rules as renderWidget,
	 * without moving it between layers. The branch is picked by dataType prefix, and each branch
	 * makes the map the view's tag as its last step. Exceptions are swallowed, so a value that
	 * fails to parse ends the call with the properties before it applied and the earlier tag kept.
	 */
	final void updateView(final View v, HashMap<String, Object> widget) {
		try {
			// Translation and scale are cleared before the new values are set, so a failure before
			// they are applied again leaves the view unshifted and unscaled.
			v.setTranslationX(0);
			
			v.setTranslationY(0);
			
			v.setScaleX((float) 1);
			
			v.setScaleY((float) 1);
			
			if (widget.get("dataType").toString().startsWith("Text:")) {
				// New layout params make the parent lay out again, so a height change moves the
				// widgets after this one.
				v.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString()))));
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					// Background rules as in renderWidget; an Adaptive cache entry for a name is
					// reused without decoding again.
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				((TextView)v).setText(widget.get("text").toString());
				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(widget.get("textSize").toString()));
				// Text colour and typeface follow the same rules as in renderWidget.
				HashMap<String, Object> textColor = new Gson().fromJson(widget.get("textColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				((TextView)v).setTextColor(Color.argb((int)(Integer.parseInt(textColor.get("a").toString())), (int)(Integer.parseInt(textColor.get("r").toString())), (int)(Integer.parseInt(textColor.get("g").toString())), (int)(Integer.parseInt(textColor.get("b").toString()))));
				if (widget.containsKey("fontPreset")) {
					if (widget.get("fontPreset").equals("none")) {
						if (widget.get("textBold").equals("true") && widget.get("textItalic").equals("true")) {
							((TextView)v).setTypeface(gameTypeFace, Typeface.BOLD_ITALIC);
						} else if (widget.get("textBold").equals("true")) {
							((TextView)v).setTypeface(gameTypeFace, Typeface.BOLD);
						} else if (widget.get("textItalic").equals("true")) {
							((TextView)v).setTypeface(gameTypeFace, Typeface.ITALIC);
						} else {
							((TextView)v).setTypeface(gameTypeFace);
						}
					} else {
						if (widget.get("textBold").equals("true") && widget.get("textItalic").equals("true")) {
							((TextView)v).setTypeface(loadFontPreset(widget.get("fontPreset").toString()), Typeface.BOLD_ITALIC);
						} else if (widget.get("textBold").equals("true")) {
							((TextView)v).setTypeface(loadFontPreset(widget.get("fontPreset").toString()), Typeface.BOLD);
						} else if (widget.get("textItalic").equals("true")) {
							((TextView)v).setTypeface(loadFontPreset(widget.get("fontPreset").toString()), Typeface.ITALIC);
						} else {
							((TextView)v).setTypeface(loadFontPreset(widget.get("fontPreset").toString()));
						}
					}
				} else {
					if (widget.get("textBold").equals("true") && widget.get("textItalic").equals("true")) {
						((TextView)v).setTypeface(gameTypeFace, Typeface.BOLD_ITALIC);
					} else if (widget.get("textBold").equals("true")) {
						((TextView)v).setTypeface(gameTypeFace, Typeface.BOLD);
					} else if (widget.get("textItalic").equals("true")) {
						((TextView)v).setTypeface(gameTypeFace, Typeface.ITALIC);
					} else {
						((TextView)v).setTypeface(gameTypeFace);
					}
				}
				// A missing alignCenter throws and is logged, keeping the current gravity.
				try {
					if (widget.get("alignCenter").equals("true")) {
						((TextView) v).setGravity(Gravity.CENTER);
					} else {
						((TextView) v).setGravity(Gravity.TOP | Gravity.LEFT);
					}
				} catch (Exception e) {
					_log("-- KeyNotFound: Engine tried to apply alignCenter to Widget ".concat(widget.get("dataType").toString().concat(", but not found.")));
				}
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("Image:")) {
				v.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString()))));
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				// The image content is reloaded through the current preload mode.
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("image").toString()))))) {
					if (preloadMode.equals("AdaptivePicasso")) {
						picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("image").toString())).noFade().into((ImageView)v);
					} else if (preloadMode.equals("Adaptive")) {
						if (!resourceImage.containsKey(widget.get("image").toString())) {
							resourceImage.put(widget.get("image").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("image").toString()));
						}
						((ImageView)v).setImageBitmap(resourceImage.get(widget.get("image").toString()));
					} else if (preloadMode.equals("Pulse")) {
						((ImageView)v).setImageBitmap(resourceImage.get(widget.get("image").toString()));
					} else if (preloadMode.equals("Legacy")) {
						((ImageView) v).setImageBitmap(BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("image").toString()));
					}
				} else {
					_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("image").toString().concat("\", but not found.")))));
				}
				if (widget.get("imageType").toString().equals("FIT_XY")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_XY);
				} else if (widget.get("imageType").toString().equals("FIT_START")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_START);
				} else if (widget.get("imageType").toString().equals("FIT_CENTER")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_CENTER);
				} else if (widget.get("imageType").toString().equals("FIT_END")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_END);
				} else if (widget.get("imageType").toString().equals("CENTER")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.CENTER);
				} else if (widget.get("imageType").toString().equals("CENTER_CROP")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else if (widget.get("imageType").toString().equals("CENTER_INSIDE")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				} else if (widget.get("imageType").toString().equals("FIT_XY")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					_log("-- ImageModeInvalid: Widget ".concat(widget.get("dataType").toString().concat(" tried to set Image Mode \"".concat(widget.get("imageType").toString().concat("\", but invalid.")))));
				}
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("GIF:")) {
				v.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString()))));
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("image").toString()))))) {
					try {
						FileInputStream in = new FileInputStream(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(widget.get("image").toString()))));

						((GIFView)v).setGifResource(in);
					} catch (IOException e) {
						_log("-- IOError: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("image").toString().concat("\", but critical error occured.")))));
					}
				} else {
					_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("image").toString().concat("\", but not found.")))));
				}
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("Video:")) {
				v.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString()))));
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				// A missing video file is only logged; an existing one is set on the VideoView,
				// which starts playing again.
				if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Videos/".concat(widget.get("video").toString()))))) {
					_log("-- VideoNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("video").toString().concat("\", but not found.")))));
				} else if (((LinearLayout) v).getChildAt(0) instanceof VideoView) {
					// A newly picked video plays in the wrapper's VideoView at once.
					((VideoView) ((LinearLayout) v).getChildAt(0)).setVideoPath(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Videos/".concat(widget.get("video").toString()))));
					((VideoView) ((LinearLayout) v).getChildAt(0)).start();
				}
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("Slider:")) {
				LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString())));
				((RabicoSlider)v).setBaseLayoutParams(baseParams);
				LinearLayout.LayoutParams tickParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("widthTick").toString())), Math.round(Float.parseFloat(widget.get("heightTick").toString())));
				((RabicoSlider)v).setTickLayoutParams(tickParams);
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				if (widget.get("bgImageTick").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					((RabicoSlider)v).getTickView().setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImageTick").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImageTick").toString())) {
								resourceImage.put(widget.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString()));
							}
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Pulse")) {
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Legacy")) {
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImageTick").toString().concat("\", but not found.")))));
					}
				}
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("Slider:")) {
				LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString())));
				((RabicoSlider)v).setBaseLayoutParams(baseParams);
				LinearLayout.LayoutParams tickParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("widthTick").toString())), Math.round(Float.parseFloat(widget.get("heightTick").toString())));
				((RabicoSlider)v).setTickLayoutParams(tickParams);
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				if (widget.get("bgImageTick").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					((RabicoSlider)v).getTickView().setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImageTick").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImageTick").toString())) {
								resourceImage.put(widget.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString()));
							}
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Pulse")) {
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Legacy")) {
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImageTick").toString().concat("\", but not found.")))));
					}
				}
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("Switch:")) {
				LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString())));
				((RabicoSwitch)v).setBaseLayoutParams(baseParams);
				LinearLayout.LayoutParams tickParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("widthTick").toString())), Math.round(Float.parseFloat(widget.get("heightTick").toString())));
				((RabicoSwitch)v).setTickLayoutParams(tickParams);
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				if (widget.get("bgImageTick").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					((RabicoSwitch)v).getTickView().setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImageTick").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									((RabicoSwitch)v).getTickView().setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImageTick").toString())) {
								resourceImage.put(widget.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString()));
							}
							((RabicoSwitch)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Pulse")) {
							((RabicoSwitch)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Legacy")) {
							((RabicoSwitch)v).getTickView().setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImageTick").toString().concat("\", but not found.")))));
					}
				}
				v.setTag(widget);
			}
		} catch (final Exception e) {

		}
	}



	/**
	 * Edits a value through one of three dialogs: "color" for an ARGB picker on the JSON colour
	 * stored under _key, and "sceneBG" and "sceneOverlay" for typed scene values. _view is the
	 * widget to update in colour mode; the scene modes get null and rebuild the whole scene
	 * instead.
	 */
	public void editValue(View _view, HashMap<String, Object> _map, String _key, String _mode, final TextView _values) {
		if (_mode.equals("color")) {
			// The colour JSON becomes a temporary map that the sliders overwrite; the widget's map
			// is touched only when Done is pressed.
			final HashMap<String, Object> temp_pickcolor = new Gson().fromJson(_map.get(_key).toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			AlertDialog dialog1 = new AlertDialog.Builder(SceneDesignV2Activity.this).create();
			LayoutInflater layoutInflater = this.getLayoutInflater();
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			View _view2 = (View) layoutInflater.inflate(R.layout.colorpickerargb, null);
			dialog1.setView(_view2);
			
			final SeekBar rs = (SeekBar) _view2.findViewById(R.id.seekbar1);
			final SeekBar gs = (SeekBar) _view2.findViewById(R.id.seekbar2);
			final SeekBar bs = (SeekBar) _view2.findViewById(R.id.seekbar3);
			final SeekBar als = (SeekBar) _view2.findViewById(R.id.seekbar4);
			LinearLayout linearcolor = (LinearLayout) _view2.findViewById(R.id.linear8);
			LinearLayout layout1 =(LinearLayout) _view2.findViewById(R.id.linear3);
			Button button = (Button) _view2.findViewById(R.id.button1);
			final TextView rt = (TextView) _view2.findViewById(R.id.textview5);
			final TextView gt = (TextView) _view2.findViewById(R.id.textview6);
			final TextView bt = (TextView) _view2.findViewById(R.id.textview7);
			final TextView alpt = (TextView) _view2.findViewById(R.id.textview8);
			
			TextView redLabel = (TextView) _view2.findViewById(R.id.textview1);
			TextView greenLabel = (TextView) _view2.findViewById(R.id.textview2);
			TextView blueLabel = (TextView) _view2.findViewById(R.id.textview3);
			TextView alphaLabel = (TextView) _view2.findViewById(R.id.textview4);
			
			redLabel.setText(str_edit_argb_red);
			greenLabel.setText(str_edit_argb_green);
			blueLabel.setText(str_edit_argb_blue);
			alphaLabel.setText(str_edit_argb_alpha);
			button.setText(str_edit_done);
			
			// Elevation exists from Lollipop on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				layout1.setElevation((float)18);
			}
			
			// The stored strings are packed into one colour int and read back per channel to set
			// the sliders; e.g. a 128, r 255, g 0, b 0 set progress 255, 0, 0 and 128 on the red,
			// green, blue and alpha bars.
			int c = Color.argb(Integer.valueOf(temp_pickcolor.get("a").toString()).intValue(), Integer.valueOf(temp_pickcolor.get("r").toString()).intValue(), Integer.valueOf(temp_pickcolor.get("g").toString()).intValue(), Integer.valueOf(temp_pickcolor.get("b").toString()).intValue());
			rs.setMax(255); 
			gs.setMax(255);
			bs.setMax(255);
			als.setMax(255);
			// Progress is set before the listeners exist, so these calls do not reach _getColor;
			// the call after show fills the labels.
			rs.setProgress(Color.red(c));
			gs.setProgress(Color.green(c));
			bs.setProgress(Color.blue(c));
			als.setProgress(Color.alpha(c));
			linearcolor.setBackgroundColor(c);
			rs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Each slider change refreshes the preview, the number labels and the
						// temporary map.
						_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt, temp_pickcolor);
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
			});
			gs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt, temp_pickcolor);
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
			bs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt, temp_pickcolor);
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
			});
			als.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt, temp_pickcolor);
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
			});
			button.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						_values.setText(new Gson().toJson(temp_pickcolor));
						// The colour goes back as a JSON string, e.g.
						// {"a":"255","r":"0","g":"0","b":"0"}.
						_map.put(_key, new Gson().toJson(temp_pickcolor));
						updateView(_view, _map);
						dialog1.dismiss();
					}
			});
			dialog1.show();
			// Fills the labels and preview from the starting slider values.
			_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt, temp_pickcolor);
		}
		else if (_mode.equals("sceneBG")) {

			// Typed scene background: a text field filled with the current bg.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(str_edit_string);

			LinearLayout.LayoutParams lpPaddingparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout linearLayout1 = new LinearLayout(this);
			linearLayout1.setLayoutParams(lpPaddingparams1);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();

			final EditText et1 = new EditText(this);
			LinearLayout.LayoutParams lpEdittext1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
			lpEdittext1.leftMargin = Math.round(24 * dm.density);
			lpEdittext1.rightMargin = Math.round(24 * dm.density);
			et1.setTextColor(Color.BLACK);
			et1.setLayoutParams(lpEdittext1);
			et1.setBackgroundColor(Color.parseColor("#E0E0E0"));

			final TextView unabsave = new TextView(this);
			unabsave.setPadding(Math.round(24 * dm.density), Math.round(8 * dm.density), 0, 0);
			LinearLayout.LayoutParams lpMessageparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			unabsave.setLayoutParams(lpMessageparams1);
			unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			unabsave.setText(str_edit_unable);
			// The warning text starts hidden; the watcher hides it and enables Done on every
			// change.
			unabsave.setVisibility(View.GONE);

			linearLayout1.addView(et1);
			linearLayout1.addView(unabsave);
			unabsave.setTextColor(Color.RED);
			builder.setView(linearLayout1);
			builder.setCancelable(true);
			et1.setHint(str_edit_string);
			et1.setInputType(InputType.TYPE_CLASS_TEXT);
			builder.setPositiveButton(str_edit_done,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String string = et1.getText().toString();
					
					ArrayList<HashMap<String, Object>>_eList = new ArrayList<HashMap<String,Object>>();
					// The new name goes into the scene map and the scene is rebuilt;
					// _refreshRender then sets the label and the layer background from it.
					currentSceneMap.put("bg", string);
					_eList.add(currentSceneMap);
					for(int i=0;i <linearprevrender.getChildCount();i++){
						_eList.add(
								(HashMap<String, Object>) linearprevrender.getChildAt(i).getTag()
								);
					}
					for(int i=0;i <linearpriority.getChildCount();i++){
						_eList.add((HashMap<String, Object>) linearpriority.getChildAt(i).getTag());
					}
					_refreshRender(_eList);
				}
			});

			builder.setNegativeButton(str_edit_cancel, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Cancel only hides the keyboard.
					hideSoftKeyboard(SceneDesignV2Activity.this, et1);
				}
			});
			builder.setIcon(R.drawable.ic_create_black);
			// Filled with the current bg value.
			et1.setText(currentSceneMap.get("bg").toString());
			final AlertDialog dialog = builder.create();

			et1.addTextChangedListener(new TextWatcher() {
					public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
					{
					}
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						et1.setTextColor(Color.BLACK);
						unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					}
					public void afterTextChanged(Editable editable) {
					}
			});

			dialog.show();		
		}
		else if (_mode.equals("sceneOverlay")) {

			// Typed overlay: the same layout, but the label is set directly and the key may still
			// be missing.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(str_edit_string);

			LinearLayout.LayoutParams lpPaddingparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout linearLayout1 = new LinearLayout(this);
			linearLayout1.setLayoutParams(lpPaddingparams1);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();

			final EditText et1 = new EditText(this);
			LinearLayout.LayoutParams lpEdittext1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
			lpEdittext1.leftMargin = Math.round(24 * dm.density);
			lpEdittext1.rightMargin = Math.round(24 * dm.density);
			et1.setTextColor(Color.BLACK);
			et1.setLayoutParams(lpEdittext1);
			et1.setBackgroundColor(Color.parseColor("#E0E0E0"));

			final TextView unabsave = new TextView(this);
			unabsave.setPadding(Math.round(24 * dm.density), Math.round(8 * dm.density), 0, 0);
			LinearLayout.LayoutParams lpMessageparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			unabsave.setLayoutParams(lpMessageparams1);
			unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			unabsave.setText(str_edit_unable);
			unabsave.setVisibility(View.GONE);

			linearLayout1.addView(et1);
			linearLayout1.addView(unabsave);
			unabsave.setTextColor(Color.RED);
			builder.setView(linearLayout1);
			builder.setCancelable(true);
			et1.setHint(str_edit_string);
			et1.setInputType(InputType.TYPE_CLASS_TEXT);
			builder.setPositiveButton(str_edit_done,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String string = et1.getText().toString();
					
					// Sets the label, stores the overlay and rebuilds the scene from the current
					// tags.
					scene_overlay_value.setText(string);
					ArrayList<HashMap<String, Object>>_eList = new ArrayList<HashMap<String,Object>>();
					currentSceneMap.put("overlay", string);
					_eList.add(currentSceneMap);
					for(int i=0;i <linearprevrender.getChildCount();i++){
						_eList.add(
								(HashMap<String, Object>) linearprevrender.getChildAt(i).getTag()
								);
					}
					for(int i=0;i <linearpriority.getChildCount();i++){
						_eList.add((HashMap<String, Object>) linearpriority.getChildAt(i).getTag());
					}
					_refreshRender(_eList);
				}
			});

			builder.setNegativeButton(str_edit_cancel, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					hideSoftKeyboard(SceneDesignV2Activity.this, et1);
				}
			});
			builder.setIcon(R.drawable.ic_create_black);
			// Empty when the scene has no value for the key yet; the callers here pass "overlay".
			et1.setText(String.valueOf(currentSceneMap.containsKey(_key) ? currentSceneMap.get(_key) : ""));
			final AlertDialog dialog = builder.create();

			et1.addTextChangedListener(new TextWatcher() {
					public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
					{
					}
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						et1.setTextColor(Color.BLACK);
						unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					}
					public void afterTextChanged(Editable editable) {
					}
			});

			dialog.show();		
		}
	}
	
	/**
	 * Reads the four sliders, paints the preview, shows each value and writes a, r, g and b into
	 * the map as whole-number strings, e.g. progress 200 stores "200".
	 */
	private void _getColor(final SeekBar rs, final SeekBar gs, final SeekBar bs, final SeekBar als, final View colorview, final TextView rt, final TextView gt, final TextView bt, final TextView alpt, HashMap<String, Object> _map) {
		colorview.setBackgroundColor(Color.argb(als.getProgress(), rs.getProgress(), gs.getProgress(), bs.getProgress()));
		rt.setText(String.valueOf((long)(rs.getProgress())));
		gt.setText(String.valueOf((long)(gs.getProgress())));
		bt.setText(String.valueOf((long)(bs.getProgress())));
		alpt.setText(String.valueOf((long)(als.getProgress())));
		
		_map.put("a", String.valueOf((long)(als.getProgress())));
		_map.put("r", String.valueOf((long)(rs.getProgress())));
		_map.put("g", String.valueOf((long)(gs.getProgress())));
		_map.put("b", String.valueOf((long)(bs.getProgress())));
	}
	
	
	
	
	// Deprecated
	@Deprecated
	public void showMessage(String _s) {
		// Short toast on the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Window x coordinate of a view, taken from getLocationInWindow.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	
	/**
	 * Window y coordinate of a view, taken from getLocationInWindow.
	 */
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	
	/**
	 * Random integer from _min to _max inclusive, e.g. 1 and 6 give nextInt(6) + 1, one of 1 to 6.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	
	/**
	 * Positions of the checked rows as doubles; only entries whose value is true are kept.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx)) {
				_result.add((double)_arr.keyAt(_iIdx));
			}
		}
		return _result;
	}
	
	
	/**
	 * Converts dp to pixels, e.g. 16 at density 2 gives 32.0.
	 */
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	
	/**
	 * Display width in pixels from the resources' display metrics.
	 */
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	
	/**
	 * Display height in pixels from the resources' display metrics.
	 */
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}

    /**
     * A track layout with one tick that slides horizontally between the two ends. A quick tap
     * moves the tick to the other end; after a hold of 300 ms or more the release snaps it to the
     * end it is at. The stored layout params give the bounds: the tick's x runs from 0 to the base
     * width minus the tick width.
     */
    class RabicoSwitch extends LinearLayout {
        public RabicoSwitchTick tick;
        private Activity ac;

        private LinearLayout.LayoutParams baseLp;
        private LinearLayout.LayoutParams tickLp;

        /**
         * One timer per switch, reused for every press.
         */
        private Timer timer = new Timer();

        public RabicoSwitch(Activity ac){
            super(ac);
            this.ac = ac;

            addView(tick = new RabicoSwitchTick(ac));

            tick.setOnTouchListener(new View.OnTouchListener() {
                float dX;
                float dY;
                boolean longpress = false;
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            // Each press starts as a tap; the task below turns it into a hold
                            // after 300 ms.
                            longpress = false;
                            // Offset between tick and finger, so the tick keeps the same point
                            // under the finger.
                            dX = view.getX() - event.getRawX();
                            // Holding the tick for 300 ms counts as a long press (drag instead of toggle)
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    longpress = true;
                                }
                            },300);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            view.animate()
                                    .x(event.getRawX() + dX)
                                    .setDuration(0)
                                    .start();
                            // Clamps at the left end.
                            if(view.getX() <= 0) {
                                view.animate()
                                        .x(0)
                                        .setDuration(0)
                                        .start();
                            }
                            // Clamps at the right end, e.g. base 200 and tick 50 give 150.
                            if(view.getX() >= (baseLp.width - tickLp.width)) {
                                view.animate()
                                        .translationX(baseLp.width - tickLp.width)
                                        .setDuration(0)
                                        .start();
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            // After a hold the tick snaps right only when it sits at the right
                            // bound, otherwise left.
                            if(longpress) {
                                if (tick.getX() >= (baseLp.width - tickLp.width)){
                                    view.animate()
                                            .x(getWidth() - tick.getWidth())
                                            .setDuration(50)
                                            .start();
                                } else {
                                    view.animate()
                                            .x(0)
                                            .setDuration(50)
                                            .start();
                                }
                            } else {
                                // A tap toggles: at the right bound the tick goes left, otherwise
                                // right.
                                if (tick.getX() >= (baseLp.width - tickLp.width)){
                                    view.animate()
                                            .x(0)
                                            .setDuration(50)
                                            .start();
                                } else {
                                    view.animate()
                                            .x(baseLp.width - tickLp.width)
                                            .setDuration(50)
                                            .start();
                                }
                            }
                            break;

                        default:
                            return false;
                    }
                    return true;
                }
            });
        }

        /**
         * Stores the track params for the touch bounds; renderWidget sets both params before
         * adding the view, and until then the move handler has no bounds to read.
         */
        public void setBaseLayoutParams(LinearLayout.LayoutParams lp) {
            this.setLayoutParams(lp);
            baseLp = lp;
        }

        /**
         * Stores the tick params, used with the track width for the right bound.
         */
        public void setTickLayoutParams(LinearLayout.LayoutParams lp) {
            tick.setLayoutParams(lp);
            tickLp = lp;
        }

        /**
         * Returns the tick so callers can set its background.
         */
        public View getTickView() {
            return tick;
        }

        /**
         * Plain layout type for the tick.
         */
        class RabicoSwitchTick extends LinearLayout {
            public RabicoSwitchTick(Context context){
                super(context);
            }
        }
    }

    /**
     * A track with one draggable tick, clamped between 0 and the track width minus the tick width.
     * Unlike the switch it has no snapping: the tick stays where it is released.
     */
    class RabicoSlider extends LinearLayout {
        public RabicoSliderTick tick;
        private Activity ac;

        private LinearLayout.LayoutParams baseLp;
        private LinearLayout.LayoutParams tickLp;

        public RabicoSlider(Activity ac){
            super(ac);
            this.ac = ac;

            addView(tick = new RabicoSliderTick(ac));

            tick.setOnTouchListener(new View.OnTouchListener() {
                float dX;
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            // Offset between the tick and the finger in raw screen x.
                            dX = view.getX() - event.getRawX();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            view.animate()
                                    .x(event.getRawX() + dX)
                                    .setDuration(0)
                                    .start();
                            if(view.getX() <= 0) {
                                view.animate()
                                        .x(0)
                                        .setDuration(0)
                                        .start();
                            }
                            // Right bound, e.g. track 400 and tick 40 give 360.
                            if(view.getX() >= (baseLp.width - tickLp.width)) {
                                view.animate()
                                        .x(baseLp.width - tickLp.width)
                                        .setDuration(0)
                                        .start();
                            }
                            break;

                        default:
                            return false;
                    }
                    return true;
                }
            });
            // Touches on the track are forwarded to the tick
            setOnTouchListener((view, event) -> {
                // The tick's handler uses raw screen x, so the forwarded event works without
                // moving its coordinates into the tick's space.
                return tick.dispatchTouchEvent(event);
            });
        }

        public void setBaseLayoutParams(LinearLayout.LayoutParams lp) {
            this.setLayoutParams(lp);
            baseLp = lp;
        }

        public void setTickLayoutParams(LinearLayout.LayoutParams lp) {
            tick.setLayoutParams(lp);
            tickLp = lp;
        }

        public View getTickView() {
            return tick;
        }

        class RabicoSliderTick extends LinearLayout {
            public RabicoSliderTick(Context context){
                super(context);
            }
        }
    }

    /**
     * Adapter for the widget list: one row per widgetList entry with the widget name and an icon
     * for its type.
     */
    public class WidgetListAdapter extends BaseAdapter {
        ArrayList<HashMap<String, Object>> _data;
        public WidgetListAdapter ( ArrayList<HashMap<String, Object>> _arr ) {
            _data = _arr;
        }

        /**
         * The row count is the size of the list given to the constructor; listWidgets makes a new
         * adapter rather than changing this one.
         */
        public int getCount() {
            return _data.size();
        }

        public HashMap<String, Object> getItem(int p) {
            return _data.get(p);
        }

        public long getItemId(int p) {
            return (long)p;
        }

        /**
         * Reuses a recycled row when given one; the icon is picked by the type string, e.g. "GIF"
         * shows the collections icon.
         */
        public View getView(int i, View v, ViewGroup v2) {
            LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); View itemView = v; if(itemView == null) { itemView = inflater.inflate(R.layout.scene_design_v2_widget_list_item, null); } final LinearLayout layout = itemView.findViewById(R.id.linear1); final ImageView icon = itemView.findViewById(R.id.imageview1); final TextView nameText = itemView.findViewById(R.id.textview1); nameText.setText(_data.get(i).get("name").toString()); if(_data.get(i).get("type").equals("Text")) { icon.setImageResource(R.drawable.ic_text_format_black); } else if (_data.get(i).get("type").equals("Image")) { icon.setImageResource(R.drawable.ic_image_black); } else if (_data.get(i).get("type").equals("Video")) { icon.setImageResource(R.drawable.ic_videocam_black); } else if (_data.get(i).get("type").equals("GIF")) { icon.setImageResource(R.drawable.ic_collections_black); } else if (_data.get(i).get("type").equals("Slider")) { icon.setImageResource(R.drawable.baseline_linear_scale_black_48dp); } else if (_data.get(i).get("type").equals("Switch")) { icon.setImageResource(R.drawable.baseline_toggle_on_black_48dp); }return itemView;
        }
    }

    /**
     * Fills every str_ field with English text and sets the fixed titles of the settings and
     * add-widget panels; the texts do not depend on the locale.
     */
    private void _setLanguage() {
        Locale.getDefault().getLanguage();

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
        str_exit_title = "Save the scene?";
        str_exit_cont = "Changes will be lost! To keep editing, please press back button to go back";
        str_exit_save = "Save";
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
        str_edit_string_fileformat = "Nothing or invalid characters (/*<>\"\uffe6?|\\)aren't allowed.";
        str_typemanually = "Enter Manually";
        str_none = "None";
        str_tutorial_1_title = "This is your scene.";
        str_tutorial_1_desc = "It can have an UI elements such as text and image, or it can be a playground for your character.";
        str_tutorial_2_title = "Scene Setting";
        str_tutorial_2_desc = "Click here and you'll get the options for this scene.";
        str_tutorial_3_title = "Add / Manage widgets";
        str_tutorial_3_desc = "Click here and you can manage all the widgets in your scene.";
        str_tutorial_4_title = "Save frequently!";
        str_tutorial_4_desc = "You cannot recover the lost data!";

        str_saved = "Saved.";

        scene_background_title.setText("Scene Background");
        scene_backpress_title.setText("On back press");
        scene_start_title.setText("On scene start");
        scene_pause_value.setText("Pause menu enable");
        scene_info_edit_title.setText("Setting");
        widget_list_title.setText("Widgets");
        widget_dragdrop_title.setText("Add widget");
        // Set before the panel description below uses it.
        str_widget_dragdrop_desc = "Long press to add widget, and drag to move.";
        widget_dragdrop_text_title.setText("Text");
        widget_dragdrop_image_title.setText("Image");
        widget_dragdrop_video_title.setText("Video");
        widget_dragdrop_gif_title.setText("GIF");

        widget_dragdrop_desc.setText(str_widget_dragdrop_desc);
    }

    /**
     * Shows a short toast near the top, 44 dp down; at density 3 that is 132 px.
     */
    private void _createSnackBar(String text) {
        DisplayMetrics dms = getResources().getDisplayMetrics();
        float wid = (44 * dms.density);

        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, (int)wid);
        toast.show();
    }

    /**
     * Hides the keyboard for the field's window; any exception is ignored.
     */
    public static void hideSoftKeyboard(Activity activity, EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch(Exception e) {

        }
    }
}
