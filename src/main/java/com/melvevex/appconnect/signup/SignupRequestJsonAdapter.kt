/*
 * Converts a SignupRequest to and from a JSON object with fixed snake_case and camelCase keys.
 * Reading matches each key to an index through the options table, stores the value in a local, and
 * clears one bit of an int mask for each of the seven defaulted fields that was present. After the
 * object closes, fromJson checks the required values. If all seven defaulted fields were present,
 * it calls the constructor directly. Otherwise it uses a reflective defaults constructor, cached
 * in constructorRef, so absent fields get their declared defaults. Writing emits every key in one
 * fixed order.
 */
package com.melvevex.appconnect.signup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * JSON adapter for SignupRequest, enabling bidirectional conversion between JSON and SignupRequest objects.
 *
 * This adapter handles JSON serialization and deserialization of the SignupRequest data class,
 * mapping all required fields and optional fields. It uses Moshi field name mapping to convert
 * between the JSON names and the Kotlin property names.
 *
 * The adapter enforces null checks for all required fields in the `fromJson` method,
 * throwing `JsonDataException` when required fields are null or missing.
 *
 * @param moshi The Moshi instance used to create field adapters for each property type.
 * @property options JSON reader options configured with all SignupRequest JSON field names.
 * @property stringAdapter Adapter for String fields that may be null, like the UUID.
 * @property requiredStringAdapter Adapter for required String fields that cannot be null.
 * @property booleanAdapter Adapter for boolean fields using primitive boolean type.
 * @property soPropsAdapter Adapter for String to String maps (soProps and messageData).
 */
