/*
 * Pairs an SDK's purpose names with whether its service takes part in TCF; SDKPurposeMap builds
 * one per SDK id, and the getter returns an empty list when purposes is null.
 */
package io.transcend.webview.models;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SDKPurposes {
    @SerializedName("purposes")
    private List<String> purposes;

    @SerializedName("tcfFlow")
    private boolean tcfFlow;

    public SDKPurposes(List<String> purposes, boolean tcfFlow) {
        this.purposes = purposes;
        this.tcfFlow = tcfFlow;
    }

    public List<String> getPurposes() {
        if (this.purposes != null) return this.purposes;
        return new ArrayList<>();
    }

    public boolean isTcfFlow() {
        return this.tcfFlow;
    }
}
