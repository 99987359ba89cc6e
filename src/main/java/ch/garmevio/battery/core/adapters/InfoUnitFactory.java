/*
 * Maps a kind code and a subtype back to an InfoUnit; InfoUnitCreator calls it when unparceling.
 */
package ch.garmevio.battery.core.adapters;

import android.content.Context;

import ch.garmevio.common.device.BatteryStatus;

public class InfoUnitFactory
{
	/**
	 * Kind codes returned by each subclass's getType(); they are written to parcels and switched
	 * on in create, so each must stay distinct.
	 */
	public static final int TYPE_REGULAR = 0;

	public static final int TYPE_ADDITIONAL_ITEM = 3;

	public static final int TYPE_ADDITIONAL_CATEGORY = 1;

	public static final int TYPE_ADDITIONAL_BATTERY_ONLY = 5;

	public static final int TYPE_EMPTY = 4;

	public static final int TYPE_ESTIMATION = 2;

	public static InfoUnit create(Context context, int type, int category, BatteryStatus bs)
	{
		InfoUnit infoUnit = null;

		// Only the estimation, empty and additional-item kinds are built; any other kind code,
		// such as TYPE_REGULAR or TYPE_ADDITIONAL_CATEGORY, returns null. TYPE_EMPTY ignores
		// category.
		switch (type)
		{
		case TYPE_ESTIMATION:
			infoUnit = new InfoUnitEstimation(category, context, bs);
			break;
		case TYPE_EMPTY:
			infoUnit = new InfoUnitEmpty();
			break;
		case TYPE_ADDITIONAL_ITEM:
			infoUnit = new InfoUnitAdditional(category, context);
			break;
		}
		return infoUnit;
	}
}
