/*
 * Immutable record of a user's role on a server: six strings set once by the constructor and
 * exposed through getters, with no checks on any of them.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The role that a user plays on a server, reported when the role logs in.
 */
public class EfunRoleEntity {

    private final String userId;
    private final String serverCode;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;

    /**
     * All parameters are strings in a fixed order, so serverCode and serverName, or roleId and
     * roleName, can be swapped without a compile error.
     */
    public EfunRoleEntity(String userId, String serverCode, String serverName, String roleId, String roleName,
                          String roleLevel) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
