/*
 * Posts a comment on a game item and then rebuilds that item's comment list, off the UI thread.
 * run fills the client's comment URL template with the user id, the hashed password, the item's
 * "lang" and "id" values and the URL-encoded text, and clears the input only when the reply
 * contains "true". It then starts a second thread that empties the comments layout, reads and
 * shows the comment count, and posts one row per comment to the UI thread. Each row starts its own
 * thread to fetch that comment's JSON from the item's "base" URL, and view updates are posted with
 * runOnUiThread.
 */
package syvelio.Rabico;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Objects;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class ListMainActivity$34 extends Thread {
    final         ListMainActivity owner;
    /**
     * Item values keyed by name; this class reads "lang" and "id" for the post, "gamecommentcount"
     * for the count URL and "base" as the prefix of each comment's URL.
     */
    final         HashMap          itemdata;
    /**
     * Raw comment text; it is URL-encoded as UTF-8 before it replaces the "%05" slot, so spaces
     * and reserved characters cannot break the URL.
     */
    final         String           contentText;
    final         EditText         commenttype;
    final         LinearLayout     comments_linear;
    final         HtmlTextView     gamecomment;
    final         ImageView        postcomment;

    ListMainActivity$34(
            ListMainActivity activity,
            HashMap data,
            String content,
            EditText commentInput,
            LinearLayout commentsLayout,
            HtmlTextView commentCount,
            ImageView postButton
    ){
        super();
        this.owner      = activity;
        this.itemdata   = data;
        this.contentText= content;
        this.commenttype= commentInput;

        this.comments_linear = commentsLayout;
        this.gamecomment = commentCount;

        this.postcomment        = postButton;

    }

    @Override
    public void run() {
        try {
            String postResult;
            // When the user is not logged in nothing is sent and postResult is empty, so the
            // success check fails and the typed text stays in the field.
            if(owner.osc.logined)
                // the password is sent as a four times applied SHA-256 hash
                postResult = org.jsoup.Jsoup.connect(
                        owner.osc.POSTCOMMENTGAME_ADDRESS.replace("%01",owner.osc.id).replace(
                                "%02",
                                owner.osc.sha256(
                                        owner.osc.sha256(
                                                owner.osc.sha256(
                                                        owner.osc.sha256(owner.osc.pw)
                                                )
                                        )
                                )
                        ).replace("%03", (CharSequence) itemdata.get("lang")).replace("%04", (CharSequence) itemdata.get("id")).replace(
                                "%05",
                                URLEncoder.encode(contentText, "UTF-8")
                        )
                ).get().body().text();
            else
                postResult = "";

            owner.runOnUiThread(() -> {
                if(postResult.contains("true")) {
                    commenttype.setText("");
                }
            });
        } catch (IOException unused) {
            // This catch covers only the post; the reload thread below is started either way, so
            // the list is refreshed even after a failed post.
            owner.runOnUiThread(() -> Toast.makeText(owner, "Could not post comment", Toast.LENGTH_SHORT).show());
        }

        Thread thread_03 = new Thread(){
            public void run(){
                Document countDoc = null;

                // The clear is queued on the UI thread before any row is queued later by this
                // thread, so old rows are removed before the new ones are added.
                owner.runOnUiThread(() -> {
                    if(comments_linear.getChildCount()>0) {
                        comments_linear.removeAllViews();
                    }
                });

                // If this request fails countDoc stays null, and the parse below then throws and
                // is caught like a non-numeric reply.
                try {
                    countDoc = org.jsoup.Jsoup.connect(
                            (String) Objects.requireNonNull(itemdata.get("gamecommentcount"))
                    ).get();
                } catch (IOException unused) {

                }

                int count = 0;

                // Any failure here leaves count at 0, so the label shows "0" and the loop adds no
                // rows.
                try {
                    count = Integer.parseInt(countDoc.body().text());
                } catch(Exception exc_10 ){
                    owner.runOnUiThread(() -> Toast.makeText(owner, "Could not load comments", Toast.LENGTH_SHORT).show());
                }

                int finalCount = count;
                owner.runOnUiThread(() -> gamecomment.setText(String.valueOf( finalCount )) );

                // Indices run from count - 1 down to 0 and rows are appended in that order, so a
                // count of 3 gives rows for comments 2, 1 and 0 from top to bottom.
                for(
                        int commentIndex = count - 1;
                        0 <= commentIndex;
                        commentIndex--
                ) {
                        int finalCommentIndex = commentIndex;
                        owner.runOnUiThread( () -> {

                            postcomment.setVisibility(View.VISIBLE);

                            View child_01 = owner.getLayoutInflater().inflate(R.layout.ros_commentitem, null);
                            CircleImageView circleImageView_creatpic = child_01.findViewById(R.id.profile_image) ;
                            HtmlTextView creatorName = child_01.findViewById(R.id.creator);
                            HtmlTextView htmlTextView_content  = child_01.findViewById(R.id.content);

                            // The row is added to the layout right away and filled in when this
                            // thread ends, so row order follows the loop, not which fetch ends
                            // first.
                            Thread th_requestinfo = new Thread(){
                                public void run(){
                                    String commentJson = "";

                                    try {
                                        // The URL is base plus "comment/<index>/data"; with base
                                        // ending in "/db/12/" and index 2 it ends in
                                        // "/db/12/comment/2/data".
                                        Connection jsoupResponse = Jsoup.connect(
                                                ((String) Objects.requireNonNull(itemdata.get("base")))
                                                        .concat(
                                                                "comment/"
                                                        )
                                                        .concat(
                                                                String.valueOf( finalCommentIndex )
                                                        )
                                                        .concat(
                                                                "/data"
                                                        )
                                        );
                                        Document jsoupDoc = jsoupResponse.get();
                                        // On failure commentJson stays empty; Gson returns null
                                        // for empty input, so map.get below throws and the catch
                                        // shows the "Could not load comment" toast.
                                        commentJson = jsoupDoc.body().text();
                                    } catch (
                                            IOException unused
                                    ) {

                                    }

                                    try {
                                        Gson gson = new Gson();
                                        // The reply must be a JSON object of strings; "creator"
                                        // goes to getProfile with the name and picture views, and
                                        // "content" becomes the row's text.
                                        HashMap<String, String> map = gson.fromJson(
                                                commentJson,
                                                new TypeToken<HashMap<String, String>>() {
                                                }.getType()
                                        );

                                        (
                                                owner.new getProfile(
                                                        creatorName,
                                                        circleImageView_creatpic
                                                )
                                        ).execute(
                                                map.get("creator").toString()
                                        );
                                        String content_10 = map.get("content").toString();
                                        owner.runOnUiThread(() -> htmlTextView_content.setText(
                                                content_10
                                        ));
                                    } catch (Exception ignored){
                                        owner.runOnUiThread(() -> Toast.makeText(owner, "Could not load comment", Toast.LENGTH_SHORT).show());
                                    }

                                }
                            };
                            th_requestinfo.start();

                            comments_linear.addView(child_01);
                        });
                }
            }
        };
        thread_03.start();
    }
}
