/*
 * Supplies one SchemeFragment per scheme from CustomSchemes.getAllSchemes, creating each the first
 * time its position is requested and caching it in a list prefilled with nulls of the same size.
 * Each fragment gets its scheme as a Parcelable under the "scheme" argument, which onCreateView
 * reads back.
 */
package ch.garmevio.battery.core.battery_schemes_preference;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Parcelable;

import ch.garmevio.battery.core.battery_schemes_custom.CustomSchemes;
import ch.garmevio.common.schemes.ColorScheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This Adapter supplies Fragment objects for SchemeFragment.
 * Fragments are created when first requested.
 */
public class SchemePagerAdapter extends android.support.v13.app.FragmentPagerAdapter
{
	// The schemes shown by the pager
	private List schemes = CustomSchemes.getAllSchemes();
	private List fragments = new ArrayList(Collections.nCopies(schemes.size(), null));
	

	public SchemePagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public int getCount()
	{
		return schemes.size();
	}

	
	@Override
	public Fragment getItem(int position)
	{
		if (fragments.get(position) == null)
		{
			Bundle bundle = new Bundle();
			bundle.putParcelable("scheme", (Parcelable)schemes.get(position));
		
			SchemeFragment f = new SchemeFragment();
			f.setArguments(bundle);
	
			fragments.set(position, f);
		}
		return (Fragment)fragments.get(position);
	}
	
	
	/**
	 * Linear search by scheme key; returns the page position, or -1 when no scheme has that key.
	 */
	public int indexOfScheme(String schemeId)
	{
		for (int n=0; n<schemes.size(); n++)
		{
			if (((ColorScheme)schemes.get(n)).getKey().equals(schemeId)) return n; 
		}
		return -1;
	}
}
