package app.contacts.edit

import android.content.res.Resources
import app.antispam.consent.PermissionMode
import app.antispam.consent.ContactsSheetType
import app.antispam.consent.PropertySource
import app.compose.ConfirmationDialog
import app.contacts.PolicyUrl
import app.contacts.StringIds
import app.design.InputFieldKt
import app.design.ScreenConfigurationKt
import d6.h_2
import f4.c_2
import f4.n_2
import f5.g_2
import g00.n0_2
import h2.i3_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import l3.d6_2
import l3.l6_2
import l3.m_2
import l3.r_2
import l3.y2_2
import l4.b0_2
import l4.i0_2
import s1.f3_2
import s30.p0_2
import u2.c8_2
import u2.k5_2
import y1.f0_2
import y1.h0_2
import y1.j3_2
import y1.l0_2
import y1.l_2
import y8.j0_2
import z2.y_2

fun renderFieldList(
    list: List<*>,
    modifier: n_2?,
    onClick: Function0<n0_2>,
    text: String?,
    composer: r_2,
    changed: Int,
    changed1: Int,
) {
    contactLists(list, modifier, onClick, text, composer, changed, changed1)
}

/**
 * Content of the edit contact screen inside its BoxWithConstraints: the scrollable contact
 * form with its consent and list sections, the two confirmation dialogs and the loading indicator.
 */
