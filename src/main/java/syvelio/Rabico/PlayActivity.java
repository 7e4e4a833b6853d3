/*
 * Plays a game from the folder stored under the "currentGame" preference, drawing its scenes into
 * a 16:9 render layer with a pause layer stacked above. A scene file Scenes/<name>/info.rbsi is a
 * list of maps: _getSceneInfo finds its sceneInfo entry, _getCustomWidget copies the rest,
 * _renderFrame builds one view per map through _createWidget, and _performAction then fires
 * onStart. Touch, video and back-press events find maps by dataType and run what the event key
 * names: quit, pause, resume, a scene or a script. Scripts run in a RabicoScriptInterpreter whose
 * callbacks, wired in _executeScript, reach back here for music, widgets, saves, scene changes and
 * logging.
 */
package syvelio.Rabico;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.whygraphics.gifview.gif.GIFView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PlayActivity extends AppCompatActivity implements Serializable {
	
	/**
	 * One timer, used only for the delayed stage sizing scheduled in onPostCreate, and cancelled
	 * in onDestroy so a pending task cannot touch views after the activity is gone.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * lineardisplay is the outer container handed to the character and dialog managers;
	 * linearrender holds the playing scene's widgets and linearpausemenu the pause scene's, and
	 * only one of the two is left visible at a time.
	 */
	private LinearLayout lineardisplay;
	private LinearLayout linearrender;
	private LinearLayout linearpausemenu;
	private TextView calculatetext;
	
	private TimerTask renderDelayTimer;
	/**
	 * Holds the game folder path under "currentGame", the scene names under
	 * "currentGame:currentScene" and "currentGame:PauseScene", and the running log under "log".
	 */
	private SharedPreferences currentGame;
	private CharacterManager chm;
	private RabicoSaveManager rsm;
	
	/**
	 * Index into the scene list during the sceneInfo search; both the main scene and the pause
	 * scene searches reset and advance this same field.
	 */
	private double scanGetSceneInfo = 0;
	private double scanGetSceneType = 0;
	/**
	 * The current main scene's sceneInfo entry; _renderFrame reads its "bg" and _executeScript
	 * hands it to the interpreter and the save manager.
	 */
	private HashMap<String, Object> scanMapGetSceneInfo = new HashMap<>();
	private HashMap<String, Object> scanMapGetPauseSceneInfo = new HashMap<>();
	/**
	 * The whole session's log, grown by _log and shown by the "Show Log" button of the back-press
	 * dialog.
	 */
	private String current_log = "";
	private double scanAddWidget = 0;
	private HashMap<String, Object> MapDeleteSceneInfo = new HashMap<>();
	private double scanDeleteSceneInfo = 0;
	private String temp1 = "";
	private HashMap<String, Object> scanMapAddWidget = new HashMap<>();
	private DialogManager dgm;
	private boolean canExitBool = false;
	private double canExitCount = 0;
	/**
	 * The game's design resolution read from displayres.rb; renderWidth is the divisor that turns
	 * design units into screen pixels.
	 */
	private double renderWidth = 0;
	private double renderHeight = 0;
	/**
	 * Scratch values for the widget _createWidget is building; each call overwrites them, so they
	 * only describe the last widget created.
	 */
	private HashMap<String, Object> crw_padding = new HashMap<>();
	private double crw_wheight = 0;
	private double crw_wwidth = 0;
	private double crw_posx = 0;
	private double crw_posy = 0;
	private double crw_scx = 0;
	private double crw_scy = 0;
	private double crw_padding1 = 0;
	private double crw_padding2 = 0;
	private double crw_padding3 = 0;
	private double crw_padding4 = 0;
	private double crw_rotate = 0;
	private double crw_walpha = 0;
	private HashMap<String, Object> crw_bgcolor = new HashMap<>();
	private String temp3 = "";
	private String crw_txt_text = "";
	private double crw_txt_scale = 0;
	private HashMap<String, Object> crw_txtcolor = new HashMap<>();
	private String temp_thiswidgetId = "";
	private boolean crw_txt_bold = false;
	private boolean crw_txt_italic = false;
	private HashMap<String, Object> getGameinfoRb = new HashMap<>();
	/**
	 * Stage height and width in pixels; the width is derived from the height at a fixed 16:9
	 * ratio.
	 */
	private double llw = 0;
	private double llh = 0;
	private HashMap<String, Object> getResolutionMap = new HashMap<>();
	private HashMap<String, Object> scanMapGetAction = new HashMap<>();
	private HashMap<String, Object> variables = new HashMap<>();
	private double scanGetAction = 0;
	private double crw_posz = 0;
	/**
	 * Full list of the main scene as read from its info.rbsi, sceneInfo entry included; event
	 * dispatch searches this list.
	 */
	private ArrayList<HashMap<String, Object>> info_rbsc_ListMap = new ArrayList<>();
	/**
	 * Copy of the main scene list with the sceneInfo entry removed; only this one is turned into
	 * views.
	 */
	private ArrayList<HashMap<String, Object>> info_nosceneinfo_map = new ArrayList<>();
	/**
	 * Pause scene list and its copy without sceneInfo, kept apart from the main scene so both
	 * layers can hold widgets at once.
	 */
	private ArrayList<HashMap<String, Object>> info_pausescene_rbsc_ListMap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> info_pausescene_nosceneinfo_map = new ArrayList<>();
	/**
	 * A single animator reused by every script flash, so a new flash retargets and restarts it.
	 */
	private ObjectAnimator flash_oa = new ObjectAnimator();
	private Calendar log_getTime = Calendar.getInstance();
	private Calendar getRenderTimeCal = Calendar.getInstance();
	private Calendar getRenderTimeCal1 = Calendar.getInstance();
	/**
	 * Stays null until a script loads background music through the load callback in
	 * _executeScript.
	 */
	private MediaPlayer bgmplayer = null;
	private SoundPool soundeffectplayer = new SoundPool(5000, AudioManager.STREAM_MUSIC, 0);
	
	private double pixelWidth; // used to scale the px
	private GIFView gifView;
	
	/**
	 * Multiplies every text widget's sp size; it stays 1 unless other code changes it, since
	 * nothing in this class assigns it.
	 */
	public float fontSizeMultiplier = 1;
	private boolean fontsizecalculatesuccess = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		initialize(savedInstanceState);
		
		// Game files are read from outside the app, so the game only starts once storage access is
		// present; otherwise it waits for the permission answer.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(PlayActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}

	/**
	 * Runs initializeLogic for request 1000 whatever the user chose, so the game starts after any
	 * answer to the storage prompt.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1000:
			initializeLogic();
			break;
			default:
			break;
		}
	}

	/**
	 * Resets the "variables" file to an empty JSON array on each launch, joining the files
	 * directory and name with exactly one slash, then binds the layout views and opens the
	 * preferences.
	 */
	private void initialize(Bundle savedInstanceState) {
		if (getFilesDir().getPath().endsWith("/")) {
			FileUtil.writeFile(getApplicationContext(), getFilesDir().getPath().concat("variables"), (new Gson().toJson(new ArrayList<HashMap<String, String>>())));
		} else { FileUtil.writeFile(getApplicationContext(), getFilesDir().getPath().concat("/variables"), (new Gson().toJson(new ArrayList<HashMap<String, String>>())));
		}
		
		
		lineardisplay = findViewById(R.id.lineardisplay);
		linearrender = findViewById(R.id.linearrender);
		linearpausemenu = findViewById(R.id.linearpausemenu);
		calculatetext = findViewById(R.id.calculatetext);
		currentGame = getSharedPreferences("currentGame", Activity.MODE_PRIVATE);
	}

	/**
	 * Order matters: the dialog manager must exist before _getGameInfo, which sets its name and
	 * message placement and renders the startup scene, and pixelWidth must be known before any
	 * widget is built.
	 */
	private void initializeLogic() {
		FullScreencall();
		calculateFontSize();
		rsm = new RabicoSaveManager(this);
		chm = new CharacterManager(this);
		// gameinfo.rb must hold "gameDialogResource", an image under Resources/Images used to
		// build the dialog manager; a missing key throws here.
		HashMap<String, Object> gameinfoDialog = (new Gson()).fromJson(FileUtil.readFile(getApplicationContext(),currentGame.getString("currentGame", "").concat("/gameinfo.rb")), new TypeToken<HashMap<String, Object>>(){}.getType());
		dgm = new DialogManager(this, (currentGame.getString("currentGame", "").concat("/Resources/Images/").concat(gameinfoDialog.get("gameDialogResource").toString())));
		getResolutionMap = (new Gson()).fromJson(FileUtil.readFile(getApplicationContext(), currentGame.getString("currentGame", "").concat("/displayres.rb")), new TypeToken<HashMap<String, Object>>(){}.getType());
		renderWidth = Double.parseDouble(getResolutionMap.get("w").toString());
		renderHeight = Double.parseDouble(getResolutionMap.get("h").toString());
		// Scales design units to pixels. For a 1080 px tall display, llw = round(1080 / 9 * 16) =
		// 1920; with a design width of 1280, pixelWidth = 1920 / 1280 = 1.5, so a widget 200 units
		// wide becomes 300 px.
		llh = util.getDisplayHeightPixels(getApplicationContext());
		llw = Math.round((llh/9)*16);
		pixelWidth = llw/renderWidth;
		chm.setPixelWidth(pixelWidth);
		chm.setScriptPath(currentGame.getString("currentGame", "").concat("/Scripts/"));
		chm.intl(lineardisplay);
		chm.dgm = dgm;
        rsm.pixelWidth = pixelWidth;
        dgm.setPixelWidth(pixelWidth);
		// The character manager calls this to run a script it names in recieveScriptPath, always
		// on the main render layer.
		chm.runScript = new Runnable() {
			@Override public void run() {
				_executeScript(false, chm.recieveScriptPath, 0);
			}
		};
		// Hidden until the delayed sizing in onPostCreate gives it its final 16:9 size and shows
		// it.
		linearrender.setVisibility(View.GONE);
		// Stores the startup and pause scene names and renders the startup scene; this must follow
		// the manager setup above.
		_getGameInfo(currentGame.getString("currentGame", ""));
		// Called by the save manager after a load: it rebuilds the saved scene from its JSON list,
		// then shows each saved character in list order.
		rsm.mload = new Runnable() {
			@Override public void run() {
				loadSaveScene(rsm.pass_sceneInfo);
				ArrayList<HashMap<String, Object>> pass_character_info_map = (new Gson()).fromJson(rsm.pass_characterInfo, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				for(int i=0; i<pass_character_info_map.size(); i++) {
					chm.showCharacter(pass_character_info_map.get((int) (i)));
				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			default:
			break;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// After 100 ms, or later if initializeLogic has not run yet, recomputes the stage size on
		// the UI thread. It gives the render and pause layers the same 16:9 size and keeps the pause
		// layer above the render layer (Z 2 over 1).
		// It ends showing the render layer with the pause layer hidden.
		renderDelayTimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (chm == null || dgm == null) {
							linearrender.postDelayed(this, 100);
							return;
						}
						llh = util.getDisplayHeightPixels(getApplicationContext());
						llw = Math.round((llh/9)*16);
						pixelWidth = llw/renderWidth;
						chm.setPixelWidth(pixelWidth);
						dgm.setPixelWidth(pixelWidth);
						LinearLayout.LayoutParams linrend = new LinearLayout.LayoutParams((int)llw, (int)llh);
						linearrender.setLayoutParams(linrend);
						linrend = new LinearLayout.LayoutParams((int)llw, (int)llh);
						linearpausemenu.setLayoutParams(linrend);
						ViewCompat.setTranslationZ(linearrender, 1);
						ViewCompat.setTranslationZ(linearpausemenu, 2);
						// Reapplies full-screen flags once the stage has its size, in addition to
						// the immersive call made on start and resume.
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
						linearpausemenu.setVisibility(View.GONE);
						linearrender.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		// Runs once, 100 ms after onPostCreate; the inner runnable reposts itself every 100 ms
		// until both managers exist.
		_timer.schedule(renderDelayTimer, (int)(100));
	}

	/**
	 * Offers three choices: send onBackPress to the visible layer's scene, end the process at
	 * once, or show the session log.
	 */
	@Override
	public void onBackPressed() {
		final AlertDialog.Builder gbpress = new AlertDialog.Builder(this);
			gbpress.setMessage("Select Action");
			gbpress.setPositiveButton("Execute onBackPress", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					// The event goes to the pause scene list only while the pause layer is
					// showing, otherwise to the main scene list.
					if (linearpausemenu.getVisibility() == View.VISIBLE) {
						_performActionPauseScene("sceneInfo", "onBackPress");
					} else {
						_performAction("sceneInfo", "onBackPress");
					}
				}
			});
			gbpress.setNegativeButton("Force Quit Game", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					_dialog.dismiss();
					// Ends the whole process with status 1 without running the rest of the
					// activity lifecycle.
					System.exit(1);
				}
			});
			gbpress.setNeutralButton("Show Log", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					_dialog.dismiss();
					final AlertDialog.Builder logpress = new AlertDialog.Builder(PlayActivity.this);
						logpress.setMessage(current_log);
						logpress.setPositiveButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						logpress.create().show();
				}
			});
			gbpress.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		FullScreencall();
	}

	@Override
	public void onResume() {
		super.onResume();
		FullScreencall();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sound pool and any background music player; bgmplayer is nulled so later
		// callbacks see no player.
		_timer.cancel();
		soundeffectplayer.release();
		if (bgmplayer != null) {
			bgmplayer.release();
			bgmplayer = null;
		}
	}

	/**
	 * Runs, for every entry of the main scene whose dataType matches, the command stored under the
	 * event key. Each matching entry must carry that key, since a missing one makes get return
	 * null and toString throw.
	 */
	private void _performAction(final String dataTypeReciever, final String eventTypeReciever) {
		// A Scene: or pause/resume event renders another scene, which dispatches onStart through
		// here again: each call walks its own copy of the list with its own position.
		final ArrayList<HashMap<String, Object>> actions = new ArrayList<>(info_rbsc_ListMap);
		double scanGetAction = 0;
		HashMap<String, Object> scanMapGetAction;
		for(int i_action=0; i_action<(int)(actions.size()); i_action++) {
			scanMapGetAction = actions.get((int)scanGetAction);
			if (scanMapGetAction.get("dataType").toString().equals(dataTypeReciever)) {
				// "System:...:ForceQuit" ends the process; the checks below are independent, so
				// one value is tested against every command form in turn.
				if (scanMapGetAction.get(eventTypeReciever).toString().startsWith("System:")) {
					if (scanMapGetAction.get(eventTypeReciever).toString().endsWith(":ForceQuit")) {
						System.exit(1);
					}
				}
				if (scanMapGetAction.get(eventTypeReciever).toString().startsWith("Action:")) {
					if (scanMapGetAction.get(eventTypeReciever).toString().endsWith(":PauseGame")) {
						_log("Simple Script - Executing \"Pause Game\"");
						_getPauseSceneInfo(true);
					}
				}
				if (scanMapGetAction.get(eventTypeReciever).toString().startsWith("Action:")) {
					if (scanMapGetAction.get(eventTypeReciever).toString().endsWith(":ResumeGame")) {
						_log("Simple Script - Executing \"Resume Game'");
						_getPauseSceneInfo(false);
					}
				}
				// "Scene:Menu" keeps the text after the 6-character prefix, stores "Menu" with
				// commit so _getSceneInfo reads it back at once, and renders that scene.
				if (scanMapGetAction.get(eventTypeReciever).toString().startsWith("Scene:")) {
					currentGame.edit().putString("currentGame:currentScene", scanMapGetAction.get(eventTypeReciever).toString().substring((int)(6), (int)(scanMapGetAction.get(eventTypeReciever).toString().length()))).commit();
					_getSceneInfo(null);
				}
				// "Script:intro.rbsc" drops the 7-character prefix and runs
				// <game>/Scripts/intro.rbsc; because that value contains ":", the bare-name rule
				// below does not run it a second time.
				if (scanMapGetAction.get(eventTypeReciever).toString().startsWith("Script:")) {
					_executeScript(false, currentGame.getString("currentGame", "").concat("/Scripts/".concat(scanMapGetAction.get(eventTypeReciever).toString().substring((int)(7), (int)(scanMapGetAction.get(eventTypeReciever).toString().length())))), 0);
				}
				// A bare "intro.rbsc", as the scene editor stores it, names <game>/Scripts/intro.rbsc too.
				if (scanMapGetAction.get(eventTypeReciever).toString().endsWith(".rbsc") && !scanMapGetAction.get(eventTypeReciever).toString().contains(":")) {
					_executeScript(false, currentGame.getString("currentGame", "").concat("/Scripts/".concat(scanMapGetAction.get(eventTypeReciever).toString())), 0);
				}
				// The position advances on both branches, so it always equals the loop counter.
				scanGetAction++;
			} else {
				scanGetAction++;
			}
		}
	}
	
	
	/**
	 * Same dispatch as _performAction, but it reads the pause scene list and writes no log lines.
	 */
	private void _performActionPauseScene(final String dataTypeReciever, final String eventTypeReciever) {
		// A Scene: or pause/resume event renders another scene, which dispatches onStart through
		// here again: each call walks its own copy of the list with its own position.
		final ArrayList<HashMap<String, Object>> actions = new ArrayList<>(info_pausescene_rbsc_ListMap);
		double scanGetAction = 0;
		HashMap<String, Object> scanMapGetAction;
		for(int i_action=0; i_action<(int)(actions.size()); i_action++) {
			scanMapGetAction = actions.get((int)scanGetAction);
			if (scanMapGetAction.get("dataType").toString().equals(dataTypeReciever)) {
				if (scanMapGetAction.get(eventTypeReciever).toString().startsWith("System:")) {
					if (scanMapGetAction.get(eventTypeReciever).toString().endsWith(":ForceQuit")) {
						System.exit(1);
					}
				}
				if (scanMapGetAction.get(eventTypeReciever).toString().startsWith("Action:")) {
					if (scanMapGetAction.get(eventTypeReciever).toString().endsWith(":PauseGame")) {
						_getPauseSceneInfo(true);
					}
				}
				if (scanMapGetAction.get(eventTypeReciever).toString().startsWith("Action:")) {
					if (scanMapGetAction.get(eventTypeReciever).toString().endsWith(":ResumeGame")) {
						_getPauseSceneInfo(false);
					}
				}
				if (scanMapGetAction.get(eventTypeReciever).toString().startsWith("Scene:")) {
					currentGame.edit().putString("currentGame:currentScene", scanMapGetAction.get(eventTypeReciever).toString().substring((int)(6), (int)(scanMapGetAction.get(eventTypeReciever).toString().length()))).commit();
					_getSceneInfo(null);
				}
				if (scanMapGetAction.get(eventTypeReciever).toString().startsWith("Script:")) {
					// Scripts started from the pause scene run with isPauseMenu true, so their
					// widget lookups search the pause layer.
					_executeScript(true, currentGame.getString("currentGame", "").concat("/Scripts/".concat(scanMapGetAction.get(eventTypeReciever).toString().substring((int)(7), (int)(scanMapGetAction.get(eventTypeReciever).toString().length())))), 0);
				}
				if (scanMapGetAction.get(eventTypeReciever).toString().endsWith(".rbsc") && !scanMapGetAction.get(eventTypeReciever).toString().contains(":")) {
					_executeScript(true, currentGame.getString("currentGame", "").concat("/Scripts/".concat(scanMapGetAction.get(eventTypeReciever).toString())), 0);
				}
				scanGetAction++;
			} else {
				scanGetAction++;
			}
		}
	}
	
	
	private void _dummy() {
		
	}
	
	
	/**
	 * Reads the script file, logs its name and its content in Base64, parses it as a list of
	 * command maps and runs it in a new interpreter. Every callback the interpreter needs is wired
	 * here before rsi.run, since the interpreter reaches this activity only through them.
	 */
	private void _executeScript(final boolean isPauseMenu, String filepath, int delayScript) {
		String _filepath = filepath;
		Uri uri = Uri.parse(_filepath);
		// readFile and the JSON parse below read the same file twice; the first copy only feeds
		// the log line.
		String varScriptFile = FileUtil.readFile(getApplicationContext(), _filepath);
		byte[] data = varScriptFile.getBytes();
		_log("Script File Registered. Starting...\nFile name: " + uri.getLastPathSegment() + "\nFile content: " + Base64.encodeToString(data, Base64.NO_WRAP));
		ArrayList<HashMap<String, Object>> _a = new ArrayList<>();
		_a = (new Gson()).fromJson(FileUtil.readFile(getApplicationContext(), _filepath), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		// A fresh interpreter for every call, so scripts launched from scripts each get their own
		// instance and state.
		final RabicoScriptInterpreter rsi = new RabicoScriptInterpreter(this);
		rsi.rsm = rsm;
		rsi.bgmp = bgmplayer;
		rsi.sep = soundeffectplayer;
		// A script that launches another script runs <game>/Scripts/<scriptName> on the same
		// layer, through a new interpreter built by this same method.
		rsi.setLaunchScriptRunnable(new Runnable() {
			@Override
			public void run() {
				_executeScript(isPauseMenu, currentGame.getString("currentGame", "").concat("/Scripts/").concat(rsi.scriptName), 0);
			}
			});
			// Stops and releases any current player, ignoring the exception thrown when there is
			// none, then creates a new one from Resources/Sounds of the game folder.
			rsi.setMPLoadRunnable(new Runnable() {
				@Override
				public void run() {
					try {
						bgmplayer.stop();
						bgmplayer.release();
					} catch (Exception e) {
						// will ignore the interruption fail message
					}
					// Replaces the activity field; rsi.bgmp was copied before this and keeps the
					// earlier reference, while the play, pause, stop and loop callbacks read the
					// field.
					bgmplayer = MediaPlayer.create(PlayActivity.this, Uri.parse(rsi.currentGameDir.concat("/Resources/Sounds/").concat(rsi.recieveMediaName)));
				}
			}
		);
		rsi.setMPplayRunnable(new Runnable() {
			@Override
			public void run() {
				bgmplayer.start();
			}
		});
		rsi.setMPpauseRunnable(new Runnable() {
			@Override
			public void run() {
				bgmplayer.pause();
			}
		});
		rsi.setMPstopRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					bgmplayer.stop();
				} catch (Exception e) {
					// will ignore the interruption fail message
				}
			}
		});
		rsi.setMPloopRunnable(new Runnable() {
			@Override
			public void run() {
				bgmplayer.setLooping(rsi.recieveLoopCount);
			}
		});
		// Tells the interpreter which layer it belongs to; the widget finder below uses the same
		// flag.
		rsi.setPauseMenuRunScript(isPauseMenu);
		// The interpreter sets the id it wants, calls this, then reads recievedView; the result is
		// null when no widget on that layer has the id as its dataType.
		rsi.setWidgetFinderListener(new Runnable() {
			@Override
			public void run() {
				rsi.recievedView = findWidget(rsi.getReceivingViewID(), isPauseMenu);
			}
		});
		// Saves the render layer, the character layer and the current contents of the variables
		// file into the slot the script picked.
		rsi.setSaveRunnable(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> varSave = new HashMap<>();
				varSave = (new Gson()).fromJson(FileUtil.readFile(getApplicationContext(), getApplicationContext().getFilesDir().getPath().concat("/variables")), new TypeToken<HashMap<String, Object>>(){}.getType());
				rsm.save(linearrender, chm.renderLinear, varSave, rsi.saveposition);
			}
		});
		// The save manager restores the slot and then calls its mload runnable, which
		// initializeLogic set to rebuild the scene and characters.
		rsi.setLoadRunnable(new Runnable() {
			@Override
			public void run() {
				rsm.load(rsi.saveposition);
			}
		});
		rsi.setDeleteRunnable(new Runnable() {
			@Override
			public void run() {
				
			}
		});
		// Stores the scene name with commit before rendering, because _getSceneInfo reads the name
		// straight back from the preferences.
		rsi.setChangeSceneRunnable(new Runnable() {
			@Override
			public void run() {
				currentGame.edit().putString("currentGame:currentScene", rsi.recievingScene).commit();
				_getSceneInfo(null);
			}
		});
		// Pause renders the pause scene onto its layer and shows it; resume clears that layer and
		// shows the render layer again.
		rsi.setPauseGameRunnable(new Runnable() {
			@Override
			public void run() {
				_getPauseSceneInfo(true);
			}
		});
		rsi.setResumeGameRunnable(new Runnable() {
			@Override
			public void run() {
				_getPauseSceneInfo(false);
			}
		});
		rsi.setLogRunnable(new Runnable() {
			@Override
			public void run() {
				_log(rsi.sendlog);
			}
		});
		rsi.currentGameDir = (currentGame.getString("currentGame", ""));
		rsi.mchm = chm;
		// The dialog manager holds only one pause and resume hook, so each new script takes them
		// over from the previous interpreter.
		dgm.pauseScript = new Runnable() {
			@Override
			public void run() {
				rsi.pauseScript = true;
			}
		};
		dgm.resumeScript = new Runnable() {
			@Override
			public void run() {
				rsi.pauseScript = false;
			}
		};
		// Both take the current scale so any widgets the script places match those built by
		// _createWidget.
		chm.setPixelWidth(pixelWidth);
		rsi.setPixelWidth(pixelWidth);
		// Animates the render layer's alpha from the start to the end value over flashTime
		// milliseconds, while the display container behind it takes the flash colour, which must
		// be in a form Color.parseColor accepts such as "#RRGGBB".
		rsi.setFlashRunnable(new Runnable() {
			@Override
			public void run() {
				flash_oa.setTarget(linearrender);
				flash_oa.setPropertyName("alpha");
				flash_oa.setFloatValues(Float.valueOf(rsi.flashAlphaStart), Float.valueOf(rsi.flashAlphaEnd));
				flash_oa.setDuration(Long.valueOf(rsi.flashTime));
				flash_oa.start();
				lineardisplay.setBackgroundColor(Color.parseColor(rsi.flashColor));
			}
		});
		// Both receive the current main scene's sceneInfo entry, even when the script belongs to
		// the pause scene.
		rsi.setSceneInfo(scanMapGetSceneInfo);
		rsm.setSceneInfo(scanMapGetSceneInfo);
		// Starts the command list at index 0.
		rsi.run(_a, 0);
	}
	
	/**
	 * The widget of the layer whose tag (the widget's map) has this dataType, or null.
	 */
	private View findWidgetByDataType(ViewGroup layer, String dataType) {
		// Depth-first search in child order: each child's tag is checked before its own children,
		// so the first match found wins.
		for (int i = 0; i < layer.getChildCount(); i++) {
			View child = layer.getChildAt(i);
			// Only views tagged with a widget map can match; _createWidget tags every widget it
			// builds with its map.
			if (child.getTag() instanceof HashMap && dataType.equals(String.valueOf(((HashMap) child.getTag()).get("dataType")))) return child;
			if (child instanceof ViewGroup) {
				View found = findWidgetByDataType((ViewGroup) child, dataType);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Searches only the chosen layer by the dataType in each widget's tag. Returns null when
	 * nothing matches.
	 */
	public View findWidget(String varID, boolean isPauseMenu) {
		// The flag picks which layer is searched, so a script on one layer never finds widgets on
		// the other.
		if (isPauseMenu) {
			View wl = null;
			try {
				wl = findWidgetByDataType(linearpausemenu, varID);
				return wl;
			} catch (Exception e) {
				return null;
			}
		} else {
			View wl = null;
			try {
				wl = findWidgetByDataType(linearrender, varID);
				return wl;
			} catch (Exception e) {
				return null;
			}
			
		}
	}
	

	

	
	
	/**
	 * Prepares a hidden 100 by 100 probe text view with digits on white and the font from the app
	 * assets; it does not change fontSizeMultiplier.
	 */
	private void calculateFontSize() {
		calculatetext.setLayoutParams(new LinearLayout.LayoutParams((int)(100), (int)(100)));
		calculatetext.setText("1234567890");
		calculatetext.setBackgroundColor(0xFFFFFFFF);
		// Loads fonts/googlesans.ttf from the app assets; a missing asset makes createFromAsset
		// throw.
		calculatetext.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/googlesans.ttf"));
		calculatetext.setVisibility(View.GONE);
	}
	
	
	/**
	 * Returns true when the view's average colour over its top-left 100 by 100 pixels differs from
	 * the given colour, and also true when no drawing cache could be made.
	 */
	private boolean calculatefontsize(final TextView renderTextView, int r, int g, int b) {
		renderTextView.buildDrawingCache();
		Bitmap bit = renderTextView.getDrawingCache();
		// The view must be at least 100 by 100 pixels, or getPixel below throws.
		if (bit == null) return true;
		int redBucket = 0;
		int greenBucket = 0;
		int blueBucket = 0;
		int pixelCount = 0;
		for (int y = 0; y < 100; y++) {
			for (int x = 0; x < 100; x++) {
				int c = bit.getPixel(x, y);
				pixelCount++;
				redBucket += Color.red(c);
				greenBucket += Color.green(c);
				blueBucket += Color.blue(c);
			}
		}
		// Averages use integer division over the 10,000 pixels. An all-white probe checked with
		// 255, 255, 255 averages exactly 255 in each channel and returns false.
		return !((redBucket / pixelCount) == r && (greenBucket / pixelCount) == g && (blueBucket / pixelCount) == b);
	}
	
	/**
	 * With null it reads the current scene's info.rbsi from disk; with a list, as passed by
	 * loadSaveScene, it renders that list instead. Only the first sceneInfo entry is used, and
	 * with none no widgets are built, though onStart is still dispatched.
	 */
	private void _getSceneInfo(final ArrayList<HashMap<String, Object>> varLoad) {
		if (varLoad == null) {
			info_rbsc_ListMap = (new Gson()).fromJson(FileUtil.readFile(getApplicationContext(), currentGame.getString("currentGame", "").concat("/Scenes/").concat(currentGame.getString("currentGame:currentScene", "").concat("/info.rbsi"))), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		} else {
			info_rbsc_ListMap = varLoad;
		}
		scanGetSceneInfo = (double)(0);
		scanGetSceneType = (double)(0);
		_log("This scene has ".concat(String.valueOf((long)(info_rbsc_ListMap.size())).concat(" objects, including Scene info.")));
		for(int i_scanGetSceneInfo=0; i_scanGetSceneInfo<(int)(info_rbsc_ListMap.size()); i_scanGetSceneInfo++) {
			// Stored in the field because _renderFrame and _executeScript read this entry after
			// the search ends.
			scanMapGetSceneInfo = info_rbsc_ListMap.get((int)scanGetSceneInfo);
			if (scanMapGetSceneInfo.get("dataType").toString().equals("sceneInfo")) {
				_getCustomWidget();
				_renderFrame(linearrender);
				break;
			}
			else {
				scanGetSceneInfo++;
			}
		}
		// Fires after the widgets exist, so onStart scripts can already find them.
		_performAction("sceneInfo", "onStart");
	}
	
	/**
	 * Reloads the pause scene list from disk on every call, pause or resume, and always dispatches
	 * the pause scene's onStart afterwards.
	 */
	private void _getPauseSceneInfo(final boolean isPaused) {
		info_pausescene_rbsc_ListMap = (new Gson()).fromJson(FileUtil.readFile(getApplicationContext(), currentGame.getString("currentGame", "").concat("/Scenes/").concat((currentGame.getString("currentGame:PauseScene", "").concat("/info.rbsi")))), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		scanGetSceneInfo = (double)(0);
		scanGetSceneType = (double)(0);
		_log("This Pause scene has ".concat(String.valueOf((long)(info_pausescene_rbsc_ListMap.size())).concat(" objects, including Scene info.")));
		for(int i_scanGetPauseSceneInfo=0; i_scanGetPauseSceneInfo<(int)(info_pausescene_rbsc_ListMap.size()); i_scanGetPauseSceneInfo++) {
			// Shares the scan index with _getSceneInfo; it was reset just above, so the two
			// searches do not disturb each other.
			scanMapGetPauseSceneInfo = info_pausescene_rbsc_ListMap.get((int)scanGetSceneInfo);
			if (scanMapGetPauseSceneInfo.get("dataType").toString().equals("sceneInfo")) {
				_getPauseSceneCustomWidget();
				_renderPauseScene(linearpausemenu, isPaused);
				break;
			}
			else {
				scanGetSceneInfo++;
			}
		}
		_performActionPauseScene("sceneInfo", "onStart");
	}
	
	/**
	 * Appends a line such as "[14:05:09]  message" (the time stamp is followed by two spaces) and
	 * saves the whole log with apply, which writes to disk in the background.
	 */
	private void _log(final String logMessage) {
		log_getTime = Calendar.getInstance();
		current_log = current_log.concat("\n".concat((new SimpleDateFormat("[HH:mm:ss] ").format(log_getTime.getTime())).concat(" " + logMessage)));
		currentGame.edit().putString("log", current_log).apply();
	}
	
	
	/**
	 * Parses the saved scene JSON into a list and renders it exactly as a scene read from disk
	 * would be.
	 */
	public void loadSaveScene(String loadWithVariable) {
		ArrayList<HashMap<String, Object>> varLoad = new ArrayList<>();
		varLoad = (new Gson()).fromJson(loadWithVariable, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		_getSceneInfo(varLoad);
	}
	
	
	/**
	 * Builds info_nosceneinfo_map from the main scene list minus its first sceneInfo entry. When
	 * no entry has that type, the field keeps its previous contents.
	 */
	private void _getCustomWidget() {
		scanDeleteSceneInfo = (double)(0);
		for(int i_scanNoSceneInfo=0; i_scanNoSceneInfo<(int)(info_rbsc_ListMap.size()); i_scanNoSceneInfo++) {
			MapDeleteSceneInfo = info_rbsc_ListMap.get((int)scanDeleteSceneInfo);
			if (MapDeleteSceneInfo.get("dataType").toString().equals("sceneInfo")) {
				// Serialising and parsing again with Gson gives a separate copy, so removing the
				// entry below leaves info_rbsc_ListMap intact for event dispatch.
				info_nosceneinfo_map = (new Gson()).fromJson((new Gson()).toJson(info_rbsc_ListMap), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				// The int cast makes this remove(index), not remove(object).
				info_nosceneinfo_map.remove((int)(scanDeleteSceneInfo));
				break;
			}
			else {
				scanDeleteSceneInfo++;
			}
		}
	}
	
	/**
	 * Pause-scene counterpart of _getCustomWidget, filling info_pausescene_nosceneinfo_map from
	 * the pause list.
	 */
	private void _getPauseSceneCustomWidget() {
		scanDeleteSceneInfo = (double)(0);
		for(int i_scanNoPauseSceneInfo=0; i_scanNoPauseSceneInfo<(int)(info_pausescene_rbsc_ListMap.size()); i_scanNoPauseSceneInfo++) {
			MapDeleteSceneInfo = info_pausescene_rbsc_ListMap.get((int)scanDeleteSceneInfo);
			if (MapDeleteSceneInfo.get("dataType").toString().equals("sceneInfo")) {
				info_pausescene_nosceneinfo_map = (new Gson()).fromJson((new Gson()).toJson(info_pausescene_rbsc_ListMap), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				info_pausescene_nosceneinfo_map.remove((int)(scanDeleteSceneInfo));
				break;
			}
			else {
				scanDeleteSceneInfo++;
			}
		}
	}
	
	/**
	 * When paused, rebuilds the pause layer from the pause scene and shows it over a hidden render
	 * layer; when resumed, empties the pause layer and shows the render layer. It finishes by
	 * reapplying immersive mode in both cases.
	 */
	private void _renderPauseScene(final View varRenderTarget, final boolean isPaused) {
		if (isPaused) {
			_log("Start adding Pause scene objects into target LinearLayout...");
			getRenderTimeCal = Calendar.getInstance();
			// Old widgets are removed first so a second pause does not stack a new copy over the
			// old one.
			if (((LinearLayout)varRenderTarget).getChildCount()>(int)(0)) {
				((LinearLayout)varRenderTarget).removeAllViews();
			}
			temp1 = currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(scanMapGetPauseSceneInfo.get("bg").toString()));
			chm.setResourcePath(currentGame.getString("currentGame", "").concat("/Resources/Images/"));
			// "none" skips setting the background and only logs a note, so the layer keeps
			// whatever background it already had.
			if (scanMapGetPauseSceneInfo.get("bg").toString().equals("none")) {
				_log("○ Recommend : \"scene:bg\" is set to \"".concat(scanMapGetPauseSceneInfo.get("bg").toString().concat("\". None makes background \"null\". I highly recommend to use \"none\" to a Dialogue scene.")));
			} else {
				// A background name whose file is missing also leaves the old background and logs
				// a warning.
				if (FileUtil.isExistFile(temp1)) {
					android.graphics.Bitmap varSetBg = BitmapFactory.decodeFile(temp1);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						varRenderTarget.setBackgroundDrawable(new BitmapDrawable(getResources(), varSetBg));
					} else {
						varRenderTarget.setBackground(new BitmapDrawable(getResources(), varSetBg));
					}
				} else {
					_log("○ Warning : \"".concat(scanMapGetPauseSceneInfo.get("bg").toString().concat("\" file cannot found in \"Resources/Images\" occured by \"scene:bg\"")));
				}
			}
			// Widgets are added in list order with isPauseMenu true, so their events go to the
			// pause scene list.
			scanAddWidget = (double)(0);
			for(int i_scanAddWidget=0; i_scanAddWidget<(int)(info_pausescene_nosceneinfo_map.size()); i_scanAddWidget++) {
				scanMapAddWidget = info_pausescene_nosceneinfo_map.get((int)scanAddWidget);
				_createWidget(scanMapAddWidget, varRenderTarget, true);
				scanAddWidget++;
			}
			getRenderTimeCal1 = Calendar.getInstance();
			_log("Adding objects to target Pause Scene LinearLayout complete. \nTotal objects: ".concat(String.valueOf((long)(info_pausescene_rbsc_ListMap.size())).concat("\nTarget resolution: ".concat(String.valueOf((long)(renderWidth)).concat("x".concat(String.valueOf((long)(renderHeight)))).concat("\nRender speed: ".concat(String.valueOf((long)(getRenderTimeCal1.getTimeInMillis() - getRenderTimeCal.getTimeInMillis())).concat("ms")))))));
			// The total logged below counts the sceneInfo entry as well, so it is one more than
			// the widgets added.
			linearrender.setVisibility(View.GONE);
			linearpausemenu.setVisibility(View.VISIBLE);
		} else {
			if (((LinearLayout)varRenderTarget).getChildCount()>(int)(0)) {
				((LinearLayout)varRenderTarget).removeAllViews();
			}
			linearrender.setVisibility(View.VISIBLE);
			linearpausemenu.setVisibility(View.GONE);
		}
		FullScreencall();
	}
	/**
	 * Clears the given layer, sets its background from the scene's "bg", adds one widget per entry
	 * of info_nosceneinfo_map, logs timing and reapplies immersive mode. It does not change which
	 * layer is visible.
	 */
	private void _renderFrame(final View varRenderTarget) {
		_log("Start adding objects into target LinearLayout...");
		getRenderTimeCal = Calendar.getInstance();
		if (((LinearLayout)varRenderTarget).getChildCount()>(int)(0)) {
			((LinearLayout)varRenderTarget).removeAllViews();
		}
		temp1 = currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(scanMapGetSceneInfo.get("bg").toString()));
		chm.setResourcePath(currentGame.getString("currentGame", "").concat("/Resources/Images/"));
		// "none" leaves the layer's existing background in place, as does a name whose file is
		// missing.
		if (scanMapGetSceneInfo.get("bg").toString().equals("none")) {
			_log("○ Recommend : \"scene:bg\" is set to \"".concat(scanMapGetSceneInfo.get("bg").toString().concat("\". None makes background \"null\". I highly recommend to use \"none\" to a Dialogue scene.")));
		} else {
			if (FileUtil.isExistFile(temp1)) {
				android.graphics.Bitmap varSetBg = BitmapFactory.decodeFile(temp1);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					varRenderTarget.setBackgroundDrawable(new BitmapDrawable(getResources(), varSetBg));
				} else {
					varRenderTarget.setBackground(new BitmapDrawable(getResources(), varSetBg));
				}
			} else {
				_log("○ Warning : \"".concat(scanMapGetSceneInfo.get("bg").toString().concat("\" file cannot found in \"Resources/Images\" occured by \"scene:bg\"")));
			}
		}
		scanAddWidget = (double)(0);
		// Widget order follows the scene file; stacking among them comes from each widget's
		// positionZ.
		for(int i_scanAddWidget=0; i_scanAddWidget<(int)(info_nosceneinfo_map.size()); i_scanAddWidget++) {
			scanMapAddWidget = info_nosceneinfo_map.get((int)scanAddWidget);
			_createWidget(scanMapAddWidget, varRenderTarget, false);
			scanAddWidget++;
		}
		getRenderTimeCal1 = Calendar.getInstance();
		_log("Adding objects to target LinearLayout complete. \nTotal objects: ".concat(String.valueOf((long)(info_rbsc_ListMap.size())).concat("\nTarget resolution: ".concat(String.valueOf((long)(renderWidth)).concat("x".concat(String.valueOf((long)(renderHeight)))).concat("\nRender speed: ".concat(String.valueOf((long)(getRenderTimeCal1.getTimeInMillis() - getRenderTimeCal.getTimeInMillis())).concat("ms")))))));
		FullScreencall();
	}

	/**
	 * The dataType text before its first ":" picks the widget kind among Text, Image, Video and
	 * GIF; any other prefix adds nothing. The dataType must contain ":", since indexOf returns -1
	 * otherwise and substring throws. Sizes, positions and padding are design units times
	 * pixelWidth; scale, rotation and alpha are used as given.
	 */
	private void _createWidget(final HashMap<String, Object> widgetData, final View varRenderTarget, final boolean isPauseMenu) {
		_log("Creating Widget object ".concat(widgetData.get("dataType").toString()));
		// For "Text:title" the prefix is "Text".
		if (widgetData.get("dataType").toString().substring((int)(0), (int)(widgetData.get("dataType").toString().indexOf(":"))).equals("Text")) {
			final TextView txtWidget = new TextView(this);
			// "padding" holds a JSON object with keys l, r, t and b, parsed separately from the
			// widget map.
			crw_padding = (new Gson()).fromJson(widgetData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(widgetData.get("height").toString());
			crw_wwidth = Double.parseDouble(widgetData.get("width").toString());
			crw_posx = Double.parseDouble(widgetData.get("positionX").toString());
			crw_posy = Double.parseDouble(widgetData.get("positionY").toString());
			crw_posz = Double.parseDouble(widgetData.get("positionZ").toString());
			crw_scx = Double.parseDouble(widgetData.get("scaleX").toString());
			crw_scy = Double.parseDouble(widgetData.get("scaleY").toString());
			// Fields 1 to 4 hold left, right, top, bottom, but setPadding takes left, top, right,
			// bottom, which is why the calls below pass 1, 3, 2, 4.
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(widgetData.get("rotate").toString());
			crw_walpha = Double.parseDouble(widgetData.get("alpha").toString());
			// Background choice: "none" uses bgColor, an existing image file under
			// Resources/Images is drawn as a bitmap, and a missing file falls back to bgColor.
			if (widgetData.get("bgImage").toString().equals("none")) {
				crw_bgcolor = (new Gson()).fromJson(widgetData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				// Packs integer channels into ARGB; a=255, r=0, g=128, b=255 gives 0xFF0080FF.
				// Each channel must be an integer string, since Integer.valueOf rejects forms like
				// "255.0".
				txtWidget.setBackgroundColor(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue() << 24 | Integer.valueOf(crw_bgcolor.get("r").toString()).intValue() << 16 | Integer.valueOf(crw_bgcolor.get("g").toString()).intValue() << 8 | Integer.valueOf(crw_bgcolor.get("b").toString()).intValue());
			} else {
				if (FileUtil.isExistFile(currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(widgetData.get("bgImage").toString())))) {
					temp3 = currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(widgetData.get("bgImage").toString()));
					android.graphics.Bitmap varSetBg = BitmapFactory.decodeFile(temp3);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						txtWidget.setBackgroundDrawable(new BitmapDrawable(getResources(), varSetBg));
					} else {
						txtWidget.setBackground(new BitmapDrawable(getResources(), varSetBg));
					}
				} else {
					crw_bgcolor = (new Gson()).fromJson(widgetData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					txtWidget.setBackgroundColor(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue() << 24 | Integer.valueOf(crw_bgcolor.get("r").toString()).intValue() << 16 | Integer.valueOf(crw_bgcolor.get("g").toString()).intValue() << 8 | Integer.valueOf(crw_bgcolor.get("b").toString()).intValue());
				}
			}
			crw_txt_text = widgetData.get("text").toString();
			crw_txt_scale = Double.parseDouble(widgetData.get("textSize").toString());
			crw_txtcolor = (new Gson()).fromJson(widgetData.get("textColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			temp_thiswidgetId = widgetData.get("dataType").toString();
			txtWidget.setTag(widgetData);
			// Later typeface calls override earlier ones, so with both flags the final BOLD_ITALIC
			// call is the one that stays.
			if (widgetData.get("textBold").toString().equals("true")) {
				crw_txt_bold = true;
				txtWidget.setTypeface(null, Typeface.BOLD);
			}
			if (widgetData.get("textItalic").toString().equals("true")) {
				crw_txt_italic = true;
				txtWidget.setTypeface(null, Typeface.ITALIC);
			}
			if (widgetData.get("textBold").toString().equals("true") && widgetData.get("textItalic").toString().equals("true")) {
				crw_txt_bold = true;
				crw_txt_italic = true;
				txtWidget.setTypeface(null, Typeface.BOLD_ITALIC);
			}
			// With pixelWidth 1.5, a 200 by 50 design box becomes 300 by 75 px; the int cast drops
			// any fraction.
			final LinearLayout.LayoutParams txtWidgetParam = new LinearLayout.LayoutParams((int)(crw_wwidth * pixelWidth), (int)(crw_wheight * pixelWidth));
			txtWidget.setPadding((int)(crw_padding1 * pixelWidth), (int)(crw_padding3 * pixelWidth), (int)(crw_padding2 * pixelWidth), (int)(crw_padding4 * pixelWidth));
			txtWidget.setLayoutParams(txtWidgetParam);
			txtWidget.setRotation((float)(crw_rotate));
			txtWidget.setAlpha((float)(crw_walpha));
			// X and Y are offsets in pixels; because they are set as view positions, the
			// LinearLayout's own placement is overridden by them.
			txtWidget.setX((float)(crw_posx * pixelWidth));
			txtWidget.setY((float)(crw_posy * pixelWidth));
			ViewCompat.setTranslationZ(txtWidget, (float)(crw_posz * pixelWidth));
			txtWidget.setScaleX((float)(crw_scx));
			txtWidget.setScaleY((float)(crw_scy));
			txtWidget.setText(crw_txt_text);
			txtWidget.setTextColor(Integer.valueOf(crw_txtcolor.get("a").toString()).intValue() << 24 | Integer.valueOf(crw_txtcolor.get("r").toString()).intValue() << 16 | Integer.valueOf(crw_txtcolor.get("g").toString()).intValue() << 8 | Integer.valueOf(crw_txtcolor.get("b").toString()).intValue());
			// Text size is in sp, so the user's system font scale also applies on top of the
			// multiplier.
			txtWidget.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(crw_txt_scale*fontSizeMultiplier));
			if (isPauseMenu) {
				// The map set as the tag just above supplies the dataType, so the event reaches
				// every entry of the pause scene list that shares it.
				txtWidget.setOnTouchListener(new View.OnTouchListener() {
					PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						HashMap<String, Object> touchData = new HashMap<>();
						touchData = (HashMap<String, Object>) v.getTag();
						String dataTypeCatched = touchData.get("dataType").toString();
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							DownPT.x = event.getX();
							DownPT.y = event.getY();
							_performActionPauseScene(dataTypeCatched, "onTouchDown");
							break;
							case MotionEvent.ACTION_UP:
							float dataTouchUpX = DownPT.x - event.getX(); 
							float dataTouchUpY = DownPT.y - event.getY();
							// A release counts as onTouchUp only if the finger moved on both axes;
							// down at (10,10) and up at (10,40) gives a zero X change and counts
							// as onClick.
							if (dataTouchUpX != 0 && dataTouchUpY != 0) {
								_performActionPauseScene(dataTypeCatched, "onTouchUp");
							} else {
								_performActionPauseScene(dataTypeCatched, "onClick");
							}
							break;
						}
						// Returning true consumes the down event, which is what makes the view
						// receive the matching up event.
						return true;
					}
				});
			} else {
				txtWidget.setOnTouchListener(new View.OnTouchListener() {
					PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						HashMap<String, Object> touchData = new HashMap<>();
						touchData = (HashMap<String, Object>) v.getTag();
						String dataTypeCatched = touchData.get("dataType").toString();
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							DownPT.x = event.getX();
							DownPT.y = event.getY();
							_performAction(dataTypeCatched, "onTouchDown");
							break;
							case MotionEvent.ACTION_UP:
							float dataTouchUpX = DownPT.x - event.getX(); 
							float dataTouchUpY = DownPT.y - event.getY();
							// Written the other way round from the pause-layer listener but
							// equivalent: a zero change on either axis is a click.
							if (dataTouchUpX == 0 || dataTouchUpY == 0) {
								_performAction(dataTypeCatched, "onClick");
							} else {
								_performAction(dataTypeCatched, "onTouchUp");
							}
							break;
						}
						return true;
					}
				});
			}
			((LinearLayout)varRenderTarget).addView(txtWidget);
		}
		// Image widgets share the text widget's layout, background and event handling, and add a
		// picture from "image" and a scale type from "imageType".
		if (widgetData.get("dataType").toString().substring((int)(0), (int)(widgetData.get("dataType").toString().indexOf(":"))).equals("Image")) {
			final ImageView imgWidget = new ImageView(this);
			crw_padding = (new Gson()).fromJson(widgetData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(widgetData.get("height").toString());
			crw_wwidth = Double.parseDouble(widgetData.get("width").toString());
			crw_posx = Double.parseDouble(widgetData.get("positionX").toString());
			crw_posy = Double.parseDouble(widgetData.get("positionY").toString());
			crw_posz = Double.parseDouble(widgetData.get("positionZ").toString());
			crw_scx = Double.parseDouble(widgetData.get("scaleX").toString());
			crw_scy = Double.parseDouble(widgetData.get("scaleY").toString());
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(widgetData.get("rotate").toString());
			crw_walpha = Double.parseDouble(widgetData.get("alpha").toString());
			if (widgetData.get("bgImage").toString().equals("none")) {
				crw_bgcolor = (new Gson()).fromJson(widgetData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				imgWidget.setBackgroundColor(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue() << 24 | Integer.valueOf(crw_bgcolor.get("r").toString()).intValue() << 16 | Integer.valueOf(crw_bgcolor.get("g").toString()).intValue() << 8 | Integer.valueOf(crw_bgcolor.get("b").toString()).intValue());
			} else {
				if (FileUtil.isExistFile(currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(widgetData.get("bgImage").toString())))) {
					temp3 = currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(widgetData.get("bgImage").toString()));
					android.graphics.Bitmap varSetBg = BitmapFactory.decodeFile(temp3);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						imgWidget.setBackgroundDrawable(new BitmapDrawable(getResources(), varSetBg));
					} else {
						imgWidget.setBackground(new BitmapDrawable(getResources(), varSetBg));
					}
				} else {
					crw_bgcolor = (new Gson()).fromJson(widgetData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					imgWidget.setBackgroundColor(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue() << 24 | Integer.valueOf(crw_bgcolor.get("r").toString()).intValue() << 16 | Integer.valueOf(crw_bgcolor.get("g").toString()).intValue() << 8 | Integer.valueOf(crw_bgcolor.get("b").toString()).intValue());
				}
			}
			temp_thiswidgetId = widgetData.get("dataType").toString();
			imgWidget.setTag(widgetData);
			final LinearLayout.LayoutParams imgWidgetParam = new LinearLayout.LayoutParams((int)(crw_wwidth * pixelWidth), (int)(crw_wheight * pixelWidth));
			imgWidget.setPadding((int)(crw_padding1 * pixelWidth), (int)(crw_padding3 * pixelWidth), (int)(crw_padding2 * pixelWidth), (int)(crw_padding4 * pixelWidth));
			imgWidget.setLayoutParams(imgWidgetParam);
			imgWidget.setRotation((float)(crw_rotate));
			imgWidget.setAlpha((float)(crw_walpha));
			imgWidget.setX((float)(crw_posx * pixelWidth));
			imgWidget.setY((float)(crw_posy * pixelWidth));
			ViewCompat.setTranslationZ(imgWidget, (float)(crw_posz * pixelWidth));
			imgWidget.setScaleX((float)(crw_scx));
			imgWidget.setScaleY((float)(crw_scy));
			// A missing picture only logs a warning; the widget is still added with its
			// background.
			if (FileUtil.isExistFile(currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(widgetData.get("image").toString())))) {
				temp3 = currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(widgetData.get("image").toString()));
				android.graphics.Bitmap varSetBg = BitmapFactory.decodeFile(temp3);
				imgWidget.setImageDrawable(new BitmapDrawable(getResources(), varSetBg));
			} else {
				_log("○ Warning : \"".concat(widgetData.get("image").toString().concat("\" file cannot found in \"Resources/Images\" occured by \"".concat(widgetData.get("dataType").toString().concat("\"")))));
			}
			if (isPauseMenu) {
				imgWidget.setOnTouchListener(new View.OnTouchListener() {
					PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						HashMap<String, Object> touchData = new HashMap<>();
						touchData = (HashMap<String, Object>) v.getTag();
						String dataTypeCatched = touchData.get("dataType").toString();
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							DownPT.x = event.getX();
							DownPT.y = event.getY();
							_performActionPauseScene(dataTypeCatched, "onTouchDown");
							break;
							case MotionEvent.ACTION_UP:
							float dataTouchUpX = DownPT.x - event.getX(); 
							float dataTouchUpY = DownPT.y - event.getY();
							if (dataTouchUpX != 0 && dataTouchUpY != 0) {
								_performActionPauseScene(dataTypeCatched, "onTouchUp");
							} else {
								_performActionPauseScene(dataTypeCatched, "onClick");
							}
							break;
						}
						return true;
					}
				});
			} else {
				imgWidget.setOnTouchListener(new View.OnTouchListener() {
					PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						HashMap<String, Object> touchData = new HashMap<>();
						touchData = (HashMap<String, Object>) v.getTag();
						String dataTypeCatched = touchData.get("dataType").toString();
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							DownPT.x = event.getX();
							DownPT.y = event.getY();
							_performAction(dataTypeCatched, "onTouchDown");
							break;
							case MotionEvent.ACTION_UP:
							float dataTouchUpX = DownPT.x - event.getX(); 
							float dataTouchUpY = DownPT.y - event.getY();
							if (dataTouchUpX != 0 && dataTouchUpY != 0) {
								_performAction(dataTypeCatched, "onTouchUp");
							} else {
								_performAction(dataTypeCatched, "onClick");
							}
							break;
						}
						return true;
					}
				});
			}
			// Unknown scale type names fall back to FIT_XY and log a warning.
			if (widgetData.get("imageType").toString().equals("FIT_XY")) {
				imgWidget.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				if (widgetData.get("imageType").toString().equals("FIT_START")) {
					imgWidget.setScaleType(ImageView.ScaleType.FIT_START);
				} else {
					if (widgetData.get("imageType").toString().equals("FIT_CENTER")) {
						imgWidget.setScaleType(ImageView.ScaleType.FIT_CENTER);
					} else {
						if (widgetData.get("imageType").toString().equals("FIT_END")) {
							imgWidget.setScaleType(ImageView.ScaleType.FIT_END);
						} else {
							if (widgetData.get("imageType").toString().equals("CENTER")) {
								imgWidget.setScaleType(ImageView.ScaleType.CENTER);
							} else {
								if (widgetData.get("imageType").toString().equals("CENTER_CROP")) {
									imgWidget.setScaleType(ImageView.ScaleType.CENTER_CROP);
								} else {
									if (widgetData.get("imageType").toString().equals("CENTER_INSIDE")) {
										imgWidget.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
									} else {
										imgWidget.setScaleType(ImageView.ScaleType.FIT_XY);
										_log("○ Warning : \"".concat(widgetData.get("imageType").toString().concat("\" Image Mode invalid, occured by \"".concat(widgetData.get("dataType").toString().concat("\". Recovered to default (FIT_XY)")))));
									}
								}
							}
						}
					}
				}
			}
			((LinearLayout)varRenderTarget).addView(imgWidget);
		}
		// Video widgets load "video" from Resources/Videos and start playing as soon as they are
		// built; a missing file logs a warning and leaves the view with no video.
		if (widgetData.get("dataType").toString().substring((int)(0), (int)(widgetData.get("dataType").toString().indexOf(":"))).equals("Video")) {
			final VideoView videoWidget = new VideoView(this);
			crw_padding = (new Gson()).fromJson(widgetData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(widgetData.get("height").toString());
			crw_wwidth = Double.parseDouble(widgetData.get("width").toString());
			crw_posx = Double.parseDouble(widgetData.get("positionX").toString());
			crw_posy = Double.parseDouble(widgetData.get("positionY").toString());
			crw_posz = Double.parseDouble(widgetData.get("positionZ").toString());
			crw_scx = Double.parseDouble(widgetData.get("scaleX").toString());
			crw_scy = Double.parseDouble(widgetData.get("scaleY").toString());
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(widgetData.get("rotate").toString());
			crw_walpha = Double.parseDouble(widgetData.get("alpha").toString());
			if (widgetData.get("bgImage").toString().equals("none")) {
				crw_bgcolor = (new Gson()).fromJson(widgetData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				videoWidget.setBackgroundColor(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue() << 24 | Integer.valueOf(crw_bgcolor.get("r").toString()).intValue() << 16 | Integer.valueOf(crw_bgcolor.get("g").toString()).intValue() << 8 | Integer.valueOf(crw_bgcolor.get("b").toString()).intValue());
			} else {
				if (FileUtil.isExistFile(currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(widgetData.get("bgImage").toString())))) {
					temp3 = currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(widgetData.get("bgImage").toString()));
					android.graphics.Bitmap varSetBg = BitmapFactory.decodeFile(temp3);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						videoWidget.setBackgroundDrawable(new BitmapDrawable(getResources(), varSetBg));
					} else {
						videoWidget.setBackground(new BitmapDrawable(getResources(), varSetBg));
					}
				} else {
					crw_bgcolor = (new Gson()).fromJson(widgetData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					videoWidget.setBackgroundColor(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue() << 24 | Integer.valueOf(crw_bgcolor.get("r").toString()).intValue() << 16 | Integer.valueOf(crw_bgcolor.get("g").toString()).intValue() << 8 | Integer.valueOf(crw_bgcolor.get("b").toString()).intValue());
				}
			}
			temp_thiswidgetId = widgetData.get("dataType").toString();
			videoWidget.setTag(widgetData);
			final LinearLayout.LayoutParams videoWidgetParam = new LinearLayout.LayoutParams((int)(crw_wwidth * pixelWidth), (int)(crw_wheight * pixelWidth));
			videoWidget.setPadding((int)(crw_padding1 * pixelWidth), (int)(crw_padding3 * pixelWidth), (int)(crw_padding2 * pixelWidth), (int)(crw_padding4 * pixelWidth));
			videoWidget.setLayoutParams(videoWidgetParam);
			videoWidget.setRotation((float)(crw_rotate));
			videoWidget.setAlpha((float)(crw_walpha));
			videoWidget.setX((float)(crw_posx * pixelWidth));
			videoWidget.setY((float)(crw_posy * pixelWidth));
			ViewCompat.setTranslationZ(videoWidget, (float)(crw_posz * pixelWidth));
			videoWidget.setScaleX((float)(crw_scx));
			videoWidget.setScaleY((float)(crw_scy));
			// setVideoPath is only called for an existing file, so start() below then has nothing
			// to play.
			if (FileUtil.isExistFile(currentGame.getString("currentGame", "").concat("/Resources/Videos/".concat(widgetData.get("video").toString())))) {
				temp3 = currentGame.getString("currentGame", "").concat("/Resources/Videos/".concat(widgetData.get("video").toString()));
				videoWidget.setVideoPath(temp3);
			} else {
				_log("○ Warning : \"".concat(widgetData.get("video").toString().concat("\" file cannot found in \"Resources/Videos\" occured by \"".concat(widgetData.get("dataType").toString().concat("\"")))));
			}
			if (isPauseMenu) {
				videoWidget.setOnTouchListener(new View.OnTouchListener() {
					PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
					PointF StartPT = new PointF();
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						HashMap<String, Object> touchData = new HashMap<>();
						touchData = (HashMap<String, Object>) v.getTag();
						String dataTypeCatched = touchData.get("dataType").toString();
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							DownPT.x = event.getX();
							DownPT.y = event.getY();
							_performActionPauseScene(dataTypeCatched, "onTouchDown");
							break;
							case MotionEvent.ACTION_UP:
							float dataTouchUpX = DownPT.x - event.getX(); 
							float dataTouchUpY = DownPT.y - event.getY();
							if (dataTouchUpX != 0 && dataTouchUpY != 0) {
								_performActionPauseScene(dataTypeCatched, "onTouchUp");
							} else {
								_performActionPauseScene(dataTypeCatched, "onClick");
							}
							break;
							case MotionEvent.ACTION_MOVE:
							PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
							
							break;
						}
						return true;
					}
				});
			} else {
				videoWidget.setOnTouchListener(new View.OnTouchListener() {
					PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
					PointF StartPT = new PointF();
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						HashMap<String, Object> touchData = new HashMap<>();
						touchData = (HashMap<String, Object>) v.getTag();
						String dataTypeCatched = touchData.get("dataType").toString();
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							DownPT.x = event.getX();
							DownPT.y = event.getY();
							_performAction(dataTypeCatched, "onTouchDown");
							break;
							case MotionEvent.ACTION_UP:
							float dataTouchUpX = DownPT.x - event.getX(); 
							float dataTouchUpY = DownPT.y - event.getY();
							if (dataTouchUpX != 0 && dataTouchUpY != 0) {
								_performAction(dataTypeCatched, "onTouchUp");
							} else {
								_performAction(dataTypeCatched, "onClick");
							}
							break;
						}
						return true;
					}
				});
			}
			// When playback ends, the widget's dataType gets an onVideoFinish event on the layer
			// it was built for.
			videoWidget.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer _mediaPlayer) {
					HashMap<String, Object> touchData = new HashMap<>();
					touchData = (HashMap<String, Object>) videoWidget.getTag();
					String dataTypeCatched = touchData.get("dataType").toString();
					if (isPauseMenu) {
						_performActionPauseScene(dataTypeCatched, "onVideoFinish");
					} else {
						_performAction(dataTypeCatched, "onVideoFinish");
					}
				}
			});
			// onVideoPlay fires when the first frame is drawn; other info codes return false so
			// the player handles them itself.
			videoWidget.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer _mediaPlayer, int _what, int _extra) {
					switch (_what) {
						case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:{
							HashMap<String, Object> touchData = new HashMap<>();
							touchData = (HashMap<String, Object>) videoWidget.getTag();
							String dataTypeCatched = touchData.get("dataType").toString();
							if (isPauseMenu) {
								_performActionPauseScene(dataTypeCatched, "onVideoPlay");
							} else {
								_performAction(dataTypeCatched, "onVideoPlay");
							}
							return true;
						}
						default:return false;
					}
				}
			});
			// Playback is requested before the view is added; VideoView starts drawing once its
			// surface exists.
			videoWidget.start();
			((LinearLayout)varRenderTarget).addView(videoWidget);
		}
		// GIF widgets always use bgColor as the background, ignore "bgImage", and are sized
		// through addView instead of separate layout params.
		if (widgetData.get("dataType").toString().substring((int)(0), (int)(widgetData.get("dataType").toString().indexOf(":"))).equals("GIF")) {
			crw_padding = (new Gson()).fromJson(widgetData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(widgetData.get("height").toString());
			crw_wwidth = Double.parseDouble(widgetData.get("width").toString());
			crw_posx = Double.parseDouble(widgetData.get("positionX").toString());
			crw_posy = Double.parseDouble(widgetData.get("positionY").toString());
			crw_posz = Double.parseDouble(widgetData.get("positionZ").toString());
			crw_scx = Double.parseDouble(widgetData.get("scaleX").toString());
			crw_scy = Double.parseDouble(widgetData.get("scaleY").toString());
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(widgetData.get("rotate").toString());
			crw_walpha = Double.parseDouble(widgetData.get("alpha").toString());
			GIFView gifWidget = new GIFView(getApplicationContext());
			// bgColor must be present even though other kinds can skip it when they use an image.
			crw_bgcolor = (new Gson()).fromJson(widgetData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			gifWidget.setBackgroundColor(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue() << 24 | Integer.valueOf(crw_bgcolor.get("r").toString()).intValue() << 16 | Integer.valueOf(crw_bgcolor.get("g").toString()).intValue() << 8 | Integer.valueOf(crw_bgcolor.get("b").toString()).intValue());
			temp_thiswidgetId = widgetData.get("dataType").toString();
			gifWidget.setTag(widgetData);
			gifWidget.setPadding((int)(crw_padding1*(pixelWidth)), (int)(crw_padding3*(pixelWidth)), (int)(crw_padding2*(pixelWidth)), (int)(crw_padding4*(pixelWidth)));
			gifWidget.setRotation((float)(crw_rotate));
			gifWidget.setAlpha((float)(crw_walpha));
			gifWidget.setX((float)(crw_posx*pixelWidth));
			gifWidget.setY((float)(crw_posy*pixelWidth));
			ViewCompat.setTranslationZ(gifWidget, (float)(crw_posz));
			gifWidget.setScaleX((float)(crw_scx));
			gifWidget.setScaleY((float)(crw_scy));
			if (FileUtil.isExistFile(currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(widgetData.get("image").toString())))) {
				temp3 = currentGame.getString("currentGame", "").concat("/Resources/Images/".concat(widgetData.get("image").toString()));
				try {
					// The GIF view reads from this opened file stream; a file that vanishes after
					// the existence check only logs the same warning.
					gifWidget.setGifResource(new FileInputStream(new File(temp3)));
				} catch (FileNotFoundException e) {
					_log("○ Warning : \"".concat(widgetData.get("image").toString().concat("\" file cannot found in \"Resources/Images\" occured by \"".concat(widgetData.get("dataType").toString().concat("\"")))));
				}
			} else {
				_log("○ Warning : \"".concat(widgetData.get("image").toString().concat("\" file cannot found in \"Resources/Images\" occured by \"".concat(widgetData.get("dataType").toString().concat("\"")))));
			}
			if (isPauseMenu) {
				gifWidget.setOnTouchListener(new View.OnTouchListener() {
					PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						HashMap<String, Object> touchData = new HashMap<>();
						touchData = (HashMap<String, Object>) v.getTag();
						String dataTypeCatched = touchData.get("dataType").toString();
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							DownPT.x = event.getX();
							DownPT.y = event.getY();
							_performActionPauseScene(dataTypeCatched, "onTouchDown");
							break;
							case MotionEvent.ACTION_UP:
							float dataTouchUpX = DownPT.x - event.getX(); 
							float dataTouchUpY = DownPT.y - event.getY();
							if (dataTouchUpX != 0 && dataTouchUpY != 0) {
								_performActionPauseScene(dataTypeCatched, "onTouchUp");
							} else {
								_performActionPauseScene(dataTypeCatched, "onClick");
							}
							break;
						}
						return true;
					}
				});
			} else {
				gifWidget.setOnTouchListener(new View.OnTouchListener() {
					PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						HashMap<String, Object> touchData = new HashMap<>();
						touchData = (HashMap<String, Object>) v.getTag();
						String dataTypeCatched = touchData.get("dataType").toString();
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							DownPT.x = event.getX();
							DownPT.y = event.getY();
							_performAction(dataTypeCatched, "onTouchDown");
							break;
							case MotionEvent.ACTION_UP:
							float dataTouchUpX = DownPT.x - event.getX(); 
							float dataTouchUpY = DownPT.y - event.getY();
							if (dataTouchUpX != 0 && dataTouchUpY != 0) {
								_performAction(dataTypeCatched, "onTouchUp");
							} else {
								_performAction(dataTypeCatched, "onClick");
							}
							break;
							case MotionEvent.ACTION_MOVE:
							PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
							
							break;
						}
						return true;
					}
				});
			}
			((LinearLayout)varRenderTarget).addView(gifWidget, (int)(crw_wwidth*pixelWidth), (int)(crw_wheight*(pixelWidth)));
		}
	}
	
	/**
	 * Reads gameinfo.rb, stores the startup and pause scene names, gives the dialog manager its
	 * name and message placement, sets it up on the display, and renders the startup scene.
	 */
	private void _getGameInfo(final String path) {
		getGameinfoRb = (new Gson()).fromJson(FileUtil.readFile(getApplicationContext(), path.concat("/gameinfo.rb")), new TypeToken<HashMap<String, Object>>(){}.getType());
		// commit writes before returning, so _getSceneInfo at the end reads the new scene name.
		currentGame.edit().putString("currentGame:currentScene", getGameinfoRb.get("gameStartupScene").toString()).commit();
		currentGame.edit().putString("currentGame:PauseScene", getGameinfoRb.get("gamePauseScene").toString()).commit();
		// Both placements are set before dgm.intl so its layout uses them.
		dgm.chname_format = getGameinfoRb.get("dialogNamePlacement").toString();
		dgm.chmsg_format = getGameinfoRb.get("dialogMsgPlacement").toString();
		dgm.intl(lineardisplay);
		// Renders the startup scene and fires its onStart.
		_getSceneInfo(null);
	}
	
	
	/**
	 * Hides the system bars: API 12 to 18 get the first branch, and API 19 and up get sticky
	 * immersive mode with the navigation bar hidden. It is called again on start, on resume and
	 * after each render.
	 */
	public void FullScreencall() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.GONE);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			// Sticky immersive mode lets a swipe show the bars for a moment without clearing these
			// flags.
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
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
	 * Both bounds are included: min 1 and max 6 give nextInt(6) + 1, a value from 1 to 6.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns the positions of the checked list rows as doubles, in the order of the sparse array.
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
	 * Converts density-independent pixels to pixels for the current screen density.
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
	
	private void _rabicoScript(final ArrayList<HashMap<String, Object>> scriptList, final HashMap<String, Object> scriptData) {
		
	}
	
	private void _registerRabicoScript(final ArrayList<HashMap<String, Object>> scriptList) {
		
	}
	
}
