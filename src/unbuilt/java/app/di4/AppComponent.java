/*
 * Declares the contract of an injection component. It has twenty-one void inject methods, each
 * taking a target fragment, activity or worker, and seventeen accessors that hand out objects from
 * the graph. A nested builder takes an Account and a ComponentInterface before build produces the
 * component. Because the interface extends ContactListProvider, whatever that interface declares
 * is part of the contract too.
 */
package app.di4;

import app.account.sync.SyncManager;
import account2.AccountRepository;
import app.account2.StartupTaskInvoker;
import app.account2.TaskInvoker;
import app.campaign.creation.SendTestEmailFragment;
import app.dashboard.CampaignsDashboardFragment;
import app.drasarel.DrasaRelService;
import app.home.HomeFragment;
import app.library2.LibraryFragment3;
import app.product.cache.FeatureCache;
import app.provider.Preference;
import app.social.MediaUploader;
import app.social.campaign.CombinationFragment;
import app.social.campaign.ScheduleFragment;
import app.splash.SplashHost;
import app.calmelia.consent.CalmeliaConsentHandler;
import binding.ReportingDashboardFragment;
import bulk.activity.BulkActivityPoller;
import cardscan.CardScanCameraFragment;
import contacts.ContactListProvider;
import contacts.dashboard.ContactsDashboardFragment;
import sync.ToolkitSyncManagerProvider;

import com.melvevex.appconnect.Account;
import com.melvevex.imagepicker.ImagePickerActivity;
import com.melvevex.toolkit.ComponentInterface;
import com.melvevex.toolkit.account.details.AccountDetailsActivity;
import com.melvevex.toolkit.account.settings.AccountSettingsActivity;
import com.melvevex.toolkit.campaign.CampaignSelectionActivity;
import com.melvevex.toolkit.campaign.SendTestEmailActivity;
import com.melvevex.toolkit.contacts.scan.BusinessCardScanActivity;
import com.melvevex.toolkit.contacts.scan.ScanContactHelpFragment;
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity;
import com.melvevex.toolkit.help.HelpActivity;
import com.melvevex.toolkit.notifications.NotificationsWorker;
import com.melvevex.toolkit.overlay.InAppOverlayActivity;
import com.melvevex.toolkit.video.VideoPickerActivity;

/**
 * Toolkit injection component: members-injection targets and the dependencies it exposes.
 */
public interface AppComponent extends ContactListProvider {

    /**
     * The inject methods are told apart only by parameter type, and their names do not always
     * match it; for example, injectMainMenu takes a CampaignsDashboardFragment. Go by the
     * parameter type when adding or calling one.
     */
    void injectMainMenu(CampaignsDashboardFragment target);

    void injectSettingsFragment(LibraryFragment3 target);

    void injectContactListScreen(HomeFragment target);

    void injectCampaignEditor(CombinationFragment target);

    void injectOverlayHandler(SendTestEmailFragment target);

    void injectBusinessCardScanActivity(BusinessCardScanActivity target);

    void injectVideoPicker(VideoPickerActivity target);

    void injectAccountSettings(AccountSettingsActivity target);

    void injectSendTestEmail(SendTestEmailActivity target);

    void injectImagePicker(ImagePickerActivity target);

    void injectAccountDetails(AccountDetailsActivity target);

    void injectInAppOverlay(InAppOverlayActivity target);

    void injectRemoteConfig(ReportingDashboardFragment target);

    void injectContactScanner(ScanContactHelpFragment target);

    void injectCampaignSelection(CampaignSelectionActivity target);

    void injectNotificationsWorker(NotificationsWorker target);

    void injectLegacyDashboard(LegacyDashboardActivity target);

    void injectHelpActivity(HelpActivity target);

    void injectWebViewClient(ContactsDashboardFragment target);

    void injectHeaderView(ScheduleFragment target);

    void injectEmailPreview(CardScanCameraFragment target);

    /**
     * The return type, not the method name, says what each accessor yields. For example,
     * getAnalyticsTracker returns a Preference and getDatabaseHelper returns a BulkActivityPoller.
     */
    Account getAccount();

    TaskInvoker getSessionManager();

    MediaUploader getMediaUploader();

    Preference getAnalyticsTracker();

    SplashHost getCrashReporter();

    SyncManager getSyncScheduler();

    AccountRepository getConnectivityMonitor();

    BulkActivityPoller getDatabaseHelper();

    DrasaRelService getApiService();

    FeatureCache getCampaignRepository();

    CalmeliaConsentHandler getPreferenceStore();

    /**
     * This accessor and the four after it all return ToolkitSyncManagerProvider and carry no
     * qualifier here. Their signatures alone therefore do not distinguish what each one hands
     * back.
     */
    ToolkitSyncManagerProvider getFeatureFlagsProvider();

    ToolkitSyncManagerProvider getIoDispatcherProvider();

    ToolkitSyncManagerProvider getMainDispatcherProvider();

    ToolkitSyncManagerProvider getRetrofitProvider();

    ToolkitSyncManagerProvider getWorkManagerProvider();

    StartupTaskInvoker getAppStartup();

    /**
     * setAccount and setToolkitModule each return the builder so the calls can be chained, and
     * build ends the chain with the finished AppComponent.
     */
    interface AppComponentBuilder {
        AppComponent build();

        AppComponentBuilder setAccount(Account account);

        AppComponentBuilder setToolkitModule(ComponentInterface component);
    }
}
