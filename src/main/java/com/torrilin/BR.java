/*
 * Holds binding variable ids; only _all, id 0, is defined.
 */
package com.torrilin;

public class BR {
  public static final int _all = 0;
}
