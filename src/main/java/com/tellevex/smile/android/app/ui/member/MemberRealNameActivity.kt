/*
 * Runs the ID card step of real-name verification: the user captures or picks the front and back
 * of a card, each image is compressed, uploaded through the view model, and the recognized fields
 * fill the form. pictureType is the shared state that decides which side a new camera file, a
 * compressed result and an upload reply belong to. Control runs from a side tap through
 * showPhotoSourceDialog, the permission checks, the camera or album, onActivityResult,
 * compressPhoto and CompressHandler to showVerifiedResult or onVerifyFailed. submitForm needs both
 * frontDone and backDone, and the instance state methods carry these flags and files across
 * recreation.
 */
package com.tellevex.smile.android.app.ui.member

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.callback.StartStopCallback
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.databinding.ActivityMemberRealNameLayoutBinding
import com.tellevex.smile.android.app.ui.identity.IdentityAuthViewModel
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.result.PersonVerifiedActivity
import com.tellevex.smile.android.app.uitl.BitmapUtil
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.FormCheckUtils
import com.tellevex.smile.android.app.uitl.PathUtil
import com.tellevex.smile.android.app.uitl.SettingsLauncher
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setImageUrl
import com.tellevex.smile.android.app.widget.AkrobatSemiBoldTextView
import com.tellevex.smile.android.app.widget.BottomMenuDialog
import com.tellevex.smile.android.app.widget.MemberStepView
import com.tellevex.smile.android.app.widget.PermissionDialog

import java.io.File

/**
 * 实名认证 身份证部分
 */
