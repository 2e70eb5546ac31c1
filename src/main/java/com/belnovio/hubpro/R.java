package com.belnovio.hubpro;

/**
 * Class containing resource identifiers used throughout the project.
 */
public final class R {
  private R() {
  }

  /**
   * Resource type class.
   */
  public static final class color {
    public static final int black = 0x7f060036;
    public static final int color_222222 = 0x7f060047;
    public static final int color_bg = 0x7f060048;
    public static final int color_ff6726 = 0x7f06004a;
    public static final int purple_200 = 0x7f0602a4;
    public static final int purple_500 = 0x7f0602a5;
    public static final int purple_700 = 0x7f0602a6;
    public static final int teal_200 = 0x7f0602b3;
    public static final int teal_700 = 0x7f0602b4;
    public static final int white = 0x7f0602b7;
    public static final int white_tran = 0x7f0602b8;
    public static final int white_tran28 = 0x7f0602b9;

    private color() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class drawable {
    public static final int back = 0x7f0800ac;
    public static final int baseline_close_24 = 0x7f0800ad;
    public static final int baseline_info_24 = 0x7f0800ae;
    public static final int bg = 0x7f0800af;
    public static final int bg_1 = 0x7f0800b0;
    public static final int ca = 0x7f0800b9;
    public static final int de = 0x7f0800cd;
    public static final int dk = 0x7f0800d3;
    public static final int down = 0x7f0800d4;
    public static final int es = 0x7f0800d5;
    public static final int fi = 0x7f080125;
    public static final int fr = 0x7f080126;
    public static final int gb = 0x7f080127;
    public static final int go = 0x7f080128;
    public static final int ic_launcher_background = 0x7f080130;
    public static final int ic_launcher_foreground = 0x7f080131;
    public static final int icon = 0x7f08013a;
    public static final int icon_go = 0x7f08013b;
    public static final int ip = 0x7f08013c;
    public static final int it = 0x7f08013d;
    public static final int jp = 0x7f08013e;
    public static final int kr = 0x7f08013f;
    public static final int list = 0x7f080140;
    public static final int mn = 0x7f080156;
    public static final int more = 0x7f080157;
    public static final int my = 0x7f08017e;
    public static final int nav_ip = 0x7f08017f;
    public static final int nav_set = 0x7f080180;
    public static final int no = 0x7f080182;
    public static final int progressbar_bg = 0x7f080192;
    public static final int ru = 0x7f080195;
    public static final int select = 0x7f080196;
    public static final int selected = 0x7f080197;
    public static final int sg = 0x7f080198;
    public static final int shape_bottom = 0x7f08019b;
    public static final int shape_btn = 0x7f08019c;
    public static final int shape_stoke = 0x7f08019f;
    public static final int shape_stoke_16 = 0x7f0801a0;
    public static final int shape_stoke_162 = 0x7f0801a1;
    public static final int shape_white_16 = 0x7f0801a2;
    public static final int signal_f = 0x7f0801a3;
    public static final int signal_l = 0x7f0801a4;
    public static final int smart = 0x7f0801a5;
    public static final int speed = 0x7f0801a6;
    public static final int test = 0x7f0801a7;
    public static final int th = 0x7f0801a9;
    public static final int up = 0x7f0801ad;
    public static final int us = 0x7f0801ae;
    public static final int wifi = 0x7f0801af;

    private drawable() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class id {
    public static final int Cancel = 0x7f0a000b;
    public static final int app_name = 0x7f0a006b;
    public static final int bar_lay = 0x7f0a007a;
    public static final int base_title = 0x7f0a007c;
    public static final int bg = 0x7f0a0081;
    public static final int chronometer = 0x7f0a00a4;
    public static final int city = 0x7f0a00a6;
    public static final int content = 0x7f0a00b3;
    public static final int country = 0x7f0a00ba;
    public static final int dis_lay = 0x7f0a00d2;
    public static final int gmail = 0x7f0a013d;
    public static final int icon = 0x7f0a014b;
    public static final int img1 = 0x7f0a0155;
    public static final int img2 = 0x7f0a0156;
    public static final int ip = 0x7f0a0163;
    public static final int iv_back = 0x7f0a0167;
    public static final int iv_check = 0x7f0a0168;
    public static final int iv_delay = 0x7f0a0169;
    public static final int iv_flag = 0x7f0a016a;
    public static final int iv_more = 0x7f0a016d;
    public static final int latitude = 0x7f0a0173;
    public static final int lay = 0x7f0a0174;
    public static final int lay3 = 0x7f0a0175;
    public static final int lay4 = 0x7f0a0176;
    public static final int lay_1 = 0x7f0a0177;
    public static final int lay_2 = 0x7f0a0178;
    public static final int lay_progress = 0x7f0a0179;
    public static final int lin_server = 0x7f0a0180;
    public static final int loadLay = 0x7f0a0188;
    public static final int longitude = 0x7f0a0192;
    public static final int lottie_connected = 0x7f0a0193;
    public static final int lottie_connecting = 0x7f0a0194;
    public static final int lottie_connection = 0x7f0a0195;
    public static final int lottie_guide = 0x7f0a0196;
    public static final int lottie_ip = 0x7f0a0197;
    public static final int lottie_speed = 0x7f0a0199;
    public static final int lottie_wifi = 0x7f0a019a;
    public static final int mac = 0x7f0a019d;
    public static final int myNative = 0x7f0a01e2;
    public static final int new_lay = 0x7f0a0203;
    public static final int num = 0x7f0a020c;
    public static final int num_download = 0x7f0a020d;
    public static final int num_upload = 0x7f0a020e;
    public static final int old_lay = 0x7f0a0210;
    public static final int progress_bar = 0x7f0a022f;
    public static final int recyclerView = 0x7f0a0235;
    public static final int rel1 = 0x7f0a0237;
    public static final int reportLay = 0x7f0a0238;
    public static final int security = 0x7f0a026b;
    public static final int server_guoqi = 0x7f0a0271;
    public static final int server_name = 0x7f0a0272;
    public static final int signal = 0x7f0a027b;
    public static final int text = 0x7f0a02b3;
    public static final int tv1 = 0x7f0a02d4;
    public static final int tv2 = 0x7f0a02d5;
    public static final int tv_about = 0x7f0a02d6;
    public static final int tv_agree = 0x7f0a02d7;
    public static final int tv_content = 0x7f0a02da;
    public static final int tv_down = 0x7f0a02db;
    public static final int tv_down2 = 0x7f0a02dc;
    public static final int tv_ip = 0x7f0a02dd;
    public static final int tv_name = 0x7f0a02de;
    public static final int tv_ping = 0x7f0a02e0;
    public static final int tv_policy = 0x7f0a02e1;
    public static final int tv_progress = 0x7f0a02e2;
    public static final int tv_reconnect = 0x7f0a02e3;
    public static final int tv_share = 0x7f0a02e5;
    public static final int tv_speed = 0x7f0a02e6;
    public static final int tv_speed2 = 0x7f0a02e7;
    public static final int tv_status = 0x7f0a02e8;
    public static final int tv_switch = 0x7f0a02e9;
    public static final int tv_title = 0x7f0a02ec;
    public static final int tv_up = 0x7f0a02ed;
    public static final int tv_up2 = 0x7f0a02ee;
    public static final int tv_wifi = 0x7f0a02ef;
    public static final int type = 0x7f0a02f0;
    public static final int unit = 0x7f0a02f3;
    public static final int unit_download = 0x7f0a02f4;
    public static final int unit_upload = 0x7f0a02f5;
    public static final int webView = 0x7f0a0304;

    private id() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class layout {
    public static final int activity_failure_page = 0x7f0d002e;
    public static final int activity_home_page = 0x7f0d002f;
    public static final int activity_ip_page = 0x7f0d0030;
    public static final int activity_list_page = 0x7f0d0031;
    public static final int activity_policy_page = 0x7f0d0032;
    public static final int activity_setting_page = 0x7f0d0033;
    public static final int activity_speed_page = 0x7f0d0034;
    public static final int activity_start_page = 0x7f0d0035;
    public static final int activity_success_page = 0x7f0d0036;
    public static final int activity_us_page = 0x7f0d0037;
    public static final int activity_wifi_page = 0x7f0d0038;
    public static final int item_function = 0x7f0d005b;
    public static final int item_server = 0x7f0d005c;
    public static final int pop_tip = 0x7f0d00bd;
    public static final int quick_toolbar = 0x7f0d00ce;

    private layout() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class mipmap {
    public static final int ic_launcher = 0x7f100000;
    public static final int ic_launcher_round = 0x7f100001;
    public static final int logo = 0x7f100002;

    private mipmap() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class string {
    public static final int app_name = 0x7f13001e;
    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f13003a;
    public static final int default_web_client_id = 0x7f130052;
    public static final int facebook_app_id = 0x7f13009d;
    public static final int facebook_client_token = 0x7f13009e;
    public static final int gcm_defaultSenderId = 0x7f1300a3;
    public static final int gmail = 0x7f1300a5;
    public static final int google_api_key = 0x7f1300a6;
    public static final int google_app_id = 0x7f1300a7;
    public static final int google_crash_reporting_api_key = 0x7f1300a8;
    public static final int google_storage_bucket = 0x7f1300a9;
    public static final int network_type = 0x7f13011f;
    public static final int privacy_policy = 0x7f13013c;
    public static final int privacy_policy_content2 = 0x7f13013d;
    public static final int project_id = 0x7f13013f;
    public static final int server_list = 0x7f130156;
    public static final int signal_strength = 0x7f13015a;

    private string() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class style {
    public static final int Theme_V05_orangeVPN = 0x7f1402ab;
    public static final int Theme_baseTheme = 0x7f1402ac;

    private style() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class xml {
    public static final int backup_rules = 0x7f160000;
    public static final int data_extraction_rules = 0x7f160001;
    public static final int network_security_config = 0x7f160003;

    private xml() {
    }
  }
}
