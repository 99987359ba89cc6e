/*
 * Lets the user pick an info unit from folders. loadData builds three lists: categories,
 * estimations and additional units. showFolder picks one list, or merges two, and puts it in a new
 * InfoUnitAdapter. UnitItemClickListener opens a subfolder for category taps or reports the choice
 * through the listener. canGoBack and goBack let the activity's Back key return from a subfolder
 * to the category folder.
 */
package ch.garmevio.battery.core.configure_widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import ch.garmevio.battery.core.adapters.InfoUnitAdditional;
import ch.garmevio.battery.core.adapters.InfoUnitCategory;
import ch.garmevio.battery.core.adapters.InfoUnitEstimation;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.List;

public class SelectUnitFragment extends AbstractSelectFragment {
    
	/**
	 * Package-visible so UnitItemClickListener can report to it. It may be null, and the click
	 * handler checks for that.
	 */
	UnitSelectionListener listener;

	private View rootView;
    private ListView listView;
    private AdapterView.OnItemClickListener itemClickListener=new UnitItemClickListener(this);
	
	private List categories;
	private List estimations;
	private List additionalUnits;

	// 1: categories, 2: estimations, 3: additional units, 4: estimations and additional units
	private int folder;

	public static SelectUnitFragment newInstance() {
	    SelectUnitFragment rv=new SelectUnitFragment();

	    Bundle bundle = new Bundle();
	    // Instances made here open in the merged folder 4; without this argument onCreateView
	    // opens folder 1.
	    bundle.putInt("startFolder", 4);
	    rv.setArguments(bundle);
	    return rv;
	}

	public void setListener(UnitSelectionListener listener) {
	    this.listener=listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    if(getShowsDialog()) {
	        // Only a shown dialog has a window to drop the title from; when embedded, getDialog is
	        // not used.
	        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	    }

	    rootView=inflater.inflate(R.layout.widget_configure_fragment_unit, container, false);
		
		findViews(rootView);
		// Data must be loaded before showFolder, which reads the three lists.
		loadData();
		
		if(getArguments()!=null&&getArguments().getInt("startFolder")==4) {
		    showFolder(4);
		} else {
		    showFolder(1);
		}

		return rootView;
	}
	
	private void findViews(View _rootView) {
		listView=(ListView)_rootView.findViewById(R.id.mListView);
	}
	
	void showFolder(int folder) {
		this.folder=folder;

		List items=null;
		if(folder==1) {
			items=categories;
		}
		if(folder==2) {
			items=estimations;
		}
		if(folder==3) {
			items=additionalUnits;
		}
		if(folder==4) {
			// The merged list holds the estimations first, then the additional units; 50 is only
			// the starting capacity.
			items=new ArrayList(50);
			items.addAll(estimations);
			items.addAll(additionalUnits);
		}

		// A folder number outside 1 to 4 leaves the current adapter in place, but the folder is
		// still stored and the listener set again.
		if(items!=null) {
	        // Only folder 1, the categories, gets the large white text.
	        InfoUnitAdapter adapter=new InfoUnitAdapter(getActivity(), items, folder==1);
	        listView.setAdapter(adapter);
		}

		listView.setOnItemClickListener(itemClickListener);
	}
	
	private void loadData() {
		categories = InfoUnitCategory.createList(getActivity());
		estimations = InfoUnitEstimation.createList(getActivity());
		additionalUnits = InfoUnitAdditional.createList(getActivity(), false);
	}

	@Override
	public boolean canGoBack() {
	    // True in folders 2, 3 and 4, while goBack acts only in 2 and 3.
	    return folder!=1;
	}

	@Override
	public void goBack() {
	    if(folder==2 || folder==3) {
			showFolder(1);
		}
	}

}
