/*
 * Maps names to int constants that callers use in place of literal numbers. Every field is a
 * public static final int with a literal initializer, so the Java compiler copies the value into
 * each class that references it; a changed number here reaches those classes only after they are
 * recompiled. The same rule lets these fields act as case labels in switch statements. The class
 * is final and declares no constructor, so it gets the implicit public one and cannot be
 * subclassed.
 */
package app.resource;

public final class DrawableResources {
    /**
     * The fields from here through unread are declared out of numeric order: ic_menu_send is
     * 2131230925, while the next field, notification_icon, is 2131230986. A field's position in
     * this block says nothing about its value.
     */
    public static final int ic_menu_send = 2131230925;

    /**
     * Sits one below notification_icon_background, 2131230987, further down, although the two are
     * declared far apart.
     */
    public static final int notification_icon = 2131230986;

    public static final int ic_menu_done = 2131230915;

    /**
     * One above chip_selected, 2131230829, which is declared later in this block.
     */
    public static final int chip_unselected = 2131230830;

    /**
     * Pairs with ic_box_contentsdk_add_grey_24dp at 2131230880, the next value up.
     */
    public static final int ic_box = 2131230879;

    /**
     * Together with ic_dropbox (2131230884), ic_fax (2131230885) and ic_fax_big (2131230886), this
     * makes four consecutive values from 2131230883, scattered through this block.
     */
    public static final int ic_contact_add = 2131230883;

    /**
     * The ic_file_ fields take twelve consecutive values from ic_file_bmp at 2131230887 to
     * ic_file_word at 2131230898, assigned in alphabetical order of the suffix (bmp, excel, file,
     * folder, gif, image, jpg, pdf, png, tiff, txt, word). For example, ic_file_image is
     * 2131230887 + 5 = 2131230892. ic_filter follows at 2131230899.
     */
    public static final int ic_file_image = 2131230892;

    public static final int ic_file_txt = 2131230897;

    public static final int ic_menu_url = 2131230931;

    public static final int ic_file_gif = 2131230891;

    public static final int ic_fax = 2131230885;

    public static final int line_divider = 2131230939;

    /**
     * Fields named ic_menu_ span 2131230906 (ic_menu_about) to 2131230931 (ic_menu_url), split
     * between this unordered block and the sorted block below. No field in this class takes
     * 2131230929, so ic_menu_slideshow at 2131230928 is followed directly by ic_menu_trash at
     * 2131230930.
     */
    public static final int ic_menu_external_files = 2131230916;

    public static final int ic_file_bmp = 2131230887;

    public static final int ic_file_excel = 2131230888;

    /**
     * One above ic_arrow_down_24dp at 2131230877.
     */
    public static final int ic_arrow_forward = 2131230878;

    public static final int ic_file_file = 2131230889;

    public static final int ic_fax_big = 2131230886;

    public static final int ic_menu_files = 2131230918;

    public static final int ic_file_png = 2131230895;

    public static final int ic_dropbox = 2131230884;

    public static final int ic_file_pdf = 2131230894;

    public static final int ic_menu_images = 2131230920;

    public static final int ic_filter = 2131230899;

    public static final int ic_file_tiff = 2131230896;

    public static final int ic_box_contentsdk_add_grey_24dp = 2131230880;

    public static final int ic_menu_new_text = 2131230922;

    /**
     * Falls between fax_cover_simple_thumb, 2131230873, and googleg_disabled_color_18, 2131230875,
     * in the sorted block below.
     */
    public static final int googledrive = 2131230874;

    public static final int ic_menu_trash = 2131230930;

    public static final int ic_file_jpg = 2131230893;

    public static final int chip_selected = 2131230829;

    public static final int ic_file_word = 2131230898;

    /**
     * Falls between notify_panel_notification_icon_bg, 2131230991, and
     * preference_list_divider_material, 2131230993, in the sorted block below.
     */
    public static final int onedrive = 2131230992;

