/*
 * Two-way lookup between Priority constants and stored integers. The static block fills the
 * Priority-to-integer map, then builds the reverse SparseArray from it so the two always agree.
 * toValue and fromValue throw instead of returning a default.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;

import transport.Priority;

/**
 * Maps between {@link Priority} and integer values.
 */
public final class PriorityMapping {
  public static final SparseArray<Priority> valueToPriority = new SparseArray<>();
  public static final HashMap<Priority, Integer> priorityToValue = new HashMap<>();

  static {
    priorityToValue.put(Priority.DEFAULT, 0);
    priorityToValue.put(Priority.VERY_LOW, 1);
    priorityToValue.put(Priority.HIGHEST, 2);

    // HashMap key order is unspecified, so values may arrive out of order; SparseArray.append
    // still inserts correctly when a key is not the largest so far.
    for (Priority priority : priorityToValue.keySet()) {
      valueToPriority.append(priorityToValue.get(priority), priority);
    }
  }

  /**
   * Throws IllegalStateException for any Priority missing from the three entries above, including
   * null, since HashMap.get(null) returns null here.
   */
  public static int toValue(Priority priority) {
    Integer value = priorityToValue.get(priority);
    if (value == null) {
      throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }
    return value;
  }

  /**
   * For example, 2 returns HIGHEST and 5 throws IllegalArgumentException.
   */
  public static Priority fromValue(int value) {
    Priority priority = valueToPriority.get(value);
    if (priority == null) {
      throw new IllegalArgumentException("Unknown Priority for value " + value);
    }
    return priority;
  }
}
