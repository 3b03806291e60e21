/*
 * Shows a task-center screen and can report the device location to the server. Each load asks
 * RetrofitHelper for task-center data through viewModel, and showTaskCerts rebuilds up to five
 * sections from the returned CertTaskRes list. A load runs on start, on a TASK_REFRESH event, on
 * any RESULT_OK activity result and after a location is submitted. An event_location event starts
 * a chain: checkPermissionsAndLocate asks for missing permissions and, once they are held, starts
 * the AMap client. The client's first callback stores the coordinates, submits them and then stops
 * the client. The client is created lazily, kept between calls and released in onDestroy.
 */
package com.tellevex.smile.android.app.ui.task

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.CertTaskRes
import com.tellevex.smile.android.app.bean.LocationBean
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.uitl.CheckPermissionsUtils
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.widget.ItemViewTaskCert
import com.tellevex.smile.android.app.widget.NewScoreItemView

class NewTaskCenterActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    companion object {
        const val REQUEST_CODE_TASK = 105

        /**
         * Passed to requestPermissions and matched again in onRequestPermissionsResult to continue
         * the locate flow.
         */
        const val PERMISSON_REQUESTCODE = 0

        /**
         * Added to the permission list only on newer systems, but the request loop filters it out,
         * so it is never requested from this screen.
         */
        const val BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION"
    }

    // 定位成功后的经纬度
    internal var location: LocationBean? = null

    /**
     * Created on the first startLocating call, reused on later calls, and set back to null by
     * destroyLocationClient.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * Built together with the client and only handed to setLocationOption.
     */
    private var locationOption: AMapLocationClientOption? = null

    override fun getContentViewResId(): Int {
        return R.layout.activity_mine_task_center_layout
    }

    /**
     * No binding variables are set; every view is looked up with findViewById instead.
     */
    override fun onDataBinding() {}

    override fun getTitleText(): String {
        return "任务中心"
    }

    /**
     * Pushes the title bar below the status bar, hides the right title, wires the help icon and
     * starts the first load with a loading indicator.
     */
    override fun initView() {
        var mFunctionTitleView = findViewById<RelativeLayout>(R.id.rl_bar_white)
        if (mFunctionTitleView != null) {
            // The cast requires the title bar's parent to be a LinearLayout; any other parent
            // makes it throw ClassCastException.
            val linearLayoutParams = mFunctionTitleView.layoutParams as LinearLayout.LayoutParams
            linearLayoutParams.topMargin = statusBarHeight
        }

        val tv_right_title = findViewById<TextView>(R.id.tv_right_title)
        tv_right_title.visibility = View.GONE

        findViewById<AppCompatImageView>(R.id.ll_include).setOnClickListener {
            JumpManager.jumpInsideH5(getString(R.string.faq_url), 3)
        }

        // Replaces the fallback of 7 with whatever DensityUtil.dipToPx returns for 7 dp; this is
        // the gap placed between "refer" cards.
        spaceWidth = DensityUtil.dipToPx(this, 7F)

        // Only this first load passes true; later reloads run without the loading indicator.
        loadTaskCenter(true)
    }

    /**
     * Holds 7 only until initView overwrites it, which happens before showTaskCerts can run.
     */
    private var spaceWidth = 7

    /**
     * Hides all five sections first, so after a reload any section whose titleCode is missing or
     * whose list is empty stays hidden. Unknown titleCodes are ignored. If two entries share a
     * titleCode, the later non-empty one clears and replaces the earlier one's rows.
     */
    private fun showTaskCerts(certTasks: List<CertTaskRes>) {
        findViewById<LinearLayout>(R.id.ll_task_basic_info).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_task_scop_info).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_task_income_info).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_task_location_info).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_task_follow_info).visibility = View.GONE
        certTasks.forEach {
            when (it.titleCode) {
                "necessary" -> {
                    val statusDTOS = it.statusDTOS
                    if (!CollectionUtils.isEmpty(statusDTOS)) {
                        findViewById<TextView>(R.id.tv_task_basic_info_title).text = it.titleDesc

                        // Clearing first keeps repeated loads from stacking duplicate rows in the
                        // same container.
                        findViewById<LinearLayout>(R.id.ll_task_basic_info_content).removeAllViews()
                        // The !! relies on CollectionUtils.isEmpty having returned true for a null
                        // list, which would have skipped this branch.
                        statusDTOS!!.forEachIndexed { index, certStatus ->
                            var itemViewTaskCert = ItemViewTaskCert(this, null).apply {
                                // The status object travels as the view's tag. setCertContent is
                                // told whether this is the final row: with three statuses, only
                                // index 2 passes true.
                                tag = certStatus
                                setCertContent(index == statusDTOS.lastIndex)
                            }
                            var itemLp = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            findViewById<LinearLayout>(R.id.ll_task_basic_info_content).addView(
                                itemViewTaskCert,
                                itemLp
                            )
                        }
                        // The section is shown only once its rows exist; it stays hidden when the
                        // list is empty.
                        findViewById<LinearLayout>(R.id.ll_task_basic_info).visibility = View.VISIBLE
                    }
                }
                "refer" -> {
                    val statusDTOS = it.statusDTOS
                    if (!CollectionUtils.isEmpty(statusDTOS)) {
                        findViewById<TextView>(R.id.tv_task_scop_info_title).text = it.titleDesc

                        findViewById<LinearLayout>(R.id.ll_task_scop_info_content).removeAllViews()
                        // Each card gets weight 1F, and a Space of spaceWidth goes before every
                        // card except the first. Three statuses give five children: card, space,
                        // card, space, card.
                        statusDTOS!!.forEach { certStatus ->
                            var itemViewTaskScope = NewScoreItemView(this, certStatus)

                            var spaceLayoutParams = LinearLayout.LayoutParams(spaceWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                            findViewById<LinearLayout>(R.id.ll_task_scop_info_content).apply {
                                var itemLp = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    weight = 1F
                                }
                                // childCount is read after removeAllViews, so the first card of
                                // each load gets no leading gap.
                                if (childCount > 0) {
                                    addView(Space(this@NewTaskCenterActivity), spaceLayoutParams)
                                }
                                addView(itemViewTaskScope, itemLp)
                            }
                        }
                        findViewById<LinearLayout>(R.id.ll_task_scop_info).visibility = View.VISIBLE
                    }
                }
                "flow" -> {
                    // Same row pattern as "necessary", filling the income container.
                    val statusDTOS = it.statusDTOS
                    if (!CollectionUtils.isEmpty(statusDTOS)) {
                        findViewById<TextView>(R.id.tv_task_income_info_title).text = it.titleDesc


                        findViewById<LinearLayout>(R.id.ll_task_income_info_content).removeAllViews()
                        statusDTOS!!.forEachIndexed { index, certStatus ->
                            var itemViewTaskCert = ItemViewTaskCert(this, null).apply {
                                tag = certStatus
                                setCertContent(index == statusDTOS.lastIndex)
                            }
                            var itemLp = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            findViewById<LinearLayout>(R.id.ll_task_income_info_content).addView(
                                itemViewTaskCert,
                                itemLp
                            )
                        }
                        findViewById<LinearLayout>(R.id.ll_task_income_info).visibility = View.VISIBLE
                    }
                }
                "location" -> {
                    // Same row pattern as "necessary", filling the location container.
                    val statusDTOS = it.statusDTOS
                    if (!CollectionUtils.isEmpty(statusDTOS)) {
                        findViewById<TextView>(R.id.tv_task_location_info_title).text = it.titleDesc

                        findViewById<LinearLayout>(R.id.ll_task_location_info_content).removeAllViews()
                        statusDTOS!!.forEachIndexed { index, certStatus ->
                            var itemViewTaskCert = ItemViewTaskCert(this, null).apply {
                                tag = certStatus
                                setCertContent(index == statusDTOS.lastIndex)
                            }
                            var itemLp = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            findViewById<LinearLayout>(R.id.ll_task_location_info_content).addView(
                                itemViewTaskCert,
                                itemLp
                            )
                        }
                        findViewById<LinearLayout>(R.id.ll_task_location_info).visibility = View.VISIBLE
                    }
                }
                "follow" -> {
                    // Same row pattern as "necessary", filling the follow container.
                    val statusDTOS = it.statusDTOS
                    if (!CollectionUtils.isEmpty(statusDTOS)) {
                        findViewById<TextView>(R.id.tv_task_follow_info_title).text = it.titleDesc


                        findViewById<LinearLayout>(R.id.ll_task_follow_info_content).removeAllViews()
                        statusDTOS!!.forEachIndexed { index, certStatus ->
                            var itemViewTaskCert = ItemViewTaskCert(this, null).apply {
                                tag = certStatus
                                setCertContent(index == statusDTOS.lastIndex)
                            }
                            var itemLp = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            findViewById<LinearLayout>(R.id.ll_task_follow_info_content).addView(
                                itemViewTaskCert,
                                itemLp
                            )
                        }
                        findViewById<LinearLayout>(R.id.ll_task_follow_info).visibility = View.VISIBLE
                    }
                }
            }
        }
        // The help icon becomes visible after any successful load, even when every section stays
        // hidden.
        findViewById<AppCompatImageView>(R.id.ll_include).visibility = View.VISIBLE

    }

    /**
     * Other event names are ignored.
     */
    override fun handleEvent(msg: MessageEvent) {
        when (msg.event) {
            "TASK_REFRESH" -> loadTaskCenter(false)
            "event_location" -> checkPermissionsAndLocate()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK triggers a silent reload, whatever the requestCode.
        if (Activity.RESULT_OK == resultCode) {
            loadTaskCenter(false)
        }
    }

    /**
     * Base list of permissions. Because this is a var, the six-entry replacement made in
     * checkPermissionsAndLocate persists for later calls.
     */
    private var location_permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Used only to judge the grant results that come back from the permission dialog.
     */
    private var location_permissionChecker = CheckPermissionsUtils()

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // When the results pass verifyPermissions, the whole check runs again, and with
            // nothing missing it proceeds to locating. Otherwise the flow ends here until the next
            // event_location.
            PERMISSON_REQUESTCODE -> if (location_permissionChecker.verifyPermissions(grantResults)) {
                checkPermissionsAndLocate()
            }
        }
    }


    /**
     * The request lambda fetches the data and the success lambda rebuilds the sections. The two
     * remaining callbacks are empty, so the current views stay as they are through them.
     */
    private fun loadTaskCenter(showLoading: Boolean) {
        viewModel.launchOnlyResp({
            RetrofitHelper.create().queryTaskCenterInfo()
        }, {
            showTaskCerts(it)
        }, {
        }, {

        }, showLoading)
    }

    private fun checkPermissionsAndLocate() {
        // Both the running system and the app's target must be above API 28, which is Android 10
        // and later, before the background-location entry is appended.
        if (Build.VERSION.SDK_INT>28 && MyApp.getApplication().applicationInfo.targetSdkVersion>28){
            location_permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                BACKGROUND_LOCATION_PERMISSION
            )
        }
        val mPermissionList = ArrayList<String>()
        // Collects only permissions not yet granted, always leaving out background location
        // whether it is granted or not.
        for (permission in location_permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED&&permission != BACKGROUND_LOCATION_PERMISSION
            ) {
                mPermissionList.add(permission)
            }
        }

        // Any missing permission leads to a system request; the answer returns through
        // onRequestPermissionsResult with request code 0.
        if (mPermissionList.size > 0) {
            ActivityCompat.requestPermissions(
                this,
                mPermissionList.toTypedArray(),
                PERMISSON_REQUESTCODE
            )
        } else {
            // Locating starts only while no fix is stored. After one success, later event_location
            // events neither locate nor submit again.
            if (location == null) {
                startLocating()
            }
        }

    }

    /**
     * Builds and wires the client on the first call only; every call then starts it.
     */
    private fun startLocating() {
        //初始化client
        if (locationClient == null) {
            this.locationClient = AMapLocationClient(this.application)
            this.locationOption = this.buildLocationOption()
            // 设置定位参数
            locationClient?.setLocationOption(locationOption)
            // 设置定位监听
            locationClient?.setLocationListener(AMapLocationListener { aMapLocation ->
                (aMapLocation?.takeIf {
                    // Only errorCode 0 counts as a fix; a null location or any other code stores
                    // nothing and submits nothing.
                    it.errorCode == 0
                })?.let { aMapLocation ->
                    location = LocationBean(aMapLocation.longitude.toString(), aMapLocation.latitude.toString())
                    submitLocation()
                }
                // Stops the client after the first callback, whether or not it succeeded, so each
                // start yields one fix attempt. A failed fix is not retried until
                // checkPermissionsAndLocate runs again.
                stopLocating()
            })
        }
        // The client is non-null here, either just built above or kept from an earlier call, and
        // it restarts with the same options and listener.
        locationClient!!.startLocation()
    }

    /**
     * Sends the stored coordinates and reloads the task center silently on success; with no stored
     * location it does nothing.
     */
    internal fun submitLocation() {
        location?.let { location ->
            viewModel.launchOnlyResponse({
                RetrofitHelper.create().submitGeographic(location)
            }, {
                loadTaskCenter(false)
            })
        }
    }

    /**
     * The options ask for high accuracy, a 30000 ms HTTP timeout and a 2000 ms interval in
     * continuous mode. Because the listener stops the client after its first callback, only the
     * first result is used. setLocationProtocol is a static call, so it sets the protocol for
     * AMapLocationClientOption as a whole, not just for mOption.
     */
    private fun buildLocationOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        //设置定位模式为高精度模式
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置是否gps优先
        mOption.isGpsFirst = false
        //可选，设置网络请求超时时间
        mOption.httpTimeOut = 30000
        //可选，设置定位间隔
        mOption.interval = 2000
        //可选，设置是否返回逆地理地址信息
        mOption.isNeedAddress = true
        //可选，设置是否单次定位
        mOption.isOnceLocation = false
        //可选，设置是否等待wifi刷新
        mOption.isOnceLocationLatest = false
        //可选， 设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)

        //可选，设置是否使用传感器
        mOption.isSensorEnable = false
        //可选，设置是否开启wifi扫描
        mOption.isWifiScan = true
        //可选，设置是否使用缓存定位
        mOption.isLocationCacheEnable = true
        //可选，设置逆地理信息的语言
        mOption.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT
        return mOption
    }

    /**
     * Does nothing when no client has been created yet.
     */
    internal fun stopLocating() {
        locationClient?.stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location client once the base class has finished its own teardown.
        destroyLocationClient()
    }

    /**
     * After onDestroy, both fields are cleared so that a later startLocating would build a fresh
     * client and options.
     */
    private fun destroyLocationClient() {
        if (null != locationClient) {
            locationClient?.let {
                it.onDestroy()
            }
            this.locationClient = null
            this.locationOption = null
        }
    }
}
