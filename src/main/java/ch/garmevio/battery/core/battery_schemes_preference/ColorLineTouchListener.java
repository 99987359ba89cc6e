package ch.garmevio.battery.core.battery_schemes_preference;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import ch.garmevio.common.device.AndroidUtils;

class ColorLineTouchListener implements View.OnTouchListener
{
	final SchemeFragment fragment;
	Rect bounds;
	int[] location;
	
	
	ColorLineTouchListener(SchemeFragment fragment)
	{
		this.fragment = fragment;
		this.bounds = new Rect();
		this.location = new int[2];
	}
	

	/**
	 * Moves the view's local drawing rect into screen coordinates so it can be compared with
	 * getRawX/getRawY; bounds and location are reused on every call.
	 */
	private boolean containsPoint(View v, int x, int y)
	{
		v.getDrawingRect(bounds);
		v.getLocationOnScreen(location);
		bounds.offset(location[0], location[1]);
		return bounds.contains(x, y);
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		// React to ACTION_UP and ACTION_MOVE, but ignore horizontal swipes
		// so that the battery does not jump while paging.
		if (e.getAction() == MotionEvent.ACTION_UP ||
			e.getAction() == MotionEvent.ACTION_MOVE)
		{
			if (!AndroidUtils.isHorizontalSwipe(e))
			{
				int x = (int)e.getRawX();
				int y = (int)e.getRawY();
				for (int i=0; i<fragment.colorLines.length; i++)
				{
					if (containsPoint(fragment.colorLines[i], x, y))
					{
						int tag = i*10;
						float value = (float)tag/100.0f;
	                    if (Math.abs(value - fragment.batteryView.getValue()) > 0.001f)
	                    {
							fragment.batteryView.setValue(value);
	                    }
					}
				}
			}
		}
		return true;
	}
	
}
