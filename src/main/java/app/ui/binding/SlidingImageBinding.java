/*
 * Holds the slide screen's views in final fields so the activity that found them can reach each
 * one by name. It does no lookups and no null checks of its own.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import me.relex.circleindicator.CircleIndicator3;

/**
 * Views of the slide screen, built by SlidingImageActivity from its own lookups: back arrow, check
 * mark, page indicator, title and the pager of slides.
 */
public final class SlidingImageBinding {
  @NonNull public final RelativeLayout root;
  @NonNull public final ImageButton backButton;
  @NonNull public final ImageView actionImage;
  @NonNull public final CircleIndicator3 indicator;
  @NonNull public final TextView titleText;
  @NonNull public final ViewPager2 viewPager;

  public SlidingImageBinding(@NonNull RelativeLayout root, @NonNull ImageButton backButton,
      @NonNull ImageView actionImage, @NonNull CircleIndicator3 indicator, @NonNull TextView titleText,
      @NonNull ViewPager2 viewPager, int kind) {
    this.root = root;
    this.backButton = backButton;
    this.actionImage = actionImage;
    this.indicator = indicator;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }
}