    public static final int ic_file_folder = 2131230890;

    public static final int ic_menu_camera = 2131230914;

    public static final int ic_arrow_down_24dp = 2131230877;

    public static final int notification_icon_background = 2131230987;

    /**
     * The largest value in the class, one above ucrop_vector_loader_animated at 2131231014.
     */
    public static final int unread = 2131231015;

    /**
     * From here to the end, fields are declared in strictly ascending value order, starting at the
     * smallest value in the class. The 79 abc_ fields fill 2131230727 through 2131230805 without
     * gaps, since 2131230805 - 2131230727 + 1 = 79.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

    public static final int abc_action_bar_item_background_material = 2131230728;

    public static final int abc_btn_borderless_material = 2131230729;

    public static final int abc_btn_check_material = 2131230730;

    public static final int abc_btn_check_material_anim = 2131230731;

    /**
     * Each _000/_015 pair takes two adjacent values, here 2131230732 and 2131230733.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

    public static final int abc_btn_colored_material = 2131230734;

    public static final int abc_btn_default_mtrl_shape = 2131230735;

    public static final int abc_btn_radio_material = 2131230736;

    public static final int abc_btn_radio_material_anim = 2131230737;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

    public static final int abc_cab_background_internal_bg = 2131230742;

    public static final int abc_cab_background_top_material = 2131230743;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

    public static final int abc_control_background_material = 2131230745;

    public static final int abc_dialog_material_background = 2131230746;

    public static final int abc_edit_text_material = 2131230747;

    public static final int abc_ic_ab_back_material = 2131230748;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

    public static final int abc_ic_clear_material = 2131230750;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

    public static final int abc_ic_go_search_api_material = 2131230752;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

    public static final int abc_ic_menu_overflow_material = 2131230755;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

    public static final int abc_ic_search_api_material = 2131230759;

    public static final int abc_ic_voice_search_api_material = 2131230760;

    public static final int abc_item_background_holo_dark = 2131230761;

    public static final int abc_item_background_holo_light = 2131230762;

    public static final int abc_list_divider_material = 2131230763;

    public static final int abc_list_divider_mtrl_alpha = 2131230764;

    public static final int abc_list_focused_holo = 2131230765;

    public static final int abc_list_longpressed_holo = 2131230766;

    public static final int abc_list_pressed_holo_dark = 2131230767;

    public static final int abc_list_pressed_holo_light = 2131230768;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;

    public static final int abc_list_selector_background_transition_holo_light = 2131230770;

    public static final int abc_list_selector_disabled_holo_dark = 2131230771;

    public static final int abc_list_selector_disabled_holo_light = 2131230772;

    public static final int abc_list_selector_holo_dark = 2131230773;

    public static final int abc_list_selector_holo_light = 2131230774;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

    public static final int abc_popup_background_mtrl_mult = 2131230776;

    public static final int abc_ratingbar_indicator_material = 2131230777;

    public static final int abc_ratingbar_material = 2131230778;

    public static final int abc_ratingbar_small_material = 2131230779;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;

    public static final int abc_seekbar_thumb_material = 2131230785;

    public static final int abc_seekbar_tick_mark_material = 2131230786;

    public static final int abc_seekbar_track_material = 2131230787;

    public static final int abc_spinner_mtrl_am_alpha = 2131230788;

    public static final int abc_spinner_textfield_background_material = 2131230789;

    public static final int abc_star_black_48dp = 2131230790;

    public static final int abc_star_half_black_48dp = 2131230791;

    public static final int abc_switch_thumb_material = 2131230792;

    public static final int abc_switch_track_mtrl_alpha = 2131230793;

    public static final int abc_tab_indicator_material = 2131230794;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

    public static final int abc_text_cursor_material = 2131230796;

    public static final int abc_text_select_handle_left_mtrl = 2131230797;

    public static final int abc_text_select_handle_middle_mtrl = 2131230798;

    public static final int abc_text_select_handle_right_mtrl = 2131230799;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;

    public static final int abc_textfield_default_mtrl_alpha = 2131230801;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

    public static final int abc_textfield_search_material = 2131230804;

    public static final int abc_vector_test = 2131230805;

    /**
     * No field in this class holds 2131230807 to 2131230809, so the next field, avd_hide_password,
     * jumps to 2131230810.
     */
    public static final int activated_background = 2131230806;

