package com.milavan.one.hybrid.common.base;

public interface IFunction<I, O> {
    O handle(I input);
}
