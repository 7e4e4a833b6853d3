package syvelio.Rabico;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Editor screen built on the script_editor layout. initializeLogic runs once per creation, either
 * at once or after the storage permission request is answered.
 */
public class ScriptEditorActivity extends AppCompatActivity {
	
	
	private Toolbar _toolbar;
	private FloatingActionButton _fab;
	
	private LinearLayout baselinear;
	private LinearLayout linear1;
	private ImageView imageview1;
	private LinearLayout linear5;
	private LinearLayout linear3;
	private ListView listview1;
	private LinearLayout linear6;
	private ImageView duplicate_img;
	private ImageView unselect_img;
	private ImageView delete_img;
	private LinearLayout listviewscript;
	private LinearLayout linearcodes;
	private LinearLayout linear7;
	private LinearLayout showposition;
	private LinearLayout linearbg;
	private ListView listview3;
	private ImageView fixscript;
	private ImageView quickhelp;
	private ImageView save_imgv;
	
	private AlertDialog.Builder ExitWarningDialog;
	private AlertDialog.Builder ScriptInfoDialog;
	private AlertDialog.Builder editValueDialog;
	
	private ObjectAnimator opencloseAni = new ObjectAnimator();
	private SharedPreferences currentProject;
	SharedPreferences setting;
	
	private String currentFile = "";
	private String currentFileShort = "";
	private HashMap<String, Object> temp_currentItem = new HashMap<>();
	private HashMap<String, Object> mapWidget = new HashMap<>();
	private boolean opened = false;
	private HashMap<String, Object> mapCharacter = new HashMap<>();
	
	private double scriptMenuPosition = 0;
	
	private String temp_currentTrans = "";
	private String language = "";
	private HashMap<String, Object> translationTable = new HashMap<>();
	private boolean changed = false;
	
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
	
	private ArrayList<HashMap<String, Object>> readScriptListMap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> origScriptListMap = new ArrayList<>();
	
	private ArrayList<HashMap<String, Object>> listCategory = new ArrayList<>();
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
	
	private ArrayList<HashMap<String, String>> widgetList = new ArrayList<>();
	private ArrayList<HashMap<String, String>> characterList = new ArrayList<>(); 
	private ArrayList<HashMap<String, String>> sceneList = new ArrayList<>();
	private ArrayList<String> imageList = new ArrayList<>();
	private ArrayList<String> soundList = new ArrayList<>();
	private ArrayList<String> videoList = new ArrayList<>();
	
	private int bringFront = 10000;
	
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
	HashMap<String, Object> currentTranslation = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.script_editor);
		// initialize runs on every creation, before the permission check. Only initializeLogic
		// waits for storage access.
		initialize(_savedInstanceState);
		
		// -1 is PackageManager.PERMISSION_DENIED. When the permission is missing, initializeLogic
		// is held back until onRequestPermissionsResult, so it runs on exactly one of the two
		// paths.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == -1) {
			// Request code 1000 must match the case in onRequestPermissionsResult. If they differ,
			// initializeLogic never runs after the request.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults is not read. Any answer to request 1000 continues into initializeLogic,
		// whether granted, denied, or cancelled with empty arrays. Code after this point cannot
		// assume storage is readable.
		switch (requestCode) {
			case 1000:
			initializeLogic();
			break;
			// Other request codes are ignored, so they never start initializeLogic.
			default:
			break;
		}
	}
}
