package app.social

import com.squareup.sqldelight.Transacter

/**
 * The social profile statements of the generated database (ToolkitDb.profileQueries).
 */
interface SocialProfileQueries : Transacter
