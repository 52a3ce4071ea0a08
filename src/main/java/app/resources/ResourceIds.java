/*
 * Maps names to fixed int identifiers through public static int fields on an abstract class, so
 * other code reads them as ResourceIds.name without making an instance. Nothing here computes a
 * value: each field takes its number from the literal in its declaration when the class is
 * initialized. The names run in ASCII order, with capitalized names first, and the numbers rise
 * with them, leaving gaps where numbers are skipped. The fields are not final, so they are
 * ordinary static variables rather than compile-time constants: readers see whatever value is
 * current, and the fields cannot serve as case labels in a switch.
 */
package app.resources;

/**
 * String resource identifiers.
 */
public abstract class ResourceIds {

    /**
     * Continues and continues (further down, 2131820707) differ only in case, which Java treats as
     * two separate fields, so picking one by its capitalization yields 2131820544 rather than the
     * other's number.
     */
    public static int Continues = 2131820544;

    /**
     * Deactivate (2131820545) and deactive (2131820718) are separate fields whose values differ by
     * 173, so a lookup through one never returns the other's number.
     */
    public static int Deactivate = 2131820545;

    public static int ErrorInRegister = 2131820546;

    public static int Information_provided_site = 2131820547;

    /**
     * Kilo_byte sorts among the capitalized names because uppercase letters come before lowercase
     * in ASCII, so it sits far from byte_unit (2131820627), mega_byte (2131821271), giga_byte
     * (2131820887) and tera_byte (2131821608), each of which holds its own distinct value.
     */
    public static int Kilo_byte = 2131820548;

    public static int Server_problem = 2131820549;

    /**
     * Settings (2131820550) is the last capitalized name; setting (2131821536) and settings
     * (2131821539) further down are two more separate fields, so the three spellings give three
     * different ids.
     */
    public static int Settings = 2131820550;

    /**
     * The numbering jumps from Settings at 2131820550 to about at 2131820578, a difference of 28,
     * so the 27 numbers between them belong to no field of this class.
     */
    public static int about = 2131820578;

    public static int about_fragment = 2131820579;

    public static int acc_warning = 2131820580;

    /**
     * From account_already_activated (2131820581) through active_code (2131820588), the values
     * rise by exactly one per field, so a name inserted here in ASCII order would find no free
     * number between its neighbours unless the later fields were renumbered.
     */
    public static int account_already_activated = 2131820581;

    public static int account_inactive = 2131820582;

    public static int account_password = 2131820583;

    public static int activation = 2131820584;

    public static int activation_code = 2131820585;

    public static int active = 2131820586;

    public static int active_btn = 2131820587;

    public static int active_code = 2131820588;

    public static int add_device = 2131820589;

    public static int add_device_fragment = 2131820590;

    public static int add_select_map = 2131820591;

    public static int add_ticket_fm = 2131820592;

    public static int add_txt = 2131820593;

    public static int afghanistan = 2131820594;

    public static int ago = 2131820595;

    public static int agree = 2131820596;

    public static int alarm_interface = 2131820597;

    public static int all_device = 2131820598;

    public static int allow_memory = 2131820599;

    public static int allow_memory_update_app = 2131820600;

    public static int allowed_range_of_input_value = 2131820601;

    public static int allowed_range_of_input_value_character = 2131820602;

    public static int am_label = 2131820603;

    public static int amount_discount = 2131820604;

    public static int amount_payable = 2131820605;

    /**
     * answaring_time (2131820608) follows amount_payable (2131820605) with two numbers skipped.
     * The name stands as declared, and code must use this exact spelling to reach the field.
     */
    public static int answaring_time = 2131820608;

    /**
     * Like every field here, this is a plain static int, not final, so an assignment such as
     * ResourceIds.app_name = x changes it for every reader of the class. The compiler does not
     * copy the literal into calling code, so each read fetches the field's current value.
     */
    public static int app_name = 2131820609;

    public static int appropriate_message_not_received_try_again = 2131820611;

    public static int at_least_one_number_must_be_entered = 2131820612;

    public static int average_speed = 2131820614;

    /**
     * b_1 and b_2 hold consecutive values, 2131820615 and 2131820616, but nothing in the class
     * ties them together beyond their adjacent position in the ordering.
     */
    public static int b_1 = 2131820615;

    public static int b_2 = 2131820616;

    public static int back = 2131820617;

    public static int bottom_page = 2131820618;

    /**
     * broad_id_fragment (2131820624) comes after bottom_page (2131820618), so the five numbers
     * between them have no field here.
     */
    public static int broad_id_fragment = 2131820624;

    public static int bus = 2131820625;

    public static int buy = 2131820626;

    public static int byte_unit = 2131820627;

    /**
     * cancel (2131820635) follows byte_unit (2131820627), skipping seven numbers, 2131820628
     * through 2131820634.
     */
    public static int cancel = 2131820635;

    public static int cant_get_location = 2131820636;

    public static int car = 2131820637;

    public static int car_electricity = 2131820638;

    public static int car_search_alert = 2131820639;

    public static int card_recharge = 2131820640;

    public static int carplate = 2131820641;

    public static int cert = 2131820642;

    public static int change_description = 2131820643;

    public static int change_device_time_zone = 2131820644;

    public static int change_password = 2131820645;

    public static int change_phone_number = 2131820646;

    public static int changes_successfully_recorded = 2131820647;

    public static int changes_successfully_registered_login_again = 2131820648;

    public static int charge_amount = 2131820652;

    public static int charge_sim = 2131820653;

    public static int charge_sim_card = 2131820654;

    public static int check_internet = 2131820655;

    public static int check_internet_try_again = 2131820656;

    public static int check_number = 2131820657;

    public static int check_status = 2131820658;

    public static int check_your_internet = 2131820659;

    public static int choose_charge = 2131820660;

    public static int choose_language_app = 2131820661;

