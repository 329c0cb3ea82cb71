/*
 * Stand-in for the U8 SDK's ShareParams: what the game asks a share plug-in to share. imgUrl holds
 * one or more image paths joined by commas.
 */
package com.u8.sdk;

public class ShareParams {
    private String title;
    private String content;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
