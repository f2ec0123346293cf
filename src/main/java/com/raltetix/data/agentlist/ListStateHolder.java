package com.raltetix.data.agentlist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the agent list stood before the user opened a group: the group, its search text, how
 * many agents were loaded and the scroll position. The list keeps a stack of these for Back.
 */
public class ListStateHolder implements Parcelable {
    public final String groupId;
    public final String groupName;
    public final String searchText;
    public final int loadedCount;
    public final int scrollPos;

    public ListStateHolder(String groupId, String groupName, String searchText, int loadedCount, int scrollPos) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.searchText = searchText;
        this.loadedCount = loadedCount;
        this.scrollPos = scrollPos;
    }

    private ListStateHolder(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(searchText);
        dest.writeInt(loadedCount);
        dest.writeInt(scrollPos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListStateHolder> CREATOR = new Creator<ListStateHolder>() {
        @Override
        public ListStateHolder createFromParcel(Parcel in) {
            return new ListStateHolder(in);
        }

        @Override
        public ListStateHolder[] newArray(int size) {
            return new ListStateHolder[size];
        }
    };
}
