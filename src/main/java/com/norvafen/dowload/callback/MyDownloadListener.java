package com.norvafen.dowload.callback;

import downloader.callback.DownloadListener;

import java.lang.ref.SoftReference;

/**
 * A download listener that holds a soft reference to its row and turns every change of the task
 * into one onRefresh().
 */
public abstract class MyDownloadListener extends DownloadListener {
    private SoftReference<Object> userTag;

    public MyDownloadListener(SoftReference<Object> userTag) {
        this.userTag = userTag;
    }

    public SoftReference<Object> getUserTag() {
        return userTag;
    }

    public abstract void onRefresh();

    @Override
    public void onWaited() {
        onRefresh();
    }

    @Override
    public void onStart() {
        onRefresh();
    }

    @Override
    public void onDownloading(long progress, long size) {
        onRefresh();
    }

    @Override
    public void onPaused() {
        onRefresh();
    }

    @Override
    public void onDownloadSuccess() {
        onRefresh();
    }

    @Override
    public void onDownloadFailed(Exception e) {
        onRefresh();
    }

    @Override
    public void onRemoved() {
        onRefresh();
    }
}
