package cn.obraro.mobile.sswt.utils;

import cn.obraro.mobile.sswt.constant.Constant;

import java.util.Arrays;
import java.util.List;

/**
 * 接口签名（参数 Signature）：各参数值按顺序直接连接（null 记为 ""），末尾加上 Constant.strLast，
 * 取其 UTF-8 字节的 MD5，大写十六进制。参数顺序不同，签名不同。
 */
public class ParamsList {

    public static String getParams(List<String> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (String value : values) {
                sb.append(value == null ? "" : value);
            }
        }
        sb.append(Constant.strLast);
        return MD5.MD5(sb.toString()).toUpperCase();
    }

    public static String getParams(String... values) {
        return getParams(values == null ? null : Arrays.asList(values));
    }
}
