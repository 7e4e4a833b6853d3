/*
 * Lists the scene folders of the project named by the "currentProject" preference and manages them
 * on external storage. onCreate binds views and listeners in initialize, then either requests
 * storage permission or runs initializeLogic at once. initializeLogic picks the language strings,
 * styles the bars and fills the list through _refershSceneList. A tap stores the folder name and
 * opens SceneDesignV2Activity. A long press offers duplicate (CopyTask), delete and rename, and
 * the floating button creates a folder holding info.rbsi and header.rbsh. Each of these actions
 * ends in _refershSceneList, so SceneListString, listCustomMap and the adapter match the disk
 * again.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.snatik.storage.Storage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Lists the current project's scene folders under
 * <storage>/CM7Dev/Rabico/Projects/<currentProject>/Scenes/ and lets the user open, create,
 * duplicate, rename and delete them.
 */
public class SceneListActivity extends AppCompatActivity {

	private double scanGetSceneLoc = 0;
	private HashMap<String, Object> scanMainMenuScene = new HashMap<>();
	private HashMap<String, Object> scanMapType = new HashMap<>();
	private double scanDataType = 0;
	
	private Toolbar _toolbar;
	private FloatingActionButton _fab;
	private Storage storage;
	
	private AlertDialog.Builder CreateNewSceneDialog;
	private AlertDialog.Builder SetIDDialog;
	private AlertDialog.Builder DeleteWarningDialog;
	private AlertDialog.Builder showLogDialog;
	/**
	 * From here to str_tutorial_1_desc the fields hold two things: dialog state that text watchers
	 * write and button handlers read later, and the display strings that _setLanguage assigns for
	 * the device language.
	 */
	String getNPname_temp = "";
	/**
	 * Recomputed on every keystroke in the create dialog and read only when its positive button is
	 * pressed.
	 */
	boolean ableCreateNewScene = false;
	private String outputNewScene = "";
	private String str_subtitle = "";
	private String str_dialog_title = "";
	private String str_dialog_value = "";
	private String str_dialog_hint = "";
	private String str_create = "";
	private String str_cancel = "";
	private String language = "";
	private String str_created = "";
	/**
	 * Output of _checkSameScene; the create dialog's watcher reads it right after each call.
	 */
	boolean checkSameSceneBool = false;
	private double scanSameScene = 0;
	/**
	 * Folder name of the long-pressed row. The rename dialog's hint and prefill read it, and so
	 * does CopyTask's background step.
	 */
	private String tempName1 = "";
	private String str_delete_title = "";
	private String str_delete_desc = "";
	private String str_delete = "";
	private String str_idreset_title = "";
	private String str_idreset_desc = "";
	String temp_editId = "";
	private String str_done = "";
	/**
	 * Same role as ableCreateNewScene, but for the rename dialog's watcher and button.
	 */
	boolean ableEditId = false;
	private String temp_oldfolderS = "";
	private String temp_newfolderS = "";
	private String outputEditId = "";
	private String str_delete_finish = "";
	private String str_edit = "";
	private String str_tutorial_1_title = "";
	private String str_tutorial_1_desc = "";
	
	/**
	 * One map reused for each new scene. It is cleared, refilled with default keys, then written
	 * alone to header.rbsh and inside scenetemplist to info.rbsi.
	 */
	private HashMap<String, Object> scenetemp = new HashMap<>();
	private ArrayList<HashMap<String, Object>> scenetemplist = new ArrayList<>();
	/**
	 * Full paths of the Scenes directory entries as handed to FileUtil.listDir. The tap handler
	 * and _checkSameScene index into it, so its order must match listCustomMap.
	 */
	private ArrayList<String> SceneListString = new ArrayList<>();
	/**
	 * Backing list of the adapter. Entry i maps "file" to SceneListString entry i, and the
	 * long-press, delete and rename handlers look paths up here by position.
	 */
	private ArrayList<HashMap<String, Object>> listCustomMap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> scanListMapType = new ArrayList<>();
	
	private LinearLayout linear1;
	private LinearLayout linearshowlog;
	private ListView listview1;
	private ImageView imageview6;
	private TextView textview6;
	
	/**
	 * Key "currentProject" names the project folder that every path here is built from.
	 * "currentProject:currentScene" receives the tapped scene's name.
	 */
	private SharedPreferences currentProject;
	/**
	 * Setting and setting both open the "Setting" file, so a write through one is seen through the
	 * other. The log uses setting; the tutorial flag and Korean mode flag use Setting.
	 */
	private SharedPreferences Setting;
	private SharedPreferences setting;
	
