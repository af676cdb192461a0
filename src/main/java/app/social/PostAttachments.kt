package app.social

import com.squareup.sqldelight.ColumnAdapter as Adapter
class PostAttachments(private val imagesAdapter: Adapter<*, *>, private val linksAdapter: Adapter<*, *>)
