/*
 * Declares an empty abstract class with no declared members.
 */
package app.di4;

public abstract class AppComponentBase {
}