class MemberRealNameActivity :
    BaseActivity<IdentityAuthViewModel, ActivityMemberRealNameLayoutBinding>(),
    View.OnClickListener {
    /**
     * 调用相机返回图片文件
     */
    private var frontPhotoFile: File? = null
    /**
     * Camera target for the back side, made in onClick just before the dialog opens, so openCamera
     * can rely on it with !!.
     */
    private var negativePhotoFile: File? = null
    /**
     * 临时压缩后图片文件
     */
    private var mTempPositiveFile: File? = null
    /**
     * Compressed back image, kept only after a successful upload so onRestoreInstanceState can
     * draw it again.
     */
    private var mTempNegativeFile: File? = null
    /**
     * Created on the first compressPhoto call and reused for every later one.
     */
    private var mBitmapUtil: BitmapUtil? = null
    /**
     * Not assigned anywhere in this class, so setImageUrl always gets 0 for both sizes.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    /**
     * Holds the recognized front result; submitForm later replaces it with the values read from
     * the form.
     */
    private var frontIdCard: IdCardVerifiedRes? = null
    private var backIdCard: IdCardVerifiedRes? = null
    /**
     * Set only by a successful showVerifiedResult and cleared by onVerifyFailed; submitForm
     * refuses to go on until both are true.
     */
    private var frontDone = false
    private var backDone = false

    /**
     * These keys are compared with == and are also passed to uploadIdCardImage as the side type.
     */
    private val frontType = "front"
    private val backType = "back"
    /**
     * Written in onClick before the photo dialog, then read by openCamera, onActivityResult and
     * CompressHandler to route the image to one side.
     */
    var pictureType = frontType

    override fun onDataBinding() {
        binding.listener = this
        // Defaults to 1 when the extra is absent; it sets the step count and is forwarded to
        // MemberRealFaceActivity.
        source = intent.getIntExtra(KEY_EXTRA_SOURCE, 1)
    }

    override fun initView() {
        // Pushes the white bar below the status bar; the cast needs the bar's parent to be a
        // LinearLayout.
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        val navigationBar = findViewById<RelativeLayout>(R.id.rl_bar_white)
        navigationBar?.apply {
            (layoutParams as LinearLayout.LayoutParams).topMargin = statusBarHeight
        }
        val tvRightTitle = findViewById<TextView>(R.id.tv_right_title)
        tvRightTitle.setVisibility(View.GONE)

        val memberStepView = findViewById<MemberStepView>(R.id.member_step_view)

        // Step 1 of 3 when source is 1, otherwise step 1 of 2.
        memberStepView.setSteps(1, if (source == 1) 3 else 2)

        setupProblemText()

        val tvDocLabel = findViewById<TextView>(R.id.tv_member_real_name_label)
        // For source 1 the text is "1/3 请确保本人操作", so index 0 is "1" and indices 1 to 3 are "/3".
        val label = SpannableString("1/${if (source == 1) 3 else 2} 请确保本人操作")
        // Enlarges only the "1" (index 0..1) to 32dp and greys the "/3" or "/2" (index 1..3). The rest
        // keeps the view's style.
        label.setSpan(
            AbsoluteSizeSpan(32, true),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        label.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_BDBDBD)),
            1,
            3,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        tvDocLabel.text = label
    }

    /**
     * Makes the trailing "联系客服" a colored link without underline that opens WebActivity with the
     * URL resource as the "url" extra.
     */
    private fun setupProblemText() {
        val problemText = SpannableString("身份证遇到问题？ 联系客服")
        val problemSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 跳转客户中心
                val intent = Intent(this@MemberRealNameActivity, WebActivity::class.java)
                intent.putExtra("url", getString(R.string.yun_zhi_fu_url))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(
                    this@MemberRealNameActivity,
                    R.color.colorPrimary
                )
                //字体无下划线
                // 避免产生多余的下划线
                ds.isUnderlineText = false
            }
        }
        // The string has 13 characters, so the span covers indices 9 to 13, the last four.
        problemText.setSpan(
            problemSpan,
            problemText.length - 4,
            problemText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val textView = findViewById<TextView>(R.id.tv_problem)
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = problemText
        //去掉连接点击时的背景色
        textView.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)

    }

    /**
     * Compares the tapped view with each looked-up view; every side tap makes a fresh cache file,
     * so each capture gets a new name.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<LinearLayout>(R.id.ll_real_front)) {
            pictureType = frontType
            frontPhotoFile = createImageFile(
                MyApp.getAppCacheDir(this),
                "yyyy-MM-dd-HH-mm-ss-SSS"
            )
            showPhotoSourceDialog()
        } else if (v == findViewById<LinearLayout>(R.id.ll_real_back)) {
            pictureType = backType
            negativePhotoFile = createImageFile(
                MyApp.getAppCacheDir(this),
                "yyyy-MM-dd-HH-mm-ss-SSS"
            )
            showPhotoSourceDialog()
        } else if (v == findViewById<Button>(R.id.btn_next)) {
            submitForm()
        } else if (v == findViewById<TextView>(R.id.tv_member_real_name_nfc)) {
            // Source 2: the NFC screen's "use photos" choice comes back here.
            startActivity(Intent(this, MemberRealNameNfcActivity::class.java).putExtra("source", 2))
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns: double-tap guard,
     * front done, back done, name, ID number, then both dates.
     */
    private fun submitForm() {
        if (ClickUtil.isFastDoubleClick()) return
        if (!frontDone) {
            ToastUtils.showShort(getString(R.string.check_auth_id_card_front_tip))
            return
        }
        if (!backDone) {
            ToastUtils.showShort(getString(R.string.check_auth_id_card_back_tip))
            return
        }
        // The name is an EditText, so a corrected name is what gets submitted.
        val cardNo = findViewById<AkrobatSemiBoldTextView>(R.id.tv_real_id).text.toString()
        val cardName = findViewById<EditText>(R.id.tv_real_name).text.toString()
        val cardSDate = findViewById<TextView>(R.id.tv_real_sdate).text.toString()
        val cardEDate = findViewById<TextView>(R.id.tv_real_edate).text.toString()
        if (cardName.isEmpty()) {
            ToastUtils.showShort(getString(R.string.card_name_check_tip))
            return
        }
        // Accepts 18 characters: a first digit 1-9, five digits, a four-digit year starting 1-9,
        // month 01-12, a day part, three digits, then a digit or X/x. No toast is shown here on a
        // mismatch.
        if (!FormCheckUtils.isRegexMatch(
                "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])\$",
                cardNo,
                R.string.card_id
            )
        )
            return
        if (cardSDate.isEmpty() || cardEDate.isEmpty()) {
            ToastUtils.showShort(getString(R.string.card_expiry_check_tip))
            return
        }
        // On success the callback opens the face step with the same source and finishes this
        // screen.
        frontIdCard = IdCardVerifiedRes(cardNo, cardName, cardSDate, cardEDate)
        viewModel.submitVerifiedResult(frontIdCard!!) {
            val intent = Intent(this@MemberRealNameActivity, MemberRealFaceActivity::class.java)
            intent.putExtra(KEY_EXTRA_SOURCE, source)
            startActivity(intent)
            finish()
        }
    }

    override fun getContentViewResId(): Int = R.layout.activity_member_real_name_layout
    override fun getTitleText(): String {
        return "实名认证"
    }

    /**
     * Null files and beans are skipped, so onRestoreInstanceState reads null for them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        LogUtils.d("======onSaveInstanceState")
        outState.putBoolean("backDone", backDone)
        outState.putBoolean("frontDone", frontDone)
        outState.putString("mPictureType", pictureType)
        frontPhotoFile?.let { outState.putSerializable("positive", frontPhotoFile) }
        negativePhotoFile?.let { outState.putSerializable("negative", negativePhotoFile) }
        mTempPositiveFile?.let { outState.putSerializable("temppositive", mTempPositiveFile) }
        mTempNegativeFile?.let { outState.putSerializable("tempnegative", mTempNegativeFile) }
        frontIdCard?.let { outState.putParcelable("frontBean", frontIdCard) }
        backIdCard?.let { outState.putParcelable("backBean", backIdCard) }
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        LogUtils.d("======onRestoreInstanceState")
        // onSaveInstanceState always writes this key, and pictureType is never null.
        pictureType = savedInstanceState.getString("mPictureType") as String
        backDone = savedInstanceState.getBoolean("backDone", false)
        frontDone = savedInstanceState.getBoolean("frontDone", false)
        frontPhotoFile = savedInstanceState.getSerializable("positive") as File?
        negativePhotoFile = savedInstanceState.getSerializable("negative") as File?
        mTempNegativeFile = savedInstanceState.getSerializable("tempnegative") as File?
        mTempPositiveFile = savedInstanceState.getSerializable("temppositive") as File?
        frontIdCard = savedInstanceState.getParcelable("frontBean")
        backIdCard = savedInstanceState.getParcelable("backBean")

        // showVerifiedResult draws nothing when the bean or file is null, but the flag restored
        // above stays set.
        if (frontDone) {
            showVerifiedResult(frontIdCard, mTempPositiveFile, frontType)
        }
        if (backDone) {
            showVerifiedResult(backIdCard, mTempNegativeFile, backType)
        }
    }

    /**
     * 打开相册
     */
    private fun openAlbum() {
        // Launches the picker only when both storage permissions are granted; otherwise it asks
        // for them, and onRequestPermissionsResult calls this method again once both are granted.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, REQUEST_CODE_ALBUM)
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), REQUEST_PERMISSION_ALBUM
            )
        }
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        // All three permissions are needed; if any is missing they are requested together under
        // REQUEST_PERMISSION_CAMREA.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), REQUEST_PERMISSION_CAMREA
            )
        } else {
            // onClick set the file for the current side before the dialog opened, which the !!
            // below depends on.
            val file = if (pictureType == frontType) {
                frontPhotoFile
            } else {
                negativePhotoFile
            }
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoUri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val authority: String = packageName + ".fileprovider"
                photoUri = FileProvider.getUriForFile(this@MemberRealNameActivity, authority, file!!)
                captureIntent.addFlags(0)
            } else {
                photoUri = Uri.fromFile(file!!)
            }
            // The camera writes the full image to this URI, so onActivityResult reads the file and
            // ignores the returned data.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            // If no app can take the capture intent, the failure is caught and shown as a toast.
            try {
                startActivityForResult(captureIntent, 5001)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("无法打开摄像头，请检查权限并重试")
            }
        }
    }

    /**
     * The dialog's onStart callback opens the camera and its onStop callback opens the album.
     */
    private fun showPhotoSourceDialog() {
        BottomMenuDialog(this, object : StartStopCallback {
            override fun onStop() {
                openAlbum()
            }

            override fun onStart() {
                openCamera()
            }
        }).show()
    }

    /**
     * 压缩文件
     * @param file 原始文件
     */
    private fun compressPhoto(file: File) {
        if (mBitmapUtil == null) {
            mBitmapUtil = BitmapUtil(this)
        }
        // The compressed copy is written to a new cache file, so the input file is left as it is.
        // 300 * 1024L is 307200 bytes.
        mBitmapUtil!!.compressImage(
            file,
            300 * 1024L,
            10,
            createImageFile(MyApp.getAppCacheDir(this), "yyyy-MM-dd-HH-mm-ss-SSS"),
            CompressHandler(this)
        )
    }

    /**
     * Does nothing unless both the result and the image are non-null; otherwise it shows the
     * content panel, stores the side's flag, file and bean, fills that side's fields and shows the
     * image.
     */
    private fun showVerifiedResult(idCard: IdCardVerifiedRes?, imageFile: File?, type: String) {
        if (idCard != null && imageFile != null) {
            LogUtils.d("======verifiedSuccess")

            val realContent = findViewById<LinearLayout>(R.id.ll_real_content)
            realContent.visibility = View.VISIBLE
            if (type == frontType) {
                frontDone = true
                mTempPositiveFile = imageFile
                frontIdCard = idCard

                val tvRealName = findViewById<EditText>(R.id.tv_real_name)
                tvRealName.setText(idCard.name)
                val tvRealId = findViewById<AkrobatSemiBoldTextView>(R.id.tv_real_id)
                // Uppercasing shows a trailing x as X; a null number gives an empty field.
                tvRealId.setText(idCard.idNo?.uppercase()?:"")
                val ivRealFront = findViewById<AppCompatImageView>(R.id.aiv_real_front)
                ivRealFront.setImageUrl(
                    Uri.fromFile(imageFile),
                    imageWidth,
                    imageHeight
                )
            } else if (type == backType) {
                backDone = true
                mTempNegativeFile = imageFile
                backIdCard = idCard

                // For example "2020-01-05" is shown as "2020.01.05".
                idCard.startDate?.let {
                    findViewById<TextView>(R.id.tv_real_sdate).text = it.replace("-", ".")
                }
                idCard.endDate?.let {
                    val p = "[0-9]+"
                    val pMatch = Regex(p)
                    // An end date containing digits has its dashes replaced, while text with no
                    // digits is shown unchanged.
                    if (pMatch.containsMatchIn(it)) {
                        findViewById<TextView>(R.id.tv_real_edate).text = it.replace("-", ".")
                    } else {
                        findViewById<TextView>(R.id.tv_real_edate).text = it
                    }
                }
                val ivRealBack = findViewById<AppCompatImageView>(R.id.aiv_real_back)
                ivRealBack.setImageUrl(
                    Uri.fromFile(imageFile),
                    imageWidth,
                    imageHeight
                )
            }
        }
    }

    /**
     * Clears only the given side. The other side's result and fields stay as they were.
     */
    private fun onVerifyFailed(type: String) {
        // The content panel stays visible, and for the front side the name and ID fields are
        // emptied.
        LogUtils.d("======verifiedFail")
        when (type) {
            frontType -> {
                frontDone = false
                mTempPositiveFile = null
                frontIdCard = null
                findViewById<EditText>(R.id.tv_real_name).setText("")
                findViewById<AkrobatSemiBoldTextView>(R.id.tv_real_id).setText("")
            }
            backType -> {
                backDone = false
                mTempNegativeFile = null
                backIdCard = null
                findViewById<TextView>(R.id.tv_real_sdate).text = ""
                findViewById<TextView>(R.id.tv_real_edate).text = ""
            }
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled capture or pick leaves files and flags as they
     * were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 5001 is the code openCamera uses; the file for the current side is compressed.
                5001 -> {
                    when (pictureType) {
                        frontType -> {
                            frontPhotoFile?.let { compressPhoto(it) }
                        }
                        backType -> {
                            negativePhotoFile?.let { compressPhoto(it) }
                        }
                    }
                }

                REQUEST_CODE_ALBUM -> {
                    if (data == null) {
                        return
                    }
                    val uri = data.data
                    // Turns the picked content URI into a file path; a null or empty path is
                    // ignored.
                    val imagePath = PathUtil.getPathFromUri(this, uri)
                    if (null != imagePath && imagePath.isNotEmpty()) {
                        compressPhoto(File(imagePath))
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_PERMISSION_ALBUM -> {
                // Indices 0 and 1 follow the order of the request in openAlbum; a denial does
                // nothing further.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum()
                }
            }

            REQUEST_PERMISSION_CAMREA -> {
                // If any of the three is denied, a dialog offers the settings screen through
                // SettingsLauncher; if all are granted the camera is opened again.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED
                    || grantResults[2] != PackageManager.PERMISSION_GRANTED
                ) {
                    val dialog = PermissionDialog(this, object : VoidCallback {
                        override fun onDone() {
                            SettingsLauncher(this@MemberRealNameActivity).launch()
                        }
                    })
                    dialog.setDialogTitle(getString(R.string.permission_camrea_title))
                    dialog.setDialogContent(getString(R.string.permission_camrea_content))
                    dialog.show()
                } else {
                    openCamera()
                }
            }
        }
    }

    /**
     * The album request codes differ from the camera's 5001, so onActivityResult can tell them
     * apart.
     */
    companion object {
        const val KEY_EXTRA_FROM = "from"
        const val KEY_EXTRA_SOURCE = "source"

        //相册请求码
        const val REQUEST_CODE_ALBUM = 5002

        //相册读写权限
        const val REQUEST_PERMISSION_ALBUM = 102

        //摄像头权限
        const val REQUEST_PERMISSION_CAMREA = 103
    }

    override fun handleEvent(msg: MessageEvent) {
        // A "person_verified" event opens PersonVerifiedActivity and closes this screen.
        if ("person_verified" == msg.event) {
            startActivity(Intent(this, PersonVerifiedActivity::class.java))
            finish()
        }
    }

    private fun createImageFile(storageDir: File, timeStampFormat: String): File {
        // Builds only the path, prefix plus current milliseconds plus ".jpg", in storageDir; no
        // file is created on disk here.
        return File(storageDir, ClickUtil.getFileNamePrefix() + System.currentTimeMillis() + ".jpg")
    }

    /**
     * Receives BitmapUtil's compression outcome; onStart does nothing and onError only shows a
     * toast, leaving the side's state untouched.
     */
    class CompressHandler(private val activity: MemberRealNameActivity) :
        BitmapUtil.CompressCallback {
        override fun onStart() {
        }

        override fun onError(errorCode: Int) {
            ToastUtils.showShort("图片处理出错了,请重试")
        }

        override fun onSuccess(file: File?) {
            LogUtils.d("======onCompressOK")
            if (file != null) {
                // The side is read from pictureType when compression finishes and kept for the
                // upload reply, so tapping the other side in between does not move the result.
                val type = activity.pictureType
                // The first lambda handles a recognized result and the second a failed upload,
                // both tied to the side captured above.
                activity.viewModel.uploadIdCardImage(type, file, { result ->
                    activity.showVerifiedResult(result, file, type)
                }) {
                    activity.onVerifyFailed(type)
                }
            }
        }
    }

    /**
     * Starts at 1 and is replaced in onDataBinding from the intent.
     */
    private var source: Int = 1
}
