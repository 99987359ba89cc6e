/*
 * Draws custom views into bitmaps with native graphics and drives them with synthetic touch
 * events. The battery test checks the fill colours at high and low values, the drag-by-hand mode
 * and bubble creation. The colour-picker test checks that the colour is sampled at a fixed
 * physical offset from the finger and returned as the activity result. The last test checks that
 * ButtonView reports a tap delivered through its parent.
 */
package ch.garmevio.common.heavy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ch.garmevio.battery.core.components.SelectColorActivity;
import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeavyViewsTest {

    private static void touch(View view, int action, float x, float y) {
        // Each call builds a fresh event with down time, event time and meta state all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static int pixel(View view, int x, int y) {
        // The bitmap takes the view's laid-out size, so the view must already be measured; one
        // pixel is read from it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void batteryFillsWithTheSchemeColourAndFollowsADrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BatteryView battery = new BatteryView(activity);
        // A fixed 300x600 size puts the sample points (150,300) at the middle and (150,515) near
        // the bottom.
        activity.setContentView(battery, new ViewGroup.LayoutParams(300, 600));
        shadowOf(Looper.getMainLooper()).idle();
        final List<Float> reported = new ArrayList<Float>();
        battery.setOnChangeListener(new ValueListener() {
            @Override
            public void onProgress(float value) {
                reported.add(value);
            }
        });

        battery.setValue(1.2f);
        int middle = pixel(battery, 150, 300);
        // A value above 1 still draws a clearly green middle.
        assertTrue(Integer.toHexString(middle), Color.green(middle) > Color.red(middle) + 40);
        // At 0.05 the middle pixel turns bluish and the fill near the bottom turns red.
        battery.setValue(0.05f);
        middle = pixel(battery, 150, 300);
        int bottom = pixel(battery, 150, 515);
        assertTrue(Integer.toHexString(middle), Color.blue(middle) > Color.red(middle));
        assertTrue(Integer.toHexString(bottom), Color.red(bottom) > Color.green(bottom) + 40);

        // Without hand mode, a drag leaves the value unchanged.
        touch(battery, MotionEvent.ACTION_MOVE, 150, 0);
        assertEquals(0.05f, battery.getValue(), 0);
        battery.setChangeByHandMode(true);
        // With hand mode on, dragging to y = 0, the top edge, sets the value to 1.
        touch(battery, MotionEvent.ACTION_MOVE, 150, 0);
        assertEquals(1f, battery.getValue(), 0);
        battery.setBubbles(true);
        int bubbles = battery.bubbles.size();
        // With bubbles enabled, one press adds three bubbles.
        touch(battery, MotionEvent.ACTION_DOWN, 150, 300);
        assertEquals(bubbles + 3, battery.bubbles.size());
        assertEquals(1f, reported.get(0), 0);
        assertEquals(3, reported.size());
    }

    @Test
    public void colourPickerTakesTheWheelColourBesideTheFinger() {
        SelectColorActivity activity = Robolectric.buildActivity(SelectColorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = activity.findViewById(R.id.mColorPicker);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The colour is read 0.8 cm left of and 0.3 cm above the finger.
        float dx = 0.31496063f * metrics.xdpi;
        float dy = 0.11811024f * metrics.ydpi;
        float centre = picker.getHeight() / 2f;
        // With the finger right of and below the centre by that offset, the sampled point lands on
        // the wheel's centre.
        touch(picker, MotionEvent.ACTION_DOWN, centre + dx, centre + dy);
        touch(picker, MotionEvent.ACTION_UP, centre + dx, centre + dy);
        assertEquals(0xFFFF9800, ((ColorDrawable) activity.findViewById(R.id.mColorPreview).getBackground()).getColor());
        // A press with the sample point near the top-left corner, followed by OK, still returns
        // the earlier colour.
        touch(picker, MotionEvent.ACTION_DOWN, 2 + dx, 2 + dy);
        activity.onClickOk(null);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(0xFFFF9800, result.getIntExtra("EXTRA_INT_CUSTOM_COLOR", 0));
    }

    @Test
    public void buttonViewReportsATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ButtonView button = new ButtonView(activity);
        activity.setContentView(button, new ViewGroup.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        final List<View> clicked = new ArrayList<View>();
        button.setOnClickListener(clicked::add);
        // Touches go to the parent, so the tap reaches the button only through normal dispatch and
        // hit-testing at (50,50).
        touch((View) button.getParent(), MotionEvent.ACTION_DOWN, 50, 50);
        touch((View) button.getParent(), MotionEvent.ACTION_UP, 50, 50);
        assertEquals(1, clicked.size());
    }
}
