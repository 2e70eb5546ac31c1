package com.library.ikev2;

final public class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int permanent_notification_description = 2131951928;
        public static final int reconnect = 2131951936;
        public static final int disconnect = 2131951701;
        public static final int error_assessment_failed = 2131951706;
        public static final int error_auth_failed = 2131951707;
        public static final int error_certificate_unavailable = 2131951708;
        public static final int error_generic = 2131951710;
        public static final int error_lookup_failed = 2131951712;
        public static final int error_password_missing = 2131951714;
        public static final int error_peer_auth_failed = 2131951715;
        public static final int error_unreachable = 2131951717;
        public static final int state_connecting = 2131951969;
        public static final int state_connected = 2131951968;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] Fragment = {16842755, 16842960, 16842961, 2130969575};
        public static final int Fragment_android_name = 0;
        public static final int Fragment_android_id = 1;
        public static final int Fragment_android_tag = 2;
        public static final int Fragment_read_only = 3;

        public static final int[] TextInputLayoutHelper  = {2130969122};
        public static final int TextInputLayoutHelper_helper_text = 0;
    }

    public static final class attr {
        private attr() {}

        public static final int helper_text = 2130969122;
        public static final int read_only = 2130969575;
    }
}
