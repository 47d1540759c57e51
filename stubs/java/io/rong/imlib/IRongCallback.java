// Stand-in for RongCloud IMLib's io.rong.imlib.IRongCallback (RongCloud is not served by Maven
// Central): the callback the RongIMClient stand-in reports a send to.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message has been stored locally and has its id; sending starts. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
