/*
 * Holds three language codes in a fixed-size list that rejects adds and removes.
 */
package app.receipt2;

import java.util.Arrays;

import java.util.List;

public abstract class SupportedLocales {

   public static final List supportedLocales = Arrays.asList("en", "in", "de");
}
