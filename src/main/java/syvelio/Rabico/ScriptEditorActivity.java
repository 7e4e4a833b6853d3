/*
 * Editor screen for one script file. It loads a JSON list of block maps from the path stored in
 * the currentProject preferences, draws each map as a coloured row in listviewscript, and writes
 * the list back as JSON on save. A slide-up palette lets the user add blocks: listview1 lists the
 * categories, and listview3 lists that category's definitions built by _setCategory. New blocks go
 * in near the middle of the visible area. Every edit, move, duplicate or delete changes
 * readScriptListMap first and then calls renderBlock, which rebuilds all rows, so row views hold
 * no state that must survive. Unsaved changes are found by comparing readScriptListMap with
 * origScriptListMap as JSON.
 */
package syvelio.Rabico;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Editor screen built on the script_editor layout. initializeLogic runs once per creation, either
 * at once or after the storage permission request is answered.
 * This activity draws the script in readScriptListMap as a column of coloured blocks under a start
 * label. Each field pill opens showEditDialog. A long-press drag moves a block, or deletes it when
 * dropped far enough to the left.
 * Each block is a map of field values that showEditDialog changes in place before redrawing.
 * Editor screen that offers script blocks grouped by category. listview1 shows only the category
 * names. Each category's blocks sit in their own list of maps, and every block map uses the keys
 * set up in _setCategory.
 * Holds the script being edited in readScriptListMap; origScriptListMap keeps the copy made at the
 * last save.
 */
public class ScriptEditorActivity extends AppCompatActivity {
	
	
	private Toolbar _toolbar;
	private FloatingActionButton _fab;
	
	private LinearLayout baselinear;
	private LinearLayout linear1;
	private ImageView imageview1;
	private LinearLayout linear5;
	private LinearLayout linear3;
	/**
	 * Category list of the palette. _setCategory gives it its adapter once, and its row positions
	 * 0 to 11 become scriptMenuPosition.
	 */
	private ListView listview1;
	private LinearLayout linear6;
	private ImageView duplicate_img;
	private ImageView unselect_img;
	private ImageView delete_img;
	/**
	 * Vertical container holding the start label, then one row per block, and the marker bar while
	 * a drag is in progress. Its x and y act as the scroll offset: both touch listeners in
	 * initializeLogic move it, and _addAtMiddleScreen reads its y to choose an insert row.
	 */
	private LinearLayout listviewscript;
	/**
	 * Palette panel. _openList slides it up into view and _closeList slides it down; the
	 * animator's end listener then sets it to GONE.
	 */
	private LinearLayout linearcodes;
	private LinearLayout linear7;
	/**
	 * Shown and hidden together with linearcodes by the same animator listener and by _openList.
	 */
	private LinearLayout showposition;
	/**
	 * Background area. Its touch listener moves listviewscript, so the user can pan the script by
	 * dragging empty space.
	 */
	private LinearLayout linearbg;
	/**
	 * Definitions of the chosen category. Its adapter is replaced on every category tap, and its
	 * click and long-click handlers read scriptMenuPosition to know which list they are indexing.
	 */
	private ListView listview3;
	private ImageView fixscript;
	private ImageView quickhelp;
	private ImageView save_imgv;
	
	/**
	 * Built anew on each back press that finds unsaved changes. It offers save and exit, exit
	 * without saving, or staying in the editor.
	 */
	private AlertDialog.Builder ExitWarningDialog;
	private AlertDialog.Builder ScriptInfoDialog;
	/**
	 * One builder shared by every text edit. showEditDialog calls setView on it each time, so the
	 * newest content replaces the previous one before create is called.
	 */
	private AlertDialog.Builder editValueDialog;
	
	/**
	 * Drives the slide of linearcodes for both _openList and _closeList. Its end listener, added
	 * in initialize, reads opened to decide whether the panels stay visible.
	 */
	private ObjectAnimator opencloseAni = new ObjectAnimator();
	/**
	 * Preferences holding the open project's folder name under "currentProject" and the full path
	 * of the script being edited under "currentProject:currentScript".
	 */
	private SharedPreferences currentProject;
	SharedPreferences setting;
	
	/**
	 * Full path of the script file, read once in initializeLogic. _readScript loads from this
	 * field, while _saveScript reads the preference again instead.
	 */
	private String currentFile = "";
	/**
	 * Last path segment of currentFile, so a path ending in /Scripts/start.rbsc gives start.rbsc.
	 * It is shown as the toolbar title.
	 */
	private String currentFileShort = "";
	private HashMap<String, Object> temp_currentItem = new HashMap<>();
	/**
	 * Scratch map reused by _setCategory. Each definition is built in a fresh map assigned here,
	 * then added to one category list, so the field ends up pointing at the last definition built.
	 */
	private HashMap<String, Object> mapWidget = new HashMap<>();
	/**
	 * True while the block palette is shown. _openList sets it and _closeList clears it;
	 * onBackPressed closes the palette instead of leaving while it is set.
	 */
	private boolean opened = false;
	private HashMap<String, Object> mapCharacter = new HashMap<>();
	
	/**
	 * Index of the category last tapped in listview1, 0 to 11 in _setCategory order. The listview3
	 * click handler uses it to pick the definition list and the target string for a new block, and
	 * the long-click handler uses it to pick the list it reads the item name from.
	 */
	private double scriptMenuPosition = 0;
	
	private String temp_currentTrans = "";
	/**
	 * Language code of the default locale, set in _setLanguage and again in initializeLogic.
	 * _showSimpleDialog compares it with "ko" and "ja" to pick a help section, and initializeLogic
	 * uses it as a translation folder name.
	 */
	private String language = "";
	private HashMap<String, Object> translationTable = new HashMap<>();
	/**
	 * This is set to true whenever a block is added from the palette, and once the block list has
	 * been re-rendered through _setList.
	 */
	private boolean changed = false;
	
	/**
	 * Labels and placeholders filled by _setLanguage. They stay empty until it runs, so
	 * _setCategory, which copies them into definitions, and the list builders, which copy
	 * str_typemanually, must run after it.
	 */
	private String str_onscriptstart = "";
	private String str_shortinfo = ""; 
	private String str_enterstring = "";
	private String str_enternumber = "";
	private String str_info_nnumber = "";
	private String str_info_pnumber = "";
	private String str_putimage = "";
	private String str_putsound = "";
	private String str_putvideo = "";
	private String str_putcolor = "";
	private String str_putcolortext = "";
	private String str_insertcolortext = "";
	private String str_pickmode = "";
	private String str_mode_normal = "";
	private String str_mode_bold = "";
	private String str_mode_italic = "";
	private String str_mode_bi = "";
	private String str_mode_underline = "";
	private String str_mode_bg = "";
	private String str_putvariable = "";
	
	/**
	 * This is the script: one map per step, in display order. The keys used are "target",
	 * "action", "destiny" and the optional "destiny1", "destiny2" and so on. Values are compared
	 * with equals and displayed with toString. Each entry is one script block, keyed by field name.
	 * Its position in the list is the _pos used by showEditDialog.
	 */
	private ArrayList<HashMap<String, Object>> readScriptListMap = new ArrayList<>();
	/**
	 * Deep copy of the script as last loaded or saved. It shares no maps with readScriptListMap,
	 * so edits there leave it unchanged; onBackPressed compares the JSON of the two lists to
	 * detect unsaved work.
	 */
	private ArrayList<HashMap<String, Object>> origScriptListMap = new ArrayList<>();
	
	/**
	 * Category rows for listview1. Its twelve entries, in the order added by _setCategory, fix
	 * which list each scriptMenuPosition value selects.
	 */
	private ArrayList<HashMap<String, Object>> listCategory = new ArrayList<>();
	/**
	 * Block definitions of the widget category. Each map has "item" (the action name stored in a
	 * block), "desc", "count" (number of destiny fields, as text) and the placeholders "1", "2"
	 * and so on for those fields. The list fields below hold the other categories and use the same
	 * keys.
	 */
	private ArrayList<HashMap<String, Object>> listWidget = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listAndroid = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listTimer = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listCharacter = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listAction = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listVariable = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listBGM = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSE = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSaveManager = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listIfElse = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listCalculate = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSelection = new ArrayList<>();
	
	/**
	 * Choices for the widget chooser. Entry 0 is the manual-entry row with only a "name"; the
	 * others carry "name" for display and "file" for the value stored in the block. characterList
	 * and sceneList use the same layout.
	 */
	private ArrayList<HashMap<String, String>> widgetList = new ArrayList<>();
	private ArrayList<HashMap<String, String>> characterList = new ArrayList<>(); 
	private ArrayList<HashMap<String, String>> sceneList = new ArrayList<>();
	private ArrayList<String> imageList = new ArrayList<>();
	private ArrayList<String> soundList = new ArrayList<>();
	private ArrayList<String> videoList = new ArrayList<>();
	
	/**
	 * Translation Z given to a row on every move event. It rises by one each time, so the row
	 * being dragged draws above every row moved before it.
	 */
	private int bringFront = 10000;
	
	/**
	 * One timer thread shared by every block's long-press check. It is cancelled in onDestroy.
	 */
	private Timer longPressTimer = new Timer();
	
	/*----------Strings----------*/
	private String str_fixscript_title = "";
	private String str_fixscript_cont = "";
	private String str_fixscript_yes = "";
	private String str_fixscript_no = "";
	
	private String str_saved = "";
	private String str_save_title = "";
	private String str_save_cont = "";
	private String str_save_cancel = "";
	private String str_save_ignore = "";
	private String str_save_save = "";
	
	private String str_character = "";
	private String str_widget = "";
	private String str_number = "";
	private String str_nnumber = "";
	private String str_pnumber = "";
	private String str_text = "";
	private String str_message = "";
	private String str_x = "";
	private String str_y = "";
	private String str_ms = "";
	private String str_image = "";
	private String str_video = "";
	private String str_sound = "";
	private String str_script = "";
	private String str_color = "";
	private String str_key = "";
	private String str_value = "";
	private String str_entervariable = "";
	private String str_entervariable_cont = "";
	private String str_typemanually = "";
	
	private String str_error = "";
	private String str_done = "";
	
