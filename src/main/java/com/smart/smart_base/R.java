package com.smart.smart_base;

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
    public static final int color_bg = 0x7f060048;

    private color() {
    }
  }
}
