/*
 * Provider configuration response with exactly the same fields as the match price response it
 * extends.
 */
package com.calvolio.andr.corelib.entity.response.tag;

public class ProviderConfigResponse extends MatchPriceResponse {
}
