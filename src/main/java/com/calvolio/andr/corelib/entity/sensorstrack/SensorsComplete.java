/*
 * Tracking payload of profile choices: native and learning language, level and interests, all
 * strings.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsComplete extends BaseSensorsModel {
    public String nativeLanguage;//母语
    public String learningLanguage;//学习语言
    public String languageLevel;//语言等级
    public String interests;//兴趣
}
