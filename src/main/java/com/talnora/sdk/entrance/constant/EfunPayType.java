package com.talnora.sdk.entrance.constant;

/**
 * Store that a payment goes through.
 */
public enum EfunPayType {
    PAY_GOOGLE
}
