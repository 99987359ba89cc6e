/*
 * Checkbox widget that tracks its own three-valued CheckState instead of a plain boolean. Clicks
 * call toggle, and any path that really changes the state goes through setState. There the
 * drawable state is rebuilt, so a selector can match state_checked or state_indeterminate. The
 * listener is also told once about each change. The state is kept across recreation through
 * SavedTriState.
 */
package ch.garmevio.common.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import ch.garmevio.common.AttrResources;

/**
 * A three state checkbox which can be in these states: unchecked, indeterminate, checked
 */
public class TriStateCheckBox extends CompoundButton {
	
	private CheckState 			state = CheckState.UNCHECKED;
	private OnStateChangeListener stateListener;
	/**
	 * Reentrancy guard: if the listener calls setState from inside its callback, that nested
	 * change is applied and redrawn but not reported.
	 */
	private boolean 			notifying;
	
	private static final int[] CHECKED_STATE_SET = {
		AttrResources.state_checked
	};
	
	private static final int[] INDETERMINATE_STATE_SET = {
		AttrResources.state_indeterminate
	};
	

	public TriStateCheckBox(Context context) {
		this(context, null);
	}
	
	public TriStateCheckBox(Context context, AttributeSet attrs) {
		this(context, attrs, AttrResources.tristateCheckboxStyle); 
	}

	public TriStateCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TriStateCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}
	
	private void initView() {		
		// Being clickable lets CompoundButton's click handling reach toggle.
		setFocusable(true);
		setClickable(true);
	}
	
	/**
	 * Switches unchecked and indeterminate to checked, and checked to unchecked
	 */
	@Override
	public void toggle() {
		// INDETERMINATE is never produced by toggling; only setState or a restore can set it.
		CheckState newState = state;
		switch(state) {
		case UNCHECKED:
			newState = CheckState.CHECKED;
			break;
		case INDETERMINATE:
			newState = CheckState.CHECKED;
			break;
		case CHECKED:
			newState = CheckState.UNCHECKED;
			break;
		}
		setState(newState);
	}

	/**
	 * Returns the current state
	 * 
	 * @return CheckState
	 */
	public CheckState getState() {
		return state;
	}
	
	public void setState(CheckState newState) {
		// Setting the same state again neither redraws nor notifies.
		boolean changed = state != newState;
		state = newState;
		if(changed) {
			refreshDrawableState();
			
			if(!notifying) {
				notifying = true;
				if(stateListener != null) {
					stateListener.onStateChanged(this, state);
				}
				notifying = false;
			}
		}
	}
	
	
	public void setOnStateChangeListener(OnStateChangeListener listener) {
		stateListener = listener;
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		final int[] drawableState;
        // A null state, possible through setState(null), gets only the inherited states.
        if (state == null) {
        	drawableState = super.onCreateDrawableState(extraSpace);
        } else {
        	switch(state) {
        	case INDETERMINATE:
        		// Reserves one extra slot so mergeDrawableStates has room for the added attribute.
        		drawableState = super.onCreateDrawableState(extraSpace + 1);
        		mergeDrawableStates(drawableState, INDETERMINATE_STATE_SET);
        		break;
        	case CHECKED:
            	drawableState = super.onCreateDrawableState(extraSpace + 1);
            	mergeDrawableStates(drawableState, CHECKED_STATE_SET);
	            break;
	        default:
	        	drawableState = super.onCreateDrawableState(extraSpace);
	        }
        }
		return drawableState;
	}
	
	/*****************************************************************************************
	 * 
	 *		State saving
	 * 
	 ****************************************************************************************/
	
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedTriState ss = new SavedTriState(superState);
		ss.state = getState();
		return ss;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the Parcelable produced by this class's onSaveInstanceState.
		SavedTriState ss = (SavedTriState)state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Restoring goes through setState, so the listener fires if the saved state differs from
		// the current one.
		setState(ss.state);
        requestLayout();
    }

	@Override
	public CharSequence getAccessibilityClassName() {
		return TriStateCheckBox.class.getName();
	}

}
