package app.core;

import javax.inject.Inject;

/**
 * Parameters for an auth request; holder is fixed at construction, the string fields stay null
 * until set.
 */
public final class AuthParams extends RequestBuilder<AuthParams> {

  @Nullable2
  private final AesCrypto holder;
  @Nullable2
  private String guid;
  @Nullable2
  private String bizId;
  @Nullable2
  private String userKey;

  @Inject
  public AuthParams(@Nullable2 AesCrypto holder
  ) {
    super();
    this.holder = holder;
  }

  /**
   * All three keys are always put, even when their field is still null.
   */
  @Override
  public void putFields() {
    getParams().put("GUID", guid);
    getParams().put("BizID", bizId);
    getParams().put("userkey", userKey);
  }

  @NonNull2
  @Override
  public AuthParams self() {
    return this;
  }

  @Nullable2
  public final AesCrypto getHolder() {
    return holder;
  }

  @Nullable2
  public final String getGuid() {
    return guid;
  }

  public final void setGuid(@Nullable2 String guid) {
    this.guid = guid;
  }

  @Nullable2
  public final String getBizId() {
    return bizId;
  }

  public final void setBizId(@Nullable2 String bizId) {
    this.bizId = bizId;
  }

  @Nullable2
  public final String getUserKey() {
    return userKey;
  }

  public final void setUserKey(@Nullable2 String userKey) {
    this.userKey = userKey;
  }
}
