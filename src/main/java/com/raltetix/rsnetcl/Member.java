/*
 * Holds one participant's protocol version and name, room ID, user ID, numeric user tag and user
 * info, the same kinds of values RSNetCLL.Join takes and RSNetCLL's RoomID, UserID, UserTag and
 * UserInfo return. An instance either starts empty or is filled at once by the six-argument
 * constructor, and plain setters change fields afterwards without validation.
 */
package com.raltetix.rsnetcl;

import androidx.annotation.Keep;

/**
 * 프레임 워크 관련 UserID, UserTag 를 담고 있는 클래스
 */
@Keep
public class Member {

    /**
     * With the no-argument constructor, protocolVersion and userTag stay 0 and the String fields
     * stay null until set.
     */
    private byte protocolVersion = 0;
    private String protocolName;
    private String roomID;
    private String userID;
    private long userTag = 0;
    private String userInfo;

    /**
     * 프레임 워크 관련 ID 를 담고 있는 클래스 생성자
     */
    public Member() {
    }

    public Member(byte protocolVersion, String protocolName, String roomID,
                  String userID, long userTag, String userInfo) {
        // All six values are stored as given, with no null or range checks.
        this.protocolVersion = protocolVersion;
        this.protocolName = protocolName;
        this.roomID = roomID;
        this.userID = userID;
        this.userTag = userTag;
        this.userInfo = userInfo;
    }

    public String getProtocolName() {
        return this.protocolName;
    }

    public byte getProtocolVersion() {
        return this.protocolVersion;
    }

    public String getRoomID() {
        return this.roomID;
    }

    public String getUserID() {
        return this.userID;
    }

    public String getUserInfo() {
        return this.userInfo;
    }

    public long getUserTag() {
        return this.userTag;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserTag(long userTag) {
        this.userTag = userTag;
    }

}
