/*
 * Response beans for application status: result holds the status string and a list of per-type
 * completion entries, which isComplete searches by type.
 */
package com.calvolio.andr.corelib.entity.response.user;

import android.text.TextUtils;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class WDApplyStatusResponse extends WDBaseBeanJava {
    public ApplyStatus result;

    public class ApplyStatus implements Serializable {
        public String applyStatus;
        public List<ApplyToLvInfo> applyToLvInfoComp;

        /**
         * Returns the complete flag of the first entry whose type equals valueCode, using
         * TextUtils.equals so two nulls match; a null or empty list, or no match, gives false. For
         * example, entries [a:true, a:false] with valueCode a give true, since only the first
         * match is read.
         */
        public boolean isComplete(String valueCode) {
            if (null == applyToLvInfoComp || applyToLvInfoComp.size() <= 0) {
                return false;
            }
            for (ApplyToLvInfo tempApplyToLvInfo : applyToLvInfoComp) {
                if (TextUtils.equals(tempApplyToLvInfo.type, valueCode)) {
                    return tempApplyToLvInfo.complete;
                }
            }
            return false;
        }
    }

    public class ApplyToLvInfo implements Serializable {
        public String type;
        public boolean complete;
    }
}
