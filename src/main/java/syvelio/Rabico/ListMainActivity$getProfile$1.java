/*
 * Fetches a user's rank code from the server on a background thread and styles the profile tag
 * from it. The one-element arrays rank and rankDoc are shared with the caller and with the click
 * listener set here, so later readers see the fetched value.
 */
package syvelio.Rabico;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

class RankFetchThread extends Thread {
	final ListMainActivity.getProfile profile;
	final String[] rank;
	final Document[] rankDoc;
	RankFetchThread(ListMainActivity.getProfile getProfile, String[] rank,
			Document[] rankDoc) {
		this.profile = getProfile;
		this.rank = rank;
		this.rankDoc = rankDoc;
	}

	@Override
	public void run() {
		try {
			// rank[0] is cleared first so it reads empty, not stale, while the request is pending.
			rank[0] = "";
			rankDoc[0] = Jsoup.connect(OpenServerClient.server() + "/ros/api/getrank.php?id="
					.concat(profile.id)).get();
			rank[0] = rankDoc[0].body().text();

			profile.mainActivity.runOnUiThread(() -> {
				int _strokeColor;
				// The text is reset to black before a color is chosen, because only the "d" rank
				// switches it to white.
				profile.tv.setTextColor(0xFF000000);
				if (rank[0].equals("n")) {
					_strokeColor = Color.parseColor("#E3E3E3");
				}
				else if (rank[0].equals("s1")) {
					_strokeColor = Color.parseColor("#38d9d3");
				}
				else if (rank[0].equals("s2")) {
					_strokeColor = Color.parseColor("#51e05d");
				}
				else if (rank[0].equals("s3")) {
					_strokeColor = Color.parseColor("#ccf500");
				}
				else if (rank[0].equals("d")) {
					_strokeColor = Color.parseColor("#EE9191");
					profile.tv.setTextColor(0xFFFFFFFF);
				}
				else if (rank[0].equals("c")) {
					_strokeColor = Color.parseColor("#4feaff");
				}
				else if (rank[0].length() > 21) {
					_strokeColor = Color.parseColor("#FF0000");
				}
				else {
					_strokeColor = Color.parseColor("#bdddff");
				}
				// Both gradient stops use one color, so the fill is solid, and the radius of 100
				// rounds it into a pill.
				int[] _sColors = {_strokeColor, _strokeColor};
				GradientDrawable sTagDrawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, _sColors);
				sTagDrawable.setStroke(0, 0xFFFFFFFF);
				sTagDrawable.setCornerRadius((float)100);
				profile.tv.setBackground(sTagDrawable);

				View.OnClickListener sendTagListener = view -> {
					profile.mainActivity.openUserDialog(profile.id, rank);
				};
				profile.iv.setOnClickListener(sendTagListener);
				profile.tv.setOnClickListener(sendTagListener);
			});

		}
		catch (IOException e) {
			// On failure only rank[0] changes, to the exception text; the tag is not restyled and
			// no listeners are attached.
			rank[0] = e.toString();
		}
	}
}
