package io.transcend.webview.models;

import java.util.Arrays;

import tu.c_2;

public class NativeConfig {
    @c_2("consentServices")
    private SDKServices consentServices;

    @c_2("consentApplications")
    private String[] consentApplications;

    public String[] getConsentApplications() {
        return consentApplications;
    }

    public SDKServices getConsentServices() {
        return consentServices;
    }

    @Override
    public String toString() {
        // Expects consentServices to be non-null. consentApplications may be null and then prints
        // as "null".
        return String.format("{ consentServices: %s, consentApplications: %s }", consentServices.getServices(), Arrays.toString(consentApplications));
    }
}
