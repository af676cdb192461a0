/*
 * Holds int constants and nothing else. A run of literal values is named resId plus an upper- or
 * lower-case letter and an optional digit. Grouped fields follow, each copying one entry of the
 * toolkit R.string class. Several of these fields copy the same entry under different names, so
 * editing that string's text changes every field tied to it, while repointing one field leaves its
 * twins unchanged.
 */
package app.contacts;

/**
 * Abstract and without methods: new StringIds() does not compile, and the static fields need no
 * instance.
 */
public abstract class StringIds {
    /**
     * Each resId field holds an int literal, which makes it a compile-time constant. javac copies
     * such a value into every class that reads it, so a changed value reaches readers only after
     * they are recompiled too.
     */
    public static final int resIdA = 2131951824;

    public static final int resIdA0 = 2131952220;

    public static final int resIdA1 = 2131952493;

    public static final int resIdA2 = 2131952856;

    public static final int resIdA3 = 2131953867;

    public static final int resIdA4 = 2131954528;

    public static final int resIdB = 2131951825;

    public static final int resIdB0 = 2131952221;

    public static final int resIdB1 = 2131952494;

    public static final int resIdB2 = 2131952996;

    public static final int resIdB3 = 2131953869;

    public static final int resIdB4 = 2131954529;

    public static final int resIdC = 2131951831;

    public static final int resIdC0 = 2131952269;

    public static final int resIdC1 = 2131952495;

    public static final int resIdC2 = 2131952997;

    public static final int resIdC3 = 2131953877;

    public static final int resIdC4 = 2131954530;

    public static final int resIdD = 2131951833;

    public static final int resIdD0 = 2131952270;

    public static final int resIdD1 = 2131952497;

    public static final int resIdD2 = 2131952998;

    public static final int resIdD3 = 2131953918;

    public static final int resIdD4 = 2131954575;

    public static final int resIdE = 2131951834;

    public static final int resIdE0 = 2131952271;

    public static final int resIdE1 = 2131952499;

    public static final int resIdE2 = 2131952999;

    public static final int resIdE3 = 2131953919;

    public static final int resIdE4 = 2131954577;

    public static final int resIdF = 2131951848;

    public static final int resIdF0 = 2131952273;

    public static final int resIdF1 = 2131952512;

    public static final int resIdF2 = 2131953000;

    public static final int resIdF3 = 2131953920;

    public static final int resIdF4 = 2131954578;

    public static final int resIdG = 2131951861;

    public static final int resIdG0 = 2131952277;

    public static final int resIdG1 = 2131952534;

    public static final int resIdG2 = 2131953001;

    public static final int resIdG3 = 2131953921;

    public static final int resIdG4 = 2131954598;

    public static final int resIdH = 2131951881;

    public static final int resIdH0 = 2131952278;

    public static final int resIdH1 = 2131952537;

    public static final int resIdH2 = 2131953002;

    public static final int resIdH3 = 2131953922;

    public static final int resIdH4 = 2131954603;

    public static final int resIdI = 2131951934;

    public static final int resIdI0 = 2131952290;

    public static final int resIdI1 = 2131952538;

    public static final int resIdI2 = 2131953003;

    public static final int resIdI3 = 2131953946;

    public static final int resIdI4 = 2131954604;

    public static final int resIdJ = 2131951963;

    public static final int resIdJ0 = 2131952299;

    public static final int resIdJ1 = 2131952539;

    public static final int resIdJ2 = 2131953004;

    public static final int resIdJ3 = 2131953947;

    public static final int resIdJ4 = 2131954605;

    public static final int resIdK = 2131951964;

    public static final int resIdK0 = 2131952300;

    public static final int resIdK1 = 2131952541;

    public static final int resIdK2 = 2131953005;

    public static final int resIdK3 = 2131953998;

    public static final int resIdK4 = 2131954612;

    public static final int resIdL = 2131952034;

    public static final int resIdL0 = 2131952301;

    public static final int resIdL1 = 2131952548;

    public static final int resIdL2 = 2131953006;

    public static final int resIdL3 = 2131954018;

    public static final int resIdL4 = 2131954682;

    public static final int resIdM = 2131952039;

    public static final int resIdM0 = 2131952302;

    public static final int resIdM1 = 2131952549;

    public static final int resIdM2 = 2131953056;

    public static final int resIdM3 = 2131954019;

    public static final int resIdM4 = 2131954687;

    public static final int resIdN = 2131952042;

    public static final int resIdN0 = 2131952303;

    public static final int resIdN1 = 2131952550;

    public static final int resIdN2 = 2131953058;

