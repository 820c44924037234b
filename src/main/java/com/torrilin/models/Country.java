package com.torrilin.models;

import android.content.Context;

import java.util.Locale;

/**
 * One line of assets/countries.dat, "callingCode;name". Its flag is the drawable named after
 * the line's index, f000, f001, ...
 */
public class Country {

    private int countryCode;
    private String name;
    private int resId;

    /**
     * A line without ';' throws ArrayIndexOutOfBoundsException, and a code that is not a number
     * throws NumberFormatException.
     */
    public Country(Context context, String line, int index) {
        String[] parts = line.split(";");
        countryCode = Integer.parseInt(parts[0].trim());
        name = parts[1].trim();
        // Index 7 gives "f007". getIdentifier returns 0 when no drawable has that name.
        resId = context.getResources().getIdentifier(String.format(Locale.US, "f%03d", index), "drawable", context.getPackageName());
    }

    public int getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
