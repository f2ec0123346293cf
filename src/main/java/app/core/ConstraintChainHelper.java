/*
 * Turns each chain of linked widgets into constraints on a linear system. applyChains picks the
 * container's horizontal or vertical chain array, calls define() on every ChainInfo, and passes
 * each chain to applyChainConstraints unless a filter list is given that lacks the chain's first
 * widget. applyChainConstraints first walks the chain from its first widget, tying each begin
 * anchor to its target. It then constrains the chain's end, links weighted match-constraint sizes,
 * and finally adds centering constraints chosen by the head widget's chain style. Anchors are
 * indexed by type for a widget's begin side and type + 1 for its end side.
 */
package app.core;

import java.util.ArrayList;

public class ConstraintChainHelper {
    private static final boolean DEBUG = false;

    public static final boolean VERBOSE = false;

    /**
     * Reads first, last, firstVisible, lastVisible, head, weight, widgets, total and visible from
     * chainInfo, so define() must already have run; applyChains calls it just before this. head is
     * dereferenced unconditionally and must not be null. type is 0 for horizontal chains and 2 for
     * vertical ones. The integer strengths below are passed unchanged to the system's add methods.
     */
    static void applyChainConstraints(ConstraintContainer constraintContainer, LinearSystem system, int orientation, int type, ChainInfo chainInfo) {
        ConstraintWidget first = chainInfo.first;
        ConstraintWidget last = chainInfo.last;
        ConstraintWidget firstVisibleWidget = chainInfo.firstVisible;
        ConstraintWidget lastVisibleWidget = chainInfo.lastVisible;
        ConstraintWidget head = chainInfo.head;
        float totalWeight = chainInfo.weight;
        // When the container wraps its content on this axis, the walk ties every widget's begin
        // anchor to the container's begin anchor. After the walk, the container's end is tied to
        // the last widget's end.
        boolean setContainerWrapContent = constraintContainer.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        // Chain style 0 is spread, 1 is spread inside, 2 is packed
        boolean isChainSpread;
        boolean isChainSpreadInside;
        boolean isChainPacked;
        if (orientation == 0) {
            isChainSpread = head.mHorizontalChainStyle == 0;
            isChainSpreadInside = head.mHorizontalChainStyle == 1;
            isChainPacked = head.mHorizontalChainStyle == 2;
        } else {
            isChainSpread = head.mVerticalChainStyle == 0;
            isChainSpreadInside = head.mVerticalChainStyle == 1;
            isChainPacked = head.mVerticalChainStyle == 2;
        }
        ConstraintWidget widget = first;
        boolean done = false;
        while (!done) {
            ConstraintAnchor begin = widget.mListAnchors[type];
            // The default strength for the begin greater-than is 1 in a packed chain and 4
            // otherwise. The steps below may raise it to 8 or 5.
            int strength = isChainPacked ? 1 : 4;
            int margin = begin.getMargin();
            // Counts as match-constraint only when the dimension behaviour is MATCH_CONSTRAINT and
            // the default width mode on this axis is 0.
            boolean isMatchConstraint = widget.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && widget.mMatchConstraintDefaultWidth[orientation] == 0;
            // For every widget after the first, the begin target is the previous widget's end
            // anchor, so both margins add up. For example, a begin margin of 8 and a previous end
            // margin of 4 give a gap of 12.
            if (begin.mTarget != null && widget != first) {
                margin += begin.mTarget.getMargin();
            }
            // In a packed chain, widgets after the first visible one are held to their predecessor
            // at strength 8. This keeps the packed block together.
            if (isChainPacked && widget != first && widget != firstVisibleWidget) {
                strength = 8;
            }
            if (begin.mTarget != null) {
                // The first visible widget's link to its target uses equality strength 6, and
                // every other widget uses 8. The greater-than added below uses the strength
                // computed above.
                if (widget == firstVisibleWidget) {
                    system.addEquality(begin.mSolverVariable, begin.mTarget.mSolverVariable, margin, 6);
                } else {
                    system.addEquality(begin.mSolverVariable, begin.mTarget.mSolverVariable, margin, 8);
                }
                if (isMatchConstraint && !isChainPacked) {
                    strength = 5;
                }
                if ((widget == firstVisibleWidget && isChainPacked) && widget.isDimensionFixed(orientation)) {
                    strength = 5;
                }
                system.addGreaterThan(begin.mSolverVariable, begin.mTarget.mSolverVariable, margin, strength);
            }
            if (setContainerWrapContent) {
                // Widgets whose visibility is 8 are skipped here. For other match-constraint
                // widgets, end is made equal to begin, which gives them zero size while the
                // container wraps.
                if (widget.getVisibility() != 8 && widget.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    system.addEquality(widget.mListAnchors[type + 1].mSolverVariable, widget.mListAnchors[type].mSolverVariable, 0, 5);
                }
                system.addEquality(widget.mListAnchors[type].mSolverVariable, constraintContainer.mListAnchors[type].mSolverVariable, 0, 8);
            }
            // The following widget belongs to the chain only if its begin anchor points back at this widget
            ConstraintWidget nextWidget = null;
            // The walk ends at the first widget whose end target does not point back to it, so it
            // covers the doubly linked run that starts at first.
            ConstraintAnchor nextTarget = widget.mListAnchors[type + 1].mTarget;
            if (nextTarget != null) {
                ConstraintWidget owner = nextTarget.mOwner;
                ConstraintAnchor ownerBeginTarget = owner.mListAnchors[type].mTarget;
                if (ownerBeginTarget != null && ownerBeginTarget.mOwner == widget) {
                    nextWidget = owner;
                }
            }
            if (nextWidget != null) {
                widget = nextWidget;
            } else {
                done = true;
            }
        }
        // This runs only when the chain's last widget has an end target. The bound is applied to
        // the last visible widget's end anchor, so hidden trailing widgets do not shift it.
        // addLowerThan with margin 16, for example, keeps that end at or below the target minus
        // 16.
        if (lastVisibleWidget != null && last.mListAnchors[type + 1].mTarget != null) {
            ConstraintAnchor lastAnchor = lastVisibleWidget.mListAnchors[type + 1];
            boolean isMatchConstraint = lastVisibleWidget.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && lastVisibleWidget.mMatchConstraintDefaultWidth[orientation] == 0;
            if (isMatchConstraint && !isChainPacked && lastAnchor.mTarget.mOwner == constraintContainer) {
                system.addGreaterThan(lastAnchor.mSolverVariable, lastAnchor.mTarget.mSolverVariable, -lastAnchor.getMargin(), 5);
            } else if (isChainPacked && lastAnchor.mTarget.mOwner == constraintContainer) {
                system.addGreaterThan(lastAnchor.mSolverVariable, lastAnchor.mTarget.mSolverVariable, -lastAnchor.getMargin(), 4);
            }
            system.addLowerThan(lastAnchor.mSolverVariable, last.mListAnchors[type + 1].mTarget.mSolverVariable, -lastAnchor.getMargin(), 6);
        }
        if (setContainerWrapContent) {
            // When the container wraps, its end anchor equals the last widget's end plus that
            // anchor's margin.
            system.addEquality(constraintContainer.mListAnchors[type + 1].mSolverVariable, last.mListAnchors[type + 1].mSolverVariable, last.mListAnchors[type + 1].getMargin(), 8);
        }
        ArrayList<ConstraintWidget> chainMembers = chainInfo.widgets;
        if (chainMembers != null) {
            int numMembers = chainMembers.size();
            if (numMembers > 1) {
                // Uses chainInfo.total as the weight sum only when weights are defined and there
                // are no complex match weights. Otherwise it uses chainInfo.weight.
                float totalWeight2 = chainInfo.hasDefinedWeight && !chainInfo.hasComplexMatchWeights ? chainInfo.total : totalWeight;
                float lastWidgetWeight = 0.0f;
                ConstraintWidget lastWidget = null;
                for (int i = 0; i < numMembers; i++) {
                    ConstraintWidget member = chainMembers.get(i);
                    float widgetWeight = member.mWeight[orientation];
                    // A negative weight counts as unset. With complex match weights, such a member
                    // only gets a non-negative size and is left out of the proportional rows.
                    // Otherwise it weighs 1.
                    if (widgetWeight < 0.0f) {
                        if (chainInfo.hasComplexMatchWeights) {
                            system.addGreaterThan(member.mListAnchors[type + 1].mSolverVariable, member.mListAnchors[type].mSolverVariable, 0, 4);
                            continue;
                        }
                        widgetWeight = 1.0f;
                    }
                    // A zero-weight member only gets a non-negative size. It never becomes
                    // lastWidget, so the next weighted member is paired with the one before it.
                    if (widgetWeight == 0.0f) {
                        system.addGreaterThan(member.mListAnchors[type + 1].mSolverVariable, member.mListAnchors[type].mSolverVariable, 0, 8);
                    } else {
                        // Each weighted member is linked to the previous weighted one by a single
                        // row, so n weighted members produce n - 1 rows. For example, weights 1,
                        // 0, 2 yield one row, between the first and third members.
                        if (lastWidget != null) {
                            ArrayRow row = system.createRow();
                            row.createRowEqualMatchDimensions(lastWidgetWeight, totalWeight2, widgetWeight, lastWidget.mListAnchors[type].mSolverVariable, lastWidget.mListAnchors[type + 1].mSolverVariable, member.mListAnchors[type].mSolverVariable, member.mListAnchors[type + 1].mSolverVariable);
                            system.addConstraint(row);
                        }
                        lastWidget = member;
                        lastWidgetWeight = widgetWeight;
                    }
                }
            }
        }
        // A chain with one visible widget, or any packed chain, is handled as a single block. That
        // block is centered between the first widget's begin target and the last widget's end
        // target, using the head's bias on this axis. Nothing is added if either target is
        // missing.
        if (firstVisibleWidget != null && (firstVisibleWidget == lastVisibleWidget || isChainPacked)) {
            ConstraintAnchor firstAnchor = first.mListAnchors[type];
            ConstraintAnchor lastAnchor = last.mListAnchors[type + 1];
            SolverVariable begin = firstAnchor.mTarget != null ? firstAnchor.mTarget.mSolverVariable : null;
            SolverVariable end = lastAnchor.mTarget != null ? lastAnchor.mTarget.mSolverVariable : null;
            ConstraintAnchor firstVisibleBeginAnchor = firstVisibleWidget.mListAnchors[type];
            if (lastVisibleWidget != null) {
                // The centering's end side moves to the last visible widget, so gone trailing
                // widgets take no space in the centering.
                lastAnchor = lastVisibleWidget.mListAnchors[type + 1];
            }
            if (begin != null && end != null) {
                float bias = orientation == 0 ? head.mHorizontalBiasPercent : head.mVerticalBiasPercent;
                int beginMargin = firstVisibleBeginAnchor.getMargin();
                int endMargin = lastAnchor.getMargin();
                system.addCentering(firstVisibleBeginAnchor.mSolverVariable, begin, beginMargin, bias, end, lastAnchor.mSolverVariable, endMargin, 7);
            }
        } else if (isChainSpread && firstVisibleWidget != null) {
            // allVisible selects strength 8 for the gap centering when every chain member is
            // visible, and 5 otherwise. The total > 0 test keeps an empty chain from counting as
            // all visible.
            boolean allVisible = chainInfo.total > 0 && chainInfo.visible == chainInfo.total;
            ConstraintWidget previous = firstVisibleWidget;
            ConstraintWidget current = firstVisibleWidget;
            while (current != null) {
                ConstraintWidget next = current.mNextChainWidget[orientation];
                // Widgets whose visibility is 8 are skipped when looking for the next neighbour,
                // so gaps are measured between visible widgets only.
                while (next != null && next.getVisibility() == 8) {
                    next = next.mNextChainWidget[orientation];
                }
                // Constraints are added only for widgets that have a later visible neighbour, or
                // that are the last visible one.
                if (next != null || current == lastVisibleWidget) {
                    ConstraintAnchor beginAnchor = current.mListAnchors[type];
                    SolverVariable begin = beginAnchor.mSolverVariable;
                    SolverVariable beginTarget = beginAnchor.mTarget != null ? beginAnchor.mTarget.mSolverVariable : null;
                    // The gap before current starts at the previous visible widget's end. For the
                    // first visible widget, it starts at the target of the chain's first begin
                    // anchor instead.
                    if (previous != current) {
                        beginTarget = previous.mListAnchors[type + 1].mSolverVariable;
                    } else if (current == firstVisibleWidget) {
                        ConstraintAnchor firstTarget = first.mListAnchors[type].mTarget;
                        beginTarget = firstTarget != null ? firstTarget.mSolverVariable : null;
                    }
                    int beginMargin = beginAnchor.getMargin();
                    int endMargin = current.mListAnchors[type + 1].getMargin();
                    ConstraintAnchor beginNextAnchor;
                    SolverVariable beginNext;
                    if (next != null) {
                        beginNextAnchor = next.mListAnchors[type];
                        beginNext = beginNextAnchor.mSolverVariable;
                    } else {
                        // After the last visible widget, the following gap ends at the target of
                        // the last widget's end anchor.
                        beginNextAnchor = last.mListAnchors[type + 1].mTarget;
                        beginNext = beginNextAnchor != null ? beginNextAnchor.mSolverVariable : null;
                    }
                    SolverVariable beginNextTarget = current.mListAnchors[type + 1].mSolverVariable;
                    if (beginNextAnchor != null) {
                        endMargin += beginNextAnchor.getMargin();
                    }
                    // The leading gap margin is current's begin margin plus the previous widget's
                    // end margin. For the first visible widget it is reduced to its own begin
                    // margin.
                    int margin = beginMargin + previous.mListAnchors[type + 1].getMargin();
                    if (begin != null && beginTarget != null && beginNext != null && beginNextTarget != null) {
                        if (current == firstVisibleWidget) {
                            margin = firstVisibleWidget.mListAnchors[type].getMargin();
                        }
                        int centerEndMargin = current == lastVisibleWidget ? lastVisibleWidget.mListAnchors[type + 1].getMargin() : endMargin;
                        // Centering with bias 0.5 ties the gap before current to the gap after it,
                        // which spreads the visible widgets evenly.
                        system.addCentering(begin, beginTarget, margin, 0.5f, beginNext, beginNextTarget, centerEndMargin, allVisible ? 8 : 5);
                    }
                }
                // previous advances only past visible widgets, which keeps the previous-end link
                // pointing at a visible neighbour.
                if (current.getVisibility() != 8) {
                    previous = current;
                }
                current = next;
            }
        } else if (isChainSpreadInside && firstVisibleWidget != null) {
            boolean allVisible = chainInfo.total > 0 && chainInfo.visible == chainInfo.total;
            ConstraintWidget previous = firstVisibleWidget;
            ConstraintWidget current = firstVisibleWidget;
            while (current != null) {
                ConstraintWidget next = current.mNextChainWidget[orientation];
                while (next != null && next.getVisibility() == 8) {
                    next = next.mNextChainWidget[orientation];
                }
                // The first and last visible widgets are skipped here. They are pinned to the
                // chain's outer targets after the loop, which gives spread inside its edge-flush
                // layout.
                if (current != firstVisibleWidget && current != lastVisibleWidget && next != null) {
                    // Reaching the last visible widget ends the walk after this step
                    if (next == lastVisibleWidget) {
                        next = null;
                    }
                    ConstraintAnchor beginAnchor = current.mListAnchors[type];
                    SolverVariable begin = beginAnchor.mSolverVariable;
                    SolverVariable beginTarget = beginAnchor.mTarget != null ? beginAnchor.mTarget.mSolverVariable : null;
                    // The value read from the anchor's own target is always replaced by the
                    // previous visible widget's end.
                    beginTarget = previous.mListAnchors[type + 1].mSolverVariable;
                    int beginMargin = beginAnchor.getMargin();
                    int endMargin = current.mListAnchors[type + 1].getMargin();
                    ConstraintAnchor beginNextAnchor;
                    SolverVariable beginNext;
                    SolverVariable beginNextTarget;
                    if (next != null) {
                        beginNextAnchor = next.mListAnchors[type];
                        beginNext = beginNextAnchor.mSolverVariable;
                        beginNextTarget = beginNextAnchor.mTarget != null ? beginNextAnchor.mTarget.mSolverVariable : null;
                    } else {
                        // When next was cleared because it was the last visible widget, the gap
                        // after current ends at that widget's begin anchor.
                        beginNextAnchor = lastVisibleWidget.mListAnchors[type];
                        beginNext = beginNextAnchor != null ? beginNextAnchor.mSolverVariable : null;
                        beginNextTarget = current.mListAnchors[type + 1].mSolverVariable;
                    }
                    if (beginNextAnchor != null) {
                        endMargin += beginNextAnchor.getMargin();
                    }
                    int margin = previous.mListAnchors[type + 1].getMargin() + beginMargin;
                    // The strength is 8 when every member is visible and 4 otherwise.
                    int strength = allVisible ? 8 : 4;
                    if (begin != null && beginTarget != null && beginNext != null && beginNextTarget != null) {
                        system.addCentering(begin, beginTarget, margin, 0.5f, beginNext, beginNextTarget, endMargin, strength);
                    }
                }
                if (current.getVisibility() != 8) {
                    previous = current;
                }
                current = next;
            }
            ConstraintAnchor firstVisibleBegin = firstVisibleWidget.mListAnchors[type];
            ConstraintAnchor firstBegin = first.mListAnchors[type].mTarget;
            ConstraintAnchor lastVisibleEnd = lastVisibleWidget.mListAnchors[type + 1];
            ConstraintAnchor lastBegin = last.mListAnchors[type + 1].mTarget;
            // With several visible widgets, the first one's begin is held at or past the chain's
            // begin target plus its margin. With a single visible widget, it is centered between
            // both outer targets instead.
            if (firstBegin != null) {
                if (firstVisibleWidget != lastVisibleWidget) {
                    system.addGreaterThan(firstVisibleBegin.mSolverVariable, firstBegin.mSolverVariable, firstVisibleBegin.getMargin(), 5);
                } else if (lastBegin != null) {
                    system.addCentering(firstVisibleBegin.mSolverVariable, firstBegin.mSolverVariable, firstVisibleBegin.getMargin(), 0.5f, lastVisibleEnd.mSolverVariable, lastBegin.mSolverVariable, lastVisibleEnd.getMargin(), 5);
                }
            }
            // Holds the last visible widget's end at or above the chain's end target minus that
            // anchor's margin.
            if (lastBegin != null && firstVisibleWidget != lastVisibleWidget) {
                system.addGreaterThan(lastVisibleEnd.mSolverVariable, lastBegin.mSolverVariable, -lastVisibleEnd.getMargin(), 5);
            }
        }
        // For spread and spread-inside chains with more than one visible widget, the whole span is
        // also centered between its outer targets at bias 0.5 and strength 5.
        if ((isChainSpread || isChainSpreadInside) && firstVisibleWidget != null && firstVisibleWidget != lastVisibleWidget) {
            ConstraintAnchor begin = firstVisibleWidget.mListAnchors[type];
            // If no last visible widget was recorded, the first visible one is used for the end
            // side.
            if (lastVisibleWidget == null) {
                lastVisibleWidget = firstVisibleWidget;
            }
            ConstraintAnchor end = lastVisibleWidget.mListAnchors[type + 1];
            SolverVariable beginTarget = begin.mTarget != null ? begin.mTarget.mSolverVariable : null;
            SolverVariable endTarget = end.mTarget != null ? end.mTarget.mSolverVariable : null;
            // When trailing widgets are hidden, the end target is taken from the last widget's end
            // anchor rather than from the last visible one's.
            if (last != lastVisibleWidget) {
                ConstraintAnchor lastEndTarget = last.mListAnchors[type + 1].mTarget;
                endTarget = lastEndTarget != null ? lastEndTarget.mSolverVariable : null;
            }
            if (firstVisibleWidget == lastVisibleWidget) {
                end = firstVisibleWidget.mListAnchors[type + 1];
            }
            if (beginTarget != null && endTarget != null) {
                int beginMargin = begin.getMargin();
                int endMargin = lastVisibleWidget.mListAnchors[type + 1].getMargin();
                system.addCentering(begin.mSolverVariable, beginTarget, beginMargin, 0.5f, endTarget, end.mSolverVariable, endMargin, 5);
            }
        }
    }

    /**
     * The list parameter named ArrayList filters the chains: null applies every chain, and
     * otherwise only chains whose first widget is in the list are applied. define() still runs on
     * every chain, including those filtered out.
     */
    public static void applyChains(ConstraintContainer constraintContainer, LinearSystem system, ArrayList<ConstraintWidget> ArrayList, int orientation) {
        int type;
        int chainsSize;
        ChainInfo[] chains;
        if (orientation == 0) {
            chainsSize = constraintContainer.mHorizontalChainsSize;
            chains = constraintContainer.mHorizontalChainsArray;
            type = 0;
        } else {
            chainsSize = constraintContainer.mVerticalChainsSize;
            chains = constraintContainer.mVerticalChainsArray;
            type = 2;
        }
        for (int i = 0; i < chainsSize; i++) {
            ChainInfo chainInfo = chains[i];
            chainInfo.define();
            if (ArrayList == null || ArrayList.contains(chainInfo.first)) {
                applyChainConstraints(constraintContainer, system, orientation, type, chainInfo);
            }
        }
    }
}
