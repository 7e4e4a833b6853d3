/*
 * Fetches a game's comment count, shows it, then inflates one comment row per index on the UI
 * thread and starts a loader thread for each row. The count is the body text at the item's
 * "gamecommentcount" URL; a failed fetch shows "Error" and adds no rows. Each row is attached to
 * comments_linear as soon as it is inflated, and its text is filled in later by its own thread.
 */
package syvelio.Rabico;

import android.view.View;
import android.widget.LinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class OpenServerActivity$14 extends Thread {
	final OpenServerActivity owner;
	final HashMap itemdata;
	final HtmlTextView gamecomment;
	final LinearLayout comments_linear;
	
	OpenServerActivity$14(OpenServerActivity owner, HashMap itemdata, HtmlTextView gamecomment, LinearLayout comments_linear) {
		super();
		this.owner = owner;
		this.itemdata = itemdata;
		this.gamecomment = gamecomment;
		this.comments_linear = comments_linear;
	}
	
	@Override
	public void run() {
		String s = "";
		try {
			s = Jsoup.connect(itemdata.get("gamecommentcount").toString()).get().body().text();
		} catch (IOException e) {
			owner.runOnUiThread(() -> gamecomment.setText("Error"));
			return;
		}
		int commentCount = 0;
		try {
			// Non-numeric text leaves the count at 0, so no rows are created.
			commentCount = Integer.parseInt(s);
		} catch (Exception e) {}		
		final int finalCommentCount = commentCount;
		owner.runOnUiThread(() -> gamecomment.setText(String.valueOf(finalCommentCount)));
		// newest comment first
		for (int i = commentCount - 1; i >= 0 ; i--) {
			// Copied per iteration so each posted lambda keeps its own index; with a count of 3
			// the rows request 2, 1 and 0 in that order.
			final int index = i;
			owner.runOnUiThread(() -> {
				View comment_item = owner.getLayoutInflater().inflate(R.layout.ros_commentitem, null);
		  		CircleImageView comment_poster_image = comment_item.findViewById(R.id.profile_image);
		  		HtmlTextView comment_poster = comment_item.findViewById(R.id.creator);
		  		HtmlTextView content = comment_item.findViewById(R.id.content);
		  		// The loader writes only into this row's own views, so it can start before the row
		  		// is attached.
		  		new OpenServerActivity$14$1(this, itemdata, index, comment_poster, comment_poster_image, content).start();
		  		comments_linear.addView(comment_item);
			});
		}
	}
}
