/*
 * Holds the launch screen until several startup steps finish, then opens the guide, the login flow
 * or the main screen. onCreate starts a version check, then either shows a first-launch agreement
 * dialog or starts a one-second timer for returning users. When the version check completes, a
 * delayed request loads an opening banner. Each step sets its own boolean flag and calls goNext,
 * which navigates only once all five flags are true, so the steps may finish in any order. The
 * banner step ends by a fallback delay, a tap on the full-screen image, or the countdown overlay.
 */
package com.tellevex.smile.android.app.ui.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.SPUtils
import com.out.proxy.yjyz.YJYZ
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.callback.DualActionCallback
import com.tellevex.smile.android.app.callback.SimpleCallback
import com.tellevex.smile.android.app.callback.TimedCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.manager.VersionManager
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.uitl.AppInfoUtil
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setImageUrl
import com.tellevex.smile.android.app.widget.AgreementDialog
import com.tellevex.smile.android.app.widget.SplashCountDownLayout

class SplashActivity : AppCompatActivity() {

   /**
    * Completion flags that goNext checks. Each is set once by its own step, and this class never
    * sets any of them back to false.
    */
   private var introDone = false
   private var timerDone = false
   private var permissionDone = false
   private var bannerDone = false
   private var ready = true
   private var adDialog: AgreementDialog? = null
   private var bannerContainer: FrameLayout? = null
   /**
    * Set only when a tapped banner has a usable target URL. It stops the countdown callbacks from
    * calling goNext a second time.
    */
   private var bannerClicked = false
   private var countDownLayout: SplashCountDownLayout? = null
   /**
    * Set when the tapped banner needs login and the user is not logged in. It makes goNext go
    * through LoginManager instead of opening MainActivity directly.
    */
   private var loginRequired = false
   /**
    * Duration in milliseconds handed to the countdown overlay.
    */
   private val countDownMillis = 5000L
   private var channel = ""