    public static int choose_operator = 2131820662;

    public static int choose_video = 2131820663;

    public static int clear_number = 2131820664;

    public static int close = 2131820666;

    public static int color_selection = 2131820669;

    /**
     * This field and the next hold only ints like every other field. No string or other text
     * appears anywhere in this class, so whatever each id refers to is resolved outside it.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131820670;

    public static int com_google_firebase_crashlytics_version_control_info = 2131820671;

    public static int command_code = 2131820672;

    /**
     * confirm (2131820691) comes 19 above command_code (2131820672), leaving eighteen unused
     * numbers between the two fields.
     */
    public static int confirm = 2131820691;

    public static int confirm_save = 2131820692;

    public static int connect = 2131820693;

    public static int connected_server = 2131820694;

    public static int contact_us = 2131820695;

    public static int contact_us_addres = 2131820696;

    public static int contact_us_description = 2131820697;

    public static int contact_us_description2 = 2131820698;

    public static int contact_us_mail = 2131820699;

    public static int contact_us_mail_info = 2131820700;

    public static int contact_us_mail_title = 2131820701;

    public static int contact_us_telephone = 2131820702;

    public static int contact_us_telephone1 = 2131820703;

    public static int contact_us_telephone2 = 2131820704;

    public static int contact_us_telephone3 = 2131820705;

    public static int contact_us_telephone_title = 2131820706;

    /**
     * This lowercase continues (2131820707) is distinct from Continues at the top of the class
     * (2131820544), a difference of 163.
     */
    public static int continues = 2131820707;

    public static int control = 2131820708;

    public static int control_description_text = 2131820709;

    public static int control_fragment = 2131820710;

    public static int copyRight = 2131820711;

    public static int currently_updated = 2131820712;

    public static int custom_commands = 2131820713;

    public static int customer_fragment = 2131820714;

    public static int cut = 2131820715;

    public static int date = 2131820716;

    public static int day = 2131820717;

    public static int deactive = 2131820718;

    /**
     * default_notification_channel_id (2131820720) follows deactive (2131820718), so 2131820719 is
     * held by no field here.
     */
    public static int default_notification_channel_id = 2131820720;

    public static int default_notification_channel_name = 2131820721;

    /**
     * default_web_client_id holds the int 2131820723, like every field in this class. The class
     * holds no client text of any kind.
     */
    public static int default_web_client_id = 2131820723;

    public static int delete = 2131820725;

    public static int delete_account_description = 2131820726;

    public static int delete_account_started = 2131820727;

    public static int delete_dialog_des = 2131820728;

    public static int delete_dialog_title = 2131820729;

    public static int delete_first_item = 2131820730;

    public static int delete_msg_desc = 2131820731;

    public static int delete_notification = 2131820732;

    public static int delete_original_number = 2131820733;

    public static int delete_the_second_item = 2131820734;

    public static int delete_third_number = 2131820735;

    public static int delete_user_account = 2131820736;

    public static int delete_user_desc = 2131820737;

    public static int delete_user_title = 2131820738;

    public static int deleted_msg = 2131820739;

    public static int desc_back = 2131820740;

    public static int description_logo = 2131820741;

    public static int detail_braod_fragment = 2131820743;

    public static int detail_news_fragment = 2131820744;

    /**
     * devic_type (2131820745) sits between detail_news_fragment (2131820744) and device
     * (2131820746). The name is used as declared, and its position follows from ASCII order, since
     * "devic_" sorts before "device".
     */
    public static int devic_type = 2131820745;

    public static int device = 2131820746;

    public static int device_already_registered = 2131820747;

    public static int device_cannot_registered = 2131820748;

    public static int device_cannot_renewed_emergency = 2131820749;

    public static int device_code = 2131820750;

    public static int device_expired = 2131820751;

    public static int device_first = 2131820752;

    public static int device_imei_number = 2131820753;

    public static int device_is_expired = 2131820754;

    public static int device_location_share = 2131820755;

    /**
     * device_name (2131820756) and device_names (2131820757) differ by one character and one
     * number. A field name that is a prefix of another always sorts first, which is why
     * device_name comes before device_names here.
     */
    public static int device_name = 2131820756;

    public static int device_names = 2131820757;

    public static int device_not_registered = 2131820758;

    public static int device_offline = 2131820759;

    public static int device_owner_name = 2131820760;

    public static int device_phone_number = 2131820761;

    public static int device_positioning = 2131820762;

    public static int device_sim_card_number = 2131820763;

    public static int device_successfully_registered = 2131820764;

    public static int dialog_car_power_connection_title = 2131820765;

    public static int dialog_control_menu_title = 2131820766;

    public static int direct_download = 2131820767;

    public static int direction = 2131820768;

    public static int direction_marker = 2131820769;

    public static int disable_alarm_notifications = 2131820770;

    public static int disconnect_reconnect_vehicle_power = 2131820771;

    public static int discount_code = 2131820772;

    public static int discounted_price = 2131820773;

    public static int distance = 2131820774;

    public static int distance_between_start_end = 2131820775;

    public static int distance_traveled_statistics = 2131820776;

    public static int distanceskm = 2131820777;

    public static int done = 2131820778;

    public static int door_open_alert = 2131820779;

    public static int download = 2131820780;

    public static int download_from_google_play = 2131820781;

    public static int downloaded = 2131820782;

    /**
     * duplicate_email (2131820784) comes two above downloaded (2131820782), leaving 2131820783
     * without a field.
     */
    public static int duplicate_email = 2131820784;

    public static int duplicate_phone_number = 2131820785;

    public static int edit_info = 2131820786;

    public static int edit_pager_product_fragment = 2131820787;

    public static int edit_product_fragment = 2131820788;

    public static int edit_profile_fragment = 2131820789;

    public static int edit_seller_fragment = 2131820790;

    public static int email = 2131820791;

