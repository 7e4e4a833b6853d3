package syvelio.Rabico;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Scene editor screen. Each widget of the scene is a map keyed by property name, with its identity
 * stored under dataType as "type:id".
 */
public class SceneDesignActivity extends AppCompatActivity {

	private String thisWidgetData;
	/**
	 * Index kept as a double and cast to int for each list access.
	 */
	private double scanSaveCurrentWidg;
	private HashMap<String, Object> scanSaveCurrentMap;
	private double scanDeleteCurrWidg;
	private HashMap<String, Object> scanDeleteCurWidgMa0;
	/**
	 * Null until the edit panel is first shown, cancelled or dismissed.
	 */
	private Boolean editDialogShowed;
	/**
	 * Shared preferences also carry the widget picker's answer under ListeningRecieve.
	 */
	SharedPreferences setting;
	private Intent widgetPick;
	TimerTask ScanTimer;
	private Timer _timer = new Timer();

	/**
	 * Labels written into the edit panel's header, category titles and value titles.
	 */
	public String str_widgettype_text;
	public String str_widgettype_gif;
	public String str_property_widget;
	public String str_property_text;
	public String str_property_image;
	public String str_property_video;
	public String str_property_event;
	public String str_editwidget_info;
	public String str_value_width;
	public String str_value_height;
	public String str_value_scalex;
	public String str_value_scaley;
	public String str_value_padding;
	public String str_value_positionx;
	public String str_value_positiony;
	public String str_value_positionz;
	public String str_value_rotate;
	public String str_value_alpha;
	public String str_value_bgimg;
	public String str_value_bgcolor;
	public String str_value_text;
	public String str_value_size;
	public String str_value_bold;
	public String str_value_italic;
	public String str_value_center;
	public String str_value_textcolor;
	public String str_value_image;
	public String str_value_imagemode;
	public String str_value_video;
	public String str_value_onplay;
	public String str_value_onfinish;
	public String str_value_onclick;
	public String str_value_ontouchdown;
	public String str_value_ontouchup;
	public String str_edit_cancel;
	public String str_widget_delete_title;
	public String str_widget_delete_cont;
	public String str_widget_delete_yes;
	public String str_widget_delete;
	
	LinearLayout linearprevrender;

	private RecyclerView widget_list;
	private LinearLayout widgetListLinear;
	private LinearLayout listLinear;
	private LinearLayout widgetsTab;
	private LinearLayout settingsTab;
	private LinearLayout sceneInfoEdit;
	private LinearLayout switchTabBar;
	private LinearLayout wbt;
	private LinearLayout wt;
	
	/**
	 * Start offset of the panel's slide-in animation.
	 */
	private double llh = 0.0;
	/**
	 * Widgets of the scene. Saving and deleting find entries here by dataType.
	 */
	ArrayList<HashMap<String, Object>> info_rbsc_ListMap;
	/**
	 * Shrinks together with info_rbsc_ListMap on delete, at the position the edit panel was opened
	 * with.
	 */
	private ArrayList<HashMap<String, Object>> info_nosceneinfo_map;
	
	private AlertDialog.Builder widget_delete_warn;
	HashMap<String, Object> tempMapEditWidget;
	/**
	 * Top padding of the edit panel in pixels, one third of the display height.
	 */
	private double temp_halfdisplay;
	/**
	 * Set to true after a widget is deleted.
	 */
	Boolean changed;

