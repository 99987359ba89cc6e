/*
 * Builds the styled summary texts for settings entries from values read through Settings: level
 * alerts, data source, alert channels, silence periods, plug behavior, alert sound and temperature
 * unit. The colored summaries assemble the full string first and record or search character
 * offsets, then wrap it in a SpannableString and attach ForegroundColorSpan or RelativeSizeSpan
 * ranges to those offsets. Right-to-left languages are handled by reversing part order or moving
 * the dash to the other end. The time summaries share formatTime and replaceTimePlaceholders. The
 * plug summary is built as HTML whose img tags PlugIconGetter turns into icons.
 */
package ch.garmevio.battery.core.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import ch.garmevio.battery.core.estimate.EstimateProvider;
import ch.garmevio.common.device.AndroidUtils;

import che.smalltech.battery.free.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Summary texts for the settings screens
 */
public class AlertSummaries {

    /**
     * Arrow characters for alert labels: the char forms are compared when enlarging arrows, and
     * the String forms are appended to the labels.
     */
    private static final char upArrowChar = '\u2191';
    private static final char downArrowChar = '\u2193';
    private static final String upArrow = Character.toString(upArrowChar);
    private static final String downArrow = Character.toString(downArrowChar);
    /**
     * Marks placed before alert type and data source texts; they are later found by comparing
     * single characters so they can be colored.
     */
    public static final String checkMark = Character.toString('\u2713');
    public static final String crossMark = Character.toString('\u2715');
    public static final String bullet = Character.toString('\u2022');

    private static final int goodColor = Color.rgb(150, 255, 150);

    private static final int warningColor = Color.rgb(255, 160, 0);

    /**
     * Charge alert levels are drawn in positiveColor and discharge levels in negativeColor.
     */
    private static final int positiveColor = goodColor;
    private static final int negativeColor = 0xffff8888;

    public static final int checkColor = Color.rgb(150, 255, 150);
    public static final int crossColor = Color.rgb(120, 0, 0);

    /**
     * Grey used for the labels of alert types that are switched off.
     */
    public static final int disabledColor = Color.rgb(120, 120, 120);

    /**
     * A single getter is shared by every HTML summary; it resolves the img sources written by
     * buildPlugIconsHtml.
     */
    private final static Html.ImageGetter imageGetter = new PlugIconGetter();

    /**
     * When level alerts are off, returns a plain message. Otherwise it lists charge levels, then
     * discharge levels, each colored by direction, with optional arrows and an optional line break
     * between the two groups.
     */
    public static CharSequence getChargeAlertsText(Context context, boolean addArrows, boolean multiline) {
        if (!Settings.hasLevelAlerts(context)) {
            return context.getString(R.string.charge_alerts_disabled);
        }

        List<Integer> chargeAlerts = Settings.getChargeAlertLevels(context);
        List<Integer> dischargeAlerts = Settings.getDischargeAlertLevels(context);

        String labelText = "";
        // Where the level values appear
        List<Point> textIndexes = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // 1 for charge  alerts, -1 for discharge
        List<Integer> signs = new ArrayList<>();

        // Put into labels lists, all charge alerts first

        for (int i = 0; i < chargeAlerts.size(); i++) {
            // Each label is the level number plus an optional arrow; signs stays index-aligned
            // with labels so the span loop can pick each label's color.
            labels.add(chargeAlerts.get(i) + (addArrows ? upArrow : ""));
            signs.add(1);
        }
        for (int i = 0; i < dischargeAlerts.size(); i++) {
            labels.add(dischargeAlerts.get(i) + (addArrows ? downArrow : ""));
            signs.add(-1);
        }

        // Join alert labels by a comma
        for (int i = 0; i < labels.size(); i++) {

            // Compute text indexes

            int start = labelText.length();
            // Point x is the label's start and y its exclusive end, taken before appending, so the
            // offsets match the finished text.
            int end = labelText.length() + labels.get(i).length();
            textIndexes.add(new Point(start, end));

            labelText += labels.get(i);

            boolean isLastAlert = i == labels.size() - 1;
            // In multiline mode the separator after the last charge label is a newline instead of
            // ", ". Example: charge 80 and 90 with discharge 20, arrows on, give ranges (0,3),
            // (5,8) and (9,12), with the newline at offset 8. With no charge alerts the index -1
            // never matches. With no discharge alerts the last charge label is the last alert, so
            // nothing follows it.
            boolean isLastCharge = multiline && (i == chargeAlerts.size() - 1);
            if (!isLastAlert) {
                if (isLastCharge) {
                    labelText += "\n";
                }
                else {
                    labelText += ", ";
                }
            }
        }

        // Turn labels into colored text

        SpannableString alertText = new SpannableString(labelText);
        for (int i = 0; i < textIndexes.size(); i++) {
            Point p = textIndexes.get(i);
            // Positive signs mark charge alerts and negative signs mark discharge alerts.
            int color = signs.get(i) > 0 ? positiveColor : negativeColor;
            alertText.setSpan(new ForegroundColorSpan(color), p.x, p.y, 0);
        }

        // Make arrows bigger
        for (int i = 0; i < alertText.length(); i++) {
            char c = alertText.charAt(i);
            // Arrows are found by scanning the final text, so nothing is enlarged when addArrows
            // is false.
            if (c == upArrowChar || c == downArrowChar) {
                alertText.setSpan(new RelativeSizeSpan(1.2f), i, i + 1, 0);
            }
        }

        return alertText;
    }

