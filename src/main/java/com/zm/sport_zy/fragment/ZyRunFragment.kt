/*
 * Shows a weather header and an auto-rotating banner on a running screen. On first visibility it
 * binds the views and starts a 3-second timer whose ticks go through a main-looper Handler to
 * advance the ViewPager2. It then registers LiveData observers on XlybViewModel and starts
 * location only if permission is already granted. Location flows from startLocation to
 * showCityName and then to the view model: a non-empty city from GpsLocationHelper loads weather
 * and sets hasLocation, while an empty one asks the view model for a city. Tapping the city name
 * retries location or requests permission, and a denial is saved to shared preferences so the
 * request is not shown again.
 */
package com.zm.sport_zy.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.hm.bn.R
import com.bravavik.android.device.DateHelper
import com.bravavik.android.device.GpsLocationHelper
import com.bravavik.android.device.PermissionDialogHelper
import com.bravavik.android.time.TimeHelper
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import com.zm.common.util.StringUtils
import com.zm.sport_zy.adapter.BnBannerAdapter
import com.zm.sport_zy.adapter.XlybHomeAdapter
import com.zm.sport_zy.contrarywind.view.ViewPageTransform
import com.zm.sport_zy.modle.XlybViewModel
import configs.getSp
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Instances come from create() in the companion. Every view field stays null until
 * onFragmentFirstVisible binds it, which is why each view access uses a safe call.
 */
class ZyRunFragment : BaseFragment() {

    private var gpsLocationHelper: GpsLocationHelper? = null
    /**
     * Becomes true only when showCityName receives a non-empty city. While it is false, the GPS
     * callback and a tap on the city name can still trigger a lookup; once it is true, both skip
     * it.
     */
    private var hasLocation = false
    /**
     * Mirrors the saved IS_REJECT_PERMISSION_DIALOG flag. When true, a tap on the city name no
     * longer shows the permission prompt.
     */
    private var isRejectPermissionDialog = false

    private var bnBannerAdapter: BnBannerAdapter? = null

    private var cityEntityList: MutableList<String> = mutableListOf()

    private val pageInfo = PageInfo()

    /**
     * Obtained with this fragment as owner, so the view model is scoped to the fragment.
     */
    private val xlybViewModel: XlybViewModel by lazy {
        ViewModelProviders.of(this).get(XlybViewModel::class.java)
    }

    private val xlybHomeAdapter: XlybHomeAdapter by lazy {
        XlybHomeAdapter()
    }

