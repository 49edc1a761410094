package com.ixtenix.inventory.navidad.ads.interstitials;

import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter;

/**
 * An adapter that loads and shows interstitials.
 */
public interface InterstitialAdAdapter extends FullpageAdAdapter {
}
