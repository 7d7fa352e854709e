/*
 * Click listener for FtadBannerView2 that picks an entry animation from AdSettings.animationType,
 * stores it on the banner and plays it. The banner's onAnimationEnd then performs the click. When
 * no animation is chosen, the click goes straight to AdActionHandler.
 */
package com.brarelix.sdk.ad.view;

import android.view.View;
import android.view.animation.Animation;

import com.brarelix.sdk.ad.AdSettings;
import com.brarelix.sdk.ad.action.AdActionHandler;
import com.brarelix.sdk.ad.model.AdEntryAnimation;
import com.brarelix.sdk.ad.effect.AnimationFactory;

import java.util.Random;

final class BannerClickListener implements View.OnClickListener {

	private FtadBannerView2 banner;

	BannerClickListener(FtadBannerView2 banner) {
		this.banner = banner;
	}

	@Override
	public final void onClick(View v) {
		Animation anim = null;
		if (AdSettings.animationType != AdEntryAnimation.anim_none) {
			if (AdSettings.animationType == AdEntryAnimation.anim_random) {
				// Math.abs leaves Integer.MIN_VALUE negative, but that value is even, so the
				// remainder is still 0. This makes i always 0 (shake) or 1 (scale).
				int i = (new Random()).nextInt();
				i = Math.abs(i) % 2;

				if (i == 0 || i != 1) {
					anim = AnimationFactory.createShake();
				} else {
					anim = AnimationFactory.createScale();
				}
			} else if (AdSettings.animationType == AdEntryAnimation.anim_scale) {
				anim = AnimationFactory.createScale();
			} else if (AdSettings.animationType == AdEntryAnimation.anim_shake) {
				anim = AnimationFactory.createShake();
			}
		}

		banner.animation = anim;
		if (banner.animation != null) {
			banner.animation.setAnimationListener(banner);
			if (banner.contentView != null) {
				banner.contentView.startAnimation(banner.animation);
			} else {
				banner.startAnimation(banner.animation);
			}
		} else {
			AdActionHandler.handleClick(banner.adView, banner.adContent, banner);
		}
	}
}
