/*
 * Stand-in for the IM SDK, which can't be had here: the recording format.
 */
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