    public static int email_hint = 2131820792;

    public static int email_not_available = 2131820793;

    public static int email_user = 2131820794;

    public static int emergency = 2131820795;

    public static int emergency_extension_of_the_device = 2131820796;

    public static int emergency_extension_was_successful = 2131820797;

    public static int emergency_number = 2131820798;

    public static int emergency_numbers = 2131820799;

    public static int emergency_renewal_failed = 2131820800;

    public static int emergency_renewal_once_year = 2131820801;

    public static int empty_support_ticket_list = 2131820802;

    public static int enable_alarm_notifications = 2131820803;

    public static int end = 2131820804;

    public static int end_date = 2131820805;

    public static int end_date_must_after_start_date = 2131820806;

    public static int end_location_is_null = 2131820807;

    public static int end_of_credit = 2131820808;

    public static int end_tim_must = 2131820809;

    /**
     * english (2131820811) follows end_tim_must (2131820809), skipping one number.
     */
    public static int english = 2131820811;

    public static int enter_device_name = 2131820812;

    public static int enter_email_password = 2131820813;

    public static int enter_finishing_date = 2131820814;

    public static int enter_imei_number_inside_device = 2131820815;

    public static int enter_message_text = 2131820816;

    public static int enter_notification_time = 2131820817;

    public static int enter_number_password = 2131820818;

    public static int enter_phone_number = 2131820819;

    public static int enter_sim_card_number_inside_device = 2131820820;

    public static int enter_start_date = 2131820821;

    public static int enter_support_topic = 2131820822;

    public static int enter_time = 2131820823;

    public static int enter_your_message = 2131820824;

    public static int enter_your_password = 2131820825;

    public static int enter_your_username_email = 2131820826;

    public static int enter_your_username_owner_mobile = 2131820827;

    public static int entered_email_not_valid = 2131820828;

    public static int err_mess_invalid_format_owner_mobile_number = 2131820829;

    public static int err_mess_invalid_format_sim_card_number = 2131820830;

    public static int err_message_device_is_not_defined_for_control = 2131820831;

    public static int err_message_device_is_not_defined_for_fence = 2131820832;

    public static int err_week_in_day = 2131820833;

    public static int erro_password = 2131820834;

    public static int error = 2131820835;

    /**
     * error_failed_request_turnoff_vpn (2131820837) comes two above error (2131820835). The
     * shorter name error sorts first because it is a prefix of the longer one.
     */
    public static int error_failed_request_turnoff_vpn = 2131820837;

    public static int error_failur_retrofit = 2131820838;

    public static int error_happend1 = 2131820839;

    public static int error_occurred_downloading = 2131820841;

    public static int error_occurred_reenter = 2131820842;

    public static int etc = 2131820843;

    public static int example = 2131820844;

    public static int exit = 2131820845;

    public static int exit_description = 2131820846;

    public static int exit_number = 2131820847;

    public static int exit_title = 2131820848;

    public static int external_battery_low_voltage_protection = 2131820850;

    public static int failed_operation_please_try_again = 2131820853;

    public static int family = 2131820854;

    public static int fcm_message = 2131820856;

    public static int filter = 2131820857;

    public static int filter_view_http_gizmos = 2131820858;

    public static int find_my_car = 2131820859;

    /**
     * firstConnection and firstName come before first_six_months_ because 'C' (67) and 'N' (78)
     * are below '_' (95) in ASCII, and their values follow the same order: 2131820860, 2131820861,
     * 2131820862.
     */
    public static int firstConnection = 2131820860;

    public static int firstName = 2131820861;

    /**
     * first_six_months_ ends in an underscore while second_six_months does not. They are separate
     * fields, 2131820862 and 2131821513, and each must be referenced with its exact spelling.
     */
    public static int first_six_months_ = 2131820862;

    public static int first_time_between_2_and_60_seconds = 2131820863;

    public static int fixed_number = 2131820864;

    public static int font_icon = 2131820865;

    public static int font_persian = 2131820866;

    public static int font_persian_bold = 2131820867;

    public static int font_yekan = 2131820868;

    public static int for_device = 2131820869;

    public static int force_register = 2131820870;

    public static int forgot_pass_success = 2131820871;

    public static int forgot_pass_txt = 2131820872;

    public static int fragment_buy = 2131820873;

    public static int fragment_contactus = 2131820874;

    public static int fragment_more_notif = 2131820875;

    public static int friday = 2131820876;

    public static int ga_trackingId = 2131820877;

    public static int gallery_fragment = 2131820878;

    public static int gcm_defaultSenderId = 2131820879;

    public static int get = 2131820881;

    public static int getAutoGpsFailed = 2131820882;

    public static int getGpsFailed = 2131820883;

    public static int getLocationFromGPS = 2131820884;

    public static int get_direction = 2131820885;

    public static int get_location = 2131820886;

    public static int giga_byte = 2131820887;

    public static int go_to_app = 2131820888;

    public static int google = 2131820889;

    /**
     * google_api_key (2131820890), google_maps_key (2131820893) and map_key (2131821215) are three
     * distinct int fields, and none of them holds the text of a key.
     */
    public static int google_api_key = 2131820890;

    public static int google_app_id = 2131820891;

    public static int google_crash_reporting_api_key = 2131820892;

    public static int google_maps_key = 2131820893;

    public static int google_storage_bucket = 2131820894;

    public static int gpsDialogDescription = 2131820895;

    public static int gpsDialogDescription_main = 2131820896;

    public static int gpsDialogDescription_main_toast = 2131820897;

    public static int gpsDialogTitle = 2131820898;

    public static int gpsDialogTitle_main = 2131820899;

    public static int gpsPromot = 2131820900;

    public static int gps_is_low = 2131820901;

