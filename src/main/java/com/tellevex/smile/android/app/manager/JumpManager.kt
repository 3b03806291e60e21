/*
 * Maps a target string, either a web address or a page keyword, to an app screen and opens it.
 * jumpNative only builds an Intent and leaves starting it to the caller. It returns null for a
 * missing context, an empty keyword or an unknown keyword. jumpBanner starts activities itself:
 * targets containing "http" go to the device browser or WebActivity, and everything else goes
 * through jumpNative. The jumpInsideH5 methods put one of three base addresses, chosen by env, in
 * front of a path and open it from the topmost activity, doing nothing when there is none.
 */
package com.tellevex.smile.android.app.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.ui.advance.ExtendTimeActivity
import com.tellevex.smile.android.app.ui.advance.RepayFeeActivity
import com.tellevex.smile.android.app.ui.bill.BillActivity
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.login.PhoneNumLoginActivity
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.mall.MyOrderActivity
import com.tellevex.smile.android.app.ui.member.MemberIntroduceActivity
import com.tellevex.smile.android.app.ui.mine.BankManagerActivity
import com.tellevex.smile.android.app.ui.mine.coupon.CouponActivity
import com.tellevex.smile.android.app.ui.smalladvance.SmallAdvanceActivity
import com.tellevex.smile.android.app.ui.task.NewTaskCenterActivity

object JumpManager {
    /**
     * 跳转到app内页面
     * Api中返回的pageKeyword
     * Open Native Page,Transfer page parameters if needed ：
     * applyExtend -> Apply Extend Page
     * repayConfirm -> Repay Confirm Page
     * advanceRecords -> Advance Records Page
     * cardManageList -> card manage list Page
     */
    fun jumpNative(
        context: Context?,
        pageKeyword: String?
    ): Intent? {
        // TextUtils.isEmpty is true for null as well as "", so this check also covers the !! on
        // pageKeyword below.
        if (context == null || TextUtils.isEmpty(pageKeyword)) return null

        val it = Intent()
        when {
            // A keyword containing "http" anywhere, not only at the start, is treated as an
            // address and opened in WebActivity as it is, so the keyword switch never sees it.
            pageKeyword!!.contains("http") -> {
                it.setClass(context, WebActivity::class.java)
                it.putExtra("url", pageKeyword)
                it.putExtra("needLogin", true)
            }
            else -> {
                when (pageKeyword) {
                    "login" -> {
                        it.setClass(context, PhoneNumLoginActivity::class.java)
                    }
                    "home" -> {
                        // Keywords that land on MainActivity differ only in currTabIndex (home 0,
                        // makeMoney 1, privilege 2, spiritualWork 3, userCenter 4), and each of
                        // them also sets EVENT_MAIN_REFRESH.
                        it.setClass(context, MainActivity::class.java)
                        it.putExtra("currTabIndex", 0)
                        it.putExtra("EVENT_MAIN_REFRESH", true)
                    }
                    "makeMoney" -> {
                        it.setClass(context, MainActivity::class.java)
                        it.putExtra("currTabIndex", 1)
                        it.putExtra("EVENT_MAIN_REFRESH", true)
                    }
                    "coupon" -> {
                        it.setClass(context, CouponActivity::class.java)
                    }
                    "orderCenter" -> {
                        it.setClass(context, MyOrderActivity::class.java)
                    }
                    "cardManageList" -> {
                        it.setClass(context, BankManagerActivity::class.java)
                    }
                    "applyExtend" -> {
                        it.setClass(context, ExtendTimeActivity::class.java)
                    }
                    "repayConfirm" -> {
                        it.setClass(context, RepayFeeActivity::class.java)
                    }
                    "advanceRecords" -> {
                        it.setClass(context, BillActivity::class.java)
                    }
                    "message" -> {
                        it.setClass(context, WebActivity::class.java)
                        // The base address and the faq_url string resource are joined with no
                        // separator, so one of them must supply any slash between them.
                        it.putExtra("url", BaseUrlManager.smileH5Url + context.getString(R.string.faq_url))
                        it.putExtra("needLogin", true)
                    }
                    "spiritualWork" -> {
                        it.setClass(context, MainActivity::class.java)
                        it.putExtra("currTabIndex", 3)
                        it.putExtra("EVENT_MAIN_REFRESH", true)
                    }
                    "userCenter" -> {
                        it.setClass(context, MainActivity::class.java)
                        it.putExtra("currTabIndex", 4)
                        it.putExtra("EVENT_MAIN_REFRESH", true)
                    }
                    "taskCenter" -> {
                        it.setClass(context, NewTaskCenterActivity::class.java)
                    }
                    "url" -> return null
                    "memberCenter" -> {
                        it.setClass(context, MemberIntroduceActivity::class.java)
                    }
                    "smallAdvance" -> {
                        it.setClass(context, SmallAdvanceActivity::class.java)
                    }
                    "privilege" -> {
                        it.setClass(context, MainActivity::class.java)
                        it.putExtra("currTabIndex", 2)
                        it.putExtra("EVENT_MAIN_REFRESH", true)
                    }
                    else -> {
                        // Unknown keywords, like "url" above, return null rather than an empty
                        // Intent, and jumpBanner then starts nothing.
                        return null
                    }
                }
            }
        }
        return it
    }

