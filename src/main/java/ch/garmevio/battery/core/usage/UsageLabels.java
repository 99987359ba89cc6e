/*
 * Converts battery readings and on/off flags between their Android integer or boolean values and
 * the short text labels used in usage columns, and back again. Each to-string method has a
 * matching parser. The parsers compare exact strings and fall back to 0 or false on anything they
 * don't recognize. Like any Java String switch, they throw NullPointerException on null.
 * getColumnNames supplies the header captions in a fixed order.
 */
package ch.garmevio.battery.core.usage;

import android.os.BatteryManager;

public class UsageLabels
{
    /**
     * Builds a new array on each call, so a caller may change it freely. The eleven captions are
     * time, charge, voltage, temperature, plug and status, followed by the screen, Wifi, mobile,
     * Bluetooth and GPS flags.
     */
    public static String[] getColumnNames()
    {
        return new String[] {
            "Time",
            "Charge",
            "Voltage",
            "Temperature",
            "Plugged",
            "Status",
            "Screen",
            "Wifi",
            "Mob.Int.",
            "Bluetooth",
            "GPS",
        };
    }

    public static String plugTypeToString(int plugType)
    {
        String result;
        // 0 is labelled as no charger. Any unlisted value keeps its number in the label, e.g. 99
        // becomes "unknown(99)".
        switch (plugType)
        {
            case BatteryManager.BATTERY_PLUGGED_AC:
                result = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                result = "USB";
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                result = "Wireless";
                break;
            case 0:
                result = "Unplugged";
                break;
            default:
                result = "unknown(" + plugType + ")";
                break;
        }
        return result;
    }

    /**
     * Inverse of plugTypeToString for its four fixed labels. "Unplugged" shares the default
     * branch, so "unknown(99)" or any other text also reads back as 0 and the original number is
     * lost.
     */
    public static int stringToPlugType(String s)
    {
        int result;

        switch  (s) {
        case ("AC"):
            result = BatteryManager.BATTERY_PLUGGED_AC;
            break;
        case ("USB"):
            result = BatteryManager.BATTERY_PLUGGED_USB;
            break;
        case ("Wireless"):
            result = BatteryManager.BATTERY_PLUGGED_WIRELESS;
            break;
        case ("Unplugged"):
        default:
            result = 0;
        }
        return result;
    }

    /**
     * Same scheme as plugTypeToString: the five BatteryManager status constants get fixed labels,
     * and any other value keeps its number, as in "unknown(99)".
     */
    public static String statusToString(int status)
    {
        String result;
        switch (status)
        {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                result = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                result = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                result = "Full";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                result = "Not_Charging";
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                result = "Unknown";
                break;
            default:
                result = "unknown(" + status + ")";
                break;
        }
        return result;
    }

    /**
     * Reverses statusToString for the five fixed labels. "Unknown" maps to BATTERY_STATUS_UNKNOWN,
     * while unrecognized text, including "unknown(99)", yields plain 0.
     */
    public static int stringToStatus(String s)
    {
        int result;

        switch (s) {
        case ("Unknown"):
            result = BatteryManager.BATTERY_STATUS_UNKNOWN;
            break;
        case ("Charging"):
            result = BatteryManager.BATTERY_STATUS_CHARGING;
            break;
        case ("Discharging"):
            result = BatteryManager.BATTERY_STATUS_DISCHARGING;
            break;
        case ("Not_Charging"):
            result = BatteryManager.BATTERY_STATUS_NOT_CHARGING;
            break;
        case ("Full"):
            result = BatteryManager.BATTERY_STATUS_FULL;
            break;
        default:
            result = 0;
        }
        return result;
    }

    /**
     * Pairs with stringToScreenState. The prefixes S, W, M, B and GPS keep each flag's on/off text
     * distinct from the others.
     */
    public static String screenStateToString(boolean state)
    {
        return state ? "S on" : "S off";
    }

    /**
     * Only the exact text "S on" gives true. "S off", a different case or spacing, or any other
     * string gives false.
     */
    public static boolean stringToScreenState(String s)
    {
        switch (s) {
            case ("S on"):
                return true;
            case ("S off"):
                return false;
        }
        return false;
    }

    public static String wifiStateToString(boolean state)
    {
        return state ? "W on" : "W off";
    }

    /**
     * The Wifi, mobile, Bluetooth and GPS parsers follow the same rule: only the exact "on" label
     * is true.
     */
    public static boolean stringToWifiState(String s)
    {
        switch (s) {
            case ("W on"):
                return true;
            case ("W off"):
                return false;
        }
        return false;
    }

    public static String mobileStateToString(boolean state)
    {
        return state ? "M on" : "M off";
    }

    public static boolean stringToMobileState(String s)
    {
        switch (s) {
            case ("M on"):
                return true;
            case ("M off"):
                return false;
        }
        return false;
    }

    public static String bluetoothStateToString(boolean state)
    {
        return state ? "B on" : "B off";
    }

    public static boolean stringToBluetoothState(String s)
    {
        switch (s) {
            case ("B on"):
                return true;
            case ("B off"):
                return false;
        }
        return false;
    }

    public static String gpsStateToString(boolean state)
    {
        return state ? "GPS on" : "GPS off";
    }

    public static boolean stringToGpsState(String s)
    {
        switch (s) {
            case ("GPS on"):
                return true;
            case ("GPS off"):
                return false;
        }
        return false;
    }
}
