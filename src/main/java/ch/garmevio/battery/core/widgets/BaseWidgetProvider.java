package ch.garmevio.battery.core.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.widget.RemoteViews;

import ch.garmevio.battery.core.adapters.InfoUnitFactory;
import ch.garmevio.battery.core.components.WidgetBitmapRenderer;
import ch.garmevio.battery.core.configure_widget.WidgetConfigureActivity;
import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.BatteryStatus;

import che.smalltech.battery.free.R;

/**
 * Shared logic for the three providers. An update received by any one of them redraws the widgets
 * of all three.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider
{
	@Override
	public void onUpdate (Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
	{
		// Redraws every widget of every provider, not just appWidgetIds. ON_UPDATE skips the state
		// cache check.
		updateAllWidgets(context, ON_UPDATE);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
	
	/**
	 * IMPORTANT: all intents that reach this point are broadcasts
	 */
	@Override
	public void onReceive (Context context, Intent intent)
	{			
		super.onReceive(context, intent);
		
		// Runs on every broadcast, so the battery service starts or stops as widgets are added or
		// removed.
		WidgetUpdater.updateWidgets(context);
		
		String action = intent.getAction();
		
		// These constants are inherited from this class; naming them through the compact subclass
		// gives the same values.
		if ( WidgetProviderCompact.ACTION_BATTERY_WIDGET_CLICKED.equals(action) )
		{
			Intent i = new Intent(context, getHomeActivityClass(context));
			i.putExtra("EXTRA_BOOLEAN_FROM_WIDGET", true); // let home know that it's started from Widget
			// NEW_TASK is required to start an activity from a non-activity context. SINGLE_TOP
			// reuses an instance already on top.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		}
		
		if ( WidgetProviderCompact.ACTION_UPDATE_WIDGETS_NORMAL.equals(action) )
		{
			updateAllWidgets(context, NORMAL);				
		}
		
		if ( WidgetProviderCompact.ACTION_UPDATE_WIDGETS_FORCE.equals(action) )
		{
			updateAllWidgets(context, FORCE);		
		}
	}

	@Override
	public void onEnabled (Context context) 
	{
		super.onEnabled(context);
	}

	@Override
	public void onDisabled (Context context) 
	{
		super.onDisabled(context);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);

		for (int i = 0; i < appWidgetIds.length; i++)
			WidgetConfigureActivity.clearSettings(context, appWidgetIds[i]);
	}
	
	/**
	 * Returns null when neither flavor flag is set or the class is absent. When both flags are
	 * set, the pro class wins.
	 */
	private Class getHomeActivityClass(Context context)
	{
		Class mainClass = null;
		try
		{
			if (BaseApplication.isFreeVersion())
				mainClass = Class.forName("che.smalltech.battery.free.HomeFree");
			if (BaseApplication.isProVersion())
				mainClass = Class.forName("ch.garmevio.battery.core.Home");
		}
		catch (ClassNotFoundException e)
		{
		}
		
		return mainClass;
	}
	
	private void updateAllWidgets(Context context, int refreshModeGiven)
	{	
		// isAvailable() always returns true.
		if ( UpdateWidgetService.isAvailable() )
		{
			Class[] providerClasses = getProviderClasses();
			for (int i = 0; i < providerClasses.length; i++)
				updateProviderWidgets(context, providerClasses[i], UpdateWidgetService.getCurrentInfo(), refreshModeGiven);
		}
	}
	
	private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Class providerClass, BatteryStatus info, int refreshModeGiven)
	{		
		// The provider class name decides which layout overrides loadWidgetSize applies.
		WidgetSize size = loadWidgetSize(appWidgetManager.getAppWidgetInfo(appWidgetId).provider.getClassName(), context, appWidgetId);
		
		// for some more special update modes from the widget config activity we need
		// more info to know when the widget should be updated again.
		
		boolean refresh = false;
		
		if ( refreshModeGiven == ON_UPDATE || refreshModeGiven == FORCE )
			refresh = true; // these modes always redraw
		
		// NORMAL updates redraw only when the cache reports a change in level or power source, or
		// the condition of the widget's unit is met.
		refresh = refresh || WidgetStateCache.getInstance().needsUpdate(appWidgetId, info, size.unitType, size.unitCode);

		if (refresh)
		{
			// set layout
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
	
			Intent i = new Intent(context, providerClass);
			i.setAction(WidgetProviderCompact.ACTION_BATTERY_WIDGET_CLICKED);
			// Equal intents with request code 0 share one PendingIntent, so every widget reuses
			// the same click broadcast.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0 /* no requestCode */, i, 0 /* no flags */);
			
			try
			{				
				// click to start an activity
				updateViews.setOnClickPendingIntent(R.id.mImageView, pi);
						
				if (size != null)
				{
						// scale modifier
						float scaleModifier = 1.0f;
						// Scale tweaks apply only to single-cell widgets, and any nonzero
						// unitType counts as compressed. Example: 1x1, layout type 2, unit type 0 draws at
						// 1.5x.
						if ( size.area() == 1 )
						{
							boolean isCompressed = size.unitType != InfoUnitFactory.TYPE_REGULAR;
							
							if ( !isCompressed && size.layoutType == 2 )
								scaleModifier = 1.5f;
							
							if ( isCompressed && size.layoutType == 1 )
								scaleModifier = 0.8f;
							
							if ( isCompressed && size.layoutType == 2 )
								scaleModifier = 1.2f;
						}
						
						Bitmap bm = WidgetBitmapRenderer.renderWidgetWithScheme(context, size, info, null, scaleModifier);
						updateViews.setImageViewBitmap(R.id.mImageView, bm);
						
						// State is recorded only after a render that did not throw, so a failed
						// render is retried on the next normal update.
						WidgetStateCache.getInstance().recordState(appWidgetId, info);
				}
			}
			catch (Exception e)
			{
			}
	
			// Sent even if rendering threw; the views then carry only the click intent.
			appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		}
	}
	
	public static boolean hasInstalledWidgets(Context context)
	{
		boolean result = false;
		
		// Below API 18 the feature check is skipped. A device without app widget support reports
		// no widgets.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_APP_WIDGETS) )
		{
			Class[] providerClasses = getProviderClasses();
			for (int i = 0; i < providerClasses.length; i++)
			{
				ComponentName widget = new ComponentName(context, providerClasses[i]);
				int[] widgetIDs = AppWidgetManager.getInstance(context).getAppWidgetIds(widget);
				if (widgetIDs != null && widgetIDs.length > 0)
				{
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	private void updateProviderWidgets(Context context, Class providerClass, BatteryStatus info, int refreshModeGiven)
	{
		if (context != null)
		{
			// providerClass holds a provider class from getProviderClasses; it is used to list that
			// provider's widget ids.
			ComponentName widget = new ComponentName(context, providerClass);
			int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(widget);

			for (int i = 0; i < widgetIds.length; i++)
			{
				// Nothing is drawn until the service has received a battery status.
				if (info != null)
				{
					updateWidget(context, AppWidgetManager.getInstance(context), widgetIds[i], providerClass, info, refreshModeGiven);
				}
			}
		}
	}
	
	/**
	 * A new provider subclass must be listed here to be counted and updated.
	 */
	private static Class[] getProviderClasses() {
		return new Class[] { WidgetProviderCompact.class, WidgetProviderHorz.class, WidgetProviderVert.class };
	}
	
	// loads the stored settings; the horizontal and vertical providers override layout and size
	private WidgetSize loadWidgetSize(String clsName, Context context, int appWidgetId) {
		WidgetSize size = null;
		if (clsName.equals(WidgetProviderCompact.class.getName())) {
			size = WidgetConfigureActivity.loadSettings(context, appWidgetId);
		} else if (clsName.equals(WidgetProviderHorz.class.getName())) {
			size = WidgetConfigureActivity.loadSettings(context, appWidgetId);
			// The stored layout fields are replaced; only the stored unit settings still apply.
			size.layoutType = 2;
			size.layoutVariant = 1;
			size.size = new Point(2, 1);
		} else if (clsName.equals(WidgetProviderVert.class.getName())) {
			size = WidgetConfigureActivity.loadSettings(context, appWidgetId);
			size.layoutType = 2;
			size.layoutVariant = 2;
			size.size = new Point(1, 2);
		}
		
		return size;
	}
	
	public static void sendNormalUpdate(final Context context)
	{
		// The broadcast goes to one provider, whose onReceive then redraws the widgets of all
		// providers.
		Intent intent = new Intent(context, WidgetProviderCompact.class); // any of the providers should work
		intent.setAction(ACTION_UPDATE_WIDGETS_NORMAL);
		context.sendBroadcast(intent);
	}

	public static void sendForceUpdate(final Context context)
	{
		Intent intent = new Intent(context, WidgetProviderCompact.class); // any of the providers should work
		intent.setAction(ACTION_UPDATE_WIDGETS_FORCE);
		context.sendBroadcast(intent);
	}
	
	
	// constants shared with the concrete widget providers
	public static final String ACTION_BATTERY_WIDGET_CLICKED = "ACTION_BATTERY_WIDGET_CLICKED";
	public static final String ACTION_UPDATE_WIDGETS_NORMAL = "ACTION_UPDATE_WIDGETS_NORMAL";
	public static final String ACTION_UPDATE_WIDGETS_FORCE = "ACTION_UPDATE_WIDGETS_FORCE";
	
	/**
	 * Refresh modes passed down to updateWidget; ON_UPDATE and FORCE always redraw.
	 */
	private static final int ON_UPDATE = 1;
	private static final int NORMAL = 2;
	private static final int FORCE = 3;
	

}
