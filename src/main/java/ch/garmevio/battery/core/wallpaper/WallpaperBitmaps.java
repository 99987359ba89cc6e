/*
 * Produces an RGB_565 bitmap of exactly the requested size from the default wallpaper drawable,
 * decoding only a centered source region instead of the whole image. createBitmap first reads the
 * source dimensions without decoding any pixels. It then asks computeCropRect for a region with
 * the target's aspect ratio, decodes just that region with a BitmapRegionDecoder, and stretches it
 * over the whole target canvas. The crop rectangle and target size live in public static fields
 * that each call overwrites, so every caller shares the values from the latest call.
 */
package ch.garmevio.battery.core.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import che.smalltech.battery.free.R;

import java.io.IOException;
import java.io.InputStream;

public class WallpaperBitmaps {
	
	/**
	 * Source region picked by the latest createBitmap call, in source pixel coordinates.
	 */
	public static Rect mCropRect;
	public static int mTargetWidth; 
	public static int mTargetHeight; 

	
	public static Bitmap createBitmap(Context context, int targetWidth, int targetHeight)
	{
		// figure out the scaling requirements
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are read here: outWidth and outHeight supply the source size for the
		// crop computation, and no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.wallpaper_default_bitmap, options);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		mTargetWidth = targetWidth;
		mTargetHeight = targetHeight;
		mCropRect = computeCropRect(options.outWidth, options.outHeight, mTargetWidth, mTargetHeight);

		Bitmap bitmap = Bitmap.createBitmap(mTargetWidth, mTargetHeight, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bitmap);
		InputStream resource=null;
		try 
		{
			resource = context.getResources().openRawResource(R.drawable.wallpaper_default_bitmap);
			BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(resource, false);
			// drawBitmap scales the decoded region to fill the target. Every branch of
			// computeCropRect keeps the target's aspect ratio, apart from integer truncation, so
			// the stretch barely distorts the image.
			c.drawBitmap(decoder.decodeRegion(mCropRect, null), null, new Rect(0,0,bitmap.getWidth(), bitmap.getHeight()), paint);			
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// The method then returns null, so callers must be ready for a missing bitmap.
			bitmap=null;
		}
		finally 
		{
			// The stream is closed whether or not decoding succeeded.
			if ( resource!=null )
				try 
				{
					resource.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				} 
		}
		
		return bitmap;
	}
	
    /**
     * Returns a centered source rectangle with the target's aspect ratio, choosing a case by
     * whether each axis shrinks (ratio below 1) or grows. Example: a 1000x800 source with a
     * 400x600 target gives ratioWidth 0.4 and ratioHeight 0.75. They are not both under 0.5, so
     * ratioShrink is 0.75, w2 is 533 and h2 is 800, and centerRect returns (233, 0, 766, 800).
     */
    private static Rect computeCropRect(int origWidth, int origHeight, int newWidth, int newHeight) {
    	float ratioWidth = (float)newWidth / origWidth;
    	float ratioHeight = (float)newHeight / origHeight;
    	
    	Rect r;
    	
    	if ( ratioWidth < 1.0f && ratioHeight < 1.0f )
    	{
    		if ( ratioWidth < 0.5f && ratioHeight < 0.5f ) 	
    		{
    			//strong shrink: load only half of the centered crop region
    			float ratioShrink = Math.max(ratioWidth, ratioHeight);
    			// Example: a 1600x1600 source with a 400x200 target gives ratioShrink 0.25, w2 800
    			// and h2 400, so the region is (400, 600, 1200, 1000). The final draw then shrinks
    			// by 2 instead of 4.
    			int w2 = (int) (newWidth/ratioShrink/2f);
    			int h2 = (int) (newHeight/ratioShrink/2f);
    			r = centerRect(w2, h2, origWidth, origHeight);
    		}
    		else
    		{
    			//we want to scale only by factor < 2 
    			float ratioShrink = Math.max(ratioWidth, ratioHeight);
    			int w2 = (int) (newWidth/ratioShrink);
    			int h2 = (int) (newHeight/ratioShrink);
    			r = centerRect(w2, h2, origWidth, origHeight);
    		}
    	}
    	else if ( ratioWidth >= 1.0f && ratioHeight >= 1.0f )
    	{	
    		// Both axes grow: the full extent stays on the axis that grows more, and the other
    		// axis is trimmed. Example: a 100x100 source with a 300x200 target gives h2 = 66 and
    		// the rect (0, 17, 100, 83).
    		if ( ratioWidth > ratioHeight )
    		{
    			int h2 = (int)(origHeight * ratioHeight / ratioWidth);
    			r = new Rect(0, (origHeight - h2) / 2, origWidth, (origHeight + h2) / 2);
    		}
    		else
    		{
    			int w2 = (int)(origWidth * ratioWidth / ratioHeight);
    			r = new Rect((origWidth - w2) / 2, 0, (origWidth + w2) / 2, origHeight);
    		}
    	}
    	else if ( ratioWidth >= 1.0f && ratioHeight < 1.0f )
    	{
    		// Width grows and height shrinks: the full source width is kept and the height is cut
    		// to match the target's aspect ratio.
    		int h2 = (int)(newHeight / ratioWidth);
    		r = new Rect(0, (origHeight - h2) / 2, origWidth, (origHeight + h2) / 2);
    	}
    	else
    	{
    		int w2 = (int)(newWidth / ratioHeight);
    		r = new Rect((origWidth - w2) / 2, 0, (origWidth + w2) / 2, origHeight);
    	}
    	
    	return r;
    }
        
    /**
     * The outer parameters receive the source size here; odd differences lose a pixel to integer
     * division.
     */
    private static Rect centerRect(int rw, int rh, int outerWidth, int outerHeight)
    {
    	return new Rect((outerWidth - rw) / 2, (outerHeight - rh) / 2, (outerWidth + rw) / 2, (outerHeight + rh) / 2);
    }
}
