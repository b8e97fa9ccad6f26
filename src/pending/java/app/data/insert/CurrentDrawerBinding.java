package app.data.insert;

import J0.j_2;

import W0.u_2;

import Z0.m_2;
import Z0.n_2;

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

import com.pos.goe.data.source.local.room.GoeDatabase;

import java.util.Collections;

// Depending on the constructor, the fields hold views, transform animations or database statements.
public final class CurrentDrawerBinding {
    public Object opacity;
    public Object scale;
    public Object position;
    public Object anchor;
    public final Object target;
    public Object cartClearStatement;
    public Object discountClearStatement;
    public Object orderClearStatement;
    public Object skew;
    public Object rotation;
    public final Object values;
    public final Object matrixFirst;
    public final Object matrixSecond;
    public final Object matrixThird;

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
     * Here the fields hold statements, not what their names say. matrixFirst through values hold
     * EntityInsertAdapter types 0 to 3, and anchor through opacity hold EntityWriter types 0 to 4.
     * cartClearStatement, discountClearStatement and orderClearStatement hold ClearTableStatement
     * types 0 to 2, and skew holds type 4.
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
     * The ConstraintLayout argument is not kept; target holds the second argument.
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

    /**
     * Slots are filled from transform as follows: a to anchor, b to position, c to scale, d to
     * rotation, e to opacity, f to cartClearStatement, g to discountClearStatement, h to
     * orderClearStatement, i to skew. Each stays null when its source is null.
     */
    public CurrentDrawerBinding(c1.d_2 transform) {
        this.target = new Matrix();
        f1.c_2 anchorValue = transform.a;
        this.anchor = anchorValue == null ? null : anchorValue.p();
        c1.e_2 positionValue = transform.b;
        this.position = positionValue == null ? null : positionValue.p();
        c1.a_2 scaleValue = transform.c;
        this.scale = scaleValue == null ? null : scaleValue.p();
        c1.b_2 rotationValue = transform.d;
        this.rotation = rotationValue == null ? null : rotationValue.p();
        c1.b_2 skewValue = transform.f;
        Z0.g_2 skewAnimation = skewValue == null ? null : (Z0.g_2) skewValue.p();
        this.cartClearStatement = skewAnimation;
        // The three matrices and the nine-slot array exist only when transform.f yields an
        // animation. getTransformMatrix uses them only when cartClearStatement is non-null.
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
        c1.b_2 skewAngleValue = transform.g;
        this.discountClearStatement = skewAngleValue == null ? null : (Z0.g_2) skewAngleValue.p();
        c1.a_2 opacityValue = transform.e;
        if (opacityValue != null) {
            this.opacity = opacityValue.p();
        }
        c1.b_2 startOpacityValue = transform.h;
        if (startOpacityValue != null) {
            this.orderClearStatement = startOpacityValue.p();
        } else {
            this.orderClearStatement = null;
        }
        c1.b_2 endOpacityValue = transform.i;
        if (endOpacityValue != null) {
            this.skew = endOpacityValue.p();
        } else {
            this.skew = null;
        }
    }

    /**
     * Every slot is passed to the layer, null ones included; the opacity-type slots go first.
     */
    public void addAnimationsToLayer(e1.b_2 layer) {
        layer.d((Z0.e_2) this.opacity);
        layer.d((Z0.e_2) this.orderClearStatement);
        layer.d((Z0.e_2) this.skew);
        layer.d((Z0.e_2) this.anchor);
        layer.d((Z0.e_2) this.position);
        layer.d((Z0.e_2) this.scale);
        layer.d((Z0.e_2) this.rotation);
        layer.d((Z0.g_2) this.cartClearStatement);
        layer.d((Z0.g_2) this.discountClearStatement);
    }

