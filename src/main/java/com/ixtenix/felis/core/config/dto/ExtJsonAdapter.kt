/*
 * Converts Ext to and from a JSON object whose only known key is "ps", a list of PopupSettings.
 * Reading notes in a bit mask whether the key appeared and builds Ext through its defaults
 * constructor, which is found by reflection and cached. Writing hands the list to its adapter
 * under "ps".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [Ext].
 */
class ExtJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Ext>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ps")
  /**
   * The adapter is requested for the parameterized list type, so each element goes through
   * whatever adapter Moshi has for PopupSettings.
   */
  private val popupSettingsAdapter: JsonAdapter<List<PopupSettings>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PopupSettings::class.java), 
      emptySet(), "popupSettings")

  // Defaults constructor, looked up on first use.
  @Volatile
  private var constructorRef: Constructor<Ext>? = null

  override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Ext").append(')') }

  override fun fromJson(reader: JsonReader): Ext {
    var popupSettings: List<PopupSettings>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          popupSettings = popupSettingsAdapter.fromJson(reader)
          // An explicit null also clears bit 0, yet the result matches an absent key because the
          // default is null too.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types are List, the Int mask and the marker; the first successful lookup is
    // kept for later calls.
    val localConstructor: Constructor<Ext> = this.constructorRef ?:
        Ext::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        popupSettings,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Ext?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ps")
    popupSettingsAdapter.toJson(writer, value.popupSettings)
    writer.endObject()
  }
}
