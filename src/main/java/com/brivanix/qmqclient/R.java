package com.brivanix.qmqclient;

/**
 * Auto-generated resource identifier holder class.
 * </p>
 * This is a special class, generated automatically by the Android build tools, in accordance
 * with resource directory names and their contents. You should never modify this file by hand.
 */
public final class R {

	/**
	 * This class contains all of the identifiers for the animations in this application.
	 */
	public static final class anim {

		public static final int fade_ins = 0x7f040000;

		public static final int fade_outs = 0x7f040001;

		public static final int popupwindow_bottom_enter = 0x7f040002;

		public static final int popupwindow_bottom_exit = 0x7f040003;

		public static final int popupwindow_top_in = 0x7f040004;

		public static final int push_bottom_in = 0x7f040005;

		public static final int push_bottom_out = 0x7f040006;

		public static final int slide_in_from_bottom = 0x7f040007;

		public static final int slide_in_from_top = 0x7f040008;

		public static final int slide_out_to_bottom = 0x7f040009;

		public static final int slide_out_to_top = 0x7f04000a;

		public static final int umeng_fb_audio_play_anim = 0x7f04000b;

		public static final int umeng_fb_dialog_enter_anim = 0x7f04000c;

		public static final int umeng_fb_dialog_exit_anim = 0x7f04000d;
	}

	/**
	 * This class contains all of the identifiers for the array resources in this application.
	 */
	public static final class array {

		public static final int umeng_fb_contact_key_array = 0x7f0a0001;

		public static final int umeng_fb_contact_type_array = 0x7f0a0000;

		public static final int umeng_fb_tabs_title = 0x7f0a0002;
	}

	/**
	 * This class contains all of the identifiers for the attributes in this application.
	 */
	public static final class attr {

		public static final int contentView = 0x7f01000d;

		public static final int headerView = 0x7f01000c;

		public static final int isHeaderParallax = 0x7f01000f;

		public static final int ptrAdapterViewBackground = 0x7f010020;

		public static final int ptrAnimationStyle = 0x7f01001c;

		public static final int ptrDrawable = 0x7f010016;

		public static final int ptrDrawableBottom = 0x7f010022;

		public static final int ptrDrawableEnd = 0x7f010018;

		public static final int ptrDrawableStart = 0x7f010017;

		public static final int ptrDrawableTop = 0x7f010021;

		public static final int ptrHeaderBackground = 0x7f010011;

		public static final int ptrHeaderSubTextColor = 0x7f010013;

		public static final int ptrHeaderTextAppearance = 0x7f01001a;

		public static final int ptrHeaderTextColor = 0x7f010012;

		public static final int ptrListViewExtrasEnabled = 0x7f01001e;

		public static final int ptrMode = 0x7f010014;

		public static final int ptrOverScroll = 0x7f010019;

		public static final int ptrRefreshableViewBackground = 0x7f010010;

		public static final int ptrRotateDrawableWhilePulling = 0x7f01001f;

		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01001d;

		public static final int ptrShowIndicator = 0x7f010015;

		public static final int ptrSubHeaderTextAppearance = 0x7f01001b;

		public static final int riv_border_color = 0x7f010006;

		public static final int riv_border_width = 0x7f010005;

		public static final int riv_corner_radius = 0x7f010000;

		public static final int riv_corner_radius_bottom_left = 0x7f010003;

		public static final int riv_corner_radius_bottom_right = 0x7f010004;

		public static final int riv_corner_radius_top_left = 0x7f010001;

		public static final int riv_corner_radius_top_right = 0x7f010002;

		public static final int riv_mutate_background = 0x7f010007;

		public static final int riv_oval = 0x7f010008;

		public static final int riv_tile_mode = 0x7f010009;

		public static final int riv_tile_mode_x = 0x7f01000a;

		public static final int riv_tile_mode_y = 0x7f01000b;

		public static final int zoomView = 0x7f01000e;
	}

	/**
	 * This class contains all of the identifiers for the colors in this application.
	 */
	public static final class color {

		public static final int actionsheet_blue = 0x7f08000f;

		public static final int alertdialog_line = 0x7f08000e;

		public static final int app_bottom_bg_color = 0x7f080001;

		public static final int app_gray = 0x7f080005;

		public static final int app_line_gray = 0x7f08000a;

		public static final int app_text_black = 0x7f080008;

		public static final int app_text_gray = 0x7f080009;

		public static final int app_text_white = 0x7f080007;

		public static final int app_white = 0x7f080006;

		public static final int app_yellow_submitorder = 0x7f08000b;

		public static final int black = 0x7f08000d;

		public static final int default_text_color = 0x7f08001a;

		public static final int discussion_top_text_color_select = 0x7f08001b;

		public static final int folder_text_color = 0x7f08001c;

		public static final int invite_textcolor = 0x7f08001d;

		public static final int invite_yellow = 0x7f080010;

		public static final int listitem_bg_pressed = 0x7f080003;

		public static final int listitem_bg_unpress = 0x7f080002;

		public static final int main_bottom_textcolor = 0x7f08001e;

		public static final int navpage = 0x7f080004;

		public static final int recharge_textcolor_selector = 0x7f08001f;

		public static final int search_item_textcolor = 0x7f080020;

		public static final int takegood_red = 0x7f080011;

		public static final int textcolor_attention = 0x7f080021;

		public static final int textcolor_book = 0x7f080022;

		public static final int textcolor_commenttitle = 0x7f080023;

		public static final int title_bg_color = 0x7f080000;

		public static final int transparent = 0x7f08000c;

		public static final int umeng_fb_audo_dialog_bg = 0x7f080017;

		public static final int umeng_fb_background = 0x7f080019;

		public static final int umeng_fb_gray = 0x7f080013;

		public static final int umeng_fb_lightblue = 0x7f080012;

		public static final int umeng_fb_line = 0x7f080014;

		public static final int umeng_fb_secondary_text_light = 0x7f080015;

		public static final int umeng_fb_tab_bg_pressed = 0x7f080018;

		public static final int umeng_fb_white = 0x7f080016;
	}

	/**
	 * This class contains all of the identifiers for the dimensions in this application.
	 */
	public static final class dimen {

		public static final int folder_cover_size = 0x7f070002;

		public static final int header_footer_left_right_padding = 0x7f070009;

		public static final int header_footer_top_bottom_padding = 0x7f07000a;

		public static final int image_size = 0x7f070000;

		public static final int indicator_corner_radius = 0x7f070007;

		public static final int indicator_internal_padding = 0x7f070008;

		/** Padding from the right of the view */
		public static final int indicator_right_padding = 0x7f070006;

		public static final int space_size = 0x7f070001;

		public static final int textsize = 0x7f070003;

		public static final int top_title_height = 0x7f070004;

		public static final int top_title_paddingLeft = 0x7f070005;

		public static final int umeng_fb_item_content_size = 0x7f07000c;

		public static final int umeng_fb_item_height = 0x7f07000b;

		public static final int umeng_fb_item_line_height = 0x7f07000e;

		public static final int umeng_fb_item_time_size = 0x7f07000d;

		public static final int umeng_fb_normal_size = 0x7f070011;

		public static final int umeng_fb_record_btn_text_size = 0x7f070010;

		public static final int umeng_fb_spinner_padding_left = 0x7f07000f;
	}

	/**
	 * This class contains all of the identifiers for the drawables in this application.
	 */
	public static final class drawable {

		public static final int account_balance_icon = 0x7f020000;

		public static final int action_btn = 0x7f020001;

		public static final int ad_default = 0x7f020002;

		public static final int add_icon = 0x7f020003;

		public static final int alert_bg = 0x7f020004;

		public static final int alert_btn_left_pressed = 0x7f020005;

		public static final int alert_btn_right_pressed = 0x7f020006;

		public static final int alert_btn_single_pressed = 0x7f020007;

		public static final int alertdialog_left_selector = 0x7f020008;

		public static final int alertdialog_right_selector = 0x7f020009;

		public static final int alertdialog_single_selector = 0x7f02000a;

		public static final int alipay = 0x7f02000b;

		public static final int appointment_selected = 0x7f02000c;

		public static final int appointment_unselect = 0x7f02000d;

		public static final int arrow_down = 0x7f02000e;

		public static final int arrow_down_gray = 0x7f02000f;

		public static final int arrow_up = 0x7f020010;

		public static final int arrow_up_invite = 0x7f020011;

		public static final int asv = 0x7f020012;

		public static final int asy = 0x7f020013;

		public static final int auth_follow_cb_chd = 0x7f020014;

		public static final int auth_follow_cb_unc = 0x7f020015;

		public static final int auth_title_back = 0x7f020016;

		public static final int back = 0x7f020017;

		public static final int badminton = 0x7f020018;

		public static final int badminton_bg = 0x7f020019;

		public static final int bankunit = 0x7f02001a;

		public static final int basketball = 0x7f02001b;

		public static final int basketball_bg = 0x7f02001c;

		public static final int bg_attention = 0x7f02001d;

		public static final int bg_attention_selected = 0x7f02001e;

		public static final int bg_attention_unselected = 0x7f02001f;

		public static final int bg_book_heding = 0x7f020020;

		public static final int bg_book_heding_selected = 0x7f020021;

		public static final int bg_book_heding_unselected = 0x7f020022;

		public static final int bg_book_numedit = 0x7f020023;

		public static final int bg_book_ziding = 0x7f020024;

		public static final int bg_book_ziding_selected = 0x7f020025;

		public static final int bg_book_ziding_unselected = 0x7f020026;

		/** 底部自由约 */
		public static final int bg_bottom_appointment = 0x7f020027;

		public static final int bg_bottom_circle = 0x7f020028;

		public static final int bg_bottom_field = 0x7f020029;

		public static final int bg_bottom_message = 0x7f02002a;

		public static final int bg_bottom_my = 0x7f02002b;

		public static final int bg_clickable = 0x7f02002c;

		public static final int bg_commenttitle = 0x7f02002d;

		public static final int bg_commenttitle_selected = 0x7f02002e;

		public static final int bg_commenttitle_unselected = 0x7f02002f;

		public static final int bg_coupons = 0x7f020030;

		public static final int bg_coupons_pressed = 0x7f020031;

		public static final int bg_coupons_unpress = 0x7f020032;

		public static final int bg_editinfo_selest_skill_stroke_selected = 0x7f020033;

		public static final int bg_editinfo_selest_skill_stroke_unselect = 0x7f020034;

		public static final int bg_goto_book = 0x7f020035;

		public static final int bg_goto_book_pressed = 0x7f020036;

		public static final int bg_goto_book_unpressed = 0x7f020037;

		public static final int bg_invite = 0x7f020038;

		public static final int bg_invite_pressed = 0x7f020039;

		public static final int bg_invite_unpressed = 0x7f02003a;

		public static final int bg_myorder_text_orangered = 0x7f02003b;

		public static final int bg_only_stroke = 0x7f02003c;

		public static final int bg_order_submit = 0x7f02003d;

		public static final int bg_recharge_stroke = 0x7f02003e;

		public static final int bg_register_getcodebtn_stroke = 0x7f02003f;

		public static final int bg_search_edittext = 0x7f020040;

		public static final int bg_search_item = 0x7f020041;

		public static final int bg_square_stroke = 0x7f020042;

		public static final int bg_switch = 0x7f020043;

		public static final int bg_takegood = 0x7f020044;

		public static final int bg_takegood_pressed = 0x7f020045;

		public static final int bg_takegood_unpressed = 0x7f020046;

		public static final int bg_title_btn = 0x7f020047;

		public static final int bg_versionupdate = 0x7f020048;

		public static final int billiards = 0x7f020049;

		public static final int billiards_bg = 0x7f02004a;

		public static final int blue_point = 0x7f02004b;

		public static final int bookway = 0x7f02004c;

		public static final int btn_back = 0x7f02004d;

		public static final int btn_back_nor = 0x7f02004e;

		public static final int btn_selected = 0x7f02004f;

		public static final int btn_unselected = 0x7f020050;

		public static final int checkbox_checked = 0x7f020051;

		public static final int checkbox_selector = 0x7f020052;

		public static final int checkbox_uncheck = 0x7f020053;

		public static final int circle_selected = 0x7f020054;

		public static final int circle_unselect = 0x7f020055;

		public static final int collection_false = 0x7f020056;

		public static final int collection_true = 0x7f020057;

		public static final int common_btn_bg = 0x7f020058;

		public static final int common_dail_green_icon = 0x7f020059;

		public static final int common_dail_icon = 0x7f02005a;

		public static final int common_discuss_list_write_icon = 0x7f02005b;

		public static final int common_next_blue = 0x7f02005c;

		public static final int consum_record_icon = 0x7f02005d;

		public static final int default_check = 0x7f02005e;

		public static final int default_check_s = 0x7f02005f;

		public static final int default_error = 0x7f020060;

		public static final int default_ptr_flip = 0x7f020061;

		public static final int default_ptr_rotate = 0x7f020062;

		public static final int discussion_badminton = 0x7f020063;

		public static final int discussion_basketball = 0x7f020064;

		public static final int discussion_billiards = 0x7f020065;

		public static final int discussion_detail_share_icon = 0x7f020066;

		public static final int discussion_football = 0x7f020067;

		public static final int discussion_pinglun_bg_stroke = 0x7f020068;

		public static final int discussion_pingpong = 0x7f020069;

		public static final int discussion_tennis = 0x7f02006a;

		public static final int discussion_top_ball_bg_select = 0x7f02006b;

		public static final int discussion_top_hot_bg_select = 0x7f02006c;

		public static final int dot_blur = 0x7f02006d;

		public static final int dot_focus = 0x7f02006e;

		public static final int drawable_collection = 0x7f02006f;

		public static final int drawable_commentstate = 0x7f020070;

		public static final int drawable_commentstate_selected = 0x7f020071;

		public static final int drawable_commentstate_unselected = 0x7f020072;

		public static final int editinfo_select_skill_bg = 0x7f020073;

		public static final int edittext_back = 0x7f020074;

		public static final int field_selected = 0x7f020075;

