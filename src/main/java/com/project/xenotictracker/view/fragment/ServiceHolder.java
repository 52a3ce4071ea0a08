/*
 * Keeps one static ServiceProvider, replaced by setProvider and readable from classes in this
 * package.
 */
package com.project.xenotictracker.view.fragment;

import app.services.ServiceProvider;

public abstract class ServiceHolder {

    static ServiceProvider provider;

    public static void setProvider(ServiceProvider p) {
        provider = p;
    }
}
