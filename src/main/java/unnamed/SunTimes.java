/*
 * Computes sunrise and sunset for a given time and location and records whether that time falls in
 * daylight. computeTimes overwrites state, sunset and sunrise in place. It sets state 0 when the
 * time lies strictly between sunrise and sunset or the sun never sets, and 1 otherwise. Both times
 * are -1 in the two all-day cases. EMPTY and the no-arg constructor give preset instances.
 */
package unnamed;

public final class SunTimes {
    public static SunTimes sharedInstance;
    public static final SunTimes EMPTY = new SunTimes(-9223372036854775807L, -1L, -3);

    public int state;
    public long sunset;
    public long sunrise;

    public SunTimes(long sunset, long sunrise, int state) {
        this.state = state;
        this.sunset = sunset;
        this.sunrise = sunrise;
    }

    public void computeTimes(long unixMillis, double lat, double lon) {
        // Days since J2000 (2000-01-01 12:00 UTC)
        float daysSince2000 = (unixMillis - 946728000000L) / 8.64E07F;
        float meanAnomaly = 0.01720197F * daysSince2000 + 6.24006F;
        double anomaly = meanAnomaly;
        double center1 = Math.sin(anomaly) * 0.03341960161924362 + anomaly;
        double center2 = Math.sin(2.0F * meanAnomaly) * 0.00034906598739326 + center1;
        double solarLng = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + center2 + 1.796593063 + Math.PI;
        double arcLongitude = -lon / 360.0;
        // n rounds to the nearest whole solar day for this longitude. For example, at lon -90
        // arcLongitude is 0.25, so the transit lands a quarter day after the day boundary.
        double n = Math.round(daysSince2000 - 0.0009F - arcLongitude) + 0.0009F + arcLongitude;
        double transitPartial = Math.sin(anomaly) * 0.0053 + n;
        double solarTransit = Math.sin(2.0 * solarLng) * -0.0069 + transitPartial;
        double sinSolarLng = Math.sin(solarLng);
        double declination = Math.asin(Math.sin(0.4092797040939331) * sinSolarLng);
        double latRad = 0.01745329238474369 * lat;
        double sinAltitude = Math.sin(-0.10471975803375244);
        double sinLat = Math.sin(latRad);
        double numerator = sinAltitude - Math.sin(declination) * sinLat;
        double cosLat = Math.cos(latRad);
        // A value outside (-1, 1) means the sun never crosses the threshold altitude that day; the
        // two branches below handle this.
        double cosHourAngle = numerator / (Math.cos(declination) * cosLat);
        // The sun stays below the horizon all day
        if (cosHourAngle >= 1.0) {
            state = 1;
            sunset = -1L;
            sunrise = -1L;
            return;
        }
        // The sun stays above the horizon all day
        if (cosHourAngle <= -1.0) {
            state = 0;
            sunset = -1L;
            sunrise = -1L;
            return;
        }
        // Dividing by 2π turns the hour angle into a fraction of a day. For example, acos = π/2
        // gives 0.25, so sunrise and sunset fall 6 hours either side of transit.
        double hourAngle = (float) (Math.acos(cosHourAngle) / 6.283185307179586);
        // Day counts since J2000 are converted back to Unix milliseconds by multiplying by
        // 86,400,000 and adding the epoch offset.
        sunset = Math.round((solarTransit + hourAngle) * 8.64E07) + 946728000000L;
        sunrise = Math.round((solarTransit - hourAngle) * 8.64E07) + 946728000000L;
        // The comparisons are strict, so a time exactly at sunrise or sunset gets state 1.
        if (sunrise < unixMillis && sunset > unixMillis) {
            state = 0;
            return;
        }
        state = 1;
    }

    public SunTimes() {}
}
