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

    private LutImages() {}
}
