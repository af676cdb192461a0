package app.social

import ex.Adapter

class PostAttachments(private val imagesAdapter: Adapter<*, *>, private val linksAdapter: Adapter<*, *>)
