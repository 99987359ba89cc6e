/*
 * A single entry with the kind TYPE_ADDITIONAL_BATTERY_ONLY; its label comes from a string
 * resource and its icon is the same drawable whatever its subtype.
 */
package ch.garmevio.battery.core.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import che.smalltech.battery.free.R;

public class InfoUnitBatteryOnly extends InfoUnit
{

	public InfoUnitBatteryOnly(Context context)
	{
		// The subtype is always 0 on this path.
		this(0, context.getString(R.string.widget_battery_only));
	}

	public InfoUnitBatteryOnly(int type, String label)
	{
		this.type = type;
		this.label = label;
	}

	@Override
	public int getType()
	{
		return InfoUnitFactory.TYPE_ADDITIONAL_BATTERY_ONLY;
	}

	@Override
	public Bitmap getIcon(Context context)
	{
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_category_no_percentage);
	}
}
