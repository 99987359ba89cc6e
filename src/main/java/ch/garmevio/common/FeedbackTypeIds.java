/*
 * Each constant equals the R.drawable field of the same name, so renaming or removing a drawable
 * breaks compilation here rather than at the code that uses it.
 */
package ch.garmevio.common;

/**
 * Drawables of the feedback entries and the about box, as aapt numbers them in R.drawable.
 */
public final class FeedbackTypeIds {
    public static final int about_box_logo_animation = R.drawable.about_box_logo_animation;
    public static final int appicons_battery = R.drawable.appicons_battery;
    public static final int appicons_horoscope = R.drawable.appicons_horoscope;
    public static final int appicons_ledflash = R.drawable.appicons_ledflash;
    public static final int appicons_safesleep = R.drawable.appicons_safesleep;
    public static final int feedback_faqinfo = R.drawable.feedback_faqinfo;
    public static final int feedback_knownissue = R.drawable.feedback_knownissue;
}
