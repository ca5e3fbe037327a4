package dev.zenrorio;

/**
 * Small pure helpers for movement vector decomposition. All angles are in Robocode radians
 * (0 = north, clockwise positive).
 */
final class MovementMath {
  private MovementMath() {}

  /**
   * The component of a world-space displacement ({@code dx}/{@code dy}) perpendicular to the line
   * of sight given by the Robocode {@code bearing}: {@code dx * cos(bearing) - dy * sin(bearing)}.
   */
  static double perpendicularComponent(double dx, double dy, double bearing) {
    // Positive means movement to the right of the line of sight. Bearing 0 yields dx; bearing PI/2
    // yields -dy.
    return dx * Math.cos(bearing) - dy * Math.sin(bearing);
  }

  /**
   * The movement across the line of sight between two positions, in units per tick. The tick gap
   * is clamped to at least 1.
   */
  static double tangentialVelocity(
      double prevX,
      double prevY,
      double curX,
      double curY,
      double lineOfSightBearing,
      long tickGap) {
    double tangential = perpendicularComponent(curX - prevX, curY - prevY, lineOfSightBearing);
    // A zero or negative gap divides by 1. Example: 16 units across over 2 ticks gives 8 per tick.
    return tangential / Math.max(1L, tickGap);
  }
}
