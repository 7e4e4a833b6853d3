/*
 * Robolectric tests that drive the resource managers, the character list and editor, the Rive
 * editor and the asset download screen through their own views and dialogs. Each test starts from
 * a project unpacked from template.zip under external storage and recorded as the current project
 * in preferences. Static helpers pump the main looper after every tap, click or text change, so
 * posted callbacks run before the next step. Asynchronous work is awaited by polling, and the
 * checks read the files written under the project's Resources and Characters folders and the keys
 * left in the "Setting" preferences.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.github.angads25.filepicker.controller.DialogSelectionListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import net.lingala.zip4j.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Resources and characters: each job started as ProjectmainActivity starts it, in a project made from template.zip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResourcesTest {
    /**
     * Used both as the project folder name and as the stored "currentProject" value, so every
     * project path the app builds contains these characters.
     */
    static final String NAME = "My (game)+";   // regex characters in the project name
    /**
     * The Robolectric application, from which preferences and file reads are taken.
     */
    Application app;
    /**
     * res is the project's Resources folder with a trailing slash; ext is the external storage
     * root that all test paths are built on.
     */
    String res, ext;
    /**
     * The "Setting" preferences, where pickers leave their answers under "ListeningRecieve" and
     * "RecievedResource".
     */
    SharedPreferences setting;

    /**
     * Runs before each test. Providers are installed and storage permissions granted before any
     * activity is built, because every screen here reads or writes files under ext.
     */
    @Before
    public void setUp() throws Exception {
        AppLauncher.installProviders();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ext = FileUtil.getExternalStorageDir();
        String p = ext + "/CM7Dev/Rabico/Projects/" + NAME;
        // The template's contents become the project's starting folders, including the Resources
        // subfolders that the tests list and fill.
        new ZipFile("src/main/assets/files/template.zip").extractAll(p);
        res = p + "/Resources/";
        // commit writes synchronously, so the project name is already stored when the first
        // activity reads it in setUp's callers.
        app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).edit().putString("currentProject", NAME).commit();
        setting = app.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * Runs every task queued on the paused main looper, so handlers posted by a click have run
     * before the next assertion.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Lets worker threads and timers run until the condition holds (at most about 10 s). */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with 10 ms sleeps. Each round also drains the main looper, so
        // results that background threads post back get delivered; the final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) { Thread.sleep(10); idle(); }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup() creates, starts and resumes the activity. A null pickMode leaves the extra out,
     * which the tests use for browse mode.
     */
    static <T extends Activity> T start(Class<T> c, String pickMode) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        if (pickMode != null) i.putExtra("PickMode", pickMode);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The activity the given one started, created and resumed. */
    static Activity next(Activity a) throws Exception {
        // Takes the intent that the shadow recorded for the given activity and builds the named
        // class from it; if nothing was started, i is null and this throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /** Position of the first row whose data mentions the text. */
    static int row(ListView lv, String text) {
        // Matches on the adapter item's toString, so any substring of the row data counts and the
        // first match wins; callers pass text that is unique in the list.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i).toString().contains(text)) return i;
        throw new AssertionError(text + " not listed");
    }

    static void tap(Activity a, String text) {
        ListView lv = a.findViewById(R.id.listview1);
        int i = row(lv, text);
        // The view comes from the adapter itself, and position and id are both i, just as a user's
        // tap would report them.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        idle();
    }

    static void longPress(Activity a, String text) {
        ListView lv = a.findViewById(R.id.listview1);
        int i = row(lv, text);
        // Calls the long-click listener directly with the same view, position and id triple that
        // tap uses.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(i, null, lv), i, i);
        idle();
    }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }
    static void click(Dialog d, int id) { d.findViewById(id).performClick(); idle(); }
    /**
     * Screens use either the platform or the androidx AlertDialog; any other dialog type throws
     * ClassCastException here.
     */
    static void button(Dialog d, int which) {
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((androidx.appcompat.app.AlertDialog) d).getButton(which)).performClick();
        idle();
    }

    /**
     * Writes a plain black PNG of the given size, creating the parent folders first, and returns
     * its path for pickers and imports.
     */
    static String png(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    /**
     * The contents are only marker text, not real media; imports here copy by file name and type
     * folder.
     */
    static String file(String path, String text) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
        return path;
    }

    /** The file picker's part: hands the paths to the listener the app gave the shown FilePickerDialog. */
    static void pickFiles(String... paths) throws Exception {
        // Scans only the latest dialog's own declared fields, not its superclasses', and calls
        // every field typed as DialogSelectionListener. If there is none, nothing is delivered and
        // the later await fails.
        Dialog d = ShadowDialog.getLatestDialog();
        for (Field f : d.getClass().getDeclaredFields())
            if (f.getType() == DialogSelectionListener.class) {
                f.setAccessible(true);
                ((DialogSelectionListener) f.get(d)).onSelectedFilePaths(paths);
            }
        idle();
    }

    /**
     * Returns the first EditText found depth-first in the dialog's window, or null; the name
     * prompts here hold one field.
     */
    static EditText edit(Dialog d) { return find(d.getWindow().getDecorView(), EditText.class); }
    /**
     * Idles after setText so text watchers, such as the one enabling a Done button, have run.
     */
    static void text(Dialog d, int id, String t) { ((android.widget.TextView) d.findViewById(id)).setText(t); idle(); }
    static void text(Activity a, int id, String t) { ((android.widget.TextView) a.findViewById(id)).setText(t); idle(); }

    /**
     * Pre-order depth-first search that returns the first view of the class, or null when none
     * exists.
     */
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        return null;
    }

    /**
     * Same match as row, but answers false instead of throwing, so it can serve as an await
     * condition.
     */
    static boolean listed(Activity a, String text) {
        ListView lv = a.findViewById(R.id.listview1);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i).toString().contains(text)) return true;
        return false;
    }

    @Test
    public void resourceManagerV2BrowsesImportsAndManagesFiles() throws Exception {
        // One source file per Resources type folder, in the same order as dirs, so index i pairs
        // each file with its target folder.
        String src = ext + "/Download/";
        String[] files = {png(new File(src + "cat.png"), 4, 4), file(src + "jump.mp3", "ID3"), file(src + "intro.mp4", "mp4"), file(src + "plain.ttf", "ttf")};
        String[] dirs = {"Images", "Sounds", "Videos", "Fonts"};
        Activity a = start(ManageResourceV2Activity.class, null);
        for (int i = 0; i < 4; i++) {
            tap(a, "/Resources/" + dirs[i]);
            click(a, R.id._fab);
            // In this dialog the negative button leads to the file picker, which pickFiles then
            // answers.
            button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
            pickFiles(files[i]);
            String name = new File(files[i]).getName();
            String dir = dirs[i];
            // The import finishes off the main thread, so the listing is polled until the new row
            // appears.
            await(() -> listed(a, dir + "/" + name));
            assertTrue(new File(res + dirs[i] + "/" + name).isFile());
            tap(a, "goback");   // after an import the go-back row leads to the Resources folder
            assertTrue(listed(a, "/Resources/FontPresets"));
        }
        tap(a, "/Resources/Images");
        tap(a, "Images/cat.png");   // browse mode shows the picture
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(a, R.id._fab);
        // The neutral button of the fab dialog opens a name prompt that creates a folder inside
        // the current one.
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        Dialog d = ShadowDialog.getLatestDialog();
        edit(d).setText("Backgrounds");
        button(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(res + "Images/Backgrounds").isDirectory());

        longPress(a, "cat.png");
        // In the long-press menu, button3 opens the rename prompt.
        click(ShadowDialog.getLatestDialog(), R.id.button3);
        d = ShadowDialog.getLatestDialog();
        edit(d).setText("dog.png");
        button(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(res + "Images/dog.png").isFile());

        longPress(a, "dog.png");
        // button5 marks the item for moving; it is then pasted into Backgrounds with the paste
        // icon.
        click(ShadowDialog.getLatestDialog(), R.id.button5);
        tap(a, "Backgrounds");
        click(a, R.id.imageviewpastehere);
        // Both halves of the condition are needed: the file must appear at the target and vanish
        // at the source, which shows a move rather than a copy.
        await(() -> listed(a, "Backgrounds/dog.png") && !new File(res + "Images/dog.png").exists());

        tap(a, "goback");
        longPress(a, "Backgrounds");   // a folder moved with what it holds leaves no copy behind
        click(ShadowDialog.getLatestDialog(), R.id.button5);
        tap(a, "goback");
        tap(a, "/Resources/Sounds");
        click(a, R.id.imageviewpastehere);
        await(() -> listed(a, "Sounds/Backgrounds") && new File(res + "Sounds/Backgrounds/dog.png").isFile() && !new File(res + "Images/Backgrounds").exists());

        longPress(a, "jump.mp3");
        // button2 asks for confirmation, and only the positive answer deletes the file.
        click(ShadowDialog.getLatestDialog(), R.id.button2);
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(res + "Sounds/jump.mp3").exists());
    }

    @Test
    public void resourceManagerV2PickHandsBackNameOrFalse() throws Exception {
        png(new File(res + "Images/hero.png"), 2, 2);
        // In "Image" pick mode, tapping a file hands its name back through preferences and closes
        // the screen instead of opening it.
        Activity a = start(ManageResourceV2Activity.class, "Image");
        tap(a, "hero.png");
        assertEquals("true", setting.getString("ListeningRecieve", ""));
        assertEquals("hero.png", setting.getString("RecievedResource", ""));
        assertTrue(a.isFinishing());
        a = start(ManageResourceV2Activity.class, "Sound");
        // Leaving a picker without choosing stores "false" as the answer.
        a.onBackPressed();
        assertEquals("false", setting.getString("ListeningRecieve", ""));

        setting.edit().remove("ListeningRecieve").commit();   // the answer above had no caller waiting
        file(res + "Fonts/plain.ttf", "ttf");   // the font-preset form waits on the V2 picker itself
        a = start(ManageResourceV2Activity.class, null);
        tap(a, "/Resources/FontPresets");
        click(a, R.id._fab);
        Dialog form = ShadowDialog.getLatestDialog();
        text(form, R.id.txtpresetname, "Title");
        // Done stays disabled while only the name is filled in.
        assertFalse(form.findViewById(R.id.buttondone).isEnabled());
        click(form, R.id.txtfontfile);
        // next(a) is the picker that the font field started; tapping the font answers the form.
        tap(next(a), "plain.ttf");
        await(() -> ((android.widget.TextView) form.findViewById(R.id.txtfontfile)).getText().toString().equals("plain.ttf"));
        assertEquals("", setting.getString("ListeningRecieve", ""));   // consumed, not answered "false"
        click(form, R.id.buttondone);
        assertTrue(FileUtil.readFile(app, res + "FontPresets/Title.rfi").contains("\"fontFile\":\"plain.ttf\""));
    }

    /**
     * The V1 manager lists type rows instead of folder paths, and its label dialog stores colours
     * in a "label" file.
     */
    @Test
    public void resourceManagerV1ListsCreatesPresetAndLabel() throws Exception {
        png(new File(res + "Images/bg.png"), 2, 2);
        file(res + "Fonts/plain.ttf", "ttf");
        Activity a = start(ManageResourceActivity.class, null);
        // Each of the six type rows must be present, whatever rows the template adds.
        for (String t : new String[]{"type_image", "type_sound", "type_video", "type_rive", "type_font", "type_fontpreset"})
            assertTrue(listed(a, t));
        tap(a, "type_fontpreset");
        click(a, R.id._fab);
        Dialog form = ShadowDialog.getLatestDialog();
        text(form, R.id.txtpresetname, "Title");
        assertFalse(form.findViewById(R.id.buttondone).isEnabled());   // no font picked yet
        click(form, R.id.txtfontfile);
        tap(next(a), "plain.ttf");
        await(() -> ((android.widget.TextView) form.findViewById(R.id.txtfontfile)).getText().toString().equals("plain.ttf"));
        click(form, R.id.buttondone);
        assertTrue(FileUtil.readFile(app, res + "FontPresets/Title.rfi").contains("\"fontFile\":\"plain.ttf\""));
        // The preset is listed right away, without reopening the type.
        assertTrue(listed(a, "Title.rfi"));

        // Back returns from the preset list to the type rows, so type_image can be tapped next.
        a.onBackPressed();
        tap(a, "type_image");
        longPress(a, "bg.png");
        click(ShadowDialog.getLatestDialog(), R.id.button3);
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.SeekBar) d.findViewById(R.id.seekbar1)).setProgress(10);
        ((android.widget.SeekBar) d.findViewById(R.id.seekbar4)).setProgress(255);
        assertEquals("255", ((android.widget.TextView) d.findViewById(R.id.textview8)).getText().toString());
        click(d, R.id.button1);
        // The label file maps the image name to a hex colour string as JSON. In the expected
        // value, seekbar1's 10 shows up as the pair 0a.
        assertEquals("{\"bg.png\":\"#ff0affff\"}", FileUtil.readFile(app, res + "label"));
    }

    @Test
    public void charactersCreateEditPickSpriteSaveDelete() throws Exception {
        png(new File(res + "Images/hero.png"), 3, 5);
        String chars = res.replace("Resources/", "Characters/");
        Activity l = start(CharacterListActivity.class, null);
        assertEquals("Done", setting.getString("Tutorial_ManageChr", ""));   // the first visit showed the tutorial
        click(l, R.id._fab);
        // Confirming creates a character folder with a generated name; list()[0] takes it as the
        // only folder in Characters.
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        String id = new File(chars).list()[0];
        assertTrue(listed(l, id));

        longPress(l, id);   // Set ID: a name with "/" is refused, a good one renames the folder
        click(ShadowDialog.getLatestDialog(), R.id.button3);
        Dialog d = ShadowDialog.getLatestDialog();
        edit(d).setText("a/b");
        button(d, DialogInterface.BUTTON_POSITIVE);
        // The refused name leaves the folder under its old id.
        assertTrue(new File(chars + id).isDirectory());
        longPress(l, id);
        click(ShadowDialog.getLatestDialog(), R.id.button3);
        d = ShadowDialog.getLatestDialog();
        edit(d).setText("hero1");
        button(d, DialogInterface.BUTTON_POSITIVE);
        // After the rename, the folder still holds its info.rbch file.
        assertTrue(new File(chars + "hero1/info.rbch").isFile());

        tap(l, "hero1");
        Activity e = next(l);
        text(e, R.id.chr_name_edittext, "Hero");
        text(e, R.id.chr_desc_edittext, "Brave");
        ((android.widget.CheckBox) e.findViewById(R.id.chr_showmain_checkbox)).setChecked(false);
        click(e, R.id.chr_state_add);
        ListView states = e.findViewById(R.id.chr_state_listview);
        // The first state row's imageview1 opens that state's edit dialog, whose first EditText is
        // the state name.
        states.getAdapter().getView(0, null, states).findViewById(R.id.imageview1).performClick();
        idle();
        d = ShadowDialog.getLatestDialog();
        EditText name = edit(d);
        name.setText("Idle");
        ((EditText) ((android.view.ViewGroup) name.getParent()).getChildAt(1)).setText("idle.rbsc");
        button(d, DialogInterface.BUTTON_POSITIVE);
        click(e, R.id.chr_state_add);   // Idle, New state2, New state3; with New state2 deleted, a new state is still added
        click(e, R.id.chr_state_add);
        // Tapping New state2's icon opens its dialog, and the neutral button deletes it.
        for (int i = 0; i < states.getAdapter().getCount(); i++)
            if (states.getAdapter().getItem(i).toString().contains("New state2")) states.getAdapter().getView(i, null, states).findViewById(R.id.imageview1).performClick();
        idle();
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        click(e, R.id.chr_state_add);
        // Expected 3 rows: Idle, New state3, and the state added after the deletion.
        assertEquals(3, states.getAdapter().getCount());

        click(e, R.id.imageview1);   // the sprite comes from the resource picker
        Activity picker = next(e);
        // The sprite picker is the V1 manager, not V2.
        assertEquals(ManageResourceActivity.class, picker.getClass());
        tap(picker, "hero.png");
        EditText sprite = e.findViewById(R.id.def_chr_sprite_loc);
        await(() -> sprite.getText().toString().equals("hero.png"));
        assertEquals(1f, e.findViewById(R.id.imageview1).getAlpha(), 0);   // the preview shows the pick
        // The fab saves the character, and the file is polled because the write is not immediate.
        click(e, R.id._fab);
        await(() -> FileUtil.readFile(app, chars + "hero1/info.rbch").contains("Hero"));
        // Gson reads every value here as a string: the checkbox is stored as "false", and each
        // state sits under the key "characterState;" plus its name.
        java.util.Map<?, ?> m = new com.google.gson.Gson().fromJson(FileUtil.readFile(app, chars + "hero1/info.rbch"), java.util.Map.class);
        assertEquals("hero.png", m.get("DefaultCharacterSprite"));
        assertEquals("Brave", m.get("characterDesc"));
        assertEquals("false", m.get("showCharacterInfoAtMainMenu"));
        assertEquals("idle.rbsc", m.get("characterState;Idle"));

        longPress(l, "hero1");
        // button2 in the character menu deletes, after a positive confirmation, the whole folder.
        click(ShadowDialog.getLatestDialog(), R.id.button2);
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(chars + "hero1").exists());
    }

    @Test
    public void riveEditorCreatesEditsPlaysStopsSaves() throws Exception {
        png(new File(res + "Images/hero.png"), 10, 20);
        Activity a = start(ManageResourceV2Activity.class, null);
        tap(a, "/Resources/Rive");
        click(a, R.id._fab);
        Dialog d = ShadowDialog.getLatestDialog();
        // Name, width and height are filled in before Done, which opens the editor on the new
        // walk.rive.
        text(d, R.id.txtfilename, "walk");
        text(d, R.id.txtwidth, "100");
        text(d, R.id.txtheight, "200");
        click(d, R.id.buttondone);
        RiveActivity r = (RiveActivity) next(a);
        // The editor's rive field is set asynchronously, so it is polled before any part is added.
        await(() -> r.rive != null);

        click(r, R.id.add_part);
        tap(next(r), "hero.png");
        // After the image pick, a prompt with a name field opens; it is awaited because it arrives
        // after the picker returns.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && edit(ShadowDialog.getLatestDialog()) != null);
        d = ShadowDialog.getLatestDialog();
        edit(d).setText("body");
        button(d, DialogInterface.BUTTON_POSITIVE);
        android.widget.LinearLayout parts = r.findViewById(R.id.part_list);
        // Each part row's posx_value opens an edit prompt for the x position.
        parts.getChildAt(0).findViewById(R.id.posx_value).performClick();
        idle();
        d = ShadowDialog.getLatestDialog();
        edit(d).setText("12.5");   // a decimal x, animated on x below
        button(d, DialogInterface.BUTTON_POSITIVE);

        click(r, R.id.add_anim);
        click(r, R.id.add_anim);
        android.widget.LinearLayout anims = r.findViewById(R.id.anim_list);
        // Each of the two animations gets an id from the first radio button of its id dialog and a
        // time of 100000.
        for (int i = 0; i < 2; i++) {
            anims.getChildAt(i).findViewById(R.id.id_value).performClick();
            idle();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.RadioButton.class).performClick();
            idle();
            anims.getChildAt(i).findViewById(R.id.time_value).performClick();
            idle();
            d = ShadowDialog.getLatestDialog();
            edit(d).setText("100000");
            button(d, DialogInterface.BUTTON_POSITIVE);
        }
        anims.getChildAt(0).findViewById(R.id.property_value).performClick();
        idle();
        // The property dialog's RadioGroup lists the animatable properties, and its first child is
        // x.
        android.widget.RadioGroup props = ShadowDialog.getLatestDialog().findViewById(R.id.rdg);
        props.getChildAt(0).performClick();   // "x"
        idle();

        click(r, R.id.play_anim);
        click(r, R.id.play_anim);   // stop: the loop must not render and start again
        android.widget.LinearLayout stage = r.findViewById(R.id.workaround);
        Thread.sleep(50);
        idle();
        // If the stopped loop rendered again, the stage's first child would be replaced between
        // the two drains, and assertSame would fail.
        View body = stage.getChildAt(0);
        Thread.sleep(50);
        idle();
        assertSame(body, stage.getChildAt(0));

        click(r, R.id.save);
        String saved = FileUtil.readFile(app, res + "Rive/walk.rive");
        // The saved JSON keeps numbers as strings, so x is stored as "12.5" and not as a number.
        assertTrue(saved, saved.contains("\"x\":\"12.5\"") && saved.contains("\"property\":\"x\"") && saved.contains("\"img\":\"hero.png\""));
        r.onBackPressed();
        assertTrue(listed(a, "Rive/walk.rive"));   // back in the manager, the new project is listed
    }

    @Test
    public void downloadAssetsFromHomeFetchesUnpacksAndImportsOneOrAll() throws Exception {
        // Folder served by the test server; the zip sits at assets/basic.zip inside it.
        File state = new File(ext, "server");
        File zip = new File(state, "assets/basic.zip");
        zip.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            for (String n : new String[]{"readme.txt", "madebycreator.png", "font.ttf", "tree.png", "hit.wav", "clip.mp4", "note.txt"}) {
                z.putNextEntry(new java.util.zip.ZipEntry(n));
                // The readme holds licence text, and every other entry holds its own name as
                // contents.
                z.write((n.equals("readme.txt") ? "CC0 licence" : n).getBytes());
            }
        }
        // The returned string is the server's base URL, and the catalogue page is expected under
        // it.
        String server = ServerTestSupport.start(state);
        try {
            // Marks the intro and the main tutorial as seen before the home screen is built.
            setting.edit().putString("intro", "true").putString("Tutorial_Main", "Done").commit();
            Activity home = Robolectric.buildActivity(ListMainActivity.class).setup().get();
            click(home, R.id.lineardownloadassets);
            DownloadAssetsActivity a = (DownloadAssetsActivity) next(home);
            // Round 0 imports only tree.png through Import One, and round 1 imports everything.
            for (int round = 0; round < 2; round++) {
                Dialog d = download(a, server);
                click(d, R.id.button8);   // the readme is shown before the licence can be agreed to
                assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ScrollView.class) != null);
                click(d, R.id.checkBox);
                if (round == 0) {
                    ((android.widget.Spinner) d.findViewById(R.id.spinner7)).setSelection(1);   // Import One
                    click(d, R.id.button7);   // nothing chosen yet: nothing imported, no crash
                    assertTrue(d.isShowing());
                    android.widget.RadioGroup rg = d.findViewById(R.id.rg);
                    for (int i = 0; i < rg.getChildCount(); i++)
                        if (((android.widget.RadioButton) rg.getChildAt(i)).getText().equals("tree.png")) rg.getChildAt(i).performClick();
                }
                click(d, R.id.button7);
                await(() -> !a.pd.isShowing());   // a file of another type (font.ttf) does not stall the import
                // madebycreator.png is present after round 0 too, so Import One brings it along
                // with the chosen file.
                assertTrue(new File(res + "Images/tree.png").isFile() && new File(res + "Images/madebycreator.png").isFile());
                // hit.wav exists only after round 1, since round 0 chose only tree.png.
                assertEquals(round == 1, new File(res + "Sounds/hit.wav").isFile());
            }
            // Videos receive the mp4, while a .txt other than the readme lands in the Resources
            // root.
            assertTrue(new File(res + "Videos/clip.mp4").isFile() && new File(res + "note.txt").isFile());
            // The readme is not imported, and the temporary unpack folder is removed after the
            // import.
            assertFalse(new File(res + "readme.txt").exists() || new File(ext + "/CM7Dev/Rabico/temp/download/unpack").exists());

            // cancelled while importing: the copies stop and no completion is shown
            Dialog d = download(a, server);
            click(d, R.id.checkBox);
            int toasts = ShadowToast.shownToastCount();
            // The click is not followed by idle, so the cancel button of the progress dialog is
            // pressed before the queued copy work runs.
            d.findViewById(R.id.button7).performClick();
            button(a.pd, DialogInterface.BUTTON_POSITIVE);
            Thread.sleep(300);
            idle();
            // An unchanged toast count means no completion message appeared after the cancel.
            assertEquals(toasts, ShadowToast.shownToastCount());
            // cancelled while downloading: no import is offered
            offer(a, server);
            Dialog importing = a.pd;
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            while (a.pd == importing) shadowOf(Looper.getMainLooper()).runOneTask();   // just until the download starts
            button(a.pd, DialogInterface.BUTTON_POSITIVE);
            Thread.sleep(300);
            idle();
            // The import dialog is recognised by spinner6; its absence means no import was
            // offered.
            assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.spinner6));
            // the asset is gone from the server: the error is shown and no import is offered
            offer(a, server);
            // offer has already read the headers while the zip existed, so only the app's own
            // download meets the missing file.
            zip.delete();
            button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            await(() -> !a.pd.isShowing());
            // The toast text starts with the exception's class name, FileNotFoundException.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
            assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.spinner6));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            ServerTestSupport.stop(server);
        }
    }

    /** Downloads the catalogue's zip and returns the import dialog. */
    static Dialog download(DownloadAssetsActivity a, String server) throws Exception {
        // Confirms the download dialog that offer opened, then waits for the import dialog,
        // identified by its spinner6.
        offer(a, server);
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.spinner6) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The browser's part: fetch the catalogue page the WebView was given, follow its zip link, start the download (its confirm dialog opens). */
    static void offer(DownloadAssetsActivity a, String server) throws Exception {
        android.webkit.WebView wv = a.findViewById(R.id.webview);
        String page = shadowOf(wv).getLastLoadedUrl();
        // The WebView must have been loaded with the catalogue path under the server's base URL.
        assertEquals(server + "/rabico/basicdata", page);
        String html = new String(new java.net.URL(page).openStream().readAllBytes());
        // The first href ending in .zip is taken; the page must contain one.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]+\\.zip)\"").matcher(html);
        assertTrue(m.find());
        // The link is resolved against the page URL, so relative links work.
        String url = new java.net.URL(new java.net.URL(page), m.group(1)).toString();
        // The WebView client must not take over the link, so the page stays in the WebView.
        assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url));   // stays in the catalogue
        java.net.URLConnection c = new java.net.URL(url).openConnection();
        // getHeaderField makes the request, and its filename and type headers are passed to the
        // download listener as a browser would pass them, with an empty user agent.
        shadowOf(wv).getDownloadListener().onDownloadStart(url, "", c.getHeaderField("Content-Disposition"), c.getContentType(), c.getContentLengthLong());
        idle();
    }
}
