package com.jalravik.rt.MorphoLite;

public class ML {
  /**
   * Copy a C Buffer in a Java byte array
   *
   * @param buff : MLBuffer to copy
   */
  public static byte[] CopyBuffer(long buff) {
    // buff must be the address of a native buffer; the result is a Java copy of its contents.
    return MLJNI.CopyBuffer(buff);
  }

}