    /**
     * Adds a title line, then a mark and text chosen by EstimateProvider.classifyEstimates. Cases
     * 1 to 3 use a check mark and goodColor, 4 and 5 use a cross mark and warningColor, and any
     * other value adds nothing.
     */
    public static CharSequence getDataSourceSummary(Context context) {

        int unitsColor = Color.WHITE;
        int textColor = Color.rgb(120, 160, 69);

        String text = context.getString(R.string.data_source) + "\n";
        // titleLength is the offset of the mark, the first character after the newline.
        int titleLength = text.length();

        switch (EstimateProvider.classifyEstimates(context)) {
        case 1:
            unitsColor = goodColor;
            text += checkMark + context.getString(R.string.data_source_calibrated);
            break;
        case 2:
            unitsColor = goodColor;
            text += checkMark + context.getString(R.string.data_source_part_calibrated_community);
            break;
        case 3:
            unitsColor = goodColor;
            text += checkMark + context.getString(R.string.data_source_community);
            break;
        case 4:
            unitsColor = warningColor;
            text += crossMark + context.getString(R.string.data_source_part_calibrated_average);
            textColor = 0xffcc4821;
            break;
        case 5:
            unitsColor = warningColor;
            text += crossMark + context.getString(R.string.data_source_average);
            textColor = 0xffcc4821;
            break;
        default:
            textColor = Color.WHITE;
            break;
        }

        SpannableString spannable = new SpannableString(text);
        // The whole text, title included, takes unitsColor; only the single mark character is then
        // recolored with textColor.
        spannable.setSpan(new ForegroundColorSpan(unitsColor), 0, spannable.length(), 0);
        // For an unmatched classification nothing follows the title, so the mark span is skipped
        // and the text stays white.
        if (spannable.length() > titleLength) {
            spannable.setSpan(new ForegroundColorSpan(textColor), titleLength, titleLength + 1, 0);
        }
        return spannable;
    }

