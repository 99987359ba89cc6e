/*
 * Entry for the plain charge level, reported with kind TYPE_REGULAR and always drawn with the
 * default category icon. The Context constructor fixes subtype 0 and reads the label from
 * resources.
 */
package ch.garmevio.battery.core.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import che.smalltech.battery.free.R;

public class InfoUnitChargeLevel extends InfoUnit
{
	public InfoUnitChargeLevel(Context context)
	{
		this(0, context.getString(R.string.charge_level));
	}

	public InfoUnitChargeLevel(int type, String label)
	{
		this.type = type;
		this.label = label;
	}

	@Override
	public int getType()
	{
		return InfoUnitFactory.TYPE_REGULAR;
	}

	@Override
	public Bitmap getIcon(Context context)
	{
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_category_default);
	}

}
