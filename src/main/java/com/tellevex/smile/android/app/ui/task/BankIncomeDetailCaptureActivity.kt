/*
 * Lets the user fill three screenshot slots with gallery images, compress and upload each one, and
 * submit the three resulting URLs for the bank card given in the launching intent. Tapping an
 * empty slot goes through pickImage (permission check, then a sample dialog on the first pick),
 * then to the gallery, then compressAndSetImage, and ImageCompressListener uploads the compressed
 * file through the view model. Tapping a filled slot opens ImageViewPageActivity instead.
 * currentIndex and selectedImages are shared across these steps: the slot is chosen on click and
 * read again only when the asynchronous upload returns. submit is accepted only when all three
 * slots hold an uploaded URL.
 */
package com.tellevex.smile.android.app.ui.task

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.databinding.ActivityBankIncomeDetaileCaptureLayoutBindingImpl
import com.tellevex.smile.android.app.ui.result.ResultUploadAuthentyActivity
import com.tellevex.smile.android.app.uitl.BitmapUtil
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.PathUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setRoundImageUrl
import com.tellevex.smile.android.app.widget.BankIncomeUploadDialog
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.Serializable

/**
 * Handles every tap itself through View.OnClickListener, so the binding's listener and the slot
 * tags set in initView must both be in place before any click arrives.
 */
