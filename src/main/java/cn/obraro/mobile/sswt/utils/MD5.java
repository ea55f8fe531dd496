package cn.obraro.mobile.sswt.utils;

import java.nio.charset.StandardCharsets;

public class MD5 {

    /**
     * @return UTF-8 字节的 MD5，32 位小写十六进制（调用方按需转大写）
     */
    public static String MD5(String str) {
        return MD5Utils.Md5(str.getBytes(StandardCharsets.UTF_8));
    }
}
