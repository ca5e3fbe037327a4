/*
 * Records our position once per turn when ticked, stamped with the turn's time. This gives the
 * timeline our own track to pair with each opponent scan by tick.
 */
package dev.zenrorio;

import robocode.AdvancedRobot;

/** The robot's own positions, one record a turn. */
class SelfLocationHistory extends LocationHistory implements Tick {
  private final AdvancedRobot robot;

  SelfLocationHistory(AdvancedRobot robot, int capacity) {
    super(capacity);
    this.robot = robot;
  }

  @Override
  public void tick() {
    add(new LocationHistoryRecord(robot.getTime(), robot.getX(), robot.getY()));
  }
}