private fun contactEditContent(
    editScreenState: y2_2<Boolean>,
    viewModel: ContactEditViewModel,
    navController: j0_2,
    uiState: d6_2<ContactEditViewModel.State>,
    scope: p0_2,
    openSheet: Function2<*, *, *>,
    focusRequester: b0_2,
    flagState: y2_2<Boolean>,
    resources: Resources,
    tipState: y2_2<Boolean>,
    boxScope: f0_2,
    composer: r_2,
    changed: Int,
): n0_2 {
    var changed = changed
    // When the low bits (mask 6) are unset, ask W whether boxScope differs and record 4 if it does
    // or 2 if it does not, so the skip test below has something to read.
    if ((changed and 6) == 0) {
        changed = changed or (if (composer.W(boxScope)) 4 else 2)
    }
    // The body runs unless s decides otherwise. When it does not run, N is called in the else
    // branch and nothing below executes.
    if (composer.s((changed and 19) != 18, changed and 1)) {
        if (l3.t_2.k()) {
            l3.t_2.o(
                -434620427, changed, -1,
                "com.melvevex.contacts.edit.EditContactScreen.<anonymous>.<anonymous>.<anonymous> (EditContactScreen.kt:377)",
            )
        }
        ScreenConfigurationKt.isTabletScreen(boxScope, composer, changed and 14)
        // The form is left out only when no contact is loaded and either the consent filters are
        // showing or loading failed. The dialogs and the loading indicator below are still drawn.
        if (getUiState(uiState).loadedContact() == null
            && (getUiState(uiState).showConsentFilters() || getUiState(uiState).loadError() != null)
        ) {
            composer.X(1532473037)
        } else {
            composer.X(1550031902)
            val modifier2 = n_2.a_5
            // This one value sets the form's horizontal and vertical padding, the column spacing,
            // the filter padding and the phone section's top padding.
            val dpi16 = 16f
            val verticalPadding = h_2.i(dpi16)
            val scrollModifier = f3_2.i(
                j3_2.o(modifier2, h_2.i(dpi16), verticalPadding),
                f3_2.d(0, composer, 0, 1), false, null, false, 14, null,
            )
            val arrangement = l_2.a
            val spacing = arrangement.r(h_2.i(dpi16))
            val alignment = c_2.a
            val measure = h0_2.a(spacing, alignment.k(), composer, 6)
            val hashCode = java.lang.Long.hashCode(m_2.b(composer, 0))
            val density = composer.u()
            val contactModifier = f4.j_2.g(composer, scrollModifier)
            val node = g_2.u
            val factory = node.b()
            // Each node opened here with K plus M or v is closed by a later y. The outer node's y
            // comes after the add button, and the inner node's y comes right after the consent
            // filter section.
            if (composer.k() == null) {
                m_2.d()
            }
            composer.K()
            if (composer.f()) {
                composer.M(factory)
            } else {
                composer.v()
            }
            val updater = l6_2.c(composer)
            // The updater receives measure, density, hashCode, the a() entry and then the
            // modifier, in the same order for both nodes.
            l6_2.i(updater, measure, node.d())
            l6_2.i(updater, density, node.f())
            l6_2.i(updater, hashCode, node.c())
            l6_2.g(updater, node.a())
            l6_2.i(updater, contactModifier, node.e())
            val columnScope = l0_2.a
            val measure2 = h0_2.a(
                arrangement.k(),
                alignment.k(),
                composer,
                0
            )
            val hashCode2 = java.lang.Long.hashCode(m_2.b(composer, 0))
            val density2 = composer.u()
            val contactModifier2 = f4.j_2.g(composer, modifier2)
            val factory2 = node.b()
            if (composer.k() == null) {
                m_2.d()
            }
            // This inner column holds only the email field and, when filters are showing, the
            // filter section. It is closed before the consent section, so everything after that
            // goes into the outer column.
            composer.K()
            if (composer.f()) {
                composer.M(factory2)
            } else {
                composer.v()
            }
            val updater2 = l6_2.c(composer)
            l6_2.i(updater2, measure2, node.d())
            l6_2.i(updater2, density2, node.f())
            l6_2.i(updater2, hashCode2, node.c())
            l6_2.g(updater2, node.a())
            l6_2.i(updater2, contactModifier2, node.e())
            // A missing contact, email address or address gives an empty field text instead of
            // null.
            val email: String = getUiState(uiState).contactDetails()?.emailAddress()?.address() ?: ""
            val label: String =
                k5.f_2.b(StringIds.emailLabel, composer, 0)
            // This group stays open until after the email error text is built and is closed by the
            // R that follows toString.
            composer.X(-287222590)
            val stringBuilder = StringBuilder()
            val errors = getUiState(uiState).validationErrors()
            // Only one email message is shown. hasEmailError comes first, then a null error set,
            // which means no message, then EmailAddressEmpty, then EmailAddressInvalid.
            if (getUiState(uiState).hasEmailError()) {
                composer.X(-235797569)
                stringBuilder.append(
                    k5.f_2.b(
                        StringIds.emailError,
                        composer,
                        0,
                    )
                )
                composer.R()
            } else if (errors == null) {
                composer.X(-235793365)
                composer.R()
            } else if (errors.contains(ContactValidationError.EmailAddressEmpty)) {
                composer.X(-235787711)
                stringBuilder.append(
                    k5.f_2.b(
                        StringIds.emailRequiredError,
                        composer,
                        0,
                    )
                )
                composer.R()
            } else if (errors.contains(ContactValidationError.EmailAddressInvalid)) {
                composer.X(-235780317)
                stringBuilder.append(
                    k5.f_2.b(
                        StringIds.emailInvalidError,
                        composer,
                        0,
                    )
                )
                composer.R()
            } else if (errors.contains(ContactValidationError.EmailAddressInvalid)) {
                composer.X(-235772861)
                stringBuilder.append(
                    k5.f_2.b(
                        StringIds.emailInvalidError,
                        composer,
                        0,
                    )
                )
                composer.R()
            } else {
                composer.X(1261555643)
                composer.R()
            }
            val string2 = stringBuilder.toString()
            composer.R()
            // The built text is passed as the error only when u0 returns false for it. Otherwise
            // the field gets null.
            val emailErrorText =
                if (o30.s_2.u0(string2)) null else string2
            val inputFieldStyle = i3_2(
                0, false, v5.z_2.b.c(), v5.s_2.b.b(), null, null, null,
                113, null
            )
            // The lambda is rebuilt and stored with w only when H reports that viewModel changed
            // or F returns the r_2.a.a() sentinel. Otherwise the stored instance is reused. The
            // other remembered callbacks follow the same rule with their own keys.
            val changed2 = composer.H(viewModel)
            var rememberedEmailChange: Any? = composer.F()
            if (changed2 || rememberedEmailChange === r_2.a.a()) {
                rememberedEmailChange = { value: String ->
                    emailAddressChanged(viewModel, value)
                }
                composer.w(rememberedEmailChange)
            }
            val function1 = rememberedEmailChange as v00.k_2<String, n0_2>
            val changed3 = composer.H(viewModel)
            var rememberedFocusChange: Any? = composer.F()
            if (changed3 || rememberedFocusChange === r_2.a.a()) {
                rememberedFocusChange = { focusState: i0_2 ->
                    emailFieldChanged(viewModel, flagState, focusState)
                }
                composer.w(rememberedFocusChange)
            }
            InputFieldKt.InputFieldBody(
                email, function1, null, null,
                rememberedFocusChange as v00.k_2<i0_2, n0_2>, focusRequester, false, false, label,
                null, null, false, 0, emailErrorText, null,
                null, null, inputFieldStyle, null, null,
                null, null, false, null, null, null,
                false, null, null, composer, 196608, 12582912,
                0, 536731340
            )
            // The filter section here and the consent section below are mutually exclusive, since
            // both test showConsentFilters.
            if (getUiState(uiState).showConsentFilters()) {
                composer.X(-312382960)
                val list2 = viewModel.consentFilters()
                // This is a linear search for the first filter whose id equals selectedConsentId.
                // If nothing matches, candidate is null. Each element is cast to
                // ConsentFilterItem, so any other element type throws.
                val iterator2 = viewModel.consentFilters().iterator()
                var candidate: Any?
                do {
                    if (!iterator2.hasNext()) {
                        candidate = null
                        break
                    }
                    candidate = iterator2.next()
                } while ((candidate as ConsentFilterItem).id() != getUiState(uiState).selectedConsentId())
                val selectedFilter = candidate as ConsentFilterItem?
                val paddingValues = j3_2.p(
                    n_2.a_5, h_2.i(dpi16),
                    0f, 2, null
                )
                val consentEditable = viewModel.isConsentEditable()
                composer.X(-287140957)
                val stringBuilder2 = StringBuilder()
                if (getUiState(uiState).validationErrors() != null) {
                    val consentErrors = getUiState(uiState).validationErrors()!!
                    // ConsentPermissionNotSet shows SendToPermissionRequired in this filter
                    // section, but the same error shows AntiSpamConsentRequired in the consent
                    // section below.
                    if (consentErrors.contains(ContactValidationError.ConsentPermissionNotSet)) {
                        composer.X(-1137303755)
                        stringBuilder2.append(
                            k5.f_2.b(
                                ContactEditViewModel.ValidationError.SendToPermissionRequired.messageRes(),
                                composer,
                                0,
                            )
                        )
                    } else {
                        composer.X(-917999215)
                    }
                } else {
                    composer.X(-917999215)
                }
                composer.R()
                val consentErrorText = stringBuilder2.toString()
                composer.R()
                // As with the email error, the text is passed only when u0 returns false for it.
                // Otherwise the error is null.
                val consentError = if (o30.s_2.u0(consentErrorText)) null else consentErrorText
                val changed4 = composer.H(viewModel)
                var rememberedFilterChange: Any? = composer.F()
                if (changed4 || rememberedFilterChange === r_2.a.a()) {
                    rememberedFilterChange = { permissionMode: PermissionMode ->
                        consentFilterSelected(viewModel, permissionMode)
                    }
                    composer.w(rememberedFilterChange)
                }
                val filterChange = rememberedFilterChange as v00.k_2<PermissionMode, n0_2>
                // The sheet callback captures both scope and openSheet, so a change to either one
                // rebuilds it.
                val changed5 = composer.H(scope) or composer.W(openSheet)
                var rememberedFilterSheet: Any? = composer.F()
                if (changed5 || rememberedFilterSheet === r_2.a.a()) {
                    rememberedFilterSheet = { sheetType: ContactsSheetType ->
                        showConsentFilterSheet(scope, openSheet, sheetType)
                    }
                    composer.w(rememberedFilterSheet)
                }
                consentPermissionFilterSection(
                    list2, selectedFilter, paddingValues,
                    filterChange, rememberedFilterSheet as v00.k_2<ContactsSheetType, n0_2>, consentError, consentEditable,
                    composer, 384, 0
                )
            } else {
                composer.X(-332419500)
            }
            composer.R()
            composer.y()
            if (getUiState(uiState).showConsentFilters()) {
                composer.X(979496510)
            } else {
                composer.X(1001205066)
                val consentSelection = getUiState(uiState).consentSelection()
                val changed5 = composer.H(viewModel)
                var rememberedSelectionChange: Any? = composer.F()
                if (changed5 || rememberedSelectionChange === r_2.a.a()) {
                    rememberedSelectionChange = { propertySource: PropertySource ->
                        consentSelectionChanged(viewModel, propertySource)
                    }
                    composer.w(rememberedSelectionChange)
                }
                val function12 = rememberedSelectionChange as v00.k_2<PropertySource, n0_2>
                val changed6 = composer.H(scope) or composer.W(openSheet)
                var rememberedSheet: Any? = composer.F()
                if (changed6 || rememberedSheet === r_2.a.a()) {
                    rememberedSheet = { sheetType: ContactsSheetType ->
                        showConsentSheet(scope, openSheet, sheetType)
                    }
                    composer.w(rememberedSheet)
                }
                val function13 = rememberedSheet as v00.k_2<ContactsSheetType, n0_2>
                val changed7 = composer.H(viewModel)
                var rememberedPolicyClick: Any? = composer.F()
                if (changed7 || rememberedPolicyClick === r_2.a.a()) {
                    rememberedPolicyClick = { policyUrl: PolicyUrl ->
                        policyUrlClicked(viewModel, policyUrl)
                    }
                    composer.w(rememberedPolicyClick)
                }
                val function14 = rememberedPolicyClick as v00.k_2<PolicyUrl, n0_2>
                val consentEditable2 = viewModel.isConsentEditable()
                composer.X(-1630240896)
                val stringBuilder3 = StringBuilder()
                if (getUiState(uiState).validationErrors() != null) {
                    val consentErrors2 = getUiState(uiState).validationErrors()!!
                    if (consentErrors2.contains(ContactValidationError.ConsentPermissionNotSet)) {
                        composer.X(846371454)
                        stringBuilder3.append(
                            k5.f_2.b(
                                ContactEditViewModel.ValidationError.AntiSpamConsentRequired.messageRes(),
                                composer,
                                0,
                            )
                        )
                    } else {
                        composer.X(444746407)
                    }
                } else {
                    composer.X(444746407)
                }
                composer.R()
                val unit = n0_2.a
                val consentErrorText2 = stringBuilder3.toString()
                composer.R()
                consentPermissionSection(
                    consentSelection, function12, function13, function14,
                    null, consentEditable2,
                    if (o30.s_2.u0(consentErrorText2)) null else consentErrorText2, composer, 0, 16
                )
            }
            composer.R()
            val list3 = getUiState(uiState).contactLists()
            val changed8 = composer.H(viewModel)
            var rememberedDone: Any? = composer.F()
            if (changed8 || rememberedDone === r_2.a.a()) {
                rememberedDone = { onDoneClicked(viewModel) }
                composer.w(rememberedDone)
            }
            val function0 = rememberedDone as Function0<n0_2>
            // With no lists error the lists get null text. Otherwise messageRes of that error is
            // resolved.
            val validationError = getUiState(uiState).listsError()
            val listsErrorText: String?
            if (validationError == null) {
                composer.X(1003036111)
                composer.R()
                listsErrorText = null
            } else {
                composer.X(1003036112)
                listsErrorText = k5.f_2.b(
                    validationError.messageRes(),
                    composer,
                    0
                )
                composer.R()
            }
            contactLists(list3, null, function0, listsErrorText, composer, 0, 2)
            val string3 = k5.f_2.b(StringIds.addressSectionTitle, composer, 0)
            val icons = v2.c_2.b_2.a
            val addressIcon = z2.a_2.a(icons)
            val theme = k5_2.a
            val themeStable = k5_2.b
            // Each section's body is wrapped by x3.n_2.e with a fixed key, so the content lambdas
            // read uiState and viewModel only when the section composes.
            DrawContactTextField(
                string3, addressIcon, null, false, theme.a(composer, themeStable).j(), false,
                x3.n_2.e(
                    81884172,
                    true,
                    { composer2: r_2, changed9: Int ->
                        addressSectionContent(
                            viewModel,
                            uiState,
                            composer2,
                            changed9,
                        )
                    },
                    composer, 54
                ),
                composer, 1572864, 44
            )
            DrawContactTextField(
                k5.f_2.b(StringIds.phoneSectionTitle, composer, 0), y_2.a(icons),
                j3_2.p(
                    n_2.a_5, 0.0f, h_2.i(dpi16),
                    1, null
                ), false,
                theme.a(composer, themeStable).j(), true,
                x3.n_2.e(
                    168978549,
                    true,
                    { composer2: r_2, changed10: Int ->
                        phoneSectionContent(
                            viewModel,
                            uiState,
                            resources,
                            composer2,
                            changed10,
                        )
                    },
                    composer, 54
                ), composer, 1769856, 8
            )
            DrawContactTextField(
                k5.f_2.b(
                    StringIds.listsSectionTitle,
                    composer,
                    0,
                ),
                z2.b0_2.a(icons),
                null, false, theme.a(composer, themeStable).j(), true,
                x3.n_2.e(
                    -544667244,
                    true,
                    { composer2: r_2, changed11: Int ->
                        listsSectionContent(
                            uiState,
                            viewModel,
                            composer2,
                            changed11,
                        )
                    },
                    composer, 54
                ), composer, 1769472, 12
            )
            // Read-only contacts get no add button.
            if (getUiState(uiState).isReadOnly()) {
                composer.X(979496510)
            } else {
                composer.X(1015272742)
                val details = getUiState(uiState).contactDetails()
                val entries = details?.entries()
                val addLabel: String
                // The label is addMoreLabel when the details already have entries, and addLabel
                // when they are missing or empty.
                if (entries != null && !entries.isEmpty()) {
                    composer.X(-1629808592)
                    addLabel =
                        k5.f_2.b(StringIds.addMoreLabel, composer, 0)
                    composer.R()
                } else {
                    composer.X(-1629812120)
                    addLabel = k5.f_2.b(StringIds.addLabel, composer, 0)
                    composer.R()
                }
                val addIcon = z2.c_2.a(icons)
                val changed12 = composer.H(viewModel)
                var rememberedAdd: Any? = composer.F()
                if (changed12 || rememberedAdd === r_2.a.a()) {
                    rememberedAdd = {
                        onDismissRequest(viewModel)
                    }
                    composer.w(rememberedAdd)
                }
                drawAddButton(
                    addLabel,
                    addIcon,
                    rememberedAdd as Function0<n0_2>,
                    null,
                    composer,
                    0,
                    8,
                )
            }
            composer.R()
            composer.y()
        }
        composer.R()
        // editScreenState controls this confirmation dialog. Its three callbacks are keyed on
        // editScreenState, and dismiss is also keyed on viewModel.
        if (getStateBoolean(editScreenState)) {
            composer.X(1568977862)
            val string4 = k5.f_2.b(StringIds.confirmDialogTitle, composer, 0)
            val b2 = k5.f_2.b(StringIds.confirmDialogMessage, composer, 0)
            val string5 = k5.f_2.b(StringIds.confirmDialogButton, composer, 0)
            val b3 = k5.f_2.b(
                android.R.string.cancel, composer,
                6
            )
            val changedState = composer.W(editScreenState)
            var rememberedReset: Any? = composer.F()
            if (changedState || rememberedReset === r_2.a.a()) {
                rememberedReset = {
                    resetFlagAction(editScreenState)
                }
                composer.w(rememberedReset)
            }
            val changedDismiss = composer.W(editScreenState) or composer.H(viewModel)
            var rememberedDismiss: Any? = composer.F()
            if (changedDismiss || rememberedDismiss === r_2.a.a()) {
                rememberedDismiss = {
                    dismissWithEvent(viewModel, editScreenState)
                }
                composer.w(rememberedDismiss)
            }
            val changedClear = composer.W(editScreenState)
            var rememberedClear: Any? = composer.F()
            if (changedClear || rememberedClear === r_2.a.a()) {
                rememberedClear = {
                    clearFlagAction(editScreenState)
                }
                composer.w(rememberedClear)
            }
            ConfirmationDialog.showConfirmationDialog(
                string4,
                b2,
                string5,
                b3,
                rememberedReset as Function0<n0_2>,
                rememberedDismiss as Function0<n0_2>,
                rememberedClear as Function0<n0_2>,
                null,
                null,
                composer,
                0,
                384,
            )
            composer.R()
        } else {
            composer.X(1532473037)
            composer.R()
        }
        if (getFlagValue(tipState)) {
            composer.X(1569967909)
            val string6 = k5.f_2.b(StringIds.tipDialogTitle, composer, 0)
            val b4 = k5.f_2.b(
                StringIds.tipDialogConfirm,
                composer,
                0,
            )
            val string7 = k5.f_2.b(StringIds.tipDialogDismiss, composer, 0)
            // This callback is stored only when F returns the sentinel, with no change check. It
            // keeps the tipState it captured the first time this branch stored it.
            var rememberedHide: Any? = composer.F()
            val empty = r_2.a
            if (rememberedHide === empty.a()) {
                rememberedHide = {
                    hideTipAction(tipState)
                }
                composer.w(rememberedHide)
            }
            // Navigation captures navController, tipState and uiState but is rebuilt only when
            // navController or uiState changes.
            val changedNavigation = composer.H(navController) or composer.W(uiState)
            var rememberedNavigate: Any? = composer.F()
            if (changedNavigation || rememberedNavigate === empty.a()) {
                rememberedNavigate = {
                    navigateWithSelection(navController, tipState, uiState)
                }
                composer.w(rememberedNavigate)
            }
            // Like the hide callback, this is stored once. It keeps the focusRequester and
            // tipState from the first time it was stored.
            var rememberedExpand: Any? = composer.F()
            if (rememberedExpand === empty.a()) {
                rememberedExpand = {
                    hideAndExpand(focusRequester, tipState)
                }
                composer.w(rememberedExpand)
            }
            // The tip dialog passes null where the confirmation dialog passes a message, so only
            // the title and the two button labels are given.
            ConfirmationDialog.showConfirmationDialog(
                string6,
                null,
                b4,
                string7,
                rememberedHide as Function0<n0_2>,
                rememberedNavigate as Function0<n0_2>,
                rememberedExpand as Function0<n0_2>,
                null,
                null,
                composer,
                1597440,
                386,
            )
        } else {
            composer.X(1532473037)
        }
        composer.R()
        // The indicator is emitted last in the box, after the form and both dialogs, and is placed
        // with boxScope.c using the c_2.a.e() alignment.
        if (getUiState(uiState).isLoading()) {
            composer.X(1571313371)
            c8_2.m(
                boxScope.c(n_2.a_5, c_2.a.e()), 0L, 0.0f, 0L, 0, composer,
                0, 30
            )
        } else {
            composer.X(1532473037)
        }
        composer.R()
        if (l3.t_2.k()) {
            l3.t_2.n()
        }
    } else {
        composer.N()
    }
    return n0_2.a
}

/**
 * This is the public entry. It passes every argument unchanged to contactEditContent.
 */
fun contactEditContentAt(
    editScreenState: y2_2<Boolean>,
    viewModel: ContactEditViewModel,
    navController: j0_2,
    uiStateArg: d6_2<ContactEditViewModel.State>,
    scope: p0_2,
    function2: Function2<*, *, *>,
    focusRequester: b0_2,
    flagState: y2_2<Boolean>,
    context: Resources,
    tipState: y2_2<Boolean>,
    item: f0_2,
    composer: r_2,
    changed: Int,
): n0_2 = contactEditContent(
    editScreenState, viewModel, navController,
    uiStateArg, scope, function2, focusRequester, flagState, context, tipState,
    item, composer, changed
)
