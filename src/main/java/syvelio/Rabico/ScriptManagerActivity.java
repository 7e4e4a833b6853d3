/*
 * Runs a file browser for one project's script folder, lists its entries, opens .rbsc scripts in
 * ScriptEditorActivity, and creates, renames, deletes, copies and moves files and folders. The
 * current folder is held in CurrentFolder, and _getListFiles refills fileListString and
 * fileListMap from it. Row 0 of the list is always a go-back entry pointing at the parent folder.
 * A copy or move is picked from the long-press menu into copiedFile and copyJob, then pasted into
 * whatever folder is listed when the paste icon is tapped. The paste runs in a background task
 * that relists the folder when done. Every dialog text comes from _setLanguage, so it must run
 * before any list or dialog is built.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.snatik.storage.Storage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.zeroturnaround.zip.commons.FileUtils;

public class ScriptManagerActivity extends AppCompatActivity {
	
	
	private Toolbar _toolbar;
	private com.google.android.material.floatingactionbutton.FloatingActionButton _fab;
	private LinearLayout linear2;
	private HorizontalScrollView hscroll1;
	private LinearLayout linearcopy;
	private ListView listview1;
	private LinearLayout linear1;
	private TextView textview1;
	private EditText edittext1;
	private TextView textview2;
	private TextView textview3;
	private LinearLayout linear4;
	private ImageView imageviewpastehere;
	private ImageView imageviewcancelcopy;
	
	/**
	 * Holds the project name under "currentProject" and gets the chosen script path under
	 * "currentProject:currentScript" just before ScriptEditorActivity starts.
	 */
	private SharedPreferences currentProject;
	private SharedPreferences setting;
	private double ScanCopyListIndex =0;//フォルダ内のすべてのファイルデータを取得する為のループ用Index
	/**
	 * Folder that was listed last. Refresh, create, delete, rename and paste all act on it.
	 */
	private String CurrentFolder = "";
	private double temp_countDirectory = 0;
	private String temp_cut = "";
	private String temp_cutover = "";
	private Storage storage;
	
	private AlertDialog.Builder CreateScriptDialog;
	String getNPname_temp = "";
	boolean ableCreateNewP = false;
	private String outputNewProj = "";
	private HashMap<String, Object> templateScript1 = new HashMap<>();
	private String temp_command = "";
	private String temp_errorr = "";
	private String temp_command1 = "";
	private String tempName1 = "";
	private String temp_oldfolderS = "";
	private String temp_newfolderS = "";
	boolean ableEditName = false;
	private String outputEditName = "";
	String temp_editName = "";
	private AlertDialog.Builder DeleteFileDialog;
	private AlertDialog.Builder RenameFileDialog;
	private String language = "";
	private String str_warning = "";
	private String str_deletefile = "";
	private String str_delete = "";
	private String str_cancel = "";
	private String str_deleted = "";
	private String str_renametitle = "";
	private String str_renamebody = "";
	private String str_rename = "";
	private String str_done = "";
	private String str_open = "";
	private String str_notsupported = "";
	private String str_goback = "";
	private String str_confirm = "";
	/**
	 * Full path picked for a pending copy or move. An empty value means nothing is pending, and
	 * the paste icon then only hides the bar.
	 */
	private String copiedFile = "";
	private String str_copy = "";
	private String str_move = "";
	private String str_success = "";
	/**
	 * Either "Copy" or "Move", taken from the text before the first ':' in _setFileTask. Any value
	 * other than "Copy" pastes as a move.
	 */
	private String copyJob = "";
	private String str_pleasewait = "";
	/**
	 * Destination path written by CopyTask and MoveTask on their background thread before the
	 * duplicate-free name is worked out.
	 */
	private String temp_destiny = "";
	private String str_unabletoset = "";
	
	/**
	 * Sorted paths from the last listing. findDuplicate checks new names against this list rather
	 * than the disk.
	 */
	private ArrayList<String> fileListString = new ArrayList<>();
	/**
	 * Rows behind the adapter, each a map with a single "path" key. Index 0 is the parent folder
	 * and index n+1 is fileListString entry n, so list positions index this list directly.
	 */
	private ArrayList<HashMap<String, Object>> fileListMap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> templateScript = new ArrayList<>();
	
	/**
	 * One intent reused for every launch of the editor. Only its target class is set, and the
	 * script path travels through the preferences.
	 */
	private Intent startEditorIntent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.script_manager);
		initialize(_savedInstanceState);
		// Setup needs both storage permissions. If either is missing, initializeLogic waits until
		// the permission reply comes back.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1000 is the one used in onCreate, so this reply starts the setup that was
		// put off there.
		if(requestCode == 1000){
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		// Used by copyDirectory to copy single files.
		storage = new Storage(getApplicationContext());
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(_v -> onBackPressed());
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		hscroll1 = (HorizontalScrollView) findViewById(R.id.hscroll1);
		linearcopy = (LinearLayout) findViewById(R.id.linearcopy);
		listview1 = (ListView) findViewById(R.id.listview1);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		textview1 = (TextView) findViewById(R.id.textview1);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		imageviewpastehere = (ImageView) findViewById(R.id.imageviewpastehere);
		imageviewcancelcopy = (ImageView) findViewById(R.id.imageviewcancelcopy);
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		CreateScriptDialog = new AlertDialog.Builder(this);
		DeleteFileDialog = new AlertDialog.Builder(this);
		RenameFileDialog = new AlertDialog.Builder(this);
		
		// Clicks on folders, including the go-back row 0, list that folder. A .rbsc file opens in
		// the editor, and any other file only shows a message.
		listview1.setOnItemClickListener((_parent, _view, _position, _id) -> {
			if (FileUtil.isDirectory(fileListMap.get((int)_position).get("path").toString())) {
				// A trailing slash is cut before listing, so "/a/b/" is listed as "/a/b".
				if (fileListMap.get((int)_position).get("path").toString().endsWith("/")) {
					_getListFiles(fileListMap.get((int)_position).get("path").toString().substring((int)(0), (int)(fileListMap.get((int)_position).get("path").toString().lastIndexOf("/"))));
				} else {
					_getListFiles(fileListMap.get((int)_position).get("path").toString());
				}
			} else {
				if (fileListMap.get((int)_position).get("path").toString().endsWith(".rbsc")) {
					startEditorIntent.setClass(getApplicationContext(), ScriptEditorActivity.class);
					// commit() writes synchronously, so the path is stored before the editor
					// activity starts.
					currentProject.edit().putString("currentProject:currentScript", fileListMap.get((int)_position).get("path").toString()).commit();
					startActivity(startEditorIntent);
				} else {
					util.showMessage(getApplicationContext(), str_notsupported);
				}
			}
		});
		
		listview1.setOnItemLongClickListener((_parent, _view, _position, _id) -> {
			// Row 0 is the go-back entry, so a long press on it is consumed and no menu opens.
			if (_position == 0) {
				return true;
			}
			// Name shown as the menu title and as the rename field's starting text, e.g. "x.rbsc"
			// for "/a/Scripts/x.rbsc".
			tempName1 = Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment().replace("/", "");
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			LayoutInflater inflater = getLayoutInflater();
			View dialogLayout = inflater.inflate(R.layout.managermenu,null);
			dialog.setView(dialogLayout);
			Button openb = (Button) dialogLayout.findViewById(R.id.button1);
			Button delete = (Button) dialogLayout.findViewById(R.id.button2);
			Button rename = (Button) dialogLayout.findViewById(R.id.button3);
			Button copy = (Button) dialogLayout.findViewById(R.id.button4);
			Button move = (Button) dialogLayout.findViewById(R.id.button5);
			ImageView app_icon = (ImageView) dialogLayout.findViewById(R.id.imageview1);
			TextView title = (TextView) dialogLayout.findViewById(R.id.textview1);
			
			app_icon.setVisibility(View.GONE);
			rename.setText(str_rename);
			delete.setText(str_delete);
			openb.setText(str_open);
			copy.setText(str_copy);
			move.setText(str_move);
			title.setText(tempName1);
			
			openb.setOnClickListener(v -> {
				// Open reuses the list's own click handler by simulating a click on the same
				// position, so folders and scripts behave as they do on a tap.
				listview1.performItemClick(
					listview1.getAdapter().getView((int)_position, null, null),
					(int)_position,
					listview1.getItemIdAtPosition((int)_position));
				dialog.cancel();
			});
			
			delete.setOnClickListener(v -> {
				DeleteFileDialog.setTitle(str_warning);
				DeleteFileDialog.setMessage(str_deletefile);
				// The shared builder gets fresh listeners on each use, and each lambda captures
				// this row's _position. After deleting, the current folder is listed again so the
				// row disappears.
				DeleteFileDialog.setPositiveButton(str_delete, (_dialog, _which) -> {
					FileUtil.deleteFile(fileListMap.get((int)_position).get("path").toString());
					util.showMessage(getApplicationContext(), str_deleted);
					_getListFiles(CurrentFolder);
				});
				DeleteFileDialog.setNegativeButton(str_cancel, (_dialog, _which) -> {
					
				});
				DeleteFileDialog.create().show();
				dialog.cancel();
			});
			
			rename.setOnClickListener(v -> {
				RenameFileDialog.setTitle(str_renametitle);
				RenameFileDialog.setMessage(str_renamebody);
				LinearLayout ll = new LinearLayout(this);
				ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				ll.setOrientation(LinearLayout.VERTICAL);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				EditText et = new EditText(this);
				LinearLayout.LayoutParams lptf = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lptf.leftMargin = Math.round(24 * dm.density);
				lptf.rightMargin = Math.round(24 * dm.density);
				et.setLayoutParams(lptf);
				TextView tvCaution = new TextView(this);
				tvCaution.setPadding(Math.round(24 * dm.density), Math.round(8 * dm.density), 0,0);
				tvCaution.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tvCaution.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				tvCaution.setText(str_unabletoset);
				tvCaution.setTextColor(0xFFFF0000);
				ll.addView(et);
				ll.addView(tvCaution);
				RenameFileDialog.setView(ll);
				RenameFileDialog.setCancelable(false);
				// Nothing happens on confirm unless the text watcher last judged the name valid.
				// The new path keeps the old parent folder and swaps only the last segment.
				RenameFileDialog.setPositiveButton(str_confirm, (_dialog, _which) -> {
					outputEditName = et.getText().toString();
					if (ableEditName) {
						if (fileListMap.get((int)_position).get("path").toString().endsWith("/")) {
							// For a folder path such as "/a/b/old/", the trailing slash is cut to
							// "/a/b/old". Removing the 3-character last segment leaves "/a/b/",
							// and appending "new" gives "/a/b/new".
							temp_oldfolderS = fileListMap.get((int)_position).get("path").toString().substring((int)(0), (int)(fileListMap.get((int)_position).get("path").toString().length()-1));
							temp_newfolderS = temp_oldfolderS.substring((int)(0), (int)(temp_oldfolderS.length()-Uri.parse(temp_oldfolderS).getLastPathSegment().length()));
							temp_newfolderS = temp_newfolderS.concat(outputEditName);
						} else {
							temp_oldfolderS = fileListMap.get((int)_position).get("path").toString();
							// For "/a/b/x.rbsc", removing "x.rbsc" leaves "/a/b/", so the name
							// typed by the user replaces the whole file name, extension included.
							temp_newfolderS = temp_oldfolderS.substring((int)(0), (int)(temp_oldfolderS.length()-Uri.parse(temp_oldfolderS).getLastPathSegment().length()));
							temp_newfolderS = temp_newfolderS.concat(outputEditName);
						}
						// The duplicate check comes first, so renameTo is not tried when the name
						// is already in the cached listing. A false from renameTo shows the same
						// refusal message.
						if (!findDuplicate(outputEditName) && new File(temp_oldfolderS).renameTo(new File(temp_newfolderS))) {
							dialog.cancel();
							util.showMessage(getApplicationContext(), str_done);
							_getListFiles(CurrentFolder);
						} else {
							util.showMessage(getApplicationContext(), str_unabletoset);
						}
					}
				});
				RenameFileDialog.setNegativeButton(str_cancel, (_dialog, _which) -> {
					
				});
				AlertDialog renameDialog = RenameFileDialog.create();
				et.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
						temp_editName = _charSeq.toString();
						// Rejects empty names and names made only of spaces or only of dots, such
						// as "   " or "..". It also rejects names holding any of the listed
						// separator or reserved characters, or a newline. The result both enables
						// the confirm button and sets ableEditName.
						if (!temp_editName.equals("") && !(temp_editName.replace(" ", "").length() == 0) && !(temp_editName.replace(".", "").length() == 0) && !temp_editName.contains("|") && !temp_editName.contains("￦") && !temp_editName.contains("/") && !temp_editName.contains("*") && !temp_editName.contains(":") && !temp_editName.contains("<") && !temp_editName.contains(">") && !temp_editName.contains("?") && !temp_editName.contains("\\")  && !temp_editName.contains("\n")) {
							et.setTextColor(0xFF000000);
							tvCaution.setVisibility(View.GONE);
							renameDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(true);
							ableEditName = true;
						} else {
							et.setTextColor(0xFFFF0000);
							tvCaution.setVisibility(View.VISIBLE);
							renameDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(false);
							ableEditName = false;
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable _charSeq) {
						
					}
				});
				// The dialog is shown before setText fires the watcher, because
				// AlertDialog.getButton returns null until the dialog is shown. The prefilled name
				// is therefore checked with its button already in place.
				renameDialog.show();
				dialog.cancel();
				et.setHint(tempName1);
				et.setBackgroundColor(0xFFE0E0E0);
				et.setText(tempName1);
			});
			
			copy.setOnClickListener(v -> {
				// The "Copy:" prefix becomes copyJob and the rest becomes copiedFile in
				// _setFileTask.
				_setFileTask("Copy:".concat(fileListMap.get((int)_position).get("path").toString()));
				dialog.cancel();
			});
			
			move.setOnClickListener(v -> {
				_setFileTask("Move:".concat(fileListMap.get((int)_position).get("path").toString()));
				dialog.cancel();
			});
			
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.show();
			return true;
		});
		
		// Tapping the path label swaps it for the editable path field. _getListFiles and
		// _analyzePath swap the two back.
		textview1.setOnClickListener(_view -> {
			textview1.setVisibility(View.GONE);
			edittext1.setVisibility(View.VISIBLE);
			edittext1.setEnabled(true);
			edittext1.requestFocus();
		});
		
		imageviewpastehere.setOnClickListener(_view -> {
			// The paste goes into the folder listed now, not the one where the item was picked.
			if (copiedFile.equals("")) {
				linearcopy.setVisibility(View.GONE);
			} else {
				if (copyJob.equals("Copy")) {
					_pasteFile(CurrentFolder);
				} else {
					_moveFile(CurrentFolder);
				}
			}
		});
		
		imageviewcancelcopy.setOnClickListener(_view -> {
			// Clearing copiedFile ends the pending job, so a later tap on paste only hides the
			// bar.
			copiedFile = "";
			linearcopy.setVisibility(View.GONE);
		});
		
		_fab.setOnClickListener(_view -> {
			// The field starts empty, which is no valid name; the watcher decides from here on.
			ableCreateNewP = false;
			CreateScriptDialog.setTitle("Create New Script");
			CreateScriptDialog.setMessage("Nothing is written or Invalid character (/*<>\":￦?|\\) is not allowed.");
			LinearLayout ll = new LinearLayout(this);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			EditText et = new EditText(this);
			et.setBackgroundColor(0xFFE0E0E0);
			LinearLayout.LayoutParams lptf = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lptf.leftMargin = Math.round(24 * dm.density);
			lptf.rightMargin = Math.round(24 * dm.density);
			et.setLayoutParams(lptf);
			TextView tvCaution = new TextView(this);
			tvCaution.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			tvCaution.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tvCaution.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			tvCaution.setText(str_unabletoset);
			tvCaution.setTextColor(0xFFFF0000);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.addView(et);
			ll.addView(tvCaution);
			tvCaution.setTextColor(0xFFFF0000);
			CreateScriptDialog.setView(ll);
			CreateScriptDialog.setCancelable(false);
			et.setHint("Enter only file name, '.rbsc' will automatically attached.");
			et.setText("");
			CreateScriptDialog.setPositiveButton(str_confirm, (_dialog, _which) -> {
				outputNewProj = et.getText().toString();
				// ableCreateNewP is only true after the watcher accepted the last typed text, so
				// an untouched or rejected field creates nothing.
				if (ableCreateNewP) {
					try {
						// Example: CurrentFolder "/a/Scripts" and name "main" give
						// "/a/Scripts/main.rbsc". The slash is added only when the folder lacks a
						// trailing one. The file holds templateScript serialized with Gson.
						if (CurrentFolder.endsWith("/")) {
							FileUtil.writeFile(getApplicationContext(), CurrentFolder.concat(outputNewProj.concat(".rbsc")), new Gson().toJson(templateScript));
						} else {
							FileUtil.writeFile(getApplicationContext(), CurrentFolder.concat("/".concat(outputNewProj.concat(".rbsc"))), new Gson().toJson(templateScript));
						}
						util.showMessage(getApplicationContext(), "Script ".concat(outputNewProj.concat(".rbsc is created.")));
						_getListFiles(CurrentFolder);
					}catch(Exception e) {
						util.showMessage(getApplicationContext(), "Error creating script.");
					}
				}
			});
			CreateScriptDialog.setNegativeButton(str_cancel, (_dialog, _which) -> {
				
			});
			CreateScriptDialog.setIcon(R.drawable.ic_add_black);
			AlertDialog dialog = CreateScriptDialog.create();
			et.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getNPname_temp = _charSeq.toString();
					// Same character rules as rename, applied to the bare name before ".rbsc" is
					// added.
					if (!getNPname_temp.equals("") && !(getNPname_temp.replace(" ", "").length() == 0) && !(getNPname_temp.replace(".", "").length() == 0) && !getNPname_temp.contains("|") && !getNPname_temp.contains("￦") && !getNPname_temp.contains("/") && !getNPname_temp.contains("*") && !getNPname_temp.contains(":") && !getNPname_temp.contains("<") && !getNPname_temp.contains(">") && !getNPname_temp.contains("?") && !getNPname_temp.contains("\\")) {
						// The duplicate test uses the full file name, so "main" is refused when
						// "main.rbsc" is already in the cached listing.
						if (findDuplicate(getNPname_temp.concat(".rbsc"))){
							et.setTextColor(0xFFFF0000);
							tvCaution.setVisibility(View.VISIBLE);
							dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(false);
							ableCreateNewP = false;
						} else {
							et.setTextColor(0xFF000000);
							tvCaution.setVisibility(View.GONE);
							dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(true);
							ableCreateNewP = true;
						}
					} else {
						et.setTextColor(0xFFFF0000);
						tvCaution.setVisibility(View.VISIBLE);
						dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(false);
						ableCreateNewP = false;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable _charSeq) {
					
				}
			});
			dialog.show();
		});
	}
	
	/**
	 * True when any path from the last _getListFiles call names NewFileName. An empty listing
	 * gives false. Only that cached list is checked, not the disk.
	 */
	final boolean findDuplicate(String NewFileName) {
		boolean foundDupli = false;
		for (int i=0; i<(int)(fileListString.size()); i++) {
			// The leading "/" keeps "ax.rbsc" from matching a search for "x.rbsc". Example:
			// "/a/Scripts/x.rbsc" ends with "/x.rbsc", so the result is true.
			if (fileListString.get((int)i).endsWith("/".concat(NewFileName))) {
				foundDupli = true;
			}
		}
		return foundDupli;
	}
	
	private void initializeLogic() {
		// The strings must be set before the first _getListFiles below, because the adapter shows
		// str_goback in row 0.
		_setLanguage();
		_buildTemplateScript();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		// On API 21 and 22 the translucent status flag is cleared and system bar backgrounds are
		// enabled so the status bar color can be drawn.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		_fab.setBackgroundTintList(ColorStateList.valueOf(0xFFFFFFFF));
		_fab.setRippleColor(0xFFEE9090);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			hscroll1.setElevation(17);
		}
		androidx.swiperefreshlayout.widget.SwipeRefreshLayout sRLayout = new androidx.swiperefreshlayout.widget.SwipeRefreshLayout(this);
		sRLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		// The list view is detached from linear2 before being added to the refresh layout, since a
		// view with a parent cannot be added to another. The refresh layout takes the list's place
		// at the end of linear2.
		linear2.addView(sRLayout);
		linear2.removeView(listview1);
		sRLayout.addView(listview1);
		// Pulling down relists CurrentFolder synchronously and then stops the spinner.
		sRLayout.setOnRefreshListener(() -> {
			_getListFiles(CurrentFolder);
			sRLayout.setRefreshing(false);
		});
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>Script manager</font>"));
		// The starting folder is the external storage dir + "/CM7Dev/Rabico/Projects/" + the
		// stored project name + "/Scripts".
		_getListFiles(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scripts"))));
		edittext1.setVisibility(View.GONE);
		edittext1.setEnabled(false);
		// Only the Go action of the path field is handled. Other actions return false and fall
		// through to the default handling.
		edittext1.setOnEditorActionListener((v, actionId, event) -> {
			if(actionId == EditorInfo.IME_ACTION_GO) {
				_analyzePath(v.getText().toString());
				return true;
			}
			return false;
		});
		// The paste bar stays hidden until a copy or move is chosen.
		linearcopy.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
	}
	
	private void _getListFiles(final String _Path) {
		// Each listing puts back the read-only path label in place of the edit field.
		edittext1.setVisibility(View.GONE);
		textview1.setVisibility(View.VISIBLE);
		CurrentFolder = _Path;
		ScanCopyListIndex = (int)0;
		
		fileListString.clear();
		fileListMap.clear();
		// fileListString is filled here from the folder, then sorted. Collections.sort compares
		// strings, so folders and files are mixed in path order and upper case sorts before lower
		// case.
		FileUtil.listDir(_Path, fileListString);
		Collections.sort(fileListString);
		edittext1.setText(_Path);
		
		
		if (_Path.endsWith("/")) {
			HashMap<String, Object> mapR  = new HashMap<>();
			// Example: "/a/b/" trims to "/a/b", and its parent is "/a".
			String _trimmed = _Path.substring((int)(0), (int)(_Path.lastIndexOf("/")));
			mapR.put("path", _trimmed.substring((int)(0), Math.max(0, _trimmed.lastIndexOf("/"))));
			fileListMap.add(mapR);
		} else {
			HashMap<String, Object> mapR  = new HashMap<>();
			// Example: "/a/b/Scripts" gives the parent "/a/b". A _Path with no '/' gives an
			// empty parent.
			mapR.put("path", _Path.substring((int)(0), Math.max(0, _Path.lastIndexOf("/"))));
			fileListMap.add(mapR);
		}
		
		// ScanCopyListIndex runs in step with _repeat53 from 0, so row n+1 gets the nth sorted
		// path.
		for (int _repeat53 = 0; _repeat53 < (int)(fileListString.size()); _repeat53++) {
			if (FileUtil.isDirectory(fileListString.get((int)ScanCopyListIndex))) {
				HashMap<String, Object> map  = new HashMap<>();
				map.put("path", fileListString.get((int)ScanCopyListIndex));
				fileListMap.add(map);
			} else {
				HashMap<String, Object> map  = new HashMap<>();
				map.put("path", fileListString.get((int)ScanCopyListIndex));
				fileListMap.add(map);
			}
			ScanCopyListIndex++;
		}
		// A new adapter over the refilled list is set on every call, which rebuilds all rows.
		listview1.setAdapter(new Listview1Adapter(fileListMap));
		// Example: "/a/b" is shown as " / a / b".
		textview1.setText(_Path.replace("/", " / "));
	}
	
	
	public void copyDirectory(File sourceLocation, File targetLocation)
	throws IOException {
		// A folder goes through FileUtils.copyDirectory with its contents, and anything else
		// through Storage.copy.
		if (FileUtil.isDirectory(sourceLocation.getAbsolutePath())) {
			FileUtils.copyDirectory(sourceLocation, targetLocation);
		} else {
			storage.copy(sourceLocation.getAbsolutePath(), targetLocation.getAbsolutePath());
		}
	}
	private void _setLanguage () {
		// The first matching branch wins, testing "ko", "ja", "ar" and "ru" in that order, with
		// English for any other language. Each branch assigns the same 17 strings.
		language = Locale.getDefault().getLanguage();
		if (language.contains("ko")) {
			// Korean has a second set of texts that is used only when the "Kor_NyanMode" setting
			// is exactly "true".
			if (setting.getString("Kor_NyanMode", "").equals("true")) {
				str_goback = "뒤로 가라냥";
				str_open = "이거다냥";
				str_delete = "없애버려라냥";
				str_rename = "이름 변경이다냥";
				str_deleted = "지워버렸다냥.";
				str_renametitle = "이름 변경한다냥";
				str_renamebody = "빈칸 또는 파일시스템에 어긋나는 문자열 (/*<>\":￦?|\\) 은 내가 저번에도 쓰지 말라고 한것같다냥. 아닌거다냥? 그러면 미안하다냥.";
				str_done = "바꿨다냥.";
				str_cancel = "취소한다냥";
				str_confirm = "이거다냥";
				str_deletefile = "이 파일/폴더를 없애버릴꺼다냥? 이 작업은 (크게)복구할 수 없다냥!!";
				str_warning = "조심해라냥";
				str_notsupported = "이 파일은 내가 모르는 파일이다냥.";
				str_copy = "컨트롤 C 다냥";
				str_move = "컨트롤 X 다냥";
				str_success = "됐다냥.";
				str_unabletoset = "내가 싫어하는 이름이다냥.";
			} else {
				str_goback = "뒤로 가기";
				str_open = "열기";
				str_delete = "삭제";
				str_rename = "이름 변경";
				str_deleted = "삭제되었습니다.";
				str_renametitle = "이름 변경";
				str_renamebody = "빈칸 또는 파일시스템에 어긋나는 문자열 (/*<>\":￦?|\\) 은 허용되지 않습니다.";
				str_done = "변경되었습니다.";
				str_cancel = "취소";
				str_confirm = "확인";
				str_deletefile = "이 파일/폴더를 제거하시겠습니까? 이 작업은 되돌릴 수 없습니다!";
				str_warning = "주의";
				str_notsupported = "이 파일은 라비코 스크립트 에디터에서 지원하지 않는 파일입니다.";
				str_copy = "복사";
				str_move = "이동";
				str_success = "완료했습니다.";
				str_unabletoset = "사용할 수 없는 이름입니다.";
			}
		} else if (language.contains("ja")) {
			str_goback = "後ろ向き";
			str_open = "開く";
			str_delete = "削除";
			str_rename = "名前の変更";
			str_deleted = "削除されました。";
			str_renametitle = "名前の変更";
			str_renamebody = "空欄またはファイルシステムにズレる文字列(/*<>\":￦?|\\)は許されません。";
			str_confirm = "完了";
			str_done = "名前が変更されました。";
			str_cancel = "キャンセル";
			str_deletefile = "このファイル/フォルダーを削除されますか？ この作業は後戻りできません。";
			str_warning = "削除";
			str_notsupported = "このファイルはRabicoスクリプトエディターからサポートしません。";
			str_copy = "コピー";
			str_move = "切り取り";
			str_success = "完了しました。";
			str_unabletoset = "使用できません。";
		} else if (language.contains("ar")) {
			str_goback = "عد";
			str_open = "افتح";
			str_delete = "حذف";
			str_rename = "إعادة تسمية";
			str_deleted = "حذف كاملة.";
			str_renametitle = "إعادة تسمية هذا الملف / المجلد";
			str_renamebody = "لا شيء مكتوب أو غير صالح حرف (/*<>\":￦?|\\) غير مسموح به.";
			str_confirm = "منجز";
			str_done = "تغيرت بنجاح.";
			str_cancel = "إلغاء";
			str_deletefile = "هل تريد بالتأكيد حذف هذا الملف / المجلد؟ لا يمكن التراجع عن هذا الإجراء.";
			str_warning = "تحذير";
			str_notsupported = "هذا الملف غير مدعوم في برنامج Rabico Script Editor.";
			str_copy = "نسخ";
			str_move = "معجون";
			str_success = "منجز.";
			str_unabletoset = "غير قادر على الاستخدام";
		} else if (language.contains("ru")) {
			str_goback = "Назад";
			str_open = "открыто";
			str_delete = "удалять";
			str_rename = "переименование";
			str_deleted = "Удалить завершено.";
			str_renametitle = "Переименовать этот файл / папку";
			str_renamebody = "Ничего не написано или недопустимый символ (/*<>\":￦?|\\) Не допускается.";
			str_confirm = "Готово";
			str_done = "Успешно изменилось.";
			str_cancel = "отменить";
			str_deletefile = "Вы уверены, что хотите удалить этот файл / папку? Это действие не может быть отменено.";
			str_warning = "Предупреждение";
			str_notsupported = "Этот файл не поддерживается в Rabico! Script Editor.";
			str_copy = "копия";
			str_move = "Вставить";
			str_success = "Готово.";
			str_unabletoset = "Невозможно использовать";
		} else {
			str_goback = "Go back";
			str_open = "Open";
			str_delete = "Delete";
			str_rename = "Rename";
			str_deleted = "Delete complete.";
			str_renametitle = "Rename this file/folder";
			str_renamebody = "Nothing is written or Invalid character (/*<>\":￦?|\\) is not allowed.";
			str_confirm = "Done";
			str_done = "Successfully changed.";
			str_cancel = "Cancel";
			str_deletefile = "Are you sure want to delete this file/folder? This action cannot be undo.";
			str_warning = "Warning";
			str_notsupported = "This file is not supported in Rabico Script Editor.";
			str_copy = "Copy";
			str_move = "Paste";
			str_success = "Done.";
			str_unabletoset = "Unable to use";
		}
	}
	
	
	private void _analyzePath (final String _PathStr) {
		// A path typed in the field that names a file either opens it as a script or shows the
		// not-supported message. Anything else is handed to _getListFiles as a folder.
		if (FileUtil.isFile(_PathStr)) {
			if(_PathStr.endsWith(".rbsc")) {
				startEditorIntent.setClass(getApplicationContext(), ScriptEditorActivity.class);
				currentProject.edit().putString("currentProject:currentScript", _PathStr).commit();
				startActivity(startEditorIntent);
			} else {
				util.showMessage(getApplicationContext(), str_notsupported);
			}
		} else {
			_getListFiles(_PathStr);
		}
		textview1.setVisibility(View.VISIBLE);
		edittext1.setVisibility(View.GONE);
	}
	
	
	
	private void _pasteFile(final String _Destiny) {
		// The task reads CurrentFolder and copiedFile itself when it runs.
		new CopyTask().execute();
	}
	
	private File _checkDuplicate(final String _Path) {
		// Returns a File at the first free name that getGeneration finds for _Path.
		return new File(getGeneration(_Path));
	}
	
	
	// Appends " - Copy" (before the extension, if any) until the path is free
	private String getGeneration (String ImagePath) {
		// Example: if "/a/x.rbsc" exists, it tries "/a/x - Copy.rbsc", then "/a/x - Copy -
		// Copy.rbsc", and so on. A name without a dot, such as folder "/a/dir", becomes "/a/dir -
		// Copy".
		if(FileUtil.isExistFile(ImagePath)){
			// The dot test runs only on the last segment, so lastIndexOf(".") then surely falls in
			// the name and not in a parent folder.
			if (Uri.parse(ImagePath).getLastPathSegment().contains(".")){
				String extension = ImagePath.substring((int)(ImagePath.lastIndexOf(".")));
				ImagePath = ImagePath.substring((int)(0),(int)(ImagePath.lastIndexOf(".")));
				ImagePath = ImagePath.concat(" - Copy");
				ImagePath = ImagePath.concat(extension);
				ImagePath = getGeneration(ImagePath);
			} else {
				ImagePath = ImagePath.concat(" - Copy");
				ImagePath = getGeneration(ImagePath);
			}
		}
		return ImagePath;
	}
	
	
	private void _moveFile(final String _Destiny) {
		new MoveTask().execute();
	}
	
	private void _setFileTask(final String _Path) {
		linearcopy.setVisibility(View.VISIBLE);
		// Example: "Move:/a/x.rbsc" gives copyJob "Move", copiedFile "/a/x.rbsc" and the label
		// "x.rbsc". Only the first ':' splits, so a colon later in the path is kept.
		if(_Path.substring((int)(0),(int)(_Path.indexOf(":"))).equals("Copy"))
		{
			textview2.setText(str_copy);
		}
		else
		{
			textview2.setText(str_move);
		}
		textview3.setText(Uri.parse(_Path.substring((int)(_Path.indexOf(":")+1))).getLastPathSegment());
		copiedFile = _Path.substring((int)(_Path.indexOf(":")+1));
		copyJob = _Path.substring((int)(0),(int)(_Path.indexOf(":")));
	}
	
	
	private void _loadSizeFile(final HtmlTextView _textView, final File _file) {
		try {
			 _textView.setText("Checking...");
			// The view is tagged with this exact File object, so that later only the most recent
			// request for this view may write to it.
			_textView.setTag(_file);
			// Sizing runs on a new thread per bound row, because a folder's size needs a walk over
			// all its contents.
			Thread thread = new Thread() {
			    public void run() {
					long size = 0;
					if (FileUtil.isDirectory(_file.getAbsolutePath())) {
						size = FileUtils.sizeOfDirectory(_file);// Get Directory Size
					} else {
						size = _file.length(); // Get File Size
					}
					final String sizeS = humanReadableByteCountBin(size);
			        runOnUiThread(() -> {
						try{
							// Rows are recycled, so by the time the size is known the view may
							// show another file. The identity check on the tag drops stale
							// results.
							if (_textView.getTag() == _file) {
								_textView.setText(sizeS);
							}
						}catch(Exception e) {
							
						};
					});
			    }
			};
			thread.start();
		}catch(Exception e) {
			
		};
	}
	
	
	public static String humanReadableByteCountBin(long bytes) {
		// Long.MIN_VALUE has no positive counterpart, so Long.MAX_VALUE stands in for its absolute
		// value.
		long absB = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);
		if (absB < 1024) {
			return bytes + " B";
		}
			long value = absB;
			java.text.CharacterIterator ci = new java.text.StringCharacterIterator("KMGTPE");
			// Each pass moves one unit up (K, M, G, T, P, E) and shifts value down 10 bits. The
			// limits sit just under each next unit, so a value that would round to 1024.0 moves up
			// instead.
			for (int i = 40; i >= 0 && absB > 0xfffccccccccccccL >> i; i -= 10) {
				value >>= 10;
				ci.next();
			}
			value *= Long.signum(bytes);
		// Example: 1536 passes no limit and stays in K, printing 1536/1024.0 = "1.5 KiB". 5242880
		// passes the first limit once, becoming 5120 in M, which prints "5.0 MiB".
		return String.format(Locale.ENGLISH, "%.1f %ciB", value / 1024.0, ci.current());
	}
	private void _buildTemplateScript () {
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
		// Both ends are inclusive. Example: _min 1 and _max 6 give nextInt(6) + 1, which falls in
		// 1 to 6.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only positions whose flag is still true are kept, as doubles in key order.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the screen density, e.g. 24 dp at density 2.0 gives 48.0.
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
 * Binds fileListMap rows to the listaddwidget layout, with row 0 as go-back and other rows as
 * folder, script or other file.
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
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled view is reused as is, so each branch below must set every field and
			// visibility it relies on.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.listaddwidget, null);
			}
			LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			ImageView imageview = (ImageView) _view.findViewById(R.id.imageview1);
			HtmlTextView textview1 = (HtmlTextView) _view.findViewById(R.id.textview1);
			HtmlTextView textview2 = (HtmlTextView) _view.findViewById(R.id.textview2);
			
			// Row 0 carries the parent path, but it only shows the back icon and the go-back text,
			// with no date or size.
			if (_position == (int)(0)) {
				imageview.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				imageview.setBackgroundResource(R.drawable.scriptlist_bg_25dp);
				textview1.setText(str_goback);
				textview2.setVisibility(View.GONE);
			} else {
				// The size line is made visible again because a recycled row-0 view may have
				// hidden it.
				textview2.setVisibility(View.VISIBLE);
				File file = new File(fileListMap.get((int)_position).get("path").toString());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy M/d", Locale.ENGLISH);
				textview2.setText(sdf.format(new java.util.Date(file.lastModified())));
				_loadSizeFile(textview2, file);
				// The icon depends on the entry: folders get the folder icon, .rbsc files the
				// script icon, and any other file the warning icon and background.
				if (FileUtil.isDirectory(fileListMap.get((int)_position).get("path").toString())) {
					imageview.setImageResource(R.drawable.baseline_folder_white_48dp);
					imageview.setBackgroundResource(R.drawable.scriptlist_bg_25dp);
					textview1.setText(Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
				} else {
					if (fileListMap.get((int)_position).get("path").toString().endsWith(".rbsc")) {
						imageview.setImageResource(R.drawable.baseline_description_white_48dp);
						imageview.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
						textview1.setText(Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
					} else {
						imageview.setImageResource(R.drawable.baseline_warning_white_48dp);
						imageview.setBackgroundResource(R.drawable.scriptlist_bg_error_25dp);
						textview1.setText(Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
					}
				}
			}
			
			return _view;
		}
	}
	
	private class CopyTask extends AsyncTask<Void, Void, Void> {
	    /**
	     * Set on the background thread when an IOException is caught, and read in onPostExecute to
	     * choose the message.
	     */
	    private boolean failed = false;
	    
	    private ProgressDialog pd;
	
	    @Override
		protected Void doInBackground(Void... params) {
	    	try {
		    	// Example: CurrentFolder "/a/b" and copiedFile "/x/y.rbsc" give "/a/b/y.rbsc",
		    	// which is then changed to a free " - Copy" name if taken.
		    	if (CurrentFolder.endsWith("/")) {
				temp_destiny = CurrentFolder.concat(Uri.parse(copiedFile).getLastPathSegment());
				File sourceLocation = new File (copiedFile);
				File targetLocation = _checkDuplicate(temp_destiny);
				copyDirectory(sourceLocation, targetLocation);
		    	} else {
				temp_destiny = CurrentFolder.concat("/".concat(Uri.parse(copiedFile).getLastPathSegment()));
				File sourceLocation = new File (copiedFile);
				File targetLocation = _checkDuplicate(temp_destiny);
				copyDirectory(sourceLocation, targetLocation);
		    	}
		    
		    	} catch (IOException e) {
		    		failed = true;
		    	}
	        return null;
	    }
	
	    @Override
	    protected void onPostExecute(Void result) {
	    	// Runs on the UI thread after the copy, hiding the progress and relisting the folder
	    	// whether or not it failed.
	    	util.showMessage(getApplicationContext(), failed ? "Error copying file." : str_success);
	        pd.dismiss();
					_getListFiles(CurrentFolder);
	    }  
	
	    @Override
		protected void onPreExecute() {
				linearcopy.setVisibility(View.GONE);
		// A progress dialog that cannot be cancelled blocks the screen until onPostExecute
		// dismisses it.
		pd = new ProgressDialog(ScriptManagerActivity.this);
		pd.setMessage("Please wait...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.show();
	    }
	}
private class MoveTask extends AsyncTask<Void, Void, Void> {
	    private boolean failed = false;
	    
	    private ProgressDialog pd;
	
	    @Override
		protected Void doInBackground(Void... params) {
	    	try {
		    	// Both canonical paths end in "/", so moving "/a/b" into "/a/b/c" is refused,
		    	// while "/a/bc" is not taken to be inside "/a/b". Moving into the item's own
		    	// folder passes and gets a " - Copy" name.
		    	if ((new File(CurrentFolder).getCanonicalPath() + "/").startsWith(new File(copiedFile).getCanonicalPath() + "/")) {
		    		throw new IOException("Destination is inside the source folder.");
		    	}
		    	if (CurrentFolder.endsWith("/")) {
				temp_destiny = CurrentFolder.concat(Uri.parse(copiedFile).getLastPathSegment());
				File sourceLocation = new File (copiedFile);
				File targetLocation = _checkDuplicate(temp_destiny);
				copyDirectory(sourceLocation, targetLocation);
				// The source is removed only after copyDirectory returns. An IOException jumps
				// past this delete. A folder is removed with everything in it.
				FileUtil.deleteFile(sourceLocation.getAbsolutePath());
		    	} else {
				temp_destiny = CurrentFolder.concat("/".concat(Uri.parse(copiedFile).getLastPathSegment()));
				File sourceLocation = new File (copiedFile);
				File targetLocation = _checkDuplicate(temp_destiny);
				copyDirectory(sourceLocation, targetLocation);
				FileUtil.deleteFile(sourceLocation.getAbsolutePath());
		    	}
		    
		    	} catch (IOException e) {
		    		failed = true;
		    	}
	        return null;
	    }
	
	    @Override
	    protected void onPostExecute(Void result) {
	    	// The same ending as CopyTask, but with its own failure text.
	    	util.showMessage(getApplicationContext(), failed ? "Error moving file." : str_success);
	        pd.dismiss();
					_getListFiles(CurrentFolder);
	    }  
	
	    @Override
		protected void onPreExecute() {
				linearcopy.setVisibility(View.GONE);
		pd = new ProgressDialog(ScriptManagerActivity.this);
		pd.setMessage("Please wait...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.show();
	    }
	}
}
