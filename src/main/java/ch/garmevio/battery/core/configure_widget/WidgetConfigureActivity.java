/*
 * Runs the widget setup wizard as numbered steps: 0 finishes, 1 shows the form page, 2 shows the
 * unit page and 3 saves. nextStep and previousStep move the step counter and skip any page the
 * subclass says it lacks. The form choice arrives through onFormSelected and the unit choice
 * through WidgetUnitSelectionListener. Both fill the shared settings and advance. Saving lets the
 * subclass fix its layout, writes the settings to shared preferences under the widget id, forces
 * an update and returns RESULT_OK. Until then the result stays canceled, and onPause releases the
 * id if the activity finishes unsaved.
 */
package ch.garmevio.battery.core.configure_widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import ch.garmevio.battery.core.widgets.WidgetProviderCompact;
import ch.garmevio.battery.core.widgets.WidgetSize;

import che.smalltech.battery.free.R;

public abstract class WidgetConfigureActivity extends FragmentActivity {

    /**
     * Steps are consecutive, so each move goes one page at a time; going below the first page
     * lands on 0, which finishes.
     */
    private final int stepFinish=0, stepForm=1, stepUnit=2, stepSave=3;

    private UnitSelectionListener unitListener=new WidgetUnitSelectionListener(this);

    /**
     * Filled by the form page and the unit listener, then changed by applyLayout and written by
     * saveWidget.
     */
    WidgetSize settings=new WidgetSize();

    private int appWidgetId;
    /**
     * Starts at 0; the nextStep call at the end of onCreate moves it to 1.
     */
    private int step;

