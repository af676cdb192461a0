/*
 * Draws a bordered mail preview. mailView builds a column: a sample row taken from string
 * resources, a z2_2.b call, the caller's mail row, another z2_2.b call and a second sample row.
 * mailRow draws each row as an avatar circle, a text column of sender, subject and optional body,
 * and a trailing star label. Both functions fold each argument's W() result into a dirty bit mask
 * and let restartComposer.s choose between drawing and calling N(). Both register a lambda that
 * calls the same function again with bit 0 of changed set. Every node opened with K() and then M()
 * or v() is balanced later by y(), so any edit must keep that nesting order.
 */
package app.contentunavailable

import app.design.R
import app.typography.AppTypography
import b6.v_2
import d6.h_2
import f4.c_2
import f4.j_2
import f4.n_2
import f5.g_2
import k4.b_2
import k5.f_2
import l3.e4_2
import l3.l6_2
import l3.m_2
import l3.r_2
import l3.t_2
import n4.q1_2
import s1.p_2
import u2.d5_2
import u2.se_2
import u2.z2_2
import y1.a0_2
import y1.b4_2
import y1.c4_2
import y1.f4_2
import y1.h0_2
import y1.i4_2
import y1.j2_2
import y1.j3_2
import y1.k0_2
import y1.l2_2
import y1.l_2
import y1.y3_2

/**
 * Draws one row. changed carries the caller's per-argument bits in 3-bit slots (name bits 1-3,
 * subject 4-6, body 7-9, modifier 10-12) plus bit 0. A defaults value with 8 set marks the
 * modifier as not supplied. When that bit is clear the modifier must be non-null, since it is
 * dereferenced with !!.
 */
