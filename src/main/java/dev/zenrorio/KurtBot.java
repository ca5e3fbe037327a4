package dev.zenrorio;

import java.awt.Graphics2D;
import java.util.function.Consumer;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RoundEndedEvent;
import robocode.ScannedRobotEvent;

public class KurtBot extends AdvancedRobot {

  final long VERS_INCREMENT = 1;

  // Rounds fought so far. Static, so it persists across round boundaries.
  static int num_rounds = 0;

  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // This is the component registry for most things interacting with this robot. Add things by
  // using register(MyNewObject) in the constructor and behold the magic!
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  private final ComponentRegistry registry = new ComponentRegistry();

  private void register(RobotComponent component) {
    registry.register(component);
  }

  private <T> void dispatch(Class<T> type, Consumer<T> action) {
    registry.dispatch(type, action);
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // The coupling surface between tracking and motion: the joined self/opponent location history
  // over time. The tracking components own the data; movement reads the view built from it, rather
  // than wiring to the components directly. Assembled in the constructor; read via timeline().
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  private final PositionTimeline timeline;

  PositionTimeline timeline() {
    return timeline;
  }

  /**
   * Both histories are built first so the one timeline can join them and the same instances are
   * registered below.
   */
  public KurtBot() {
    SelfLocationHistory selfHistory = new SelfLocationHistory(this, 100);
    OpponentLocationHistory opponentHistory = new OpponentLocationHistory(this, 100);
    timeline = new PositionTimeline(selfHistory, opponentHistory);

    register(new LockOnRadarScanner(this));

    // Tracking, then movement. Movement reads the shared timeline rather than wiring to
    // the trackers directly.
    register(selfHistory);
    register(opponentHistory);

    // Movement is selectable: -Dkurtbot.movement=wander selects the wander mover, no flag runs
    // the minimum-risk mover.
    if ("wander".equals(System.getProperty("kurtbot.movement"))) {
      register(new BasicGotoMover(this, timeline));
    } else {
      register(new MinimumRiskMover(this, timeline));
    }

    // Registering a component here is what turns it on. Dropping one of these lines turns
    // that behaviour off.
    register(new OpponentShotDetector(this, registry));
    // The same predictor instance is registered and handed to the gunner, so both work from one
    // object.
    BasicLocationPredictor locationPredictor = new BasicLocationPredictor(this, timeline);
    register(locationPredictor);
    register(new BasicGunner(this, locationPredictor));

    // Draws from the same opponent history instance the timeline reads.
    register(new RobotHistoryDrawer(opponentHistory, 50));
  }

  public void run() {
    // Decouples radar and gun from body and gun turns; without these, each steering turn by the
    // mover would also swing the gun and radar.
    setAdjustRadarForRobotTurn(true);
    setAdjustRadarForGunTurn(true);
    setAdjustGunForRobotTurn(true);
    System.out.println("Started build " + VERS_INCREMENT + " on round " + num_rounds);

    while (true) {
      // Each turn ticks every component, then execute() commits the queued set* commands and ends
      // the turn. Dropping execute() leaves those commands unapplied.
      dispatch(Tick.class, Tick::tick);
      execute();
    }
  }

  @Override
  public void onScannedRobot(ScannedRobotEvent event) {
    super.onScannedRobot(event);
    dispatch(ScanReceiver.class, l -> l.onScannedRobot(event));
  }

  @Override
  public void onBulletHit(BulletHitEvent event) {
    super.onBulletHit(event);
    dispatch(BulletHitReceiver.class, l -> l.onBulletHit(event));
  }

  @Override
  public void onHitByBullet(HitByBulletEvent event) {
    super.onHitByBullet(event);
    dispatch(HitByBulletReceiver.class, l -> l.onHitByBullet(event));
  }

  @Override
  public void onHitRobot(HitRobotEvent event) {
    super.onHitRobot(event);
    dispatch(HitRobotReceiver.class, l -> l.onHitRobot(event));
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // Called by the Robocode engine to paint this robot; forwarded to every registered debug drawer.
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public void onPaint(Graphics2D g) {
    super.onPaint(g);
    dispatch(DebugDraw.class, c -> c.draw(g));
  }

  public void onRoundEnded(RoundEndedEvent e) {
    dispatch(RoundEndReceiver.class, l -> l.onRoundEnded(e));
    // Incremented after dispatch, so the count still excludes the just-ended round while receivers
    // run.
    num_rounds++;
  }
}
