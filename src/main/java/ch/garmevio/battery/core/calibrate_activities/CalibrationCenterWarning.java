/*
 * Shows a confirmation screen before a test that needs one, reporting RESULT_OK when the user
 * agrees and RESULT_CANCELED when they cancel. The request code from the intent picks the content,
 * and only code 9, the mobile traffic warning, is filled in. When roaming, the agree button is
 * hidden, so only cancelling is left. A touch that starts outside the root layout closes the
 * screen without a result, which the caller receives as RESULT_CANCELED.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch.garmevio.common.activity.BaseActivity;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

public class CalibrationCenterWarning extends BaseActivity
{

	private View	rootLayout;
	private ImageView largeIcon;
	private TextView	 warningText;
	private Button agreeButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calibration_center_warning);
		findViews();

		// Any other code leaves the layout as inflated.
		switch (getIntent().getIntExtra("EXTRA_INT_WARNING_REQUEST_CODE", 0))
		{
			case 9:
			{
				boolean roaming = AndroidUtils.isRoaming();
				largeIcon.setImageResource(R.drawable.image_money_warning);
				warningText.setText(roaming ? "This test will consume a lot of mobile traffic. It is forbidden in roaming to avoid big costs."
						: getString(R.string.mobile_traffic_warning_text));
				if (!roaming)
				{
					agreeButton.setText(R.string.mobile_traffic_warning_agree);
				}
				else
				{
					agreeButton.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	private void findViews()
	{
		rootLayout = findViewById(R.id.mRootlayout);
		largeIcon = (ImageView) findViewById(R.id.mLargeIcon);
		warningText = (TextView) findViewById(R.id.mText);
		agreeButton = (Button) findViewById(R.id.mAgreeButton);
	}

	public void onCancel(View v)
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onAgree(View v)
	{
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			int[] location = new int[2];
			rootLayout.getLocationInWindow(location);
			// Example: with the root layout at window position 40,200 and size 600 by 400, a touch
			// at x 30 or x 640 lies outside and finishes the screen; the event is passed on in
			// every case.
			if (event.getX() < location[0] || event.getY() < location[1] || event.getX() >= location[0] + rootLayout.getWidth()
					|| event.getY() >= location[1] + rootLayout.getHeight())
			{
				finish();
			}
		}
		return super.dispatchTouchEvent(event);
	}

}
