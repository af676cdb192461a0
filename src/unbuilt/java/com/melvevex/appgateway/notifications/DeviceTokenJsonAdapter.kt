package com.melvevex.appgateway.notifications

import unnamed.ac9
import unnamed.cb9
import unnamed.eb9
import unnamed.n3b
import unnamed.qc4
import unnamed.qc6
import unnamed.u89
import unnamed.xa3
import unnamed.zmh

public class DeviceTokenJsonAdapter(moshi: n3b) : u89<DeviceToken>() {
  /**
   * Option indices follow this order: 0 is token, 1 is platform, matching the branches in a().
   */
  private val options: cb9 = cb9.a("token", "platform")

  private val stringAdapter: u89<String> = moshi.b(String::class.java, qc6.a, "token")

  // Writes the token as a JSON object
  override fun f(writer: ac9, value: DeviceToken?) {
    // A null value writes nothing; nullable values need wrapping as the message says.
    if (value == null) {
      xa3.e("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }
    writer.c()
    writer.j("token")
    this.stringAdapter.f(writer, value.token)
    writer.j("platform")
    this.stringAdapter.f(writer, value.platform)
    writer.f()
  }

  // Reads the token from a JSON object; both properties are required and non-null
  override fun a(reader: eb9): DeviceToken {
    var token: String? = null
    var platform: String? = null
    reader.c()
    while (reader.k()) {
       // -1 means a name not listed in options; a repeated name overwrites the earlier value.
       when (reader.C(this.options)) {
           0 -> {
               // An explicit JSON null fails at once, before the object is finished.
               token = this.stringAdapter.a(reader) ?: throw zmh.l("token",
                       "token", reader)
           }
           -1 -> {
               // Unknown name: skip it and its value
               reader.G()
               reader.H()
           }
           1 -> {
               platform = this.stringAdapter.a(reader) ?: throw zmh.l("platform",
                       "platform", reader)
           }
       }
    }
    reader.h()
    // A missing field fails only after the whole object has been consumed.
    return DeviceToken(token ?: throw zmh.f("token", "token", reader), platform ?:
            throw zmh.f("platform", "platform", reader))
  }

  override fun toString(): String = qc4.p(33, "GeneratedJsonAdapter(DeviceToken)")
}
