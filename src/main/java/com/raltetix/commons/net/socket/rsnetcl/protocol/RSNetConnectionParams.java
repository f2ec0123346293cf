/*
 * Mutable parameter object for one connection: server uri and port, room id and type, user id and
 * info, an optional proxy and six feature flags. Every setter except setProxyInfo returns this, so
 * calls can be chained. isValid reports whether the required strings are present before the object
 * is used.
 */
package com.raltetix.commons.net.socket.rsnetcl.protocol;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.core.Nullable;

@Keep
public final class RSNetConnectionParams {
    /**
     * Room type definition
     * <li> {@link #ROOM_TYPE_ONE_TO_MANY} Default room
     * <li> {@link #ROOM_TYPE_ONE_TO_ONE}
     * */

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ROOM_TYPE_ONE_TO_MANY, ROOM_TYPE_ONE_TO_ONE})
    public @interface RoomType {}

    /**
     * int fields start at zero, so a new instance is one-to-many until setRoomType is called.
     */
    public static final int ROOM_TYPE_ONE_TO_MANY = 0;
    public static final int ROOM_TYPE_ONE_TO_ONE = 1;

    /**
     * Setters store strings as given; only isValid inspects them, and only for null or empty.
     */
    private String uri;
    /**
     * Kept as text; nothing here checks that it is numeric.
     */
    private String port;
    private String roomId;
    /**
     * Unlike the other required strings, an empty userInfo passes isValid; only null fails.
     */
    private String userInfo;
    private String userId;

    private RSNetProxyInfo proxyInfo;

    /**
     * All six flags default to false on a new instance.
     */
    private boolean isEnableP2P;
    private boolean enableServerRec;
    private boolean enableAudioCodec;
    private boolean enableAudioAES;
    private boolean audioRecord;
    private boolean videoRecord;

    @RoomType private int roomType;

    public String getPort() {
        return port;
    }

    @Nullable
    public RSNetProxyInfo getProxyInfo() {
        return proxyInfo;
    }

    public String getRoomId() {
        return roomId;
    }

    @RoomType
    public int getRoomType() {
        return roomType;
    }

    public String getUri() {
        return uri;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public boolean isAudioAESEnabled() {
        return enableAudioAES;
    }

    public boolean isAudioCodecEnabled() {
        return enableAudioCodec;
    }

    public boolean isAudioRecord() {
        return audioRecord;
    }

    public boolean isP2PEnabled() {
        return isEnableP2P;
    }

    public boolean isServerRecEnabled() {
        return enableServerRec;
    }

    /**
     * TextUtils.isEmpty is true for null or zero length; e.g. with uri, port, roomId and userId
     * filled and userInfo "", this returns true, while port "" returns false. Proxy, flags and
     * room type are never checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(uri) &&
                !TextUtils.isEmpty(port) &&
                !TextUtils.isEmpty(roomId) &&
                !TextUtils.isEmpty(userId) &&
                userInfo != null;
    }

    public boolean isVideoRecord() {
        return videoRecord;
    }

    public RSNetConnectionParams setAudioAES(boolean enableAudioAES) {
        this.enableAudioAES = enableAudioAES;
        return this;
    }

    public RSNetConnectionParams setAudioCodec(boolean enableAudioCodec) {
        this.enableAudioCodec = enableAudioCodec;
        return this;
    }

    public RSNetConnectionParams setAudioRecord(boolean audioRecord) {
        this.audioRecord = audioRecord;
        return this;
    }

    public RSNetConnectionParams setEnableP2P(boolean isEnableP2P) {
        this.isEnableP2P = isEnableP2P;
        return this;
    }

    public RSNetConnectionParams setPort(String port) {
        this.port = port;
        return this;
    }

    /**
     * Returns void, so it cannot sit inside a setter chain; passing null clears the proxy.
     */
    public void setProxyInfo(RSNetProxyInfo proxyInfo) {
        this.proxyInfo = proxyInfo;
    }

    public RSNetConnectionParams setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    public RSNetConnectionParams setRoomType(@RoomType int roomType) {
        this.roomType = roomType;
        return this;
    }

    public RSNetConnectionParams setServerRec(boolean enableServerRec) {
        this.enableServerRec = enableServerRec;
        return this;
    }

    public RSNetConnectionParams setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public RSNetConnectionParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RSNetConnectionParams setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public RSNetConnectionParams setVideoRecord(boolean videoRecord) {
        this.videoRecord = videoRecord;
        return this;
    }
}
