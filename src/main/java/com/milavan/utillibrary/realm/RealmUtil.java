/*
 * Declares an empty utility class with no fields or methods.
 */
package com.milavan.utillibrary.realm;

public class RealmUtil {
}
