/*
 * Loads one comment's JSON from the base plus "comment/<index>/data" on a background thread. It
 * passes the creator to the owner's profile loader and shows the content on the UI thread. Network
 * and parse errors are ignored, so a failed load leaves the row's views as they were inflated.
 */
package syvelio.Rabico;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class OpenServerActivity$17$1$1 extends Thread {
	final OpenServerActivity$17$1 outer;
	final HashMap itemdata;
	final int index;
	final HtmlTextView comment_poster;
	final CircleImageView comment_poster_image;
	final HtmlTextView content;
	
	OpenServerActivity$17$1$1(OpenServerActivity$17$1 outer, HashMap itemdata, int index, HtmlTextView comment_poster, CircleImageView comment_poster_image, HtmlTextView content) {
		super();
		this.outer = outer;
		this.itemdata = itemdata;
		this.index = index;
		this.comment_poster = comment_poster;
		this.comment_poster_image = comment_poster_image;
		this.content = content;
	}
	
	@Override
	public void run() {
		String s = "";
		try {
			s = Jsoup.connect(itemdata.get("base").toString().concat("comment/").concat(String.valueOf(index)).concat("/data")).get().body().text();
		} catch (IOException e) {}
		try {
			HashMap<String, Object> retdata = new Gson().fromJson(s, new OpenServerActivity$17$1$1$1(this).getType());
  			// The activity is reached through the two enclosing loader references.
  			outer.outer.owner.new getProfile(comment_poster, comment_poster_image).execute(retdata.get("creator").toString());
  			outer.outer.owner.runOnUiThread(() -> content.setText(retdata.get("content").toString()));
		} catch (Exception e) {}
	}
}