		public static final int field_unselect = 0x7f020076;

		public static final int football = 0x7f020077;

		public static final int football_bg = 0x7f020078;

		public static final int fragment_a_left_icon = 0x7f020079;

		public static final int fragment_circle_fxghy = 0x7f02007a;

		public static final int fragment_circle_gzq = 0x7f02007b;

		public static final int fragment_circle_gzwdr = 0x7f02007c;

		public static final int fragment_circle_tlq = 0x7f02007d;

		public static final int fragment_circle_wdfb = 0x7f02007e;

		public static final int fragment_circle_wdsc = 0x7f02007f;

		public static final int fragment_circle_wgzdr = 0x7f020080;

		public static final int fragment_circle_ywxg = 0x7f020081;

		public static final int fragmentd_fans_bg = 0x7f020082;

		public static final int fragmentd_lxwm_icon = 0x7f020083;

		public static final int fragmentd_next_icon = 0x7f020084;

		public static final int fragmentd_set_icon = 0x7f020085;

		public static final int fragmentd_top_bg = 0x7f020086;

		public static final int fragmentd_wddd_icon = 0x7f020087;

		public static final int fragmentd_wdzh_icon = 0x7f020088;

		public static final int fragmentd_wycwcp_icon = 0x7f020089;

		public static final int ic_launcher = 0x7f02008a;

		public static final int ic_menu_back = 0x7f02008b;

		public static final int ic_richpush_actionbar_back = 0x7f02008c;

		public static final int ic_richpush_actionbar_divider = 0x7f02008d;

		public static final int icon_curcity = 0x7f02008e;

		public static final int icon_intro_enter = 0x7f02008f;

		public static final int icon_intro_enter_pressed = 0x7f020090;

		public static final int icon_intro_enter_unpress = 0x7f020091;

		public static final int img_cancel = 0x7f020092;

		public static final int indicator_arrow = 0x7f020093;

		public static final int indicator_bg_bottom = 0x7f020094;

		public static final int indicator_bg_top = 0x7f020095;

		public static final int intro1 = 0x7f020096;

		public static final int intro2 = 0x7f020097;

		public static final int intro3 = 0x7f020098;

		public static final int intro4 = 0x7f020099;

		public static final int invite_badmiton_bg = 0x7f02009a;

		public static final int invite_basketball_bg = 0x7f02009b;

		public static final int invite_billiards_bg = 0x7f02009c;

		public static final int invite_football_bg = 0x7f02009d;

		public static final int invite_good = 0x7f02009e;

		public static final int invite_good_selected = 0x7f02009f;

		public static final int invite_good_unselected = 0x7f0200a0;

		public static final int invite_nearby = 0x7f0200a1;

		public static final int invite_pingpong_bg = 0x7f0200a2;

		public static final int invite_referee = 0x7f0200a3;

		public static final int invite_referee_selected = 0x7f0200a4;

		public static final int invite_referee_unselected = 0x7f0200a5;

		public static final int invite_tennis_bg = 0x7f0200a6;

		public static final int invite_togather = 0x7f0200a7;

		public static final int invite_user = 0x7f0200a8;

		public static final int invite_user_selected = 0x7f0200a9;

		public static final int invite_user_unselected = 0x7f0200aa;

		public static final int invite_ziyouyue_bg = 0x7f0200ab;

		public static final int light_blue_point = 0x7f0200ac;

		public static final int listitem_common_discuss_list_delete_icon = 0x7f0200ad;

		public static final int listitem_common_discuss_list_pinglun_icon = 0x7f0200ae;

		public static final int loading_pic = 0x7f0200af;

		public static final int location = 0x7f0200b0;

		public static final int login_account_icon = 0x7f0200b1;

		public static final int login_background = 0x7f0200b2;

		public static final int login_btn_background_selector = 0x7f0200b3;

		public static final int login_edittext_bg = 0x7f0200b4;

		public static final int login_go_register = 0x7f0200b5;

		public static final int login_loginbackground_pressed = 0x7f0200b6;

		public static final int login_loginbackground_unpress = 0x7f0200b7;

		public static final int login_password_icon = 0x7f0200b8;

		public static final int logo_qq = 0x7f0200b9;

		public static final int logo_qzone = 0x7f0200ba;

		public static final int logo_sinaweibo = 0x7f0200bb;

		public static final int logo_wechat = 0x7f0200bc;

		public static final int logo_wechatmoments = 0x7f0200bd;

		public static final int logout_icon = 0x7f0200be;

		public static final int map = 0x7f0200bf;

		public static final int menu = 0x7f0200c0;

		public static final int message_isread = 0x7f0200c1;

		public static final int message_selected = 0x7f0200c2;

		public static final int message_unselect = 0x7f0200c3;

		public static final int my_selected = 0x7f0200c4;

		public static final int my_unselect = 0x7f0200c5;

		public static final int nodata = 0x7f0200c6;

		public static final int nogoods = 0x7f0200c7;

		public static final int participate_button_shape = 0x7f0200c8;

		public static final int participate_female_icon = 0x7f0200c9;

		public static final int participate_male_icon = 0x7f0200ca;

		public static final int pay = 0x7f0200cb;

		public static final int pingpong = 0x7f0200cc;

		public static final int pingpong_bg = 0x7f0200cd;

		public static final int progress_outer = 0x7f0200ce;

		public static final int progress_rotate = 0x7f0200cf;

		public static final int ratingbar_drawable = 0x7f0200d0;

		public static final int recharge_record_icon = 0x7f0200d1;

		public static final int red_point = 0x7f0200d2;

		public static final int richpush_btn_selector = 0x7f0200d3;

		public static final int search = 0x7f0200d4;

		public static final int search_small = 0x7f0200d5;

		public static final int selector_indicator = 0x7f0200d6;

		public static final int sendcoment_image = 0x7f0200d7;

		public static final int sendcomment_popup_badminton_bg = 0x7f0200d8;

		public static final int sendcomment_popup_badminton_pressed = 0x7f0200d9;

		public static final int sendcomment_popup_badminton_unpress = 0x7f0200da;

		public static final int sendcomment_popup_basketball_bg = 0x7f0200db;

		public static final int sendcomment_popup_basketball_pressed = 0x7f0200dc;

		public static final int sendcomment_popup_basketball_unpress = 0x7f0200dd;

		public static final int sendcomment_popup_billiards_bg = 0x7f0200de;

		public static final int sendcomment_popup_billiards_pressed = 0x7f0200df;

		public static final int sendcomment_popup_billiards_unpress = 0x7f0200e0;

		public static final int sendcomment_popup_football_bg = 0x7f0200e1;

		public static final int sendcomment_popup_football_pressed = 0x7f0200e2;

		public static final int sendcomment_popup_football_unpress = 0x7f0200e3;

		public static final int sendcomment_popup_pingpong_bg = 0x7f0200e4;

		public static final int sendcomment_popup_pingpong_pressed = 0x7f0200e5;

		public static final int sendcomment_popup_pingpong_unpress = 0x7f0200e6;

		public static final int sendcomment_popup_tennis_bg = 0x7f0200e7;

		public static final int sendcomment_popup_tennis_pressed = 0x7f0200e8;

		public static final int sendcomment_popup_tennis_unpress = 0x7f0200e9;

		public static final int sex_man = 0x7f0200ea;

		public static final int sex_woman = 0x7f0200eb;

		public static final int site_condinator = 0x7f0200ec;

		public static final int site_freewifi = 0x7f0200ed;

		public static final int site_park = 0x7f0200ee;

		public static final int site_rent = 0x7f0200ef;

		public static final int site_sale = 0x7f0200f0;

		public static final int site_store = 0x7f0200f1;

		public static final int site_wash = 0x7f0200f2;

		public static final int siteaddress = 0x7f0200f3;

		public static final int sitecount = 0x7f0200f4;

		public static final int siteinfo_arrow_left = 0x7f0200f5;

		public static final int siteinfo_arrow_right = 0x7f0200f6;

		public static final int siteinfo_location = 0x7f0200f7;

		public static final int sitename = 0x7f0200f8;

		public static final int sitepay = 0x7f0200f9;

		public static final int skyblue_actionbar_back_btn = 0x7f0200fa;

		public static final int skyblue_actionbar_ok_btn = 0x7f0200fb;

		public static final int skyblue_editpage_bg = 0x7f0200fc;

		public static final int skyblue_editpage_close = 0x7f0200fd;

		public static final int skyblue_editpage_divider = 0x7f0200fe;

		public static final int skyblue_editpage_image_bg = 0x7f0200ff;

		public static final int skyblue_editpage_image_remove = 0x7f020100;

		public static final int skyblue_logo_qq = 0x7f020101;

		public static final int skyblue_logo_qq_checked = 0x7f020102;

		public static final int skyblue_logo_qzone = 0x7f020103;

		public static final int skyblue_logo_qzone_checked = 0x7f020104;

		public static final int skyblue_logo_sinaweibo = 0x7f020105;

		public static final int skyblue_logo_sinaweibo_checked = 0x7f020106;

		public static final int skyblue_logo_wechat = 0x7f020107;

		public static final int skyblue_logo_wechat_checked = 0x7f020108;

		public static final int skyblue_logo_wechatmoments = 0x7f020109;

		public static final int skyblue_logo_wechatmoments_checked = 0x7f02010a;

		public static final int skyblue_platform_checked = 0x7f02010b;

		public static final int skyblue_platform_checked_disabled = 0x7f02010c;

		public static final int skyblue_platform_list_item = 0x7f02010d;

		public static final int skyblue_platform_list_item_selected = 0x7f02010e;

		public static final int skyblue_platform_list_selector = 0x7f02010f;

		public static final int ssdk_auth_title_back = 0x7f020110;

		public static final int ssdk_back_arr = 0x7f020111;

		public static final int ssdk_logo = 0x7f020112;

		public static final int ssdk_oks_ptr_ptr = 0x7f020113;

		public static final int ssdk_oks_shake_to_share_back = 0x7f020114;

		public static final int ssdk_oks_yaoyiyao = 0x7f020115;

		public static final int ssdk_recomm_back = 0x7f020116;

		public static final int ssdk_recomm_btn_bg = 0x7f020117;

		public static final int ssdk_recomm_def_ad_image = 0x7f020118;

		public static final int ssdk_recomm_def_app_image = 0x7f020119;

		public static final int ssdk_recomm_def_app_logo = 0x7f02011a;

		public static final int ssdk_recomm_def_avatar = 0x7f02011b;

		public static final int ssdk_recomm_def_plat_logo = 0x7f02011c;

		public static final int ssdk_recomm_download_app = 0x7f02011d;

		public static final int ssdk_recomm_friends_share_msg = 0x7f02011e;

		public static final int ssdk_recomm_list_item_back = 0x7f02011f;

		public static final int ssdk_recomm_list_item_back_bottom = 0x7f020120;

		public static final int ssdk_recomm_list_item_back_top = 0x7f020121;

		public static final int ssdk_recomm_list_item_mask = 0x7f020122;

		public static final int ssdk_recomm_plats_less = 0x7f020123;

		public static final int ssdk_recomm_plats_more = 0x7f020124;

		public static final int ssdk_recomm_result_back = 0x7f020125;

		public static final int ssdk_recomm_share_fail_cn = 0x7f020126;

		public static final int ssdk_recomm_share_fail_en = 0x7f020127;

		public static final int ssdk_recomm_share_success_cn = 0x7f020128;

		public static final int ssdk_recomm_share_success_en = 0x7f020129;

		public static final int ssdk_recomm_title_back = 0x7f02012a;

		public static final int ssdk_title_div = 0x7f02012b;

		public static final int star = 0x7f02012c;

		public static final int star_stoke = 0x7f02012d;

		public static final int start_image = 0x7f02012e;

		public static final int sub_icon = 0x7f02012f;

		public static final int switch_off = 0x7f020130;

		public static final int switch_on = 0x7f020131;

		public static final int tennis = 0x7f020132;

		public static final int tennis_bg = 0x7f020133;

		public static final int text_indicator = 0x7f020134;

		public static final int textcursor = 0x7f020135;

		public static final int trans_bg = 0x7f020136;

		public static final int umeng_fb_action_replay = 0x7f020137;

		public static final int umeng_fb_arrow_right = 0x7f020138;

		public static final int umeng_fb_audio_dialog_cancel = 0x7f020139;

		public static final int umeng_fb_audio_dialog_content = 0x7f02013a;

		public static final int umeng_fb_audio_play_01 = 0x7f02013b;

		public static final int umeng_fb_audio_play_02 = 0x7f02013c;

		public static final int umeng_fb_audio_play_03 = 0x7f02013d;

		public static final int umeng_fb_audio_play_bg = 0x7f02013e;

		public static final int umeng_fb_help_tab_bg = 0x7f02013f;

		public static final int umeng_fb_keyboard = 0x7f020140;

		public static final int umeng_fb_plus = 0x7f020141;

		public static final int umeng_fb_record = 0x7f020142;

		public static final int umeng_fb_round_white_bg = 0x7f020143;

		public static final int userdetail_bg = 0x7f020144;

		public static final int userdetail_horizontal = 0x7f020145;

		public static final int userdetail_vertical_split = 0x7f020146;

		public static final int userimg_default = 0x7f020147;

		public static final int userinfoperfect_red_star = 0x7f020148;

		public static final int weichatpay = 0x7f020149;

		public static final int zan_false = 0x7f02014a;

		public static final int zan_true = 0x7f02014b;

		public static final int ziyouyue_address_icon = 0x7f02014c;

		public static final int ziyouyue_badminton_bg = 0x7f02014d;

		public static final int ziyouyue_badminton_pressed = 0x7f02014e;

		public static final int ziyouyue_badminton_unpress = 0x7f02014f;

		public static final int ziyouyue_basketball_bg = 0x7f020150;

		public static final int ziyouyue_basketball_pressed = 0x7f020151;

		public static final int ziyouyue_basketball_unpress = 0x7f020152;

		public static final int ziyouyue_begintime_icon = 0x7f020153;

