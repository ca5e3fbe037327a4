/*
 * Lets the registry hand the paint graphics to each component that draws.
 */
package dev.zenrorio;

import java.awt.Graphics2D;

/** Paints debug graphics when the robot's Paint button is on. */
interface DebugDraw extends RobotComponent {
  void draw(Graphics2D g);
}
