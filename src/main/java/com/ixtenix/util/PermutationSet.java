package com.ixtenix.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Hands out its items in a random order: each get() gives the next item of a shuffled round, so
 * size() calls give every item once; a new round is shuffled when one is used up.
 */
public class PermutationSet<T> {

    private final List<T> items = new ArrayList<T>();
    private final List<T> round = new ArrayList<T>();

    public PermutationSet() {
    }

    public PermutationSet(Collection<T> items) {
        this.items.addAll(items);
    }

    public void add(T item) {
        items.add(item);
        round.clear();
    }

    public int size() {
        return items.size();
    }

    public T get() {
        if (items.isEmpty()) {
            return null;
        }
        if (round.isEmpty()) {
            round.addAll(items);
            Collections.shuffle(round, Util.RANDOM_GEN);
        }
        return round.remove(round.size() - 1);
    }
}