internal class SignupRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignupRequest>() {
  /**
   * selectName returns the position of the matched name in this list, so the order fixes the when
   * branches in fromJson. For the defaulted fields, that position is also the mask bit the branch
   * clears, matching the constructor parameter position. Reordering, inserting or removing a name
   * shifts every later index and must be mirrored in both places.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "uuid",
      "username",
      "organization_name",
      "first_name",
      "last_name",
      "email",
      "phone",
      "state_code",
      "password",
      "country_code",
      "oauth2_token_provided",
      "so_props",
      "messageData",
      "recaptchaToken",
      "recaptchaSiteKey",
      "recaptchaAction",
      "recaptchaUserAgent",
      "billingLocale",
    )

  /**
   * Both String adapters come from the same String lookup and differ only in declared nullability
   * and the name passed to the lookup. This one reads the fields where an explicit JSON null is
   * accepted.
   */
  private val stringAdapter: JsonAdapter<String?> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "uuid",
    )

  /**
   * Used for the required strings; each read is followed by its own null check, since a JSON null
   * value still comes back as null.
   */
  private val requiredStringAdapter: JsonAdapter<String> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "username",
    )

  /**
   * Looked up with the primitive boolean class. A JSON null for oauth2_token_provided still
   * reaches the explicit null check in fromJson and throws there.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
    moshi.adapter(
      Boolean::class.javaPrimitiveType,
      emptySet(),
      "isTokenProvided",
    )

  /**
   * Shared by so_props and messageData, which both have the type Map<String, String>.
   */
  private val soPropsAdapter: JsonAdapter<Map<String, String>?> =
    moshi.adapter(
      Types.newParameterizedType(
        Map::class.java,
        String::class.java,
        String::class.java,
      ),
      emptySet(),
      "soProps",
    )

  // Cached defaults constructor, used when some optional fields are absent from the JSON.
  @Volatile
  private var constructorRef: Constructor<SignupRequest>? = null

  /**
   * Throws JsonDataException when a required key has a null value, and does so as soon as that
   * value is read. A required key that is absent throws only after the whole object has been
   * consumed. If a key repeats, the last value wins.
   */
  public override fun fromJson(reader: JsonReader): SignupRequest {
    // Each local stays null until its key is read, and null marks a required field as missing at
    // the end.
    var uuid: String? = null
    var username: String? = null
    var organizationName: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var phone: String? = null
    var stateCode: String? = null
    var password: String? = null
    var countryCode: String? = null
    // Starts as false rather than null, and a null read throws, so the !! in the direct
    // constructor call cannot fail.
    var isTokenProvided: Boolean? = false
    var soProps: Map<String, String>? = null
    var messageData: Map<String, String>? = null
    var recaptchaToken: String? = null
    var recaptchaSiteKey: String? = null
    var recaptchaAction: String? = null
    var recaptchaUserAgent: String? = null
    var billingLocale: String? = null

    // Each cleared bit marks an optional field that was present in the JSON.
    var mask = -1

    // Throws if the next token is not the start of an object, so a top-level null or array is
    // rejected here.
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and reach the skip branch; known keys return their position in
      // options.
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit "uuid": null still clears bit 0, so the object gets null rather than the
          // declared default for uuid.
          uuid = this.stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          // A JSON null here fails at once with the camelCase property name and the JSON key in
          // the message.
          username = this.requiredStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "username",
              "username",
              reader,
            )
        }

        2 -> {
          organizationName = this.requiredStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "organizationName",
              "organization_name",
              reader,
            )
        }

        3 -> {
          firstName = this.requiredStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "firstName",
              "first_name",
              reader,
            )
        }

        4 -> {
          lastName = this.requiredStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "lastName",
              "last_name",
              reader,
            )
        }

        5 -> {
          email = this.requiredStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "email",
              "email",
              reader,
            )
        }

        6 -> {
          phone = this.requiredStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "phone",
              "phone",
              reader,
            )
        }

        7 -> {
          // Clears bit 7, the position of stateCode among the constructor parameters.
          stateCode = this.stringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }

        8 -> {
          password = this.requiredStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "password",
              "password",
              reader,
            )
        }

        9 -> {
          countryCode = this.requiredStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "countryCode",
              "country_code",
              reader,
            )
        }

        10 -> {
          // Bit 10 is cleared only after a non-null boolean is read, because the null case throws
          // first.
          isTokenProvided = this.booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "isTokenProvided",
              "oauth2_token_provided",
              reader,
            )
          mask = mask and 0xfffffbff.toInt()
        }

        11 -> {
          // Clears bit 11; an explicit null map is kept as null instead of the default.
          soProps = this.soPropsAdapter.fromJson(reader)
          mask = mask and 0xfffff7ff.toInt()
        }

        12 -> {
          // messageData is bit 12 and uses the same map adapter as so_props.
          messageData = this.soPropsAdapter.fromJson(reader)
          mask = mask and 0xffffefff.toInt()
        }

        13 -> {
          // The three reCAPTCHA token, site key and action fields are required, unlike
          // recaptchaUserAgent.
          recaptchaToken = this.requiredStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "recaptchaToken",
              "recaptchaToken",
              reader,
            )
        }

        14 -> {
          recaptchaSiteKey = this.requiredStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "recaptchaSiteKey",
              "recaptchaSiteKey",
              reader,
            )
        }

        15 -> {
          recaptchaAction = this.requiredStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "recaptchaAction",
              "recaptchaAction",
              reader,
            )
        }

        16 -> {
          // Bit 16 marks recaptchaUserAgent; its read accepts null.
          recaptchaUserAgent = this.stringAdapter.fromJson(reader)
          mask = mask and 0xfffeffff.toInt()
        }

        17 -> {
          // Bit 17, the highest bit this adapter clears, marks billingLocale.
          billingLocale = this.stringAdapter.fromJson(reader)
          mask = mask and 0xfffdffff.toInt()
        }

        -1 -> {
          // Both the name and its whole value, including nested objects or arrays, are consumed so
          // the loop can continue with the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required-field checks run only after this point, so a missing-property error is raised with
    // the reader past the closing brace.
    reader.endObject()
    // The constant equals -1 with bits 0, 7, 10, 11, 12, 16 and 17 cleared. For example, JSON
    // without billingLocale leaves bit 17 set, so the mask becomes 0xfffeffff-style rather than
    // 0xfffce37e, and the else branch runs.
    if (mask ==
      0xfffce37e
        .toInt()
    ) {
      // Reached only when all seven defaulted fields were present, so every argument comes from
      // the JSON and no default is needed.
      return SignupRequest(
        uuid = uuid,
        username = username
          ?: throw Util.missingProperty(
            "username",
            "username",
            reader,
          ),
        organizationName = organizationName
          ?: throw Util.missingProperty(
            "organizationName",
            "organization_name",
            reader,
          ),
        firstName = firstName
          ?: throw Util.missingProperty(
            "firstName",
            "first_name",
            reader,
          ),
        lastName = lastName
          ?: throw Util.missingProperty(
            "lastName",
            "last_name",
            reader,
          ),
        email = email
          ?: throw Util.missingProperty(
            "email",
            "email",
            reader,
          ),
        phone = phone
          ?: throw Util.missingProperty(
            "phone",
            "phone",
            reader,
          ),
        stateCode = stateCode,
        password = password
          ?: throw Util.missingProperty(
            "password",
            "password",
            reader,
          ),
        countryCode = countryCode
          ?: throw Util.missingProperty(
            "countryCode",
            "country_code",
            reader,
          ),
        isTokenProvided = isTokenProvided!!,
        soProps = soProps,
        messageData = messageData,
        recaptchaToken = recaptchaToken
          ?: throw Util.missingProperty(
            "recaptchaToken",
            "recaptchaToken",
            reader,
          ),
        recaptchaSiteKey = recaptchaSiteKey
          ?: throw Util.missingProperty(
            "recaptchaSiteKey",
            "recaptchaSiteKey",
            reader,
          ),
        recaptchaAction = recaptchaAction
          ?: throw Util.missingProperty(
            "recaptchaAction",
            "recaptchaAction",
            reader,
          ),
        recaptchaUserAgent = recaptchaUserAgent,
        billingLocale = billingLocale,
      )
    } else {
      // The first call that needs defaults finds the constructor by reflection and stores it;
      // later calls reuse the stored value. The parameter list is the eighteen property types
      // followed by an int mask and the defaults-constructor marker. Any change to SignupRequest's
      // constructor must be copied here. Set bits in mask tell that constructor which parameters
      // to replace with their defaults. The final null fills the marker slot.
      return (
        this.constructorRef ?: SignupRequest::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Boolean::class.javaPrimitiveType!!,
          Map::class.java,
          Map::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType!!,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
      ).newInstance(
        uuid,
        username ?: throw Util.missingProperty("username", "username", reader),
        organizationName ?: throw Util.missingProperty(
          "organizationName",
          "organization_name",
          reader,
        ),
        firstName ?: throw Util.missingProperty(
          "firstName",
          "first_name",
          reader,
        ),
        lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
        email ?: throw Util.missingProperty("email", "email", reader),
        phone ?: throw Util.missingProperty("phone", "phone", reader),
        stateCode,
        password ?: throw Util.missingProperty("password", "password", reader),
        countryCode ?: throw Util.missingProperty(
          "countryCode",
          "country_code",
          reader,
        ),
        isTokenProvided as Any,
        soProps,
        messageData,
        recaptchaToken ?: throw Util.missingProperty(
          "recaptchaToken",
          "recaptchaToken",
          reader,
        ),
        recaptchaSiteKey ?: throw Util.missingProperty(
          "recaptchaSiteKey",
          "recaptchaSiteKey",
          reader,
        ),
        recaptchaAction ?: throw Util.missingProperty(
          "recaptchaAction",
          "recaptchaAction",
          reader,
        ),
        recaptchaUserAgent,
        billingLocale,
        mask,
        null,
      )
    }
  }

  /**
   * Writes all eighteen keys in the same order as options, whatever their values. For null
   * optional values, whether the key appears depends on the writer's serializeNulls setting,
   * because the adapter itself does not skip them.
   */
  public override fun toJson(
    writer: JsonWriter,
    value_: SignupRequest?,
  ): Unit =
    if (value_ == null) {
      // A top-level null is rejected here. Calling nullSafe() on this adapter is what allows null
      // values to be written.
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
      )
    } else {
      writer.beginObject()
      writer.name("uuid")
      this.stringAdapter.toJson(writer, value_.uuid)
      writer.name("username")
      this.requiredStringAdapter.toJson(writer, value_.username)
      writer.name("organization_name")
      this.requiredStringAdapter.toJson(writer, value_.organizationName)
      writer.name("first_name")
      this.requiredStringAdapter.toJson(writer, value_.firstName)
      writer.name("last_name")
      this.requiredStringAdapter.toJson(writer, value_.lastName)
      writer.name("email")
      this.requiredStringAdapter.toJson(writer, value_.email)
      writer.name("phone")
      this.requiredStringAdapter.toJson(writer, value_.phone)
      writer.name("state_code")
      this.stringAdapter.toJson(writer, value_.stateCode)
      writer.name("password")
      this.requiredStringAdapter.toJson(writer, value_.password)
      writer.name("country_code")
      this.requiredStringAdapter.toJson(writer, value_.countryCode)
      writer.name("oauth2_token_provided")
      this.booleanAdapter.toJson(writer, value_.isTokenProvided)
      writer.name("so_props")
      this.soPropsAdapter.toJson(writer, value_.soProps)
      writer.name("messageData")
      this.soPropsAdapter.toJson(writer, value_.messageData)
      writer.name("recaptchaToken")
      this.requiredStringAdapter.toJson(writer, value_.recaptchaToken)
      writer.name("recaptchaSiteKey")
      this.requiredStringAdapter.toJson(writer, value_.recaptchaSiteKey)
      writer.name("recaptchaAction")
      this.requiredStringAdapter.toJson(writer, value_.recaptchaAction)
      writer.name("recaptchaUserAgent")
      this.stringAdapter.toJson(writer, value_.recaptchaUserAgent)
      writer.name("billingLocale")
      this.stringAdapter.toJson(writer, value_.billingLocale)
      writer.endObject()
      Unit
    }

  /**
   * The capacity of 35 matches the length of the produced text,
   * "GeneratedJsonAdapter(SignupRequest)".
   */
  public override fun toString(): String =
    buildString(35) {
      append("GeneratedJsonAdapter(").append("SignupRequest").append(')')
    }
}
