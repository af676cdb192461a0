package clock;

/**
 * A source of the current time in milliseconds, as the clocks of this package give it; the first
 * commit lacks it.
 */
public interface Clock {
   long currentTimeMillis();
}
