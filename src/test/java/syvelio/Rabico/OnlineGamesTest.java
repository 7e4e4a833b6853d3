package syvelio.Rabico;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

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
import org.robolectric.shadows.ShadowToast;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static syvelio.Rabico.ServerAccountTest.saveAccount;
import static syvelio.Rabico.ServerAccountTest.shows;
import static syvelio.Rabico.ServerTestSupport.*;

/** The online screens (issue 10) against the server stand-in: OpenServerActivity, its uploads and purchase screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnlineGamesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Application app;
	File state;
	String server;

	@Before
	public void setUp() throws Exception {
		AppLauncher.installProviders();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
		state = tmp.newFolder("server");
		server = ServerTestSupport.start(state);
	}

	@After
	public void tearDown() {
		ServerTestSupport.stop(server);
	}

	/** A game (or forum post: kind "f") on the server's "en" channel. */
	void put(String kind, String id, String title, String option) throws Exception {
		String db = kind + "/en/db/" + id + "/";
		OpenServerStandIn.put(state, db + "title", title);
		OpenServerStandIn.put(state, db + (kind.equals("g") ? "shortdesc" : "content"), "About+" + title);
		OpenServerStandIn.put(state, db + "desc", "Long+text");
		OpenServerStandIn.put(state, db + "option", option);
		OpenServerStandIn.put(state, db + "madeby", "maker");
		File list = new File(state, kind + "/en/list");
		OpenServerStandIn.put(state, kind + "/en/list", (list.exists() ? ServerAccountTest.read(list) : "") + id + "\n");
	}

	/** Starts the online screen and agrees to the mobile-data warning. */
	OpenServerActivity open() throws Exception {
		OpenServerActivity a = Robolectric.buildActivity(OpenServerActivity.class).setup().get();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		return a;
	}

	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game or forum rows whose card shows text. */
	static View row(LinearLayout list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
		return null;
	}

	@Test
	public void enterWarningsAndAutoLogin() throws Exception {
		OpenServerActivity exit = Robolectric.buildActivity(OpenServerActivity.class).setup().get();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(exit.isFinishing());

		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "Maid 1";
		OpenServerActivity beta = Robolectric.buildActivity(OpenServerActivity.class).setup().get();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(warning).getMessage().toString().contains("Maid 1"));
		click(warning, AlertDialog.BUTTON_POSITIVE);
		assertTrue(beta.isFinishing());
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";

		OpenServerStandIn.addUser(state, "gina", "ginapass");
		OpenServerStandIn.put(state, "u/gina/p.png", "picture");
		saveAccount("gina", "ginapass");
		OpenServerActivity a = open();
		assertTrue(a.findViewById(R.id.linear_mainscr).isShown());
		browse(a.findViewById(R.id.rosclient), "login.php");
		waitFor(() -> a.osc.logined && ((ImageView) a.findViewById(R.id.profile_image)).getDrawable() instanceof BitmapDrawable);
	}
}
