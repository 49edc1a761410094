package com.ixtenix.talkingginger.toothpaste;

import org.springframework.util.Assert;

/**
 * A Tooth Paste Seizure object encapsulates a tooth paste pack.
 * When this object is passed to the purchase helper, the appropriate number of 
 * tooth pastes gets removed from existing stats.
 */
public class ToothPastePackSeizure {

	/**
	 * Seizures are handled only for small, medium, big, infinity and unlock packs; any other pack
	 * throws when processed.
	 */
	private final ToothPastePack toothPastePack;
	
	public ToothPastePackSeizure(ToothPastePack toothPastePack) {
		// Fails at construction time, so a queued seizure always holds a pack.
		Assert.notNull(toothPastePack, "toothPastePack must not be null");
		
		this.toothPastePack = toothPastePack;
	}
	
	public ToothPastePack getToothPastePack() {
		return toothPastePack;
	}

	@Override
	public String toString() {
		return "ToothPastePackSeizure [toothPastePack=" + toothPastePack + "]";
	}

}
