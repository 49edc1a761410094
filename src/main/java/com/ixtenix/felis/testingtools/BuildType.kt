/*
 * Maps integer build codes to build types, falling back to UNKNOWN when no code matches.
 */
package com.ixtenix.felis.testingtools

enum class BuildType(private val code: Int) {
    UNKNOWN(-1),
    DEVEL(0),
    PROD(1),
    RELEASE(2);


    companion object {

        fun fromValue(value: Int): BuildType =
            values().firstOrNull { it.code == value } ?: UNKNOWN
    }
}
