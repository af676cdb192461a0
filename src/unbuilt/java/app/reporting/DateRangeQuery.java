/*
 * One method taking two LocalDateTime values and an m00.e_2, and returning Object.
 */
package app.reporting;

import java.time.LocalDateTime;

public interface DateRangeQuery {
    Object query(
        LocalDateTime localDateTime,
        LocalDateTime localDateTime2,
        m00.e_2 continuation);
}
