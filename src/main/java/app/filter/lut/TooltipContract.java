/*
 * Gathers string-resource ids for 70 filter names and 7 category names as static ints, so filter
 * lists can show localized labels. Each category constant in this file follows the run of filter
 * constants listed just before it, with the no-filter entry first and outside any run. The values
 * are ids from the generated R class, not text; the label is looked up from resources when shown,
 * so it follows the current locale.
 */
package app.filter.lut;

import com.melvevex.toolkit.R;

/**
 * The names of the filters and filter categories that FilterPresets lists, as string resources.
 */
public final class TooltipContract {
    /**
     * These are plain int ids; pass them to getString or stringResource rather than showing the
     * number. This entry is listed first, ahead of every run and category.
     */
    public static final int filterNone = R.string.imgly_filter_none;
    /**
     * The first run has eight duotone entries and is closed by categoryDuotone.
     */
    public static final int duotoneDesert = R.string.imgly_duotone_desert;
    public static final int duotonePeach = R.string.imgly_duotone_peach;
    public static final int duotoneClash = R.string.imgly_duotone_clash;
    public static final int duotonePlum = R.string.imgly_duotone_plum;
    public static final int duotoneBreezy = R.string.imgly_duotone_breezy;
    public static final int duotoneDeepblue = R.string.imgly_duotone_deepblue;
    public static final int duotoneFrog = R.string.imgly_duotone_frog;
    public static final int duotoneSunset = R.string.imgly_duotone_sunset;
    public static final int categoryDuotone = R.string.imgly_filter_category_duotone;
    /**
     * Seven entries, from here to lutSin, closed by categoryBw.
     */
    public static final int lutAd1920 = R.string.imgly_lut_ad1920;
    public static final int lutBw = R.string.imgly_lut_bw;
    public static final int lutX400 = R.string.imgly_lut_x400;
    public static final int lutLitho = R.string.imgly_lut_litho;
    public static final int lutSepiahigh = R.string.imgly_lut_sepiahigh;
    public static final int lutPlate = R.string.imgly_lut_plate;
    public static final int lutSin = R.string.imgly_lut_sin;
    public static final int categoryBw = R.string.imgly_filter_category_bw;
    /**
     * Five entries closed by categoryVintage.
     */
    public static final int lutBlues = R.string.imgly_lut_blues;
    public static final int lutFront = R.string.imgly_lut_front;
    public static final int lutTexas = R.string.imgly_lut_texas;
    public static final int lutCelsius = R.string.imgly_lut_celsius;
    public static final int lutCool = R.string.imgly_lut_cool;
    public static final int categoryVintage = R.string.imgly_filter_category_vintage;
    /**
     * Six entries closed by categorySmooth.
     */
    public static final int lutChest = R.string.imgly_lut_chest;
    public static final int lutWinter = R.string.imgly_lut_winter;
    public static final int lutKdynamic = R.string.imgly_lut_kdynamic;
    public static final int lutFall = R.string.imgly_lut_fall;
    public static final int lutLenin = R.string.imgly_lut_lenin;
    public static final int lutPola669 = R.string.imgly_lut_pola669;
    public static final int categorySmooth = R.string.imgly_filter_category_smooth;
    /**
     * Six entries closed by categoryCold.
     */
    public static final int lutElder = R.string.imgly_lut_elder;
    public static final int lutOrchid = R.string.imgly_lut_orchid;
    public static final int lutBleached = R.string.imgly_lut_bleached;
    public static final int lutBleachedblue = R.string.imgly_lut_bleachedblue;
    public static final int lutBreeze = R.string.imgly_lut_breeze;
    public static final int lutBlueshadows = R.string.imgly_lut_blueshadows;
    public static final int categoryCold = R.string.imgly_filter_category_cold;
    /**
     * Five entries closed by categoryWarm. lutSunset and duotoneSunset are separate resources with
     * separate ids, so changing one label leaves the other as it is.
     */
    public static final int lutSunset = R.string.imgly_lut_sunset;
    public static final int lutEighties = R.string.imgly_lut_eighties;
    public static final int lutEvening = R.string.imgly_lut_evening;
    public static final int lutK2 = R.string.imgly_lut_k2;
    public static final int lutNogreen = R.string.imgly_lut_nogreen;
    public static final int categoryWarm = R.string.imgly_filter_category_warm;
    /**
     * The longest run has 32 entries, from lutAncient to lutTwilight, and is closed by
     * categoryLegacy; a new entry for this run goes above that category line to keep the order the
     * file follows.
     */
    public static final int lutAncient = R.string.imgly_lut_ancient;
    public static final int lutCottoncandy = R.string.imgly_lut_cottoncandy;
    public static final int lutClassic = R.string.imgly_lut_classic;
    public static final int lutColorful = R.string.imgly_lut_colorful;
    public static final int lutCreamy = R.string.imgly_lut_creamy;
    public static final int lutFixie = R.string.imgly_lut_fixie;
    public static final int lutFood = R.string.imgly_lut_food;
    public static final int lutFridge = R.string.imgly_lut_fridge;
    public static final int lutClam = R.string.imgly_lut_clam;
    public static final int lutGobblin = R.string.imgly_lut_gobblin;
    public static final int lutHighcontrast = R.string.imgly_lut_highcontrast;
    public static final int lutHighcarb = R.string.imgly_lut_highcarb;
    public static final int lutK1 = R.string.imgly_lut_k1;
    public static final int lutK6 = R.string.imgly_lut_k6;
    public static final int lutKeen = R.string.imgly_lut_keen;
    public static final int lutLomo = R.string.imgly_lut_lomo;
    public static final int lutLomo100 = R.string.imgly_lut_lomo100;
    public static final int lutLucid = R.string.imgly_lut_lucid;
    public static final int lutMellow = R.string.imgly_lut_mellow;
    public static final int lutNeat = R.string.imgly_lut_neat;
    public static final int lutPale = R.string.imgly_lut_pale;
    public static final int lutPitched = R.string.imgly_lut_pitched;
    public static final int lutPolasx = R.string.imgly_lut_polasx;
    public static final int lutPro400 = R.string.imgly_lut_pro400;
    public static final int lutQuozi = R.string.imgly_lut_quozi;
    public static final int lutSettled = R.string.imgly_lut_settled;
    public static final int lutSeventies = R.string.imgly_lut_seventies;
    public static final int lutSoft = R.string.imgly_lut_soft;
    public static final int lutSteel = R.string.imgly_lut_steel;
    public static final int lutSummer = R.string.imgly_lut_summer;
    public static final int lutTender = R.string.imgly_lut_tender;
    public static final int lutTwilight = R.string.imgly_lut_twilight;
    /**
     * This category line closes the final run of the class.
     */
    public static final int categoryLegacy = R.string.imgly_filter_category_legacy;

    /**
     * Together with the final class, the private constructor means no instances or subclasses
     * exist; the fields are only read statically, such as TooltipContract.lutBw.
     */
    private TooltipContract() {}
}
