package com.jalravik.rt.MorphoLite;

/**
  Receives the scenario data the library records (see <code>MorphoLite.create</code>).
*/
public interface ScenarioListener {
  void record(byte[] data);
}
