/*
 * Wraps a list of certificate entries from the user detail response in a field named images.
 */
package com.calvolio.andr.corelib.entity.appself;

import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.util.List;

public class WDCertificateBean {
    public List<UserDetailResponse.CertificateInfo> images;
}