		public static final int ziyouyue_billiards_bg = 0x7f020154;

		public static final int ziyouyue_billiards_pressed = 0x7f020155;

		public static final int ziyouyue_billiards_unpress = 0x7f020156;

		public static final int ziyouyue_chess_bg = 0x7f020157;

		public static final int ziyouyue_chess_pressed = 0x7f020158;

		public static final int ziyouyue_chess_unpress = 0x7f020159;

		public static final int ziyouyue_cycling_bg = 0x7f02015a;

		public static final int ziyouyue_cycling_pressed = 0x7f02015b;

		public static final int ziyouyue_cycling_unpress = 0x7f02015c;

		public static final int ziyouyue_dance_bg = 0x7f02015d;

		public static final int ziyouyue_dance_pressed = 0x7f02015e;

		public static final int ziyouyue_dance_unpress = 0x7f02015f;

		public static final int ziyouyue_drive_bg = 0x7f020160;

		public static final int ziyouyue_drive_pressed = 0x7f020161;

		public static final int ziyouyue_drive_unpress = 0x7f020162;

		public static final int ziyouyue_endtime_icon = 0x7f020163;

		public static final int ziyouyue_fish_bg = 0x7f020164;

		public static final int ziyouyue_fish_pressed = 0x7f020165;

		public static final int ziyouyue_fish_unpress = 0x7f020166;

		public static final int ziyouyue_football_bg = 0x7f020167;

		public static final int ziyouyue_football_pressed = 0x7f020168;

		public static final int ziyouyue_football_unpress = 0x7f020169;

		public static final int ziyouyue_limit_icon = 0x7f02016a;

		public static final int ziyouyue_list_add_icon = 0x7f02016b;

		public static final int ziyouyue_list_empty = 0x7f02016c;

		public static final int ziyouyue_name_icon = 0x7f02016d;

		public static final int ziyouyue_num_icon = 0x7f02016e;

		public static final int ziyouyue_pingpong_bg = 0x7f02016f;

		public static final int ziyouyue_pingpong_pressed = 0x7f020170;

		public static final int ziyouyue_pingpong_unpress = 0x7f020171;

		public static final int ziyouyue_remark_icon = 0x7f020172;

		public static final int ziyouyue_running_bg = 0x7f020173;

		public static final int ziyouyue_running_pressed = 0x7f020174;

		public static final int ziyouyue_running_unpress = 0x7f020175;

		public static final int ziyouyue_tennis_bg = 0x7f020176;

		public static final int ziyouyue_tennis_pressed = 0x7f020177;

		public static final int ziyouyue_tennis_unpress = 0x7f020178;

		public static final int ziyouyue_tools_icon = 0x7f020179;

		public static final int ziyouyue_type_icon = 0x7f02017a;
	}

	/**
	 * This class contains all of the view identifiers in this application.
	 */
	public static final class id {

		public static final int aboutMe_lv = 0x7f090015;

		public static final int aboutMe_top_goback_TV = 0x7f090014;

		public static final int about_lay_versionupdate = 0x7f090010;

		public static final int about_tv_back = 0x7f09000f;

		public static final int about_tv_curversion = 0x7f090013;

		public static final int about_tv_existnewversion = 0x7f090012;

		public static final int accountsecurity_lay_modeifypassword = 0x7f090018;

		public static final int accountsecurity_lay_modeifyphone = 0x7f090019;

		public static final int accountsecurity_tv_back = 0x7f090017;

		public static final int action_settings = 0x7f090373;

		public static final int actionbarLayout = 0x7f090303;

		public static final int actionbarLayoutId = 0x7f090220;

		public static final int alarmsetting_iv_back = 0x7f09001a;

		public static final int alarmsetting_np = 0x7f09001e;

		public static final int alarmsetting_tv_alarmtime = 0x7f09001f;

		public static final int alarmsetting_tv_begintime = 0x7f09001d;

		public static final int alarmsetting_tv_sitename = 0x7f09001c;

		public static final int alarmsetting_tv_sure = 0x7f090020;

		public static final int arrow = 0x7f090346;

		public static final int atDescTextView = 0x7f09030f;

		public static final int atLayout = 0x7f09030a;

		public static final int atTextView = 0x7f09030e;

		public static final int backImageView = 0x7f090312;

		public static final int book_add_TV = 0x7f09002f;

		public static final int book_btn_sure = 0x7f090032;

		public static final int book_lay_address = 0x7f090029;

		public static final int book_sub_TV = 0x7f090031;

		public static final int book_tv_address = 0x7f09002b;

		public static final int book_tv_back = 0x7f090021;

		public static final int book_tv_description = 0x7f090025;

		public static final int book_tv_heding = 0x7f09002d;

		public static final int book_tv_name = 0x7f090023;

		public static final int book_tv_orignalprice = 0x7f090028;

		public static final int book_tv_price = 0x7f090027;

		public static final int book_tv_supplyinvoice = 0x7f090026;

		public static final int book_tv_time = 0x7f090024;

		public static final int book_tv_ziding = 0x7f09002c;

		public static final int book_whole_LL = 0x7f09002e;

		public static final int book_whole_count_ET = 0x7f090030;

		public static final int booksuccess_tv_alarm = 0x7f090033;

		public static final int booksuccess_tv_invite = 0x7f090034;

		public static final int both = 0x7f090006;

		public static final int bottom = 0x7f090131;

		public static final int bottomline = 0x7f090134;

		public static final int btn_back = 0x7f0901d8;

		public static final int btn_cancel = 0x7f0901d7;

		public static final int btn_neg = 0x7f090354;

		public static final int btn_pick_photo = 0x7f0901d6;

		public static final int btn_pos = 0x7f090356;

		public static final int btn_take_photo = 0x7f0901d5;

		public static final int category = 0x7f090341;

		public static final int category_btn = 0x7f090203;

		public static final int checkedImageView = 0x7f090317;

		public static final int checkmark = 0x7f09022e;

		public static final int clamp = 0x7f090003;

		public static final int closeImageView = 0x7f090307;

		public static final int commentorder_et_content = 0x7f090044;

		public static final int commentorder_gv_selectedimages = 0x7f090045;

		public static final int commentorder_iv_addimage = 0x7f090046;

		public static final int commentorder_lay_state = 0x7f09003b;

		public static final int commentorder_ratingbar_environment = 0x7f090040;

		public static final int commentorder_ratingbar_service = 0x7f090042;

		public static final int commentorder_tv_back = 0x7f090035;

		public static final int commentorder_tv_environment = 0x7f090041;

		public static final int commentorder_tv_general = 0x7f09003e;

		public static final int commentorder_tv_happy = 0x7f09003d;

		public static final int commentorder_tv_nothappy = 0x7f09003f;

		public static final int commentorder_tv_orderid = 0x7f090039;

		public static final int commentorder_tv_ordertime = 0x7f090038;

		public static final int commentorder_tv_price = 0x7f09003a;

		public static final int commentorder_tv_service = 0x7f090043;

		public static final int commentorder_tv_sitename = 0x7f090037;

		public static final int commentorder_tv_sure = 0x7f090036;

		public static final int commentorder_tv_veryhappy = 0x7f09003c;

		public static final int commit = 0x7f0901d9;

		public static final int commonDiscussList_lv = 0x7f09004a;

		public static final int commonDiscussList_top_goback_TV = 0x7f090047;

		public static final int commonDiscussList_top_title_TV = 0x7f090048;

		public static final int commonDiscussList_top_write_IV = 0x7f090049;

		public static final int confirmorder_alipay_IV = 0x7f090053;

		public static final int confirmorder_alipay_RL = 0x7f090052;

		public static final int confirmorder_bankunit_IV = 0x7f090057;

		public static final int confirmorder_bankunit_RL = 0x7f090056;

		public static final int confirmorder_iv_pay = 0x7f090051;

		public static final int confirmorder_sure_btn = 0x7f09005a;

		public static final int confirmorder_tv_address = 0x7f09004f;

		public static final int confirmorder_tv_back = 0x7f09004b;

		public static final int confirmorder_tv_name = 0x7f09004c;

		public static final int confirmorder_tv_price = 0x7f090050;

		public static final int confirmorder_tv_rest = 0x7f090059;

		public static final int confirmorder_tv_time = 0x7f09004d;

		public static final int confirmorder_tv_type = 0x7f09004e;

		public static final int confirmorder_weichatpay_IV = 0x7f090055;

		public static final int confirmorder_weichatpay_RL = 0x7f090054;

		public static final int consumrecord_listView = 0x7f09005d;

		public static final int consumrecord_top_goback_TV = 0x7f09005b;

		public static final int consumrecord_top_menu_IV = 0x7f09005c;

		public static final int contact_RL1 = 0x7f09005f;

		public static final int contact_RL2 = 0x7f090060;

		public static final int contact_RL3 = 0x7f090061;

		public static final int contact_RL4 = 0x7f090062;

		public static final int contact_top_goback_TV = 0x7f09005e;

		public static final int cooperation_top_goback_TV = 0x7f090063;

		public static final int coupons_lv = 0x7f090065;

		public static final int coupons_tv_back = 0x7f090064;

		public static final int cover = 0x7f090228;

		public static final int custom_dail_TV = 0x7f090067;

		public static final int custom_top_goback_TV = 0x7f090066;

		public static final int dialog_processing_iv = 0x7f0901db;

		public static final int dialog_processing_prompt = 0x7f0901dc;

		public static final int disabled = 0x7f090007;

		public static final int discussionDetail_LV = 0x7f09007e;

		public static final int discussionDetail_bottom_pinglun_TV = 0x7f09007f;

		public static final int discussionDetail_bottom_share_IV = 0x7f090080;

		public static final int discussionDetail_top_RL = 0x7f09007c;

		public static final int discussionDetail_top_goback_TV = 0x7f09007d;

		public static final int discussion_badminton_LL = 0x7f090072;

		public static final int discussion_badminton_countTV = 0x7f090073;

		public static final int discussion_basketball_LL = 0x7f090070;

		public static final int discussion_basketball_countTV = 0x7f090071;

		public static final int discussion_billiards_LL = 0x7f090076;

		public static final int discussion_billiards_countTV = 0x7f090077;

		public static final int discussion_football_LL = 0x7f09006e;

		public static final int discussion_football_countTV = 0x7f09006f;

		public static final int discussion_hot_RL = 0x7f09007a;

		public static final int discussion_pingpong_LL = 0x7f090074;

		public static final int discussion_pingpong_countTV = 0x7f090075;

		public static final int discussion_pullToRefreshListView = 0x7f09007b;

		public static final int discussion_scrollView = 0x7f09006c;

		public static final int discussion_slideshowview = 0x7f09006d;

		public static final int discussion_tennis_LL = 0x7f090078;

		public static final int discussion_tennis_countTV = 0x7f090079;

		public static final int discussion_top_ball_TV = 0x7f09006a;

		public static final int discussion_top_goback_TV = 0x7f090069;

		public static final int discussion_top_hot_TV = 0x7f09006b;

		public static final int divider = 0x7f090308;

		public static final int dotLayout = 0x7f090225;

		public static final int editInfomation_age_RL = 0x7f09008b;

		public static final int editInfomation_age_TV = 0x7f09008c;

		public static final int editInfomation_back_TV = 0x7f090085;

		public static final int editInfomation_description_RL = 0x7f090093;

		public static final int editInfomation_description_TV = 0x7f090095;

		public static final int editInfomation_exit_RL = 0x7f090096;

		public static final int editInfomation_hobby_RL = 0x7f09008f;

		public static final int editInfomation_hobby_TV = 0x7f090090;

		public static final int editInfomation_img_IV = 0x7f090088;

		public static final int editInfomation_img_RL = 0x7f090087;

		public static final int editInfomation_name_RL = 0x7f090089;

		public static final int editInfomation_name_TV = 0x7f09008a;

		public static final int editInfomation_save_TV = 0x7f090086;

		public static final int editInfomation_sex_RL = 0x7f09008d;

		public static final int editInfomation_sex_TV = 0x7f09008e;

		public static final int editInfomation_skill_RL = 0x7f090091;

		public static final int editInfomation_skill_TV = 0x7f090092;

		public static final int editInformation_description_1 = 0x7f090094;

		public static final int editcommon_editText = 0x7f090082;

		public static final int editcommon_hint_TV = 0x7f090083;

		public static final int editcommon_save_TV = 0x7f090084;

		public static final int editcommon_top_title = 0x7f090081;

		public static final int edt_msg = 0x7f090353;

		public static final int empty_view = 0x7f090016;

		public static final int emptyview_gv = 0x7f09017e;

		public static final int emptyview_lv = 0x7f090183;

		public static final int fans_iv_selectcateogry = 0x7f0900b7;

		public static final int fans_iv_selectsex = 0x7f0900ba;

		public static final int fans_lay_selectcategory = 0x7f0900b5;

		public static final int fans_lay_selectsex = 0x7f0900b8;

		public static final int fans_lv = 0x7f0900bc;

		public static final int fans_topline = 0x7f0900bb;

		public static final int fans_tv_back = 0x7f0900b3;

		public static final int fans_tv_selectcategory = 0x7f0900b6;

		public static final int fans_tv_selectsex = 0x7f0900b9;

		public static final int fb_reply_item_view_line = 0x7f090330;

		public static final int fb_reply_item_view_tag = 0x7f09032f;

		public static final int feedback_contain = 0x7f090098;

		public static final int feedback_top_goback_TV = 0x7f090097;

		public static final int fieldimagespreview_tv_index = 0x7f09009b;

		public static final int fieldimagespreview_tv_name = 0x7f09009a;

		public static final int fieldimagespreview_vp = 0x7f090099;

		public static final int fl_inner = 0x7f0902fe;

		public static final int flip = 0x7f09000d;

		public static final int footer = 0x7f090202;

		public static final int fragmentA_badminton_CountTV = 0x7f0901e4;

		public static final int fragmentA_badminton_RL = 0x7f0901e3;

		public static final int fragmentA_basketball_CountTV = 0x7f0901e2;

		public static final int fragmentA_basketball_RL = 0x7f0901e1;

