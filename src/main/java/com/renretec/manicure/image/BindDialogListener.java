/*
 * Reacts to the user's choice in an ActiveDialog. The later choice does nothing. The active choice
 * closes the dialog and opens ActiveActivity for a result, passing "type" = "bind" in its extras.
 */
package com.renretec.manicure.image;

import android.app.Activity;
import android.os.Bundle;

import com.renretec.manicure.ui.activity.ActiveActivity;
import com.renretec.manicure.ui.dialog.ActiveDialog;
import com.renretec.manicure.util.ActivityLauncher;

class BindDialogListener implements ActiveDialog.ActiveDialogListener {

    private final ActiveDialog dialog;

    private final Activity activity;

    BindDialogListener(ActiveDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onLater() {
    }

    @Override
    public void onActive() {
        dialog.dismiss();
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("type", "bind");
        // Request code 219 comes back to this activity's onActivityResult when ActiveActivity
        // finishes.
        ActivityLauncher.startActivityForResult(activity, ActiveActivity.class, 219, bundle);
    }
}
