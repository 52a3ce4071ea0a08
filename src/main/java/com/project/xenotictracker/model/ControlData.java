/*
 * Gson envelope for a control response: data becomes a Control, alongside a status flag and an
 * errors map from a name to its messages. The constants name the input shapes and value types a
 * control may declare.
 */
package com.project.xenotictracker.model;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ControlData {
    public static final String SHAPE_INPUTBOX = "input_box";
    public static final String SHAPE_CHECKBOX = "multi_select";
    public static final String SHAPE_DROPDOWN = "dropdown";

    public static final String TYPE_STRING = "string";
    public static final String TYPE_NUMBER = "number";
    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_ARRAY = "array";

    @SerializedName("data")
    @Expose
    private Control control;

    @SerializedName("status")
    @Expose
    private Boolean status;


    @SerializedName("errors")
    @Expose
    public Map<String, List<String>> errors;

    String firstError = "";

    public Control getControl() {
        return control;
    }


    /**
     * Returns the first message under the first key the map yields and keeps it in firstError;
     * with a null or empty map it returns firstError unchanged, initially empty. Each key's list
     * must hold at least one message, or get(0) throws.
     */
    public String getError() {
        if (errors != null && !errors.isEmpty()) {
            String key = errors.keySet().iterator().next(); // get first key, any key
            firstError = errors.get(key).get(0);
        }
        return firstError;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setControl(Control control) {
        this.control = control;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
