package syvelio.Rabico;

import android.animation.AnimatorSet;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Once the set has stopped, this cancels its own timer, then renders and starts the animation
 * again on the UI thread. Once destroyAnim is set, it cancels the timer and the set instead.
 */
class AnimationRestartTask extends TimerTask {

    final Rive rive;
    final Timer timer;
    final AnimatorSet animatorSet;

    AnimationRestartTask(Rive rive, Timer timer, AnimatorSet animatorSet) {
        this.rive = rive;
        this.timer = timer;
        this.animatorSet = animatorSet;
    }

    @Override
    public void run() {
        if (rive.destroyAnim) {
            // Stop (or destroy) ends the loop: the timer and the set are cancelled, nothing restarts.
            timer.cancel();
            rive.activity.runOnUiThread(() -> {
                animatorSet.cancel();
            });
        }
        else if (!animatorSet.isRunning()) {
            timer.cancel();
            rive.activity.runOnUiThread(() -> {
                animatorSet.cancel();
                // Stop may come between this check and the restart: then nothing restarts.
                if (rive.destroyAnim) return;
                rive.destroy();
                rive.startRender();
                rive.startAnim();
            });
        }
    }
}
