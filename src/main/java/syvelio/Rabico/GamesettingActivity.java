/*
 * Edits a game project's settings, stored as two JSON files in the project folder on external
 * storage: gameinfo.rb, held in memory as the currentFile map, and displayres.rb, which holds the
 * target width and height. Setup runs in a fixed order: initialize binds views and registers
 * listeners, then, once storage permission is settled, initializeLogic loads localized text
 * through _setLanguage and only then fills the form through _readFile. Text watchers, spinners,
 * the seek bar and the switch write their values back into currentFile, and most of them also set
 * the changed flag. The floating button rewrites both files, and onBackPressed offers to save
 * while changed is set. Two preview buttons build fullscreen dialogs that scale a frame of the
 * target resolution to fit the device screen and draw a sample selection button or dialog box
 * inside it.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * All editor state lives in fields so that the anonymous listeners created in initialize can still
 * read and write it after onCreate has returned.
 */
public class GamesettingActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	private FloatingActionButton _fab;
	
	private ScrollView vscroll1;
	private LinearLayout linear10;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private LinearLayout linear8;
	private LinearLayout linear9;
	private HtmlTextView textview1;
	private EditText edittext1;
	private HtmlTextView textview2;
	private EditText edittext2;
	private HtmlTextView textview3;
	private EditText edittext3;
	private HtmlTextView textview4;
	private EditText edittext4;
	private HtmlTextView textview5;
	private Button button10;
	private Button button11;
	private Spinner spinner1;
	private HtmlTextView textview6;
	private Spinner spinner2;
	private HtmlTextView textview7;
	private Spinner spinner3;
	private HtmlTextView textview8;
	private HtmlTextView textview8_1;
	private EditText edittext5;
	private HtmlTextView textview9;
	private HtmlTextView textview9_1;
	private EditText edittext6;
	private LinearLayout linear15;
	private HtmlTextView textview10;
	private HtmlTextView textview10_1;
	private EditText edittext7;
	private LinearLayout linear16;
	private HtmlTextView textview11;
	private Spinner spinner4;
	private LinearLayout linear17;
	private HtmlTextView textview12;
	private Spinner spinner5;
	private LinearLayout linear18;
	private HtmlTextView textview13;
	private Spinner spinner6;
	private LinearLayout linear19;
	private HtmlTextView textview14;
	private EditText edittext8;
	private EditText edittext9;
	private LinearLayout linear21;
	private HtmlTextView textview15;
	private HtmlTextView textview16;
	private SeekBar seekbar2;
	private LinearLayout linear22;
	private LinearLayout linear23;
	private TextView textview17;
	private LinearLayout linear24;
	private Switch switch1;
	private TextView textview25;
	private TextView textviewcustomfont;
	
	/**
	 * The currentProject key names the project folder, and every file path in this class is built
	 * from it; a missing key yields an empty folder name.
	 */
	private SharedPreferences currentProject;
	private SharedPreferences setting;
	/**
	 * In-memory copy of gameinfo.rb. _readFile replaces this initial empty map, and because the
	 * listeners read the field on each call, they always write into whichever map is current; the
	 * save serialises the whole map.
	 */
	private HashMap<String, Object> currentFile = new HashMap<>();
	/**
	 * Cursor shared by both scene loops in _readFile. It is reset to 0 before each loop and cast
	 * back to int wherever it is used as an index.
	 */
	private double scanAddScene = 0;
	/**
	 * Position of the saved startup scene in sceneListFinal, or -1 when no listed scene file
	 * matches; currentPauseScene below works the same way for the pause scene.
	 */
	private double currentStartUpScene = 0;
	private double currentPauseScene = 0;
	private double currentDialogResource = 0;
	/**
	 * Set by the text and spinner listeners and cleared after a save; onBackPressed asks about
	 * saving only while this is true.
	 */
	private boolean changed = false;
	/**
	 * Full paths from the Scenes folder. sceneListFinal holds their last path segments in the same
	 * order and backs spinners 1 and 2, whose listeners look up the chosen name by position.
	 */
	private ArrayList<String> sceneList1 = new ArrayList<>();
	private ArrayList<String> sceneListFinal = new ArrayList<>();
	/**
	 * Image paths from Resources/Images. resourceListFinal holds the bare file names and backs
	 * spinners 3 to 5 as well as the image lookups in both previews.
	 */
	private ArrayList<String> resourceList = new ArrayList<>();
	private ArrayList<String> resourceListFinal = new ArrayList<>();
	/**
	 * Fixed list of preload mode names filled in initializeLogic; spinner6 maps a position to the
	 * name stored under preloadMode.
	 */
	private ArrayList<String> preloadList = new ArrayList<>();
	/**
	 * Rebuilt on each back press that finds unsaved changes.
	 */
	private AlertDialog.Builder ExitWarningDialog;
	
	public String language;
	/**
	 * These UI strings stay empty until _setLanguage fills them, either from the locale file or
	 * with English defaults.
	 */
	public String str_gamesetting = "";
	public String str_save_title = "";
	public String str_save_cont = "";
	public String str_save_quit = "";
	public String str_save_snq = "";
	public String str_saved = "";
	public String str_logginglevel_disable = "";
	public String str_logginglevel_info = "";
	public String str_logginglevel_warning = "";
	public String str_logginglevel_error_warning = "";
	public String str_logginglevel_full = "";
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// initialize only binds views and listeners; everything that reads files from external
		// storage waits in initializeLogic.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.gamesetting);
		initialize(_savedInstanceState);
		// Setup goes ahead now only if both storage permissions are already held; otherwise it
		// resumes in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any result for this request code continues setup, whether or not the user granted
		// access.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Counts the pieces String.split produces rather than the separators, so seven ';'-separated
	 * fields give 7 although they contain six semicolons. dest is a regular expression, and
	 * trailing empty pieces are dropped: "1;2;3;" gives 3, and an empty string gives 1.
	 */
	static int countOccurences(String src, String dest) {
	    String[] split = src.split(dest);
	    return split.length;
	}
	
	/**
	 * Binds every view and both preference files, then registers all listeners; no project data is
	 * read here.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar arrow goes through onBackPressed, so it gets the same unsaved-changes prompt
		// as the system back key.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() { public void onClick(View v) { onBackPressed(); }});
		_fab = findViewById(R.id._fab);
		
		vscroll1 = findViewById(R.id.vscroll1);
		linear10 = findViewById(R.id.linear10);
		linear5 = findViewById(R.id.linear5);
		linear6 = findViewById(R.id.linear6);
		linear7 = findViewById(R.id.linear7);
		linear8 = findViewById(R.id.linear8);
		linear9 = findViewById(R.id.linear9);
		textview1 = findViewById(R.id.textview1);
		edittext1 = findViewById(R.id.edittext1);
		textview2 = findViewById(R.id.textview2);
		edittext2 = findViewById(R.id.edittext2);
		textview3 = findViewById(R.id.textview3);
		edittext3 = findViewById(R.id.edittext3);
		textview4 = findViewById(R.id.textview4);
		edittext4 = findViewById(R.id.edittext4);
		textview5 = findViewById(R.id.textview5);
		button10 = findViewById(R.id.button10);
		button11 = findViewById(R.id.button11);
		spinner1 = findViewById(R.id.spinner1);
		textview6 = findViewById(R.id.textview6);
		spinner2 = findViewById(R.id.spinner2);
		textview7 = findViewById(R.id.textview7);
		spinner3 = findViewById(R.id.spinner3);
		textview8 = findViewById(R.id.textview8);
		textview8_1 = findViewById(R.id.textview8_1);
		edittext5 = findViewById(R.id.edittext5);
		textview9 = findViewById(R.id.textview9);
		textview9_1 = findViewById(R.id.textview9_1);
		edittext6 = findViewById(R.id.edittext6);
		linear15 = findViewById(R.id.linear15);
		textview10 = findViewById(R.id.textview10);
		textview10_1 = findViewById(R.id.textview10_1);
		edittext7 = findViewById(R.id.edittext7);
		linear16 = findViewById(R.id.linear16);
		textview11 = findViewById(R.id.textview11);
		spinner4 = findViewById(R.id.spinner4);
		linear17 = findViewById(R.id.linear17);
		textview12 = findViewById(R.id.textview12);
		spinner5 = findViewById(R.id.spinner5);
		linear18 = findViewById(R.id.linear18);
		textview13 = findViewById(R.id.textview13);
		spinner6 = findViewById(R.id.spinner6);
		linear19 = findViewById(R.id.linear19);
		textview14 = findViewById(R.id.textview14);
		edittext8 = findViewById(R.id.edittext8);
		edittext9 = findViewById(R.id.edittext9);
		linear21 = findViewById(R.id.linear21);
		textview15 = findViewById(R.id.textview15);
		textview16 = findViewById(R.id.textview16);
		seekbar2 = findViewById(R.id.seekBar2);
		linear22 = findViewById(R.id.linear22);
		linear23 = findViewById(R.id.linear23);
		textview17 = findViewById(R.id.textview17);
		linear24 = findViewById(R.id.linear24);
		switch1 = findViewById(R.id.switch1);
		textview25 = findViewById(R.id.textview25);
		textviewcustomfont = findViewById(R.id.textViewcustomfont);
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		
		// Previews the selection button: a grey backdrop the size of the screen holds a light
		// frame of the target resolution, scaled to fit, with one button centred in a row.
		button11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				showMessage("Press back button to close preview");
				// The resolution comes from the saved displayres.rb, so width and height typed but
				// not yet saved are not used here. The save writes w and h as strings, which
				// parseInt reads back directly.
				HashMap<String, Object> map = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))) + "/displayres.rb"), new TypeToken<HashMap<String, Object>>(){}.getType());
				// Hides the navigation bar of the activity window while the preview is open; the
				// cancel and dismiss listeners below put back the light status bar.
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				final Dialog dialog = new Dialog(GamesettingActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				dialog.setCancelable(true);
				final LinearLayout linear1 = new LinearLayout(GamesettingActivity.this);
				final LinearLayout linear2 = new LinearLayout(GamesettingActivity.this);
				final LinearLayout linear3 = new LinearLayout(GamesettingActivity.this);
				// linear1 fills the screen and centres linear2, the frame at the target size,
				// which in turn holds linear3, the content area at the same size.
				linear1.setLayoutParams(new LinearLayout.LayoutParams(util.getDisplayWidthPixels(GamesettingActivity.this), util.getDisplayHeightPixels(GamesettingActivity.this)));
				linear1.setGravity(Gravity.CENTER);
				linear1.setBackgroundColor(0xFF888888);
				linear2.setOrientation(LinearLayout.VERTICAL);
				linear2.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(map.get("w").toString()), Integer.parseInt(map.get("h").toString())));
				// A landscape target is turned 90 degrees so it fills a portrait screen, and the
				// landscape branch of the fit below accounts for this. A portrait target stays
				// upright, as the portrait branch assumes.
				linear2.setRotation(Integer.parseInt(map.get("h").toString()) > Integer.parseInt(map.get("w").toString()) ? (float)0 : (float)90);
				linear2.setBackgroundColor(0xFFCCCCCC);
				linear3.setOrientation(LinearLayout.VERTICAL);
				linear3.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(map.get("w").toString()), Integer.parseInt(map.get("h").toString())));
				// Read live from edittext7 rather than from currentFile, in the form
				// Width;Height;TextSize;Color.
				final String selectionSize = edittext7.getText().toString();
				// Uses font.ttf from the project folder when it exists, and otherwise the font
				// bundled in the app's assets.
				Typeface selectionFont = FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/font.ttf")) ? Typeface.createFromFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/font.ttf")) : Typeface.createFromAsset(getResources().getAssets(),"fonts/googlesans.ttf");
				// spinner5 supplies the touch-up image and spinner4 the touch-down image; both are
				// decoded once and shared by every button this preview creates.
				final Bitmap selectionTouchUp = BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")))+"/Resources/Images/"+resourceListFinal.get((int)(spinner5.getSelectedItemPosition())));
				final Bitmap selectionTouchDown = BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")))+"/Resources/Images/"+resourceListFinal.get((int)(spinner4.getSelectedItemPosition())));
				final LinearLayout linear4 = new LinearLayout(GamesettingActivity.this);
				linear4.setGravity(Gravity.CENTER);
				// Weight 1 with match-parent lets linear3 divide its height evenly among however
				// many rows are added, with the button centred in each row.
				LinearLayout.LayoutParams linear4_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				linear4_param.weight = (float)1;
				linear4.setLayoutParams(linear4_param);
				final TextView selectionButton = new TextView(GamesettingActivity.this);
				selectionButton.setText("SELECTION BUTTON TEST");
				selectionButton.setBackground(new BitmapDrawable(getResources(),selectionTouchUp));
				// For example "960;75;40;#000000" gives a 960 by 75 px button with 40 px black
				// text. Fewer than four parts, a non-integer size or an unparsable colour throws
				// before the dialog is shown.
				String dividedSelectionSize[] = selectionSize.split(";");
				selectionButton.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(dividedSelectionSize[0]), Integer.parseInt(dividedSelectionSize[1])));
				selectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(dividedSelectionSize[2]));
				selectionButton.setTextColor(Color.parseColor(dividedSelectionSize[3]));
				selectionButton.setTypeface(selectionFont);
				selectionButton.setGravity(Gravity.CENTER);
				// Swaps to the touch-down image on press and back to the touch-up image on
				// release, and reports a tap only when the finger barely moved.
				selectionButton.setOnTouchListener(new View.OnTouchListener() {
					// Each listener keeps its own press point, set on ACTION_DOWN and read on
					// ACTION_UP.
					PointF DownPT = new PointF();
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()) {
							case MotionEvent.ACTION_UP : {
								float x = DownPT.x - event.getX();
								float y = DownPT.y - event.getY();
								// The tolerance is under 3 px on both axes: a press at (100,40)
								// released at (102,41) counts as a tap, while a release at
								// (105,40) does not.
								if(Math.abs(x) < 3 && Math.abs(y) < 3){
									showMessage("Selection pressed");
								}
								// The touch-up image returns on every release, whether or not it
								// counted as a tap.
								selectionButton.setBackground(new BitmapDrawable(getResources(),selectionTouchUp));
								break;
							}
							case MotionEvent.ACTION_DOWN : {
								DownPT.x = event.getX();
								DownPT.y = event.getY();
								selectionButton.setBackground(new BitmapDrawable(getResources(),selectionTouchDown));
								break;
							}
						}
						// Returning true claims the whole gesture, which is what lets ACTION_UP
						// reach this listener after ACTION_DOWN.
						return true;
					}
				});
				linear4.addView(selectionButton);
				linear3.addView(linear4);
				// Picks one scale that makes the target frame fit the screen while keeping its
				// aspect ratio; both axes use the same factor.
				int mScreenWidth = util.getDisplayWidthPixels(GamesettingActivity.this);
				int mScreenHeight = util.getDisplayHeightPixels(GamesettingActivity.this);
				int targetHeight = Integer.parseInt(map.get("h").toString());
				int targetWidth = Integer.parseInt(map.get("w").toString());
				float scaleRatio;
				// Portrait target: fit the height first, then shrink to the width if needed. For
				// example, 1080x1920 on a 720x1280 screen gives 1280/1920 ≈ 0.667, and 0.667 ×
				// 1080 = 720, which fits.
				if (targetHeight > targetWidth) {
					scaleRatio = (float) mScreenHeight / (float) targetHeight;
					if (scaleRatio * (float) targetWidth > (float) mScreenWidth) {
						scaleRatio = (float) mScreenWidth / (float) targetWidth;
					}
				} else if (targetHeight != targetWidth) {
					scaleRatio = (float) mScreenWidth / (float) targetHeight;
					if (scaleRatio * (float) targetWidth > (float) mScreenHeight) {
						scaleRatio = (float) mScreenHeight / (float) targetWidth;
					}
				} else {
					scaleRatio = (float) mScreenHeight / (float) targetHeight;
					if (scaleRatio * (float) targetWidth > (float) mScreenWidth) {
						scaleRatio = (float) mScreenWidth / (float) targetWidth;
					}
				}
				// Scaling linear2 also scales the rows inside it, around the view's default pivot
				// at its centre.
				linear2.setScaleX((float)scaleRatio);
				linear2.setScaleY((float)scaleRatio);
				linear2.addView(linear3);
				linear1.addView(linear2);
				dialog.setContentView(linear1);
				dialog.show();
				// Back cancels the dialog, which also dismisses it, so this restore and the one in
				// the dismiss listener both run; they set the same window state as
				// initializeLogic.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
							getWindow().setStatusBarColor(Color.WHITE);
						}
						// The non-short-circuit | between two booleans evaluates both comparisons
						// but gives the same result as ||.
						if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
						}
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
							getWindow().setStatusBarColor(Color.WHITE);
						}
						if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
						}
					}
				});
				// Each tap on the grey area outside the frame appends one more row with an
				// identical button, so stacked selection buttons can be previewed.
				linear1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						// This local linear5 hides the field of the same name inside this method
						// only.
						final LinearLayout linear5 = new LinearLayout(GamesettingActivity.this);
						linear5.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams linear5_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
						linear5_param.weight = (float)1;
						linear5.setLayoutParams(linear5_param);
						final TextView selectionButton2 = new TextView(GamesettingActivity.this);
						selectionButton2.setText("SELECTION BUTTON TEST");
						selectionButton2.setBackground(new BitmapDrawable(getResources(),selectionTouchUp));
						// Reuses the size string and font captured when the preview opened, so
						// every added row matches the first one.
						String dividedSelectionSize2[] = selectionSize.split(";");
						selectionButton2.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(dividedSelectionSize2[0]), Integer.parseInt(dividedSelectionSize2[1])));
						selectionButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(dividedSelectionSize2[2]));
						selectionButton2.setTextColor(Color.parseColor(dividedSelectionSize2[3]));
						selectionButton2.setTypeface(selectionFont);
						selectionButton2.setGravity(Gravity.CENTER);
						selectionButton2.setOnTouchListener(new View.OnTouchListener() {
							PointF DownPT = new PointF();
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch(event.getAction()) {
									case MotionEvent.ACTION_UP : {
										float x = DownPT.x - event.getX();
										float y = DownPT.y - event.getY();
										if(Math.abs(x) < 3 && Math.abs(y) < 3){
											showMessage("Selection pressed");
										}
										selectionButton2.setBackground(new BitmapDrawable(getResources(),selectionTouchUp));
										break;
									}
									case MotionEvent.ACTION_DOWN : {
										DownPT.x = event.getX();
										DownPT.y = event.getY();
										selectionButton2.setBackground(new BitmapDrawable(getResources(),selectionTouchDown));
										break;
									}
								}
								return true;
							}
						});
						linear5.addView(selectionButton2);
						linear3.addView(linear5);
					}
				});
			}
		});
		
		// Previews the dialog box: the same scaled frame as the selection preview, with the chosen
		// dialog background image and tinted boxes for the name and message areas.
		button10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				showMessage("Press back button to close preview");
				// The resolution is again read from the saved displayres.rb rather than from the
				// unsaved width and height fields.
				HashMap<String, Object> map2 = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))) + "/displayres.rb"), new TypeToken<HashMap<String, Object>>(){}.getType());
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				final Dialog dialog = new Dialog(GamesettingActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				dialog.setCancelable(true);
				final LinearLayout linear1_2 = new LinearLayout(GamesettingActivity.this);
				final LinearLayout linear2_2 = new LinearLayout(GamesettingActivity.this);
				final LinearLayout linear3_2 = new LinearLayout(GamesettingActivity.this);
				linear1_2.setLayoutParams(new LinearLayout.LayoutParams(util.getDisplayWidthPixels(GamesettingActivity.this), util.getDisplayHeightPixels(GamesettingActivity.this)));
				linear1_2.setGravity(Gravity.CENTER);
				linear1_2.setBackgroundColor(0xFF888888);
				linear2_2.setOrientation(LinearLayout.VERTICAL);
				linear2_2.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(map2.get("w").toString()), Integer.parseInt(map2.get("h").toString())));
				linear2_2.setRotation(Integer.parseInt(map2.get("h").toString()) > Integer.parseInt(map2.get("w").toString()) ? (float)0 : (float)90);
				linear2_2.setBackgroundColor(0xFFCCCCCC);
				linear3_2.setOrientation(LinearLayout.VERTICAL);
				linear3_2.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(map2.get("w").toString()), Integer.parseInt(map2.get("h").toString())));
				// The background image is whichever file name spinner3 currently shows.
				linear3_2.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))) + "/Resources/Images/"+resourceListFinal.get((int)(spinner3.getSelectedItemPosition())))));
				//the "linear3_2" is used as the dialog background, as in the actual game
				final TextView dialogChara = new TextView(GamesettingActivity.this);
				final TextView dialogContent = new TextView(GamesettingActivity.this);
				// Both placement strings must be present in currentFile; a missing key fails at
				// toString.
				String nameSize = currentFile.get("dialogNamePlacement").toString();
				String contentSize = currentFile.get("dialogMsgPlacement").toString();
				Typeface dialogFont;
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/font.ttf"))) {
					dialogFont = Typeface.createFromFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/font.ttf"));
				} else {
					dialogFont = Typeface.createFromAsset(getResources().getAssets(),"fonts/googlesans.ttf");
				}
				// Both strings follow X;Y;Width;Height;Center;TextSize;Color at indices 0 to 6,
				// e.g. "40;800;400;60;false;32;#FFFFFF". They are read from currentFile, where the
				// watchers of edittext5 and edittext6 keep the typed text or, for a field marked red,
				// the all-zero default, as the save does. Center is "true" for centred text;
				// anything else aligns left.
				String dividedName[] = nameSize.split(";");
				String dividedContent[] = contentSize.split(";");
				// X and Y shift each view from the place the vertical layout gives it, and they
				// accept decimal values.
				dialogChara.setTranslationX((float)Float.valueOf(dividedName[0]));
				dialogChara.setTranslationY((float)Float.valueOf(dividedName[1]));
				dialogContent.setTranslationX((float)Float.valueOf(dividedContent[0]));
				//the content view is laid out below the name view, so its Y is offset by the name height
				dialogContent.setTranslationY(Float.valueOf(dividedContent[1]) - Integer.parseInt(dividedName[3]));
				// Width and height go through parseInt, so they must be whole numbers, unlike X, Y
				// and text size.
				dialogChara.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(dividedName[2]), Integer.parseInt(dividedName[3])));
				dialogContent.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(dividedContent[2]), Integer.parseInt(dividedContent[3])));
				dialogChara.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)Float.valueOf(dividedName[5]));
				dialogContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)Float.valueOf(dividedContent[5]));
				dialogChara.setTextColor(Color.parseColor(dividedName[6]));
				dialogContent.setTextColor(Color.parseColor(dividedContent[6]));
				dialogChara.setTypeface(dialogFont);
				dialogContent.setTypeface(dialogFont);
				// Only the exact text "true" centres; "TRUE" or any other value aligns left.
				if(dividedName[4].equals("true")){
					dialogChara.setGravity(Gravity.CENTER);
				} else {
					dialogChara.setGravity(Gravity.LEFT);
				};
				if(dividedContent[4].equals("true")){
					dialogContent.setGravity(Gravity.CENTER);
				} else {
					dialogContent.setGravity(Gravity.LEFT);
				};
				dialogContent.setFocusable(false);
				dialogChara.setText("DIALOG TITLE");
				dialogContent.setText("DIALOG CONTENT");
				// The translucent red and blue fills show each box's bounds over the background
				// image.
				dialogChara.setBackgroundColor(0x77FF0000);
				dialogContent.setBackgroundColor(0x770000FF);
				// Same fit rule as the selection preview; the worked examples there apply here
				// too.
				int mScreenWidth = util.getDisplayWidthPixels(GamesettingActivity.this);
				int mScreenHeight = util.getDisplayHeightPixels(GamesettingActivity.this);
				int targetHeight = Integer.parseInt(map2.get("h").toString());
				int targetWidth = Integer.parseInt(map2.get("w").toString());
				float scaleRatio;
				if (targetHeight > targetWidth) {
					scaleRatio = (float) mScreenHeight / (float) targetHeight;
					if (scaleRatio * (float) targetWidth > (float) mScreenWidth) {
						scaleRatio = (float) mScreenWidth / (float) targetWidth;
					}
				} else if (targetHeight != targetWidth) {
					scaleRatio = (float) mScreenWidth / (float) targetHeight;
					if (scaleRatio * (float) targetWidth > (float) mScreenHeight) {
						scaleRatio = (float) mScreenHeight / (float) targetWidth;
					}
				} else {
					scaleRatio = (float) mScreenHeight / (float) targetHeight;
					if (scaleRatio * (float) targetWidth > (float) mScreenWidth) {
						scaleRatio = (float) mScreenWidth / (float) targetWidth;
					}
				}
				linear2_2.setScaleX((float)scaleRatio);
				linear2_2.setScaleY((float)scaleRatio);
				// The name view must be added before the content view, because the content's Y
				// offset subtracts the name height.
				linear3_2.addView(dialogChara);
				linear3_2.addView(dialogContent);
				linear2_2.addView(linear3_2);
				linear1_2.addView(linear2_2);
				dialog.setContentView(linear1_2);
				dialog.show();
				// Restores the light status bar exactly as the selection preview does.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
							getWindow().setStatusBarColor(Color.WHITE);
						}
						if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
						}
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
							getWindow().setStatusBarColor(Color.WHITE);
						}
						if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
						}
					}
				});
			}
		});
		
		// An empty title turns the field red and stores "none"; any other text is stored as typed.
		// This also fires when _readFile fills the field, which sets changed as well.
		edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _tex = _charSeq.toString();
				if (_tex.equals("")) {
					edittext1.setBackgroundColor(0xFFEE9191);
					currentFile.put("gameTitle", "none");
				}
				else {
					edittext1.setBackgroundColor(0xFFE0E0E0);
					currentFile.put("gameTitle", _tex);
				}
				changed = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Same pattern as the title field, for gameCreator.
		edittext2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _tex = _charSeq.toString();
				if (_tex.equals("")) {
					edittext2.setBackgroundColor(0xFFEE9191);
					currentFile.put("gameCreator", "none");
				}
				else {
					edittext2.setBackgroundColor(0xFFE0E0E0);
					currentFile.put("gameCreator", _tex);
				}
				changed = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Same pattern, for gameCreatorAddress, which is the one of these keys _readFile treats as
		// optional.
		edittext3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _tex = _charSeq.toString();
				if (_tex.equals("")) {
					edittext3.setBackgroundColor(0xFFEE9191);
					currentFile.put("gameCreatorAddress", "none");
				}
				else {
					edittext3.setBackgroundColor(0xFFE0E0E0);
					currentFile.put("gameCreatorAddress", _tex);
				}
				changed = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Same pattern, for gameAuthor.
		edittext4.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _tex = _charSeq.toString();
				if (_tex.equals("")) {
					edittext4.setBackgroundColor(0xFFEE9191);
					currentFile.put("gameAuthor", "none");
				}
				else {
					edittext4.setBackgroundColor(0xFFE0E0E0);
					currentFile.put("gameAuthor", _tex);
				}
				changed = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Text with fewer than seven ';'-separated pieces, counted by countOccurences, turns red
		// and stores a seven-field all-zero layout, so the dialog preview can still split it.
		// Trailing empty pieces are not counted: "40;800;400;60;true;32;" gives 6 and is rejected.
		edittext5.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _tex = _charSeq.toString();
				if (countOccurences(_tex, ";")<7) {
					edittext5.setBackgroundColor(0xFFEE9191);
					currentFile.put("dialogNamePlacement", "0;0;0;0;false;0;#000000");
				}
				else {
					edittext5.setBackgroundColor(0xFFE0E0E0);
					currentFile.put("dialogNamePlacement", _tex);
				}
				changed = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Same seven-field check for the message layout key.
		edittext6.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _tex = _charSeq.toString();
				if (countOccurences(_tex, ";")<7) {
					edittext6.setBackgroundColor(0xFFEE9191);
					currentFile.put("dialogMsgPlacement", "0;0;0;0;false;0;#000000");
				}
				else {
					edittext6.setBackgroundColor(0xFFE0E0E0);
					currentFile.put("dialogMsgPlacement", _tex);
				}
				changed = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Only checks for empty text; any non-empty text is stored as typed, whatever its number
		// of parts, and an empty field stores a four-field default.
		edittext7.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _tex = _charSeq.toString();
				if (_tex.equals("")) {
					edittext7.setBackgroundColor(0xFFEE9191);
					currentFile.put("selectionButtonSize", "100;100;25;#000000");
				}
				else {
					edittext7.setBackgroundColor(0xFFE0E0E0);
					currentFile.put("selectionButtonSize", _tex);
				}
				changed = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Only colours the field and marks changed; the width and height are not kept in
		// currentFile but are read from edittext8 and edittext9 when saving.
		edittext8.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _tex = _charSeq.toString();
				if (_tex.equals("")) {
					edittext8.setBackgroundColor(0xFFEE9191);
				}
				else {
					edittext8.setBackgroundColor(0xFFE0E0E0);
				}
				changed = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		edittext9.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _tex = _charSeq.toString();
				if (_tex.equals("")) {
					edittext9.setBackgroundColor(0xFFEE9191);
				}
				else {
					edittext9.setBackgroundColor(0xFFE0E0E0);
				}
				changed = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// The position indexes sceneListFinal, the same list that backs this spinner. The spinner
		// also reports its first selection after its adapter is set, which writes the key and
		// marks changed.
		spinner1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				currentFile.put("gameStartupScene",sceneListFinal.get((int)_param3));
				changed = true;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		// Same as spinner1, for the pause scene.
		spinner2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				currentFile.put("gamePauseScene",sceneListFinal.get((int)_param3));
				changed =true;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		// Stores the chosen image file name as the dialog background.
		spinner3.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				currentFile.put("gameDialogResource",resourceListFinal.get((int)_param3));
				changed = true;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		// Stores the image used while the selection button is held down.
		spinner4.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				currentFile.put("selectionButtonOnTouchDown",resourceListFinal.get((int)_param3));
				changed = true;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		// Stores the image used when the selection button is released.
		spinner5.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				currentFile.put("selectionButtonOnTouchUp",resourceListFinal.get((int)_param3));
				changed = true;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		// Maps the position onto preloadList, whose order is fixed in initializeLogic.
		spinner6.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				currentFile.put("preloadMode",preloadList.get((int)_param3));
				changed = true;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		// All three callbacks apply the current progress, so both the stored level and its label
		// follow every move of the bar.
		seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar param1)  {
				int progress=param1.getProgress();
				setLoggingProgress(progress);
				
			}
			
			@Override
			public void onProgressChanged(SeekBar param1, int param2, boolean param3)  {
				int progress=param1.getProgress();
				setLoggingProgress(progress);
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar param1)  {
				int progress=param1.getProgress();
				setLoggingProgress(progress);
				
			}
		});
		
		// Stores the switch state as the string "true" or "false", which is the form _readFile
		// compares against.
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2)  {
				if(switch1.isChecked()) {
					currentFile.put("disableErrorDialog", "true");
				} else {
					currentFile.put("disableErrorDialog", "false");
				}
			}
		});
		
		// Saves by deleting both files if they exist and writing them again from currentFile and
		// the two resolution fields.
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/gameinfo.rb"))))) {
					FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/gameinfo.rb"))));
				}
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb"))))) {
					FileUtil.deleteFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb"))));
				}
				// Writes every key in currentFile, including keys loaded from the file that this
				// screen never edits.
				FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/gameinfo.rb"))), new Gson().toJson(currentFile));
				// Width and height are saved as the raw field text, for example
				// {"w":"1080","h":"1920"}, with no check that they are numbers.
				HashMap<String, Object> map = new HashMap<>();
				map.put("w", edittext8.getText().toString());
				map.put("h", edittext9.getText().toString());
				FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb"))), new Gson().toJson(map));
				// Uses str_saved, so it shows the localized text once _setLanguage has run.
				_createSnackBar(str_saved);
				changed = false;
			}
		});
	}
	
	/**
	 * Stores the level as a string, for example 3 becomes "3" with the errors-and-warnings label.
	 * Only values from 0 to 4 change the label; any other value is stored but leaves the label as
	 * it was.
	 */
	private void setLoggingProgress(int progress) {
		currentFile.put("loggingLevel", String.valueOf(progress));
		if(progress==0) {
			textview16.setText(str_logginglevel_disable);
		} else if(progress==1) {
			textview16.setText(str_logginglevel_info);
		} else if(progress==2) {
			textview16.setText(str_logginglevel_warning);
		} else if(progress==3) {
			textview16.setText(str_logginglevel_error_warning);
		} else if(progress==4) {
			textview16.setText(str_logginglevel_full);
		}
	}
	
	/**
	 * Runs only after the permission step. The order matters: the preload names and the localized
	 * strings must exist before _readFile sets the spinners and the seek bar.
	 */
	private void initializeLogic() {
		// Clearing first keeps the list at four entries if this runs again; the order of these
		// names is the mapping between spinner6 positions and stored names.
		preloadList.clear();
		preloadList.add("AdaptivePicasso");
		preloadList.add("Adaptive");
		preloadList.add("Pulse");
		preloadList.add("Legacy");
		// Must come before _readFile, because setting the seek bar there calls setLoggingProgress,
		// which reads these label strings.
		_setLanguage();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(Color.WHITE);
		}
		// On the two Lollipop API levels, the translucent status flag is cleared and system bar
		// backgrounds are enabled.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
		_fab.setRippleColor(Color.parseColor("#EE9090"));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		// The title is wrapped in HTML so that Html.fromHtml gives it the accent colour.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>"+str_gamesetting+"</font>"));
		_readFile();
	}
	
	/**
	 * Loads every UI label from locale.rld when that file exists, and otherwise falls back to
	 * built-in English text.
	 */
	private void _setLanguage() {
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld"))) {
			// locale.rld is read as a JSON object of string keys to string values and wrapped in
			// LanguageDatabase, which then answers each lookup below.
			LanguageDatabase _database = new LanguageDatabase(new Gson().fromJson(FileUtil.readFile(this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld")), new TypeToken<HashMap<String, String>>(){}.getType()));
			str_gamesetting = _database.get("gamesetting_title");
			str_save_title = _database.get("gamesetting_save_title");
			str_save_cont = _database.get("gamesetting_save_cont");
			str_save_quit = _database.get("quit");
			str_save_snq = _database.get("save");
			str_saved = _database.get("saved");
			str_logginglevel_disable = _database.get("gamesetting_game_logginglevel_disable");
			str_logginglevel_info = _database.get("gamesetting_game_logginglevel_info");
			str_logginglevel_warning = _database.get("gamesetting_game_logginglevel_warning");
			str_logginglevel_error_warning = _database.get("gamesetting_game_logginglevel_errorwarning");
			str_logginglevel_full = _database.get("gamesetting_game_logginglevel_full");
			textview1.setText(_database.get("gamesetting_game_name"));
			textview2.setText(_database.get("gamesetting_game_creator"));
			textview3.setText(_database.get("gamesetting_game_creator_address"));
			textview4.setText(_database.get("gamesetting_game_author"));
			textview5.setText(_database.get("gamesetting_game_startup_scene"));
			textview6.setText(_database.get("gamesetting_game_pause_scene"));
			textview7.setText(_database.get("gamesetting_game_dialog_bg"));
			textview8.setText(_database.get("gamesetting_game_dialog_chara_name_layout"));
			textview8_1.setText(_database.get("gamesetting_game_dialog_chara_name_layout_desc"));
			textview9.setText(_database.get("gamesetting_game_dialog_msg_layout"));
			textview9_1.setText(_database.get("gamesetting_game_dialog_msg_layout_desc"));
			textview10.setText(_database.get("gamesetting_game_selection_layout"));
			textview10_1.setText(_database.get("gamesetting_game_selection_layout_desc"));
			textview11.setText(_database.get("gamesetting_game_selection_touchdown"));
			textview12.setText(_database.get("gamesetting_game_selection_touchup"));
			button10.setText(_database.get("gamesetting_game_preview_dialog"));
			button11.setText(_database.get("gamesetting_game_preview_selection"));
			textview13.setText(_database.get("gamesetting_game_preload_method"));
			textview14.setText(_database.get("gamesetting_game_resolution"));
			edittext8.setHint(_database.get("gamesetting_game_resolution_width"));
			edittext9.setHint(_database.get("gamesetting_game_resolution_height"));
			textview15.setText(_database.get("gamesetting_game_logginglevel"));
			textview17.setText(_database.get("gamesetting_game_disable_errordialog"));
			textview25.setText(_database.get("gamesetting_game_disable_errordialog_desc"));
			textviewcustomfont.setText(_database.get("gamesetting_customfont_inst"));
		}
		else {
			// English defaults, covering the same labels and strings as the localized branch.
			str_gamesetting = "Game Setting";
			str_save_title = "Save the changes?";
			str_save_cont = "Changes recently made aren't saved. Please press Back button to keep editing.";
			str_save_quit = "Exit";
			str_save_snq = "Save";
			str_saved = "Saved.";
			str_logginglevel_disable = "Disable logging";
			str_logginglevel_info = "Informations only";
			str_logginglevel_warning = "Warnings only";
			str_logginglevel_error_warning = "Errors and Warnings";
			str_logginglevel_full = "All";
			textview1.setText("Game name");
			textview2.setText("Game creator");
			textview3.setText("Game creator's email address");
			textview4.setText("Game story's author");
			textview5.setText("Game startup scene");
			textview6.setText("Pause scene");
			textview7.setText("Dialog background image");
			textview8.setText("Dialog character name layout");
			textview8_1.setText("Separate by ;\n  X\n  Y\n  Width\n  Height\n true=Align text center, false=Align text left-top\n  Text size\n  Text color(#000000)");
			textview9.setText("Dialog message layout");
			textview9_1.setText("Separate by ;\n  X\n  Y\n  Width\n  Height\n true=Align text center, false=Align text left-top\n  Text size\n  Text color(#000000)");
			textview10.setText("Selection button");
			textview10_1.setText("Separate by ;\n  Width\n  Height\n Text size\n  Text color(#000000)");
			textview11.setText("When Selection button press down");
			textview12.setText("When Selection button press up");
			button10.setText("Preview Dialog Layout");
			button11.setText("Preview Selection Button Layout");
			textview13.setText("Resource Preloading Method");
			textview14.setText("Resolution");
			edittext8.setHint("Width");
			edittext9.setHint("Height");
			textview15.setText("Logging Level");
			textview17.setText("DISABLE ALL ERROR DIALOGS");
			textview25.setText("Use this feature if you don't want to show error dialog on exported APK. Scene error may crash the app, and script error will stop the script. Disable it when you think the game contains ZERO errors and bugs.");
			textviewcustomfont.setText("To use custom font, replace the font.ttf at your project folder to desired ttf file.");
		}
	}
	
	/**
	 * Only forwards to the superclass; no result is handled here.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Shows a save, exit or stay prompt only while changed is set; otherwise back behaves
	 * normally.
	 */
	@Override
	public void onBackPressed() {
		if(changed) {
			ExitWarningDialog = new AlertDialog.Builder(GamesettingActivity.this);
			ExitWarningDialog.setTitle(str_save_title);
			ExitWarningDialog.setMessage(str_save_cont);
			ExitWarningDialog.setPositiveButton(str_save_snq, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface _dialog, int _which) {
					// performClick runs the save listener synchronously, so both files are written
					// before finish.
					_fab.performClick();
					finish();
				}
			});
			ExitWarningDialog.setNegativeButton(str_save_quit, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface _dialog, int _which) {
					finish();
				}
			});
			ExitWarningDialog.setIcon(R.drawable.ic_error_black);
			// Closing the prompt without choosing a button keeps the editor open, as the
			// str_save_cont message tells the user.
			ExitWarningDialog.create().show();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Anchors the snackbar to the first child of the content frame, which is the root of this
	 * activity's layout.
	 */
	private void _createSnackBar(final String _message) {
		final Snackbar _snackbar = Snackbar.make(((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)), _message,Snackbar.LENGTH_LONG);
		// The OK action has no handler of its own; tapping it only dismisses the snackbar.
		_snackbar.setAction("OK", new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		_snackbar.show();
	}
	
	/**
	 * Fills the form from disk. currentFile is assigned first because every setText below runs a
	 * watcher that writes back into it.
	 */
	private void _readFile() {
		HashMap<String, Object> map = new HashMap<>();
		// gameinfo.rb must parse to a JSON object containing gameTitle, gameCreator, gameAuthor,
		// both placement strings, gameStartupScene and gamePauseScene; a missing one fails at
		// toString below.
		currentFile = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/gameinfo.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
		map = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
		// Each setText here runs the matching watcher, which rewrites the same key and sets
		// changed.
		edittext1.setText(currentFile.get("gameTitle").toString());
		edittext2.setText(currentFile.get("gameCreator").toString());
		if (currentFile.containsKey("gameCreatorAddress")) {
			edittext3.setText(currentFile.get("gameCreatorAddress").toString());
		} else {
			edittext3.setText("");
		}
		edittext4.setText(currentFile.get("gameAuthor").toString());
		edittext5.setText(currentFile.get("dialogNamePlacement").toString());
		edittext6.setText(currentFile.get("dialogMsgPlacement").toString());
		// Files without selection button settings get defaults here, before edittext7 and the
		// spinners read them.
		if (currentFile.get("selectionButtonSize") == null) {
			currentFile.put("selectionButtonSize", "960;75;40;#000000");
		}
		edittext7.setText(currentFile.get("selectionButtonSize").toString());
		if (currentFile.get("selectionButtonOnTouchDown") == null) {
			currentFile.put("selectionButtonOnTouchDown", "buttondown.png");
		}
		if (currentFile.get("selectionButtonOnTouchUp") == null) {
			currentFile.put("selectionButtonOnTouchUp", "buttonup.png");
		}
		// FileUtil.listDir fills the two path lists from the Scenes and Resources/Images folders.
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/"))), sceneList1);
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/"))), resourceList);
		
		scanAddScene = 0;
		// -1 marks that no scene file name matched the saved startup scene.
		currentStartUpScene = -1;
		for(int _repeat51 = 0; _repeat51 < (int)(sceneList1.size()); _repeat51++) {
			// Inserts at the cursor, which runs in step with the index into sceneList1, so names
			// keep the folder listing's order.
			sceneListFinal.add((int)(scanAddScene), Uri.parse(sceneList1.get((int)(scanAddScene))).getLastPathSegment());
			if(Uri.parse(sceneList1.get((int)(scanAddScene))).getLastPathSegment().equals(currentFile.get("gameStartupScene").toString())) {
				currentStartUpScene = scanAddScene;
			}
			scanAddScene++;
		}
		spinner1.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, R.id.text, sceneListFinal));
		// With no match, the spinner keeps its default first item, and its listener then stores
		// that scene.
		if (currentStartUpScene != -1) {
			spinner1.setSelection((int)(currentStartUpScene));
		}
		
		scanAddScene = 0;
		currentPauseScene = -1;
		// Only looks up the pause scene's position; it reuses the names that the first loop put
		// into sceneListFinal.
		for(int _repeat54 = 0; _repeat54 < (int)(sceneList1.size()); _repeat54++) {
			if(Uri.parse(sceneList1.get((int)(scanAddScene))).getLastPathSegment().equals(currentFile.get("gamePauseScene").toString())) {
				currentPauseScene = scanAddScene;
			}
			scanAddScene++;
		}
		spinner2.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, R.id.text, sceneListFinal));
		if (currentPauseScene != -1) {
			spinner2.setSelection((int)(currentPauseScene));
		}
		
		// Reduces each image path to its file name, which is the form stored in gameinfo.rb.
		for(int _repeat57 = 0; _repeat57 < (int)(resourceList.size()); _repeat57++) {
			resourceListFinal.add(Uri.parse(resourceList.get(_repeat57)).getLastPathSegment());
		}
		spinner3.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, R.id.text, resourceListFinal));
		// A missing key makes toString throw, and the empty catch leaves the spinner at its
		// default; indexOf gives -1 when the stored name is not among the listed images.
		try {
			spinner3.setSelection(resourceListFinal.indexOf(currentFile.get("gameDialogResource").toString()));
		} catch (Exception _err) {
			
		}
		
		spinner4.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, R.id.text, resourceListFinal));
		try {
			spinner4.setSelection(resourceListFinal.indexOf(currentFile.get("selectionButtonOnTouchDown").toString()));
		} catch (Exception _err) {
			
		}
		
		spinner5.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, R.id.text, resourceListFinal));
		try {
			spinner5.setSelection(resourceListFinal.indexOf(currentFile.get("selectionButtonOnTouchUp").toString()));
		} catch (Exception _err) {
			
		}
		
		// Stored preload names are looked up in the fixed preloadList order.
		spinner6.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, R.id.text, preloadList));
		try {
			spinner6.setSelection(preloadList.indexOf(currentFile.get("preloadMode").toString()));
		} catch (Exception _err) {
			
		}
		
		// displayres.rb must contain both w and h.
		edittext8.setText(map.get("w").toString());
		edittext9.setText(map.get("h").toString());
		// loggingLevel is optional and must be an integer string, which is the form
		// setLoggingProgress writes.
		if (currentFile.containsKey("loggingLevel")) {
			seekbar2.setProgress(Integer.parseInt(currentFile.get("loggingLevel").toString()));
		}
		if (currentFile.containsKey("disableErrorDialog")) {
			// Only the exact string "true" turns the switch on; otherwise it keeps its default
			// state from the layout.
			if(currentFile.get("disableErrorDialog").equals("true")) {
				switch1.setChecked(true);
			}
		}
	}
	
	/**
	 * Short toast, used for the preview hints and for taps in the selection preview.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(this, _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the view's left edge in window coordinates; getLocationY below returns the top edge
	 * the same way.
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
	 * Returns a value in the inclusive range from _min to _max, for example 2 to 5 gives one of 2,
	 * 3, 4 or 5. Random.nextInt throws when _max - _min + 1 is not positive.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	/**
	 * Collects the positions marked checked in the list's sparse array, in key order, as doubles;
	 * unchecked entries still held in the array are skipped.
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
	 * Converts dp to pixels using the screen density, for example 16 dp at density 2.0 gives 32
	 * px.
	 */
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Reads the current display metrics each call, so the value follows rotation; the height
	 * method below works the same way.
	 */
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
