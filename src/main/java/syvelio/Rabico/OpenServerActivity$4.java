/*
 * Polls on a Timer for the user's profile image file and shows it once it can be read. Each tick
 * decodes the file; while the file is missing or cannot be decoded, the task waits for the next
 * tick.
 */
package syvelio.Rabico;

import android.graphics.BitmapFactory;

import java.util.Timer;
import java.util.TimerTask;

class OpenServerActivity$4 extends TimerTask {
    final Timer timer;
    final OpenServerActivity activity;
    OpenServerActivity$4(OpenServerActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    public void run() {
        activity.profile_bitmap = BitmapFactory.decodeFile(OpenServerClient.PATH_USERPROFILE);
        // A bitmap only 1 pixel high is not accepted, so polling goes on until a larger image
        // decodes.
        if (activity.profile_bitmap != null && activity.profile_bitmap.getHeight() > 1) {
            this.timer.cancel();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.profile_image.setImageBitmap(activity.profile_bitmap);
                }
            });
        }
    }

}
