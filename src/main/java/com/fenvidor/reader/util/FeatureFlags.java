/*
 * Reads feature switches from a Properties object given at construction. Each getter returns true
 * only when its property is present and equals the exact, case-sensitive string "true", so a
 * missing key, "TRUE" or "yes" all read as false.
 */
package com.fenvidor.reader.util;

import java.util.Properties;

/** 
 * 内部版本控制
 *
 */
public final class FeatureFlags {
    
    private Properties properties;
    
    /**
     * @param properties 配置文件
     */
    public FeatureFlags(Properties properties) {
        this.properties = properties;
    }
    
    /**
     * @return 是否显示weibo标签页
     */
    public final boolean isShowWeiboTab() {
        String showWeiboTab = properties.getProperty("ShowWeiboTab");
        return showWeiboTab != null && showWeiboTab.equals("true");
    }
    
    /**
     * @return 是否显示内容中的图片
     */
    public final boolean isShowContentImage() {
        String showContentImage = properties.getProperty("ShowContentImage");
        return showContentImage != null && showContentImage.equals("true");
    }
    
    /**
     * @return 是否显示微博发出按钮
     */
    public final boolean isShowNewWeiboButton() {
        String showNewWeiboButton = properties.getProperty("ShowNewWeiboButton");
        return showNewWeiboButton != null && showNewWeiboButton.equals("true");
    }
}
