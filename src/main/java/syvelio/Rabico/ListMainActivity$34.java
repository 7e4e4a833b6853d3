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
    final         HashMap          itemdata;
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
            String tmp_01;
            if(owner.osc.logined)
                // the password is sent as a four times applied SHA-256 hash
                tmp_01 = org.jsoup.Jsoup.connect(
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
                tmp_01 = "";

            owner.runOnUiThread(() -> {
                if(tmp_01.contains("true")) {
                    commenttype.setText("");
                }
            });
        } catch (IOException unused) {
            owner.runOnUiThread(() -> Toast.makeText(owner, "Could not post comment", Toast.LENGTH_SHORT).show());
        }

        Thread thread_03 = new Thread(){
            public void run(){
                Document doc_10 = null;

                owner.runOnUiThread(() -> {
                    if(comments_linear.getChildCount()>0) {
                        comments_linear.removeAllViews();
                    }
                });

                try {
                    doc_10 = org.jsoup.Jsoup.connect(
                            (String) Objects.requireNonNull(itemdata.get("gamecommentcount"))
                    ).get();
                } catch (IOException unused) {

                }

                int int_10 = 0;

                try {
                    int_10 = Integer.parseInt(doc_10.body().text());
                } catch(Exception exc_10 ){
                    owner.runOnUiThread(() -> Toast.makeText(owner, "Could not load comments", Toast.LENGTH_SHORT).show());
                }

                int finalInt_10 = int_10;
                owner.runOnUiThread(() -> gamecomment.setText(String.valueOf( finalInt_10 )) );

                for(
                        int idx_00 = int_10 - 1;
                        0 <= idx_00;
                        idx_00--
                ) {
                        int finalIdx_00 = idx_00;
                        owner.runOnUiThread( () -> {

                            postcomment.setVisibility(View.VISIBLE);

                            View child_01 = owner.getLayoutInflater().inflate(R.layout.ros_commentitem, null);
                            CircleImageView circleImageView_creatpic = child_01.findViewById(R.id.profile_image) ;
                            HtmlTextView htmlTextView_creatimg = child_01.findViewById(R.id.creator);
                            HtmlTextView htmlTextView_content  = child_01.findViewById(R.id.content);

                            Thread th_requestinfo = new Thread(){
                                public void run(){
                                    String str_10 = "";

                                    try {
                                        Connection jsoupResponse = Jsoup.connect(
                                                ((String) Objects.requireNonNull(itemdata.get("base")))
                                                        .concat(
                                                                "comment/"
                                                        )
                                                        .concat(
                                                                String.valueOf( finalIdx_00 )
                                                        )
                                                        .concat(
                                                                "/data"
                                                        )
                                        );
                                        Document jsoupDoc = jsoupResponse.get();
                                        str_10 = jsoupDoc.body().text();
                                    } catch (
                                            IOException unused
                                    ) {

                                    }

                                    try {
                                        Gson gson = new Gson();
                                        HashMap<String, String> map = gson.fromJson(
                                                str_10,
                                                new TypeToken<HashMap<String, String>>() {
                                                }.getType()
                                        );

                                        (
                                                owner.new getProfile(
                                                        htmlTextView_creatimg,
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
