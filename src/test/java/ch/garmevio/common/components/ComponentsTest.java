/*
 * Exercises three custom views. The first is the page-number strip, which moves the home pager on
 * a tap. The second is the tri-state checkbox, checked through its click cycle, drawable states,
 * listener and saved state. The third is the seek-bar preference, which sets and stores the
 * notification volume. Touches are sent as raw down and up events, and the main looper is idled
 * after them so posted page changes finish before the checks.
 */
package ch.garmevio.common.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.common.device.AndroidUtils;
import che.smalltech.battery.free.HomeFree;
import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /**
     * Sends a down and an up at the same x, with y fixed at 5, then idles the looper.
     */
    private static void tap(View view, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAPageNumberOpensTheNearestPage() {
        HomeFree home = Robolectric.buildActivity(HomeFree.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View numbers = home.findViewById(R.id.mViewPagerNumbers);
        ViewPager pager = (ViewPager) home.findViewById(R.id.mViewPager);
        // Four pages take seven cells, centred: a number in every other cell.
        float cell = AndroidUtils.dpToPx(20);
        // With 20dp cells the seven cells start 3.5 cells left of centre. x at 4.5 cells is the
        // centre of cell 4, which holds the third number, so page 2 opens.
        float left = numbers.getWidth() / 2f - 3.5f * cell;
        tap(numbers, left + 4.5f * cell);
        assertEquals(2, pager.getCurrentItem());
        // At 1.8 cells the tap falls in cell 1, a gap. It is 0.7 cells from the centre of cell 2
        // and 1.3 from cell 0, so the nearer number opens page 1.
        tap(numbers, left + 1.8f * cell);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void triStateBoxShowsEachStateAndKeepsItAcrossARestart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.charge_alerts_widgets_all_levels, null);
        TriStateCheckBox box = (TriStateCheckBox) row.findViewById(R.id.mChargeCheckbox);
        final List<CheckState> changes = new ArrayList<CheckState>();
        box.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChanged(TriStateCheckBox checkBox, CheckState newState) {
                changes.add(newState);
            }
        });
        // The selector lists indeterminate, checked, unchecked.
        StateListDrawable button = (StateListDrawable) box.getButtonDrawable();
        // A new box starts unchecked (state drawable 2), and one click makes it checked (drawable
        // 1).
        assertSame(button.getStateDrawable(2), button.getCurrent());
        box.performClick();
        assertSame(button.getStateDrawable(1), button.getCurrent());
        // setState also notifies the listener, which is why INDETERMINATE appears in the recorded
        // changes.
        box.setState(CheckState.INDETERMINATE);
        assertSame(button.getStateDrawable(0), button.getCurrent());
        // From indeterminate one click gives checked and the next gives unchecked.
        box.performClick();
        box.performClick();
        assertEquals(Arrays.asList(CheckState.CHECKED, CheckState.INDETERMINATE, CheckState.CHECKED, CheckState.UNCHECKED), changes);

        box.setState(CheckState.INDETERMINATE);
        Parcel parcel = Parcel.obtain();
        // Writes the saved state into a parcel and rewinds it, as across a restart, so a fresh box
        // can read it back.
        box.onSaveInstanceState().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TriStateCheckBox restored = new TriStateCheckBox(activity);
        restored.onRestoreInstanceState((SavedTriState) SavedTriState.CREATOR.createFromParcel(parcel));
        assertEquals(CheckState.INDETERMINATE, restored.getState());
    }

    @Test
    public void alertVolumeBarStoresAndSetsTheChosenVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Sets the notification volume to 2 so the bar must start at that value.
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
        Settings settings = Robolectric.buildActivity(Settings.class).create().get();
        SeekBarPreference volume = (SeekBarPreference) settings.findPreference("KEY_ALERT_VOLUME");
        View row = volume.getView(null, new LinearLayout(settings));
        SeekBar bar = (SeekBar) ((ViewGroup) row.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0);
        // The bar spans the row below its title, so it can be dragged along it.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(320 - row.getPaddingLeft() - row.getPaddingRight(), bar.getMeasuredWidth());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), bar.getMax());
        assertEquals(2, bar.getProgress());

        // One step per key press, so a right press moves the bar from 2 to 3. That value must be
        // both stored and applied to the stream.
        bar.setKeyProgressIncrement(1);
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(settings).getInt("KEY_ALERT_VOLUME", -1));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
    }
}
