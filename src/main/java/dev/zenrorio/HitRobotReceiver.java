/*
 * Lets the registry pass collisions with the opponent to components that take them.
 */
package dev.zenrorio;

import robocode.HitRobotEvent;

/** Receives collisions with the opponent. */
interface HitRobotReceiver extends RobotComponent {
  void onHitRobot(HitRobotEvent event);
}
