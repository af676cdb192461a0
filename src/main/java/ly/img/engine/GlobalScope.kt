/*
 * A three-way setting: allow, deny or defer.
 */
package ly.img.engine

enum class GlobalScope {
    ALLOW,
    DENY,
    DEFER,
}
