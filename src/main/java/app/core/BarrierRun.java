/*
 * Resolves a barrier's single position in the dependency graph from the edges of the widgets it
 * references. apply wires the barrier's start node to each child's left, right, top or bottom
 * node, according to the barrier type, and links the barrier widget's own run nodes. update then
 * reads the child values, takes the minimum or maximum and adds the margin. applyToWidget copies
 * the result to the widget's X or Y. apply must run before update, because update only sees the
 * targets that apply added.
 */
package app.core;

import java.util.Iterator;

class BarrierRun extends WidgetRun {
    public BarrierRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    /**
     * Links in the opposite direction to the child wiring in apply: the given node becomes a
     * dependency of the barrier's start, and the start is added to that node's targets.
     */
    private void addDependency(DependencyNode node) {
        this.start.dependencies.add(node);
        node.targets.add(this.start);
    }

    @Override // app.core.Dependency
    public void update(Dependency dependency) {
        Barrier barrier = (Barrier) this.widget;
        int barrierType = barrier.getBarrierType();
        Iterator<DependencyNode> it = this.start.targets.iterator();
        // min uses -1 to mean nothing seen yet. With no targets, min stays -1 and max stays 0, so
        // types 0 and 2 resolve to the margin minus one and the other types to the margin.
        int max = 0;
        int min = -1;
        while (it.hasNext()) {
            DependencyNode node = it.next();
            int value = node.value;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        // types 0 and 2 take the smallest target position, the others the largest
        if (barrierType != 0 && barrierType != 2) {
            // Example: targets at 10, 30 and 20 with margin 5 resolve type 1 or 3 to 35, and type
            // 0 or 2 to 15.
            this.start.resolve(max + barrier.getMargin());
            return;
        }
        this.start.resolve(min + barrier.getMargin());
    }

    @Override // app.core.WidgetRun
    void apply() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            this.start.delegateToWidgetRun = true;
            Barrier barrier = (Barrier) constraintWidget;
            int barrierType = barrier.getBarrierType();
            boolean allowsGoneWidget = barrier.getAllowsGoneWidget();
            int i = 0;
            if (barrierType == 0) {
                this.start.type = DependencyNode.Type.LEFT;
                // Children whose visibility is 8 are skipped unless the barrier allows gone
                // widgets, so their edges are left out of the min and max in update.
                while (i < barrier.mWidgetsCount) {
                    ConstraintWidget child = barrier.mWidgets[i];
                    if (allowsGoneWidget || child.getVisibility() != 8) {
                        DependencyNode node = child.horizontalRun.start;
                        node.dependencies.add(this.start);
                        this.start.targets.add(node);
                    }
                    i++;
                }
                // Types 0 and 1 link the barrier widget's horizontal run, and types 2 and 3 below
                // link its vertical run. Any other type leaves the start node unwired.
                addDependency(this.widget.horizontalRun.start);
                addDependency(this.widget.horizontalRun.end);
            } else if (barrierType == 1) {
                this.start.type = DependencyNode.Type.RIGHT;
                while (i < barrier.mWidgetsCount) {
                    ConstraintWidget child = barrier.mWidgets[i];
                    if (allowsGoneWidget || child.getVisibility() != 8) {
                        DependencyNode node = child.horizontalRun.end;
                        node.dependencies.add(this.start);
                        this.start.targets.add(node);
                    }
                    i++;
                }
                addDependency(this.widget.horizontalRun.start);
                addDependency(this.widget.horizontalRun.end);
            } else if (barrierType == 2) {
                this.start.type = DependencyNode.Type.TOP;
                while (i < barrier.mWidgetsCount) {
                    ConstraintWidget child = barrier.mWidgets[i];
                    if (allowsGoneWidget || child.getVisibility() != 8) {
                        DependencyNode node = child.verticalRun.start;
                        node.dependencies.add(this.start);
                        this.start.targets.add(node);
                    }
                    i++;
                }
                addDependency(this.widget.verticalRun.start);
                addDependency(this.widget.verticalRun.end);
            } else if (barrierType == 3) {
                this.start.type = DependencyNode.Type.BOTTOM;
                while (i < barrier.mWidgetsCount) {
                    ConstraintWidget child = barrier.mWidgets[i];
                    if (allowsGoneWidget || child.getVisibility() != 8) {
                        DependencyNode node = child.verticalRun.end;
                        node.dependencies.add(this.start);
                        this.start.targets.add(node);
                    }
                    i++;
                }
                addDependency(this.widget.verticalRun.start);
                addDependency(this.widget.verticalRun.end);
            }
        }
    }

    @Override // app.core.WidgetRun
    public void applyToWidget() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            int barrierType = ((Barrier) constraintWidget).getBarrierType();
            // Types 0 and 1 are horizontal and set X; every other type sets Y.
            if (barrierType != 0 && barrierType != 1) {
                this.widget.setY(this.start.value);
            } else {
                this.widget.setX(this.start.value);
            }
        }
    }

    @Override // app.core.WidgetRun
    void clear() {
        // Detaches from the run group and clears the start node, while reset below only marks the
        // value unresolved and keeps the wiring.
        this.runGroup = null;
        this.start.clear();
    }

    @Override // app.core.WidgetRun
    void reset() {
        this.start.resolved = false;
    }

    @Override // app.core.WidgetRun
    boolean supportsWrapComputation() {
        return false;
    }
}
