/*
 * Builds request parameters for a GUID, BizID and userkey, which putFields copies into the
 * inherited parameter map under those exact keys. Setters must run before putFields for their
 * values to be sent, and unset fields are put as null. The injected AesCrypto is only stored and
 * returned.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import javax.inject.Inject;

public final class AuthParams extends RequestBuilder<AuthParams> {

  @Nullable
  private final AesCrypto holder;
  @Nullable
  private String guid;
  @Nullable
  private String bizId;
  @Nullable
  private String userKey;

  @Inject
  public AuthParams(@Nullable AesCrypto holder
  ) {
    super();
    this.holder = holder;
  }

  @Override
  public void putFields() {
    // Copies current values at call time; setters called afterwards don't change entries already
    // put.
    getParams().put("GUID", guid);
    getParams().put("BizID", bizId);
    getParams().put("userkey", userKey);
  }

  @NonNull
  @Override
  public AuthParams self() {
    // Returns this instance typed as AuthParams.
    return this;
  }

  @Nullable
  public final AesCrypto getHolder() {
    return holder;
  }

  @Nullable
  public final String getGuid() {
    return guid;
  }

  public final void setGuid(@Nullable String guid) {
    this.guid = guid;
  }

  @Nullable
  public final String getBizId() {
    return bizId;
  }

  public final void setBizId(@Nullable String bizId) {
    this.bizId = bizId;
  }

  @Nullable
  public final String getUserKey() {
    return userKey;
  }

  public final void setUserKey(@Nullable String userKey) {
    this.userKey = userKey;
  }
}
