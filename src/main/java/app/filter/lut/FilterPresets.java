/*
 * Assembles the filter picker's contents as one flat DataSourceIdItemList: a no-filter entry
 * first, then seven FilterCategoryItem entries (duotone, b&w, vintage, smooth, cold, warm, legacy)
 * in that order. Each category is built by filling one shared working list with FilterItem ids and
 * tooltips, then wrapping it with a category id, a tooltip and a LutImages thumbnail. The list is
 * cleared before the next group is filled. The item ids are the same strings that the LUT asset
 * classes, such as ClamLut, pass to their superclass.
 */
package app.filter.lut;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.panels.item.FilterCategoryItem;
import ly.img.android.pesdk.ui.panels.item.FilterItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

/**
 * Builds the default filter list, grouped into categories.
 */
public abstract class FilterPresets {

  /**
   * Returns a new list on every call and keeps no state in the class, so nothing carries over
   * between calls. The result has eight top-level entries: the none item plus seven categories.
   */
  public static DataSourceIdItemList buildFilterList() {
    // Top-level result, filled in the order of the blocks below: the none item, then each category
    // once its items are complete.
    final DataSourceIdItemList filterList = new DataSourceIdItemList();
    // One working list reused for every category: each block adds its items and hands the list to
    // a FilterCategoryItem, and the next block clears it first, so the previous group's items are
    // not mixed in when a category is built.
    final DataSourceIdItemList categoryList = new DataSourceIdItemList();

    // -- Plain - NONE
    filterList.add(new FilterItem("imgly_filter_none", TooltipContract.filterNone));

    // -- Duotone
    categoryList.add(new FilterItem("imgly_duotone_desert", TooltipContract.duotoneDesert));
    categoryList.add(new FilterItem("imgly_duotone_peach", TooltipContract.duotonePeach));
    categoryList.add(new FilterItem("imgly_duotone_clash", TooltipContract.duotoneClash));
    categoryList.add(new FilterItem("imgly_duotone_plum", TooltipContract.duotonePlum));
    categoryList.add(new FilterItem("imgly_duotone_breezy", TooltipContract.duotoneBreezy));
    categoryList.add(new FilterItem("imgly_duotone_deepblue", TooltipContract.duotoneDeepblue));
    categoryList.add(new FilterItem("imgly_duotone_frog", TooltipContract.duotoneFrog));
    categoryList.add(new FilterItem("imgly_duotone_sunset", TooltipContract.duotoneSunset));
    // Wraps the eight duotone items with the category id, its tooltip and its thumbnail from
    // LutImages; this happens before the clear below, which empties the same list object.
    filterList.add(new FilterCategoryItem("imgly_filter_category_duotone", TooltipContract.categoryDuotone,
        ImageSource.create(LutImages.categoryDuotone), categoryList));

    // -- b&w
    categoryList.clear();
    // Starts the b&w group of seven; imgly_lut_sepiahigh and imgly_lut_sin are the ids that
    // SepiahighLut and SinLut pass to their superclass.
    categoryList.add(new FilterItem("imgly_lut_ad1920", TooltipContract.lutAd1920));
    categoryList.add(new FilterItem("imgly_lut_bw", TooltipContract.lutBw));
    categoryList.add(new FilterItem("imgly_lut_x400", TooltipContract.lutX400));
    categoryList.add(new FilterItem("imgly_lut_litho", TooltipContract.lutLitho));
    categoryList.add(new FilterItem("imgly_lut_sepiahigh",TooltipContract.lutSepiahigh));
    categoryList.add(new FilterItem("imgly_lut_plate", TooltipContract.lutPlate));
    categoryList.add(new FilterItem("imgly_lut_sin", TooltipContract.lutSin));
    filterList.add(new FilterCategoryItem("imgly_filter_category_bw", TooltipContract.categoryBw,
        ImageSource.create(LutImages.categoryBw), categoryList));

    // -- vintage
    categoryList.clear();
    // Vintage holds five items; imgly_lut_front is the id FrontLut registers.
    categoryList.add(new FilterItem("imgly_lut_blues", TooltipContract.lutBlues));
    categoryList.add(new FilterItem("imgly_lut_front", TooltipContract.lutFront));
    categoryList.add(new FilterItem("imgly_lut_texas", TooltipContract.lutTexas));
    categoryList.add(new FilterItem("imgly_lut_celsius", TooltipContract.lutCelsius));
    categoryList.add(new FilterItem("imgly_lut_cool", TooltipContract.lutCool));
    filterList.add(new FilterCategoryItem("imgly_filter_category_vintage", TooltipContract.categoryVintage,
        ImageSource.create(LutImages.categoryVintage), categoryList));

    // -- smooth
    categoryList.clear();
    // Smooth holds six items, including imgly_lut_fall and imgly_lut_pola669, the ids of FallLut
    // and Pola669Lut.
    categoryList.add(new FilterItem("imgly_lut_chest", TooltipContract.lutChest));
    categoryList.add(new FilterItem("imgly_lut_winter", TooltipContract.lutWinter));
    categoryList.add(new FilterItem("imgly_lut_kdynamic", TooltipContract.lutKdynamic));
    categoryList.add(new FilterItem("imgly_lut_fall", TooltipContract.lutFall));
    categoryList.add(new FilterItem("imgly_lut_lenin", TooltipContract.lutLenin));
    categoryList.add(new FilterItem("imgly_lut_pola669", TooltipContract.lutPola669));

    filterList.add(new FilterCategoryItem("imgly_filter_category_smooth", TooltipContract.categorySmooth,
        ImageSource.create(LutImages.categorySmooth), categoryList));

    // -- cold
    categoryList.clear();
    // Cold holds six items.
    categoryList.add(new FilterItem("imgly_lut_elder", TooltipContract.lutElder));
    categoryList.add(new FilterItem("imgly_lut_orchid", TooltipContract.lutOrchid));
    categoryList.add(new FilterItem("imgly_lut_bleached", TooltipContract.lutBleached));
    categoryList.add(new FilterItem("imgly_lut_bleachedblue", TooltipContract.lutBleachedblue));
    categoryList.add(new FilterItem("imgly_lut_breeze", TooltipContract.lutBreeze));
    categoryList.add(new FilterItem("imgly_lut_blueshadows", TooltipContract.lutBlueshadows));
    // Same pattern as the groups above: category id, tooltip, LutImages thumbnail, then the shared
    // list.
    filterList.add(new FilterCategoryItem("imgly_filter_category_cold", TooltipContract.categoryCold,
        ImageSource.create(LutImages.categoryCold), categoryList));

    // -- warm
    categoryList.clear();
    // Warm holds five items; imgly_lut_evening matches EveningLut.
    categoryList.add(new FilterItem("imgly_lut_sunset", TooltipContract.lutSunset));
    categoryList.add(new FilterItem("imgly_lut_eighties", TooltipContract.lutEighties));
    categoryList.add(new FilterItem("imgly_lut_evening", TooltipContract.lutEvening));
    categoryList.add(new FilterItem("imgly_lut_k2", TooltipContract.lutK2));
    categoryList.add(new FilterItem("imgly_lut_nogreen", TooltipContract.lutNogreen));

    filterList.add(new FilterCategoryItem("imgly_filter_category_warm", TooltipContract.categoryWarm,
        ImageSource.create(LutImages.categoryWarm), categoryList));

    // -- legacy effects
    categoryList.clear();
    // Legacy is the largest group at 32 items, among them the ids of ClamLut, FixieLut, FoodLut,
    // FridgeLut, GobblinLut, HighcarbLut, PolasxLut, Pro400Lut, QuoziLut, SettledLut and
    // SeventiesLut.
    categoryList.add(new FilterItem("imgly_lut_ancient", TooltipContract.lutAncient));
    categoryList.add(new FilterItem("imgly_lut_cottoncandy", TooltipContract.lutCottoncandy));
    categoryList.add(new FilterItem("imgly_lut_classic", TooltipContract.lutClassic));
    categoryList.add(new FilterItem("imgly_lut_colorful", TooltipContract.lutColorful));
    categoryList.add(new FilterItem("imgly_lut_creamy", TooltipContract.lutCreamy));
    categoryList.add(new FilterItem("imgly_lut_fixie", TooltipContract.lutFixie));
    categoryList.add(new FilterItem("imgly_lut_food", TooltipContract.lutFood));
    categoryList.add(new FilterItem("imgly_lut_fridge", TooltipContract.lutFridge));
    categoryList.add(new FilterItem("imgly_lut_clam", TooltipContract.lutClam));
    categoryList.add(new FilterItem("imgly_lut_gobblin", TooltipContract.lutGobblin));
    categoryList.add(new FilterItem("imgly_lut_highcontrast", TooltipContract.lutHighcontrast));
    categoryList.add(new FilterItem("imgly_lut_highcarb", TooltipContract.lutHighcarb));
    categoryList.add(new FilterItem("imgly_lut_k1", TooltipContract.lutK1));
    categoryList.add(new FilterItem("imgly_lut_k6", TooltipContract.lutK6));
    categoryList.add(new FilterItem("imgly_lut_keen", TooltipContract.lutKeen));
    categoryList.add(new FilterItem("imgly_lut_lomo", TooltipContract.lutLomo));
    categoryList.add(new FilterItem("imgly_lut_lomo100", TooltipContract.lutLomo100));
    categoryList.add(new FilterItem("imgly_lut_lucid", TooltipContract.lutLucid));
    categoryList.add(new FilterItem("imgly_lut_mellow", TooltipContract.lutMellow));
    categoryList.add(new FilterItem("imgly_lut_neat", TooltipContract.lutNeat));
    categoryList.add(new FilterItem("imgly_lut_pale", TooltipContract.lutPale));
    categoryList.add(new FilterItem("imgly_lut_pitched", TooltipContract.lutPitched));
    categoryList.add(new FilterItem("imgly_lut_polasx", TooltipContract.lutPolasx));
    categoryList.add(new FilterItem("imgly_lut_pro400", TooltipContract.lutPro400));
    categoryList.add(new FilterItem("imgly_lut_quozi", TooltipContract.lutQuozi));
    categoryList.add(new FilterItem("imgly_lut_settled", TooltipContract.lutSettled));
    categoryList.add(new FilterItem("imgly_lut_seventies", TooltipContract.lutSeventies));
    categoryList.add(new FilterItem("imgly_lut_soft", TooltipContract.lutSoft));
    categoryList.add(new FilterItem("imgly_lut_steel", TooltipContract.lutSteel));
    categoryList.add(new FilterItem("imgly_lut_summer", TooltipContract.lutSummer));
    categoryList.add(new FilterItem("imgly_lut_tender", TooltipContract.lutTender));
    categoryList.add(new FilterItem("imgly_lut_twilight", TooltipContract.lutTwilight));
    filterList.add(new FilterCategoryItem("imgly_filter_category_legacy", TooltipContract.categoryLegacy,
        ImageSource.create(LutImages.categoryLegacy), categoryList));
    // Empties the working list after the last category is built, just as each earlier block
    // cleared it before starting the next group.
    categoryList.clear();

    // Only filterList is returned; categoryList is a local and goes out of scope here.
    return filterList;
  }
}
