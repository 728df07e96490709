/*
 * Plain holder with a getter and setter for each of three strings and no other logic. Each field
 * stays null until it is set.
 */
package com.vivo.ic.webview.model;

/**
 * A picture of the phone's gallery as the page sees it: its name, description and file data.
 */
public class PictureDataModel {
    private String name;
    private String data;
    private String detailed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDetailed() {
        return detailed;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }
}
