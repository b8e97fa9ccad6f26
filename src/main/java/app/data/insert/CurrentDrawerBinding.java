/*
 * Holds fourteen Object fields that take one of three roles set by the constructor: screen views
 * read back through typed getters, Lottie keyframe animations built from an AnimatableTransform,
 * or Room adapters and statements tied to a GoeDatabase. For animations, addAnimationsToLayer and
 * addListener hook them into a layer, applyValueCallback overrides or creates them, and
 * getTransformMatrix or getTransformMatrixAt folds their current values into the one Matrix kept
 * in target. For the database, each DAO method casts its field back and runs the write in a
 * transaction on target. Each method casts fields to what one constructor stores, so only the
 * matching role's methods apply.
 */
package app.data.insert;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.value.ScaleXY;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.printer.CartItem;
import app.printer.OrderInfo;
import app.printer.PrinterEntity;

import com.pos.goe.data.source.local.room.GoeDatabase;

import java.util.Collections;
import java.util.List;

// Depending on the constructor, the fields hold views, transform animations or database statements.
public final class CurrentDrawerBinding {
    /**
     * In the database form, matrixFirst, matrixSecond, matrixThird and values are insert adapters,
     * anchor, position, scale, rotation and opacity are delete or update writers, and the three
     * clear-statement fields plus skew are DELETE statements. In the transform form,
     * cartClearStatement holds the skew animation, discountClearStatement the skew angle, and
     * orderClearStatement and skew the start and end opacity.
     */
    public Object opacity;
    public Object scale;
    public Object position;
    public Object anchor;
    /**
     * Every constructor sets this. It holds the layout root or a view, the database, or the Matrix
     * that both matrix getters reset and return, so a returned Matrix is overwritten by the next
     * call.
     */
    public final Object target;
    public Object cartClearStatement;
    public Object discountClearStatement;
    public Object orderClearStatement;
    public Object skew;
    public Object rotation;
    /**
     * In the transform form this is a nine-float scratch array in Android's Matrix value order,
     * refilled for each of the three skew matrices, and it is null when the transform has no skew.
     */
    public final Object values;
    /**
     * These three matrices exist only when a skew animation exists, and getTransformMatrix refills
     * them on each call instead of creating new ones.
     */
    public final Object matrixFirst;
    public final Object matrixSecond;
    public final Object matrixThird;

    /**
     * Keeps all fourteen arguments, root included, in the fields as passed, with nothing copied or
     * checked.
     */
    public CurrentDrawerBinding(ViewGroup rootView, View view, AppCompatButton appCompatButton, Button button, View firstView, View secondView, ImageView imageView, LinearLayout linearLayout, ViewGroup firstGroup, ViewGroup secondGroup, View thirdView, TextView firstText, TextView secondText, View lastView) {
        this.target = rootView;
        this.matrixFirst = view;
        this.matrixSecond = appCompatButton;
        this.matrixThird = button;
        this.values = firstView;
        this.anchor = secondView;
        this.position = imageView;
        this.scale = linearLayout;
        this.rotation = firstGroup;
        this.opacity = secondGroup;
        this.cartClearStatement = thirdView;
        this.discountClearStatement = firstText;
        this.orderClearStatement = secondText;
        this.skew = lastView;
    }

    /**
     * Builds every adapter and statement up front against the one database, so the DAO methods
     * only acquire and run them. Writer codes 0 to 4 select cart delete, printer delete, cart
     * update, order update and printer update. Clear codes 0, 1, 2 and 4 select cart items,
     * discounts, order info and printer-by-address.
     */
    public CurrentDrawerBinding(GoeDatabase goeDatabase) {
        this.target = goeDatabase;
        this.matrixFirst = new EntityInsertAdapter(goeDatabase);
        this.matrixSecond = new EntityInsertAdapter(goeDatabase, 1);
        this.matrixThird = new EntityInsertAdapter(goeDatabase, 2);
        this.values = new EntityInsertAdapter(goeDatabase, 3);
        this.anchor = new EntityWriter(goeDatabase, 0);
        this.position = new EntityWriter(goeDatabase, 1);
        this.scale = new EntityWriter(goeDatabase, 2);
        this.rotation = new EntityWriter(goeDatabase, 3);
        this.opacity = new EntityWriter(goeDatabase, 4);
        this.cartClearStatement = new ClearTableStatement(goeDatabase, 0);
        this.discountClearStatement = new ClearTableStatement(goeDatabase, 1);
        this.orderClearStatement = new ClearTableStatement(goeDatabase, 2);
        new ClearTableStatement(goeDatabase, 3);
        this.skew = new ClearTableStatement(goeDatabase, 4);
    }

