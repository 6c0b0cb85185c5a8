package com.gallarix.user.dkplayer.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Preloads the short videos next to the one playing into the cache directory, so that the pager plays them
 * from the local copy. Each bound page adds a task (its source and position); while the user scrolls the
 * preloading pauses, and when the pager settles the videos after the current one (before it, when scrolling
 * back) are fetched.
 */
public class PreloadManager {
    private static PreloadManager sPreloadManager;
    /** How many videos ahead of the current one are preloaded. */
    private static final int PRELOAD_LENGTH = 2;

    private final File mCacheDir;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "video-preload");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Integer> mTasks = new LinkedHashMap<>();
    private final Map<String, Future<?>> mRunning = new LinkedHashMap<>();
    private boolean mIsPaused;

    private PreloadManager(Context context) {
        mCacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager(context.getApplicationContext());
        }
        return sPreloadManager;
    }

    public synchronized void addPreloadTask(String rawUrl, int position) {
        if (rawUrl == null || rawUrl.isEmpty() || mTasks.containsKey(rawUrl)) return;
        mTasks.put(rawUrl, position);
        if (!mIsPaused) start(rawUrl);
    }

    public synchronized void removePreloadTask(String rawUrl) {
        mTasks.remove(rawUrl);
        cancel(rawUrl);
    }

    /** Stops the fetches that are not next to the current position in the scroll's direction. */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mIsPaused = true;
        for (Map.Entry<String, Integer> task : mTasks.entrySet()) {
            if (!isAhead(task.getValue(), position, isReverseScroll)) cancel(task.getKey());
        }
    }

    /** Fetches the videos ahead of the current position in the scroll's direction. */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mIsPaused = false;
        for (Map.Entry<String, Integer> task : mTasks.entrySet()) {
            if (isAhead(task.getValue(), position, isReverseScroll)) start(task.getKey());
        }
    }

    /** The local copy when the video is preloaded, else its source. */
    public String getPlayUrl(String rawUrl) {
        File file = cacheFile(rawUrl);
        return file.exists() ? file.getAbsolutePath() : rawUrl;
    }

    private static boolean isAhead(int taskPosition, int position, boolean isReverseScroll) {
        int distance = isReverseScroll ? position - taskPosition : taskPosition - position;
        return distance > 0 && distance <= PRELOAD_LENGTH;
    }

    private void start(String rawUrl) {
        if (cacheFile(rawUrl).exists() || mRunning.containsKey(rawUrl)) return;
        mRunning.put(rawUrl, mExecutor.submit(() -> {
            fetch(rawUrl);
            synchronized (PreloadManager.this) {
                mRunning.remove(rawUrl);
            }
        }));
    }

    private void cancel(String rawUrl) {
        Future<?> running = mRunning.remove(rawUrl);
        if (running != null) running.cancel(true);
    }

    private void fetch(String rawUrl) {
        File file = cacheFile(rawUrl);
        File part = new File(file.getPath() + ".part");
        try {
            mCacheDir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(rawUrl).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (Thread.currentThread().isInterrupted()) return;
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            part.renameTo(file);
        } catch (Exception e) {
            part.delete();
        }
    }

    private File cacheFile(String rawUrl) {
        String name = rawUrl.substring(rawUrl.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(mCacheDir, Integer.toHexString(rawUrl.hashCode()) + "-" + name);
    }
}
