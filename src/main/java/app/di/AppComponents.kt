/*
 * Builds the SDK's object graph from an Android context and an app key. Each property is created
 * on first access by a private factory that reads other properties back from this instance, so
 * dependencies are resolved on demand whatever their declaration order. Every component that takes
 * a coroutine context gets the same SupervisorJob on the immediate main dispatcher, and the
 * exchange and mediation components share one StateAdExtras and one regulations flow. Reading
 * bidMachine pulls in nearly the whole graph, including both the exchange and mediation
 * components.
 */
package app.di

import android.content.Context
import app.ads.BidMachineImpl
import app.ads.InitializationController
import app.ads.RoutingAdObjectFactory
import app.ads.StateAdExtras
import app.regulations.RegulationsStore
import io.bidmachine.plus.internal.ads.AdObjectFactory
import io.bidmachine.plus.internal.di.CommonComponent
import io.bidmachine.plus.internal.di.ExchangeComponent
import io.bidmachine.plus.internal.di.MediationComponent
import io.bidmachine.plus.internal.log.TagLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob

internal class AppComponents(
    val context: Context,
    val appKey: String
) {
    val commonComponent: CommonComponent by lazy {
        createCommonComponent()
    }
    val mainDispatcher: MainCoroutineDispatcher by lazy {
        createMainDispatcher()
    }
    /**
     * Created once and shared, so everything that receives it runs under one SupervisorJob, where
     * a failing child does not cancel its siblings.
     */
    val coroutineContext: CoroutineContext by lazy {
        createCoroutineContext(this)
    }
    val scope: CoroutineScope by lazy {
        createScope(this)
    }
    val adExtras: StateAdExtras by lazy {
        createAdExtras()
    }
    val exchangeComponent: ExchangeComponent by lazy {
        createExchangeComponent(this)
    }
    val mediationComponent: MediationComponent by lazy {
        createMediationComponent(this)
    }
    val regulations: RegulationsStore by lazy {
        createRegulations()
    }
    val adObjectFactory: AdObjectFactory by lazy {
        createAdObjectFactory(this)
    }
    val sdkInitializer: InitializationController by lazy {
        createSdkInitializer(this)
    }
    val bidMachine: BidMachineImpl by lazy {
        createBidMachine(this)
    }

    private fun createCommonComponent(): CommonComponent {
        return CommonComponent()
    }

    private fun createMainDispatcher(): MainCoroutineDispatcher {
        // The immediate dispatcher runs work at once when the caller is already on the main thread
        // instead of posting it.
        return Dispatchers.Main.immediate
    }

    private fun createCoroutineContext(components: AppComponents): CoroutineContext {
        return SupervisorJob() + components.mainDispatcher
    }

    private fun createScope(components: AppComponents): CoroutineScope {
        // Wraps the shared context rather than creating a new job, so coroutines in this scope are
        // children of the same SupervisorJob.
        return CoroutineScope(components.coroutineContext)
    }

    private fun createAdExtras(): StateAdExtras {
        return StateAdExtras()
    }

    private fun createRegulations(): RegulationsStore {
        return RegulationsStore()
    }

    private fun createExchangeComponent(components: AppComponents): ExchangeComponent {
        // Receives the store's live state flow rather than a snapshot, so later regulation changes
        // reach this component.
        return ExchangeComponent(
            context = components.context,
            appKey = components.appKey,
            coroutineContext = components.coroutineContext,
            adExtras = components.adExtras,
            regulations = components.regulations.state
        )
    }

    private fun createMediationComponent(components: AppComponents): MediationComponent {
        // Gets the same adExtras and regulations flow as the exchange component, so both read one
        // shared state.
        return MediationComponent(
            context = components.context,
            appKey = components.appKey,
            coroutineContext = components.coroutineContext,
            adExtras = components.adExtras,
            regulations = components.regulations.state
        )
    }

    private fun createAdObjectFactory(components: AppComponents): RoutingAdObjectFactory {
        // Building this forces both the exchange and mediation components, since it takes each
        // one's ad object factory.
        return RoutingAdObjectFactory(
            components.coroutineContext,
            components.adExtras,
            components.exchangeComponent.adObjectFactory,
            components.mediationComponent.adObjectFactory
        )
    }

    private fun createSdkInitializer(components: AppComponents): InitializationController {
        // Combines the exchange and mediation initializers; the TagLogger tags its output
        // "Initializer" but writes through the common logger.
        return InitializationController(
            components.scope,
            components.mainDispatcher,
            components.exchangeComponent.sdkInitializer,
            components.mediationComponent.sdkInitializer,
            components.commonComponent.loggerConfig,
            TagLogger(
                groupTag = "Initializer",
                logger = components.commonComponent.loggerConfig.logger
            )
        )
    }

    private fun createBidMachine(components: AppComponents): BidMachineImpl {
        // Receives the regulations store itself, which is the same store whose state the exchange
        // and mediation components watch.
        return BidMachineImpl(
            components.appKey,
            components.coroutineContext,
            components.commonComponent.loggerConfig.logger,
            components.regulations,
            components.sdkInitializer,
            components.adExtras,
            components.adObjectFactory
        )
    }
}