    /**
     * The ConstraintLayout argument is not stored. Target takes the second argument and the
     * remaining thirteen fill the other fields in order, which is the layout the getters below
     * cast back.
     */
    public CurrentDrawerBinding(ConstraintLayout constraintLayout, View view, View firstView, View secondView, View thirdView, View fourthView, View fifthView, View sixthView, View seventhView, View eighthView, View ninthView, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
        this.target = view;
        this.matrixFirst = firstView;
        this.matrixSecond = secondView;
        this.matrixThird = thirdView;
        this.values = fourthView;
        this.anchor = fifthView;
        this.position = sixthView;
        this.scale = seventhView;
        this.rotation = eighthView;
        this.opacity = ninthView;
        this.cartClearStatement = firstText;
        this.discountClearStatement = secondText;
        this.orderClearStatement = thirdText;
        this.skew = fourthText;
    }

    // The withdrawal receipt's views (WithdrawalReceiptDetailsActivity), as the 15-argument
    // constructor stored them.
    public View getBackButton() { return (View) target; }
    public View getCloseButton() { return (View) matrixFirst; }
    public View getShareButton() { return (View) matrixSecond; }
    public LinearLayout getKonten() { return (LinearLayout) matrixThird; }
    public TextView getAccountNumber() { return (TextView) values; }
    public TextView getBankName() { return (TextView) anchor; }
    public TextView getAccountName() { return (TextView) position; }
    public TextView getGross() { return (TextView) scale; }
    public TextView getStatus() { return (TextView) rotation; }
    public TextView getDate() { return (TextView) opacity; }
    public TextView getNet() { return (TextView) cartClearStatement; }
    public TextView getFee() { return (TextView) discountClearStatement; }
    public TextView getCompletedDate() { return (TextView) orderClearStatement; }
    public TextView getTitle() { return (TextView) skew; }

    /**
     * Creates one keyframe animation per property the transform defines and leaves that field null
     * otherwise, with target a fresh Matrix for the matrix getters. The skew helpers (three
     * matrices and the float array) are made only when a skew animation is, which is why
     * getTransformMatrix tests cartClearStatement before touching them.
     */
    public CurrentDrawerBinding(AnimatableTransform transform) {
        this.target = new Matrix();
        AnimatablePathValue anchorValue = transform.getAnchorPoint();
        this.anchor = anchorValue == null ? null : anchorValue.createAnimation();
        AnimatableValue positionValue = transform.getPosition();
        this.position = positionValue == null ? null : positionValue.createAnimation();
        AnimatableScaleValue scaleValue = transform.getScale();
        this.scale = scaleValue == null ? null : scaleValue.createAnimation();
        AnimatableFloatValue rotationValue = transform.getRotation();
        this.rotation = rotationValue == null ? null : rotationValue.createAnimation();
        AnimatableFloatValue skewValue = transform.getSkew();
        // Skew and skew angle are cast to FloatKeyframeAnimation because getTransformMatrix reads
        // them through getFloatValue.
        FloatKeyframeAnimation skewAnimation = skewValue == null ? null : (FloatKeyframeAnimation) skewValue.createAnimation();
        this.cartClearStatement = skewAnimation;
        if (skewAnimation != null) {
            this.matrixFirst = new Matrix();
            this.matrixSecond = new Matrix();
            this.matrixThird = new Matrix();
            this.values = new float[9];
        } else {
            this.matrixFirst = null;
            this.matrixSecond = null;
            this.matrixThird = null;
            this.values = null;
        }
        AnimatableFloatValue skewAngleValue = transform.getSkewAngle();
        this.discountClearStatement = skewAngleValue == null ? null : (FloatKeyframeAnimation) skewAngleValue.createAnimation();
        AnimatableIntegerValue opacityValue = transform.getOpacity();
        // There is no else branch here, so as a non-final field opacity stays null when the
        // transform has no opacity.
        if (opacityValue != null) {
            this.opacity = opacityValue.createAnimation();
        }
        AnimatableFloatValue startOpacityValue = transform.getStartOpacity();
        if (startOpacityValue != null) {
            this.orderClearStatement = startOpacityValue.createAnimation();
        } else {
            this.orderClearStatement = null;
        }
        AnimatableFloatValue endOpacityValue = transform.getEndOpacity();
        if (endOpacityValue != null) {
            this.skew = endOpacityValue.createAnimation();
        } else {
            this.skew = null;
        }
    }

