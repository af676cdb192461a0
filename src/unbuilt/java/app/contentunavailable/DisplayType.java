/*
 * Composable functions for a screen with nothing to show. ContentUnavailable emits one layout node
 * with four slots in order: content under a subtle theme colour, subtitle with the title style,
 * action with the body style, then footer. The subtitle and action styles both get the alignment
 * from b6.j_2.b. EmptySearchResults reuses ContentUnavailable, with a loading indicator as content
 * and an optional message in the action slot. Each public function packs per-parameter change bits
 * into dirty and fills in defaults only when its body runs. Each also registers a restart lambda
 * that calls it again with bit 0 of changed set.
 */
package app.contentunavailable;

import d5.v0_2;

import f4.c_2;
import f4.j_2;
import f4.n_2;

import f5.g_2;

import g00.n0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import l3.a4_2;
import l3.b5_2;
import l3.e0_2;
import l3.e4_2;
import l3.l6_2;
import l3.m_2;
import l3.r_2;
import l3.t_2;

import n4.q1_2;

import p5.f4_2;

import ui.theme.RiseTheme;

import u2.k2_2;
import u2.se_2;

import x3.f_2;

import y1.h0_2;
import y1.l_2;

public abstract class DisplayType {
    /**
     * Bit 1, 2, 4, 8 and 16 of defaults mark modifier, content, subtitle, action and footer as
     * omitted. In changed, each parameter owns a pair of bits, three positions above the previous
     * parameter.
     */
    public static final void ContentUnavailable(n_2 modifier, Function2 content, Function2 subtitle, Function2 action, Function2 footer, r_2 composer, final int changed, final int defaults) {
        int dirty = changed;
        r_2 restartComposer = composer.h(1693829405);
        int modifierDefault = defaults & 1;
        if (modifierDefault != 0) {
            // An omitted parameter gets both bits of its pair, so it is never compared. Bits the
            // caller already set in changed are kept as they are, and the W check runs only when
            // the pair is empty.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (restartComposer.W(modifier) ? 4 : 2);
        }
        int contentDefault = defaults & 2;
        if (contentDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            // Later parameters follow the same scheme shifted by three bits: 16/32/48 for content,
            // 128/256/384 for subtitle, 1024/2048/3072 for action and 8192/16384/24576 for footer.
            dirty |= restartComposer.H(content) ? 32 : 16;
        }
        int subtitleDefault = defaults & 4;
        if (subtitleDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restartComposer.H(subtitle) ? 256 : 128;
        }
        int actionDefault = defaults & 8;
        if (actionDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= restartComposer.H(action) ? 2048 : 1024;
        }
        int footerDefault = defaults & 16;
        if (footerDefault != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= restartComposer.H(footer) ? 16384 : 8192;
        }
        // 9363 is bit 0 plus the low bit of each pair (2, 16, 128, 1024, 8192), and 9362 is the
        // same without bit 0. The condition is false only when every parameter shows its low bit
        // and bit 0 is clear. For example, a modifier marked 4 leaves bit 2 clear, so the
        // condition is true.
        if (restartComposer.s((dirty & 9363) != 9362, dirty & 1)) {
            // Defaults are filled in only on this path; on the restart path the defaults mask is
            // passed again, so they are replaced anew each time.
            if (modifierDefault != 0) {
                modifier = n_2.a_5;
            }
            if (contentDefault != 0) {
                content = ComposableSingletons.INSTANCE.getEmptyStateContent();
            }
            if (subtitleDefault != 0) {
                subtitle = ComposableSingletons.INSTANCE.getEmptyStateBody();
            }
            if (actionDefault != 0) {
                action = ComposableSingletons.INSTANCE.getEmptyStateSpacer();
            }
            if (footerDefault != 0) {
                footer = ComposableSingletons.INSTANCE.getEmptyStateFooter();
            }
            if (t_2.k()) {
                t_2.o(1693829405, dirty, -1, "com.melvevex.design.legacy.ContentUnavailable (ContentUnavailable.kt:92)");
            }
            c_2.b_2 alignment = c_2.a.g();
            l_2.a_2 arrangement = l_2.a_2.a;
            RiseTheme riseTheme = RiseTheme.INSTANCE;
            // The vertical gap between children comes from the theme spacing's itemGap.
            v0_2 measurePolicy = h0_2.a(arrangement.d(riseTheme.getSpacing(restartComposer, 6).getItemGap()), alignment, restartComposer, 48);
            int compositeKeyHash = Long.hashCode(m_2.b(restartComposer, 0));
            e0_2 localMap = restartComposer.u();
            n_2 materializedModifier = j_2.g(restartComposer, modifier);
            g_2.a_2 uiNode = g_2.u;
            Function0 constructor = uiNode.b();
            if (restartComposer.k() == null) {
                m_2.d();
            }
            // Emits the layout node and sets its policy, locals, key hash and modifier
            restartComposer.K();
            if (restartComposer.f()) {
                restartComposer.M(constructor);
            } else {
                restartComposer.v();
            }
            r_2 updater = l6_2.c(restartComposer);
            l6_2.i(updater, measurePolicy, uiNode.d());
            l6_2.i(updater, localMap, uiNode.f());
            l6_2.i(updater, compositeKeyHash, uiNode.c());
            l6_2.g(updater, uiNode.a());
            l6_2.i(updater, materializedModifier, uiNode.e());
            y1.l0_2 columnScope = y1.l0_2.a;
            a4_2 contentColor = k2_2.a().d(q1_2.j(riseTheme.getColors(restartComposer, 6).getContent().getSubtle()));
            // Copies into finals are needed because the anonymous classes can capture only
            // effectively final locals, and content is reassigned above.
            final Function2 finalContent = content;
            // Each slot wrapper uses its own fixed key, which is the same one its helper passes to
            // t_2.o.
            f_2 contentLambda = x3.n_2.e(1560734291, true, new Function2() {
                public Object invoke(Object composer2, Object flags) {
                    return DisplayType.contentSlot(finalContent, (r_2) composer2, (Integer) flags);
                }
            }, restartComposer, 54);
            int providedValueFlags = a4_2.i;
            // The content slot is wrapped in contentColor, which is built from the theme's subtle
            // content colour.
            l3.d0_2.c(contentColor, contentLambda, restartComposer, providedValueFlags | 48);
            f4_2 titleStyle = riseTheme.getTypography(restartComposer, 6).getTitle();
            b6.j_2.a_2 textAlign = b6.j_2.b;
            final Function2 finalSubtitle = subtitle;
            // The title style is copied through f4_2.c with every field left at its zero or null
            // placeholder except text alignment; the subtitle slot is rendered under that style.
            se_2.h(f4_2.c(titleStyle, 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, textAlign.a(), 0, 0L, null, null, null, 0, 0, null, 16744447, null), x3.n_2.e(1363786756, true, new Function2() {
                public Object invoke(Object composer2, Object flags) {
                    return DisplayType.subtitleSlot(finalSubtitle, (r_2) composer2, (Integer) flags);
                }
            }, restartComposer, 54), restartComposer, 48);
            final Function2 finalAction = action;
            // The action slot gets the same treatment, using the body style combined via
            // se_2.q().d.
            l3.d0_2.c(se_2.q().d(f4_2.c(riseTheme.getTypography(restartComposer, 6).getBody(), 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, textAlign.a(), 0, 0L, null, null, null, 0, 0, null, 16744447, null)), x3.n_2.e(1827441930, true, new Function2() {
                public Object invoke(Object composer2, Object flags) {
                    return DisplayType.actionSlot(finalAction, (r_2) composer2, (Integer) flags);
                }
            }, restartComposer, 54), restartComposer, providedValueFlags | 48);
            // Shifting right by 12 moves footer's bit pair (bits 13–14) down to bits 1–2, the slot
            // of a first parameter. For example, 16384 becomes 4, and masking with 14 keeps it as
            // 4.
            footer.invoke(restartComposer, (dirty >> 12) & 14);
            restartComposer.y();
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            restartComposer.N();
        }
        // The restart lambda is registered on both paths, so a skipped call can still be run again
        // later.
        b5_2 scope = restartComposer.l();
        if (scope != null) {
            final n_2 restartModifier = modifier;
            final Function2 restartContent = content;
            final Function2 restartSubtitle = subtitle;
            final Function2 restartAction = action;
            final Function2 restartFooter = footer;
            // Recomposes this function with the same arguments
            scope.a(new Function2() {
                public Object invoke(Object composer2, Object flags) {
                    return DisplayType.restartContentUnavailable(restartModifier, restartContent, restartSubtitle, restartAction, restartFooter, changed, defaults, (r_2) composer2, (Integer) flags);
                }
            });
        }
    }

