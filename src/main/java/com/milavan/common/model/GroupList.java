/*
 * Flattens values grouped under keys into one numbered sequence in which each key takes one slot,
 * followed by its values, with keys kept in the order of their first value. The put methods add
 * values and mark the cached count as stale. size rebuilds that count only when needed, and get
 * walks the groups to map a flat position back to either a key or a value.
 */
package com.milavan.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupList<Index, Value> {

    /**
     * Keys in the order their first value arrived; both the flat numbering and the size walk
     * follow this order.
     */
    private List<Index> group = new ArrayList<>();
    private Map<Index, List<Value>> map = new HashMap<>();

    /**
     * Set by each put so that the next size call recounts instead of returning the cached total.
     */
    private boolean sizeChange;
    private int size;

    public void put(Index index, Value value) {
        List<Value> values = map.get(index);
        if (values == null) {
            values = new ArrayList<>();
            group.add(index);
        }
        values.add(value);
        map.put(index, values);
        sizeChange = true;
    }

    public void put(Index index, Value value, int position, int limit) {
        List<Value> values = map.get(index);
        if (values == null) {
            values = new ArrayList<>();
            group.add(index);
        }
        // The position must lie between 0 and the current list length, or ArrayList.add throws.
        values.add(position, value);
        map.put(index, values);
        // Trimming always removes the last element, so a value inserted at the end of a full list
        // is dropped again; with limit 2 and list [a, b], inserting c at 2 gives [a, b, c], then
        // [a, b].
        if (values.size() > limit) {
            values.remove(values.size() - 1);
        }
        sizeChange = true;
    }

    public Result get(int position) {
        Result<Index, Value> result = new Result<>();
        int size = 0;
        for (int i = 0; i < group.size(); i++) {
            if (position == size) {
                result.isIndex = true;
                result.index = group.get(i);
                return result;
            } else {
                List<Value> list = map.get(group.get(i));
                // Each group spans its header slot plus its values; for A with 2 values and B with
                // 1, position 0 is A, positions 1 and 2 are A's values, 3 is B and 4 is B's value.
                int nextSize = size + list.size() + 1;
                if (position < nextSize) {
                    result.isIndex = false;
                    result.value = list.get(position - size - 1);
                    result.index = group.get(i);
                    result.position = position - size - 1;
                    result.size = list.size();
                    return result;
                }
                size = nextSize;
            }
        }
        return null;
    }

    public int size() {
        if (!sizeChange) {
            return size;
        }
        sizeChange = false;
        size = 0;
        for (int i = 0; i < group.size(); i++) {
            Index index = group.get(i);
            size += map.get(index).size() + 1;
        }
        return size;
    }

    public void clear() {
        group.clear();
        map.clear();
        size = 0;
        sizeChange = false;
    }

    public static class Result<Index, Value> {
        public boolean isIndex;

        public Index index;
        public Value value;
        public int position;
        public int size;
    }
}
