package com.library.vpncore.base;

public final class R {

    private R() {}

    public static final class string {
        private string() {}

        public static final int disconnect = 0x7f130055;
        public static final int bits_per_second = 0x7f130022;
        public static final int gbits_per_second = 0x7f1300a2;
        public static final int kbits_per_second = 0x7f1300b3;
        public static final int mbits_per_second = 0x7f1300da;
        public static final int permanent_notification_description = 0x7f130138;
        public static final int statusline_bytecount = 0x7f130170;
        public static final int volume_byte = 0x7f13017a;
        public static final int volume_gbyte = 0x7f13017b;
        public static final int volume_kbyte = 0x7f13017c;
        public static final int volume_mbyte = 0x7f13017d;
        public static final int vpn_connect_fail = 0x7f13017e;
        public static final int vpn_connected = 0x7f13017f;
        public static final int vpn_connecting = 0x7f130180;
        public static final int vpn_not_connected = 0x7f130181;
    }

}
