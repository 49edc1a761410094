package com.ixtenix.promo.news;

import org.json.JSONObject;

/**
 * Told of errors found while parsing a news creative.
 */
public interface OnCreativeDataParser {

    /**
     * Receives the entry whose button text could not be read, and the error it raised.
     */
    void onButtonTextParseError(JSONObject json, Exception e);
}
