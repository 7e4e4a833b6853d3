/*
 * Tests the script manager, the script editor and the widget chooser under Robolectric. Setup
 * makes project P with a Scripts folder, a MainMenu scene holding Text:Title and a character
 * folder 1, which the editor's pickers list. Views are looked up by resource name. Scripts are
 * JSON arrays of blocks, each a map of target, action and destiny slots, and tests check them by
 * reading the saved file back. Screens started by another are built from the intent the first one
 * issued, and answers travel back through the Setting preferences.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Script manager, script editor and widget chooser, started as the project screen starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScriptsTest {
	Application app;
	String scripts;
	SharedPreferences setting;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String p = FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/P";
		scripts = p + "/Scripts";
		new File(scripts).mkdirs();
		FileUtil.writeFile(app, p + "/Scenes/MainMenu/info.rbsi", "[{\"dataType\":\"sceneInfo\"},{\"dataType\":\"Text:Title\"}]");
		FileUtil.writeFile(app, p + "/Characters/1/info.rbch", "{\"characterName\":\"Bunny\"}");
		app.getSharedPreferences("currentProject", Activity.MODE_PRIVATE).edit().putString("currentProject", "P").commit();
		setting = app.getSharedPreferences("Setting", Activity.MODE_PRIVATE);
	}

	/**
	 * Each call moves the main looper 300 ms forward, which runs delayed posts up to that length.
	 */
	static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); }

	/**
	 * Up to 100 tries, each a 20 ms sleep plus an idle, about 2 s of wall time; the closing assert
	 * fails the test if ok never held.
	 */
	static void waitFor(BooleanSupplier ok) throws Exception {
		for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) { Thread.sleep(20); idle(); }
		assertTrue(ok.getAsBoolean());
	}

	static <T extends View> T find(Activity a, String id) {
		// Resolves the id by its resource name at run time, then finds the view in the activity.
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	/** The first TextView under v showing exactly this text. */
	static TextView text(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return (TextView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = text(((ViewGroup) v).getChildAt(i), s);
			if (t != null) return t;
		}
		return null;
	}

	/**
	 * Depth-first search returning the first EditText under v, or null.
	 */
	static EditText edit(View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			EditText t = edit(((ViewGroup) v).getChildAt(i));
			if (t != null) return t;
		}
		return null;
	}

	static View dialogView() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

	/**
	 * The choice dialogs list their options as children of the RadioGroup rdg; index picks one.
	 */
	static void pickRadio(int index) {
		RadioGroup rdg = ShadowDialog.getLatestDialog().findViewById(R.id.rdg);
		rdg.getChildAt(index).performClick();
		idle();
	}

	/**
	 * The row view is made by the adapter, and pos serves as both position and id.
	 */
	static void click(ListView l, int pos) { l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos); idle(); }

	ArrayList<HashMap<String, Object>> read(String path) {
		// Every value written in these tests is a string, so the maps read back hold strings.
		return new Gson().fromJson(FileUtil.readFile(app, path), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
	}

	ScriptManagerActivity manager() {
		ScriptManagerActivity m = Robolectric.buildActivity(ScriptManagerActivity.class).setup().get();
		idle();
		return m;
	}

	/** Opens name from the manager's list, then the editor the manager starts. */
	ScriptEditorActivity open(String name, String json) {
		// Writes the script first so the manager lists it. The row is matched by a path ending in
		// /name, and the editor is built from the intent the manager started.
		FileUtil.writeFile(app, scripts + "/" + name, json);
		ScriptManagerActivity m = manager();
		ListView l = find(m, "listview1");
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (((HashMap<?, ?>) l.getAdapter().getItem(i)).get("path").toString().endsWith("/" + name)) click(l, i);
		Intent in = shadowOf(m).getNextStartedActivity();
		assertEquals(ScriptEditorActivity.class.getName(), in.getComponent().getClassName());
		ScriptEditorActivity e = Robolectric.buildActivity(ScriptEditorActivity.class, in).setup().get();
		idle();
		return e;
	}

	/**
	 * Child 0 of listviewscript is not a block, so block i is child i+1; a script of n blocks
	 * shows n+1 children.
	 */
	static LinearLayout block(Activity e, int i) { return (LinearLayout) ((ViewGroup) find(e, "listviewscript")).getChildAt(i + 1); }

	/** The value pills of a block: its clickable texts. */
	static List<TextView> pills(LinearLayout b) {
		List<TextView> r = new ArrayList<>();
		for (int i = 0; i < b.getChildCount(); i++)
			if (b.getChildAt(i) instanceof TextView && b.getChildAt(i).hasOnClickListeners()) r.add((TextView) b.getChildAt(i));
		return r;
	}

	static void touch(View v, int action, float y) {
		// Uses the current uptime so the hold timing sees real times, then idles 300 ms after each
		// event.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, y, 0));
		idle();
	}

	@Test
	public void managerListsCreatesRenamesCopiesMovesDeletes() throws Exception {
		// A destination folder, a script in sub and a file that is no script.
		new File(scripts + "/dest").mkdirs();
		FileUtil.writeFile(app, scripts + "/sub/ab.rbsc", "[]");
		FileUtil.writeFile(app, scripts + "/notes.txt", "x");
		ScriptManagerActivity m = manager();
		ListView l = find(m, "listview1");
		assertEquals(4, l.getAdapter().getCount()); // go back, dest, notes.txt, sub
		// The path label shows the folder with each slash written as " / ".
		assertEquals(scripts.replace("/", " / "), ((TextView) find(m, "textview1")).getText().toString());
		click(l, 3);
		// Row 3 is sub; inside it only the go back row and ab.rbsc are listed.
		assertEquals(2, l.getAdapter().getCount());

		// New script: blank names are refused, "b" is free although "ab.rbsc" exists.
		find(m, "_fab").performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText et = edit(dialogView());
		et.setText(" ");
		// A blank name disables the positive button.
		assertFalse(d.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		et.setText("b");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// A new script starts as an empty block array.
		assertEquals("[]", FileUtil.readFile(app, scripts + "/sub/b.rbsc"));
		// A second dialog confirmed with nothing typed writes nothing.
		find(m, "_fab").performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Nothing typed gives no file named only ".rbsc".
		assertFalse(new File(scripts + "/sub/.rbsc").exists());

		// Go back row; a typed folder path ending in '/' gets its parent as go back row.
		click(l, 0);
		// Row 0 goes back up to Scripts, which again lists 4 rows.
		assertEquals(4, l.getAdapter().getCount());
		EditText path = find(m, "edittext1");
		path.setText(scripts + "/sub/");
		path.onEditorAction(EditorInfo.IME_ACTION_GO);
		idle();
		// Because the typed path ends in '/', the go back row points at Scripts, the parent of
		// sub.
		assertEquals(scripts, ((HashMap<?, ?>) l.getAdapter().getItem(0)).get("path"));

		// Rename sub/b.rbsc to c.rbsc, copy it into Scripts, move the folder sub into dest.
		menu(l, 2, "button3");
		AlertDialog r = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) text(dialogView(), "b.rbsc")).setText("c.rbsc");
		r.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new File(scripts + "/sub/c.rbsc").exists());
		FileUtil.writeFile(app, scripts + "/sub/d.rbsc", "[{}]");   // a rename onto a listed name keeps that script
		// Submitting the path again reloads the list, so d.rbsc appears.
		path.onEditorAction(EditorInfo.IME_ACTION_GO);
		idle();
		menu(l, 2, "button3");
		((EditText) text(dialogView(), "c.rbsc")).setText("d.rbsc");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Renaming c.rbsc to d.rbsc leaves the existing d.rbsc content "[{}]" untouched.
		assertEquals("[{}]", FileUtil.readFile(app, scripts + "/sub/d.rbsc"));
		new File(scripts + "/sub/d.rbsc").delete();
		// Row 2 is now c.rbsc; button4 marks it to copy, and it is pasted in Scripts.
		menu(l, 2, "button4");
		click(l, 0);
		find(m, "imageviewpastehere").performClick();
		waitFor(() -> l.getAdapter().getCount() == 5); // go back, c.rbsc, dest, notes.txt, sub
		assertTrue(new File(scripts + "/sub/c.rbsc").exists());
		// Row 4 in Scripts is sub; button5 marks it to move.
		menu(l, 4, "button5");
		click(l, 4);   // a folder pasted into itself is not moved, so it keeps its scripts
		find(m, "imageviewpastehere").performClick();
		// Pasting into sub itself shows an error toast and leaves ab.rbsc where it was.
		waitFor(() -> "Error moving file.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(scripts + "/sub/ab.rbsc").exists());
		click(l, 0);
		// Row 2 in Scripts is dest; pasting there moves sub with its scripts and removes the old
		// folder.
		click(l, 2);
		find(m, "imageviewpastehere").performClick();
		waitFor(() -> new File(scripts + "/dest/sub/ab.rbsc").exists() && !new File(scripts + "/sub").exists());

		// Delete, and a file that is no script does not open; the go back row (the project folder) has no menu.
		click(l, 0);
		Dialog last = ShadowDialog.getLatestDialog();
		l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
		// The same dialog stays latest, so no menu opened for the go back row.
		assertSame(last, ShadowDialog.getLatestDialog());
		// Rows are go back, c.rbsc, dest and notes.txt; button2 on row 1 asks before deleting
		// c.rbsc.
		menu(l, 1, "button2");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(scripts + "/c.rbsc").exists());
		// After the delete, row 2 is notes.txt, and tapping it starts no activity.
		click(l, 2);
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	static void menu(ListView l, int pos, String button) {
		// Calls the long-click listener directly, then resolves the button id by name through the
		// dialog's context.
		l.getOnItemLongClickListener().onItemLongClick(l, null, pos, pos);
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(d.getContext().getResources().getIdentifier(button, "id", d.getContext().getPackageName())).performClick();
		idle();
	}

	@Test
	public void chooseWidgetHandsBackTypeAndName() {
		ChoosewidgetActivity c = Robolectric.buildActivity(ChoosewidgetActivity.class).setup().get();
		// Row 3 is the GIF type.
		click(find(c, "listview1"), 3);
		find(c, "_fab").performClick(); // no name yet
		assertFalse(c.isFinishing());
		((EditText) find(c, "edittext1")).setText("Logo");
		find(c, "_fab").performClick();
		assertTrue(c.isFinishing());
		// The chooser answers through Setting: ListeningRecieve, the type and the typed name.
		assertEquals("true", setting.getString("ListeningRecieve", ""));
		assertEquals("GIF", setting.getString("RecievedResource:Type", ""));
		assertEquals("Logo", setting.getString("RecievedResource:Name", ""));
		c = Robolectric.buildActivity(ChoosewidgetActivity.class).setup().get();
		c.onBackPressed();
		// Leaving with back sets ListeningRecieve to "false".
		assertEquals("false", setting.getString("ListeningRecieve", ""));
	}

	@Test
	public void editorShowsBlocksAddsEveryPaletteActionSavesAndAsksOnBack() throws Exception {
		ScriptEditorActivity e = open("s.rbsc", "[{\"target\":\"Android\",\"action\":\"showToast\",\"destiny\":\"hi\"}]");
		ViewGroup script = find(e, "listviewscript");
		// One block plus the leading row.
		assertEquals(2, script.getChildCount());
		assertNotNull(text(block(e, 0), "hi"));
		find(e, "_fab").performClick();
		assertEquals(View.VISIBLE, find(e, "linearcodes").getVisibility());
		ListView categories = find(e, "listview1"), actions = find(e, "listview3");
		// Category c puts the target targets[c] on its blocks; category 0 uses an empty target.
		String[] targets = {"", "Android", "Timer", "Character", "Variable", "Action", "SaveManager", "BGM", "SE", "Selection", "IfElse", "Calculate"};
		for (int c = 0; c < targets.length; c++) {
			click(categories, c);
			HashMap<String, Integer> slots = new HashMap<>();
			slots.put("ABCD=ABCD", 2); // the IfElse row: condition, true and false script
			for (int r = 0; r < actions.getAdapter().getCount(); r++) {
				HashMap<?, ?> row = (HashMap<?, ?>) actions.getAdapter().getItem(r);
				// A row's count is the number of destiny slots its block gets.
				slots.put(row.get("item").toString(), Integer.parseInt(row.get("count").toString()));
				click(actions, r);
			}
			find(e, "save_imgv").performClick();
			ArrayList<HashMap<String, Object>> saved = read(scripts + "/s.rbsc");
			// Only the first pass still holds the opening showToast block; every later pass starts
			// from an empty script after the delete.
			assertEquals(actions.getAdapter().getCount() + (c == 0 ? 1 : 0), saved.size());
			assertEquals(saved.size() + 1, script.getChildCount());
			for (HashMap<String, Object> b : saved) {
				if (b.get("action").equals("showToast")) continue;
				assertEquals(targets[c], b.get("target"));
				// A block's keys are target, action and one per slot, so its size minus 2 is its
				// slot count; actions without a count here are expected to have 1.
				assertEquals(b.toString(), (int) slots.getOrDefault(b.get("action"), 1), b.size() - 2);
				// Slots are named destiny, destiny1, destiny2 and so on; a block with 3 slots
				// (size 5) must hold destiny1 and destiny2.
				for (int k = 1; k < b.size() - 2; k++) assertTrue(b.containsKey("destiny" + k));
			}
			find(e, "unselect_img").performClick(); // nothing selected: selects every block
			idle();
			find(e, "delete_img").performClick();
			// After every block is deleted, only the leading row is left.
			assertEquals(1, script.getChildCount());
		}
		// Help: the palette row's page, and the quick help dialog.
		click(categories, 1);
		// A long press on the first Android row opens that action's help page through a started
		// intent, whose data string is checked.
		actions.getOnItemLongClickListener().onItemLongClick(actions, null, 0, 0);
		assertEquals("https://docs.example/rabico/doc/script/showToast", shadowOf(e).getNextStartedActivity().getDataString());
		find(e, "quickhelp").performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Back closes the palette first, then asks to save the unsaved deletion.
		e.onBackPressed();
		idle();
		assertEquals(View.GONE, find(e, "linearcodes").getVisibility());
		// The first back only hid the palette; the second one asks, and its positive button saves
		// the now empty script.
		e.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(e.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(e.isFinishing());
		assertEquals("[]", FileUtil.readFile(app, scripts + "/s.rbsc"));
		// A file that is not a JSON array makes the editor finish as soon as it opens.
		assertTrue(open("bad.rbsc", "{").isFinishing()); // no script array: the editor closes
	}

	/** The picker e started, ManageResourceV2Activity, where the user taps the row of file. */
	static void pick(Activity e, String mode, String file) {
		// Checks the picker's class and mode, runs it on that intent and taps the row whose text
		// contains file; it must finish afterwards.
		Intent in = shadowOf(e).getNextStartedActivity();
		assertEquals("syvelio.Rabico.ManageResourceV2Activity", in.getComponent().getClassName());
		assertEquals(mode, in.getStringExtra("PickMode"));
		Activity m = Robolectric.buildActivity(ManageResourceV2Activity.class, in).setup().get();
		ListView l = find(m, "listview1");
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (l.getAdapter().getItem(i).toString().contains(file)) click(l, i);
		assertTrue(m.isFinishing());
	}

	@Test
	public void editorSlotPickers() throws Exception {
		// Resources sits beside Scripts in the project folder.
		String res = new File(scripts).getParent() + "/Resources/";
		FileUtil.writeFile(app, res + "Images/bg.png", "png");
		FileUtil.writeFile(app, res + "FontPresets/Title.rfi", "{\"presetName\":\"Title\",\"fontFile\":\"none\"}");
		ScriptEditorActivity e = open("p.rbsc", "[{\"target\":\"\",\"action\":\"setImage\",\"destiny\":\"\"},"
				+ "{\"target\":\"Character\",\"action\":\"say\",\"destiny\":\"\",\"destiny1\":\"\"},"
				+ "{\"target\":\"Action\",\"action\":\"loadScene\",\"destiny\":\"\"}]");
		pills(block(e, 0)).get(0).performClick(); // widget
		// Child 1 of each radio group is the project entry set up for it: Text:Title from
		// MainMenu, character folder 1 and scene MainMenu.
		pickRadio(1);
		pills(block(e, 1)).get(0).performClick(); // character
		pickRadio(1);
		pills(block(e, 2)).get(0).performClick(); // scene
		pickRadio(1);
		assertEquals("Text:Title", pills(block(e, 0)).get(0).getText().toString());
		// The character slot holds the folder name "1", not the stored character name.
		assertEquals("1", pills(block(e, 1)).get(0).getText().toString());
		assertEquals("MainMenu", pills(block(e, 2)).get(0).getText().toString());

		// The image through the resource picker, which answers in the Setting preferences.
		pills(block(e, 0)).get(1).performClick();
		// The slot editor dialog stays open while inner dialogs add pieces to its value field.
		View edit = dialogView();
		EditText value = edit(edit);
		text(edit, "Pick Image").performClick();
		pick(e, "Image", "bg.png");
		// The picked name reaches the field only after the listener runs, so the test polls.
		waitFor(() -> value.getText().toString().equals("bg.png"));
		// The "?" default tells a missing key apart from the empty string the editor stores once
		// it has read the answer.
		assertEquals("", setting.getString("ListeningRecieve", "?"));

		// Styled text: colour, font preset, text; then a variable.
		text(edit, "Insert Custom Text").performClick();
		AlertDialog styled = (AlertDialog) ShadowDialog.getLatestDialog();
		text(dialogView(), "Pick Color").performClick();
		View picker = dialogView();
		((SeekBar) picker.findViewById(R.id.seekbar2)).setProgress(0);
		((SeekBar) picker.findViewById(R.id.seekbar3)).setProgress(0);
		assertEquals("0", ((TextView) picker.findViewById(R.id.textview6)).getText().toString());
		// button1 confirms the colour picker and returns to the styled text dialog.
		picker.findViewById(R.id.button1).performClick();
		text(styled.getWindow().getDecorView(), "Select mode").performClick();
		pickRadio(7); // Font Preset
		pick(e, "FontPreset", "Title.rfi");
		// The chosen preset is shown in the dialog as f:Title.
		waitFor(() -> text(styled.getWindow().getDecorView(), "f:Title") != null);
		edit(styled.getWindow().getDecorView()).setText("Hi");
		styled.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		text(edit, "Enter Variable").performClick();
		AlertDialog variable = (AlertDialog) ShadowDialog.getLatestDialog();
		(edit(dialogView())).setText("score");
		variable.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		text(edit, "Done").performClick();
		idle();
		find(e, "save_imgv").performClick();
		HashMap<String, Object> b = read(scripts + "/p.rbsc").get(0);
		// Picking a widget in the first slot also made it the block's target.
		assertEquals("Text:Title", b.get("target"));
		// The pieces appear in the order they were added: the image, then the styled text, then
		// the variable in braces.
		assertEquals("bg.png<<<#ffff0000f:Title>Hi>>>{score}", b.get("destiny"));
	}

	@Test
	public void editorSelectsDuplicatesReordersAndFixes() throws Exception {
		ScriptEditorActivity e = open("d.rbsc", "[{\"target\":\"Text:Title\",\"action\":\"play\"},"
				+ "{\"target\":\"Character\",\"action\":\"say\",\"destiny\":\"1\"},"
				+ "{\"target\":\"Timer\",\"action\":\"wait\",\"destiny\":\"5\"}]");
		ViewGroup script = find(e, "listviewscript");
		// Auto Fix: the character's missing slot is added; the widget "play" keeps none.
		find(e, "fixscript").performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		find(e, "save_imgv").performClick();
		ArrayList<HashMap<String, Object>> s = read(scripts + "/d.rbsc");
		// The widget's play block gains no slot and keeps only target and action.
		assertEquals(2, s.get(0).size());
		// The character's say block gains the missing destiny1 as an empty string.
		assertEquals("", s.get(1).get("destiny1"));

		// A tap selects the character block; a tap on duplicate copies it after itself.
		touch(block(e, 1), MotionEvent.ACTION_DOWN, 0);
		touch(block(e, 1), MotionEvent.ACTION_UP, 0);
		// Duplicating the selected block 1 puts its copy right after it: 4 blocks, 5 children.
		find(e, "duplicate_img").performClick();
		assertEquals(5, script.getChildCount());
		// The block's second child shows the target and action; the target text is stripped so
		// only the action is compared.
		assertEquals("say", ((TextView) block(e, 2).getChildAt(1)).getText().toString().trim().replace("Character   ", ""));
		// A long press on duplicate appends an own copy of the selected block: editing it leaves the original.
		touch(block(e, 3), MotionEvent.ACTION_DOWN, 0);
		touch(block(e, 3), MotionEvent.ACTION_UP, 0);
		// Block 3 is the first wait. A long press appends its copy at the end, as block 4, and
		// only the copy's value is changed to x.
		find(e, "duplicate_img").performLongClick();
		pills(block(e, 4)).get(0).performClick();
		(edit(dialogView())).setText("x");
		text(dialogView(), "Done").performClick();
		idle();
		find(e, "save_imgv").performClick();
		s = read(scripts + "/d.rbsc");
		assertEquals("[play, say, say, wait, wait]", actions(s));
		assertEquals("5", s.get(3).get("destiny"));
		assertEquals("x", s.get(4).get("destiny"));

		// Long press and drag the first block down by two rows.
		View first = block(e, 0);
		// One row is 50 dp; at this xhdpi density of 2 that is 100 px, so a move of 200 px covers
		// two rows.
		float row = 50 * e.getResources().getDisplayMetrics().density;
		touch(first, MotionEvent.ACTION_DOWN, 0);
		// The block fades once the hold is recognised, which is the sign that dragging can start.
		waitFor(() -> first.getAlpha() < 1); // held for 600 ms
		touch(first, MotionEvent.ACTION_MOVE, 2 * row);
		touch(first, MotionEvent.ACTION_UP, 2 * row);
		find(e, "save_imgv").performClick();
		// play moved from index 0 to index 2.
		assertEquals("[say, say, play, wait, wait]", actions(read(scripts + "/d.rbsc")));
	}

	/**
	 * Lists the action of each block in order, for comparing whole scripts in one assert.
	 */
	static String actions(ArrayList<HashMap<String, Object>> s) {
		List<Object> r = new ArrayList<>();
		for (HashMap<String, Object> b : s) r.add(b.get("action"));
		return r.toString();
	}
}
