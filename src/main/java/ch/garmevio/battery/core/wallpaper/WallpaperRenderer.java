/*
 * Renders the battery wallpaper into a new RGB_565 bitmap. The upper part of a cached background
 * bitmap is drawn through a filter chosen by the settings. The lower part, whose height follows
 * the charge fraction, is drawn tinted with the foreground color, and an optional separator marks
 * the boundary. The background comes from WallpaperBitmaps and is kept between calls until the
 * requested size changes. One Paint is reused throughout, so its filter, color and alpha are reset
 * between steps.
 */
package ch.garmevio.battery.core.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import ch.garmevio.battery.core.settings.SchemeHolder;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.heavy.ColorFilters;

import che.smalltech.battery.free.R;

public class WallpaperRenderer 
{
	/**
	 * Cached background, reused as long as its width and height match the request.
	 */
	private Bitmap mBackground;
	private Paint paint;

	public WallpaperRenderer()
	{
		paint = new Paint();
		paint.setAntiAlias( true );
		paint.setFilterBitmap( true );
	}
	
	public Bitmap render(Context context, WallpaperSettings settings, float fraction, int width, int height, int sampleFactor)
	{
		// Needed because the hard-line branch leaves the shared paint white at alpha 200 after a
		// previous call.
		paint.setAlpha(255);
		
		Bitmap cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas cacheCanvas = new Canvas(cacheBitmap);
		
		if ( mBackground==null || mBackground.getWidth() != width || mBackground.getHeight() != height )
			mBackground = WallpaperBitmaps.createBitmap(context, width, height);
		
		// mBackground always has the requested size here, so both dividers are equal. Example:
		// fraction 0.25 with height 800 puts the divider at 600, and the bottom 200 rows get the
		// battery tint. Fraction 1 puts it at 0, so the whole image is tinted.
		int backgroundDividerTop = (int)((1.0f - fraction) * mBackground.getHeight());
		int bitmapDividerTop = (int)((1.0f - fraction) * cacheBitmap.getHeight());
		
		Rect backgroundDestinationTop = new Rect( 0,  0, mBackground.getWidth(), backgroundDividerTop );
		Rect backgroundDestinationBottom = new Rect( 0,  backgroundDividerTop,mBackground.getWidth(), mBackground.getHeight() );
		Rect bitmapDestinationTop = new Rect( 0,  0, cacheBitmap.getWidth(), bitmapDividerTop );
		Rect bitmapDestinationBottom = new Rect( 0,  bitmapDividerTop, cacheBitmap.getWidth(), cacheBitmap.getHeight() );
				
		
		// draw background (may be dimmed)
		paint.setColorFilter(computeBackgroundFilter(settings, fraction));
		cacheCanvas.drawBitmap( mBackground, backgroundDestinationTop, bitmapDestinationTop, paint );
		
		// draw background with battery colors
		paint.setColorFilter(ColorFilters.createTintFilter(computeForegroundColor(settings, fraction)));
		cacheCanvas.drawBitmap( mBackground, backgroundDestinationBottom, bitmapDestinationBottom, paint );

		// Cleared so the separator is drawn without any tint.
		paint.setColorFilter(null);
		
		// With a fraction of 1 the top part is empty and no separator is drawn.
		if ( bitmapDestinationTop.height() > 0 )
		{
			switch ( settings.separator )
			{
			case WallpaperSettings.SEPARATOR_HARD_LINE:
			{
				float y = bitmapDestinationTop.bottom;
				paint.setColor(Color.WHITE);
				paint.setAlpha(200);
				cacheCanvas.drawLine(0f, y, cacheCanvas.getWidth(), y, paint);
			}
			break;
	
			case WallpaperSettings.SEPARATOR_SHADE:
			{
				// The shade is decoded on every render and stretched into a strip that starts at
				// the divider and extends down over the tinted part.
				Bitmap shadeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wallpaper_whiteshade);
				// The cast applies before the integer division by sampleFactor.
				int shadeHeight = (int) AndroidUtils.dpToPx(15f) / sampleFactor;
				cacheCanvas.drawBitmap(shadeBitmap, null, new Rect(bitmapDestinationBottom.left, bitmapDestinationBottom.top, bitmapDestinationBottom.right, bitmapDestinationBottom.top + shadeHeight), paint);
			}
			break;
			}
		}

		return cacheBitmap;
	}
	
	/**
	 * Returns null for BRIGHT or any unknown mode, which leaves the top part unfiltered. The two
	 * foreground modes pass the current foreground color with factor 0.4 or 0.15 to
	 * ColorFilters.createScaledFilter.
	 */
	private ColorFilter computeBackgroundFilter(WallpaperSettings settings, float fraction)
	{
		ColorFilter filter = null;
		switch ( settings.backgroundColorMode )
		{
		case WallpaperSettings.BACKGROUND_COLORS_DARK:
			filter = ColorFilters.createBrightnessFilter(0.15f);
			break;
			
		case WallpaperSettings.BACKGROUND_COLORS_FOREGROUND_40P:
			filter = ColorFilters.createScaledFilter(computeForegroundColor(settings, fraction), 0.4f);
			break;
			
		case WallpaperSettings.BACKGROUND_COLORS_FOREGROUND_15P:
			filter = ColorFilters.createScaledFilter(computeForegroundColor(settings, fraction), 0.15f);
			break;
		}
		
		return filter;
	}
	
	/**
	 * DEFAULT asks the active scheme for the color at the current fraction, so it changes with
	 * charge. Any mode other than DEFAULT or CUSTOM yields white.
	 */
	private int computeForegroundColor(WallpaperSettings settings, float fraction)
	{
		int color = 0;
		switch ( settings.foregroundColorMode )
		{
		case WallpaperSettings.FOREGROUND_COLORS_DEFAULT:
			color = SchemeHolder.getColorScheme().getColor(fraction);
			break;
			
		case WallpaperSettings.FOREGROUND_COLORS_CUSTOM:
			color = settings.foregroundCustomColor;
			break;
			
		default:
			color = Color.WHITE;
			break;
		}
		
		return color;
	}
}
