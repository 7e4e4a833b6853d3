/*
 * Runs a per-project resource screen that lists, previews, imports, labels, renames and deletes
 * the images, sounds, videos, Rive files, fonts and font presets kept in six folders under the
 * current project's Resources directory. The String selectingMode says which list is showing
 * ("None" means the six-row category list). The boolean SelectingMode marks a pick session started
 * with a PickMode extra: in it, a tap stores the chosen name in the Setting preferences and
 * finishes. _refreshListFiles is the hub: it rereads the folders and the colour-label file into
 * shared lists and reattaches the adapter for the current mode, and most actions and lifecycle
 * callbacks end by calling it. Imports go through _copyMultipleResource, which copies one file per
 * background thread and steps to the next file on the UI thread.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ManageResourceActivity extends AppCompatActivity  {
	
	/**
	 * Index into tempListString of the file CopyMTask is copying. It is held as a double and cast
	 * to int at each use, and it goes back to 0 after the last file so the next run starts from
	 * the first entry.
	 */
	private double scanFilePath = 0;
	private String tempmsg = "";
	/**
	 * Text read from the rename field when OK is pressed. It is appended unchanged to the category
	 * folder path, so whatever extension it carries becomes the file's extension.
	 */
	private String outputRenameET = "";
	/**
	 * The str_* label fields start empty and are filled by _setLanguage from the device language.
	 * initializeLogic calls that before any of them is shown in a title, toast or dialog.
	 */
	private String str_select_mode = "";
	private String set_activity_title = "";
	private String language = "";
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
	String getRPname_temp = "";
	/**
	 * Read when the rename dialog's OK is pressed: while it is false, the dialog closes and no
	 * move takes place. As a Java field it starts false.
	 */
	boolean ableRenameP;
	private String str_first_choose = "";
	private String str_copying = "";
	/**
	 * Scratch value for the row being bound in Listview1Adapter.getView. It holds the row file's
	 * byte length only long enough to format the size text.
	 */
	private double temp_filesize = 0;
	
	/**
	 * Request codes passed to startActivityForResult by the gallery and music pickers.
	 * onActivityResult treats all three the same way, copying whatever the picker returned.
	 */
	public final int REQ_CD_IMAGEFILEPICKER = 101;
	public final int REQ_CD_SOUNDFILEPICKER = 102;
	public final int REQ_CD_VIDEOFILEPICKER = 103;
	
	/**
	 * The six category rows, each a map whose "file" value is a marker such as "type_image". They
	 * are added in initializeLogic, and their order fixes the position-to-category mapping used by
	 * the item click handler.
	 */
	private ArrayList<HashMap<String, Object>> listMapResType = new ArrayList<>();
	/**
	 * Raw paths listed from each category folder. _refreshListFiles rebuilds and sorts them before
	 * copying them into the matching listMap* lists.
	 */
	private ArrayList<String> listStringImage = new ArrayList<>();
	private ArrayList<String> listStringSound = new ArrayList<>();
	private ArrayList<String> listStringVideo = new ArrayList<>();
	private ArrayList<String> listStringRive = new ArrayList<>();
	private ArrayList<String> listStringFont = new ArrayList<>();
	private ArrayList<String> listStringFontPreset = new ArrayList<>();
	/**
	 * Rows shown for each category, each a map with one "file" key. Outside pick mode, row 0 is a
	 * "type_goback" marker, so real files start at position 1; in pick mode, files start at 0.
	 * Adapters hold these same list objects, which _refreshListFiles clears and refills in place.
	 */
	private ArrayList<HashMap<String, Object>> listMapImage = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listMapSound = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listMapVideo = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> listMapRive = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listMapFont = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listMapFontPreset = new ArrayList<>();

	private Timer _timer = new Timer();
	
	private Toolbar _toolbar;
	private Intent imageFilePicker = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent soundFilePicker = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent videoFilePicker = new Intent(Intent.ACTION_GET_CONTENT);
	private Picasso.Builder picassoBuilder;
	private Picasso picasso;
	
	/**
	 * Counters used while copying listString* into listMap*. Each is reset to 0 on every refresh
	 * and equals the loop index during its copy loop.
	 */
	private double scanListImage = 0;
	private double scanListSound = 0;
	private double scanListVideo = 0;
	private double scanListRive = 0;
	private double scanListFont = 0;
	private double scanListFontPreset = 0;
	
	/**
	 * Names the list on screen: "None" for the categories, or one of Image, Sound, Video, Rive,
	 * Font or FontPreset. It is "" until initializeLogic sets it, and while it is ""
	 * _refreshListFiles attaches no adapter.
	 */
	private String selectingMode = "";
	
	private String temp_directory = "";
	
	/**
	 * Colour labels keyed by bare file name, with values such as "#ff0a00c8" produced by
	 * colorToHex. Each refresh loads them from the project's Resources/label JSON when that file
	 * exists; otherwise the map already in memory is kept.
	 */
	private HashMap<String, Object> listLabel = new HashMap<>();
	
	private double scanFilePathImage = 0;
	private double scanFilePathSound = 0;
	private double scanFilePathVideo = 0;
	/**
	 * Set whenever a resource menu or rename dialog opens: temp_directory1 holds the full path of
	 * the long-pressed file and temp_directory2 its last path segment. The rename OK handler moves
	 * temp_directory1, so the most recently opened menu decides which file is renamed.
	 */
	private String temp_directory1 = "";
	private String temp_directory2 = "";
	/**
	 * Two-step delete counter. It is reset to 0 whenever a resource menu is built, the first
	 * Delete press raises it to 1, and the press after that performs the delete.
	 */
	private double delete_warn = 0;
	/**
	 * Preferences file whose "currentProject" string names the project folder. The resource folder
	 * paths used for listing, copying, renaming, labels and new files are all built from it.
	 */
	SharedPreferences currentProject;
	/**
	 * True for a pick session, set in initializeLogic when the launching intent's PickMode extra
	 * names a category. In this mode the lists get no go-back row, a tap returns the item through
	 * the Setting preferences, and Back reports that nothing was chosen.
	 */
	private boolean SelectingMode = false;
	
	private LinearLayout linear1;
	private ListView listview1;
	private FloatingActionButton _fab;
	
	/**
	 * Inputs for CopyTask and CopyMTask, which read these fields rather than arguments. They must
	 * be set before execute(), and a second copy started early would overwrite them.
	 */
	private String temporig = "";
	private String tempdest = "";
	private String tempLastSeg = "";
	/**
	 * Progress dialogs owned by CopyTask and CopyMTask respectively. Each is created in
	 * onPreExecute and dismissed in onPostExecute, both of which run on the UI thread.
	 */
	private ProgressDialog dialog1;
	private ProgressDialog dialog2;
	/**
	 * Paths that CopyMTask steps through, indexed by scanFilePath.
	 */
	private ArrayList<String> tempListString = new ArrayList<>();
	private String currentFolder = "";
	/**
	 * Setting and setting open the same "Setting" preferences file. Pick results pass through its
	 * keys RecievedResource and ListeningRecieve, and the tutorial flag and the Kor_NyanMode
	 * switch are read from it too.
	 */
	SharedPreferences Setting;
	private SharedPreferences setting;
	/**
	 * One builder is reused for every rename. Each open replaces its title, view and both buttons
	 * before create(), so the previous dialog's field and listeners are not carried over.
	 */
	private AlertDialog.Builder rename_dialog;
	private TimerTask Timer;
	/**
	 * Progress dialog for the loop_copyFile chain. Each _copyMultipleResource call creates a new
	 * one, and it is cancelled when the chain reaches the end of its list, which triggers a
	 * refresh through its cancel listener.
	 */
	ProgressDialog pd;
	
	/**
	 * Fresco is initialised before the layout is inflated, because the ImageViewer used for image
	 * previews is built on it. initializeLogic runs at once when neither storage permission is
	 * denied; otherwise it waits for the answer to request 1000.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		Fresco.initialize(this);
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.manage_resource);
		initialize(_savedInstanceState);
		// The test is "not denied" rather than "granted"; with the two possible results
		// PERMISSION_GRANTED and PERMISSION_DENIED, these are the same. Storage access comes first
		// because initializeLogic's refresh lists the project folders.
		if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)) {
			initializeLogic();
		} else {
			ActivityCompat.requestPermissions((ManageResourceActivity.this), new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	/**
	 * initializeLogic runs for request 1000 whatever the grant results hold, so the screen is
	 * built even after a denial.
	 */
	@Override
	public void onRequestPermissionsResult(int _requestCode, @NonNull String[] _permissions, @NonNull int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		if (_requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds views, listeners and preferences only; nothing here reads files, so it can run before
	 * the storage permission is settled. It must run before initializeLogic, which uses the
	 * toolbar, FAB, list view and preferences bound here.
	 */
	private void initialize(Bundle _savedInstanceState) {
		// One Picasso instance for the activity, used by the adapter to load image thumbnails.
		picassoBuilder = new Picasso.Builder(this);
		picasso = picassoBuilder.build();
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar's up arrow calls onBackPressed, so it follows the same pick, category and
		// exit rules as the Back key.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				onBackPressed();
			}
		});
		_fab = findViewById(R.id._fab);
		linear1 = findViewById(R.id.linear1);
		listview1 = findViewById(R.id.listview1);
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		imageFilePicker.setType("image/*");
		imageFilePicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		soundFilePicker.setType("audio/*");
		soundFilePicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		videoFilePicker.setType("video/*");
		videoFilePicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		rename_dialog = new AlertDialog.Builder(this);
		
		// Tap handling branches first on selectingMode. Inside a category, a pick session returns
		// the tapped item's name and finishes; otherwise row 0 goes back to the categories and
		// other rows open a preview. In the category list ("None"), the position chooses the
		// category: 0 Image, 1 Sound, 2 Video, 3 Rive, 4 Font, and any other position FontPreset.
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, final int _position, long _id) {
				if (selectingMode.equals("Image")) {
					if (SelectingMode) {
						// Only the last path segment is stored, so ".../Resources/Images/cat.png"
						// becomes "cat.png", and ListeningRecieve "true" tells the caller a choice
						// was made. commit() writes synchronously, so both values are saved before
						// finish().
						setting.edit().putString("RecievedResource", Uri.parse(listMapImage.get((int)_position).get("file").toString()).getLastPathSegment()).commit();
						setting.edit().putString("ListeningRecieve", "true").commit();
						finish();
					}
					else {
						// Row 0 is the go-back marker here, because outside pick mode
						// _refreshListFiles puts it first in each category list.
						if (_position == 0) {
							listview1.setAdapter(new Listview1Adapter(listMapResType)); selectingMode = "None";
						} else {
							
							// Turns the stored path into a file: URI for ImageViewer. Separators
							// become '/' and a leading '/' is ensured, so
							// "/storage/emulated/0/a.png" becomes
							// "file:/storage/emulated/0/a.png".
							String absolutePath = new File(listMapImage.get((int)_position).get("file").toString()).getAbsolutePath();
							if (File.separatorChar != '/') {
								absolutePath = absolutePath.replace(File.separatorChar, '/');
							}
							absolutePath = absolutePath.startsWith("/") ? absolutePath : ("/" + absolutePath);
							String image = "file:" + absolutePath;
							
							ImageViewer imageViewer =
									new ImageViewer.Builder<>(ManageResourceActivity.this, new String[]{image})
											.setStartPosition(0)
											.show();
						}
					}
				}
				else {
					if (selectingMode.equals("Sound")) {
						if (SelectingMode) {
							setting.edit().putString("RecievedResource", Uri.parse(listMapSound.get((int)_position).get("file").toString()).getLastPathSegment()).commit();
							setting.edit().putString("ListeningRecieve", "true").commit();
							finish();
						}
						else {
							if (_position == 0) {
								listview1.setAdapter(new Listview1Adapter(listMapResType)); selectingMode = "None";
							} else {
								// Sound rows go to _openFile, which hands files that are not fonts
								// to an ACTION_VIEW intent chosen by MIME type.
								_openFile(listMapSound.get((int)_position).get("file").toString());
							}
						}
					}
					else {
						if (selectingMode.equals("Video")) {
							if (SelectingMode) {
								setting.edit().putString("RecievedResource", Uri.parse(listMapVideo.get((int)_position).get("file").toString()).getLastPathSegment()).commit();
								setting.edit().putString("ListeningRecieve", "true").commit();
								finish();
							}
							else {
								if (_position == 0) {
									listview1.setAdapter(new Listview1Adapter(listMapResType)); selectingMode = "None";
								} else {
									// Plays the video in a dialog. The completion listener
									// dismisses the dialog, and the dismiss and cancel listeners
									// stop playback if it is still running, so closing early does
									// not leave the video playing.
									final Dialog dialog_fullscreen = new Dialog(ManageResourceActivity.this);
									dialog_fullscreen.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog_fullscreen.setContentView(R.layout.videodialog);
									dialog_fullscreen.show();
									WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									layoutParams.copyFrom(dialog_fullscreen.getWindow().getAttributes());
									dialog_fullscreen.getWindow().setAttributes(layoutParams);
									final VideoView videoview_fullscreen = (VideoView) dialog_fullscreen.findViewById(R.id.videoView);
									String f = listMapVideo.get((int)_position).get("file").toString();
									
									getWindow().setFormat(PixelFormat.TRANSLUCENT); 
									videoview_fullscreen.setVideoURI(Uri.parse(f));
									// The MediaController is anchored to the VideoView, so its
									// play and seek controls appear over the video inside the
									// dialog.
									MediaController mc = new MediaController(ManageResourceActivity.this);
									mc.setAnchorView(videoview_fullscreen);
									videoview_fullscreen.setMediaController(mc);
									videoview_fullscreen.start();
									
									videoview_fullscreen.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
											@Override
											public void onCompletion(MediaPlayer _mp) {
												dialog_fullscreen.dismiss();
											}
										});
										dialog_fullscreen.setOnDismissListener(new DialogInterface.OnDismissListener() {
												@Override
												public void onDismiss(DialogInterface dg) {
													if (videoview_fullscreen.isPlaying()) videoview_fullscreen.stopPlayback();
												}
											});
										dialog_fullscreen.setOnCancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(DialogInterface dg) {
													if (videoview_fullscreen.isPlaying() == true) videoview_fullscreen.stopPlayback();
												}
											});
								}
							}
						}
						else {
							if (selectingMode.equals("Rive")) {
								if (SelectingMode) {
									setting.edit().putString("RecievedResource", Uri.parse(listMapRive.get((int)_position).get("file").toString()).getLastPathSegment()).commit();
									setting.edit().putString("ListeningRecieve", "true").commit();
									finish();
								}
								else {
									if (_position == 0) {
										listview1.setAdapter(new Listview1Adapter(listMapResType)); selectingMode = "None";
									} else {
										// Rive rows open RiveActivity with the full file path in
										// the "file" extra. On return, the lifecycle refreshes
										// reread the folders.
										Intent j = new Intent();
										j.putExtra("file", listMapRive.get((int)_position).get("file").toString());
										j.setClass(ManageResourceActivity.this, RiveActivity.class);
										startActivity(j);
									}
								}
							}
							else {
								if (selectingMode.equals("Font")) {
									if (SelectingMode) {
										setting.edit().putString("RecievedResource", Uri.parse(listMapFont.get((int)_position).get("file").toString()).getLastPathSegment()).commit();
										setting.edit().putString("ListeningRecieve", "true").commit();
										finish();
									}
									else {
										if (_position == 0) {
											listview1.setAdapter(new Listview1Adapter(listMapResType)); selectingMode = "None";
										} else {
											// Font rows go to _openFile, whose "ttf" branch shows
											// a preview with adjustable size.
											_openFile(listMapFont.get((int)_position).get("file").toString());
										}
									}
								}
								else {
									if (selectingMode.equals("FontPreset")) {
										if (SelectingMode) {
											// In a FontPreset pick, the returned value is the
											// presetName field of the .rfi JSON, not the file name
											// as in the other categories. The file is read and
											// parsed synchronously on the UI thread before
											// finishing.
											final HashMap<String, Object> tempFontFile = new Gson().fromJson(FileUtil.readFile(ManageResourceActivity.this, listMapFontPreset.get((int)_position).get("file").toString()), new StringMapTypeToken(ManageResourceActivity.this).getType());
											setting.edit().putString("RecievedResource", (String) tempFontFile.get("presetName")).commit();
											setting.edit().putString("ListeningRecieve", "true").commit();
											finish();
										}
										else {
											if (_position == 0) {
												listview1.setAdapter(new Listview1Adapter(listMapResType)); selectingMode = "None";
											} else {
												_openFile(listMapFontPreset.get((int)_position).get("file").toString());
											}
										}
									}
									else {
										// In the category list, the chosen category's list becomes
										// the adapter data, and selectingMode records the choice
										// for later taps, Back and refreshes.
										if (_position == 0) {
											listview1.setAdapter(new Listview1Adapter(listMapImage)); selectingMode = "Image";
										} else {
											if (_position == 1) {
												listview1.setAdapter(new Listview1Adapter(listMapSound)); selectingMode = "Sound";
											} else {
												if (_position == 2) {
													listview1.setAdapter(new Listview1Adapter(listMapVideo)); selectingMode = "Video";
												} else {
													if (_position == 3) {
														listview1.setAdapter(new Listview1Adapter(listMapRive)); selectingMode = "Rive";
													} else {
														if (_position == 4) {
															listview1.setAdapter(new Listview1Adapter(listMapFont)); selectingMode = "Font";
														} else {
															listview1.setAdapter(new Listview1Adapter(listMapFontPreset)); selectingMode = "FontPreset";
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});
		
		// A long press on a file row opens a menu to set a colour label, delete or rename. The two
		// branches are the same, except that outside pick mode row 0, the go-back marker, gets no
		// menu. Returning true consumes the event, so the ordinary tap handler does not also fire.
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _parent, View _view, final int _position, long _id) {
				// In the category list a long press opens nothing, but the handler still returns
				// true.
				if (!selectingMode.equals("None")) {
					if (SelectingMode) {
						final AlertDialog menudialog1 = new AlertDialog.Builder(ManageResourceActivity.this).create();
						// delete_warn is reset with each new menu, so a warning raised in an
						// earlier menu does not carry over to this one.
						LayoutInflater obj= getLayoutInflater(); delete_warn = 0;
						View vw1=obj.inflate(R.layout.resourcemenu, null);
						menudialog1.setView(vw1);
						final ImageView imageview1 = (ImageView) vw1.findViewById(R.id.imageview1);
						final TextView tv_titledialog = (TextView) vw1.findViewById(R.id.textview1);
						final Button button_setlabel = (Button) vw1.findViewById(R.id.button3);
						final Button button_delete = (Button) vw1.findViewById(R.id.button1);
						final Button button_rename = (Button) vw1.findViewById(R.id.button2);
						button_setlabel.setText(str_btn_setlabel);
						button_delete.setText(str_btn_delete);
						button_rename.setText(str_btn_rename);
						
						// Records the path and name of the pressed item for this menu's handlers
						// and shows the category icon. The name also serves as the colour-label
						// key.
						if (selectingMode.equals("Image")) {
							
							temp_directory1 = listMapImage.get((int)_position).get("file").toString();
							tv_titledialog.setText(temp_directory2 = Uri.parse(listMapImage.get((int)_position).get("file").toString()).getLastPathSegment());
							imageview1.setImageResource(R.drawable.ic_image_black);
							
						}
						else {
							if (selectingMode.equals("Sound")) {
								
								temp_directory1 = listMapSound.get((int)_position).get("file").toString();
								tv_titledialog.setText(temp_directory2 = Uri.parse(listMapSound.get((int)_position).get("file").toString()).getLastPathSegment());
								imageview1.setImageResource(R.drawable.ic_multitrack_audio_black);
								
							}
							else {
								if (selectingMode.equals("Video")) {
									
									temp_directory1 = listMapVideo.get((int)_position).get("file").toString();
									tv_titledialog.setText(temp_directory2 = Uri.parse(listMapVideo.get((int)_position).get("file").toString()).getLastPathSegment());
									imageview1.setImageResource(R.drawable.ic_videocam_black);
									
								}
								else {
									if (selectingMode.equals("Rive")) {
										
										temp_directory1 = listMapRive.get((int)_position).get("file").toString();
										tv_titledialog.setText(temp_directory2 = Uri.parse(listMapRive.get((int)_position).get("file").toString()).getLastPathSegment());
										imageview1.setImageResource(R.drawable.rive_icon);
										
									}
									else {
										if (selectingMode.equals("Font")) {
											
											temp_directory1 = listMapFont.get((int)_position).get("file").toString();
											tv_titledialog.setText(temp_directory2 = Uri.parse(listMapFont.get((int)_position).get("file").toString()).getLastPathSegment());
											imageview1.setImageResource(R.drawable.baseline_font_download_black_48dp);
											
										}
										else {
											if (selectingMode.equals("FontPreset")) {
												
												temp_directory1 = listMapFontPreset.get((int)_position).get("file").toString();
												tv_titledialog.setText(temp_directory2 = Uri.parse(listMapFontPreset.get((int)_position).get("file").toString()).getLastPathSegment());
												imageview1.setImageResource(R.drawable.baseline_text_fields_black_48dp);
												
											}
										}
									}
								}
							}
						}
						button_setlabel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									// Colour picker for the label: four seek bars for red, green,
									// blue and alpha. The window background is made transparent
									// and dimming is cleared, so only the inflated layout is drawn
									// over the menu.
									final AlertDialog colordialog = new AlertDialog.Builder(ManageResourceActivity.this).create();
									LayoutInflater obj1= getLayoutInflater();
									colordialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									colordialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
									View vw2=obj1.inflate(R.layout.colorpickerargb, null);
									colordialog.setView(vw2);
									final SeekBar seekbar1 = (SeekBar) vw2.findViewById(R.id.seekbar1);
									final SeekBar seekbar2 = (SeekBar) vw2.findViewById(R.id.seekbar2);
									final SeekBar seekbar3 = (SeekBar) vw2.findViewById(R.id.seekbar3);
									final SeekBar seekbar4 = (SeekBar) vw2.findViewById(R.id.seekbar4);
									final LinearLayout linear8 = (LinearLayout) vw2.findViewById(R.id.linear8);
									final LinearLayout linear3 = (LinearLayout) vw2.findViewById(R.id.linear3);
									final Button button1 = (Button) vw2.findViewById(R.id.button1);
									final TextView tv_red = (TextView) vw2.findViewById(R.id.textview5);
							        final TextView tv_green = (TextView) vw2.findViewById(R.id.textview6);
							        final TextView tv_blue = (TextView) vw2.findViewById(R.id.textview7);
							        final TextView tv_alpha = (TextView) vw2.findViewById(R.id.textview8);
							        final TextView textv_1 = (TextView) vw2.findViewById(R.id.textview1);
							        final TextView textv_2 = (TextView) vw2.findViewById(R.id.textview2);
							        final TextView textv_3 = (TextView) vw2.findViewById(R.id.textview3);
							        final TextView textv_4 = (TextView) vw2.findViewById(R.id.textview4);
									
									textv_1.setText("Red");
									textv_2.setText("Green");
									textv_3.setText("Blue");
									textv_4.setText("Alpha");
									
									button1.setText(str_rename_done);
									
									// Elevation exists only from API 21, so it is set only there.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										linear3.setElevation((int)18);
									}
									// With no stored label, the start is argb(0,255,255,255):
									// alpha 0 and 255 for each colour, so a new label starts fully
									// transparent with every colour bar at its maximum.
									int color = Color.argb(0, 255, 255, 255);
									if (listLabel.containsKey(tv_titledialog.getText().toString())) {
										color = Color.parseColor(listLabel.get(tv_titledialog.getText().toString()).toString());
									}
									// All four bars span 0 to 255, one byte per channel, matching
									// the values Color.red, green, blue and alpha take out of the
									// packed colour.
									seekbar1.setMax(255);
									seekbar2.setMax(255);
									seekbar3.setMax(255);
									seekbar4.setMax(255);
									seekbar1.setProgress(Color.red(color));
									seekbar2.setProgress(Color.green(color));
									seekbar3.setProgress(Color.blue(color));
									seekbar4.setProgress(Color.alpha(color));
									
									linear8.setBackgroundColor(color);
									
									// Each seek bar gets its own listener object, built with the
									// preview, all four bars and the four value texts.
									seekbar1.setOnSeekBarChangeListener(new ColorSeekBarListener(ManageResourceActivity.this, linear8, seekbar4, seekbar1, seekbar2, seekbar3, tv_alpha, tv_red, tv_green, tv_blue));
									seekbar2.setOnSeekBarChangeListener(new ColorSeekBarListener1(ManageResourceActivity.this, linear8, seekbar4, seekbar1, seekbar2, seekbar3, tv_alpha, tv_red, tv_green, tv_blue));
									seekbar3.setOnSeekBarChangeListener(new ColorSeekBarListener2(ManageResourceActivity.this, linear8, seekbar4, seekbar1, seekbar2, seekbar3, tv_alpha, tv_red, tv_green, tv_blue));
									seekbar4.setOnSeekBarChangeListener(new ColorSeekBarListener3(ManageResourceActivity.this, linear8, seekbar4, seekbar1, seekbar2, seekbar3, tv_alpha, tv_red, tv_green, tv_blue));
									button1.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View _view) {
											// Saves the bars as "#AARRGGBB" under the file name;
											// for example, alpha 255, red 10, green 0 and blue 200
											// give "#ff0a00c8". setColorLabel has already
											// refreshed the list by the time the menu and the
											// picker close.
											setColorLabel(tv_titledialog.getText().toString(), colorToHex(seekbar4.getProgress(), seekbar1.getProgress(), seekbar2.getProgress(), seekbar3.getProgress()));
											menudialog1.cancel();
									        colordialog.dismiss();
										}
									});
									colordialog.show();
									// After show(), the preview and the four number labels are set
									// from the bars' starting values. Those values were placed
									// with setProgress before any listener was attached, so no
									// listener has shown them yet.
									linear8.setBackgroundColor(Color.argb(seekbar4.getProgress(), seekbar1.getProgress(), seekbar2.getProgress(), seekbar3.getProgress()));
							        tv_alpha.setText(String.valueOf(seekbar4.getProgress()));
							        tv_red.setText(String.valueOf(seekbar1.getProgress()));
							        tv_green.setText(String.valueOf(seekbar2.getProgress()));
							        tv_blue.setText(String.valueOf(seekbar3.getProgress()));
								}
							});
						button_delete.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									// The second press deletes: it passes the item's path, read
									// again from the list by position, to FileUtil.deleteFile,
									// refreshes the lists and closes the menu.
									if (delete_warn == 1) {
										if (selectingMode.equals("Image")) {
											FileUtil.deleteFile(listMapImage.get((int)_position).get("file").toString());
											util.showMessage(getApplicationContext(), str_deletecomplete);
											_refreshListFiles();
										}
										else {
											if (selectingMode.equals("Sound")) {
												FileUtil.deleteFile(listMapSound.get((int)_position).get("file").toString());
												util.showMessage(getApplicationContext(), str_deletecomplete);
												_refreshListFiles();
											}
											else {
												if (selectingMode.equals("Video")) {
													FileUtil.deleteFile(listMapVideo.get((int)_position).get("file").toString());
													util.showMessage(getApplicationContext(), str_deletecomplete);
													_refreshListFiles();
												}
												else {
													if (selectingMode.equals("Rive")) {
														FileUtil.deleteFile(listMapRive.get((int)_position).get("file").toString());
														util.showMessage(getApplicationContext(), str_deletecomplete);
														_refreshListFiles();
													}
													else {
														if (selectingMode.equals("Font")) {
															FileUtil.deleteFile(listMapFont.get((int)_position).get("file").toString());
															util.showMessage(getApplicationContext(), str_deletecomplete);
															_refreshListFiles();
														}
														else {
															if (selectingMode.equals("FontPreset")) {
																FileUtil.deleteFile(listMapFontPreset.get((int)_position).get("file").toString());
																util.showMessage(getApplicationContext(), str_deletecomplete);
																_refreshListFiles();
															}
														}
													}
												}
											}
										}
										delete_warn = 0;
										menudialog1.cancel();
									}
									else {
										// A press while delete_warn is not 1 only arms the delete.
										// Since each menu starts at 0, the first press brings it
										// to 1 and the button shows the warning text.
										delete_warn++;
										button_delete.setText(str_deletewarn);
									}
								}
							});
						button_rename.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									// Builds a fresh text field inside a vertical layout for each
									// rename. The dialog is not cancelable, so it closes only
									// through OK or Cancel.
									rename_dialog.setTitle(str_rename_title);
			                        final LinearLayout linear = new LinearLayout(ManageResourceActivity.this);
			                        linear.setLayoutParams(new LinearLayout.LayoutParams(
			                                ViewGroup.LayoutParams.WRAP_CONTENT,
			                                ViewGroup.LayoutParams.WRAP_CONTENT));
			                        linear.setOrientation(LinearLayout.VERTICAL);
			                        final EditText edittext = new EditText(ManageResourceActivity.this);
			                        edittext.setLayoutParams(new LinearLayout.LayoutParams(
			                                ViewGroup.LayoutParams.MATCH_PARENT,
			                                ViewGroup.LayoutParams.WRAP_CONTENT));
			                        linear.addView(edittext);
			                        rename_dialog.setView(linear);
			                        rename_dialog.setCancelable(false);
			                        // The watcher is attached before the field is prefilled below,
			                        // so prefilling with the current name runs this check and sets
			                        // ableRenameP to true; OK then works without editing. An empty
			                        // name is refused, as are names of only spaces or dots and any
			                        // name containing / * < > " : ? | \ or the escaped character.
			                        edittext.addTextChangedListener(new RenameTextWatcher2(ManageResourceActivity.this, edittext));
									
									// The field is prefilled with the current name, extension
									// included, and the same name is used as the hint.
									if (selectingMode.equals("Image")) {
										temp_directory1 = listMapImage.get((int)_position).get("file").toString();
										edittext.setText(temp_directory2 = Uri.parse(listMapImage.get((int)_position).get("file").toString()).getLastPathSegment());
										edittext.setHint(temp_directory2);
									}
									else {
										if (selectingMode.equals("Sound")) {
											temp_directory1 = listMapSound.get((int)_position).get("file").toString();
											edittext.setText(temp_directory2 = Uri.parse(listMapSound.get((int)_position).get("file").toString()).getLastPathSegment());
											edittext.setHint(temp_directory2);
										}
										else {
											if (selectingMode.equals("Video")) {
												temp_directory1 = listMapVideo.get((int)_position).get("file").toString();
												edittext.setText(temp_directory2 = Uri.parse(listMapVideo.get((int)_position).get("file").toString()).getLastPathSegment());
												edittext.setHint(temp_directory2);
											}
											else {
												if (selectingMode.equals("Rive")) {
													temp_directory1 = listMapRive.get((int)_position).get("file").toString();
													edittext.setText(temp_directory2 = Uri.parse(listMapRive.get((int)_position).get("file").toString()).getLastPathSegment());
													edittext.setHint(temp_directory2);
												}
												else {
													if (selectingMode.equals("Font")) {
														temp_directory1 = listMapFont.get((int)_position).get("file").toString();
														edittext.setText(temp_directory2 = Uri.parse(listMapFont.get((int)_position).get("file").toString()).getLastPathSegment());
														edittext.setHint(temp_directory2);
													}
													else {
														if (selectingMode.equals("FontPreset")) {
															temp_directory1 = listMapFontPreset.get((int)_position).get("file").toString();
															edittext.setText(temp_directory2 = Uri.parse(listMapFontPreset.get((int)_position).get("file").toString()).getLastPathSegment());
															edittext.setHint(temp_directory2);
														}
													}
												}
											}
										}
									}
			                        rename_dialog.setPositiveButton(str_rename_done, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _param1, int _param2) {
											// The new name is appended unchanged to the category
											// folder. Renaming "cat.png" to "dog" gives
											// ".../Images/dog", which the adapter then shows with
											// the generic icon, because it matches no known
											// extension.
											outputRenameET = edittext.getText().toString();
											if (ableRenameP) {
												if (selectingMode.equals("Image")) {
													// The destination is the folder of the current
													// category, so a rename keeps the file in its
													// category and changes only its name.
													FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(outputRenameET)))));
													util.showMessage(getApplicationContext(), str_renameconplete);
													_refreshListFiles();
												}
												else {
													if (selectingMode.equals("Sound")) {
														FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Sounds/".concat(outputRenameET)))));
														util.showMessage(getApplicationContext(), str_renameconplete);
														_refreshListFiles();
													}
													else {
														if (selectingMode.equals("Video")) {
															FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/".concat(outputRenameET)))));
															util.showMessage(getApplicationContext(), str_renameconplete);
															_refreshListFiles();
														}
														else {
															if (selectingMode.equals("Rive")) {
																FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/".concat(outputRenameET)))));
																util.showMessage(getApplicationContext(), str_renameconplete);
																_refreshListFiles();
															}
															else {
																if (selectingMode.equals("Font")) {
																	FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts/".concat(outputRenameET)))));
																	util.showMessage(getApplicationContext(), str_renameconplete);
																	_refreshListFiles();
																}
																else {
																	if (selectingMode.equals("FontPreset")) {
																		FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets/".concat(outputRenameET)))));
																		util.showMessage(getApplicationContext(), str_renameconplete);
																		_refreshListFiles();
																	}
																}
															}
														}
													}
												}
											}
										}
									});
			                        // Cancel has no action of its own; pressing it simply closes
			                        // the dialog.
			                        rename_dialog.setNegativeButton(str_rename_cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _param1, int _param2) {
											
										}
									});
			                        rename_dialog.create().show();
			                        // The menu is cancelled once the rename dialog is shown;
			                        // temp_directory1 keeps the path that the rename will move.
			                        menudialog1.cancel();
								}
							});
						// requestWindowFeature takes effect here because it comes before show().
						// The menu can be closed with Back or a tap outside it.
						menudialog1.requestWindowFeature( Window.FEATURE_NO_TITLE); menudialog1.setCancelable(true);
						menudialog1.show();
					} else {
						// Outside pick mode, row 0 is the go-back marker, so it gets no menu.
						if (_position != 0) {
							final AlertDialog menudialog1 = new AlertDialog.Builder(ManageResourceActivity.this).create();
							LayoutInflater obj= getLayoutInflater(); delete_warn = 0;
							View vw1=obj.inflate(R.layout.resourcemenu, null);
							menudialog1.setView(vw1);
							final ImageView imageview1 = (ImageView) vw1.findViewById(R.id.imageview1);
							final TextView tv_titledialog = (TextView) vw1.findViewById(R.id.textview1);
							final Button button_setlabel = (Button) vw1.findViewById(R.id.button3);
							final Button button_delete = (Button) vw1.findViewById(R.id.button1);
							final Button button_rename = (Button) vw1.findViewById(R.id.button2);
							button_setlabel.setText(str_btn_setlabel);
							button_delete.setText(str_btn_delete);
							button_rename.setText(str_btn_rename);
	
							if (selectingMode.equals("Image")) {
	
								temp_directory1 = listMapImage.get((int)_position).get("file").toString();
								tv_titledialog.setText(temp_directory2 = Uri.parse(listMapImage.get((int)_position).get("file").toString()).getLastPathSegment());
								imageview1.setImageResource(R.drawable.ic_image_black);
	
							}
							else {
								if (selectingMode.equals("Sound")) {
	
									temp_directory1 = listMapSound.get((int)_position).get("file").toString();
									tv_titledialog.setText(temp_directory2 = Uri.parse(listMapSound.get((int)_position).get("file").toString()).getLastPathSegment());
									imageview1.setImageResource(R.drawable.ic_multitrack_audio_black);
	
								}
								else {
									if (selectingMode.equals("Video")) {
	
										temp_directory1 = listMapVideo.get((int)_position).get("file").toString();
										tv_titledialog.setText(temp_directory2 = Uri.parse(listMapVideo.get((int)_position).get("file").toString()).getLastPathSegment());
										imageview1.setImageResource(R.drawable.ic_videocam_black);
	
									}
									else {
										if (selectingMode.equals("Rive")) {
	
											temp_directory1 = listMapRive.get((int)_position).get("file").toString();
											tv_titledialog.setText(temp_directory2 = Uri.parse(listMapRive.get((int)_position).get("file").toString()).getLastPathSegment());
											imageview1.setImageResource(R.drawable.rive_icon);
	
										}
										else {
											if (selectingMode.equals("Font")) {
	
												temp_directory1 = listMapFont.get((int)_position).get("file").toString();
												tv_titledialog.setText(temp_directory2 = Uri.parse(listMapFont.get((int)_position).get("file").toString()).getLastPathSegment());
												imageview1.setImageResource(R.drawable.baseline_font_download_black_48dp);
	
											}
											else {
												if (selectingMode.equals("FontPreset")) {
	
													temp_directory1 = listMapFontPreset.get((int)_position).get("file").toString();
													tv_titledialog.setText(temp_directory2 = Uri.parse(listMapFontPreset.get((int)_position).get("file").toString()).getLastPathSegment());
													imageview1.setImageResource(R.drawable.baseline_text_fields_black_48dp);
	
												}
											}
										}
									}
								}
							}
							button_setlabel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										final AlertDialog colordialog = new AlertDialog.Builder(ManageResourceActivity.this).create();
										LayoutInflater obj1= getLayoutInflater();
										colordialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
										colordialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
										View vw2=obj1.inflate(R.layout.colorpickerargb, null);
										colordialog.setView(vw2);
										final SeekBar seekbar1 = (SeekBar) vw2.findViewById(R.id.seekbar1);
										final SeekBar seekbar2 = (SeekBar) vw2.findViewById(R.id.seekbar2);
										final SeekBar seekbar3 = (SeekBar) vw2.findViewById(R.id.seekbar3);
										final SeekBar seekbar4 = (SeekBar) vw2.findViewById(R.id.seekbar4);
										final LinearLayout linear8 = (LinearLayout) vw2.findViewById(R.id.linear8);
										final LinearLayout linear3 = (LinearLayout) vw2.findViewById(R.id.linear3);
										final Button button1 = (Button) vw2.findViewById(R.id.button1);
										final TextView tv_red = (TextView) vw2.findViewById(R.id.textview5);
										final TextView tv_green = (TextView) vw2.findViewById(R.id.textview6);
										final TextView tv_blue = (TextView) vw2.findViewById(R.id.textview7);
										final TextView tv_alpha = (TextView) vw2.findViewById(R.id.textview8);
										final TextView textv_1 = (TextView) vw2.findViewById(R.id.textview1);
										final TextView textv_2 = (TextView) vw2.findViewById(R.id.textview2);
										final TextView textv_3 = (TextView) vw2.findViewById(R.id.textview3);
										final TextView textv_4 = (TextView) vw2.findViewById(R.id.textview4);
	
										textv_1.setText("Red");
										textv_2.setText("Green");
										textv_3.setText("Blue");
										textv_4.setText("Alpha");
	
										button1.setText(str_rename_done);
	
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
											linear3.setElevation((int)18);
										}
										int color = Color.argb(0, 255, 255, 255);
										if (listLabel.containsKey(tv_titledialog.getText().toString())) {
											color = Color.parseColor(listLabel.get(tv_titledialog.getText().toString()).toString());
										}
										seekbar1.setMax(255);
										seekbar2.setMax(255);
										seekbar3.setMax(255);
										seekbar4.setMax(255);
										seekbar1.setProgress(Color.red(color));
										seekbar2.setProgress(Color.green(color));
										seekbar3.setProgress(Color.blue(color));
										seekbar4.setProgress(Color.alpha(color));
	
										linear8.setBackgroundColor(color);
	
										seekbar1.setOnSeekBarChangeListener(new ColorSeekBarListener4(ManageResourceActivity.this, linear8, seekbar4, seekbar1, seekbar2, seekbar3, tv_alpha, tv_red, tv_green, tv_blue));
										seekbar2.setOnSeekBarChangeListener(new ColorSeekBarListener5(ManageResourceActivity.this, linear8, seekbar4, seekbar1, seekbar2, seekbar3, tv_alpha, tv_red, tv_green, tv_blue));
										seekbar3.setOnSeekBarChangeListener(new ColorSeekBarListener6(ManageResourceActivity.this, linear8, seekbar4, seekbar1, seekbar2, seekbar3, tv_alpha, tv_red, tv_green, tv_blue));
										seekbar4.setOnSeekBarChangeListener(new ManageResourceActivity$9(ManageResourceActivity.this, linear8, seekbar4, seekbar1, seekbar2, seekbar3, tv_alpha, tv_red, tv_green, tv_blue));
										button1.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View _view) {
													setColorLabel(tv_titledialog.getText().toString(), colorToHex(seekbar4.getProgress(), seekbar1.getProgress(), seekbar2.getProgress(), seekbar3.getProgress()));
													menudialog1.cancel();
													colordialog.dismiss();
												}
											});
										colordialog.show();
										linear8.setBackgroundColor(Color.argb(seekbar4.getProgress(), seekbar1.getProgress(), seekbar2.getProgress(), seekbar3.getProgress()));
										tv_alpha.setText(String.valueOf(seekbar4.getProgress()));
										tv_red.setText(String.valueOf(seekbar1.getProgress()));
										tv_green.setText(String.valueOf(seekbar2.getProgress()));
										tv_blue.setText(String.valueOf(seekbar3.getProgress()));
									}
								});
							button_delete.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										if (delete_warn == 1) {
											if (selectingMode.equals("Image")) {
												FileUtil.deleteFile(listMapImage.get((int)_position).get("file").toString());
												util.showMessage(getApplicationContext(), str_deletecomplete);
												_refreshListFiles();
											}
											else {
												if (selectingMode.equals("Sound")) {
													FileUtil.deleteFile(listMapSound.get((int)_position).get("file").toString());
													util.showMessage(getApplicationContext(), str_deletecomplete);
													_refreshListFiles();
												}
												else {
													if (selectingMode.equals("Video")) {
														FileUtil.deleteFile(listMapVideo.get((int)_position).get("file").toString());
														util.showMessage(getApplicationContext(), str_deletecomplete);
														_refreshListFiles();
													}
													else {
														if (selectingMode.equals("Rive")) {
															FileUtil.deleteFile(listMapRive.get((int)_position).get("file").toString());
															util.showMessage(getApplicationContext(), str_deletecomplete);
															_refreshListFiles();
														}
														else {
															if (selectingMode.equals("Font")) {
																FileUtil.deleteFile(listMapFont.get((int)_position).get("file").toString());
																util.showMessage(getApplicationContext(), str_deletecomplete);
																_refreshListFiles();
															}
															else {
																if (selectingMode.equals("FontPreset")) {
																	FileUtil.deleteFile(listMapFontPreset.get((int)_position).get("file").toString());
																	util.showMessage(getApplicationContext(), str_deletecomplete);
																	_refreshListFiles();
																}
															}
														}
													}
												}
											}
											delete_warn = 0;
											menudialog1.cancel();
										}
										else {
											delete_warn++;
											button_delete.setText(str_deletewarn);
										}
									}
								});
							button_rename.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										rename_dialog.setTitle(str_rename_title);
										final LinearLayout linear = new LinearLayout(ManageResourceActivity.this);
										linear.setLayoutParams(new LinearLayout.LayoutParams(
												ViewGroup.LayoutParams.WRAP_CONTENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));
										linear.setOrientation(LinearLayout.VERTICAL);
										final EditText edittext = new EditText(ManageResourceActivity.this);
										edittext.setLayoutParams(new LinearLayout.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));
										linear.addView(edittext);
										rename_dialog.setView(linear);
										rename_dialog.setCancelable(false);
										edittext.addTextChangedListener(new RenameTextWatcher2(ManageResourceActivity.this, edittext));
	
										if (selectingMode.equals("Image")) {
											temp_directory1 = listMapImage.get((int)_position).get("file").toString();
											edittext.setText(temp_directory2 = Uri.parse(listMapImage.get((int)_position).get("file").toString()).getLastPathSegment());
											edittext.setHint(temp_directory2);
										}
										else {
											if (selectingMode.equals("Sound")) {
												temp_directory1 = listMapSound.get((int)_position).get("file").toString();
												edittext.setText(temp_directory2 = Uri.parse(listMapSound.get((int)_position).get("file").toString()).getLastPathSegment());
												edittext.setHint(temp_directory2);
											}
											else {
												if (selectingMode.equals("Video")) {
													temp_directory1 = listMapVideo.get((int)_position).get("file").toString();
													edittext.setText(temp_directory2 = Uri.parse(listMapVideo.get((int)_position).get("file").toString()).getLastPathSegment());
													edittext.setHint(temp_directory2);
												}
												else {
													if (selectingMode.equals("Rive")) {
														temp_directory1 = listMapRive.get((int)_position).get("file").toString();
														edittext.setText(temp_directory2 = Uri.parse(listMapRive.get((int)_position).get("file").toString()).getLastPathSegment());
														edittext.setHint(temp_directory2);
													}
													else {
														if (selectingMode.equals("Font")) {
															temp_directory1 = listMapFont.get((int)_position).get("file").toString();
															edittext.setText(temp_directory2 = Uri.parse(listMapFont.get((int)_position).get("file").toString()).getLastPathSegment());
															edittext.setHint(temp_directory2);
														}
														else {
															if (selectingMode.equals("FontPreset")) {
																temp_directory1 = listMapFontPreset.get((int)_position).get("file").toString();
																edittext.setText(temp_directory2 = Uri.parse(listMapFontPreset.get((int)_position).get("file").toString()).getLastPathSegment());
																edittext.setHint(temp_directory2);
															}
														}
													}
												}
											}
										}
										rename_dialog.setPositiveButton(str_rename_done, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface _param1, int _param2) {
													outputRenameET = edittext.getText().toString();
													if (ableRenameP) {
														if (selectingMode.equals("Image")) {
															FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(outputRenameET)))));
															util.showMessage(getApplicationContext(), str_renameconplete);
															_refreshListFiles();
														}
														else {
															if (selectingMode.equals("Sound")) {
																FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Sounds/".concat(outputRenameET)))));
																util.showMessage(getApplicationContext(), str_renameconplete);
																_refreshListFiles();
															}
															else {
																if (selectingMode.equals("Video")) {
																	FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/".concat(outputRenameET)))));
																	util.showMessage(getApplicationContext(), str_renameconplete);
																	_refreshListFiles();
																}
																else {
																	if (selectingMode.equals("Rive")) {
																		FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/".concat(outputRenameET)))));
																		util.showMessage(getApplicationContext(), str_renameconplete);
																		_refreshListFiles();
																	}
																	else {
																		if (selectingMode.equals("Font")) {
																			FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts/".concat(outputRenameET)))));
																			util.showMessage(getApplicationContext(), str_renameconplete);
																			_refreshListFiles();
																		}
																		else {
																			if (selectingMode.equals("FontPreset")) {
																				FileUtil.moveFile(getApplicationContext(), temp_directory1, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets/".concat(outputRenameET)))));
																				util.showMessage(getApplicationContext(), str_renameconplete);
																				_refreshListFiles();
																			}
																		}
																	}
																}
															}
														}
													}
												}
											});
										rename_dialog.setNegativeButton(str_rename_cancel, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface _param1, int _param2) {
	
												}
											});
										rename_dialog.create().show();
										menudialog1.cancel();
									}
								});
							menudialog1.requestWindowFeature( Window.FEATURE_NO_TITLE); menudialog1.setCancelable(true);
							menudialog1.show();
						}
					}
				}
				return true;
			}
		});
		
		// The add button acts by category. In the category list it shows a toast asking the user
		// to choose a category first. Rive and FontPreset open creation forms, and Image, Sound,
		// Video and Font open an import dialog.
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (selectingMode.equals("None")) {
					util.showMessage(getApplicationContext(), str_first_choose); 
				} else {
					if (selectingMode.equals("Rive")) {
						
						// Rive form: the entered name, width and height go into a new .rive file,
						// which RiveActivity then opens.
						final AlertDialog.Builder builder = new AlertDialog.Builder(ManageResourceActivity.this);
						builder.setTitle("Create new Rive Project");
						builder.setMessage("Rive is now in hard-develop!\nUse Rive to make your character animated! Rive is an alternative to Live2D, but provides more simple format and easy editing.");
						builder.setIcon(R.drawable.ic_create_black);
						final View customLayout = getLayoutInflater().inflate(R.layout.rive_newprojectform, null);
						MaterialEditText edittext1 = customLayout.findViewById(R.id.txtfilename);
						MaterialEditText edittext_width = customLayout.findViewById(R.id.txtwidth);
						MaterialEditText edittext_height = customLayout.findViewById(R.id.txtheight);
						Button button_create = customLayout.findViewById(R.id.buttondone);
						// Done stays disabled until name, width and height are all valid. The
						// shared watcher re-checks all three on every edit to any of them.
						button_create.setEnabled(false);
						button_create.setText("Done");
						edittext1.setHint("Enter Project Name");
						edittext1.setFloatingLabelText("Enter Project Name");
						edittext_width.setHint("Width");
						edittext_width.setFloatingLabelText("Width");
						edittext_height.setHint("Height");
						edittext_height.setFloatingLabelText("Height");
						builder.setView(customLayout);
						final AlertDialog dlg = builder.create();
						TextWatcher textWatcher = new FileNameTextWatcher(ManageResourceActivity.this, edittext1, edittext_width, edittext_height, button_create);
						edittext1.addTextChangedListener(textWatcher);
						edittext_width.addTextChangedListener(textWatcher);
						edittext_height.addTextChangedListener(textWatcher);
						button_create.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									// The file holds a JSON array with one metadata map: id
									// "RiveMetaData", the width and height as the strings typed,
									// and an empty animations list. ".rive" is appended to the
									// name, so a name "hero" yields Resources/Rive/hero.rive.
									ArrayList<HashMap<String, Object>> newfile = new ArrayList<>();
									HashMap<String, Object> metadata = new HashMap<>();
									metadata.put("id", "RiveMetaData");
									metadata.put("projectWidth", edittext_width.getText().toString());
									metadata.put("projectHeight", edittext_height.getText().toString());
									metadata.put("animations", new ArrayList<HashMap<String, Object>>());
									newfile.add(metadata);
									FileUtil.writeFile(ManageResourceActivity.this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/"
																																												.concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/".concat(edittext1.getText().toString()).concat(".rive")))), new Gson().toJson(newfile));
									// The "file" extra carries the same path written above, so
									// RiveActivity opens the file just created.
									Intent intent = new Intent(ManageResourceActivity.this, RiveActivity.class);
									intent.putExtra("file", FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/"
											.concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/".concat(edittext1.getText().toString()).concat(".rive")))));
									startActivity(intent);
									// The form closes after RiveActivity starts; the new file
									// appears in the Rive list when this screen refreshes on
									// return.
									dlg.dismiss();
								}
							});
						dlg.show();
						
					} else {
						if (selectingMode.equals("FontPreset")) {
							
							// Font preset form: a preset name plus a font chosen by launching this
							// activity again in Font pick mode.
							final AlertDialog.Builder builder = new AlertDialog.Builder(ManageResourceActivity.this);
							builder.setTitle("Create new Font Preset");
							builder.setMessage("Use Font Preset to display your font into text widget.");
							builder.setIcon(R.drawable.ic_create_black);
							final View customLayout = getLayoutInflater().inflate(R.layout.font_newpresetform, null);
							MaterialEditText edittext1 = customLayout.findViewById(R.id.txtpresetname);
							HtmlTextView edittext_height = customLayout.findViewById(R.id.txtfontfile);
							Button button_create = customLayout.findViewById(R.id.buttondone);
							button_create.setEnabled(false);
							button_create.setText("Done");
							edittext1.setHint("Enter Preset Name");
							edittext1.setFloatingLabelText("Enter preset Name");
							edittext_height.setHint("Press here to pick font file");
							// Holds the chosen font; it starts as "none" and is read when Done is
							// pressed. The AtomicReference gives the anonymous listeners and the
							// timer task one shared, mutable value.
							final AtomicReference<String> fontfile = new AtomicReference<>("none");
							builder.setView(customLayout);
							final AlertDialog dlg = builder.create();
							
							// Starts a second instance of this activity with PickMode "Font"; that
							// instance stores its choice under RecievedResource and sets
							// ListeningRecieve in the Setting preferences before finishing. A
							// Timer then runs FontFileTimerTask with no delay and a 1 ms period,
							// passing it the reference, the text view and the timer itself.
							edittext_height.setOnClickListener(new View.OnClickListener() {
					          public void onClick(View v) {
						          Intent intent = new Intent();
												intent.putExtra("PickMode", "Font");
												intent.setClass(getApplicationContext(), ManageResourceActivity.class);
									startActivity(intent);
									final Timer timer = new Timer();
									timer.scheduleAtFixedRate(new FontFileTimerTask(ManageResourceActivity.this, fontfile, edittext_height, timer), 0, 1);
					          }
					        });
							
							
							// The font-file text stays empty until a font is picked, so Done needs
							// both a valid preset name and a font.
							TextWatcher textWatcher = new PresetNameTextWatcher(ManageResourceActivity.this, edittext1, edittext_height, button_create);
							edittext1.addTextChangedListener(textWatcher);
							edittext_height.addTextChangedListener(textWatcher);
							button_create.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										// The preset file is a JSON map with presetName and
										// fontFile, written after makeDir to
										// Resources/FontPresets/<name>.rfi; a name "title" gives
										// title.rfi.
										HashMap<String, Object> newfile = new HashMap<>();
										newfile.put("presetName", edittext1.getText().toString());
										newfile.put("fontFile", fontfile.get());
										FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets"))));
										FileUtil.writeFile(ManageResourceActivity.this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/"
																																													.concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets/".concat(edittext1.getText().toString()).concat(".rfi")))), new Gson().toJson(newfile));
										// The dialog closes before the refresh, and the refresh
										// runs synchronously, so the new preset is already listed
										// once the dialog is gone.
										dlg.dismiss();
										_refreshListFiles();
										}
			               });
			            dlg.show();
			        } else {
	// Import dialog: the positive button opens the system picker for images, videos or audio,
	// depending on the category. Font gets no positive button, only the file picker and the
	// neutral button.
	AlertDialog.Builder add_rsc = new AlertDialog.Builder(ManageResourceActivity.this);
							add_rsc.setTitle(str_importtype_title);
							if (selectingMode.equals("Image")) {
								add_rsc.setPositiveButton(str_importtype_gallery, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface _param1, int _param2) {
											Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
											startActivityForResult(gallery, REQ_CD_IMAGEFILEPICKER);
										}
									});
							}
							else {
								if (selectingMode.equals("Video")) {
									add_rsc.setPositiveButton(str_importtype_gallery, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface _param1, int _param2) {
												Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
												startActivityForResult(gallery, REQ_CD_VIDEOFILEPICKER);
											}
										});
								}
								else {
									if (selectingMode.equals("Sound")) {
										add_rsc.setPositiveButton(str_importtype_music, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface _param1, int _param2) {
													Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
													startActivityForResult(gallery, REQ_CD_SOUNDFILEPICKER);
												}
											});
									}
								}
							}
							// File-picker import: the dialog is rooted at /mnt with no extension
							// filter. The selected paths go straight to _copyMultipleResource,
							// which files each one by its own extension.
							add_rsc.setNegativeButton(str_importtype_file, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _param1, int _param2) {
										DialogProperties properties = new DialogProperties();
										properties.selection_mode = 1;
										properties.selection_type = 0;
										properties.root = new File("/mnt");
										properties.error_dir = new File("/mnt");
										properties.offset = new File("/mnt");
										properties.extensions = null;
										FilePickerDialog dialog = new FilePickerDialog(ManageResourceActivity.this, properties);
										dialog.setTitle(str_select_mode);
										dialog.setPositiveBtnName(str_rename_done);
										dialog.setNegativeBtnName(str_rename_cancel);
										dialog.setDialogSelectionListener(new DialogSelectionListener() {
												@Override
												public void onSelectedFilePaths(String[] files) {
													_copyMultipleResource(new ArrayList<>(java.util.Arrays.asList(files)));
												}
											});
										dialog.show();
									}
								});
							add_rsc.setNeutralButton(str_createfolder, new NoOpDialogListener(ManageResourceActivity.this));
							add_rsc.create().show();
						}
					}
				}
			}
			});
	}
	
	/**
	 * Builds "#AARRGGBB" from four components, writing each in lowercase hex and left-padding
	 * single digits with '0'. For (255, 10, 0, 200) the parts are "ff", "0a", "00" and "c8",
	 * giving "#ff0a00c8". Inputs are expected in 0 to 255: a larger value would add more than two
	 * digits, and a negative one eight, since toHexString treats it as unsigned.
	 */
	private String colorToHex(int alpha, int red, int green, int blue) {
        String alp = "#";
        String s_alpha = (Integer.toHexString(alpha).length() < 2)
        		? "0".concat(Integer.toHexString(alpha))
        		: Integer.toHexString(alpha);
        String s_red = (Integer.toHexString(red).length() < 2)
        		? "0".concat(Integer.toHexString(red))
        		: Integer.toHexString(red);
        String s_green = (Integer.toHexString(green).length() < 2)
        		? "0".concat(Integer.toHexString(green))
        		: Integer.toHexString(green);
        String s_blue = (Integer.toHexString(blue).length() < 2)
        		? "0".concat(Integer.toHexString(blue))
        		: Integer.toHexString(blue);
        return alp.concat(s_alpha.concat(s_red.concat(s_green.concat(s_blue))));
    }
	/**
	 * Builds the screen once storage access is settled. It sets the language strings first,
	 * because the title and later dialogs use them, then styles the bars, wraps the list in a
	 * swipe-refresh layout, reads PickMode, adds the six category rows, and shows the first list
	 * and the tutorial.
	 */
	private void initializeLogic() {
		_setLanguage();
		// From API 23 the status bar is white with dark icons; the light-icon flag exists only
		// from that level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor((int)0xffffffff);
		}
		// On API 21 and 22 the translucent status flag is cleared and the window draws the system
		// bar backgrounds. The single | evaluates both comparisons, which for plain booleans gives
		// the same result as ||.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		// The action bar and FAB are white to match the status bar, and the FAB ripple uses the
		// same colour as the title text.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable((int)0xffffffff));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
		_fab.setRippleColor(Color.parseColor("#EE9090"));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		// The list is moved into a SwipeRefreshLayout at runtime: the new layout is added, the
		// list is removed from linear1, and only then is it added to the new layout, because a
		// view that still has a parent cannot be added elsewhere. Pulling down rebuilds the lists
		// and hides the spinner straight after, since the refresh runs synchronously.
		final SwipeRefreshLayout swipelayout = new SwipeRefreshLayout(ManageResourceActivity.this);
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		swipelayout.setLayoutParams(lp);
			linear1.addView(swipelayout);
			linear1.removeView(listview1);
			swipelayout.addView(listview1);
		swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				_refreshListFiles();  
				swipelayout.setRefreshing(false);
			}
		});
		// With no PickMode extra, getStringExtra returns null and equals throws, so the catch
		// falls back to the normal manager with its own title. A PickMode naming none of the six
		// categories ends the same way through the last else.
		try {
			if (getIntent().getStringExtra("PickMode").equals("Image")) {
				SelectingMode = true;
				// The title is wrapped in a font tag so that Html.fromHtml colours it. In a pick
				// session it shows str_select_mode instead of the manager title.
				getSupportActionBar().setTitle(android.text.Html.fromHtml("<font color='#EE9090'>" + str_select_mode + "</font>"));
			} else {
				if (getIntent().getStringExtra("PickMode").equals("Sound")) {
					SelectingMode = true;
					getSupportActionBar().setTitle(android.text.Html.fromHtml("<font color='#EE9090'>" + str_select_mode + "</font>"));
				} else {
					if (getIntent().getStringExtra("PickMode").equals("Video")) {
						SelectingMode = true;
						getSupportActionBar().setTitle(android.text.Html.fromHtml("<font color='#EE9090'>" + str_select_mode + "</font>"));
					} else {
						if (getIntent().getStringExtra("PickMode").equals("Rive")) {
							SelectingMode = true;
							getSupportActionBar().setTitle(android.text.Html.fromHtml("<font color='#EE9090'>" + str_select_mode + "</font>"));
						} else {
							if (getIntent().getStringExtra("PickMode").equals("Font")) {
								SelectingMode = true;
								getSupportActionBar().setTitle(android.text.Html.fromHtml("<font color='#EE9090'>" + str_select_mode + "</font>"));
							} else {
								if (getIntent().getStringExtra("PickMode").equals("FontPreset")) {
									SelectingMode = true;
									getSupportActionBar().setTitle(android.text.Html.fromHtml("<font color='#EE9090'>" + str_select_mode + "</font>"));
								} else {
									SelectingMode = false;
									getSupportActionBar().setTitle(android.text.Html.fromHtml("<font color='#EE9090'>" + set_activity_title + "</font>"));
								}
							}
						}
					}
				}
			}
		} catch (Exception err) {
			SelectingMode = false;
			getSupportActionBar().setTitle(android.text.Html.fromHtml("<font color='#EE9090'>" + set_activity_title + "</font>"));
		}
		{
			// Category rows are added in a fixed order. The click handler maps positions 0 to 5
			// onto this order, so a change here needs the same change there.
			HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_image");
			listMapResType.add(newMap);
    }
		{
			HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_sound");
			listMapResType.add(newMap);
    }
		{
			HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_video");
			listMapResType.add(newMap);
    }
		{
		HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_rive");
		listMapResType.add(newMap);
    }
    {
		HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_font");
		listMapResType.add(newMap);
    }
    {
		HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_fontpreset");
		listMapResType.add(newMap);
    }
		// Mirrors the check above: a pick session opens directly on the named category, and
		// otherwise the screen opens on the category list.
		try {
			if (getIntent().getStringExtra("PickMode").equals("Image")) {
				selectingMode = "Image";
			} else {
				if (getIntent().getStringExtra("PickMode").equals("Sound")) {
					selectingMode = "Sound";
				} else {
					if (getIntent().getStringExtra("PickMode").equals("Video")) {
						selectingMode = "Video";
					} else {
						if (getIntent().getStringExtra("PickMode").equals("Rive")) {
							selectingMode = "Rive";
						} else {
							if (getIntent().getStringExtra("PickMode").equals("Font")) {
								selectingMode = "Font";
							} else {
								if (getIntent().getStringExtra("PickMode").equals("FontPreset")) {
									selectingMode = "FontPreset";
								} else {
									selectingMode = "None";
								}
							}
						}
					}
				}
			}
		} catch (Exception err) {
			selectingMode = "None";
		}
		// This refresh sets the adapter from selectingMode, and the next line replaces it with the
		// category list. When onCreate ran this method, the refreshes in onStart, onPostCreate and
		// onResume that follow set the picked category's list again for a pick session.
		_refreshListFiles();
		listview1.setAdapter(new Listview1Adapter(listMapResType));
		// The tutorial comes last, after the FAB has its listener, because a tap on the tutorial
		// target forwards to the FAB.
		_checkTutorial();
	}
	
	/**
	 * Collects the picked items as file paths: several from ClipData when the picker allowed
	 * multiple selection, otherwise the single data URI, each converted by
	 * FileUtil.convertUriToFilePath. With RESULT_OK, any of the three picker codes sends the list
	 * to _copyMultipleResource; cancelled results and other codes copy nothing.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		ArrayList<String> _filePath = new ArrayList<>();
		if (_data != null) {
			if (_data.getClipData() != null) {
				// When several items were chosen, getClipData holds them all; getData is read only
				// when ClipData is null, so a single result is not counted twice.
				for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
					ClipData.Item _item = _data.getClipData().getItemAt(_index);
					_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
				}
			}
			else {
				_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
			}
		}
		
		switch (_requestCode) {
			case REQ_CD_IMAGEFILEPICKER:
			if (_resultCode == Activity.RESULT_OK) {
				_copyMultipleResource(_filePath);
			}
			break;
			case REQ_CD_SOUNDFILEPICKER:
			if (_resultCode == Activity.RESULT_OK) {
				_copyMultipleResource(_filePath);
			}
			break;
			case REQ_CD_VIDEOFILEPICKER:
			if (_resultCode == Activity.RESULT_OK) {
				_copyMultipleResource(_filePath);
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Each callback from here through onStop rebuilds the lists, so files added, renamed or
	 * deleted elsewhere, for example in RiveActivity or a nested pick instance, show up on return.
	 * On launch the order is onStart, onPostCreate, then onResume.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {  
		super.onPostCreate(savedInstanceState);  
		_refreshListFiles();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		_refreshListFiles();
	}
	@Override
	public void onResume() {
		super.onResume();
		_refreshListFiles();
	}
	@Override
	public void onPause() {
		super.onPause();
		_refreshListFiles();
	}
	@Override
	public void onStop() {
		super.onStop();
		_refreshListFiles();
	}
	
	/**
	 * In a pick session, Back reports that no choice was made by writing ListeningRecieve "false",
	 * then finishes. Otherwise Back leaves a category for the category list, and closes the screen
	 * only from the category list.
	 */
	@Override
	public void onBackPressed() {
		if (SelectingMode) {
			setting.edit().putString("ListeningRecieve", "false").commit();
			finish();
		} else {
		    if (selectingMode.equals("None")) {
				finish();
			} else {
				_refreshListFiles();
				listview1.setAdapter(new Listview1Adapter(listMapResType));
				selectingMode = "None";
			}
		}
	}
	
	/**
	 * Stores a label colour under a file name, writes the whole map as JSON to Resources/label,
	 * then refreshes. The refresh reads that file back into listLabel and rebinds the rows with
	 * the new colour. Keys are bare names, so files with the same name in different categories
	 * share a colour.
	 */
	private void setColorLabel(String pos, String newColor) {
		listLabel.put(pos, newColor);
		FileUtil.writeFile( getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/"
		.concat(currentProject.getString("currentProject", "").concat("/Resources/label"))), new Gson().toJson(listLabel));
		_refreshListFiles();
	}
	
	
	/**
	 * Rebuilds all six category lists from disk and rebinds the list view, keeping the current
	 * category. Labels reload first, so rows bind with current colours. The lists are cleared in
	 * place, so adapters made earlier see the new contents.
	 */
	private void _refreshListFiles () {
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/"
																																.concat(currentProject.getString("currentProject", "").concat("/Resources/label"))))) {
			// The label file is parsed as a map from name to colour string; values are later read
			// with toString and passed to Color.parseColor.
			listLabel = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/"
                                            .concat(currentProject.getString("currentProject", "").concat("/Resources/label")))), new TypeToken<HashMap<String, Object>>(){}.getType());
		}
		// All lists and counters are reset before rebuilding, so repeated refreshes do not
		// duplicate rows.
		listStringImage.clear();
		listStringSound.clear();
		listStringVideo.clear();
		listStringRive.clear();
		listStringFont.clear();
		listStringFontPreset.clear();
		listMapImage.clear();
		listMapSound.clear();
		listMapVideo.clear();
		listMapRive.clear();
		listMapFont.clear();
		listMapFontPreset.clear();
		
		scanListImage = 0;
		scanListSound = 0;
		scanListVideo = 0;
		scanListRive = 0;
		scanListFont = 0;
		scanListFontPreset = 0;
		// Outside pick mode, each category list gets a go-back row first. This is why the click
		// and long-click handlers treat position 0 specially only in that mode.
		if (!SelectingMode) {
			{
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_goback");
				listMapImage.add(newMap);
			}
			{
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_goback");
				listMapSound.add(newMap);
			}
			{
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_goback");
				listMapVideo.add(newMap);
			}
			{
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_goback");
				listMapRive.add(newMap);
			}
			{
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_goback");
				listMapFont.add(newMap);
			}
			{
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", "type_goback");
				listMapFontPreset.add(newMap);
			}
		}
		
		// Each folder is listed into its string list. The folders are Images, Sounds, Videos,
		// Rive, Fonts and FontPresets under the project's Resources directory.
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/"))), listStringImage);
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Sounds/"))), listStringSound);
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/"))), listStringVideo);
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/"))), listStringRive);
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts/"))), listStringFont);
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets/"))), listStringFontPreset);
		
		// Sorting uses String natural order, which is case-sensitive: ".../B.png" sorts before
		// ".../a.png" because uppercase letters come first.
		Collections.sort(listStringImage);
		Collections.sort(listStringSound);
		Collections.sort(listStringVideo);
		Collections.sort(listStringRive);
		Collections.sort(listStringFont);
		Collections.sort(listStringFontPreset);
		// Copies each sorted path into a row map, after the go-back row when one was added.
		// scanListImage steps with the loop, so path i lands at row i+1 outside pick mode and at
		// row i inside it.
		if (listStringImage.size() >= 1) {
			for(int _repeat3 = 0; _repeat3 < (int)(listStringImage.size()); _repeat3++) {
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", listStringImage.get((int)scanListImage));
				listMapImage.add(newMap);
				scanListImage++;
			}
		}
		if (listStringSound.size() >= 1) {
			for(int _repeat15 = 0; _repeat15 < (int)(listStringSound.size()); _repeat15++) {
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", listStringSound.get((int)scanListSound));
				listMapSound.add(newMap);
				scanListSound++;
			}
		}
		if (listStringVideo.size() >= 1) {
			for(int _repeat26 = 0; _repeat26 < (int)(listStringVideo.size()); _repeat26++) {
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", listStringVideo.get((int)scanListVideo));
				listMapVideo.add(newMap);
				scanListVideo++;
			}
		}
		if (listStringRive.size() >= 1) {
			for(int _repeat23 = 0; _repeat23 < (int)(listStringRive.size()); _repeat23++) {
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", listStringRive.get((int)scanListRive));
				listMapRive.add(newMap);
				scanListRive++;
			}
		}
		if (listStringFont.size() >= 1) {
			for(int _repeat23 = 0; _repeat23 < (int)(listStringFont.size()); _repeat23++) {
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", listStringFont.get((int)scanListFont));
				listMapFont.add(newMap);
				scanListFont++;
			}
		}
		if (listStringFontPreset.size() >= 1) {
			for(int _repeat23 = 0; _repeat23 < (int)(listStringFontPreset.size()); _repeat23++) {
				HashMap<String, Object> newMap = new HashMap<>(); newMap.put("file", listStringFontPreset.get((int)scanListFontPreset));
				listMapFontPreset.add(newMap);
				scanListFontPreset++;
			}
		}
		
		// Rebinds the adapter for the current mode; reassigning selectingMode leaves it unchanged.
		// If selectingMode is still "", no branch matches and the list keeps its adapter.
		if (selectingMode.equals("None")) {
			listview1.setAdapter(new Listview1Adapter(listMapResType));
			selectingMode = "None";
		} else {
			if (selectingMode.equals("Image")) {
				listview1.setAdapter(new Listview1Adapter(listMapImage));
				selectingMode = "Image";
			}
			if (selectingMode.equals("Sound")) {
				listview1.setAdapter(new Listview1Adapter(listMapSound));
				selectingMode = "Sound";
			}
			if (selectingMode.equals("Video")) {
				listview1.setAdapter(new Listview1Adapter(listMapVideo));
				selectingMode = "Video";
			}
			if (selectingMode.equals("Rive")) {
				listview1.setAdapter(new Listview1Adapter(listMapRive));
				selectingMode = "Rive";
			}
			if (selectingMode.equals("Font")) {
				listview1.setAdapter(new Listview1Adapter(listMapFont));
				selectingMode = "Font";
			}
			if (selectingMode.equals("FontPreset")) {
				listview1.setAdapter(new Listview1Adapter(listMapFontPreset));
				selectingMode = "FontPreset";
			}
		}
	}
	
	
	/**
	 * Binds one row per map in the list it is given, keyed on the "file" value. Marker strings
	 * become category or go-back rows; any other value is treated as a file path and shown with
	 * its name, size, icon or thumbnail and its colour label. It keeps a reference to the list,
	 * not a copy.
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
		
		/**
		 * A recycled row is reused when one is given, so each branch sets the views it relies on.
		 * Markers are matched first; after that the file type is found by substring on the full
		 * path, and the first match wins.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// Only new rows are inflated. Inflating with a null parent leaves the row's layout
			// params to the ListView.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.listaddwidget, null);
			}
			final float _density = getResources().getDisplayMetrics().density;
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final HtmlTextView tv_name = (HtmlTextView) _view.findViewById(R.id.textview1);
			final HtmlTextView tv_size = (HtmlTextView) _view.findViewById(R.id.textview2);
			// The layout's own text colours are kept on the views, so a recycled row starts from them.
			if (tv_name.getTag() == null) tv_name.setTag(tv_name.getTextColors());
			if (tv_size.getTag() == null) tv_size.setTag(tv_size.getTextColors());
			tv_name.setTextColor((ColorStateList) tv_name.getTag());
			tv_size.setTextColor((ColorStateList) tv_size.getTag());
			
			// Category rows hide the size line and show the localised category name on a
			// script-style icon background.
			if (_data.get((int)_position).get("file").toString().equals("type_image")) {
				imageview1.setImageResource(R.drawable.ic_image_white);
				tv_name.setText(str_c_images);
				tv_size.setVisibility(View.GONE);
				imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
			} else {
				if (_data.get((int)_position).get("file").toString().equals("type_sound")) {
					imageview1.setImageResource(R.drawable.baseline_graphic_eq_white_48dp);
					tv_name.setText(str_c_sounds);
					tv_size.setVisibility(View.GONE);
					imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
				} else {
					if (_data.get((int)_position).get("file").toString().equals("type_video")) {
						imageview1.setImageResource(R.drawable.baseline_videocam_white_48dp);
						tv_name.setText(str_c_videos);
						tv_size.setVisibility(View.GONE);
						imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
					} else {
						if (_data.get((int)_position).get("file").toString().equals("type_rive")) {
							imageview1.setImageResource(R.drawable.rive_icon_white);
							tv_name.setText(str_c_rive);
							tv_size.setVisibility(View.GONE);
							imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
						} else {
							if (_data.get((int)_position).get("file").toString().equals("type_font")) {
								imageview1.setImageResource(R.drawable.baseline_font_download_white_48dp);
								tv_name.setText(str_c_font);
								tv_size.setVisibility(View.GONE);
								imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
							} else {
								if (_data.get((int)_position).get("file").toString().equals("type_fontpreset")) {
									imageview1.setImageResource(R.drawable.baseline_text_fields_white_48dp);
									tv_name.setText(str_c_fontpreset);
									tv_size.setVisibility(View.GONE);
									imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
								} else {
									// The go-back row gets 8 dp of padding, converted with the
									// display density; at density 2.0 that is 16 px on each side.
									if (_data.get((int)_position).get("file").toString().equals("type_goback")) {
										imageview1.setImageResource(R.drawable.ic_arrow_back_white_24dp);
										tv_name.setText(str_item_goback);
										tv_size.setVisibility(View.GONE);
										imageview1.setBackgroundResource(R.drawable.scriptlist_bg_25dp);
										imageview1.setPadding(Math.round(8 * _density), Math.round(8 * _density), Math.round(8 * _density), Math.round(8 * _density));
									} else {
										tv_size.setVisibility(View.VISIBLE);
										// The size is shown in megabytes with two decimals: bytes
										// / 1024 / 1024, times 100, rounded, then divided by 100.
										// For 3,000,000 bytes that is 2.861…, then 286.1, then
										// 286, so "2.86 MB"; 1,572,864 bytes gives "1.5 MB". Any
										// exception while reading the length shows "Unknown".
										try {
											temp_filesize = FileUtil.getFileLength(_data.get((int)_position).get("file").toString());
											tv_size.setText(String.valueOf(Math.round((float)(temp_filesize) / (float)(1024) / (float)(1024) * 100.0) / 100.0).concat(" MB"));
										} catch (Exception e) {
											tv_size.setText("Unknown");
										}
										// Files whose path contains jpg, png or jpeg get a Picasso
										// thumbnail loaded from the file and fitted inside 100 by
										// 100 px, with padding cleared. If setting up the load
										// throws, a warning icon is shown instead.
										if (_data.get((int)_position).get("file").toString().contains(".jpg") || (_data.get((int)_position).get("file").toString().contains(".png") || _data.get((int)_position).get("file").toString().contains(".jpeg"))) {
											tv_name.setText(Uri.parse(_data.get((int)_position).get("file").toString()).getLastPathSegment());
											try {
												imageview1.setPadding(0, 0, 0, 0);
												picasso.load(new File(_data.get((int)_position).get("file").toString())).resize(100, 100).centerInside().into(imageview1);
											} catch (Exception err) {
												imageview1.setImageResource(R.drawable.baseline_warning_white_48dp);
												imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
											}
										} else {
											// The checks below give fixed icons. Because contains
											// is used, the extension may appear anywhere in the
											// path, and the earlier checks take precedence.
											if (_data.get((int)_position).get("file").toString().contains(".mp3") || _data.get((int)_position).get("file").toString().contains(".wav")) {
												imageview1.setImageResource(R.drawable.baseline_graphic_eq_white_48dp);
												tv_name.setText(Uri.parse(_data.get((int)_position).get("file").toString()).getLastPathSegment());
												imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
											} else {
												if (_data.get((int)_position).get("file").toString().contains(".mp4") || (_data.get((int)_position).get("file").toString().contains(".mkv") || (_data.get((int)_position).get("file").toString().contains(".3gp") || (_data.get((int)_position).get("file").toString().contains(".avi") || (_data.get((int)_position).get("file").toString().contains(".m4v") || _data.get((int)_position).get("file").toString().contains(".mpeg")))))) {
													imageview1.setImageResource(R.drawable.baseline_videocam_white_48dp);
													tv_name.setText(Uri.parse(_data.get((int)_position).get("file").toString()).getLastPathSegment());
													imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
												} else {
													// GIFs get a static collection icon, because the
													// thumbnail branch above checks only jpg, png and
													// jpeg.
													if (_data.get((int)_position).get("file").toString().contains(".gif")) {
														imageview1.setImageResource(R.drawable.baseline_collections_white_48dp);
														tv_name.setText(Uri.parse(_data.get((int)_position).get("file").toString()).getLastPathSegment());
														imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
													} else {
														if (_data.get((int)_position).get("file").toString().contains(".rive")) {
															imageview1.setImageResource(R.drawable.rive_icon_white);
															tv_name.setText(Uri.parse(_data.get((int)_position).get("file").toString()).getLastPathSegment());
															imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
														} else {
															if (_data.get((int)_position).get("file").toString().contains(".ttf")) {
																imageview1.setImageResource(R.drawable.baseline_font_download_white_48dp);
																tv_name.setText(Uri.parse(_data.get((int)_position).get("file").toString()).getLastPathSegment());
																imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
															} else {
																if (_data.get((int)_position).get("file").toString().contains(".rfi")) {
																	imageview1.setImageResource(R.drawable.baseline_text_fields_white_48dp);
																	tv_name.setText(Uri.parse(_data.get((int)_position).get("file").toString()).getLastPathSegment());
																	imageview1.setBackgroundResource(R.drawable.scriptlist_bg_script_25dp);
																} else {
																	// A path that matches none of the known extensions
																	// gets a generic icon on the error background; this
																	// includes files renamed without an extension.
																	imageview1.setImageResource(R.drawable.baseline_description_white_48dp);
																	tv_name.setText(Uri.parse(_data.get((int)_position).get("file").toString()).getLastPathSegment());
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
							}
						}
					}
				}
			}
			
			// Applies the colour label. The key check uses the row's last path segment and the
			// lookup uses the displayed name; for file rows these are the same. Text turns white
			// when red+green+blue is under 383, just over half the 765 maximum: #ff202020 sums to
			// 96 and gets white text, while #ffc0c0c0 sums to 576 and keeps the layout colours.
			// Alpha plays no part in this test.
			try {
				if (listLabel.containsKey(Uri.parse(_data.get((int)_position).get("file").toString()).getLastPathSegment())) {
					linear1.setBackgroundColor(Color.parseColor(listLabel.get(tv_name.getText().toString()).toString()));
					int color = Color.parseColor(listLabel.get(tv_name.getText().toString()).toString());
					int r = Color.red(color);
					int g = Color.green(color);
					int b = Color.blue(color);
					if ((r+g+b) < 383) {
						tv_name.setTextColor(Color.WHITE);
						tv_size.setTextColor(Color.WHITE);
					}
				} else {
					linear1.setBackgroundColor(Color.TRANSPARENT);
				}
			} catch (Exception err) {
				// A label that Color.parseColor cannot read throws, and the row falls back to a
				// transparent background.
				linear1.setBackgroundColor(Color.TRANSPARENT);
			}
			
			return _view;
		}
	}

    /**
     * Copies src to dst in 1024-byte chunks until read returns -1. The nested finally blocks close
     * the output and then the input even when a read or write throws, and the IOException still
     * reaches the caller. An existing dst is overwritten.
     */
    public static void copy(File src, File dst) throws IOException {
  InputStream in = new FileInputStream(src);
  try{
  OutputStream out = new FileOutputStream(dst);
  try {
      byte[] buf = new byte[1024]; int len; while ((len = in.read(buf)) > 0) { out.write(buf, 0, len); }
  } finally { out.close(); }
  } finally { in.close(); } }
	/**
	 * Derives an AES key from a password: the password's UTF-8 bytes seed a SecureRandom of the
	 * named algorithm and provider, which then drives a 128-bit KeyGenerator. getInstance throws
	 * when that algorithm or provider is not available, and every exception goes to the caller.
	 */
	public static byte[] generateKey(String password) throws Exception{
        final byte[] digestOfPassword = password.getBytes("UTF-8");
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        final SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        random.setSeed(digestOfPassword);
        generator.init(128, random);
        final Key genKey = generator.generateKey();
        final byte[] aesKey = genKey.getEncoded();
        return aesKey;
    }
    /**
     * Encrypts the whole array in one doFinal call with the provider's default transformation for
     * "AES". The key must be 16, 24 or 32 bytes long; generateKey's 128-bit output is 16.
     */
    public static byte[] encodeFile(byte[] yourKey, byte[] fileData) throws Exception{
        Key skey = new SecretKeySpec(yourKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skey);
        byte[] encrypted = cipher.doFinal(fileData);
        return encrypted;
    }
    /**
     * Reverses encodeFile when given the same key under the same default transformation;
     * exceptions from init or doFinal go to the caller.
     */
    public static byte[] decodeFile(byte[] yourKey, byte[] filedata) throws Exception{
        Key skey = new SecretKeySpec(yourKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skey);
        byte[] decrypted = cipher.doFinal(filedata);
        return decrypted;
    }
	/**
	 * Previews a file by how its name ends. Names ending in "ttf" get an in-app font preview;
	 * names ending in neither "ttf" nor "rfi" go to an outside viewer through ACTION_VIEW.
	 */
	private void _openFile(String filename) {
		//for fonts
		if (filename.endsWith("ttf")) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(ManageResourceActivity.this);
		    View mView = getLayoutInflater().inflate(R.layout.font_preview,null);
		    final HtmlTextView textElement = (HtmlTextView) mView.findViewById(R.id.preview);
		    SeekBar seekBar = (SeekBar) mView.findViewById(R.id.seekBar);
		    // Typeface.createFromFile throws a RuntimeException for a file it cannot read as a
		    // font.
		    Typeface myTypeface = Typeface.createFromFile(new File(filename));
		    textElement.setTypeface(myTypeface);
		    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		      public void onProgressChanged(SeekBar _param0, int _param1, boolean _param2) {
          textElement.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekBar.getProgress());
		      }
		      public void onStartTrackingTouch(SeekBar _param0) {
          textElement.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekBar.getProgress());
		      }
		      public void onStopTrackingTouch(SeekBar _param0) {
          textElement.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekBar.getProgress());
		      }
		    });
		    // setProgress(15) fires onProgressChanged, since the bar moves from 0, so the preview
		    // starts at 15 px. The max of 150 is set afterwards, which works because 15 is within
		    // the default max of 100.
		    seekBar.setProgress(15);
		    seekBar.setMax(150);
		    dialog.setView(mView);
		    dialog.create().show();
		} else {
		//for font presets
		if (filename.endsWith("rfi")) {
			
		} else {
			//other files
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
			Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
			m.invoke(null);
			} catch(Exception e) {
			e.printStackTrace();
			}
			}
 			File file = new File(filename);
  		// The extension is everything after the last dot: "song.mp3" gives "mp3" and the MIME type
  		// "audio/mpeg". A name without a dot gives the whole name, since lastIndexOf returns -1
  		// and -1 + 1 is 0. An unknown extension leaves the type null.
  		String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
  		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
  		Intent intent = new Intent();
  		intent.setAction(android.content.Intent.ACTION_VIEW);
  		intent.setDataAndType(Uri.fromFile(file), type);
  		// When no app handles the intent, the ActivityNotFoundException is caught and only
  		// printed, so nothing visible happens on screen.
  		try {
  			startActivity(intent);
  		} catch (ActivityNotFoundException e) {
  			e.printStackTrace();
  		}
		}
		}
  }
	/**
	 * Starts a single-file CopyTask. The task reads temporig, tempdest and tempLastSeg from
	 * fields, so they are set first. tempLastSeg is the source's last path segment and is used
	 * only in the progress text.
	 */
	private void _copyResource (final String _orig, final String _dest) {
		temporig = _orig; tempdest = _dest; tempLastSeg = Uri.parse(_orig).getLastPathSegment();
    new CopyTask().execute("copy");
  }
	
  /**
   * Copies a list of paths one after another behind a progress dialog. The dialog and its cancel
   * listener are created before loop_copyFile starts, because the loop sets the dialog's message
   * and cancels it at the end. The cancel listener then refreshes the lists.
   */
  private void _copyMultipleResource (final ArrayList<String> filePath) {
	pd = new ProgressDialog(ManageResourceActivity.this);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
  		@Override public void onCancel(DialogInterface dgn) {
			// runOnUiThread runs the refresh at once when cancel is already on the UI thread, and
			// posts it to that thread otherwise.
			ManageResourceActivity.this.runOnUiThread(new Runnable() { @Override
			public void run() {
				_refreshListFiles();
			}});
  		}});
	// loop_copyFile starts before pd.show(); the first copy runs on its own thread, so the dialog
	// appears while that copy is under way.
	loop_copyFile(filePath, 0, selectingMode);
    pd.show();
  }
	/**
	 * One step of the copy chain. While position is below the list size, it updates the message,
	 * copies that file on a new thread, then posts the next step to the UI thread; at position ==
	 * size it cancels pd. Copies therefore run one at a time in list order, and pd is touched only
	 * on the UI thread. The selectingMode parameter shadows the field and is only passed along.
	 */
	private void loop_copyFile(final ArrayList<String> fileList, final int position, final String selectingMode) {
		   if (fileList.size() != position) {
				  // lastSeg is the source's file name; it both picks the destination folder and
				  // names the copy.
				  final String lastSeg = Uri.parse(fileList.get(position)).getLastPathSegment();
				  // The position shown counts from 0, so three files show 0/3, then 1/3, then 2/3.
				  pd.setMessage(str_copying + "\n" +
					"Position: " + String.valueOf((long)(position)) + "/" + String.valueOf((long)(fileList.size()))  + ", " +
					"File name:" + lastSeg);
					new Thread() {
										@Override
										public void run() {
											super.run();
											// The destination follows the file's own extension,
											// not the open category: importing "clip.mp4" while in
											// Images puts it in Videos. The checks are
											// case-sensitive, so "PHOTO.JPG" matches none of them;
											// such a file is not copied and the chain moves on to
											// the next one.
											if (lastSeg.endsWith("png") || (lastSeg.endsWith("jpeg") || lastSeg.endsWith("jpg") || lastSeg.endsWith("bmp") || lastSeg.endsWith("gif"))) {
												FileUtil.copyFile(getApplicationContext(), fileList.get(position),
												FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/" + lastSeg))));
												} else {
													if (lastSeg.endsWith("mp3") || lastSeg.endsWith("wav")) {
												FileUtil.copyFile(getApplicationContext(), fileList.get(position),
												FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Sounds/" + lastSeg))));
												} else {
													if (lastSeg.endsWith("mp4")) {
												FileUtil.copyFile(getApplicationContext(), fileList.get(position),
												FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/" + lastSeg))));
												} else {
													if (lastSeg.endsWith("rive")) {
												FileUtil.copyFile(getApplicationContext(), fileList.get(position),
												FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Rive/" + lastSeg))));
												} else {
													if (lastSeg.endsWith("ttf")) {
												// The Fonts folder, and the FontPresets folder
												// below, are created before the copy into them.
												FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts"))));
												FileUtil.copyFile(getApplicationContext(), fileList.get(position),
												FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Fonts/" + lastSeg))));
												} else {
													if (lastSeg.endsWith("rfi")) {
												FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets"))));
												FileUtil.copyFile(getApplicationContext(), fileList.get(position),
												FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/FontPresets/" + lastSeg))));
													}
												}
												}
												}	
												}	
												}	
											// Posting the next step back to the UI thread keeps
											// setMessage and cancel on that thread and starts the
											// next copy only after this one returns.
											runOnUiThread(new Runnable() { @Override
			public void run() { loop_copyFile(fileList, position+1, selectingMode); }});
										}   
					}.start();
			} else { 
				// With the whole list done, pd is cancelled, which fires its cancel listener and
				// so the final refresh.
				runOnUiThread(new Runnable() { @Override
			public void run() { pd.cancel(); }}); 
			}
	}
	
	/**
	 * Fills the label and message strings from the default locale's language code. Codes
	 * containing "ko" use one of two sets, chosen by whether the Setting preference Kor_NyanMode
	 * is "true". "ja", "ar" and "ru" each have their own set, and any other language gets the
	 * English set. This method must run before any dialog is built.
	 */
	private void _setLanguage() {
		language = Locale.getDefault().getLanguage();
		if (language.contains("ko")) {
			if (Setting.getString("Kor_NyanMode", "").equals("true")) {
				// This is the "ko" set used when Kor_NyanMode is "true". It is the only branch
				// that assigns str_createfolder; in every other branch that field keeps its
				// initial value.
				str_select_mode = "\ub9ac\uc18c\uc2a4\ub97c \uc120\ud0dd\ud558\ub77c\ub0e5";set_activity_title = "\ub9ac\uc18c\uc2a4 \uad00\ub9ac\ud574\ub77c\ub0e5";str_c_images = "\uace0\uc591\uc774 \uc0ac\uc9c4\uc774\ub2e4\ub0e5";str_c_sounds = "\ub0b4\uac00 \ub0e5\ub0e5 \uc18c\ub9ac \ub0b4\ub294\uac70\ub2e4\ub0e5";str_c_videos = "\ub0b4\uac00 \ud138\uc2e4\uac00\uc9c0\uace0 \ub178\ub294\uac78 \uc601\uc0c1\uc73c\ub85c \ucc0d\uc740\uac70\ub2e4\ub0e5";str_c_rive = "Rive \ud504\ub85c\uc81d\ud2b8\ub294 \ubb50\ub2e4\ub0e5?";str_c_font = "\uae00\uc790 \ubaa8\uc591\uc0c8\ub4e4";str_c_fontpreset = "\uae00\uc790 \ubaa8\uc591\uc0c8\ub97c \uac00\uc838\uc624\ub294 \ud504\ub9ac\uc14b\ub4e4";str_item_goback = "\ub4a4\ub85c \uac04\ub2e4\ub0e5";str_btn_setlabel = "\ub808\uc774\ube14 \uc0c9\uc0c1 \uc124\uc815\ud574\ub77c\ub0e5";str_btn_delete = "\uc5c6\uc560\ubc84\ub824\ub77c\ub0e5";str_btn_rename = "\uc774\ub984 \ubc14\uafd4\ub77c\ub0e5";str_deletecomplete = "\uc9c0\uc6cc\ubc84\ub838\ub2e4\ub0e5.";str_deletewarn = "\ud55c\ubc88 \ub354 \ub204\ub974\uba74 \ub0b4\uac00 \uc4f0\ub808\uae30 \uc18c\uac01\uc7a5\uc5d0 \ub123\uc5b4\ubc84\ub9b4\uaebc\ub2e4\ub0e5!";str_rename_title = "\uc774\ub984 \ubc14\uafbc\ub2e4\ub0e5";str_renamehint = "\ube48\uce78 \ub610\ub294 \ud30c\uc77c\uc2dc\uc2a4\ud15c\uc5d0 \uc5b4\uae0b\ub098\ub294 \ubb38\uc790\uc5f4 (/*<>\":\uffe6?|\\) \uc744 \ub123\ub294\uac78 \uadf8\ub9cc\ub46c\ub77c\ub0e5.";str_rename_done = "\uc624\ucf00\uc774\ub2e4\ub0e5";str_renameconplete = "\ub410\ub2e4\ub0e5.";str_rename_cancel = "\ucde8\uc18c\ud574\ub77c\ub0e5";str_first_choose = "\uba3c\uc800 \uc5b4\ub5a4 \ud615\uc2dd\uc758 \uace0\uc591\uc774 \uad7f\uc988\uac00 \uc88b\uc744\uc9c0 \uc120\ud0dd\ud558\ub77c\ub0e5.";str_copying = "\ud138\uc2e4 \uac00\uc9c0\uace0\uc62c\uaebc\ub2e4\ub0e5... \uae30\ub2e4\ub824\ubd10\ub77c\ub0e5.";
				str_importtype_title = "\ub0b4 \ud138\uc2e4\uc744 \uc5b4\ub5bb\uac8c \uac00\uc838\uc62c\uaec0\uc9c0 \uac00\uc838\uc640\ubd10\ub77c\ub0e5.";
				str_importtype_gallery = "\ud138\uc2e4 \ubaa8\uc74c\uc9d1";
				str_importtype_file = "\uc9c1\uc811 \ud138\uc2e4 \ucc3e\uae30";
				str_importtype_music = "\ub0d0\uc639 \uc18c\ub9ac \ubaa8\uc74c\uc9d1";
				str_createfolder = "";
				str_tutorial_1_title = "\ud138\uc2e4 \uac00\uc838\uc624\uae30\ub0e5";
				str_tutorial_1_desc = "'+'\ub97c \ub20c\ub7ec \ub0b4\uac00 \uac00\uc9c0\uace0 \ub180 \uc218 \uc788\ub294 \ud138\uc2e4\uc744 \uac00\uc838\uc640\ub77c\ub0e5.";
			} else {
				str_select_mode = "\ub9ac\uc18c\uc2a4 \uc120\ud0dd";set_activity_title = "\ub9ac\uc18c\uc2a4 \uad00\ub9ac";str_c_images = "\uc774\ubbf8\uc9c0";str_c_sounds = "\uc74c\uc545";str_c_videos = "\uc601\uc0c1";str_c_rive = "Rive \ud504\ub85c\uc81d\ud2b8";str_c_font = "\ud3f0\ud2b8"; str_c_fontpreset = "\ud3f0\ud2b8 \ud504\ub9ac\uc14b"; str_item_goback = "\ub4a4\ub85c \uac00\uae30";str_btn_setlabel = "\ub808\uc774\ube14 \uc0c9\uc0c1 \uc124\uc815";str_btn_delete = "\uc0ad\uc81c";str_btn_rename = "\uc774\ub984 \ubcc0\uacbd";str_deletecomplete = "\uc0ad\uc81c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";str_deletewarn = "\ud55c\ubc88 \ub354 \ub204\ub974\uc2dc\uba74 \uc0ad\uc81c\ub429\ub2c8\ub2e4!";str_rename_title = "\uc774\ub984 \ubcc0\uacbd";str_renamehint = "\ube48\uce78 \ub610\ub294 \ud30c\uc77c\uc2dc\uc2a4\ud15c\uc5d0 \uc5b4\uae0b\ub098\ub294 \ubb38\uc790\uc5f4 (/*<>\":\uffe6?|\\) \uc740 \ud5c8\uc6a9\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";str_rename_done = "\ud655\uc778";str_renameconplete = "\ubcc0\uacbd\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";str_rename_cancel = "\ucde8\uc18c";str_first_choose = "\uba3c\uc800 \uc5b4\ub5a4 \ud615\uc2dd\uc758 \ub9ac\uc18c\uc2a4\ub97c \ucd94\uac00\ud560 \uac83\uc778\uc9c0 \uc120\ud0dd\ud574\uc8fc\uc138\uc694.";str_copying = "\ud30c\uc77c\uc774 \ubcf5\uc0ac\ub418\uace0 \uc788\ub294\uc911\uc785\ub2c8\ub2e4... \uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.";
				str_importtype_title = "\ub9ac\uc18c\uc2a4\ub97c \ubd88\ub7ec\uc62c \ubc29\ubc95\uc744 \uc120\ud0dd\ud558\uc138\uc694.";
				str_importtype_gallery = "\uac24\ub7ec\ub9ac";
				str_importtype_file = "\ud30c\uc77c";
				str_importtype_music = "\uc74c\uc545 \ud50c\ub808\uc774\uc5b4";
				str_tutorial_1_title = "\ub9ac\uc18c\uc2a4 \uac00\uc838\uc624\uae30";
				str_tutorial_1_desc = "'+'\ub97c \ub20c\ub7ec \ud504\ub85c\uc81d\ud2b8\uc5d0 \ub9ac\uc18c\uc2a4\ub97c \ucd94\uac00\ud569\ub2c8\ub2e4.";
			}
		} else if (language.contains("ja")) {
			str_select_mode = "\u30ea\u30bd\u30fc\u30b9\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
			set_activity_title = "\u30ea\u30bd\u30fc\u30b9\u7ba1\u7406";
			str_c_images = "\u30a4\u30e1\u30fc\u30b8";
			str_c_sounds = "\u97f3\u697d";
			str_c_videos = "\u30d3\u30c7\u30aa";
			str_c_rive = "Rive \u30d7\u30ed\u30b8\u30a7\u30af\u30c8";
			str_c_font = "\u30d5\u30a9\u30f3\u30c8";
			str_c_fontpreset = "\u30d5\u30a9\u30f3\u30c8\u30d7\u30ec\u30bb\u30c3\u30c8";
			str_item_goback = "\u5f8c\u308d\u5411\u304d"; str_btn_setlabel = "\u30ec\u30fc\u30d9\u30eb\u30ab\u30e9\u30fc\u8a2d\u5b9a";
			str_btn_delete = "\u524a\u9664";
			str_btn_rename = "\u540d\u524d\u306e\u5909\u66f4";
			str_deletecomplete = "\u9078\u629e\u3057\u305f\u30ea\u30bd\u30fc\u30b9\u304c\u524a\u9664\u3055\u308c\u307e\u3057\u305f";
			str_deletewarn = "\u3082\u3046\u4e00\u5ea6 \u3092\u62bc\u3057\u3066\u524a\u9664\u3057\u307e\u3059\uff01";
			str_rename_title = "\u540d\u524d\u306e\u5909\u66f4";
			str_renamehint = "\u7a7a\u6b04\u307e\u305f\u306f\u30d5\u30a1\u30a4\u30eb\u30b7\u30b9\u30c6\u30e0\u306b\u30ba\u30ec\u308b\u6587\u5b57\u5217(/*<>\":\uffe6?|\\)\u306f\u8a31\u3055\u308c\u307e\u305b\u3093\u3002";
			str_rename_done = "\u5b8c\u4e86";
			str_renameconplete = "\u540d\u524d\u304c\u5909\u66f4\u3055\u308c\u307e\u3057\u305f\u3002";
			str_rename_cancel = "\u30ad\u30e3\u30f3\u30bb\u30eb";
			str_first_choose = "\u307e\u305a,\u3069\u306e\u3088\u3046\u306a\u5f62\u5f0f\u306e\u30ea\u30bd\u30fc\u30b9\u3092\u8ffd\u52a0\u3059\u308b\u304b\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
			str_copying = "\u30b3\u30d4\u30fc\u4e2d\u3067\u3059\u3001 \u5c11\u3005\u304a\u5f85\u3061\u304f\u3060\u3055\u3044\u3002";
			str_importtype_title = "\u30ea\u30bd\u30fc\u30b9\u3092\u8aad\u307f\u8fbc\u3080\u65b9\u6cd5\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
			str_importtype_gallery = "\u30ae\u30e3\u30e9\u30ea\u30fc";
			str_importtype_file = "\u30d5\u30a1\u30a4\u30eb";
			str_importtype_music = "\u97f3\u697d\u30d7\u30ec\u30fc\u30e4\u30fc";
			str_tutorial_1_title = "\u30ea\u30bd\u30fc\u30b9\u306e\u8aad\u307f\u8fbc\u307f";
			str_tutorial_1_desc = "'+'\u3092\u62bc\u3057\u3066\u30d7\u30ed\u30b8\u30a7\u30af\u30c8\u306b\u30ea\u30bd\u30fc\u30b9\u3092\u8ffd\u52a0\u3057\u307e\u3059\u3002";
		} else if (language.contains("ar")) {
			str_select_mode = "\u0627\u062e\u062a\u0631 \u0627\u0644\u0645\u0648\u0631\u062f";
			set_activity_title = "\u0645\u062f\u064a\u0631 \u0645\u0648\u0627\u0631\u062f";
			str_c_images = "\u0635\u0648\u0631";
			str_c_sounds = "\u0627\u0635\u0648\u0627\u062a";
			str_c_videos = "\u0623\u0634\u0631\u0637\u0629 \u0641\u064a\u062f\u064a\u0648";
			str_c_rive = "\u0645\u0634\u0631\u0648\u0639 Rive";
			str_c_font = "Fonts";
			str_c_fontpreset = "Font Presets";
			str_item_goback = "\u0639\u062f";
			str_btn_setlabel = "\u062a\u0639\u064a\u064a\u0646 \u0644\u0648\u0646 \u0627\u0644\u062a\u0635\u0646\u064a\u0641";
			str_btn_delete = "\u062d\u0630\u0641";
			str_btn_rename = "\u0625\u0639\u0627\u062f\u0629 \u062a\u0633\u0645\u064a\u0629";
			str_deletecomplete = "\u062d\u0630\u0641 \u0643\u0627\u0645\u0644\u0629.";
			str_deletewarn = "\u0627\u0636\u063a\u0637 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649 \u0644\u0644\u062d\u0630\u0641.";
			str_rename_title = "\u0625\u0639\u0627\u062f\u0629 \u062a\u0633\u0645\u064a\u0629 \u0647\u0630\u0627 \u0627\u0644\u0645\u0648\u0631\u062f";
			str_renamehint = "\u0644\u0627 \u0634\u064a\u0621 \u0645\u0643\u062a\u0648\u0628 \u0623\u0648 \u063a\u064a\u0631 \u0635\u0627\u0644\u062d \u062d\u0631\u0641 (/*<>\":\uffe6?|\\) \u063a\u064a\u0631 \u0645\u0633\u0645\u0648\u062d \u0628\u0647.";
			str_rename_done = "\u0645\u0646\u062c\u0632";
			str_renameconplete = "\u062a\u063a\u064a\u0631\u062a \u0628\u0646\u062c\u0627\u062d.";
			str_rename_cancel = "\u0625\u0644\u063a\u0627\u0621";
			str_first_choose = "\u0623\u0648\u0644\u0627\u064b \u060c \u0627\u062e\u062a\u0631 \u0646\u0648\u0639 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0630\u064a \u062a\u0631\u064a\u062f \u0646\u0633\u062e\u0647 \u060c \u062b\u0645 \u0627\u0636\u063a\u0637 \u0639\u0644\u064a\u0647 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649.";
			str_copying = "\u064a\u062a\u0645 \u0646\u0633\u062e \u0647\u0630\u0627 \u0627\u0644\u0645\u0644\u0641 ... \u064a\u0631\u062c\u0649 \u0627\u0644\u062a\u062d\u0644\u064a \u0628\u0627\u0644\u0635\u0628\u0631!";
			str_importtype_title = "\u0627\u062e\u062a\u0631 \u0627\u0644\u0637\u0631\u064a\u0642\u0629";
			str_importtype_gallery = "\u0635\u0627\u0644\u0629 \u0639\u0631\u0636";
			str_importtype_file = "\u0645\u0644\u0641";
			str_importtype_music = "\u0645\u0634\u063a\u0644 \u0627\u0644\u0645\u0648\u0633\u064a\u0642\u0649";
			str_tutorial_1_title = "\u0627\u0633\u062a\u064a\u0631\u0627\u062f \u0627\u0644\u0645\u0648\u0627\u0631\u062f";
			str_tutorial_1_desc = "\u0627\u0636\u063a\u0637 \u0639\u0644\u0649\" + \"\u0644\u0627\u0633\u062a\u064a\u0631\u0627\u062f \u0627\u0644\u0645\u0648\u0627\u0631\u062f \u0625\u0644\u0649 \u0645\u0634\u0631\u0648\u0639\u0643.";
		} else if (language.contains("ru")) {
			str_select_mode = "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0440\u0435\u0441\u0443\u0440\u0441";
			set_activity_title = "\u041c\u0435\u043d\u0435\u0434\u0436\u0435\u0440 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432";
			str_c_images = "\u0418\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f";
			str_c_sounds = "\u0417\u0432\u0443\u043a\u0438";
			str_c_videos = "\u0412\u0438\u0434\u0435\u043e";
			str_c_rive = "Rive \u043f\u0440\u043e\u0435\u043a\u0442";
			str_c_font = "Fonts";
			str_c_fontpreset = "Font Presets";
			str_item_goback = "\u0412\u043e\u0437\u0432\u0440\u0430\u0449\u0430\u0442\u044c\u0441\u044f";
			str_btn_setlabel = "\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0446\u0432\u0435\u0442 \u043c\u0435\u0442\u043a\u0438";
			str_btn_delete = "\u0443\u0434\u0430\u043b\u0438\u0442\u044c";
			str_btn_rename = "\u043f\u0435\u0440\u0435\u0438\u043c\u0435\u043d\u043e\u0432\u0430\u043d\u0438\u0435";
			str_deletecomplete = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e.";
			str_deletewarn = "\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u0435\u0449\u0435 \u0440\u0430\u0437, \u0447\u0442\u043e\u0431\u044b \u0443\u0434\u0430\u043b\u0438\u0442\u044c.";
			str_rename_title = "\u041f\u0435\u0440\u0435\u0438\u043c\u0435\u043d\u043e\u0432\u0430\u0442\u044c \u044d\u0442\u043e\u0442 \u0440\u0435\u0441\u0443\u0440\u0441";
			str_renamehint = "\u041d\u0438\u0447\u0435\u0433\u043e \u043d\u0435 \u043d\u0430\u043f\u0438\u0441\u0430\u043d\u043e \u0438\u043b\u0438 \u043d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0439 \u0441\u0438\u043c\u0432\u043e\u043b (/*<>\":\uffe6?|\\) \u041d\u0435 \u0434\u043e\u043f\u0443\u0441\u043a\u0430\u0435\u0442\u0441\u044f.";
			str_rename_done = "\u0413\u043e\u0442\u043e\u0432\u043e";
			str_renameconplete = "\u0423\u0441\u043f\u0435\u0448\u043d\u043e \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\u0441\u044c.";
			str_rename_cancel = "\u043e\u0442\u043c\u0435\u043d\u0438\u0442\u044c";
			str_first_choose = "\u0421\u043d\u0430\u0447\u0430\u043b\u0430 \u0432\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0442\u0438\u043f \u0444\u0430\u0439\u043b\u0430, \u043a\u043e\u0442\u043e\u0440\u044b\u0439 \u0432\u044b \u0445\u043e\u0442\u0438\u0442\u0435 \u0441\u043a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u0442\u044c, \u0437\u0430\u0442\u0435\u043c \u043d\u0430\u0436\u043c\u0438\u0442\u0435 \u0435\u0449\u0435 \u0440\u0430\u0437.";
			str_copying = " \u0444\u0430\u0439\u043b \u043a\u043e\u043f\u0438\u0440\u0443\u0435\u0442\u0441\u044f... \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0431\u0443\u0434\u044c\u0442\u0435 \u0442\u0435\u0440\u043f\u0435\u043b\u0438\u0432\u044b!";
			str_importtype_title = "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043c\u0435\u0442\u043e\u0434";
			str_importtype_gallery = "\u0413\u0430\u043b\u0435\u0440\u0435\u044f";
			str_importtype_file = "\u0444\u0430\u0439\u043b";
			str_importtype_music = "\u041c\u0443\u0437\u044b\u043a\u0430\u043b\u044c\u043d\u044b\u0439 \u043f\u0440\u043e\u0438\u0433\u0440\u044b\u0432\u0430\u0442\u0435\u043b\u044c";
			str_tutorial_1_title = "\u0418\u043c\u043f\u043e\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0440\u0435\u0441\u0443\u0440\u0441";
			str_tutorial_1_desc = "\u041d\u0430\u0436\u043c\u0438\u0442\u0435 '+', \u0447\u0442\u043e\u0431\u044b \u0438\u043c\u043f\u043e\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0440\u0435\u0441\u0443\u0440\u0441\u044b \u0432 \u0432\u0430\u0448 \u043f\u0440\u043e\u0435\u043a\u0442.";
		} else {
			// English set, also used for any language not matched above.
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
			str_tutorial_1_title = "Import Resource";
			str_tutorial_1_desc = "Press '+' to import resources to your project.";
		}
	}
    /**
     * Shows the FAB tutorial once: when Tutorial_ManageRes is unset, it is saved as "Done" before
     * the tutorial shows, so it will not reappear even if the screen closes mid-tutorial. It
     * cannot be dismissed without tapping the target, and that tap forwards to the FAB's own click
     * handler.
     */
    private void _checkTutorial () {
		if (Setting.getString("Tutorial_ManageRes", "").equals("")) {
			Setting.edit().putString("Tutorial_ManageRes", "Done").commit();
			TapTargetView.showFor(ManageResourceActivity.this,
						TapTarget.forView((View)(_fab), (str_tutorial_1_title), (str_tutorial_1_desc))
						.cancelable(false)
						.tintTarget(false),
						new TapTargetView.Listener() {
							@Override
							public void onTargetClick(TapTargetView view) {
								super.onTargetClick(view); 
								_fab.performClick();
							}
						});
		}
	}
	
	/**
	 * Shows a short toast through the application context, so the toast does not depend on this
	 * activity's window.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Left edge of the view in window coordinates, taken from the first slot filled by
	 * getLocationInWindow; getLocationY below reads the second slot.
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
	 * Returns a uniform integer in [_min, _max], with both ends included: for (3, 5), nextInt(3)
	 * gives 0 to 2, which is shifted to 3 to 5. _max must not be below _min, because nextInt
	 * throws for a bound of 0 or less.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Collects the positions whose checked flag is true, as doubles, and skips entries holding
	 * false. The list needs a choice mode other than none, because getCheckedItemPositions returns
	 * null otherwise.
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
	 * Converts dp to pixels using the display metrics; at density 2.0, an input of 16 gives 32.0.
	 */
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Display width and height in pixels, from the current resources' display metrics.
	 */
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	private void _dummy() {}
	
	public void dummy2() {}
	
	/**
	 * Copies temporig to tempdest off the UI thread behind a modal spinner. onPreExecute and
	 * onPostExecute run on the UI thread, so the dialog is shown and dismissed there.
	 */
	private class CopyTask extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog1 = new ProgressDialog(ManageResourceActivity.this);
			dialog1.setMessage("Copying ".concat(tempLastSeg.concat("...")));
			dialog1.setIndeterminate(true);
			dialog1.setCancelable(false);
			dialog1.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// FileUtil.copyFile runs on the background thread. The returned "success" is fixed and
			// onPostExecute does not inspect it, so all it does is close the dialog.
			FileUtil.copyFile(getApplicationContext(), temporig, tempdest);
			
			return "success";
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog1.dismiss();
			
		}
	}
	/**
	 * Copies tempListString[scanFilePath] into tempdest, naming the copy after the source's last
	 * segment, so tempdest must end with a separator. After each file, it either finishes
	 * (resetting the index, refreshing the lists and toasting the count) or advances the index and
	 * hands the list to _copyMultipleResource.
	 */
	private class CopyMTask extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog2 = new ProgressDialog(ManageResourceActivity.this);
			tempLastSeg = Uri.parse(tempListString.get((int)(scanFilePath))).getLastPathSegment();
			// The progress text counts from 1: index 0 of three files reads "Copying a.png...
			// (1/3)".
			tempmsg = "Copying ".concat(tempLastSeg.concat("... (".concat(String.valueOf((long)(scanFilePath + 1)).concat("/".concat(String.valueOf((long)(tempListString.size())).concat(")"))))));
			dialog2.setMessage(tempmsg);
			dialog2.setIndeterminate(true);
			dialog2.setCancelable(false);
			dialog2.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// The source is indexed by scanFilePath, and the destination is tempdest plus the name
			// computed in onPreExecute.
			FileUtil.copyFile(getApplicationContext(), tempListString.get((int)(scanFilePath)), tempdest.concat(tempLastSeg));
			
			return "success";
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog2.dismiss();
			// The last index is size - 1. With three files, this branch runs after index 2 and
			// leaves scanFilePath at 0 for the next run.
			if (scanFilePath == (tempListString.size() - 1)) {
				scanFilePath = 0;
				_refreshListFiles();
				util.showMessage(getApplicationContext(), String.valueOf((long)(tempListString.size())).concat(" files were copied."));
			} else {
				scanFilePath++;
				_copyMultipleResource(tempListString);
			}
		}
	}
}
