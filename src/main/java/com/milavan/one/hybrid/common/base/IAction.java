package com.milavan.one.hybrid.common.base;

public interface IAction<T> {
    boolean action(T t);
}
