/*
 * Accessibility delegate that keeps the host's default node info but removes its collection info,
 * so accessibility services get no row and column counts for the grid.
 */
package app.ui.calendar;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.view.View;

import android.widget.GridView;

public class GridAccessibilityDelegate extends AccessibilityDelegateCompat {

  /**
   * @param materialCalendarGridView 指代Gv布局控件
   */
  public GridAccessibilityDelegate(GridView materialCalendarGridView) {}

  @Override
  public void onInitializeAccessibilityNodeInfo(
      View host, AccessibilityNodeInfoCompat info) {
    super.onInitializeAccessibilityNodeInfo(host, info);

    // 将节点的该项信息置空
    info.setCollectionInfo(null);
  }
}
