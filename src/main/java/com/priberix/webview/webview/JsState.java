/*
 * State is a plain int set from outside; setState notifies only on a real change, and each
 * listener is kept once.
 */
package com.priberix.webview.webview;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the page's start scripts have run: 0 not yet, 1 done. Listeners hear each change.
 */
public class JsState {

    public interface IStateChangeListener {
        void onStateChange(int state);
    }

    private int state = 0;
    private final List<IStateChangeListener> listeners = new ArrayList<>();

    public int getState() {
        return state;
    }

    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        // Notifies over a copy, so a listener may add listeners during the loop without a
        // ConcurrentModificationException.
        for (IStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onStateChange(state);
        }
    }

    public void addStateChangeListener(IStateChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
