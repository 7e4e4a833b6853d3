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
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.HashMap;

public class SceneDesignV2Activity extends AppCompatActivity {
	
	public HashMap<String, Object> currentGameMap = new HashMap<>();
	public HashMap<String, Object> getResolutionMap = new HashMap<>();
	/**
	 * The default render size is 1920 x 1080.
	 */
	public int renderWidth = 1920;
	public int renderHeight = 1080;
	public HashMap<String, Bitmap> resourceImage = new HashMap<>();
	public HashMap<String, Typeface> resourceFont = new HashMap<>();
	public HashMap<String, HashMap<String, String>> resourceFontPreset = new HashMap<>();
	public ArrayList<HashMap<String, Object>> widgetList;
	public HashMap<String, Object> currentSceneMap = new HashMap<>();
	public ArrayList<String> lockedWidgets = new ArrayList<>();
	public String preloadMode = "Adaptive";
	public Boolean ableSave = false;
	public Typeface gameTypeFace;
	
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
	public String current_log = "";
	public LinearLayout wt;
	public FloatingActionButton widget_fab;
	public FloatingActionButton setting_fab;
	public FloatingActionButton addwidget_fab;
	public FloatingActionButton copy_fab;
	public FloatingActionButton paste_fab;
	public FloatingActionButton _fab;
	public HorizontalScrollView hscrollstatus;
	public LinearLayout linearstatus;
	public LinearLayout switchTabBar;
	public TextView textview_resoultion;
	public LinearLayout linearapprender;
	public LinearLayout linearprevrender;
	public LinearLayout linearpriority;
	public ImageView imageview_showlog;
	public LinearLayout widget_item_option_linear;
	public ImageView widget_item_option_close;
	public ImageView widget_item_option_type;
	public TextView widget_item_option_name;
	public ImageView widget_item_option_lock;
	public ImageView widget_item_option_edit;
	public ImageView widget_item_option_duplicate;
	public ImageView widget_item_option_back;
	public ImageView widget_item_option_next;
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
	public Switch scene_pause_value;
	
	Picasso picasso;
	private Picasso.Builder picassoBuilder;
	