	/**
	 * Reused for each tap; only its target class is set, and the scene name travels through
	 * preferences instead of extras.
	 */
	private Intent OpenSceneIntent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.scene_list);
		initialize(_savedInstanceState);
		// The request is skipped only when both read and write are already granted. Otherwise
		// request code 1000 is sent, and the listing waits for onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// For code 1000, initializeLogic runs on any answer; _grantResults are not inspected here.
		switch (_requestCode) {
			case 1000:
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	/**
	 * Wraps getGeneration's result in a File. CopyTask uses it as the copy target, so the
	 * duplicate lands on a path that did not exist when checked.
	 */
	private File _checkDuplicate(final String _filePath) {
		File original = new File(getGeneration(_filePath));
		return original;
	}
	
	
	// Appends " - Copy" (before the extension, if any) until the path is unused
	private String getGeneration(final String _filePath) {
		// Example: if ".../Scenes/Boss" exists but "Boss - Copy" does not, the result is
		// ".../Scenes/Boss - Copy". If that exists too, the recursion gives ".../Boss - Copy -
		// Copy". A free path is returned unchanged.
		if (FileUtil.isExistFile(_filePath)) {
			// The dot test looks at the last segment only, while the split uses lastIndexOf on the
			// whole path. These agree because a dot in the last segment is the last dot of the
			// path: "a.png" becomes "a - Copy.png".
			if (Uri.parse(_filePath).getLastPathSegment().contains(".")) {
				return getGeneration(_filePath.substring((int)(0), _filePath.lastIndexOf(".")).concat(" - Copy".concat(_filePath.substring(_filePath.lastIndexOf(".")))));
			}
			else {
				return getGeneration(_filePath.concat(" - Copy"));
			}
		}
		else {
			return _filePath;
		}
	}
	
	
	/**
	 * Delegates to the zeroturnaround commons FileUtils.copyDirectory, which copies the tree under
	 * _source into _target. An IOException propagates to the caller, which is CopyTask.
	 */
	public void copyDirectory(final File _source, final File _target) throws IOException {
		org.zeroturnaround.zip.commons.FileUtils.copyDirectory(_source, _target);
	}
	
	
	/**
	 * Binds views, preference files and dialog builders, and attaches every listener. It reads no
	 * folders itself, so the list stays empty until initializeLogic calls _refershSceneList.
	 */
	private void initialize(Bundle _savedInstanceState) {
		storage = new Storage(getApplicationContext());
		
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar's up arrow acts as the back key, returning to whatever started this
		// activity.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					onBackPressed();
				}
			});
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linearshowlog = (LinearLayout) findViewById(R.id.linearshowlog);
		listview1 = (ListView) findViewById(R.id.listview1);
		imageview6 = (ImageView) findViewById(R.id.imageview6);
		textview6 = (TextView) findViewById(R.id.textview6);
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		// The builders live in fields and are reconfigured on each opening. Later setView and
		// button calls replace those of the previous opening, so no state from an earlier dialog
		// survives.
		CreateNewSceneDialog = new AlertDialog.Builder(this);
		setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		showLogDialog = new AlertDialog.Builder(this);
		DeleteWarningDialog = new AlertDialog.Builder(this);
		SetIDDialog = new AlertDialog.Builder(this);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
					final int _position = _param3;
					// Keeps only the folder name: ".../Scenes/Boss" gives "Boss". commit() writes
					// synchronously before SceneDesignV2Activity is started.
					currentProject.edit().putString("currentProject:currentScene", Uri.parse(SceneListString.get((int)(_position))).getLastPathSegment().replace("/", "")).commit();
					OpenSceneIntent.setClass(getApplicationContext(), SceneDesignV2Activity.class);
					startActivity(OpenSceneIntent);
				}
			});
		
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
					final int _position = _param3;
					// Read from listCustomMap, whose order equals SceneListString, so a tap and a
					// long press on one row resolve to the same folder.
					tempName1 = Uri.parse(listCustomMap.get((int)(_position)).get("file").toString()).getLastPathSegment().replace("/", "");
					final AlertDialog dialog1 = new AlertDialog.Builder(SceneListActivity.this).create();
					final android.view.LayoutInflater interfaceLayout = getLayoutInflater();
					// The resourcemenu layout supplies three buttons and a label. Its image is
					// hidden, and the buttons get the edit, delete and rename strings from
					// _setLanguage.
					final android.view.View customTitleView = interfaceLayout.inflate(R.layout.resourcemenu, null);
					dialog1.setView(customTitleView);
					final Button button1 = (Button) customTitleView.findViewById(R.id.button1);
					final Button button2 = (Button) customTitleView.findViewById(R.id.button2);
					final Button button3 = (Button) customTitleView.findViewById(R.id.button3);
					final ImageView imageview = (ImageView) customTitleView.findViewById(R.id.imageview1);
					// This local shadows the field of the same name; it is the menu's label
					// showing the folder name, not the log link.
					final TextView textview6 = (TextView) customTitleView.findViewById(R.id.textview1);
					imageview.setVisibility(View.GONE);
					button3.setText(str_idreset_title);
					button2.setText(str_delete);
					button1.setText(str_edit);
					textview6.setText(tempName1);
					button1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								dialog1.cancel();
								// The menu is cancelled before the task starts, so CopyTask's
								// progress dialog is the only one shown. CopyTask reads tempName1
								// set above.
								new CopyTask().execute();
							}
						});
					button2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								DeleteWarningDialog.setTitle(str_delete_title);
								DeleteWarningDialog.setMessage(str_delete_desc);
								DeleteWarningDialog.setPositiveButton(str_delete, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											// _position was captured at the long press. The folder
											// at that path is deleted, then the refresh rebuilds
											// both lists so no stale index remains.
											FileUtil.deleteFile(listCustomMap.get((int)(_position)).get("file").toString());
											util.showMessage(getApplicationContext(), str_delete_finish);
											_refershSceneList();
										}
									});
								DeleteWarningDialog.setNegativeButton(str_cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											
										}
									});
								DeleteWarningDialog.create().show();
								// The menu closes after the confirmation appears. The
								// confirmation's handlers rely on _position and listCustomMap, not
								// on the menu.
								dialog1.cancel();
							}
						});
					button3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								SetIDDialog.setTitle(str_idreset_title);
								SetIDDialog.setMessage(str_idreset_desc);
								// The input area is built in code: a vertical LinearLayout holding
								// one full-width EditText.
								android.widget.LinearLayout inputLayout = new android.widget.LinearLayout(SceneListActivity.this);
								inputLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								inputLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
								final EditText edittext = new EditText(SceneListActivity.this);
								edittext.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								inputLayout.addView(edittext);
								SetIDDialog.setView(inputLayout);
								// Not cancelable, so the dialog closes only through its two
								// buttons.
								SetIDDialog.setCancelable(false);
								edittext.setHint(tempName1);
								edittext.addTextChangedListener(new TextWatcher(){
										@Override public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
											final String _charSeq = _param1.toString();
											temp_editId = _charSeq;
											if (temp_editId.equals("") || temp_editId.replace(" ", "").length() == (double)0 || temp_editId.replace(".", "").length() == (double)0 || temp_editId.contains("|") || temp_editId.contains("\uffe6") || temp_editId.contains("/") || temp_editId.contains("*") || temp_editId.contains(":") || temp_editId.contains("<") || temp_editId.contains(">") || temp_editId.contains("?") || temp_editId.contains("\\") || temp_editId.contains("\n")) {
												edittext.setBackgroundColor(0xFFEE9191);
												ableEditId = false;
											}
											else {
												edittext.setBackgroundColor(0xFFE0E0E0);
												ableEditId = true;
											}
										}
										@Override public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {}
										@Override public void afterTextChanged(Editable _param1) {}
									});
								// The watcher is attached before this setText, so the prefilled
								// current name is validated at once. ableEditId is correct even if
								// the user types nothing.
								edittext.setText(tempName1);
								SetIDDialog.setPositiveButton(str_idreset_title, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											// When ableEditId is false nothing happens; the dialog
											// still closes, and the folder is left as it was.
											outputEditId = edittext.getText().toString();
											if (ableEditId) {
												// The old path comes from listCustomMap at the
												// captured position. The new path below is built
												// from the project preference and the typed name,
												// and File.renameTo then moves the folder.
												temp_oldfolderS = listCustomMap.get((int)(_position)).get("file").toString();
												// Example: project "Game" and name "Boss" give
												// <storage>/CM7Dev/Rabico/Projects/Game/Scenes/Boss/.
												// The project name comes from the "currentProject"
												// preference.
												temp_newfolderS = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(outputEditId.concat("/")))));
												(new File(temp_oldfolderS)).renameTo(new File(temp_newfolderS));
												dialog1.cancel();
												util.showMessage(getApplicationContext(), str_done);
												// The refresh makes the list show the folder under
												// its new name.
												_refershSceneList();
											}
										}
									});
								SetIDDialog.setNegativeButton(str_cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _dialog, int _which) {
											
										}
									});
								SetIDDialog.create().show();
								dialog1.cancel();
							}
						});
					// requestWindowFeature has to come before show(), because a window's features
					// cannot change once its content is set up.
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.setCancelable(true);
					dialog1.show();
					return true;
				}
			});
		
		// The icon and the label below open the same dialog, showing the "log" string from the
		// Setting preferences.
		imageview6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					showLogDialog.setMessage(setting.getString("log", ""));
					showLogDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
					showLogDialog.setNegativeButton("Clear Log", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								// Clearing stores an empty log and hides linearshowlog. This
								// matches initializeLogic, which hides it whenever the log is
								// empty.
								setting.edit().putString("log", "").commit();
								linearshowlog.setVisibility(View.GONE);
								_createSnackBar("Cleared.");
							}
						});
					showLogDialog.setNeutralButton("Copy", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								// Places the whole current log text on the clipboard as plain text
								// labelled "clipboard".
								cmb.setPrimaryClip(ClipData.newPlainText("clipboard", setting.getString("log", "")));
								_createSnackBar("Copied");
							}
						});
					showLogDialog.create().show();
				}
			});
		
		// Same dialog as the icon's handler, built afresh on each click.
		textview6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					showLogDialog.setMessage(setting.getString("log", ""));
					showLogDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
					showLogDialog.setNegativeButton("Clear Log", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								setting.edit().putString("log", "").commit();
								linearshowlog.setVisibility(View.GONE);
								_createSnackBar("Cleared.");
							}
						});
					showLogDialog.setNeutralButton("Copy", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								cmb.setPrimaryClip(ClipData.newPlainText("clipboard", setting.getString("log", "")));
								_createSnackBar("Copied");
							}
						});
					showLogDialog.create().show();
				}
			});
		
		_fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Built like the rename dialog, but names are also checked against the scenes
					// already listed.
					CreateNewSceneDialog.setTitle(str_dialog_title);
					CreateNewSceneDialog.setMessage(str_dialog_value);
					android.widget.LinearLayout inputLayout = new android.widget.LinearLayout(SceneListActivity.this);
					inputLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					inputLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
					final EditText edittext = new EditText(SceneListActivity.this);
					edittext.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					inputLayout.addView(edittext);
					CreateNewSceneDialog.setView(inputLayout);
					CreateNewSceneDialog.setCancelable(false);
					edittext.setHint(str_dialog_hint);
					edittext.addTextChangedListener(new TextWatcher(){
							@Override public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
								final String _charSeq = _param1.toString();
								getNPname_temp = _charSeq;
								// The duplicate check runs first, so an existing name is red
								// whatever its characters. The comparison is exact and
								// case-sensitive: with "Boss" listed, "Boss" fails and "boss"
								// passes.
								_checkSameScene(getNPname_temp);
								if (checkSameSceneBool) {
									edittext.setBackgroundColor(0xFFEE9191);
									ableCreateNewScene = false;
								}
								else {
									// Same character rules as the rename dialog, except that a
									// newline is not tested here.
									if (getNPname_temp.equals("") || getNPname_temp.replace(" ", "").length() == (double)0 || getNPname_temp.replace(".", "").length() == (double)0 || getNPname_temp.contains("|") || getNPname_temp.contains("\uffe6") || getNPname_temp.contains("/") || getNPname_temp.contains("*") || getNPname_temp.contains(":") || getNPname_temp.contains("<") || getNPname_temp.contains(">") || getNPname_temp.contains("?") || getNPname_temp.contains("\\")) {
										edittext.setBackgroundColor(0xFFEE9191);
										ableCreateNewScene = false;
									}
									else {
										edittext.setBackgroundColor(0xFFE0E0E0);
										ableCreateNewScene = true;
									}
								}
							}
							@Override public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {}
							@Override public void afterTextChanged(Editable _param1) {}
						});
					edittext.setText("");
					CreateNewSceneDialog.setPositiveButton(str_create, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								outputNewScene = edittext.getText().toString();
								// The typed text is re-read at press time. Both the watcher's flag
								// and at least one non-space character are required.
								if (ableCreateNewScene && outputNewScene.replace(" ", "").length() >= 1) {
									// Both are cleared before refilling, so scenetemplist ends up
									// with exactly one element, scenetemp itself.
									scenetemp.clear();
									scenetemplist.clear();
									// Default scene values: dataType "sceneInfo", pause menu off,
									// background "none.png", onStart "none", and back press bound
									// to "showExitDialog.rbsc".
									scenetemp.put("dataType", "sceneInfo");
									scenetemp.put("pauseMenuShowable", "false");
									scenetemp.put("bg", "none.png");
									scenetemp.put("onStart", "none");
									scenetemp.put("onBackPress", "showExitDialog.rbsc");
									scenetemplist.add(scenetemp);
									// The folder is made first so that both writes land inside it.
									// info.rbsi gets a JSON array holding the map, e.g.
									// [{"dataType":"sceneInfo",...}]; HashMap does not fix the key
									// order.
									FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(outputNewScene)))));
									FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(outputNewScene.concat("/info.rbsi"))))), new Gson().toJson(scenetemplist));
									// header.rbsh holds the scene map alone, as SceneDesignV2Activity's save writes it.
									FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(outputNewScene.concat("/header.rbsh"))))), new Gson().toJson(scenetemp));
									// The refresh runs before the message, so the new folder is
									// already listed when the toast appears.
									_refershSceneList();
									util.showMessage(getApplicationContext(), str_created);
								}
							}
						});
					CreateNewSceneDialog.setNegativeButton(str_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
					CreateNewSceneDialog.setIcon(R.drawable.ic_add_black);
					edittext.setText("");
					CreateNewSceneDialog.create().show();
				}
			});
	}
	
	
	private void initializeLogic() {
		// Wraps listview1 in a SwipeRefreshLayout at runtime. The list is removed from linear1
		// before being added to the new parent, because a view may have only one parent.
		final SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(this);
		swipeRefreshLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linear1.addView(swipeRefreshLayout);
		linear1.removeView(listview1);
		swipeRefreshLayout.addView(listview1);
		// A pull re-reads the folder synchronously on the main thread, then stops the spinner at
		// once.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					_refershSceneList();
					swipeRefreshLayout.setRefreshing(false);
				}
			});
		
		// On M and later, the status bar is white with dark icons, matching the white action bar
		// set below.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		// On both Lollipop levels the translucent-status flag is cleared, so the window draws its
		// own status bar.
		if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP|android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(Integer.MIN_VALUE);
		}
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>Rabico!</font>"));
		// The subtitle reads str_subtitle, so the language strings are picked first.
		_setLanguage();
		getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#FFA9A9'>".concat(str_subtitle.concat("</font>"))));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(Integer.MIN_VALUE);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		_fab.setBackgroundTintList(ColorStateList.valueOf(0xFFFFFFFF));
		_fab.setRippleColor(0xFFEE9090);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		scanMainMenuScene = new Gson().fromJson(FileUtil.readFile(getApplicationContext(),FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/gameinfo.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
		// The list is filled only after the project preference and strings are ready. The log link
		// is then shown only when a log exists.
		_refershSceneList();
		if (setting.getString("log", "").equals("")) {
			linearshowlog.setVisibility(View.GONE);
		}
		else {
			linearshowlog.setVisibility(View.VISIBLE);
		}
		// Runs last because the tutorial text comes from _setLanguage and targets the floating
		// button bound in initialize.
		_checkTutorial();
	}
	
	
	private void _checkTutorial() {
		// The flag is set to "Done" before the tutorial shows, so it appears once even if the user
		// leaves midway. Tapping the target clicks the floating button and opens the create
		// dialog.
		if (Setting.getString("Tutorial_ManageSce", "").equals("")) {
			Setting.edit().putString("Tutorial_ManageSce", "Done").commit();
			TapTargetView.showFor(this, TapTarget.forView(_fab, str_tutorial_1_title, str_tutorial_1_desc).cancelable(false).tintTarget(false), new TapTargetView.Listener() {
					@Override
					public void onTargetClick(TapTargetView view) {
						super.onTargetClick(view);
						_fab.performClick();
					}
				});
		}
	}
	@SuppressWarnings("unchecked")
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Only forwards to super; no request codes are handled here.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Rebuilds the list from disk. scanGetSceneLoc advances with the loop counter, so
	 * listCustomMap entry i wraps path i: folders A and B give [{file:.../A},{file:.../B}].
	 */
	private void _refershSceneList() {
		listCustomMap.clear();
		scanGetSceneLoc = 0;
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/"))), SceneListString);
		for(int _repeat15 = 0; _repeat15 < (int)(SceneListString.size()); _repeat15++) {
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("file", SceneListString.get((int)scanGetSceneLoc));
			listCustomMap.add((int) scanGetSceneLoc, _item);
			scanGetSceneLoc++;
		}
		// A new adapter is set on each call, so the ListView redraws from the rebuilt list.
		listview1.setAdapter(new SceneListActivity.Listview1Adapter(listCustomMap));
	}
	
	private void _setLanguage() {
		// Language codes are tested in order "ko", "ja", "ar", "ru", and any other code falls to
		// the English set.
		language = Locale.getDefault().getLanguage();
		if (language.contains("ko")) {
			// Korean has two string sets. The alternate one is used only when "Kor_NyanMode"
			// equals exactly "true".
			if (Setting.getString("Kor_NyanMode", "").equals("true")) {
				str_subtitle = "\ub180\uc774\ud130 \uc120\ud0dd";
				str_dialog_title = "\uc0c8\ub85c\uc6b4 \ub180\uc774\ud130\ub2e4\ub0e5?";
				str_dialog_value = "\uc774\ub984\uc744 \uc815\ud574\uc8fc\ub77c\ub0e5.\n\uc774\ub984\uc5d0 \ube48\uce78 \ub610\ub294 \ud30c\uc77c\uc2dc\uc2a4\ud15c\uc5d0 \uc5b4\uae0b\ub098\ub294 \ubb38\uc790\uc5f4 (/*<>\":\uffe6?|\\)\uc774 \ub4e4\uc5b4\uac04 \ub180\uc774\ud130\ub294 \ub0b4\uac00 \ub180\uace0\uc2f6\uc9c0 \uc54a\ub294 \ub180\uc774\ud130\uac00 \ub420\uaebc\ub2e4\ub0e5.";
				str_dialog_hint = "\ub180\uc774\ud130\uc758 \uc774\ub984\uc744 \uc785\ub825\ud574\ub2ec\ub77c\ub0e5.\n\uc774\ub984\uc5d0 \ube48\uce78 \ub610\ub294 \ud30c\uc77c\uc2dc\uc2a4\ud15c\uc5d0 \uc5b4\uae0b\ub098\ub294 \ubb38\uc790\uc5f4 (/*<>\":\uffe6?|\\)\uc774 \ub4e4\uc5b4\uac04 \ub180\uc774\ud130\ub294 \ub0b4\uac00 \ub180\uace0\uc2f6\uc9c0 \uc54a\ub294 \ub180\uc774\ud130\uac00 \ub420\uaebc\ub2e4\ub0e5.";
				str_create = "\uc88b\ub2e4\ub0e5";
				str_cancel = "\ucde8\uc18c\ud55c\ub2e4\ub0e5";
				str_created = "\uc0c8 \ub180\uc774\ud130\ub2e4\ub0e5!!";
				str_delete_title = "\uc9c0\uc6cc\ubc84\ub824\ub77c\ub0e5";
				str_delete_desc = "\uc774 \ub180\uc774\ud130\ub97c \uc5c6\uc560\ubc84\ub9b4\uaebc\ub0e5? \uc774 \uc791\uc5c5\uc740 \ud55c\ubc88 \ud558\uba74 \ub098\ub3c4 \ubaa8\ub978\ub2e4\ub0e5.";
				str_delete = "\uc0ac\ucfe0\uc8e0\ud574\ubc84\ub824\ub77c\ub0e5";
				str_idreset_title = "\uc774\ub984 \ubc14\uafb8\uae30\ub0e5";
				str_idreset_desc = "\ubcc0\uacbd\ud560 \uc774\ub984\uc744 \ub9d0\ud574\uc918\ub77c\ub0e5.\n\ube48\uce78 \ub610\ub294 \ud30c\uc77c\uc2dc\uc2a4\ud15c\uc5d0 \uc5b4\uae0b\ub098\ub294 \ubb38\uc790\uc5f4 (/*<>\":\uffe6?|\\) \uc740 \ud5c8\uc6a9\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
				str_done = "\uc774\ub984\uc774 \ubc14\uafb8\uae30 \ub9c8\uc220\uc774 \ub418\uc5c8\ub2e4\ub0e5.";
				str_delete_finish = "\uc5c6\uc560\ubc84\ub838\ub2e4\ub0e5.";
				str_edit = "\ud55c\ubc88 \ub9cc\uc838\ubcfc\uae4c\ub0e5";
				str_tutorial_1_title = "\ub180\uc774\ud130 \ub9cc\ub4e4\uae30";
				str_tutorial_1_desc = "\ub180\uc774\ud130\ub294 \ub0b4\uac00 \ud65c\ub3d9\ud558\ub294 \uacf3\uc774\uc790 \ubc84\ud2bc\uacfc \uc774\ubbf8\uc9c0\uac00 \uc874\uc7ac\ud558\ub294 \uba54\ub274\uac00 \ub418\uae30\ub3c4 \ud55c\ub2e4\ub0e5.\n'+'\ub97c \ub20c\ub7ec\uc11c \uc0c8 \ub180\uc774\ud130\ub97c \ub9cc\ub4e4\uc5b4\ubd10\ub77c\ub0e5.";
			}
			else {
				str_subtitle = "Scene \uc120\ud0dd";
				str_dialog_title = "\uc0c8\ub85c\uc6b4 Scene \ucd94\uac00";
				str_dialog_value = "\uc774\ub984\uc744 \uc815\ud574\uc8fc\uc138\uc694.\n\ube48\uce78 \ub610\ub294 \ud30c\uc77c\uc2dc\uc2a4\ud15c\uc5d0 \uc5b4\uae0b\ub098\ub294 \ubb38\uc790\uc5f4 (/*<>\":\uffe6?|\\) \uc740 \ud5c8\uc6a9\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
				str_dialog_hint = "Scene\uc758 \uc774\ub984\uc744 \uc785\ub825\ud574\uc8fc\uc138\uc694.\n\ube48\uce78 \ub610\ub294 \ud30c\uc77c\uc2dc\uc2a4\ud15c\uc5d0 \uc5b4\uae0b\ub098\ub294 \ubb38\uc790\uc5f4 (/*<>\":\uffe6?|\\) \uc740 \ud5c8\uc6a9\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
				str_create = "\ud655\uc778";
				str_cancel = "\ucde8\uc18c";
				str_created = "\uc0dd\uc131\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
				str_delete_title = "\uc0ad\uc81c";
				str_delete_desc = "\uc774 Scene\uc744 \uc0ad\uc81c\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c? \uc774 \uc791\uc5c5\uc740 \ub418\ub3cc\ub9b4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";
				str_delete = "\uc0ad\uc81c";
				str_idreset_title = "\uc774\ub984 \ubcc0\uacbd";
				str_idreset_desc = "\ubcc0\uacbd\ud560 \uc774\ub984\uc744 \uc815\ud574\uc8fc\uc138\uc694.\n\ube48\uce78 \ub610\ub294 \ud30c\uc77c\uc2dc\uc2a4\ud15c\uc5d0 \uc5b4\uae0b\ub098\ub294 \ubb38\uc790\uc5f4 (/*<>\":\uffe6?|\\) \uc740 \ud5c8\uc6a9\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
				str_done = "\uc774\ub984\uc774 \ubc14\ub00c\uc5c8\uc2b5\ub2c8\ub2e4.";
				str_delete_finish = "\uc0ad\uc81c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
				str_edit = "\ubcf5\uc81c";
				str_tutorial_1_title = "\uc7a5\uba74 \uc0dd\uc131";
				str_tutorial_1_desc = "\uc7a5\uba74\uc740 \uac8c\uc784 \uce90\ub9ad\ud130\ub4e4\uc774 \ud65c\ub3d9\ud558\ub294 \uacf3\uc774\uc790 \ubc84\ud2bc\uacfc \uc774\ubbf8\uc9c0\uac00 \uc874\uc7ac\ud558\ub294 \uba54\ub274\uac00 \ub418\uae30\ub3c4 \ud569\ub2c8\ub2e4.\n'+'\ub97c \ub20c\ub7ec\uc11c \uc0c8 \uc7a5\uba74\uc744 \ub9cc\ub4dc\uc138\uc694.";
			}
		}
		else {
			if (language.contains("ja")) {
				str_subtitle = "Scene\u9078\u629e";
				str_dialog_title = "\u65b0\u3057\u3044Scene\u751f\u6210";
				str_dialog_value = "\u540d\u524d\u3092\u6c7a\u3081\u3066\u304f\u3060\u3055\u3044\u3002\n\u7a7a\u6b04\u307e\u305f\u306f\u30d5\u30a1\u30a4\u30eb\u30b7\u30b9\u30c6\u30e0\u306b\u30ba\u30ec\u308b\u6587\u5b57\u5217(/*<>\":\uffe6?|\\)\u306f\u8a31\u3055\u308c\u307e\u305b\u3093\u3002";
				str_dialog_hint = "Scene\u306e\u540d\u524d\u3092\u6c7a\u3081\u3066\u304f\u3060\u3055\u3044\u3002";
				str_create = "\u751f\u6210";
				str_cancel = "\u30ad\u30e3\u30f3\u30bb\u30eb";
				str_created = "\u751f\u6210\u3055\u308c\u307e\u3057\u305f\u3002";
				str_delete_title = "\u524a\u9664";
				str_delete_desc = "\u3053\u306eScene\u3092\u524a\u9664\u3057\u307e\u3059\u304b\u3002\u3053\u306e\u4f5c\u696d\u306f\u53d6\u308a\u623b\u305b\u307e\u305b\u3093\u3002";
				str_delete = "\u524a\u9664";
				str_idreset_title = "\u540d\u524d\u306e\u5909\u66f4";
				str_idreset_desc = "\u540d\u524d\u3092\u6c7a\u3081\u3066\u304f\u3060\u3055\u3044\u3002\n\u7a7a\u6b04\u307e\u305f\u306f\u30d5\u30a1\u30a4\u30eb\u30b7\u30b9\u30c6\u30e0\u306b\u30ba\u30ec\u308b\u6587\u5b57\u5217(/*<>\":\uffe6?|\\)\u306f\u8a31\u3055\u308c\u307e\u305b\u3093\u3002";
				str_done = "\u540d\u524d\u304c\u5909\u308f\u308a\u307e\u3057\u305f\u3002";
				str_delete_finish = "\u524a\u9664\u3055\u308c\u307e\u3057\u305f\u3002";
				str_edit = "\u958b\u304f";
				str_tutorial_1_title = "\u5834\u9762\u751f\u6210";
				str_tutorial_1_desc = "\u5834\u9762\u306f\u30b2\u30fc\u30e0\u30ad\u30e3\u30e9\u30af\u30bf\u30fc\u304c\u6d3b\u52d5\u3059\u308b\u5834\u6240\u3067\u3042\u308a\u3001\u30dc\u30bf\u30f3\u3068\u753b\u50cf\u304c\u5b58\u5728\u3059\u308b\u30e1\u30cb\u30e5\u30fc\u306b\u3082\u306a\u308a\u307e\u3059\u3002\n'+'\u3092\u62bc\u3057\u3066\u65b0\u3057\u3044\u5834\u9762\u3092\u4f5c\u3063\u3066\u304f\u3060\u3055\u3044\u3002";
			}
			else {
				if (language.contains("ar")) {
					str_subtitle = "\u0627\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u0645\u0634\u0647\u062f";
					str_dialog_title = "\u0625\u0646\u0634\u0627\u0621 \u0645\u0634\u0647\u062f \u062c\u062f\u064a\u062f";
					str_dialog_value = "\u0645\u0646 \u0641\u0636\u0644\u0643 \u0627\u0643\u062a\u0628 \u0627\u0644\u0627\u0633\u0645 \u0627\u0644\u062c\u062f\u064a\u062f\n\u0644\u0627 \u0634\u064a\u0621 \u0645\u0643\u062a\u0648\u0628 \u0623\u0648 \u063a\u064a\u0631 \u0635\u0627\u0644\u062d \u062d\u0631\u0641 (/*<>\":\uffe6?|\\) \u063a\u064a\u0631 \u0645\u0633\u0645\u0648\u062d \u0628\u0647.";
					str_dialog_hint = "\u0623\u062f\u062e\u0644 \u0627\u0633\u0645 \u0627\u0644\u0645\u0634\u0647\u062f ...";
					str_create = "\u062e\u0644\u0642";
					str_cancel = "\u0625\u0644\u063a\u0627\u0621";
					str_created = "\u0645\u0634\u0647\u062f \u062c\u062f\u064a\u062f \u062a\u0645 \u0625\u0646\u0634\u0627\u0624\u0647.";
					str_delete_title = "\u062d\u0630\u0641";
					str_delete_desc = "\u0647\u0644 \u062a\u0631\u064a\u062f \u0628\u0627\u0644\u062a\u0623\u0643\u064a\u062f \u062d\u0630\u0641 \u0647\u0630\u0627 \u0627\u0644\u0645\u0634\u0647\u062f\u061f \u0644\u0627 \u064a\u0645\u0643\u0646 \u0627\u0644\u062a\u0631\u0627\u062c\u0639 \u0639\u0646 \u0647\u0630\u0627 \u0627\u0644\u0625\u062c\u0631\u0627\u0621.";
					str_delete = "\u062d\u0630\u0641";
					str_idreset_title = "\u062a\u063a\u064a\u064a\u0631 \u0627\u0644\u0625\u0633\u0645";
					str_idreset_desc = "\u0645\u0646 \u0641\u0636\u0644\u0643 \u0627\u0643\u062a\u0628 \u0627\u0644\u0627\u0633\u0645 \u0627\u0644\u062c\u062f\u064a\u062f\n\u0644\u0627 \u0634\u064a\u0621 \u0645\u0643\u062a\u0648\u0628 \u0623\u0648 \u063a\u064a\u0631 \u0635\u0627\u0644\u062d \u062d\u0631\u0641 (/*<>\":\uffe6?|\\) \u063a\u064a\u0631 \u0645\u0633\u0645\u0648\u062d \u0628\u0647.";
					str_done = "\u062a\u0645 \u062a\u063a\u064a\u064a\u0631 \u0627\u0644\u0627\u0633\u0645";
					str_delete_finish = "\u062a\u0645 \u0627\u0644\u062d\u0630\u0641.";
					str_edit = "\u0627\u0641\u062a\u062d";
					str_tutorial_1_title = "\uc7a5\uba74 \uc0dd\uc131";
					str_tutorial_1_desc = "\u0627\u0644\u0645\u0634\u0647\u062f \u0647\u0648 \u0627\u0644\u0645\u0643\u0627\u0646 \u0627\u0644\u0630\u064a \u064a\u062a\u0645 \u0641\u064a\u0647 \u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u0634\u062e\u0635\u064a\u0629. \u064a\u0645\u0643\u0646 \u0623\u0646 \u064a\u0643\u0648\u0646 \u0627\u0644\u0645\u0634\u0647\u062f \u0623\u064a\u0636\u064b\u0627 \u0642\u0627\u0626\u0645\u0629 \u0645\u0646 \u062e\u0644\u0627\u0644 \u0625\u0636\u0627\u0641\u0629 \u0632\u0631 \u0648\u0635\u0648\u0631\u0629.\n\u0627\u0636\u063a\u0637 \u0639\u0644\u0649\" + \"\u0644\u0625\u0646\u0634\u0627\u0621 \u0645\u0634\u0647\u062f \u062c\u062f\u064a\u062f.";
				}
				else {
					if (language.contains("ru")) {
						str_subtitle = "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0441\u0446\u0435\u043d\u0443";
						str_dialog_title = "\u0421\u043e\u0437\u0434\u0430\u0442\u044c \u043d\u043e\u0432\u0443\u044e \u0441\u0446\u0435\u043d\u0443";
						str_dialog_value = "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u0432\u043e\u0435 \u0438\u043c\u044f.\n\u041d\u0438\u0447\u0435\u0433\u043e \u043d\u0435 \u043d\u0430\u043f\u0438\u0441\u0430\u043d\u043e \u0438\u043b\u0438 \u043d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0439 \u0441\u0438\u043c\u0432\u043e\u043b (/*<>\":\uffe6?|\\) \u041d\u0435 \u0434\u043e\u043f\u0443\u0441\u043a\u0430\u0435\u0442\u0441\u044f.";
						str_dialog_hint = "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u0441\u0446\u0435\u043d\u044b ...";
						str_create = "\u0421\u043e\u0437\u0434\u0430\u0439\u0442\u0435";
						str_cancel = "\u043e\u0442\u043c\u0435\u043d\u0438\u0442\u044c";
						str_delete_title = "\u0443\u0434\u0430\u043b\u044f\u0442\u044c";
						str_delete_desc = "\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0443\u0434\u0430\u043b\u0438\u0442\u044c \u044d\u0442\u0443 \u0441\u0446\u0435\u043d\u0443? \u042d\u0442\u043e \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0435 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043e\u0442\u043c\u0435\u043d\u0435\u043d\u043e.";
						str_delete = "\u0443\u0434\u0430\u043b\u044f\u0442\u044c";
						str_idreset_title = "\u0421\u043c\u0435\u043d\u0438\u0442\u044c \u0438\u043c\u044f";
						str_idreset_desc = "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u0432\u043e\u0435 \u0438\u043c\u044f.\n\u041d\u0438\u0447\u0435\u0433\u043e \u043d\u0435 \u043d\u0430\u043f\u0438\u0441\u0430\u043d\u043e \u0438\u043b\u0438 \u043d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0439 \u0441\u0438\u043c\u0432\u043e\u043b (/*<>\":\uffe6?|\\) \u041d\u0435 \u0434\u043e\u043f\u0443\u0441\u043a\u0430\u0435\u0442\u0441\u044f.";
						str_done = "\u0418\u043c\u044f \u0431\u044b\u043b\u043e \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u043e.";
						str_delete_finish = "\u0423\u0434\u0430\u043b\u0435\u043d\u043d\u044b\u0435.";
						str_edit = "\u043e\u0442\u043a\u0440\u044b\u0442\u043e";
						str_tutorial_1_title = "\u0421\u043e\u0437\u0434\u0430\u0442\u044c \u0441\u0446\u0435\u043d\u0443";
						str_tutorial_1_desc = "\u0421\u0446\u0435\u043d\u0430 - \u044d\u0442\u043e \u043c\u0435\u0441\u0442\u043e, \u0433\u0434\u0435 \u0438\u0433\u0440\u0430\u0435\u0442 \u043f\u0435\u0440\u0441\u043e\u043d\u0430\u0436. \u0421\u0446\u0435\u043d\u0430 \u0442\u0430\u043a\u0436\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043c\u0435\u043d\u044e, \u0434\u043e\u0431\u0430\u0432\u043b\u044f\u044f \u043a\u043d\u043e\u043f\u043a\u0443 \u0438 \u0438\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u0435.\n\u041d\u0430\u0436\u043c\u0438\u0442\u0435 '+', \u0447\u0442\u043e\u0431\u044b \u0441\u043e\u0437\u0434\u0430\u0442\u044c \u043d\u043e\u0432\u0443\u044e \u0441\u0446\u0435\u043d\u0443.";
					}
					else {
						// English fallback for every language not matched above.
						str_subtitle = "Choose Scene";
						str_dialog_title = "Create New Scene";
						str_dialog_value = "Please type the new name.\nNothing is written or Invalid character (/*<>\":\uffe6?|\\) is not allowed.";
						str_dialog_hint = "Enter Scene name...";
						str_create = "Create";
						str_cancel = "Cancel";
						str_created = "Created.";
						str_delete_title = "Delete";
						str_delete_desc = "Are you sure want to delete this scene? This action cannot be undo.";
						str_delete = "Delete";
						str_idreset_title = "Change Name";
						str_idreset_desc = "Please type the new name.\nNothing is written or Invalid character (/*<>\":\uffe6?|\\) is not allowed.";
						str_done = "Name has been changed.";
						str_delete_finish = "Deleted.";
						str_edit = "Duplicate Scene";
						str_tutorial_1_title = "Create Scene";
						str_tutorial_1_desc = "Scene is where character plays. Scene also can be a menu by adding button and image.\nPress '+' to create a new scene.";
					}
				}
			}
		}
	}
	/**
	 * Sets checkSameSceneBool to true when any entry's last segment equals _check. scanSameScene
	 * advances only on a mismatch, so after a match the remaining passes re-test that same entry
	 * and stay true. With [A, B, C] and "B": A mismatches, B matches, then B is tested again, so
	 * the result is true. With "D" the result is false.
	 */
	final void _checkSameScene(final String _check) {
		scanSameScene = 0;
		for(int _repeat13 = 0; _repeat13 < (int)(SceneListString.size()); _repeat13++) {
			if (Uri.parse(SceneListString.get((int)scanSameScene)).getLastPathSegment().equals(_check)) {
				checkSameSceneBool = true;
			}
			else {
				checkSameSceneBool = false;
				scanSameScene++;
			}
		}
	}
	
	
	/**
	 * Anchored to the first child of the content frame. The OK action has an empty handler, so
	 * tapping it only dismisses the bar.
	 */
	private void _createSnackBar(final String _msg) {
		Snackbar.make(((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)), _msg, Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener(){
			@Override
			public void onClick(View _view){
		}
	}).show();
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
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the display density: at density 2.0, 16 gives 32.0f.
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
	/**
	 * Holds listCustomMap by reference. _refershSceneList builds a new adapter after each rebuild,
	 * so rows always reflect the latest list.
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
			// The item id is simply the position.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row view is reused, and the layout is inflated only when none is passed
			// in.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.listaddwidget, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final HtmlTextView textview1 = (HtmlTextView) _view.findViewById(R.id.textview1);
			final HtmlTextView textview2 = (HtmlTextView) _view.findViewById(R.id.textview2);
			
			// Shows the folder name alone, the last path segment with slashes removed.
			textview1.setText(Uri.parse(_data.get((int)_position).get("file").toString()).getLastPathSegment().replace("/", ""));
			File current_file = new File(_data.get((int)_position).get("file").toString());
			// Formats the folder's lastModified time as year, then month/day without leading
			// zeros. Locale.ENGLISH keeps the output the same on any device language. A missing
			// path yields 0, which formats as the epoch.
			SimpleDateFormat f = new SimpleDateFormat("yyyy M/d", Locale.ENGLISH);
			final String date = f.format(new Date(current_file.lastModified()));
			textview2.setText(date.toString());
			// Every row gets the same icon and background; only the name and date differ.
			imageview1.setImageResource(R.drawable.baseline_filter_hdr_white_48dp);
			imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
			
			return _view;
		}
	}
	
	/**
	 * Duplicates the long-pressed scene folder, named by tempName1, off the main thread. The
	 * result goes to a free " - Copy" path, and a blocking progress dialog shows meanwhile.
	 */
	private class CopyTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pd;
		
		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user cannot act until onPostExecute
			// dismisses it.
			pd = new ProgressDialog(SceneListActivity.this);
			pd.setMessage("Please wait...");
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The Scenes path is built without a trailing slash. Both branches below join
			// tempName1 with exactly one "/" between them.
			String sSdCard = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes")));
			try {
				if(sSdCard.endsWith("/")) {
					final String originalPath = sSdCard.concat(tempName1);
					File source = new File(originalPath);
					// The target comes from _checkDuplicate, so "Boss" is copied to "Boss - Copy",
					// or to a longer suffix if that exists.
					File target = _checkDuplicate(originalPath);
					copyDirectory(source, target);
				} else {
					final String originalPath = sSdCard.concat("/".concat(tempName1));
					File source = new File(originalPath);
					File target = _checkDuplicate(originalPath);
					copyDirectory(source, target);
				}
			}catch (IOException e){
			}
			// An IOException from the copy is caught here. onPostExecute still runs, dismisses the
			// dialog and refreshes.
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Dismisses first, then refreshes, so the new copy appears in the list.
			pd.dismiss();
			_refershSceneList();
		}
	}
	
}
