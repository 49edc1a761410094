/*
 * Adapts BillingCore's purchase protocol to a local price list and a user-center payment flow, and
 * leaves the store-specific parts to subclasses through init and launchBillingFlow. onLoaded must
 * run first: it creates the storage that the pendingProduct and pendingPurchase setters write
 * through to, restores both values and registers for lifecycle events. startConnection then
 * registers event listeners and initializes the user center and the subclass. loadProductDetails
 * fills priceList, which getAmount, getName, getProductIds, allowToCharge and goToLaunchPurchase
 * all read. A purchase starts in launchBillingFlow, which records the pending state; the subclass
 * ends it by calling onPurchaseSuccess, onPurchaseError or onPurchaseCanceled, and each reports to
 * the user center and then to BillingCore on the main thread.
 */
package com.bradedex.mao.billing

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.bradedex.mao.billing.mapping.createInAppPurchase
import com.bradedex.mao.billing.mapping.mapToInAppProductDetails
import com.bradedex.mao.billing.usercenter.BradeDexUserCenter
import com.bradedex.mao.billing.util.IAPSample
import com.bradedex.mao.billing.util.RetryLoginDialog
import com.quanorix.Initialization
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.PurchaseFailReason
import com.ixtenix.felis.billing.core.BillingConnectionListener
import com.ixtenix.felis.billing.core.BillingCore
import com.ixtenix.felis.billing.core.BillingResultListener
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.InAppPurchase
import com.ixtenix.felis.billing.core.verification.VerificationRequest
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.funnetworks.AppConfig
import com.ixtenix.funnetworks.grid.NativeGamesConfig
import com.ixtenix.talkingfriends.event.EventBus
import com.ixtenix.talkingfriends.event.EventListener
import com.ixtenix.talkingfriends.bradedex.LimitUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "JKMAO_BILLING_" + "BradedexBilling"

abstract class BradedexBilling : BillingCore(), EventListener, LifecycleObserver {

    private lateinit var storage: BradedexBillingStorage
    /**
     * True while the retry-login dialog is showing. alertLoginOrKillAppDialog checks it so that
     * only one dialog appears, and both dialog callbacks reset it.
     */
    var isShow: Boolean = false
    private lateinit var userCenter: BradeDexUserCenter
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Work starts on Default,
     * and the purchase callbacks switch to Main.immediate.
     */
    private val  scope= CoroutineScope(SupervisorJob()+ Dispatchers.Default)
    /**
     * The setter saves every assignment, including null, through storage, so it must not be
     * assigned before onLoaded creates storage.
     */
    protected var pendingProduct: InAppProductImpl? = null
        set(value) {
            field = value
            storage.setPendingProduct(value)
        }
    protected var pendingPurchase: InAppPurchase? = null
        set(value) {
            field = value
            storage.setPendingPurchase(value)
        }
    /**
     * Maps each product id to its attributes, which are read by the "price" and "name" keys. It
     * stays empty until loadProductDetails succeeds, so any lookup before then returns null.
     */
    protected var priceList: Map<String,Map<String, String>> = emptyMap()

    /**
     * Passed as the last argument of every PayState report in this class.
     */
    protected abstract val analyticsParamKey: String

    /**
     * Called on the main thread from startConnection, after the user center has been initialized.
     */
    protected abstract fun init(activity: Activity)

    /**
     * The store-specific launch, called by the final overload after the pending state is recorded
     * and the request is reported. The protected onPurchaseSuccess, onPurchaseError and
     * onPurchaseCanceled methods are the way back into this class with the outcome.
     */
    protected abstract fun launchBillingFlow(activity: Activity, product: InAppProduct)

    override fun onLoaded(context: Context) {
        storage = BradedexBillingStorage(context)
        userCenter = BradeDexUserCenter.getInstance()
        // Storage is assigned on the line above, which these setters need. Reassigning the
        // restored values also writes them back to storage.
        pendingProduct = storage.getPendingProduct()
        pendingPurchase = storage.getPendingPurchase()
        val applicationState = FelisCore.applicationState
        // Makes the ON_RESUME and ON_PAUSE hooks below fire.
        applicationState.lifecycle.addObserver(this)
        Log.e(TAG, "onLoaded")

    }

