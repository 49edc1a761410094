/*
 * Native-backed subclass of PassThroughProcessor. It keeps its own pointer to the derived native
 * object, while the base class holds the upcast pointer. Its overrides route Clear, Init,
 * SetPitchProperties and Process to the ZtxProcessor native functions. It also adds getters and
 * setters that reach native fields directly. Freeing happens in delete, which releases the derived
 * object and then lets the base clear its pointer.
 */
package com.dravotor;

public class ZtxProcessor extends PassThroughProcessor {
  /**
   * Shadows the base field of the same name: this one addresses the derived native object, and the
   * base's addresses the upcast one.
   */
  private transient long swigCPtr;

  protected ZtxProcessor(long cPtr, boolean cMemoryOwn) {
    // The base receives the upcast pointer and the ownership flag, so swigCMemOwn lives in the
    // base and both delete methods share it.
    super(ZtxAndroidProcessorJNI.ZtxProcessor_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ZtxProcessor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * swigCMemOwn is cleared before delete_ZtxProcessor runs. The super.delete call that follows
   * therefore sees it as false and only zeroes the base pointer, rather than calling
   * delete_PassThroughProcessor on the same object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ZtxAndroidProcessorJNI.delete_ZtxProcessor(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ZtxProcessor() {
    // Creates a new native instance, owned by this wrapper.
    this(ZtxAndroidProcessorJNI.new_ZtxProcessor(), true);
  }

  public void Clear() {
    ZtxAndroidProcessorJNI.ZtxProcessor_Clear(swigCPtr, this);
  }

  public void Init(int in_length, int out_length) {
    ZtxAndroidProcessorJNI.ZtxProcessor_Init(swigCPtr, this, in_length, out_length);
  }

  public void SetPitchProperties(float pitchOctaves, float formantOctaves, float pitchMix) {
    ZtxAndroidProcessorJNI.ZtxProcessor_SetPitchProperties(swigCPtr, this, pitchOctaves, formantOctaves, pitchMix);
  }

  public int Process(float[] data_in, int data_in_offset, int size_in, float[] data_out, int data_out_offset, int size_max, boolean flush) {
    return ZtxAndroidProcessorJNI.ZtxProcessor_Process(swigCPtr, this, data_in, data_in_offset, size_in, data_out, data_out_offset, size_max, flush);
  }

  public void setData_in_(float[] value) {
    ZtxAndroidProcessorJNI.ZtxProcessor_data_in__set(swigCPtr, this, value);
  }

  public float[] getData_in_() {
    return ZtxAndroidProcessorJNI.ZtxProcessor_data_in__get(swigCPtr, this);
  }

  public void setData_in_length_(int value) {
    ZtxAndroidProcessorJNI.ZtxProcessor_data_in_length__set(swigCPtr, this, value);
  }

  public int getData_in_length_() {
    return ZtxAndroidProcessorJNI.ZtxProcessor_data_in_length__get(swigCPtr, this);
  }

  public void setData_in_read_(int value) {
    ZtxAndroidProcessorJNI.ZtxProcessor_data_in_read__set(swigCPtr, this, value);
  }

  public int getData_in_read_() {
    return ZtxAndroidProcessorJNI.ZtxProcessor_data_in_read__get(swigCPtr, this);
  }

  public void setFlush_(boolean value) {
    ZtxAndroidProcessorJNI.ZtxProcessor_flush__set(swigCPtr, this, value);
  }

  public boolean getFlush_() {
    return ZtxAndroidProcessorJNI.ZtxProcessor_flush__get(swigCPtr, this);
  }

}
