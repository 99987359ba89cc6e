/*
 * Singleton that reads purchase state from the application's default shared preferences.
 */
package ch.garmevio.common.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ch.garmevio.common.application.BaseApplication;

public enum BillingStatus {
	INSTANCE;

	private Context context = BaseApplication.getInstance();

	public boolean isPurchased() {
		// An absent key reads as -1, so only a stored 1 means purchased.
		return getPreferences().getInt("status", -1) == 1;
	}

	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