    public static final int resIdN3 = 2131954020;

    public static final int resIdN4 = 2131954734;

    public static final int resIdO = 2131952045;

    public static final int resIdO0 = 2131952304;

    public static final int resIdO1 = 2131952551;

    public static final int resIdO2 = 2131953062;

    public static final int resIdO3 = 2131954021;

    public static final int resIdO4 = 2131954749;

    public static final int resIdP = 2131952112;

    public static final int resIdP0 = 2131952325;

    public static final int resIdP1 = 2131952552;

    public static final int resIdP2 = 2131953063;

    public static final int resIdP3 = 2131954052;

    public static final int resIdP4 = 2131954757;

    public static final int resIdQ = 2131952132;

    public static final int resIdQ0 = 2131952343;

    public static final int resIdQ1 = 2131952553;

    public static final int resIdQ2 = 2131953065;

    public static final int resIdQ3 = 2131954053;

    public static final int resIdQ4 = 2131954759;

    public static final int resIdR = 2131952134;

    public static final int resIdR0 = 2131952344;

    public static final int resIdR1 = 2131952554;

    public static final int resIdR2 = 2131953066;

    public static final int resIdR3 = 2131954054;

    public static final int resIdR4 = 2131954762;

    public static final int resIdS = 2131952135;

    public static final int resIdS0 = 2131952346;

    public static final int resIdS1 = 2131952555;

    public static final int resIdS2 = 2131953067;

    public static final int resIdS3 = 2131954056;

    public static final int resIdS4 = 2131954763;

    /**
     * Upper-case letters A to S each have a bare field plus suffixes 0 to 4. From T on, each
     * letter carries suffixes 0 to 3 only, so the highest T field is resIdT3.
     */
    public static final int resIdT = 2131952136;

    public static final int resIdT0 = 2131952347;

    public static final int resIdT1 = 2131952556;

    public static final int resIdT2 = 2131953068;

    public static final int resIdT3 = 2131954057;

    public static final int resIdU = 2131952137;

    public static final int resIdU0 = 2131952348;

    public static final int resIdU1 = 2131952578;

    public static final int resIdU2 = 2131953069;

    public static final int resIdU3 = 2131954058;

    public static final int resIdV = 2131952138;

    public static final int resIdV0 = 2131952364;

    public static final int resIdV1 = 2131952592;

    public static final int resIdV2 = 2131953098;

    public static final int resIdV3 = 2131954062;

    public static final int resIdW = 2131952140;

    public static final int resIdW0 = 2131952372;

    public static final int resIdW1 = 2131952593;

    public static final int resIdW2 = 2131953322;

    public static final int resIdW3 = 2131954068;

    public static final int resIdX = 2131952155;

    public static final int resIdX0 = 2131952373;

    public static final int resIdX1 = 2131952599;

    public static final int resIdX2 = 2131953329;

    public static final int resIdX3 = 2131954070;

    public static final int resIdY = 2131952158;

    public static final int resIdY0 = 2131952378;

    public static final int resIdY1 = 2131952600;

    public static final int resIdY2 = 2131953422;

    public static final int resIdY3 = 2131954074;

    public static final int resIdZ = 2131952167;

    public static final int resIdZ0 = 2131952379;

    public static final int resIdZ1 = 2131952610;

    public static final int resIdZ2 = 2131953434;

    public static final int resIdZ3 = 2131954100;

    /**
     * The lower-case run spells the case out in the name, as resIdLower plus the letter. Every
     * letter from a to z has a bare field plus suffixes 0 to 4, six fields per letter.
     */
    public static final int resIdLowerA = 2131951682;

    public static final int resIdLowerA0 = 2131952168;

    public static final int resIdLowerA1 = 2131952380;

    public static final int resIdLowerA2 = 2131952613;

    public static final int resIdLowerA3 = 2131953435;

    public static final int resIdLowerA4 = 2131954182;

    public static final int resIdLowerB = 2131951683;

    public static final int resIdLowerB0 = 2131952169;

    public static final int resIdLowerB1 = 2131952381;

    public static final int resIdLowerB2 = 2131952617;

    public static final int resIdLowerB3 = 2131953436;

    public static final int resIdLowerB4 = 2131954185;

    public static final int resIdLowerC = 2131951684;

    public static final int resIdLowerC0 = 2131952170;

    public static final int resIdLowerC1 = 2131952382;

    public static final int resIdLowerC2 = 2131952618;

    public static final int resIdLowerC3 = 2131953440;

    public static final int resIdLowerC4 = 2131954186;

    public static final int resIdLowerD = 2131951725;

    public static final int resIdLowerD0 = 2131952171;

