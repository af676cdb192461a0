/*
 * A closed set of product kinds, each carrying a string name; ContentGenerator is the only one.
 */
package app.generator

sealed class ProductType(val name: String) {
    object ContentGenerator: ProductType("contentGenerator")
}