	private ObjectAnimator openAni = new ObjectAnimator();
	/**
	 * Lookup used by _translate to turn raw category and action names into display text.
	 * getTranslation replaces it with a new empty map.
	 */
	HashMap<String, Object> currentTranslation = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.script_editor);
		initialize(_savedInstanceState);
		
		// When the permission is missing, initializeLogic is held back until
		// onRequestPermissionsResult, so it runs on exactly one of the two paths.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			// Request code 1000 routes the user's answer to the case in onRequestPermissionsResult
			// that finishes setup.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// initializeLogic runs for code 1000 whatever the user chose, since grantResults is not
		// checked. File reads that need the permission sit inside their own try blocks.
		switch (requestCode) {
			case 1000:
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	/**
	 * Binds views and registers listeners only. It reads no file and fills no block list; those
	 * steps happen later in initializeLogic, after the permission check.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// The toolbar arrow goes through onBackPressed, so it gets the same palette check and
		// unsaved-change prompt as the system back key.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				onBackPressed();
			}
		});
		
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		baselinear = (LinearLayout) findViewById(R.id.baselinear);
		listviewscript = (LinearLayout) findViewById(R.id.listviewscript);
		linearbg = (LinearLayout) findViewById(R.id.linearbg);
		linearcodes = (LinearLayout) findViewById(R.id.linearcodes);
		showposition = (LinearLayout) findViewById(R.id.showposition);
		save_imgv = (ImageView) findViewById(R.id.save_imgv);
		fixscript = (ImageView) findViewById(R.id.fixscript);
		quickhelp = (ImageView) findViewById(R.id.quickhelp);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		listview1 = (ListView) findViewById(R.id.listview1);
		listview3 = (ListView) findViewById(R.id.listview3);
		delete_img = (ImageView) findViewById(R.id.delete_img);
		duplicate_img = (ImageView) findViewById(R.id.duplicate_img);
		unselect_img = (ImageView) findViewById(R.id.unselect_img);
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		ScriptInfoDialog = new AlertDialog.Builder(this);
		editValueDialog = new AlertDialog.Builder(this);
		
		save_imgv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_saveScript();
			}
		});
		
		delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_deleteSelectedBlock();
			}
		});
		
		// A tap inserts deep copies of the selection right after the last selected block; the long
		// press registered below appends copies at the end of the script instead.
		duplicate_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_duplicateBlockLatest();
			}
		});
		
		duplicate_img.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				_duplicateSelectedBlock();
				return true;
			}
		});
		
		// Clears the selection when any block is selected. When none is selected, the same button
		// selects every block (see _unselectAllBlock).
		unselect_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_unselectAllBlock();
			}
		});
		
		fixscript.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_fixScriptDialog();
			}
		});
		
		// The help text holds three language sections between markers; _showSimpleDialog shows the
		// one matching the device language.
		quickhelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_showSimpleDialog("++한국어++길게 눌러서 블럭의 순서를 옮기고, 왼쪽으로 반 이상 밀어서 제거할 수 있습니다.\n\n하얀 입력칸에 있는 회색 글씨는 그곳에 들어가야하는 값의 형태를 말하는것입니다.\n'캐릭터': 클릭하면 캐릭터를 고를 수 있습니다.\n'위젯': 클릭하면 모든 장면의 위젯을 고를 수 있습니다.\n'숫자': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다.\n'+숫자': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다. 단, 양수만 가능합니다. (0보다 큰 수)\n'-숫자': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다. 단, 음수만 가능합니다. (0보다 작은 수)\n'텍스트': 클릭하면 창이 뜨고, 그곳에 문자값을 입력하면 됩니다.\n'메세지': 클릭하면 창이 뜨고, 그곳에 메세지를 입력하면 됩니다.\n'가로': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다. 값이 오를수록 오른쪽으로 이동합니다.\n'세로': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다. 값이 오를수록 아래로 이동합니다.\n'ms': 클릭하면 창이 뜨고, 그곳에 숫자값을 입력하면 됩니다. ms는 1초를 1000으로 나눈 단위입니다. (1000ms = 1초) (ms 글자를 넣지 마세요! 숫자만 입력하세요)\n'이미지': 클릭하면 창이 뜨고, 그곳의 '이미지 고르기' 글씨를 누르고 원하는 이미지를 고르면 됩니다. 또한 직접 파일 이름을 넣을 수 있습니다.\n'비디오': 클릭하면 창이 뜨고, 그곳의 '비디오 고르기' 글씨를 누르고 원하는 비디오를 고르면 됩니다. 또한 직접 파일 이름을 넣을 수 있습니다.\n'사운드': 클릭하면 창이 뜨고, 그곳의 '사운드 고르기' 글씨를 누르고 원하는 사운드를 고르면 됩니다. 또한 직접 파일 이름을 넣을 수 있습니다.\n'스크립트': 클릭하면 창이 뜨고, 직접 스크립트 파일 이름을 넣으시면 됩니다.\n'색깔': 클릭하면 창이 뜨고, 그곳의 '색깔 고르기' 버튼을 누르고 원하는 색깔을 고르면 됩니다. 또한 직접 HEX 색상 코드를 넣을 수 있습니다.\n'이름': 클릭하면 창이 뜨고, 변수의 이름을 넣으시면 됩니다. 변수를 불러올때 이름을 '변수 가져오기' 글씨를 누르면 뜨는 칸에 넣으면 됩니다.\n'값': 클릭하면 창이 뜨고, 변수의 값을 넣으시면 됩니다.\n+++++ --English--Long press to move the position, drag left to delete.\n\nThe gray text of the input circle indicates what kind of value must be put.\n'character': You can pick character from a popup list.\n'widget': You can pick widget of all scenes from a popup list.\n'number': You must put number only.\n'+number': You must put positive number only.\n'-number': You must put negative number only.\n'text': You can put any kind of text.\n'message': You can put any kind of message.\n'x': You must put number only. The higher the value goes, the object will go right.\n'y': You must put number only. The higher the value goes, the object will go down.\n'ms': You must put number only. ms is 1/1000 of one second. (1000ms = 1second) (Don't put 'ms'! Just put number only.)\n'image file': You can pick image file by clicking 'Pick Image'. Also you can put the file name manually.\n'video file': You can pick video file by clicking 'Pick Video'. Also you can put the file name manually.\n'sound file': You can pick sound file by clicking 'Pick Sound'. Also you can put the file name manually.\n'script file': You can put the script file name.\n'color': You can pick color by clicking 'Pick Color'. Also you can put the HEX code of color manually.\n'key': You can put key of the variable. This 'key' is used to load variable by clicking 'Pick Variable'.\n'value': You can put value of the variable.\n----- **日本語**長押しして順番を移し、左に半分以上押して取り除くことができます。\n\n白い入力欄にある灰色の文字はそこに入らなければならない値の形のことです。\n'キャラ': クリックするとキャラクターを選ぶことができます。\n'ウィジェット': クリックすると、すべてのシーンのウィジェットを選ぶことができます。\n'数字': クリックするとウィンドウが開き、そこに数字を入力するだけです。\n'+数字': クリックするとウィンドウが開き、そこに数字を入力するだけです。ただし、両数のみ可能です。(0より大きい数)\n'-数字': クリックするとウィンドウが開き、そこに数字を入力するだけです。ただし、負の数のみ可能です。(0より小さい数)\n'テキスト': クリックするとウィンドウが開き、そこに文字を入力するだけです。\n'メッセージ': クリックするとウィンドウが開いて、そこにメッセージを入力するだけです。\n'x': クリックするとウィンドウが開き、そこに数字を入力するだけです。値上がりするほど右へ移動します。\n'y': クリックするとウィンドウが開き、そこに数字を入力するだけです。値上がりするほど下に移動します。\n'ms': クリックするとウィンドウが開き、そこに数字を入力するだけです。msは1秒を1000で割った単位です。 (1000ms=1秒)('ms'文字を入れないでください! 数字のみ入力してください)\n'イメージ': クリックするとウィンドウが開き、そこの 'イメージ選ぶ' 文字をクリックし、希望するイメージを選んでください。 また、直接ファイル名を入れることができます。\n'ビデオ': クリックするとウィンドウが開き、そこの 'ビデオ選び' 文字をクリックし、希望するビデオを選んでください。 また、直接ファイル名を入れることができます。\n'サウンド': クリックするとウィンドウが開き、そこの 'サウンド選び' 文字をクリックし、希望するサウンドを選んでください。 また、直接ファイル名を入れることができます。\n'スクリプト': クリックするとウィンドウが開き、直接スクリプトファイル名を入れてください。\n'色': クリックするとウィンドウが開き、そこの\"色選び\"ボタンを押して好きな色を選ぶだけです。 また、ご自身でHEXカラーコードを埋め込むことができます。\n'名': クリックするとウィンドウが開いて、変数の名前を入れてください。 変数を呼び出す時、名前を '変数を持ってくる' 文字を押すと、浮く欄に入れてください。\n'値': クリックするとウィンドウが開き、変数の値を入れてください。*****");
			}
		});
		
		// imageview1 closes the palette.
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_closeList();
			}
		});
		
		// Gives listview3 a new adapter over the tapped category's definitions and stores the
		// index for the listview3 handlers. The branch order must match the order of listCategory
		// in _setCategory; a position above 11 changes only scriptMenuPosition and leaves
		// listview3 as it was.
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				final int _position = _param3;
				scriptMenuPosition = _position;
				if (_position == 0) {
					listview3.setAdapter(new Listview3Adapter(listWidget));
				}
				else {
					if (_position == 1) {
						listview3.setAdapter(new Listview3Adapter(listAndroid));
					}
					else {
						if (_position == 2) {
							listview3.setAdapter(new Listview3Adapter(listTimer));
						}
						else {
							if (_position == 3) {
								listview3.setAdapter(new Listview3Adapter(listCharacter));
							}
							else {
								if (_position == 4) {
									listview3.setAdapter(new Listview3Adapter(listVariable));
								}
								else {
									if (_position == 5) {
										listview3.setAdapter(new Listview3Adapter(listAction));
									}
									else {
										if (_position == 6) {
											listview3.setAdapter(new Listview3Adapter(listSaveManager));
										}
										else {
											if (_position == 7) {
												listview3.setAdapter(new Listview3Adapter(listBGM));
											}
											else {
												if (_position == 8) {
													listview3.setAdapter(new Listview3Adapter(listSE));
												}
												else {
													if (_position == 9) {
														listview3.setAdapter(new Listview3Adapter(listSelection));
													}
													else {
														if (_position == 10) {
															listview3.setAdapter(new Listview3Adapter(listIfElse));
														}
														else {
															if (_position == 11) {
																listview3.setAdapter(new Listview3Adapter(listCalculate));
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
		});
		
		// Builds a new block from the tapped definition. Its "target" is the category name, except
		// for widget blocks, which start with an empty target that the first pill fills. Example:
		// setWidthAnime has count 2, so the block is target "", action setWidthAnime, destiny "",
		// destiny1 "". The block is then inserted near the middle of the visible area.
		listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				final int _position = _param3;
				HashMap<String, Object> n = new HashMap<>();
				if (scriptMenuPosition == 0) {
					n.put("target", "");
					n.put("action", listWidget.get((int)_position).get("item"));
					// Keys follow the pattern destiny, destiny1, destiny2: index 0 has no suffix,
					// so count n creates keys up to destiny(n-1), and count 0 leaves only target
					// and action. renderBlock draws one pill per key created here.
					for(int i = 0; i < Integer.parseInt(listWidget.get((int)_position).get("count").toString()); i++) {
						if (i == 0) {
							n.put("destiny", "");
						}
						else {
							n.put("destiny" + String.valueOf(i), "");
						}
					}
				}
				else {
					if (scriptMenuPosition == 1) {
						n.put("target", "Android");
						n.put("action", listAndroid.get((int)_position).get("item"));
						for(int i = 0; i < Integer.parseInt(listAndroid.get((int)_position).get("count").toString()); i++) {
							if (i == 0) {
								n.put("destiny", "");
							}
							else {
								n.put("destiny" + String.valueOf(i), "");
							}
						}
					}
					else {
						if (scriptMenuPosition == 2) {
							n.put("target", "Timer");
							n.put("action", listTimer.get((int)_position).get("item"));
							for(int i = 0; i < Integer.parseInt(listTimer.get((int)_position).get("count").toString()); i++) {
								if (i == 0) {
									n.put("destiny", "");
								}
								else {
									n.put("destiny" + String.valueOf(i), "");
								}
							}
						}
						else {
							if (scriptMenuPosition == 3) {
								n.put("target", "Character");
								n.put("action", listCharacter.get((int)_position).get("item"));
								for(int i = 0; i < Integer.parseInt(listCharacter.get((int)_position).get("count").toString()); i++) {
									if (i == 0) {
										n.put("destiny", "");
									}
									else {
										n.put("destiny" + String.valueOf(i), "");
									}
								}
							}
							else {
								// Variable blocks ignore the tapped definition: action holds the
								// variable key and destiny its value, both blank to start.
								if (scriptMenuPosition == 4) {
									n.put("target", "Variable");
									n.put("action", "");
									n.put("destiny", "");
								}
								else {
									if (scriptMenuPosition == 5) {
										n.put("target", "Action");
										n.put("action", listAction.get((int)_position).get("item"));
										for(int i = 0; i < Integer.parseInt(listAction.get((int)_position).get("count").toString()); i++) {
											if (i == 0) {
												n.put("destiny", "");
											}
											else {
												n.put("destiny" + String.valueOf(i), "");
											}
										}
										// These two actions overwrite some destiny fields with
										// fixed semicolon-separated defaults after the loop, so
										// those fields do not start blank.
										if (listAction.get((int)_position).get("item").equals("changeDialogRes")) {
											n.put("destiny1", "0;0;0;0;false;0;#000000");
											n.put("destiny2", "0;0;0;0;false;0;#000000");
										}
										else {
											if (listAction.get((int)_position).get("item").equals("changeBtnRes")) {
												n.put("destiny2", "0;0;0;#000000");
											}
										}
									}
									else {
										if (scriptMenuPosition == 6) {
											n.put("target", "SaveManager");
											n.put("action", listSaveManager.get((int)_position).get("item"));
											for(int i = 0; i < Integer.parseInt(listSaveManager.get((int)_position).get("count").toString()); i++) {
												if (i == 0) {
													n.put("destiny", "");
												}
												else {
													n.put("destiny" + String.valueOf(i), "");
												}
											}
										}
										else {
											if (scriptMenuPosition == 7) {
												n.put("target", "BGM");
												n.put("action", listBGM.get((int)_position).get("item"));
												for(int i = 0; i < Integer.parseInt(listBGM.get((int)_position).get("count").toString()); i++) {
													if (i == 0) {
														n.put("destiny", "");
													}
													else {
														n.put("destiny" + String.valueOf(i), "");
													}
												}
											}
											else {
												if (scriptMenuPosition == 8) {
													n.put("target", "SE");
													n.put("action", listSE.get((int)_position).get("item"));
													for(int i = 0; i < Integer.parseInt(listSE.get((int)_position).get("count").toString()); i++) {
														if (i == 0) {
															n.put("destiny", "");
														}
														else {
															n.put("destiny" + String.valueOf(i), "");
														}
													}
												}
												else {
													if (scriptMenuPosition == 9) {
														n.put("target", "Selection");
														n.put("action", listSelection.get((int)_position).get("item"));
														for(int i = 0; i < Integer.parseInt(listSelection.get((int)_position).get("count").toString()); i++) {
															if (i == 0) {
																n.put("destiny", "");
															}
															else {
																n.put("destiny" + String.valueOf(i), "");
															}
														}
													}
													else {
														if (scriptMenuPosition == 10) {
															n.put("target", "IfElse");
															// The combined IfElse entry starts with a sample
															// condition and sample true and false script names
															// instead of blanks; the other IfElse entries follow
															// their count like every other category.
															if (listIfElse.get((int)_position).get("item").equals("IfElse")) {
																n.put("action", "ABCD=ABCD");
																n.put("destiny", "true.rbsc");
																n.put("destiny1", "false.rbsc");
															}
															else {
																n.put("action", listIfElse.get((int)_position).get("item"));
																for(int i = 0; i < Integer.parseInt(listIfElse.get((int)_position).get("count").toString()); i++) {
																	if (i == 0) {
																		n.put("destiny", "");
																	}
																	else {
																		n.put("destiny" + String.valueOf(i), "");
																	}
																}
															}
														}
														else {
															// Calculate blocks also bypass the definition:
															// action holds the variable name and destiny the
															// expression, each preset with a sample value.
															if (scriptMenuPosition == 11) {
																n.put("target", "Calculate");
																n.put("action", "variable");
																n.put("destiny", "1+2-(3*4)");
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
				// The insert position depends on how far the list has been dragged. renderBlock
				// then rebuilds every row, so row tags and pill listeners match the new indices.
				_addAtMiddleScreen(n);
				renderBlock();
				changed = true;
			}
		});
		
		// A long press opens a documentation page through an ACTION_VIEW intent: the tapped item
		// name is appended to a fixed base address. Categories 10 and 11 set no name, so only the
		// base address is opened for them.
		listview3.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				final int _position = _param3;
				Intent in = new Intent();
				in.setAction(Intent.ACTION_VIEW);
				String link = "";
				if (scriptMenuPosition == 0) {
					link = listWidget.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 1) {
					link = listAndroid.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 2) {
					link = listTimer.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 3) {
					link = listCharacter.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 4) {
					link = listVariable.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 5) {
					link = listAction.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 6) {
					link = listSaveManager.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 7) {
					link = listBGM.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 8) {
					link = listSE.get((int)_position).get("item").toString();
				}
				if (scriptMenuPosition == 9) {
					link = listSelection.get((int)_position).get("item").toString();
				}
				in.setData(Uri.parse("https://docs.example/rabico/doc/script/"+link));
				startActivity(in);
				return true;
			}
		});
		
		// The floating button opens the palette.
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_openList();
			}
		});
		
		// Serves both opening and closing. Visibility is set only when the slide ends, so a
		// closing panel stays visible while it moves down and disappears once it is out of view.
		opencloseAni.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator _param1) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator _param1) {
				if (opened) {
					linearcodes.setVisibility(View.VISIBLE);
					showposition.setVisibility(View.VISIBLE);
				}
				else {
					linearcodes.setVisibility(View.GONE);
					showposition.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator _param1) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator _param1) {
				
			}
		});
	}
	
	/**
	 * Inserts a block at the row nearest the vertical middle of the visible area.
	 * listviewscript.getY() is negative once the list has been dragged up, so negating it adds the
	 * scrolled distance. Example: baselinear 1200 px tall, list at y -300, density 2: (600 + 300)
	 * / 100 = 9, so the block becomes index 9.
	 */
	private void _addAtMiddleScreen(HashMap<String, Object> blockMap) {
		float _baseDens = getResources().getDisplayMetrics().density;
		// Index of the block at the vertical middle of the visible area (each block is 50dp tall)
		int _height = Math.round( (baselinear.getHeight() / 2 + listviewscript.getY() * -1) / (50 * _baseDens) );
		// Dragging the list far downward makes the sum negative, so the index is clamped to the
		// first row.
		if (_height < 0) {
			_height = 0;
		}
		
		// An index past the end appends; an index equal to the size reaches add(size), which also
		// appends.
		if (_height > readScriptListMap.size()) {
			readScriptListMap.add(blockMap);
		} else  {
			readScriptListMap.add(_height, blockMap);
		}
	}
	
	/**
	 * Toggles between clearing the selection and selecting every block, depending on whether any
	 * block is selected now.
	 */
	private void _unselectAllBlock() {
		if (this._getSelectedBock().size() > 0) {
			// renderBlock recreates every row at x -50dp, which is the unselected position, so
			// this clears the selection.
			this.renderBlock();
		} else {
			// Send an ACTION_UP to every block view
			for(int i = 0; i < listviewscript.getChildCount(); i++) {
				// MotionEvent.obtain with action 1 builds an ACTION_UP at (0, 0). Each row's
				// listener treats it as a tap: longpress is false and the row rests at -50dp, so
				// it slides to x 0, which _getSelectedBock counts as selected. The start label has
				// no touch listener, so the event changes nothing there.
				MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 1, 1, 0, 0, 0);
				listviewscript.getChildAt(i).dispatchTouchEvent(e);
			}
		}
	}
	
	/**
	 * Appends copies of the selected blocks at the end of the script, keeping their relative
	 * order. Example: selection [1, 3] in a five-block script adds the copies as indices 5 and 6.
	 * The redraw then clears the selection.
	 */
	private void _duplicateSelectedBlock() {
		ArrayList<Integer> _selected = this._getSelectedBock();
		ArrayList<HashMap<String, Object>> _copyA = new ArrayList<>();
		
		for (int i = 0; i < _selected.size(); i++) {
			int _index = _selected.get(i);
			// Each copy is a map of its own, so editing it leaves the original unchanged.
			_copyA.add(new HashMap<>(readScriptListMap.get(_index)));
		}
		
		readScriptListMap.addAll(_copyA);
		
		this.renderBlock();
	}
	
	/**
	 * Inserts deep copies of the selected blocks directly after the last selected one, in their
	 * original order. Nothing happens when no block is selected.
	 */
	private void _duplicateBlockLatest() {
		ArrayList<Integer> _selected = this._getSelectedBock();
		if (_selected.size() > 0) {
			ArrayList<HashMap<String, Object>> _copyA = new ArrayList<>();

			for (int i = 0; i < _selected.size(); i++) {
				int _index = _selected.get(i);
				_copyA.add(readScriptListMap.get(_index));
			}

			// Deep copies are inserted right after the last selected block
			for (int i = _copyA.size() - 1; i > -1; i--) {
				// The JSON round trip through Gson creates new maps and values for each copy, so a
				// copy shares nothing with its source block.
				HashMap<String, Object> _item = new Gson().fromJson(new Gson().toJson(_copyA.get(i)), new TypeToken<HashMap<String, Object>>() {}.getType());
				// Every copy goes to the same index, last selected + 1, and they are inserted from
				// last to first, which restores their order. With selection [1, 3], the copy of 3
				// goes to index 4, then the copy of 1 goes to 4 and pushes it to 5. Earlier
				// indices do not shift, so _selected needs no adjustment.
				readScriptListMap.add(_selected.get(_selected.size() - 1) + 1, _item);
			}

			this.renderBlock();
		}
	}
	
	/**
	 * Removes every selected block. Indices arrive in ascending order, and each removal shifts
	 * later blocks down by one, so the number already removed is subtracted. Example: selection
	 * [1, 3, 4] removes index 1, then 3 - 1 = 2, then 4 - 2 = 2.
	 */
	private void _deleteSelectedBlock() {
		ArrayList<Integer> _selected = this._getSelectedBock();
		int _removed = 0;
		for (int i = 0; i < _selected.size(); i++) {
			int _index = _selected.get(i) - _removed;
			readScriptListMap.remove(_index);
			_removed ++;
		}
		// Runs even with an empty selection, which only redraws the rows.
		this.renderBlock();
	}
	
	/**
	 * Returns the script indices of selected rows in ascending order. renderBlock places every row
	 * at translation -50dp with its tick hidden, and a tap slides it to 0; the -1 px threshold
	 * separates these two resting states. Child i maps to script index i - 1.
	 */
	private ArrayList<Integer> _getSelectedBock() {
		ArrayList<Integer> _selected = new ArrayList<Integer>();
		
		// Child 0 is not a block; a block counts as selected while it is not shifted left
		for(int i = 1; i < listviewscript.getChildCount(); i++) {
			if (listviewscript.getChildAt(i).getTranslationX() > -1) {
				_selected.add(i - 1);
			}
		}
		
		return _selected;
	}

	/**
	 * Fills every label with English text. The language value stored here selects none of them, so
	 * labels are the same for every locale. This must run before _setCategory, which copies these
	 * strings into the placeholder slots of the definitions.
	 */
	private void _setLanguage() {
		language = Locale.getDefault().getLanguage();

		str_onscriptstart = "On script start";
		str_shortinfo = "Long press & drag up/down to change order, \nDrag left more than half of the block's width to remove.";
		str_enterstring = "Enter String";
		str_enternumber = "Enter Number";
		str_putimage = "Pick Image";
		str_putsound = "Pick Sound";
		str_putvideo = "Pick Video";
		str_putcolor = "Pick Color";
		str_putcolortext = "Insert Custom Text";
		str_insertcolortext = "Insert custom text";
		str_pickmode = "Select mode";
		str_mode_normal = "Normal";
		str_mode_bold = "Bold";
		str_mode_italic = "Italic";
		str_mode_bi = "Bold & Italic";
		str_mode_underline = "Underline";
		str_mode_bg = "Background";
		str_putvariable = "Enter Variable";
		str_fixscript_title = "Script Auto Fix [BETA]";
		str_fixscript_cont = "Do you want to start Script Auto Fix? This is automatic task. Please start when you think that there's incorrect number of input circle.\n\n[This task is beta! This has been tested several times, but there's a high chance that error or bug will occur. If this happens, you have to load the script again.]";
		str_fixscript_yes = "Fix";
		str_fixscript_no = "Cancel";
		str_saved = "Saved.";
		str_save_title = "Do you want to save?";
		str_save_cont = "It seems the progress hasn't been saved.";
		str_save_cancel = "Cancel";
		str_save_ignore = "Ignore and exit";
		str_save_save = "Save and exit";
		str_character = "character";
		str_widget = "widget";
		str_number = "number";
		str_nnumber = "-number";
		str_pnumber = "+number";
		str_text = "text";
		str_message = "message";
		str_x = "x";
		str_y = "y";
		str_ms = "ms";
		str_image = "image file";
		str_video = "video file";
		str_sound = "sound file";
		str_script = "script file";
		str_color = "color";
		str_key = "key";
		str_value = "value";
		str_entervariable = "Enter Variable Key";
		// Explains the special variable keys; it is shown as the message of the dialog that
		// appends a key in braces to the edited text.
		str_entervariable_cont = "'save_*SAVESLOT*_date' will load saved slot(*SAVESLOT*)'s date,\n'randomnum_*START*_*END*_gen' will pick a random number between *START* and *END*,\n'systemvar_*KEY*' will load the value from system variable with key *KEY* / save the value at the key *KEY* of system variable, \n'getVP;*SLIDER_WIDGET*;progress' will load the progress value from slider widget *SLIDER_WIDGET*,\n'getVP;*SLIDER_SWITCH*;value' will load the 0 and 1 value from switch widget *SLIDER_SWITCH*. ";
		str_typemanually = "Enter Manually";
		str_error = "Error occurred while loading script. ";
		str_done = "Done";
		// str_info_pnumber is set to the negative-only sentence and str_info_nnumber to the
		// positive-only one.
		str_info_pnumber = "Enter only negative number.";
		str_info_nnumber = "Enter only positive number.";
	}

	/**
	 * Shows one language section of a marked-up text in a dialog with a Close button. Each section
	 * runs from the end of its start marker to the first occurrence of its end marker, and the
	 * offsets are the start markers' lengths: "--English--" has 11 characters, the Korean and
	 * Japanese markers 7 each. A missing marker makes indexOf return -1 and substring throw, so
	 * all three sections must be present.
	 */
	private void _showSimpleDialog(String _raw) {
		// The text holds one section per language, each between its own markers
		final String _i = _raw.substring((int)(_raw.indexOf("--English--")+11), (int)(_raw.indexOf("-----")));
		final String _k = _raw.substring((int)(_raw.indexOf("++한국어++")+7), (int)(_raw.indexOf("+++++")));
		final String _j = _raw.substring((int)(_raw.indexOf("**日本語**")+7), (int)(_raw.indexOf("*****")));
		
		AlertDialog.Builder _dialog1 = new AlertDialog.Builder(this);
		// Any locale other than "ko" and "ja" gets the English section.
		if (language.equals("ko")) {
			_dialog1.setMessage(_k);
		} else if (language.equals("ja")){
			_dialog1.setMessage(_j);
		} else {
			_dialog1.setMessage(_i);
		}
		_dialog1.setPositiveButton("Close", (_dialog, _which) -> {});
		_dialog1.create().show();
	}
	
	/**
	 * Asks for confirmation before running _fixScript; the cancel button closes the dialog and
	 * changes nothing.
	 */
	private void _fixScriptDialog() {
		AlertDialog.Builder _dialog = new AlertDialog.Builder(this);
		_dialog.setTitle(str_fixscript_title);
		_dialog.setMessage(str_fixscript_cont);
		_dialog.setPositiveButton(str_fixscript_yes, (_dialog2, _which) -> {
							_fixScript();}
		);
		_dialog.setNegativeButton(str_fixscript_no, (_dialog1, _which) -> {});
		_dialog.create().show();
	}
	
	/**
	 * Rebuilds blocks so their destiny keys match their definition's count. A rebuilt map keeps
	 * target and action, copies existing destiny values as strings, fills missing ones with "" and
	 * drops keys at or past the count. Example: a Timer wait block holding destiny and destiny1
	 * comes back with only destiny. Blocks whose action matches no definition of their category,
	 * and Variable, IfElse and Calculate blocks, are left as they are.
	 */
	private void _fixScript() {
		int _totalscan = 0;
		
		// Rebuild each block so it has exactly the number of inputs its definition declares
		for(int i = 0; i < readScriptListMap.size(); i++) {
			HashMap<String, Object> _item = readScriptListMap.get(i);
			
			for(int j = 0; j < listWidget.size(); j++) {
				HashMap<String, Object> _scrItem = listWidget.get(j);
					// Every block needs non-null "action" and "target" or this throws. A block is
					// matched only against the list of its own category (widget blocks: any target
					// that is not a category name).
					if ( _item.get("action").equals(_scrItem.get("item")) && !java.util.Arrays.asList("Android", "Timer", "Character", "Variable", "Action", "SaveManager", "BGM", "SE", "Selection", "IfElse", "Calculate").contains(_item.get("target"))) {
						// A fresh map replaces the old one, so any key not rebuilt here is
						// dropped; that is how surplus destiny fields disappear.
						HashMap<String, Object> _newMap = new HashMap<>();
						_newMap.put("target", _item.get("target").toString());
						_newMap.put("action", _item.get("action").toString());
						
						// k runs from 0 to count - 1; k = 0 uses the unsuffixed "destiny" key and
						// the rest use "destiny" + k.
						for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
							if (k == 0) {
								if (_item.containsKey("destiny")) {
									_newMap.put("destiny", _item.get("destiny").toString());
								} else {
									_newMap.put("destiny", "");
								}
							} else {
								if (_item.containsKey("destiny" + String.valueOf(k))) {
									_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
								} else {
									_newMap.put("destiny" + String.valueOf(k), "");
								}
							}
						}
						
						// Replacing at the same index keeps the list size, so i and the loop
						// bounds stay valid. The later category loops still test the old map in
						// _item, and their target conditions exclude each other.
						readScriptListMap.remove(i);
						readScriptListMap.add(i, _newMap);
					 }
			}
			
			// The Action, Android, BGM, Character, SaveManager, SE, Selection and Timer loops
			// repeat the widget rebuild, each limited to blocks whose target equals that
			// category's name.
			for(int j = 0; j < listAction.size(); j++) {
				HashMap<String, Object> _scrItem = listAction.get(j);
				if ( _item.get("action").equals(_scrItem.get("item")) && "Action".equals(_item.get("target"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}

			for(int j = 0; j < listAndroid.size(); j++) {
				HashMap<String, Object> _scrItem = listAndroid.get(j);
				if ( _item.get("action").equals(_scrItem.get("item")) && "Android".equals(_item.get("target"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}

			for(int j = 0; j < listBGM.size(); j++) {
				HashMap<String, Object> _scrItem = listBGM.get(j);
				if ( _item.get("action").equals(_scrItem.get("item")) && "BGM".equals(_item.get("target"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}

			for(int j = 0; j < listCharacter.size(); j++) {
				HashMap<String, Object> _scrItem = listCharacter.get(j);
				if ( _item.get("action").equals(_scrItem.get("item")) && "Character".equals(_item.get("target"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}

			for(int j = 0; j < listSaveManager.size(); j++) {
				HashMap<String, Object> _scrItem = listSaveManager.get(j);
				if ( _item.get("action").equals(_scrItem.get("item")) && "SaveManager".equals(_item.get("target"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}

			for(int j = 0; j < listSE.size(); j++) {
				HashMap<String, Object> _scrItem = listSE.get(j);
				if ( _item.get("action").equals(_scrItem.get("item")) && "SE".equals(_item.get("target"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}

			for(int j = 0; j < listSelection.size(); j++) {
				HashMap<String, Object> _scrItem = listSelection.get(j);
				if ( _item.get("action").equals(_scrItem.get("item")) && "Selection".equals(_item.get("target"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}

			for(int j = 0; j < listTimer.size(); j++) {
				HashMap<String, Object> _scrItem = listTimer.get(j);
				if ( _item.get("action").equals(_scrItem.get("item")) && "Timer".equals(_item.get("target"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}
			
			// Counts every block visited, rebuilt or not; the toast shows this total.
			_totalscan++;
		}
		
		Toast.makeText(ScriptEditorActivity.this, "Total Scanned Items: " + _totalscan, Toast.LENGTH_SHORT).show();
		// Redraws so the pills reflect the rebuilt fields.
		this.renderBlock();
	}
	
	/**
	 * Second stage of setup, run once the storage permission question is settled. Order matters:
	 * _setLanguage fills the strings that _setCategory and the list builders copy, the definition
	 * lists must exist before _readScript calls renderBlock to look up placeholders, and the
	 * scene, character and widget lists must be ready before any pill opens a chooser.
	 */
	private void initializeLogic() {
		_setLanguage();
		currentFile = currentProject.getString("currentProject:currentScript", "");
		currentFileShort = Uri.parse(currentProject.getString("currentProject:currentScript", "")).getLastPathSegment();
		language = Locale.getDefault().getLanguage();
		// A folder named after the language code under the Translations directory triggers
		// getTranslation; without that folder currentTranslation stays as first created.
		if ((new File((Environment.getExternalStorageDirectory().getPath()).concat("/CM7Dev/Rabico/Translations/").concat(language))).exists())  {
			getTranslation((Environment.getExternalStorageDirectory().getPath()).concat("/CM7Dev/Rabico/Translations/").concat(language));
		}
		// From API 23 the status bar turns white with dark icons, matching the white action bar
		// set below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		// On API 21 and 22 the translucent-status flag is cleared and the window draws the status
		// bar background itself. The single | evaluates both comparisons but gives the same result
		// as ||.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
		_fab.setRippleColor(Color.parseColor("#EE9090"));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			linear1.setElevation((float)17);
		}
		// The file name is wrapped in an HTML font tag so the title is drawn in the accent colour.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9191'>" + currentFileShort + "</font>"));
		_setCategory();
		// The palette panels start hidden; _openList shows them.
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
					// dX and dY hold the offset from the finger to the view at touch-down, so the
					// list keeps that offset while moving. Example: list at x 0, finger at raw x
					// 300 gives dX -300; moving the finger to 350 places the list at x 50.
					dX = v.getX() - event.getRawX();
					dY = v.getY() - event.getRawY();
					break;
					case MotionEvent.ACTION_UP:
					break;
					case MotionEvent.ACTION_MOVE:
					v.animate().x(event.getRawX() + dX).y(event.getRawY() + dY).setDuration(0).start();
					break;
					default:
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
					// Offsets are taken from listviewscript, not from the background view, so
					// dragging empty space moves the script list by the finger's travel.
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
		// Loading comes last so renderBlock finds the definition lists and strings prepared above.
		_readScript(currentFile);
	}
	
	/**
	 * Back closes the palette first. Otherwise the activity leaves at once if the script's JSON
	 * equals the saved copy and asks before leaving if not; reordering blocks counts as a change
	 * because list order is part of the JSON.
	 */
	@Override
	public void onBackPressed() {
		if (opened) {
			_closeList();
		}
		else {
			if (new Gson().toJson(readScriptListMap).equals( new Gson().toJson(origScriptListMap))) {
				super.onBackPressed();
			}
			else {
				ExitWarningDialog = new AlertDialog.Builder(ScriptEditorActivity.this);
				ExitWarningDialog.setTitle(str_save_title);
				ExitWarningDialog.setMessage(str_save_cont);
				// Save writes the file and then finishes; the neutral button only closes the
				// dialog and keeps the editor open.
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
	
	@Override
	protected void onDestroy() {
		// Cancelling the shared long-press timer discards any task still scheduled on it, so none
		// runs after the activity is destroyed.
		longPressTimer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Replaces readScriptListMap with the parsed file and draws it. Any exception while reading,
	 * parsing or drawing shows str_error with the exception text and finishes the activity. The
	 * snapshot below runs in both cases, after the try block.
	 */
	private void _readScript(final String _path) {
		try {
			readScriptListMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), _path), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
			renderBlock();
		} catch (Exception e) {
			Toast.makeText(this, str_error + e.toString(), Toast.LENGTH_SHORT).show();
			finish();
		}
		// Deep copy of the loaded script, used to detect unsaved changes
		origScriptListMap = new Gson().fromJson(new Gson().toJson(readScriptListMap), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
	}
	
	/**
	 * Builds widgetList from every scene folder of the current project. Each scene's info.rbsi is
	 * read as a JSON list, and every entry whose dataType is not sceneInfo becomes a choice
	 * labelled "<dataType> in <scene>" that stores dataType. A scene that fails to load is
	 * skipped. If the Scenes folder cannot be listed, File.list returns null, the loop throws, and
	 * the list falls back to the manual-entry row alone.
	 */
	private void listWidgets() {
		try {
			File scenesDir = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "")).concat("/Scenes/"));
			if (widgetList.size() > 0) {
				widgetList.clear();
			}
			HashMap<String, String> manualItem = new HashMap<>();
			manualItem.put("name", str_typemanually);
			// The manual-entry row must stay at index 0; showEditDialog treats index 0 as the
			// switch to free text.
			widgetList.add(manualItem);
			String[] sceneNames = scenesDir.list();
			for (int sceneIndex = 0; sceneIndex < sceneNames.length; sceneIndex++) {
				try {
					ArrayList<HashMap<String, Object>> sceneInfo = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "")).concat("/Scenes/") + sceneNames[sceneIndex] + "/info.rbsi"), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
					for (int itemIndex = 0; itemIndex < sceneInfo.size(); itemIndex++) {
						HashMap<String, Object> item = sceneInfo.get(itemIndex);
						// An entry without dataType makes this call throw, which skips the rest of
						// that scene through the inner catch.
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
	
	/**
	 * Builds sceneList from the folder names under the project's Scenes directory. Each scene is
	 * shown and stored by its folder name, after the manual-entry row; on any failure the list
	 * holds that row only.
	 */
	private void listScenes() {
		try {
			File scenesDir = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "")).concat("/Scenes/"));
			if (sceneList.size() > 0) {
				sceneList.clear();
			}
			HashMap<String, String> manualItem = new HashMap<>();
			manualItem.put("name", str_typemanually);
			sceneList.add(manualItem);
			// list() returns null when the path is not a readable directory, and the for-each then
			// throws into the catch below.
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
	
	/**
	 * Builds characterList from the Characters directory. Each folder's info.rbch is parsed as a
	 * map and listed as "characterName (ID=folder)", storing the folder name. Characters whose
	 * file fails to load are skipped; if the directory cannot be listed, only the manual-entry row
	 * remains.
	 */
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
	
	/**
	 * Rebuilds every row of listviewscript from readScriptListMap: a start label, then one 50dp
	 * row per block in list order. Each row's tag and pill listeners hold the block's index, so
	 * any change to the list order must be followed by a call here. Row colour and pill kinds
	 * depend on "target"; any target not named by a category is drawn as a widget block.
	 */
	private void renderBlock()
	{
		final float ct = getResources().getDisplayMetrics().density;
		// Removing all children also drops the marker bar, if a drag left one behind.
		if (listviewscript.getChildCount() > 0) {
			listviewscript.removeAllViews();}
		// The canvas is made far wider than any screen and 100 rows taller than the script, so
		// rows can be dragged past the last block. Example: 10 blocks at density 2 give (10 + 100)
		// * 50 * 2 = 11000 px.
		android.widget.LinearLayout.LayoutParams linearParam = new android.widget.LinearLayout.LayoutParams(1000000000, Math.round((readScriptListMap.size() + 100) * 50 * ct));
		listviewscript.setLayoutParams(linearParam);
		LinearLayout startLabel = new LinearLayout(this);
		startLabel.setPadding(Math.round(16 * ct), Math.round(8 * ct), Math.round(8 * ct), Math.round(8 * ct));
		LinearLayout.LayoutParams startLPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , Math.round(50 * ct));
		startLabel.setGravity(Gravity.CENTER);
		startLabel.setLayoutParams(startLPara);
		startLabel.setOrientation(LinearLayout.HORIZONTAL);
		GradientDrawable startLabelBackground = new GradientDrawable();
		startLabelBackground.setColor(Color.parseColor("#FFC107"));
		// Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the bottom-left
		// corner is square.
		startLabelBackground.setCornerRadii(new float[] { 1000, 1000, 1000, 1000, 1000, 1000, 0, 0 });
		startLabel.setBackground(startLabelBackground);
		startLabel.setElevation(4 * ct);
		
		ImageView startLabelImage = new ImageView(this);
		startLabelImage.setLayoutParams(new LinearLayout.LayoutParams(Math.round(30 * ct), Math.round(30 * ct)));
		startLabelImage.setScaleType(ImageView.ScaleType.FIT_XY);
		startLabelImage.setImageResource(R.drawable.ic_play_arrow_black);
		TextView startLabelTitle = new TextView(this);
		startLabelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float)12);
		startLabelTitle.setTextColor(Color.BLACK);
		startLabelTitle.setText(str_onscriptstart);
		
		startLabel.addView(startLabelImage);
		startLabel.addView(startLabelTitle);
		
		listviewscript.addView(startLabel);
		
		for (int position = 0; position < readScriptListMap.size(); position++) {
			// per-iteration copy so every click listener keeps its own block index
			final int[] indx = new int[]{ position };
			final HashMap<String, Object> item = readScriptListMap.get(indx[0]);
			
			LinearLayout block = new LinearLayout(this);
			// The tag is read on drop to find which block to move or remove.
			block.setTag(Integer.valueOf(indx[0]));
			block.setPadding(0, Math.round(4 * ct), Math.round(16 * ct), Math.round(4 * ct));
			LinearLayout.LayoutParams LinearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Math.round(50 * ct));
			block.setLayoutParams(LinearParam);
			block.setOrientation(LinearLayout.HORIZONTAL);
			block.setElevation(4 * ct);
			block.setGravity(Gravity.CENTER);
			
			// The tick icon is the 50dp left part of each row. setX(-50dp) below pushes it out of
			// view, and sliding the row to 0 reveals it as the selection mark.
			ImageView imageIndex = new ImageView(this);
			imageIndex.setPadding(Math.round(10 * ct), Math.round(10 * ct), Math.round(10 * ct), Math.round(10 * ct));
			imageIndex.setScaleType(ImageView.ScaleType.FIT_XY);
			imageIndex.setImageResource(R.drawable.ic_check_black);
			
			LinearLayout.LayoutParams imageIndexParam = new LinearLayout.LayoutParams(Math.round(50 * ct), Math.round(50 * ct));
			imageIndexParam.rightMargin = Math.round(10 * ct);
			imageIndex.setLayoutParams(imageIndexParam);
			
			block.addView(imageIndex);
			block.setX(-50 * ct);
			TextView blockTitle = new TextView(this);
			blockTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float)12);
			
			// Android blocks: green row, and every pill opens the plain text editor.
			if (item.get("target").equals("Android")) {
				GradientDrawable blockBackground = new GradientDrawable();
				blockBackground.setColor(Color.parseColor("#A4C639"));
				// Square left edge and fully rounded right end, the shape shared by most block
				// rows.
				blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
				block.setBackground(blockBackground);
				blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

				block.addView(blockTitle);
				blockTitle.setTextColor(Color.BLACK);
				// With exactly three keys, taken as target, action and destiny, the row gets a
				// single input pill.
				if (item.keySet().size() == 3) {
					TextView baseValue = new TextView(this);
					baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					// The pill shows the definition's placeholder in the default text colour while
					// destiny is empty, and the stored value in black once set. If no definition
					// in the list matches the action, the pill stays blank.
					for (int xx = 0; xx < listAndroid.size(); xx++) {
						try {
							HashMap<String, Object> gg = listAndroid.get(xx);
							if (item.get("action").equals(gg.get("item"))) {
								if (item.get("destiny").equals("")) {
									baseValue.setText(gg.get("1").toString());
								} else {
									baseValue.setText(item.get("destiny").toString());
									baseValue.setTextColor(Color.BLACK);
								}
							}
						} catch (Exception e) {
							// A failed lookup, such as a definition without a "1" placeholder,
							// falls back to the raw destiny value and asks the user to run Fix
							// Script.
							baseValue.setText(item.get("destiny").toString());
							baseValue.setTextColor(Color.BLACK);
							Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
						}
					}

					LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
					baseValue.setLayoutParams(baseValueParam);
					baseValue.setPadding(Math.round(8 * ct), Math.round(4 * ct), Math.round(8 * ct), Math.round(4 * ct));
					
					baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
					
					GradientDrawable baseValueBackground = new GradientDrawable();
					baseValueBackground.setColor(Color.WHITE);
					baseValueBackground.setCornerRadius(1000);
					baseValue.setBackground(baseValueBackground);

					block.addView(baseValue);
				} else {
					// With more than three keys, destiny gets the first pill and each further
					// destiny key gets its own. Blocks without a destiny key, built from count 0
					// definitions, show only the title.
					if (item.containsKey("destiny") == true) {
						TextView baseValue = new TextView(this);
						baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						for (int xx = 0; xx < listAndroid.size(); xx++) {
							try {
								HashMap<String, Object> gg = listAndroid.get(xx);
								if (item.get("action").equals(gg.get("item"))) {
									if (item.get("destiny").equals("")) {
										baseValue.setText(gg.get("1").toString());
									} else {
										baseValue.setText(item.get("destiny").toString());
										baseValue.setTextColor(Color.BLACK);
									}
								}
							} catch (Exception e) {
								baseValue.setText(item.get("destiny").toString());
								baseValue.setTextColor(Color.BLACK);
								Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
							}
						}
						
						LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
						baseValue.setLayoutParams(baseValueParam);
						baseValue.setPadding(Math.round(8 * ct), Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
						baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
						GradientDrawable baseValueBackground = new GradientDrawable();
						baseValueBackground.setColor(Color.WHITE);
						baseValueBackground.setCornerRadius(1000);
						baseValue.setBackground(baseValueBackground);

						block.addView(baseValue);
						// ww runs from 1 to keys - 3, one pill per extra destiny key beyond
						// target, action and destiny. Example: 5 keys give ww 1 and 2, for
						// destiny1 and destiny2, whose placeholders are "2" and "3" in the
						// definition.
						for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
							TextView baseValue2 = new TextView(this);
							baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							for (int xx = 0; xx < listAndroid.size(); xx++) {
								try {
									HashMap<String, Object> gg = listAndroid.get(xx);
									if (item.get("action").equals(gg.get("item"))) {
										if (item.get("destiny" + ww).equals("")) {
											baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
										} else {
											baseValue2.setText(item.get("destiny" + ww).toString());
											baseValue2.setTextColor(Color.BLACK);
										}
									}
								} catch (Exception e) {
									baseValue2.setText(item.get("destiny" + ww).toString());
									baseValue2.setTextColor(Color.BLACK);
									Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
								}
							}

							LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
							baseValue2.setLayoutParams(baseValue2Param);
							baseValue2.setPadding(Math.round(8 * ct),  Math.round(4 * ct), Math.round(4 * ct), Math.round(4 * ct));
							final int index = ww;
							// index is a final copy of ww because the lambda cannot capture the
							// loop variable, which keeps changing.
							baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
							GradientDrawable baseValue2Background = new GradientDrawable();
							baseValue2Background.setColor(Color.WHITE);
							baseValue2Background.setCornerRadius(1000);
							baseValue2.setBackground(baseValue2Background);

							block.addView(baseValue2);
						}
					}
				}
			} else {
				// Timer blocks: grey row. Their pills open the dialog with type "-number", which
				// showEditDialog handles as plain text.
				if (item.get("target").equals("Timer")) {
					GradientDrawable blockBackground = new GradientDrawable();
					blockBackground.setColor(Color.parseColor("#ADADAD"));
					blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
					block.setBackground(blockBackground);
					blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

					block.addView(blockTitle);
					blockTitle.setTextColor(Color.BLACK);
					if (item.keySet().size() == 3) {
						TextView baseValue = new TextView(this);
						baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						for (int xx = 0; xx < listTimer.size(); xx++) {
							try {
								HashMap<String, Object> gg = listTimer.get(xx);
								if (item.get("action").equals(gg.get("item"))) {
									if (item.get("destiny").equals("")) {
										baseValue.setText(gg.get("1").toString());
									} else {
										baseValue.setText(item.get("destiny").toString());
										baseValue.setTextColor(Color.BLACK);
									}
								}
							} catch (Exception e) {
								baseValue.setText(item.get("destiny").toString());
								baseValue.setTextColor(Color.BLACK);
								Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
							}
						}

						LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						baseValueParam.setMargins( Math.round(8 * ct), 0, 0, 0);
						baseValue.setLayoutParams(baseValueParam);
						baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
						baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "-number"));
						GradientDrawable baseValueBackground = new GradientDrawable();
						baseValueBackground.setColor(Color.WHITE);
						baseValueBackground.setCornerRadius(1000);
						baseValue.setBackground(baseValueBackground);

						block.addView(baseValue);
					} else {
						if (item.containsKey("destiny") == true) {
							TextView baseValue = new TextView(this);
							baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							for (int xx = 0; xx < listTimer.size(); xx++) {
								try {
									HashMap<String, Object> gg = listTimer.get(xx);
									if (item.get("action").equals(gg.get("item"))) {
										if (item.get("destiny").equals("")) {
											baseValue.setText(gg.get("1").toString());
										} else {
											baseValue.setText(item.get("destiny").toString());
											baseValue.setTextColor(Color.BLACK);
										}
									}
								} catch (Exception e) {
									baseValue.setText(item.get("destiny").toString());
									baseValue.setTextColor(Color.BLACK);
									Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
								}
							}

							LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
							baseValue.setLayoutParams(baseValueParam);
							baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
							baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "-number"));
							GradientDrawable baseValueBackground = new GradientDrawable();
							baseValueBackground.setColor(Color.WHITE);
							baseValueBackground.setCornerRadius(1000);
							baseValue.setBackground(baseValueBackground);

							block.addView(baseValue);
							for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
								TextView baseValue2 = new TextView(this);
								baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
								for (int xx = 0; xx < listTimer.size(); xx++) {
									try {
										HashMap<String, Object> gg = listTimer.get(xx);
										if (item.get("action").equals(gg.get("item"))) {
											if (item.get("destiny" + ww).equals("")) {
												baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
											} else {
												baseValue2.setText(item.get("destiny" + ww).toString());
												baseValue2.setTextColor(Color.BLACK);
											}
										}
									} catch (Exception e) {
										baseValue2.setText(item.get("destiny" + ww).toString());
										baseValue2.setTextColor(Color.BLACK);
										Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
									}
								}

								LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
								baseValue2.setLayoutParams(baseValue2Param);
								baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(4 * ct),  Math.round(4 * ct));
								final int index = ww;
								baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "-number"));
								GradientDrawable baseValue2Background = new GradientDrawable();
								baseValue2Background.setColor(Color.WHITE);
								baseValue2Background.setCornerRadius(1000);
								baseValue2.setBackground(baseValue2Background);

								block.addView(baseValue2);
							}
						}
					}
				} else
				{
					// Character blocks: blue-grey row. The first pill opens the character chooser
					// and later pills open the text editor.
					if (item.get("target").equals("Character")) {
						GradientDrawable blockBackground = new GradientDrawable();
						blockBackground.setColor(Color.parseColor("#7395AE"));
						blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
						block.setBackground(blockBackground);
						blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

						block.addView(blockTitle);
						blockTitle.setTextColor(Color.BLACK);
						if (item.keySet().size() == 3) {
							TextView baseValue = new TextView(this);
							baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							for (int xx = 0; xx < listCharacter.size(); xx++) {
								try {
									HashMap<String, Object> gg = listCharacter.get(xx);
									if (item.get("action").equals(gg.get("item"))) {
										if (item.get("destiny").equals("")) {
											baseValue.setText(gg.get("1").toString());
										} else {
											baseValue.setText(item.get("destiny").toString());
											baseValue.setTextColor(Color.BLACK);
										}
									}
								} catch (Exception e) {
									baseValue.setText(item.get("destiny").toString());
									baseValue.setTextColor(Color.BLACK);
									Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
								}
							}

							LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							baseValueParam.setMargins( Math.round(8 * ct), 0, 0, 0);
							baseValue.setLayoutParams(baseValueParam);
							baseValue.setPadding(Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
							baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "character"));
							GradientDrawable baseValueBackground = new GradientDrawable();
							baseValueBackground.setColor(Color.WHITE);
							baseValueBackground.setCornerRadius(1000);
							baseValue.setBackground(baseValueBackground);

							block.addView(baseValue);
						} else {
							if (item.containsKey("destiny") == true) {
								TextView baseValue = new TextView(this);
								baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
								for (int xx = 0; xx < listCharacter.size(); xx++) {
									try {
										HashMap<String, Object> gg = listCharacter.get(xx);
										if (item.get("action").equals(gg.get("item"))) {
											if (item.get("destiny").equals("")) {
												baseValue.setText(gg.get("1").toString());
											} else {
												baseValue.setText(item.get("destiny").toString());
												baseValue.setTextColor(Color.BLACK);
											}
										}
									} catch (Exception e) {
										baseValue.setText(item.get("destiny").toString());
										baseValue.setTextColor(Color.BLACK);
										Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
									}
								}

								LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
								baseValue.setLayoutParams(baseValueParam);
								baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
								baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "character"));
								GradientDrawable baseValueBackground = new GradientDrawable();
								baseValueBackground.setColor(Color.WHITE);
								baseValueBackground.setCornerRadius(1000);
								baseValue.setBackground(baseValueBackground);

								block.addView(baseValue);
								for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
									TextView baseValue2 = new TextView(this);
									baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
									for (int xx = 0; xx < listCharacter.size(); xx++) {
										try {
											HashMap<String, Object> gg = listCharacter.get(xx);
											if (item.get("action").equals(gg.get("item"))) {
												if (item.get("destiny" + ww).equals("")) {
													baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
												} else {
													baseValue2.setText(item.get("destiny" + ww).toString());
													baseValue2.setTextColor(Color.BLACK);
												}
											}
										} catch (Exception e) {
											baseValue2.setText(item.get("destiny" + ww).toString());
											baseValue2.setTextColor(Color.BLACK);
											Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
										}
									}

									LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
									baseValue2.setLayoutParams(baseValue2Param);
									baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
									final int index = ww;
									baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
									GradientDrawable baseValue2Background = new GradientDrawable();
									baseValue2Background.setColor(Color.WHITE);
									baseValue2Background.setCornerRadius(1000);
									baseValue2.setBackground(baseValue2Background);

									block.addView(baseValue2);
								}
							}
						}
					} else {
						// Variable blocks: dark row with white title and white tick. The first
						// pill edits "action", which holds the variable key, and the second edits
						// destiny, the value. No definition lookup happens, so str_key and
						// str_value serve as placeholders.
						if (item.get("target").equals("Variable")) {
							GradientDrawable blockBackground = new GradientDrawable();
							blockBackground.setColor(Color.parseColor("#240090"));
							blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
							block.setBackground(blockBackground);
							blockTitle.setText(translateCommand(item.get("target").toString()));

							block.addView(blockTitle);
							blockTitle.setTextColor(Color.WHITE);
							imageIndex.setImageResource(R.drawable.baseline_check_white_24dp);

							TextView baseValue = new TextView(this);
							baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							// Variable rows expect both action and destiny to exist, as the
							// listview3 handler creates them.
							if (item.get("action").equals("")) {
								baseValue.setText(str_key);
							} else {
								baseValue.setText(item.get("action").toString());
							}

							LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
							baseValue.setLayoutParams(baseValueParam);
							baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
							baseValue.setOnClickListener(v -> showEditDialog(indx[0], "action", "text"));
							GradientDrawable baseValueBackground = new GradientDrawable();
							baseValueBackground.setColor(Color.WHITE);
							baseValueBackground.setCornerRadius(1000);
							baseValue.setBackground(baseValueBackground);

							block.addView(baseValue);
							
							TextView baseValue2 = new TextView(this);
							baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							if (item.get("destiny").equals("")) {
								baseValue2.setText(str_value);
							} else {
								baseValue2.setText(item.get("destiny").toString());
							}
							
							LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
							baseValue2.setLayoutParams(baseValue2Param);
							baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
							baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
							GradientDrawable baseValue2Background = new GradientDrawable();
							baseValue2Background.setColor(Color.WHITE);
							baseValue2Background.setCornerRadius(1000);
							baseValue2.setBackground(baseValue2Background);

							block.addView(baseValue2);
						} else {
							// Action blocks: light green row. loadScene gets a scene chooser on
							// its first pill, and every other pill opens the text editor.
							if (item.get("target").equals("Action")) {

								GradientDrawable blockBackground = new GradientDrawable();
								blockBackground.setColor(Color.parseColor("#AFD275"));
								blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
								block.setBackground(blockBackground);
								blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

								block.addView(blockTitle);
								blockTitle.setTextColor(Color.BLACK);
								if (item.get("action").equals("loadScene")) {
									if (item.keySet().size() == 3) {
										TextView baseValue = new TextView(this);
										baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
										for (int xx = 0; xx < listAction.size(); xx++) {
											try {
												HashMap<String, Object> gg = listAction.get(xx);
												if (item.get("action").equals(gg.get("item"))) {
													if (item.get("destiny").equals("")) {
														baseValue.setText(gg.get("1").toString());
													} else {
														baseValue.setText(item.get("destiny").toString());
														baseValue.setTextColor(Color.BLACK);
													}
												}
											} catch (Exception e) {
												baseValue.setText(item.get("destiny").toString());
												baseValue.setTextColor(Color.BLACK);
												Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
											}
										}

										LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
										baseValue.setLayoutParams(baseValueParam);
										baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
										baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "scene"));
										GradientDrawable baseValueBackground = new GradientDrawable();
										baseValueBackground.setColor(Color.WHITE);
										baseValueBackground.setCornerRadius(1000);
										baseValue.setBackground(baseValueBackground);

										block.addView(baseValue);
									} else {
										if (item.containsKey("destiny") == true) {
											TextView baseValue = new TextView(this);
											baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
											for (int xx = 0; xx < listAction.size(); xx++) {
												try {
													HashMap<String, Object> gg = listAction.get(xx);
													if (item.get("action").equals(gg.get("item"))) {
														if (item.get("destiny").equals("")) {
															baseValue.setText(gg.get("1").toString());
														} else {
															baseValue.setText(item.get("destiny").toString());
															baseValue.setTextColor(Color.BLACK);
														}
													}
												} catch (Exception e) {
													baseValue.setText(item.get("destiny").toString());
													baseValue.setTextColor(Color.BLACK);
													Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
												}
											}

											LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
											baseValue.setLayoutParams(baseValueParam);
											baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
											baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "scene"));
											GradientDrawable baseValueBackground = new GradientDrawable();
											baseValueBackground.setColor(Color.WHITE);
											baseValueBackground.setCornerRadius(1000);
											baseValue.setBackground(baseValueBackground);

											block.addView(baseValue);
											for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
												TextView baseValue2 = new TextView(this);
												baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
												for (int xx = 0; xx < listAction.size(); xx++) {
													try {
														HashMap<String, Object> gg = listAction.get(xx);
														if (item.get("action").equals(gg.get("item"))) {
															if (item.get("destiny" + ww).equals("")) {
																baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
															} else {
																baseValue2.setText(item.get("destiny" + ww).toString());
																baseValue2.setTextColor(Color.BLACK);
															}
														}
													} catch (Exception e) {
														baseValue2.setText(item.get("destiny" + ww).toString());
														baseValue2.setTextColor(Color.BLACK);
														Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
													}
												}

												LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
												baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
												baseValue2.setLayoutParams(baseValue2Param);
												baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
												final int index = ww;
												baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
												GradientDrawable baseValue2Background = new GradientDrawable();
												baseValue2Background.setColor(Color.WHITE);
												baseValue2Background.setCornerRadius(1000);
												baseValue2.setBackground(baseValue2Background);

												block.addView(baseValue2);
											}
										}
									}
								} else if (item.keySet().size() == 3) {
									TextView baseValue = new TextView(this);
									baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
									for (int xx = 0; xx < listAction.size(); xx++) {
										try {
											HashMap<String, Object> gg = listAction.get(xx);
											if (item.get("action").equals(gg.get("item"))) {
												if (item.get("destiny").equals("")) {
													baseValue.setText(gg.get("1").toString());
												} else {
													baseValue.setText(item.get("destiny").toString());
													baseValue.setTextColor(Color.BLACK);
												}
											}
										} catch (Exception e) {
											baseValue.setText(item.get("destiny").toString());
											baseValue.setTextColor(Color.BLACK);
											Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
										}
										final HashMap<String, Object> gg = listAction.get(xx);
									}

									LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
									baseValue.setLayoutParams(baseValueParam);
									baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
									baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
									GradientDrawable baseValueBackground = new GradientDrawable();
									baseValueBackground.setColor(Color.WHITE);
									baseValueBackground.setCornerRadius(1000);
									baseValue.setBackground(baseValueBackground);

									block.addView(baseValue);
								} else {
									if (item.containsKey("destiny") == true) {
										TextView baseValue = new TextView(this);
										baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
										for (int xx = 0; xx < listAction.size(); xx++) {
											try {
												HashMap<String, Object> gg = listAction.get(xx);
												if (item.get("action").equals(gg.get("item"))) {
													if (item.get("destiny").equals("")) {
														baseValue.setText(gg.get("1").toString());
													} else {
														baseValue.setText(item.get("destiny").toString());
														baseValue.setTextColor(Color.BLACK);
													}
												}
											} catch (Exception e) {
												baseValue.setText(item.get("destiny").toString());
												baseValue.setTextColor(Color.BLACK);
												Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
											}
										}

										LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
										baseValue.setLayoutParams(baseValueParam);
										baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
										baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
										GradientDrawable baseValueBackground = new GradientDrawable();
										baseValueBackground.setColor(Color.WHITE);
										baseValueBackground.setCornerRadius(1000);
										baseValue.setBackground(baseValueBackground);

										block.addView(baseValue);
										for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
											TextView baseValue2 = new TextView(this);
											baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
											for (int xx = 0; xx < listAction.size(); xx++) {
												try {
													HashMap<String, Object> gg = listAction.get(xx);
													if (item.get("action").equals(gg.get("item"))) {
														if (item.get("destiny" + ww).equals("")) {
															baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
														} else {
															baseValue2.setText(item.get("destiny" + ww).toString());
															baseValue2.setTextColor(Color.BLACK);
														}
													}
												} catch (Exception e) {
													baseValue2.setText(item.get("destiny" + ww).toString());
													baseValue2.setTextColor(Color.BLACK);
													Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
												}
											}

											LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
											baseValue2.setLayoutParams(baseValue2Param);
											baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
											final  int index =ww;
											baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
											GradientDrawable baseValue2Background = new GradientDrawable();
											baseValue2Background.setColor(Color.WHITE);
											baseValue2Background.setCornerRadius(1000);
											baseValue2.setBackground(baseValue2Background);

											block.addView(baseValue2);
										}
									}
								}
							} else {
								// SaveManager blocks: dark red row with white title and tick;
								// every pill opens the text editor.
								if (item.get("target").equals("SaveManager")) {
									GradientDrawable blockBackground = new GradientDrawable();
									blockBackground.setColor(Color.parseColor("#9A1750"));
									blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
									block.setBackground(blockBackground);
									blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

									block.addView(blockTitle);
									blockTitle.setTextColor(Color.WHITE);
									imageIndex.setImageResource(R.drawable.baseline_check_white_24dp);

									if (item.keySet().size() == 3) {
										TextView baseValue = new TextView(this);
										baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
										for (int xx = 0; xx < listSaveManager.size(); xx++) {
											try {
												HashMap<String, Object> gg = listSaveManager.get(xx);
												if (item.get("action").equals(gg.get("item"))) {
													if (item.get("destiny").equals("")) {
														baseValue.setText(gg.get("1").toString());
													} else {
														baseValue.setText(item.get("destiny").toString());
														baseValue.setTextColor(Color.BLACK);
													}
												}
											} catch (Exception e) {
												baseValue.setText(item.get("destiny").toString());
												baseValue.setTextColor(Color.BLACK);
												Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
											}
										}

										LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
										baseValue.setLayoutParams(baseValueParam);
										baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
										baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
										GradientDrawable baseValueBackground = new GradientDrawable();
										baseValueBackground.setColor(Color.WHITE);
										baseValueBackground.setCornerRadius(1000);
										baseValue.setBackground(baseValueBackground);

										block.addView(baseValue);
									} else {
										if (item.containsKey("destiny") == true) {
											TextView baseValue = new TextView(this);
											baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
											for (int xx = 0; xx < listSaveManager.size(); xx++) {
												try {
													HashMap<String, Object> gg = listSaveManager.get(xx);
													if (item.get("action").equals(gg.get("item"))) {
														if (item.get("destiny").equals("")) {
															baseValue.setText(gg.get("1").toString());
														} else {
															baseValue.setText(item.get("destiny").toString());
															baseValue.setTextColor(Color.BLACK);
														}
													}
												} catch (Exception e) {
													baseValue.setText(item.get("destiny").toString());
													baseValue.setTextColor(Color.BLACK);
													Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
												}
											}

											LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
											baseValue.setLayoutParams(baseValueParam);
											baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
											baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
											GradientDrawable baseValueBackground = new GradientDrawable();
											baseValueBackground.setColor(Color.WHITE);
											baseValueBackground.setCornerRadius(1000);
											baseValue.setBackground(baseValueBackground);

											block.addView(baseValue);
											for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
												TextView baseValue2 = new TextView(this);
												baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
												for (int xx = 0; xx < listSaveManager.size(); xx++) {
													try {
														HashMap<String, Object> gg = listSaveManager.get(xx);
														if (item.get("action").equals(gg.get("item"))) {
															if (item.get("destiny" + ww).equals("")) {
																baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
															} else {
																baseValue2.setText(item.get("destiny" + ww).toString());
																baseValue2.setTextColor(Color.BLACK);
															}
														}
													} catch (Exception e) {
														baseValue2.setText(item.get("destiny" + ww).toString());
														baseValue2.setTextColor(Color.BLACK);
														Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
													}
												}

												LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
												baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
												baseValue2.setLayoutParams(baseValue2Param);
												baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
												final int index = ww;
												baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
												GradientDrawable baseValue2Background = new GradientDrawable();
												baseValue2Background.setColor(Color.WHITE);
												baseValue2Background.setCornerRadius(1000);
												baseValue2.setBackground(baseValue2Background);

												block.addView(baseValue2);
											}
										}
									}
								} else
								{
									// BGM blocks: amber row, with the same pill layout as Android
									// blocks.
									if (item.get("target").equals("BGM")) {
										GradientDrawable blockBackground = new GradientDrawable();
										blockBackground.setColor(Color.parseColor("#D79922"));
										blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
										block.setBackground(blockBackground);
										blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

										block.addView(blockTitle);
										blockTitle.setTextColor(Color.BLACK);
										if (item.keySet().size() == 3) {
											TextView baseValue = new TextView(this);
											baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
											for (int xx = 0; xx < listBGM.size(); xx++) {
												try {
													HashMap<String, Object> gg = listBGM.get(xx);
													if (item.get("action").equals(gg.get("item"))) {
														if (item.get("destiny").equals("")) {
															baseValue.setText(gg.get("1").toString());
														} else {
															baseValue.setText(item.get("destiny").toString());
															baseValue.setTextColor(Color.BLACK);
														}
													}
												} catch (Exception e) {
													baseValue.setText(item.get("destiny").toString());
													baseValue.setTextColor(Color.BLACK);
													Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
												}
											}

											LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
											baseValue.setLayoutParams(baseValueParam);
											baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
											baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
											GradientDrawable baseValueBackground = new GradientDrawable();
											baseValueBackground.setColor(Color.WHITE);
											baseValueBackground.setCornerRadius(1000);
											baseValue.setBackground(baseValueBackground);

											block.addView(baseValue);
										} else {
											if (item.containsKey("destiny") == true) {
												TextView baseValue = new TextView(this);
												baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
												for (int xx = 0; xx < listBGM.size(); xx++) {
													try {
														HashMap<String, Object> gg = listBGM.get(xx);
														if (item.get("action").equals(gg.get("item"))) {
															if (item.get("destiny").equals("")) {
																baseValue.setText(gg.get("1").toString());
															} else {
																baseValue.setText(item.get("destiny").toString());
																baseValue.setTextColor(Color.BLACK);
															}
														}
													} catch (Exception e) {
														baseValue.setText(item.get("destiny").toString());
														baseValue.setTextColor(Color.BLACK);
														Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
													}
												}

												LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
												baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
												baseValue.setLayoutParams(baseValueParam);
												baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
												baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
												GradientDrawable baseValueBackground = new GradientDrawable();
												baseValueBackground.setColor(Color.WHITE);
												baseValueBackground.setCornerRadius(1000);
												baseValue.setBackground(baseValueBackground);

												block.addView(baseValue);
												for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
													TextView baseValue2 = new TextView(this);
													baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
													for (int xx = 0; xx < listBGM.size(); xx++) {
														try {
															HashMap<String, Object> gg = listBGM.get(xx);
															if (item.get("action").equals(gg.get("item"))) {
																if (item.get("destiny" + ww).equals("")) {
																	baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
																} else {
																	baseValue2.setText(item.get("destiny" + ww).toString());
																	baseValue2.setTextColor(Color.BLACK);
																}
															}
														} catch (Exception e) {
															baseValue2.setText(item.get("destiny" + ww).toString());
															baseValue2.setTextColor(Color.BLACK);
															Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
														}
													}

													LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
													baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
													baseValue2.setLayoutParams(baseValue2Param);
													baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
													final int index = ww;
													baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
													GradientDrawable baseValue2Background = new GradientDrawable();
													baseValue2Background.setColor(Color.WHITE);
													baseValue2Background.setCornerRadius(1000);
													baseValue2.setBackground(baseValue2Background);

													block.addView(baseValue2);
												}
											}
										}
									} else
									{
										// SE blocks: dark blue row with white title and tick;
										// every pill opens the text editor.
										if (item.get("target").equals("SE")) {

											GradientDrawable blockBackground = new GradientDrawable();
											blockBackground.setColor(Color.parseColor("#123C69"));
											blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
											block.setBackground(blockBackground);
											blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

											block.addView(blockTitle);
											blockTitle.setTextColor(Color.WHITE);
											imageIndex.setImageResource(R.drawable.baseline_check_white_24dp);

											if (item.keySet().size() == 3) {
												TextView baseValue = new TextView(this);
												baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
												for (int xx = 0; xx < listSE.size(); xx++) {
													try {
														HashMap<String, Object> gg = listSE.get(xx);
														if (item.get("action").equals(gg.get("item"))) {
															if (item.get("destiny").equals("")) {
																baseValue.setText(gg.get("1").toString());
															} else {
																baseValue.setText(item.get("destiny").toString());
																baseValue.setTextColor(Color.BLACK);
															}
														}
													} catch (Exception e) {
														baseValue.setText(item.get("destiny").toString());
														baseValue.setTextColor(Color.BLACK);
														Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
													}
												}

												LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
												baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
												baseValue.setLayoutParams(baseValueParam);
												baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
												baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
												GradientDrawable baseValueBackground = new GradientDrawable();
												baseValueBackground.setColor(Color.WHITE);
												baseValueBackground.setCornerRadius(1000);
												baseValue.setBackground(baseValueBackground);

												block.addView(baseValue);
											} else {
												if (item.containsKey("destiny") == true) {
													TextView baseValue = new TextView(this);
													baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
													for (int xx = 0; xx < listSE.size(); xx++) {
														try {
															HashMap<String, Object> gg = listSE.get(xx);
															if (item.get("action").equals(gg.get("item"))) {
																if (item.get("destiny").equals("")) {
																	baseValue.setText(gg.get("1").toString());
																} else {
																	baseValue.setText(item.get("destiny").toString());
																	baseValue.setTextColor(Color.BLACK);
																}
															}
														} catch (Exception e) {
															baseValue.setText(item.get("destiny").toString());
															baseValue.setTextColor(Color.BLACK);
															Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
														}
													}

													LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
													baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
													baseValue.setLayoutParams(baseValueParam);
													baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
													baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
													GradientDrawable baseValueBackground = new GradientDrawable();
													baseValueBackground.setColor(Color.WHITE);
													baseValueBackground.setCornerRadius(1000);
													baseValue.setBackground(baseValueBackground);

													block.addView(baseValue);
													for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
														TextView baseValue2 = new TextView(this);
														baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														for (int xx = 0; xx < listSE.size(); xx++) {
															try {
																HashMap<String, Object> gg = listSE.get(xx);
																if (item.get("action").equals(gg.get("item"))) {
																	if (item.get("destiny" + ww).equals("")) {
																		baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
																	} else {
																		baseValue2.setText(item.get("destiny" + ww).toString());
																		baseValue2.setTextColor(Color.BLACK);
																	}
																}
															} catch (Exception e) {
																baseValue2.setText(item.get("destiny" + ww).toString());
																baseValue2.setTextColor(Color.BLACK);
																Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
															}
														}

														LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue2.setLayoutParams(baseValue2Param);
														baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														final int index = ww;
														baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
														GradientDrawable baseValue2Background = new GradientDrawable();
														baseValue2Background.setColor(Color.WHITE);
														baseValue2Background.setCornerRadius(1000);
														baseValue2.setBackground(baseValue2Background);

														block.addView(baseValue2);
													}
												}
											}
										} else
										{
											// Selection blocks: light orange row; every pill opens
											// the text editor.
											if (item.get("target").equals("Selection")) {
												GradientDrawable blockBackground = new GradientDrawable();
												blockBackground.setColor(Color.parseColor("#FFCB9A"));
												blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
												block.setBackground(blockBackground);
												blockTitle.setTextColor(Color.BLACK);
												blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));
												block.addView(blockTitle);
												if (item.keySet().size() == 3) {
													TextView baseValue = new TextView(this);
													baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
													for (int xx = 0; xx < listSelection.size(); xx++) {
														try {
															final HashMap<String, Object> gg = listSelection.get(xx);
															if (item.get("action").equals(gg.get("item"))) {
																if (item.get("destiny").equals("")) {
																	baseValue.setText(gg.get("1").toString());
																} else {
																	baseValue.setText(item.get("destiny").toString());
																	baseValue.setTextColor(Color.BLACK);
																}
															}
														} catch (Exception e) {
															baseValue.setText(item.get("destiny").toString());
															baseValue.setTextColor(Color.BLACK);
															Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
														}
													}

													LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
													baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
													baseValue.setLayoutParams(baseValueParam);
													baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
													baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
													GradientDrawable baseValueBackground = new GradientDrawable();
													baseValueBackground.setColor(Color.WHITE);
													baseValueBackground.setCornerRadius(1000);
													baseValue.setBackground(baseValueBackground);

													block.addView(baseValue);
												} else {
													if (item.containsKey("destiny") == true) {
														TextView baseValue = new TextView(this);
														baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														for (int xx = 0; xx < listSelection.size(); xx++) {
															try {
																HashMap<String, Object> gg = listSelection.get(xx);
																if (item.get("action").equals(gg.get("item"))) {
																	if (item.get("destiny").equals("")) {
																		baseValue.setText(gg.get("1").toString());
																	} else {
																		baseValue.setText(item.get("destiny").toString());
																		baseValue.setTextColor(Color.BLACK);
																	}
																}
															} catch (Exception e) {
																baseValue.setText(item.get("destiny").toString());
																baseValue.setTextColor(Color.BLACK);
																Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
															}
														}

														LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue.setLayoutParams(baseValueParam);
														baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
														GradientDrawable baseValueBackground = new GradientDrawable();
														baseValueBackground.setColor(Color.WHITE);
														baseValueBackground.setCornerRadius(1000);
														baseValue.setBackground(baseValueBackground);

														block.addView(baseValue);
														for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
															TextView baseValue2 = new TextView(this);
															baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
															for (int xx = 0; xx < listSelection.size(); xx++) {
																try {
																	HashMap<String, Object> gg = listSelection.get(xx);
																	if (item.get("action").equals(gg.get("item"))) {
																		if (item.get("destiny" + ww).equals("")) {
																			baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
																		} else {
																			baseValue2.setText(item.get("destiny" + ww).toString());
																			baseValue2.setTextColor(Color.BLACK);
																		}
																	}
																} catch (Exception e) {
																	baseValue2.setText(item.get("destiny" + ww).toString());
																	baseValue2.setTextColor(Color.BLACK);
																	Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
																}
															}

															LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
															baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
															baseValue2.setLayoutParams(baseValue2Param);
															baseValue2.setPadding(Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
															final int index = ww;
															baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
															GradientDrawable baseValue2Background = new GradientDrawable();
															baseValue2Background.setColor(Color.WHITE);
															baseValue2Background.setCornerRadius(1000);
															baseValue2.setBackground(baseValue2Background);

															block.addView(baseValue2);
														}
													}
												}
											} else {
												// IfElse blocks take two forms. The structural
												// actions If, Else, ElseIf, EndIf and EndElse draw
												// as bracket pieces; any other action is drawn as
												// the combined form, whose action is the condition
												// text itself.
												if (item.get("target").equals("IfElse")) {
													if ((item.get("action").equals("If") || item.get("action").equals("Else") || item.get("action").equals("ElseIf")) || item.get("action").equals("EndIf") || item.get("action").equals("EndElse") ) {
														GradientDrawable blockBackground = new GradientDrawable();
														blockBackground.setColor(Color.parseColor("#e6e20e"));
														// If rounds only its top-right corner, and EndIf and
														// EndElse only their bottom-right, so a run from If
														// to EndIf reads as one bracket; Else and ElseIf
														// stay square.
														if (item.get("action").equals("If")) {
															blockBackground.setCornerRadii(new float[] { 0, 0, Math.round(25 * ct), Math.round(25 * ct), 0, 0, 0, 0 });
														} else {
															if (item.get("action").equals("Else")) {
																blockBackground.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
															} else {
																if (item.get("action").equals("ElseIf")) {
																	blockBackground.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
																} else {
																	if (item.get("action").equals("EndIf")) {
																		blockBackground.setCornerRadii(new float[] { 0, 0, 0, 0, Math.round(25 * ct), Math.round(25 * ct), 0, 0 });
																	} else {
																		blockBackground.setCornerRadii(new float[] { 0, 0, 0, 0, Math.round(25 * ct), Math.round(25 * ct), 0, 0 });
																	}
																}
															}
														}
														block.setBackground(blockBackground);
														// Structural rows use the action itself as the
														// title.
														blockTitle.setText(translateCommand(item.get("action").toString()));

														block.addView(blockTitle);
														blockTitle.setTextColor(Color.BLACK);
														// Only destiny gets a pill here, even when more
														// destiny keys exist.
														if (item.containsKey("destiny") == true) {
															TextView baseValue = new TextView(this);
															baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
															for (int xx = 0; xx < listIfElse.size(); xx++) {
																try {
																	HashMap<String, Object> gg = listIfElse.get(xx);
																	if (item.get("action").equals(gg.get("item"))) {
																		if (item.get("destiny").equals("")) {
																			baseValue.setText(gg.get("1").toString());
																		} else {
																			baseValue.setText(item.get("destiny").toString());
																			baseValue.setTextColor(Color.BLACK);
																		}
																	}
																} catch (Exception e) {
																	baseValue.setText(item.get("destiny").toString());
																	baseValue.setTextColor(Color.BLACK);
																	Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
																}
															}

															LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
															baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
															baseValue.setLayoutParams(baseValueParam);
															baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
															baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
															GradientDrawable baseValueBackground = new GradientDrawable();
															baseValueBackground.setColor(Color.WHITE);
															baseValueBackground.setCornerRadius(1000);
															baseValue.setBackground(baseValueBackground);

															block.addView(baseValue);
														}
													} else {
														// Combined IfElse: three pills for the condition
														// (stored in action), the script run when true
														// (destiny) and the one run when false (destiny1).
														// The listview3 handler creates destiny1 for this
														// form, and the row reads it directly.
														GradientDrawable blockBackground = new GradientDrawable();
														blockBackground.setColor(Color.parseColor("#e6e20e"));
														blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
														block.setBackground(blockBackground);
														blockTitle.setText(translateCommand(item.get("target").toString()));

														block.addView(blockTitle);
														blockTitle.setTextColor(Color.BLACK);

														TextView baseValue = new TextView(this);
														baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														if (item.get("action").equals("")) {
															baseValue.setText(str_text);
														} else {
															baseValue.setText(item.get("action").toString());
														}
														LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue.setLayoutParams(baseValueParam);
														baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue.setOnClickListener(v -> showEditDialog(indx[0], "action", "text"));
														GradientDrawable baseValueBackground = new GradientDrawable();
														baseValueBackground.setColor(Color.WHITE);
														baseValueBackground.setCornerRadius(1000);
														baseValue.setBackground(baseValueBackground);

														block.addView(baseValue);
														TextView baseValue2 = new TextView(this);
														baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														if (item.get("destiny").equals("")) {
															baseValue2.setText(str_script);
														} else {
															baseValue2.setText(item.get("destiny").toString());
														}
														LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue2.setLayoutParams(baseValue2Param);
														baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
														GradientDrawable baseValue2Background = new GradientDrawable();
														baseValue2Background.setColor(Color.WHITE);
														baseValue2Background.setCornerRadius(1000);
														baseValue2.setBackground(baseValue2Background);

														block.addView(baseValue2);
														TextView baseValue3 = new TextView(this);
														baseValue3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														if (item.get("destiny1").equals("")) {
															baseValue3.setText(str_script);
														} else {
															baseValue3.setText(item.get("destiny1").toString());
														}
														LinearLayout.LayoutParams baseValue3Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValue3Param.setMargins( Math.round(8 * ct), 0, Math.round(8 * ct), 0);
														baseValue3.setLayoutParams(baseValue3Param);
														baseValue3.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue3.setOnClickListener(v -> showEditDialog(indx[0], "destiny1", "text"));
														GradientDrawable baseValue3Background = new GradientDrawable();
														baseValue3Background.setColor(Color.WHITE);
														baseValue3Background.setCornerRadius(1000);
														baseValue3.setBackground(baseValue3Background);

														block.addView(baseValue3);
													}
												} else {
													// Calculate blocks use the same yellow as IfElse;
													// the pills edit action (the variable name) and
													// destiny (the expression).
													if (item.get("target").equals("Calculate")) {
														GradientDrawable blockBackground = new GradientDrawable();
														blockBackground.setColor(Color.parseColor("#e6e20e"));
														blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
														block.setBackground(blockBackground);
														blockTitle.setText(translateCommand(item.get("target").toString()));

														block.addView(blockTitle);
														blockTitle.setTextColor(Color.BLACK);

														TextView baseValue = new TextView(this);
														baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														if (item.get("action").equals("")) {
															baseValue.setText(str_text);
														} else {
															baseValue.setText(item.get("action").toString());
														}
														LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue.setLayoutParams(baseValueParam);
														baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue.setOnClickListener(v -> showEditDialog(indx[0], "action", "text"));
														GradientDrawable baseValueBackground = new GradientDrawable();
														baseValueBackground.setColor(Color.WHITE);
														baseValueBackground.setCornerRadius(1000);
														baseValue.setBackground(baseValueBackground);

														block.addView(baseValue);
														TextView baseValue2 = new TextView(this);
														baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														if (item.get("destiny").equals("")) {
															baseValue2.setText(str_text);
														} else {
															baseValue2.setText(item.get("destiny").toString());
														}
														LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue2.setLayoutParams(baseValue2Param);
														baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
														GradientDrawable baseValue2Background = new GradientDrawable();
														baseValue2Background.setColor(Color.WHITE);
														baseValue2Background.setCornerRadius(1000);
														baseValue2.setBackground(baseValue2Background);

														block.addView(baseValue2);
													} else {
														// Any other target is a widget block. The first pill
														// shows the target widget, or str_widget while
														// empty, and opens the widget chooser; the action
														// title follows it, then the destiny pills.
														TextView baseValue = new TextView(this);
														baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														baseValue.setTextColor(Color.BLACK);
														if (item.get("target").equals("")) {
															baseValue.setText(str_widget);
														} else {
															baseValue.setText(item.get("target").toString());
														}
														LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValueParam.setMargins(Math.round(8 * ct), 0,  Math.round(8 * ct), 0);
														baseValue.setLayoutParams(baseValueParam);
														baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue.setOnClickListener(v -> showEditDialog(indx[0], "target", "widget"));
														GradientDrawable baseValueBackground = new GradientDrawable();
														baseValueBackground.setColor(Color.WHITE);
														baseValueBackground.setCornerRadius(1000);
														baseValue.setBackground(baseValueBackground);

														block.addView(baseValue);
														blockTitle.setText(translateCommand(item.get("action").toString()));

														block.addView(blockTitle);
														if (item.keySet().size() == 3) {
															TextView baseValue2 = new TextView(this);
															baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
															for (int xx = 0; xx < listWidget.size(); xx++) {
																try {
																	HashMap<String, Object> gg = listWidget.get(xx);
																	if (item.get("action").equals(gg.get("item"))) {
																		if (item.get("destiny").equals("")) {
																			baseValue2.setText(gg.get("1").toString());
																		} else {
																			baseValue2.setText(item.get("destiny").toString());
																			baseValue2.setTextColor(Color.BLACK);
																		}
																	}
																} catch (Exception e) {
																	baseValue2.setText(item.get("destiny").toString());
																	baseValue2.setTextColor(Color.BLACK);
																	Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
																}
															}

															LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
															baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
															baseValue2.setLayoutParams(baseValue2Param);
															baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
															baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
															GradientDrawable baseValue2Background = new GradientDrawable();
															baseValue2Background.setColor(Color.WHITE);
															baseValue2Background.setCornerRadius(1000);
															baseValue2.setBackground(baseValue2Background);

															block.addView(baseValue2);
														} else {
															if (item.containsKey("destiny") == true) {
																TextView baseValue2 = new TextView(this);
																baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
																for (int xx = 0; xx < listWidget.size(); xx++) {
																	try {
																		HashMap<String, Object> gg = listWidget.get(xx);
																		if (item.get("action").equals(gg.get("item"))) {
																			if (item.get("destiny").equals("")) {
																				baseValue2.setText(gg.get("1").toString());
																			} else {
																				baseValue2.setText(item.get("destiny").toString());
																				baseValue2.setTextColor(Color.BLACK);
																			}
																		}
																	} catch (Exception e) {
																		baseValue2.setText(item.get("destiny").toString());
																		baseValue2.setTextColor(Color.BLACK);
																		Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
																	}
																}

																LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
																baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
																baseValue2.setLayoutParams(baseValue2Param);
																baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
																baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
																GradientDrawable baseValue2Background = new GradientDrawable();
																baseValue2Background.setColor(Color.WHITE);
																baseValue2Background.setCornerRadius(1000);
																baseValue2.setBackground(baseValue2Background);

																block.addView(baseValue2);
																for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
																	TextView baseValue3 = new TextView(this);
																	baseValue3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
																	for (int xx = 0; xx < listWidget.size(); xx++) {
																		try {
																			HashMap<String, Object> gg = listWidget.get(xx);
																			if (item.get("action").equals(gg.get("item"))) {
																				if (item.get("destiny" + ww).equals("")) {
																					baseValue3.setText(gg.get(String.valueOf(ww + 1)).toString());
																				} else {
																					baseValue3.setText(item.get("destiny" + ww).toString());
																					baseValue3.setTextColor(Color.BLACK);
																				}
																			}
																		} catch (Exception e) {
																			baseValue3.setText(item.get("destiny" + ww).toString());
																			baseValue3.setTextColor(Color.BLACK);
																			Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", Toast.LENGTH_SHORT).show();
																		}
																	}

																	LinearLayout.LayoutParams baseValue3Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
																	baseValue3Param.setMargins(Math.round(8 * ct), 0, 0, 0);
																	baseValue3.setLayoutParams(baseValue3Param);
																	baseValue3.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
																	final int index = ww;
																	baseValue3.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
																	GradientDrawable baseValue3Background = new GradientDrawable();
																	baseValue3Background.setColor(Color.WHITE);
																	baseValue3Background.setCornerRadius(1000);
																	baseValue3.setBackground(baseValue3Background);

																	block.addView(baseValue3);
																}
															}
														}
														// Widget rows get a pink background and black title
														// after their pills are built.
														GradientDrawable blockBackground = new GradientDrawable();
														blockBackground.setColor(Color.parseColor("#DA7B93"));
														blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
														block.setBackground(blockBackground);
														blockTitle.setTextColor(Color.BLACK);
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
			
			// Long press starts a drag: dropping moves the block to a new position, dragging it far left deletes it.
			block.setOnTouchListener(new View.OnTouchListener() {
				// dX and dY hold the finger-to-row offset from touch-down, so a dragged row keeps
				// its grip point.
				float dX;
				float dY;
				// Becomes true only inside the 600 ms timer task; move and drop handling act only
				// while it is set.
				boolean longpress = false;
				// True from touch-down to lift; the timer task checks it to know whether the
				// finger is still down.
				boolean press = false;
				// The row's y at touch-down; showBlackBar and roundItem compare it with the
				// current y to tell upward from downward drags.
				float oY;
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
						press = true;
						dX = v.getX() - event.getRawX();
						dY = v.getY() - event.getRawY();
						oY = v.getY();
						longpress = false;
						// This is the long-press check. If the finger is still down after 600 ms,
						// the block enters drag mode, turns translucent and vibrates. The task
						// runs on the Timer's own thread, so its work is posted to the UI
						// thread. If the finger lifts first, press is cleared and the task does
						// nothing. All blocks share one Timer, and every ACTION_DOWN schedules another
						// one-shot task on it.
						longPressTimer.schedule(new TimerTask() {
								
								@Override
								public void run() {
									runOnUiThread(() -> {
									if (press) {
										longpress = true;
										v.setAlpha((float)0.75);
										
										// Shows the marker bar under the current row.
										showBlackBar(v.getY(), oY, v.getWidth());
										// Vibrates for 10 ms: API 26 and later use
										// VibrationEffect, older versions the plain duration call.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
											((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
										} else {
											((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(10);
										}
									}
									});
								}
							}, 600);
						// Returning true claims the gesture, so this row keeps receiving the
						// following move and up events.
						return true;
						case MotionEvent.ACTION_MOVE:
						
						// Each move raises this row above every row moved before it.
						bringFront++;
						ViewCompat.setTranslationZ(v, bringFront);
						
						// When the finger moves right of where the row would sit at x 0, a dragged
						// row is pinned at x 0 and only follows vertically. Left of that it
						// follows on both axes, which is how a row can be pushed far enough left
						// to be deleted. Without a long press, moves only raise the Z value.
						if ((event.getRawX() + dX) > 00 ) {
							
							if (!(longpress)) {} else {
								v.animate().x(00).y(event.getRawY() + dY).alpha((float)0.75).setDuration(0).start();
								runOnUiThread(() -> showBlackBar(v.getY(), oY, v.getWidth()));
							}
						} else {
							if (longpress) {
								v.animate().x(event.getRawX() + dX).y(event.getRawY() + dY).alpha((float)0.75).setDuration(0).start();
								runOnUiThread(() -> showBlackBar(v.getY(), oY, v.getWidth()));
							}
						}
						
						return true;
						
						// On lift after a long press, a row more than half its width left of 0 is
						// deleted; otherwise it is removed and reinserted at the index under its
						// new y.
						case MotionEvent.ACTION_UP:
						press = false;
						v.setElevation(4 * ct);
						if (longpress) {
							v.setAlpha(1);
							longpress = false;
							runOnUiThread(() -> hideBlackBar());
							// Example: a 600 px wide row is deleted when dropped with x below
							// -300.
							if (v.getX() < ((v.getWidth() / 2) * -1) ) {
								readScriptListMap.remove(((Integer)v.getTag()).intValue());
								renderBlock();
							} else {
								// The block is taken out before the target index is computed, so
								// roundItem's result indexes the list without it.
								final HashMap<String, Object> ggy = readScriptListMap.get(((Integer)v.getTag()));
								readScriptListMap.remove(((Integer)v.getTag()).intValue());
								// Indexes past the end append, and those below 1 go to the front.
								if (roundItem(v.getY(), oY, ct) > readScriptListMap.size()) {
									readScriptListMap.add(ggy);
								} else { if (roundItem(v.getY(), oY, ct) < 1) {
									readScriptListMap.add(0, ggy);
								} else {
									readScriptListMap.add(roundItem(v.getY(), oY, ct), ggy);
								}}
								renderBlock();
							}
						}else {
							// A short tap toggles selection: a row resting at -50dp slides to 0
							// with its tick shown, and a row at 0 slides back. These 200 ms slides
							// are the only selection state; _getSelectedBock reads it from the row
							// positions.
							if (v.getX() > -50 * ct) {
								v.animate().x(-50 * ct).setDuration(200).start();
							} else {
								v.animate().x(0).setDuration(200).start();
							}
						}
						return true;
						
					}
					// Other actions, such as ACTION_CANCEL, are not handled and return false.
					return false;
				}
				
			});
			listviewscript.addView(block);
		}
	}
	
	/**
	 * Opens the editor for one field of the block at _pos. "widget", "character" and "scene" show
	 * a chooser whose first row falls back to free text; "text" shows the free-text dialog with
	 * insert helpers; "-number" and "+number" reopen as "text"; any other type does nothing. Each
	 * path that stores a value writes into the block's own map, puts it back at _pos and calls
	 * renderBlock.
	 */
	private void showEditDialog(final int _pos, final String _key, final String _type) {
		float density = getResources().getDisplayMetrics().density;
		
		if (_type.equals("widget")) {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.se_choosewidget);
			RadioGroup rdg = dialog.findViewById(R.id.rdg);
			// The first entry switches to free text input, the others store the chosen file
			for(int index = 0; index < widgetList.size(); index++) {
				// Row 0 is the manual-entry item from listWidgets; it reopens this field in the
				// text editor.
				if (index == 0) {
					RadioButton rbtn = new RadioButton(this);
					rbtn.setText(widgetList.get(index).get("name"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						showEditDialog(_pos, _key, "text");
					});
					rdg.addView(rbtn);
				} else {
					RadioButton rbtn = new RadioButton(this);
					final HashMap<String, String> m = widgetList.get(index);
					rbtn.setText(m.get("name"));
					rbtn.setTag(m.get("file"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						// map is the same object already in the list, so removing and re-adding it
						// at _pos keeps the order and only refreshes the slot.
						HashMap<String, Object> map = readScriptListMap.get(_pos);
						map.put(_key, m.get("file"));
						readScriptListMap.remove(_pos);
						readScriptListMap.add(_pos, map);
						renderBlock();
					});
					rdg.addView(rbtn);
				}
			}
			dialog.show();
		} else if (_type.equals("text")) {
			// The text editor needs _key to exist in the block, because its value is read with
			// toString further down.
			HashMap<String, Object> map = readScriptListMap.get(_pos);
			LinearLayout origin = new LinearLayout(this);
			LinearLayout.LayoutParams originLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			origin.setLayoutParams(originLp);
			origin.setOrientation(LinearLayout.VERTICAL);
			
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			
			// All helper entries below write into edl; Done copies its text to the block.
			final EditText edl = new EditText(this);
			LinearLayout.LayoutParams edlLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			edlLp.leftMargin = Math.round(24 * metrics.density);
			edlLp.rightMargin = Math.round(24 * metrics.density);
			edl.setTextColor(Color.BLACK);
			edl.setLayoutParams(edlLp);
			edl.setBackgroundColor(Color.parseColor("#E0E0E0"));
			edl.setSingleLine(false);
			edl.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
			
			TextView lblImage = new TextView(this);
			lblImage.setText(str_putimage);
			lblImage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblImage.setPadding(Math.round(1 * 8 * density), Math.round(1 * 8 * density), Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			// Each pick starts the resource manager with a PickMode extra and a new Timer; the
			// Sound and Video entries below differ only in that extra and in their listener class.
			lblImage.setOnClickListener(v-> {
				Intent intent = new Intent();
				intent.putExtra("PickMode", "Image");
				intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				startActivity(intent);
				Timer timerImage = new Timer();
				// Polls from the start, every 1 ms, until the picker answers through the Setting
				// preferences ("ListeningRecieve"); the task then cancels the timer.
				timerImage.scheduleAtFixedRate(new ScriptEditorActivity$10(this, edl, timerImage), (long)(0), (long)(1));
			});
			origin.addView(lblImage);
			
			TextView lblSound = new TextView(this);
			lblSound.setText(str_putsound);
			lblSound.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblSound.setPadding(Math.round(1 * 8 * density), 0, Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			lblSound.setOnClickListener(v-> {
				Intent intent = new Intent();
				intent.putExtra("PickMode", "Sound");
				intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				startActivity(intent);
				Timer timerSound = new Timer();
				timerSound.scheduleAtFixedRate(new ScriptEditorActivity$11(this, edl, timerSound), (long)(0), (long)(1));
			});
			origin.addView(lblSound);
			
			TextView lblVideo = new TextView(this);
			lblVideo.setText(str_putvideo);
			lblVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblVideo.setPadding(Math.round(1 * 8 * density), 0, Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			lblVideo.setOnClickListener(v-> {
				Intent intent = new Intent();
				intent.putExtra("PickMode", "Video");
				intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				startActivity(intent);
				Timer timerVideo = new Timer();
				timerVideo.scheduleAtFixedRate(new ScriptEditorActivity$12(this, edl, timerVideo), (long)(0), (long)(1));
			});
			origin.addView(lblVideo);
			
			TextView lblColor = new TextView(this);
			lblColor.setText(str_putcolor);
			lblColor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblColor.setPadding(Math.round(1 * 8 * density), 0, Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			// The colour picker starts at opaque black. The four seek bars run from 0 to 255, and
			// their change listeners are separate classes that receive the preview and number
			// views.
			lblColor.setOnClickListener(v-> {
				final AlertDialog colorPickerDialog = new AlertDialog.Builder(this).create();
				LayoutInflater layoutInflaterAndroid = getLayoutInflater();
				colorPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				colorPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				View cpicker = layoutInflaterAndroid.inflate(R.layout.colorpickerargb, null);
				colorPickerDialog.setView(cpicker);

				SeekBar red = (SeekBar) cpicker.findViewById(R.id.seekbar1);
				SeekBar green = (SeekBar) cpicker.findViewById(R.id.seekbar2);
				SeekBar blue = (SeekBar) cpicker.findViewById(R.id.seekbar3);
				SeekBar alpha = (SeekBar) cpicker.findViewById(R.id.seekbar4);
				LinearLayout colorView = (LinearLayout) cpicker.findViewById(R.id.linear8);
				LinearLayout above = (LinearLayout) cpicker.findViewById(R.id.linear3);
				Button done = (Button) cpicker.findViewById(R.id.button1);
				TextView txt_alpha = (TextView) cpicker.findViewById(R.id.textview8);
				TextView txt_red = (TextView) cpicker.findViewById(R.id.textview5);
				TextView txt_green = (TextView) cpicker.findViewById(R.id.textview6);
				TextView txt_blue = (TextView) cpicker.findViewById(R.id.textview7);
				TextView _t_a = (TextView) cpicker.findViewById(R.id.textview4);
				TextView _t_r = (TextView) cpicker.findViewById(R.id.textview1);
				TextView _t_g = (TextView) cpicker.findViewById(R.id.textview2);
				TextView _t_b = (TextView) cpicker.findViewById(R.id.textview3);
				_t_a.setText("Alpha");
				_t_r.setText("Red");
				_t_g.setText("Green");
				_t_b.setText("Blue");

				done.setText(str_done);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
					above.setElevation((float)18);
				}  
				int c = Color.argb(255, 0, 0, 0);

				red.setMax(255);
				green.setMax(255);
				blue.setMax(255);
				alpha.setMax(255);
				red.setProgress(Color.red(c));
				green.setProgress(Color.green(c));
				blue.setProgress(Color.blue(c));
				alpha.setProgress(Color.alpha(c));
				colorView.setBackgroundColor(c);

				red.setOnSeekBarChangeListener(new ScriptEditorActivity$13(this, colorView, alpha, red, green, blue, txt_alpha, txt_red, txt_green, txt_blue));

				green.setOnSeekBarChangeListener(new ScriptEditorActivity$14(this, colorView, alpha, red, green, blue, txt_alpha, txt_red, txt_green, txt_blue));

				blue.setOnSeekBarChangeListener(new ScriptEditorActivity$15(this, colorView, alpha, red, green, blue, txt_alpha, txt_red, txt_green, txt_blue));

				alpha.setOnSeekBarChangeListener(new ScriptEditorActivity$16(this, colorView, alpha, red, green, blue, txt_alpha, txt_red, txt_green, txt_blue));

				done.setOnClickListener(v2-> {
					// Done replaces all of edl's text with the colour in #AARRGGBB form from
					// colorToHex; alpha 255, red 16, green 0 and blue 171 give #ff1000ab.
					edl.setText(colorToHex(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress()));
					colorPickerDialog.dismiss();
				});
				// The preview and number labels are refreshed after show so they match the
				// starting bar positions.
				colorPickerDialog.show();
				colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
				txt_alpha.setText(String.valueOf(alpha.getProgress()));
				txt_red.setText(String.valueOf(red.getProgress()));
				txt_green.setText(String.valueOf(green.getProgress()));
				txt_blue.setText(String.valueOf(blue.getProgress()));
			});
			origin.addView(lblColor);
			
			TextView lblColorText = new TextView(this);
			lblColorText.setText(str_putcolortext);
			lblColorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblColorText.setPadding(Math.round(1 * 8 * density), 0, Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			// Builds a styled-text token and appends it to edl as <<<colour mode>text>>>. Example:
			// colour #ff000000, mode b and text Hi give <<<#ff000000b>Hi>>>.
			lblColorText.setOnClickListener(v-> {
				final AlertDialog.Builder dbuilder = new AlertDialog.Builder(this);
				dbuilder.setTitle(str_insertcolortext);
				LinearLayout fd_fullsize2 = new LinearLayout(this);
				fd_fullsize2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				fd_fullsize2.setOrientation(LinearLayout.VERTICAL);
				final EditText input = new EditText(this);
				LinearLayout.LayoutParams input_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				input_lp.leftMargin = Math.round(24 * metrics.density);
				input_lp.rightMargin = Math.round(24 * metrics.density);
				input.setTextColor(Color.BLACK);
				input.setLayoutParams(input_lp);
				input.setBackgroundColor(Color.parseColor("#E0E0E0"));
				TextView colorPickerText = new TextView(this);
				colorPickerText.setText(str_putcolor);
				colorPickerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				colorPickerText.setPadding(Math.round(1 * 8 * metrics.density), 0, Math.round(1 * 8 * metrics.density), Math.round(1 * 8 * metrics.density));
				final TextView displayColorText = new TextView(this);
				// Starts as opaque white. The inner picker parses this text with Color.parseColor,
				// so it must always hold a valid colour string.
				displayColorText.setText("#ffffffff");
				displayColorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				displayColorText.setPadding(Math.round(1 * 8 * metrics.density), 0, Math.round(1 * 8 * metrics.density), Math.round(1 * 8 * metrics.density));
				colorPickerText.setOnClickListener(v2-> {
					final AlertDialog colorPickerDialog = new AlertDialog.Builder(this).create();
					LayoutInflater layoutInflaterAndroid = getLayoutInflater();
					colorPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					colorPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					View cpicker = layoutInflaterAndroid.inflate(R.layout.colorpickerargb, null);
					colorPickerDialog.setView(cpicker);

					SeekBar red = (SeekBar) cpicker.findViewById(R.id.seekbar1);
					SeekBar green = (SeekBar) cpicker.findViewById(R.id.seekbar2);
					SeekBar blue = (SeekBar) cpicker.findViewById(R.id.seekbar3);
					SeekBar alpha = (SeekBar) cpicker.findViewById(R.id.seekbar4);
					LinearLayout colorView = (LinearLayout) cpicker.findViewById(R.id.linear8);
					LinearLayout above = (LinearLayout) cpicker.findViewById(R.id.linear3);
					Button done = (Button) cpicker.findViewById(R.id.button1);
					TextView txt_a = (TextView) cpicker.findViewById(R.id.textview8);
					TextView txt_r = (TextView) cpicker.findViewById(R.id.textview5);
					TextView txt_g = (TextView) cpicker.findViewById(R.id.textview6);
					TextView txt_b = (TextView) cpicker.findViewById(R.id.textview7);
					TextView _t_a = (TextView) cpicker.findViewById(R.id.textview4);
					TextView _t_r = (TextView) cpicker.findViewById(R.id.textview1);
					TextView _t_g = (TextView) cpicker.findViewById(R.id.textview2);
					TextView _t_b = (TextView) cpicker.findViewById(R.id.textview3);
					_t_a.setText("Alpha");
					_t_r.setText("Red");
					_t_g.setText("Green");
					_t_b.setText("Blue");

					done.setText(str_done);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
						above.setElevation((float)18);
					} 
					// Seeds the bars from the colour shown in displayColorText, so reopening the
					// picker starts from the last choice.
					int c = Color.parseColor(displayColorText.getText().toString());

					red.setMax(255);
					green.setMax(255);
					blue.setMax(255);
					alpha.setMax(255);
					red.setProgress(Color.red(c));
					green.setProgress(Color.green(c));
					blue.setProgress(Color.blue(c));
					alpha.setProgress(Color.alpha(c));
					colorView.setBackgroundColor(c);

					red.setOnSeekBarChangeListener(new ScriptEditorActivity$17(this, colorView, alpha, red, green, blue, txt_a, txt_r, txt_g, txt_b));

					green.setOnSeekBarChangeListener(new ScriptEditorActivity$18(this, colorView, alpha, red, green, blue, txt_a, txt_r, txt_g, txt_b));

					blue.setOnSeekBarChangeListener(new ScriptEditorActivity$19(this, colorView, alpha, red, green, blue, txt_a, txt_r, txt_g, txt_b));

					alpha.setOnSeekBarChangeListener(new ScriptEditorActivity$20(this, colorView, alpha, red, green, blue, txt_a, txt_r, txt_g, txt_b));

					done.setOnClickListener(v2_done-> {
						displayColorText.setText(colorToHex(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress()));
						colorPickerDialog.dismiss();
					});
					colorPickerDialog.show();
					colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
					txt_a.setText(String.valueOf(alpha.getProgress()));
					txt_r.setText(String.valueOf(red.getProgress()));
					txt_g.setText(String.valueOf(green.getProgress()));
					txt_b.setText(String.valueOf(blue.getProgress()));
				});
				fd_fullsize2.addView(colorPickerText);
				fd_fullsize2.addView(displayColorText);
				TextView pickModeLabelText = new TextView(this);
				pickModeLabelText.setText(str_pickmode);
				pickModeLabelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				pickModeLabelText.setPadding(Math.round(1 * 8 * metrics.density), 0, Math.round(1 * 8 * metrics.density), Math.round(1 * 8 * metrics.density));
				final TextView pickModeText = new TextView(this);
				// Default mode code n; choosing a mode replaces it with that mode's code.
				pickModeText.setText("n");
				pickModeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				pickModeText.setPadding(Math.round(1 * 8 * metrics.density), 0, Math.round(1 * 8 * metrics.density), Math.round(1 * 8 * metrics.density));
				pickModeLabelText.setOnClickListener(v2-> {
					final Dialog dialog = new Dialog(this);
					dialog.setContentView(R.layout.se_choosewidget);
					RadioGroup rdg = (RadioGroup)dialog.findViewById(R.id.rdg);
					
					// Mode codes: n normal, b bold, i italic, c bold and italic, u underline, w
					// background, o outline, f font preset.
					ArrayList<HashMap<String, String>> pickModesList = new ArrayList<>();
					
					HashMap<String, String> modeNormal = new HashMap<>();
					modeNormal.put("name", str_mode_normal);
					modeNormal.put("code", "n");
					pickModesList.add(modeNormal);
					
					HashMap<String, String> modeBold = new HashMap<>();
					modeBold.put("name", str_mode_bold);
					modeBold.put("code", "b");
					pickModesList.add(modeBold);
					
					HashMap<String, String> modeItalic = new HashMap<>();
					modeItalic.put("name", str_mode_italic);
					modeItalic.put("code", "i");
					pickModesList.add(modeItalic);
					
					HashMap<String, String> modeBI = new HashMap<>();
					modeBI.put("name", str_mode_bi);
					modeBI.put("code", "c");
					pickModesList.add(modeBI);
					
					HashMap<String, String> modeUnderline = new HashMap<>();
					modeUnderline.put("name", str_mode_underline);
					modeUnderline.put("code", "u");
					pickModesList.add(modeUnderline);
					
					HashMap<String, String> modeBackground = new HashMap<>();
					modeBackground.put("name", str_mode_bg);
					modeBackground.put("code", "w");
					pickModesList.add(modeBackground);
					
					HashMap<String, String> modeOutline = new HashMap<>();
					modeOutline.put("name", "Outline");
					modeOutline.put("code", "o");
					pickModesList.add(modeOutline);
					
					HashMap<String, String> modePreset = new HashMap<>();
					modePreset.put("name", "Font Preset");
					modePreset.put("code", "f");
					pickModesList.add(modePreset);
					
					int _psize = 0;
					while (_psize < pickModesList.size()) {
						RadioButton rbtn = new RadioButton(this);
						final HashMap<String, String> m = pickModesList.get(_psize);
						rbtn.setText(m.get("name"));
						rbtn.setTag(m.get("code"));
						rbtn.setOnClickListener(v_rbtn-> {
							dialog.dismiss();
							// Font preset opens the resource manager in FontPreset mode instead of
							// setting the code directly.
							if (rbtn.getTag().toString().equals("f")) {
								Intent intent = new Intent();
								intent.putExtra("PickMode", "FontPreset");
								intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
								startActivity(intent);
								Timer timerFont = new Timer();
								// The mode label becomes "f:<preset name>" once the picker answers.
								timerFont.scheduleAtFixedRate(new ScriptEditorActivity$21(this, pickModeText, rbtn, timerFont), (long)(0), (long)(1));
							} else {
								pickModeText.setText(rbtn.getTag().toString());
							}
						});
						rdg.addView(rbtn);
						_psize = (int)(_psize + 1);
					}
					dialog.show();
				});
				fd_fullsize2.addView(pickModeLabelText);
				fd_fullsize2.addView(pickModeText);
				
				fd_fullsize2.addView(input);
				dbuilder.setView(fd_fullsize2);
				dbuilder.setCancelable(true);
				input.setHint("");
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				dbuilder.setPositiveButton(str_done, (_dialog, _which)-> {
					input.getText().toString();
					// The token is appended after any text already in edl, with no separator.
					edl.setText(edl.getText() + "<<<" + displayColorText.getText() + pickModeText.getText() + ">" + input.getText() + ">>>");
				});
				dbuilder.setNegativeButton(str_fixscript_no, (_dialog, _which)-> { });
				dbuilder.setIcon(R.drawable.ic_create_black);
				dbuilder.create().show();
			});
			origin.addView(lblColorText);
			
			TextView lblVariable = new TextView(this);
			lblVariable.setText(str_putvariable);
			lblVariable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblVariable.setPadding(Math.round(1 * 8 * density), 0, Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			// Asks for a variable key and appends it to edl wrapped in braces, so key score gives
			// {score}.
			lblVariable.setOnClickListener(v-> {
				final AlertDialog.Builder dbuilder = new AlertDialog.Builder(this);
				dbuilder.setTitle(str_entervariable);
				dbuilder.setMessage(str_entervariable_cont);
				LinearLayout fd_fullsize2 = new LinearLayout(this);
				fd_fullsize2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				fd_fullsize2.setOrientation(LinearLayout.VERTICAL);
				DisplayMetrics metrics1 = getResources().getDisplayMetrics();
				final EditText input = new EditText(this);
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				LinearLayout.LayoutParams input_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				input_lp.leftMargin = Math.round(24 * metrics1.density);
				input_lp.rightMargin = Math.round(24 * metrics1.density);
				input.setTextColor(Color.BLACK);
				input.setLayoutParams(input_lp);
				input.setBackgroundColor(Color.parseColor("#E0E0E0"));
				fd_fullsize2.addView(input);
				dbuilder.setView(fd_fullsize2);
				dbuilder.setCancelable(true);
				input.setHint("");
				// This text input type replaces the number type set above, so any key can be
				// typed.
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				dbuilder.setPositiveButton(str_done, (_dialog, _which)-> {
					edl.setText(edl.getText().toString() + "{" + input.getText().toString() + "}");
				});
				dbuilder.setNegativeButton(str_fixscript_no, (_dialog, _which)-> { });
				dbuilder.setIcon(R.drawable.ic_create_black);
				dbuilder.create().show();
			});
			origin.addView(lblVariable);
			
			origin.addView(edl);
			
			LinearLayout buttons = new LinearLayout(this);
			LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			buttons.setLayoutParams(buttonsLp);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			
			Button btnInputAccept = new Button(this);
			LinearLayout.LayoutParams acceptLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(50 * density));
			acceptLp.weight = 1;
			acceptLp.setMargins(Math.round(4 * density), Math.round(8 * density), Math.round(8 * density), Math.round(8 * density));
			btnInputAccept.setLayoutParams(acceptLp);
			btnInputAccept.setText(str_done);
			btnInputAccept.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnInputAccept.setBackgroundResource(R.drawable.dialogbtn_yes);

			Button btnInputCancel = new Button(this);
			LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(50 * density));
			cancelLp.weight = 1;
			cancelLp.setMargins(Math.round(8 * density), Math.round(8 * density), Math.round(4 * density), Math.round(8 * density));
			btnInputCancel.setLayoutParams(cancelLp);
			btnInputCancel.setText(str_fixscript_no);
			btnInputCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnInputCancel.setBackgroundResource(R.drawable.dialogbtn_no);
			
			// Cancel sits left of Done.
			buttons.addView(btnInputCancel);
			buttons.addView(btnInputAccept);
			origin.addView(buttons);
			
			ScrollView sv = new ScrollView(this);
			sv.addView(origin);
			sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// The shared builder takes this dialog's content; create must follow setView so the
			// new dialog uses it.
			editValueDialog.setView(sv);
			editValueDialog.setCancelable(true);
			
			edl.setHint("");
			// Pre-fills the editor with the field's current text, so accepting without a change
			// stores the same string.
			edl.setText(map.get(_key).toString());
			
			final AlertDialog editDialog = editValueDialog.create();
			
			// Done stores edl's text as a String under _key, even for numeric fields, then
			// redraws.
			btnInputAccept.setOnClickListener(v-> {
				String output = edl.getText().toString();
				map.put(_key, output);
				readScriptListMap.remove(_pos);
				readScriptListMap.add(_pos, map);
				renderBlock();
				editDialog.dismiss();
			});
			btnInputCancel.setOnClickListener(v-> {
				editDialog.dismiss();
			});
			editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			editDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg_25dp);
			editDialog.show();
		} else if (_type.equals("character")) {
			// Character chooser, laid out like the widget chooser and fed by characterList; a
			// choice stores the character folder name.
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.se_choosewidget);
			RadioGroup rdg = (RadioGroup)dialog.findViewById(R.id.rdg);
			final int _size = 0;
			for(int _index = _size; _index < characterList.size(); _index++) {
				if (_index == 0) {
					RadioButton rbtn = new RadioButton(this);
					rbtn.setText(characterList.get(_index).get("name"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						showEditDialog(_pos, _key, "text");
					});
					rdg.addView(rbtn);
				} else {
					RadioButton rbtn = new RadioButton(this);
					final HashMap<String, String> m = characterList.get(_index);
					rbtn.setText(m.get("name"));
					rbtn.setTag(m.get("file"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						HashMap<String, Object> map = readScriptListMap.get(_pos);
						map.put(_key, m.get("file"));
						readScriptListMap.remove(_pos);
						readScriptListMap.add(_pos, map);
						renderBlock();
					});
					rdg.addView(rbtn);
				}
			}
			dialog.show();
		} else if (_type.equals("scene")) {
			// Scene chooser fed by sceneList; a choice stores the scene folder name.
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.se_choosewidget);
			RadioGroup rdg = (RadioGroup)dialog.findViewById(R.id.rdg);
			final int _size = 0;
			for(int _index = _size; _index < sceneList.size(); _index++) {
				if (_index == 0) {
					RadioButton rbtn = new RadioButton(this);
					rbtn.setText(sceneList.get(_index).get("name"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						showEditDialog(_pos, _key, "text");
					});
					rdg.addView(rbtn);
				} else {
					RadioButton rbtn = new RadioButton(this);
					final HashMap<String, String> m = sceneList.get(_index);
					rbtn.setText(m.get("name"));
					rbtn.setTag(m.get("file"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						HashMap<String, Object> map = readScriptListMap.get(_pos);
						map.put(_key, m.get("file"));
						readScriptListMap.remove(_pos);
						readScriptListMap.add(_pos, map);
						renderBlock();
					});
					rdg.addView(rbtn);
				}
			}
			dialog.show();
		} else if (_type.equals("-number")) {
			showEditDialog(_pos, _key, "text");
		} else if (_type.equals("+number")) {
			showEditDialog(_pos, _key, "text");
		}
	}
	
	private void _setList() {
		renderBlock();
		changed = true;
	}

	/**
	 * Adapter for listview1: one script_category row per category map.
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
			LayoutInflater _inflater = (LayoutInflater) getApplicationContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.script_category, null);
			}
			final TextView textview1 = _view.findViewById(R.id.textview1);
			// The tag keeps the raw category name, while the text shows _translate's version.
			textview1.setTag(_data.get(_position).get("item").toString());
			textview1.setText(_translate(_data.get(_position).get("item").toString()));
			return _view;
		}
	}

	// Joins the four components as "#" followed by two-digit hex pairs.
	private String colorToHex(int _first, int _second, int _third, int _fourth) {
		// Each part is expected in the 0 to 255 range of the seek bars. Padding adds one leading
		// zero only, so 5 becomes 05 and 255 stays ff.
		String _hexFirst = Integer.toHexString(_first);
		String _hexSecond = Integer.toHexString(_second);
		String _hexThird = Integer.toHexString(_third);
		String _hexFourth = Integer.toHexString(_fourth);
		return "#" + (_hexFirst.length() < 2 ? "0" + _hexFirst : _hexFirst)
		+ (_hexSecond.length() < 2 ? "0" + _hexSecond : _hexSecond)
		+ (_hexThird.length() < 2 ? "0" + _hexThird : _hexThird)
		+ (_hexFourth.length() < 2 ? "0" + _hexFourth : _hexFourth);
	}

	/**
	 * Builds the twelve categories for listview1 and every block definition. Each definition goes
	 * to its category's list; the order inside a list is the order shown in listview3 and the
	 * position the listview3 handlers index. Call it once, as a second call would append every
	 * entry again. Placeholders come from the str_* fields, so _setLanguage must run first.
	 */
	private void _setCategory() {
		HashMap<String, Object> map;

		map = new HashMap<>();
		map.put("item", "Widget");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Android");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Timer");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Character");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Variable");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Action");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "SaveManager");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "BGM");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "SE");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Selection");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "IfElse");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Calculate");
		listCategory.add(map);
		// The adapter holds this list directly, so the twelve entries above fix what each
		// listview1 position means.
		listview1.setAdapter(new Listview1Adapter(listCategory));
			
		// Definition keys: "item" is the action stored in a block, "desc" a help sentence, "count"
		// the number of destiny fields (text parsed with Integer.parseInt), and "1", "2" and so on
		// the placeholder for each field in order.
		mapWidget = new HashMap<>();
		mapWidget.put("item", "deleteWidget");
		mapWidget.put("desc", "Delete the \"target\" widget in this client temporary, and will be returned if user reloaded the scene file, type nothing in destiny.");
		// Count 0 blocks get no destiny key and so no pills; the "1" entry is kept but not
		// displayed.
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "hideWidget");
		mapWidget.put("desc", "Hide the \"target\" widget in this client temporary, and you can show again by using showWidget, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "ShowWidget");
		mapWidget.put("desc", "Show the \"target\" widget in this client temporary, and you can hide again by using hideWidget, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "setWidth");
		mapWidget.put("desc", "Set the width of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "setHeight");
		mapWidget.put("desc", "Set the height of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "setWidthAnime");
		mapWidget.put("desc", "Set the width of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "setHeightAnime");
		mapWidget.put("desc", "Set the height of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setScaleX");
		mapWidget.put("desc", "Set X scale of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setScaleY");
		mapWidget.put("desc", "Set Y scale of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setScaleXAnime");
		mapWidget.put("desc", "Set X scale of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setScaleYAnime");
		mapWidget.put("desc", "Set Y scale of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPadding");
		mapWidget.put("desc", "Set padding of \"target\" widget in this client. Reloading scene will reset, type number value, left padding in destiny, top padding in destiny1, right padding in destiny2, bottom padding in destiny3.");
		mapWidget.put("count", "4");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_number);
		mapWidget.put("3", str_number);
		mapWidget.put("4", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionX");
		mapWidget.put("desc", "Set X position of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionY");
		mapWidget.put("desc", "Set Y position of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionZ");
		mapWidget.put("desc", "Set Z position of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionXAnime");
		mapWidget.put("desc", "Set X position of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionYAnime");
		mapWidget.put("desc", "Set Y position of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionZAnime");
		mapWidget.put("desc", "Set Z position of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setRotation");
		mapWidget.put("desc", "Set rotation degree of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setAlpha");
		mapWidget.put("desc", "Set alpha of \"target\" widget in this client. Reloading scene will reset, type number value 0 to 1 (decimal allowed) in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setRotationAnime");
		mapWidget.put("desc", "Set rotation degree of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setAlphaAnime");
		mapWidget.put("desc", "Set alpha of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value 0 to 1 (decimal allowed) in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setBGImage");
		mapWidget.put("desc", "Set background of \"target\" widget as image in this client. Reloading scene will reset, image resource name is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_image);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setBGColor");
		mapWidget.put("desc", "Set background of \"target\" widget as color in this client. Reloading scene will reset, color code as hex (#00112233) is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_color);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setText");
		mapWidget.put("desc", "Set text of \"target\" widget as color in this client. Reloading scene will reset, text is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_text);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setTextSize");
		mapWidget.put("desc", "Set text size of \"target\" widget as color in this client. Reloading scene will reset, number values are allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setBold");
		mapWidget.put("desc", "Set text boldness of \"target\" widget as color in this client. Reloading scene will reset, 'true', 'false', '1', '0', '1.0', '0.0' are allowed.");
		mapWidget.put("count", "1");
		// A literal placeholder, so it is not taken from the str_* labels.
		mapWidget.put("1", "true/false");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setItalic");
		mapWidget.put("desc", "Set text italic-ness of \"target\" widget as color in this client. Reloading scene will reset, 'true', 'false', '1', '0', '1.0', '0.0' are allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", "true/false");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setTextColor");
		mapWidget.put("desc", "Set text color of \"target\" widget as color in this client. Reloading scene will reset, color code as hex (#00112233) is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_color);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setImage");
		mapWidget.put("desc", "Set image of \"target\" widget in this client. Reloading scene will reset, image resource name is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_image);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setScaleMode");
		mapWidget.put("desc", "Set image scaling mode of \"target\" widget in this client. Reloading scene will reset, \"FIT_XY\", \"FIT_START\", \"FIT_CENTER\", \"FIT_END\", \"CENTER\", \"CENTER_CROP\", \"CENTER_INSIDE\" are allowed.");
		mapWidget.put("count", "1");
		// An empty placeholder leaves the pill blank until a value is typed.
		mapWidget.put("1", "");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setVideo");
		mapWidget.put("desc", "Set video of \"target\" widget in this client. Reloading scene will reset, video resource name is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_video);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "play");
		mapWidget.put("desc", "Play the video \"target\" widget in this client, Reloading scene will reset, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "pause");
		mapWidget.put("desc", "Pause the video \"target\" widget in this client, Reloading scene will reset, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "stop");
		mapWidget.put("desc", "Stop the video \"target\" widget in this client, Reloading scene will reset, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setProgress");
		mapWidget.put("desc", "Set progress of \"target\" slider in this client. Reloading scene will reset, number values are allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setChecked");
		mapWidget.put("desc", "Set checked property of \"target\" switch in this client. Reloading scene will reset, 'true', 'false', '1', '0', '1.0', '0.0' is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", "true/false");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setTickBGImage");
		mapWidget.put("desc", "Set background of \"target\" widget's tick as image in this client. Reloading scene will reset, image resource name is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_image);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setTickBGColor");
		mapWidget.put("desc", "Set background of \"target\" widget's tick as color in this client. Reloading scene will reset, color code as hex (#00112233) is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_color);
		listWidget.add(mapWidget);
			
		// From here mapWidget entries go into the other categories' lists; the variable's name
		// does not limit where a definition lands.
		mapWidget = new HashMap<>();
		mapWidget.put("item", "showToast");
		mapWidget.put("desc", "Show simple Android toast in this client, text is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_message);
		listAndroid.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "showSimpleDialog");
		mapWidget.put("desc", "Show simple Android dialog in this client, type message in destiny, and true/false in destiny1, if you want to pause the script.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_message);
		mapWidget.put("2", str_script);
		listAndroid.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "vibrate");
		mapWidget.put("desc", "Vibrate in this client for given time (ms), number values are allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_ms);
		listAndroid.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "terminate");
		mapWidget.put("desc", "Terminate the game, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAndroid.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "showRabicoInfo");
		mapWidget.put("desc", "Show the current information of Rabico engine.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAndroid.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "wait");
		mapWidget.put("desc", "Wait for given time (ms), number values are allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_ms);
		listTimer.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "show");
		mapWidget.put("desc", "Show character, type character ID in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_character);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "hide");
		mapWidget.put("desc", "Hide character, type character ID in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_character);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "translate");
		mapWidget.put("desc", "Move character to desired position, type character ID in destiny, type X position in destiny1, type Y position in destiny2.");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_x);
		mapWidget.put("3", str_y);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "move");
		mapWidget.put("desc", "Move character to desired position with animation, type character ID in destiny, type X position in destiny1, type Y position in destiny2, type time (ms) in destiny3.");
		mapWidget.put("count", "4");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_x);
		mapWidget.put("3", str_y);
		mapWidget.put("4", str_ms);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "scale");
		mapWidget.put("desc", "Scale character to desired size, type character ID in destiny, type X scale in destiny1 (default=1), type Y scale in destiny2 (default=1) .");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_x);
		mapWidget.put("3", str_y);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "scaleWithAnime");
		mapWidget.put("desc", "Scale character to desired size with animation, type character ID in destiny, type X scale in destiny1 (default=1), type Y scale in destiny2 (default=1) , type time (ms) in destiny3.");
		mapWidget.put("count", "4");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_x);
		mapWidget.put("3", str_y);
		mapWidget.put("4", str_ms);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setAlpha");
		mapWidget.put("desc", "Set character transparent to desired value, type character ID in destiny, type alpha in destiny1 (default=1).");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_number);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setAlphaWithAnime");
		mapWidget.put("desc", "Set character transparent to desired value with animation, type character ID in destiny, type alpha in destiny1 (default=1), type time (ms) in destiny2.");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_number);
		mapWidget.put("3", str_ms);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "bringToFront");
		mapWidget.put("desc", "Set character's z-axis to desired value, type character ID in destiny, type Z positioin in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_number);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "changeSprite");
		mapWidget.put("desc", "Change character's sprite to desired image, type character ID in destiny, type image resource name in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_image);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setState");
		mapWidget.put("desc", "Set character's state to desired state, type character ID in destiny, type state name in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", "state name");
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setName");
		mapWidget.put("desc", "Set character's temporarily name, type character ID in destiny, type new name in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_text);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "destroyAll");
		mapWidget.put("desc", "Destroy all character.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "loadScene");
		mapWidget.put("desc", "Load desired scene, type scene name in destiny.");
		mapWidget.put("count", "1");
		// The literal "scene" placeholder pairs with the scene chooser that renderBlock gives
		// loadScene's first pill.
		mapWidget.put("1", "scene");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "disposeOverlay");
		mapWidget.put("desc", "Dispose and destroy the current overlay, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "receiveWidgetTouchEvent");
		mapWidget.put("desc", "Allow all touch type action from widget, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "refuseWidgetTouchEvent");
		mapWidget.put("desc", "Disallow all touch type action from widget, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "pauseGame");
		mapWidget.put("desc", "Pause the game and show pause menu, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "resumeGame");
		mapWidget.put("desc", "Resume the game and show game, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "preloadElement");
		mapWidget.put("desc", "Preload the image file on the RAM so there's no frame freeze between loading the element, type element name in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_image);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "startScript");
		mapWidget.put("desc", "Start the script, type script file name in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_script);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "repeat");
		mapWidget.put("desc", "Repeat the script, type count in destiny, type script file name in destiny.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_script);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "inputText");
		mapWidget.put("desc", "Request text input from user, then script can access input text by using variable. type variable name in destiny, type input hint text in destiny1, type button text in destiny2.");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_key);
		mapWidget.put("2", str_text);
		mapWidget.put("3", str_text);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "changeDialogRes");
		mapWidget.put("desc", "Change dialog resources dynamically. type image file name in destiny, type name layout text in destiny1, type content layout text in destiny2.");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_image);
		mapWidget.put("2", str_text);
		mapWidget.put("3", str_text);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "changeDialogTextStepDelay");
		mapWidget.put("desc", "Change dialog content's text letter step delay. type time in millisecond in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_ms);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "changeBtnRes");
		mapWidget.put("desc", "Change selection button resources dynamically. type press down image file name in destiny, type press up image file name in destiny1, type layout text in destiny1.");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_image);
		mapWidget.put("2", str_image);
		mapWidget.put("3", str_text);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "disableDialogBGTouch");
		mapWidget.put("desc", "Prevent touching the scene element when dialog is visible.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "enableDialogBGTouch");
		mapWidget.put("desc", "Allow touching the scene element when dialog is visible.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "enableAutoplay");
		mapWidget.put("desc", "Enable autoplay. Dialog will be skipped automatically.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "disableAutoplay");
		mapWidget.put("desc", "Disable autoplay. Dialog will not be skipped automatically.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "resetVariable");
		mapWidget.put("desc", "Reset Variable.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "showDebugLayout");
		mapWidget.put("desc", "Show the Debug Layout for user-debugging.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "hideDebugLayout");
		mapWidget.put("desc", "Hide the Debug Layout.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		// say, speak and setCharacterVolume are added to listCharacter after the Action entries,
		// so they appear at the end of the Character palette.
		mapWidget = new HashMap<>();
		mapWidget.put("item", "say");
		mapWidget.put("desc", "Character will say something through dialog with given text, type character ID in destiny, type message in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_message);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "speak");
		mapWidget.put("desc", "Character will speak given audio file, type character ID in destiny, type audio file name in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_sound);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setCharacterVolume");
		mapWidget.put("desc", "This will set the desired character volume to desired volume level, type character ID in destiny, type float 0~1 number in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_pnumber);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		// Variable blocks are built from fixed keys in the listview3 handler, so this entry only
		// provides the palette row.
		mapWidget.put("item", "Create Variable");
		mapWidget.put("desc", "Create variable with given key and value, type key name in destiny, type value in destiny1. You can clear it by using value as none.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_key);
		mapWidget.put("2", str_value);
		listVariable.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "load");
		mapWidget.put("desc", "Load given music to BGM Player, type music file name in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_sound);
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "play");
		mapWidget.put("desc", "Play the loaded music on BGM Player, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "pause");
		mapWidget.put("desc", "Pause the loaded music on BGM Player, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "stop");
		mapWidget.put("desc", "Stop the loaded music on BGM Player, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "fadeIn");
		mapWidget.put("desc", "Start Fade in Effect to BGM, type time (ms) in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_ms);
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "fadeOut");
		mapWidget.put("desc", "Start Fade out Effect to BGM, type time (ms) in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_ms);
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setVolume");
		mapWidget.put("desc", "This will set the BGM volume to desired volume level, type float 0~1 number in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_pnumber);
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "resetVolume");
		mapWidget.put("desc", "This will reset the volume to 1 (Normal), type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "enableRepeat");
		mapWidget.put("desc", "Enable BGM Repetition, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "disableRepeat");
		mapWidget.put("desc", "Disable BGM Repetition, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "play");
		mapWidget.put("desc", "Play given music to SE Player, type music file name in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_sound);
		listSE.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setSEVolume");
		mapWidget.put("desc", "This will set the SE volume to desired volume level, type float 0~1 number in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_pnumber);
		listSE.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "save");
		mapWidget.put("desc", "Save the current session to save file, type save slot number in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", "slot number");
		listSaveManager.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "loadSave");
		mapWidget.put("desc", "Load the session from save file, type save slot number in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", "slot number");
		listSaveManager.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "deleteSave");
		mapWidget.put("desc", "Delete the save file, type save slot number in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", "slot number");
		listSaveManager.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "addButton");
		mapWidget.put("desc", "Add selection button, type button name in destiny, type script name in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_text);
		mapWidget.put("2", str_script);
		listSelection.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "showSelection");
		mapWidget.put("desc", "Show all added selection button. After showing, all added buttons will be gone.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listSelection.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "destroySelection");
		mapWidget.put("desc", "Destroy all added selection button.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listSelection.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "If");
		mapWidget.put("desc", "Decide statement is true/false, this acts like a If header start, type statement text (???=???) in first slot.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_text);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "EndIf");
		mapWidget.put("desc", "End the If header.");
		mapWidget.put("count", "0");
		mapWidget.put("1", str_text);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "ElseIf");
		mapWidget.put("desc", "Decide statement is true/false, this acts like a header end, but starts another If header start, type statement text (???=???) in first slot.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_text);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "Else");
		mapWidget.put("desc", "When If header returns false, this acts like a header end, but starts another Else header start.");
		mapWidget.put("count", "0");
		mapWidget.put("1", str_text);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "EndElse");
		mapWidget.put("desc", "End the Else headeer");
		mapWidget.put("count", "0");
		mapWidget.put("1", str_text);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "IfElse");
		mapWidget.put("desc", "Decide statement is true/false, type statement text (???=???) in first slot, type script name when true in destiny, type script name when false in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_script);
		mapWidget.put("2", str_script);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		// The only Calculate definition; the handler builds Calculate blocks with fixed sample
		// values, so its count is not read.
		mapWidget.put("item", "Calculate");
		mapWidget.put("desc", "Calculate the statement, type variable name in first slot, type expression in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_text);
		listCalculate.add(mapWidget);
		
	}
	
	/**
	 * Shows the palette. It cancels a running slide, makes the panels visible at once, hides the
	 * button, then slides linearcodes over 250 ms from half the value of
	 * util.getDisplayHeightPixels back to its resting place.
	 */
	private void _openList() {
        try {
            if (opencloseAni.isRunning()) {opencloseAni.cancel();}
        } catch (Exception e) {}
		linearcodes.setVisibility(View.VISIBLE);
		showposition.setVisibility(View.VISIBLE);
		_fab.hide();
		opened = true;
		opencloseAni.setTarget(linearcodes);
		opencloseAni.setPropertyName("translationY");
		// The integer division happens before the cast, so a height of 1919 gives 959, not 959.5.
		opencloseAni.setFloatValues(0 + ((float)(util.getDisplayHeightPixels(getApplicationContext()) / 2)), 0);
		opencloseAni.setDuration((int)(250));
		opencloseAni.setInterpolator(new DecelerateInterpolator());
		opencloseAni.start();
	}

    // Snaps the drag position to a 50dp row and shows a black marker bar below that row.
    public void showBlackBar(float ViewY, float oldY, int viewwidth) {
        // Finds the marker bar by its BLACKBAR tag. The start label has no tag, so getTag()
        // returns null there and equals throws; the empty catch skips it.
        final float scale = getResources().getDisplayMetrics().density;
        LinearLayout blackbar = null;
        for (int i = 0; i < listviewscript.getChildCount(); i++) {
            try {
                if (listviewscript.getChildAt(i).getTag().equals("BLACKBAR")) {
                    blackbar = (LinearLayout) listviewscript.getChildAt(i);
                }
            } catch (Exception e) {}
        }
        // p is the row to mark, worked out from the drag y in 50dp rows. Example at density 2 (100
        // px rows), dragging down from y 100: y 120, under 25dp away, gives p 1; y 370 has
        // fraction 0.7 and gives 4; y 320 has fraction 0.2 and gives 3.
        int p = 0;
        if (ViewY > oldY) {
            if (ViewY - oldY < (25f * scale)) {
                p = (int)((((float)ViewY) / ((50f * scale))) - 1f) + 1;
            } else {
                if (((float)ViewY) / ((50f * scale)) - (int)((((float)ViewY) / ((50f * scale)))) > 0.5f) {
                    p = (int)((((float)ViewY) / ((50f * scale)))) + 1;
                } else {
                    p = (int)((((float)ViewY) / ((50f * scale))) - 1) + 1;
                }
            }
        } else {
            // Upward drags: under 25dp away gives the current row less one, so from y 300 to y 280
            // at density 2 gives 1; longer drags round by the fraction as above.
            if (oldY - ViewY < (25f * scale)) {
                p = (int)(((float)ViewY) / ((50f * scale))) - 1;
            } else {
                if (((float)ViewY) / ((50f * scale)) - (int)((((float)ViewY) / ((50f * scale)))) > 0.5f) {
                    p = (int)(((float)ViewY) / ((50f * scale)));
                } else {
                    p = (int)((((float)ViewY) / ((50f * scale)))) - 1;
                }

            }
        }
                // Clamped between 0 and the child count so the bar stays inside the list.
                if (p < 0) {
            p = 0;
        }
        if (p > listviewscript.getChildCount()) {
            p = listviewscript.getChildCount();
        }
        if (blackbar != null) {
            // The bar is the dragged row's width less 50dp, the width of the hidden tick area.
            blackbar.setLayoutParams(new LinearLayout.LayoutParams((int)(viewwidth - Math.round((50f * scale))), (int)Math.round((10f * scale))));
            // The 10dp bar is centred on the line (p + 1) * 50dp from the top. Example: p 2 at
            // density 2 gives y 300 - 10 = 290, covering 290 to 310.
            blackbar.setY((float)(p + 1) * (50f * scale) - (5f * scale));
            ViewCompat.setTranslationZ(blackbar, 10000.0f);
        } else {
            // The first call of a drag creates the bar as an extra child of listviewscript;
            // hideBlackBar and renderBlock remove it.
            blackbar = new LinearLayout(this);
            blackbar.setTag("BLACKBAR");
            listviewscript.addView(blackbar);
            GradientDrawable sd = new GradientDrawable();
            sd.setColor(0xFF000000);
            sd.setCornerRadii(new float[]{0,0,500, 500, 500, 500,0,0});
            blackbar.setBackground(sd);
            blackbar.setLayoutParams(new LinearLayout.LayoutParams((int)(viewwidth - Math.round((50f * scale))), (int)Math.round((10f * scale))));
            blackbar.setY((float)(p + 1) * (50f * scale) - (5f * scale));
            ViewCompat.setTranslationZ(blackbar, listviewscript.getChildCount() - 1);
        }
    }

    /**
     * Removes the marker bar if present, using the same tag search and null-tag guard as
     * showBlackBar.
     */
    public void hideBlackBar() {
        LinearLayout blackbar = null;
        for (int i = 0; i < listviewscript.getChildCount(); i++) {
            try {
                if (listviewscript.getChildAt(i).getTag().equals("BLACKBAR")) {
                    blackbar = (LinearLayout) listviewscript.getChildAt(i);
                }
            } catch (Exception e) {}
        }
        if (blackbar != null) {
            try {
                listviewscript.removeView(blackbar);
            } catch (Exception e) {}
        }
    }

    // Maps a drag position to a 50dp row index.
    private int roundItem(float a, float b, float scale) {
        // Same snapping as showBlackBar but returns a script index, which callers clamp. For
        // downward drags it is one lower than showBlackBar's row. Example at density 2, dragged
        // down from y 100: y 120 gives 0, y 370 gives 3, y 320 gives 2.
        if (a > b) {
            if (a - b < (25f * scale)) {
                return (int)((((float)a) / ((50f * scale)))) - 1;
            } else {
                if (((float)a) / ((50f * scale)) - (int)((((float)a) / ((50f * scale)))) > 0.5f) {
                    return (int)((((float)a) / ((50f * scale))));
                } else {
                    return (int)((((float)a) / ((50f * scale)))) - 1;
                }
            }
        } else {
            // For upward drags this equals showBlackBar's p. Example from y 300 at density 2: y
            // 280 gives 1, y 160 gives 1, y 130 gives 0. A negative y truncates toward zero, so y
            // -30 gives -1 before the caller clamps it.
            if (b - a < (25f * scale)) {
                return (int)(((float)a) / ((50f * scale))) - 1;
            } else {
                if (((float)a) / ((50f * scale)) - (int)((((float)a) / ((50f * scale)))) > 0.5f) {
                    return (int)(((float)a) / ((50f * scale)));
                } else {
                    return (int)((((float)a) / ((50f * scale)))) - 1;
                }
            }
        }
    }

	/**
	 * Hides the palette by sliding linearcodes down by half the reported display height; the end
	 * listener then sets the panels to GONE because opened is now false. The button reappears at
	 * once.
	 */
	private void _closeList() {
		_fab.show();
		opened = false;
		opencloseAni.setTarget(linearcodes);
		opencloseAni.setPropertyName("translationY");
		opencloseAni.setFloatValues(0, 0 + ((float)(util.getDisplayHeightPixels(getApplicationContext()) / 2)));
		opencloseAni.setDuration((int)(250));
		opencloseAni.setInterpolator(new DecelerateInterpolator());
		opencloseAni.start();
	}

	/**
	 * Writes the script as JSON to the path from preferences, then refreshes origScriptListMap
	 * with a deep copy so back navigation sees nothing pending. The toast uses a literal string,
	 * not str_saved.
	 */
	private void _saveScript () {
		FileUtil.writeFile(getApplicationContext(), currentProject.getString("currentProject:currentScript", ""), new Gson().toJson(readScriptListMap));
		origScriptListMap = new Gson().fromJson(new Gson().toJson(readScriptListMap), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		Toast toast = Toast.makeText(this, "Saved.", Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Returns the mapped text for _string when currentTranslation holds it, otherwise _string. The
	 * loop repeats the same lookup size times, so the result equals a single lookup, and with an
	 * empty map the input comes back unchanged.
	 */
	private String _translate (final String _string) {
		String value = _string;
		for (int index = 0; index < currentTranslation.size(); index++) {
			if (currentTranslation.containsKey(_string)) {
				value = currentTranslation.get(_string).toString();
			}
		}
		return value;
	}

	/**
	 * Replaces currentTranslation with a new empty map. The parameter shadows the language field
	 * and is not read.
	 */
	public void getTranslation(String language) {
		currentTranslation = new HashMap<>();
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
		// Inclusive range: getRandom(1, 6) returns 1 to 6, since nextInt(6) gives 0 to 5.
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}

	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// Collects the positions whose checked flag is true, as doubles, in the sparse array's
		// ascending key order.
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
		// Converts dp to pixels, so 8 at density 2 gives 16.0.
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
	 * Returns the text unchanged; renderBlock passes every title through it.
	 */
	public String translateCommand(String _txt) {
		return _txt;
	}

	/**
	 * Adapter for listview3: one script_itemshort row per definition map of the chosen category.
	 */
	public class Listview3Adapter extends BaseAdapter {

		ArrayList<HashMap<String, Object>> _data;

		public Listview3Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
				_view = _inflater.inflate(R.layout.script_itemshort, null);
			}

			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);

			// The tag holds the raw action name; the text is _translate's version.
			textview1.setTag(_data.get((int) _position).get("item").toString());
			textview1.setText(_translate(_data.get((int) _position).get("item").toString()));
			return _view;
		}
	}

}
