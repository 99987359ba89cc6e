/*
 * Holds resize settings (size, offsets, close position, offscreen flag) that travel in a Parcel
 * through a static creator, with the parcel constructor passing the parcel to the superclass.
 */
package com.inmobi.re.controller;

import android.os.Parcel;
import android.os.Parcelable;

public class JSController$ResizeProperties extends JSController$ReflectedParcelable
{

    public static final Parcelable.Creator CREATOR = new ResizePropertiesCreator();
    public boolean allowOffscreen;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public String customClosePosition;

    /**
     * Does not call reset.
     */
    protected JSController$ResizeProperties(Parcel parcel)
    {
        super(parcel);
    }

    public JSController$ResizeProperties()
    {
        reset();
    }

    /**
     * Restores defaults, so a reused instance starts from zero size and offsets, top-right close,
     * offscreen off.
     */
    public void reset()
    {
        width = 0;
        height = 0;
        offsetX = 0;
        offsetY = 0;
        customClosePosition = "top-right";
        allowOffscreen = false;
    }

}
