/*
 * Browses and manages the current project's Resources folder on external storage. It works either
 * as a file manager or, when started with a PickMode extra, as a picker that returns one resource
 * name to the screen that launched it. _getListFiles is the hub: it reads a folder into
 * fileListString and fileListMap, records currentFolder, infers selectingMode from the folder path
 * and rebuilds the list adapter, and nearly every action ends by calling it again. Taps dispatch
 * on selectingMode to viewers, players or the pick hand-off through the Setting preferences, while
 * long presses open a menu for open, delete, rename, copy and move. Copy and move first store a
 * source in copiedFile and copyJob; a later paste into the folder on screen runs CopyTask or
 * MoveTask off the UI thread, and picker imports go through _copyMultipleResource, which copies
 * one file per background thread and chains the steps on the UI thread.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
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
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.snatik.storage.Storage;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.zeroturnaround.zip.commons.FileUtils;

public class ManageResourceV2Activity extends AppCompatActivity {
	
	/**
	 * Request codes for the gallery, music and video pickers; onActivityResult matches on them,
	 * and all three lead to the same import.
	 */
	public final int REQ_CD_IMAGEFILEPICKER = 101;
	public final int REQ_CD_SOUNDFILEPICKER = 102;
	public final int REQ_CD_VIDEOFILEPICKER = 103;
	
	private Toolbar _toolbar;
	private FloatingActionButton _fab;
	
	private LinearLayout linear2;
	private HorizontalScrollView hscroll1;
	/**
	 * Paste bar, shown by _setFileTask while a copy or move source is held. It is hidden again on
	 * cancel, when a paste task starts, or when tapped with nothing stored.
	 */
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
	
	private Picasso.Builder picassoBuilder;
	private Picasso picasso;
	/**
	 * Setting and setting are opened on the same "Setting" preferences file in initialize; the
	 * pick hand-off and the back handling both write through setting.
	 */
	SharedPreferences Setting;
	/**
	 * Holds the open project's name under key currentProject. Every resource path is built from it
	 * as external storage + /CM7Dev/Rabico/Projects/<name>/Resources/...
	 */
	SharedPreferences currentProject;
	private SharedPreferences setting;
	private Storage storage;
	
	/**
	 * Read index into fileListString while _getListFiles builds rows. It is reset to 0 for each
	 * listing and stepped once per entry, so it tracks the loop counter.
	 */
	private double scanCopyListIndex = 0;
	/**
	 * Folder on screen, exactly as last passed to _getListFiles, with or without a trailing slash.
	 * Refresh, delete, rename, create-folder and paste all act on it.
	 */
	private String currentFolder = "";
	/**
	 * Snapshot of currentFolder taken when an import starts and read by every copy thread, so
	 * navigating during the import does not change where files land.
	 */
	private String copyTargetFolder = "";
	private double temp_countDirectory = 0;
	private String temp_cut = "";
	private String temp_cutover = "";
	private String getNPname_temp = "";
	/**
	 * Set by the name check in createFolder; the positive button creates the folder only while
	 * this is true.
	 */
	private boolean ableCreateNewP = false;
	private String outputNewProj = "";
	private HashMap<String, Object> templateScript1 = new HashMap<>();
	private String temp_command = "";
	private String temp_errorr = "";
	private String temp_command1 = "";
	private String tempName1 = "";
	private String temp_oldfolderS = "";
	private String temp_newfolderS = "";
	/**
	 * The rename dialog's confirm button renames only while this is true.
	 */
	boolean ableEditName = false;
	private String outputEditName = "";
	String temp_editName = "";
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
	 * Absolute path of the source waiting to be pasted, or empty when none. Set by _setFileTask
	 * and cleared by the cancel icon.
	 */
	private String copiedFile = "";
	private String str_copy = "";
	private String str_move = "";
	private String str_success = "";
	/**
	 * Either "Copy" or "Move", taken from the prefix given to _setFileTask. The paste icon runs
	 * CopyTask for "Copy" and MoveTask for any other value.
	 */
	private String copyJob = "";
	private String str_pleasewait = "";
	/**
	 * Destination path built by CopyTask and MoveTask on their worker thread, before the duplicate
	 * check picks a free name.
	 */
	private String temp_destiny = "";
	private String str_unabletoset = "";
	private String str_select_mode = "";
	private String set_activity_title = "";
	private String str_c_images = "";
	private String str_c_sounds = "";
	private String str_c_videos = "";
	private String str_c_rive = "";
	private String str_c_font = "";
	private String str_c_fontpreset = "";
	private String str_item_goback = "";
	private String str_btn_setlabel = "";
	private String str_btn_delete = "";
	private String str_btn_rename = "";
	private String str_importtype_title = "";
	private String str_importtype_gallery = "";
	private String str_importtype_music = "";
	private String str_importtype_file = "";
	private String str_createfolder = "";
	private String str_deletecomplete = "";
	private String str_deletewarn = "";
	private String str_rename_title = "";
	private String str_renamehint = "";
	private String str_rename_done = "";
	private String str_renameconplete = "";
	private String str_rename_cancel = "";
	private String str_tutorial_1_title = "";
	private String str_tutorial_1_desc = "";
	private String getRPname_temp = "";
	private boolean ableRenameP = false;
	private String str_first_choose = "";
	private String str_copying = "";
	/**
	 * True only in pick mode, set once in initializeLogic from the PickMode extra. In pick mode a
	 * tapped file is sent back and the activity finishes instead of opening it.
	 */
	private boolean SelectingMode = false;
	/**
	 * Resource type of the folder on screen: "None", "Image", "Sound", "Video", "Rive", "Font" or
	 * "FontPreset". Pick mode fixes it from the intent; in browse mode _getListFiles updates it
	 * when a type folder is opened. It decides what a tap and the add button do.
	 */
	private String selectingMode = "None";
	
	/**
	 * Full paths of the folder's entries as FileUtil.listDir fills them, then sorted.
	 * findDuplicate checks typed names against this list.
	 */
	private ArrayList<String> fileListString = new ArrayList<>();
	/**
	 * Rows behind the list view, one map per row with key "path". In browse mode a leading row
	 * marked with key "goback" holds the parent folder. Tap handlers index this list by list
	 * position, so it must match the adapter.
	 */
	private ArrayList<HashMap<String, Object>> fileListMap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> templateScript = new ArrayList<>();
	
	/**
	 * Reused by _analyzePath to open the script editor.
	 */
	private Intent startEditorIntent = new Intent();
	/**
	 * Builders are reused on every call, so each dialog's title, message, view and buttons are set
	 * again before create().
	 */
	private android.app.AlertDialog.Builder CreateScriptDialog;
	private android.app.AlertDialog.Builder DeleteFileDialog;
	private android.app.AlertDialog.Builder RenameFileDialog;
	
	/**
	 * Fresco is initialized before the layout because the image viewer opened from the list draws
	 * through Fresco. initialize always wires views and listeners. The listing and mode setup in
	 * initializeLogic run only when neither storage permission is denied; otherwise a request with
	 * code 1000 defers them to onRequestPermissionsResult.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		
		Fresco.initialize(this);
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.script_manager);
		initialize(_savedInstanceState);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
		!= PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this,
		Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[]{
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
			}, 1000);
		}
	}
	
	/**
	 * Runs initializeLogic for request code 1000, whatever values grantResults holds.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds views and builds the image loader, the storage helper and the preference handles, then
	 * attaches every click handler. It lists no folder, so handlers that read fileListMap only
	 * have rows once initializeLogic has run.
	 */
	private void initialize(Bundle _savedInstanceState) {
		
		picassoBuilder = new Picasso.Builder(this);
		picasso = picassoBuilder.build();
		storage = new Storage(getApplicationContext());
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(v -> onBackPressed());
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
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		CreateScriptDialog = new AlertDialog.Builder(this);
		DeleteFileDialog = new AlertDialog.Builder(this);
		RenameFileDialog = new AlertDialog.Builder(this);
		
		// Folders open in place. For a file, the action depends on selectingMode and on pick mode.
		// A file tapped while selectingMode is "None" (at the Resources root) matches no branch
		// and does nothing.
		listview1.setOnItemClickListener((_param1, _param2, _param3, _param4) -> {
			final int _position = _param3;
			if (FileUtil.isDirectory(fileListMap.get((int) (_position)).get("path").toString())) {
				// A trailing slash is cut before listing, so "/r/Images/sub/" opens as
				// "/r/Images/sub".
				if (fileListMap.get((int) (_position)).get("path").toString().endsWith("/")) {
					_getListFiles(fileListMap.get((int) (_position)).get("path").toString().substring( (int)(0), (int)(fileListMap.get((int) (_position)).get("path").toString().lastIndexOf("/")) ));
				}
				else {
					_getListFiles(fileListMap.get((int) (_position)).get("path").toString());
				}
			}
			else {
				if (selectingMode.equals("Image")) {
					if (SelectingMode) {
						// Pick mode
						// Stores the path relative to the Images folder, so
						// ".../Resources/Images/cat.png" is sent back as "cat.png". The caller
						// polls ListeningRecieve and RecievedResource in the Setting preferences
						// (some from a timer thread, so the name is stored before the flag),
						// and finish() returns to it.
						setting.edit().putString("RecievedResource", fileListMap.get((int)_position).get("path").toString().replaceFirst(java.util.regex.Pattern.quote(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/")))), "")).commit();
						setting.edit().putString("ListeningRecieve", "true").commit();
						finish();
					}
					else {
						// View image (with Fresco)
						String filename = fileListMap.get((int)_position).get("path").toString();
						File file = new File(filename);
						String fullPath = file.getAbsolutePath();
						
						// Separators become '/' and the path gets a "file:" scheme, so
						// "/storage/x.png" becomes "file:/storage/x.png"; a relative path gets
						// "file:/" instead.
						if (File.separatorChar != '/') {
							fullPath = fullPath.replace(File.separatorChar, '/');
						}
						
						String uriPath;
						if (!fullPath.startsWith("/")) {
							uriPath = "file:/" + fullPath;
						}
						else {
							uriPath = "file:" + fullPath;
						}
						
						ArrayList<String> list = new ArrayList<>();
						
						list.add(uriPath);
						
						// Opens the full-screen viewer on a one-item list, starting at that item.
						new ImageViewer.Builder<>(this, list)
						.setStartPosition(0)
						.show();
					}
				}
				else {
					if (selectingMode.equals("Sound")) {
						if (SelectingMode) {
							// Pick mode
							setting.edit().putString("RecievedResource", fileListMap.get((int)_position).get("path").toString().replaceFirst(java.util.regex.Pattern.quote(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Sounds/")))), "")).commit();
							setting.edit().putString("ListeningRecieve", "true").commit();
							finish();
						}
						else {
							// Open file...
							_openFile(fileListMap.get((int)_position).get("path").toString());
						}
					}
					else {
						if (selectingMode.equals("Video")) {
							if (SelectingMode) {
								// Pick mode
								setting.edit().putString("RecievedResource", fileListMap.get((int)_position).get("path").toString().replaceFirst(java.util.regex.Pattern.quote(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/")))), "")).commit();
								setting.edit().putString("ListeningRecieve", "true").commit();
								finish();
							}
							else {
								// Play the video in a dialog
								
								Dialog videoDialog = new Dialog(this);
								videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								videoDialog.setContentView(R.layout.videodialog);
								videoDialog.show();
								
								WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
								WindowManager.LayoutParams.WRAP_CONTENT, 
								WindowManager.LayoutParams.WRAP_CONTENT);
								layoutParams.copyFrom(videoDialog.getWindow().getAttributes());
								videoDialog.getWindow().setAttributes(layoutParams);
								
								VideoView videoView = (VideoView) videoDialog.findViewById(R.id.videoView);
								
								String filename = fileListMap.get((int)_position).get("path").toString(); 
								
								getWindow().setFormat(PixelFormat.TRANSLUCENT);
								
								// The plain file path is parsed as the video URI, and the
								// MediaController anchors its controls to the VideoView.
								videoView.setVideoURI(Uri.parse(filename));
								
								MediaController mediaController = new MediaController(this);
								mediaController.setAnchorView(videoView);
								videoView.setMediaController(mediaController);
								videoView.start();
								
								// Playback ending closes the dialog. Dismiss and cancel both stop
								// a video that is still playing, so closing the dialog early
								// leaves nothing playing.
								videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {
											videoDialog.dismiss();
										}
									});
								
								videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											if (videoView.isPlaying()) {
												videoView.stopPlayback();
											}
										}
									});
								
								videoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											if (videoView.isPlaying()) {
												videoView.stopPlayback();
											}
										}
									});
							}
						}
						else {
							if (selectingMode.equals("Rive")) {
								
								if (SelectingMode) {
									// Pick mode
									setting.edit().putString("RecievedResource", fileListMap.get((int)_position).get("path").toString().replaceFirst(java.util.regex.Pattern.quote(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/")))), "")).commit();
									setting.edit().putString("ListeningRecieve", "true").commit();
									finish();
								}
								else {
									// Open Rive
									Intent rive = new Intent();
									// RiveActivity receives the file's absolute path in the "file"
									// extra.
									rive.putExtra("file", fileListMap.get((int)_position).get("path").toString());
									rive.setClass(this, RiveActivity.class);
									startActivity(rive);
								}
							}
							else {
								if (selectingMode.equals("Font")) {
									if (SelectingMode) {
										// Pick mode
										setting.edit().putString("RecievedResource", fileListMap.get((int)_position).get("path").toString().replaceFirst(java.util.regex.Pattern.quote(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts/")))), "")).commit();
										setting.edit().putString("ListeningRecieve", "true").commit();
										finish();
									}
									else {
										// Open file...
										_openFile(fileListMap.get((int)_position).get("path").toString());
									}
								}
								else {
									if (selectingMode.equals("FontPreset")) {
										if (SelectingMode) {
											// Pick mode
											HashMap<String, Object> map = new Gson().fromJson(FileUtil.readFile(this, fileListMap.get((int)_position).get("path").toString()), new ManageResourceV2Activity$1(ManageResourceV2Activity.this).getType());
											setting.edit().putString("RecievedResource", (String) map.get("presetName")).commit();
											setting.edit().putString("ListeningRecieve", "true").commit();
											finish();
										}
										else {
											// Open file...
											_openFile(fileListMap.get((int)_position).get("path").toString());
										}
									}
								}
							}
						}
					}
				}
			}
		});
		
		// A long press opens a menu for one entry; the go-back row is consumed with no menu.
		// tempName1 is the entry's last path segment with slashes removed; it titles the menu and
		// prefills the rename box.
		listview1.setOnItemLongClickListener((_param1, _param2, _param3, _param4) -> {
			final int _position = _param3;
			if (fileListMap.get((int) (_position)).containsKey("goback")) {
				return true;
			}
			tempName1 = android.net.Uri.parse(fileListMap.get((int) (_position)).get("path").toString()).getLastPathSegment().replace("/", "");
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			LayoutInflater inflater = getLayoutInflater();
			View convertView = (View) inflater.inflate(R.layout.managermenu, null);
			dialog.setView(convertView);
			
			Button button1 = (Button) convertView.findViewById(R.id.button1);
			Button button2 = (Button) convertView.findViewById(R.id.button2);
			Button button3 = (Button) convertView.findViewById(R.id.button3);
			Button button4 = (Button) convertView.findViewById(R.id.button4);
			Button button5 = (Button) convertView.findViewById(R.id.button5);
			
			ImageView imageview1 = (ImageView) convertView.findViewById(R.id.imageview1);
			TextView textview1 = (TextView) convertView.findViewById(R.id.textview1);
			imageview1.setVisibility(View.GONE);
			
			button3.setText(str_rename);
			button2.setText(str_delete);
			button1.setText(str_open);
			
			button4.setText(str_copy);
			button5.setText(str_move);
			
			textview1.setText(tempName1);
			
			// Open replays a normal tap at the same position through performItemClick, so it
			// follows the same type and mode rules as tapping the row.
			button1.setOnClickListener(_v -> {
				listview1.performItemClick( 
				listview1.getAdapter().getView( _position, null, null), 
				_position, 
				listview1.getItemIdAtPosition(_position) 
				);
				dialog.cancel();
			});
			
			// Delete asks for confirmation first. Only the positive button deletes the path and
			// rebuilds the listing from currentFolder.
			button2.setOnClickListener(_v -> {
				DeleteFileDialog.setTitle(str_warning);
				DeleteFileDialog.setMessage(str_deletefile);
				DeleteFileDialog.setPositiveButton(str_delete, (_dialog, _which) -> {
					FileUtil.deleteFile(fileListMap.get((int) (_position)).get("path").toString());
					util.showMessage(getApplicationContext(), str_deleted);
					_getListFiles(currentFolder);
				});
				DeleteFileDialog.setNegativeButton(str_cancel, (_dialog, _which) -> {
					
				});
				DeleteFileDialog.create().show();
				dialog.cancel();
			});
			
			// The rename form is a grey EditText with a red warning line under it. Side margins
			// are 24dp scaled by density, so 24 at density 2.0 gives 48px. Tapping outside cannot
			// dismiss it.
			button3.setOnClickListener(_v -> {
				RenameFileDialog.setTitle(str_renametitle);
				RenameFileDialog.setMessage(str_renamebody);
				android.widget.LinearLayout linear = new android.widget.LinearLayout(this);
				linear.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
				linear.setOrientation(android.widget.LinearLayout.VERTICAL);
				android.util.DisplayMetrics dm =
				getResources().getDisplayMetrics();
				final EditText edittext41 = new EditText(this);
				android.widget.LinearLayout.LayoutParams ___edittext41LayoutParam = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				___edittext41LayoutParam.leftMargin = Math.round(24 * dm.density);
				___edittext41LayoutParam.rightMargin = Math.round(24 * dm.density);
				edittext41.setLayoutParams(___edittext41LayoutParam);
				final android.widget.TextView warning41 = new android.widget.TextView(this);
				warning41.setPadding(Math.round(24 * dm.density), Math.round(8 * dm.density), 0, 0);
				warning41.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
				warning41.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				warning41.setText(str_unabletoset);
				warning41.setTextColor(0xFFFF0000);
				linear.addView(edittext41);
				linear.addView(warning41);
				RenameFileDialog.setView(linear);
				RenameFileDialog.setCancelable(false);
				// Builds the new path by replacing the last path segment. For "/r/Images/old.png"
				// the 7-character segment "old.png" is cut, leaving "/r/Images/", and the typed
				// name is appended. A folder path ending in "/" loses that slash first, so the
				// segment is the folder's name.
				RenameFileDialog.setPositiveButton(str_confirm, (_dialog, _which) -> {
					outputEditName = edittext41.getText().toString();
					if (ableEditName) {
						if (fileListMap.get((int) (_position)).get("path").toString().endsWith("/")) {
							temp_oldfolderS = fileListMap.get((int) (_position)).get("path").toString().substring( (int)(0), (int)(fileListMap.get((int) (_position)).get("path").toString().length() - 1) );
							temp_newfolderS = temp_oldfolderS.substring((int)(0), (int)(temp_oldfolderS.length() - Uri.parse(temp_oldfolderS).getLastPathSegment().length())).concat(outputEditName);
						}
						else {
							temp_oldfolderS = fileListMap.get((int) (_position)).get("path").toString();
							temp_newfolderS = temp_oldfolderS.substring((int)(0), (int)(temp_oldfolderS.length() - Uri.parse(temp_oldfolderS).getLastPathSegment().length())).concat(outputEditName);
						}
						// Renames only when no listed entry already has the typed name and
						// File.renameTo succeeds; either failure shows str_unabletoset. Because of
						// the && short-circuit, a taken name never reaches renameTo.
						boolean renamed = !findDuplicate(outputEditName) && new File(temp_oldfolderS).renameTo(new File(temp_newfolderS));
						dialog.cancel();
						util.showMessage(getApplicationContext(), renamed ? str_done : str_unabletoset);
						_getListFiles(currentFolder);
					}
				});
				RenameFileDialog.setNegativeButton(str_cancel, (_dialog, _which) -> {
					
				});
				AlertDialog dialog41 = RenameFileDialog.create();
				// The watcher is given the box, the warning and the dialog. The prefilled name is
				// set after the watcher is attached and the dialog shown, so the watcher sees that
				// text once the dialog's buttons exist.
				edittext41.addTextChangedListener(new ManageResourceV2Activity$2(ManageResourceV2Activity.this, edittext41, warning41, dialog41));
				dialog41.show();
				dialog.cancel();
				edittext41.setHint(tempName1);
				edittext41.setBackgroundColor(Color.parseColor("#E0E0E0"));
				edittext41.setText(tempName1);
			});
			
			// Copy and Move only record the source; nothing is written until the paste icon is
			// tapped in some folder.
			button4.setOnClickListener(_v -> {
				_setFileTask("Copy:".concat(fileListMap.get((int) _position).get("path").toString()));
				dialog.cancel();
			});
			
			button5.setOnClickListener(_v -> {
				_setFileTask("Move:".concat(fileListMap.get((int) (_position)).get("path").toString()));
				dialog.cancel();
			});
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.show();
			return true;
		});
		
		// With nothing stored, the tap only hides the bar. Otherwise the stored job runs into the
		// folder shown now, which may differ from the source's folder.
		imageviewpastehere.setOnClickListener(_view -> {
			if (copiedFile.equals("")) {
				linearcopy.setVisibility(View.GONE);
			}
			else {
				if (copyJob.equals("Copy")) {
					_pasteFile(currentFolder);
				}
				else {
					_moveFile(currentFolder);
				}
			}
		});
		
		imageviewcancelcopy.setOnClickListener(_view -> {
			copiedFile = "";
			linearcopy.setVisibility(View.GONE);
		});
		
		// The add button follows selectingMode: "None" shows str_first_choose, Rive and FontPreset
		// open creation forms, and the other types open an import-method dialog.
		_fab.setOnClickListener(_view -> {
			if (selectingMode.equals("None")) {
				util.showMessage(getApplicationContext(), str_first_choose);
			}
			else {
				if (selectingMode.equals("Rive")) {
					
					AlertDialog.Builder newProject = new AlertDialog.Builder(this);
					newProject.setTitle("Create new Rive Project");
					newProject.setMessage("Rive is now in hard-develop!\nUse Rive to make your character animated! Rive is an alternative to Live2D, but provides more simple format and easy editing.");
					newProject.setIcon(R.drawable.ic_create_black);
					
					View content = (View) getLayoutInflater().inflate(R.layout.rive_newprojectform, null);	
					MaterialEditText txtfilename = (MaterialEditText) content.findViewById(R.id.txtfilename);
					MaterialEditText txtwidth = (MaterialEditText) content.findViewById(R.id.txtwidth);
					MaterialEditText txtheight = (MaterialEditText) content.findViewById(R.id.txtheight);
					Button buttondone = (Button) content.findViewById(R.id.buttondone);
					// Done starts disabled; one watcher is shared by the name, width and height
					// fields and is given the button.
					buttondone.setEnabled(false);
					buttondone.setText("Done");
					txtfilename.setHint("Enter Project Name");
					txtfilename.setFloatingLabelText("Enter Project Name");
					txtwidth.setHint("Width");
					txtwidth.setFloatingLabelText("Width");
					txtheight.setHint("Height");
					txtheight.setFloatingLabelText("Height");
					
					newProject.setView(content);
					
					AlertDialog alertDialog = newProject.create();
					TextWatcher textWatcher = new ManageResourceV2Activity$3(ManageResourceV2Activity.this, txtfilename, txtwidth, txtheight, buttondone);
					txtfilename.addTextChangedListener(textWatcher);
					txtwidth.addTextChangedListener(textWatcher);
					txtheight.addTextChangedListener(textWatcher);
					
					// Writes a new .rive file holding a JSON array with one metadata map: id
					// "RiveMetaData", width and height as typed strings, and an empty animations
					// list. It then opens the file in RiveActivity and lists the Rive folder. The
					// file always goes to Resources/Rive/<name>.rive, whichever subfolder is open.
					buttondone.setOnClickListener(_v -> {
						ArrayList<HashMap<String, Object>> data = new ArrayList<>();
						
						HashMap<String, Object> map = new HashMap<>();
						map.put("id", "RiveMetaData");
						map.put("projectWidth", txtwidth.getText().toString());
						map.put("projectHeight", txtheight.getText().toString());
						map.put("animations", new ArrayList<>());
						
						data.add(map);
						
						FileUtil.writeFile(this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/").concat(txtfilename.getText().toString()).concat(".rive"))), new Gson().toJson(data));
						
						Intent rive = new Intent();
						rive.putExtra("file", FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/").concat(txtfilename.getText().toString()).concat(".rive"))));
						rive.setClass(this, RiveActivity.class);
						startActivity(rive);
						alertDialog.dismiss();
						_getListFiles(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive"))));
					});
					
					alertDialog.show();
				}
				else {
					if (selectingMode.equals("FontPreset")) {
						
						AlertDialog.Builder newProject = new AlertDialog.Builder(this);
						newProject.setTitle("Create new Font Preset");
						newProject.setMessage("Use Font Preset to display your font into text widget.");
						newProject.setIcon(R.drawable.ic_create_black);
						
						View content = (View) getLayoutInflater().inflate(R.layout.font_newpresetform, null);	
						MaterialEditText txtpresetname = (MaterialEditText) content.findViewById(R.id.txtpresetname);
						HtmlTextView txtfontfile = (HtmlTextView) content.findViewById(R.id.txtfontfile);
						Button buttondone = (Button) content.findViewById(R.id.buttondone);
						buttondone.setEnabled(false);
						buttondone.setText("Done");
						txtpresetname.setHint("Enter Preset Name");
						txtpresetname.setFloatingLabelText("Enter preset Name");
						txtfontfile.setText("Press here to pick font file");
						
						// Chosen font path, "none" until a pick arrives. It is an AtomicReference
						// so the timer task's thread and the UI lambdas share one value.
						final AtomicReference<String> selectedFontPath = new AtomicReference<>("none");
						
						newProject.setView(content);
						
						AlertDialog alertDialog = newProject.create();
						
						// Tapping the label opens this same activity in Font pick mode. Its answer
						// comes back through the Setting preferences, not onActivityResult, so a
						// timer task checks for it.
						txtfontfile.setOnClickListener(show_picker -> {
							Intent font_picker = new Intent();
							font_picker.putExtra("PickMode", "Font");
							font_picker.setClass(getApplicationContext(), ManageResourceV2Activity.class);
							
							startActivity(font_picker);
							
							// Poll for the font chosen in the picker activity
							final android.os.Handler handler = new android.os.Handler();
							final Timer timer = new Timer();
							TimerTask task = new ManageResourceV2Activity$4(ManageResourceV2Activity.this, selectedFontPath, txtfontfile, timer);
							// The task first runs at once and then every millisecond; it is given
							// the holder, the label and the timer.
							timer.scheduleAtFixedRate(task, 0L, 1L);
						});
						
						// One watcher is attached to both the preset name field and the font
						// label, and is given the Done button.
						TextWatcher textWatcher = new ManageResourceV2Activity$5(ManageResourceV2Activity.this, txtpresetname, txtfontfile, buttondone);
						txtpresetname.addTextChangedListener(textWatcher);
						txtfontfile.addTextChangedListener(textWatcher);
						
						// Writes presetName and fontFile as JSON to
						// Resources/FontPresets/<name>.rfi, making the folder first, then lists
						// that folder. Picking this preset later returns its presetName through
						// the tap handler.
						buttondone.setOnClickListener(_v -> {
							
							HashMap<String, Object> map = new HashMap<>();
							map.put("presetName", txtpresetname.getText().toString());
							map.put("fontFile", selectedFontPath.get());
							FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets"))));
							FileUtil.writeFile(this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets/").concat(txtpresetname.getText().toString()).concat(".rfi"))), new Gson().toJson(map));
							
							alertDialog.dismiss();
							_getListFiles(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets"))));
						});
						
						alertDialog.show();
					}
					else {
						// Import-method dialog: Image and Video get a gallery button and Sound a
						// music button; every type here gets the file picker and a create-folder
						// button, so Font has only those two.
						AlertDialog.Builder diag = new AlertDialog.Builder(this);
						diag.setTitle(str_importtype_title);
						
						if (selectingMode.equals("Image")) {
							diag.setPositiveButton(str_importtype_gallery, (_dialog, _which) -> {
									Intent intent = new Intent(Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									// The result arrives in onActivityResult under the matching
									// request code.
									startActivityForResult(intent, REQ_CD_IMAGEFILEPICKER);
								});
						}
						else {
							if (selectingMode.equals("Video")) {
								diag.setPositiveButton(str_importtype_gallery, (_dialog, _which) -> {
										Intent intent = new Intent(Intent.ACTION_PICK,
										android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
										startActivityForResult(intent, REQ_CD_VIDEOFILEPICKER);
									});
							}
							else {
								if (selectingMode.equals("Sound")) {
									diag.setPositiveButton(str_importtype_music, (_dialog, _which) -> {
											Intent intent = new Intent(Intent.ACTION_PICK,
											android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
											startActivityForResult(intent, REQ_CD_SOUNDFILEPICKER);
										});
								}
							}
						}
						// The multi-select file picker starts at DialogConfigs.DEFAULT_DIR with no
						// extension filter. All chosen paths go to _copyMultipleResource, which
						// copies only known suffixes.
						diag.setNegativeButton(str_importtype_file, (_dialog, _which) -> {
								DialogProperties properties = new DialogProperties();
								properties.selection_mode = DialogConfigs.MULTI_MODE;
								properties.selection_type = DialogConfigs.FILE_SELECT;
								properties.root = new File(DialogConfigs.DEFAULT_DIR);
								properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
								properties.offset = new File(DialogConfigs.DEFAULT_DIR);
								properties.extensions = null;
								FilePickerDialog dialog = new FilePickerDialog(ManageResourceV2Activity.this, properties);
								dialog.setTitle(str_select_mode);
								dialog.setPositiveBtnName(str_rename_done);
								dialog.setNegativeBtnName(str_rename_cancel);
								dialog.setDialogSelectionListener((String[] files) -> {
									_copyMultipleResource(new ArrayList<String>(Arrays.asList(files)));
								});
								dialog.show();
							});
						// ManageResourceV2Activity$6 handles the create-folder button.
						diag.setNeutralButton(str_createfolder, new ManageResourceV2Activity$6(ManageResourceV2Activity.this));
						diag.create().show();
					}
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// A picker closed with back writes ListeningRecieve "false", so the waiting screen knows
		// nothing was chosen.
		if (SelectingMode) {
			setting.edit().putString("ListeningRecieve", "false").commit();
		}
		super.onBackPressed();
	}
	
	/**
	 * Opens a file outside pick mode. A path ending in ttf gets an in-app preview, one ending in
	 * rfi does nothing, and anything else is handed to another app with ACTION_VIEW. The checks
	 * use endsWith without a dot, so any name ending in those letters matches.
	 */
	private void _openFile (final String _path) {
		if (_path.endsWith("ttf")) {
			AlertDialog.Builder openFont = new AlertDialog.Builder(this);
			View previewFont = getLayoutInflater().inflate(R.layout.font_preview, null);
			
			HtmlTextView preview = (HtmlTextView) previewFont.findViewById(R.id.preview);
			SeekBar seekBarFontSize = (SeekBar) previewFont.findViewById(R.id.seekBar);
			
			// Initialize
			preview.setTypeface(Typeface.createFromFile(new File(_path)));
			// All three callbacks apply the bar's progress to the preview as a text size in
			// pixels.
			seekBarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						preview.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekBar.getProgress());
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						preview.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekBar.getProgress());
					}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						preview.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekBar.getProgress());
					}
				});
			
			// Set initial font size
			int defaultFontSize = 15;
			seekBarFontSize.setProgress(defaultFontSize);
			
			seekBarFontSize.setMax(150); 
			
			openFont.setView(previewFont);
			openFont.create().show();
		}
		else {
			if (!_path.endsWith("rfi")) {
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					try{
						Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
						m.invoke(null);
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
				File file = new File(_path);
				// The extension is the text after the name's last dot, so "clip.mp3" gives "mp3";
				// a name with no dot is used whole. MimeTypeMap returns null for an unknown
				// extension, leaving the intent's type unset.
				String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
				String mimetype = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(android.net.Uri.fromFile(file), mimetype);
				startActivity(intent);
			}
		}
	}
	
	
	final void createFolder() {
		CreateScriptDialog.setTitle("Create Folder");
		CreateScriptDialog.setMessage("Nothing is written or Invalid character (/*<>\":\uffe6?|\\) is not allowed.");
		LinearLayout linear = new LinearLayout(this);
		android.util.DisplayMetrics dm =
		getResources().getDisplayMetrics();
		final EditText newname = new EditText(this);
		newname.setBackgroundColor(Color.parseColor("#E0E0E0"));
		LinearLayout.LayoutParams ___nameLayoutParam = new
		LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
		___nameLayoutParam.leftMargin = Math.round(24 * dm.density);
		___nameLayoutParam.rightMargin = Math.round(24 * dm.density);
		newname.setLayoutParams(___nameLayoutParam);
		final TextView unabsave = new TextView(this);
		unabsave.setPadding(Math.round(24 * dm.density), Math.round(8 * dm.density), 0, 0);
		unabsave.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		unabsave.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		unabsave.setText(str_unabletoset);
		unabsave.setTextColor(0xFFFF0000);
		linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.addView(newname);
		linear.addView(unabsave);
		unabsave.setTextColor(0xFFFF0000);
		CreateScriptDialog.setView(linear);
		CreateScriptDialog.setCancelable(false);
		newname.setHint("Enter folder name");
		newname.setText("");
		// A "/" is added only when currentFolder lacks one, so "/r/Images" and "/r/Images/" both
		// give "/r/Images/new". mkdirs also creates any missing parents.
		CreateScriptDialog.setPositiveButton(str_confirm, (_dialog, _which) -> {
			outputNewProj = newname.getText().toString();
			if (ableCreateNewP) {
				if (currentFolder.endsWith("/")) {
					new File(currentFolder + outputNewProj).mkdirs();
				}
				else {
					new File(currentFolder + "/" + outputNewProj).mkdirs();
				}
				_getListFiles(currentFolder);
			}
		});
		CreateScriptDialog.setNegativeButton(str_cancel, (_dialog, _which) -> {
			
		});
		CreateScriptDialog.setIcon(R.drawable.ic_add_black);
		
		AlertDialog dialog = CreateScriptDialog.create();
		newname.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable editable) {
				}
				public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				}
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					getNPname_temp = charSequence.toString();
					// Example: "..." is empty once dots are removed, so it is refused; "a.b"
					// passes unless an entry named "a.b" is listed.
					if ((getNPname_temp.equals("") || (getNPname_temp.replace(" ", "").length() == 0 || (getNPname_temp.replace(".", "").length() == 0 || (getNPname_temp.contains("|") || (getNPname_temp.contains("\uffe6") || (getNPname_temp.contains("/") || (getNPname_temp.contains("*") || (getNPname_temp.contains(":") || (getNPname_temp.contains("<") || (getNPname_temp.contains(">") || (getNPname_temp.contains("?") || (getNPname_temp.contains("\\"))))))))))))) || findDuplicate(getNPname_temp)) {
						newname.setTextColor(0xFFFF0000);
						unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableCreateNewP = false;
					}
					else {
						newname.setTextColor(0xFF000000);
						unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableCreateNewP = true;
					}
				}
			});
		dialog.show();
	}
	/**
	 * Imports the given paths into currentFolder behind a progress dialog. The dialog's cancel
	 * listener rebuilds the listing, and loop_copyFile cancels the dialog after the last file, so
	 * the list refreshes once when the import ends.
	 */
	private void _copyMultipleResource (final ArrayList<String> _filePaths) {
		pd = new ProgressDialog(this);
		copyTargetFolder = currentFolder;
		pd.setOnCancelListener(_dialogcancel -> {
			// If loading cancelled
			runOnUiThread(() -> {
				_getListFiles(currentFolder);
			});
		});
		// The dialog is shown before the first step, so an empty list can still cancel it. The
		// first step's message is set synchronously, so it reads "Position: 0/…".
		pd.show();
		loop_copyFile(_filePaths, 0, selectingMode);
	}
	
	/**
	 * One step of the import chain. On the UI thread it shows progress for file _i, copies that
	 * file on a new thread, then posts step _i + 1 back to the UI thread, so steps run strictly
	 * one after another. For 3 files the messages read Position 0/3, 1/3 and 2/3, and the fourth
	 * call, where _i equals size, cancels the dialog.
	 */
	private void loop_copyFile(ArrayList<String> _filePaths, int _i, String _mode) {
		if (_filePaths.size() != _i) {
			// lastSeg names both the source and its copy in the target folder.
			String lastSeg = Uri.parse(_filePaths.get((int)_i)).getLastPathSegment();
			pd.setMessage(str_copying + "\nPosition: " + _i + "/" + _filePaths.size() + ", " + 
			"File name:" + lastSeg);
			
			new Thread() {
				@Override
				public void run() {
					// The folder open when the import began, kept even if the user navigates meanwhile.
					String currentFolder = copyTargetFolder;
					// The target folder always ends in "/" before the name is appended.
					if (!currentFolder.endsWith("/")) {
						currentFolder = currentFolder + "/";
					}
					super.run();
					
					// Only these case-sensitive suffixes are copied: png, jpeg, jpg, bmp, gif,
					// mp3, wav, mp4, rive, ttf and rfi. Any other file is skipped with no message
					// but still counts as a step. Every copy lands in the snapshot folder,
					// whatever its type.
					if (lastSeg.endsWith("png") || (lastSeg.endsWith("jpeg") || (lastSeg.endsWith("jpg") || (lastSeg.endsWith("bmp") || (lastSeg.endsWith("gif")))))) {
						FileUtil.copyFile(getApplicationContext(), _filePaths.get((int)_i), currentFolder + lastSeg);
					}
					else {
						if (lastSeg.endsWith("mp3") || lastSeg.endsWith("wav")) {
							FileUtil.copyFile(getApplicationContext(), _filePaths.get((int)_i), currentFolder + lastSeg);
						}
						else {
							if (lastSeg.endsWith("mp4")) {
								FileUtil.copyFile(getApplicationContext(), _filePaths.get((int)_i), currentFolder + lastSeg);
							}
							else {
								if (lastSeg.endsWith("rive")) {
									FileUtil.copyFile(getApplicationContext(), _filePaths.get((int)_i), currentFolder + lastSeg);
								}
								else {
									if (lastSeg.endsWith("ttf")) {
										// For fonts and presets the project's Fonts or FontPresets
										// folder is made too, but the copy still targets the
										// snapshot folder.
										FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts"))));
										FileUtil.copyFile(getApplicationContext(), _filePaths.get((int)_i), currentFolder + lastSeg);
									}
									else {
										if (lastSeg.endsWith("rfi")) {
											FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets"))));
											FileUtil.copyFile(getApplicationContext(), _filePaths.get((int)_i), currentFolder + lastSeg);
										}
									}
								}
							}
						}
					}
					// The next step is posted even when this file was skipped.
					runOnUiThread(() -> {
						loop_copyFile(_filePaths, _i + 1, _mode);
					});
				}
			}.start();
		}
		else {
			runOnUiThread(() -> {
				pd.cancel();
			});
		}
	}
	
	/**
	 * Checks against the names of the entries in the current listing, so a typed name equal to
	 * any listed entry's name counts as taken.
	 */
	private boolean findDuplicate(String _checkName) {
		boolean duplicateFound = false;
		for (int i = 0; i < fileListString.size(); i++) {
			// Compares names only, so "/r/Images/cat.png" matches "cat.png". The comparison is
			// case-sensitive.
			if (new File(fileListString.get((int) (i))).getName().equals(_checkName)) {
				duplicateFound = true;
			}
		}
		return duplicateFound;
	}
	
	/**
	 * Runs once storage access is not denied. It sets the labels and styles the bars, wraps the
	 * list for pull-to-refresh and makes the type folders when needed. It then picks pick or
	 * browse mode from the intent and lists the first folder.
	 */
	private void initializeLogic() {
		_setLanguage();
		_buildTemplateScript();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); getWindow().setStatusBarColor(Color.WHITE);
		}
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
		_fab.setRippleColor(Color.parseColor("#EE9090"));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			hscroll1.setElevation((float)17);
		}
		// The ListView moves into a SwipeRefreshLayout built at runtime: the layout is added to
		// linear2, then the list is taken out of linear2 and put into it. Pulling down reloads
		// currentFolder and stops the spinner once the reload returns.
		SwipeRefreshLayout swipeRefresh = new SwipeRefreshLayout(this); 
		android.widget.LinearLayout.LayoutParams swipePrm = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		swipeRefresh.setLayoutParams(swipePrm); 
		linear2.addView(swipeRefresh); 
		linear2.removeView(listview1); 
		swipeRefresh.addView(listview1); 
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() { 
				@Override 
				public void onRefresh() { 
					_getListFiles(currentFolder); 
					swipeRefresh.setRefreshing(false); 
				} 
			});
		// When Resources lists five entries or fewer, the six type folders are made.
		if (new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/")))).list().length <= 5) {
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/"))));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Sounds/"))));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/"))));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/"))));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts/"))));
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets/"))));
		}
		// Each known PickMode value turns on pick mode, fixes selectingMode and opens that type's
		// folder. Without a PickMode extra, getStringExtra returns null and the first equals
		// throws. The catch, like the last else, falls back to browse mode at the Resources root.
		try {
			if (getIntent().getStringExtra("PickMode").equals("Image")) {
				SelectingMode = true;
				selectingMode = "Image";
				getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>" + str_select_mode + "</font>"));
				_getListFiles(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/"))));
			}
			else {
				if (getIntent().getStringExtra("PickMode").equals("Sound")) {
					SelectingMode = true;
					selectingMode = "Sound";
					getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>" + str_select_mode + "</font>"));
					_getListFiles(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Sounds/"))));
				}
				else {
					if (getIntent().getStringExtra("PickMode").equals("Video")) {
						SelectingMode = true;
						selectingMode = "Video";
						getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>" + str_select_mode + "</font>"));
						_getListFiles(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/"))));
					}
					else {
						if (getIntent().getStringExtra("PickMode").equals("Rive")) {
							SelectingMode = true;
							selectingMode = "Rive";
							getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>" + str_select_mode + "</font>"));
							_getListFiles(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/"))));
						}
						else {
							if (getIntent().getStringExtra("PickMode").equals("Font")) {
								SelectingMode = true;
								selectingMode = "Font";
								getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>" + str_select_mode + "</font>"));
								_getListFiles(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts/"))));
							}
							else {
								if (getIntent().getStringExtra("PickMode").equals("FontPreset")) {
									SelectingMode = true;
									selectingMode = "FontPreset";
									getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>" + str_select_mode + "</font>"));
									_getListFiles(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets/"))));
								}
								else {
									SelectingMode = false;
									selectingMode = "None";
									getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>" + set_activity_title + "</font>"));
									_getListFiles(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/"))));
								}
							}
						}
					}
				}
			}
		}catch(Exception e) {
			SelectingMode = false;
			selectingMode = "None";
			getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>" + set_activity_title + "</font>"));
			_getListFiles(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/"))));
		}
		// The path box is hidden and disabled here. When it is in use, IME action GO passes its
		// text to _analyzePath.
		edittext1.setVisibility(View.GONE);
		edittext1.setEnabled(false);
		edittext1.setOnEditorActionListener((TextView _textview, int _actionId, KeyEvent _event) -> {
			if (_actionId == EditorInfo.IME_ACTION_GO){
				_analyzePath(_textview.getText().toString());
				return true;
			}
			else {
				return false;
			}
		});
		// The paste bar stays hidden until Copy or Move is chosen.
		linearcopy.setVisibility(View.GONE);
	}
	
	/**
	 * All three picker results are handled the same way; results other than RESULT_OK are ignored.
	 * A multi-selection arrives in ClipData and a single pick in getData, and each URI becomes a
	 * file path through FileUtil.convertUriToFilePath. With no data the list is empty, so the
	 * progress dialog opens and is cancelled at once, which refreshes the listing.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_IMAGEFILEPICKER:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
							
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
						
					}
				}
				_copyMultipleResource(_filePath);
			}
			break;
			case REQ_CD_SOUNDFILEPICKER:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
							
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
						
					}
				}
				_copyMultipleResource(_filePath);
			}
			break;
			case REQ_CD_VIDEOFILEPICKER:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
							
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
						
					}
				}
				_copyMultipleResource(_filePath);
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Rebuilds the listing for _filePath and makes it currentFolder. In browse mode it adds a
	 * go-back row first (except at the Resources root) and sets selectingMode when _filePath is
	 * one of the type folders. A deeper subfolder keeps the mode of the folder it was opened from.
	 * Entries follow in sorted order, and a new adapter replaces the old one.
	 */
	private void _getListFiles(final String _filePath) {
		edittext1.setVisibility(View.GONE);
		textview1.setVisibility(View.VISIBLE);
		currentFolder = _filePath;
		scanCopyListIndex = 0;
		fileListString.clear();
		fileListMap.clear();
		FileUtil.listDir(_filePath, fileListString);
		// Sorts full path strings by String order, so uppercase names come before lowercase and
		// folders are mixed with files.
		Collections.sort(fileListString);
		edittext1.setText(_filePath);
		if (!SelectingMode) {
			// Both the slash-ended and bare forms of each folder are checked, since _filePath may
			// come either way; initializeLogic passes slash-ended folders.
			if (_filePath.endsWith("/")) {
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/")))) == false) {
					HashMap<String, Object> map = new HashMap<>();
					// Parent of a slash-ended path: "/r/Resources/Images/" loses its trailing
					// slash, then everything from its last "/", giving "/r/Resources".
					map.put("path", (_filePath.substring( (int)(0), (int)(_filePath.lastIndexOf("/")) ).substring( (int)(0), (int)(_filePath.substring(0, _filePath.lastIndexOf("/")).lastIndexOf("/")) )));
					map.put("goback", "");
					fileListMap.add(map);
				}
				
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/")))) == true) {
					selectingMode = "None";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/")))) == true) {
					selectingMode = "Image";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Sounds/")))) == true) {
					selectingMode = "Sound";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/")))) == true) {
					selectingMode = "Video";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/")))) == true) {
					selectingMode = "Rive";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts/")))) == true) {
					selectingMode = "Font";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets/")))) == true) {
					selectingMode = "FontPreset";
				}
			}
			else {
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources")))) == false) {
					HashMap<String, Object> map = new HashMap<>();
					// Parent without a trailing slash: "/r/Resources/Images/sub" gives
					// "/r/Resources/Images".
					map.put("path", _filePath.substring( (int)(0), (int)(_filePath.lastIndexOf("/")) ));
					map.put("goback", "");
					fileListMap.add(map);
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources")))) == true) {
					selectingMode = "None";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images")))) == true) {
					selectingMode = "Image";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Sounds")))) == true) {
					selectingMode = "Sound";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos")))) == true) {
					selectingMode = "Video";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive")))) == true) {
					selectingMode = "Rive";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts")))) == true) {
					selectingMode = "Font";
				}
				if (_filePath.equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets")))) == true) {
					selectingMode = "FontPreset";
				}
			}
		}
		// Folders and files become the same kind of row; the adapter tells them apart by checking
		// the path again.
		for (int _repeat8 = 0; _repeat8 < (int)(fileListString.size()); _repeat8++) {
			if (FileUtil.isDirectory(fileListString.get((int) (scanCopyListIndex)))) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("path", fileListString.get((int) (scanCopyListIndex)));
				fileListMap.add(map);
			}
			else {
				HashMap<String, Object> map = new HashMap<>();
				map.put("path", fileListString.get((int) (scanCopyListIndex)));
				fileListMap.add(map);
			}
			scanCopyListIndex++;
		}
		listview1.setAdapter(new Listview1Adapter(fileListMap));
		// The header shows the path relative to Resources with spaced slashes, so
		// ".../Resources/Images/sub" shows " / Images / sub".
		textview1.setText(_filePath.replace(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources"))), "").replace("/", " / "));
	}
	
	/**
	 * Row adapter over the list built by _getListFiles; getView reads fileListMap, the same list
	 * it is given. Rows are recycled, so each branch sets the icon, background and text it needs.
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
			if (_view == null) {
				_view = _inflater.inflate(R.layout.listaddwidget, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final HtmlTextView textview1 = (HtmlTextView) _view.findViewById(R.id.textview1);
			final HtmlTextView textview2 = (HtmlTextView) _view.findViewById(R.id.textview2);
			// Cancels any Picasso load still aimed at this recycled ImageView, so an earlier row's
			// thumbnail cannot land here.
			picasso.cancelRequest(imageview1);
			// The go-back row gets the back arrow and str_goback, and hides the size line.
			if (fileListMap.get((int)_position).containsKey("goback")) {
				imageview1.setImageResource(R.drawable.ic_arrow_back_white_24dp);
				imageview1.setBackgroundResource(R.drawable.scriptlist_bg_25dp);
				textview1.setText(str_goback);
				textview2.setVisibility(View.GONE);
			}
			else {
				textview2.setVisibility(View.VISIBLE);
				File file_byte = new File(fileListMap.get((int)_position).get("path").toString());
				// The modified date is written first, then _loadSizeFile replaces it with
				// "Checking..." and later the size.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy M/d", Locale.ENGLISH);
				textview2.setText(sdf.format(new Date(file_byte.lastModified())));
				
				_loadSizeFile(textview2, file_byte);
				
				// The six type folders are matched by exact path without a trailing slash and get
				// fixed labels and icons with no size line; other folders show their own name.
				if (FileUtil.isDirectory(fileListMap.get((int)_position).get("path").toString())) {
					if (fileListMap.get((int)_position).get("path").toString().equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images"))))) {
						imageview1.setImageResource(R.drawable.ic_image_white);
						textview1.setText("Images");
						textview2.setVisibility(View.GONE);
						imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
					}
					else {
						if (fileListMap.get((int)_position).get("path").toString().equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Sounds"))))) {
							imageview1.setImageResource(R.drawable.baseline_graphic_eq_white_48dp);
							textview1.setText("Sounds");
							textview2.setVisibility(View.GONE);
							imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
						}
						else {
							if (fileListMap.get((int)_position).get("path").toString().equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos"))))) {
								imageview1.setImageResource(R.drawable.baseline_videocam_white_48dp);
								textview1.setText("Videos");
								textview2.setVisibility(View.GONE);
								imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
							}
							else {
								if (fileListMap.get((int)_position).get("path").toString().equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive"))))) {
									imageview1.setImageResource(R.drawable.rive_icon_white);
									textview1.setText("Rive");
									textview2.setVisibility(View.GONE);
									imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
								}
								else {
									if (fileListMap.get((int)_position).get("path").toString().equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts"))))) {
										imageview1.setImageResource(R.drawable.baseline_font_download_white_48dp);
										textview1.setText("Fonts");
										textview2.setVisibility(View.GONE);
										imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
									}
									else {
										if (fileListMap.get((int)_position).get("path").toString().equals(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets"))))) {
											imageview1.setImageResource(R.drawable.baseline_text_fields_white_48dp);
											textview1.setText("Font Presets");
											textview2.setVisibility(View.GONE);
											imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
										}
										else {
											imageview1.setImageResource(R.drawable.baseline_folder_white_48dp);
											imageview1.setBackgroundResource(R.drawable.scriptlist_bg_25dp);
											textview1.setText(android.net.Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
										}
									}
								}
							}
						}
					}
				}
				else {
					// The file type is found with contains on the whole path, tried in order: jpg,
					// png or jpeg (Picasso thumbnail fitted inside 100x100), mp3 or wav, the video
					// suffixes, gif, rive, ttf, rfi, then a generic icon. For "a.mp3.bak", ".mp3"
					// is found, so the row shows as a sound.
					if (fileListMap.get((int)_position).get("path").toString().contains(".jpg") || (fileListMap.get((int)_position).get("path").toString().contains(".png") || fileListMap.get((int)_position).get("path").toString().contains(".jpeg"))) {
						textview1.setText(android.net.Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
						try {
							imageview1.setPadding(0,0,0,0);
							picasso.load(new File(fileListMap.get((int)_position).get("path").toString())).resize((int)100, (int)100).centerInside().into(imageview1);
						}catch(Exception e) {
							imageview1.setImageResource(R.drawable.baseline_warning_white_48dp);
							imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
						}
					}
					else {
						if (fileListMap.get((int)_position).get("path").toString().contains(".mp3") || fileListMap.get((int)_position).get("path").toString().contains(".wav")) {
							imageview1.setImageResource(R.drawable.baseline_graphic_eq_white_48dp);
							textview1.setText(android.net.Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
							imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
						}
						else {
							if (fileListMap.get((int)_position).get("path").toString().contains(".mp4") || (fileListMap.get((int)_position).get("path").toString().contains(".mkv") || (fileListMap.get((int)_position).get("path").toString().contains(".3gp") || (fileListMap.get((int)_position).get("path").toString().contains(".avi") || (fileListMap.get((int)_position).get("path").toString().contains(".m4v") || fileListMap.get((int)_position).get("path").toString().contains(".mpeg")))))) {
								imageview1.setImageResource(R.drawable.baseline_videocam_white_48dp);
								textview1.setText(android.net.Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
								imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
							}
							else {
								if (fileListMap.get((int)_position).get("path").toString().contains(".gif")) {
									imageview1.setImageResource(R.drawable.baseline_collections_white_48dp);
									textview1.setText(android.net.Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
									imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
								}
								else {
									if (fileListMap.get((int)_position).get("path").toString().contains(".rive")) {
										imageview1.setImageResource(R.drawable.rive_icon_white);
										textview1.setText(android.net.Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
										imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
									}
									else {
										if (fileListMap.get((int)_position).get("path").toString().contains(".ttf")) {
											imageview1.setImageResource(R.drawable.baseline_font_download_white_48dp);
											textview1.setText(android.net.Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
											imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
										}
										else {
											if (fileListMap.get((int)_position).get("path").toString().contains(".rfi")) {
												imageview1.setImageResource(R.drawable.baseline_text_fields_white_48dp);
												textview1.setText(android.net.Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
												imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
											}
											else {
												imageview1.setImageResource(R.drawable.baseline_description_white_48dp);
												textview1.setText(android.net.Uri.parse(fileListMap.get((int)_position).get("path").toString()).getLastPathSegment());
												imageview1.setBackgroundResource(R.drawable.scriptlist_bg_error_25dp);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return _view;
		}
	}
	
	/**
	 * Folders are copied recursively with FileUtils.copyDirectory, and single files through the
	 * Storage helper. targetLocation is the full destination path, not its parent folder.
	 */
	public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
		
		if (FileUtil.isDirectory(sourceLocation.getAbsolutePath())) {
			FileUtils.copyDirectory(sourceLocation, targetLocation);
		}
		else {
			storage.copy(sourceLocation.getAbsolutePath(), targetLocation.getAbsolutePath());
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Left edge of the view in its window, in pixels.
	 */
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
	 * Inclusive at both ends: getRandom(1, 6) calls nextInt(6) and adds 1, giving 1 to 6. A _max
	 * below _min makes the bound zero or negative, and nextInt throws IllegalArgumentException.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns the positions whose checked flag is true, as doubles, in the key order of the
	 * SparseBooleanArray.
	 */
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
	
	/**
	 * Converts dp to pixels for this screen, so 24 at density 2.0 gives 48.0.
	 */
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
	
	private void _buildTemplateScript() {
		
	}
	
	/**
	 * Fills the str_ fields used for dialog titles, button labels and messages with fixed English
	 * text; language receives the locale's language code.
	 */
	private void _setLanguage() {
		language = Locale.getDefault().getLanguage();
		str_goback = "Go back";
		str_open = "Open";
		str_delete = "Delete";
		str_rename = "Rename";
		str_deleted = "Delete complete.";
		str_renametitle = "Rename this file/folder";
		str_renamebody = "Nothing is written or Invalid character (/*<>\":\uffe6?|\\) is not allowed.";
		str_confirm = "Done";
		str_done = "Successfully changed.";
		str_cancel = "Cancel";
		str_deletefile = "Are you sure want to delete this file/folder? This action cannot be undo.";
		str_warning = "Warning";
		str_notsupported = "This file is not supported in Rabico Script Editor.";
		str_copy = "Copy";
		str_move = "Move";
		str_success = "Done.";
		str_unabletoset = "Unable to use";
		str_select_mode = "Select Resource";
		set_activity_title = "Resource Manager";
		str_c_images = "Images";
		str_c_sounds = "Sounds";
		str_c_videos = "Videos";
		str_c_rive = "Rive Project";
		str_c_font = "Fonts";
		str_c_fontpreset = "Font Presets";
		str_item_goback = "Go back";
		str_btn_setlabel = "Set Label Color";
		str_btn_delete = "Delete";
		str_btn_rename = "Rename";
		str_deletecomplete = "Delete complete.";
		str_deletewarn = "Press one more time to delete.";
		str_rename_title = "Rename this resource";
		str_renamehint = "Nothing is written or Invalid character (/*<>\":\uffe6?|\\) is not allowed.";
		str_rename_done = "Done";
		str_renameconplete = "Successfully changed.";
		str_rename_cancel = "Cancel";
		str_first_choose = "First, choose the type of file you want to copy, then press this again.";
		str_copying = " file is being copied... Please be patient!";
		str_importtype_title = "Choose Method";
		str_importtype_gallery = "Gallery";
		str_importtype_file = "File picker";
		str_importtype_music = "Music player";
		str_createfolder = "Create Folder";
		str_tutorial_1_title = "Import Resource";
		str_tutorial_1_desc = "Press '+' to import resources to your project.";
	}
	
	/**
	 * Handles a path typed into the path box. A .rbsc file is stored as
	 * currentProject:currentScript in the currentProject preferences and opened in
	 * ScriptEditorActivity; any other file only shows str_notsupported. A path that is not a file
	 * is listed as a folder. In every case the header is shown again and the box hidden.
	 */
	private void _analyzePath (final String _filePath) {
		if (FileUtil.isFile(_filePath)) {
			if (_filePath.endsWith(".rbsc")) {
				startEditorIntent.setClass(getApplicationContext(), ScriptEditorActivity.class);
				currentProject.edit().putString("currentProject:currentScript", _filePath).commit();
				startActivity(startEditorIntent);
			}
			else {
				util.showMessage(getApplicationContext(), str_notsupported);
			}
		}
		else {
			_getListFiles(_filePath);
		}
		textview1.setVisibility(View.VISIBLE);
		edittext1.setVisibility(View.GONE);
		
	}
	
	/**
	 * The task reads copiedFile and currentFolder itself, so the copy goes into the folder on
	 * screen when it runs.
	 */
	private void _pasteFile (final String _pastePath) {
		new CopyTask().execute();
	}
	
	private void _moveFile (final String _pastePath) {
		new MoveTask().execute();
	}
	
	private File _checkDuplicate (final String _filePath) {
		return new File(getGeneration(_filePath));
	}
	
	/**
	 * Returns the first free path by adding " - Copy" until nothing exists there; a path that does
	 * not exist is returned unchanged. When the last segment has a dot, the suffix goes before the
	 * last dot, so "/r/cat.png" becomes "/r/cat - Copy.png", then "/r/cat - Copy - Copy.png".
	 * Without a dot, "/r/dir" becomes "/r/dir - Copy".
	 */
	private String getGeneration(String filePath) {
		if (FileUtil.isExistFile(filePath)){
			if (Uri.parse(filePath).getLastPathSegment().contains("."))
			return getGeneration(filePath.substring((int)(0), (int)(filePath.lastIndexOf("."))) + " - Copy" + filePath.substring((int)(filePath.lastIndexOf(".")), (int)(filePath.length())));
			filePath = getGeneration(filePath + " - Copy");
		}
		return filePath;
	}
	
	/**
	 * Takes "Copy:<path>" or "Move:<path>" and splits at the first colon, so
	 * "Move:/r/Images/cat.png" gives copyJob "Move" and copiedFile "/r/Images/cat.png". The bar
	 * shows the job label and the file name, and a later call replaces the earlier source.
	 */
	private void _setFileTask (final String _filePath) {
		linearcopy.setVisibility(View.VISIBLE);
		if (_filePath.substring((int)(0), (int)(_filePath.indexOf(":"))).equals("Copy")) {
			textview2.setText(str_copy);
		}
		else {
			textview2.setText(str_move);
		}
		textview3.setText(android.net.Uri.parse(_filePath.substring((int)(_filePath.indexOf(":") + 1), (int)(_filePath.length()))).getLastPathSegment());
		copiedFile = _filePath.substring((int)(_filePath.indexOf(":") + 1), (int)(_filePath.length()));
		copyJob = _filePath.substring((int)(0), (int)(_filePath.indexOf(":")));
	}
	
	/**
	 * Shows the size of the given file or folder in the text view, computed on a background thread.
	 */
	private void _loadSizeFile (final HtmlTextView textview, final File file) {
		try {
			textview.setText("Checking...");
			// The tag marks which file this row shows. A recycled row gets a new tag, and the
			// check below drops a result meant for the old file.
			textview.setTag(file);
			new Thread() {
				public void run() {
					final long file_len;
					if (FileUtil.isDirectory(file.getAbsolutePath())) {
						// A folder's size sums everything inside it through
						// FileUtils.sizeOfDirectory, one reason this runs off the UI thread.
						file_len = FileUtils.sizeOfDirectory(file);
					}
					else {
						file_len = file.length();
					}
					runOnUiThread(() -> {
							try {
								if (file.equals(textview.getTag())) textview.setText(humanReadableByteCountBin(file_len));
							}catch(Exception e) {	}
						});
				}
			}.start();
		} catch (Exception e) {	}
	}
	/**
	 * Formats a byte count with binary units and one decimal, in English locale. Below 1024 in
	 * magnitude the raw count is returned, so 512 gives "512 B" and -5 gives "-5 B". Otherwise the
	 * value is shifted right by 10 once per unit step and then divided by 1024.0 for the decimal,
	 * so 1536 stays at K and gives "1.5 KiB".
	 */
	public static String humanReadableByteCountBin(long bytes) {
		// Long.MIN_VALUE has no positive counterpart, so it is mapped to Long.MAX_VALUE before the
		// comparisons.
		long absB = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);
		if (absB < 1024) {
			return bytes + " B";
		}
		long value = absB;
		StringCharacterIterator ci = new StringCharacterIterator("KMGTPE");
		// Each bound is the smallest size that would round to 1024.0 in the current unit. At i =
		// 40 the bound is 0xfffcc = 1048524, so 1048524 bytes prints "1023.9 KiB", while 1048525
		// moves up and prints "1.0 MiB" rather than "1024.0 KiB". The iterator starts at K and
		// advances one letter per step, up to E.
		for (int i = 40; i >= 0 && absB > 0xfffccccccccccccL >> i; i -= 10) {
			value >>= 10;
			ci.next();
		}
		// Restores the sign after the magnitude was scaled.
		value *= Long.signum(bytes);
		return String.format(Locale.ENGLISH, "%.1f %ciB", value / 1024.0, ci.current());
	}
	
	/**
	 * Progress dialog of the import chain: set in _copyMultipleResource, updated by each
	 * loop_copyFile step and cancelled at the end.
	 */
	ProgressDialog pd;
	
	/**
	 * Pastes copiedFile into currentFolder off the UI thread. onPreExecute hides the paste bar and
	 * shows a non-cancelable spinner, and doInBackground copies to a free name from
	 * _checkDuplicate. onPostExecute reports success or the IOException text, closes the spinner
	 * and reloads the folder. Its pd field is its own, separate from the import dialog.
	 */
	private class CopyTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pd;
		private IOException error;
		
		@Override
		protected Void doInBackground(Void... unused) {
			try {
				// Both branches build currentFolder + "/" + source name, adding the slash only
				// when missing. For source "/r/Images/cat.png" and folder "/r/Sounds" the target
				// is "/r/Sounds/cat.png", or "/r/Sounds/cat - Copy.png" if that already exists.
				if (currentFolder.endsWith("/")) {
					temp_destiny = currentFolder.concat(android.net.Uri.parse(copiedFile).getLastPathSegment());
					File sourceLocation = new File(copiedFile);
					File targetLocation = _checkDuplicate(temp_destiny);
					copyDirectory(sourceLocation, targetLocation);
				}
				else {
					temp_destiny = currentFolder.concat("/".concat(android.net.Uri.parse(copiedFile).getLastPathSegment()));
					File sourceLocation = new File(copiedFile);
					File targetLocation = _checkDuplicate(temp_destiny);
					copyDirectory(sourceLocation, targetLocation);
				}
			}
			catch (IOException e) {
				error = e;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void unused) {
			// Only IOException is caught, so error stays null after a normal finish.
			util.showMessage(getApplicationContext(), error == null ? str_success : error.toString());
			pd.dismiss();
			_getListFiles(currentFolder);
		}
		
		@Override
		protected void onPreExecute() {
			linearcopy.setVisibility(View.GONE);
			pd = new ProgressDialog(ManageResourceV2Activity.this);
			pd.setMessage("Please wait...");
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
	}
	
	/**
	 * Moves by copying and then deleting the source, with the same steps and reporting as
	 * CopyTask. Moving a file into the folder it is already in copies it to a " - Copy" name and
	 * then deletes the original.
	 */
	private class MoveTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pd;
		private IOException error;
		
		@Override
		protected Void doInBackground(Void... _params) {
			try {
				// Refuses to move a folder into itself or below it. Appending "/" to both
				// canonical paths makes the prefix test match whole segments: source "/r/Images/a"
				// blocks "/r/Images/a" and "/r/Images/a/b", but not "/r/Images/ab".
				if ((new File(currentFolder).getCanonicalPath() + "/").startsWith(new File(copiedFile).getCanonicalPath() + "/")) {
					throw new IOException("Destination is inside the source folder.");
				}
				if (currentFolder.endsWith("/")) {
					temp_destiny = currentFolder.concat(android.net.Uri.parse(copiedFile).getLastPathSegment());
					File sourceLocation = new File(copiedFile);
					File targetLocation = _checkDuplicate(temp_destiny);
					copyDirectory(sourceLocation, targetLocation);
					// The source (a folder with all it holds) is deleted only after copyDirectory
					// returns; if it throws IOException, the delete is skipped.
					FileUtil.deleteFile(copiedFile);
				}
				else {
					temp_destiny = currentFolder.concat("/".concat(android.net.Uri.parse(copiedFile).getLastPathSegment()));
					File sourceLocation = new File(copiedFile);
					File targetLocation = _checkDuplicate(temp_destiny);
					copyDirectory(sourceLocation, targetLocation);
					FileUtil.deleteFile(copiedFile);
				}
			}
			catch (IOException e) {
				error = e;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void _param) {
			util.showMessage(getApplicationContext(), error == null ? str_success : error.toString());
			pd.dismiss();
			_getListFiles(currentFolder);
		}
		
		@Override
		protected void onPreExecute() {
			linearcopy.setVisibility(View.GONE);
			pd = new ProgressDialog(ManageResourceV2Activity.this);
			pd.setMessage("Please wait...");
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}
	}
	
	
}
