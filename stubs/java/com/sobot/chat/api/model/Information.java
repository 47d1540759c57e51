// Stand-in for the Sobot customer-service SDK's com.sobot.chat.api.model.Information (not served by Maven Central): who
// asks for help and how the chat should behave, kept by setter name.
package com.sobot.chat.api.model;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class Information {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Each setter stores its value under a key named after it, so setUseVoice(true) puts true
     * under "useVoice" and a later call replaces it. The SDK's per-field getters are absent here;
     * this lookup is the only way back, and it gives null for a key never set.
     */
    public Object get(String key) {
        return values.get(key);
    }

    public void setApp_key(String v) { values.put("app_key", v); }
    public void setPartnerid(String v) { values.put("partnerid", v); }
    public void setUser_nick(String v) { values.put("user_nick", v); }
    public void setUser_name(String v) { values.put("user_name", v); }
    public void setUser_tels(String v) { values.put("user_tels", v); }
    public void setUser_emails(String v) { values.put("user_emails", v); }
    public void setFace(String v) { values.put("face", v); }
    public void setQq(String v) { values.put("qq", v); }
    public void setRemark(String v) { values.put("remark", v); }
    public void setVisit_title(String v) { values.put("visit_title", v); }
    public void setVisit_url(String v) { values.put("visit_url", v); }
    public void setRobotCode(String v) { values.put("robotCode", v); }
    public void setArtificialIntelligence(boolean v) { values.put("artificialIntelligence", v); }
    public void setArtificialIntelligenceNum(int v) { values.put("artificialIntelligenceNum", v); }
    public void setUseVoice(boolean v) { values.put("useVoice", v); }
    public void setUseRobotVoice(boolean v) { values.put("useRobotVoice", v); }
    public void setService_mode(int v) { values.put("service_mode", v); }
    public void setTransferKeyWord(HashSet<String> v) { values.put("transferKeyWord", v); }
    public void setTransferAction(String v) { values.put("transferAction", v); }
    public void setGroupid(String v) { values.put("groupid", v); }
    public void setHideMenuLeave(boolean v) { values.put("hideMenuLeave", v); }
    public void setHideMenuSatisfaction(boolean v) { values.put("hideMenuSatisfaction", v); }
    public void setParams(Map<String, String> v) { values.put("params", v); }
    public void setIs_Queue_First(boolean v) { values.put("is_Queue_First", v); }
    public void setShowLeftBackPop(boolean v) { values.put("showLeftBackPop", v); }
    public void setShowSatisfaction(boolean v) { values.put("showSatisfaction", v); }
    public void setShowCloseBtn(boolean v) { values.put("showCloseBtn", v); }
    public void setShowCloseSatisfaction(boolean v) { values.put("showCloseSatisfaction", v); }
}
