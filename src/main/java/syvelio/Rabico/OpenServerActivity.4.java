package syvelio.Rabico;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class OpenServerActivity extends AppCompatActivity {
	
	
	private LinearLayout gamelist;
	private WebView download;
	private SearchView gamesearch;
	
	OpenServerClient osc;
	
	Picasso picasso;
	
	private int currentGamePage;
	private String str_gonextpage;
	private String str_gopreviouspage;
	private String currentLanguage;
	private ArrayList<HashMap<String, Object>> currentgamelist;
	private ArrayList<String> currentgameid;
	
	/**
	 * Async loader that fetches a page with Jsoup and shows its body text in the given TextView.
	 * Each instance runs once, so every field gets its own new loader.
	 */
	class getOnlineText extends AsyncTask<String, Void, String> {
		
		TextView tv;
		
		public getOnlineText(TextView t){
			super();
			this.tv = t;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The grey background marks the view as loading until onPostExecute clears it to
			// transparent.
			OpenServerActivity.this.runOnUiThread( () -> tv.setBackgroundColor(Color.parseColor("#BBBBBB")));
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Error Handling
			String result;
			String url = params[0];
			
			try {
				org.jsoup.nodes.Document doc = null;
				doc = Jsoup.connect(url).get();
				result = doc.body().text();
			} catch (IOException e) {
				// On a failed fetch the exception text becomes the result, so the user sees the
				// error message in place of the content.
				result = e.toString();
				e.printStackTrace();
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			OpenServerActivity.this.runOnUiThread(()->{
				// "::BR::" is turned into a line separator before URL decoding. For example,
				// "a::BR::b%21" shows as "a", a line break, then "b!". URLDecoder also turns "+"
				// into a space.
				tv.setText(URLDecoder.decode(result.replaceAll("::BR::", System.lineSeparator())));
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(Color.BLACK);
			});
		}
	}
	
	/**
	 * Thin wrapper so images load through the activity's shared Picasso instance; execute simply
	 * loads the URL into the held ImageView.
	 */
	class getOnlineImage {
		
		Picasso picasso;
		ImageView bmImage;
		
		public getOnlineImage(Picasso picasso, ImageView bm){
			this.bmImage = bm;
			this.picasso = picasso;
		}
		
		public void execute(String url){
			picasso.load(url).into(bmImage);
		}
	}
	/**
	 * Rebuilds every row from currentgamelist. An empty list leaves gamelist with no children.
	 */
	private void refreshGameList(){
		// Remove refreshing content
		if(gamelist.getChildCount()>0){
			gamelist.removeAllViews();
		}
		
		// Rows are added in list order, so child index i matches currentgamelist index i. The
		// click handlers below depend on this.
		for(int _repeat2 = 0; _repeat2<(int)(currentgamelist.size()); _repeat2++) {
				// Set Layout
				View vg = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ros_gameitem, null);
				LinearLayout baselinear = (LinearLayout) vg.findViewById(R.id.baselinear);
				ImageView gameicon = (ImageView) vg.findViewById(R.id.gameicon);
				HtmlTextView gametitle = (HtmlTextView) vg.findViewById(R.id.gametitle);
				CircleImageView gamecreator_profile_image = (CircleImageView) vg.findViewById(R.id.gamecreator_profile_image);
				HtmlTextView gamecreator = (HtmlTextView) vg.findViewById(R.id.gamecreator);
				HtmlTextView gameplay = (HtmlTextView) vg.findViewById(R.id.gameplay);
				HtmlTextView gamedesc = (HtmlTextView) vg.findViewById(R.id.gamedesc);
				HtmlTextView comment_count = (HtmlTextView) vg.findViewById(R.id.comment_count);
				HtmlTextView like_count = (HtmlTextView) vg.findViewById(R.id.like_count);
				ImageView comment_icon = (ImageView) vg.findViewById(R.id.comment_icon);
				ImageView like_icon = (ImageView) vg.findViewById(R.id.like_icon);
				LinearLayout goback = (LinearLayout) vg.findViewById(R.id.goback);
				ImageView goback_icon = (ImageView) vg.findViewById(R.id.goback_icon);
				HtmlTextView goback_title = (HtmlTextView) vg.findViewById(R.id.goback_title);
				LinearLayout gonext = (LinearLayout) vg.findViewById(R.id.gonext);
				ImageView gonext_icon = (ImageView) vg.findViewById(R.id.gonext_icon);
				HtmlTextView gonext_title = (HtmlTextView) vg.findViewById(R.id.gonext_title);
				// Set design
				int[] colors = new int[] {
					Color.parseColor("#FFFFFF"),
					Color.parseColor("#FFFFFF")
				};
				// One drawable is shared by goback and gonext. A 100px corner radius rounds the
				// short ends fully on typical button heights.
				GradientDrawable gd = new GradientDrawable(
					GradientDrawable.Orientation.BR_TL, colors);
				gd.setStroke(0, 0xFFFFFFFF);
				gd.setCornerRadius(100f);
				goback.setClipToOutline(true);
				goback.setBackground(gd);
				gonext.setClipToOutline(true);
				gonext.setBackground(gd);
				// 6dp converted to pixels. At density 2.0 this is 12px of elevation.
				goback.setElevation(6 * getResources().getDisplayMetrics().density);
				gonext.setElevation(6 * getResources().getDisplayMetrics().density);
				
				gonext_title.setText(str_gonextpage);
				goback_title.setText(str_gopreviouspage);
				
				// Set icons
				comment_icon.setImageResource(R.drawable.ic_comment_48pt);
				like_icon.setImageResource(R.drawable.ic_favorite_black);
				// Initiate
				final int _repeatView = _repeat2;
				// A per-iteration copy, so each row's lambdas keep their own map rather than the
				// loop counter.
				final HashMap<String, Object> _repeatViewMap = currentgamelist.get(_repeatView);
				// View elevation needs API 21 or later.
				if (Build.VERSION.SDK_INT >= 21) baselinear.setElevation(6*getResources().getDisplayMetrics().density);
				
				int[] colors2 = new int[] {
		            Color.parseColor("#FFFFFF"),
		            Color.parseColor("#FFFFFF")
		        };
		
		        GradientDrawable gd2 = new GradientDrawable(
		            GradientDrawable.Orientation.BR_TL, colors2);
		        gd2.setStroke(0, 0xFFFFFFFF);
		        // 16dp radius. At density 3.0 this is 48px.
		        gd2.setCornerRadius(16*getResources().getDisplayMetrics().density);
		
		        baselinear.setClipToOutline(true);
		        baselinear.setBackground(gd2);
				
				// Event
				gameplay.setOnClickListener(view-> download.loadUrl(_repeatViewMap.get("gamedownload").toString()));
				
				// Checking
				if(_repeatViewMap.get("option").equals("goback")) {
						baselinear.setVisibility(View.GONE);
						gonext.setVisibility(View.GONE);
						goback.setVisibility(View.VISIBLE);
				} else {
						if(_repeatViewMap.get("option").equals("gonext")){
								baselinear.setVisibility(View.GONE);
								gonext.setVisibility(View.VISIBLE);
								goback.setVisibility(View.GONE);
						} else {
								// Check having restrictions
									baselinear.setVisibility(View.GONE);
									gonext.setVisibility(View.GONE);
									goback.setVisibility(View.GONE);
									
									Thread ajaxthread = new Thread(){
										public void run(){
											// Check restriction link
											Document checkdoc;
											String check;
											try {
												// This network call runs on a plain thread because
												// Jsoup blocks. All view changes are posted back to
												// the UI thread.
												checkdoc = Jsoup.connect(_repeatViewMap.get("option").toString()).get();
												check = checkdoc.body().text();
											} catch (IOException check_e){
												// Any IOException maps to "", which takes the same
												// hidden path as a restricted game.
												check = "";
											}
											final String fCheck = check;
											OpenServerActivity.this.runOnUiThread(()->{
												if(fCheck.equals("")){
													// No restriction(error)
													OpenServerActivity.this.runOnUiThread(()->{
														baselinear.setVisibility(View.GONE);
														gonext.setVisibility(View.GONE);
														goback.setVisibility(View.GONE);
													});
												} else if(fCheck.equals("0")) {
													// Not free to play
													OpenServerActivity.this.runOnUiThread(()->{
														baselinear.setVisibility(View.GONE);
														gonext.setVisibility(View.GONE);
														goback.setVisibility(View.GONE);
													});
												} else if(fCheck.equals("1")) {
													// Free to play
													//Display normally
													OpenServerActivity.this.runOnUiThread(()->{
														gameplay.setVisibility(View.VISIBLE);
														baselinear.setVisibility(View.VISIBLE);
														gonext.setVisibility(View.GONE);
														goback.setVisibility(View.GONE);
														
														
														// Getting data
														getOnlineText gotgametitle = new getOnlineText(gametitle);
														gotgametitle.execute(_repeatViewMap.get("gametitle").toString());
														getProfile gotgamecreator = new getProfile(gamecreator,gamecreator_profile_image);
														gotgamecreator.execute(_repeatViewMap.get("gamecreator").toString());
														getOnlineText gotgameshortdesc = new getOnlineText(gamedesc);
														gotgameshortdesc.execute(_repeatViewMap.get("gameshortdesc").toString());
														getOnlineText gotlikecount = new getOnlineText(like_count);
														gotlikecount.execute(_repeatViewMap.get("gamelikecount").toString());
														getOnlineText gotgamecomment = new getOnlineText(comment_count);
														gotgamecomment.execute(_repeatViewMap.get("gamecommentcount").toString());
														getOnlineImage gotgameicon = new getOnlineImage(picasso,gameicon);
														gotgameicon.execute(_repeatViewMap.get("gameicon").toString());
													});
												} else if(fCheck.equals("2")) {
													//
													//Check rank
													if(osc.logined){
														// Has login / Redisplay layout
														osc.getRank(()->{
															// Error
															OpenServerActivity.this.runOnUiThread(()->{
																gameplay.setVisibility(View.GONE);
																gonext.setVisibility(View.GONE);
																goback.setVisibility(View.GONE);
															});
														},()->{
															// Check complete
															if(osc.rank.contains("s")||osc.rank.equals("d")||osc.rank.equals("c")){
																// Rank is Supporter 1 or more
																OpenServerActivity.this.runOnUiThread(()->{
																	gameplay.setVisibility(View.VISIBLE);
																	baselinear.setVisibility(View.VISIBLE);
																	gonext.setVisibility(View.GONE);
																	goback.setVisibility(View.GONE);
																	
																	// Getting data
																	getOnlineText gotgametitle = new getOnlineText(gametitle);
																	gotgametitle.execute(_repeatViewMap.get("gametitle").toString());
																	getProfile gotgamecreator = new getProfile(gamecreator,gamecreator_profile_image);
																	gotgamecreator.execute(_repeatViewMap.get("gamecreator").toString());
																	getOnlineText gotgameshortdesc = new getOnlineText(gamedesc);
																	gotgameshortdesc.execute(_repeatViewMap.get("gameshortdesc").toString());
																	getOnlineText gotlikecount = new getOnlineText(like_count);
																	gotlikecount.execute(_repeatViewMap.get("gamelikecount").toString());
																	getOnlineText gotgamecomment = new getOnlineText(comment_count);
																	gotgamecomment.execute(_repeatViewMap.get("gamecommentcount").toString());
																	getOnlineImage gotgameicon = new getOnlineImage(picasso,gameicon);
																	gotgameicon.execute(_repeatViewMap.get("gameicon").toString());
																});
															} else {
																// R-18 Disclaimer
																OpenServerActivity.this.runOnUiThread(()->{
																	// Replace content with R-18 warning
																	gameplay.setVisibility(View.GONE);
																	baselinear.setVisibility(View.VISIBLE);
																	gonext.setVisibility(View.GONE);
																	goback.setVisibility(View.GONE);
																	
																	// Getting data
																	// Title
																	gametitle.setText("R-18 Content");
																	gametitle.setBackgroundColor(Color.TRANSPARENT);
																	// Creator
																	getProfile gotgamecreator = new getProfile(gamecreator,gamecreator_profile_image);
																	gotgamecreator.execute(_repeatViewMap.get("gamecreator").toString());
																	// Description
																	gamedesc.setText("R-18 Content");
																	gamedesc.setBackgroundColor(Color.TRANSPARENT);
																	// Like count
																	getOnlineText gotlikecount = new getOnlineText(like_count);
																	gotlikecount.execute(_repeatViewMap.get("gamelikecount").toString());
																	// Comment count
																	getOnlineText gotgamecomment = new getOnlineText(comment_count);
																	gotgamecomment.execute(_repeatViewMap.get("gamecommentcount").toString());
																	// Image
																	gameicon.setImageResource(R.drawable.ros_play_outline);
																	gameicon.setBackgroundColor(Color.TRANSPARENT);
																	
																	// Click event
																	gameplay.setOnClickListener(view-> Toast.makeText(OpenServerActivity.this, "This game contains R-18 content and require Supporter 1+ rank to play.", Toast.LENGTH_SHORT).show());
																});
															}
														});
													} else {
														// Has not login
														OpenServerActivity.this.runOnUiThread(()->{
															// Replace content with R-18 warning
															gameplay.setVisibility(View.GONE);
															baselinear.setVisibility(View.VISIBLE);
															gonext.setVisibility(View.GONE);
															goback.setVisibility(View.GONE);
															
															// Getting data
															// Title
															gametitle.setText("R-18");
															gametitle.setBackgroundColor(Color.TRANSPARENT);
															// Creator
															getProfile gotgamecreator = new getProfile(gamecreator,gamecreator_profile_image);
															gotgamecreator.execute(_repeatViewMap.get("gamecreator").toString());
															// Description
															gamedesc.setText("R-18");
															gamedesc.setBackgroundColor(Color.TRANSPARENT);
															// Like count
															getOnlineText gotlikecount = new getOnlineText(like_count);
															gotlikecount.execute(_repeatViewMap.get("gamelikecount").toString());
															// Comment count
															getOnlineText gotgamecomment = new getOnlineText(comment_count);
															gotgamecomment.execute(_repeatViewMap.get("gamecommentcount").toString());
															// Image
															gameicon.setImageResource(R.drawable.ros_play_outline);
															gameicon.setBackgroundColor(Color.TRANSPARENT);
															
															// Click event
															gameplay.setOnClickListener(view-> Toast.makeText(OpenServerActivity.this, "This game contains R-18 content and require Supporter 1+ rank to play.", Toast.LENGTH_SHORT).show());
														});
													}
												}
											});
										}
									};
									ajaxthread.start();
						}
						
				}
				
				
				// The row is added at once, even before its check finishes, so its index stays
				// aligned with currentgamelist.
				gamelist.addView(vg);
				final View finalVg = vg;
				vg.setOnClickListener((view) -> {
					// The index is looked up at click time, not captured. It stays correct only
					// while gamelist and currentgamelist hold the same entries in the same order.
					int index = gamelist.indexOfChild(finalVg);
					final HashMap<String, Object> Map = currentgamelist.get(index);
					if(Map.get("option").equals("goback")){
						// The list is emptied and redrawn before the new page is requested, so the
						// old rows disappear at once. Page 3 with "goback" requests page 2, and
						// with "gonext" requests page 4, keeping the current search query.
						currentgamelist.clear();
						currentgamelist = null;
						currentgamelist = new ArrayList<>();
						refreshGameList();
						_getGameList(currentGamePage-1,gamesearch.getQuery().toString());
					} else if(Map.get("option").equals("gonext")) {
						currentgamelist.clear();
						currentgamelist = null;
						currentgamelist = new ArrayList<>();
						refreshGameList();
						_getGameList(currentGamePage+1,gamesearch.getQuery().toString());
					} else {
						// Get & Set the designs
						final AlertDialog dialog = new AlertDialog.Builder(this).create();
						View vgd = (View) getLayoutInflater().inflate(R.layout.ros_gameinfo, null);
						dialog.setView(vgd);
						LinearLayout g_bg = (LinearLayout) vgd.findViewById(R.id.baselinear);
						ImageView g_icon = (ImageView) vgd.findViewById(R.id.gameicon);
						HtmlTextView g_title = (HtmlTextView) vgd.findViewById(R.id.gametitle);
						CircleImageView g_creator_profile = (CircleImageView) vgd.findViewById(R.id.gamecreator_profile_image);
						HtmlTextView g_creator = (HtmlTextView) vgd.findViewById(R.id.gamecreator);
						HtmlTextView g_playbtn = (HtmlTextView) vgd.findViewById(R.id.gameplay);
						HtmlTextView g_shortdesc = (HtmlTextView) vgd.findViewById(R.id.gameshortdesc);
						HtmlTextView g_desc = (HtmlTextView) vgd.findViewById(R.id.gamedesc);
						HtmlTextView g_commentcount = (HtmlTextView) vgd.findViewById(R.id.comment_count);
						HtmlTextView g_likecount = (HtmlTextView) vgd.findViewById(R.id.like_count);
						LinearLayout g_likebg = (LinearLayout) vgd.findViewById(R.id.like_bg);
						ImageView g_commenticon = (ImageView) vgd.findViewById(R.id.comment_icon);
						ImageView g_likeicon = (ImageView) vgd.findViewById(R.id.like_icon);
						// Comments
						HtmlTextView g_commenttitle = (HtmlTextView) vgd.findViewById(R.id.commenttitle_d);
						LinearLayout g_comments = (LinearLayout) vgd.findViewById(R.id.comments_linear);
						LinearLayout g_commentlayout = (LinearLayout) vgd.findViewById(R.id.commentlinear);
						EditText g_commentinput = (EditText) vgd.findViewById(R.id.editTextcomment);
						ImageView g_sendicon = (ImageView) vgd.findViewById(R.id.imageViewsend);
						// Event
						g_playbtn.setOnClickListener(view2-> download.loadUrl(Map.get("gamedownload").toString()));
						
						// Display Game Information
						Thread ajaxthread = new Thread(){
							public void run(){
								// Check restriction link
								Document checkdoc;
								String check;
								try {
									checkdoc = Jsoup.connect(Map.get("option").toString()).get();
									check = checkdoc.body().text();
								} catch (IOException check_e){
									check = "";
								}
								final String fCheck = check;
								OpenServerActivity.this.runOnUiThread(()->{
									// The dialog is shown at once, before this check completes. It
									// is cancelled if the check answers "", "0", or R-18 without
									// the needed rank.
									if(fCheck.equals("")){
										// No restriction(error)
										OpenServerActivity.this.runOnUiThread(()->{
											dialog.cancel();
										});
									} else if(fCheck.equals("0")) {
										// Not free to play
										OpenServerActivity.this.runOnUiThread(()->{
											dialog.cancel();
										});
									} else if(fCheck.equals("1")) {
										// Free to play
										//Display normally
										OpenServerActivity.this.runOnUiThread(()->{
											g_playbtn.setVisibility(View.VISIBLE);
											g_bg.setVisibility(View.VISIBLE);
											
											// Getting data
											getOnlineText gotgametitle = new getOnlineText(g_title);
											gotgametitle.execute(Map.get("gametitle").toString());
											getProfile gotgamecreator = new getProfile(g_creator,g_creator_profile);
											gotgamecreator.execute(Map.get("gamecreator").toString());
											getOnlineText gotgameshortdesc = new getOnlineText(g_shortdesc);
											gotgameshortdesc.execute(Map.get("gameshortdesc").toString());
											getOnlineText gotgamedesc = new getOnlineText(g_desc);
											gotgamedesc.execute(Map.get("gamedesc").toString());
											getOnlineText gotgamelikecount = new getOnlineText(g_likecount);
											gotgamelikecount.execute(Map.get("gamelikecount").toString());
											getOnlineText gotgamecommentcount = new getOnlineText(g_commentcount);
											gotgamecommentcount.execute(Map.get("gamecommentcount").toString());
											getOnlineImage gotgameicon = new getOnlineImage(picasso, g_icon);
											gotgameicon.execute(Map.get("gameicon").toString());
										});
									} else if(fCheck.equals("2")){
										//
										OpenServerActivity.this.runOnUiThread(()->{
											// check rank
											if(osc.logined && (osc.rank.contains("s")||osc.rank.equals("d")||osc.rank.equals("c"))){
												// Supporter+
												g_playbtn.setVisibility(View.VISIBLE);
												g_bg.setVisibility(View.VISIBLE);
												// Getting data
												getOnlineText gotgametitle = new getOnlineText(g_title);
												gotgametitle.execute(Map.get("gametitle").toString());
												getProfile gotgamecreator = new getProfile(g_creator,g_creator_profile);
												gotgamecreator.execute(Map.get("gamecreator").toString());
												getOnlineText gotgameshortdesc = new getOnlineText(g_shortdesc);
												gotgameshortdesc.execute(Map.get("gameshortdesc").toString());
												getOnlineText gotgamedesc = new getOnlineText(g_desc);
												gotgamedesc.execute(Map.get("gamedesc").toString());
												getOnlineText gotgamelikecount = new getOnlineText(g_likecount);
												gotgamelikecount.execute(Map.get("gamelikecount").toString());
												getOnlineText gotgamecommentcount = new getOnlineText(g_commentcount);
												gotgamecommentcount.execute(Map.get("gamecommentcount").toString());
												getOnlineImage gotgameicon = new getOnlineImage(picasso, g_icon);
												gotgameicon.execute(Map.get("gameicon").toString());
											} else {
												// go back
												dialog.cancel();
											}
										});
									}
								});
							}
						};
						ajaxthread.start();
						
						// Comments
						Thread comments = new Thread(){
							public void run(){
								// Show current comments
								OpenServerActivity.this.runOnUiThread(()->{
									// Clears any comment views, then reloads only the comment
									// count.
									g_comments.removeAllViews();
									getOnlineText gotgamecommentcount = new getOnlineText(g_commentcount);
									gotgamecommentcount.execute(Map.get("gamecommentcount").toString());
								});
							}
						};
						comments.start();
						
						// Like state
						Thread ld = new Thread(){
							public void run(){
								OpenServerActivity.this.runOnUiThread(()->{
									g_likeicon.setImageResource(R.drawable.ic_favorite_black);
								});
							}
						};
						ld.start();
						// Like Event
						final LinearLayout final_g_likebg = g_likebg;
						final HtmlTextView final_g_likecount = g_likecount;
						// Each tap starts a thread whose only work is to post a like-count reload
						// back to the UI thread.
						final View.OnClickListener ol_like = v -> new Thread(){
							public void run(){
								// Refresh display
								OpenServerActivity.this.runOnUiThread(()->{
									getOnlineText gotgamelikecount = new getOnlineText(final_g_likecount);
									gotgamelikecount.execute(Map.get("gamelikecount").toString());
								});
							}
						}.start();
						
						// The icon, the count and its background share one listener, so a tap on
						// any of them behaves the same.
						g_likeicon.setOnClickListener(ol_like);
						final_g_likecount.setOnClickListener(ol_like);
						final_g_likebg.setOnClickListener(ol_like);
						
						// Comment Sending
						g_sendicon.setOnClickListener((ee) -> {
							// Empty input is ignored. The send icon is hidden so it cannot be
							// tapped again, and it comes back after the refresh below.
							if(g_commentinput.getText().length()>0){
								// The comment is URL-encoded. For example, "hi there" becomes
								// "hi+there".
								String pcom = URLEncoder.encode(g_commentinput.getText().toString());
								g_sendicon.setVisibility(View.GONE);
								Toast.makeText(OpenServerActivity.this, "Commenting...", Toast.LENGTH_SHORT).show();
								Thread comment = new Thread(){
									public void run(){
										OpenServerActivity.this.runOnUiThread(()->{
											// Refresh Comments
											g_comments.removeAllViews();
											getOnlineText gotgamecommentcount = new getOnlineText(g_commentcount);
											gotgamecommentcount.execute(Map.get("gamecommentcount").toString());
											g_commentinput.setText("");
											g_sendicon.setVisibility(View.VISIBLE);
										});
									}
								};
								comment.start();
							}
						});
						
						dialog.show();
					}
					
				});
				vg.setOnLongClickListener((v)->{
						// currentgameid is indexed by the same row position, so it must stay
						// parallel to currentgamelist.
						final int index = gamelist.indexOfChild(finalVg);
						
						// Report game & view game info / comments
						if(currentgameid.get(index).equals("goback") || currentgameid.get(index).equals("gonext")){
								return false;
								} else {
							
							final AlertDialog dlg = new AlertDialog.Builder(OpenServerActivity.this).create();
											View _vg = (View) getLayoutInflater().inflate(R.layout.resourcemenu, null);
											dlg.setView(_vg);
											
											ImageView imageview1 = (ImageView) _vg.findViewById(R.id.imageview1);
											HtmlTextView textview1 = (HtmlTextView) _vg.findViewById(R.id.textview1);
											Button button1 = (Button) _vg.findViewById(R.id.button1);
											Button button2 = (Button) _vg.findViewById(R.id.button2);
											Button button3 = (Button) _vg.findViewById(R.id.button3);
											
											// Set view
											button1.setEnabled(false);
											button1.setVisibility(View.GONE);
											imageview1.setImageResource(R.drawable.ic_games_black);
											textview1.setText("");
											button2.setText("More Info");
											button3.setText("Report");
											
											button2.setOnClickListener((e3)->{
												// Open Window
												vg.performClick();
												dlg.cancel();
											});
											
											// Report
											button3.setOnClickListener((ee)-> {
													
													// The Game ID is Base64 of "id;language". For
													// example, "42;en" encodes to "NDI7ZW4=", and
													// Base64.DEFAULT adds a trailing newline.
													String report_device_data = "Report Game in OpenServer\n\n-----Game information-----\nGame ID: "+Base64.encodeToString((currentgameid.get(index)+";"+currentLanguage).getBytes(), Base64.DEFAULT)+"\n\n\n-----Type-----\nManual: Insert 'O' between [] if you think the game you're reporting is behaving like that. \n\nSpam: []\nFake / Not a proper game: []\nHarmful to device: []\nAdvertise: []\nBullying / Rude: []\nIllegal content (Inappropriate content without warning or notice): []\nGame title / description does not match to the game: []\nUsed copyright protected resource without credit: []\nCopyrighted resource: []\nCopied game: []\nETC (Specify in explanation): []\n\n\n\n-----Report-----\nExplanation: \n\n\n\n\n\nAdmin plz do something";
				Intent i = new Intent(Intent.ACTION_SEND);
				
				String subject = "Report Game";
				String body = report_device_data;  
				String sender = "reports@mail.example";
				
				i.setType("text/html"); 
				i.putExtra(Intent.EXTRA_EMAIL, new String[] {sender});
				i.putExtra(Intent.EXTRA_SUBJECT, subject);
				i.putExtra(Intent.EXTRA_TEXT, body);
				// A chooser lets the user pick the mail app instead of relying on a default
				// handler.
				startActivity(Intent.createChooser(i, "Send Email"));
		        	dlg.cancel();
											});
											
											// Show
											
											dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dlg.setCancelable(true);
	        dlg.show();
			}
			
												// Returning false leaves the long press unconsumed.
												return false;
												});
			
			}
	}
	
}
