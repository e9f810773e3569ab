package com.lorsatix.plugins.capacitor.threatmetrix.capacitorpluginthreatmetrix;

public final class R {

    private R() {}

    public static final class id {

        private id() {}

        public static int webview = 2131362420;
    }

    public static final class layout {

        private layout() {}

        public static int bridge_layout_main = 2131558441;
    }

    public static final class string {

        private string() {}

        public static int TMXSDK_QA = 2131886080;
        public static int TMXSDK_RELEASE = 2131886081;
        public static int TMX_FingerPrintServer = 2131886082;
        public static int TMX_ORGID = 2131886083;
    }
}
