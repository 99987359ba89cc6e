/*
 * A long-running service listens for battery changes and keeps a foreground notification current.
 * Each battery update is compared with the values recorded when the notification was last shown.
 * The notification is rebuilt only when the level, the power source or an active info unit's value
 * has changed enough. Settings come from a static cache when one is set and otherwise from stored
 * Settings; a bind can supply new settings as a parcel extra.
 */
package ch.garmevio.battery.core.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import ch.garmevio.battery.core.adapters.InfoUnit;
import ch.garmevio.battery.core.adapters.InfoUnitAdditional;
import ch.garmevio.battery.core.adapters.InfoUnitFactory;
import ch.garmevio.battery.core.app.HomeBatteryApp;
import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryListener;
import ch.garmevio.common.device.BatteryReceiver;
import ch.garmevio.common.device.BatteryStatus;

public class UpdateNotificationService extends Service implements BatteryListener
{
    private BatteryReceiver monitor;
    private NotificationCompat.Builder builder;

    /**
     * The binder is built with this service and receives the settings passed in at bind time.
     */
    private final IBinder binder = new NotificationServiceBinder(this);

    /**
     * Shared by all instances; while it is null, each battery update reloads settings from
     * storage.
     */
    static NotificationSettings cachedSettings;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver stays registered for the service's lifetime and is unregistered in
        // onDestroy.
        monitor = new BatteryReceiver();
        monitor.register(getApplicationContext(), this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Settings arrive under the extra key "notif_set".
        NotificationSettings settings = (NotificationSettings) intent.getParcelableExtra("notif_set");
        ((NotificationServiceBinder) binder).updateSettings(settings);
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        monitor.unregister(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    final NotificationSettings getSettings() {
        return cachedSettings == null ?NotificationSettings.load(this) : cachedSettings;
    }

    @Override
    public void onBatteryChanged(BatteryStatus batteryStatus) {
        NotificationSettings settings = getSettings();
        if (shouldNotify(batteryStatus, settings)) {
            showNotification(batteryStatus, settings);
        }
    }

    private boolean shouldNotify(BatteryStatus batteryStatus, NotificationSettings settings)
    {
        // A change in level or power source triggers an update before any per-unit check.
        if (BatteryStatus.isChangedMilli(lastLevel, batteryStatus.getFraction()) || lastPlugType!=batteryStatus.getPowerSource()) {
            return true;
        }
        int activeUnitCount = settings.getActiveUnitCount();
        // Only active units are checked; with extra info off there are none, so only level and
        // power source matter.
        for (int i=0;i<activeUnitCount;i++)
        {
            InfoUnit unit = (InfoUnit)settings.infoUnits.get(i);
            if (hasUnitChanged(unit, batteryStatus)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last* fields hold the status from the last shown notification and are the baseline for
     * shouldNotify.
     */
    BatteryStatus lastBatteryInfo;

    private int lastPlugType;

    private float lastTemperature;

    private float lastVoltage;

    private long lastUpdateTime;

    private float lastLevel;

    private boolean hasUnitChanged(InfoUnit infoUnit, BatteryStatus status)
    {
        // Units of other categories never trigger an update on their own.
        if (infoUnit.getType() == InfoUnitFactory.TYPE_ADDITIONAL_ITEM)
        {
            switch (infoUnit.type)
            {
                case InfoUnitAdditional.TYPE_TEMPERATURE:
                    return BatteryStatus.isChangedTiny(lastTemperature, status.getTemperature());
                case InfoUnitAdditional.TYPE_VOLTAGE:
                    return BatteryStatus.isChangedFine(lastVoltage, status.getVoltage());
                case InfoUnitAdditional.TYPE_TIME_SINCE_LAST_CHARGE:
                    // This unit refreshes at most once a minute; abs also covers the clock moving
                    // backwards.
                    return Math.abs(System.currentTimeMillis() - lastUpdateTime) > 60000;
                default:
                    return false;
            }
        }
        return false;
    }

    final void showNotification(BatteryStatus status, NotificationSettings settings)
    {
        // The builder and its tap intent are created once and reused for every later update.
        if (builder == null) {
            Intent intent = new Intent(getApplicationContext(), ((HomeBatteryApp) HomeBatteryApp.getInstance()).getMainActivityClass());
            PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 1001, intent, 0);
            builder = new NotificationCompat.Builder(this);
            builder.setContentIntent(pi);
        }

        // Rounds the fraction to a whole percentage clamped to 0..100, so 0.996 gives 100 and the
        // icon name "d1_v1_100" for design 1, variant 1.
        int level = AndroidUtils.clamp(Math.round(status.getFraction() * 100), 0, 100);
        int icon_id = NotificationSettings.getIconResId(this, level, settings.design, settings.variant);

        notification = builder
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(icon_id)
                .build();

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            // With the icon switched off the notification is still posted, but at minimum
            // priority.
            notification.priority = settings.showIcon ? Notification.PRIORITY_DEFAULT : Notification.PRIORITY_MIN;
        }

        NotificationViewBuilder.fillRemoteViews(notification, settings, status, this);
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        // Reusing id 1 replaces the previous notification instead of adding another.
        startForeground(1, notification);
        // The values are recorded only after the notification is shown, so the next shouldNotify
        // compares against what is on screen.
        lastLevel = status.getFraction();
        lastPlugType = status.getPowerSource();
        lastTemperature = status.getTemperature();
        lastVoltage = status.getVoltage();
        lastUpdateTime = System.currentTimeMillis();
        lastBatteryInfo = status;
    }

    private Notification notification;
}
