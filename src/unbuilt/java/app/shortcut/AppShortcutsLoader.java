/*
 * Adds one menu item to a use case for each activity that ShortcutActivities finds, framed by a
 * separator before and after the list. It returns early, adding nothing, when the property flag is
 * off, the selection range is empty, the message is empty, or no activity is found. Each item is
 * labelled with its activity's label and takes its list position as id. A click passes the
 * context, the activity, the flag, the message and the boxed selection to the shared click handler
 * and then closes the session.
 */
package app.shortcut;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import campaign.CampaignSession;
import campaign.CampaignType;

import foundation.PropertySource;

import java.util.List;

import kotlin.Unit;

import text.SelectionRange;

import usecase.AppLoginUseCase;
import usecase.AppLoginUseCaseKt;

public abstract class AppShortcutsLoader {

    /** Adds one item per matching activity, framed by separators; clicking an item hands the text to it. */
    public static final void addAppShortcuts(AppLoginUseCase useCase, final Context context, boolean z, CharSequence message, long j) {
        // All guards run before anything is added, so a failed guard never leaves a lone separator
        // behind.
        if (!PropertySource.enabled) {
            return;
        }
        if (SelectionRange.isEmpty(j)) {
            return;
        }
        if (message.length() == 0) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        // The activities are queried before the first separator is added, so an empty list adds
        // nothing at all.
        List<ResolveInfo> activities = ShortcutActivities.INSTANCE.queryActivities(context);
        if (activities.isEmpty()) {
            return;
        }
        useCase.addSeparator();
        int i = 0;
        for (Object obj : activities) {
            int i2 = i + 1;
            final ResolveInfo resolveInfo = (ResolveInfo) obj;
            String string = resolveInfo.loadLabel(packageManager).toString();
            // The zero-based position becomes the item's id: the first activity gets 0, the second
            // 1, and so on.
            CampaignType campaignType = new CampaignType(i);
            final boolean z2 = z;
            final CharSequence charSequence = message;
            // The lambda captures the selection as the raw long j and boxes it only when the item
            // is clicked.
            AppLoginUseCaseKt.addItem(useCase, campaignType, string, 0,
                    session -> addAppShortcuts$lambda$2$lambda$1$lambda$0(context, resolveInfo, z2, charSequence, j, (CampaignSession) session), 4, null);
            i = i2;
        }
        useCase.addSeparator();
    }

    private static final Unit addAppShortcuts$lambda$2$lambda$1$lambda$0(Context context, ResolveInfo appInfo, boolean z, CharSequence message, long j, CampaignSession it) {
        ShortcutActivities.INSTANCE.getClickHandler().invoke(context, appInfo, z, message, SelectionRange.box(j));
        // The session is closed only after the handler returns; if the handler throws, close is
        // skipped.
        it.close();
        return Unit.INSTANCE;
    }
}
