package io.transcend.webview.Storage;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;

import android.preference.PreferenceManager;

import io.transcend.webview.API.TranscendClient;
import io.transcend.webview.API.TranscendTelemetryService;
import io.transcend.webview.TranscendListener;
import io.transcend.webview.models.TelemetryConfig;
import io.transcend.webview.models.TelemetryRequest;
import io.transcend.webview.models.TelemetryRequestType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * TelemetryManager is responsible for constructing telemetry requests, interfacing with the Room database
 * to push and flush requests, and sending persisted telemetry requests to the corresponding API endpoint.
 */
public class TelemetryManager {
    private static final String TAG = "ConsentSdk";

    /** Instance of Gson*/
    private static final Gson gson = new Gson();

    /** Instance of TranscendTelemetryService */
    private static TranscendTelemetryService telemetryService;

    /** IDs of stored rows whose send is in progress and not yet finished. */
    private static final Set<Integer> pendingRequestIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * Initialize an instance of {@link TranscendTelemetryService}
     * @param baseUrl The base URL of the telemetry service.
     */
    public static void initializeTelemetryService(String baseUrl) {
        // Only the first baseUrl takes effect. Later calls with a different URL change nothing.
        if (telemetryService == null) {
            telemetryService = TranscendClient.getClient(baseUrl).create(TranscendTelemetryService.class);
        }
    }

    /**
     * Assemble and store a {@link TelemetryRequest} to the local Room database. If successful,
     * initiates an attempt at flushing the request to the remote Telemetry endpoint.
     * @param consentManagerUrl The consent manager URL.
     * @param context The current {@code Context} of the application.
     * @param requestType The {@link TelemetryRequestType} to update consent for.
     * @param telemetryConfig The {@link TelemetryConfig} containing consent updates from host app.
     */
    public static void flushTelemetryRequest(String consentManagerUrl, Context context, TelemetryRequestType requestType,
                                             TelemetryConfig telemetryConfig) {
        // The request is stored before any network call. If the send fails, the row stays in the
        // table for a later flush.
        TranscendClient.executorService.execute(() -> {
            try {
                TranscendDatabase transcendDatabase = Room.databaseBuilder(
                                context,
                                TranscendDatabase.class,
                                "consent_database")
                        .build();

                TelemetryRequestDao telemetryRequestDao = transcendDatabase.telemetryRequestDao();

                // Build a TelemetryRequestEntity entity and insert to database.
                TelemetryRequestEntity telemetryRequest = new TelemetryRequestEntity();
                // Stored as JSON text. sendTelemetryData parses it back into a TelemetryRequest.
                telemetryRequest.requestData = gson.toJson(createTelemetryRequest(consentManagerUrl, context, requestType,
                        telemetryConfig));

                // id is still 0, which the DAO's nullif(?, 0) turns into NULL so SQLite assigns a
                // new row id.
                telemetryRequestDao.insert(telemetryRequest);

                transcendDatabase.close();

                // Sends every stored row, not only the new one, so earlier failed sends are
                // retried too. This runs as a separate executor task.
                flushTelemetryRequestsFromDb(context);
            } catch (Exception e) {
                Log.e(TAG, "flushTelemetryRequest: Backend thread failed to create telemetry request.");
                e.printStackTrace();
            }
        });
    }

    /**
     * Delete a telemetry request with {@code telemetryRequestId} from the local Room DB.
     * @param context The current {@code Context} of the application.
     * @param telemetryRequestId The ID of the target {@link TelemetryRequestEntity} row.
     */
    public static void deleteTelemetryRequest(Context context, int telemetryRequestId) {
        // Runs in the background and only logs on failure. A row that fails to delete is sent
        // again on the next flush.
        TranscendClient.executorService.execute(() -> {
            try {
                TranscendDatabase transcendDatabase = Room.databaseBuilder(
                                context,
                                TranscendDatabase.class,
                                "consent_database")
                        .build();

                TelemetryRequestDao telemetryRequestDao = transcendDatabase.telemetryRequestDao();

                synchronized (pendingRequestIds) {
                    try {
                        telemetryRequestDao.deleteRequest(telemetryRequestId);
                    } finally {
                        pendingRequestIds.remove(telemetryRequestId);
                    }
                }

                transcendDatabase.close();
            } catch (Exception e) {
                Log.e(TAG, "deleteTelemetryRequest: Backend thread failed to delete telemetry request.");
                e.printStackTrace();
            }
        });
    }