	SharedPreferences currentProject;
	SharedPreferences Setting;
	HashMap<String, Object> currentSelectedView;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.scene_design_v2);
		// Views and listeners are bound before initializeLogic runs. Any text or checked state set
		// there already fires the scene-map listeners below.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public void onBackPressed() {
		// Build the same list that gets compared with info.rbsi: the scene map first, then each
		// rendered widget's tag map in child order. Only children of linearprevrender are
		// included, so widgets in linearpriority never affect whether the exit prompt appears.
		ArrayList<Object> all = new ArrayList<>();
		all.add(currentSceneMap);
		for(int i=0; i< linearprevrender.getChildCount(); i++) {
			all.add((HashMap<String, Object>)linearprevrender.getChildAt(i).getTag());
		}
		// The path is built from the "currentProject" and "currentProject:currentScene"
		// preferences. Each falls back to an empty string when unset.
		String a = FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/" + currentProject.getString("currentProject", "") + "/Scenes/" + currentProject.getString("currentProject:currentScene", "") + "/info.rbsi");
		String b = new Gson().toJson(all);
		// Ask before leaving when the scene differs from the saved file
		if(!a.equals(b)) {
			
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(str_exit_title);
			alert.setMessage(str_exit_cont);
			// Saving goes through _fab so it uses the same _save call as the save button. finish()
			// runs right after that call returns.
			alert.setPositiveButton(str_exit_save, (_dialog, _which) -> {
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
		picasso = (picassoBuilder = new Picasso.Builder(this)).build();
		
		// These preferences hold "currentProject", "currentProject:currentScene" and
		// "copiedWidget".
		currentProject = getSharedPreferences("currentProject", MODE_PRIVATE);
		Setting = getSharedPreferences("Setting", MODE_PRIVATE);
		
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
			// The target has the form "type:name", so type "Text" with name "title" gives
			// "Text:title". ":".concat(name) is evaluated first, which yields the same string.
			String _target = widgetList.get(_param3).get("type").toString() + ":".concat(widgetList.get(_param3).get("name").toString());
			
			for(int i=0; i< linearprevrender.getChildCount(); i++) {
				if(((HashMap<String, Object>)linearprevrender.getChildAt(i).getTag()).get("dataType").equals(_target)) {
					setSelectedWidget(linearprevrender.getChildAt(i));
					break;
				}
			}
			// Both containers are searched. If each holds a match, the linearpriority widget is
			// selected last and wins.
			for(int i=0; i< linearpriority.getChildCount(); i++) {
				if(((HashMap<String, Object>)linearpriority.getChildAt(i).getTag()).get("dataType").equals(_target)) {
					setSelectedWidget(linearpriority.getChildAt(i));
					break;
				}
			}
		});
		
		// Clearing the selection first makes copy report that nothing is selected once the panel
		// closes.
		widget_item_option_close.setOnClickListener(v -> {
			currentSelectedView = null;
			// A translationX equal to the display width slides the panel fully off the right edge.
			// The open handlers animate back to 0 over the same 300 ms.
			int endPos = util.getDisplayWidthPixels(this);
			ObjectAnimator anio = new ObjectAnimator();
			anio.setTarget(widget_item_option_linear);
			anio.setFloatValues(endPos);
			anio.setPropertyName("translationX");
			anio.setDuration(300);
			anio.start();
		});
		
		// The widget and setting buttons share bottom_settings_tab and only swap which of its two
		// sections is visible.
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
		
		addwidget_fab.setOnClickListener(v -> {
			ObjectAnimator anio = new ObjectAnimator();
			anio.setTarget(widget_dragdrop_linear);
			anio.setFloatValues(0f);
			anio.setPropertyName("translationX");
			anio.setDuration(300);
			anio.start();
		});
		
		copy_fab.setOnClickListener(v -> {
			if(currentSelectedView==null) {
				Toast _toast_unable = Toast.makeText(this, "There's no selected widget", Toast.LENGTH_SHORT);
				_toast_unable.setGravity(Gravity.TOP, 0, (int)(50));
				_toast_unable.show();
			} else {
				// The copy is stored as JSON under "copiedWidget" in the project preferences, so
				// it persists across sessions. commit() writes synchronously, so a paste right
				// after already sees it.
				currentProject.edit().putString("copiedWidget", new Gson().toJson(currentSelectedView)).commit();
				Toast _toast_unable = Toast.makeText(this, "Copied!", Toast.LENGTH_SHORT);
				_toast_unable.setGravity(Gravity.TOP, 0, (int)(50));
				_toast_unable.show();
			}
		});
		
		// On ACTION_DOWN this only warns when the clipboard is empty. The paste itself happens on
		// ACTION_UP. Returning false leaves the event to the button's own touch handling, which
		// keeps the later ACTION_UP arriving here.
		paste_fab.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View _view, MotionEvent _ev) {
				boolean _eventConsumed = false;
				if (_ev.getAction() == MotionEvent.ACTION_DOWN) {
					if(currentProject.getString("copiedWidget", "").equals("")) {
						Toast _toast_unable = Toast.makeText(getApplicationContext(), "Can't paste anything", Toast.LENGTH_SHORT);
						_toast_unable.setGravity(Gravity.TOP, 0, (int)(50));
						_toast_unable.show();
					}
				}
				if (_ev.getAction() == MotionEvent.ACTION_UP) {
					if(!currentProject.getString("copiedWidget", "").equals("")) {
						HashMap<String, Object> newMap = new Gson().fromJson(currentProject.getString("copiedWidget", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
						// The pasted widget is renamed from the rendered child count, so 3
						// children give "newWidget3". Only linearprevrender is counted.
						newMap.put("name", "newWidget".concat(String.valueOf((long)(linearprevrender.getChildCount()))));
						String typedata = newMap.get("type").toString();
						// The lookup key has the "type:name" form, for example "Text:newWidget3".
						View v = linearprevrender.findViewWithTag(typedata.concat(":".concat(newMap.get("name").toString())));
						// For Text and Image, the styling keys are reset from the default files
						// and the copied values are discarded. Other types keep every copied
						// value. Each listed key must exist in the default file, because
						// toString() is called on every one.
						switch(typedata) {
							case "Text":
								HashMap<String, Object> defaultTextMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Resource/jsons/default.dat"), new TypeToken<HashMap<String, Object>>(){}.getType());
								newMap.put("text", defaultTextMap.get("text").toString());
								newMap.put("size", defaultTextMap.get("size").toString());
								newMap.put("bold", defaultTextMap.get("bold").toString());
								newMap.put("underline", defaultTextMap.get("underline").toString());
								newMap.put("italic", defaultTextMap.get("italic").toString());
								newMap.put("align_center", defaultTextMap.get("align_center").toString());
								newMap.put("text_color", defaultTextMap.get("text_color").toString());
								newMap.put("left", defaultTextMap.get("left").toString());
								newMap.put("top", defaultTextMap.get("top").toString());
								newMap.put("right", defaultTextMap.get("right").toString());
								newMap.put("bottom", defaultTextMap.get("bottom").toString());
								break;
							case "Image":
								HashMap<String, Object> defaultImageMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Resource/jsons/defaultimage.dat"), new TypeToken<HashMap<String, Object>>(){}.getType());
								newMap.put("text", defaultImageMap.get("text").toString());
								newMap.put("borderRadius", defaultImageMap.get("borderRadius").toString());
								newMap.put("tint", defaultImageMap.get("tint").toString());
								newMap.put("scale", defaultImageMap.get("scale").toString());
								break;
						}
						if(v!=null) {
							v.setTag(newMap);
							// A missing width or height gives -2, which is
							// LayoutParams.WRAP_CONTENT. Evaluated sizes are truncated to int, so
							// 120.7 becomes 120.
							linearprevrender.updateViewLayout(v, new LinearLayout.LayoutParams((int)(double)(newMap.containsKey("width") ? (double)lib.lxmlMathEval(newMap.get("width").toString(), null) : -2), (int)(double)(newMap.containsKey("height") ? (double)lib.lxmlMathEval(newMap.get("height").toString(), null) : -2)));
						} else {
							switch(typedata) {
								case "Text":
									v = WidgetEditor.getViewTextRender(getApplicationContext(), newMap);
									break;
								case "Image":
									// hashMapToProperty gets the map before the image view is
									// built from it.
									hashMapToProperty(newMap);
									v = WidgetEditor.getViewImageRender(getApplicationContext(), newMap, currentSceneMap, getResolutionMap);
									break;
							}
							// The widget goes into linearprevrender only when the current scene
							// equals "beforeScene:interval", with interval defaulting to
							// "constant". For example, beforeScene "intro" without an interval
							// matches "intro:constant". Every other widget goes into
							// linearpriority.
							if(currentProject.getString("currentProject:currentScene", "").equals(newMap.get("beforeScene").toString().concat(":".concat(newMap.containsKey("interval") ? newMap.get("interval").toString() : "constant")))) {
								linearprevrender.addView(v);
							} else {
								linearpriority.addView(v);
							}
							v.setOnClickListener(view -> {
								setSelectedWidget(view);
							});
							// Returning true consumes the long press, so it is not also delivered
							// as a click.
							v.setOnLongClickListener(view -> {
								return true;
							});
						}
						// This runs for both the updated view and the newly created one.
						property(newMap.get("type").toString(), v);
					}
				}
				return _eventConsumed;
			}
		});
		
		widget_dragdrop_close.setOnClickListener(v -> {
			int endPos = util.getDisplayWidthPixels(this);
			ObjectAnimator anio = new ObjectAnimator();
			anio.setTarget(widget_dragdrop_linear);
			anio.setFloatValues(endPos);
			anio.setPropertyName("translationX");
			anio.setDuration(300);
			anio.start();
		});
		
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
		
		scene_background_value.setOnClickListener(v -> {
			setSceneBg();
		});
		
		scene_overlay_value.setOnClickListener(v -> {
			pickSceneOverlay();
		});
		
		scene_pause_value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton _param1, final boolean _param2) {
				final boolean _isChecked = _param2;
				if(_isChecked) {
					// The flag is stored as the string "true" or "false", not as a boolean.
					currentSceneMap.put("pauseMenuShowable", "true");
				} else {
					currentSceneMap.put("pauseMenuShowable", "false");
				}
			}
		});
		
		scene_start_value.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence _charSeq, final int _start, final int _before, final int _count) {
				// Every edit replaces "onStart" with the field's full current text. An empty field
				// stores an empty string.
				currentSceneMap.put("onStart", _charSeq.toString());
			}
			
			@Override
			public void beforeTextChanged(final CharSequence _charSeq, final int _start, final int _count, final int _after) {
				
			}
			
			@Override
			public void afterTextChanged(final Editable _charSeq) {
				
			}
		});
		
		scene_backpress_value.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence _charSeq, final int _start, final int _before, final int _count) {
				// Every edit replaces "onBackPress" with the field's full current text. An empty
				// field stores an empty string.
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
	
}