    /**
     * Unlike addAnimationsToLayer, this skips null slots.
     */
    public void addListener(Z0.a_2 listener) {
        Z0.e_2 opacityAnimation = (Z0.e_2) this.opacity;
        if (opacityAnimation != null) {
            opacityAnimation.a(listener);
        }
        Z0.e_2 orderClearAnimation = (Z0.e_2) this.orderClearStatement;
        if (orderClearAnimation != null) {
            orderClearAnimation.a(listener);
        }
        Z0.e_2 skewAnimation = (Z0.e_2) this.skew;
        if (skewAnimation != null) {
            skewAnimation.a(listener);
        }
        Z0.e_2 anchorAnimation = (Z0.e_2) this.anchor;
        if (anchorAnimation != null) {
            anchorAnimation.a(listener);
        }
        Z0.e_2 positionAnimation = (Z0.e_2) this.position;
        if (positionAnimation != null) {
            positionAnimation.a(listener);
        }
        Z0.e_2 scaleAnimation = (Z0.e_2) this.scale;
        if (scaleAnimation != null) {
            scaleAnimation.a(listener);
        }
        Z0.e_2 rotationAnimation = (Z0.e_2) this.rotation;
        if (rotationAnimation != null) {
            rotationAnimation.a(listener);
        }
        Z0.e_2 cartClearAnimation = (Z0.g_2) this.cartClearStatement;
        if (cartClearAnimation != null) {
            cartClearAnimation.a(listener);
        }
        Z0.e_2 discountClearAnimation = (Z0.g_2) this.discountClearStatement;
        if (discountClearAnimation != null) {
            discountClearAnimation.a(listener);
        }
    }

    /**
     * Returns true only when the property matched a branch. Empty anchor, position, scale,
     * rotation or opacity slots get a new n_2 holding the callback and a default: origin PointF, a
     * fresh j1.c_2, 0f or 100.
     */
    public boolean applyValueCallback(j1.b_2 callback, Object property) {
        if (property == u_2.a) {
            Z0.e_2 anchorAnimation = (Z0.e_2) this.anchor;
            if (anchorAnimation == null) {
                this.anchor = new n_2(callback, new PointF());
            } else {
                anchorAnimation.k(callback);
            }
        } else if (property == u_2.b) {
            Z0.e_2 positionAnimation = (Z0.e_2) this.position;
            if (positionAnimation == null) {
                this.position = new n_2(callback, new PointF());
            } else {
                positionAnimation.k(callback);
            }
        } else if (property == u_2.c && ((Z0.e_2) this.position) instanceof m_2) {
            ((m_2) this.position).m = callback;
        } else if (property == u_2.d && ((Z0.e_2) this.position) instanceof m_2) {
            ((m_2) this.position).n = callback;
        } else if (property == u_2.i) {
            Z0.e_2 scaleAnimation = (Z0.e_2) this.scale;
            if (scaleAnimation == null) {
                this.scale = new n_2(callback, new j1.c_2());
            } else {
                scaleAnimation.k(callback);
            }
        } else if (property == u_2.j) {
            Z0.e_2 rotationAnimation = (Z0.e_2) this.rotation;
            if (rotationAnimation == null) {
                this.rotation = new n_2(callback, 0f);
            } else {
                rotationAnimation.k(callback);
            }
        } else if (property == Integer.valueOf(3)) {
            Z0.e_2 opacityAnimation = (Z0.e_2) this.opacity;
            if (opacityAnimation == null) {
                this.opacity = new n_2(callback, 100);
            } else {
                opacityAnimation.k(callback);
            }
        } else if (property == u_2.w && this.orderClearStatement != null) {
            Z0.e_2 startOpacityAnimation = (Z0.e_2) this.orderClearStatement;
            if (startOpacityAnimation == null) {
                this.orderClearStatement = new n_2(callback, 100);
            } else {
                startOpacityAnimation.k(callback);
            }
        } else if (property == u_2.x && this.skew != null) {
            Z0.e_2 endOpacityAnimation = (Z0.e_2) this.skew;
            if (endOpacityAnimation == null) {
                this.skew = new n_2(callback, 100);
            } else {
                endOpacityAnimation.k(callback);
            }
        } else if (property == u_2.k && this.cartClearStatement != null) {
            Z0.g_2 skewAnimation = (Z0.g_2) this.cartClearStatement;
            if (skewAnimation == null) {
                this.cartClearStatement = new Z0.g_2(Collections.singletonList(new j1.a_2(0f)));
            }
            ((Z0.g_2) this.cartClearStatement).k(callback);
        } else if (property == u_2.l && this.discountClearStatement != null) {
            Z0.g_2 skewAngleAnimation = (Z0.g_2) this.discountClearStatement;
            if (skewAngleAnimation == null) {
                this.discountClearStatement = new Z0.g_2(Collections.singletonList(new j1.a_2(0f)));
            }
            ((Z0.g_2) this.discountClearStatement).k(callback);
        } else {
            return false;
        }
        return true;
    }

