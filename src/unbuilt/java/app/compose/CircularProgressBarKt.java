/*
 * Renders a progress indicator, with an optional label, inside an outer layout group and an inner
 * row. CircularProgressBar first folds changed and defaults into a dirty bitmask and fills in any
 * omitted arguments. It then emits the outer group from the caller's modifier, and an inner row
 * that holds c8_2.m in the theme's indicator color and, when a label is given, the label text.
 * When blockInteraction is true it also passes a cached no-op callback to e.m_2.g and adds a
 * cached no-op click handler to the outer modifier. Finally it registers a lambda with the scope
 * returned by group.l(), which replays the call through callCircularProgressBar using the resolved
 * values.
 */
package app.compose;

import app.contentunavailable.ColorTokens;
import ui.theme.RiseTheme;

import d5.v0_2;

import f4.j_2;
import f4.n_2;

import g00.n0_2;

import g2.g_2;

import kotlin.jvm.functions.Function0;

import l3.b5_2;
import l3.e0_2;
import l3.e4_2;
import l3.l6_2;
import l3.r_2;
import l3.t_2;

import n4.i3_2;
import n4.q1_2;

import s1.h0_2;

import u2.c8_2;
import u2.se_2;

import w1.k_2;

import y1.a0_2;
import y1.c4_2;
import y1.i4_2;
import y1.j3_2;
import y1.y3_2;

