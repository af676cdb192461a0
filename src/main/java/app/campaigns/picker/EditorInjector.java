/*
 * Member injection for the editor and the email recommender activity, each through its own method;
 * the nested Factory's create returns an injector.
 */
package app.campaigns.picker;

import com.melvevex.campaigns.email.EditorActivity;
import com.melvevex.campaigns.email.emailrecommender.EmailRecommenderActivity;

/**
 * Member injection for the email editor activities.
 */
public interface EditorInjector {

    static interface Factory {
        EditorInjector create();
    }

    void inject(EditorActivity editorActivity);

    void injectRecommender(EmailRecommenderActivity emailRecommenderActivity);
}