    /**
     * Each guide_ pair puts _description one number below _title, because 'd' (100) sorts before
     * 't' (116). For example, guide_add_device_description is 2131820904 and
     * guide_add_device_title is 2131820905.
     */
    public static int guide_activation_button_description = 2131820902;

    public static int guide_activation_button_title = 2131820903;

    public static int guide_add_device_description = 2131820904;

    public static int guide_add_device_title = 2131820905;

    public static int guide_add_safezone_description = 2131820906;

    public static int guide_add_safezone_title = 2131820907;

    public static int guide_add_ticket_description = 2131820908;

    public static int guide_add_ticket_title = 2131820909;

    public static int guide_device_control_description = 2131820910;

    public static int guide_device_control_title = 2131820911;

    public static int guide_device_menu_description = 2131820912;

    public static int guide_device_menu_title = 2131820913;

    public static int guide_device_replay_description = 2131820914;

    public static int guide_device_replay_title = 2131820915;

    public static int guide_device_safe_zone_description = 2131820916;

    public static int guide_device_safe_zone_title = 2131820917;

    public static int guide_device_setting_description = 2131820918;

    public static int guide_device_setting_title = 2131820919;

    public static int guide_direction_description = 2131820920;

    public static int guide_direction_title = 2131820921;

    public static int guide_language_button_description = 2131820922;

    public static int guide_language_button_title = 2131820923;

    public static int guide_login_button_description = 2131820924;

    public static int guide_login_button_title = 2131820925;

    public static int guide_notification_description = 2131820926;

    public static int guide_notification_title = 2131820927;

    public static int guide_open_menu_description = 2131820928;

    public static int guide_open_menu_title = 2131820929;

    public static int guide_password_text_description = 2131820930;

    public static int guide_password_text_title = 2131820931;

    public static int guide_profile_menu_description = 2131820932;

    public static int guide_profile_menu_title = 2131820933;

    public static int guide_safe_zone_disable_description = 2131820934;

    public static int guide_safe_zone_disable_title = 2131820935;

    public static int guide_safe_zone_edit_description = 2131820936;

    public static int guide_safe_zone_edit_title = 2131820937;

    public static int guide_select_device_description = 2131820938;

    public static int guide_select_device_title = 2131820939;

    public static int guide_sign_button_description = 2131820940;

    public static int guide_sign_button_title = 2131820941;

    public static int has_been_downloaded = 2131820942;

    public static int heavy_vehicle = 2131820943;

    public static int hint_discount_code = 2131820945;

    public static int home = 2131820946;

    public static int hour = 2131820947;

    public static int i_forgot_my_password = 2131820948;

    /**
     * iconFont (2131820949) comes one below icon_age (2131820950) because 'F' (70) sorts before
     * '_' (95), so the icon_ run starts right after it.
     */
    public static int iconFont = 2131820949;

    public static int icon_age = 2131820950;

    public static int icon_angle_left = 2131820951;

    public static int icon_angle_right = 2131820952;

    public static int icon_asterisk = 2131820953;

    public static int icon_back = 2131820954;

    public static int icon_bank = 2131820955;

    public static int icon_boxes = 2131820956;

    public static int icon_build = 2131820957;

    public static int icon_calender = 2131820958;

    public static int icon_camera = 2131820959;

    public static int icon_chart = 2131820960;

    public static int icon_check = 2131820961;

    public static int icon_checked = 2131820962;

    public static int icon_checked2 = 2131820963;

    public static int icon_cheque = 2131820964;

    public static int icon_chroom = 2131820965;

    public static int icon_circle = 2131820966;

    public static int icon_close = 2131820967;

    public static int icon_cloud_download = 2131820968;

    public static int icon_comment = 2131820969;

    public static int icon_comment_filled = 2131820970;

    public static int icon_contact_us = 2131820971;

    /**
     * icon_cross (2131820973) follows icon_contact_us (2131820971), so 2131820972 has no field in
     * the icon_ run.
     */
    public static int icon_cross = 2131820973;

    public static int icon_cubs = 2131820974;

    public static int icon_customer = 2131820975;

    public static int icon_deal = 2131820976;

    public static int icon_delete_user = 2131820977;

    public static int icon_dislike = 2131820978;

    public static int icon_dotte = 2131820979;

    public static int icon_down = 2131820980;

    public static int icon_down_angle = 2131820981;

    public static int icon_download = 2131820982;

    public static int icon_edit = 2131820983;

    public static int icon_envelope_empty = 2131820984;

    public static int icon_envelope_filled = 2131820985;

    public static int icon_error = 2131820986;

    public static int icon_eye = 2131820987;

    public static int icon_eye_cross = 2131820988;

    public static int icon_factor = 2131820989;

    public static int icon_file_music = 2131820990;

    public static int icon_filter = 2131820991;

    public static int icon_forward = 2131820992;

    public static int icon_gift = 2131820993;

    public static int icon_google_play = 2131820994;

    public static int icon_google_plus = 2131820995;

    public static int icon_guide = 2131820996;

    public static int icon_headphone = 2131820997;

    public static int icon_heart = 2131820998;

    public static int icon_home = 2131820999;

    public static int icon_hour = 2131821000;

    public static int icon_indicator = 2131821001;

    public static int icon_info = 2131821002;

    public static int icon_institution = 2131821003;

    public static int icon_language = 2131821004;

    public static int icon_location_device = 2131821005;

    public static int icon_location_me = 2131821006;

    public static int icon_lock = 2131821007;

    public static int icon_map = 2131821008;

    public static int icon_map_dark = 2131821009;

    public static int icon_map_light = 2131821010;

    public static int icon_map_type = 2131821011;

    public static int icon_menu = 2131821012;

    public static int icon_minus_circular = 2131821013;

    public static int icon_mobile = 2131821014;

    public static int icon_money = 2131821015;

    public static int icon_music = 2131821016;

    public static int icon_notif = 2131821017;

    public static int icon_notif_alarm = 2131821018;

