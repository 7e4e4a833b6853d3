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
	String p;

	@Before
	public void setUp() throws Exception {
		AppLauncher.installProviders();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		p = Environment.getExternalStorageDirectory() + "/CM7Dev/Rabico/Projects/Game";
		ZipUtil.unpack(new File("src/main/assets/files/template.zip"), new File(p));
		app.getSharedPreferences("currentProject", 0).edit().putString("currentProject", "Game").commit();
		app.getSharedPreferences("Setting", 0).edit().putString("Tutorial_ManageSce", "Done").commit();
	}

	<T extends Activity> T start(Class<T> c) {
		T a = Robolectric.buildActivity(c).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	String next() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName().replace("syvelio.Rabico.", "");
	}

	String read(String f) {
		return FileUtil.readFile(app, p + "/" + f);
	}

	HashMap<String, Object> json(String f) {
		return new Gson().fromJson(read(f), HashMap.class);
	}

	AlertDialog alert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	String badge(ProjectmainActivity a) throws Exception {
		TextView t = a.findViewById(R.id.error_text);
		for (int i = 0; i < 200 && t.getText().toString().startsWith("Please"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return t.getText().toString();
	}

	@Test
	public void projectMainOpensManagersMenuPlayAndExport() throws Exception {
		ProjectmainActivity a = start(ProjectmainActivity.class);
		assertEquals("0", badge(a));
		String[] want = {"ManageResourceV2", "CharacterList", "SceneList", "ScriptManager", "Gamesetting", "AppSetting", "Projectinfo", "PlayV2", "Exportapkconfirm"};
		int[] ids = {R.id.manageres_bg, R.id.managechr_bg, R.id.managescene_bg, R.id.managescript_bg};
		Toolbar bar = a.findViewById(R.id._toolbar);
		ViewGroup dial = a.findViewById(R.id.speedDial);
		for (int i = 0; i < want.length; i++) {
			if (i < 4) a.findViewById(ids[i]).performClick();
			else if (i < 7) bar.getMenu().performIdentifierAction(i - 3, 0);
			else for (int c = 0; c < dial.getChildCount(); c++)
				if (dial.getChildAt(c) instanceof FabWithLabelView && ((FabWithLabelView) dial.getChildAt(c)).getSpeedDialActionItem().getId() == i - 6)
					((FabWithLabelView) dial.getChildAt(c)).getFab().performClick();
			assertEquals(want[i] + "Activity", next());
		}
		SharedPreferences g = app.getSharedPreferences("currentGame", 0);
		assertEquals(p, g.getString("currentGame", ""));
		assertEquals("debug", g.getString("mode", ""));
	}

	@Test
	public void healthBadgeCountsBrokenFilesAndToleratesNoScripts() throws Exception {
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
		assertEquals("2", badge(start(ProjectmainActivity.class)));
	}

	@Test
	public void projectInfoCountsSizeAndItems() throws Exception {
		long bytes = java.nio.file.Files.walk(new File(p).toPath()).mapToLong(f -> f.toFile().isFile() ? f.toFile().length() : 0).sum();
		ProjectinfoActivity a = start(ProjectinfoActivity.class);
		assertEquals("1 MB (" + bytes + " bytes)", ((TextView) a.findViewById(R.id.textview7)).getText().toString());
		assertEquals("22 Items (10 files, 12 folders)", ((TextView) a.findViewById(R.id.textview9)).getText().toString());
	}
}
