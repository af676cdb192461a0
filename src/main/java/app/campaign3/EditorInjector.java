/*
 * Assigns collaborators straight into fields of an EditorActivity: each static method writes one
 * field (analytics, getAccountCompanyLogo, loadDocument or saveDocument) with the given value and
 * returns. Nothing is checked, so a null is stored as given, and the calls may come in any order.
 */
package app.campaign3;

import analytics.CompositeAnalytics;

import app.campaign2.FilterQuery;
import app.campaign2.PairQueryWithParams;

import com.melvevex.campaigns.email.EditorActivity;

import app.util.function.StringSupplier;

public abstract class EditorInjector {
    public static void setDocumentBlock(EditorActivity instance, CompositeAnalytics compositeAnalytics) {
        instance.analytics = compositeAnalytics;
    }

    public static void setImageBlock(EditorActivity instance, StringSupplier stringSupplier) {
        instance.getAccountCompanyLogo = stringSupplier;
    }

    public static void setEditorToolbar(EditorActivity instance, PairQueryWithParams pairQueryWithParams) {
        instance.loadDocument = pairQueryWithParams;
    }

    public static void setEditorPresenter(EditorActivity instance, FilterQuery filterQuery) {
        instance.saveDocument = filterQuery;
    }
}
