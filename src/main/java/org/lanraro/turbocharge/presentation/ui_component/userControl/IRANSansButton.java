/*
 * A Button that draws its label in one of five weights of the IRANSans font, picked by a code from
 * the nested buttonIRANSans constants. Outside the layout editor preview, each constructor calls
 * parseAttributes. That method reads the weight code from the XML attributes, or falls back to the
 * regular weight, and applies the matching Typeface. getIRANSans loads each weight from an asset
 * file on its first request and keeps it in static fields, so every button in the process shares
 * one Typeface per weight. setIRANSansTypeface changes the weight after construction.
 */
package org.lanraro.turbocharge.presentation.ui_component.userControl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import org.lanraro.turbocharge.R;

public class IRANSansButton extends Button {

    //region Constructors

    public IRANSansButton(Context context) {
        super(context);
        // Edit mode is the layout editor preview, where font loading is skipped, so the preview
        // keeps the default typeface.
        if (!this.isInEditMode()) {
            parseAttributes(null);
        }
    }

    public IRANSansButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            parseAttributes(attrs);
        }
    }

    public IRANSansButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!this.isInEditMode()) {
            parseAttributes(attrs);
        }
    }

    //endregion

    //region PrivateMethods

    private void parseAttributes(AttributeSet attrs) {
        int typeface;
        if (attrs == null){
            // Construction from code has no XML attributes, so the regular weight, code 16, is
            // used.
            typeface =  buttonIRANSans.IRANSans;
        }
        else {
            TypedArray values = getContext().obtainStyledAttributes(attrs, R.styleable.IRANSansButton);
            // Index 0 is the first attribute of the IRANSansButton styleable; a layout that omits
            // it gets 16, the regular weight.
            typeface = values.getInt(0, buttonIRANSans.IRANSans);
            // The TypedArray goes back to the system pool and must not be read after this call, so
            // its value is copied into typeface first.
            values.recycle();
        }
        setTypeface(getIRANSans(typeface));
    }

    /**
     * Callers pass one of the buttonIRANSans codes; for example, IRANSans_Bold (17) switches the
     * label to the bold file.
     */
    public void setIRANSansTypeface(int iranSans) {
        setTypeface(getIRANSans(iranSans));
    }

    private Typeface getIRANSans(int iranSans) {
        return getIRANSans(this.getContext(), iranSans);
    }

    /**
     * It is static so other views can use the same per-weight cache without a button instance.
     */
    public static Typeface getIRANSans(Context context, int iranSans) {
        switch (iranSans) {
            case buttonIRANSans.IRANSans_ultralight:
                // For example, the first button set to code 20 reads the ultralight file; every
                // later ultralight button reuses this field without reading assets again.
                if (buttonIRANSans.sIRANSansultralight == null) {
                    buttonIRANSans.sIRANSansultralight = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans-ultralight.ttf");
                }
                return buttonIRANSans.sIRANSansultralight;
            case buttonIRANSans.IRANSans_Light:
                if (buttonIRANSans.sIRANSansLight == null) {
                    buttonIRANSans.sIRANSansLight = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans-Light.ttf");
                }
                return buttonIRANSans.sIRANSansLight;
            case buttonIRANSans.IRANSans_Medium:
                if (buttonIRANSans.sIRANSansMedium == null) {
                    buttonIRANSans.sIRANSansMedium = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans-Medium.ttf");
                }
                return buttonIRANSans.sIRANSansMedium;
            case buttonIRANSans.IRANSans_Bold:
                if (buttonIRANSans.sIRANSansBold == null) {
                    buttonIRANSans.sIRANSansBold = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans-Bold.ttf");
                }
                return buttonIRANSans.sIRANSansBold;
            case buttonIRANSans.IRANSans:
                if (buttonIRANSans.sIRANSans == null) {
                    buttonIRANSans.sIRANSans = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans.ttf");
                }
                return buttonIRANSans.sIRANSans;
            default:
                return buttonIRANSans.sIRANSans;
        }
    }

    //endregion

    //region InnerClass
    public static class buttonIRANSans {

        //region Constants

        public static final int IRANSans = 16;
        /**
         * Codes are consecutive from 16: Bold 17, Light 18, Medium 19, ultralight 20.
         */
        public static final int IRANSans_Bold = IRANSans + 1;
        public static final int IRANSans_Light = IRANSans + 2;
        public static final int IRANSans_Medium = IRANSans + 3;
        public static final int IRANSans_ultralight = IRANSans + 4;

        //endregion

        //region Fields

        private static Typeface sIRANSansLight;
        /**
         * These static fields hold one Typeface per weight. Only getIRANSans writes them, and each
         * stays null until its weight is first requested.
         */
        private static Typeface sIRANSansMedium;
        private static Typeface sIRANSans;
        private static Typeface sIRANSansBold;
        private static Typeface sIRANSansultralight;

        //endregion
    }
    //endregion
}
