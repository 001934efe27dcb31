package com.milavan.umbra.common.util;

/**
 * A mutable pair.
 */
public class Duo<A, B> {

    public A m1;
    public B m2;

    public Duo(A m1, B m2) {
        this.m1 = m1;
        this.m2 = m2;
    }
}
