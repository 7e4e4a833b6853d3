/*
 * A background thread that fetches the game's option page with Jsoup, reads its body text and then
 * fills or hides one game's entry in a dialog. The fetch runs in run(), off the UI thread, and
 * every view change is posted through owner.runOnUiThread. The full entry loads title, creator,
 * descriptions, counts and icon through owner's getOnlineText, getProfile and getOnlineImage
 * tasks, keyed by itemdata. The restricted entry instead shows placeholder text, hides comments
 * and makes gameplay show a toast. For "2", the choice also depends on owner.osc's login state and
 * on the rank that getRank fetches.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The game dialog's access check, as OpenServerActivity$13 does it: the option page hides the game
 * ("" or "0"), shows it ("1") or shows it only to a Supporter, Developer or Creator rank ("2", R-18).
 */
class ListMainActivity$30 extends Thread {
	/**
	 * owner supplies runOnUiThread, the osc login and rank state, picasso, and the inner tasks
	 * that load each view's content.
	 */
	final ListMainActivity owner;
	/**
	 * A raw HashMap whose values are read by key and converted with toString, so every key the
	 * chosen branch reads must be present.
	 */
	final HashMap itemdata;
	/**
	 * The entry's row: GONE hides it, while VISIBLE shows it for both the full and the restricted
	 * layout.
	 */
	final LinearLayout baselinear;
	final AlertDialog dialog;
	final HtmlTextView gameplay;
	final HtmlTextView gametitle;
	final HtmlTextView gamecreator;
	final CircleImageView gamecreator_profile_image;
	final HtmlTextView gameshortdesc;
	final HtmlTextView gamedesc;
	final HtmlTextView gamelike;
	final HtmlTextView gamecomment;
	final ImageView gameicon;
	final LinearLayout commentlinear;
	
	ListMainActivity$30(ListMainActivity owner, HashMap itemdata, LinearLayout baselinear, AlertDialog dialog, HtmlTextView gameplay, HtmlTextView gametitle, HtmlTextView gamecreator, CircleImageView gamecreator_profile_image, HtmlTextView gameshortdesc, HtmlTextView gamedesc, HtmlTextView gamelike, HtmlTextView gamecomment, ImageView gameicon, LinearLayout commentlinear) {
		super();
		this.owner = owner;
		this.itemdata = itemdata;
		this.baselinear = baselinear;
		this.dialog = dialog;
		this.gameplay = gameplay;
		this.gametitle = gametitle;
		this.gamecreator = gamecreator;
		this.gamecreator_profile_image = gamecreator_profile_image;
		this.gameshortdesc = gameshortdesc;
		this.gamedesc = gamedesc;
		this.gamelike = gamelike;
		this.gamecomment = gamecomment;
		this.gameicon = gameicon;
		this.commentlinear = commentlinear;
	}
	
