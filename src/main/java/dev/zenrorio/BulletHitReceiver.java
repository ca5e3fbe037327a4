/*
 * Lets the registry pass our bullet-hit events to components that take them.
 */
package dev.zenrorio;

import robocode.BulletHitEvent;

/** Receives our bullets hitting the opponent. */
interface BulletHitReceiver extends RobotComponent {
  void onBulletHit(BulletHitEvent event);
}
