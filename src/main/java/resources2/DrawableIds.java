/*
 * Two fixed int identifiers, assigned once in the static initializer.
 */
package resources2;

public abstract class DrawableIds {
   public static final int iconId;
   public static final int labelId;

   static {
      iconId = 2131558808;
      labelId = 2131559204;
   }
}
