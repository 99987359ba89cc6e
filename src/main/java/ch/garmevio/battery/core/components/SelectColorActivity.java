/*
 * A dialog-style activity for choosing a custom color. The caller passes the custom flag, the
 * color and the selector position as four intent extras. The same four extras come back with
 * RESULT_OK when OK is pressed or when a touch starts outside the top-level view. Cancel finishes
 * without setting a result, so the caller gets the default canceled result. The two listener
 * classes hold this activity and use its package-visible fields directly.
 */
package ch.garmevio.battery.core.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import ch.garmevio.common.heavy.ButtonStateListener;
import ch.garmevio.common.heavy.ColorPicker;

import che.smalltech.battery.free.R;

public class SelectColorActivity extends Activity {

    /**
     * These fields are package-visible so that ColorCheckListener and ColorPickerStateListener can
     * read and change them.
     */
    CheckBox customColorCheckBox;
    View colorPreview;
    ColorPicker colorPicker;
    private View topLevelView;

    /**
     * These initializers run at construction, before bindViews, which is fine because the
     * listeners only touch the view fields when they fire.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new ColorCheckListener(this);

    ButtonStateListener pickerStateListener = new ColorPickerStateListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_color_activity);
        bindViews();

        // With no extra, the custom flag defaults to true. The box is set before its listener is
        // attached, so this change fires nothing.
        customColorCheckBox.setChecked(getIntent().getBooleanExtra("EXTRA_BOOLEAN_CUSTOM", true));
        customColorCheckBox.setOnCheckedChangeListener(checkedListener);

        colorPicker.setOnButtonStateChangeListener(pickerStateListener);
        colorPicker.setDrawButtonComponent(false); // no button in the color picker
        colorPicker.setForceLighterColor(false);

        // A missing color defaults to white, and a missing selector position defaults to (0, 0).
        colorPicker.setColor(getIntent().getIntExtra("EXTRA_INT_CUSTOM_COLOR", Color.WHITE));
        colorPicker.setSelectorPosition(new PointF(getIntent().getFloatExtra("EXTRA_FLOAT_PICKER_POS_X", 0),
                getIntent().getFloatExtra("EXTRA_FLOAT_PICKER_POS_Y", 0)));

        // Calling the listener by hand brings picker enablement and preview in line with the
        // starting box state. It runs after setColor, so a checked box previews the restored
        // color.
        checkedListener.onCheckedChanged(customColorCheckBox, customColorCheckBox.isChecked());
    }

    private void bindViews() {
        customColorCheckBox = (CheckBox) findViewById(R.id.mCustomColor);
        colorPreview = findViewById(R.id.mColorPreview);
        colorPicker = (ColorPicker) findViewById(R.id.mColorPicker);
        topLevelView = findViewById(R.id.mTopLevelView);
    }

    public void onClickOk(View view) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("EXTRA_BOOLEAN_CUSTOM", customColorCheckBox.isChecked());
        returnIntent.putExtra("EXTRA_INT_CUSTOM_COLOR", colorPicker.getColor());
        returnIntent.putExtra("EXTRA_FLOAT_PICKER_POS_X", colorPicker.getSelectorPosition().x);
        returnIntent.putExtra("EXTRA_FLOAT_PICKER_POS_Y", colorPicker.getSelectorPosition().y);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public void onClickCancel(View view) {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The dialog's bounds are taken in window coordinates, the same frame as the activity's
        // touch events. For example, a view at (40, 200) sized 400x600 spans x 40..440 and y
        // 200..800, so a touch at y 850 is outside, while points on an edge count as inside.
        int location[] = new int[2];
        topLevelView.getLocationInWindow(location);
        int y1 = location[1];
        int x1 = location[0];
        int y2 = y1 + topLevelView.getHeight();
        int x2 = x1 + topLevelView.getWidth();
        boolean clickedOutside = ((int) ev.getX() < x1) || ((int) ev.getX() > x2) ||
                ((int) ev.getY() < y1) || ((int) ev.getY() > y2);
        // Only ACTION_DOWN is tested, so the result is sent as soon as an outside touch begins.
        // The event is still passed to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (clickedOutside) {
                // a touch outside the dialog accepts the current selection
                Intent returnIntent = new Intent();
                returnIntent.putExtra("EXTRA_BOOLEAN_CUSTOM", customColorCheckBox.isChecked());
                returnIntent.putExtra("EXTRA_INT_CUSTOM_COLOR", colorPicker.getColor());
                returnIntent.putExtra("EXTRA_FLOAT_PICKER_POS_X", colorPicker.getSelectorPosition().x);
                returnIntent.putExtra("EXTRA_FLOAT_PICKER_POS_Y", colorPicker.getSelectorPosition().y);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
