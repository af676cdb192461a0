/*
 * Gson model of one service: a name, a TCF id (zero means SDKPurposeMap treats its SDKs as
 * non-TCF) and its SDK entries.
 */
package io.transcend.webview.models;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Service {
    @SerializedName("name")
    private String name;

    @SerializedName("tcfId")
    private int tcfId;

    @SerializedName("sdks")
    private List<SDK> sdks;

    public String getName() {
        return name;
    }

    public List<SDK> getSdks() {
        if (sdks != null) return sdks;
        return new ArrayList<>();
    }

    public int getTcfId() {
        return tcfId;
    }

    @Override
    public String toString() {
        // Reads sdks directly rather than through getSdks, so it expects the list to be present.
        return String.format("{ name: %s, tcfId: %s, sdks: %s }", name, tcfId, sdks.toString());
    }
}
