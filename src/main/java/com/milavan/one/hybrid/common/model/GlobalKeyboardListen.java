package com.milavan.one.hybrid.common.model;

/**
 * A key listener that stays registered across pages.
 */
public class GlobalKeyboardListen extends KeyboardListen {
}