    public static int icon_notif_bells = 2131821019;

    public static int icon_parking = 2131821020;

    public static int icon_pause = 2131821021;

    public static int icon_person = 2131821022;

    public static int icon_photo = 2131821023;

    public static int icon_picture = 2131821024;

    public static int icon_pin = 2131821025;

    public static int icon_play = 2131821026;

    public static int icon_plus = 2131821027;

    public static int icon_plus_circular = 2131821028;

    public static int icon_power = 2131821029;

    public static int icon_question = 2131821030;

    public static int icon_recharge = 2131821031;

    public static int icon_record = 2131821032;

    public static int icon_refresh = 2131821033;

    public static int icon_reply = 2131821034;

    public static int icon_ribbon = 2131821035;

    public static int icon_room = 2131821036;

    public static int icon_rout = 2131821037;

    public static int icon_save = 2131821038;

    public static int icon_scroll_up = 2131821039;

    public static int icon_search = 2131821040;

    public static int icon_send = 2131821041;

    public static int icon_setting_device = 2131821042;

    public static int icon_share = 2131821043;

    public static int icon_sort_down = 2131821044;

    public static int icon_star_empty = 2131821045;

    public static int icon_star_filled = 2131821046;

    public static int icon_tick = 2131821047;

    public static int icon_trash = 2131821048;

    public static int icon_upload = 2131821049;

    public static int icon_user = 2131821050;

    public static int icon_user_men = 2131821051;

    public static int icon_users = 2131821052;

    public static int icon_vip = 2131821053;

    public static int icon_warning = 2131821054;

    public static int icon_zoom_in = 2131821055;

    public static int icon_zoom_out = 2131821056;

    /**
     * imei (2131821057) directly follows icon_zoom_out (2131821056), the last of the icon_ fields,
     * with no number skipped.
     */
    public static int imei = 2131821057;

    public static int important = 2131821058;

    public static int informed_site = 2131821061;

    public static int inside_designated_area = 2131821062;

    public static int install_new_version = 2131821063;

    public static int install_new_version_title = 2131821064;

    /**
     * internet (2131821068) comes four above install_new_version_title (2131821064), leaving three
     * numbers unused.
     */
    public static int internet = 2131821068;

    public static int internetCheck = 2131821069;

    public static int invalid_user = 2131821070;

    public static int invoice = 2131821071;

    public static int iran = 2131821072;

    public static int irancell = 2131821073;

    public static int iraq = 2131821074;

    public static int just_one_video = 2131821076;

    public static int km_h = 2131821077;

    public static int language = 2131821078;

    public static int languages = 2131821079;

    public static int last_seen = 2131821080;

    public static int later = 2131821081;

    public static int latitude = 2131821082;

    public static int least_select_start_date = 2131821083;

    /**
     * list_charge_fragment (2131821093) follows least_select_start_date (2131821083), a gap of
     * ten, so nine numbers have no field here.
     */
    public static int list_charge_fragment = 2131821093;

    public static int list_of_device = 2131821094;

    public static int list_of_registered_vehicles = 2131821095;

    public static int list_of_ticket_fm = 2131821096;

    public static int list_safe_fragment = 2131821097;

    public static int loading = 2131821098;

    public static int location_finder = 2131821099;

    public static int location_updated = 2131821100;

    public static int log_delete_account = 2131821101;

    public static int log_out = 2131821102;

    public static int log_out_description = 2131821103;

    public static int log_token = 2131821104;

    public static int login = 2131821105;

    public static int login_fragment = 2131821106;

    public static int loginx = 2131821107;

    public static int longitude = 2131821108;

    public static int low = 2131821109;

    public static int low_battery_alert = 2131821110;

    /**
     * mCI sorts between low_battery_alert and man because 'C' (67) is below 'a' (97). Its value,
     * 2131821209, is 99 above low_battery_alert (2131821110), the widest skip so far, leaving 98
     * numbers unused.
     */
    public static int mCI = 2131821209;

    public static int man = 2131821210;

    public static int manual_routing = 2131821211;

    public static int map = 2131821212;

    public static int map_is_disable = 2131821213;

    public static int map_is_not_install_or_update = 2131821214;

    public static int map_key = 2131821215;

    public static int maps = 2131821216;

    /**
     * maximum_today (2131821239) follows maps (2131821216), skipping 22 numbers.
     */
    public static int maximum_today = 2131821239;

    /**
     * The mdtp_ fields run from 2131821241 to 2131821268 in steps of one, 28 fields with no gaps.
     * mdtp_circle_radius_multiplier precedes mdtp_circle_radius_multiplier_24HourMode because a
     * prefix sorts first.
     */
    public static int mdtp_ampm_circle_radius_multiplier = 2131821241;

    public static int mdtp_cancel = 2131821242;

    public static int mdtp_circle_radius_multiplier = 2131821243;

    public static int mdtp_circle_radius_multiplier_24HourMode = 2131821244;

    public static int mdtp_day_of_week_label_typeface = 2131821245;

    public static int mdtp_day_picker_description = 2131821246;

    public static int mdtp_deleted_key = 2131821247;

    public static int mdtp_done_label = 2131821248;

    public static int mdtp_hour_picker_description = 2131821249;

    public static int mdtp_item_is_selected = 2131821250;

    public static int mdtp_minute_picker_description = 2131821251;

    public static int mdtp_numbers_radius_multiplier_inner = 2131821252;

    public static int mdtp_numbers_radius_multiplier_normal = 2131821253;

    public static int mdtp_numbers_radius_multiplier_outer = 2131821254;

    public static int mdtp_ok = 2131821255;

    public static int mdtp_radial_numbers_typeface = 2131821256;

    public static int mdtp_sans_serif = 2131821257;

    public static int mdtp_select_day = 2131821258;

    public static int mdtp_select_hours = 2131821259;

