/*
 * Decides whether a forum panel is shown and fills it. run() fetches a status word from the URL
 * under sentdata's "option" on a background thread. Then, on the UI thread, it hides baselinear
 * and dismisses the dialog when the word is empty or "0". Any other word shows the panel, starts
 * asynchronous loads for the title, author with avatar, content and comment count from the URLs in
 * currentMap1, and picks the type icon from the word.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class OpenServerActivity$19 extends Thread {
    final HashMap sentdata;
    final LinearLayout baselinear;
    final AlertDialog dialog;
    final HtmlTextView forumtitle;
    final HashMap currentMap1;
    final HtmlTextView forum_author;
    final HtmlTextView forumcontent;
    final CircleImageView forum_profile_image;
    final HtmlTextView forumcomment;
    final ImageView forumtype;
    final OpenServerActivity activity;

    OpenServerActivity$19(OpenServerActivity activity, HashMap hashMap, LinearLayout linearLayout, AlertDialog dialog, HtmlTextView htmlTextView, HashMap hashMap2, HtmlTextView htmlTextView2, CircleImageView circleImageView, HtmlTextView htmlTextView3, HtmlTextView htmlTextView4, ImageView imageView) {
        this.activity = activity;
        this.sentdata = hashMap;
        this.baselinear = linearLayout;
        this.dialog = dialog;
        this.forumtitle = htmlTextView;
        this.currentMap1 = hashMap2;
        this.forum_author = htmlTextView2;
        this.forum_profile_image = circleImageView;
        this.forumcontent = htmlTextView3;
        this.forumcomment = htmlTextView4;
        this.forumtype = imageView;
    }

    public void run() {
        String forumOption;
        try {
            // body().text() normalizes whitespace, so a reply of " 0 " still equals "0" below.
            forumOption = Jsoup.connect(this.sentdata.get("option").toString()).get().body().text();
        } catch (IOException e) {
            // A failed fetch is treated like an empty option, so a network error hides the panel
            // and closes the dialog.
            forumOption = "";
        }
        final String finalForumOption = forumOption;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (finalForumOption.equals("")) {
                    // This code already runs on the UI thread, so the nested runOnUiThread calls
                    // run at once rather than being queued.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            baselinear.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });
                } else if (finalForumOption.equals("0")) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            baselinear.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            baselinear.setVisibility(View.VISIBLE);
                            // currentMap1 must hold "forumtitle", "forumcreator", "forumcontent"
                            // and "forumcommentcount"; a missing key throws on the UI thread.
                            activity.new getOnlineText(forumtitle).execute(currentMap1.get("forumtitle").toString());
                            activity.new getProfile(forum_author, forum_profile_image).execute(currentMap1.get("forumcreator").toString());
                            activity.new getOnlineText(forumcontent).execute(currentMap1.get("forumcontent").toString());
                            activity.new getOnlineText(forumcomment).execute(currentMap1.get("forumcommentcount").toString());
                            // Only exact, case-sensitive matches choose an icon; "Question", or an
                            // unknown word such as "1", falls through to the comment icon.
                            if (finalForumOption.equals("question")) {
                                forumtype.setImageResource(R.drawable.baseline_help_black_18dp);
                            } else if (finalForumOption.equals("warning")) {
                                forumtype.setImageResource(R.drawable.ic_warning_black);
                            } else if (finalForumOption.equals("noti")) {
                                forumtype.setImageResource(R.drawable.ic_open_in_new_black);
                            } else {
                                forumtype.setImageResource(R.drawable.ic_comment_48pt);
                            }
                        }
                    });
                }
            }
        });
    }

}
