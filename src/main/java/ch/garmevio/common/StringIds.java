/*
 * Maps names to fixed int values as public static final fields that other classes read directly,
 * for example StringIds.cancel. Most fields get a literal in their declaration; the 37 others are
 * blank finals that the static initializer at the end assigns. The split matters to callers:
 * literal-initialized fields are constant variables, copied into calling classes at compile time
 * and usable as switch case labels. The blank finals are read at run time, trigger this class's
 * initialization on first access, and cannot be case labels. The class has no methods and no
 * mutable state.
 */
package ch.garmevio.common;

/**
 * Declared final so it cannot be subclassed; it only groups the static fields below. The fields
 * are listed in ASCII order of their names, so a new entry belongs at its sorted position.
 */
public final class StringIds
{
	/**
	 * A field initialized with a literal in its declaration is a constant variable: javac
	 * substitutes the number into every class that reads it. Changing such a value here has no
	 * effect on callers until those callers are recompiled too.
	 */
	public static final int abc_action_bar_home_description = 2131165184;
	public static final int abc_action_bar_home_description_format = 2131165185;
	public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
	public static final int abc_action_bar_up_description = 2131165187;
	public static final int abc_action_menu_overflow_description = 2131165188;
	public static final int abc_action_mode_done = 2131165189;
	public static final int abc_activity_chooser_view_see_all = 2131165190;
	public static final int abc_activitychooserview_choose_application = 2131165191;
	public static final int abc_capital_off = 2131165192;
	public static final int abc_capital_on = 2131165193;
	public static final int abc_search_hint = 2131165194;
	public static final int abc_searchview_description_clear = 2131165195;
	public static final int abc_searchview_description_query = 2131165196;
	public static final int abc_searchview_description_search = 2131165197;
	public static final int abc_searchview_description_submit = 2131165198;
	public static final int abc_searchview_description_voice = 2131165199;
	public static final int abc_shareactionprovider_share_with = 2131165200;
	public static final int abc_shareactionprovider_share_with_application = 2131165201;
	public static final int abc_toolbar_collapse_description = 2131165202;
	/**
	 * A blank final with no initializer here. Java requires it to be assigned exactly once before
	 * the static initializer completes, which happens at its matching line in the static block.
	 * Adding or removing one of these without updating that block does not compile.
	 */
	public static final int about_box_please_select_app;
	public static final int about_box_version;
	public static final int add_widget = 2131165207;
	public static final int another_problem = 2131165241;
	public static final int app_has_problem = 2131165242;
	public static final int appbar_scrolling_view_behavior = 2131165615;
	public static final int auth_google_play_services_client_facebook_display_name = 2131165616;
	public static final int auth_google_play_services_client_google_display_name = 2131165617;
	public static final int back = 2131165245;
	/**
	 * The battery_faq_ entries come in question and answer pairs. The incorrect_estimates question
	 * has three separate answer constants (calib, nocalib, recommend) instead of one.
	 */
	public static final int battery_faq_doesnt_charge_answer = 2131165249;
	public static final int battery_faq_doesnt_charge_question = 2131165250;
	public static final int battery_faq_help_save_answer = 2131165251;
	public static final int battery_faq_help_save_question = 2131165252;
	public static final int battery_faq_incorrect_estimates_answer_calib = 2131165253;
	public static final int battery_faq_incorrect_estimates_answer_nocalib = 2131165254;
	public static final int battery_faq_incorrect_estimates_answer_recommend = 2131165255;
	public static final int battery_faq_incorrect_estimates_question = 2131165256;
	public static final int battery_faq_switch_off_answer = 2131165257;
	public static final int battery_faq_switch_off_question = 2131165258;
	public static final int battery_faq_temperature_answer = 2131165259;
	public static final int battery_faq_temperature_question = 2131165260;
	public static final int bottom_sheet_behavior = 2131165618;
	public static final int buy = 2131165277;
	public static final int buy_get_more_days = 2131165278;
	public static final int buy_get_more_themes = 2131165279;
	public static final int buy_pro_remove_ads;
	public static final int buy_pro_support_us;
	public static final int cancel;
	public static final int character_counter_pattern = 2131165619;
	public static final int clipboard_copied = 2131165302;
	public static final int codeand;
	/**
	 * The com_facebook_ group is all inline constants, seventeen entries running without gaps from
	 * 2131165308 to 2131165324.
	 */
	public static final int com_facebook_device_auth_instructions = 2131165308;
	public static final int com_facebook_image_download_unknown_error = 2131165309;
	public static final int com_facebook_internet_permission_error_message = 2131165310;
	public static final int com_facebook_internet_permission_error_title = 2131165311;
	public static final int com_facebook_like_button_liked = 2131165312;
	public static final int com_facebook_like_button_not_liked = 2131165313;
	public static final int com_facebook_loading = 2131165314;
	public static final int com_facebook_loginview_cancel_action = 2131165315;
	public static final int com_facebook_loginview_log_in_button = 2131165316;
	public static final int com_facebook_loginview_log_in_button_long = 2131165317;
	public static final int com_facebook_loginview_log_out_action = 2131165318;
	public static final int com_facebook_loginview_log_out_button = 2131165319;
	public static final int com_facebook_loginview_logged_in_as = 2131165320;
	public static final int com_facebook_loginview_logged_in_using_facebook = 2131165321;
	public static final int com_facebook_send_button_text = 2131165322;
	public static final int com_facebook_share_button_text = 2131165323;
	public static final int com_facebook_tooltip_default = 2131165324;
	public static final int common_google_play_services_unknown_issue = 2131165325;
	public static final int common_known_issue_widget_answer;
	public static final int common_known_issue_widget_question;
	/**
	 * The trailing underscore is needed because continue is a reserved word in Java and cannot be
	 * used as a field name.
	 */
	public static final int continue_ = 2131165329;
	public static final int customize = 2131165335;
	public static final int data_imported_from_free_version = 2131165336;
	public static final int data_not_ready = 2131165337;
	public static final int date_days = 2131165344;
	public static final int date_hours = 2131165345;
	public static final int date_minutes = 2131165346;
	/**
	 * Among the *_extra_short unit labels, day_, hour_ and min_ are blank finals, while
	 * millisecond_ and second_ are inline constants. Only the last two can therefore appear as
	 * switch case labels.
	 */
	public static final int day_extra_short;
	public static final int do_you_like = 2131165351;
	public static final int do_you_want_exit = 2131165353;
	public static final int email = 2131165355;
	public static final int error = 2131165356;
	public static final int every_day_at_time = 2131165362;
	public static final int facebook_share_cancel;
	public static final int facebook_share_error;
	public static final int facebook_share_shared;
	public static final int faq_title;
	public static final int feedback_thankyou = 2131165369;
	public static final int get_pro_button;
	public static final int get_pro_features;
	public static final int get_pro_info = 2131165379;
	public static final int get_pro_thanks = 2131165380;
	public static final int get_the_battery_app = 2131165381;
	public static final int horoscope_faq_same_text_answer = 2131165402;
	public static final int horoscope_faq_same_text_question = 2131165403;
	/**
	 * hour is an inline constant, but its neighbours hour_extra_short and hours are blank finals.
	 * Code that switches on these values can use hour as a label but not the other two.
	 */
	public static final int hour = 2131165404;
	public static final int hour_extra_short;
	public static final int hours;
	public static final int i_accept_agreement = 2131165407;
	public static final int i_dont_have_a_question = 2131165408;
	public static final int i_want_to_write_an_email = 2131165409;
	public static final int inapp_restart = 2131165410;
	public static final int known_issues_title;
	public static final int leave_review_appstore = 2131165413;
	public static final int leave_review_market;
	public static final int led_faq_no_led_answer = 2131165415;
	public static final int led_faq_no_led_question = 2131165416;
	public static final int led_known_issue_blinks_answer = 2131165418;
	public static final int led_known_issue_blinks_question = 2131165419;
	public static final int led_known_issue_loop_picture_answer = 2131165420;
	public static final int led_known_issue_loop_picture_question = 2131165421;
	public static final int led_known_issue_unsupported_model_answer = 2131165422;
	public static final int led_known_issue_unsupported_model_question = 2131165423;
	public static final int messenger_send_button_text = 2131165434;
	public static final int millisecond_extra_short = 2131165435;
	public static final int min;
	public static final int min_extra_short;
	public static final int net_not_available = 2131165444;
	public static final int net_required = 2131165445;
	public static final int no_entries = 2131165446;
	public static final int none_element = 2131165448;
	public static final int off = 2131165449;
	public static final int ok;
	public static final int ok_i_found_my_answer = 2131165451;
	public static final int ok_i_understand = 2131165452;
	public static final int on = 2131165453;
	public static final int open_the_battery_app = 2131165457;
	public static final int pleaserate = 2131165459;
	/**
	 * Values do not follow name order everywhere: popup_never_show is 2131165649, far above its
	 * neighbours near 2131165460. Sorted names therefore do not imply sorted values.
	 */
	public static final int popup_never_show = 2131165649;
	public static final int problem_intro_a_team;
	public static final int problem_intro_b;
	public static final int problem_mail_body = 2131165462;
	public static final int problem_mail_title;
	public static final int remind_me = 2131165467;
	public static final int report_agreement = 2131165471;
	public static final int review_popup_intro = 2131165474;
	public static final int review_popup_never_ask = 2131165475;
	public static final int review_popup_remind_later = 2131165476;
	public static final int save = 2131165481;
	public static final int sdcard = 2131165483;
	public static final int sdcard_widget_warning_button;
	public static final int sdcard_widget_warning_text;
	public static final int second_extra_short = 2131165486;
	public static final int share_email = 2131165509;
	public static final int share_facebook = 2131165510;
	public static final int share_generic = 2131165511;
	public static final int share_google_plus = 2131165512;
	public static final int share_mail_body;
	public static final int share_mail_title;
	public static final int share_short_body;
	public static final int share_twitter = 2131165516;
	public static final int status_bar_notification_info_overflow = 2131165524;
	public static final int swipe_to_unlock = 2131165654;
	/**
	 * Of the tab_ labels, tab_lang and tab_settings are inline constants, while tab_about,
	 * tab_feedback and tab_moreapps are blank finals assigned in the static block.
	 */
	public static final int tab_about;
	public static final int tab_feedback;
	public static final int tab_lang = 2131165528;
	public static final int tab_moreapps;
	public static final int tab_settings = 2131165530;
	public static final int thanks_for_report;
	public static final int thanks_understanding;
	public static final int time_from = 2131165541;
	public static final int time_left;
	public static final int time_to = 2131165546;
	public static final int today = 2131165547;
	public static final int tomorrow = 2131165548;
	public static final int tryagain = 2131165562;
	public static final int unknown_network_type;
	public static final int wait = 2131165576;
	public static final int waiting_for_fix = 2131165577;
	public static final int waiting_for_fix_thank = 2131165578;
	/**
	 * The seven weekday_long_ values are consecutive, from 2131165584 to 2131165590, so
	 * weekday_long_1 + 6 equals weekday_long_7. The weekday_short_ run continues directly after
	 * it, from 2131165591 to 2131165597.
	 */
	public static final int weekday_long_1 = 2131165584;
	public static final int weekday_long_2 = 2131165585;
	public static final int weekday_long_3 = 2131165586;
	public static final int weekday_long_4 = 2131165587;
	public static final int weekday_long_5 = 2131165588;
	public static final int weekday_long_6 = 2131165589;
	public static final int weekday_long_7 = 2131165590;
	public static final int weekday_short_1 = 2131165591;
	public static final int weekday_short_2 = 2131165592;
	public static final int weekday_short_3 = 2131165593;
	public static final int weekday_short_4 = 2131165594;
	public static final int weekday_short_5 = 2131165595;
	public static final int weekday_short_6 = 2131165596;
	public static final int weekday_short_7 = 2131165597;
	public static final int why_get_pro = 2131165598;
	public static final int yes = 2131165609;
	public static final int yes_exclamation = 2131165610;
	public static final int yes_i_like = 2131165611;
	public static final int yesterday = 2131165612;

