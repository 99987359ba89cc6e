package ch.garmevio.battery.core.widgets;

import android.graphics.Point;

/**
 * Widget size in grid cells, plus the layout and the info unit of one widget.
 */
public class WidgetSize {
	public Point size;
	
	public int layoutType;

	public int layoutVariant;
	
	/** Kind of the info unit shown: 0 by default; 3 enables the conditional checks in {@link WidgetStateCache}. */
	public int unitType;

	/** Code of the info unit within its kind; the condition used when {@link #unitType} is 3. */
	public int unitCode;

	/**
	 * Two cells wide and one high; orientation() returns 1.
	 */
	public static WidgetSize createHorizontal()
	{
		WidgetSize widget = new WidgetSize();
		widget.size = new Point(2, 1);
		widget.layoutType = 2;
		widget.layoutVariant = 1;
		widget.unitType = 0;
		widget.unitCode = 0;
		return widget;
	}
	
	/**
	 * A single cell with type 1, variant 2; orientation() returns 1.
	 */
	public static WidgetSize createCompact()
	{
		WidgetSize widget = new WidgetSize();
		widget.size = new Point(1, 1);
		widget.layoutType = 1;
		widget.layoutVariant = 2;
		widget.unitType = 0;
		widget.unitCode = 0;
		return widget;
	}

	/** Returns 1 or 2 for the widget's orientation, 0 if it can't be determined. */
	public int orientation()
	{
		if ( size != null )
		{
			if ( size.x > size.y )
				return 1;
			else if ( size.y > size.x )
				return 2;
			else if ( size.x == size.y )
			{
				// for square widgets the layout type and variant decide
				if ( layoutType == 1 )
				{
					if ( layoutVariant == 1 ) return 2;
					else if ( layoutVariant == 2 ) return 1;
				}
				
				if ( layoutType == 2 )
				{
					if ( layoutVariant == 1 ) return 1;
					else if ( layoutVariant == 2 ) return 2;
				}
			}			
		}
		
		return 0;
	}
	
	public int area()
	{
		// A null size counts as one cell, so the single-cell scale rules apply.
		return size != null ? size.x * size.y : 1;
	}
}
