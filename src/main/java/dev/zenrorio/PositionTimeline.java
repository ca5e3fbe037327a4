/*
 * Wraps the two histories behind time-based lookups, so movers and the predictor read positions
 * without being able to add to the histories. Both methods defer to LocationHistory.at, so maxAge
 * 0 asks for a record at exactly that tick, and Integer.MAX_VALUE asks for the newest at or before
 * it.
 */
package dev.zenrorio;

import java.util.Optional;

import dev.zenrorio.LocationHistory.LocationHistoryRecord;

/** The read-only view of both histories that movement and prediction work from. */
class PositionTimeline {
  private final SelfLocationHistory self;
  private final OpponentLocationHistory opponent;

  PositionTimeline(SelfLocationHistory self, OpponentLocationHistory opponent) {
    this.self = self;
    this.opponent = opponent;
  }

  /** The opponent's newest record at or before {@code time}, at most {@code maxAge} ticks old. */
  Optional<LocationHistoryRecord> absoluteOpponent(long time, int maxAge) {
    return opponent.at(time, maxAge);
  }

  /** Our own newest record at or before {@code time}, at most {@code maxAge} ticks old. */
  Optional<LocationHistoryRecord> absoluteSelf(long time, int maxAge) {
    return self.at(time, maxAge);
  }
}