    public static final int avd_hide_password = 2131230810;

    public static final int avd_show_password = 2131230811;

    public static final int background = 2131230812;

    public static final int background_clickable = 2131230813;

    /**
     * 2131230814 is skipped; background_clickable above is 2131230813.
     */
    public static final int blue_highlight_rectangle = 2131230815;

    public static final int box_circle_mask = 2131230816;

    public static final int boxlogo_white = 2131230817;

    public static final int boxsdk_dialog_warning = 2131230818;

    public static final int boxsdk_thumb_background = 2131230819;

    public static final int btn_blue_bordered = 2131230820;

    /**
     * The checkbox and radio fields fill 2131230821 to 2131230828. Each static state is followed
     * by the animation that leaves it, so a state plus one gives its outgoing animation.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230821;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230822;

    public static final int btn_checkbox_unchecked_mtrl = 2131230823;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230824;

    public static final int btn_radio_off_mtrl = 2131230825;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230826;

    public static final int btn_radio_on_mtrl = 2131230827;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230828;

    public static final int circular_button = 2131230831;

    public static final int common_full_open_on_phone = 2131230832;

    /**
     * The 18 common_google_signin_btn_ fields run from 2131230833 to 2131230850. The icon variants
     * come before the text variants, and within each the order is dark, disabled, light.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230833;

    public static final int common_google_signin_btn_icon_dark_focused = 2131230834;

    public static final int common_google_signin_btn_icon_dark_normal = 2131230835;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230836;

    public static final int common_google_signin_btn_icon_disabled = 2131230837;

    public static final int common_google_signin_btn_icon_light = 2131230838;

    public static final int common_google_signin_btn_icon_light_focused = 2131230839;

    public static final int common_google_signin_btn_icon_light_normal = 2131230840;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131230841;

    public static final int common_google_signin_btn_text_dark = 2131230842;

    public static final int common_google_signin_btn_text_dark_focused = 2131230843;

    public static final int common_google_signin_btn_text_dark_normal = 2131230844;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131230845;

    public static final int common_google_signin_btn_text_disabled = 2131230846;

    public static final int common_google_signin_btn_text_light = 2131230847;

    public static final int common_google_signin_btn_text_light_focused = 2131230848;

    public static final int common_google_signin_btn_text_light_normal = 2131230849;

    public static final int common_google_signin_btn_text_light_normal_background = 2131230850;

    public static final int default_scroll_handle_bottom = 2131230851;

    public static final int default_scroll_handle_left = 2131230852;

    public static final int default_scroll_handle_right = 2131230853;

    public static final int default_scroll_handle_top = 2131230854;

    /**
     * These five design_ fields fill 2131230855 to 2131230859, just below done at 2131230860.
     */
    public static final int design_fab_background = 2131230855;

    public static final int design_ic_visibility = 2131230856;

    public static final int design_ic_visibility_off = 2131230857;

    public static final int design_password_eye = 2131230858;

    public static final int design_snackbar_background = 2131230859;

    public static final int done = 2131230860;

    public static final int fab_add = 2131230861;

    /**
     * Six covers, each immediately followed by its thumbnail, fill 2131230862 to 2131230873. A
     * full cover always has the even value and its thumb the next odd one; for example,
     * fax_cover_rhea is 2131230870 and fax_cover_rhea_thumb is 2131230871.
     */
    public static final int fax_cover_classic = 2131230862;

    public static final int fax_cover_classic_thumb = 2131230863;

    public static final int fax_cover_dactylos = 2131230864;

    public static final int fax_cover_dactylos_thumb = 2131230865;

