package app.ui.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

import views.ViewFinder;
import compat.ColorResolver;
import graphics.ColorUtils;
import widget.DrawableProvider;
import widget.ThemeColors;
import widget.TintHelper;
import util.StringJoiner;
import transport.EncodedPayload;
import transport.TransportEvent;

/**
 * One mutable holder used in several roles; which slots mean what depends on the member that
 * filled them.
 */
public final class BusinessFormBinding {

	// These slots are shared: they hold views, event builder properties or drawable id lists,
	// depending on which member filled them.
	public Object rootView;

	public Object cancelButton;

	public Object visibleInput;

	public Object itemList;

	public Object companyName;

	public Object businessType;

	/** The cash drawer history page's views (HistoryFragment sets them one by one). */
	public ConstraintLayout firstEmptyLayout, secondEmptyLayout;
	public RecyclerView firstRecycler, secondRecycler;
	public TextView firstTitle, secondTitle;

	/** The digital payment report's views (DigitalPaymentReportActivity sets them one by one). */
	public ImageButton backButton;

	public Button saveButton;

	public View spinner;

	public RecyclerView list;

	public TextView title;

	/**
	 * Fills the slots with views found by inflate. The no-argument constructor leaves all six
	 * slots null for the builder and tint-list uses.
	 */
	public BusinessFormBinding(ViewGroup rootView, View cancelButton, View visibleInput,
			RecyclerView itemList, TextView companyName, TextView businessType) {
		this.rootView = rootView;
		this.cancelButton = cancelButton;
		this.visibleInput = visibleInput;
		this.itemList = itemList;
		this.companyName = companyName;
		this.businessType = businessType;
	}

