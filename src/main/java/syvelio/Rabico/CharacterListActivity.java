/*
 * Shows the character folders of the current project as a list and lets the user open, delete,
 * rename or create characters. Each character folder sits under the project's Characters
 * directory, and its info.rbch file holds the character's properties as JSON. onCreate wires views
 * and listeners, then, once storage permission is in place, initializeLogic loads the UI strings,
 * wraps the list for pull-to-refresh and fills the character templates. _refreshListFiles rebuilds
 * listMapCharacters from disk and hands it to Listview1Adapter. It runs on start, resume,
 * pull-to-refresh and after every delete, rename or create. Dialog builders and the str_ fields
 * are shared across calls.
 */
package syvelio.Rabico;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CharacterListActivity extends AppCompatActivity {
	
	/**
	 * Running index into listStringFolders during _refreshListFiles; reset to 0 at the start of
	 * each rebuild.
	 */
	private double scanListStringFolder = 0;
	private String getJsonFromFile = "";
	/**
	 * Parsed info.rbch of the row being drawn; getView overwrites it for every row, so it only
	 * holds the last row it read.
	 */
	private HashMap<String, Object> MapGetCharacterInfo = new HashMap<>();
	/**
	 * JSON written into info.rbch of each newly created character; empty until _TemplateCharacter
	 * runs from initializeLogic.
	 */
	private HashMap<String, Object> Template_NewChr = new HashMap<>();
	private HashMap<String, Object> Template_RabicoChr = new HashMap<>();
	/**
	 * Last random folder number picked by the create dialog.
	 */
	private double chrCodeRandom = 0;
	/**
	 * Folder name of the long-pressed row, shown as the menu's caption.
	 */
	private String tempName1 = "";
	/**
	 * Latest text of the Set ID box; ableEditId records whether it passed the folder-name check in
	 * the text watcher.
	 */
	private String temp_editId = "";
	private boolean ableEditId = false;
	private String outputEditId = "";
	/**
	 * Source and destination folder paths for the Set ID rename.
	 */
	private String temp_oldfolderS = "";
	private String temp_newfolderS = "";
	private HashMap<String, Object> Template_Comment = new HashMap<>();
	/**
	 * UI strings filled by _setLanguage, from locale.rld when it exists and otherwise from English
	 * defaults.
	 */
	private String str_cannotfindinfo1 = "";
	private String str_cannotfindinfo2 = "";
	private String str_create_title = "";
	private String str_create_desc = "";
	private String str_create_new = "";
	private String str_create_templ = "";
	private String str_create_comment = "";
	private String language = "";
	private String str_idreset = "";
	private String str_delete_title = "";
	private String str_delete_desc = "";
	private String str_cancel = "";
	private String str_done = "";
	private String str_idreset_title = "";
	private String str_idreset_desc = "";
	private String str_delete = "";
	private String str_edit = "";
	private String str_actionbar = "";
	private String str_tutorial_1_title = "";
	private String str_tutorial_2_title = "";
	private String str_tutorial_1_desc = "";
	private String str_tutorial_2_desc = "";
	
	/**
	 * Raw entries from listing the Characters directory; listMapCharacters wraps each one as a map
	 * under the key "file", which the adapter and all dialogs read as the folder's path.
	 */
	private ArrayList<String> listStringFolders = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listMapCharacters = new ArrayList<>();
	
	/**
	 * Reused for every row click; only its target class is set before each start.
	 */
	private Intent editCharacterIntent = new Intent();
	
	private Toolbar _toolbar;
	
	private FloatingActionButton _fab;
	private LinearLayout linear1;
	private ListView listview1;
	
	private SharedPreferences currentProject;
	private SharedPreferences Setting;
	private AlertDialog.Builder dialog_CreateChr;
	/**
	 * Builders are created once and reconfigured each time a dialog opens; setting a button again
	 * replaces the previous listener, so each dialog acts on the row that opened it.
	 */
	private AlertDialog.Builder DeleteWarningDialog;
	private AlertDialog.Builder SetIDDialog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.character_list);
		initialize(_savedInstanceState);
		// Setup waits until neither storage permission is denied; otherwise the request with code
		// 1000 is sent and initializeLogic runs from onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
				&& ContextCompat.checkSelfPermission(this,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[] {
					android.Manifest.permission.READ_EXTERNAL_STORAGE,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runs the setup onCreate deferred when the answer to request 1000 arrives.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					onBackPressed();
				}
			});
		
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		listview1 = (ListView) findViewById(R.id.listview1);
		// currentProject holds the open project's name under "currentProject", which every path in
		// this class is built from; Setting keeps the tutorial flag.
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		dialog_CreateChr = new AlertDialog.Builder(this);
		DeleteWarningDialog = new AlertDialog.Builder(this);
		SetIDDialog = new AlertDialog.Builder(this);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
					// Saves the folder name under "currentProject;currentCharacter" with commit,
					// so the value is written synchronously before CharacterEditActivity starts.
					currentProject.edit().putString("currentProject;currentCharacter", new File(listMapCharacters.get((int)_position).get("file").toString()).getName()).commit();
					editCharacterIntent.setClass(getApplicationContext(), CharacterEditActivity.class);
					startActivity(editCharacterIntent);
				}
			});
		
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> _parent, final View _view, final int _position, long id) {
					// Builds a custom menu with Edit, Delete and Set ID for the long-pressed row;
					// the image in the layout is hidden.
					tempName1 = new File(listMapCharacters.get((int)_position).get("file").toString()).getName();
					final AlertDialog dialog = new AlertDialog.Builder(CharacterListActivity.this).create();
					LayoutInflater inflater = getLayoutInflater();
					View convertView = (View) inflater.inflate(R.layout.resourcemenu, null);
					dialog.setView(convertView);
					Button btnedit = (Button) convertView.findViewById(R.id.button1);
					Button btndel = (Button) convertView.findViewById(R.id.button2);
					Button btngetid = (Button) convertView.findViewById(R.id.button3);
					ImageView imageview1 = (ImageView) convertView.findViewById(R.id.imageview1);
					TextView restxt = (TextView) convertView.findViewById(R.id.textview1);
					
					imageview1.setVisibility(View.GONE);
					btngetid.setText(str_idreset);
					btndel.setText(str_delete);
					btnedit.setText(str_edit);
					restxt.setText(tempName1);
					btnedit.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View viewId) {
								// Edit reuses the row-click path by simulating a click on the same
								// position with a freshly built row view.
								listview1.performItemClick(listview1.getAdapter().getView(_position, null, null), (int)_position, listview1.getItemIdAtPosition(_position));
								dialog.cancel();
							}
						});
					
					btndel.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View viewId) {
								DeleteWarningDialog.setTitle(str_delete_title);
								DeleteWarningDialog.setMessage(str_delete_desc);
								DeleteWarningDialog.setPositiveButton(str_delete, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											// Deletes the character's folder path, then relists so
											// the removed row disappears.
											FileUtil.deleteFile(listMapCharacters.get((int)_position).get("file").toString());
											util.showMessage(getApplicationContext(), str_done);
											_refreshListFiles();
										}
									});
								DeleteWarningDialog.setNegativeButton(str_cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								DeleteWarningDialog.create().show();
								dialog.cancel();
							}
						});
					
					btngetid.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View viewId) {
								SetIDDialog.setTitle(str_idreset_title);
								SetIDDialog.setMessage(str_idreset_desc);
								// Builds the input box in code: a vertical layout holding one
								// full-width EditText.
								final LinearLayout layout = new LinearLayout(CharacterListActivity.this);
								layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								layout.setOrientation(LinearLayout.VERTICAL);
								final EditText edittext = new EditText(CharacterListActivity.this);
								edittext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								layout.addView(edittext);
								SetIDDialog.setView(layout);
								SetIDDialog.setCancelable(false);
								edittext.setHint("");
								edittext.addTextChangedListener(new TextWatcher(){
										@Override
										public void onTextChanged(CharSequence s, int start, int before, int count) {
											// Each keystroke rechecks the text; a red background
											// and ableEditId false mark an ID that cannot become a
											// folder name, grey and true mark an accepted one.
											temp_editId = s.toString();
											// Reject empty IDs and characters that are not valid in folder names
											if (temp_editId.equals("") || temp_editId.replace(" ", "").length() == 0 || temp_editId.replace(".", "").length() == 0 || temp_editId.contains("|") || temp_editId.contains("\uffe6") || temp_editId.contains("/") || temp_editId.contains("*") || temp_editId.contains(":") || temp_editId.contains("<") || temp_editId.contains(">") || temp_editId.contains("?") || temp_editId.contains("\\") || temp_editId.contains("\n")) {
												// Example: ".." fails because removing the dots
												// leaves length 0, and "a/b" fails on the slash.
												edittext.setBackgroundColor(Color.parseColor("#EE9191"));ableEditId = false;}
											else {
												edittext.setBackgroundColor(Color.parseColor("#E0E0E0"));ableEditId = true;
											}
										}
										
										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after) {
											
										}
										
										@Override
										public void afterTextChanged(Editable s) {
											
										}
									});
								// Setting the text after the watcher is attached sends the empty
								// string through onTextChanged, so ableEditId starts false instead
								// of keeping the result from an earlier dialog.
								edittext.setText("");
								SetIDDialog.setPositiveButton(str_done, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											outputEditId = edittext.getText().toString();
											// With a rejected ID the button only closes the
											// dialog; nothing is renamed.
											if (ableEditId) {
												temp_oldfolderS = listMapCharacters.get((int)_position).get("file").toString();
												
												// Target is the project's Characters directory plus
												// the typed ID; for project "Demo" and ID "hero" it
												// ends in
												// /CM7Dev/Rabico/Projects/Demo/Characters/hero/
												// under the external storage directory.
												temp_newfolderS = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Characters/".concat((outputEditId).concat("/")))));
												// renameTo reports failure as false rather than an
												// exception, so a failed move shows the invalid-name
												// message; the list is rebuilt either way.
												if (new File(temp_oldfolderS).renameTo(new File(temp_newfolderS))) {
													dialog.cancel();util.showMessage(getApplicationContext(), "Done.");
												}
												else {
													util.showMessage(getApplicationContext(), str_idreset_desc);
												}
												_refreshListFiles();}
											
										}
									});
								SetIDDialog.setNegativeButton(str_cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											
										}
									});
								SetIDDialog.create().show();
								dialog.cancel();
							}
						});
					
					// Title bar is dropped before show so only the inflated menu layout appears; a
					// tap outside or Back closes it.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(true);
					dialog.show(); return true;
				}
			});
		
		_fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					dialog_CreateChr.setTitle(str_create_title);
					dialog_CreateChr.setMessage(str_create_desc);
					dialog_CreateChr.setPositiveButton(str_create_new, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								// Picks 8-digit numbers until one names a folder that does not
								// exist yet in Characters, so a new character never reuses an
								// existing folder.
								do {
									chrCodeRandom = util.getRandom(10000000, 99999999);
								}while(!(!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Characters/".concat(String.valueOf((long)(chrCodeRandom)))))))));
								// Writes the blank template as info.rbch inside the new numbered
								// folder, then relists so it appears.
								FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Characters/".concat(String.valueOf((long)(chrCodeRandom)).concat("/info.rbch"))))), new Gson().toJson(Template_NewChr));
								_refreshListFiles();
							}
						});
					dialog_CreateChr.create().show();
				}
			});
	}
	
	private void initializeLogic() {
		// Strings load first because the title, dialogs and tutorial below read the str_ fields.
		_setLanguage();
		// Wrap the list in a SwipeRefreshLayout for pull-to-refresh
		SwipeRefreshLayout lts= new SwipeRefreshLayout(this);
		// The ListView is moved out of linear1 and into the refresh layout, which takes its place,
		// so pulling down reaches it.
		lts.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linear1.addView(lts);
		linear1.removeView(listview1);
		lts.addView(listview1);
		lts.setOnRefreshListener(()->{
			// Relisting runs synchronously, so the spinner is turned off as soon as it returns.
			_refreshListFiles();
			lts.setRefreshing(false);
		});
		// On API 23 and up the status bar turns white with dark icons; API 21 and 22 only get an
		// opaque, app-drawn bar background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF"))); _fab.setRippleColor(Color.parseColor("#EE9090"));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		// Title text is wrapped in an HTML font tag to colour it pink.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>" + str_actionbar + "</font>"));
		_refreshListFiles();
		// Fills the templates the create dialog writes; creating before this point would write an
		// empty JSON object.
		_TemplateCharacter();
		_checkTutorial();
	}
	
	private void _checkTutorial() {
		// The flag is empty only before the first run; it is saved as "Done" before the hint
		// shows, so the hint appears at most once even if the screen is left midway.
		if (Setting.getString("Tutorial_ManageChr", "").equals("")) {
			Setting.edit().putString("Tutorial_ManageChr", "Done").commit();
			TapTargetView.showFor(this, TapTarget.forView(_fab, str_tutorial_2_title, str_tutorial_2_desc).cancelable(false).tintTarget(false), new TapTargetView.Listener() {
					@Override
					public void onTargetClick(TapTargetView view) {
						super.onTargetClick(view);
						// Tapping the highlighted button also opens the create dialog.
						_fab.performClick();
					}
				}
			);
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * The list is rebuilt on every start and resume, so changes made in CharacterEditActivity or
	 * on disk show up on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		_refreshListFiles();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		_refreshListFiles();
	}
	/**
	 * Clears both lists and relists the Characters directory of the current project into
	 * listStringFolders.
	 */
	private void _refreshListFiles() {
		scanListStringFolder = 0;
		listStringFolders.clear();
		listMapCharacters.clear();
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Characters/"))), listStringFolders);
		// scanListStringFolder moves in step with the loop counter, so item i wraps entry i.
		for(int _repeat8 = 0; _repeat8 < (int)(listStringFolders.size()); _repeat8++) {
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("file", listStringFolders.get((int)scanListStringFolder));
			listMapCharacters.add(_item);
			scanListStringFolder++;
		}
		// A new adapter is set each time, so the ListView redraws from the rebuilt list.
		listview1.setAdapter(new Listview1Adapter(listMapCharacters));
	}
	
	/**
	 * Binds each character map to the character_custom row: sprite, name from info.rbch and folder
	 * name.
	 */
	public class Listview1Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
			// Row id is just the position, so ids change when the list is rebuilt.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// Recycled row views are reused; only a missing one is inflated.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.character_custom, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final ImageView imageview = (ImageView) _view.findViewById(R.id.imageview1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final HtmlTextView textview1 = (HtmlTextView) _view.findViewById(R.id.textview1);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final HtmlTextView textview3 = (HtmlTextView) _view.findViewById(R.id.textview3);
			final HtmlTextView textview4 = (HtmlTextView) _view.findViewById(R.id.textview4);
			
			// Rows without info.rbch skip parsing and show the error image, the corrupt-character
			// text and the folder name.
			if (FileUtil.isExistFile(_data.get((int)_position).get("file").toString().concat("/info.rbch"))) {
				try {
					MapGetCharacterInfo = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), _data.get((int)_position).get("file").toString().concat("/info.rbch")), new TypeToken<HashMap<String, Object>>(){}.getType());
				} catch (Exception e) {
					// Unreadable JSON leaves an empty map, so the lookups below throw and fall
					// back to the error values.
					MapGetCharacterInfo = new HashMap<>();
				}
				try {
					// The sprite named in DefaultCharacterSprite is looked up in the project's
					// Resources/Images folder; a missing key makes get return null, toString
					// throws, and the catch shows the error image.
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(MapGetCharacterInfo.get("DefaultCharacterSprite").toString())))))) {
						// Decoded with 1024 by 1024 passed as the requested size.
						imageview.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(MapGetCharacterInfo.get("DefaultCharacterSprite").toString())))), 1024, 1024));
					}
					else {
						imageview.setImageResource(R.drawable.character_error);
					}
				} catch (Exception e) {
					imageview.setImageResource(R.drawable.character_error);
				}
				
				try {
					// A missing characterName lands in the catch, which still shows the folder
					// name but the corrupt-character text as the name.
					textview1.setText(MapGetCharacterInfo.get("characterName").toString());
					textview4.setText(new File(_data.get((int)_position).get("file").toString()).getName());
				} catch (Exception e) {
					textview1.setText(str_cannotfindinfo1);
					textview4.setText(new File(_data.get((int)_position).get("file").toString()).getName());
				}
			}
			else {
				imageview.setImageResource(R.drawable.character_error);
				textview1.setText(str_cannotfindinfo1);
				textview4.setText(new File(_data.get((int)_position).get("file").toString()).getName());
			}
			// FIT_CENTER scales any sprite to fit the row's image without cropping.
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return _view;
		}
	}
	
	/**
	 * Fills the three templates; put replaces earlier values, so repeated calls give the same
	 * maps. Template_NewChr uses "*" as placeholder values for the name, description and sprite.
	 */
	private void _TemplateCharacter() {
		Template_NewChr.put("characterName", "*");
		Template_NewChr.put("characterDesc", "*");
		Template_NewChr.put("DefaultCharacterSprite", "*");
		Template_NewChr.put("showCharacterInfoAtMainMenu", "true");
		Template_NewChr.put("scriptOnCharacterShow", "onCharacterShow.rbsc");
		Template_NewChr.put("scriptOnCharacterTouch", "onCharacterTouch.rbsc");
		Template_NewChr.put("scriptOnCharacterHide", "onCharacterHide.rbsc");
		Template_RabicoChr.put("characterName", "Rabico");
		Template_RabicoChr.put("characterDesc", "Cute rabbit character");
		Template_RabicoChr.put("DefaultCharacterSprite", "rabico_normal.png");
		Template_RabicoChr.put("showCharacterInfoAtMainMenu", "true");
		Template_RabicoChr.put("scriptOnCharacterShow", "onCharacterShow.rbsc");
		Template_RabicoChr.put("scriptOnCharacterTouch", "onCharacterTouch.rbsc");
		Template_RabicoChr.put("scriptOnCharacterHide", "onCharacterHide.rbsc");
		// State entries use a "characterState;" prefix followed by the state name, each mapped to
		// a script file.
		Template_RabicoChr.put("characterState;happy", "happy.rbsc");
		Template_RabicoChr.put("characterState;angry", "angry.rbsc");
		Template_RabicoChr.put("characterState;sad", "sad.rbsc");
		Template_Comment.put("characterName", "Place character name here");
		Template_Comment.put("characterDesc", "Place character description here");
		Template_Comment.put("DefaultCharacterSprite", "Type image file name or use Resource manager");
		Template_Comment.put("showCharacterInfoAtMainMenu", "true");
		Template_Comment.put("scriptOnCharacterShow", "Place script file name that you want to execute when chatacter appeared");
		Template_Comment.put("scriptOnCharacterTouch", "Place script file name that you want to execute when chatacter clicked");
		Template_Comment.put("scriptOnCharacterHide", "Place script file name that you want to execute when chatacter hidden");
		Template_Comment.put("characterState;example character state", "Place script file name that you want to execute when chatacter state changed to depending state");
	}
	
	private void _setLanguage() {
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld"))) {
			// locale.rld is parsed as a JSON object of string pairs and wrapped in
			// LanguageDatabase, which is read by key below.
			LanguageDatabase langDB = new LanguageDatabase((HashMap<String, String>) new Gson().fromJson(FileUtil.readFile(CharacterListActivity.this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld")), new TypeToken<HashMap<String, String>>(){}.getType()));
			str_cannotfindinfo1 = langDB.get("characterlist_corruptcharacter");
			str_cannotfindinfo2 = langDB.get("characterlist_corruptcharacter_desc");
			str_create_title = langDB.get("characterlist_createchara_title");
			str_create_desc = langDB.get("characterlist_createchara_desc");
			str_create_new = langDB.get("new");
			str_create_templ = langDB.get("template");
			// The commentary label stays English in both branches.
			str_create_comment = "Commentary";
			str_idreset = langDB.get("characterlist_setid");
			str_delete_title = langDB.get("warning");
			str_delete_desc = langDB.get("characteredit_deletechara_cont");
			str_cancel = langDB.get("cancel");
			str_done = langDB.get("success");
			str_idreset_title = langDB.get("characterlist_setid");
			str_idreset_desc = langDB.get("filesystem_invalid");
			str_delete = langDB.get("delete");
			str_edit = langDB.get("edit");
			str_actionbar = langDB.get("characterlist_title");
			str_tutorial_1_title = langDB.get("characterlist_title");
			str_tutorial_2_title = langDB.get("characterlist_createchara_title");
			str_tutorial_1_desc = langDB.get("tutorial_characterlist_1_desc");
			str_tutorial_2_desc = langDB.get("tutorial_characterlist_2_desc");
		}
		else {
			// Defaults used when no locale file exists.
			str_cannotfindinfo1 = "Corrupt character file";
			str_cannotfindinfo2 = "This character file cannot be used or edited.";
			str_create_title = "Create character";
			str_create_desc = "New - Create blank character file.\n\n\nPress the Back button to exit this dialog.";
			str_create_new = "New";
			str_create_templ = "Template";
			str_create_comment = "Commentary";
			str_idreset = "Set ID";
			str_delete_title = "Delete";
			str_delete_desc = "Do you want to delete this character? This task cannot be undo.";
			str_cancel = "Cancel";
			str_done = "Done";
			str_idreset_title = "Set ID";
			str_idreset_desc = "Nothing is written or Invalid character (/*<>\":\uffe6?|\\) is not allowed.";
			str_delete = "Delete";
			str_edit = "Edit";
			str_actionbar = "Manage Character";
			str_tutorial_1_title = "Manage Character";
			str_tutorial_2_title = "Create Character";
			str_tutorial_1_desc = "You can create, and manage your game's character.";
			str_tutorial_2_desc = "Press '+' to create a new character.";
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
	
	/**
	 * Inclusive range: for 10 and 12, nextInt(3) gives 0 to 2, so the result is 10 to 12; a range
	 * wider than int can hold makes the bound negative and nextInt throws.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the display density, e.g. 16 dp at density 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Width and height come from the current display metrics, in pixels.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
