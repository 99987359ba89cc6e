/*
 * One pager page that shows a color scheme on a hand-adjustable battery view beside eleven level
 * lines (0 to 100 in steps of 10) and lets custom schemes be edited with a color picker. Static
 * state ties pages together: sharedValue and activeFragments keep the battery level in step across
 * resumed pages, and lastEditTimes times pauses per scheme key. An edit in progress is saved in
 * onPause under the key plus "versionEditing" and picked up again in onResume. onCreateView must
 * run first, since the other methods use the views and scheme it sets; commitScheme makes the
 * scheme active through SchemeHolder and refreshes the other resumed pages.
 */
package ch.garmevio.battery.core.battery_schemes_preference;

import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.garmevio.battery.core.battery_schemes_custom.CustomScheme;
import ch.garmevio.battery.core.battery_schemes_custom.CustomSchemes;
import ch.garmevio.battery.core.settings.SchemeHolder;
import ch.garmevio.battery.core.settings.SettingsPrefs;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.heavy.BatteryView;
import ch.garmevio.common.heavy.ButtonStateListener;
import ch.garmevio.common.heavy.ColorPicker;
import ch.garmevio.common.heavy.ValueListener;
import ch.garmevio.common.schemes.ColorScheme;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SchemeFragment extends Fragment
{
	private View rootView;
	private TextView titleText;
	private ImageView activeIcon;
	private TextView summaryText;
	private ImageButton activateButton;
	private ImageButton editButton;
	private ImageButton revertButton;
	private View editPanel;
	Button edit100Button;
	Button edit50Button;
	Button edit0Button;
	LinearLayout[] colorLines;
	BatteryView batteryView;
	ColorPicker colorPicker;
	
	/**
	 * Battery level from 0 to 1 shared by all pages, starting full; a page takes it on resume.
	 */
	static float sharedValue = 1.0f;
	/**
	 * Pages between onResume and onPause; BatteryChangeListener and commitScheme broadcast to
	 * them.
	 */
	static List<SchemeFragment> activeFragments = new ArrayList<SchemeFragment>(5);
	/**
	 * Time of the last onPause per custom scheme key, in milliseconds, read by the three-second
	 * check in onResume.
	 */
	private static HashMap<String, Long> lastEditTimes = new HashMap<String, Long>();
	EditState editState;
	/**
	 * True once colors changed in this edit or an edit was resumed from the temporary save;
	 * enables the activate button while editing.
	 */
	private boolean modified;
	ColorScheme scheme;

	private ValueListener batteryChangeListener = new BatteryChangeListener(this);
	private View.OnTouchListener colorLineTouchListener = new ColorLineTouchListener(this);
	private View.OnClickListener buttonClickListener = new ButtonClickListener(this);
	private View.OnClickListener editLevelClickListener = new EditLevelClickListener(this);
	private ButtonStateListener colorPickerListener = new ColorPickerListener(this);

	
	public SchemeFragment()
	{
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{ 
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.fragment_scheme, container, false);
		// On large screens the inflated layout comes back wrapped, so rootView is the wrapper from
		// here on; findViews searches inside it and uses its context for the id lookup.
		rootView = wrapForScreen(rootView);
		findViews(rootView);
		bindListeners();
		
	    // Set by SchemePagerAdapter.getItem as a Parcelable.
	    scheme = (ColorScheme)getArguments().get("scheme");
	    batteryView.setChangeByHandMode(true);
	    edit100Button.setTag(100);
	    edit50Button.setTag(50);
	    edit0Button.setTag(0);
	    colorPicker.setDrawButtonComponent(false);
	    
	    return rootView;
	}
	

	private void findViews(View view)
	{
		batteryView = (BatteryView)view.findViewById(R.id.mBatteryView);
		colorPicker = (ColorPicker)view.findViewById(R.id.mColorPicker);
	    
		// Init array of color lines, looking up their ids by name.
	    colorLines = new LinearLayout[11];
	    for (int i=0; i<colorLines.length; i++)
	    {
        	// Line ids are found by name, e.g. i = 3 gives "mLine30".
        	String idName = "mLine" + (10*i);
        	int id = this.getResources().getIdentifier(idName, "id", rootView.getContext().getPackageName());
	    	colorLines[i] = (LinearLayout)view.findViewById(id);
	    }
	    
	    activeIcon = (ImageView)view.findViewById(R.id.mIsActive);
	    titleText = (TextView)view.findViewById(R.id.mSchemeTitle);
	    summaryText = (TextView)view.findViewById(R.id.mSchemeSummary);
	    activateButton = (ImageButton)view.findViewById(R.id.mButtonActivate);
        editButton = (ImageButton)view.findViewById(R.id.mButtonEdit);
        revertButton = (ImageButton)view.findViewById(R.id.mButtonRevert);
	    editPanel = view.findViewById(R.id.mEditColorButtonsPanel);
	    edit100Button = (Button)view.findViewById(R.id.mEdit100);
	    edit50Button = (Button)view.findViewById(R.id.mEdit50);
	    edit0Button = (Button)view.findViewById(R.id.mEdit0);
	    activateButton = (ImageButton)view.findViewById(R.id.mButtonActivate);
	}
	
	
	private void bindListeners()
	{
	    batteryView.setOnChangeListener(batteryChangeListener);
	    
	    // The same touch listener is set on the label, the color box and the line itself, so a
	    // touch on any of them reaches the hit test.
	    for (int i=0; i<colorLines.length; i++)
	    {
	    	TextView text = (TextView)colorLines[i].findViewById(R.id.mText);
	    	View colorBox = colorLines[i].findViewById(R.id.mColorBox);
	    	text.setOnTouchListener(colorLineTouchListener);
	    	colorBox.setOnTouchListener(colorLineTouchListener);
	    	colorLines[i].setOnTouchListener(colorLineTouchListener);
	    }
	    
        activateButton.setOnClickListener(buttonClickListener);
        editButton.setOnClickListener(buttonClickListener);
        revertButton.setOnClickListener(buttonClickListener);
        
        edit100Button.setOnClickListener(editLevelClickListener);
        edit50Button.setOnClickListener(editLevelClickListener);
        edit0Button.setOnClickListener(editLevelClickListener);

        colorPicker.setOnButtonStateChangeListener(colorPickerListener);
	}
	

	/**
	 * Redraws labels and battery colors from the given scheme and the title from the field.
	 */
	void applyScheme(ColorScheme scheme)
	{
		updateLabels(scheme);
		batteryView.setColorScheme(scheme);
		titleText.setText(this.scheme.getTitle());
	}
	

	@Override
	public void onResume()
	{
		super.onResume();
		activeFragments.add(this);
        // The change listener is detached while the shared value is restored so the update does
        // not go through BatteryChangeListener, then reattached.
        batteryView.setOnChangeListener(null);
		batteryView.setValue(sharedValue);
	    batteryView.setOnChangeListener(batteryChangeListener);
	    updateHighlight();
	    
	    if (scheme instanceof CustomScheme)
	    {
	    	CustomScheme thisCustomScheme = ((CustomScheme)scheme);
			// The flag is set by onPause when the page was left in the middle of an edit.
			if (SettingsPrefs.isEditingTempSaved(thisCustomScheme.getKey()))
			{
	    		CustomScheme tempSavedScheme = SettingsPrefs.loadCustomScheme(thisCustomScheme.getKey() + "versionEditing", null); 
				// Continue editing with the temporarily saved scheme if it was saved less than
				// 3 seconds ago or if it differs from the stored scheme.
	    		Long lastEditTime = lastEditTimes.get(thisCustomScheme.getKey());
	    		// For example, a pause at time t and a resume at t + 2000 ms counts as recent; at
	    		// t + 5000 ms the temporary copy is kept only if it differs from the saved scheme.
	    		boolean recentlyEdited =  lastEditTime != null && (System.currentTimeMillis()-lastEditTime) < 3*1000;
				if (recentlyEdited || isSchemeChanged(thisCustomScheme, tempSavedScheme))
				{
					// The working copy keeps this scheme's key and title but takes colors and
					// points from the temporary save; startEditing then marks it modified.
					this.scheme = new CustomScheme(thisCustomScheme.getKey(), 
				    		thisCustomScheme.getTitle(), 
				    		tempSavedScheme.getColors(), 
				    		tempSavedScheme.getPoints());
				    startEditing(initialLevel((CustomScheme)this.scheme));
				}
				else
				{
					// Stale temporary save: clear the flag and show the scheme as editable but not
					// in edit.
					SettingsPrefs.setEditingTempSaved(thisCustomScheme.getKey(), false);
					setEditState(EditState.CAN_EDIT);
				}
	    	}
	    	else
	    	{
	    		setEditState(EditState.CAN_EDIT);
	    	}
	    }
	    else
	    {
    		setEditState(EditState.NO_EDIT);
	    }
	    
		applyScheme(this.scheme);
	}
	
	
	// Returns true if the colors or points of the temporarily saved scheme differ
	// from those of the scheme stored in the preferences (or the predefined one).
	private boolean isSchemeChanged(CustomScheme currentScheme, CustomScheme tempScheme)
	{
		int ncolors, npoints;

		int tempColors[] = tempScheme.getColors();
		PointF tempPoints[] = tempScheme.getPoints();
		
	    // Stored schemes are looked up under the bare key, while the temporary copy uses the key
	    // plus "versionEditing".
	    CustomScheme savedScheme = SettingsPrefs.loadCustomScheme(currentScheme.getKey(), null); // load preference scheme
		if (savedScheme == null) 
		{
			// not in the preferences, so use the predefined scheme
			savedScheme = (CustomScheme)CustomSchemes.getScheme(currentScheme.getKey()); 
		}
		int savedColors[] = savedScheme.getColors();
		PointF savedPoints[] = savedScheme.getPoints();
		
		// The schemes may have a different number of colors (e.g. 3 and 1),
		// so compare only as many as both have.
		ncolors = Math.min(tempColors.length, savedColors.length);
		// For example, a temporary scheme with one color equal to the first of the saved scheme's
		// three colors compares as unchanged here.
		for (int n=0; n < ncolors; n++)
		{
			if (tempColors[n] != savedColors[n]) return true;
		}
		
		npoints = Math.min(tempPoints.length, savedPoints.length);
		for (int n=0; n<npoints; n++)
		{
			if (tempPoints[n].x != savedPoints[n].x || tempPoints[n].y != savedPoints[n].y) return true;
		}
		
		return false;
	}


	@Override
	public void onPause()
	{
		super.onPause();
		// A paused page gets no more level or refresh broadcasts.
		activeFragments.remove(this);
		
		// Save the scheme being edited in the temporary storage
	    if (scheme instanceof CustomScheme)
	    {
	    	CustomScheme thisCustomScheme = ((CustomScheme)scheme);

			// Written on every pause of a custom scheme, so leaving outside an edit clears any
			// older temporary-save flag.
			boolean isEditingSchemeTempSaved = editState == EditState.EDITING;
			SettingsPrefs.setEditingTempSaved(thisCustomScheme.getKey(), isEditingSchemeTempSaved);
			
			if (isEditingSchemeTempSaved)
			{
				String nodeKeyTempSaved = thisCustomScheme.getKey() + "versionEditing";
	    		// The scheme, including unsaved picker changes, goes under the suffixed key; the
	    		// picker tag saved next (0, 50 or 100) is what initialLevel reads back.
	    		SettingsPrefs.saveCustomScheme(nodeKeyTempSaved, thisCustomScheme);
				// Save current Edit color 
			    SettingsPrefs.setEditingColorNumber(thisCustomScheme.getKey(), (Integer)colorPicker.getTag());
			}
			// Recorded on every pause of a custom scheme, whether editing or not.
			lastEditTimes.put(thisCustomScheme.getKey(), System.currentTimeMillis());	
	    }
	}

	
	private void updateLabels(ColorScheme scheme)
	{
	    for (int i=0; i<colorLines.length; i++)
	    {
	    	int num = i * 10;
	    	TextView text = (TextView)colorLines[i].findViewById(R.id.mText);
	    	View colorBox = colorLines[i].findViewById(R.id.mColorBox);
	    	text.setText("" + num);
	    	// Schemes that use only the key levels dim the other labels: the AND keeps the RGB
	    	// bits and only bit 0x40 of the alpha, so an opaque color gets alpha 0x40.
	    	if (scheme.usesKeyLevelsOnly() && num != 0 && num != 50 && num != 100)
	    	{
		    	text.setTextColor(text.getCurrentTextColor() & 0x40FFFFFF);
	    	}
	        colorBox.setBackgroundColor(scheme.getColor((float)num/100.0f));

	    	text.setTag(new Integer(num));
	    	colorBox.setTag(new Integer(num));
	    	colorLines[i].setTag(new Integer(num));
	    }	
	}
	
	
	final void updateHighlight()
	{
	    // The level is rounded to a whole percent before comparing with the lines.
	    int batteryLevel = Math.round(batteryView.getValue()*100.0f);
	    // n is the distance, up to 10, of the level to the line. The alpha of the
	    // highlight goes from 64 for the closest line down to 0 at a distance of 10.
	    for (int i=0; i<colorLines.length; i++)
	    {
	    	int n = Math.abs(i*10 - batteryLevel);
	        n = Math.min(n,10);
	        int alpha = (int)(64.0f - (float)n/10.0f*64.0f);
	        
		    View text = colorLines[i].findViewById(R.id.mText);	        
	        text.setBackgroundColor(Color.argb(alpha, Color.red(0xFFFFFFFF), Color.green(0xFFFFFFFF), Color.blue(0xFFFFFFFF)));
	    }
	}
	
	
	/**
	 * Called by BatteryChangeListener for other pages; the listener is detached during setValue so
	 * this page does not broadcast the value back.
	 */
	void setBatteryValue(float value)
	{
        batteryView.setOnChangeListener(null);
		batteryView.setValue(value);
	    batteryView.setOnChangeListener(batteryChangeListener);
	    updateHighlight();
	}
	
	private void refresh()
	{
		updateControls();
	}
	
	
	/**
	 * Makes this scheme the active one, then refreshes this and every other resumed page so their
	 * active icon, summary and activate button follow the new active key.
	 */
	final void commitScheme()
	{
		SchemeHolder.setColorScheme(scheme);
		applyScheme(scheme);
		updateControls();
		for (SchemeFragment fragment: activeFragments)
		{
			if (fragment != this)
			{
				fragment.refresh();
			}
		}
	}
	
	
	/**
	 * EDITING requires a CustomScheme because of the cast; it picks the starting level and shows
	 * the picker. Any other state hides the picker and clears modified.
	 */
	void setEditState(EditState state)
	{
		editState = state;
		if (editState == EditState.EDITING)
		{
			int level = initialLevel((CustomScheme)scheme); 
			applyEditLevel(level);
		}
		else
		{
			colorPicker.setVisibility(View.GONE);
			modified = false;
		}
		updateControls();
	}

	
	/**
	 * Unlike setEditState(EDITING), used when resuming a temporary save: it starts at the given
	 * level and marks the page modified.
	 */
	private void startEditing(int level)
	{
		editState = EditState.EDITING;
		modified = true;
		applyEditLevel(level);
		updateControls();
	}

	
	/**
	 * Compares by key, so a working copy of the active scheme also counts as active.
	 */
	private boolean isActiveScheme()
	{
		ColorScheme activeScheme = SchemeHolder.getColorScheme();
		ColorScheme currentScheme = scheme;
		return activeScheme.getKey().equals(currentScheme.getKey());
	}
	
	
	/**
	 * NO_EDIT and CAN_EDIT differ only in the edit button. In EDITING the three level buttons show
	 * only for a three-color scheme, activate is enabled only once modified, and the active icon
	 * is hidden while modified.
	 */
	private void updateControls()
	{
		final boolean active = isActiveScheme();
		switch(editState)
		{
		case NO_EDIT:
		    editPanel.setVisibility(View.GONE);
		    activeIcon.setVisibility(View.VISIBLE);
		    activeIcon.setEnabled(active);
		    editButton.setVisibility(View.GONE);
		    revertButton.setVisibility(View.GONE);
		
		    activateButton.setVisibility(active ? View.GONE : View.VISIBLE);
		    activateButton.setEnabled(true);
		    summaryText.setText(active ? getString(R.string.color_scheme_active) : "");
		    break;
		case CAN_EDIT:
		    editPanel.setVisibility(View.GONE);
		    activeIcon.setVisibility(View.VISIBLE);
		    activeIcon.setEnabled(active);
		    editButton.setVisibility(View.VISIBLE);
		    revertButton.setVisibility(View.GONE);
		
		    activateButton.setVisibility(active ? View.GONE : View.VISIBLE);
		    activateButton.setEnabled(true);
		    summaryText.setText(active ? getString(R.string.color_scheme_active) : "");
		    break;
		case EDITING:
			int colorsCount = ((CustomScheme)scheme).getColorCount();
		    editPanel.setVisibility(View.VISIBLE);
		    edit0Button.setVisibility(colorsCount == 3 ? View.VISIBLE : View.GONE);
		    edit50Button.setVisibility(colorsCount == 3 ? View.VISIBLE : View.GONE);
		    edit100Button.setVisibility(colorsCount == 3 ? View.VISIBLE : View.GONE);
		
		    if (modified)
		    {
			    activeIcon.setVisibility(View.INVISIBLE);
		    }
		    else
		    {
			    activeIcon.setVisibility(View.VISIBLE);
			    activeIcon.setEnabled(active);
		    }
		    editButton.setVisibility(View.GONE);
		    revertButton.setVisibility(View.VISIBLE);
		   
		    activateButton.setVisibility(View.VISIBLE);
		    activateButton.setEnabled(modified);
		    if (modified)
		    {
		    	summaryText.setText(R.string.color_scheme_modified);
		    }
		    else
		    {
		    	summaryText.setText(active ? getString(R.string.color_scheme_active) : "");
		    }
		    break;
		}
	}
	
	final void markModified()
	{
		modified = true;
		updateControls();
	}
	
	
	/**
	 * Does nothing unless the background is a LayerDrawable whose layers 0 and 2 are
	 * GradientDrawables; layer 0 takes the selection color, layer 2 the scheme color.
	 */
	final void setButtonColors(Button button, int selectionColor, int schemeColor)
	{
		Drawable buttonDrawable = button.getBackground();
		if (buttonDrawable instanceof LayerDrawable)
		{
			Drawable botDrawable = ((LayerDrawable)buttonDrawable).getDrawable(0);
			Drawable topDrawable = ((LayerDrawable)buttonDrawable).getDrawable(2);
			if (botDrawable instanceof GradientDrawable && topDrawable instanceof GradientDrawable)
			{
				((GradientDrawable)botDrawable).setColor(selectionColor);
				((GradientDrawable)topDrawable).setColor(schemeColor);
			}
		}
	}
	

	/**
	 * Takes 100, 50 or 0 for a three-color scheme, or -2 for a single color. For example 50 sets
	 * the battery to 0.5, tags the picker 50, loads points[1] and colors[1] and centers the picker
	 * vertically; -2 also sets 0.5 but uses index 0 and tag 0.
	 */
	void applyEditLevel(int level)
	{
		// White marks the selected level button, dark gray the others; skipped for -2.
		if (level >= 0)
		{
			int color100 = (level == 100) ? Color.WHITE : Color.DKGRAY;
			int color50 = (level == 50) ? Color.WHITE : Color.DKGRAY;
			int color0 = (level == 0) ? Color.WHITE : Color.DKGRAY;
				
			setButtonColors(edit100Button, color100, scheme.getColor(1.0f));
			setButtonColors(edit50Button, color50, scheme.getColor(0.5f));
			setButtonColors(edit0Button, color0, scheme.getColor(0.0f));
		}
	
		if (level == -2) batteryView.setValue(0.5f);
		else batteryView.setValue((float)level/100);
	
	    PointF[] points = ((CustomScheme)scheme).getPoints();
	    int[] colors = ((CustomScheme)scheme).getColors();
	    // The gravity of the picker's parent moves it next to the edited level: top for 100,
	    // bottom for 0.
	    LinearLayout ll = (LinearLayout)colorPicker.getParent();
		switch (level)
		{
		case 100:
		    ll.setGravity(Gravity.TOP);
			colorPicker.setTag(new Integer(100));
			colorPicker.setSelectorPosition(points[2]);
			colorPicker.setColor(colors[2]);
			break;
		case 50:
		    ll.setGravity(Gravity.CENTER_VERTICAL);
			colorPicker.setTag(new Integer(50));
			colorPicker.setSelectorPosition(points[1]);
			colorPicker.setColor(colors[1]);
			break;
		case 0:
		    ll.setGravity(Gravity.BOTTOM);
			colorPicker.setTag(new Integer(0));
			colorPicker.setSelectorPosition(points[0]);
			colorPicker.setColor(colors[0]);
			break;
		case -2: // for a single color scheme use special case "-2"
		    ll.setGravity(Gravity.CENTER_VERTICAL);
			colorPicker.setTag(new Integer(0));
			colorPicker.setSelectorPosition(points[0]);
			colorPicker.setColor(colors[0]);
			break;
		}
		
		colorPicker.setVisibility(View.VISIBLE);
	}
	

	/**
	 * A single-color scheme always uses -2; otherwise the level saved by onPause, defaulting to
	 * 100.
	 */
	private int initialLevel(CustomScheme scheme)
	{
	    boolean hasOneColorOnly = scheme.getColorCount() == 1;
	    return (hasOneColorOnly) ? -2 : SettingsPrefs.getEditingColorNumber(scheme.getKey(), 100);		
	}
	
	
	// Wraps the passed view into a LinearLayout
	// and sets the width and height proportionally to the screen size
	private View wrapForScreen(View view)
	{
		// If we're on a large screen, make the UI smaller
        if (AndroidUtils.isLargeScreen() || AndroidUtils.isXLargeScreen())
        {
            // Scale factor for the size of the pane.
        	float factor = 0.75f;
            // Large screens use 75% of the screen, extra-large 50%.
            boolean isXLarge = AndroidUtils.isXLargeScreen();
            if (isXLarge)
	            factor = 0.5f;

	        // Get the screen width and height in pixels
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        float screenWidth = metrics.widthPixels;
	        float screenHeight = metrics.heightPixels;
	        // The pane keeps a fixed aspect ratio and fits inside the scaled screen: a screen
	        // wider than the pane ratio limits by height, otherwise by width.
	        float screenRatio = screenWidth / screenHeight;
	        
	        float width, height;
	        int orientation = getResources().getConfiguration().orientation;
	        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
	        {
	        	float editPaneLandRatio = 1.94f;
		        // Example: a large landscape screen 1920 x 1080 has ratio about 1.78, below 1.94,
		        // so width = 0.75 * 1920 = 1440 and height about 742.
		        if (screenRatio > editPaneLandRatio)
		        {
			        height = factor * screenHeight;
			        width = height * editPaneLandRatio;
			    }
		        else
		        {
			        width = factor * screenWidth;
			        height = width / editPaneLandRatio;
		        }
	        }
	        else
	        {
	        	float editPanePortRatio = 0.7407407f;
		        if (screenRatio > editPanePortRatio)
		        {
			        height = factor * screenHeight;
			        width = height * editPanePortRatio;
			    }
		        else
		        {
			        // Example: an extra-large portrait screen 1200 x 1920 has ratio 0.625, below
			        // the pane ratio, so width = 0.5 * 1200 = 600 and height about 810.
			        width = factor * screenWidth;
			        height = width / editPanePortRatio;
		        }
	        }
	        
	        // The wrapper fills the parent and centers the sized pane.
	        LinearLayout wrapper = new LinearLayout(view.getContext());
	        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        wrapper.setLayoutParams(llParams);
	        wrapper.setGravity(Gravity.CENTER);

	        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((int)width, (int)height);
	        view.setLayoutParams(lParams);
	        wrapper.addView(view);
	        
	        return wrapper;
        }
        else
        {
        	// Smaller screens keep the inflated layout as it is.
        	return view;
        }
	}

}
