/*
 * Maps several hundred names to fixed integer values, one public static int field per name, on an
 * abstract class with no instance state and no methods. The fields are listed in character-code
 * order of their names, so capitalized names come before lowercase ones, and their values rise
 * down the list with gaps between runs. Every field is process-wide mutable state, set once when
 * the class is initialized; nothing here coordinates later writes to them. A caller gets a value
 * just by reading the field, so no call order is needed beyond the JVM's own class initialization.
 */
package app.resources;

/**
 * Declared abstract, so it cannot be instantiated directly, though the implicit constructor still
 * allows a subclass; since every member is static, an instance would add nothing.
 */
public abstract class ViewIds {
    /**
     * Names are ordered by character code, where digits precede uppercase letters, uppercase
     * letters precede the underscore, and the underscore precedes lowercase letters; ProgressView
     * and Progress_bar hold the adjacent values 2131296265 and 2131296266.
     */
    public static int ProgressView = 2131296265;
    public static int Progress_bar = 2131296266;
    /**
     * The step from Progress_bar's 2131296266 to activeSw's 2131296331 is 65, so code must not
     * assume that neighbouring fields differ by one or that a range of values maps onto a block of
     * names.
     */
    public static int activeSw = 2131296331;
    /**
     * Because these fields are not final, they are not constant expressions: javac does not inline
     * them into callers, and they cannot be used as case labels in a switch statement, so callers
     * must compare them with == in if/else chains.
     */
    public static int activity_login_register = 2131296333;
    public static int activity_notification_detail = 2131296334;
    /**
     * An assignment to any field such as this one changes the value seen by every later reader
     * that uses this loaded class, because each static field has a single slot per loaded class.
     */
    public static int add = 2131296335;
    /**
     * alwaysHide, alwaysShow and the two ampm fields below form a run of four adjacent values,
     * 2131296348 through 2131296351, before animator jumps to 2131296358.
     */
    public static int alwaysHide = 2131296348;
    public static int alwaysShow = 2131296349;
    public static int ampm_hitspace = 2131296350;
    public static int ampm_label = 2131296351;
    public static int animator = 2131296358;
    public static int appBarLayout = 2131296361;
    /**
     * arabic, chini, english and persian are separate fields with the values 2131296362,
     * 2131296447, 2131296565 and 2131296954, far apart in the list, so they cannot be walked as a
     * range.
     */
    public static int arabic = 2131296362;
    public static int back = 2131296375;
    public static int blog = 2131296384;
    public static int bottom = 2131296387;
    public static int bottomsheet = 2131296389;
    /**
     * btnShowProfile sorts before every btn_ name because uppercase S has a lower character code
     * than the underscore, and its value 2131296394 sits just below that run.
     */
    public static int btnShowProfile = 2131296394;
    /**
     * The btn_ run from btn_arrow to btn_zoom_out holds 26 fields with the consecutive values
     * 2131296395 through 2131296420, one per field in listing order.
     */
    public static int btn_arrow = 2131296395;
    public static int btn_bottom = 2131296396;
    public static int btn_buy = 2131296397;
    public static int btn_center = 2131296398;
    public static int btn_changeType = 2131296399;
    public static int btn_change_number_phone = 2131296400;
    public static int btn_check = 2131296401;
    public static int btn_confirm = 2131296402;
    public static int btn_disable = 2131296403;
    public static int btn_dongle = 2131296404;
    public static int btn_google_play = 2131296405;
    public static int btn_left = 2131296406;
    public static int btn_location_devices = 2131296407;
    public static int btn_location_me = 2131296408;
    public static int btn_pay = 2131296409;
    public static int btn_renew = 2131296410;
    public static int btn_right = 2131296411;
    public static int btn_sendNumber = 2131296412;
    public static int btn_send_save = 2131296413;
    public static int btn_set = 2131296414;
    public static int btn_swStyle = 2131296415;
    public static int btn_top = 2131296416;
    public static int btn_traffic = 2131296417;
    public static int btn_voice_call = 2131296418;
    public static int btn_zoom_in = 2131296419;
    public static int btn_zoom_out = 2131296420;
    public static int cancel = 2131296427;
    public static int card_view = 2131296430;
    public static int carto_map = 2131296432;
    public static int center = 2131296433;
    public static int center_view = 2131296438;
    /**
     * Java names are case-sensitive, so checkBox and checkbox are two distinct fields with the
     * values 2131296443 and 2131296444; using one in place of the other compiles without error but
     * yields a different number.
     */
    public static int checkBox = 2131296443;
    public static int checkbox = 2131296444;
    public static int childText = 2131296446;
    public static int chini = 2131296447;
    public static int cod = 2131296456;
    public static int codeDevice = 2131296457;
    public static int compass_btn = 2131296461;
    public static int confirm = 2131296465;
    public static int container = 2131296469;
    public static int content_frame = 2131296472;
    public static int count = 2131296477;
    /**
     * The three customNoDataPage_ fields hold 2131296482 to 2131296484; custom_text follows at
     * 2131296486 because uppercase N sorts before the underscore, and 2131296485 is skipped.
     */
    public static int customNoDataPage_button = 2131296482;
    public static int customNoDataPage_icon = 2131296483;
    public static int customNoDataPage_title = 2131296484;
    public static int custom_text = 2131296486;
    public static int date = 2131296489;
    /**
     * The date_picker_ fields, 2131296491 to 2131296495, continue straight into
     * day_picker_selected_date_layout at 2131296496, so one numeric run can span two name
     * prefixes.
     */
    public static int date_picker_day = 2131296491;
    public static int date_picker_header = 2131296492;
    public static int date_picker_month = 2131296493;
    public static int date_picker_month_and_day = 2131296494;
    public static int date_picker_year = 2131296495;
    public static int day_picker_selected_date_layout = 2131296496;
    public static int defaultMode = 2131296500;
    public static int description = 2131296504;
    public static int descriptionContainer = 2131296505;
    public static int description_sub = 2131296506;
    public static int directionBtn = 2131296517;
    public static int discount_desc = 2131296522;
    public static int distance = 2131296524;
    public static int done_background = 2131296525;
    public static int downloadDialog = 2131296527;
    /**
     * drawer is 2131296537, the three drawerListItem_ fields take 2131296538 to 2131296540, and
     * drawer_layout comes after them at 2131296541 because uppercase L sorts before the
     * underscore.
     */
    public static int drawer = 2131296537;
    public static int drawerListItem_icon = 2131296538;
    public static int drawerListItem_layout = 2131296539;
    public static int drawerListItem_title = 2131296540;
    public static int drawer_layout = 2131296541;
    public static int duration = 2131296543;
    /**
     * edit1 to edit5 hold the consecutive values 2131296549 to 2131296553, but each is a separate
     * non-final field, so reassigning one does not shift the others.
     */
    public static int edit1 = 2131296549;
    public static int edit2 = 2131296550;
    public static int edit3 = 2131296551;
    public static int edit4 = 2131296552;
    public static int edit5 = 2131296553;
    public static int edt = 2131296556;
    public static int edt_discount = 2131296557;
    public static int email = 2131296559;
    public static int endDate = 2131296562;
    public static int english = 2131296565;
    public static int enter = 2131296566;
    /**
     * et_phoneNumber (2131296572) and et_phone_number (2131296573) are different fields with
     * different values despite similar names; the camel-case one comes first because uppercase N
     * precedes the underscore.
     */
    public static int et_code = 2131296571;
    public static int et_phoneNumber = 2131296572;
    public static int et_phone_number = 2131296573;
    public static int expireText = 2131296578;
    public static int fab_menu = 2131296580;
    public static int family = 2131296582;
    public static int flBlur = 2131296593;
    public static int forgot = 2131296598;
    public static int frame = 2131296600;
    public static int frame_emergency = 2131296601;
    public static int frame_splash = 2131296602;
    public static int google = 2131296609;
    public static int googleMap = 2131296610;
    public static int gotoCod = 2131296611;
    public static int gotoLang = 2131296612;
    /**
     * guideline and guideline0 to guideline7 are nine fields with the consecutive values
     * 2131296618 to 2131296626; the bare name comes first because a prefix sorts before any longer
     * name that extends it.
     */
    public static int guideline = 2131296618;
    public static int guideline0 = 2131296619;
    public static int guideline1 = 2131296620;
    public static int guideline2 = 2131296621;
    public static int guideline3 = 2131296622;
    public static int guideline4 = 2131296623;
    public static int guideline5 = 2131296624;
    public static int guideline6 = 2131296625;
    public static int guideline7 = 2131296626;
    public static int header = 2131296627;
    public static int header_more = 2131296628;
    public static int holder = 2131296638;
    /**
     * The holder names run from holder at 2131296638 to holder_remote at 2131296644, seven fields
     * in all, with holder_remote last because the underscore sorts after every uppercase letter.
     */
    public static int holderDiscount = 2131296639;
    public static int holderDiscountedPrice = 2131296640;
    public static int holderEmail = 2131296641;
    public static int holderForm = 2131296642;
    public static int holderSpinner = 2131296643;
    public static int holder_remote = 2131296644;
    public static int horizonal_lines = 2131296648;
    public static int horizontal_balls = 2131296650;
    public static int hour_space = 2131296653;
    public static int hours = 2131296654;
    public static int icn = 2131296656;
    /**
     * The icon run shows the full ordering: icon 657, icon2 to icon4 at 658 to 660, iconChild 661,
     * iconSearch 662, icon_gift 663, then iconeye at 666 (each value offset from 2131296000).
     */
    public static int icon = 2131296657;
    public static int icon2 = 2131296658;
    public static int icon3 = 2131296659;
    public static int icon4 = 2131296660;
    public static int iconChild = 2131296661;
    public static int iconSearch = 2131296662;
    public static int icon_gift = 2131296663;
    public static int iconeye = 2131296666;
    public static int image = 2131296670;
    public static int imageUploadingProgress = 2131296671;
    public static int imageView = 2131296672;
    public static int imageView4 = 2131296673;
    public static int imageView5 = 2131296674;
    public static int image_view = 2131296676;
    public static int imei = 2131296677;
    public static int imeiDevice = 2131296678;
    /**
     * imgOne through imgTwo22 take nine consecutive values, 2131296679 to 2131296687; imgThree
     * sorts before imgTwo because h precedes w, and a bare name precedes its numbered forms.
     */
    public static int imgOne = 2131296679;
    public static int imgOne11 = 2131296680;
    public static int imgOne21 = 2131296681;
    public static int imgThree = 2131296682;
    public static int imgThree13 = 2131296683;
    public static int imgThree23 = 2131296684;
    public static int imgTwo = 2131296685;
    public static int imgTwo12 = 2131296686;
    public static int imgTwo22 = 2131296687;
    /**
     * The nine img_ fields hold 2131296688 to 2131296696 and follow the imgTwo group because the
     * underscore sorts after uppercase T.
     */
    public static int img_acc = 2131296688;
    public static int img_btn_menu = 2131296689;
    public static int img_dateUpdate = 2131296690;
    public static int img_direaction = 2131296691;
    public static int img_gps = 2131296692;
    public static int img_img_map = 2131296693;
    public static int img_info = 2131296694;
    public static int img_remote_xt = 2131296695;
    public static int img_speed = 2131296696;
    public static int in = 2131296698;
    public static int indicator = 2131296701;
    public static int info_window_snippet = 2131296703;
    public static int info_window_title = 2131296704;
    public static int itemProgressbar = 2131296711;
    public static int iv_refresh = 2131296713;
    /**
     * The l_ run holds eleven fields with the consecutive values 2131296716 through 2131296726, in
     * the same alphabetical order as the names.
     */
    public static int l_checkbox = 2131296716;
    public static int l_childText = 2131296717;
    public static int l_container = 2131296718;
    public static int l_expireText = 2131296719;
    public static int l_iconChild = 2131296720;
    public static int l_indicator = 2131296721;
    public static int l_name = 2131296722;
    public static int l_onlineStatus = 2131296723;
    public static int l_parentCheck = 2131296724;
    public static int l_pelak = 2131296725;
    public static int l_type = 2131296726;
    /**
     * lat is 2131296728 while lng below is 2131296765, so the two are not adjacent in value or in
     * the list.
     */
    public static int lat = 2131296728;
    public static int layout_menu = 2131296730;
    public static int left = 2131296731;
    public static int line = 2131296735;
    public static int line2 = 2131296737;
    /**
     * linear through linear_zoom_control form 21 fields with the consecutive values 2131296739 to
     * 2131296759; the numbered names come first, then linearLayout and linearLayoutContainer, then
     * the underscore names.
     */
    public static int linear = 2131296739;
    public static int linear1 = 2131296740;
    public static int linear2 = 2131296741;
    public static int linear3 = 2131296742;
    public static int linear4 = 2131296743;
    public static int linearLayout = 2131296744;
    public static int linearLayoutContainer = 2131296745;
    public static int linear_baner = 2131296746;
    public static int linear_bottom = 2131296747;
    public static int linear_direaction = 2131296748;
    public static int linear_one_field_one = 2131296749;
    public static int linear_one_field_three = 2131296750;
    public static int linear_one_field_two = 2131296751;
    public static int linear_row = 2131296752;
    public static int linear_row_one = 2131296753;
    public static int linear_row_two = 2131296754;
    public static int linear_time = 2131296755;
    public static int linear_two_field_one = 2131296756;
    public static int linear_two_field_three = 2131296757;
    public static int linear_two_field_two = 2131296758;
    public static int linear_zoom_control = 2131296759;
    public static int list = 2131296760;
    public static int listItems = 2131296761;
    public static int listview_drawer = 2131296764;
    public static int lng = 2131296765;
    public static int loadingPanel = 2131296766;
    public static int login = 2131296768;
    public static int logo = 2131296769;
    public static int logo_txt = 2131296770;
    public static int ly_parent = 2131296772;
    /**
     * mainToolbar, map and mapTest hold 2131296774 to 2131296776, and the next field, message,
     * jumps 29 to 2131296805.
     */
    public static int mainToolbar = 2131296774;
    public static int map = 2131296775;
    public static int mapTest = 2131296776;
    public static int message = 2131296805;
    public static int minutes = 2131296809;
    public static int minutes_space = 2131296810;
    public static int mobile = 2131296813;
    public static int mobileNumber = 2131296814;
    public static int month_text_view = 2131296820;
    public static int more = 2131296822;
    public static int my_location_btn = 2131296848;
    public static int name = 2131296849;
    public static int nameDevice = 2131296850;
    public static int nameOwner = 2131296851;
    public static int neshan = 2131296864;
    public static int neshan_logo_iv = 2131296865;
    public static int newView = 2131296869;
    public static int number = 2131296878;
    public static int number1 = 2131296879;
    public static int numberSection = 2131296880;
    public static int ok = 2131296882;
    public static int onlineStatus = 2131296885;
    public static int other = 2131296903;
    public static int out = 2131296904;
    public static int pager = 2131296910;
    /**
     * The parent names span 2131296912 to 2131296945, but 2131296931, 2131296939 and 2131296944
     * have no field, so even within one name group the values are not fully contiguous.
     */
    public static int parent = 2131296912;
    public static int parent0 = 2131296913;
    public static int parent1 = 2131296914;
    public static int parent2 = 2131296915;
    public static int parent3 = 2131296916;
    public static int parent4 = 2131296917;
    public static int parent5 = 2131296918;
    public static int parentAll = 2131296919;
    public static int parentCheck = 2131296920;
    public static int parentDisable = 2131296921;
    public static int parentDisableAndEnable = 2131296922;
    public static int parentDisableAndEnable2 = 2131296923;
    public static int parentDisableMenu = 2131296924;
    public static int parentEnable = 2131296925;
    public static int parentEnableRadio = 2131296926;
    public static int parentEnter = 2131296927;
    public static int parentIn = 2131296928;
    public static int parentMap = 2131296929;
    public static int parentOut = 2131296930;
    public static int parentRadio1 = 2131296932;
    public static int parentRadio2 = 2131296933;
    public static int parentRadio3 = 2131296934;
    public static int parentRadioCheck = 2131296935;
    public static int parentRadioDisable = 2131296936;
    public static int parentRadioDisableMenu = 2131296937;
    public static int parentRadioEnable = 2131296938;
    public static int parentRemoveControl = 2131296940;
    public static int parentRouting = 2131296941;
    public static int parentSend = 2131296942;
    public static int parentSpinner = 2131296943;
    public static int parent_phonenumber = 2131296945;
    public static int password = 2131296946;
    public static int payateway = 2131296950;
    public static int pelak = 2131296952;
    public static int persian = 2131296954;
    public static int phone = 2131296955;
    public static int phoneNumber = 2131296956;
    /**
     * The popup names hold eleven consecutive values, 2131296959 to 2131296969; the popupBg_ pair
     * sorts first because uppercase B precedes the underscore.
     */
    public static int popupBg_balloon = 2131296959;
    public static int popupBg_balloonShadow = 2131296960;
    public static int popup_balloon = 2131296961;
    public static int popup_buttonsContainer = 2131296962;
    public static int popup_closeButton = 2131296963;
    public static int popup_description = 2131296964;
    public static int popup_icon = 2131296965;
    public static int popup_leftButton = 2131296966;
    public static int popup_loadingProgress = 2131296967;
    public static int popup_rightButton = 2131296968;
    public static int popup_title = 2131296969;
    public static int profileName = 2131296973;
    public static int profileNickName = 2131296974;
    public static int profilePicHolder = 2131296975;
    public static int profilePicLayout = 2131296976;
    public static int progress = 2131296977;
    public static int progressBar2 = 2131296978;
    /**
     * radio1 through radio_x3 are eleven fields numbered 2131296986 to 2131296996; range follows
     * at 2131296997, and rbChangeMap skips to 2131296999.
     */
    public static int radio1 = 2131296986;
    public static int radio2 = 2131296987;
    public static int radio3 = 2131296988;
    public static int radioCheck = 2131296989;
    public static int radioDisable = 2131296990;
    public static int radioEnable = 2131296991;
    public static int radioGroupDynamic = 2131296992;
    public static int radio_hamrahaval = 2131296993;
    public static int radio_irancell = 2131296994;
    public static int radio_rightel = 2131296995;
    public static int radio_x3 = 2131296996;
    public static int range = 2131296997;
    public static int rbChangeMap = 2131296999;
    public static int rbCheck = 2131297000;
    public static int rbCheck1 = 2131297001;
    public static int rbCheck2 = 2131297002;
    public static int rbCheck3 = 2131297003;
    public static int rbCheck4 = 2131297004;
    public static int rcLanguage = 2131297005;
    /**
     * recycler_view (2131297009) and recyclerview (2131297010) are distinct fields; the underscore
     * form sorts first because the underscore precedes lowercase v.
     */
    public static int recycler_deviceinfo = 2131297008;
    public static int recycler_view = 2131297009;
    public static int recyclerview = 2131297010;
    public static int recyclerview_notification_list_device = 2131297011;
    public static int register = 2131297012;
    public static int relativeLayout = 2131297013;
    public static int relativeLayoutPassowrd = 2131297014;
    public static int relativeLayout_spiner = 2131297015;
    public static int relative_direction = 2131297016;
    public static int remote = 2131297017;
    public static int removeTitle1 = 2131297018;
    public static int removeTitle2 = 2131297019;
    public static int removeTitle3 = 2131297020;
    public static int retry = 2131297024;
    public static int right = 2131297026;
    public static int rl_container = 2131297030;
    public static int rl_email = 2131297031;
    public static int rl_phone = 2131297032;
    /**
     * rlative and rlative1 to rlative4 hold the five consecutive values 2131297033 to 2131297037.
     */
    public static int rlative = 2131297033;
    public static int rlative1 = 2131297034;
    public static int rlative2 = 2131297035;
    public static int rlative3 = 2131297036;
    public static int rlative4 = 2131297037;
    public static int routing = 2131297040;
    public static int row_spn_tv = 2131297042;
    public static int scroll = 2131297050;
    public static int search = 2131297055;
    public static int searchContainer = 2131297056;
    public static int searchResultContainer = 2131297057;
    public static int seekBar = 2131297068;
    public static int seekBar_move = 2131297069;
    public static int seekBar_speed = 2131297070;
    public static int send = 2131297074;
    public static int separator = 2131297075;
    public static int shadow = 2131297076;
    public static int shadow2 = 2131297077;
    public static int shareBtn = 2131297078;
    public static int simCart = 2131297085;
    public static int single = 2131297087;
    public static int snippet = 2131297098;
    /**
     * The sp_ fields hold 2131297100 to 2131297104; speed at 2131297107 separates them from the
     * spinner fields, which run from 2131297108 to 2131297113.
     */
    public static int sp_bank = 2131297100;
    public static int sp_bank_list = 2131297101;
    public static int sp_deviceName = 2131297102;
    public static int sp_namePrice = 2131297103;
    public static int sp_price = 2131297104;
    public static int speed = 2131297107;
    public static int spinnerColor = 2131297108;
    public static int spinnerDevice = 2131297109;
    public static int spinnerType = 2131297110;
    public static int spinnerType2 = 2131297111;
    public static int spinnerTypeSafe = 2131297112;
    public static int spinner_tag = 2131297113;
    public static int splash = 2131297114;
    public static int startDate = 2131297126;
    public static int status = 2131297133;
    public static int statusbarSpace = 2131297135;
    public static int stop = 2131297136;
    public static int submit = 2131297139;
    public static int swDevice = 2131297142;
    public static int sw_check = 2131297143;
    public static int tabIndicator = 2131297144;
    public static int tabs = 2131297146;
    /**
     * Ordering is by character, not by number: text22 (2131297164) comes before text3 (2131297165)
     * because the digit 2 precedes 3, and 2131297163 has no field.
     */
    public static int text = 2131297161;
    public static int text1 = 2131297162;
    public static int text22 = 2131297164;
    public static int text3 = 2131297165;
    public static int text4 = 2131297166;
    public static int textInputLayout = 2131297168;
    /**
     * textView65 (2131297176) follows textView5 (2131297175) for the same reason, since the
     * character 6 sorts after 5 whatever digits follow it.
     */
    public static int textView2 = 2131297173;
    public static int textView3 = 2131297174;
    public static int textView5 = 2131297175;
    public static int textView65 = 2131297176;
    /**
     * time through time_picker_header are seven fields with the values 2131297186 to 2131297192,
     * directly followed by title at 2131297193.
     */
    public static int time = 2131297186;
    public static int timeView = 2131297187;
    public static int time_display = 2131297188;
    public static int time_display_background = 2131297189;
    public static int time_picker = 2131297190;
    public static int time_picker_dialog = 2131297191;
    public static int time_picker_header = 2131297192;
    public static int title = 2131297193;
    public static int titleBlog = 2131297194;
    public static int toolbar = 2131297198;
    /**
     * The four toolbar_main_ fields hold 2131297199 to 2131297202, between toolbar at 2131297198
     * and top at 2131297203.
     */
    public static int toolbar_main_close_icon = 2131297199;
    public static int toolbar_main_left_icon = 2131297200;
    public static int toolbar_main_right_icon = 2131297201;
    public static int toolbar_main_title = 2131297202;
    public static int top = 2131297203;
    /**
     * tvBankList through tvnamePrice are 49 fields with the unbroken values 2131297220 to
     * 2131297268: four capitalized names, then the tv_ names, then tvnamePrice last because
     * lowercase n sorts after the underscore.
     */
    public static int tvBankList = 2131297220;
    public static int tvDevice = 2131297221;
    public static int tvSpinnerType = 2131297222;
    public static int tvType = 2131297223;
    public static int tv_acc = 2131297224;
    public static int tv_again = 2131297225;
    public static int tv_align = 2131297226;
    public static int tv_arbic = 2131297227;
    public static int tv_bage = 2131297228;
    public static int tv_bank = 2131297229;
    public static int tv_chini = 2131297230;
    public static int tv_code = 2131297231;
    public static int tv_counter = 2131297232;
    public static int tv_dateUpdate = 2131297233;
    public static int tv_des = 2131297234;
    public static int tv_des_time = 2131297235;
    public static int tv_describe = 2131297236;
    public static int tv_deviceName = 2131297237;
    public static int tv_email = 2131297238;
    public static int tv_english = 2131297239;
    public static int tv_exit = 2131297240;
    public static int tv_expire = 2131297241;
    public static int tv_fix = 2131297242;
    public static int tv_gps = 2131297243;
    public static int tv_guide = 2131297244;
    public static int tv_hide = 2131297245;
    public static int tv_icon = 2131297246;
    public static int tv_icon_device_imei = 2131297247;
    public static int tv_icon_device_name = 2131297248;
    public static int tv_icon_device_sim_card = 2131297249;
    public static int tv_icon_device_type = 2131297250;
    public static int tv_l_expire = 2131297251;
    public static int tv_label = 2131297252;
    public static int tv_nameDevice = 2131297253;
    public static int tv_persian = 2131297254;
    public static int tv_price = 2131297255;
    public static int tv_radius = 2131297256;
    public static int tv_resend = 2131297257;
    public static int tv_speed = 2131297258;
    public static int tv_status = 2131297259;
    public static int tv_text = 2131297260;
    public static int tv_timeOffline = 2131297261;
    public static int tv_timer = 2131297262;
    public static int tv_title = 2131297263;
    public static int tv_title_code = 2131297264;
    public static int tv_title_status = 2131297265;
    public static int tv_version = 2131297266;
    public static int tv_wait = 2131297267;
    public static int tvnamePrice = 2131297268;
    /**
     * txt through txtWarnNeshaan take 22 consecutive values from 2131297269, and type directly
     * continues the run at 2131297291.
     */
    public static int txt = 2131297269;
    public static int txt2 = 2131297270;
    public static int txt22 = 2131297271;
    public static int txtCheck = 2131297272;
    public static int txtDisable = 2131297273;
    public static int txtDisableMenu = 2131297274;
    public static int txtDiscount = 2131297275;
    public static int txtDiscountedPrice = 2131297276;
    public static int txtEnable = 2131297277;
    public static int txtFinalPrice = 2131297278;
    public static int txtLow = 2131297279;
    public static int txtMedium = 2131297280;
    public static int txtMuch = 2131297281;
    public static int txtName = 2131297282;
    public static int txtPosition = 2131297283;
    public static int txtPrice = 2131297284;
    public static int txtRipple = 2131297285;
    public static int txtTax = 2131297286;
    public static int txtType = 2131297287;
    public static int txtType2 = 2131297288;
    public static int txtWarn = 2131297289;
    public static int txtWarnNeshaan = 2131297290;
    public static int type = 2131297291;
    /**
     * The nine value fields, valueDeviceCode to valueTax, hold 2131297298 through 2131297306, and
     * version follows at 2131297307.
     */
    public static int valueDeviceCode = 2131297298;
    public static int valueDeviceName = 2131297299;
    public static int valueDiscount = 2131297300;
    public static int valueDiscountedPrice = 2131297301;
    public static int valueDuration = 2131297302;
    public static int valueFinalPrice = 2131297303;
    public static int valuePayGate = 2131297304;
    public static int valuePrice = 2131297305;
    public static int valueTax = 2131297306;
    public static int version = 2131297307;
    public static int vertical_balls = 2131297309;
    public static int vertical_lines = 2131297310;
    /**
     * viewPager at 2131297312 is followed by a jump of 26 to zoom_in_btn; zoom_in_btn and
     * zoom_out_btn (2131297338 and 2131297339) are separate fields from btn_zoom_in and
     * btn_zoom_out, which hold 2131296419 and 2131296420.
     */
    public static int viewPager = 2131297312;
    public static int zoom_in_btn = 2131297338;
    public static int zoom_out_btn = 2131297339;
}
