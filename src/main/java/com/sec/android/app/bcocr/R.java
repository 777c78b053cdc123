package com.sec.android.app.bcocr;

public final class R
{
    public static final class anim
    {
        public static final int capture_animation = 2131034112;
        public static final int capture_blink_animation = 2131034113;
    }

    public static final class animator
    {
        public static final int card_flip_left_in = 2131099648;
        public static final int card_flip_left_in_reset = 2131099649;
        public static final int card_flip_left_out = 2131099650;
        public static final int card_flip_left_out_reset = 2131099651;
        public static final int card_flip_right_in = 2131099652;
        public static final int card_flip_right_in_reset = 2131099653;
        public static final int card_flip_right_out = 2131099654;
        public static final int card_flip_right_out_reset = 2131099655;
    }

    public static final class attr
    {
        public static final int slider_bar_image = 2130771989;
        public static final int slider_bar_margin_top = 2130771993;
        public static final int slider_focus_bar_image = 2130771990;
        public static final int slider_focus_bar_margin_top = 2130771994;
        public static final int slider_focus_image_height = 2130771998;
        public static final int slider_focus_image_width = 2130771997;
        public static final int slider_image_height = 2130771996;
        public static final int slider_image_width = 2130771995;
        public static final int slider_layout_width = 2130771992;
        public static final int slider_number_of_guage = 2130771991;
        public static final int textFadeOut = 2130772002;
        public static final int textViewIsMoreText = 2130772001;
        public static final int textViewMaxHeight = 2130772000;
        public static final int textViewMinHeight = 2130771999;
        public static final int twimagebutton_background_d = 2130771985;
        public static final int twimagebutton_background_height = 2130771979;
        public static final int twimagebutton_background_n = 2130771983;
        public static final int twimagebutton_background_p = 2130771984;
        public static final int twimagebutton_background_width = 2130771978;
        public static final int twimagebutton_image_d = 2130771982;
        public static final int twimagebutton_image_height = 2130771977;
        public static final int twimagebutton_image_n = 2130771980;
        public static final int twimagebutton_image_p = 2130771981;
        public static final int twimagebutton_image_width = 2130771976;
        public static final int twimagebutton_image_x = 2130771974;
        public static final int twimagebutton_image_y = 2130771975;
        public static final int twimagebutton_text = 2130771968;
        public static final int twimagebutton_text_height = 2130771972;
        public static final int twimagebutton_text_size = 2130771973;
        public static final int twimagebutton_text_width = 2130771971;
        public static final int twimagebutton_text_x = 2130771969;
        public static final int twimagebutton_text_y = 2130771970;
        public static final int twsidemenu_bottom_bg = 2130771988;
        public static final int twsidemenu_mid_bg = 2130771987;
        public static final int twsidemenu_top_bg = 2130771986;
    }

    public static final class color
    {
        public static final int account_secondary_text_color = 2131361792;
        public static final int action_bar_title_text_color = 2131361793;
        public static final int add_button_circle_color = 2131361794;
        public static final int add_button_color = 2131361795;
        public static final int black = 2131361796;
        public static final int contact_action_bar_text_color = 2131361797;
        public static final int contact_color_primary = 2131361798;
        public static final int contact_color_primary_dark = 2131361799;
        public static final int contact_color_statusbar = 2131361800;
        public static final int contact_home_as_up_indicator_color = 2131361801;
        public static final int dark_theme_bg_color = 2131361802;
        public static final int default_black_color = 2131361803;
        public static final int delete_button_circle_color = 2131361804;
        public static final int delete_button_color = 2131361805;
        public static final int edit_app_bar_divider_color = 2131361806;
        public static final int editor_action_bar_bg_color = 2131361807;
        public static final int editor_background_color_white = 2131361808;
        public static final int editor_dropdown_primary_text_color = 2131361809;
        public static final int editor_hint_text_color = 2131361810;
        public static final int editor_image_selection_color = 2131361811;
        public static final int editor_phone_number_type_color = 2131361812;
        public static final int editor_rotate_btn_circle_color = 2131361813;
        public static final int editor_rotate_btn_circle_color_bg = 2131361814;
        public static final int light_theme_bg_color = 2131361815;
        public static final int list_divider_color = 2131361816;
        public static final int list_subtitle_underline_color = 2131361817;
        public static final int m_account_spinner_icon_tint_color = 2131361818;
        public static final int request_permission_rationale_popup_image_background_color = 2131361819;
        public static final int selected_textfield_line_color = 2131361820;
        public static final int show_button_shapes_stroke = 2131361821;
        public static final int type_ripple_color = 2131361822;
        public static final int type_text_color = 2131361826;
        public static final int unselected_textfield_line_color = 2131361823;
        public static final int white = 2131361824;
        public static final int yellow = 2131361825;
    }

