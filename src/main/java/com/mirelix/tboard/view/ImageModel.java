/*
 * Holds one picture's address and size. Each setter returns the same object so calls chain, e.g.
 * new ImageModel().setUrl(u).setWidth(640).setHeight(480).
 */
package com.mirelix.tboard.view;

/**
 * One picture of a grid: its URL and, when known, its pixel size (0 when not known).
 */
public class ImageModel {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    /**
     * Nothing is checked; any value, null included, is stored as given.
     */
    public ImageModel setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public ImageModel setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ImageModel setHeight(int height) {
        this.height = height;
        return this;
    }
}
