/*
 * Gson model for one SDK entry: its id and the purpose names it needs, which SDKPurposeMap stores
 * under that id.
 */
package io.transcend.webview.models;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SDK {
    @SerializedName("id")
    private String id;

    @SerializedName("purposes")
    private List<String> purposes;

    public String getId() {
        return id;
    }

    public List<String> getPurposes() {
        // A missing purposes list yields a fresh empty list, so additions to it are not stored.
        if (this.purposes != null) return this.purposes;
        return new ArrayList<>();
    }

    @Override
    public String toString() {
        return String.format("{ id: %s, purposes: %s }", id, purposes);
    }
}
