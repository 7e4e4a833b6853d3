/*
 * Edits the export settings and colour set of the project whose folder name sits under key
 * "currentProject" in the "currentProject" preferences. The export settings are the app name,
 * package name, version name and code, and two true/false flags. onCreate binds views and
 * listeners through initialize, then runs initializeLogic, either at once or after the storage
 * permission prompt. initializeLogic reads exportsetting.rb into ExportSetting, or writes the
 * sample defaults when the file is absent, and then reads colorinfo.rb into colorMap. Text
 * watchers and the colour dialog update the two maps in memory. The floating button writes both
 * maps back as JSON, and the back-press dialog can trigger that button with saveExit set so the
 * activity also closes.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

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

public class AppSettingActivity extends AppCompatActivity {
	
	/**
	 * Request code passed to startActivityForResult by the icon click and matched in
	 * onActivityResult's switch.
	 */
	public final int REQ_CD_IMAGEPICKER = 101;
	
	/**
	 * Default settings filled by _setSampleExport; written to disk only when the project has no
	 * exportsetting.rb yet.
	 */
	private HashMap<String, Object> sampleExportSetting = new HashMap<>();
	/**
	 * Live settings map: replaced wholesale by the parsed file in initializeLogic, then updated by
	 * the watchers and switches, and serialized by the floating button.
	 */
	private HashMap<String, Object> ExportSetting = new HashMap<>();
	/**
	 * Set only by the Save choice of the back-press dialog; the floating button's handler checks
	 * it after writing and finishes the activity when true.
	 */
	private boolean saveExit = false;
	/**
	 * Output of _CheckPackage, read by the package-name watcher right after each call.
	 */
	private boolean isPackageNameInvalid = false;
	/**
	 * Index into checkPackageChar kept as a double and cast to int on use; it advances in step
	 * with the loop counter in _CheckPackage.
	 */
	private double scanPackageChar = 0;
	/**
	 * Working copy of the package name from which _CheckPackage strips allowed characters;
	 * whatever remains decides validity.
	 */
	private String tempScanPackageChar = "";
	/**
	 * Path of the first picked image, decoded again at full size for the icon background preview.
	 */
	private String temp_pickedfilepath = "";
	/**
	 * Colour key to "#rrggbb" string, loaded from colorinfo.rb by _loadColor, changed by the
	 * colour dialog's save button and written by the floating button.
	 */
	private HashMap<String, Object> colorMap = new HashMap<>();
	/**
	 * Copies of the five displayed colours that feed Color.parseColor for the preview swatches;
	 * reset by _loadColor and _refreshColor.
	 */
	private String temp_projectColor = "";
	private String temp_primaryColor = "";
	private String temp_dprimaryColor = "";
	private String temp_controlnColor = "";
	private String temp_controlhColor = "";
	/**
	 * Last hex string produced by _getColor; the colour dialog's save button stores it under the
	 * edited key.
	 */
	private String temp_hexcolor = "";
	
	private ArrayList<String> dummy = new ArrayList<>();
	/**
	 * Characters allowed in a package name, filled once in initializeLogic and consumed by
	 * _CheckPackage.
	 */
	private ArrayList<String> checkPackageChar = new ArrayList<>();
	
	/**
	 * A single builder reused on every back press; onBackPressed sets its title, message and
	 * buttons again each time before showing it.
	 */
	private AlertDialog.Builder SaveWarningDialog;
	/**
	 * Image content request configured in initialize; because multiple selection is allowed,
	 * results may arrive as ClipData.
	 */
	private Intent ImagePicker = new Intent(Intent.ACTION_GET_CONTENT);
	private LinearLayout linear11;
	
	private Toolbar _toolbar;
	private FloatingActionButton _fab;
	private ScrollView vscroll1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private LinearLayout linear17;
	private LinearLayout linear8;
	private LinearLayout linear9;
	private LinearLayout linear22;
	private LinearLayout r_linear;
	private LinearLayout linear35;
	private LinearLayout linear36;
	private LinearLayout linear37;
	private LinearLayout linear38;
	private LinearLayout linear13;
	private LinearLayout linear14;
	private LinearLayout lineariconprev;
	private ImageView imageview1;
	private TextView textview1;
	private EditText edittext1;
	private TextView textview2;
	private EditText edittext2;
	private TextView textview3;
	private EditText edittext3;
	private TextView textview10;
	private EditText edittext4;
	
	private TextView textview4;
	private TextView textview5;
	private LinearLayout linear12;
	private Switch switch1;
	private ImageView imageview6;
	private TextView textview6;
	private ImageView imageview8;
	private TextView textview13;
	private ImageView project_prev;
	private TextView r_title;
	private TextView r_value;
	private ImageView r_edit;
	private ImageView primary_prev;
	private TextView textview30;
	private TextView textview31;
	private ImageView imageview11;
	private ImageView pdark_prev;
	private TextView textview32;
	private TextView textview33;
	private ImageView imageview13;
	private ImageView controln_prev;
	private TextView textview34;
	private TextView textview35;
	private ImageView imageview15;
	private ImageView controlh_prev;
	private TextView textview36;
	private TextView textview37;
	private ImageView imageview17;
	private ImageView imageview7;
	private TextView textview7;
	private LinearLayout linear15;
	private TextView textview8;
	private TextView textview9;
	private LinearLayout linear16;
	private Switch switch2;
	
	/**
	 * Its "currentProject" string is the project folder name used in every file path here; the
	 * lookups default to an empty string.
	 */
	private SharedPreferences currentProject;
	
	/**
	 * Labels and messages filled by setLanguage, from the locale file or from the English
	 * fallbacks.
	 */
	private String str_appname_title = "";
	private String str_appname_hint = "";
	private String str_packagename_title = "";
	private String str_packagename_hint = "";
	private String str_appvername_title = "";
	private String str_appvername_hint = "";
	private String str_appvercode_title = "";
	private String str_appvercode_hint = "";
	private String str_agreeexport_title = "";
	private String str_agreeexport_hint = "";
	private String str_warn_signing = "";
	private String str_color_title = "";
	private String str_color_projectcolor = "";
	private String str_color_primarycolor = "";
	private String str_color_darkprimarycolor = "";
	private String str_color_controlnormalcolor = "";
	private String str_color_controlhighlightcolor = "";
	private String str_exportoption_created = "";
	private String str_multiplefiles = "";
	private String str_savewarn_title = "";
	private String str_savewarn_cont = "";
	private String str_savewarn_save = "";
	private String str_savewarn_nosave = "";
	private String str_cancel = "";
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// The views must be bound before the permission check, because initializeLogic, reached
		// from either branch, writes into them.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.app_setting);
		initialize(_savedInstanceState);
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
		// Setup continues once the storage prompt from onCreate answers; _grantResults is not
		// consulted here.
		if (_requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds every view, sets up the toolbar, the picker intent and the dialog builder, and
	 * attaches all listeners. It does not read files; that waits for initializeLogic.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar's up arrow goes through onBackPressed, so it also raises the save dialog.
		_toolbar.setNavigationOnClickListener(v -> onBackPressed());
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		linear17 = (LinearLayout) findViewById(R.id.linear17);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		linear22 = (LinearLayout) findViewById(R.id.linear22);
		r_linear = (LinearLayout) findViewById(R.id.r_linear);
		linear35 = (LinearLayout) findViewById(R.id.linear35);
		linear36 = (LinearLayout) findViewById(R.id.linear36);
		linear37 = (LinearLayout) findViewById(R.id.linear37);
		linear38 = (LinearLayout) findViewById(R.id.linear38);
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		linear14 = (LinearLayout) findViewById(R.id.linear14);
		lineariconprev = (LinearLayout) findViewById(R.id.lineariconprev);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		textview2 = (TextView) findViewById(R.id.textview2);
		edittext2 = (EditText) findViewById(R.id.edittext2);
		textview3 = (TextView) findViewById(R.id.textview3);
		edittext3 = (EditText) findViewById(R.id.edittext3);
		textview10 = (TextView) findViewById(R.id.textview10);
		edittext4 = (EditText) findViewById(R.id.edittext4);
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		linear12 = (LinearLayout) findViewById(R.id.linear12);
		switch1 = (Switch) findViewById(R.id.switch1);
		imageview6 = (ImageView) findViewById(R.id.imageview6);
		textview6 = (TextView) findViewById(R.id.textview6);
		imageview8 = (ImageView) findViewById(R.id.imageview8);
		textview13 = (TextView) findViewById(R.id.textview13);
		project_prev = (ImageView) findViewById(R.id.project_prev);
		r_title = (TextView) findViewById(R.id.r_title);
		r_value = (TextView) findViewById(R.id.r_value);
		r_edit = (ImageView) findViewById(R.id.r_edit);
		primary_prev = (ImageView) findViewById(R.id.primary_prev);
		textview30 = (TextView) findViewById(R.id.textview30);
		textview31 = (TextView) findViewById(R.id.textview31);
		imageview11 = (ImageView) findViewById(R.id.imageview11);
		pdark_prev = (ImageView) findViewById(R.id.pdark_prev);
		textview32 = (TextView) findViewById(R.id.textview32);
		textview33 = (TextView) findViewById(R.id.textview33);
		imageview13 = (ImageView) findViewById(R.id.imageview13);
		controln_prev = (ImageView) findViewById(R.id.controln_prev);
		textview34 = (TextView) findViewById(R.id.textview34);
		textview35 = (TextView) findViewById(R.id.textview35);
		imageview15 = (ImageView) findViewById(R.id.imageview15);
		controlh_prev = (ImageView) findViewById(R.id.controlh_prev);
		textview36 = (TextView) findViewById(R.id.textview36);
		textview37 = (TextView) findViewById(R.id.textview37);
		imageview17 = (ImageView) findViewById(R.id.imageview17);
		imageview7 = (ImageView) findViewById(R.id.imageview7);
		textview7 = (TextView) findViewById(R.id.textview7);
		linear15 = (LinearLayout) findViewById(R.id.linear15);
		textview8 = (TextView) findViewById(R.id.textview8);
		textview9 = (TextView) findViewById(R.id.textview9);
		linear16 = (LinearLayout) findViewById(R.id.linear16);
		switch2 = (Switch) findViewById(R.id.switch2);
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		ImagePicker.setType("image/*");
		// With multiple selection allowed, onActivityResult reads ClipData when present and keeps
		// only the first item.
		ImagePicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		SaveWarningDialog = new AlertDialog.Builder(this);
		
		imageview1.setOnClickListener(_view -> {
			startActivityForResult(ImagePicker, REQ_CD_IMAGEPICKER);
		});
		
		// An empty name only turns the field red and keeps the last stored appName. Any other text
		// is stored and shown, wrapped in a font tag, as the toolbar title.
		edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String str = _charSeq.toString();
				if (str.equals("")) {
					edittext1.setBackgroundColor(0xffEE9191);
				}
				else {
					ExportSetting.put("appName", str);
					edittext1.setBackgroundColor(0xffe0e0e0);
					getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>" + str + "</font>"));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _charSeq) {
				
			}
		});
		
		// Package-name checks run in order: not empty, contains a dot, does not end or start with
		// a dot, matches the regex, and passes _CheckPackage. Only text that passes them all is
		// stored; otherwise the field turns red and the previous packageName stays in the map.
		edittext2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String str = _charSeq.toString();
				if (str.equals("")) {
					edittext2.setBackgroundColor(0xffEE9191);
				}
				else {
					if (str.contains(".")) {
						if (str.endsWith(".")) {
							edittext2.setBackgroundColor(0xffEE9191);
						}
						else {
							if (str.startsWith(".")) {
								edittext2.setBackgroundColor(0xffEE9191);
							}
							else {
								// The pattern needs a lowercase first letter, at least one dot
								// segment and a final character after that segment. For example,
								// "com.game" matches as c, om, .gam, e, while "a.b" fails because
								// the dot segment and the final character each need one character
								// and only "b" follows the dot.
								if (str.matches("^[a-z][a-z0-9_]*(\\.[a-z0-9_]+)+[0-9a-z_]$")) {
									_CheckPackage(str);
									if (isPackageNameInvalid == true) {
										edittext2.setBackgroundColor(0xffEE9191);
									}
									else {
										ExportSetting.put("packageName", str);
										edittext2.setBackgroundColor(0xffe0e0e0);
									}
								}
								else {
									edittext2.setBackgroundColor(0xffEE9191);
								}
							}
						}
					}
					else {
						edittext2.setBackgroundColor(0xffEE9191);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _charSeq) {
				
			}
		});
		
		// Version name is rejected only when empty or ending in a dot. For example, "1." turns red
		// while "1.0" is stored as a string.
		edittext3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String str = _charSeq.toString();
				if (str.equals("")) {
					edittext3.setBackgroundColor(0xffEE9191);
				}
				else {
					if (str.endsWith(".")) {
						edittext3.setBackgroundColor(0xffEE9191);
					}
					else {
						edittext3.setBackgroundColor(0xffe0e0e0);
						ExportSetting.put("appVersionName", str);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _charSeq) {
				
			}
		});
		
		// Version code is checked only for emptiness; any non-empty text, digits or not, is stored
		// as a string.
		edittext4.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String str = _charSeq.toString();
				if (str.equals("")) {
					edittext4.setBackgroundColor(0xffEE9191);
				}
				else {
					edittext4.setBackgroundColor(0xffe0e0e0);
					ExportSetting.put("appVersionCode", str);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _charSeq) {
				
			}
		});
		
		// Flags are kept as the strings "true" and "false", matching the string comparison
		// initializeLogic uses when it restores the switches.
		switch1.setOnCheckedChangeListener((_param1, _param2) -> {
			boolean _isChecked = _param2;
			if (_isChecked) {
				ExportSetting.put("agreeLicense", "true");
			}
			else {
				ExportSetting.put("agreeLicense", "false");
			}
		});
		
		// Each edit icon opens the same colour dialog, keyed by the colorMap entry it edits.
		r_edit.setOnClickListener(_view -> {
			_editColor("colorProject");
		});
		
		imageview11.setOnClickListener(_view -> {
			_editColor("colorPrimary");
		});
		
		imageview13.setOnClickListener(_view -> {
			_editColor("colorPrimaryDark");
		});
		
		imageview15.setOnClickListener(_view -> {
			_editColor("colorControlNormal");
		});
		
		imageview17.setOnClickListener(_view -> {
			_editColor("colorControlHighlight");
		});
		
		switch2.setOnCheckedChangeListener((_param1, _param2) -> {
			boolean _isChecked = _param2;
			if (_isChecked) {
				ExportSetting.put("encryptGameFile", "true");
			}
			else {
				ExportSetting.put("encryptGameFile", "false");
			}
		});
		
		// Saving reads every field again rather than trusting the watcher updates, so the files
		// hold exactly what is on screen, including text a watcher marked red.
		_fab.setOnClickListener(_view -> {
			ExportSetting.put("appName", edittext1.getText().toString());
			ExportSetting.put("packageName", edittext2.getText().toString());
			ExportSetting.put("appVersionName", edittext3.getText().toString());
			ExportSetting.put("appVersionCode", edittext4.getText().toString());
			if (switch1.isChecked()) {
				ExportSetting.put("agreeLicense", "true");
			}
			else {
				ExportSetting.put("agreeLicense", "false");
			}
			if (switch2.isChecked()) {
				ExportSetting.put("encryptGameFile", "true");
			}
			else {
				ExportSetting.put("encryptGameFile", "false");
			}
			// Both maps are serialized with Gson into the project folder, which is the external
			// storage root, then the fixed Projects directory, then the project name from
			// preferences.
			FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/exportsetting.rb"))), new Gson().toJson(ExportSetting));
			FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/colorinfo.rb"))), new Gson().toJson(colorMap));
			util.showMessage(getApplicationContext(), "Success.");
			// This is true only after the back-press dialog's Save choice; a direct tap on the
			// button keeps the activity open.
			if (saveExit) {
				finish();
			}
		});
	}
	
	/**
	 * Styles the window, fills the allowed-character list, loads labels and defaults, then loads
	 * or creates the export settings and finally the colours. The setText calls here fire the text
	 * watchers, which copy valid field values into ExportSetting.
	 */
	private void initializeLogic() {
		// From Android M on, the status bar is white and its icons are dark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		// The single | evaluates both comparisons, which gives the same result as ||. This branch
		// applies only on API 21 and 22.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffffffff));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
		_fab.setRippleColor(Color.parseColor("#EE9090"));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		// The list gets 64 entries in all: ten digits, the dot, the underscore, 26 lowercase and
		// 26 uppercase letters.
		checkPackageChar.add("1");
		checkPackageChar.add("2");
		checkPackageChar.add("3");
		checkPackageChar.add("4");
		checkPackageChar.add("5");
		checkPackageChar.add("6");
		checkPackageChar.add("7");
		checkPackageChar.add("8");
		checkPackageChar.add("9");
		checkPackageChar.add("0");
		checkPackageChar.add(".");
		checkPackageChar.add("_");
		checkPackageChar.add("a");
		checkPackageChar.add("b");
		checkPackageChar.add("c");
		checkPackageChar.add("d");
		checkPackageChar.add("e");
		checkPackageChar.add("f");
		checkPackageChar.add("g");
		checkPackageChar.add("h");
		checkPackageChar.add("i");
		checkPackageChar.add("j");
		checkPackageChar.add("k");
		checkPackageChar.add("l");
		checkPackageChar.add("m");
		checkPackageChar.add("n");
		checkPackageChar.add("o");
		checkPackageChar.add("p");
		checkPackageChar.add("q");
		checkPackageChar.add("r");
		checkPackageChar.add("s");
		checkPackageChar.add("t");
		checkPackageChar.add("u");
		checkPackageChar.add("v");
		checkPackageChar.add("w");
		checkPackageChar.add("x");
		checkPackageChar.add("y");
		checkPackageChar.add("z");
		checkPackageChar.add("A");
		checkPackageChar.add("B");
		checkPackageChar.add("C");
		checkPackageChar.add("D");
		checkPackageChar.add("E");
		checkPackageChar.add("F");
		checkPackageChar.add("G");
		checkPackageChar.add("H");
		checkPackageChar.add("I");
		checkPackageChar.add("J");
		checkPackageChar.add("K");
		checkPackageChar.add("L");
		checkPackageChar.add("M");
		checkPackageChar.add("N");
		checkPackageChar.add("O");
		checkPackageChar.add("P");
		checkPackageChar.add("Q");
		checkPackageChar.add("R");
		checkPackageChar.add("S");
		checkPackageChar.add("T");
		checkPackageChar.add("U");
		checkPackageChar.add("V");
		checkPackageChar.add("W");
		checkPackageChar.add("X");
		checkPackageChar.add("Y");
		checkPackageChar.add("Z");
		// The strings come first: the toast below, on first open, shows str_exportoption_created.
		setLanguage();
		// The defaults must exist before the existence check, because the else branch writes them
		// and fills the fields from them.
		_setSampleExport();
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/exportsetting.rb"))))) {
			// Gson parses the file into a map. The six keys read below must all be present, since
			// each value is dereferenced with toString.
			ExportSetting = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/exportsetting.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
			edittext1.setText(ExportSetting.get("appName").toString());
			edittext2.setText(ExportSetting.get("packageName").toString());
			edittext3.setText(ExportSetting.get("appVersionName").toString());
			edittext4.setText(ExportSetting.get("appVersionCode").toString());
			// A switch is on only when its stored value is exactly the string "true".
			switch1.setChecked(ExportSetting.get("agreeLicense").toString().equals("true"));
			switch2.setChecked(ExportSetting.get("encryptGameFile").toString().equals("true"));
			// The icon preview loads the project's saved icon.png, decoded with a 1024 by 1024
			// bound, or shows the add placeholder when no icon exists.
			if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/icon.png"))))) {
				imageview1.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/icon.png"))), 1024, 1024));
			}
			else {
				imageview1.setImageResource(R.drawable.ic_add_black);
			}
		}
		else {
			// On first open the sample file is written and announced. Filling the fields then
			// fires the watchers, which put the sample values into the still-empty ExportSetting.
			FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/exportsetting.rb"))), new Gson().toJson(sampleExportSetting));
			util.showMessage(getApplicationContext(), str_exportoption_created);
			edittext1.setText(sampleExportSetting.get("appName").toString());
			edittext2.setText(sampleExportSetting.get("packageName").toString());
			edittext3.setText(sampleExportSetting.get("appVersionName").toString());
			edittext4.setText(sampleExportSetting.get("appVersionCode").toString());
			switch1.setChecked(sampleExportSetting.get("agreeLicense").toString().equals("true"));
			switch2.setChecked(sampleExportSetting.get("encryptGameFile").toString().equals("true"));
		}
		// Sets the title again because a watcher sets it only for non-empty text.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>" + edittext1.getText().toString() + "</font>"));
		// Colours load last and need colorinfo.rb to exist with all five display keys in a format
		// Color.parseColor accepts.
		_loadColor();
	}
	
	/**
	 * Handles the picked icon: copies the first image, makes a 512-pixel square project icon from
	 * it and shows it as a preview.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_IMAGEPICKER:
			if (_resultCode == Activity.RESULT_OK) {
				// Paths come from each ClipData item when several images are returned, or from
				// getData for a single image; FileUtil turns each Uri into a file path.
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
				// Several picks only raise a toast; processing continues with the first path.
				if (_filePath.size() > 1) {
					util.showMessage(getApplicationContext(), str_multiplefiles);
				}
				// The pick is first copied to temp/<project>/icon.png. It is then resized to a
				// 512-pixel square and saved as Projects/<project>/icon.png, the file
				// initializeLogic loads next time.
				FileUtil.copyFile(getApplicationContext(), _filePath.get((int)(0)), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/".concat(currentProject.getString("currentProject", "").concat("/icon.png"))));
				FileUtil.resizeBitmapFileToSquare(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/".concat(currentProject.getString("currentProject", "").concat("/icon.png"))), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/icon.png"))), 512);
				
				temp_pickedfilepath = _filePath.get((int)(0));
				imageview1.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_filePath.get((int)(0)), 512, 512));
				// The image view keeps its click target but turns fully transparent, so the
				// visible preview is the container background set below.
				imageview1.setAlpha((float)(0));
				Bitmap bitmap = BitmapFactory.decodeFile(temp_pickedfilepath);
				// setBackground exists only from API 16; older devices use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {lineariconprev.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));} else {
					lineariconprev.setBackground(new BitmapDrawable(getResources(), bitmap));
				}
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Shows the save prompt on every back press. Save sets saveExit and taps the floating button,
	 * which writes both files and finishes. Ignore finishes without writing, and Cancel only
	 * closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		SaveWarningDialog.setTitle(str_savewarn_title);
		SaveWarningDialog.setMessage(str_savewarn_cont);
		SaveWarningDialog.setPositiveButton(str_savewarn_save, (_dialog, _which) -> {
			saveExit = true;
			_fab.performClick();
		});
		SaveWarningDialog.setNegativeButton(str_savewarn_nosave, (_dialog, _which) -> {
			finish();
		});
		SaveWarningDialog.setNeutralButton(str_cancel, (_dialog, _which) -> {
			
		});
		SaveWarningDialog.setIcon(R.drawable.ic_error_black);
		SaveWarningDialog.create().show();
	}
	
	/**
	 * The default app name is the project folder name from preferences; every value is a string,
	 * flags included.
	 */
	private void _setSampleExport() {
		sampleExportSetting.put("appName", currentProject.getString("currentProject", ""));
		sampleExportSetting.put("packageName", "company.yourgame");
		sampleExportSetting.put("appVersionName", "1.0");
		sampleExportSetting.put("appVersionCode", "1");
		sampleExportSetting.put("agreeLicense", "false");
		sampleExportSetting.put("encryptGameFile", "false");
	}
	
	
	// Strips every allowed character; anything left over marks the package name invalid.
	private void _CheckPackage(final String _character) {
		// Each pass removes every occurrence of one allowed character. For example, "com.game"
		// shrinks to "" and is valid, while "com.g-me" leaves "-" and is invalid.
		scanPackageChar = (double)(0);
		tempScanPackageChar = _character;
		for(int _repeat14 = 0; _repeat14 < (int)(checkPackageChar.size()); _repeat14++) {
			tempScanPackageChar = tempScanPackageChar.replace(checkPackageChar.get((int)(scanPackageChar)), "");
			scanPackageChar++;
		}
		if (tempScanPackageChar.length() > 0) {
			isPackageNameInvalid = true;
		}
		else {
			isPackageNameInvalid = false;
		}
	}
	
	
	/**
	 * Reads colorinfo.rb, then shows each colour as text and as a swatch. A missing key or a
	 * string Color.parseColor cannot read throws here.
	 */
	private void _loadColor() {
		colorMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/colorinfo.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
		temp_projectColor = colorMap.get("colorProject").toString();
		temp_primaryColor = colorMap.get("colorPrimary").toString();
		temp_dprimaryColor = colorMap.get("colorPrimaryDark").toString();
		temp_controlnColor = colorMap.get("colorControlNormal").toString();
		temp_controlhColor = colorMap.get("colorControlHighlight").toString();
		r_value.setText(colorMap.get("colorProject").toString());
		textview31.setText(colorMap.get("colorPrimary").toString());
		textview33.setText(colorMap.get("colorPrimaryDark").toString());
		textview35.setText(colorMap.get("colorControlNormal").toString());
		textview37.setText(colorMap.get("colorControlHighlight").toString());
		project_prev.setBackgroundColor(Color.parseColor(temp_projectColor));
		primary_prev.setBackgroundColor(Color.parseColor(temp_primaryColor));
		pdark_prev.setBackgroundColor(Color.parseColor(temp_dprimaryColor));
		controln_prev.setBackgroundColor(Color.parseColor(temp_controlnColor));
		controlh_prev.setBackgroundColor(Color.parseColor(temp_controlhColor));
	}
	
	
	/**
	 * Opens an RGB slider dialog for one colorMap key. The bars start at the key's current colour;
	 * for example, "#ee9191" puts them at red 238, green 145, blue 145.
	 */
	private void _editColor(final String _which) {
		AlertDialog cDialog = new AlertDialog.Builder(AppSettingActivity.this).create();
		View colorDialogView = getLayoutInflater().inflate(R.layout.colorpickerview, null);
		cDialog.setView(colorDialogView);
		
		final SeekBar rs = (SeekBar) colorDialogView.findViewById(R.id.seekbar1);
		final SeekBar gs = (SeekBar) colorDialogView.findViewById(R.id.seekbar2);
		final SeekBar bs = (SeekBar) colorDialogView.findViewById(R.id.seekbar3);
		final TextView rt = (TextView) colorDialogView.findViewById(R.id.textview4);
		final TextView gt = (TextView) colorDialogView.findViewById(R.id.textview5);
		final TextView bt = (TextView) colorDialogView.findViewById(R.id.textview6);
		final LinearLayout linearcolor = (LinearLayout) colorDialogView.findViewById(R.id.linear2);
		Button bsave = (Button) colorDialogView.findViewById(R.id.button1);
		
		// The edited key must already be in colorMap with a parseable colour.
		int color = Color.parseColor(colorMap.get(_which).toString());
		rs.setMax(255);
		gs.setMax(255);
		bs.setMax(255);
		// The progress is set before any listener is attached, so these calls neither update the
		// labels nor temp_hexcolor; the labels are filled just below and temp_hexcolor after show.
		rs.setProgress(Color.red(color));
		gs.setProgress(Color.green(color));
		bs.setProgress(Color.blue(color));
		rt.setText(String.valueOf(rs.getProgress()));
		gt.setText(String.valueOf(gs.getProgress()));
		bt.setText(String.valueOf(bs.getProgress()));
		linearcolor.setBackgroundColor(color);
		
		// Every listener rebuilds the colour from all three bars, so moving any one bar refreshes
		// the swatch and temp_hexcolor together.
		rs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar rs, int progressValue, boolean fromUser){
				_getColor(rs,gs,bs,linearcolor,true);
				rt.setText(String.valueOf(rs.getProgress()));
			}
			public void onStartTrackingTouch(SeekBar rs){
			}
			public void onStopTrackingTouch(SeekBar rs){
			}
		});
		
		gs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar gs, int progressValue, boolean fromUser){
				_getColor(rs,gs,bs,linearcolor,true);
				gt.setText(String.valueOf(gs.getProgress()));
			}
			public void onStartTrackingTouch(SeekBar gs){
			}
			public void onStopTrackingTouch(SeekBar gs){
			}
		});
		
		bs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar bs, int progressValue, boolean fromUser){
				_getColor(rs,gs,bs,linearcolor,true);
				bt.setText(String.valueOf(bs.getProgress()));
			}
			public void onStartTrackingTouch(SeekBar bs){
			}
			public void onStopTrackingTouch(SeekBar bs){
			}
		});
		
		// Stores the current slider colour, then adds defaults for any of the six colour keys
		// still missing. Changes stay in memory until the floating button writes colorinfo.rb.
		bsave.setOnClickListener(_view -> {
			colorMap.put(_which, temp_hexcolor);
			if (!colorMap.containsKey("colorProject")) {
				colorMap.put("colorProject", "#ee9191");
			}
			if (!colorMap.containsKey("colorPrimary")) {
				colorMap.put("colorPrimary", "#ee9191");
			}
			if (!colorMap.containsKey("colorPrimaryDark")) {
				colorMap.put("colorPrimaryDark", "#ee8181");
			}
			if (!colorMap.containsKey("colorAccent")) {
				colorMap.put("colorAccent", "#ff9191");
			}
			if (!colorMap.containsKey("colorControlHighlight")) {
				colorMap.put("colorControlHighlight", "#ffcbcb");
			}
			if (!colorMap.containsKey("colorControlNormal")) {
				colorMap.put("colorControlNormal", "#ffa9a9");
			}
			_refreshColor();
			cDialog.dismiss();
		});
		cDialog.show();
		// Seeds temp_hexcolor from the starting bars, so pressing save without moving a bar keeps
		// the current colour instead of a value from an earlier dialog.
		_getColor(rs,gs,bs,linearcolor,true);
		bt.setText(String.valueOf(bs.getProgress()));
	}
	
	
	/**
	 * Formats the three bar values as lowercase two-digit hex; for example, 238, 145 and 145
	 * become "#ee9191". It paints that colour on the view and stores it in temp_hexcolor when _set
	 * is true, which every call here passes.
	 */
	private void _getColor(final SeekBar _rsb, final SeekBar _gsb, final SeekBar _bsb, final View _v, final boolean _set) {
		int _pr = _rsb.getProgress();
		int _pg = _gsb.getProgress();
		int _pb = _bsb.getProgress();
		String s = String.format("#%02x%02x%02x", _pr,_pg,_pb);
		_v.setBackgroundColor(Color.parseColor(s));
		if (_set) {
			temp_hexcolor = s;
		}
	}
	
	
	/**
	 * Redraws the five colour labels and swatches from the in-memory colorMap, without reading the
	 * file again as _loadColor does.
	 */
	private void _refreshColor() {
		temp_projectColor = colorMap.get("colorProject").toString();
		temp_primaryColor = colorMap.get("colorPrimary").toString();
		temp_dprimaryColor = colorMap.get("colorPrimaryDark").toString();
		temp_controlnColor = colorMap.get("colorControlNormal").toString();
		temp_controlhColor = colorMap.get("colorControlHighlight").toString();
		r_value.setText(colorMap.get("colorProject").toString());
		textview31.setText(colorMap.get("colorPrimary").toString());
		textview33.setText(colorMap.get("colorPrimaryDark").toString());
		textview35.setText(colorMap.get("colorControlNormal").toString());
		textview37.setText(colorMap.get("colorControlHighlight").toString());
		project_prev.setBackgroundColor(Color.parseColor(temp_projectColor));
		primary_prev.setBackgroundColor(Color.parseColor(temp_primaryColor));
		pdark_prev.setBackgroundColor(Color.parseColor(temp_dprimaryColor));
		controln_prev.setBackgroundColor(Color.parseColor(temp_controlnColor));
		controlh_prev.setBackgroundColor(Color.parseColor(temp_controlhColor));
	}
	
	
	/**
	 * Fills every label string from locale.rld when that file exists, parsed as a string map and
	 * looked up by key through LanguageDatabase, or from built-in English text otherwise. It then
	 * applies the labels and hints to the screen.
	 */
	public void setLanguage(){
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld"))) {
			LanguageDatabase lang = new LanguageDatabase((HashMap<String, String>) new Gson().fromJson(FileUtil.readFile(this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld")), new TypeToken<HashMap<String, String>>(){}.getType()));
			str_appname_title = lang.get("appsetting_appname_title");
			str_appname_hint = lang.get("appsetting_appname_hint");
			str_packagename_title = lang.get("appsetting_packagename_title");
			str_packagename_hint = lang.get("appsetting_packagename_hint");
			str_appvername_title = lang.get("appsetting_appvername_title");
			str_appvername_hint = lang.get("appsetting_appvername_hint");
			str_appvercode_title = lang.get("appsetting_appvercode_title");
			str_appvercode_hint = lang.get("appsetting_appvercode_hint");
			str_agreeexport_title = lang.get("appsetting_agreeexport_title");
			str_agreeexport_hint = lang.get("appsetting_agreeexport_hint");
			str_warn_signing = lang.get("appsetting_testkey_sign_warning");
			str_color_title = lang.get("appsetting_color_title");
			str_color_projectcolor = lang.get("appsetting_color_projectcolor");
			str_color_primarycolor = lang.get("appsetting_color_primarycolor");
			str_color_darkprimarycolor = lang.get("appsetting_color_darkprimarycolor");
			str_color_controlnormalcolor = lang.get("appsetting_color_controlnormalcolor");
			str_color_controlhighlightcolor = lang.get("appsetting_color_controlhighlightcolor");
			str_exportoption_created = lang.get("appsetting_exportconfig_generated");
			str_multiplefiles = lang.get("appsetting_multiple_file_picked");
			str_savewarn_title = lang.get("savewarning_title");
			str_savewarn_cont = lang.get("savewarning_cont");
			str_savewarn_save = lang.get("savewarning_save");
			str_savewarn_nosave = lang.get("savewarning_nosave");
			str_cancel = lang.get("cancel");
		} else {
			str_appname_title = "App name";
			str_appname_hint = "Enter your app name (visible in app drawer)...";
			str_packagename_title = "Package name";
			str_packagename_hint = "Enter the package name... (ex: com.yourgame)";
			str_appvername_title = "App version name";
			str_appvername_hint = "Enter the app version name (ex: Usagi 3.0)...";
			str_appvercode_title = "App version code";
			str_appvercode_hint = "Enter the app version code (No decimal allowed, ex: 83)...";
			str_agreeexport_title = "I agree to Rabico!'s export license.";
			str_agreeexport_hint = "You can read the licence at https://docs.example/rabico/doc/rule/";
			str_warn_signing = "Exported apk is signed with test-key. \nIn order to upload this game in the Google Play Store, you'll have to resign this game with your own certificate key with apk signing tool.";
			str_color_title = "Color setting";
			str_color_projectcolor = "Project color";
			str_color_primarycolor = "Primary color (Android)";
			str_color_darkprimarycolor = "Darker Primary color (Android)";
			str_color_controlnormalcolor = "Controller Normal color (Android)";
			str_color_controlhighlightcolor = "Controller Highlighted color (Android)";
			str_exportoption_created = "Export option file has been generated.";
			str_multiplefiles = "Multiple files are chosen, only the first will be applied...";
			str_savewarn_title = "Save warning";
			str_savewarn_cont = "It seems there's a change with the content. Do you want to save?";
			str_savewarn_save = "Save";
			str_savewarn_nosave = "Ignore (exit)";
			str_cancel = "Cancel";
		}
		// The labels are applied in both branches, so the screen is filled whichever source
		// supplied the strings.
		textview1.setText(str_appname_title);
		edittext1.setHint(str_appname_hint);
		textview2.setText(str_packagename_title);
		edittext2.setHint(str_packagename_hint);
		textview3.setText(str_appvername_title);
		edittext3.setHint(str_appvername_hint);
		textview10.setText(str_appvercode_title);
		edittext4.setHint(str_appvercode_hint);
		textview5.setText(str_agreeexport_title);
		textview4.setText(str_agreeexport_hint);
		textview6.setText(str_warn_signing);
		textview13.setText(str_color_title);
		r_title.setText(str_color_projectcolor);
		textview30.setText(str_color_primarycolor);
		textview32.setText(str_color_darkprimarycolor);
		textview34.setText(str_color_controlnormalcolor);
		textview36.setText(str_color_controlhighlightcolor);
	}
  /**
   * Shows a short toast with the application context.
   */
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
