package com.project.xenotictracker.model;

import com.google.gson.annotations.SerializedName;

/** One remote tool of a device: its name and the command url. */
public class Tool {
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