    public static final int resIdLowerD1 = 2131952383;

    public static final int resIdLowerD2 = 2131952634;

    public static final int resIdLowerD3 = 2131953444;

    public static final int resIdLowerD4 = 2131954187;

    public static final int resIdLowerE = 2131951726;

    public static final int resIdLowerE0 = 2131952172;

    public static final int resIdLowerE1 = 2131952384;

    public static final int resIdLowerE2 = 2131952643;

    public static final int resIdLowerE3 = 2131953447;

    public static final int resIdLowerE4 = 2131954188;

    public static final int resIdLowerF = 2131951728;

    public static final int resIdLowerF0 = 2131952173;

    public static final int resIdLowerF1 = 2131952385;

    public static final int resIdLowerF2 = 2131952649;

    public static final int resIdLowerF3 = 2131953457;

    public static final int resIdLowerF4 = 2131954189;

    public static final int resIdLowerG = 2131951729;

    public static final int resIdLowerG0 = 2131952175;

    public static final int resIdLowerG1 = 2131952386;

    public static final int resIdLowerG2 = 2131952658;

    public static final int resIdLowerG3 = 2131953463;

    public static final int resIdLowerG4 = 2131954298;

    public static final int resIdLowerH = 2131951733;

    public static final int resIdLowerH0 = 2131952176;

    public static final int resIdLowerH1 = 2131952387;

    public static final int resIdLowerH2 = 2131952662;

    public static final int resIdLowerH3 = 2131953475;

    public static final int resIdLowerH4 = 2131954313;

    public static final int resIdLowerI = 2131951748;

    public static final int resIdLowerI0 = 2131952197;

    public static final int resIdLowerI1 = 2131952388;

    public static final int resIdLowerI2 = 2131952666;

    public static final int resIdLowerI3 = 2131953485;

    public static final int resIdLowerI4 = 2131954322;

    public static final int resIdLowerJ = 2131951762;

    public static final int resIdLowerJ0 = 2131952198;

    public static final int resIdLowerJ1 = 2131952389;

    public static final int resIdLowerJ2 = 2131952696;

    public static final int resIdLowerJ3 = 2131953492;

    public static final int resIdLowerJ4 = 2131954334;

    public static final int resIdLowerK = 2131951763;

    public static final int resIdLowerK0 = 2131952199;

    public static final int resIdLowerK1 = 2131952390;

    public static final int resIdLowerK2 = 2131952698;

    public static final int resIdLowerK3 = 2131953508;

    public static final int resIdLowerK4 = 2131954335;

    public static final int resIdLowerL = 2131951767;

    public static final int resIdLowerL0 = 2131952200;

    public static final int resIdLowerL1 = 2131952391;

    public static final int resIdLowerL2 = 2131952699;

    public static final int resIdLowerL3 = 2131953532;

    public static final int resIdLowerL4 = 2131954336;

    public static final int resIdLowerM = 2131951768;

    public static final int resIdLowerM0 = 2131952201;

    public static final int resIdLowerM1 = 2131952400;

    public static final int resIdLowerM2 = 2131952700;

    public static final int resIdLowerM3 = 2131953537;

    public static final int resIdLowerM4 = 2131954337;

    public static final int resIdLowerN = 2131951769;

    public static final int resIdLowerN0 = 2131952202;

    public static final int resIdLowerN1 = 2131952403;

    public static final int resIdLowerN2 = 2131952701;

    public static final int resIdLowerN3 = 2131953538;

    public static final int resIdLowerN4 = 2131954341;

    public static final int resIdLowerO = 2131951771;

    public static final int resIdLowerO0 = 2131952203;

    public static final int resIdLowerO1 = 2131952405;

    public static final int resIdLowerO2 = 2131952702;

    public static final int resIdLowerO3 = 2131953539;

    public static final int resIdLowerO4 = 2131954407;

    public static final int resIdLowerP = 2131951778;

    public static final int resIdLowerP0 = 2131952204;

    public static final int resIdLowerP1 = 2131952411;

    public static final int resIdLowerP2 = 2131952715;

    public static final int resIdLowerP3 = 2131953540;

    public static final int resIdLowerP4 = 2131954517;

    public static final int resIdLowerQ = 2131951782;

    public static final int resIdLowerQ0 = 2131952206;

    public static final int resIdLowerQ1 = 2131952412;

    public static final int resIdLowerQ2 = 2131952736;

    public static final int resIdLowerQ3 = 2131953541;

    public static final int resIdLowerQ4 = 2131954518;

    public static final int resIdLowerR = 2131951783;

    public static final int resIdLowerR0 = 2131952207;

