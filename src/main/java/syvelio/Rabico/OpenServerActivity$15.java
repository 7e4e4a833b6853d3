/*
 * Checks on a background thread whether the current user has liked a game and paints the like
 * button to match. It fetches the base plus "likelist/" plus the user's id and compares the body
 * text. Any other text, including the empty result of a failed fetch, selects the not-liked
 * background. The icon is set to the same drawable in both cases.
 */
package syvelio.Rabico;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.HashMap;

import org.jsoup.Jsoup;

class OpenServerActivity$15 extends Thread {
	final OpenServerActivity owner;
	final HashMap itemdata;
	final LinearLayout like_bg;
	final ImageView gamelikeicon;
	
	OpenServerActivity$15(OpenServerActivity owner, HashMap itemdata, LinearLayout like_bg, ImageView gamelikeicon) {
		super();
		this.owner = owner;
		this.itemdata = itemdata;
		this.like_bg = like_bg;
		this.gamelikeicon = gamelikeicon;
	}
	
	@Override
	public void run() {
		String s = "";
		try {
			s = Jsoup.connect(itemdata.get("base").toString().concat("likelist/").concat(owner.osc.id)).get().body().text();
		} catch (IOException e) {}
		// "lmao" marks the game as liked by this user
		if (s.equals("lmao")) {
			owner.runOnUiThread(() -> {
				like_bg.setBackgroundResource(R.drawable.ros_gradient_like);
				gamelikeicon.setImageResource(R.drawable.baseline_favorite_black_24);
			});
		} else {
			owner.runOnUiThread(() -> {
				like_bg.setBackgroundResource(R.drawable.ros_gradient_like_none);
				gamelikeicon.setImageResource(R.drawable.baseline_favorite_black_24);
			});
		}
	}
}
