/*
 * Checks SunTimes.computeTimes, which takes an instant in epoch milliseconds plus latitude and
 * longitude and fills the public fields sunrise, sunset and state; the cases are an ordinary
 * mid-latitude day and the polar cases, where -1 marks a time that does not exist.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Instant;

import org.junit.Test;

public class SunTimesTest {
  /**
   * Turns an ISO-8601 UTC instant such as 2024-06-20T03:00:00Z into epoch milliseconds, the unit
   * that computeTimes and the sunrise and sunset fields use.
   */
  private static long at(String iso) {
    return Instant.parse(iso).toEpochMilli();
  }

  @Test
  public void dayWithSunriseAndSunsetUsesCivilTwilight() {
    SunTimes times = new SunTimes();
    // Seoul at noon local time: civil dawn about 04:40 KST, civil dusk about 20:29 KST.
    long noon = at("2024-06-20T03:00:00Z");
    times.computeTimes(noon, 37.5665, 126.978);
    // Each time may be up to five minutes (300000 ms) off; the dawn falls on the previous UTC date
    // because KST is nine hours ahead.
    assertTrue(Math.abs(times.sunrise - at("2024-06-19T19:40:00Z")) < 5 * 60_000L);
    assertTrue(Math.abs(times.sunset - at("2024-06-20T11:29:00Z")) < 5 * 60_000L);
    assertEquals(0, times.state);

    // 14:00Z is 23:00 KST, after dusk, so state changes from 0 to 1.
    times.computeTimes(at("2024-06-20T14:00:00Z"), 37.5665, 126.978);
    assertEquals(1, times.state);
  }

  @Test
  public void polarDayAndPolarNightHaveNoTimes() {
    SunTimes day = new SunTimes();
    day.computeTimes(at("2024-06-21T12:00:00Z"), 69.65, 18.96);
    assertEquals(-1L, day.sunrise);
    assertEquals(-1L, day.sunset);
    // With neither time present, state still tells a sun that stays up (0) from one that stays
    // down (1).
    assertEquals(0, day.state);

    SunTimes night = new SunTimes();
    night.computeTimes(at("2024-12-21T12:00:00Z"), 78.22, 15.65);
    assertEquals(-1L, night.sunrise);
    assertEquals(-1L, night.sunset);
    assertEquals(1, night.state);
  }
}
