/*
 * Tracks whether the user is paid by keeping a flag in SharedPreferences and notifying registered
 * listeners on the main dispatcher whenever that flag flips. Two sources set it: successful
 * non-promotional purchase updates from the purchase notifier, and the config's user record on
 * each config Update event. A second stored flag blocks the config source. A real purchase sets
 * it, and it is recomputed from pending purchases whenever a config download starts. Construction
 * subscribes to both sources and then runs one config refresh.
 */
package app.billing

import android.content.SharedPreferences
import app.billing.store.PurchaseRepository
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.PurchaseUpdate
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.ConfigEvent
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier as DefaultCoroutineScope
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier as MainCoroutineDispatcher
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PaidUserManager @Inject constructor(
    purchaseNotifier: PurchaseNotifier,
    private val config: Config,
    private val purchaseRepository: PurchaseRepository,
    private val sharedPreferences: SharedPreferences,
    @DefaultCoroutineScope private val scope: CoroutineScope,
    @MainCoroutineDispatcher private val mainDispatcher: Lazy<CoroutineDispatcher>
) : PaidUserTracker {

    private val purchaseListeners = ArrayList<Billing.OnPaidUserChangedListener>()

    /**
     * Failed and promotional updates fall through untouched, so only a real purchase can mark the
     * user paid here.
     */
    private val purchaseUpdateListener = object : Billing.OnPurchaseUpdatedListener {
        override fun onPurchaseUpdated(purchaseUpdate: PurchaseUpdate) {
            if (purchaseUpdate is PurchaseUpdate.Success && !purchaseUpdate.purchase.isPromotional) {
                updatePaidState(true)
                // After a real purchase the config user no longer decides the paid state
                setIgnoreConfigUpdate(true)
            }
        }
    }

    /**
     * Read from preferences on every access, so the stored flag is the only state and nothing is
     * cached in memory.
     */
    override val isPaidUser: Boolean
        get() {
            return sharedPreferences.getBoolean(IS_PAID_USER_KEY, false)
        }

    init {
        // DownloadStarted recomputes whether config should be ignored, and Update re-reads the
        // config user under that rule.
        config.events.observeForever { event ->
            if (event == ConfigEvent.DownloadStarted) {
                refreshPaidUserFromServer()
            } else if (event == ConfigEvent.Update) {
                refreshFromConfigUser()
            }
        }

        purchaseNotifier.addPurchaseUpdatedListener(purchaseUpdateListener)
        // Initial sync with the current config user, skipped inside the coroutine when the ignore
        // flag is already stored.
        refreshFromConfigUser()
    }

    override fun addPaidUserListener(listener: Billing.OnPaidUserChangedListener) {
        purchaseListeners.addSynchronized(listener)
    }

    override fun removePaidUserListener(listener: Billing.OnPaidUserChangedListener) {
        purchaseListeners.removeSynchronized(listener)
    }

    private fun updatePaidState(paid: Boolean) {
        // Unchanged values return early, so listeners fire only on real transitions: two config
        // updates both reporting paying notify once.
        if (isPaidUser == paid) {
            return
        }

        with(sharedPreferences.edit()) {
            putBoolean(IS_PAID_USER_KEY, paid)
            apply()
        }

        // Listeners run later on the main dispatcher, after the preference is already written, and
        // iteration is synchronized against concurrent add and remove.
        scope.launch(mainDispatcher.get()) {
            purchaseListeners.forEachSynchronized {
                it.onPaidUserChanged(paid)
            }
        }
    }

    private val isIgnoreConfigUpdate: Boolean
        get() {
            return sharedPreferences.getBoolean(IGNORE_CONFIG_UPDATE_KEY, false)
        }

    private fun setIgnoreConfigUpdate(ignore: Boolean) {
        with(sharedPreferences.edit()) {
            putBoolean(IGNORE_CONFIG_UPDATE_KEY, ignore)
            apply()
        }
    }

    private fun refreshPaidUserFromServer() {
        scope.launch {
            // With no pending purchases this writes false, which re-enables config updates even
            // after an earlier purchase had set the flag.
            setIgnoreConfigUpdate(purchaseRepository.hasPendingPurchases())
        }
    }

    private fun refreshFromConfigUser() {
        scope.launch {
            // Checked when the coroutine runs, not when it is launched, so it sees any flag
            // written in between.
            if (isIgnoreConfigUpdate) {
                return@launch
            }

            // A null user leaves the paid state as it is.
            config.getUser()?.let { updatePaidState(it.isPayingUser) }
        }
    }

    companion object {
        /**
         * PaidUserMigrator also reads these keys to tell whether migration is still needed.
         */
        const val IS_PAID_USER_KEY = "PaidUser.isPaidUser"
        const val IGNORE_CONFIG_UPDATE_KEY = "PaidUser.ignoreConfigUpdate"
    }
}
