/*
 * Holds one corner's x and y pixel coordinates and the gesture listener that owns it.
 */
package ch.garmevio.battery.core.testertools;

class TouchCorner
{
	int coordX;
	int coordY;
	final TesterToolsGestureListener owner;

	TouchCorner( TesterToolsGestureListener _owner )
	{
		owner = _owner;
	}

	public void setCoordinates( int x, int y )
	{
		coordX = x;
		coordY = y;
	}
}
