/*
 * Mutable holder for four strings: a video URL, its image, a web view URL and an image value. Each
 * field has a plain accessor pair and starts null.
 */
package com.Calrolin.KRGV.model;

public class NewsDataItem {
    String videoURL;
    String videoImage;
    String webviewurl;

    public String getWebviewurl() {
        return webviewurl;
    }

    public void setWebviewurl(String webviewurl) {
        this.webviewurl = webviewurl;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Declared after its accessors, but still an ordinary string field that starts null.
     */
    String images;

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }
}
