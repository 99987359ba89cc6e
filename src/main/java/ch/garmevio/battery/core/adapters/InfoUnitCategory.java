/*
 * Builds the top-level choice list: a charge level entry, two category entries for time estimation
 * and hardware information, and a battery-only entry. Category entries use subtype 2 or 3 to pick
 * their label and icon. Any other code gives an empty label and a null icon.
 */
package ch.garmevio.battery.core.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.List;

public class InfoUnitCategory extends InfoUnit
{
	/**
	 * These values overlap with other classes' subtype codes (2 is also TYPE_ESTIMATION_MUSIC), so
	 * a unit is identified by getType() together with type.
	 */
	public static final int TYPE_TIME_ESTIMATION = 2;

	public static final int TYPE_HARDWARE = 3;

	public InfoUnitCategory(int type, Context context)
	{
		this.type = type;
		this.label = getLabel(type, context);
	}

	@Override
	public int getType()
	{
		return InfoUnitFactory.TYPE_ADDITIONAL_CATEGORY;
	}

	@Override
	public Bitmap getIcon(Context context)
	{
		Bitmap bitmap = null;

		switch (this.type)
		{
		case TYPE_TIME_ESTIMATION:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_category_estimation);
			break;
		case TYPE_HARDWARE:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_category_hardware);
			break;
		}

		return bitmap;
	}

	/**
	 * ///////////////////////////////////////////////// STATIC METHODS /////////////////////////////////////////////////
	 */
	public static List createList(Context c)
	{
		List infos = new ArrayList();
		// Three kinds are mixed in one list, in this fixed order of four entries.
		infos.add(new InfoUnitChargeLevel(c));
		infos.add(new InfoUnitCategory(TYPE_TIME_ESTIMATION, c));
		infos.add(new InfoUnitCategory(TYPE_HARDWARE, c));
		infos.add(new InfoUnitBatteryOnly(c));
		return infos;
	}

	private static String getLabel(int type, Context context)
	{
		String label = "";
		switch (type)
		{
		case (TYPE_TIME_ESTIMATION):
			label = context.getString(R.string.time_estimation_dots);
			break;
		case (TYPE_HARDWARE):
			label = context.getString(R.string.hardware_information_dots);
			break;
		}
		return label;
	}

}
