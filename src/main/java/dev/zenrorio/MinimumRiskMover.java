package dev.zenrorio;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Optional;

import robocode.AdvancedRobot;
import robocode.util.Utils;

/**
 * Minimum-risk movement. Pick a destination on a random ring around the robot, scored by a risk
 * function, and drive toward it by steering + setAhead. The risk pulls the robot:
 *
 * <ol>
 *   <li><b>away from walls</b>;
 *   <li><b>towards a standoff range</b> — roughly {@link #PREFERRED_DISTANCE} from the opponent;
 *   <li><b>tangential movement</b> — across the line of sight to the opponent rather than
 *       straight toward or away.
 * </ol>
 *
 * <p>It commits to a move for a short window ({@link #MAX_TICKS_PER_DESTINATION}) or until
 * arrival, then re-scores.
 */
class MinimumRiskMover implements Tick, DebugDraw {
  /** Distance from a wall below which the wall penalty applies. */
  private static final double WALL_SAFE_DISTANCE = 110.0;

  /**
   * Candidates closer than this to any wall are rejected before scoring. Between this and
   * WALL_SAFE_DISTANCE they are only penalised.
   */
  private static final double WALL_HARD_MARGIN = 40.0;
  /**
   * Each candidate lies 70 to 200 units from the current position.
   */
  private static final double MIN_MOVE_RADIUS = 70.0;
  private static final double MAX_MOVE_RADIUS = 200.0;
  private static final int CANDIDATES = 60;

  /** Distance from the opponent the destination is pulled toward. */
  private static final double PREFERRED_DISTANCE = 320.0;

  /**
   * Example: a candidate 55 from a wall adds 1.5 * 55 / 110 = 0.75; at 480 from the opponent it
   * adds |480 - 320| / 320 = 0.5; moving perpendicular subtracts 0.75. Scores can go negative.
   */
  private static final double WALL_WEIGHT = 1.5;
  private static final double DISTANCE_WEIGHT = 1.0;
  private static final double STRAFE_WEIGHT = 0.75;

  /** Commit to a destination until arriving within this distance, or this many ticks. */
  private static final double ARRIVE_RADIUS = 45.0;

  /**
   * Compared with ">", so a new destination is picked on the 31st tick after the last pick.
   */
  private static final long MAX_TICKS_PER_DESTINATION = 30;

  private final AdvancedRobot robot;
  private final PositionTimeline timeline;

  private double destinationX, destinationY;
  private boolean hasDestination = false;
  private long destinationTick = 0;

  MinimumRiskMover(AdvancedRobot robot, PositionTimeline timeline) {
    this.robot = robot;
    this.timeline = timeline;
  }

  @Override
  public void tick() {
    // May be empty; the null passed on then limits scoring to the wall term.
    Optional<LocationHistory.LocationHistoryRecord> opponent =
        timeline.absoluteOpponent(robot.getTime(), 0);

    if (needsNewDestination()) {
      pickDestination(opponent.orElse(null));
    }
    steerToDestination(robot, destinationX, destinationY);
  }

  private boolean needsNewDestination() {
    if (!hasDestination) return true;
    if (robot.getTime() - destinationTick > MAX_TICKS_PER_DESTINATION) return true;
    double dx = destinationX - robot.getX();
    double dy = destinationY - robot.getY();
    return Math.hypot(dx, dy) < ARRIVE_RADIUS;
  }

