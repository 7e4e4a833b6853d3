/*
 * Edits one character of the current project. It loads the character's info.rbch JSON from
 * external storage into one string-keyed map, fills the name, sprite, description and main-menu
 * fields from it, and writes each later edit straight back into that map. States live in the same
 * map under "characterState;" keys, and _ScanForState rebuilds the state list from those keys
 * after each change. Saving serializes the whole map back to the same file on a background task.
 * The Back button always offers save-and-exit, exit without saving, or cancel. Nothing is loaded
 * until the storage permissions are found granted or the permission request has been answered.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All screen state is kept in fields because the view listeners, the three dialogs, the list
 * adapter, the timer task and the save task created below all read and write the same values.
 */
public class CharacterEditActivity extends AppCompatActivity {

		/**
		 * One timer shared by every polling task started from the sprite preview; each task runs
		 * every 10 ms until it cancels itself.
		 */
		private Timer _timer = new Timer();

		private Toolbar _toolbar;
		private FloatingActionButton _fab;

		private TextView textview12;
		private ScrollView vscroll1;
		private LinearLayout linear1;
		private LinearLayout linear3;
		private LinearLayout linear5;
		private LinearLayout linear15;
		private LinearLayout linear18;
		private Button deletechr_btn;
		LinearLayout linear4;
		ImageView imageview1;
		private TextView textview1;
		private EditText chr_name_edittext;
		private LinearLayout linear16;
		private ListView chr_state_listview;
		private TextView textview8;
		private LinearLayout linear17;
		private ImageView chr_state_add;
		private TextView textview9;
		EditText def_chr_sprite_loc;
		private TextView textview_desc;
		private EditText chr_desc_edittext;
		private CheckBox chr_showmain_checkbox;

		/**
		 * Folder name of the character under the project's Characters folder, read from the
		 * "currentProject;currentCharacter" preference; load, save and delete all build their
		 * paths from it.
		 */
		private String currentCharacter = "";
		/**
		 * The whole character as parsed from JSON, with keys such as characterName,
		 * DefaultCharacterSprite, characterDesc, showCharacterInfoAtMainMenu and one
		 * "characterState;"+name entry per state. Loading replaces the object, so listeners always
		 * go through this field rather than a saved reference.
		 */
		HashMap<String, Object> currentCharacterMap = new HashMap<>();
		private String OriginalChrID = "";
		/**
		 * Set only by the "save and exit" choice of the Back dialog and read after the write
		 * finishes, so an ordinary save keeps the editor open.
		 */
		private boolean exitEditor = false;
		/**
		 * Index into the key list walked by _ScanForState; kept as a double and cast to int at
		 * each use.
		 */
		private double ScanStates = 0;
		private HashMap<String, Object> AddMapCharacterState = new HashMap<>();
		private HashMap<String, Object> tempGetCharacterInfo = new HashMap<>();
		/**
		 * Shared by the edit-state dialog: the two strings hold the field texts, and each flag
		 * below is true only while its field is non-empty; saving needs both flags.
		 */
		String edittextname = "";
		String edittextscript = "";
		boolean ablesavestate = false;
		boolean ablesavescript = false;
		/**
		 * Last state row decoded from its JSON; each getView call and each dialog button
		 * overwrites it.
		 */
		private HashMap<String, Object> temp_scanstate = new HashMap<>();
		private double addStateCounter = 0;
		private HashMap<String, Object> AddCharacterStateMap = new HashMap<>();
		private HashMap<String, Object> CreateStateMap = new HashMap<>();

		private String language = "";

		//Will be set to RLD
		private String str_saving = "";

		private String str_chrname = "";
		private String str_chrdes = "";
		private String str_showmain = "";
		private String str_showmain_desc = "";
		private String str_ocsloc = "";
		private String str_octloc = "";
		private String str_ochloc = "";
		private String str_state_scripts = "";
		private String str_delete = "";
		private String str_cancel = "";
		private String str_save = "";
		private String str_def_sprite_loc = "";
		private String str_deletecharacter = "";
		private String str_deletechara_titl = "";
		private String str_deletechara_desc = "";
		private String str_deleted = "";
		private String str_editstate_title = "";
		private String str_editstate_name = "";
		private String str_editstate_script = "";
		private String str_invalidfile = "";
		private String str_save_title = "";
		private String str_save_desc = "";
		private String str_save_n_exit = "";
		private String str_dont_save_exit = "";
		private String str_cancel_noexit = "";

