/*
 * Plays a game folder on a scaled stage. onCreate asks for storage read permission, and
 * initializeLogic then reads gameinfo.rb and displayres.rb, scales the stage, builds the
 * character, dialog and save managers and the interpreter, and loads the startup scene. Scenes are
 * JSON lists drawn by _showScene into framebase, frameoverlay or framepause; each widget keeps its
 * entry map as its tag, which findWidget, _setTick and _text read. Touches and scene events go
 * through performEvent, and scripts through runScriptItem, which returns when an item waits and is
 * resumed by a timer, a button, a selection or an interpreter callback. Variables live as JSON
 * files in a per-game folder and are substituted by _text.
 */
package syvelio.Rabico;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.whygraphics.gifview.gif.GIFView;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game player for projects made with the V2 editors. The game folder is the "currentGame"
 * preference (file "currentGame"), "mode" is "debug" (from the project screen) or "play" (a
 * downloaded game). The stage is laid out at the game's displayres.rb size and scaled to the
 * screen as a whole, as the scene editor shows it. Scripts run through runScriptItem, which
 * handles flow (If/Else, Selection, waits, dialogs, repeat) and hands the common commands to
 * RabicoScriptInterpreter one item at a time.
 */
public class PlayV2Activity extends AppCompatActivity {

	private SharedPreferences currentGame;
	private String game = "";
	private String mode = "";
	private HashMap<String, String> gameinfo = new HashMap<>();
	/**
	 * Defaults kept when displayres.rb is missing or unreadable.
	 */
	private int renderWidth = 1920;
	private int renderHeight = 1080;
	/**
	 * The stage-to-screen factor computed in initializeLogic; stage units are pixels before it is
	 * applied.
	 */
	private double scale = 1;
	/**
	 * The whole log of this run, grown line by line by _log and stored under "log".
	 */
	private String current_log = "";
	/**
	 * "Adaptive", "Legacy" or "Pulse", as _image treats them; anything else behaves like Adaptive.
	 */
	private String preloadMode = "Adaptive";

	private FrameLayout lineardisplay;
	private FrameLayout linearstage;
	private LinearLayout linearrender;
	private FrameLayout framescene;
	private FrameLayout framebase;
	private FrameLayout frameoverlay;
	private FrameLayout framepause;
	private LinearLayout linearselection;
	private View scrolldebug;
	private TextView textdebug;

	/**
	 * A context whose files folder is the per-game slot folder, so saves and variables stay apart
	 * between games.
	 */
	private ContextWrapper gameFiles;
	private CharacterManager chm;
	private DialogManager dgm;
	private RabicoSaveManager rsm;
	private RabicoScriptInterpreter rsi;
	/**
	 * The main scene's sceneInfo entry; its pauseMenuShowable and onBackPress drive the back key,
	 * and saves store it.
	 */
	private HashMap<String, Object> sceneInfo = new HashMap<>();
	private HashMap<String, Object> pauseSceneInfo = new HashMap<>();
	/**
	 * Set before each rsi.run so the widget finder can read the current item's action.
	 */
	private HashMap<String, Object> currentItem = new HashMap<>();
	/**
	 * Switched by the receive/refuse Action; when false, every widget touch listener returns false
	 * and runs no event.
	 */
	private boolean receiveTouch = true;

	private Typeface gameTypeFace = Typeface.DEFAULT;
	private HashMap<String, Typeface> fontPresets = new HashMap<>();
	/**
	 * Decoded images by the name scripts and scenes use; Pulse fills it at start, Adaptive on
	 * first use.
	 */
	private HashMap<String, Bitmap> resourceImage = new HashMap<>();

	private MediaPlayer bgmp;
	private float bgmVolume = 1;
	private float seVolume = 1;
	/**
	 * Kept apart from the player so a BGM loaded later gets the same looping.
	 */
	private boolean bgmRepeat = false;

