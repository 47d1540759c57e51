/*
 * Registered with ARouter under "/chat/ipro" as the WDChatIProvider, so other modules can send a
 * share card into an open chat without referring to ChatMsgActivity. sendMsg forwards the card to
 * one ChatMsgActivity found among WDRCContext's message listeners.
 */
package com.calvolio.andr.chat.iprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.chat.ChatMsgActivity;
import com.calvolio.andr.corelib.entity.share.WDShareMsgInfo;
import com.calvolio.andr.corelib.iprovider.WDChatIProvider;
import com.calvolio.rongcloud.WDRCContext;

/**
 * 给chat模块提供接口服务：把选中的训练营/课程/活动发到当前打开的聊天里
 */
@Route(path = "/chat/ipro")
public class ChatIProvider implements WDChatIProvider {
    @Override
    public void init(Context context) {
    }

    /**
     * The select screens are opened from a chat screen, which stays registered as a message
     * listener underneath them; the most recently opened one gets the card. With no chat screen
     * open nothing is sent.
     */
    @Override
    public void sendMsg(WDShareMsgInfo wdShareMsgInfo, Context context) {
        if (WDRCContext.messageListeners == null) return;
        // Walks from the end: with listeners [A, chatX, B, chatY] only chatY gets the card, and
        // listeners that are not chat screens are skipped.
        for (int i = WDRCContext.messageListeners.size(); i > 0; i--) {
            WDRCContext.MessageListener listener = WDRCContext.messageListeners.get(i - 1);
            if (listener instanceof ChatMsgActivity) {
                ((ChatMsgActivity) listener).sendShareMsg(wdShareMsgInfo);
                return;
            }
        }
    }
}