    public static int mdtp_select_minutes = 2131821260;

    public static int mdtp_select_year = 2131821261;

    public static int mdtp_selection_radius_multiplier = 2131821262;

    public static int mdtp_text_size_multiplier_inner = 2131821263;

    public static int mdtp_text_size_multiplier_normal = 2131821264;

    public static int mdtp_text_size_multiplier_outer = 2131821265;

    public static int mdtp_time_placeholder = 2131821266;

    public static int mdtp_time_separator = 2131821267;

    public static int mdtp_year_picker_description = 2131821268;

    public static int media_feragment = 2131821269;

    public static int medium = 2131821270;

    public static int mega_byte = 2131821271;

    public static int message = 2131821272;

    public static int message_details = 2131821273;

    public static int message_details_are_not_available = 2131821274;

    public static int messages = 2131821275;

    public static int minute = 2131821276;

    public static int mission_accomplished = 2131821277;

    public static int mobile = 2131821278;

    public static int mobile_hint = 2131821279;

    public static int mobile_number_entered_incorrect = 2131821280;

    public static int mobile_number_not_entered = 2131821281;

    public static int month = 2131821282;

    public static int more = 2131821283;

    public static int more_items = 2131821284;

    public static int motor = 2131821285;

    public static int motor_device_22 = 2131821286;

    public static int movement_alert = 2131821287;

    public static int movement_rate = 2131821288;

    public static int msg = 2131821289;

    public static int msg_fill_fieald = 2131821290;

    public static int msg_subscribe_failed = 2131821291;

    public static int msg_subscribed = 2131821292;

    public static int msg_token_fmt = 2131821293;

    /**
     * much (2131821360) follows msg_token_fmt (2131821293), skipping 66 numbers.
     */
    public static int much = 2131821360;

    public static int name = 2131821361;

    public static int name_divise = 2131821362;

    /**
     * need_to_log (2131821368) follows name_divise (2131821362), so five numbers between them
     * carry no field.
     */
    public static int need_to_log = 2131821368;

    public static int neshan = 2131821369;

    public static int news = 2131821370;

    public static int no = 2131821371;

    public static int no_command_entered = 2131821372;

    public static int no_data = 2131821373;

    public static int no_data_available = 2131821374;

    public static int no_data_response = 2131821375;

    public static int no_data_retry = 2131821376;

    public static int no_device_registered_you = 2131821377;

    /**
     * no_device_select (2131821378) and no_device_selected (2131821379) are separate fields one
     * apart, so swapping one for the other changes the id by one.
     */
    public static int no_device_select = 2131821378;

    public static int no_device_selected = 2131821379;

    public static int no_esponse_from_server_try_again = 2131821380;

    public static int no_market_installed = 2131821381;

    public static int no_massage = 2131821382;

    public static int no_mobile_number_entered = 2131821383;

    /**
     * no_more__messages has a double underscore in its name and must be referenced exactly as
     * spelled; its value is 2131821384.
     */
    public static int no_more__messages = 2131821384;

    public static int no_news_recorded_yet = 2131821385;

    public static int no_position_device = 2131821386;

    public static int no_response_received = 2131821387;

    public static int no_response_received_device = 2131821388;

    public static int no_ticket_has_been_registered = 2131821389;

    public static int no_txt = 2131821390;

    public static int normal = 2131821391;

    public static int notOnlineDescription = 2131821392;

    public static int not_available = 2131821393;

    public static int not_receive_verification_code = 2131821394;

    public static int not_registered_device_offline = 2131821395;

    /**
     * noti (2131821397) sorts after not_registered_device_offline (2131821395) because 'i' (105)
     * is above '_' (95); 2131821396 between them has no field.
     */
    public static int noti = 2131821397;

    public static int notice_time_5_to_600_seconds = 2131821398;

    public static int notif = 2131821399;

    public static int notif_date_pre = 2131821400;

    public static int notif_title = 2131821401;

    public static int notification_button = 2131821402;

    public static int notification_fragment = 2131821403;

    public static int notifications = 2131821404;

    public static int numberPhone_btn = 2131821405;

    /**
     * number_entered_between_100_1000 (2131821406) and number_entered_not_between_100_1000
     * (2131821407) are two separate fields one apart. Only their values distinguish them to code
     * that holds the ints.
     */
    public static int number_entered_between_100_1000 = 2131821406;

    public static int number_entered_not_between_100_1000 = 2131821407;

    public static int number_plates = 2131821408;

    public static int off = 2131821409;

    public static int offline = 2131821410;

    public static int ok = 2131821411;

    public static int ok_res = 2131821412;

    public static int on = 2131821413;

    public static int online = 2131821414;

    public static int original_number = 2131821415;

    public static int other = 2131821416;

    public static int output_settings_1 = 2131821417;

    public static int output_settings_2 = 2131821418;

    public static int outside_designated_area = 2131821419;

    public static int p_1 = 2131821420;

    public static int pager_edt_fragment = 2131821421;

    public static int pager_result_fragment = 2131821422;

    public static int password = 2131821423;

    public static int password_entered_incorrect = 2131821424;

    public static int password_must_least_characters_long = 2131821425;

    /**
     * password_txt (2131821427) follows password_must_least_characters_long (2131821425), skipping
     * 2131821426.
     */
    public static int password_txt = 2131821427;

    /**
     * path_playback (2131821432) follows password_txt (2131821427), leaving four numbers unused.
     */
    public static int path_playback = 2131821432;

    public static int pay = 2131821433;

    public static int payateway = 2131821434;

    public static int payment_failed = 2131821435;

    public static int payment_price = 2131821436;

    public static int payment_tax = 2131821437;

    public static int payments_successfully = 2131821438;

    public static int permistion_description = 2131821439;

    public static int permistion_title = 2131821440;

    public static int persianFont = 2131821441;

    public static int person = 2131821442;

