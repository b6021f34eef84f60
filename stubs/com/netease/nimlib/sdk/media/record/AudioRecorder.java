/*
 * Stand-in for the IM SDK, which can't be had here: the voice recorder, standing in
 * for the device's microphone. It writes the recording's file (empty: no sound is captured)
 * under the SDK's storage root, times the recording on the device clock and reports
 * reached-max-time once the max duration passes while recording.
 */
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nimlib.sdk.NIMClient;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private Handler handler;
    private File file;
    private long startedAt;
    private boolean recording;

    /** maxDuration is in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        callback.onRecordReady();
        File dir = new File(NIMClient.getOptions().sdkStorageRootPath, "audio");
        try {
            dir.mkdirs();
            file = File.createTempFile("voice", ".aac", dir);
        } catch (IOException e) {
            callback.onRecordFail();
            return;
        }
        recording = true;
        startedAt = SystemClock.elapsedRealtime();
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> callback.onRecordReachedMaxTime(maxDuration), maxDuration * 1000L);
        callback.onRecordStart(file, recordType);
    }

    /** Ends the recording: cancel deletes the file, else success with its length in ms. */
    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacksAndMessages(null);
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else {
            callback.onRecordSuccess(file, SystemClock.elapsedRealtime() - startedAt, recordType);
        }
    }

    /** Ends the recording once it reached the max time: kept on success, else discarded. */
    public void handleEndRecord(boolean isSuccess, int time) {
        completeRecord(!isSuccess);
    }
}
