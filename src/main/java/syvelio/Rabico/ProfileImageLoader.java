/*
 * Timer task that repeatedly decodes the stored profile picture into the activity's
 * profile_bitmap, then stops its own timer and shows the image once decoding yields one.
 */
package syvelio.Rabico;

import android.graphics.BitmapFactory;

import java.util.Timer;
import java.util.TimerTask;

// Polls for the stored profile picture until it can be decoded, then shows it.
class ProfileImageLoader extends TimerTask {
    final UploadForumActivity activity;
    final Timer timer;

    ProfileImageLoader(UploadForumActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }
    @Override
    public void run() {
        activity.profile_bitmap = BitmapFactory.decodeFile(OpenServerClient.PATH_USERPROFILE);
        // Null means the file is missing or undecodable, and a one-pixel-tall result also keeps
        // polling; the view is updated on the UI thread because run executes on the Timer thread.
        if(activity.profile_bitmap != null && activity.profile_bitmap.getHeight()>1) {
            timer.cancel();
            activity.runOnUiThread(() -> activity.profile_image.setImageBitmap(activity.profile_bitmap));
        }
    }
}
