// Stand-in for Android-skin-support (skin.support:skin-support 4.0.5), which no registry here serves;
// written from the app's calls.
package skin.support.widget;

/** A view that re-reads its skinnable resources when the skin changes. */
public interface SkinCompatSupportable {
    void applySkin();
}
