/*
 * Draws a centred row of page markers and reports taps on them. onSizeChanged lays the row out in
 * cells of equal pitch, with pages in even cells and gaps in odd ones, and stores the resulting
 * bounds. onDraw paints the current page as a large disc with its 1-based number and every other
 * page as a small dot. setPageCount reruns the layout because it depends on the count. A release
 * inside the view is mapped back to the nearest page index and passed to the listener.
 */
package ch.garmevio.common.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ch.garmevio.common.device.AndroidUtils;

/**
 * View to show the page numbers and indicate the current one. User can touch a visible page number to
 * switch to that page.
 */
public class ViewPagerNumbers extends View {
	
	private OnPageClickedListener	pageClickListener;
	private int						pageIndex;
	private int						pageCount;
	private Paint					paint;
	private RectF					bounds;
	/**
	 * cellSize sets the marker and text size; cellWidth is the horizontal pitch and shrinks below
	 * cellSize when the row is too wide.
	 */
	private float					cellSize;
	private float					cellWidth;

	public ViewPagerNumbers(Context context) {
		this(context, null);
	}
	
	public ViewPagerNumbers(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setFocusable(true);
        setFocusableInTouchMode(true);
        
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
	}

	@Override
    protected synchronized void onDraw(Canvas canvas) {
	
	    // Example: a cellSize of 60 px gives a radius of 24, a dot radius of 12 and a text size of
	    // 36.
	    float radius = cellSize / 2.5f;
	    float smallRadius = cellSize / 5f;
		float textSize = cellSize * 0.6f;
	    
		float left = 0f;
		float top = 0f;
		float cx;
		float cy;
		
		for(int i=0; i<pageCount; i++) {
			// Page i sits at pitch * (2i + 0.5); with pitch 60 and left 0, page 0 is at 30 and
			// page 1 at 150.
			left = bounds.left + cellWidth * (i*2+0.5f);
			top = bounds.top;
			cx = left;
			cy = top + cellSize *0.5f;
			
			if(i == pageIndex) {
				// draw current page circle with number
				float circleSize = radius;
				float circleX = cx;
				float circleY = cy;

		        paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xffeeeeee);
				canvas.drawCircle(circleX, circleY, circleSize, paint);
				paint.setColor(0xff000000);

				paint.setTextAlign(Paint.Align.CENTER);
		        paint.setTextSize(textSize);
		        
				float tcX = circleX;
				float tcY = circleY;
		        Rect textBounds = new Rect();
		        paint.getTextBounds(""+(i+1), 0, 1, textBounds);
				// Shifting the baseline down by half the measured text height centres the digits
				// vertically on the disc.
				canvas.drawText(""+(i+1), tcX, tcY + textBounds.height()/2f , paint);				
			}
			else {
				// draw dot instead
				float circleSize = smallRadius;
				float circleX = cx;
				float circleY = cy;

		        paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xffb0b0b0);
				canvas.drawCircle(circleX, circleY, circleSize, paint);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean result = true;
		
        // ACTION_DOWN returns true without super, so the view still receives the later events of
        // the gesture.
        if(event.getAction() != MotionEvent.ACTION_DOWN) {
        	if(event.getAction() == MotionEvent.ACTION_UP && pageClickListener != null) {
        		// map the touch position back to the index of the nearest page circle
        		int pageIndex = Math.round(((event.getX() - bounds.left) / cellWidth - 0.5f) / 2.0f);
        		pageClickListener.onPageClicked(pageIndex);
        	}
        	result = super.onTouchEvent(event);
        }
		
		return result;
	}
	
	private float getDefaultCellSize() {
		return AndroidUtils.dpToPx(20.0f);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class's implementation of measure ensures the view is at least
        // as large as the maximum of its minimum size and any padding.
        int defaultWidth = MeasureSpec.getSize(widthMeasureSpec);
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is taken straight from the spec; the height is one default cell plus vertical
        // padding.
        setMeasuredDimension(defaultWidth, Math.round(getDefaultCellSize()) + getPaddingTop() + getPaddingBottom());
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	cellSize = getDefaultCellSize();
    	cellWidth = getDefaultCellSize();
    	
    	// n pages need 2n - 1 cells, one per page plus one gap between neighbours; 5 pages take 9
    	// cells.
    	float totalWidth = cellWidth * (pageCount*2 -1);
    	
    	if(totalWidth > w) {
    		totalWidth = w;
    		// Example: w 450 and 9 cells of 60 (540 in total) shrink the pitch to 50, so the row
    		// fills the width exactly.
    		cellWidth = (float) w / (pageCount*2 -1); 
    	}
    	
    	float left = w/2 - totalWidth/2;
    	float right = w/2 + totalWidth/2;
    	
    	float top = getPaddingTop();
    	float bottom = h - getPaddingBottom();
    	
    	bounds = new RectF(left, top, right, bottom);
    }

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		invalidate();
	}
	
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		// The framework does not call onSizeChanged when only the count changes, so the layout is
		// recomputed here with the current size.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		invalidate();
	}
	
	public void setOnPageClickedListener(OnPageClickedListener listener) {
		pageClickListener = listener;
	}

}
