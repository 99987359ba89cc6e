/*
 * Builds a list of intents for the calibration screens from an array of test codes and hands them
 * out one at a time through nextTask, which advances a cursor. Both the task list and the cursor
 * are written to the parcel, so a sequence passed on in an intent resumes at the task it had
 * reached. Each TestTask pairs a ready-made intent with the request code that it is started with.
 */
package ch.garmevio.battery.core.calibrate;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import ch.garmevio.battery.core.calibrate_activities.CalibrateInternetMobileActivity;
import ch.garmevio.battery.core.calibrate_activities.CalibrateInternetWifiActivity;
import ch.garmevio.battery.core.calibrate_activities.CalibrateMusicActivity;
import ch.garmevio.battery.core.calibrate_activities.CalibrateVideoActivity;

import java.util.ArrayList;

/**
 * The test screens that one start of the calibration center runs, one after another. Test codes:
 * 2 music, 3 video, 4 internet over wifi, 5 internet over mobile. A single test is started with
 * its code as request code, the steps of a longer sequence with 6, 7 and 8.
 */
public class RunTestSequence implements Parcelable {

    /**
     * One screen to launch: intent already carries the extras set by the RunTestSequence
     * constructor, and order holds the request code, either the test code or 6 plus the step
     * index.
     */
    public static class TestTask implements Parcelable {
        public Intent intent;
        public int order;

        private TestTask(Intent intent, int order) {
            this.intent = intent;
            this.order = order;

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor: intent first, then order.
            dest.writeParcelable(intent, 0);
            dest.writeInt(order);
        }

        public static final Parcelable.Creator CREATOR
                = new TestTaskCreator();


        TestTask(Parcel in) {
            // Intent's class loader is passed so the nested parcelable can be unmarshalled.
            intent = in.readParcelable(Intent.class.getClassLoader());
            order = in.readInt();
        }
    }

    public static final Parcelable.Creator CREATOR = new RunTestSequenceCreator();

    private final ArrayList<TestTask> tasks = new ArrayList<TestTask>();
    /**
     * Index of the task that nextTask hands out next. It starts at 0 and only grows.
     */
    private int next;

    public RunTestSequence(Context context, int[] testCodes, boolean extreme) {
        for (int i = 0; i < testCodes.length; i++) {
            Intent intent = new Intent(context, activityFor(testCodes[i]));
            // The requirements were checked before the sequence is built, so each test starts at once.
            intent.putExtra("INTENT_BOOLEAN_AUTOSTART", true);
            intent.putExtra("INTENT_BOOLEAN_EXTREME", extreme);
            // Step extras are added only for a sequence of two or more, so a single test's intent
            // carries no step number or count.
            if (testCodes.length > 1) {
                intent.putExtra("INTENT_INT_STEP_NUMBER", i + 1);
                intent.putExtra("INTENT_INT_STEP_COUNT", testCodes.length);
            }
            // E.g. codes {2, 4} give request codes 6 and 7, and codes {3} give request code 3. A
            // fourth test in a sequence would get 9.
            tasks.add(new TestTask(intent, testCodes.length > 1 ? 6 + i : testCodes[i]));
        }
    }

    RunTestSequence(Parcel in) {
        // Reads in the order that writeToParcel wrote: the typed task list first, then the cursor.
        in.readTypedList(tasks, TestTask.CREATOR);
        next = in.readInt();
    }

    private static Class activityFor(int testCode) {
        switch (testCode) {
            case 2:
                return CalibrateMusicActivity.class;
            case 3:
                return CalibrateVideoActivity.class;
            case 4:
                return CalibrateInternetWifiActivity.class;
            // Any code other than 2, 3 or 4, including 5, opens the mobile internet screen.
            default:
                return CalibrateInternetMobileActivity.class;
        }
    }

    /**
     * Returns null once every task has been handed out.
     */
    public TestTask nextTask() {
        // Post-increment returns the current task and moves the cursor in one step, so each task
        // is handed out once.
        return next < tasks.size() ? tasks.get(next++) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tasks);
        dest.writeInt(next);
    }
}
