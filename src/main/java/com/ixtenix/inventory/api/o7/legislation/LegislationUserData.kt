package com.ixtenix.inventory.api.o7.legislation

/**
 * The user's year of birth (-1 when unknown) and gender ("m", "f" or "u").
 */
class LegislationUserData(
    val yearOfBirth: Int,
    val gender: String?
)
