/*
 * Each turn this refreshes three values: the opponent's newest record, the line-of-sight bearing
 * from our own position at that record's tick, and the opponent's velocity across that line
 * measured from the record before it. predict then shifts the newest record sideways,
 * perpendicular to the line of sight, by that velocity times the given ticks. Motion toward or
 * away from us is ignored. If our own position at that tick is unknown, the previous values stay.
 */
package dev.zenrorio;

import java.util.Optional;

import dev.zenrorio.LocationHistory.LocationHistoryRecord;
import robocode.AdvancedRobot;

/**
 * Predicts the opponent's position from its movement across our line of sight, taken each turn
 * from its two newest records.
 */
class BasicLocationPredictor implements Tick {
  private final AdvancedRobot robot;
  private final PositionTimeline timeline;

  /** The opponent's newest record; null until it is first scanned. */
  private LocationHistoryRecord opponent;
  /**
   * This is the compass bearing from us to the opponent at its newest record, in radians.
   */
  private double lineOfSight;
  /**
   * This is the sideways speed in units per tick, signed the way MovementMath returns it.
   */
  private double tangentialVelocity;

  BasicLocationPredictor(AdvancedRobot robot, PositionTimeline timeline) {
    this.robot = robot;
    this.timeline = timeline;
  }

  @Override
  public void tick() {
    Optional<LocationHistoryRecord> newest =
        timeline.absoluteOpponent(robot.getTime(), Integer.MAX_VALUE);
    // Seen from where we were then; gone only once the opponent is lost for a whole history.
    LocationHistoryRecord self =
        newest.flatMap(o -> timeline.absoluteSelf(o.time, Integer.MAX_VALUE)).orElse(null);
    // Without our position at the scan's tick no line of sight can be drawn, so last turn's values
    // are kept.
    if (self == null) return;
    LocationHistoryRecord o = opponent = newest.get();
    lineOfSight = Math.atan2(o.x - self.x, o.y - self.y);
    // A single sighting so far counts as standing still.
    tangentialVelocity = timeline.absoluteOpponent(o.time - 1, Integer.MAX_VALUE)
        .map(p -> MovementMath.tangentialVelocity(p.x, p.y, o.x, o.y, lineOfSight, o.time - p.time))
        .orElse(0.0);
  }

  /** Where the opponent will be {@code ticks} after its newest record; empty until one is known. */
  Optional<LocationHistoryRecord> predict(double ticks) {
    if (opponent == null) return Optional.empty();
    // Across the line of sight, positive to the right: the direction MovementMath projects onto.
    double across = tangentialVelocity * ticks;
    // With compass heading θ, the right-hand perpendicular is (cos θ, -sin θ); looking north, that
    // is +x. The time is rounded, so a 17.7-tick flight is stamped 18 ticks on.
    return Optional.of(
        new LocationHistoryRecord(
            opponent.time + Math.round(ticks),
            opponent.x + across * Math.cos(lineOfSight),
            opponent.y - across * Math.sin(lineOfSight)));
  }
}
