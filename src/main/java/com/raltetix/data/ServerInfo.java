package com.raltetix.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the current agent session goes: the address it connects to and what the access check
 * returned about the server's daemons, with the session's log key.
 */
public class ServerInfo implements Parcelable {
    public String address = "";
    public String logKey = "";
    public String daemonIp = "";
    public int daemonPort;
    public String daemonList = "";

    public ServerInfo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected ServerInfo(Parcel in) {
        address = in.readString();
        logKey = in.readString();
        daemonIp = in.readString();
        daemonPort = in.readInt();
        daemonList = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(logKey);
        dest.writeString(daemonIp);
        dest.writeInt(daemonPort);
        dest.writeString(daemonList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
        @Override
        public ServerInfo createFromParcel(Parcel in) {
            return new ServerInfo(in);
        }

        @Override
        public ServerInfo[] newArray(int size) {
            return new ServerInfo[size];
        }
    };

    public void updateDaemonList(String daemonList) {
        this.daemonList = daemonList == null ? "" : daemonList;
    }
}
