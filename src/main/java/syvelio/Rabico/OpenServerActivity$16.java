/*
 * Toggles the user's like on a game, then re-reads the like state and refreshes the button and the
 * count. The toggle request is sent only when logged in; it fills the placeholders %01 to %04 of
 * the toggle address with the user id, the hashed password, the item language and the item id, and
 * its response is ignored. The like list is then fetched as in the read-only check, and the like
 * count is reloaded in both outcomes.
 */
package syvelio.Rabico;

import android.widget.LinearLayout;

import java.io.IOException;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class OpenServerActivity$16 extends Thread {
	final OpenServerActivity owner;
	final HashMap itemdata;
	final LinearLayout like_bg;
	final HtmlTextView gamelike;
	
	OpenServerActivity$16(OpenServerActivity owner, HashMap itemdata, LinearLayout like_bg, HtmlTextView gamelike) {
		super();
		this.owner = owner;
		this.itemdata = itemdata;
		this.like_bg = like_bg;
		this.gamelike = gamelike;
	}
	
	@Override
	public void run() {
		
		// the password is sent as a fourfold SHA-256 hash
		if (owner.osc.logined) try {
			// An IOException here is ignored; the state read below still reflects whatever the
			// server holds.
			Jsoup.connect(owner.osc.TOGGLELIKEGAME_ADDRESS.replace("%01", owner.osc.id).replace("%02", owner.osc.sha256(owner.osc.sha256(owner.osc.sha256(owner.osc.sha256(owner.osc.pw))))).replace("%03", itemdata.get("lang").toString()).replace("%04", itemdata.get("id").toString())).get().body().text();
		} catch (IOException e) {}
		String s = "";
		try {
			s = Jsoup.connect(itemdata.get("base").toString().concat("likelist/").concat(owner.osc.id)).get().body().text();
		} catch (IOException e) {}
		if (s.equals("lmao")) {
			owner.runOnUiThread(() -> {
				like_bg.setBackgroundResource(R.drawable.ros_gradient_like);
				owner.new getOnlineText(gamelike).execute(itemdata.get("gamelikecount").toString());
			});
		} else {
			owner.runOnUiThread(() -> {
				like_bg.setBackgroundResource(R.drawable.ros_gradient_like_none);
				owner.new getOnlineText(gamelike).execute(itemdata.get("gamelikecount").toString());
			});
		}
	}
}
