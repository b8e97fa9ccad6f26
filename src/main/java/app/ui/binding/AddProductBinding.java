/*
 * Inflates one fixed layout and gathers its widgets into final public fields, so callers can reach
 * each widget without further lookups. inflate looks views up by resource id in a set order and
 * leaves its labeled block at the first lookup that finds nothing, then throws a
 * NullPointerException carrying that id's resource name. When every lookup succeeds, it passes the
 * found views to the constructor, which only stores them. A few of the looked-up views must exist
 * for inflate to succeed but are not kept in any field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import util.ViewFinder;

/**
 * Each field is final and assigned exactly once in the constructor, so a binding never switches to
 * other views; the widgets themselves stay mutable and belong to the hierarchy under rootView.
 */
public final class AddProductBinding {

	/**
	 * Top of the inflated hierarchy; inflate casts the inflated view to ConstraintLayout, so the
	 * layout's root element must be that class or a subclass, or the cast fails with
	 * ClassCastException.
	 */
	public final ConstraintLayout rootView;

	public final ImageButton backButton;

	public final ImageButton closeButton;

	public final Button saveButton;

	public final ImageView iconImage;

	public final Button cancelButton;

	/**
	 * Field order follows the lookup order in inflate rather than grouping by type, which is why
	 * the check box sits between secondCard and thirdCard; the dropped views are simply skipped.
	 */
	public final CardView firstCard;

	public final CardView secondCard;

	public final CheckBox enabledCheckBox;

	public final CardView thirdCard;

	public final CardView fourthCard;

	public final CardView fifthCard;

	public final CardView sixthCard;

	public final TextInputEditText nameInput;

	public final TextInputEditText emailInput;

	public final TextInputEditText phoneInput;

	public final TextInputEditText addressInput;

	public final TextInputEditText cityInput;

	public final TextInputEditText stateInput;

	public final TextInputEditText zipInput;

	public final TextInputEditText countryInput;

	public final TextInputEditText noteInput;

	public final TextInputEditText tagInput;

	public final FrameLayout contentFrame;

	public final TextView titleText;

	public final TextView subtitleText;

	public final ImageView firstIcon;

	public final ImageView secondIcon;

	public final ImageView thirdIcon;

	public final ImageView fourthIcon;

	public final ImageView fifthIcon;

	public final ImageView sixthIcon;

	public final LinearLayout buttonRow;

	/**
	 * Nothing here sets an adapter or layout manager on this RecyclerView, so it shows no items
	 * until a caller attaches them.
	 */
	public final RecyclerView itemList;

	public final SwitchMaterial firstSwitch;

	public final SwitchMaterial secondSwitch;

	public final SwitchMaterial thirdSwitch;

	public final TextInputLayout firstInputLayout;

	public final TextInputLayout secondInputLayout;

	public final TextView firstLabel;

	public final TextView secondLabel;

	public final TextInputEditText extraInput;

	public final TextView thirdLabel;

	public final TextView fourthLabel;

