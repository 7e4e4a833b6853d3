package syvelio.Rabico;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.common.io.CharStreams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SceneDesignActivity extends AppCompatActivity {
	
	
	
	HashMap<String, Object> tempMapEditWidget;
	
	private RecyclerView widget_list;
	LinearLayout linearprevrender;
	
	private double scanSaveCurrentWidg;
	private HashMap<String, Object> scanSaveCurrentMap;
	
	private HashMap<String, Object> addWidgetMap;
	private HashMap<String, Object> temp_pickcolor;
	
	SharedPreferences setting;
	private SharedPreferences currentProject;
	private String current_log;
	
	private boolean ableEditPaddingT, ableEditPaddingB, ableEditPaddingL, ableEditPaddingR;
	private String outputPaddingT, outputPaddingB, outputPaddingL, outputPaddingR;
	private HashMap<String, Object> temp_valuePadding;
	
	Boolean changed; // if the mode has save, this value will be true.
	ArrayList<HashMap<String, Object>> info_rbsc_ListMap;
	
	private ArrayList<HashMap<String, Object>> info_nosceneinfo_map;
	
	private LinearLayout wt, switchTabBar, wbt, listLinear;
	private LinearLayout sceneInfoEdit;
	private ObjectAnimator openSceneSettingAni;
	private Integer sceneSettingHeight;
	private Boolean sceneSettingOpen;
	
	private Calendar log_getTime;

	/**
	 * 對padding進行編輯
	 * 
	 * @param padding_t
	 * @param padding_b
	 * @param padding_l
	 * @param padding_r
	 * */
	public void editPaddingConfirmed(final EditText padding_t, final EditText padding_b, final EditText padding_l, final EditText padding_r, final TextView tryadd, final String add, final boolean gone, final DialogInterface dialog, final int which) {
		
		// Unless all four side flags are set, the dialog input is dropped without any message.
		if (ableEditPaddingT && ableEditPaddingB && ableEditPaddingL && ableEditPaddingR) {
			// get value
			outputPaddingT = padding_t.getText().toString();
			outputPaddingB = padding_b.getText().toString();
			outputPaddingL = padding_l.getText().toString();
			outputPaddingR = padding_r.getText().toString();
			// output
			temp_valuePadding.put("t", outputPaddingT);
			temp_valuePadding.put("b", outputPaddingB);
			temp_valuePadding.put("l", outputPaddingL);
			temp_valuePadding.put("r", outputPaddingR);
			// The map serializes to something like {"t":"4","b":"4","l":"0","r":"0"}, with key
			// order set by the HashMap.
			tryadd.setText(new Gson().toJson(temp_valuePadding));
			// With an empty key, only the preview text changes; nothing is stored on the widget
			// and nothing is saved.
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
		// The dataType must contain a colon; without one, indexOf gives -1 and substring throws.
		// The part before the first colon is kept, so "Text:Title" renamed to "Logo" becomes
		// "Text:Logo".
		String prev = inMap.get("dataType").toString().substring(0, inMap.get("dataType").toString().indexOf(":"));
		// Positions are taken before removal so the renamed map goes back into the same slot in
		// both lists. If the map is missing from either list, indexOf gives -1 and the add below
		// throws.
		int index = info_rbsc_ListMap.indexOf(inMap);
		int index1 = info_nosceneinfo_map.indexOf(inMap);
		info_rbsc_ListMap.remove(inMap);
		info_nosceneinfo_map.remove(inMap);
		inMap.put("dataType", prev + ":" + newName);
		info_rbsc_ListMap.add(index, inMap);
		info_nosceneinfo_map.add(index1, inMap);
		widget_list.setAdapter(new RecyclerViewAdapter(this, info_nosceneinfo_map));
	}
	
	private void _ShowRenderWidgetLoc(String data) {
		for (int i = 0; i < linearprevrender.getChildCount(); i++) {
			View view = linearprevrender.getChildAt(i);
			// Every child needs a tag, or toString throws. Every child whose tag matches is
			// focused, not just the first.
			if (data.equals(view.getTag().toString())) {
				_RequestFocus(view);
			}
		}
	}
	
	/**
	 * 增加 Rbsc Widget
	 * */
	private void _CreateWidget(String object, String name) throws IOException {
		AssetManager assetManager = getResources().getAssets();
		if (object.equals("Text")) {
			try (InputStream inputStream = assetManager.open("samples/text.txt")) {
				Reader buf = new InputStreamReader(inputStream);
				String str;
				try {
					str = CharStreams.toString(buf);
				} finally {
					buf.close();
				}
				str = str.replaceAll("%1", name);
				str = str.replaceAll("%2", object);
				addWidgetMap = new Gson().fromJson(str, new TypeToken<HashMap<String, Object>>(){}.getType());
				// The same map object goes into both lists, so a later edit made through one list
				// shows in the other.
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
		// These run on every call, even when the object type matched none of the four samples and
		// nothing was added.
		_autoSave();
		widget_list.setAdapter(new RecyclerViewAdapter(this, info_nosceneinfo_map));
		_renderFrame(linearprevrender);
		changed = true;
	}
	
	/**
	 * 獲得改變的顏色
	 * */
	private void _getColor(SeekBar redBar, SeekBar greenBar, SeekBar blueBar, SeekBar alphaBar, View preview, TextView r, TextView g, TextView b, TextView alpha) {
		// Color.argb takes alpha first and expects 0–255 per channel. For example, alpha 255, red
		// 255, green 0 and blue 0 give 0xFFFF0000, opaque red.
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
		// Only the first entry whose dataType equals the edited widget's is replaced. If none
		// matches, nothing is stored, saved or logged.
		while (!(scanSaveCurrentWidg == info_rbsc_ListMap.size())) {
			scanSaveCurrentMap = info_rbsc_ListMap.get((int)scanSaveCurrentWidg);
			if (scanSaveCurrentMap.get("dataType").toString().equals(tempMapEditWidget.get("dataType").toString())) {
				info_rbsc_ListMap.remove((int)scanSaveCurrentWidg);
				// Only info_rbsc_ListMap gets the edited map here; info_nosceneinfo_map keeps
				// whatever entry it held.
				info_rbsc_ListMap.add((int)scanSaveCurrentWidg, tempMapEditWidget);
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
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
	
	private void _log(String s) {
		log_getTime = Calendar.getInstance();
		// current_log must be set before the first call. Each entry adds a line such as
		// "[14:05:09] autoSave performed.", and the whole log is rewritten each time.
		current_log = current_log.concat("\n".concat(new SimpleDateFormat("[HH:mm:ss]").format(log_getTime.getTime()).concat(" " + s)));
		// commit writes synchronously, so the log is stored before this returns.
		setting.edit().putString("log", current_log).commit();
	}
	
	private void _autoSave() {
		// The key combines project and scene, e.g. "autoSave:Demo:Scene1", and the value is the
		// full widget list as JSON.
		setting.edit().putString("autoSave:".concat(currentProject.getString("currentProject", "").concat(":".concat(currentProject.getString("currentProject:currentScene", "")))), new Gson().toJson(info_rbsc_ListMap)).commit();
		_log("autoSave performed.");
	}
	
	public void toggleSceneDrawer() {
		// sceneSettingOpen is unboxed here, so it must be set before the first toggle. Closing
		// slides the panel down by sceneSettingHeight, and opening slides it back to 0.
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
	
	
}