class BankIncomeDetailCaptureActivity :
    BaseActivity<BankIncomeDetailCaptureViewModel, ActivityBankIncomeDetaileCaptureLayoutBindingImpl>(),
    View.OnClickListener {
    companion object {
        const val KEY_EXTRA_IMAGE_URLS = "URLS"
        const val KEY_EXTRA_IMAGE_INDEX = "INDEX"
        const val REQUESTCODE_REFER_SOCRE = 1006
        const val REQUEST_PERMISSION_ALBUM = 102
        const val REQUEST_CODE_ALBUM = 5002
        const val REQUEST_CODE_IMAGE_PAGE = 5003
        const val DIR_NAME = "incomeCapture"
    }

    /**
     * Slot last tapped, from 0 to 2. displayImage reads it only after compression and upload
     * finish, so the image goes to whichever slot this holds at that moment.
     */
    private var currentIndex: Int = 0
    private var imageViews = arrayListOf<AppCompatImageView>()
    private var delImageViews = arrayListOf<AppCompatImageView>()
    private var textViews = arrayListOf<TextView>()
    private var bitmapUtil: BitmapUtil? = null
    /**
     * Maps slot index to uploaded URL. A slot that has no entry is empty, and submit needs exactly
     * three entries.
     */
    private var selectedImages = mutableMapOf<Int, String>()
    private var cornerRadius = 4
    /**
     * Starts true, so the sample dialog appears before the first gallery pick; confirming it
     * clears the flag for the rest of this activity instance.
     */
    private var showDialogFlag = true
    /**
     * Stays empty until queryCertWage returns a url, and is passed to the sample dialog as it
     * stands.
     */
    private var sampleUrl: String = ""
    /**
     * Identifies the card in the query, upload and submit calls. It becomes an empty string when
     * the launching intent lacks the extra.
     */
    var bankCardRefId: String = ""

    override fun onDataBinding() {
        binding.setListener(this)
        bankCardRefId = intent.getStringExtra("bankCardRefId") ?: ""
    }

    override fun getContentViewResId(): Int =
        R.layout.activity_bank_income_detaile__capture_layout

    override fun getTitleText(): String =
        getString(R.string.bank_income_title)

    override fun initView() {
        bitmapUtil = BitmapUtil(this)
        // Converts 4 dp to pixels once, so thumbnails get the same corner radius on every screen
        // density.
        cornerRadius = DensityUtil.dipToPx(this, 4f)
        imageViews = arrayListOf<AppCompatImageView>(
            findViewById(R.id.aiv_capture_one),
            findViewById(R.id.aiv_capture_two),
            findViewById(R.id.aiv_capture_three)
        )

        delImageViews = arrayListOf<AppCompatImageView>(
            findViewById(R.id.aiv_del_pic_one),
            findViewById(R.id.aiv_del_pic_two),
            findViewById(R.id.aiv_del_pic_three)
        )

        textViews = arrayListOf<TextView>(
            findViewById(R.id.tv_pic_month_one),
            findViewById(R.id.tv_pic_month_two),
            findViewById(R.id.tv_pic_month_three)
        )

        // onClick reads these tags back as the slot index for the frame or the delete icon that
        // was tapped.
        findViewById<FrameLayout>(R.id.fl_pic_one).tag = 0
        findViewById<FrameLayout>(R.id.fl_pic_two).tag = 1
        findViewById<FrameLayout>(R.id.fl_pic_three).tag = 2

        findViewById<AppCompatImageView>(R.id.aiv_del_pic_one).tag = 0
        findViewById<AppCompatImageView>(R.id.aiv_del_pic_two).tag = 1
        findViewById<AppCompatImageView>(R.id.aiv_del_pic_three).tag = 2

        // The callback fills the tip text, the month labels and the sample image URL. Fields
        // missing from the response leave the defaults in place.
        viewModel.queryCertWage(bankCardRefId) {
            it.text?.let { findViewById<TextView>(R.id.tv_tips_one).text = it }

            //三个月的时间
            val months = it.months
            // Month labels go into the three text views by position.
            if (!months.isNullOrEmpty()) {
                months.forEachIndexed { index, s ->
                    textViews[index].text = s
                }
            }

            //上传示例图片
            it.url?.let {
                this.sampleUrl = it
            }
        }
    }

    override fun onClick(v: View?) {
        // Each branch looks up its views again on every click and compares them with v by
        // equality.
        when (v) {
            findViewById<FrameLayout>(R.id.fl_pic_one),
            findViewById<FrameLayout>(R.id.fl_pic_two),
            findViewById<FrameLayout>(R.id.fl_pic_three) -> {
                currentIndex = v!!.tag as Int
                // A slot that already has an upload opens the pager; an empty slot starts a new
                // pick.
                if (selectedImages.isNotEmpty() && selectedImages[currentIndex] != null) {
                    val list = selectedImages.entries.sortedBy { it.key }.map { it.value }
                    val intent = Intent(this, ImageViewPageActivity::class.java)
                    intent.putExtra(KEY_EXTRA_IMAGE_URLS, list as Serializable)
                    intent.putExtra(KEY_EXTRA_IMAGE_INDEX, selectedImages.keys.sorted().indexOf(currentIndex))
                    startActivityForResult(intent, REQUEST_CODE_IMAGE_PAGE)
                } else {
                    pickImage()
                }
            }
            findViewById<AppCompatImageView>(R.id.aiv_del_pic_one),
            findViewById<AppCompatImageView>(R.id.aiv_del_pic_two),
            findViewById<AppCompatImageView>(R.id.aiv_del_pic_three) -> removeImage(v!!.tag as Int)

            // Hides the tips panel if it exists in the layout.
            findViewById<FrameLayout>(R.id.aiv_msg_close) -> {
                val findViewById: RelativeLayout? =
                    findViewById(R.id.ll_tips)
                if (findViewById != null) {
                    findViewById.visibility = View.GONE
                }
            }

            findViewById<Button>(R.id.btn_submit) -> submit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The result page returned OK, so this screen passes OK to its own caller and
                // closes.
                REQUESTCODE_REFER_SOCRE -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                // Resolves the picked content URI to a file path; a null or empty path is dropped
                // silently.
                REQUEST_CODE_ALBUM -> data?.let {
                    val path: String? =
                        PathUtil.getPathFromUri(this, data.data)
                    if (!path.isNullOrEmpty()) compressAndSetImage(File(path))
                }

                // The pager returns URLs to remove. Each one is matched against the stored values
                // to recover its slot key, and that slot is cleared.
                REQUEST_CODE_IMAGE_PAGE ->
                    data?.let {
                        val selectImage =
                            it.getSerializableExtra(KEY_EXTRA_IMAGE_URLS) as ArrayList<String>
                        val indexImages = arrayListOf<Int>()
                        selectImage.forEach { url ->
                            selectedImages.entries.forEach {
                                if (url == it.value) {
                                    indexImages.add(it.key)
                                }
                            }
                        }
                        indexImages.forEach { removeImage(it) }
                    }
            }
        }
    }

    private fun compressAndSetImage(file: File) {
        // A missing source file ends the pick silently, with no dialog shown.
        if (!file.exists()) return

        // Recreated on demand in case this runs before initView has set it.
        if (bitmapUtil == null) {
            bitmapUtil = BitmapUtil(this)
        }
       // The output goes to a copy in the app cache, leaving the source untouched. 307200 is 300 × 1024.
       val outDir = File(cacheDir, DIR_NAME)
       outDir.mkdirs()
       this.bitmapUtil!!.compressImage(file, 307200L, 10, File(outDir, file.name),
            ImageCompressListener(
                this
            )
        )
    }

    /**
     * Bridges compression to upload. onStart shows the loading dialog and onError dismisses it;
     * onSuccess hands the compressed file to uploadIncomeFile, whose success callback places the
     * returned URL through displayImage.
     */
    private class ImageCompressListener (val activity: BankIncomeDetailCaptureActivity) : BitmapUtil.CompressCallback {
        override fun onStart() {
            activity.viewModel.defUI.showDialog.call()
        }

        override fun onError(errorCode: Int) {
            activity.viewModel.defUI.dismissDialog.call()
        }

        override fun onSuccess(resultFile: File) {
            activity.viewModel.uploadIncomeFile(activity.bankCardRefId,
                resultFile,
                {
                    activity.displayImage(it)
                },
                {
            })
        }
    }

    private fun pickImage() {
        // Both storage permissions must already be granted; otherwise they are requested together
        // and the result comes back in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // On the first pick the gallery opens only after the user confirms the sample dialog,
            // which also clears the flag.
            if (showDialogFlag) {
                BankIncomeUploadDialog(
                    this,
                    sampleUrl,
                    object : VoidCallback {
                    override fun onDone() {
                        showDialogFlag = false
                        val intent = Intent(Intent.ACTION_PICK)
                        intent.type = "image/*"
                        startActivityForResult(intent, REQUEST_CODE_ALBUM)
                    }
                }).show()
            } else {
                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                startActivityForResult(intent, REQUEST_CODE_ALBUM)
            }
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                REQUEST_PERMISSION_ALBUM
            )
        }

    }

    /**
     * When the album request is granted, pickImage runs again, so the flow continues where it
     * stopped.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_PERMISSION_ALBUM -> if (grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                pickImage()
            }
        }
    }

    /**
     * The list follows the map's insertion order (mutableMapOf keeps it), not slot order, so a
     * slot refilled after a deletion comes last.
     */
    private fun submit() {
        if (selectedImages.size == 3) {
            // On success this opens the result page with flag 7 and posts "TASK_REFRESH" on the
            // default EventBus. An OK from that page then closes this screen.
            viewModel.submitBankCardList(bankCardRefId, selectedImages.values.toList()) {
                val intent = Intent(this, ResultUploadAuthentyActivity::class.java)
                intent.putExtra("flag", 7)
                intent.putExtra("errormsg", "")
                startActivityForResult(intent, REQUESTCODE_REFER_SOCRE)
                //默认发布一个事件
                EventBus.getDefault().post("TASK_REFRESH")
            }
        } else {
            ToastUtils.showLong("请完成收入截图上传")
        }
    }

    /**
     * The bounds check ignores any index outside 0..2. A valid slot shows the image without disk
     * caching, records its URL and reveals the delete icon.
     */
    private fun displayImage(url: String) {
        if (imageViews.size > currentIndex && currentIndex >= 0) {
            val view = imageViews[currentIndex]
            view.setRoundImageUrl(
                url,
                DiskCacheStrategy.NONE,
                cornerRadius
            )
            selectedImages[currentIndex] = url
            delImageViews[currentIndex].visibility = View.VISIBLE
        }
    }

    /**
     * Clearing the image, the map entry and the delete icon together puts the slot back into the
     * empty state that onClick and submit check.
     */
    private fun removeImage(index: Int) {
        if (imageViews.size > index && index >= 0) {
            imageViews[index].setImageResource(0)
            selectedImages.remove(index)
            delImageViews[index].visibility = View.GONE
        }
    }
}