    public static final int resIdLowerR1 = 2131952413;

    public static final int resIdLowerR2 = 2131952737;

    public static final int resIdLowerR3 = 2131953810;

    public static final int resIdLowerR4 = 2131954519;

    public static final int resIdLowerS = 2131951790;

    public static final int resIdLowerS0 = 2131952208;

    public static final int resIdLowerS1 = 2131952414;

    public static final int resIdLowerS2 = 2131952738;

    public static final int resIdLowerS3 = 2131953811;

    public static final int resIdLowerS4 = 2131954520;

    public static final int resIdLowerT = 2131951791;

    public static final int resIdLowerT0 = 2131952213;

    public static final int resIdLowerT1 = 2131952415;

    public static final int resIdLowerT2 = 2131952739;

    public static final int resIdLowerT3 = 2131953812;

    public static final int resIdLowerT4 = 2131954521;

    public static final int resIdLowerU = 2131951793;

    public static final int resIdLowerU0 = 2131952214;

    public static final int resIdLowerU1 = 2131952416;

    public static final int resIdLowerU2 = 2131952750;

    public static final int resIdLowerU3 = 2131953813;

    public static final int resIdLowerU4 = 2131954522;

    public static final int resIdLowerV = 2131951795;

    public static final int resIdLowerV0 = 2131952215;

    public static final int resIdLowerV1 = 2131952417;

    public static final int resIdLowerV2 = 2131952805;

    public static final int resIdLowerV3 = 2131953814;

    public static final int resIdLowerV4 = 2131954523;

    public static final int resIdLowerW = 2131951796;

    public static final int resIdLowerW0 = 2131952216;

    public static final int resIdLowerW1 = 2131952434;

    public static final int resIdLowerW2 = 2131952806;

    public static final int resIdLowerW3 = 2131953815;

    public static final int resIdLowerW4 = 2131954524;

    public static final int resIdLowerX = 2131951798;

    public static final int resIdLowerX0 = 2131952217;

    public static final int resIdLowerX1 = 2131952435;

    public static final int resIdLowerX2 = 2131952807;

    public static final int resIdLowerX3 = 2131953816;

    public static final int resIdLowerX4 = 2131954525;

    public static final int resIdLowerY = 2131951801;

    public static final int resIdLowerY0 = 2131952218;

    public static final int resIdLowerY1 = 2131952436;

    public static final int resIdLowerY2 = 2131952808;

    public static final int resIdLowerY3 = 2131953829;

    public static final int resIdLowerY4 = 2131954526;

    public static final int resIdLowerZ = 2131951823;

    public static final int resIdLowerZ0 = 2131952219;

    public static final int resIdLowerZ1 = 2131952475;

    public static final int resIdLowerZ2 = 2131952809;

    public static final int resIdLowerZ3 = 2131953861;

    public static final int resIdLowerZ4 = 2131954527;

    /** Labels of a contact's channels (email, SMS) on the contact details. */
    public static final int emailChannelLabel = com.melvevex.toolkit.R.string.contacts_channel_email;

    /**
     * This and the fields below take their values from the toolkit R class, not from literals in
     * this file, so they are not part of the numeric run above.
     */
    public static final int smsChannelLabel = com.melvevex.toolkit.R.string.contacts_channel_sms;

    /** Labels of a contact's email permission and SMS subscription status on the contact details. */
    public static final int subscriptionSubscribed = com.melvevex.toolkit.R.string.contacts_sms_subscribed;

    /**
     * The subscription fields read contacts_sms_ entries, while the status fields below read
     * contacts_status_ entries. So subscriptionExplicit and statusExplicit point at different
     * strings even though both names say explicit.
     */
    public static final int subscriptionExplicit = com.melvevex.toolkit.R.string.contacts_sms_explicit;

    public static final int subscriptionPendingConfirmation = com.melvevex.toolkit.R.string.contacts_sms_pending_confirmation;

    public static final int subscriptionNotSet = com.melvevex.toolkit.R.string.contacts_sms_not_set;

    public static final int subscriptionUnsubscribed = com.melvevex.toolkit.R.string.contacts_sms_unsubscribed;

    /**
     * statusConfirmed and status_confirmed in the search-filter group copy the same
     * contacts_status_confirmed entry. The same pairing holds for not set, temp hold, pending
     * confirmation, unsubscribed, implicit and explicit, so a text change to any of those strings
     * shows in both places.
     */
    public static final int statusConfirmed = com.melvevex.toolkit.R.string.contacts_status_confirmed;

    public static final int statusNotSet = com.melvevex.toolkit.R.string.contacts_status_not_set;

