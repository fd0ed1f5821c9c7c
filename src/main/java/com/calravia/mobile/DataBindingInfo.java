/*
 * An empty class with only a no-argument constructor and no state.
 */
package com.calravia.mobile;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
