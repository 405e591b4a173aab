// Small stand-in for the SmartTable table library, written from the app's callers
// (ProductCheck and ActivityProductCheckBinding), because no registry serves that library.
package com.bin.david.form.data.style;

import android.graphics.Color;

// 文字样式：字号（像素）与颜色
public class FontStyle {
    private int textSize = 30;
    private int textColor = Color.BLACK;

    public FontStyle() {
    }

    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public FontStyle setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
