/*
 * Mutable holder for five string attributes of an audio section entry. Each field has a plain
 * getter and setter. Nothing is validated or defaulted, so any field that was never set reads as
 * null.
 */
package com.Calrolin.KRGV.model;

public class AudioBackfunctionModel {
    String sectionAudioName;
    String sectionAudioId;
    String sectionAudioType;
    /**
     * Kept as free text like the other fields, so callers compare its contents themselves.
     */
    String audioHomeVideoType;
    String sectionAudioLiveStream;

    public String getSectionAudioName() {
        return sectionAudioName;
    }

    public void setSectionAudioName(String sectionAudioName) {
        this.sectionAudioName = sectionAudioName;
    }

    public String getSectionAudioId() {
        return sectionAudioId;
    }

    public void setSectionAudioId(String sectionAudioId) {
        this.sectionAudioId = sectionAudioId;
    }

    public String getAudioHomeVideoType() {
        return audioHomeVideoType;
    }

    public void setAudioHomeVideoType(String audioHomeVideoType) {
        this.audioHomeVideoType = audioHomeVideoType;
    }

    public String getSectionAudioType() {
        return sectionAudioType;
    }

    public void setSectionAudioType(String sectionAudioType) {
        this.sectionAudioType = sectionAudioType;
    }

    public String getSectionAudioLiveStream() {
        return sectionAudioLiveStream;
    }

    public void setSectionAudioLiveStream(String sectionAudioLiveStream) {
        this.sectionAudioLiveStream = sectionAudioLiveStream;
    }
}
