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
    final LinearLayout listnoti;

    ListMainActivity$5(ListMainActivity activity, LinearLayout notificationList){
        super();
        this.owner = activity;
        this.listnoti = notificationList;
    }

    public void run() {
        if (
                Objects.nonNull(owner.osc) &&
                        owner.osc.logined
        ) {
            String tmp_notisv01;
            try {
                tmp_notisv01 = org.jsoup.Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(owner.osc.id).concat("/noticount.php")).get().body().text();
            } catch (IOException e) {
                tmp_notisv01 = e.toString();
            }

            String finalTmp_notisv = tmp_notisv01;
            owner.runOnUiThread(() -> {
                try {
                    ArrayList<HashMap> ArrList = new ArrayList<>();
                    for(int idx = 0; idx < Integer.parseInt(finalTmp_notisv); idx++) {
                        HashMap<String, String> strs = new HashMap<>();
                        strs.put("id", String.valueOf(idx));
                        strs.put("type", OpenServerClient.server() + "/ros/u/".concat(owner.osc.id).concat("/noti/" + idx + "/type"));
                        strs.put("data", OpenServerClient.server() + "/ros/u/".concat(owner.osc.id).concat("/noti/" + idx + "/data"));
                        ArrList.add(strs);

                        final int i = idx;
                        owner.runOnUiThread(() -> {
                            LayoutInflater inflater = (LayoutInflater) owner.getApplicationContext().getSystemService(ListMainActivity.LAYOUT_INFLATER_SERVICE);
                            @SuppressLint("InflateParams") View child_01 = inflater.inflate(R.layout.op_notificationitem, null);
                            LinearLayout linear = child_01.findViewById(R.id.base_linear);
                            ImageView userimg = child_01.findViewById(R.id.gamecreator_profile_image);
                            TextView tmp_04 = child_01.findViewById(R.id.gamecreator);
                            TextView tmp_01 = child_01.findViewById(R.id.textViewmessage);
                            TextView tmp_03 = child_01.findViewById(R.id.textViewcontent);
                            ImageView childimg = child_01.findViewById(R.id.imageView9);
                            childimg.setOnClickListener(vw -> {
                                owner.osc.removeNotification(String.valueOf(i), () -> linear.setVisibility(View.GONE), () -> {
                                    owner.refreshNotificationCount();
                                });
                            });
                            Thread th01 = new Thread() {
                                public void run() {
                                    String tmpstr_type;
                                    try {
                                        tmpstr_type = org.jsoup.Jsoup.connect((String) ArrList.get(i).get("type")).get().body().text();
                                    } catch (IOException e) {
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
                                    HashMap<String, String> datastrings = gson.fromJson(tmpstr_data, new TypeToken<HashMap<String, String>>() {}.getType());

                                    final String _str = tmpstr_type;
                                    owner.runOnUiThread(() -> {
                                        switch (_str) {
                                            case "gamelike": {
                                                (owner.new getProfile(tmp_04, userimg)).execute(datastrings.get("id"));
                                                tmp_01.setText("gave a heart to your game!");
                                                tmp_03.setVisibility(View.GONE);

                                                tmp_01.setOnClickListener(view -> {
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
                                            case "gameupload": {
                                                tmp_04.setVisibility(View.GONE);
                                                userimg.setImageResource(R.drawable.ic_check_black);
                                                tmp_01.setText("Your game has successfully uploaded to OpenServer!");
                                                tmp_03.setVisibility(View.GONE);

                                                tmp_01.setOnClickListener(view -> {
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
                                            case "gamecomment": {
                                                (owner.new getProfile(tmp_04, userimg)).execute(datastrings.get("id"));
                                                tmp_01.setText("posted a comment to your game.");
                                                tmp_03.setText(datastrings.get("content"));

                                                tmp_01.setOnClickListener(view -> {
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
                                            case "profilepic": {
                                                tmp_04.setVisibility(View.GONE);
                                                userimg.setImageResource(R.drawable.ic_check_black);
                                                tmp_01.setText("You've successfully changed your profile picture.");
                                                tmp_03.setVisibility(View.GONE);
                                                break;
                                            }
                                            case "purchasedrank": {
                                                tmp_04.setVisibility(View.GONE);
                                                userimg.setImageResource(R.drawable.ic_check_black);
                                                tmp_01.setText("You've successfully purchased Supporter Rank!!! Thank you!!!");
                                                tmp_03.setVisibility(View.GONE);
                                                break;
                                            }
                                            case "changename": {
                                                tmp_04.setVisibility(View.GONE);
                                                userimg.setImageResource(R.drawable.ic_check_black);
                                                {
                                                    String strb = "You've successfully changed your name from ";
                                                    strb = strb + datastrings.get("namebefore") + " to " + datastrings.get("name") + ".";
                                                    tmp_01.setText(strb);
                                                }
                                                tmp_03.setVisibility(View.GONE);
                                                break;
                                            }
                                            case "commentmention": {
                                                (owner.new getProfile(tmp_04, userimg)).execute(datastrings.get("id"));
                                                tmp_01.setText("mentioned you on a comment.");
                                                tmp_03.setText(datastrings.get("content"));

                                                tmp_01.setOnClickListener(view -> {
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
