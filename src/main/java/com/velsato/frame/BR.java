/*
 * Defines a holder class whose only constant, _all, is zero.
 */
package com.velsato.frame;

public class BR {
  public static final int _all = 0;
}
