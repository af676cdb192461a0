package ly.img.engine

/**
 * Sealed, so a when over Ready, Pending and Error needs no else branch.
 */
sealed interface BlockState {
    object Ready : BlockState

    data class Pending(
            /**
             * The progress of the pending state.
             */
            val progress: Float,
    ) : BlockState

    data class Error(val type: BlockErrorType) : BlockState {
        // Ordinal of [type], kept as a plain value.
        private val typeValue: Int = type.ordinal

        /**
         * Looks up the error type by its ordinal. An ordinal outside BlockErrorType.values()
         * throws.
         */
        constructor(typeOrdinal: Int) : this(BlockErrorType.values()[typeOrdinal])
    }
}
