/*
 * Three fixed modes, read and applied through TypeOperations' getInferenceMode and
 * withInferenceMode.
 */
package app.types;

public enum InferenceMode {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
