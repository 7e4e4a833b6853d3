/*
 * Runs the app's home screen. onCreate looks up the views, fills every label from the language
 * data, builds two tabs, then shows the rules dialog or the first-run tutorial, and the OpenServer
 * client tries a saved login. onResume rescans the Projects folder on external storage into
 * ProjListMap and installs a fresh adapter, so created, renamed or deleted projects appear on
 * return. The new-project and rename dialogs share _nameBox, and their text watchers set
 * ableCreateNewP or ableRenameP, which the OK handlers read. The game and user dialogs and the
 * inner loader classes fetch from the server on background threads and post results back through
 * runOnUiThread or AsyncTask callbacks.
 */
package syvelio.Rabico;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The home screen: the project list (open, rename, delete, new project from the template), the
 * first-run tutorial, the OpenServer account with its notifications and game dialogs, and the
 * entries to OpenServer and the asset downloads.
 */
public class ListMainActivity extends AppCompatActivity {

	/**
	 * Created in onCreate after initialize has set the listeners; the profile click listener reads
	 * it only when tapped, so by then it exists.
	 */
	OpenServerClient osc;
	/**
	 * One Picasso instance built in initialize and handed to every getOnlineImage this activity
	 * creates.
	 */
	Picasso picasso;
	Bitmap profile_bitmap;
	CircleImageView profile_image;
	BottomNavigationView bvn;
	FloatingActionButton _fab;

	/**
	 * Given to the OpenServer client through registerWebView before tryAutoLogin runs.
	 */
	private WebView rosclient;
	private LinearLayout linearhome;
	private LinearLayout linearprojects;
	private LinearLayout linearopenserver;
	private LinearLayout lineardownloadassets;
	private LinearLayout linearnotification;
	private TextView textviewopenserver;
	private TextView textviewdownloadassets;
	private TextView textviewnotification;
	private ListView listviewprojectlist;

	/**
	 * Holds the "Tutorial_Main" flag that keeps the first-run tutorial from showing twice.
	 */
	private SharedPreferences Setting;
	/**
	 * Holds the chosen project's folder name and the rule-acceptance keys "RuleAcceptNew" and
	 * "RuleAcceptNewDate".
	 */
	private SharedPreferences currentProject;
	/**
	 * Replaced by a fresh Calendar when the rules are accepted; that instant is what gets
	 * formatted and stored.
	 */
	private Calendar RuleAcceptDateGrab = Calendar.getInstance();
	/**
	 * Scratch list that FileUtil.listDir fills with full paths; _loadList clears it first so scans
	 * do not pile up.
	 */
	private ArrayList<String> listOutputString = new ArrayList<>();
	/**
	 * One map per project folder, each with the single key "dirname"; list positions index into
	 * it, and the adapter holds this same list object.
	 */
	private ArrayList<HashMap<String, Object>> ProjListMap = new ArrayList<>();

	/** Name checks of the new-project and rename dialogs; the watchers keep these in step. */
	String outputNewProj = "";
	String getNPname_temp = "";
	/**
	 * The OK handler reads this only after the tap, so a name the watcher rejected closes the
	 * dialog without creating anything.
	 */
	boolean ableCreateNewP = false;
	String getRPname_temp = "";
	/**
	 * Same rule for renaming: when false, OK closes the rename dialog and the folder keeps its
	 * name.
	 */
	boolean ableRenameP = false;

