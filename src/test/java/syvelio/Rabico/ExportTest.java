/*
 * Robolectric tests of the export flow: the confirm screen (ExportapkconfirmActivity) checks
 * project and account, and the export screen (ExportapkActivity) runs an APK or AAB job against a
 * local server. setUp unpacks the template project into external storage, selects it in
 * preferences, starts a server over a temporary state folder holding user amy and a keydata entry,
 * and writes an accepting export setting, a 48x48 red icon and one script. confirm and export
 * drive the activities, waiting with waitFor and idling the main looper, and export records each
 * status row that becomes visible. Tests that need a login save amy's account first; tearDown
 * stops the server.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.leinardi.android.speeddial.FabWithLabelView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipFile;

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
import org.robolectric.util.ReflectionHelpers;
import org.zeroturnaround.zip.ZipUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static syvelio.Rabico.ServerTestSupport.*;

/** Export: the confirm screen's checks and the APK/AAB jobs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExportTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * p is the project folder Game under root; downloaded builds land in root + "export/".
	 */
	String root = FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/", p = root + "Projects/Game/";
	File state;
	String server;
	/**
	 * Status row numbers 1 to 16 in the order they became visible, with immediate repeats dropped;
	 * it is not cleared between export calls within one test.
	 */
	ArrayList<Integer> steps = new ArrayList<>();
	Runnable onStatus; // run once when the first status row spins

	@Before
	public void setUp() throws Exception {
		// Creating providers first makes the FileProvider behind the install intent's content URI
		// present, as on a device.
		AppLauncher.installProviders();
		// FileProvider keeps the storage root it first saw; under the host each test has its own
		((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		// Granted directly because the screens read and write the project under external storage.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The unpacked template is a project the checks pass, as the first test asserts.
		ZipUtil.unpack(new File("src/main/assets/files/template.zip"), new File(p));
		// currentProject names the project folder the screens open. The Setting entry stores Done
		// under Tutorial_ManageSce.
		app.getSharedPreferences("currentProject", Context.MODE_PRIVATE).edit().putString("currentProject", "Game").commit();
		app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("Tutorial_ManageSce", "Done").commit();
		state = tmp.newFolder("server");
		// start returns the server's base URL, which is later compared with the browser intent's
		// data.
		server = ServerTestSupport.start(state);
		OpenServerStandIn.addUser(state, "amy", "amypass12");
		// With amy's keydata present the confirm screen reports the keystore found. Deleting it,
		// as two tests do, makes the screen report it missing and makes the export fail.
		OpenServerStandIn.put(state, "u/amy/keydata", "key");
		setting("true");
		Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(p + "icon.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A script holding a one-element list passes the script check; a JSON object in a script
		// fails it, as failedChecksShowTheirMessageAndNoExportButton shows.
		FileUtil.writeFile(app, p + "Scripts/main.rbsc", "[{\"action\":\"wait\"}]");
	}

	@After
	public void tearDown() {
		ServerTestSupport.stop(server);
	}

	void setting(String agree) {
		// agreeLicense is written as a quoted string, "true" or "false".
		FileUtil.writeFile(app, p + "exportsetting.rb", "{\"appName\":\"My Game\",\"packageName\":\"com.example.mygame\",\"appVersionCode\":\"3\","
				+ "\"appVersionName\":\"1.2\",\"encryptGameFile\":\"false\",\"agreeLicense\":\"" + agree + "\"}");
	}

	static void idle() throws InterruptedException {
		// The sleep gives background threads time to post their results before the looper runs
		// what is queued.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the confirm screen, does the login's browser part, waits for the checks (and the keystore look-up). */
	ExportapkconfirmActivity confirm(Intent i) throws Exception {
		ExportapkconfirmActivity c = Robolectric.buildActivity(ExportapkconfirmActivity.class, i).setup().get();
		// The login only runs when an account file is saved; without one, the check reports the
		// missing credential.
		if (new File(ServerAccountTest.account()).exists()) browse(c.findViewById(R.id.rosclient), "login.php");
		// Ready once the layout shows and either the credential warning is up or the keystore line
		// no longer starts with Valid, meaning the look-up has answered.
		waitFor(() -> c.findViewById(R.id.layout).isShown()
				&& (c.warning.getText().toString().contains("credential") || !c.textview7.getText().toString().startsWith("Valid")));
		idle();
		return c;
	}

	void checkFails(String warning) throws Exception {
		ExportapkconfirmActivity c = confirm(null);
		assertEquals(warning, c.warning.getText().toString());
		assertTrue(c.warning.isShown());
		// isOrWillBeShown also counts a FAB still animating in, so the result does not depend on
		// animation timing.
		assertFalse(c._fab.isOrWillBeShown());
	}

	/** Runs the export screen until it shows success or failure, noting each status row that spins on the way. */
	ExportapkActivity export(Intent i) throws Exception {
		ExportapkActivity a = Robolectric.buildActivity(ExportapkActivity.class, i).setup().get();
		browse(a.findViewById(R.id.rosclient), "login.php");
		TextView title = a.findViewById(R.id.textView9);
		// One UI task at a time, so that a row shown and replaced within one pass of the looper is still seen.
		for (int n = 0; n < 6000 && title.getText().toString().startsWith("Please"); n++) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(50);
			else shadowOf(Looper.getMainLooper()).runOneTask();
			// A row is recorded when it is shown and is not the last one recorded. For example,
			// rows 5, 5, 6 seen over three rounds give [5, 6]; a row shown again after another row
			// is recorded again.
			for (int s = 1; s <= 16; s++)
				if (a.findViewById(app.getResources().getIdentifier("progress" + s, "id", app.getPackageName())).isShown()
						&& (steps.isEmpty() || steps.get(steps.size() - 1) != s)) {
					steps.add(s);
					// onStatus runs at most once, the first time row 5 (server step 1) shows, so a
					// test can act while the job runs.
					if (s == 5 && onStatus != null) { onStatus.run(); onStatus = null; }
				}
		}
		return a;
	}

	@Test
	public void projectScreenOpensChecksThatOfferExportOnAndroidTabs() throws Exception {
		ServerAccountTest.saveAccount("amy", "amypass12");
		FileUtil.deleteFile(p + "Scripts"); // a project without scripts passes the script check
		// The speed-dial action with id 2 leads to the confirm screen; confirm then builds that
		// screen from the intent it started.
		ViewGroup dial = Robolectric.buildActivity(ProjectmainActivity.class).setup().get().findViewById(R.id.speedDial);
		for (int c = 0; c < dial.getChildCount(); c++)
			if (dial.getChildAt(c) instanceof FabWithLabelView && ((FabWithLabelView) dial.getChildAt(c)).getSpeedDialActionItem().getId() == 2)
				((FabWithLabelView) dial.getChildAt(c)).getFab().performClick();
		ExportapkconfirmActivity c = confirm(shadowOf(app).getNextStartedActivity());
		assertEquals("Keystore found in OpenServer Account", c.textview7.getText().toString());
		assertEquals("com.example.mygame", ((TextView) c.findViewById(R.id.packagename)).getText().toString());
		assertFalse(c.warning.isShown() || c.button12.isShown());
		assertTrue(c._fab.isOrWillBeShown());

		BottomNavigationView bvn = c.findViewById(R.id.bvn);
		int[] panels = {R.id.ll_android, R.id.ll_androidaab, R.id.ll_windows, R.id.ll_java};
		// Pages are bottom-navigation item ids 0 to 3, matched by index to panels. The order ends
		// on 0, so the first tab is also reached by switching back to it. Only pages 0 and 1 (APK,
		// AAB) show the export button.
		for (int page : new int[] {1, 2, 3, 0}) {
			bvn.findViewById(page).performClick();
			waitFor(() -> c.findViewById(panels[page]).isShown());
			idle();
			for (int other = 0; other < 4; other++) assertEquals(other == page, c.findViewById(panels[other]).isShown());
			assertEquals(page < 2, c._fab.isOrWillBeShown());
		}
	}

	@Test
	public void failedChecksShowTheirMessageAndNoExportButton() throws Exception {
		// No account is saved yet, so the first check fails on the credential.
		checkFails("OpenServer account credential is missing.");
		ServerAccountTest.saveAccount("amy", "amypass12");
		setting("false");
		checkFails("You must accept to the license.");
		setting("true");
		new File(p + "icon.png").renameTo(new File(p + "icon.bak"));
		checkFails("Icon not found.");
		new File(p + "icon.bak").renameTo(new File(p + "icon.png"));
		// Each broken file is written and checked, then restored, or deleted when readFile gave
		// empty text before.
		String[][] broken = {{"Scripts/sub/bad.rbsc", "{\"not\":\"a list\"}"}, {"Characters/Rabi/info.rbch", "[1]"}, {"Scenes/MainMenu/info.rbsi", "{\"x\":1}"}};
		for (String[] f : broken) {
			String good = FileUtil.readFile(app, p + f[0]);
			FileUtil.writeFile(app, p + f[0], f[1]);
			checkFails("All errors should be fixed!");
			if (good.isEmpty()) FileUtil.deleteFile(p + f[0]);
			else FileUtil.writeFile(app, p + f[0], good);
		}
		new File(p + "Scenes/PauseMenu/header.rbsh").delete();
		checkFails("All errors should be fixed!");

		// Unpacking again restores the header deleted above, so only the keystore check differs.
		ZipUtil.unpack(new File("src/main/assets/files/template.zip"), new File(p));
		new File(state, "u/amy/keydata").delete();
		ExportapkconfirmActivity c = confirm(null);
		assertEquals("Keystore is missing in OpenServer Account", c.textview7.getText().toString());
		assertFalse(c._fab.isOrWillBeShown());
		assertEquals("Generate Keystore", c.button12.getText().toString());
		// Generate Keystore opens the server's createcert page in a browser.
		c.button12.performClick();
		Intent browser = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server + "/ros/api/createcert/", browser.getDataString());
	}

	@Test
	public void apkExportUploadsFollowsServerStepsDownloadsAndInstalls() throws Exception {
		ServerAccountTest.saveAccount("amy", "amypass12");
		ExportapkconfirmActivity c = confirm(null);
		// The FAB closes the confirm screen, stores aab as "false" for the first tab, and starts
		// the export screen.
		c._fab.performClick();
		assertTrue(c.isFinishing());
		assertEquals("false", c.currentProject.getString("aab", ""));
		ExportapkActivity a = export(shadowOf(c).getNextStartedActivity());

		assertEquals("Success!", ((TextView) a.findViewById(R.id.textView9)).getText().toString());
		// the rows of server steps 1-10 (5-14) one after another as the server reports them, then the download (15) and the signing step (16)
		assertEquals("[5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16]", steps.subList(steps.indexOf(5), steps.size()).toString());
		assertEquals("Download  APK file (100%)", ((TextView) a.findViewById(R.id.text15)).getText().toString());
		File apk = new File(root + "export/export.apk");
		try (ZipFile z = new ZipFile(apk)) { // built from this upload
			assertNotNull(z.getEntry("assets/game/gameinfo.rb"));
			assertTrue(new String(z.getInputStream(z.getEntry("AndroidManifest.xml")).readAllBytes()).contains("package=\"com.example.mygame\""));
		}
		// For an APK, the export screen ends by starting an installer intent whose content URI
		// uses the provider authority.
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("syvelio.Rabico.provider", install.getData().getAuthority());
	}

	@Test
	public void aabExportFromSecondTabDownloadsBundleWithoutInstaller() throws Exception {
		ServerAccountTest.saveAccount("amy", "amypass12");
		ExportapkconfirmActivity c = confirm(null);
		((BottomNavigationView) c.findViewById(R.id.bvn)).findViewById(1).performClick();
		c._fab.performClick();
		// Choosing the second tab stores aab as "true" for the export screen.
		assertEquals("true", c.currentProject.getString("aab", ""));
		ExportapkActivity a = export(shadowOf(c).getNextStartedActivity());
		assertEquals("Success!", ((TextView) a.findViewById(R.id.textView9)).getText().toString());
		assertTrue(new File(root + "export/export.aab").isFile());
		// No installer is started for a bundle.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void serverFailureStopsPollingAndDownloadErrorIsNoSuccess() throws Exception {
		// started as the confirm screen starts it, but the account's keystore is gone on the server
		ServerAccountTest.saveAccount("amy", "amypass12");
		new File(state, "u/amy/keydata").delete();
		Intent i = new Intent(app, ExportapkActivity.class);
		ExportapkActivity a = export(i);
		TextView log = a.findViewById(R.id.textView);
		assertEquals("Failed!", ((TextView) a.findViewById(R.id.textView9)).getText().toString());
		assertTrue(log.isShown() && log.getText().toString().startsWith("! No keystore"));
		assertTrue(a.findViewById(R.id.button).isShown());
		// jobs[0] is the job this export created, since the state folder is new to this test.
		File[] jobs = new File(state, "private/exports").listFiles();
		OpenServerStandIn.put(state, "private/exports/" + jobs[0].getName() + "/status", "5");
		// polling ended with the failure: no poll thread lives on (a poll starts the next before it ends), no one asked again
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getEnclosingClass() == ExportapkActivity.class));
		assertEquals("5", ServerAccountTest.read(new File(jobs[0], "status")));

		OpenServerStandIn.put(state, "u/amy/keydata", "key");
		new File(root + "export/export.apk/blocked").mkdirs(); // the file can't be written
		a = export(i);
		assertEquals("Failed!", ((TextView) a.findViewById(R.id.textView9)).getText().toString());
		// A failed download starts no installer.
		assertNull(shadowOf(a).getNextStartedActivity());

		// the server is gone while the job runs: the network error is shown as a failure and polling ends
		onStatus = () -> OpenServerStandIn.stop(server);
		a = export(i);
		log = a.findViewById(R.id.textView);
		assertEquals("Failed!", ((TextView) a.findViewById(R.id.textView9)).getText().toString());
		// The message argument makes an assertion failure print the log text.
		assertTrue(log.getText().toString(), log.isShown() && log.getText().toString().startsWith("! java.net."));
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getEnclosingClass() == ExportapkActivity.class));
	}
}
