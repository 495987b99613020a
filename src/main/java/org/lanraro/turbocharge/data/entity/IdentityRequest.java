/*
 * Carries a customer token and a mobile number, both set once in the constructor, with no getters.
 */
package org.lanraro.turbocharge.data.entity;

public class IdentityRequest {
    private String Token;
    private String CustomerMobile;

    public IdentityRequest(String customerToken, String customerMobile) {
        this.Token = customerToken;
        this.CustomerMobile = customerMobile;
    }
}
