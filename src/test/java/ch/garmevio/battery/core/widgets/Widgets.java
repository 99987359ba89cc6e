/*
 * Plays the launcher and system around the app widgets. bind reads the provider's
 * appwidget-provider metadata, registers the provider with the shadow AppWidgetManager and binds a
 * fresh id. configure must come after bind, since it takes the configure class from that
 * registered info. add chains both and then taps one entry per page. remove drops the id from the
 * shadow manager before broadcasting the deletion. Ids come from a static counter and deletions
 * collect in a static list, both shared by every test in the run.
 */
package ch.garmevio.battery.core.widgets;

import static ch.garmevio.testing.Ui.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.util.ReflectionHelpers;

import che.smalltech.battery.free.R;

/**
 * The launcher's and the system's part around the widgets: binds a new widget id to a provider,
 * opens the configure activity that its appwidget-provider xml names, and picks entries on its
 * pages. The host's shadow takes a widget id the configure screen deletes, which Robolectric's
 * doesn't, and lists it in {@link #deleted}.
 */
public final class Widgets
{
    /**
     * Only grows, so ids stay unique across all tests of a run.
     */
    private static int nextId = 100;

    private Widgets()
    {
    }

    /** Binds a new widget of this provider, as a launcher does before configuring it. */
    public static int bind(Class<?> provider) throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, provider);
        XmlResourceParser xml = app.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA)
                .loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Skips to the first start tag, the appwidget-provider element that holds the configure
        // attribute.
        while (xml.next() != XmlResourceParser.START_TAG)
            ;
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = component;
        // Read in the Android namespace and used as the class name within this package.
        info.configure = new ComponentName(app, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Declares app widget support so that code checking for the feature finds it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_APP_WIDGETS, true);
        shadowOf(manager).addInstalledProvider(info);
        // Post-increment: every bind gets a new id.
        int id = nextId++;
        shadowOf(manager).bindAppWidgetId(id, component);
        return id;
    }

    /** Opens the configure activity of a bound widget, as the launcher does. */
    public static ActivityController<? extends Activity> configure(int id) throws Exception
    {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()).getAppWidgetInfo(id);
        // The id travels under EXTRA_APPWIDGET_ID, where a configure activity reads it.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // Class.forName throws if the configure name does not resolve, and asSubclass throws if it
        // is not an Activity. setup runs create through resume.
        return Robolectric.buildActivity(Class.forName(info.configure.getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Removes a widget from the home screen, as the system does: the provider hears of it. */
    public static void remove(int id)
    {
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Read before the entry is removed, since the lookup needs it.
        ComponentName provider = manager.getAppWidgetInfo(id).provider;
        // Removes the id from the shadow manager's widgetInfos map, reached by reflection, so
        // later lookups no longer find the widget.
        ReflectionHelpers.<Map<Integer, ?>>getField(Shadow.extract(manager), "widgetInfos").remove(id);
        // Aimed at the provider's component only, as the system sends it.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Idles so the provider has handled the broadcast before the caller checks.
        idle();
    }

    /** The picture a widget shows now. */
    public static Bitmap drawn(int id)
    {
        // The shadow's view for the id; the picture is the bitmap drawable on its mImageView, and
        // the casts fail for any other view or drawable.
        View widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
        return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.mImageView)).getDrawable()).getBitmap();
    }

    /** Taps the entry at this position of a grid or list page. */
    public static void pick(AdapterView<?> page, int position)
    {
        // No child view is passed, so the listener gets only the position, which also serves as
        // the id.
        page.performItemClick(null, position, position);
        idle();
    }

    /** Adds a widget through its configure screen, tapping these positions page after page. */
    public static int add(Class<?> provider, int... positions) throws Exception
    {
        int id = bind(provider);
        Activity configure = configure(id).get();
        // A tap may move the configure screen to its next page, so the page is looked up again
        // before every tap.
        for (int position : positions)
            pick(visiblePage(configure), position);
        return id;
    }

    /** The grid or list of the configure page now shown (a page's view takes its fragment's id). */
    public static AdapterView<?> visiblePage(Activity configure)
    {
        AdapterView<?> form = (AdapterView<?>) configure.findViewById(R.id.mWidgetConfigureFragmentForm);
        // The form page is used when shown; otherwise the info-unit page is taken.
        return form.isShown() ? form : (AdapterView<?>) configure.findViewById(R.id.mWidgetConfigureFragmentInfoUnit);
    }

    /**
     * Shared by all tests in the run; tests read it for the ids the configure screen deleted.
     */
    public static final List<Integer> deleted = new ArrayList<Integer>();

    /**
     * Takes effect where a test lists it in Config shadows, and replaces only deleteAppWidgetId.
     */
    @Implements(AppWidgetHost.class)
    public static class DeletingHost extends ShadowAppWidgetHost
    {
        @Implementation
        protected void deleteAppWidgetId(int id)
        {
            // Records the id instead of deleting anything, so a test can see which ids were
            // dropped.
            deleted.add(id);
        }
    }
}
