/*
 * Runs the second step of a tap-target tutorial. Tapping the first target clicks the view with id
 * 1 inside activity.bvn, then highlights activity._fab with the second tutorial text.
 */
package syvelio.Rabico;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

class TutorialStepListener extends TapTargetView.Listener {
    final ListMainActivity activity;

    TutorialStepListener(ListMainActivity activity) {
        this.activity = activity;
    }

    public void onTargetClick(TapTargetView view) {
        super.onTargetClick(view);

        activity.bvn.findViewById(1).performClick();

        // This target cannot be dismissed by tapping outside it; tapping the target clicks the fab
        // itself.
        TapTargetView.showFor(activity,
                TapTarget.forView(activity._fab, activity.str_NewProj1, activity.str_tutorial_2_desc)
                        .cancelable(false)
                        .tintTarget(false),
                new TapTargetView.Listener() {
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);

                        activity._fab.performClick();
                    }
                });
    }
}
