/*
 * Application base for the battery app. On start it resets the close-when-unplugging setting and
 * migrates a legacy color preference. It also adds battery FAQ entries to the shared feedback
 * screens. Most other overrides return fixed values that the base application reads, such as the
 * app id, version code and ad rule.
 */
package ch.garmevio.battery.core.app;

import ch.garmevio.battery.core.settings.Settings;
import ch.garmevio.battery.core.settings.SettingsPrefs;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.billing.BillingNotSupportedException;
import ch.garmevio.common.feedback.FaqEntry;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BatteryAppBase extends BaseApplication 
{
	@Override
	public void onCreate() {
		super.onCreate();

		// Both settings calls run only after super.onCreate has returned.
		Settings.resetCloseWhenUnplugging(this);
		SettingsPrefs.migrateLegacyColor();
	}	

	
	@Override
	public List getPromoItems()
	{
		// Returns a new empty list on each call, so no promo items are offered.
		return new ArrayList();
	}	

	
	@Override
	protected void addReportInfo( LinkedHashMap reportInfo )
	{
		super.addReportInfo( reportInfo );
	}
	

	@Override
	protected void addKnownIssues( List knownIssues )
	{
		super.addKnownIssues( knownIssues );
	}

	
	@Override
	protected void addProblemFaqs( List problemFaqs )
	{
		super.addProblemFaqs( problemFaqs );
		// Entries are appended after the base class's entries, in this order; the first answer
		// joins three strings separated by blank lines.
		problemFaqs.add( new FaqEntry( 
				getString( R.string.battery_faq_incorrect_estimates_question ), 
				getString( R.string.battery_faq_incorrect_estimates_answer_recommend ) +"\n\n"+
				getString( R.string.battery_faq_incorrect_estimates_answer_calib ) +"\n\n"+
				getString( R.string.battery_faq_incorrect_estimates_answer_nocalib ) ) );

		problemFaqs.add( new FaqEntry( 
				getString( R.string.battery_faq_help_save_question ), 
				getString( R.string.battery_faq_help_save_answer) ) );
		
		problemFaqs.add( new FaqEntry( 
				getString( R.string.battery_faq_temperature_question ), 
				getString( R.string.battery_faq_temperature_answer) ) );
		
		problemFaqs.add( new FaqEntry( 
				getString( R.string.battery_faq_doesnt_charge_question ), 
				getString( R.string.battery_faq_doesnt_charge_answer) ) );
		
		problemFaqs.add( new FaqEntry( 
				getString( R.string.battery_faq_switch_off_question ), 
				getString( R.string.battery_faq_switch_off_answer) ) );
	}

	
	@Override
	public String getShareImageUrl() {
		return "http://www.appmaker.example/appicons/icon-battery-color-2x.png";
	}
	

	@Override
	public String[] getSupportEmails() {
		return new String[]{ "Alice Example", "Bob Example", "Carol Example", "Dave Example" };
	}


	@Override
	public boolean shouldShowAds() {
		// Ads show if this is the free build or the store's isChinaStoreAlt flag is set.
		return isFreeVersion() || getStore().isChinaStoreAlt();
	}

	@Override
	public boolean hasProFeatures() {
		return false;
	}


	@Override
	public Class getSettingsActivityClass() {
		// Throws instead of returning a class, so callers get a BillingNotSupportedException.
		throw new BillingNotSupportedException();
	}
	
	
	@Override
	public String getAppId() {
		return "battery";
	}


	@Override
	public int getVersionCode() {
		return 3;
	}
	
	
}
