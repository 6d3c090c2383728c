/*
 * Declares an empty class with no fields or methods.
 */
package com.lantavel.barley.common;

public class GifToolBarIcon {
}