    public static final int statusTempHold = com.melvevex.toolkit.R.string.contacts_status_temp_hold;

    public static final int statusPendingConfirmation = com.melvevex.toolkit.R.string.contacts_status_pending_confirmation;

    public static final int statusUnsubscribed = com.melvevex.toolkit.R.string.contacts_status_unsubscribed;

    /**
     * The with-source and without-source variants have no twin in the filter group. They are the
     * only fields here that read those two entries.
     */
    public static final int statusConfirmedWithoutSource = com.melvevex.toolkit.R.string.contacts_status_confirmed_without_source;

    public static final int statusConfirmedWithSource = com.melvevex.toolkit.R.string.contacts_status_confirmed_with_source;

    public static final int statusImplicit = com.melvevex.toolkit.R.string.contacts_status_implicit;

    public static final int statusExplicit = com.melvevex.toolkit.R.string.contacts_status_explicit;

    /** Messages of the contact's list memberships screen. */
    public static final int noConnectionMessage = com.melvevex.toolkit.R.string.contacts_no_connection;

    public static final int loadContactFailedMessage = com.melvevex.toolkit.R.string.contacts_load_contact_failed;

    public static final int contactListsUpdatedMessage = com.melvevex.toolkit.R.string.contacts_lists_updated;

    public static final int contactListsUpdateFailedMessage = com.melvevex.toolkit.R.string.contacts_lists_update_failed;

    public static final int selectListRequiredMessage = com.melvevex.toolkit.R.string.contacts_select_list_required;

    /**
     * loadingMessage, emptyMessage, refreshLabel and iconLabel read widget_ entries rather than
     * contacts_ ones, so editing those widget strings changes them here too.
     * ResourceIds.accentColor likewise reads a widget_ entry, in the color table.
     */
    public static final int loadingMessage = com.melvevex.toolkit.R.string.widget_loading;

    public static final int emptyMessage = com.melvevex.toolkit.R.string.widget_empty_state;

    /**
     * refreshLabel reads widget_retry, while textButtonLabel in the search group reads retry. They
     * are separate entries and can carry different text.
     */
    public static final int refreshLabel = com.melvevex.toolkit.R.string.widget_retry;

    public static final int iconLabel = com.melvevex.toolkit.R.string.widget_footer_label;

    public static final int totalContactsLabel = com.melvevex.toolkit.R.string.contacts_count_title;

    /** Errors of the list name dialog (create and rename). */
    public static final int errorNameBlank = com.melvevex.toolkit.R.string.empty_list_name_error;

    /**
     * Three of the list-name error fields read entries without the contacts_ prefix
     * (empty_list_name_error, list_name_length_error, error_no_emojis), next to two that have it.
     * Searching the string table by that prefix alone finds only part of this group.
     */
    public static final int errorNameTooLong = com.melvevex.toolkit.R.string.list_name_length_error;

    public static final int errorNameHasEmoji = com.melvevex.toolkit.R.string.error_no_emojis;

    public static final int errorNameTaken = com.melvevex.toolkit.R.string.contacts_list_name_taken;

    public static final int errorCreateFailed = com.melvevex.toolkit.R.string.contacts_list_save_failed;

    /** The contact's list memberships screen: its title and save button. */
    public static final int modifyContactListsTitle = com.melvevex.toolkit.R.string.contacts_menu_edit_contact_list_memberships;

    /**
     * Reads the shared save entry, the same one saveLabel in the add/edit form reads, so changing
     * that text renames both buttons.
     */
    public static final int modifyContactListsPillLabel = com.melvevex.toolkit.R.string.save;

    /** The list and segment pickers. */
    public static final int select_list_to_join = com.melvevex.toolkit.R.string.contacts_select_list_to_join;

    /**
     * From here the picker fields use snake_case names. Callers must use them as written, for
     * example new_list_title and not newListTitle.
     */
    public static final int new_list_title = com.melvevex.toolkit.R.string.create_new_list;

    public static final int segments_title = com.melvevex.toolkit.R.string.contacts_segments_title;

    public static final int prebuilt_segments_header = com.melvevex.toolkit.R.string.contacts_prebuilt_segments_header;

    public static final int user_segments_header = com.melvevex.toolkit.R.string.contacts_user_segments_header;

    /** The campaign's recipients picker: its title and done button. */
    public static final int screenTitleRes = com.melvevex.toolkit.R.string.campaign_recipients_picker_title;

    public static final int screenDoneRes = com.melvevex.toolkit.R.string.campaign_recipients_picker_done;

