/*
 * Builds sample banner previews for a Compose UI. Six static Function2 fields each wrap a
 * (Composer, Integer) lambda that casts its two arguments and forwards to a private static method
 * of this class. Four of those methods emit a column of headings, spacers built from the constant
 * 10, and pairs of BannerMessageKt2.showBanner calls, one plain and one titled. Each banner gets a
 * click callback that only returns Unit.a. The other two methods draw a single image or a single
 * icon, and getIconLambda and getTitleLambda hand those two lambdas to callers through INSTANCE.
 */
package app.banner;

import app.contentunavailable.ColorTokens;

import app.design.DrawableIds;
import app.design.StringIds;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.unit.Dp;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.node.ComposeUiNode;

import g00.Unit;

import k5.c_2;
import k5.f_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;

import androidx.compose.foundation.ImageKt;

import androidx.compose.ui.graphics.vector.ImageVector;

import androidx.compose.material.IconKt;
import androidx.compose.material.TextKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;

import z2.e_2;

/**
 * Composable lambdas showing sample banners of each style.
 */
public final class BannerMessageKt {
    /**
     * Single shared instance. The two getters are instance methods that read static fields, so
     * callers reach the lambdas through this object, while the fields themselves are built once
     * when the class initializes.
     */
    public static final BannerMessageKt INSTANCE = new BannerMessageKt();
    /**
     * Forwards to drawBannerTitle, which draws the 24-size icon and no text. The key 2077360328 is
     * the same number drawBannerTitle passes to ComposerKt.o, so a change here should be mirrored
     * there.
     */
    private static Function2 titleLambda = ComposableLambdaKt.c(2077360328, false,
            (Function2) (composer, changed) -> drawBannerTitle((Composer) composer, (Integer) changed));
    /**
     * Forwards to drawBannerIcon, which draws the 48-size banner image. Its key 1829250728 matches
     * the one reported inside drawBannerIcon.
     */
    private static Function2 iconLambda = ComposableLambdaKt.c(1829250728, false,
            (Function2) (composer, changed) -> drawBannerIcon((Composer) composer, (Integer) changed));
    /**
     * Forwards to informationBanners; the key -376865414 matches that method's ComposerKt.o call.
     */
    private static Function2 informationBannersLambda = ComposableLambdaKt.c(-376865414, false,
            (Function2) (composer, changed) -> informationBanners((Composer) composer, (Integer) changed));
    /**
     * Forwards to warningBanners with key -2086679542, the same key that method reports.
     */
    private static Function2 warningBannersLambda = ComposableLambdaKt.c(-2086679542, false,
            (Function2) (composer, changed) -> warningBanners((Composer) composer, (Integer) changed));
    /**
     * Forwards to successBanners with key -1150714557, matching its ComposerKt.o call.
     */
    private static Function2 successBannersLambda = ComposableLambdaKt.c(-1150714557, false,
            (Function2) (composer, changed) -> successBanners((Composer) composer, (Integer) changed));
    /**
     * Forwards to promoBanners with key -420234121, matching its ComposerKt.o call.
     */
    private static Function2 promoBannersLambda = ComposableLambdaKt.c(-420234121, false,
            (Function2) (composer, changed) -> promoBanners((Composer) composer, (Integer) changed));

    /**
     * Click handler that returns Unit.a and does nothing else. It backs the titled Info banner in
     * successBanners, so a click there has no effect from this class.
     */
    private static final Unit onErrorTitleClick() {
        return Unit.a;
    }

