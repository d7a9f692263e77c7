package unnamed;

/** Receives finished samples; flags 1 = keyframe. */
public interface SampleOutput {
  void outputSample(long timeUs, int flags, int size, int offset, Object cryptoData);
}
