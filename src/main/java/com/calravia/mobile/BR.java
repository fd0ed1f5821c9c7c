/*
 * Integer ids for bindable fields: _all is zero, data is one.
 */
package com.calravia.mobile;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