    override fun startConnection(listener: BillingConnectionListener) {
        scope.launch {
            // Without an activity, the connection reports disconnected at once and nothing below
            // runs.
            val activity=activity ?: return@launch  listener.onServiceDisconnected()
            withContext(Dispatchers.Main){
                // withContext has already switched to Main, so runOnUiThread runs this block
                // immediately. Of these IDs, this class's onEvent acts only on 1131.
                this@BradedexBilling.activity!!.runOnUiThread {
                    EventBus.getInstance().addListener(1131,this@BradedexBilling)
                    EventBus.getInstance().addListener(-10,this@BradedexBilling)
                    EventBus.getInstance().addListener(-1,this@BradedexBilling)
                    EventBus.getInstance().addListener(-2,this@BradedexBilling)
                    EventBus.getInstance().addListener(-6,this@BradedexBilling)
                    EventBus.getInstance().addListener(-3,this@BradedexBilling)
                    EventBus.getInstance().addListener(-4,this@BradedexBilling)
                    EventBus.getInstance().addListener(-12,this@BradedexBilling)
                    EventBus.getInstance().addListener(-13,this@BradedexBilling)
                    EventBus.getInstance().addListener(-9,this@BradedexBilling)
                }
                userCenter.init(activity, FelisCore.applicationState.lifecycle)
                init(activity)
            }
            // Reported only after the withContext block returns, so the user center and subclass
            // init are already done; this call runs back on the Default dispatcher.
            listener.onServiceConnected()
        }
    }

    override fun loadProductDetails(
        products: List<InAppProduct>,
        listener: BillingResultListener<List<InAppProductDetails>>
    ) {
        Log.e(TAG, "loadProductDetails")
        scope.launch {
            runCatching {
                // priceList is stored before mapping, so price lookups also work for ids that the
                // mapping drops. Any exception from loading or mapping goes to onError.
                priceList = IAPSample.getPriceList(context)
                priceList.mapToInAppProductDetails(products)
            }
                .onSuccess(listener::onSuccess)
                .onFailure (listener::onError)
        }

    }

    override fun loadPurchases(
        savedPurchases: List<InAppPurchase>,
        listener: BillingResultListener<List<InAppPurchase>>
    ) {
        // Returns the saved purchases unchanged; no store is queried.
        listener.onSuccess(savedPurchases)
    }

    final override fun launchBillingFlow(
        activity: Activity,
        product: InAppProduct,
        listener: BillingResultListener<Unit>
    ) {
        // Only the id and type are kept. The new pendingPurchase gets a freshly generated
        // transaction id from createInAppPurchase.
        pendingProduct = InAppProductImpl(
            product.id,
            product.type
        )
        pendingPurchase = product.id.createInAppPurchase()
       val price= getAmount(product.id)
        // The transaction id reported here is the one onPurchaseSuccess reuses when the product
        // ids match.
        userCenter.PayState("Reques", product.id,price, pendingPurchase?.transactionId,analyticsParamKey)
        launchBillingFlow(activity, product)
        // Success here means the flow was handed off, not that the purchase has finished.
        listener.onSuccess(Unit)
    }

    override fun confirmPurchase(
        product: InAppProduct,
        purchase: InAppPurchase,
        listener: BillingResultListener<Unit>
    ) {
        // Confirmation does nothing and always succeeds.
        listener.onSuccess(Unit)
    }

