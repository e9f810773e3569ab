package com.lorsatix.plynk;

public final class R {

    private R() {}

    public static final class bool {

        private bool() {}

        public static int ll_fcm_push_services_enabled = 2131034121;
        public static int ll_places_background_service_enabled = 2131034125;
        public static int ll_places_enabled = 2131034126;
        public static int ll_push_tracking_activity_enabled = 2131034127;
        public static int ll_referral_receiver_enabled = 2131034128;
    }

    public static final class color {

        private color() {}

        public static int ic_launcher_background = 2131099766;
    }

    public static final class drawable {

        private drawable() {}

        public static int ic_launcher_background = 2131230866;
        public static int ic_launcher_foreground = 2131230867;
        public static int ic_notification_icon = 2131230872;
        public static int launch_splash = 2131230875;
        public static int splash = 2131231141;
    }

    public static final class integer {

        private integer() {}

        public static int ll_default_places_channel_priority = 2131427342;
        public static int ll_default_push_channel_priority = 2131427343;
        public static int ll_session_timeout_seconds = 2131427353;
    }

    public static final class layout {

        private layout() {}

        public static int activity_main = 2131558433;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;
    }

    public static final class string {

        private string() {}

        public static int adobe_analytics_app_id = 2131886112;
        public static int app_name = 2131886115;
        public static int applink_host = 2131886117;
        public static int applink_host_alternate = 2131886118;
        public static int branch_key = 2131886177;
        public static int com_crashlytics_android_build_id = 2131886193;
        public static int custom_url_scheme = 2131886217;
        public static int deeplink_scheme = 2131886221;
        public static int default_web_client_id = 2131886224;
        public static int fileprovider_authority = 2131886259;
        public static int firebase_database_url = 2131886275;
        public static int gcm_defaultSenderId = 2131886276;
        public static int google_api_key = 2131886280;
        public static int google_app_id = 2131886281;
        public static int google_crash_reporting_api_key = 2131886282;
        public static int google_storage_bucket = 2131886283;
        public static int ll_app_key = 2131886291;
        public static int ll_default_places_channel_description = 2131886292;
        public static int ll_default_places_channel_id = 2131886293;
        public static int ll_default_places_channel_name = 2131886294;
        public static int ll_default_push_channel_description = 2131886295;
        public static int ll_default_push_channel_id = 2131886296;
        public static int ll_default_push_channel_name = 2131886297;
        public static int package_name = 2131886375;
        public static int project_id = 2131886473;
        public static int title_activity_main = 2131886495;
    }

    public static final class style {

        private style() {}

        public static int AppTheme = 2131951625;
        public static int AppTheme_NoActionBar = 2131951626;
        public static int AppTheme_NoActionBarLaunch = 2131951627;
    }

    public static final class xml {

        private xml() {}

        public static int config = 2132082688;
        public static int file_paths = 2132082689;
        public static int network_security_config = 2132082691;
    }
}
