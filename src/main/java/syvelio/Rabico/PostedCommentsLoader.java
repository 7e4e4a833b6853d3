/*
 * Lists the comments a user has posted as rows in postedcomment, highest index first; tapping a
 * row opens the game the comment belongs to. For each index it reads the comment's language, game
 * position and JSON content in turn on this thread. It then builds the map of game field URLs that
 * openGameDialog takes and hands the row work to one UI task. That task adds the row and starts a
 * short thread that parses the JSON and fills in the creator and text, hiding the row if this
 * fails.
 */
package syvelio.Rabico;

import android.view.View;
import android.widget.LinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class PostedCommentsLoader extends Thread {
    final ListMainActivity activity;
    final String id;
    final LinearLayout postedcomment;

    PostedCommentsLoader(ListMainActivity activity, String id, LinearLayout postedcomment) {
        this.activity = activity;
        this.id = id;
        this.postedcomment = postedcomment;
    }

    public void run() {
        String count;

        try {
            count = Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(this.id).concat("/postcommentscount.php")).get().body().text();
        } catch (IOException e) {
            count = "";
        }

        try {
            // The count is parsed in the loop header, so a blank or non-numeric reply throws there
            // and the outer catch ends the load with no rows.
            for (int i = Integer.parseInt(count) - 1; i >= 0; i--) {
                HashMap<String, String> map = new HashMap<>();
                HashMap<?, ?> hashMapCom = new HashMap<>();

                String lang;
                try {
                    // A failed read gives an empty string instead of skipping the index, so a row
                    // is still created for it.
                    lang = Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(this.id).concat("/postcomments/" + i + "/lang")).get().body().text();
                } catch (IOException e) {
                    lang = "";
                }

                String pos;
                try {
                    pos = Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(this.id).concat("/postcomments/" + i + "/pos")).get().body().text();
                } catch (IOException e) {
                    pos = "";
                }

                String content;
                try {
                    content = Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(this.id).concat("/postcomments/" + i + "/content")).get().body().text();
                } catch (IOException e) {
                    content = "";
                }

                map.put("lang", lang);
                map.put("id", pos);
                // Every game field URL comes from lang and pos. With lang "en" and pos "12", the
                // base is the server address + "/ros/g/en/db/12/" and the title is
                // ".../db/12/title".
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

                // Copied into an effectively final local so the lambdas below can capture this
                // iteration's content.
                String finalContent = content;

                activity.runOnUiThread(() -> {
                    View item = activity.getLayoutInflater().inflate(R.layout.ros_commentitem, null);

                    CircleImageView profile_image = item.findViewById(R.id.profile_image);
                    HtmlTextView creator = item.findViewById(R.id.creator);
                    HtmlTextView comment_content = item.findViewById(R.id.content);

                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                HashMap<?, ?> mapo;
                                mapo = new Gson().fromJson(finalContent, new TypeToken<HashMap<String, Object>>() {
                                }.getType());

                                activity.new getProfile(creator, profile_image)
                                        .execute(mapo.get("creator").toString());

                                String text = mapo.get("content").toString();
                                activity.runOnUiThread(() -> comment_content.setText(text));
                            } catch (Exception e) {
                                // A parse error or a missing "creator" or "content" key hides the
                                // row instead of leaving it blank.
                                activity.runOnUiThread(() -> item.setVisibility(View.GONE));
                            }
                        }
                    }.start();

                    item.setOnClickListener((v) -> activity.openGameDialog(map));

                    postedcomment.addView(item);
                });
            }
        } catch (Exception e) {

        }

        // This Thread was built without a Runnable target, so super.run() does nothing further.
        super.run();
    }
}