    /**
     * Registers all nine animation fields with the layer, opacity ones first, and passes any field
     * left null straight to BaseLayer.addAnimation.
     */
    public void addAnimationsToLayer(BaseLayer layer) {
        layer.addAnimation((BaseKeyframeAnimation) this.opacity);
        layer.addAnimation((BaseKeyframeAnimation) this.orderClearStatement);
        layer.addAnimation((BaseKeyframeAnimation) this.skew);
        layer.addAnimation((BaseKeyframeAnimation) this.anchor);
        layer.addAnimation((BaseKeyframeAnimation) this.position);
        layer.addAnimation((BaseKeyframeAnimation) this.scale);
        layer.addAnimation((BaseKeyframeAnimation) this.rotation);
        layer.addAnimation((FloatKeyframeAnimation) this.cartClearStatement);
        layer.addAnimation((FloatKeyframeAnimation) this.discountClearStatement);
    }

    /**
     * Attaches the same listener to each of the nine animations that is non-null, so properties
     * the transform lacks get no listener.
     */
    public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        BaseKeyframeAnimation opacityAnimation = (BaseKeyframeAnimation) this.opacity;
        if (opacityAnimation != null) {
            opacityAnimation.addUpdateListener(listener);
        }
        BaseKeyframeAnimation orderClearAnimation = (BaseKeyframeAnimation) this.orderClearStatement;
        if (orderClearAnimation != null) {
            orderClearAnimation.addUpdateListener(listener);
        }
        BaseKeyframeAnimation skewAnimation = (BaseKeyframeAnimation) this.skew;
        if (skewAnimation != null) {
            skewAnimation.addUpdateListener(listener);
        }
        BaseKeyframeAnimation anchorAnimation = (BaseKeyframeAnimation) this.anchor;
        if (anchorAnimation != null) {
            anchorAnimation.addUpdateListener(listener);
        }
        BaseKeyframeAnimation positionAnimation = (BaseKeyframeAnimation) this.position;
        if (positionAnimation != null) {
            positionAnimation.addUpdateListener(listener);
        }
        BaseKeyframeAnimation scaleAnimation = (BaseKeyframeAnimation) this.scale;
        if (scaleAnimation != null) {
            scaleAnimation.addUpdateListener(listener);
        }
        BaseKeyframeAnimation rotationAnimation = (BaseKeyframeAnimation) this.rotation;
        if (rotationAnimation != null) {
            rotationAnimation.addUpdateListener(listener);
        }
        BaseKeyframeAnimation cartClearAnimation = (FloatKeyframeAnimation) this.cartClearStatement;
        if (cartClearAnimation != null) {
            cartClearAnimation.addUpdateListener(listener);
        }
        BaseKeyframeAnimation discountClearAnimation = (FloatKeyframeAnimation) this.discountClearStatement;
        if (discountClearAnimation != null) {
            discountClearAnimation.addUpdateListener(listener);
        }
    }

    /**
     * Routes a value callback to the animation for the given property, matched by identity with
     * ==, and returns true when handled. For anchor, position, scale, rotation and the boxed
     * integer 3 (Integer.valueOf returns a cached object for small values, so == can match), a
     * missing animation becomes a ValueCallbackKeyframeAnimation with a default of PointF (0, 0),
     * a new ScaleXY, 0 or 100, and an existing one only gets the callback. Position X and Y apply
     * only to a SplitDimensionPathKeyframeAnimation and otherwise fall through to false.
     */
    public boolean applyValueCallback(LottieValueCallback callback, Object property) {
        if (property == LottieProperty.TRANSFORM_ANCHOR_POINT) {
            BaseKeyframeAnimation anchorAnimation = (BaseKeyframeAnimation) this.anchor;
            if (anchorAnimation == null) {
                this.anchor = new ValueCallbackKeyframeAnimation(callback, new PointF());
            } else {
                anchorAnimation.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_POSITION) {
            BaseKeyframeAnimation positionAnimation = (BaseKeyframeAnimation) this.position;
            if (positionAnimation == null) {
                this.position = new ValueCallbackKeyframeAnimation(callback, new PointF());
            } else {
                positionAnimation.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_POSITION_X && ((BaseKeyframeAnimation) this.position) instanceof SplitDimensionPathKeyframeAnimation) {
            ((SplitDimensionPathKeyframeAnimation) this.position).setXValueCallback(callback);
        } else if (property == LottieProperty.TRANSFORM_POSITION_Y && ((BaseKeyframeAnimation) this.position) instanceof SplitDimensionPathKeyframeAnimation) {
            ((SplitDimensionPathKeyframeAnimation) this.position).setYValueCallback(callback);
        } else if (property == LottieProperty.TRANSFORM_SCALE) {
            BaseKeyframeAnimation scaleAnimation = (BaseKeyframeAnimation) this.scale;
            if (scaleAnimation == null) {
                this.scale = new ValueCallbackKeyframeAnimation(callback, new ScaleXY());
            } else {
                scaleAnimation.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_ROTATION) {
            BaseKeyframeAnimation rotationAnimation = (BaseKeyframeAnimation) this.rotation;
            if (rotationAnimation == null) {
                this.rotation = new ValueCallbackKeyframeAnimation(callback, 0f);
            } else {
                rotationAnimation.setValueCallback(callback);
            }
        } else if (property == Integer.valueOf(3)) {
            BaseKeyframeAnimation opacityAnimation = (BaseKeyframeAnimation) this.opacity;
            if (opacityAnimation == null) {
                this.opacity = new ValueCallbackKeyframeAnimation(callback, 100);
            } else {
                opacityAnimation.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_START_OPACITY && this.orderClearStatement != null) {
            BaseKeyframeAnimation startOpacityAnimation = (BaseKeyframeAnimation) this.orderClearStatement;
            if (startOpacityAnimation == null) {
                this.orderClearStatement = new ValueCallbackKeyframeAnimation(callback, 100);
            } else {
                startOpacityAnimation.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_END_OPACITY && this.skew != null) {
            BaseKeyframeAnimation endOpacityAnimation = (BaseKeyframeAnimation) this.skew;
            if (endOpacityAnimation == null) {
                this.skew = new ValueCallbackKeyframeAnimation(callback, 100);
            } else {
                endOpacityAnimation.setValueCallback(callback);
            }
        } else if (property == LottieProperty.TRANSFORM_SKEW && this.cartClearStatement != null) {
            // Reached only when a skew animation already exists, which keeps values and the skew
            // matrices allocated for getTransformMatrix.
            FloatKeyframeAnimation skewAnimation = (FloatKeyframeAnimation) this.cartClearStatement;
            if (skewAnimation == null) {
                this.cartClearStatement = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(0f)));
            }
            ((FloatKeyframeAnimation) this.cartClearStatement).setValueCallback(callback);
        } else if (property == LottieProperty.TRANSFORM_SKEW_ANGLE && this.discountClearStatement != null) {
            FloatKeyframeAnimation skewAngleAnimation = (FloatKeyframeAnimation) this.discountClearStatement;
            if (skewAngleAnimation == null) {
                this.discountClearStatement = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(0f)));
            }
            ((FloatKeyframeAnimation) this.discountClearStatement).setValueCallback(callback);
        } else {
            // Also reached for start opacity, end opacity, skew and skew angle when their
            // animation is null, so a callback cannot add those after construction.
            return false;
        }
        return true;
    }

    /**
     * Empties the cart-items table. The shared statement is acquired before the transaction and
     * released in the outer finally, so it is returned even if the delete or commit throws.
     * setTransactionSuccessful is reached only after the delete succeeds, so a failure rolls back.
     */
    public void clearCartItems() {
        GoeDatabase goeDatabase = (GoeDatabase) this.target;
        // This is Room's guard against running this blocking write inside a suspending
        // transaction.
        goeDatabase.assertNotSuspendingTransaction();
        ClearTableStatement clearTableStatement = (ClearTableStatement) this.cartClearStatement;
        SupportSQLiteStatement statement = clearTableStatement.acquire();
        try {
            goeDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                goeDatabase.setTransactionSuccessful();
            } finally {
                goeDatabase.endTransaction();
            }
        } finally {
            clearTableStatement.release(statement);
        }
    }

    /**
     * Runs the same acquire, transaction and release sequence as clearCartItems on the discounts
     * statement.
     */
    public void clearDiscounts() {
        GoeDatabase goeDatabase = (GoeDatabase) this.target;
        goeDatabase.assertNotSuspendingTransaction();
        ClearTableStatement clearTableStatement = (ClearTableStatement) this.discountClearStatement;
        SupportSQLiteStatement statement = clearTableStatement.acquire();
        try {
            goeDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                goeDatabase.setTransactionSuccessful();
            } finally {
                goeDatabase.endTransaction();
            }
        } finally {
            clearTableStatement.release(statement);
        }
    }

    /**
     * Deletes each given item by id through the type-0 writer in one transaction, so a failure on
     * any item rolls back the earlier deletions. An item with a null id binds NULL and matches no
     * row, and with no arguments the transaction commits unchanged.
     */
    public void deleteCartItems(CartItem... models) {
        GoeDatabase goeDatabase = (GoeDatabase) this.target;
        goeDatabase.assertNotSuspendingTransaction();
        goeDatabase.beginTransaction();
        try {
            ((EntityWriter) this.anchor).handleMultiple(models);
            goeDatabase.setTransactionSuccessful();
        } finally {
            goeDatabase.endTransaction();
        }
    }

    /**
     * Runs the same sequence as clearCartItems on the order-info statement, and clearOrders and
     * clearInfo both end up here.
     */
    public void clearOrderInfo() {
        GoeDatabase goeDatabase = (GoeDatabase) this.target;
        goeDatabase.assertNotSuspendingTransaction();
        ClearTableStatement clearTableStatement = (ClearTableStatement) this.orderClearStatement;
        SupportSQLiteStatement statement = clearTableStatement.acquire();
        try {
            goeDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                goeDatabase.setTransactionSuccessful();
            } finally {
                goeDatabase.endTransaction();
            }
        } finally {
            clearTableStatement.release(statement);
        }
    }

    /**
     * Rebuilds target from the animations' current values. Because each step pre-concatenates,
     * points take the steps in reverse call order: shifted by minus the anchor, scaled, skewed,
     * rotated, then moved to the position. Zero offsets, zero rotation and scale (1, 1) are
     * skipped, while the skew step runs whenever a skew animation exists.
     */
    public Matrix getTransformMatrix() {
        Matrix matrix = (Matrix) this.target;
        // The reset comes first because target is reused, and without it the previous call's
        // transform would compound.
        matrix.reset();
        BaseKeyframeAnimation positionAnimation = (BaseKeyframeAnimation) this.position;
        if (positionAnimation != null) {
            PointF positionPoint = (PointF) positionAnimation.getValue();
            float positionX = positionPoint.x;
            if (positionX != 0.0f || positionPoint.y != 0.0f) {
                matrix.preTranslate(positionX, positionPoint.y);
            }
        }
        BaseKeyframeAnimation rotationAnimation = (BaseKeyframeAnimation) this.rotation;
        float rotationDegrees = 0.0f;
        if (rotationAnimation != null) {
            // A rotation created by a callback holds a boxed Float, while one from the transform
            // is a FloatKeyframeAnimation read through getFloatValue.
            if (rotationAnimation instanceof ValueCallbackKeyframeAnimation) {
                rotationDegrees = (Float) rotationAnimation.getValue();
            } else {
                FloatKeyframeAnimation floatAnimation = (FloatKeyframeAnimation) rotationAnimation;
                rotationDegrees = floatAnimation.getFloatValue();
            }
            if (rotationDegrees != 0.0f) {
                matrix.preRotate(rotationDegrees);
            }
        }
        if (this.cartClearStatement != null) {
            FloatKeyframeAnimation cosAngleAnimation = (FloatKeyframeAnimation) this.discountClearStatement;
            // With no skew-angle animation the defaults cos 0 and sin 1 equal an angle of 0, since
            // cos(90°−0) = 0 and sin(90°−0) = 1.
            float cos = cosAngleAnimation == null ? 0.0f : (float) Math.cos(Math.toRadians(90.0f - cosAngleAnimation.getFloatValue()));
            FloatKeyframeAnimation sinAngleAnimation = (FloatKeyframeAnimation) this.discountClearStatement;
            float sin = sinAngleAnimation == null ? 1.0f : (float) Math.sin(Math.toRadians(90.0f - sinAngleAnimation.getFloatValue()));
            // Skew is in degrees, so 45 gives tan 1, a unit shear.
            float tan = (float) Math.tan(Math.toRadians(((FloatKeyframeAnimation) this.cartClearStatement).getFloatValue()));
            resetValues();
            float[] matrixValues = (float[]) this.values;
            // Fills slots 0, 1, 3 and 4 of the row-major 3×3 value array with a rotation onto the
            // skew axis. The reset leaves the translation and perspective slots zero, and slot 8
            // is 1.
            matrixValues[0] = cos;
            matrixValues[1] = sin;
            matrixValues[3] = -sin;
            matrixValues[4] = cos;
            matrixValues[8] = 1.0f;
            Matrix firstMatrix = (Matrix) this.matrixFirst;
            firstMatrix.setValues(matrixValues);
            resetValues();
            // The second matrix is a shear, with tan in slot 3 giving y' = tan·x + y.
            matrixValues[0] = 1.0f;
            matrixValues[3] = tan;
            matrixValues[4] = 1.0f;
            matrixValues[8] = 1.0f;
            Matrix secondMatrix = (Matrix) this.matrixSecond;
            secondMatrix.setValues(matrixValues);
            resetValues();
            // The third matrix is the transpose, and so the inverse, of the first rotation,
            // turning back to the original axes.
            matrixValues[0] = cos;
            matrixValues[1] = -sin;
            matrixValues[3] = sin;
            matrixValues[4] = cos;
            matrixValues[8] = 1.0f;
            Matrix thirdMatrix = (Matrix) this.matrixThird;
            thirdMatrix.setValues(matrixValues);
            // After these two preConcats, third = third·second·first, so points are rotated onto
            // the skew axis, sheared and rotated back. With skew 0, tan is 0, second is identity
            // and third·first is identity, so the matrix is unchanged.
            secondMatrix.preConcat(firstMatrix);
            thirdMatrix.preConcat(secondMatrix);
            matrix.preConcat(thirdMatrix);
        }
        BaseKeyframeAnimation scaleAnimation = (BaseKeyframeAnimation) this.scale;
        if (scaleAnimation != null) {
            ScaleXY scaleXY = (ScaleXY) scaleAnimation.getValue();
            float scaleX = scaleXY.getScaleX();
            if (scaleX != 1.0f || scaleXY.getScaleY() != 1.0f) {
                matrix.preScale(scaleX, scaleXY.getScaleY());
            }
        }
        BaseKeyframeAnimation anchorAnimation = (BaseKeyframeAnimation) this.anchor;
        if (anchorAnimation != null) {
            PointF anchorPoint = (PointF) anchorAnimation.getValue();
            float anchorX = anchorPoint.x;
            if (anchorX != 0.0f || anchorPoint.y != 0.0f) {
                // Translating by the negated anchor, which points take first, makes the anchor the
                // origin for scale, skew and rotation.
                matrix.preTranslate(-anchorX, -anchorPoint.y);
            }
        }
        return matrix;
    }

    /**
     * Requires values to be non-null, which holds only for a transform built with a skew
     * animation.
     */
    public void resetValues() {
        for (int i = 0; i < 9; i++) {
            ((float[]) this.values)[i] = 0.0f;
        }
    }

    /**
     * Builds the transform scaled by amount: position times amount, scale raised to the power
     * amount, and rotation times amount about the anchor, while skew and opacity are ignored.
     * Amount 0.5 with position (10, 20), scale 4 and rotation 90 gives a translate of (5, 10),
     * scale 2 and a 45-degree turn. Like getTransformMatrix, it overwrites and returns the shared
     * target.
     */
    public Matrix getTransformMatrixAt(float amount) {
        BaseKeyframeAnimation positionAnimation = (BaseKeyframeAnimation) this.position;
        PointF positionPoint = positionAnimation == null ? null : (PointF) positionAnimation.getValue();
        BaseKeyframeAnimation scaleAnimation = (BaseKeyframeAnimation) this.scale;
        ScaleXY scaleXY = scaleAnimation == null ? null : (ScaleXY) scaleAnimation.getValue();
        Matrix matrix = (Matrix) this.target;
        matrix.reset();
        if (positionPoint != null) {
            matrix.preTranslate(positionPoint.x * amount, positionPoint.y * amount);
        }
        if (scaleXY != null) {
            // Using a power rather than a product means amount 0 gives scale 1 and amount 1 gives
            // the full scale.
            matrix.preScale((float) Math.pow(scaleXY.getScaleX(), amount), (float) Math.pow(scaleXY.getScaleY(), amount));
        }
        BaseKeyframeAnimation rotationAnimation = (BaseKeyframeAnimation) this.rotation;
        if (rotationAnimation != null) {
            float rotationDegrees = ((Float) rotationAnimation.getValue()).floatValue();
            BaseKeyframeAnimation anchorAnimation = (BaseKeyframeAnimation) this.anchor;
            PointF anchorPoint = anchorAnimation == null ? null : (PointF) anchorAnimation.getValue();
            // Without an anchor animation the pivot is (0, 0).
            matrix.preRotate(rotationDegrees * amount, anchorPoint == null ? 0.0f : anchorPoint.x, anchorPoint == null ? 0.0f : anchorPoint.y);
        }
        return matrix;
    }

    /**
     * Rewrites each item's row, matched by id, through the type-2 writer in one transaction.
     * UPDATE OR ABORT raises on a constraint conflict before setTransactionSuccessful, so every
     * row changed in this call is rolled back.
     */
    public void updateCartItems(CartItem... models) {
        GoeDatabase goeDatabase = (GoeDatabase) this.target;
        goeDatabase.assertNotSuspendingTransaction();
        goeDatabase.beginTransaction();
        try {
            ((EntityWriter) this.scale).handleMultiple(models);
            goeDatabase.setTransactionSuccessful();
        } finally {
            goeDatabase.endTransaction();
        }
    }

    /** Runs the DAO work in one transaction, as the methods above do. */
    private void inTransaction(Runnable work) {
        GoeDatabase goeDatabase = (GoeDatabase) this.target;
        goeDatabase.assertNotSuspendingTransaction();
        goeDatabase.beginTransaction();
        try {
            work.run();
            // This is reached only when work returns normally, and if it throws, endTransaction
            // rolls back and the exception reaches the caller.
            goeDatabase.setTransactionSuccessful();
        } finally {
            goeDatabase.endTransaction();
        }
    }

    public void insertItem(CartItem item) {
        inTransaction(() -> ((EntityInsertAdapter) this.matrixFirst).insert(item));
    }

    public void insertItems(List<CartItem> items) {
        // The whole list goes in one transaction, so an error on any element leaves none of them
        // inserted.
        inTransaction(() -> ((EntityInsertAdapter) this.matrixFirst).insert(items));
    }

    public void insertOrder(OrderInfo info) {
        // Order info is written through the type-2 insert adapter, while updateOrder rewrites an
        // existing row by id through the type-3 writer.
        inTransaction(() -> ((EntityInsertAdapter) this.matrixThird).insert(info));
    }

    public void updateOrder(OrderInfo info) {
        inTransaction(() -> ((EntityWriter) this.rotation).handle(info));
    }

    public void insertPrinter(PrinterEntity printer) {
        // Printers go in through the type-3 adapter and are deleted or updated by id through the
        // writers in position and opacity.
        inTransaction(() -> ((EntityInsertAdapter) this.values).insert(printer));
    }

    public void deletePrinter(PrinterEntity printer) {
        inTransaction(() -> ((EntityWriter) this.position).handle(printer));
    }

    public void updatePrinter(PrinterEntity printer) {
        inTransaction(() -> ((EntityWriter) this.opacity).handle(printer));
    }

    /** Deletes the Bluetooth printers. */
    public void clearPrinters() {
        // Builds a fresh type-3 statement on each call instead of a stored one, and releases it in
        // finally even when the delete fails.
        ClearTableStatement clearTableStatement = new ClearTableStatement((GoeDatabase) this.target, 3);
        SupportSQLiteStatement statement = clearTableStatement.acquire();
        try {
            // The method reference drops the row count that executeUpdateDelete returns.
            inTransaction(statement::executeUpdateDelete);
        } finally {
            clearTableStatement.release(statement);
        }
    }

    public void clearItems() {
        clearCartItems();
    }

    public void clearOrders() {
        // clearOrders and clearInfo are both aliases of clearOrderInfo, so either one empties the
        // whole order-info table.
        clearOrderInfo();
    }

    public void clearInfo() {
        clearOrderInfo();
    }

    public void clearDiscountInfo() {
        clearDiscounts();
    }

    /** How many discounts the cart holds. */
    public int countDiscounts() {
        // The query has no placeholders, so it takes zero bind arguments, and a null result from
        // QueryTask becomes 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM discounts", 0);
        Integer count = (Integer) new QueryTask(this, query, 5).call();
        return count == null ? 0 : count;
    }
}
