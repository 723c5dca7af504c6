/*
 * Hosts a list that starts behind a loading view until an adapter arrives. onCreateView builds a
 * FrameLayout with the loading view and a container holding the empty view and the ListView, each
 * tagged with the ids that ensureList later looks up. ensureList runs once per view, from
 * onViewCreated or the first getListView call: it resolves those views, installs the item-click
 * listener, applies a pending adapter or switches to the loading view, then posts pendingRunnable.
 * setListAdapter reveals the list the first time an adapter shows up and restores the scroll
 * position saved in onPause.
 */
package com.wm.priberix.base;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wm.priberix.R;

public class PriberixListFragment extends PriberixFragment {

    /**
     * Handler bound to the thread creating the fragment, used only to post pendingRunnable once
     * the list is resolved.
     */
    private final Handler handler = new Handler();

    /**
     * Removed in onDestroyView so a post made by ensureList does not run after the view is torn
     * down.
     */
    private final Runnable pendingRunnable = new ListReadyRunnable(this);

    private AdapterView.OnItemClickListener itemClickListener = null;

    ListAdapter adapter;
    ListView listView;
    View emptyView;
    View progressContainer;
    View listContainer;
    boolean listShown;
    boolean emptyViewCreated = false;

    /**
     * INVALID_POSITION (-1) means nothing saved yet; restoreScrollPosition only acts on values of
     * zero or more.
     */
    private int savedPosition = ListView.INVALID_POSITION;
    private int savedTop = ListView.INVALID_POSITION;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();

        FrameLayout root = new FrameLayout(activity);

        // ------------------------------------------------------------------

