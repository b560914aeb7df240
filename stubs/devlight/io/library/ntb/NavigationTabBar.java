/*
 * Stand-in for the NavigationTabBar view of devlight.io, which no registry reachable here serves.
 * It draws the models' icons side by side on the background colour, with the selected model's
 * title under its icon in the typeface loaded from assets. A tap on a model selects it and calls
 * the listener. Badges, tinting and swiping are accepted and not drawn.
 */
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends View {

    public enum TitleMode { ACTIVE }

    public enum BadgeGravity { BOTTOM }

    public enum BadgePosition { CENTER }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        final Drawable icon;
        String title;

        Model(Drawable icon) {
            this.icon = icon;
        }

        public static class Builder {
            private final Model model;

            // The colour is the real bar's active background; this one draws setBgColor's.
            public Builder(Drawable icon, int color) {
                model = new Model(icon);
            }

            public Builder title(String title) {
                model.title = title;
                return this;
            }

            public Builder badgeTitle(String badgeTitle) {
                return this;
            }

            public Model build() {
                return model;
            }
        }
    }

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Model> models = new ArrayList<>();
    private OnTabBarSelectedIndexListener listener;
    private int modelIndex = -1, bgColor = Color.WHITE;
    private float iconSizeFraction = 0.5f;

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(Color.WHITE);
    }

    public void setModels(List<Model> models) {
        this.models = models;
        invalidate();
    }

    /** Selects a model and tells the listener, as a tap does. */
    public void setModelIndex(int index, boolean force) {
        modelIndex = index;
        invalidate();
        if (listener != null) {
            listener.onStartTabSelected(models.get(index), index);
            // Both callbacks fire together here with no animation. The devlight bar calls
            // onStartTabSelected when its selection animation begins and onEndTabSelected when
            // that animation ends.
            listener.onEndTabSelected(models.get(index), index);
        }
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    public void setTypeface(String assetPath) {
        titlePaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setTitleSize(int titleSize) {
        titlePaint.setTextSize(titleSize);
        invalidate();
    }

    public void setIconSizeFraction(float iconSizeFraction) {
        this.iconSizeFraction = iconSizeFraction;
        invalidate();
    }

    public void setTitleMode(TitleMode titleMode) {
    }

    public void setBadgeGravity(BadgeGravity badgeGravity) {
    }

    public void setBadgePosition(BadgePosition badgePosition) {
    }

    public void setIsBadged(boolean isBadged) {
    }

    public void setIsTitled(boolean isTitled) {
    }

    public void setIsTinted(boolean isTinted) {
    }

    public void setIsBadgeUseTypeface(boolean isBadgeUseTypeface) {
    }

    public void setBadgeBgColor(int badgeBgColor) {
    }

    public void setBadgeTitleColor(int badgeTitleColor) {
    }

    public void setIsSwiped(boolean isSwiped) {
    }

    public void setBadgeSize(int badgeSize) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !models.isEmpty()) {
            int index = (int) (event.getX() * models.size() / Math.max(getWidth(), 1));
            setModelIndex(Math.min(Math.max(index, 0), models.size() - 1), true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        if (models.isEmpty()) {
            return;
        }
        int cell = getWidth() / models.size();
        int size = (int) (Math.min(cell, getHeight()) * iconSizeFraction);
        for (int i = 0; i < models.size(); i++) {
            int left = i * cell + (cell - size) / 2, top = (getHeight() - size) / 3;
            models.get(i).icon.setBounds(left, top, left + size, top + size);
            models.get(i).icon.draw(canvas);
            if (i == modelIndex && models.get(i).title != null) {
                canvas.drawText(models.get(i).title, i * cell + cell / 2f,
                        top + size + titlePaint.getTextSize(), titlePaint);
            }
        }
    }
}
