package io.transcend.webview.models;

import java.util.ArrayList;
import java.util.List;

import tu.c_2;

public class SDKPurposes {
    @c_2("purposes")
    private List<String> purposes;

    @c_2("tcfFlow")
    private boolean tcfFlow;

    /**
     * purposes may be null. The getter then returns an empty list.
     */
    public SDKPurposes(List<String> purposes, boolean tcfFlow) {
        this.purposes = purposes;
        this.tcfFlow = tcfFlow;
    }

    public List<String> getPurposes() {
        // A fresh empty list each time, so changes to it are not stored.
        if (this.purposes != null) return this.purposes;
        return new ArrayList<>();
    }

    public boolean isTcfFlow() {
        return this.tcfFlow;
    }
}
