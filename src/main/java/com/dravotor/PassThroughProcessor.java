/*
 * Java handle for a native processor object. It stores the native pointer and whether Java owns
 * that memory, and forwards each call through ZtxAndroidProcessorJNI with the pointer and itself.
 * Native memory is freed by delete or by finalization, only when owned, and afterwards the pointer
 * is 0.
 */
package com.dravotor;

public class PassThroughProcessor {
  /**
   * True when this wrapper must free the native object; it is cleared before freeing, so a second
   * delete does not free again.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected PassThroughProcessor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PassThroughProcessor obj) {
    // A null wrapper maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that concurrent calls and the finalizer cannot both free the same pointer. A
   * non-owning wrapper just drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ZtxAndroidProcessorJNI.delete_PassThroughProcessor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PassThroughProcessor() {
    // Objects built here own their native instance, so delete frees it.
    this(ZtxAndroidProcessorJNI.new_PassThroughProcessor(), true);
  }

  public void Clear() {
    ZtxAndroidProcessorJNI.PassThroughProcessor_Clear(swigCPtr, this);
  }

  public void Init(int in_length, int out_length) {
    ZtxAndroidProcessorJNI.PassThroughProcessor_Init(swigCPtr, this, in_length, out_length);
  }

  public void SetPitchProperties(float pitchOctaves, float formantOctaves, float pitchMix) {
    ZtxAndroidProcessorJNI.PassThroughProcessor_SetPitchProperties(swigCPtr, this, pitchOctaves, formantOctaves, pitchMix);
  }

  /**
   * Passes the arrays, offsets, sizes and flush flag straight to native code and returns its int
   * result unchanged.
   */
  public int Process(float[] data_in, int data_in_offset, int size_in, float[] data_out, int data_out_offset, int size_max, boolean flush) {
    return ZtxAndroidProcessorJNI.PassThroughProcessor_Process(swigCPtr, this, data_in, data_in_offset, size_in, data_out, data_out_offset, size_max, flush);
  }

}
