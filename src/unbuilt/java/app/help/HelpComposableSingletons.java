/*
 * Holds two composable lambdas for the help screen, a title and an icon, created once when the
 * class loads and shared through INSTANCE's getters. Each field wraps a lambda that casts its
 * arguments to Composer and Integer and forwards them to a render method. The integer key given to
 * ComposableLambdas.c matches the key that render method passes to ComposerKt.o.
 */
package app.help;

import com.melvevex.toolkit.R;

import g00.Unit;

import k5.StringResources;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import u2.Icon2;
import u2.Text;

import v2.ContactIcons;

import w2.IconFactory;

import x3.ComposableLambdas;

public final class HelpComposableSingletons {
    public static final HelpComposableSingletons INSTANCE = new HelpComposableSingletons();
    private static Function2 helpTitleContent =
            ComposableLambdas.c(-1312368053, false,
                    (Function2) (content, changed) -> createHelpTitleContent((Composer) content, (Integer) changed));
    private static Function2 helpIconContent =
            ComposableLambdas.c(1208980461, false,
                    (Function2) (content, changed) -> createHelpIconContent((Composer) content, (Integer) changed));

    private static Unit createHelpIconContent(Composer content, int changed) {
        return renderHelpIcon(content, changed);
    }

    private static Unit createHelpTitleContent(Composer content, int changed) {
        return renderHelpTitle(content, changed);
    }

    private static Unit renderHelpIcon(Composer composer, int i) {
        // The first argument is false only when the low two bits of i equal 2, for example i = 2
        // or 6, while i = 1 or 3 give true. When s returns false the body is skipped and N is
        // called instead.
        if (composer.s((i & 3) != 2, i & 1)) {
            // The o and n calls bracket the body with a trace label and run only while
            // ComposerKt.k() is true.
            if (ComposerKt.k())
                ComposerKt.o(1208980461, i, -1, "com.melvevex.toolkit.help.ComposableSingletons$HelpActivityKt.lambda$1208980461.<anonymous> (HelpActivity.kt:156)");
            Icon2.d(IconFactory.a(ContactIcons.a), null, null, 0L, composer, 48, 12);
            if (ComposerKt.k())
                ComposerKt.n();
        } else
            composer.N();
        return Unit.a;
    }

    private static Unit renderHelpTitle(Composer composer, int i) {
        if (composer.s((i & 3) != 2, i & 1)) {
            if (ComposerKt.k())
                ComposerKt.o(-1312368053, i, -1, "com.melvevex.toolkit.help.ComposableSingletons$HelpActivityKt.lambda$-1312368053.<anonymous> (HelpActivity.kt:152)");
            // The title text comes from the R.string.help resource, read through StringResources.b
            // with the current composer.
            Text.j(StringResources.b(R.string.help, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            if (ComposerKt.k())
                ComposerKt.n();
        } else
            composer.N();
        return Unit.a;
    }

    public Function2 getHelpTitleContent() {
        return helpTitleContent;
    }

    public Function2 getHelpIconContent() {
        return helpIconContent;
    }
}
