package com.ixtenix.inventory.renderer.plugins.impl.vast.parser;

import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.VastResponse;

/**
 * The answer of an asynchronous VAST parse; called on the parser's thread.
 */
public interface VastXmlContentParserCallback {

    /**
     * vastResponse is never null and always has at least one media file.
     */
    void onParsingComplete(VastResponse vastResponse);

    void onParsingError(String error);
}
