package com.arialyy.aria.core.download;

/**
 * Stand-in for Aria's download task: one download's progress.
 */
public class DownloadTask {
    private volatile int percent;

    public int getPercent() {
        return percent;
    }

    void setPercent(int percent) {
        this.percent = percent;
    }
}
