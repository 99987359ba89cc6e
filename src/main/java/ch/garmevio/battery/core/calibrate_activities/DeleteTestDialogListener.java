/*
 * Handles the confirm button for removing the selected test. It deletes the test from the
 * TestRepository by its id, then removes the same object from the list adapter so the row
 * disappears. The button index is ignored.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.content.DialogInterface;

import ch.garmevio.battery.core.testhistory.TestAdapter;
import ch.garmevio.battery.core.testhistory.TestRepository;

class DeleteTestDialogListener implements DialogInterface.OnClickListener {
    final CompletedTestsActivity activity;

    DeleteTestDialogListener(CompletedTestsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // With no selected test nothing is deleted and the list stays as it is.
        if (activity.selectedTest != null) {
            TestRepository.getInstance(activity)
                    .delete(activity.selectedTest.id);
            ((TestAdapter) activity.listView.getAdapter())
                    .remove(activity.selectedTest);
        }
    }
}