    public static final int fax_cover_nereus = 2131230866;

    public static final int fax_cover_nereus_thumb = 2131230867;

    public static final int fax_cover_okeanos = 2131230868;

    public static final int fax_cover_okeanos_thumb = 2131230869;

    public static final int fax_cover_rhea = 2131230870;

    public static final int fax_cover_rhea_thumb = 2131230871;

    public static final int fax_cover_simple = 2131230872;

    public static final int fax_cover_simple_thumb = 2131230873;

    public static final int googleg_disabled_color_18 = 2131230875;

    public static final int googleg_standard_color_18 = 2131230876;

    /**
     * ic_chevron_right and ic_clock_black_24dp (2131230881, 2131230882) fill the values between
     * ic_box_contentsdk_add_grey_24dp and ic_contact_add in the unordered block.
     */
    public static final int ic_chevron_right = 2131230881;

    public static final int ic_clock_black_24dp = 2131230882;

    /**
     * One above ic_filter (2131230899) in the unordered block.
     */
    public static final int ic_help = 2131230900;

    public static final int ic_keyboard_black_24dp = 2131230901;

    /**
     * 2131230902 is skipped; the three ic_m3_chip_ fields take 2131230903 to 2131230905.
     */
    public static final int ic_m3_chip_check = 2131230903;

    public static final int ic_m3_chip_checked_circle = 2131230904;

    public static final int ic_m3_chip_close = 2131230905;

    /**
     * From ic_menu_about to ic_menu_box, values rise by one up to 2131230913, continuing into
     * ic_menu_camera and ic_menu_done (2131230914, 2131230915) declared above.
     */
    public static final int ic_menu_about = 2131230906;

    public static final int ic_menu_activity = 2131230907;

    public static final int ic_menu_activity_draft = 2131230908;

    public static final int ic_menu_activity_error = 2131230909;

    public static final int ic_menu_activity_outbox = 2131230910;

    public static final int ic_menu_activity_sent = 2131230911;

    public static final int ic_menu_activity_trash = 2131230912;

    public static final int ic_menu_box = 2131230913;

    public static final int ic_menu_fax = 2131230917;

    public static final int ic_menu_gallery = 2131230919;

    public static final int ic_menu_import = 2131230921;

    public static final int ic_menu_refresh = 2131230923;

    public static final int ic_menu_report = 2131230924;

    public static final int ic_menu_settings = 2131230926;

    public static final int ic_menu_share = 2131230927;

    public static final int ic_menu_slideshow = 2131230928;

    /**
     * The ic_mtrl_ fields and the two ic_rotate_ fields run from 2131230932 to 2131230937, and
     * ic_search takes 2131230938. The next value, 2131230939, is line_divider in the unordered
     * block.
     */
    public static final int ic_mtrl_checked_circle = 2131230932;

    public static final int ic_mtrl_chip_checked_black = 2131230933;

    public static final int ic_mtrl_chip_checked_circle = 2131230934;

    public static final int ic_mtrl_chip_close_circle = 2131230935;

    public static final int ic_rotate_left = 2131230936;

    public static final int ic_rotate_right = 2131230937;

    public static final int ic_search = 2131230938;

    /**
     * logo is 2131230940 and logo_white is 2131230942; no field here takes 2131230941.
     */
    public static final int logo = 2131230940;

    public static final int logo_white = 2131230942;

    /**
     * The eight m3_ fields take 2131230943 through 2131230950.
     */
    public static final int m3_appbar_background = 2131230943;

    public static final int m3_popupmenu_background_overlay = 2131230944;

    public static final int m3_radiobutton_ripple = 2131230945;

    public static final int m3_selection_control_ripple = 2131230946;

    public static final int m3_tabs_background = 2131230947;

    public static final int m3_tabs_line_indicator = 2131230948;

    public static final int m3_tabs_rounded_line_indicator = 2131230949;

    public static final int m3_tabs_transparent_background = 2131230950;

