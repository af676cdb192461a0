/*
 * Turns a CampaignsCollection into a CampaignsPage: each campaign maps to a summary in iteration
 * order, and the next-page id comes from the collection's next link when one is present.
 */
package app.campaign2;

import com.melvevex.appgateway.campaigns.CampaignsCollection;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import campaign.Campaign;
import app.campaign.CampaignsPage;

import kotlin.text.StringsKt;

import okhttp3.HttpUrl;

import app.campaigns.picker.CampaignMappersKt;

public abstract class CampaignsMapper {
    public static final CampaignsPage toPage(CampaignsCollection collection) {
        return mapCollection(collection);
    }

    private static final CampaignsPage mapCollection(CampaignsCollection collection) {
        Iterable campaigns = collection.getCampaigns();
        // collectionSizeOrDefault presizes the list with the real size when campaigns is a
        // Collection, and with 10 otherwise.
        Collection summaries = new ArrayList(CollectionsKt.collectionSizeOrDefault(campaigns, 10));
        Iterator iterator = campaigns.iterator();

        Integer nextId;
        while (iterator.hasNext()) {
            Campaign campaign = (Campaign) iterator.next();
            summaries.add(CampaignMappersKt.toSummary(campaign));
        }

        List campaignSummaries = (List) summaries;
        String nextLink = collection.getNextLink();
        // The next page id is read from the "nextId" query parameter of the next link
        if (nextLink != null) {
            // parse returns null unless the text is an absolute http or https URL, so a relative
            // link yields a null id.
            HttpUrl url = HttpUrl.Companion.parse(nextLink);
            if (url != null) {
                String nextIdValue = url.queryParameter("nextId");
                if (nextIdValue != null) {
                    // toIntOrNull gives null for non-numeric text: nextId=42 yields 42, while
                    // nextId=abc yields a page with a null id.
                    nextId = StringsKt.toIntOrNull(nextIdValue);
                    return new CampaignsPage(campaignSummaries, nextId);
                }
            }
        }

        // Reached when the link, its parse or its nextId parameter is missing.
        nextId = null;
        return new CampaignsPage(campaignSummaries, nextId);
    }
}
