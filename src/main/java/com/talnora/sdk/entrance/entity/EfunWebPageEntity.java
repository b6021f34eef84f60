/*
 * A request to open a web page, made only through three static factories because the constructor
 * is private; each stores the callback and then fills its own fields. The announce factory sets
 * nothing else, the URL factory sets only url, and the type factory sets the page type with the
 * user, role and server. Fields a factory skips stay null, and getters return them as they are.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunWebviewCallback;

/**
 * A web page for the SDK to open: the announcement, a given URL, or a page of a given type for a
 * user's role on a server.
 */
public class EfunWebPageEntity {

    /**
     * Page kinds passed to getWebPageEntityWithType; the announce and URL factories leave this
     * field null.
     */
    public enum EfunWebPageType {
        POP_WINDOW,
        OFFICIAL_WEBSITE
    }

    private EfunWebPageType webPageType;
    private String url;
    private String userId;
    private String roleId;
    private String serverCode;
    private EfunWebviewCallback efunWebviewCallback;

    private EfunWebPageEntity(EfunWebviewCallback efunWebviewCallback) {
        this.efunWebviewCallback = efunWebviewCallback;
    }

    /**
     * With url and webPageType both null, this entity is told apart from the others only by what
     * it lacks.
     */
    public static EfunWebPageEntity getAnnounceEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity(callback);
    }

    public static EfunWebPageEntity getWebPageEntityWithUrl(String url, EfunWebviewCallback callback) {
        EfunWebPageEntity entity = new EfunWebPageEntity(callback);
        entity.url = url;
        return entity;
    }

    public static EfunWebPageEntity getWebPageEntityWithType(EfunWebPageType type, String userId, String roleId,
                                                             String serverCode, EfunWebviewCallback callback) {
        EfunWebPageEntity entity = new EfunWebPageEntity(callback);
        entity.webPageType = type;
        entity.userId = userId;
        entity.roleId = roleId;
        entity.serverCode = serverCode;
        return entity;
    }

    public EfunWebPageType getWebPageType() {
        return webPageType;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public EfunWebviewCallback getEfunWebviewCallback() {
        return efunWebviewCallback;
    }

    /**
     * The callback is left out of the string.
     */
    @Override
    public String toString() {
        return "webPageType:" + webPageType
                + "," + "url:" + url
                + "," + "userId:" + userId
                + "," + "roleId:" + roleId
                + "," + "serverCode:" + serverCode;
    }
}
