/*
 * Holds one country's display data plus a formatted current-time string for its time zone. The
 * time is computed in the constructor and again only when updateCurrentTime is called, so
 * getCurrentTime returns the value from the most recent call.
 */
package com.evlavan.GGTranslate.classes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CountryData {
    private String country;
    private String capital;
    /**
     * A time zone ID read by TimeZone.getTimeZone, such as "Europe/Paris".
     */
    private String timeZone;
    private String flagUnicode;
    private String currentTime;

    public CountryData(String country, String capital, String timeZone, String flagUnicode) {
        this.country = country;
        this.capital = capital;
        this.timeZone = timeZone; // Time zone for the country
        this.flagUnicode = flagUnicode; // Flag Unicode character
        updateCurrentTime(); // Initialize currentTime on instantiation
    }

    public String getCountry() {
        return country;
    }

    public String getCapital() {
        return capital;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getFlagUnicode() {
        return flagUnicode;
    }

    public void updateCurrentTime() {
        try {
            // Get the time zone from the time zone string
            TimeZone tz = TimeZone.getTimeZone(timeZone);
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise rather than
            // throwing, so such an ID yields GMT time, not "-".
            Calendar calendar = Calendar.getInstance(tz);
            // Full weekday and month names in the device's default locale, with 24-hour time.
            DateFormat timeFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy HH:mm:ss", Locale.getDefault());
            // The formatter needs the zone too; otherwise it would print the instant in the
            // device's default zone whatever the calendar's zone is.
            timeFormat.setTimeZone(tz);
            currentTime = timeFormat.format(calendar.getTime());
        } catch (Exception e) {
            // Handle exceptions, e.g., invalid time zone
            currentTime = "-";
        }
    }
}
