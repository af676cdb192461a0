/*
 * Wraps the single column adapter used for the network column.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter

class NetworkAdapterHolder(private val networkAdapter: ColumnAdapter<*, *>)
