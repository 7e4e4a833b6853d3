package syvelio.Rabico;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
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

/** The online screens against the server stand-in: OpenServerActivity, its uploads and purchase screen. */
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
		OpenServerStandIn.addUser(state, "maker", "makerpass");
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

	/** Runs the main looper (advancing its clock: layout frames, delays) until done holds. */
	static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 300);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(30);
		}
	}

	Intent started(String what) throws InterruptedException {
		Intent[] next = {null};
		until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].toString().contains(what));
		return next[0];
	}

	OpenServerActivity openTab(int tab) throws Exception {
		OpenServerActivity a = open();
		((BottomNavigationView) a.findViewById(R.id.bnv)).setSelectedItemId(tab);
		return a;
	}

	/** Logs in as the account dialog does, on the screen's own WebView. */
	static void logIn(android.app.Activity a, OpenServerClient osc, String id) throws Exception {
		osc.login(id, id + "pass", () -> {}, false, () -> {});
		browse(a.findViewById(R.id.rosclient), "login.php");
		until(() -> osc.logined);
	}

	@Test
	public void browseGamesPagingSearchAndAccess() throws Exception {
		for (int i = 0; i < 10; i++) put("g", "g" + i, "Game+" + i, "1");
		put("g", "hid", "Hidden", "0");
		put("g", "adult", "Adult", "2");
		OpenServerActivity a = openTab(1);
		LinearLayout list = a.findViewById(R.id.gamelist);
		until(() -> row(list, "Game 9") != null && row(list, "R-18") != null);
		assertNull(row(list, "Hidden"));
		assertNull(row(list, "Game 1"));
		assertEquals("Latest - Page 1", ((TextView) a.findViewById(R.id.gamepage)).getText().toString());
		list.getChildAt(list.getChildCount() - 1).performClick(); // next page
		until(() -> row(list, "Game 0") != null);
		assertNull(row(list, "Game 9"));
		((SearchView) a.findViewById(R.id.gamesearch)).setQuery("game 5", true);
		until(() -> row(list, "Game 5") != null && row(list, "Game 0") == null);
		assertEquals("Search: game 5 - Page 1", ((TextView) a.findViewById(R.id.gamepage)).getText().toString());

		// a plain rank sees a placeholder; a supporter sees the game and its detail dialog
		OpenServerStandIn.addUser(state, "sam", "sampass");
		logIn(a, a.osc, "sam");
		((SearchView) a.findViewById(R.id.gamesearch)).setQuery("adult", true);
		until(() -> row(list, "R-18 Content") != null);
		OpenServerStandIn.put(state, "u/sam/rank", "s1");
		((SearchView) a.findViewById(R.id.gamesearch)).setQuery("adult", true);
		until(() -> row(list, "Adult") != null);
		row(list, "Adult").performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		until(() -> shows(d.findViewById(R.id.baselinear), "Long text"));
		assertTrue(d.isShowing());
	}

	@Test
	public void channelRememberedAndSlideOpensLink() throws Exception {
		OpenServerStandIn.put(state, "api/noti/en/0", "image");
		OpenServerStandIn.put(state, "api/noti/en/0data", "https://example.org/news");
		put("g", "g1", "English+game", "1");
		OpenServerStandIn.put(state, "g/ko/list", "k1\n");
		OpenServerStandIn.put(state, "g/ko/db/k1/option", "1");
		OpenServerStandIn.put(state, "g/ko/db/k1/title", "Korean+game");
		OpenServerActivity a = open();
		RecyclerView slides = a.findViewById(R.id.recyclerview_notification);
		until(() -> slides.getChildCount() == 1);
		slides.getChildAt(0).performClick();
		assertEquals("https://example.org/news", started("example.org").getDataString());

		((Spinner) a.findViewById(R.id.spinner_filter_language)).setSelection(1);
		until(() -> "ko".equals(app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("language", "")));
		OpenServerActivity again = openTab(1);
		until(() -> row(again.findViewById(R.id.gamelist), "Korean game") != null);
		assertEquals(1, ((Spinner) again.findViewById(R.id.spinner_filter_language)).getSelectedItemPosition());
	}

	@Test
	public void gameDetailCommentsLikeAndReport() throws Exception {
		OpenServerStandIn.addUser(state, "hana", "hanapass");
		put("g", "g1", "Puzzle", "1");
		OpenServerStandIn.put(state, "g/en/db/g1/comment/0/data", "{\"creator\":\"maker\",\"content\":\"First comment\"}");
		OpenServerActivity a = openTab(1);
		logIn(a, a.osc, "hana");
		LinearLayout list = a.findViewById(R.id.gamelist);
		until(() -> a.osc.logined && row(list, "Puzzle") != null);
		row(list, "Puzzle").performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		View info = d.findViewById(R.id.baselinear);
		until(() -> shows(info, "First comment") && shows(info, "Long text") && shows(info, "maker (maker)"));

		d.findViewById(R.id.like_bg).performClick();
		until(() -> new File(state, "g/en/db/g1/likelist/hana").exists() && ((TextView) d.findViewById(R.id.like_count)).getText().toString().equals("1"));

		((TextView) d.findViewById(R.id.editTextcomment)).setText("Great & fun");
		d.findViewById(R.id.imageViewsend).performClick();
		until(() -> shows(info, "Great & fun") && ((TextView) d.findViewById(R.id.comment_count)).getText().toString().equals("2"));
		assertTrue(d.findViewById(R.id.imageViewsend).isShown());

		d.findViewById(R.id.gamecreator).performClick(); // the rank badge opens the maker's card
		android.app.Dialog card = ShadowDialog.getLatestDialog();
		until(() -> shows(card.findViewById(R.id.textviewrank), "Normal") && shows(card.findViewById(R.id.username), "maker"));

		assertTrue(row(list, "Puzzle").performLongClick()); // consumed: the release opens no detail dialog
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button3).performClick();
		Intent mail = started("CHOOSER").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("reports@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ZzE7ZW4=")); // Base64 of "g1;en"
	}

	/** Taps a row's play, does the WebView's part (its download listener), starts the download; returns the player's intent. */
	Intent play(OpenServerActivity a, View row) throws Exception {
		row.findViewById(R.id.gameplay).performClick();
		android.webkit.WebView wv = a.findViewById(R.id.download);
		String url = shadowOf(wv).getLastLoadedUrl();
		assertTrue(url.endsWith("/download.php"));
		download(wv, url);
		return started("PlayV2Activity");
	}

	/** The WebView's part: its download listener gets the URL; then "Start" in the download dialog. */
	static void download(android.webkit.WebView wv, String url) {
		shadowOf(wv).getDownloadListener().onDownloadStart(url, "", "attachment", "application/zip", 2048);
		androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the stand-in's download.php serves for game gid ("en" channel): one project folder. */
	static void putGameZip(File state, String gid, String folder) throws Exception {
		java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(zip)) {
			z.putNextEntry(new java.util.zip.ZipEntry(folder + "/gameinfo.rb"));
			z.write("{}".getBytes());
		}
		java.nio.file.Files.write(new File(state, "g/en/db/" + gid + "/game.zip").toPath(), zip.toByteArray());
	}

	@Test
	public void playListedGame() throws Exception {
		put("g", "g1", "Racer", "1");
		putGameZip(state, "g1", "racer");
		OpenServerActivity a = openTab(1);
		LinearLayout list = a.findViewById(R.id.gamelist);
		until(() -> row(list, "Racer") != null);
		try (java.net.ServerSocket stalled = new java.net.ServerSocket(0)) { // a download that never answers: cancel it
			download(a.findViewById(R.id.download), "http://127.0.0.1:" + stalled.getLocalPort() + "/download.php");
			click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		}
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		Intent player = play(a, row(list, "Racer"));
		assertEquals(PlayV2Activity.class.getName(), player.getComponent().getClassName());
		android.content.SharedPreferences game = app.getSharedPreferences("currentGame", Context.MODE_PRIVATE);
		assertEquals("play", game.getString("mode", ""));
		assertTrue(new File(game.getString("currentGame", ""), "gameinfo.rb").isFile());
		assertTrue(game.getString("currentGame", "").endsWith("/CM7Dev/Rabico/temp/play/download/unpack/racer"));
	}

	@Test
	public void forumBrowseDetailCommentReport() throws Exception {
		for (int i = 0; i < 11; i++) put("f", "f" + i, "Topic+" + i, i == 3 ? "question" : "normal");
		OpenServerStandIn.put(state, "f/en/db/f3/comment/0/data", "{\"creator\":\"maker\",\"content\":\"Try again\"}");
		OpenServerStandIn.addUser(state, "ivan", "ivanpass");
		OpenServerActivity a = openTab(2);
		logIn(a, a.osc, "ivan");
		LinearLayout list = a.findViewById(R.id.forumlist);
		until(() -> a.findViewById(R.id.linear_forum).isShown() && row(list, "Topic 10") != null && row(list, "Topic 1") != null);
		assertNull(row(list, "Topic 0"));
		list.getChildAt(list.getChildCount() - 1).performClick(); // next page
		until(() -> row(list, "Topic 0") != null && row(list, "Topic 10") == null);
		((SearchView) a.findViewById(R.id.forumsearch)).setQuery("topic 3", true);
		until(() -> row(list, "Topic 3") != null && row(list, "Topic 0") == null);
		assertEquals("Search: topic 3 - Page 1", ((TextView) a.findViewById(R.id.forumpage)).getText().toString());

		row(list, "Topic 3").performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		View info = d.findViewById(R.id.baselinear);
		until(() -> a.osc.logined && shows(info, "Try again") && shows(info, "About Topic 3"));
		((TextView) d.findViewById(R.id.editTextcomment)).setText("Thanks");
		d.findViewById(R.id.imageViewsend).performClick();
		until(() -> shows(info, "Thanks") && shows(info, "Try again"));
		assertTrue(ServerAccountTest.read(new File(state, "f/en/db/f3/comment/1/data")).contains("ivan"));

		assertTrue(row(list, "Topic 3").performLongClick());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button3).performClick();
		Intent mail = started("CHOOSER").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("moderator@openserver.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void newForumPostAppearsInList() throws Exception {
		OpenServerStandIn.addUser(state, "jack", "jackpass");
		OpenServerActivity a = openTab(2);
		logIn(a, a.osc, "jack");
		a.findViewById(R.id._fabforum).performClick();
		UploadForumActivity post = Robolectric.buildActivity(UploadForumActivity.class, started("UploadForumActivity")).setup().get();
		logIn(post, post.osc, "jack");
		((Spinner) post.findViewById(R.id.spinnerType)).setSelection(1);
		((TextView) post.findViewById(R.id.editTextSDesc)).setText("How to jump?");
		((TextView) post.findViewById(R.id.editTextDesc)).setText("My hero can't jump.\nWhy?");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		post.findViewById(R.id.buttonupload).performClick();
		until(post::isFinishing);
		assertEquals("Upload Successful!", ShadowToast.getTextOfLatestToast());
		((SearchView) a.findViewById(R.id.forumsearch)).setQuery("jump", true);
		LinearLayout list = a.findViewById(R.id.forumlist);
		until(() -> row(list, "How to jump?") != null && row(list, "Why?") != null);
	}

	@Test
	public void uploadGameAppearsAndPlaysBack() throws Exception {
		String p = FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/mygame/";
		FileUtil.writeFile(app, p + "gameinfo.rb", "{\"gameTitle\":\"My Game\"}");
		OpenServerStandIn.addUser(state, "kate", "katepass");
		OpenServerStandIn.put(state, "u/kate/cc", "not a number");
		OpenServerStandIn.put(state, "u/kate/rank", "s2");
		OpenServerActivity a = openTab(1);
		logIn(a, a.osc, "kate");
		a.findViewById(R.id._fabgame).performClick();
		UploadGameActivity up = Robolectric.buildActivity(UploadGameActivity.class, started("UploadGameActivity")).setup().get();
		logIn(up, up.osc, "kate");
		until(() -> ((TextView) up.findViewById(R.id.textViewGameName)).getText().toString().equals("My Game"));
		((Spinner) up.findViewById(R.id.spinnerlanguage)).setSelection(0);
		((TextView) up.findViewById(R.id.editTextSDesc)).setText("Fun");
		((TextView) up.findViewById(R.id.editTextDesc)).setText("Run and jump.\nTen levels.");
		up.findViewById(R.id.checkBoxr18).performClick();
		up.findViewById(R.id.buttonupload).performClick();
		assertEquals("Game upload condition not met", ShadowToast.getTextOfLatestToast()); // no icon.png yet
		FileUtil.writeFile(app, p + "icon.png", "icon");
		up.findViewById(R.id.buttonupload).performClick();
		until(() -> "Insufficient Coin!".equals(ShadowToast.getTextOfLatestToast()));
		OpenServerStandIn.put(state, "u/kate/cc", "20");
		up.findViewById(R.id.buttonupload).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Game uploaded".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(up.isFinishing());

		((SearchView) a.findViewById(R.id.gamesearch)).setQuery("my game", true);
		LinearLayout list = a.findViewById(R.id.gamelist);
		until(() -> row(list, "My Game") != null && row(list, "Fun") != null); // R-18, shown to a supporter
		String gid = ServerAccountTest.read(new File(state, "u/kate/postgames/0/pos"));
		assertEquals("2", ServerAccountTest.read(new File(state, "g/en/db/" + gid + "/option")));
		play(a, row(list, "My Game"));
		assertTrue(new File(app.getSharedPreferences("currentGame", Context.MODE_PRIVATE).getString("currentGame", ""), "gameinfo.rb").isFile());
	}

	@Test
	public void purchaseAnswersUnpaid() throws Exception {
		OpenServerStandIn.addUser(state, "leo", "leopass");
		OpenServerStandIn.put(state, "u/leo/cc", "30");
		OpenServerActivity a = open();
		a.findViewById(R.id.imageviewpurchase).performClick();
		assertEquals("This feature is available after login.", ShadowToast.getTextOfLatestToast());
		logIn(a, a.osc, "leo");
		a.findViewById(R.id.imageviewpurchase).performClick();
		PurchaseActivity buy = Robolectric.buildActivity(PurchaseActivity.class, started("PurchaseActivity")).setup().get();
		View screen = buy.getWindow().getDecorView();
		until(() -> shows(screen, "Rank: n") && shows(screen, "Coins: 30"));
		buy.findViewById(R.id.buttonsupporter).performClick();
		until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Not purchased."));
		assertEquals("n", ServerAccountTest.read(new File(state, "u/leo/rank")));
	}
}
