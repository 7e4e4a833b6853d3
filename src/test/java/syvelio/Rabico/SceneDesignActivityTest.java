/*
 * Drives the scene editor under Robolectric. Each test writes a scene file and a small red PNG
 * into the Demo project on external storage, then opens the editor. It acts through the editor's
 * views and dialogs and checks the preview, the activities started and the saved file. Screens the
 * editor starts are never run. Their answer is simulated by writing the Setting keys the editor
 * listens for, and run() lets the editor's timer pick those keys up on the main looper.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SceneDesignActivity (started by explicit intent) on the project scene Demo/Main. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SceneDesignActivityTest {
	private Application app;
	private String project;
	private SharedPreferences setting;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Storage permissions are granted on the shadow application so the editor's file access
		// passes its permission checks.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		project = FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/Demo";
		// commit() writes synchronously, so Demo/Main is already the current project and scene
		// when the activity is created.
		app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).edit().putString("currentProject", "Demo").putString("currentProject:currentScene", "Main").commit();
		setting = app.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		setting.edit().putString("Tutorial_ManageSce_Editor", "Done").commit();
	}

	/**
	 * Builds one widget entry with a full property set, all as strings: 200x80 at the origin, a
	 * blue background, black text "Hi". keyValues are name/value pairs applied over those
	 * defaults, so widget("Text:t", "textBold", "true") changes only textBold. An odd count throws
	 * ArrayIndexOutOfBoundsException. dataType is put last, so it cannot be overridden by a pair.
	 */
	private static HashMap<String, Object> widget(String dataType, String... keyValues) {
		HashMap<String, Object> m = new HashMap<>();
		String[] base = {"width", "200", "height", "80", "positionX", "0", "positionY", "0", "positionZ", "0", "scaleX", "1", "scaleY", "1",
				"padding", "{\"l\":\"0\",\"r\":\"0\",\"t\":\"0\",\"b\":\"0\"}", "rotate", "0", "alpha", "1", "bgImage", "none",
				"bgColor", "{\"a\":\"255\",\"r\":\"0\",\"g\":\"0\",\"b\":\"255\"}", "text", "Hi", "textSize", "20", "textBold", "false", "textItalic", "false",
				"textColor", "{\"a\":\"255\",\"r\":\"0\",\"g\":\"0\",\"b\":\"0\"}", "image", "none", "onClick", "none", "onTouchDown", "none", "onTouchUp", "none"};
		for (int i = 0; i < base.length; i += 2) m.put(base[i], base[i + 1]);
		for (int i = 0; i < keyValues.length; i += 2) m.put(keyValues[i], keyValues[i + 1]);
		m.put("dataType", dataType);
		return m;
	}

	/**
	 * A scene header with the pause menu off and the background and both hooks set to "none".
	 */
	private static HashMap<String, Object> sceneInfo() {
		HashMap<String, Object> m = new HashMap<>();
		m.put("dataType", "sceneInfo");
		m.put("pauseMenuShowable", "false");
		m.put("bg", "none");
		m.put("onStart", "none");
		m.put("onBackPress", "none");
		return m;
	}

	/**
	 * Entries are stored as one JSON array in the order given, which lets a test put sceneInfo
	 * somewhere other than first.
	 */
	private void writeScene(HashMap<?, ?>... entries) throws Exception {
		FileUtil.writeFile(app, project + "/Scenes/Main/info.rbsi", new Gson().toJson(Arrays.asList(entries)));
		// Every scene also gets a 4x4 opaque red pic.png, the image resource the tests pick or
		// store as bgImage.
		Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		red.eraseColor(0xFFFF0000);
		FileUtil.makeDir(project + "/Resources/Images");
		try (FileOutputStream out = new FileOutputStream(project + "/Resources/Images/pic.png")) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Runs the main looper and real time (the screen's java.util.Timer posts to the UI thread). */
	private static void run(long millis) throws InterruptedException {
		// Each pass sleeps 20 ms of wall time and advances the looper 20 ms, so a 300 ms run gives
		// the Timer thread about 15 chances to post its work.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static SceneDesignActivity open() throws InterruptedException {
		// setup() runs create, start and resume; the 300 ms that follow let the editor finish
		// loading the scene.
		SceneDesignActivity a = Robolectric.buildActivity(SceneDesignActivity.class).setup().get();
		run(300);
		return a;
	}

	private static View preview(SceneDesignActivity a, String tag) {
		// Preview widgets are found by a tag equal to their dataType string, looked up only inside
		// linearprevrender.
		return a.findViewById(R.id.linearprevrender).findViewWithTag(tag);
	}

	/**
	 * Switches to the widgets tab first so the list is shown. If the row at position is not laid
	 * out, findViewHolderForAdapterPosition returns null and the click throws.
	 */
	private static void clickRow(SceneDesignActivity a, int position) throws InterruptedException {
		a.findViewById(R.id.widgetsTab).performClick();
		run(100);
		RecyclerView list = a.findViewById(R.id.widget_list);
		list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn).performClick();
		run(50);
	}

	/**
	 * Depth-first search that returns the first EditText under v, or null when there is none.
	 */
	private static EditText editText(View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = editText(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}

	private static String startedClass() {
		// getNextStartedActivity consumes the intent, so each call sees the next activity started,
		// or null when none is left.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void editsAProjectSceneSavesAndReloads() throws Exception {
		writeScene(sceneInfo(), widget("Text:title"));
		SceneDesignActivity a = open();
		assertEquals("Hi", ((TextView) preview(a, "Text:title")).getText().toString());
		assertEquals("none", ((TextView) a.findViewById(R.id.sceneBg_value)).getText().toString());

		// add a Text widget through ChoosewidgetActivity (its answer simulated)
		clickRow(a, 0);
		assertEquals(ChoosewidgetActivity.class.getName(), startedClass());
		// The chooser's answer: a type, a name and ListeningRecieve set to "true", which the
		// editor picks up during the run that follows.
		setting.edit().putString("RecievedResource:Type", "Text").putString("RecievedResource:Name", "title2").putString("ListeningRecieve", "true").commit();
		run(200);
		assertNotNull(preview(a, "Text:title2"));

		// edit its text in the property panel
		clickRow(a, 3);
		// The property panel is kept so later steps can click its fields again after their inner
		// dialogs close.
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		panel.findViewById(R.id.text_value).performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		editText(edit.getWindow().getDecorView()).setText("Hello");
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(50);
		assertEquals("Hello", ((TextView) preview(a, "Text:title2")).getText().toString());

		// pick its background image through the resource picker
		panel.findViewById(R.id.bgimage_value).performClick();
		// Confirming the dialog opened by the background image field must start
		// ManageResourceV2Activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(50);
		assertEquals(ManageResourceV2Activity.class.getName(), startedClass());
		setting.edit().putString("RecievedResource", "pic.png").putString("ListeningRecieve", "true").commit();
		run(200);
		assertTrue(preview(a, "Text:title2").getBackground() instanceof BitmapDrawable);

		// save, then a new editor loads what was saved
		a.findViewById(R.id._fab).performClick();
		a.finish();
		SceneDesignActivity b = open();
		assertEquals("Hello", ((TextView) preview(b, "Text:title2")).getText().toString());
		assertTrue(preview(b, "Text:title2").getBackground() instanceof BitmapDrawable);
		assertEquals("Hi", ((TextView) preview(b, "Text:title")).getText().toString());
	}

	/** A scene setting changed in the settings' own dialogs, then Back: the editor asks, and Save keeps it. */
	@Test
	public void backAfterASceneSettingAsksToSave() throws Exception {
		writeScene(sceneInfo(), widget("Text:title"));
		// An empty script, so the onStart chooser lists a row for intro.rbsc.
		FileUtil.writeFile(app, project + "/Scripts/intro.rbsc", "[]");
		// onStart: the script's row
		SceneDesignActivity a = open();
		a.findViewById(R.id.sceneStart_value).performClick();
		RadioGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.rdg);
		rows.getChildAt(2).performClick();
		assertBackAsksThenSave(a, "onStart", "intro.rbsc");
		// onBackPress: typed by hand
		a = open();
		a.findViewById(R.id.sceneBack_value).performClick();
		((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rdg)).getChildAt(0).performClick();
		AlertDialog typed = ShadowAlertDialog.getLatestAlertDialog();
		editText(typed.getWindow().getDecorView()).setText("outro.rbsc");
		typed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertBackAsksThenSave(a, "onBackPress", "outro.rbsc");
		// background: a typed value
		a = open();
		a.findViewById(R.id.sceneBg_value).performClick();
		// The negative button of the first background dialog leads to a text dialog, which only
		// appears after the looper runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		run(50);
		typed = ShadowAlertDialog.getLatestAlertDialog();
		editText(typed.getWindow().getDecorView()).setText("pic.png");
		typed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertBackAsksThenSave(a, "bg", "pic.png");
	}

	/**
	 * Back must not finish while a change is unsaved; it shows a dialog whose positive button
	 * saves and finishes. Gson writes pairs without spaces, so key "bg" and value "pic.png" are
	 * searched as "bg":"pic.png".
	 */
	private void assertBackAsksThenSave(SceneDesignActivity a, String key, String value) throws Exception {
		run(50);
		a.onBackPressed();
		assertTrue(!a.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(50);
		assertTrue(a.isFinishing());
		String saved = FileUtil.readFile(app, project + "/Scenes/Main/info.rbsi");
		assertTrue(saved, saved.contains("\"" + key + "\":\"" + value + "\""));
	}

	/** A scene whose sceneInfo is not first; padding order, bold+italic, a GIF's background image. */
	@Test
	public void rendersWidgetsAsStored() throws Exception {
		// Padding is stored with l=1, r=2, t=3, b=4. The check reads left, top, right, bottom and
		// expects 1, 3, 2, 4, which holds only if each side is taken by its key rather than by
		// position.
		writeScene(widget("Text:t", "textBold", "true", "textItalic", "true", "padding", "{\"l\":\"1\",\"r\":\"2\",\"t\":\"3\",\"b\":\"4\"}"),
				widget("GIF:g", "bgImage", "pic.png"), sceneInfo());
		SceneDesignActivity a = open();
		TextView t = (TextView) preview(a, "Text:t");
		assertEquals(Arrays.asList(1, 3, 2, 4), Arrays.asList(t.getPaddingLeft(), t.getPaddingTop(), t.getPaddingRight(), t.getPaddingBottom()));
		assertEquals(Typeface.BOLD_ITALIC, t.getTypeface().getStyle());
		assertTrue(preview(a, "GIF:g").getBackground() instanceof BitmapDrawable);
	}
}
