package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.Unit;

@Experimental
public class NestedResult extends NestedBase implements ResultInterface {

    private final boolean ancestorFlag;

    public NestedResult(@Nullable Job parent) {
        super(true);

        initParent(parent);

        this.ancestorFlag = computeAncestorFlag();
    }

    private final boolean computeAncestorFlag()  {
        ChildJob p = this.getParent();
        ChildHandleNode childHandleNode = (p instanceof ChildHandleNode) ? ((ChildHandleNode)p) : null;

        if (childHandleNode != null) {
            NestedBase ancestor = childHandleNode.getNode();
            while(true) {
                if (ancestor != null) {
                    if (ancestor.getAncestorFlag()) {
                        return true;
                    }
                    ChildJob p1 = ancestor.getParent();

                    if (p1 instanceof ChildHandleNode) {
                        childHandleNode = (ChildHandleNode)p1;
                    } else {
                        childHandleNode = null;
                    }

                    if (childHandleNode == null) {
                        return false;
                    }
                    ancestor = childHandleNode.getNode();
                    continue;
                }

                break;
            }
        }
        return false;
    }

    @Override
    public boolean getAncestorFlag() {
        return ancestorFlag;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public boolean succeed() {
        return tryResume(Unit.INSTANCE);
    }

    @Override
    public boolean fail(@NonNull Throwable throwable) {
        return tryResume(new CoroutineException(throwable, false, 2, null));
    }
}
