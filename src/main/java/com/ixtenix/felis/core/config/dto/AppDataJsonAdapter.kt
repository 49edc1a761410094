/*
 * Converts AppData to and from a JSON object keyed by "iPN" and "cF", handing each string value to
 * an adapter taken from the Moshi instance at construction. Reading requires "iPN" and lets the
 * fingerprint be absent or null; writing passes both fields to their adapters under their keys, in
 * that order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [AppData].
 */
class AppDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppData>() {
  /**
   * The order of these names fixes the indices selectName returns below: 0 for "iPN", 1 for "cF".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("iPN", "cF")
  private val installerPackageNameAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "installerPackageName")
  private val certificateFingerprintAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "certificateFingerprint")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("AppData").append(')') }

  override fun fromJson(reader: JsonReader): AppData {
    var installerPackageName: String? = null
    var certificateFingerprint: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for "iPN" fails here, while a repeated key just overwrites the
        // earlier value.
        0 -> installerPackageName = 
            installerPackageNameAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("installerPackageName", "iPN", reader)
        1 -> certificateFingerprint = certificateFingerprintAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName left the unmatched name unconsumed, so it was skipped just above; its
          // value, however nested, is discarded so that unknown keys never fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "iPN" throws only here, after the whole object is read, whereas a missing "cF"
    // leaves the fingerprint null.
    return AppData(
        installerPackageName = installerPackageName ?: throw
            Util.missingProperty("installerPackageName", "iPN", reader),
        certificateFingerprint = certificateFingerprint
    )
  }

  override fun toJson(writer: JsonWriter, value: AppData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("iPN")
    installerPackageNameAdapter.toJson(writer, value.installerPackageName)
    writer.name("cF")
    certificateFingerprintAdapter.toJson(writer, value.certificateFingerprint)
    writer.endObject()
  }
}
