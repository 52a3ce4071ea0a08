/*
 * Gson model that reads only the message string of a server reply.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.Expose;

public class BaseResponse {
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
