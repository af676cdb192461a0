/*
 * Three-part version number ordered by major, then minor, then patch. parse reads strings such as
 * "1.2" or "1.2.3-SNAPSHOT" and falls back to 0.0.0 on unreadable input, and isAtLeast checks a
 * minimum.
 */
package app.util2

data class Version(val major: Int, val minor: Int, val patch: Int = 0) : Comparable<Version> {

  private fun compare(other: Version): Int {
    if (other.major != major) {
      return major - other.major
    } else if (other.minor != minor) {
      return minor - other.minor
    } else {
      return patch - other.patch
    }
  }

  override operator fun compareTo(other: Version): Int = compare(other)

  companion object {
    private val ZERO = Version(0, 0, 0)

    fun zero(): Version = ZERO
    fun parse(versionName: String): Version {
      val snapshotIndex = versionName.indexOf("-SNAPSHOT", 0)
      // For "1.2.3-SNAPSHOT" the index is 5, so everything from "-SNAPSHOT" on is cut, leaving
      // "1.2.3".
      val snapshotSuffix = if (snapshotIndex > 0) versionName.substring(snapshotIndex) else ""
      val versionNameWithoutSnapshot = versionName.removeSuffix(snapshotSuffix)
      val parts = versionNameWithoutSnapshot.split(".")
      return try {
        if (parts.size == 2) {
          Version(parts[0].toInt(), parts[1].toInt(), 0)
        } else {
          Version(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
        }
      } catch (ex: NumberFormatException) {
        zero()
      } catch (ex: IndexOutOfBoundsException) {
        // Fewer than two parts also yield 0.0.0.
        zero()
      }
    }
  }

  /**
   * For 2.1.0 against 2.0.9 the majors tie and minor 1 > 0, so the result is true without looking
   * at patch.
   */
  fun isAtLeastParts(major: Int, minor: Int, patch: Int): Boolean {
    return when {
      this.major > major -> true
      this.major == major -> {
        when {
          this.minor > minor -> true
          this.minor == minor -> this.patch >= patch
          else -> false
        }
      }
      else -> false
    }
  }

  fun isAtLeast(version: Version): Boolean {
    return isAtLeastParts(version.major, version.minor, version.patch)
  }

  override fun toString(): String {
    return "$major.$minor.$patch"
  }
}
