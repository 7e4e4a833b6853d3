package syvelio.Rabico;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ScriptEditorActivity extends AppCompatActivity {
	
	private FloatingActionButton _fab;
	private String currentFile = "";
	private String currentFileShort = "";
	private boolean opened = false;
	private LinearLayout linear1;
	private LinearLayout linearbg;
	private LinearLayout linearcodes;
	private LinearLayout showposition;
	private LinearLayout listviewscript;
	private SharedPreferences currentProject;
	private String language = "";
	private AlertDialog.Builder ExitWarningDialog;
	
	private String str_save_title = "";
	private String str_save_cont = "";
	private String str_save_cancel = "";
	private String str_save_ignore = "";
	private String str_save_save = "";
	private String str_typemanually = "";
	private String str_error = "";
	
	private ArrayList<HashMap<String, Object>> readScriptListMap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> origScriptListMap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listCharacter = new ArrayList<>();
	private ArrayList<HashMap<String, String>> widgetList = new ArrayList<>();
	private ArrayList<HashMap<String, String>> characterList = new ArrayList<>();
	private ArrayList<HashMap<String, String>> sceneList = new ArrayList<>();
	
	private void initializeLogic() {
		_setLanguage();
		currentFile = currentProject.getString("currentProject:currentScript", "");
		currentFileShort = Uri.parse(currentProject.getString("currentProject:currentScript", "")).getLastPathSegment();
		language = Locale.getDefault().getLanguage();
		// A translation is only loaded when a file named after the device language code exists,
		// for example ".../Translations/de".
		if ((new File((Environment.getExternalStorageDirectory().getPath()).concat("/CM7Dev/Rabico/Translations/").concat(language))).exists())  {
			getTranslation((Environment.getExternalStorageDirectory().getPath()).concat("/CM7Dev/Rabico/Translations/").concat(language));
		}
		// The light status bar flag needs API 23. It gives dark icons on the white bar.
		if (Build.VERSION.SDK_INT >= 23) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		// On API 21–22, this lets the window draw its own status bar background.
		if (Build.VERSION.SDK_INT == 21 | Build.VERSION.SDK_INT == 22) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
		_fab.setRippleColor(Color.parseColor("#EE9090"));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		if (Build.VERSION.SDK_INT >= 21) {
			linear1.setElevation((float)17);
		}
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>" + currentFileShort + "</font>"));
		_setCategory();
		linearcodes.setVisibility(View.GONE);
		showposition.setVisibility(View.GONE);
		listWidgets();
		listCharacter();
		listScenes();
		// Lets the script list be dragged around by touch
		listviewscript.setOnTouchListener(new View.OnTouchListener() {
			float dX,dY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					// Offset between the view's position and the finger's raw screen position, so
					// the view keeps the point where it was grabbed. Example: view x=100, touch at
					// raw x=250 gives dX=-150; moving the finger to 300 places the view at 150.
					dX = v.getX() - event.getRawX();
					dY = v.getY() - event.getRawY();
					break;
					case MotionEvent.ACTION_UP:
					break;
					case MotionEvent.ACTION_MOVE:
					// A zero duration makes the view follow the finger immediately instead of
					// easing toward it.
					v.animate().x(event.getRawX() + dX).y(event.getRawY() + dY).setDuration(0).start();
					break;
					default:
					// Other actions are not consumed, so they reach other handlers.
					return false;
				}
				return true;
			}
		});
		// Dragging on the background moves the script list as well
		linearbg.setOnTouchListener(new View.OnTouchListener() {
			float dX;
			float dY;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					// The offset is taken from the script list, not from the touched background,
					// so dragging anywhere moves the list.
					dX = listviewscript.getX() - event.getRawX();
					dY = listviewscript.getY() - event.getRawY();
					break;
					case MotionEvent.ACTION_UP:
					break;
					case MotionEvent.ACTION_MOVE:
					listviewscript.animate().x(event.getRawX() + dX).y(event.getRawY() + dY).setDuration(0).start();
					break;
					default:
					return false;
				}
				return true;
			}
		});
		// The script is read last. On failure the activity closes after the lists are built.
		_readScript(currentFile);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the open list and only leaves the editor on a later press.
		if (opened) {
			_closeList();
		}
		else {
			// Unsaved changes are found by comparing the JSON of the edited list with the copy
			// taken on load. Both sides are parsed the same way, so equal content gives equal
			// text.
			if (new Gson().toJson(readScriptListMap).equals( new Gson().toJson(origScriptListMap))) {
				super.onBackPressed();
			}
			else {
				ExitWarningDialog = new AlertDialog.Builder(ScriptEditorActivity.this);
				ExitWarningDialog.setTitle(str_save_title);
				ExitWarningDialog.setMessage(str_save_cont);
				// Saves before finishing. "Ignore" discards the changes, and the neutral button
				// only dismisses the dialog.
				ExitWarningDialog.setPositiveButton(str_save_save, (_dialog, _which) -> {
					_saveScript();
					finish();
				});
				ExitWarningDialog.setNegativeButton(str_save_ignore, (_dialog, _which) -> finish());
				ExitWarningDialog.setNeutralButton(str_save_cancel, (_dialog, _which) -> {
				
				});
				ExitWarningDialog.setIcon(R.drawable.ic_error_black);
				ExitWarningDialog.create().show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	private void _readScript(final String _path) {
		try {
			// With Object values, Gson returns JSON numbers as Double and objects as maps.
			readScriptListMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), _path), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
			renderBlock();
		} catch (Exception e) {
			// finish() does not stop this method, so the copy below is still made after a failed
			// read.
			Toast.makeText(this, str_error + e.toString(), Toast.LENGTH_SHORT).show();
			finish();
		}
		// Deep copy of the loaded script, used to detect unsaved changes
		origScriptListMap = new Gson().fromJson(new Gson().toJson(readScriptListMap), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
	}
	
	private void listWidgets() {
		try {
			File scenesDir = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "")).concat("/Scenes/"));
			// The list is rebuilt from scratch on every call, so repeated calls do not duplicate
			// entries.
			if (widgetList.size() > 0) {
				widgetList.clear();
			}
			// The manual-entry item is always first, both on success and in the fallback below.
			HashMap<String, String> manualItem = new HashMap<>();
			manualItem.put("name", str_typemanually);
			widgetList.add(manualItem);
			// list() returns null when the folder is missing or unreadable. The loop then throws,
			// and the outer catch leaves only the manual entry.
			String[] sceneNames = scenesDir.list();
			for (int sceneIndex = 0; sceneIndex < sceneNames.length; sceneIndex++) {
				// A scene whose info file is unreadable is skipped without affecting the others.
				try {
					ArrayList<HashMap<String, Object>> sceneInfo = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "")).concat("/Scenes/") + sceneNames[sceneIndex] + "/info.rbsi"), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
					for (int itemIndex = 0; itemIndex < sceneInfo.size(); itemIndex++) {
						HashMap<String, Object> item = sceneInfo.get(itemIndex);
						// Entries of type "sceneInfo" describe the scene itself and are not
						// offered as widgets. An entry without dataType throws and ends that
						// scene's loop.
						if (!item.get("dataType").equals("sceneInfo")) {
							HashMap<String, String> widgetItem = new HashMap<>();
							widgetItem.put("name", item.get("dataType") + " in " + Uri.parse(sceneNames[sceneIndex]).getLastPathSegment());
							widgetItem.put("file", item.get("dataType").toString());
							widgetList.add(widgetItem);
						}
					}
				} catch (Exception e) {
					
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "Cannot create widget list.", Toast.LENGTH_SHORT).show();
			if (widgetList.size() > 0) {
				widgetList.clear();
			}
			HashMap<String, String> manualItem = new HashMap<>();
			manualItem.put("name", str_typemanually);
			widgetList.add(manualItem);
		}
	}
	
	private void listScenes() {
		try {
			File scenesDir = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "")).concat("/Scenes/"));
			if (sceneList.size() > 0) {
				sceneList.clear();
			}
			HashMap<String, String> manualItem = new HashMap<>();
			manualItem.put("name", str_typemanually);
			sceneList.add(manualItem);
			// A null result from list() lands in the catch, leaving only the manual entry.
			for (String sceneName : scenesDir.list()) {
				HashMap<String, String> sceneItem = new HashMap<>();
				sceneItem.put("name", Uri.parse(sceneName).getLastPathSegment());
				sceneItem.put("file", Uri.parse(sceneName).getLastPathSegment());
				sceneList.add(sceneItem);
			}
		} catch (Exception e) {
			Toast.makeText(this, "Cannot create scene list.", Toast.LENGTH_SHORT).show();
			if (sceneList.size() > 0) {
				sceneList.clear();
			}
			HashMap<String, String> manualItem = new HashMap<>();
			manualItem.put("name", str_typemanually);
			sceneList.add(manualItem);
		}
	}
	
	private void listCharacter() {
		try {
			File charactersDir = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "")).concat("/Characters/"));
			if (characterList.size() > 0) {
				characterList.clear();
			}
			HashMap<String, String> manualItem = new HashMap<>();
			manualItem.put("name", str_typemanually);
			characterList.add(manualItem);
			for (String characterId : charactersDir.list()) {
				// A character whose info.rbch fails to load is left out of the list.
				try {
					HashMap<String, Object> characterInfo = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "")).concat("/Characters/") + characterId + "/info.rbch"), new TypeToken<HashMap<String, Object>>() {}.getType());
					HashMap<String, String> characterItem = new HashMap<>();
					characterItem.put("name", characterInfo.get("characterName") + " (ID=" + Uri.parse(characterId).getLastPathSegment() + ")");
					characterItem.put("file", Uri.parse(characterId).getLastPathSegment());
					characterList.add(characterItem);
				} catch (Exception e) {
					
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "Cannot create character list.", Toast.LENGTH_SHORT).show();
			if (characterList.size() > 0) {
				characterList.clear();
			}
			HashMap<String, String> manualItem = new HashMap<>();
			manualItem.put("name", str_typemanually);
			characterList.add(manualItem);
		}
	}
}
