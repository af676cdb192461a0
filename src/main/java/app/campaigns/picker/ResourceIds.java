/*
 * Int resource ids: a long block of literal ids whose names restate their values in hex, then
 * named ids that alias toolkit R strings for editor messages and campaign status labels. A static
 * final int given a literal is a compile-time constant, so classes compiled against an old value
 * keep that number until they are rebuilt.
 */
package app.campaigns.picker;

/**
 * Resource ids used by this module, named after their values.
 */
public abstract class ResourceIds {
    /**
     * Nothing derives the name from the literal, so the two must be kept in step by hand:
     * 0x7f13012a is 0x7f130000 plus 0x12a, that is 2131951616 plus 298, giving 2131951914.
     */
    public static final int res_0x7f13012a = 2131951914;
    /**
     * The lines interleave separate ascending runs, here 0x12a, 0x659, 0x12b, 0x6a5 and onward, so
     * source order is not numeric order; searching by name finds an id faster than reading down
     * the list.
     */
    public static final int res_0x7f130659 = 2131953241;
    public static final int res_0x7f13012b = 2131951915;
    public static final int res_0x7f1306a5 = 2131953317;
    public static final int res_0x7f13012c = 2131951916;
    public static final int res_0x7f130720 = 2131953440;
    public static final int res_0x7f13012d = 2131951917;
    public static final int res_0x7f130728 = 2131953448;
    public static final int res_0x7f13012e = 2131951918;
    public static final int res_0x7f130764 = 2131953508;
    public static final int res_0x7f13012f = 2131951919;
    public static final int res_0x7f130906 = 2131953926;
    public static final int res_0x7f130130 = 2131951920;
    public static final int res_0x7f13090b = 2131953931;
    public static final int res_0x7f130131 = 2131951921;
    public static final int res_0x7f13090c = 2131953932;
    public static final int res_0x7f130132 = 2131951922;
    public static final int res_0x7f13090d = 2131953933;
    public static final int res_0x7f130133 = 2131951923;
    public static final int res_0x7f13093d = 2131953981;
    /**
     * Runs can skip ids: 0x7f130133 is followed by 0x7f130135, so no constant here holds
     * 0x7f130134, which would be 2131951924.
     */
    public static final int res_0x7f130135 = 2131951925;
    public static final int res_0x7f130940 = 2131953984;
    public static final int res_0x7f130138 = 2131951928;
    public static final int res_0x7f13095e = 2131954014;
    public static final int res_0x7f130139 = 2131951929;
    public static final int res_0x7f13097a = 2131954042;
    public static final int res_0x7f13013a = 2131951930;
    public static final int res_0x7f1309ff = 2131954175;
    public static final int res_0x7f13013c = 2131951932;
    public static final int res_0x7f130a10 = 2131954192;
    public static final int res_0x7f13013d = 2131951933;
    public static final int res_0x7f130a78 = 2131954296;
    /**
     * The first run jumps here from 0x7f13013d to 0x7f1301cd, a step of 0x90, which matches
     * 2131952077 minus 2131951933, that is 144.
     */
    public static final int res_0x7f1301cd = 2131952077;
    public static final int res_0x7f130a7b = 2131954299;
    public static final int res_0x7f1301ce = 2131952078;
    public static final int res_0x7f130a84 = 2131954308;
    public static final int res_0x7f13029c = 2131952284;
    public static final int res_0x7f130a8b = 2131954315;
    public static final int res_0x7f1302a2 = 2131952290;
    public static final int res_0x7f130a8e = 2131954318;
    public static final int res_0x7f1302a7 = 2131952295;
    public static final int res_0x7f130a9d = 2131954333;
    public static final int res_0x7f1302aa = 2131952298;
    public static final int res_0x7f130ad3 = 2131954387;
    public static final int res_0x7f1302b3 = 2131952307;
    public static final int res_0x7f130ad4 = 2131954388;
    public static final int res_0x7f1302b4 = 2131952308;
    public static final int res_0x7f130ada = 2131954394;
    public static final int res_0x7f1302b5 = 2131952309;
    public static final int res_0x7f130adc = 2131954396;
    public static final int res_0x7f1302b6 = 2131952310;
    public static final int res_0x7f130add = 2131954397;
    /**
     * A third run starts here at 0x7f130033, which is 2131951616 plus 51, giving 2131951667; up to
     * 0x7f130b0a each group of three lines takes one id from each run.
     */
    public static final int res_0x7f130033 = 2131951667;
    public static final int res_0x7f1302b7 = 2131952311;
    public static final int res_0x7f130ade = 2131954398;
    public static final int res_0x7f13003b = 2131951675;
    public static final int res_0x7f1302b8 = 2131952312;
    public static final int res_0x7f130adf = 2131954399;
    public static final int res_0x7f130042 = 2131951682;
    public static final int res_0x7f1302ba = 2131952314;
    public static final int res_0x7f130ae0 = 2131954400;
    public static final int res_0x7f130043 = 2131951683;
    public static final int res_0x7f1302bb = 2131952315;
    public static final int res_0x7f130ae1 = 2131954401;
    public static final int res_0x7f130044 = 2131951684;
    public static final int res_0x7f130322 = 2131952418;
    public static final int res_0x7f130ae4 = 2131954404;
    public static final int res_0x7f130049 = 2131951689;
    public static final int res_0x7f13035a = 2131952474;
    public static final int res_0x7f130ae5 = 2131954405;
    public static final int res_0x7f13004d = 2131951693;
    public static final int res_0x7f13035d = 2131952477;
    public static final int res_0x7f130ae6 = 2131954406;
    public static final int res_0x7f13004e = 2131951694;
    public static final int res_0x7f13037f = 2131952511;
    public static final int res_0x7f130b0a = 2131954442;
    /**
     * The run that ended with 0x7f130b0a on the line above is finished, so from here the two
     * remaining runs alternate in pairs until the last literal.
     */
    public static final int res_0x7f130053 = 2131951699;
    public static final int res_0x7f1303a1 = 2131952545;
    public static final int res_0x7f13005a = 2131951706;
    public static final int res_0x7f1303a2 = 2131952546;
    public static final int res_0x7f130064 = 2131951716;
    public static final int res_0x7f1303da = 2131952602;
    public static final int res_0x7f13009e = 2131951774;
    public static final int res_0x7f1303e6 = 2131952614;
    public static final int res_0x7f13009f = 2131951775;
    public static final int res_0x7f1303eb = 2131952619;
    public static final int res_0x7f1300d3 = 2131951827;
    public static final int res_0x7f130403 = 2131952643;
    public static final int res_0x7f13010f = 2131951887;
    public static final int res_0x7f13040e = 2131952654;
    public static final int res_0x7f130114 = 2131951892;
    public static final int res_0x7f130424 = 2131952676;
    public static final int res_0x7f130117 = 2131951895;
    public static final int res_0x7f130434 = 2131952692;
    public static final int res_0x7f130118 = 2131951896;
    public static final int res_0x7f130465 = 2131952741;
    public static final int res_0x7f13011b = 2131951899;
    public static final int res_0x7f130485 = 2131952773;
    public static final int res_0x7f130123 = 2131951907;
    public static final int res_0x7f1304a4 = 2131952804;
    public static final int res_0x7f130124 = 2131951908;
    public static final int res_0x7f1304f6 = 2131952886;
    public static final int res_0x7f130125 = 2131951909;
    public static final int res_0x7f130505 = 2131952901;
    public static final int res_0x7f130126 = 2131951910;
    public static final int res_0x7f13057a = 2131953018;
    public static final int res_0x7f130127 = 2131951911;
    public static final int res_0x7f1305a9 = 2131953065;
    public static final int res_0x7f130128 = 2131951912;
    public static final int res_0x7f1305ae = 2131953070;
    /**
     * The run that began at 0x7f130033 ends at 0x7f130129, one below 0x7f13012a where the list
     * opens, so the two runs meet with no gap at that seam.
     */
    public static final int res_0x7f130129 = 2131951913;
    public static final int res_0x7f1305ce = 2131953102;
    /**
     * From here each id is read from the toolkit R class rather than written as a literal, so its
     * number is whatever that class holds; retryLabel sits before the first group comment and
     * belongs to neither group.
     */
    public static final int retryLabel = com.melvevex.toolkit.R.string.retry;
    // The email editor's progress, result and error messages.
    public static final int loadingMessage = com.melvevex.toolkit.R.string.loading;
    public static final int loadFailedMessage = com.melvevex.toolkit.R.string.editor_load_failed;
    /**
     * refreshTitle, refreshMessage and refreshPositive each point at a separate editor_refresh
     * string, so changing one of these texts leaves the other two alone.
     */
    public static final int refreshTitle = com.melvevex.toolkit.R.string.editor_refresh_title;
    public static final int refreshMessage = com.melvevex.toolkit.R.string.editor_refresh_message;
    public static final int refreshPositive = com.melvevex.toolkit.R.string.editor_refresh_positive;
    public static final int savingMessage = com.melvevex.toolkit.R.string.saving_campaign;
    public static final int savedMessage = com.melvevex.toolkit.R.string.editor_saved;
    public static final int saveFailedMessage = com.melvevex.toolkit.R.string.editor_save_failed;
    public static final int unexpectedSaveErrorMessage = com.melvevex.toolkit.R.string.editor_save_unexpected_error;
    public static final int unsupportedFileMessage = com.melvevex.toolkit.R.string.editor_unsupported_file;
    public static final int imageTooLargeMessage = com.melvevex.toolkit.R.string.editor_image_too_large;
    public static final int imageUploadFailedMessage = com.melvevex.toolkit.R.string.editor_image_upload_failed;
    // Campaign status labels.
    public static final int statusDraft = com.melvevex.toolkit.R.string.draft;
    public static final int statusStaged = com.melvevex.toolkit.R.string.campaign_status_staged;
    public static final int statusScheduled = com.melvevex.toolkit.R.string.campaign_status_scheduled;
    /**
     * Like statusDraft, statusExecuting, statusDone and statusError alias general toolkit strings
     * named sending, sent and error rather than campaign_status keys, so their text is shared with
     * every other use of those strings.
     */
    public static final int statusExecuting = com.melvevex.toolkit.R.string.sending;
    public static final int statusActive = com.melvevex.toolkit.R.string.campaign_status_active;
    public static final int statusPaused = com.melvevex.toolkit.R.string.campaign_status_paused;
    public static final int statusSuspended = com.melvevex.toolkit.R.string.campaign_status_suspended;
    public static final int statusRemoved = com.melvevex.toolkit.R.string.campaign_status_removed;
    /**
     * Three Done labels sit side by side, each with its own text: statusDoneSocialPost uses
     * campaign_status_posted, statusDoneEventOrLandingPage uses campaign_status_ended and
     * statusDone uses the general sent string.
     */
    public static final int statusDoneSocialPost = com.melvevex.toolkit.R.string.campaign_status_posted;
    public static final int statusDoneEventOrLandingPage = com.melvevex.toolkit.R.string.campaign_status_ended;
    public static final int statusDone = com.melvevex.toolkit.R.string.sent;
    public static final int statusError = com.melvevex.toolkit.R.string.error;
    public static final int statusInitializing = com.melvevex.toolkit.R.string.campaign_status_initializing;
    public static final int statusPlaceholder = com.melvevex.toolkit.R.string.campaign_status_placeholder;
}
