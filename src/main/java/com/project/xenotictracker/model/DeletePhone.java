/*
 * Carries three boxed flags for a Gson request body. A flag that is never set stays null, and Gson
 * omits null fields from its output unless it is configured to serialize nulls.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.Expose;

public class DeletePhone {

    @Expose
    private Boolean number1;

    @Expose
    private Boolean number2;

    @Expose
    private Boolean number3;

    public void setNumber1(boolean number1) {
        this.number1 = number1;
    }

    public void setNumber2(boolean number2) {
        this.number2 = number2;
    }

    public void setNumber3(boolean number3) {
        this.number3 = number3;
    }
}
