/*
 * Encodes ContactsCountState as an Int tag, followed by the Long count only for Data. readFrom and
 * writeTo must agree on the tags and on that extra field.
 */
package app.contacts.count

import androidx.datastore.core.Serializer
import app.changeevent.ResultState
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Serializer for ContactsCountState.
 * Format: [type:Int, data:Long?]
 */
object ContactsCountStateSerializer : Serializer<ContactsCountState> {
    override val defaultValue: ContactsCountState
        get() = ContactsCountState(result = null)

    override suspend fun readFrom(input: InputStream): ContactsCountState {
        val dataInput = DataInputStream(input)
        val resultType = dataInput.readInt()
        // Tag 2 reads 8 more bytes for the count; any tag outside 0 to 3 throws.
        return when (resultType) {
            STATE_NULL -> ContactsCountState(result = null)
            STATE_LOADING -> ContactsCountState(result = ResultState.Loading)
            STATE_DATA -> ContactsCountState(result = ResultState.Data(dataInput.readLong()))
            // Only the tag is stored, so an Error comes back without any details.
            STATE_ERROR -> ContactsCountState(result = ResultState.Error())
            else -> error("Unexpected value reading ContactsDeltaState")
        }
    }

    override suspend fun writeTo(t: ContactsCountState, output: OutputStream) {
        val dataOutput = DataOutputStream(output)
        when (t.result) {
            null -> dataOutput.writeInt(STATE_NULL)
            ResultState.Loading -> dataOutput.writeInt(STATE_LOADING)
            is ResultState.Data -> {
                dataOutput.writeInt(STATE_DATA)
                // Requires Data's value to be a non-null Long; otherwise count's cast or !! throws
                // after the tag has already been written.
                dataOutput.writeLong(t.count!!)
            }
            is ResultState.Error -> dataOutput.writeInt(STATE_ERROR)
        }
    }

    /**
     * These values are stored in the files, so changing one makes existing files read as a
     * different state.
     */
    private const val STATE_NULL = 0
    private const val STATE_LOADING = 1
    private const val STATE_DATA = 2
    private const val STATE_ERROR = 3
}
