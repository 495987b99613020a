/*
 * A TextView whose instances, outside the layout editor preview, render text in the font loaded
 * from fonts/MaterialDesignIcons.ttf. Each constructor applies it through setTypeface, which loads
 * the asset once into a static field shared by all instances.
 */
package org.lanraro.turbocharge.presentation.ui_component.userControl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaterialIconTextView extends TextView {

    //region Constructors
    public MaterialIconTextView(Context context) {
        super(context);

        if (!this.isInEditMode())
            setTypeface();
    }

    public MaterialIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!this.isInEditMode())
            setTypeface();
    }

    public MaterialIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!this.isInEditMode())
            setTypeface();
    }

    //endregion

    //region Fields
    private static Typeface MaterialIcon = null;

    //endregion

    //region PrivateMethods

    private void setTypeface() {
        // Only the first instance built outside the preview reads the asset; later ones reuse the
        // stored Typeface.
        if (MaterialIcon == null)
            MaterialIcon = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/MaterialDesignIcons.ttf");

        setTypeface(MaterialIcon);
    }
    //endregion
}
