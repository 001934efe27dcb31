package com.taobao.update.main;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int atlasdd_deploy_sucess_tip = 2131689684;
        public static final int confirm_forceupdate_cancel = 2131690010;
        public static final int confirm_forceupdate_install = 2131690011;
        public static final int confirm_install_hint = 2131690012;
        public static final int confirm_install_hint1 = 2131690013;
        public static final int dialog_message_update_newversion = 2131690017;
        public static final int dialog_title_update_progress = 2131690018;
        public static final int exit = 2131690039;
        public static final int install = 2131690287;
        public static final int notice_errorupdate = 2131690316;
        public static final int notice_noupdate = 2131690317;
        public static final int notice_undercapacity = 2131690318;
        public static final int notice_update_app = 2131690319;
        public static final int notice_update_checking = 2131690320;
        public static final int notice_update_err_io = 2131690321;
        public static final int notice_update_err_md5 = 2131690322;
        public static final int notice_update_err_network = 2131690323;
        public static final int notice_update_err_nonetwork = 2131690324;
        public static final int notice_update_err_url = 2131690325;
        public static final int notice_update_service_err = 2131690326;
        public static final int updata_lephone_text = 2131690387;
        public static final int updata_shakira_text = 2131690388;
        public static final int update_no_network = 2131690389;
        public static final int update_no_sdcard = 2131690390;
        public static final int update_no_sdcard_space = 2131690391;
        public static final int update_notification_downloading = 2131690392;
        public static final int update_notification_error = 2131690393;
        public static final int update_notification_fail = 2131690394;
        public static final int update_notification_finish = 2131690395;
        public static final int update_notification_start = 2131690396;

        private string() {
        }
    }

    public static final class layout {
        public static final int update_coerce = 2131427602;
        public static final int update_dialog = 2131427603;
        public static final int update_notification = 2131427605;

        private layout() {
        }
    }

    public static final class id {
        public static final int downloadBar = 2131296795;
        public static final int downloadImage = 2131296796;
        public static final int downloadText = 2131296797;
        public static final int line = 2131297058;
        public static final int message_scrollView = 2131297102;
        public static final int pb1 = 2131297192;
        public static final int shape_bacground = 2131297293;
        public static final int tvUpdatePercent = 2131297401;
        public static final int update_button_accept = 2131297426;
        public static final int update_button_cancel = 2131297427;
        public static final int update_contentDialog = 2131297428;
        public static final int update_dialog_content = 2131297429;
        public static final int update_dialog_rootView = 2131297430;
        public static final int update_message = 2131297431;
        public static final int update_title = 2131297432;

        private id() {
        }
    }

    public static final class drawable {
        public static final int background_transparent = 2131230869;
        public static final int bundle_bg = 2131230891;
        public static final int button_bg_gray = 2131230892;
        public static final int button_bg_normal = 2131230893;
        public static final int button_text_normal = 2131230894;
        public static final int checkbox = 2131230895;
        public static final int checkbox_locked = 2131230896;
        public static final int checkbox_locked_unchecked = 2131230897;
        public static final int checkbox_normal = 2131230898;
        public static final int checkbox_on = 2131230899;
        public static final int dialog_background = 2131230988;
        public static final int progress = 2131231241;
        public static final int progress_bg = 2131231242;
        public static final int progress_drawable = 2131231243;
        public static final int progress_horizontal_bg = 2131231244;
        public static final int shape_button_gray_dw = 2131231285;
        public static final int shape_button_gray_nm = 2131231286;
        public static final int shape_button_normal_ds = 2131231287;
        public static final int shape_button_normal_dw = 2131231288;
        public static final int shape_button_normal_gray_dw = 2131231289;
        public static final int shape_button_normal_gray_nm = 2131231290;
        public static final int shape_button_normal_nm = 2131231291;

        private drawable() {
        }
    }

    public static final class color {
        public static final int B_A = 2131099648;
        public static final int C_white = 2131099649;
        public static final int E_black_light_3 = 2131099650;
        public static final int F_black_light_4 = 2131099651;
        public static final int G = 2131099652;
        public static final int G_black_light_5 = 2131099653;
        public static final int H_orange_light_1 = 2131099654;
        public static final int K_black_light_6 = 2131099655;
        public static final int T = 2131099656;
        public static final int orange = 2131099938;
        public static final int thumbColor = 2131099984;
        public static final int transparent = 2131099988;

        private color() {
        }
    }

    public static final class anim {
        public static final int dialog_main_hide_amination = 2130772007;
        public static final int dialog_main_show_amination = 2130772008;
        public static final int dialog_root_hide_amin = 2130772009;
        public static final int dialog_root_show_amin = 2130772010;

        private anim() {
        }
    }
}
