/*
 * Yields longs from start toward end in fixed steps, end included. nextLong stops only when the
 * value equals end exactly, so end must be reachable from start in whole steps.
 */
package app.core;

import java.util.NoSuchElementException;

public final class LongRangeIterator
    extends LongList
{

    private final long step;
    private final long end;
    private boolean remaining;
    private long next;

    public LongRangeIterator(long start,long end,long step)
    {
        super();
        this.step = step;
        this.end = end;

        boolean flag;
        // Empty when start lies past end in the step's direction, for example start 5, end 1, step
        // 1.
        if(step > 0L ? start > end : start < end)
            flag = false;
        else
            flag = true;
        remaining = flag;
        next = remaining ? start : end;
    }

    @Override
    public long nextLong()
    {
        long value;

        value = next;
        if(value != end)
        {
            next = step + value;
        } else
        {
            // With start 1, end 3, step 1 the calls return 1, 2 and 3, then remaining is false; a
            // further call throws.
            if(!remaining)
                throw new NoSuchElementException();
            remaining = false;
        }
        return value;
    }

    public final long getStep()
    {
        return step;
    }

    @Override
    public boolean hasNext()
    {
        return remaining;
    }
}