	/**
	 * Dispatches on _Type. "sceneInfo" toggles the scene drawer, and "createWidget" opens the
	 * widget picker and waits for its answer. Any other value opens the edit panel for
	 * _multiWidget at _position, laid out for Text, Image, Video, GIF or Particle.
	 */
	public void onClick(int _position, ArrayList<HashMap<String, Object>> _multiWidget, String _Type, String _startValue) {
		if (_Type.equals("sceneInfo")) {
			toggleSceneDrawer();
		}
		else {
			if (_Type.equals("createWidget")) {
				// Clearing the flag before the picker starts keeps a "true" or "false" left over
				// from an earlier pick from being read as this pick's answer on the first tick.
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
								if (setting.getString("ListeningRecieve", "").equals("true")) {
									setting.edit().putString("ListeningRecieve", "").commit();
									try {
										// If _CreateWidget throws IOException, the trace is
										// printed and the task is still cancelled, so a failed
										// creation is never retried.
										_CreateWidget(setting.getString("RecievedResource:Type", ""), setting.getString("RecievedResource:Name", ""));
									} catch (IOException e) {
										e.printStackTrace();
									}
									// cancel() stops further ticks of whatever task the ScanTimer
									// field holds at this moment. Runnables already queued on the
									// UI thread still run.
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
				// Runs at once and then every millisecond on the Timer's own thread. Each tick
				// only posts to the UI thread, because the preference check and _CreateWidget
				// touch views.
				_timer.scheduleAtFixedRate(ScanTimer, (int)(0), (int)(1));
			}
			else {
				// This is the map held by _multiWidget, not a copy, so changes such as the
				// alignCenter fallback show there at once. close_button puts this same map into
				// info_rbsc_ListMap.
				tempMapEditWidget = _multiWidget.get((int)_position);

				//currentWidget
				thisWidgetData = tempMapEditWidget.get("dataType").toString();
				// Top padding pushes the panel down by a third of the display height, truncated to
				// whole pixels: 1920 gives 640, and 2000 gives 666.
				temp_halfdisplay = Double.parseDouble(String.valueOf((long)(util.getDisplayHeightPixels(getApplicationContext()) / 3)));
				AlertDialog.Builder editWidgetMaterialDialog = new AlertDialog.Builder(this);
				final AlertDialog editDialog = editWidgetMaterialDialog.create();
				
				LayoutInflater editInfLayout = getLayoutInflater();
				final View view = editInfLayout.inflate(R.layout.widget_list, null);
				
				// A transparent window background and zero dim keep the area above the panel
				// showing the screen behind, undarkened.
				editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				editDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				WindowManager.LayoutParams editparams = editDialog.getWindow().getAttributes();
				editparams.dimAmount = 0f;
				editDialog.getWindow().setAttributes(editparams);
				
				LinearLayout editBaseLinear = new LinearLayout(this);
				ScrollView editDetails_scrollview = new ScrollView(this);
				
				editBaseLinear.setPadding(0,(int)temp_halfdisplay,0,0);
				editDetails_scrollview.setBackgroundColor(Color.TRANSPARENT);
				editDetails_scrollview.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
				
				View widgetNameRelative = (View) getLayoutInflater().inflate(R.layout.widget_name_bg,null);
				View widgetProperty = (View) getLayoutInflater().inflate(R.layout.widgetproperty_folder,null);
				
				editDetails_scrollview.addView(view);
				editBaseLinear.addView(widgetNameRelative);
				editBaseLinear.addView(widgetProperty);
				editBaseLinear.addView(editDetails_scrollview);
				
				editBaseLinear.setOrientation(LinearLayout.VERTICAL);
				editDialog.setView((View)editBaseLinear);
				
				widgetNameRelative.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
				widgetProperty.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
				editDetails_scrollview.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
				
				// The category folder shows first. Tapping a category hides it and shows the value
				// list with only that category's collection visible.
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
				
				// The feature must be requested before the dialog builds its content, which
				// happens during show(). Moving this below show() makes the window throw.
				editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Back and outside taps never cancel the panel. It closes only through
				// close_button or the delete confirmation (both cancel) or through a tap on the ID
				// (dismiss).
				editDialog.setCancelable(false);
				// show() runs before the show listener below is attached, so that listener does
				// not fire for this first showing. The page views are therefore hidden directly
				// further down.
				editDialog.show();
				ObjectAnimator uploadViewup = new ObjectAnimator();
				uploadViewup.setTarget(editBaseLinear);
				uploadViewup.setPropertyName("translationY");
				// Slides the panel from a translationY of llh to 0 over 300 ms, slowing as it
				// lands.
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
				
				// Icon and title of each category get the same listener, so either one opens it.
				widgetProperty_pos.setOnClickListener(new View.OnClickListener() {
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
				
				// The particle category opens the value list with every collection hidden.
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
				
				// Returns true for every key, so all keys are consumed. Back only returns from a
				// value list to the category folder and never closes the panel.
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
					// The first argument names the input rule for the value, the second is the
					// view that shows it, and the third is the map key it writes.
					_editValue("NoNegativeNoDecimalNumber", width_value, "width", true);
				}});
				
				height_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoNegativeNoDecimalNumber", height_value, "height", true);
				}});
				
