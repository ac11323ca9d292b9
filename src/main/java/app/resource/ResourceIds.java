/*
 * Holds a flat table of named int identifiers: public static final compile-time constants with
 * fixed values and no behaviour around them. Callers read the fields directly through the class
 * name. There is no state to share, no method and no required call order. Because each value is a
 * constant expression, javac copies it into every class that reads it, so a changed value reaches
 * only callers that are recompiled. Across both blocks below, the values rise with the ASCII order
 * of the names, so a name's sort position, not its place in the file, decides where its value
 * falls.
 */
package app.resource;

/**
 * Silences the IDE inspection that proposes narrower access for declarations. Every field here is
 * public so that any package can read it, and that inspection would otherwise flag each field that
 * is read from only one place.
 */
@SuppressWarnings("WeakerAccess")
public final class ResourceIds {

    /**
     * This first block is not a separate range of values. These two values, 2131361806 and
     * 2131361807, fit between TOP_START at 2131361805 and accelerate at 2131361808 in the second
     * block, because "about" sorts after the uppercase names and before "acc".
     */
    public static final int about_copyright_textview = 2131361806;
    /**
     * Each value is a positive int, and the largest shown is 2131362626, only 16121021 below
     * Integer.MAX_VALUE. Summing two of these values overflows: 2131361806 + 2131361807 =
     * 4262723613 wraps to -32243683.
     */
    public static final int about_version_textview = 2131361807;
    /**
     * Constant expressions like these can serve as switch case labels, but two case labels in one
     * switch may not share a value. The value 2131361865 follows actions at 2131361864, because a
     * name that is a prefix of another sorts first.
     */
    public static final int actions_box = 2131361865;

    /**
     * The value 2131361873 sits right after add at 2131361872, again a prefix case. The number
     * 2131361874 belongs to no name here, and adjacent takes 2131361875.
     */
    public static final int add_contact_button = 2131361873;

    /**
     * "chain2" (2131361941) sorts before "change" because 'i' precedes 'n', which gives this name
     * 2131361943. The names starting "check_" at 944 and 945 come before checkbox at 946, because
     * '_' (95) precedes 'b' (98) in ASCII.
     */
    public static final int change_fax_cover_button = 2131361943;
    public static final int check_connection_button = 2131361944;
    public static final int check_status_button = 2131361945;

    /**
     * The value 2131361963 sits one below comment_input_layout at 2131361964 in the second block,
     * since 'e' precedes 'i' at the first differing character.
     */
    public static final int comment_edit_text = 2131361963;
    public static final int contact_button = 2131361970;
    public static final int container = 2131361971;
    /**
     * "countries" sorts before "country" because 'i' precedes 'y', so this name takes 2131361982.
     * counterclockwise in the second block takes 2131361981, and the four "country_" names follow
     * at 983 to 986.
     */
    public static final int countries_recycler_view = 2131361982;
    public static final int country_code_text_view = 2131361983;
    public static final int country_flag_image_view = 2131361984;
    public static final int country_name_text_view = 2131361985;
    public static final int country_phone_code_text_view = 2131361986;

    /**
     * These names take 2131361987 and 2131361988, and crop_view follows at 2131361989, since "cre"
     * sorts before "cro".
     */
    public static final int create_date_text_view = 2131361987;
    public static final int create_date_title_text_view = 2131361988;
    public static final int crop_view = 2131361989;

    /**
     * currentState at 2131361990 comes just before this group, which runs from 991 to 993.
     * Uppercase 'S' (83) sorts before '_' (95), so a camel-case name precedes a snake-case name
     * with the same prefix.
     */
    public static final int current_fax_cover_box = 2131361991;
    public static final int current_fax_cover_image_view = 2131361992;
    public static final int current_fax_cover_text_view = 2131361993;

    /**
     * dataBinding at 2131361998 precedes this 2131361999 for the same reason: 'B' sorts before
     * '_'. date_picker_actions then takes 2131362001, between the two text views.
     */
    public static final int data_recycler_view = 2131361999;
    public static final int data_text_view = 2131362000;
    public static final int date_text_view = 2131362002;

    /**
     * The value 2131362007 sits just before deltaRelative at 2131362008, since "dele" sorts before
     * "delt".
     */
    public static final int delete_action = 2131362007;

    /**
     * directory_name_edit_text in the second block takes 2131362020, one below this 2131362021.
     * Names that share a prefix but sit in different blocks still get neighbouring values.
     */
    public static final int directory_name_input_layout = 2131362021;

    /**
     * The value 2131362027 starts five consecutive "document_" values, ending at 2131362031.
     * documents_recycler_view comes last at 2131362032 because '_' (95) sorts before 's' (115).
     */
    public static final int document_check_box = 2131362027;
    public static final int document_icon_image_view = 2131362028;
    public static final int document_info_text_view = 2131362029;
    public static final int document_name_text_view = 2131362030;
    public static final int document_size_text_view = 2131362031;
    public static final int documents_recycler_view = 2131362032;

    /**
     * The value 2131362056 is followed by end at 2131362057, since "em" sorts before "en".
     */
    public static final int empty_list_text_view = 2131362056;

    /**
     * The value 2131362067 is directly followed by fab_label at 2131362068 in the second block.
     */
    public static final int fab = 2131362067;
    /**
     * fax_cover_details_box at 2131362073 separates this 2131362072 from fax_cover_image_view at
     * 2131362074, since "b" < "d" < "i".
     */
    public static final int fax_cover_box = 2131362072;
    public static final int fax_cover_image_view = 2131362074;
    public static final int fax_cover_notes_text_view = 2131362075;
    public static final int fax_cover_switch = 2131362076;
    public static final int fax_cover_text_view = 2131362077;
    public static final int fax_covers_recycler_view = 2131362078;

