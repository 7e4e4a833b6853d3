package syvelio.Rabico;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SceneDesignV2Activity extends AppCompatActivity {
	
	public HashMap<String, Bitmap> resourceImage = new HashMap<>();
	public HashMap<String, Typeface> resourceFont = new HashMap<>();
	public HashMap<String, HashMap<String, String>> resourceFontPreset = new HashMap<>();
	
	public HashMap<String, Object> currentSceneMap = new HashMap<>();
	public ArrayList<HashMap<String, Object>> widgetList;
	
	/**
	 * Holds dataType strings of widgets that ignore touch and cannot be edited.
	 */
	public ArrayList<String> lockedWidgets = new ArrayList<>();
	
	public Typeface gameTypeFace;
	
	public Boolean ableSave = false;
	
	public String str_edit_selectmode = "";
	public String str_edit_selectmode_value = "";
	public String str_edit_selectmode_res = "";
	public String str_saved = "";
	
	public String current_log = "";
	
	public LinearLayout linearprevrender;
	public LinearLayout linearpriority;
	
	public LinearLayout widget_item_option_linear;
	public TextView widget_item_option_name;
	public ImageView widget_item_option_type;
	public ImageView widget_item_option_edit;
	public ImageView widget_item_option_lock;
	public ImageView widget_item_option_back;
	public ImageView widget_item_option_next;
	
	
	public TextView scene_background_value;
	
	HashMap<String, Object> currentSelectedView;
	
	public ListView widget_list;
	
	public LinearLayout widget_position_linear;
	public TextView widget_position_value;
	
	SharedPreferences Setting;
	SharedPreferences currentProject;
	
	final void setOnDragListener(final View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			float dX, dY, oY;
			boolean press, longpress = false;
			
			Timer timer = new Timer();
			
			@Override
			public boolean onTouch(View _v, MotionEvent e) {
				final HashMap<String, Object> view = (HashMap<String, Object>) _v.getTag();
				// A locked widget swallows every touch, so it can neither be dragged nor selected
				// by tapping.
				if(lockedWidgets.contains(view.get("dataType"))) {
					return true;
				}
				switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
					press = true;
					// Offset between the view's position and the finger, so the view keeps the
					// same point under the finger while moving.
					dX = _v.getX() - e.getRawX();
					dY = _v.getY() - e.getRawY();
					oY = _v.getY();
					longpress = false;
					
					// Holding the press for 600 ms starts dragging
					timer.schedule(
					new TimerTask() {
						@Override
						public void run() {
							if (press) {
								longpress = true;
								// VibrationEffect needs API 26; older devices use the plain
								// duration overload.
								if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
									((Vibrator)getSystemService("vibrator")).vibrate(VibrationEffect.createOneShot(10,VibrationEffect.DEFAULT_AMPLITUDE));
								}
								else {
									((Vibrator)getSystemService("vibrator")).vibrate(10);
								}
							}
						}
					}, 600);
					return true;
					
					case MotionEvent.ACTION_MOVE:
					// Moves before the long press fires are consumed but never move the view.
					if (longpress) {
						
						_v.animate()
						.x((e.getRawX()) + dX)
						.y((e.getRawY()) + dY)
						.setDuration(0)
						.start();
						
						_updatePosition(_v, (e.getRawX()) + dX,(e.getRawY()) + dY);
						showPositionDialog(_v);
						
					}
					return true;
					case MotionEvent.ACTION_UP:
					press = false;
					if (longpress) {
						longpress = false;
						
						dismissPositionDialog();
						
					}
					else {
						setSelectedWidget(_v);
					}
					return true;
					
					default:
					return false;
				}
			}
            
		});
	}
	
	
	final void setSelectedWidget(final View _view) {
		currentSelectedView = (HashMap<String, Object>) _view.getTag();
		final HashMap<String, Object> tagMap = (HashMap<String, Object>) _view.getTag();
		// Slides the widget option panel back to translationX 0 over 300 ms.
		final ObjectAnimator animatorC = new ObjectAnimator();
		animatorC.setTarget(widget_item_option_linear);
		animatorC.setFloatValues(0f);
		animatorC.setPropertyName("translationX");
		animatorC.setDuration(300);
		animatorC.start();
		// The dataType prefix picks the icon. An unknown prefix keeps whatever icon the previous
		// selection left.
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
		if(lockedWidgets.contains(currentSelectedView.get("dataType"))) {
			widget_item_option_lock.setImageResource(R.drawable.ic_lock_black);
			widget_item_option_edit.setVisibility(View.GONE);
		}
		else {
			widget_item_option_lock.setImageResource(R.drawable.baseline_lock_open_black_48dp);
			widget_item_option_edit.setVisibility(View.VISIBLE);
		}
		// The name is the text after the first colon, so "Text:title" shows "title". Without a
		// colon, indexOf gives -1 and the whole string is shown.
		widget_item_option_name.setText(tagMap.get("dataType").toString().substring((int)(tagMap.get("dataType").toString().indexOf(":") + 1)));
		// Listeners are reassigned on every selection so they act on the current widget. The lock
		// state is keyed by dataType, and a locked widget hides its edit button.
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
		widget_item_option_edit.setOnClickListener(v -> editWidget(_view));
		widget_item_option_back.setVisibility(View.VISIBLE);
		widget_item_option_next.setVisibility(View.VISIBLE);
		// Back and next are hidden at the ends of linearprevrender. A widget outside that layout
		// leaves both visible.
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
				if(linearprevrender.getChildCount() == 1) {
					widget_item_option_back.setVisibility(View.INVISIBLE);
					widget_item_option_next.setVisibility(View.INVISIBLE);
				}
			}
		}
		widget_item_option_back.setOnClickListener(v -> {
			for (int _repeat126 = 0; _repeat126 < linearprevrender.getChildCount(); _repeat126++) {
				if(linearprevrender.getChildAt(_repeat126).equals(_view)) {
					// Back is hidden at index 0, so index -1 is never reached through the button.
					setSelectedWidget(linearprevrender.getChildAt((int)(_repeat126 - 1)));
				}
			}
		});
		widget_item_option_next.setOnClickListener(v -> {
			for (int _repeat127 = 0; _repeat127 < linearprevrender.getChildCount(); _repeat127++) {
				if(linearprevrender.getChildAt(_repeat127).equals(_view)) {
					setSelectedWidget(linearprevrender.getChildAt((int)(_repeat127 + 1)));
				}
			}
		});
	}
	
	
	final void _updatePosition(final View _view, final float _x, final float _y) {
		final HashMap<String, Object> tagMap = (HashMap<String, Object>) _view.getTag();
		// Height of all widgets above this one, so positionY is relative to the widget's own slot
		float oY = 0;
		// Sums the heights of the children above the dragged one, so positionY is relative to the
		// widget's own slot. With heights 100 and 50 above it and a drop at y 180, positionY is
		// 30. If no child matches, oY is the total height of all children.
		for (int _repeat118 = 0; _repeat118 < linearprevrender.getChildCount(); _repeat118++) {
			// Children are matched by dataType, so each widget's dataType has to be unique in the
			// scene.
			if(((HashMap<String, Object>) linearprevrender.getChildAt(_repeat118).getTag()).get("dataType").equals(tagMap.get("dataType"))) {
				break;
			}
			oY += (float)linearprevrender.getChildAt(_repeat118).getHeight();
		}
		tagMap.put("positionX", String.valueOf(Math.round(_x)));
		tagMap.put("positionY", String.valueOf(Math.round(_y - oY)));
		_view.setTag(tagMap);
	}
	
	
	final void _loadResource(final String _resName) {
		if (_resName.equals("AdaptivePicasso") || _resName.equals("Adaptive")) {
		}
		else {
			// Only "Pulse" loads images here, each keyed by its bare file name.
			if (_resName.equals("Pulse")) {
				File[] images =  new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "").concat("/Resources/Images/"))).listFiles();
				for (int _repeat67 = 0; _repeat67 < (int)(images.length); _repeat67++) {
					resourceImage.put(Uri.parse(images[(int)_repeat67].getAbsolutePath()).getLastPathSegment().replace("/", ""), BitmapFactory.decodeFile(images[(int)_repeat67].getAbsolutePath()));
				}
			}
			else {
				if (_resName.equals("Legacy")) {
				}
			}
		}
		// The project's own font.ttf wins. Without it the bundled Google Sans font is used.
		if(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/font.ttf"))))) {
			gameTypeFace = Typeface.createFromFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/font.ttf"))));
		}
		else {
			gameTypeFace = Typeface.createFromAsset(getResources().getAssets(), "fonts/googlesans.ttf");
		}
		if(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Fonts/"))) {
			File[] fonts =  new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Fonts/")).listFiles();
			for (int _repeat104 = 0; _repeat104 < (int)(fonts.length); _repeat104++) {
				resourceFont.put(Uri.parse(fonts[(int)_repeat104].getAbsolutePath()).getLastPathSegment().replace("/", ""), Typeface.createFromFile(fonts[(int)_repeat104].getAbsolutePath()));
			}
		}
		if(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/FontPresets/"))) {
			File[] presets =  new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/FontPresets/")).listFiles();
			for(File x : presets) {
				HashMap<String, String> preset = new Gson().fromJson(FileUtil.readFile(SceneDesignV2Activity.this, x.getAbsolutePath()), new TypeToken<HashMap<String, String>>(){}.getType());
				// Presets are keyed by their "presetName" field, not the file name. A later file
				// with the same name replaces the earlier one.
				resourceFontPreset.put(preset.get("presetName"), preset);
			}
		}
	}
	
	
	private void _save(final HashMap<String, Object> sby, final LinearLayout Wau, final LinearLayout smb) {
		if (ableSave) {
			ArrayList<HashMap<String, Object>> saveData = new ArrayList<>();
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
			// Nothing is written unless some entry has dataType "sceneInfo". Entries come in a
			// fixed order: sby first, then Wau's children, then smb's.
			if (saveable) {
				FileUtil.writeFile(getApplicationContext(),FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(currentProject.getString("currentProject:currentScene", "").concat("/info.rbsi"))))),new Gson().toJson(saveData));
				FileUtil.writeFile(getApplicationContext(),FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(currentProject.getString("currentProject:currentScene", "").concat("/header.rbsh"))))),new Gson().toJson(currentSceneMap));
				// After a successful save the per-scene autosave entry
				// "autoSave:<project>:<scene>" is removed, so it cannot override the saved files.
				if (!Setting.getString("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "")))), "").equals("")) {
					Setting.edit().remove("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", ""))))).commit();
					_log("autoSave data is deleted. Any detected changes will be automatically saved into temporary file.");
				}
				_createSnackBar(str_saved);
			}
			else {
				_createSnackBar("Current scene is corrupted; Please terminate Rabico Engine");
			}
		}
	}
	
	
	final void _log(final String msg) {
		Calendar calendar1 = Calendar.getInstance();
		// Each entry becomes "\n[HH:mm:ss] msg" appended to the whole log. The full log is
		// rewritten synchronously on every call.
		current_log = current_log.concat("\n".concat(new SimpleDateFormat("[HH:mm:ss]").format(calendar1.getTime()).concat(" " + msg)));
		Setting.edit().putString("log", current_log).commit();
	}
	
	
	public void showPositionDialog(View view) {
		widget_position_value.setText(String.valueOf((long)(Math.round(view.getX()))) + ", " + String.valueOf((long)(Math.round(view.getY()))));
		// Shown and hidden through alpha rather than visibility, so the panel keeps its place in
		// the layout.
		widget_position_linear.setAlpha((float)(1));
	}
	
	
	public void dismissPositionDialog() {
		widget_position_linear.setAlpha((float)(0));
	}
	
	public void setSceneBg() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(str_edit_selectmode);
		dialog.setPositiveButton(str_edit_selectmode_res, (_dialog, _which) -> {
			Intent Intent = new Intent();
			Intent.putExtra("PickMode",  "Image");
			Intent.setClass(getApplicationContext(),  ManageResourceV2Activity.class);
			startActivity(Intent);Timer timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							HashMap<String, String> pi = new Gson().fromJson(Setting.getString("user:rbReq", ""), new TypeToken<HashMap<String, String>>(){}.getType());
							// Polls every 1 ms on the UI thread until the picker reports it has
							// closed (opened false, rbOpened true). It then resets rbOpened so a
							// later pick starts fresh, and stops the timer.
							if (pi.get("opened").equals("false") && pi.get("rbOpened").equals("true")) {
								pi.put("rbOpened", "false");
								Setting.edit().putString("user:rbReq", new Gson().toJson(pi)).commit();
								
								timer.cancel();
							}
						}
					});
				}
			}, (long)0, (long)1);
			
			
		});
		dialog.setNegativeButton(str_edit_selectmode_value, (_dialog, _which) -> editValue(null, currentSceneMap, "bg", "sceneBG", scene_background_value));
		dialog.create().show();
	}
	
	public void listWidgets() {
		widgetList = new ArrayList<>();
		// linearpriority widgets are listed before linearprevrender widgets.
		for (int i = 0; i < linearpriority.getChildCount() ; i++){
			final HashMap<String, Object> view1 = (HashMap<String, Object>) linearpriority.getChildAt(i).getTag();
			HashMap<String, Object> map = new HashMap<>();
			map.put("name", view1.get("dataType").toString().substring((int)(view1.get("dataType").toString().indexOf(":") + 1)));
			// Every dataType must contain ':'. Otherwise substring(0, -1) throws.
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
}