    /**
     * Builds one line of mark-and-label pairs for sound, voice and vibration. Labels of channels
     * that are off are greyed, and each mark is colored.
     */
    public static CharSequence getAlertTypesSummary(Context context) {

        String soundTick = Settings.isAlertBySound(context) ? checkMark : crossMark;
        String voiceTick = Settings.isAlertByVoice(context) ? checkMark : crossMark;
        String vibrateTick = Settings.isAlertByVibration(context) ? checkMark : crossMark;

        String[] texts = new String[]{
                soundTick,
                context.getString(R.string.alert_sound),
                voiceTick,
                context.getString(R.string.alert_voice),
                vibrateTick,
                context.getString(R.string.alert_vibration)
        };

        // texts alternates mark and label, so each pair is read at indexes 2i and 2i+1.
        List<String> list = new ArrayList<>(texts.length / 2);
        for (int i = 0; i < texts.length; i++) {
            list.add(texts[i]);
        }
        // Reversing the whole list also flips each pair. The text then starts with the vibration
        // label followed by its mark and ends with the sound mark.
        if (!AndroidUtils.isLtrLanguage()) {
            Collections.reverse(list);
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size() / 2; i++) {
            // Every pair, the last included, is followed by two spaces.
            builder.append(list.get(i * 2) + list.get(i * 2 + 1) + "  ");
        }

        String text = builder.toString();
        SpannableString spannable = new SpannableString(text);

        if (!Settings.isAlertBySound(context)) {
            ForegroundColorSpan span = new ForegroundColorSpan(disabledColor);
            // Label positions are looked up with indexOf in the built text, so they hold whichever
            // order the pairs ended up in.
            int start = text.indexOf(texts[1]);
            spannable.setSpan(span, start, start + texts[1].length(), 0);
        }
        if (!Settings.isAlertByVoice(context)) {
            ForegroundColorSpan span = new ForegroundColorSpan(disabledColor);
            int start = text.indexOf(texts[3]);
            spannable.setSpan(span, start, start + texts[3].length(), 0);
        }
        if (!Settings.isAlertByVibration(context)) {
            ForegroundColorSpan span = new ForegroundColorSpan(disabledColor);
            spannable.setSpan(span, text.indexOf(texts[5]), text.indexOf(texts[5]) + texts[5].length(), 0);
        }
        // Marks are found by scanning every character; a color of 0 means the character is neither
        // mark and gets no span.
        for (int i = 0; i < spannable.length(); i++) {
            String s = Character.toString(spannable.charAt(i));
            int color = 0;
            if (s.equals(checkMark)) {
                color = checkColor;
            }
            else if (s.equals(crossMark)) {
                color = crossColor;
            }
            if (color != 0) {
                spannable.setSpan(new ForegroundColorSpan(color), i, i + 1, 0);
            }
        }

        return spannable;
    }

    /**
     * Puts the stored silence start and end times into the summary resource string.
     */
    public static CharSequence getNightSilenceSummary(Context context) {
        String original = context.getString(R.string.alert_night_silence_summary);
        String from = formatTime(Settings.getSilenceTime(context, TimeRange.FROM));
        String to = formatTime(Settings.getSilenceTime(context, TimeRange.TO));
        return replaceTimePlaceholders(original, from, to);
    }

    /**
     * Returns null when neither silence option is on. Otherwise it returns one or both lines, each
     * dashed on its reading side and joined by a newline.
     */
    public static CharSequence getAdditionalSettingsSummary(Context context) {
        String summary = null;

        boolean nightSilenceEnabled = Settings.isNightSilenceEnabled(context);
        boolean headphonesSilenceEnabled = Settings.isHeadphonesSilenceEnabled(context);

        String summaryLine1 = null;
        String summaryLine2 = null;

        if (nightSilenceEnabled) {
            summaryLine1 = context.getString(R.string.alert_additional_settings_summary_line1);
            // The dash is added before the times are replaced; replaceTimePlaceholders only
            // touches the literal times, so the order does not change the result.
            summaryLine1 = addLeadingDash(summaryLine1);

            String from = formatTime(Settings.getSilenceTime(context, TimeRange.FROM));
            String to = formatTime(Settings.getSilenceTime(context, TimeRange.TO));
            summaryLine1 = replaceTimePlaceholders(summaryLine1, from, to);
        }
        if (headphonesSilenceEnabled) {
            summaryLine2 = context.getString(R.string.alert_additional_settings_summary_line2);
            summaryLine2 = addLeadingDash(summaryLine2);
        }
        if (summaryLine1 != null || summaryLine2 != null) {
            if (summaryLine1 != null && summaryLine2 == null) {
                summary = summaryLine1;
            }
            else if (summaryLine1 == null && summaryLine2 != null) {
                summary = summaryLine2;
            }
            else {
                // summaryLine1 + summaryLine2
                summary = summaryLine1 + "\n" + summaryLine2;
            }
        }
        return summary;
    }

