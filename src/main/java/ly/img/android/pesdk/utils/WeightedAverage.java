/*
 * Keeps at most one weighted sample per order value, sorted by order, and folds them into one
 * BigDecimal at DECIMAL32 precision. addSample builds a changed copy of the set and swaps it in.
 * It drops every sample of higher order and replaces a sample of equal order only when the new one
 * has a strictly larger value-to-weight ratio.
 */
package ly.img.android.pesdk.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.TreeSet;

public class WeightedAverage {
    private TreeSet samples = new TreeSet<WeightedSample>();
    private static final MathContext mathContext = MathContext.DECIMAL32;

    /**
     * Folds the samples in ascending order as result = result*weight + value while multiplying all
     * weights, then divides. Samples (w 2, v 10) then (w 5, v 5) give (10*5+5)/(2*5) = 5.5. An
     * empty set yields 0, and any zero weight makes the division throw ArithmeticException.
     */
    public synchronized BigDecimal average() {
        BigDecimal mult = BigDecimal.ONE;
        BigDecimal result = BigDecimal.ZERO;
        for (Object s : samples) {
            WeightedSample sample = (WeightedSample) s;
            result = result.multiply(sample.weight).add(sample.value);
            mult = mult.multiply(sample.weight);
        }
        result = result.divide(mult, mathContext);
        return result;
    }

    public synchronized float averageAsFloat() {
        return average().floatValue();
    }

    public synchronized void clear() {
        samples.clear();
    }

    public synchronized void addSample(int order, long weight, long value) {
        WeightedSample newSample = new WeightedSample(value, weight, order);
        // Works on a copy so that an early return leaves the stored samples untouched.
        TreeSet samples = new TreeSet<WeightedSample>(this.samples);
        ArrayList<WeightedSample> obsolete = new ArrayList<>();
        for (Object s : samples) {
            WeightedSample sample = (WeightedSample) s;
            if (sample.order > order) {
                obsolete.add(sample);
            } else if (sample.order == order) {
                if (!sample.isBetterThan(newSample)) {
                    return;
                }
                obsolete.add(sample);
            }
        }
        samples.removeAll(obsolete);
        samples.add(newSample);
        this.samples = samples;

    }

    private class WeightedSample implements Comparable {
        BigDecimal value;
        BigDecimal weight;
        int order;

        public WeightedSample(long value, long weight, int order) {
            this.order = order;
            this.value = new BigDecimal(value);
            this.weight = new BigDecimal(weight);
        }

        public int compareOrder(WeightedSample w) {
            return order - w.order;
        }

        /**
         * True when the argument's value/weight ratio is strictly greater than this sample's own
         * ratio.
         */
        public boolean isBetterThan(WeightedSample w) {
            BigDecimal gti = value.divide(weight, mathContext);
            BigDecimal gtj = w.value.divide(w.weight, mathContext);
            BigDecimal max = gti.max(gtj);
            return max.equals(gtj) && !max.equals(gti);
        }

        @Override
        public int compareTo(Object w) {
            return compareOrder((WeightedSample) w);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            WeightedSample that = (WeightedSample) o;
            return order == that.order;
        }

        @Override
        public int hashCode() {
            return order;
        }
    }
}