    public static final class dimen
    {
        public static final int af_touch_rect_height = 2131296277;
        public static final int af_touch_rect_width = 2131296278;
        public static final int app_bar_underline_height = 2131296279;
        public static final int capture_anim_rect_line_width = 2131296280;
        public static final int capture_btn_height = 2131296281;
        public static final int capture_btn_width = 2131296282;
        public static final int custom_actionbar_font_size = 2131296283;
        public static final int custom_actionbar_max_font_size = 2131296284;
        public static final int divider_with_check_or_radio_end_padding = 2131296285;
        public static final int divider_with_check_or_radio_start_padding = 2131296286;
        public static final int edge_icon_height = 2131296287;
        public static final int edge_icon_width = 2131296288;
        public static final int edit_button_height = 2131296256;
        public static final int edit_button_margin_end = 2131296257;
        public static final int edit_button_margin_start = 2131296258;
        public static final int edit_button_width = 2131296259;
        public static final int edit_field_margin_end = 2131296260;
        public static final int edit_field_margin_start = 2131296261;
        public static final int edit_image_view_height = 2131296262;
        public static final int edit_input_margin_width = 2131296263;
        public static final int edit_input_type_width = 2131296264;
        public static final int edit_input_web_address_width = 2131296265;
        public static final int edit_input_width = 2131296266;
        public static final int edit_title_height = 2131296267;
        public static final int edit_title_width = 2131296268;
        public static final int edit_zoom_image_view_height = 2131296269;
        public static final int editor_account_dropdown_header_left_padding = 2131296289;
        public static final int editor_account_dropdown_left_padding = 2131296290;
        public static final int editor_account_dropdown_vertical_padding = 2131296291;
        public static final int editor_account_header_left_padding = 2131296292;
        public static final int editor_account_header_primary_text_max_size = 2131296293;
        public static final int editor_account_header_primary_text_size = 2131296294;
        public static final int editor_account_header_secondary_text_max_size = 2131296295;
        public static final int editor_account_header_secondary_text_size = 2131296296;
        public static final int editor_account_header_vertical_padding = 2131296297;
        public static final int editor_account_list_minheight = 2131296298;
        public static final int editor_account_spinner_minwidth = 2131296299;
        public static final int editor_account_spinner_width = 2131296300;
        public static final int editor_add_delete_button_padding = 2131296301;
        public static final int editor_name_field_bottom_margin = 2131296302;
        public static final int editor_name_field_height = 2131296303;
        public static final int editor_name_field_top_margin = 2131296304;
        public static final int editor_spinner_horizontal_offset = 2131296305;
        public static final int editor_spinner_top_margin = 2131296306;
        public static final int editor_title_field_bottom_margin = 2131296307;
        public static final int editor_title_field_min_height = 2131296308;
        public static final int editor_title_field_start_margin = 2131296309;
        public static final int language_setting_list_item_height = 2131296310;
        public static final int max_zoom_level = 2131296311;
        public static final int max_zoom_ratio = 2131296312;
        public static final int min_zoom_ratio = 2131296313;
        public static final int mode_icon_right_padding = 2131296274;
        public static final int mode_icon_width = 2131296314;
        public static final int permission_dialog_margin = 2131296315;
        public static final int permission_item_height = 2131296316;
        public static final int permission_item_imageview_height = 2131296317;
        public static final int permission_item_imageview_margin = 2131296318;
        public static final int permission_item_imageview_width = 2131296319;
        public static final int permission_item_textview_margin_start = 2131296320;
        public static final int permission_text_margin_bottom = 2131296321;
        public static final int preview_businesscard_edge_detect_cue_icon_height = 2131296322;
        public static final int preview_businesscard_edge_detect_cue_icon_width = 2131296323;
        public static final int preview_businesscard_edge_guide_margin_bottom = 2131296324;
        public static final int preview_businesscard_edge_guide_margin_left = 2131296325;
        public static final int preview_businesscard_edge_guide_margin_right = 2131296326;
        public static final int preview_businesscard_edge_guide_margin_top = 2131296327;
        public static final int preview_capture_button_right_margin = 2131296328;
        public static final int preview_capture_guide_bottom_padding = 2131296275;
        public static final int preview_capture_guide_height = 2131296270;
        public static final int preview_capture_guide_width = 2131296271;
        public static final int preview_focus_x = 2131296329;
        public static final int preview_focus_y = 2131296330;
        public static final int preview_layout_left_margin = 2131296272;
        public static final int preview_layout_right_margin = 2131296273;
        public static final int preview_mode_button_right_margin = 2131296331;
        public static final int quick_setting_bottom_margin = 2131296332;
        public static final int quick_setting_icon_height = 2131296333;
        public static final int quick_setting_icon_width = 2131296334;
        public static final int quick_setting_top_margin = 2131296335;
        public static final int type_text_size = 2131296276;
        public static final int w_action_bar_height = 2131296336;
        public static final int w_dividers_height = 2131296337;
        public static final int w_dropdown_list_height = 2131296338;
        public static final int w_radio_button_margin = 2131296339;
        public static final int zoom_rect_line_width = 2131296340;
        public static final int zoom_rect_width = 2131296341;
        public static final int zoom_text_size = 2131296342;
        public static final int zoom_text_upper_margin = 2131296343;
    }

