package com.raltetix.commons.net.socket.rsnetcl.callback;

import androidx.annotation.Keep;

import java.util.Map;

import app.core.MemberInfo;
import org.jetbrains.annotations.NotNull;

/**
 * Callback to receive change events of members connected to room
 *
 * @see MemberInfo
 * */
@Keep
public interface OnMemberChangedCallback {


    /**
     * Called when a member joins the connected room
     *
     * @param members member info list in room
     * @param userId The user id of the member added to the room
     * @param joinProfile {@link MemberInfo} of added member
     * */
    void onMemberConnected(@NotNull Map<Long /* userId */, MemberInfo> members, long userId, @NotNull MemberInfo joinProfile);

    /**
     * Called when the member list of the room is synced.
     *
     * @param memberList member info list in room
     * */
    void onMemberListSynced(@NotNull Map<Long /* userId */, MemberInfo> memberList);

    /**
     * Called when a member leaves the connected room
     *
     * @param members member info list in room
     * @param userId The user id of the member left from the room
     * @param userInfo {@link MemberInfo} of left member
     * */
    void onMemberDisconnected(@NotNull Map<Long /* userId */, MemberInfo> members, long userId, @NotNull MemberInfo userInfo);

    /**
     * Called when a member is disconnected by user request
     *
     * @param members member info list in room
     * @param userId The user id of the member left from the room
     * @param userInfo {@link MemberInfo} of left member
     * */
    void onMemberDisconnectedByUserRequest(@NotNull Map<Long /* userId */, MemberInfo> members, long userId, @NotNull MemberInfo userInfo);


}