    private AlertDialog.Builder SaveWarningDialog;
    private AlertDialog.Builder DeleteChrDialog;
    private AlertDialog.Builder editStateDialog;

    /**
     * Holds the current project folder name under "currentProject" and the character folder under
     * "currentProject;currentCharacter".
     */
    SharedPreferences currentProject ; 

    /**
     * Used as a mailbox with the resource picker: it writes "ListeningRecieve" ("true" on a pick,
     * "false" on cancel) and "RecievedResource" (the picked file name).
     */
    SharedPreferences setting; 

    String temp_pickedfilepath = "";

		private ArrayList<String> ChangeIDMap = new ArrayList<>();
		private ArrayList<String> ScanForStateListStr = new ArrayList<>();
		private ArrayList<String> ListState = new ArrayList<>();
		/**
		 * Rows shown by the state list; each row is a map with one key, "data", holding the JSON
		 * of a stateName/stateScript pair.
		 */
		private ArrayList<HashMap<String, Object>> ListCharacterState = new ArrayList<>();

		/**
		 * One intent object reused for every launch of the picker; its extra and class are set
		 * again before each start.
		 */
		private Intent filePick = new Intent();
    TimerTask ScanTimer ; 
		
		@Override
		protected void onCreate(Bundle _savedInstanceState) {
				super.onCreate(_savedInstanceState);
				// Views are bound and listeners attached before any data is loaded, so
				// initializeLogic can fill the fields and the watchers react to that filling.
				setContentView(R.layout.character_edit);
				initialize(_savedInstanceState);
				// Loading runs at once only when neither storage permission is denied; otherwise
				// both are requested with code 1000 and loading waits for the answer.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
						initializeLogic();
				}
				else {
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
				}
		}
		
		@Override
		public void onRequestPermissionsResult(int _requestCode, @NonNull String[] _permissions, @NonNull int[] _grantResults) {
				super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
				// Any answer to request 1000 runs initializeLogic; the grant results are not
				// checked here.
				switch (_requestCode) {
						case 1000:
							initializeLogic();
							break;
						default:
							break;
				}
		}
		
		private void initialize(Bundle _savedInstanceState) {
        _toolbar = (Toolbar) findViewById(R.id._toolbar);
        setSupportActionBar(_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's up arrow goes through onBackPressed, so it shows the same save warning as
        // the Back button.
        _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _v) {
								onBackPressed();
						}
				});
        _fab = (FloatingActionButton) findViewById(R.id._fab);
        
        textview12 = (TextView) findViewById(R.id.textview12);
        vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        linear5 = (LinearLayout) findViewById(R.id.linear5);
        linear15 = (LinearLayout) findViewById(R.id.linear15);
        linear18 = (LinearLayout) findViewById(R.id.linear18);
        deletechr_btn = (Button) findViewById(R.id.deletechr_btn);
        linear4 = (LinearLayout) findViewById(R.id.linear4);
        imageview1 = (ImageView) findViewById(R.id.imageview1);
        textview1 = (TextView) findViewById(R.id.textview1);
        chr_name_edittext = (EditText) findViewById(R.id.chr_name_edittext);
        linear16 = (LinearLayout) findViewById(R.id.linear16);
        chr_state_listview = (ListView) findViewById(R.id.chr_state_listview);
        textview8 = (TextView) findViewById(R.id.textview8);
        linear17 = (LinearLayout) findViewById(R.id.linear17);
        chr_state_add = (ImageView) findViewById(R.id.chr_state_add);
        textview9 = (TextView) findViewById(R.id.textview9);
        def_chr_sprite_loc = (EditText) findViewById(R.id.def_chr_sprite_loc);
        textview_desc = (TextView) findViewById(R.id.textview_desc);
        chr_desc_edittext = (EditText) findViewById(R.id.chr_desc_edittext);
        chr_showmain_checkbox = (CheckBox) findViewById(R.id.chr_showmain_checkbox);
        currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);

        setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
        SaveWarningDialog = new AlertDialog.Builder(this);
        DeleteChrDialog = new AlertDialog.Builder(this);
        editStateDialog = new AlertDialog.Builder(this);
        
        // Deleting asks for confirmation first; the builder is reused, so title, message and both
        // buttons are set again on each tap.
        deletechr_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
								DeleteChrDialog.setTitle(str_deletechara_titl);
								DeleteChrDialog.setMessage(str_deletechara_desc);
								DeleteChrDialog.setPositiveButton(str_delete, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
												// Passes the character's folder path
												// (Projects/<project>/Characters/<character>), not
												// only its info.rbch, then shows a toast and closes
												// the editor.
												FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Characters/".concat(currentCharacter)))));
												util.showMessage(getApplicationContext(), str_deleted);
												finish();
										}
								});
								DeleteChrDialog.setNegativeButton(str_cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
												
										}
								});
								DeleteChrDialog.create().show();
						}
				});
        
        imageview1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
            // The picker is started with startActivity, not for a result, so its answer arrives
            // through the "setting" preferences polled by the task below.
            filePick.putExtra("PickMode", "Image");
            filePick.setClass(getApplicationContext(), ManageResourceActivity.class);
            startActivity(filePick);
            // Polls the settings until the resource picker reports a choice or a cancel
            ScanTimer = new TimerTask() {
            @Override
            public void run() {
								runOnUiThread(new Runnable() {
										@Override
										public void run() {
												// "true" means an image was picked. The flag is
												// cleared and committed before anything else so that
												// no later poll or later pick reads the same answer
												// twice.
												if (setting.getString("ListeningRecieve", "").equals("true")) {
														setting.edit().putString("ListeningRecieve", "").commit();
														ScanTimer.cancel();
														currentCharacterMap.put("DefaultCharacterSprite", setting.getString("RecievedResource", ""));
														// For a picked "hero.png" in project "Demo" this
														// builds <external
														// storage>/…/Projects/Demo/Resources/Images/hero.png.
														temp_pickedfilepath = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(setting.getString("RecievedResource", "")))));
														Bitmap bm = BitmapFactory.decodeFile(temp_pickedfilepath);
														// setBackground exists only from Jelly Bean (API
														// 16), so older devices use setBackgroundDrawable
														// with the same full-size bitmap.
														if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
																linear4.setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
														}
														else {
																linear4.setBackground(new BitmapDrawable(getResources(), bm));
														}
														// Decodes a reduced copy bounded by the display
														// width in both directions, so a large image is not
														// loaded at full size into the preview.
														imageview1.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(temp_pickedfilepath, util.getDisplayWidthPixels(CharacterEditActivity.this), util.getDisplayWidthPixels(CharacterEditActivity.this)));
														imageview1.setAlpha((float)0);
														// Setting this text fires the sprite-location
														// watcher, which stores the same name again,
														// reloads imageview1 from the file and makes it
														// the visible preview again.
														def_chr_sprite_loc.setText(setting.getString("RecievedResource", ""));
												}
												else {
														// "false" means the picker was closed without a
														// choice; the flag is cleared and polling stops. Any
														// other value, such as empty, keeps the task
														// polling.
														if (setting.getString("ListeningRecieve", "").equals("false")) {
																setting.edit().putString("ListeningRecieve", "").commit();
																ScanTimer.cancel();
														}
												}
										}
								});
            }
        };
		// First run is immediate, then every 10 ms; each tap schedules a new task and points
		// ScanTimer at it, and the task cancels itself through that field.
		_timer.scheduleAtFixedRate(ScanTimer , (int)(0), (int)(10));
        
						}
				});
        
        chr_name_edittext.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
								String _charSequence = _charSeq.toString();
								// An empty name only turns the field red; the map and the title
								// keep the last non-empty name. A non-empty name is stored and
								// shown in the title.
								if (_charSequence.equals("")) {
										chr_name_edittext.setBackgroundColor(0xffEE9191);
								}
								else {
										currentCharacterMap.put("characterName", _charSequence);
										// The name is inserted into the HTML string as typed
										// before Html.fromHtml parses it.
										getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>"+_charSequence+"</font>"));
										chr_name_edittext.setBackgroundColor(0xffE0E0E0);
								}
						}
						
						@Override
						public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
						}
						
						@Override
						public void afterTextChanged(Editable _param1) {
						}
				});
        
        chr_state_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
								
						}
				});
        
        chr_state_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
								// A long press rebuilds the adapter from the current rows so every
								// row is bound again; returning true consumes the press.
								chr_state_listview.setAdapter(new Chr_state_listviewAdapter(ListCharacterState));
								return true;
						}
				});
        
        chr_state_add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
								// States live in the character map as "characterState;" + name
								// mapped to a script file name. With 2 states listed, this adds
								// "characterState;New state3" mapped to "none.rbsc". If that key
								// already exists, the number is raised until the key is free.
								long newStateNumber = ListCharacterState.size() + 1;
								while (currentCharacterMap.containsKey("characterState;New state".concat(String.valueOf(newStateNumber)))) {
										newStateNumber++;
								}
								currentCharacterMap.put("characterState;New state".concat(String.valueOf(newStateNumber)), "none.rbsc");
								// Rescans the map so the new state shows up as a row at once.
								_ScanForState();
						}
				});
        
        def_chr_sprite_loc.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
								String _charSequence = _charSeq.toString();
								// The preview is imageview1 alone, so it follows every change of
								// the name, typed or picked.
								imageview1.setAlpha((float)1);
								// Clears any bitmap background the picker put on linear4, so only
								// imageview1 shows the sprite.
								linear4.setBackgroundColor(0xFFE0E0E0);
								// Both branches store the typed name as DefaultCharacterSprite,
								// even when no such file exists; only the preview and the field
								// color differ. An existing file is decoded at most about 1024 by
								// 1024.
								if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_charSequence)))))) {
										imageview1.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_charSequence)))), (int)(1024), (int)(1024)));
										currentCharacterMap.put("DefaultCharacterSprite", _charSequence);
										def_chr_sprite_loc.setBackgroundColor(0xffE0E0E0);
								}
								else {
										currentCharacterMap.put("DefaultCharacterSprite", _charSequence);
										imageview1.setImageResource(R.drawable.ic_add_circle_black);
										def_chr_sprite_loc.setBackgroundColor(0xffEE9191);
								}
						}
						
						@Override
						public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
						}
						
						@Override
						public void afterTextChanged(Editable _param1) {
						}
				});
        
        chr_desc_edittext.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
								// Stored on every change, including an empty description.
								currentCharacterMap.put("characterDesc", _charSeq.toString());
						}
						
						@Override
						public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
						}
						
						@Override
						public void afterTextChanged(Editable _param1) {
						}
				});
        
        // Stored as the string "true" or "false", not a boolean, which matches the "true".equals
        // check used when loading.
        chr_showmain_checkbox.setOnCheckedChangeListener((_button, _checked) -> currentCharacterMap.put("showCharacterInfoAtMainMenu", _checked ? "true" : "false"));
        
        _fab.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
								// An AsyncTask instance can run only once, so each tap creates a
								// new SaveTask.
								new SaveTask().execute("save");
						}
				});
		}
		
		private void initializeLogic() {
				// From Marshmallow the status bar is white with dark icons; on API 21 and 22 only
				// the window flags are adjusted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
						getWindow().setStatusBarColor(0xFFFFFFFF);
				}
				if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)|(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
						getWindow().addFlags(Integer.MIN_VALUE);
				}
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
				_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
				_fab.setRippleColor(Color.parseColor("#EE9090"));
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
				// Placeholder title until the character name is read from the file.
				getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>Please wait...</font>"));
				// Must run before the file check below, because the error text uses
				// str_invalidfile, and before the fields are filled, because it also sets their
				// hints.
				_setLanguage();
				currentCharacter = currentProject.getString("currentProject;currentCharacter", "");
				// Both fields start from the same preference; OriginalChrID keeps the id as it was
				// when the editor opened.
				OriginalChrID = currentProject.getString("currentProject;currentCharacter", "");
				// For project "Demo" and character "hero" this checks
				// …/Projects/Demo/Characters/hero/info.rbch; without that file the editor stays
				// hidden and an error is shown.
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Characters/".concat(currentCharacter.concat("/info.rbch"))))))) {
						textview12.setVisibility(View.GONE);
						vscroll1.setVisibility(View.VISIBLE);
						// Gson fills a HashMap<String, Object>; JSON strings come back as String
						// and JSON numbers as Double.
						currentCharacterMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Characters/".concat(currentCharacter.concat("/info.rbch")))))), new TypeToken<HashMap<String, Object>>(){}.getType());
						// A missing characterName makes get return null and toString throw, so the
						// catch shows an empty title and name and stores "" in the map. setText
						// also fires the name watcher.
						try {
								getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>"+currentCharacterMap.get("characterName")+"</font>"));
								chr_name_edittext.setText(currentCharacterMap.get("characterName").toString());
						}catch(Exception e) {
								getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'></font>"));
								chr_name_edittext.setText("");
								currentCharacterMap.put("characterName", "");
						}
						// Both branches put the stored name into the field, whose watcher checks
						// the file again and sets the preview. A missing DefaultCharacterSprite
						// key throws, leaving an empty field and the error picture.
						try {
								if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(currentCharacterMap.get("DefaultCharacterSprite").toString())))))) {
										def_chr_sprite_loc.setText(currentCharacterMap.get("DefaultCharacterSprite").toString());
								}
								else {
										def_chr_sprite_loc.setText(currentCharacterMap.get("DefaultCharacterSprite").toString());
										imageview1.setImageResource(R.drawable.ic_add_circle_black);
								}
						}catch(Exception e) {
								def_chr_sprite_loc.setText("");
								imageview1.setImageResource(R.drawable.character_error);
						}
						// Runs after the map is loaded, since the state rows come only from its
						// keys.
						_ScanForState();
						// Description and the main-menu flag ("true" shows the character on the
						// main screen); a missing key reads as empty / off.
						chr_desc_edittext.setText(String.valueOf(currentCharacterMap.getOrDefault("characterDesc", "")));
						chr_showmain_checkbox.setChecked("true".equals(currentCharacterMap.get("showCharacterInfoAtMainMenu")));
				}
				else {
						// textview12 doubles as the "Saving..." label and the load error; here it
						// shows the error text followed by the full path that was checked.
						textview12.setText(str_invalidfile.concat(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Characters/".concat(currentCharacter.concat("/info.rbch")))))));
						vscroll1.setVisibility(View.GONE);
				}
		}
		
		@Override
		protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
				super.onActivityResult(_requestCode, _resultCode, _data);
		}
		
		@Override
		public void onBackPressed() {
				// Shown on every Back press, whether or not anything was changed.
				SaveWarningDialog.setTitle(str_save_title);
				SaveWarningDialog.setMessage(str_save_desc);
				SaveWarningDialog.setPositiveButton(str_save_n_exit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
								// The flag must be set before performClick, which runs the save
								// button's listener right away; _postSaveAction reads the flag
								// once the write is done.
								exitEditor = true;
								_fab.performClick();
						}
				});
				SaveWarningDialog.setNegativeButton(str_dont_save_exit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
								finish();
						}
				});
				SaveWarningDialog.setNeutralButton(str_cancel_noexit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
								
						}
				});
				SaveWarningDialog.setIcon(R.drawable.ic_error_black);
				SaveWarningDialog.create().show();
		}
		
		
		private void _saveAction() {
				// Serializes the whole map and writes it over the same info.rbch it was loaded
				// from; runs on the SaveTask's worker thread.
				FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Characters/".concat(currentCharacter.concat("/info.rbch"))))), new Gson().toJson(currentCharacterMap));
		}
		
		
		private void _postSaveAction() {
				// Runs on the UI thread after the write: shows the editor again, shows a toast,
				// and closes only when save-and-exit was chosen.
				textview12.setVisibility(View.GONE);
				vscroll1.setVisibility(View.VISIBLE);
				util.showMessage(getApplicationContext(), "Saved.");
				if (exitEditor) {
						finish();
				}
		}
		
		
		private void _preSaveAction() {
				// Swaps the editor for the "Saving..." label while the file is written, so no
				// field can be edited during the write.
				textview12.setVisibility(View.VISIBLE);
				vscroll1.setVisibility(View.GONE);
		}
		
		
		/**
		 * Rebuilds the state rows from scratch. Each map key starting with "characterState;"
		 * becomes one row: key "characterState;Idle" with value "idle.rbsc" becomes a row whose
		 * "data" is {"stateName":"Idle","stateScript":"idle.rbsc"}. Other keys are skipped, and
		 * row order follows the key list from util.getAllKeysFromMap.
		 */
		private void _ScanForState() {
				ScanForStateListStr.clear();
				ListState.clear();
				ListCharacterState.clear();
				ScanForStateListStr = util.getAllKeysFromMap(currentCharacterMap);
				ScanStates = 0;
				addStateCounter = 0;
				// ScanStates walks the key list in step with the loop counter, and addStateCounter
				// is the next free row index, so each match is appended at the end.
				for(int _repeat19 = 0; _repeat19 < (int)(ScanForStateListStr.size()); _repeat19++) {
						if (ScanForStateListStr.get((int)(ScanStates)).startsWith("characterState;")) {
								// AddCharacterStateMap is reused for every state, but it is turned
								// into JSON before the next match, so each row keeps its own
								// values.
								AddCharacterStateMap.remove("stateName");
								AddCharacterStateMap.remove("stateScript");
								AddCharacterStateMap.put("stateName", ScanForStateListStr.get((int)(ScanStates)).replace("characterState;", ""));
								// The value is stored as text through toString, so a non-string
								// script value is kept as its string form.
								AddCharacterStateMap.put("stateScript", currentCharacterMap.get(ScanForStateListStr.get((int)(ScanStates))).toString());
								HashMap<String, Object> temp_addStateMap = new HashMap<>();
								temp_addStateMap.put("data", new Gson().toJson(AddCharacterStateMap));
								ListCharacterState.add((int)(addStateCounter), temp_addStateMap);
								addStateCounter++;
						}
						ScanStates++;
				}
				// A new adapter over the refilled list redraws every row.
				chr_state_listview.setAdapter(new Chr_state_listviewAdapter(ListCharacterState));
		}
		
		
		/**
		 * The language file, when present, is a JSON object of string keys to string texts read
		 * through LanguageDatabase. The description and main-menu labels are assigned only in the
		 * built-in English branch.
		 */
		private void _setLanguage() {
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld"))) {
						LanguageDatabase langdb = new LanguageDatabase(new Gson().fromJson(FileUtil.readFile(this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld")), new TypeToken<HashMap<String,String>>(){}.getType()));
						str_saving = langdb.get("saving");
						str_chrname = langdb.get("characteredit_charaname");
						str_state_scripts = langdb.get("characteredit_stateandscript");
						str_editstate_title = langdb.get("characteredit_stateandscript_editstate_title");
						str_editstate_name = langdb.get("characteredit_stateandscript_editstate_name");
						str_editstate_script = langdb.get("characteredit_stateandscript_editstate_script");
						str_delete = langdb.get("delete");
						str_cancel = langdb.get("cancel");
						str_save = langdb.get("save");
						str_def_sprite_loc = langdb.get("characteredit_defaultscriptlocation");
						str_deletecharacter = langdb.get("delete");
						str_deletechara_titl = langdb.get("warning");
						str_deletechara_desc = langdb.get("characteredit_deletechara_cont");
						str_deleted = langdb.get("success");
						str_invalidfile = langdb.get("error_occur");
						str_save_title = langdb.get("savewarning_title");
						str_save_desc = langdb.get("savewarning_cont");
						str_save_n_exit = langdb.get("savewarning_save");
						str_dont_save_exit = langdb.get("savewarning_nosave");
						str_cancel_noexit = langdb.get("cancel");
				}
				else {
						str_saving = "Saving...";
						str_chrname = "Character Name";
						str_chrdes = "Character Description";
						str_showmain = "Show character&information on main screen";
						str_showmain_desc = "If this option is turned on, the character&informations will be appear on Character section. ";
						str_ocsloc = "Script onCharacterShow Location (Project Folder/Scripts/)";
						str_octloc = "Script onCharacterTouch Location (Project Folder/Scripts/)";
						str_ochloc = "Script onCharacterHide Location (project Folder/Scripts/)";
						str_state_scripts = "State & Script";
						str_editstate_title = "Edit state";
						str_editstate_name = "State name";
						str_editstate_script = "State script";
						str_delete = "Delete";
						str_cancel = "Cancel";
						str_save = "Save";
						str_def_sprite_loc = "Default Sprite Location";
						str_deletecharacter = "Delete this character";
						str_deletechara_titl = "Warning";
						str_deletechara_desc = "Are you really going to delete this character? This action cannot be undo.";
						str_deleted = "Deleted.";
						str_invalidfile = "Invalid Character File - ";
						str_save_title = "Warning";
						str_save_desc = "It seems you didn't saved. Please select an action.";
						str_save_n_exit = "Save and Exit";
						str_dont_save_exit = "Ignore and Exit";
						str_cancel_noexit = "Cancel";
				}
				// Texts and hints are applied after either branch, before the character file is
				// read, so hints are visible while the fields are still empty.
				textview12.setText(str_saving);
				textview1.setText(str_chrname);
				textview8.setText(str_state_scripts);
				textview9.setText(str_def_sprite_loc);
				deletechr_btn.setText(str_deletecharacter);
				chr_name_edittext.setHint(str_chrname);
				def_chr_sprite_loc.setHint(str_def_sprite_loc);
				textview_desc.setText(str_chrdes);
				chr_desc_edittext.setHint(str_chrdes);
				chr_showmain_checkbox.setText(str_showmain);
		}
		
		/**
		 * Adapter over the state rows; it keeps the list it is given by reference, and every
		 * caller here passes ListCharacterState.
		 */
		public class Chr_state_listviewAdapter extends BaseAdapter {
				
				ArrayList<HashMap<String, Object>> _data;
				
				public Chr_state_listviewAdapter(ArrayList<HashMap<String, Object>> _arr) {
						_data = _arr;
						
				}
				
				@Override
				public int getCount() {
						return _data.size();
				}
				
				@Override
				public HashMap<String, Object> getItem(int _index) {
						return _data.get(_index);
				}
				
				@Override
				public long getItemId(int _index) {
						return _index;
				}
				
				@Override
				public View getView(final int _position, View _v, ViewGroup _container) {
						// A recycled row view is reused and state_list is inflated only when none
						// is passed in; texts and listeners are set again on every bind.
						LayoutInflater _inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View _view = _v;
						if (_view == null) {
								_view = _inflater.inflate(R.layout.state_list, null);
						}

            final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
            final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
            final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
            final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
            final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
            // Decodes this row's JSON. realstatename keeps the name as bound, which the edit
            // dialog uses to remove the old map key.
            temp_scanstate = new Gson().fromJson(ListCharacterState.get((int)_position).get("data").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
            String realstatename = temp_scanstate.get("stateName").toString();
            textview1.setText(temp_scanstate.get("stateName").toString());
            textview2.setText(temp_scanstate.get("stateScript").toString());
            
            // Tapping the row's icon opens one dialog holding two text fields for the state's name
            // and script.
            imageview1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
										temp_scanstate = new Gson().fromJson(ListCharacterState.get((int)_position).get("data").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
										editStateDialog.setTitle(str_editstate_title);
										editStateDialog.setMessage(" ");
                    LinearLayout stateinfolayout = new LinearLayout(CharacterEditActivity.this);
                    stateinfolayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    stateinfolayout.setOrientation(LinearLayout.VERTICAL);
                    final EditText stateinfo = new EditText(CharacterEditActivity.this);
                    stateinfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    final EditText stateinfo2 = new EditText(CharacterEditActivity.this);
                    stateinfo2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    stateinfolayout.addView(stateinfo);
                    stateinfolayout.addView(stateinfo2);
                    // The dialog builder is shared by all rows; a new layout with new fields is
                    // set on it each time it opens.
                    editStateDialog.setView(stateinfolayout);
                    editStateDialog.setCancelable(true);
                    stateinfo.setHint(str_editstate_name);
                    // The watchers are attached before the fields are filled, so filling them sets
                    // both flags from this state's own values instead of those left by the last
                    // dialog.
                    stateinfo.addTextChangedListener(new TextWatcher() {
												@Override
												public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
														edittextname = _charSeq.toString();
														if (edittextname.equals("")) {
																stateinfo.setBackgroundColor(Color.parseColor("#EE9191"));
																ablesavestate = false;
														}
														else {
																stateinfo.setBackgroundColor(Color.parseColor("#E0E0E0"));
																ablesavestate = true;
														}
												}
												
												@Override
												public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
												}
												
												@Override
												public void afterTextChanged(Editable _param1) {
												}
										});

                    stateinfo.setText(temp_scanstate.get("stateName").toString());
                    stateinfo2.setHint(str_editstate_script);
                    stateinfo2.addTextChangedListener(new TextWatcher() {
												@Override
												public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
														edittextscript = _charSeq.toString();
														if (edittextscript.equals("")) {
																stateinfo2.setBackgroundColor(Color.parseColor("#EE9191"));
																ablesavescript = false;
														}
														else {
																stateinfo2.setBackgroundColor(Color.parseColor("#E0E0E0"));
																ablesavescript = true;
														}
												}
												
												@Override
												public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
												}
												
												@Override
												public void afterTextChanged(Editable _param1) {
												}
										});

                    stateinfo2.setText(temp_scanstate.get("stateScript").toString());
                    editStateDialog.setPositiveButton(str_save, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface _dialog, int _which) {
														// Saving needs both fields non-empty; otherwise the
														// dialog just closes and nothing changes. The old
														// key is removed before the new one is put, so an
														// unchanged name keeps one entry and a rename drops
														// the old one. A name that matches another state
														// replaces that state's script.
														edittextname = stateinfo.getText().toString();
														edittextscript = stateinfo2.getText().toString();
														if (ablesavestate && ablesavescript) {
																currentCharacterMap.remove("characterState;".concat(realstatename));
																currentCharacterMap.put("characterState;".concat(edittextname), edittextscript);
																temp_scanstate.put("stateName", edittextname);
																temp_scanstate.put("stateScript", edittextscript);
																// The list is rebuilt from the map, so the shown
																// rows match the stored keys.
																_ScanForState();
														}
												}
										});
										editStateDialog.setNegativeButton(str_cancel, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface _dialog, int _which) {
														
												}
										});
                    editStateDialog.setNeutralButton(str_delete, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface _dialog, int _which) {
														// Removes the row at this position from the list and
														// its "characterState;" key from the map, then
														// redraws the list from the remaining rows without a
														// rescan.
														temp_scanstate = new Gson().fromJson(ListCharacterState.get((int)_position).get("data").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
														ListCharacterState.remove(_position);
														currentCharacterMap.remove("characterState;".concat(temp_scanstate.get("stateName").toString()));
														chr_state_listview.setAdapter(new Chr_state_listviewAdapter(ListCharacterState));
												}
										});
                    editStateDialog.setIcon(R.drawable.ic_create_black);
                    editStateDialog.create().show();
								}
						});
						
						return _view;
				}
		}

		/**
		 * onPreExecute and onPostExecute run on the UI thread around doInBackground, which does
		 * only the file write and returns "success" whatever the write did.
		 */
		private class SaveTask extends AsyncTask<String, Integer, String> {
				@Override
				protected void onPreExecute() {
						super.onPreExecute();
						_preSaveAction();
				}
				
				@Override
				protected String doInBackground(String... params) {
						_saveAction();
						return "success";
				}
				
				@Override
				protected void onPostExecute(String result) {
						super.onPostExecute(result);
						_postSaveAction();
				}
		}
		

		@Deprecated
		public void showMessage(String _s) {
				Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
		}
		
		@Deprecated
		public int getLocationX(View _v) {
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
				return random.nextInt(_max - _min + 1) + _min;
		}
		
		@Deprecated
		public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
				ArrayList<Double> _result = new ArrayList<Double>();
				SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
				for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
						if (_arr.valueAt(_iIdx))
						_result.add((double)_arr.keyAt(_iIdx));
				}
				return _result;
		}
		
		@Deprecated
		public float getDip(int _input){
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
}
