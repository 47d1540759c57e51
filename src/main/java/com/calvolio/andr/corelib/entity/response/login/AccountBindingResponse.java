/*
 * Wraps the account's bindings as a list of WDTagBean under result.binding.
 */
package com.calvolio.andr.corelib.entity.response.login;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class AccountBindingResponse extends WDBaseBeanJava {

    public AccountBinding result;

    public class AccountBinding {

        public List<WDTagBean> binding;
    }
}
