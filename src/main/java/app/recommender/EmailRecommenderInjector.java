/*
 * Static field-injection helpers, each assigning one dependency directly to a field of an
 * EmailRecommenderActivity: injectTracker sets analytics, injectRepository sets
 * getSubjectPreheaderRecsUseCase, and injectViewModel sets remoteParameters. Because the activity
 * is in another package, those fields must be public.
 */
package app.recommender;

import analytics.CompositeAnalytics;

import app.config.CompositeConfigSource;

import app.email.MessageFactory;

import com.melvevex.campaigns.email.emailrecommender.EmailRecommenderActivity;

public abstract class EmailRecommenderInjector {
    public static void injectTracker(EmailRecommenderActivity instance, CompositeAnalytics trackerProxy) {
        instance.analytics = trackerProxy;
    }

    public static void injectRepository(EmailRecommenderActivity instance, MessageFactory editorRepository) {
        instance.getSubjectPreheaderRecsUseCase = editorRepository;
    }

    public static void injectViewModel(EmailRecommenderActivity instance, CompositeConfigSource factory) {
        instance.remoteParameters = factory;
    }
}
