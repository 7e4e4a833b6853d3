/*
 * Fetches the rank text for the client's user id from the server's getrank endpoint on a new
 * thread, then opens the user dialog on the UI thread. The text travels in a one-element array; if
 * the request fails it stays empty and the dialog still opens.
 */
package syvelio.Rabico;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

class ListMainActivity$4 implements Runnable {
    final ListMainActivity owner;

    ListMainActivity$4(ListMainActivity activity){
        super();
        this.owner = activity;
    }

    public void run() {
        new Thread() {
            public void run() {
                String[] tmpstr = {""};
                Document doc = null;

                try {
                    doc = Jsoup.connect(OpenServerClient.server() + "/ros/api/getrank.php?id=".concat(owner.osc.id)).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (doc != null) {
                    tmpstr[0] = doc.body().text();
                }
                owner.runOnUiThread(() -> {
                    owner.openUserDialog(owner.osc.id, tmpstr);
                });

                super.run();
            }
        }.start();
    }
}
