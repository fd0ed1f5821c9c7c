package com.calravia.mobile.mytracks;

import android.os.Looper;

/**
 * Pairs a Looper with an integer tag; both fields are public, so the accessors are optional.
 */
public class CustomLooperClass {

  public Looper looper;
  public int looperTag;

  /**
   * @return the looper
   */
  public Looper getLooper() {
    return looper;
  }
  /**
   * @param looper the looper to set
   */
  public void setLooper(Looper looper) {
    this.looper = looper;
  }
  /**
   * @return the looperTag
   */
  public int getLooperTag() {
    return looperTag;
  }
  /**
   * @param looperTag the looperTag to set
   */
  public void setLooperTag(int looperTag) {
    this.looperTag = looperTag;
  }
  
}
