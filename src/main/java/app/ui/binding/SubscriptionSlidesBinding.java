/*
 * Holds the subscription offer screen's views, mostly passed in by the activity; only subtitleText
 * is found here, from root. continueButton and subscribeButton point at the same MaterialButton,
 * so anything set through either name affects that one button.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.pos.goe.R;

import me.relex.circleindicator.CircleIndicator3;

/**
 * Views of the subscription offer screen, built by SlidingImageSubscriptionActivity from its own
 * lookups: back arrow, subscribe button, check mark, slide indicator, the offer banner, the plan's
 * feature rows, the other-billing link, the old and current price, the offer text and the slides.
 */
public final class SubscriptionSlidesBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final ImageButton backButton;
  @NonNull public final MaterialButton subscribeButton;
  @NonNull public final MaterialButton continueButton;
  @NonNull public final ImageView actionImage;
  @NonNull public final CircleIndicator3 indicator;
  @NonNull public final LinearLayout bannerLayout;
  @NonNull public final LinearLayout featuresLayout;
  @NonNull public final TextView clickableText;
  @NonNull public final TextView oldPriceText;
  @NonNull public final TextView priceText;
  @NonNull public final TextView subtitleText;
  @NonNull public final ViewPager2 viewPager;

  public SubscriptionSlidesBinding(@NonNull LinearLayout root, @NonNull ImageButton backButton,
      @NonNull MaterialButton subscribeButton, @NonNull ImageView actionImage,
      @NonNull CircleIndicator3 indicator, @NonNull LinearLayout bannerLayout,
      @NonNull LinearLayout featuresLayout, @NonNull TextView clickableText,
      @NonNull TextView oldPriceText, @NonNull TextView priceText, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.backButton = backButton;
    this.subscribeButton = subscribeButton;
    // Same object as subscribeButton; no separate continue button is passed in.
    this.continueButton = subscribeButton;
    this.actionImage = actionImage;
    this.indicator = indicator;
    this.bannerLayout = bannerLayout;
    this.featuresLayout = featuresLayout;
    this.clickableText = clickableText;
    this.oldPriceText = oldPriceText;
    this.priceText = priceText;
    // Looked up inside root, so the view with id tv_subtotal_detail must already be in the tree
    // passed as root; no check runs on the result.
    this.subtitleText = root.findViewById(R.id.tv_subtotal_detail);
    this.viewPager = viewPager;
  }
}
