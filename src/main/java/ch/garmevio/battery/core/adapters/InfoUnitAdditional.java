/*
 * Builds the hardware-detail entries for health, technology, temperature, voltage and time since
 * last charge. A subtype code from 1 to 5 picks both the label and the white icon of each entry.
 * createList builds the offered set, and the constructor resolves the label at once, so a Context
 * is needed both at construction and for getIcon.
 */
package ch.garmevio.battery.core.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.List;

public class InfoUnitAdditional extends InfoUnit
{
	public static final int TYPE_HEALTH = 1;

	public static final int TYPE_TECHNOLOGY = 2;

	public static final int TYPE_TEMPERATURE = 3;

	public static final int TYPE_VOLTAGE = 4;

	public static final int TYPE_TIME_SINCE_LAST_CHARGE = 5;

	public InfoUnitAdditional(int type, Context context)
	{
		this.type = type;
		// The label is fixed at construction; a code outside 1 to 5 leaves it as the empty string.
		this.label = getLabel(type, context);
	}

	@Override
	public int getType()
	{
		// Every subtype shares this kind code; InfoUnitFactory maps it back to this class when a
		// parcel is read.
		return InfoUnitFactory.TYPE_ADDITIONAL_ITEM;
	}

	@Override
	public Bitmap getIcon(Context context)
	{
		Bitmap bitmap = null;

		// Decodes a new bitmap on each call, with nothing cached; an unknown subtype returns null.
		switch (this.type)
		{
		case TYPE_HEALTH:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mode_white_health);
			break;
		case TYPE_TECHNOLOGY:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mode_white_technology);
			break;
		case TYPE_TEMPERATURE:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mode_white_temperature);
			break;
		case TYPE_VOLTAGE:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mode_white_voltage);
			break;
		case TYPE_TIME_SINCE_LAST_CHARGE:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mode_white_time_since_charge);
			break;
		}

		return bitmap;
	}

	/**
	 * ///////////////////////////////////////////////// STATIC METHODS /////////////////////////////////////////////////
	 */
	public static List createList(Context c, boolean isPro) {
		List infos = new ArrayList();
		// Health and technology are offered only when isPro is true, and then they come first.
		// False gives 3 entries (temperature, voltage, time since charge) and true gives 5.
		if(isPro) {
			infos.add(new InfoUnitAdditional(TYPE_HEALTH, c));
			infos.add(new InfoUnitAdditional(TYPE_TECHNOLOGY, c));
		}
		infos.add(new InfoUnitAdditional(TYPE_TEMPERATURE, c));
		infos.add(new InfoUnitAdditional(TYPE_VOLTAGE, c));
		infos.add(new InfoUnitAdditional(TYPE_TIME_SINCE_LAST_CHARGE, c));
		return infos;
	}

	private static String getLabel(int type, Context context)
	{
		String label = "";
		switch (type)
		{
		case (TYPE_HEALTH):
			label = context.getString(R.string.battery_health);
			break;
		case (TYPE_TECHNOLOGY):
			label = context.getString(R.string.technology);
			break;
		case (TYPE_TEMPERATURE):
			label = context.getString(R.string.temperature);
			break;
		case (TYPE_VOLTAGE):
			label = context.getString(R.string.voltage);
			break;
		case (TYPE_TIME_SINCE_LAST_CHARGE):
			label = context.getString(R.string.time_since_last_charge);
			break;
		}
		return label;
	}
}
