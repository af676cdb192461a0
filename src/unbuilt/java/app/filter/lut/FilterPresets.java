package app.filter.lut;

import app.items.FilterCategoryItem;
import app.items.FilterItem;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

/**
 * Builds the default filter list, grouped into categories.
 */
public abstract class FilterPresets {

  /**
   * Returns a new list on every call. The entries are hard-coded, so a new filter needs its id and
   * tooltip added here.
   */
  public static DataSourceIdItemList buildFilterList() {
    // Top-level list: the none entry first, then one category item per group.
    final DataSourceIdItemList filterList = new DataSourceIdItemList();
    // One instance serves every category. It is cleared before each group is filled, then passed
    // to that group's FilterCategoryItem.
    final DataSourceIdItemList categoryList = new DataSourceIdItemList();

    // -- Plain - NONE
    filterList.D0(new FilterItem("imgly_filter_none", TooltipContract.filterNone));

    // -- Duotone
    categoryList.D0(new FilterItem("imgly_duotone_desert", TooltipContract.duotoneDesert));
    categoryList.D0(new FilterItem("imgly_duotone_peach", TooltipContract.duotonePeach));
    categoryList.D0(new FilterItem("imgly_duotone_clash", TooltipContract.duotoneClash));
    categoryList.D0(new FilterItem("imgly_duotone_plum", TooltipContract.duotonePlum));
    categoryList.D0(new FilterItem("imgly_duotone_breezy", TooltipContract.duotoneBreezy));
    categoryList.D0(new FilterItem("imgly_duotone_deepblue", TooltipContract.duotoneDeepblue));
    categoryList.D0(new FilterItem("imgly_duotone_frog", TooltipContract.duotoneFrog));
    categoryList.D0(new FilterItem("imgly_duotone_sunset", TooltipContract.duotoneSunset));
    // Built only after all duotone entries are in categoryList; the next clear follows this call.
    filterList.D0(new FilterCategoryItem("imgly_filter_category_duotone", TooltipContract.categoryDuotone,
        ImageSource.create(LutImages.categoryDuotone), categoryList));

    // -- b&w
    categoryList.clear();
    // These ids must equal the ones the asset classes pass to their superclass, e.g. SepiahighLut
    // and SinLut.
    categoryList.D0(new FilterItem("imgly_lut_ad1920", TooltipContract.lutAd1920));
    categoryList.D0(new FilterItem("imgly_lut_bw", TooltipContract.lutBw));
    categoryList.D0(new FilterItem("imgly_lut_x400", TooltipContract.lutX400));
    categoryList.D0(new FilterItem("imgly_lut_litho", TooltipContract.lutLitho));
    categoryList.D0(new FilterItem("imgly_lut_sepiahigh",TooltipContract.lutSepiahigh));
    categoryList.D0(new FilterItem("imgly_lut_plate", TooltipContract.lutPlate));
    categoryList.D0(new FilterItem("imgly_lut_sin", TooltipContract.lutSin));
    filterList.D0(new FilterCategoryItem("imgly_filter_category_bw", TooltipContract.categoryBw,
        ImageSource.create(LutImages.categoryBw), categoryList));

    // -- vintage
    categoryList.clear();
    // imgly_lut_front is the id FrontLut passes up; rename both sides together.
    categoryList.D0(new FilterItem("imgly_lut_blues", TooltipContract.lutBlues));
    categoryList.D0(new FilterItem("imgly_lut_front", TooltipContract.lutFront));
    categoryList.D0(new FilterItem("imgly_lut_texas", TooltipContract.lutTexas));
    categoryList.D0(new FilterItem("imgly_lut_celsius", TooltipContract.lutCelsius));
    categoryList.D0(new FilterItem("imgly_lut_cool", TooltipContract.lutCool));
    filterList.D0(new FilterCategoryItem("imgly_filter_category_vintage", TooltipContract.categoryVintage,
        ImageSource.create(LutImages.categoryVintage), categoryList));

    // -- smooth
    categoryList.clear();
    // Pola669Lut and FallLut use these same id strings; keep them identical.
    categoryList.D0(new FilterItem("imgly_lut_chest", TooltipContract.lutChest));
    categoryList.D0(new FilterItem("imgly_lut_winter", TooltipContract.lutWinter));
    categoryList.D0(new FilterItem("imgly_lut_kdynamic", TooltipContract.lutKdynamic));
    categoryList.D0(new FilterItem("imgly_lut_fall", TooltipContract.lutFall));
    categoryList.D0(new FilterItem("imgly_lut_lenin", TooltipContract.lutLenin));
    categoryList.D0(new FilterItem("imgly_lut_pola669", TooltipContract.lutPola669));

    filterList.D0(new FilterCategoryItem("imgly_filter_category_smooth", TooltipContract.categorySmooth,
        ImageSource.create(LutImages.categorySmooth), categoryList));

    // -- cold
    categoryList.clear();
    categoryList.D0(new FilterItem("imgly_lut_elder", TooltipContract.lutElder));
    categoryList.D0(new FilterItem("imgly_lut_orchid", TooltipContract.lutOrchid));
    categoryList.D0(new FilterItem("imgly_lut_bleached", TooltipContract.lutBleached));
    categoryList.D0(new FilterItem("imgly_lut_bleachedblue", TooltipContract.lutBleachedblue));
    categoryList.D0(new FilterItem("imgly_lut_breeze", TooltipContract.lutBreeze));
    categoryList.D0(new FilterItem("imgly_lut_blueshadows", TooltipContract.lutBlueshadows));
    filterList.D0(new FilterCategoryItem("imgly_filter_category_cold", TooltipContract.categoryCold,
        ImageSource.create(LutImages.categoryCold), categoryList));

    // -- warm
    categoryList.clear();
    // EveningLut passes imgly_lut_evening; the two strings must stay equal.
    categoryList.D0(new FilterItem("imgly_lut_sunset", TooltipContract.lutSunset));
    categoryList.D0(new FilterItem("imgly_lut_eighties", TooltipContract.lutEighties));
    categoryList.D0(new FilterItem("imgly_lut_evening", TooltipContract.lutEvening));
    categoryList.D0(new FilterItem("imgly_lut_k2", TooltipContract.lutK2));
    categoryList.D0(new FilterItem("imgly_lut_nogreen", TooltipContract.lutNogreen));

    filterList.D0(new FilterCategoryItem("imgly_filter_category_warm", TooltipContract.categoryWarm,
        ImageSource.create(LutImages.categoryWarm), categoryList));

    // -- legacy effects
    categoryList.clear();
    // Largest group. FixieLut, FridgeLut, PolasxLut and others pass these same ids.
    categoryList.D0(new FilterItem("imgly_lut_ancient", TooltipContract.lutAncient));
    categoryList.D0(new FilterItem("imgly_lut_cottoncandy", TooltipContract.lutCottoncandy));
    categoryList.D0(new FilterItem("imgly_lut_classic", TooltipContract.lutClassic));
    categoryList.D0(new FilterItem("imgly_lut_colorful", TooltipContract.lutColorful));
    categoryList.D0(new FilterItem("imgly_lut_creamy", TooltipContract.lutCreamy));
    categoryList.D0(new FilterItem("imgly_lut_fixie", TooltipContract.lutFixie));
    categoryList.D0(new FilterItem("imgly_lut_food", TooltipContract.lutFood));
    categoryList.D0(new FilterItem("imgly_lut_fridge", TooltipContract.lutFridge));
    categoryList.D0(new FilterItem("imgly_lut_clam", TooltipContract.lutClam));
    categoryList.D0(new FilterItem("imgly_lut_gobblin", TooltipContract.lutGobblin));
    categoryList.D0(new FilterItem("imgly_lut_highcontrast", TooltipContract.lutHighcontrast));
    categoryList.D0(new FilterItem("imgly_lut_highcarb", TooltipContract.lutHighcarb));
    categoryList.D0(new FilterItem("imgly_lut_k1", TooltipContract.lutK1));
    categoryList.D0(new FilterItem("imgly_lut_k6", TooltipContract.lutK6));
    categoryList.D0(new FilterItem("imgly_lut_keen", TooltipContract.lutKeen));
    categoryList.D0(new FilterItem("imgly_lut_lomo", TooltipContract.lutLomo));
    categoryList.D0(new FilterItem("imgly_lut_lomo100", TooltipContract.lutLomo100));
    categoryList.D0(new FilterItem("imgly_lut_lucid", TooltipContract.lutLucid));
    categoryList.D0(new FilterItem("imgly_lut_mellow", TooltipContract.lutMellow));
    categoryList.D0(new FilterItem("imgly_lut_neat", TooltipContract.lutNeat));
    categoryList.D0(new FilterItem("imgly_lut_pale", TooltipContract.lutPale));
    categoryList.D0(new FilterItem("imgly_lut_pitched", TooltipContract.lutPitched));
    categoryList.D0(new FilterItem("imgly_lut_polasx", TooltipContract.lutPolasx));
    categoryList.D0(new FilterItem("imgly_lut_pro400", TooltipContract.lutPro400));
    categoryList.D0(new FilterItem("imgly_lut_quozi", TooltipContract.lutQuozi));
    categoryList.D0(new FilterItem("imgly_lut_settled", TooltipContract.lutSettled));
    categoryList.D0(new FilterItem("imgly_lut_seventies", TooltipContract.lutSeventies));
    categoryList.D0(new FilterItem("imgly_lut_soft", TooltipContract.lutSoft));
    categoryList.D0(new FilterItem("imgly_lut_steel", TooltipContract.lutSteel));
    categoryList.D0(new FilterItem("imgly_lut_summer", TooltipContract.lutSummer));
    categoryList.D0(new FilterItem("imgly_lut_tender", TooltipContract.lutTender));
    categoryList.D0(new FilterItem("imgly_lut_twilight", TooltipContract.lutTwilight));
    filterList.D0(new FilterCategoryItem("imgly_filter_category_legacy", TooltipContract.categoryLegacy,
        ImageSource.create(LutImages.categoryLegacy), categoryList));
    // Leaves categoryList empty once the legacy category item has been built from it.
    categoryList.clear();

    // filterList was given the none entry and seven category items, in that order.
    return filterList;
  }
}
