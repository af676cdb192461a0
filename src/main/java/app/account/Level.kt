/*
 * Maps numeric level codes to singleton levels whose value is a string resource id, not the level
 * number.
 */
package app.account

import app.R

sealed class Level(val value: Int) {

    // levels
    object LevelOne : Level(R.string.level_one)
    object LevelTwo : Level(R.string.level_two)
    object LevelThree : Level(R.string.level_three)
    object LevelUnknown : Level(R.string.level_unknown)

    companion object {
        /**
         * Null or any code other than 1, 2 or 3 gives LevelUnknown.
         */
        fun fromCode(code: Int?): Level = when (code) {
            1 -> LevelOne
            2 -> LevelTwo
            3 -> LevelThree
            else -> LevelUnknown
        }
    }
}