    public static final class drawable
    {
        public static final int action_bar_bg_image = 2130837504;
        public static final int businesscard_ic_focus_01_down_left = 2130837505;
        public static final int businesscard_ic_focus_01_down_right = 2130837506;
        public static final int businesscard_ic_focus_01_up_left = 2130837507;
        public static final int businesscard_ic_focus_01_up_right = 2130837508;
        public static final int businesscard_ic_focus_down_left = 2130837509;
        public static final int businesscard_ic_focus_down_right = 2130837510;
        public static final int businesscard_ic_focus_up_left = 2130837511;
        public static final int businesscard_ic_focus_up_right = 2130837512;
        public static final int businesscard_icon_back = 2130837513;
        public static final int businesscard_main_btn_card_01 = 2130837514;
        public static final int businesscard_main_btn_card_02 = 2130837515;
        public static final int businesscard_more_options_flash_off = 2130837516;
        public static final int businesscard_more_options_flash_on = 2130837517;
        public static final int businesscard_more_options_load_image = 2130837518;
        public static final int businesscard_more_options_setting_icon = 2130837519;
        public static final int camera_rec_camera = 2130837520;
        public static final int camera_rec_camera_press = 2130837521;
        public static final int capture_rect = 2130837522;
        public static final int divider_with_check_or_radio = 2130837523;
        public static final int editor_action_bar_bg = 2130837524;
        public static final int guide_edge_default_down_left = 2130837525;
        public static final int guide_edge_default_down_right = 2130837526;
        public static final int guide_edge_default_up_left = 2130837527;
        public static final int guide_edge_default_up_right = 2130837528;
        public static final int guide_edge_detected_down_left = 2130837529;
        public static final int guide_edge_detected_down_right = 2130837530;
        public static final int guide_edge_detected_up_left = 2130837531;
        public static final int guide_edge_detected_up_right = 2130837532;
        public static final int home_as_up_indicator = 2130837533;
        public static final int icon_ripple = 2130837534;
        public static final int list_divider = 2130837535;
        public static final int list_icon_create = 2130837536;
        public static final int list_icon_minus = 2130837537;
        public static final int ripple_circle = 2130837538;
        public static final int sbc_btn_rotate = 2130837539;
        public static final int sbc_btn_rotate_bg = 2130837540;
        public static final int selector_capture_button_l = 2130837541;
        public static final int selector_flash_on = 2130837542;
        public static final int selector_focus = 2130837543;
        public static final int selector_list_text_color = 2130837544;
        public static final int selector_load_image = 2130837545;
        public static final int snap_biz_img_galaxy_apps = 2130837546;
        public static final int spinner_bg = 2130837547;
        public static final int spinner_white_76 = 2130837548;
        public static final int textfield = 2130837549;
        public static final int tw_action_bar_divider_mtrl = 2130837550;
        public static final int tw_action_item_background_focused_holo_dark = 2130837551;
        public static final int tw_btn_default_mtrl = 2130837552;
        public static final int tw_btn_show_action_text_background_borderless = 2130837553;
        public static final int tw_common_textfield_activated_mtrl_alpha = 2130837554;
        public static final int tw_common_textfield_default_mtrl_alpha = 2130837555;
        public static final int tw_ic_ab_back_mtrl = 2130837556;
        public static final int tw_list_icon_circle_mtrl = 2130837557;
        public static final int tw_list_icon_create_mtrl = 2130837558;
        public static final int tw_list_icon_minus_mtrl = 2130837559;
        public static final int tw_spinner_mtrl_am_alpha = 2130837560;
        public static final int type_text_ripple = 2130837561;
        public static final int type_text_underline = 2130837562;
    }

