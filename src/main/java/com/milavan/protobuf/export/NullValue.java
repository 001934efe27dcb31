package com.milavan.protobuf.export;

/**
 * `NullValue` is a singleton enumeration to represent the null value for the
 * `Value` type union.
 */
public enum NullValue {
    // Null value.
    NULL_VALUE
}
