package text

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** True when [value] holds at least one character. */
@OptIn(ExperimentalContracts::class)
fun isNotNullOrEmpty(value: String?): Boolean {
    contract { returns(true) implies (value != null) }
    return !value.isNullOrEmpty()
}
