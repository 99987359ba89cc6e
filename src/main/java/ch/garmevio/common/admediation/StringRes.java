/*
 * Holds a flat table of named int constants, one per string key, which callers read by static
 * field access without making an instance. Almost every field is a compile-time constant, so its
 * value is copied into each calling class when that class is compiled. The exceptions are
 * get_pro_button and get_pro_features: they are blank finals filled in by the static initializer
 * when the class loads, so callers read them from this class at run time. Entries are listed
 * roughly by name rather than by value, so neighbouring lines do not hold neighbouring numbers.
 */
package ch.garmevio.common.admediation;

/**
 * Declared final so no subclass can add to or shadow the table; it has no instance members beyond
 * the implicit public constructor, so nothing depends on creating an object of it.
 */
public final class StringRes {

	/**
	 * Each initialized static final int is folded by the compiler into the code that references
	 * it. After changing a value here, every class that uses it must be rebuilt, or it keeps the
	 * old number.
	 */
	public static final int abc_action_bar_home_description = 0x7f070000;
	public static final int abc_action_bar_home_description_format = 0x7f070001;
	public static final int abc_action_bar_home_subtitle_description_format = 0x7f070002;
	public static final int abc_action_bar_up_description = 0x7f070003;
	public static final int abc_action_menu_overflow_description = 0x7f070004;
	public static final int abc_action_mode_done = 0x7f070005;
	public static final int abc_activity_chooser_view_see_all = 0x7f070006;
	public static final int abc_activitychooserview_choose_application = 0x7f070007;
	public static final int abc_capital_off = 0x7f070008;
	public static final int abc_capital_on = 0x7f070009;
	public static final int abc_search_hint = 0x7f07000a;
	public static final int abc_searchview_description_clear = 0x7f07000b;
	public static final int abc_searchview_description_query = 0x7f07000c;
	public static final int abc_searchview_description_search = 0x7f07000d;
	public static final int abc_searchview_description_submit = 0x7f07000e;
	public static final int abc_searchview_description_voice = 0x7f07000f;
	public static final int abc_shareactionprovider_share_with = 0x7f070010;
	public static final int abc_shareactionprovider_share_with_application = 0x7f070011;
	public static final int abc_toolbar_collapse_description = 0x7f070012;
	/**
	 * The numbering is not continuous: after abc_toolbar_collapse_description at 0x7f070012 the
	 * next listed value is 0x7f070015, and values jump further down the list. A new key cannot be
	 * given a value just by adding one to the line above.
	 */
	public static final int about_box_please_select_app = 0x7f070015;
	public static final int about_box_version = 0x7f070016;
	/**
	 * The list is sorted by name, not by value: accept holds 0x7f0701ad, far above its neighbours
	 * 0x7f070016 and 0x7f070017. Finding the largest or the next unused value means checking every
	 * line.
	 */
	public static final int accept = 0x7f0701ad;
	public static final int add_widget = 0x7f070017;
	public static final int another_problem = 0x7f070039;
	public static final int app_has_problem = 0x7f07003a;
	public static final int appbar_scrolling_view_behavior = 0x7f0701af;
	public static final int auth_google_play_services_client_facebook_display_name = 0x7f0701b0;
	public static final int auth_google_play_services_client_google_display_name = 0x7f0701b1;
	public static final int back = 0x7f07003d;
	public static final int battery_faq_doesnt_charge_answer = 0x7f070041;
	public static final int battery_faq_doesnt_charge_question = 0x7f070042;
	public static final int battery_faq_help_save_answer = 0x7f070043;
	public static final int battery_faq_help_save_question = 0x7f070044;
	public static final int battery_faq_incorrect_estimates_answer_calib = 0x7f070045;
	public static final int battery_faq_incorrect_estimates_answer_nocalib = 0x7f070046;
	public static final int battery_faq_incorrect_estimates_answer_recommend = 0x7f070047;
	public static final int battery_faq_incorrect_estimates_question = 0x7f070048;
	public static final int battery_faq_switch_off_answer = 0x7f070049;
	public static final int battery_faq_switch_off_question = 0x7f07004a;
	public static final int battery_faq_temperature_answer = 0x7f07004b;
	public static final int battery_faq_temperature_question = 0x7f07004c;
	public static final int bottom_sheet_behavior = 0x7f0701b2;
	public static final int buy = 0x7f07005d;
	public static final int buy_get_more_days = 0x7f07005e;
	public static final int buy_get_more_themes = 0x7f07005f;
	public static final int buy_pro_remove_ads = 0x7f070060;
	public static final int buy_pro_support_us = 0x7f070061;
	public static final int character_counter_pattern = 0x7f0701b3;
	public static final int clipboard_copied = 0x7f070076;
	/**
	 * cancel sits after clipboard_copied, outside alphabetical order. Access goes by field name,
	 * so the position has no effect, but a search by eye through the sorted run can miss it.
	 */
	public static final int cancel = 0x7f07006b;
	public static final int codeand = 0x7f070078;
	public static final int com_facebook_device_auth_instructions = 0x7f07007c;
	public static final int com_facebook_image_download_unknown_error = 0x7f07007d;
	public static final int com_facebook_internet_permission_error_message = 0x7f07007e;
	public static final int com_facebook_internet_permission_error_title = 0x7f07007f;
	public static final int com_facebook_like_button_liked = 0x7f070080;
	public static final int com_facebook_like_button_not_liked = 0x7f070081;
	public static final int com_facebook_loading = 0x7f070082;
	public static final int com_facebook_loginview_cancel_action = 0x7f070083;
	public static final int com_facebook_loginview_log_in_button = 0x7f070084;
	public static final int com_facebook_loginview_log_in_button_long = 0x7f070085;
	public static final int com_facebook_loginview_log_out_action = 0x7f070086;
	public static final int com_facebook_loginview_log_out_button = 0x7f070087;
	public static final int com_facebook_loginview_logged_in_as = 0x7f070088;
	public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f070089;
	public static final int com_facebook_send_button_text = 0x7f07008a;
	public static final int com_facebook_share_button_text = 0x7f07008b;
	public static final int com_facebook_tooltip_default = 0x7f07008c;
	/**
	 * common_google_play_services_unknown_issue and the two common_known_issue_widget keys hold
	 * consecutive values, 0x7f07008d to 0x7f07008f, inside the name-sorted run.
	 */
	public static final int common_google_play_services_unknown_issue = 0x7f07008d;
	public static final int common_known_issue_widget_answer = 0x7f07008e;
	public static final int common_known_issue_widget_question = 0x7f07008f;
	/**
	 * The trailing underscore is needed because continue is a reserved Java word and cannot be a
	 * field name.
	 */
	public static final int continue_ = 0x7f070091;
	public static final int create_calendar_message = 0x7f0701b7;
	public static final int create_calendar_title = 0x7f0701b8;
	public static final int customize = 0x7f070097;
	public static final int data_imported_from_free_version = 0x7f070098;
	public static final int data_not_ready = 0x7f070099;
	public static final int date_days = 0x7f0700a0;
	public static final int date_hours = 0x7f0700a1;
	public static final int date_minutes = 0x7f0700a2;
	public static final int day_extra_short = 0x7f0700a3;
	public static final int decline = 0x7f0701ba;
	public static final int do_you_like = 0x7f0700a7;
	public static final int do_you_want_exit = 0x7f0700a9;
	public static final int email = 0x7f0700ab;
	public static final int error = 0x7f0700ac;
	public static final int every_day_at_time = 0x7f0700b2;
	public static final int facebook_share_cancel = 0x7f0700b4;
	public static final int facebook_share_error = 0x7f0700b5;
	public static final int facebook_share_shared = 0x7f0700b6;
	public static final int faq_title = 0x7f0700b7;
	public static final int feedback_thankyou = 0x7f0700b9;
	/**
	 * Declared without an initializer, this is a blank final that the static block must assign
	 * exactly once. Because it is not a constant expression, callers read it at run time, and it
	 * cannot be used as a case label in a switch statement.
	 */
	public static final int get_pro_button;
	/**
	 * Like get_pro_button, this gets its value from the static block, so removing the assignment
	 * there stops the class from compiling.
	 */
	public static final int get_pro_features;
	public static final int get_pro_info = 0x7f0700c3;
	public static final int get_pro_thanks = 0x7f0700c4;
	public static final int get_the_battery_app = 0x7f0700c5;
	public static final int horoscope_faq_same_text_answer = 0x7f0700da;
	public static final int horoscope_faq_same_text_question = 0x7f0700db;
	public static final int hour = 0x7f0700dc;
	public static final int hour_extra_short = 0x7f0700dd;
	public static final int hours = 0x7f0700de;
	public static final int i_accept_agreement = 0x7f0700df;
	public static final int i_dont_have_a_question = 0x7f0700e0;
	public static final int i_want_to_write_an_email = 0x7f0700e1;
	public static final int inapp_restart = 0x7f0700e2;
	public static final int known_issues_title = 0x7f0700e4;
	public static final int leave_review_appstore = 0x7f0700e5;
	public static final int leave_review_market = 0x7f0700e6;
	public static final int led_faq_no_led_answer = 0x7f0700e7;
	public static final int led_faq_no_led_question = 0x7f0700e8;
	public static final int led_known_issue_blinks_answer = 0x7f0700ea;
	public static final int led_known_issue_blinks_question = 0x7f0700eb;
	public static final int led_known_issue_loop_picture_answer = 0x7f0700ec;
	public static final int led_known_issue_loop_picture_question = 0x7f0700ed;
	public static final int led_known_issue_unsupported_model_answer = 0x7f0700ee;
	public static final int led_known_issue_unsupported_model_question = 0x7f0700ef;
	public static final int messenger_send_button_text = 0x7f0700fa;
	public static final int millisecond_extra_short = 0x7f0700fb;
	public static final int min = 0x7f0700fc;
	public static final int min_extra_short = 0x7f0700fd;
	public static final int net_not_available = 0x7f070104;
	public static final int net_required = 0x7f070105;
	public static final int no_entries = 0x7f070106;
	public static final int none_element = 0x7f070108;
	public static final int off = 0x7f070109;
	public static final int ok = 0x7f07010a;
	/**
	 * ok_i_understand comes before ok_i_found_my_answer although its value, 0x7f07010c, is the
	 * larger one; the order of these lines carries no meaning.
	 */
	public static final int ok_i_understand = 0x7f07010c;
	public static final int ok_i_found_my_answer = 0x7f07010b;
	public static final int on = 0x7f07010d;
	public static final int open_the_battery_app = 0x7f070111;
	public static final int pleaserate = 0x7f070113;
	public static final int popup_never_show = 0x7f0701d1;
	public static final int problem_intro_a_team = 0x7f070114;
	public static final int problem_intro_b = 0x7f070115;
	public static final int problem_mail_body = 0x7f070116;
	public static final int problem_mail_title = 0x7f070117;
	public static final int remind_me = 0x7f07011b;
	public static final int report_agreement = 0x7f07011f;
	public static final int review_popup_intro = 0x7f070122;
	public static final int review_popup_never_ask = 0x7f070123;
	public static final int review_popup_remind_later = 0x7f070124;
	public static final int save = 0x7f070129;
	public static final int sdcard = 0x7f07012b;
	public static final int sdcard_widget_warning_button = 0x7f07012c;
	public static final int sdcard_widget_warning_text = 0x7f07012d;
	public static final int second_extra_short = 0x7f07012e;
	public static final int share_email = 0x7f070145;
	public static final int share_facebook = 0x7f070146;
	public static final int share_generic = 0x7f070147;
	public static final int share_google_plus = 0x7f070148;
	public static final int share_mail_body = 0x7f070149;
	public static final int share_mail_title = 0x7f07014a;
	public static final int share_short_body = 0x7f07014b;
	public static final int share_twitter = 0x7f07014c;
	public static final int status_bar_notification_info_overflow = 0x7f070154;
	public static final int store_picture_message = 0x7f0701d4;
	public static final int store_picture_title = 0x7f0701d5;
	public static final int swipe_to_unlock = 0x7f0701d6;
	public static final int tab_about = 0x7f070156;
	public static final int tab_feedback = 0x7f070157;
	public static final int tab_lang = 0x7f070158;
	public static final int tab_moreapps = 0x7f070159;
	public static final int tab_settings = 0x7f07015a;
	public static final int thanks_for_report = 0x7f070161;
	public static final int thanks_understanding = 0x7f070162;
	public static final int time_from = 0x7f070165;
	public static final int time_left = 0x7f070166;
	public static final int time_to = 0x7f07016a;
	public static final int today = 0x7f07016b;
	public static final int tomorrow = 0x7f07016c;
	public static final int tryagain = 0x7f07017a;
	public static final int unknown_network_type = 0x7f07017b;
	public static final int wait = 0x7f070188;
	public static final int waiting_for_fix = 0x7f070189;
	public static final int waiting_for_fix_thank = 0x7f07018a;
	/**
	 * Both weekday series run from 1 to 7 with consecutive values: long forms 0x7f070190 to
	 * 0x7f070196, short forms 0x7f070197 to 0x7f07019d. The n-th short form therefore lies exactly
	 * seven above the n-th long form, for example weekday_long_3 at 0x7f070192 and weekday_short_3
	 * at 0x7f070199. There is no entry numbered 0.
	 */
	public static final int weekday_long_1 = 0x7f070190;
	public static final int weekday_long_2 = 0x7f070191;
	public static final int weekday_long_3 = 0x7f070192;
	public static final int weekday_long_4 = 0x7f070193;
	public static final int weekday_long_5 = 0x7f070194;
	public static final int weekday_long_6 = 0x7f070195;
	public static final int weekday_long_7 = 0x7f070196;
	public static final int weekday_short_1 = 0x7f070197;
	public static final int weekday_short_2 = 0x7f070198;
	public static final int weekday_short_3 = 0x7f070199;
	public static final int weekday_short_4 = 0x7f07019a;
	public static final int weekday_short_5 = 0x7f07019b;
	public static final int weekday_short_6 = 0x7f07019c;
	public static final int weekday_short_7 = 0x7f07019d;
	public static final int why_get_pro = 0x7f07019e;
	/**
	 * yes, yes_exclamation and yes_i_like hold 0x7f0701a9 to 0x7f0701ab in order. yesterday
	 * follows at 0x7f0701ac, and accept near the top of the list continues the run at 0x7f0701ad.
	 */
	public static final int yes = 0x7f0701a9;
	public static final int yes_exclamation = 0x7f0701aa;
	public static final int yes_i_like = 0x7f0701ab;
	public static final int yesterday = 0x7f0701ac;

	static {
		// Runs once when the class is initialized, before any outside code reads a static field of
		// it. Java allows only these two assignments to the blank finals; a second assignment or a
		// missing one is a compile error.
		get_pro_button = 0x7f0700c1;
		get_pro_features = 0x7f0700c2;
	}

}
