package syvelio.Rabico;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;

/**
 * Screen for the open server: notifications, game list and forum list, filtered by a language the
 * user picks and stores in Setting.
 */
public class OpenServerActivity extends AppCompatActivity {
	
	private Spinner spinner_filter_language;
	private RecyclerView recyclerview_notification;
	private TextView textview_general_rule;
	private TextView textview_game_rule;
	private TextView textview_forum_rule;
	private TextView gamepage;
	private SearchView gamesearch;
	private WebView download;
	private SearchView forumsearch;
	private FloatingActionButton _fabgame;
	private FloatingActionButton _fabforum;
	
	private LinearLayout linear_mainscr;
	private LinearLayout linear_game;
	private LinearLayout linear_forum;
	private ArrayList<String> languageSupport = new ArrayList<>();
	
	private ArrayList<String> languageId = new ArrayList<>();
	private SharedPreferences Setting;
	
	
	private TextView textviewrostitle;
	private ImageView rosgoback;
	private ImageView rosrabicoicon;
	private LinearLayout toolbarlinear;
	CircleImageView profile_image;
	
	private BottomNavigationView bnv;
	OpenServerClient  osc;
	
	private String str_NewProj3 = "";
	private String str_rule_info = "";
	private String str_rule_game_info = "";
	private String str_rule_forum_info = "";
	private String str_info = "";
	private String str_info_search = "";
	private String str_info_latest = "";
	private ArrayList<HashMap<String, Object>> currentgamelist;
	private ArrayList<String> currentgameid;
	private int currentGamePage;
	private int currentForumPage;
	private String currentLanguage;
	private LinearLayout linearmain_notification;
	private TextView textview_notice;
	
