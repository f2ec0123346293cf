/*
 * Stores one solver row as a sparse set of variable and weight pairs, held in three parallel
 * arrays (ids, weights and next-slot links) that form a singly linked list starting at head. Each
 * new entry is linked after the last entry with a smaller id, so a list built through add and
 * updateVariable stays in ascending id order. Adding or removing an entry also updates the
 * variable's usage count and its row membership with the owning Solver. Slots freed by removal are
 * reused before the arrays double, and ids are turned back into variables through cache.layers.
 */
package app.core;

import java.util.Arrays;

public class LinearRowVariables implements Solver.LinearRow {

    /**
     * Marks an empty list in head and tail and the end of the list in nextIndices; traversals test
     * for the same -1.
     */
    static final int NONE = -1;
    /**
     * Count of linked entries; every traversal stops after this many steps even if the links go
     * on.
     */
    int size = 0;

    private static final boolean debug = false;
    private static final boolean trace = false;
    /**
     * Tracks the array length and doubles whenever the arrays grow.
     */
    private int capacity = 8;
    /**
     * When non-null, findPivot returns it without scanning; remove clears it if that variable is
     * removed.
     */
    private SolverVariable lastVariable = null;
    private int[] variableIds = new int[8];
    private int[] nextIndices = new int[8];
    private float[] weights = new float[8];
    /**
     * Slot of the first entry in list order, not necessarily slot 0.
     */
    private int head = NONE;
    /**
     * Last slot handed out in sequence, or a slot freed while full, so tail + 1 is normally the
     * next unused slot.
     */
    private int tail = NONE;
    /**
     * Set once tail reaches the array end; new entries must then reuse a freed slot or grow the
     * arrays.
     */
    private boolean full = false;
    private final Solver owner;
    protected final RenderCache cache;
    
    /**
     * updateVariable treats any weight strictly between -0.001 and 0.001 as zero.
     */
    private static float epsilon = 0.001f;

    /**
     * The owner is the row passed to addToRow and removeFromRow; the cache resolves stored ids
     * back to variables.
     */
    LinearRowVariables(Solver owner, RenderCache cache) {
        this.owner = owner;
        this.cache = cache;
    }

