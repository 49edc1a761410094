/*
 * Narrows a stored result to full-screen adapters; state and shown-time handling are inherited
 * unchanged.
 */
package com.ixtenix.inventory.navidad.core.storage;

import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter;

/**
 * A stored full-screen ad.
 */
public class FullpageAdUnitResult<T extends FullpageAdAdapter> extends AdUnitResult<T> {

    public FullpageAdUnitResult(T adAdapter) {
        super(adAdapter);
    }
}
