/*
 * No-op IdempotentOperation, so repeated message keys are never filtered out.
 */
package com.fenvelin.bus.ware;

public class IgnoreIdempotentOperation implements IdempotentOperation {


    @Override
    public void check(String key) {
    }
}