    public static final class id
    {
        public static final int ProgressBar01 = 2131558488;
        public static final int account = 2131558404;
        public static final int account_container = 2131558452;
        public static final int account_header_text_container = 2131558405;
        public static final int actionbar_cancel = 2131558408;
        public static final int actionbar_done = 2131558409;
        public static final int address = 2131558421;
        public static final int addressAddButton = 2131558432;
        public static final int addressList = 2131558434;
        public static final int addressTitle = 2131558431;
        public static final int addressView = 2131558433;
        public static final int base_layout = 2131558454;
        public static final int businesscardZoomedImageView = 2131558414;
        public static final int camera_preview = 2131558455;
        public static final int capture_animation_view = 2131558456;
        public static final int capture_guide = 2131558476;
        public static final int capture_guide_text = 2131558477;
        public static final int container = 2131558403;
        public static final int dialog_message = 2131558424;
        public static final int do_not_show_again = 2131558425;
        public static final int done_cancel = 2131558407;
        public static final int edge_left_bottom = 2131558484;
        public static final int edge_left_top = 2131558483;
        public static final int edge_right_bottom = 2131558486;
        public static final int edge_right_top = 2131558485;
        public static final int editName = 2131558438;
        public static final int edit_Company = 2131558445;
        public static final int edit_Department = 2131558444;
        public static final int edit_input = 2131558426;
        public static final int edit_input_address = 2131558427;
        public static final int edit_input_type = 2131558429;
        public static final int edit_input_web_address = 2131558428;
        public static final int edit_job_title = 2131558442;
        public static final int edit_job_title_layout = 2131558441;
        public static final int edit_type_list = 2131558410;
        public static final int editors = 2131558416;
        public static final int email = 2131558420;
        public static final int emailAddButton = 2131558436;
        public static final int emailTitle = 2131558435;
        public static final int emaillist = 2131558437;
        public static final int end_character = 2131558400;
        public static final int end_line = 2131558401;
        public static final int guide_edge_left_bottom = 2131558480;
        public static final int guide_edge_left_top = 2131558479;
        public static final int guide_edge_right_bottom = 2131558481;
        public static final int guide_edge_right_top = 2131558478;
        public static final int imageBack = 2131558411;
        public static final int imageFront = 2131558412;
        public static final int image_view = 2131558458;
        public static final int linearLayout1 = 2131558469;
        public static final int name = 2131558417;
        public static final int none = 2131558402;
        public static final int organization = 2131558418;
        public static final int organizationAddBtn = 2131558440;
        public static final int organizationTitle = 2131558439;
        public static final int permission_body = 2131558463;
        public static final int permission_body_layout = 2131558462;
        public static final int permission_icon = 2131558465;
        public static final int permission_list = 2131558464;
        public static final int permission_text = 2131558466;
        public static final int phoneNumberTitle = 2131558446;
        public static final int phoneNumberaddButton = 2131558447;
        public static final int phonenumber = 2131558419;
        public static final int phonenumberlist = 2131558448;
        public static final int preview_animation_back_img = 2131558460;
        public static final int preview_capture_btn = 2131558473;
        public static final int preview_imageViewOfPostView = 2131558461;
        public static final int preview_mode_menu_btn = 2131558474;
        public static final int preview_mode_menu_text = 2131558475;
        public static final int preview_more_options_flash_icon = 2131558471;
        public static final int preview_more_options_load_image = 2131558472;
        public static final int preview_more_options_setting_icon = 2131558470;
        public static final int preview_rotate_animation_view = 2131558459;
        public static final int recog_lang = 2131558453;
        public static final int removeButton = 2131558430;
        public static final int removeOrgButton = 2131558443;
        public static final int result_view = 2131558457;
        public static final int rotateButton = 2131558413;
        public static final int scrollView = 2131558415;
        public static final int scrollView2 = 2131558423;
        public static final int setting_language_list = 2131558467;
        public static final int sub_layout = 2131558468;
        public static final int testEdge = 2131558482;
        public static final int tw_spinner_view = 2131558406;
        public static final int watingview_layout = 2131558487;
        public static final int webAddressAddButton = 2131558450;
        public static final int webAddressList = 2131558451;
        public static final int webAddressTitle = 2131558449;
        public static final int web_address = 2131558422;
    }

