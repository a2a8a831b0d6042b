package game;

import engine.GameConfig;

/**
 * Adds no state or behavior; name and value are held by GameConfig.
 */
public class NamedConstant extends GameConfig {

  /**
   * Initializes a {@code NamedConstant} with the given name and value.
   *
   * @param name the identifier name of the constant
   * @param value the associated integer value
   */
  public NamedConstant(String name, int value) {
    super(name, value);
  }
}
