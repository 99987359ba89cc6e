/*
 * A mutable holder of public fields with no validation, so each average and each user count is set
 * independently.
 */
package ch.garmevio.battery.core.upload;

/**
 * Community statistics for this device model: the average full-battery duration in ms of each
 * calibrated activity and the number of users behind it. ServerApi fills it, Settings stores it.
 */
public class CommunityData {
    public long music;
    public long video;
    public long internetWifi;
    public long internetMobile;
    public int musicUsers;
    public int videoUsers;
    public int internetWifiUsers;
    public int internetMobileUsers;

    /**
     * True when the community shares data for this device, i.e. at least one average is known.
     */
    public boolean isSharing() {
        // Zero or negative averages count as unknown, so user counts alone never make this true.
        return music > 0 || video > 0 || internetWifi > 0 || internetMobile > 0;
    }
}
