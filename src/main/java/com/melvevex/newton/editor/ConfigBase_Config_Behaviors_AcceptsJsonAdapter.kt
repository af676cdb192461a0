/*
 * Maps a ConfigBase.Config.Behaviors.Accepts value to and from a JSON object with nine members,
 * each a list of strings. One List<String> adapter from Moshi serves every member in both
 * directions. Writing emits all nine names in a fixed order. Reading takes them in any order and
 * keeps each one in a nullable local. It checks for all nine only after the closing brace, so a
 * single missing or null member fails the whole read.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConfigBase_Config_Behaviors_AcceptsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigBase.Config.Behaviors.Accepts>() {
  /**
   * The position of each name must match the numbered cases in fromJson. For example, "layout" is
   * at index 5, so selectName returns 5 and the value goes into the layout local.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("body", "shell", "shellPanel",
      "layoutMargin", "layoutBorder", "layout", "column", "blockWrapper", "text")

  /**
   * Types.newParameterizedType keeps the String element type at runtime, and a bare List class
   * would lose it to erasure. "body" is only the name handed to Moshi, and the same adapter is
   * reused for all nine lists.
   */
  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "body")

  override fun toJson(writer: JsonWriter, value_: ConfigBase.Config.Behaviors.Accepts?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("body")
    stringListAdapter.toJson(writer, value_.body)
    writer.name("shell")
    stringListAdapter.toJson(writer, value_.shell)
    writer.name("shellPanel")
    stringListAdapter.toJson(writer, value_.shellPanel)
    writer.name("layoutMargin")
    stringListAdapter.toJson(writer, value_.layoutMargin)
    writer.name("layoutBorder")
    stringListAdapter.toJson(writer, value_.layoutBorder)
    writer.name("layout")
    stringListAdapter.toJson(writer, value_.layout)
    writer.name("column")
    stringListAdapter.toJson(writer, value_.column)
    writer.name("blockWrapper")
    stringListAdapter.toJson(writer, value_.blockWrapper)
    writer.name("text")
    stringListAdapter.toJson(writer, value_.text)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): ConfigBase.Config.Behaviors.Accepts {
    // Each local stays null until its key is read, which lets the final construction tell a
    // missing member from a present one. If a key repeats, the later value overwrites the earlier
    // one.
    var body: List<String>? = null
    var shell: List<String>? = null
    var shellPanel: List<String>? = null
    var layoutMargin: List<String>? = null
    var layoutBorder: List<String>? = null
    var layout: List<String>? = null
    var column: List<String>? = null
    var blockWrapper: List<String>? = null
    var text: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is rejected at once and is not treated as absent. For example, {"body":
        // null} throws here and names body.
        0 -> body = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body",
            reader)
        1 -> shell = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shell",
            "shell", reader)
        2 -> shellPanel = stringListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("shellPanel", "shellPanel", reader)
        3 -> layoutMargin = stringListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("layoutMargin", "layoutMargin", reader)
        4 -> layoutBorder = stringListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("layoutBorder", "layoutBorder", reader)
        5 -> layout = stringListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("layout", "layout", reader)
        6 -> column = stringListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("column", "column", reader)
        7 -> blockWrapper = stringListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("blockWrapper", "blockWrapper", reader)
        8 -> text = stringListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("text", "text", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The presence checks run after endObject, and the named arguments are evaluated top to
    // bottom. So {"body": []} with the other eight keys absent is read to its end and then fails
    // on shell.
    reader.endObject()
    return ConfigBase.Config.Behaviors.Accepts(
        body = body ?: throw Util.missingProperty("body", "body", reader),
        shell = shell ?: throw Util.missingProperty("shell", "shell", reader),
        shellPanel = shellPanel ?: throw Util.missingProperty("shellPanel", "shellPanel", reader),
        layoutMargin = layoutMargin ?: throw Util.missingProperty("layoutMargin", "layoutMargin",
          reader),
        layoutBorder = layoutBorder ?: throw Util.missingProperty("layoutBorder", "layoutBorder",
          reader),
        layout = layout ?: throw Util.missingProperty("layout", "layout", reader),
        column = column ?: throw Util.missingProperty("column", "column", reader),
        blockWrapper = blockWrapper ?: throw Util.missingProperty("blockWrapper", "blockWrapper",
          reader),
        text = text ?: throw Util.missingProperty("text", "text", reader)
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(ConfigBase.Config.Behaviors.Accepts)"
}
