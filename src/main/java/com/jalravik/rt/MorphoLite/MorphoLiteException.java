package com.jalravik.rt.MorphoLite;

/**
  Exception emited by MorphoLite in case of failure during a function call
*/
public class MorphoLiteException extends Exception {
  /**
   * Checked, so every caller of a throwing method must catch or declare it.
   */
  public MorphoLiteException(String message) {
    super(message);
  }
}
