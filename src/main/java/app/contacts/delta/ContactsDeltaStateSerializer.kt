/*
 * Encodes ContactsDeltaState as binary for DataStore. The layout is a Long day count, then an Int
 * tag for the result (0 null, 1 Loading, 2 Data, 3 Error), then a trailing Long only for Data.
 * readFrom and writeState must keep the same field order and tag numbers. An unknown tag raises
 * IllegalStateException through error().
 */
package app.contacts.delta

import androidx.datastore.core.Serializer
import app.changeevent.ResultState
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * DataStore-compatible serializer for instances of [ContactsDeltaState].
 */
object ContactsDeltaStateSerializer : Serializer<ContactsDeltaState> {

    /**
     * Used when no file exists yet: one day and no result.
     */
    override val defaultValue: ContactsDeltaState get() = ContactsDeltaState(
        numberOfDays = 1,
        result = null
    )

    override suspend fun readFrom(input: InputStream): ContactsDeltaState {
        val data = DataInputStream(input)

        val number = data.readLong()
        val state = data.readInt()
        val value = when (state) {
            0 -> null
            1 -> ResultState.Loading
            // The payload Long is present in the stream only after tag 2.
            2 -> ResultState.Data(data = data.readLong())
            // An Error is not stored with any detail, so reading always restores a fresh
            // ResultState.Error().
            3 -> ResultState.Error()
            else -> error("Unexpected value reading ContactsDeltaState")
        }

        return ContactsDeltaState(
            numberOfDays = number,
            result = value
        )
    }

    override suspend fun writeTo(t: ContactsDeltaState, output: OutputStream) {
        output.writeState(t)
    }

    /**
     * @param state the state instance to persist.
     */
    private fun OutputStream.writeState(state: ContactsDeltaState) {
        with(DataOutputStream(this)) {
            writeLong(state.numberOfDays)
            when (state.result) {
                null -> writeInt(0)
                ResultState.Loading -> {
                    writeInt(1)
                }

                is ResultState.Data -> {
                    writeInt(2)
                    // The non-null assertion holds because result is Data here, and resultValue
                    // yields its payload whenever that payload is a Long.
                    writeLong(state.resultValue!!)
                }

                is ResultState.Error -> {
                    writeInt(3)
                }
            }
        }
    }
}
