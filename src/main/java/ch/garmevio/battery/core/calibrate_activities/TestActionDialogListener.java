/*
 * Dispatches a choice from the completed-test menu, acting on activity.selectedTest. Item 0
 * uploads the test, item 1 asks for confirmation before removing it, and any other index does
 * nothing.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.content.DialogInterface;

class TestActionDialogListener implements DialogInterface.OnClickListener {
    final CompletedTestsActivity activity;

    TestActionDialogListener(CompletedTestsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0: { // upload test
            activity.uploadTest(activity.selectedTest);
            break;
        }
        case 1: { // remove test
            activity.confirmRemove(activity.selectedTest);
            break;
        }
        default: {
            break;
        }
        }
    }
}
