package syvelio.Rabico;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Lists a page of forum posts. Each entry in currentforumlist becomes one row, and rows are added
 * in list order, so a row's child index in forumlist is also its index in currentforumlist and
 * currentforumid.
 */
public class OpenServerActivity extends AppCompatActivity {

    private SearchView forumsearch;
    private LinearLayout forumlist;
    private String str_gonextpage;
    private String str_gopreviouspage;
    private ArrayList<HashMap<String, Object>> currentforumlist;
    private ArrayList<String> currentforumid;
    private String currentLanguage;

    private int currentForumPage;


    Picasso picasso;

    /**
     * Thin wrapper that loads an image URL into one ImageView through the given Picasso instance.
     */
    class getOnlineImage {
        ImageView bmImage;
        Picasso picasso;

        public getOnlineImage(Picasso picasso, ImageView bmImage) {
            this.bmImage = bmImage;
            this.picasso = picasso;
        }

        public void execute(String url) {

            picasso.load(url).into(bmImage);


        }
    }


    /**
     * Rebuilds every row from currentforumlist. Each row holds three panels (post body,
     * previous-page button, next-page button) and at most one of them is ever visible.
     */
    private void refreshForumList() {
        // Old rows must go first, or child indexes would stop matching list positions and the
        // click handlers would read the wrong entry.
        if (forumlist.getChildCount() > 0) forumlist.removeAllViews();
        for (int total = 0; total < currentforumlist.size(); total++) {
            // With a null parent the item's root layout params are dropped, so addView below gives
            // the row default LinearLayout params.
            View inflated = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ros_forumitem, null);
            LinearLayout baselinear = (LinearLayout) inflated.findViewById(R.id.baselinear);
            HtmlTextView forumtitle = (HtmlTextView) inflated.findViewById(R.id.forumtitle);
            CircleImageView forum_profile_image = (CircleImageView) inflated.findViewById(R.id.forum_profile_image);
            HtmlTextView forum_author = (HtmlTextView) inflated.findViewById(R.id.forum_author);
            HtmlTextView forum_content = (HtmlTextView) inflated.findViewById(R.id.forum_content);
            HtmlTextView comment_count = (HtmlTextView) inflated.findViewById(R.id.comment_count);
            ImageView comment_icon = (ImageView) inflated.findViewById(R.id.comment_icon);
            ImageView forumtype = (ImageView) inflated.findViewById(R.id.forumtype);
            LinearLayout linear_goback = (LinearLayout) inflated.findViewById(R.id.goback);
            ImageView goback_icon = (ImageView) inflated.findViewById(R.id.goback_icon);
            HtmlTextView goback_title = (HtmlTextView) inflated.findViewById(R.id.goback_title);
            LinearLayout linear_gonext = (LinearLayout) inflated.findViewById(R.id.gonext);
            ImageView gonext_icon = (ImageView) inflated.findViewById(R.id.gonext_icon);
            HtmlTextView gonext_title = (HtmlTextView) inflated.findViewById(R.id.gonext_title);

            final int colors[] = {
                    Color.parseColor("#FFFFFF"),
                    Color.parseColor("#FFFFFF")
            };


            GradientDrawable gr = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);


            gr.setStroke(0, 0xffffffff);
            // The radius is 100 raw pixels, not scaled by density, which rounds both ends of any
            // button up to 200 px tall into a pill.
            gr.setCornerRadius(100f);

            linear_goback.setClipToOutline(true);
            linear_goback.setBackground(gr);


            linear_gonext.setClipToOutline(true);
            linear_gonext.setBackground(gr);

            // Elevation of 6 dp, e.g. 18 px on a density-3.0 screen.
            linear_goback.setElevation(getResources().getDisplayMetrics().density * 6);
            linear_gonext.setElevation(getResources().getDisplayMetrics().density * 6);
            gonext_title.setText(str_gonextpage);
            goback_title.setText(str_gopreviouspage);
            comment_icon.setImageResource(R.drawable.ic_comment_48pt);
            final HashMap<String, Object> currentMap = currentforumlist.get(total);