    /**
     * "fb" sorts before "fe", so this name takes 2131362080 and feedback_button takes 2131362081.
     */
    public static final int fbl = 2131362080;
    public static final int feedback_button = 2131362081;

    /**
     * The value 2131362083 follows file_name_edit_text at 2131362082 and precedes fill at
     * 2131362084, since "file" sorts before "fill".
     */
    public static final int file_name_input_layout = 2131362083;

    /**
     * "filled" (2131362087) precedes "filter" because 'l' precedes 't', and fitCenter follows at
     * 2131362089.
     */
    public static final int filter_fab = 2131362088;
    /**
     * fixed takes 2131362094 and flex_end takes 2131362096, which places this name at 2131362095.
     */
    public static final int flag_button = 2131362095;
    /**
     * The value 2131362103 is one below fragment_container_view_tag at 2131362104, a prefix case.
     */
    public static final int fragment_container = 2131362103;

    public static final int help_button = 2131362118;

    public static final int image_view = 2131362134;

    /**
     * "ima" sorts before "img", and "img" before "imm", so these names take 2131362140 and
     * 2131362141. They sit between image_view_state_scale at 2131362139 and immediateStop at
     * 2131362142.
     */
    public static final int imgbtn_apply = 2131362140;
    public static final int imgbtn_refresh = 2131362141;

    /**
     * These two names take 2131362162 and 2131362163, right after
     * item_touch_helper_previous_elevation at 2131362161.
     */
    public static final int job_id_text_view = 2131362162;
    public static final int job_id_title_text_view = 2131362163;

    /**
     * The value 2131362179 is followed by listMode at 2131362180 and list_item at 2131362181,
     * since 'M' sorts before '_'.
     */
    public static final int list = 2131362179;

    public static final int ll_buttons = 2131362182;

    /**
     * login_button at 2131362185 comes before this 2131362186 because 'i' precedes 'o'.
     * logo_text_view follows at 2131362187.
     */
    public static final int logo_image_view = 2131362186;

    public static final int logo_text_view = 2131362187;
    /**
     * "main_conta" sorts before "main_conte", so main_container takes 2131362189 and this name
     * takes 2131362190.
     */
    public static final int main_content = 2131362190;

    /**
     * The "menu_" names in this block share one run with menu_crop (2131362248), menu_loader
     * (2131362254) and menu_report_action (2131362257) from the second block.
     */
    public static final int menu_clear_action = 2131362246;
    public static final int menu_create_directory_action = 2131362247;
    public static final int menu_delete_action = 2131362249;
    public static final int menu_done_action = 2131362250;
    public static final int menu_import_action = 2131362253;
    public static final int menu_next_action = 2131362255;
    public static final int menu_refresh_action = 2131362256;
    public static final int menu_send_action = 2131362258;
    public static final int menu_send_by_email_action = 2131362259;
    public static final int menu_show_action = 2131362260;
    public static final int menu_toggle_selection_action = 2131362261;

    /**
     * The value 2131362263 follows message at 2131362262, a prefix case.
     */
    public static final int message_edit_text = 2131362263;
    public static final int more_action = 2131362273;

    /**
     * new_item_edit_text takes 2131362327, one below this 2131362328, since 'e' precedes 'i'.
     */
    public static final int new_item_input_layout = 2131362328;
    public static final int notes_list_view = 2131362335;
    public static final int number_label_text_view = 2131362341;

    /**
     * The value 2131362358 follows owner_edit_text at 2131362357.
     */
    public static final int owner_input_layout = 2131362358;

    /**
     * These names take 2131362360 and 2131362361, between packed at 2131362359 and parallax at
     * 2131362362.
     */
    public static final int pages_text_view = 2131362360;
    public static final int pages_title_text_view = 2131362361;

    public static final int privacy_policy_button = 2131362385;

    /**
     * The value 2131362387 is followed by progress_circular at 2131362388 and progress_horizontal
     * at 2131362389.
     */
    public static final int progress_bar = 2131362387;

    /**
     * These ten "recipient_" names take the consecutive values 2131362392 to 2131362401.
     * rectangles follows at 2131362402, since 'i' precedes 't'.
     */
    public static final int recipient_detail_text_view = 2131362392;
    public static final int recipient_name_autocomplete_text_view = 2131362393;
    public static final int recipient_name_input_layout = 2131362394;
    public static final int recipient_name_text_view = 2131362395;
    public static final int recipient_name_title_text_view = 2131362396;
    public static final int recipient_number_autocomplete_text_view = 2131362397;
    public static final int recipient_number_input_layout = 2131362398;
    public static final int recipient_number_text_view = 2131362399;
    public static final int recipient_number_title_text_view = 2131362400;
    public static final int recipient_text_view = 2131362401;

    /**
     * The value 2131362411 falls between right_side at 2131362410 and rotate_scroll_wheel at
     * 2131362412, since "ri" < "rl" < "ro".
     */
    public static final int rl_content = 2131362411;

    /**
     * The value 2131362430 is directly followed by the "search_" names, which start at 2131362431.
     */
    public static final int search = 2131362430;

    /**
     * selected takes 2131362445 and this name takes 2131362446. "selecte" sorts before "selecti",
     * so selection_type lands at 2131362449, after selected_sender_fax_text_view at 2131362448.
     */
    public static final int selected_fax_cover_text_view = 2131362446;
    public static final int selected_sender_fax_text_view = 2131362448;

