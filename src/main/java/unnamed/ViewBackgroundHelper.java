/*
 * Tracks and applies background tints for a view from three sources. The first is a tint the
 * drawable manager associates with the background resource. The second is a tint set explicitly
 * through setBackgroundTintList or setBackgroundTintMode. The third, on some API levels, is the
 * tint read back from the view itself. Every setter ends in applyBackgroundTint, which picks one
 * source by priority and tints the current background drawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public final class ViewBackgroundHelper {
    private final View view;
    private final AppCompatDrawableManager tintManager;
    /**
     * -1 means no background resource is known.
     */
    private int backgroundResId = -1;
    /**
     * The tint derived from the background resource. It is null when that resource has none.
     */
    private TintInfo internalBackgroundTint;
    /**
     * The explicit tint. Once created, nothing in this class resets it to null.
     */
    private TintInfo backgroundTintInfo;
    /**
     * A scratch object reused by applyTintFromView and cleared on each use.
     */
    private TintInfo drawableTintInfo;

    public ViewBackgroundHelper(View view) {
        this.view = view;
        this.tintManager = AppCompatDrawableManager.get();
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(this.view.getContext(), attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0);

        try {
            if (attributes.hasValue(R.styleable.ViewBackgroundHelper_android_background)) {
                // The resource tint is looked up for this id. setInternalBackgroundTint then
                // already reapplies the tint.
                this.backgroundResId = attributes.getResourceId(R.styleable.ViewBackgroundHelper_android_background, -1);
                AppCompatDrawableManager manager = this.tintManager;
                Context context = this.view.getContext();
                ColorStateList tintList = manager.getTintList(context, this.backgroundResId);
                if (tintList != null) {
                    this.setInternalBackgroundTint(tintList);
                }
            }

            if (attributes.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
                ColorStateList backgroundTint = attributes.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint);
                ViewCompat.setBackgroundTintList(this.view, backgroundTint);
            }

            if (attributes.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
                PorterDuff.Mode tintMode = DrawableUtils.parseTintMode(attributes.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), (PorterDuff.Mode) null);
                ViewCompat.setBackgroundTintMode(this.view, tintMode);
                // This return still runs the finally block, so the typed array is recycled on
                // every path.
                return;
            }
        } finally {
            // The wrapped array must be recycled exactly once and not used after this point.
            attributes.mWrapped.recycle();
        }

    }

    public final void setBackgroundResourceId(int resId) {
        this.backgroundResId = resId;
        AppCompatDrawableManager manager = this.tintManager;
        ColorStateList tintList = null;
        if (manager != null) {
            tintList = manager.getTintList(this.view.getContext(), resId);
        }

        // A null tint here drops any previous internal tint. applyBackgroundTint runs inside this
        // call and again on the next line.
        this.setInternalBackgroundTint(tintList);
        this.applyBackgroundTint();
    }

    public final void clearBackground() {
        this.backgroundResId = -1;
        this.setInternalBackgroundTint((ColorStateList) null);
        this.applyBackgroundTint();
    }

    public final void setBackgroundTintList(ColorStateList tint) {
        if (this.backgroundTintInfo == null) {
            this.backgroundTintInfo = new TintInfo();
        }

        TintInfo tintInfo = this.backgroundTintInfo;
        // mHasTintList is set even for a null tint. So an explicit null still takes priority over
        // the internal tint in applyBackgroundTint.
        tintInfo.mTintList = tint;
        tintInfo.mHasTintList = true;
        this.applyBackgroundTint();
    }

    public final ColorStateList getBackgroundTintList() {
        return this.backgroundTintInfo != null ? this.backgroundTintInfo.mTintList : null;
    }

    public final void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (this.backgroundTintInfo == null) {
            this.backgroundTintInfo = new TintInfo();
        }

        TintInfo tintInfo = this.backgroundTintInfo;
        tintInfo.mTintMode = tintMode;
        tintInfo.mHasTintMode = true;
        this.applyBackgroundTint();
    }

    public final PorterDuff.Mode getBackgroundTintMode() {
        return this.backgroundTintInfo != null ? this.backgroundTintInfo.mTintMode : null;
    }

    public final void applyBackgroundTint() {
        Drawable background = this.view.getBackground();
        if (background != null) {
            // On API 21 hasInternalBackgroundTint is always true, so the view's own tint is tried
            // first. If the view reports neither a list nor a mode, the code falls through to the
            // other sources.
            if (this.hasInternalBackgroundTint() && this.applyTintFromView(background)) {
                return;
            }

            // The explicit tint wins over the resource tint. The two are never combined.
            if (this.backgroundTintInfo != null) {
                AppCompatDrawableManager.tintDrawable(background, this.backgroundTintInfo, this.view.getDrawableState());
                return;
            }

            if (this.internalBackgroundTint != null) {
                AppCompatDrawableManager.tintDrawable(background, this.internalBackgroundTint, this.view.getDrawableState());
            }
        }

    }

    /**
     * A null tint removes the internal tint object entirely rather than clearing its list.
     */
    private void setInternalBackgroundTint(ColorStateList tint) {
        if (tint != null) {
            if (this.internalBackgroundTint == null) {
                this.internalBackgroundTint = new TintInfo();
            }

            TintInfo tintInfo = this.internalBackgroundTint;
            tintInfo.mTintList = tint;
            tintInfo.mHasTintList = true;
        } else {
            this.internalBackgroundTint = null;
        }

        this.applyBackgroundTint();
    }

    private boolean hasInternalBackgroundTint() {
        // For example, above API 21 with no internal tint this returns false, so applyTintFromView
        // is skipped. Below API 21 it is always skipped.
        if (Build.VERSION.SDK_INT > 21) {
            return this.internalBackgroundTint != null;
        } else if (Build.VERSION.SDK_INT == 21) {
            return true;
        } else {
            return false;
        }
    }

    private boolean applyTintFromView(Drawable background) {
        if (this.drawableTintInfo == null) {
            this.drawableTintInfo = new TintInfo();
        }

        TintInfo tintInfo = this.drawableTintInfo;
        // Resets the reused object so that values from a previous call are not carried into this
        // one.
        tintInfo.clear();
        ColorStateList tintList = ViewCompat.getBackgroundTintList(this.view);
        if (tintList != null) {
            tintInfo.mHasTintList = true;
            tintInfo.mTintList = tintList;
        }

        PorterDuff.Mode tintMode = ViewCompat.getBackgroundTintMode(this.view);
        if (tintMode != null) {
            tintInfo.mHasTintMode = true;
            tintInfo.mTintMode = tintMode;
        }

        // When the view reports neither a list nor a mode, this returns false without touching the
        // drawable. applyBackgroundTint then tries its other sources.
        if (tintInfo.mHasTintList || tintInfo.mHasTintMode) {
            AppCompatDrawableManager.tintDrawable(background, tintInfo, this.view.getDrawableState());
            return true;
        } else {
            return false;
        }
    }
}
