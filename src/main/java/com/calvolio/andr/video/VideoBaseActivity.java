package com.calvolio.andr.video;

import com.calvolio.andr.corelib.base.WDBaseActivity;

/**
 * 视频学习页面的基类
 */
public abstract class VideoBaseActivity extends WDBaseActivity {
}
