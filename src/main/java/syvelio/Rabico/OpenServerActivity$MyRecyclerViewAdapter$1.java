package syvelio.Rabico;

import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

import org.jsoup.Jsoup;

class OpenServerActivity$MyRecyclerViewAdapter$1 extends Thread {
    final String[] maxsize;
    final String redirectlink;
    final OpenServerActivity.MyRecyclerViewAdapter viewAdapter;

    OpenServerActivity$MyRecyclerViewAdapter$1(OpenServerActivity.MyRecyclerViewAdapter myRecyclerViewAdapter, String[] strArr, String str) {
        this.viewAdapter = myRecyclerViewAdapter;
        this.maxsize = strArr;
        this.redirectlink = str;
    }

    public void run() {
        try {
            this.maxsize[0] = "";
            this.maxsize[0] = Jsoup.connect(this.redirectlink).get().body().text();
        } catch (IOException e0021) {
            this.maxsize[0] = e0021.toString();
        }
        this.viewAdapter.this$0.runOnUiThread(new Runnable() {
            public void run() {
                if (!maxsize[0].equals("")) {
                    Uri uri = Uri.parse(maxsize[0].trim());
                    if (isWebUri(uri)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(uri);
                        viewAdapter.this$0.startActivity(intent);
                    }
                }
            }
        });
    }

    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && uri.getHost() != null;
    }

}