    /**
     * Sets the weight, replacing any existing one; a value of exactly zero removes the variable
     * instead, so add(x, 0) on a row holding x leaves x absent.
     */
    @Override
    public final void add(SolverVariable variable, float value) {
        if (value == 0) {
            remove(variable, true);
        } else {
            // An empty list always starts in slot 0, and tail moves from -1 to 0.
            if (head == NONE) {
                head = 0;
                weights[head] = value;
                variableIds[head] = variable.id;
                nextIndices[head] = NONE;
                variable.usageCount++;
                variable.addToRow(owner);
                size++;
                if (!full) {
                    tail++;
                    if (tail >= variableIds.length) {
                        full = true;
                        tail = variableIds.length - 1;
                    }
                }
                return;
            }
            int current = head;
            int previous = NONE;
            int counter = 0;
            // The walk keeps previous at the last entry with a smaller id, which fixes the
            // insertion point; a matching id only overwrites the weight and leaves usage counts
            // alone.
            while (current != -1 && counter < size) {
                int id = variableIds[current];
                if (id == variable.id) {
                    weights[current] = value;
                    return;
                }
                if (id < variable.id) {
                    previous = current;
                }
                current = nextIndices[current];
                counter++;
            }
            // Slot choice: the slot after tail while not full; when full, tail itself if remove
            // freed it; otherwise a scan for the first slot whose id is -1.
            int tailIndex = tail + 1;
            if (full) {
                if (variableIds[tail] != -1) {
                    tailIndex = variableIds.length;
                } else {
                    tailIndex = tail;
                }
            } else {
                tailIndex = tail + 1;
            }
            if (tailIndex >= variableIds.length && size < variableIds.length) {
                for (int i = 0; i < variableIds.length; i++) {
                    if (variableIds[i] == -1) {
                        tailIndex = i;
                        break;
                    }
                }
            }
            // With no free slot the arrays double; for example 8 live entries in 8 slots grow to
            // 16, and the new entry takes slot 8.
            if (tailIndex >= variableIds.length) {
                tailIndex = variableIds.length;
                capacity *= 2;
                full = false;
                tail = tailIndex - 1;
                weights = Arrays.copyOf(weights, capacity);
                variableIds = Arrays.copyOf(variableIds, capacity);
                nextIndices = Arrays.copyOf(nextIndices, capacity);
            }
            variableIds[tailIndex] = variable.id;
            weights[tailIndex] = value;
            // Linking after previous keeps ascending id order; with no smaller id the entry
            // becomes the new head.
            if (previous != NONE) {
                nextIndices[tailIndex] = nextIndices[previous];
                nextIndices[previous] = tailIndex;
            } else {
                nextIndices[tailIndex] = head;
                head = tailIndex;
            }
            variable.usageCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
            }
            // Filling every slot also sets full, so the next insert searches for a freed slot or
            // grows.
            if (size >= variableIds.length) {
                full = true;
            }
            if (tail >= variableIds.length) {
                full = true;
                tail = variableIds.length - 1;
            }
        }
    }

    /**
     * Calls getVariable and getValueAt for each position, and each call walks from head.
     */
    @Override
    public void print() {
        System.out.print("{ ");
        for (int i = 0; i < size; i++) {
            SolverVariable variable = getVariable(i);
            if (variable != null) {
                System.out.print(variable + " = " + getValueAt(i) + " ");
            }
        }
        System.out.println(" }");
    }

    /**
     * Adds targetValue to any existing weight instead of replacing it, and ignores a near-zero
     * targetValue; for example, 0.5 plus -0.4995 gives 0.0005, which is treated as zero, so the
     * entry is removed.
     */
    @Override
    public void updateVariable(SolverVariable variable, float targetValue, boolean removeFromVariable) {
        if (!(targetValue > -epsilon && targetValue < epsilon)) {
            if (head == NONE) {
                head = 0;
                weights[head] = targetValue;
                variableIds[head] = variable.id;
                nextIndices[head] = NONE;
                variable.usageCount++;
                variable.addToRow(owner);
                size++;
                if (!full) {
                    tail++;
                    if (tail >= variableIds.length) {
                        full = true;
                        tail = variableIds.length - 1;
                    }
                }
                return;
            }
            int current = head;
            int previous = NONE;
            int counter = 0;
            while (current != -1 && counter < size) {
                int id = variableIds[current];
                if (id == variable.id) {
                    float newValue = weights[current] + targetValue;
                    if (!(newValue > -epsilon && newValue < epsilon)) {
                        weights[current] = newValue;
                    } else {
                        newValue = 0;
                        weights[current] = 0;
                    }
                    // A zero sum unlinks the entry and lowers its usage count; the row link on the
                    // variable is dropped only when removeFromVariable is set.
                    if (newValue == 0) {
                        if (current == head) {
                            head = nextIndices[current];
                        } else {
                            nextIndices[previous] = nextIndices[current];
                        }
                        if (removeFromVariable) {
                            variable.removeFromRow(owner);
                        }
                        // While full, the freed slot becomes tail so it can be considered for the
                        // next insert.
                        if (full) {
                            tail = current;
                        }
                        variable.usageCount--;
                        size--;
                    }
                    return;
                }
                if (id < variable.id) {
                    previous = current;
                }
                current = nextIndices[current];
                counter++;
            }
            int tailIndex = tail + 1;
            if (full) {
                if (variableIds[tail] != -1) {
                    tailIndex = variableIds.length;
                } else {
                    tailIndex = tail;
                }
            } else {
                tailIndex = tail + 1;
            }
            if (tailIndex >= variableIds.length && size < variableIds.length) {
                for (int i = 0; i < variableIds.length; i++) {
                    if (variableIds[i] == -1) {
                        tailIndex = i;
                        break;
                    }
                }
            }
            if (tailIndex >= variableIds.length) {
                tailIndex = variableIds.length;
                capacity *= 2;
                full = false;
                tail = tailIndex - 1;
                weights = Arrays.copyOf(weights, capacity);
                variableIds = Arrays.copyOf(variableIds, capacity);
                nextIndices = Arrays.copyOf(nextIndices, capacity);
            }
            variableIds[tailIndex] = variable.id;
            weights[tailIndex] = targetValue;
            if (previous != NONE) {
                nextIndices[tailIndex] = nextIndices[previous];
                nextIndices[previous] = tailIndex;
            } else {
                nextIndices[tailIndex] = head;
                head = tailIndex;
            }
            variable.usageCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
            }
            if (tail >= variableIds.length) {
                full = true;
                tail = variableIds.length - 1;
            }
        }
    }

    /**
     * Detaches each listed variable from the owner row, then resets the list; the array contents
     * are left as they are, and the next insert starts again at slot 0.
     */
    @Override
    public final void clear() {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            SolverVariable variable = cache.layers[variableIds[current]];
            if (variable != null) {
                variable.removeFromRow(owner);
            }
            current = nextIndices[current];
            counter++;
        }
        head = NONE;
        tail = NONE;
        full = false;
        size = 0;
    }

    @Override
    public int size() {
        return size;
    }

    /**
     * The index is a position in list order, not a slot; each call walks from head, and a position
     * at or past size returns null.
     */
    @Override
    public SolverVariable getVariable(int index) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (counter == index) {
                return cache.layers[variableIds[current]];
            }
            current = nextIndices[current];
            counter++;
        }
        return null;
    }

    /**
     * Returns the removed weight, or 0 if the variable is absent; marking the slot id -1 lets the
     * free-slot scan in add and updateVariable reuse it.
     */
    @Override
    public final float remove(SolverVariable variable, boolean removeFromVariable) {
        if (lastVariable == variable) {
            lastVariable = null;
        }
        int current = head;
        if (current == NONE) {
            return 0;
        }
        int previous = NONE;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (variableIds[current] == variable.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[previous] = nextIndices[current];
                }
                if (removeFromVariable) {
                    variable.removeFromRow(owner);
                }
                variable.usageCount--;
                size--;
                variableIds[current] = -1;
                if (full) {
                    tail = current;
                }
                return weights[current];
            }
            previous = current;
            current = nextIndices[current];
            counter++;
        }
        return 0;
    }

    /**
     * Negates every weight in place, which flips the sign of the whole row.
     */
    @Override
    public void invert() {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            weights[current] *= -1;
            current = nextIndices[current];
            counter++;
        }
    }

    /**
     * Uses list positions like getVariable, returning 0 past the end.
     */
    @Override
    public float getValueAt(int index) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (counter == index) {
                return weights[current];
            }
            current = nextIndices[current];
            counter++;
        }
        return 0;
    }

    /**
     * Returns 0 for an absent variable, which looks the same as a zero weight; contains tells the
     * two apart.
     */
    @Override
    public final float getValue(SolverVariable variable) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (variableIds[current] == variable.id) {
                return weights[current];
            }
            current = nextIndices[current];
            counter++;
        }
        return 0;
    }

    @Override
    public boolean contains(SolverVariable variable) {
        int current = head;
        if (current == NONE) {
            return false;
        }
        int counter = 0;
        while (current != -1 && counter < size) {
            if (variableIds[current] == variable.id) {
                return true;
            }
            current = nextIndices[current];
            counter++;
        }
        return false;
    }

    /**
     * Returns the slot index rather than the list position, for use with getVariableId,
     * getNextIndex and getWeightAt when walking the list from getHead.
     */
    @Override
    public int indexOf(SolverVariable variable) {
        int current = head;
        if (current == NONE) {
            return -1;
        }
        int counter = 0;
        while (current != -1 && counter < size) {
            if (variableIds[current] == variable.id) {
                return current;
            }
            current = nextIndices[current];
            counter++;
        }
        return -1;
    }

    /**
     * Each slot costs 12 bytes: an int id, an int link and a float weight.
     */
    @Override
    public int getMemoryEstimate() {
        return variableIds.length * 12 + 36;
    }

    /**
     * Float division means a zero divisor yields infinite or NaN weights instead of throwing.
     */
    @Override
    public void divide(float value) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            weights[current] /= value;
            current = nextIndices[current];
            counter++;
        }
    }

    /**
     * Replaces row.variable by its definition: if this row holds 2x and the given row defines x as
     * 3a - b, then x is removed and 6a and -2b are added through updateVariable, merging with any
     * existing a and b weights.
     */
    @Override
    public float substituteRow(Solver row, boolean removeFromVariable) {
        float value = getValue(row.variable);
        remove(row.variable, removeFromVariable);
        Solver.LinearRow definition = row.variables;
        int definitionVariablesCount = definition.size();
        for (int i = 0; i < definitionVariablesCount; i++) {
            SolverVariable variable = definition.getVariable(i);
            float coefficient = definition.getValue(variable);
            updateVariable(variable, value * coefficient, removeFromVariable);
        }
        return value;
    }

    public int getHead() {
        return head;
    }

    public final int getVariableId(int index) {
        return variableIds[index];
    }

    public final int getNextIndex(int index) {
        return nextIndices[index];
    }

    /**
     * Without a cached variable, picks the negative-weight entry with the greatest strength; on a
     * tie the earlier entry in list order is kept because the comparison is strict. Returns null
     * when no weight is negative.
     */
    SolverVariable findPivot() {
        if (lastVariable == null) {
            SolverVariable restrictedCandidate = null;
            int current = head;
            int counter = 0;
            while (current != -1 && counter < size) {
                float value = weights[current];
                if (value < 0) {
                    SolverVariable v = cache.layers[variableIds[current]];
                    if (restrictedCandidate == null || restrictedCandidate.strength < v.strength) {
                        restrictedCandidate = v;
                    }
                }
                current = nextIndices[current];
                counter++;
            }
            return restrictedCandidate;
        } else {
            return lastVariable;
        }
    }

    public final float getWeightAt(int index) {
        return weights[index];
    }

    /**
     * True as soon as any listed weight is above zero; an empty row gives false.
     */
    boolean hasPositiveValue() {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            float value = weights[current];
            if (value > 0) {
                return true;
            }
            current = nextIndices[current];
            counter++;
        }
        return false;
    }

    /**
     * Builds " -> weight : variable" for each entry in list order.
     */
    @Override
    public String toString() {
        String representation = "";
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            representation += " -> ";
            representation += weights[current] + " : ";
            representation += cache.layers[variableIds[current]];
            current = nextIndices[current];
            counter++;
        }
        return representation;
    }
}
