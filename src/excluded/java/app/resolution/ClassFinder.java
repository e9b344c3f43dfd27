/*
 * Declares a single lookup that maps a request to a class result.
 */
package app.resolution;

import H6.S_2;

import N6.A_2;

public interface ClassFinder {
   S_2 findClass(A_2 request);
}