		public static final int fragmentA_billiards_CountTV = 0x7f0901e8;

		public static final int fragmentA_billiards_RL = 0x7f0901e7;

		public static final int fragmentA_football_CountTV = 0x7f0901e0;

		public static final int fragmentA_football_RL = 0x7f0901df;

		public static final int fragmentA_pingpong_CountTV = 0x7f0901e6;

		public static final int fragmentA_pingpong_RL = 0x7f0901e5;

		public static final int fragmentA_tennis_CountTV = 0x7f0901ea;

		public static final int fragmentA_tennis_RL = 0x7f0901e9;

		public static final int fragmentA_top_addressTV = 0x7f0901dd;

		public static final int fragmentA_top_search = 0x7f0901de;

		public static final int fragmentCircle_fxghy_RL = 0x7f0901f3;

		public static final int fragmentCircle_gzq_RL = 0x7f0901ee;

		public static final int fragmentCircle_isAboutMe_hint_IV = 0x7f0901f2;

		public static final int fragmentCircle_tlq_RL = 0x7f0901ed;

		public static final int fragmentCircle_wdfb_RL = 0x7f0901ef;

		public static final int fragmentCircle_wdsc_RL = 0x7f0901f0;

		public static final int fragmentCircle_ywxg_RL = 0x7f0901f1;

		public static final int fragmentD_img_IV = 0x7f09020b;

		public static final int fragmentD_login_TV = 0x7f09020c;

		public static final int fragmentD_lxwm_RL = 0x7f090209;

		public static final int fragmentD_set_RL = 0x7f090208;

		public static final int fragmentD_wddd_RL = 0x7f090205;

		public static final int fragmentD_wdzh_RL = 0x7f090206;

		public static final int fragmentD_wycwcp_RL = 0x7f090207;

		public static final int fragmentD_zanCount_TV = 0x7f09020d;

		public static final int fragment_invite_iv_good = 0x7f0901fa;

		public static final int fragment_invite_iv_referee = 0x7f0901fd;

		public static final int fragment_invite_iv_user = 0x7f0901f7;

		public static final int fragment_invite_tag_good = 0x7f0901fc;

		public static final int fragment_invite_tag_user = 0x7f0901f9;

		public static final int fragment_invite_tv_good = 0x7f0901fb;

		public static final int fragment_invite_tv_referee = 0x7f0901fe;

		public static final int fragment_invite_tv_user = 0x7f0901f8;

		public static final int fragment_invite_vp = 0x7f0901ff;

		public static final int fragmentc_iv_menu = 0x7f0901eb;

		public static final int fragmentc_lv = 0x7f0901ec;

		public static final int fragmente_sv = 0x7f0901f4;

		public static final int goodposition = 0x7f090343;

		public static final int goodselect_btn_book = 0x7f0900a1;

		public static final int goodselect_lv = 0x7f09009d;

		public static final int goodselect_lv_emptyview = 0x7f09009e;

		public static final int goodselect_tv_back = 0x7f09009c;

		public static final int grid = 0x7f090200;

		public static final int gridView = 0x7f090314;

		public static final int griditem_onlyimage_iv = 0x7f09020f;

		public static final int griditem_ziyouyueDetail_img = 0x7f090210;

		public static final int griditem_ziyouyueDetail_name_TV = 0x7f090211;

		public static final int hScrollView = 0x7f09030c;

		public static final int headview_descussionDetail_Img_LL1 = 0x7f090216;

		public static final int headview_descussionDetail_content_TV = 0x7f090215;

		public static final int headview_descussionDetail_img1 = 0x7f090217;

		public static final int headview_descussionDetail_img2 = 0x7f090218;

		public static final int headview_descussionDetail_img3 = 0x7f090219;

		public static final int headview_descussionDetail_img4 = 0x7f09021a;

		public static final int headview_descussionDetail_pinglunCount_TV = 0x7f09021d;

		public static final int headview_descussionDetail_time_TV = 0x7f090214;

		public static final int headview_descussionDetail_userImg_IV = 0x7f090212;

		public static final int headview_descussionDetail_userName_TV = 0x7f090213;

		public static final int headview_descussionDetail_zanCount_TV = 0x7f09021c;

		public static final int headview_descussionDetail_zan_IV = 0x7f09021b;

		public static final int icon = 0x7f090022;

		public static final int icon1 = 0x7f09002a;

		public static final int icon2 = 0x7f0900f5;

		public static final int icon3 = 0x7f0900f8;

		public static final int icon_clear = 0x7f090156;

		public static final int image = 0x7f09022c;

		public static final int imageRemoveBtn = 0x7f090311;

		public static final int imageView = 0x7f090310;

		public static final int image_grid = 0x7f090068;

		public static final int imagesLinearLayout = 0x7f09030d;

		public static final int imgRichpushBtnBack = 0x7f090221;

		public static final int imgView = 0x7f090222;

		public static final int img_line = 0x7f090355;

		public static final int indicator = 0x7f090229;

		public static final int info = 0x7f09001b;

		public static final int intro_rubber = 0x7f0900a3;

		public static final int intro_vp = 0x7f0900a2;

		public static final int intro_vp_lastview_btn = 0x7f09021f;

		public static final int intro_vp_lastview_intro4 = 0x7f09021e;

		public static final int invite_iv_search = 0x7f0901f6;

		public static final int invite_tv_curcity = 0x7f0901f5;

		public static final int iv = 0x7f0902ae;

		public static final int iv_zoom = 0x7f09020e;

		public static final int lLayout_bg = 0x7f090350;

		public static final int lay = 0x7f09027d;

		public static final int lay_pic = 0x7f0902a0;

		public static final int layout_view = 0x7f09020a;

		public static final int listitem_aboutMe_child_content_TV = 0x7f09023a;

		public static final int listitem_aboutMe_child_img_IV = 0x7f090238;

		public static final int listitem_aboutMe_child_userName_TV = 0x7f090239;

		public static final int listitem_aboutMe_content_TV = 0x7f090236;

		public static final int listitem_aboutMe_delete_IV = 0x7f090235;

		public static final int listitem_aboutMe_reply_IV = 0x7f090234;

		public static final int listitem_aboutMe_tag_TV = 0x7f090231;

		public static final int listitem_aboutMe_time_TV = 0x7f090232;

		public static final int listitem_aboutMe_type_TV = 0x7f090233;

		public static final int listitem_aboutMe_userImg_IV = 0x7f09022f;

		public static final int listitem_aboutMe_userName_TV = 0x7f090230;

		public static final int listitem_child_view_LL = 0x7f090237;

		public static final int listitem_common_discuss_list_IMG_RL = 0x7f090241;

		public static final int listitem_common_discuss_list_Img1 = 0x7f090242;

		public static final int listitem_common_discuss_list_Img2 = 0x7f090243;

		public static final int listitem_common_discuss_list_Img3 = 0x7f090244;

		public static final int listitem_common_discuss_list_Img4 = 0x7f090245;

		public static final int listitem_common_discuss_list_content_TV = 0x7f090240;

		public static final int listitem_common_discuss_list_delete_IV = 0x7f09023f;

		public static final int listitem_common_discuss_list_pinglunCount_TV = 0x7f090248;

		public static final int listitem_common_discuss_list_pinglun_IV = 0x7f090249;

		public static final int listitem_common_discuss_list_time_TV = 0x7f09023d;

		public static final int listitem_common_discuss_list_type_TV = 0x7f09023e;

		public static final int listitem_common_discuss_list_userImg_IV = 0x7f09023b;

		public static final int listitem_common_discuss_list_userName_TV = 0x7f09023c;

		public static final int listitem_common_discuss_list_zanCount_TV = 0x7f090246;

		public static final int listitem_common_discuss_list_zan_IV = 0x7f090247;

		public static final int listitem_consumrecord_description_TV = 0x7f09024b;

		public static final int listitem_consumrecord_money_TV = 0x7f09024d;

		public static final int listitem_consumrecord_name_TV = 0x7f09024a;

		public static final int listitem_consumrecord_time_TV = 0x7f09024c;

		public static final int listitem_coupons_iv_state = 0x7f090252;

		public static final int listitem_coupons_tv_count = 0x7f09024f;

		public static final int listitem_coupons_tv_date = 0x7f090251;

		public static final int listitem_coupons_tv_par = 0x7f09024e;

		public static final int listitem_coupons_tv_scope = 0x7f090250;

		public static final int listitem_discussionDetail_Img_LL1 = 0x7f09025c;

		public static final int listitem_discussionDetail_child_LL = 0x7f090258;

		public static final int listitem_discussionDetail_child_content_TV = 0x7f09025a;

		public static final int listitem_discussionDetail_child_name_TV = 0x7f090259;

		public static final int listitem_discussionDetail_content_TV = 0x7f09025b;

		public static final int listitem_discussionDetail_img1 = 0x7f09025d;

		public static final int listitem_discussionDetail_img2 = 0x7f09025e;

		public static final int listitem_discussionDetail_img3 = 0x7f09025f;

		public static final int listitem_discussionDetail_img4 = 0x7f090260;

		public static final int listitem_discussionDetail_time_TV = 0x7f090255;

		public static final int listitem_discussionDetail_userImg_IV = 0x7f090253;

		public static final int listitem_discussionDetail_userName_TV = 0x7f090254;

		public static final int listitem_discussionDetail_zanCount_TV = 0x7f090257;

		public static final int listitem_discussionDetail_zan_IV = 0x7f090256;

		public static final int listitem_empty_tv = 0x7f090261;

		public static final int listitem_filedinfo_beginTime_TV = 0x7f090262;

		public static final int listitem_filedinfo_button = 0x7f090268;

		public static final int listitem_filedinfo_description_TV = 0x7f090264;

		public static final int listitem_filedinfo_endTime_TV = 0x7f090263;

		public static final int listitem_filedinfo_tv_originalprice = 0x7f090267;

		public static final int listitem_filedinfo_tv_price = 0x7f090266;

		public static final int listitem_filedinfo_tv_status = 0x7f090265;

		public static final int listitem_gooddetail_iv = 0x7f090269;

		public static final int listitem_gooddetail_tv_count = 0x7f09026d;

		public static final int listitem_gooddetail_tv_name = 0x7f09026a;

		public static final int listitem_gooddetail_tv_orginalprice = 0x7f09028b;

		public static final int listitem_gooddetail_tv_participate = 0x7f09028c;

		public static final int listitem_gooddetail_tv_price = 0x7f09028a;

		public static final int listitem_gooddetail_tv_time = 0x7f09026b;

		public static final int listitem_gooddetail_tv_type = 0x7f09026c;

		public static final int listitem_invitation_iv_userhead = 0x7f09026f;

		public static final int listitem_invitation_parent = 0x7f09026e;

		public static final int listitem_invitation_tv_contact = 0x7f090273;

		public static final int listitem_invitation_tv_count = 0x7f090271;

		public static final int listitem_invitation_tv_state = 0x7f090272;

		public static final int listitem_invitation_tv_time = 0x7f090270;

		public static final int listitem_member1020_iv_sex = 0x7f09027f;

		public static final int listitem_member1020_iv_userhead = 0x7f09027c;

		public static final int listitem_member1020_tv_appointment = 0x7f090282;

		public static final int listitem_member1020_tv_goodposition = 0x7f090281;

		public static final int listitem_member1020_tv_nicename = 0x7f09027e;

		public static final int listitem_member1020_tv_num = 0x7f090280;

		public static final int listitem_member1020_tv_range = 0x7f090283;

		public static final int listitem_member_iv_call = 0x7f09027b;

		public static final int listitem_member_iv_sex = 0x7f090275;

		public static final int listitem_member_iv_userhead = 0x7f090274;

		public static final int listitem_member_tv_distance = 0x7f09027a;

		public static final int listitem_member_tv_failnum = 0x7f090279;

		public static final int listitem_member_tv_initiatenum = 0x7f090278;

		public static final int listitem_member_tv_name = 0x7f090276;

		public static final int listitem_member_tv_zannum = 0x7f090277;

		public static final int listitem_message_iv_isread = 0x7f090288;

		public static final int listitem_message_iv_sex = 0x7f090285;

		public static final int listitem_message_iv_userhead = 0x7f090284;

		public static final int listitem_message_tv_content = 0x7f090286;

		public static final int listitem_message_tv_extra = 0x7f090287;

		public static final int listitem_message_tv_time = 0x7f090289;

		public static final int listitem_order_iv = 0x7f09028d;

		public static final int listitem_order_tv_name = 0x7f09028e;

		public static final int listitem_order_tv_orderNum = 0x7f090290;

		public static final int listitem_order_tv_status = 0x7f090291;

		public static final int listitem_order_tv_time = 0x7f09028f;

		public static final int listitem_rechargerecord_money_TV = 0x7f090294;

		public static final int listitem_rechargerecord_pay_TV = 0x7f090293;

		public static final int listitem_rechargerecord_time_TV = 0x7f090292;

		public static final int listitem_searchhistory_tv = 0x7f090295;

		public static final int listitem_site_item_address = 0x7f090298;

		public static final int listitem_site_item_iv = 0x7f090296;

		public static final int listitem_site_item_name = 0x7f090297;

		public static final int listitem_site_item_originalprice = 0x7f09029a;

		public static final int listitem_site_item_price = 0x7f090299;

		public static final int listitem_site_item_range = 0x7f09029b;

		public static final int listitem_sitecomment_iv1 = 0x7f0902a1;

		public static final int listitem_sitecomment_iv2 = 0x7f0902a2;

		public static final int listitem_sitecomment_iv3 = 0x7f0902a3;

		public static final int listitem_sitecomment_iv4 = 0x7f0902a4;

		public static final int listitem_sitecomment_iv_userhead = 0x7f09029c;

		public static final int listitem_sitecomment_tv_content = 0x7f09029f;

		public static final int listitem_sitecomment_tv_date = 0x7f09029e;

		public static final int listitem_sitecomment_tv_nicename = 0x7f09029d;

		public static final int listitem_sitefacilities_iv = 0x7f0902a5;

