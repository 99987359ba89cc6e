/*
 * Lets a user pick an integer setting with a SeekBar placed under the preference title. The min,
 * max and interval attributes are read once at construction. The bar then runs from zero to max
 * minus min, so its progress is always an offset from min. Each progress change is clamped and
 * snapped to the interval, offered to the preference's change listener, persisted, and then
 * forwarded to an optional extra listener. The same bar object is moved into whichever row view is
 * bound last.
 */
package ch.garmevio.common.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.ResourceIds;

public class SeekBarPreference extends Preference implements OnSeekBarChangeListener {
	
	private final String 	tag = getClass().getName();
    private SeekBar 		seekBar;
    /**
     * Extra listener, called only after a change is accepted and persisted; it gets the raw bar
     * progress, not the stored value.
     */
    private OnSeekBarChangeListener changeListener;
    
    private int 			max = 100;
    private int 			min = 0;
    /**
     * Last accepted setting in preference units (between min and max), not bar progress.
     */
    private int 			value; 
    private int 			interval = 1;

    public SeekBarPreference(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
    	initialize(context, attrs);
    }
    
    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	
    	initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
    	readAttributes(attrs);
    	
    	seekBar = new SeekBar(context, attrs);
    	// Example: min 10 and max 50 give a bar of 0..40, where progress 15 means value 25.
    	seekBar.setMax(max - min);
    	seekBar.setOnSeekBarChangeListener(this);
    	
    	setWidgetLayoutResource(LayoutIds.seek_bar_preference);
    }

	private void readAttributes(AttributeSet attrs) {
		max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        min = attrs.getAttributeIntValue("http://seek.bar.preference.org", "min", 0);
        
        // If the attribute is missing or does not parse as an integer, interval stays 1 and the
        // error is only logged.
        try {
        	String newInterval = attrs.getAttributeValue("http://seek.bar.preference.org", "interval");
            if (newInterval != null) {
                interval = Integer.parseInt(newInterval);
            }
        }
        catch(Exception e) {
        	Log.e(tag, "Invalid interval value", e);
        }
	}

    public void setMax(int max) {
    	this.max = max;
    	seekBar.setMax(this.max - min);
    }

    public void setProgress(int progress) {
    	// Progress is in bar units, i.e. the offset from min, not a preference value.
    	seekBar.setProgress(progress);
    }
    
    public void setSeekBarListener(OnSeekBarChangeListener l) {
    	this.changeListener = l;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
    	// Vertical orientation stacks the widget frame, which holds the bar, below the title
    	// instead of beside it.
    	View layout = super.onCreateView(parent);
    	((LinearLayout)layout).setOrientation(LinearLayout.VERTICAL);
    	// The widget frame wraps its content; the bar below the title spans the row instead.
    	layout.findViewById(android.R.id.widget_frame).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return layout;
    }

    @Override
    public void onBindView(View view) {
    	super.onBindView(view);

    	// Add our custom seek bar into the outer container
    	try {
	        // A view can have only one parent, so when the list rebinds into a new row the bar
	        // must leave its old container before addView.
	        ViewParent oldContainer = seekBar.getParent();
	        ViewGroup newContainer = (ViewGroup)view.findViewById(ResourceIds.seekBarPrefBarContainer);
	        if (oldContainer != newContainer) {
	            // Remove the seek bar from the old container (if any ...)
	            if (oldContainer != null) {
	                ((ViewGroup)oldContainer).removeView(seekBar);
	            }
	            newContainer.removeAllViews();
	            newContainer.addView(seekBar, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        }
    	}
    	catch(Exception ex) {
    		Log.e(tag, "Error binding view: " + ex.toString());
    	}

        // This only disables the bar; re-enabling comes through setEnabled or onDependencyChanged.
        if (view != null && !view.isEnabled()) {
            seekBar.setEnabled(false);
        }
        
        updateSeekBar(view);
    }
    
    protected void updateSeekBar(View view){
    	try {
    		// Converts the stored value back to bar units, the inverse of min + progress in
    		// onProgressChanged.
    		seekBar.setProgress(value - min);
	    } catch(Exception ex) {
	    	Log.e(tag, "Error updating seek bar preference", ex);
	    }
    }

	/*****************************************************************************************
	 * 
	 *  OnSeekBarChangeListener impl
	 * 
	 ****************************************************************************************/
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
    	// Example with min 0, max 100 and interval 5: progress 42 gives 42, and 42 % 5 != 0, so
    	// round(8.4) * 5 = 40.
    	int newValue = min + value;
    	
    	if (newValue > max) {
    		newValue = max;
    	}
    	else if (newValue < min) {
    		newValue = min;
    	}
    	else if (interval != 1 && newValue % interval != 0) {
    		newValue = Math.round(((float)newValue)/interval) * interval;
    		// A snap past either end stays at that end; e.g. max 100 and interval 15 give 100, not 105.
    		newValue = Math.max(min, Math.min(max, newValue));
    	}
    	
        // change rejected, revert to the previous value
    	if (!callChangeListener(newValue)) {
            // Moves the bar back to the last accepted value; the stored value is left as it was.
            seek.setProgress(this.value - this.min); 
            return; 
        }

        // change accepted, store it
    	this.value = newValue;
        persistInt(newValue);
        
        // Notify custom change listener
        if(changeListener != null) {
        	changeListener.onProgressChanged(seek, value, fromTouch);
        }
    }

    public void onStartTrackingTouch(SeekBar seek) {}

    public void onStopTrackingTouch(SeekBar seek) {
    	// Refreshes dependents and the display once per drag rather than on every progress step.
    	notifyChanged();
    }

    /*****************************************************************************************
     * 
     *  Preferences impl
     * 
     ****************************************************************************************/

    @Override 
    protected Object onGetDefaultValue(TypedArray ta, int index) {
	    // Reads the declared default as an int, using 50 when it is not available as one.
	    return ta.getInt(index, 50);
	}

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
    	if (restore) {
    		// Uses the stored int, falling back to the current field value when nothing is stored.
    		value = getPersistedInt(value);
    	}
    	else {
    		int initialValue = 0;
    		// A default that is not an Integer leaves 0, which is still persisted and used.
    		try {
    			initialValue = (Integer)defaultValue;
    		}
    		catch(Exception ex) {
    			Log.e(tag, "Invalid default value: " + defaultValue.toString());
    		}
        	persistInt(initialValue);
	        this.value = initialValue;  
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }
    
	@Override
	public void onDependencyChanged(Preference dependency, boolean disableDependent) {
		super.onDependencyChanged(dependency, disableDependent);
		if(seekBar != null) {
			// Keeps the bar's enabled state in step with the dependency, because super only
			// updates the preference itself.
			seekBar.setEnabled(!disableDependent);
		}
	}

}
