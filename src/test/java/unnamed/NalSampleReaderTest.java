/*
 * Tests how NalSampleReader parses NAL headers across chunk boundaries, and how endSample reports
 * a finished sample to the callback as time,flags,size,offset.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class NalSampleReaderTest {
  @Test
  public void headerByteSetsKeyframeAndDelimiterEndsSample() {
    List<String> samples = new ArrayList<>();
    NalSampleReader reader =
        new NalSampleReader((time, flags, size, offset, crypto) -> samples.add(time + "," + flags + "," + size + "," + offset));
    reader.searchingNal = true;
    // With the header byte 0x45, keyframe stays false.
    reader.parseNalHeader(new byte[] {0, 0, 1, 0x45}, 2, 4);
    assertFalse(reader.keyframe);
    // The header byte arrives in the next chunk.
    reader.searchingNal = true;
    reader.nalHeaderPos = 0;
    // This chunk ends right after the start code, so the reader keeps searching; the next chunk's
    // first byte, 0x05, sets keyframe and ends the search.
    reader.parseNalHeader(new byte[] {0, 0, 1}, 2, 3);
    assertTrue(reader.searchingNal);
    reader.parseNalHeader(new byte[] {0x05, 0x11}, 0, 2);
    assertTrue(reader.keyframe);
    assertFalse(reader.searchingNal);

    reader.seenIdr = true;
    reader.sampleTimeUs = 1000;
    reader.samplePosition = 100;
    reader.nalUnitType = 182;
    // The sample is reported with size 250 - 100 = 150, offset 7, flags 1 while keyframe is set,
    // and time 1000.
    reader.endSample(7, 250, true);
    assertEquals(List.of("1000,1,150,7"), samples);
    reader.nalUnitType = 179;
    // With nalUnitType 179 no sample is emitted, and the position stays at 250, where the first
    // call ended.
    reader.endSample(9, 400, false);
    assertEquals(250, reader.samplePosition);
    assertEquals(1, samples.size());
  }
}
