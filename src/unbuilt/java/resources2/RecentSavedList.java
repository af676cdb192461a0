/*
 * Interface built on a two-value Tab enum: two methods take a Tab, and getters return a List and
 * two o_2 values.
 */
package resources2;

import java.util.List;

import o00.EnumEntries;
import o00.EnumEntriesKt;

import xy.o_2;

public interface RecentSavedList {
   void showItems(RecentSavedList.Tab tab, List items);

   void selectTab(RecentSavedList.Tab tab);

   List getItems();

   o_2 getRecent();

   o_2 getSaved();

   enum Tab {
      Recent,
      Saved;

      private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   }
}
