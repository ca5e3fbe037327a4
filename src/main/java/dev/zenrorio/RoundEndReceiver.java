/*
 * Lets the registry pass the end of each round to components that take it.
 */
package dev.zenrorio;

import robocode.RoundEndedEvent;

/** Receives the end of each round. */
interface RoundEndReceiver extends RobotComponent {
  void onRoundEnded(RoundEndedEvent event);
}
