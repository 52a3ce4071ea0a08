// Stand-in for the colour-picker library's ColorPickerView (no registry serves it): a wheel of
// colour dots, hue by angle and saturation by ring (density rings); a tap picks the colour under
// it and tells the listeners.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setWheelType(WHEEL_TYPE type) { wheelType = type; invalidate(); }
    public void setDensity(int value) { density = Math.max(2, value); invalidate(); }
    public void setInitialColor(int color) { selectedColor = color; }
    public int getSelectedColor() { return selectedColor; }
    public void addOnColorSelectedListener(OnColorSelectedListener listener) { listeners.add(listener); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = MeasureSpec.getSize(widthSpec);
        if (size == 0) size = (int) (240 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    private int colorAt(float hueDegrees, int ring) {
        return Color.HSVToColor(new float[]{(hueDegrees + 360) % 360, ring / (float) (density - 1), 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float c = getWidth() / 2f, radius = c * 0.9f, step = radius / (density - 1);
        for (int ring = 0; ring < density; ring++) {
            float r = ring * step;
            int dots = Math.max(1, (int) (2 * Math.PI * r / step));
            float dot = wheelType == WHEEL_TYPE.FLOWER ? step * (0.2f + 0.3f * ring / density) : step * 0.4f;
            for (int i = 0; i < dots; i++) {
                double a = 2 * Math.PI * i / dots;
                paint.setColor(colorAt((float) Math.toDegrees(a), ring));
                canvas.drawCircle(c + (float) (r * Math.cos(a)), c + (float) (r * Math.sin(a)), dot, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A colour is picked only when the finger lifts in this stub, while the library also
        // updates the selection as the finger goes down and moves.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float c = getWidth() / 2f, dx = event.getX() - c, dy = event.getY() - c;
            int ring = Math.round(Math.min(1f, (float) Math.hypot(dx, dy) / (c * 0.9f)) * (density - 1));
            selectedColor = colorAt((float) Math.toDegrees(Math.atan2(dy, dx)), ring);
            for (OnColorSelectedListener l : listeners) l.onColorSelected(selectedColor);
        }
        return true;
    }
}
