/*
 * Looks up a weather city code in the city_code.txt asset, whose lines read "name,code". It
 * returns the code from the first line whose name equals the given name, or that name with a final
 * 市 removed. A missing name, no match and a read error all give an empty string.
 */
package com.bravavik.android.device;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 天气城市编码：从 assets/city_code.txt（每行“城市,编码”）查找城市名对应的编码
 */
public class CityCodeHelper {

    /**
     * "上海市" and "上海" both give 101020100; an unknown name gives an empty string.
     */
    public static String getCityCode(Context context, String cityName) {
        if (cityName == null || cityName.isEmpty()) return "";
        String shortName = cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("city_code.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines with exactly one comma count. The name is compared untrimmed, so a
                // space around it stops a match; the code is trimmed.
                String[] parts = line.split(",");
                if (parts.length == 2 && (parts[0].equals(cityName) || parts[0].equals(shortName))) {
                    return parts[1].trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
