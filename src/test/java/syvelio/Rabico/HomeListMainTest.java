/*
 * Drives the home screen under Robolectric the way a user would. Each test first seeds the
 * preferences the intro leaves behind, then boots MainActivity and follows the intent it starts to
 * ListMainActivity. Offline tests work on project folders under external storage. Online tests
 * start a server whose files live in a temporary folder, seed users, games, comments and
 * notifications as path and text pairs, and log in through the screen's WebView. Asynchronous work
 * is awaited with waitFor, which advances the main looper and real time together, and tearDown
 * stops any server a test started.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import openserver.OpenServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (ListMainActivity), reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeListMainTest {
	/**
	 * Gives each test a fresh folder that is deleted afterwards; startOnline uses it as the
	 * server's file store, so each online test begins with only the data it seeds.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Application app;
	/**
	 * Absolute projects root ending in a slash, so a project name can be appended directly, e.g.
	 * projects + "Beta".
	 */
	String projects;
	/**
	 * Server file store; tests write and check files here by the server's relative paths, such as
	 * the likelist or noti entries.
	 */
	File state;
	/**
	 * Handle from ServerTestSupport.start; it stays null in offline tests, which is why tearDown
	 * checks it.
	 */
	String server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Must run before any activity is built, so MainActivity goes straight to the home screen,
		// as start() asserts.
		afterTheIntro();
		projects = FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/";
	}

	/** Storage granted, and what the intro leaves: its rules accepted, the app started before, the tutorial done. */
	static void afterTheIntro() throws Exception {
		AppLauncher.installProviders();
		Application app = RuntimeEnvironment.getApplication();
		// Granted on the shadow application, so storage checks pass without a permission request.
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
		// commit writes synchronously, so the values are stored before MainActivity reads them
		// later on the same thread.
		app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("intro", "true").putString("Tutorial_Main", "Done").commit();
		// The rules key lives in the currentProject file, not in Setting.
		app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).edit().putString("RuleAcceptNew", "Accepted").commit();
	}

	@After
	public void tearDown() {
		// Stops only a server that this test started.
		if (server != null) ServerTestSupport.stop(server);
	}

	/**
	 * Takes alternating path and text arguments: put(state, "a", "1", "b", "2") writes two files.
	 * An odd count throws ArrayIndexOutOfBoundsException on the last path.
	 */
	static void put(File state, String... pathText) throws Exception {
		for (int i = 0; i < pathText.length; i += 2) OpenServerStandIn.put(state, pathText[i], pathText[i + 1]);
	}

	/**
	 * The server stand-in with alice (Supporter I, a saved login, a picture), her game g1 with bob's
	 * comment, her posted comment, and two notifications; then the app's start, logged in as alice.
	 */
	ListMainActivity startOnline() throws Exception {
		state = tmp.newFolder();
		server = ServerTestSupport.start(state);
		OpenServerStandIn.addUser(state, "alice", "alicepass");
		OpenServerStandIn.addUser(state, "bob", "bobpass");
		// A 4×4 RGB PNG serves as the profile picture; only the fact that it decodes matters.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(state, "u/alice/p.png"));
		// Seeds rank s1 (shown as "Supporter I" in the user dialog) and game g1 in the en database
		// with option 1. It also adds another user's comment on g1, the user's own posted comment,
		// and two notifications: a game comment at index 0 and a picture change at index 1.
		put(state, "u/alice/rank", "s1", "g/en/db/g1/title", "Game+One", "g/en/db/g1/shortdesc", "Short", "g/en/db/g1/desc", "Long",
				"g/en/db/g1/option", "1", "g/en/db/g1/madeby", "alice", "u/alice/postgames/0/lang", "en", "u/alice/postgames/0/pos", "g1",
				"g/en/db/g1/comment/0/data", "{\"creator\":\"bob\",\"content\":\"First!\"}",
				"u/alice/postcomments/0/lang", "en", "u/alice/postcomments/0/pos", "g1",
				"u/alice/postcomments/0/content", "{\"creator\":\"alice\",\"content\":\"Mine\"}",
				"u/alice/noti/0/type", "gamecomment", "u/alice/noti/0/data", "{\"id\":\"bob\",\"lang\":\"en\",\"gid\":\"g1\",\"content\":\"First!\"}",
				"u/alice/noti/1/type", "profilepic", "u/alice/noti/1/data", "{}");
		// Saved before start(), so the home screen can log in with this account on its own.
		ServerAccountTest.saveAccount("alice", "alicepass");
		ListMainActivity a = start();
		// Loads login.php in the screen's rosclient WebView through ServerTestSupport.
		ServerTestSupport.browse(a.findViewById(R.id.rosclient), "login.php");
		return a;
	}

	/**
	 * Polls for up to 300 rounds. Each round advances the main looper by 100 ms and sleeps 20 ms
	 * of real time so background threads can progress. That allows about 30 s of looper time
	 * before assertTrue fails.
	 */
	static void waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; !c.getAsBoolean(); i++) {
			assertTrue(i < 300);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	static Intent nextStarted() throws InterruptedException {
		// A one-element array lets the lambda, which may only capture effectively final locals,
		// hand the intent back out.
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so successive calls return started
		// activities in order.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the app (MainActivity) and the home screen it opens. */
	static ListMainActivity start() throws Exception {
		// The intent MainActivity started is reused to build ListMainActivity, so the home screen
		// gets the same extras.
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent next = nextStarted();
		assertEquals(ListMainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ListMainActivity.class, next).setup().get();
	}

	/**
	 * Depth-first and pre-order: returns v itself if it matches, otherwise the first match among
	 * the children in index order, or null.
	 */
	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) return t;
		}
		return null;
	}

	/**
	 * Compares the whole text exactly, not a substring, so "Notifications (2)" does not match
	 * "Notifications (1)".
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	static AlertDialog dialog() {
		// Idles first, so a dialog posted to the main looper is shown before the latest one is
		// taken.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static View ok(AlertDialog d) {
		return d.getButton(AlertDialog.BUTTON_POSITIVE);
	}

	static void press(View v) {
		v.performClick();
		// Idles after the click, so work the click posts runs before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	ListView projectList(ListMainActivity a) {
		// Clicking the child with id 1 inside bvn brings up the project list before it is looked
		// up.
		a.bvn.findViewById(1).performClick();
		return a.findViewById(R.id.listviewprojectlist);
	}

	View row(ListView list, int i) {
		// Builds a fresh row with no convert view each time, so it reflects the adapter's current
		// data after a rename or delete.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void projectListOpensRenamesAndDeletes() throws Exception {
		// Created before start(), so the list finds it when the screen is built.
		new File(projects + "Alpha").mkdirs();
		ListMainActivity a = start();
		ListView list = projectList(a);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(shows(row(list, 0), "Alpha"));

		// A row click both stores the project name in currentProject and opens the project screen.
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("Alpha", app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).getString("currentProject", ""));
		assertEquals("syvelio.Rabico.ProjectmainActivity", nextStarted().getComponent().getClassName());

		// imageview1 opens the row menu; in this screen button2 leads to rename and button3 to
		// delete.
		row(list, 0).findViewById(R.id.imageview1).performClick();
		dialog().findViewById(R.id.button2).performClick();
		AlertDialog rename = dialog();
		EditText name = find(rename.getWindow().getDecorView(), EditText.class);
		// OK stays disabled for empty, blank, dots-only, slashed, colon-containing and unchanged
		// names.
		for (String bad : new String[]{"", "   ", "...", "a/b", "x:y", "Alpha"}) {
			name.setText(bad);
			assertFalse(bad, ok(rename).isEnabled());
		}
		name.setText("Beta");
		assertTrue(ok(rename).isEnabled());
		press(ok(rename));
		assertTrue(new File(projects + "Beta").isDirectory());
		assertFalse(new File(projects + "Alpha").exists());
		assertTrue(shows(row(list, 0), "Beta"));

		row(list, 0).findViewById(R.id.imageview1).performClick();
		dialog().findViewById(R.id.button3).performClick();
		press(ok(dialog()));
		assertFalse(new File(projects + "Beta").exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void newProjectUnzipsTheTemplate() throws Exception {
		ListMainActivity a = start();
		ListView list = projectList(a);
		// _fab opens New Project with OK disabled until a valid name is typed.
		a._fab.performClick();
		AlertDialog d = dialog();
		EditText name = find(d.getWindow().getDecorView(), EditText.class);
		assertFalse(ok(d).isEnabled());
		name.setText("x:y");
		assertFalse(ok(d).isEnabled());
		name.setText("Game 1");
		assertTrue(ok(d).isEnabled());
		press(ok(d));
		// Creation finishes asynchronously, so the test waits for both the new row and the
		// "Project created." message.
		waitFor(() -> list.getAdapter().getCount() == 1 && shows(a.getWindow().getDecorView(), "Project created."));
		assertTrue(new File(projects + "Game 1/gameinfo.rb").isFile());
		assertTrue(new File(projects + "Game 1/Scenes/MainMenu/info.rbsi").isFile());
	}

	/**
	 * TapTargetView keeps its listener in a private field named listener. Reflection reads it and
	 * fires onTargetClick as a tap would, then idles two seconds of looper time for what the tap
	 * posts.
	 */
	static void tapTarget(ListMainActivity a) throws Exception {
		TapTargetView t = find(a.getWindow().getDecorView(), TapTargetView.class);
		Field f = TapTargetView.class.getDeclaredField("listener");
		f.setAccessible(true);
		((TapTargetView.Listener) f.get(t)).onTargetClick(t);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** First run: the intro's acceptance is what the home screen reads (no rules dialog), then the tutorial. */
	@Test
	public void firstRunFromIntroShowsTheTutorial() throws Exception {
		// Clearing both preference files makes MainActivity send the user to the intro instead of
		// home.
		app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().clear().commit();
		app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).edit().clear().commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, nextStarted()).setup().get();
		// start_noaccount, then the positive button of the appcompat dialog, accepts the rules and
		// leads on to the home screen.
		intro.findViewById(R.id.start_noaccount).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListMainActivity a = Robolectric.buildActivity(ListMainActivity.class, nextStarted()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(intro.isFinishing() && app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("intro", "").equals("true")); // the next start goes home
		// ShadowAlertDialog tracks only android.app dialogs, so null here means the home screen
		// showed no rules dialog of its own.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The first tap target shows linearprojects; the second opens New Project and marks the
		// main tutorial as done.
		tapTarget(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearprojects).getVisibility());
		tapTarget(a);
		assertEquals("New Project", shadowOf(dialog()).getTitle().toString());
		assertEquals("Done", app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Tutorial_Main", ""));
	}

	@Test
	public void entriesOpenOpenServerAndDownloadAssets() throws Exception {
		ListMainActivity a = start();
		// Each entry only starts an activity, which nextStarted then checks by class name.
		a.findViewById(R.id.linearopenserver).performClick();
		assertEquals("syvelio.Rabico.OpenServerActivity", nextStarted().getComponent().getClassName());
		a.findViewById(R.id.lineardownloadassets).performClick();
		assertEquals("syvelio.Rabico.DownloadAssetsActivity", nextStarted().getComponent().getClassName());
	}

	@Test
	public void accountShowsPictureAndUserDialog() throws Exception {
		ListMainActivity a = startOnline();
		// The picture loads asynchronously, so the test waits until the image view shows exactly
		// the bitmap the activity decoded.
		waitFor(() -> a.profile_bitmap != null && a.profile_image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) a.profile_image.getDrawable()).getBitmap() == a.profile_bitmap);
		press(a.profile_image);
		// textView26 in the account dialog opens the user dialog, which fills in its rank, games
		// and comments from the server.
		press(ShadowDialog.getLatestDialog().findViewById(R.id.textView26));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.uploadedgame) != null);
		View user = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitFor(() -> shows(user, "Supporter I") && shows(user, "alice") && shows(user, "Game One") && shows(user, "Mine"));
	}

	@Test
	public void notificationsListOpenAndRemove() throws Exception {
		ListMainActivity a = startOnline();
		LinearLayout list = a.findViewById(R.id.linearnotification);
		// Waits for the header count and for one row per seeded notification.
		waitFor(() -> shows(a.getWindow().getDecorView(), "Notifications (2)") && list.getChildCount() == 2
				&& shows(list, "posted a comment to your game.") && shows(list, "You've successfully changed your profile picture."));
		// imageView9 on row 1, the picture-change notification, removes it from both the list and
		// the server store.
		press(list.getChildAt(1).findViewById(R.id.imageView9));
		waitFor(() -> shows(a.getWindow().getDecorView(), "Notifications (1)") && list.getChildCount() == 1
				&& shows(list, "posted a comment to your game."));
		assertFalse(new File(state, "u/alice/noti/1").exists());
		// Tapping the game-comment message opens that game's dialog.
		press(list.getChildAt(0).findViewById(R.id.textViewmessage));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shows(dialog().getWindow().getDecorView(), "Game One"));
	}

	/** Opens g1 from alice's notification, as the option file allows. */
	AlertDialog openGame(ListMainActivity a, String option) throws Exception {
		// Written before the tap, so the dialog reads the new option.
		put(state, "g/en/db/g1/option", option);
		LinearLayout list = a.findViewById(R.id.linearnotification);
		waitFor(() -> list.getChildCount() == 2 && shows(list, "posted a comment to your game."));
		press(list.getChildAt(0).findViewById(R.id.textViewmessage));
		return dialog();
	}

	@Test
	public void gameDialogByOptionCommentsAndLike() throws Exception {
		ListMainActivity a = startOnline();
		// With option 0 the dialog is dismissed once the game's data arrives.
		AlertDialog hidden = openGame(a, "0");
		waitFor(() -> !hidden.isShowing());
		// With rank n and option 2 the dialog shows R-18 and keeps gameplay hidden.
		put(state, "u/alice/rank", "n");
		View r18 = openGame(a, "2").getWindow().getDecorView();
		waitFor(() -> shows(r18, "R-18") && !r18.findViewById(R.id.gameplay).isShown());

		AlertDialog d = openGame(a, "1");
		View v = d.getWindow().getDecorView();
		// The commenter is shown as "bob (bob)".
		waitFor(() -> shows(v, "Game One") && shows(v, "Long") && shows(v, "First!") && shows(v, "bob (bob)"));
		File like = new File(state, "g/en/db/g1/likelist/alice");
		assertFalse(like.exists());
		// like_bg writes a like file named after the user, and like_count becomes 1.
		press(v.findViewById(R.id.like_bg));
		waitFor(() -> like.exists() && shows(v.findViewById(R.id.like_count), "1"));

		EditText comment = v.findViewById(R.id.editTextcomment);
		comment.setText("Great");
		press(v.findViewById(R.id.imageViewsend));
		waitFor(() -> shows(v, "Great") && comment.getText().length() == 0 && v.findViewById(R.id.imageViewsend).isShown());
		assertTrue(new File(state, "g/en/db/g1/comment/1/data").exists());
		// A blank comment is not sent: its text stays in the field and the send button stays
		// visible.
		comment.setText("   ");
		press(v.findViewById(R.id.imageViewsend));
		waitFor(() -> v.findViewById(R.id.imageViewsend).isShown());
		assertEquals("   ", comment.getText().toString());
	}

	/** Play in the game dialog downloads and plays the game the online screen's way. */
	@Test
	public void gameDialogPlayDownloadsAndStartsThePlayer() throws Exception {
		ListMainActivity a = startOnline();
		// Places a zip for g1 on the server, so its download has something to serve.
		OnlineGamesTest.putGameZip(state, "g1", "one");
		View v = openGame(a, "1").getWindow().getDecorView();
		waitFor(() -> v.findViewById(R.id.gameplay).isShown());
		press(v.findViewById(R.id.gameplay));
		Intent online = nextStarted();
		assertEquals(OpenServerActivity.class.getName(), online.getComponent().getClassName());
		OpenServerActivity o = Robolectric.buildActivity(OpenServerActivity.class, online).setup().get();
		press(ok(ShadowAlertDialog.getLatestAlertDialog())); // the mobile-data warning
		WebView wv = o.findViewById(R.id.download);
		// Waits until the download WebView has requested g1's download.php.
		waitFor(() -> String.valueOf(shadowOf(wv).getLastLoadedUrl()).endsWith("/g/en/db/g1/download.php"));
		// Completing the download starts PlayV2Activity and sets currentGame to a folder holding
		// gameinfo.rb.
		OnlineGamesTest.download(wv, shadowOf(wv).getLastLoadedUrl());
		assertEquals(PlayV2Activity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(new File(app.getSharedPreferences("currentGame", Context.MODE_PRIVATE).getString("currentGame", ""), "gameinfo.rb").isFile());
	}
}
