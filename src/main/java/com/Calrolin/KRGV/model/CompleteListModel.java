/*
 * Mutable record for one list or story entry. It carries list attributes, video details, article
 * text, an image list and an optional nested child entry. Every field is a String except the image
 * list and the child, and all of them start as null. Getters return the stored references
 * directly, so changing a list obtained from getImages changes this object.
 */
package com.Calrolin.KRGV.model;

import java.util.ArrayList;

public class CompleteListModel {

    /**
     * The attr_list_* fields hold list-level attributes, kept separate from the story content
     * fields declared further down.
     */
    private String attr_list_id;
    private String attr_list_type;
    private String attr_list_audioId;
    private String attr_list_permalink;

    private String videoId;
    private String videoCaption;
    private String videoimage;
    private String videourl;
    private String videourl_attr;
    private String by_line;
    private String s_description;
    private String imagethumb;


    public String getVideoCaption() {
        return videoCaption;
    }

    public void setVideoCaption(String videoCaption) {
        this.videoCaption = videoCaption;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    /**
     * Declared among the methods rather than with the other fields. It is still just a private
     * String that starts null.
     */
    private String ItemId;

    public String getCheckVideoUrl() {
        return checkVideoUrl;
    }

    public void setCheckVideoUrl(String checkVideoUrl) {
        this.checkVideoUrl = checkVideoUrl;
    }

    private String checkVideoUrl;
    /**
     * has_video is stored as text, not boolean, so its meaning depends on the string the caller
     * puts in.
     */
    private String has_video;
    private String title;
    private String date;
    private String time;
    private String url;
    private String imgurl;
    /**
     * The list reference is stored and returned as given. Two models set from the same list share
     * it.
     */
    private ArrayList<String> images;
    private String full_story;
    /**
     * Nested entry of the same type, which allows a chain of entries. It stays null unless set.
     */
    private CompleteListModel childitem;

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
    }

    public String getAttr_list_audioId() {
        return attr_list_audioId;
    }

    public void setAttr_list_audioId(String attr_list_audioId) {
        this.attr_list_audioId = attr_list_audioId;
    }

    public CompleteListModel getChilditem() {
        return childitem;
    }

    public void setChilditem(CompleteListModel childitem) {
        this.childitem = childitem;
    }

    public String getAttr_list_permalink() {
        return attr_list_permalink;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setAttr_list_permalink(String attr_list_permalink) {
        this.attr_list_permalink = attr_list_permalink;
    }

    public String getAttr_list_type() {
        return attr_list_type;
    }

    public void setAttr_list_type(String attr_list_type) {
        this.attr_list_type = attr_list_type;
    }

    public String getAttr_list_id() {
        return attr_list_id;
    }

    public void setAttr_list_id(String attr_list_id) {
        this.attr_list_id = attr_list_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBy_line() {
        return by_line;
    }

    public void setBy_line(String by_line) {
        this.by_line = by_line;
    }

    public String getS_description() {
        return s_description;
    }

    public void setS_description(String s_description) {
        this.s_description = s_description;
    }

    public String getImagethumb() {
        return imagethumb;
    }

    public void setImagethumb(String imagethumb) {
        this.imagethumb = imagethumb;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setImages(ArrayList<String> imagesList) {
        this.images = imagesList;
    }

    public String getFull_story() {
        return full_story;
    }

    public void setFull_story(String full_story) {
        this.full_story = full_story;
    }

    public String getVideoimage() {
        return videoimage;
    }

    public void setVideoimage(String videoimage) {
        this.videoimage = videoimage;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideourl_attr() {
        return videourl_attr;
    }

    public void setVideourl_attr(String videourl_attr) {
        this.videourl_attr = videourl_attr;
    }
}