    /**
     * Each slot helper uses a two-bit check: the condition (changed & 3) != 2 is false only for
     * the value 2. When it is true, the wrapped lambda is invoked with 0 as its changed value.
     */
    private static final n0_2 contentSlot(Function2 content, r_2 composer, int changed) {
        if (composer.s((changed & 3) != 2, changed & 1)) {
            if (t_2.k()) {
                t_2.o(1560734291, changed, -1, "com.melvevex.design.legacy.ContentUnavailable.<anonymous>.<anonymous> (ContentUnavailable.kt:101)");
            }
            content.invoke(composer, 0);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    private static final n0_2 subtitleSlot(Function2 subtitle, r_2 composer, int changed) {
        if (composer.s((changed & 3) != 2, changed & 1)) {
            if (t_2.k()) {
                t_2.o(1363786756, changed, -1, "com.melvevex.design.legacy.ContentUnavailable.<anonymous>.<anonymous> (ContentUnavailable.kt:108)");
            }
            subtitle.invoke(composer, 0);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    private static final n0_2 actionSlot(Function2 action, r_2 composer, int changed) {
        if (composer.s((changed & 3) != 2, changed & 1)) {
            if (t_2.k()) {
                t_2.o(1827441930, changed, -1, "com.melvevex.design.legacy.ContentUnavailable.<anonymous>.<anonymous> (ContentUnavailable.kt:115)");
            }
            action.invoke(composer, 0);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    private static final n0_2 restartContentUnavailable(n_2 modifier, Function2 content, Function2 subtitle, Function2 action, Function2 footer, int changed, int defaults, r_2 composer, int flags) {
        // Setting bit 0 of changed makes dirty & 9363 differ from 9362, so the body always runs on
        // a restart; the original defaults mask goes along unchanged.
        ContentUnavailable(modifier, content, subtitle, action, footer, composer, e4_2.a(changed | 1), defaults);
        return n0_2.a;
    }

    public static final void EmptySearchResults(n_2 modifier, String message, r_2 composer, final int changed, final int defaults) {
        int dirty;
        // The parameters are modifier (pair 6, default bit 1) and message (pair 48, default bit
        // 2).
        r_2 restartComposer = composer.h(1921749716);
        int modifierDefault = defaults & 1;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (restartComposer.W(modifier) ? 4 : 2);
        } else {
            dirty = changed;
        }
        int messageDefault = defaults & 2;
        if (messageDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.W(message) ? 32 : 16;
        }
        // 19 is bit 0 plus the low bits 2 and 16, and 18 is the same without bit 0; both
        // parameters must show their low bit for the condition to be false.
        if (restartComposer.s((dirty & 19) != 18, dirty & 1)) {
            if (modifierDefault != 0) {
                modifier = n_2.a_5;
            }
            if (messageDefault != 0) {
                // A null message makes messageSlot emit no text.
                message = null;
            }
            if (t_2.k()) {
                t_2.o(1921749716, dirty, -1, "com.melvevex.design.legacy.EmptySearchResults (ContentUnavailable.kt:138)");
            }
            Function2 indicator = ComposableSingletons.INSTANCE.getLoadingIndicator();
            final String finalMessage = message;
            f_2 messageLambda = x3.n_2.e(1985235085, true, new Function2() {
                public Object invoke(Object composer2, Object flags) {
                    return DisplayType.messageSlot(finalMessage, (r_2) composer2, (Integer) flags);
                }
            }, restartComposer, 54);
            // Defaults 20 (4 + 16) make ContentUnavailable replace the null subtitle and footer
            // with its own defaults, so those nulls are never invoked. In changed, 14 keeps the
            // modifier bits, and 3120 (48 + 3072) sets both bits for content and action.
            ContentUnavailable(modifier, indicator, null, messageLambda, null, restartComposer, (dirty & 14) | 3120, 20);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            restartComposer.N();
        }
        b5_2 scope = restartComposer.l();
        if (scope != null) {
            final n_2 restartModifier = modifier;
            final String restartMessage = message;
            scope.a(new Function2() {
                public Object invoke(Object composer2, Object flags) {
                    return DisplayType.restartEmptySearchResults(restartModifier, restartMessage, changed, defaults, (r_2) composer2, (Integer) flags);
                }
            });
        }
    }

    private static final n0_2 messageSlot(String message, r_2 composer, int changed) {
        if (composer.s((changed & 3) != 2, changed & 1)) {
            if (t_2.k()) {
                t_2.o(1985235085, changed, -1, "com.melvevex.design.legacy.EmptySearchResults.<anonymous> (ContentUnavailable.kt:141)");
            }

            // The two branches pass keys that differ by one to X, and each ends with R, so both
            // paths make the same pair of calls.
            if (message == null) {
                composer.X(438766971);
                composer.R();
            } else {
                composer.X(438766972);
                // The message is drawn through se_2.j with every other argument at its placeholder
                // value.
                se_2.j(message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                composer.R();
            }
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    private static final n0_2 restartEmptySearchResults(n_2 modifier, String message, int changed, int defaults, r_2 composer, int flags) {
        // As in restartContentUnavailable, bit 0 is set so the body runs again with the captured
        // modifier and message.
        EmptySearchResults(modifier, message, composer, e4_2.a(changed | 1), defaults);
        return n0_2.a;
    }
}
