/*
 * A simple public holder pairing a name with a location.
 */
package com.torrilin.stickyheadersrecyclerview;

public class Animal {
    public String name = "";
    public String location = "";

    public Animal(String name, String location) {
        this.name = name;
        this.location = location;
    }
}
