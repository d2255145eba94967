package com.brasario.mobile;

public final class R {

    public static final class anim {
        public static final int appear = 2130968576;
        public static final int disappear = 2130968577;
        public static final int grow_from_bottom = 2130968578;
        public static final int grow_from_top = 2130968579;
        public static final int grow_from_topleft_to_bottomright = 2130968580;
        public static final int scale = 2130968581;
        public static final int shrink_from_bottom = 2130968582;
        public static final int shrink_from_bottomright_to_topleft = 2130968583;
        public static final int shrink_from_top = 2130968584;
    }

    public static final class array {
        public static final int more = 2131034112;
        public static final int project = 2131034113;
        public static final int quick_note = 2131034114;
        public static final int weibo = 2131034115;
    }

    public static final class attr {
        public static final int centered = 2130771970;
        public static final int circlePageIndicatorStyle = 2130771968;
        public static final int clipPadding = 2130771977;
        public static final int fillColor = 2130771971;
        public static final int footerColor = 2130771978;
        public static final int footerIndicatorHeight = 2130771981;
        public static final int footerIndicatorStyle = 2130771980;
        public static final int footerIndicatorUnderlinePadding = 2130771982;
        public static final int footerLineHeight = 2130771979;
        public static final int footerPadding = 2130771983;
        public static final int orientation = 2130771972;
        public static final int radius = 2130771973;
        public static final int selectedBold = 2130771985;
        public static final int selectedColor = 2130771984;
        public static final int snap = 2130771974;
        public static final int strokeColor = 2130771975;
        public static final int strokeWidth = 2130771976;
        public static final int textColor = 2130771986;
        public static final int textSize = 2130771987;
        public static final int titlePadding = 2130771988;
        public static final int titlePageIndicatorStyle = 2130771969;
        public static final int topPadding = 2130771989;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131230720;
        public static final int default_circle_indicator_snap = 2131230721;
        public static final int default_title_indicator_selected_bold = 2131230722;
    }

    public static final class color {
        public static final int allblack = 2131165190;
        public static final int black = 2131165184;
        public static final int default_circle_indicator_fill_color = 2131165192;
        public static final int default_circle_indicator_stroke_color = 2131165193;
        public static final int default_title_indicator_footer_color = 2131165194;
        public static final int default_title_indicator_selected_color = 2131165195;
        public static final int default_title_indicator_text_color = 2131165196;
        public static final int gray = 2131165186;
        public static final int list_bg = 2131165189;
        public static final int login_backgroud = 2131165191;
        public static final int red = 2131165187;
        public static final int titlegray = 2131165188;
        public static final int white = 2131165185;
    }

    public static final class dimen {
        public static final int default_circle_indicator_radius = 2131361792;
        public static final int default_circle_indicator_stroke_width = 2131361793;
        public static final int default_title_indicator_clip_padding = 2131361794;
        public static final int default_title_indicator_footer_indicator_height = 2131361796;
        public static final int default_title_indicator_footer_indicator_underline_padding = 2131361797;
        public static final int default_title_indicator_footer_line_height = 2131361795;
        public static final int default_title_indicator_footer_padding = 2131361798;
        public static final int default_title_indicator_text_size = 2131361799;
        public static final int default_title_indicator_title_padding = 2131361800;
        public static final int default_title_indicator_top_padding = 2131361801;
    }

