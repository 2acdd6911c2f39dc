/*
 * A finished-chapter model that LitePal keeps in a table of its own. It mirrors the queue model's
 * seven fields, so a queued row can be copied across field by field.
 */
package com.norvafen.dowload.domain;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A chapter whose download has finished (stored row), copied from its MyBusinessInfo.
 */
public class MyBusinessInfoDid extends DataSupport implements Serializable {
    private String name;
    private String icon;
    /**
     * This URL can still name the server after the file is on disk: VideoTwoActivityTest saves
     * such a record and expects playback from the local file named by name.
     */
    private String audioUrl;
    private String videoUrl;
    private String content;
    private int chapterCode;
    private String chapterName;

    public MyBusinessInfoDid() {
    }

    public MyBusinessInfoDid(String name, String icon, String audioUrl, String videoUrl, String content, int chapterCode, String chapterName) {
        this.name = name;
        this.icon = icon;
        this.audioUrl = audioUrl;
        this.videoUrl = videoUrl;
        this.content = content;
        this.chapterCode = chapterCode;
        this.chapterName = chapterName;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getContent() {
        return content;
    }

    public int getChapterCode() {
        return chapterCode;
    }

    public String getChapterName() {
        return chapterName;
    }
}
