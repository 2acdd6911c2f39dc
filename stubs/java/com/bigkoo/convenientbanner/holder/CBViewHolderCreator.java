/*
 * Stand-in for ConvenientBanner 2.0.x's CBViewHolderCreator (com.bigkoo.convenientbanner.holder, not
 * served by any registry): gives a new Holder for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
