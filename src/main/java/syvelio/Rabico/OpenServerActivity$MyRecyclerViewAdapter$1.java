/*
 * Resolves a redirect link and opens its target in a browser. The thread fetches redirectlink and
 * stores the body text in targetUrl, the caller's one-slot array. Then, on the UI thread, it opens
 * that text with a browsable VIEW intent only when it parses as an http or https URI with a host.
 */
package syvelio.Rabico;

import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

import org.jsoup.Jsoup;

class OpenServerActivity$MyRecyclerViewAdapter$1 extends Thread {
    final String[] targetUrl;
    final String redirectlink;
    final OpenServerActivity.MyRecyclerViewAdapter viewAdapter;

    OpenServerActivity$MyRecyclerViewAdapter$1(OpenServerActivity.MyRecyclerViewAdapter myRecyclerViewAdapter, String[] strArr, String str) {
        this.viewAdapter = myRecyclerViewAdapter;
        this.targetUrl = strArr;
        this.redirectlink = str;
    }

    public void run() {
        try {
            this.targetUrl[0] = "";
            this.targetUrl[0] = Jsoup.connect(this.redirectlink).get().body().text();
        } catch (IOException e) {
            // The exception text goes into the slot; it starts with a class name rather than http,
            // so isWebUri rejects it and nothing is opened.
            this.targetUrl[0] = e.toString();
        }
        this.viewAdapter.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!targetUrl[0].equals("")) {
                    // Trimming removes whitespace around the body text before parsing.
                    Uri uri = Uri.parse(targetUrl[0].trim());
                    if (isWebUri(uri)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(uri);
                        viewAdapter.activity.startActivity(intent);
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
