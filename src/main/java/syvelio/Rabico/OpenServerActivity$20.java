/*
 * Loads a forum's comments into comments_linear. run() reads the comment count as text from the
 * URL under sentdata's "forumcommentcount" and shows it in forumcomment. It then posts one UI task
 * per comment, which inflates a row, appends it and starts a thread to fetch that comment's JSON
 * under sentdata's "base" and fill in the author and text. Existing children of comments_linear
 * are not removed, so the new rows go after whatever is already there.
 */
package syvelio.Rabico;

import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class OpenServerActivity$20 extends Thread {
    final HashMap sentdata;
    final HtmlTextView forumcomment;
    final LinearLayout comments_linear;
    final OpenServerActivity activity;

    OpenServerActivity$20(OpenServerActivity activity, HashMap hashMap, HtmlTextView htmlTextView, LinearLayout linearLayout) {
        this.activity = activity;
        this.sentdata = hashMap;
        this.forumcomment = htmlTextView;
        this.comments_linear = linearLayout;
    }

    public void run() {
        String commentcount;
        try {
            commentcount = Jsoup.connect(this.sentdata.get("forumcommentcount").toString()).get().body().text();
        } catch (IOException e) {
            commentcount = "";
        }
        int finalCount = 0;
        try {
            // Any parse failure, including "" after a network error, leaves 0, so the counter
            // shows 0 and the loop does not run.
            finalCount = Integer.parseInt(commentcount);
        } catch (Exception e0022) {
        }
        final int finalCount1 = finalCount;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                forumcomment.setText(String.valueOf(finalCount1));
            }
        });
        // Counts down, so with a count of 2 the row for index 1 is added above the row for index
        // 0.
        for (int i = finalCount - 1; i >= 0; i--) {
            final int commentIndex = i;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    View view = activity.getLayoutInflater().inflate(R.layout.ros_commentitem, null);
                    final CircleImageView profile_image = view.findViewById(R.id.profile_image);
                    final HtmlTextView creator = view.findViewById(R.id.creator);
                    final HtmlTextView content = view.findViewById(R.id.content);
                    new Thread() {
                        public void run() {
                            String data = "";
                            try {
                                // "comment/" is appended straight to the base value; index 4 gives
                                // base + "comment/4/data".
                                String base = sentdata.get("base").toString().concat("comment/").concat(String.valueOf(commentIndex)).concat("/data");
                                data = Jsoup.connect(base).get().body().text();
                            } catch (IOException e0041) {
                            }
                            try {
                                // An empty body, bad JSON, or a missing "creator" or "content" key
                                // throws here and is ignored, which leaves the row blank.
                                HashMap data3 = (HashMap) new Gson().fromJson(data, new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                activity.new getProfile(creator, profile_image).execute(data3.get("creator").toString());
                                final String contentValue = data3.get("content").toString();
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        content.setText(contentValue);
                                    }
                                });
                            } catch (Exception e0042) {
                            }
                        }
                    }.start();
                    // The row is attached before its data thread finishes; that thread fills the
                    // row's views later.
                    comments_linear.addView(view);
                }
            });
        }
    }

}
