package com.telrevo.constant;

public class AlignConstants {
    public static boolean restoreRegisterInput = false;

    /* 浮标懂得位置 */
    /* 居左 */
    public static String alignLeft = "left";
    /* 居右 */
    public static String alignRight = "right";
    /* 居中 */
    public static String alignCenter = "center";
}
