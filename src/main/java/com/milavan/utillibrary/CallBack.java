/*
 * Declares one callback method taking no arguments and returning nothing.
 */
package com.milavan.utillibrary;

public interface CallBack {
	public abstract void callBack();
}