    public static final class drawable {
        public static final int about = 2130837504;
        public static final int about_p = 2130837505;
        public static final int about_us = 2130837506;
        public static final int about_xml = 2130837507;
        public static final int alert = 2130837508;
        public static final int android_arrow = 2130837509;
        public static final int android_select_city = 2130837510;
        public static final int android_select_city_xml = 2130837511;
        public static final int arrow = 2130837512;
        public static final int btn_check_buttonless_off = 2130837513;
        public static final int btn_check_buttonless_on = 2130837514;
        public static final int btn_single = 2130837515;
        public static final int change_city = 2130837516;
        public static final int change_city_p = 2130837517;
        public static final int change_city_text_bg = 2130837518;
        public static final int change_city_xml = 2130837519;
        public static final int check_update = 2130837520;
        public static final int check_update_p = 2130837521;
        public static final int check_update_xml = 2130837522;
        public static final int checkbox = 2130837523;
        public static final int corner_list_bg = 2130837524;
        public static final int detail_btn_four_xml = 2130837525;
        public static final int detail_four_text = 2130837526;
        public static final int detail_four_text_p = 2130837527;
        public static final int direct = 2130837528;
        public static final int direct_p = 2130837529;
        public static final int direct_xml = 2130837530;
        public static final int fund_bg = 2130837531;
        public static final int head_four_text = 2130837532;
        public static final int head_four_text_p = 2130837533;
        public static final int head_four_text_xml = 2130837534;
        public static final int head_two_text_xml = 2130837535;
        public static final int hicon = 2130837536;
        public static final int home_btn_bg = 2130837537;
        public static final int home_btn_bg_d = 2130837538;
        public static final int icon = 2130837539;
        public static final int icon_case_default = 2130837540;
        public static final int icon_case_press = 2130837541;
        public static final int icon_home_default = 2130837542;
        public static final int icon_home_press = 2130837543;
        public static final int icon_more_default = 2130837544;
        public static final int icon_more_press = 2130837545;
        public static final int icon_project_default = 2130837546;
        public static final int icon_project_press = 2130837547;
        public static final int icon_test_default = 2130837548;
        public static final int icon_test_press = 2130837549;
        public static final int itm_arrow = 2130837550;
        public static final int itm_back_gray = 2130837551;
        public static final int itm_back_white = 2130837552;
        public static final int licon = 2130837553;
        public static final int list_above = 2130837554;
        public static final int list_above_nor = 2130837555;
        public static final int list_above_sel = 2130837556;
        public static final int list_below = 2130837557;
        public static final int list_below_nor = 2130837558;
        public static final int list_below_sel = 2130837559;
        public static final int list_divider = 2130837560;
        public static final int list_mid = 2130837561;
        public static final int list_mid_nor = 2130837562;
        public static final int list_mid_sel = 2130837563;
        public static final int list_single = 2130837564;
        public static final int list_single_d = 2130837565;
        public static final int list_single_p = 2130837566;
        public static final int loading = 2130837567;
        public static final int loading_bg = 2130837568;
        public static final int long_button_bg = 2130837569;
        public static final int long_button_bg_d = 2130837570;
        public static final int long_button_bg_p = 2130837571;
        public static final int lst_arrow = 2130837572;
        public static final int lst_bg_black = 2130837573;
        public static final int lst_bg_white = 2130837574;
        public static final int maintab_toolbar_bg = 2130837575;
        public static final int micon = 2130837576;
        public static final int my_favourite = 2130837577;
        public static final int my_favourite_p = 2130837578;
        public static final int my_favourite_xml = 2130837579;
        public static final int my_history = 2130837580;
        public static final int my_history_p = 2130837581;
        public static final int my_history_xml = 2130837582;
        public static final int my_rss = 2130837583;
        public static final int my_rss_p = 2130837584;
        public static final int my_rss_xml = 2130837585;
        public static final int placeholder_loading = 2130837586;
        public static final int progress_load = 2130837587;
        public static final int project_detail_bar_bg = 2130837588;
        public static final int qq_weibo = 2130837589;
        public static final int radio_btn = 2130837590;
        public static final int rating_bar = 2130837591;
        public static final int response = 2130837592;
        public static final int response_p = 2130837593;
        public static final int response_xml = 2130837594;
        public static final int room_select = 2130837595;
        public static final int room_unselect = 2130837596;
        public static final int search_project = 2130837597;
        public static final int search_project_p = 2130837598;
        public static final int search_project_xml = 2130837599;
        public static final int setting = 2130837600;
        public static final int setting_p = 2130837601;
        public static final int setting_xml = 2130837602;
        public static final int sina_weibo = 2130837603;
        public static final int small_button_down = 2130837604;
        public static final int small_button_up = 2130837605;
        public static final int small_button_xml = 2130837606;
        public static final int smallicon = 2130837607;
        public static final int sms = 2130837608;
        public static final int sms_p = 2130837609;
        public static final int sms_xml = 2130837610;
        public static final int star0 = 2130837611;
        public static final int star10 = 2130837612;
        public static final int star20 = 2130837613;
        public static final int star30 = 2130837614;
        public static final int star40 = 2130837615;
        public static final int star50 = 2130837616;
        public static final int tel = 2130837617;
        public static final int tel_p = 2130837618;
        public static final int tel_xml = 2130837619;
        public static final int testicon = 2130837620;
        public static final int title_bg = 2130837621;
        public static final int twitter = 2130837622;
        public static final int twitter_p = 2130837623;
        public static final int twitter_xml = 2130837624;
        public static final int weibo_bg = 2130837625;
        public static final int screen_background_black = 2130837626;
        public static final int translucent_background = 2130837627;
        public static final int transparent = 2130837628;
    }