    public static final class integer
    {
        public static final int card_flip_time_full = 2131427328;
        public static final int card_flip_time_half = 2131427329;
        public static final int editor_view_id = 2131427330;
        public static final int editor_view_pos = 2131427331;
        public static final int editor_view_type_pos = 2131427332;
        public static final int srcb_db_version = 2131427333;
        public static final int zoom_divide_factor = 2131427334;
        public static final int zoom_velocity = 2131427335;
    }

    public static final class layout
    {
        public static final int account_selector_list_dropdown_item = 2130968576;
        public static final int account_selector_list_spinner_item = 2130968577;
        public static final int actionbar_custom_view_done_cancel = 2130968578;
        public static final int activity_edit_type_selection = 2130968579;
        public static final int activity_recognition_result_edit = 2130968580;
        public static final int base_menu = 2130968581;
        public static final int checkbox_only = 2130968582;
        public static final int edit_add_input_type_remove_line = 2130968583;
        public static final int edit_address = 2130968584;
        public static final int edit_email = 2130968585;
        public static final int edit_name = 2130968586;
        public static final int edit_organisation = 2130968587;
        public static final int edit_phonenumber = 2130968588;
        public static final int edit_type_list_item = 2130968589;
        public static final int edit_web_address = 2130968590;
        public static final int editor_account_header_with_dropdown = 2130968591;
        public static final int language_setting_list_item = 2130968592;
        public static final int main = 2130968593;
        public static final int permission_dialog = 2130968594;
        public static final int permission_list_item = 2130968595;
        public static final int setting_language = 2130968596;
        public static final int sub_main = 2130968597;
        public static final int watingview = 2130968598;
    }

    public static final class mipmap
    {
        public static final int snapbizcard = 2130903040;
    }

