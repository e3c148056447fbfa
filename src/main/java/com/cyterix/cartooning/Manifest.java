/*
 * Holds the app's custom permission name as a string constant.
 */
package com.cyterix.cartooning;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.cyterix.cartooning.permission.JPUSH_MESSAGE";
  }
}