	/**
	 * Linear scan. An empty array gives false, and a null array throws NullPointerException from
	 * the for-each.
	 */
	public static boolean arrayContains(int[] values, int value) {
		for (int candidate : values) {
			if (candidate == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a button tint list with disabled, pressed and focused states, then the default.
	 * ColorStateList uses the first state set that matches, so disabled must stay first to win
	 * over pressed. The empty set matches every state and must stay last.
	 */
	public static ColorStateList createButtonColorStateList(Context context, int baseColor) {
		int[] colors = new int[4];
		int highlight = ThemeColors.getThemeAttrColor(context, 2130968850);
		colors[0] = ThemeColors.getDisabledThemeAttrColor(context, 2130968847);
		colors[1] = ColorUtils.compositeColors(highlight, baseColor);
		colors[2] = ColorUtils.compositeColors(highlight, baseColor);
		colors[3] = baseColor;
		// states[i] pairs with colors[i]; reordering one array without the other assigns colors to
		// the wrong states.
		int[][] states = {ThemeColors.DISABLED_STATE_SET, ThemeColors.PRESSED_STATE_SET,
				ThemeColors.FOCUSED_STATE_SET, ThemeColors.EMPTY_STATE_SET};
		return new ColorStateList(states, colors);
	}

	/**
	 * Builds a three-layer progress drawable whose progress layer repeats one square image
	 * horizontally. sizeRes gives the square's edge in pixels. A bitmap drawable already exactly
	 * that size is reused; anything else is drawn into a new bitmap of that size. For example, 48
	 * px gives a 48×48 ARGB_8888 bitmap of 9,216 bytes.
	 */
	public static LayerDrawable createTiledProgressDrawable(DrawableProvider provider, Context context, int sizeRes) {
		int dimensionPixelSize = context.getResources().getDimensionPixelSize(sizeRes);
		Drawable filled = provider.getDrawable(context, 2131230823);
		Drawable empty = provider.getDrawable(context, 2131230824);
		BitmapDrawable background;
		BitmapDrawable progress;
		if (filled instanceof BitmapDrawable && filled.getIntrinsicWidth() == dimensionPixelSize
				&& filled.getIntrinsicHeight() == dimensionPixelSize) {
			background = (BitmapDrawable) filled;
			// A separate wrapper over the same bitmap, so the tile mode set below changes only the
			// progress layer, not the provider's drawable used as background.
			progress = new BitmapDrawable(background.getBitmap());
		} else {
			Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			filled.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
			filled.draw(canvas);
			background = new BitmapDrawable(bitmap);
			progress = new BitmapDrawable(bitmap);
		}
		// Only the progress layer repeats; background and secondary progress are not tiled.
		progress.setTileModeX(Shader.TileMode.REPEAT);
		BitmapDrawable secondaryProgress;
		if (empty instanceof BitmapDrawable && empty.getIntrinsicWidth() == dimensionPixelSize
				&& empty.getIntrinsicHeight() == dimensionPixelSize) {
			secondaryProgress = (BitmapDrawable) empty;
		} else {
			Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			empty.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
			empty.draw(canvas);
			secondaryProgress = new BitmapDrawable(bitmap);
		}
		// Array order is drawing order: progress paints over secondary progress, which paints over
		// background.
		LayerDrawable layers = new LayerDrawable(new Drawable[]{background, secondaryProgress, progress});
		// ProgressBar finds its layers by these ids, not by position.
		layers.setId(0, android.R.id.background);
		layers.setId(1, android.R.id.secondaryProgress);
		layers.setId(2, android.R.id.progress);
		return layers;
	}

	/**
	 * Same required-view scheme as the other inflaters. The root must be a CardView, or the
	 * constructor call throws ClassCastException.
	 */
	public static BusinessFormBinding inflate(LayoutInflater inflater) {
		View rootView = inflater.inflate(2131558526, null, false);

		int id;
		missingId: {
			id = 2131362022;
			Button cancelButton = (Button) ViewFinder.find(rootView, id);
			if (cancelButton == null) {
				break missingId;
			}

			id = 2131362254;
			TextInputEditText visibleInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (visibleInput == null) {
				break missingId;
			}

			id = 2131362599;
			RecyclerView itemList = (RecyclerView) ViewFinder.find(rootView, id);
			if (itemList == null) {
				break missingId;
			}

			id = 2131362971;
			TextInputLayout inputLayout = (TextInputLayout) ViewFinder.find(rootView, id);
			if (inputLayout == null) {
				break missingId;
			}

			id = 2131362981;
			TextView firstText = (TextView) ViewFinder.find(rootView, id);
			if (firstText == null) {
				break missingId;
			}

			id = 2131362982;
			TextView secondText = (TextView) ViewFinder.find(rootView, id);
			if (secondText == null) {
				break missingId;
			}

			id = 2131363239;
			TextView companyName = (TextView) ViewFinder.find(rootView, id);
			if (companyName == null) {
				break missingId;
			}

			id = 2131363243;
			TextView businessType = (TextView) ViewFinder.find(rootView, id);
			if (businessType == null) {
				break missingId;
			}

			return new BusinessFormBinding((CardView) rootView, cancelButton, visibleInput, itemList, companyName,
					businessType);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * Fills the slots with a different mapping than the constructor. The FrameLayout root goes in
	 * businessType and the icon button in rootView. The two buttons go in cancelButton and
	 * visibleInput, the content layout in companyName and the list in itemList. Readers of a
	 * binding from this method must use this mapping.
	 */
	public static BusinessFormBinding inflateFrame(LayoutInflater inflater) {
		View rootView = inflater.inflate(2131558553, null, false);

		int id;
		missingId: {
			id = 2131361996;
			ImageButton iconButton = (ImageButton) ViewFinder.find(rootView, id);
			if (iconButton == null) {
				break missingId;
			}

			id = 2131362005;
			Button firstButton = (Button) ViewFinder.find(rootView, id);
			if (firstButton == null) {
				break missingId;
			}

			id = 2131362042;
			Button secondButton = (Button) ViewFinder.find(rootView, id);
			if (secondButton == null) {
				break missingId;
			}

			id = 2131362408;
			ImageView image = (ImageView) ViewFinder.find(rootView, id);
			if (image == null) {
				break missingId;
			}

			id = 2131362567;
			ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.find(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}

			id = 2131362838;
			RecyclerView list = (RecyclerView) ViewFinder.find(rootView, id);
			if (list == null) {
				break missingId;
			}

			id = 2131363203;
			TextView label = (TextView) ViewFinder.find(rootView, id);
			if (label == null) {
				break missingId;
			}

			FrameLayout frame = (FrameLayout) rootView;
			BusinessFormBinding binding = new BusinessFormBinding();
			binding.businessType = frame;
			binding.rootView = iconButton;
			binding.cancelButton = firstButton;
			binding.visibleInput = secondButton;
			binding.companyName = contentLayout;
			binding.itemList = list;
			return binding;
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * mutate() gives the drawable its own state first, so the color filter does not spread to
	 * other drawables loaded from the same resource.
	 */
	public static void tintDrawable(Drawable drawable, int color) {
		PorterDuff.Mode mode = TintHelper.DEFAULT_MODE;
		drawable.mutate().setColorFilter(TintHelper.getPorterDuffColorFilter(color, mode));
	}

	/**
	 * Uses the companyName slot as the autoMetadata map, which must be set before the first call.
	 * A repeated key replaces the earlier value.
	 */
	public void addMetadata(String key, String value) {
		Map metadata = (Map) companyName;
		if (metadata == null) {
			throw new IllegalStateException("Property \"autoMetadata\" has not been set");
		}
		metadata.put(key, value);
	}

	/**
	 * Slot meanings here: rootView is transportName (String), cancelButton an Integer,
	 * visibleInput encodedPayload. businessType is eventMillis and itemList uptimeMillis (both
	 * Long); companyName is autoMetadata (Map). All but cancelButton are required. A slot of
	 * another type throws ClassCastException.
	 */
	public TransportEvent build() {
		String missing;
		// Every missing name is collected before throwing, each with a leading space as separator.
		// If only rootView and visibleInput are set, the message is "Missing required properties:
		// eventMillis uptimeMillis autoMetadata".
		if (rootView == null) {
			missing = " transportName";
		} else {
			missing = "";
		}
		if (visibleInput == null) {
			missing = missing.concat(" encodedPayload");
		}
		if (businessType == null) {
			missing = StringJoiner.concat(missing, " eventMillis");
		}
		if (itemList == null) {
			missing = StringJoiner.concat(missing, " uptimeMillis");
		}
		if (companyName == null) {
			missing = StringJoiner.concat(missing, " autoMetadata");
		}
		if (!missing.isEmpty()) {
			throw new IllegalStateException("Missing required properties:".concat(missing));
		}
		return new TransportEvent((String) rootView, (Integer) cancelButton, (EncodedPayload) visibleInput,
				(Long) businessType, (Long) itemList, (Map) companyName);
	}

	/**
	 * Maps a drawable resource id to its tint, or returns null when no rule applies. The final
	 * checks cast cancelButton, itemList and companyName to int[]. Those slots must hold id arrays
	 * before an unmatched id reaches them.
	 */
	public ColorStateList getTintList(Context context, int resId) {
		if (resId == 2131230780) {
			return ColorResolver.getColorStateList(context, 2131099669);
		}
		if (resId == 2131230826) {
			return ColorResolver.getColorStateList(context, 2131099672);
		}
		if (resId == 2131230825) {
			int[][] states = new int[3][];
			int[] colors = new int[3];
			ColorStateList themeColors = ThemeColors.getThemeAttrColorStateList(context, 2130968901);
			// A stateful theme list supplies its own disabled and default colors. Otherwise the
			// disabled color is derived from the same attribute. The checked color always comes
			// from a separate attribute.
			if (themeColors != null && themeColors.isStateful()) {
				states[0] = ThemeColors.DISABLED_STATE_SET;
				colors[0] = themeColors.getColorForState(states[0], 0);
				states[1] = ThemeColors.CHECKED_STATE_SET;
				colors[1] = ThemeColors.getThemeAttrColor(context, 2130968849);
				states[2] = ThemeColors.EMPTY_STATE_SET;
				colors[2] = themeColors.getDefaultColor();
			} else {
				states[0] = ThemeColors.DISABLED_STATE_SET;
				colors[0] = ThemeColors.getDisabledThemeAttrColor(context, 2130968901);
				states[1] = ThemeColors.CHECKED_STATE_SET;
				colors[1] = ThemeColors.getThemeAttrColor(context, 2130968849);
				states[2] = ThemeColors.EMPTY_STATE_SET;
				colors[2] = ThemeColors.getThemeAttrColor(context, 2130968901);
			}
			return new ColorStateList(states, colors);
		}
		if (resId == 2131230768) {
			return createButtonColorStateList(context, ThemeColors.getThemeAttrColor(context, 2130968847));
		}
		if (resId == 2131230762) {
			return createButtonColorStateList(context, 0);
		}
		if (resId == 2131230767) {
			return createButtonColorStateList(context, ThemeColors.getThemeAttrColor(context, 2130968845));
		}
		// These two ids skip the array checks and share the tint returned at the end.
		if (resId != 2131230821 && resId != 2131230822) {
			if (arrayContains((int[]) cancelButton, resId)) {
				return ThemeColors.getThemeAttrColorStateList(context, 2130968851);
			}
			if (arrayContains((int[]) itemList, resId)) {
				return ColorResolver.getColorStateList(context, 2131099668);
			}
			if (arrayContains((int[]) companyName, resId)) {
				return ColorResolver.getColorStateList(context, 2131099667);
			}
			if (resId == 2131230818) {
				return ColorResolver.getColorStateList(context, 2131099670);
			}
			return null;
		}
		return ColorResolver.getColorStateList(context, 2131099671);
	}

	public BusinessFormBinding() {}
}
