/*
 * An event for tracking, assembled through the nested TrackingEventBuilder because the constructor
 * is private. The builder creates one entity up front and each setter writes straight into it,
 * returning the builder for chaining; build hands out that same instance. Fields left unset stay
 * null, and the tracking channel stays 0.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Bundle;

/**
 * An event reported to the platform's tracking, built with {@link TrackingEventBuilder}.
 */
public class EfunTrackingEventEntity {

    private String eventName;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;
    private String serverName;
    private int trackingChannel;
    /**
     * extraData has no getter and shows only in toString, where the Bundle is printed through its
     * own toString.
     */
    private Bundle extraData;

    private EfunTrackingEventEntity() {
    }

    public String getEventName() {
        return eventName;
    }

    public String getUserId() {
        return userId;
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

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public int getTrackingChannel() {
        return trackingChannel;
    }

    public static class TrackingEventBuilder {

        /**
         * One entity per builder, so calling build twice returns the same object, and setters
         * called after build still change it.
         */
        private final EfunTrackingEventEntity entity = new EfunTrackingEventEntity();

        public TrackingEventBuilder(String eventName) {
            entity.eventName = eventName;
        }

        public TrackingEventBuilder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        /**
         * Sets the three role fields together; passing null for any of them clears that field.
         */
        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            entity.roleId = roleId;
            entity.roleName = roleName;
            entity.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            entity.serverCode = serverCode;
            entity.serverName = serverName;
            return this;
        }

        /**
         * A plain int whose only default is 0; this class does not interpret its value.
         */
        public TrackingEventBuilder setTrackingChannel(int trackingChannel) {
            entity.trackingChannel = trackingChannel;
            return this;
        }

        public TrackingEventBuilder setExtraData(Bundle extraData) {
            entity.extraData = extraData;
            return this;
        }

        public EfunTrackingEventEntity build() {
            return entity;
        }
    }

    @Override
    public String toString() {
        return "eventName:" + eventName
                + "," + "userId:" + userId
                + "," + "roleId:" + roleId
                + "," + "roleName:" + roleName
                + "," + "roleLevel:" + roleLevel
                + "," + "serverCode:" + serverCode
                + "," + "serverName:" + serverName
                + "," + "trackingChannel:" + trackingChannel
                + "," + "extraData:" + extraData;
    }
}
