/*
 * Shows a two-step dialog: the user picks a day, presses the confirm button to switch to a time
 * picker, then confirms again to get one Date. The date and time picker states are created once
 * above the mode switch, so going back and forth keeps both selections. On the final confirm, the
 * picked day and the hour and minute are combined in the given zone, the dialog is dismissed, and
 * the result is passed to onDateTimePicked.
 */
package app.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.bold
import ui.theme.RiseTheme
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateAndTimePicker(
    onDismissRequest: () -> Unit,
    initialDate: Date = Date(),
    is24Hour: Boolean = false,
    selectableDates: SelectableDates = DatePickerDefaults.AllDates,
    zone: TimeZone = TimeZone.getDefault(),
    onDateTimePicked: (Date) -> Unit,
) {
    // The DatePicker works with days at UTC midnight, so the initial instant is first read as a
    // calendar day in the given zone. For example, 01:00 at UTC+2 is 23:00 UTC on the previous
    // day, but it still selects the zone's own day.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialDate.toInstant().atZone(zone.toZoneId()).toLocalDate()
            .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
        selectableDates = selectableDates,
    )

    // The starting day, hour and minute are read in the given zone, and the result is built in it.
    val cal = Calendar.getInstance(zone)
    cal.time = initialDate
    // As with other remembered state, the initial hour and minute are used only on the first
    // composition and are ignored if initialDate changes later.
    val timePickerState = rememberTimePickerState(
        initialHour = cal.get(Calendar.HOUR_OF_DAY),
        initialMinute = cal.get(Calendar.MINUTE),
        is24Hour = is24Hour,
    )

    // rememberSaveable keeps the current step through configuration changes, and the dialog always
    // opens on the date step.
    var pickerMode by rememberSaveable { mutableStateOf(PickerMode.DATE) }

    // Both button labels follow the step: cancel/next on the date step and back/confirm on the
    // time step.
    val dismissButtonText = stringResource(if (pickerMode == PickerMode.DATE) R.string.cancel else R.string.back)
    val confirmButtonText = stringResource(if (pickerMode == PickerMode.DATE) R.string.next else R.string.confirm)

    DatePickerDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = {
                    if (pickerMode == PickerMode.DATE) {
                        pickerMode = PickerMode.TIME
                    } else {
                        // The confirm button is enabled only while a day is selected, so this
                        // value is non-null whenever this branch runs.
                        val selectedDate = datePickerState.selectedDateMillis!!
                        // The picker reports the day at UTC midnight; read it as that day in the given zone
                        val utcDate = Instant.ofEpochMilli(selectedDate)
                        // Reading the millis at UTC gives the picked day at 00:00, then the chosen
                        // hour and minute are set on it; seconds stay zero.
                        val ldt = LocalDateTime.ofInstant(utcDate, ZoneOffset.UTC)
                            .withHour(timePickerState.hour).withMinute(timePickerState.minute)
                        // The wall-clock time is placed in the given zone; if that time falls in a
                        // daylight-saving gap, java.time moves it forward by the length of the
                        // gap.
                        val localTime = ZonedDateTime.of(ldt, zone.toZoneId())
                        val utc = localTime.toInstant().toEpochMilli()
                        // The dialog is closed before the result is delivered.
                        onDismissRequest()
                        // The hour and minute are applied in the given zone, the same zone used
                        // for the day above, so the day does not shift.
                        onDateTimePicked(Date(utc))
                    }
                },
                enabled = datePickerState.selectedDateMillis != null,
            ) { Text(text = confirmButtonText) }
        },
        modifier = Modifier,
        dismissButton = {
            TextButton(
                onClick = {
                    if (pickerMode == PickerMode.DATE) onDismissRequest()
                    else pickerMode = PickerMode.DATE
                },
                enabled = datePickerState.selectedDateMillis != null,
            ) { Text(text = dismissButtonText) }
        },
    ) {
        Box(modifier = Modifier.padding(8.dp).fillMaxWidth()) {
            if (pickerMode == PickerMode.DATE) {
                DatePicker(state = datePickerState)
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        text = stringResource(R.string.select_time),
                        modifier = Modifier.padding(vertical = 8.dp),
                        style = RiseTheme.typography.h6.bold(),
                    )
                    TimePicker(state = timePickerState, modifier = Modifier)
                }
            }
        }
    }
}

private fun Date.setTime(hour: Int, minute: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, hour)
    cal.set(Calendar.MINUTE, minute)
    cal.set(Calendar.SECOND, 0)
    return cal.time
}