   /**
    * Created on first use, which is the version check in onCreate. The banner request later reuses
    * the same instance.
    */
   private val viewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(BaseViewModel::class.java) }

   /**
    * Below API 19 nothing changes. Otherwise the immersive, hidden-navigation flags are applied
    * again on every focus change. From API 23 the status bar also uses dark icons.
    */
   override fun onWindowFocusChanged(hasFocus: Boolean) {
      super.onWindowFocusChanged(hasFocus)
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
         return
      }
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      val uiOptions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                 or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                 or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                 or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
      } else {
         (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                 or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                 or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
      }
      window.decorView.systemUiVisibility = uiOptions
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)

      // Started before the first-open branch, so the version check runs alongside the dialog or
      // timer path.
      checkVersionUpgrade()

      // A missing "first_open" key counts as a new user. New users get the dialog after 1.5 s, and
      // only its buttons set introDone and timerDone. Returning users get timerDone after 1 s.
      val prefIsNewUser = SPUtils.getInstance("GLOBAL-PREF").getBoolean("first_open", true)
      if (prefIsNewUser) {
         Handler().postDelayed(Runnable {
            showAgreementDialog()
         },1500)
      } else {
         introDone = true
         ready = true
         Handler().postDelayed(Runnable {
            timerDone = true
            goNext()
         },1000)
      }

      // Read before any posted callback can run goNext, because those callbacks only run after
      // onCreate returns.
      channel = AppInfoUtil.getChannel()
   }

   //同意隐私政策后，初始化一些SDK
   private fun initSdkAfterAgreement() {
      // Any exception is printed and swallowed, so the splash flow continues even if SDK setup
      // fails.
      try {
         SPUtils.getInstance("GLOBAL-PREF").put("KEY_AGREE", true)
         YJYZ.submitPolicyGrantResult(true)
         YJYZ.init(applicationContext, "YOUR_APP_KEY", "YOUR_APP_SECRET")
      }catch (e:Exception) {
         e.printStackTrace()
      }
   }

   private fun showAgreementDialog() {
      // The post can arrive after the user has left, so no dialog is shown on a finishing
      // activity.
      if (isFinishing) return
      // Both buttons clear "first_open", so the dialog appears only once. Only onSecond stores
      // KEY_AGREE and initializes the SDK.
      val dialog = AgreementDialog(this, object: DualActionCallback {
         override fun onFirst() {
            introDone = true
            timerDone = true
            ready = true
            SPUtils.getInstance("GLOBAL-PREF").put("first_open", false)
            goNext()
         }

         override fun onSecond() {
            introDone = true
            timerDone = true
            SPUtils.getInstance("GLOBAL-PREF").put("first_open", false)
            initSdkAfterAgreement()
            ready = true
            goNext()
         }
      })
      dialog.show()
      // Kept so onDestroy can dismiss the dialog if it is still showing.
      adDialog = dialog
   }

   //所有启动步骤完成后才跳转
   private fun goNext() {
      // Example: a returning user gets timerDone at 1 s. The version check completes at time t and
      // the banner loads at t+1.5 s. Navigation waits until bannerDone is set after that.
      if (introDone && timerDone && permissionDone && ready && bannerDone) {
         val prefIsFirstOpen = SPUtils.getInstance("GLOBAL-PREF").getBoolean("guide_open", true)
         // The guide opens when "guide_open" is absent or true, unless the channel equals the one
         // excluded value.
         if (prefIsFirstOpen && "oppo" != channel) {
            startActivity(Intent(this, GuideActivity::class.java))
            finish()
         } else {
            if (loginRequired) {
               try {
                  // Only the third callback finishes the splash; the first two are empty. If
                  // toLogin throws, the code falls back to opening MainActivity.
                  LoginManager.toLogin({

                  }, {

                  }, {
                     finish()
                  })
               }catch (e:Exception) {
                  e.printStackTrace()
                  startActivity(Intent(this, MainActivity::class.java))
                  finish()
               }
            } else {
               startActivity(Intent(this, MainActivity::class.java))
               finish()
            }
         }
      }
   }

   override fun onDestroy() {
      adDialog?.apply {
         if (isShowing) {
            dismiss()
         }
      }
      super.onDestroy()
   }

   /**
    * Every permission result, granted or denied, sets ready and retries goNext. requestCode is not
    * checked.
    */
   override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults)
      ready = true
      goNext()
   }

   private fun checkVersionUpgrade() {
      // onComplete sets permissionDone and schedules loadBanner 1.5 s later, so the banner is
      // fetched only after the version check.
      VersionManager.checkVersionUpgrade(this, viewModel, object: SimpleCallback {
         override fun onComplete() {//检测升级
            permissionDone = true
            Handler().postDelayed(Runnable {
               loadBanner()
            },1500)
         }
      })
   }

   private fun loadBanner() {
      // Arguments in order: the request, the success handler, an error handler that falls back to
      // proceedAfterDelay, and an empty fourth handler.
      viewModel.launchOnlyResp({
         RetrofitHelper.create().alertInfo("OpenScreen")
      }, {
         if (!CollectionUtils.isEmpty(it.bannerConfigDTOList)) {
            // Entries whose type is not "OpenScreen" are skipped. When no entry is "OpenScreen",
            // a single delayed proceed is scheduled.
            it.bannerConfigDTOList.forEach { item ->
               when (item.type) {
                  "OpenScreen" -> {
                     // Only the first entry of the list is shown.
                     if (!CollectionUtils.isEmpty(item.list)) {
                        val banner = item.list[0]
                        // Null when the decor view is not a FrameLayout, which sends the flow to
                        // proceedAfterDelay.
                        bannerContainer = window?.decorView as? FrameLayout
                        val ivADImage = AppCompatImageView(this)
                        ivADImage.adjustViewBounds = true
                        ivADImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        // This leaves the whole success handler, including the check below it, so
                        // nothing is scheduled once the activity is finishing.
                        if (isFinishing) return@launchOnlyResp
                        if (!TextUtils.isEmpty(banner.picUrl) && null != bannerContainer) {
                           try {
                              ivADImage.setImageUrl(banner.picUrl)
                              val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                              ivADImage.setOnClickListener(object : View.OnClickListener {
                                 override fun onClick(v: View?) {
                                    // The target URL must be longer than one character to count as
                                    // a click-through. With or without one, the tap marks the
                                    // banner done and calls goNext.
                                    if (!TextUtils.isEmpty(banner.targetUrl) && banner.targetUrl.length > 1) {
                                       bannerClicked = true
                                       val bannerJson = ClickUtil.toJson(banner)
                                       SPUtils.getInstance("GLOBAL-PREF").put("active_banner", bannerJson)
                                       if (banner.needLogin && !LoginManager.isLogin()) {
                                          loginRequired = true
                                       }
                                    }
                                    bannerDone = true
                                    goNext()
                                 }
                              })
                              // The image covers the whole decor view above the splash content.
                              // The countdown overlay is then added on top of it.
                              bannerContainer!!.addView(ivADImage, layoutParams)
                              showCountDown()
                           }catch (e:Exception) {
                              e.printStackTrace()
                              // If showing the image fails, the code falls back to the same
                              // one-second proceed used when there is no banner.
                              proceedAfterDelay()
                           }
                        }else {
                           proceedAfterDelay()
                        }
                     }else {
                        proceedAfterDelay()
                     }
                  }
                  else -> {}
               }
            }
            if (it.bannerConfigDTOList.none { item -> item.type == "OpenScreen" }) {
               proceedAfterDelay()
            }
         }else {
            proceedAfterDelay()
         }
      }, {
         proceedAfterDelay()
      },{

      }, false)
   }

   /**
    * A fixed 1 s delay before the banner step counts as done.
    */
   private fun proceedAfterDelay() {
      Handler().postDelayed(Runnable {
         bannerDone = true
         goNext()
      },1000)
   }

   private fun showCountDown() {
      // Tapping the overlay stops the timer, marks the banner done, and proceeds unless a banner
      // tap has already called goNext.
      val layout = SplashCountDownLayout(this, View.OnClickListener {
         countDownLayout!!.cancelTimer()
         bannerDone = true
         if (!bannerClicked) {
            goNext()
         }
      })
      layout.setCountDownMillis(countDownMillis).setListener(object: TimedCallback {
         // Every tick sets bannerDone and calls goNext. goNext only checks the flags, so any tick
         // after the other steps have finished navigates.
         override fun onTick() {
            bannerDone = true
            if (!bannerClicked) {
               goNext()
            }
         }

         override fun onTimeout(timeMillis: Long) {

         }
      }).startTimer()
      countDownLayout = layout
      // Four dp converted to pixels, so the top and right margins are each four times that value.
      // For example, if it converts to 8 px, each margin is 32 px.
      val margin = DensityUtil.dipToPx(this, 4f)
      val layoutParams = FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
      layoutParams.gravity = Gravity.RIGHT
      layoutParams.rightMargin = margin * 4
      layoutParams.topMargin = margin * 4
      // The overlay is placed in the same container as the banner image, at the top right.
      bannerContainer!!.addView(countDownLayout, layoutParams)
      countDownLayout!!.startTimer()
   }
}
