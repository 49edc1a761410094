/*
 * Converts DeviceInfoData to and from a JSON object with keys "dOI", "dNs" and "sBEs", each value
 * read by a nullable adapter obtained from Moshi. Reading records in a bit mask which defaultable
 * keys appeared and builds the object through the Kotlin defaults constructor, which is found by
 * reflection once and then cached. Writing passes every field to its adapter under its key, in a
 * fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [DeviceInfoData].
 */
class DeviceInfoDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeviceInfoData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dOI", "dNs", "sBEs")
  private val displayObstructionsInfoAdapter: JsonAdapter<DisplayObstructionsInfoData?> =
      moshi.adapter(DisplayObstructionsInfoData::class.java, emptySet(),
      "displayObstructionsInfo")
  private val disableNotificationsAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "disableNotifications")
  private val batchBigQueryEventsAdapter: JsonAdapter<Boolean?> =  
      moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "batchBigQueryEvents")

  // Defaults constructor, looked up on first use.
  @Volatile
  private var constructorRef: Constructor<DeviceInfoData>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DeviceInfoData").append(')') }

  override fun fromJson(reader: JsonReader): DeviceInfoData {
    var displayObstructionsInfo: DisplayObstructionsInfoData? = null
    var disableNotifications: String? = null
    var batchBigQueryEvents: Boolean? = null
    // With all bits set, every defaultable parameter takes its default; only bit 0, for
    // displayObstructionsInfo, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          displayObstructionsInfo = displayObstructionsInfoAdapter.fromJson(reader)
          // Clearing bit 0 marks the value as supplied even when it was an explicit JSON null: -1
          // and 0xfffffffe gives -2.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // A missing "dNs" or "sBEs" leaves null, which is passed as is because these parameters
        // have no defaults.
        1 -> disableNotifications = disableNotificationsAdapter.fromJson(reader)
        2 -> batchBigQueryEvents = batchBigQueryEventsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Concurrent first calls may each look the constructor up, but they store the same one; its
    // parameters are the three fields, the Int mask and the marker type.
    val localConstructor: Constructor<DeviceInfoData> = this.constructorRef ?:
        DeviceInfoData::class.java.getDeclaredConstructor(DisplayObstructionsInfoData::class.java,
        String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter, which tells this constructor apart from the
    // primary one.
    return localConstructor.newInstance(
        displayObstructionsInfo,
        disableNotifications,
        batchBigQueryEvents,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: DeviceInfoData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dOI")
    displayObstructionsInfoAdapter.toJson(writer, value.displayObstructionsInfo)
    writer.name("dNs")
    disableNotificationsAdapter.toJson(writer, value.disableNotifications)
    writer.name("sBEs")
    batchBigQueryEventsAdapter.toJson(writer, value.batchBigQueryEvents)
    writer.endObject()
  }
}
