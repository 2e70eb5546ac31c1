package com.belnovio.ad;

/**
 * Class containing resource identifiers used throughout the project.
 */
public final class R {
  private R() {
  }

  /**
   * Resource type class.
   */
  public static final class attr {
    public static final int adPlace = 0x7f040029;
    public static final int adPlace1 = 0x7f04002a;
    public static final int adType = 0x7f04002d;
    public static final int adType1 = 0x7f04002e;
    public static final int isShowMediaContent = 0x7f040255;
    public static final int targetPlace = 0x7f0404a1;
    public static final int targetPlace1 = 0x7f0404a2;

    private attr() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class color {
    public static final int color_e4 = 0x7f060049;
    public static final int font_Color1 = 0x7f06008a;
    public static final int font_Color2 = 0x7f06008b;
    public static final int white = 0x7f0602b7;

    private color() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class drawable {
    public static final int shape_ad_bg = 0x7f080199;
    public static final int shape_ad_tag = 0x7f08019a;
    public static final int shape_btn_bg = 0x7f08019d;
    public static final int shape_load_bg = 0x7f08019e;

    private drawable() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class id {
    public static final int adView = 0x7f0a0058;
    public static final int advertiser_textView = 0x7f0a0060;
    public static final int banner = 0x7f0a0075;
    public static final int big = 0x7f0a0082;
    public static final int btn_action = 0x7f0a0090;
    public static final int collapsible = 0x7f0a00ad;
    public static final int connect = 0x7f0a00b0;
    public static final int fullBanner = 0x7f0a0137;
    public static final int iv_icon = 0x7f0a016b;
    public static final int largeBanner = 0x7f0a0172;
    public static final int lay = 0x7f0a0174;
    public static final int leaderboard = 0x7f0a017b;
    public static final int loadLay = 0x7f0a0188;
    public static final int main = 0x7f0a019e;
    public static final int media_view = 0x7f0a01ba;
    public static final int medium = 0x7f0a01bb;
    public static final int mediumRectangle = 0x7f0a01bc;
    public static final int native_ad_view = 0x7f0a01e4;
    public static final int native_cancel_results = 0x7f0a01e8;
    public static final int native_connection = 0x7f0a01e9;
    public static final int native_fail_results = 0x7f0a01ed;
    public static final int native_home = 0x7f0a01ee;
    public static final int native_ip = 0x7f0a01f2;
    public static final int native_server_list = 0x7f0a01f5;
    public static final int native_speed = 0x7f0a01f6;
    public static final int native_wifi = 0x7f0a01f8;
    public static final int options_view = 0x7f0a0214;
    public static final int root = 0x7f0a0244;
    public static final int small = 0x7f0a0280;
    public static final int smart = 0x7f0a0281;
    public static final int tv_content = 0x7f0a02da;
    public static final int tv_title = 0x7f0a02ec;

    private id() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class layout {
    public static final int activity_ad_mob = 0x7f0d002d;
    public static final int layout_banner_admob = 0x7f0d005d;
    public static final int layout_banner_view = 0x7f0d005e;
    public static final int layout_native_admob = 0x7f0d005f;
    public static final int layout_native_admob_m = 0x7f0d0060;
    public static final int layout_native_max = 0x7f0d0061;
    public static final int layout_native_view = 0x7f0d0062;

    private layout() {
    }
  }

  /**
   * Resource type class.
   */
  public static final class styleable {
    public static final int MyBannerView_adPlace1 = 0;
    public static final int MyBannerView_adType1 = 1;
    public static final int MyBannerView_targetPlace1 = 2;
    public static final int MyNativeView_adPlace = 0;
    public static final int MyNativeView_adType = 1;
    public static final int MyNativeView_isShowMediaContent = 2;
    public static final int MyNativeView_targetPlace = 3;
    public static final int[] MyBannerView = {
      0x7f04002a, 0x7f04002e, 0x7f0404a2
    };
    public static final int[] MyNativeView = {
      0x7f040029, 0x7f04002d, 0x7f040255, 0x7f0404a1
    };

    private styleable() {
    }
  }
}
