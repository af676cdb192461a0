/*
 * Parses a string by passing it, with a fixed second string, to r_2.l and returning its f_2 result
 * unchanged.
 */
package app.uri;

import n80.f_2;

import o80.r_2;

public abstract class PathFactory {
  public static f_2 parse(String uriString) {
    return r_2.l(uriString, "");
  }
}
