/*
 * Carries a TriStateCheckBox's CheckState through view state saving and restoring. writeToParcel
 * appends the enum after the base view state, and the parcel constructor reads the two back in
 * that same order for CREATOR to rebuild the object.
 */
package ch.garmevio.common.components;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SavedTriState extends View.BaseSavedState {

    CheckState state;

    SavedTriState(Parcelable superState) {
        super(superState);
    }

    SavedTriState(Parcel in) {
        super(in);
        state =  (CheckState) in.readValue(null);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeValue(state);
    }

    @Override
    public String toString() {
        return "TriStateCheckBox.SavedTriState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " state=" + state.toString() + "}";
    }

    public static final Parcelable.Creator CREATOR = new SavedTriStateCreator();
}
