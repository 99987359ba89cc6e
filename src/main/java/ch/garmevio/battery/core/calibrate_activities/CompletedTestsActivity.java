/*
 * Lists stored battery test results from TestRepository, with a placeholder when there are none,
 * and on opening quietly uploads every listed entry not yet marked uploaded. Item taps go to
 * CompletedTestClickListener; showTestMenu builds an action menu for selectedTest, a field the
 * helper listeners in this package can reach. The menu offers upload, enabled only for tests not
 * yet uploaded, and removal, which asks for confirmation before going to DeleteTestDialogListener.
 */
package ch.garmevio.battery.core.calibrate_activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestAdapter;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.battery.core.util.ActionItem;
import ch.garmevio.battery.core.util.MenuItemAdapter;
import ch.garmevio.common.activity.BaseActivity;
import ch.garmevio.common.dialogs.AlertDialogBuilder;
import ch.garmevio.common.dialogs.GarmevioAlertDialog;
import ch.garmevio.common.device.AndroidUtils;
import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class CompletedTestsActivity extends BaseActivity
{
	ListView listView;
	private LinearLayout noEntriesView;
	private AdapterView.OnItemClickListener itemClickListener = new CompletedTestClickListener(this);
	private DialogInterface.OnClickListener removeConfirmListener = new DeleteTestDialogListener(this);

	/**
	 * Null until set from outside this class; showTestMenu does nothing while it is null.
	 */
	BatteryTest selectedTest;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.completed_tests_activity);
		bindViews();
		loadTests();
		// Must follow loadTests, because uploadPendingTests reads the tests back from the list
		// view's adapter.
		uploadPendingTests();
	}

	private void bindViews()
	{
		listView = (ListView) findViewById(R.id.mListView);
		noEntriesView = (LinearLayout) findViewById(R.id.mNoEntries);
	}

	private void loadTests()
	{
		List<BatteryTest> entries = TestRepository.getInstance(this).loadAll();
		TestAdapter adapter = new TestAdapter(this, entries);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		// The list and the placeholder are shown exclusively, based on the adapter's item count.
		listView.setVisibility(listView.getCount() > 0 ? View.VISIBLE : View.GONE);
		noEntriesView.setVisibility(listView.getCount() > 0 ? View.GONE : View.VISIBLE);
	}

	public void onClose(View v)
	{
		finish();
	}

	final void showTestMenu()
	{
		if (selectedTest != null)
		{
			ArrayList<ActionItem> items = new ArrayList<ActionItem>();
			// Upload is enabled only for a test not yet uploaded; remove is always enabled.
			items.add(new ActionItem(R.drawable.completed_test_upload_enabled, R.drawable.completed_test_upload_disabled, getString(R.string.upload), !selectedTest.uploaded));
			items.add(new ActionItem(R.drawable.completed_test_delete_enabled, R.drawable.completed_test_delete_disabled, getString(R.string.remove), true));

			MenuItemAdapter menuAdapter = new MenuItemAdapter(this, items);

			// CREATE TITLE
			GregorianCalendar greg = new GregorianCalendar();
			greg.setTimeInMillis(selectedTest.time);
			// The title is the test's long name followed by its date in parentheses, formatted
			// with "." as the separator.
			String message = selectedTest.getLongName(this) + " (" + AndroidUtils.formatDate(greg, ".") + ")";

			// SHOW MENU
			AlertDialog alert = new AlertDialog.Builder(this).setTitle(message).setAdapter(menuAdapter, new TestActionDialogListener(this)).create();
			alert.show();
		}
	}

	public void confirmRemove(final BatteryTest test)
	{
		// SHOW CONFIRMATION DIALOG
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
		// Cancel is given no listener and only closes the dialog; remove goes to
		// removeConfirmListener.
		GarmevioAlertDialog dialog = dialogBuilder.setTitle(R.string.remove_test_dialog_title, false).setMessage(R.string.remove_test_dialog_message).addButton(R.string.cancel, null)
				.addButton(R.string.remove, removeConfirmListener).create();
		dialog.show();
	}

	/**
	 * Uploads just the given test; unlike the startup upload it does not set silent.
	 */
	public void uploadTest(final BatteryTest test)
	{
		UploadTestsTask task = new UploadTestsTask(this);
		task.tests = new ArrayList<BatteryTest>();
		task.tests.add(test);
		task.execute(new Void[0]);
	}

	/**
	 * Collects every listed test not marked uploaded and starts one silent task for them; the task
	 * is started even when nothing is pending.
	 */
	private void uploadPendingTests()
	{
		UploadTestsTask task = new UploadTestsTask(this);
		task.silent = true;
		task.tests = new ArrayList<BatteryTest>();

		for (int x = 0; x < listView.getCount(); x++)
		{
			BatteryTest test = (BatteryTest) listView.getItemAtPosition(x);
			if (!test.uploaded)
				task.tests.add(test);
		}

		task.execute(new Void[0]);
	}

}
