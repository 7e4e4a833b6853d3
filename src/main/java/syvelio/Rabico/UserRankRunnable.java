/*
 * Fetches the current user's rank from the getrank API on a new background thread, then opens the
 * user dialog on the UI thread with the reply text in a one-element array.
 */
package syvelio.Rabico;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

class UserRankRunnable implements Runnable {
    final ListMainActivity activity;

    UserRankRunnable(ListMainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Thread thread = new Thread() {
            public void run() {
                String[] content = {""};
                // Starts empty so that a failed request leaves no document, and the dialog then
                // gets an empty string.
                Document[] doc = {};
                try {
                    doc = new Document[]{Jsoup.connect(OpenServerClient.server() + "/ros/api/getrank.php?id=".concat(OpenServerClient.id)).get()};

                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (doc.length > 0) {
                    content[0] = doc[0].body().text();
                }

                activity.runOnUiThread(() -> activity.openUserDialog(OpenServerClient.id, content));

                super.run();
            }
        };
        thread.start();
    }
}
