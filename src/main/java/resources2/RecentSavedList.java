package resources2;

import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import io.reactivex.rxjava3.core.Observable;

public interface RecentSavedList {
   /**
    * items is a raw List, so element types are not checked.
    */
   void showItems(RecentSavedList.Tab tab, List items);

   void selectTab(RecentSavedList.Tab tab);

   List getItems();

   Observable getRecent();

   Observable getSaved();

   /**
    * Tab constants pair with getRecent and getSaved.
    */
   enum Tab {
      Recent,
      Saved;

      private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   }
}
