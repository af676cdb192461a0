/* Stand-in for a piece of the Transcend consent SDK that the app's partial copy (src/main/java/io/transcend) uses and does not hold; called members only. */
package io.transcend.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

import io.transcend.webview.models.TrackingConsentDetails;

/** The consent values the SDK keeps in the app's default preferences (where TelemetryManager reads them back). */
public class IABTranscendSharedPreferences {
    public final SharedPreferences sharedPreferences;

    public IABTranscendSharedPreferences(Context context) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveKey(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void saveKey(String key, Set<String> values) {
        sharedPreferences.edit().putStringSet(key, values == null ? null : new HashSet<>(values)).apply();
    }

    /** The IAB TCF id of the consent platform's SDK. */
    public void saveTCFSDKId(int id) {
        sharedPreferences.edit().putInt("IABTCF_CmpSdkID", id).apply();
    }

    /** The consent last stored under Transcend_Consent_Data, or an empty one. */
    public TrackingConsentDetails getConsent() {
        String json = sharedPreferences.getString("Transcend_Consent_Data", null);
        TrackingConsentDetails details = json == null ? null : new Gson().fromJson(json, TrackingConsentDetails.class);
        return details == null ? new TrackingConsentDetails() : details;
    }
}
