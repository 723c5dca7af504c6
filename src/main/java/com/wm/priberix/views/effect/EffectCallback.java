package com.wm.priberix.views.effect;

/**
 * What runs an effect: EffectView keeps itself as the callback of the effect it loaded.
 */
public interface EffectCallback {
}
