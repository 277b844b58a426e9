/*
 * Holds the single binding id 0, which DataBinderMapperImpl names "_all".
 */
package com.example.livesatelliteview;

public class BR {
  public static final int _all = 0;
}
