/*
 * Stand-in for the IM SDK, which can't be had here: a system message's type.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageType {
    ApplyJoinTeam,
    RejectTeamApply,
    TeamInvite,
    DeclineTeamInvite,
    AddFriend
}
