/*
 * Holds two column adapters, one for images and one for links.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter
class PostAttachments(private val imagesAdapter: ColumnAdapter<*, *>, private val linksAdapter: ColumnAdapter<*, *>)
