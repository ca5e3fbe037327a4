/*
 * Builds a KurtBot on a mocked peer with an 800 by 600 field and drives it with scans, hit events
 * and single turns. Between turns, peer stubs such as time, gun heading and gun heat are changed
 * to set up each case. The tests then check the commands sent to the peer, timeline lookups,
 * painted shapes and console output. Since unstubbed peer methods return zero, gun heading,
 * heading and gun heat all start at 0.
 */
package dev.zenrorio;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;

import dev.zenrorio.LocationHistory.LocationHistoryRecord;
import robocode.*;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

/** Drives KurtBot as the engine does, through a mocked peer at (400, 300) heading north. */
class KurtBotTest {
  private final IAdvancedRobotPeer peer = mock(IAdvancedRobotPeer.class);
  private KurtBot robot;

  @BeforeEach
  void setUp() {
    robot = newRobot();
  }

  private KurtBot newRobot() {
    KurtBot bot = new KurtBot();
    bot.setPeer(peer);
    when(peer.getX()).thenReturn(400.0);
    when(peer.getY()).thenReturn(300.0);
    when(peer.getBattleFieldWidth()).thenReturn(800.0);
    when(peer.getBattleFieldHeight()).thenReturn(600.0);
    // Every turn helper relies on this throw to leave run(). Without it, run() would never return.
    doThrow(new IllegalStateException("turn over")).when(peer).execute();
    return bot;
  }

  /** One pass of run()'s loop: every Tick, then execute(), where the mocked peer stops it. */
  private void turn(long time) {
    when(peer.getTime()).thenReturn(time);
    assertThrows(IllegalStateException.class, robot::run);
  }

  private void scan(long time, double energy, double bearing, double distance) {
    when(peer.getTime()).thenReturn(time);
    // The two zeros are the opponent's heading and velocity; the components under test use only
    // energy, bearing and distance.
    robot.onScannedRobot(new ScannedRobotEvent("target", energy, bearing, distance, 0, 0, false));
  }

  @Test
  void scanBecomesTheTimelinesOpponentAndTurnsTheRadarBackOntoIt() {
    scan(5, 100, Math.PI / 2, 200);

    LocationHistoryRecord opponent = robot.timeline().absoluteOpponent(5, 0).orElseThrow();
    assertEquals(600, opponent.x, 1e-9);
    assertEquals(300, opponent.y, 1e-9);
    // Tick 6 has no record of its own, so maxAge 0 finds nothing. Tick 4 comes before the only
    // record, so even maxAge 10 finds nothing.
    assertTrue(robot.timeline().absoluteOpponent(6, 0).isEmpty());
    assertTrue(robot.timeline().absoluteOpponent(4, 10).isEmpty());
    // The radar points north; twice the quarter turn to the opponent sweeps across it.
    verify(peer).setTurnRadar(Math.PI);
  }

  @Test
  void turnTicksEveryComponentBeforeExecute() {
    turn(3);

    InOrder order = inOrder(peer);
    order.verify(peer).setTurnRadar(Double.POSITIVE_INFINITY); // nothing locked: spin
    order.verify(peer).setMove(anyDouble());
    order.verify(peer).execute();
    // The self history recorded the peer's x during this turn's tick.
    assertEquals(400, robot.timeline().absoluteSelf(3, 0).orElseThrow().x);
  }

  @Test
  void historyDropsItsOldestRecordAtCapacity() {
    LocationHistory history = new LocationHistory(2);
    for (long time = 1; time <= 3; time++) {
      history.add(new LocationHistoryRecord(time, time, 0));
    }
    // With capacity 2, only times 2 and 3 remain, even when asking for 5.
    assertEquals(2, history.newest(5).size());
    assertEquals(2, history.newest(5).get(0).time);
    assertTrue(history.at(1, 10).isEmpty());
  }

