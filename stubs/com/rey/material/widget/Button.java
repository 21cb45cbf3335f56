/*
 * Stand-in for rey5137 material's Button: material 1.2.5 extends appcompat's AppCompatButton,
 * which is not served on Maven Central. A plain platform Button.
 */
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button {

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
