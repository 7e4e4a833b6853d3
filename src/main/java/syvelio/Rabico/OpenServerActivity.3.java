package syvelio.Rabico;

import android.animation.ObjectAnimator;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class OpenServerActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	
	private MyRecyclerViewAdapter adapter;
	
	private BottomNavigationView bnv;
	private LinearLayout linear_mainscr;
	private LinearLayout linear_forum;
	private LinearLayout linear_game;
	private LinearLayout toolbarlinear;
	private RecyclerView recyclerview_notification;
	private TextView forumpage;
	
	private TimerTask timerHome;
	private TimerTask timeGames;
	private TimerTask timeForum;
	
	private ObjectAnimator animHome;
	private ObjectAnimator animGames;
	private ObjectAnimator animForum;
	private String str_home;
	private String str_game;
	private String str_info;
	private String str_info_search;
	private String str_info_latest;
	private String currentLanguage;
	private ArrayList<String> currentforumid;
	
	private ArrayList<HashMap<String, Object>> currentforumlist;
	
	private int currentPage;
	private int currentForumPage;
	private int circleAnimTime;
	private int transitionAnimTime;
	
	// Forum list fetch
	
	private void _getForumList(final int _fpage, final String _query) {
		currentForumPage = _fpage;
		final int page = _fpage;
		{
			new Thread() {
				public void run() {
					String resultText = "";
					try {
						// Runs on a background thread because Jsoup's get() does blocking network
						// I/O; the response body is read as plain text.
						final Document doc = Jsoup.connect(OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/list.php?pg=").concat(String.valueOf(page)).concat("&ty=l&q=").concat(URLEncoder.encode(_query))).get();
						resultText = doc.body().text();
					} catch (final IOException e) {
						resultText = e.toString();
					}
					// On IOException this holds the exception text, which is then treated like any
					// other response.
					final String fpage = resultText;
					
					// Views and the lists are only touched on the UI thread.
					runOnUiThread(() -> {
						// An empty query means the latest-posts listing: "&L" is replaced with the
						// latest label and "%P" with the page number.
						if (_query.equals("")) {
							forumpage.setText(str_info.replace("&L", str_info_latest).replace("%P", String.valueOf(page)));
						}
						else {
							forumpage.setText(str_info_search.replace("&L", _query).replace("%P", String.valueOf(page)));
						}
						// A response with no ";" is treated as a failure, so a body holding a
						// single id with no separator also shows the error toast.
						if (fpage.contains(";")) {
							final String[] forumid = fpage.split(";");
							// Both lists are replaced with new instances, so code that reads them
							// must re-read the fields rather than keep old references.
							currentforumlist.clear();
							currentforumlist = null;
							currentforumlist = new ArrayList<>();
							currentforumid.clear();
							currentforumid = null;
							currentforumid = new ArrayList<>();
							final HashMap<String, Object> goback_ = new HashMap<>();
							goback_.put("option", "goback");
							final HashMap<String, Object> goforward_ = new HashMap<>();
							goforward_.put("option", "gonext");
							// There is no "goback" entry on page 1; "gonext" is always added.
							if (!(page == 1)) {
								currentforumlist.add(goback_);
								currentforumid.add("goback");
							}
							currentforumid.add("gonext");
							currentforumlist.add(goforward_);
							// The two lists stay parallel: entry i of currentforumid names entry i
							// of currentforumlist. For "12;34" on page 2 the order is goback,
							// gonext, 12, 34, goback, gonext.
							for (int _repeat12 = 0; _repeat12 < forumid.length; _repeat12++) {
								final HashMap<String, Object> forumstr = new HashMap<>();
								forumstr.put("lang", currentLanguage);
								forumstr.put("id", forumid[_repeat12]);
								// Every URL for a forum is built from the current language and its
								// id under the same db folder.
								forumstr.put("base", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/"));
								forumstr.put("forumtitle", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/title"));
								forumstr.put("option", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/option"));
								forumstr.put("forumcreator", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/madeby"));
								forumstr.put("forumcontent", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/content"));
								forumstr.put("forumcommentcount", OpenServerClient.server() + "/ros/f/".concat(currentLanguage).concat("/db/").concat(forumid[_repeat12]).concat("/commentcount.php"));
								currentforumlist.add(forumstr);
								currentforumid.add(forumid[_repeat12]);
							}
							// The navigation entries are repeated after the forums so they can be
							// reached at both ends of the list.
							if (!(page == 1)) {
								currentforumlist.add(goback_);
								currentforumid.add("goback");
							}
							currentforumlist.add(goforward_);
							currentforumid.add("gonext");
							refreshForumList();
						}
						else {
							Toast.makeText(OpenServerActivity.this, "Error occured while loading forum list. Please check for internet connectivity.", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}.start();
		}
	}
	
	// Notification loading
	
	private void _getNotification() {
		final String[] maxsize = new String[1];
		final ArrayList<String> imgset = new ArrayList<>();
		final ArrayList<String> urlset = new ArrayList<>();
		{
			new Thread() {
				public void run() {
					try {
						maxsize[0] = "";
						// The count endpoint returns how many notifications exist; each one is
						// then addressed by its index.
						final Document doc = Jsoup.connect(OpenServerClient.server() + "/ros/api/noti/".concat(currentLanguage).concat("/count")).get();
						maxsize[0] = doc.body().text();
					} catch (final IOException e) {
						maxsize[0] = e.toString();
					}
					runOnUiThread(() -> {
						try {
							// After an IOException this holds the exception text, so
							// Integer.valueOf throws and the empty catch leaves the adapter
							// unchanged.
							if (!maxsize[0].equals("")) {
								// A count of 3 gives image URLs ending "/0", "/1", "/2" and data
								// URLs ending "/0data", "/1data", "/2data".
								for (int _repeat3 = 0; _repeat3 < (int)(Integer.valueOf(maxsize[0])); _repeat3++) {
									imgset.add(OpenServerClient.server() + "/ros/api/noti/".concat(currentLanguage).concat("/").concat(String.valueOf(_repeat3)));
									urlset.add(OpenServerClient.server() + "/ros/api/noti/".concat(currentLanguage).concat("/").concat(String.valueOf(_repeat3).concat("data")));
								}
								adapter = new MyRecyclerViewAdapter(OpenServerActivity.this, imgset,  urlset);
								runOnUiThread( () -> {recyclerview_notification.setAdapter(adapter);});
							}
						} catch (final Exception e) { }
					});
				}
			}.start();
		}
	}
	
	// Bottom navigation setup
	
	private void _bottomNavigation() {
		// Converts 8 dp to pixels using the screen density.
		toolbarlinear.setElevation(getResources().getDisplayMetrics().density * 8);
		final Menu menu = bnv.getMenu();
		// Menu item ids 0 and 1 are the page numbers passed to _changeTab.
		menu.add(0, 0, 0, str_home).setIcon(R.drawable.ic_home_white);
		menu.add(0, 1, 0, str_game).setIcon(R.drawable.ic_games_white_24dp);
		bnv.setOnNavigationItemSelectedListener(item -> {
			switch (item.getItemId()) {
				case 0:
					_changeTab(0);
					break;
				case 1:
					_changeTab(1);
					break;
				case 2:
					_changeTab(2);
					break;
			}
			// Returning true marks the tapped item as selected.
			return true;
		});
	}
	
	// Bottom navigation tab switching with fade animations
	
	private void _changeTab(final int _num) {
		circleAnimTime = 200;
		transitionAnimTime = 100;
		// Selecting the page already shown does nothing.
		if (!(currentPage == _num)) {
			// All three panels fade out first; after transitionAnimTime (100 ms) the timer task
			// swaps visibility and fades only the chosen panel back in.
			if (_num == 0) {
				currentPage = _num;
				animHome.setTarget(linear_mainscr);
				animHome.setPropertyName("alpha");
				animHome.setFloatValues(1, 0);
				animHome.setDuration(transitionAnimTime);
				animHome.start();
				animGames.setTarget(linear_game);
				animGames.setPropertyName("alpha");
				animGames.setFloatValues(1, 0);
				animGames.setDuration(transitionAnimTime);
				animGames.start();
				animForum.setTarget(linear_forum);
				animForum.setPropertyName("alpha");
				animForum.setFloatValues(1, 0);
				animForum.setDuration(transitionAnimTime);
				animForum.start();
				timerHome = new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on the Timer's thread, so the view changes are posted to
						// the UI thread.
						runOnUiThread(() -> {
							animHome.setTarget(linear_mainscr);
							animHome.setPropertyName("alpha");
							animHome.setFloatValues(0, 1);
							animHome.setDuration(transitionAnimTime);
							animHome.start();
							linear_game.setVisibility(View.GONE);
							linear_mainscr.setVisibility(View.VISIBLE);
							linear_forum.setVisibility(View.GONE);
						});
					}
				};
				_timer.schedule(timerHome, transitionAnimTime);
			}
			if (_num == 1) {
				currentPage = _num;
				animHome.setTarget(linear_mainscr);
				animHome.setPropertyName("alpha");
				animHome.setFloatValues(1, 0);
				animHome.setDuration(transitionAnimTime);
				animHome.start();
				animGames.setTarget(linear_game);
				animGames.setPropertyName("alpha");
				animGames.setFloatValues(1, 0);
				animGames.setDuration(transitionAnimTime);
				animGames.start();
				animForum.setTarget(linear_forum);
				animForum.setPropertyName("alpha");
				animForum.setFloatValues(1, 0);
				animForum.setDuration(transitionAnimTime);
				animForum.start();
				timeGames = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							animGames.setTarget(linear_game);
							animGames.setPropertyName("alpha");
							animGames.setFloatValues(0, 1);
							animGames.setDuration(transitionAnimTime);
							animGames.start();
							linear_game.setVisibility(View.VISIBLE);
							linear_mainscr.setVisibility(View.GONE);
							linear_forum.setVisibility(View.GONE);
						});
					}
				};
				_timer.schedule(timeGames, transitionAnimTime);
			}
			if (_num == 2) {
				currentPage = _num;
				animHome.setTarget(linear_mainscr);
				animHome.setPropertyName("alpha");
				animHome.setFloatValues(1, 0);
				animHome.setDuration(transitionAnimTime);
				animHome.start();
				animGames.setTarget(linear_game);
				animGames.setPropertyName("alpha");
				animGames.setFloatValues(1, 0);
				animGames.setDuration(transitionAnimTime);
				animGames.start();
				animForum.setTarget(linear_forum);
				animForum.setPropertyName("alpha");
				animForum.setFloatValues(1, 0);
				animForum.setDuration(transitionAnimTime);
				animForum.start();
				timeForum = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							animForum.setTarget(linear_forum);
							animForum.setPropertyName("alpha");
							animForum.setFloatValues(0, 1);
							animForum.setDuration(transitionAnimTime);
							animForum.start();
							linear_game.setVisibility(View.GONE);
							linear_mainscr.setVisibility(View.GONE);
							linear_forum.setVisibility(View.VISIBLE);
						});
					}
				};
				_timer.schedule(timeForum, transitionAnimTime);
			}
		}
	}
	
}
