/*
 * Sign-up tracking payload holding phone, email and country code strings alongside page fields.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsSignUp extends BaseSensorsModel {
    public String phone; // 手机号
    public String email;// 邮箱
    public String code;// 国家编码
}
