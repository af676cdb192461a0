/*
 * Stand-in for the img.ly engine's asset property type (ly.img:engine, not served): the property
 * of an asset an editor can change, named by [property].
 */
package ly.img.engine

interface AssetProperty {
    val property: String
}
