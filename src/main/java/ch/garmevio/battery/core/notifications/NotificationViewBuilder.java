/*
 * Fills a notification's custom layout from the current settings and battery status. Up to four
 * name/value rows are filled from the active info units and the remaining rows are hidden. A
 * rendered battery bitmap goes into either the wide or the compact image slot, and the result
 * becomes the notification's content view. On Jelly Bean and later, when more than two rows are
 * active, a copy with smaller text becomes the collapsed content view and the full view becomes
 * the expanded view.
 */
package ch.garmevio.battery.core.notifications;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import ch.garmevio.battery.core.adapters.InfoUnit;
import ch.garmevio.battery.core.adapters.InfoUnitEstimation;
import ch.garmevio.battery.core.adapters.InfoUnitFactory;
import ch.garmevio.battery.core.components.WidgetBitmapRenderer;
import ch.garmevio.battery.core.estimate.TimeEstimator;
import ch.garmevio.battery.core.util.BatteryText;
import ch.garmevio.battery.core.widgets.WidgetSize;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryStatus;

import che.smalltech.battery.free.R;

public class NotificationViewBuilder
{
    /**
     * Index i of this array and of valueIds addresses the same row; the loops below assume four
     * entries in each.
     */
    private static final int[] nameIds = new int[]{R.id.mName1, R.id.mName2, R.id.mName3, R.id.mName4};

    private static final int[] valueIds = new int[]{R.id.mValue1, R.id.mValue2, R.id.mValue3, R.id.mValue4};

    public static void fillRemoteViews(Notification notification, NotificationSettings settings, BatteryStatus status, Context context)
    {
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_layout);
        int activeCount = settings.getActiveUnitCount();
        // Units past the fourth are never shown, even when activeCount is larger.
        for (int i=0;i<4;i++) {
            if (i < activeCount){
                InfoUnit unit = (InfoUnit) settings.infoUnits.get(i);
                if (unit instanceof InfoUnitEstimation) {
                    // Estimation labels depend on the status, so each build overwrites the label
                    // stored on the unit held by the settings.
                    unit.label = InfoUnitEstimation.getLabel(unit.type, context, status);
                }
                // getType selects the unit's category, while the type field selects which value is
                // shown within that category.
                switch (unit.getType()){
                    case InfoUnitFactory.TYPE_ADDITIONAL_ITEM:
                        notificationView.setTextViewText(nameIds[i], unit.label);
                        notificationView.setTextViewText(valueIds[i], BatteryText.format(context, unit.type, status));
                        break;
                    case InfoUnitFactory.TYPE_ESTIMATION:
                        notificationView.setTextViewText(nameIds[i], unit.label);
                        notificationView.setTextViewText(valueIds[i], AndroidUtils.formatDurationShort(TimeEstimator.estimateTime(context, unit.type, status)));
                        break;
                }
                notificationView.setViewVisibility(nameIds[i], View.VISIBLE);
                notificationView.setViewVisibility(valueIds[i], View.VISIBLE);
            } else {
                notificationView.setViewVisibility(nameIds[i], View.GONE);
                notificationView.setViewVisibility(valueIds[i], View.GONE);
            }
        }

        // The bitmap is rendered once and shared by the expanded and the collapsed view.
        Bitmap bitmap = WidgetBitmapRenderer.renderWidgetWithScheme(context, WidgetSize.createHorizontal(), status, null, 2.0F);
        // With no active rows the bitmap goes into the wide slot; otherwise it goes into the
        // compact slot.
        if (activeCount==0) {
            notificationView.setViewVisibility(R.id.mImageViewCompact, View.GONE);
            notificationView.setViewVisibility(R.id.mImageViewWide, View.VISIBLE);
            notificationView.setImageViewBitmap(R.id.mImageViewWide, bitmap);
        } else {
            notificationView.setViewVisibility(R.id.mImageViewWide, View.GONE);
            notificationView.setViewVisibility(R.id.mImageViewCompact, View.VISIBLE);
            notificationView.setImageViewBitmap(R.id.mImageViewCompact, bitmap);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R && "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && !Build.MODEL.contains("Nexus")) {
            notificationView.setInt(R.id.mNotificationRoot, "setBackgroundColor", Color.WHITE);
        }

        // Before Jelly Bean notifications have no expanded view, so only the content view is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
           notification.contentView = notificationView;
        } else {
           // Up to two rows use the full view directly, with no expanded view.
           if (activeCount<=2) {
               notification.contentView = notificationView;
               notification.bigContentView = null;
           } else {
               // The clone takes every setting made so far, and changes after this point apply
               // only to the collapsed copy.
               RemoteViews collapsedView = notificationView.clone();
               if (Build.VERSION.SDK_INT==Build.VERSION_CODES.JELLY_BEAN) {
                   collapsedView.setImageViewBitmap(R.id.mImageViewCompact, bitmap);
               }
               // shrink the text so that all rows fit into the collapsed view
               float size = 64.0F / (activeCount + 2);
               // Three rows give 64 / 5 = 12.8 dip and four give about 10.7 dip; all four slots
               // are resized, hidden ones included.
               collapsedView.setTextViewTextSize(nameIds[0], TypedValue.COMPLEX_UNIT_DIP, size);
               collapsedView.setTextViewTextSize(nameIds[1], TypedValue.COMPLEX_UNIT_DIP, size);
               collapsedView.setTextViewTextSize(nameIds[2], TypedValue.COMPLEX_UNIT_DIP, size);
               collapsedView.setTextViewTextSize(nameIds[3], TypedValue.COMPLEX_UNIT_DIP, size);
               collapsedView.setTextViewTextSize(valueIds[0], TypedValue.COMPLEX_UNIT_DIP, size);
               collapsedView.setTextViewTextSize(valueIds[1], TypedValue.COMPLEX_UNIT_DIP, size);
               collapsedView.setTextViewTextSize(valueIds[2], TypedValue.COMPLEX_UNIT_DIP, size);
               collapsedView.setTextViewTextSize(valueIds[3], TypedValue.COMPLEX_UNIT_DIP, size);
               // The small-text copy shows while collapsed, and the full-size view shows when the
               // notification is expanded.
               notification.contentView = collapsedView;
               notification.bigContentView = notificationView;
           }
        }
    }
}
