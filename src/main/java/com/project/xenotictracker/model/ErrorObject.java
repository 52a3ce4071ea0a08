/*
 * Receives an error body through Gson, binding the JSON array "code" to codeError and "message" to
 * message; the class has no constructor or setters, so only deserialization fills them.
 */
package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ErrorObject {

    @SerializedName("code")
    private List<String> codeError;

    @SerializedName("message")
    private String message;

    public List<String> getCodeError() {
        return codeError;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Shows only the first entry of codeError, or null when there is none.
     */
    @Override
    public String toString() {
        return "ErrorObject{" +
                ", codeError=" + (codeError == null || codeError.isEmpty() ? null : codeError.get(0)) +
                ", message=" + message +
                '}';
    }
}
