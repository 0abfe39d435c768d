/*
 * Registers four fragment routes of the "hw_run" group into a shared path-to-metadata map, so the
 * router can resolve each path string to its fragment class once this group is loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zm.sport_zy.fragment.ZyAddCarFragment;
import com.zm.sport_zy.fragment.ZyEditCarFragment;
import com.zm.sport_zy.fragment.ZyLineFragment;
import com.zm.sport_zy.fragment.ZyRunWeatherDescFragment;

import java.util.Map;

public class ARouter$$Group$$hw_run implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All four entries pass the same null parameter map, -1 and Integer.MIN_VALUE, differing only
    // in path and class.
    atlas.put("/hw_run/zy_add_car", RouteMeta.build(RouteType.FRAGMENT, ZyAddCarFragment.class, "/hw_run/zy_add_car", "hw_run", null, -1, Integer.MIN_VALUE));
    atlas.put("/hw_run/zy_db_line", RouteMeta.build(RouteType.FRAGMENT, ZyLineFragment.class, "/hw_run/zy_db_line", "hw_run", null, -1, Integer.MIN_VALUE));
    atlas.put("/hw_run/zy_edit_car", RouteMeta.build(RouteType.FRAGMENT, ZyEditCarFragment.class, "/hw_run/zy_edit_car", "hw_run", null, -1, Integer.MIN_VALUE));
    atlas.put("/hw_run/zy_weather_desc", RouteMeta.build(RouteType.FRAGMENT, ZyRunWeatherDescFragment.class, "/hw_run/zy_weather_desc", "hw_run", null, -1, Integer.MIN_VALUE));
  }
}
