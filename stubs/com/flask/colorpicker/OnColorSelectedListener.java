// Stand-in for the colour-picker library's OnColorSelectedListener (no registry serves it).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
