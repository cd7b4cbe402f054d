package com.fenvidor.reader.util;

/**
 * 显示的尺寸
 * 
 */
public final class DisplaySize {
    
    /** 宽度 */
    public static int displayWidth;
    
    /** 高度 */
    public static int displayHeight;
}
