/*
 * On the dialog's button, starts MainActivity in a new task and finishes the current activity.
 */
package listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.draritro.brightnesscontrolfree.activities.MainActivity;

/**
 * Restarts the main screen after the unlock purchase.
 */
public final class RestartDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public RestartDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task first, so the fresh
        // MainActivity is the only one left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
