package com.project.xenotictracker.model;

import java.util.List;

import l8.a_2;
import l8.c_2;

/**
 * Same shape as PaymentData, except that "data" is a list of bills and an ErrorObject sits under
 * "errors".
 */
public class PaymentError {

    @a_2
    @c_2("data")
    private List<PaymentBill> list;
    @a_2
    @c_2("status")
    private Boolean status;
    @a_2
    @c_2("errors")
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
