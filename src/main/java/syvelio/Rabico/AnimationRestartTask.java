package syvelio.Rabico;

import android.animation.AnimatorSet;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Once the set has stopped or destroyAnim is set, this cancels its own timer. It then renders and
 * starts the animation again on the UI thread.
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
            // The timer is cancelled first so that later ticks cannot queue a second restart.
            timer.cancel();
            rive.activity.runOnUiThread(() -> {
                animatorSet.cancel();
                rive.destroy();
                rive.startRender();
                rive.startAnim();
            });
        }
        else if (!animatorSet.isRunning()) {
            timer.cancel();
            rive.activity.runOnUiThread(() -> {
                animatorSet.cancel();
                rive.destroy();
                rive.startRender();
                rive.startAnim();
            });
        }
    }
}
