package com.melvevex.appgateway.notifications

import java.lang.reflect.Constructor

import unnamed.ac9
import unnamed.cb9
import unnamed.eb9
import unnamed.n3b
import unnamed.qc4
import unnamed.qc6
import unnamed.u89
import unnamed.xa3
import unnamed.zmh

public class DeviceTokenRegistrationJsonAdapter(moshi: n3b) :
    u89<DeviceTokenRegistration>() {
  private val options: cb9 = cb9.a("token_hash", "platform")

  /**
   * token_hash accepts JSON null; platform does not.
   */
  private val nullableStringAdapter: u89<String?> = moshi.b(String::class.java, qc6.a, "tokenHash")
  private val stringAdapter: u89<String> = moshi.b(String::class.java, qc6.a, "platform")

  /**
   * Cached reflective constructor; a race only means looking it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<DeviceTokenRegistration>? = null

  // Writes the registration as a JSON object
  override fun f(writer: ac9, value: DeviceTokenRegistration?) {
    if (value == null) {
      xa3.e("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }
    writer.c()
    writer.j("token_hash")
    this.nullableStringAdapter.f(writer, value.tokenHash)
    writer.j("platform")
    this.stringAdapter.f(writer, value.platform)
    writer.f()
  }

  // Reads the registration from a JSON object; a missing token_hash falls back to the default value
  override fun a(reader: eb9): DeviceTokenRegistration {
    var tokenHash: String? = null
    var platform: String? = null
    // Each set bit marks a parameter still taking its default; bit 0 is tokenHash. All bits set is
    // -1; with token_hash seen it becomes 0xfffffffe, that is -2.
    var mask = -1
    reader.c()
    while (reader.k()) {
       when (reader.C(this.options)) {
           0 -> {
               // An explicit JSON null still counts as present and keeps null rather than the
               // default.
               tokenHash = this.nullableStringAdapter.a(reader)
               // Bit 0 cleared: token_hash was present
               mask = mask and 0xfffffffe.toInt()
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
    // With token_hash present, the normal constructor is enough; otherwise the reflective path
    // applies the default.
    if (mask == 0xfffffffe.toInt()) return DeviceTokenRegistration(tokenHash, platform ?: throw zmh.f("platform", "platform",
            reader))
    // Use the synthetic defaults constructor so that token_hash gets its default value
    val localConstructor: Constructor<DeviceTokenRegistration>? = this.constructorRef
    // The parameter list must mirror the synthetic defaults constructor: both properties, then the
    // int mask, then the last marker type.
    val constructor = localConstructor ?: DeviceTokenRegistration::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaPrimitiveType!!, zmh.c)
        .also { this.constructorRef = it }
    // Bit 0 is still set here, so tokenHash takes its default; platform is always passed
    // explicitly.
    return constructor.newInstance(tokenHash, platform ?: throw zmh.f("platform", "platform", reader),
        mask, null)
  }

  override fun toString(): String = qc4.p(45, "GeneratedJsonAdapter(DeviceTokenRegistration)")
}