	private boolean saved=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_configure);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Falls back to INVALID_APPWIDGET_ID when the extra is absent; with no extras at all
            // the field keeps 0.
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Preset to canceled, so leaving the activity any way other than saveWidget reports the
        // widget as not set up.
        setResult(RESULT_CANCELED, resultValue);

        SelectUnitFragment fragment=(SelectUnitFragment)
        	getFragmentManager().findFragmentById(R.id.mWidgetConfigureFragmentInfoUnit);
        // Links the unit page's choice back to settings and nextStep.
        fragment.setListener(unitListener);

        nextStep();
    }

    public void onFormSelected(Point size, int layoutType, int layoutVariant) {
        // The point is copied, so later changes to the caller's Point do not reach settings.
        this.settings.size=new Point(size);
    	settings.layoutType=layoutType;
    	settings.layoutVariant=layoutVariant;

        nextStep();
    }

    /**
     * The recursion skips pages the subclass lacks. For the horizontal subclass, step 1 returns
     * false, so step becomes 2 and the unit page shows.
     */
    final void nextStep() {
        step++;
    	if(!showStep(step)) {
    		nextStep();
    	}
    }

    private void previousStep() {
        // In a subclass without a form page, going back from step 2 skips step 1 and reaches 0,
        // which finishes.
        step--;
        if(!showStep(step)) {
            previousStep();
        }
    }

    /**
     * Returns false only for an absent page. Finish, save and any step above 3 count as handled,
     * which ends the recursion.
     */
    private boolean showStep(int step) {
        boolean rv=true;
    	switch(step) {
    		case stepFinish:
    			finish();
    			break;
    		case stepForm:
    			if(hasFormPage()) {
    				showPage(step);
    			} else {
    				rv=false;
    			}
    			break;
            case stepUnit:
            	if(hasInfoUnitPage()) {
    				showPage(step);
    			} else {
    				rv=false;
    			}
            	break;
            case stepSave:
            	saveWidget();
            	break;
    	}
        return rv;
    }

    private void showPage(final int step) {
        View formView = findViewById(R.id.mWidgetConfigureFragmentForm);
        // Both fragments stay in the layout; only their visibility switches, so their state is
        // kept between steps.
        formView.setVisibility(step==stepForm?View.VISIBLE:View.GONE);
        View infoUnitView = findViewById(R.id.mWidgetConfigureFragmentInfoUnit);
        infoUnitView.setVisibility(step==stepUnit?View.VISIBLE:View.GONE);

        if(step==stepForm) {
            setTitle(R.string.select_widget_form);
        }
        if(step==stepUnit) {
            setTitle(R.string.select_widget_info_unit);
        }
    }

    private void saveWidget() {
        // applyLayout runs before writing, so a subclass's fixed size and layout replace any form
        // choice.
        applyLayout(settings);

        saveSettings(WidgetConfigureActivity.this, appWidgetId, settings);
        WidgetProviderCompact.sendForceUpdate(this);

        // Must be set before finish, so that onPause does not release the id of a saved widget.
        saved = true;

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);

        finish();
    }

    protected abstract boolean hasFormPage();
    protected abstract boolean hasInfoUnitPage();
    protected abstract void applyLayout(WidgetSize settings);


    @Override
    public void onBackPressed() {
        AbstractSelectFragment fragment=null;
        // Back finishes for steps other than the form and unit pages, since fragment stays null.
        switch(step) {
            case stepForm:
                fragment=(AbstractSelectFragment)getFragmentManager().findFragmentById(R.id.mWidgetConfigureFragmentForm);
                break;
            case stepUnit:
                fragment=(AbstractSelectFragment)getFragmentManager().findFragmentById(R.id.mWidgetConfigureFragmentInfoUnit);
                break;
        }
        if(fragment!=null) {
            // The page first handles Back itself, for example by leaving a subfolder; only when it
            // cannot does the wizard step back.
            if(fragment.canGoBack()) {
                fragment.goBack();
            } else {
                previousStep();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Leaving for good before saving deletes the widget id from the host; a rotation or a
        // switch to another app keeps it.
        if(!saved && isFinishing()) {
            releaseWidgetId(appWidgetId);
        }
        super.onPause();
    }

    private void releaseWidgetId(int appWidgetId) {
        AppWidgetHost mAppWidgetHost = new AppWidgetHost(this, 1);
        mAppWidgetHost.deleteAppWidgetId(appWidgetId);    
	}

    
    /**
     * Keys end with the widget id, so each widget has its own six values. Size is skipped when
     * null, and loadSettings then uses its default. commit writes synchronously.
     */
    public static void saveSettings(Context context, int appWidgetId, WidgetSize settings) {
        final SharedPreferences prefs = context.getSharedPreferences("WidgetCompactPreferencess", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = prefs.edit();
        if(settings.size!=null) {
	        editor.putInt("KEY_WIDGET_ID_PARAM_SIZE_X_"+appWidgetId, settings.size.x);
	        editor.putInt("KEY_WIDGET_ID_PARAM_SIZE_Y_"+appWidgetId, settings.size.y);
        }
        editor.putInt("KEY_WIDGET_ID_PARAM_STYLE_"+appWidgetId, settings.layoutType);
        editor.putInt("KEY_WIDGET_ID_PARAM_ORIENTATION_"+appWidgetId, settings.layoutVariant);
        editor.putInt("KEY_WIDGET_ID_INFO_UNIT_TYPE_"+appWidgetId, settings.unitType);
        editor.putInt("KEY_WIDGET_ID_INFO_UNIT_CODE_"+appWidgetId, settings.unitCode);
        editor.commit();
    }
    
    public static WidgetSize loadSettings(Context context, int appWidgetId) {
    	// Defaults come from the provider's minimum size. Wider than tall gives 2x1 and variant 1;
    	// taller gives 1x2 and variant 2; equal gives 1x1 and variant 2.
    	AppWidgetProviderInfo info=AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
    	int sizeX=info.minWidth>info.minHeight?2:1;
        int sizeY=info.minWidth<info.minHeight?2:1;
        int orientation=info.minWidth>info.minHeight?1:2;
        final SharedPreferences prefs = context.getSharedPreferences("WidgetCompactPreferencess", Context.MODE_PRIVATE);
        WidgetSize rv=new WidgetSize();
        rv.size=new Point(
        		prefs.getInt("KEY_WIDGET_ID_PARAM_SIZE_X_"+appWidgetId, sizeX),
        		prefs.getInt("KEY_WIDGET_ID_PARAM_SIZE_Y_"+appWidgetId, sizeY));
        // Missing keys default to layout type 2 and to unit type and code 0.
        rv.layoutType=prefs.getInt("KEY_WIDGET_ID_PARAM_STYLE_"+appWidgetId, 2);
        rv.layoutVariant=prefs.getInt("KEY_WIDGET_ID_PARAM_ORIENTATION_"+appWidgetId, orientation);
        rv.unitType=prefs.getInt("KEY_WIDGET_ID_INFO_UNIT_TYPE_"+appWidgetId, 0);
        rv.unitCode=prefs.getInt("KEY_WIDGET_ID_INFO_UNIT_CODE_"+appWidgetId, 0);
        return rv;
    }
    
    public static void clearSettings(Context context, int appWidgetId) {
        final SharedPreferences prefs = context.getSharedPreferences("WidgetCompactPreferencess", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = prefs.edit();
        // Removes the same six keys that saveSettings writes for this id.
        editor.remove("KEY_WIDGET_ID_PARAM_STYLE_"+appWidgetId);
        editor.remove("KEY_WIDGET_ID_PARAM_ORIENTATION_"+appWidgetId);
        editor.remove("KEY_WIDGET_ID_PARAM_SIZE_X_"+appWidgetId);
        editor.remove("KEY_WIDGET_ID_PARAM_SIZE_Y_"+appWidgetId);
        editor.remove("KEY_WIDGET_ID_INFO_UNIT_TYPE_"+appWidgetId);
        editor.remove("KEY_WIDGET_ID_INFO_UNIT_CODE_"+appWidgetId);
        editor.commit();
	}

}
