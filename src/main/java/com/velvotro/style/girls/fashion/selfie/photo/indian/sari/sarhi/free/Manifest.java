package com.velvotro.style.girls.fashion.selfie.photo.indian.sari.sarhi.free;

/**
 * Holds the app's custom cloud-to-device messaging permission name as a constant.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.velvotro.style.girls.fashion.selfie.photo.indian.sari.sarhi.free.permission.C2D_MESSAGE";
  }
}
