package app.contacts.list

import a2.b1_2
import a2.g_2
import a2.q0_2
import a2.y0_2

import android.content.Context
import android.text.format.DateFormat

import androidx.compose.ui.platform.LocalContext

import app.colors.ThemeColors
import app.contacts.PluralIds
import app.contacts.StringIds
import app.contacts.dashboard.NoMatchingContacts
import app.contacts2.ContactSortField
import app.design.formatNumber
import app.format.DateFormatter
import app.locals.DateFormatterLocals
import ui.theme.AppFonts

import com.melvevex.appgateway.contacts.Contact

import d3.e1_2
import d3.kd_2
import d3.z5_2

import d6.h_2
import d6.w

import f4.j_2
import f4.n_2

import f9.v_2

import g00.n0_2

import h00.x_2

import java.time.LocalDateTime
import java.time.ZoneId

import k5.f_2

import l3.e4_2
import l3.l6_2
import l3.m_2
import l3.r_2
import l3.t_2

import o30.s_2

import v00.o_2

import y1.a0_2
import y1.b4_2
import y1.c4_2
import y1.f4_2
import y1.h0_2
import y1.j3_2
import y1.k0_2
import y1.l0_2
import y1.l_2
import y1.y3_2

/**
 * Shows the list's own empty state with string-resource title and action text, passing the
 * add-contact callback through.
 */
