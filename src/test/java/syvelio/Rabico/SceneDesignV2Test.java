/*
 * Exercises the V2 scene editor under Robolectric. Setup builds a Game project with a 1920x1080
 * display, a Menu scene of two normal widgets and one priority widget, and two 8x8 images. The
 * tests read and drive the activity's own fields directly. Waiting is done by polling: await idles
 * the main looper and sleeps in real time until a condition holds, because the editor's holds and
 * loads finish on their own schedule. The activity is kept in the field a, which helper methods
 * share.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The V2 scene editor, started as SceneListActivity starts it, on a project made like the template. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SceneDesignV2Test {
	/**
	 * A colour object escaped so it can sit as a string value inside the JSON below, as the editor
	 * stores nested objects.
	 */
	static final String COLOR = "{\\\"a\\\":\\\"255\\\",\\\"r\\\":\\\"10\\\",\\\"g\\\":\\\"20\\\",\\\"b\\\":\\\"30\\\"}";
	/**
	 * Properties shared by every widget written here: 400x100 at (30, 40), unscaled and unrotated,
	 * with no handlers.
	 */
	static final String COMMON = "\"width\":\"400\",\"height\":\"100\",\"positionX\":\"30\",\"positionY\":\"40\",\"positionZ\":\"0\",\"scaleX\":\"1\",\"scaleY\":\"1\",\"rotate\":\"0\",\"alpha\":\"1\","
			+ "\"padding\":\"{\\\"l\\\":\\\"0\\\",\\\"t\\\":\\\"0\\\",\\\"r\\\":\\\"0\\\",\\\"b\\\":\\\"0\\\"}\",\"bgImage\":\"none\",\"bgColor\":\"" + COLOR + "\",\"onClick\":\"none\",\"onTouchDown\":\"none\",\"onTouchUp\":\"none\"";
	/**
	 * Text widgets add 40-size centred text "Hello" in the same colour.
	 */
	static final String TEXT = COMMON + ",\"text\":\"Hello\",\"textSize\":\"40\",\"textColor\":\"" + COLOR + "\",\"textBold\":\"false\",\"textItalic\":\"false\",\"alignCenter\":\"true\"";
	File project;
	SceneDesignV2Activity a;

	@Before
	public void setUp() throws Exception {
		AppLauncher.installProviders();
		Context app = RuntimeEnvironment.getApplication();
		project = new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/Game");
		write("gameinfo.rb", "{\"gameTitle\":\"My Game\",\"gameStartupScene\":\"Menu\",\"preloadMode\":\"Adaptive\"}");
		write("displayres.rb", "{\"w\":\"1920\",\"h\":\"1080\"}");
		// keys in another order than Gson writes them: an unchanged scene must not count as changed
		write("Scenes/Menu/info.rbsi", "[{\"onStart\":\"Script:start.rbsc\",\"dataType\":\"sceneInfo\",\"pauseMenuShowable\":\"true\",\"bg\":\"bg.png\",\"onBackPress\":\"none\"},"
				+ "{\"dataType\":\"Text:title\"," + TEXT + "},{\"dataType\":\"Image:logo\"," + COMMON + ",\"image\":\"bg.png\",\"imageType\":\"FIT_XY\"},"
				+ "{\"dataType\":\"Text:top\",\"priority\":\"true\"," + TEXT + "}]");
		File images = new File(project, "Resources/Images");
		images.mkdirs();
		for (String name : new String[]{"bg.png", "sky.png"})
			try (FileOutputStream out = new FileOutputStream(new File(images, name))) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		// The editor opens the project and scene named in these preferences, here Game and Menu.
		app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).edit().putString("currentProject", "Game").putString("currentProject:currentScene", "Menu").commit();
	}

	/**
	 * Writes a UTF-8 file under the project and creates its folders first.
	 */
	void write(String path, String text) throws Exception {
		File f = new File(project, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	SceneDesignV2Activity open() {
		ActivityController<SceneDesignV2Activity> c = Robolectric.buildActivity(SceneDesignV2Activity.class).setup();
		a = c.get();
		// A non-null widgetList is taken as the sign that the editor has finished loading the
		// scene.
		await(() -> a.widgetList != null);
		return a;
	}

	/**
	 * Makes up to 300 tries 10 ms apart, roughly 3 s of wall time, then idles once more and
	 * asserts. A condition that never holds fails the test instead of hanging it.
	 */
	static void await(BooleanSupplier done) {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	static void touch(View v, int action, float x, float y) {
		// Down time and event time are both 0 and metaState is 0; only the action and position
		// vary.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A 600 ms hold on v, then a move and the release. */
	static void hold(View v, BooleanSupplier built) {
		// The press stays down until built holds, so the hold lasts as long as the editor needs to
		// react, not a fixed 600 ms.
		touch(v, MotionEvent.ACTION_DOWN, 100, 100);
		await(built);
		touch(v, MotionEvent.ACTION_MOVE, 150, 300);
		touch(v, MotionEvent.ACTION_UP, 150, 300);
	}

	HashMap<String, Object> tag(View v) {
		// Each preview widget carries its property map as its tag; the cast is unchecked.
		return (HashMap<String, Object>) v.getTag();
	}

	int count() {
		// Widgets live in two layouts, the normal preview and the priority layer, so both are
		// counted.
		return a.linearprevrender.getChildCount() + a.linearpriority.getChildCount();
	}

	void confirm(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A null text confirms without typing; otherwise the text goes into the dialog's first
		// EditText.
		if (text != null) editText(d.getWindow().getDecorView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static EditText editText(View v) {
		if (v instanceof EditText) return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = editText(((ViewGroup) v).getChildAt(i));
			if (e != null) return e;
		}
		return null;
	}

	@Test
	public void opensSceneWithItsBackgroundSettingsAndWidgets() {
		open();
		// Title and logo go to the normal layout, and top, marked priority, goes to the priority
		// layer; the list shows all three.
		assertEquals(2, a.linearprevrender.getChildCount());
		assertEquals(1, a.linearpriority.getChildCount());
		View title = a.linearprevrender.getChildAt(0);
		assertEquals(400, title.getLayoutParams().width);
		assertEquals(30f, title.getTranslationX(), 0);
		assertEquals("Hello", ((TextView) title).getText().toString());
		assertNotNull(a.linearprevrender.getBackground());
		assertEquals("bg.png", a.scene_background_value.getText().toString());
		assertEquals("Script:start.rbsc", a.scene_start_value.getText().toString());
		assertTrue(a.scene_pause_value.isChecked());
		assertEquals(3, a.widget_list.getAdapter().getCount());
		// nothing changed: back leaves without asking
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void addsEachTypeDragsPastesDuplicatesAndDeletes() {
		open();
		View[] entries = {a.widget_dragdrop_text_linear, a.widget_dragdrop_image_linear, a.widget_dragdrop_video_linear,
				a.widget_dragdrop_gif_linear, a.widget_dragdrop_slider_linear, a.widget_dragdrop_switch_linear};
		String[] types = {"Text:", "Image:", "Video:", "GIF:", "Slider:", "Switch:"};
		for (int i = 0; i < entries.length; i++) {
			int n = a.linearprevrender.getChildCount();
			// n is fixed for each pass, so the wait ends once exactly one widget has been added.
			hold(entries[i], () -> a.linearprevrender.getChildCount() == n + 1);
			String type = tag(a.linearprevrender.getChildAt(n)).get("dataType").toString();
			// New widgets are named with their type prefix followed by 20 lowercase letters.
			assertTrue(type, type.matches(types[i] + "[a-z]{20}"));
		}
		// 3 stored widgets plus 6 added make 9 rows.
		assertEquals(9, a.widget_list.getAdapter().getCount());
		// drag the title: a 600 ms hold, then it follows the finger and stores its new place
		View title = a.linearprevrender.getChildAt(0);
		touch(title, MotionEvent.ACTION_DOWN, 100, 100);
		// The move is repeated inside the wait because dragging starts only after the hold;
		// positionX changes once the drag has begun.
		await(() -> { touch(title, MotionEvent.ACTION_MOVE, 300, 100); return !"30".equals(tag(title).get("positionX")); });
		touch(title, MotionEvent.ACTION_UP, 300, 100);
		// 200 px of finger on a preview scaled 720/1920 is 533 px of scene
		assertEquals("563", tag(title).get("positionX"));
		// a tap selects; copy, then paste and duplicate build copies under new names
		touch(title, MotionEvent.ACTION_DOWN, 0, 0);
		touch(title, MotionEvent.ACTION_UP, 0, 0);
		// Copies the tapped title. Paste and duplicate are triggered by holds, and the count
		// across both layouts goes from 9 to 10 and then 11.
		a.copy_fab.performClick();
		hold(a.paste_fab, () -> count() == 10);
		hold(a.widget_item_option_duplicate, () -> count() == 11);
		// The normal layout held 8 widgets (indices 0 to 7), so the pasted copy is index 8 and the
		// duplicate is index 9.
		assertTrue(tag(a.linearprevrender.getChildAt(8)).get("dataType").toString().startsWith("Text:"));
		assertEquals("Hello", ((TextView) a.linearprevrender.getChildAt(9)).getText().toString());
		// delete the priority-layer widget through its property dialog
		a.editWidget(a.linearpriority.getChildAt(0));
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_delete).performClick();
		confirm(null);
		assertEquals(0, a.linearpriority.getChildCount());
		assertEquals(10, a.widget_list.getAdapter().getCount());
	}

	/** The picker the editor started (ManageResourceV2Activity), where the user taps name in its list. */
	void pick(String mode, String name) {
		// Checks that the editor started the picker in the expected mode. It then runs the picker
		// on that same intent and taps the row whose text contains Images/name. The picker
		// finishing shows that it answered.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ManageResourceV2Activity.class.getName(), started.getComponent().getClassName());
		assertEquals(mode, started.getStringExtra("PickMode"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ManageResourceV2Activity picker = Robolectric.buildActivity(ManageResourceV2Activity.class, started).setup().get();
		ListView list = picker.findViewById(R.id.listview1);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i).toString().contains("Images/" + name)) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void editsPropertiesAndPicksResources() {
		open();
		// scene background through the picker
		a.scene_background_value.performClick();
		// Confirming the background dialog starts the picker; the new value reaches
		// currentSceneMap without waiting on the main thread, so it is polled.
		confirm(null);
		pick("Image", "sky.png");
		await(() -> "sky.png".equals(a.currentSceneMap.get("bg")));
		assertEquals("sky.png", a.scene_background_value.getText().toString());
		// a widget's width by value, its image through the picker, then a rename
		View logo = a.linearprevrender.getChildAt(1);
		a.editWidget(logo);
		Dialog editor = ShadowDialog.getLatestDialog();
		editor.findViewById(R.id.width_value).performClick();
		// The typed width is applied to the layout params at once.
		confirm("640");
		assertEquals(640, logo.getLayoutParams().width);
		editor.findViewById(R.id.image_value).performClick();
		confirm(null);
		pick("Image", "bg.png");
		await(() -> "bg.png".equals(((TextView) editor.findViewById(R.id.image_value)).getText().toString()));
		editor.findViewById(R.id.widgetinfo_value).performClick();
		confirm("badge");
		editor.findViewById(R.id.dialog_close).performClick();
		// After the rename the type prefix is kept and only the name is replaced; the map holds
		// the width and image as strings.
		assertEquals("Image:badge", tag(logo).get("dataType"));
		assertEquals("640", tag(logo).get("width"));
		assertEquals("bg.png", tag(logo).get("image"));
	}

	@Test
	public void savesAndReopensAndAsksBeforeLeavingUnsaved() throws Exception {
		open();
		// Setting the text directly is enough for back to count the scene as changed.
		a.scene_start_value.setText("Script:intro.rbsc");
		a.onBackPressed();
		confirm(null);
		assertTrue(a.isFinishing());
		// The scene header is saved to header.rbsh and read back with Gson.
		HashMap<String, Object> header = new Gson().fromJson(FileUtil.readFile(a, project + "/Scenes/Menu/header.rbsh"), HashMap.class);
		assertEquals("Script:intro.rbsc", header.get("onStart"));
		open();
		assertEquals("Script:intro.rbsc", a.scene_start_value.getText().toString());
		// Reopening shows the new onStart value and all three widgets, with top still in the
		// priority layer.
		assertEquals(3, count());
		assertEquals("Text:top", tag(a.linearpriority.getChildAt(0)).get("dataType"));
	}
}
