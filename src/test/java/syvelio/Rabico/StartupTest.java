/*
 * Checks what happens from launch onward. MainActivity opens the intro or the home screen
 * depending on the "intro" setting, and a first launch fills the external storage folder with
 * translations, temp files and a Projects folder. The intro shows its text and a terms link, and
 * an uncaught exception on another thread opens DebugActivity, whose send button builds a mail.
 * setUp grants the storage permissions before each test because start-up writes to external
 * storage, and nextStarted is needed because that start-up work runs on real time.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up (MainActivity), the intro (IntroActivity) and the crash report (DebugActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartupTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		AppLauncher.installProviders();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Runs the main looper (and real time, for the app's Timers and AsyncTasks) until an activity is started. */
	static Intent nextStarted(long maxMillis) throws InterruptedException {
		// Each pass idles the main looper, then sleeps 50 ms so real-time Timers and AsyncTasks
		// can progress; with 10000 ms this is roughly 200 passes before giving up with null.
		for (long end = System.currentTimeMillis() + maxMillis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) return next;
		}
		return null;
	}

	private static String root() {
		// Ends with a slash so callers can append relative paths such as "temp/int".
		return FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/";
	}

	@Test
	public void firstStartPreparesStorageAndOpensIntro() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent next = nextStarted(10000);
		assertNotNull(next);
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
		for (String lang : new String[]{"en", "ru", "ar", "ko", "ja"}) {
			// Each of the five translation files must exist and hold JSON object text.
			assertTrue(lang, FileUtil.readFile(app, root() + "Translations/" + lang).startsWith("{"));
		}
		// temp/int and temp/out must be non-empty, not merely created.
		assertTrue(new File(root() + "temp/int").length() > 0);
		assertTrue(new File(root() + "temp/out").length() > 0);
		assertTrue(new File(root() + "temp/apkres/README.txt").isFile());
		assertTrue(new File(root() + "Projects").isDirectory());
	}

	@Test
	public void laterStartOpensTheHomeScreen() throws Exception {
		// commit writes synchronously, so the setting is in place before MainActivity reads it.
		app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("intro", "true").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent next = nextStarted(10000);
		assertNotNull(next);
		assertEquals(ListMainActivity.class.getName(), next.getComponent().getClassName());
	}

	/** The intro's slides, terms link and translated texts; its two ways on are in ServerAccountTest (with an account) and HomeListMainTest (without). */
	@Test
	public void introShowsSlidesAndTerms() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// With no locale file, the intro shows its built-in English text.
		assertEquals("Make your characters", ((android.widget.TextView) intro.findViewById(R.id.introbg_tv)).getText().toString());
		intro.findViewById(R.id.terms).performClick();
		Intent terms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertTrue(terms.getDataString().startsWith("https://"));
		// translated: the two ways on keep their own texts
		FileUtil.writeFile(app, FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/locale.rld", "{\"intro_with_account\":\"Mit Konto\",\"intro_without_account\":\"Ohne Konto\"}");
		intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		assertEquals("Ohne Konto", ((android.widget.TextView) intro.findViewById(R.id.start_noaccount)).getText().toString());
	}

	@Test
	public void crashOpensDebugActivityWhoseSendBuildsTheMail() throws Exception {
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		thread.start();
		// join returns only after the thread has died of the exception, so the app's handling of
		// the uncaught exception has already started DebugActivity.
		thread.join();
		Intent crash = shadowOf(app).getNextStartedActivity();
		assertEquals(DebugActivity.class.getName(), crash.getComponent().getClassName());
		assertTrue(crash.getStringExtra("error").contains("IllegalStateException: boom"));

		// The game log kept in the "currentGame" settings is shown next to the error.
		app.getSharedPreferences("currentGame", Context.MODE_PRIVATE).edit().putString("log", "game log line").commit();
		DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, crash).setup().get();
		String shown = ((android.widget.TextView) debug.findViewById(R.id.textViewlog)).getText().toString();
		assertTrue(shown.contains("boom") && shown.contains("game log line"));

		debug.findViewById(R.id.buttonsendlog).performClick();
		AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(reminder);
		// A first send with an empty explanation only raises a reminder dialog and starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs work posted by the OK click before the started intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// The chooser carries the ACTION_SEND mail as its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));

		((android.widget.EditText) debug.findViewById(R.id.edittexterror)).setText("tapped play");
		// With an explanation typed, send starts the chooser directly, with no reminder, and the
		// text carries "Explanation: ".
		debug.findViewById(R.id.buttonsendlog).performClick();
		mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Explanation: tapped play"));
	}
}
