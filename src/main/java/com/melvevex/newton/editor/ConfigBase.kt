/*
 * Data classes that Moshi reads an editor configuration JSON into. The root wraps a single
 * `config` object, and each nested class follows the nesting of the JSON. Moshi builds an adapter
 * for every annotated class at compile time, so no reflection is needed. Non-nullable properties
 * that have no default must be present, or parsing fails.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigBase(val config: Config) {
    /**
     * The two social share fields use the same type, and so do the two social network fields. Each
     * pair is parsed separately under its own key.
     */
    @JsonClass(generateAdapter = true)
    data class Config(
        val behaviors: Behaviors,
        val fontFamilies: FontFamilies,
        val fontSizes: FontSizes,
        val styleDefaults: StyleDefaults,
        val socialShare: SocialShare,
        val socialShareV2: SocialShare,
        val socialNetworks: SocialNetworks,
        val socialNetworksV2: SocialNetworks,
        val backgrounds: Backgrounds,
    ) {
        @JsonClass(generateAdapter = true)
        data class Behaviors(val accepts: Accepts) {
            /**
             * Each key holds a list of strings. A missing key or a null value makes the adapter
             * throw, because none of these lists is nullable.
             */
            @JsonClass(generateAdapter = true)
            data class Accepts(
                val body: List<String>,
                val shell: List<String>,
                val shellPanel: List<String>,
                val layoutMargin: List<String>,
                val layoutBorder: List<String>,
                val layout: List<String>,
                val column: List<String>,
                val blockWrapper: List<String>,
                val text: List<String>,
            )
        }

        /**
         * The three maps have the same shape, with entries keyed by string. An empty JSON object
         * gives an empty map.
         */
        @JsonClass(generateAdapter = true)
        data class FontFamilies(
            val safe: Map<String, FontFamily>,
            val unsafe: Map<String, FontFamily>,
            val web: Map<String, FontFamily>
        )

        /**
         * `src` is nullable, so a family may have no source at all. When `src` is present, all its
         * fields are required.
         */
        @JsonClass(generateAdapter = true)
        data class FontFamily(
            val name: String,
            val family: String,
            val src: Source?
        ) {
            @JsonClass(generateAdapter = true)
            data class Source(
                val local: Local,
                val url: String,
                val format: String
            ) {
                @JsonClass(generateAdapter = true)
                data class Local(
                    val name: String,
                    val psName: String
                )
            }
        }

        @JsonClass(generateAdapter = true)
        data class FontSizes(
            val defaultUnit: String,
            val range: Range,
            val displayed: List<Displayed>
        ) {
            @JsonClass(generateAdapter = true)
            data class Range(
                val min: Int,
                val max: Int
            ) {
                /**
                 * Both ends are inclusive, so min 8 and max 72 give 8..72, which has 65 values. If
                 * min is greater than max, the range is empty.
                 */
                fun toIntRange() = IntRange(min, max)
            }

            @JsonClass(generateAdapter = true)
            data class Displayed(
                val name: String,
                val size: String
            )
        }

        @JsonClass(generateAdapter = true)
        data class StyleDefaults(
            val text: Defaults,
            val link: Defaults
        ) {
            @JsonClass(generateAdapter = true)
            data class Defaults(
                val weight: String,
                val decoration: String,
                val style: String
            )
        }

        @JsonClass(generateAdapter = true)
        data class SocialShare(
            val icons: List<SocialIcon>
        )

        /**
         * The values in `styles` are left untyped. Moshi fills them with generic maps, lists,
         * strings, numbers, booleans or null.
         */
        @JsonClass(generateAdapter = true)
        data class SocialNetworks(
            val iconWidths: IconWidths,
            val styles: Map<String, Any?>
        ) {
            @JsonClass(generateAdapter = true)
            data class IconWidths(
                val small: Int,
                val medium: Int,
                val large: Int,
            )
        }

        @JsonClass(generateAdapter = true)
        data class Backgrounds(
            val images: Images
        ) {
            @JsonClass(generateAdapter = true)
            data class Images(
                val patterns: List<Pattern>
            ) {
                /**
                 * Only `name` and `src` are required. The other fields fall back to null when
                 * their keys are absent.
                 */
                @JsonClass(generateAdapter = true)
                data class Pattern(
                    val name: String,
                    val src: String,
                    val backgroundColor: String? = null,
                    val display: String? = null,
                    val size: Int? = null
                )
            }
        }

        @JsonClass(generateAdapter = true)
        data class SocialIcon(
            val name: String,
            val id: String,
            val src: String,
        ) {
            /**
             * Builds an icon from a loosely typed map by calling `toString` on each value. A
             * missing key or a null value for name, id or src throws a NullPointerException
             * through `!!`.
             */
            constructor(values: Map<String, Any>) : this(
                values["name"]?.toString()!!,
                values["id"]?.toString()!!,
                values["src"]?.toString()!!
            )
        }
    }

    companion object

}
