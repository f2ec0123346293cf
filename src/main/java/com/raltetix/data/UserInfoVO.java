package com.raltetix.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user: what was typed at login, what the login reply adds, and the credentials
 * last used to log in to an agent.
 */
public class UserInfoVO implements Parcelable {
    public String corpId = "";
    public String userId = "";
    public String userPass = "";
    /** The id an OAuth login came back with. */
    public String webId = "";
    public String email = "";
    public String appVersion = "";
    public String gatewayUrl = "";
    public boolean hideNewRequest;
    public String accountId = "";
    public String authKey = "";
    public String authId = "";
    public String authToken = "";
    public String userToken = "";

    public UserInfoVO() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected UserInfoVO(Parcel in) {
        corpId = in.readString();
        userId = in.readString();
        userPass = in.readString();
        webId = in.readString();
        email = in.readString();
        appVersion = in.readString();
        gatewayUrl = in.readString();
        hideNewRequest = in.readInt() != 0;
        accountId = in.readString();
        authKey = in.readString();
        authId = in.readString();
        authToken = in.readString();
        userToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(corpId);
        dest.writeString(userId);
        dest.writeString(userPass);
        dest.writeString(webId);
        dest.writeString(email);
        dest.writeString(appVersion);
        dest.writeString(gatewayUrl);
        dest.writeInt(hideNewRequest ? 1 : 0);
        dest.writeString(accountId);
        dest.writeString(authKey);
        dest.writeString(authId);
        dest.writeString(authToken);
        dest.writeString(userToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfoVO> CREATOR = new Creator<UserInfoVO>() {
        @Override
        public UserInfoVO createFromParcel(Parcel in) {
            return new UserInfoVO(in);
        }

        @Override
        public UserInfoVO[] newArray(int size) {
            return new UserInfoVO[size];
        }
    };

    /** Keeps the id and password entered on the agent login screen. */
    public void setAgentCredentials(String authId, String authToken) {
        this.authId = authId;
        this.authToken = authToken;
    }
}
