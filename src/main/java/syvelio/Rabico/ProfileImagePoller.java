/*
 * Runs repeatedly on a Timer, decoding the file at OpenServerClient.PATH_USERPROFILE into
 * activity.profile_bitmap. Once the file decodes to an image taller than 1 pixel, it cancels the
 * timer and shows the bitmap in activity.profile_image on the UI thread.
 */
package syvelio.Rabico;

import android.graphics.BitmapFactory;

import java.util.Timer;
import java.util.TimerTask;

class ProfileImagePoller extends TimerTask {
    final ListMainActivity activity;
    final Timer timer;

    ProfileImagePoller(ListMainActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    public void run() {
        activity.profile_bitmap = BitmapFactory.decodeFile(OpenServerClient.PATH_USERPROFILE);

        // Keep polling until the downloaded profile image can be decoded
        if (activity.profile_bitmap != null && activity.profile_bitmap.getHeight() > 1) {
            timer.cancel();
            activity.runOnUiThread(() -> activity.profile_image.setImageBitmap(activity.profile_bitmap));
        }
    }
}