    public static final class string
    {
        public static final int app_application_name = 2131230720;
        public static final int bcr_capture_guide = 2131230721;
        public static final int bcr_capture_guide_auto_off = 2131230722;
        public static final int bcr_does_not_support_multi_window = 2131230723;
        public static final int bcr_eos_popup_msg = 2131230724;
        public static final int bcr_eos_popup_title = 2131230725;
        public static final int bcr_language_chinese = 2131230726;
        public static final int bcr_language_czech = 2131230727;
        public static final int bcr_language_danish = 2131230728;
        public static final int bcr_language_dutch = 2131230729;
        public static final int bcr_language_english = 2131230730;
        public static final int bcr_language_estonian = 2131230731;
        public static final int bcr_language_finnish = 2131230732;
        public static final int bcr_language_french = 2131230733;
        public static final int bcr_language_german = 2131230734;
        public static final int bcr_language_indonesian = 2131230735;
        public static final int bcr_language_italian = 2131230736;
        public static final int bcr_language_japanese = 2131230737;
        public static final int bcr_language_korean = 2131230738;
        public static final int bcr_language_norwegian = 2131230739;
        public static final int bcr_language_polish = 2131230740;
        public static final int bcr_language_portuguese = 2131230741;
        public static final int bcr_language_russian = 2131230742;
        public static final int bcr_language_slovak = 2131230743;
        public static final int bcr_language_spanish = 2131230744;
        public static final int bcr_language_swedish = 2131230745;
        public static final int bcr_language_turkish = 2131230746;
        public static final int bcr_language_ukrainian = 2131230747;
        public static final int bcr_snapbizcard_image_load_message = 2131230748;
        public static final int bcr_tts_double_tap_add = 2131230749;
        public static final int bcr_tts_select_address_type = 2131230750;
        public static final int bcr_tts_select_email_address_type = 2131230751;
        public static final int bcr_tts_select_phone_number_type = 2131230752;
        public static final int battery_overheat = 2131230831;
        public static final int camera_security_enter = 2131230753;
        public static final int cannot_start_camera_msg = 2131230754;
        public static final int close = 2131230755;
        public static final int low_batt_msg = 2131230756;
        public static final int low_temp_msg = 2131230757;
        public static final int media_server_died_msg = 2131230758;
        public static final int ocr_about_open_source_licenses = 2131230759;
        public static final int ocr_about_version_info = 2131230760;
        public static final int ocr_auto_capture = 2131230761;
        public static final int ocr_cancel = 2131230762;
        public static final int ocr_connect_to_wlan = 2131230763;
        public static final int ocr_connect_to_wlan_body = 2131230764;
        public static final int ocr_connect_via_mobile_network = 2131230765;
        public static final int ocr_connect_via_mobile_network_body = 2131230766;
        public static final int ocr_contact_app_disabled = 2131230767;
        public static final int ocr_contacts_app_name = 2131230768;
        public static final int ocr_discard = 2131230769;
        public static final int ocr_do_not_show_again = 2131230770;
        public static final int ocr_double_mode_back_capture_guide = 2131230771;
        public static final int ocr_double_mode_back_capture_guide_auto_off = 2131230772;
        public static final int ocr_editor_account_phone = 2131230773;
        public static final int ocr_editor_account_secure_folder = 2131230774;
        public static final int ocr_editor_add_field = 2131230775;
        public static final int ocr_editor_add_new = 2131230776;
        public static final int ocr_editor_address = 2131230777;
        public static final int ocr_editor_company = 2131230778;
        public static final int ocr_editor_delete_field = 2131230779;
        public static final int ocr_editor_department = 2131230780;
        public static final int ocr_editor_email = 2131230781;
        public static final int ocr_editor_job_title = 2131230782;
        public static final int ocr_editor_name = 2131230783;
        public static final int ocr_editor_organisation = 2131230784;
        public static final int ocr_editor_phone = 2131230785;
        public static final int ocr_editor_save_the_business_card_or_discard_it = 2131230786;
        public static final int ocr_editor_select_address_type = 2131230787;
        public static final int ocr_editor_select_email_address_type = 2131230788;
        public static final int ocr_editor_select_phone_number_type = 2131230789;
        public static final int ocr_editor_switch_to_back_of_business_card = 2131230790;
        public static final int ocr_editor_switch_to_front_of_business_card = 2131230791;
        public static final int ocr_editor_type_home = 2131230792;
        public static final int ocr_editor_type_mobile = 2131230793;
        public static final int ocr_editor_type_other = 2131230794;
        public static final int ocr_editor_type_work = 2131230795;
        public static final int ocr_editor_type_work_fax = 2131230796;
        public static final int ocr_editor_unable_to_paste_text = 2131230797;
        public static final int ocr_editor_web_address = 2131230798;
        public static final int ocr_mobile_keyboard_mounted_msg = 2131230799;
        public static final int ocr_mobile_keyboard_mounted_title = 2131230800;
        public static final int ocr_mode_menu_dual_shot = 2131230801;
        public static final int ocr_mode_menu_single_shot = 2131230802;
        public static final int ocr_no_contact_information_recognized = 2131230803;
        public static final int ocr_off = 2131230804;
        public static final int ocr_ok = 2131230805;
        public static final int ocr_on = 2131230806;
        public static final int ocr_reading_businesscard = 2131230807;
        public static final int ocr_request_settings = 2131230808;
        public static final int ocr_save = 2131230809;
        public static final int ocr_settings_loadimage = 2131230810;
        public static final int ocr_settings_set_target_languages = 2131230811;
        public static final int ocr_settings_title = 2131230812;
        public static final int ocr_settings_update = 2131230813;
        public static final int ocr_target_language_back_key_dialog_body = 2131230814;
        public static final int ocr_the_image_is_too_large = 2131230815;
        public static final int ocr_tts_preview_capture = 2131230816;
        public static final int ocr_tts_preview_flash = 2131230817;
        public static final int ocr_unknown = 2131230818;
        public static final int ocr_unsupported_image_format = 2131230819;
        public static final int ocr_update_connecting_to_server = 2131230820;
        public static final int ocr_update_latest_version = 2131230821;
        public static final int ocr_update_unable_network = 2131230822;
        public static final int open_hw_failed_msg = 2131230823;
        public static final int plugged_low_batt_msg = 2131230824;
        public static final int request_runtime_permission_message = 2131230825;
        public static final int save_contacts_dialog_messages = 2131230826;
        public static final int save_contacts_dialog_title = 2131230827;
        public static final int sec_roboto_condensed_font_family = 2131230833;
        public static final int sec_roboto_light_font_family = 2131230834;
        public static final int stms_appgroup = 2131230835;
        public static final int temperature_too_high_flash_off = 2131230828;
        public static final int unable_launch_camera_while_sidesync = 2131230829;
        public static final int unknown_error_callback_msg = 2131230832;
        public static final int warning_msg = 2131230830;
    }

