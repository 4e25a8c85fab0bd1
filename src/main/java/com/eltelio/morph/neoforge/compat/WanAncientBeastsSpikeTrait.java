package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.Trait;

/**
 * Spike Adjudicator "spikes" trait: holds the spike damage and reach; the
 * trait does nothing on its own per tick.
 */
public class WanAncientBeastsSpikeTrait extends Trait<WanAncientBeastsSpikeTrait> {

	/**
	 * Spike damage. Default 5.
	 */
	public Double damage;
	/**
	 * Spike reach in blocks. Default 3.
	 */
	public Double range;

	public WanAncientBeastsSpikeTrait() {
		this.type = "traitWanAncientBeastsSpikes";
	}

	@Override
	public void addHooks() {
		// These values are only stored here. Nothing in this class reads damage or range.
		if (this.damage == null) this.damage = 5.0;
		if (this.range == null) this.range = 3.0;
		super.addHooks();
	}

	@Override
	public void tick(float strength) {
		// Passive — nothing to do per tick.
	}

	@Override
	public WanAncientBeastsSpikeTrait copy() {
		// The copy carries only the configuration and the hidden flag.
		WanAncientBeastsSpikeTrait copy = new WanAncientBeastsSpikeTrait();
		copy.damage = damage;
		copy.range = range;
		copy.hidden = hidden;
		return copy;
	}
}