    /**
     * Formats a time of day given as milliseconds since midnight. Using UTC keeps the device time
     * zone from shifting it, so 25200000 gives "07:00" and then "7:00" in 24-hour mode.
     */
    public static String formatTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat((AndroidUtils.uses24HourFormat()) ? "HH:mm" : "hh:mm aa");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String str = df.format(new Date(time));
        // Drops the leading zero of the hour, so "07:30 AM" becomes "7:30 AM". The length check
        // keeps charAt(1) in range.
        if (str.length() > 1 && str.charAt(0) == '0' && str.charAt(1) != ':') {
            str = str.substring(1);
        }
        return str;
    }

    /**
     * Left-to-right text gets "- " in front and right-to-left text gets " -" at the end, so the
     * dash always sits where reading starts.
     */
    private static String addLeadingDash(String template) {
        if (AndroidUtils.isLtrLanguage()) {
            template = "- " + template;
        }
        else {
            template = template + " -";
        }
        return template;
    }

    /**
     * Resource strings carry the literal times 23:00 and 7:00, which are swapped for markers first
     * so an inserted time is never searched again. Without markers, a start time of "17:00" would
     * contain "7:00" and be partly replaced by the end time.
     */
    private static String replaceTimePlaceholders(String template, String from, String to) {
        template = template.replace("23:00", "**FROM**");
        template = template.replace("7:00", "**TO**");
        template = template.replace("**FROM**", from);
        template = template.replace("**TO**", to);
        return template;
    }

    /**
     * Returns the "never" text when no plug type opens the screen. Otherwise it writes one img tag
     * per enabled type, with sources matching those PlugIconGetter recognizes.
     */
    private static String buildPlugIconsHtml(Context context) {
        StringBuilder s = new StringBuilder();
        boolean ac = Settings.isOpenWhenConnectingAc(context);
        boolean usb = Settings.isOpenWhenConnectingUsb(context);
        boolean wireless = Settings.isOpenWhenConnectingWireless(context);

        if (!ac && !usb && !wireless) {
            s.append(context.getString(R.string.settings_close_when_uplugging_never));
        }
        else {
            if (ac) {
                s.append("<img src=\"ac\"/>");
            }
            if (usb) {
                s.append("<img src=\"usb\"/>");
            }
            if (wireless) {
                s.append("<img src=\"wireless\"/>");
            }
        }

        return s.toString();
    }

    /**
     * Builds two lines joined by a br tag: the open label with the plug icons, and the close label
     * with the unplugging choice. Each line's pieces go through AndroidUtils.joinForLocale, and
     * Html.fromHtml then turns the img tags into icons through imageGetter.
     */
    public static CharSequence getCloseWhenPluggingHtml(Context context) {
        String openLabel = context.getString(R.string.settings_open_when_plugging);
        String openColon = ":";
        String plugIcons = buildPlugIconsHtml(context);
        String closeLabel = context.getString(R.string.close);
        String closeColon = ":";
        String closeValue = getCloseWhenUnpluggingLabel(context).toString();
        String s = AndroidUtils.joinForLocale(new String[]{openLabel, openColon, " ", plugIcons});
        s += "<br>" +
             AndroidUtils.joinForLocale(new String[]{closeLabel, closeColon, " ", closeValue});
        s = "<html><body>" + s + "</body></html>";
        return Html.fromHtml(s, imageGetter, null);
    }

    /**
     * Maps the stored value to its display entry by position in two parallel resource arrays.
     */
    public static CharSequence getCloseWhenUnpluggingLabel(Context context) {
        String values[] = context.getResources().getStringArray(R.array.close_when_unplugging_values);
        String entries[] = context.getResources().getStringArray(R.array.close_when_unplugging_entries);
        String value = Settings.getCloseWhenUnplugging(context);

        String label = "";
        int index = Arrays.asList(values).indexOf(value);

        // An unknown value gives index -1, and the exception thrown by the array access is
        // swallowed, leaving an empty label.
        try {
            label = entries[index];
        } catch (Exception e) {
        }

        return label;
    }

    /**
     * Yields an empty string when RingtoneManager returns no ringtone for the URI.
     */
    private static String getRingtoneTitle(Context context, String path) {
        String soundName = "";
        Uri uri = Uri.parse(path);
        if (uri != null) {
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            if (ringtone != null) {
                soundName = ringtone.getTitle(context);
            }
        }
        return soundName;
    }

    public static CharSequence getAlertSoundSummary(Context context) {

        String summary = null;

        int type = Settings.getAlertSoundType(context);
        String path = Settings.getAlertSoundPath(context);
        // A type of 0 or a missing path shows the default sound text instead.
        if (type != 0
                && path != null) {

            String typeNameString;
            switch (Settings.getAlertSoundType(context)) {
            case RingtoneManager.TYPE_RINGTONE:
                typeNameString = context.getString(R.string.alert_select_sound_ringtones);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                typeNameString = context.getString(R.string.alert_select_sound_notifications);
                break;
            case RingtoneManager.TYPE_ALARM:
                typeNameString = context.getString(R.string.alert_select_sound_alarms);
                break;
            default:
                typeNameString = "";
                break;
            }

            String name = getRingtoneTitle(context, path);
            String separator = ":";
            String space = " ";
            String emptySeparator = "";

            // Parts are type name, colon, space and title; for right-to-left languages they are
            // reversed, then joined with an empty separator.
            String r[] = {
                    typeNameString,
                    separator,
                    space,
                    name
            };
            if (!AndroidUtils.isLtrLanguage()) {
                // Arrays.asList is backed by r, so reversing the list reorders r itself before
                // toArray copies it.
                List<String> l = Arrays.asList(r);
                Collections.reverse(l);
                r = l.toArray(new String[] {});
            }
            summary = AndroidUtils.joinWithSeparator(r, emptySeparator);

        }
        else {
            summary = context.getString(R.string.alert_default_sound);
        }

        return summary;
    }

    /**
     * Returns a title only for the type that is currently stored; every other type gets an empty
     * string.
     */
    public static CharSequence getSoundNameForType(Context context, int type) {
        String soundName = "";

        if (type != 0
                && Settings.getAlertSoundType(context) == type) {
            String p = Settings.getAlertSoundPath(context);
            if (p != null) {
                soundName = getRingtoneTitle(context, p);
            }
            else {
                // A stored type without a path is reset to 0, so later calls to
                // getAlertSoundSummary fall back to the default sound.
                Settings.setAlertSoundType(context, 0);
            }
        }

        return soundName;
    }

    /**
     * Shows the checked icon only for the stored sound type.
     */
    public static int getRadioButtonIcon(Context context, int type) {
        return Settings.getAlertSoundType(context) == type ?
                        R.drawable.pref_icon_radiobutton_checked_padding : R.drawable.pref_icon_radiobutton_unchecked_padding;
    }

    /**
     * A stored unit of 0 shows Celsius; any other value shows Fahrenheit.
     */
    public static CharSequence getTemperatureUnitName(Context context) {
        return Settings.getTemperatureUnit(context) == 0 ?
                        context.getString(R.string.settings_temperature_unit_celsius) : context.getString(R.string.settings_temperature_unit_fahrenheit);
    }
}