    public static final class style
    {
        public static final int ActivityTheme_Default = 2131492864;
        public static final int ActivityTheme_NoActionBar_Fullscreen = 2131492865;
        public static final int CommonDialogTheme = 2131492866;
        public static final int CustomTheme = 2131492867;
        public static final int EditorAccountDropdownPrimaryText = 2131492871;
        public static final int EditorAccountSpinnerPrimaryText = 2131492872;
        public static final int EditorAccountSpinnerSecondaryText = 2131492873;
        public static final int EditorDropDownListText = 2131492874;
        public static final int Editor_ActionBarStyle = 2131492869;
        public static final int Editor_ActionBar_TitleTextStyle = 2131492868;
        public static final int Editor_Theme_DeviceDefault = 2131492870;
        public static final int LanguageSelectionTheme = 2131492875;
        public static final int ListViewStyle = 2131492876;
        public static final int MyListPopupWindow = 2131492877;
        public static final int RobotoCondensedBold = 2131492878;
        public static final int RobotoCondensedRegular = 2131492879;
        public static final int RobotoMedium = 2131492880;
        public static final int RobotoRegular = 2131492881;
        public static final int SNameCardActivityTheme = 2131492882;
        public static final int TypeSelectionTheme = 2131492883;
        public static final int accountSpinnerBackground = 2131492884;
        public static final int selected_type_text_style = 2131492885;
    }

