/*
 * Parses one pipe-separated list line into six fields in order. Fewer than six fields leaves all
 * of them null, and extra fields are ignored. split drops trailing empties, so "a|b|c|d|e|" yields
 * only five.
 */
package ch.garmevio.common.aboutbox;

public class MoreApp {
    public String packageName;
    public String platform;
    public String iconName;
    public String marketUrl;
    public String name;
    public String description;

    public MoreApp(String appDef)
    {
        String[] split = appDef.split("\\|");
        if (split.length >= 6) {
            packageName = split[0];
            platform = split[1];
            iconName = split[2];
            marketUrl = split[3];
            name = split[4];
            description = split[5];
        }
    }
}
