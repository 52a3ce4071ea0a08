/*
 * Maps an error-shaped payment response in which data is read as a list of PaymentBill rather than
 * one object, and the errors key goes into an ErrorObject. @Expose only matters when Gson is built
 * to skip fields without it.
 */
package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentError {

    @Expose
    @SerializedName("data")
    private List<PaymentBill> list;
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("errors")
    private ErrorObject errors;

    public ErrorObject getErrors() {
        return errors;
    }

    public List<PaymentBill> getList() {
        return list;
    }

    public Boolean getStatus() {
        return status;
    }


    public void setErrors(ErrorObject errors) {
        this.errors = errors;
    }

    public void setList(List<PaymentBill> list) {
        this.list = list;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
