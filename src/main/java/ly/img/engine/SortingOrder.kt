/*
 * Names three sorting choices: no order, ascending order or descending order.
 */
package ly.img.engine

enum class SortingOrder {
    NONE,
    ASCENDING,
    DESCENDING,
}
