package com.wm.priberix.views.my.lock;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture lock pad under the names the mine pages use: the setting module's
 * {@link com.priberix.setting.view.lock.LockPatternView}, whose cells are {@link PatternCell}s and
 * whose listener is told when a drawing starts (onPatternCleared) and what it linked (onPatternDetected).
 */
public class LockPatternView extends com.priberix.setting.view.lock.LockPatternView {

    public interface OnPatternListener {
        void onPatternCleared();

        void onPatternDetected(List<PatternCell> pattern);
    }

    public static class PatternCell extends Cell {
        PatternCell(int row, int column) {
            super(row, column);
        }
    }

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Cell newCell(int row, int column) {
        return new PatternCell(row, column);
    }

    public void setOnPatternListener(final OnPatternListener listener) {
        super.setOnPatternListener(listener == null ? null : new com.priberix.setting.view.lock.LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                listener.onPatternCleared();
            }

            @Override
            public void onPatternComplete(List<Cell> pattern) {
                List<PatternCell> cells = new ArrayList<>();
                for (Cell cell : pattern) {
                    cells.add((PatternCell) cell);
                }
                listener.onPatternDetected(cells);
            }
        });
    }

    /** Clears the pattern after delay ms. */
    public void clearPatternDelayed(long delay) {
        postClearPatternRunnable(delay);
    }
}
