/*
 * Formats a LocalDateTime as a timestamp with a numeric zone offset, reading the wall-clock value
 * in the device's default zone.
 */
package app.campaign2;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;

public abstract class DateFormatter {
    public static final String format(LocalDateTime ldt) {
        return formatLocal(ldt);
    }

    private static final String formatLocal(LocalDateTime ldt) {
        Instant instant = ldt.atZone(ZoneId.systemDefault()).toInstant();
        // Z renders an offset such as +0530 after a space, and Locale.US keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z", Locale.US);
        return sdf.format(Date.from(instant));
    }
}
