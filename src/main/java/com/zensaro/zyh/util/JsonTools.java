/*
 * Thin wrappers over Gson that turn objects into JSON, and JSON text into a Map, a JsonObject or a
 * typed bean. Each call builds a new Gson or JsonParser, and none of them catches parse errors.
 */
package com.zensaro.zyh.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class JsonTools {

    //对象 -> Json字符串
    public static String createJsonString(Object object)
    {
        Gson gson = new Gson();
        return gson.toJson( object );
    }

    //字符串 -》 键值对
    public static Map getMapString(String jsonString)
    {

        // With a raw Map target, Gson yields nested maps and lists, and all numbers come back as
        // Double.
        return new Gson().fromJson(jsonString, Map.class);
    }
    public static JsonObject getJsonObject(String jsonString)
    {
        JsonParser parser = new JsonParser();//创建Json解析器
        JsonObject json = parser.parse(jsonString).getAsJsonObject();  //创建JsonObject对象

        return json;
    }
    //Gson 解析
    public static <T>T GsonToBean(String gsonString, Class<T> cls) {
        //创建 Gson
        Gson gson = new Gson();
        T t = gson.fromJson(gsonString, cls);
        return t;
    }

}
