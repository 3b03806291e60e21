/*
 * Checks login state and opens the login screens, always from the topmost activity and skipping
 * the call when there is none. The two callback overloads give UserManager.toLogin four actions:
 * open the phone-number screen, open the one-key screen, start a re-login, or complete.
 * UserManager.toLogin chooses which action runs.
 */
package com.tellevex.smile.android.app.manager

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.tellevex.smile.android.app.ui.login.OneKeyLoginActivity
import com.tellevex.smile.android.app.ui.login.PhoneNumLoginActivity

object LoginManager {

    fun isLogin():Boolean{
        // Logged in means a non-empty sid, so both null and "" count as logged out.
        return !UserManager.sid.isNullOrEmpty()
    }

    fun toLogin(currentItem:Int,startReLogin:()->Unit,complete:()->Unit){

        val context = ActivityUtils.getTopActivity()

        context?.let {
            UserManager.toLogin({
                val intent = Intent(context, PhoneNumLoginActivity::class.java)
                intent.putExtra("currTabIndex", currentItem)
                // Both screens get the tab index and the caller's class name and use request code
                // 6001, which lets the caller match the result.
                intent.putExtra("className", context.javaClass.name)
                ActivityUtils.startActivityForResult(context, intent, 6001)
            },{
                val intent = Intent(context, OneKeyLoginActivity::class.java)
                intent.putExtra("currTabIndex", currentItem)
                intent.putExtra("className", context.javaClass.name)
                ActivityUtils.startActivityForResult(context, intent, 6001)
            },{
                //重新发起登录
                startReLogin()
            },{
                //未处理登录
                complete()
            })
        }
    }

    /**
     * This overload expects no result, and it calls next as soon as the screen is launched, not
     * after login finishes.
     */
    fun toLogin(startReLogin:()->Unit,complete:()->Unit,next:()->Unit){

        val context = ActivityUtils.getTopActivity()

        context?.let {
            UserManager.toLogin({
                val intent = Intent(context, PhoneNumLoginActivity::class.java)
                ActivityUtils.startActivity(context, intent)
                next()
            },{
                val intent = Intent(context, OneKeyLoginActivity::class.java)
                ActivityUtils.startActivity(context, intent)
                next()
            },{
                //重新发起登录
                startReLogin()
            },{
                //未处理登录
                complete()
            })
        }
    }

    fun toLogin(){
        try {
            ActivityUtils.getTopActivity()?.let { activity ->
                val intent = Intent(activity, PhoneNumLoginActivity::class.java)
                // Uses tab 0 with the same extras and code 6001 as the first overload, and always
                // opens the phone-number screen.
                intent.putExtra("currTabIndex", 0)
                intent.putExtra("className", activity.javaClass.name)
                ActivityUtils.startActivityForResult(activity, intent, 6001)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
