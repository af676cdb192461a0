package resources2;

import n4.s1_2;

public abstract class UnsignedInts {
   /**
    * The mask keeps the low 32 bits, so -1 becomes 4294967295.
    */
   public static final long toUnsignedLong(int value) {
      return s1_2.d((long)value & 4294967295L);
   }
}
