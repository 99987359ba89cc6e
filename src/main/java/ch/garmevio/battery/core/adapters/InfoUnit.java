/*
 * Base for selectable battery info entries, each holding a label and a subtype code and supplying
 * an icon. It parcels a kind code from getType() and then that subtype, and InfoUnitCreator reads
 * both back through InfoUnitFactory.
 */
package ch.garmevio.battery.core.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class InfoUnit implements Parcelable, Cloneable
{
	public String label;

	public int type;

	public abstract Bitmap getIcon(Context context);

	@Override
	public Object clone()
	{
		return copy();
	}

	public InfoUnit copy()
	{
		InfoUnit u = null;
		try {
			// Never throws, since this class implements Cloneable, so u is not null; the copy is
			// shallow and shares label.
			u = (InfoUnit) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return u;
	}

	public abstract int getType();

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(getType());
		out.writeInt(type);
	}

	public static final Parcelable.Creator CREATOR = new InfoUnitCreator();


}
