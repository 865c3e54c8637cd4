/*
 * Holds the app's own permission name as a compile-time string constant.
 */
package com.sky.antikidnapp;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE="com.sky.antikidnapp.permission.C2D_MESSAGE";
  }
    
}