            if (Build.VERSION.SDK_INT >= 21) {
                baselinear.setElevation(getResources().getDisplayMetrics().density * 6);
            }


            final int colors1[] = {
                    Color.parseColor("#FFFFFF"),
                    Color.parseColor("#FFFFFF")
            };


            GradientDrawable gr1 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors1);


            gr1.setStroke(0, 0xffffffff);
            // Post card corners are 16 dp, scaled by density, unlike the fixed radius of the page
            // buttons.
            gr1.setCornerRadius(getResources().getDisplayMetrics().density * 16);

            baselinear.setClipToOutline(true);
            baselinear.setBackground(gr1);


            // Every entry needs a non-null "option": it is either the marker "goback" or "gonext",
            // or otherwise a URL that returns the post type.
            if (currentMap.get("option").equals("goback")) {
                baselinear.setVisibility(View.GONE);
                linear_gonext.setVisibility(View.GONE);
                linear_goback.setVisibility(View.VISIBLE);


            } else if (currentMap.get("option").equals("gonext")) {
                baselinear.setVisibility(View.GONE);
                linear_gonext.setVisibility(View.VISIBLE);
                linear_goback.setVisibility(View.GONE);
            } else {
                // All panels start hidden so a post appears only after its type comes back as
                // something other than empty or "0".
                baselinear.setVisibility(View.GONE);
                linear_gonext.setVisibility(View.GONE);
                linear_goback.setVisibility(View.GONE);


                // The "option" URL returns the post type; an empty answer or "0" keeps the post hidden
                new Thread() {
                    @Override
                    public void run() {
                        String recommendations = "";
                        try {

                            // A failed request leaves the text empty, which keeps the row hidden.
                            recommendations = Jsoup.connect(currentMap.get("option").toString()).get().body().text();

                        }
                        catch (IOException ignored) {
                        }
                        final String result = recommendations;
                        runOnUiThread(result.equals("") ? () -> {
                            runOnUiThread(() -> {

                                baselinear.setVisibility(View.GONE);
                                linear_gonext.setVisibility(View.GONE);
                                linear_goback.setVisibility(View.GONE);
                            });
                        } : result.equals("0") ? () -> runOnUiThread(() -> {


                            baselinear.setVisibility(View.GONE);
                            linear_gonext.setVisibility(View.GONE);
                            linear_goback.setVisibility(View.GONE);
                        }) : () -> runOnUiThread(() -> {
                            baselinear.setVisibility(View.VISIBLE);
                            linear_gonext.setVisibility(View.GONE);
                            linear_goback.setVisibility(View.GONE);
                            // The map's "forumtitle", "forumcontent" and "forumcommentcount"
                            // values are URLs whose body text is shown. "forumcreator" is a user
                            // id or a URL returning one.
                            new getOnlineText(forumtitle).execute(currentMap.get("forumtitle").toString());
                            new getProfile(forum_author, forum_profile_image).execute(currentMap.get("forumcreator").toString());
                            new getOnlineText(forum_content).execute(currentMap.get("forumcontent").toString());
                            new getOnlineText(comment_count).execute(currentMap.get("forumcommentcount").toString());
                            // Known types pick an icon. Any other non-empty, non-"0" answer still
                            // shows the post with the comment icon.
                            if (result.equals("question")) {
                                forumtype.setImageResource(R.drawable.baseline_help_black_18dp);
                            } else if (result.equals("warning")) {
                                forumtype.setImageResource(R.drawable.ic_warning_black);
                            } else if (result.equals("noti")) {
                                forumtype.setImageResource(R.drawable.ic_open_in_new_black);
                            } else {
                                forumtype.setImageResource(R.drawable.ic_comment_48pt);
                            }
                        }));
                    }
                }.start();
            }
            forumlist.addView(inflated);
            final View _view = inflated;
            inflated.setOnClickListener(_view1 -> {
                // The index is looked up at click time, so it stays correct for as long as rows
                // match list positions.
                final int _forumindex = forumlist.indexOfChild(_view);
                final HashMap<String, Object> currentMap1 = currentforumlist.get(_forumindex);
                if (currentMap1.get("option").equals("goback")) {
                    // The list and the rows are emptied before the neighbouring page is requested
                    // with the current search text.
                    currentforumlist.clear();
                    currentforumlist = null;
                    currentforumlist = new ArrayList<>();
                    refreshForumList();

                    _getForumList(currentForumPage - 1, forumsearch.getQuery().toString());
                }
                else if (currentMap1.get("option").equals("gonext")) {
                    currentforumlist.clear();
                    currentforumlist = null;
                    currentforumlist = new ArrayList<>();
                    refreshForumList();
                    _getForumList(currentForumPage + 1, forumsearch.getQuery().toString());
                }
                else {
                    // Detail dialog for a post. It fetches the type again and fills its own copies
                    // of the views.
                    final AlertDialog ård = new AlertDialog.Builder(this).create();
                    View inflated1 = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ros_foruminfo, null);
                    LinearLayout baselinear1 = (LinearLayout) inflated1.findViewById(R.id.baselinear);
                    HtmlTextView forumtitle1 = (HtmlTextView) inflated1.findViewById(R.id.forumtitle);
                    CircleImageView forum_profile_image1 = (CircleImageView) inflated1.findViewById(R.id.forum_profile_image);
                    HtmlTextView forum_author1 = (HtmlTextView) inflated1.findViewById(R.id.forum_author);
                    HtmlTextView forum_content1 = (HtmlTextView) inflated1.findViewById(R.id.forum_content);
                    HtmlTextView comment_count1 = (HtmlTextView) inflated1.findViewById(R.id.comment_count);
                    ImageView forumtype1 = (ImageView) inflated1.findViewById(R.id.forumtype);
                    ImageView comment_icon1 = (ImageView) inflated1.findViewById(R.id.comment_icon);
                    HtmlTextView commenttitle_d = (HtmlTextView) inflated1.findViewById(R.id.commenttitle_d);
                    LinearLayout comments_linear = (LinearLayout) inflated1.findViewById(R.id.comments_linear);
                    LinearLayout commentlinear = (LinearLayout) inflated1.findViewById(R.id.commentlinear);
                    EditText editTextcomment = (EditText) inflated1.findViewById(R.id.editTextcomment);
                    ImageView imageViewsend = (ImageView) inflated1.findViewById(R.id.imageViewsend);

                    ård.setView(inflated1);
                    new Thread() {
                        @Override
                        public void run() {
                            String recommendations = "";
                            try {
                                recommendations = Jsoup.connect(currentMap1.get("option").toString()).get().body().text();

                            }
                            catch (IOException ignored) {
                            }
                            final String result = recommendations;
                            runOnUiThread(result.equals("") ? () -> {
                                baselinear1.setVisibility(View.GONE);
                            } : result.equals("0") ? () -> runOnUiThread(() -> {

                                baselinear1.setVisibility(View.GONE);

                            }) : () -> runOnUiThread(() -> {
                                baselinear1.setVisibility(View.VISIBLE);
                                new getOnlineText(forumtitle1).execute(currentMap1.get("forumtitle").toString());
                                new getProfile(forum_author1, forum_profile_image1).execute(currentMap.get("forumcreator").toString());
                                new getOnlineText(forum_content1).execute(currentMap1.get("forumcontent").toString());
                                new getOnlineText(comment_count1).execute(currentMap1.get("forumcommentcount").toString());
                                if (result.equals("question")) {
                                    forumtype1.setImageResource(R.drawable.baseline_help_black_18dp);
                                } else if (result.equals("warning")) {
                                    forumtype1.setImageResource(R.drawable.ic_warning_black);
                                } else if (result.equals("noti")) {
                                    forumtype1.setImageResource(R.drawable.ic_open_in_new_black);
                                } else {
                                    forumtype1.setImageResource(R.drawable.ic_comment_48pt);
                                }
                            }));
                        }
                    }.start();


                    new Thread() {

                        @Override
                        public void run() {
                            String recommendations = "";
                            try {
                                // The comment-count URL must return a bare integer. A failed
                                // request or non-numeric text counts as 0.
                                recommendations = Jsoup.connect(currentMap1.get("forumcommentcount").toString()).get().body().text();

                            }
                            catch (IOException ignored) {
                            }
                            int commentnumber_int = 0;
                            try {
                                commentnumber_int = Integer.parseInt(recommendations);
                            }
                            catch (NumberFormatException ignored) {

                            }
                            int finalCommentnumber_int = commentnumber_int;
                            runOnUiThread(() -> {
                                comment_count1.setText(Integer.toString(finalCommentnumber_int));
                                // A count of zero or less clears any comment views already in the
                                // dialog.
                                if (finalCommentnumber_int <= 0 && comments_linear.getChildCount() > 0) {
                                    comments_linear.removeAllViews();
                                }
                            });
                        }
                    }.start();



                    imageViewsend.setOnClickListener(v -> {
                        // An empty comment is ignored. Otherwise the comment views are cleared and
                        // the send button is hidden until the input is reset.
                        if(editTextcomment.getText().length() > 0){
                            if(comments_linear.getChildCount() > 0) comments_linear.removeAllViews();

                            // Form-encoded, so spaces become '+'. For example "hi there" gives
                            // "hi+there".
                            final String str_sendcomment = URLEncoder.encode(editTextcomment.getText().toString());
                            imageViewsend.setVisibility(View.GONE);
                            Toast.makeText(OpenServerActivity.this, "Commenting...", Toast.LENGTH_SHORT).show();
                            (new Thread() {

                                @Override
                                public void run() {
                                    // Empties the input, shows the send button again and reloads
                                    // the comment count.
                                    runOnUiThread(() -> {
                                        editTextcomment.setText("");
                                        imageViewsend.setVisibility(View.VISIBLE);
                                        new getOnlineText(comment_count1).execute(currentMap1.get("forumcommentcount").toString());
                                    });
                                }

                            }).start();
                        }
                    });

                    ård.show();
                }
            });
            // The menu is offered only for post rows. It relies on currentforumid holding "goback"
            // and "gonext" at the same positions as the navigation rows.
            inflated.setOnLongClickListener(v -> {
                int forumindex = forumlist.indexOfChild(_view);
                if (!currentforumid.get(forumindex).equals("goback") && !currentforumid.get(forumindex).equals("gonext")) {
                    final AlertDialog ård = new AlertDialog.Builder(this).create();
                    View inflated1 = getLayoutInflater().inflate(R.layout.resourcemenu, null);
                    ård.setView(inflated1);
                    ImageView imageview1 = (ImageView) inflated1.findViewById(R.id.imageview1);
                    HtmlTextView textview1 = (HtmlTextView) inflated1.findViewById(R.id.textview1);
                    Button button1 = (Button) inflated1.findViewById(R.id.button1);
                    Button button2 = (Button) inflated1.findViewById(R.id.button2);
                    Button button3 = (Button) inflated1.findViewById(R.id.button3);
                    button1.setEnabled(false);
                    button1.setVisibility(View.GONE);
                    imageview1.setImageResource(R.drawable.ic_comment_48pt);
                    textview1.setText("");
                    button2.setText("More Info");
                    button3.setText("Report");
                    button2.setOnClickListener(v1 -> {
                        // Opens the same detail dialog as a normal tap by running the row's click
                        // listener.
                        _view.performClick();
                        ård.cancel();
                    });
                    button3.setOnClickListener(v12 -> {
                        // The post id and language are joined with ';' and Base64-encoded. For
                        // example id "42" with language "en" gives "42;en", encoded as "NDI7ZW4=".
                        // DEFAULT also appends a newline.
                        String id = currentforumid.get(forumindex) + ";" + currentLanguage;
                        String value = "Report Post in OpenServer\n\n-----Post information-----\nPost ID: " + Base64.encodeToString(id.getBytes(), Base64.DEFAULT) + "\n\n\n-----Type-----\nManual: Insert \'O\' between [] if you think the game you\'re reporting is behaving like that. \n\nSpam: []\nAdvertisement: []\nHarmful to device: []\nBullying / Rude: []\nIllegal content (Inappropriate content without warning or notice): []\nUsed copyright protected resource without credit: []\nCopyrighted resource: []\nDuplicate Question: []\nETC (Specify in explanation): []\n\n\n\n-----Report-----\nExplanation: \n\n\n\n\n\nModerator plz do something";
                        Intent email = new Intent(Intent.ACTION_SEND);

                        email.setType("text/html");

                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"moderator@openserver.example"});

                        email.putExtra(Intent.EXTRA_SUBJECT, "Report Post");

                        email.putExtra(Intent.EXTRA_TEXT, value);

                        startActivity(Intent.createChooser(email, "Send Email"));
                        ård.cancel();
                    });
                    // Window features must be requested before show(), or the call throws.
                    ård.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ård.setCancelable(true);
                    ård.show();
                }
                // Returning false leaves the long press unconsumed, so lifting the finger also
                // runs the row's click listener.
                return false;
            });
        }
    }

        /**
         * Shows a user's name and picture. The argument is either a bare user id or, if it
         * contains "://", a URL whose body text is the id.
         */
        class getProfile extends AsyncTask<String, Void, String> {

            TextView tv;
            ImageView iv;

            public getProfile(TextView tv, ImageView iv) {
                this.tv = tv;
                this.iv = iv;
            }

            String id = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Gray background marks the view as loading until onPostExecute clears it.
                runOnUiThread(() -> tv.setBackgroundColor(Color.parseColor("#BBBBBB")));
            }

            @Override
            protected String doInBackground(String... strings) {
                String src = strings[0];
                if(!src.contains("://")){
                    this.id = src;
                }else{
                    try {
                        // The fetched text is also kept in id so that onPostExecute can build the
                        // picture URL.
                        src = Jsoup.connect(src).get().body().text();
                        id = src;
                    } catch (IOException e) {
                        // On failure the exception text takes the place of the id in the name
                        // request, and id stays empty.
                        src = e.toString();
                        e.printStackTrace();
                    }
                }
                String res;
                try {
                    // The name comes from the "/n" path under the user's id. If that fails, the
                    // exception text is shown as the name.
                    res = Jsoup.connect(OpenServerClient.server() + "/ros/u/".concat(src).concat("/n")).get().body().text();
                } catch (IOException e) {
                    res = e.toString();
                    e.printStackTrace();
                }
                // The result reads "name (id)", for example "Alex (abc)" for id "abc".
                return res.concat(" (".concat(src).concat(")"));
            }

            @Override
            protected void onPostExecute(String s) {
                runOnUiThread(() -> {
                    // The picture is loaded from the "/p.png" path under the same id.
                    new getOnlineImage(picasso, iv).execute(OpenServerClient.server() + "/ros/u/".concat(id).concat("/p.png"));
                    tv.setText(s);
                    tv.setBackgroundColor(Color.TRANSPARENT);
                    String[] ids = {""};
                    Document[] documents = new Document[1];
                    new Thread() {
                        @Override
                        public void run() {
                        }
                    }.start();
                });
            }
        }

    /**
     * Loads the body text of a URL into a TextView. On failure the exception text is shown in its
     * place.
     */
    class getOnlineText extends AsyncTask<String, Void, String> {

        TextView tv;

        public getOnlineText(TextView tv){
            this.tv = tv;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            runOnUiThread(() -> tv.setBackgroundColor(Color.parseColor("#BBBBBB")));
        }

        @Override
        protected String doInBackground(String... strings) {
            String src = strings[0];
            String res;
            try {
                res = Jsoup.connect(src).get().body().text();
            } catch (IOException e) {
                res = e.toString();
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            runOnUiThread(() -> {
                // "::BR::" markers become line breaks, then the text is URL-decoded, so '+' turns
                // into a space. For example "a+b%21::BR::c" shows "a b!" and "c" on two lines. A
                // '%' not followed by two hex digits makes decode throw.
                tv.setText(URLDecoder.decode(s.replaceAll("::BR::", System.lineSeparator())));
                tv.setBackgroundColor(Color.TRANSPARENT);
                // Resets the loading look set in onPreExecute.
                tv.setTextColor(Color.BLACK);
            });
        }
    }

}
