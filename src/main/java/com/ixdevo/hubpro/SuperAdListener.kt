/*
 * Turns ad lifecycle callbacks from AdManager into analytics events pushed through
 * SuperEventUtils. One private AdStateListener instance is registered by initListener, and nothing
 * here reports until that has run. Each callback first calls super. It then picks an event name
 * from the ad type (native, interstitial or open, with a literal fallback) and builds a bundle
 * whose arguments differ by stage: request, load result, try-show, show result and click. Native
 * display and click callbacks forward to the interstitial handlers, so every format shares one
 * reporting path for those two stages.
 */
package com.ixdevo.hubpro

import com.ixdevo.ad.bean.AdConstants
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.model.AdUnit
import com.ixdevo.ad.model.MyAdModel

/**
 * As a singleton object, the whole process holds a single listener instance and a single
 * registration point.
 */
object SuperAdListener {

    /**
     * The instance is held privately, so only initListener can hand it to AdManager. Callbacks
     * that only call super (onAdPaid, adHasLoaded) push no event.
     */
    private val listener = object : AdStateListener() {
        override fun onNativeAdDisplayed(curAdModel: MyAdModel) {
            super.onNativeAdDisplayed(curAdModel)
            // Delegating means onInterAdDisplayed reports native displays too. The event is still
            // chosen from leixing, so a model whose leixing is AD_TYPE_NATIVE yields adn_show_suc,
            // not an interstitial event.
            onInterAdDisplayed(curAdModel)
        }

        override fun onInterAdDisplayed(adModel: MyAdModel) {
            super.onInterAdDisplayed(adModel)
            // A type outside the three constants falls back to the plain name ad_show rather than
            // failing.
            val event = when (adModel.adInfo.leixing) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_show_suc
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_show_suc
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_show_suc
                else -> "ad_show"
            }
            // For adPlace home, the bundle gets home, code_200, "home_" followed by code_200, and
            // that same text in parentheses followed by successful, plus isLoadInNet. This is the
            // only event here that carries isLoadInNet.
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd4And3AndNetBundle(
                    adModel.adPlace,
                    SuperEventUtils.code_200,
                    adModel.adPlace + "_" + SuperEventUtils.code_200,
                    "(" + adModel.adPlace + "_" + SuperEventUtils.code_200 + ")" + "successful",
                    adModel.isLoadInNet
                )
            )
        }

        override fun onInterAdShowFailed(adModel: MyAdModel) {
            super.onInterAdShowFailed(adModel)
            val event = when (adModel.adInfo.leixing) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_show_fail
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_show_fail
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_show_fail
                else -> "ad_showFail"
            }
            // Same argument layout as the success bundle, with the model's showErrorCode and
            // showErrorMsg in place of code_200 and the success text, and no isLoadInNet.
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd4And3Bundle(
                    adModel.adPlace,
                    adModel.showErrorCode,
                    adModel.adPlace + "_" + adModel.showErrorCode,
                    "(" + adModel.adPlace + "_" + adModel.showErrorCode + ")" + adModel.showErrorMsg
                )
            )
        }

        override fun onAdPaid(
            currencyCode: String,
            precisionType: Int,
            valueMicros: Long,
            adInfo: AdUnit,
            isLoadInNet: Boolean,
            adPlace: String
        ) {
            // Revenue values only reach the base class; no analytics event is pushed for them
            // here.
            super.onAdPaid(
                currencyCode,
                precisionType,
                valueMicros,
                adInfo,
                isLoadInNet,
                adPlace
            )
        }

        override fun onNativeAdClicked(curAdModel: MyAdModel) {
            super.onNativeAdClicked(curAdModel)
            // Forwarding makes native clicks share the click path, with the event again chosen by
            // leixing.
            onInterAdClicked(curAdModel)
        }

        override fun onAdUnLoaded(adPlace: String, adType: Int) {
            super.onAdUnLoaded(adPlace, adType)
            val event = when (adType) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_request_finish
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_request_finish
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_request_finish
                else -> "ad_unLoaded"
            }
            // Without a MyAdModel there is no bianhao or pingtai, so literals fill those
            // positions. The first is ad_unLoaded joined to the place with no separator (home
            // gives ad_unLoadedhome), then admob and -1s as the time, with code_306.
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd1And2Bundle(
                    "ad_unLoaded" + adPlace,
                    "admob",
                    "-1s",
                    SuperEventUtils.code_306,
                    SuperEventUtils.code_306 + "_" + "no loaded"
                )
            )

        }

        override fun onAdErrorPlace(adPlace: String, adType: Int) {
            super.onAdErrorPlace(adPlace, adType)
            // adType uses the same 0/1/2 mapping as leixing, so place and type errors land in
            // the same show-fail events.
            val event = when (adType) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_show_fail
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_show_fail
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_show_fail
                else -> "ad_unLoaded"
            }
            // code_307 marks a bad place, where onAdErrorType uses code_308. Both reuse the
            // show-fail events, and here the fallback name is ad_unLoaded.
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd4And3Bundle(
                    adPlace,
                    SuperEventUtils.code_307,
                    adPlace + "_" + SuperEventUtils.code_307,
                    "(" + adPlace + "_" + SuperEventUtils.code_307 + ")" + "error place"
                )
            )
        }

        override fun onAdErrorType(adPlace: String, adType: Int) {
            super.onAdErrorType(adPlace, adType)
            val event = when (adType) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_show_fail
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_show_fail
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_show_fail
                else -> "ad_unLoaded"
            }
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd4And3Bundle(
                    adPlace,
                    SuperEventUtils.code_308,
                    adPlace + "_" + SuperEventUtils.code_308,
                    "(" + adPlace + "_" + SuperEventUtils.code_308 + ")" + "error type"
                )
            )
        }

        override fun onInterAdClicked(adModel: MyAdModel) {
            super.onInterAdClicked(adModel)
            val event = when (adModel.adInfo.leixing) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_click
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_click
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_click
                else -> "ad_click"
            }
            // Click bundles carry only bianhao and pingtai from adInfo; the place is not included.
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd1Bundle(
                    adModel.adInfo.bianhao,
                    adModel.adInfo.pingtai
                )
            )

        }

        override fun onAdTryShow(adPlace: String, adType: Int) {
            super.onAdTryShow(adPlace, adType)
            val event = when (adType) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_try_show
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_try_show
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_try_show
                else -> "ad_try_show"
            }
            // Try-show is pushed before any show result, with only the place in the bundle.
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd4(
                    adPlace
                )
            )
        }


        override fun onAdOverdue(adModel: MyAdModel) {
            super.onAdOverdue(adModel)
            // Overdue, load-failed and loaded all share the request_finish events. Only the code
            // argument tells them apart: code_304, loadErrorCode or code_200.
            val event = when (adModel.adInfo.leixing) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_request_finish
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_request_finish
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_request_finish
                else -> "ad_overdue"
            }
            // The division and toInt drop the fraction: a loadedTime of 2750 gives 2 and the text
            // 2s.
            val loadedSeconds = ((adModel.loadedTime) / 1000).toInt()
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd1And2Bundle(
                    adModel.adInfo.bianhao,
                    adModel.adInfo.pingtai,
                    loadedSeconds.toString() + "s",
                    SuperEventUtils.code_304,
                    SuperEventUtils.code_304 + "_" + "onAdOverdue"
                )
            )
        }

        override fun onAdLoadFailed(adModel: MyAdModel) {
            super.onAdLoadFailed(adModel)
            val event = when (adModel.adInfo.leixing) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_request_finish
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_request_finish
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_request_finish
                else -> "ad_loadFail"
            }
            val loadedSeconds = ((adModel.loadedTime) / 1000).toInt()
            // Failure bundles carry the model's own loadErrorCode, joined to loadErrorMsg with an
            // underscore.
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd1And2Bundle(
                    adModel.adInfo.bianhao,
                    adModel.adInfo.pingtai,
                    loadedSeconds.toString() + "s",
                    adModel.loadErrorCode,
                    adModel.loadErrorCode + "_" + adModel.loadErrorMsg
                )
            )
        }

        override fun onAdRequest(adModel: MyAdModel) {
            super.onAdRequest(adModel)
            // Request bundles carry the same two adInfo fields as clicks, with no time or code.
            val event = when (adModel.adInfo.leixing) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_request
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_request
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_request
                else -> "ad_request"
            }
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd1Bundle(
                    adModel.adInfo.bianhao,
                    adModel.adInfo.pingtai
                )

            )
        }

        override fun onAdLoaded(adModel: MyAdModel) {
            super.onAdLoaded(adModel)
            val event = when (adModel.adInfo.leixing) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_request_finish
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_request_finish
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_request_finish
                else -> "ad_Loaded"
            }
            val loadedSeconds = ((adModel.loadedTime) / 1000).toInt()
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd1And2Bundle(
                    adModel.adInfo.bianhao,
                    adModel.adInfo.pingtai,
                    loadedSeconds.toString() + "s",
                    SuperEventUtils.code_200,
                    SuperEventUtils.code_200 + "_" + "successful"
                )
            )
        }

        override fun onAdLimited(adPlace: String, adType: Int) {
            super.onAdLimited(adPlace, adType)
            // A limited request is logged under the same request events as onAdRequest. It differs
            // only by its larger bundle with code_305.
            val event = when (adType) {
                AdConstants.AD_TYPE_NATIVE -> SuperEventUtils.adn_request
                AdConstants.AD_TYPE_INTER -> SuperEventUtils.adi_request
                AdConstants.AD_TYPE_OPEN -> SuperEventUtils.ado_request
                else -> "ad_Limited"
            }
            // No model is passed, so the literals ad_Limited, admob and -1s fill the id, platform
            // and time positions. Unlike onAdUnLoaded, the place is not included.
            SuperEventUtils.push(
                event,
                SuperEventUtils.getAd1And2Bundle(
                    "ad_Limited",
                    "admob",
                    "-1s",
                    SuperEventUtils.code_305,
                    SuperEventUtils.code_305 + "_" + "onAdLimited"
                )
            )
        }

        // Nothing is pushed here; only the base class runs.
        override fun adHasLoaded(adModel: MyAdModel) {
            super.adHasLoaded(adModel)
        }
    }

    /**
     * Call this before ads are requested, or their events are not reported.
     */
    fun initListener() {
        AdManager.addStateListener(listener)
    }
}
