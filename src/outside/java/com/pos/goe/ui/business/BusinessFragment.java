package com.pos.goe.ui.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.k1_2;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.r0_2;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import be.p_2;

import business.BusinessCallback;
import business.BusinessViewModel;
import business.SaveLocationListener;

import callbacks.UploadCallback;

import cd.e_2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.m_2;
import com.google.firebase.storage.r_2;
import com.pos.goe.R;
import com.pos.goe.data.model.base.BusinessModel;
import com.pos.goe.data.model.base.SubscriptionModel;
import com.pos.goe.data.model.base.UserModel;
import com.pos.goe.data.model.base.map.Location;

import databinding.DialogEditLocationBinding;
import databinding.FragmentBusinessBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import dialogs.DialogButtonListener;

import f7.h_2;
import f7.k_2;

import factory.ViewModelFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import nc.p0_2;

import observers.CallbackObserver;

import remote.RemoteDataSource;
import remote.TaskListener;

import repository.BusinessRepository;

import t6.l_2;

import util.Helpers;

public final class BusinessFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;

    public BusinessViewModel viewModel;
    public FragmentBusinessBinding binding;
    /**
     * Source of the id and the street, city, country and zip code shown in showEditDialog; that
     * method throws through p0_2.E when this is still null.
     */
    public BusinessModel business;
    public UserModel user;
    /**
     * Read from the user session in T; used there to load the owner's business and in F to build
     * the storage path of the uploaded image.
     */
    public String ownerUid;
    public SubscriptionModel subscription;
    /**
     * Holds the picked image from the latest result in F, and is read back at once as the source
     * to downsample.
     */
    public Uri imageUri;

    public List staffList;

    /**
     * Two independent checks, not an else chain: request 221 with result 222 reports an added
     * staff member, and request 200 with result -1 (Activity.RESULT_OK) replaces and uploads the
     * business image. Any other pair does nothing beyond the superclass call.
     */
    @Override
    public final void F(int requestCode, int resultCode, Intent intent) {
        super.F(requestCode, resultCode, intent);
        if (requestCode == 221 && resultCode == 222) {
            // A null intent leaves the extra null, and the message is then formatted with that
            // null in place of the staff value.
            String stringExtra = intent != null ? intent.getStringExtra("extra") : null;
            FragmentBusinessBinding fragmentBusinessBinding = this.binding;
            if (fragmentBusinessBinding != null) {
                // Formats the success_add_staff string with the returned extra and passes it, with
                // the binding root, to l_2.f, then calls g on the result.
                l_2.f(fragmentBusinessBinding.rootView, v().getString(R.string.success_add_staff, stringExtra)).g();
            } else {
                p0_2.E("binding");
                throw null;
            }
        }
        if (resultCode == -1 && requestCode == 200) {
            // The picked URI comes from the result intent; p0_2.h is applied to it before it is
            // stored in imageUri.
            Uri data = intent != null ? intent.getData() : null;
            p0_2.h(data);
            this.imageUri = data;
            FragmentBusinessBinding fragmentBusinessBinding2 = this.binding;
            if (fragmentBusinessBinding2 != null) {
                // Swaps in the loading drawable while the image is processed; if processing fails
                // the placeholder stays, because no later step resets it.
                fragmentBusinessBinding2.imgBusiness.setImageResource(R.drawable.ic_loading);
                Context context = Y();
                Uri sourceUri = this.imageUri;
                if (sourceUri == null) {
                    p0_2.E("imageUri");
                    throw null;
                }
                // Stays null when any I/O step below throws, and then the whole upload block is
                // skipped.
                Uri compressedUri = null;
                try {
                    InputStream inputStream = context.getContentResolver().openInputStream(sourceUri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First pass reads only the width and height into options without decoding
                    // pixels, so the sample size can be chosen before the full decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    // The stream is consumed by the bounds pass, so it is closed here and opened
                    // again from the same URI for the real decode.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    int maxSize = 256;
                    int sampleSize = 1;
                    // Example: 1024x512 halves to 512x256; with sampleSize 1 both sides reach 256,
                    // so it doubles to 2, then 256/2 = 128 is below 256 and the loop stops, giving
                    // a 512x256 decode. A 300x600 image halves to 150x300, the loop never runs and
                    // sampleSize stays 1.
                    if (outWidth > maxSize || outHeight > maxSize) {
                        int halfWidth = outWidth / 2;
                        int halfHeight = outHeight / 2;
                        // Doubles the sample size while both halved sides still reach maxSize
                        while (halfWidth / sampleSize >= maxSize && halfHeight / sampleSize >= maxSize) {
                            sampleSize *= 2;
                        }
                    }
                    // inJustDecodeBounds is reset so this second decode returns pixels, reduced by
                    // the power-of-two sample size.
                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;
                    inputStream = context.getContentResolver().openInputStream(sourceUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    if (bitmap != null) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Fits the longer side to 256 and keeps the aspect ratio. Example: 512x256
                        // gives ratio 2.0, so height = 256 / 2.0 = 128 and width = 256; 300x600
                        // gives ratio 0.5, so width = 128 and height = 256. A square image takes
                        // the else branch and becomes 256x256.
                        if (width > maxSize || height > maxSize) {
                            float aspectRatio = (float) width / height;
                            if (aspectRatio > 1.0F) {
                                height = (int) ((float) maxSize / aspectRatio);
                                width = maxSize;
                            } else {
                                width = (int) ((float) maxSize * aspectRatio);
                                height = maxSize;
                            }
                        }
                        // Runs on every decoded bitmap, so one already within 256 on both sides is
                        // rescaled to its own size.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        p0_2.j(scaledBitmap, "createScaledBitmap(bitma\u2026ewWidth, newHeight, true)");
                        bitmap = scaledBitmap;
                    }
                    // Always the same cache file name, so each pick overwrites the previous temp
                    // image. If decoding returned null, the file is still created and closed with
                    // nothing written, and its URI is still used for the upload.
                    File outputFile = new File(context.getCacheDir(), "temp_image.jpg");
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                    if (bitmap != null) {
                        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                        // JPEG at quality 80 keeps the uploaded file small after the resize above.
                        bitmap.compress(compressFormat, 80, fileOutputStream);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Uri fromFile = Uri.fromFile(outputFile);
                    compressedUri = fromFile;
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
                if (compressedUri != null) {
                    BusinessViewModel businessViewModel = this.viewModel;
                    if (businessViewModel != null) {
                        String str = this.ownerUid;
                        if (str == null) {
                            p0_2.E("ownerUid");
                            throw null;
                        }
                        BusinessRepository repository = businessViewModel.repository;
                        // The getClass calls make a null repository or data source fail here with
                        // a NullPointerException.
                        repository.getClass();
                        RemoteDataSource dataSource = repository.dataSource;
                        dataSource.getClass();
                        h_2 instance = h_2.d();
                        instance.a();
                        k_2 appOptions = instance.c;
                        String bucket = appOptions.f;
                        com.google.firebase.storage.b_2 firebaseStorageInstance;
                        if (bucket == null) {
                            firebaseStorageInstance = com.google.firebase.storage.b_2.a(instance, null);
                        } else {
                            try {
                                // Declares the checked exception caught below
                                if (false) {
                                    throw (UnsupportedEncodingException) null;
                                }
                                instance.a();
                                firebaseStorageInstance = com.google.firebase.storage.b_2.a(instance, e_2.h0("gs://" + appOptions.f));
                            } catch (UnsupportedEncodingException exception) {
                                Log.e("FirebaseStorage", "Unable to parse bucket:".concat(bucket), exception);
                                throw new IllegalArgumentException("The storage Uri could not be parsed.");
                            }
                        }
                        // Example: owner uid "abc" gives "assets_users/abc/business/image.jpg", so
                        // each owner has a single business image that each upload replaces.
                        String str2 = "assets_users/" + str + "/business/image.jpg";
                        e_2.o(!TextUtils.isEmpty(str2), "location must not be null or empty");
                        String lowerLocation = str2.toLowerCase();
                        if (lowerLocation.startsWith("gs://") || lowerLocation.startsWith("https://") || lowerLocation.startsWith("http://")) {
                            throw new IllegalArgumentException("location should not be a full URL.");
                        }
                        String bucketName = firebaseStorageInstance.d;
                        // The storage instance must carry a bucket name, or no reference URI can
                        // be built.
                        if (TextUtils.isEmpty(bucketName)) {
                            throw new IllegalStateException("FirebaseApp was not initialized with a bucket name.");
                        }
                        Uri bucketUri = new Uri.Builder().scheme("gs").authority(bucketName).path("/").build();
                        e_2.w(bucketUri, "uri must not be null");
                        e_2.o(TextUtils.isEmpty(bucketName) || bucketUri.getAuthority().equalsIgnoreCase(bucketName),
                                "The supplied bucketname does not match the storage bucket of the current instance.");
                        e_2.o(!TextUtils.isEmpty(str2), "childName cannot be null or empty");
                        String childPath = p_2.J(str2);
                        Uri.Builder builder = bucketUri.buildUpon();
                        String encodedPath;
                        if (TextUtils.isEmpty(childPath)) {
                            encodedPath = "";
                        } else {
                            String encoded = Uri.encode(childPath);
                            e_2.v(encoded);
                            encodedPath = encoded.replace("%2F", "/");
                        }
                        Uri storageUri = builder.appendEncodedPath(encodedPath).build();
                        com.google.firebase.storage.f_2 storageReference = new com.google.firebase.storage.f_2(storageUri, firebaseStorageInstance);
                        // Created empty here and handed to UploadCallback with the reference, data
                        // source and owner uid; this fragment observes it below to learn the
                        // outcome.
                        l0_2 uploadResult = new r0_2();
                        m_2 uploadTask = new r_2(storageReference, compressedUri);
                        // The task is queued on c_2.b only when uploadTask.i(2) returns true.
                        if (uploadTask.i(2)) {
                            androidx.activity.b_2 scheduledRun = new androidx.activity.b_2(uploadTask, 18);
                            c_2.b.execute(scheduledRun);
                        }
                        UploadCallback uploadCallback = new UploadCallback(1, storageReference, dataSource, str, uploadResult);
                        TaskListener taskListener = new TaskListener(1, uploadCallback);
                        // Attaches the listener that forwards the task outcome to UploadCallback,
                        // which holds uploadResult.
                        uploadTask.b.d(null, null, taskListener);
                        k1_2 owner = y();
                        BusinessCallback localObserver = new BusinessCallback(this, 0);
                        // Observed with y() as the lifecycle owner, so results are delivered to
                        // BusinessCallback mode 0 only while that owner is active.
                        uploadResult.e(owner, new CallbackObserver(5, localObserver));
                    } else {
                        p0_2.E("viewModel");
                        throw null;
                    }
                }
            } else {
                p0_2.E("binding");
                throw null;
            }
        }
    }

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container) {
        p0_2.k(inflater, "inflater");
        // Inflated without attaching to the container; the container only supplies layout
        // parameters.
        View view = s().inflate(R.layout.fragment_business, container, false);
        // Holds the id of the lookup in progress, so the exception below names the exact view that
        // was not found.
        int missingId = R.id.btn_edit_info;
        ImageButton imageButton = (ImageButton) d_2.m(view, missingId);
        if (imageButton != null) {
            missingId = R.id.card_manage_user;
            CardView cardView = (CardView) d_2.m(view, missingId);
            if (cardView != null) {
                missingId = R.id.et_city;
                TextView textView = (TextView) d_2.m(view, missingId);
                if (textView != null) {
                    missingId = R.id.et_country;
                    TextView textView2 = (TextView) d_2.m(view, missingId);
                    if (textView2 != null) {
                        missingId = R.id.et_street;
                        TextView textView3 = (TextView) d_2.m(view, missingId);
                        if (textView3 != null) {
                            missingId = R.id.et_zip_code;
                            TextView textView4 = (TextView) d_2.m(view, missingId);
                            if (textView4 != null) {
                                missingId = R.id.frame_manage_user;
                                ConstraintLayout constraintLayout = (ConstraintLayout) d_2.m(view, missingId);
                                if (constraintLayout != null) {
                                    missingId = R.id.img_business;
                                    CircleImageView circleImageView = (CircleImageView) d_2.m(view, missingId);
                                    if (circleImageView != null) {
                                        missingId = R.id.line;
                                        FrameLayout frameLayout = (FrameLayout) d_2.m(view, missingId);
                                        if (frameLayout != null) {
                                            missingId = R.id.ll_business;
                                            LinearLayout linearLayout = (LinearLayout) d_2.m(view, missingId);
                                            if (linearLayout != null) {
                                                missingId = R.id.rv_user;
                                                RecyclerView recyclerView = (RecyclerView) d_2.m(view, missingId);
                                                if (recyclerView != null) {
                                                    missingId = R.id.title_manage_user;
                                                    TextView textView5 = (TextView) d_2.m(view, missingId);
                                                    if (textView5 != null) {
                                                        missingId = R.id.tv_add_new_role;
                                                        TextView textView6 = (TextView) d_2.m(view, missingId);
                                                        if (textView6 != null) {
                                                            missingId = R.id.tv_business_name;
                                                            TextView textView7 = (TextView) d_2.m(view, missingId);
                                                            if (textView7 != null) {
                                                                missingId = R.id.tv_city;
                                                                TextView textView8 = (TextView) d_2.m(view, missingId);
                                                                if (textView8 != null) {
                                                                    missingId = R.id.tv_country;
                                                                    TextView textView9 = (TextView) d_2.m(view, missingId);
                                                                    if (textView9 != null) {
                                                                        missingId = R.id.tv_description;
                                                                        TextView textView10 = (TextView) d_2.m(view, missingId);
                                                                        if (textView10 != null) {
                                                                            missingId = R.id.tv_phone_number;
                                                                            TextView textView11 = (TextView) d_2.m(view, missingId);
                                                                            if (textView11 != null) {
                                                                                missingId = R.id.tv_street;
                                                                                TextView textView12 = (TextView) d_2.m(view, missingId);
                                                                                if (textView12 != null) {
                                                                                    missingId = R.id.tv_vat_number;
                                                                                    TextView textView13 = (TextView) d_2.m(view, missingId);
                                                                                    if (textView13 != null) {
                                                                                        missingId = R.id.tv_website;
                                                                                        TextView textView14 = (TextView) d_2.m(view, missingId);
                                                                                        if (textView14 != null) {
                                                                                            missingId = R.id.tv_zip_code;
                                                                                            TextView textView15 = (TextView) d_2.m(view, missingId);
                                                                                            if (textView15 != null) {
                                                                                                // The layout root must be a NestedScrollView, or
                                                                                                // this cast throws ClassCastException.
                                                                                                NestedScrollView nestedScrollView = (NestedScrollView) view;
                                                                                                // Only some of the found views go into the binding;
                                                                                                // the card, frame, line, linear layout, title,
                                                                                                // add-role text and the city, country, street and
                                                                                                // zip code labels are checked for presence but not
                                                                                                // kept.
                                                                                                binding = new FragmentBusinessBinding(nestedScrollView, imageButton, textView, textView2, textView3, textView4, constraintLayout, circleImageView, recyclerView, textView7, textView10, textView11, textView13, textView14);
                                                                                                return nestedScrollView;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only from a failed lookup and reports the resource name of the view id that was
        // missing.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        throw nullPointerException;
    }

    @Override
    public final void T(View view, Bundle savedInstanceState) {
        p0_2.k(view, "view");
        // Records this screen under the name "business" before any data is loaded.
        trackScreen("business", "business", "BusinessFragment");
        Context context = Y();
        ViewModelFactory factory = ViewModelFactory.Companion.getInstance(context);
        // The view model comes through the shared factory for this context, so it is built with
        // the repository that F also uses.
        viewModel = (BusinessViewModel) new e.f_2(this, factory).t(BusinessViewModel.class);
        user = getUserSession().getUser();
        FirebaseAuth instance = FirebaseAuth.getInstance();
        p0_2.j(instance, "getInstance()");
        // The owner uid is read from the session user; p0_2.h is applied to it before it is stored
        // for F and for the load below.
        String str = getUserSession().getUser().getOwnerUid();
        p0_2.h(str);
        ownerUid = str;
        BusinessViewModel businessViewModel = viewModel;
        if (businessViewModel != null) {
            r0_2 liveData = businessViewModel.ownerUidData;
            // The uid is pushed only when p0_2.f reports it differs from the current value, so
            // observers of ownerUidData are not triggered again with the same uid.
            if (!p0_2.f(str, liveData.d())) {
                liveData.l(str);
            }
            BusinessViewModel businessViewModel2 = viewModel;
            if (businessViewModel2 != null) {
                k1_2 owner = y();
                BusinessCallback observer = new BusinessCallback(this, 1);
                CallbackObserver wrappedObserver = new CallbackObserver(3, observer);
                // BusinessCallback mode 1 handles each business value, wrapped by CallbackObserver
                // mode 3 and tied to y().
                businessViewModel2.businessData.e(owner, wrappedObserver);
                BusinessViewModel businessViewModel3 = viewModel;
                if (businessViewModel3 != null) {
                    String str3 = ownerUid;
                    if (str3 == null) {
                        p0_2.E("ownerUid");
                        throw null;
                    }
                    // Starts a separate load for this owner through the repository, handled by
                    // BusinessCallback mode 2 wrapped in CallbackObserver mode 4.
                    l0_2 ownerData = businessViewModel3.repository.loadForOwner(str3);
                    k1_2 owner2 = y();
                    BusinessCallback localObserver = new BusinessCallback(this, 2);
                    ownerData.e(owner2, new CallbackObserver(4, localObserver));
                } else {
                    p0_2.E("viewModel");
                    throw null;
                }
            } else {
                p0_2.E("viewModel");
                throw null;
            }
        } else {
            p0_2.E("viewModel");
            throw null;
        }
    }

    /**
     * Opens a dialog to edit one address field, chosen by the key "street", "city", "country" or
     * "zip_code". The save button gets a SaveLocationListener with the business id, the other
     * three current values and a mode: street 0, city 1, country 2, zip code 3. A null key throws
     * NullPointerException at the switch.
     */
    public final void showEditDialog(String str) {
        Context context = Y();
        Dialog dialog = new Dialog(context);
        // The dialog layout is inflated without a parent, then its four views are looked up in
        // turn like in I.
        View view = s().inflate(R.layout.dialog_edit_location, null, false);
        int missingId = R.id.btn_close;
        ImageButton imageButton = (ImageButton) d_2.m(view, missingId);
        if (imageButton != null) {
            missingId = R.id.btn_save;
            Button button = (Button) d_2.m(view, missingId);
            if (button != null) {
                missingId = R.id.et_location;
                TextInputEditText textInputEditText = (TextInputEditText) d_2.m(view, missingId);
                if (textInputEditText != null) {
                    missingId = R.id.title;
                    TextView textView = (TextView) d_2.m(view, missingId);
                    if (textView != null) {
                        FrameLayout frameLayout = (FrameLayout) view;
                        DialogEditLocationBinding dialogEditLocationBinding = new DialogEditLocationBinding(frameLayout, imageButton, button, textInputEditText, textView);
                        dialog.setContentView(frameLayout);
                        Window window = dialog.getWindow();
                        if (window != null) {
                            // The window background is set through Helpers with 0 before the
                            // dialog is shown.
                            Helpers.setWindowBackground(0, window);
                        }
                        // The dialog is shown before the business is read, so a null business
                        // throws while the dialog is already on screen.
                        dialog.show();
                        // Each location value is null when the business has no location or the
                        // field is unset, and a null value makes its branch show a hint instead of
                        // text.
                        BusinessModel businessModel = business;
                        if (businessModel != null) {
                            String id = businessModel.getId();
                            BusinessModel businessModel2 = business;
                            if (businessModel2 != null) {
                                Location location = businessModel2.getLocation();
                                String street = location != null ? location.getStreet() : null;
                                BusinessModel businessModel3 = business;
                                if (businessModel3 != null) {
                                    Location location2 = businessModel3.getLocation();
                                    String city = location2 != null ? location2.getCity() : null;
                                    BusinessModel businessModel4 = business;
                                    if (businessModel4 != null) {
                                        Location location3 = businessModel4.getLocation();
                                        String country = location3 != null ? location3.getCountry() : null;
                                        BusinessModel businessModel5 = business;
                                        if (businessModel5 != null) {
                                            Location location4 = businessModel5.getLocation();
                                            String zipCode = null;
                                            if (location4 != null) {
                                                zipCode = location4.getZipCode();
                                            }
                                            // Example: "city" titles the dialog City, fills in the
                                            // current city or the city_name hint, and passes
                                            // street, country and zip code to the listener with
                                            // mode 1, so the edited text replaces only the city.
                                            switch (str) {
                                                case "city":
                                                    textView.setText(v().getString(R.string.city));
                                                    if (city != null) {
                                                        textInputEditText.setText(city);
                                                    } else {
                                                        textInputEditText.setHint(R.string.city_name);
                                                    }
                                                    button.setOnClickListener(new SaveLocationListener(dialogEditLocationBinding, this, id, street, country, zipCode, dialog, 1));
                                                    break;
                                                case "country":
                                                    textView.setText(v().getString(R.string.country));
                                                    if (country != null) {
                                                        textInputEditText.setText(country);
                                                    } else {
                                                        textInputEditText.setHint(R.string.country_name);
                                                    }
                                                    button.setOnClickListener(new SaveLocationListener(dialogEditLocationBinding, this, id, street, city, zipCode, dialog, 2));
                                                    break;
                                                case "street":
                                                    textView.setText(v().getString(R.string.street));
                                                    if (street != null) {
                                                        textInputEditText.setText(street);
                                                    } else {
                                                        textInputEditText.setHint(R.string.street_name);
                                                    }
                                                    button.setOnClickListener(new SaveLocationListener(dialogEditLocationBinding, this, id, city, country, zipCode, dialog, 0));
                                                    break;
                                                case "zip_code":
                                                    textView.setText(v().getString(R.string.post_code));
                                                    if (zipCode != null) {
                                                        textInputEditText.setText(zipCode);
                                                    } else {
                                                        // Unlike the other branches, the hint reuses
                                                        // post_code, the same string as the title.
                                                        textInputEditText.setHint(R.string.post_code);
                                                    }
                                                    View.OnClickListener listener = new SaveLocationListener(dialogEditLocationBinding, this, id, street, city, country, dialog, 3);
                                                    button.setOnClickListener(listener);
                                                    break;
                                                // Any other key leaves the default title, no
                                                // prefilled text and no save listener, so only the
                                                // close button works.
                                                default:
                                                    break;
                                            }
                                            // The close button is wired for every key, including
                                            // unknown ones.
                                            imageButton.setOnClickListener(new DialogButtonListener(dialog, 3));
                                            return;
                                        } else {
                                            p0_2.E("business");
                                            throw null;
                                        }
                                    } else {
                                        p0_2.E("business");
                                        throw null;
                                    }
                                } else {
                                    p0_2.E("business");
                                    throw null;
                                }
                            } else {
                                p0_2.E("business");
                                throw null;
                            }
                        } else {
                            p0_2.E("business");
                            throw null;
                        }
                    }
                }
            }
        }
        // Reached only from a failed lookup; names the missing view of dialog_edit_location.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
