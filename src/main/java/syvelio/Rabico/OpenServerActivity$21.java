/*
 * Posts a comment on a forum for the signed-in user and reloads the forum's comment rows. run()
 * fills the forum posting address template with the user id, a sha256 applied four times to the
 * password, the forum's language and id, and the comment text. It clears the input when the reply
 * contains "true". A new thread then fetches the comment count from the URL under
 * "forumcommentcount", shows it, makes postcomment visible and appends one row per comment, and
 * each row is filled by its own thread from JSON under sentdata's "base". The reload does not
 * remove existing rows from comments_linear.
 */
package syvelio.Rabico;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class OpenServerActivity$21 extends Thread {
    final HashMap sentdata;
    final LinearLayout comments_linear;
    final EditText commenttype;
    final HtmlTextView forumcomment;
    final ImageView postcomment;
    final OpenServerActivity activity;
    final String contentText;

    OpenServerActivity$21(OpenServerActivity activity, HashMap hashMap, String string, EditText editText, HtmlTextView htmlTextView, ImageView imageView, LinearLayout linearLayout) {
        this.activity = activity;
        this.sentdata = hashMap;
        this.contentText = string;
        this.commenttype = editText;
        this.forumcomment = htmlTextView;
        this.postcomment = imageView;
        this.comments_linear = linearLayout;
    }

    public void run() {
        String result = "";
        try {
            // Without a login, no request is made; result stays "" and the input keeps its text.
            if (this.activity.osc.logined) {
                // The placeholders %01 to %05 become, in that order, the id, the hashed password,
                // lang, the forum id and the comment text as given.
                result = Jsoup.connect(this.activity.osc.POSTCOMMENTFORUM_ADDRESS.replace("%01", OpenServerClient.id).replace("%02", this.activity.osc.sha256(this.activity.osc.sha256(this.activity.osc.sha256(this.activity.osc.sha256(OpenServerClient.pw))))).replace("%03", this.sentdata.get("lang").toString()).replace("%04", this.sentdata.get("id").toString()).replace("%05", this.contentText)).get().body().text();
            }
            final String finalResult002 = result;
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (finalResult002.contains("true")) {
                        commenttype.setText("");
                    }
                }
            });
        } catch (IOException e) {
        }
        // Reload the comment list after posting
        new Thread() {
            // Starts after the post attempt even when the post was skipped or threw an
            // IOException, which is swallowed above.
            public void run() {
                String commentcount = "";
                try {
                    commentcount = Jsoup.connect(sentdata.get("forumcommentcount").toString()).get().body().text();
                } catch (IOException e0022) {
                }
                int count = 0;
                try {
                    // An empty result from a failed fetch, or any non-numeric text, keeps count at
                    // 0, so only the counter and the button are updated.
                    count = Integer.parseInt(commentcount);
                } catch (Exception e0023) {
                }
                final int finalCount = count;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        forumcomment.setText(String.valueOf(finalCount));
                        postcomment.setVisibility(View.VISIBLE);
                    }
                });
                // Indices run from count-1 down to 0, so a count of 3 adds rows in the order 2, 1,
                // 0.
                for (int i = count - 1; i >= 0; i--) {
                    final int finalI = i;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The button is already visible from the earlier task, since UI tasks
                            // run in the order they are posted.
                            postcomment.setVisibility(View.VISIBLE);
                            View view = activity.getLayoutInflater().inflate(R.layout.ros_commentitem, null);
                            final CircleImageView profile_image = view.findViewById(R.id.profile_image);
                            final HtmlTextView creator = view.findViewById(R.id.creator);
                            final HtmlTextView content = view.findViewById(R.id.content);
                            new Thread() {
                                public void run() {
                                    String data = "";
                                    try {
                                        // Index 5 gives base + "comment/5/data"; base needs its
                                        // own trailing separator.
                                        String base = sentdata.get("base").toString().concat("comment/").concat(String.valueOf(finalI)).concat("/data");
                                        data = Jsoup.connect(base).get().body().text();
                                    } catch (IOException e0041) {
                                    }
                                    try {
                                        // Empty or malformed JSON, or a missing "creator" or
                                        // "content" key, throws and is swallowed, which leaves the
                                        // row blank.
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
                            comments_linear.addView(view);
                        }
                    });
                }
            }
        }.start();
    }

}