  /** Score random ring candidates by the combined risk and commit to the safest. */
  private void pickDestination(LocationHistory.LocationHistoryRecord opponent) {
    double mx = robot.getX();
    double my = robot.getY();
    double fw = robot.getBattleFieldWidth();
    double fh = robot.getBattleFieldHeight();

    double bestScore = Double.POSITIVE_INFINITY;
    double bestX = mx;
    double bestY = my;
    for (int i = 0; i < CANDIDATES; i++) {
      double angle = Math.random() * 2.0 * Math.PI;
      double r = MIN_MOVE_RADIUS + Math.random() * (MAX_MOVE_RADIUS - MIN_MOVE_RADIUS);
      // sin for x and cos for y match Robocode headings, 0 = north, clockwise.
      double cx = mx + r * Math.sin(angle);
      double cy = my + r * Math.cos(angle);
      if (cx < WALL_HARD_MARGIN
          || cx > fw - WALL_HARD_MARGIN
          || cy < WALL_HARD_MARGIN
          || cy > fh - WALL_HARD_MARGIN) {
        continue; // hard reject: would drive into the wall
      }
      double score = risk(cx, cy, mx, my, opponent, fw, fh);
      if (score < bestScore) {
        bestScore = score;
        bestX = cx;
        bestY = cy;
      }
    }
    // Risk is always finite, so this only holds when every candidate was hard-rejected.
    if (bestScore == Double.POSITIVE_INFINITY) {
      // No legal candidate (cornered): fall back to the centre.
      bestX = fw / 2.0;
      bestY = fh / 2.0;
    }
    destinationX = bestX;
    destinationY = bestY;
    // Starts the commitment window that needsNewDestination measures.
    destinationTick = robot.getTime();
    hasDestination = true;
  }

  private double risk(
      double cx,
      double cy,
      double mx,
      double my,
      LocationHistory.LocationHistoryRecord opponent,
      double fw,
      double fh) {
    // Wall repulsion: risk rises as the candidate nears a wall.
    double wallDist = Math.min(Math.min(cx, fw - cx), Math.min(cy, fh - cy));
    double wallOverlap = Math.max(0, WALL_SAFE_DISTANCE - wallDist);
    double score = WALL_WEIGHT * wallOverlap / WALL_SAFE_DISTANCE;

    if (opponent != null) {
      double dx = cx - opponent.x;
      double dy = cy - opponent.y;
      // Distance pull toward the preferred standoff range.
      double distPenalty = Math.abs(Math.hypot(dx, dy) - PREFERRED_DISTANCE) / PREFERRED_DISTANCE;
      score += distPenalty * DISTANCE_WEIGHT;

      // Tangential pull: moving across our line of sight (|sin| = 1) vs directly toward/away (0).
      // sin(travel-bearing minus line-of-sight-bearing) is 1 when perpendicular to the opponent.
      double lineOfSight = Math.atan2(opponent.x - mx, opponent.y - my);
      double travel = Math.atan2(cx - mx, cy - my);
      double relative = Utils.normalRelativeAngle(travel - lineOfSight);
      score -= Math.abs(Math.sin(relative)) * STRAFE_WEIGHT; // subtract: tangential is good
    }
    return score;
  }

  /**
   * Turn toward the destination, preferring to drive forward but reversing a harsh turn. The wander
   * mover steers by it too.
   */
  static void steerToDestination(AdvancedRobot robot, double destinationX, double destinationY) {
    double dx = destinationX - robot.getX();
    double dy = destinationY - robot.getY();
    double distance = Math.hypot(dx, dy);
    double bearing = Math.atan2(dx, dy);
    double turn = Utils.normalRelativeAngle(bearing - robot.getHeadingRadians());

    double direction = 1.0;
    // Normalising turn + PI lands within [-PI/2, PI/2], so the body never turns more than a
    // quarter turn.
    if (Math.abs(turn) > Math.PI / 2.0) {
      // Destination is mostly behind us: reverse toward it instead of spinning.
      turn = Utils.normalRelativeAngle(turn + Math.PI);
      direction = -1.0;
    }
    robot.setTurnRightRadians(turn);
    // Capped at 100 but re-issued every tick, so movement continues until arrival; a negative
    // value drives backward.
    robot.setAhead(direction * Math.min(distance, 100.0));
  }

  @Override
  public void draw(Graphics2D g) {
    if (!hasDestination) return;
    g.setColor(Color.ORANGE);
    g.drawLine(
        (int) robot.getX(), (int) robot.getY(), (int) destinationX, (int) destinationY);
    g.fillOval((int) destinationX - 4, (int) destinationY - 4, 8, 8);
  }
}
