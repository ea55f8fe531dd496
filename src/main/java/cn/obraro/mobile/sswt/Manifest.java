/*
 * Declares one permission name constant inside a nested permission class.
 */
package cn.obraro.mobile.sswt;

public final class Manifest {
    public static final class permission {
        public static final String sswt = "getui.permission.GetuiService.cn.stage.mobile.sswt";
    }
}
