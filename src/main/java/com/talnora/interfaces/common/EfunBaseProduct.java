package com.talnora.interfaces.common;

/**
 * Base of the SDK's features.
 */
public abstract class EfunBaseProduct {
}
