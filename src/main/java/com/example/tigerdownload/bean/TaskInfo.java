/*
 * Describes one download: the Builder gathers the url, directory, observer and thread choice, and
 * the private constructor fixes them together with the derived file path. Only the two lengths
 * change afterwards. DownLoadManager writes them on its worker thread and observers read them,
 * which is why they are volatile.
 */
package com.example.tigerdownload.bean;

/**
 * 下载任务：地址、保存目录、进度和观察者。
 * 文件保存为 目录 + 地址最后一段（与 VersionUpdateUtilt.getTemporaryName 相同）。
 */
public class TaskInfo {

    /**
     * 进度回调：每次进度变化和下载完成时调用。
     */
    public interface DownLoadObserver {
        void onUpdate(TaskInfo taskInfo);
    }

    private final String url;

    private final String filePath;

    private final DownLoadObserver observer;

    private final boolean runMain; // 回调是否在主线程

    private volatile long contentLength;

    private volatile long readLength;

    private TaskInfo(Builder builder) {
        url = builder.url;
        filePath = builder.dir + url.substring(url.lastIndexOf("/"));
        observer = builder.observer;
        runMain = builder.runMain;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public DownLoadObserver getObserver() {
        return observer;
    }

    public boolean isRunMain() {
        return runMain;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public static class Builder {

        private final String url;

        private final String dir;

        private DownLoadObserver observer;

        /**
         * False unless set, in which case callbacks run on the download thread.
         */
        private boolean runMain;

        /**
         * @param url 下载地址
         * @param dir 保存目录
         */
        public Builder(String url, String dir) {
            this.url = url;
            this.dir = dir;
        }

        public Builder registerObserver(DownLoadObserver observer) {
            this.observer = observer;
            return this;
        }

        public Builder runMain(boolean runMain) {
            this.runMain = runMain;
            return this;
        }

        /**
         * Each call makes a new task, which DownLoadManager treats as distinct from earlier
         * builds.
         */
        public TaskInfo build() {
            return new TaskInfo(this);
        }
    }
}
