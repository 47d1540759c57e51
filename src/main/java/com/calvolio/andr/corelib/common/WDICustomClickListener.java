package com.calvolio.andr.corelib.common;

/**
 * description: 自定义点击监听
 */
public interface WDICustomClickListener {

    /**
     * 弹窗点击接口
     */
    void onMyClickListener(int btnId, String... param);
}
