/*
 * Works in two states set by the radar's remaining turn. tick starts an endless spin whenever no
 * turn is pending. Each scan replaces that with a finite turn past the opponent. The spin restarts
 * only after such a turn completes with no fresh scan.
 */
package dev.zenrorio;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/** Spins the radar until the opponent is found, then keeps sweeping it across the opponent. */
class LockOnRadarScanner implements Tick, ScanReceiver {
  private final AdvancedRobot robot;

  LockOnRadarScanner(AdvancedRobot robot) {
    this.robot = robot;
  }

  @Override
  public void tick() {
    // A finished turn with no scan to renew it means the lock is lost: spin until one comes.
    if (robot.getRadarTurnRemainingRadians() == 0) {
      robot.setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
    }
  }

  @Override
  public void onScannedRobot(ScannedRobotEvent event) {
    // Our heading plus the bearing is the absolute direction to the opponent; subtracting the
    // radar heading gives the radar's angle to it. Heading and radar north with the bearing at π/2
    // gives π/2, so the radar turns π.
    double offset =
        robot.getHeadingRadians() + event.getBearingRadians() - robot.getRadarHeadingRadians();
    // Twice the offset sweeps past the opponent by as much again, so it is scanned next turn
    // even after it moves.
    robot.setTurnRadarRightRadians(2.0 * Utils.normalRelativeAngle(offset));
  }
}
