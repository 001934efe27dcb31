package com.milavan.sdk.top.model;

/**
 * Marks a type that a TOP API answers with.
 */
public interface ApiModel {
}