    /**
     * t() gets the statement back in the outer finally even if c() or i() throws. k() always
     * follows c(), and m() is reached only when i() did not throw.
     */
    public void clearCartItems() {
        GoeDatabase goeDatabase = (GoeDatabase) this.target;
        goeDatabase.b();
        ClearTableStatement clearTableStatement = (ClearTableStatement) this.cartClearStatement;
        j_2 statement = clearTableStatement.a();
        try {
            goeDatabase.c();
            try {
                statement.i();
                goeDatabase.m();
            } finally {
                goeDatabase.k();
            }
        } finally {
            clearTableStatement.t(statement);
        }
    }

    /**
     * Same sequence as clearCartItems, using the discounts statement.
     */
    public void clearDiscounts() {
        GoeDatabase goeDatabase = (GoeDatabase) this.target;
        goeDatabase.b();
        ClearTableStatement clearTableStatement = (ClearTableStatement) this.discountClearStatement;
        j_2 statement = clearTableStatement.a();
        try {
            goeDatabase.c();
            try {
                statement.i();
                goeDatabase.m();
            } finally {
                goeDatabase.k();
            }
        } finally {
            clearTableStatement.t(statement);
        }
    }

    /**
     * Goes through EntityWriter type 0, deleting by id inside the c()/m()/k() sequence; a model
     * whose id is null matches no row.
     */
    public void deleteCartItems(CartItem... models) {
        GoeDatabase goeDatabase = (GoeDatabase) this.target;
        goeDatabase.b();
        goeDatabase.c();
        try {
            ((EntityWriter) this.anchor).x(models);
            goeDatabase.m();
        } finally {
            goeDatabase.k();
        }
    }

    /**
     * Same sequence as clearCartItems, using the order-info statement.
     */
    public void clearOrderInfo() {
        GoeDatabase goeDatabase = (GoeDatabase) this.target;
        goeDatabase.b();
        ClearTableStatement clearTableStatement = (ClearTableStatement) this.orderClearStatement;
        j_2 statement = clearTableStatement.a();
        try {
            goeDatabase.c();
            try {
                statement.i();
                goeDatabase.m();
            } finally {
                goeDatabase.k();
            }
        } finally {
            clearTableStatement.t(statement);
        }
    }

    /**
     * Returns the same Matrix instance on every call, reset first, so a caller's earlier result
     * changes. Because each step is a pre-operation, a point is moved by the negative anchor
     * first, then scaled, skewed and rotated, and translated by position last.
     */
    public Matrix getTransformMatrix() {
        Matrix matrix = (Matrix) this.target;
        matrix.reset();
        Z0.e_2 positionAnimation = (Z0.e_2) this.position;
        if (positionAnimation != null) {
            PointF positionPoint = (PointF) positionAnimation.f();
            float positionX = positionPoint.x;
            // Zero offsets, zero rotation and unit scale are skipped because they would leave the
            // matrix unchanged.
            if (positionX != 0.0f || positionPoint.y != 0.0f) {
                matrix.preTranslate(positionX, positionPoint.y);
            }
        }
        Z0.e_2 rotationAnimation = (Z0.e_2) this.rotation;
        float rotationDegrees = 0.0f;
        if (rotationAnimation != null) {
            // applyValueCallback puts an n_2 into an empty rotation slot; any other rotation value
            // is treated as Z0.g_2.
            if (rotationAnimation instanceof n_2) {
                rotationDegrees = (Float) rotationAnimation.f();
            } else {
                Z0.g_2 floatAnimation = (Z0.g_2) rotationAnimation;
                rotationDegrees = floatAnimation.l();
            }
            if (rotationDegrees != 0.0f) {
                matrix.preRotate(rotationDegrees);
            }
        }
        // Skew runs along an axis rotated by the discountClearStatement angle. For example, angle
        // 0 gives cos 0 and sin 1, the same as having no angle slot, and angle 90 gives cos 1 and
        // sin 0. A cartClearStatement value of 45 gives tan 1.
        if (this.cartClearStatement != null) {
            Z0.g_2 cosAngleAnimation = (Z0.g_2) this.discountClearStatement;
            float cos = cosAngleAnimation == null ? 0.0f : (float) Math.cos(Math.toRadians(90.0f - cosAngleAnimation.l()));
            Z0.g_2 sinAngleAnimation = (Z0.g_2) this.discountClearStatement;
            float sin = sinAngleAnimation == null ? 1.0f : (float) Math.sin(Math.toRadians(90.0f - sinAngleAnimation.l()));
            float tan = (float) Math.tan(Math.toRadians(((Z0.g_2) this.cartClearStatement).l()));
            // Clearing all nine slots before each matrix keeps the translation and perspective
            // slots from the last matrix out of the next one.
            resetValues();
            float[] matrixValues = (float[]) this.values;
            matrixValues[0] = cos;
            matrixValues[1] = sin;
            matrixValues[3] = -sin;
            matrixValues[4] = cos;
            matrixValues[8] = 1.0f;
            Matrix firstMatrix = (Matrix) this.matrixFirst;
            firstMatrix.setValues(matrixValues);
            resetValues();
            matrixValues[0] = 1.0f;
            matrixValues[3] = tan;
            matrixValues[4] = 1.0f;
            matrixValues[8] = 1.0f;
            Matrix secondMatrix = (Matrix) this.matrixSecond;
            secondMatrix.setValues(matrixValues);
            resetValues();
            matrixValues[0] = cos;
            matrixValues[1] = -sin;
            matrixValues[3] = sin;
            matrixValues[4] = cos;
            matrixValues[8] = 1.0f;
            Matrix thirdMatrix = (Matrix) this.matrixThird;
            thirdMatrix.setValues(matrixValues);
            // preConcat changes secondMatrix and thirdMatrix, which is why all three are rebuilt
            // from values on every call. The result is third × second × first: rotate, shear, then
            // rotate back.
            secondMatrix.preConcat(firstMatrix);
            thirdMatrix.preConcat(secondMatrix);
            matrix.preConcat(thirdMatrix);
        }
        Z0.e_2 scaleAnimation = (Z0.e_2) this.scale;
        if (scaleAnimation != null) {
            j1.c_2 scaleXY = (j1.c_2) scaleAnimation.f();
            float scaleX = scaleXY.a;
            if (scaleX != 1.0f || scaleXY.b != 1.0f) {
                matrix.preScale(scaleX, scaleXY.b);
            }
        }
        Z0.e_2 anchorAnimation = (Z0.e_2) this.anchor;
        if (anchorAnimation != null) {
            PointF anchorPoint = (PointF) anchorAnimation.f();
            float anchorX = anchorPoint.x;
            if (anchorX != 0.0f || anchorPoint.y != 0.0f) {
                matrix.preTranslate(-anchorX, -anchorPoint.y);
            }
        }
        return matrix;
    }

