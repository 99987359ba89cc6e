/*
 * Rebuilds InfoUnit objects from a parcel by reading the two ints that InfoUnit.writeToParcel
 * writes and passing them to InfoUnitFactory.
 */
package ch.garmevio.battery.core.adapters;

import android.os.Parcel;
import android.os.Parcelable;

import ch.garmevio.common.application.BaseApplication;

final class InfoUnitCreator implements Parcelable.Creator
{

	@Override
	public Object createFromParcel(Parcel in)
	{
		return readInfoUnit(in);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newInfoUnitArray(size);
	}

	public InfoUnit readInfoUnit(Parcel in)
	{
		// The read order matches the write order: the kind code first, then the subtype, which is
		// held in category.
		int type = in.readInt();
		int category = in.readInt();
		// A parcel carries no Context or BatteryStatus, so the application instance and null are
		// passed.
		return InfoUnitFactory.create(BaseApplication.getInstance(), type, category, null);
	}

	public InfoUnit[] newInfoUnitArray(int size)
	{
		return new InfoUnit[size];
	}

}
