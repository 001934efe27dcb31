package com.norrilin;

/**
 * Radio regions a reader can work in.
 */
public class Region {

    public enum RegionE {
        Unknown, NA, China, Europe3, Korea
    }
}
