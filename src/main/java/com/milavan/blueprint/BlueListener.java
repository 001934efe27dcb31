/*
 * Declares no fields or methods and holds no state or behavior.
 */
package com.milavan.blueprint;

public class BlueListener {
}
