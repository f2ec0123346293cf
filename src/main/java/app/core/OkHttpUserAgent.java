package app.core;

/**
 * Okhttp에서 사용할 UserAgent.
 */
public final class OkHttpUserAgent {
  private OkHttpUserAgent() {
    // No instance.
  }

  /**
   * @return OkHttp UserAgent 문자열.
   */
  public static String getUserAgent() {
    // Hard-coded literal, so it must be edited by hand to change.
    return "okhttp/3.14.7" ;
  }

}
