package ru.dallabex.connect;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static int LinkBuilder_defaultLinkColor = 0;
        public static int LinkBuilder_defaultTextColorOfHighlightedLink = 1;
        public static int[] LinkBuilder = {2130968962, 2130968967};

        private styleable() {
        }
    }

    public static final class anim {
        public static int fade_in = 2130771996;
        public static int fade_out = 2130771997;

        private anim() {
        }
    }

    public static final class array {
        public static int allowinsecures = 2130903040;
        public static int bypass_private_ip_address = 2130903041;
        public static int core_loglevel = 2130903042;
        public static int flows = 2130903043;
        public static int fragment_packets = 2130903044;
        public static int header_type_kcp_and_quic = 2130903045;
        public static int header_type_tcp = 2130903046;
        public static int language_select = 2130903047;
        public static int language_select_value = 2130903048;
        public static int mode_entries = 2130903049;
        public static int mode_type_grpc = 2130903050;
        public static int mode_value = 2130903051;
        public static int mux_xudp_quic_entries = 2130903052;
        public static int mux_xudp_quic_value = 2130903053;
        public static int networks = 2130903054;
        public static int routing_domain_strategy = 2130903055;
        public static int routing_mode = 2130903056;
        public static int routing_mode_value = 2130903057;
        public static int routing_tag = 2130903058;
        public static int securitys = 2130903059;
        public static int share_method = 2130903060;
        public static int share_sub_method = 2130903061;
        public static int ss_securitys = 2130903062;
        public static int streamsecurity_alpn = 2130903063;
        public static int streamsecurity_utls = 2130903064;
        public static int streamsecuritys = 2130903065;
        public static int streamsecurityxs = 2130903066;

        private array() {
        }
    }

    public static final class attr {
        public static int colorMainBg = 2130968842;
        public static int colorMainText = 2130968843;
        public static int defaultLinkColor = 2130968962;
        public static int defaultTextColorOfHighlightedLink = 2130968967;
        public static int linkBuilderStyle = 2130969321;

        private attr() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class xml {
        public static int pref_settings = 2132082690;

        private xml() {
        }
    }

    public static final class font {
        public static int montserrat_thin = 2131296256;

        private font() {
        }
    }

    public static final class color {
        public static int alert_background = 2131099675;
        public static int alert_button = 2131099676;
        public static int alert_text = 2131099677;
        public static int background = 2131099680;
        public static int background_border = 2131099681;
        public static int black = 2131099686;
        public static int button_background = 2131099694;
        public static int button_promo = 2131099697;
        public static int button_text = 2131099698;
        public static int button_tint = 2131099699;
        public static int colorAccent = 2131099706;
        public static int colorBg = 2131099707;
        public static int colorMainTestBg = 2131099708;
        public static int colorPing = 2131099709;
        public static int colorPingRed = 2131099710;
        public static int colorPrimary = 2131099711;
        public static int colorPrimaryDark = 2131099712;
        public static int colorSelected = 2131099713;
        public static int colorText = 2131099714;
        public static int colorUnselected = 2131099715;
        public static int color_fab_grey = 2131099716;
        public static int color_fab_orange = 2131099717;
        public static int color_highlight_material = 2131099718;
        public static int color_secondary = 2131099719;
        public static int color_switch_fab_grey = 2131099720;
        public static int disabled_text = 2131099774;
        public static int divider = 2131099775;
        public static int edit_promo = 2131099776;
        public static int filled_border = 2131099782;
        public static int green = 2131099785;
        public static int green_10 = 2131099786;
        public static int highlight_1 = 2131099787;
        public static int highlight_5 = 2131099788;
        public static int ic_launcher_background = 2131099792;
        public static int ic_banner_background = 2131099791;
        public static int label = 2131099793;
        public static int label_10 = 2131099794;
        public static int primary_text = 2131100457;
        public static int primary_text_50 = 2131100458;
        public static int public_offert_base = 2131100463;
        public static int public_offert_span = 2131100464;
        public static int red = 2131100465;
        public static int red_10 = 2131100466;
        public static int secondary_text = 2131100469;
        public static int selector_text = 2131100474;
        public static int switch_background_active = 2131100475;
        public static int switch_background_inactive = 2131100476;
        public static int switch_thumb_active = 2131100477;
        public static int switch_thumb_inactive = 2131100480;
        public static int thumb_tint = 2131100485;
        public static int track_tint = 2131100488;
        public static int white = 2131100489;

        private color() {
        }
    }

    public static final class string {
        public static int app_name = 2131886108;
        public static int app_tile_first_use = 2131886109;
        public static int app_tile_name = 2131886110;
        public static int app_version = 2131886111;
        public static int app_widget_name = 2131886112;
        public static int apply = 2131886114;
        public static int close = 2131886133;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886134;
        public static int common_error_connection_error_description = 2131886135;
        public static int common_error_connection_error_title = 2131886136;
        public static int common_error_server_description = 2131886137;
        public static int common_error_server_title = 2131886138;
        public static int common_notification_channel_title_push = 2131886154;
        public static int connection_connected = 2131886158;
        public static int connection_not_connected = 2131886159;
        public static int connection_test_available = 2131886160;
        public static int connection_test_error = 2131886161;
        public static int connection_test_error_status_code = 2131886162;
        public static int connection_test_fail = 2131886163;
        public static int connection_test_pending = 2131886164;
        public static int connection_test_testing = 2131886165;
        public static int default_notification_channel_id = 2131886167;
        public static int del_config_comfirm = 2131886168;
        public static int detail = 2131886169;
        public static int enter = 2131886170;
        public static int filter_config_all = 2131886178;
        public static int firebase_database_url = 2131886179;
        public static int gcm_defaultSenderId = 2131886180;
        public static int google_api_key = 2131886181;
        public static int google_app_id = 2131886182;
        public static int google_crash_reporting_api_key = 2131886183;
        public static int google_payment_error = 2131886184;
        public static int google_storage_bucket = 2131886185;
        public static int import_subscription_failure = 2131886188;
        public static int import_subscription_success = 2131886189;
        public static int logcat_clear = 2131886191;
        public static int logcat_copy = 2131886192;
        public static int menu_item_add_asset = 2131886231;
        public static int menu_item_add_config = 2131886232;
        public static int menu_item_add_file = 2131886233;
        public static int menu_item_add_url = 2131886234;
        public static int menu_item_del_config = 2131886235;
        public static int menu_item_download_file = 2131886236;
        public static int menu_item_export_proxy_app = 2131886237;
        public static int menu_item_import_config_clipboard = 2131886238;
        public static int menu_item_import_config_custom = 2131886239;
        public static int menu_item_import_config_custom_clipboard = 2131886240;
        public static int menu_item_import_config_custom_local = 2131886241;
        public static int menu_item_import_config_custom_url = 2131886242;
        public static int menu_item_import_config_custom_url_scan = 2131886243;
        public static int menu_item_import_config_manually_socks = 2131886244;
        public static int menu_item_import_config_manually_ss = 2131886245;
        public static int menu_item_import_config_manually_trojan = 2131886246;
        public static int menu_item_import_config_manually_vless = 2131886247;
        public static int menu_item_import_config_manually_vmess = 2131886248;
        public static int menu_item_import_config_manually_wireguard = 2131886249;
        public static int menu_item_import_config_qrcode = 2131886250;
        public static int menu_item_import_proxy_app = 2131886251;
        public static int menu_item_save_config = 2131886252;
        public static int menu_item_search = 2131886253;
        public static int menu_item_select_all = 2131886254;
        public static int menu_item_select_proxy_app = 2131886255;
        public static int migration_fail = 2131886256;
        public static int migration_success = 2131886257;
        public static int msg_dialog_progress = 2131886258;
        public static int msg_downloading_content = 2131886259;
        public static int msg_enter_keywords = 2131886260;
        public static int msg_file_not_found = 2131886261;
        public static int msg_remark_is_duplicate = 2131886262;
        public static int navigation_drawer_close = 2131886325;
        public static int navigation_drawer_open = 2131886326;
        public static int notification_action_more = 2131886328;
        public static int notification_action_stop_v2ray = 2131886329;
        public static int offers = 2131886330;
        public static int only_social = 2131886331;
        public static int only_social_desc1 = 2131886332;
        public static int only_social_desc1_tv = 2131886333;
        public static int only_social_desc2 = 2131886334;
        public static int only_social_title = 2131886335;
        public static int only_social_title_tv = 2131886336;
        public static int only_social_tv = 2131886337;
        public static int paid = 2131886338;
        public static int pay = 2131886344;
        public static int pay_subscribe = 2131886345;
        public static int payment = 2131886346;
        public static int payment_cancelled = 2131886347;
        public static int payment_error = 2131886348;
        public static int payment_loading = 2131886349;
        public static int payment_success_with_arg = 2131886350;
        public static int payment_with_qr_code = 2131886351;
        public static int project_id = 2131886353;
        public static int promocode = 2131886354;
        public static int promocode_active = 2131886355;
        public static int promocode_incorrect = 2131886356;
        public static int public_offert_part_1 = 2131886357;
        public static int public_offert_part_2 = 2131886358;
        public static int public_offert_part_3 = 2131886359;
        public static int public_offert_part_4 = 2131886360;
        public static int public_offert_part_5 = 2131886361;
        public static int public_offert_part_6 = 2131886362;
        public static int routing_settings_default_rules = 2131886363;
        public static int routing_settings_delete = 2131886364;
        public static int routing_settings_save = 2131886365;
        public static int routing_settings_scan_append = 2131886366;
        public static int routing_settings_scan_replace = 2131886367;
        public static int routing_settings_tips = 2131886368;
        public static int routing_settings_title = 2131886369;
        public static int scan_qr_description = 2131886370;
        public static int scan_qr_title = 2131886371;
        public static int server_customize_config = 2131886376;
        public static int server_lab_address = 2131886377;
        public static int server_lab_address3 = 2131886378;
        public static int server_lab_allow_insecure = 2131886379;
        public static int server_lab_alterid = 2131886380;
        public static int server_lab_content = 2131886381;
        public static int server_lab_encryption = 2131886382;
        public static int server_lab_flow = 2131886383;
        public static int server_lab_head_type = 2131886384;
        public static int server_lab_id = 2131886385;
        public static int server_lab_id3 = 2131886386;
        public static int server_lab_id4 = 2131886387;
        public static int server_lab_local_address = 2131886388;
        public static int server_lab_local_mtu = 2131886389;
        public static int server_lab_mode_type = 2131886390;
        public static int server_lab_more_function = 2131886391;
        public static int server_lab_need_inbound = 2131886392;
        public static int server_lab_network = 2131886393;
        public static int server_lab_path = 2131886394;
        public static int server_lab_port = 2131886395;
        public static int server_lab_port3 = 2131886396;
        public static int server_lab_public_key = 2131886397;
        public static int server_lab_remarks = 2131886398;
        public static int server_lab_request_host = 2131886399;
        public static int server_lab_request_host6 = 2131886400;
        public static int server_lab_reserved = 2131886401;
        public static int server_lab_secret_key = 2131886402;
        public static int server_lab_security = 2131886403;
        public static int server_lab_security3 = 2131886404;
        public static int server_lab_security4 = 2131886405;
        public static int server_lab_short_id = 2131886406;
        public static int server_lab_sni = 2131886407;
        public static int server_lab_spider_x = 2131886408;
        public static int server_lab_stream_alpn = 2131886409;
        public static int server_lab_stream_fingerprint = 2131886410;
        public static int server_lab_stream_security = 2131886411;
        public static int settings = 2131886412;
        public static int start_subscribe = 2131886415;
        public static int start_subscribe_desc = 2131886416;
        public static int sub_auto_update = 2131886418;
        public static int sub_setting_enable = 2131886419;
        public static int sub_setting_remarks = 2131886420;
        public static int sub_setting_url = 2131886421;
        public static int subscription = 2131886422;
        public static int subscription_period = 2131886423;
        public static int summary_pref_allow_insecure = 2131886425;
        public static int summary_pref_auto_update_subscription = 2131886426;
        public static int summary_pref_confirm_remove = 2131886427;
        public static int summary_pref_domestic_dns = 2131886428;
        public static int summary_pref_fake_dns_enabled = 2131886429;
        public static int summary_pref_feedback = 2131886430;
        public static int summary_pref_http_port = 2131886431;
        public static int summary_pref_local_dns_enabled = 2131886432;
        public static int summary_pref_local_dns_port = 2131886433;
        public static int summary_pref_mux_enabled = 2131886434;
        public static int summary_pref_per_app_proxy = 2131886435;
        public static int summary_pref_prefer_ipv6 = 2131886436;
        public static int summary_pref_promotion = 2131886437;
        public static int summary_pref_proxy_sharing_enabled = 2131886438;
        public static int summary_pref_remote_dns = 2131886439;
        public static int summary_pref_sniffing_enabled = 2131886440;
        public static int summary_pref_socks_port = 2131886441;
        public static int summary_pref_speed_enabled = 2131886442;
        public static int summary_pref_start_scan_immediate = 2131886443;
        public static int summary_pref_tg_group = 2131886444;
        public static int switch_bypass_apps_mode = 2131886445;
        public static int tasker_setting_confirm = 2131886446;
        public static int tasker_start_service = 2131886447;
        public static int title_advanced = 2131886448;
        public static int title_core_loglevel = 2131886449;
        public static int title_del_all_config = 2131886450;
        public static int title_del_duplicate_config = 2131886451;
        public static int title_del_duplicate_config_count = 2131886452;
        public static int title_del_invalid_config = 2131886453;
        public static int title_export_all = 2131886454;
        public static int title_file_chooser = 2131886455;
        public static int title_filter_config = 2131886456;
        public static int title_fragment_settings = 2131886457;
        public static int title_language = 2131886458;
        public static int title_logcat = 2131886459;
        public static int title_mode = 2131886460;
        public static int title_mode_help = 2131886461;
        public static int title_mux_settings = 2131886462;
        public static int title_ping_all_server = 2131886463;
        public static int title_pref_allow_insecure = 2131886464;
        public static int title_pref_auto_update_interval = 2131886465;
        public static int title_pref_auto_update_subscription = 2131886466;
        public static int title_pref_confirm_remove = 2131886467;
        public static int title_pref_domestic_dns = 2131886468;
        public static int title_pref_fake_dns_enabled = 2131886469;
        public static int title_pref_feedback = 2131886470;
        public static int title_pref_fragment_enabled = 2131886471;
        public static int title_pref_fragment_interval = 2131886472;
        public static int title_pref_fragment_length = 2131886473;
        public static int title_pref_fragment_packets = 2131886474;
        public static int title_pref_http_port = 2131886475;
        public static int title_pref_local_dns_enabled = 2131886476;
        public static int title_pref_local_dns_port = 2131886477;
        public static int title_pref_mux_concurency = 2131886478;
        public static int title_pref_mux_enabled = 2131886479;
        public static int title_pref_mux_xudp_concurency = 2131886480;
        public static int title_pref_mux_xudp_quic = 2131886481;
        public static int title_pref_per_app_proxy = 2131886482;
        public static int title_pref_prefer_ipv6 = 2131886483;
        public static int title_pref_promotion = 2131886484;
        public static int title_pref_proxy_sharing_enabled = 2131886485;
        public static int title_pref_remote_dns = 2131886486;
        public static int title_pref_routing = 2131886487;
        public static int title_pref_routing_custom = 2131886488;
        public static int title_pref_routing_domain_strategy = 2131886489;
        public static int title_pref_routing_mode = 2131886490;
        public static int title_pref_sniffing_enabled = 2131886491;
        public static int title_pref_socks_port = 2131886492;
        public static int title_pref_speed_enabled = 2131886493;
        public static int title_pref_start_scan_immediate = 2131886494;
        public static int title_pref_vpn_dns = 2131886495;
        public static int title_privacy_policy = 2131886496;
        public static int title_real_ping_all_server = 2131886497;
        public static int title_server = 2131886498;
        public static int title_service_restart = 2131886499;
        public static int title_settings = 2131886500;
        public static int title_sort_by_test_results = 2131886501;
        public static int title_sub_setting = 2131886502;
        public static int title_sub_update = 2131886503;
        public static int title_ui_settings = 2131886504;
        public static int title_url = 2131886505;
        public static int title_user_asset_add_url = 2131886506;
        public static int title_user_asset_setting = 2131886507;
        public static int title_vpn_settings = 2131886508;
        public static int toast_asset_copy_failed = 2131886509;
        public static int toast_config_file_invalid = 2131886510;
        public static int toast_decoding_failed = 2131886511;
        public static int toast_failure = 2131886512;
        public static int toast_incorrect_protocol = 2131886513;
        public static int toast_invalid_url = 2131886514;
        public static int toast_malformed_josn = 2131886515;
        public static int toast_none_data = 2131886516;
        public static int toast_none_data_clipboard = 2131886517;
        public static int toast_permission_denied = 2131886518;
        public static int toast_require_file_manager = 2131886519;
        public static int toast_services_failure = 2131886520;
        public static int toast_services_start = 2131886521;
        public static int toast_services_stop = 2131886522;
        public static int toast_services_success = 2131886523;
        public static int toast_success = 2131886524;
        public static int toast_tg_app_not_found = 2131886525;
        public static int toast_warning_pref_proxysharing_short = 2131886526;
        public static int vpn_connecting = 2131886529;
        public static int vpn_disabled = 2131886530;
        public static int vpn_enabled = 2131886531;
        public static int vpn_error = 2131886532;
        public static int vpn_loading = 2131886533;
        public static int vpn_pay_subscription = 2131886534;
        public static int vpn_should_pay = 2131886535;
        public static int vpn_subscription_expired = 2131886536;
        public static int vpn_working = 2131886537;

        private string() {
        }
    }

    public static final class style {
        public static int SheetDialog = 2131952051;
        public static int Theme_InConnect = 2131952205;

        private style() {
        }
    }

    public static final class drawable {
        public static int background_dialog = 2131230841;
        public static int background_sheet = 2131230842;
        public static int baseline_refresh_24 = 2131230843;
        public static int ic_arrow_back_24 = 2131230880;
        public static int ic_arrow_right_20 = 2131230883;
        public static int ic_card = 2131230890;
        public static int ic_close = 2131230893;
        public static int ic_edit_24dp = 2131230895;
        public static int ic_fab_check = 2131230896;
        public static int ic_feedback_24dp = 2131230897;
        public static int ic_file_24dp = 2131230898;
        public static int ic_gliph = 2131230899;
        public static int ic_image_photo = 2131230900;
        public static int ic_info = 2131230901;
        public static int ic_info_24dp = 2131230902;
        public static int ic_logcat_24dp = 2131230904;
        public static int ic_menu = 2131230908;
        public static int ic_outline_filter_alt_24 = 2131230913;
        public static int ic_qu_scan_24dp = 2131230914;
        public static int ic_qu_settings_24dp = 2131230915;
        public static int ic_rounded_corner_active = 2131230916;
        public static int ic_rounded_corner_grey = 2131230917;
        public static int ic_save_24dp = 2131230918;
        public static int ic_scan_24dp = 2131230919;
        public static int ic_select_all_24dp = 2131230921;
        public static int ic_settings_24dp = 2131230922;
        public static int ic_share_24dp = 2131230923;
        public static int ic_shortcut_background = 2131230924;
        public static int ic_switch_thumb = 2131230925;
        public static int loading_indicator_error = 2131230927;
        public static int ripple_circle = 2131231002;
        public static int ripple_thumb_large = 2131231003;
        public static int selector_custom_thumb_switch = 2131231004;
        public static int selector_custom_track_switch = 2131231005;
        public static int selector_dpad_button = 2131231006;
        public static int selector_dpad_circle = 2131231007;
        public static int selector_dpad_rect = 2131231008;
        public static int selector_promo_default = 2131231009;
        public static int selector_promo_error = 2131231010;
        public static int selector_promo_success = 2131231011;
        public static int selector_thumb_switch = 2131231012;
        public static int shape_alert = 2131231013;
        public static int shape_divider = 2131231014;
        public static int shape_filled_border = 2131231015;
        public static int shape_label = 2131231016;
        public static int shape_promo_edit = 2131231017;
        public static int shape_promo_empty = 2131231018;
        public static int shape_promo_error = 2131231019;
        public static int shape_promo_focus = 2131231020;
        public static int shape_promo_success = 2131231021;
        public static int shape_routing = 2131231022;
        public static int shape_track_large = 2131231023;
        public static int shape_track_small = 2131231024;
        public static int side_nav_bar = 2131231025;
        public static int vertical_divider = 2131231029;

        private drawable() {
        }
    }

    public static final class raw {
        public static int licenses = 2131820548;

        private raw() {
        }
    }

    public static final class id {
        public static int action = 2131361840;
        public static int alert = 2131361867;
        public static int alert_button = 2131361869;
        public static int alert_close = 2131361870;
        public static int alert_progress = 2131361871;
        public static int alert_title = 2131361872;
        public static int apply_progress = 2131361882;
        public static int apply_promocode = 2131361883;
        public static int back = 2131361892;
        public static int connection_progress = 2131361932;
        public static int container = 2131361934;
        public static int content = 2131361935;
        public static int customViewContainer = 2131361946;
        public static int description = 2131361956;
        public static int description1 = 2131361957;
        public static int description2 = 2131361958;
        public static int edit_promocode = 2131361986;
        public static int help = 2131362027;
        public static int help_list = 2131362028;
        public static int ib_refresh = 2131362035;
        public static int iv_arrow = 2131362053;
        public static int iv_back = 2131362054;
        public static int label = 2131362057;
        public static int ll_bg = 2131362069;
        public static int loading_error = 2131362070;
        public static int main = 2131362075;
        public static int menu = 2131362102;
        public static int offer = 2131362156;
        public static int offer_item = 2131362157;
        public static int offers = 2131362158;
        public static int offers_list = 2131362159;
        public static int old_name = 2131362160;
        public static int old_price = 2131362161;
        public static int paid = 2131362182;
        public static int payment = 2131362191;
        public static int payment_item = 2131362192;
        public static int payments_list = 2131362193;
        public static int price = 2131362204;
        public static int progress = 2131362205;
        public static int promocode = 2131362208;
        public static int qr = 2131362209;
        public static int radio = 2131362210;
        public static int refresh = 2131362214;
        public static int routing = 2131362224;
        public static int routing_info = 2131362225;
        public static int scrollView2 = 2131362237;
        public static int settings_item = 2131362254;
        public static int status = 2131362290;
        public static int subscribe = 2131362296;
        public static int switch_display = 2131362299;
        public static int switch_routing = 2131362300;
        public static int timer = 2131362332;
        public static int tip = 2131362333;
        public static int tip_description = 2131362334;
        public static int title = 2131362335;
        public static int tv_state = 2131362353;
        public static int tv_title = 2131362354;
        public static int webview = 2131362369;

        private id() {
        }
    }

    public static final class plurals {
        public static int expired_days = 2131755008;

        private plurals() {
        }
    }

    public static final class bool {
        public static int config_materialPreferenceIconSpaceReserved = 2131034114;

        private bool() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int connection_test_height = 2131165280;
        public static int edit_height = 2131165332;
        public static int nav_header_height = 2131165978;
        public static int nav_header_vertical_spacing = 2131165979;
        public static int bypass_list_header_height = 2131165268;
        public static int layout_margin_top_height = 2131165354;
        public static int layout_margin_right_height = 2131165352;
        public static int layout_margin_spacing = 2131165353;
        public static int server_height = 2131166005;
        public static int png_height = 2131165995;
        public static int preference_category_padding_start = 2131165996;

        private dimen() {
        }
    }

    public static final class layout {
        public static int activity_launch = 2131558428;
        public static int dialog_payment = 2131558446;
        public static int fragment_main = 2131558449;
        public static int fragment_subscription = 2131558452;
        public static int fragment_vpn = 2131558453;
        public static int fragment_web_view = 2131558454;
        public static int holder_offer = 2131558455;
        public static int holder_settings = 2131558456;
        public static int holder_settings_block = 2131558457;
        public static int holder_subscription = 2131558458;
        public static int view_dialog_content = 2131558548;
        public static int dialog_routing_info = 2131558447;
        public static int fragment_settings = 2131558451;
        public static int fragment_qr_code = 2131558450;

        private layout() {
        }
    }
}