    /**
     * Query the local Room database for persisted {@link TelemetryRequestEntity} rows and
     * attempt to send each to the corresponding Telemetry endpoint.
     * @param context The current {@code Context} of the application.
     */
    public static void flushTelemetryRequestsFromDb(Context context) {
        TranscendClient.executorService.execute(() -> {
            try {
                TranscendDatabase transcendDatabase = Room.databaseBuilder(
                                context,
                                TranscendDatabase.class,
                                "consent_database")
                        .build();

                TelemetryRequestDao telemetryRequestDao = transcendDatabase.telemetryRequestDao();
                List<TelemetryRequestEntity> dbRequests = new ArrayList<>();
                synchronized (pendingRequestIds) {
                    for (TelemetryRequestEntity storedRequest : telemetryRequestDao.getRequests()) {
                        if (pendingRequestIds.add(storedRequest.id)) {
                            dbRequests.add(storedRequest);
                        }
                    }
                }

                // The rows are already in memory, so the send loop below needs no open database.
                transcendDatabase.close();

                Log.i(TAG, String.format("flushTelemetryRequestsFromDb: Flushing %d Telemetry requests from db",
                        dbRequests.size()));

                // A row is deleted only after response.isSuccessful(). Failed rows stay queued.
                for (TelemetryRequestEntity dbRequest : dbRequests) {
                    sendTelemetryData(dbRequest, (isSuccess, id) -> {
                        if (isSuccess) {
                            deleteTelemetryRequest(context, id);
                        } else {
                            pendingRequestIds.remove(id);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "flushTelemetryRequestsFromDb: Backend thread failed to create telemetry request.");
                e.printStackTrace();
            }
        });
    }

    /**
     * Make an API call to the Telemetry endpoint for a persisted telemetry request.
     * @param telemetryRequest The persisted {@link TelemetryRequestEntity}.
     * @param telemetryCallListener Listener to track whether the POST call was successful.
     */
    private static void sendTelemetryData(TelemetryRequestEntity telemetryRequest,
                                          TranscendListener.TelemetryCallListener telemetryCallListener) {
        // If initializeTelemetryService was never called, collect throws a NullPointerException.
        // The catch below reports it as a failure.
        try {
            TelemetryRequest deserializedRequest = gson.fromJson(telemetryRequest.requestData, TelemetryRequest.class);

            Call<Void> call = telemetryService.collect(deserializedRequest);

            // Runs asynchronously. Every path, including the catch, calls the listener exactly
            // once with this row's id.
            call.enqueue(new Callback<Void>() {
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.e(TAG, String.format("sendTelemetryData: %s",
                            t.getMessage() != null ? t.getMessage() : "Telemetry POST call failed"), t);
                    telemetryCallListener.onComplete(false, telemetryRequest.id);
                }

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        telemetryCallListener.onComplete(true, telemetryRequest.id);
                    } else {
                        Log.e(TAG, String.format("sendTelemetryData: API returned an error status code: %d",
                                response.code()));
                        telemetryCallListener.onComplete(false, telemetryRequest.id);
                    }
                }
            });
        } catch (Exception e) {
            // Log the error and continue to prevent the loop from breaking.
            Log.e(TAG, String.format("sendTelemetryData: %s",
                    e.getMessage() != null ? e.getMessage() : "Exception when making telemetry call."));
            telemetryCallListener.onComplete(false, telemetryRequest.id);
        }
    }

    /**
     * Create a new {@link TelemetryRequest} object that will be stored locally
     * and asynchronously sent to the Telemetry endpoint.
     * @param consentManagerUrl The consent manager URL.
     * @param context The current {@code Context} of the application.
     * @param requestType The {@link TelemetryRequestType} to update consent for.
     * @param telemetryConfig The {@link TelemetryConfig} containing consent updates from host app.
     * @return A {@link TelemetryRequest} object conforming to the required schema.
     */
    public static TelemetryRequest createTelemetryRequest(String consentManagerUrl, Context context,
                                                          TelemetryRequestType requestType,
                                                          TelemetryConfig telemetryConfig) {
        // Stays null unless set below. The default Gson leaves null fields out of the JSON, so
        // keys that don't apply to this request type are omitted.
        HashMap<String, Boolean> defaultConsent = null;
        Map<String, Map<String, List<Map<String, Boolean>>>> dataFlows = null;
        Map<String, Boolean> consent = null;

        // Missing preferences fall back to "" and an empty set, never null.
        String agVersion = PreferenceManager.getDefaultSharedPreferences(context).getString("Transcend_AG_Version", "");
        String consentManagerId = PreferenceManager.getDefaultSharedPreferences(context).getString("Transcend_CM_Id", "");
        Set<String> regions = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("Transcend_Regimes", new HashSet<>());

        boolean initialSession = false;

        // Only INITIAL_SITE_SESSION counts as initial. Every other type takes the data_flows
        // branch.
        if (requestType == TelemetryRequestType.INITIAL_SITE_SESSION)
            initialSession = true;

        // With a null config, neither consent block is filled, and only the metadata fields are
        // sent.
        if (telemetryConfig != null) {
            // If the consent update is the initial session, populate the default_consent key.
            if (initialSession) {
                defaultConsent = telemetryConfig.getDefaultConsent();
                consent = telemetryConfig.getCurrentConsent();
            } else {
                // If the consent update is non-initial, populate the data_flows key only.
                Map<String, List<Map<String, Boolean>>> purposeToList = new HashMap<>();
                List<Map<String, Boolean>> currentConsentList = new ArrayList<>();
                // Builds {consentManagerUrl: {"consent": [currentConsent]}}, which holds one map
                // with one one-element list.
                currentConsentList.add(telemetryConfig.getCurrentConsent());
                purposeToList.put("consent", currentConsentList);

                dataFlows = Collections.singletonMap(consentManagerUrl, purposeToList);
            }
        }

        // Build the TelemetryRequest object.
        return new TelemetryRequest(
                agVersion,
                consentManagerId,
                initialSession ? 1 : 0,
                consentManagerUrl,
                "https://cdn.webview-origin.example",
                dataFlows,
                consent,
                defaultConsent,
                new ArrayList<>(regions)
        );
    }
}