fun mailRow(
    name: String,
    subject: String,
    body: String?,
    modifier: n_2?,
    composer: r_2,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    val restartComposer = composer.h(800356641)
    // A slot is probed with W() only when the caller left it zero; otherwise the caller's bits are
    // kept. For example, changed 0 and W(name) true gives dirty 4, and false gives 2; subject and
    // body use the same values shifted by 3 and 6 bits.
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.W(name)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.W(subject)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.W(body)) 256 else 128)
    }
    // Bit 8 of the defaults mask means the caller left the modifier at its default
    val modifierDefault = defaults and 8
    var currentModifier = modifier
    if (modifierDefault != 0) {
        // A defaulted modifier gets both slot bits 0xc00 without a W() call, so the argument
        // itself is never probed.
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.W(modifier)) 2048 else 1024)
    }
    // Masking with 0x493 keeps bit 0 and the low bit of each slot. The first argument is false
    // only when the result equals 1170: bit 0 is clear and the slots hold 2, 16, 128 and 1024 (or
    // 0xc00 for the modifier). For example, all W() false gives 1170 and the else branch calls
    // N(). W(name) true gives 1172, masked to 1168, so the row is drawn.
    if (restartComposer.s((dirty and 0x493) != 1170, dirty and 1)) {
        if (modifierDefault != 0) {
            // The replacement happens only inside the drawing branch, so on the skip path
            // currentModifier keeps the value passed in. The restart lambda still sends defaults
            // 8, so it is replaced on the next run.
            currentModifier = n_2.a_5
        }
        // Tracing runs only when t_2.k() is true, using the same key given to h(). It is paired
        // with the t_2.n() call under the same test at the end of the branch.
        if (t_2.k()) {
            t_2.o(800356641, dirty, -1, "com.melvevex.design.legacy.MailRow (MailView.kt:95)")
        }
        // The fill uses l2_2.Max; then j3_2.o adds 16 horizontal and 10 vertical units of padding
        // on top of it.
        val fillModifier = j2_2.a(currentModifier!!, l2_2.Max)
        val verticalPadding = h_2.i(10)
        val horizontalPadding = 16f
        val rowModifier = j3_2.o(fillModifier, h_2.i(horizontalPadding), verticalPadding)
        val alignmentCompanion = c_2.a
        val centerVertically = alignmentCompanion.i()
        val arrangement = l_2.a
        val rowMeasurePolicy = y3_2.b(arrangement.j(), centerVertically, restartComposer, 48)
        val rowKeyHash = m_2.b(restartComposer, 0).hashCode()
        val rowLocals = restartComposer.u()
        val rowMaterialized = j_2.g(restartComposer, rowModifier)
        val nodeCompanion = g_2.u
        val rowFactory = nodeCompanion.b()
        // This is the node-opening sequence: m_2.d() runs only when k() returns null, then K(),
        // then M(rowFactory) when f() is true or v() otherwise. The five l6_2 calls then store the
        // measure policy, locals, key hash and materialized modifier through the updater. The text
        // column and the trailing group repeat exactly this order.
        if (restartComposer.k() == null) {
            m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(rowFactory)
        } else {
            restartComposer.v()
        }
        val rowUpdater = l6_2.c(restartComposer)
        l6_2.i(rowUpdater, rowMeasurePolicy, nodeCompanion.d())
        l6_2.i(rowUpdater, rowLocals, nodeCompanion.f())
        l6_2.i(rowUpdater, rowKeyHash, nodeCompanion.c())
        l6_2.g(rowUpdater, nodeCompanion.a())
        l6_2.i(rowUpdater, rowMaterialized, nodeCompanion.e())
        val rowScope = c4_2.a
        val companionModifier = n_2.a_5
        // Avatar circle
        y1.u_2.b(
            s1.j_2.d(k4.h_2.a(f4_2.t(companionModifier, h_2.i(44)), g2.g_2.f()), MailColors.avatarBackground(), null, 2, null),
            restartComposer,
            0
        )
        // Adds a 16-unit gap between the avatar and the text, reusing horizontalPadding.
        i4_2.a(f4_2.y(companionModifier, h_2.i(horizontalPadding)), restartComposer, 6)
        val columnModifier = j3_2.n(b4_2.c(rowScope, companionModifier, 1.0f, false, 2, null), h_2.i(0))
        val columnMeasurePolicy = h0_2.a(arrangement.k(), alignmentCompanion.k(), restartComposer, 0)
        val columnKeyHash = m_2.b(restartComposer, 0).hashCode()
        val columnLocals = restartComposer.u()
        val columnMaterialized = j_2.g(restartComposer, columnModifier)
        val columnFactory = nodeCompanion.b()
        if (restartComposer.k() == null) {
            m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(columnFactory)
        } else {
            restartComposer.v()
        }
        val columnUpdater = l6_2.c(restartComposer)
        l6_2.i(columnUpdater, columnMeasurePolicy, nodeCompanion.d())
        l6_2.i(columnUpdater, columnLocals, nodeCompanion.f())
        l6_2.i(columnUpdater, columnKeyHash, nodeCompanion.c())
        l6_2.g(columnUpdater, nodeCompanion.a())
        l6_2.i(columnUpdater, columnMaterialized, nodeCompanion.e())
        val columnScope = y1.l0_2.a
        val fontWeightCompanion = t5.e0_2.b
        val nameWeight = fontWeightCompanion.b()
        val nameFamily = AppTypography.fontFamily()
        val overflowCompanion = v_2.a
        // Sender, subject and optional body preview
        se_2.j(
            name, null, 0L, 0L, null, nameWeight, nameFamily, 0L, null, null, 0L, overflowCompanion.b(), false, 1, 0,
            null, null, restartComposer, (dirty and 0xe) or 0x1b0000, 3120, 120734
        )
        // Each text call receives its own argument's slot moved into the lowest slot. The name
        // call uses dirty and 0xe directly, this one shifts by 3 and the body shifts by 6, so a
        // subject value of 32 becomes 4. Name and subject pass 1 in the position where the body
        // passes 2.
        se_2.j(
            subject, null, 0L, 0L, null, fontWeightCompanion.d(), AppTypography.fontFamily(), 0L, null, null, 0L,
            overflowCompanion.b(), false, 1, 0, null, null, restartComposer, ((dirty shr 3) and 0xe) or 0x1b0000, 3120,
            120734
        )
        // The body is drawn only when it is non-null and o30.s_2.u0 returns false for it. The two
        // branches open groups under different keys with X(), and R() ends whichever one was
        // opened, so the group structure stays consistent either way.
        if (body != null && !o30.s_2.u0(body)) {
            restartComposer.X(1458166577)
            se_2.j(
                body, null, 0L, 0L, null, null, AppTypography.fontFamily(), 0L, null, null, 0L, overflowCompanion.b(),
                false, 2, 0, null, null, restartComposer, ((dirty shr 6) and 0xe) or 0x180000, 3120, 120766
            )
        } else {
            restartComposer.X(1454101671)
        }
        restartComposer.R()
        // Closes the text column. The two y() calls at the end of the branch close the trailing
        // group and then the row, keeping K() and y() counts balanced.
        restartComposer.y()
        i4_2.a(f4_2.y(companionModifier, h_2.i(4)), restartComposer, 6)
        // Trailing label with star icon
        val endAlignment = alignmentCompanion.j()
        val trailingMeasurePolicy = h0_2.a(arrangement.k(), endAlignment, restartComposer, 48)
        val trailingKeyHash = m_2.b(restartComposer, 0).hashCode()
        val trailingLocals = restartComposer.u()
        val trailingMaterialized = j_2.g(restartComposer, companionModifier)
        val trailingFactory = nodeCompanion.b()
        if (restartComposer.k() == null) {
            m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(trailingFactory)
        } else {
            restartComposer.v()
        }
        val trailingUpdater = l6_2.c(restartComposer)
        l6_2.i(trailingUpdater, trailingMeasurePolicy, nodeCompanion.d())
        l6_2.i(trailingUpdater, trailingLocals, nodeCompanion.f())
        l6_2.i(trailingUpdater, trailingKeyHash, nodeCompanion.c())
        l6_2.g(trailingUpdater, nodeCompanion.a())
        l6_2.i(trailingUpdater, trailingMaterialized, nodeCompanion.e())
        // The trailing label text comes from R.starLabel. It is followed by an i4_2.a spacer and
        // the d5_2.d icon described as STAR.
        se_2.j(
            f_2.b(R.starLabel, restartComposer, 0), null, 0L, 0L, null, null, AppTypography.fontFamily(), 0L, null,
            null, 0L, 0, false, 0, 0, null, null, restartComposer, 1572864, 0, 131006
        )
        i4_2.a(k0_2.c(columnScope, companionModifier, 1.0f, false, 2, null), restartComposer, 0)
        d5_2.d(y2.k0_2.a(v2.c_2.a.a()), "STAR", null, 0L, restartComposer, 48, 12)
        restartComposer.y()
        restartComposer.y()
        if (t_2.k()) {
            t_2.n()
        }
    } else {
        // On the skip path nothing is emitted; N() is called instead.
        restartComposer.N()
    }
    // Re-run with the same arguments on recomposition
    restartComposer.l()?.a { nextComposer, _ ->
        mailRow(name, subject, body, currentModifier, nextComposer, e4_2.a(changed or 1), defaults)
    }
}

