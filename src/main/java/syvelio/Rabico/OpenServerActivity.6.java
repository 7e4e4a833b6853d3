package syvelio.Rabico;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * This activity lists games. Each row's visibility depends on the entry's "option": a navigation
 * marker, or a status URL fetched at bind time.
 */
public class OpenServerActivity extends AppCompatActivity {
    private WebView download;
    OpenServerClient osc;
    Picasso picasso;

    /**
     * This is the ListView adapter for game rows. Entries map keys such as "option", "gametitle"
     * and "gamedownload" to values whose toString() is used as text or as a URL.
     */
    public class gameListAdapter extends BaseAdapter {
        ArrayList<HashMap<String,Object>> _data;
        public gameListAdapter(ArrayList<HashMap<String, Object>> inputdata){
            this._data=inputdata;
        }

        @Override
        public int getCount() {
            return _data.size();
        }

        @Override
        public HashMap<String,Object> getItem(int position) {
            return _data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row view is reused, and only a null view is inflated. All visibilities
            // are set again below, because a reused view keeps its old state.
            LayoutInflater inflaterx = (LayoutInflater) OpenServerActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = view;
            if(v == null){
                v = inflaterx.inflate(R.layout.ros_gameitem,null);
            }
            final LinearLayout baselinear = (LinearLayout) v.findViewById(R.id.baselinear);
            final ImageView gameicon = (ImageView) v.findViewById(R.id.gameicon);
            final HtmlTextView gametitle = (HtmlTextView) v.findViewById(R.id.gametitle);
            final CircleImageView gamecreator_profile_image = (CircleImageView) v.findViewById(R.id.gamecreator_profile_image);
            final HtmlTextView gamecreator = (HtmlTextView) v.findViewById(R.id.gamecreator);
            final HtmlTextView gameplay = (HtmlTextView) v.findViewById(R.id.gameplay);
            final HtmlTextView gamedesc = (HtmlTextView) v.findViewById(R.id.gamedesc);
            final HtmlTextView gamecomment = (HtmlTextView) v.findViewById(R.id.comment_count);
            final HtmlTextView gamelike = (HtmlTextView) v.findViewById(R.id.like_count);
            final ImageView gamecomment_icon = (ImageView) v.findViewById(R.id.comment_icon);
            final ImageView gamelike_icon = (ImageView) v.findViewById(R.id.like_icon);
            final LinearLayout goback = (LinearLayout) v.findViewById(R.id.goback);
            final ImageView goback_icon = (ImageView) v.findViewById(R.id.goback_icon);
            final TextView goback_title = (TextView) v.findViewById(R.id.goback_title);
            final LinearLayout gonext = (LinearLayout) v.findViewById(R.id.gonext);
            final ImageView gonext_icon = (ImageView) v.findViewById(R.id.gonext_icon);
            final TextView gonext_title = (TextView) v.findViewById(R.id.gonext_title);

            gamecomment_icon.setImageResource(R.drawable.ic_comment_48pt);
            gamelike_icon.setImageResource(R.drawable.ic_favorite_black);

            // Rows are read from currentgamelist by position, while getCount and getItem use
            // _data.
            final HashMap<String,Object> currentMap = currentgamelist.get(position);
            if(Build.VERSION.SDK_INT>=21){
                // Elevation needs API 21. At density 2.0 this gives 12 px (6 dp).
                baselinear.setElevation(OpenServerActivity.this.getResources().getDisplayMetrics().density*6);
            }
            final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                    new int[]{Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF")});
            gd.setStroke(0,Color.WHITE);
            // The corner radius is 16 dp, for example 32 px at density 2.0.
            gd.setCornerRadius(OpenServerActivity.this.getResources().getDisplayMetrics().density*16);
            baselinear.setClipToOutline(true);
            baselinear.setBackground(gd);
            // This listener is set again on every bind, so a recycled row drops any Toast listener
            // left by an earlier R-18 row.
            gameplay.setOnClickListener(view1 -> download.loadUrl(currentMap.get("gamedownload").toString()));
            // Every entry needs a non-null "option"; a missing key throws here. "goback" and
            // "gonext" are markers, and any other value is treated as a URL to fetch.
            if (currentMap.get("option").equals("goback")) {
                baselinear.setVisibility(View.GONE);
                gonext.setVisibility(View.GONE);
                goback.setVisibility(View.VISIBLE);
            }else if (currentMap.get("option").equals("gonext")){
                baselinear.setVisibility(View.GONE);
                gonext.setVisibility(View.VISIBLE);
                goback.setVisibility(View.GONE);
            }else {
                // A recycled row is hidden until the status fetch answers, so it never briefly
                // shows the previous item's content.
                baselinear.setVisibility(View.GONE);
                gonext.setVisibility(View.GONE);
                goback.setVisibility(View.GONE);
                // The "option" URL returns the game's state: "0" hidden, "1" public, "2" rank restricted
                final Thread mythread = new Thread(){
                    @Override
                    public void run() {
                        Document doc =null;
                        try {
                            doc = Jsoup.connect(currentMap.get("option").toString()).get();
                        } catch (IOException ignored) {

                        }
                        // If the fetch fails, doc stays null and the result is "", which the
                        // empty-result branch treats as hidden.
                        final String result=doc!=null?doc.body().text():"";
                        OpenServerActivity.this.runOnUiThread(() -> {
                            if (result.equals("")) {
                                OpenServerActivity.this.runOnUiThread(() -> {
                                    baselinear.setVisibility(View.GONE);
                                    gonext.setVisibility(View.GONE);
                                    goback.setVisibility(View.GONE);
                                });
                            }else {
                                if (result.equals("0")) {
                                    OpenServerActivity.this.runOnUiThread(() -> {
                                        baselinear.setVisibility(View.GONE);
                                        gonext.setVisibility(View.GONE);
                                        goback.setVisibility(View.GONE);
                                    });
                                }else if (result.equals("1")) {
                                    OpenServerActivity.this.runOnUiThread(() -> {
                                        gameplay.setVisibility(View.VISIBLE);
                                        baselinear.setVisibility(View.VISIBLE);
                                        gonext.setVisibility(View.GONE);
                                        goback.setVisibility(View.GONE);
                                        // Each field holds its own URL and is fetched separately.
                                        // Each view fills in as its own response arrives.
                                        getOnlineText localgetOnlineText = new getOnlineText(gametitle);
                                        localgetOnlineText.execute(currentMap.get("gametitle").toString());
                                        getProfile localgetProfile = new getProfile(gamecreator,gamecreator_profile_image);
                                        localgetProfile.execute(currentMap.get("gamecreator").toString());
                                        localgetOnlineText = new getOnlineText(gamedesc);
                                        localgetOnlineText.execute(currentMap.get("gameshortdesc").toString());
                                        localgetOnlineText = new getOnlineText(gamelike);
                                        localgetOnlineText.execute(currentMap.get("gamelikecount").toString());
                                        localgetOnlineText = new getOnlineText(gamecomment);
                                        localgetOnlineText.execute(currentMap.get("gamecommentcount").toString());
                                        getOnlineImage localgetOnlineImage = new getOnlineImage(picasso,gameicon);
                                        localgetOnlineImage.execute(currentMap.get("gameicon").toString());
                                    });
                                }else if (result.equals("2")) {
                                    // Without a login, no rank lookup is made and the placeholder
                                    // row is shown directly.
                                    if (osc.logined){
                                        // When the first callback runs, only play and the
                                        // navigation rows are hidden. baselinear keeps the GONE it
                                        // was given before the fetch.
                                        osc.getRank(()->{
                                            OpenServerActivity.this.runOnUiThread(() -> {
                                                gameplay.setVisibility(View.GONE);
                                                gonext.setVisibility(View.GONE);
                                                goback.setVisibility(View.GONE);
                                            });
                                        },()->{
                                            // The full row is shown when the rank contains "s"
                                            // anywhere, or is exactly "d" or "c". For example,
                                            // "s2" passes, while "b" and "" do not.
                                            if (osc.rank.contains("s")||osc.rank.equals("d")||osc.rank.equals("c")){
                                                OpenServerActivity.this.runOnUiThread(() -> {
                                                    gameplay.setVisibility(View.VISIBLE);
                                                    baselinear.setVisibility(View.VISIBLE);
                                                    gonext.setVisibility(View.GONE);
                                                    goback.setVisibility(View.GONE);
                                                    getOnlineText localgetOnlineText = new getOnlineText(gametitle);
                                                    localgetOnlineText.execute(currentMap.get("gametitle").toString());
                                                    getProfile localgetProfile = new getProfile(gamecreator,gamecreator_profile_image);
                                                    localgetProfile.execute(currentMap.get("gamecreator").toString());
                                                    localgetOnlineText = new getOnlineText(gamedesc);
                                                    localgetOnlineText.execute(currentMap.get("gameshortdesc").toString());
                                                    localgetOnlineText = new getOnlineText(gamelike);
                                                    localgetOnlineText.execute(currentMap.get("gamelikecount").toString());
                                                    localgetOnlineText = new getOnlineText(gamecomment);
                                                    localgetOnlineText.execute(currentMap.get("gamecommentcount").toString());
                                                    getOnlineImage localgetOnlineImage = new getOnlineImage(picasso,gameicon);
                                                    localgetOnlineImage.execute(currentMap.get("gameicon").toString());
                                                });
                                            } else {
                                                OpenServerActivity.this.runOnUiThread(() -> {
                                                    gameplay.setVisibility(View.GONE);
                                                    baselinear.setVisibility(View.VISIBLE);
                                                    gonext.setVisibility(View.GONE);
                                                    goback.setVisibility(View.GONE);
                                                    // No text fetch runs for the title here, so the grey
                                                    // placeholder background is cleared directly instead
                                                    // of by getOnlineText.
                                                    gametitle.setText("R-18");
                                                    gametitle.setBackgroundColor(Color.TRANSPARENT);
                                                    getProfile localgetProfile = new getProfile(gamecreator,gamecreator_profile_image);
                                                    localgetProfile.execute(currentMap.get("gamecreator").toString());
                                                    gamedesc.setText("R-18");
                                                    gamedesc.setBackgroundColor(Color.TRANSPARENT);
                                                    getOnlineText localgetOnlineText = new getOnlineText(gamelike);
                                                    localgetOnlineText.execute(currentMap.get("gamelikecount").toString());
                                                    localgetOnlineText = new getOnlineText(gamecomment);
                                                    localgetOnlineText.execute(currentMap.get("gamecommentcount").toString());
                                                    // A local drawable replaces the fetched icon, so the
                                                    // icon URL is never requested for this row.
                                                    gameicon.setImageResource(R.drawable.ros_play_outline);
                                                    gameicon.setBackgroundColor(Color.TRANSPARENT);
                                                    // Play is hidden, but its listener is still swapped
                                                    // for this notice.
                                                    gameplay.setOnClickListener(view1 -> Toast.makeText(OpenServerActivity.this,"This game contains R-18 content and " +
                                                            "require Supporter 1+ rank to play.",Toast.LENGTH_SHORT).show());
                                                });
                                            }
                                        });
                                    }else {
                                        OpenServerActivity.this.runOnUiThread(() -> {
                                            gameplay.setVisibility(View.GONE);
                                            baselinear.setVisibility(View.VISIBLE);
                                            gonext.setVisibility(View.GONE);
                                            goback.setVisibility(View.GONE);
                                            gametitle.setText("R-18 Content");
                                            gametitle.setBackgroundColor(Color.TRANSPARENT);
                                            getProfile localgetProfile = new getProfile(gamecreator,gamecreator_profile_image);
                                            localgetProfile.execute(currentMap.get("gamecreator").toString());
                                            gamedesc.setText("R-18 Content");
                                            gamedesc.setBackgroundColor(Color.TRANSPARENT);
                                            getOnlineText localgetOnlineText = new getOnlineText(gamelike);
                                            localgetOnlineText.execute(currentMap.get("gamelikecount").toString());
                                            localgetOnlineText = new getOnlineText(gamecomment);
                                            localgetOnlineText.execute(currentMap.get("gamecommentcount").toString());
                                            gameicon.setImageResource(R.drawable.ros_play_outline);
                                            gameicon.setBackgroundColor(Color.TRANSPARENT);
                                            gameplay.setOnClickListener(view2 -> Toast.makeText(OpenServerActivity.this,"This game contains R-18 content and " +
                                                    "require Supporter 1+ rank to play.",Toast.LENGTH_SHORT).show());
                                        });
                                    }

                                }
                            }
                        });

                    }
                };
                mythread.start();
            }

            return v;
        }
    }
    /**
     * Despite the name, this is not an AsyncTask; Picasso loads the image in the background and
     * sets it on the view when done.
     */
    class getOnlineImage{

