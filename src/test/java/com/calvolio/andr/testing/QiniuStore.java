/*
 * Points the Qiniu SDK's upload path at an ApiServer by giving it three canned replies: the token
 * request, the zone query and the upload itself. It also uses reflection on the shared
 * AutoZone.autoZone to redirect the zone query and empty its cache. standIn reads api.baseUrl(),
 * so the tests call it after TribeTesting.startApi has started the server.
 */
package com.calvolio.andr.testing;

import apiserver.ApiServer;

import com.qiniu.android.common.AutoZone;
import com.qiniu.android.utils.UrlSafeBase64;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/**
 * Pictures, voice and video go to Qiniu's store through {@code new UploadManager()}, which asks
 * Qiniu's zone server (uc.qbox.me) which host takes uploads to the token's bucket. Under test the
 * API server stand-in plays both: the SDK's zone query is pointed at it, it names itself as the
 * upload host and answers an upload ("/") as the store does.
 */
public final class QiniuStore {
    public static final String UPLOAD_TOKEN = "calvolio_uaas_api/v1/user/fetch_qiniu_uptoken";

    private QiniuStore() {
    }

    /** The API hands out an upload token for bucket, and uploads with it reach api. */
    public static void standIn(ApiServer api, String bucket) throws Exception {
        // The token's third colon-separated part is this URL-safe base64 JSON. The bucket named in
        // it is the one the SDK asks the zone server about.
        String scope = UrlSafeBase64.encodeToString("{\"scope\":\"" + bucket + "\",\"deadline\":2000000000}");
        api.setResponse(UPLOAD_TOKEN, "{\"code\":200,\"success\":true,\"result\":\"ak:sign:" + scope + "\"}");
        String hosts = "{\"main\":[\"" + api.baseUrl().substring("http://".length()) + "\"]}";
        // The same host list fills all four upload entries, so whichever entry the SDK chooses
        // leads to the server.
        api.setResponse("/v2/query", "{\"ttl\":86400,\"up\":{\"acc\":" + hosts + ",\"src\":" + hosts
                + ",\"old_acc\":" + hosts + ",\"old_src\":" + hosts + "}}");
        api.setResponse("/", "{\"hash\":\"h1\"}", Collections.singletonMap("X-Reqid", "req-1"));
        // ucServer is not public, so it is set by reflection on the AutoZone.autoZone singleton.
        // The change lasts for the rest of the JVM, until the next standIn overwrites it.
        Field server = AutoZone.class.getDeclaredField("ucServer");
        server.setAccessible(true);
        server.set(AutoZone.autoZone, api.baseUrl());
        // Zones are kept per bucket: forget the upload host of an earlier test's server.
        Field zones = AutoZone.class.getDeclaredField("zones");
        zones.setAccessible(true);
        ((Map<?, ?>) zones.get(AutoZone.autoZone)).clear();
    }
}
