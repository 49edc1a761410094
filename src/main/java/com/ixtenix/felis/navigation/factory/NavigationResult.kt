/*
 * Carries a result code and an optional Bundle back to a previous destination. It is Parcelable so
 * it can be stored in a SavedStateHandle.
 */
package com.ixtenix.felis.navigation.factory

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

internal data class NavigationResult(val resultCode: Int, val data: Bundle?) :
    Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resultCode)
        parcel.writeBundle(data)
    }

    /**
     * The companion is named CREATOR so Android can find it. createFromParcel reads the int before
     * the bundle, in the order writeToParcel writes them.
     */
    companion object CREATOR : Parcelable.Creator<NavigationResult> {

        override fun createFromParcel(`in`: Parcel): NavigationResult =
            NavigationResult(`in`.readInt(), `in`.readBundle())

        override fun newArray(size: Int): Array<NavigationResult?> =
            arrayOfNulls(size)
    }
}
