/*
 * Fetches the comment count for one game and builds a row in comments_linear for each comment. The
 * count comes from the URL under "gamecommentcount" in itemdata and is shown in gamecomment. For
 * each comment, one UI task inflates and adds a row, then starts a worker thread. That thread
 * downloads the comment's JSON from the "base" URL and fills in the creator, avatar and text. The
 * whole load runs on its own thread so network reads stay off the UI thread.
 */
package syvelio.Rabico;

import android.view.View;
import android.widget.LinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import com.google.gson.Gson;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class GameCommentsLoader extends Thread {
    final ListMainActivity activity;
    final HashMap itemdata;
    final HtmlTextView gamecomment;
    final LinearLayout comments_linear;

    GameCommentsLoader(ListMainActivity activity, HashMap itemdata, HtmlTextView gamecomment, LinearLayout comments_linear) {
        this.activity = activity;
        this.itemdata = itemdata;
        this.gamecomment = gamecomment;
        this.comments_linear = comments_linear;
    }

    public void run() {
        String count;

        try {
            count = Jsoup.connect((String) Objects.requireNonNull(itemdata.get("gamecommentcount"))).get().body().text();
        } catch (IOException e) {
            count = "";
        }

        int temp = 0;
        try {
            // A blank or non-numeric reply leaves temp at 0, so the counter shows 0 and the loop
            // below adds no rows.
            temp = Integer.parseInt(count);
        } catch (Exception e) {

        }
        int commentCount = temp;
        activity.runOnUiThread(() -> gamecomment.setText(String.valueOf(commentCount)));

        // Counts down, so with a count of 3 the rows are added for comments 2, 1 and 0, in that
        // order.
        for (int index = temp - 1; index >= 0; index--) {
            int finalIndex = index;
            activity.runOnUiThread(() -> {
                View item = activity.getLayoutInflater().inflate(R.layout.ros_commentitem, null);

                CircleImageView profile_image = item.findViewById(R.id.profile_image);
                HtmlTextView creator = item.findViewById(R.id.creator);
                HtmlTextView comment_content = item.findViewById(R.id.content);

                new Thread() {
                    @Override
                    public void run() {
                        String content;
                        try {
                            // With base ending in "/db/7/" and finalIndex 2, this reads
                            // ".../db/7/comment/2/data".
                            content = Jsoup.connect(((String) Objects.requireNonNull(itemdata.get("base")))
                                    .concat("comment/").concat(String.valueOf(finalIndex)).concat("/data"))
                                    .get().body().text();
                        } catch (IOException e) {
                            content = "";
                        }

                        try {
                            HashMap<?, ?> mapo;
                            mapo = new Gson().fromJson(content, new HashMapTypeToken().getType());

                            activity.new getProfile(creator, profile_image)
                                    .execute(mapo.get("creator").toString());

                            String text = mapo.get("content").toString();
                            activity.runOnUiThread(() -> comment_content.setText(text));
                        } catch (Exception e) {

                        }
                    }
                }.start();

                // The row is attached before its worker fills it, so a row whose download or JSON
                // parse fails keeps its empty inflated views.
                comments_linear.addView(item);
            });
        }
    }
}
