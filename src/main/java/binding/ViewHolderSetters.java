/*
 * Static setters that each store one dependency in a field of the given
 * ReportingDashboardFragment, overwriting any earlier value without a null check. None reads
 * another field, so they may run in any order.
 */
package binding;

import analytics.CompositeAnalytics;

import app.provider.Preference;

import app.reporting.CampaignsRepository;
import app.reporting.DateRangeQuery;
import app.reporting.RangeCallback;

public abstract class ViewHolderSetters {
   /**
    * The method names do not match the fields they set, so go by the body: this one sets
    * accountInfoPref.
    */
   public static void setScene(ReportingDashboardFragment fragment, Preference accountInfoPref) {
      fragment.accountInfoPref = accountInfoPref;
   }

   public static void setTransform(ReportingDashboardFragment fragment, CompositeAnalytics analytics) {
      fragment.analytics = analytics;
   }

   public static void setMode(ReportingDashboardFragment fragment, DateRangeQuery useCase) {
      fragment.getEmailReportingSummaryUseCase = useCase;
   }

   public static void setStyle(ReportingDashboardFragment fragment, RangeCallback useCase) {
      fragment.getIndustryAveragesUseCase = useCase;
   }

   public static void setLayer(ReportingDashboardFragment fragment, CampaignsRepository useCase) {
      fragment.hasSentCampaignsUseCase = useCase;
   }
}
