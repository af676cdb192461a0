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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.address.StreetAddress
import app.address.ContactListDetails
import app.address.PhoneNumber
import app.contacts.R
import app.contacts.edit.ContactEditViewModel.Action
import app.ui.theme.ListNamesTextColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.IconButton
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import app.address.AddressType
import app.compose.CanadianProvince
import app.compose.CountryCode
import app.compose.UsState
import app.contentunavailable.FilterMenu
import app.design.InputField
import app.strings.AddressStrings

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

/**
 * Clickable summary of the lists a contact belongs to, with an optional
 * supporting text shown underneath when it is not blank.
 */
@Composable
private fun ContactLists(
    contactLists: List<ContactListDetails>?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    liveTime: String? = null,
) {
    // The row below has its own clickable that also runs onClick. This outer one covers taps on
    // the divider and the live time.
    Column(
        modifier = modifier.clickable { runCallback(onClick) },
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        val dimmedColor = MaterialTheme.colors.i().copy(alpha = 0.42f)
        val contactListsString =
            buildString {
                // Names are joined in list order, e.g. "Family" and "Work" become "Family, Work".
                // A null or empty list gives an empty string, which is only shown in the non-empty
                // branch.
                contactLists?.forEachIndexed { index, contactList ->
                    if (index != 0) append(", ")
                    append(contactList.name)
                }
            }
        // Contact Lists Section
        Row(
            modifier = Modifier.clickable { runDismissCallback(onClick) },
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .padding(start = 16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // A null list is treated the same as an empty one and shows the placeholder
                // instead of a title and names.
                if (contactLists.isNullOrEmpty()) {
                    Text(
                        text = stringResource(R.string.contact_lists_empty),
                        modifier = modifier,
                        style = MaterialTheme.typography.l().copy(color = MaterialTheme.colors.j())
                    )
                } else {
                    // Show list names
                    Text(
                        text = stringResource(R.string.contact_lists_title),
                        modifier = modifier,
                        color = dimmedColor,
                        style = MaterialTheme.typography.d()
                    )
                    Text(
                        text = contactListsString,
                        modifier = modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.l().copy(color = ListNamesTextColor)
                    )
                }
            }
            Icon(
                imageVector = z2.s_2.a(v2.c_2.b_2.a),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterVertically),
                tint = dimmedColor
            )
        }
        Divider(
            modifier = Modifier.padding(vertical = 4.dp),
            color = dimmedColor,
            thickness = 1.dp
        )
        // A null or blank live time adds nothing below the divider.
        liveTime?.takeIf { it.isNotBlank() }?.let { time ->
            Text(
                text = time,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = MaterialTheme.colors.d(),
                style = MaterialTheme.typography.d()
            )
        }
    }
}

/**
 * Shows the address fields for every street address of the contact, offering for each
 * address only the kinds that no other address of the contact already uses.
 */
@Composable
private fun contactListsSection(
    uiState: State<ContactEditViewModel.State>,
    viewModel: ContactEditViewModel
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Keyed on the address count, so adding or removing an address rebuilds every address row
        // rather than letting one row's composition state carry over to a different address.
        key(uiState.value.getDetails()?.streetAddresses?.size) {
            uiState.value.getDetails()?.streetAddresses?.onEach { address ->
                val otherAddresses = uiState.value.getDetails()?.streetAddresses?.filter { it.kind != address.kind }
                // Only kinds not taken by another address are offered. For example, with Home and
                // Work addresses, the Home row offers every kind except Work.
                val filteredAddressKindItems = viewModel.getAddressKindItems().filter { kindItem ->
                    otherAddresses?.map { it.kind }?.contains(kindItem.type) == false
                }
                addressFields(
                    address.kind,
                    filteredAddressKindItems,
                    viewModel.getEmailTypeItems(),
                    viewModel.getAddressTypeItems(),
                    viewModel.getOtherTypeItems(),
                    address,
                    { onRemoveList(viewModel, address) },
                    onSelect = { item -> onListSelected(address, viewModel, item) }
                )
            }
        }
    }
}

@Composable
fun addButtonLabelLambda(
    uiState: s4.d_2,
    label: String,
    scope: RowScope
) {
    drawAddButtonLabel(uiState, label, scope)
}

private fun openAddContactsSheet(onSheetOptionSelected: (type: ContactsSheetType) -> Unit) {
    onSheetOptionSelected.invoke(ContactsSheetType.AddContactsBottomSheet)
}

private fun onRemoveList(
    viewModel: ContactEditViewModel,
    address: StreetAddress
) {
    // The address is identified only by its kind, which the kind filtering keeps distinct between
    // addresses.
    viewModel.actions.accept(Action.RemovePhysicalAddress(address.kind))
}

