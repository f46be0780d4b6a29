/*
 * Holds one web view URL string, null until setWebviewUrl stores it.
 */
package com.Calrolin.KRGV.model;

public class WebviewBackfunctionModel {

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    String webviewUrl;
}
