/*
 * Reads text from the app's assets and turns JSON arrays into typed lists with Gson. getJsonStr
 * returns whatever text was read, which is empty if the file cannot be opened. fromJsonFile parses
 * that text and lets parse errors reach the caller. fromJsonArray catches parse errors and returns
 * the elements converted so far.
 */
package com.zensaro.zyh.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JsonReadUtil {
    /**
     * 读取assets文件内容
     *
     * @param fileName assets中的文件名
     * @return 文件内容
     */
    public static String getJsonStr(Context context,String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // The reader uses the platform default charset, which is UTF-8 on Android.
        try (InputStream is = assetManager.open(fileName);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String str;
            // readLine strips line terminators, so the lines are joined with nothing between them.
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    /**
     * 配置解析
     *
     * @param fileName assets中的json文件名
     * @return 解析出的对象列表
     */
    public static  <T> List<T> fromJsonFile(Context context,String fileName, Class<T> cls) {
        String jsonStr = getJsonStr(context,fileName);
        JsonParser parser = new JsonParser();
        List<T> m = new ArrayList<>();
        // A missing asset (empty text) or a top level that is not an array throws here to the
        // caller.
        JsonArray Jarray = parser.parse(jsonStr).getAsJsonArray();
        for (JsonElement obj : Jarray) {
            T category = new Gson().fromJson(obj, cls);
            m.add(category);
        }
        return m;
    }

    /**
     * 字符串解析
     *
     * @param json json字符串数据
     * @return 解析出的对象列表，解析失败时返回已解析的部分
     */
    public static  <T> List<T> fromJsonArray(String json, Class<T> cls) {
        JsonParser parser = new JsonParser();
        List<T> m = new ArrayList<>();
        try{
            // A failure here leaves the list empty; a failure inside the loop keeps the elements
            // already added.
            JsonArray Jarray = parser.parse(json).getAsJsonArray();
            for (JsonElement obj : Jarray) {
                T category = new Gson().fromJson(obj, cls);
                m.add(category);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return m;
    }

}
