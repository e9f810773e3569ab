/*
 * A public class with no fields, methods or behaviour of its own.
 */
package com.landalio.mobilesdktools;

public class LocationCollector {
}
