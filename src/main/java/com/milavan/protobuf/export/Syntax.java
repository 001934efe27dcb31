package com.milavan.protobuf.export;

/*
 * The syntax in which a protocol buffer element is defined.
 */
public enum Syntax {
    // Syntax proto2.
    SYNTAX_PROTO2,
    // Syntax proto3.
    SYNTAX_PROTO3,
}
