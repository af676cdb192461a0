package components

/** An email document to preview: its title and its rendered body. */
data class PreviewData(val title: String, val body: String)