    /**
     * The ten material_ fields take 2131230951 through 2131230960.
     */
    public static final int material_cursor_drawable = 2131230951;

    public static final int material_ic_calendar_black_24dp = 2131230952;

    public static final int material_ic_clear_black_24dp = 2131230953;

    public static final int material_ic_edit_black_24dp = 2131230954;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131230955;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131230956;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131230957;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230958;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131230959;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131230960;

    /**
     * The seven mdtp_ fields take 2131230961 through 2131230967.
     */
    public static final int mdtp_done_background_color = 2131230961;

    public static final int mdtp_done_background_color_dark = 2131230962;

    public static final int mdtp_ic_chevron_left_black_24dp = 2131230963;

    public static final int mdtp_ic_chevron_right_black_24dp = 2131230964;

    public static final int mdtp_material_button_background = 2131230965;

    public static final int mdtp_material_button_selected = 2131230966;

    public static final int mdtp_month_arrow_background = 2131230967;

    /**
     * The ten mtrl_ fields take 2131230968 through 2131230977.
     */
    public static final int mtrl_dialog_background = 2131230968;

    public static final int mtrl_dropdown_arrow = 2131230969;

    public static final int mtrl_ic_arrow_drop_down = 2131230970;

    public static final int mtrl_ic_arrow_drop_up = 2131230971;

    public static final int mtrl_ic_cancel = 2131230972;

    public static final int mtrl_ic_error = 2131230973;

    public static final int mtrl_navigation_bar_item_background = 2131230974;

    public static final int mtrl_popupmenu_background = 2131230975;

    public static final int mtrl_popupmenu_background_overlay = 2131230976;

    public static final int mtrl_tabs_default_indicator = 2131230977;

    public static final int navigation_empty_icon = 2131230978;

    /**
     * The notification fields here run 2131230979 to 2131230985. notification_icon and
     * notification_icon_background (2131230986, 2131230987) are declared above, and the template
     * and tile fields resume at 2131230988.
     */
    public static final int notification_action_background = 2131230979;

    public static final int notification_bg = 2131230980;

    public static final int notification_bg_low = 2131230981;

    public static final int notification_bg_low_normal = 2131230982;

    public static final int notification_bg_low_pressed = 2131230983;

    public static final int notification_bg_normal = 2131230984;

    public static final int notification_bg_normal_pressed = 2131230985;

    public static final int notification_template_icon_bg = 2131230988;

    public static final int notification_template_icon_low_bg = 2131230989;

    public static final int notification_tile_bg = 2131230990;

    public static final int notify_panel_notification_icon_bg = 2131230991;

    public static final int preference_list_divider_material = 2131230993;

    public static final int progress_bar = 2131230994;

    public static final int refresh = 2131230995;

    public static final int ripple = 2131230996;

    public static final int states_documents_filter_button = 2131230997;

    public static final int teal_rectangle = 2131230998;

    public static final int test_custom_background = 2131230999;

    public static final int test_level_drawable = 2131231000;

    public static final int tooltip_frame_dark = 2131231001;

    public static final int tooltip_frame_light = 2131231002;

    /**
     * The twelve ucrop_ fields take 2131231003 through 2131231014, the last values before unread.
     */
    public static final int ucrop_ic_angle = 2131231003;

    public static final int ucrop_ic_crop = 2131231004;

    public static final int ucrop_ic_cross = 2131231005;

    public static final int ucrop_ic_done = 2131231006;

    public static final int ucrop_ic_next = 2131231007;

    public static final int ucrop_ic_reset = 2131231008;

    public static final int ucrop_ic_rotate = 2131231009;

    public static final int ucrop_ic_scale = 2131231010;

    public static final int ucrop_shadow_upside = 2131231011;

    public static final int ucrop_vector_ic_crop = 2131231012;

    public static final int ucrop_vector_loader = 2131231013;

    public static final int ucrop_vector_loader_animated = 2131231014;
}
