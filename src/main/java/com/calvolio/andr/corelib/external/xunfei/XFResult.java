package com.calvolio.andr.corelib.external.xunfei;

/**
 * 讯飞语音评测结果 (iFlytek ISE): the total score of the read text, on the engine's 0-5 scale.
 */
public class XFResult {

    /**
     * 总分
     */
    public float total_score;
}