	/**
	 * Takes one view per field, in field order, and stores each unchanged; unlike inflate it
	 * checks nothing, so passing null here leaves that field null.
	 */
	public AddProductBinding(ConstraintLayout rootView, ImageButton backButton, ImageButton closeButton,

			Button saveButton, ImageView iconImage, Button cancelButton, CardView firstCard, CardView secondCard,

			CheckBox enabledCheckBox, CardView thirdCard, CardView fourthCard, CardView fifthCard, CardView sixthCard,

			TextInputEditText nameInput, TextInputEditText emailInput, TextInputEditText phoneInput,

			TextInputEditText addressInput, TextInputEditText cityInput, TextInputEditText stateInput,

			TextInputEditText zipInput, TextInputEditText countryInput, TextInputEditText noteInput,

			TextInputEditText tagInput, FrameLayout contentFrame, TextView titleText, TextView subtitleText,

			ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon, ImageView fifthIcon,

			ImageView sixthIcon, LinearLayout buttonRow, RecyclerView itemList, SwitchMaterial firstSwitch,

			SwitchMaterial secondSwitch, SwitchMaterial thirdSwitch, TextInputLayout firstInputLayout,

			TextInputLayout secondInputLayout, TextView firstLabel, TextView secondLabel, TextInputEditText extraInput,

			TextView thirdLabel, TextView fourthLabel) {
		this.rootView = rootView;
		this.backButton = backButton;
		this.closeButton = closeButton;
		this.saveButton = saveButton;
		this.iconImage = iconImage;
		this.cancelButton = cancelButton;
		this.firstCard = firstCard;
		this.secondCard = secondCard;
		this.enabledCheckBox = enabledCheckBox;
		this.thirdCard = thirdCard;
		this.fourthCard = fourthCard;
		this.fifthCard = fifthCard;
		this.sixthCard = sixthCard;
		this.nameInput = nameInput;
		this.emailInput = emailInput;
		this.phoneInput = phoneInput;
		this.addressInput = addressInput;
		this.cityInput = cityInput;
		this.stateInput = stateInput;
		this.zipInput = zipInput;
		this.countryInput = countryInput;
		this.noteInput = noteInput;
		this.tagInput = tagInput;
		this.contentFrame = contentFrame;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.firstIcon = firstIcon;
		this.secondIcon = secondIcon;
		this.thirdIcon = thirdIcon;
		this.fourthIcon = fourthIcon;
		this.fifthIcon = fifthIcon;
		this.sixthIcon = sixthIcon;
		this.buttonRow = buttonRow;
		this.itemList = itemList;
		this.firstSwitch = firstSwitch;
		this.secondSwitch = secondSwitch;
		this.thirdSwitch = thirdSwitch;
		this.firstInputLayout = firstInputLayout;
		this.secondInputLayout = secondInputLayout;
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
		this.extraInput = extraInput;
		this.thirdLabel = thirdLabel;
		this.fourthLabel = fourthLabel;
	}

