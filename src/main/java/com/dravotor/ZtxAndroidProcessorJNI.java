/*
 * Declares the static native entry points for both processor wrappers and loads the native library
 * that implements them. Instance calls take the raw pointer followed by the Java wrapper. The new_
 * calls return a fresh pointer and the delete_ calls free one.
 */
package com.dravotor;

public class ZtxAndroidProcessorJNI {
  /**
   * Returns the address of a newly created native object, which the wrapper constructor stores as
   * an owned pointer.
   */
  public final static native long new_PassThroughProcessor();
  public final static native void delete_PassThroughProcessor(long jarg1);
  public final static native void PassThroughProcessor_Clear(long jarg1, PassThroughProcessor jarg1_);
  public final static native void PassThroughProcessor_Init(long jarg1, PassThroughProcessor jarg1_, int jarg2, int jarg3);
  public final static native void PassThroughProcessor_SetPitchProperties(long jarg1, PassThroughProcessor jarg1_, float jarg2, float jarg3, float jarg4);
  public final static native int PassThroughProcessor_Process(long jarg1, PassThroughProcessor jarg1_, float[] jarg2, int jarg3, int jarg4, float[] jarg5, int jarg6, int jarg7, boolean jarg8);
  public final static native long new_ZtxProcessor();
  public final static native void delete_ZtxProcessor(long jarg1);
  public final static native void ZtxProcessor_Clear(long jarg1, ZtxProcessor jarg1_);
  public final static native void ZtxProcessor_Init(long jarg1, ZtxProcessor jarg1_, int jarg2, int jarg3);
  public final static native void ZtxProcessor_SetPitchProperties(long jarg1, ZtxProcessor jarg1_, float jarg2, float jarg3, float jarg4);
  public final static native int ZtxProcessor_Process(long jarg1, ZtxProcessor jarg1_, float[] jarg2, int jarg3, int jarg4, float[] jarg5, int jarg6, int jarg7, boolean jarg8);
  /**
   * Each set/get pair writes or reads one member of the native ZtxProcessor object addressed by
   * the pointer.
   */
  public final static native void ZtxProcessor_data_in__set(long jarg1, ZtxProcessor jarg1_, float[] jarg2);
  public final static native float[] ZtxProcessor_data_in__get(long jarg1, ZtxProcessor jarg1_);
  public final static native void ZtxProcessor_data_in_length__set(long jarg1, ZtxProcessor jarg1_, int jarg2);
  public final static native int ZtxProcessor_data_in_length__get(long jarg1, ZtxProcessor jarg1_);
  public final static native void ZtxProcessor_data_in_read__set(long jarg1, ZtxProcessor jarg1_, int jarg2);
  public final static native int ZtxProcessor_data_in_read__get(long jarg1, ZtxProcessor jarg1_);
  public final static native void ZtxProcessor_flush__set(long jarg1, ZtxProcessor jarg1_, boolean jarg2);
  public final static native boolean ZtxProcessor_flush__get(long jarg1, ZtxProcessor jarg1_);
  /**
   * Converts a ZtxProcessor pointer into the pointer for its PassThroughProcessor base;
   * ZtxProcessor passes the result to its superclass constructor.
   */
  public final static native long ZtxProcessor_SWIGUpcast(long jarg1);

  static {
    // Runs once when the class is initialized, before any native method here can run;
    // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found.
    System.loadLibrary("ZtxAndroid");
  }
}
