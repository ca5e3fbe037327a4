/*
 * Holds every registered component in one list. For each event, it calls the action on every
 * component implementing the given type, in registration order. A component that implements
 * several receiver interfaces gets each matching kind of event.
 */
package dev.zenrorio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Keeps KurtBot's components in registration order and hands each event to those of its type. */
class ComponentRegistry {
  // Copy-on-write so that a component may register another (a detected shot's wave) while a
  // dispatch iterates; the new one is reached from the next dispatch on.
  private final List<RobotComponent> components = new CopyOnWriteArrayList<>();

  void register(RobotComponent component) {
    components.add(component);
  }

  <T> void dispatch(Class<T> type, Consumer<T> action) {
    for (RobotComponent component : components) {
      // Components of other types are skipped.
      if (type.isInstance(component)) {
        action.accept(type.cast(component));
      }
    }
  }
}
