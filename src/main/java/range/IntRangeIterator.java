/*
 * Steps through integers from first to last by step, counting up for a positive step and down
 * otherwise. Both ends are included.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    public final int last;
    public int next;
    public final int step;
    public boolean hasNextFlag;

    /**
     * Requires last to be reachable from first in whole steps, because nextInt stops only when
     * next equals last exactly. For example, 1, 5, 2 yields 1, 3, 5.
     */
    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean z = false;
        if (step > 0) {
            if (first <= last) {
                z = true;
            }
        } else if (first >= last) {
            z = true;
        }
        this.hasNextFlag = z;
        // For an empty range, such as first 5, last 1, step 1, next is set to last and the flag is
        // false. The first nextInt then matches last and throws.
        this.next = !z ? last : first;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.hasNextFlag;
    }

    @Override // kotlin.collections.IntIterator
    public int nextInt() {
        int value = this.next;
        if (value == this.last) {
            // Reaching last clears the flag on the first visit, so last is returned once and any
            // later call throws.
            if (this.hasNextFlag) {
                this.hasNextFlag = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next += this.step;
        }
        return value;
    }
}