    private var isFirstLoad = true
    private var province = ""
    private var city = ""
    private var district = ""
    private var street = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hw_run_fragment, container, false)
    }

    /**
     * 观察城市相关数据
     */
    private fun registerCityDataListener() {
        // Fills up to three forecast rows from the list. With two entries, rows one and two are
        // updated and row three keeps its previous text; an empty list changes nothing.
        xlybViewModel.cityWeather().observe(this, Observer {
            LogUtils.debug(TAG, "cgjStationLiveData=")
            if (it.isNotEmpty()) {
                typeOne?.text = it[0].type.trim()
                tempOne?.text = "${it[0].low}/${it[0].high}"
                timeDate?.text = it[0].type.trim()
            }
            if (it.size > 1) {
                typeTwo?.text = it[1].type.trim()
                tempTwo?.text = "${it[1].low}/${it[1].high}"
            }
            if (it.size > 2) {
                typeThree?.text = it[2].type.trim()
                tempThree?.text = "${it[2].low}/${it[2].high}"
            }
        })

        // Set once when observers are registered, not on data change: month and day from
        // TimeHelper, followed by the weekday for the current time from DateHelper.
        dateTime?.text = TimeHelper.formatCurrentTime("MM月dd日") + "  " + DateHelper.getWeekOfDate(Date(System.currentTimeMillis()))

        xlybViewModel.cityInfo().observe(this, Observer {
            cityName?.text = it.cityZh
            cityName?.setTextColor(Color.parseColor("#8951B4"))
            // Temperature is overwritten only when non-empty, so a reply without temp keeps the
            // last shown value.
            if (!StringUtils.isEmpty(it.temp)) {
                temp?.text = it.temp
            }
            LogUtils.debug(TAG, "当前温度=" + it.temp)
        })
    }

    /**
     * 展示城市
     */
    private fun showCityName(result: String) {
        // A non-empty city marks the location as known and loads its weather. An empty one asks
        // the view model to resolve the city and leaves hasLocation false, so later GPS callbacks
        // can still retry.
        if (!StringUtils.isEmpty(result)) {
            cityName?.text = result
            cityName?.setTextColor(Color.parseColor("#8951B4"))
            hasLocation = true
            xlybViewModel.loadCityWeather(requireActivity(), result)
            LogUtils.debug(TAG, "定位成功，当前城市" + result)

        } else {
            //定位失败
            LogUtils.debug(TAG, "城市为空，请求接口获取城市")
            xlybViewModel.loadCityName(requireActivity())
        }
    }

    /**
     * 点击定位
     */
    private val gpsLocationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            PermissionDialogHelper.getDialog()?.dismiss()
            // The launcher is registered in a property initializer, as the Activity Result API
            // requires before the fragment starts. The explanatory dialog is dismissed first
            // whatever the answer, and a grant goes straight to startLocation.
            if (isGranted) {
                // 执行需要 GPS 权限的操作
                startLocation()
            } else {
                // 权限被拒绝
                isRejectPermissionDialog = true
                // Saving the denial lets checkGpsLocationPermission restore the flag on a later
                // first visit, so the prompt stays suppressed across restarts.
                getSp(Kue.kue).edit {
                    putBoolean("IS_REJECT_PERMISSION_DIALOG", true)
                }
                // On denial a tips dialog is shown, and the city label becomes a tap prompt.
                val hwTipsDialogFragment = HwTipsDialogFragment()
                val supportFragmentManager = requireFragmentManager()
                hwTipsDialogFragment.show(supportFragmentManager, "hwTipsDialogFragment")
                cityName?.text = "点击获取当前位置和天气"
                cityName?.setTextColor(Color.parseColor("#8951B4"))

                LogUtils.debug(TAG, "定位权限被拒绝")
            }
        }

    private fun checkGpsLocationPermission() {
        // Restores the denial flag first. Only an existing grant starts location here; the prompt
        // itself is left to a tap on the city name.
        isRejectPermissionDialog = getSp(Kue.kue).getBoolean("IS_REJECT_PERMISSION_DIALOG", false)
        if (ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            LogUtils.debug(TAG, "权限同意")
            startLocation()
        }
    }

    private fun startLocation() {
        //定位
        locatingTv?.visibility = View.VISIBLE
        // A new helper is built on each call. The city is first read synchronously through the
        // static getLocalCity, which can be empty before any fix; then updates start, and the
        // callback reads it again.
        gpsLocationHelper = GpsLocationHelper(requireActivity())
        val localCity = GpsLocationHelper.getLocalCity()
        showCityName(localCity)
        gpsLocationHelper?.startGpsUpdates()
        gpsLocationHelper?.setCallback(object : GpsLocationHelper.LocationCallback {
            override fun getLocation() {
                // Only the first non-empty city is applied. Later fixes are logged and ignored
                // because hasLocation is already true.
                if (!hasLocation) {
                    val localCity = GpsLocationHelper.getLocalCity()
                    LogUtils.debug(TAG, "定位成功回调，当前城市" + localCity)
                    showCityName(localCity)
                } else {
                    LogUtils.debug(TAG, "定位成功回调")
                }

            }
        })
    }

    /**
     * View references, null until onFragmentFirstVisible binds them.
     */
    private var cityName: AppCompatTextView? = null
    private var dateTime: AppCompatTextView? = null
    private var timeDate: AppCompatTextView? = null
    private var typeOne: AppCompatTextView? = null
    private var typeTwo: AppCompatTextView? = null
    private var typeThree: AppCompatTextView? = null
    private var locatingTv: AppCompatTextView? = null
    private var temp: AppCompatTextView? = null
    private var tempOne: AppCompatTextView? = null
    private var tempTwo: AppCompatTextView? = null
    private var tempThree: AppCompatTextView? = null
    private var clothingTip: AppCompatTextView? = null
    private var airQuality: AppCompatTextView? = null
    private var pager: ViewPager2? = null
    private var cityArrow: AppCompatImageView? = null

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        val view = view
        if (view != null) {
            // The tv_one id comes from the module's own R class, while the other ids use the
            // imported R.
            locatingTv = view.findViewById(com.zm.sport_zy.R.id.tv_one)
            clothingTip = view.findViewById(R.id.tv_clyh)
            cityName = view.findViewById(R.id.tv_city_name)
            dateTime = view.findViewById(R.id.tv_date_time)
            timeDate = view.findViewById(R.id.tv_time_date)
            typeOne = view.findViewById(R.id.tv_type_one)
            typeTwo = view.findViewById(R.id.tv_type_two)
            typeThree = view.findViewById(R.id.tv_type_three)
            temp = view.findViewById(R.id.tv_temp)
            tempOne = view.findViewById(R.id.tv_temp_one)
            tempTwo = view.findViewById(R.id.tv_temp_two)
            tempThree = view.findViewById(R.id.tv_temp_three)
            airQuality = view.findViewById(R.id.tv_aqcx)
            cityArrow = view.findViewById(R.id.iv_cdz_select)
            pager = view.findViewById(R.id.viewpager2)
            bnBannerAdapter = BnBannerAdapter()
            pager?.adapter = bnBannerAdapter
            // Two pages on each side stay attached, and children may draw past the pager's bounds
            // while ViewPageTransform moves them.
            pager?.offscreenPageLimit = 2
            pager?.clipChildren = false
            pager?.let { it.setPageTransformer(ViewPageTransform(it)) }

            cityName?.setOnClickListener {
                // Taps do nothing once a city is known. With permission granted, location
                // restarts; otherwise the explanatory dialog and the system prompt appear only if
                // no earlier denial was recorded.
                if (!hasLocation) {
                    if (ContextCompat.checkSelfPermission(
                            requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        startLocation()
                    } else {
                        if (!isRejectPermissionDialog) {
                            PermissionDialogHelper.showDialog(requireActivity())
                            gpsLocationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                        }
                    }
                }
            }

            // The two tabs act as a toggle: the tapped one gets the selected shape and white text,
            // the other gets the unselected shape and grey text.
            clothingTip?.setOnClickListener {
                clothingTip?.setBackgroundResource(R.drawable.shape_select_radios)
                airQuality?.setBackgroundResource(R.drawable.shape_un_select_radios)
                clothingTip?.setTextColor(Color.parseColor("#FFFFFF"))
                airQuality?.setTextColor(Color.parseColor("#999999"))
            }
            airQuality?.setOnClickListener {
                airQuality?.setTextColor(Color.parseColor("#FFFFFF"))
                clothingTip?.setTextColor(Color.parseColor("#999999"))
                airQuality?.setBackgroundResource(R.drawable.shape_select_radios)
                clothingTip?.setBackgroundResource(R.drawable.shape_un_select_radios)
            }

            cityArrow?.setOnClickListener {
                router.push("/hw_run/zy_db_line")
            }

            // The TimerTask runs on the timer's background thread, so it only posts message 1, and
            // the Handler changes the page on the main thread. The first tick fires at once, then
            // every 3000 ms.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    val m = Message()
                    m.what = 1
                    handler.sendMessage(m)
                }
            }, 0, 3000)
        }
        // Observers are attached before checkGpsLocationPermission can start a lookup that feeds
        // them. Both calls run even when the view was null.
        registerCityDataListener()
        checkGpsLocationPermission()
    }

    /**
     * A single Timer is used by the schedule call and by both cancel calls.
     */
    private val timer = Timer()

    // 轮播切换到下一页
    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            1 -> {
                // Wraps around three banner pages; for example, from item 2, (2 + 1) % 3 gives 0.
                pager?.let { currentPager ->
                    currentPager.currentItem = (currentPager.currentItem + 1) % 3
                }
            }
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the banner ticks and the GPS updates when the fragment itself is destroyed.
        timer.cancel()
        gpsLocationHelper?.stopLocationUpdates()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the timer as soon as the view is torn down, so no more paging messages are
        // posted.
        timer.cancel()
    }

    /**
     * Page counter that starts at 1. nextPage increments it without bound, and reset returns it to
     * the first page.
     */
    class PageInfo {
        var page = 1

        fun isFirstPage(): Boolean = page == 1

        fun nextPage() {
            page++
        }

        fun reset() {
            page = 1
        }
    }

    companion object {
        const val TAG = "ZyRunFragment"
        /**
         * Factory used in place of the constructor; it takes no arguments.
         */
        fun create(): ZyRunFragment {
            return ZyRunFragment()
        }
    }

}
