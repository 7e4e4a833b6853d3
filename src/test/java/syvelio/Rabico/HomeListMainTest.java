package syvelio.Rabico;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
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
	Application app;
	String projects;

	@Before
	public void setUp() throws Exception {
		AppLauncher.installProviders();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
		app.getSharedPreferences("Setting", 0).edit().putString("intro", "true").putString("Tutorial_Main", "Done").commit();
		app.getSharedPreferences("currentProject", 0).edit().putString("RuleAcceptNew", "Accepted").commit();
		projects = FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/";
	}

	static void waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; !c.getAsBoolean(); i++) {
			assertTrue(i < 300);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	Intent nextStarted() throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the app (MainActivity) and the home screen it opens. */
	ListMainActivity start() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent next = nextStarted();
		assertEquals(ListMainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ListMainActivity.class, next).setup().get();
	}

	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) return t;
		}
		return null;
	}

	static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static View ok(AlertDialog d) {
		return d.getButton(AlertDialog.BUTTON_POSITIVE);
	}

	static void press(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	ListView projectList(ListMainActivity a) {
		a.bvn.findViewById(1).performClick();
		return a.findViewById(R.id.listviewprojectlist);
	}

	View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void projectListOpensRenamesAndDeletes() throws Exception {
		new File(projects + "Alpha").mkdirs();
		ListMainActivity a = start();
		ListView list = projectList(a);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(shows(row(list, 0), "Alpha"));

		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("Alpha", app.getSharedPreferences("currentProject", 0).getString("currentProject", ""));
		assertEquals("syvelio.Rabico.ProjectmainActivity", nextStarted().getComponent().getClassName());

		row(list, 0).findViewById(R.id.imageview1).performClick();
		dialog().findViewById(R.id.button2).performClick();
		AlertDialog rename = dialog();
		EditText name = find(rename.getWindow().getDecorView(), EditText.class);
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
		a._fab.performClick();
		AlertDialog d = dialog();
		EditText name = find(d.getWindow().getDecorView(), EditText.class);
		assertFalse(ok(d).isEnabled());
		name.setText("x:y");
		assertFalse(ok(d).isEnabled());
		name.setText("Game 1");
		assertTrue(ok(d).isEnabled());
		press(ok(d));
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(new File(projects + "Game 1/gameinfo.rb").isFile());
		assertTrue(new File(projects + "Game 1/Scenes/MainMenu/info.rbsi").isFile());
		assertTrue(shows(a.getWindow().getDecorView(), "Project created."));
	}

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
		app.getSharedPreferences("Setting", 0).edit().clear().commit();
		app.getSharedPreferences("currentProject", 0).edit().clear().commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, nextStarted()).setup().get();
		intro.findViewById(R.id.start_noaccount).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListMainActivity a = Robolectric.buildActivity(ListMainActivity.class, nextStarted()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		tapTarget(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearprojects).getVisibility());
		tapTarget(a);
		assertEquals("New Project", shadowOf(dialog()).getTitle().toString());
		assertEquals("Done", app.getSharedPreferences("Setting", 0).getString("Tutorial_Main", ""));
	}

	@Test
	public void entriesOpenOpenServerAndDownloadAssets() throws Exception {
		ListMainActivity a = start();
		a.findViewById(R.id.linearopenserver).performClick();
		assertEquals("syvelio.Rabico.OpenServerActivity", nextStarted().getComponent().getClassName());
		a.findViewById(R.id.lineardownloadassets).performClick();
		assertEquals("syvelio.Rabico.DownloadAssetsActivity", nextStarted().getComponent().getClassName());
	}
}
