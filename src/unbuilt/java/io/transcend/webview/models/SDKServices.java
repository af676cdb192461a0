package io.transcend.webview.models;

import java.util.ArrayList;
import java.util.List;

import tu.c_2;

public class SDKServices {
    @c_2("services")
    private List<Service> services;

    public List<Service> getServices() {
        // Never returns null, so callers can iterate directly.
        if (this.services != null) return services;
        return new ArrayList<>();
    }
}
