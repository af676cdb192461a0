/*
 * Loads typefaces from app assets for up to four font styles and applies them to TextViews one at
 * a time, in lists, or across a whole view tree. The constructor records which optional styles
 * have a path, always registers MEDIUM, and then loads every registered path. A request for a
 * style without a path logs an error and falls back to MEDIUM. Applying a style to a tree first
 * gathers the TextViews recursively and then styles each one.
 */
package app.font2;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FontManager {
    private static final FontStyle DEFAULT_STYLE = FontStyle.MEDIUM;
    private boolean hasRegular = false;
    private boolean hasSemibold = false;
    private boolean hasThin = false;
    private Map typefaceIndex;

    /**
     * Maps each style to its asset path. MEDIUM is always added, while the other styles are added
     * only when their path is non-null.
     */
    private Map fontPaths = new HashMap();
    /**
     * Maps each style to its Typeface; it stays null until loadTypefaces first runs.
     */
    private Map typefaces;

    public FontManager(Application app, String mediumPath, String regularPath,
                       String semiboldPath, String thinPath) {
        fontPaths.put(FontStyle.MEDIUM, mediumPath);
        if (regularPath != null) {
            fontPaths.put(FontStyle.REGULAR, regularPath);
            hasRegular = true;
        }
        if (semiboldPath != null) {
            fontPaths.put(FontStyle.SEMIBOLD, semiboldPath);
            hasSemibold = true;
        }
        if (thinPath != null) {
            fontPaths.put(FontStyle.THIN, thinPath);
            hasThin = true;
        }
        loadTypefaces(app);
    }

    // Ordinals follow FontStyle's declaration order; MEDIUM is always present.
    private boolean hasStyle(FontStyle style) {
        switch (style.ordinal()) {
            case 0: return hasRegular;
            case 1: return true;
            case 2: return hasSemibold;
            case 3: return hasThin;
            default: return false;
        }
    }

    private void collectTextViews(View view, List out) {
        if (view == null) return;
        // ListView is checked before ViewGroup because it is itself a ViewGroup. Both branches
        // walk only the child views currently attached, so rows a list has not laid out are not
        // collected.
        if (view instanceof ListView) {
            ListView lv = (ListView) view;
            int items = lv.getChildCount();
            for (int i = 0; i < items; i++) {
                collectTextViews(lv.getChildAt(i), out);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int items = vg.getChildCount();
            for (int i = 0; i < items; i++) {
                collectTextViews(vg.getChildAt(i), out);
            }
        } else if (view instanceof TextView) {
            out.add((TextView) view);
        }
    }

    public void loadTypefaces(Context context) {
        // Loading runs once: any later call, including a public call after construction, returns
        // immediately and reloads nothing.
        if (typefaces != null) return;
        typefaces = new HashMap();
        typefaceIndex = new HashMap();
        // Each path is read from the given context's assets, and Typeface.createFromAsset throws
        // if an asset cannot be found.
        for (Map.Entry entry : (Set<Map.Entry>) fontPaths.entrySet()) {
            typefaces.put(entry.getKey(),
                    Typeface.createFromAsset(
                            context.getAssets(),
                            entry.getValue().toString()));
        }
    }

    public Typeface getDefaultTypeface() {
        return (Typeface) typefaces.get(DEFAULT_STYLE);
    }

    public Typeface getTypeface(FontStyle style) {
        // Example: if the manager was built with only a medium path, a THIN request fails
        // hasStyle, logs, and returns the MEDIUM typeface instead.
        if (!hasStyle(style)) {
            Log.e("Mishandled FontFace", "A FontFace was called that was not set!");
            return (Typeface) typefaces.get(DEFAULT_STYLE);
        }
        return (Typeface) typefaces.get(style);
    }

    public boolean applyDefaultTypeface(TextView view) {
        return applyTypeface(view, DEFAULT_STYLE);
    }

    public boolean applyTypeface(TextView view, FontStyle style) {
        Typeface tf = getTypeface(style);
        // When either the typeface or the view is null, this returns false without touching the
        // view; the callers in this class ignore the result.
        if (tf == null || view == null) {
            return false;
        }
        view.setTypeface(tf);
        return true;
    }

    /**
     * Each element is cast to TextView, so the list must hold only TextViews, which
     * collectTextViews guarantees.
     */
    public void applyTypefaceToList(List views, FontStyle style) {
        int size = views.size();
        for (int i = 0; i < size; i++) {
            applyTypeface((TextView) views.get(i), style);
        }
    }

    public void applyDefaultToViews(TextView... views) {
        int count = views.length;
        for (int i = 0; i < count; i++) {
            applyDefaultTypeface(views[i]);
        }
    }

    public void applyDefaultToTree(View root) {
        applyTypefaceToTree(root, DEFAULT_STYLE);
    }

    public void applyTypefaceToTree(View root, FontStyle style) {
        List tvList = new ArrayList();
        collectTextViews(root, tvList);
        applyTypefaceToList(tvList, style);
    }

    /**
     * Declaration order matters because hasStyle switches on these ordinals, so reordering or
     * inserting constants needs a matching change there.
     */
    public enum FontStyle {
        REGULAR, MEDIUM, SEMIBOLD, THIN
    }
}