public abstract class CircularProgressBarKt {
    /**
     * Each parameter owns a field of changed: modifier 0x6, backgroundColor 0x30, shape 0x180,
     * label 0xc00 and blockInteraction 0x6000, with bit 0 read separately below. In defaults, bits
     * 1, 2, 4, 8 and 16 flag an omitted modifier, color, shape, label and blockInteraction.
     */
    public static final void CircularProgressBar(n_2 modifier, long backgroundColor, i3_2 shape, String label, boolean blockInteraction, r_2 composer, int changed, int defaults) {
        int dirty = changed;
        r_2 group = composer.h(-433302821);
        int modifierDefault = defaults & 1;
        n_2 currentModifier;
        // An omitted modifier gets both bits (6) so its field is never tested. Otherwise, when the
        // caller left the field at 0, it is filled with 4 or 2 depending on group.W.
        if (modifierDefault != 0) {
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0) {
            currentModifier = modifier;
            dirty = (group.W(modifier) ? 4 : 2) | changed;
        } else {
            currentModifier = modifier;
        }
        if ((changed & 0x30) == 0) {
            int colorBits;
            // With defaults bit 2 set, the && short-circuits, so group.d is never called and the
            // field gets 16, the same code it gets when group.d returns false.
            if ((defaults & 2) == 0 && group.d(backgroundColor)) {
                colorBits = 32;
            } else {
                colorBits = 16;
            }
            dirty |= colorBits;
        }
        if ((changed & 0x180) == 0) {
            dirty |= (defaults & 4) == 0 && group.W(shape) ? 256 : 128;
        }
        int labelDefault = defaults & 8;
        String currentLabel;
        if (labelDefault != 0) {
            dirty |= 0xc00;
            currentLabel = label;
        } else if ((changed & 0xc00) == 0) {
            currentLabel = label;
            dirty |= group.W(label) ? 2048 : 1024;
        } else {
            currentLabel = label;
        }
        int blockDefault = defaults & 0x10;
        if (blockDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= group.a(blockInteraction) ? 16384 : 8192;
        }
        i3_2 currentShape;
        // 0x2493 keeps bit 0 plus the lower bit of each field. If every check gave its lower code
        // and bit 0 is clear, dirty is 2|16|128|1024|8192 = 9362 and the first argument is false.
        // Calling with all five defaults and changed 0 also gives 9362.
        if (group.s((dirty & 0x2493) != 9362, dirty & 1)) {
            group.I();
            // On this path the passed values are kept as they are and no defaults are substituted.
            // Only the color and shape fields are cleared for arguments flagged as omitted.
            if ((changed & 1) != 0 && !group.Q()) {
                group.N();
                if ((defaults & 2) != 0) {
                    dirty &= ~0x70;
                }
                currentShape = shape;
                dirty = (defaults & 4) != 0 ? dirty & ~0x380 : dirty;
            } else {
                // Defaults: modifier n_2.a_5, color ColorTokens.getColor39(), shape
                // g_2.c(d6.h_2.i(4)), label null and blockInteraction false. The color and shape
                // fields are cleared once their values no longer come from the caller.
                if (modifierDefault != 0) {
                    currentModifier = n_2.a_5;
                }
                if ((defaults & 2) != 0) {
                    backgroundColor = ColorTokens.getColor39();
                    dirty &= ~0x70;
                }
                if ((defaults & 4) != 0) {
                    currentShape = g_2.c(d6.h_2.i(4));
                    dirty &= ~0x380;
                } else {
                    currentShape = shape;
                }
                // A null label makes the row skip the label branch further down.
                currentLabel = labelDefault != 0 ? null : currentLabel;
                if (blockDefault != 0) {
                    blockInteraction = false;
                }
            }
            group.z();
            if (t_2.k()) {
                t_2.o(-433302821, dirty, -1, "com.example.compose.CircularProgressBar (CircularProgressBar.kt:56)");
            }
            if (blockInteraction) {
                // Each branch opens a group under its own key and closes it with R(), so the
                // nesting matches whichever way blockInteraction goes.
                group.X(-2147383863);
                Object onBack = group.F();
                // The callback is built only when group.F() returns r_2.a.a(). It is then stored
                // with w, so later runs hand the same instance to e.m_2.g.
                if (onBack == r_2.a.a()) {
                    onBack = (Function0) () -> ignoreClick();
                    group.w(onBack);
                }
                e.m_2.g(false, (Function0) onBack, group, 48, 1);
                group.R();
            } else {
                group.X(2145305863);
                group.R();
            }
            n_2 filledModifier = y1.f4_2.f(currentModifier, 0.0F, 1, null);
            n_2 clickBlocker;
            if (blockInteraction) {
                // Swallows clicks so nothing underneath reacts while loading
                group.X(-2147229359);
                n_2.a_2 companion = n_2.a_5;
                Object cachedSource = group.F();
                r_2.a_2 composerCompanion = r_2.a;
                if (cachedSource == composerCompanion.a()) {
                    cachedSource = k_2.a();
                    group.w(cachedSource);
                }
                w1.l_2 interactionSource = (w1.l_2) cachedSource;
                Object onClick = group.F();
                if (onClick == composerCompanion.a()) {
                    onClick = (Function0) () -> ignoreAction();
                    group.w(onClick);
                }
                // The interaction source and the onClick are both cached in group on the first
                // run. Later runs therefore reuse the same instances instead of creating new ones.
                clickBlocker = h0_2.m(companion, interactionSource, null, false, null, null, (Function0) onClick, 28, null);
                group.R();
            } else {
                group.X(-2146985513);
                group.R();
                clickBlocker = n_2.a_5;
            }
            n_2 boxModifier = filledModifier.k(clickBlocker);
            f4.c_2.a_2 alignment = f4.c_2.a;
            v0_2 boxPolicy = y1.u_2.i(alignment.e(), false);
            // The order is fixed: the hash and locals are read first, then K(), then M(factory)
            // when f() is true or v() otherwise. After that the updater receives the policy,
            // locals, hash, node.a() and the materialized modifier. The inner row repeats the same
            // sequence.
            int boxHash = Long.hashCode(l3.m_2.b(group, 0));
            e0_2 boxLocals = group.u();
            n_2 boxMaterialized = j_2.g(group, boxModifier);
            f5.g_2.a_2 node = f5.g_2.u;
            Function0 boxFactory = node.b();
            // l3.m_2.d() runs before K() whenever group.k() is null.
            if (group.k() == null) {
                l3.m_2.d();
            }
            group.K();
            if (group.f()) {
                group.M(boxFactory);
            } else {
                group.v();
            }
            r_2 boxUpdater = l6_2.c(group);
            l6_2.i(boxUpdater, boxPolicy, node.d());
            l6_2.i(boxUpdater, boxLocals, node.f());
            l6_2.i(boxUpdater, boxHash, node.c());
            l6_2.g(boxUpdater, node.a());
            l6_2.i(boxUpdater, boxMaterialized, node.e());
            a0_2 boxScope = a0_2.a;
            n_2.a_2 companion = n_2.a_5;
            // The inner row's modifier is built from backgroundColor and the resolved shape, then
            // padded by the theme's contentPadding.
            n_2 backgroundModifier = s1.j_2.c(companion, backgroundColor, currentShape);
            RiseTheme theme = RiseTheme.INSTANCE;
            int stable = RiseTheme.$stable;
            n_2 rowModifier = j3_2.n(backgroundModifier, theme.getSpacing(group, stable).getContentPadding());
            f4.c_2.c_3 verticalAlignment = alignment.i();
            v0_2 rowPolicy = y3_2.b(y1.l_2.a.j(), verticalAlignment, group, 48);
            int rowHash = Long.hashCode(l3.m_2.b(group, 0));
            e0_2 rowLocals = group.u();
            n_2 rowMaterialized = j_2.g(group, rowModifier);
            Function0 rowFactory = node.b();
            if (group.k() == null) {
                l3.m_2.d();
            }
            group.K();
            if (group.f()) {
                group.M(rowFactory);
            } else {
                group.v();
            }
            r_2 rowUpdater = l6_2.c(group);
            l6_2.i(rowUpdater, rowPolicy, node.d());
            l6_2.i(rowUpdater, rowLocals, node.f());
            l6_2.i(rowUpdater, rowHash, node.c());
            l6_2.g(rowUpdater, node.a());
            l6_2.i(rowUpdater, rowMaterialized, node.e());
            c4_2 rowScope = c4_2.a;
            // The theme's progress indicator color is passed as the second argument; 29 is the
            // trailing mask of the call.
            c8_2.m(null, theme.getColors(group, stable).getProgress().getIndicatorColor(), 0.0F, 0L, 0, group, 0, 29);
            if (currentLabel != null) {
                group.X(-2067854134);
                // Placed before the label and sized from the theme's itemSpacing, only when a
                // label exists.
                i4_2.a(y1.f4_2.y(companion, theme.getSpacing(group, stable).getItemSpacing()), group, 0);
                p5.f4_2 labelStyle = theme.getTypography(group, stable).getLabel();
                // The label field 0xc00 shifted right by 9 lands in bits 1 to 2. For example, a
                // label check that returned 2048 gives 2048>>9 = 4, and 4 & 0xe | 0x180 = 0x184.
                se_2.j(currentLabel, null, q1_2.b.i(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, group,
                        dirty >> 9 & 0xe | 0x180, 0, 65530);
                group.R();
            } else {
                group.X(-2070982127);
                group.R();
            }
            // Two y() calls match the two K() calls above, so the opened levels stay paired.
            group.y();
            group.y();
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            // When group.s returns false, nothing is emitted. Shape is kept as passed, so the
            // captured values still match the arguments.
            group.N();
            currentShape = shape;
        }
        b5_2 scope = group.l();
        if (scope != null) {
            // Java lambdas need effectively final locals, and backgroundColor and blockInteraction
            // may have been reassigned, so copies of the resolved values are captured.
            n_2 finalModifier = currentModifier;
            long finalColor = backgroundColor;
            i3_2 finalShape = currentShape;
            String finalLabel = currentLabel;
            boolean finalBlockInteraction = blockInteraction;
            scope.a((nextComposer, force) -> callCircularProgressBar(finalModifier, finalColor, finalShape, finalLabel, finalBlockInteraction, changed, defaults, (r_2) nextComposer, (Integer) force));
        }
    }

    /**
     * Returns n0_2.a and does nothing else. It is cached as the callback passed to e.m_2.g.
     */
    private static final n0_2 ignoreClick() {
        return n0_2.a;
    }

    /**
     * Returns n0_2.a and does nothing else. It is cached as the onClick of the click-blocking
     * modifier.
     */
    private static final n0_2 ignoreAction() {
        return n0_2.a;
    }

    private static final n0_2 callCircularProgressBar(n_2 modifier, long backgroundColor, i3_2 shape, String label, boolean blockInteraction, int changed, int defaults, r_2 composer, int force) {
        // Replays the call with the captured, already resolved values and the same defaults mask,
        // passing changed OR 1 through e4_2.a.
        CircularProgressBar(modifier, backgroundColor, shape, label, blockInteraction, composer, e4_2.a(changed | 1), defaults);
        return n0_2.a;
    }
}