	/**
	 * Each entry is {label, target}, added by addButton and shown by showSelection.
	 */
	private ArrayList<String[]> selectionButtons = new ArrayList<>();
	private String btnDown = "";
	private String btnUp = "";
	private String btnLayout = "";
	/**
	 * Callbacks run when the given script list finishes; a callback is removed as it runs, so it
	 * fires once. Keys compare by ArrayList.equals, which is by content.
	 */
	private HashMap<ArrayList, Runnable> onScriptEnd = new HashMap<>();
	/**
	 * Set by loadSave; the mload callback posts it once the restore has begun, then clears it.
	 */
	private Runnable afterLoad;
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_v2);
		lineardisplay = findViewById(R.id.lineardisplay);
		linearstage = findViewById(R.id.linearstage);
		linearrender = findViewById(R.id.linearrender);
		framescene = findViewById(R.id.framescene);
		framebase = findViewById(R.id.framebase);
		frameoverlay = findViewById(R.id.frameoverlay);
		framepause = findViewById(R.id.framepause);
		linearselection = findViewById(R.id.linearselection);
		scrolldebug = findViewById(R.id.scrolldebug);
		textdebug = findViewById(R.id.textdebug);
		currentGame = getSharedPreferences("currentGame", Activity.MODE_PRIVATE);
		// Full screen, so the display metrics used for scaling cover the whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Without read access the game files cannot be read, so initialization waits for the
		// request result.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		} else {
			initializeLogic();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The code matches the request sent in onCreate; initializeLogic runs whatever the user
		// chose.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}

	private void initializeLogic() {
		game = currentGame.getString("currentGame", "");
		mode = currentGame.getString("mode", "play");
		current_log = "";
		_log("Starting game " + game + " (" + mode + ")");
		// No game folder or no gameinfo.rb: the player shows a message and closes.
		if (game.equals("") || !FileUtil.isExistFile(game.concat("/gameinfo.rb"))) {
			_log("gameinfo.rb not found");
			util.showMessage(this, "No game to play: " + game);
			finish();
			return;
		}
		// Save slots and variables are kept per game, in a folder of the app's files named after
		// the game folder.
		final File slots = new File(getFilesDir(), "games/" + Integer.toHexString(game.hashCode()));
		// A hashCode of -1 names the folder "ffffffff"; mkdirs leaves an existing folder as it is.
		slots.mkdirs();
		// The save manager and interpreter get this wrapper, so their getFilesDir calls land in
		// the slot folder.
		gameFiles = new ContextWrapper(this) {
			@Override
			public File getFilesDir() {
				return slots;
			}
		};
		// Variables start as an empty JSON object on each start; the systemvariables file is not
		// touched here.
		FileUtil.writeFile(this, slots.getPath().concat("/variables"), "{}");
		try {
			// A null parse keeps the empty gameinfo map, so info() falls back to its defaults.
			HashMap<String, String> info = new Gson().fromJson(FileUtil.readFile(this, game.concat("/gameinfo.rb")), new PlayV2Activity$1(this).getType());
			if (info != null) gameinfo = info;
			HashMap<String, String> res = new Gson().fromJson(FileUtil.readFile(this, game.concat("/displayres.rb")), new PlayV2Activity$2(this).getType());
			// A missing file or key throws into the catch below, which logs it and keeps the 1920
			// x 1080 defaults.
			renderWidth = Integer.parseInt(res.get("w"));
			renderHeight = Integer.parseInt(res.get("h"));
		} catch (Exception e) {
			_log("gameinfo.rb/displayres.rb: " + e);
		}
		preloadMode = info("preloadMode", "Adaptive");
		if (preloadMode.equals("Pulse")) {
			// every image at start, by file name, as the scene editor preloads them
			ArrayList<String> images = new ArrayList<>();
			// Keyed by file name alone, the same key _image uses for names under Resources/Images.
			FileUtil.listDir(game.concat("/Resources/Images"), images);
			for (String p : images) resourceImage.put(new File(p).getName(), BitmapFactory.decodeFile(p));
		}
		_loadFonts();

		// stage: laid out at the game's resolution, scaled to fit the screen and centred
		int sw = getResources().getDisplayMetrics().widthPixels;
		int sh = getResources().getDisplayMetrics().heightPixels;
		// The smaller ratio keeps the whole stage visible. A 2400 x 1080 screen and a 1920 x 1080
		// stage give min(1.25, 1.0) = 1.0, and the X offset below is (2400 - 1920) / 2 = 240.
		scale = Math.min((double) sw / renderWidth, (double) sh / renderHeight);
		linearstage.setLayoutParams(new FrameLayout.LayoutParams(renderWidth, renderHeight));
		linearrender.setLayoutParams(new FrameLayout.LayoutParams(renderWidth, renderHeight));
		framescene.setLayoutParams(new LinearLayout.LayoutParams(renderWidth, renderHeight));
		// With the pivot at the top-left, scaling leaves the origin in place, so the translation
		// alone centres the stage.
		linearstage.setPivotX(0);
		linearstage.setPivotY(0);
		linearstage.setScaleX((float) scale);
		linearstage.setScaleY((float) scale);
		linearstage.setTranslationX((float) ((sw - renderWidth * scale) / 2));
		linearstage.setTranslationY((float) ((sh - renderHeight * scale) / 2));
		// Widgets moved past the stage edge are cut off instead of drawing over the letterbox.
		linearstage.setClipChildren(true);
		// Selection buttons sit above every scene layer, and the pause layer above them; priority
		// layers use 25000.
		ViewCompat.setTranslationZ(linearselection, 300000);
		ViewCompat.setTranslationZ(framepause, 400000);

		chm = new CharacterManager(this);
		// A pixel width of 1 keeps the managers in stage units; the stage scale does the rest.
		chm.setPixelWidth(1);
		chm.setScriptPath(game.concat("/Scripts/"));
		chm.setResourcePath(game.concat("/Resources/Images/"));
		chm.intl(linearrender);
		// Scripts the character manager asks for run through runScript, always as non-pause
		// scripts.
		chm.runScript = new Runnable() {
			@Override public void run() {
				runScript(chm.recieveScriptPath, false);
			}
		};
		// Dialog look from gameinfo: background image name and the two placement strings.
		_makeDialog(info("gameDialogResource", "none"), info("dialogNamePlacement", ""), info("dialogMsgPlacement", ""));
		// When the first key is absent, the spelling "selectionButtionOnTouchDown" is read, then
		// "none".
		btnDown = info("selectionButtonOnTouchDown", info("selectionButtionOnTouchDown", "none"));
		btnUp = info("selectionButtonOnTouchUp", info("selectionButtionOnTouchUp", "none"));
		// The default is 960 wide, 75 high, 40 px text, black.
		btnLayout = info("selectionButtonSize", "960;75;40;#000000");

		rsm = new RabicoSaveManager(gameFiles);
		rsm.pixelWidth = 1;
		rsm.mload = new Runnable() {
			@Override public void run() {
				// The save manager passes the saved scene and characters as JSON text.
				ArrayList<HashMap<String, Object>> scene = new Gson().fromJson(rsm.pass_sceneInfo, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				ArrayList<HashMap<String, Object>> characters = new Gson().fromJson(rsm.pass_characterInfo, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				// the script that loaded goes on after this restore
				if (afterLoad != null) handler.post(afterLoad);
				afterLoad = null;
				// An empty slot still lets the waiting script go on through the post above, but
				// restores nothing.
				if (scene == null) {
					_log("Save slot is empty");
					return;
				}
				_log("Loading save");
				// Characters on stage are cleared before the saved ones are shown.
				chm.destroyAll();
				for (int i = 0; characters != null && i < characters.size(); i++) {
					chm.showCharacter(characters.get(i));
				}
				// runStart false: restoring a save does not rerun the scene's onStart.
				_showScene(scene, framebase, false);
			}
		};
		rsi = new RabicoScriptInterpreter(gameFiles);
		_wireInterpreter();
		// An empty or unknown startup scene is only logged, leaving a blank stage.
		loadScene(info("gameStartupScene", ""));
	}

	private String info(String key, String def) {
		// A key present with a null value also yields the default.
		return gameinfo.containsKey(key) && gameinfo.get(key) != null ? gameinfo.get(key) : def;
	}

	/** Fonts: <game>/font.ttf or the bundled one, and the presets of Resources/FontPresets. */
	private void _loadFonts() {
		try {
			// Falls back to the bundled font when the game has none; a failed load is logged and
			// the default typeface stays.
			gameTypeFace = FileUtil.isExistFile(game.concat("/font.ttf")) ? Typeface.createFromFile(game.concat("/font.ttf")) : Typeface.createFromAsset(getAssets(), "fonts/googlesans.ttf");
		} catch (Exception e) {
			_log("Font: " + e);
		}
		ArrayList<String> presets = new ArrayList<>();
		FileUtil.listDir(game.concat("/Resources/FontPresets"), presets);
		for (String p : presets) {
			try {
				// Each preset file is JSON with presetName and fontFile; one bad preset is logged
				// and the others still load.
				HashMap<String, String> preset = new Gson().fromJson(FileUtil.readFile(this, p), new PlayV2Activity$66(this).getType());
				fontPresets.put(preset.get("presetName"), Typeface.createFromFile(game.concat("/Resources/Fonts/").concat(preset.get("fontFile"))));
			} catch (Exception e) {
				_log("Font preset " + p + ": " + e);
			}
		}
	}

	/** A new dialog layer; placements are "x;y;width;height;centered;textSize;#color". */
	private void _makeDialog(String bg, String namePlace, String msgPlace) {
		// The old dialog layer is taken off first, so only one dialog layer is ever on stage.
		if (dgm != null) linearrender.removeView(dgm.renderLinear);
		dgm = new DialogManager(this, game.concat("/Resources/Images/").concat(bg));
		dgm.renderWidth = renderWidth;
		dgm.renderHeight = renderHeight;
		dgm.resourcePath = game.concat("/Resources/");
		dgm.fontPresets = fontPresets;
		// A placement is used only with exactly 7 fields. Otherwise, at 1920 x 1080 the name box
		// is "60;734;1800;108;false;27;#FFFFFF".
		dgm.chname_format = namePlace.split(";").length == 7 ? namePlace : "60;" + renderHeight * 68 / 100 + ";" + (renderWidth - 120) + ";" + renderHeight / 10 + ";false;" + renderHeight / 40 + ";#FFFFFF";
		// At 1920 x 1080 the default message box is "60;842;1800;216;false;24;#FFFFFF"; integer
		// division drops the fractions.
		dgm.chmsg_format = msgPlace.split(";").length == 7 ? msgPlace : "60;" + renderHeight * 78 / 100 + ";" + (renderWidth - 120) + ";" + renderHeight / 5 + ";false;" + renderHeight / 45 + ";#FFFFFF";
		dgm.setPixelWidth(1);
		dgm.intl(linearrender);
		// With no background image the dialog gets translucent black, alpha 0x99.
		if (!FileUtil.isExistFile(game.concat("/Resources/Images/").concat(bg))) {
			dgm.renderLinear.setBackgroundColor(0x99000000);
		}
		// The character manager gets the new dialog manager, so character lines use the current
		// look.
		chm.dgm = dgm;
	}

	private void _wireInterpreter() {
		rsi.rsm = rsm;
		rsi.currentGameDir = game;
		rsi.mchm = chm;
		rsi.setPixelWidth(1);
		rsi.setWidgetFinderListener(new Runnable() {
			@Override public void run() {
				// The receiving view id names a widget's dataType; the current item's action picks
				// a video's inner view.
				rsi.receiveView(findWidget(rsi.getReceivingViewID(), currentItem.get("action").toString()));
			}
		});
		rsi.setSaveRunnable(new Runnable() {
			@Override public void run() {
				rsm.setSceneInfo(sceneInfo);
				// Child 1 of framebase is the priority layer and child 0 the base layer, as
				// _showScene adds them.
				rsm.priorityLinear = (LinearLayout) framebase.getChildAt(1);
				HashMap<String, Object> values = new Gson().fromJson(FileUtil.readFile(gameFiles, gameFiles.getFilesDir().getPath().concat("/variables")), new TypeToken<HashMap<String, Object>>(){}.getType());
				rsm.save((LinearLayout) framebase.getChildAt(0), chm.renderLinear, values, rsi.saveposition);
				_log("Saved slot " + rsi.saveposition);
			}
		});
		rsi.setLoadRunnable(new Runnable() {
			@Override public void run() {
				// The restore arrives later through the mload callback set in initializeLogic.
				rsm.load(rsi.saveposition);
			}
		});
		rsi.setDeleteRunnable(new Runnable() {
			@Override public void run() {
				rsm.delete(rsi.saveposition);
				_log("Deleted slot " + rsi.saveposition);
			}
		});
		rsi.setChangeSceneRunnable(new Runnable() {
			@Override public void run() {
				loadScene(rsi.recievingScene);
			}
		});
		rsi.setPauseGameRunnable(new Runnable() {
			@Override public void run() {
				_pauseGame(true);
			}
		});
		rsi.setResumeGameRunnable(new Runnable() {
			@Override public void run() {
				_pauseGame(false);
			}
		});
		rsi.setLogRunnable(new Runnable() {
			@Override public void run() {
				_log(rsi.sendlog);
			}
		});
		rsi.setMPLoadRunnable(new Runnable() {
			@Override public void run() {
				if (bgmp != null) bgmp.release();
				// The previous player is released first; MediaPlayer.create returns null when the
				// file cannot be opened.
				bgmp = MediaPlayer.create(PlayV2Activity.this, Uri.fromFile(new File(game.concat("/Resources/Sounds/").concat(rsi.recieveMediaName))));
				if (bgmp == null) {
					_log("BGM not found: " + rsi.recieveMediaName);
					return;
				}
				// The new player takes the stored looping and volume.
				bgmp.setLooping(bgmRepeat);
				bgmp.setVolume(bgmVolume, bgmVolume);
			}
		});
		rsi.setMPplayRunnable(new Runnable() {
			@Override public void run() {
				if (bgmp != null) bgmp.start();
			}
		});
		rsi.setMPpauseRunnable(new Runnable() {
			@Override public void run() {
				if (bgmp != null) bgmp.pause();
			}
		});
		rsi.setMPstopRunnable(new Runnable() {
			@Override public void run() {
				if (bgmp != null) {
					// Stop is pause plus seek to 0, so the next play starts from the beginning.
					bgmp.pause();
					bgmp.seekTo(0);
				}
			}
		});
		rsi.setMPloopRunnable(new Runnable() {
			@Override public void run() {
				// Looping is stored even with no player loaded, so the next load applies it.
				bgmRepeat = rsi.recieveLoopCount;
				if (bgmp != null) bgmp.setLooping(bgmRepeat);
			}
		});
		rsi.setFlashRunnable(new Runnable() {
			@Override public void run() {
				// The display colour shows through while the stage's alpha runs from start to end
				// over flashTime ms.
				lineardisplay.setBackgroundColor(Color.parseColor(rsi.flashColor));
				ObjectAnimator.ofFloat(linearstage, "alpha", Float.parseFloat(rsi.flashAlphaStart), Float.parseFloat(rsi.flashAlphaEnd)).setDuration(Long.parseLong(rsi.flashTime)).start();
			}
		});
		rsi.setLaunchScriptRunnable(new Runnable() {
			@Override public void run() {
				runScript(rsi.scriptName, false);
			}
		});
	}

	/** Appends "[HH:mm:ss] msg" to the log kept under "log", which DebugActivity shows. */
	private void _log(final String logMessage) {
		// A line reads, for example, "[14:03:07] Loading scene Title".
		current_log = current_log.concat("\n".concat(new SimpleDateFormat("[HH:mm:ss] ").format(Calendar.getInstance().getTime()).concat(logMessage)));
		// apply() writes in the background, so logging does not block the UI thread.
		currentGame.edit().putString("log", current_log).apply();
		// The debug text view shows the log only while its scroll view is made visible.
		if (textdebug != null) textdebug.setText(current_log);
	}

	private ArrayList<HashMap<String, Object>> _readList(String path) {
		// A missing file gives null; a parse error is logged and also gives null, so callers check
		// once.
		if (!FileUtil.isExistFile(path)) return null;
		try {
			return new Gson().fromJson(FileUtil.readFile(this, path), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		} catch (Exception e) {
			_log("Cannot read " + path + ": " + e);
			return null;
		}
	}

	// ---------------------------------------------------------------- scenes

	public void loadScene(String name) {
		ArrayList<HashMap<String, Object>> info = _readList(game.concat("/Scenes/").concat(name).concat("/info.rbsi"));
		if (info == null) {
			_log("Scene not found: " + name);
			return;
		}
		_log("Loading scene " + name);
		// The shown scene's name is stored under "currentGame:currentScene".
		currentGame.edit().putString("currentGame:currentScene", name).apply();
		// The overlay goes even when the new scene has none.
		frameoverlay.removeAllViews();
		_showScene(info, framebase, true);
	}

	/**
	 * Renders a scene list ([sceneInfo, widgets...]) into target: two vertical layers, normal
	 * widgets then priority ones, in file order. The main scene also draws its bg and overlay.
	 */
	private HashMap<String, Object> _showScene(ArrayList<HashMap<String, Object>> info, FrameLayout target, boolean runStart) {
		target.removeAllViews();
		LinearLayout base = new LinearLayout(this);
		LinearLayout priority = new LinearLayout(this);
		for (LinearLayout l : new LinearLayout[]{base, priority}) {
			l.setOrientation(LinearLayout.VERTICAL);
			target.addView(l, new FrameLayout.LayoutParams(renderWidth, renderHeight));
		}
		// Priority widgets draw above every base widget regardless of their own Z.
		ViewCompat.setTranslationZ(priority, 25000);
		HashMap<String, Object> si = new HashMap<>();
		for (HashMap<String, Object> entry : info) {
			// Entries without a dataType are skipped.
			if (entry == null || entry.get("dataType") == null) continue;
			// The sceneInfo entry is not drawn; if several exist, the last one wins.
			if (entry.get("dataType").toString().equals("sceneInfo")) {
				si = entry;
				continue;
			}
			try {
				// Widgets built into the pause layer pass isPause true to every event they run.
				View v = _buildWidget(entry, target == framepause);
				("true".equals(entry.get("priority")) ? priority : base).addView(v);
			} catch (Exception e) {
				// One bad widget is logged and skipped; the rest of the scene still shows.
				_log("Widget " + entry.get("dataType") + " not shown: " + e);
			}
		}
		// A missing bg or "none" clears the layer's background.
		Bitmap bg = si.get("bg") == null || si.get("bg").equals("none") ? null : _image(si.get("bg").toString());
		target.setBackground(bg == null ? null : new BitmapDrawable(getResources(), bg));
		// Only the main scene replaces sceneInfo and loads an overlay; the overlay drawn into
		// frameoverlay loads no overlay of its own.
		if (target == framebase) {
			sceneInfo = si;
			rsm.setSceneInfo(si);
			frameoverlay.removeAllViews();
			if (si.get("overlay") != null && !si.get("overlay").toString().equals("") && !si.get("overlay").equals("none")) {
				ArrayList<HashMap<String, Object>> overlay = _readList(game.concat("/Scenes/").concat(si.get("overlay").toString()).concat("/info.rbsi"));
				// The overlay gets the same runStart, so its onStart runs on a scene change but
				// not on a restore.
				if (overlay != null) _showScene(overlay, frameoverlay, runStart);
			}
		}
		// onStart runs after every widget is built, so its script can find them.
		if (runStart) performEvent(si.get("onStart"), target == framepause);
		return si;
	}

	private void _pauseGame(boolean pause) {
		if (pause) {
			// The pause scene is gamePauseScene, "PauseMenu" by default; a missing one is logged
			// and the game stays unpaused.
			ArrayList<HashMap<String, Object>> info = _readList(game.concat("/Scenes/").concat(info("gamePauseScene", "PauseMenu")).concat("/info.rbsi"));
			if (info == null) {
				_log("Pause scene not found");
				return;
			}
			currentGame.edit().putString("currentGame:PauseScene", info("gamePauseScene", "PauseMenu")).apply();
			framepause.setVisibility(View.VISIBLE);
			// Its sceneInfo is kept for the back key, and its onStart runs as a pause event.
			pauseSceneInfo = _showScene(info, framepause, true);
		} else {
			framepause.removeAllViews();
			framepause.setVisibility(View.GONE);
		}
	}

	/** Back: onBackPress of the showing layer, or the pause scene when the scene allows it. */
	private void _back() {
		if (framepause.getVisibility() == View.VISIBLE) {
			if (pauseSceneInfo.get("onBackPress") == null || pauseSceneInfo.get("onBackPress").equals("none")) {
				_pauseGame(false);
			} else {
				performEvent(pauseSceneInfo.get("onBackPress"), true);
			}
		} else if ("true".equals(sceneInfo.get("pauseMenuShowable"))) {
			// Reached when pauseMenuShowable is the text "true"; otherwise the scene's onBackPress
			// runs, and none or a missing value does nothing.
			_pauseGame(true);
		} else {
			performEvent(sceneInfo.get("onBackPress"), false);
		}
	}

	@Override
	public void onBackPressed() {
		// In play mode back goes straight to the game; debug mode first offers back, quit or the
		// log.
		if (!mode.equals("debug")) {
			_back();
			return;
		}
		new AlertDialog.Builder(this).setMessage("Select Action")
			.setPositiveButton("Execute onBackPress", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface d, int w) {
					_back();
				}
			})
			.setNegativeButton("Force Quit Game", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface d, int w) {
					finish();
				}
			})
			.setNeutralButton("Show Log", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface d, int w) {
					new AlertDialog.Builder(PlayV2Activity.this).setMessage(current_log).setPositiveButton("Close", null).show();
				}
			}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The BGM player is released with the screen; sound effects release themselves on
		// completion.
		if (bgmp != null) bgmp.release();
		bgmp = null;
	}

	// ---------------------------------------------------------------- widgets

	/** An image of Resources/Images (or an absolute path, as saves hold, which Pulse decodes as Legacy does), per preloadMode. */
	private Bitmap _image(String name) {
		String path = name.startsWith("/") ? name : game.concat("/Resources/Images/").concat(name);
		// Legacy decodes on each call; Pulse also decodes absolute paths, which its start-up
		// preload does not hold.
		if (preloadMode.equals("Legacy") || preloadMode.equals("Pulse") && name.startsWith("/")) return BitmapFactory.decodeFile(path);
		// Adaptive decodes on first use and caches; Pulse only looks up, so a name not preloaded
		// returns null.
		if (!resourceImage.containsKey(name) && !preloadMode.equals("Pulse")) {
			if (!FileUtil.isExistFile(path)) {
				_log("ImageNotFound: " + name);
				return null;
			}
			resourceImage.put(name, BitmapFactory.decodeFile(path));
		}
		return resourceImage.get(name);
	}

	private static int _color(Object json) {
		// A colour is a JSON object with a, r, g and b; Gson reads numbers as doubles, so "255.0"
		// becomes 255.
		HashMap<String, Object> c = new Gson().fromJson(json.toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		return Color.argb((int) Double.parseDouble(c.get("a").toString()), (int) Double.parseDouble(c.get("r").toString()), (int) Double.parseDouble(c.get("g").toString()), (int) Double.parseDouble(c.get("b").toString()));
	}

	private static float _f(HashMap<String, Object> m, String key) {
		// A missing key throws, which _showScene's per-widget catch turns into a log line.
		return Float.parseFloat(m.get(key).toString());
	}

	private void _background(View v, HashMap<String, Object> o, String image, String color) {
		// With no image or "none", the colour is used; an image that cannot be found leaves no
		// background.
		if (o.get(image) == null || o.get(image).equals("none")) {
			v.setBackgroundColor(_color(o.get(color)));
		} else {
			Bitmap b = _image(o.get(image).toString());
			v.setBackground(b == null ? null : new BitmapDrawable(getResources(), b));
		}
	}

	/**
	 * Builds one widget of the scene format (as SceneDesignV2Activity.renderWidget does): the
	 * dataType prefix picks the view, sizes are stage units, positions are offsets from the
	 * widget's slot in its layer. The tag is the entry map; events run on touch.
	 */
	private View _buildWidget(final HashMap<String, Object> o, final boolean isPause) {
		final String type = o.get("dataType").toString();
		final View view;
		if (type.startsWith("Text:")) {
			TextView t = new TextView(this);
			t.setText(o.get("text").toString());
			// Pixel sizes, because stage units are pixels before the stage scale.
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, _f(o, "textSize"));
			t.setTextColor(_color(o.get("textColor")));
			Typeface face = o.get("fontPreset") != null && fontPresets.containsKey(o.get("fontPreset").toString()) ? fontPresets.get(o.get("fontPreset").toString()) : gameTypeFace;
			// The flags combine: both "true" gives BOLD | ITALIC, the bold-italic style.
			t.setTypeface(face, ("true".equals(o.get("textBold")) ? Typeface.BOLD : 0) | ("true".equals(o.get("textItalic")) ? Typeface.ITALIC : 0));
			t.setGravity("true".equals(o.get("alignCenter")) ? Gravity.CENTER : Gravity.TOP | Gravity.LEFT);
			view = t;
		} else if (type.startsWith("Image:")) {
			ImageView i = new ImageView(this);
			i.setImageBitmap(_image(o.get("image").toString()));
			try {
				// The value is an ImageView.ScaleType name such as "CENTER_CROP"; a bad name is
				// logged and the default stays.
				i.setScaleType(ImageView.ScaleType.valueOf(o.get("imageType").toString()));
			} catch (Exception e) {
				_log("Widget " + type + ": imageType " + o.get("imageType"));
			}
			view = i;
		} else if (type.startsWith("GIF:")) {
			GIFView g = new GIFView(this);
			try {
				// An absolute path is used as given; other names are read from Resources/Images.
				g.setGifResource(new FileInputStream(o.get("image").toString().startsWith("/") ? o.get("image").toString() : game.concat("/Resources/Images/").concat(o.get("image").toString())));
			} catch (Exception e) {
				_log("ImageNotFound: " + o.get("image"));
			}
			view = g;
		} else if (type.startsWith("Video:")) {
			LinearLayout box = new LinearLayout(this);
			box.setGravity(Gravity.CENTER);
			VideoView video = new VideoView(this);
			box.addView(video, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
					// The play event fires when the first video frame renders, not when start is
					// called.
					if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) performEvent(o.get("onVideoPlay"), isPause);
					return false;
				}
			});
			video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override public void onCompletion(MediaPlayer mp) {
					performEvent(o.get("onVideoFinish"), isPause);
				}
			});
			// The video starts at once only when its file exists; otherwise the box stays empty.
			if (o.get("video") != null && FileUtil.isExistFile(game.concat("/Resources/Videos/").concat(o.get("video").toString()))) {
				video.setVideoPath(game.concat("/Resources/Videos/").concat(o.get("video").toString()));
				video.start();
			}
			view = box;
		} else if (type.startsWith("Slider:") || type.startsWith("Switch:")) {
			view = _buildTick(o, type.startsWith("Slider:"), isPause);
		} else {
			// Unknown types throw, so _showScene logs and skips them.
			throw new IllegalArgumentException("unknown type");
		}
		view.setLayoutParams(new LinearLayout.LayoutParams(Math.round(_f(o, "width")), Math.round(_f(o, "height"))));
		// "hidden" uses INVISIBLE, which keeps the widget's slot in the vertical layer.
		if (o.get("visibility") != null) view.setVisibility(o.get("visibility").equals("hidden") ? View.INVISIBLE : View.VISIBLE);
		// Positions offset the widget from its slot in the layer, so moving one widget leaves the
		// others in place.
		view.setTranslationX(_f(o, "positionX"));
		view.setTranslationY(_f(o, "positionY"));
		ViewCompat.setTranslationZ(view, _f(o, "positionZ"));
		view.setScaleX(_f(o, "scaleX"));
		view.setScaleY(_f(o, "scaleY"));
		HashMap<String, Object> padding = new Gson().fromJson(o.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		view.setPadding(Math.round(_f(padding, "l")), Math.round(_f(padding, "t")), Math.round(_f(padding, "r")), Math.round(_f(padding, "b")));
		view.setRotation(_f(o, "rotate"));
		view.setAlpha(_f(o, "alpha"));
		_background(view, o, "bgImage", "bgColor");
		// The tag is the entry map itself, so _setTick's writes go into the scene data that
		// findWidget and _text read.
		view.setTag(o);
		// a loaded save keeps a slider's progress and a switch's state in the tag
		if (o.get("progress") != null) _setTick(view, Math.round(_f(o, "progress")));
		if (o.get("checked") != null) _setTick(view, "true".equals(o.get("checked")) ? 100 : 0);
		// Sliders and switches keep their own touch listener from _buildTick.
		if (!(type.startsWith("Slider:") || type.startsWith("Switch:"))) {
			view.setOnTouchListener(new View.OnTouchListener() {
				float downX, downY;
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					// Returning false while touches are refused lets the touch pass to views
					// beneath.
					if (!receiveTouch) return false;
					if (e.getAction() == MotionEvent.ACTION_DOWN) {
						downX = e.getRawX();
						downY = e.getRawY();
						performEvent(o.get("onTouchDown"), isPause);
					} else if (e.getAction() == MotionEvent.ACTION_UP) {
						performEvent(o.get("onTouchUp"), isPause);
						// A tap counts as a click when the finger moved under 10 raw screen px on
						// both axes: down at (100, 200) and up at (105, 208) clicks, up at (115,
						// 200) does not.
						if (Math.abs(e.getRawX() - downX) < 10 && Math.abs(e.getRawY() - downY) < 10) {
							performEvent(o.get("onClick"), isPause);
						}
					}
					return true;
				}
			});
		}
		return view;
	}

	/**
	 * Slider and Switch: a track with a tick (widthTick x heightTick). A slider's progress
	 * (0-100) follows a drag; a switch toggles on a tap. The value is kept in the tag ("progress"
	 * or "checked"; texts read it as {getVP;name;progress|value}), then onProgressChange /
	 * onValueChange runs.
	 */
	private View _buildTick(final HashMap<String, Object> o, final boolean slider, final boolean isPause) {
		final LinearLayout track = new LinearLayout(this);
		track.setGravity(Gravity.CENTER_VERTICAL);
		final LinearLayout tick = new LinearLayout(this);
		track.addView(tick, new LinearLayout.LayoutParams(Math.round(_f(o, "widthTick")), Math.round(_f(o, "heightTick"))));
		_background(tick, o, "bgImageTick", "bgColorTick");
		track.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (!receiveTouch) return false;
				// The distance the tick can travel, in stage units.
				float range = _f(o, "width") - _f(o, "widthTick");
				if (slider && (e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_UP)) {
					// Width 400 and tick 40 give range 360; a touch at x 200 gives (200 - 20) /
					// 360 = 0.5, so progress 50. Touches before 20 clamp to 0, past 380 to 100.
					_setTick(track, Math.round(Math.max(0, Math.min(1, (e.getX() - _f(o, "widthTick") / 2) / range)) * 100));
					// The progress event runs only on release, not on every move.
					if (e.getAction() == MotionEvent.ACTION_UP) performEvent(o.get("onProgressChange"), isPause);
				} else if (!slider && e.getAction() == MotionEvent.ACTION_UP) {
					// Reads the current state from the tag map and sets the opposite.
					_setTick(track, "true".equals(o.get("checked")) ? 0 : 100);
					performEvent(o.get("onValueChange"), isPause);
				}
				return true;
			}
		});
		return track;
	}

	private void _setTick(View track, int progress) {
		// The tag is the widget's entry map. With width 400, tick 40 and progress 50, the tick
		// moves (400 - 40) * 50 / 100 = 180.
		HashMap<String, Object> o = (HashMap<String, Object>) track.getTag();
		((ViewGroup) track).getChildAt(0).setTranslationX((_f(o, "width") - _f(o, "widthTick")) * progress / 100f);
		// A slider stores "50"; a switch stores "true" only when progress is exactly 100.
		String value = o.get("dataType").toString().startsWith("Slider:") ? String.valueOf(progress) : String.valueOf(progress == 100);
		o.put(o.get("dataType").toString().startsWith("Slider:") ? "progress" : "checked", value);
	}

	/**
	 * The widget whose tag dataType is id, in the pause, overlay or scene layers. A Video's
	 * VideoView is given for the video actions, its box otherwise.
	 */
	public View findWidget(String id, String action) {
		// Search order is pause, overlay, then scene; the first match wins.
		for (FrameLayout f : new FrameLayout[]{framepause, frameoverlay, framebase}) {
			for (int l = 0; l < f.getChildCount(); l++) {
				ViewGroup layer = (ViewGroup) f.getChildAt(l);
				for (int i = 0; i < layer.getChildCount(); i++) {
					View v = layer.getChildAt(i);
					// The dataType serves as the widget's id.
					if (v.getTag() instanceof HashMap && id.equals(((HashMap) v.getTag()).get("dataType"))) {
						// Video actions get the VideoView inside the box; other actions get the
						// box.
						if (id.startsWith("Video:") && action.matches("play|pause|stop|start|setVideo")) {
							return ((ViewGroup) v).getChildAt(0);
						}
						return v;
					}
				}
			}
		}
		_log("Widget not found: " + id);
		return null;
	}

	// ---------------------------------------------------------------- events and scripts

	/**
	 * Runs an event value: none, Scene:<name>, Script:<file>, <file>.rbsc, Action:<...>,
	 * System:...:ForceQuit, exit, DirectScript:/<json list>\;
	 */
	public void performEvent(Object event, boolean isPause) {
		if (event == null) return;
		String v = event.toString().trim();
		if (v.equals("") || v.equals("none")) return;
		_log("Event " + v);
		if (v.startsWith("DirectScript:/")) {
			String json = v.substring("DirectScript:/".length());
			// A trailing "\;" or ";" is cut, so "DirectScript:/[...]\;" leaves "[...]" for Gson.
			json = json.endsWith("\\;") ? json.substring(0, json.length() - 2) : (json.endsWith(";") ? json.substring(0, json.length() - 1) : json);
			ArrayList<HashMap<String, Object>> script = new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			// "DirectScript" is the name that logs and error dialogs show.
			runScriptItem(script, 0, "DirectScript", isPause);
		} else if (v.startsWith("Scene:")) {
			loadScene(v.substring(6));
		} else if (v.startsWith("Script:")) {
			runScript(v.substring(7), isPause);
		} else if (v.startsWith("Action:")) {
			// Only the part after the last colon counts: "Action:Game:Save" gives "Save".
			String a = v.substring(v.lastIndexOf(':') + 1);
			if (a.equals("PauseGame")) {
				_pauseGame(true);
			} else if (a.equals("ResumeGame") || a.equals("FinishScene") && framepause.getVisibility() == View.VISIBLE) {
				// FinishScene while paused resumes the game instead of closing it.
				_pauseGame(false);
			} else if (a.equals("FinishScene")) {
				// FinishScene on the main scene closes the player.
				finish();
			} else if (a.equals("Save") || a.equals("Load")) {
				// Quick save and load use slot 0.
				rsi.saveposition = 0;
				// Save goes through the interpreter as a one-item SaveManager script; Load asks
				// the save manager for slot 0 directly.
				if (a.equals("Save")) rsi.run(_item("SaveManager", "save", "0"), 0);
				else rsm.load(0);
			} else {
				_log("Action not available: " + a);
			}
		} else if (v.startsWith("System:") && v.endsWith("ForceQuit") || v.equals("exit") && framepause.getVisibility() != View.VISIBLE) {
			// && binds tighter than ||: a System event ending in ForceQuit, or "exit" while not
			// paused, closes the player.
			finish();
		} else if (v.equals("exit")) {
			// "exit" while paused only resumes.
			_pauseGame(false);
		} else if (v.endsWith(".rbsc")) {
			// A bare name ending in ".rbsc" is a script file.
			runScript(v, isPause);
		} else {
			_log("Unknown event " + v);
		}
	}

	private static ArrayList<HashMap<String, Object>> _item(String target, String action, String destiny) {
		HashMap<String, Object> m = new HashMap<>();
		m.put("target", target);
		m.put("action", action);
		m.put("destiny", destiny);
		ArrayList<HashMap<String, Object>> l = new ArrayList<>();
		l.add(m);
		return l;
	}

	/** Runs <game>/Scripts/<file> (".rbsc" added when missing), or an absolute path. */
	public void runScript(String file, boolean isPause) {
		ArrayList<HashMap<String, Object>> script = _readScript(file);
		if (script == null) {
			_log("Script not found: " + file);
			return;
		}
		_log("Script " + file);
		runScriptItem(script, 0, file, isPause);
	}

	private ArrayList<HashMap<String, Object>> _readScript(String file) {
		String path = file.startsWith("/") ? file : game.concat("/Scripts/").concat(file);
		// When the name is missing but name.rbsc exists, that file is used: "intro" reads
		// Scripts/intro.rbsc.
		return _readList(!FileUtil.isExistFile(path) && FileUtil.isExistFile(path.concat(".rbsc")) ? path.concat(".rbsc") : path);
	}

	/** A systemvar_KEY variable is a system variable: kept in "systemvariables", neither reset at start nor replaced by a load. */
	private String _variableFile(String key) {
		// The prefix alone picks the file, so reads and writes of a key always meet the same file.
		return gameFiles.getFilesDir().getPath().concat(key.startsWith("systemvar_") ? "/systemvariables" : "/variables");
	}

	private HashMap<String, Object> _variables(String key) {
		HashMap<String, Object> v = new Gson().fromJson(FileUtil.readFile(gameFiles, _variableFile(key)), new TypeToken<HashMap<String, Object>>(){}.getType());
		// A file that parses to null gives an empty map, so lookups return null instead of
		// throwing.
		return v == null ? new HashMap<String, Object>() : v;
	}

	private void _setVariable(String key, String value) {
		HashMap<String, Object> v = _variables(key);
		// Each set rewrites the whole file.
		v.put(key, value);
		FileUtil.writeFile(gameFiles, _variableFile(key), new Gson().toJson(v));
	}

	/**
	 * {name} replaced by the variable's value, as the interpreter does, and the forms the script
	 * editor's Enter Variable help names: {save_N_date} (when slot N was saved), {randomnum_START_END_gen}
	 * (a whole number from START to END), {systemvar_KEY}, {getVP;SLIDER;progress} (0-100) and
	 * {getVP;SWITCH;value} (0 or 1).
	 */
	private String _text(Object s) {
		String text = s == null ? "" : s.toString();
		// Only braces with no brace inside match, in one pass: with score 12, "Score: {score}"
		// becomes "Score: 12".
		Matcher m = Pattern.compile("\\{([^{}]*)\\}").matcher(text);
		StringBuffer out = new StringBuffer();
		Pattern forms = Pattern.compile("save_(\\d+)_date|randomnum_(-?\\d+)_(-?\\d+)_gen|getVP;(.+);(progress|value)");
		while (m.find()) {
			Matcher f = forms.matcher(m.group(1));
			Object v;
			// The date is the last-modified time of save_N in the slot folder; no such file gives
			// "".
			if (f.matches() && f.group(1) != null) {
				File slot = new File(gameFiles.getFilesDir(), "save_" + f.group(1));
				v = slot.exists() ? new SimpleDateFormat("yyyy/MM/dd HH:mm").format(slot.lastModified()) : "";
			} else if (f.matches() && f.group(2) != null) {
				int start = Integer.parseInt(f.group(2));
				// START 1 and END 6 give 1 + nextInt(6), a number from 1 to 6; END below START
				// makes the bound non-positive and nextInt throws.
				v = start + new Random().nextInt(Integer.parseInt(f.group(3)) - start + 1);
			} else if (f.matches()) {
				boolean slider = f.group(5).equals("progress");
				// A name without a colon gets the "Slider:" or "Switch:" prefix before the search.
				View w = findWidget(f.group(4).contains(":") ? f.group(4) : (slider ? "Slider:" : "Switch:") + f.group(4), "");
				Object tick = w == null ? null : ((HashMap) w.getTag()).get(slider ? "progress" : "checked");
				// A slider with no progress yet gives "0"; a missing widget gives null, which
				// leaves the placeholder.
				v = w == null ? null : slider ? (tick == null ? "0" : tick) : ("true".equals(tick) ? "1" : "0");
			} else {
				// Plain names are variables; a systemvar_ key is read from systemvariables.
				v = _variables(m.group(1)).get(m.group(1));
			}
			// Unknown names keep their braces; quoteReplacement keeps "$" and "\" in values
			// literal.
			m.appendReplacement(out, Matcher.quoteReplacement(v != null ? v.toString() : m.group()));
		}
		m.appendTail(out);
		return out.toString();
	}

	private static double _eval(String expression) {
		return new ExpressionBuilder(expression).build().evaluate();
	}

	/** "a=b", "a==b", "a!=b", "a<b", "a<=b", "a>b", "a>=b": numbers when both sides are expressions, text otherwise. */
	private boolean _condition(String condition) {
		// The lazy left side stops at the first operator, and "<=" is tried before "<". With hp
		// 12, "{hp}>=10" becomes "12>=10", which is true.
		Matcher m = Pattern.compile("^(.*?)(==|!=|<=|>=|=|<|>)(.*)$").matcher(_text(condition));
		// With no operator, only the raw text "true" in any case is true.
		if (!m.find()) return Boolean.parseBoolean(condition.trim());
		String a = m.group(1).trim(), op = m.group(2), b = m.group(3).trim();
		int cmp;
		try {
			// Numbers when both sides evaluate as expressions.
			cmp = Double.compare(_eval(a), _eval(b));
		} catch (Exception e) {
			// If either side fails, the texts compare in Java string order, so "abc" < "abd".
			cmp = a.compareTo(b);
		}
		switch (op) {
			case "!=": return cmp != 0;
			case "<": return cmp < 0;
			case "<=": return cmp <= 0;
			case ">": return cmp > 0;
			case ">=": return cmp >= 0;
			// "=" and "==" both test equality.
			default: return cmp == 0;
		}
	}

	/** The index of the EndIf/EndElse closing the block that opens at from. */
	private static int _blockEnd(ArrayList<HashMap<String, Object>> script, int from) {
		// Each nested If, ElseIf or Else opens a level and each EndIf or EndElse closes one; the
		// end at depth 0 closes this block.
		int depth = 0;
		for (int j = from + 1; j < script.size(); j++) {
			if (!"IfElse".equals(script.get(j).get("target"))) continue;
			String a = script.get(j).get("action").toString();
			if (a.equals("If") || a.equals("ElseIf") || a.equals("Else")) depth++;
			if (a.equals("EndIf") || a.equals("EndElse")) {
				if (depth == 0) return j;
				depth--;
			}
		}
		// With no closing item the block runs to the end of the script.
		return script.size() - 1;
	}

	private static String _d(HashMap<String, Object> sc, int n) {
		// 0 reads "destiny", n reads "destinyN", and an absent value gives "".
		Object o = sc.get(n == 0 ? "destiny" : "destiny" + n);
		return o == null ? "" : o.toString();
	}

	/**
	 * Runs script from index until it ends or an item waits (a timer, a dialog, a selection, a
	 * text input, a character's line); the item that waits continues it from the next index.
	 */
	public void runScriptItem(final ArrayList<HashMap<String, Object>> script, final int index, final String name, final boolean isPauseMenu) {
		// Each waiting item returns from this method and later calls it again from its next index.
		for (int i = index; i < script.size(); i++) {
			final HashMap<String, Object> sc = script.get(i);
			final String t = sc.get("target").toString();
			final String a = sc.get("action").toString();
			final int next = i + 1;
			try {
				if (t.equals("IfElse")) {
					if (a.equals("If") || a.equals("ElseIf")) {
						// A false condition jumps to the block's end; the loop's i++ then resumes
						// after it.
						if (!_condition(_d(sc, 0))) i = _blockEnd(script, i);
					} else if (a.equals("EndIf")) {
						// the branch ran: skip the ElseIf / Else blocks after it
						while (i + 1 < script.size() && "IfElse".equals(script.get(i + 1).get("target")) && script.get(i + 1).get("action").toString().matches("ElseIf|Else")) {
							// Each following ElseIf or Else jumps to its own end, so an
							// If/ElseIf/Else chain runs only the first true branch.
							i = _blockEnd(script, i + 1);
						}
					} else if (!a.equals("Else") && !a.equals("EndElse")) {
						// the IfElse row: action is the condition, destiny/destiny1 the scripts
						runScript(_text(_condition(a) ? _d(sc, 0) : _d(sc, 1)), isPauseMenu);
					}
				} else if (t.equals("Calculate")) {
					double r = _eval(_text(_d(sc, 0)));
					// Whole results are stored without ".0": 7.0 gives "7", 2.5 stays "2.5".
					_setVariable(a, r == Math.rint(r) && !Double.isInfinite(r) ? String.valueOf((long) r) : String.valueOf(r));
				} else if (t.equals("Timer") && a.equals("wait")) {
					// The rest of the script resumes after the given milliseconds on the main
					// thread.
					handler.postDelayed(new Runnable() {
						@Override public void run() {
							runScriptItem(script, next, name, isPauseMenu);
						}
					}, Long.parseLong(_text(_d(sc, 0))));
					return;
				} else if (t.equals("Android") && a.equals("showSimpleDialog")) {
					// destiny1 "true" makes the dialog non-cancelable and holds the script until
					// Close.
					boolean pause = _text(_d(sc, 1)).equals("true");
					AlertDialog ad = new AlertDialog.Builder(this).setMessage(_text(_d(sc, 0))).setCancelable(!pause).create();
					// The listener gets index i; its handler resumes from i + 1.
					ad.setButton(DialogInterface.BUTTON_POSITIVE, "Close", new PlayV2ActivityRunScriptItem32OnClickListener(this, ad, pause, script, i, name, isPauseMenu));
					ad.show();
					// A non-holding dialog lets the script go on at once.
					if (pause) return;
				} else if (t.equals("Android") && a.equals("showRabicoInfo")) {
					new AlertDialog.Builder(this).setTitle(info("gameTitle", "")).setMessage(info("gameAuthor", "") + "\nRabico").setPositiveButton("Close", null).show();
				} else if (t.equals("Selection")) {
					if (a.equals("addButton")) {
						// The label is substituted now; the target stays raw until it is chosen.
						selectionButtons.add(new String[]{_text(_d(sc, 0)), _d(sc, 1)});
					} else if (a.equals("destroySelection")) {
						selectionButtons.clear();
						linearselection.removeAllViews();
						linearselection.setVisibility(View.GONE);
					} else if (a.equals("showSelection")) {
						// The script waits until a button is chosen.
						_showSelection(script, next, name, isPauseMenu);
						return;
					}
				} else if (t.equals("Action") && a.equals("inputText")) {
					_inputText(sc, script, next, name, isPauseMenu);
					return;
				} else if (t.equals("Action") && a.equals("repeat")) {
					// destiny1 names the body script and destiny the count; a missing body is
					// logged and the loop goes on.
					ArrayList<HashMap<String, Object>> body = _readScript(_text(_d(sc, 1)));
					if (body != null) _repeat(body, Integer.parseInt(_text(_d(sc, 0))), script, next, name, isPauseMenu);
					if (body != null) return;
					_log("Script not found: " + _d(sc, 1));
				} else if (t.equals("Action") && !a.matches("loadScene|pauseGame|resumeGame|flash|startScript")) {
					// Actions the interpreter handles fall to the last branch.
					_action(a, sc);
				} else if (t.equals("BGM") && !a.matches("load|play|pause|stop|loop")) {
					// load, play, pause, stop and loop fall to the interpreter, which calls the
					// media runnables wired above.
					_bgm(a, _text(_d(sc, 0)));
				} else if (t.equals("SE")) {
					if (a.equals("setSEVolume")) {
						seVolume = Float.parseFloat(_text(_d(sc, 0)));
					} else if (a.equals("play")) {
						// Each play makes its own player, released when it completes.
						MediaPlayer se = MediaPlayer.create(this, Uri.fromFile(new File(game.concat("/Resources/Sounds/").concat(_text(_d(sc, 0))))));
						if (se != null) {
							se.setVolume(seVolume, seVolume);
							se.setOnCompletionListener(MediaPlayer::release);
							se.start();
						}
					}
				} else if (t.equals("Character") && !a.matches("show|hide|translate|move|scale|scaleWithAnime|changeSprite|setState|say")) {
					// Character actions the interpreter handles fall to the last branch.
					_character(a, sc);
				} else if (t.contains(":") && a.matches(".*Anime|setProgress|setChecked|setTickBGImage|setTickBGColor|start")) {
					// Widget targets are dataTypes, which hold a colon.
					_widget(a, sc);
				} else if (t.equals("Variable") && a.startsWith("systemvar_")) {
					// A systemvar value is stored as written, without substitution.
					_setVariable(a, _d(sc, 0));
				} else {
					// the commands the interpreter knows; a character's line holds the script
					// until the dialog is closed (this script alone: a character's show/hide/state
					// script run by this item holds only itself)
					final boolean[] held = {false};
					// Read by the widget finder during rsi.run.
					currentItem = sc;
					if (t.equals("Character") && a.equals("say")) {
						dgm.pauseScript = new Runnable() {
							@Override public void run() {
								held[0] = true;
							}
						};
						dgm.resumeScript = new Runnable() {
							@Override public void run() {
								runScriptItem(script, next, name, isPauseMenu);
							}
						};
					}
					// with the {...} forms _text knows resolved (a Variable's value is kept as given)
					HashMap<String, Object> item = new HashMap<>(sc);
					// Destinies are substituted on a copy, so the script item itself keeps its
					// placeholders for reruns.
					for (String k : sc.keySet()) if (k.startsWith("destiny") && !t.equals("Variable")) item.put(k, _text(sc.get(k)));
					ArrayList<HashMap<String, Object>> one = new ArrayList<>();
					one.add(item);
					rsi.run(one, 0);
					// A held line resumes through resumeScript when the dialog is closed.
					if (held[0]) return;
					if (t.matches("SaveManager|BGM|Action")) {
						// these post their work: go on after it (after loadSave's restore)
						Runnable goOn = new Runnable() {
							@Override public void run() {
								runScriptItem(script, next, name, isPauseMenu);
							}
						};
						// loadSave resumes only after its restore; the other posted kinds resume
						// on the next main-thread turn.
						if (t.equals("SaveManager") && a.equals("loadSave")) afterLoad = goOn;
						else handler.post(goOn);
						return;
					}
				}
			} catch (Exception e) {
				// A failing item is logged and the loop goes on with the next one.
				_log("Script " + name + " item " + i + " (" + t + ":" + a + "): " + e);
				// The error dialog shows unless disableErrorDialog is the text "true".
				if (!info("disableErrorDialog", "false").equals("true")) {
					new AlertDialog.Builder(this).setMessage("Script " + name + " item " + i + " (" + t + ":" + a + "): " + e).setPositiveButton("Close", null).show();
				}
			}
		}
		// Reached only when the loop runs to the end; a waiting item returns before this.
		Runnable end = onScriptEnd.remove(script);
		if (end != null) end.run();
	}

	/** The Close button of showSimpleDialog: closes it and, when it held the script, goes on. */
	void _lambda$runScriptItem$32$PlayV2Activity(AlertDialog ad, boolean pause, ArrayList script, int index, String name, boolean isPauseMenu, DialogInterface dialog, int which) {
		ad.dismiss();
		if (pause) runScriptItem(script, index + 1, name, isPauseMenu);
	}

	private void _repeat(final ArrayList<HashMap<String, Object>> body, final int times, final ArrayList<HashMap<String, Object>> script, final int next, final String name, final boolean isPauseMenu) {
		// A count of 0 or less resumes the outer script right after the repeat item.
		if (times <= 0) {
			runScriptItem(script, next, name, isPauseMenu);
			return;
		}
		// Each round runs a fresh copy whose end callback starts the next round: with count 3 the
		// body runs three times, then the outer script goes on.
		ArrayList<HashMap<String, Object>> run = new ArrayList<>(body);
		onScriptEnd.put(run, new Runnable() {
			@Override public void run() {
				_repeat(body, times - 1, script, next, name, isPauseMenu);
			}
		});
		// A body that waits finishes later, and the callback fires then.
		runScriptItem(run, 0, name, isPauseMenu);
	}

	/** Selection buttons (selectionButtonSize "w;h;textSize;#color", up/down images); a choice runs its script, then the script goes on. */
	private void _showSelection(final ArrayList<HashMap<String, Object>> script, final int next, final String name, final boolean isPauseMenu) {
		linearselection.removeAllViews();
		// Fields split on ";" or ",".
		String[] size = btnLayout.split("[;,]");
		// A copy is iterated because a tap clears selectionButtons.
		for (final String[] b : new ArrayList<>(selectionButtons)) {
			final TextView button = new TextView(this);
			button.setText(b[0]);
			button.setGravity(Gravity.CENTER);
			button.setTypeface(gameTypeFace);
			try {
				// A malformed layout is logged and the remaining settings keep their defaults.
				button.setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(size[2]));
				button.setTextColor(Color.parseColor(size[3]));
			} catch (Exception e) {
				_log("selectionButtonSize: " + btnLayout);
			}
			final Bitmap up = btnUp.equals("none") ? null : _image(btnUp);
			final Bitmap down = btnDown.equals("none") ? null : _image(btnDown);
			// With no up image the button is translucent white, 0xCC alpha.
			if (up == null) button.setBackgroundColor(0xCCFFFFFF);
			else button.setBackground(new BitmapDrawable(getResources(), up));
			button.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					if (e.getAction() == MotionEvent.ACTION_DOWN && down != null) {
						button.setBackground(new BitmapDrawable(getResources(), down));
					} else if (e.getAction() == MotionEvent.ACTION_UP) {
						// Any choice removes every button.
						selectionButtons.clear();
						linearselection.removeAllViews();
						linearselection.setVisibility(View.GONE);
						_log("Selected " + b[0]);
						// A target with a colon is an event; anything else is a script name.
						if (b[1].contains(":")) performEvent(b[1], isPauseMenu);
						else runScript(_text(b[1]), isPauseMenu);
						// The held script goes on once the chosen script ends or starts waiting.
						runScriptItem(script, next, name, isPauseMenu);
					}
					return true;
				}
			});
			linearselection.addView(button);
		}
		linearselection.setVisibility(View.VISIBLE);
	}

	/** inputText(variable, hint, button): a text box whose answer is stored in the variable. */
	private void _inputText(HashMap<String, Object> sc, final ArrayList<HashMap<String, Object>> script, final int next, final String name, final boolean isPauseMenu) {
		final String key = _d(sc, 0);
		final EditText edit = new EditText(this);
		edit.setHint(_text(_d(sc, 1)));
		// Not cancelable, so the script goes on only through the button.
		new AlertDialog.Builder(this).setView(edit).setCancelable(false).setPositiveButton(_text(_d(sc, 2)), new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface d, int w) {
				// The answer is stored even when empty, then the script goes on.
				_setVariable(key, edit.getText().toString());
				runScriptItem(script, next, name, isPauseMenu);
			}
		}).show();
	}

	private void _action(String a, HashMap<String, Object> sc) {
		if (a.equals("disposeOverlay")) {
			frameoverlay.removeAllViews();
		} else if (a.equals("receiveWidgetTouchEvent") || a.equals("refuseWidgetTouchEvent")) {
			// The Action's name sets the flag that every widget touch listener checks.
			receiveTouch = a.startsWith("receive");
		} else if (a.equals("preloadElement")) {
			String n = _text(_d(sc, 0));
			// Caches under the given name, so a Pulse game can use an image its start-up preload
			// missed.
			resourceImage.put(n, BitmapFactory.decodeFile(game.concat("/Resources/Images/").concat(n)));
		} else if (a.equals("changeDialogRes")) {
			// Rebuilds the dialog layer with the new look; the character manager is switched to
			// it.
			_makeDialog(_text(_d(sc, 0)), _text(_d(sc, 1)), _text(_d(sc, 2)));
		} else if (a.equals("changeDialogTextStepDelay")) {
			dgm.stepDelay = Integer.parseInt(_text(_d(sc, 0)));
		} else if (a.equals("changeBtnRes")) {
			btnDown = _text(_d(sc, 0));
			btnUp = _text(_d(sc, 1));
			btnLayout = _text(_d(sc, 2));
		} else if (a.equals("disableDialogBGTouch") || a.equals("enableDialogBGTouch")) {
			dgm.bgTouch = a.startsWith("enable");
		} else if (a.equals("enableAutoplay") || a.equals("disableAutoplay")) {
			dgm.autoplay = a.startsWith("enable");
		} else if (a.equals("resetVariable")) {
			// Only variables are emptied; systemvariables keep their values.
			FileUtil.writeFile(gameFiles, gameFiles.getFilesDir().getPath().concat("/variables"), "{}");
		} else if (a.equals("showDebugLayout") || a.equals("hideDebugLayout")) {
			scrolldebug.setVisibility(a.startsWith("show") ? View.VISIBLE : View.GONE);
		} else {
			_log("Unknown Action " + a);
		}
	}

	private void _bgm(String a, String d) {
		if (a.equals("enableRepeat") || a.equals("disableRepeat")) {
			bgmRepeat = a.startsWith("enable");
			if (bgmp != null) bgmp.setLooping(bgmRepeat);
		} else if (a.equals("setVolume") || a.equals("resetVolume")) {
			// resetVolume returns to 1; the value is also kept for the next load.
			bgmVolume = a.equals("setVolume") ? Float.parseFloat(d) : 1;
			if (bgmp != null) bgmp.setVolume(bgmVolume, bgmVolume);
		} else if ((a.equals("fadeIn") || a.equals("fadeOut")) && bgmp != null) {
			final boolean in = a.equals("fadeIn");
			if (in) bgmp.start();
			// Fades between 0 and the stored BGM volume over d milliseconds; a fade-in starts
			// playback first.
			ValueAnimator fade = ValueAnimator.ofFloat(in ? 0 : bgmVolume, in ? bgmVolume : 0).setDuration(Long.parseLong(d));
			fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator v) {
					float f = (float) v.getAnimatedValue();
					if (bgmp != null) bgmp.setVolume(f, f);
					// A fade-out pauses the player when the fade completes.
					if (!in && v.getAnimatedFraction() == 1 && bgmp != null) bgmp.pause();
				}
			});
			fade.start();
		}
	}

	private void _character(String a, HashMap<String, Object> sc) {
		if (a.equals("destroyAll")) {
			chm.destroyAll();
			return;
		}
		// The character's data is Characters/<name>/info.rbch, with destiny naming the character.
		HashMap<String, Object> c = new Gson().fromJson(FileUtil.readFile(this, game.concat("/Characters/").concat(_text(_d(sc, 0))).concat("/info.rbch")), new TypeToken<HashMap<String, Object>>(){}.getType());
		String d1 = _text(_d(sc, 1));
		if (a.equals("setAlpha")) chm.setAlpha(c, Float.parseFloat(d1));
		else if (a.equals("setAlphaWithAnime")) chm.setAlphaWithAnime(c, Float.parseFloat(d1), Integer.parseInt(_text(_d(sc, 2))));
		else if (a.equals("bringToFront")) chm.bringToFront(c, Float.parseFloat(d1));
		else if (a.equals("setName")) chm.setName(c, d1);
		else if (a.equals("speak")) chm.speak(c, d1);
		else if (a.equals("setCharacterVolume")) chm.setCharacterVolume(c, Float.parseFloat(d1));
	}

	/** The widget commands the editor offers beyond the interpreter's: animations, slider/switch values, tick looks. */
	private void _widget(String a, HashMap<String, Object> sc) {
		// The target is the widget's dataType; a missing widget is logged by findWidget and
		// nothing happens.
		final View v = findWidget(sc.get("target").toString(), a);
		if (v == null) return;
		String d = _text(_d(sc, 0));
		// Anime actions read their duration in milliseconds from destiny1.
		long ms = a.endsWith("Anime") ? Long.parseLong(_text(_d(sc, 1))) : 0;
		if (a.equals("setWidthAnime") || a.equals("setHeightAnime")) {
			final boolean w = a.equals("setWidthAnime");
			// Width and height animate the layout params, since they are not float view
			// properties.
			ValueAnimator anim = ValueAnimator.ofInt(w ? v.getLayoutParams().width : v.getLayoutParams().height, Math.round(Float.parseFloat(d))).setDuration(ms);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator an) {
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					if (w) lp.width = (int) an.getAnimatedValue();
					else lp.height = (int) an.getAnimatedValue();
					v.setLayoutParams(lp);
				}
			});
			anim.start();
		} else if (a.endsWith("Anime")) {
			// "set" and "Anime" are cut off: "setAlphaAnime" gives "Alpha".
			String property = a.substring(3, a.length() - 5);
			// Positions map to the view's x, y and translationZ; other names start lower case, so
			// "Alpha" becomes "alpha".
			property = property.equals("PositionX") ? "x" : property.equals("PositionY") ? "y" : property.equals("PositionZ") ? "translationZ" : Character.toLowerCase(property.charAt(0)) + property.substring(1);
			ObjectAnimator.ofFloat(v, property, Float.parseFloat(d)).setDuration(ms).start();
		} else if (a.equals("start")) {
			((VideoView) v).start();
		} else if (a.equals("setProgress")) {
			// The value is rounded to a whole percent.
			_setTick(v, Math.round(Float.parseFloat(d)));
		} else if (a.equals("setChecked")) {
			// "true", "1" or "1.0" checks the switch; anything else unchecks it.
			_setTick(v, d.matches("true|1|1\\.0") ? 100 : 0);
		} else if (a.equals("setTickBGImage")) {
			Bitmap b = _image(d);
			((ViewGroup) v).getChildAt(0).setBackground(b == null ? null : new BitmapDrawable(getResources(), b));
		} else if (a.equals("setTickBGColor")) {
			((ViewGroup) v).getChildAt(0).setBackgroundColor(Color.parseColor(d));
		}
	}
}
