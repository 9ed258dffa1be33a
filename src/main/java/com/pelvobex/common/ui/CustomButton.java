/*
 * Draws a button whose background is a GradientDrawable with a fill colour, rounded corners and an
 * optional border. These come from XML attributes, falling back to a dimen resource for the radius
 * and a blue colour resource for the fill. initAttris must run before init because init builds the
 * drawable from the fields initAttris sets. init replaces the background, so any background set in
 * XML is overwritten. setNormalColor builds the drawable again with the new fill.
 */
package com.pelvobex.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.velsato.frame.R;

/**
 * 自定义Button
 */
public class CustomButton extends AppCompatButton {

    private GradientDrawable gradientDrawable;

    private int normalColor;

    private float radius;

    private int stroke_width;

    private int stroke_color;


    public CustomButton(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These defaults cover buttons built in code with no attributes: the resource radius, a
        // blue fill and no border.
        radius = getResources().getDimension(R.dimen.custom_button_radius);
        normalColor = getResources().getColor(R.color.blue);
        stroke_width = 0;
        stroke_color = 0;
        // Attributes are read before init because the drawable is built from these fields.
        initAttris(attrs);
        init();
    }

    public CustomButton(Context context) {
        this(context, null, 0);
        init();
    }

    public CustomButton(Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
        initAttris(attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(normalColor);
        // A border is drawn only when both width and colour are non-zero. For example,
        // stroke_width set to 2dp with no stroke_color draws no border.
        if (stroke_color != 0 && stroke_width != 0) {
            gradientDrawable.setStroke(stroke_width, stroke_color);
        }
        setBackground(gradientDrawable);
    }

    private void initAttris(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attributeSet,
                    R.styleable.CustomButton);
            // getDimension returns pixels, and the cast truncates them. For example, 10.5px
            // becomes a 10px radius.
            radius = (int) ta.getDimension(R.styleable.CustomButton_radius,
                    getResources().getDimension(R.dimen.custom_button_radius));
            int blue_color = getResources().getColor(R.color.blue);
            normalColor = ta.getColor(R.styleable.CustomButton_normal_color, blue_color);
            stroke_width = (int) ta.getDimension(R.styleable.CustomButton_stroke_width, 0);
            stroke_color = ta.getColor(R.styleable.CustomButton_stroke_color, 0);
            // The TypedArray is returned to the shared pool, so it must not be read after this
            // line.
            ta.recycle();
        }
    }

    /**
     * Keeps the current radius and border, and replaces the background with a freshly built
     * drawable.
     */
    public void setNormalColor(int color) {
        this.normalColor = color;
        init();
    }

}
