/*
 * One fixed int identifier, assigned once in the static initializer.
 */
package resources2;

public abstract class StyleIds {
   public static final int themeId;

   static {
      themeId = 2131689485;
   }
}
