package app.richtext2

/** Trims each comma-separated entry, strips all double and single quotes and joins them with ",". */
fun stripQuotesFromList(raw: String): String =
    raw.split(',').joinToString(",") { token ->
        token.trim().replace("\"", "").replace("'", "")
    }

/** Trims each comma-separated entry, wraps entries containing spaces in single quotes and joins them with ", ". */
fun formatNameList(raw: String): String =
    raw.split(',').joinToString(", ") { token ->
        val trimmed = token.trim()
        // Spaces are checked after trimming, so " x y ,z" becomes "'x y', z".
        if (trimmed.contains(' ')) "'$trimmed'" else trimmed
    }
