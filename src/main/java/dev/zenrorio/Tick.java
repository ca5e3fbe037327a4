/*
 * The per-turn hook, called by the registry on implementers in registration order.
 */
package dev.zenrorio;

/** Called once per turn, before the turn's commands are executed. */
interface Tick extends RobotComponent {
  void tick();
}
