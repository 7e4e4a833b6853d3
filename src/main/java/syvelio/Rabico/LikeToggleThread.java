/*
 * Toggles the current user's like on one game, then reads back whether the user likes it and
 * updates the like button. The toggle request is sent only when activity.osc.logined is true, and
 * its reply text is discarded. The read-back always runs afterwards. So the background and like
 * count show the state after the toggle, or the unchanged state for a user who is not logged in.
 */
package syvelio.Rabico;

import android.widget.LinearLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

class LikeToggleThread extends Thread {
    final ListMainActivity activity;
    final HashMap itemdata;
    final LinearLayout like_bg;
    final HtmlTextView gamelike;

    LikeToggleThread(ListMainActivity activity, HashMap itemdata, LinearLayout like_bg, HtmlTextView gamelike) {
        this.activity = activity;
        this.itemdata = itemdata;
        this.like_bg = like_bg;
        this.gamelike = gamelike;
    }

    public void run() {
        try {
            // The password goes through sha256 four times, nested, with each call hashing the
            // previous result before it fills %02. A failed toggle request is ignored and the
            // read-back still runs.
            if (activity.osc.logined) {
                // %01 = user id, %02 = hashed password, %03 = game language, %04 = game position
                Jsoup.connect(
                        activity.osc.TOGGLELIKEGAME_ADDRESS
                                .replace("%01", OpenServerClient.id)
                                .replace("%02", (activity.osc
                                        .sha256(
                                                activity.osc
                                                        .sha256(
                                                                activity.osc
                                                                        .sha256(
                                                                                activity.osc
                                                                                        .sha256(OpenServerClient.pw))))))
                                .replace("%03", (CharSequence) itemdata.get("lang"))
                                .replace("%04", (CharSequence) itemdata.get("id"))
                ).get().body().text();
            }
        } catch (IOException e) {

        }

        String likelist_yn;
        try {
            // A failed read leaves an empty string, which falls to the not-liked branch.
            likelist_yn = Jsoup.connect(((String) Objects.requireNonNull(itemdata.get("base"))).concat("likelist/").concat(OpenServerClient.id)).get().body().text();
        } catch (IOException e) {
            likelist_yn = "";
        }

        // The server answers "lmao" when the current user has liked the game
        if (likelist_yn.equals("lmao")) {
            // Both branches reload the count from "gamelikecount", so the number is refreshed
            // whether or not the like is set.
            activity.runOnUiThread(() -> {
                like_bg.setBackgroundResource(R.drawable.ros_gradient_like);
                activity.new getOnlineText(gamelike).execute((String) Objects.requireNonNull(itemdata.get("gamelikecount")));
            });
        } else {
            activity.runOnUiThread(() -> {
                like_bg.setBackgroundResource(R.drawable.ros_gradient_like_none);
                activity.new getOnlineText(gamelike).execute((String) Objects.requireNonNull(itemdata.get("gamelikecount")));
            });
        }
    }
}