    /** The contacts list's search bar, sort and filter menus, empty states and no-match message. */
    public static final int magnifyingGlass = com.melvevex.toolkit.R.string.contacts_search_icon;
    /**
     * backButtonTitle and cancel below read the shared back and cancel entries rather than
     * contacts_ ones.
     */
    public static final int clearSearchBar = com.melvevex.toolkit.R.string.clear_search;
    public static final int backButtonTitle = com.melvevex.toolkit.R.string.back;
    /**
     * cancel and tipDialogDismiss in the add/edit form both read the shared cancel entry.
     */
    public static final int cancel = com.melvevex.toolkit.R.string.cancel;
    /**
     * The sort labels email_address and company_name read contacts_sort_ entries, not the
     * contact_details_ entries that emailAddress and companyName in the details group read, so
     * each pair can differ in text.
     */
    public static final int email_address = com.melvevex.toolkit.R.string.contacts_sort_email_address;
    /**
     * first_name here and firstName in the add/edit form both read first_name. last_name, however,
     * reads last_name, while lastName in the details group reads contact_details_last_name.
     */
    public static final int first_name = com.melvevex.toolkit.R.string.first_name;
    public static final int last_name = com.melvevex.toolkit.R.string.last_name;
    public static final int company_name = com.melvevex.toolkit.R.string.contacts_sort_company_name;
    public static final int created_at = com.melvevex.toolkit.R.string.contacts_sort_created_at;
    /**
     * status_all and status_active have no twin among the detail status fields. The seven status
     * fields after them are the twins described at statusConfirmed.
     */
    public static final int status_all = com.melvevex.toolkit.R.string.contacts_status_all;
    public static final int status_active = com.melvevex.toolkit.R.string.contacts_status_active;
    public static final int status_implicit = com.melvevex.toolkit.R.string.contacts_status_implicit;
    public static final int status_explicit = com.melvevex.toolkit.R.string.contacts_status_explicit;
    public static final int status_confirmed = com.melvevex.toolkit.R.string.contacts_status_confirmed;
    public static final int status_pending_confirmation = com.melvevex.toolkit.R.string.contacts_status_pending_confirmation;
    public static final int status_temp_hold = com.melvevex.toolkit.R.string.contacts_status_temp_hold;
    public static final int status_not_set = com.melvevex.toolkit.R.string.contacts_status_not_set;
    public static final int status_unsubscribed = com.melvevex.toolkit.R.string.contacts_status_unsubscribed;
    /**
     * The list_status fields read contacts_list_status_ entries, a set separate from the contact
     * status entries just above them.
     */
    public static final int list_status_all = com.melvevex.toolkit.R.string.contacts_list_status_all;
    public static final int list_status_none = com.melvevex.toolkit.R.string.contacts_list_status_none;
    public static final int list_status_any = com.melvevex.toolkit.R.string.contacts_list_status_any;
    /**
     * emptyStateTitle reads contacts_empty_list_title, while emptyTitle in the device contacts
     * picker reads device_contacts_empty_title. The similar names point at different strings.
     */
    public static final int emptyStateTitle = com.melvevex.toolkit.R.string.contacts_empty_list_title;
    public static final int emptyStateAction = com.melvevex.toolkit.R.string.contacts_empty_list_action;
    public static final int searchQueryLabel = com.melvevex.toolkit.R.string.contacts_search_query_label;
    public static final int noMatchingContactsTitle = com.melvevex.toolkit.R.string.contacts_no_matching_title;
    public static final int noMatchingContactsMessage = com.melvevex.toolkit.R.string.contacts_no_matching_message;
    public static final int textButtonLabel = com.melvevex.toolkit.R.string.retry;
    /** The contact details tabs. */
    public static final int contactCreationInfo = com.melvevex.toolkit.R.string.contact_details_creation_info;

    public static final int campaignChannels = com.melvevex.toolkit.R.string.contact_details_campaign_channels;

    /**
     * email and sms read contact_details_email and contact_details_sms, while tabEmail and tabSms
     * further down read the _tab_ entries, so the two pairs are separate strings.
     */
    public static final int email = com.melvevex.toolkit.R.string.contact_details_email;

    public static final int sms = com.melvevex.toolkit.R.string.contact_details_sms;

    public static final int customFields = com.melvevex.toolkit.R.string.contact_details_custom_fields;

    public static final int notes = com.melvevex.toolkit.R.string.contact_details_notes;

    public static final int basicDetails = com.melvevex.toolkit.R.string.contact_details_basic_details;

    /**
     * emailAddress and emailLabel in the add/edit form read the same contact_details_email_address
     * entry.
     */
    public static final int emailAddress = com.melvevex.toolkit.R.string.contact_details_email_address;

