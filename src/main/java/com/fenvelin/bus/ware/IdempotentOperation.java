/*
 * Declares a single check on a string key that returns nothing, so it can report a failure only by
 * throwing or through side effects.
 */
package com.fenvelin.bus.ware;

public interface IdempotentOperation {

    void check(String key);
}
