/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves (Central has only 2.x,
   under another package): a small working pull-to-refresh layout with the 1.x public API the code calls. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
