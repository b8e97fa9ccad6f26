/*
 * Gathers views for several unrelated screens in one mutable class. Six Object slots are filled by
 * inflate or inflateFrame; typed fields are assigned one at a time after the no-argument
 * constructor; and a typed set with Object aliases is filled by bind. inflate and inflateFrame
 * each inflate a fixed layout, require every listed view and throw a NullPointerException naming
 * the first id they cannot find, while bind checks nothing. Because the slots are untyped and
 * reused, a reader must know which method filled a binding before casting a slot.
 */
package app.ui.binding;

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


import util.ViewFinder;

public final class BusinessFormBinding {

	// These slots are shared: they hold the views of whichever layout filled them.
	public Object rootView;

	public Object cancelButton;

	public Object visibleInput;

	public Object itemList;

	public Object companyName;

	public Object businessType;

	/** The variant dialog's note field (= visibleInput), read by DialogConfirmListener. */
	public Object getNoteInput() {
		return visibleInput;
	}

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
	 * slots null for the pages that set their views one by one.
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
	 * Requires eight views, of which inputLayout, firstText and secondText are only checked. The
	 * root is cast to CardView, so the layout's root must be a CardView, and it is passed on as a
	 * ViewGroup.
	 */
	public static BusinessFormBinding inflate(LayoutInflater inflater) {
		View rootView = inflater.inflate(2131558526, null, false);

		int id;
		missingId: {
			// id is reset before each lookup, so after a break it names the view that failed;
			// break skips the return and reaches the throw.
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
	 * Requires seven views, then reuses all six slots regardless of their names: the FrameLayout
	 * root goes in businessType, the icon button in rootView, the two buttons in cancelButton and
	 * visibleInput, the content layout in companyName and the list in itemList. image and label
	 * are only checked.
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

			// The root is cast to FrameLayout only after every lookup has passed; a root of
			// another class throws ClassCastException here.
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

	public BusinessFormBinding() {}

	/** The business owner dialog (layout dialog_edit_owner): BusinessClickHandler 1 fills it,
	 * ActionClickListener 5 saves it (as displayNameInput .. vatInput, the same views). */
	public TextInputEditText userName, name, description, website, phone, vatNumber;
	public Object displayNameInput, nameInput, phoneInput, websiteInput, descriptionInput, vatInput;
	public Button confirm;
	public ImageButton back;

	/**
	 * Yields null when rootView was never set, as after the no-argument constructor, and throws
	 * ClassCastException if a non-View object was put in the slot.
	 */
	public View getRoot() { return (View) rootView; }

	/** Binds layout dialog_edit_owner. */
	public static BusinessFormBinding bind(View view) {
		BusinessFormBinding binding = new BusinessFormBinding();
		binding.rootView = view;
		binding.userName = view.findViewById(com.pos.goe.R.id.et_owner_display_name);
		binding.name = view.findViewById(com.pos.goe.R.id.et_business_name);
		binding.description = view.findViewById(com.pos.goe.R.id.et_business_description);
		binding.website = view.findViewById(com.pos.goe.R.id.et_business_website);
		binding.phone = view.findViewById(com.pos.goe.R.id.et_business_phone);
		binding.vatNumber = view.findViewById(com.pos.goe.R.id.et_business_vat);
		binding.confirm = view.findViewById(com.pos.goe.R.id.btn_save);
		binding.back = view.findViewById(com.pos.goe.R.id.btn_back);
		// The aliases are copied after the lookups, so each points at the same instance as its
		// typed field; reassigning a typed field later does not update its alias.
		binding.displayNameInput = binding.userName;
		binding.nameInput = binding.name;
		binding.descriptionInput = binding.description;
		binding.websiteInput = binding.website;
		binding.phoneInput = binding.phone;
		binding.vatInput = binding.vatNumber;
		return binding;
	}
}