  @Test
  void wanderSwitchSelectsTheWanderMover() {
    Graphics2D g = mock(Graphics2D.class);
    turn(1);
    robot.onPaint(g);
    verify(g).setColor(Color.ORANGE); // the minimum-risk mover's destination

    // The property is read when the robot is built, so it is cleared right after newRobot to keep
    // other tests on the default mover.
    System.setProperty("kurtbot.movement", "wander");
    try {
      robot = newRobot();
    } finally {
      System.clearProperty("kurtbot.movement");
    }
    g = mock(Graphics2D.class);
    turn(2);
    robot.onPaint(g);
    verify(g, never()).setColor(Color.ORANGE);
    // The wander mover still steers, so a move is set.
    verify(peer, atLeastOnce()).setMove(anyDouble());
  }

  @Test
  void gunTurnsOntoAStillOpponentAndFiresWhenCoolAndOnTarget() {
    scan(5, 100, Math.PI / 2, 200);
    turn(5);
    // The mocked gun heading is 0 (north), and the opponent lies due east, so the gun needs a
    // quarter turn.
    verify(peer).setTurnGun(Math.PI / 2);

    when(peer.getGunHeading()).thenReturn(Math.PI / 2);
    // Now the gun is on target but still warm, so no shot follows.
    when(peer.getGunHeat()).thenReturn(0.1);
    turn(6);
    verify(peer, never()).setFire(anyDouble());

    when(peer.getGunHeat()).thenReturn(0.0);
    turn(7);
    verify(peer).setFire(2.0); // 400 / 200
  }

  @Test
  void gunLeadsACrossingOpponentByItsTangentialVelocity() {
    scan(1, 100, 0, 200);
    scan(2, 100, Math.atan2(8, 200), Math.hypot(8, 200)); // 8 units to the right in one tick
    // The scans only fill the history; the turn computes the prediction and aims.
    turn(2);

    ArgumentCaptor<Double> gunTurn = ArgumentCaptor.forClass(Double.class);
    verify(peer).setTurnGun(gunTurn.capture());
    // A power-2 bullet flies about 17.7 ticks, so the aim leads to about (400 + 149, 300 + 197).
    assertEquals(Math.atan2(149, 197), gunTurn.getValue(), 0.02);
  }

  @Test
  void shotDetectorCountsOnlyEnergyDropsThatAreShots() {
    Bullet ours = new Bullet(0, 0, 0, 0.5, "me", "target", false, 1);
    // Only this bullet's power of 1 matters here: the detector adds 3 for it.
    Bullet theirs = new Bullet(0, 0, 0, 1, "target", "me", false, 2);
    scan(1, 100, 0, 200);
    scan(2, 98, 0, 200); // a shot of power 2
    robot.onBulletHit(new BulletHitEvent("target", 96, ours));
    scan(3, 96, 0, 200); // our hit, not a shot
    robot.onHitByBullet(new HitByBulletEvent(0, theirs)); // it regains 3, to 99
    scan(4, 97, 0, 200); // a shot of power 2, though above the energy last scanned
    // The collision reports 96.4, so the next scan sees no drop.
    robot.onHitRobot(new HitRobotEvent("target", 0, 96.4, false));
    scan(5, 96.4, 0, 200); // the collision, not a shot
    scan(6, 91.4, 0, 200); // a drop of 5 is beyond any bullet's power

    // The first shot's wave has grown at a power-2 bullet's 14 a tick for 10 ticks.
    when(peer.getTime()).thenReturn(12L);
    Graphics2D g = mock(Graphics2D.class);
    robot.onPaint(g);
    // The second shot's wave, fired at tick 4, is 224 across, so only one oval matches 280.
    verify(g).drawOval(anyInt(), anyInt(), eq(280), eq(280));

    // System.out is swapped for a buffer and restored in finally, so the printed report can be
    // compared without affecting later output.
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      // The round number is read back from KurtBot's static field rather than assumed, because the
      // detector prints whatever it holds.
      int round = KurtBot.num_rounds;
      robot.onRoundEnded(new RoundEndedEvent(round, 100, 100));
      // trim drops the line ending added by println.
      assertEquals("Round " + round + ": 2 opponent shots detected", out.toString().trim());
    } finally {
      System.setOut(console);
    }
  }
}
