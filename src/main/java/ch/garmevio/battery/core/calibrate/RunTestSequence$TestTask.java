package ch.garmevio.battery.core.calibrate;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class RunTestSequence$TestTask implements Parcelable {
    public Intent intent;
    public int order;

    private RunTestSequence$TestTask(Intent intent, int order) {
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


    RunTestSequence$TestTask(Parcel in) {
        // Intent's class loader is passed so the nested parcelable can be unmarshalled.
        intent = in.readParcelable(Intent.class.getClassLoader());
        order = in.readInt();
    }
}