@Composable
fun drawDropdownMenuLambda(
    viewModel: ContactEditViewModel,
    uiState: MutableState<Boolean>,
    scope: ColumnScope
) {
    drawDropdownMenuContent(viewModel, uiState, scope)
}

private fun onImpliedSelected(onImpliedConsentChanged: (PermissionMode?) -> Unit, b: Boolean) {

    // Unchecking clears the consent mode to null rather than setting another mode.
    if (b) {
        onImpliedConsentChanged(PermissionMode.Implied)
    } else {
        onImpliedConsentChanged(null)
    }
}

private fun onListSelected(
    address: StreetAddress,
    viewModel: ContactEditViewModel,
    item: StreetAddress
) {
    // A different type was picked: change the type of this address
    if (item.kind != address.kind) {
        // The old kind is sent with the new item so the view model can find the entry to retype.
        viewModel.actions.accept(
            Action.UpdatePhysicalAddressType(address.kind, item)
        )
    } else
    // Updating the current address

        viewModel.actions.accept(Action.UpdatePhysicalAddress(item))
}

fun onSheetSelectedLambda(
    scope: CoroutineScope,
    viewModel: ContactEditViewModel,
    onEmailPermissionPolicyClicked: suspend (ContactsSheetType) -> Unit,
    policyUrl: PolicyUrl
) {
    onSheetDismissed(scope, viewModel, onEmailPermissionPolicyClicked, policyUrl)
}

private fun openEmailPermissionPolicy(onEmailPermissionPolicyClicked: (PolicyUrl) -> Unit) {
    onEmailPermissionPolicyClicked.invoke(PolicyUrl.EmailPermissionPolicyUrl)
}

private fun onDismissRequest(viewModel: ContactEditViewModel) {
    viewModel.actions.accept(Action.AddPhysicalAddress)
}

fun onPhoneNumberLambda(
    onPress: (PhoneNumber) -> Unit,
    vendorItem: PhoneNumber,
    text: String
) {
    onPhoneNumberChanged(onPress, vendorItem, text)
}

private fun onSheetSelected(
    scope: CoroutineScope,
    onCampaignSelected: suspend (ContactsSheetType) -> Unit,
    sheet: ContactsSheetType
) {
    // The suspend callback runs in a new coroutine, so the click handler returns at once.
    // Cancelling the scope also cancels the callback.
    scope.launch {
        onCampaignSelected(sheet)
    }
}

fun optionSelectedLambda(viewModel: ContactEditViewModel, policyUrl: PolicyUrl) {
    onOptionSelected(viewModel, policyUrl)
}

private fun onOptionSelected(
    viewModel: ContactEditViewModel, policyUrl: PolicyUrl
) {
    viewModel.actions.accept(
        Action.OpenKnowledgeBaseArticle(
            policyUrl
        )
    )
}


fun updateJobTitleLambda(
    uiState: ContactEditViewModel,
    jobTitle: String
) {
    updateJobTitle(uiState, jobTitle)
}

private fun runCallback(onDismiss: () -> Unit) {
    onDismiss.invoke()
}


private fun onDoneClicked(
    viewModel: ContactEditViewModel
) {
    viewModel.actions.accept(Action.SelectListsTapped)
}

private fun runDismissCallback(onDone: () -> Unit) {
    onDone.invoke()
}

/**
 * Edits one street address; it holds no state, so each change goes out through onAddressUpdated as
 * a copy of address, and the caller must pass that copy back in for the fields to show the edit.
 */