		public static final int listitem_sitefacilities_tv = 0x7f0902a6;

		public static final int listitem_ziyouyueList_Img = 0x7f0902a8;

		public static final int listitem_ziyouyueList_beginTime_TV = 0x7f0902aa;

		public static final int listitem_ziyouyueList_endTime_TV = 0x7f0902ab;

		public static final int listitem_ziyouyueList_missNum_TV = 0x7f0902ac;

		public static final int listitem_ziyouyueList_name_TV = 0x7f0902ad;

		public static final int listitem_ziyouyueList_range_TV = 0x7f0902a9;

		public static final int listitem_ziyouyueList_title_TV = 0x7f0902a7;

		public static final int login_RL_register = 0x7f0900aa;

		public static final int login_et_inputaccount = 0x7f0900a6;

		public static final int login_et_inputpassword = 0x7f0900a7;

		public static final int login_input_LL = 0x7f0900a5;

		public static final int login_top_back_IV = 0x7f0900a4;

		public static final int login_tv_forgetpassword = 0x7f0900a9;

		public static final int login_tv_login = 0x7f0900a8;

		public static final int login_tv_register = 0x7f0900ab;

		public static final int logoImageView = 0x7f090315;

		public static final int mainRelLayout = 0x7f090304;

		public static final int main_bottom_Circle_TV = 0x7f0900af;

		public static final int main_bottom_TV1 = 0x7f0900ad;

		public static final int main_bottom_TV2 = 0x7f0900ae;

		public static final int main_bottom_TV3 = 0x7f0900b0;

		public static final int main_bottom_TV4 = 0x7f0900b2;

		public static final int main_bottom_redHint_IV = 0x7f0900b1;

		public static final int main_contain = 0x7f0900ac;

		public static final int manualOnly = 0x7f090008;

		public static final int mask = 0x7f09022d;

		public static final int members_tv_title = 0x7f0900b4;

		public static final int merchants_top_goback_TV = 0x7f0900bd;

		public static final int message_apply = 0x7f090001;

		public static final int message_invite = 0x7f090002;

		public static final int mirror = 0x7f090004;

		public static final int modeifypassword_btn_sure = 0x7f0900c5;

		public static final int modeifypassword_et_curpassword = 0x7f0900c0;

		public static final int modeifypassword_et_newpassword = 0x7f0900c2;

		public static final int modeifypassword_et_newpassword_ensure = 0x7f0900c4;

		public static final int modeifypassword_tv_back = 0x7f0900be;

		public static final int modeifyphone_btn_sure = 0x7f0900ca;

		public static final int modeifyphone_et_code = 0x7f0900c9;

		public static final int modeifyphone_et_phone = 0x7f0900c7;

		public static final int modeifyphone_tv_back = 0x7f0900c6;

		public static final int modeifyphone_tv_getcode = 0x7f0900c8;

		public static final int myaccount_balance_TV = 0x7f0900cc;

		public static final int myaccount_consumrecord_RL = 0x7f0900cf;

		public static final int myaccount_recharge_RL = 0x7f0900cd;

		public static final int myaccount_rechargerecord_RL = 0x7f0900ce;

		public static final int myaccount_top_goback_TV = 0x7f0900cb;

		public static final int mycollection_lv = 0x7f0900d1;

		public static final int mycollection_tv_back = 0x7f0900d0;

		public static final int myorder_lv = 0x7f0900d3;

		public static final int myorder_tv_back = 0x7f0900d2;

		public static final int name = 0x7f09022a;

		public static final int nameTextView = 0x7f090316;

		public static final int nearbyGood_top_RL = 0x7f0900d4;

		public static final int nearbyGood_top_menu_IV = 0x7f0900d7;

		public static final int nearbyGood_top_title_TV = 0x7f0900d6;

		public static final int nearbygood_iv_back = 0x7f0900d5;

		public static final int nearbygood_lv = 0x7f0900d8;

		public static final int need = 0x7f090058;

		public static final int newphone_btn_sure = 0x7f0900de;

		public static final int newphone_et_code = 0x7f0900dd;

		public static final int newphone_et_phone = 0x7f0900da;

		public static final int newphone_tv_back = 0x7f0900d9;

		public static final int newphone_tv_getcode = 0x7f0900dc;

		public static final int newphone_tv_phonedisable = 0x7f0900db;

		public static final int nodisturb_switch_nodisturb = 0x7f0900e1;

		public static final int nodisturb_tv_back = 0x7f0900df;

		public static final int nodisturb_viewstub_disturb = 0x7f0900e2;

		public static final int notification_uploadimage_index = 0x7f0902b0;

		public static final int notification_uploadimage_progress = 0x7f0902b1;

		public static final int notification_uploadimage_title = 0x7f0902af;

		public static final int notificationsetting_switch_shock = 0x7f0900e7;

		public static final int notificationsetting_switch_sound = 0x7f0900e6;

		public static final int notificationsettings_switch_root = 0x7f0900e4;

		public static final int notificationsettings_tv_back = 0x7f0900e3;

		public static final int notificationsettings_viewstub = 0x7f0900e5;

		public static final int okImageView = 0x7f090313;

		public static final int outer = 0x7f0901da;

		public static final int participate_iv_images = 0x7f0900f2;

		public static final int participate_iv_userhead = 0x7f090359;

		public static final int participate_lay_accept_refuse = 0x7f090100;

		public static final int participate_lay_address = 0x7f0900f3;

		public static final int participate_lay_sitedetail = 0x7f0900ed;

		public static final int participate_lv = 0x7f0900fe;

		public static final int participate_tv_accept = 0x7f090102;

		public static final int participate_tv_activenum = 0x7f0900fb;

		public static final int participate_tv_address = 0x7f0900f4;

		public static final int participate_tv_back = 0x7f0900eb;

		public static final int participate_tv_count = 0x7f0900f9;

		public static final int participate_tv_description = 0x7f0900f0;

		public static final int participate_tv_distance = 0x7f0900fd;

		public static final int participate_tv_failnum = 0x7f0900fc;

		public static final int participate_tv_inviteinfo = 0x7f09035a;

		public static final int participate_tv_name = 0x7f0900ee;

		public static final int participate_tv_orignalprice = 0x7f0900f7;

		public static final int participate_tv_price = 0x7f0900f6;

		public static final int participate_tv_refuse = 0x7f090101;

		public static final int participate_tv_supplyinvoice = 0x7f0900f1;

		public static final int participate_tv_sure = 0x7f0900ff;

		public static final int participate_tv_time = 0x7f0900ef;

		public static final int participate_tv_zannum = 0x7f0900fa;

		public static final int participate_viewstub_invite = 0x7f0900ec;

		public static final int participatesuccess_tv_alarm = 0x7f0900e8;

		public static final int participatesuccess_tv_finish = 0x7f0900e9;

		public static final int pop_editInfor_selectsex_cancle = 0x7f0902ba;

		public static final int pop_editInfor_selectsex_man = 0x7f0902b8;

		public static final int pop_editInfor_selectsex_woman = 0x7f0902b9;

		public static final int pop_layout = 0x7f0901d4;

		public static final int pop_numberpicker_begintime = 0x7f0902d4;

		public static final int pop_numberpicker_np = 0x7f0902d5;

		public static final int pop_numberpicker_tv_sure = 0x7f0902d6;

		public static final int pop_selectage_sure = 0x7f0902d8;

		public static final int pop_selectarea_lv = 0x7f0902d9;

		public static final int pop_selectarea_outside = 0x7f0902da;

		public static final int pop_selectcategory_all = 0x7f0902db;

		public static final int pop_selectcategory_badmition = 0x7f0902e0;

		public static final int pop_selectcategory_basketball = 0x7f0902dd;

		public static final int pop_selectcategory_billiards = 0x7f0902de;

		public static final int pop_selectcategory_football = 0x7f0902dc;

		public static final int pop_selectcategory_outside = 0x7f0902e2;

		public static final int pop_selectcategory_pingpong = 0x7f0902e1;

		public static final int pop_selectcategory_tennis = 0x7f0902df;

		public static final int pop_selectorder_all = 0x7f0902b2;

		public static final int pop_selectorder_collection = 0x7f0902b5;

		public static final int pop_selectorder_happy = 0x7f0902b6;

		public static final int pop_selectorder_outside = 0x7f0902b7;

		public static final int pop_selectorder_price = 0x7f0902b3;

		public static final int pop_selectorder_range = 0x7f0902b4;

		public static final int pop_selectsex_all = 0x7f0902e6;

		public static final int pop_selectsex_man = 0x7f0902e7;

		public static final int pop_selectsex_outside = 0x7f0902e9;

		public static final int pop_selectsex_woman = 0x7f0902e8;

		public static final int popup_editInfo_selectskill_basketball_DFHW = 0x7f0902bf;

		public static final int popup_editInfo_selectskill_basketball_DQF = 0x7f0902bb;

		public static final int popup_editInfo_selectskill_basketball_KQHW = 0x7f0902be;

		public static final int popup_editInfo_selectskill_basketball_XQF = 0x7f0902bd;

		public static final int popup_editInfo_selectskill_basketball_YES = 0x7f0902c0;

		public static final int popup_editInfo_selectskill_basketball_ZF = 0x7f0902bc;

		public static final int popup_editInfo_selectskill_football_BF = 0x7f0902c5;

		public static final int popup_editInfo_selectskill_football_BHW = 0x7f0902c7;

		public static final int popup_editInfo_selectskill_football_BQW = 0x7f0902c6;

		public static final int popup_editInfo_selectskill_football_EQF = 0x7f0902c2;

		public static final int popup_editInfo_selectskill_football_HY = 0x7f0902c8;

		public static final int popup_editInfo_selectskill_football_QDF = 0x7f0902ca;

		public static final int popup_editInfo_selectskill_football_QW = 0x7f0902c4;

		public static final int popup_editInfo_selectskill_football_QY = 0x7f0902c3;

		public static final int popup_editInfo_selectskill_football_SMY = 0x7f0902cb;

		public static final int popup_editInfo_selectskill_football_YES = 0x7f0902cc;

		public static final int popup_editInfo_selectskill_football_ZF = 0x7f0902c1;

		public static final int popup_editInfo_selectskill_football_ZHW = 0x7f0902c9;

		public static final int popupwindow_message_tv_allisread = 0x7f0902cd;

		public static final int popupwindow_message_tv_cancel = 0x7f0902cf;

		public static final int popupwindow_message_tv_deleteall = 0x7f0902ce;

		public static final int popupwindow_nearbyGood_Cancle_TV = 0x7f0902d3;

		public static final int popupwindow_nearbyGood_Money_TV = 0x7f0902d1;

		public static final int popupwindow_nearbyGood_Num_TV = 0x7f0902d0;

		public static final int popupwindow_nearbyGood_Time_TV = 0x7f0902d2;

		public static final int popupwindow_selectage_datepicker = 0x7f0902d7;

		public static final int popupwindow_selectgooddate_datepicker = 0x7f0902e3;

		public static final int popupwindow_selectgooddate_tv_sure = 0x7f0902e4;

		public static final int popupwindow_selecthour_timepicker = 0x7f0902e5;

		public static final int popupwindow_ziyouyue_send_datepicker = 0x7f0902fc;

		public static final int popupwindow_ziyouyue_send_timepicker = 0x7f0902fd;

		public static final int preview = 0x7f090204;

		public static final int prompt = 0x7f09009f;

		public static final int prompt1 = 0x7f0900a0;

		public static final int pullDownFromTop = 0x7f090009;

		public static final int pullFromEnd = 0x7f09000a;

		public static final int pullFromStart = 0x7f09000b;

		public static final int pullUpFromBottom = 0x7f09000c;

		public static final int pull_to_refresh_image = 0x7f0902ff;

		public static final int pull_to_refresh_progress = 0x7f090300;

		public static final int pull_to_refresh_sub_text = 0x7f090302;

		public static final int pull_to_refresh_text = 0x7f090301;

		public static final int recharge_1000_TV = 0x7f090106;

		public static final int recharge_2000_TV = 0x7f090107;

		public static final int recharge_5000_TV = 0x7f090108;

		public static final int recharge_500_TV = 0x7f090105;

		public static final int recharge_alipay_IV = 0x7f09010c;

		public static final int recharge_alipay_RL = 0x7f09010b;

		public static final int recharge_bankunit_IV = 0x7f090110;

		public static final int recharge_bankunit_RL = 0x7f09010f;

		public static final int recharge_money_ET = 0x7f090104;

		public static final int recharge_pay_IV = 0x7f09010a;

		public static final int recharge_pay_RL = 0x7f090109;

		public static final int recharge_pay_TV = 0x7f090111;

		public static final int recharge_top_goback_TV = 0x7f090103;

		public static final int recharge_weichatpay_IV = 0x7f09010e;

		public static final int recharge_weichatpay_RL = 0x7f09010d;

		public static final int rechargerecord_listView = 0x7f090114;

		public static final int rechargerecord_top_goback_TV = 0x7f090112;

		public static final int rechargerecord_top_menu_IV = 0x7f090113;

		public static final int referees_iv_selectcateogry = 0x7f090118;

		public static final int referees_iv_selectsex = 0x7f09011b;

		public static final int referees_lay_selectcategory = 0x7f090116;

		public static final int referees_lay_selectsex = 0x7f090119;

		public static final int referees_lv = 0x7f09011d;

		public static final int referees_topline = 0x7f09011c;

		public static final int referees_tv_back = 0x7f090115;

		public static final int referees_tv_selectcategory = 0x7f090117;

		public static final int referees_tv_selectsex = 0x7f09011a;

		public static final int register_RL_login = 0x7f090126;

		public static final int register_et_inputcode = 0x7f090122;

		public static final int register_et_inputpassword = 0x7f090121;

		public static final int register_et_inputphone = 0x7f090120;

		public static final int register_input_LL = 0x7f09011f;

		public static final int register_lay_alreadyused = 0x7f090124;

		public static final int register_timebtn_getcode = 0x7f090123;

		public static final int register_top_back_IV = 0x7f09011e;

