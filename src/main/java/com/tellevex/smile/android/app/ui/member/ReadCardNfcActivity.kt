/*
 * Reads an identity card over NFC through the eidlink SDK and shows the reading state in the
 * tv_reading text view. NfcReaderHelper turns reader mode on in onResume and returns the adapter
 * that later calls use to turn it off. Each discovered tag goes to ReadCardManager.eid.readIDCard,
 * and resultListener reports back through onStart, onSuccess or onFailed. A success with a
 * non-empty reqId opens MemberRealNameNfcContentActivity and finishes this screen. On Samsung
 * devices, each result turns reader mode off and retryHandler turns it back on after a delay.
 */
package com.tellevex.smile.android.app.ui.member

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.eidlink.idocr.sdk.bean.EidlinkResult
import com.eidlink.idocr.sdk.listener.OnGetResultListener
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.nfc.NfcCallback
import com.tellevex.smile.android.app.nfc.NfcReaderHelper
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.ReadCardManager
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.widget.NoticeDialog

class ReadCardNfcActivity : BaseActivity<BaseViewModel, ViewDataBinding>(), NfcCallback {
    private var samsungDevice = false
    private var nfcAdapter: NfcAdapter? = null

    override fun initView() {
        if ("samsung" == Build.BRAND) {
            samsungDevice = true
        }
        // The animation is made square at screen width minus 32dp. For example, a 1080px screen at
        // density 3 gives 1080 − 96 = 984px per side.
        val size = DensityUtil.getScreenWidth(this) - DensityUtil.dipToPx(this, 32f)
        val llNfcBg = findViewById<LottieAnimationView>(R.id.lottie)
        if (llNfcBg != null) {
            // The cast requires the animation view's parent to be a FrameLayout.
            val layoutParams = llNfcBg.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = size
            layoutParams.width = size
        }
        // Sends switchWay("nfc") to the server with an empty result callback, so the response is
        // never used.
        viewModel.launchOnlyRequest({
            RetrofitHelper.create().switchWay("nfc")
        }, {})
    }

    private val resultListener: OnGetResultListener = object : OnGetResultListener() {
        override fun onSuccess(result: EidlinkResult?) {
            // Samsung devices: pause reader mode and re-enable it after a delay
            if (samsungDevice) {
                NfcReaderHelper.disableReaderMode(this@ReadCardNfcActivity, nfcAdapter)
                // Posts message 1000 to run after 3000 ms, and retryHandler then turns reader mode
                // back on.
                retryHandler.sendEmptyMessageDelayed(1000, 3000)
            }
            // If the result is null or its reqId is empty, nothing happens after "识别中...", so the
            // screen stays as it is.
            if (result != null && !TextUtils.isEmpty(result.reqId)) {
                val resultTv = findViewById<TextView>(R.id.tv_reading)
                resultTv.text = "识别成功!"
                LogUtils.d("=======result: $result")
                val reqId = result.reqId
                val intent =
                    Intent(this@ReadCardNfcActivity, MemberRealNameNfcContentActivity::class.java)
                // The next screen gets the request id under the extra key "reqId".
                intent.putExtra("reqId", reqId)
                startActivity(intent)
                // Finishing removes this screen, so pressing back from the content screen skips
                // the reader.
                finish()
            }
        }

        override fun onFailed(errorCode: Int, errorMsg: String?, details: String?) {
            val resultTv = findViewById<TextView>(R.id.tv_reading)
            resultTv.text = "识别失败：$errorMsg"
            if (samsungDevice) {
                NfcReaderHelper.disableReaderMode(this@ReadCardNfcActivity, nfcAdapter)
                // This is the same Samsung pause and delayed restart as on success, so a failed
                // read can be retried with the card.
                retryHandler.sendEmptyMessageDelayed(1000, 3000)
            }
        }

        override fun onStart() {
            super.onStart()
            val resultTv = findViewById<TextView>(R.id.tv_reading)
            resultTv.text = "识别中..."
        }
    }

    /**
     * The handler is bound to the main looper, so turning reader mode back on runs on the UI
     * thread.
     */
    private val retryHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1000) {
                NfcReaderHelper.enableReaderMode(this@ReadCardNfcActivity, this@ReadCardNfcActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The adapter stored here is the one onPause and the Samsung paths pass when turning
        // reader mode off.
        nfcAdapter = NfcReaderHelper.enableReaderMode(this, this)
    }

    override fun onPause() {
        super.onPause()
        NfcReaderHelper.disableReaderMode(this, nfcAdapter)
    }

    override fun onDestroy() {
        // Drops any pending restart message, so reader mode is not turned back on after the
        // activity is destroyed.
        retryHandler.removeMessages(1000)
        ReadCardManager.eid?.release()
        super.onDestroy()
    }

    override fun onTagDiscovered(tag: Tag?) {
        // 验证sdk状态，如果为 null，说明未初始化sdk.
        if (ReadCardManager.eid == null) {
            ToastUtils.showLong("eid对象为空，请初始化sdk成功后再使用sdk功能。")
            return
        }
        ReadCardManager.eid.readIDCard(1, tag, resultListener)
    }

    override fun onNfcAvailable(isAvailable: Boolean) {
    }

    override fun onNfcState(isOff: Boolean) {
        // When isOff is true, a dialog is shown whose confirm action opens the system NFC
        // settings. When it is false, a text is shown instead saying the device has no NFC.
        if (isOff) {
            var noticeDialog = NoticeDialog(this, object : VoidCallback {
                override fun onDone() {
                    startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                }
            })
            noticeDialog.showNfcDisabled(null)
            noticeDialog.show()
        } else {
            // 展示没有NFC功能文案
            val resultTv = findViewById<TextView>(R.id.tv_reading)
            resultTv.text = "设备不支持NFC，请返回使用其他方式验证。"
        }
    }

    /**
     * This layout must contain the lottie and tv_reading views that the code above looks up.
     */
    override fun getContentViewResId(): Int {
        return R.layout.activity_read_card_nfc_layout
    }

    override fun onDataBinding() {
    }

    override fun getTitleText(): String {
        return "身份证识别中"
    }

}
