/*
 * Lets the registry pass hits by opponent bullets to components that take them.
 */
package dev.zenrorio;

import robocode.HitByBulletEvent;

/** Receives the opponent's bullets hitting us. */
interface HitByBulletReceiver extends RobotComponent {
  void onHitByBullet(HitByBulletEvent event);
}