    /**
     * The "send_" names run from 2131362450 to 2131362456. The "sender_" names follow from
     * 2131362457 to 2131362464, and the second block fills 458, 462 and 464 with its input
     * layouts.
     */
    public static final int send_date_text_view = 2131362450;
    public static final int send_date_title_text_view = 2131362451;
    public static final int send_fax_documents_content = 2131362453;
    public static final int send_logs_button = 2131362454;
    public static final int send_status_text_view = 2131362455;
    public static final int send_status_title_text_view = 2131362456;
    public static final int sender_email_edit_text = 2131362457;
    public static final int sender_fax_number_edit_text = 2131362459;
    public static final int sender_fax_number_input_layout = 2131362460;
    public static final int sender_name_edit_text = 2131362461;
    public static final int sender_phone_edit_text = 2131362463;
    /**
     * showTitle at 2131362470 precedes this 2131362472, since 'T' sorts before '_'. The number
     * 2131362471 belongs to no name here.
     */
    public static final int show_status_info_button = 2131362472;
    /**
     * "sig" sorts before "sin", so these names take 2131362473 and 2131362474, and sin takes
     * 2131362475.
     */
    public static final int signature_text_view = 2131362473;
    public static final int signature_view = 2131362474;
    /**
     * The value 2131362513 is one below subject_input_layout at 2131362514.
     */
    public static final int subject_edit_text = 2131362513;

    /**
     * time takes 2131362558, this name 2131362559 and title 2131362560, so the shorter prefix
     * sorts first.
     */
    public static final int time_text_view = 2131362559;
    public static final int title_text_view = 2131362564;
    public static final int toolbar = 2131362572;

    /**
     * useLogo at 2131362594 separates url_edit_text and this name (2131362592 and 2131362593) from
     * use_fax_cover_text_view at 2131362595, since 'L' sorts before '_'.
     */
    public static final int url_input_layout = 2131362593;
    public static final int use_fax_cover_text_view = 2131362595;

