/*
 * Robolectric tests for the project screens, run against the unpacked new-project template in the
 * external-storage folder "Game". setUp points the currentProject preference at that folder and
 * marks the scene tutorial as done. start then builds a screen and drains its looper work. Helpers
 * read and parse project files, search view trees, and press buttons on the latest dialog, so each
 * test can act on the screen and then check both the views and the files it writes.
 */
package syvelio.Rabico;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.leinardi.android.speeddial.FabWithLabelView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.zeroturnaround.zip.ZipUtil;

/** The project screens, opened as the home screen does: currentProject set, ProjectmainActivity started. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProjectScreensTest {
	Application app;
	/**
	 * Absolute path of the project folder; read and json resolve file names against it.
	 */
	String p;

	@Before
	public void setUp() throws Exception {
		AppLauncher.installProviders();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		p = Environment.getExternalStorageDirectory() + "/CM7Dev/Rabico/Projects/Game";
		ZipUtil.unpack(new File("src/main/assets/files/template.zip"), new File(p));
		// The stored name matches the folder name, which is how the screens find the project.
		app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).edit().putString("currentProject", "Game").commit();
		app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("Tutorial_ManageSce", "Done").commit();
	}

	<T extends Activity> T start(Class<T> c) {
		T a = Robolectric.buildActivity(c).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	String next() {
		// Fails with a NullPointerException when no activity was started.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName().replace("syvelio.Rabico.", "");
	}

	String read(String f) {
		return FileUtil.readFile(app, p + "/" + f);
	}

	HashMap<String, Object> json(String f) {
		// Untyped Gson parsing turns JSON numbers into Double, so the assertions compare only
		// values stored as strings.
		return new Gson().fromJson(read(f), HashMap.class);
	}

	AlertDialog alert() {
		// Throws ClassCastException if the latest dialog is not an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	<T extends View> T find(View v, Class<T> c, String text) {
		// Depth-first search returning the first match in child order. A null text matches any
		// view of the class; a non-null text requires c to be a TextView type.
		if (c.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return c.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c, text);
			if (t != null) return t;
		}
		return null;
	}

	View dialogView() {
		// Drained first so a dialog shown by posted work exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	void button(int which) {
		alert().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	int bg(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	String badge(ProjectmainActivity a) throws Exception {
		TextView t = a.findViewById(R.id.error_text);
		// Polls up to 200 times, 20 ms apart, while the badge still shows its "Please"
		// placeholder, then returns whatever it shows.
		for (int i = 0; i < 200 && t.getText().toString().startsWith("Please"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return t.getText().toString();
	}

	@Test
	public void projectMainOpensManagersMenuPlayAndExport() throws Exception {
		ProjectmainActivity a = start(ProjectmainActivity.class);
		// The untouched template has no broken files.
		assertEquals("0", badge(a));
		String[] want = {"ManageResourceV2", "CharacterList", "SceneList", "ScriptManager", "Gamesetting", "AppSetting", "Projectinfo", "PlayV2", "Exportapkconfirm"};
		int[] ids = {R.id.manageres_bg, R.id.managechr_bg, R.id.managescene_bg, R.id.managescript_bg};
		Toolbar bar = a.findViewById(R.id._toolbar);
		ViewGroup dial = a.findViewById(R.id.speedDial);
		for (int i = 0; i < want.length; i++) {
			// Indices 0-3 press the four cards, 4-6 the toolbar items with ids 1-3, and 7-8 the
			// speed-dial actions with ids 1-2; each must start the matching activity in want.
			if (i < 4) a.findViewById(ids[i]).performClick();
			else if (i < 7) bar.getMenu().performIdentifierAction(i - 3, 0);
			else for (int c = 0; c < dial.getChildCount(); c++)
				if (dial.getChildAt(c) instanceof FabWithLabelView && ((FabWithLabelView) dial.getChildAt(c)).getSpeedDialActionItem().getId() == i - 6)
					((FabWithLabelView) dial.getChildAt(c)).getFab().performClick();
			assertEquals(want[i] + "Activity", next());
		}
		SharedPreferences g = app.getSharedPreferences("currentGame", Context.MODE_PRIVATE);
		// Playing stored the project path and debug mode for the player.
		assertEquals(p, g.getString("currentGame", ""));
		assertEquals("debug", g.getString("mode", ""));
	}

	@Test
	public void healthBadgeCountsBrokenFilesAndToleratesNoScripts() throws Exception {
		// Three broken files: invalid JSON in a nested script folder, a character info that is an
		// array, and a scene with info.rbsi but no header file; ok.rbsc passes.
		FileUtil.writeFile(app, p + "/Scripts/a/bad.rbsc", "{oops");
		FileUtil.writeFile(app, p + "/Scripts/ok.rbsc", "[{\"action\":\"x\"}]");
		FileUtil.writeFile(app, p + "/Characters/c1/info.rbch", "[1]");
		FileUtil.writeFile(app, p + "/Scenes/NoHeader/info.rbsi", "[]");
		ProjectmainActivity a = start(ProjectmainActivity.class);
		assertEquals("3", badge(a));
		a.findViewById(R.id.error_linear).performClick();
		String msg = shadowOf(alert()).getMessage().toString();
		assertTrue(msg, msg.startsWith("[ERROR]") && msg.contains("bad.rbsc cannot") && msg.contains("c1 cannot")
				&& msg.contains("NoHeader header cannot") && msg.contains("[PASS] " + p + "/Scripts/ok.rbsc"));
		FileUtil.deleteFile(p + "/Scripts");
		// Without a Scripts folder the other two errors are still counted.
		assertEquals("2", badge(start(ProjectmainActivity.class)));
	}

	@Test
	public void projectInfoCountsSizeAndItems() throws Exception {
		// Total size of every regular file in the project, which the screen shows next to its
		// rounded MB value.
		long bytes = java.nio.file.Files.walk(new File(p).toPath()).mapToLong(f -> f.toFile().isFile() ? f.toFile().length() : 0).sum();
		ProjectinfoActivity a = start(ProjectinfoActivity.class);
		assertEquals("1 MB (" + bytes + " bytes)", ((TextView) a.findViewById(R.id.textview7)).getText().toString());
		// The expected counts depend on the template's contents.
		assertEquals("22 Items (10 files, 12 folders)", ((TextView) a.findViewById(R.id.textview9)).getText().toString());
	}

	@Test
	public void gameSettingsLoadSaveDefaultsPreviewsAndAskOnBack() {
		HashMap<String, Object> g = json("gameinfo.rb");
		// Removing two keys makes the screen fall back to its defaults, which are written back on
		// save.
		g.remove("selectionButtonSize");
		g.remove("selectionButtonOnTouchDown");
		FileUtil.writeFile(app, p + "/gameinfo.rb", new Gson().toJson(g));
		GamesettingActivity a = start(GamesettingActivity.class);
		assertEquals("My Game", ((EditText) a.findViewById(R.id.edittext1)).getText().toString());
		assertEquals("none", ((EditText) a.findViewById(R.id.edittext3)).getText().toString());
		assertEquals("PauseMenu", ((Spinner) a.findViewById(R.id.spinner2)).getSelectedItem());
		assertEquals("buttondown.png", ((Spinner) a.findViewById(R.id.spinner4)).getSelectedItem());
		assertEquals("buttonup.png", ((Spinner) a.findViewById(R.id.spinner5)).getSelectedItem());
		a.findViewById(R.id.button11).performClick();
		TextView b = find(dialogView(), TextView.class, "SELECTION BUTTON TEST");
		// The default selection button size 960;75 shows up in the preview.
		assertEquals(960, b.getLayoutParams().width);
		assertEquals(75, b.getLayoutParams().height);
		ShadowDialog.getLatestDialog().dismiss();
		a.findViewById(R.id.button10).performClick();
		assertEquals(760f, find(dialogView(), TextView.class, "DIALOG TITLE").getTranslationY(), 0);
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) a.findViewById(R.id.edittext1)).setText("");
		((EditText) a.findViewById(R.id.edittext5)).setText("1;2");
		a.findViewById(R.id.button10).performClick();   // the preview draws the default kept for the red field
		assertEquals(0f, find(dialogView(), TextView.class, "DIALOG TITLE").getTranslationY(), 0);
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) a.findViewById(R.id.edittext9)).setText("720");
		a.onBackPressed();
		assertEquals("Save the changes?", shadowOf(alert()).getTitle().toString());
		// Confirming the prompt saves and closes the screen.
		button(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		g = json("gameinfo.rb");
		// The emptied title is saved as "none", and the invalid "1;2" placement as its default.
		assertEquals("none", g.get("gameTitle"));
		assertEquals("0;0;0;0;false;0;#000000", g.get("dialogNamePlacement"));
		assertEquals("960;75;40;#000000", g.get("selectionButtonSize"));
		assertEquals("buttondown.png", g.get("selectionButtonOnTouchDown"));
		assertEquals("720", json("displayres.rb").get("h"));
	}

	@Test
	public void appSettingsCreateEditColourAndIcon() throws Exception {
		AppSettingActivity a = start(AppSettingActivity.class);
		// Opening the screen creates exportsetting.rb with a default package name.
		assertEquals("company.yourgame", json("exportsetting.rb").get("packageName"));
		assertEquals("Export option file has been generated.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		EditText pkg = a.findViewById(R.id.edittext2);
		pkg.setText("com.Game");
		// "com.Game" is marked red, while "com.my_game" gets the normal grey.
		assertEquals(0xffEE9191, bg(pkg));
		pkg.setText("com.my_game");
		assertEquals(0xffe0e0e0, bg(pkg));
		a.findViewById(R.id.r_edit).performClick();
		View d = dialogView();
		((SeekBar) d.findViewById(R.id.seekbar1)).setProgress(0x12);
		((SeekBar) d.findViewById(R.id.seekbar2)).setProgress(0x34);
		((SeekBar) d.findViewById(R.id.seekbar3)).setProgress(0x56);
		d.findViewById(R.id.button1).performClick();
		File pic = new File(Environment.getExternalStorageDirectory(), "pic.png");
		try (FileOutputStream o = new FileOutputStream(pic)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		a.findViewById(R.id.imageview1).performClick();
		// Feeds the picked image back as the result of the chooser that the icon click started.
		shadowOf(a).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		// The 800x600 image is saved as an icon 512 px wide.
		assertEquals(512, BitmapFactory.decodeFile(p + "/icon.png").getWidth());
		a.findViewById(R.id._fab).performClick();
		assertEquals("com.my_game", json("exportsetting.rb").get("packageName"));
		assertEquals("#123456", json("colorinfo.rb").get("colorProject"));
	}

	int row(ListView l, String name) {
		// Matching "/" plus the name avoids hitting names that merely end the same way; -1 means
		// no row matches.
		for (int i = 0; i < l.getCount(); i++) if (((HashMap<?, ?>) l.getItemAtPosition(i)).get("file").toString().endsWith("/" + name)) return i;
		return -1;
	}

	void longPress(ListView l, String name, int button) {
		int i = row(l, name);
		// Calls the listener directly with a null view, then presses a button in the options
		// dialog: button1 copies, button2 deletes and button3 renames.
		l.getOnItemLongClickListener().onItemLongClick(l, null, i, i);
		dialogView().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sceneListCreateChecksNamesAndManagesScenes() throws Exception {
		// A stored log makes the screen show its log bar.
		app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("log", "boom").commit();
		SceneListActivity a = start(SceneListActivity.class);
		ListView l = a.findViewById(R.id.listview1);
		// The template has two scenes.
		assertEquals(2, l.getCount());
		// Empty, duplicate and colon-containing names are rejected; only Level1 is created, giving
		// three scene folders.
		for (String name : new String[]{"", "MainMenu", "a:b", "Level1"}) {
			a.findViewById(R.id._fab).performClick();
			find(dialogView(), EditText.class, null).setText(name);
			button(AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals(3, new File(p + "/Scenes").list().length);
		assertEquals("Created.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("Choose Scene", a.getSupportActionBar().getSubtitle().toString());
		assertEquals("sceneInfo", json("Scenes/Level1/header.rbsh").get("dataType"));
		assertTrue(read("Scenes/Level1/info.rbsi").startsWith("[{"));
		l.performItemClick(null, row(l, "Level1"), 0);
		assertEquals("SceneDesignV2Activity", next());
		// Opening a scene stores its name under the currentScene key.
		assertEquals("Level1", app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).getString("currentProject:currentScene", ""));
		longPress(l, "Level1", R.id.button1);
		// The copy completes asynchronously, so this polls until a fourth row appears.
		for (int i = 0; i < 100 && l.getCount() < 4; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
		assertTrue(new File(p + "/Scenes/Level1 - Copy/header.rbsh").exists());
		longPress(l, "Level1 - Copy", R.id.button3);
		find(dialogView(), EditText.class, null).setText("Level2");
		button(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(p + "/Scenes/Level2/info.rbsi").exists());
		longPress(l, "Level2", R.id.button2);
		button(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(p + "/Scenes/Level2").exists());
		assertEquals(3, l.getCount());
		View bar = a.findViewById(R.id.linearshowlog);
		assertEquals(View.VISIBLE, bar.getVisibility());
		a.findViewById(R.id.textview6).performClick();
		// The negative button clears the log to an empty string and hides the bar.
		button(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("", app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("log", "x"));
	}

	@Test
	public void sceneListTutorialRunsOnce() {
		// Without the flag the tutorial overlay appears and the flag is stored as Done.
		app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().remove("Tutorial_ManageSce").commit();
		SceneListActivity a = start(SceneListActivity.class);
		assertEquals("Done", app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Tutorial_ManageSce", ""));
		assertNotNull(find(a.getWindow().getDecorView(), com.getkeepsafe.taptargetview.TapTargetView.class, null));
	}
}
