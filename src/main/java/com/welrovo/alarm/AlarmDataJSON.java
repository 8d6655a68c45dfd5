/*
 * Holds one alarm's id and calendar fields and turns them into JSON and back with Gson. ToJSON
 * builds an instance and serializes its public fields, and FromJSON reads such text back into an
 * instance.
 */
package com.welrovo.alarm;

import com.google.gson.Gson;

/**
 * アラームの時刻をJSONにする (month is zero-based, as Calendar gives it)
 */
public class AlarmDataJSON {
    public int id;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public AlarmDataJSON(int id, int year, int month, int day, int hour, int minute, int second) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public static String ToJSON(int id, int year, int month, int day, int hour, int minute, int second) {
        return new Gson().toJson(new AlarmDataJSON(id, year, month, day, hour, minute, second));
    }

    /**
     * The field names are the JSON keys in both directions, so renaming a field stops FromJSON
     * from reading text written before the rename.
     */
    public static AlarmDataJSON FromJSON(String json) {
        return new Gson().fromJson(json, AlarmDataJSON.class);
    }
}
