/*
 * Three variance values, each returning its construction-time label from toString, as
 * TypeOperations.getVarianceOf results.
 */
package app.types;

public enum Variance {
    IN("in"),
    OUT("out"),
    INV("");

    private final String label;

    Variance(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