		public static final int register_tv_login = 0x7f090127;

		public static final int register_tv_next = 0x7f090125;

		public static final int repeat = 0x7f090005;

		public static final int retrievepassword_et_inputaccount = 0x7f090129;

		public static final int retrievepassword_et_inputcode = 0x7f09012a;

		public static final int retrievepassword_et_newPassword = 0x7f09012c;

		public static final int retrievepassword_timebtn_getcode = 0x7f09012b;

		public static final int retrievepassword_top_back_IV = 0x7f090128;

		public static final int retrievepassword_tv_next = 0x7f09012d;

		public static final int rotate = 0x7f09000e;

		public static final int scrollview = 0x7f090000;

		public static final int search_back = 0x7f09012f;

		public static final int search_et_top = 0x7f090130;

		public static final int search_iv_selectcateogry = 0x7f090138;

		public static final int search_iv_selectsex = 0x7f09013b;

		public static final int search_lay_select = 0x7f090135;

		public static final int search_lay_selectcategory = 0x7f090136;

		public static final int search_lay_selectsex = 0x7f090139;

		public static final int search_lay_title = 0x7f09012e;

		public static final int search_lv = 0x7f09013d;

		public static final int search_topline = 0x7f09013c;

		public static final int search_tv_selectcategory = 0x7f090137;

		public static final int search_tv_selectsex = 0x7f09013a;

		public static final int search_tv_site = 0x7f090132;

		public static final int search_tv_user = 0x7f090133;

		public static final int searchkey_back = 0x7f09013e;

		public static final int searchkey_et_key = 0x7f09013f;

		public static final int searchkey_searchhistory_emptyview = 0x7f090141;

		public static final int searchkey_searchhistory_lv = 0x7f090140;

		public static final int selectcity_btn_getagain = 0x7f090145;

		public static final int selectcity_lv = 0x7f090144;

		public static final int selectcity_tv_back = 0x7f090142;

		public static final int selectcity_tv_curcity = 0x7f090143;

		public static final int sendComment_type_RL = 0x7f09014c;

		public static final int sendComment_type_TV = 0x7f09014d;

		public static final int sendcomment_bottom_LL = 0x7f090149;

		public static final int sendcomment_et_content = 0x7f09014e;

		public static final int sendcomment_gv_selectedimages = 0x7f09014a;

		public static final int sendcomment_iv_addimage = 0x7f09014b;

		public static final int sendcomment_popup_badminton_TV = 0x7f0902ec;

		public static final int sendcomment_popup_basketball_TV = 0x7f0902eb;

		public static final int sendcomment_popup_billiards_TV = 0x7f0902ee;

		public static final int sendcomment_popup_football_TV = 0x7f0902ea;

		public static final int sendcomment_popup_pingpong_TV = 0x7f0902ed;

		public static final int sendcomment_popup_tennis_TV = 0x7f0902ef;

		public static final int sendcomment_tv_back = 0x7f090146;

		public static final int sendcomment_tv_submit = 0x7f090148;

		public static final int sendcomment_tv_title = 0x7f090147;

		public static final int settings_lay_about = 0x7f090153;

		public static final int settings_lay_accountsecurity = 0x7f09035b;

		public static final int settings_lay_cleancache = 0x7f090155;

		public static final int settings_lay_messagenotification = 0x7f090150;

		public static final int settings_lay_notificationmode = 0x7f090151;

		public static final int settings_tv_back = 0x7f09014f;

		public static final int settings_tv_cachesize = 0x7f090157;

		public static final int settings_tv_curversion = 0x7f090154;

		public static final int settings_viewstub_accountsecurity = 0x7f090152;

		public static final int showposition_bmapView = 0x7f09015a;

		public static final int showposition_tv_back = 0x7f090158;

		public static final int showposition_tv_relocation = 0x7f090159;

		public static final int showsite_iv_selectarea = 0x7f09015f;

		public static final int showsite_iv_selectorder = 0x7f090162;

		public static final int showsite_lay_selectarea = 0x7f09015d;

		public static final int showsite_lay_selectorder = 0x7f090160;

		public static final int showsite_lv = 0x7f090164;

		public static final int showsite_top_goback_TV = 0x7f09015b;

		public static final int showsite_top_title_TV = 0x7f09015c;

		public static final int showsite_topline = 0x7f090163;

		public static final int showsite_tv_selectarea = 0x7f09015e;

		public static final int showsite_tv_selectorder = 0x7f090161;

		public static final int sign = 0x7f09033f;

		public static final int sitecomment_lv = 0x7f090170;

		public static final int sitecomment_tv_all = 0x7f090166;

		public static final int sitecomment_tv_allnum = 0x7f090167;

		public static final int sitecomment_tv_back = 0x7f090165;

		public static final int sitecomment_tv_general = 0x7f09016c;

		public static final int sitecomment_tv_generalnum = 0x7f09016d;

		public static final int sitecomment_tv_happy = 0x7f09016a;

		public static final int sitecomment_tv_happynum = 0x7f09016b;

		public static final int sitecomment_tv_nothappy = 0x7f09016e;

		public static final int sitecomment_tv_nothappynum = 0x7f09016f;

		public static final int sitecomment_tv_veryhappy = 0x7f090168;

		public static final int sitecomment_tv_veryhappynum = 0x7f090169;

		public static final int siteinfo_gv_facilities = 0x7f09017d;

		public static final int siteinfo_iv_back = 0x7f090171;

		public static final int siteinfo_iv_collection = 0x7f090173;

		public static final int siteinfo_iv_telephone = 0x7f090172;

		public static final int siteinfo_lay_evaluation = 0x7f090177;

		public static final int siteinfo_lv_goods = 0x7f090182;

		public static final int siteinfo_ratingbar = 0x7f090178;

		public static final int siteinfo_tv_address = 0x7f09017c;

		public static final int siteinfo_tv_afterday = 0x7f090180;

		public static final int siteinfo_tv_allevaluation = 0x7f090179;

		public static final int siteinfo_tv_curday = 0x7f090181;

		public static final int siteinfo_tv_environment = 0x7f09017a;

		public static final int siteinfo_tv_imageindex = 0x7f090176;

		public static final int siteinfo_tv_preday = 0x7f09017f;

		public static final int siteinfo_tv_service = 0x7f09017b;

		public static final int siteinfo_tv_sitename = 0x7f090175;

		public static final int siteinfo_vp_siteimages = 0x7f090174;

		public static final int size = 0x7f09022b;

		public static final int textCounterTextView = 0x7f09030b;

		public static final int textEditText = 0x7f090309;

		public static final int timeline_area = 0x7f090201;

		public static final int title = 0x7f0900ea;

		public static final int titleEditText = 0x7f090306;

		public static final int titleLayout = 0x7f090305;

		public static final int tv = 0x7f090011;

		public static final int tvRichpushTitle = 0x7f090223;

		public static final int tv_curpassword = 0x7f0900bf;

		public static final int tv_newpassword = 0x7f0900c1;

		public static final int tv_newpassword_ensure = 0x7f0900c3;

		public static final int tv_nodisturb = 0x7f0900e0;

		public static final int txt_msg = 0x7f090352;

		public static final int txt_title = 0x7f090351;

		public static final int umeng_fb_action_collapse = 0x7f090320;

		public static final int umeng_fb_audio_dialog_count_down_tag_tv = 0x7f09031e;

		public static final int umeng_fb_audio_dialog_count_down_tv = 0x7f09031c;

		public static final int umeng_fb_audio_dialog_count_tv = 0x7f09031d;

		public static final int umeng_fb_audio_dialog_layout = 0x7f09031b;

		public static final int umeng_fb_contact_spinner = 0x7f09032a;

		public static final int umeng_fb_contact_title = 0x7f09031f;

		public static final int umeng_fb_container = 0x7f090318;

		public static final int umeng_fb_help_pager = 0x7f09031a;

		public static final int umeng_fb_help_tabs = 0x7f090319;

		public static final int umeng_fb_image_detail_imageview = 0x7f090326;

		public static final int umeng_fb_input_layout = 0x7f090327;

		public static final int umeng_fb_keyboard_tag_btn = 0x7f090331;

		public static final int umeng_fb_plus_btn = 0x7f09032e;

		public static final int umeng_fb_question = 0x7f090325;

		public static final int umeng_fb_record_btn = 0x7f090332;

		public static final int umeng_fb_record_tag_btn = 0x7f09032d;

		public static final int umeng_fb_reply_audio_duration = 0x7f090336;

		public static final int umeng_fb_reply_audio_layout = 0x7f090334;

		public static final int umeng_fb_reply_audio_play_anim = 0x7f090335;

		public static final int umeng_fb_reply_content = 0x7f090339;

		public static final int umeng_fb_reply_content_layout = 0x7f090333;

		public static final int umeng_fb_reply_date = 0x7f090337;

		public static final int umeng_fb_reply_image = 0x7f09033a;

		public static final int umeng_fb_reply_item_view_line = 0x7f090329;

		public static final int umeng_fb_reply_item_view_tag = 0x7f090328;

		public static final int umeng_fb_reply_list = 0x7f090324;

		public static final int umeng_fb_resend = 0x7f090338;

		public static final int umeng_fb_send_btn = 0x7f09032b;

		public static final int umeng_fb_send_content = 0x7f09032c;

		public static final int umeng_fb_send_layout = 0x7f090322;

		public static final int umeng_fb_spinnerTarget = 0x7f090321;

		public static final int umeng_fb_swipe_container = 0x7f090323;

		public static final int umeng_fb_welcome_info = 0x7f09033b;

		public static final int userdetail_apply_iv_userhead = 0x7f09035c;

		public static final int userdetail_apply_tv_count = 0x7f09035e;

		public static final int userdetail_apply_tv_goodtime = 0x7f09035f;

		public static final int userdetail_apply_tv_hide = 0x7f090360;

		public static final int userdetail_apply_tv_sitename = 0x7f09035d;

		public static final int userdetail_iv_back = 0x7f090184;

		public static final int userdetail_iv_image1 = 0x7f090349;

		public static final int userdetail_iv_image2 = 0x7f090348;

		public static final int userdetail_iv_image3 = 0x7f090347;

		public static final int userdetail_iv_sex = 0x7f09034b;

		public static final int userdetail_iv_userhead = 0x7f09034a;

		public static final int userdetail_lay_accept_refuse = 0x7f090186;

		public static final int userdetail_lay_userphoto = 0x7f090345;

		public static final int userdetail_sv = 0x7f090189;

		public static final int userdetail_tv_accept = 0x7f090188;

		public static final int userdetail_tv_age = 0x7f09034d;

		public static final int userdetail_tv_attention = 0x7f09034f;

		public static final int userdetail_tv_category = 0x7f090342;

		public static final int userdetail_tv_failnum = 0x7f09033e;

		public static final int userdetail_tv_goodnum = 0x7f09033c;

		public static final int userdetail_tv_goodposition = 0x7f090344;

		public static final int userdetail_tv_invite = 0x7f090185;

		public static final int userdetail_tv_joinnum = 0x7f09033d;

		public static final int userdetail_tv_nicename = 0x7f09034c;

		public static final int userdetail_tv_range = 0x7f09034e;

		public static final int userdetail_tv_refuse = 0x7f090187;

		public static final int userdetail_tv_sign = 0x7f090340;

		public static final int userdetail_viewstub_apply = 0x7f09018a;

		public static final int userinfoPerfect_age_RL = 0x7f090190;

		public static final int userinfoPerfect_age_TV = 0x7f090191;

		public static final int userinfoPerfect_description_1 = 0x7f090199;

		public static final int userinfoPerfect_description_RL = 0x7f090198;

		public static final int userinfoPerfect_description_TV = 0x7f09019a;

		public static final int userinfoPerfect_hobby_RL = 0x7f090194;

		public static final int userinfoPerfect_hobby_TV = 0x7f090195;

		public static final int userinfoPerfect_img_IV = 0x7f09018d;

		public static final int userinfoPerfect_img_RL = 0x7f09018c;

		public static final int userinfoPerfect_name_RL = 0x7f09018e;

		public static final int userinfoPerfect_name_TV = 0x7f09018f;

		public static final int userinfoPerfect_sex_RL = 0x7f090192;

		public static final int userinfoPerfect_sex_TV = 0x7f090193;

		public static final int userinfoPerfect_skill_RL = 0x7f090196;

		public static final int userinfoPerfect_skill_TV = 0x7f090197;

		public static final int userinfoperfect_tv_next = 0x7f09018b;

		public static final int v_dot1 = 0x7f090226;

		public static final int v_dot2 = 0x7f090227;

		public static final int viewPager = 0x7f090224;

		public static final int viewstub_nodisturb_tv_endtime = 0x7f090358;

		public static final int viewstub_nodisturb_tv_starttime = 0x7f090357;

		public static final int vpview_invite_good_badmition = 0x7f090363;

		public static final int vpview_invite_good_badmition_count = 0x7f090364;

		public static final int vpview_invite_good_basketball = 0x7f090367;

		public static final int vpview_invite_good_basketball_count = 0x7f090368;

		public static final int vpview_invite_good_billiards = 0x7f090365;

		public static final int vpview_invite_good_billiards_count = 0x7f090366;

		public static final int vpview_invite_good_football = 0x7f090361;

		public static final int vpview_invite_good_football_count = 0x7f090362;

		public static final int vpview_invite_good_pingpong = 0x7f090369;

		public static final int vpview_invite_good_pingpong_count = 0x7f09036a;

		public static final int vpview_invite_good_tennis = 0x7f09036b;

		public static final int vpview_invite_good_tennis_count = 0x7f09036c;

		public static final int vpview_invite_good_ziyouyue = 0x7f09036d;

		public static final int vpview_invite_good_ziyouyue_count = 0x7f09036e;

		public static final int vpview_invite_user_attentions = 0x7f09036f;

		public static final int vpview_invite_user_fans = 0x7f090370;

		public static final int vpview_invite_user_nearby = 0x7f090372;

		public static final int vpview_invite_user_togather = 0x7f090371;

