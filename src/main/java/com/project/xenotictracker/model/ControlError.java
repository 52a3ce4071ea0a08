/*
 * Maps a server error object and flattens all of its messages into one string.
 */
package com.project.xenotictracker.model;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ControlError {

    @SerializedName("errors")
    @Expose
    public Map<String, List<String>> errors;
    String firstError = "";

    /**
     * Concatenates every message with no separator, so lists [required] and [too short] give
     * requiredtoo short. A null or empty map returns the last result, which starts as empty.
     */
    public String getError() {
        try {
            if (this.errors != null && !this.errors.isEmpty()) {
                firstError = "";
                for (List<String> messages : this.errors.values()) {
                    for (int i = 0; i < messages.size(); i++) {
                        firstError = firstError + messages.get(i);
                    }
                }

            }
        } catch (Exception e) {
        }
        return firstError;
    }
}