    public static final int lastName = com.melvevex.toolkit.R.string.contact_details_last_name;

    public static final int jobTitle = com.melvevex.toolkit.R.string.contact_details_job_title;

    public static final int companyName = com.melvevex.toolkit.R.string.contact_details_company_name;

    public static final int birthday = com.melvevex.toolkit.R.string.contact_details_birthday;

    public static final int anniversary = com.melvevex.toolkit.R.string.contact_details_anniversary;

    public static final int physicalAddress = com.melvevex.toolkit.R.string.contact_details_physical_address;

    /**
     * phoneNumber and phoneNumberBlankText in the add/edit form read the same
     * contact_details_phone_number entry.
     */
    public static final int phoneNumber = com.melvevex.toolkit.R.string.contact_details_phone_number;

    public static final int subscribedBy = com.melvevex.toolkit.R.string.contact_details_subscribed_by;

    public static final int home = com.melvevex.toolkit.R.string.contact_details_home;

    public static final int work = com.melvevex.toolkit.R.string.contact_details_work;

    public static final int vacation = com.melvevex.toolkit.R.string.contact_details_vacation;

    public static final int other = com.melvevex.toolkit.R.string.contact_details_other;

    public static final int mobile = com.melvevex.toolkit.R.string.contact_details_mobile;

    public static final int fax = com.melvevex.toolkit.R.string.contact_details_fax;

    public static final int contactListsEmptyMessage = com.melvevex.toolkit.R.string.contact_details_lists_empty;

    /**
     * The icon description and the label read the same contact_details_add_to_lists entry, and the
     * secondary pair below shares contact_details_manage_lists. Within each pair the two values
     * cannot differ unless one field is repointed.
     */
    public static final int primaryButtonIconDescription = com.melvevex.toolkit.R.string.contact_details_add_to_lists;

    public static final int primaryButtonLabel = com.melvevex.toolkit.R.string.contact_details_add_to_lists;

    public static final int secondaryButtonIconDescription = com.melvevex.toolkit.R.string.contact_details_manage_lists;

    public static final int secondaryButtonLabel = com.melvevex.toolkit.R.string.contact_details_manage_lists;

    public static final int tabEmail = com.melvevex.toolkit.R.string.contact_details_tab_email;

    public static final int tabSms = com.melvevex.toolkit.R.string.contact_details_tab_sms;

    public static final int metricSends = com.melvevex.toolkit.R.string.contact_details_metric_sends;

    public static final int metricAverageOpenRate = com.melvevex.toolkit.R.string.contact_details_metric_average_open_rate;

    public static final int metricAverageClickRate = com.melvevex.toolkit.R.string.contact_details_metric_average_click_rate;

    public static final int metricDelivered = com.melvevex.toolkit.R.string.contact_details_metric_delivered;

    /**
     * metricClickRate and metricAverageClickRate read separate entries, so their texts can differ.
     */
    public static final int metricClickRate = com.melvevex.toolkit.R.string.contact_details_metric_click_rate;

    public static final int metricBounces = com.melvevex.toolkit.R.string.contact_details_metric_bounces;

    public static final int engagementEmptyMessage = com.melvevex.toolkit.R.string.contact_details_engagement_empty;

    /** The add/edit contact screen's title. */
    public static final int addContactTitle = com.melvevex.toolkit.R.string.add_contact;

    public static final int editContactTitle = com.melvevex.toolkit.R.string.contact_edit_title;

    /** Importing device contacts. */
    public static final int bulkUploadError = com.melvevex.toolkit.R.string.contacts_import_failed;

    /** The device contacts picker. */
    public static final int emptyTitle = com.melvevex.toolkit.R.string.device_contacts_empty_title;

    public static final int emptySubtitle = com.melvevex.toolkit.R.string.device_contacts_empty_subtitle;

    public static final int selectAll = com.melvevex.toolkit.R.string.device_contacts_select_all;

    public static final int deselectAll = com.melvevex.toolkit.R.string.device_contacts_deselect_all;

    public static final int importDetailsTitle = com.melvevex.toolkit.R.string.device_contacts_import_details_title;

    public static final int importDetailsIntro = com.melvevex.toolkit.R.string.device_contacts_import_details_intro;

    /**
     * importDetailsLine1 to importDetailsLine7 map one to one onto the _line1 to _line7 entries,
     * and the number in each field name matches the number in its entry name.
     */
    public static final int importDetailsLine1 = com.melvevex.toolkit.R.string.device_contacts_import_details_line1;

    public static final int importDetailsLine2 = com.melvevex.toolkit.R.string.device_contacts_import_details_line2;