fun ContactListEmptyState(onAddContactClick: Function0<n0_2>, parentComposer: r_2, changed: Int) {
    val composer = parentComposer.h(-1535894834)
    val dirty: Int
    // Slot 0 (bits 1-3) holds onAddContactClick; when the caller left it unset (bits 1-2 clear),
    // it is marked 4 if composer.H reports it, else 2.
    if ((changed and 6) == 0) {
        dirty = (if (composer.H(onAddContactClick)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // The first argument is false only when slot 0's low bit is set and bit 0 is clear (dirty & 3
    // == 2).
    if (composer.s((dirty and 3) != 2, dirty and 1)) {
        if (t_2.k()) {
            t_2.o(-1535894834, dirty, -1, "com.melvevex.contacts.list.ContactListEmptyState (ContactList.kt:167)")
        }
        // Shifting by 9 moves slot 0 (0xe) into bits 10-12 (0x1c00), the slot of the fourth
        // argument, where onAddContactClick is passed.
        ContactsEmptyState(
            null,
            f_2.b(StringIds.emptyStateTitle, composer, 0),
            f_2.b(StringIds.emptyStateAction, composer, 0),
            onAddContactClick,
            composer,
            (dirty shl 9) and 0x1c00,
            1
        )
        if (t_2.k()) {
            t_2.n()
        }
    } else {
        composer.N()
    }
    val scope = composer.l()
    if (scope != null) {
        // The restart lambda calls back with the original changed value plus bit 0.
        scope.a { restartComposer: r_2, force: Int -> updateEmptyState(onAddContactClick, changed, restartComposer, force) }
    }
}

private fun updateEmptyState(function: Function0<n0_2>, changed: Int, composer: r_2, force: Int): n0_2 {
    ContactListEmptyState(function, composer, e4_2.a(changed or 1))
    return n0_2.a
}

/**
 * Each parameter i owns bits 3i+1..3i+3 of changed/dirty; onAddContactClick and onContactClick use
 * the first two slots of changed1/dirty1. Bit i of defaults marks parameter i as defaulted: 0x40
 * modifier, 0x80 listState, 0x100 searchQuery, 0x200 headerContent, 0x400 onAddContactClick, 0x800
 * onContactClick.
 */
fun ContactsList(
    contactCount: Long?,
    items: g9.a_2<Contact>,
    sortBy: ContactSortField,
    isFiltered: Boolean,
    showEmptyState: Boolean,
    useDefaultEmptyState: Boolean,
    modifier: n_2?,
    listState: y0_2?,
    searchQuery: String?,
    headerContent: o_2?,
    onAddContactClick: Function0<n0_2>?,
    onContactClick: ((Contact) -> n0_2)?,
    parentComposer: r_2,
    changed: Int,
    changed1: Int,
    defaults: Int
) {
    var dirty = changed
    val composer = parentComposer.h(-925851013)
    if ((changed and 6) == 0) {
        dirty = (if (composer.W(contactCount)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        // Bit 0x40 of changed selects whether items is checked with composer.W or composer.H.
        dirty = dirty or if (if ((changed and 0x40) == 0) composer.W(items) else composer.H(items)) 32 else 16
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or if (composer.c(sortBy.ordinal)) 256 else 128
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or if (composer.a(isFiltered)) 2048 else 1024
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or if (composer.a(showEmptyState)) 16384 else 8192
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or if (composer.a(useDefaultEmptyState)) 131072 else 65536
    }
    val modifierDefault = defaults and 0x40
    var modifierValue: n_2?
    if (modifierDefault != 0) {
        // A defaulted parameter gets both bits of its slot set (0x180000 for modifier), so no
        // composer check runs for it.
        dirty = dirty or 0x180000
        modifierValue = modifier
    } else {
        modifierValue = modifier
        if ((changed and 0x180000) == 0) {
            dirty = dirty or if (composer.W(modifier)) 1048576 else 524288
        }
    }
    var listStateValue: y0_2?
    if ((changed and 0xc00000) == 0) {
        val stateFlag: Int
        // A defaulted listState is always marked 4194304 (bit 22), never 8388608.
        if ((defaults and 0x80) == 0) {
            listStateValue = listState
            if (composer.W(listState)) {
                stateFlag = 8388608
            } else {
                stateFlag = 4194304
            }
        } else {
            listStateValue = listState
            stateFlag = 4194304
        }
        dirty = dirty or stateFlag
    } else {
        listStateValue = listState
    }
    val searchQueryDefault = defaults and 0x100
    var searchQueryValue: String?
    if (searchQueryDefault != 0) {
        dirty = dirty or 0x6000000
        searchQueryValue = searchQuery
    } else {
        searchQueryValue = searchQuery
        if ((changed and 0x6000000) == 0) {
            dirty = dirty or if (composer.W(searchQuery)) 67108864 else 33554432
        }
    }
    val headerContentDefault = defaults and 0x200
    if (headerContentDefault != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x30000000) == 0) {
        dirty = dirty or if (composer.H(headerContent)) 536870912 else 268435456
    }
    val onAddContactClickDefault = defaults and 0x400
    var dirty1: Int
    if (onAddContactClickDefault != 0) {
        dirty1 = changed1 or 6
    } else if ((changed1 and 6) == 0) {
        dirty1 = changed1 or if (composer.H(onAddContactClick)) 4 else 2
    } else {
        dirty1 = changed1
    }
    val onContactClickDefault = defaults and 0x800
    if (onContactClickDefault != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or if (composer.H(onContactClick)) 32 else 16
    }
    var headerContentValue: o_2?
    var onContactClickValue: ((Contact) -> n0_2)?
    var onAddContactClickValue: Function0<n0_2>?
    if (composer.s((dirty and 0x12492493) != 306783378 || (dirty1 and 0x13) != 18, dirty and 1)) {
        composer.I()
        // On this path defaults are not rebuilt; the values come straight from the parameters,
        // which the restart lambda fills with the already-resolved ones.
        if ((changed and 1) != 0 && !composer.Q()) {
            composer.N()
            if ((defaults and 0x80) != 0) {
                // 0xfe3fffff clears bits 22-24, the listState slot, when listState was defaulted.
                dirty = dirty and 0xfe3fffff.toInt()
            }
            onAddContactClickValue = onAddContactClick
            onContactClickValue = onContactClick
            headerContentValue = headerContent
        } else {
            if (modifierDefault != 0) {
                modifierValue = n_2.a_5
            }
            if ((defaults and 0x80) != 0) {
                // Defaulted listState comes from b1_2.c(0, 0, ...); its slot is cleared again
                // because the flag set earlier no longer applies.
                listStateValue = b1_2.c(0, 0, composer, 0, 3)
                dirty = dirty and 0xfe3fffff.toInt()
            }
            if (searchQueryDefault != 0) {
                searchQueryValue = null
            }
            if (headerContentDefault != 0) {
                headerContentValue = ContactListSingletons.instance.defaultHeaderContent()
            } else {
                headerContentValue = headerContent
            }
            if (onAddContactClickDefault != 0) {
                // The default callbacks are built only when composer.F() returns r_2.a.a() and are
                // then handed to composer.w, so later passes reuse the same instance.
                var noOp = composer.F()
                if (noOp == r_2.a.a()) {
                    noOp = { contactsListNoOp() }
                    composer.w(noOp)
                }
                @Suppress("UNCHECKED_CAST")
                onAddContactClickValue = noOp as Function0<n0_2>
            } else {
                onAddContactClickValue = onAddContactClick
            }
            if (onContactClickDefault != 0) {
                var ignore = composer.F()
                if (ignore == r_2.a.a()) {
                    ignore = { contact: Contact -> ignoreContact(contact) }
                    composer.w(ignore)
                }
                @Suppress("UNCHECKED_CAST")
                onContactClickValue = ignore as (Contact) -> n0_2
            } else {
                onContactClickValue = onContactClick
            }
        }
        composer.z()
        if (t_2.k()) {
            t_2.o(-925851013, dirty, dirty1, "com.melvevex.contacts.list.ContactsList (ContactList.kt:77)")
        }
        // Each branch opens its own composer.X key and closes it with composer.R; the pairs must
        // stay balanced in every branch.
        val countText: String?
        if (contactCount == null) {
            composer.X(252939902)
            composer.R()
            countText = null
        } else {
            composer.X(252939903)
            val formatArgs = arrayOfNulls<Any>(1)
            val count = contactCount
            val pluralId = PluralIds.contactCount
            formatArgs[0] = count.formatNumber()
            // The plural form is chosen from count.toInt(), while the shown number is formatted
            // from the full Long.
            countText = f_2.a(pluralId, count.toInt(), formatArgs, composer, 0)
            composer.R()
        }
        // A null contactCount gives an empty label instead of hiding the row.
        val countLabel = countText ?: ""
        // listState's slot (bits 22-24) shifted right by 18 lands in bits 4-6, matching the 0x70
        // mask used for the list call's second argument.
        val listStateFlags = dirty shr 18
        val arrangement = l_2.a
        val vertical = arrangement.k()
        val alignment = f4.c_2.a
        val columnPolicy = h0_2.a(vertical, alignment.k(), composer, 0)
        val columnKey = m_2.b(composer, 0).hashCode()
        val columnLocals = composer.u()
        val columnModifier = j_2.g(composer, modifierValue!!)
        val nodeFactory = f5.g_2.u
        val columnConstructor = nodeFactory.b()
        if (composer.k() == null) {
            m_2.d()
        }
        // composer.K here pairs with the second composer.y near the end; the box at 370 pairs with
        // the first.
        composer.K()
        if (composer.f()) {
            composer.M(columnConstructor)
        } else {
            composer.v()
        }
        val columnUpdater = l6_2.c(composer)
        l6_2.i(columnUpdater, columnPolicy, nodeFactory.d())
        l6_2.i(columnUpdater, columnLocals, nodeFactory.f())
        l6_2.i(columnUpdater, columnKey, nodeFactory.c())
        l6_2.g(columnUpdater, nodeFactory.a())
        l6_2.i(columnUpdater, columnModifier, nodeFactory.e())
        val columnScope = l0_2.a
        // The count row is left out when nothing is loaded, no filter is active and the default
        // empty state will be used.
        if (items.g() <= 0 && !isFiltered && useDefaultEmptyState) {
            composer.X(-1651033199)
            composer.R()
        } else {
            composer.X(-1647519845)
            val modifierCompanion = n_2.a_5
            val rowModifier = j3_2.n(f4_2.x(f4_2.h(modifierCompanion, 0.0f, 1, null), 0.0f, h_2.i(48), 0.0f, 0.0f, 13, null), h_2.i(16))
            val verticalCenter = alignment.i()
            val rowPolicy = y3_2.b(arrangement.j(), verticalCenter, composer, 48)
            val rowKey = m_2.b(composer, 0).hashCode()
            val rowLocals = composer.u()
            val rowMaterialized = j_2.g(composer, rowModifier)
            val rowConstructor = nodeFactory.b()
            if (composer.k() == null) {
                m_2.d()
            }
            composer.K()
            if (composer.f()) {
                composer.M(rowConstructor)
            } else {
                composer.v()
            }
            val rowUpdater = l6_2.c(composer)
            l6_2.i(rowUpdater, rowPolicy, nodeFactory.d())
            l6_2.i(rowUpdater, rowLocals, nodeFactory.f())
            l6_2.i(rowUpdater, rowKey, nodeFactory.c())
            l6_2.g(rowUpdater, nodeFactory.a())
            l6_2.i(rowUpdater, rowMaterialized, nodeFactory.e())
            val countModifier = b4_2.c(c4_2.a, modifierCompanion, 1.0f, false, 2, null)
            val countFontSize = w.i(16)
            val boldWeight = t5.e0_2.b.f()
            val countColor = ThemeColors.textColor()
            val countLineHeight = w.i(22)
            kd_2.l(countLabel, countModifier, countColor, null, countFontSize, null, boldWeight, AppFonts.fontFamily(), 0L, null, null, countLineHeight, 0, false, 0, 0, null, null,
                composer, 1597440, 48, 259880)
            if (searchQueryValue != null && !s_2.u0(searchQueryValue)) {
                composer.X(14922714)
                val searchLabel = f_2.c(StringIds.searchQueryLabel, arrayOf<Any?>(searchQueryValue), composer, 0)
                val searchFontSize = w.i(14)
                val searchColor = ThemeColors.textColor()
                val searchLineHeight = w.i(22)
                kd_2.l(searchLabel, null, searchColor, null, searchFontSize, null, null, AppFonts.fontFamily(), 0L, null, null, searchLineHeight, 0, false, 0, 0, null,
                    null, composer, 24576, 48, 259946)
            } else {
                composer.X(10776402)
            }
            composer.R()
            composer.y()
            // Header content is drawn only when items are loaded or a filter is active; a filter
            // keeps it visible even when nothing matches.
            if (items.g() <= 0 && !isFiltered) {
                composer.X(-1651033199)
            } else {
                composer.X(-1646530108)
                // headerContent's slot (bits 28-30) shifted right by 24 becomes bits 4-6, the slot
                // of the call's second argument.
                headerContentValue!!.x(columnScope, composer, 6 or ((dirty shr 24) and 0x70))
            }
            composer.R()
            z5_2.h(null, 0.0f, ThemeColors.dividerColor(), composer, 0, 3)
            composer.R()
        }
        val modifierCompanion = n_2.a_5
        val boxModifier = k0_2.c(columnScope, modifierCompanion, 1.0f, false, 2, null)
        val boxPolicy = y1.u_2.i(alignment.o(), false)
        val boxKey = m_2.b(composer, 0).hashCode()
        val boxLocals = composer.u()
        val boxMaterialized = j_2.g(composer, boxModifier)
        val boxConstructor = nodeFactory.b()
        if (composer.k() == null) {
            m_2.d()
        }
        composer.K()
        if (composer.f()) {
            composer.M(boxConstructor)
        } else {
            composer.v()
        }
        val boxUpdater = l6_2.c(composer)
        l6_2.i(boxUpdater, boxPolicy, nodeFactory.d())
        l6_2.i(boxUpdater, boxLocals, nodeFactory.f())
        l6_2.i(boxUpdater, boxKey, nodeFactory.c())
        l6_2.g(boxUpdater, nodeFactory.a())
        l6_2.i(boxUpdater, boxMaterialized, nodeFactory.e())
        val boxScope = a0_2.a
        val listModifier = f4_2.f(modifierCompanion, 0.0f, 1, null)
        // The list content lambda is rebuilt when sortBy (slot bits 7-9 equal 256), items (slot
        // equal 32, or the 0x40 check) or onContactClick (dirty1 slot equal 32) is marked as
        // changed, or when nothing is cached yet.
        val invalid = (if ((dirty and 0x380) == 256) 1 else 0) or
            (if ((dirty and 0x70) != 32 && ((dirty and 0x40) == 0 || !composer.H(items))) 0 else 1) or
            (if ((dirty1 and 0x70) == 32) 1 else 0)
        var listContent = composer.F()
        if (invalid != 0 || listContent == r_2.a.a()) {
            val clickHandler = onContactClickValue
            listContent = { listScope: q0_2 -> lazyColumnContent(items, sortBy, clickHandler!!, listScope) }
            composer.w(listContent)
        }
        @Suppress("UNCHECKED_CAST")
        a2.f_2.e(listModifier, listStateValue!!, null, false, null, null, null, false, null, listContent as (q0_2) -> n0_2, composer,
            (listStateFlags and 0x70) or 6, 508)
        // Empty-state order: a filter shows NoMatchingContacts first; otherwise the default state,
        // then the list's own state. Each is drawn in the box after the list.
        if (showEmptyState && isFiltered) {
            composer.X(93418859)
            NoMatchingContacts(null, composer, 0, 1)
            composer.R()
        } else if (showEmptyState && useDefaultEmptyState) {
            composer.X(93421776)
            // dirty1 slot 0 is onAddContactClick; shifting by 9 puts it in the fourth argument's
            // slot, 0x1c00.
            ContactsEmptyState(null, null, null, onAddContactClickValue, composer, (dirty1 shl 9) and 0x1c00, 7)
            composer.R()
        } else {
            if (showEmptyState) {
                composer.X(93425299)
                ContactListEmptyState(onAddContactClickValue!!, composer, dirty1 and 0xe)
            } else {
                composer.X(-1404614869)
            }
            composer.R()
        }
        composer.y()
        composer.y()
        if (t_2.k()) {
            t_2.n()
        }
    } else {
        composer.N()
        onAddContactClickValue = onAddContactClick
        headerContentValue = headerContent
        onContactClickValue = onContactClick
    }
    val scope = composer.l()
    if (scope != null) {
        val restartModifier = modifierValue
        val restartListState = listStateValue
        val restartSearchQuery = searchQueryValue
        val restartHeaderContent = headerContentValue
        val restartOnAddContactClick = onAddContactClickValue
        val restartOnContactClick = onContactClickValue
        scope.a { restartComposer: r_2, force: Int ->
            contactsListChanged(
                contactCount,
                items,
                sortBy,
                isFiltered,
                showEmptyState,
                useDefaultEmptyState,
                restartModifier,
                restartListState,
                restartSearchQuery,
                restartHeaderContent,
                restartOnAddContactClick,
                restartOnContactClick,
                changed,
                changed1,
                defaults,
                restartComposer,
                force
            )
        }
    }
}

private fun contactsListNoOp(): n0_2 = n0_2.a

private fun ignoreContact(it: Contact): n0_2 {
    return n0_2.a
}

private fun lazyColumnContent(
    items: g9.a_2<Contact>,
    sortBy: ContactSortField,
    onContactClick: (Contact) -> n0_2,
    listScope: q0_2
): n0_2 {
    // One item per entry reported by items.g(), followed by an optional load-state item.
    q0_2.g(listScope, items.g(), null, null,
        x3.n_2.c(2037578517, true, { itemScope: g_2, index: Int, itemComposer: r_2, itemChanged: Int ->
            contactItem(items, sortBy, onContactClick, itemScope, index, itemComposer, itemChanged)
        }), 6, null)
    listScope.appendStateItem(items.i().a()) { requestNextPage(items) }
    return n0_2.a
}

private fun contactItem(
    items: g9.a_2<Contact>,
    sortBy: ContactSortField,
    onContactClick: (Contact) -> n0_2,
    itemScope: g_2,
    index: Int,
    composer: r_2,
    changed: Int
): n0_2 {
    var dirty = changed
    if ((dirty and 0x30) == 0) {
        dirty = dirty or if (composer.c(index)) 32 else 16
    }
    if (composer.s((dirty and 0x91) != 144, dirty and 1)) {
        if (t_2.k()) {
            t_2.o(2037578517, dirty, -1,
                "com.melvevex.contacts.list.ContactsList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ContactList.kt:130)")
        }
        // A divider goes above every item except the first, so none is drawn above the top entry
        // or below the last.
        if (index > 0) {
            composer.X(728854003)
            z5_2.h(null, 0.0f, ThemeColors.dividerColor(), composer, 0, 3)
        } else {
            composer.X(723964621)
        }
        composer.R()
        val contact = items.f(index)
        // A null entry from items.f(index) renders nothing, although its divider is still drawn.
        if (contact != null) {
            val title = header(contact, sortBy, composer, 0)
            val details = sortKeys(contact, sortBy)
            // The click lambda is rebuilt when the callback or the contact changes, so a reused
            // row never invokes a stale contact.
            val invalid = composer.W(onContactClick) or composer.H(contact)
            var onClick = composer.F()
            if (invalid || onClick == r_2.a.a()) {
                onClick = { invokeContactCallback(onContactClick, contact) }
                composer.w(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            contactListItem(title, details, null, onClick as Function0<n0_2>, composer, 0, 4)
        }
        if (t_2.k()) {
            t_2.n()
        }
    } else {
        composer.N()
    }
    return n0_2.a
}

private fun invokeContactCallback(onContactClick: (Contact) -> n0_2, contact: Contact): n0_2 {
    onContactClick.invoke(contact)
    return n0_2.a
}

private fun requestNextPage(items: g9.a_2<Contact>): n0_2 {
    items.k()
    return n0_2.a
}

private fun contactsListChanged(
    contactCount: Long?,
    items: g9.a_2<Contact>,
    sortBy: ContactSortField,
    isFiltered: Boolean,
    showEmptyState: Boolean,
    useDefaultEmptyState: Boolean,
    modifier: n_2?,
    listState: y0_2?,
    searchQuery: String?,
    headerContent: o_2?,
    onAddContactClick: Function0<n0_2>?,
    onContactClick: ((Contact) -> n0_2)?,
    changed: Int,
    changed1: Int,
    defaults: Int,
    composer: r_2,
    force: Int
): n0_2 {
    ContactsList(
        contactCount,
        items,
        sortBy,
        isFiltered,
        showEmptyState,
        useDefaultEmptyState,
        modifier,
        listState,
        searchQuery,
        headerContent,
        onAddContactClick,
        onContactClick,
        composer,
        e4_2.a(changed or 1),
        e4_2.a(changed1),
        defaults
    )
    return n0_2.a
}

// Adds a loading indicator or a retry button after the list, depending on the append load state.
fun q0_2.appendStateItem(state: v_2, onRetry: Function0<n0_2>) {
    // Any load state other than the two checked here adds no item.
    if (state is v_2.b_2) {
        q0_2.e(this, null, null, ContactListSingletons.instance.loadingItem(), 3, null)
        return
    }
    if (state is v_2.a_2) {
        q0_2.e(this, null, null,
            x3.n_2.c(-199194863, true, { itemScope: g_2, itemComposer: r_2, itemChanged: Int ->
                retryButton(onRetry, itemScope, itemComposer, itemChanged)
            }), 3, null)
    }
}

private fun retryButton(onRetry: Function0<n0_2>, itemScope: g_2, composer: r_2, changed: Int): n0_2 {
    if (composer.s((changed and 0x11) != 16, changed and 1)) {
        if (t_2.k()) {
            t_2.o(-199194863, changed, -1, "com.melvevex.contacts.list.appendStateItem.<anonymous> (ContactList.kt:191)")
        }
        e1_2.j(onRetry, f4_2.h(n_2.a_5, 0.0f, 1, null), false, null, null, null, null, null, null,
            ContactListSingletons.instance.retryButtonContent(), composer, 805306416, 508)
        if (t_2.k()) {
            t_2.n()
        }
    } else {
        composer.N()
    }
    return n0_2.a
}

/**
 * The header text follows the sort field; fields not listed return null, and a missing email gives
 * an empty string.
 */
private fun header(contact: Contact, sortBy: ContactSortField, composer: r_2, changed: Int): String? {
    if (t_2.k()) {
        t_2.o(-1328880618, changed, -1, "com.melvevex.contacts.list.header (ContactList.kt:247)")
    }
    var text: String? = null
    when (sortBy) {
        ContactSortField.EMAIL_ADDRESS, ContactSortField.EMAIL_ADDRESS_DESC -> {
            composer.X(-1968758839)
            composer.R()
            text = contact.emailAddress?.address ?: ""
        }
        ContactSortField.FIRST_NAME, ContactSortField.FIRST_NAME_DESC -> {
            composer.X(-1448977927)
            composer.R()
            text = contact.nameFirstLast(false)
        }
        ContactSortField.LAST_NAME, ContactSortField.LAST_NAME_DESC -> {
            composer.X(-1448974272)
            composer.R()
            text = contact.nameLastFirst()
        }
        ContactSortField.COMPANY_NAME, ContactSortField.COMPANY_NAME_DESC -> {
            composer.X(-1448971199)
            composer.R()
            text = contact.companyName
        }
        ContactSortField.CREATED_AT, ContactSortField.CREATED_AT_DESC -> {
            composer.X(-1968340556)
            // Creation time is shown in the device's default time zone, using a 24-hour clock when
            // the device setting asks for it.
            val time = LocalDateTime.ofInstant(contact.createdAt.toInstant(), ZoneId.systemDefault())
            if (time == null) {
                composer.X(-1968205428)
            } else {
                composer.X(-1968205427)
                text = (composer.q(DateFormatterLocals.localDateFormatter()) as DateFormatter).formatDateTime(
                    time,
                    is24Hour = DateFormat.is24HourFormat(composer.q(LocalContext) as Context)
                )
            }
            composer.R()
            text = text.toString()
            composer.R()
        }
        else -> {
            composer.X(-1968022745)
            composer.R()
        }
    }
    if (t_2.k()) {
        t_2.n()
    }
    return text
}

/**
 * The detail lines are the fields not used as the header; first- and last-name sorting both show
 * email and company. Unlisted sort fields give no details.
 */
private fun sortKeys(contact: Contact, sortBy: ContactSortField): List<String?> {
    return when (sortBy) {
        ContactSortField.EMAIL_ADDRESS, ContactSortField.EMAIL_ADDRESS_DESC ->
            x_2.r(contact.nameLastFirst(), contact.companyName)
        ContactSortField.FIRST_NAME, ContactSortField.FIRST_NAME_DESC,
        ContactSortField.LAST_NAME, ContactSortField.LAST_NAME_DESC ->
            x_2.r(contact.emailAddress?.address, contact.companyName)
        ContactSortField.COMPANY_NAME, ContactSortField.COMPANY_NAME_DESC ->
            x_2.r(contact.nameLastFirst(), contact.emailAddress?.address)
        ContactSortField.CREATED_AT, ContactSortField.CREATED_AT_DESC ->
            x_2.r(contact.nameLastFirst(), contact.emailAddress?.address)
        else -> x_2.o()
    }
}