	/**
	 * Every str_ text starts empty and is filled by _setLanguage, which onCreate calls before any
	 * dialog, tab or label uses them.
	 */
	String str_NewProj1 = "";
	String str_tutorial_2_desc = "";
	String str_toast_NewProj = "";
	private String str_NewProj2 = "";
	private String str_NewProj3 = "";
	private String str_NewProj4 = "";
	private String str_projname_hint = "";
	private String str_unabletoset = "";
	private String str_creating = "";
	private String str_open_btn = "";
	private String str_rename_btn = "";
	private String str_delete_btn = "";
	private String str_rename_title = "";
	private String str_delete1 = "";
	private String str_delete2 = "";
	private String str_delete5 = "";
	private String str_toast_delete = "";
	private String str_home = "";
	private String str_projectlist = "";
	private String str_tutorial_1_desc = "";
	private String str_notification = "";
	private String str_openserver = "";
	private String str_downloadassets = "";
	private String str_rule_title = "";
	private String str_rule_cont = "";
	private String str_rule_ok = "";
	private String str_rule_exit = "";

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.list_main);
		// Must run first: _setLanguage writes into the text views that initialize looks up.
		initialize();
		_setLanguage();
		// Comes after _setLanguage because the tab items are labelled with str_home and
		// str_projectlist.
		_bottomNavigation();
		// Tab 0 shows the home panel and hides the project list.
		_changeTab(0);
		// Either shows the rules dialog or, when they were accepted before, goes straight to the
		// tutorial check.
		_checkAccept();

		// The account: a saved login is tried at once; once logged in, the profile picture the
		// client downloads is polled into profile_image and the notifications are loaded.
		osc = new OpenServerClient(this);
		osc.registerWebView(rosclient);
		// The callback checks osc.logined; when the saved login fails, neither the picture polling
		// nor the notification count starts.
		osc.tryAutoLogin(() -> {
			if (osc.logined) {
				Timer timer = new Timer();
				// Polls every 500 ms from the first instant; the poller receives the Timer it runs
				// on along with the activity.
				timer.schedule(new ProfileImagePoller(this, timer), 0, 500);
				refreshNotificationCount();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return from another screen, so the list matches the
		// folders on disk.
		_loadList();
	}

	private void initialize() {
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		picasso = new Picasso.Builder(this).build();
		profile_image = findViewById(R.id.profile_image);
		bvn = findViewById(R.id.bvn);
		_fab = findViewById(R.id._fab);
		rosclient = findViewById(R.id.rosclient);
		linearhome = findViewById(R.id.linearhome);
		linearprojects = findViewById(R.id.linearprojects);
		linearopenserver = findViewById(R.id.linearopenserver);
		lineardownloadassets = findViewById(R.id.lineardownloadassets);
		linearnotification = findViewById(R.id.linearnotification);
		textviewopenserver = findViewById(R.id.textviewopenserver);
		textviewdownloadassets = findViewById(R.id.textviewdownloadassets);
		textviewnotification = findViewById(R.id.textviewnotification);
		listviewprojectlist = findViewById(R.id.listviewprojectlist);

		// osc is read at click time, not when the listener is built, so the null osc during
		// initialize does not matter.
		profile_image.setOnClickListener(v -> osc.openUserDialog(this, profile_image, new ListMainActivity$4(this)));

		// The two screens nothing else opens.
		linearopenserver.setOnClickListener(v -> startActivity(new Intent(this, OpenServerActivity.class)));
		lineardownloadassets.setOnClickListener(v -> startActivity(new Intent().setClass(getApplicationContext(), DownloadAssetsActivity.class)));

		// position indexes ProjListMap directly; the adapter shows that list in the same order, so
		// row n opens folder n.
		listviewprojectlist.setOnItemClickListener((parent, view, position, id) -> _openProject(ProjListMap.get(position).get("dirname").toString()));

		_fab.setOnClickListener(v -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(str_NewProj1);
			builder.setMessage(str_NewProj2);
			EditText inputBox = new EditText(this);
			TextView errorText = new TextView(this);
			builder.setView(_nameBox(inputBox, errorText));
			// Not cancelable: only the two buttons close the dialog, so the name is always decided
			// by OK or Cancel.
			builder.setCancelable(false);
			builder.setPositiveButton(str_NewProj3, (_dialog, _which) -> {
				// The typed name is kept in outputNewProj before the creation thread starts with
				// this activity.
				outputNewProj = inputBox.getText().toString();
				if (ableCreateNewP) {
					ProgressDialog progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(str_creating);
					progressDialog.setCancelable(false);
					progressDialog.show();
					// Creation runs off the UI thread; the thread receives the non-cancelable
					// progress dialog together with the activity.
					new CreateProjectThread(this, progressDialog).start();
				}
			});
			// A null listener makes Cancel just close the dialog.
			builder.setNegativeButton(str_NewProj4, null);
			builder.setIcon(R.drawable.ic_add_black);
			AlertDialog dialog = builder.create();
			// getButton works only once the dialog is shown, so the watcher is added after show();
			// setting the text runs it once, which disables OK for the empty name.
			dialog.show();
			inputBox.addTextChangedListener(new NewProjectNameWatcher(this, inputBox, errorText, dialog));
			inputBox.setText("");
		});
	}

	/** An EditText over a red "unable to use" line, as the name dialogs show them. */
	private LinearLayout _nameBox(EditText inputBox, TextView errorText) {
		// DisplayMetrics converts the dp sizes below into pixels.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		LinearLayout wrapper = new LinearLayout(this);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 24 dp of side margin; at density 2.0 that is 48 px on each side, and Math.round keeps it
		// whole.
		layoutParam.leftMargin = Math.round(24 * dm.density);
		layoutParam.rightMargin = Math.round(24 * dm.density);
		inputBox.setLayoutParams(layoutParam);
		inputBox.setBackgroundColor(Color.parseColor("#E0E0E0"));
		// Keeps the name on one line, so Enter cannot put a line break into a folder name.
		inputBox.setSingleLine(true);
		inputBox.setHint(str_projname_hint);
		errorText.setPadding(Math.round(24 * dm.density), Math.round(8 * dm.density), 0, 0);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		errorText.setTextColor(Color.RED);
		errorText.setText(str_unabletoset);
		wrapper.addView(inputBox);
		wrapper.addView(errorText);
		return wrapper;
	}

	private void _openProject(String dirname) {
		// commit() writes at once, so ProjectmainActivity reads the chosen project.
		currentProject.edit().putString("currentProject", dirname).commit();
		startActivity(new Intent().setClass(getApplicationContext(), ProjectmainActivity.class));
	}

	/** Lists the folders of Projects/ by name and installs a fresh adapter. */
	void _loadList() {
		// Both lists are emptied so a rescan replaces the rows instead of adding to them.
		listOutputString.clear();
		ProjListMap.clear();
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/"), listOutputString);
		for (String path : listOutputString) {
			// Loose files in Projects/ are skipped; only folders become rows.
			if (!new File(path).isDirectory()) continue;
			HashMap<String, Object> _item = new HashMap<>();
			// The last path segment is the folder name, e.g. ".../Projects/MyGame" gives "MyGame".
			_item.put("dirname", Uri.parse(path).getLastPathSegment());
			ProjListMap.add(_item);
		}
		// A new adapter each time, over the same rebuilt list, so the ListView redraws every row.
		listviewprojectlist.setAdapter(new ListviewprojectlistAdapter(ProjListMap));
	}

	void _createSnackBar(String _message) {
		// The first child of the content frame is the root of list_main, which anchors the
		// snackbar.
		ViewGroup _snackBarView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		// The OK action has an empty listener; tapping it only dismisses the bar.
		Snackbar.make(_snackBarView, _message, Snackbar.LENGTH_LONG).setAction("OK", v -> {
		}).show();
	}

	/** Extracts zipFile under targetDirectory (zt-zip refuses entries that would land outside it). */
	public void unzip(File zipFile, File targetDirectory) throws IOException {
		org.zeroturnaround.zip.ZipUtil.unpack(zipFile, targetDirectory);
	}

	private void _bottomNavigation() {
		Menu menu = bvn.getMenu();
		// The item ids are the tab numbers: 0 home, 1 projects (TutorialStepListener clicks 1).
		menu.add(0, 0, 0, str_home).setIcon(R.drawable.ic_home_black);
		menu.add(0, 1, 0, str_projectlist).setIcon(R.drawable.ic_format_list_bulleted_black);
		// Returning true marks the tapped item as selected in the bar.
		bvn.setOnNavigationItemSelectedListener(item -> {
			_changeTab(item.getItemId());
			return true;
		});
	}

	private void _changeTab(int _page) {
		// Any page other than 0 or 1 hides both panels.
		linearhome.setVisibility(_page == 0 ? View.VISIBLE : View.GONE);
		linearprojects.setVisibility(_page == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * IntroActivity and LoginActivity record the rules as accepted under RuleAcceptNew; until
	 * then the rules are shown here, and leaving them closes the app.
	 */
	private void _checkAccept() {
		// Any non-empty stored value counts as accepted; the key's absence yields the "" default
		// and shows the rules.
		if (!currentProject.getString("RuleAcceptNew", "").equals("")) {
			_checkTutorial();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(str_rule_title);
		builder.setMessage(str_rule_cont);
		// Not cancelable, so the only ways out are accepting or quitting.
		builder.setCancelable(false);
		builder.setPositiveButton(str_rule_ok, (_dialog, _which) -> {
			RuleAcceptDateGrab = Calendar.getInstance();
			// Two separate commits: the flag, then the time in "yyyy MM dd a hh:mm:ss" form, a
			// 12-hour clock with the AM/PM marker.
			currentProject.edit().putString("RuleAcceptNew", "Accepted").commit();
			currentProject.edit().putString("RuleAcceptNewDate", new SimpleDateFormat("yyyy MM dd a hh:mm:ss").format(RuleAcceptDateGrab.getTime())).commit();
			_checkTutorial();
		});
		// finishAffinity closes this activity and those below it in the task, leaving the app.
		builder.setNegativeButton(str_rule_exit, (_dialog, _which) -> finishAffinity());
		builder.setIcon(R.drawable.ic_info_outline_black);
		builder.create().show();
	}

	/** First run only: the projects tab, then the new-project button. */
	private void _checkTutorial() {
		// The flag is written before the tutorial shows, so it runs at most once even if the app
		// closes part way.
		if (Setting.getString("Tutorial_Main", "").equals("")) {
			Setting.edit().putString("Tutorial_Main", "Done").commit();
			// Targets the view with id 1, the projects item added in _bottomNavigation;
			// cancelable(false) means the user must tap the target to go on.
			TapTargetView.showFor(this, TapTarget.forView(bvn.findViewById(1), str_projectlist, str_tutorial_1_desc).cancelable(false).tintTarget(false), new TutorialStepListener(this));
		}
	}

	/** Reloads the notification list and its count in the home tab. */
	void refreshNotificationCount() {
		// The fetch runs on its own thread because Jsoup blocks on the network.
		new Thread(() -> {
			String count;
			try {
				// The count is the body text of <server>/ros/u/<id>/noticount.php.
				count = Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(OpenServerClient.id).concat("/noticount.php")).get().body().text();
			} catch (IOException e) {
				// A network error shows the count as 0 instead of failing.
				count = "0";
			}
			final String _count = count;
			runOnUiThread(() -> {
				// With a count of 3 the label reads "Notifications (3)" in English.
				textviewnotification.setText(str_notification.concat(" (").concat(_count).concat(")"));
				// The list is emptied before the loader refills it, so repeated refreshes do not
				// stack entries.
				linearnotification.removeAllViews();
				new ListMainActivity$5(this, linearnotification).start();
			});
		}).start();
	}

	/**
	 * A game's details by its access option (ListMainActivity$30), its comments, the like button
	 * (each tap toggles the like), the comment box and Play (the online screen downloads the game).
	 */
	void openGameDialog(HashMap itemdata) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View vgd = getLayoutInflater().inflate(R.layout.ros_gameinfo, null);
		dialog.setView(vgd);
		LinearLayout g_bg = vgd.findViewById(R.id.baselinear);
		ImageView g_icon = vgd.findViewById(R.id.gameicon);
		HtmlTextView g_title = vgd.findViewById(R.id.gametitle);
		CircleImageView g_creator_profile = vgd.findViewById(R.id.gamecreator_profile_image);
		HtmlTextView g_creator = vgd.findViewById(R.id.gamecreator);
		HtmlTextView g_playbtn = vgd.findViewById(R.id.gameplay);
		HtmlTextView g_shortdesc = vgd.findViewById(R.id.gameshortdesc);
		HtmlTextView g_desc = vgd.findViewById(R.id.gamedesc);
		HtmlTextView g_commentcount = vgd.findViewById(R.id.comment_count);
		HtmlTextView g_likecount = vgd.findViewById(R.id.like_count);
		LinearLayout g_likebg = vgd.findViewById(R.id.like_bg);
		LinearLayout g_comments = vgd.findViewById(R.id.comments_linear);
		LinearLayout g_commentlayout = vgd.findViewById(R.id.commentlinear);
		EditText g_commentinput = vgd.findViewById(R.id.editTextcomment);
		ImageView g_sendicon = vgd.findViewById(R.id.imageViewsend);

		// Play hands the game's "gamedownload" value to the online screen as an extra.
		g_playbtn.setOnClickListener(v -> startActivity(new Intent(this, OpenServerActivity.class).putExtra("gamedownload", itemdata.get("gamedownload").toString())));
		// The details loader receives every view it fills, plus the dialog itself.
		new ListMainActivity$30(this, itemdata, g_bg, dialog, g_playbtn, g_title, g_creator, g_creator_profile, g_shortdesc, g_desc, g_likecount, g_commentcount, g_icon, g_commentlayout).start();
		new GameCommentsLoader(this, itemdata, g_commentcount, g_comments).start();
		// Each tap starts its own LikeToggleThread with the like background and count it updates.
		g_likebg.setOnClickListener(v -> new LikeToggleThread(this, itemdata, g_likebg, g_likecount).start());
		g_sendicon.setOnClickListener(v -> {
			// An empty comment sends nothing; otherwise the send icon is hidden and passed to the
			// posting thread with the input, list and count.
			if (g_commentinput.getText().length() > 0) {
				g_sendicon.setVisibility(View.GONE);
				new ListMainActivity$34(this, itemdata, g_commentinput.getText().toString(), g_commentinput, g_comments, g_commentcount, g_sendicon).start();
			}
		});
		dialog.show();
	}

	/** A user's name, picture and rank, with the games they uploaded and the comments they wrote. */
	void openUserDialog(String id, String[] rank) {
		Dialog dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.userdialog_other, null);
		dialog.setContentView(view);
		CircleImageView img = view.findViewById(R.id.profile_img);
		HtmlTextView username = view.findViewById(R.id.username);
		HtmlTextView userid = view.findViewById(R.id.userid);
		HtmlTextView textview_rank = view.findViewById(R.id.textviewrank);
		// The name is fetched on a thread; an IO error leaves the name blank rather than closing
		// the dialog.
		new Thread(() -> {
			String name;
			try {
				name = Jsoup.connect(OpenServerClient.server() + "/ros/api/getname.php?id=".concat(id)).get().body().text();
			} catch (IOException e) {
				name = "";
			}
			final String _name = name;
			runOnUiThread(() -> username.setText(_name));
		}).start();
		// The picture is <server>/ros/u/<id>/p.png, loaded through the shared Picasso.
		new getOnlineImage(picasso, img).execute(OpenServerClient.server() + "/ros/u/".concat(id).concat("/p.png"));
		userid.setText(id);
		// Rank codes as the rank badge colours them (RankFetchThread).
		String[] codes = {"n", "s1", "s2", "s3", "d", "c"};
		String[] names = {"Normal", "Supporter I", "Supporter II", "Supporter III", "Developer", "Creator"};
		String[] colors = {"#E3E3E3", "#38d9d3", "#51e05d", "#ccf500", "#EE9191", "#4feaff"};
		// Only rank[0] is read. A value over 21 characters shows "Error" on red, other unknown
		// codes show as they are on light blue, and a known code then overrides both in the loop;
		// "s2" becomes "Supporter II" on #51e05d.
		textview_rank.setText(rank[0].length() > 21 ? "Error" : rank[0]);
		textview_rank.setBackgroundColor(Color.parseColor(rank[0].length() > 21 ? "#FF0000" : "#bdddff"));
		for (int i = 0; i < codes.length; i++) {
			if (rank[0].equals(codes[i])) {
				textview_rank.setText(names[i]);
				textview_rank.setBackgroundColor(Color.parseColor(colors[i]));
			}
		}
		// Only the two darker badges, d and c, get white text.
		textview_rank.setTextColor(rank[0].equals("d") || rank[0].equals("c") ? Color.WHITE : Color.BLACK);
		// The two loaders fill the uploaded-games and posted-comments panels from this user's id.
		new UploadedGamesLoader(this, id, view.findViewById(R.id.uploadedgame)).start();
		new PostedCommentsLoader(this, id, view.findViewById(R.id.postedcomment)).start();
		dialog.show();
	}

	/**
	 * Follows the app's language data (locale.rld) when present, with English built in otherwise.
	 */
	private void _setLanguage() {
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld"))) {
			// The file is a JSON object of string keys and values, parsed by Gson into a HashMap
			// and wrapped in LanguageDatabase.
			LanguageDatabase language = new LanguageDatabase(new Gson().fromJson(FileUtil.readFile(this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld")), new TypeToken<HashMap<String, String>>(){}.getType()));
			str_NewProj1 = language.get("main_newproject");
			str_NewProj2 = language.get("main_newproject_desc");
			str_NewProj3 = language.get("confirm");
			str_NewProj4 = language.get("cancel");
			str_projname_hint = language.get("main_projectname_hint");
			str_unabletoset = language.get("filesystem_invalid");
			str_creating = language.get("main_creating");
			str_toast_NewProj = language.get("main_created");
			str_open_btn = language.get("open");
			str_rename_btn = language.get("rename");
			str_delete_btn = language.get("delete");
			str_rename_title = language.get("main_rename_title");
			str_delete5 = language.get("warning");
			str_delete1 = language.get("main_delete_cont1");
			str_delete2 = language.get("main_delete_cont2");
			str_toast_delete = language.get("main_deleted");
			str_home = language.get("main_home");
			str_projectlist = language.get("main_projects");
			str_tutorial_1_desc = language.get("tutorial_main_1_desc");
			str_tutorial_2_desc = language.get("tutorial_main_2_desc");
			str_notification = language.get("main_notifications");
			str_openserver = language.get("main_openserver");
			str_downloadassets = language.get("main_downloadassets");
			str_rule_title = language.get("main_rule_title");
			str_rule_cont = language.get("main_rule_cont");
			str_rule_ok = language.get("main_rule_ok");
			str_rule_exit = language.get("main_rule_exit");
		} else {
			// Built-in English, used whenever locale.rld is absent.
			str_NewProj1 = "New Project";
			str_NewProj2 = "Let's start your new journey! Please set the project name.";
			str_NewProj3 = "Done";
			str_NewProj4 = "Cancel";
			str_projname_hint = "Project name";
			str_unabletoset = "Empty, only dots, or invalid character (/*<>:￦?|\\) is not allowed.";
			str_creating = "Creating project...";
			str_toast_NewProj = "Project created.";
			str_open_btn = "Open";
			str_rename_btn = "Rename";
			str_delete_btn = "Delete";
			str_rename_title = "Rename this project";
			str_delete5 = "Warning";
			str_delete1 = "Are you sure want to delete \"";
			str_delete2 = "\" Project? This action cannot be undone.";
			str_toast_delete = "Project Deleted.";
			str_home = "Home";
			str_projectlist = "Projects";
			str_tutorial_1_desc = "Your projects are listed here.";
			str_tutorial_2_desc = "Tap here to create your first project.";
			str_notification = "Notifications";
			str_openserver = "OpenServer - play and share games";
			str_downloadassets = "Download assets";
			str_rule_title = "Rabico! Rule of usage";
			str_rule_cont = "By using Rabico! and its services (game engine, web server services, etc.) you accept all the rules applicable to them.\n\nhttps://appmaker.example/rabico/doc/rule/";
			str_rule_ok = "Let's begin!";
			str_rule_exit = "Quit app";
		}
		// These three labels are set after either branch, so they always show the chosen language.
		textviewopenserver.setText(str_openserver);
		textviewdownloadassets.setText(str_downloadassets);
		textviewnotification.setText(str_notification);
	}

	/**
	 * Shows a user's name and picture; the argument is a user id or a URL whose body is the id.
	 * The name then becomes a rank badge that opens the user dialog (RankFetchThread).
	 */
	class getProfile extends AsyncTask<String, Void, String> {

		TextView tv;
		ImageView iv;
		/**
		 * Filled in doInBackground and read in onPostExecute for the picture URL, so it must be
		 * set before the name request.
		 */
		String id = "";
		ListMainActivity mainActivity = ListMainActivity.this;

		public getProfile(TextView tv, ImageView iv) {
			this.tv = tv;
			this.iv = iv;
		}

		@Override
		protected void onPreExecute() {
			// Loaders also start these from their own threads.
			runOnUiThread(() -> tv.setBackgroundColor(Color.parseColor("#BBBBBB")));
		}

		@Override
		protected String doInBackground(String... strings) {
			String src = strings[0];
			try {
				// An argument containing "://" is fetched and its body text taken as the id;
				// anything else is the id itself.
				id = src.contains("://") ? Jsoup.connect(src).get().body().text() : src;
				// The result is the name text of <server>/ros/u/<id>/n followed by the id in
				// parentheses.
				return Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(id).concat("/n")).get().body().text().concat(" (").concat(id).concat(")");
			} catch (IOException e) {
				// On a network error the exception text becomes the displayed name.
				return e.toString();
			}
		}

		@Override
		protected void onPostExecute(String s) {
			// The picture is requested only here, once the id is known.
			new getOnlineImage(picasso, iv).execute(OpenServerClient.server() + "/ros/u/".concat(id).concat("/p.png"));
			tv.setText(s);
			tv.setBackgroundColor(Color.TRANSPARENT);
			// RankFetchThread starts with empty one-slot holders for the rank and the fetched
			// document.
			new RankFetchThread(this, new String[]{""}, new Document[1]).start();
		}
	}

	/** Loads the body text of a URL into a TextView ("::BR::" marks a line break). */
	class getOnlineText extends AsyncTask<String, Void, String> {

		TextView tv;

		public getOnlineText(TextView tv) {
			this.tv = tv;
		}

		@Override
		protected void onPreExecute() {
			// Loaders also start these from their own threads.
			runOnUiThread(() -> tv.setBackgroundColor(Color.parseColor("#BBBBBB")));
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				return Jsoup.connect(strings[0]).get().body().text();
			} catch (IOException e) {
				return e.toString();
			}
		}

		@Override
		protected void onPostExecute(String s) {
			// Markers are replaced before URL decoding, so a percent-encoded marker stays as text;
			// decoding also turns "+" into a space.
			tv.setText(URLDecoder.decode(s.replaceAll("::BR::", System.lineSeparator())));
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setTextColor(Color.BLACK);
		}
	}

	/** Loads an image URL into an ImageView through Picasso, optionally with a placeholder and a transformation. */
	class getOnlineImage {

		Picasso picasso;
		ImageView bmImage;
		int placeholder;
		Transformation transformation;
		float density;

		public getOnlineImage(Picasso picasso, ImageView bmImage) {
			// Placeholder 0 and no transformation, so execute takes the plain load path.
			this(picasso, bmImage, 0, null, 0);
		}

		public getOnlineImage(Picasso picasso, ImageView bmImage, int placeholder, Transformation transformation, float density) {
			this.picasso = picasso;
			this.bmImage = bmImage;
			this.placeholder = placeholder;
			this.transformation = transformation;
			this.density = density;
		}

		public void execute(String url) {
			// Without a transformation the image loads as is; with one, at density 3.0 it is
			// resized to 192 x 192 px and centre-cropped before the transformation runs.
			if (transformation == null) {
				picasso.load(url).into(bmImage);
			} else {
				// Scaled to the 64 dp icon first, so the corner radius (in pixels) keeps its look.
				picasso.load(url).placeholder(placeholder).resize((int) (64 * density), (int) (64 * density)).centerCrop().transform(transformation).into(bmImage);
			}
		}
	}

	/** Binds each project folder to a gamelist row: tap opens, the menu icon opens, renames or deletes. */
	public class ListviewprojectlistAdapter extends BaseAdapter {

		/**
		 * The same list object as ProjListMap, so _loadList's clear and refill change what this
		 * adapter reads.
		 */
		ArrayList<HashMap<String, Object>> _data;
		ListMainActivity mainActivity = ListMainActivity.this;

		public ListviewprojectlistAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}

		@Override
		public int getCount() {
			return _data.size();
		}

		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}

		@Override
		public long getItemId(int _index) {
			// The position serves as the id; rows have no other stable key.
			return _index;
		}

		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// A recycled row view is reused; only its text and click listener are replaced.
			View _view = _v != null ? _v : ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gamelist, null);
			TextView textview1 = _view.findViewById(R.id.textview1);
			ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final String dirname = _data.get(_position).get("dirname").toString();
			// Ends in a slash, so appending the folder name gives the project's full path.
			final String path = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/");
			textview1.setText(dirname);
			imageview1.setOnClickListener(_view1 -> {
				AlertDialog dialog = new AlertDialog.Builder(ListMainActivity.this).create();
				View convertView = getLayoutInflater().inflate(R.layout.resourcemenu, null);
				dialog.setView(convertView);
				((ImageView) convertView.findViewById(R.id.imageview1)).setImageResource(R.drawable.ic_games_black);
				((TextView) convertView.findViewById(R.id.textview1)).setText(dirname);
				Button button1 = convertView.findViewById(R.id.button1);
				Button button2 = convertView.findViewById(R.id.button2);
				Button button3 = convertView.findViewById(R.id.button3);
				button1.setText(str_open_btn);
				button2.setText(str_rename_btn);
				button3.setText(str_delete_btn);
				button1.setOnClickListener(view -> {
					dialog.cancel();
					_openProject(dirname);
				});
				button2.setOnClickListener(view -> {
					dialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(ListMainActivity.this);
					builder.setTitle(str_rename_title);
					EditText editText1 = new EditText(ListMainActivity.this);
					TextView errorText = new TextView(ListMainActivity.this);
					builder.setView(_nameBox(editText1, errorText));
					// When ableRenameP is false, OK closes the dialog and nothing changes; a
					// failed renameTo shows the invalid-name snackbar, and the list reloads either
					// way.
					builder.setPositiveButton(str_NewProj3, (_dialog, _which) -> {
						if (ableRenameP) {
							if (!new File(path.concat(dirname)).renameTo(new File(path.concat(editText1.getText().toString())))) {
								_createSnackBar(str_unabletoset);
							}
							_loadList();
						}
					});
					builder.setNegativeButton(str_NewProj4, null);
					builder.setIcon(R.drawable.ic_text_format_black);
					AlertDialog d = builder.create();
					d.show();
					// Added after show() as in the new-project dialog; setText(dirname) then runs
					// the watcher once on the current name.
					editText1.addTextChangedListener(new RenameProjectNameWatcher(this, _position, editText1, errorText, d));
					editText1.setText(dirname);
				});
				button3.setOnClickListener(view -> {
					dialog.cancel();
					// The message is str_delete1, the folder name, then str_delete2.
					new AlertDialog.Builder(ListMainActivity.this).setTitle(str_delete5).setMessage(str_delete1.concat(dirname).concat(str_delete2)).setPositiveButton(str_delete_btn, (_dialog, _which) -> {
						// The whole project folder is deleted, then the list is rebuilt and the
						// snackbar confirms.
						FileUtil.deleteFile(path.concat(dirname));
						_loadList();
						_createSnackBar(str_toast_delete);
					}).setNegativeButton(str_NewProj4, null).create().show();
				});
				// Must come before show, when the dialog's window content is created.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			});
			return _view;
		}
	}
}
