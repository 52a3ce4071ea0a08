/*
 * A Gson TypeToken subclass that fixes LocationLinkData as the parse type for a share-link reply;
 * it also keeps the callback that created it.
 */
package com.project.xenotictracker.view.activity;

import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.model.LocationLinkData;

class LocationLinkTypeToken extends TypeToken<LocationLinkData> {
    final ShareResponseCallback responseCallback;

    LocationLinkTypeToken(ShareResponseCallback shareResponseCallback) {
        super();
        this.responseCallback = shareResponseCallback;
    }
}
