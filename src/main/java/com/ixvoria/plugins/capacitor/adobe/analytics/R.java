package com.ixvoria.plugins.capacitor.adobe.analytics;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int bridge_layout_main = 0x7f0d0029;

        private layout() {
        }
    }

    public static final class id {
        public static int webview = 0x7f0a0274;

        private id() {
        }
    }

    public static final class string {
        public static int adobe_analytics_app_id = 0x7f120020;

        private string() {
        }
    }
}