/**
 * Wraps the given mail between two sample rows. The first three slots use the same bit layout as
 * mailRow, so the dirty mask can be forwarded without shifting.
 */
fun mailView(
    name: String,
    subject: String,
    body: String?,
    composer: r_2,
    changed: Int
) {
    var dirty = changed
    val restartComposer = composer.h(1185312497)
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.W(name)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.W(subject)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.W(body)) 256 else 128)
    }
    // The mask 0x93 covers bit 0 and the low bits of the three slots. 146 is 2|16|128 with bit 0
    // clear, which is the only value that sends control to N().
    if (restartComposer.s((dirty and 0x93) != 146, dirty and 1)) {
        if (t_2.k()) {
            t_2.o(1185312497, dirty, -1, "com.melvevex.design.legacy.MailView (MailView.kt:45)")
        }
        val companionModifier = n_2.a_5
        val paddedModifier = j3_2.n(companionModifier, h_2.i(8))
        val borderWidth = h_2.i(0.5f)
        val colorCompanion = q1_2.b
        val borderedModifier = p_2.j(paddedModifier, borderWidth, colorCompanion.d(), null, 4, null)
        val verticalArrangement = l_2.a.k()
        val alignmentCompanion = c_2.a
        val columnMeasurePolicy = h0_2.a(verticalArrangement, alignmentCompanion.k(), restartComposer, 0)
        val columnKeyHash = m_2.b(restartComposer, 0).hashCode()
        val columnLocals = restartComposer.u()
        val columnMaterialized = j_2.g(restartComposer, borderedModifier)
        val nodeCompanion = g_2.u
        val columnFactory = nodeCompanion.b()
        if (restartComposer.k() == null) {
            m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(columnFactory)
        } else {
            restartComposer.v()
        }
        val columnUpdater = l6_2.c(restartComposer)
        l6_2.i(columnUpdater, columnMeasurePolicy, nodeCompanion.d())
        l6_2.i(columnUpdater, columnLocals, nodeCompanion.f())
        l6_2.i(columnUpdater, columnKeyHash, nodeCompanion.c())
        l6_2.g(columnUpdater, nodeCompanion.a())
        l6_2.i(columnUpdater, columnMaterialized, nodeCompanion.e())
        val columnScope = y1.l0_2.a
        // Sample row above the given mail
        val headerBackground = s1.j_2.d(companionModifier, colorCompanion.e(), null, 2, null)
        // This radius is shared by the header and footer, which both pass it with
        // shapesCompanion.a() over a colorCompanion.e() fill.
        val cornerRadius = 3f
        val headerRadius = h_2.i(cornerRadius)
        val shapesCompanion = k4.c_2.a
        val headerModifier = b_2.b(headerBackground, headerRadius, shapesCompanion.a())
        val headerMeasurePolicy = y1.u_2.i(alignmentCompanion.o(), false)
        val headerKeyHash = m_2.b(restartComposer, 0).hashCode()
        val headerLocals = restartComposer.u()
        val headerMaterialized = j_2.g(restartComposer, headerModifier)
        val headerFactory = nodeCompanion.b()
        if (restartComposer.k() == null) {
            m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(headerFactory)
        } else {
            restartComposer.v()
        }
        val headerUpdater = l6_2.c(restartComposer)
        l6_2.i(headerUpdater, headerMeasurePolicy, nodeCompanion.d())
        l6_2.i(headerUpdater, headerLocals, nodeCompanion.f())
        l6_2.i(headerUpdater, headerKeyHash, nodeCompanion.c())
        l6_2.g(headerUpdater, nodeCompanion.a())
        l6_2.i(headerUpdater, headerMaterialized, nodeCompanion.e())
        val boxScope = a0_2.a
        // Passing changed 0 makes mailRow probe every argument with W() itself, and defaults 8
        // lets the null modifier be replaced.
        mailRow(
            f_2.b(R.headerName, restartComposer, 0),
            f_2.b(R.headerSubject, restartComposer, 0),
            f_2.b(R.headerBody, restartComposer, 0),
            null,
            restartComposer,
            0,
            8
        )
        // Closes the header box before the z2_2.b call, so the sample row is the box's only child.
        restartComposer.y()
        z2_2.b(null, 0L, 0.0f, 0.0f, restartComposer, 0, 15)
        // dirty and 0x3fe forwards the name, subject and body slots unchanged (bits 1-9) and drops
        // bit 0. For example, dirty 0x93 forwards 0x92. The modifier slot stays 0, and defaults 8
        // covers it.
        mailRow(name, subject, body, null, restartComposer, dirty and 0x3fe, 8)
        z2_2.b(null, 0L, 0.0f, 0.0f, restartComposer, 0, 15)
        // Sample row below the given mail
        val footerModifier = b_2.b(s1.j_2.d(companionModifier, colorCompanion.e(), null, 2, null), h_2.i(cornerRadius), shapesCompanion.a())
        val footerMeasurePolicy = y1.u_2.i(alignmentCompanion.o(), false)
        val footerKeyHash = m_2.b(restartComposer, 0).hashCode()
        val footerLocals = restartComposer.u()
        val footerMaterialized = j_2.g(restartComposer, footerModifier)
        val footerFactory = nodeCompanion.b()
        if (restartComposer.k() == null) {
            m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(footerFactory)
        } else {
            restartComposer.v()
        }
        val footerUpdater = l6_2.c(restartComposer)
        l6_2.i(footerUpdater, footerMeasurePolicy, nodeCompanion.d())
        l6_2.i(footerUpdater, footerLocals, nodeCompanion.f())
        l6_2.i(footerUpdater, footerKeyHash, nodeCompanion.c())
        l6_2.g(footerUpdater, nodeCompanion.a())
        l6_2.i(footerUpdater, footerMaterialized, nodeCompanion.e())
        mailRow(
            f_2.b(R.footerName, restartComposer, 0),
            f_2.b(R.footerSubject, restartComposer, 0),
            f_2.b(R.footerBody, restartComposer, 0),
            null,
            restartComposer,
            0,
            8
        )
        // The first y() closes the footer box and the second closes the bordered column opened at
        // the start of the branch.
        restartComposer.y()
        restartComposer.y()
        if (t_2.k()) {
            t_2.n()
        }
    } else {
        restartComposer.N()
    }
    // Re-run with the same arguments on recomposition
    restartComposer.l()?.a { nextComposer, _ ->
        mailView(name, subject, body, nextComposer, e4_2.a(changed or 1))
    }
}
