/*
 * Each turn, this takes the predictor's current opponent position, picks a bullet power from the
 * distance, and repeats the flight-time prediction to find where to aim. The gun turn is set every
 * turn. A shot is fired only when the gun is cool and already within a half robot width of the
 * aim.
 */
package dev.zenrorio;

import dev.zenrorio.LocationHistory.LocationHistoryRecord;
import robocode.AdvancedRobot;
import robocode.Rules;
import robocode.util.Utils;

/** Aims at where the predictor puts the opponent when the bullet arrives, and fires. */
class BasicGunner implements Tick {
  /** Bullet power is this over the distance, up to the maximum: harder shots close in. */
  private static final double POWER_DISTANCE = 400.0;
  /** Each pass re-times the flight to the spot the previous one predicted. */
  private static final int AIM_ITERATIONS = 3;
  /** Half a robot's width: a shot this far off centre still hits. */
  private static final double HALF_ROBOT_WIDTH = 18.0;

  private final AdvancedRobot robot;
  private final BasicLocationPredictor predictor;

  BasicGunner(AdvancedRobot robot, BasicLocationPredictor predictor) {
    this.robot = robot;
    this.predictor = predictor;
  }

  @Override
  public void tick() {
    // predict(0) returns the newest record itself, and nothing happens before the first scan.
    predictor.predict(0).ifPresent(this::aimAndFire);
  }

  private void aimAndFire(LocationHistoryRecord opponent) {
    double distance = distanceTo(opponent);
    // At 200 units, 400 / 200 gives power 2. Closer than about 133 units, the
    // Rules.MAX_BULLET_POWER cap of 3 applies.
    double power = Math.min(Rules.MAX_BULLET_POWER, POWER_DISTANCE / distance);
    double speed = Rules.getBulletSpeed(power);
    LocationHistoryRecord target = opponent;
    for (int i = 0; i < AIM_ITERATIONS; i++) {
      // The flight time is the distance to the last guess divided by bullet speed, so each pass
      // refines the point the bullet must meet. orElse keeps the previous guess.
      target = predictor.predict(distanceTo(target) / speed).orElse(target);
    }
    // atan2(dx, dy) gives a compass heading (zero north, clockwise), which is how Robocode
    // measures gun heading.
    double aim = Math.atan2(target.x - robot.getX(), target.y - robot.getY());
    // normalRelativeAngle keeps the turn between minus pi and pi, so the gun takes the shorter way
    // round.
    double turn = Utils.normalRelativeAngle(aim - robot.getGunHeadingRadians());
    // The bullet leaves along the gun's heading before this turn's rotation, so aim is checked
    // against that heading.
    if (robot.getGunHeat() == 0 && Math.abs(turn) < Math.atan(HALF_ROBOT_WIDTH / distance)) {
      robot.setFire(power);
    }
    // At 200 units, the firing tolerance above is atan(18 / 200), about 0.09 radians.
    robot.setTurnGunRightRadians(turn);
  }

  private double distanceTo(LocationHistoryRecord record) {
    return Math.hypot(record.x - robot.getX(), record.y - robot.getY());
  }
}
