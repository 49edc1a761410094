/*
 * Converts RemoteConfigData to and from a JSON object whose keys are the short names listed in
 * options, such as "eAs" for externalAppsList and "h" for isHValue. fromJson walks the object once
 * and hands each recognized key to a per-type adapter fetched from Moshi at construction. It
 * records in a bitmask which keys appeared, then builds the result through the data class's
 * reflective defaults constructor, so absent properties take their declared defaults. toJson
 * writes the same twenty keys back in options order. The options order, the mask bits, the
 * constructor type list and the newInstance arguments must line up index by index.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteConfigData>() {

    /**
     * The position in this list is what selectName returns, and it picks both the when branch and
     * the mask bit: key i clears bit i, so "gts" is bit 0 and "ext" is bit 19. Adding, removing or
     * reordering a key means changing the branch, its mask constant, the constructor type list and
     * the newInstance argument at the same position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "gts",
        "eAs",
        "sDL",
        "generatedUid",
        "clientCountryCode",
        "uSD",
        "pnp",
        "dI",
        "nUB",
        "updateUrl",
        "updateTitle",
        "updateAction",
        "ad",
        "activeEventGroups",
        "reportingId",
        "firstInstall",
        "uD",
        "h",
        "vGU",
        "ext",
    )

    /**
     * Adapters are looked up once, when the adapter is built, and reused on every call; the third
     * argument only labels the field in Moshi's lookup error messages. The boxed Long type
     * (javaObjectType) lets a JSON null read as null instead of failing as a primitive.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "gts",
    )

    /**
     * Reads the "eAs" array element by element through whatever adapter Moshi holds for
     * ExternalAppData.
     */
    private val externalAppsAdapter: JsonAdapter<List<ExternalAppData>> = moshi.adapter<List<ExternalAppData>>(
        Types.newParameterizedType(
            MutableList::class.java,
            ExternalAppData::class.java,
        ),
        emptySet(),
        "externalApps",
    )

    /**
     * Moshi resolves this through the JsonClass annotation on ServiceDiscoveryData to
     * ServiceDiscoveryDataJsonAdapter, which reads the "sDL" object.
     */
    private val serviceDiscoveryAdapter: JsonAdapter<ServiceDiscoveryData> = moshi.adapter(
        ServiceDiscoveryData::class.java,
        emptySet(),
        "serviceDiscovery",
    )

    /**
     * One String adapter serves all eight string-valued keys: generatedUid, clientCountryCode,
     * pnp, updateUrl, updateTitle, updateAction, reportingId and vGU.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "generatedUid",
    )

    /**
     * The object adapters for uSD, dI, nUB, ad, uD and ext come from whatever Moshi holds for each
     * class; an exception thrown by any of them aborts the whole fromJson call.
     */
    private val userSupportAdapter: JsonAdapter<UserSupportData?> = moshi.adapter(
        UserSupportData::class.java,
        emptySet(),
        "userSupport",
    )

    private val deviceInfoAdapter: JsonAdapter<DeviceInfoData?> = moshi.adapter(
        DeviceInfoData::class.java,
        emptySet(),
        "deviceInfo",
    )

    private val nativePrivacyPolicyBannerAdapter: JsonAdapter<NativePrivacyPolicyBannerData?> =
        moshi.adapter(
            NativePrivacyPolicyBannerData::class.java,
            emptySet(),
            "nativePrivacyPolicyBanner",
        )

    private val adAdapter: JsonAdapter<Ad?> = moshi.adapter(
        Ad::class.java,
        emptySet(),
        "ad",
    )

    private val activeEventGroupsAdapter: JsonAdapter<List<String?>> = moshi.adapter<List<String?>>(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java,
        ),
        emptySet(),
        "activeEventGroups",
    )

    /**
     * Serves both "firstInstall" and "h"; it is boxed, so a JSON null is accepted.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "firstInstall",
    )

    private val userDataAdapter: JsonAdapter<UserData?> = moshi.adapter(
        UserData::class.java,
        emptySet(),
        "userData",
    )

    private val extAdapter: JsonAdapter<Ext?> = moshi.adapter(
        Ext::class.java,
        emptySet(),
        "ext",
    )

    /**
     * Holds the reflective handle to RemoteConfigData's defaults constructor, filled on the first
     * fromJson call and reused afterwards. It is volatile so a handle stored by one thread is seen
     * by others. Two threads racing on the first call each look it up and store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RemoteConfigData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RemoteConfigData)"

    /**
     * Every local starts as null and is passed straight to the constructor. An absent key and a
     * key present with JSON null therefore differ only in the mask: the first gets the property's
     * declared default, the second gets null.
     */
    override fun fromJson(reader: JsonReader): RemoteConfigData {
        var gtsValue: Long? = null

        var externalAppsListValue: List<ExternalAppData>? = null

        var serviceDiscoveryValue: ServiceDiscoveryData? = null

        var generatedUidValue: String? = null

        var clientCountryCodeValue: String? = null

        var userSupportValue: UserSupportData? = null

        var pushNotificationProviderValue: String? = null

        var deviceInfoValue: DeviceInfoData? = null

        var nativePrivacyPolicyBannerValue: NativePrivacyPolicyBannerData? = null

        var updateUrlValue: String? = null

        var updateTitleValue: String? = null

        var updateActionValue: String? = null

        var adValue: Ad? = null

        var activeEventGroupsListValue: List<String?>? = null

        var reportingIdValue: String? = null

        var firstInstallValue: Boolean? = null

        var userDataValue: UserData? = null

        var isHValue: Boolean? = null

        var videoGalleryUrlValue: String? = null

        var extValue: Ext? = null

        // A cleared bit tells the defaults constructor that the property was present in the JSON.
        var mask0 = -1
        // Throws if the next token is not an object, so a top-level array or null fails before any
        // field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key runs its branch again and overwrites the earlier value; its bit is
            // already clear, so the mask does not change.
            when (reader.selectName(this.options)) {
                0 -> {
                    // Example: a body holding only "gts" and "sDL" clears bits 0 and 2. mask0 goes
                    // from -1 (0xffffffff) to -2 (0xfffffffe) and then to -6 (0xfffffffa), and the
                    // eighteen other properties take their defaults.
                    gtsValue = longAdapter.fromJson(reader)

                    // The Long literal narrowed with toInt gives the all-ones pattern with only
                    // this bit cleared; a hex Int literal above 0x7fffffff would not compile as
                    // Int.
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    externalAppsListValue = externalAppsAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    serviceDiscoveryValue = serviceDiscoveryAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                3 -> {
                    generatedUidValue = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    clientCountryCodeValue = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                5 -> {
                    userSupportValue = userSupportAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffffdfL.toInt()
                }
                6 -> {
                    pushNotificationProviderValue = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffffbfL.toInt()
                }
                7 -> {
                    deviceInfoValue = deviceInfoAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffff7fL.toInt()
                }
                8 -> {
                    nativePrivacyPolicyBannerValue = nativePrivacyPolicyBannerAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffeffL.toInt()
                }
                9 -> {
                    updateUrlValue = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffdffL.toInt()
                }
                10 -> {
                    updateTitleValue = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffbffL.toInt()
                }
                11 -> {
                    updateActionValue = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffff7ffL.toInt()
                }
                12 -> {
                    adValue = adAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffefffL.toInt()
                }
                13 -> {
                    activeEventGroupsListValue = activeEventGroupsAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffdfffL.toInt()
                }
                14 -> {
                    reportingIdValue = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffbfffL.toInt()
                }
                15 -> {
                    firstInstallValue = booleanAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffff7fffL.toInt()
                }
                16 -> {
                    userDataValue = userDataAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffeffffL.toInt()
                }
                17 -> {
                    isHValue = booleanAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffdffffL.toInt()
                }
                18 -> {
                    videoGalleryUrlValue = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffbffffL.toInt()
                }
                19 -> {
                    extValue = extAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfff7ffffL.toInt()
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name must be skipped
                    // before its value. Unknown keys are dropped and never reach the result.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for the caller.
        reader.endObject()

        // The types are the twenty property types in options order, then the Int mask and Moshi's
        // marker class, which the Kotlin defaults constructor takes as its last two parameters. If
        // RemoteConfigData's primary constructor stops matching this list, getDeclaredConstructor
        // throws NoSuchMethodException.
        val localConstructor = this.constructorRef ?: RemoteConfigData::class.java.getDeclaredConstructor(
            *arrayOf<Class<*>?>(
                java.lang.Long::class.java,
                java.util.List::class.java,
                ServiceDiscoveryData::class.java,
                String::class.java,
                String::class.java,
                UserSupportData::class.java,
                String::class.java,
                DeviceInfoData::class.java,
                NativePrivacyPolicyBannerData::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Ad::class.java,
                List::class.java,
                String::class.java,
                java.lang.Boolean::class.java,
                UserData::class.java,
                java.lang.Boolean::class.java,
                String::class.java,
                Ext::class.java,
                kotlin.Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ),
        )!!.also {
            this.constructorRef = it
        }
        // Arguments follow the same order as the type list, and the final null fills the marker
        // slot, which carries no data. An exception thrown while RemoteConfigData is being built
        // reaches the caller wrapped in InvocationTargetException.
        return localConstructor.newInstance(
            gtsValue,
            externalAppsListValue,
            serviceDiscoveryValue,
            generatedUidValue,
            clientCountryCodeValue,
            userSupportValue,
            pushNotificationProviderValue,
            deviceInfoValue,
            nativePrivacyPolicyBannerValue,
            updateUrlValue,
            updateTitleValue,
            updateActionValue,
            adValue,
            activeEventGroupsListValue,
            reportingIdValue,
            firstInstallValue,
            userDataValue,
            isHValue,
            videoGalleryUrlValue,
            extValue,
            mask0,
            null,
        )
    }

    /**
     * Writes all twenty keys on every call, in options order and under the same names fromJson
     * reads. A null property still has its name written before its adapter runs. With
     * serializeNulls off, Moshi's writer omits that pair, so reading the output back gives that
     * property its default instead of null.
     */
    override fun toJson(writer: JsonWriter, value: RemoteConfigData?) {
        // Only a null top-level value is refused here; null fields inside it are left to their own
        // adapters.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gts")
        longAdapter.toJson(writer, value.gtsValue)

        writer.name("eAs")
        externalAppsAdapter.toJson(writer, value.externalAppsList)

        writer.name("sDL")
        serviceDiscoveryAdapter.toJson(writer, value.serviceDiscoveryValue)

        writer.name("generatedUid")
        stringAdapter.toJson(writer, value.generatedUidValue)

        writer.name("clientCountryCode")
        stringAdapter.toJson(writer, value.clientCountryCodeValue)

        writer.name("uSD")
        userSupportAdapter.toJson(writer, value.userSupportValue)

        writer.name("pnp")
        stringAdapter.toJson(writer, value.pushNotificationProviderValue)

        writer.name("dI")
        deviceInfoAdapter.toJson(writer, value.deviceInfoValue)

        writer.name("nUB")
        nativePrivacyPolicyBannerAdapter.toJson(writer, value.nativePrivacyPolicyBannerValue)

        writer.name("updateUrl")
        stringAdapter.toJson(writer, value.updateUrlValue)

        writer.name("updateTitle")
        stringAdapter.toJson(writer, value.updateTitleValue)

        writer.name("updateAction")
        stringAdapter.toJson(writer, value.updateActionValue)

        writer.name("ad")
        adAdapter.toJson(writer, value.adValue)

        writer.name("activeEventGroups")
        activeEventGroupsAdapter.toJson(
            writer,
            value.activeEventGroupsList,
        )

        writer.name("reportingId")
        stringAdapter.toJson(writer, value.reportingIdValue)

        writer.name("firstInstall")
        booleanAdapter.toJson(writer, value.firstInstallValue)

        writer.name("uD")
        userDataAdapter.toJson(writer, value.userDataValue)

        writer.name("h")
        booleanAdapter.toJson(writer, value.isHValue)

        writer.name("vGU")
        stringAdapter.toJson(writer, value.videoGalleryUrlValue)

        writer.name("ext")
        extAdapter.toJson(writer, value.extValue)

        writer.endObject()
    }
}
