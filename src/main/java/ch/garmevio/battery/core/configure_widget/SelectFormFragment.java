/*
 * Shows a grid of widget form previews to choose from. On creation it inflates the layout, finds
 * the grid and fills the shared item list with four WidgetSize settings. It then attaches a
 * WidgetFormAdapter to the grid, but only when the grid has no adapter yet. Taps go through
 * FormItemClickListener to the activity. Back is never handled inside this page.
 */
package ch.garmevio.battery.core.configure_widget;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import ch.garmevio.battery.core.adapters.InfoUnitFactory;
import ch.garmevio.battery.core.widgets.WidgetSize;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.List;

public class SelectFormFragment extends AbstractSelectFragment {

	private View rootView;
	private GridView gridView;

    /**
     * Shared with the adapter created in setupGridView, so the items must be built before that
     * call.
     */
    private List items = new ArrayList();
    private AdapterView.OnItemClickListener itemClickListener=new FormItemClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.widget_configure_fragment_form, container, false);
		
		findViews(rootView);
		buildItems();
		setupGridView();
		
		return rootView;
	}
	
	private void findViews(View _rootView) {
		gridView = (GridView)_rootView.findViewById(R.id.mGridView);
	}

    private void setupGridView() {
		if(gridView.getAdapter()==null) {
		    WidgetFormAdapter adapter=new WidgetFormAdapter(getActivity(), items);
		    gridView.setAdapter(adapter);
		}
		gridView.setOnItemClickListener(itemClickListener);
	}

	private void buildItems() {
		// Clearing first keeps the list at four entries when the view is created again.
		items.clear();
		List layoutTypes=new ArrayList();
		// List order sets the grid order: (type 2, variant 2), (2, 1), (1, 2), then (1, 1).
		layoutTypes.add(2);
		layoutTypes.add(1);
		List layoutVariants=new ArrayList();
		layoutVariants.add(2);
		layoutVariants.add(1);
		
		// one 1x1 preview for every combination of layout type and variant
		for(int layoutType: (List<Integer>)layoutTypes) {
			for(int layoutVariant: (List<Integer>)layoutVariants) {
				WidgetSize settings=new WidgetSize();
				settings.size=new Point(1, 1);
		    	settings.layoutType=layoutType;
		    	settings.layoutVariant=layoutVariant;
		        // All previews use the same fixed unit settings.
		        settings.unitType=InfoUnitFactory.TYPE_ADDITIONAL_BATTERY_ONLY;
		        settings.unitCode=0;
		    	items.add(settings);
			}
		}
	}

	@Override
	public boolean canGoBack() {
		// Always false, so Back on this page goes straight to the activity's previous step.
		return false;
	}

	@Override
	public void goBack() {
	}

}
