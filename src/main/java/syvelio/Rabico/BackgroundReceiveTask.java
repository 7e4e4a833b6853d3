/*
 * Polls a flag in the activity's settings on each timer tick and handles it on the UI thread. A
 * "true" flag means a resource has arrived: it is shown in bg_value, the preview is redrawn, the
 * value becomes the "bg" of the first "sceneInfo" entry in info_rbsc_ListMap, and polling stops. A
 * "false" flag only stops polling; any other value lets the timer tick again.
 */
package syvelio.Rabico;

import java.util.HashMap;
import java.util.TimerTask;

class BackgroundReceiveTask extends TimerTask {

    final SceneDesignActivity activity;

    BackgroundReceiveTask(SceneDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (activity.setting.getString("ListeningRecieve", "").equals("true")) {
                // commit() writes at once, so the next tick already sees the cleared flag and the
                // resource is applied only once.
                activity.setting.edit().putString("ListeningRecieve", "").commit();
                activity.bg_value.setText(activity.setting.getString("RecievedResource", ""));
                activity._renderFrame(activity.linearprevrender);
                activity.scanEditBGScene = 0;
                for (int i = 0; i < activity.info_rbsc_ListMap.size(); i++) {
                    activity.scanEditBGMap = (HashMap) activity.info_rbsc_ListMap.get((int) activity.scanEditBGScene);
                    if (activity.scanEditBGMap.get("dataType").toString().equals("sceneInfo")) {
                        activity.scanEditBGMap.put("bg", activity.setting.getString("RecievedResource", ""));
                        // Removing and re-adding at the same index keeps the edited entry in its
                        // place in the list.
                        activity.info_rbsc_ListMap.remove((int) activity.scanEditBGScene );
                        activity.info_rbsc_ListMap.add((int) activity.scanEditBGScene, activity.scanEditBGMap );
                        activity.changed = true;
                        break;
                    }
                    else {
                        activity.scanEditBGScene++;
                    }
                }
                activity.ScanTimer.cancel();
            }
            else if (activity.setting.getString("ListeningRecieve", "").equals("false")) {
                activity.setting.edit().putString("ListeningRecieve", "").commit();
                activity.ScanTimer.cancel();
            }
        });
    }
}
