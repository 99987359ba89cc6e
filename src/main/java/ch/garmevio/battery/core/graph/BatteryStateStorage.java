/*
 * Stores graph legend options as JSON strings in the "BatteryStatePref" preference store under
 * caller-supplied keys. loadState turns a stored empty string into null and parses anything else
 * back into options.
 */
package ch.garmevio.battery.core.graph;

import ch.garmevio.common.device.AndroidUtils;

import com.google.gson.Gson;

public enum BatteryStateStorage {
/**
 * The enum has no constants, so it only holds static methods.
 */
;

	private static final Gson gson = new Gson();

	public static void saveState(String key, GraphLegendOptions stateToStore) {
		String serializedState = gson.toJson(stateToStore);
		AndroidUtils.putPreference(key, "BatteryStatePref", serializedState);
	}

	public static GraphLegendOptions loadState(String key) {
		String serializedState = (String) AndroidUtils.getPreference(key, "BatteryStatePref", String.class);

		// check that serialized state is not an empty string ""
		return serializedState.isEmpty() ? null : gson.fromJson(serializedState, GraphLegendOptions.class);
	}

}
