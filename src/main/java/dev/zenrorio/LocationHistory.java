/*
 * Keeps records in a deque in the order they were added, dropping the oldest once capacity is
 * reached. Lookups by tick scan from the newest end. at() relies on records being added in rising
 * time order, because it stops at the first record not after the asked time.
 */
package dev.zenrorio;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/** A bounded history of one robot's positions, oldest first; the oldest goes once it is full. */
class LocationHistory {
  /** A position at a tick, in absolute field coordinates. */
  static class LocationHistoryRecord {
    final long time;
    final double x;
    final double y;

    LocationHistoryRecord(long time, double x, double y) {
      this.time = time;
      this.x = x;
      this.y = y;
    }
  }

  private final int capacity;
  private final ArrayDeque<LocationHistoryRecord> records = new ArrayDeque<>();

  LocationHistory(int capacity) {
    this.capacity = capacity;
  }

  void add(LocationHistoryRecord record) {
    // With capacity 2, adding times 1, 2 and 3 leaves only 2 and 3.
    if (records.size() == capacity) {
      records.removeFirst();
    }
    records.addLast(record);
  }

  /** The newest record at or before {@code time}, if it is at most {@code maxAge} ticks older. */
  Optional<LocationHistoryRecord> at(long time, int maxAge) {
    for (Iterator<LocationHistoryRecord> it = records.descendingIterator(); it.hasNext(); ) {
      LocationHistoryRecord record = it.next();
      if (record.time <= time) {
        // The first record at or before time is the newest candidate, so if it is too old, no
        // older one can qualify. With a single record at 5, at(4, 10) finds nothing at or before 4
        // and is empty.
        return record.time >= time - maxAge ? Optional.of(record) : Optional.empty();
      }
    }
    return Optional.empty();
  }

  /** The newest {@code count} records, oldest first. */
  List<LocationHistoryRecord> newest(int count) {
    // Skips all but the last count records; asking for more than are held returns them all. The
    // list from toList cannot be modified.
    return records.stream().skip(Math.max(0, records.size() - count)).toList();
  }
}
