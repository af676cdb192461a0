package app.social

import com.squareup.sqldelight.Transacter

/**
 * The database-wide statements of the generated database (ToolkitDb.coreQueries).
 */
interface CoreQueries : Transacter {
    fun vacuum()
}
