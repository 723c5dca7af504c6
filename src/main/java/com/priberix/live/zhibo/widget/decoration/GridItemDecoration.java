package com.priberix.live.zhibo.widget.decoration;

import android.content.Context;

/**
 * Spacing between the cells of a grid: horizontalSpan between two columns, verticalSpan between two
 * rows, none at the outer edges (the framework's decoration, gaps unpainted). Built with {@link Builder}.
 */
public class GridItemDecoration extends com.priberix.framework.decoration.GridItemDecoration {

    private GridItemDecoration(Builder builder) {
        super(builder);
    }

    public static class Builder extends com.priberix.framework.decoration.GridItemDecoration.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setHorizontalSpan(int horizontalSpan) {
            super.setHorizontalSpan(horizontalSpan);
            return this;
        }

        @Override
        public Builder setVerticalSpan(int verticalSpan) {
            super.setVerticalSpan(verticalSpan);
            return this;
        }

        @Override
        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
