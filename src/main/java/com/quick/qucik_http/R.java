package com.quick.qucik_http;

/**
 * Class containing resource identifiers used throughout the project.
 */
public final class R {
  private R() {
  }
}
