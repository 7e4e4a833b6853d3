/*
 * Lists the games a user has uploaded as horizontal cards in uploadedgame, in index order from 0;
 * each card opens the game dialog when tapped. For each index it reads the game's language and
 * position on this thread and builds the map of field URLs used by the game dialog and the card
 * loaders. It then posts one UI task that inflates the card, starts asynchronous loads of its
 * title, like and comment counts, icon and creator, and adds it.
 */
package syvelio.Rabico;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class UploadedGamesLoader extends Thread {
    final ListMainActivity activity;
    final String id;
    final LinearLayout uploadedgame;

    UploadedGamesLoader(ListMainActivity activity, String id, LinearLayout uploadedgame) {
        this.activity = activity;
        this.id = id;
        this.uploadedgame = uploadedgame;
    }

    public void run() {
        String count;

        try {
            count = Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(this.id).concat("/postgamescount.php")).get().body().text();
        } catch (IOException e) {
            count = "";
        }

        try {
            // Integer.parseInt(count) is evaluated again on every pass. A blank or non-numeric
            // count throws on the first check and lands in the catch below, so no cards appear.
            for (int i = 0; i < Integer.parseInt(count); i++) {
                // A fresh map on each pass, so each card's click listener keeps the URLs of its
                // own game.
                HashMap<String, String> map = new HashMap<String, String>();

                String lang;
                try {
                    lang = Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(this.id).concat("/postgames/" + i + "/lang")).get().body().text();
                } catch (IOException e) {
                    // A failed read skips only this index, and the loop goes on with the next one.
                    continue;
                }

                String pos;
                try {
                    pos = Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(this.id).concat("/postgames/" + i + "/pos")).get().body().text();
                } catch (IOException e) {
                    continue;
                }

                map.put("lang", lang);
                map.put("id", pos);
                // With lang "en" and pos "12", the base URL is the server address +
                // "/ros/g/en/db/12/"; the other keys add a fixed path to it without the trailing
                // slash.
                String url = OpenServerClient.server() + "/ros/g/".concat(lang).concat("/db/").concat(pos);
                map.put("base", url.concat("/"));
                map.put("gametitle", url.concat("/title"));
                map.put("option", url.concat("/option"));
                map.put("gamecreator", url.concat("/madeby"));
                map.put("gameshortdesc", url.concat("/shortdesc"));
                map.put("gamedesc", url.concat("/desc"));
                map.put("gamelikecount", url.concat("/likecount.php"));
                map.put("gamecommentcount", url.concat("/commentcount.php"));
                map.put("gamedownload", url.concat("/download.php"));
                map.put("gameicon", url.concat("/icon.png"));

                activity.runOnUiThread(() -> {
                    View item = activity.getLayoutInflater().inflate(R.layout.op_gamelist_horizontal, null);

                    TextView gametitle = item.findViewById(R.id.textView5);
                    TextView gamelike = item.findViewById(R.id.textView22);
                    TextView gamecomment = item.findViewById(R.id.textView20);
                    HtmlTextView gamecreator = item.findViewById(R.id.gamecreator);
                    CircleImageView creator_profileimg = item.findViewById(R.id.gamecreator_profile_image);
                    ImageView gameicon = item.findViewById(R.id.imageView6);

                    activity.new getOnlineText(gametitle).execute(map.get("gametitle"));

                    activity.new getOnlineText(gamelike).execute(map.get("gamelikecount"));

                    activity.new getOnlineText(gamecomment).execute(map.get("gamecommentcount"));

                    // The corner radius is 12 dp converted to pixels by display density, for
                    // example 36 px at density 3.0.
                    activity.new getOnlineImage(activity.picasso, gameicon, R.drawable.op_tempicon, new RoundedCornersTransformation((int) (12 * activity.getResources().getDisplayMetrics().density), 0), activity.getResources().getDisplayMetrics().density)
                            .execute(map.get("gameicon"));

                    activity.new getProfile(gamecreator, creator_profileimg)
                            .execute(map.get("gamecreator"));

                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.openGameDialog(map);
                        }
                    });

                    uploadedgame.addView(item);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No Runnable target was given to this Thread, so this call adds no work.
        super.run();
    }
}
