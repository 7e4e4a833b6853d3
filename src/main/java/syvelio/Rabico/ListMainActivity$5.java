/*
 * Fills a list layout with the logged-in user's notifications. run reads the count from the user's
 * noticount.php on this thread; then, on the UI thread, for each index it records the "type" and
 * "data" URLs, inflates a row, wires its dismiss image and starts a worker thread. That thread
 * fetches the type and the JSON data and posts back an update whose look depends on the type.
 * Game-related types also make the message open a game dialog built from the notification's "lang"
 * and "gid". Rows are appended in index order before their content arrives, and a row whose fetch
 * fails is hidden.
 */
package syvelio.Rabico;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

class ListMainActivity$5 extends Thread {
    final ListMainActivity owner;
    /**
     * Receives one row per notification; this class only appends to it and removes no existing
     * rows.
     */
    final LinearLayout listnoti;

    ListMainActivity$5(ListMainActivity activity, LinearLayout notificationList){
        super();
        this.owner = activity;
        this.listnoti = notificationList;
    }

    public void run() {
        // nonNull is tested first, so logined is never read from a null client; if either test
        // fails run builds nothing.
        if (
                Objects.nonNull(owner.osc) &&
                        owner.osc.logined
        ) {
            String noticeCount;
            try {
                // The body is expected to be a plain integer count such as "3".
                noticeCount = org.jsoup.Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(owner.osc.id).concat("/noticount.php")).get().body().text();
            } catch (IOException e) {
                // On failure the exception text is kept in place of a count; parseInt then throws
                // on it inside the UI block, the surrounding catch absorbs it and no rows are
                // built.
                noticeCount = e.toString();
            }

            String finalNoticeCount = noticeCount;
            // The loop and row setup run on the UI thread; only the network reads are handed to
            // the per-row threads.
            owner.runOnUiThread(() -> {
                try {
                    // Holds one map per index with keys "id", "type" and "data"; the worker
                    // threads read their URLs from it by index.
                    ArrayList<HashMap> ArrList = new ArrayList<>();
                    // The count string is parsed on every pass of the condition; a value of "0" or
                    // a negative one builds nothing.
                    for(int idx = 0; idx < Integer.parseInt(finalNoticeCount); idx++) {
                        HashMap<String, String> strs = new HashMap<>();
                        strs.put("id", String.valueOf(idx));
                        // For index 0 this is the server address followed by
                        // "/ros/u/<id>/noti/0/type"; the "data" URL differs only in its last
                        // segment.
                        strs.put("type", OpenServerClient.server() + "/ros/u/".concat(owner.osc.id).concat("/noti/" + idx + "/type"));
                        strs.put("data", OpenServerClient.server() + "/ros/u/".concat(owner.osc.id).concat("/noti/" + idx + "/data"));
                        // Entry idx is added before its row is set up, so the worker started for
                        // index i can already read ArrList.get(i).
                        ArrList.add(strs);

                        // Copied into a final local so the click listener and the worker thread
                        // keep this pass's index.
                        final int i = idx;
                        // This code is already on the UI thread, so Activity.runOnUiThread runs
                        // the block at once and rows are built in loop order.
                        owner.runOnUiThread(() -> {
                            LayoutInflater inflater = (LayoutInflater) owner.getApplicationContext().getSystemService(ListMainActivity.LAYOUT_INFLATER_SERVICE);
                            // Inflated with no parent; it becomes a child only when added to
                            // listnoti at the end of this block.
                            @SuppressLint("InflateParams") View child_01 = inflater.inflate(R.layout.op_notificationitem, null);
                            // base_linear is the part hidden on dismissal or on a failed fetch;
                            // the row itself stays attached to listnoti.
                            LinearLayout linear = child_01.findViewById(R.id.base_linear);
                            ImageView userimg = child_01.findViewById(R.id.gamecreator_profile_image);
                            TextView creatorName = child_01.findViewById(R.id.gamecreator);
                            TextView messageText = child_01.findViewById(R.id.textViewmessage);
                            TextView contentText = child_01.findViewById(R.id.textViewcontent);
                            ImageView childimg = child_01.findViewById(R.id.imageView9);
                            // Tapping the image asks the client to remove notification i, passing
                            // one callback that hides this row and one that refreshes the
                            // notification count.
                            childimg.setOnClickListener(vw -> {
                                owner.osc.removeNotification(String.valueOf(i), () -> linear.setVisibility(View.GONE), () -> {
                                    owner.refreshNotificationCount();
                                });
                            });
                            // Reads the type and then the data; if either request fails the row is
                            // hidden and the thread returns before parsing, so a half-loaded row
                            // is never shown.
                            Thread th01 = new Thread() {
                                public void run() {
                                    String tmpstr_type;
                                    try {
                                        tmpstr_type = org.jsoup.Jsoup.connect((String) ArrList.get(i).get("type")).get().body().text();
                                    } catch (IOException e) {
                                        // Hiding goes through the UI thread because this code runs
                                        // on the worker.
                                        owner.runOnUiThread(() -> linear.setVisibility(View.GONE));
                                        return;
                                    }

                                    String tmpstr_data;
                                    try {
                                        tmpstr_data = org.jsoup.Jsoup.connect((String) ArrList.get(i).get("data")).get().body().text();
                                    } catch (IOException e) {
                                        owner.runOnUiThread(() -> linear.setVisibility(View.GONE));
                                        return;
                                    }

                                    Gson gson = new Gson();
                                    // data is a JSON object of strings; which keys are read
                                    // depends on the type, and a missing key yields null.
                                    HashMap<String, String> datastrings = gson.fromJson(tmpstr_data, new TypeToken<HashMap<String, String>>() {}.getType());

                                    // Copied into a final local for the lambda; a type matching no
                                    // case leaves the row with the layout's own texts and no click
                                    // action.
                                    final String _str = tmpstr_type;
                                    owner.runOnUiThread(() -> {
                                        // gamelike, gamecomment and commentmention load the
                                        // sender's profile from "id" into the name and picture
                                        // views; gameupload, profilepic, purchasedrank and
                                        // changename hide the name and show a check icon. Only the
                                        // game-related cases set a click action.
                                        switch (_str) {
                                            case "gamelike": {
                                                (owner.new getProfile(creatorName, userimg)).execute(datastrings.get("id"));
                                                messageText.setText("gave a heart to your game!");
                                                // Likes carry no text, so the content line is
                                                // removed from the row's layout.
                                                contentText.setVisibility(View.GONE);

                                                // The map holds the "lang", "id", "base" and
                                                // "gamecommentcount" values that the comment poster
                                                // reads, plus other URLs under server +
                                                // "/ros/g/<lang>/db/<gid>/"; with lang "en" and gid
                                                // "12", "base" ends in "/ros/g/en/db/12/" and
                                                // "gamecommentcount" in
                                                // "/ros/g/en/db/12/commentcount.php".
                                                messageText.setOnClickListener(view -> {
                                                    HashMap<String, Object> itemdata = new HashMap<>();
                                                    itemdata.put("lang", datastrings.get("lang"));
                                                    itemdata.put("id", datastrings.get("gid"));
                                                    itemdata.put("base", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/"));
                                                    itemdata.put("gametitle", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/title"));
                                                    itemdata.put("option", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/option"));
                                                    itemdata.put("gamecreator", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/madeby"));
                                                    itemdata.put("gameshortdesc", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/shortdesc"));
                                                    itemdata.put("gamedesc", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/desc"));
                                                    itemdata.put("gamelikecount", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/likecount.php"));
                                                    itemdata.put("gamecommentcount", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/commentcount.php"));
                                                    itemdata.put("gamedownload", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/download.php"));
                                                    itemdata.put("gameicon", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/icon.png"));

                                                    owner.openGameDialog(itemdata);
                                                });
                                                break;
                                            }
                                            // Upload confirmation: no profile lookup, but tapping
                                            // the message still opens the uploaded game's dialog.
                                            case "gameupload": {
                                                // No sender is shown for this type; the name is
                                                // hidden and the check icon takes the place of the
                                                // profile picture.
                                                creatorName.setVisibility(View.GONE);
                                                userimg.setImageResource(R.drawable.ic_check_black);
                                                messageText.setText("Your game has successfully uploaded to OpenServer!");
                                                contentText.setVisibility(View.GONE);

                                                // Same map layout as the gamelike case, built from
                                                // this notification's "lang" and "gid".
                                                messageText.setOnClickListener(view -> {
                                                    HashMap<String, Object> itemdata = new HashMap<>();
                                                    itemdata.put("lang", datastrings.get("lang"));
                                                    itemdata.put("id", datastrings.get("gid"));
                                                    itemdata.put("base", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/"));
                                                    itemdata.put("gametitle", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/title"));
                                                    itemdata.put("option", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/option"));
                                                    itemdata.put("gamecreator", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/madeby"));
                                                    itemdata.put("gameshortdesc", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/shortdesc"));
                                                    itemdata.put("gamedesc", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/desc"));
                                                    itemdata.put("gamelikecount", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/likecount.php"));
                                                    itemdata.put("gamecommentcount", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/commentcount.php"));
                                                    itemdata.put("gamedownload", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/download.php"));
                                                    itemdata.put("gameicon", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/icon.png"));
                                                    owner.openGameDialog(itemdata);
                                                });
                                                break;
                                            }
                                            // A comment on the user's game; unlike gamelike, the
                                            // comment text is shown in contentText instead of
                                            // being hidden.
                                            case "gamecomment": {
                                                (owner.new getProfile(creatorName, userimg)).execute(datastrings.get("id"));
                                                messageText.setText("posted a comment to your game.");
                                                contentText.setText(datastrings.get("content"));

                                                // Builds the same game map as above, so a tap opens
                                                // the game that was commented on.
                                                messageText.setOnClickListener(view -> {
                                                    HashMap<String, Object> itemdata = new HashMap<>();
                                                    itemdata.put("lang", datastrings.get("lang"));
                                                    itemdata.put("id", datastrings.get("gid"));
                                                    itemdata.put("base", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/"));
                                                    itemdata.put("gametitle", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/title"));
                                                    itemdata.put("option", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/option"));
                                                    itemdata.put("gamecreator", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/madeby"));
                                                    itemdata.put("gameshortdesc", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/shortdesc"));
                                                    itemdata.put("gamedesc", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/desc"));
                                                    itemdata.put("gamelikecount", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/likecount.php"));
                                                    itemdata.put("gamecommentcount", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/commentcount.php"));
                                                    itemdata.put("gamedownload", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/download.php"));
                                                    itemdata.put("gameicon", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/icon.png"));

                                                    owner.openGameDialog(itemdata);
                                                });
                                                break;
                                            }
                                            // This case and the next two are confirmations with no
                                            // click action; only the message text changes.
                                            case "profilepic": {
                                                creatorName.setVisibility(View.GONE);
                                                userimg.setImageResource(R.drawable.ic_check_black);
                                                messageText.setText("You've successfully changed your profile picture.");
                                                contentText.setVisibility(View.GONE);
                                                break;
                                            }
                                            case "purchasedrank": {
                                                creatorName.setVisibility(View.GONE);
                                                userimg.setImageResource(R.drawable.ic_check_black);
                                                messageText.setText("You've successfully purchased Supporter Rank!!! Thank you!!!");
                                                contentText.setVisibility(View.GONE);
                                                break;
                                            }
                                            case "changename": {
                                                creatorName.setVisibility(View.GONE);
                                                userimg.setImageResource(R.drawable.ic_check_black);
                                                {
                                                    // With namebefore "old" and name "new" this reads
                                                    // "You've successfully changed your name from old to
                                                    // new."; a missing key shows as "null".
                                                    String strb = "You've successfully changed your name from ";
                                                    strb = strb + datastrings.get("namebefore") + " to " + datastrings.get("name") + ".";
                                                    messageText.setText(strb);
                                                }
                                                contentText.setVisibility(View.GONE);
                                                break;
                                            }
                                            // A mention in a comment shows the comment text and,
                                            // like gamecomment, opens the game on tap; as the last
                                            // case it needs no break.
                                            case "commentmention": {
                                                (owner.new getProfile(creatorName, userimg)).execute(datastrings.get("id"));
                                                messageText.setText("mentioned you on a comment.");
                                                contentText.setText(datastrings.get("content"));

                                                // Same game map as the other game cases, keyed by
                                                // this notification's "lang" and "gid".
                                                messageText.setOnClickListener(view -> {
                                                    HashMap<String, Object> itemdata = new HashMap<>();
                                                    itemdata.put("lang", datastrings.get("lang"));
                                                    itemdata.put("id", datastrings.get("gid"));
                                                    itemdata.put("base", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/"));
                                                    itemdata.put("gametitle", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/title"));
                                                    itemdata.put("option", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/option"));
                                                    itemdata.put("gamecreator", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/madeby"));
                                                    itemdata.put("gameshortdesc", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/shortdesc"));
                                                    itemdata.put("gamedesc", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/desc"));
                                                    itemdata.put("gamelikecount", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/likecount.php"));
                                                    itemdata.put("gamecommentcount", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/commentcount.php"));
                                                    itemdata.put("gamedownload", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/download.php"));
                                                    itemdata.put("gameicon", OpenServerClient.server() + "/ros/g/".concat(datastrings.get("lang")).concat("/db/").concat(datastrings.get("gid")).concat("/icon.png"));
                                                    owner.openGameDialog(itemdata);
                                                });
                                            }
                                        }
                                    });
                                    super.run();
                                }
                            };
                            // Started before the row is attached; its UI update is posted, so it
                            // runs only after this block has added the row.
                            th01.start();
                            listnoti.addView(child_01);
                        });
                    }

                } catch (Exception e2) {
                }
            });
        }
        super.run();
    }
}