		public static final int webView_WebView = 0x7f09019c;

		public static final int webView_top_goback_TV = 0x7f09019b;

		public static final int ziyouyueDetail_address_TV = 0x7f0901ae;

		public static final int ziyouyueDetail_beginTime_TV = 0x7f0901af;

		public static final int ziyouyueDetail_endTime_TV = 0x7f0901b0;

		public static final int ziyouyueDetail_joinIn_TV = 0x7f0901ac;

		public static final int ziyouyueDetail_limit_TV = 0x7f0901b2;

		public static final int ziyouyueDetail_member_NSGV = 0x7f0901b5;

		public static final int ziyouyueDetail_name_TV = 0x7f0901ab;

		public static final int ziyouyueDetail_num_TV = 0x7f0901b1;

		public static final int ziyouyueDetail_remark_TV = 0x7f0901b4;

		public static final int ziyouyueDetail_tools_TV = 0x7f0901b3;

		public static final int ziyouyueDetail_top_goback_TV = 0x7f0901aa;

		public static final int ziyouyueDetail_type_TV = 0x7f0901ad;

		public static final int ziyouyueList_LV = 0x7f0901b9;

		public static final int ziyouyueList_empty = 0x7f0901ba;

		public static final int ziyouyueList_send_IV = 0x7f0901bb;

		public static final int ziyouyueList_top_RL = 0x7f0901b6;

		public static final int ziyouyueList_top_goback_TV = 0x7f0901b7;

		public static final int ziyouyueList_top_title_TV = 0x7f0901b8;

		public static final int ziyouyue_badminton_TV = 0x7f0901a0;

		public static final int ziyouyue_basketball_TV = 0x7f09019e;

		public static final int ziyouyue_billiards_TV = 0x7f0901a2;

		public static final int ziyouyue_chess_TV = 0x7f0901a6;

		public static final int ziyouyue_cycling_TV = 0x7f0901a8;

		public static final int ziyouyue_dance_TV = 0x7f0901a5;

		public static final int ziyouyue_drive_TV = 0x7f0901a7;

		public static final int ziyouyue_fish_TV = 0x7f0901a9;

		public static final int ziyouyue_football_TV = 0x7f09019f;

		public static final int ziyouyue_pingpong_TV = 0x7f0901a1;

		public static final int ziyouyue_running_TV = 0x7f0901a4;

		public static final int ziyouyue_send_add_IV = 0x7f0901cb;

		public static final int ziyouyue_send_address_RL = 0x7f0901c1;

		public static final int ziyouyue_send_address_TV = 0x7f0901c2;

		public static final int ziyouyue_send_all_RB = 0x7f0901cf;

		public static final int ziyouyue_send_badminton_TV = 0x7f0902f2;

		public static final int ziyouyue_send_basketball_TV = 0x7f0902f0;

		public static final int ziyouyue_send_beginTime_RL = 0x7f0901c3;

		public static final int ziyouyue_send_beginTime_date_TV = 0x7f0901c4;

		public static final int ziyouyue_send_beginTime_hour_TV = 0x7f0901c5;

		public static final int ziyouyue_send_billiards_TV = 0x7f0902f4;

		public static final int ziyouyue_send_chess_TV = 0x7f0902f8;

		public static final int ziyouyue_send_cycling_TV = 0x7f0902fa;

		public static final int ziyouyue_send_dance_TV = 0x7f0902f7;

		public static final int ziyouyue_send_drive_TV = 0x7f0902f9;

		public static final int ziyouyue_send_endTime_RL = 0x7f0901c6;

		public static final int ziyouyue_send_endTime_date_TV = 0x7f0901c7;

		public static final int ziyouyue_send_endTime_hour_TV = 0x7f0901c8;

		public static final int ziyouyue_send_female_RB = 0x7f0901ce;

		public static final int ziyouyue_send_fish_TV = 0x7f0902fb;

		public static final int ziyouyue_send_football_TV = 0x7f0902f1;

		public static final int ziyouyue_send_goback_TV = 0x7f0901bc;

		public static final int ziyouyue_send_inNum_ET = 0x7f0901ca;

		public static final int ziyouyue_send_limit_GP = 0x7f0901cc;

		public static final int ziyouyue_send_male_RB = 0x7f0901cd;

		public static final int ziyouyue_send_pingpong_TV = 0x7f0902f3;

		public static final int ziyouyue_send_remarks_ET = 0x7f0901d3;

		public static final int ziyouyue_send_running_TV = 0x7f0902f6;

		public static final int ziyouyue_send_sub_IV = 0x7f0901c9;

		public static final int ziyouyue_send_submit_TV = 0x7f0901bd;

		public static final int ziyouyue_send_tennis_TV = 0x7f0902f5;

		public static final int ziyouyue_send_title_ET = 0x7f0901be;

		public static final int ziyouyue_send_tools_GP = 0x7f0901d0;

		public static final int ziyouyue_send_tools_no_RB = 0x7f0901d2;

		public static final int ziyouyue_send_tools_yes_RB = 0x7f0901d1;

		public static final int ziyouyue_send_type_RL = 0x7f0901bf;

		public static final int ziyouyue_send_type_TV = 0x7f0901c0;

		public static final int ziyouyue_tennis_TV = 0x7f0901a3;

		public static final int ziyouyue_top_goback_TV = 0x7f09019d;
	}

	/**
	 * This class contains all of the identifiers for the layouts in this application.
	 */
	public static final class layout {

		public static final int activity_about = 0x7f030000;

		public static final int activity_about_me = 0x7f030001;

		public static final int activity_accountsecurity = 0x7f030002;

		public static final int activity_alarmsetting = 0x7f030003;

		public static final int activity_book = 0x7f030004;

		public static final int activity_booksuccess = 0x7f030005;

		public static final int activity_commentorder = 0x7f030006;

		public static final int activity_common_discuss_list = 0x7f030007;

		public static final int activity_confirmorder = 0x7f030008;

		public static final int activity_consumrecord = 0x7f030009;

		public static final int activity_contact = 0x7f03000a;

		public static final int activity_cooperation = 0x7f03000b;

		public static final int activity_coupons = 0x7f03000c;

		public static final int activity_custom = 0x7f03000d;

		public static final int activity_default = 0x7f03000e;

		public static final int activity_discussion = 0x7f03000f;

		public static final int activity_discussion_deatil = 0x7f030010;

		public static final int activity_editcommon = 0x7f030011;

		public static final int activity_editinformation_1029 = 0x7f030012;

		public static final int activity_feedback = 0x7f030013;

		public static final int activity_fieldimagespreview = 0x7f030014;

		public static final int activity_goodselect = 0x7f030015;

		public static final int activity_goodsucess = 0x7f030016;

		public static final int activity_intro = 0x7f030017;

		public static final int activity_login = 0x7f030018;

		public static final int activity_main = 0x7f030019;

		public static final int activity_members = 0x7f03001a;

		public static final int activity_merchants = 0x7f03001b;

		public static final int activity_modeifypassword = 0x7f03001c;

		public static final int activity_modeifyphone = 0x7f03001d;

		public static final int activity_myacount = 0x7f03001e;

		public static final int activity_mycollection = 0x7f03001f;

		public static final int activity_myorder = 0x7f030020;

		public static final int activity_nearbygood = 0x7f030021;

		public static final int activity_newphone = 0x7f030022;

		public static final int activity_nodisturb = 0x7f030023;

		public static final int activity_notificationsetting = 0x7f030024;

		public static final int activity_paritipatesuccess = 0x7f030025;

		public static final int activity_participate = 0x7f030026;

		public static final int activity_recharge = 0x7f030027;

		public static final int activity_rechargerecord = 0x7f030028;

		public static final int activity_referees = 0x7f030029;

		public static final int activity_register_1030 = 0x7f03002a;

		public static final int activity_retrievepassword_1030 = 0x7f03002b;

		public static final int activity_search = 0x7f03002c;

		public static final int activity_searchkey = 0x7f03002d;

		public static final int activity_selectcity = 0x7f03002e;

		public static final int activity_sendcomment = 0x7f03002f;

		public static final int activity_settings = 0x7f030030;

		public static final int activity_share = 0x7f030031;

		public static final int activity_showposition = 0x7f030032;

		public static final int activity_showsite = 0x7f030033;

		public static final int activity_sitecomment = 0x7f030034;

		public static final int activity_siteinfo1028 = 0x7f030035;

		public static final int activity_start = 0x7f030036;

		public static final int activity_userdetail1027 = 0x7f030037;

		public static final int activity_userinfoperfect_1030 = 0x7f030038;

		public static final int activity_webview = 0x7f030039;

		public static final int activity_ziyouyue = 0x7f03003a;

		public static final int activity_ziyouyue_detail = 0x7f03003b;

		public static final int activity_ziyouyue_list = 0x7f03003c;

		public static final int activity_ziyouyue_send = 0x7f03003d;

		public static final int alert_dialog = 0x7f03003e;

		public static final int cmp_customer_actionbar = 0x7f03003f;

		public static final int dialog_processing = 0x7f030040;

		public static final int fragment_a = 0x7f030041;

		public static final int fragment_c = 0x7f030042;

		public static final int fragment_circle = 0x7f030043;

		public static final int fragment_d = 0x7f030044;

		public static final int fragment_invite = 0x7f030045;

		public static final int fragment_multi_image = 0x7f030046;

		public static final int fragmente_content_view = 0x7f030047;

		public static final int fragmente_head_view = 0x7f030048;

		public static final int fragmente_zoom_view = 0x7f030049;

		public static final int griditem_onlyimage = 0x7f03004a;

		public static final int griditem_ziyouyue_detail = 0x7f03004b;

		public static final int headview_discussion_detail = 0x7f03004c;

		public static final int imagselect_activity_main = 0x7f03004d;

		public static final int intro_vp_lastview = 0x7f03004e;

		public static final int jpush_richpush_actionbar_layout = 0x7f03004f;

		public static final int layout_slideshow = 0x7f030050;

		public static final int list_item_camera = 0x7f030051;

		public static final int list_item_folder = 0x7f030052;

		public static final int list_item_image = 0x7f030053;

		public static final int listitem_about_me = 0x7f030054;

		public static final int listitem_common_discuss_list = 0x7f030055;

		public static final int listitem_consumrecord = 0x7f030056;

		public static final int listitem_coupons = 0x7f030057;

		public static final int listitem_discussion_detail = 0x7f030058;

		public static final int listitem_empey_textview = 0x7f030059;

		public static final int listitem_filedinfo = 0x7f03005a;

		public static final int listitem_gooddetail = 0x7f03005b;

		public static final int listitem_invitation = 0x7f03005c;

		public static final int listitem_member = 0x7f03005d;

		public static final int listitem_member1020 = 0x7f03005e;

		public static final int listitem_message1029 = 0x7f03005f;

		public static final int listitem_nearbygood = 0x7f030060;

		public static final int listitem_order = 0x7f030061;

		public static final int listitem_rechargerecord = 0x7f030062;

		public static final int listitem_searchhistory = 0x7f030063;

		public static final int listitem_searchhistory_bottom = 0x7f030064;

		public static final int listitem_selectarea = 0x7f030065;

		public static final int listitem_site = 0x7f030066;

		public static final int listitem_sitecomment = 0x7f030067;

		public static final int listitem_sitefacilities = 0x7f030068;

		public static final int listitem_ziyouyue_lis = 0x7f030069;

		public static final int notification_uploadimage = 0x7f03006a;

		public static final int pay_result = 0x7f03006b;

		public static final int pop_selectorder = 0x7f03006c;

		public static final int popupwindow_editinformation_selectsex = 0x7f03006d;

		public static final int popupwindow_editinformation_selectskill_basketball = 0x7f03006e;

		public static final int popupwindow_editinformation_selectskill_football = 0x7f03006f;

		public static final int popupwindow_message_menu = 0x7f030070;

		public static final int popupwindow_nearby_good_menu = 0x7f030071;

		public static final int popupwindow_numberpicker = 0x7f030072;

		public static final int popupwindow_selectage = 0x7f030073;

		public static final int popupwindow_selectarea = 0x7f030074;

		public static final int popupwindow_selectcategory = 0x7f030075;

		public static final int popupwindow_selectgooddate = 0x7f030076;

		public static final int popupwindow_selecthour = 0x7f030077;

		public static final int popupwindow_selectsex1020 = 0x7f030078;

		public static final int popupwindow_sendcomment_select_type = 0x7f030079;

		public static final int popupwindow_ziyouyue_send_select_type = 0x7f03007a;

		public static final int popupwindow_ziyouyue_send_selectdayhour = 0x7f03007b;

		public static final int pull_to_refresh_header_horizontal = 0x7f03007c;

		public static final int pull_to_refresh_header_vertical = 0x7f03007d;

		public static final int skyblue_editpage = 0x7f03007e;

		public static final int skyblue_editpage_at_layout = 0x7f03007f;

		public static final int skyblue_editpage_inc_image_layout = 0x7f030080;

		public static final int skyblue_share_actionbar = 0x7f030081;

		public static final int skyblue_share_platform_list = 0x7f030082;

		public static final int skyblue_share_platform_list_item = 0x7f030083;

		public static final int umeng_fb_activity_conversation = 0x7f030084;

		public static final int umeng_fb_activity_help = 0x7f030085;

		public static final int umeng_fb_audio_dialog = 0x7f030086;

		public static final int umeng_fb_contact = 0x7f030087;

		public static final int umeng_fb_contact_spinner = 0x7f030088;

		public static final int umeng_fb_fragment = 0x7f030089;

		public static final int umeng_fb_fragment_question = 0x7f03008a;

		public static final int umeng_fb_image_dialog = 0x7f03008b;

		public static final int umeng_fb_input_contact = 0x7f03008c;

		public static final int umeng_fb_input_conversation = 0x7f03008d;

		public static final int umeng_fb_input_conversation_audio = 0x7f03008e;

		public static final int umeng_fb_reply_item_audio = 0x7f03008f;

		public static final int umeng_fb_reply_item_image = 0x7f030090;

