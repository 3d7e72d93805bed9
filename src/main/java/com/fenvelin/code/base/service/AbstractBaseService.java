package com.fenvelin.code.base.service;

import java.util.UUID;

public abstract class AbstractBaseService {

    /**
     * A new unique key on every call.
     */
    protected String generatID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
