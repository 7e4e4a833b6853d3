/*
 * Builds activities directly, one per test, after setUp has installed providers and granted
 * storage. Project tests go through ListGamesActivity, whose rules dialog must be accepted first;
 * newProject wraps that flow to make a template project for the player tests. Player and game
 * tests use run, which advances the main looper and real time together because those screens also
 * rely on Timers. Dialogs are taken as the latest AlertDialog, and views are found by recursive
 * search by class or by a tag map entry.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app opens, started by explicit intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoEntryScreensTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// No intro preferences are set here, so screens that check rule acceptance show their
		// dialog.
		AppLauncher.installProviders();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Lets the game run: the main looper's clock and real time (its Timers) each advance by millis. */
	private static void run(long millis) throws InterruptedException {
		// Runs millis/20 rounds and drops any remainder: run(300) gives 15 rounds, 300 ms of
		// looper time and at least 300 ms of sleep.
		for (long i = 0; i < millis / 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static android.app.AlertDialog latestDialog() {
		return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(android.app.AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idles, so work the button posts runs before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listGamesManagesProjectsAndLinks() {
		String projects = FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/";
		// Writing colorinfo.rb into Alpha gives the list one project before the screen opens.
		FileUtil.writeFile(app, projects + "Alpha/colorinfo.rb", "{\"colorProject\":\"#ee9191\"}");
		ListGamesActivity home = Robolectric.buildActivity(ListGamesActivity.class).setup().get();
		// rule acceptance first: OK only with the box ticked
		android.app.AlertDialog rule = latestDialog();
		// OK starts disabled; ticking the box enables it.
		assertTrue(!rule.getButton(android.content.DialogInterface.BUTTON_POSITIVE).isEnabled());
		android.widget.CheckBox box = findCheckBox(rule.getWindow().getDecorView());
		box.performClick();
		click(rule, android.content.DialogInterface.BUTTON_POSITIVE);
		android.content.SharedPreferences prefs = app.getSharedPreferences("currentProject", Context.MODE_PRIVATE);
		// This screen stores RuleAccept, a different key from the RuleAcceptNew set for the newer
		// home screen.
		assertEquals("Accepted", prefs.getString("RuleAccept", ""));

		android.widget.ListView list = home.findViewById(R.id.listviewprojectlist);
		assertEquals(1, list.getAdapter().getCount());

		// new project: a taken name is refused, a fresh one is created and listed
		home.findViewById(R.id._fab).performClick();
		android.app.AlertDialog create = latestDialog();
		android.widget.EditText name = findEditText(create.getWindow().getDecorView());
		// Alpha already exists, so confirming leaves the count at 1.
		name.setText("Alpha");
		click(create, android.content.DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		home.findViewById(R.id._fab).performClick();
		create = latestDialog();
		findEditText(create.getWindow().getDecorView()).setText("Beta");
		click(create, android.content.DialogInterface.BUTTON_POSITIVE);
		// The new project holds the template's MainMenu scene.
		assertTrue(new File(projects + "Beta/Scenes/MainMenu/info.rbsi").isFile());
		assertEquals(2, list.getAdapter().getCount());

		// a row's menu opens the project
		View row = list.getAdapter().getView(0, null, list);
		// Row 0's folder name is read from its label rather than assumed.
		String dirname = ((android.widget.TextView) row.findViewById(R.id.textview1)).getText().toString();
		row.findViewById(R.id.imageview1).performClick();
		// In this screen's row menu, button1 opens the project, button3 renames it and button2
		// deletes it.
		latestDialog().findViewById(R.id.button1).performClick();
		assertEquals(dirname, prefs.getString("currentProject", ""));
		assertEquals(ProjectmainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// rename (an unchanged or slashed name is refused), then delete
		row.findViewById(R.id.imageview1).performClick();
		latestDialog().findViewById(R.id.button3).performClick();
		android.app.AlertDialog rename = latestDialog();
		// A slashed name is refused and the folder keeps its name.
		findEditText(rename.getWindow().getDecorView()).setText("Al/pha");
		click(rename, android.content.DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(projects + dirname).isDirectory());
		row.findViewById(R.id.imageview1).performClick();
		latestDialog().findViewById(R.id.button3).performClick();
		rename = latestDialog();
		findEditText(rename.getWindow().getDecorView()).setText("Gamma");
		click(rename, android.content.DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(projects + "Gamma").isDirectory() && !new File(projects + dirname).exists());
		// Row 0 is rebuilt after the rename so its new label is read.
		row = list.getAdapter().getView(0, null, list);
		dirname = ((android.widget.TextView) row.findViewById(R.id.textview1)).getText().toString();
		row.findViewById(R.id.imageview1).performClick();
		latestDialog().findViewById(R.id.button2).performClick();
		click(latestDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
		assertTrue(!new File(projects + dirname).exists());
		assertEquals(1, list.getAdapter().getCount());

		// drawer: docs link, then about -> the credits screen
		home.findViewById(R.id.docs_textview).performClick();
		// docs_textview starts an ACTION_VIEW intent; about_textview opens a dialog whose button1
		// leads to the credits screen.
		assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
		home.findViewById(R.id.about_textview).performClick();
		latestDialog().findViewById(R.id.button1).performClick();
		assertEquals(SpecialthanksActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** A project made with the old home's New project (its rule accepted first); returns its folder. */
	private String newProject(String name) {
		// Relies on the rules dialog showing when the activity is created, as it does with fresh
		// preferences.
		ListGamesActivity home = Robolectric.buildActivity(ListGamesActivity.class).setup().get();
		android.app.AlertDialog rule = latestDialog();
		findCheckBox(rule.getWindow().getDecorView()).performClick();
		click(rule, android.content.DialogInterface.BUTTON_POSITIVE);
		home.findViewById(R.id._fab).performClick();
		android.app.AlertDialog create = latestDialog();
		findEditText(create.getWindow().getDecorView()).setText(name);
		click(create, android.content.DialogInterface.BUTTON_POSITIVE);
		// Returns the expected path without checking it; callers rely on the dialog having created
		// the folder.
		return FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/" + name;
	}

	@Test
	public void aNewProjectPlaysAndOpensInGameSettings() throws Exception {
		String game = newProject("Fresh");
		// The player takes the folder path from currentGame, while currentProject holds only the
		// bare name.
		app.getSharedPreferences("currentGame", Context.MODE_PRIVATE).edit().putString("currentGame", game).commit();
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
		run(400);
		// findWidget with false looks in the main scene; with true it looks in the pause scene, as
		// the Continue and resume lookups show.
		assertNotNull(play.findWidget("Text:NewGame", false));
		app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).edit().putString("currentProject", "Fresh").commit();
		GamesettingActivity settings = Robolectric.buildActivity(GamesettingActivity.class).setup().get();
		// The template's default settings for this field, compared as the stored text.
		assertEquals("40;760;600;60;false;40;#FFFFFF", ((android.widget.EditText) settings.findViewById(R.id.edittext5)).getText().toString());
	}

	/** The editor's onStart row for a script file stores its bare name; the player runs it, here and in the pause scene. */
	@Test
	public void playActivityRunsSceneEventsChosenInTheSceneEditor() throws Exception {
		String game = newProject("Events");
		com.google.gson.Gson gson = new com.google.gson.Gson();
		// intro.rbsc sets a text and then pauses the game; paused.rbsc sets the pause menu's
		// Continue text.
		FileUtil.writeFile(app, game + "/Scripts/intro.rbsc", gson.toJson(PlayerTest.list(PlayerTest.it("Text:NewGame", "setText", "started"), PlayerTest.it("Action", "pauseGame"))));
		FileUtil.writeFile(app, game + "/Scripts/paused.rbsc", gson.toJson(PlayerTest.list(PlayerTest.it("Text:Continue", "setText", "paused"))));
		app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("Tutorial_ManageSce_Editor", "Done").commit();
		String[][] scenes = {{"MainMenu", "intro.rbsc"}, {"PauseMenu", "paused.rbsc"}};
		for (String[] scene : scenes) {
			// The editor edits the scene named by currentProject:currentScene inside the project
			// named by currentProject.
			app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).edit().putString("currentProject", "Events").putString("currentProject:currentScene", scene[0]).commit();
			SceneDesignActivity editor = Robolectric.buildActivity(SceneDesignActivity.class).setup().get();
			run(300);
			// sceneStart_value opens a radio list of scripts; the row whose text matches is
			// clicked, and _fab saves the choice.
			editor.findViewById(R.id.sceneStart_value).performClick();
			android.widget.RadioGroup rows = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rdg);
			for (int i = 0; i < rows.getChildCount(); i++) {
				if (((android.widget.RadioButton) rows.getChildAt(i)).getText().toString().equals(scene[1])) rows.getChildAt(i).performClick();
			}
			editor.findViewById(R.id._fab).performClick();
			editor.finish();
		}
		app.getSharedPreferences("currentGame", Context.MODE_PRIVATE).edit().putString("currentGame", game).commit();
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
		run(400);
		// Checks the main scene's onStart result, and the pause scene's result that pauseGame
		// brought up.
		assertEquals("started", ((android.widget.TextView) play.findWidget("Text:NewGame", false)).getText().toString());
		assertEquals("paused", ((android.widget.TextView) play.findWidget("Text:Continue", true)).getText().toString());
	}

	/** The view whose tag map holds key = value. */
	private static View withTag(View v, String key, String value) {
		// Only views whose tag is a Map are checked; a missing key yields null, which value.equals
		// rejects. The search is pre-order.
		if (v.getTag() instanceof java.util.Map && value.equals(((java.util.Map<?, ?>) v.getTag()).get(key))) return v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = withTag(((android.view.ViewGroup) v).getChildAt(i), key, value);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static android.widget.CheckBox findCheckBox(View v) {
		return (android.widget.CheckBox) find(v, android.widget.CheckBox.class);
	}

	private static android.widget.EditText findEditText(View v) {
		return (android.widget.EditText) find(v, android.widget.EditText.class);
	}

	/**
	 * The same pre-order search as in the home test, but it returns View, so callers cast the
	 * result.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) return v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void chooseCommandActionsFollowTheTarget() {
		ChooseCommandActivity activity = Robolectric.buildActivity(ChooseCommandActivity.class).setup().get();
		android.widget.Spinner target = activity.findViewById(R.id.spinnertarget);
		android.widget.Spinner action = activity.findViewById(R.id.spinneraction);
		// Each pair is the target at spinner index i and one action its refilled list must
		// contain, so the order must follow the target spinner's entries.
		String[][] expected = {{"Custom (Any Widget)", "setVisibility"}, {"Custom (Character)", "say"}, {"ThisScene", "fadeIn"},
				{"Android", "showAndroidToast"}, {"Rabico", "showToast"}, {"SelectionManager", "createPool"}, {"VariableManager", "Create"}};
		for (int i = 0; i < expected.length; i++) {
			target.setSelection(i);
			// Idles so the target's selection listener has refilled the action adapter.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(expected[i][0], target.getSelectedItem());
			android.widget.Adapter actions = action.getAdapter();
			java.util.List<Object> items = new java.util.ArrayList<>();
			for (int k = 0; k < actions.getCount(); k++) items.add(actions.getItem(k));
			assertTrue(expected[i][0] + " -> " + items, items.contains(expected[i][1]));
		}
	}

	/** Started for a result by a real activity; what that activity receives, for a command made with the spinners, then with the custom fields. */
	@Test
	public void chooseCommandAnswersItsCaller() {
		// Index 4 is Rabico; the name and custom action are null, so their fields are left
		// untouched.
		android.content.Intent fromSpinners = choose(4, "showToast", null, null, "hi");
		assertEquals(java.util.Arrays.asList("Rabico", "showToast", "hi"), java.util.Arrays.asList(fromSpinners.getStringExtra("target"), fromSpinners.getStringExtra("action"), fromSpinners.getStringExtra("destiny")));
		// Index 0 is the custom widget target, which shows the name and action fields.
		android.content.Intent fromFields = choose(0, "Custom", "Text:title", "setFont", "bold");
		assertEquals(java.util.Arrays.asList("Text:title", "setFont", "bold"), java.util.Arrays.asList(fromFields.getStringExtra("target"), fromFields.getStringExtra("action"), fromFields.getStringExtra("destiny")));
	}

	private android.content.Intent choose(int target, String action, String name, String customAction, String destiny) {
		Caller host = Robolectric.buildActivity(Caller.class).setup().get();
		// Started from a real activity, so the result comes back through onActivityResult.
		host.startActivityForResult(new android.content.Intent(host, ChooseCommandActivity.class), 1);
		// Robolectric does not launch the started activity, so its intent is taken from the shadow
		// to build the chooser.
		android.content.Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
		ChooseCommandActivity chooser = Robolectric.buildActivity(ChooseCommandActivity.class, started).setup().get();
		((android.widget.Spinner) chooser.findViewById(R.id.spinnertarget)).setSelection(target);
		shadowOf(Looper.getMainLooper()).idle();
		android.widget.Spinner actions = chooser.findViewById(R.id.spinneraction);
		for (int i = 0; i < actions.getCount(); i++) {
			// Selects by item text; if nothing matches, the selection stays where the target
			// change left it.
			if (actions.getItemAtPosition(i).equals(action)) actions.setSelection(i);
		}
		shadowOf(Looper.getMainLooper()).idle();
		type(chooser.findViewById(R.id.edittext1), name);
		type(chooser.findViewById(R.id.edittext2), customAction);
		type(chooser.findViewById(R.id.edittextdestiny), destiny);
		chooser.findViewById(R.id._fab).performClick();
		assertTrue(chooser.isFinishing());
		// Delivers the chooser's result code and intent to host by hand.
		shadowOf(host).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertNotNull(host.answer);
		return host.answer;
	}

	/** A caller that keeps the answer it gets. */
	public static class Caller extends android.app.Activity {
		android.content.Intent answer;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
			// Keeps only request 1 with RESULT_OK; anything else leaves answer null, which choose
			// then asserts against.
			if (requestCode == 1 && resultCode == RESULT_OK) answer = data;
		}
	}

	/** Types into a field the screen shows (the custom entries' fields show only for them). */
	private static void type(android.widget.EditText field, String text) {
		// A null text means the caller does not use this field, so its visibility is not checked.
		if (text == null) return;
		assertEquals(View.VISIBLE, field.getVisibility());
		field.setText(text);
	}

	@Test
	public void playActivityRunsTheProjectsScenesAndScripts() throws Exception {
		String game = FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/P";
		// Unpacks the template zip from the source tree, found relative to the working directory
		// of the test run.
		org.zeroturnaround.zip.ZipUtil.unpack(new File("src/main/assets/files/template.zip"), new File(game));
		com.google.gson.Gson gson = new com.google.gson.Gson();
		// MainMenu: title runs go.rbsc on click with padding l1 r2 t3 b4, and next jumps to End.
		FileUtil.writeFile(app, game + "/Scenes/MainMenu/info.rbsi", gson.toJson(PlayerTest.list(
				PlayerTest.m("dataType", "sceneInfo", "bg", "none", "onStart", "none", "onBackPress", "none"),
				PlayerTest.w("Text:title", "onClick", "Script:go.rbsc", "padding", "{\"l\":\"1\",\"r\":\"2\",\"t\":\"3\",\"b\":\"4\"}"),
				PlayerTest.w("Text:next", "onClick", "Scene:End", "positionY", "300"))));
		// End pauses the game on start, and its text runs load.rbsc, which loads save slot 1.
		FileUtil.writeFile(app, game + "/Scenes/End/info.rbsi", gson.toJson(PlayerTest.list(
				PlayerTest.m("dataType", "sceneInfo", "bg", "none", "onStart", "Action:x:PauseGame", "onBackPress", "none"),
				PlayerTest.w("Text:end", "onClick", "Script:load.rbsc"))));
		FileUtil.writeFile(app, game + "/Scenes/PauseMenu/info.rbsi", gson.toJson(PlayerTest.list(
				PlayerTest.m("dataType", "sceneInfo", "bg", "none", "onStart", "none", "onBackPress", "none"),
				PlayerTest.w("Text:resume", "onClick", "Action:x:ResumeGame"))));
		FileUtil.writeFile(app, game + "/Characters/rabi/info.rbch", gson.toJson(PlayerTest.m("characterName", "Rabi", "DefaultCharacterSprite", "buttonup.png", "scriptOnCharacterShow", "none")));
		// go.rbsc sets the title, shows the character rabi, then saves slot 2 and then slot 1,
		// both while in MainMenu.
		FileUtil.writeFile(app, game + "/Scripts/go.rbsc", gson.toJson(PlayerTest.list(PlayerTest.it("Text:title", "setText", "clicked"),
				PlayerTest.it("Character", "show", "rabi"), PlayerTest.it("SaveManager", "save", "2"), PlayerTest.it("SaveManager", "save", "1"))));
		FileUtil.writeFile(app, game + "/Scripts/load.rbsc", gson.toJson(PlayerTest.list(PlayerTest.it("SaveManager", "loadSave", "1"))));
		app.getSharedPreferences("currentGame", Context.MODE_PRIVATE).edit().putString("currentGame", game).commit();

		PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
		run(400);
		android.widget.TextView title = (android.widget.TextView) play.findWidget("Text:title", false);
		assertNotNull(title);
		assertTrue(title.getPaddingTop() > title.getPaddingRight()); // t=3, r=2
		PlayerTest.tap(title);
		run(400);
		assertEquals("clicked", title.getText().toString());
		assertNotNull(withTag(play.getWindow().getDecorView(), "characterName", "Rabi"));
		assertTrue(new File(app.getFilesDir(), "save_2").exists()); // two saves in a row keep their own slots

		PlayerTest.tap(play.findWidget("Text:next", false));
		run(400);
		// The player records the current scene in currentGame under currentGame:currentScene.
		assertEquals("End", app.getSharedPreferences("currentGame", Context.MODE_PRIVATE).getString("currentGame:currentScene", ""));
		assertNotNull(play.findWidget("Text:end", false));
		View pause = play.findViewById(R.id.linearpausemenu);
		assertEquals(View.VISIBLE, pause.getVisibility());
		// resume runs ResumeGame, which hides the pause menu.
		PlayerTest.tap(play.findWidget("Text:resume", true));
		run(200);
		assertEquals(View.GONE, pause.getVisibility());

		PlayerTest.tap(play.findWidget("Text:end", false));
		run(400);
		// Loading slot 1 brings back MainMenu, where that save was taken.
		assertNotNull(play.findWidget("Text:title", false));

		// the save restored on a display of another size keeps the character's scale
		RuntimeEnvironment.setQualifiers("w800dp-h600dp");
		play = Robolectric.buildActivity(PlayActivity.class).setup().get();
		run(400);
		PlayerTest.tap(play.findWidget("Text:next", false));
		run(400);
		PlayerTest.tap(play.findWidget("Text:resume", true));
		run(200);
		PlayerTest.tap(play.findWidget("Text:end", false));
		run(400);
		assertEquals(1f, withTag(play.getWindow().getDecorView(), "characterName", "Rabi").getScaleX(), 0.001f);
	}

	@Test
	public void customTranslationOpensWithItsToolbar() {
		CustomTranslationActivity activity = Robolectric.buildActivity(CustomTranslationActivity.class).setup().get();
		assertNotNull(activity.getSupportActionBar());
		assertTrue(activity.getSupportActionBar().getTitle().toString().contains("Community Translation"));
	}

	@Test
	public void hiddenGameMovesDashesEndsOnCollisionAndKeepsTheHighScore() throws Exception {
		// A score this run cannot reach, so the test can check that a collision leaves it
		// unchanged.
		app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("hiddengame_highscore", "100000.0").commit();
		org.robolectric.android.controller.ActivityController<HiddenGame> controller = Robolectric.buildActivity(HiddenGame.class).create();
		HiddenGame game = controller.get();
		game.linearenemy.removeAllViews(); // no random enemy in the way before the first tick
		controller.start().resume().visible();
		View display = game.findViewById(R.id.lineardisplay);
		long now = SystemClock.uptimeMillis();
		// A 10 px downward drag on the display should move the character vertically.
		display.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		display.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
		run(300);
		assertNotEquals(0f, game.chara.getTranslationY(), 0f);

		// The X key turns on invincibility; after 800 ms the background scroll speed is expected
		// to be 0.7.
		game.onKeyDown(KeyEvent.KEYCODE_X, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		assertTrue(game.invincible);
		run(800);
		assertEquals(0.7f, game.bgscrollspd, 0f);

		// an enemy right where the character is
		game.linearenemy.removeAllViews();
		// The layer's translation is reset, and the enemy is placed at the character's screen
		// position minus the layer's own, with the character's size, so they overlap.
		game.linearenemy.setTranslationX(0);
		int[] at = new int[2];
		game.chara.getLocationOnScreen(at);
		int[] layer = new int[2];
		game.linearenemy.getLocationOnScreen(layer);
		ImageView enemy = new ImageView(game);
		enemy.setLayoutParams(new LinearLayout.LayoutParams(game.chara.getWidth(), game.chara.getHeight()));
		enemy.setTranslationX(at[0] - layer[0]);
		enemy.setTranslationY(at[1] - layer[1]);
		game.linearenemy.addView(enemy);
		run(300);
		// A collision shows the overlay and keeps the higher stored score.
		assertEquals(View.VISIBLE, game.overlay.getVisibility());
		assertEquals("100000.0", app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("hiddengame_highscore", ""));

		long t = SystemClock.uptimeMillis();
		// Touching the overlay finishes the game.
		game.overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(game.isFinishing());
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so the expected
		// throw shows bgScroll was cancelled.
		try {
			game.bgScroll.schedule(new TimerTask() {
				public void run() {
				}
			}, 1);
			fail("the scroll timer still runs after the game ended");
		} catch (IllegalStateException expected) {
		}
	}
}
