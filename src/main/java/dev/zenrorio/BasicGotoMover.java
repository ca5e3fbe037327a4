/*
 * Drives toward a random point in the field's inner rectangle that keeps clear of the opponent's
 * newest scanned position, and steers there each turn through MinimumRiskMover's static steering.
 * A new point is picked when none exists yet, on coming within the arrival radius, or once the
 * tick budget runs out. The time limit means a point the robot cannot reach is not chased for
 * long.
 */
package dev.zenrorio;

import dev.zenrorio.LocationHistory.LocationHistoryRecord;
import robocode.AdvancedRobot;

/**
 * The wander mover, selected by -Dkurtbot.movement=wander. It drives to random destinations clear
 * of the walls and of the opponent, picking the next on arrival or after a while.
 */
class BasicGotoMover implements Tick {
  /** Destinations keep this far from every wall, leaving room for the arc of a turn. */
  private static final double WALL_MARGIN = 80.0;
  /** Destinations keep this far from the opponent's newest known position. */
  private static final double OPPONENT_CLEARANCE = 150.0;
  /**
   * Within this distance of the robot, the destination counts as reached.
   */
  private static final double ARRIVE_RADIUS = 30.0;
  /**
   * Because the test is now - destinationTick > 60, a new pick is made on the 61st tick after the
   * last one.
   */
  private static final long MAX_TICKS_PER_DESTINATION = 60;

  private final AdvancedRobot robot;
  private final PositionTimeline timeline;

  private double destinationX, destinationY;
  private boolean hasDestination = false;
  private long destinationTick = 0;

  BasicGotoMover(AdvancedRobot robot, PositionTimeline timeline) {
    this.robot = robot;
    this.timeline = timeline;
  }

  @Override
  public void tick() {
    long now = robot.getTime();
    if (!hasDestination
        || now - destinationTick > MAX_TICKS_PER_DESTINATION
        || Math.hypot(destinationX - robot.getX(), destinationY - robot.getY()) < ARRIVE_RADIUS) {
      // Integer.MAX_VALUE as the age limit takes the newest scan however old it is. With no scan
      // yet, null lets any point through.
      pickDestination(timeline.absoluteOpponent(now, Integer.MAX_VALUE).orElse(null));
      destinationTick = now;
      hasDestination = true;
    }
    MinimumRiskMover.steerToDestination(robot, destinationX, destinationY);
  }

  private void pickDestination(LocationHistoryRecord opponent) {
    // Ends on any field Robocode allows: the clearance circle cannot cover the whole inner area.
    do {
      // This is uniform over the inner rectangle: on an 800-wide field, x falls between 80 and
      // 720.
      destinationX = WALL_MARGIN + Math.random() * (robot.getBattleFieldWidth() - 2 * WALL_MARGIN);
      destinationY = WALL_MARGIN + Math.random() * (robot.getBattleFieldHeight() - 2 * WALL_MARGIN);
    } while (opponent != null
        && Math.hypot(destinationX - opponent.x, destinationY - opponent.y) < OPPONENT_CLEARANCE);
  }
}
