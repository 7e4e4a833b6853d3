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

import java.time.Duration;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app opens, started by explicit intent (decision 5). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoEntryScreensTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		AppLauncher.installProviders();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Lets the game run: the main looper's clock and real time (its Timers) each advance by millis. */
	private static void run(long millis) throws InterruptedException {
		for (long i = 0; i < millis / 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Test
	public void customTranslationOpensWithItsToolbar() {
		CustomTranslationActivity activity = Robolectric.buildActivity(CustomTranslationActivity.class).setup().get();
		assertNotNull(activity.getSupportActionBar());
		assertTrue(activity.getSupportActionBar().getTitle().toString().contains("Community Translation"));
	}

	@Test
	public void hiddenGameMovesDashesEndsOnCollisionAndKeepsTheHighScore() throws Exception {
		app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("hiddengame_highscore", "100000.0").commit();
		org.robolectric.android.controller.ActivityController<HiddenGame> controller = Robolectric.buildActivity(HiddenGame.class).create();
		HiddenGame game = controller.get();
		game.linearenemy.removeAllViews(); // no random enemy in the way before the first tick
		controller.start().resume().visible();
		View display = game.findViewById(R.id.lineardisplay);
		long now = SystemClock.uptimeMillis();
		display.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		display.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
		run(300);
		assertNotEquals(0f, game.chara.getTranslationY(), 0f);

		game.onKeyDown(KeyEvent.KEYCODE_X, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		assertTrue(game.invincible);
		run(800);
		assertEquals(0.7f, game.bgscrollspd, 0f);

		// an enemy right where the character is
		game.linearenemy.removeAllViews();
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
		assertEquals(View.VISIBLE, game.overlay.getVisibility());
		assertEquals("100000.0", app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("hiddengame_highscore", ""));

		long t = SystemClock.uptimeMillis();
		game.overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(game.isFinishing());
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
