/*
 * Lets the registry pass each scan to every component that takes it.
 */
package dev.zenrorio;

import robocode.ScannedRobotEvent;

/** Receives every scan of the opponent. */
interface ScanReceiver extends RobotComponent {
  void onScannedRobot(ScannedRobotEvent event);
}
