/*
 * Each constant equals the R.layout field of the same name, so code outside the library can name a
 * layout through this class. Renaming or deleting a layout file means changing the matching line
 * here, or the class no longer compiles.
 */
package ch.garmevio.common;

/**
 * Layouts of the common library, as aapt numbers them in R.layout.
 */
public final class LayoutIds {
    public static final int about_box = R.layout.about_box;
    public static final int about_box_feedback_feature_template = R.layout.about_box_feedback_feature_template;
    public static final int about_box_moreapps_header = R.layout.about_box_moreapps_header;
    public static final int about_box_moreapps_item = R.layout.about_box_moreapps_item;
    public static final int about_box_share = R.layout.about_box_share;
    /**
     * The aboutbox_ names differ from the about_box_ names above, and each still maps to its own
     * R.layout field.
     */
    public static final int aboutbox_about_fragment = R.layout.aboutbox_about_fragment;
    public static final int aboutbox_feedback_fragment = R.layout.aboutbox_feedback_fragment;
    public static final int aboutbox_moreapps_fragment = R.layout.aboutbox_moreapps_fragment;
    public static final int garmevio_alert_dialog = R.layout.garmevio_alert_dialog;
    public static final int garmevio_menu = R.layout.garmevio_menu;
    public static final int garmevio_menu_group = R.layout.garmevio_menu_group;
    public static final int garmevio_menu_item = R.layout.garmevio_menu_item;
    public static final int garmevio_menu_separator = R.layout.garmevio_menu_separator;
    public static final int problem_entry_activity = R.layout.problem_entry_activity;
    public static final int problem_list_activity = R.layout.problem_list_activity;
    public static final int problem_list_item = R.layout.problem_list_item;
    public static final int problem_report = R.layout.problem_report;
    public static final int review_popup_activity = R.layout.review_popup_activity;
    public static final int seek_bar_preference = R.layout.seek_bar_preference;
}
