package com.project.xenotictracker.model;

import com.google.gson.annotations.SerializedName;

/** Answer of the device tool list request. */
public class ToolsData {
    @SerializedName("tools")
    private Tools tools;

    public Tools getTools() {
        return tools;
    }
}