		public static final int umeng_fb_reply_item_text = 0x7f030091;

		public static final int umeng_fb_welcome_item = 0x7f030092;

		public static final int userdetail_contentview = 0x7f030093;

		public static final int userdetail_headview = 0x7f030094;

		public static final int userdetail_zoomview = 0x7f030095;

		public static final int view_alertdialog = 0x7f030096;

		public static final int viewstub_nodisturb = 0x7f030097;

		public static final int viewstub_participate_invite = 0x7f030098;

		public static final int viewstub_settings_accoutnsecurity = 0x7f030099;

		public static final int viewstub_userdetail_apply = 0x7f03009a;

		public static final int vpview_fragmentinvite_good1112 = 0x7f03009b;

		public static final int vpview_fragmentinvite_user = 0x7f03009c;
	}

	/**
	 * This class contains all of the identifiers for the menus in this application.
	 */
	public static final class menu {

		public static final int main = 0x7f0b0000;
	}

	/**
	 * This class contains all of the identifiers for the strings in this application.
	 */
	public static final class string {

		public static final int action_settings = 0x7f05007e;

		public static final int alipay = 0x7f050076;

		public static final int alipay_client_inavailable = 0x7f050046;

		public static final int app_name = 0x7f05000a;

		public static final int app_tip = 0x7f050080;

		public static final int baidutieba = 0x7f050073;

		public static final int baidutieba_client_inavailable = 0x7f050044;

		public static final int bluetooth = 0x7f050069;

		public static final int cancel = 0x7f050010;

		public static final int define_roundedimageview = 0x7f050000;

		public static final int douban = 0x7f050056;

		public static final int dropbox = 0x7f050060;

		public static final int email = 0x7f050051;

		public static final int evernote = 0x7f050058;

		public static final int facebook = 0x7f05004d;

		public static final int facebookmessenger = 0x7f050072;

		public static final int finish = 0x7f050011;

		public static final int flickr = 0x7f05005e;

		public static final int folder_all = 0x7f05000b;

		public static final int foursquare = 0x7f05005b;

		public static final int google_plus_client_inavailable = 0x7f05003b;

		public static final int googleplus = 0x7f05005a;

		public static final int instagram = 0x7f050062;

		public static final int instagram_client_inavailable = 0x7f05003e;

		public static final int instapager_email_or_password_incorrect = 0x7f050071;

		public static final int instapager_login_html = 0x7f05000f;

		public static final int instapaper = 0x7f05006c;

		public static final int instapaper_email = 0x7f05006d;

		public static final int instapaper_login = 0x7f05006f;

		public static final int instapaper_logining = 0x7f050070;

		public static final int instapaper_pwd = 0x7f05006e;

		public static final int kaixin = 0x7f050050;

		public static final int kakaostory = 0x7f050067;

		public static final int kakaostory_client_inavailable = 0x7f050042;

		public static final int kakaotalk = 0x7f050066;

		public static final int kakaotalk_client_inavailable = 0x7f050041;

		public static final int laiwang = 0x7f050074;

		public static final int laiwang_client_inavailable = 0x7f050045;

		public static final int laiwangmoments = 0x7f050075;

		public static final int library_roundedimageview_author = 0x7f050001;

		public static final int library_roundedimageview_authorWebsite = 0x7f050002;

		public static final int library_roundedimageview_isOpenSource = 0x7f050008;

		public static final int library_roundedimageview_libraryDescription = 0x7f050004;

		public static final int library_roundedimageview_libraryName = 0x7f050003;

		public static final int library_roundedimageview_libraryVersion = 0x7f050005;

		public static final int library_roundedimageview_libraryWebsite = 0x7f050006;

		public static final int library_roundedimageview_licenseId = 0x7f050007;

		public static final int library_roundedimageview_repositoryLink = 0x7f050009;

		public static final int line = 0x7f050068;

		public static final int line_client_inavailable = 0x7f050040;

		public static final int linkedin = 0x7f050059;

		public static final int list_friends = 0x7f050019;

		public static final int mingdao = 0x7f050065;

		public static final int mingdao_share_content = 0x7f05007a;

		public static final int msg_amount_limit = 0x7f05000e;

		public static final int msg_no_camera = 0x7f05000d;

		public static final int multi_share = 0x7f050015;

		public static final int neteasemicroblog = 0x7f050055;

		public static final int pay_result_callback_msg = 0x7f050081;

		public static final int pay_result_tip = 0x7f05007f;

		public static final int pinterest = 0x7f05005d;

		public static final int pinterest_client_inavailable = 0x7f05003d;

		public static final int pocket = 0x7f05006b;

		public static final int preview = 0x7f05000c;

		public static final int pull_to_refresh = 0x7f05001b;

		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f050023;

		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f050025;

		public static final int pull_to_refresh_from_bottom_release_label = 0x7f050024;

		public static final int pull_to_refresh_pull_label = 0x7f050020;

		public static final int pull_to_refresh_refreshing_label = 0x7f050022;

		public static final int pull_to_refresh_release_label = 0x7f050021;

		public static final int qq = 0x7f05005c;

		public static final int qq_client_inavailable = 0x7f05003c;

		public static final int qzone = 0x7f050049;

		public static final int refreshing = 0x7f05001d;

		public static final int release_to_refresh = 0x7f05001c;

		public static final int renren = 0x7f05004f;

		public static final int select_a_friend = 0x7f05001f;

		public static final int select_one_plat_at_least = 0x7f050018;

		public static final int shake2share = 0x7f05001e;

		public static final int share = 0x7f050014;

		public static final int share_canceled = 0x7f050017;

		public static final int share_completed = 0x7f050016;

		public static final int share_failed = 0x7f05001a;

		public static final int share_to = 0x7f050013;

		public static final int share_to_baidutieba = 0x7f050077;

		public static final int share_to_mingdao = 0x7f05007b;

		public static final int share_to_qq = 0x7f050079;

		public static final int share_to_qzone = 0x7f050078;

		public static final int share_to_qzone_default = 0x7f05007c;

		public static final int sharing = 0x7f050012;

		public static final int shortmessage = 0x7f050052;

		public static final int sinaweibo = 0x7f050047;

		public static final int sohumicroblog = 0x7f050053;

		public static final int sohusuishenkan = 0x7f050054;

		public static final int ssdk_recomm_app_friends_title = 0x7f050027;

		public static final int ssdk_recomm_click_for_more = 0x7f050033;

		public static final int ssdk_recomm_close = 0x7f050032;

		public static final int ssdk_recomm_download = 0x7f050028;

		public static final int ssdk_recomm_friends_sharing = 0x7f05002a;

		public static final int ssdk_recomm_share_before_date = 0x7f05002e;

		public static final int ssdk_recomm_share_before_hour = 0x7f05002d;

		public static final int ssdk_recomm_share_before_minute = 0x7f05002c;

		public static final int ssdk_recomm_share_before_second = 0x7f05002b;

		public static final int ssdk_recomm_share_completed = 0x7f050035;

		public static final int ssdk_recomm_share_failed = 0x7f050036;

		public static final int ssdk_recomm_share_msg_link = 0x7f050030;

		public static final int ssdk_recomm_share_share_to_another_plats = 0x7f050026;

		public static final int ssdk_recomm_share_to = 0x7f05002f;

		public static final int ssdk_recomm_today_news = 0x7f050031;

		public static final int ssdk_recomm_view_count = 0x7f050029;

		public static final int ssdk_recomm_webpage_def_title = 0x7f050034;

		public static final int tencentweibo = 0x7f050048;

		public static final int tumblr = 0x7f05005f;

		public static final int twitter = 0x7f05004e;

		public static final int umeng_fb_back = 0x7f050083;

		public static final int umeng_fb_change_contact_title = 0x7f050086;

		public static final int umeng_fb_contact_email = 0x7f050094;

		public static final int umeng_fb_contact_info = 0x7f050087;

		public static final int umeng_fb_contact_info_hint = 0x7f050082;

		public static final int umeng_fb_contact_key_email = 0x7f05009a;

		public static final int umeng_fb_contact_key_other = 0x7f05009c;

		public static final int umeng_fb_contact_key_phone = 0x7f05009b;

		public static final int umeng_fb_contact_key_qq = 0x7f050099;

		public static final int umeng_fb_contact_other = 0x7f050096;

		public static final int umeng_fb_contact_phone = 0x7f050095;

		public static final int umeng_fb_contact_qq = 0x7f050093;

		public static final int umeng_fb_contact_save = 0x7f05008e;

		public static final int umeng_fb_count_down = 0x7f0500a2;

		public static final int umeng_fb_feedback = 0x7f05008d;

		public static final int umeng_fb_no_record_permission = 0x7f0500a4;

		public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f05008c;

		public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f05008b;

		public static final int umeng_fb_notification_ticker_text = 0x7f05008a;

		public static final int umeng_fb_please_select_picture = 0x7f0500a5;

		public static final int umeng_fb_press_speech = 0x7f05009d;

		public static final int umeng_fb_record_fail = 0x7f0500a3;

		public static final int umeng_fb_record_time_short = 0x7f0500a1;

		public static final int umeng_fb_release_cancel = 0x7f05009f;

		public static final int umeng_fb_release_send = 0x7f05009e;

		public static final int umeng_fb_reply_content_default = 0x7f050089;

		public static final int umeng_fb_send = 0x7f050088;

		public static final int umeng_fb_send_fail = 0x7f050097;

		public static final int umeng_fb_sending = 0x7f050098;

		public static final int umeng_fb_slide_up_cancel = 0x7f0500a0;

		public static final int umeng_fb_time_minutes_ago = 0x7f050090;

		public static final int umeng_fb_time_pre_year_format = 0x7f050092;

		public static final int umeng_fb_time_right_now = 0x7f05008f;

		public static final int umeng_fb_time_this_year_format = 0x7f050091;

		public static final int umeng_fb_title = 0x7f050084;

		public static final int umeng_fb_write_contact_title = 0x7f050085;

		public static final int use_login_button = 0x7f05007d;

		public static final int vkontakte = 0x7f050061;

		public static final int website = 0x7f050038;

		public static final int wechat = 0x7f05004a;

		public static final int wechat_client_inavailable = 0x7f05003a;

		public static final int wechatfavorite = 0x7f05004c;

		public static final int wechatmoments = 0x7f05004b;

		public static final int weibo_oauth_regiseter = 0x7f050037;

		public static final int weibo_upload_content = 0x7f050039;

		public static final int whatsapp = 0x7f05006a;

		public static final int whatsapp_client_inavailable = 0x7f050043;

		public static final int yixin = 0x7f050063;

		public static final int yixin_client_inavailable = 0x7f05003f;

		public static final int yixinmoments = 0x7f050064;

		public static final int youdao = 0x7f050057;
	}

	/**
	 * This class contains all of the identifiers for the styles in this application.
	 */
	public static final class style {

		public static final int AlertDialogStyle = 0x7f06000c;

		public static final int AnimBottom = 0x7f060009;

		public static final int AppBaseTheme = 0x7f060000;

		public static final int AppSplash = 0x7f060002;

		public static final int AppTheme = 0x7f060001;

		public static final int MyDialogStyleBottom = 0x7f060008;

		public static final int NavPage = 0x7f06000e;

		public static final int dialog = 0x7f06000b;

		public static final int main_tab_bottom = 0x7f060003;

		public static final int main_top_title = 0x7f060004;

		public static final int pop_select_item_style = 0x7f060007;

		public static final int popupwindow_bottom = 0x7f060005;

		public static final int popupwindow_top = 0x7f060006;

		public static final int ratingBarStyle = 0x7f06000d;

		public static final int transcutestyle = 0x7f06000a;

		public static final int umeng_fb_image_dialog_anim = 0x7f060010;

		public static final int umeng_fb_speech_dialog_style = 0x7f06000f;
	}

	/**
	 * This class contains all of the styleable attribute sets in this application.
	 */
	public static final class styleable {

		/**
		 * Attributes that can be used with a PullToRefresh.
		 */
		public static final int[] PullToRefresh = { 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
				0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
				0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022 };

		public static final int PullToRefresh_ptrAdapterViewBackground = 16;

		public static final int PullToRefresh_ptrAnimationStyle = 12;

		public static final int PullToRefresh_ptrDrawable = 6;

		public static final int PullToRefresh_ptrDrawableBottom = 18;

		public static final int PullToRefresh_ptrDrawableEnd = 8;

		public static final int PullToRefresh_ptrDrawableStart = 7;

		public static final int PullToRefresh_ptrDrawableTop = 17;

		public static final int PullToRefresh_ptrHeaderBackground = 1;

		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

		public static final int PullToRefresh_ptrHeaderTextColor = 2;

		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

		public static final int PullToRefresh_ptrMode = 4;

		public static final int PullToRefresh_ptrOverScroll = 9;

		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

		public static final int PullToRefresh_ptrShowIndicator = 5;

		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		/**
		 * Attributes that can be used with a PullToZoomView.
		 */
		public static final int[] PullToZoomView = { 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };

		public static final int PullToZoomView_contentView = 1;

		public static final int PullToZoomView_headerView = 0;

		public static final int PullToZoomView_isHeaderParallax = 3;

		public static final int PullToZoomView_zoomView = 2;

		public static final int[] RoundedImageView = { 0x0101011d, 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
				0x7f01000b };

		public static final int RoundedImageView_android_scaleType = 0;

		public static final int RoundedImageView_riv_border_color = 7;

		public static final int RoundedImageView_riv_border_width = 6;

		public static final int RoundedImageView_riv_corner_radius = 1;

		public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;

		public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;

		public static final int RoundedImageView_riv_corner_radius_top_left = 2;

		public static final int RoundedImageView_riv_corner_radius_top_right = 3;

		public static final int RoundedImageView_riv_mutate_background = 8;

		public static final int RoundedImageView_riv_oval = 9;

		public static final int RoundedImageView_riv_tile_mode = 10;

		public static final int RoundedImageView_riv_tile_mode_x = 11;

		public static final int RoundedImageView_riv_tile_mode_y = 12;
	}
}