        final View progressContainerView = createLoadingView(inflater,
                root);
        // Overriding create methods may return any view, but the ids set here are what ensureList
        // uses to find them.
        progressContainerView
                .setId(R.id.INTERNAL_PROGRESS_CONTAINER_ID);
        root.addView(progressContainerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final FrameLayout listContainerView = new FrameLayout(activity);
        listContainerView
                .setId(R.id.INTERNAL_LIST_CONTAINER_ID);

        // 为列表添加emptyView
        final View emptyViewView = createEmptyView(inflater, listContainerView);
        emptyViewView.setId(R.id.INTERNAL_EMPTY_ID);
        listContainerView.addView(emptyViewView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 添加ListView
        final View listViewView = createListView(inflater, listContainerView);
        // ensureList requires a ListView under android.R.id.list and throws otherwise, so an
        // overriding createListView must return a ListView.
        listViewView.setId(android.R.id.list);
        listContainerView.addView(listViewView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(listContainerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;

    }

    /**
     * 重写这个方法以创建自己的list
     */
    protected View createListView( LayoutInflater inflater,ViewGroup container ) {
        return inflater.inflate(R.layout.default_jazzy_list_view, container, false);
    }
    /**
     * 创建loading view
     */
    protected View createLoadingView(LayoutInflater inflater,
                                     ViewGroup container) {
        return inflater.inflate(R.layout.loading_page_loading, container, false);
    }

    /**
     * 创建emtpy view
     */
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container) {
        // Set whenever this base implementation builds the empty view; an override that does not
        // call it leaves the flag false.
        emptyViewCreated = true;
        return inflater.inflate(R.layout.empty_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureList();
    }

    @Override
    public void onDestroyView() {

        // Fields are cleared so the next created view is resolved again by ensureList, whose null
        // check on listView would otherwise return early with stale views.
        handler.removeCallbacks(pendingRunnable);
        listView = null;
        listShown = false;
        listContainer = null;
        progressContainer = null;
        emptyView = null;

        super.onDestroyView();
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * Provide the adapter for the list view.
     */
    public void setListAdapter(ListAdapter adapter) {
        // hadAdapter is false only for the first adapter since creation or since ensureList
        // cleared the field, and that is what triggers revealing the list.
        boolean hadAdapter = this.adapter != null;
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            if (!listShown && !hadAdapter) {
                // The list was hidden, and previously didn't have an
                // adapter. It is now time to show it.
                boolean fadeAnim = false;
                // A null window token means the view is not attached yet, so the list appears
                // without a fade.
                if(getView().getWindowToken() != null) {
                    fadeAnim = true;
                }
                setListShown(true, fadeAnim);
            }
        }

        // Restores only once the list exists; ensureList calls this again after building it.
        if (listView != null) {
            restoreScrollPosition();
        }
    }

    /**
     * Get the ListView of this fragment.
     */
    public ListView getListView() {
        ensureList();
        return listView;
    }

    /**
     * Control whether the list is being displayed. You can make it not
     * displayed if you are waiting for the initial data to show in it. During
     * this time an indeterminant progress indicator will be shown.
     *
     * @param shown
     *            If true, the list view is shown; if false, the progress
     *            indicator.
     * @param animate
     *            If true, an animation will be used to transition to the new
     *            state.
     */
    private void setListShown(boolean shown, boolean animate) {
        // Throws IllegalStateException through ensureList if called before the view exists.
        ensureList();
        // progressContainer is null when the root itself is a ListView, which has no loading view
        // to toggle.
        if (progressContainer == null) {
            throw new IllegalStateException(
                    "Can't be used with a custom content view");
        }
        // Returning on an unchanged state keeps the fade animations from replaying.
        if (listShown == shown) {
            return;
        }
        listShown = shown;
        if (shown) {
            // Example: shown true with animate true fades the loading view out and the list
            // container in, then marks the loading view GONE and the list VISIBLE.
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                listContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);

        } else {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                listContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
    }

    private void ensureList() {
        // Repeat calls cost nothing: once listView is set, everything below has already run for
        // this view.
        if (listView != null) {
            return;
        }
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        // With a ListView root no other views are looked up, so progressContainer stays null and
        // the loading toggle below is skipped.
        if (root instanceof ListView) {
            listView = (ListView) root;
        } else {
            emptyView = root
                    .findViewById(R.id.INTERNAL_EMPTY_ID);
            // Falls back to the platform empty id for layouts that do not use the internal id.
            if (emptyView == null) {
                emptyView = root.findViewById(android.R.id.empty);
            }
            progressContainer = root
                    .findViewById(R.id.INTERNAL_PROGRESS_CONTAINER_ID);
            listContainer = root
                    .findViewById(R.id.INTERNAL_LIST_CONTAINER_ID);
            View rawListView = root.findViewById(android.R.id.list);
            // Tells a missing list view apart from one with the right id but the wrong class, with
            // a separate message for each.
            if (!(rawListView instanceof ListView)) {
                if (rawListView == null) {
                    throw new RuntimeException(
                            "Your content must have a ListView whose id attribute is "
                                    + "'android.R.id.list'");
                }
                throw new RuntimeException(
                        "Content has view with id attribute 'android.R.id.list' "
                                + "that is not a ListView class");
            }
            listView = (ListView) rawListView;
        }
        // Starting as shown makes the later setListShown(false, false) a real change instead of a
        // no-op.
        listShown = true;

        /**统一设置列表的点击监听*/
        if(isItemClickEnabled()) {
            // Built only when isItemClickEnabled returns true; otherwise the list keeps whatever
            // click listener it already had.
            itemClickListener = new ListItemClickListener(this);
            listView.setOnItemClickListener(itemClickListener);
        }

        if (adapter != null) {
            ListAdapter adapter = this.adapter;
            // Clearing the field first makes setListAdapter see no previous adapter, so it reveals
            // the list and restores the scroll position now that listView exists.
            this.adapter = null;
            setListAdapter(adapter);
        } else {
            // We are starting without an adapter, so assume we won't
            // have our data right away and start with the progress indicator.
            if (progressContainer != null) {
                setListShown(false, false);
            }
        }
        // Posted rather than run directly, so it executes only after the current call returns on
        // the handler's thread.
        handler.post(pendingRunnable);
    }

    /**
     * Subclasses return false to keep the shared item-click listener off their list.
     */
    public boolean isItemClickEnabled(){
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause captures where the list was left, for the restore that
        // setListAdapter performs later.
        saveScrollPosition();
    }

    protected void restoreScrollPosition(){
        // Example: a saved position of 14 with top -35 scrolls so item 14 sits 35 pixels above the
        // list's top edge.
        if(savedPosition >= 0) {
            // No recursion here: this is only reached after listView is assigned, so getListView
            // returns at once.
            getListView().setSelectionFromTop(savedPosition, savedTop);
        }
    }

    protected void saveScrollPosition() {
        saveScrollPositionWithOffset(0);
    }

    /**
     * 保存列表的滚动位置，offset为加在首个可见位置上的偏移
     * @param offset
     */
    protected void saveScrollPositionWithOffset(int offset) {
        // The reset comes before the null check, so with no list built the saved state becomes
        // position 0, top 0, which a later restore applies as the top of the list.
        savedPosition = 0;
        savedTop = 0;
        if(listView == null) {
            return;
        }
        ListView lv = getListView();
        // Example: first visible position 12 with offset 2 saves 14, while savedTop still comes
        // from the first visible child, such as -35 for a row partly scrolled off.
        savedPosition = lv.getFirstVisiblePosition() + offset;
        View v = lv.getChildAt(0);
        if (v != null) {
            savedTop = v.getTop();
        }
    }
}
