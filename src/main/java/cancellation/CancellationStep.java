/*
 * Four cancellation steps in flow order, each with a step number from 0 to 3 that equals its
 * declaration position.
 */
package cancellation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CancellationStep {
    INSTRUCTIONS(0),
    DATE_CONFIRMATION(1),
    REASONS(2),
    CONFIRMATION(3);

    private static final EnumEntries<CancellationStep> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int step;

    private CancellationStep(int step) {
        this.step = step;
    }

    public final int getStep() {
        return this.step;
    }

}