    public static int phone_number_not_available = 2131821443;

    public static int phone_number_not_valid = 2131821444;

    public static int pick_picture = 2131821445;

    public static int pleas_complete_all_items = 2131821446;

    public static int pleaseInsertAllField = 2131821447;

    public static int pleaseInsertEmail = 2131821448;

    public static int pleaseInsertFirst = 2131821449;

    public static int pleaseInsertLast = 2131821450;

    public static int pleaseInsertMobileNumber = 2131821451;

    public static int pleaseInsertPassword = 2131821452;

    public static int pleaseInsertUserName = 2131821453;

    public static int pleaseInsertValidCountryCode = 2131821454;

    public static int pleaseInsertValidEmail = 2131821455;

    public static int pleaseInsertValidMobileNumber = 2131821456;

    public static int please_be_patient = 2131821457;

    public static int please_enter_last_name = 2131821458;

    public static int please_enter_name = 2131821459;

    public static int please_enter_password = 2131821460;

    public static int please_enter_the_activation_code = 2131821461;

    public static int please_enter_the_username_number_owner_mobile = 2131821462;

    public static int please_specify_range = 2131821463;

    public static int please_specify_the_area = 2131821464;

    public static int please_specify_the_device = 2131821465;

    public static int please_wait = 2131821466;

    public static int pls_fill_all = 2131821467;

    public static int pls_fix_email = 2131821468;

    public static int pls_wait = 2131821469;

    public static int pls_write_email = 2131821470;

    public static int pls_write_mobile = 2131821471;

    public static int pm_label = 2131821472;

    public static int power_cut_warning = 2131821473;

    public static int problem_with_server = 2131821474;

    public static int processing = 2131821475;

    public static int product_fragment = 2131821476;

    public static int project_id = 2131821478;

    public static int quickstart_message = 2131821479;

    public static int re_active_txt = 2131821482;

    public static int re_try_cod = 2131821483;

    /**
     * receivin_information_please_wait (2131821484) and receiving_information_please_wait
     * (2131821485) are separate fields with adjacent values, so each spelling reaches a different
     * id.
     */
    public static int receivin_information_please_wait = 2131821484;

    public static int receiving_information_please_wait = 2131821485;

    public static int recently = 2131821486;

    public static int recharge_sim_card = 2131821487;

    public static int register = 2131821488;

    public static int registerSucssefully = 2131821489;

    public static int register_error = 2131821490;

    public static int registerx = 2131821491;

    public static int registration_complete_successfully = 2131821492;

    public static int remote_alarm = 2131821493;

    public static int renew_your_device = 2131821494;

    public static int replay = 2131821495;

    public static int replay_routes_traveled = 2131821496;

    public static int resend_the_code = 2131821497;

    public static int response_fragment = 2131821498;

    public static int retry = 2131821499;

    public static int right_now = 2131821500;

    public static int rightel = 2131821501;

    public static int routing = 2131821502;

    public static int safe_zone = 2131821503;

    public static int safe_zone_fm = 2131821504;

    public static int safe_zone_fm_neshan = 2131821505;

    public static int save_information = 2131821506;

    public static int save_number = 2131821507;

    public static int save_the_device = 2131821508;

    /**
     * second_six_months (2131821513) comes five above save_the_device (2131821508), so four
     * numbers have no field.
     */
    public static int second_six_months = 2131821513;

    public static int second_time_between_1_and_3600_seconds = 2131821514;

    public static int see_all = 2131821515;

    public static int select = 2131821516;

    public static int select_language = 2131821517;

    public static int select_language_fragment = 2131821518;

    public static int select_map = 2131821519;

    public static int select_the_device = 2131821520;

    public static int select_the_safe_zone_type = 2131821521;

    public static int select_time_range = 2131821522;

    public static int select_type_operator = 2131821523;

    public static int selection = 2131821525;

    public static int seller_fragment = 2131821526;

    public static int seller_pager_fragment = 2131821527;

    public static int seller_position_fragment = 2131821528;

    public static int send = 2131821529;

    public static int send_data = 2131821530;

    public static int send_mail_fragment = 2131821531;

    public static int send_req_txt = 2131821532;

    public static int send_to = 2131821533;

    public static int send_via = 2131821534;

    public static int server_problem_try_again = 2131821535;

    public static int setting = 2131821536;

    public static int setting_fragment = 2131821537;

    public static int setting_standby_mode = 2131821538;

    public static int settings = 2131821539;

    public static int share = 2131821540;

    public static int sharp_turn_warning = 2131821541;

    public static int show_direction_title = 2131821542;

    /**
     * sign_log (2131821545) follows show_direction_title (2131821542), skipping two numbers.
     */
    public static int sign_log = 2131821545;

    public static int sign_up = 2131821546;

    public static int sim_card_number_eleven = 2131821547;

    public static int sim_card_number_not_valid = 2131821548;

    public static int site = 2131821549;

    public static int site_and_phone = 2131821550;

    public static int site_phone_call_sms = 2131821551;

    public static int site_sms = 2131821552;

    public static int skip = 2131821553;

    public static int sms = 2131821554;

    public static int some_days_ago = 2131821556;

    public static int some_hours_ago = 2131821557;

    public static int some_minutes_ago = 2131821558;

    public static int specified_safe_zone_activated = 2131821559;

    public static int specified_safe_zone_has_been_disabled = 2131821560;

    public static int specify_amount_displacement = 2131821561;

    public static int specify_color = 2131821562;

    public static int specify_device_type = 2131821563;

    public static int specify_first_time = 2131821564;

    public static int specify_how_send_via = 2131821565;

    public static int specify_how_to_send = 2131821566;

    public static int specify_itle = 2131821567;

    public static int specify_second_time = 2131821568;

    public static int specify_start_date_first = 2131821569;

    public static int speed = 2131821570;

    public static int speed_1_to_255_km = 2131821571;

