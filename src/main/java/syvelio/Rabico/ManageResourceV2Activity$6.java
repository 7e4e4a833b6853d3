/*
 * Dialog click listener that hands every click to the activity's createFolder, ignoring the dialog
 * and the button index it receives.
 */
package syvelio.Rabico;

import android.content.DialogInterface;

class ManageResourceV2Activity$6 implements DialogInterface.OnClickListener {

    ManageResourceV2Activity$6(ManageResourceV2Activity manageResourceV2Activity) {
        this.activity = manageResourceV2Activity;
    }

    final ManageResourceV2Activity activity;

    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.createFolder();
    }
}
