/*
 * Runs on a background thread to fetch a user's rank code from the server, then on the UI thread
 * styles the profile label as a colored pill for that rank and attaches a click listener that
 * opens a user dialog. The one-element arrays rank and rankDoc let this thread, the posted
 * runnable and the listener share the same values. The listener reads rank[0] when it is clicked,
 * not when it is created.
 */
package syvelio.Rabico;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class OpenServerActivity$getProfile$1 extends Thread {
	/**
	 * Supplies the user id plus the activity, the label tv and the image iv that this thread
	 * updates.
	 */
	final OpenServerActivity.getProfile profile;
	/**
	 * One-element holder for the rank text, written by this thread and read later by the UI
	 * runnable and the click listener.
	 */
	final String[] rank;
	final Document[] rankDoc;

	OpenServerActivity$getProfile$1(OpenServerActivity.getProfile profile, String[] rank, Document[] rankDoc) {
		this.profile = profile;
		this.rank = rank;
		this.rankDoc = rankDoc;
	}

	@Override
	public void run() {
		try {
			// Pull HTML from rank link
			rank[0] = "";

			// Blocking HTTP GET for the rank page of profile.id, so it must run off the UI thread.
			// Any IOException skips straight to the catch, and then no styling or listener is
			// installed.
			rankDoc[0] = Jsoup.connect(OpenServerClient.server() + "/ros/api/getrank.php?id=".concat(profile.id)).get();

			// Only the visible body text is kept, so a body of "s2" selects the green style below.
			rank[0] = rankDoc[0].body().text();

			// View changes must happen on the main thread, so the styling and the listeners are
			// posted there.
			profile.activity.runOnUiThread(new Runnable() {
				public void run() {
					// Black text is the default, and only the "d" branch switches it to white.
					profile.tv.setTextColor(Color.BLACK);
					int rankColor;
					// Known codes map to fixed colors. Unknown text of up to 21 characters gets
					// light blue, and longer text gets red.
					if (rank[0].equals("n")) {
						rankColor = Color.parseColor("#E3E3E3");
					} else if (rank[0].equals("s1")) {
						rankColor = Color.parseColor("#38d9d3");
					} else if (rank[0].equals("s2")) {
						rankColor = Color.parseColor("#51e05d");
					} else if (rank[0].equals("s3")) {
						rankColor = Color.parseColor("#ccf500");
					} else if (rank[0].equals("d")) {
						rankColor = Color.parseColor("#EE9191");
						profile.tv.setTextColor(Color.WHITE);
					} else if (rank[0].equals("c")) {
						rankColor = Color.parseColor("#4feaff");
					} else if (rank[0].length() > 21) {
						rankColor = Color.parseColor("#FF0000");
					} else {
						rankColor = Color.parseColor("#bdddff");
					}

					// Two equal colors make the gradient a solid fill, and the corner radius of
					// 100 rounds the ends into a pill.
					int[] colors = {rankColor, rankColor};
					GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
					gd.setStroke(0, Color.WHITE);
					gd.setCornerRadius(100);

					profile.tv.setBackground(gd);

					// The image and the label share this one listener, and each click builds a new
					// dialog.
					View.OnClickListener dialog = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Dialog dialog = new Dialog(profile.activity);
							LayoutInflater inflater = (LayoutInflater) profile.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							View view = inflater.inflate(R.layout.userdialog_other, null);
							dialog.setContentView(view);

							CircleImageView img = (CircleImageView) view.findViewById(R.id.profile_img);
							HtmlTextView username = (HtmlTextView) view.findViewById(R.id.username);
							HtmlTextView userid = (HtmlTextView) view.findViewById(R.id.userid);
							HtmlTextView textview_rank = (HtmlTextView) view.findViewById(R.id.textviewrank);

							// Loads the user's name and profile image in the background
							new OpenServerActivity$getProfile$1$1(OpenServerActivity$getProfile$1.this, username, img).start();

							// The badge repeats the color mapping above and adds a label. An
							// unknown short code is shown as is, so "vip" appears on light blue,
							// while text over 21 characters reads "Error".
							userid.setText(profile.id);
							if (rank[0].equals("n")) {
								textview_rank.setText("Normal");
								textview_rank.setBackgroundColor(Color.parseColor("#E3E3E3"));
								textview_rank.setTextColor(Color.BLACK);
							} else if (rank[0].equals("s1")) {
								textview_rank.setText("Supporter I");
								textview_rank.setBackgroundColor(Color.parseColor("#38d9d3"));
								textview_rank.setTextColor(Color.BLACK);
							} else if (rank[0].equals("s2")) {
								textview_rank.setText("Supporter II");
								textview_rank.setBackgroundColor(Color.parseColor("#51e05d"));
								textview_rank.setTextColor(Color.BLACK);
							} else if (rank[0].equals("s3")) {
								textview_rank.setText("Supporter III");
								textview_rank.setBackgroundColor(Color.parseColor("#ccf500"));
								textview_rank.setTextColor(Color.BLACK);
							} else if (rank[0].equals("d")) {
								textview_rank.setText("Developer");
								textview_rank.setBackgroundColor(Color.parseColor("#EE9191"));
								textview_rank.setTextColor(Color.WHITE);
							} else if (rank[0].equals("c")) {
								textview_rank.setText("Creator");
								textview_rank.setBackgroundColor(Color.parseColor("#4feaff"));
								textview_rank.setTextColor(Color.WHITE);
							} else if (rank[0].length() > 21) {
								textview_rank.setText("Error");
								textview_rank.setBackgroundColor(Color.parseColor("#FF0000"));
								textview_rank.setTextColor(Color.BLACK);
							} else {
								textview_rank.setText(rank[0]);
								textview_rank.setBackgroundColor(Color.parseColor("#bdddff"));
								textview_rank.setTextColor(Color.BLACK);
							}

							dialog.show();
						}
					};

					profile.iv.setOnClickListener(dialog);
					profile.tv.setOnClickListener(dialog);
				}
			});
		} catch (IOException ex) {
			// On a network failure the exception text replaces the rank, but the label is left
			// unstyled and gets no listener.
			rank[0] = ex.toString();
		}
	}
}