    public static final class id {
        public static final int add_note = 2131099701;
        public static final int btn_next = 2131099703;
        public static final int btn_pre = 2131099702;
        public static final int btn_search = 2131099708;
        public static final int direct = 2131099692;
        public static final int et_address = 2131099698;
        public static final int et_advice = 2131099667;
        public static final int et_content = 2131099700;
        public static final int et_email = 2131099669;
        public static final int et_mail = 2131099697;
        public static final int et_name = 2131099695;
        public static final int et_phone = 2131099668;
        public static final int et_sharecontent = 2131099718;
        public static final int et_tel = 2131099696;
        public static final int feedback_submit = 2131099670;
        public static final int fif_btn = 2131099683;
        public static final int fir_btn = 2131099679;
        public static final int fourth_btn = 2131099682;
        public static final int funds = 2131099663;
        public static final int gallery = 2131099673;
        public static final int horizontal = 2131099648;
        public static final int hot = 2131099714;
        public static final int icon = 2131099660;
        public static final int indicator = 2131099675;
        public static final int intro = 2131099664;
        public static final int itemCheckBox = 2131099677;
        public static final int iv = 2131099685;
        public static final int join_more = 2131099689;
        public static final int joinflow = 2131099690;
        public static final int lay_indicator = 2131099674;
        public static final int linLayout = 2131099661;
        public static final int loading_pro = 2131099665;
        public static final int location = 2131099666;
        public static final int logo = 2131099687;
        public static final int main_radio = 2131099678;
        public static final int more_gridView = 2131099684;
        public static final int none = 2131099650;
        public static final int option_title = 2131099705;
        public static final int project_more = 2131099688;
        public static final int project_name = 2131099707;
        public static final int projectname = 2131099662;
        public static final int qq = 2131099713;
        public static final int qq_weibo = 2131099712;
        public static final int quick_note = 2131099699;
        public static final int rate_star = 2131099715;
        public static final int scrollview = 2131099656;
        public static final int sec_btn = 2131099680;
        public static final int share = 2131099716;
        public static final int share_submit = 2131099719;
        public static final int sina = 2131099711;
        public static final int sina_weibo = 2131099709;
        public static final int sms = 2131099693;
        public static final int tel = 2131099691;
        public static final int text = 2131099704;
        public static final int text_about = 2131099657;
        public static final int textview_to_load_more = 2131099672;
        public static final int thi_btn = 2131099681;
        public static final int title = 2131099654;
        public static final int title_left_btn = 2131099653;
        public static final int title_right_btn = 2131099655;
        public static final int triangle = 2131099651;
        public static final int tv = 2131099686;
        public static final int twitter = 2131099694;
        public static final int txt_city = 2131099676;
        public static final int underline = 2131099652;
        public static final int username_edit = 2131099659;
        public static final int username_view = 2131099658;
        public static final int vertical = 2131099649;
        public static final int view_result = 2131099706;
        public static final int viewswitcher_footer = 2131099671;
        public static final int web = 2131099717;
        public static final int weibo = 2131099710;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131296256;
        public static final int default_title_indicator_footer_indicator_style = 2131296257;
    }

    public static final class layout {
        public static final int about = 2130903040;
        public static final int ad_item = 2130903041;
        public static final int alert_dialog_text_entry = 2130903042;
        public static final int case_item = 2130903043;
        public static final int case_layout = 2130903044;
        public static final int changecity = 2130903045;
        public static final int fav_item = 2130903046;
        public static final int favorites = 2130903047;
        public static final int feedback = 2130903048;
        public static final int footer = 2130903049;
        public static final int home = 2130903050;
        public static final int item = 2130903051;
        public static final int layout_title = 2130903052;
        public static final int main = 2130903053;
        public static final int more = 2130903054;
        public static final int more_item = 2130903055;
        public static final int project = 2130903056;
        public static final int project_detail = 2130903057;
        public static final int project_item = 2130903058;
        public static final int projectlist = 2130903059;
        public static final int question = 2130903060;
        public static final int search = 2130903061;
        public static final int setting = 2130903062;
        public static final int t_item = 2130903063;
        public static final int test = 2130903064;
        public static final int text_arrow_item = 2130903065;
        public static final int webview = 2130903066;
        public static final int weiboshare = 2130903067;
    }