    override fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        payload: String?,
        listener: BillingResultListener<Purchase.PurchaseVerificationData>
    ) {
        // The verification request, with its state fixed to VALID, is built and sent to the
        // verification repository only when AppConfig.o7BuildType is 2.
        when (AppConfig.o7BuildType) {
            2 -> Unit
            else -> return
        }
        BillingCoreComponent.instance.verificationRepository.verifyPurchase(
            VerificationRequest.Builder()
                .setProductDetails(productDetails)
                .setPurchase(purchase)
                .setPayload(payload)
                .setPurchaseState("VALID")
                .build(),
            listener
        )
    }

    protected fun onPurchaseSuccess(productId: String) {
        scope.launch(Dispatchers.Main.immediate) {
            // The pending purchase is reused only when it is for the same product, so the
            // transaction id matches the one reported at launch; otherwise a new one is generated.
            val purchase = pendingPurchase?.takeIf { it.productId == productId }
                ?: productId.createInAppPurchase()
            val price= getAmount(productId)
            userCenter.PayState(
                "Success",
                productId,price,
                purchase.transactionId?:"", analyticsParamKey
            )
            // The price string is converted to an integer in hundredths before it is added to the
            // monthly total; for example, "6" adds 600.
            price?.let { product ->
                LimitUtils.getInstance().updateMothTotalMoney(product.toInt()*100)
            }
            // Resolves to BillingCore's InAppPurchase overload, not to this String method.
            onPurchaseSuccess(purchase)
            onPurchaseFinished(productId)
        }
    }

    protected fun onPurchaseError(productId: String) {
        scope.launch(Dispatchers.Main.immediate){
            val price = getAmount(productId)
            userCenter.PayState(
                "Fail",
                productId,price,
                pendingPurchase?.transactionId?:"", analyticsParamKey
            )
            // Every failure reaches BillingCore as the same generic exception; the store's own
            // reason is not passed on.
            onPurchaseError(PurchaseFailReason.Error(Exception("purchase error")))
            onPurchaseFinished(productId)
        }

    }

    protected fun onPurchaseCanceled(productId: String) {
        scope.launch(Dispatchers.Main.immediate) {
            val price= getAmount(productId)
            userCenter.PayState(
                "Cancel",
                productId,price,
                pendingPurchase?.transactionId?:"", analyticsParamKey
            )
            onPurchaseError(PurchaseFailReason.Canceled)
            onPurchaseFinished(productId)
        }

    }

    private fun onPurchaseFinished(productId: String) {
        // Pending product and purchase are not cleared here.
        if (pendingProduct?.id == productId) {
        }
    }

    /**
     * Empty hooks, run by the lifecycle observer added in onLoaded, for subclasses to override.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected open fun onApplicationResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected open fun onApplicationPause() {
    }

   /**
    * Called from onEvent for event 1131. The default does nothing, and onEvent ignores the result.
    */
   open fun quitWithCustomAd(activity: Activity): Boolean{
      return false
    }

    /**
     * Checks the pending product's price against LimitUtils in hundredths; for example, a price of
     * "6" asks about 600. Returns false when there is no pending product, when its id is missing
     * from priceList or when the price is not a whole number.
     */
    protected fun allowToCharge(): Boolean{
        pendingProduct?.let { product ->
            product.id?.let { productId->
                getAmount(productId)?.let {price->
                    price.toIntOrNull()?.let { it->
                       return LimitUtils.getInstance()
                            .allowToCharge(it*100)
                    }
                }
            }
            return false

        }
       return false
    }

    protected fun getProductIds(): List<String> {
        // Empty before loadProductDetails runs; the order follows priceList's map iteration.
        return priceList.keys.toList()
    }

    /**
     * Returns null and logs a debug line when the id is not in priceList; getAmount behaves the
     * same way.
     */
    protected fun getName(productId: String): String? {
        return priceList[productId]?.get("name") ?: run {
            Log.d(TAG, "该计费点不存在:$productId")
            null
        }
    }
    /**
     * Returns the price string as stored, for example "6". Callers parse it and multiply by 100.
     */
    protected fun getAmount(productId: String): String? {
        return priceList[productId]?.get("price") ?: run {
            Log.d(TAG, "该计费点不存在:$productId")
            null
        }
    }
    /**
     * 用户中心支付
     */
    open fun goToLaunchPurchase(iapId: String): Boolean{
        // An empty openId means nobody is logged in: the login screen is shown, false is returned
        // and no purchase starts.
        val openId: String = userCenter.openId
        when(TextUtils.isEmpty(openId)){
            true->{
                Initialization.showLogin(activity)
            }
            else->{
                val deviceid = NativeGamesConfig.getUdidHash(activity)
                // The order id is the formatted current time, down to the millisecond, followed by
                // the device hash.
                val simpleDateFormat = SimpleDateFormat("yyyyMMddhhmmssSSS")
                val date = Date()
                val todayMilSecStr = simpleDateFormat.format(date)
                val orderid = todayMilSecStr + deviceid
                // iapId must be in priceList, or the !! throws, and a price that is not a whole
                // number makes toInt throw. For example, "6" is sent as 600.
                val map=priceList[iapId]!!
                val price=(map["price"].toString()).toInt()*100
                Initialization.launchPurchase(iapId,orderid,"",price,"CNY",1,"1",openId,"Tom",System.currentTimeMillis().toInt(),1,0,map["name"])
                return true
            }
        }
        return false
    }


    /**
     * Parses the text as a JSON object and returns its order_id member as a string. The call
     * throws if the text is not an object or the member is missing.
     */
    open fun getOrderId(resJson:String):String{
        val obj=JsonParser.parseString(resJson)
        return obj.asJsonObject["order_id"].asString
    }

    /**
     * Works like getOrderId, but for any member name.
     */
    open fun getObjMemberVal(resJson:String,memberName:String):String{
        val obj=JsonParser.parseString(resJson)
        return obj.asJsonObject[memberName].asString
    }

    /**
     * The named member must hold an array.
     */
    open fun getJsonArray(resJson:String,memberName:String):JsonArray{
        val obj=JsonParser.parseString(resJson)
        return obj.asJsonObject[memberName].asJsonArray
    }

    /**
     * Expects a top-level array of objects and returns each object's member value in array order.
     */
    open fun getMemberValList(resJson:String,memberName:String):List<String>{
        val obj=JsonParser.parseString(resJson)
        val newList= mutableListOf<String>()
        obj.asJsonArray.forEach {
            val newString= it.asJsonObject[memberName].asString
            newList.add(newString)
        }
        return newList
    }

    /**
     * Each key equals its value, so the map works as a set; for example, [{"id":"a"},{"id":"a"}]
     * gives the single entry a to a.
     */
    open fun getMemberValMap(resJson:String,memberName:String):Map<String,String>{
        val obj=JsonParser.parseString(resJson)
        val map=HashMap<String,String>()
        obj.asJsonArray.forEach {
            val mem= it.asJsonObject[memberName].asString
            map.put(mem,mem)
        }
        return map
    }

    /**
     * Same as the String overload, but on an array that is already parsed.
     */
    open fun getMemberValMap(orderArray:JsonArray,memberName:String):Map<String,String>{
        val map=HashMap<String,String>()
        orderArray.forEach {
            val mem= it.asJsonObject[memberName].asString
            map.put(mem,mem)
        }
        return map
    }

    /**
     * Only 1131 is handled here, and activity must be set, or the !! throws.
     */
    override fun onEvent(eventID: Int, eventData: Any?) {
        when (eventID){
            1131->{
                quitWithCustomAd(activity!!)
            }
        }
    }

    /**
     * Empty by default; the retry button in alertLoginOrKillAppDialog calls it.
     */
    open fun loginAccount(){
    }

    /**
     * Kills every other process that ActivityManager lists, then finishes the activity and kills
     * and exits its own process. activity must be non-null.
     */
    open fun killAppProcess() {
        (activity!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).let {
            it.runningAppProcesses.forEach {process->
                // 不是本进程的就杀
                if (process.pid != android.os.Process.myPid()) {
                    android.os.Process.killProcess(process.pid)
                }
            }
            activity?.finish()
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        }

    }

    /**
     * 抛窗弹窗
     */
    open fun alertLoginOrKillAppDialog(activity: Activity){
        // isShow is set before the dialog is shown, so repeated calls while it is up do nothing.
        if (!isShow) {
            isShow = true
            RetryLoginDialog.showDialog(activity, object : RetryLoginDialog.OnRetryLoginListener {
                override fun retryLogin(dialog: Dialog?) {
                    RetryLoginDialog.dismissDialog()
                    loginAccount()
                    isShow = false
                }

                // exitGame calls killAppProcess first; the steps after it repeat the same shutdown
                // on the given activity.
                override fun exitGame(dialog: Dialog?) {
                    RetryLoginDialog.dismissDialog()
                    killAppProcess()
                    activity.moveTaskToBack(true)
                    activity.finish()
                    android.os.Process.killProcess(android.os.Process.myPid())
                    isShow = false
                }
            })
        }
    }
}
