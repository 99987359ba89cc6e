/*
 * Handles a tap on a row of the completed-tests list by storing that row's BatteryTest in
 * activity.selectedTest and then opening the test menu. The menu and delete listeners read
 * selectedTest later, so it has to be set before showTestMenu runs.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.view.View;
import android.widget.AdapterView;

import ch.garmevio.battery.core.testhistory.BatteryTest;

class CompletedTestClickListener implements AdapterView.OnItemClickListener {
    final CompletedTestsActivity activity;

    CompletedTestClickListener(CompletedTestsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        activity.selectedTest = (BatteryTest) activity.listView
                .getItemAtPosition(position);
        activity.showTestMenu();
    }
}
