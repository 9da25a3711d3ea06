package com.jalravik.rt.MorphoLite;

/**
  Receives the library's log messages (see <code>MorphoLite.create</code>).
*/
public interface LogListener {
  void logMessage(String message, LogLevel level);
}
