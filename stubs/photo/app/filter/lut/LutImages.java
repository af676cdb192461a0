/*
 * Stands in for the drawable ids of img.ly's filter asset pack (its LUT images and the filter
 * categories' preview images ship only in img.ly's asset package, which is not served). No image
 * is here: each id is 0, which an ImageSource reads as "no image", so a category shows its name
 * only.
 */
package app.filter.lut;

public final class LutImages {
    public static final int categoryDuotone = 0;
    public static final int categoryBw = 0;
    public static final int categoryVintage = 0;
    public static final int categorySmooth = 0;
    public static final int categoryCold = 0;
    public static final int categoryWarm = 0;
    public static final int categoryLegacy = 0;

    // the LUT images of the filters (same pack, not served either)
    public static final int lutClam = 0;
    public static final int lutEvening = 0;
    public static final int lutFall = 0;
    public static final int lutFixie = 0;
    public static final int lutFood = 0;
    public static final int lutFridge = 0;
    public static final int lutFront = 0;
    public static final int lutGobblin = 0;
    public static final int lutHighcarb = 0;
    public static final int lutPola669 = 0;
    public static final int lutPolasx = 0;
    public static final int lutPro400 = 0;
    public static final int lutQuozi = 0;
    public static final int lutSepiahigh = 0;
    public static final int lutSettled = 0;
    public static final int lutSeventies = 0;
    public static final int lutSin = 0;

    private LutImages() {}
}
