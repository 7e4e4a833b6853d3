/*
 * Robolectric tests that play a small project through PlayV2Activity and check what appears on
 * screen. The @Before method unpacks the new-project template into the project folder P and
 * overwrites its scenes, character and scripts with JSON built by the map helpers. A test may
 * overwrite more files first, and it must do so before calling start so the player reads them.
 * start reaches the player either through the real splash, home, project and play-button flow or
 * directly through the currentGame preferences. Because posted work and timers only run when the
 * main looper is advanced, the tests call idle or idleFor after each action before asserting.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.leinardi.android.speeddial.FabWithLabelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The V2 player on a project written in the editors' formats, started as the project screen starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class PlayerTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Project root; put and png write every file relative to it, and start("play") stores it as
     * the game to run.
     */
    String game = FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/P";
    ArrayList<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Pairs alternating arguments into a map. An odd count throws at kv[i + 1], a non-String key
     * throws ClassCastException, and a repeated key keeps its last value.
     */
    static HashMap<String, Object> m(Object... kv) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** A widget as the scene editor writes it (every value a string). */
    static HashMap<String, Object> w(String type, Object... kv) {
        // Defaults for every property any widget type reads. Colours and padding are JSON text
        // nested inside a string value, as the editor writes them.
        HashMap<String, Object> o = m("dataType", type, "width", "400", "height", "100", "positionX", "0", "positionY", "0", "positionZ", "0",
                "scaleX", "1", "scaleY", "1", "rotate", "0", "alpha", "1", "padding", "{\"l\":\"0\",\"t\":\"0\",\"r\":\"0\",\"b\":\"0\"}",
                "bgImage", "none", "bgColor", "{\"a\":\"255\",\"r\":\"255\",\"g\":\"255\",\"b\":\"255\"}", "text", "x", "textSize", "40",
                "textColor", "{\"a\":\"255\",\"r\":\"0\",\"g\":\"0\",\"b\":\"0\"}", "textBold", "false", "textItalic", "false", "alignCenter", "true",
                "image", "pic.png", "imageType", "FIT_XY", "video", "none", "widthTick", "40", "heightTick", "40", "bgImageTick", "none",
                "bgColorTick", "{\"a\":\"255\",\"r\":\"0\",\"g\":\"0\",\"b\":\"255\"}", "onClick", "none", "onTouchDown", "none", "onTouchUp", "none");
        // The caller's pairs are applied last so they replace defaults, e.g. w("Text:hud", "text",
        // "HUD") turns the default "x" into "HUD".
        o.putAll(m(kv));
        return o;
    }

    void put(String path, Object json) {
        // A String is written as-is so a test can supply hand-built JSON; any other object is
        // serialised with Gson.
        FileUtil.writeFile(app, game + "/" + path, json instanceof String ? (String) json : new Gson().toJson(json));
    }

    void png(String name, int color) throws Exception {
        // FileOutputStream does not create missing folders, so the images folder is made first.
        new File(game + "/Resources/Images").mkdirs();
        // A 40x80 single-colour bitmap; tests check its colour at pixel (0, 0), e.g. GREEN for
        // pic.png.
        Bitmap b = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(game + "/Resources/Images/" + name)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** An event that sets the title's text, as the template's DirectScript values are written. */
    static String set(String text) {
        // The text is inserted without escaping, so it must not contain a double quote or
        // backslash.
        return "DirectScript:/[{\"target\":\"Text:title\",\"action\":\"setText\",\"destiny\":\"" + text + "\"}]\\;";
    }

    static ArrayList<Object> list(Object... items) {
        ArrayList<Object> l = new ArrayList<>();
        for (Object o : items) l.add(o);
        return l;
    }

    /**
     * Builds one script item. The first argument becomes "destiny" and later ones "destiny1",
     * "destiny2", and so on, e.g. it("Character", "move", "rabi", "300", "200", "0") gives
     * destiny=rabi, destiny1=300, destiny2=200, destiny3=0.
     */
    static HashMap<String, Object> it(String target, String action, String... d) {
        HashMap<String, Object> o = m("target", target, "action", action);
        for (int i = 0; i < d.length; i++) o.put(i == 0 ? "destiny" : "destiny" + i, d[i]);
        return o;
    }

    /** The app's new-project template with scenes and scripts as the editors write them. */
    @Before
    public void project() throws Exception {
        AppLauncher.installProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ZipUtil.unpack(new File("src/main/assets/files/template.zip"), new File(game));
        // Marks the scene-list tutorial as done; ProjectScreensTest shows that without this flag
        // the screen shows its tutorial overlay.
        app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("Tutorial_ManageSce", "Done").commit();
        // Every media source reports a 5000 ms duration and no preparation delay, so players can
        // start without extra looper time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        png("bg.png", Color.RED);
        png("pic.png", Color.GREEN);
        png("rabi.png", Color.BLUE);
        // MainMenu shows Hud as an overlay and runs start.rbsc on entry. Tapping the title runs
        // all.rbsc, the slider and switch write their value into the title, and the video writes
        // "playing" on start and goes to scene End when it finishes.
        put("Scenes/MainMenu/info.rbsi", list(m("dataType", "sceneInfo", "bg", "bg.png", "overlay", "Hud", "pauseMenuShowable", "true", "onStart", "Script:start.rbsc", "onBackPress", "none"),
                w("Text:title", "onClick", "Script:all.rbsc"), w("Image:pic", "priority", "true"),
                w("Slider:vol", "onProgressChange", set("{getVP;vol;progress}")),
                w("Switch:sw", "onValueChange", set("{getVP;sw;value}")), w("Video:clip", "onVideoPlay", set("playing"), "onVideoFinish", "Scene:End")));
        put("Scenes/Hud/info.rbsi", list(m("dataType", "sceneInfo", "bg", "none", "onStart", "none"), w("Text:hud", "text", "HUD")));
        put("Scenes/PauseMenu/info.rbsi", list(m("dataType", "sceneInfo", "bg", "none", "onStart", "none", "onBackPress", "exit"), w("Text:cont", "text", "Continue")));
        put("Scenes/End/info.rbsi", list(m("dataType", "sceneInfo", "bg", "none", "onStart", "none"), w("Text:end", "text", "The End")));
        put("Characters/rabi/info.rbch", m("characterName", "Rabi", "DefaultCharacterSprite", "rabi.png", "scriptOnCharacterShow", "none"));
        // who=World and then "Hi {who}", so a fresh start shows "Hi World".
        put("Scripts/start.rbsc", list(it("Variable", "who", "World"), it("Text:title", "setText", "Hi {who}")));
        // Run by the selection's "Yes" button; it sets the answer that appears in all.rbsc's final
        // text.
        put("Scripts/yes.rbsc", list(it("Variable", "answer", "yes")));
        // One item of each category. Traced: n=4, m = 4*2+1 = 9, and 9>5 sets branch=big while the
        // Else block is skipped. The Timer waits 500 ms, then come a selection and a name prompt,
        // and a character shows, moves and speaks. The final text is "9 big yes Ann" when Yes and
        // Ann are chosen; it is saved, overwritten with "changed", loaded back, and the save is
        // then deleted.
        put("Scripts/all.rbsc", list(it("Text:title", "setPositionX", "100"), it("Text:title", "setBGColor", "#FF00FF00"),
                it("Android", "showToast", "hello {who}"), it("Variable", "n", "4"), it("Calculate", "m", "{n}*2+1"),
                it("IfElse", "If", "{m}>5"), it("Variable", "branch", "big"), it("IfElse", "EndIf"),
                it("IfElse", "Else"), it("Variable", "branch", "small"), it("IfElse", "EndElse"),
                it("Timer", "wait", "500"), it("Selection", "addButton", "Yes", "yes.rbsc"), it("Selection", "addButton", "No", "no.rbsc"),
                it("Selection", "showSelection"), it("Action", "inputText", "name", "Your name", "OK"),
                it("Character", "show", "rabi"), it("Character", "move", "rabi", "300", "200", "0"), it("Character", "say", "rabi", "Hello {name}"),
                it("BGM", "load", "song.mp3"), it("BGM", "play"), it("SE", "play", "hit.wav"),
                it("Text:title", "setText", "{m} {branch} {answer} {name}"), it("SaveManager", "save", "1"),
                it("Text:title", "setText", "changed"), it("SaveManager", "loadSave", "1"), it("SaveManager", "deleteSave", "1")));
    }

    Intent next() throws InterruptedException {
        Intent next;
        // Polls for the next started activity. Each round advances the looper 100 ms and also
        // sleeps 20 ms of real time so background threads can progress. The test fails after 300
        // empty rounds.
        for (int i = 0; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            assertTrue(i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return next;
    }

    /** debug: from the app's start, home, the project, its play button; play: the preferences a downloaded game gets. */
    PlayV2Activity start(String mode) throws Exception {
        // In debug mode this empty intent is replaced by the one the play button fires; in play
        // mode the player gets an empty intent and finds the game through the currentGame
        // preferences alone.
        Intent intent = new Intent();
        if (mode.equals("debug")) {
            // Presets the intro, tutorial and rules flags so the flow can reach the project list.
            app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("intro", "true").putString("Tutorial_Main", "Done").commit();
            app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).edit().putString("RuleAcceptNew", "Accepted").commit();
            Robolectric.buildActivity(MainActivity.class).setup();
            ListMainActivity home = Robolectric.buildActivity(ListMainActivity.class, next()).setup().get();
            home.bvn.findViewById(1).performClick();
            ListView list = home.findViewById(R.id.listviewprojectlist);
            // Opens the first row of the project list.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            ViewGroup dial = Robolectric.buildActivity(ProjectmainActivity.class, next()).setup().get().findViewById(R.id.speedDial);
            // Speed-dial action 1 is the play button; ProjectScreensTest checks that it starts
            // PlayV2Activity and stores the game with mode "debug".
            for (int c = 0; c < dial.getChildCount(); c++)
                if (dial.getChildAt(c) instanceof FabWithLabelView && ((FabWithLabelView) dial.getChildAt(c)).getSpeedDialActionItem().getId() == 1)
                    ((FabWithLabelView) dial.getChildAt(c)).getFab().performClick();
            intent = next();
        } else {
            // Writes the same two preferences the project screen writes before playing, but with
            // the given mode.
            app.getSharedPreferences("currentGame", Context.MODE_PRIVATE).edit().putString("currentGame", game).putString("mode", mode).commit();
        }
        PlayV2Activity a = Robolectric.buildActivity(PlayV2Activity.class, intent).setup().get();
        // Drains work that the activity posted during setup, such as the startup scene's onStart
        // script.
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View v, int action, float x) {
        // Uses a y of 5 and metaState 0; x is the only position a test chooses.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 5, 0));
    }

    static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5);
        touch(v, MotionEvent.ACTION_UP, 5);
        idle();
    }

    @Test
    public void startsAtStartupScene() throws Exception {
        PlayV2Activity a = start("debug");
        View stage = a.findViewById(R.id.linearstage);
        // The w640dp xhdpi screen is 1280 px wide, and the expected ratio assumes a stage 1920 px
        // wide scaled to fit it.
        assertEquals(1280f / 1920, stage.getScaleX(), 1e-4);
        assertNotNull(a.findViewById(R.id.framebase).getBackground());
        // "Hi World" proves start.rbsc ran, and Text:hud proves the Hud overlay scene was loaded
        // next to MainMenu.
        assertEquals("Hi World", ((TextView) a.findWidget("Text:title", "")).getText().toString());
        assertEquals("HUD", ((TextView) a.findWidget("Text:hud", "")).getText().toString());
        assertTrue(a.findWidget("Image:pic", "") instanceof ImageView);
    }

    @Test
    public void scriptOfEveryCategory() throws Exception {
        PlayV2Activity a = start("play");
        TextView title = (TextView) a.findWidget("Text:title", "");
        tap(title);
        // Items before the Timer take effect at once: position, colour and the toast with {who}
        // filled in.
        assertEquals(100f, title.getTranslationX(), 0);
        assertEquals(0xFF00FF00, ((ColorDrawable) title.getBackground()).getColor());
        assertEquals("hello World", ShadowToast.getTextOfLatestToast());
        // Advances past the Timer's 500 ms so the selection items run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup selection = a.findViewById(R.id.linearselection);
        // One child per addButton item: Yes and No.
        assertEquals(2, selection.getChildCount());
        // Only ACTION_UP is sent; choosing Yes runs yes.rbsc and sets answer=yes.
        touch(selection.getChildAt(0), MotionEvent.ACTION_UP, 5);
        idle();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Ann");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ViewGroup render = a.findViewById(R.id.linearrender);
        // Child 1 of the render layer holds characters and child 2 the dialog box, as the
        // following assertions depend on.
        View rabi = ((ViewGroup) render.getChildAt(1)).getChildAt(0);
        assertEquals(300f, rabi.getX(), 0);
        assertEquals(200f, rabi.getY(), 0);
        ViewGroup dialog = (ViewGroup) render.getChildAt(2);
        // Gives the spoken line a second of looper time before its text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("Rabi", ((TextView) dialog.getChildAt(0)).getText().toString());
        assertEquals("Hello Ann", ((TextView) dialog.getChildAt(1)).getText().toString());
        // Tapping the line lets the script go on to the BGM, SE and save items.
        dialog.getChildAt(1).performClick();
        idle();
        // One player for the BGM and one for the sound effect, both started.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // saved with "9 big yes Ann", changed, then loaded back; the slot is deleted after
        title = (TextView) a.findWidget("Text:title", "");
        // Loading slot 1 brings back the saved text, position and background colour, overriding
        // the "changed" text set after the save.
        assertEquals("9 big yes Ann", title.getText().toString());
        assertEquals(100f, title.getTranslationX(), 0);
        assertEquals(0xFF00FF00, ((ColorDrawable) title.getBackground()).getColor());
        // The first folder under files/games holds the save slots; deleteSave removed save_1.
        File slots = new File(app.getFilesDir(), "games").listFiles()[0];
        assertFalse(new File(slots, "save_1").exists());
    }

    @Test
    public void eventsAndBack() throws Exception {
        PlayV2Activity a = start("play");
        View slider = a.findWidget("Slider:vol", "");
        // The slider is 400 wide, so releasing at x=400 sets the maximum progress, which the title
        // shows as "100".
        touch(slider, MotionEvent.ACTION_DOWN, 20);
        touch(slider, MotionEvent.ACTION_UP, 400);
        idle();
        TextView title = (TextView) a.findWidget("Text:title", "");
        assertEquals("100", title.getText().toString());
        tap(a.findWidget("Switch:sw", ""));
        // A tap turns the switch on, and its value is written as "1".
        assertEquals("1", title.getText().toString());
        View pause = a.findViewById(R.id.framepause);
        // The first back press opens the pause menu scene; a second one closes it again.
        a.onBackPressed();
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertNotNull(a.findWidget("Text:cont", ""));
        a.onBackPressed();
        assertEquals(View.GONE, pause.getVisibility());
        VideoView video = (VideoView) a.findWidget("Video:clip", "play");
        ((MediaPlayer.OnInfoListener) ReflectionHelpers.getField(video, "mOnInfoListener")).onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals("playing", title.getText().toString());
        // Finishing the video runs "Scene:End", which loads the End scene and its text.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("The End", ((TextView) a.findWidget("Text:end", "")).getText().toString());
    }

    @Test
    public void riveCharacterIsAnimatedAndSaved() throws Exception {
        // A rive file holds metadata with a 100x120 project and one 100 ms animation that fades
        // part "body" to alpha 0.5, followed by that part's image and its placement at x=10.
        put("Resources/Rive/hop.rive", list(m("id", "RiveMetaData", "projectWidth", "100", "projectHeight", "120", "animations",
                list(m("id", "body", "property", "alpha", "value", "0.5", "duration", "100", "delay", "0"))),
                m("id", "body", "img", "rabi.png", "width", 40, "height", 80, "alpha", "1", "x", "10", "y", "0", "z", "0", "r", "0", "rx", "0", "ry", "0", "sx", "1", "sy", "1")));
        put("Characters/hop/info.rbch", m("characterName", "Hop", "DefaultCharacterSprite", "hop.rive", "scriptOnCharacterShow", "none"));
        PlayV2Activity a = start("play");
        // Shows the character, saves it, removes all characters and loads again, so the asserted
        // view is the one rebuilt from the save.
        a.runScriptItem((ArrayList) list(it("Character", "show", "hop"), it("SaveManager", "save", "2"), it("Character", "destroyAll"), it("SaveManager", "loadSave", "2")), 0, "t", false);
        // 200 ms outlasts the 100 ms alpha animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewGroup hop = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.linearrender)).getChildAt(1)).getChildAt(0);
        assertEquals("Hop", ((HashMap) hop.getTag()).get("characterName"));
        // The character view takes the rive project's width of 100.
        assertEquals(100, hop.getLayoutParams().width);
        ImageView body = hop.findViewWithTag("body");
        assertEquals(10f, body.getX(), 0);
        assertNotNull(body.getDrawable());
        assertEquals(0.5f, body.getAlpha(), 0);
    }

    @Test
    public void elseIfChainRepeatAndAScriptError() throws Exception {
        // Each run adds one to c, so three repeats from 0 give 3.
        put("Scripts/inc.rbsc", list(it("Calculate", "c", "{c}+1")));
        PlayV2Activity a = start("play");
        // With n=2, If {n}=1 fails and ElseIf {n}>=2 runs its block. Its "2*" calculation fails,
        // yet the next item still sets r=two, and the Else block is skipped, so the title reads
        // "two3".
        a.runScriptItem((ArrayList) list(it("Variable", "c", "0"), it("Action", "repeat", "3", "inc"), it("Variable", "n", "2"), it("IfElse", "If", "{n}=1"), it("Variable", "r", "one"), it("IfElse", "EndIf"),
                it("IfElse", "ElseIf", "{n}>=2"), it("Calculate", "r", "2*"), it("Variable", "r", "two"), it("IfElse", "EndIf"),
                it("IfElse", "Else"), it("Variable", "r", "other"), it("IfElse", "EndElse"), it("Text:title", "setText", "{r}{c}")), 0, "t", false);
        assertEquals("two3", ((TextView) a.findWidget("Text:title", "")).getText().toString());
        // Item numbers count from zero: the failing Calculate is the eighth item, reported as item
        // 7.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("item 7 (Calculate:r)"));
    }

    @Test
    public void loadSaveRestoresTicksThenGoesOn() throws Exception {
        // After a 100 ms wait the script sets the slider, the switch and v, saves, changes all
        // three, loads, and then continues with the items after loadSave.
        put("Scripts/start.rbsc", list(it("Timer", "wait", "100"), it("Slider:vol", "setProgress", "40"), it("Switch:sw", "setChecked", "true"), it("Variable", "v", "saved"), it("SaveManager", "save", "1"),
                it("Variable", "v", "changed"), it("Slider:vol", "setProgress", "0"), it("Switch:sw", "setChecked", "false"), it("SaveManager", "loadSave", "1"),
                it("Text:title", "setText", "{v} after load")));
        PlayV2Activity a = start("play");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("saved after load", ((TextView) a.findWidget("Text:title", "")).getText().toString());
        // The thumb travels the 400 px slider minus its 40 px tick width, 360 px, so progress 40
        // puts it at 360 * 0.4 = 144.
        assertEquals(360 * 0.4f, ((ViewGroup) a.findWidget("Slider:vol", "")).getChildAt(0).getTranslationX(), 0.01);
        // A checked switch puts its thumb at the end of the same 360 px travel.
        assertEquals(360f, ((ViewGroup) a.findWidget("Switch:sw", "")).getChildAt(0).getTranslationX(), 0);
    }

    @Test
    public void aLineInACharacterScriptHoldsOnlyThatScript() throws Exception {
        // Showing rabi now runs welcome.rbsc, which says a line.
        put("Characters/rabi/info.rbch", m("characterName", "Rabi", "DefaultCharacterSprite", "rabi.png", "scriptOnCharacterShow", "welcome.rbsc"));
        put("Scripts/welcome.rbsc", list(it("Character", "say", "rabi", "Welcome!")));
        put("Scripts/start.rbsc", list(it("Character", "show", "rabi"), it("Character", "translate", "rabi", "300", "200"), it("Variable", "done", "yes"), it("Text:title", "setText", "{done}")));
        PlayV2Activity a = start("play");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup dialog = (ViewGroup) ((ViewGroup) a.findViewById(R.id.linearrender)).getChildAt(2);
        // The welcome line is shown.
        assertEquals("Welcome!", ((TextView) dialog.getChildAt(1)).getText().toString());
        dialog.getChildAt(1).performClick();
        idle();
        // After the line is dismissed, the start script's later items have run and set the title.
        assertEquals("yes", ((TextView) a.findWidget("Text:title", "")).getText().toString());
    }

    @Test
    public void pulsePreloadShowsImagesAlsoAfterALoad() throws Exception {
        // Replaces the quoted "Adaptive" value in gameinfo.rb with "Pulse" by text substitution.
        put("gameinfo.rb", FileUtil.readFile(app, game + "/gameinfo.rb").replace("\"Adaptive\"", "\"Pulse\""));
        put("Scenes/MainMenu/info.rbsi", list(m("dataType", "sceneInfo", "bg", "bg.png", "onStart", "Script:start.rbsc", "onBackPress", "none"),
                w("Text:title", "bgImage", "pic.png"), w("Image:pic")));
        // An immediate save and load checks that images set up at start are still shown after a
        // load.
        put("Scripts/start.rbsc", list(it("SaveManager", "save", "1"), it("SaveManager", "loadSave", "1")));
        PlayV2Activity a = start("play");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(a.findViewById(R.id.framebase).getBackground());
        assertNotNull(((BitmapDrawable) ((ImageView) a.findWidget("Image:pic", "")).getDrawable()).getBitmap());
        // The title's background image pic.png is green.
        assertEquals(Color.GREEN, ((BitmapDrawable) a.findWidget("Text:title", "").getBackground()).getBitmap().getPixel(0, 0));
    }

    /** The template's dialog box leaves the stage above it visible; the editor's markup is styled, shown and played. */
    @Test
    public void dialogMarkupOverTheScene() throws Exception {
        // One line carries image, sound and video tags plus a red bold run; the next line uses the
        // Image_None tag before "Bye".
        put("Scripts/start.rbsc", list(it("Character", "say", "rabi", "<<<Image>pic.png>>><<<Sound>hit.wav>>><<<Video>v.mp4>>>Hi <<<#ffff0000b>red>>> end"),
                it("Character", "say", "rabi", "<<<Image_None>>>>Bye")));
        PlayV2Activity a = start("play");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup dialog = (ViewGroup) ((ViewGroup) a.findViewById(R.id.linearrender)).getChildAt(2);
        Bitmap box = ((BitmapDrawable) dialog.getBackground()).getBitmap();
        // Pixels 700/1080 of the way down the dialog box image are transparent and those at
        // 800/1080 are opaque.
        assertEquals(0, Color.alpha(box.getPixel(box.getWidth() / 2, box.getHeight() * 700 / 1080)));
        assertEquals(255, Color.alpha(box.getPixel(box.getWidth() / 2, box.getHeight() * 800 / 1080)));
        Spanned text = (Spanned) ((TextView) dialog.getChildAt(1)).getText();
        // The tags are removed from the shown text; "Hi " is 3 characters, so the red run starts
        // at 3.
        assertEquals("Hi red end", text.toString());
        ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals(3, text.getSpanStart(red));
        assertEquals(Typeface.BOLD, text.getSpans(0, text.length(), StyleSpan.class)[0].getStyle());
        ImageView image = dialog.findViewWithTag("image");
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // Nothing else in this test creates a player, so the first one is the tagged sound.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        VideoView video = dialog.findViewWithTag("video");
        // A bare video name is looked up under the project's Resources/Videos folder.
        assertEquals(game + "/Resources/Videos/v.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        dialog.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Bye", ((TextView) dialog.getChildAt(1)).getText().toString());
        // After the tap the next line appears, and Image_None hides the image.
        assertNotEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void defaultTextIsReadableOnTheStage() throws Exception {
        // The editor's sample text widget with its name placeholder replaced, which gives the
        // widget Text:new.
        String sample = FileUtil.readFile(app, "src/main/assets/samples/text.txt").replace("%1", "new");
        put("Scenes/MainMenu/info.rbsi", "[{\"dataType\":\"sceneInfo\",\"bg\":\"none\",\"onStart\":\"none\"}," + sample + "]");
        PlayV2Activity a = start("play");
        TextView text = (TextView) a.findWidget("Text:new", "");
        View v = text;
        while (v.getBackground() == null || Color.alpha(((ColorDrawable) v.getBackground()).getColor()) == 0) v = (View) v.getParent();
        assertNotEquals(text.getCurrentTextColor(), ((ColorDrawable) v.getBackground()).getColor());
    }

    @Test
    public void enterVariableForms() throws Exception {
        // systemvar_best is set after the save and before the load; the expected 42 shows that the
        // load keeps it.
        put("Scripts/start.rbsc", list(it("Slider:vol", "setProgress", "40"), it("Switch:sw", "setChecked", "true"), it("SaveManager", "save", "1"),
                it("Variable", "systemvar_best", "42"), it("SaveManager", "loadSave", "1"),
                it("Text:title", "setText", "{save_1_date}|{randomnum_3_3_gen}|{systemvar_best}|{getVP;vol;progress}|{getVP;sw;value}")));
        PlayV2Activity a = start("play");
        // A limit of 2 keeps the date as the first part and the other four values joined in the
        // second.
        String[] got = ((TextView) a.findWidget("Text:title", "")).getText().toString().split("\\|", 2);
        assertTrue(got[0], got[0].matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        // randomnum_3_3 can only give 3, and the slider and switch read back as 40 and 1.
        assertEquals("3|42|40|1", got[1]);
    }

    /** setBold/setItalic/setChecked take what the editor's descriptions allow; the game font stays, so the save is written. */
    @Test
    public void styleFlagsKeepTheFontAndTheSave() throws Exception {
        // setBold "1.0" and then "0" leave bold off, while setItalic "1" turns italic on.
        put("Scripts/start.rbsc", list(it("Text:title", "setItalic", "1"), it("Text:title", "setBold", "1.0"), it("Text:title", "setBold", "0"),
                it("Switch:sw", "setChecked", "1"), it("SaveManager", "save", "1")));
        PlayV2Activity a = start("play");
        assertEquals(Typeface.ITALIC, ((TextView) a.findWidget("Text:title", "")).getTypeface().getStyle());
        assertEquals(360f, ((ViewGroup) a.findWidget("Switch:sw", "")).getChildAt(0).getTranslationX(), 0);
        // The save slot file exists, so the save did not fail.
        assertTrue(new File(new File(app.getFilesDir(), "games").listFiles()[0], "save_1").exists());
    }

    @Test
    public void debugBackOffersLogThatReachesDebugActivity() throws Exception {
        PlayV2Activity a = start("debug");
        a.onBackPressed();
        // The neutral button of the back dialog shows the log.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Loading scene MainMenu"));
        // A fresh DebugActivity given an "error" extra shows the same log lines.
        DebugActivity d = Robolectric.buildActivity(DebugActivity.class, new Intent().putExtra("error", "e")).setup().get();
        assertTrue(((TextView) d.findViewById(R.id.textViewlog)).getText().toString().contains("Loading scene MainMenu"));
    }
}
