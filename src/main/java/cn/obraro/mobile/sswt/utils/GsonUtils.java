package cn.obraro.mobile.sswt.utils;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * JSON 转对象（字段名即 JSON 键）；格式不符时抛出 JsonSyntaxException
     */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
