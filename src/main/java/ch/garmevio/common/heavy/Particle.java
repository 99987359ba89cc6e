/*
 * One bubble of a BatteryView animation: it starts at the bottom of the bubble area, rises to a
 * target near the top, then swells and fades out. Positions are fractions of the area, so draw
 * maps them onto whatever Rect it is given. Every particle shares the view's random source, bitmap
 * and paint.
 */
package ch.garmevio.common.heavy;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

class Particle {
	
	final BatteryView batteryView;
	
	public int alpha;
	public double relativeX;
	public double relativeY;
	public double targetY;
	public double riseSpeed;
	public double size;

	// Used to avoid creating a new rect whenever we draw
	private RectF bounds;
	
	public Particle(BatteryView batteryView, float ratio) {
		this.batteryView = batteryView;
		bounds = new RectF();
		if (batteryView.bubbleArea.height() == 0) {
			// No area to move in, so the particle starts out faded
			alpha = 0;		
		} else {		
			this.relativeX = batteryView.random.nextDouble();
			double ySpacing = ((double)batteryView.bubbleSpacing) / (double)batteryView.bubbleArea.height();
			// Vertical scatter is widest at the center and zero at the edges, e.g. relativeX 0.25
			// gives sqrt(0.5), about 0.71 of ySpacing.
			double maxY = Math.sqrt(1.0 - Math.abs(this.relativeX - 0.5) * 2.0) * ySpacing;
			double offsetScale = batteryView.random.nextDouble();
			double direction = batteryView.random.nextBoolean() ? 1.0 : -1.0;
			double offset = maxY * offsetScale * direction;
			this.relativeY = 1.0 + offset;
			this.targetY = 0.0 + offset;
			// Each update moves it 0.003 to 0.006 of the area height before the value adjustment
			// below.
			this.riseSpeed = (batteryView.random.nextDouble() * 0.003) + 0.003;
			// Higher values make the particle move slower
			this.riseSpeed = this.riseSpeed / Math.max(0.1, batteryView.value);
			// Ranges from 0.75 to 1.25 times ratio; particles offset downward (direction 1) are
			// the larger ones.
			this.size = (direction * (offsetScale / 4.0) + 0.25 + 0.75) * ratio;
			this.alpha = 100;
		}
	}
	
	public void update() {
		if (relativeY > targetY) {
			relativeY -= riseSpeed;
			size = size * 1.002;
			// Fades in while rising: 255 * (1 - relativeY), floored at 100, e.g. relativeY 0.4
			// gives 153; above the top it caps at 255.
			alpha = Math.max((int)(255 * (1 - Math.max(relativeY, 0))), 100);
		} else {
			size = size * 1.025;
			// At the target it grows 2.5% and loses 10 alpha per update, so from 255 it fades out
			// after 26 updates.
			alpha = Math.max(0, alpha - 10);
		}
	}
	
	public boolean isFaded() {
		return alpha == 0;
	}
	
	public void draw(Canvas c, Rect area) {
		int drawX = area.left + (int)(area.width() * this.relativeX);
		int drawY = area.top + (int)(area.height() * this.relativeY); 
		bounds.set((float)(drawX - size / 2), (float)(drawY - size / 2), (float)(drawX + size / 2), (float)(drawY + size / 2));
		this.batteryView.paint.setAlpha(alpha);
		c.drawBitmap(batteryView.bubbleBitmap, null, bounds, batteryView.paint);
		// Reset alpha value, so later draws with the shared paint are opaque
		this.batteryView.paint.setAlpha(255);
	}
}
