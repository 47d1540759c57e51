/*
 * Declares the app's JPush service, inheriting all behaviour from JCommonService.
 */
package com.calvolio.andr.popon.service.jpush;

import cn.jpush.android.service.JCommonService;

public class MyJPushService extends JCommonService {
}
