package com.jw.devassist.repository.playservices.billing.iab;

/**
 * Stand-in for the Play in-app billing helper's result (Play billing is not available here).
 */
public class IabResult {

    private final IabResponseCode response;
    private final String message;

    IabResult(IabResponseCode response, String message) {
        this.response = response;
        this.message = message;
    }

    public IabResponseCode getResponse() {
        return response;
    }

    public boolean isFailure() {
        return response != IabResponseCode.OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
