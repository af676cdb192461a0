/*
 * Gson wrapper around the service list; getServices yields an empty list instead of null, so loops
 * over it need no null check.
 */
package io.transcend.webview.models;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SDKServices {
    @SerializedName("services")
    private List<Service> services;

    public List<Service> getServices() {
        if (this.services != null) return services;
        return new ArrayList<>();
    }
}
