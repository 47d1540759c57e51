/*
 * Response bean for invite info: whether an inviter exists, the inviter's id and code, an
 * invitation code, a QR code url and a total count.
 */
package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class UserInviteResponse extends WDBaseBeanJava {

    public UserInvite result;

    public class UserInvite {
        public boolean hasInviter;
        public int totalItemsCount;
        public String invitationCode;
        public String inviterUserId;
        public String inviterUserInvitationCode;
        public String invitationQrCodeUrl;
    }
}
