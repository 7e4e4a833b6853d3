package syvelio.Rabico;

import android.content.DialogInterface;

/**
 * Does nothing on click. Any closing is left to the dialog itself.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ManageResourceActivity activity;

    NoOpDialogListener(ManageResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
