/*
 * Plain mutable holder for a sign-in result, the type that
 * OnEfunLoginListener.onFinishLoginProcess receives; it has only getters and setters and checks
 * nothing it stores.
 */
package com.talnora.platform.login.comm.bean;

/**
 * Result of a sign-in: the result code and the signed-in user's data.
 */
public class LoginParameters {

    private String code;
    /**
     * A primitive long, so an unset user id reads as 0 rather than null.
     */
    private long userId;
    /**
     * Kept as a string alongside sign; nothing here parses or verifies either of them.
     */
    private String timestamp;
    private String message;
    private String sign;
    private String userIconUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }
}
