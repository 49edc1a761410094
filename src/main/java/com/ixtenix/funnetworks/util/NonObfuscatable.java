package com.ixtenix.funnetworks.util;

/** Marks classes whose names and members are read by reflection (JSON mapping) and so must keep their names. */
public interface NonObfuscatable {
}
