package com.evlato.sdk.loaddex;

public final class R {
    private R() {
    }

    public static final class id {

        public static final int noNetWorkTipLy;
        public static final int refreshBtn;

        public static final int LawWebView;
        public static final int LawWebView_PhoneBangHeight;
        public static final int WebViewLoading;
        public static final int WebViewClose;

        static {
            LawWebView_PhoneBangHeight = 2131427334;
            LawWebView = 2131427333;
            WebViewLoading = 2131427346;
            WebViewClose = 2131427345;
            noNetWorkTipLy = 2131428041;
            refreshBtn = 2131428201;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int real_why_webiew;

        static {
            real_why_webiew = 2131624210;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int jk_error_html;

        public static final int app_name = 2132017225;

        static {
            jk_error_html = 2132017853;
        }

        private string() {
        }
    }

    public static final class mipmap {
        public static final int webview_real_close = 2131755050;

        private mipmap() {
        }
    }

}
