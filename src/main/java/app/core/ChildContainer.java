/*
 * Holds child widgets in an array that doubles when full, with childCount marking how many slots
 * are in use. add, clear and copy keep the array and the count in step, while forEachChild and
 * getAnchorIndex read only the first childCount entries.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Widget that keeps a growable array of child widgets.
 */
public class ChildContainer extends ConstraintWidget implements WidgetContainer {

  public ConstraintWidget[] children = new ConstraintWidget[4];
  public int childCount = 0;

  @Override
  public void add(ConstraintWidget widget) {
    if (widget == this) {
      return;
    }
    if (widget == null) {
      return;
    }
    // Growth doubles the length: with four slots filled, the fifth add copies into an eight-slot
    // array.
    if (childCount + 1 > children.length) {
      children = Arrays.copyOf(children, children.length * 2);
    }
    children[childCount] = widget;
    childCount = childCount + 1;
  }

  @Override
  public void updateConstraints(ConstraintContainer container) {
  }

  @Override
  public void clear() {
    childCount = 0;
    // Nulling the slots drops references to former children, while the array keeps its current
    // length.
    Arrays.fill(children, null);
  }

  /**
   * Every child is visited once first, then each is passed to WidgetAnalyzer with the same visitor
   * list and layout type.
   */
  public void forEachChild(ArrayList<WidgetVisitor> visitors, int layoutType, WidgetVisitor runnable) {
    for (int i = 0; i < childCount; i++) {
      runnable.visit(children[i]);
    }
    for (int i = 0; i < childCount; i++) {
      WidgetAnalyzer.analyze(children[i], layoutType, visitors, runnable);
    }
  }

  public int getAnchorIndex(int orientation) {
    for (int i = 0; i < childCount; i++) {
      ConstraintWidget child = children[i];
      if (orientation == 0) {
        int anchor = child.horizontalAnchor;
        if (anchor != -1) {
          return anchor;
        }
      }
      if (orientation == 1) {
        int anchor = child.verticalAnchor;
        if (anchor != -1) {
          return anchor;
        }
      }
    }
    return -1;
  }

  @Override
  public void copy(ConstraintWidget source, HashMap<ConstraintWidget, ConstraintWidget> widgetMap) {
    super.copy(source, widgetMap);
    ChildContainer container = (ChildContainer) source;
    childCount = 0;
    for (int i = 0; i < container.childCount; i++) {
      add(widgetMap.get(container.children[i]));
    }
  }
}