	/**
	 * Binds views and listeners, then calls initializeLogic last, because that method uses the
	 * views and lists filled in here.
	 */
	private void loadData(){
		
		// Downloads started inside this WebView are routed to downloadDialog instead of being
		// handled by the WebView itself.
		download.getSettings().setJavaScriptEnabled(true);
		download.setWebViewClient(new WebViewClient());
		download.setDownloadListener(this::downloadDialog);
		
		osc = new OpenServerClient(this);
		WebView wv = findViewById(R.id.rosclient);
		profile_image = findViewById(R.id.profile_image);
		osc.registerWebView(wv);
		osc.tryAutoLogin(()-> {
			if(osc.logined){
				// Polls every 500 ms on the UI thread and cancels itself once osc.logined is true.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(()-> {
							if(osc.logined){
								timer.cancel();
							}
						});
					}
				}, 0 ,500);
			}
		});
		
		// Kept parallel to languageId: index i here is the display name for languageId index i.
		// The last entry has no id and is handled as a request item by the spinner listener.
		languageSupport.add("English");
		languageSupport.add("한국어");
		languageSupport.add("日本語");
		languageSupport.add("Español");
		languageSupport.add("Français");
		languageSupport.add("Português");
		languageSupport.add("Bahasa Indonesia");
		languageSupport.add("Request language...");
		
		languageId.add("en");
		languageId.add("ko");
		languageId.add("ja");
		languageId.add("es");
		languageId.add("fr");
		languageId.add("pt");
		languageId.add("id");
		
		toolbarlinear = (LinearLayout) findViewById(R.id.toolbarlinear);
		rosgoback = (ImageView) findViewById(R.id.rosgoback);
		rosrabicoicon = (ImageView) findViewById(R.id.rosrabicoicon);
		textviewrostitle = (TextView) findViewById(R.id.textviewrostitle);
		bnv = (BottomNavigationView) findViewById(R.id.bnv);
		
		linearmain_notification = (LinearLayout) findViewById(R.id.linearmain_notification);
		textview_notice = (TextView) findViewById(R.id.textview_notice);
		recyclerview_notification = (RecyclerView) findViewById(R.id.recyclerview_notification);
		
		_fabgame = (FloatingActionButton) findViewById(R.id._fabgame);
		_fabforum = (FloatingActionButton) findViewById(R.id._fabforum);
		
		linear_mainscr = (LinearLayout) findViewById(R.id.linear_mainscr);
		linear_game = (LinearLayout) findViewById(R.id.linear_game);
		linear_forum = (LinearLayout) findViewById(R.id.linear_forum);
		spinner_filter_language = (Spinner) findViewById(R.id.spinner_filter_language);
		textview_general_rule = (TextView) findViewById(R.id.textview_general_rule);
		textview_game_rule = (TextView) findViewById(R.id.textview_game_rule);
		textview_forum_rule = (TextView) findViewById(R.id.textview_forum_rule);
		LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyclerview_notification.setLayoutManager(lm);
		
		
		textview_general_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				AlertDialog.Builder asdf = new AlertDialog.Builder(OpenServerActivity.this);
				asdf.setMessage(str_rule_info);
				asdf.setPositiveButton(str_NewProj3, (_dialog, _which) -> {
					
				});
				asdf.create().show();
			}
		});
		
		textview_game_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				AlertDialog.Builder asdf = new AlertDialog.Builder(OpenServerActivity.this);
				asdf.setMessage(str_rule_game_info);
				asdf.setPositiveButton(str_NewProj3, (_dialog, _which) -> {
					
				});
				asdf.create().show();
			}
		});
		
		textview_forum_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				AlertDialog.Builder asdf = new AlertDialog.Builder(OpenServerActivity.this);
				asdf.setMessage(str_rule_forum_info);
				asdf.setPositiveButton(str_NewProj3, (_dialog, _which) -> {
					
				});
				asdf.create().show();
			}
		});
		
		rosgoback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_backPress();
			}
		});
		
		profile_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		// The language spinner's items come straight from languageSupport, so spinner positions
		// match its indices.
		ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, R.id.text, languageSupport);
		spinner_filter_language.setAdapter(languageAdapter);
		
		
		// Runs before the listener below is attached.
		_setSpinnerLanguage();
		
		spinner_filter_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				
				// The last entry asks for a new language and falls back to the first one
				if (_position == languageSupport.size() - 1) {
					Intent	intent = new Intent();
					intent.setAction("android.intent.action.VIEW");	
					intent.setData(Uri.parse("mailto:developer@mail.example?subject=Need More Language Support in OpenServer&body=Language name in English:"));startActivity(intent);
					
					currentLanguage = languageId.get((int)(0));
					
					// Both branches store the id before reloading, so the next load and later
					// launches use the same channel. The reloads keep the current page and search
					// text.
					Setting.edit().putString("language", currentLanguage).commit();
					_getNotification();
					_getGameList(currentGamePage, gamesearch.getQuery().toString());
					_getForumList(currentForumPage, forumsearch.getQuery().toString());
					
				} else {
					
					currentLanguage = languageId.get((int)(_position));
					
					Setting.edit().putString("language", currentLanguage).commit();
					_getNotification();
					_getGameList(currentGamePage, gamesearch.getQuery().toString());
					_getForumList(currentForumPage, forumsearch.getQuery().toString());
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		initializeLogic();
	}
	
	/**
	 * Signature matches WebView's DownloadListener, so it can be passed as a method reference.
	 */
	public void downloadDialog(String url, String userAgent,
	                           String contentDisposition, String mimeType, long contentLength){
		URLUtil.guessFileName(url, contentDisposition, mimeType);
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
		builder.setTitle("Play Game");
		// Bytes become whole KB, then whole MB by a second integer division: 5,242,880 bytes gives
		// 5120 KB and 5 MB. Any size under 1 MB shows as 0MB.
		contentLength/=1024;
		builder.setMessage("Do you want to play this game?\n\n File size: "+contentLength/1024+"MB ("+contentLength+"KB)");
		builder.setPositiveButton("Start", (dialog, which) -> {
			new DownloadGame().execute(url);
		});
		builder.setNegativeButton("Cancel", (dialog, which) -> {
			dialog.cancel();
		});
		builder.show();
	}
	
	/**
	 * Deletes depth first. A directory is removed only if it is empty after its children are
	 * deleted.
	 */
	public static void delete(File f) {
		if (f.isDirectory())
			if(f.list().length == 0)
				f.delete();
			else {
				for (String c : f.list())
					delete(new File(f, c));
				if(f.list().length == 0)
					f.delete();
			}
		else
			f.delete();
	}

	
	/**
	 * Acts only when the stored value equals the device's display language name, for example
	 * "English". It then overwrites that value with the matching id. With no match it stores "en"
	 * and tells the user.
	 */
	private void _setSpinnerLanguage() {
		String dispLanguage = Locale.getDefault().getDisplayLanguage();
		if (Setting.getString("language", "").equals(dispLanguage)){
			boolean supported = false;
			for (int i = 0; i < languageSupport.size(); i++){
				if (languageSupport.get(i).equals(dispLanguage)) {
					currentLanguage = languageId.get((int)i);
					Setting.edit().putString("language", currentLanguage).commit();
					spinner_filter_language.setSelection( (int) i);
					supported = true;
				}
			}
			if (!supported) {
				currentLanguage = "en";
				Setting.edit().putString("language", currentLanguage).commit();
				Toast.makeText(this, "Your language is not supported by OpenServer. Please contact to ExampleDev for language support. You're now in English (Global) Channel.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void initializeLogic() {
		if (Build.VERSION.SDK_INT >= 21) {
			// Elevation is given in dp and converted to pixels: 6 dp at density 2.0 is 12 px.
			linearmain_notification.setElevation((float)6 * getResources().getDisplayMetrics().density);
			toolbarlinear.setElevation((float)8 * getResources().getDisplayMetrics().density);
		}
		// Both colors are the same, so the gradient draws solid white. Its job is to carry the 25
		// dp rounded corners.
		int[] colors = {
				Color.parseColor("#FFFFFF"), 
				Color.parseColor("#FFFFFF")};
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BR_TL, colors);
		gd.setStroke((int) 0, 0xFFFFFFFF);
		gd.setCornerRadius(25 * getResources().getDisplayMetrics().density);
		// Clips the children to the rounded background outline.
		linearmain_notification.setClipToOutline(true);
		linearmain_notification.setBackground(gd);
		_setLanguage();
		_bottomNavigation();
		_getGameList(currentGamePage, gamesearch.getQuery().toString());
		_getForumList(currentForumPage, forumsearch.getQuery().toString());
		_getNotification();
		
		linear_game.setVisibility(View.GONE);
		linear_mainscr.setVisibility(View.VISIBLE);
		linear_forum.setVisibility(View.GONE);
	}
	
	/**
	 * The page is stored before the request, so the language listener reloads the page that was
	 * last asked for. currentLanguage is read on the worker thread when the URL is built.
	 */
	private void _getGameList(final int page, final String query) {
		currentGamePage = page;
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					// The query is form-encoded. An IOException's text becomes the response and
					// goes through the same check below.
					result = Jsoup.connect(OpenServerClient.server() + "/ros/g/".concat(currentLanguage).concat("/list.php?pg=").concat(String.valueOf(page)).concat("&ty=l&q=").concat(URLEncoder.encode(query))).get().body().text();
				} catch (IOException e) {
					result = e.toString();
				}
				final String response = result;
				runOnUiThread(() -> {
					// An empty query shows the "latest" label. "&L" and "%P" in the template are
					// replaced with the label or query and the page number.
					if (query.equals("")) {
						gamepage.setText(str_info.replace("&L", str_info_latest).replace("%P", String.valueOf(page)));
					} else {
						gamepage.setText(str_info_search.replace("&L", query).replace("%P", String.valueOf(page)));
					}
					// Only a response containing ";" is treated as a list. split drops trailing
					// empty strings, so "a;b;" gives two ids.
					if (response.contains(";")) {
						String[] ids = response.split(";");
						// currentgamelist and currentgameid must stay index-aligned. Every add
						// below goes to both.
						currentgamelist.clear();
						currentgamelist = null;
						currentgamelist = new ArrayList<>();
						currentgameid.clear();
						currentgameid = null;
						currentgameid = new ArrayList<>();
						
						// Navigation entries are placed before and after the games
						HashMap<String, Object> goback = new HashMap<>();
						goback.put("option", "goback");
						if (page != 1) {
							currentgamelist.add(goback);
							currentgameid.add("goback");
						}
						HashMap<String, Object> gonext = new HashMap<>();
						gonext.put("option", "gonext");
						currentgameid.add("gonext");
						currentgamelist.add(gonext);
						
						for (int i = 0; i < ids.length; i++) {
							String id = ids[i];
							// Each game's fields are URLs under this base, not fetched values.
							String gameBase = OpenServerClient.server() + "/ros/g/".concat(currentLanguage).concat("/db/").concat(id).concat("/");
							HashMap<String, Object> game = new HashMap<>();
							game.put("lang", currentLanguage);
							game.put("id", id);
							game.put("base", gameBase);
							game.put("gametitle", gameBase.concat("title"));
							game.put("option", gameBase.concat("option"));
							game.put("gamecreator", gameBase.concat("madeby"));
							game.put("gameshortdesc", gameBase.concat("shortdesc"));
							game.put("gamedesc", gameBase.concat("desc"));
							game.put("gamelikecount", gameBase.concat("likecount.php"));
							game.put("gamecommentcount", gameBase.concat("commentcount.php"));
							game.put("gamedownload", gameBase.concat("download.php"));
							game.put("gameicon", gameBase.concat("icon.png"));
							currentgamelist.add(game);
							currentgameid.add(id);
						}
						
						if (page != 1) {
							currentgamelist.add(goback);
							currentgameid.add("goback");
						}
						currentgamelist.add(gonext);
						currentgameid.add("gonext");
						refreshGameList();
					} else {
						Toast.makeText(OpenServerActivity.this, "Error occured while loading game list. Please check for internet connectivity.", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}
}