@Composable
private fun AddressField(
    type: AddressType,
    items: List<AddressItem>,
    countryItems: List<CountryFilterItem<CountryCode>>,
    stateSelectedItems: List<StateFilterItem<UsState>>,
    provinceSelectedItems: List<StateFilterItem<CanadianProvince>>,
    address: StreetAddress,
    onDeleteClicked: () -> Unit,
    modifier: Modifier = Modifier,
    onAddressUpdated: (StreetAddress) -> Unit,
) {
    Column(modifier = modifier) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Throws NoSuchElementException unless items holds an entry whose type equals type, so
            // every AddressType passed in needs a menu item.
            FilterMenu(
                items,
                items.first { it.type == type },
                { item -> onAddressUpdated(address.copy(type = item.type)) },
                Modifier.wrapContentWidth(),
            )
            // The weighted spacer takes the leftover width and pushes the delete button to the
            // row's end.
            Spacer(Modifier.width(1.dp).weight(1f))
            IconButton(onClick = onDeleteClicked) {
                androidx.compose.material3.Icon(
                    imageVector = Icons.Default.Delete,
                    modifier = Modifier
                        .size(20.dp)
                        .background(color = Color.White)
                        .padding(2.dp),
                    contentDescription = "Delete"
                )
            }
        }
        InputField(
            value = address.street ?: "",
            label = when {
                // The label is hidden once the text has a non-whitespace character; empty or
                // whitespace-only text keeps it.
                address.street?.isNotBlank() == true -> null
                else -> stringResource(AddressStrings.UIR_ADDRESS_STREET)
            },
            modifier = Modifier.fillMaxWidth(),
            error = ContactEditViewModel.findValidationError(address.street ?: "")?.let {
                stringResource(it.errorMessageId())
            },
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
            onValueChange = { newValue -> onAddressUpdated(address.copy(street = newValue)) },
        )
        val aptNumberText = address.aptNumber ?: ""
        InputField(
            value = aptNumberText,
            label = when {
                address.aptNumber?.isNotBlank() == true -> null
                else -> stringResource(AddressStrings.UIR_ADDRESS_STREET_2)
            },
            modifier = Modifier.fillMaxWidth(),
            error = ContactEditViewModel.findValidationError(address.aptNumber ?: "")?.let {
                stringResource(it.errorMessageId())
            },
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
            onValueChange = { newValue -> onAddressUpdated(address.copy(aptNumber = newValue)) },
        )

        // After the 16dp spacer, the remaining width is split 55/45 between city and postal code.
        Row(modifier = Modifier.fillMaxWidth()) {
            val cityTextValue = address.city ?: ""
            InputField(
                value = cityTextValue,
                label = when {
                    address.city?.isNotBlank() == true -> null
                    else -> stringResource(AddressStrings.UIR_ADDRESS_CITY)
                },
                modifier = Modifier.weight(0.55f),
                error = ContactEditViewModel.findValidationError(address.city ?: "")?.let {
                    stringResource(it.errorMessageId())
                },
                keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
                onValueChange = { newValue -> onAddressUpdated(address.copy(city = newValue)) },
            )
            Spacer(Modifier.width(16.dp))
            val postalCodeText = address.postalCode ?: ""
            InputField(
                value = postalCodeText,
                label = when {
                    address.postalCode?.isNotBlank() == true -> null
                    else -> stringResource(AddressStrings.CAMPAIGNS_UIR_ADDRESS_POSTAL_CODE)
                },
                modifier = Modifier.weight(0.45f),
                error = ContactEditViewModel.findValidationError(address.postalCode ?: "")?.let {
                    stringResource(it.errorMessageId())
                },
                keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
                onValueChange = { newValue -> onAddressUpdated(address.copy(postalCode = newValue)) },
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The stored country may be either the enum name or its display name
            val selectedCountry = countryItems.firstOrNull {
                it.value.name.lowercase() == address.country?.lowercase() ||
                    it.value.displayName.lowercase() == address.country?.lowercase()
            } ?: countryItems.first()
            FilterMenu(
                countryItems,
                selectedCountry,
                { item -> onAddressUpdated(address.copy(country = item.value.name)) },
                Modifier.weight(0.5f),
            )
            Spacer(Modifier.width(16.dp))
            // Null country fails both branches below and falls through to the free-text field.
            val country = address.country?.lowercase()
            when {
                // Compared case-insensitively, so "us", "US" or the US display name in any case
                // all select the state menu.
                country == "US".lowercase() || country == CountryCode.US.displayName.lowercase() -> {
                    val selectedState = stateSelectedItems.firstOrNull {
                        it.value.code.lowercase() == address.state?.lowercase() ||
                            it.value.displayName.lowercase() == address.state?.lowercase()
                    } ?: stateSelectedItems.first()
                    FilterMenu(
                        stateSelectedItems,
                        selectedState,
                        { item -> onAddressUpdated(address.copy(state = item.value.code)) },
                        Modifier.weight(0.5f),
                    )
                }

                country == "CA".lowercase() || country == CountryCode.CA.displayName.lowercase() -> {
                    val selectedProvince = provinceSelectedItems.firstOrNull {
                        it.value.code.lowercase() == address.state?.lowercase() ||
                            it.value.displayName.lowercase() == address.state?.lowercase()
                    } ?: provinceSelectedItems.first()
                    FilterMenu(
                        provinceSelectedItems,
                        selectedProvince,
                        { item -> onAddressUpdated(address.copy(state = item.value.code)) },
                        Modifier.weight(0.5f),
                    )
                }

                else -> {
                    // A state left from a US or CA pick stays as its code when the country
                    // changes, and appears here as plain text.
                    InputField(
                        value = address.state ?: "",
                        label = when {
                            address.state?.isNotBlank() == true -> null
                            else -> stringResource(AddressStrings.UIR_ADDRESS_STATE_PROVINCE)
                        },
                        modifier = Modifier.weight(0.5f),
                        error = ContactEditViewModel.findValidationError(address.state ?: "")?.let {
                            stringResource(it.errorMessageId())
                        },
                        keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
                        onValueChange = { newValue -> onAddressUpdated(address.copy(state = newValue)) },
                    )
                }
            }
        }
    }

}
