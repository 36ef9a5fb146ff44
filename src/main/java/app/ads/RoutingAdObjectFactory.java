package app.ads;

import android.content.Context;
import android.util.AttributeSet;

import io.bidmachine.plus.AdExtras;
import io.bidmachine.plus.BannerAdSize;
import io.bidmachine.plus.IntegrationType;
import io.bidmachine.plus.internal.ads.AdListenable;
import io.bidmachine.plus.internal.ads.AdObjectFactory;
import io.bidmachine.plus.internal.ads.BannerAdObject;
import io.bidmachine.plus.internal.ads.InterstitialAdObject;
import io.bidmachine.plus.internal.ads.RewardedAdObject;
import io.bidmachine.plus.internal.extras.ObservableAdExtras;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.CoroutineContext;

/**
 * Routes ad object creation to the Ad Network factory or the mediation factory based on the
 * {@code integrationType}.
 */
public final class RoutingAdObjectFactory extends AdObjectFactory {

    public final CoroutineContext coroutineContext;
    public final ObservableAdExtras globalExtras;
    public final AdObjectFactory adNetworkFactory;
    public final AdObjectFactory mediationFactory;

    /**
     * @param coroutineContext The coroutine context for the SDK.
     * @param globalExtras Global extras attached to ads.
     * @param adNetworkFactory Factory for Ad Network integrations.
     * @param mediationFactory Factory for Mediation integrations.
     */
    public RoutingAdObjectFactory(CoroutineContext coroutineContext, ObservableAdExtras globalExtras,
            AdObjectFactory adNetworkFactory, AdObjectFactory mediationFactory) {
        // Fields are stored as given with no null checks, so a null factory fails only when its
        // integration type is first requested.
        this.coroutineContext = coroutineContext;
        this.globalExtras = globalExtras;
        this.adNetworkFactory = adNetworkFactory;
        this.mediationFactory = mediationFactory;
    }

    /**
     * Returns the coroutine context used by the SDK.
     */
    public final CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }

    /**
     * Returns global extras attached to ads.
     */
    public final AdExtras getGlobalExtras() {
        // Exposed as AdExtras, so callers of this getter cannot reach the observable side of
        // ObservableAdExtras.
        return globalExtras;
    }

    /**
     * Creates an interstitial ad for the given {@code integrationType}.
     */
    @Override
    public final InterstitialAdObject createInterstitial(IntegrationType integrationType, String placementId,
            AdListenable adListenable) {
        // A null integrationType throws NullPointerException here, since switching on an enum
        // dereferences it; the default branch is reached only by an enum constant added later
        // without a case.
        switch (integrationType) {
            case AdNetwork:
                // The integrationType is passed on unchanged, so the chosen factory sees the same
                // value the routing was based on.
                return adNetworkFactory.createInterstitial(integrationType, placementId, adListenable);
            case Mediation:
                return mediationFactory.createInterstitial(integrationType, placementId, adListenable);
            default:
                // Kotlin's exception for an unmatched when is used so an unknown type fails loudly
                // instead of returning null to the caller.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Creates a rewarded ad for the given {@code integrationType}.
     */
    @Override
    public final RewardedAdObject createRewarded(IntegrationType integrationType, String placementId,
            AdListenable adListenable) {
        // Same routing as createInterstitial; keep the three create methods in step when a new
        // IntegrationType is added.
        switch (integrationType) {
            case AdNetwork:
                return adNetworkFactory.createRewarded(integrationType, placementId, adListenable);
            case Mediation:
                return mediationFactory.createRewarded(integrationType, placementId, adListenable);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Creates a banner ad for the given {@code integrationType}.
     */
    @Override
    public final BannerAdObject createBanner(Context context, AttributeSet attributeSet, int defStyle,
            IntegrationType integrationType, String placementId, BannerAdSize bannerAdSize, AdListenable adListenable) {
        // Context, attributes and style are forwarded untouched; only integrationType picks the
        // factory, bannerAdSize plays no part in routing.
        switch (integrationType) {
            case AdNetwork:
                return adNetworkFactory.createBanner(
                        context, attributeSet, defStyle, integrationType, placementId, bannerAdSize, adListenable);
            case Mediation:
                return mediationFactory.createBanner(
                        context, attributeSet, defStyle, integrationType, placementId, bannerAdSize, adListenable);
            default:
                // Reached only for an IntegrationType with no case above; never returns null.
                throw new NoWhenBranchMatchedException();
        }
    }
}
