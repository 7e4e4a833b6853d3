package syvelio.Rabico;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: the launcher activity named in AndroidManifest.xml, with the permissions it
 * asks for granted, then each activity the running one starts, each running app.seconds (default 3) seconds.
 * Not a test (the name does not match surefire's *Test pattern); run it with
 *   mvn -q test -Dtest=AppLauncher [-Dapp.seconds=N] [-Dapp.png=target/screen.png]
 * Prints the view tree of the screen the app has come to and writes a PNG of its window (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /** Creates every content provider the manifest declares, as Android does before the first activity. */
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) return;
        for (ProviderInfo p : providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        }
    }

    @Test
    public void launch() throws Exception {
        installProviders();
        Context app = RuntimeEnvironment.getApplication();
        // the user taps Allow on every permission the app asks for
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long seconds = Long.getLong("app.seconds", 3);
        Activity activity = null;
        // start the launcher, then each activity the running one starts, as Android shows it
        for (; intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("Started " + cls.getName());
            for (long end = SystemClock.uptimeMillis() + seconds * 1000; SystemClock.uptimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // let the app run (clock is simulated)
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        dump(activity, root, "");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("app.png", "target/screen.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + ": " + png.getAbsolutePath());
    }

    static void dump(Activity a, View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " @" + a.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = " #" + v.getId(); }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String vis = v.getVisibility() == View.VISIBLE ? "" : (v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        System.out.println(indent + v.getClass().getName() + id + text + " [" + v.getLeft() + "," + v.getTop() + " "
                + v.getWidth() + "x" + v.getHeight() + "]" + vis);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(a, g.getChildAt(i), indent + "  ");
        }
    }
}
