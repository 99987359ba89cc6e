/*
 * Axis-aligned screen rectangle given by two TouchCorners, which the gesture listener uses to
 * split the display.
 */
package ch.garmevio.battery.core.testertools;

class ScreenQuadrant
{
	TouchCorner startCorner;
	TouchCorner endCorner;
	final TesterToolsGestureListener owner;

	public ScreenQuadrant( TesterToolsGestureListener _owner )
	{
		owner = _owner;
		startCorner = new TouchCorner( owner );
		endCorner = new TouchCorner( owner );
	}

	public ScreenQuadrant( TesterToolsGestureListener _owner, int x1, int y1, int x2, int y2)
	{
		this( _owner );
		startCorner.setCoordinates( x1, y1 );
		endCorner.setCoordinates( x2, y2 );
	}

	boolean contains ( int x, int y )
	{
		// Half-open: start edges are included and end edges excluded, so with halfW 540 a tap at x
		// 540 falls only in the right quadrant.
		return ( startCorner.coordX <= x ) && ( x < endCorner.coordX ) &&
			( startCorner.coordY <= y ) && ( y < endCorner.coordY );
	}
}