    /**
     * 跳转到banner指向的页面
     */
    fun jumpBanner(
        context: Context?,
        banner: Banner,
    ) {
        // The same empty check covers the !! on targetUrl below.
        if (context == null || TextUtils.isEmpty(banner.targetUrl)) return
        when {
            banner.targetUrl!!.contains("http") -> {
                val linkFlag = banner.linkFlag!!
                if (linkFlag) {  //linkFlag==true,表示跳系统浏览器
                    try {
                        val uri = Uri.parse(banner.targetUrl)
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = uri
                        // resolveActivity returns null when no installed app handles ACTION_VIEW
                        // for this uri, and in that case nothing is started.
                        intent.resolveActivity(context.packageManager)?.let {
                            context.startActivity(intent)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("url", banner.targetUrl)
                        // A missing needLogin or hideTitle falls back to false here, while
                        // jumpNative always passes needLogin true for addresses.
                        intent.putExtra("needLogin", banner.needLogin ?: false)
                        intent.putExtra("hideTitleBar", banner.hideTitle ?: false);
                        intent.putExtra("needParams", banner.needParams!!);
                        context.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Targets without "http" are read as page keywords, and a null Intent from
                // jumpNative means nothing is opened.
                val intent = jumpNative(
                    context,
                    banner.targetUrl
                )
                intent?.let { context.startActivity(it) }
            }
        }
    }

    /**
     * env 1 picks h5Url, env 2 newH5Url and any other value smileH5Url, and url is appended
     * directly, so url "/faq" with env 1 opens h5Url + "/faq".
     */
    fun jumpInsideH5(url: String, env: Int, hideTitleBar: Boolean = false, needLogin: Boolean = true) {
        val baseUrl = when (env) {
            1 -> {
                BaseUrlManager.h5Url
            }
            2 -> {
                BaseUrlManager.newH5Url
            }
            else -> {
                BaseUrlManager.smileH5Url
            }
        }
        // The Intent is started from the top Activity instead of the application context, and a
        // null top activity makes the call a no-op.
        ActivityUtils.getTopActivity()?.let {
            val intent = Intent(it, WebActivity::class.java)
            intent.putExtra("url", baseUrl + url)
            intent.putExtra("hideTitleBar", hideTitleBar)
            intent.putExtra("needLogin", needLogin)
            it.startActivity(intent)
        }
    }

    /**
     * A call with only url and env resolves to this overload, because Kotlin prefers the candidate
     * that needs no default arguments; it puts no hideTitleBar extra.
     */
    fun jumpInsideH5(url: String, env: Int) {
        val baseUrl = when (env) {
            1 -> {
                BaseUrlManager.h5Url
            }
            2 -> {
                BaseUrlManager.newH5Url
            }
            else -> {
                BaseUrlManager.smileH5Url
            }
        }
        ActivityUtils.getTopActivity()?.let {
            val intent = Intent(it, WebActivity::class.java)
            intent.putExtra("url", baseUrl + url)
            intent.putExtra("needLogin", true)
            it.startActivity(intent)
        }
    }

    /**
     * Unlike jumpInsideH5, url is used as given with no base prefix, and a null shareTitle is sent
     * as an empty string.
     */
    fun jumpInsideH5WithShare(url: String,shareContent:String,shareTitle:String?) {
        ActivityUtils.getTopActivity()?.let {
            val intent = Intent(it, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("needLogin", true)
            intent.putExtra("needShare", true)
            intent.putExtra("NEED", true)
            intent.putExtra("SHARE_TITLE", shareTitle?:"")
            intent.putExtra("SHARE_CONTENT", shareContent)
            // Request code 102 is how the top activity's onActivityResult recognises this page's
            // result.
            it.startActivityForResult(intent, 102)
        }
    }
}
