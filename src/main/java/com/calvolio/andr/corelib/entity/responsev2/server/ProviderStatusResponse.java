/*
 * Describes the state of a provider application. The result bundles the application view, two
 * flags about rejected or pending applications, an int rejectedColdDay, and the user's service
 * levels, which reuse UserDetailResponse's service level type. The sample JSON in the class
 * comment shows the shape, with each serviceLevels entry pairing a language object with a level
 * object.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

public class ProviderStatusResponse extends WDBaseBeanJava {


    /**
     * result : {"providerApplyView":{"createdAtStamp":1503917826000,"id":6,"language":"C_L_2c80ea4058aa4060173bec21b87c4af8","serviceLv":"服务等级1优质服务","status":2,"userId":1234},"serviceLevels":[{"id":"C_L_4ccdc71c04794a4db7ede1bd2527e0c0","serviceLan":{"code":"zh-CN","defaulted":false,"eng":"Chinese ","id":"C_Lan_2a59691a3efb4d4bba6cd7c3aa36d7c6","name":"中文","thai":"จีน","unsigned":false},"serviceLv":{"defaulted":false,"id":"Lv4","name":"服务等级4","value":"4元"}},{"id":"C_L_81b510d6f37549a6a452dadcf7da2c0d","serviceLan":{"code":"zh-CN","defaulted":false,"eng":"Chinese ","id":"C_Lan_2a59691a3efb4d4bba6cd7c3aa36d7c6","name":"中文","thai":"จีน","unsigned":false},"serviceLv":{"defaulted":false,"id":"Lv2","name":"服务等级2良好服务","value":"2元"}},{"id":"C_L_4c59d5c930724fcdbfd98b57ff623225","serviceLan":{"code":"zh-CN","defaulted":false,"eng":"Chinese ","id":"C_Lan_2a59691a3efb4d4bba6cd7c3aa36d7c6","name":"中文","thai":"จีน","unsigned":false},"serviceLv":{"defaulted":false,"id":"Lv1","name":"服务等级1优质服务","value":"1元"}}],"hasApplyRejected":true,"hasApplyPendingAudit":true,"rejectedColdDay":2}
     * msg : null
     */

    public String msg;
    /**
     * The sample shows msg as null, so readers should not assume text is present next to this
     * result.
     */
    public ResultBean result;

    public class ResultBean implements Serializable {
        /**
         * createdAtStamp : 1503917826000
         * id : 6
         * language : C_L_2c80ea4058aa4060173bec21b87c4af8
         * serviceLv : 服务等级1优质服务
         * status : 2
         * userId : 1234
         */

        public ProviderApplyViewBean providerApplyView;
        /**
         * The sample sends both flags as true at once, so they are not exclusive of each other.
         */
        public boolean hasApplyRejected;
        public boolean hasApplyPendingAudit;
        public int rejectedColdDay;
        /**
         * id : C_L_4ccdc71c04794a4db7ede1bd2527e0c0
         * serviceLan : {"code":"zh-CN","defaulted":false,"eng":"Chinese ","id":"C_Lan_2a59691a3efb4d4bba6cd7c3aa36d7c6","name":"中文","thai":"จีน","unsigned":false}
         * serviceLv : {"defaulted":false,"id":"Lv4","name":"服务等级4","value":"4元"}
         */

        public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;

    }


    /**
     * status is kept as an int and serviceLv as a display string, matching the keys listed in the
     * ResultBean comment above.
     */
    public class ProviderApplyViewBean implements Serializable {
        public long createdAtStamp;
        public int id;
        public String language;
        public String serviceLv;
        public int status;
        /**
         * This field is private with no accessor, so only code inside ProviderStatusResponse and
         * its nested classes can read it; the sample sends it as a number.
         */
        private int userId;

    }

}