	/**
	 * Static initializer that assigns all 37 blank finals declared above, in the same name order.
	 * It runs once, when the class is first initialized, for example on the first read of one of
	 * those 37 fields. Reads of the inline constants are resolved at compile time and do not
	 * trigger it by themselves.
	 */
	static
	{
		// Each line here pairs with one blank final declaration above. The values are fixed
		// literals, so these fields still never change after initialization; they just are not
		// constant expressions.
		about_box_please_select_app = 2131165205;
		about_box_version = 2131165206;
		buy_pro_remove_ads = 2131165280;
		buy_pro_support_us = 2131165281;
		cancel = 2131165291;
		codeand = 2131165304;
		common_known_issue_widget_answer = 2131165326;
		common_known_issue_widget_question = 2131165327;
		day_extra_short = 2131165347;
		facebook_share_cancel = 2131165364;
		facebook_share_error = 2131165365;
		facebook_share_shared = 2131165366;
		faq_title = 2131165367;
		get_pro_button = 2131165377;
		get_pro_features = 2131165378;
		hour_extra_short = 2131165405;
		hours = 2131165406;
		known_issues_title = 2131165412;
		leave_review_market = 2131165414;
		min = 2131165436;
		min_extra_short = 2131165437;
		ok = 2131165450;
		problem_intro_a_team = 2131165460;
		problem_intro_b = 2131165461;
		problem_mail_title = 2131165463;
		sdcard_widget_warning_button = 2131165484;
		sdcard_widget_warning_text = 2131165485;
		share_mail_body = 2131165513;
		share_mail_title = 2131165514;
		share_short_body = 2131165515;
		tab_about = 2131165526;
		tab_feedback = 2131165527;
		tab_moreapps = 2131165529;
		thanks_for_report = 2131165537;
		thanks_understanding = 2131165538;
		time_left = 2131165542;
		unknown_network_type = 2131165563;
	}
}