	/**
	 * Creates the hierarchy and checks each listed view in a fixed order, building the binding
	 * only if all are present; any missing or wrongly typed view aborts with an exception, so a
	 * partly filled binding is never returned.
	 */
	public static AddProductBinding inflate(LayoutInflater inflater) {
		// A null parent with attachToRoot false returns the root unattached, and layout parameters
		// declared on the root element are not resolved against any parent; the caller must add
		// the returned root to a window or container itself.
		View rootView = inflater.inflate(2131558448, null, false);

		// Every view is required; the first missing one is reported by its resource name.
		int id;
		// break missingId jumps past the return to the error lines after this block; control
		// reaches the return only when every lookup in the block found its view.
		missingId: {
			id = 2131361906;
			// The app bar is required but then dropped: it only has to exist for inflate to
			// succeed.
			AppBarLayout appbar = (AppBarLayout) ViewFinder.find(rootView, id);
			if (appbar == null) {
				break missingId;
			}

			id = 2131361987;
			// Each cast assumes the view under that id has this class; a view of another class
			// throws ClassCastException at once instead of producing the missing-view message.
			ImageButton backButton = (ImageButton) ViewFinder.find(rootView, id);
			if (backButton == null) {
				break missingId;
			}

			id = 2131361989;
			ImageButton closeButton = (ImageButton) ViewFinder.find(rootView, id);
			if (closeButton == null) {
				break missingId;
			}

			id = 2131362000;
			Button saveButton = (Button) ViewFinder.find(rootView, id);
			if (saveButton == null) {
				break missingId;
			}

			id = 2131361949;
			ImageView iconImage = (ImageView) ViewFinder.find(rootView, id);
			if (iconImage == null) {
				break missingId;
			}

			id = 2131362038;
			Button cancelButton = (Button) ViewFinder.find(rootView, id);
			if (cancelButton == null) {
				break missingId;
			}

			id = 2131362061;
			CardView firstCard = (CardView) ViewFinder.find(rootView, id);
			if (firstCard == null) {
				break missingId;
			}

			id = 2131362062;
			CardView secondCard = (CardView) ViewFinder.find(rootView, id);
			if (secondCard == null) {
				break missingId;
			}

			id = 2131362076;
			CheckBox enabledCheckBox = (CheckBox) ViewFinder.find(rootView, id);
			if (enabledCheckBox == null) {
				break missingId;
			}

			id = 2131362109;
			CardView thirdCard = (CardView) ViewFinder.find(rootView, id);
			if (thirdCard == null) {
				break missingId;
			}

			id = 2131362110;
			CardView fourthCard = (CardView) ViewFinder.find(rootView, id);
			if (fourthCard == null) {
				break missingId;
			}

			id = 2131362111;
			CardView fifthCard = (CardView) ViewFinder.find(rootView, id);
			if (fifthCard == null) {
				break missingId;
			}

			id = 2131362112;
			CardView sixthCard = (CardView) ViewFinder.find(rootView, id);
			if (sixthCard == null) {
				break missingId;
			}

			id = 2131362212;
			TextInputEditText nameInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (nameInput == null) {
				break missingId;
			}

			id = 2131362233;
			TextInputEditText emailInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (emailInput == null) {
				break missingId;
			}

			id = 2131362217;
			// The ids are not checked in ascending order (this one is lower than the email
			// field's), and only the lookup order decides which id is reported when several views
			// are missing.
			TextInputEditText phoneInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (phoneInput == null) {
				break missingId;
			}

			id = 2131362219;
			TextInputEditText addressInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (addressInput == null) {
				break missingId;
			}

			id = 2131362251;
			TextInputEditText cityInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (cityInput == null) {
				break missingId;
			}

			id = 2131362222;
			TextInputEditText stateInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (stateInput == null) {
				break missingId;
			}

			id = 2131362258;
			TextInputEditText zipInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (zipInput == null) {
				break missingId;
			}

			id = 2131362227;
			TextInputEditText countryInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (countryInput == null) {
				break missingId;
			}

			id = 2131362271;
			TextInputEditText noteInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (noteInput == null) {
				break missingId;
			}

			id = 2131362272;
			TextInputEditText tagInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (tagInput == null) {
				break missingId;
			}

			id = 2131362331;
			// titleBox is required but never passed to the constructor, and so are progressView,
			// the two field layouts, toolbar and switchLabel further down. Taking any of them out
			// of the layout makes inflate throw, although no field exposes it.
			TextView titleBox = (TextView) ViewFinder.find(rootView, id);
			if (titleBox == null) {
				break missingId;
			}

			id = 2131362437;
			FrameLayout contentFrame = (FrameLayout) ViewFinder.find(rootView, id);
			if (contentFrame == null) {
				break missingId;
			}

			id = 2131362441;
			TextView titleText = (TextView) ViewFinder.find(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = 2131362443;
			TextView subtitleText = (TextView) ViewFinder.find(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = 2131362465;
			ImageView firstIcon = (ImageView) ViewFinder.find(rootView, id);
			if (firstIcon == null) {
				break missingId;
			}

			id = 2131362466;
			ImageView secondIcon = (ImageView) ViewFinder.find(rootView, id);
			if (secondIcon == null) {
				break missingId;
			}

			id = 2131362467;
			ImageView thirdIcon = (ImageView) ViewFinder.find(rootView, id);
			if (thirdIcon == null) {
				break missingId;
			}

			id = 2131362468;
			ImageView fourthIcon = (ImageView) ViewFinder.find(rootView, id);
			if (fourthIcon == null) {
				break missingId;
			}

			id = 2131362469;
			ImageView fifthIcon = (ImageView) ViewFinder.find(rootView, id);
			if (fifthIcon == null) {
				break missingId;
			}

			id = 2131362470;
			ImageView sixthIcon = (ImageView) ViewFinder.find(rootView, id);
			if (sixthIcon == null) {
				break missingId;
			}

			id = 2131362505;
			LinearLayout buttonRow = (LinearLayout) ViewFinder.find(rootView, id);
			if (buttonRow == null) {
				break missingId;
			}

			id = 2131362769;
			// The progress indicator is only tested for presence; nothing here starts, stops or
			// hides it.
			SpinKitView progressView = (SpinKitView) ViewFinder.find(rootView, id);
			if (progressView == null) {
				break missingId;
			}

			id = 2131362850;
			RecyclerView itemList = (RecyclerView) ViewFinder.find(rootView, id);
			if (itemList == null) {
				break missingId;
			}

			id = 2131362937;
			SwitchMaterial firstSwitch = (SwitchMaterial) ViewFinder.find(rootView, id);
			if (firstSwitch == null) {
				break missingId;
			}

			id = 2131362935;
			SwitchMaterial secondSwitch = (SwitchMaterial) ViewFinder.find(rootView, id);
			if (secondSwitch == null) {
				break missingId;
			}

			id = 2131362940;
			SwitchMaterial thirdSwitch = (SwitchMaterial) ViewFinder.find(rootView, id);
			if (thirdSwitch == null) {
				break missingId;
			}

			id = 2131362965;
			// These two layouts differ from firstInputLayout and secondInputLayout below: these
			// are only checked, while those are stored.
			TextInputLayout firstFieldLayout = (TextInputLayout) ViewFinder.find(rootView, id);
			if (firstFieldLayout == null) {
				break missingId;
			}

			id = 2131362969;
			TextInputLayout secondFieldLayout = (TextInputLayout) ViewFinder.find(rootView, id);
			if (secondFieldLayout == null) {
				break missingId;
			}

			id = 2131362996;
			TextInputLayout firstInputLayout = (TextInputLayout) ViewFinder.find(rootView, id);
			if (firstInputLayout == null) {
				break missingId;
			}

			id = 2131363000;
			TextInputLayout secondInputLayout = (TextInputLayout) ViewFinder.find(rootView, id);
			if (secondInputLayout == null) {
				break missingId;
			}

			id = 2131363048;
			Toolbar toolbar = (Toolbar) ViewFinder.find(rootView, id);
			if (toolbar == null) {
				break missingId;
			}

			id = 2131363049;
			TextView firstLabel = (TextView) ViewFinder.find(rootView, id);
			if (firstLabel == null) {
				break missingId;
			}

			id = 2131363164;
			TextView secondLabel = (TextView) ViewFinder.find(rootView, id);
			if (secondLabel == null) {
				break missingId;
			}

			id = 2131363176;
			TextInputEditText extraInput = (TextInputEditText) ViewFinder.find(rootView, id);
			if (extraInput == null) {
				break missingId;
			}

			id = 2131363182;
			// switchLabel is checked and dropped, while the two labels after it are stored; their
			// ids are lower than this one, so lookup order does not follow id order here either.
			TextView switchLabel = (TextView) ViewFinder.find(rootView, id);
			if (switchLabel == null) {
				break missingId;
			}

			id = 2131363121;
			TextView thirdLabel = (TextView) ViewFinder.find(rootView, id);
			if (thirdLabel == null) {
				break missingId;
			}

			id = 2131363136;
			TextView fourthLabel = (TextView) ViewFinder.find(rootView, id);
			if (fourthLabel == null) {
				break missingId;
			}

			// The root is cast only after every lookup has passed. The argument order must match
			// the constructor exactly, because many neighbouring parameters share a type and a
			// swap would still compile but bind the wrong view.
			return new AddProductBinding((ConstraintLayout) rootView, backButton, closeButton, saveButton, iconImage,
					cancelButton, firstCard, secondCard, enabledCheckBox, thirdCard, fourthCard, fifthCard, sixthCard,
					nameInput, emailInput, phoneInput, addressInput, cityInput, stateInput, zipInput, countryInput,
					noteInput, tagInput, contentFrame, titleText, subtitleText, firstIcon, secondIcon, thirdIcon,
					fourthIcon, fifthIcon, sixthIcon, buttonRow, itemList, firstSwitch, secondSwitch, thirdSwitch,
					firstInputLayout, secondInputLayout, firstLabel, secondLabel, extraInput, thirdLabel, fourthLabel);
		}
		// getResourceName gives the full package:type/entry name for the id; if the id is unknown
		// to these resources it throws Resources.NotFoundException, which then replaces the
		// missing-view message.
		String missingId = rootView.getResources().getResourceName(id);
		// NullPointerException is the signal for a missing view, so callers that want to recover
		// must catch that type.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