        ImageView bmImage;
        Picasso picasso;
        public getOnlineImage(Picasso picasso, ImageView bmImage) {
            this.bmImage = bmImage;
            this.picasso = picasso;
        }
        public void execute(String urldisplay) {
            picasso.load(urldisplay).into(bmImage);
        }

    }
    /**
     * This fetches a URL and shows the page's body text in the given view. The text is decoded and
     * its line markers are expanded.
     */
    class getOnlineText extends AsyncTask<String, Void, String> {
        TextView tv=null;

        public getOnlineText(TextView tv) {
            super();
            this.tv=tv;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The grey background marks the view as loading until onPostExecute clears it.
            OpenServerActivity.this.runOnUiThread(() -> tv.setBackgroundColor(Color.parseColor("#BBBBBB")));
        }

        @Override
        protected String doInBackground(String... urls) {
            // Only the first URL is used; extra arguments are ignored.
            String urldisplay = urls[0];
            String result=null;

            Document doc = null;
            try {
                doc = Jsoup.connect(urldisplay).get();
                result=doc.body().text();
            } catch (IOException e) {
                // On a network failure the exception text becomes the result and is displayed in
                // the view, just as fetched text would be.
                result=e.toString();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            OpenServerActivity.this.runOnUiThread(() -> {
                // The "::BR::" markers become line breaks before URL-decoding, so an encoded
                // marker such as "%3A%3ABR%3A%3A" decodes to a literal "::BR::" and stays in the
                // text. For example, "a::BR::b+c" shows as "a", a line break, then "b c", because
                // the decoder turns '+' into a space. A malformed '%' sequence makes decode throw
                // IllegalArgumentException.
                tv.setText(URLDecoder.decode(result.replaceAll("::BR::",System.lineSeparator())));
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setTextColor(Color.parseColor("#000000"));
            });
        }
    }
    /**
     * This adapter shows notification images. mimg and mlink are parallel lists: the image at a
     * position pairs with the link at the same position.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        private LayoutInflater mInflater;
        private Context context;
        private ArrayList<String> mimg;
        private ArrayList<String> mlink;


        // data is passed into the constructor
        MyRecyclerViewAdapter(Context context, ArrayList<String> data,ArrayList<String> datb) {
            this.context=context;
            this.mInflater = LayoutInflater.from(context);
            this.mimg = data;
            this.mlink = datb;
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.ros_notification_img_item, parent, false);
            return new ViewHolder(view);
        }

        // binds the image and its click handler in each row
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String img = mimg.get(position);
            final String link = mlink.get(position);
            getOnlineImage localgetOnlineImage =new getOnlineImage(picasso,holder.myView);
            localgetOnlineImage.execute(img);
            holder.myView.setOnClickListener(view -> {
                final String[] strings = new String[1];
                new Thread(){
                    @Override
                    public void run() {
                        strings[0]=link;
                    }
                }.start();
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from mlink, so mimg must hold at least as many entries, or
            // onBindViewHolder throws.
            return mlink.size();
        }

        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView myView;

            ViewHolder(View itemView) {
                super(itemView);
                myView = itemView.findViewById(R.id.itemimgv);
            }
        }

        // convenience method for getting data at click position
        public String getItem(int id) {
            return mlink.get(id);
        }

    }
    /**
     * This holds the game entries that gameListAdapter.getView reads by position.
     */
    private ArrayList<HashMap<String,Object>> currentgamelist;
}
