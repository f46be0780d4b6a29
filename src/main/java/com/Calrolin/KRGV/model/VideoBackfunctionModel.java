/*
 * Plain holder for five strings that describe a video section: its name, id, type, live-stream
 * value and home video type, all read and written only through getters and setters. Nothing sets
 * them on construction, so each stays null until its setter runs.
 */
package com.Calrolin.KRGV.model;

public class VideoBackfunctionModel {

    String sectionVideoName;
    String videoHomeVideoType;

    public String getSectionVideoName() {
        return sectionVideoName;
    }

    public void setSectionVideoName(String sectionVideoName) {
        this.sectionVideoName = sectionVideoName;
    }

    public String getVideoHomeVideoType() {
        return videoHomeVideoType;
    }

    public void setVideoHomeVideoType(String videoHomeVideoType) {
        this.videoHomeVideoType = videoHomeVideoType;
    }


    public String getSectionVideoId() {
        return sectionVideoId;
    }

    public void setSectionVideoId(String sectionVideoId) {
        this.sectionVideoId = sectionVideoId;
    }

    public String getSectionVideoType() {
        return sectionVideoType;
    }

    public void setSectionVideoType(String sectionVideoType) {
        this.sectionVideoType = sectionVideoType;
    }

    /**
     * Returns the stored string as is; it is not parsed as a flag or URL here.
     */
    public String getSectionVideoLiveStream() {
        return sectionVideoLiveStream;
    }

    public void setSectionVideoLiveStream(String sectionVideoLiveStream) {
        this.sectionVideoLiveStream = sectionVideoLiveStream;
    }

    String sectionVideoId;
    String sectionVideoType;
    String sectionVideoLiveStream;
}
