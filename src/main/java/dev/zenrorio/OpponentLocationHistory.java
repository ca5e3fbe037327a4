/*
 * Adds one record per scan. The scan's relative bearing and distance are turned into field
 * coordinates from our current position and stamped with the current time. The static locate is
 * shared, so waves start from the same coordinates this history stores.
 */
package dev.zenrorio;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

/** The opponent's absolute positions, one record a scan. */
class OpponentLocationHistory extends LocationHistory implements ScanReceiver {
  private final AdvancedRobot robot;

  OpponentLocationHistory(AdvancedRobot robot, int capacity) {
    super(capacity);
    this.robot = robot;
  }

  @Override
  public void onScannedRobot(ScannedRobotEvent event) {
    add(locate(robot, event));
  }

  /** Where a scan puts the opponent now; the shot detector places its waves by it too. */
  static LocationHistoryRecord locate(AdvancedRobot robot, ScannedRobotEvent event) {
    // The scan's bearing is relative to our heading; sin for x and cos for y as in Robocode.
    double angle = robot.getHeadingRadians() + event.getBearingRadians();
    // At (400, 300) heading north, bearing π/2 and distance 200 give (600, 300).
    return new LocationHistoryRecord(
        robot.getTime(),
        robot.getX() + event.getDistance() * Math.sin(angle),
        robot.getY() + event.getDistance() * Math.cos(angle));
  }
}
