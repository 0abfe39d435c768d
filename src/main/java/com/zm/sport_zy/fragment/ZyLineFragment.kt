/*
 * An empty screen reached by route path; the home screen's iv_cdz_select arrow pushes it.
 */
package com.zm.sport_zy.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment

@Route(path = "/hw_run/zy_db_line")
class ZyLineFragment : BaseFragment()
