/*
 * Keeps the opponent's energy as last known. On each scan, a drop within the bullet power range is
 * read as a shot, and a wave is created at the opponent's scanned position and registered for
 * painting. Events that change the opponent's energy between scans adjust the stored value first,
 * so the next scan compares against the corrected figure. This relies on those events being
 * handled before that scan. The shot count is printed when a round ends.
 */
package dev.zenrorio;

import java.awt.Color;
import java.awt.Graphics2D;

import dev.zenrorio.LocationHistory.LocationHistoryRecord;
import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RoundEndedEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;

/**
 * Notices the opponent firing from the drop in its energy between scans, and registers a wave for
 * each shot. Hits and collisions change its energy too; they are accounted for as they happen.
 */
class OpponentShotDetector implements ScanReceiver, BulletHitReceiver, HitByBulletReceiver,
    HitRobotReceiver, RoundEndReceiver {
  private final AdvancedRobot robot;
  private final ComponentRegistry registry;

  /** The opponent's energy as last known; NaN before the first scan, so no drop is read then. */
  private double energy = Double.NaN;
  /**
   * Counts shots over this detector's lifetime, for the end-of-round report.
   */
  private int shots = 0;

  OpponentShotDetector(AdvancedRobot robot, ComponentRegistry registry) {
    this.robot = robot;
    this.registry = registry;
  }

  @Override
  public void onScannedRobot(ScannedRobotEvent event) {
    // NaN minus anything is NaN, and every comparison with NaN is false, so the first scan never
    // counts. A drop of 2 lies within the power range; a drop of 5 does not.
    double drop = energy - event.getEnergy();
    if (drop >= Rules.MIN_BULLET_POWER && drop <= Rules.MAX_BULLET_POWER) {
      shots++;
      LocationHistoryRecord origin = OpponentLocationHistory.locate(robot, event);
      // The speed comes from the drop taken as the bullet's power: power 2 gives 20 - 3 × 2 = 14
      // units per tick.
      registry.register(new Wave(robot, origin, Rules.getBulletSpeed(drop)));
    }
    // The energy is stored whether or not a shot was read, so each scan compares only with the
    // scan before it or the latest correction.
    energy = event.getEnergy();
  }

  @Override
  public void onBulletHit(BulletHitEvent event) {
    // The event reports the opponent's energy after our hit, so the estimate is replaced outright.
    energy = event.getEnergy();
  }

  @Override
  public void onHitByBullet(HitByBulletEvent event) {
    // The opponent regains three times its bullet's power on hitting us. No energy is reported, so
    // the bonus is added: from 96, a power-1 hit brings it to 99.
    energy += Rules.getBulletHitBonus(event.getPower());
  }

  @Override
  public void onHitRobot(HitRobotEvent event) {
    // A collision reports the opponent's energy, which already includes the ram damage.
    energy = event.getEnergy();
  }

  @Override
  public void onRoundEnded(RoundEndedEvent event) {
    // Robocode shows standard output in the robot's console.
    System.out.println("Round " + KurtBot.num_rounds + ": " + shots + " opponent shots detected");
  }

  /** A detected shot: a circle around where it was fired, growing at the bullet's speed. */
  static class Wave implements DebugDraw {
    private final AdvancedRobot robot;
    private final LocationHistoryRecord origin;
    private final double speed;

    Wave(AdvancedRobot robot, LocationHistoryRecord origin, double speed) {
      this.robot = robot;
      this.origin = origin;
      this.speed = speed;
    }

    @Override
    public void draw(Graphics2D g) {
      // The radius is speed times ticks since the shot. At 14 per tick for 10 ticks, that gives
      // 140, drawn as a 280-wide oval centred on the origin.
      int radius = (int) (speed * (robot.getTime() - origin.time));
      g.setColor(Color.RED);
      g.drawOval((int) origin.x - radius, (int) origin.y - radius, 2 * radius, 2 * radius);
    }
  }
}