    /**
     * The value 2131362610 is directly followed by web_view_container at 2131362611.
     */
    public static final int web_view = 2131362610;
    /**
     * All-uppercase names get the lowest values shown, because uppercase letters sort before
     * lowercase ones in ASCII. At 2131361793, this is the smallest value in the table.
     */
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    /**
     * The values are not contiguous. After BOTTOM_START at 2131361794, the numbers 2131361795 to
     * 2131361797 belong to no name here, so a value cannot be derived by adding one to a
     * neighbour's value.
     */
    public static final int NO_DEBUG = 2131361798;
    public static final int SHOW_ALL = 2131361800;
    public static final int SHOW_PATH = 2131361801;
    public static final int SHOW_PROGRESS = 2131361802;
    public static final int TOP_END = 2131361804;
    public static final int TOP_START = 2131361805;
    /**
     * The value 2131361808 follows the first block's about_version_textview at 2131361807.
     */
    public static final int accelerate = 2131361808;
    public static final int accelerateDecelerate = 2131361809;
    public static final int accessibility_action_clickable_span = 2131361810;
    /**
     * These 32 names take the consecutive values 2131361811 to 2131361842 in string order, not
     * numeric order. Adding 2 to action_0's value gives 2131361813, which is action_10, not
     * action_2.
     */
    public static final int accessibility_custom_action_0 = 2131361811;
    public static final int accessibility_custom_action_1 = 2131361812;
    public static final int accessibility_custom_action_10 = 2131361813;
    public static final int accessibility_custom_action_11 = 2131361814;
    public static final int accessibility_custom_action_12 = 2131361815;
    public static final int accessibility_custom_action_13 = 2131361816;
    public static final int accessibility_custom_action_14 = 2131361817;
    public static final int accessibility_custom_action_15 = 2131361818;
    public static final int accessibility_custom_action_16 = 2131361819;
    public static final int accessibility_custom_action_17 = 2131361820;
    public static final int accessibility_custom_action_18 = 2131361821;
    public static final int accessibility_custom_action_19 = 2131361822;
    /**
     * The suffix 2 sorts after 19, so this name takes 2131361823 rather than 2131361813.
     */
    public static final int accessibility_custom_action_2 = 2131361823;
    public static final int accessibility_custom_action_20 = 2131361824;
    public static final int accessibility_custom_action_21 = 2131361825;
    public static final int accessibility_custom_action_22 = 2131361826;
    public static final int accessibility_custom_action_23 = 2131361827;
    public static final int accessibility_custom_action_24 = 2131361828;
    public static final int accessibility_custom_action_25 = 2131361829;
    public static final int accessibility_custom_action_26 = 2131361830;
    public static final int accessibility_custom_action_27 = 2131361831;
    public static final int accessibility_custom_action_28 = 2131361832;
    public static final int accessibility_custom_action_29 = 2131361833;
    public static final int accessibility_custom_action_3 = 2131361834;
    public static final int accessibility_custom_action_30 = 2131361835;
    public static final int accessibility_custom_action_31 = 2131361836;
    public static final int accessibility_custom_action_4 = 2131361837;
    public static final int accessibility_custom_action_5 = 2131361838;
    public static final int accessibility_custom_action_6 = 2131361839;
    public static final int accessibility_custom_action_7 = 2131361840;
    public static final int accessibility_custom_action_8 = 2131361841;
    public static final int accessibility_custom_action_9 = 2131361842;
    /**
     * '0' (48) sorts before 'D' (68), which sorts before '_' (95). That order gives action0
     * 2131361843, actionDown 2131361844 and the "action_" names from 2131361847 onward.
     */
    public static final int action0 = 2131361843;
    public static final int actionDown = 2131361844;
    public static final int actionDownUp = 2131361845;
    public static final int actionUp = 2131361846;
    public static final int action_bar = 2131361847;
    public static final int action_bar_activity_content = 2131361848;
    public static final int action_bar_container = 2131361849;
    public static final int action_bar_root = 2131361850;
    public static final int action_bar_spinner = 2131361851;
    public static final int action_bar_subtitle = 2131361852;
    public static final int action_bar_title = 2131361853;
    public static final int action_container = 2131361854;
    public static final int action_context_bar = 2131361855;
    public static final int action_divider = 2131361856;
    public static final int action_image = 2131361857;
    public static final int action_menu_divider = 2131361858;
    public static final int action_menu_presenter = 2131361859;
    public static final int action_mode_bar = 2131361860;
    public static final int action_mode_bar_stub = 2131361861;
    public static final int action_mode_close_button = 2131361862;
    public static final int action_text = 2131361863;
    public static final int actions = 2131361864;
    public static final int activity_chooser_view_content = 2131361866;
    public static final int activity_fax_cover_logo = 2131361867;
    public static final int activity_signature = 2131361869;
    public static final int add = 2131361872;
    public static final int adjacent = 2131361875;
    public static final int adjust_height = 2131361876;
    public static final int adjust_width = 2131361877;
    public static final int alertTitle = 2131361878;
    public static final int aligned = 2131361879;
    public static final int all = 2131361880;
    public static final int allStates = 2131361881;
    public static final int always = 2131361882;
    /**
     * always takes 2131361882, and this name skips to 2131361884, another gap in the sequence.
     */
    public static final int animateToEnd = 2131361884;
    public static final int animateToStart = 2131361885;
    public static final int antiClockwise = 2131361886;
    public static final int anticipate = 2131361887;
    public static final int anticipateOvershoot = 2131361888;
    public static final int any = 2131361889;
    public static final int arc = 2131361891;
    public static final int asConfigured = 2131361892;
    public static final int async = 2131361893;
    public static final int auto = 2131361894;
    public static final int autoComplete = 2131361895;
    public static final int autoCompleteToEnd = 2131361896;
    public static final int autoCompleteToStart = 2131361897;
    public static final int back = 2131361898;
    public static final int barrier = 2131361899;
    public static final int baseline = 2131361900;
    public static final int beginning = 2131361902;
    public static final int bestChoice = 2131361903;
    public static final int blocking = 2131361904;
    public static final int body = 2131361905;
    public static final int bottom = 2131361906;
    public static final int bounce = 2131361907;
    /**
     * "box_" sorts before "boxs", so the five "box_" names take 2131361911 to 2131361915 and
     * boxsdk_accounts_list takes 2131361916.
     */
    public static final int box_account_description = 2131361911;
    public static final int box_account_initials = 2131361912;
    public static final int box_account_title = 2131361913;
    public static final int box_avatar_image = 2131361914;
    public static final int box_avatar_initials = 2131361915;
    public static final int boxsdk_accounts_list = 2131361916;
    public static final int buttonPanel = 2131361922;
    /**
     * "bu" sorts before "by", so buttonPanel takes 2131361922 and this name 2131361923.
     */
    public static final int by_common = 2131361923;
    public static final int by_common_header = 2131361924;
    public static final int by_org = 2131361925;
    public static final int by_org_header = 2131361926;
    public static final int by_org_unit = 2131361927;
    public static final int by_org_unit_header = 2131361928;
    public static final int callMeasure = 2131361930;
    public static final int camera_view = 2131361931;
    public static final int cancel_action = 2131361932;
    public static final int cancel_button = 2131361933;
    public static final int carryVelocity = 2131361934;
    public static final int center = 2131361935;
    public static final int centerCrop = 2131361936;
    public static final int centerInside = 2131361937;
    public static final int center_horizontal = 2131361938;
    public static final int center_vertical = 2131361939;
    public static final int chain = 2131361940;
    public static final int chain2 = 2131361941;
    public static final int checkbox = 2131361946;
    public static final int checked = 2131361947;
    public static final int chip = 2131361948;
    /**
     * These names take the consecutive values 2131361949 to 2131361951. chip_group follows at
     * 2131361952, since digits sort before '_'.
     */
    public static final int chip1 = 2131361949;
    public static final int chip2 = 2131361950;
    public static final int chip3 = 2131361951;
    public static final int chip_group = 2131361952;
    public static final int chronometer = 2131361953;
    public static final int circle_center = 2131361954;
    public static final int clear_text = 2131361955;
    public static final int clip_horizontal = 2131361956;
    public static final int clip_vertical = 2131361957;
    public static final int clockwise = 2131361958;
    public static final int closest = 2131361959;
    public static final int collapseActionView = 2131361960;
    public static final int column = 2131361961;
    public static final int column_reverse = 2131361962;
    public static final int comment_input_layout = 2131361964;
    public static final int compress = 2131361965;
    public static final int confirm_button = 2131361966;
    public static final int constraint = 2131361969;
    public static final int content = 2131361972;
    public static final int contentPanel = 2131361973;
    public static final int contiguous = 2131361975;
    public static final int continuousVelocity = 2131361976;
    public static final int coordinator = 2131361977;
    public static final int cos = 2131361978;
    /**
     * The value 2131361981 sits right before the first block's countries_recycler_view at
     * 2131361982.
     */
    public static final int counterclockwise = 2131361981;
    public static final int currentState = 2131361990;
    public static final int custom = 2131361994;
    public static final int customPanel = 2131361995;
    public static final int cut = 2131361996;
    public static final int dark = 2131361997;
    public static final int dataBinding = 2131361998;
    public static final int date_picker_actions = 2131362001;
    public static final int decelerate = 2131362003;
    public static final int decelerateAndComplete = 2131362004;
    public static final int decor_content_parent = 2131362005;
    public static final int default_activity_button = 2131362006;
    public static final int deltaRelative = 2131362008;
    public static final int design_bottom_sheet = 2131362010;
    public static final int design_menu_item_action_area = 2131362011;
    public static final int design_menu_item_action_area_stub = 2131362012;
    public static final int design_menu_item_text = 2131362013;
    public static final int design_navigation_view = 2131362014;
    public static final int dialog_button = 2131362017;
    public static final int directory_name_edit_text = 2131362020;
    public static final int disableHome = 2131362022;
    public static final int disjoint = 2131362026;
    public static final int down = 2131362033;
    public static final int dragAnticlockwise = 2131362034;
    public static final int dragClockwise = 2131362035;
    public static final int dragDown = 2131362036;
    public static final int dragEnd = 2131362037;
    public static final int dragLeft = 2131362038;
    public static final int dragRight = 2131362039;
    public static final int dragStart = 2131362040;
    public static final int dragUp = 2131362041;
    public static final int dropdown_editable = 2131362043;
    public static final int dropdown_menu = 2131362044;
    public static final int dropdown_noneditable = 2131362045;
    public static final int easeIn = 2131362046;
    public static final int easeInOut = 2131362047;
    public static final int easeOut = 2131362048;
    public static final int east = 2131362049;
    public static final int edit_query = 2131362050;
    public static final int edittext_dropdown_editable = 2131362051;
    public static final int edittext_dropdown_noneditable = 2131362052;
    public static final int elastic = 2131362053;
    public static final int end = 2131362057;
    public static final int endToStart = 2131362058;
    public static final int end_padder = 2131362059;
    public static final int expand_activities_button = 2131362063;
    public static final int expanded_menu = 2131362064;
    public static final int expires_on = 2131362065;
    public static final int expires_on_header = 2131362066;
    public static final int fab_label = 2131362068;
    public static final int fade = 2131362069;
    public static final int fastOutLinearIn = 2131362070;
    public static final int fastOutSlowIn = 2131362071;
    public static final int fax_cover_details_box = 2131362073;
    public static final int file_name_edit_text = 2131362082;
    public static final int fill = 2131362084;
    public static final int fill_horizontal = 2131362085;
    public static final int fill_vertical = 2131362086;
    public static final int filled = 2131362087;
    public static final int fitCenter = 2131362089;
    public static final int fitEnd = 2131362090;
    public static final int fitStart = 2131362091;
    public static final int fitXY = 2131362093;
    public static final int fixed = 2131362094;
    public static final int flex_end = 2131362096;
    public static final int flex_start = 2131362097;
    public static final int flip = 2131362098;
    public static final int floating = 2131362099;
    public static final int font_metrics = 2131362100;
    public static final int forever = 2131362101;
    public static final int fragment_container_view_tag = 2131362104;
    public static final int front = 2131362105;
    public static final int frost = 2131362106;
    public static final int fullscreen_header = 2131362107;
    public static final int ghost_view = 2131362108;
    public static final int ghost_view_holder = 2131362109;
    public static final int gone = 2131362110;
    public static final int group_divider = 2131362113;
    public static final int guideline = 2131362116;
    public static final int header_title = 2131362117;
    public static final int home = 2131362120;
    public static final int homeAsUp = 2131362121;
    public static final int honorRequest = 2131362122;
    public static final int horizontal = 2131362123;
    public static final int horizontal_only = 2131362124;
    public static final int icon = 2131362126;
    public static final int icon_frame = 2131362127;
    public static final int icon_group = 2131362128;
    public static final int icon_only = 2131362129;
    public static final int ifRoom = 2131362130;
    public static final int ignore = 2131362131;
    public static final int ignoreRequest = 2131362132;
    public static final int image = 2131362133;
    public static final int image_view_crop = 2131362135;
    public static final int image_view_logo = 2131362136;
    public static final int image_view_state_aspect_ratio = 2131362137;
    public static final int image_view_state_rotate = 2131362138;
    public static final int image_view_state_scale = 2131362139;
    public static final int immediateStop = 2131362142;
    public static final int included = 2131362143;
    public static final int info = 2131362144;
    public static final int info_text_view = 2131362149;
    public static final int invisible = 2131362154;
    public static final int inward = 2131362155;
    public static final int issued_by_header = 2131362156;
    public static final int issued_on = 2131362157;
    public static final int issued_on_header = 2131362158;
    public static final int issued_to_header = 2131362159;
    public static final int italic = 2131362160;
    public static final int item_touch_helper_previous_elevation = 2131362161;
    public static final int jumpToEnd = 2131362164;
    public static final int jumpToStart = 2131362165;
    public static final int labeled = 2131362166;
    public static final int layout = 2131362167;
    public static final int layout_aspect_ratio = 2131362168;
    public static final int layout_rotate_wheel = 2131362169;
    public static final int layout_scale_wheel = 2131362170;
    public static final int left = 2131362171;
    public static final int leftToRight = 2131362172;
    public static final int light = 2131362174;
    /**
     * line1 and line3 hold consecutive values, 2131362175 and 2131362176, so a numeric suffix says
     * nothing about the spacing of values.
     */
    public static final int line1 = 2131362175;
    public static final int line3 = 2131362176;
    public static final int linear = 2131362177;
    public static final int linearOutSlowIn = 2131362178;
    public static final int listMode = 2131362180;
    public static final int list_item = 2131362181;
    public static final int ll_scroll = 2131362183;
    public static final int login_button = 2131362185;
    public static final int main_container = 2131362189;
    public static final int marquee = 2131362191;
    public static final int masked = 2131362192;
    public static final int match_constraint = 2131362193;
    public static final int match_parent = 2131362194;
    public static final int material_clock_display = 2131362195;
    public static final int material_clock_face = 2131362196;
    public static final int material_clock_hand = 2131362197;
    public static final int material_clock_period_am_button = 2131362198;
    public static final int material_clock_period_pm_button = 2131362199;
    public static final int material_clock_period_toggle = 2131362200;
    public static final int material_hour_text_input = 2131362201;
    public static final int material_hour_tv = 2131362202;
    public static final int material_label = 2131362203;
    public static final int material_minute_text_input = 2131362204;
    public static final int material_minute_tv = 2131362205;
    public static final int material_textinput_timepicker = 2131362206;
    public static final int material_timepicker_cancel_button = 2131362207;
    public static final int material_timepicker_container = 2131362208;
    public static final int material_timepicker_edit_text = 2131362209;
    public static final int material_timepicker_mode_button = 2131362210;
    public static final int material_timepicker_ok_button = 2131362211;
    public static final int material_timepicker_view = 2131362212;
    public static final int material_value_index = 2131362213;
    public static final int matrix = 2131362214;
    /**
     * The "mdtp_" names take the thirty consecutive values 2131362215 to 2131362244.
     */
    public static final int mdtp_am_label = 2131362215;
    public static final int mdtp_ampm_layout = 2131362216;
    public static final int mdtp_animator = 2131362217;
    public static final int mdtp_cancel = 2131362218;
    public static final int mdtp_center_view = 2131362219;
    public static final int mdtp_date_picker_day = 2131362220;
    public static final int mdtp_date_picker_header = 2131362221;
    public static final int mdtp_date_picker_month = 2131362222;
    public static final int mdtp_date_picker_month_and_day = 2131362223;
    public static final int mdtp_date_picker_year = 2131362224;
    public static final int mdtp_day_picker_selected_date_layout = 2131362225;
    public static final int mdtp_done_background = 2131362226;
    public static final int mdtp_hour_space = 2131362227;
    public static final int mdtp_hours = 2131362228;
    public static final int mdtp_minutes = 2131362229;
    public static final int mdtp_minutes_space = 2131362230;
    public static final int mdtp_month_text_view = 2131362231;
    public static final int mdtp_next_month_arrow = 2131362232;
    public static final int mdtp_ok = 2131362233;
    public static final int mdtp_pm_label = 2131362234;
    public static final int mdtp_previous_month_arrow = 2131362235;
    public static final int mdtp_seconds = 2131362236;
    public static final int mdtp_seconds_space = 2131362237;
    public static final int mdtp_separator = 2131362238;
    public static final int mdtp_separator_seconds = 2131362239;
    public static final int mdtp_time_display = 2131362240;
    public static final int mdtp_time_display_background = 2131362241;
    public static final int mdtp_time_picker = 2131362242;
    public static final int mdtp_time_picker_dialog = 2131362243;
    public static final int mdtp_time_picker_header = 2131362244;
    public static final int media_actions = 2131362245;
    public static final int menu_crop = 2131362248;
    public static final int menu_loader = 2131362254;
    public static final int menu_report_action = 2131362257;
    public static final int message = 2131362262;
    public static final int middle = 2131362264;
    public static final int mini = 2131362265;
    public static final int month_grid = 2131362267;
    public static final int month_navigation_bar = 2131362268;
    public static final int month_navigation_fragment_toggle = 2131362269;
    public static final int month_navigation_next = 2131362270;
    public static final int month_navigation_previous = 2131362271;
    public static final int month_title = 2131362272;
    public static final int motion_base = 2131362274;
    /**
     * The "mtrl_" names take the 23 consecutive values 2131362275 to 2131362297.
     */
    public static final int mtrl_anchor_parent = 2131362275;
    public static final int mtrl_calendar_day_selector_frame = 2131362276;
    public static final int mtrl_calendar_days_of_week = 2131362277;
    public static final int mtrl_calendar_frame = 2131362278;
    public static final int mtrl_calendar_main_pane = 2131362279;
    public static final int mtrl_calendar_months = 2131362280;
    public static final int mtrl_calendar_selection_frame = 2131362281;
    public static final int mtrl_calendar_text_input_frame = 2131362282;
    public static final int mtrl_calendar_year_selector_frame = 2131362283;
    public static final int mtrl_card_checked_layer_id = 2131362284;
    public static final int mtrl_child_content_container = 2131362285;
    public static final int mtrl_internal_children_alpha_tag = 2131362286;
    public static final int mtrl_motion_snapshot_view = 2131362287;
    public static final int mtrl_picker_fullscreen = 2131362288;
    public static final int mtrl_picker_header = 2131362289;
    public static final int mtrl_picker_header_selection_text = 2131362290;
    public static final int mtrl_picker_header_title_and_selection = 2131362291;
    public static final int mtrl_picker_header_toggle = 2131362292;
    public static final int mtrl_picker_text_input_date = 2131362293;
    public static final int mtrl_picker_text_input_range_end = 2131362294;
    public static final int mtrl_picker_text_input_range_start = 2131362295;
    public static final int mtrl_picker_title_text = 2131362296;
    public static final int mtrl_view_tag_bottom_padding = 2131362297;
    public static final int multiply = 2131362298;
    /**
     * multiply at 2131362298 and this 2131362315 are neighbours by name, yet the numbers between
     * them belong to no name here.
     */
    public static final int navigation_bar_item_active_indicator_view = 2131362315;
    public static final int navigation_bar_item_icon_container = 2131362316;
    public static final int navigation_bar_item_icon_view = 2131362317;
    public static final int navigation_bar_item_labels_group = 2131362318;
    public static final int navigation_bar_item_large_label_view = 2131362319;
    public static final int navigation_bar_item_small_label_view = 2131362320;
    public static final int navigation_header_container = 2131362321;
    public static final int never = 2131362322;
    public static final int neverCompleteToEnd = 2131362323;
    public static final int neverCompleteToStart = 2131362324;
    public static final int new_item_edit_text = 2131362327;
    public static final int noState = 2131362330;
    public static final int none = 2131362332;
    public static final int normal = 2131362333;
    public static final int north = 2131362334;
    public static final int notification_background = 2131362336;
    public static final int notification_main_column = 2131362337;
    public static final int notification_main_column_container = 2131362338;
    public static final int nowrap = 2131362339;
    public static final int nsv = 2131362340;
    public static final int oauth_container = 2131362344;
    public static final int oauthview = 2131362345;
    public static final int off = 2131362346;
    public static final int ok = 2131362347;
    public static final int on = 2131362350;
    public static final int onAttachStateChangeListener = 2131362351;
    public static final int onDateChanged = 2131362352;
    public static final int outline = 2131362354;
    public static final int outward = 2131362355;
    public static final int overshoot = 2131362356;
    public static final int owner_edit_text = 2131362357;
    public static final int packed = 2131362359;
    public static final int parallax = 2131362362;
    public static final int parent = 2131362363;
    public static final int parentPanel = 2131362364;
    public static final int parentRelative = 2131362365;
    public static final int parent_matrix = 2131362366;
    public static final int password_edit = 2131362367;
    public static final int password_toggle = 2131362370;
    public static final int password_view = 2131362371;
    public static final int path = 2131362372;
    public static final int pathRelative = 2131362373;
    public static final int percent = 2131362375;
    public static final int pin = 2131362377;
    public static final int placeholder = 2131362378;
    public static final int position = 2131362379;
    public static final int postLayout = 2131362380;
    public static final int preferences_detail = 2131362381;
    public static final int preferences_header = 2131362382;
    public static final int preferences_sliding_pane_layout = 2131362383;
    public static final int progress_circular = 2131362388;
    public static final int progress_horizontal = 2131362389;
    public static final int radio = 2131362390;
    public static final int rectangles = 2131362402;
    public static final int recycler_view = 2131362403;
    public static final int register_button = 2131362404;
    public static final int reverseSawtooth = 2131362406;
    public static final int right = 2131362407;
    public static final int rightToLeft = 2131362408;
    public static final int right_icon = 2131362409;
    public static final int right_side = 2131362410;
    public static final int rotate_scroll_wheel = 2131362412;
    public static final int rounded = 2131362413;
    public static final int row = 2131362414;
    public static final int row_index_key = 2131362415;
    public static final int row_reverse = 2131362416;
    public static final int save_non_transition_alpha = 2131362418;
    public static final int save_overlay_view = 2131362419;
    public static final int sawtooth = 2131362420;
    public static final int scale = 2131362421;
    public static final int scale_scroll_wheel = 2131362422;
    /**
     * screen takes 2131362423 and scrollIndicatorDown 2131362425, which leaves 2131362424 without
     * a name.
     */
    public static final int screen = 2131362423;
    public static final int scrollIndicatorDown = 2131362425;
    public static final int scrollIndicatorUp = 2131362426;
    public static final int scrollView = 2131362427;
    public static final int scrollable = 2131362429;
    public static final int search_badge = 2131362431;
    public static final int search_bar = 2131362432;
    public static final int search_button = 2131362433;
    public static final int search_close_btn = 2131362434;
    public static final int search_edit_frame = 2131362435;
    public static final int search_go_btn = 2131362436;
    public static final int search_mag_icon = 2131362437;
    public static final int search_plate = 2131362438;
    public static final int search_src_text = 2131362439;
    public static final int search_voice_btn = 2131362440;
    public static final int seekbar = 2131362442;
    public static final int seekbar_value = 2131362443;
    public static final int select_dialog_listview = 2131362444;
    public static final int selected = 2131362445;
    public static final int selection_type = 2131362449;
    public static final int sender_email_input_layout = 2131362458;
    public static final int sender_name_input_layout = 2131362462;
    public static final int sender_phone_input_layout = 2131362464;
    public static final int sharedValueSet = 2131362465;
    public static final int sharedValueUnset = 2131362466;
    public static final int shortcut = 2131362467;
    public static final int showCustom = 2131362468;
    public static final int showHome = 2131362469;
    public static final int showTitle = 2131362470;
    public static final int sin = 2131362475;
    public static final int skipped = 2131362477;
    public static final int slide = 2131362478;
    public static final int snackbar_action = 2131362479;
    public static final int snackbar_text = 2131362480;
    public static final int south = 2131362483;
    public static final int space_around = 2131362484;
    public static final int space_between = 2131362485;
    public static final int space_evenly = 2131362486;
    public static final int spacer = 2131362487;
    public static final int special_effects_controller_view_tag = 2131362488;
    public static final int spinner = 2131362489;
    public static final int spline = 2131362490;
    public static final int split_action_bar = 2131362491;
    public static final int spread = 2131362492;
    public static final int spread_inside = 2131362493;
    public static final int spring = 2131362494;
    public static final int square = 2131362495;
    public static final int src_atop = 2131362496;
    public static final int src_in = 2131362497;
    public static final int src_over = 2131362498;
    public static final int standard = 2131362499;
    public static final int start = 2131362500;
    public static final int startHorizontal = 2131362501;
    public static final int startToEnd = 2131362502;
    public static final int startVertical = 2131362503;
    public static final int state_aspect_ratio = 2131362504;
    public static final int state_rotate = 2131362505;
    public static final int state_scale = 2131362506;
    public static final int staticLayout = 2131362507;
    public static final int staticPostLayout = 2131362508;
    public static final int status_bar_latest_event_content = 2131362509;
    public static final int stop = 2131362510;
    public static final int stop_screen_txt = 2131362511;
    public static final int stretch = 2131362512;
    public static final int subject_input_layout = 2131362514;
    public static final int submenuarrow = 2131362515;
    public static final int submit_area = 2131362516;
    public static final int switchWidget = 2131362518;
    public static final int tabMode = 2131362519;
    /**
     * The "tag_" names take the thirteen consecutive values 2131362520 to 2131362532.
     */
    public static final int tag_accessibility_actions = 2131362520;
    public static final int tag_accessibility_clickable_spans = 2131362521;
    public static final int tag_accessibility_heading = 2131362522;
    public static final int tag_accessibility_pane_title = 2131362523;
    public static final int tag_on_apply_window_listener = 2131362524;
    public static final int tag_on_receive_content_listener = 2131362525;
    public static final int tag_on_receive_content_mime_types = 2131362526;
    public static final int tag_screen_reader_focusable = 2131362527;
    public static final int tag_state_description = 2131362528;
    public static final int tag_transition_group = 2131362529;
    public static final int tag_unhandled_key_event_manager = 2131362530;
    public static final int tag_unhandled_key_listeners = 2131362531;
    public static final int tag_window_insets_animation_callback = 2131362532;
    public static final int test_checkbox_android_button_tint = 2131362533;
    public static final int test_checkbox_app_button_tint = 2131362534;
    public static final int test_radiobutton_android_button_tint = 2131362535;
    public static final int test_radiobutton_app_button_tint = 2131362536;
    /**
     * text takes 2131362537 and text2 2131362538, then textSpacerNoButtons skips to 2131362540.
     */
    public static final int text = 2131362537;
    public static final int text2 = 2131362538;
    public static final int textSpacerNoButtons = 2131362540;
    public static final int textSpacerNoTitle = 2131362541;
    public static final int textWatcher = 2131362544;
    public static final int text_bounds = 2131362545;
    public static final int text_input_end_icon = 2131362546;
    public static final int text_input_error_icon = 2131362547;
    public static final int text_input_start_icon = 2131362548;
    public static final int text_view_rotate = 2131362549;
    public static final int text_view_scale = 2131362550;
    /**
     * "text_" sorts before "texti", so text_view_scale takes 2131362550 and the "textinput_" names
     * follow from 2131362551 to 2131362556.
     */
    public static final int textinput_counter = 2131362551;
    public static final int textinput_error = 2131362552;
    public static final int textinput_helper_text = 2131362553;
    public static final int textinput_placeholder = 2131362554;
    public static final int textinput_prefix_text = 2131362555;
    public static final int textinput_suffix_text = 2131362556;
    public static final int time = 2131362558;
    public static final int title = 2131362560;
    public static final int titleDividerNoCustom = 2131362561;
    public static final int title_separator = 2131362562;
    public static final int title_template = 2131362563;
    public static final int to_common = 2131362565;
    public static final int to_common_header = 2131362566;
    public static final int to_org = 2131362567;
    public static final int to_org_header = 2131362568;
    public static final int to_org_unit = 2131362569;
    public static final int to_org_unit_header = 2131362570;
    public static final int toolbar_title = 2131362573;
    public static final int top = 2131362574;
    public static final int topPanel = 2131362575;
    public static final int touch_outside = 2131362576;
    public static final int transition_current_scene = 2131362579;
    public static final int transition_layout_save = 2131362580;
    public static final int transition_position = 2131362581;
    public static final int transition_scene_layoutid_cache = 2131362582;
    public static final int transition_transform = 2131362583;
    public static final int triangle = 2131362584;
    /**
     * The value 2131362585 is followed by ucrop_frame at 586 and ucrop_photobox at 587.
     */
    public static final int ucrop = 2131362585;
    public static final int ucrop_frame = 2131362586;
    public static final int ucrop_photobox = 2131362587;
    public static final int unchecked = 2131362588;
    public static final int uniform = 2131362589;
    public static final int unlabeled = 2131362590;
    public static final int up = 2131362591;
    public static final int url_edit_text = 2131362592;
    public static final int useLogo = 2131362594;
    public static final int username_edit = 2131362596;
    public static final int username_view = 2131362597;
    public static final int validity_header = 2131362598;
    public static final int vertical = 2131362599;
    public static final int vertical_only = 2131362600;
    public static final int view_offset_helper = 2131362601;
    public static final int view_overlay = 2131362602;
    public static final int view_transition = 2131362603;
    /**
     * These four names take the consecutive values 2131362604 to 2131362607.
     */
    public static final int view_tree_lifecycle_owner = 2131362604;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131362605;
    public static final int view_tree_saved_state_registry_owner = 2131362606;
    public static final int view_tree_view_model_store_owner = 2131362607;
    public static final int visible = 2131362608;
    public static final int visible_removing_fragment_view_tag = 2131362609;
    public static final int web_view_container = 2131362611;
    public static final int west = 2131362612;
    public static final int wide = 2131362613;
    public static final int withText = 2131362614;
    public static final int withinBounds = 2131362615;
    public static final int wrap = 2131362616;
    public static final int wrap_content = 2131362617;
    public static final int wrap_content_constrained = 2131362618;
    public static final int wrap_reverse = 2131362619;
    public static final int wrapper_controls = 2131362620;
    /**
     * "wrap_" sorts before "wrapp", so wrap_reverse takes 2131362619 and the "wrapper_" names take
     * 2131362620 to 2131362623.
     */
    public static final int wrapper_reset_rotate = 2131362621;
    public static final int wrapper_rotate_by_angle = 2131362622;
    public static final int wrapper_states = 2131362623;
    public static final int x_left = 2131362624;
    public static final int x_right = 2131362625;
    /**
     * At 2131362626 this is the largest value shown, 833 above the smallest, 2131361793.
     */
    public static final int zero_corner_chip = 2131362626;
}