    public static int speed_limit_empty = 2131821572;

    public static int speed_move = 2131821573;

    public static int speed_should_between_1_and_255 = 2131821574;

    public static int start = 2131821575;

    public static int start_date = 2131821576;

    public static int start_location_is_null = 2131821577;

    /**
     * status_of_alarm_notifications (2131821582) follows start_location_is_null (2131821577),
     * leaving four numbers unused.
     */
    public static int status_of_alarm_notifications = 2131821582;

    public static int stop = 2131821583;

    public static int store = 2131821584;

    public static int store_manager = 2131821585;

    public static int store_user_information = 2131821586;

    public static int submit = 2131821587;

    public static int subscribe_to_weather = 2131821588;

    public static int suc = 2131821589;

    public static int suc_login = 2131821590;

    public static int suc_send_ans = 2131821591;

    public static int suc_upload = 2131821592;

    public static int success_delete_msg = 2131821593;

    public static int sudden_change_of_speed = 2131821594;

    public static int sunday_to_thursday = 2131821595;

    public static int support = 2131821596;

    public static int support_topic = 2131821597;

    public static int system_able_activate_user = 2131821599;

    public static int system_error_when_saving_information = 2131821600;

    public static int system_unable_store_device_information = 2131821601;

    public static int system_unable_store_new_password = 2131821602;

    /**
     * tajikistan (2131821604) follows system_unable_store_new_password (2131821602), so 2131821603
     * has no field here.
     */
    public static int tajikistan = 2131821604;

    public static int take_picture = 2131821605;

    public static int taxi = 2131821606;

    /**
     * tera_byte (2131821608) follows taxi (2131821606), skipping one number.
     */
    public static int tera_byte = 2131821608;

    public static int testing_device_1123 = 2131821609;

    public static int there_no_path_replay = 2131821610;

    public static int time_from_5_to_60 = 2131821611;

    public static int time_null = 2131821612;

    public static int time_offline = 2131821613;

    public static int time_send_notice_empty = 2131821614;

    public static int time_should_not_more_60_less_than_1 = 2131821615;

    public static int title_activity_maps = 2131821616;

    public static int title_activity_splash_compose = 2131821617;

    public static int title_of_safe_area = 2131821618;

    /**
     * tme_1_2_seconds_to_60_seconds (2131821619) and tme_2_2_seconds_to_60_seconds (2131821620)
     * are adjacent separate fields; the names stand as declared.
     */
    public static int tme_1_2_seconds_to_60_seconds = 2131821619;

    public static int tme_2_2_seconds_to_60_seconds = 2131821620;

    public static int toast_error_control_menu_no_option = 2131821621;

    public static int toast_error_empty_control_menu = 2131821622;

    public static int toast_error_out_of_range_control_menu = 2131821623;

    public static int tools_check_btn_text = 2131821624;

    public static int tools_power_off_btn_text = 2131821625;

    public static int tools_power_on_btn_text = 2131821626;

    public static int tools_voice_call_btn_text = 2131821627;

    /**
     * transaction_status (2131821630) follows tools_voice_call_btn_text (2131821627), leaving two
     * numbers without a field.
     */
    public static int transaction_status = 2131821630;

    public static int transaction_tracking_code = 2131821631;

    public static int truck = 2131821632;

    public static int trunk_long_click = 2131821633;

    public static int turnOnGPS = 2131821634;

    public static int turnOnGPS_main = 2131821635;

    public static int turn_gps_desc = 2131821636;

    public static int turn_gps_title = 2131821637;

    public static int txt_detail_map = 2131821638;

    public static int txt_err_response = 2131821639;

    public static int txt_exist_product = 2131821640;

    public static int txt_insert_phone = 2131821641;

    public static int txt_is_not_exist_product = 2131821642;

    public static int txt_suc_edit = 2131821643;

    public static int unauthorized_speed_warning = 2131821644;

    public static int unknown = 2131821645;

    public static int unknown_carplate = 2131821646;

    public static int update = 2131821647;

    public static int update_desc = 2131821648;

    public static int update_location_data = 2131821649;

    public static int update_play_services_desc = 2131821650;

    public static int update_play_services_title = 2131821651;

    public static int update_title = 2131821652;

    public static int update_txt = 2131821653;

    public static int use_feature_purchased_device = 2131821654;

    public static int userName = 2131821655;

    public static int user_txt = 2131821656;

    public static int validity_duration = 2131821657;

    public static int vehicle_battery_low_charge_warning = 2131821658;

    public static int verification_code = 2131821659;

    public static int verification_code_incorrect_try_again = 2131821660;

    public static int version = 2131821661;

    public static int vibration_warning = 2131821662;

    public static int video_limit = 2131821663;

    public static int warn_alarm_map = 2131821664;

    public static int warning_internal_battery_charge_low = 2131821665;

    public static int warning_power_device_cut_off = 2131821666;

    public static int warning_time_should_between_5_and_600_seconds = 2131821667;

    public static int week = 2131821668;

    public static int when_he_entered_the_area = 2131821669;

    public static int when_he_left_the_area = 2131821670;

    public static int woman = 2131821671;

    public static int xenotic_tracker = 2131821672;

    public static int year = 2131821673;

    public static int yes = 2131821674;

    public static int yes_try_again = 2131821675;

    public static int yesterday = 2131821676;

    public static int you_can_get_the_code_every_ninety_seconds = 2131821677;

    public static int you_need_login_again_after_changing_your_password = 2131821678;

    public static int your_account_inactive_watch_support = 2131821679;

    public static int your_phone_location_is_off = 2131821680;

    /**
     * your_speed_moment holds the highest value, 2131821681. The 823 fields here span 2131820544
     * through 2131821681, a range of 1138 numbers, so 315 numbers in that range have no field in
     * this class.
     */
    public static int your_speed_moment = 2131821681;
}
