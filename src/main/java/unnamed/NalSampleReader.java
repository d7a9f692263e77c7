/*
 * Tracks NAL unit boundaries in a byte stream and emits finished samples to a SampleOutput.
 * parseNalHeader may span several data chunks before it reaches the header byte, and then records
 * whether the unit is a keyframe. endSample closes a sample that ends at a given stream position.
 * The class reads searchingNal, nalUnitType, sampleTimeUs and seenIdr but never sets them itself,
 * apart from clearing searchingNal.
 */
package unnamed;

public final class NalSampleReader {

  private static final int NAL_UNIT_TYPE_ANNEX_H_END_OF_STREAM = 179;
  private static final int NAL_UNIT_TYPE_ANNEX_K_AU_DELIMITER = 182;

  public final SampleOutput output;

  public boolean seenIdr;
  public boolean searchingNal;
  public boolean keyframe;
  public long sampleTimeUs;
  public int nalHeaderPos;
  public int nalUnitType;
  public long samplePosition;

  public NalSampleReader(SampleOutput output) {
    this.output = output;
  }

  public final void parseNalHeader(byte[] dataArray, int searchOffset, int limitOffset) {
    if (!searchingNal) {
      return;
    }
    // nalHeaderPos counts header bytes already passed in earlier chunks. For example, with
    // searchOffset 10, limit 12 and nalHeaderPos 0, the header is read at 11. With limit 11,
    // nalHeaderPos becomes 1, and the next chunk with searchOffset 0 finds the header at 0.
    int headerOffset = searchOffset + 1 - nalHeaderPos;
    if (headerOffset < limitOffset) {
      // Takes the top two bits of the header byte; keyframe is true only when both are zero. For
      // example, 0x3F gives 0 and keyframe true, while 0x40 gives 1 and false.
      int forbiddenZeroBitAndRefIdc = ((dataArray[headerOffset] & 0xC0) >> 6);
      keyframe = forbiddenZeroBitAndRefIdc == 0;
      searchingNal = false;
    } else {
      nalHeaderPos += limitOffset - searchOffset;
    }
  }

  /** position is the stream's byte position where this unit ends; the size is counted from samplePosition. */
  public final void endSample(int offset, long position, boolean startNewSample) {
    StateChecks.checkState(sampleTimeUs != -9223372036854775807L);
    // A sample is output only on an AU delimiter unit, when a new sample starts and an IDR has
    // been seen; otherwise the bytes are only skipped past. For example, position 5,000 and
    // samplePosition 3,800 give a size of 1,200.
    if (nalUnitType == NAL_UNIT_TYPE_ANNEX_K_AU_DELIMITER
        && startNewSample
        && seenIdr) {
      int size = (int) (position - samplePosition);
      output.outputSample(
          sampleTimeUs,
          keyframe ? 1 : 0,
          size,
          offset,
          null);
    }

    // An end-of-stream unit keeps the previous sample position.
    if (nalUnitType != NAL_UNIT_TYPE_ANNEX_H_END_OF_STREAM) {
      samplePosition = position;
    }
  }
}
