package com.vallavan.FileConverter;

import java.text.DecimalFormat;

public class Converter {
    /**
     * A byte count as readable text in steps of 1024, for example 1572864 gives "1.5 MB".
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }
}
