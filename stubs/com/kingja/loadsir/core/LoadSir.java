// Stand-in for LoadSir (com.kingja.loadsir:loadsir), which no registry here serves; written from the app's calls.
package com.kingja.loadsir.core;

import androidx.annotation.NonNull;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state pages (Callbacks) and the default one, and wraps targets in a LoadService. The
 * default instance is set up with beginBuilder()...commit(), a separate one with new Builder()...build().
 */
public class LoadSir {
    private static volatile LoadSir loadSir;
    private final Builder builder;

    private LoadSir(Builder builder) {
        this.builder = builder;
    }

    public static LoadSir getDefault() {
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) loadSir = new LoadSir(new Builder());
            }
        }
        return loadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** Wraps an Activity's content or a View; no reload listener. */
    public LoadService register(Object target) {
        return register(target, null);
    }

    /** Wraps an Activity's content or a View; a click on a state page calls onReloadListener. */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        return new LoadService(target, onReloadListener, builder.callbacks, builder.defaultCallback);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(@NonNull Callback callback) {
            callbacks.add(callback);
            return this;
        }

        /** The state shown right after register(); without one the content shows. */
        public Builder setDefaultCallback(@NonNull Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        /** Makes this configuration the default instance's. */
        public void commit() {
            synchronized (LoadSir.class) {
                loadSir = new LoadSir(this);
            }
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
