package com.google.firebase.components;

/**
 * A {@link ComponentFactory} that hands its stored object to {@link Component} on every create call.
 */
final class ConstantComponentFactory implements ComponentFactory {
  private final Object value;

  private ConstantComponentFactory(Object value) {
    this.value = value;
  }

  public static ComponentFactory zza(Object object) {
    // Every create call passes the same stored object on, so all containers receive one shared
    // instance.
    return new ConstantComponentFactory(object);
  }

  @Override
  public final Object create(ComponentContainer container) {
    return Component.access$5100(value);
  }
}
