/*
 * On each paint, fills a 4-pixel cyan square centred on each of the history's newest count
 * positions.
 */
package dev.zenrorio;

import java.awt.Color;
import java.awt.Graphics2D;

import dev.zenrorio.LocationHistory.LocationHistoryRecord;

/** Draws a history's newest positions as small marks: the robot's recent trail. */
class RobotHistoryDrawer implements DebugDraw {
  private final LocationHistory history;
  private final int count;

  RobotHistoryDrawer(LocationHistory history, int count) {
    this.history = history;
    this.count = count;
  }

  @Override
  public void draw(Graphics2D g) {
    g.setColor(Color.CYAN);
    for (LocationHistoryRecord record : history.newest(count)) {
      // Coordinates are truncated to ints before the 2-pixel offset, so a mark can sit up to a
      // unit off the true position.
      g.fillRect((int) record.x - 2, (int) record.y - 2, 4, 4);
    }
  }
}