    public static final class string {
        public static final int about_text = 2131427337;
        public static final int alert_dialog_cancel = 2131427355;
        public static final int alert_dialog_ok = 2131427354;
        public static final int alert_title = 2131427356;
        public static final int app_name = 2131427328;
        public static final int back = 2131427336;
        public static final int cancel = 2131427365;
        public static final int case_rec = 2131427331;
        public static final int changecity = 2131427351;
        public static final int clear = 2131427362;
        public static final int close = 2131427372;
        public static final int cur_version = 2131427339;
        public static final int et_advice_null = 2131427350;
        public static final int et_content_null = 2131427343;
        public static final int et_mail_error = 2131427367;
        public static final int et_name_null = 2131427341;
        public static final int et_tel_error = 2131427366;
        public static final int et_tel_null = 2131427342;
        public static final int feedback = 2131427346;
        public static final int footer_to_load_more = 2131427376;
        public static final int home = 2131427329;
        public static final int leave_msg_fail = 2131427345;
        public static final int leave_msg_suc = 2131427344;
        public static final int linkin_qq = 2131427357;
        public static final int linkin_sina = 2131427353;
        public static final int linkin_sina_suc = 2131427358;
        public static final int loading = 2131427340;
        public static final int loading_more = 2131427377;
        public static final int local_case = 2131427334;
        public static final int more = 2131427333;
        public static final int more_title = 2131427335;
        public static final int my_favorites = 2131427363;
        public static final int my_rss = 2131427368;
        public static final int next_question = 2131427360;
        public static final int no_found = 2131427375;
        public static final int project = 2131427330;
        public static final int queren = 2131427378;
        public static final int search_project = 2131427352;
        public static final int sure = 2131427361;
        public static final int telephone = 2131427338;
        public static final int test = 2131427332;
        public static final int title_name = 2131427374;
        public static final int too_more = 2131427373;
        public static final int unbindWeibo = 2131427369;
        public static final int unbindqq = 2131427370;
        public static final int view_history = 2131427364;
        public static final int view_result = 2131427359;
        public static final int weiboshare = 2131427371;
        public static final int your_advice = 2131427347;
        public static final int your_mail = 2131427349;
        public static final int your_phone = 2131427348;
    }

    public static final class style {
        public static final int Animations = 2131492865;
        public static final int Animations_GrowFromBottom = 2131492868;
        public static final int Animations_GrowFromTop = 2131492869;
        public static final int Animations_PopDownMenu = 2131492870;
        public static final int Animations_SplashScreen = 2131492866;
        public static final int CustomCirclePageIndicator = 2131492873;
        public static final int CustomTitlePageIndicator = 2131492872;
        public static final int StyledIndicators = 2131492871;
        public static final int Theme_PageIndicatorDefaults = 2131492874;
        public static final int Theme_Transparent = 2131492867;
        public static final int Widget_CirclePageIndicator = 2131492875;
        public static final int Widget_TitlePageIndicator = 2131492876;
        public static final int main_tab_bottom = 2131492864;
        public static final int roomRatingBar = 2131492877;
    }

    public static final class styleable {
        public static final int CirclePageIndicator_centered = 0;
        public static final int CirclePageIndicator_fillColor = 1;
        public static final int CirclePageIndicator_orientation = 2;
        public static final int CirclePageIndicator_radius = 3;
        public static final int CirclePageIndicator_snap = 4;
        public static final int CirclePageIndicator_strokeColor = 5;
        public static final int CirclePageIndicator_strokeWidth = 6;
        public static final int TitlePageIndicator_clipPadding = 0;
        public static final int TitlePageIndicator_footerColor = 1;
        public static final int TitlePageIndicator_footerIndicatorHeight = 4;
        public static final int TitlePageIndicator_footerIndicatorStyle = 3;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5;
        public static final int TitlePageIndicator_footerLineHeight = 2;
        public static final int TitlePageIndicator_footerPadding = 6;
        public static final int TitlePageIndicator_selectedBold = 8;
        public static final int TitlePageIndicator_selectedColor = 7;
        public static final int TitlePageIndicator_textColor = 9;
        public static final int TitlePageIndicator_textSize = 10;
        public static final int TitlePageIndicator_titlePadding = 11;
        public static final int TitlePageIndicator_topPadding = 12;
        public static final int ViewPagerIndicator_circlePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_titlePageIndicatorStyle = 1;
        public static final int[] CirclePageIndicator = {2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976};
        public static final int[] TitlePageIndicator = {2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989};
        public static final int[] ViewPagerIndicator = {2130771968, 2130771969};
    }
}
