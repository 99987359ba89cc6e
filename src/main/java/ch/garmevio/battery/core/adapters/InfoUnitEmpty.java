/*
 * Placeholder entry meaning no selection, with kind TYPE_EMPTY and subtype 0. Its label is read
 * through the application instance, so it can be built without a Context.
 */
package ch.garmevio.battery.core.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import ch.garmevio.common.application.BaseApplication;

import che.smalltech.battery.free.R;

public class InfoUnitEmpty extends InfoUnit
{

	public InfoUnitEmpty()
	{
		this(0, BaseApplication.getInstance().getString(R.string.none_element));
	}

	public InfoUnitEmpty(int type, String label)
	{
		this.type = type;
		this.label = label;
	}

	@Override
	public int getType()
	{
		return InfoUnitFactory.TYPE_EMPTY;
	}

	@Override
	public Bitmap getIcon(Context context)
	{
		// There is no icon, so callers must accept null.
		return null;
	}
}
