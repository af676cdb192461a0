/*
 * Wraps a non-null string so that it compares, hashes and prints as that string; the constructor
 * rejects null with IllegalStateException. Equality requires exactly the same runtime class, so a
 * subclass instance never equals a plain SerializedString that holds the same text.
 */
package json.core;

import hn.e_2;

import java.io.Serializable;

public class SerializedString implements e_2, Serializable {
   private static final CharTypesHolder charTypes;
   protected final String value;

   static {
      charTypes = CharTypesHolder.getInstance();
   }

   public SerializedString(String value) {
      super();
      if(value == null) {
         throw new IllegalStateException("Null String illegal for SerializedString");
      }

      this.value = value;
   }

   @Override
   public final boolean equals(Object o) {
      if(o == this) {
         return true;
      }

      return o == null || o.getClass() != this.getClass() ? false : this.value.equals(((SerializedString)o).value);
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }

   @Override
   public final String toString() {
      return this.value;
   }
}