				posx_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoDecimalNumber", posx_value, "positionX", true);
				}});
				
				posy_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoDecimalNumber", posy_value, "positionY", true);
				}});
				
				posz_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoDecimalNumber", posz_value, "positionZ", true);
				}});
				
				scalex_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoNegativeNumber", scalex_value, "scaleX", true);
				}});
				
				scaley_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NoNegativeNumber", scaley_value, "scaleY", true);
				}});
				
				padding_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("Padding", padding_value, "padding", true);
				}});
				
				rotate_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("NormalNumber", rotate_value, "rotate", true);
				}});
				
				alpha_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("Float0to1", alpha_value, "alpha", true);
				}});
				
				bgimage_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("ResourceImage", bgimage_value, "bgImage", true);
				}});
				
				bgcolor_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
					_editValue("ARGBtoMap", bgcolor_value, "bgColor", true);
				}});
				
				onclick_value.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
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
				
				// Switches pass their new state, "true" or "false", as the first argument with no
				// view, instead of an input rule.
				bold_switch.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View _view) {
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
					// The builder is a shared field. Every tap sets title, message, buttons and
					// icon again, so the positive action captures this panel's position and
					// dialog.
					widget_delete_warn.setTitle(str_widget_delete_title);
					widget_delete_warn.setMessage(str_widget_delete_cont);
					widget_delete_warn.setPositiveButton(str_widget_delete_yes, new DialogInterface.OnClickListener() {
						@Override 
						public void onClick(DialogInterface _dialog, int _which) {
							scanDeleteCurrWidg = 0;
							// Only the first entry whose dataType equals the edited widget's is
							// removed. The break is required because the list shrinks under the
							// index. scanDeleteCurrWidg advances only on a miss, so at the match
							// it equals the loop counter.
							for(int _repeat16 = 0; _repeat16 < (int)(info_rbsc_ListMap.size()); _repeat16++) {
								scanDeleteCurWidgMa0 = info_rbsc_ListMap.get((int)scanDeleteCurrWidg);
								if (scanDeleteCurWidgMa0.get("dataType").toString().equals(tempMapEditWidget.get("dataType").toString())) {
									info_rbsc_ListMap.remove((int)(scanDeleteCurrWidg));
									// _position indexes the list the panel was opened from, so
									// info_nosceneinfo_map must hold the same widget at that
									// index. It is removed only when a match was found in
									// info_rbsc_ListMap.
									info_nosceneinfo_map.remove((int)(_position));
									editDialog.cancel();
									// After removal the panel closes, a message is shown and the
									// preview is rendered again from the shortened list.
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
					Boolean widgetSaved = false;
					scanSaveCurrentWidg = 0;
					for(int _repeat19 = 0; _repeat19 < (int)(info_rbsc_ListMap.size()); _repeat19++) {
						scanSaveCurrentMap = info_rbsc_ListMap.get((int)scanSaveCurrentWidg);
						// thisWidgetData was captured when the panel opened, so this pass finds
						// the entry by the ID it had before any rename. Removing and then adding
						// at the same index swaps in the edited map without changing the widget's
						// place in the scene order.
						if (scanSaveCurrentMap.get("dataType").toString().equals(thisWidgetData)) {
							info_rbsc_ListMap.remove((int)(scanSaveCurrentWidg));
							info_rbsc_ListMap.add((int)(scanSaveCurrentWidg), tempMapEditWidget);
							// Cancelling closes the panel, and the cancel listener shows the page
							// views again.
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
						// When neither pass matches, widgetSaved stays false, nothing is written
						// back and the panel stays open.
						scanSaveCurrentWidg = 0;
						for(int _repeat3 = 0; _repeat3 < (int)(info_rbsc_ListMap.size()); _repeat3++) {
							scanSaveCurrentMap = info_rbsc_ListMap.get((int)scanSaveCurrentWidg);
							// Rebuilds "type:id" from the header texts: widget_type "Text" and
							// widget_info "title2" give "Text:title2". It matches only when the
							// shown type text equals the type part stored in dataType.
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
				// The type checks are separate ifs. An unrecognised _Type leaves the fields empty
				// and the category visibility as the layout defines it.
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
					// Every key read here must be present in the map. get() returns null for a
					// missing key and toString() then throws NullPointerException; only
					// alignCenter catches this.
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
						// A missing key makes get() return null and toString() throw. Any
						// exception here takes the fallback, which writes "false" both into the
						// map and through _editValue.
						if (tempMapEditWidget.get("alignCenter").toString().equals("true")) {
							switch_center.setChecked(true);
						}
						else {
							switch_center.setChecked(false);
						}
					} catch(Exception e) {
						tempMapEditWidget.put("alignCenter", "false");
						_editValue("false", null, "alignCenter", true);
						switch_center.setChecked(false);
					}
					onclick_value.setText(tempMapEditWidget.get("onClick").toString());
					ontouchdown_value.setText(tempMapEditWidget.get("onTouchDown").toString());
					ontouchup_value.setText(tempMapEditWidget.get("onTouchUp").toString());
				}
				if (_Type.equals("Image")) {
					widget_image.setImageResource(R.drawable.ic_image_black);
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
					// GIF widgets reuse the image category but hide the image-mode row, and
					// imageType is never read for them.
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
				// Particle widgets get a fixed "Particle" header and no event category.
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
					editDialog.dismiss();
					// Dismiss, not cancel, so the dismiss listener restores the page views while
					// the ID editor is open. The shown type text is passed where the other calls
					// pass a map key.
					_editValue("NoLimitStringWidgetID", widget_info, widget_type.getText().toString(), true);
				}});
				
				//dialogClosed
				editDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// editDialogShowed and the four page views are kept in step: hidden while
						// the panel is up, shown again on cancel or dismiss.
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
				switchTabBar.setVisibility(View.GONE);
				wbt.setVisibility(View.GONE);
				wt.setVisibility(View.GONE);
				
				//initialize Values
				widgetProperty_postitle.setText(str_property_widget);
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
		widgetListLinear.setVisibility(View.VISIBLE);
		sceneInfoEdit.setVisibility(View.GONE);
		// The selected tab gets the darker grey 0xFFDDDDDD and the other tab 0xFFEEEEEE.
		widgetsTab.setBackgroundColor(0xFFDDDDDD);
		settingsTab.setBackgroundColor(0xFFEEEEEE);
	}
	
	public void showSettingsTab() {
		widgetListLinear.setVisibility(View.GONE);
		sceneInfoEdit.setVisibility(View.VISIBLE);
		widgetsTab.setBackgroundColor(0xFFEEEEEE);
		settingsTab.setBackgroundColor(0xFFDDDDDD);
	}
	
	/**
	 * Any exception, such as one from a null EditText, is swallowed, so a failed hide never
	 * reaches the caller.
	 */
	public static void hideSoftKeyboard(Activity activity, EditText editText) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService (Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} catch(Exception e) {
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window, not the screen.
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
		// Both bounds are inclusive: 1 and 6 give nextInt(6) + 1, a value from 1 to 6. A _max
		// below _min makes the bound zero or negative, and nextInt throws
		// IllegalArgumentException. A span wider than Integer.MAX_VALUE overflows into the same
		// case.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// getCheckedItemPositions returns null when the list's choice mode is none, so the list
		// needs a choice mode set. Only positions whose state is true are kept, as doubles: {2:
		// true, 5: false} gives [2.0].
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current density: 10 at density 2.0 gives 20.0.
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
