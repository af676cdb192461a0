/*
 * Keeps three Compose lambdas on a singleton. Each draws a Block.SectionTitle whose text is a
 * string resource from IconSet: sectionOneLabel, sectionTwoLabel or sectionThreeLabel. The lambdas
 * are created once when the class loads and returned by the getters, so every composition reuses
 * the same instances. All three share one body: decide whether to run, emit trace events when
 * tracing is on, then render the title or skip the group.
 */
package contentgenerator;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.generator.IconSet;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.res.StringResources_androidKt;

public final class ContentPromptComposables {
    public static final ContentPromptComposables INSTANCE = new ContentPromptComposables();

    /**
     * The integer given to composableLambdaInstance is passed again to traceEventStart so that
     * trace events match this lambda; each of the three lambdas uses a different integer.
     */
    private static Function2 sectionOne = ComposableLambdaKt.composableLambdaInstance(-157615624, false, new Function2<Composer, Integer, Unit>() {
        public final Unit invoke(Composer composer, Integer i) {
            // i carries the composer's change flags. When i & 3 is 2, the first argument is false,
            // telling the composer nothing changed, so it may skip. For 0, 1 or 3, the first
            // argument reports a change. A skipped call runs skipToGroupEnd, which keeps the
            // earlier output.
            if (composer.shouldExecute((i & 3) != 2, i & 1)) {
                // The trace calls are guarded, so the trace label is passed only while tracing is
                // active.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-157615624, i, -1, "com.melvevex.content.generator.dashboard.ComposableSingletons$ContentGenerationPromptKt.lambda$-157615624.<anonymous> (ContentGenerationPrompt.kt:130)");
                }
                // The label is read through the composer on each run, so the title follows the
                // current resources.
                Block.SectionTitle(StringResources_androidKt.stringResource(IconSet.sectionOneLabel, composer, 0), null, false, composer, 0, 6);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    });

    private static Function2 sectionTwo = ComposableLambdaKt.composableLambdaInstance(-1495840598, false, new Function2<Composer, Integer, Unit>() {
        public final Unit invoke(Composer composer, Integer i) {
            if (composer.shouldExecute((i & 3) != 2, i & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1495840598, i, -1, "com.melvevex.content.generator.dashboard.ComposableSingletons$ContentGenerationPromptKt.lambda$-1495840598.<anonymous> (ContentGenerationPrompt.kt:161)");
                }
                Block.SectionTitle(StringResources_androidKt.stringResource(IconSet.sectionTwoLabel, composer, 0), null, false, composer, 0, 6);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    });

    private static Function2 sectionThree = ComposableLambdaKt.composableLambdaInstance(293485285, false, new Function2<Composer, Integer, Unit>() {
        public final Unit invoke(Composer composer, Integer i) {
            if (composer.shouldExecute((i & 3) != 2, i & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(293485285, i, -1, "com.melvevex.content.generator.dashboard.ComposableSingletons$ContentGenerationPromptKt.lambda$293485285.<anonymous> (ContentGenerationPrompt.kt:192)");
                }
                Block.SectionTitle(StringResources_androidKt.stringResource(IconSet.sectionThreeLabel, composer, 0), null, false, composer, 0, 6);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    });

    /**
     * The getters only read the static fields, and nothing in the class reassigns them.
     */
    public final Function2 getSectionTwo() {
        return sectionTwo;
    }

    public final Function2 getSectionOne() {
        return sectionOne;
    }

    public final Function2 getSectionThree() {
        return sectionThree;
    }
}