	@Override
	public void run() {
		String _s = "";
		try {
			// Jsoup's text() gives the body's text with whitespace normalised, so a page whose
			// body is just 1 compares equal to "1"; an IOException leaves _s empty, which hides
			// the entry.
			_s = Jsoup.connect(itemdata.get("option").toString()).get().body().text();
		} catch (IOException e) {}
		final String s = _s;
		// the option page decides how the game is shown: "1" open, "2" R-18, anything else hidden
		owner.runOnUiThread(() -> {
			switch (s) {
				case "":
					baselinear.setVisibility(View.GONE);
					dialog.dismiss();
					break;
				case "0":
				default:
					baselinear.setVisibility(View.GONE);
					dialog.dismiss();
					break;
				case "1":
					// This runs on the UI thread already, so runOnUiThread executes the block at
					// once.
					owner.runOnUiThread(() -> {
						gameplay.setVisibility(View.VISIBLE);
		     	   		baselinear.setVisibility(View.VISIBLE);
		     			// Each loader is a new task on owner fed the matching itemdata value; the
		     			// row is made visible before they finish.
		     			owner.new getOnlineText(gametitle).execute(itemdata.get("gametitle").toString());
		     			owner.new getProfile(gamecreator, gamecreator_profile_image).execute(itemdata.get("gamecreator").toString());
		     			owner.new getOnlineText(gameshortdesc).execute(itemdata.get("gameshortdesc").toString());
		     			owner.new getOnlineText(gamedesc).execute(itemdata.get("gamedesc").toString());
		     			owner.new getOnlineText(gamelike).execute(itemdata.get("gamelikecount").toString());
		     			owner.new getOnlineText(gamecomment).execute(itemdata.get("gamecommentcount").toString());
		     			owner.new getOnlineImage(owner.picasso, gameicon).execute(itemdata.get("gameicon").toString());
					});break;
				case "2":
					// Only a logged-in user's rank is checked; a user who is not logged in gets
					// the restricted entry straight away.
					if (owner.osc.logined) {
						// getRank takes two callbacks: the first only hides gameplay, and the
						// second decides from osc.rank; both post their view changes through
						// runOnUiThread.
						owner.osc.getRank(() -> {
							owner.runOnUiThread(() -> {
								gameplay.setVisibility(View.GONE);
							});
						}, () -> {
							// A rank passes when it contains "s" anywhere (for example "s1") or is
							// exactly "d" or "c"; "x" or "dc" fails.
							if (owner.osc.rank.contains("s") || owner.osc.rank.equals("d") || owner.osc.rank.equals("c")) {
								owner.runOnUiThread(() -> {
									gameplay.setVisibility(View.VISIBLE);
				     	   			baselinear.setVisibility(View.VISIBLE);
				     				owner.new getOnlineText(gametitle).execute(itemdata.get("gametitle").toString());
				     				owner.new getProfile(gamecreator, gamecreator_profile_image).execute(itemdata.get("gamecreator").toString());
				     				owner.new getOnlineText(gameshortdesc).execute(itemdata.get("gameshortdesc").toString());
				     				owner.new getOnlineText(gamedesc).execute(itemdata.get("gamedesc").toString());
				     				owner.new getOnlineText(gamelike).execute(itemdata.get("gamelikecount").toString());
				     				owner.new getOnlineText(gamecomment).execute(itemdata.get("gamecommentcount").toString());
				     				owner.new getOnlineImage(owner.picasso, gameicon).execute(itemdata.get("gameicon").toString());
								});
			    			}else{
			    				// Restricted entry for a logged-in user whose rank fails: the
			    				// placeholder is "R-18", the short description is not loaded, the
			    				// comments are hidden and the icon becomes the play-outline
			    				// drawable.
			    				owner.runOnUiThread(() -> {
			    					gameplay.setVisibility(View.GONE);
			    	     	 		baselinear.setVisibility(View.VISIBLE);
			    	     	 		commentlinear.setVisibility(View.GONE);
			    	     	 		gametitle.setText("R-18");
			    	     	 		gametitle.setBackgroundColor(Color.TRANSPARENT);
			    	     	 		owner.new getProfile(gamecreator, gamecreator_profile_image).execute(itemdata.get("gamecreator").toString());
			    	     	 		gamedesc.setText("R-18");
			    	     	 		gamedesc.setBackgroundColor(Color.TRANSPARENT);
			    	     	 		owner.new getOnlineText(gamelike).execute(itemdata.get("gamelikecount").toString());
			    	     	 		owner.new getOnlineText(gamecomment).execute(itemdata.get("gamecommentcount").toString());
			    	     	 		gameicon.setImageResource(R.drawable.ros_play_outline);
			    	     	 		gameicon.setBackgroundColor(Color.TRANSPARENT);
			    	     	 		gameplay.setOnClickListener((v) -> {
			    	       				Toast.makeText(owner, "This game contains R-18 content and require Supporter 1+ rank to play.", Toast.LENGTH_SHORT).show();
			    	      			});
			    	            });
			    			}
						});
					} else {
						// Same restricted layout for a user who is not logged in, but with "R-18
						// Content" as the placeholder.
						owner.runOnUiThread(() -> {
							gameplay.setVisibility(View.GONE);
			     	 		baselinear.setVisibility(View.VISIBLE);
			     	 		commentlinear.setVisibility(View.GONE);
			     	 		gametitle.setText("R-18 Content");
			     	 		gametitle.setBackgroundColor(Color.TRANSPARENT);
			     	 		owner.new getProfile(gamecreator, gamecreator_profile_image).execute(itemdata.get("gamecreator").toString());
			     	 		gamedesc.setText("R-18 Content");
			     	 		gamedesc.setBackgroundColor(Color.TRANSPARENT);
			     	 		owner.new getOnlineText(gamelike).execute(itemdata.get("gamelikecount").toString());
			     	 		owner.new getOnlineText(gamecomment).execute(itemdata.get("gamecommentcount").toString());
			     	 		gameicon.setImageResource(R.drawable.ros_play_outline);
			     	 		gameicon.setBackgroundColor(Color.TRANSPARENT);
			     	 		gameplay.setOnClickListener((v) -> {
			       				Toast.makeText(owner, "This game contains R-18 content and require Supporter 1+ rank to play.", Toast.LENGTH_SHORT).show();
			      			});
						});
					}
					break;
			}
		});
	}
}
