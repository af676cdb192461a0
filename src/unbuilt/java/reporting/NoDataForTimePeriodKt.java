/*
 * Builds a no-data view for a report from an ic_no_data icon, a title chosen by ReportMetric and
 * the no_data_message text, using RiseTheme spacing, colors and typography. NoDataForTimePeriod
 * fills omitted arguments from the defaults bit mask and merges changed into a dirty mask. It then
 * either runs the body or skips it. It finally registers a callback that re-enters through
 * NoDataForTimePeriodInternal with the same defaults mask.
 */
package reporting;

import d3.kd_2;
import d3.u6_2;

import d5.v0_2;

import f4.c_2;
import f4.j_2;
import f4.n_2;

import f5.g_2;

import g00.n0_2;

import kotlin.jvm.functions.Function0;

import l3.b5_2;
import l3.e4_2;
import l3.l6_2;
import l3.m_2;
import l3.r_2;
import l3.t_2;

import ui.theme.RiseTheme;

import y1.f4_2;
import y1.h0_2;
import y1.j3_2;
import y1.l_2;

public abstract class NoDataForTimePeriodKt {
    /**
     * Bit 1 of defaults marks modifier as omitted and bit 2 marks reportMetric as omitted. The
     * caller's changed bits are merged into dirty per argument.
     */
    public static final void NoDataForTimePeriod(n_2 modifier, ReportMetric reportMetric, r_2 composer, int changed, int defaults) {
        int dirty;
        int titleRes;
        r_2 restartComposer = composer.h(1271611530);
        int modifierDefault = defaults & 1;
        n_2 resolvedModifier = modifier;
        if (modifierDefault != 0) {
            // An omitted modifier sets both of its bits (6), so it is never compared.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (restartComposer.W(resolvedModifier) ? 4 : 2);
        } else {
            dirty = changed;
        }
        int metricDefault = defaults & 2;
        if (metricDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            // The metric is compared by ordinal, with null mapped to -1; the result sets 32 or 16.
            dirty |= restartComposer.c(reportMetric == null ? -1 : reportMetric.ordinal()) ? 32 : 16;
        }
        // Example: changed 0 and defaults 3 give dirty 6 | 48 = 54, and 54 & 19 = 18, so the first
        // flag is false. With defaults 0 and both comparisons true, dirty is 36 and 36 & 19 = 0,
        // so the flag is true.
        if (!restartComposer.s((dirty & 19) != 18, dirty & 1)) {
            restartComposer.N();
        } else {
            if (modifierDefault != 0) {
                // Defaults are filled only on this branch, so a skipped pass keeps the modifier
                // and metric exactly as passed.
                resolvedModifier = n_2.a_5;
            }
            if (metricDefault != 0) {
                reportMetric = ReportMetric.GENERIC;
            }
            if (t_2.k()) {
                t_2.o(1271611530, dirty, -1, "com.example.reporting.NoDataForTimePeriod (NoDataForTimePeriod.kt:43)");
            }
            // A null metric is handled like GENERIC, so only OPENS and CLICKS get their own
            // titles.
            switch (reportMetric == null ? ReportMetric.GENERIC : reportMetric) {
                case OPENS:
                    titleRes = R.string.no_data_title_opens;
                    break;
                case CLICKS:
                    titleRes = R.string.no_data_title_clicks;
                    break;
                default:
                    titleRes = R.string.no_data_title;
                    break;
            }
            RiseTheme riseTheme = RiseTheme.INSTANCE;
            int themeFlags = RiseTheme.DEFAULT_FLAGS;
            n_2 columnModifier = f4_2.h(j3_2.n(resolvedModifier, riseTheme.getSpacing(restartComposer, themeFlags).getContentSpacing()), 0.0f, 1, null);
            v0_2 measurePolicy = h0_2.a(l_2.a_2.a.d(riseTheme.getSpacing(restartComposer, themeFlags).getContentSpacing()), c_2.a.g(), restartComposer, 48);
            int compositeKeyHash = Long.hashCode(m_2.b(restartComposer, 0));
            l3.e0_2 localMap = restartComposer.u();
            n_2 materializedModifier = j_2.g(restartComposer, columnModifier);
            g_2.a_2 uiNode = g_2.u;
            Function0 nodeConstructor = uiNode.b();
            if (restartComposer.k() == null) {
                m_2.d();
            }
            restartComposer.K();
            if (restartComposer.f()) {
                restartComposer.M(nodeConstructor);
            } else {
                restartComposer.v();
            }
            r_2 nodeComposer = l6_2.c(restartComposer);
            l6_2.i(nodeComposer, measurePolicy, uiNode.d());
            l6_2.i(nodeComposer, localMap, uiNode.f());
            l6_2.i(nodeComposer, compositeKeyHash, uiNode.c());
            l6_2.g(nodeComposer, uiNode.a());
            l6_2.i(nodeComposer, materializedModifier, uiNode.e());
            y1.l0_2 columnScope = y1.l0_2.a;
            u6_2.d(k5.c_2.c(R.drawable.ic_no_data, restartComposer, 0), null, null, riseTheme.getColors(restartComposer, themeFlags).getIcon().getDefault(), restartComposer, r4.c_2.H | 0x30, 4);
            String title = k5.f_2.b(titleRes, restartComposer, 0);
            b6.j_2.a_2 textAlignCompanion = b6.j_2.b;
            int titleAlign = textAlignCompanion.a();
            p5.f4_2 titleStyle = riseTheme.getTypography(restartComposer, themeFlags).getTitle();
            t5.e0_2 titleWeight = t5.e0_2.b.f();
            // The title uses the theme title typography plus an explicit weight. The message below
            // uses body typography with no weight and the same alignment source.
            kd_2.l(title, null, riseTheme.getColors(restartComposer, themeFlags).getText().getDefault(), null, 0L, null, titleWeight, null, 0L, null, b6.j_2.h(titleAlign), 0L, 0, false, 0,
                    0, null, titleStyle, restartComposer, 1572864, 0, 129978);
            String message = k5.f_2.b(R.string.no_data_message, restartComposer, 0);
            int messageAlign = textAlignCompanion.a();
            p5.f4_2 messageStyle = riseTheme.getTypography(restartComposer, themeFlags).getBody();
            kd_2.l(message, null, riseTheme.getColors(restartComposer, themeFlags).getText().getDefault(), null, 0L, null, null, null, 0L, null, b6.j_2.h(messageAlign), 0L, 0, false, 0,
                    0, null, messageStyle, restartComposer, 0, 0, 130042);
            restartComposer.y();
            if (t_2.k()) {
                t_2.n();
            }
        }
        // The scope lookup sits after both branches, so the callback is registered whether the
        // body ran or was skipped.
        b5_2 scope = restartComposer.l();
        if (scope != null) {
            // Captures the values after any defaults were filled. Since the original defaults mask
            // is passed along too, omitted arguments are resolved again on each rerun.
            n_2 capturedModifier = resolvedModifier;
            ReportMetric capturedReportMetric = reportMetric;
            // Re-runs this composable with the resolved arguments when the scope recomposes.
            scope.a((nextComposer, nextChanged) ->
                    NoDataForTimePeriodInternal(capturedModifier, capturedReportMetric, changed, defaults, (r_2) nextComposer, (Integer) nextChanged));
        }
    }

    private static final n0_2 NoDataForTimePeriodInternal(
            n_2 modifier,
            ReportMetric reportMetric,
            int changed,
            int defaults,
            r_2 composer,
            int recomposeChanged
    ) {
        // Re-enters the public method with changed ORed with 1 and passed through e4_2.a, keeping
        // the same defaults.
        NoDataForTimePeriod(modifier, reportMetric, composer, e4_2.a(changed | 1), defaults);
        return n0_2.a;
    }
}
