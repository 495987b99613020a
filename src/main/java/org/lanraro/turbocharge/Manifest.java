package org.lanraro.turbocharge;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Starts with APPLICATION_ID, so the name belongs to this application build alone.
     */
    public static final String C2D_MESSAGE = "org.lanraro.turbocharge.irancell5.permission.C2D_MESSAGE";
  }
}
