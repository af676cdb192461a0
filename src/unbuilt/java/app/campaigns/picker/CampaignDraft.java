/*
 * Read and write access to a loaded campaign's title, subject, raw recipient List,
 * CombinationPostDraft and saved flag, plus a settings value of type xy.o_2 that has a getter but
 * no setter.
 */
package app.campaigns.picker;

import com.melvevex.managers.campaigns.combo.CombinationPostDraft;

import java.util.List;

/**
 * Provides access to the currently loaded campaign.
 */
public interface CampaignDraft {
    xy.o_2 getSettings();

    CombinationPostDraft getDraft();

    String getTitle();

    String getSubject();

    List getRecipients();

    boolean isSaved();

    void setDraft(CombinationPostDraft combinationPostDraft);

    void setRecipients(List list);

    void setSaved(boolean saved);

    void setSubject(String subject);

    void setTitle(String title);
}