    public static final class styleable
    {
        public static final int[] TwImageButton;
        public static final int TwImageButton_twimagebutton_background_d = 17;
        public static final int TwImageButton_twimagebutton_background_height = 11;
        public static final int TwImageButton_twimagebutton_background_n = 15;
        public static final int TwImageButton_twimagebutton_background_p = 16;
        public static final int TwImageButton_twimagebutton_background_width = 10;
        public static final int TwImageButton_twimagebutton_image_d = 14;
        public static final int TwImageButton_twimagebutton_image_height = 9;
        public static final int TwImageButton_twimagebutton_image_n = 12;
        public static final int TwImageButton_twimagebutton_image_p = 13;
        public static final int TwImageButton_twimagebutton_image_width = 8;
        public static final int TwImageButton_twimagebutton_image_x = 6;
        public static final int TwImageButton_twimagebutton_image_y = 7;
        public static final int TwImageButton_twimagebutton_text = 0;
        public static final int TwImageButton_twimagebutton_text_height = 4;
        public static final int TwImageButton_twimagebutton_text_size = 5;
        public static final int TwImageButton_twimagebutton_text_width = 3;
        public static final int TwImageButton_twimagebutton_text_x = 1;
        public static final int TwImageButton_twimagebutton_text_y = 2;
        public static final int[] TwSideMenu;
        public static final int TwSideMenu_twsidemenu_bottom_bg = 2;
        public static final int TwSideMenu_twsidemenu_mid_bg = 1;
        public static final int TwSideMenu_twsidemenu_top_bg = 0;
        public static final int[] TwSlider;
        public static final int TwSlider_slider_bar_image = 0;
        public static final int TwSlider_slider_bar_margin_top = 4;
        public static final int TwSlider_slider_focus_bar_image = 1;
        public static final int TwSlider_slider_focus_bar_margin_top = 5;
        public static final int TwSlider_slider_focus_image_height = 9;
        public static final int TwSlider_slider_focus_image_width = 8;
        public static final int TwSlider_slider_image_height = 7;
        public static final int TwSlider_slider_image_width = 6;
        public static final int TwSlider_slider_layout_width = 3;
        public static final int TwSlider_slider_number_of_guage = 2;
        public static final int[] TwTextView;
        public static final int TwTextView_textFadeOut = 3;
        public static final int TwTextView_textViewIsMoreText = 2;
        public static final int TwTextView_textViewMaxHeight = 1;
        public static final int TwTextView_textViewMinHeight = 0;

        static
        {
            int[] imageButtonAttrs = new int[18];
            imageButtonAttrs[0] = 2130771968;
            imageButtonAttrs[1] = 2130771969;
            imageButtonAttrs[2] = 2130771970;
            imageButtonAttrs[3] = 2130771971;
            imageButtonAttrs[4] = 2130771972;
            imageButtonAttrs[5] = 2130771973;
            imageButtonAttrs[6] = 2130771974;
            imageButtonAttrs[7] = 2130771975;
            imageButtonAttrs[8] = 2130771976;
            imageButtonAttrs[9] = 2130771977;
            imageButtonAttrs[10] = 2130771978;
            imageButtonAttrs[11] = 2130771979;
            imageButtonAttrs[12] = 2130771980;
            imageButtonAttrs[13] = 2130771981;
            imageButtonAttrs[14] = 2130771982;
            imageButtonAttrs[15] = 2130771983;
            imageButtonAttrs[16] = 2130771984;
            imageButtonAttrs[17] = 2130771985;
            TwImageButton = imageButtonAttrs;
            int[] sideMenuAttrs = new int[3];
            sideMenuAttrs[0] = 2130771986;
            sideMenuAttrs[1] = 2130771987;
            sideMenuAttrs[2] = 2130771988;
            TwSideMenu = sideMenuAttrs;
            int[] sliderAttrs = new int[10];
            sliderAttrs[0] = 2130771989;
            sliderAttrs[1] = 2130771990;
            sliderAttrs[2] = 2130771991;
            sliderAttrs[3] = 2130771992;
            sliderAttrs[4] = 2130771993;
            sliderAttrs[5] = 2130771994;
            sliderAttrs[6] = 2130771995;
            sliderAttrs[7] = 2130771996;
            sliderAttrs[8] = 2130771997;
            sliderAttrs[9] = 2130771998;
            TwSlider = sliderAttrs;
            int[] textViewAttrs = new int[4];
            textViewAttrs[0] = 2130771999;
            textViewAttrs[1] = 2130772000;
            textViewAttrs[2] = 2130772001;
            textViewAttrs[3] = 2130772002;
            TwTextView = textViewAttrs;
        }
    }

    public static final class xml
    {
        public static final int settings = 2131165184;
    }
}
