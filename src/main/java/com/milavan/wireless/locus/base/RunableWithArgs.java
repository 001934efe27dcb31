package com.milavan.wireless.locus.base;

/**
 * A Runnable that carries one argument into run().
 */
public abstract class RunableWithArgs implements Runnable {

    private final Object arg;

    public RunableWithArgs(Object arg) {
        this.arg = arg;
    }

    public Object getArg() {
        return arg;
    }
}