    /**
     * Emits a "Warning Banners" heading followed by two banners of BannerType.Neutral, the first
     * untitled and the second titled "This is an alert title!". A spacer follows the heading and
     * each banner. Returns Unit.a on both branches so the Function2 wrapper always yields a value.
     */
    private static final Unit warningBanners(Composer composer, int changed) {
        // Skips the body when the inputs have not changed.
        if (composer.s((changed & 3) != 2, changed & 1)) {
            // ComposerKt.o is called only when ComposerKt.k() is true, and the closing
            // ComposerKt.n is gated by the same check, so the two calls stay paired. An early
            // return between them would break that pairing.
            if (ComposerKt.k()) {
                ComposerKt.o(-2086679542, changed, -1, "com.example.design.banners.ComposableSingletons$BannerMessageKt.lambda$-2086679542.<anonymous> (BannerMessage.kt:338)");
            }
            // Emits a column node that holds the sample banners.
            Modifier.Companion companion = Modifier.a_5;
            // The measure policy, key hash, local map and modifier computed on these lines are all
            // consumed by the Updater calls below. They must therefore be computed before the node
            // branch.
            MeasurePolicy measurePolicy = ColumnKt.a(Arrangement.a.k(), Alignment.a.k(), composer, 0);
            // Long.hashCode folds the 64-bit value into an int as (int)(v ^ (v >>> 32)). For
            // example, 0x100000002 is xored with 1, and the low 32 bits of the result give 3.
            int compositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap localMap = composer.u();
            Modifier modifier = ComposedModifierKt.g(composer, companion);
            ComposeUiNode.Companion node = ComposeUiNode.u;
            Function0 factory = node.b();
            if (composer.k() == null) {
                ComposablesKt.d();
            }
            composer.K();
            // When composer.f() is true, the factory taken from ComposeUiNode.u goes to
            // composer.M. Otherwise composer.v is called and the factory is left unused.
            if (composer.f()) {
                composer.M(factory);
            } else {
                composer.v();
            }
            // Each Updater call pairs one of the values computed above with a member of the node
            // companion. The measure policy goes with d, the local map with f and the key hash
            // with c; then g runs with a alone, and the modifier goes with e last.
            Composer updater = Updater.c(composer);
            Updater.i(updater, measurePolicy, node.d());
            Updater.i(updater, localMap, node.f());
            Updater.i(updater, compositeKeyHash, node.c());
            Updater.g(updater, node.a());
            Updater.i(updater, modifier, node.e());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            // The heading, spacers and banners emitted from here until composer.y() form the
            // column's contents. New rows must be added before that call to appear alongside the
            // existing ones.
            TextKt.j("Warning Banners", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            // One spacing value feeds every spacer in this method, so changing it resizes all gaps
            // at once.
            float spacing = 10;
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            BannerType bannerTypeNeutral = BannerType.Neutral.INSTANCE;
            // A new click callback is created only when composer.F() returns the very object that
            // Composer.a.a() returns, and it is then passed to composer.w. Otherwise the returned
            // object is cast to Function0 at the showBanner call, so anything else stored there
            // would throw ClassCastException.
            Object onAlertClick = composer.F();
            Composer.Companion composerCompanion = Composer.a;
            if (onAlertClick == composerCompanion.a()) {
                onAlertClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onWarningClick();
                    }
                };
                composer.w(onAlertClick);
            }
            // Untitled banner: the title argument is null, and the flags are 438 and 120.
            BannerMessageKt2.showBanner(bannerTypeNeutral, "This is a sample alert.", (Function0) onAlertClick, null, null, null, null, composer, 438, 120);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            Object onTitledAlertClick = composer.F();
            if (onTitledAlertClick == composerCompanion.a()) {
                onTitledAlertClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onWarningTitleClick();
                    }
                };
                composer.w(onTitledAlertClick);
            }
            // Titled variant of the banner above. Its flags differ only in bits: 25014 is 438 plus
            // 24576 (bits 13 and 14), and 104 is 120 with the 16 bit cleared. These are the only
            // changes that come with the added title string.
            BannerMessageKt2.showBanner(bannerTypeNeutral, "This is a sample alert.", (Function0) onTitledAlertClick, null, "This is an alert title!", null, null, composer, 25014, 104);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            composer.y();
            if (ComposerKt.k()) {
                ComposerKt.n();
            }
        } else {
            composer.N();
        }
        return Unit.a;
    }

    private static final Unit onWarningClick() {
        return Unit.a;
    }

    private static final Unit onWarningTitleClick() {
        return Unit.a;
    }

    /**
     * Emits two headed groups in one column. "Information Gray Banners" comes with a pair of
     * BannerType.Warning banners, then "Information Blue Banners" with a pair of
     * BannerType.Success banners, each pair being one untitled and one titled banner. Unlike
     * warningBanners, no spacer follows the final banner, so the column ends directly on it.
     */
    private static final Unit informationBanners(Composer composer, int changed) {
        // Skips the body when the inputs have not changed.
        if (composer.s((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.k()) {
                ComposerKt.o(-376865414, changed, -1, "com.example.design.banners.ComposableSingletons$BannerMessageKt.lambda$-376865414.<anonymous> (BannerMessage.kt:299)");
            }
            // Emits a column node that holds the sample banners.
            Modifier.Companion companion = Modifier.a_5;
            MeasurePolicy measurePolicy = ColumnKt.a(Arrangement.a.k(), Alignment.a.k(), composer, 0);
            int compositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap localMap = composer.u();
            Modifier modifier = ComposedModifierKt.g(composer, companion);
            ComposeUiNode.Companion node = ComposeUiNode.u;
            Function0 factory = node.b();
            if (composer.k() == null) {
                ComposablesKt.d();
            }
            composer.K();
            if (composer.f()) {
                composer.M(factory);
            } else {
                composer.v();
            }
            Composer updater = Updater.c(composer);
            Updater.i(updater, measurePolicy, node.d());
            Updater.i(updater, localMap, node.f());
            Updater.i(updater, compositeKeyHash, node.c());
            Updater.g(updater, node.a());
            Updater.i(updater, modifier, node.e());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            TextKt.j("Information Gray Banners", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            float spacing = 10;
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            // Both gray-group banners share this one type value. Swapping it changes the style of
            // that pair only, not the blue pair below.
            BannerType bannerTypeWarning = BannerType.Warning.INSTANCE;
            Object onGrayClick = composer.F();
            Composer.Companion composerCompanion = Composer.a;
            if (onGrayClick == composerCompanion.a()) {
                onGrayClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onInfoGrayClick();
                    }
                };
                composer.w(onGrayClick);
            }
            BannerMessageKt2.showBanner(bannerTypeWarning, "This is a sample alert.", (Function0) onGrayClick, null, null, null, null, composer, 438, 120);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            Object onGrayTitledClick = composer.F();
            if (onGrayTitledClick == composerCompanion.a()) {
                onGrayTitledClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onInfoGrayTitleClick();
                    }
                };
                composer.w(onGrayTitledClick);
            }
            BannerMessageKt2.showBanner(bannerTypeWarning, "This is a sample alert.", (Function0) onGrayTitledClick, null, "This is an alert title!", null, null, composer, 25014, 104);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            // The second heading reuses the same spacing and the composerCompanion read above, so
            // the blue group is laid out like the gray one.
            TextKt.j("Information Blue Banners", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            // The blue pair uses BannerType.Success with its own two callbacks, each going through
            // its own composer.F() check separate from the gray ones.
            BannerType bannerTypeSuccess = BannerType.Success.INSTANCE;
            Object onBlueClick = composer.F();
            if (onBlueClick == composerCompanion.a()) {
                onBlueClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onInfoBlueClick();
                    }
                };
                composer.w(onBlueClick);
            }
            BannerMessageKt2.showBanner(bannerTypeSuccess, "This is a sample alert.", (Function0) onBlueClick, null, null, null, null, composer, 438, 120);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            Object onBlueTitledClick = composer.F();
            if (onBlueTitledClick == composerCompanion.a()) {
                onBlueTitledClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onInfoBlueTitleClick();
                    }
                };
                composer.w(onBlueTitledClick);
            }
            BannerMessageKt2.showBanner(bannerTypeSuccess, "This is a sample alert.", (Function0) onBlueTitledClick, null, "This is an alert title!", null, null, composer, 25014, 104);
            composer.y();
            if (ComposerKt.k()) {
                ComposerKt.n();
            }
        } else {
            composer.N();
        }
        return Unit.a;
    }

    /**
     * Click handler for the untitled gray banner; it returns Unit.a only.
     */
    private static final Unit onInfoGrayClick() {
        return Unit.a;
    }

    private static final Unit onInfoGrayTitleClick() {
        return Unit.a;
    }

    /**
     * The blue pair's two handlers, like the gray ones, return Unit.a and perform no work.
     */
    private static final Unit onInfoBlueClick() {
        return Unit.a;
    }

    private static final Unit onInfoBlueTitleClick() {
        return Unit.a;
    }

    /**
     * Emits a "Promo Banner messages" heading and a pair of BannerType.Error banners, untitled
     * then titled. As in warningBanners, a trailing spacer follows the last banner.
     */
    private static final Unit promoBanners(Composer composer, int changed) {
        // Skips the body when the inputs have not changed.
        if (composer.s((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.k()) {
                ComposerKt.o(-420234121, changed, -1, "com.example.design.banners.ComposableSingletons$BannerMessageKt.lambda$-420234121.<anonymous> (BannerMessage.kt:401)");
            }
            // Emits a column node that holds the sample banners.
            Modifier.Companion companion = Modifier.a_5;
            MeasurePolicy measurePolicy = ColumnKt.a(Arrangement.a.k(), Alignment.a.k(), composer, 0);
            int compositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap localMap = composer.u();
            Modifier modifier = ComposedModifierKt.g(composer, companion);
            ComposeUiNode.Companion node = ComposeUiNode.u;
            Function0 factory = node.b();
            if (composer.k() == null) {
                ComposablesKt.d();
            }
            composer.K();
            if (composer.f()) {
                composer.M(factory);
            } else {
                composer.v();
            }
            Composer updater = Updater.c(composer);
            Updater.i(updater, measurePolicy, node.d());
            Updater.i(updater, localMap, node.f());
            Updater.i(updater, compositeKeyHash, node.c());
            Updater.g(updater, node.a());
            Updater.i(updater, modifier, node.e());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            TextKt.j("Promo Banner messages", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            float spacing = 10;
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            // Type value shared by both banners in this method; their callbacks are onPromoClick
            // and onPromoTitleClick.
            BannerType bannerTypeError = BannerType.Error.INSTANCE;
            Object onAlertClick = composer.F();
            Composer.Companion composerCompanion = Composer.a;
            if (onAlertClick == composerCompanion.a()) {
                onAlertClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onPromoClick();
                    }
                };
                composer.w(onAlertClick);
            }
            BannerMessageKt2.showBanner(bannerTypeError, "This is a sample alert.", (Function0) onAlertClick, null, null, null, null, composer, 438, 120);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            Object onTitledAlertClick = composer.F();
            if (onTitledAlertClick == composerCompanion.a()) {
                onTitledAlertClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onPromoTitleClick();
                    }
                };
                composer.w(onTitledAlertClick);
            }
            BannerMessageKt2.showBanner(bannerTypeError, "This is a sample alert.", (Function0) onTitledAlertClick, null, "This is an alert title!", null, null, composer, 25014, 104);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            composer.y();
            if (ComposerKt.k()) {
                ComposerKt.n();
            }
        } else {
            composer.N();
        }
        return Unit.a;
    }

    /**
     * Both promo callbacks return Unit.a and perform no work.
     */
    private static final Unit onPromoClick() {
        return Unit.a;
    }

    private static final Unit onPromoTitleClick() {
        return Unit.a;
    }

    /**
     * Draws one image with no surrounding column. The painter comes from DrawableIds.bannerImage
     * and the content description from StringIds.bannerImageDescription, both resolved through the
     * composer. It uses the same guard and trace pairing as the banner methods, under its own key
     * 1829250728.
     */
    private static final Unit drawBannerIcon(Composer composer, int changed) {
        // composer.s receives whether the low two bits of changed differ from binary 10, plus bit
        // zero. For changed = 2 it gets false and 0, for 3 it gets true and 1, and for 0 it gets
        // true and 0.
        if (composer.s((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.k()) {
                ComposerKt.o(1829250728, changed, -1, "com.example.design.banners.ComposableSingletons$BannerMessageKt.lambda$1829250728.<anonymous> (BannerMessage.kt:284)");
            }
            // The padding call is built first and the size call is chained onto it, the reverse of
            // the order used in drawBannerTitle.
            Modifier paddedModifier = PaddingKt.r(Modifier.a_5, 0.0f, 0.0f, Dp.i(12), 0.0f, 11, null);
            // One size value is passed through Dp.i for both dimensions, so the two arguments stay
            // equal at 48.
            float size = 48;
            Modifier sizedModifier = SizeKt.x(paddedModifier, Dp.i(size), Dp.i(size), 0.0f, 0.0f, 12, null);
            // The flag argument ORs the constant r4.c_2.H with 384, which sets bits 7 and 8.
            ImageKt.c(c_2.c(DrawableIds.bannerImage, composer, 0), f_2.b(StringIds.bannerImageDescription, composer, 0), sizedModifier, null, null, 0.0f, null, composer, r4.c_2.H | 384, 120);
            if (ComposerKt.k()) {
                ComposerKt.n();
            }
        } else {
            composer.N();
        }
        return Unit.a;
    }

    /**
     * Draws a single icon and no text. The vector comes from e_2.a, its description from
     * StringIds.bannerIconDescription, and its tint from ColorTokens.iconTint().
     */
    private static final Unit drawBannerTitle(Composer composer, int changed) {
        if (composer.s((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.k()) {
                ComposerKt.o(2077360328, changed, -1, "com.example.design.banners.ComposableSingletons$BannerMessageKt.lambda$2077360328.<anonymous> (BannerMessage.kt:268)");
            }
            ImageVector imageVector = e_2.a(v2.c_2.b_2.a);
            String contentDescription = f_2.b(StringIds.bannerIconDescription, composer, 0);
            Modifier.Companion companion = Modifier.a_5;
            // Size 24 goes to both dimensions, half the 48 used by drawBannerIcon. The 12 in the
            // padding call below matches the 12 in drawBannerIcon's padding call.
            float size = 24;
            IconKt.d(imageVector, contentDescription, PaddingKt.r(SizeKt.x(companion, Dp.i(size), Dp.i(size), 0.0f, 0.0f, 12, null), 0.0f, 0.0f, Dp.i(12), 0.0f, 11, null), ColorTokens.iconTint(), composer, 3456, 0);
            if (ComposerKt.k()) {
                ComposerKt.n();
            }
        } else {
            composer.N();
        }
        return Unit.a;
    }

    /**
     * Emits two groups: "Success Banners" with a pair of BannerType.Promo banners, then "Error
     * Banners" with a pair of BannerType.Info banners. Like informationBanners, it ends on the
     * last banner with no trailing spacer.
     */
    private static final Unit successBanners(Composer composer, int changed) {
        // Skips the body when the inputs have not changed.
        if (composer.s((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.k()) {
                ComposerKt.o(-1150714557, changed, -1, "com.example.design.banners.ComposableSingletons$BannerMessageKt.lambda$-1150714557.<anonymous> (BannerMessage.kt:362)");
            }
            // Emits a column node that holds the sample banners.
            Modifier.Companion companion = Modifier.a_5;
            MeasurePolicy measurePolicy = ColumnKt.a(Arrangement.a.k(), Alignment.a.k(), composer, 0);
            int compositeKeyHash = Long.hashCode(ComposablesKt.b(composer, 0));
            CompositionLocalMap localMap = composer.u();
            Modifier modifier = ComposedModifierKt.g(composer, companion);
            ComposeUiNode.Companion node = ComposeUiNode.u;
            Function0 factory = node.b();
            if (composer.k() == null) {
                ComposablesKt.d();
            }
            composer.K();
            if (composer.f()) {
                composer.M(factory);
            } else {
                composer.v();
            }
            Composer updater = Updater.c(composer);
            Updater.i(updater, measurePolicy, node.d());
            Updater.i(updater, localMap, node.f());
            Updater.i(updater, compositeKeyHash, node.c());
            Updater.g(updater, node.a());
            Updater.i(updater, modifier, node.e());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            TextKt.j("Success Banners", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            float spacing = 10;
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            // The callbacks onSuccessClick and onSuccessTitleClick serve this pair; the Info pair
            // below uses onErrorClick and onErrorTitleClick.
            BannerType bannerTypePromo = BannerType.Promo.INSTANCE;
            Object onSuccessAlertClick = composer.F();
            Composer.Companion composerCompanion = Composer.a;
            if (onSuccessAlertClick == composerCompanion.a()) {
                onSuccessAlertClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onSuccessClick();
                    }
                };
                composer.w(onSuccessAlertClick);
            }
            BannerMessageKt2.showBanner(bannerTypePromo, "This is a sample alert.", (Function0) onSuccessAlertClick, null, null, null, null, composer, 438, 120);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            Object onSuccessTitledClick = composer.F();
            if (onSuccessTitledClick == composerCompanion.a()) {
                onSuccessTitledClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onSuccessTitleClick();
                    }
                };
                composer.w(onSuccessTitledClick);
            }
            BannerMessageKt2.showBanner(bannerTypePromo, "This is a sample alert.", (Function0) onSuccessTitledClick, null, "This is an alert title!", null, null, composer, 25014, 104);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            // Second heading in the same column; it shares spacing and composerCompanion with the
            // first group.
            TextKt.j("Error Banners", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            BannerType bannerTypeInfo = BannerType.Info.INSTANCE;
            Object onErrorAlertClick = composer.F();
            if (onErrorAlertClick == composerCompanion.a()) {
                onErrorAlertClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onErrorClick();
                    }
                };
                composer.w(onErrorAlertClick);
            }
            BannerMessageKt2.showBanner(bannerTypeInfo, "This is a sample alert.", (Function0) onErrorAlertClick, null, null, null, null, composer, 438, 120);
            SpacerKt.a(SizeKt.i(companion, Dp.i(spacing)), composer, 6);
            Object onErrorTitledClick = composer.F();
            if (onErrorTitledClick == composerCompanion.a()) {
                onErrorTitledClick = new Function0() {
                    @Override
                    public Object invoke() {
                        return onErrorTitleClick();
                    }
                };
                composer.w(onErrorTitledClick);
            }
            BannerMessageKt2.showBanner(bannerTypeInfo, "This is a sample alert.", (Function0) onErrorTitledClick, null, "This is an alert title!", null, null, composer, 25014, 104);
            composer.y();
            if (ComposerKt.k()) {
                ComposerKt.n();
            }
        } else {
            composer.N();
        }
        return Unit.a;
    }

    /**
     * Both success callbacks return Unit.a only.
     */
    private static final Unit onSuccessClick() {
        return Unit.a;
    }

    private static final Unit onSuccessTitleClick() {
        return Unit.a;
    }

    /**
     * Returns Unit.a only; together with onErrorTitleClick it backs the Info pair in
     * successBanners.
     */
    private static final Unit onErrorClick() {
        return Unit.a;
    }

    /**
     * Returns the stored lambda that forwards to drawBannerIcon, the 48-size image. Nothing in
     * this class reassigns the field after initialization, so each call returns the same object.
     */
    public final Function2 getIconLambda() {
        return iconLambda;
    }

    /**
     * Returns the stored lambda that forwards to drawBannerTitle, the 24-size tinted icon, set
     * once at class initialization.
     */
    public final Function2 getTitleLambda() {
        return titleLambda;
    }
}
