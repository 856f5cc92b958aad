// Stand-in for Android-skin-support (skin.support:skin-support 4.0.5), which no registry here serves;
// written from the app's calls.
package skin.support;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

/**
 * Keeps the current skin's name ("" is the default skin) and the live skinnable views, which
 * re-apply their resources when the skin changes.
 */
public class SkinCompatManager {

    private static volatile SkinCompatManager sInstance;

    private final List<WeakReference<SkinCompatSupportable>> observers = new ArrayList<>();
    private String curSkinName = "";

    public static SkinCompatManager getInstance() {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager();
                }
            }
        }
        return sInstance;
    }

    /** Goes back to the app's own resources and re-skins the live views. */
    public void restoreDefaultTheme() {
        curSkinName = "";
        notifyUpdateSkin();
    }

    public String getCurSkinName() {
        return curSkinName;
    }

    public synchronized void addObserver(SkinCompatSupportable observer) {
        observers.add(new WeakReference<>(observer));
    }

    private void notifyUpdateSkin() {
        List<SkinCompatSupportable> live = new ArrayList<>();
        synchronized (this) {
            for (Iterator<WeakReference<SkinCompatSupportable>> it = observers.iterator(); it.hasNext(); ) {
                SkinCompatSupportable observer = it.next().get();
                if (observer == null) {
                    it.remove();
                } else {
                    live.add(observer);
                }
            }
        }
        for (SkinCompatSupportable observer : live) {
            observer.applySkin();
        }
    }
}
