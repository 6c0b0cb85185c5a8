/*
 * Downloads each added task once on a cached thread pool, using the singleton's two sets, guarded
 * by its own monitor, to decide what may start. addTask puts a TaskInfo in tasks. startTask starts
 * it only if it is there and not yet in running, and the worker removes it from both when it ends,
 * so a finished or failed task must be added again before it can restart. download streams the
 * response body into the task's file, and notifyObserver reports each whole-percent change and the
 * final size.
 */
package com.example.tigerdownload;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.tigerdownload.bean.TaskInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：在后台线程用 HttpURLConnection 把任务地址下载到任务文件，
 * 进度变化和完成时通知任务的观察者（runMain 时在主线程）。
 */
public class DownLoadManager {

    private static final String TAG = "DownLoadManager";

    private static final DownLoadManager INSTANCE = new DownLoadManager();

    /**
     * Membership is by instance, since TaskInfo does not override equals or hashCode.
     */
    private final Set<TaskInfo> tasks = new HashSet<>();

    private final Set<TaskInfo> running = new HashSet<>();

    /**
     * A cached pool creates a thread whenever none is idle, so any number of tasks download at
     * once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownLoadManager() {
    }

    public static DownLoadManager getInstance() {
        return INSTANCE;
    }

    public synchronized DownLoadManager addTask(TaskInfo taskInfo) {
        tasks.add(taskInfo);
        return this;
    }

    /**
     * 开始下载已添加的任务；正在下载的任务不会重复开始
     */
    public synchronized void startTask(TaskInfo taskInfo) {
        // running.add returns false for a task already queued or downloading, which is how a
        // second start is refused; a task never added is ignored.
        if (!tasks.contains(taskInfo) || !running.add(taskInfo)) {
            return;
        }
        executor.execute(() -> {
            try {
                download(taskInfo);
            } catch (Exception e) {
                Log.e(TAG, "download failed: " + taskInfo.getUrl(), e);
                // A failed download leaves no partial file, and the observer is not told of the
                // failure.
                new File(taskInfo.getFilePath()).delete();
            } finally {
                synchronized (DownLoadManager.this) {
                    running.remove(taskInfo);
                    // Removed from tasks as well, so startTask on this object does nothing until
                    // addTask is called again.
                    tasks.remove(taskInfo);
                }
            }
        });
    }

    private void download(TaskInfo taskInfo) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(taskInfo.getUrl()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            // getContentLengthLong gives -1 when the server sends no length, which turns off the
            // percent updates below.
            taskInfo.setContentLength(conn.getContentLengthLong());
            taskInfo.setReadLength(0);
            File file = new File(taskInfo.getFilePath());
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            long read = 0;
            long lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    read += n;
                    long length = taskInfo.getContentLength();
                    // 文件写完并关闭后才报告 100%
                    if (length > 0 && read < length && read * 100 / length != lastPercent) {
                        lastPercent = read * 100 / length;
                        taskInfo.setReadLength(read);
                        notifyObserver(taskInfo);
                    }
                }
            }
            // 服务端没给长度时以实际大小为准
            if (taskInfo.getContentLength() <= 0) taskInfo.setContentLength(read);
            taskInfo.setReadLength(read);
            notifyObserver(taskInfo);
        } finally {
            conn.disconnect();
        }
    }

    private void notifyObserver(TaskInfo taskInfo) {
        TaskInfo.DownLoadObserver observer = taskInfo.getObserver();
        if (observer == null) return;
        if (taskInfo.isRunMain()) {
            // The posted callback reads the task's volatile lengths when it runs, and these may
            // already be newer than when it was posted.
            mainHandler.post(() -> observer.onUpdate(taskInfo));
        } else {
            observer.onUpdate(taskInfo);
        }
    }
}