    public static final int importDetailsLine3 = com.melvevex.toolkit.R.string.device_contacts_import_details_line3;

    public static final int importDetailsLine4 = com.melvevex.toolkit.R.string.device_contacts_import_details_line4;

    public static final int importDetailsLine5 = com.melvevex.toolkit.R.string.device_contacts_import_details_line5;

    public static final int importDetailsLine6 = com.melvevex.toolkit.R.string.device_contacts_import_details_line6;

    public static final int importDetailsLine7 = com.melvevex.toolkit.R.string.device_contacts_import_details_line7;

    public static final int importDetailsFooter = com.melvevex.toolkit.R.string.device_contacts_import_details_footer;

    public static final int importInfo = com.melvevex.toolkit.R.string.device_contacts_import_info;

    public static final int importInfoDetails = com.melvevex.toolkit.R.string.device_contacts_import_info_details;

    public static final int selectedContactsCount = com.melvevex.toolkit.R.string.device_contacts_selected_count;

    public static final int stepProgress = com.melvevex.toolkit.R.string.device_contacts_step_progress;

    public static final int searchPlaceholder = com.melvevex.toolkit.R.string.device_contacts_search_placeholder;

    /** The add/edit contact form. */
    public static final int firstName = com.melvevex.toolkit.R.string.first_name;

    public static final int emailLabel = com.melvevex.toolkit.R.string.contact_details_email_address;

    /**
     * emailRequiredError reads a contact_edit_ entry, while emailInvalidError reads the shared
     * must_be_a_valid_email_address entry.
     */
    public static final int emailRequiredError = com.melvevex.toolkit.R.string.contact_edit_email_required;

    public static final int emailInvalidError = com.melvevex.toolkit.R.string.must_be_a_valid_email_address;

    public static final int addPhoneNumber = com.melvevex.toolkit.R.string.add_phone_number;

    public static final int addAnotherPhoneNumber = com.melvevex.toolkit.R.string.add_another_phone;

    public static final int phoneNumberBlankText = com.melvevex.toolkit.R.string.contact_details_phone_number;

    /**
     * Despite their general names, addLabel and addMoreLabel read the address entries add_address
     * and add_another_address, not the phone ones.
     */
    public static final int addLabel = com.melvevex.toolkit.R.string.add_address;

    public static final int addMoreLabel = com.melvevex.toolkit.R.string.add_another_address;

    /**
     * The confirm dialog reads two delete_contact_dialog_ entries for its text and the shared
     * delete entry for its button.
     */
    public static final int confirmDialogTitle = com.melvevex.toolkit.R.string.delete_contact_dialog_title;

    public static final int confirmDialogMessage = com.melvevex.toolkit.R.string.delete_contact_dialog_message;

    public static final int confirmDialogButton = com.melvevex.toolkit.R.string.delete;

    /**
     * tipDialogTitle reads contact_already_exists, and its two buttons read the shared edit and
     * cancel entries.
     */
    public static final int tipDialogTitle = com.melvevex.toolkit.R.string.contact_already_exists;

    public static final int tipDialogConfirm = com.melvevex.toolkit.R.string.edit;

    public static final int tipDialogDismiss = com.melvevex.toolkit.R.string.cancel;

    /**
     * sheetTitle reads email_permission. consentText and consentTextWithPermissions read two
     * separate entries, so the plain and advanced consent texts are edited independently.
     */
    public static final int sheetTitle = com.melvevex.toolkit.R.string.email_permission;

    public static final int consentText = com.melvevex.toolkit.R.string.email_marketing_consent_description;

    public static final int consentTextWithPermissions = com.melvevex.toolkit.R.string.contact_edit_consent_text_advanced;

    public static final int saveLabel = com.melvevex.toolkit.R.string.save;

    /** The contacts-delta widget's configuration screen. */
    public static final int configurationTitle = com.melvevex.toolkit.R.string.contacts_delta_config_title;
    public static final int configurationDescription = com.melvevex.toolkit.R.string.contacts_delta_config_description;
    public static final int configurationNote = com.melvevex.toolkit.R.string.contacts_delta_config_note;
    /**
     * sevenDays, thirtyDays and ninetyDays read entries whose names carry 7, 30 and 90. These
     * fields hold only string ids, and no day count is stored in this class.
     */
    public static final int sevenDays = com.melvevex.toolkit.R.string.contacts_delta_config_7_days;
    public static final int thirtyDays = com.melvevex.toolkit.R.string.contacts_delta_config_30_days;
    public static final int ninetyDays = com.melvevex.toolkit.R.string.contacts_delta_config_90_days;
}
