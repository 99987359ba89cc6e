/*
 * Copies the offered free-app tests into the pro database when Import is pressed.
 * showFreeImportDialog must fill freeDatabase and importableEntries before the dialog can call
 * onClick.
 */
package ch.garmevio.battery.core;

import android.content.DialogInterface;

import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestRepository;

import java.util.List;

/**
 * Attached only to the Import button; the "not now" button only closes the free database.
 */
class ImportDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final HomeActivity homeActivity;
	public TestRepository freeDatabase;
	public List importableEntries;

	ImportDialogClickListener(HomeActivity homeActivity) {
		this.homeActivity=homeActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TestRepository proDatabase=TestRepository.getInstance(homeActivity);
		
		for(Object o : importableEntries)
		{
			BatteryTest test=(BatteryTest) o;
			// Inserted before the flag is saved, so a test is marked exported only after it was
			// added to the pro database.
			proDatabase.insert(test);
			test.exportedToPro=true;
			freeDatabase.save(test);
		}
		
		// Closed after every test is copied and saved back.
		freeDatabase.close();
	}
}
