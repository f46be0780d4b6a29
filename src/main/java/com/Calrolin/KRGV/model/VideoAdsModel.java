/*
 * Holds the tracking and media URLs for one video ad, parsed from a JSON object string. The
 * constructor reads fifteen keys into string fields. A key that is missing or null becomes an
 * empty string, and every present value goes through an ISO-8859-1 to UTF-8 re-decode. The getters
 * and setters then read or replace single fields with no further checks. Values keep their raw
 * string form, so a number such as the duration is not parsed here.
 */
package com.Calrolin.KRGV.model;

import org.json.JSONObject;

public class VideoAdsModel {



    String bannerTrackURL;
     /**
      * Filled from the JSON key "start", not from a key named "v_start".
      */
     String v_start;

    /**
     * Accessors return whatever the constructor or a setter last stored, with no checks; a setter
     * may store null even though the constructor never does.
     */
    public String getBannerTrackURL() {
        return bannerTrackURL;
    }

    public void setBannerTrackURL(String bannerTrackURL) {
        this.bannerTrackURL = bannerTrackURL;
    }

    public String getV_start() {
        return v_start;
    }

    public void setV_start(String v_start) {
        this.v_start = v_start;
    }

    public String getThirdQuartile() {
        return thirdQuartile;
    }

    public void setThirdQuartile(String thirdQuartile) {
        this.thirdQuartile = thirdQuartile;
    }

    public String getFirstQuartile() {
        return firstQuartile;
    }

    public void setFirstQuartile(String firstQuartile) {
        this.firstQuartile = firstQuartile;
    }

    public String getMidpoint() {
        return midpoint;
    }

    public void setMidpoint(String midpoint) {
        this.midpoint = midpoint;
    }

    public String getClickthrough() {
        return clickthrough;
    }

    public void setClickthrough(String clickthrough) {
        this.clickthrough = clickthrough;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getVideoTrackURL() {
        return videoTrackURL;
    }

    public void setVideoTrackURL(String videoTrackURL) {
        this.videoTrackURL = videoTrackURL;
    }

    public String getBannerTrackClickURL() {
        return bannerTrackClickURL;
    }

    public void setBannerTrackClickURL(String bannerTrackClickURL) {
        this.bannerTrackClickURL = bannerTrackClickURL;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    /**
     * Each field from here down is set by the constructor from the JSON key with the same name as
     * the field.
     */
    String thirdQuartile;
    String firstQuartile;
    String midpoint;
    String clickthrough;
    String videoURL;
    String videoTrackURL;
    String bannerTrackClickURL;
    String complete;
    String creativeView;
    String impressions;
    String clickURL;



    /**
     * Throws when the text cannot be parsed as a JSON object. Otherwise no field is left null: a
     * key that is absent or holds JSON null gives "", so callers can test for an empty string to
     * see whether the ad supplied that URL.
     */
    public VideoAdsModel(String videoAds_Object) throws Exception {
        JSONObject obj = new JSONObject(videoAds_Object);

        // getBytes("ISO-8859-1") turns each char into one byte, with chars above U+00FF becoming
        // '?'. Decoding those bytes as UTF-8 rebuilds text whose UTF-8 bytes had been read as
        // Latin-1: for example the two chars "Ã©" come back as "é". Plain ASCII URLs pass through
        // unchanged.
        this.bannerTrackURL = (obj.isNull("bannerTrackURL") ?  "" : new String(obj.getString("bannerTrackURL").getBytes("ISO-8859-1"), "UTF-8"));
        this.v_start =(obj.isNull("start") ?  "" : new String(obj.getString("start").getBytes("ISO-8859-1"), "UTF-8"));
        this.thirdQuartile =(obj.isNull("thirdQuartile") ?  "" : new String(obj.getString("thirdQuartile").getBytes("ISO-8859-1"), "UTF-8"));
        this.firstQuartile =(obj.isNull("firstQuartile") ?  "" : new String(obj.getString("firstQuartile").getBytes("ISO-8859-1"), "UTF-8"));
        this.midpoint =(obj.isNull("midpoint") ?  "" : new String(obj.getString("midpoint").getBytes("ISO-8859-1"), "UTF-8"));
        this.clickthrough =(obj.isNull("clickthrough") ?  "" : new String(obj.getString("clickthrough").getBytes("ISO-8859-1"), "UTF-8"));
        this.videoURL =(obj.isNull("videoURL") ?  "" : new String(obj.getString("videoURL").getBytes("ISO-8859-1"), "UTF-8"));
        this.videoTrackURL =(obj.isNull("videoTrackURL") ?  "" : new String(obj.getString("videoTrackURL").getBytes("ISO-8859-1"), "UTF-8"));
        this.bannerTrackClickURL =(obj.isNull("bannerTrackClickURL") ?  "" : new String(obj.getString("bannerTrackClickURL").getBytes("ISO-8859-1"), "UTF-8"));
        this.complete =(obj.isNull("complete") ?  "" : new String(obj.getString("complete").getBytes("ISO-8859-1"), "UTF-8"));


        this.creativeView =(obj.isNull("creativeView") ?  "" : new String(obj.getString("creativeView").getBytes("ISO-8859-1"), "UTF-8"));
        this.impressions =(obj.isNull("impressions") ?  "" : new String(obj.getString("impressions").getBytes("ISO-8859-1"), "UTF-8"));
        this.clickURL =(obj.isNull("clickURL") ?  "" : new String(obj.getString("clickURL").getBytes("ISO-8859-1"), "UTF-8"));
        // Kept as text; a caller that needs a number of seconds or a time value must parse it
        // itself.
        this.duration =(obj.isNull("duration") ?  "" : new String(obj.getString("duration").getBytes("ISO-8859-1"), "UTF-8"));
        this.bannerImg =(obj.isNull("bannerImg") ?  "" : new String(obj.getString("bannerImg").getBytes("ISO-8859-1"), "UTF-8"));
    }

    public String getCreativeView() {
        return creativeView;
    }

    public void setCreativeView(String creativeView) {
        this.creativeView = creativeView;
    }

    public String getImpressions() {
        return impressions;
    }

    public void setImpressions(String impressions) {
        this.impressions = impressions;
    }

    public String getClickURL() {
        return clickURL;
    }

    public void setClickURL(String clickURL) {
        this.clickURL = clickURL;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    String duration;
    String bannerImg;

}
