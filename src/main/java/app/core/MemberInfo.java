package app.core;

import com.raltetix.rsnetcl.Member;

/**
 * 같은 방에 접속한 멤버정보
 */
public class MemberInfo {

  /**
   * 상대방 프로토콜 버전
   */
  private byte protocolVersion = 0;
  /**
   * 프로토콜 종류
   */
  private String protocolName;
  /**
   * 현재 접속한 방 ID
   */
  private String roomId;

  /**
   * 현재 접속 사용자 ID
   */
  private String userId;
  /**
   * 현재 접속 사용자 고유식별자
   */
  private long userTag = 0;
  /**
   * 접속 사용자 부가정보
   */
  private String userInfo;

  /**
   * Copies the member's fields once, so later changes to member are not seen here, and a null
   * member throws NullPointerException. There are no setters, so an instance keeps these values.
   */
  public MemberInfo(final Member member) {
    protocolVersion = member.getProtocolVersion();
    protocolName = member.getProtocolName();
    roomId = member.getRoomID();
    userId = member.getUserID();
    userTag = member.getUserTag();
    userInfo = member.getUserInfo();
  }

  public String getProtocolName() {
    return protocolName;
  }

  public byte getProtocolVersion() {
    return protocolVersion;
  }

  /**
   * 같은 방에 접속한 멤버정보
   *
   * @return 현재 접속한 방 ID
   */
  public String getRoomId() {
    return roomId;
  }

  /**
   * 같은 방에 접속한 멤버정보
   *
   * @return 현재 접속한 사용자 ID
   */
  public String getUserId() {
    return userId;
  }

  /**
   * 같은 방에 접속한 멤버정보
   *
   * @return 접속 사용자 부가정보
   */
  public String getUserInfo() {
    return userInfo;
  }

  /**
   * 같은 방에 접속한 멤버정보
   *
   * @return 접속 사용자 고유식별자
   */
  public long getUserTag() {
    return userTag;
  }
}
