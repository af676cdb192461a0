/*
 * Holds a three-part version number and orders versions by major, then minor, then patch. It
 * prints them as "major.minor.patch".
 */
package ly.img.android.pesdk.backend.model.config

/**
 * Contains a [major], [minor] and [patch] number,
 * e.g `1.1.2`
 */
open class SemVersion(val major: Int, val minor: Int, val patch: Int) : Comparable<SemVersion> {

  override fun compareTo(other: SemVersion) = this.compare(other)

  /**
   * The first part that differs decides the result. For example, 1.2.0 against 1.1.9 returns 1 at
   * the minor step without looking at patch. Equal parts give 0.
   */
  open fun compare(o: SemVersion): Int {
    when {
      this.major < o.major -> return -1
      this.major > o.major -> return 1

      this.minor < o.minor -> return -1
      this.minor > o.minor -> return 1

      this.patch < o.patch -> return -1
      this.patch > o.patch -> return 1
    }
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SemVersion

    if (major != other.major) return false
    if (minor != other.minor) return false
    if (patch != other.patch) return false

    return true
  }

  /**
   * For 1.2.3 the steps are 1, then 31*1+2=33, then 31*33+3=1026.
   */
  override fun hashCode(): Int {
    var result = major
    result = 31 * result + minor
    result = 31 * result + patch
    return result
  }

  override fun toString() = "$major.$minor.$patch"

  companion object {
    private val VERSION_PATTERN = "([0-9]+)[.]?([0-9]*)[.]?([0-9]*)".toRegex()

  }

}
