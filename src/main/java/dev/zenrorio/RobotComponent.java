package dev.zenrorio;

/** Anything KurtBot registers; the event interfaces below extend it to say what it receives. */
interface RobotComponent {}
