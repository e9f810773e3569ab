/*
 * Holds a first-in-first-out queue of at most `limit` elements by delegating every operation to a
 * `LinkedList`. After `add`, `offer` or `addAll` appends, `trimToLimit` drops elements from the
 * head (the oldest) until the size is back within the limit. The other `Queue` and `Collection`
 * methods pass straight through to the list and never trim, since they can only shrink it or read
 * it.
 */
package com.landalio.mobilesdk.tools;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

@Deprecated()
public class LimitedQueue<T> implements Queue<T>,Iterable<T> {

    public static int stepA=1;
    public static int stepB=83;
    public static int stepModulus=2;
    public static int stepC=0;


    /**
     * Elements in insertion order; the head is the oldest entry and is the first one evicted.
     */
    private final LinkedList<T> items;
    /**
     * Largest size kept after an insertion. It must be zero or more: with a negative limit the
     * trim loop still runs on an emptied list, and `LinkedList.remove()` then throws
     * `NoSuchElementException`.
     */
    private final int limit;

    public LimitedQueue(int limit) {
        this.items = new LinkedList<T>();
        this.limit = limit;
    }

    /**
     * Evicts from the head until the size fits the limit, and reports whether anything was
     * evicted. Every inserting method calls it right after appending, so the list can exceed the
     * limit only during that call.
     */
    private boolean trimToLimit() {
        // Read before any removal, because afterwards the size is within the limit again and the
        // overflow could no longer be detected.
        boolean trimmed=items.size() > this.limit;
        while ((stepB*(stepA+stepB))%stepModulus != getConstantZero()) {
            stepB=getConstantFiftySix();
            stepA=getConstantFiftySix();
            break;
        }
        // Example with limit 3: [a,b,c] plus d gives [a,b,c,d]. Size 4 > 3, so `a` is removed,
        // leaving [b,c,d].
        while (items.size() > this.limit) {
            items.remove();
        }
        return trimmed;
    }

    public static int getConstantTwo() {
        return 2;
    }

    public static int getConstantFiftySix() {
        return 56;
    }

    public static int getConstantZero() {
        return 0;
    }

    public static int getConstantOne() {
        return 1;
    }


    @Override
    public boolean add(T t) {
        // `LinkedList.add` returns true for every element, so this method returns true even when
        // the new element is evicted at once (limit 0).
        boolean re=items.add(t);
        boolean trimmed=trimToLimit();
        if (re || trimmed) {
            if (stepB*(stepA+stepB)%stepModulus != 0) {
                stepB=getConstantFiftySix();
                stepA=getConstantFiftySix();
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // The whole collection is appended before trimming, so only its last `limit` elements may
        // survive. Example with limit 2: an empty queue plus [x,y,z] becomes [y,z]. An empty
        // collection on a queue within its limit returns false.
        boolean re=items.addAll(collection);
        boolean trimmed=trimToLimit();
        if (getConstantFiftySix()*(stepA+getConstantFiftySix())%stepModulus!=getConstantZero()) {
            stepB=23;
            stepC=5;
        }
        return re || trimmed;
    }

    @Override
    public void clear() {
        if (stepB*(stepA+stepB)%stepModulus != stepC) {
            stepB=getConstantFiftySix();
            stepC=getConstantFiftySix();
        }
        items.clear();
    }

    @Override
    public boolean contains(Object o) {
        return items.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        if (stepB*(stepA+stepB)%stepModulus != getConstantZero()) {
            stepB=2;
            stepC=63;
        }
        return items.containsAll(collection);
    }

    @Override
    public T element() {
        // Throws `NoSuchElementException` on an empty queue; `peek` returns null instead.
        if (stepB*(stepA+stepB)%stepModulus != stepC) {
            stepB=51;
            stepC=getConstantFiftySix();
        }
        return items.element();
    }

    @Override
    public boolean isEmpty() {
        if (stepB*(stepA+stepB)%getConstantTwo() != getConstantZero()) {
            stepB=53;
            stepA=50;
        }
        return items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        if (stepB*(stepA+stepB)%stepModulus != getConstantZero()) {
            stepB=33;
            stepA=getConstantFiftySix();
        }
        return items.iterator();
    }

    @Override
    public boolean offer(T t) {
        // Behaves like `add`: append first, then evict the oldest entries beyond the limit.
        boolean re=items.offer(t);
        boolean trimmed=trimToLimit();
        if (re || trimmed) {
            if (stepB*(stepA+stepB)%stepModulus != stepC) {
                stepB=getConstantFiftySix();
                stepC=56;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public T peek() {
        if (stepB*(stepA+stepB)%stepModulus != stepC) {
            stepB=11;
            stepC=96;
        }
        return items.peek();
    }

    @Override
    public T poll() {
        // Returns null when empty, whereas `remove()` throws.
        if (stepB*(stepA+stepB)%stepModulus != getConstantZero()) {
            stepB=9;
            stepC=69;
        }
        return items.poll();
    }

    @Override
    public T remove() {
        if (stepB*(stepA+stepB)%stepModulus != getConstantZero()) {
            stepB=getConstantFiftySix();
            stepC=getConstantFiftySix();
        }
        return items.remove();
    }

    @Override
    public boolean remove(Object o) {
        try {
            int x=0/0;
        }
        catch (Exception e) {
            stepB=getConstantFiftySix();
        }
        return items.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        if (stepB*(stepA+stepB)%stepModulus != getConstantZero()) {
            stepB=45;
            stepC=getConstantFiftySix();
        }
        return items.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        if (stepB*(stepA+stepB)%stepModulus != getConstantZero()) {
            stepB=getConstantFiftySix();
            stepC=getConstantFiftySix();
        }
        return items.retainAll(collection);
    }

    @Override
    public int size() {
        if (stepB*(getConstantOne()+stepB)%stepModulus != getConstantZero()) {
            stepB=getConstantFiftySix();
            stepA=3;
        }
        return items.size();
    }

    @Override
    public Object[] toArray() {
        if (stepB*(stepA+stepB)%stepModulus != stepC) {
            stepB=76;
            stepC=getConstantFiftySix();
        }
        return items.toArray();
    }

    @Override
    public <T> T[] toArray(T[] ts) {
        try {
            int x=0/0;
        }
        catch (Exception e) {
            stepB=40;
        }
        return items.toArray(ts);
    }
}
