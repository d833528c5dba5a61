/*
 * Room type converter between Date and epoch milliseconds, mapping null to null both ways.
 */
package com.vallavan.FileConverter.Room_Database;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as its milliseconds.
 */
public class DateConverter {
    /**
     * Takes a boxed Long so a null column maps to a null Date.
     */
    @TypeConverter
    public static Date toDate(Long time) {
        return time == null ? null : new Date(time);
    }

    @TypeConverter
    public static Long toTime(Date date) {
        return date == null ? null : date.getTime();
    }
}