    /**
     * Casts values, which is null unless transform.f gave an animation, so only call it in that
     * case.
     */
    public void resetValues() {
        for (int i = 0; i < 9; i++) {
            ((float[]) this.values)[i] = 0.0f;
        }
    }

    /**
     * Scales each part by amount. For position (100, 40), scale 4 and rotation 90 at amount 0.5,
     * the result is a translate of (50, 20), scale 2 and 45° about the anchor. Amount 0 gives the
     * identity. Skew and opacity are not used, and the shared target Matrix is reset and returned
     * as in getTransformMatrix.
     */
    public Matrix getTransformMatrixAt(float amount) {
        Z0.e_2 positionAnimation = (Z0.e_2) this.position;
        PointF positionPoint = positionAnimation == null ? null : (PointF) positionAnimation.f();
        Z0.e_2 scaleAnimation = (Z0.e_2) this.scale;
        j1.c_2 scaleXY = scaleAnimation == null ? null : (j1.c_2) scaleAnimation.f();
        Matrix matrix = (Matrix) this.target;
        matrix.reset();
        if (positionPoint != null) {
            matrix.preTranslate(positionPoint.x * amount, positionPoint.y * amount);
        }
        if (scaleXY != null) {
            matrix.preScale((float) Math.pow(scaleXY.a, amount), (float) Math.pow(scaleXY.b, amount));
        }
        Z0.e_2 rotationAnimation = (Z0.e_2) this.rotation;
        if (rotationAnimation != null) {
            float rotationDegrees = ((Float) rotationAnimation.f()).floatValue();
            Z0.e_2 anchorAnimation = (Z0.e_2) this.anchor;
            PointF anchorPoint = anchorAnimation == null ? null : (PointF) anchorAnimation.f();
            matrix.preRotate(rotationDegrees * amount, anchorPoint == null ? 0.0f : anchorPoint.x, anchorPoint == null ? 0.0f : anchorPoint.y);
        }
        return matrix;
    }

    /**
     * Goes through EntityWriter type 2, an UPDATE matched by id, inside the same c()/m()/k()
     * sequence as deleteCartItems.
     */
    public void updateCartItems(CartItem... models) {
        GoeDatabase goeDatabase = (GoeDatabase) this.target;
        goeDatabase.b();
        goeDatabase.c();
        try {
            ((EntityWriter) this.scale).x(models);
            goeDatabase.m();
        } finally {
            goeDatabase.k();
        }
    }
}
