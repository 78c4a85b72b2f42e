package cn.com.elrotor.mobile.base.util;

/**
 * Java callers' name for cn.com.elrotor.composebase.utils.GsonUtils.
 */
public class GsonUtils {
    public static String toJson(Object value) {
        return cn.com.elrotor.composebase.utils.GsonUtils.toJson(value);
    }
}
