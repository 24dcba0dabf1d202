/*
 * Streams one URL into filePath, posting onTaskRunning on each whole-percent change, then
 * onTaskComplete at 100, or onTaskFail with the last percent after a non-200 reply or an
 * exception. On the main looper, each public method of the receiver bearing that annotation gets a
 * fresh DownloadTask. With an unknown length the percent stays 0, so no running events are posted.
 */
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.annotations.Download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Part of the Aria stand-in: downloads one URL over HTTP on its own thread and tells the
 * object that started it, if registered, on the main thread, through their @Download methods.
 */
public class DownloadRunner extends Thread {
    private static final String TAG = "AriaStandIn";
    private final String url;
    private final String filePath;
    private final Object receiver;
    private final DownloadTask task = new DownloadTask();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadRunner(String url, String filePath, Object receiver) {
        this.url = url;
        this.filePath = filePath;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != task.getPercent()) {
                        task.setPercent(percent);
                        post(Download.onTaskRunning.class, percent);
                    }
                }
            }
            task.setPercent(100);
            post(Download.onTaskComplete.class, 100);
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
            post(Download.onTaskFail.class, task.getPercent());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Each call sees the task as it was when the event happened.
     */
    private void post(final Class<? extends Annotation> event, final int percent) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (receiver == null) {
                    return;
                }
                DownloadTask snapshot = new DownloadTask();
                snapshot.setPercent(percent);
                for (Method method : receiver.getClass().getMethods()) {
                    if (method.isAnnotationPresent(event)) {
                        try {
                            method.invoke(receiver, snapshot);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        });
    }
}
