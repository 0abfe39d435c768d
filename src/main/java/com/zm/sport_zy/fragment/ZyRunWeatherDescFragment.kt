/*
 * Shows a two-tab weather description screen in which the two labels switch three title and
 * content text pairs between two fixed sets. The view is inflated in onCreateView and kept in
 * rootView, while view lookups and click listeners are set only later, in onFragmentFirstVisible,
 * so both calls must run in that order. The shown code sets no title or content text until a label
 * is clicked.
 */
package com.zm.sport_zy.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hm.bn.R
import com.zm.common.BaseFragment

/**
 * Registers the fragment under this path so it can be opened through ARouter by path.
 */
@Route(path = "/hw_run/zy_weather_desc")
class ZyRunWeatherDescFragment : BaseFragment() {
    /**
     * Holds the inflated layout; it stays null until onCreateView runs, which is why each lookup
     * below goes through a safe call.
     */
    private var rootView: View? = null
    private var backLayout: LinearLayout? = null
    private var xcLabel: AppCompatTextView? = null
    private var byLabel: AppCompatTextView? = null
    private var titleOne: AppCompatTextView? = null
    private var titleTwo: AppCompatTextView? = null
    private var titleThree: AppCompatTextView? = null
    private var contentOne: AppCompatTextView? = null
    private var contentTwo: AppCompatTextView? = null
    private var contentThree: AppCompatTextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached here (false), because the fragment host adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.hw_weather_desc_fragment, container, false)
        return rootView
    }

    /**
     * Lookups happen here rather than in onCreateView, so every view field stays null until the
     * fragment first becomes visible.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        backLayout = rootView?.findViewById(R.id.ll_back)
        xcLabel = rootView?.findViewById(R.id.tv_xc)
        byLabel = rootView?.findViewById(R.id.tv_by)
        titleOne = rootView?.findViewById(R.id.tv_title_one)
        titleTwo = rootView?.findViewById(R.id.tv_title_two)
        titleThree = rootView?.findViewById(R.id.tv_title_three)
        contentOne = rootView?.findViewById(R.id.tv_content_one)
        contentTwo = rootView?.findViewById(R.id.tv_content_two)
        contentThree = rootView?.findViewById(R.id.tv_content_three)


        backLayout?.setOnClickListener {
            // Uses the router inherited from BaseFragment to leave this screen.
            router.back()
        }

        // Each label selects itself, deselects the other and swaps the three titles and texts
        xcLabel?.let {
            it.setOnClickListener {
                xcLabel?.setBackgroundResource(R.drawable.cgj_desc_label_select)
                // The two handlers mirror each other, so after any click exactly one label has the
                // white selected style and the other the grey one.
                xcLabel?.setTextColor(Color.parseColor("#FFFFFF"))

                byLabel?.setBackgroundResource(R.drawable.cgj_desc_label_un_select)
                byLabel?.setTextColor(Color.parseColor("#999999"))

                titleOne?.setText("阴晴天")
                titleTwo?.setText("雨雪天")
                titleThree?.setText("雾天")

                // This set gives driving advice for each weather type.
                contentOne?.setText("晴天或阴天时，一般道路干燥，交通气象条件良好，车辆可以正常行驶。但夏季的晴天一般温度较高，注意保持车内通风，防止供氧不足。")
                contentTwo?.setText("雨雪天，地面湿滑，如果正在降雨或降雪，能见度较低，刹车距离长，一定注意保持车距。如路面有积雪，则需给车辆装上防滑设备。")
                contentThree?.setText("雾天能见度低，视线模糊，难以看清路况，行车危险性大，需打开防雾灯和尾灯，低速行驶。如浓雾过大应停车，待雾散后再行驶。")
            }
        }

        byLabel?.let {
            it.setOnClickListener {
                byLabel?.setBackgroundResource(R.drawable.cgj_desc_label_select)
                byLabel?.setTextColor(Color.parseColor("#FFFFFF"))

                xcLabel?.setBackgroundResource(R.drawable.cgj_desc_label_un_select)
                xcLabel?.setTextColor(Color.parseColor("#999999"))

                titleOne?.setText("晴天")
                titleTwo?.setText("雨天")
                titleThree?.setText("沙尘")

                // This set gives car-care advice for each weather type.
                contentOne?.setText("晴天的时候阳光充足，可以洗车。紫外线比较强，尤其是夏天，气温很高。这时候可以给汽车做个封釉，能有效的隔离紫外线、抵御高温。")
                contentTwo?.setText("雨天开车后，要及时清洗，维护汽车漆面。多开车窗通风，清扫坐垫，以免滋生细菌。检查一下电路，点火系统可能会因为潮湿而产生漏电，导致发动机无法启动。")
                contentThree?.setText("沙尘天气使车上积起一层厚厚的沙尘。简单的打扫和擦拭不能清理干净，汽车漆面损伤比较大，最好给汽车做个镀晶，硬化一下漆面。")
            }
        }
    }
}
